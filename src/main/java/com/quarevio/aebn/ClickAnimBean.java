/*
 * Serializable record of one click animation: the selected AreaItem, its start, end and duration
 * times, two float arrays and a double, with no logic of its own.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import com.app.newziyou.bean.AreaItem;

import java.io.Serializable;

@Keep
public class ClickAnimBean implements Serializable {
    public AreaItem selectItemBean;
    public long startTime;
    public long endTime;
    public long duration;
    public float[] centerPoint;
    public float[] eventPointColors;
    public double r;
}
