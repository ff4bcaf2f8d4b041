package com.veltarel.model;

/**
 * 短信验证码接口返回的数据
 */
public class CodeMsg {
    private boolean result;
    private String msg;
    private String is_register;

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

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }
}
