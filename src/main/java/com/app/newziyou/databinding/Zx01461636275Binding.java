/*
 * Binds a screen layout with a back button, a top background, a loading image, a
 * LoadMoreRecyclerView and an empty-state group, so a screen can reach each of them as a final
 * field. inflate creates the view tree and passes its root to bind. bind checks the eight children
 * in a fixed order and builds the binding only when all of them are found.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.LoadMoreRecyclerView;

public final class Zx01461636275Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consEmpty;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final AppCompatImageView ivTopBg;

  @NonNull
  public final AppCompatImageView loadingIv;

  /**
   * The list is typed as the LoadMoreRecyclerView subclass. If the layout puts a view of another
   * class under rv_my_work, the unchecked assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadMoreRecyclerView rvMyWork;

  @NonNull
  public final View topBgBar;

  @NonNull
  public final Space topSpace;

  public Zx01461636275Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consEmpty, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivEmpty, @NonNull AppCompatImageView ivTopBg,
      @NonNull AppCompatImageView loadingIv, @NonNull LoadMoreRecyclerView rvMyWork,
      @NonNull View topBgBar, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.consEmpty = consEmpty;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.ivTopBg = ivTopBg;
    this.loadingIv = loadingIv;
    this.rvMyWork = rvMyWork;
    this.topBgBar = topBgBar;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx01461636275Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false lets parent supply layout params while this method
    // keeps control of attaching. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.zx01461636275, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx01461636275Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and each sets id first, so the first absent view stops the search.
    // If cons_empty and iv_back exist but iv_empty does not, id holds R.id.iv_empty and the later
    // views are never looked up.
    missingId: {
      id = R.id.cons_empty;
      ConstraintLayout consEmpty = ViewBindings.findChildViewById(rootView, id);
      if (consEmpty == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      AppCompatImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      AppCompatImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.rv_my_work;
      LoadMoreRecyclerView rvMyWork = ViewBindings.findChildViewById(rootView, id);
      if (rvMyWork == null) {
        break missingId;
      }

      id = R.id.top_bg_bar;
      View topBgBar = ViewBindings.findChildViewById(rootView, id);
      if (topBgBar == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind needs the inflated root to be of that type.
      return new Zx01461636275Binding((ConstraintLayout) rootView, consEmpty, ivBack, ivEmpty,
          ivTopBg, loadingIv, rvMyWork, topBgBar, topSpace);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
