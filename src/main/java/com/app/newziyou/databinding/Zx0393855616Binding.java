/*
 * Binds layout zx0393855616 to typed fields for six child views, among them an ItemCoverView, a
 * FreeColorStarView and a plain View. inflate builds the tree, optionally attaches it to the
 * parent, and delegates to bind. bind checks the six ids in order and constructs the holder only
 * if every one resolves. Otherwise it throws with the name of the first missing id.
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
import com.app.newziyou.views.FreeColorStarView;
import com.app.newziyou.views.ItemCoverView;

public final class Zx0393855616Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemCoverView coverView;

  /**
   * The field is typed only as View, so any view class placed under create_bg in the layout
   * satisfies the lookup.
   */
  @NonNull
  public final View createBg;

  @NonNull
  public final AppCompatImageView ivAddBg;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final FreeColorStarView starView;

  @NonNull
  public final AppCompatTextView tvCreate;

  public Zx0393855616Binding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCoverView coverView, @NonNull View createBg,
      @NonNull AppCompatImageView ivAddBg, @NonNull AppCompatImageView ivDelete,
      @NonNull FreeColorStarView starView, @NonNull AppCompatTextView tvCreate) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.createBg = createBg;
    this.ivAddBg = ivAddBg;
    this.ivDelete = ivDelete;
    this.starView = starView;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0393855616Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx0393855616Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams during inflation but is not attached here. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.zx0393855616, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0393855616Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Breaking out of this block skips the constructor call and goes to the error path, with id
    // still set to the failed lookup. For example, a layout lacking both star_view and tv_create
    // reports star_view, the earlier of the two.
    missingId: {
      id = R.id.cover_iv;
      ItemCoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.create_bg;
      View createBg = ViewBindings.findChildViewById(rootView, id);
      if (createBg == null) {
        break missingId;
      }

      id = R.id.iv_add_bg;
      AppCompatImageView ivAddBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAddBg == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.star_view;
      FreeColorStarView starView = ViewBindings.findChildViewById(rootView, id);
      if (starView == null) {
        break missingId;
      }

      id = R.id.tv_create;
      AppCompatTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a ConstraintLayout for this
      // cast.
      return new Zx0393855616Binding((ConstraintLayout) rootView, coverView, createBg, ivAddBg,
          ivDelete, starView, tvCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
