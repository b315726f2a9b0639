/*
 * Each constant has a fixed starValue: the free variants are worth 0.5, most paid ones 1.0, and
 * Bucket 1.5.
 */
package com.app.newziyou.aebn;

public enum StarType {
    Bucket(1.5f),
    Paint(1.0f),
    FreePaint(0.5f),
    SpecialColor(1.0f),
    FreeSpecialColor(0.5f),
    Decal(1.0f),
    FreeDecal(0.5f),
    Flame(1.0f),
    FreeFlame(0.5f);



    public  float  starValue;  // 星星值

    StarType(float starValue) {
        this.starValue=starValue;
    }


}
