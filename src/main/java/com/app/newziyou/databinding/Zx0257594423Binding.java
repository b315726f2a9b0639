/*
 * Binds layout zx0257594423 to a holder of nine typed child views under a ConstraintLayout root,
 * among them an OutlineTextView, a CardView and a LinearLayout. inflate creates the tree using the
 * given parent for layout parameters, optionally attaches it, then passes it to bind. bind
 * resolves each id in turn and returns a holder only when all nine are found. The first id that
 * cannot be found is named in a NullPointerException.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.OutlineTextView;

/**
 * Fields are final and assigned only in the constructor, so a holder keeps pointing at the views
 * of the tree it was bound to.
 */
public final class Zx0257594423Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The field is named buyButton, but bind fills it from the layout id buy_buy_tv.
   */
  @NonNull
  public final OutlineTextView buyButton;

  @NonNull
  public final AppCompatTextView buyCancelTv;

  @NonNull
  public final CardView buyCenterCoverCv;

  @NonNull
  public final AppCompatImageView buyCenterCoverIv;

  @NonNull
  public final AppCompatTextView buyDiamTv;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView payBg;

  @NonNull
  public final AppCompatImageView payCenterBg;

  @NonNull
  public final LinearLayout payPicBarLl;

  public Zx0257594423Binding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextView buyButton, @NonNull AppCompatTextView buyCancelTv,
      @NonNull CardView buyCenterCoverCv, @NonNull AppCompatImageView buyCenterCoverIv,
      @NonNull AppCompatTextView buyDiamTv, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView payBg, @NonNull AppCompatImageView payCenterBg,
      @NonNull LinearLayout payPicBarLl) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.buyCancelTv = buyCancelTv;
    this.buyCenterCoverCv = buyCenterCoverCv;
    this.buyCenterCoverIv = buyCenterCoverIv;
    this.buyDiamTv = buyDiamTv;
    this.ivClose = ivClose;
    this.payBg = payBg;
    this.payCenterBg = payCenterBg;
    this.payPicBarLl = payPicBarLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no LayoutParams from a parent.
   */
  @NonNull
  public static Zx0257594423Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx0257594423Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so attaching happens only through addView below. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.zx0257594423, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0257594423Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the missing view. For
    // example, if buy_diam_tv is absent, the first four lookups succeed, the fifth breaks, and the
    // exception names buy_diam_tv without checking the remaining four.
    missingId: {
      id = R.id.buy_buy_tv;
      OutlineTextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buy_cancel_tv;
      AppCompatTextView buyCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (buyCancelTv == null) {
        break missingId;
      }

      id = R.id.buy_center_cover_cv;
      CardView buyCenterCoverCv = ViewBindings.findChildViewById(rootView, id);
      if (buyCenterCoverCv == null) {
        break missingId;
      }

      id = R.id.buy_center_cover_iv;
      AppCompatImageView buyCenterCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (buyCenterCoverIv == null) {
        break missingId;
      }

      id = R.id.buy_diam_tv;
      AppCompatTextView buyDiamTv = ViewBindings.findChildViewById(rootView, id);
      if (buyDiamTv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pay_bg;
      AppCompatImageView payBg = ViewBindings.findChildViewById(rootView, id);
      if (payBg == null) {
        break missingId;
      }

      id = R.id.pay_center_bg;
      AppCompatImageView payCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (payCenterBg == null) {
        break missingId;
      }

      id = R.id.pay_pic_bar_ll;
      LinearLayout payPicBarLl = ViewBindings.findChildViewById(rootView, id);
      if (payPicBarLl == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new Zx0257594423Binding((ConstraintLayout) rootView, buyButton, buyCancelTv,
          buyCenterCoverCv, buyCenterCoverIv, buyDiamTv, ivClose, payBg, payCenterBg, payPicBarLl);
    }
    // Uses the resource name rather than the raw integer id, so the message points at the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
