/*
 * Gives typed access to a layout rooted in a CoordinatorLayout that holds an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, five text views, two image views and a LoadMoreRecyclerView.
 * inflate builds the tree from R.layout.zx1178595531 and passes it to bind. bind resolves these
 * eleven descendants by id in a fixed order and throws at the first one absent. Only a complete
 * set reaches the constructor, whose final fields then stay tied to those view instances.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.LoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class Zx1178595531Binding implements ViewBinding {
  /**
   * getRoot returns this object, which is the view bind received; the other eleven fields are
   * views found beneath it.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The field shares the capitalized name of the id R.id.Collapsing; the lookup in bind goes by
   * that id, not by the field name.
   */
  @NonNull
  public final CollapsingToolbarLayout Collapsing;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView countTv;

  @NonNull
  public final AppCompatImageView coverIv;

  @NonNull
  public final AppCompatTextView desTv;

  @NonNull
  public final LoadMoreRecyclerView rvCategory;

  @NonNull
  public final AppCompatImageView titleTopBack;

  @NonNull
  public final AppCompatTextView titleTopTv;

  @NonNull
  public final AppCompatTextView titleTv;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView unlockAllBtn;

  /**
   * Stores views bind has already checked for null. Several parameters share a type, such as the
   * five AppCompatTextView ones, so swapping same-typed arguments in a call compiles and quietly
   * wires the wrong view.
   */
  public Zx1178595531Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout Collapsing, @NonNull AppBarLayout appbar,
      @NonNull AppCompatTextView countTv, @NonNull AppCompatImageView coverIv,
      @NonNull AppCompatTextView desTv, @NonNull LoadMoreRecyclerView rvCategory,
      @NonNull AppCompatImageView titleTopBack, @NonNull AppCompatTextView titleTopTv,
      @NonNull AppCompatTextView titleTv, @NonNull Toolbar toolBar,
      @NonNull AppCompatTextView unlockAllBtn) {
    this.rootView = rootView;
    this.Collapsing = Collapsing;
    this.appbar = appbar;
    this.countTv = countTv;
    this.coverIv = coverIv;
    this.desTv = desTv;
    this.rvCategory = rvCategory;
    this.titleTopBack = titleTopBack;
    this.titleTopTv = titleTopTv;
    this.titleTv = titleTv;
    this.toolBar = toolBar;
    this.unlockAllBtn = unlockAllBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx1178595531Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the CoordinatorLayout root for bind rather than
    // the parent; the parent only supplies layout params, and a true flag needs it non-null for
    // addView.
    View root = inflater.inflate(R.layout.zx1178595531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1178595531Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the first missing view.
    int id;
    missingId: {
      id = R.id.Collapsing;
      // findChildViewById searches below the root only, and any miss breaks out with id still set,
      // so if both des_tv and tool_bar were absent the message would name des_tv.
      CollapsingToolbarLayout Collapsing = ViewBindings.findChildViewById(rootView, id);
      if (Collapsing == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.count_tv;
      AppCompatTextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      AppCompatImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.des_tv;
      AppCompatTextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.rv_category;
      LoadMoreRecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.title_top_back;
      AppCompatImageView titleTopBack = ViewBindings.findChildViewById(rootView, id);
      if (titleTopBack == null) {
        break missingId;
      }

      id = R.id.title_top_tv;
      AppCompatTextView titleTopTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTopTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.unlock_all_btn;
      AppCompatTextView unlockAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockAllBtn == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; a root that is not a CoordinatorLayout then
      // throws ClassCastException here, not the missing-view exception.
      return new Zx1178595531Binding((CoordinatorLayout) rootView, Collapsing, appbar, countTv,
          coverIv, desTv, rvCategory, titleTopBack, titleTopTv, titleTv, toolBar, unlockAllBtn);
    }
    // getResourceName expands the int into package:type/entry form, so the thrown message names
    // the view, such as one ending in id/count_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
