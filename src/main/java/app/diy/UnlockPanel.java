/*
 * Wires five top-bar icons of the painting page to a Listener and keeps their state in step with
 * the drawing. Call bind before init, because init reads the binding and also applies the first
 * state. The listener can be set at any time; clicks are ignored until one exists. onPaintDone and
 * onPanelVisible later refresh enabled state, alpha and visibility.
 */
package app.diy;

import android.view.View;

import app.model.PaintData;
import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.databinding.Zx633241241Binding;

/**
 * 绘画页顶部按钮：返回、清空、撤销、回放、完成
 */
public class UnlockPanel {

    public interface Listener {
        void onFreeColorClick();

        void onEnterPaint();

        void onColorBack();

        void onPaintComplete();

        void onSpeedChanged(boolean fast);
    }

    public Zx633241241Binding binding;
    public Listener listener;
    /**
     * Flipped by each tap on index 4, so the first tap reports true and the second false.
     */
    public boolean playing;

    public void bind(Zx633241241Binding binding) {
        this.binding = binding;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init(PaintData paintData, FinishDrawController controller) {
        // Index mapping used by onClick: 0 calls onEnterPaint, 1 onFreeColorClick, 2 onColorBack,
        // 3 onPaintComplete, and 4 (or any other value) toggles playing.
        binding.backIv.setOnClickListener(v -> onClick(0));
        binding.deleteIv.setOnClickListener(v -> onClick(1));
        binding.undoIv.setOnClickListener(v -> onClick(2));
        binding.tvSave.setOnClickListener(v -> onClick(3));
        binding.findIv.setOnClickListener(v -> onClick(4));
        onPaintDone(paintData, controller);
    }

    public void onClick(int button) {
        // Throttled taps are dropped before the click sound plays.
        if (ClickThrottle.isRapidClick() || listener == null) {
            return;
        }
        UiHelper.playClickSound();
        if (button == 0) {
            listener.onEnterPaint();
        } else if (button == 1) {
            listener.onFreeColorClick();
        } else if (button == 2) {
            listener.onColorBack();
        } else if (button == 3) {
            listener.onPaintComplete();
        } else {
            playing = !playing;
            listener.onSpeedChanged(playing);
        }
    }

    /** 每次绘画后刷新：有可撤销步骤时撤销可用，画过后可清空、可完成 */
    public void onPaintDone(PaintData paintData, FinishDrawController controller) {
        boolean painted = paintData.progress.paintStartCount > 0;
        // Undo follows the controller's readiness and is drawn at half alpha while disabled.
        binding.undoIv.setEnabled(controller.isRendererReady());
        binding.undoIv.setAlpha(controller.isRendererReady() ? 1f : 0.5f);
        // INVISIBLE keeps the icons' layout space, unlike the GONE used in onPanelVisible.
        binding.deleteIv.setVisibility(painted ? View.VISIBLE : View.INVISIBLE);
        binding.tvSave.setVisibility(painted ? View.VISIBLE : View.INVISIBLE);
    }

    /** 画布就绪后显示撤销与回放按钮 */
    public void onPanelVisible(boolean visible) {
        binding.undoIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.findIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
