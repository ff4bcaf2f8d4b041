/*
 * Carries the login details handed back to the game: result, message, time, game token, uid,
 * session id and user name, all as plain strings. Unlike Msg, result is kept as a String, so the
 * game reads it as text. Every field starts null until it is set.
 */
package com.veltarel.model;

/**
 * 登录回调给游戏的信息
 */
public class LoginMessageinfo {
    private String result;
    private String msg;
    private String time;
    private String gametoken;
    private String uid;
    private String sessid;
    private String userName;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getUserName() {
        return userName;
    }
}
