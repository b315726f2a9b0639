/*
 * Binds the zx1581185026 layout to single-letter fields. inflate builds the view tree and passes
 * it to bind. bind looks up eleven children by id in a fixed order: nine AppCompatImageViews, one
 * FrameLayout and one SafeLottieView. It stores them with the ConstraintLayout root. The first id
 * that cannot be found stops the lookup and throws with that id's resource name.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.SafeLottieView;

public final class Zx1581185026Binding implements ViewBinding {
  /**
   * a is the root of the inflated tree and is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout a;

  @NonNull
  public final AppCompatImageView b;

  @NonNull
  public final AppCompatImageView c;

  @NonNull
  public final AppCompatImageView d;

  @NonNull
  public final AppCompatImageView e;

  @NonNull
  public final AppCompatImageView f;

  @NonNull
  public final AppCompatImageView g;

  @NonNull
  public final AppCompatImageView h;

  @NonNull
  public final AppCompatImageView i;

  @NonNull
  public final AppCompatImageView j;

  @NonNull
  public final FrameLayout k;

  @NonNull
  public final SafeLottieView l;

  /**
   * Arguments map by position to the ids bind finds them under: b iv_ad, c iv_free_color, d
   * iv_number_color, e iv_title, f iv_works, g remove_ads_iv, h root_bg, i setting_iv, j
   * sign_gift_iv, k top_promo_fl and l view_lottie.
   */
  public Zx1581185026Binding(@NonNull ConstraintLayout a, @NonNull AppCompatImageView b,
      @NonNull AppCompatImageView c, @NonNull AppCompatImageView d, @NonNull AppCompatImageView e,
      @NonNull AppCompatImageView f, @NonNull AppCompatImageView g, @NonNull AppCompatImageView h,
      @NonNull AppCompatImageView i, @NonNull AppCompatImageView j, @NonNull FrameLayout k,
      @NonNull SafeLottieView l) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return a;
  }

  @NonNull
  public static Zx1581185026Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx1581185026Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; that is done by hand below, so a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.zx1581185026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1581185026Binding bind(@NonNull View rootView) {
    // id tracks the current lookup. If, say, top_promo_fl is missing, the break leaves id at
    // R.id.top_promo_fl, and view_lottie is never searched for.
    int id;
    missingId: {
      id = R.id.iv_ad;
      AppCompatImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.iv_free_color;
      AppCompatImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.iv_number_color;
      AppCompatImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.iv_works;
      AppCompatImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.remove_ads_iv;
      AppCompatImageView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.root_bg;
      AppCompatImageView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      AppCompatImageView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.sign_gift_iv;
      AppCompatImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.top_promo_fl;
      FrameLayout k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.view_lottie;
      SafeLottieView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new Zx1581185026Binding((ConstraintLayout) rootView, b, c, d, e, f, g, h, i, j, k, l);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
