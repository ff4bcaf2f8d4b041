/*
 * Holds the version-update response: result, message, whether a newer version exists, the update
 * type, its download address and the change text.
 */
package com.veltarel.model;

/**
 * 版本更新接口返回的数据
 */
public class UpdateApp {
    /**
     * result and newversion are Boolean objects rather than booleans, so they start null, and
     * unboxing one in an if without a null check throws NullPointerException when the response
     * left it out.
     */
    private Boolean result;
    private String msg;
    private Boolean newversion;
    private String updatetype;
    private String versionurl;
    private String updatecontent;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getNewversion() {
        return newversion;
    }

    public void setNewversion(Boolean newversion) {
        this.newversion = newversion;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    public String getVersionurl() {
        return versionurl;
    }

    public void setVersionurl(String versionurl) {
        this.versionurl = versionurl;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }
}
