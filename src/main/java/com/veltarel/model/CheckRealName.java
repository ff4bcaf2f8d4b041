/*
 * Adds the authentication string to Msg's result and msg; JSONParse.parseCheckRealName fills it
 * from the key of the same name.
 */
package com.veltarel.model;

/**
 * 实名认证检测接口返回的数据
 */
public class CheckRealName extends Msg {
    private String authentication;

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
