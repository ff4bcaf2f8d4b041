/*
 * Bridges Unity scripts to the XyApi SDK. Unity calls jniCall with a command name and a parameter
 * string, and the matching method calls XyApi. Results come back later as JSON messages through
 * SendToUnity, each tagged with a "func" key naming the event. Each XyApi call that takes an
 * activity is given the static MMOActivity._MMOActivity. InitSDK registers the init and logout
 * listeners and records init success in GameConfig.InitSDKResult, which PlatformHelper reports
 * back. The methods at the end forward activity lifecycle events to XyApi.
 */
package com.zennetro.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.veltarel.common.ApiListenerInfo;
import com.veltarel.common.ExitListener;
import com.veltarel.common.InitListener;
import com.veltarel.common.QuestionnaireCallbackListener;
import com.veltarel.common.UserApiListenerInfo;
import com.veltarel.common.XyApi;
import com.veltarel.model.LoginMessageinfo;
import com.veltarel.model.PaymentInfo;

public class SDKService {
    private static boolean _IsInitLogin=true;
    private static boolean isSelfChange=false;
    /**
     * appid and appkey are passed to init, login and payment, and they are also copied into the
     * login JSON sent to Unity.
     */
    public static int appid = 0; // 游戏appid，必填
    public static String appkey = "YOUR_APP_KEY"; // 游戏appkey，必填
    /**
     * Keeps the raw JSON of the most recent Pay request and is overwritten on each call.
     */
    private static String _PayInfo;

    /**
     * All replies to the game go to the Unity object "AndroidHelper", method "OnCallResult", as
     * one JSON string.
     */
    public static void SendToUnity(String msg) {
        UnityPlayer.UnitySendMessage("AndroidHelper", "OnCallResult", msg);
    }

    public static void Print(String msg) {
        MJson json = new MJson();
        json.AddJson("func", "Print");
        json.AddJson("msg", msg);
        SendToUnity(json.ToJsonString());
    }

    /**
     * Returns nothing, so any outcome reaches the game only through SendToUnity callbacks.
     * "OnCallBackPay" has an empty branch, "ExitGame" goes to SDKExitGame, whose body is empty,
     * and unknown names are ignored.
     */
    public static void jniCall(String callFun, String param)
    {
        Log.e("jniCall",callFun);
        if (callFun.equals("InitSDK")){
            InitSDK();
        } else if (callFun.equals("OnLogin")) {
            Login();
        } else if(callFun.equals("ChangeLogin")){
            ChangeAccount();
        } else if(callFun.equals("OnPay")){
            Pay(param);
        } else if(callFun.equals("Submit")){
            SubmitRoleInfo(param);
        } else if(callFun.equals("ExitGame")){
            SDKExitGame();
        } else if(callFun.equals("OnCallBackPay")){

        } else if(callFun.equals("OnQuestionnaire")){
            OnQuestionnaire(param);
        }
    }
    public static void SDKExitGame(){
    }

    public static void InitSDK() {
        // On success the flag becomes 1. The fail callback is empty, so the flag stays 0 and
        // nothing is sent to Unity.
        XyApi.initInterface(MMOActivity._MMOActivity,appid, appkey, new InitListener() {

            @Override
            public void fail(String msg) {
            }

            @Override
            public void Success(String msg) {
                Log.i("kk", msg);
                GameConfig.InitSDKResult=1;
            }
        });

        // An SDK-side logout tells the game to return to its login screen via BackToLogin.
        XyApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                super.onLogout(obj);
                BackToLogin();
            }
        });
    }

    public static void logSelectServer(String roleLevel,String userName,String serverId)
    {


    }

    public static void logCreateRole(String roleId,String roleName,String serverId,String serverName)
    {
    }

    public static void logEnterGame(String roleId,String roleName,String roleLevel,String serverId,String serverName)
    {
    }

    public static void logRoleLevel(String roleLevel,String serverId)
    {

    }

    public static void Login() {
        // Only onSuccess is overridden, so a failed or cancelled login sends nothing to Unity.
        XyApi.login(MMOActivity._MMOActivity,appid, appkey ,new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj); // 登录成功
                // A null result is dropped silently, and the game gets no OnLogin message.
                if (obj != null){
                    LoginMessageinfo data = (LoginMessageinfo) obj;
                    String result = data.getResult();
                    String msg = data.getMsg();
                    String gametoken = data.getGametoken();
                    String time=data.getTime();
                    String uid=data.getUid();
                    String sessid=data.getSessid();
                    String userName=data.getUserName();
                    MJson json = new MJson();
                    json.AddJson("token", gametoken);
                    json.AddJson("appid", appid);
                    json.AddJson("cchid",3401);
                    json.AddJson("channel","xq_3401");
                    json.AddJson("appkey", appkey);
                    json.AddJson("uid", uid);
                    json.AddJson("time", time);
                    json.AddJson("sessid", sessid);

                    // LinkJson is called before func, result and phpServerList are added, and its
                    // result is a fixed String, so those later keys cannot appear in it.
                    String loginUrl = json.LinkJson("=");
                    json.AddJson("func", "OnLogin");
                    // The message carries result 1, with the login fields above alongside the
                    // linked string under phpServerList.
                    json.AddJson("result", 1);
                    json.AddJson("phpServerList", loginUrl);

                    SendToUnity(json.ToJsonString());
                }
            }
        });
    }

    /**
     * Sends func "BackToLogin" with result 0, and no login data.
     */
    public static void BackToLogin(){
        MJson json = new MJson();
        String loginUrl = json.LinkJson("=");
        json.AddJson("func", "BackToLogin");
        json.AddJson("result", 0);
        SendToUnity(json.ToJsonString());
    }

    /**
     * Not reached from jniCall. On ExitSuccess the whole process is ended with System.exit(0), and
     * a failed exit does nothing.
     */
    public static void LogOut(){
        XyApi.exit(MMOActivity._MMOActivity,new ExitListener() {
            @Override
            public void fail(String msg) {

            }

            @Override
            public void ExitSuccess(String msg) {
                System.exit(0);
            }
        });
    }

    public static void ChangeAccount(){
        // isSelfChange is set before asking the SDK to switch accounts. It is not read anywhere in
        // this class.
        isSelfChange=true;
        XyApi.switchAccount();
    }

    @SuppressLint("NewApi")
    public static void Pay(String payInfo){
        _PayInfo=payInfo;
        MJson Jsoninfo = new MJson();
        Jsoninfo.CreateFromJson(payInfo);
        String payid = (String) Jsoninfo.GetValue("payid");
        String sid = (String) Jsoninfo.GetValue("serverid");
        String roleId = (String) Jsoninfo.GetValue("roleid");
        String mRoleName = (String) Jsoninfo.GetValue("rolename");
        String mRoleLevel = (String) Jsoninfo.GetValue("rolelevel");
        String money = (String) Jsoninfo.GetValue("price");
        String gameOther = (String) Jsoninfo.GetValue("exInfo");
        String goodID = (String) Jsoninfo.GetValue("goodid");
        String createTime = (String) Jsoninfo.GetValue("createtime");
        String goodName = (String) Jsoninfo.GetValue("goodname");

        // A price that is not an integer string, such as "6.5" or a missing key, throws
        // NumberFormatException. No try block catches it here, so it reaches the caller. The SDK
        // amount below is the original string, for example "6", not this parsed number.
        int price = Integer.valueOf(money);
        int i = price*10;
        Log.i("kk","Pay:"+gameOther);
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAppid(appid);
        paymentInfo.setAppKey(appkey);

        paymentInfo.setAgent("");
        paymentInfo.setAmount(money);
        paymentInfo.setBillno(payid);
        paymentInfo.setExtrainfo(gameOther);
        paymentInfo.setSubject(goodName);
        paymentInfo.setIstest("");
        paymentInfo.setRoleid(roleId);
        paymentInfo.setRolename(mRoleName);
        paymentInfo.setRolelevel(mRoleLevel);
        paymentInfo.setServerid(sid);
        paymentInfo.setUid("");

        // Only onSuccess is overridden, and it only logs, so no payment result is sent to Unity
        // either way.
        XyApi.payment(MMOActivity._MMOActivity,paymentInfo,new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    Log.i("kk", "\u934f\u546d\ufffd\u80a9\u666b\u95c8\u3220\u53e7\u95c2\ufffd" + obj.toString());
                }
            }
        });
    }

    /**
     * Removes every space character but leaves tabs and other whitespace. For example, "a b c"
     * becomes "abc".
     */
    public static String GetNoSpaceString(String info){
        if (info.contains(" ")){
            return info.replace(" ","");
        }
        return info;
    }

    /**
     * Any exception, such as a non-numeric infotype or a non-string value, is swallowed, and then
     * nothing is sent to the SDK.
     */
    public static void SubmitRoleInfo(String roleInfo) {
        try{
            MJson Jsoninfo = new MJson();
            Jsoninfo.CreateFromJson(roleInfo);

            int type = Integer.valueOf((String)Jsoninfo.GetValue("infotype"));
            String roleId = (String) Jsoninfo.GetValue("roleid");
            String roleName = (String) Jsoninfo.GetValue("rolename");
            String roleLevel = (String) Jsoninfo.GetValue("rolelevel");
            String roleVip = (String) Jsoninfo.GetValue("vip");
            String serverId = (String)  Jsoninfo.GetValue("serverid");
            String serverName = (String) Jsoninfo.GetValue("servername");
            String balance  = (String) Jsoninfo.GetValue("balance");
            String guilde = (String) Jsoninfo.GetValue("guilde");

            // Maps the game's type to the SDK's code: 1 to "2", 2 to "1", 3 to "3", and any other
            // value keeps "5".
            String infoType = "5";
            switch (type){
                case 1:
                    infoType="2";
                    break;
                case 2:
                    infoType="1";
                    break;
                case 3:
                    infoType="3";
                    break;
            }
            if (infoType != "") {
                // The last three SDK arguments are always passed as empty strings.
                XyApi.setExtData(MMOActivity._MMOActivity, infoType, roleId, roleName,
                        roleLevel, serverId, serverName, balance,roleVip, guilde, "", "", "");
            }
        }catch (Exception e){
        }
    }

    public static void OnQuestionnaire(String questionInfo) {
        try {
            MJson Jsoninfo = new MJson();
            Jsoninfo.CreateFromJson(questionInfo);
            String surl = (String) Jsoninfo.GetValue("survey_url");
            // The scheme is prepended as-is, so a value beginning with two slashes gains "http:"
            // in front. A missing key gives "http:null", because string concatenation renders null
            // that way.
            surl = "http:"+surl;
            Log.i("kk","OnQuestionnaire:"+surl);
            // Both outcomes reply with func "OnQuestionnaireResult": result 1 on success and 0 on
            // failure, each with the SDK message.
            XyApi.Questionnaire(MMOActivity._MMOActivity, surl, new QuestionnaireCallbackListener() {
                @Override
                public void Success(String msg) {
                    MJson json = new MJson();
                    Log.i("kk","OnQuestionnaire success:"+msg);
                    json.AddJson("func", "OnQuestionnaireResult");
                    json.AddJson("result", 1);
                    json.AddJson("msg", msg);

                    SendToUnity(json.ToJsonString());
                }

                @Override
                public void fail(String msg) {
                    Log.i("kk","OnQuestionnaire fail:"+msg);
                    MJson json = new MJson();
                    json.AddJson("func", "OnQuestionnaireResult");
                    json.AddJson("result", 0);
                    json.AddJson("msg", msg);

                    SendToUnity(json.ToJsonString());
                }
            });
        } catch (Exception e) {
        }
    }
    //------------------------------------生命周期回调------------------------------
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle hooks pass the static activity on to XyApi. onStart and
        // onRequestPermissionsResult have empty bodies, so they forward nothing.
        XyApi.onActivityResult(MMOActivity._MMOActivity, requestCode, resultCode, data);
    }

    public static void onStart() {
    }

    public static void onRestart() {
        XyApi.onRestart(MMOActivity._MMOActivity);

    }

    public static void onResume() {
        XyApi.onResume(MMOActivity._MMOActivity);

    }

    public static void onPause() {
        XyApi.onPause(MMOActivity._MMOActivity);

    }

    public static void onStop() {
        XyApi.onStop(MMOActivity._MMOActivity);

    }

    public static void onDestroy() {
        XyApi.onDestroy(MMOActivity._MMOActivity);

    }

    public static void onNewIntent(Intent intent) {
        // Unlike the other hooks, only the intent is passed, without the activity.
        XyApi.onNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
