/*
 * Binds a layout whose ConstraintLayout root holds six required children, including a LibPagerView
 * and a LibTabLayout. inflate always hands the new root to bind. bind looks up each child by ID
 * and builds the object only when all six are present; otherwise it throws a NullPointerException
 * naming the first ID that failed.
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
import com.app.newziyou.views.LibPagerView;
import com.app.newziyou.views.tab.LibTabLayout;

public final class Zx830247466Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivTopImage;

  @NonNull
  public final AppCompatTextView mainTopDiamTv;

  /**
   * Typed only as View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final LibPagerView libPager;

  @NonNull
  public final LibTabLayout libTabLayout;

  public Zx830247466Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivTopImage, @NonNull AppCompatTextView mainTopDiamTv,
      @NonNull View topBar, @NonNull LibPagerView libPager, @NonNull LibTabLayout libTabLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTopImage = ivTopImage;
    this.mainTopDiamTv = mainTopDiamTv;
    this.topBar = topBar;
    this.libPager = libPager;
    this.libTabLayout = libTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This three-argument form is the only inflate here. Passing the parent with attachToRoot false
   * gives the root the parent's layout params, and addView attaches it only when asked. In that
   * case parent must not be null.
   */
  @NonNull
  public static Zx830247466Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx830247466, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx830247466Binding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, the exception reports the ID that failed.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      AppCompatImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      AppCompatTextView mainTopDiamTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTopDiamTv == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The fields libPager and libTabLayout are found through the IDs zy_lib_pager and
      // zy_lib_tab_layout. Renaming a field does not change which view it binds.
      id = R.id.zy_lib_pager;
      LibPagerView libPager = ViewBindings.findChildViewById(rootView, id);
      if (libPager == null) {
        break missingId;
      }

      id = R.id.zy_lib_tab_layout;
      LibTabLayout libTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (libTabLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new Zx830247466Binding((ConstraintLayout) rootView, ivBack, ivTopImage, mainTopDiamTv,
          topBar, libPager, libTabLayout);
    }
    // Reached only through a break; id still holds the last ID tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
