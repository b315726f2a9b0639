/*
 * Serializable description of one sticker: image paths, name, post URL, uid, check-in unlock data,
 * a color code, a wallpaper flag and several int unlock fields. Accessors read and write the
 * fields directly, with no checks; unset ints stay 0 and unset strings stay null.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DecalInfo implements Serializable {

    private String bigPath;
    private String bigPathWallpaper;
    private String minPath;
    private boolean hid;

    private String name;

    private String postUrl;

    private String uId;

    /**
     * transient, so Java serialization skips it and a restored object always starts with this set
     * to false.
     */
    private transient boolean isLoading;

    public int siginStatus;// 签到状态
    public int siginUnlockDay;//签到解锁累计签到天数

    public String textBgColor;//色号

    /**
     * Its getter and setter are isAdapterWallpaper and setAdapterWallpaper, without the is prefix
     * on the setter.
     */
    private boolean isAdapterWallpaper;

    private int unlockType;

    private int unlockById;

    private int unlockCollectionsId;

    private int unlockDiamondCount;


    public boolean isAdapterWallpaper() {
        return isAdapterWallpaper;
    }

    public String getBigPathWallpaper() {
        return bigPathWallpaper;
    }

    public String getBigPath() {
        return bigPath;
    }

    public String getMinPath() {
        return minPath;
    }

    public String getName() {
        return name;
    }

    public boolean isHid() {
        return hid;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getUId() {
        return uId;
    }

    public int getUnlockById() {
        return unlockById;
    }

    public int getUnlockCollectionsId() {
        return unlockCollectionsId;
    }

    public int getUnlockDiamondCount() {
        return unlockDiamondCount;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setAdapterWallpaper(boolean adapterWallpaper) {
        isAdapterWallpaper = adapterWallpaper;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public void setBigPathWallpaper(String bigPathWallpaper) {
        this.bigPathWallpaper = bigPathWallpaper;
    }

    public void setHid(boolean hid) {
        this.hid = hid;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMinPath(String minPath) {
        this.minPath = minPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setUId(String UId) {
        uId = UId;
    }

    public void setUnlockById(int unlockById) {
        this.unlockById = unlockById;
    }

    public void setUnlockCollectionsId(int unlockCollectionsId) {
        this.unlockCollectionsId = unlockCollectionsId;
    }

    public void setUnlockDiamondCount(int unlockDiamondCount) {
        this.unlockDiamondCount = unlockDiamondCount;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    /**
     * Declared after the methods but is an ordinary serialized field like the rest.
     */
    private String storyGroupName;

    public String getStoryGroupName() {
        return storyGroupName;
    }

    public void setStoryGroupName(String storyGroupName) {
        this.storyGroupName = storyGroupName;
    }
}
