/*
 * Gathers device and connectivity details for a statistics module behind a lazily created shared
 * instance. The constructor runs once per process through getInstance: it records whether
 * network-state permission is granted, reads the app version name and builds a fixed map of device
 * fields. getNetworkState reuses a cached label between refreshes, and isRefreshDue both decides
 * when a refresh happens and records the time of that refresh.
 */
package com.solsalix.common.newstatistic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.DateFormatter;
import app.task.Logger;

public class SystemInformation {
  public static final Object lock = new Object();
  /**
   * Set only inside getInstance while holding lock. Later calls return this same object whatever
   * Context they pass.
   */
  public static SystemInformation instance;

  public final Context appContext;
  public final boolean hasNetworkPermission;
  public String appVersion;
  public final Map<String, Object> deviceInfo;
  /**
   * Wall-clock milliseconds of the last refresh. Zero means no refresh has happened yet, so the
   * first getNetworkState call always queries the system.
   */
  public long lastCheckTime;  // 上次检查网络的时间
  public final int refreshIntervalSeconds = 30; // 30 秒
  public String networkState="NULL";

  public SystemInformation(Context context) {
    this.appContext = context.getApplicationContext();
    this.hasNetworkPermission = checkPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE);

    // If the package lookup throws, appVersion stays null and getAppVersion returns null.
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      this.appVersion = packageInfo.versionName;
    } catch (Exception e) {
      Logger.logDebug("NDStatistic.SystemInformation", "Exception occurred in getting app version");
    }

    // Built once here, so later screen rotation or SIM changes are not reflected in getDeviceInfo.
    this.deviceInfo = buildDeviceInfo(context);
  }
  /**
   * Returns a fixed name for known SIM operator codes, otherwise the SIM's own operator name. It
   * returns null when both are empty or any call throws, and buildDeviceInfo turns that null into
   * "UNKNOWN".
   */
  public static String getCarrierName(Context context) {
    final Map<String, String> CHINA_TELECOM_MAP = new HashMap<String, String>() {{
      // 中国移动
      put("46000", "中国移动");
      put("46002", "中国移动");
      put("46007", "中国移动");
      put("46008", "中国移动");

      // 中国联通
      put("46001", "中国联通");
      put("46006", "中国联通");
      put("46009", "中国联通");

      // 中国电信
      put("46003", "中国电信");
      put("46005", "中国电信");
      put("46011", "中国电信");

      // 中国卫通
      put("46004", "中国卫通");

      // 中国铁通
      put("46020", "中国铁通");
    }};
    try {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String simOperator = telephonyManager.getSimOperator();

      // The lookup key is the operator code reported by the SIM. For example, "46001" hits the
      // map, while an unlisted code falls through to getSimOperatorName.
      if (!TextUtils.isEmpty(simOperator) && CHINA_TELECOM_MAP.containsKey(simOperator)) {
        return CHINA_TELECOM_MAP.get(simOperator);
      } else {
        String simOperatorName = telephonyManager.getSimOperatorName();
        if (!TextUtils.isEmpty(simOperatorName)) {
          return simOperatorName;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  // 检查是否满足刷新条件
  public final boolean isRefreshDue() {
    long currentTime = System.currentTimeMillis();
    // A refresh is due on the first call, when the clock has moved backwards, or after more than
    // 30 whole seconds. For example, 31000 ms elapsed gives 31 > 30, which is due, while 30900 ms
    // gives 30, which is not due.
    boolean isDue = lastCheckTime == 0 || (currentTime - lastCheckTime < 0) || (currentTime - lastCheckTime) / 1000 > refreshIntervalSeconds;

    if (isDue) {
      // Calling this method counts as performing the refresh, so a second caller within the window
      // gets false.
      lastCheckTime = currentTime;
    }

    return isDue;
  }
  /**
   * Looks up ContextCompat.checkSelfPermission by reflection. It returns false only when that call
   * succeeds and its result is not PERMISSION_GRANTED.
   */
  public final boolean checkPermission(Context context, String permission) {
    Class<?> contextCompatClass = null;

    // Reading ContextCompat.a fails when the class is not available
    try {
      Class.forName("android.support.v4.content.ContextCompat");
      contextCompatClass = ContextCompat.class;
    } catch (Exception e) {
      // Ignore
    }

    if (contextCompatClass == null) {
      try {
        Class.forName("androidx.core.content.ContextCompat");
        contextCompatClass = ContextCompat.class;
      } catch (Exception e) {
        // Ignore
      }
    }

    // If neither class name can be loaded, the permission is assumed to be granted.
    if (contextCompatClass == null) {
      return true;
    }

    try {
      Method checkSelfPermissionMethod =
          contextCompatClass.getMethod("checkSelfPermission", Context.class, String.class);
      Object permissionObject =
          checkSelfPermissionMethod.invoke(null, context, permission);
      if (DateFormatter.toInt(permissionObject) != PackageManager.PERMISSION_GRANTED) {
        Logger.logError("NDStatistic.SystemInformation",
                "You can fix this by adding the following to your AndroidManifest.xml file:\n"
                + "<uses-permission android:name=\"" + permission + "\" />");
        return false;
      }
    } catch (Exception e) {
      Logger.logError("NDStatistic.SystemInformation", e.toString());
    }
    // A reflection failure is logged and also treated as granted.
    return true;
  }


  /**
   * The lock makes concurrent first calls create a single instance.
   */
  public static SystemInformation getInstance(Context context) {
    synchronized (lock) {
      if (instance == null) {
        instance = new SystemInformation(context);
      }
      return instance;
    }
  }

  public String getAppVersion() {
    return appVersion;
  }

  public Map<String, Object> getDeviceInfo() {
    return deviceInfo;
  }

  /**
   * Returns "NULL" without permission and the cached label inside the refresh window. Otherwise
   * Wi-Fi is checked before cellular.
   */
  public String getNetworkState() {
    if (!hasNetworkPermission) {
      return "NULL";
    }
    if(!isRefreshDue()){
      return networkState;
    }
    ConnectivityManager connectivityManager =
            (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
        networkState="WIFI";
        return "WIFI";
      }
    }

    TelephonyManager telephonyManager =
            (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

    if (telephonyManager != null) {
      // When the device and the app's target are both API 29 or higher, the method returns
      // "mobile_net" without querying the network type. This happens whenever a TelephonyManager
      // exists.
      boolean needCheckCellularPermission = Build.VERSION.SDK_INT >= 29;
      boolean isTargetQOrHigher = appContext.getApplicationInfo().targetSdkVersion >= 29;
      if (needCheckCellularPermission && isTargetQOrHigher) {
        networkState="mobile_net";
        return "mobile_net";
      }
      int networkType ;
      try {
        // getNetworkType can throw, for example on a missing permission. In that case the cached
        // value is reset to "NULL".
        networkType = telephonyManager.getNetworkType();
      }catch (Exception e){
        networkState="NULL";
        return networkState;
      }
      switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
          networkState="3G";
          break;
        case TelephonyManager.NETWORK_TYPE_NR: // 5G
          networkState="5G";
          break;
        case TelephonyManager.NETWORK_TYPE_LTE: // 4G
          networkState="4G";
          break;
        case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          networkState="2G";
          break;
        // Unlisted types keep whatever networkState already held, which starts as "NULL" and may
        // still be a label from an earlier call.
        default:
          break;
      }
      return networkState;
    }
    return "NULL";
  }

  /**
   * Any exception, including a null ConnectivityManager, yields false rather than propagating.
   */
  public boolean isNetworkConnected() {
    if (!hasNetworkPermission) {
      return false;
    }
    try {

      ConnectivityManager connectivityManager =
              (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      return activeNetwork != null && activeNetwork.isConnected();
    }catch (Exception e){
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Missing Build strings and carrier names become "UNKNOWN". The OS version is stored as a string
   * and the screen sizes as Integer values.
   */
  public final Map<String, Object> buildDeviceInfo(Context context) {
    Map<String, Object> info = new HashMap<>();

    info.put("_os_ver", Build.VERSION.SDK_INT+"");

    String manufacturer = Build.MANUFACTURER;
    info.put("_mfr", manufacturer != null ? manufacturer : "UNKNOWN");

    String deviceModel = Build.MODEL;
    info.put("_dev_model", deviceModel != null ? deviceModel : "UNKNOWN");
    String deviceBrand = Build.BRAND;
    info.put("_brand", deviceBrand != null ? deviceBrand : "UNKNOWN");

    // These are the pixel sizes for the orientation the device was in at construction time.
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int screenHeight = displayMetrics.heightPixels;
    int screenWidth = displayMetrics.widthPixels;
    info.put("_scr_height", screenHeight);
    info.put("_scr_width", screenWidth);

    String carrierName = getCarrierName(context);
    if (!TextUtils.isEmpty(carrierName)) {
      info.put("_carrier", carrierName);
    } else {
      info.put("_carrier", "UNKNOWN");
    }

    // The map is read-only, so callers of getDeviceInfo cannot change the shared instance's
    // fields.
    return Collections.unmodifiableMap(info);
  }
}
