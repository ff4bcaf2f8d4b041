/*
 * Holds the init reply: Msg's result and msg plus twenty string fields. JSONParse.parseInitMsg
 * sets every field from the key of the same name, so a parsed InitMsg has "" for missing keys. One
 * built directly starts with nulls until set. No field is checked or converted here; the getters
 * return exactly what was stored.
 */
package com.veltarel.model;

/**
 * 初始化接口返回的数据
 */
public class InitMsg extends Msg {
    /**
     * Fields keep the JSON key spelling, underscores included, so the mapping to parseInitMsg's
     * keys reads one to one.
     */
    private String token;
    private String sessid;
    private String qq;
    private String phone;
    private String fpwd;
    /**
     * These flags stay strings; a missing key gives "", not "0".
     */
    private String userfloat;
    private String servicefloat;
    private String libaofloat;
    private String tuijianfloat;
    private String sharefloat;
    private String announcementfloat;
    private String servicenew;
    private String libaonew;
    private String termsofservice;
    private String is_install;
    private String auth_ip;
    private String auth_limit;
    private String holiday;
    private String is_anti;
    private String interval_anti;

    /**
     * Accessors are plain: no trimming or validation, and setting null is allowed.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFpwd() {
        return fpwd;
    }

    public void setFpwd(String fpwd) {
        this.fpwd = fpwd;
    }

    public String getUserfloat() {
        return userfloat;
    }

    public void setUserfloat(String userfloat) {
        this.userfloat = userfloat;
    }

    public String getServicefloat() {
        return servicefloat;
    }

    public void setServicefloat(String servicefloat) {
        this.servicefloat = servicefloat;
    }

    public String getLibaofloat() {
        return libaofloat;
    }

    public void setLibaofloat(String libaofloat) {
        this.libaofloat = libaofloat;
    }

    public String getTuijianfloat() {
        return tuijianfloat;
    }

    public void setTuijianfloat(String tuijianfloat) {
        this.tuijianfloat = tuijianfloat;
    }

    public String getSharefloat() {
        return sharefloat;
    }

    public void setSharefloat(String sharefloat) {
        this.sharefloat = sharefloat;
    }

    public String getAnnouncementfloat() {
        return announcementfloat;
    }

    public void setAnnouncementfloat(String announcementfloat) {
        this.announcementfloat = announcementfloat;
    }

    public String getServicenew() {
        return servicenew;
    }

    public void setServicenew(String servicenew) {
        this.servicenew = servicenew;
    }

    public String getLibaonew() {
        return libaonew;
    }

    public void setLibaonew(String libaonew) {
        this.libaonew = libaonew;
    }

    public String getTermsofservice() {
        return termsofservice;
    }

    public void setTermsofservice(String termsofservice) {
        this.termsofservice = termsofservice;
    }

    public String getIs_install() {
        return is_install;
    }

    public void setIs_install(String is_install) {
        this.is_install = is_install;
    }

    public String getAuth_ip() {
        return auth_ip;
    }

    public void setAuth_ip(String auth_ip) {
        this.auth_ip = auth_ip;
    }

    public String getAuth_limit() {
        return auth_limit;
    }

    public void setAuth_limit(String auth_limit) {
        this.auth_limit = auth_limit;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getIs_anti() {
        return is_anti;
    }

    public void setIs_anti(String is_anti) {
        this.is_anti = is_anti;
    }

    public String getInterval_anti() {
        return interval_anti;
    }

    public void setInterval_anti(String interval_anti) {
        this.interval_anti = interval_anti;
    }

    /**
     * Delegates to the inherited getResult, offering the is-style boolean getter name as
     * CenterTopayNew does.
     */
    public boolean isResult() {
        return getResult();
    }
}
