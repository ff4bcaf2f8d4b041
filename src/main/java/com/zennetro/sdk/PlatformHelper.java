/*
 * Answers synchronous string queries from the game side. jniCall maps a command name either to a
 * GameConfig value converted with String.valueOf, or to a small action on the static
 * MMOActivity._MMOActivity: clipboard copy, image pick, restart or customer service. Each result
 * is a string. "1" means enabled or done, and "0" comes back for unknown names, rejected PickImage
 * input and after Clip.
 */
package com.zennetro.sdk;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class PlatformHelper {

    @SuppressLint("NewApi")
    public static String jniCall(String callFun, String json) {

        // Logs each command name at error level before dispatch. A null callFun throws
        // NullPointerException at the first equals check.
        Log.e("jzlyPlatformHelper",callFun);
        // Command names are matched exactly and case-sensitively, so "getResDonwloadUrl" and
        // "IsEnableDebugMode" must be sent spelled as they stand.
        if (callFun.equals("initResult")){
            return String.valueOf(GameConfig.InitSDKResult);
        } else if (callFun.equals("useSdk")) {
            return String.valueOf(GameConfig.USE_SDK);
        } else if (callFun.equals("needInitSdk")) {
            return String.valueOf(GameConfig.IS_NEED_INIT_SDK);
        } else if (callFun.equals("getGameVersion")) {
            return getGameVersion();
        } else if (callFun.equals("getProgramVersion")) {
            return getProgramVersion();
        } else if (callFun.equals("isEnableGM")) {
            return isEnableGM();
        } else if (callFun.equals("getResDonwloadUrl")) {
            return getResDonwloadUrl();
        } else if (callFun.equals("isEnableUpdate")) {
            return isEnableUpdate();
        } else if (callFun.equals("getChannelString")) {
            return getChannelString();
        } else if (callFun.equals("getServerlistUrl")) {
            return getServerlistUrl();
        } else if (callFun.equals("getUpdateAppUrl")) {
            return getUpdateAppUrl();
        } else if (callFun.equals("IsEnableDebugMode")) {
            return IsEnableDebugMode();}
        else if (callFun.equals("Clip")) {
            // The Clip branch has no return of its own, so after copying, control reaches the
            // final return and the caller gets "0".
            ClipboardManager cm = (ClipboardManager) MMOActivity._MMOActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The raw json argument is copied as plain text, not parsed.
            ClipData mClipData = ClipData.newPlainText("Label", json);
            cm.setPrimaryClip(mClipData);
        }else if (callFun.equals("PickImage")) {
            // PickImage expects exactly two parts separated by ";". For example, "a;b" gives
            // ["a","b"] and proceeds, while "a;b;c" gives three parts and returns "0". Because
            // split drops trailing empty strings, "a;" gives one part and is also rejected.
            String[] params =json.split(";");
            if (params.length!=2)
                return "0";
            MMOActivity._MMOActivity.getImageFromAlbum(params[0],params[1]);
            return "1";
        }else if (callFun.equals("RestartGame")) {
            MMOActivity._MMOActivity.doRestart(1);
            return "1";
        }else if (callFun.equals("CallCustomerService")) {
            MMOActivity._MMOActivity.CallCustomerService(json);
            return "1";
        }

        // Any name not matched above ends here with "0".
        return "0";
    }

    /**
     * Always answers "1" and reads no setting.
     */
    public static String shouldShowWarnning() {
        return  "1";
    }

    public static String getGameVersion(){
        return String.valueOf(GameConfig.GAME_VERSION);
    }

    public static String getProgramVersion() {
        return String.valueOf(GameConfig.PROGRAM_VERSION);
    }

    public static String isEnableGM() {
        return String.valueOf(GameConfig.GM_ENABLE);
    }

    public static String getResDonwloadUrl()
    {
        return String.valueOf(GameConfig.RES_DOWNLOAD_URL);
    }

    public static String isEnableUpdate(){
        return String.valueOf(GameConfig.UPDATE_ENABLE);
    }

    public static String getChannelString(){
        return String.valueOf(GameConfig.CHANNEL_STRING);
    }

    public static String getServerlistUrl(){
        return String.valueOf(GameConfig.SERVERLIST_URL);
    }

    public static String getUpdateAppUrl(){
        return String.valueOf(GameConfig.UPDATEAPP_URL);
    }

    public static String getMediaChannel(){
        return String.valueOf(GameConfig.MEIDA_CHANNEL);
    }

    public static String IsEnableDebugMode(){
        return String.valueOf(GameConfig.DEBUGMODE_ENABLE);
    }
}
