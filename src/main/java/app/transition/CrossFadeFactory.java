/*
 * Glide transition factory that skips animation for images from the memory cache. For other
 * sources it reuses one CrossFadeTransition built from the factory's duration and cross-fade flag.
 */
package app.transition;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.transition.TransitionFactory;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Cross-fade transition factory; loads from the memory cache get no transition.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;
    public final boolean crossFade;
    public CrossFadeTransition cachedTransition;

    public CrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits appear at once with NoTransition; all other data sources animate.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.get() : this.getTransition();
    }

    public final Transition<Drawable> getTransition() {
        // Created on first need and then shared by every later load that uses this factory.
        if (this.cachedTransition == null) {
            this.cachedTransition = new CrossFadeTransition(this.duration, this.crossFade);
        }

        return this.cachedTransition;
    }

    public static class Builder {
        public final int duration;
        public boolean crossFade;

        public Builder() {
            // The default duration is 300 ms, passed on to TransitionDrawable.startTransition.
            // crossFade stays false unless the public field is set before build().
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(this.duration, this.crossFade);
        }
    }
}
