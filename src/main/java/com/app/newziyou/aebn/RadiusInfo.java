/*
 * Serializable timed circle: start, duration and end times, a center point, a radius, a vertical
 * range and the selected AreaItem.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import com.app.newziyou.bean.AreaItem;

import java.io.Serializable;

@Keep
public class RadiusInfo implements Serializable {

    public long startTime;
    public long duration;
    public long endTime;

    public float[] centerPoint;

    public double r;

    public float[] verticalRange;

    public AreaItem selectItemBean;
}
