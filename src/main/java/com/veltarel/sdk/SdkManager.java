/*
 * Builds one signed parameter map for each SDK server call and passes it to RequestSender together
 * with the caller's CallBackString, so results arrive only through that callback. Each method
 * first creates the shared DeviceInfo if it does not exist yet. It then fills in device fields and
 * session values read from AppConfig's static fields. It adds "sign" last, via
 * AppUtils.signParams, so the signature covers every other entry. uploadRoleInfo stores the server
 * name that payCenter later sends, so a role report must come before a payment for that field to
 * be filled.
 */
package com.veltarel.sdk;

import android.content.Context;

import com.veltarel.config.AppConfig;
import com.veltarel.request.RequestSender;
import com.veltarel.http.CallBackString;
import com.veltarel.utils.AppUtils;
import com.veltarel.utils.DeviceInfo;
import com.veltarel.utils.InspectSimulator;
import com.veltarel.utils.SecurityUtils;

import java.util.HashMap;

public class SdkManager {

    // ----------------------------------------------------------
    // ----------------------全局参数定义-------------------------
    // ----------------------------------------------------------
    private static int deviceType = 1;
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static SdkManager instance;
    /**
     * 设备信息
     */
    DeviceInfo deviceInfo;

    /**
     * 角色上报时记录的区服名，充值时带上
     */
    private String serverName = "";

    public static String sdkTag = "SDK";
    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * 走SDK初始化数据接口
     *
     * @param context  上下文
     * @param appId    应用ID
     * @param signkey  签名key
     * @param ver      版本号
     * @param callback 回调
     */
    public void sdkInit(Context context, int appId, String signkey, String ver, CallBackString callback) {

        // Every request method repeats this lazy creation, so any of them can be the first call
        // made.
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }
        
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        // Appending "" turns a null getter result into the text "null", so these keys never hold a
        // null value.
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("imei", deviceInfo.getImei()+"");// imei
        params.put("screen", deviceInfo.getDeviceScreen()+"");// 分辨率
        params.put("serial", deviceInfo.getSerialId()+"");// 序列号
        params.put("mobile", deviceInfo.getNativePhoneNumber()+"");//mobile
        params.put("systeminfo", deviceInfo.getSystemInfo() + "");
        // A millisecond timestamp, so two requests built in the same millisecond carry the same
        // requestid.
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sysversion", deviceInfo.getSystemVer() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");
        params.put("pkversion", deviceInfo.getAppVersion() + "");
        params.put("model", deviceInfo.getModel() + "");
        params.put("imsi", deviceInfo.getImsi() + "");//获取用户手机的IMSI
        params.put("mac", deviceInfo.getMac() + "");//mac地址
        // idfa and idfv are always sent empty and iscrack is always "1".
        params.put("idfa", "");//IDFA
        params.put("idfv", "");//IDFV
        params.put("iscrack", "1");//是否越狱
        params.put("ua", deviceInfo.getUa(context) + "");
        // oaid, android_id and packagename skip the + "" step, so a null result stays null in the
        // map.
        params.put("oaid", deviceInfo.getOaid());// 获取OAID
        params.put("android_id", deviceInfo.getSystemId());// 获取android_id
        params.put("packagename", AppUtils.getAppPackageName(context));//包名
        params.put("simulator", InspectSimulator.isSimulator(context)+"");// 是否为模拟器
        // Must stay the last put: any entry added after signParams would not be covered by the
        // signature.
        params.put("sign", AppUtils.signParams(params, signkey));//请求签名sign

        RequestSender.send(context, "https://api.gamesdk.example/Api/Common/SdkInit", callback, params);
    }

    /**
     * 发送验证码
     *
     * @param context  上下文
     * @param appId    应用ID
     * @param signkey  签名key
     * @param ver      版本号
     * @param mobile   手机号
     * @param type     验证类型
     * @param callback 回调
     */
    public void sendSms(Context context, int appId, String signkey, String ver, String mobile,
                        String type, CallBackString callback) {

        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");//SDK版本
        params.put("pkversion", deviceInfo.getAppVersion() + "");//APK版本
        params.put("requestid", System.currentTimeMillis() + "");
        // Read from AppConfig at call time; before a login has filled them they hold whatever
        // AppConfig starts with.
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");
        params.put("mobile", mobile + "");
        params.put("type", type + "");
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Common/SmsSend", callback, params);
    }

    /**
     * 注册接口
     *
     * @param context
     * @param appId
     * @param signkey
     * @param ver
     * @param uname
     * @param password
     * @param verifycode
     * @param visitor
     * @param callback
     */
    public void register(Context context, int appId, String signkey, String ver, String uname,
                         String password, String verifycode, String visitor, CallBackString callback) {

        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");
        params.put("pkversion", deviceInfo.getAppVersion() + "");
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");
        params.put("uname", uname + "");
        params.put("password", password + "");
        params.put("verifycode", verifycode + "");
        params.put("visitor", visitor + "");   //visitor:标识是否走游客
        // No + "" here, so a null AppConfig.verifytype is stored as null rather than the text
        // "null".
        params.put("verifytype", AppConfig.verifytype);
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Common/Register", callback, params);
    }

    /**
     * 登录接口
     *
     * @param context
     * @param appId
     * @param signkey
     * @param ver
     * @param uname
     * @param password
     * @param verifycode
     * @param callback
     */
    public void login(Context context, int appId, String signkey, String ver, String uname,
                      String password, String verifycode, CallBackString callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");
        params.put("pkversion", deviceInfo.getAppVersion() + "");
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");
        params.put("uname", uname + "");
        params.put("password", password + "");
        params.put("verifytype", AppConfig.verifytype);
        // Unlike register, a null verifycode is stored as null here rather than as "null".
        params.put("verifycode", verifycode);
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Common/Login", callback, params);
    }

    /**
     * 创角上报
     *
     * @param context
     * @param appId
     * @param ver
     * @param uid
     * @param serverId
     * @param serverName
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param vipLevel
     * @param roleCTime
     * @param roleLevelMTime
     * @param charge
     * @param callback       回调
     */
    public void uploadRoleInfo(Context context, int appId, String signkey, String ver,
                               String uid, String serverId, String serverName, String roleId, String roleName,
                               String roleLevel, String vipLevel, String roleCTime, String roleLevelMTime,
                               String charge, CallBackString callback) {
        // The parameter shadows the field, so it is stored first for payCenter; the map below uses
        // the parameter directly.
        this.serverName = serverName;
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        // This map carries no sdkversion, pkversion, requestid or token, unlike the other
        // requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("serverid", serverId + "");
        params.put("servername", serverName + "");
        params.put("roleid", roleId + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("uid", uid + "");
        params.put("idfa", "");
        params.put("rolename", roleName + "");
        params.put("rolelevel", roleLevel + "");
        params.put("viplevel", vipLevel + "");
        params.put("roleCTime", roleCTime + "");
        params.put("roleLevelMTime", roleLevelMTime + "");
        params.put("charge", charge + "");
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://data.gamesdk.example/Api/Rolemember/Roleinfo", callback, params);
    }

    /**
     * 充值接口
     *
     * @param context
     * @param appId
     * @param signkey
     * @param ver
     * @param uid       用户ID
     * @param amount    充值金额 单位 yuan
     * @param pwd       支付密码
     * @param billno    游戏订单号
     * @param extrainfo CP透传信息
     * @param callback
     */
    public void payCenter(Context context, int appId, String signkey, String ver, String uid,
                          String amount, String pwd, String billno, String extrainfo, String subject,
                          String serverId, String isTest, String roleName, String roleLevel,
                          String roleId, String subjectId, CallBackString callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");
        params.put("pkversion", deviceInfo.getAppVersion() + "");
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");

        // A null or empty uid falls back to AppConfig.uid: uid "" becomes AppConfig.uid, while uid
        // "1001" is sent as "1001".
        String mUid = (uid == null || uid.equals("")) ? AppConfig.uid : uid;
        params.put("uid", mUid + "");
        params.put("amount", amount + "");
        params.put("pwd", pwd + "");
        params.put("billno", billno + "");
        params.put("extrainfo", extrainfo + "");
        params.put("subject", subject + "");
        params.put("serverid", serverId + "");
        // This is the field set by uploadRoleInfo, not a parameter; it is "" if no role was
        // reported in this process.
        params.put("serverName", serverName + "");
        params.put("istest", isTest + "");
        params.put("rolename", roleName + "");
        params.put("rolelevel", roleLevel + "");
        params.put("roleid", roleId + "");
        params.put("subjectid", subjectId + "");

        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Member/CenterTopayNew", callback, params);
    }

    /***
     * 分享回调
     * @param context
     * @param username 用户uid
     * @param stype 对应业务类型ID
     * @param callback
     */
    public void shareSuccess(Context context, String username, String stype, CallBackString callback) {
        // Uses AppConfig.appId and SecurityUtils.signkey instead of parameters, needs no
        // DeviceInfo, and signs with its own scheme.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", AppConfig.appId + "");
        params.put("username", username);
        params.put("time", AppUtils.currentTimestamp());
        params.put("stype", stype);
        params.put("deplatform", deviceType + "");   //设备标识

        // The values are joined in a fixed order with no separators: appid "5", username "u1",
        // stype "2", deplatform "1" and time T give "5u121T" followed by the key. A null username
        // becomes the text "null" in this string.
        String key = params.get("appid") + params.get("username") + params.get("stype") + params.get("deplatform") + params.get("time") + SecurityUtils.signkey;
        // The MD5 result replaces AppUtils.signParams for this endpoint only.
        String sign_md5 = SecurityUtils.getMD5Str(key);
        params.put("sign", sign_md5);

        RequestSender.send(context, "https://api.gamesdk.example/Api/Yy/shareSucc", callback, params);
    }

    /**
     * 获取更新信息
     *
     * @param context
     * @param appId
     * @param ver
     * @param callback
     */
    public void sdkUpdate(Context context, int appId, String signkey, String ver, CallBackString callback) {

        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");//SDK版本
        params.put("pkversion", deviceInfo.getAppVersion() + "");//APK版本
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        // Token is added without + "", so a null AppConfig.Token stays null here.
        params.put("token", AppConfig.Token);
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Common/SdkUpdate", callback, params);
    }

    /**
     * Posts the current sessid and token to the logout endpoint; it does not itself clear
     * AppConfig.Sessid or AppConfig.Token.
     */
    public void logout(Context context, int appId, String signkey, String ver, CallBackString callback) {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("ver", ver + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");//SDK版本
        params.put("pkversion", deviceInfo.getAppVersion() + "");//APK版本
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/Member/Loginout", callback, params);
    }

    /**
     * 实名认证检测
     *
     * @param context 上下文
     * @param appId   应用ID
     * @param signkey 应用KEY
     * @param amount  充值金额
     */
    public void checkRealName(Context context, int appId, String signkey,
                              String amount, CallBackString callback) {

        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(context);
        }

        // This request carries no "ver" entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appId + "");
        params.put("device", deviceType + "");
        params.put("udid", deviceInfo.getUuid() + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");//SDK版本
        params.put("pkversion", deviceInfo.getAppVersion() + "");//APK版本
        params.put("requestid", System.currentTimeMillis() + "");
        params.put("sessid", AppConfig.Sessid + "");
        params.put("token", AppConfig.Token + "");
        params.put("amount", amount + "");
        params.put("sign", AppUtils.signParams(params, signkey));

        RequestSender.send(context, "https://api.gamesdk.example/Api/V2/Ucenter/checkRealName", callback, params);
    }
}
