package com.veltarel.model;

/**
 * 实名认证检测接口返回的数据
 */
public class CheckRealName {
    private boolean result;
    private String msg;
    private String authentication;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
