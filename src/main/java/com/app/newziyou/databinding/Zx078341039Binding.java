/*
 * Binds layout zx078341039 to fields for five children: an image view, a plain View, a
 * FreeColorGradientView2, a ColorPickerView and a nested ConstraintLayout. Only the three-argument
 * inflate exists. It builds the tree and passes it to bind, which resolves the ids in order and
 * throws, naming the first one that is missing.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.ColorPickerView;
import com.app.newziyou.views.FreeColorGradientView2;

public final class Zx078341039Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView centerAdIv;

  /**
   * The field is declared as View, so this lookup accepts any view class with id color_plat_bg.
   */
  @NonNull
  public final View colorPlatBg;

  @NonNull
  public final FreeColorGradientView2 colorPlatG;

  @NonNull
  public final ColorPickerView colorPlatItem;

  @NonNull
  public final ConstraintLayout consTop;

  public Zx078341039Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView centerAdIv, @NonNull View colorPlatBg,
      @NonNull FreeColorGradientView2 colorPlatG, @NonNull ColorPickerView colorPlatItem,
      @NonNull ConstraintLayout consTop) {
    this.rootView = rootView;
    this.centerAdIv = centerAdIv;
    this.colorPlatBg = colorPlatBg;
    this.colorPlatG = colorPlatG;
    this.colorPlatItem = colorPlatItem;
    this.consTop = consTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, the parent must be non-null. The root is added to it after inflation
   * rather than by the inflater.
   */
  @NonNull
  public static Zx078341039Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx078341039, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx078341039Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each step stores the id before looking it up, so a break leaves the failing id for the
    // message. If color_plat_g and cons_top are both missing, only color_plat_g is reported,
    // because the search stops at the first gap.
    missingId: {
      id = R.id.center_ad_iv;
      AppCompatImageView centerAdIv = ViewBindings.findChildViewById(rootView, id);
      if (centerAdIv == null) {
        break missingId;
      }

      id = R.id.color_plat_bg;
      View colorPlatBg = ViewBindings.findChildViewById(rootView, id);
      if (colorPlatBg == null) {
        break missingId;
      }

      id = R.id.color_plat_g;
      FreeColorGradientView2 colorPlatG = ViewBindings.findChildViewById(rootView, id);
      if (colorPlatG == null) {
        break missingId;
      }

      id = R.id.color_plat_item;
      ColorPickerView colorPlatItem = ViewBindings.findChildViewById(rootView, id);
      if (colorPlatItem == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      // All five children were found. The root is cast, so it must be a ConstraintLayout.
      return new Zx078341039Binding((ConstraintLayout) rootView, centerAdIv, colorPlatBg,
          colorPlatG, colorPlatItem, consTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
