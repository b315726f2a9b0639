/*
 * Serializable description of a powder: a name, an assets path and three drawable resource ids for
 * the normal, selected and cover icons, all set once by the constructor.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PowderInfo implements Serializable {

    public String name;
    public String assetsPath;
    public int iconNormalRID;
    public int iconSelectRID;
    public int iconCoverRID;

    public PowderInfo(String name, String assetsPath, int iconNormalRID, int iconSelectRID, int iconCoverRID) {
        this.name = name;
        this.assetsPath = assetsPath;
        this.iconNormalRID = iconNormalRID;
        this.iconSelectRID = iconSelectRID;
        this.iconCoverRID = iconCoverRID;
    }
}
