/*
 * Opens web pages in an external viewer. openPrivacyPolicy and openTermsOfService each look up a
 * URL, preferring the online config value over the local config value, and pass it to openUrl,
 * which launches an ACTION_VIEW intent.
 */
package privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.task.ConfigReader;
import app.task.ConfigUtil;
import app.task.Logger;

public class PrivacyHelper {

    public void openUrl(Activity activity, String url) {
        // A null or empty URL is logged and ignored.
        if (TextUtils.isEmpty(url)) {
            Logger.logDebug("PrivacyHelper", "open browser but url is null");
            return;
        }
        try {
            // Whitespace around the URL is trimmed before parsing.
            url = url.trim();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the viewer, for example when no app can handle the URI, is
            // printed rather than thrown.
            e.printStackTrace();
        }
    }

    public void openPrivacyPolicy(Activity activity) {
        String configUrl = ConfigReader.getOnlineConfig(activity, "PrivacyPolicyUrl", "");
        Logger.logDebugApp("getConfigParams PrivacyPolicyUrl " + configUrl);
        String fallbackUrl = ConfigUtil.getConfigStringValue(activity, "PrivacyPolicyUrl", "");
        // An empty online value falls back to the local value, and if both are empty nothing
        // opens. A non-empty online value always wins, even when the local value differs.
        String url = configUrl.isEmpty() ? fallbackUrl : configUrl;
        if (url.isEmpty()) return;
        openUrl(activity, url);
    }

    public void openTermsOfService(Activity activity) {
        String configUrl = ConfigReader.getOnlineConfig(activity, "TermsServiceUrl", "");
        Logger.logDebugApp("getConfigParams TermsServiceUrl " + configUrl);
        String fallbackUrl = ConfigUtil.getConfigStringValue(activity, "TermsServiceUrl", "");
        // Same fallback rule as the privacy policy, applied to the terms-of-service key.
        String url = configUrl.isEmpty() ? fallbackUrl : configUrl;
        if (url.isEmpty()) return;
        openUrl(activity, url);
    }
}
