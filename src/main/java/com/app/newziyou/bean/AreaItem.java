package com.app.newziyou.bean;

import com.app.newziyou.bean.color.ColorConfig;

/** One region of a picture's area list (both games). */
public class AreaItem {
    public int identify;
    /** label / centre point in image pixels */
    public int x;
    public int y;
    /** image size */
    public int w;
    public int h;
    /** bounding box */
    public int lx;
    public int ly;
    public int rx;
    public int ry;
    /** [r, g, b, a] */
    public int[] originColor;
    public int[] areaColor;
    public int areaColorARGB;
    /** index in the full group list */
    public int groupId;
    public ColorConfig.ColorInfoItemBean currentSelectColor;

    public int getIdentify() {
        return identify;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getAreaColorARGB() {
        return areaColorARGB;
    }

    public void setAreaColorARGB(int areaColorARGB) {
        this.areaColorARGB = areaColorARGB;
    }
}
