/*
 * A lazily created shared instance that writes paint choices into AppConfig. It stores the
 * selected colour item and two boolean settings: setEraserMode writes setUseCustomColor and
 * setPickerMode writes setFlagEnabled.
 */
package assets;

import app.assets.AppConfig;

import com.app.newziyou.bean.color.ColorConfig;

/**
 * 选色状态：选中颜色写入调色板配置，并关闭自定义颜色与取色模式
 */
public class PaintSettings {

    public static PaintSettings instance;

    public static PaintSettings getInstance() {
        if (instance == null) {
            instance = new PaintSettings();
        }
        return instance;
    }

    public void setSelectedColor(ColorConfig.ColorInfoItemBean item) {
        AppConfig.getInstance().putSelectedItem(item);
    }

    public void setEraserMode(boolean enabled) {
        AppConfig.getInstance().setUseCustomColor(enabled);
    }

    public void setPickerMode(boolean enabled) {
        AppConfig.getInstance().setFlagEnabled(enabled);
    }
}
