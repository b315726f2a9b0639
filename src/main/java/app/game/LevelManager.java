package app.game;

import app.material.NumberDataManager;

import com.sabe.tada.model.Material;

import settings.AppConfig;

public class LevelManager {
    public static boolean isDebugMode() {
        return AppConfig.debugMode;
    }


    public static void registerLevel(Material level) {
        NumberDataManager.getInstance().removeDone(level);
        NumberDataManager.getInstance().resetPaint(level.id);
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

}
