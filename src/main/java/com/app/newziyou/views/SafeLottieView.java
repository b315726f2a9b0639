/*
 * Lottie animation view that turns off composition caching on API level 22 and below. Each
 * constructor applies this right after calling the matching LottieAnimationView constructor; later
 * API levels keep the library's default.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class SafeLottieView extends LottieAnimationView {
    public SafeLottieView(Context context) {
        super(context);
        applyCacheWorkaround();
    }

    public final void applyCacheWorkaround() {
        if (Build.VERSION.SDK_INT <= 22) {
            setCacheComposition(false);
        }
    }

    public SafeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCacheWorkaround();
    }

    public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCacheWorkaround();
    }
}
