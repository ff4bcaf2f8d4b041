/*
 * Holds build-wide settings as static constants that PlatformHelper turns into strings for the
 * game, with the int flags using 1 for on and 0 for off. InitSDKResult is the only mutable field:
 * it starts at 0, and SDKService sets it to 1 once SDK initialization succeeds.
 */
package com.zennetro.sdk;

public class GameConfig {
    /**
     * Reported as "0" or "1" through PlatformHelper.jniCall("initResult"). No code here sets it
     * back to 0, so a later failed init leaves an earlier success in place.
     */
    public static int InitSDKResult=0;                    //是否初始化完成SDK,用于SDK回调
    public static final int USE_SDK=1;                      //接SDK的话,1,不接的话,0.
    public static final int IS_NEED_INIT_SDK=0;          //客户端是否需要调用InitSDK

    /**
     * PlatformHelper.getProgramVersion turns this into the string "507".
     */
    public static final int PROGRAM_VERSION=507;       //程序版本号,用于大版本升级
    public static final int GAME_VERSION=0;                 //资源版本号,用于资源版本更新
    public static final int  GM_ENABLE=1;                    //是否启用GM后台
    public static final int UPDATE_ENABLE=1;                 //是否启用更新
    public static final int SHARECENTER_ENABLE=1;            //是否使用了 分享中心 相关功能
    public static final  int DEBUGMODE_ENABLE=1;             //是否允许打印Debug日志

    public static final String CHANNEL_ID="0";             //渠道ID
    public static final String CHANNEL_STRING="";      //渠道名
    public static final String MEIDA_CHANNEL="";            //媒体渠道

    public static final String RES_DOWNLOAD_URL="";  //热更新地址
    public static final String SERVERLIST_URL="";  //服务器地址
    public static final String UPDATEAPP_URL="0";  //游戏程序下载地址


    public static final String CPID="0";             //分发商的ID
    public static final String THIRD_Game_PUBLICKEY="0";   //游戏公钥
    public static final String THIRD_Game_PRIVATEKEY="0";  //游戏私钥
    public static final String THIRD_APP_ID="0";           //三方使用的配置，三方分配的AppId
    public static final String THIRD_APP_KEY="0";          //三方使用的配置，三方分配的AppKey
    public static final String THIRD_Pay_ID="0";           //三方使用的配置，三方分配的PayId
    public static final String THIRD_Pay_KEY="YOUR_PAY_KEY";
}
