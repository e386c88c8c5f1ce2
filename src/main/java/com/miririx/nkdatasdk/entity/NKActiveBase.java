/*
 * Holds four string fields, push_id, ad_id, ucode and extra, each with a plain getter and setter.
 * All four start as null, and nothing here checks or changes the values it is given.
 */
package com.miririx.nkdatasdk.entity;

public class NKActiveBase {
    private String push_id;
    private String ad_id;
    private String ucode;
    private String extra;

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
