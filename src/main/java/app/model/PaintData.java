/*
 * Holds the picture being painted with its DrawRecord and measures painting time in whole seconds.
 * reset starts the timer, pause folds elapsed time into totalPlayTime and stops it, and stop also
 * saves all draw records. As a PenConfig it supplies the brush mode from a stored sign state, and
 * seal shapes listed from the app assets.
 */
package app.model;

import android.text.TextUtils;

import app.ads.ResultCallback;
import app.assets.FreeColorStore;
import app.assets.PatternLoader;
import app.assets.PlaybackController;
import app.pen.PenConfig;
import app.task.ThreadPool;

import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.SealShapeInfo;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 绘画页数据：图片、作品记录、绘画计时
 */
public class PaintData implements PenConfig {

    public MaterialEntity picture;
    public DrawRecord progress;
    public boolean animated;
    public long startTime;

    public PaintData(MaterialEntity picture, DrawRecord progress) {
        this.picture = picture;
        this.progress = progress;
    }

    /** 准备图案目录（内置 zip 或下载，解密解压），回调是否成功 */
    public void checkUnlock(ResultCallback<Boolean> callback) {
        // Succeeds when the resolved directory is neither null nor empty.
        PatternLoader.getInstance().resolvePath(BaseApp.app(), picture.materialName, picture.id, picture.sourceUrl,
                dir -> callback.onResult(!TextUtils.isEmpty(dir)));
    }

    public void reset() {
        startTime = System.currentTimeMillis();
        animated = true;
    }

    public void pause() {
        progress.totalPlayTime = getCompletedCount();
        // Zeroing startTime stops the clock, so a second pause adds nothing.
        startTime = 0;
    }

    public void stop() {
        pause();
        FreeColorStore.getInstance().saveDrawRecords();
    }

    /** 本作品累计绘画时长（秒） */
    public int getCompletedCount() {
        // Saved seconds plus whole seconds since startTime: 120 saved and 45.9 s running give 165.
        return progress.totalPlayTime + (startTime > 0 ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0);
    }

    @Override
    public int getBrushMode() {
        int state = PlaybackController.getInstance().getSignState("rabinbow_brush");
        // State 3 maps to 0; every other value passes through.
        return state == 3 ? 0 : state;
    }

    @Override
    public void loadShapes(ResultCallback<ArrayList<SealShapeInfo>> callback) {
        ThreadPool.getInstance().execute(() -> {
            ArrayList<SealShapeInfo> list = new ArrayList<>();
            try {
                for (String name : BaseApp.app().getAssets().list("seals")) {
                    SealShapeInfo info = new SealShapeInfo();
                    info.sealShapePath = "seals/" + name;
                    info.sealSmallIconePath = "file:///android_asset/seals/" + name;
                    list.add(info);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on the pool thread; after an IOException it receives the shapes listed so far,
            // possibly none.
            callback.onResult(list);
        });
    }
}
