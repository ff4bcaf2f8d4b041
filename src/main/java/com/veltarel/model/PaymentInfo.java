/*
 * Holds the payment details the game passes in: app id and key, amount, bill number, role and
 * server data and the rest, each read and written through plain accessors. Every String field
 * starts as the empty string rather than null, so a field the game never sets reads back as "" and
 * can be joined into text without a null check. appid is the only numeric field and starts at 0.
 */
package com.veltarel.model;

/**
 * 游戏传入的支付信息
 */
public class PaymentInfo {
    private int appid;
    private String appKey = "";
    private String agent = "";
    /**
     * amount is held as text, not a number, so no rounding or range check happens here; any
     * conversion is up to the code that reads it.
     */
    private String amount = "";
    private String billno = "";
    private String extrainfo = "";
    private String subject = "";
    /**
     * istest is text as well, stored exactly as the game supplies it, with no parsing into a flag.
     */
    private String istest = "";
    private String roleid = "";
    private String rolename = "";
    private String rolelevel = "";
    private String serverid = "";
    private String uid = "";
    private String subjectid = "";

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubjectid() {
        return subjectid;
    }
}
