/*
 * Turns taps on one guide button into a step that cycles 1, 2, 3, 1 and reports each change to a
 * Listener. setEnabled shows or hides the button, and release detaches both the click handler and
 * the listener.
 */
package app.diy;

import android.view.View;

import app.util.ClickThrottle;

import com.app.newziyou.databinding.Zx633241241Binding;

/**
 * 回放步骤控制（iv_guild）：每点一次进入下一步，1 播放/暂停回放，2、3 跳转回放
 */
public class UnlockPrefs {

    public interface Listener {
        void onStepChanged(int step, boolean fromTap);

        void onStepTap(int step);
    }

    public Zx633241241Binding binding;
    public Listener listener;
    public int step;

    public UnlockPrefs(Zx633241241Binding binding) {
        this.binding = binding;
        binding.ivGuild.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick() || listener == null) {
                return;
            }
            listener.onStepTap(step);
            // Starting from 0, the first tap gives 1, and 3 wraps back to 1. onStepTap has already
            // received the old step.
            step = step % 3 + 1;
            listener.onStepChanged(step, true);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        binding.ivGuild.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        // Nothing is re-sent before the first tap, because step is still 0.
        if (step > 0 && listener != null) {
            listener.onStepChanged(step, false);
        }
    }

    public void release() {
        binding.ivGuild.setOnClickListener(null);
        listener = null;
    }
}
