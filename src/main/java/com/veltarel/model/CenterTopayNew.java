/*
 * Holds the order reply's payself and purl strings on top of Msg's result and msg.
 */
package com.veltarel.model;

/**
 * 支付下单接口返回的数据
 */
public class CenterTopayNew extends Msg {
    private String payself;
    private String purl;

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    /**
     * Delegates to the inherited getResult, giving the is-style name.
     */
    public boolean isResult() {
        return getResult();
    }
}
