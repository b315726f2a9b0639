/*
 * Holds the app-wide colour and powder selection as a lazily created singleton. loadColorConfigs
 * parses the colour list from an asset JSON once. It fills colorItemsByIndex with each config's
 * first child colour and seeds firstConfig. The selection getters, isSelected and putColorItem all
 * read or replace entries of that map by selectedIndex, so they return null or false, or do
 * nothing, until loadColorConfigs has run. createColorItem turns the current state into one colour
 * item: either a custom picked colour or the stored selection, with the selected powder's asset
 * path added for colour type 3.
 */
package app.assets;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.task.JsonUtils;
import app.util.ColorUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderInfo;
import com.app.newziyou.bean.color.ColorConfig;
import com.app.newziyou.bean.color.ColorConfig.ColorInfoItemBean;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资源配置类，记录当前选中的颜色和底粉
 */
public class AppConfig {
    /**
     * Asset-relative path handed to AssetLoader by readColorJson.
     */
    public final String colorJsonPath = "json/new_color_picker.json";
    public final ArrayList<PowderInfo> powderList = new ArrayList<>();

    public static AppConfig instance;

    public int selectedIndex;
    public ColorConfig firstConfig;
    public ArrayList<ColorConfig> colorConfigs;
    /**
     * Keyed by the config's position in colorConfigs. Each entry starts as that config's first
     * child and can be replaced through putColorItem, so it records the chosen child per config.
     */
    public HashMap<Integer, ColorInfoItemBean> colorItemsByIndex;

    public boolean useCustomColor;
    /**
     * Read by createColorItem only while useCustomColor is true.
     */
    public Integer customColorValue;

    public PowderInfo selectedPowder;
    public PowderInfo defaultPowder;

    public boolean flagEnabled;

    public boolean isFlagEnabled() {
        return flagEnabled;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    public boolean isUseCustomColor() {
        return useCustomColor;
    }

    public void setUseCustomColor(boolean useCustomColor) {
        this.useCustomColor = useCustomColor;
    }

    public void setCustomColor(Integer uniqueId, Integer color) {
        this.customColorValue = color;
    }

    public Integer getCustomColorValue() {
        return customColorValue;
    }

    public void setPowder(PowderInfo powder) {
        this.selectedPowder = powder;
    }

    public AppConfig() {
        selectedIndex = 0;
    }

    /**
     * Creates the shared instance on the first call; the synchronized block with the second null
     * check stops two racing first calls from each constructing one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * String.replaceAll takes a regex, but "pingtu" has no special characters, so every occurrence
     * is replaced: "a_pingtu_2" becomes "a_pingtuSmall_2", and "pingtuSmall" becomes
     * "pingtuSmallSmall".
     */
    public String normalizePingtu(String name) {
        return name.replaceAll("pingtu", "pingtuSmall");
    }

    public String readColorJson() {
        return AssetLoader.getInstance().readAssetWithDefaultKey(BaseApp.app(), colorJsonPath);
    }

    public ArrayList<ColorConfig> loadColorConfigs() {
        // Parsing happens only while colorConfigs is null. The field is set to an empty list
        // before reading, so an empty or missing asset leaves an empty list, which later calls
        // return without reading again.
        if (colorConfigs == null) {
            colorConfigs = new ArrayList<>();
            colorItemsByIndex = new HashMap<>();
            String json = readColorJson();
            if (!TextUtils.isEmpty(json)) {
                ArrayList<ColorConfig> rst = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<ColorConfig>>() {
                }.getType());
                for (int i = 0; i < rst.size(); ++i) {
                    ColorConfig item = rst.get(i);
                    // The config id joins the base and gradient colours. For example, base
                    // "#FF0000" with gradient "#00FF00" gives "#FF0000#00FF00", and a config
                    // without a gradient keeps just "#FF0000".
                    item.uniqueId = item.baseColor + (TextUtils.isEmpty(item.gradientColor) ? "" : item.gradientColor);
                    // Each config needs at least one child colour, because index i is mapped to
                    // its first child as the initial choice.
                    ColorInfoItemBean item0 = item.childenColors.get(0);
                    colorItemsByIndex.put(i, item0);

                    if (i == 0) {
                        firstConfig = item;
                    }

                    // Child ids prefer the shape asset path and fall back to the child colour
                    // string. Every child inherits its parent's colorType, so createColorItem can
                    // test the type without the parent.
                    for (ColorInfoItemBean bean : item.childenColors) {
                        if (!TextUtils.isEmpty(bean.shapeAssetsPath)) {
                            bean.uniqueId = bean.shapeAssetsPath;
                        } else {
                            bean.uniqueId = bean.childColor;
                        }
                        bean.colorType = item.colorType;
                    }
                }
                // The parsed list replaces the empty placeholder, so later calls return these same
                // objects.
                colorConfigs = rst;
            }
        }
        return colorConfigs;
    }

    public ColorConfig.ColorInfoItemBean createColorItem() {
        ColorInfoItemBean item = new ColorInfoItemBean();
        // The custom branch builds a new item with the fixed id "color_pick" and type 0. Otherwise
        // the stored selected item itself is returned, not a copy, so for type 3 the powder path
        // is written onto the entry held in colorItemsByIndex.
        if (useCustomColor) {
            item.uniqueId = "color_pick";
            item.colorType = 0;
            item.childColor = ColorUtil.colorToHexString(customColorValue);
        } else {
            ColorInfoItemBean colorItem = getSelectedColorItem();
            item = colorItem;
            if (item.colorType == 3) {
                PowderInfo powder = getSelectedPowder();
                item.shapeAssetsPath = powder.assetsPath;
            }
        }
        return item;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns null until loadColorConfigs has created the map.
     */
    public ColorInfoItemBean getSelectedColorItem() {
        if (colorItemsByIndex == null) {
            return null;
        }
        return colorItemsByIndex.get(getSelectedIndex());
    }

    /**
     * Loads the configs if needed and then indexes colorConfigs directly, so selectedIndex must
     * lie inside the loaded list.
     */
    public List<ColorInfoItemBean> getSelectedChildColors() {
        ArrayList<ColorConfig> configs = loadColorConfigs();
        return configs.get(getSelectedIndex()).childenColors;
    }

    /**
     * Falls back to the default powder and stores it as the selection, so the result is never
     * null.
     */
    @NonNull
    public PowderInfo getSelectedPowder() {
        if (selectedPowder == null) {
            selectedPowder = getDefaultPowder();
        }
        return selectedPowder;
    }

    public PowderInfo getDefaultPowder() {
        if (defaultPowder == null) {
            defaultPowder = new PowderInfo("shangfen", "loosepowder/1.png", R.mipmap.zx01372024405, R.mipmap.zx476864637, R.mipmap.zx01094742430);
        }
        return defaultPowder;
    }

    /**
     * Returns the config that setSelection last stored, or the first parsed config if setSelection
     * has not been called.
     */
    public ColorConfig getSelectedConfig() {
        return firstConfig;
    }

    /**
     * Filled on the first call with seven entries. The first entry is the same instance that
     * getDefaultPowder returns, so comparing it with == against the default matches. Later calls
     * return the same list.
     */
    public ArrayList<PowderInfo> getPowderList() {
        if (!powderList.isEmpty()) {
            return powderList;
        }
        powderList.add(getDefaultPowder());
        powderList.add(new PowderInfo("hudie", "loosepowder/2.png", R.mipmap.zx113373704, R.mipmap.zx1962262746, R.mipmap.zx709298849));
        powderList.add(new PowderInfo("qipao", "loosepowder/3.png", R.mipmap.zx1530435473, R.mipmap.zx0915642781, R.mipmap.zx632437812));
        powderList.add(new PowderInfo("xuehua", "loosepowder/5.png", R.mipmap.zx1771860967, R.mipmap.zx0674217287, R.mipmap.zx0650947584));
        powderList.add(new PowderInfo("xingxing", "loosepowder/6.png", R.mipmap.zx100077911, R.mipmap.zx1948966953, R.mipmap.zx02081426886));
        powderList.add(new PowderInfo("shanping", "loosepowder/8.png", R.mipmap.zx2069150892, R.mipmap.zx0376927362, R.mipmap.zx01001583899));
        powderList.add(new PowderInfo("leishi", "loosepowder/9.png", R.mipmap.zx607880860, R.mipmap.zx01838197394, R.mipmap.zx01033645569));
        return powderList;
    }

    /**
     * Compares by reference, so only the exact object stored for the current index counts; an
     * equal copy does not.
     */
    public boolean isSelected(ColorInfoItemBean item) {
        if (colorItemsByIndex == null) {
            return false;
        }
        return item == colorItemsByIndex.get(getSelectedIndex());
    }

    /**
     * Sets the index and the config together; the map entry for newIndex is left unchanged.
     */
    public void setSelection(int newIndex, ColorConfig newItem) {
        selectedIndex = newIndex;
        this.firstConfig = newItem;
    }

    /**
     * Ignored until loadColorConfigs has created the map.
     */
    public void putColorItem(int index, ColorInfoItemBean item) {
        if (colorItemsByIndex == null) {
            return;
        }
        colorItemsByIndex.put(index, item);
    }

    public void putSelectedItem(ColorInfoItemBean item) {
        putColorItem(getSelectedIndex(), item);
    }
}
