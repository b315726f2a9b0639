/*
 * Declares a transition step that receives the new resource and a ViewAdapter exposing the view's
 * current drawable, a setter and the view.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {
    boolean transition(R current, Transition.ViewAdapter adapter);

    public static interface ViewAdapter {
        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);

        View getView();
    }
}
