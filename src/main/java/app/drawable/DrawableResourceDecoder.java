/*
 * A Glide decoder that accepts any Drawable source and wraps it as is, ignoring width, height and
 * options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes Drawable resources contained in Drawables.
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options options) {
    return true;
  }

  @Nullable
  @Override
  public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                       @NonNull Options options) {
    // Returns null only when source is null.
    return SimpleDrawableResource.wrap(source);
  }
}
