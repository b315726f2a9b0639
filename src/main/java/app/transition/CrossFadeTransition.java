/*
 * Animates a new drawable in over whatever the target view currently shows by wrapping both in a
 * TransitionDrawable.
 */
package app.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.transition.Transition;

public class CrossFadeTransition implements Transition<Drawable> {
    public final int duration;
    public final boolean crossFade;

    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Drawable current, Transition.ViewAdapter adapter) {
        Drawable oldDraw = adapter.getCurrentDrawable();
        // A view that shows nothing starts from a transparent layer, so the two-layer drawable
        // still fades the new image in.
        if (oldDraw == null) {
            oldDraw = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{oldDraw, current});
        drawable.setCrossFadeEnabled(this.crossFade);
        drawable.startTransition(this.duration);
        adapter.setDrawable(drawable);
        // Returning true tells Glide that the drawable was already set here through the adapter.
        return true;
    }
}
