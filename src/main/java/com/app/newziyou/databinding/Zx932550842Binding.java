/*
 * Binds a layout whose ConstraintLayout root holds seventeen required children: custom cover,
 * step-star, five-star progress and Lottie views, along with image buttons and containers. inflate
 * hands the new root to bind. bind looks up every child by ID in a fixed order and builds the
 * object only after all seventeen are found. The first ID that fails stops binding with a
 * NullPointerException naming that ID. Callers read the final fields directly, and the object
 * holds no other state.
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
import com.app.newziyou.views.FiveStarProgressView;
import com.app.newziyou.views.StepStarView;
import com.app.newziyou.views.ItemCoverView;
import com.app.newziyou.views.SafeLottieView;

public final class Zx932550842Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout colorinStarFl;

  @NonNull
  public final ConstraintLayout consBottom;

  /**
   * coverIv and coverWallpaperIv share the ItemCoverView type and differ only by the ID each was
   * found under.
   */
  @NonNull
  public final ItemCoverView coverIv;

  @NonNull
  public final ItemCoverView coverWallpaperIv;

  @NonNull
  public final AppCompatImageView ivContinue;

  @NonNull
  public final AppCompatImageView ivDown;

  @NonNull
  public final AppCompatImageView ivGuild;

  @NonNull
  public final AppCompatImageView ivModify;

  @NonNull
  public final AppCompatImageView ivNextStep;

  @NonNull
  public final AppCompatImageView ivRestart;

  @NonNull
  public final AppCompatImageView ivShare;

  /**
   * Declared as plain View, so whatever view class carries iv_top_bg in the layout is accepted.
   */
  @NonNull
  public final View ivTopBg;

  @NonNull
  public final SafeLottieView payLoadingLottie;

  /**
   * setpColor, setpDiy and setpFlame are all StepStarView instances, told apart only by their IDs.
   */
  @NonNull
  public final StepStarView setpColor;

  @NonNull
  public final StepStarView setpDiy;

  @NonNull
  public final StepStarView setpFlame;

  @NonNull
  public final FiveStarProgressView topStarView;

  public Zx932550842Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout colorinStarFl, @NonNull ConstraintLayout consBottom,
      @NonNull ItemCoverView coverIv, @NonNull ItemCoverView coverWallpaperIv,
      @NonNull AppCompatImageView ivContinue, @NonNull AppCompatImageView ivDown,
      @NonNull AppCompatImageView ivGuild, @NonNull AppCompatImageView ivModify,
      @NonNull AppCompatImageView ivNextStep, @NonNull AppCompatImageView ivRestart,
      @NonNull AppCompatImageView ivShare, @NonNull View ivTopBg,
      @NonNull SafeLottieView payLoadingLottie, @NonNull StepStarView setpColor,
      @NonNull StepStarView setpDiy, @NonNull StepStarView setpFlame,
      @NonNull FiveStarProgressView topStarView) {
    this.rootView = rootView;
    this.colorinStarFl = colorinStarFl;
    this.consBottom = consBottom;
    this.coverIv = coverIv;
    this.coverWallpaperIv = coverWallpaperIv;
    this.ivContinue = ivContinue;
    this.ivDown = ivDown;
    this.ivGuild = ivGuild;
    this.ivModify = ivModify;
    this.ivNextStep = ivNextStep;
    this.ivRestart = ivRestart;
    this.ivShare = ivShare;
    this.ivTopBg = ivTopBg;
    this.payLoadingLottie = payLoadingLottie;
    this.setpColor = setpColor;
    this.setpDiy = setpDiy;
    this.setpFlame = setpFlame;
    this.topStarView = topStarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here. Inflating against parent without attaching gives the root the
   * parent's layout params, and the manual addView runs only when attachToParent is true. That
   * path needs a non-null parent.
   */
  @NonNull
  public static Zx932550842Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx932550842, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx932550842Binding bind(@NonNull View rootView) {
    // Set before each lookup so that the exception after the block reports the exact ID that was
    // not found.
    int id;
    // Every null result breaks out of this block; only a run in which all seventeen lookups
    // succeed reaches the constructor call.
    missingId: {
      id = R.id.colorin_star_fl;
      // findChildViewById searches beneath the root, not the root itself, and returns null when no
      // descendant has the ID.
      FrameLayout colorinStarFl = ViewBindings.findChildViewById(rootView, id);
      if (colorinStarFl == null) {
        break missingId;
      }

      id = R.id.cons_bottom;
      ConstraintLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ItemCoverView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      ItemCoverView coverWallpaperIv = ViewBindings.findChildViewById(rootView, id);
      if (coverWallpaperIv == null) {
        break missingId;
      }

      id = R.id.iv_continue;
      AppCompatImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
      if (ivContinue == null) {
        break missingId;
      }

      id = R.id.iv_down;
      AppCompatImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.iv_guild;
      AppCompatImageView ivGuild = ViewBindings.findChildViewById(rootView, id);
      if (ivGuild == null) {
        break missingId;
      }

      id = R.id.iv_modify;
      AppCompatImageView ivModify = ViewBindings.findChildViewById(rootView, id);
      if (ivModify == null) {
        break missingId;
      }

      id = R.id.iv_next_step;
      AppCompatImageView ivNextStep = ViewBindings.findChildViewById(rootView, id);
      if (ivNextStep == null) {
        break missingId;
      }

      // The field ivRestart is bound from the ID iv_resart, so references to it go through that
      // exact ID spelling.
      id = R.id.iv_resart;
      AppCompatImageView ivRestart = ViewBindings.findChildViewById(rootView, id);
      if (ivRestart == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      View ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.pay_loading_lottie;
      SafeLottieView payLoadingLottie = ViewBindings.findChildViewById(rootView, id);
      if (payLoadingLottie == null) {
        break missingId;
      }

      id = R.id.setp_color;
      StepStarView setpColor = ViewBindings.findChildViewById(rootView, id);
      if (setpColor == null) {
        break missingId;
      }

      id = R.id.setp_diy;
      StepStarView setpDiy = ViewBindings.findChildViewById(rootView, id);
      if (setpDiy == null) {
        break missingId;
      }

      id = R.id.setp_flame;
      StepStarView setpFlame = ViewBindings.findChildViewById(rootView, id);
      if (setpFlame == null) {
        break missingId;
      }

      // Last lookup in the sequence, so a missing top_star_view is reported only when every
      // earlier ID was found.
      id = R.id.top_star_view;
      FiveStarProgressView topStarView = ViewBindings.findChildViewById(rootView, id);
      if (topStarView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the layout's top element to be one;
      // otherwise this throws ClassCastException instead of the missing-view exception.
      return new Zx932550842Binding((ConstraintLayout) rootView, colorinStarFl, consBottom,
          coverIv, coverWallpaperIv, ivContinue, ivDown, ivGuild, ivModify, ivNextStep, ivRestart,
          ivShare, ivTopBg, payLoadingLottie, setpColor, setpDiy, setpFlame, topStarView);
    }
    // getResourceName turns the failing id into its package-qualified name, which is then appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
