/*
 * Caches coloring-gallery groups fetched through LanleZoRepository and keeps three lookup maps
 * over them: parent ID to child group list, material ID to its group, and group ID to group.
 * requestChildGroups stores each parent's child list in childGroupsByParent and passes it to
 * indexGroups, which fills the other two maps, parses each group's extendJson into extendEntity
 * and, for app group 736, parses material reward lists. fetchDefaultGroups, loadMaterials and
 * loadGroups wrap repository calls and return results through ResultCallback, mostly posted to the
 * UI thread. Map entries are overwritten by key but the maps are not cleared between requests, so
 * lookups return null until the relevant groups have been indexed.
 */
package app.lanlezo;

import android.text.TextUtils;

import app.task.JsonUtils;
import app.task.LaunchStats;
import app.util.BackgroundResolver;
import app.util.UiHelper;

import com.sabe.tada.bean.GroupExtend;
import com.sabe.tada.bean.MaterialGroup;
import com.sabe.tada.bean.MaterialEntity;
import com.sabe.tada.bean.ParentGroup;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;
import com.quarevio.aebn.RewardInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.ResultCallback;

/**
 * 涂色图库缓存管理器
 */
public class LanleZoCache {
    /**
     * Lazily created singleton kept in a public static field.
     */
    public static LanleZoCache instance;

    /**
     * Top-level group list filled by loadGroups; an empty list is treated as not yet loaded.
     */
    public ArrayList<MaterialGroup> groups = new ArrayList<>();
    // 子图库映射：父ID -> 子图库列表
    public Map<Integer, ArrayList<MaterialGroup>> childGroupsByParent = new HashMap<>();
    // 素材到图库的映射：素材ID -> 图库
    public Map<Integer, MaterialGroup> groupByMaterialId = new HashMap<>();
    // 图库ID索引：群组ID -> 图库对象（用于快速查找）
    public Map<Integer, MaterialGroup> groupById = new HashMap<>();

    /**
     * The outer check skips locking once the instance exists; the inner check under the class lock
     * stops two threads that both saw null from each constructing one.
     */
    public static LanleZoCache getInstance() {
        if (instance == null) {
            synchronized (LanleZoCache.class) {
                if (instance == null) {
                    instance = new LanleZoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 建立群组和素材的索引映射
     */
    public final void indexGroups(int appGroupId, ArrayList<MaterialGroup> groupList) {
        // A null list is ignored and null groups inside it are skipped, so they get no map
        // entries.
        if (groupList == null) return;
        for (MaterialGroup group : groupList) {
            if (group == null) continue;

            if (group.materialInfoDOList != null) {
                for (MaterialEntity lanleZo : group.materialInfoDOList) {
                    // 736 分组的素材需解析奖励信息
                    if (appGroupId == 736) {
                        // Reward parsing runs only when appGroupId is 736; for other app groups
                        // rewardList is left as it was.
                        parseMaterialRewards(lanleZo);
                    }
                    // 建立 素材 -> 图库 的映射
                    groupByMaterialId.put(lanleZo.id, group);
                    // groupById is written inside the material loop, so a group whose
                    // materialInfoDOList is null or empty never lands in groupById, although its
                    // extendJson is still parsed below. If two groups contain the same material
                    // ID, the later group wins in groupByMaterialId.
                    groupById.put(group.id, group);
                }
            }
            // 解析扩展字段
            String extend = group.extendJson;
            if (!TextUtils.isEmpty(extend)) {
                // A malformed extendJson only prints the stack trace; extendEntity keeps its
                // previous value and the loop moves on to the next group.
                try {
                    group.extendEntity = JsonUtils.getGson().fromJson(extend, GroupExtend.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求并缓存子图库映射
     */
    public final void requestGroupMap(final ResultCallback<Map<Integer, ArrayList<MaterialGroup>>> callback) {
        // The child-group map is requested for app group 426.
        requestChildGroups(426, callback);
    }

    public void requestChildGroups(final int appGroupId, final ResultCallback<Map<Integer, ArrayList<MaterialGroup>>> callback) {
        LanleZoRepository.getInstance().loadFoundGroups(appGroupId, true,
                new ResultCallback<ArrayList<ParentGroup>>() {
                    @Override
                    public void onResult(ArrayList<ParentGroup> groupList) {
                        // Each parent's child list replaces any earlier list stored under that
                        // parent ID, even with null. A null or empty response leaves the maps
                        // unchanged, but the callback still fires with the accumulated map.
                        if (groupList != null && !groupList.isEmpty()) {
                            for (ParentGroup group : groupList) {
                                ArrayList<MaterialGroup> childGroups = group.lanleZoChildrenGroupDTOList;
                                childGroupsByParent.put(group.id, childGroups);
                                LanleZoCache.this.indexGroups(appGroupId, childGroups);
                            }
                        }
                        if (callback != null) {
                            // The callback receives the live childGroupsByParent map, not a copy,
                            // on whatever thread the repository delivers its result.
                            callback.onResult(childGroupsByParent);
                        }
                    }
                });
    }

    /**
     * 获取父图库 523 下的子图库列表
     */
    public void fetchDefaultGroups(final ResultCallback<ArrayList<MaterialGroup>> callback) {
        Integer id = 523;
        // With a cached entry for parent 523 the callback runs synchronously on the caller's
        // thread; otherwise the map is fetched and the list is posted to the UI thread.
        // containsKey is true even for a stored null, so a null list can come from the cache.
        if (childGroupsByParent.containsKey(id)) {
            if (callback != null) {
                callback.onResult(childGroupsByParent.get(id));
            }
        } else {
            requestGroupMap(new ResultCallback<Map<Integer, ArrayList<MaterialGroup>>>() {
                @Override
                public void onResult(Map<Integer, ArrayList<MaterialGroup>> result) {
                    // The lookup runs on the repository's callback thread before posting; the list
                    // is null if the response held no parent 523.
                    final ArrayList<MaterialGroup> list = result.get(523);
                    UiHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取群组的显示名称（本地化）
     */
    public String getGroupDisplayName(MaterialGroup group) {
        // Returns an empty string for a null group. When groupNameLanguageKey is set and
        // BackgroundResolver.getResId maps it to a non-zero ID, that localized string wins;
        // otherwise the raw groupName is returned.
        if (group == null) return "";
        String groupName = group.groupName;
        GroupExtend extend = group.extendEntity;
        if (extend != null) {
            String nameKey = extend.groupNameLanguageKey;
            if (!TextUtils.isEmpty(nameKey)) {
                int id = BackgroundResolver.getResId(BaseApp.app(), nameKey);
                if (id != 0) {
                    return BaseApp.app().getString(id);
                }
            }
        }
        return groupName;
    }

    /**
     * 获取群组的介绍文本（本地化）
     */
    public String getGroupIntroduction(MaterialGroup group) {
        // Resolution order: localized string for introductionLanguageKey, then the raw
        // introduction, then the key itself. For example, a key with no matching resource and an
        // empty introduction returns the key. Without extendEntity the result is an empty string.
        GroupExtend extend = group.extendEntity;
        if (extend != null) {
            String introduction = extend.introduction;
            String langKey = extend.introductionLanguageKey;
            if (!TextUtils.isEmpty(langKey)) {
                int id = BackgroundResolver.getResId(BaseApp.app(), langKey);
                if (id != 0) {
                    return BaseApp.app().getString(id);
                }
            }
            if (TextUtils.isEmpty(introduction)) {
                return langKey;
            } else {
                return introduction;
            }
        }
        return "";
    }

    /**
     * 分页加载素材列表
     * @param groupId  群组ID，为 -1 时首页条数随启动天数增加
     * @param page     页码
     */
    public void loadMaterials(int groupId, int page,
                              final ResultCallback<List<MaterialEntity>> callback) {
        // Only the first page of group -1 grows, by 4 per launch day after the first, capped at
        // 64: day 1 gives 32, day 3 gives 40, day 9 or later gives 64. Every other page and group
        // uses 32.
        int pageSize = 32;
        int launchDays = LaunchStats.getInstance(BaseApp.app()).getLaunchDays(BaseApp.app());
        if (groupId == -1 && page == 1) {
            pageSize = Math.min(64,
                    32 + (launchDays - 1) * 4);
        }
        // App group 426 is fixed, and groupId == -1 is passed as a flag. The result is posted to
        // the UI thread before the callback runs.
        LanleZoRepository.getInstance().loadMaterialsPaged(
                426,
                groupId, pageSize, page, groupId == -1,
                false, new ResultCallback<List<MaterialEntity>>() {
                    @Override
                    public void onResult(final List<MaterialEntity> result) {
                        UiHelper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 根据ID获取群组
     */
    public MaterialGroup getGroupById(int id) {
        // Returns null for any group not yet indexed by indexGroups, including groups without
        // materials.
        return groupById.get(id);
    }

    /**
     * 根据素材ID获取所属群组
     */
    public MaterialGroup getGroupByMaterialId(int id) {
        return groupByMaterialId.get(id);
    }

    /**
     * 加载图库列表（带缓存）
     * 若缓存为空则重新请求，返回的非空列表同时刷新本地缓存
     */
    public void loadGroups(final ResultCallback<ArrayList<MaterialGroup>> callback) {
        // A non-empty cache is returned synchronously on the caller's thread; otherwise
        // loadNewTitles is called for app group 426 and the result is handled on the UI thread.
        if (groups != null && !groups.isEmpty()) {
            callback.onResult(groups);
        } else {
            LanleZoRepository.getInstance().loadNewTitles(
                    426, new ResultCallback<ArrayList<MaterialGroup>>() {
                        @Override
                        public void onResult(final ArrayList<MaterialGroup> result) {
                            UiHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a non-empty result fills the cache, so after a null or
                                    // empty result the next call requests again. The callback
                                    // still receives the raw result, which may be null.
                                    if (result != null && !result.isEmpty()) {
                                        groups.clear();
                                        groups.addAll(result);
                                    }
                                    if (callback != null) {
                                        callback.onResult(result);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Fills childGroupsByParent and the lookup maps ahead of use; the callback ignores the result.
     */
    public void preloadGroups() {
        requestGroupMap(new ResultCallback<Map<Integer, ArrayList<MaterialGroup>>>() {
            @Override
            public void onResult(Map<Integer, ArrayList<MaterialGroup>> result) {
            }
        });
    }

    /**
     * A null material or empty property returns without change; a parse failure only prints the
     * stack trace and leaves rewardList as it was.
     */
    public void parseMaterialRewards(MaterialEntity lanleZo) {
        if (lanleZo == null) return;
        String property = lanleZo.property;
        if (TextUtils.isEmpty(property)) return;
        try {
            // The anonymous TypeToken subclass keeps the generic List<RewardInfo> type, which Gson
            // needs to build RewardInfo elements rather than generic maps.
            Type type = new TypeToken<List<RewardInfo>>(){}.getType();
            lanleZo.rewardList = JsonUtils.getGson().fromJson(property, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
