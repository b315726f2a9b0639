/*
 * Serializable, immutable-by-convention description of a GL particle effect: name, unlock type,
 * asset path, size scale, pixel spacing with its random range, and a raw resource id.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GlEffectInfo implements Serializable {

    public String name;
    public int unlockType;
    public String assetsGlPath;
    public float sizeScale;
    public int pixInterval; //像素粒子间隔
    public int pixIntervalRandom; //像素粒子间隔随机大小
    public int rawResource;

    /**
     * Copies each argument into the public field of the same name; nothing is checked.
     */
    public GlEffectInfo(String name, int unlockType, String assetsGlPath, float sizeScale, int pixInterval, int pixIntervalRandom, int rawResource) {
        this.name = name;
        this.unlockType = unlockType;
        this.assetsGlPath = assetsGlPath;
        this.sizeScale = sizeScale;
        this.pixInterval = pixInterval;
        this.pixIntervalRandom = pixIntervalRandom;
        this.rawResource = rawResource;
    }
}
