/*
 * Gives typed access to ten named children of a layout whose root is a ConstraintLayout. Either
 * inflate overload inflates the layout resource and passes the root to bind. bind looks up each
 * child by id in turn and calls the constructor only when every lookup succeeds. The first id that
 * finds nothing ends the search and is reported by name in a NullPointerException. All fields are
 * final, so a binding stays tied to the tree it was built from.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;

public final class Zx653128145Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consCenter;

  @NonNull
  public final AppCompatImageView ivBottomBg;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMiddleEnd;

  @NonNull
  public final AppCompatImageView ivMiddleStart;

  @NonNull
  public final AppCompatImageView ivTopImage;

  @NonNull
  public final RecyclerView rvCenter;

  @NonNull
  public final Space spaceBottomLine;

  @NonNull
  public final Space topLine;

  @NonNull
  public final AppCompatTextView tvCreateTitle;

  /**
   * Stores the references unchecked. Their non-null guarantee comes from bind, which calls this
   * only after all ten lookups succeed.
   */
  public Zx653128145Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consCenter, @NonNull AppCompatImageView ivBottomBg,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMiddleEnd,
      @NonNull AppCompatImageView ivMiddleStart, @NonNull AppCompatImageView ivTopImage,
      @NonNull RecyclerView rvCenter, @NonNull Space spaceBottomLine, @NonNull Space topLine,
      @NonNull AppCompatTextView tvCreateTitle) {
    this.rootView = rootView;
    this.consCenter = consCenter;
    this.ivBottomBg = ivBottomBg;
    this.ivClose = ivClose;
    this.ivMiddleEnd = ivMiddleEnd;
    this.ivMiddleStart = ivMiddleStart;
    this.ivTopImage = ivTopImage;
    this.rvCenter = rvCenter;
    this.spaceBottomLine = spaceBottomLine;
    this.topLine = topLine;
    this.tvCreateTitle = tvCreateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so addView is never reached. Without a parent,
   * the inflated root gets no LayoutParams from one.
   */
  @NonNull
  public static Zx653128145Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. Attaching is done by addView so that bind receives the
   * layout root rather than parent, which the inflater would return if it attached the root
   * itself. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static Zx653128145Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx653128145, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if cons_center and iv_bottom_bg resolve but iv_close does not, id equals
   * R.id.iv_close at the break, the seven later lookups are skipped, and the exception names
   * iv_close. A child found with a different class than its local throws ClassCastException at the
   * assignment instead.
   */
  @NonNull
  public static Zx653128145Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cons_center;
      ConstraintLayout consCenter = ViewBindings.findChildViewById(rootView, id);
      if (consCenter == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      AppCompatImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_middle_end;
      AppCompatImageView ivMiddleEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddleEnd == null) {
        break missingId;
      }

      id = R.id.iv_middle_start;
      AppCompatImageView ivMiddleStart = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddleStart == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      AppCompatImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.rv_center;
      RecyclerView rvCenter = ViewBindings.findChildViewById(rootView, id);
      if (rvCenter == null) {
        break missingId;
      }

      id = R.id.space_bottom_line;
      // A Space draws nothing but must still exist. A layout without space_bottom_line fails
      // binding here.
      Space spaceBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomLine == null) {
        break missingId;
      }

      id = R.id.top_line;
      Space topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_create_title;
      AppCompatTextView tvCreateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTitle == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all ten children were found.
      return new Zx653128145Binding((ConstraintLayout) rootView, consCenter, ivBottomBg, ivClose,
          ivMiddleEnd, ivMiddleStart, ivTopImage, rvCenter, spaceBottomLine, topLine,
          tvCreateTitle);
    }
    // getResourceName gives the id's full package:type/entry name for the message. It throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
