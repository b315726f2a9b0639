/*
 * Keeps one shared store of per-user coloring data: video unlocks, saved decals, drawing records,
 * creation states, settings and purchase flags. Each collection is read lazily from PrefsStore as
 * JSON on first access and then cached in a field. The add, remove and mark methods change the
 * cached object and then write the whole collection back. Every key except the profile itself goes
 * through getUserPrefix, which calls getUserInfo, so the profile is loaded or created before any
 * other read or write. Drawing records are also indexed by material id in recordsByMaterial, which
 * is filled during loading and kept in step by the add and remove methods.
 */
package app.assets;

import android.text.TextUtils;

import app.task.JsonUtils;
import app.task.PrefsStore;
import app.util.ItemJsonParser;

import com.app.newziyou.aebn.ColorSaveInfo;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawState;
import com.app.newziyou.aebn.UserProfile;
import com.app.newziyou.bean.color.ColorConfig;
import com.google.gson.reflect.TypeToken;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.analytics.Analytics;

public class FreeColorStore {
    public static FreeColorStore instance;
    /**
     * Only key presence is checked by hasUnlockedVideo; markVideoUnlocked always writes the value
     * 1.
     */
    public Map<String, Integer> unlockedVideos;
    public ArrayList<DrawState> userCreations;
    public UserProfile userInfo;
    public ArrayList<ColorSaveInfo> decalList;
    public ArrayList<DrawRecord> drawRecords;
    /**
     * Maps DrawRecord.hadDrawId to its records. It holds the same objects as drawRecords and is
     * filled as a side effect of the first getDrawRecords call.
     */
    public HashMap<Integer, ArrayList<DrawRecord>> recordsByMaterial = new HashMap<>();

    /**
     * Double-checked creation: the outer null test avoids taking the lock on later calls, and the
     * inner test stops two threads that both saw null from each building a store.
     */
    public static FreeColorStore getInstance() {
        if (instance == null) {
            synchronized (FreeColorStore.class) {
                if (instance == null) {
                    instance = new FreeColorStore();
                }
            }
        }
        return instance;
    }

    public boolean checkUnlockByType(String uniqueId, Integer unlockType) {
        return isUnlockedByType(uniqueId, unlockType);
    }

    /**
     * Any non-null type other than 2 counts as unlocked without a lookup; null and 2 both fall
     * through to the video map. Example: ("x", 1) gives true, while ("x", 2) gives true only after
     * markVideoUnlocked("x").
     */
    public boolean isUnlockedByType(String uniqueId, Integer unlockType) {
        if ((unlockType != null && unlockType != 2)) {
            return true;
        } else {
            return hasUnlockedVideo(uniqueId);
        }
    }

    /**
     * An unlockModel of 0 is free. Otherwise, while Analytics.isReviewMode() is true, palettes
     * named warm or galaxy (in any letter case) pass. Everything else needs a video unlock of its
     * uniqueId.
     */
    public boolean isPaletteUnlocked(ColorConfig config) {
        if (config.unlockModel == 0) return true;

        if (Analytics.isReviewMode()) {
            if ("warm".equalsIgnoreCase(config.colorBaseName)) return true;
            if ("galaxy".equalsIgnoreCase(config.colorBaseName)) return true;
        }

        return FreeColorStore.getInstance().isUnlockedByType(config.uniqueId, 2);
    }

    /**
     * Follows the palette pattern: unlock type 0 is free, twelve fixed ids (compared ignoring
     * case) pass while Analytics.isReviewMode() is true, and the rest go to isBuiltInUnlocked.
     */
    public boolean isItemUnlocked(DecalInfo item) {
        if (item.getUnlockType() == 0) return true;

        if (Analytics.isReviewMode()) {
            if ("new_shoushi_02".equalsIgnoreCase(item.getUId())) return true;
            if ("new_shoushi_06".equalsIgnoreCase(item.getUId())) return true;
            if ("new_shoushi_08".equalsIgnoreCase(item.getUId())) return true;

            if ("new_wuping_05".equalsIgnoreCase(item.getUId())) return true;
            if ("new_wuping_06".equalsIgnoreCase(item.getUId())) return true;
            if ("new_wuping_08".equalsIgnoreCase(item.getUId())) return true;

            if ("new_zhuangshi_06".equalsIgnoreCase(item.getUId())) return true;
            if ("new_zhuangshi_05".equalsIgnoreCase(item.getUId())) return true;
            if ("new_zhuangshi_08".equalsIgnoreCase(item.getUId())) return true;

            if ("text_03".equalsIgnoreCase(item.getUId())) return true;
            if ("text_05".equalsIgnoreCase(item.getUId())) return true;
            if ("text_07".equalsIgnoreCase(item.getUId())) return true;
        }

        return isBuiltInUnlocked(item.getUId());
    }

    /**
     * These three ids are compared case-sensitively and always pass; any other id needs a recorded
     * video unlock.
     */
    public boolean isBuiltInUnlocked(String itemId) {
        if ("none".equals(itemId)) return true;
        if ("def".equals(itemId)) return true;
        if ("haiyang".equals(itemId)) return true;
        return hasUnlockedVideo(itemId);
    }

    /**
     * Duplicates are found with ColorSaveInfo.equals through contains. The list is saved even when
     * nothing was added.
     */
    public void addDecal(ColorSaveInfo decal) {
        ArrayList<ColorSaveInfo> decals = getDecalList();
        if (!decals.contains(decal))
            decals.add(decal);
        saveDecals();
    }

    /**
     * A random UUID becomes the ColorDrawId, so the new record does not collide with stored ones
     * in addDrawRecordForMaterial's duplicate check. Nothing is persisted here.
     */
    public DrawRecord createDrawRecord(MaterialEntity material) {
        String key = UUID.randomUUID().toString();
        return buildDrawRecord(material, key);
    }

    /**
     * The record is dropped from both the flat list and its material bucket, so
     * getLatestDrawRecord stops returning it. Storage is rewritten only when the flat list held
     * the record, because only that list is persisted.
     */
    public void removeDrawRecord(DrawRecord record) {
        boolean removed = getDrawRecords().remove(record);
        ArrayList<DrawRecord> match = getDrawRecordsByMaterial().get(record.hadDrawId);
        if (match != null) {
            match.remove(record);
        }
        if (removed) {
            saveDrawRecords();
        }
    }

    /**
     * A null decal is ignored and nothing is written.
     */
    public void removeDecal(ColorSaveInfo decal) {
        if (decal != null) {
            getDecalList().remove(decal);
            saveDecals();
        }
    }

    /**
     * A record whose ColorDrawId is already stored is ignored, with no save and no index change.
     * The bucket is chosen from record.hadDrawId.
     */
    public void addDrawRecordForMaterial(int materialId, DrawRecord record) {
        ArrayList<DrawRecord> records = getDrawRecords();
        if (!records.isEmpty()) {
            Iterator iterator = records.iterator();

            while(iterator.hasNext()) {
                DrawRecord cached = (DrawRecord)iterator.next();
                if (cached.ColorDrawId.equals(record.ColorDrawId)) {
                    return;
                }
            }
        }

        records.add(record);
        saveDrawRecords();
        // The field can be read directly because the getDrawRecords call above has already built
        // the index. Adding to it only after loading keeps the record from being indexed twice.
        ArrayList<DrawRecord> recordsForMaterial = recordsByMaterial.get(record.hadDrawId);
        if (recordsForMaterial == null) {
            recordsForMaterial = new ArrayList();
            recordsByMaterial.put(record.hadDrawId, recordsForMaterial);
        }
        recordsForMaterial.add(record);
    }

    /**
     * Overwrites the stored JSON with the full cached list under the user's prefix.
     */
    public void saveDrawRecords() {
        ArrayList<DrawRecord> records = getDrawRecords();
        String toJson = JsonUtils.getGson().toJson(records);
        PrefsStore.getInstance().putStringToStore(this.getUserPrefix(), "FREE_COLOR_DRAW_INFOS", toJson);
    }

    /**
     * Uses ItemJsonParser's Gson so the output matches what getDecalList parses back with
     * ItemJsonParser.parseTemplateItems.
     */
    public void saveDecals() {
        ArrayList<ColorSaveInfo> decals = getDecalList();
        String json = ItemJsonParser.getGson().toJson(decals);
        PrefsStore.getInstance().putStringToStore(getUserPrefix(), "FREE_COLOR_DECAL_LIST", json);
    }

    /**
     * Stores one flame item id per text style; getSelectedFlame builds the same key to read it
     * back.
     */
    public void saveFlameComposition(String textStyle, String itemId) {
        String key = "FREE_COLOR_FLAME_COMP_" + textStyle;
        PrefsStore.getInstance().putStringToStore(this.getUserPrefix(), key, itemId);
    }

    /**
     * No separator is added, so key "a1" becomes "DIY_PROGRESSa1"; getDiyProgress must build it
     * the same way.
     */
    public void saveDiyProgress(String key, int progress) {
        String dKey = "DIY_PROGRESS" + key;
        PrefsStore.getInstance().putIntToStore(getUserPrefix(), dKey, progress);
    }

    /**
     * Booleans are stored as 1 or 0. The matching readers default to 1, so a setting never saved
     * reads as on.
     */
    public void saveMusicSetting(boolean enabled) {
        int v = enabled ? 1 : 0;
        PrefsStore.getInstance().putIntToStore(getUserPrefix(), "FREE_COLOR_SETTING_MUSIC", v);
    }

    public void saveSoundSetting(boolean enabled) {
        int v = enabled ? 1 : 0;
        PrefsStore.getInstance().putIntToStore(getUserPrefix(), "FREE_COLOR_SETTING_SOUND", v);
    }

    public void saveShakeSetting(boolean enabled) {
        int v = enabled ? 1 : 0;
        PrefsStore.getInstance().putIntToStore(getUserPrefix(), "FREE_COLOR_SETTING_SHAKE", v);
    }

    /**
     * Sets the purchase flag to 1. No method here clears it.
     */
    public void markSkuPurchased(String sku) {
        String key = "FREE_COLOR_SKU_" + sku;
        PrefsStore.getInstance().putIntToStore(this.getUserPrefix(), key, 1);
    }

    public void markNoAdsShown() {
        PrefsStore.getInstance().putIntToStore(getUserPrefix(), "FREE_COLOR_SHOWED_NOADS", 1);
    }

    /**
     * Adds the id to the cached map and writes the full map at once, so hasUnlockedVideo sees it
     * both now and after a restart.
     */
    public void markVideoUnlocked(String itemId) {
        Map<String, Integer> unlocks = getUnlockedVideos();
        unlocks.put(itemId, 1);
        String unlocksJson = JsonUtils.getGson().toJson(unlocks);
        PrefsStore.getInstance().putStringToStore(this.getUserPrefix(), "FREE_COLOR_HAD_UNLOCK_VIDEOS", unlocksJson);
    }

    /**
     * The creation and update times both start at the current time. The record lives only in
     * memory until addDrawRecordForMaterial stores it.
     */
    public DrawRecord buildDrawRecord(MaterialEntity entity, String colorDrawId) {
        DrawRecord record = new DrawRecord();
        record.hadDrawId = entity.id;
        record.ColorDrawId = colorDrawId;
        record.genaraTime = System.currentTimeMillis();
        record.updateTime = System.currentTimeMillis();
        record.materialEntity = entity;
        return record;
    }

    /**
     * With nothing saved the id reads as "none". Any id that does not match a cached
     * FlameRepository item falls back to getDefaultItem.
     */
    public DecalInfo getSelectedFlame(String textStyle) {
        String key = "FREE_COLOR_FLAME_COMP_" + textStyle;
        String flameId = PrefsStore.getInstance().getStringFromStore(getUserPrefix(), key, "none");

        for (DecalInfo item : FlameRepository.getInstance().getCachedItems()) {
            if (item.getUId().equals(flameId))
                return item;
        }

        return FlameRepository.getInstance().getDefaultItem();
    }

    /**
     * Falls back to "none" when the repository returns no item.
     */
    public String getSelectedFlameId(String textStyle) {
        DecalInfo selected = getSelectedFlame(textStyle);
        if (null != selected) return selected.getUId();
        return "none";
    }

    public int getDiyProgress(String key) {
        String dKey = "DIY_PROGRESS" + key;
        return PrefsStore.getInstance().getIntFromStore(getUserPrefix(), dKey, 0);
    }

    public boolean isMusicOn() {
        int v = PrefsStore.getInstance().getIntFromStore(getUserPrefix(), "FREE_COLOR_SETTING_MUSIC", 1);
        return v == 1;
    }

    public boolean isSoundOn() {
        int v = PrefsStore.getInstance().getIntFromStore(getUserPrefix(), "FREE_COLOR_SETTING_SOUND", 1);
        return v == 1;
    }

    public boolean isShakeOn() {
        int v = PrefsStore.getInstance().getIntFromStore(getUserPrefix(), "FREE_COLOR_SETTING_SHAKE", 1);
        return v == 1;
    }

    public boolean isSkuPurchased(String sku) {
        String key = "FREE_COLOR_SKU_" + sku;
        int v = PrefsStore.getInstance().getIntFromStore(getUserPrefix(), key, 0);
        return v == 1;
    }

    /**
     * A null or empty sku counts as available. Owning the all-pictures SKU makes every sku
     * available; otherwise the sku's own purchase flag decides.
     */
    public boolean isSkuAvailable(String sku) {
        if (TextUtils.isEmpty(sku)) return true;
        if (isAllPicturesPurchased()) return true;
        return isSkuPurchased(sku);
    }

    public boolean isAllPicturesPurchased() {
        Objects.requireNonNull(PurchaseManager.getInstance());
        return isSkuPurchased("art.games.color.princess.coloring.allpictures");
    }

    public boolean isNoAdsShown() {
        int v = PrefsStore.getInstance().getIntFromStore(getUserPrefix(), "FREE_COLOR_SHOWED_NOADS", 0);
        return v == 1;
    }

    public boolean isLocked(MaterialEntity entity) {
        return false;
    }

    /**
     * True once markVideoUnlocked has stored the id, or when the loaded JSON already held it.
     */
    public boolean hasUnlockedVideo(String itemId) {
        Map<String, Integer> unlocks = getUnlockedVideos();
        return unlocks.containsKey(itemId);
    }

    // Per-user preferences scope
    public String getUserPrefix() {
        // Appends the user id to the prefix, so id "u1" gives "FREE_COLOR_LOCAL_USER_INFOu1".
        // Because this calls getUserInfo, the first per-user access creates the profile.
        return "FREE_COLOR_LOCAL_USER_INFO" + getUserInfo().getUserId();
    }

    /**
     * When the stored string is empty, an empty map is cached, so later calls skip PrefsStore.
     */
    public Map<String, Integer> getUnlockedVideos() {
        if (unlockedVideos != null) return unlockedVideos;
        String json = PrefsStore.getInstance().getStringFromStore(getUserPrefix(), "FREE_COLOR_HAD_UNLOCK_VIDEOS", "");
        if (!TextUtils.isEmpty(json)) {
            unlockedVideos = JsonUtils.getGson().fromJson(json, new TypeToken<Map<String, Integer>>() { }.getType());
        } else {
            unlockedVideos = new HashMap<>();
        }
        return unlockedVideos;
    }

    /**
     * Searches linearly by material id. On a miss, a new DrawState is appended to the cached list
     * so later calls return the same object, but the list is not written to storage here.
     */
    public DrawState getUserCreation(MaterialEntity entity) {
        int materialId = entity.id;
        ArrayList<DrawState> creations = getUserCreations();
        if (null != creations) {
            for (DrawState item : creations) {
                if (item.hadDrawId == materialId)
                    return item;
            }
        }

        DrawState newItem = new DrawState();
        newItem.hadDrawId = materialId;
        creations.add(newItem);
        return newItem;
    }

    /**
     * Falls back to an empty list both when nothing is stored and when Gson yields null.
     */
    public ArrayList<DrawState> getUserCreations() {
        if (userCreations != null) return userCreations;

        String stored = PrefsStore.getInstance().getStringFromStore(getUserPrefix(), "FREE_COLOR_USER_CREATE_INFOS", "");
        if (!TextUtils.isEmpty(stored)) {
            userCreations = JsonUtils.getGson().fromJson(stored, new TypeToken<ArrayList<DrawState>>() { }.getType());
        }

        if (userCreations == null) {
            userCreations = new ArrayList<>();
        }

        return userCreations;
    }

    /**
     * Returns the stored record with this ColorDrawId. On a miss it returns a new, unsaved record
     * built from the material rather than null.
     */
    public DrawRecord getDrawRecord(MaterialEntity material, String colorDrawId) {
        ArrayList<DrawRecord> records = getDrawRecords();
        if (!records.isEmpty()) {
            for (DrawRecord cached : records) {
                if (cached.ColorDrawId.equals(colorDrawId)) {
                    return cached;
                }
            }
        }
        return buildDrawRecord(material, colorDrawId);
    }

    /**
     * Picks the largest updateTime. Because the comparison is strict, ties keep the earlier
     * record: times 5, 9, 9 return the first 9. Returns null when the material has no bucket.
     */
    public DrawRecord getLatestDrawRecord(MaterialEntity entity) {
        ArrayList<DrawRecord> records = getDrawRecordsFor(entity);
        DrawRecord latest = null;

        if (records != null && !records.isEmpty()) {
            for (DrawRecord record : records) {
                if (latest == null || record.updateTime > latest.updateTime) {
                    latest = record;
                }
            }
        }

        return latest;
    }

    /**
     * The getDrawRecords call makes sure the index exists. The result is the live bucket, or null
     * when entity.id has no records.
     */
    public ArrayList<DrawRecord> getDrawRecordsFor(MaterialEntity entity) {
        getDrawRecords();
        return getDrawRecordsByMaterial().get(entity.id);
    }

    /**
     * The first call parses the JSON and buckets every record by hadDrawId. Later calls return the
     * cache and leave recordsByMaterial alone, so the index is built only once.
     */
    public ArrayList<DrawRecord> getDrawRecords() {
        if (drawRecords != null) return drawRecords;

        String json = PrefsStore.getInstance().getStringFromStore(getUserPrefix(), "FREE_COLOR_DRAW_INFOS", "");
        if (!TextUtils.isEmpty(json)) {
            drawRecords = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<DrawRecord>>() { }.getType());
        } else {
            drawRecords = new ArrayList<>();
        }

        if (!drawRecords.isEmpty()) {
            for (int i = 0; i < drawRecords.size(); ++i) {
                DrawRecord rec = drawRecords.get(i);
                ArrayList<DrawRecord> bucket = recordsByMaterial.get(rec.hadDrawId);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    recordsByMaterial.put(rec.hadDrawId, bucket);
                }
                bucket.add(rec);
            }
        }

        return drawRecords;
    }

    /**
     * Calling getDrawRecords first makes sure the index is filled before it is returned.
     */
    public HashMap<Integer, ArrayList<DrawRecord>> getDrawRecordsByMaterial() {
        getDrawRecords();
        return recordsByMaterial;
    }

    public ArrayList<ColorSaveInfo> getDecalList() {
        if (decalList == null) {
            decalList = new ArrayList<>();
            String json = PrefsStore.getInstance().getStringFromStore(getUserPrefix(), "FREE_COLOR_DECAL_LIST", "");
            if (!TextUtils.isEmpty(json)) {
                decalList = ItemJsonParser.parseTemplateItems(json);
            }
        }
        return decalList;
    }

    /**
     * Skips null entries and returns null when no colorUid matches.
     */
    public ColorSaveInfo getDecal(String colorUid) {
        for (ColorSaveInfo item : getDecalList()) {
            if (item != null && item.getColorUid().equals(colorUid))
                return item;
        }
        return null;
    }

    /**
     * The profile is kept under a global key rather than the user prefix, because the prefix is
     * derived from it. On first run a random UUID user is created and written at once, so the id
     * stays the same across launches.
     */
    public UserProfile getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        } else {
            userInfo = new UserProfile();
            String json = PrefsStore.getInstance().getString("FREE_COLOR_USER_DATA", "");
            if (!TextUtils.isEmpty(json)) {
                userInfo = JsonUtils.getGson().fromJson(json, new TypeToken<UserProfile>() { }.getType());
            } else {
                userInfo = new UserProfile(UUID.randomUUID().toString());
                PrefsStore.getInstance().putString("FREE_COLOR_USER_DATA", JsonUtils.getGson().toJson(userInfo));
            }
            return userInfo;
        }
    }
}
