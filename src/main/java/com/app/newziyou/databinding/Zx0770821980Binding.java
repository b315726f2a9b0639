/*
 * Binds layout zx0770821980 and exposes its ConstraintLayout root twice, as rootView and as
 * contentLayout, together with a CoverCardView found under id corverview. inflate hands the new
 * tree to bind, which throws if corverview is absent.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.dorratro.view.CoverCardView;

public final class Zx0770821980Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoverCardView corverview;

  public Zx0770821980Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull CoverCardView corverview) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.corverview = corverview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0770821980Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx0770821980Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx0770821980, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0770821980Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // Taken from the root itself rather than by id, so it cannot be missing and needs no null
      // check. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This is the only lookup that can fail, so any exception below names corverview.
      id = R.id.corverview;
      CoverCardView corverview = ViewBindings.findChildViewById(rootView, id);
      if (corverview == null) {
        break missingId;
      }

      return new Zx0770821980Binding((ConstraintLayout) rootView, contentLayout, corverview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
