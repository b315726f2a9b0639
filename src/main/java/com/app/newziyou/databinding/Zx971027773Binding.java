/*
 * Binds a small layout whose ConstraintLayout root is exposed twice, as rootView and as
 * containerLayout, plus two required children: a CoverCardView and a text view. inflate hands the
 * new root to bind. bind looks up the two children by ID and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.dorratro.view.CoverCardView;

public final class Zx971027773Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final CoverCardView coverCard;

  @NonNull
  public final AppCompatTextView tvComingSoon;

  public Zx971027773Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull CoverCardView coverCard,
      @NonNull AppCompatTextView tvComingSoon) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.coverCard = coverCard;
    this.tvComingSoon = tvComingSoon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static Zx971027773Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx971027773Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToRoot false supplies layout params without attaching.
    // Attaching then happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zx971027773, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx971027773Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, which becomes the name in the exception if that lookup fails.
    int id;
    missingId: {
      // The root layout doubles as the container view
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The root cast above runs before any lookup, so a root of another type throws
      // ClassCastException here, not the missing-view exception.
      id = R.id.cover_card;
      CoverCardView coverCard = ViewBindings.findChildViewById(rootView, id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.tv_coming_soon;
      AppCompatTextView tvComingSoon = ViewBindings.findChildViewById(rootView, id);
      if (tvComingSoon == null) {
        break missingId;
      }

      // rootView and containerLayout end up as the same object, so changes made through either
      // field affect the same view.
      return new Zx971027773Binding((ConstraintLayout) rootView, containerLayout, coverCard,
          tvComingSoon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
