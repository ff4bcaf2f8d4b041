/*
 * Holds the share call's result: a status flag plus image, link, title and description. All fields
 * are read-only here, so status reads false and the strings null unless something other than this
 * class's own code fills them.
 */
package com.veltarel.model;

/**
 * 分享接口返回的数据
 */
public class Shareinfo {
    private boolean status;
    private String image;
    private String link;
    private String title;
    private String desc;

    public boolean getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
