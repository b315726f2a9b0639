/*
 * Wraps one inflated layout in an object whose final fields give typed access to its
 * ConstraintLayout root and fourteen required child views. Both inflate overloads end in bind,
 * which looks up each child by ID under the root and calls the constructor only after all fourteen
 * are found. If any child is missing, binding stops with a NullPointerException that names the
 * resource ID that failed. The root must be a ConstraintLayout, or the cast in bind fails.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class Zx822392471Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consDaily;

  @NonNull
  public final AppCompatTextView diamBarBg;

  @NonNull
  public final AppCompatTextView diamBarTitle;

  @NonNull
  public final AppCompatImageView ivCenter;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView mainTopDiamTv;

  @NonNull
  public final AppCompatTextView mainTopDiamTvLimited;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final AppCompatTextView tvCoinCount;

  @NonNull
  public final AppCompatTextView tvDaily;

  @NonNull
  public final AppCompatTextView tvGetOnly;

  @NonNull
  public final AppCompatTextView tvGetUseReward;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleTwo;

  /**
   * Stores the views as given, without checks; bind is the path that makes sure each one was found
   * under rootView before this runs.
   */
  public Zx822392471Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consDaily, @NonNull AppCompatTextView diamBarBg,
      @NonNull AppCompatTextView diamBarTitle, @NonNull AppCompatImageView ivCenter,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatTextView mainTopDiamTv,
      @NonNull AppCompatTextView mainTopDiamTvLimited, @NonNull AppCompatImageView topBg,
      @NonNull AppCompatTextView tvCoinCount, @NonNull AppCompatTextView tvDaily,
      @NonNull AppCompatTextView tvGetOnly, @NonNull AppCompatTextView tvGetUseReward,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitleTwo) {
    this.rootView = rootView;
    this.consDaily = consDaily;
    this.diamBarBg = diamBarBg;
    this.diamBarTitle = diamBarTitle;
    this.ivCenter = ivCenter;
    this.ivClose = ivClose;
    this.mainTopDiamTv = mainTopDiamTv;
    this.mainTopDiamTvLimited = mainTopDiamTvLimited;
    this.topBg = topBg;
    this.tvCoinCount = tvCoinCount;
    this.tvDaily = tvDaily;
    this.tvGetOnly = tvGetOnly;
    this.tvGetUseReward = tvGetUseReward;
    this.tvTitle = tvTitle;
    this.tvTitleTwo = tvTitleTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a container and is
   * returned detached.
   */
  @NonNull
  public static Zx822392471Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx822392471Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent while still returning the layout's own root, which bind needs instead of the parent.
    View root = inflater.inflate(R.layout.zx822392471, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx822392471Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names exactly the view that was not found.
    int id;
    // A failed lookup breaks out of this labeled block to the exception below; only a pass where
    // every lookup succeeds reaches the return.
    missingId: {
      id = R.id.cons_daily;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches. Lookups run in this order, so the first missing ID in the sequence
      // is the one reported.
      ConstraintLayout consDaily = ViewBindings.findChildViewById(rootView, id);
      if (consDaily == null) {
        break missingId;
      }

      id = R.id.diam_bar_bg;
      AppCompatTextView diamBarBg = ViewBindings.findChildViewById(rootView, id);
      if (diamBarBg == null) {
        break missingId;
      }

      id = R.id.diam_bar_title;
      AppCompatTextView diamBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (diamBarTitle == null) {
        break missingId;
      }

      id = R.id.iv_center;
      AppCompatImageView ivCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      AppCompatTextView mainTopDiamTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTopDiamTv == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv_limited;
      AppCompatTextView mainTopDiamTvLimited = ViewBindings.findChildViewById(rootView, id);
      if (mainTopDiamTvLimited == null) {
        break missingId;
      }

      id = R.id.top_bg;
      AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_coin_count;
      AppCompatTextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tv_daily;
      AppCompatTextView tvDaily = ViewBindings.findChildViewById(rootView, id);
      if (tvDaily == null) {
        break missingId;
      }

      id = R.id.tv_get_only;
      AppCompatTextView tvGetOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvGetOnly == null) {
        break missingId;
      }

      id = R.id.tv_get_use_reward;
      AppCompatTextView tvGetUseReward = ViewBindings.findChildViewById(rootView, id);
      if (tvGetUseReward == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_two;
      AppCompatTextView tvTitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTwo == null) {
        break missingId;
      }

      // The cast needs the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even though every child lookup succeeded.
      return new Zx822392471Binding((ConstraintLayout) rootView, consDaily, diamBarBg,
          diamBarTitle, ivCenter, ivClose, mainTopDiamTv, mainTopDiamTvLimited, topBg,
          tvCoinCount, tvDaily, tvGetOnly, tvGetUseReward, tvTitle, tvTitleTwo);
    }
    // getResourceName gives the package-qualified name. For example, a missing tv_title produces a
    // message ending in "id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
