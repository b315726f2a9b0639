/*
 * Registered as an AppInitializer service through AutoService. init hands the Application to
 * UserTimeManager, and getOrder gives 10 for ordering among initializers.
 */
package app.stats;

import android.app.Application;

import com.google.auto.service.AutoService;
import com.model.base.manager.UserTimeManager;

import app.lifecycle.AppInitializer;

/** usage-time and install-day milestones */
@AutoService(AppInitializer.class)
public class UserTimeInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        UserTimeManager.getInstance().init(application);
    }

    @Override
    public int getOrder() {
        return 10;
    }
}
