/*
 * Serializable pair of int sizes, w and h, with a float array; setValues stores the given array as
 * is and getValues returns that same array.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MatrixInfo implements Serializable {


    private int w;
    private int h;
    private float[] values;

    public void setH(int h) {
        this.h = h;
    }


    public int getH() {
        return h;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public float[] getValues() {
        return values;
    }


    public void setW(int w) {
        this.w = w;
    }

    public int getW() {
        return w;
    }


}
