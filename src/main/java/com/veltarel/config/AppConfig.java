/*
 * Holds the SDK's process-wide state in public static fields: settings from the init reply, data
 * from the login reply, and run-time flags. Other classes read and write these fields directly, so
 * values last until they are overwritten or the process ends. The flag strings start as "0" and
 * the URL strings as empty. resourceId is the lookup every screen here uses to find layouts and
 * views by name.
 */
package com.veltarel.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 全局配置：初始化、登录接口返回的数据与运行状态
 */
public class AppConfig {
    /**
     * Unlike the string fields, appId starts at 0 rather than an empty string.
     */
    public static int appId;
    public static String appKey = "";
    public static String ver_id = "";
    public static String Sessid = "";
    public static String Token = "";
    public static String verifytype = "";
    /** 0 为最多保存三个账号，1 为只保存一个账号 */
    public static int accountMode = 0;

    // 初始化返回
    public static Map<String, String> initMap = new HashMap<String, String>();
    public static String FPWD = "";
    public static String TERMSOFSERVICEURL = "";
    public static String USERFLOAT = "0";
    public static String SERVICEFLOAT = "0";
    public static String LIBAOFLOAT = "0";
    public static String TUIJIANFLOAT = "0";
    public static String SHAREFLOAT = "0";
    public static String ANNOUNCEMENTFLOAT = "0";
    public static String SERVICENEW = "0";
    public static String LIBAONEW = "0";
    public static String SHARENEW = "0";
    public static String ANNOUNCEMENTNEW = "0";
    public static String is_install = "0";
    public static String TIMELIMIT = "0";
    public static String auth_limit = "0";
    public static String holiday = "0";
    public static String is_anti = "0";
    public static String interval_anti = "0";

    // 登录返回
    public static Map<String, String> loginMap = new HashMap<String, String>();
    public static String uid = "";
    public static String userName = "";
    public static String gametoken = "";
    public static String time = "";
    public static String onlinetime = "0";
    public static String USERURL = "";
    public static String ORDERURL = "";
    public static String LIBAOURL = "";
    public static String SERVICEURL = "";
    public static String TUIJIANURL = "";
    public static String SHAREURL = "";
    public static String ANNOUNCEMENTURL = "";
    public static String ACTIVITYURL = "";
    public static String SURVEY_URL = "";
    public static String AUTHTIP_URL = "";
    public static String AUTHENTICATION = "";
    public static String VISUALS = "";
    public static String BIRTHDAY = "";
    public static String CASHNEW = "0";

    // 运行状态
    public static boolean isShow = false;
    /** 自动登录，切换账号后清除 */
    public static boolean ISACCOUNT = true;
    public static boolean isfirst_setExtData = true;
    public static boolean ispay = false;
    public static boolean isnopay = false;
    public static boolean isApkCacheExit = false;
    public static String billno = "";

    /**
     * 记录当前登录的账号
     */
    public static void saveMap(String user, String pwd, String uid, String time) {
        // Each call overwrites the same four keys, so loginMap holds only the latest account.
        loginMap.put("user", user);
        loginMap.put("pwd", pwd);
        loginMap.put("uid", uid);
        loginMap.put("time", time);
    }

    /**
     * 按名称取资源 id
     */
    public static int resourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package. A wrong name is therefore not reported here but shows up later, for example as
        // no view found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 按名称取颜色值
     */
    public static int getColor(Context context, String name) {
        // A name with no color resource gives id 0, and getColor then throws
        // Resources.NotFoundException.
        return context.getResources().getColor(resourceId(context, name, "color"));
    }
}
