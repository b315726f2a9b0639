/*
 * Adapts a Drawable to Glide's Resource. get returns a new drawable from the constant state when
 * one exists, and the wrapped instance otherwise. initialize calls prepareToDraw on the bitmap of
 * a BitmapDrawable or on a GifDrawable's first frame. Size, class and recycling are left to
 * subclasses.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource that wraps {@link Drawable}s, particularly {@link BitmapDrawable}s.
 *
 * @param <T> The type of Drawable wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  public final T drawable;

  public DrawableResource(T drawable) {
    // A null drawable is rejected here.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    } else {
      return (T) constantState.newDrawable();
    }
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
