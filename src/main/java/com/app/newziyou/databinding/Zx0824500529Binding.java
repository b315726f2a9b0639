/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding a loading image and a
 * LoadMoreRecyclerView. inflate builds the tree from R.layout.zx0824500529, may add it to a
 * parent, and passes it to bind. bind finds both children by id once, throws if either is absent,
 * and hands them to the constructor. Callers then read the public final fields instead of
 * searching the tree again.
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
import com.app.newziyou.views.LoadMoreRecyclerView;

public final class Zx0824500529Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView loadingIv;

  @NonNull
  public final LoadMoreRecyclerView rvCategory;

  public Zx0824500529Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView loadingIv, @NonNull LoadMoreRecyclerView rvCategory) {
    this.rootView = rootView;
    this.loadingIv = loadingIv;
    this.rvCategory = rvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0824500529Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, which
    // bind needs; the parent only supplies layout params here, and attaching is done on the next
    // line, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.zx0824500529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0824500529Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the first missing view.
    int id;
    missingId: {
      id = R.id.loading_iv;
      AppCompatImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.rv_category;
      LoadMoreRecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      return new Zx0824500529Binding((ConstraintLayout) rootView, loadingIv, rvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
