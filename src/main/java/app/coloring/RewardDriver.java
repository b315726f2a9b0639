/*
 * Drives a timed playback that walks through the level's next areas to touch, passing each new
 * area and a smoothed progress fraction to a Listener. The constructor caps the number of steps by
 * the count of areas not yet touched, read from the offline map. start posts a self-rescheduling
 * tick on the given Handler every tickDelay ms. Once elapsed reaches stepThreshold, the tick takes
 * the next area through takeNextItem and findNextItem; on the ticks in between it interpolates
 * progress. When no area comes back, the listener is told it finished and reset clears the
 * counters so start can run again.
 */
package app.coloring;

import android.os.Handler;

import app.game.Paths;
import app.material.OfflineMapManager;

import com.app.newziyou.bean.AreaItem;
import com.quarevio.aebn.PaintInfo;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

public class RewardDriver {

    // 配置
    public int stepThreshold;
    /**
     * Stays 2000 when touched ids or areas are missing; otherwise it is capped at the untouched
     * count, e.g. 500 areas with 120 touched gives 380.
     */
    public int maxCount;
    public long tickDelay;

    public final PaintInfo touchInfo;
    public final MaterialEntity levelInfo;

    public int elapsed = 0;
    public int count = 0;
    public boolean running = false;

    public Listener listener;

    /**
     * -1 means no group has been seen yet; findNextItem compares against it to stop when the next
     * target moves to another group.
     */
    public int lastGroupId = -1;

    public AreaItem currentItem;

    public float progress;

    public interface Listener {
        void onStart();

        void onProgress(AreaItem currentItem, float progress);

        void onFinish();
    }

    public RewardDriver(PaintInfo touchInfo, MaterialEntity levelInfo) {
        this.touchInfo = touchInfo;
        this.levelInfo = levelInfo;

        this.stepThreshold = 40;
        this.maxCount = 2000;
        this.tickDelay = 20;
        this.count = 0;


        // 计算总数
        ArrayList<Integer> ids = touchInfo.touchedIds;
        String areaMeta = Paths.getNumberSourcePath(levelInfo.id);
        List<AreaItem> areas = OfflineMapManager.getInstance().getAreas(levelInfo.id, areaMeta);
        if (ids == null || ids.isEmpty() || areas == null || areas.isEmpty()) {
            return;
        }
        // If touched ids outnumber areas this is zero or negative, so the first takeNextItem
        // returns null and playback finishes at once.
        this.maxCount = Math.min(areas.size() - ids.size(), this.maxCount);
    }

    public final AreaItem findNextItem() {
        ArrayList<Integer> nextIds = touchInfo.nextTouchItemIds;
        if (nextIds == null || nextIds.isEmpty()) return null;

        String areaMeta = Paths.getNumberSourcePath(levelInfo.id);
        // Only the first pending id is looked up, so each step yields a single area.
        Integer id = touchInfo.nextTouchItemIds.get(0);
        int nextGroupId = touchInfo.nextTouchGroupId;

        // A group change ends the run: the new id is stored and null returned, so the tick calls
        // onFinish. reset leaves lastGroupId alone, so the next start already has that group
        // recorded unless resetGroup is called.
        if (lastGroupId != -1 && lastGroupId != nextGroupId) {
            lastGroupId = nextGroupId;
            return null;
        }

        lastGroupId = nextGroupId;
        return OfflineMapManager.getInstance().findArea(levelInfo.id, id, areaMeta);
    }

    public AreaItem takeNextItem() {
        if (count >= maxCount) return null;
        AreaItem item = findNextItem();
        if (item != null) {
            // count grows only when the item is a different object from currentItem, so looking up
            // the same reported object again does not use up the budget.
            if (item != currentItem) count++;
            return item;
        }
        return null;
    }

    public void resetGroup() {
        lastGroupId = -1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(Handler handler) {
        // A start while already running is ignored, which keeps a single tick chain on the
        // handler.
        if (running) return;
        running = true;
        if (listener != null) listener.onStart();

        Runnable tick = new Runnable() {
            @Override
            public void run() {

                // 累加时间
                elapsed += tickDelay;

                // 达到触发点
                if (elapsed >= stepThreshold) {
                    elapsed = 0;
                    AreaItem nextItem = takeNextItem();
                    if (nextItem == null) {
                        // 全部播完
                        if (listener != null) listener.onFinish();
                        // Returning without reposting ends the loop; removeCallbacks also drops
                        // any pending copy.
                        handler.removeCallbacks(this);
                        reset();
                        return;
                    }

                    if (listener != null) {
                        // A new area is judged by its x,y position, whereas count uses object
                        // identity, so a different object at the same position is counted but not
                        // reported.
                        if (currentItem == null || currentItem.x != nextItem.x || currentItem.y != nextItem.y) {
                            // 有新区域
                            listener.onProgress(nextItem, progress);
                            currentItem = nextItem;
                        }
                    }
                } else {
                    // 更新 progress
                    progress = count / (maxCount * 1.0f);
                    progress += (elapsed / (stepThreshold * 1.0f)) / ((float) maxCount);
                }

                handler.postDelayed(this, tickDelay);
            }
        };

        handler.postDelayed(tick, tickDelay);
    }

    public void reset() {
        count = 0;
        elapsed = 0;
        progress = 0;
        running = false;
    }
}
