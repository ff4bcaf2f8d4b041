/*
 * Static helpers that serve the rest of the SDK. They read the app's own manifest metadata, assets
 * and package info, and resolve a channel id from three sources in turn, caching it in
 * AppConfig.ver_id. They build query strings and request signatures, and check memory, storage
 * permission and installed packages. Server-provided page URLs are written to the "gameuser" store
 * by saveUrls; loadUrls and getGameUrl read them back under the same keys. loadSession and
 * loadUrls fill AppConfig fields only when those are empty, so values already in memory win over
 * stored ones.
 */
package com.veltarel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.veltarel.model.LoginMessage;
import com.veltarel.config.AppConfig;
import com.veltarel.config.Dataconfig;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    /**
     * Returns 1 when context or key is null, the package lookup fails, or the app has no metadata
     * bundle.
     */
    public static int getMetaInt(Context context, String key) {
        if (context == null || key == null) {
            return 1;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai != null ? ai.metaData : null;
            // Bundle.getInt yields 0 for an absent or non-int key, so a missing key gives 0 here,
            // not the fallback 1.
            return bundle != null ? bundle.getInt(key) : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static Object requireNonNull(Object o) {
        if (o == null) throw new NullPointerException();
        return o;
    }

    /**
     * Epoch seconds, left-padded with zeros to at least ten digits.
     */
    public static String currentTimestamp() {
        return String.format("%010d", (System.currentTimeMillis() / 1000));
    }

    /**
     * Tries three sources in order: MCPTool, a marker entry inside the APK, then Dataconfig.ver.
     * The result is written back to AppConfig.ver_id, even when it is empty.
     */
    public static String getChannel(Context context) {
        String channel = "";
        // The cached value is reused only when no context is given; with a context the channel is
        // always looked up again.
        if ((context == null) && !TextUtils.isEmpty(AppConfig.ver_id)) {
            return AppConfig.ver_id;
        }
        try {
            // Any exception from this source is swallowed so that the APK scan below still runs.
            channel = MCPTool.getChannelId(context, "", "");
            if (!channel.equals("")) {
                AppConfig.ver_id = channel;
                return channel;
            }
        } catch (Exception e) {
        }
        Properties properties = new Properties();
        channel = readChannelFromApk(context);
        if (!channel.equals("")) {
            AppConfig.ver_id = channel;
        } else {
            try {
                // Used only when the APK scan found nothing; a non-empty Dataconfig.ver becomes
                // both the cached and the returned channel.
                if (!Dataconfig.ver.equals("")) {
                    return AppConfig.ver_id = Dataconfig.ver;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        AppConfig.ver_id = channel;
        return channel;
    }


    /**
     * Appends every map entry as key=value joined by '&', in the map's iteration order, without
     * URL-encoding. For example, "/pay" with {a=1} gives "/pay?a=1", while "/pay?x=0" gives
     * "/pay?x=0&a=1".
     */
    public static String buildQuery(String url, Map params) {
        StringBuffer sb = new StringBuffer();
        for (final Object key : params.keySet()) {
            sb.append(key + "=" + params.get(key).toString() + "&");
        }
        String catstr = sb.toString();
        // Drops the '&' left after the last pair.
        String paramstr = catstr.substring(0, catstr.length() - 1);
        if (url.indexOf("?") >= 0)
            return url += "&" + paramstr;
        else
            return url += "?" + paramstr;
    }


    /**
     * 传递过来的参数，按照key从小到大排序后拼接组，生成签名源字符串后求哈希
     *
     * @return
     */
    public static String signParams(HashMap map, String key) {
        // Keys are sorted by natural order, so they must be mutually comparable, typically
        // Strings.
        Set keySet = map.keySet();
        Object[] keys = keySet.toArray();
        Arrays.sort(keys);

        /*按排序拼接字符串*/
        StringBuilder signStr = new StringBuilder();
        StringBuilder paramsStr = new StringBuilder();

        /*链接参数*/
        for (Object paramKey : keys) {
            // Only the values are concatenated, not the keys; each value must be a String or the
            // cast throws. For example, {b="2", a="1"} with key "k" hashes "12k".
            String value = (String) map.get(paramKey);
            signStr.append(value);
        }

        /* 在参数后拼接key，再计算签名 */
        return SecurityUtils.getMD5Str(signStr.append(key).toString());
    }

    /**
     * 保存个人窗口的数据
     *
     * @param context
     * @param user
     */
    public static void saveUrls(Context context, LoginMessage user) {
        // Keys must match those read in loadUrls and getGameUrl. Any exception is swallowed, so a
        // failure partway keeps the keys already written.
        try {
            AccountStore store = new AccountStore(context);
            store.savePref("gameuser", "userurl", user.getUserurl());//用户中心
            store.savePref("gameuser", "orderurl", user.getOrderurl());//个人订单中心
            store.savePref("gameuser", "liboaurl", user.getLibaourl());//礼包界面
            store.savePref("gameuser", "serviceurl", user.getServiceurl());//客服
            store.savePref("gameuser", "tuijianurl", user.getTuijianurl());//推荐有礼
            store.savePref("gameuser", "gameurl", user.getGameurl());//我的游戏
            store.savePref("gameuser", "shareurl", user.getShareurl());//分享
            store.savePref("gameuser", "announcementurl", user.getAnnouncementurl());//公告
        } catch (Exception e) {
        }
    }

    /**
     * @param activity 判断device内存是否过低
     * @return
     */
    public static boolean isLowMemory(Activity activity) {
        // Reports the system's lowMemory flag from ActivityManager.MemoryInfo for the moment of
        // the call.
        ActivityManager mAm = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mAm.getMemoryInfo(mi);
        return mi.lowMemory;
    }


    /**
     * Expects "yyyyMMdd". Empty or unparsable input returns false.
     */
    public static boolean isAdult(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return false;
        } else {
            Date birthDay = null;
            try {
                birthDay = new SimpleDateFormat("yyyyMMdd").parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            // 获取当前系统时间
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            // 获取生日
            cal.setTime(birthDay);
            // A year difference above 18 is adult and below 18 is not. Only exactly 18 falls
            // through to the month and then day comparison.
            Integer sub = (yearNow - cal.get(Calendar.YEAR));
            if (sub > 18) {
                return true;
            } else if (sub < 18) {
                return false;
            } else {
                sub = (monthNow - cal.get(Calendar.MONTH));
                if (sub > 0) {
                    return true;
                } else if (sub < 0) {
                    return false;
                } else {
                    sub = (dayOfMonthNow - cal.get(Calendar.DAY_OF_MONTH));
                    // The 18th birthday itself counts as adult: someone born exactly 18 years ago
                    // today gives 0 in all three differences and returns true, and a birthday one
                    // day later returns false.
                    if (sub < 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }


    /**
     * Scans the installed APK's zip entries for the first name that contains "Xytxchannel" past
     * position 0. It returns the text after that name's first '_', or "" when nothing matches, the
     * name has no '_', or the APK cannot be opened.
     */
    public static String readChannelFromApk(Context context) {
        if (context == null) {
            return "";
        }
        String sourceDir = context.getApplicationInfo().sourceDir;
        Log.e("xy", sourceDir);
        String ret = "";
        ZipFile zipfile = null;
        String entryname = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                entryname = ((ZipEntry) entries.nextElement()).getName();
                if (entryname.indexOf("Xytxchannel") > 0) {
                    Log.e("xy", "==>" + entryname);
                    break;
                } else {
                    // Cleared on each miss, so a scan without a match leaves entryname empty and
                    // the split below returns "".
                    entryname = "";
                }
            }
        } catch (IOException e) {
            Log.e("xy", e.getMessage());
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = entryname.split("_");
        if (split == null || split.length < 2) {
            return ret;
        }
        // For example, "META-INF/Xytxchannel_abc_1" splits first to "META-INF/Xytxchannel", and
        // "abc_1" is returned.
        return entryname.substring(split[0].length() + 1);
    }


    /**
     * Same lookup as getMetaInt, but null is the fallback, and Bundle.getString also gives null
     * for an absent or non-string key.
     */
    public static String getMetaString(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai != null ? ai.metaData : null;
            return bundle != null ? bundle.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads "sdkversion" from the asset xy.properties. Any failure returns "0.0", while a file
     * without that property returns null from getProperty.
     */
    public static String getSdkVersion(Context context) {
        Properties properties = new Properties();
        String sdkversion = "";
        try {
            InputStream in = context.getAssets().open("xy.properties");
            properties.load(in);
            in.close();
            sdkversion = properties.getProperty("sdkversion");
        } catch (Exception e) {
            e.printStackTrace();
            sdkversion = "0.0";
        }
        return sdkversion;
    }

    /**
     * 加载 sessid token 长期令牌
     *
     * @param context
     */
    public static void loadSession(Context context) {
        AccountStore store = new AccountStore(context);
        if (TextUtils.isEmpty(AppConfig.Sessid)) {
            AppConfig.Sessid = store.readPref("game", "sessid");
        }
        if (TextUtils.isEmpty(AppConfig.Token)) {
            AppConfig.Token = store.readPref("game", "token");
        }
    }

    /**
     * 得到我们登录游戏的地址，主要用处返回游戏
     *
     * @param context
     */
    public static String getGameUrl(Context context) {
        // The game URL is not cached in AppConfig by loadUrls and is read from the store on every
        // call.
        AccountStore store = new AccountStore(context);
        return store.readPref("gameuser", "gameurl");
    }


    /**
     * 加载url
     *
     * @param context
     */
    public static void loadUrls(Context context) {
        // Each field is loaded only when still empty, so a value set in memory is never replaced
        // by the stored one.
        AccountStore store = new AccountStore(context);
        if (TextUtils.isEmpty(AppConfig.USERURL)) {
            AppConfig.USERURL = store.readPref("gameuser", "userurl");//用户中心

        }
        if (TextUtils.isEmpty(AppConfig.ORDERURL)) {
            AppConfig.ORDERURL = store.readPref("gameuser", "orderurl");//游戏订单
        }
        if (TextUtils.isEmpty(AppConfig.LIBAOURL)) {
            AppConfig.LIBAOURL = store.readPref("gameuser", "liboaurl");//礼包

        }
        if (TextUtils.isEmpty(AppConfig.SERVICEURL)) {
            AppConfig.SERVICEURL = store.readPref("gameuser", "serviceurl");//客服
        }
        if (TextUtils.isEmpty(AppConfig.TUIJIANURL)) {
            AppConfig.TUIJIANURL = store.readPref("gameuser", "tuijianurl");//推荐有礼
        }
        if (TextUtils.isEmpty(AppConfig.SHAREURL)) {
            AppConfig.SHAREURL = store.readPref("gameuser", "shareurl");//分享
        }
        if (TextUtils.isEmpty(AppConfig.ANNOUNCEMENTURL)) {
            AppConfig.ANNOUNCEMENTURL = store.readPref("gameuser", "announcementurl");//公告
        }
    }

    /**
     * 应用的 targetSdkVersion
     *
     * @param context
     * @return
     */
    public static int getTargetSdk(Context context) {
        // Reads targetSdkVersion from the app's own PackageInfo.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.applicationInfo.targetSdkVersion;
    }

    /**
     * 判断当前权限
     *
     * @param context
     * @return
     */
    public static boolean hasStoragePermission(Context context) {
        boolean flag = false;
        if (context == null)
            return flag;

        int sdkVersion = getTargetSdk(context);

        // Apps targeting below M are checked through PermissionChecker, and others through
        // ContextCompat. Both report true only when WRITE_EXTERNAL_STORAGE is granted; a null
        // context returns false.
        if (sdkVersion < Build.VERSION_CODES.M) {
            int result = PermissionChecker.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (result == PermissionChecker.PERMISSION_GRANTED) {
                flag = true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context,
                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 判断是否有微信
     *
     * @param context
     * @return
     */
    public static boolean hasWeChat(Context context) {
        // Scans every installed package for one fixed package name. It stops at the first match
        // and returns false when the list is null or has no match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Synchronized on the AppUtils class. Any exception yields "".
     */
    synchronized public static String getAppPackageName(Context context) {
        String s = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            s = pinfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }
}
