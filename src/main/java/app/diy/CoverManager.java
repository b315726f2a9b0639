/*
 * Keeps two cover views, one for wallpaper pictures and one for the rest, and routes decal, frame
 * and clearing calls to whichever matches the picture. findViews must run first, since it resolves
 * the views and the title and home views every other method reads. onPanelStateChanged then sets
 * touch interception, frame visibility and the cover's top anchor for the panel state.
 */
package app.diy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.UiHelper;
import app.util.ViewAnimations;

import com.app.newziyou.R;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.DecalStickerView;
import com.app.newziyou.views.DraggableItemView;
import com.sabe.tada.bean.MaterialEntity;

import java.util.List;

/**
 * 记录当前封面的状态
 * 加载封面，设置封面
 */
public class CoverManager {
    public DraggableItemView coverView, wallpaperCoverView;
    public boolean useWallpaper;
    /**
     * Set only by bindDecal and returned by getCallback.
     */
    public DecalInfo callback;

    public void loadDecal(MaterialEntity picture, DrawRecord progress, DecalInfo decalInfo) {
        // UiHelper.isWallpaper picks the target view on each call, independent of the useWallpaper
        // value set in showCover.
        if (UiHelper.isWallpaper(picture)) {
            this.wallpaperCoverView.bindDecal(picture, progress, decalInfo);
        } else {
            this.coverView.bindDecal(picture, progress, decalInfo);
        }
    }

    public void setDecalEnabled(boolean enable) {
        // Applies to both views so a later switch between them keeps the same setting.
        this.coverView.setDecalEnabled(enable);
        this.wallpaperCoverView.setDecalEnabled(enable);
    }

    public void bindDecal(MaterialEntity picture, DrawRecord progress, DecalInfo callback) {
        this.callback = callback;
        if (UiHelper.isWallpaper(picture)) {
            this.wallpaperCoverView.loadFlame(picture, callback);
        } else {
            this.coverView.loadFlame(picture, callback);
        }
    }

    // 根据面板状态将封面顶部约束调整为 titleView 或者 homeIcon
    public final void adjustTopConstraint(DraggableItemView view, int panelState) {
        ConstraintLayout.LayoutParams cvl = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Example: state 0 or 3 hangs the cover under the title; states 1 and 2 hang it under the
        // home icon.
        if (panelState == 0 || panelState == 3) {
            cvl.topToBottom = this.titleView.getId();
        } else {
            cvl.topToBottom = this.homeIcon.getId();
        }
        view.setLayoutParams(cvl);
    }

    // 面板状态变化时，显示/隐藏装饰控件，触摸事件的控制
    public void onPanelStateChanged(int panelState) {
        // Only state 1 keeps user transforms and passes touches through; every other state resets
        // both views and intercepts touch.
        if (panelState != 1) {  // 回到其他页面时清空状态
            this.coverView.resetTransform();
            this.wallpaperCoverView.resetTransform();
        }
        this.coverView.setInterruptTouch(panelState != 1);
        this.wallpaperCoverView.setInterruptTouch(panelState != 1);
        // Visibility, not useWallpaper, chooses which view's frame to toggle: states 0 and 1 hide
        // it, 2 and above show it; if neither view is visible nothing changes.
        if (this.wallpaperCoverView.getVisibility() == View.VISIBLE) {
            if (panelState < 2) {
                this.wallpaperCoverView.hideFlame();
            } else {
                this.wallpaperCoverView.showFlame();
            }
        } else if (this.coverView.getVisibility() == View.VISIBLE) {
            if (panelState < 2) {
                this.coverView.hideFlame();
            } else {
                this.coverView.showFlame();
            }
        }
        // The constraint uses useWallpaper, so it follows the view chosen by the last showCover.
        if (this.useWallpaper) {
            adjustTopConstraint(this.wallpaperCoverView, panelState);
        } else {
            adjustTopConstraint(this.coverView, panelState);
        }
    }

    public ColorSaveInfo getCurrentInfo(MaterialEntity picture) {
        if (UiHelper.isWallpaper(picture)) {
            return this.wallpaperCoverView.getUserDecal();
        }
        return this.coverView.getUserDecal();
    }

    public DecalInfo getCallback() {
        return this.callback;
    }

    public List<DecalStickerView.DecalItem> getDecalList(MaterialEntity picture) {
        if (UiHelper.isWallpaper(picture)) {
            return this.wallpaperCoverView.getDecalData();
        }
        return this.coverView.getDecalData();
    }

    public void findViews(View rootView) {
        this.coverView = rootView.findViewById(R.id.cover_iv);
        // Both views start invisible until showCover fades one in.
        this.coverView.setVisibility(View.INVISIBLE);
        this.wallpaperCoverView = rootView.findViewById(R.id.cover_wallpaper_iv);
        this.wallpaperCoverView.setVisibility(View.INVISIBLE);
        this.homeIcon = rootView.findViewById(R.id.iv_home);
        this.titleView = rootView.findViewById(R.id.tv_title);
    }

    public void showCover(MaterialEntity picture, DrawRecord progress) {
        this.useWallpaper = UiHelper.isWallpaper(picture);
        if (this.useWallpaper) {
            ViewAnimations.fadeIn(this.wallpaperCoverView);
            this.wallpaperCoverView.setVisibility(View.VISIBLE);
            // Binds without decal data or callback; the other view is hidden so only one cover
            // shows.
            this.wallpaperCoverView.bindWithDecal(picture, progress, null, null, false);
            this.coverView.setVisibility(View.INVISIBLE);
        } else {
            ViewAnimations.fadeIn(this.coverView);
            this.coverView.setVisibility(View.VISIBLE);
            this.coverView.bindWithDecal(picture, progress, null, null, false);
            this.wallpaperCoverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Filled by findViews and read by adjustTopConstraint as the two possible top anchors.
     */
    public TextView titleView;
    public ImageView homeIcon;

    public void stopCover() {
        // In wallpaper mode with that view present, only the wallpaper view is cleared; otherwise
        // the regular cover view is.
        if (this.useWallpaper) {
            if (this.wallpaperCoverView != null) {
                this.wallpaperCoverView.clearDecals();
                return;
            }
        }
        this.coverView.clearDecals();
    }
}
