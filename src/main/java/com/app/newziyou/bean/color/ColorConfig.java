/*
 * Holds one color entry and its list of child colors as plain public fields. It is Serializable,
 * so it can be passed whole, and @Keep stops code shrinking from renaming or removing it.
 */
package com.app.newziyou.bean.color;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ColorConfig implements Serializable {

    public String baseColor;
    public String colorBaseName;
    public String colorBgImage;
    public int colorType;
    public String gradientColor;
    public String uniqueId;
    public int unlockModel;
    /**
     * Each child entry carries its own uniqueId, colorType and unlockModel; nothing here
     * initializes the list, so it is null until set.
     */
    public ArrayList<ColorInfoItemBean> childenColors;

    @Keep
    public static class ColorInfoItemBean implements Serializable {
        public String childColor;
        public int colorType;
        public String shapeAssetsPath;
        public String uniqueId;
        public int unlockModel;
    }
}
