package com.miririx.nkdatasdk.entity;

import org.json.JSONObject;

/**
 * A data host reply; its code is a string, "0" on success.
 */
public class NKResultBase {
    /**
     * A string, so compare it to "0" with equals; NKResult's code is an int.
     */
    private String code;
    private String message;
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
