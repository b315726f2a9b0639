/*
 * Carries a picture, its DrawRecord and display flags. The guide flag is not a field but one
 * app-wide PrefsStore value, so every instance reads and writes the same key.
 */
package app.page;

import app.task.PrefsStore;
import app.util.UiHelper;

import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 完成页数据
 */
public class PageState {

    public MaterialEntity picture;
    public DrawRecord work;
    public boolean showStarMark;
    public boolean fromLibrary;
    public boolean wallpaperMode;

    public PageState(MaterialEntity picture, DrawRecord work, boolean showStarMark, boolean fromLibrary) {
        this.picture = picture;
        this.work = work;
        this.showStarMark = showStarMark;
        this.fromLibrary = fromLibrary;
        // Derived once here, so reassigning picture later does not update it.
        this.wallpaperMode = UiHelper.isWallpaper(picture);
    }

    public boolean isGuideShown() {
        return PrefsStore.getInstance().getBoolean("SP_KEY_FINISH_GUILD", false);
    }

    public void setGuideShown(boolean shown) {
        PrefsStore.getInstance().putBoolean("SP_KEY_FINISH_GUILD", shown);
    }
}
