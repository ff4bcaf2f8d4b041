/*
 * Collects device and app details for requests: a persisted random id, screen size, build fields,
 * telephony and Wi-Fi values, the Android id and values from other helpers. Only the application
 * context is kept, so holding an instance does not keep an activity alive. The telephony and Wi-Fi
 * getters catch any exception and return the empty string, but they can still return null when the
 * platform call itself returns null.
 */
package com.veltarel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.veltarel.common.XyApplication;

import java.util.UUID;

/**
 * 设备信息，随请求上报；取不到的项为空字符串
 */
public class DeviceInfo {
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 设备唯一标识：首次生成后保存在本地
     */
    public String getUuid() {
        // The id lives in the private "xydevice" preferences under "uuid". An empty stored value
        // counts as absent, so the first call generates an id and every later call returns the
        // same text.
        SharedPreferences pref = context.getSharedPreferences("xydevice", Context.MODE_PRIVATE);
        String uuid = pref.getString("uuid", "");
        if (uuid.length() == 0) {
            // The four dashes are removed from the random UUID, so 36 characters in become 32 hex
            // characters stored.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before the method returns and
            // another instance reads the same value.
            pref.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public String getImei() {
        return ImeiUtils.getImei(context);
    }

    public String getDeviceScreen() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels are joined by *, e.g. 1080*2340, and both follow the current
        // orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getSerialId() {
        return Build.SERIAL;
    }

    public String getNativePhoneNumber() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    public String getSdkVersion() {
        return Utils.getSdkVersion(context);
    }

    public String getAppVersion() {
        return Utils.getVersion(context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Uses the context passed in, not the stored one. If the WebView user agent cannot be read, it
     * falls back to the http.agent system property, which may be null.
     */
    public String getUa(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    public String getOaid() {
        return XyApplication.getOaid();
    }

    public String getSystemId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
