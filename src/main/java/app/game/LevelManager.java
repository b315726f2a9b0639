/*
 * Static level helpers: the debug flag from AppConfig, a reset of a level's done state and paint,
 * and a feature flag fixed at true.
 */
package app.game;

import app.material.NumberDataManager;

import com.sabe.tada.bean.MaterialEntity;

import config.AppConfig;

public class LevelManager {
    public static boolean isDebugMode() {
        return AppConfig.debugMode;
    }


    /**
     * level must be non-null because level.id is read. removeDone runs before resetPaint.
     */
    public static void registerLevel(MaterialEntity level) {
        NumberDataManager.getInstance().removeDone(level);
        NumberDataManager.getInstance().resetPaint(level.id);
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

}
