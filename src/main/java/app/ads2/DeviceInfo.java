/*
 * Collects device, app and network details into a process-wide singleton whose public fields and
 * getters other code reads. init fills the fields once in a fixed sequence, each step appending a
 * label and value to infoLog, which is logged when the sequence ends. The values come from Android
 * system services, settings and the channel manager; the real screen size is not stored and is
 * measured on each call. Later init calls only refresh the user agent.
 */
package app.ads2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

import app.task.ChannelManager;
import app.task.Logger;

public class DeviceInfo {

    public static DeviceInfo instance;

    /**
     * Lazily creates the single instance, checking again inside the lock so two threads racing
     * here don't both construct one.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null)
                    instance = new DeviceInfo();
            }
        }
        return instance;
    }

    /**
     * Accumulates debug text across every init step and every getRealHeight or getRealWidth call;
     * it is never cleared.
     */
    public final StringBuffer infoLog = new StringBuffer();
    public boolean Initialized = false;
    public String packageName = null;
    public int versionCode = -1;
    public String appName = null;
    public String networkType = "";
    public int operators = 0;  // 运营商(1: 移动、2：联通、3：电信）

    public String androidId = "";

    public String deviceUa = "";
    public int deviceType = 1;  //  设备类型（1：手机 2：平板）
    public float density = 0; //  屏幕密度(例如：2.0、3.0、4.0 ...)

    public String getAndroidId() {
        return androidId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public float getDensity() {
        return density;
    }

    public String getNetworkType() {
        return networkType;
    }
    public int getOperators() {
        return operators;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUa() {
        return deviceUa;
    }

    public String deviceSerial = "";
    public String deviceModel = "";  // 设备型号
    public String deviceBrand = ""; // 品牌
    public int deviceFlag = 0;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getBuildTag() {
        return buildTag;
    }

    public String getBuildModel() {
        return buildModel;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getDeviceFlag() {
        return deviceFlag;
    }

    /**
     * Calls Display.getRealMetrics through reflection to get the full screen height including
     * system bars; if the call fails the height stays 0.
     */
    public int getRealHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int height = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        infoLog.append(" height : " + height);
        return height;
    }

    /**
     * Same reflective lookup as getRealHeight, returning the full width, or 0 when the context is
     * null or the call fails.
     */
    public int getRealWidth(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int width = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoLog.append(" width : " + width);
        return width;
    }

    public String deviceId = "";
    public String getDeviceId() {
        return deviceId;
    }


    public String buildTag = "";
    public String buildModel = "";
    public String orientation = "0";  // 横屏竖屏  0:竖屏 1：横屏
    public String appChannel = "";

    /**
     * 初始化所有的属性信息
     */
    public void init(final Context context) {
        if (context == null) {
            Logger.logDebug("ApiAdManager-InfoUtil", "initParams ctx is null return");
            return;
        }
        // After the first call only the user agent is collected again, since it may have been
        // filled asynchronously or not at all.
        if (Initialized) {
            initUserAgent(context);
            Logger.logDebug("ApiAdManager-InfoUtil", "initParams hasinit return ");
            return;
        }

        try {
            infoLog.append("initParams");
            // The flag is set before the steps run, so if one throws, the later steps are skipped
            // and are never retried by a later init call.
            Initialized = true;
            // Package info runs first and does not depend on the others; a failure there is caught
            // inside and leaves packageName null and versionCode -1.
            initPackageInfo(context);
            initNetworkType(context);
            initOperators(context);
            initAndroidId(context);
            initUserAgent(context);
            initDensity(context);
            initOrientation(context);
            initAppChannel(context);
            Logger.logDebug("ApiAdManager-InfoUtil", infoLog.toString());
        } catch (Exception e) {
            Logger.logDebug("ApiAdManager-InfoUtil", " e : " + e.getMessage());
        }
    }


    public final void initAndroidId(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        infoLog.append(" mAndroidID : " + androidId);
    }

    public final void initAppChannel(Context context) {
        appChannel = ChannelManager.getInstance().getChannel(context);
        infoLog.append(" mAppChannel : " + appChannel);
    }

    public final void initPackageInfo(Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
            versionCode = pi.versionCode;
            appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            infoLog.append(" mPackageName : " + packageName);
            infoLog.append(" mAppName : " + appName);
            infoLog.append(" mVersionCode : " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.logDebug("ApiAdManager-InfoUtil", " NameNotFoundException e: " + e.getMessage());
        }
    }

    public final void initNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // When there is no connected network, or it is neither Wi-Fi nor mobile, networkType keeps
        // its previous value, which starts as "".
        if ((info != null) && (info.isConnected())) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3g
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // 电信3g
                    case TelephonyManager.NETWORK_TYPE_UMTS: // 联通3g
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        // Subtypes with no case above are classed as 3G only when their subtype
                        // name is one of these three; any other unknown subtype leaves networkType
                        // unchanged.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                }
            }
        }
        infoLog.append(" mNetworkType : " + networkType);
    }

    public final void initOperators(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mImsi = null;
        try {
            // Reading the subscriber ID needs phone-state permission; without it the
            // SecurityException is logged and operators stays 0.
            mImsi = mTelephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            Logger.logDebug("ApiAdManager-InfoUtil", " SecurityException e: " + e.getMessage());
        }
        // The IMSI prefix picks the operator code listed in the operators field comment; any other
        // prefix leaves it at 0.
        if (!TextUtils.isEmpty(mImsi)) {
            if (mImsi.startsWith("46000") || mImsi.startsWith("46002")) { // 中国移动
                operators = 1;
            } else if (mImsi.startsWith("46001")) { //中国联通
                operators = 2;
            } else if (mImsi.startsWith("46003")) { //中国电信
                operators = 3;
            }
        }
        infoLog.append(" mOperators : " + operators);
    }

    public final void initDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dpi = dm.densityDpi;
        // Both divisions are integer arithmetic, so each side is a whole number before the
        // diagonal is computed; 1080x2340 at 440 dpi gives 2 and 5, a diagonal of about 5.39, and
        // deviceType 2.
        double wi = width / dpi;
        double hi = height / dpi;
        double screenInches = Math.sqrt(wi * wi + hi * hi);
        // Only the switch to 2 is made here; smaller diagonals keep the default of 1.
        if (screenInches >= 5.0) {
            deviceType = 2;
        }

        infoLog.append(" mDensity : " + density);
        infoLog.append(" mDeviceType : " + deviceType);
    }

    public final void initUserAgent(final Context context) {
        if (context == null) {
            return;
        }
        try {
            // WebView may only be created on the main thread, so on that thread the user agent is
            // read synchronously.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                deviceUa = webSettings.getUserAgentString();
                infoLog.append(" mDeviceUA : " + deviceUa);
            } else {
                // WebView has to be created on the main thread
                Handler handler = new Handler(Looper.getMainLooper());
                // Off the main thread the read is posted, so deviceUa is still its previous value
                // when this method returns, and this path adds nothing to infoLog.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        WebView webView = new WebView(context);
                        WebSettings webSettings = webView.getSettings();
                        deviceUa = webSettings.getUserAgentString();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initOrientation(Context mContext) {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Any other configuration value, such as undefined, keeps the current orientation string,
        // which starts as "0".
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.orientation = "1";
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.orientation = "0";
        }
        infoLog.append(" mOrientation : " + this.orientation);
    }
}
