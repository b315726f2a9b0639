/*
 * Binds the zx149651343 layout to typed fields: two image views and three text views under a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind, which looks up each
 * child by id in a fixed order. bind builds the binding only when all five are found. A missing
 * child ends the lookup and raises an exception that names its resource, so callers never receive
 * a partly filled binding.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class Zx149651343Binding implements ViewBinding {
  /**
   * The root of the inflated tree, returned unchanged by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDiamond;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final TextView tvAddDiamond;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvDiamondCount;

  public Zx149651343Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDiamond,
      @NonNull ImageView ivLight, @NonNull TextView tvAddDiamond, @NonNull TextView tvClaim,
      @NonNull TextView tvDiamondCount) {
    this.rootView = rootView;
    this.ivDiamond = ivDiamond;
    this.ivLight = ivLight;
    this.tvAddDiamond = tvAddDiamond;
    this.tvClaim = tvClaim;
    this.tvDiamondCount = tvDiamondCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx149651343Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx149651343Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the view is added to parent only when asked, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.zx149651343, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx149651343Binding bind(@NonNull View rootView) {
    // Children are looked up in the order below, and the first missing one decides the error. For
    // example, if iv_light is absent, id is still R.id.iv_light at the break, so the message names
    // it and the three text views are never searched for.
    int id;
    missingId: {
      id = R.id.iv_diamond;
      ImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.tv_add_diamond;
      TextView tvAddDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDiamond == null) {
        break missingId;
      }

      id = R.id.tv_claim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tv_diamond_count;
      TextView tvDiamondCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiamondCount == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws here
      // instead of producing a binding.
      return new Zx149651343Binding((ConstraintLayout) rootView, ivDiamond, ivLight, tvAddDiamond,
          tvClaim, tvDiamondCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
