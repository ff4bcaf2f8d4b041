/*
 * Adds the is_register string to Msg's result and msg, filled by JSONParse.parseRequestSMS.
 */
package com.veltarel.model;

/**
 * 短信验证码接口返回的数据
 */
public class CodeMsg extends Msg {
    private String is_register;

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }
}
