/*
 * Binds the views of layout zx02040977405 to typed fields so callers can reach them without
 * repeated lookups. Callers either inflate the layout, which builds the view tree and hands it to
 * bind, or pass an already built tree straight to bind. bind looks up eight child ids in a fixed
 * order and builds the holder only when all of them are present. Otherwise it throws, naming the
 * first id that was not found.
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

/**
 * Holds the root and eight child views. Every field is final and set once by the constructor, so a
 * binding always refers to a single view tree.
 */
public final class Zx02040977405Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consCenter;

  @NonNull
  public final AppCompatTextView diamBarTitle;

  @NonNull
  public final AppCompatTextView diamBarTitle2;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivCenterBg;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final AppCompatTextView tvSure;

  public Zx02040977405Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consCenter, @NonNull AppCompatTextView diamBarTitle,
      @NonNull AppCompatTextView diamBarTitle2, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivCenterBg, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView topBg, @NonNull AppCompatTextView tvSure) {
    this.rootView = rootView;
    this.consCenter = consCenter;
    this.diamBarTitle = diamBarTitle;
    this.diamBarTitle2 = diamBarTitle2;
    this.ivBg = ivBg;
    this.ivCenterBg = ivCenterBg;
    this.ivClose = ivClose;
    this.topBg = topBg;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This short form passes no parent, so the root gets no LayoutParams from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static Zx02040977405Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx02040977405Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent supply LayoutParams for the
    // root without adding it to the parent. Attaching happens below only when it is asked for, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.zx02040977405, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx02040977405Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The labelled block lets every failed lookup jump straight to the error path, with id still
    // holding the id that failed. For example, if tv_sure is the only absent view, the seven
    // earlier lookups succeed and the message names tv_sure.
    missingId: {
      id = R.id.cons_center;
      ConstraintLayout consCenter = ViewBindings.findChildViewById(rootView, id);
      if (consCenter == null) {
        break missingId;
      }

      id = R.id.diam_bar_title;
      AppCompatTextView diamBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (diamBarTitle == null) {
        break missingId;
      }

      id = R.id.diam_bar_title_2;
      AppCompatTextView diamBarTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (diamBarTitle2 == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_center_bg;
      AppCompatImageView ivCenterBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.topBg;
      AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      AppCompatTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast requires the layout's root
      // to be a ConstraintLayout, or a ClassCastException is thrown.
      return new Zx02040977405Binding((ConstraintLayout) rootView, consCenter, diamBarTitle,
          diamBarTitle2, ivBg, ivCenterBg, ivClose, topBg, tvSure);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
