/*
 * Binds layout zx021584994, whose only required child is the RecyclerView with id rv_category, to
 * a holder that exposes that list and the ConstraintLayout root. inflate builds the tree and
 * forwards it to bind, which throws if the list is absent.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class Zx021584994Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryList;

  public Zx021584994Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryList) {
    this.rootView = rootView;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. Passing attachToParent true requires a non-null parent,
   * because the root is added to it directly.
   */
  @NonNull
  public static Zx021584994Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx021584994, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx021584994Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.rv_category;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      // The field name categoryList differs from the id rv_category, but the field holds the view
      // found under that id.
      return new Zx021584994Binding((ConstraintLayout) rootView, categoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
