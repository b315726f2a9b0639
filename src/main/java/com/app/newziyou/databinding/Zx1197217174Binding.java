/*
 * Binds the zx1197217174 layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up the background view and the text view by id. bind then returns an instance
 * holding both views and the root. The lookup stops at the first id it cannot find and throws, so
 * any instance that is returned holds every view.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class Zx1197217174Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View questionItemBg;

  @NonNull
  public final TextView questionItemTv;

  public Zx1197217174Binding(@NonNull ConstraintLayout rootView, @NonNull View questionItemBg,
      @NonNull TextView questionItemTv) {
    this.rootView = rootView;
    this.questionItemBg = questionItemBg;
    this.questionItemTv = questionItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx1197217174Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx1197217174Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so parent
    // only supplies layout parameters; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.zx1197217174, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1197217174Binding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.question_item_bg;
      View questionItemBg = ViewBindings.findChildViewById(rootView, id);
      if (questionItemBg == null) {
        break missingId;
      }

      id = R.id.question_item_tv;
      TextView questionItemTv = ViewBindings.findChildViewById(rootView, id);
      if (questionItemTv == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new Zx1197217174Binding((ConstraintLayout) rootView, questionItemBg, questionItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
