/*
 * Turns server JSON replies into model objects. Each parser reads the text into a JSONObject,
 * fills a new model through its setters and returns it. Models that extend Msg get result and msg
 * from readMsg first. Only malformed JSON throws; absent keys never do, since the opt getters
 * return "" or false instead.
 */
package com.veltarel.http;

import com.veltarel.model.CenterTopayNew;
import com.veltarel.model.CheckRealName;
import com.veltarel.model.CodeMsg;
import com.veltarel.model.InitMsg;
import com.veltarel.model.LoginMessage;
import com.veltarel.model.Msg;
import com.veltarel.model.UpdateApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的 JSON，字段名与实体类的属性名一致；缺少的字段为 "" 或 false
 */
public class JSONParse {

    /**
     * 初始化
     */
    public static InitMsg parseInitMsg(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object, for example an empty body or an
        // HTML page.
        JSONObject object = new JSONObject(json);
        InitMsg model = new InitMsg();
        readMsg(object, model);
        // optString converts other JSON values to text, so a numeric field such as 5 is stored as
        // "5".
        model.setToken(object.optString("token"));
        model.setSessid(object.optString("sessid"));
        model.setQq(object.optString("qq"));
        model.setPhone(object.optString("phone"));
        model.setFpwd(object.optString("fpwd"));
        model.setUserfloat(object.optString("userfloat"));
        model.setServicefloat(object.optString("servicefloat"));
        model.setLibaofloat(object.optString("libaofloat"));
        model.setTuijianfloat(object.optString("tuijianfloat"));
        model.setSharefloat(object.optString("sharefloat"));
        model.setAnnouncementfloat(object.optString("announcementfloat"));
        model.setServicenew(object.optString("servicenew"));
        model.setLibaonew(object.optString("libaonew"));
        model.setTermsofservice(object.optString("termsofservice"));
        model.setIs_install(object.optString("is_install"));
        model.setAuth_ip(object.optString("auth_ip"));
        model.setAuth_limit(object.optString("auth_limit"));
        model.setHoliday(object.optString("holiday"));
        model.setIs_anti(object.optString("is_anti"));
        model.setInterval_anti(object.optString("interval_anti"));
        return model;
    }

    /**
     * 版本更新
     */
    public static UpdateApp parseUpdateApp(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UpdateApp model = new UpdateApp();
        // This reply is read without readMsg, so result and msg are set here directly.
        model.setResult(object.optBoolean("result"));
        model.setMsg(object.optString("msg"));
        // newversion is a boolean, unlike the string flags of the other replies; a missing key
        // means false.
        model.setNewversion(object.optBoolean("newversion"));
        model.setUpdatetype(object.optString("updatetype"));
        model.setVersionurl(object.optString("versionurl"));
        model.setUpdatecontent(object.optString("updatecontent"));
        return model;
    }

    /**
     * 退出登录
     */
    public static Msg parseLoginout(String json) throws JSONException {
        Msg model = new Msg();
        // A logout reply keeps only result and msg.
        readMsg(new JSONObject(json), model);
        return model;
    }

    /**
     * 实名认证检测
     */
    public static CheckRealName parseCheckRealName(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CheckRealName model = new CheckRealName();
        readMsg(object, model);
        // A missing authentication key gives "", so an empty string is what callers see when the
        // server omits it.
        model.setAuthentication(object.optString("authentication"));
        return model;
    }

    /**
     * 支付下单
     */
    public static CenterTopayNew parseCenterTopayNew(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CenterTopayNew model = new CenterTopayNew();
        readMsg(object, model);
        // payself and purl are stored as given; this parser does not interpret them.
        model.setPayself(object.optString("payself"));
        model.setPurl(object.optString("purl"));
        return model;
    }

    /**
     * 登录、注册
     */
    public static LoginMessage parseRegister(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        LoginMessage model = new LoginMessage();
        readMsg(object, model);
        // Every field in this reply is read as text, even uid and time.
        model.setUname(object.optString("uname"));
        model.setPwd(object.optString("pwd"));
        model.setUid(object.optString("uid"));
        model.setGametoken(object.optString("gametoken"));
        model.setTime(object.optString("time"));
        model.setUserurl(object.optString("userurl"));
        model.setOrderurl(object.optString("orderurl"));
        model.setLibaourl(object.optString("libaourl"));
        model.setServiceurl(object.optString("serviceurl"));
        model.setTuijianurl(object.optString("tuijianurl"));
        model.setGameurl(object.optString("gameurl"));
        model.setShareurl(object.optString("shareurl"));
        model.setAnnouncementurl(object.optString("announcementurl"));
        model.setActivityurl(object.optString("activityurl"));
        model.setVisuals(object.optString("visuals"));
        model.setAuthentication(object.optString("authentication"));
        model.setBirthday(object.optString("birthday"));
        model.setCashnew(object.optString("cashnew"));
        model.setSurvey_url(object.optString("survey_url"));
        // authTip is the one camel-case key; the JSON name must match it exactly, as keys are
        // case-sensitive.
        model.setAuthTip(object.optString("authTip"));
        model.setSimulatorurl(object.optString("simulatorurl"));
        // Like the others, valid is kept as text; nothing here checks it.
        model.setValid(object.optString("valid"));
        return model;
    }

    /**
     * 短信验证码
     */
    public static CodeMsg parseRequestSMS(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CodeMsg model = new CodeMsg();
        readMsg(object, model);
        // is_register is kept as a string, so callers compare text rather than a boolean.
        model.setIs_register(object.optString("is_register"));
        return model;
    }

    /**
     * Shared by every parser whose model extends Msg. result is false when the key is missing or
     * not readable as a boolean, and msg is "" when missing.
     */
    private static void readMsg(JSONObject object, Msg model) {
        model.setResult(object.optBoolean("result"));
        model.setMsg(object.optString("msg"));
    }
}
