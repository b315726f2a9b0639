/*
 * Holds direct references to the children of one inflated layout whose root is a ConstraintLayout,
 * so callers reach each view through a field instead of repeated id searches. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind resolves thirty-four child ids
 * one at a time and, only when all of them resolve, passes the root and every child to the
 * constructor. The first id that finds nothing stops the walk and surfaces as a
 * NullPointerException naming that resource. Every field is final, so a binding's references stay
 * tied to the tree it was built from.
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
import com.app.newziyou.weivediugs.FreeColorUserGuideView;
import com.app.newziyou.views.Abkeesmotsucr;
import com.app.newziyou.views.FreeColorStartCountProgressBar;
import com.app.newziyou.views.ItemCoverView;
import com.app.newziyou.views.FreeColorColorProgress;
import com.app.newziyou.views.FreeColorPickerView2;

public final class Zx633241241Binding implements ViewBinding {
  /**
   * The same view object that bind received, narrowed to ConstraintLayout by the cast in bind's
   * return statement.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIv;

  /**
   * Typed only as View, so the lookup for bottom_bg accepts whatever view class carries that id in
   * the layout.
   */
  @NonNull
  public final View bottomBg;

  @NonNull
  public final FrameLayout colorInGlRl;

  @NonNull
  public final AppCompatTextView colorInLoadingAuthor;

  @NonNull
  public final FreeColorColorProgress colorInLoadingPbar;

  @NonNull
  public final ConstraintLayout colorInLoadingV;

  @NonNull
  public final FrameLayout colorinStarFl;

  @NonNull
  public final ConstraintLayout consPens;

  @NonNull
  public final ConstraintLayout consSeals;

  /**
   * Shares its type with coverWallpaperIv, so the compiler cannot catch these two being swapped in
   * a constructor call.
   */
  @NonNull
  public final ItemCoverView coverIv;

  @NonNull
  public final ItemCoverView coverWallpaperIv;

  @NonNull
  public final AppCompatImageView deleteIv;

  @NonNull
  public final AppCompatImageView findIv;

  @NonNull
  public final FreeColorUserGuideView guideView;

  @NonNull
  public final AppCompatImageView ivEraser;

  @NonNull
  public final AppCompatImageView ivGuild;

  @NonNull
  public final AppCompatImageView ivPaintBucket;

  @NonNull
  public final AppCompatImageView ivPaintLabi;

  @NonNull
  public final AppCompatImageView ivPaintMark;

  @NonNull
  public final AppCompatImageView ivPaintMarkAd;

  @NonNull
  public final FrameLayout ivPaintMarkFl;

  @NonNull
  public final AppCompatImageView ivPaintPencil;

  @NonNull
  public final AppCompatImageView ivPaintRainbow;

  @NonNull
  public final AppCompatImageView ivPaintWatermark;

  @NonNull
  public final AppCompatImageView ivPaintWatermarkAd;

  @NonNull
  public final FrameLayout ivPaintWatermarkFl;

  @NonNull
  public final AppCompatImageView ivPaintYinzhang;

  @NonNull
  public final AppCompatImageView ivSiginGift;

  @NonNull
  public final Abkeesmotsucr penSizeSeekbar;

  @NonNull
  public final FreeColorPickerView2 plat;

  @NonNull
  public final RecyclerView rvSeals;

  @NonNull
  public final FreeColorStartCountProgressBar starProgress;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatImageView undoIv;

  /**
   * Stores each reference exactly as passed and checks none of them. bind calls it only after
   * every lookup returned non-null, so code that builds a binding directly must keep that rule
   * itself.
   */
  public Zx633241241Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIv, @NonNull View bottomBg,
      @NonNull FrameLayout colorInGlRl, @NonNull AppCompatTextView colorInLoadingAuthor,
      @NonNull FreeColorColorProgress colorInLoadingPbar,
      @NonNull ConstraintLayout colorInLoadingV, @NonNull FrameLayout colorinStarFl,
      @NonNull ConstraintLayout consPens, @NonNull ConstraintLayout consSeals,
      @NonNull ItemCoverView coverIv, @NonNull ItemCoverView coverWallpaperIv,
      @NonNull AppCompatImageView deleteIv, @NonNull AppCompatImageView findIv,
      @NonNull FreeColorUserGuideView guideView, @NonNull AppCompatImageView ivEraser,
      @NonNull AppCompatImageView ivGuild, @NonNull AppCompatImageView ivPaintBucket,
      @NonNull AppCompatImageView ivPaintLabi, @NonNull AppCompatImageView ivPaintMark,
      @NonNull AppCompatImageView ivPaintMarkAd, @NonNull FrameLayout ivPaintMarkFl,
      @NonNull AppCompatImageView ivPaintPencil, @NonNull AppCompatImageView ivPaintRainbow,
      @NonNull AppCompatImageView ivPaintWatermark, @NonNull AppCompatImageView ivPaintWatermarkAd,
      @NonNull FrameLayout ivPaintWatermarkFl, @NonNull AppCompatImageView ivPaintYinzhang,
      @NonNull AppCompatImageView ivSiginGift, @NonNull Abkeesmotsucr penSizeSeekbar,
      @NonNull FreeColorPickerView2 plat, @NonNull RecyclerView rvSeals,
      @NonNull FreeColorStartCountProgressBar starProgress, @NonNull AppCompatTextView tvSave,
      @NonNull AppCompatImageView undoIv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomBg = bottomBg;
    this.colorInGlRl = colorInGlRl;
    this.colorInLoadingAuthor = colorInLoadingAuthor;
    this.colorInLoadingPbar = colorInLoadingPbar;
    this.colorInLoadingV = colorInLoadingV;
    this.colorinStarFl = colorinStarFl;
    this.consPens = consPens;
    this.consSeals = consSeals;
    this.coverIv = coverIv;
    this.coverWallpaperIv = coverWallpaperIv;
    this.deleteIv = deleteIv;
    this.findIv = findIv;
    this.guideView = guideView;
    this.ivEraser = ivEraser;
    this.ivGuild = ivGuild;
    this.ivPaintBucket = ivPaintBucket;
    this.ivPaintLabi = ivPaintLabi;
    this.ivPaintMark = ivPaintMark;
    this.ivPaintMarkAd = ivPaintMarkAd;
    this.ivPaintMarkFl = ivPaintMarkFl;
    this.ivPaintPencil = ivPaintPencil;
    this.ivPaintRainbow = ivPaintRainbow;
    this.ivPaintWatermark = ivPaintWatermark;
    this.ivPaintWatermarkAd = ivPaintWatermarkAd;
    this.ivPaintWatermarkFl = ivPaintWatermarkFl;
    this.ivPaintYinzhang = ivPaintYinzhang;
    this.ivSiginGift = ivSiginGift;
    this.penSizeSeekbar = penSizeSeekbar;
    this.plat = plat;
    this.rvSeals = rvSeals;
    this.starProgress = starProgress;
    this.tvSave = tvSave;
    this.undoIv = undoIv;
  }

  /**
   * Satisfies ViewBinding by returning the root the binding was built from, not a copy and not a
   * new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it. parent is passed to the inflater only so the root gets
   * layout params from it. Attachment is done separately with addView because LayoutInflater
   * returns the parent, not the layout root, when it attaches itself, and bind needs the layout
   * root. When attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static Zx633241241Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx633241241, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a child is missing the exception is thrown while the
    // root is already added to parent.
    return bind(root);
  }

  /**
   * Resolves every child id under rootView in a fixed order and builds the binding only if all
   * succeed. Example: if back_iv is found but bottom_bg is not, id still holds R.id.bottom_bg when
   * the break runs, none of the later ids are searched, and the method throws with that name.
   * rootView must be a ConstraintLayout, or the cast in the return statement throws
   * ClassCastException.
   */
  @NonNull
  public static Zx633241241Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // The labeled block gives every failed check one shared exit to the error path. The block can
    // only be left by a break, because its final statement returns.
    missingId: {
      id = R.id.back_iv;
      // findChildViewById is generic, so assigning its result to a typed local inserts a cast. If
      // the layout gives back_iv a different class, this line throws ClassCastException instead of
      // breaking out.
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottom_bg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.color_in_gl_rl;
      FrameLayout colorInGlRl = ViewBindings.findChildViewById(rootView, id);
      if (colorInGlRl == null) {
        break missingId;
      }

      id = R.id.color_in_loading_author;
      AppCompatTextView colorInLoadingAuthor = ViewBindings.findChildViewById(rootView, id);
      if (colorInLoadingAuthor == null) {
        break missingId;
      }

      id = R.id.color_in_loading_pbar;
      // Project view classes such as this one are checked by the same assignment cast. Replacing
      // one in the layout with another class fails here, not at the later use.
      FreeColorColorProgress colorInLoadingPbar = ViewBindings.findChildViewById(rootView, id);
      if (colorInLoadingPbar == null) {
        break missingId;
      }

      id = R.id.color_in_loading_v;
      ConstraintLayout colorInLoadingV = ViewBindings.findChildViewById(rootView, id);
      if (colorInLoadingV == null) {
        break missingId;
      }

      id = R.id.colorin_star_fl;
      FrameLayout colorinStarFl = ViewBindings.findChildViewById(rootView, id);
      if (colorinStarFl == null) {
        break missingId;
      }

      id = R.id.cons_pens;
      ConstraintLayout consPens = ViewBindings.findChildViewById(rootView, id);
      if (consPens == null) {
        break missingId;
      }

      id = R.id.cons_seals;
      ConstraintLayout consSeals = ViewBindings.findChildViewById(rootView, id);
      if (consSeals == null) {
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

      id = R.id.delete_iv;
      AppCompatImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.find_iv;
      AppCompatImageView findIv = ViewBindings.findChildViewById(rootView, id);
      if (findIv == null) {
        break missingId;
      }

      id = R.id.guideView;
      FreeColorUserGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      AppCompatImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.iv_guild;
      AppCompatImageView ivGuild = ViewBindings.findChildViewById(rootView, id);
      if (ivGuild == null) {
        break missingId;
      }

      id = R.id.iv_paint_bucket;
      AppCompatImageView ivPaintBucket = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintBucket == null) {
        break missingId;
      }

      id = R.id.iv_paint_labi;
      AppCompatImageView ivPaintLabi = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintLabi == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark;
      AppCompatImageView ivPaintMark = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintMark == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark_ad;
      AppCompatImageView ivPaintMarkAd = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintMarkAd == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark_fl;
      FrameLayout ivPaintMarkFl = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintMarkFl == null) {
        break missingId;
      }

      id = R.id.iv_paint_pencil;
      AppCompatImageView ivPaintPencil = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintPencil == null) {
        break missingId;
      }

      id = R.id.iv_paint_rainbow;
      AppCompatImageView ivPaintRainbow = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintRainbow == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark;
      AppCompatImageView ivPaintWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintWatermark == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark_ad;
      AppCompatImageView ivPaintWatermarkAd = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintWatermarkAd == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark_fl;
      FrameLayout ivPaintWatermarkFl = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintWatermarkFl == null) {
        break missingId;
      }

      id = R.id.iv_paint_yinzhang;
      AppCompatImageView ivPaintYinzhang = ViewBindings.findChildViewById(rootView, id);
      if (ivPaintYinzhang == null) {
        break missingId;
      }

      id = R.id.iv_sigin_gift;
      AppCompatImageView ivSiginGift = ViewBindings.findChildViewById(rootView, id);
      if (ivSiginGift == null) {
        break missingId;
      }

      id = R.id.pen_size_seekbar;
      // Abkeesmotsucr is taken as it stands. A view of any other class under pen_size_seekbar
      // fails the cast at this assignment.
      Abkeesmotsucr penSizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (penSizeSeekbar == null) {
        break missingId;
      }

      id = R.id.plat;
      // The field name plat differs from the class FreeColorPickerView2. The id searched is
      // R.id.plat.
      FreeColorPickerView2 plat = ViewBindings.findChildViewById(rootView, id);
      if (plat == null) {
        break missingId;
      }

      id = R.id.rv_seals;
      RecyclerView rvSeals = ViewBindings.findChildViewById(rootView, id);
      if (rvSeals == null) {
        break missingId;
      }

      id = R.id.star_progress;
      FreeColorStartCountProgressBar starProgress = ViewBindings.findChildViewById(rootView, id);
      if (starProgress == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.undo_iv;
      AppCompatImageView undoIv = ViewBindings.findChildViewById(rootView, id);
      if (undoIv == null) {
        break missingId;
      }

      // This line is reached only when all thirty-four locals are non-null. The argument order
      // must match the constructor's parameter list, because several neighbouring parameters share
      // a type and a swap would still compile.
      return new Zx633241241Binding((ConstraintLayout) rootView, backIv, bottomBg, colorInGlRl,
          colorInLoadingAuthor, colorInLoadingPbar, colorInLoadingV, colorinStarFl, consPens,
          consSeals, coverIv, coverWallpaperIv, deleteIv, findIv, guideView, ivEraser, ivGuild,
          ivPaintBucket, ivPaintLabi, ivPaintMark, ivPaintMarkAd, ivPaintMarkFl, ivPaintPencil,
          ivPaintRainbow, ivPaintWatermark, ivPaintWatermarkAd, ivPaintWatermarkFl, ivPaintYinzhang,
          ivSiginGift, penSizeSeekbar, plat, rvSeals, starProgress, tvSave, undoIv);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // bottom_bg yields text ending in id/bottom_bg. It throws Resources.NotFoundException for an
    // id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that full name. Callers catching
    // NullPointerException also catch this layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
