/*
 * Gives typed access to a layout rooted in a ConstraintLayout with 22 named descendants: ten image
 * views, two DraggableItemView covers, two FrameLayouts, two RecyclerViews, two text views, a
 * nested ConstraintLayout, a PatternBackgroundView and two plain Views. inflate builds the tree
 * from R.layout.zx0925693970 and passes it to bind. bind resolves every descendant by id in a
 * fixed order and stops at the first one absent. Only when all 22 are found does it build the
 * binding, whose final fields then stay tied to those view instances for its lifetime.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.newziyou.R;
import com.app.newziyou.views.PatternBackgroundView;
import com.app.newziyou.views.DraggableItemView;

public final class Zx0925693970Binding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it, and each other
   * field is a view found beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by ViewBindings.findChildViewById, which searches only below the root, so an id set on
   * the root itself would not satisfy this or any other lookup.
   */
  @NonNull
  public final ConstraintLayout consBottom;

  @NonNull
  public final DraggableItemView coverIv;

  @NonNull
  public final DraggableItemView coverWallpaperIv;

  /**
   * Typed as FrameLayout, so if the view carrying diy_lottie_one or diy_lottie_two is not a
   * FrameLayout, the assignment in bind throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final FrameLayout diyLottieOne;

  @NonNull
  public final FrameLayout diyLottieTwo;

  @NonNull
  public final RecyclerView huakuangRv;

  @NonNull
  public final AppCompatImageView ivBottomBg;

  @NonNull
  public final AppCompatImageView ivDecorate;

  @NonNull
  public final AppCompatImageView ivGoods;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivJewelry;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivProgress;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivTopBg;

  @NonNull
  public final AppCompatImageView ivWenzi;

  /**
   * Declared as plain View, so any view class carrying line_bottom satisfies bind; the same holds
   * for viewTopBg.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final RecyclerView tiezhiRv;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final PatternBackgroundView viewBg;

  @NonNull
  public final View viewTopBg;

  /**
   * Does no checks of its own: bind passes views it has already confirmed non-null. Several
   * parameters share a type, such as the ten AppCompatImageView ones, so swapping two of them in a
   * call still compiles and silently wires the wrong view to a field.
   */
  public Zx0925693970Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consBottom, @NonNull DraggableItemView coverIv,
      @NonNull DraggableItemView coverWallpaperIv, @NonNull FrameLayout diyLottieOne,
      @NonNull FrameLayout diyLottieTwo, @NonNull RecyclerView huakuangRv,
      @NonNull AppCompatImageView ivBottomBg, @NonNull AppCompatImageView ivDecorate,
      @NonNull AppCompatImageView ivGoods, @NonNull AppCompatImageView ivHome,
      @NonNull AppCompatImageView ivJewelry, @NonNull AppCompatImageView ivNext,
      @NonNull AppCompatImageView ivProgress, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivTopBg, @NonNull AppCompatImageView ivWenzi,
      @NonNull View lineBottom, @NonNull RecyclerView tiezhiRv, @NonNull AppCompatTextView tvNext,
      @NonNull AppCompatTextView tvTitle, @NonNull PatternBackgroundView viewBg,
      @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.consBottom = consBottom;
    this.coverIv = coverIv;
    this.coverWallpaperIv = coverWallpaperIv;
    this.diyLottieOne = diyLottieOne;
    this.diyLottieTwo = diyLottieTwo;
    this.huakuangRv = huakuangRv;
    this.ivBottomBg = ivBottomBg;
    this.ivDecorate = ivDecorate;
    this.ivGoods = ivGoods;
    this.ivHome = ivHome;
    this.ivJewelry = ivJewelry;
    this.ivNext = ivNext;
    this.ivProgress = ivProgress;
    this.ivSave = ivSave;
    this.ivTopBg = ivTopBg;
    this.ivWenzi = ivWenzi;
    this.lineBottom = lineBottom;
    this.tiezhiRv = tiezhiRv;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0925693970Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind; the parent only
    // supplies layout params, and attaching happens below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.zx0925693970, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0925693970Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the first missing view.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; control cannot fall
    // off its end because its last statement returns.
    missingId: {
      id = R.id.cons_bottom;
      // Lookups run in field order and the first miss wins: if both iv_home and tv_title were
      // absent, id would still hold R.id.iv_home when the block is left, and only that name would
      // be reported.
      ConstraintLayout consBottom = ViewBindings.findChildViewById(rootView, id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      DraggableItemView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      DraggableItemView coverWallpaperIv = ViewBindings.findChildViewById(rootView, id);
      if (coverWallpaperIv == null) {
        break missingId;
      }

      id = R.id.diy_lottie_one;
      FrameLayout diyLottieOne = ViewBindings.findChildViewById(rootView, id);
      if (diyLottieOne == null) {
        break missingId;
      }

      id = R.id.diy_lottie_two;
      FrameLayout diyLottieTwo = ViewBindings.findChildViewById(rootView, id);
      if (diyLottieTwo == null) {
        break missingId;
      }

      id = R.id.huakuang_rv;
      RecyclerView huakuangRv = ViewBindings.findChildViewById(rootView, id);
      if (huakuangRv == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      AppCompatImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_decorate;
      AppCompatImageView ivDecorate = ViewBindings.findChildViewById(rootView, id);
      if (ivDecorate == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      AppCompatImageView ivGoods = ViewBindings.findChildViewById(rootView, id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_jewelry;
      AppCompatImageView ivJewelry = ViewBindings.findChildViewById(rootView, id);
      if (ivJewelry == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      AppCompatImageView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      AppCompatImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_wenzi;
      AppCompatImageView ivWenzi = ViewBindings.findChildViewById(rootView, id);
      if (ivWenzi == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tiezhi_rv;
      RecyclerView tiezhiRv = ViewBindings.findChildViewById(rootView, id);
      if (tiezhiRv == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg;
      // Resolved as PatternBackgroundView, so the view with id view_bg must be that class or a
      // subclass; otherwise the assignment throws ClassCastException.
      PatternBackgroundView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBg == null) {
        break missingId;
      }

      // The cast runs only after all 22 lookups succeed, so a root that is not a ConstraintLayout
      // surfaces as ClassCastException here rather than as a missing-view error.
      return new Zx0925693970Binding((ConstraintLayout) rootView, consBottom, coverIv,
          coverWallpaperIv, diyLottieOne, diyLottieTwo, huakuangRv, ivBottomBg, ivDecorate, ivGoods,
          ivHome, ivJewelry, ivNext, ivProgress, ivSave, ivTopBg, ivWenzi, lineBottom, tiezhiRv,
          tvNext, tvTitle, viewBg, viewTopBg);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view, for example ending in id/iv_home, instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
