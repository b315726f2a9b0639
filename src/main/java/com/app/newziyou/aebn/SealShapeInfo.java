/*
 * Serializable seal shape: a shape path, a small icon path and a chosen flag.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SealShapeInfo implements Serializable {

    public String sealShapePath;
    public String sealSmallIconePath;

    public boolean hadChoosed;
}
