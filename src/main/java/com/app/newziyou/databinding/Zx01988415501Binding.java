/*
 * Binds a color-selection layout with a top group, a background view, a gradient view, a color
 * picker, a shape list and an image view, giving each a final typed field. inflate builds the tree
 * and calls bind. bind checks the six children in order and throws, naming the first one that is
 * missing.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.FreeColorGradientView2;
import com.app.newziyou.views.ColorPickerView;

public final class Zx01988415501Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView centerAdIv;

  /**
   * This field is held as a plain View, so a view of any class under color_plat_bg satisfies the
   * lookup.
   */
  @NonNull
  public final View colorPlatBg;

  @NonNull
  public final FreeColorGradientView2 colorPlatG;

  @NonNull
  public final ColorPickerView colorPlatItem;

  @NonNull
  public final RecyclerView colorShapeRv;

  @NonNull
  public final ConstraintLayout consTop;

  public Zx01988415501Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView centerAdIv, @NonNull View colorPlatBg,
      @NonNull FreeColorGradientView2 colorPlatG, @NonNull ColorPickerView colorPlatItem,
      @NonNull RecyclerView colorShapeRv, @NonNull ConstraintLayout consTop) {
    this.rootView = rootView;
    this.centerAdIv = centerAdIv;
    this.colorPlatBg = colorPlatBg;
    this.colorPlatG = colorPlatG;
    this.colorPlatItem = colorPlatItem;
    this.colorShapeRv = colorShapeRv;
    this.consTop = consTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx01988415501Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here lets parent set layout params, and the view is attached only when
    // attachToParent is true. That case then needs a non-null parent.
    View root = inflater.inflate(R.layout.zx01988415501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx01988415501Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the absent view. With
    // center_ad_iv and color_plat_bg present but color_plat_g absent, the message names
    // color_plat_g and the last three views are not searched.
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
      // This custom view class and the ones below must match the classes the layout declares, or
      // the unchecked assignment throws ClassCastException.
      FreeColorGradientView2 colorPlatG = ViewBindings.findChildViewById(rootView, id);
      if (colorPlatG == null) {
        break missingId;
      }

      id = R.id.color_plat_item;
      ColorPickerView colorPlatItem = ViewBindings.findChildViewById(rootView, id);
      if (colorPlatItem == null) {
        break missingId;
      }

      id = R.id.color_shape_rv;
      RecyclerView colorShapeRv = ViewBindings.findChildViewById(rootView, id);
      if (colorShapeRv == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = ViewBindings.findChildViewById(rootView, id);
      if (consTop == null) {
        break missingId;
      }

      // Casting rootView requires the inflated root to be a ConstraintLayout.
      return new Zx01988415501Binding((ConstraintLayout) rootView, centerAdIv, colorPlatBg,
          colorPlatG, colorPlatItem, colorShapeRv, consTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
