/*
 * Binds a ConstraintLayout that holds two image views, a shape item and its selection background,
 * so callers get typed references without repeated lookups. inflate builds the layout and hands
 * the root to bind, which looks up each child by id and throws if any is absent.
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

public final class Zx01361667431Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView shapeItemIv;

  @NonNull
  public final AppCompatImageView shapeItemSelectBg;

  public Zx01361667431Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView shapeItemIv, @NonNull AppCompatImageView shapeItemSelectBg) {
    this.rootView = rootView;
    this.shapeItemIv = shapeItemIv;
    this.shapeItemSelectBg = shapeItemSelectBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx01361667431Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx01361667431Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it still supplies layout params, and the root is
    // added only when asked. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.zx01361667431, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx01361667431Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it checks, so a break leaves id naming the first missing view. If
    // shape_item_iv exists but shape_item_select_bg does not, the error names
    // shape_item_select_bg.
    missingId: {
      id = R.id.shape_item_iv;
      AppCompatImageView shapeItemIv = ViewBindings.findChildViewById(rootView, id);
      if (shapeItemIv == null) {
        break missingId;
      }

      id = R.id.shape_item_select_bg;
      AppCompatImageView shapeItemSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (shapeItemSelectBg == null) {
        break missingId;
      }

      return new Zx01361667431Binding((ConstraintLayout) rootView, shapeItemIv, shapeItemSelectBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
