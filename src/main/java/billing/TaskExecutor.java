/*
 * Adapts GooglePayManager's connection flow to a Handler and BillingClient supplied by the caller.
 */
package billing;

import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.model.pay.GooglePayManager;
import com.model.pay.GooglePayManager2;

// Connect-with-retry for GooglePayManager2: the logic is GooglePayManager's startConnection/retryConnection.
public class TaskExecutor extends GooglePayManager {
    public void startConnection(Handler handler, BillingClient billingClient, GooglePayManager2.SimpleCallback callback) {
        // Both inherited fields are assigned before the inherited startConnection(callback) runs,
        // so that call uses these instances.
        this.handler = handler;
        this.billingClient = billingClient;
        startConnection(callback);
    }
}
