/*
 * Declares a startup step that runs with the Application, plus an integer order value.
 */
package app.lifecycle;

import android.app.Application;

public interface AppInitializer {
    void init(Application application);

    int getOrder();
}
