package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} that wraps any {@link Drawable}.
 */
public final class SimpleDrawableResource extends DrawableResource<Drawable> {
  public SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Nullable
  public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    return drawable != null ? new SimpleDrawableResource(drawable) : null;
  }

  /**
   * Returns approximately {@code Width x Height x 4} for the wrapped {@link Drawable}.
   */
  @Override
  public int getSize() {
    // Intrinsic sides are -1 when a drawable has none, and max keeps the result at least 1. For
    // example, 100 x 50 gives 20000, and -1 x 50 gives 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  /**
   * Nothing is released, so the drawable stays usable after this resource is recycled.
   */
  @Override
  public void recycle() {
    // Do nothing.
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    // Returns the runtime subclass, not Drawable.class.
    return (Class<Drawable>) drawable.getClass();
  }
}
