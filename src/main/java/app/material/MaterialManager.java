/*
 * Holds a shared list of material entities and tracks per-user progress through them.
 * loadMaterials fills the list from a LanleZoCache group request, flattens it and sorts it by
 * descending sort value. updateColorStatus then marks each entry finished, next-to-colour or
 * pending against the finished-id map, and findSelected picks the first next-to-colour entry. The
 * finished and gold-coin maps are read lazily as JSON from PrefsStore under the user storage key
 * and rewritten whole on each mark call. A group string read at construction, combined with launch
 * days, drives isAdUnlockRequired.
 */
package app.material;

import app.ads.ResultCallback;

import android.text.TextUtils;

import app.lanlezo.LanleZoCache;
import app.task.LaunchStats;
import app.task.PrefsStore;
import app.task.JsonUtils;

import com.sabe.tada.bean.MaterialGroup;
import com.sabe.tada.bean.MaterialEntity;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.ads.ResultCallback;

public class MaterialManager {
    /**
     * Only the entry under this key is taken from the map returned by loadMaterials' request.
     */
    public final int groupId = 737;
    /**
     * loadMaterials clears and refills this same instance, and callers receive it directly, not a
     * copy.
     */
    public List<MaterialEntity> materials;
    /**
     * Both id maps stay null until their getter first runs, then hold decimal id strings as keys.
     */
    public Map<String, Integer> goldCoinMap;
    public Map<String, Integer> colorFinishedMap;
    public String abGroup = "-1";
    /**
     * Null until the matching getter reads PrefsStore, then the last read or set value.
     */
    public Boolean hadShowFirstTip;
    public Boolean hadUnlockAuto;
    public Boolean hadUnlockTip;
    public MaterialEntity selectedMaterial;
    public static MaterialManager instance;

    /**
     * The second null check inside the lock keeps threads that raced past the first check from
     * each constructing an instance.
     */
    public static MaterialManager getInstance() {
        if (instance == null) {
            synchronized (MaterialManager.class) {
                if (instance == null) {
                    instance = new MaterialManager();
                }
            }
        }
        return instance;
    }

    public MaterialManager() {
        initFromConfig();
    }

    /**
     * If Analytics yields the "3" fallback, none of isGroupOne, isGroupTwo or isGroupFour holds
     * outside debug.
     */
    public final void initFromConfig() {
        materials = new ArrayList<>();
        abGroup = Analytics.getString(BaseApp.app(), "isABC", "3");
    }

    /**
     * False only on launch day 1 for groups other than one and two; e.g. group "3" gives false on
     * day 1 and true on day 2.
     */
    public boolean isAdUnlockRequired() {
        return isGroupOne()||isGroupTwo()||LaunchStats.getInstance().getLaunchDays(BaseApp.getActivity())!=1;
    }
    public boolean shouldShowAlternate() {
        return LaunchStats.getInstance().getLaunchDays(BaseApp.getActivity())==1&&isGroupTwo();
    }
    public boolean hasGroupFour() {
        return isGroupFour();
    }

    /**
     * Sorts in place with o2 before o1, so 3, 7, 5 become 7, 5, 3; the sort is stable, so ties
     * keep their incoming order.
     */
    public void sortByPriority(List<MaterialEntity> materialInfoBeanList) {
        if (materialInfoBeanList == null || materialInfoBeanList.isEmpty()) return;
        Collections.sort(materialInfoBeanList, new Comparator<MaterialEntity>() {
            @Override
            public int compare(MaterialEntity o1, MaterialEntity o2) {
                return Integer.compare(o2.sort, o1.sort);
            }
        });
    }

    /**
     * Debug builds, and an empty or "-1" group, count as group one, whereas the group two and four
     * checks return false for those.
     */
    public boolean isGroupOne() {
        if (Analytics.isDebug()) return true;
        if (TextUtils.isEmpty(abGroup) || "-1".equals(abGroup)) {
            return true;
        }
        return "1".equals(abGroup);
    }

    public boolean isGroupTwo() {
        if (TextUtils.isEmpty(abGroup) || "-1".equals(abGroup)) {
            return false;
        }
        return "2".equals(abGroup);
    }

    public boolean isGroupFour() {
        if (TextUtils.isEmpty(abGroup) || "-1".equals(abGroup)) {
            return false;
        }
        return "4".equals(abGroup);
    }

    public static List<MaterialEntity> getMaterialList(MaterialManager manager) {
        return manager.materials;
    }

    // colorStatus: 2 finished, 1 next to colour, 0 otherwise
    public void updateColorStatus() {
        if (materials == null || materials.isEmpty()) return;
        boolean flag = false;
        for (int i = 0, size = materials.size(); i < size; i++) {
            MaterialEntity cur = materials.get(i);
            boolean cur_finsh = isFinished(cur.id);
            if (cur_finsh) {
                cur.colorStatus = 2;
            } else if (i == 0) {
                cur.colorStatus = 1;
                flag = true;
            }
            if (i + 1 >= size) {
                break;
            }
            MaterialEntity next = materials.get(i + 1);
            boolean next_finsh = isFinished(next.id);
            if (cur_finsh && !next_finsh) {
                // In debug with progress recorded, only the first next-to-colour entry gets 1;
                // later entries that follow a finished one get 0.
                if (Analytics.isDebug() && !getColorFinishedMap().isEmpty() && flag) {
                    next.colorStatus = 0;
                } else {
                    next.colorStatus = 1;
                    flag = true;
                }
            } else if (next_finsh) {
                next.colorStatus = 2;
            } else {
                next.colorStatus = 0;
            }
        }
    }

    public final boolean isFinished(int id) {
        return getColorFinishedMap().containsKey(id + "");
    }

    /**
     * Gives the 1-based position within its block of six as a fraction: position 7 gives 1/6, 9
     * gives 3/6, and 6 or 12 give 1. Matching is by id, and an absent entry gives 0.
     */
    public float getProgress(MaterialEntity info) {
        if (info == null || materials == null || materials.isEmpty()) return 0;
        float p = 0;
        for (int i = 0, size = materials.size(); i < size; i++) {
            MaterialEntity cur = materials.get(i);
            if (cur.id == info.id) {
                p = i + 1;
                break;
            }
        }
        if (p > 0) {
            p = p % 6 == 0 ? 1 : p % 6 / 6f;
        }
        return p;
    }

    /**
     * 1-based position matched by id; 0 covers a null entry, an empty list and not found.
     */
    public int getMaterialPosition(MaterialEntity info) {
        if (info == null || materials == null || materials.isEmpty()) return 0;
        int p = -1;
        for (int i = 0; i < materials.size(); i++) {
            if (info.id == materials.get(i).id) {
                p = i;
                break;
            }
        }
        if (p == -1) return 0;
        return p + 1;
    }

    /**
     * A non-empty list is returned synchronously. With a null callback the list is requested
     * again. If the response is null or lacks groupId, the callback never runs.
     */
    public void loadMaterials(final ResultCallback<List<MaterialEntity>> callback) {
        if (materials != null && !materials.isEmpty() && callback != null) {
            callback.onResult(materials);
            return;
        }
        LanleZoCache.getInstance().requestChildGroups(736, new ResultCallback<Map<Integer, ArrayList<MaterialGroup>>>() {
            @Override
            public void onResult(Map<Integer, ArrayList<MaterialGroup>> group) {
                if (group != null && group.containsKey(groupId)) {
                    if (getMaterialList(MaterialManager.this) != null) {
                        // The list is refilled in place, and sorting must precede
                        // updateColorStatus because statuses depend on list order.
                        getMaterialList(MaterialManager.this).clear();
                        List<MaterialGroup> categories = group.get(groupId);
                        List<MaterialEntity> flattenMaterials = flattenMaterials(categories);
                        getMaterialList(MaterialManager.this).addAll(flattenMaterials);
                        sortByPriority(getMaterialList(MaterialManager.this));
                        updateColorStatus();
                    }
                    if (callback!=null&&getMaterialList(MaterialManager.this)!=null){
                        callback.onResult(getMaterialList(MaterialManager.this));
                    }
                }
            }
        });
    }

    /**
     * The callback must be non-null. After a load it fires only when some entry has status 1,
     * whereas a cached list fires it at once, possibly with null.
     */
    public void fetchSelectedMaterial(ResultCallback<MaterialEntity> callback) {
        if (materials == null || materials.isEmpty()) {
            loadMaterials(new ResultCallback<List<MaterialEntity>>() {
                @Override
                public void onResult(List<MaterialEntity> categoryInfoBeanList) {
                    MaterialEntity info = findSelected(categoryInfoBeanList);
                    if (info != null) {
                        callback.onResult(info);
                    }
                }
            });
        } else {
            MaterialEntity selected = findSelected(materials);
            callback.onResult(selected);
        }
    }

    /**
     * Also stores the result in selectedMaterial, setting it to null when no entry matches; a null
     * or empty list leaves selectedMaterial unchanged.
     */
    public MaterialEntity findSelected(List<MaterialEntity> materialInfoBeans) {
        MaterialEntity temp = null;
        if (materialInfoBeans != null && !materialInfoBeans.isEmpty()) {
            for (int i = 0; i < materialInfoBeans.size(); i++) {
                MaterialEntity cur = materialInfoBeans.get(i);
                if (cur != null && cur.colorStatus == 1) {
                    temp = cur;
                    break;
                }
            }
            selectedMaterial = temp;
        }
        return temp;
    }


    /**
     * Concatenates each group's materialInfoDOList in group order and skips null lists; a null or
     * empty input gives an empty new list.
     */
    public List<MaterialEntity> flattenMaterials(List<MaterialGroup> list) {
        List<MaterialEntity> materialList = new ArrayList<>();
        if (list == null || list.isEmpty()) return materialList;
        for (MaterialGroup item : list) {
            if (item.materialInfoDOList != null) {
                materialList.addAll(item.materialInfoDOList);
            }
        }
        return materialList;
    }

    /**
     * An empty stored string yields a new HashMap. Once loaded, the map is reused and mutated by
     * markGoldCoinObtained.
     */
    public Map<String, Integer> getGoldCoinMap() {
        if (goldCoinMap != null) {
            return goldCoinMap;
        }
        String mapJson = PrefsStore.getInstance().getStringFromStore(NumberDataManager.getInstance().getUserStorageKey(), "sp_key_get_gold_coin", "");
        if (!TextUtils.isEmpty(mapJson)) {
            goldCoinMap = JsonUtils.getGson().fromJson(mapJson, new TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            goldCoinMap = new HashMap<>();
        }
        return goldCoinMap;
    }

    public Map<String, Integer> getColorFinishedMap() {
        if (colorFinishedMap != null) {
            return colorFinishedMap;
        }
        String mapJson = PrefsStore.getInstance().getStringFromStore(NumberDataManager.getInstance().getUserStorageKey(), "sp_key_color_finsh", "");
        if (!TextUtils.isEmpty(mapJson)) {
            colorFinishedMap = JsonUtils.getGson().fromJson(mapJson, new TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            colorFinishedMap = new HashMap<>();
        }
        return colorFinishedMap;
    }

    public boolean isGoldCoinObtained(int id) {
        Map<String, Integer> map = getGoldCoinMap();
        return map.containsKey(id + "");
    }
    /**
     * Uses indexOf, so it depends on MaterialEntity equality rather than the id matching used
     * elsewhere; only index 0 gives true.
     */
    public boolean isFirstMaterial(MaterialEntity info) {
        if (info == null || materials == null || materials.isEmpty()) return false;
        int position = materials.indexOf(info);
        if (position == -1) return false;
        return position <= 0;
    }

    /**
     * These flags use PrefsStore without the user storage key that the maps use; a missing value
     * reads as false.
     */
    public boolean getHadShowFirstTip() {
        if (hadShowFirstTip == null) {
            hadShowFirstTip = PrefsStore.getInstance().getBoolean("sp_key_had_show_first_tip", false);
        }
        return hadShowFirstTip;
    }

    public boolean getHadUnlockAuto() {
        if (hadUnlockAuto == null) {
            hadUnlockAuto = PrefsStore.getInstance().getBoolean("sp_key_had_unlock_auto", false);
        }
        return hadUnlockAuto;
    }

    public boolean getHadUnlockTip() {
        if (hadUnlockTip == null) {
            hadUnlockTip = PrefsStore.getInstance().getBoolean("sp_key_had_unlock_tip", false);
        }
        return hadUnlockTip;
    }

    /**
     * Updates the cached map and rewrites it whole as JSON, without recomputing statuses.
     */
    public void markColorFinished(int id) {
        Map<String, Integer> map = getColorFinishedMap();
        map.put(id + "", 1);
        String mapJson = JsonUtils.getGson().toJson(map);
        PrefsStore.getInstance().putStringToStore(NumberDataManager.getInstance().getUserStorageKey(), "sp_key_color_finsh", mapJson);
    }

    public void finishMaterial(MaterialEntity info) {
        if (info == null) {
            return;
        }
        // Recomputing moves status 1 on: with A and B finished, finishing C in A,B,C,D makes D 1.
        markColorFinished(info.id);
        updateColorStatus();
    }

    public void markGoldCoinObtained(int id) {
        Map<String, Integer> map = getGoldCoinMap();
        map.put(id + "", 1);
        String mapJson = JsonUtils.getGson().toJson(map);
        PrefsStore.getInstance().putStringToStore(NumberDataManager.getInstance().getUserStorageKey(), "sp_key_get_gold_coin", mapJson);
    }

    public void setHadShowFirstTip(boolean value) {
        hadShowFirstTip = value;
        PrefsStore.getInstance().putBoolean("sp_key_had_show_first_tip", value);
    }

    public void setHadUnlockAuto(boolean value) {
        hadUnlockAuto = value;
        PrefsStore.getInstance().putBoolean("sp_key_had_unlock_auto", value);
    }

    public void setHadUnlockTip(boolean value) {
        hadUnlockTip = value;
        PrefsStore.getInstance().putBoolean("sp_key_had_unlock_tip", value);
    }
}
