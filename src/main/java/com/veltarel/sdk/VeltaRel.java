/*
 * Builds and sends signed parameter maps for account, SMS, payment, role, real-name, sharing,
 * order and online requests. Callers reach the one shared instance through get(). Most methods
 * create the shared DeviceInfo on first use, fill a HashMap with common fields plus call-specific
 * ones, compute a sign with Utils.getmap from the map and appKey, and pass map, endpoint and
 * callback to WebApi.startThreadRequest. Every method returns void, so results reach the caller
 * only through the CallBackString. Session values are read from static AppConfig fields at call
 * time. The serverName saved by startRoleinfo is later sent by the three pay methods, so role info
 * must be sent first for the name to appear.
 */
package com.veltarel.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.config.AppConfig;
import com.veltarel.config.WebApi;
import com.veltarel.http.CallBackString;
import com.veltarel.utils.DeviceInfo;
import com.veltarel.utils.InspectSimulator;
import com.veltarel.utils.SecurityUtils;
import com.veltarel.utils.Utils;

import java.util.HashMap;

/**
 * Its only state is deviceInfo and serverName. All other request data comes from the arguments or
 * is read from AppConfig when each method runs.
 */
public class VeltaRel {
    /**
     * Created on the first get() call and then kept for the life of the process.
     */
    private static VeltaRel instance;
    public static String LOGTAG="SDK";
    /**
     * Sent as the text "1" under device in most requests, under type in getShareUrl and under
     * deplatform in getshareSucc.
     */
    private static int DEVICE = 1;
    /**
     * Built from the Context of whichever request method runs first, then reused. Contexts passed
     * to later calls do not replace it.
     */
    DeviceInfo deviceInfo;

    private VeltaRel(){}
    /**
     * Creates the instance only if none exists yet. Because deviceInfo and serverName are instance
     * fields, every caller of get() shares them.
     */
    public static VeltaRel get() {
        if (instance == null)
            instance = new VeltaRel();
        return instance;
    }

    /**
     * Starts empty and is set only by startRoleinfo. Any pay request made before a role call sends
     * an empty serverName.
     */
    private String serverName  = "";//角色相关接口用到  serverName

    /**
     * Sends the fullest device profile of any method here: identifiers, screen, hardware and
     * system details, user agent and the simulator check. No AppConfig session value is included,
     * so it does not rely on an earlier login.
     */
    public void startInit(Context context,int appID,String appKey ,String ver, CallBackString callback) {
        // This lazy creation is repeated in every method that reads device data. The first Context
        // given is the one DeviceInfo keeps.
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        // A new map is made on each call, so two requests never share one. Key order inside a
        // HashMap carries no meaning.
        HashMap<String, String> paramsInit = new HashMap();
        // Values become text by appending an empty string. A null object therefore becomes the
        // text null rather than a missing value; for example, a null ver is sent as "null".
        paramsInit.put("appid", appID+"");
        paramsInit.put("ver", ver+"");
        paramsInit.put("device", DEVICE+"");
        paramsInit.put("udid", deviceInfo.getUuid()+"");
        paramsInit.put("imei", deviceInfo.getImei()+"");
        paramsInit.put("screen", deviceInfo.getDeviceScreen()+"");
        paramsInit.put("serial", deviceInfo.getSerialId()+"");
        paramsInit.put("mobile", deviceInfo.getNativePhoneNumber()+"");
        paramsInit.put("systeminfo", deviceInfo.getSystemInfo()+"");
        // The current time in milliseconds as decimal text. Two requests built within the same
        // millisecond carry equal values.
        paramsInit.put("requestid", System.currentTimeMillis()+"");
        paramsInit.put("sysversion", deviceInfo.getSystemVer()+"");
        paramsInit.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsInit.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsInit.put("model", deviceInfo.getModel()+"");
        paramsInit.put("imsi", deviceInfo.getImsi()+"");
        paramsInit.put("mac", deviceInfo.getMac()+"");
        // idfa and idfv are always sent empty and iscrack always as "1". They still take part in
        // the sign like any other key.
        paramsInit.put("idfa", "");
        paramsInit.put("idfv", "");
        paramsInit.put("iscrack", "1");
        paramsInit.put("ua", deviceInfo.getUa(context)+"");
        // oaid, android_id and packagename are stored without appending an empty string. A null
        // from these getters stays null in the map instead of becoming the text null.
        paramsInit.put("oaid", deviceInfo.getOaid());
        paramsInit.put("android_id",deviceInfo.getSystemId());
        paramsInit.put("packagename", Utils.getPackageName(context));
        paramsInit.put("simulator", InspectSimulator.isSimulator(context)+"");
        // The sign is computed before it is put into the map, so Utils.getmap sees every field
        // except sign itself. A key added after this line would not be covered by it.
        String signInit = Utils.getmap(paramsInit,appKey);
        paramsInit.put("sign", signInit);
        // This method returns nothing. The outcome reaches the caller only through callback.
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/SdkInit",callback,paramsInit);
    }

    /**
     * 升级接口
     */
    public void startUpdateApp(Context context, int appID,String appKey, String ver, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> params = new HashMap();
        params.put("appid", appID + "");
        params.put("ver", ver + "");
        params.put("device", DEVICE + "");
        params.put("sdkversion", deviceInfo.getSdkVersion() + "");
        params.put("pkversion", deviceInfo.getAppVersion() + "");
        params.put("requestid", System.currentTimeMillis() + "");
        // sessid and token carry whatever a previous login left in AppConfig. Here token is put
        // without appending empty text, so a null token stays null.
        params.put("sessid", AppConfig.Sessid+"");
        params.put("token", AppConfig.Token);
        String sign = Utils.getmap(params, appKey);
        params.put("sign", sign);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/SdkUpdate", callBack, params);
    }

    /**
     * 请求短信
     */
    public void startRequestSMS(Context context,int appID,String appKey ,String ver,String mobile,String type, CallBackString callback) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsInit = new HashMap();
        paramsInit.put("appid", appID+"");
        paramsInit.put("ver", ver+"");
        paramsInit.put("device", DEVICE+"");
        paramsInit.put("udid", deviceInfo.getUuid()+"");
        paramsInit.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsInit.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsInit.put("requestid", System.currentTimeMillis()+"");
        paramsInit.put("sessid", AppConfig.Sessid+"");
        paramsInit.put("token", AppConfig.Token+"");
        paramsInit.put("mobile", mobile+"");
        paramsInit.put("type", type+"");
        String signInit = Utils.getmap(paramsInit,appKey);
        paramsInit.put("sign", signInit);
        // The keys and signing are the same as in startSMSSEND, and only the endpoint path
        // differs. Each request has the same shape for the same arguments.
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/RequestSMS",callback,paramsInit);
    }



    /**
     * 请求短信验证码接口
     */
    public void startSMSSEND(Context context,int appID,String appKey ,String ver,String mobile,String type, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsInit = new HashMap();
        paramsInit.put("appid", appID+"");
        paramsInit.put("ver", ver+"");
        paramsInit.put("device", DEVICE+"");
        paramsInit.put("udid", deviceInfo.getUuid()+"");
        paramsInit.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsInit.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsInit.put("requestid", System.currentTimeMillis()+"");
        paramsInit.put("sessid", AppConfig.Sessid+"");
        paramsInit.put("token", AppConfig.Token+"");
        paramsInit.put("mobile", mobile+"");
        paramsInit.put("type", type+"");
        String signInit = Utils.getmap(paramsInit,appKey);
        paramsInit.put("sign", signInit);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/SmsSend",callBack,paramsInit);
    }

    /**
     * 注册接口
     */
    public void startRegister(Context context,int appID,String appKey ,String ver,String uname,String password,String verifyCode,String visitor, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsRegister = new HashMap();
        paramsRegister.put("appid", appID+"");
        paramsRegister.put("ver", ver+"");
        paramsRegister.put("device", DEVICE+"");
        paramsRegister.put("udid", deviceInfo.getUuid()+"");
        paramsRegister.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsRegister.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsRegister.put("requestid", System.currentTimeMillis()+"");
        paramsRegister.put("sessid", AppConfig.Sessid+"");
        paramsRegister.put("token", AppConfig.Token+"");
        paramsRegister.put("uname", uname+"");
        // The password is placed as given and, like every other field, is covered by the sign.
        paramsRegister.put("password", password+"");
        paramsRegister.put("verifycode", verifyCode+"");
        paramsRegister.put("visitor",visitor+"");
        // verifytype comes from AppConfig rather than from an argument. It is put without
        // appending empty text, so a null stays null.
        paramsRegister.put("verifytype", AppConfig.verifytype);
        String signRegister = Utils.getmap(paramsRegister,appKey);
        paramsRegister.put("sign", signRegister);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/Register", callBack,paramsRegister);
    }

    /**
     * 登录接口
     */
    public void startLogon(Context context,int appID,String appKey ,String ver,String uname,String password,String verifyCode, CallBackString callback) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsLogin = new HashMap();
        paramsLogin.put("appid", appID+"");
        paramsLogin.put("ver", ver+"");
        paramsLogin.put("device", DEVICE+"");
        paramsLogin.put("udid", deviceInfo.getUuid()+"");
        paramsLogin.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsLogin.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsLogin.put("requestid", System.currentTimeMillis()+"");
        paramsLogin.put("sessid", AppConfig.Sessid+"");
        paramsLogin.put("token", AppConfig.Token+"");
        paramsLogin.put("uname", uname+"");
        paramsLogin.put("password", password+"");
        paramsLogin.put("verifytype", AppConfig.verifytype);
        // verifyCode is stored exactly as passed, so null stays null here. startRegister, by
        // contrast, sends a null code as the text null.
        paramsLogin.put("verifycode", verifyCode);
        String signLogin = Utils.getmap(paramsLogin,appKey);
        paramsLogin.put("sign", signLogin);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/Login",callback,paramsLogin);
    }

    /**
     * 充值列表接口
     */
    public void startGetPay(Context context,int appID,String appKey ,String ver,String platform, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsGetPay = new HashMap();
        paramsGetPay.put("appid", appID+"");
        paramsGetPay.put("ver", ver+"");
        paramsGetPay.put("device", DEVICE+"");
        paramsGetPay.put("udid", deviceInfo.getUuid()+"");
        paramsGetPay.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsGetPay.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsGetPay.put("requestid", System.currentTimeMillis()+"");
        // platform is the only call-specific field. The rest are the common session and device
        // fields.
        paramsGetPay.put("platform", platform+"");
        paramsGetPay.put("sessid", AppConfig.Sessid+"");
        paramsGetPay.put("token", AppConfig.Token+"");
        String signGetPay = Utils.getmap(paramsGetPay,appKey);
        paramsGetPay.put("sign", signGetPay);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/GetPay",callBack,paramsGetPay);
    }

    /**
     * 支付接口
     */
    public void startCenterToPay(Context context,int appID,String appKey ,
                                 String ver , String uid, String amount, String paytarget, String paychar, String pwd , String billno , String extrainfo, String subject, String serverid, String istest, String rolename , String rolelevel, String roleid, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsPay = new HashMap();
        paramsPay.put("appid", appID+"");
        paramsPay.put("ver", ver+"");
        paramsPay.put("device", DEVICE+"");
        paramsPay.put("udid", deviceInfo.getUuid()+"");
        paramsPay.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsPay.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsPay.put("requestid", System.currentTimeMillis()+"");
        paramsPay.put("sessid", AppConfig.Sessid+"");
        paramsPay.put("token", AppConfig.Token+"");
        paramsPay.put("uid", uid+"");
        // The pay fields are passed through as text with no check here. An amount of "6" goes out
        // as "6", and a null as "null".
        paramsPay.put("amount", amount+"");
        paramsPay.put("paytarget", paytarget+"");
        paramsPay.put("paychar", paychar+"");
        paramsPay.put("pwd", pwd+"");
        paramsPay.put("billno", billno+"");
        paramsPay.put("extrainfo", extrainfo+"");
        paramsPay.put("subject", subject+"");
        paramsPay.put("serverid", serverid+"");
        // Taken from the field last set by startRoleinfo, not from the serverid argument. Until a
        // role call has run it is sent as an empty string.
        paramsPay.put("serverName", serverName+"");
        paramsPay.put("istest", istest+"");
        paramsPay.put("rolename", rolename+"");
        paramsPay.put("rolelevel", rolelevel+"");
        paramsPay.put("roleid", roleid+"");
        String signPay = Utils.getmap(paramsPay,appKey);
        paramsPay.put("sign", signPay);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/CenterToPay",callBack,paramsPay);
    }

    /**
     * 退出登录接口
     */
    public void startLoginout(Context context,int appID,String appKey ,String ver, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        // Carries only the common fields, with no user argument beyond the session values read
        // from AppConfig.
        HashMap<String, String> paramsLoginout = new HashMap();
        paramsLoginout.put("appid", appID+"");
        paramsLoginout.put("ver", ver+"");
        paramsLoginout.put("device", DEVICE+"");
        paramsLoginout.put("udid", deviceInfo.getUuid()+"");
        paramsLoginout.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsLoginout.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsLoginout.put("requestid", System.currentTimeMillis()+"");
        paramsLoginout.put("sessid", AppConfig.Sessid+"");
        paramsLoginout.put("token", AppConfig.Token+"");

        String signLoginout = Utils.getmap(paramsLoginout,appKey);
        paramsLoginout.put("sign", signLoginout);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/Loginout",callBack,paramsLoginout);
    }


    /**
     * 重置密码
     */
    public void startResetPwd(Context context,int appID,String appKey ,String ver,String mobile ,String verifyCode, CallBackString callback) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsInit = new HashMap();
        paramsInit.put("appid", appID+"");
        paramsInit.put("ver", ver+"");
        paramsInit.put("device", DEVICE+"");
        paramsInit.put("udid", deviceInfo.getUuid()+"");
        paramsInit.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsInit.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsInit.put("requestid", System.currentTimeMillis()+"");
        paramsInit.put("sessid", AppConfig.Sessid+"");
        paramsInit.put("token", AppConfig.Token+"");
        // mobile and verifyCode are the only call-specific fields. No new password is part of this
        // request.
        paramsInit.put("mobile", mobile+"");
        paramsInit.put("verifycode", verifyCode+"");
        String signInit = Utils.getmap(paramsInit,appKey);
        paramsInit.put("sign", signInit);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Common/ResetPwd",callback,paramsInit);
    }

    /**
     * 设置角色
     */
    public void startRoleinfo(Context context,
                              int appID,String appKey ,String ver,String uid,String serverid,String servername ,String roleid,
                              String rolename,String rolelevel, String viplevel,
                              String roleCTime ,String roleLevelMTime, String charge, CallBackString callback) {
        // The name is stored before the request is built. It stays available for later pay calls
        // even if this request fails.
        serverName=servername;
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        // Unlike most requests, this one sends no token, sdkversion, pkversion or requestid. The
        // server name goes under lower-case servername, while the pay requests use serverName.
        HashMap<String, String> paramsInit = new HashMap();
        paramsInit.put("appid", appID + "");
        paramsInit.put("ver", ver + "");
        paramsInit.put("device", DEVICE + "");
        paramsInit.put("udid", deviceInfo.getUuid() + "");
        paramsInit.put("serverid", serverid + "");
        paramsInit.put("servername", servername + "");
        paramsInit.put("roleid", roleid + "");
        paramsInit.put("sessid", AppConfig.Sessid + "");
        paramsInit.put("uid", uid + "");

        paramsInit.put("idfa", "");
        paramsInit.put("rolename", rolename + "");
        paramsInit.put("rolelevel", rolelevel+"");
        paramsInit.put("viplevel", viplevel+"");
        paramsInit.put("roleCTime", roleCTime+"");
        paramsInit.put("roleLevelMTime", roleLevelMTime+"");
        paramsInit.put("charge", charge+"");

        String signInit = Utils.getmap(paramsInit, appKey);
        paramsInit.put("sign", signInit);
        // The only request in this class sent to a different host from the rest.
        WebApi.startThreadRequest(context, "https://data.sdkserver.example/Api/Rolemember/Roleinfo", callback, paramsInit);
    }

    /**
     * 短信支付接口
     */
    public void startsmsPay(Context context,int appID,String appKey ,
                                 String ver, String uid, String amount, String paytarget, String paychar, String pwd , String billno , String extrainfo, String subject, String serverid, String istest, String rolename , String rolelevel, String roleid, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> params = new HashMap();
        params.put("appid", appID+"");
        params.put("ver", ver+"");
        params.put("device", DEVICE+"");
        params.put("udid", deviceInfo.getUuid()+"");
        params.put("sdkversion", deviceInfo.getSdkVersion()+"");
        params.put("pkversion", deviceInfo.getAppVersion()+"");
        params.put("requestid", System.currentTimeMillis()+"");
        params.put("sessid", AppConfig.Sessid+"");
        params.put("token", AppConfig.Token+"");
        params.put("uid", uid+"");
        params.put("amount", amount+"");
        params.put("paytarget", paytarget+"");
        params.put("paychar", paychar+"");
        params.put("pwd", pwd+"");
        params.put("billno", billno+"");
        params.put("extrainfo", extrainfo+"");
        params.put("subject", subject+"");
        params.put("serverid", serverid+"");
        params.put("serverName", serverName+"");
        params.put("istest", istest+"");
        params.put("rolename", rolename+"");
        params.put("rolelevel", rolelevel+"");
        params.put("roleid", roleid+"");
        String sign = Utils.getmap(params,appKey);
        params.put("sign", sign);
        // Keys, signing and endpoint path match startCenterToPay. Apart from requestid, both
        // methods build identical requests from identical arguments.
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/CenterToPay",callBack,params);
    }


    /**
     * 认证接口
     */
    public void startCheckRealName(Context context, int appID,String appKey, String amount, CallBackString callBack) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        // There is no ver argument, so ver is absent from both the map and the sign. amount uses
        // the same key name as the pay requests.
        HashMap<String, String> paramsGetPay = new HashMap();
        paramsGetPay.put("appid", appID + "");
        paramsGetPay.put("device", DEVICE + "");
        paramsGetPay.put("udid", deviceInfo.getUuid() + "");
        paramsGetPay.put("sdkversion", deviceInfo.getSdkVersion() + "");
        paramsGetPay.put("pkversion", deviceInfo.getAppVersion() + "");
        paramsGetPay.put("requestid", System.currentTimeMillis() + "");
        paramsGetPay.put("sessid", AppConfig.Sessid+"");
        paramsGetPay.put("token", AppConfig.Token+"");
        paramsGetPay.put("amount", amount+"");
        String signGetPay = Utils.getmap(paramsGetPay, appKey);
        paramsGetPay.put("sign", signGetPay);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/V2/Ucenter/checkRealName", callBack, paramsGetPay);
    }

    /**
     * 分享数据
     */
    public void getShareUrl(Context context, String stype, CallBackString callBack) {
        // The share ID is read through Utils with the key SHARE_ID and turned into text with
        // String.valueOf. This method neither creates nor reads deviceInfo.
        String share_id = String.valueOf(Utils.getShare_ID(context,"SHARE_ID"));
        HashMap<String, String> paramsGetPay = new HashMap();
        paramsGetPay.put("share_id", share_id + "");
        paramsGetPay.put("type", DEVICE + "");
        paramsGetPay.put("stype",  stype );
        // The time is read once and stored. The sign below reads it back from the map, so the sent
        // value and the hashed value match.
        paramsGetPay.put("time",  Utils.getTimefor10());
        // No appKey or Utils.getmap is used here. The sign is the MD5 text of share_id, type,
        // stype and time, joined with no separator in that fixed order, then
        // SecurityUtils.signkey. With share_id 7, type 1 and stype qq, the input starts 71qq, then
        // the time text, then the key.
        String signStr = SecurityUtils.signkey;
        String sign = SecurityUtils.getMD5Str(paramsGetPay.get("share_id")+paramsGetPay.get("type")+paramsGetPay.get("stype")+paramsGetPay.get("time")+ signStr);
        paramsGetPay.put("sign", sign);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Yy/getShare", callBack, paramsGetPay);
    }

    /**
     * 分享参数上传
     */
    public void getshareSucc(Context context, String username, String stype, CallBackString callBack) {
        HashMap<String, String> paramsGetPay = new HashMap();
        // appid comes from AppConfig.appId, not from an argument. It reflects whatever that field
        // holds when this method runs.
        paramsGetPay.put("appid", AppConfig.appId + "");
        // username is put as given. A null name stays null in the map, but the concatenation below
        // hashes it as the text null.
        paramsGetPay.put("username", username);
        paramsGetPay.put("time",  Utils.getTimefor10());
        paramsGetPay.put("stype",  stype );
        paramsGetPay.put("deplatform", DEVICE + "");
        String signStr = SecurityUtils.signkey;
        // The hash order is appid, username, stype, deplatform, time, then the key. This differs
        // from getShareUrl and from the order of the puts above. Since the map is unordered, only
        // this expression fixes the order.
        String sign = SecurityUtils.getMD5Str(paramsGetPay.get("appid")+paramsGetPay.get("username")+paramsGetPay.get("stype")+paramsGetPay.get("deplatform")+paramsGetPay.get("time") + signStr);
        paramsGetPay.put("sign", sign);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Yy/shareSucc", callBack, paramsGetPay);
    }

    /**
     * 支付接口
     */
    public void startCenterTopayNew(Context context,int appID,String appKey ,
                                    String ver , String uid, String amount,  String pwd , String billno , String extrainfo, String subject, String serverid, String istest, String rolename , String rolelevel, String roleid,String subjectid, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        HashMap<String, String> paramsPay = new HashMap();
        paramsPay.put("appid", appID+"");
        paramsPay.put("ver", ver+"");
        paramsPay.put("device", DEVICE+"");
        paramsPay.put("udid", deviceInfo.getUuid()+"");
        paramsPay.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsPay.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsPay.put("requestid", System.currentTimeMillis()+"");
        paramsPay.put("sessid", AppConfig.Sessid+"");
        paramsPay.put("token", AppConfig.Token+"");
        // A uid that is null or empty falls back to AppConfig.uid. For example, uid "" sends
        // AppConfig.uid, while uid "12" is sent as "12". The null test runs first, so equals is
        // never called on null.
        paramsPay.put("uid", ""+(uid==null||uid.equals("")?AppConfig.uid:uid));
        paramsPay.put("amount", amount+"");
        paramsPay.put("pwd", pwd+"");
        paramsPay.put("billno", billno+"");
        paramsPay.put("extrainfo", extrainfo+"");
        paramsPay.put("subject", subject+"");
        paramsPay.put("serverid", serverid+"");
        paramsPay.put("serverName", serverName+"");
        paramsPay.put("istest", istest+"");
        paramsPay.put("rolename", rolename+"");
        paramsPay.put("rolelevel", rolelevel+"");
        paramsPay.put("roleid", roleid+"");
        // Compared with startCenterToPay, this request has no paytarget or paychar and adds
        // subjectid.
        paramsPay.put("subjectid", subjectid+"");
        String signPay = Utils.getmap(paramsPay,appKey);
        paramsPay.put("sign", signPay);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/CenterTopayNew",callBack,paramsPay);
    }

    /**
     * 支付完之后的验证回调接口
     */
    public void checkPay(Context context,int appID,String appKey ,String ver, String order_id, String infoText, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        // Besides the common fields, only order_id and an optional infotext are sent; udid is not
        // included.
        HashMap<String, String> paramsLoginout = new HashMap();
        paramsLoginout.put("appid", appID+"");
        paramsLoginout.put("ver", ver+"");
        paramsLoginout.put("device", DEVICE+"");
        paramsLoginout.put("sdkversion", deviceInfo.getSdkVersion()+"");
        paramsLoginout.put("pkversion", deviceInfo.getAppVersion()+"");
        paramsLoginout.put("requestid", System.currentTimeMillis()+"");
        paramsLoginout.put("order_id", order_id+"");
        paramsLoginout.put("sessid", AppConfig.Sessid+"");
        // TextUtils.isEmpty is true for null or a zero-length string. In either case infotext is
        // left out of both the map and the sign rather than sent empty.
        if(!TextUtils.isEmpty(infoText)){
            paramsLoginout.put("infotext", infoText);
        }
        paramsLoginout.put("token", AppConfig.Token);

        String signLoginout = Utils.getmap(paramsLoginout,appKey);
        paramsLoginout.put("sign", signLoginout);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Member/verifyOrder",callBack,paramsLoginout);
    }

    /**
     * 防沉迷
     */
    public void startOnline(Context context,int appID,String appKey, CallBackString callBack) {
        if(deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }
        // Sends no sessid, requestid, sdkversion or pkversion. Token is put as stored, so a null
        // stays null.
        HashMap<String, String> paramsLoginout = new HashMap();
        paramsLoginout.put("appid", appID+"");
        paramsLoginout.put("device", DEVICE+"");
        // ver is taken from Utils.getAgent rather than passed in, and uid comes from AppConfig.
        // The request carries whatever uid AppConfig holds at call time.
        paramsLoginout.put("ver", Utils.getAgent(context) + "");
        paramsLoginout.put("uid", AppConfig.uid+"");
        paramsLoginout.put("udid", deviceInfo.getUuid()+"");
        paramsLoginout.put("token", AppConfig.Token);
        String signLoginout = Utils.getmap(paramsLoginout,appKey);
        paramsLoginout.put("sign", signLoginout);
        WebApi.startThreadRequest(context, "https://api.sdkserver.example/Api/Antiaddiction/Online",callBack,paramsLoginout);
    }
}
