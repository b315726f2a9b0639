/*
 * Binds a reward layout with a star rating view, a gold icon, two RewardTextViews, two plain text
 * views and a spacer, and exposes each as a final field. Callers use inflate, with or without a
 * parent, which builds the tree and hands it to bind. bind checks seven children in a fixed order.
 * It either returns a full binding or throws, naming the first absent view.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.RewardTextView;
import com.app.newziyou.views.StarRatingView;

public final class Zx02031804288Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StarRatingView freeFinsh;

  @NonNull
  public final AppCompatImageView ivGold;

  @NonNull
  public final Space topSapce;

  @NonNull
  public final RewardTextView tvAdGet;

  @NonNull
  public final RewardTextView tvGoldCount;

  @NonNull
  public final AppCompatTextView tvNoAdGet;

  @NonNull
  public final AppCompatTextView tvRecive;

  public Zx02031804288Binding(@NonNull ConstraintLayout rootView,
      @NonNull StarRatingView freeFinsh, @NonNull AppCompatImageView ivGold,
      @NonNull Space topSapce, @NonNull RewardTextView tvAdGet, @NonNull RewardTextView tvGoldCount,
      @NonNull AppCompatTextView tvNoAdGet, @NonNull AppCompatTextView tvRecive) {
    this.rootView = rootView;
    this.freeFinsh = freeFinsh;
    this.ivGold = ivGold;
    this.topSapce = topSapce;
    this.tvAdGet = tvAdGet;
    this.tvGoldCount = tvGoldCount;
    this.tvNoAdGet = tvNoAdGet;
    this.tvRecive = tvRecive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx02031804288Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx02031804288Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gets its layout params, while the addView below
    // attaches the root only on request. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.zx02031804288, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx02031804288Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before it looks up the view, so a break leaves id at the missing one. If
    // free_finsh, iv_gold and top_sapce exist but tv_ad_get does not, the exception names
    // tv_ad_get and the remaining three are skipped.
    missingId: {
      id = R.id.free_finsh;
      StarRatingView freeFinsh = ViewBindings.findChildViewById(rootView, id);
      if (freeFinsh == null) {
        break missingId;
      }

      id = R.id.iv_gold;
      AppCompatImageView ivGold = ViewBindings.findChildViewById(rootView, id);
      if (ivGold == null) {
        break missingId;
      }

      id = R.id.top_sapce;
      Space topSapce = ViewBindings.findChildViewById(rootView, id);
      if (topSapce == null) {
        break missingId;
      }

      id = R.id.tv_ad_get;
      RewardTextView tvAdGet = ViewBindings.findChildViewById(rootView, id);
      if (tvAdGet == null) {
        break missingId;
      }

      id = R.id.tv_gold_count;
      RewardTextView tvGoldCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldCount == null) {
        break missingId;
      }

      id = R.id.tv_no_ad_get;
      AppCompatTextView tvNoAdGet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAdGet == null) {
        break missingId;
      }

      id = R.id.tv_recive;
      AppCompatTextView tvRecive = ViewBindings.findChildViewById(rootView, id);
      if (tvRecive == null) {
        break missingId;
      }

      // Because of this cast, bind requires the root itself to be a ConstraintLayout.
      return new Zx02031804288Binding((ConstraintLayout) rootView, freeFinsh, ivGold, topSapce,
          tvAdGet, tvGoldCount, tvNoAdGet, tvRecive);
    }
    // The message is built from the resource name, not from the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
