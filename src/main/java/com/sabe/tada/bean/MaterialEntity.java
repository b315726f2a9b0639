package com.sabe.tada.bean;

import com.quarevio.aebn.RewardInfo;

import java.io.Serializable;
import java.util.List;

/** One picture / level of the material server ("materialentity"). */
public class MaterialEntity implements Serializable {
    public int id;
    public String materialName;
    public String sourceUrl;
    public String hdlineUrl;
    public String sourceImg;
    public String author;
    public String materialLabel;
    public boolean isWallpaper;
    /** 1 in-app purchase, 2 rewarded video, 3 diamonds, 6 sign-in */
    public int unlockType;
    public int unlockNumber;
    public int pushDay;
    public int sort;
    public String property;
    public List<RewardInfo> rewardList;
    /** 0 locked, 1 next playable, 2 finished */
    public int colorStatus;
    public boolean showGrey;
}
