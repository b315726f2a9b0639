/*
 * Serializable record of one artwork: its id and material, creation and update times, total play
 * time in seconds, flags for which tools were used, and star counts from coloring, stickers and
 * particle effects.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import com.sabe.tada.bean.MaterialEntity;

import java.io.Serializable;

@Keep
public class DrawRecord implements Serializable {

    public  String  ColorDrawId;//作品id
    public  MaterialEntity materialEntity;//作品相关信息
    public long genaraTime;//画布生成时间
    public long updateTime;//最新更新时间
    public int totalPlayTime;//totalTime 总时间s
    public boolean hadDrawed;//已修改
    public boolean hadUseDecal;//是否使用过贴纸
    public boolean hadUseFlame;//是否使用过粒子声波
    public boolean hadUseBucket;//颜料桶使用
    public boolean hadUsePaint; //喷枪使用
    public boolean hadUseFreePaint; //free喷枪使用
    public boolean hadUseSpecialColor; //特殊颜色使用
    public boolean hadUseFreeSpecialColor; //限免特殊颜色使用
    public boolean hadUseFreeDecal; //贴纸使用
    public boolean hadUseFreeFlame; //粒子声波使用


    public int hadDrawId;
    public int paintStartCount;

    public float colorStarCount; //上色点亮星星数
    /**
     * Sums the three star counts and caps the total at 5; for example 3.0 + 1.5 + 1.0 = 5.5
     * returns 5.0.
     */
    public float getAllStarCount(){
        return Math.min(5.0f,colorStarCount+decalStarCount+flameStarCount);
    }
    public float decalStarCount; //贴纸的星数
    public float flameStarCount; //声波粒子的星数


}
