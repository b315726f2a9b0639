/*
 * Keeps one local user's painting progress in a key-value store as Gson JSON. The stored data is a
 * WorkInfo with tip and auto counters and lists of in-progress and finished items, a list of
 * PaintInfo records tracking which items and groups of each paint have been touched, and a
 * MaterialListInfo decale. Getters read each piece from the store on first use and keep it in a
 * public field; mutators change that object and then rewrite the whole record. Records are stored
 * under a key built from the user id, and getUserData creates that id from a random UUID the first
 * time it runs. Paint progress moves group by group: resetPaintInfo seeds group 0, and
 * advanceTouch removes touched items and moves to another untouched group when the current one is
 * empty.
 */
package app.material;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.task.PrefsStore;
import app.task.JsonUtils;

import com.app.newziyou.bean.AreaItem;
import com.google.gson.reflect.TypeToken;
import com.quarevio.aebn.MaterialListInfo;
import com.quarevio.aebn.WorkInfo;
import com.quarevio.aebn.UserInfo;
import com.quarevio.aebn.PaintInfo;
import com.sabe.tada.bean.MaterialEntity;

import app.util.ItemJsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.stats.DownloadStats;

public class NumberDataManager {
    private static final String NUMBER_CREATE_INFO = "NUMBER__CREATE_INFO";
    private static final String NUMBER_PAINT_INFOS = "NUMBER__PAINT_INFOS";
    private static final String NUMBER_LOCAL_USER_INFO = "NUMBER_LOCAL_USER_INFO";
    private static final String USER_DECALE_PARSER_KEY = "SP_KEY_USER_CHUANGGUAN_DECALE";
    private static final String NUMBER_USER_DATA = "NUMBER__USER_DATA";

    public static NumberDataManager instance;
    public MaterialListInfo decale;
    public UserInfo userData;
    public WorkInfo createInfo;
    public ArrayList<PaintInfo> paintInfos;

    /**
     * Creates the shared instance on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static NumberDataManager getInstance() {
        if (instance == null) {
            synchronized (NumberDataManager.class) {
                if (instance == null) {
                    instance = new NumberDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Type 0 adds to tipCount and any other type adds to autoCount; the event reports the amount
     * and the new total, e.g. tipCount 3 with consumeItem(0, 2) gives 5 and reports (201, 2, 5).
     * The whole WorkInfo is then written back.
     */
    public void consumeItem(int type, int count) {
        WorkInfo createInfo = getCreateInfo();
        if (createInfo == null) {
            return;
        }
        if (type == 0) {
            createInfo.tipCount += count;
            DownloadStats.report(201, count, createInfo.tipCount, "useTip", null);
        } else {
            createInfo.autoCount += count;
            DownloadStats.report(202, count, createInfo.autoCount, "useMobang", null);
        }
        PrefsStore prefsStore = PrefsStore.getInstance();
        String userStorageKey = getUserStorageKey();
        prefsStore.putStringToStore(userStorageKey, NUMBER_CREATE_INFO, JsonUtils.getGson().toJson(createInfo));
    }

    /**
     * Finished items act as a set keyed by id, newest first; a duplicate id returns false and
     * nothing is saved.
     */
    public boolean addDone(MaterialEntity touchItem) {
        WorkInfo createInfo = getCreateInfo();
        if (createInfo.dones == null) {
            createInfo.dones = new ArrayList<>();
        }
        if (containsItem(createInfo.dones, touchItem)) {
            return false;
        }
        createInfo.dones.add(0, touchItem);
        saveCreateInfo();
        return true;
    }

    /**
     * Returns -1 when the item is already first, 0 when an entry with its id was moved to the
     * front, and 1 when it was newly added at the front. The first check uses indexOf, which
     * compares with equals rather than by id.
     */
    public int addOrMoveIng(MaterialEntity touchItem) {
        WorkInfo createInfo = getCreateInfo();
        if (createInfo.ings == null) {
            createInfo.ings = new ArrayList<>();
        }
        if (containsItem(createInfo.ings, touchItem)) {
            if (createInfo.ings.indexOf(touchItem) == 0) {
                return -1;
            }
            // Finds the stored entry with the same id so it can be dropped; the caller's object
            // then takes its place at the front.
            MaterialEntity touchDrawItem = null;
            Iterator it = createInfo.ings.iterator();
            while (true) {
                if (it.hasNext()) {
                    MaterialEntity next = (MaterialEntity) it.next();
                    if (next.id == touchItem.id) {
                        touchDrawItem = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (touchDrawItem != null) {
                createInfo.ings.remove(touchDrawItem);
            }
            createInfo.ings.add(0, touchItem);
            saveCreateInfo();
            return 0;
        }
        createInfo.ings.add(0, touchItem);
        saveCreateInfo();
        return 1;
    }

    /**
     * Adds touchedId at most once; nothing is saved here, so the caller must call savePaintInfos,
     * as advanceTouch does. A record for paintId must already exist.
     */
    public PaintInfo addTouchedId(int paintId, int touchedId) {
        PaintInfo paintInfo = findPaintInfo(paintId);
        if (paintInfo.touchedIds == null) {
            paintInfo.touchedIds = new ArrayList<>();
        }
        if (paintInfo.touchedIds.contains(touchedId)) {
            return paintInfo;
        }
        paintInfo.touchedIds.add(touchedId);
        return paintInfo;
    }

    /**
     * Re-seeds the paint at group 0 and saves; when no record exists it returns null and writes
     * nothing.
     */
    public PaintInfo resetPaint(int paintId) {
        PaintInfo paintInfo = findPaintInfo(paintId);
        if (paintInfo != null) {
            resetPaintInfo(paintInfo);
            savePaintInfos();
        }
        return paintInfo;
    }

    /**
     * Matches on the id field only, so different objects with the same id count as the same item.
     */
    public boolean containsItem(List<MaterialEntity> items, MaterialEntity item) {
        for (MaterialEntity downloadItem : items) {
            if (downloadItem.id == item.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The new record is seeded like a reset but is not added to the cached list or saved here.
     */
    public PaintInfo createPaintInfo(int paintId) {
        PaintInfo paintInfo = new PaintInfo();
        paintInfo.paintId = paintId;
        return resetPaintInfo(paintInfo);
    }

    /**
     * On first call an existing stored JSON is parsed; if there is none, a zeroed WorkInfo with
     * empty lists is created and stored at once.
     */
    public WorkInfo getCreateInfo() {
        if (createInfo != null) {
            return createInfo;
        }
        createInfo = new WorkInfo();
        String json = PrefsStore.getInstance().getStringFromStore(getUserStorageKey(), NUMBER_CREATE_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            createInfo = (WorkInfo) JsonUtils.getGson().fromJson(json, new TypeToken<WorkInfo>() {
            }.getType());
        } else {
            createInfo.tipCount = 0;
            createInfo.autoCount = 0;
            createInfo.ings = new ArrayList<>();
            createInfo.dones = new ArrayList<>();
            PrefsStore.getInstance().putStringToStore(getUserStorageKey(), NUMBER_CREATE_INFO, JsonUtils.getGson().toJson(createInfo));
        }
        return createInfo;
    }

    @Nullable
    public PaintInfo findPaintInfo(int paintId) {
        // Linear search of the cached list; returns null when no record has this paintId.
        for (PaintInfo paintInfo : getPaintInfos()) {
            if (paintInfo.paintId == paintId) {
                return paintInfo;
            }
        }
        return null;
    }

    /**
     * Returns an empty list when nothing is stored. Records added to this list are persisted by
     * the next savePaintInfos, since that method writes this same list.
     */
    public ArrayList<PaintInfo> getPaintInfos() {
        if (paintInfos != null) {
            return paintInfos;
        }
        paintInfos = new ArrayList<>();
        String json = PrefsStore.getInstance().getStringFromStore(getUserStorageKey(), NUMBER_PAINT_INFOS, "");
        if (!TextUtils.isEmpty(json)) {
            paintInfos = (ArrayList) JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<PaintInfo>>() {
            }.getType());
        }
        return paintInfos;
    }

    /**
     * Prefix plus user id, e.g. user id "abc" gives "NUMBER_LOCAL_USER_INFOabc"; calling this may
     * create and store the user record.
     */
    public String getUserStorageKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(NUMBER_LOCAL_USER_INFO);
        sb.append(getUserData().getUserId());
        return sb.toString();
    }

    /**
     * Parsed with ItemJsonParser's Gson rather than JsonUtils. While nothing is stored the field
     * stays null, so the store is read again on every call.
     */
    public MaterialListInfo getDecale() {
        if (decale == null) {
            String json = PrefsStore.getInstance().getStringFromStore(getUserStorageKey(), USER_DECALE_PARSER_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                decale = (MaterialListInfo) ItemJsonParser.getGson().fromJson(json, MaterialListInfo.class);
            }
        }
        return decale;
    }

    /**
     * Stored under a fixed global key instead of the per-user store, because the per-user key is
     * built from this record's id.
     */
    public UserInfo getUserData() {
        if (userData != null) {
            return userData;
        }
        userData = new UserInfo();
        String json = PrefsStore.getInstance().getString(NUMBER_USER_DATA, "");
        if (!TextUtils.isEmpty(json)) {
            userData = (UserInfo) JsonUtils.getGson().fromJson(json, new TypeToken<UserInfo>() {
            }.getType());
        } else {
            userData = new UserInfo(UUID.randomUUID().toString());
            PrefsStore.getInstance().putString(NUMBER_USER_DATA, JsonUtils.getGson().toJson(userData));
        }
        return userData;
    }

    /**
     * A null argument is ignored, so it cannot clear the cached decale; use clearDecale for that.
     */
    public void setDecale(MaterialListInfo decale) {
        if (decale == null) {
            return;
        }
        this.decale = decale;
        saveDecale();
    }

    // Marks the item as touched; once the current group has no items left, moves on to the next untouched group.
    public int advanceTouch(List<AreaItem> items, int paintId, int itemId) {
        addTouchedId(paintId, itemId);
        // Takes itemId out of the current group's pending list; a null list is replaced with an
        // empty one.
        PaintInfo paintInfo = removeNextTouchItem(paintId, itemId);
        ArrayList<Integer> nextTouchItemIds = paintInfo.nextTouchItemIds;
        int touchedCount = 0;
        // After removeNextTouchItem the list is never null, so an empty list means the current
        // group is finished and is recorded as touched.
        if (nextTouchItemIds != null && nextTouchItemIds.isEmpty()) {
            if (paintInfo.touchedGroupIds == null) {
                paintInfo.touchedGroupIds = new ArrayList<>();
            }
            paintInfo.touchedGroupIds.add(Integer.valueOf(paintInfo.nextTouchGroupId));
            // With at most one untouched group left, that group was the last one; it is removed
            // and -1 marks the paint as complete.
            if (paintInfo.unTouchGroupIds.size() == 1 || paintInfo.unTouchGroupIds.size() == 0) {
                if (paintInfo.unTouchGroupIds.size() == 1) {
                    // Integer.valueOf selects remove(Object), so a group id is removed rather than
                    // the entry at that index.
                    paintInfo.unTouchGroupIds.remove(Integer.valueOf(paintInfo.nextTouchGroupId));
                }
                paintInfo.nextTouchGroupId = -1;
            } else {
                ArrayList<Integer> unTouchGroupIds = paintInfo.unTouchGroupIds;
                // If the current group is last in the untouched list, wrap to the first remaining
                // one, e.g. [0, 2, 5] with current 5 becomes [0, 2] with next 0.
                if (unTouchGroupIds.get(unTouchGroupIds.size() - 1).intValue() == paintInfo.nextTouchGroupId) {
                    paintInfo.unTouchGroupIds.remove(Integer.valueOf(paintInfo.nextTouchGroupId));
                    paintInfo.nextTouchGroupId = paintInfo.unTouchGroupIds.get(0).intValue();
                } else {
                    // Otherwise take the group after the current one before removing it, e.g. [0,
                    // 2, 5] with current 2 becomes [0, 5] with next 5.
                    int indexOf = paintInfo.unTouchGroupIds.indexOf(Integer.valueOf(paintInfo.nextTouchGroupId));
                    int intValue = paintInfo.unTouchGroupIds.get(indexOf + 1).intValue();
                    paintInfo.unTouchGroupIds.remove(Integer.valueOf(paintInfo.nextTouchGroupId));
                    paintInfo.nextTouchGroupId = intValue;
                }
                // Loads the new group's items minus those already touched; if all of them are
                // touched the list is empty, and the group only advances on the next call.
                paintInfo.nextTouchItemIds = OfflineMapManager.getInstance().getGroupItemsExcluding(paintId, paintInfo.touchedIds, paintInfo.nextTouchGroupId);
            }
        }
        // A finished paint reports full progress; otherwise progress is touched count over all
        // items, e.g. 30 of 120 gives 0.25.
        if (paintInfo.nextTouchGroupId == -1) {
            paintInfo.progress = 1.0f;
        } else {
            ArrayList<Integer> touchedIds = paintInfo.touchedIds;
            if (touchedIds != null) {
                touchedCount = touchedIds.size();
            }
            paintInfo.progress = touchedCount / (items.size() * 1.0f);
        }
        savePaintInfos();
        // Returns the group now in progress, or -1 when every group is done.
        return paintInfo.nextTouchGroupId;
    }

    /**
     * Removes the first entry with the same id and saves; an absent id leaves the list unchanged
     * and writes nothing.
     */
    public void removeDone(MaterialEntity item) {
        WorkInfo createInfo = getCreateInfo();
        if (createInfo.dones == null) {
            createInfo.dones = new ArrayList<>();
        }
        if (containsItem(createInfo.dones, item)) {
            MaterialEntity touchDrawItem = null;
            Iterator it = createInfo.dones.iterator();
            while (true) {
                if (it.hasNext()) {
                    MaterialEntity candidate = (MaterialEntity) it.next();
                    if (candidate.id == item.id) {
                        touchDrawItem = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (touchDrawItem != null) {
                createInfo.dones.remove(touchDrawItem);
                saveCreateInfo();
            }
        }
    }

    /**
     * Returns true whenever an entry with the item's id was present and removed, and false without
     * saving otherwise.
     */
    public boolean removeIng(MaterialEntity item) {
        WorkInfo createInfo = getCreateInfo();
        if (createInfo.ings == null) {
            createInfo.ings = new ArrayList<>();
        }
        if (containsItem(createInfo.ings, item)) {
            MaterialEntity touchDrawItem = null;
            Iterator it = createInfo.ings.iterator();
            while (true) {
                if (it.hasNext()) {
                    MaterialEntity candidate = (MaterialEntity) it.next();
                    if (candidate.id == item.id) {
                        touchDrawItem = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (touchDrawItem != null) {
                createInfo.ings.remove(touchDrawItem);
                saveCreateInfo();
            }
            return true;
        }
        return false;
    }

    public PaintInfo removeNextTouchItem(int paintId, int touchedId) {
        PaintInfo paintInfo = findPaintInfo(paintId);
        ArrayList<Integer> nextTouchItemIds = paintInfo.nextTouchItemIds;
        if (nextTouchItemIds == null) {
            paintInfo.nextTouchItemIds = new ArrayList<>();
        } else {
            // Boxing selects remove(Object), so the touched id is removed by value and not used as
            // an index.
            nextTouchItemIds.remove(Integer.valueOf(touchedId));
        }
        return paintInfo;
    }

    /**
     * Empties the entity and matrix lists but keeps the decale object itself, then saves it.
     */
    public void clearDecale() {
        MaterialListInfo decale = getDecale();
        if (decale == null) {
            return;
        }
        decale.setMaterialEntities(null);
        decale.setMatrixs(null);
        saveDecale();
    }

    /**
     * Clears touches and starts again at group 0, with every group index from OfflineMapManager
     * marked untouched. The null exclusion list loads all of group 0's items. Nothing is saved
     * here.
     */
    public PaintInfo resetPaintInfo(PaintInfo paintInfo) {
        paintInfo.progress = 0.0f;
        paintInfo.touchedIds = new ArrayList<>();
        paintInfo.touchedGroupIds = new ArrayList<>();
        paintInfo.unTouchGroupIds = OfflineMapManager.getInstance().getGroupIndices(paintInfo.paintId);
        paintInfo.nextTouchGroupId = 0;
        paintInfo.nextTouchItemIds = OfflineMapManager.getInstance().getGroupItemsExcluding(paintInfo.paintId, null, paintInfo.nextTouchGroupId);
        return paintInfo;
    }

    /**
     * Writes only when a decale exists in memory or in the store.
     */
    public void saveDecale() {
        MaterialListInfo decale = getDecale();
        if (decale == null) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.getInstance();
        String userStorageKey = getUserStorageKey();
        prefsStore.putStringToStore(userStorageKey, USER_DECALE_PARSER_KEY, ItemJsonParser.getGson().toJson(decale));
    }

    /**
     * Jumps straight to groupId, loading its items minus those already touched, and saves. The
     * untouched and touched group lists are not changed.
     */
    public PaintInfo setNextTouchGroup(int paintId, int groupId) {
        PaintInfo paintInfo = findPaintInfo(paintId);
        paintInfo.nextTouchGroupId = groupId;
        paintInfo.nextTouchItemIds = OfflineMapManager.getInstance().getGroupItemsExcluding(paintId, paintInfo.touchedIds, groupId);
        savePaintInfos();
        return paintInfo;
    }

    /**
     * Rewrites the whole WorkInfo under the current user's key.
     */
    public void saveCreateInfo() {
        WorkInfo createInfo = getCreateInfo();
        PrefsStore.getInstance().putStringToStore(getUserStorageKey(), NUMBER_CREATE_INFO, JsonUtils.getGson().toJson(createInfo));
    }

    /**
     * Rewrites the full cached list of paint records, including ones that were only changed in
     * memory.
     */
    public void savePaintInfos() {
        ArrayList<PaintInfo> paintInfos = getPaintInfos();
        PrefsStore.getInstance().putStringToStore(getUserStorageKey(), NUMBER_PAINT_INFOS, JsonUtils.getGson().toJson(paintInfos));
    }
}
