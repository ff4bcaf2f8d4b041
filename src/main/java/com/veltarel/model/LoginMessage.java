/*
 * Holds the data returned by the login and register calls. It adds the account, token and a set of
 * page addresses to the result flag and message inherited from Msg, each kept as a String with
 * plain getters and setters. Every field starts null and stays null until its setter runs, so a
 * reader must allow for null on any field a response did not fill. No getter derives or checks
 * anything; values come back exactly as they were set.
 */
package com.veltarel.model;

/**
 * 登录、注册接口返回的数据
 */
public class LoginMessage extends Msg {
    /**
     * The account name and password are stored as given, next to uid and gametoken; the class
     * neither checks nor transforms any of them.
     */
    private String uname;
    private String pwd;
    private String uid;
    private String gametoken;
    /**
     * time is kept as text and never parsed here, so any date comparison or arithmetic is left to
     * the caller.
     */
    private String time;
    /**
     * From userurl down to activityurl, each field is a page address stored as given, with no
     * check that it is well formed.
     */
    private String userurl;
    private String orderurl;
    private String libaourl;
    private String serviceurl;
    private String tuijianurl;
    private String gameurl;
    private String shareurl;
    private String announcementurl;
    private String activityurl;
    /**
     * visuals, authentication, birthday and cashnew hold whatever text the response carries, with
     * no parsing or normalizing.
     */
    private String visuals;
    private String authentication;
    private String birthday;
    private String cashnew;
    /**
     * survey_url breaks the lowercase-joined naming of the other address fields, and its accessors
     * carry the underscore too, so callers use getSurvey_url and setSurvey_url.
     */
    private String survey_url;
    private String authTip;
    private String simulatorurl;
    /**
     * valid is a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String valid;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserurl() {
        return userurl;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public String getLibaourl() {
        return libaourl;
    }

    public void setLibaourl(String libaourl) {
        this.libaourl = libaourl;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public String getTuijianurl() {
        return tuijianurl;
    }

    public void setTuijianurl(String tuijianurl) {
        this.tuijianurl = tuijianurl;
    }

    public String getGameurl() {
        return gameurl;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getAnnouncementurl() {
        return announcementurl;
    }

    public void setAnnouncementurl(String announcementurl) {
        this.announcementurl = announcementurl;
    }

    public String getActivityurl() {
        return activityurl;
    }

    public void setActivityurl(String activityurl) {
        this.activityurl = activityurl;
    }

    public String getVisuals() {
        return visuals;
    }

    public void setVisuals(String visuals) {
        this.visuals = visuals;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCashnew() {
        return cashnew;
    }

    public void setCashnew(String cashnew) {
        this.cashnew = cashnew;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public void setSurvey_url(String survey_url) {
        this.survey_url = survey_url;
    }

    public String getAuthTip() {
        return authTip;
    }

    public void setAuthTip(String authTip) {
        this.authTip = authTip;
    }

    public String getSimulatorurl() {
        return simulatorurl;
    }

    public void setSimulatorurl(String simulatorurl) {
        this.simulatorurl = simulatorurl;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
