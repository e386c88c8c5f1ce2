/*
 * Holds one parsed platform reply; code defaults to 0 and result to null until set, and message
 * can be set but not read back through this class.
 */
package com.miririx.entity;

import org.json.JSONObject;

/**
 * A platform server reply: {"code":..,"message":..,"result":{..}}.
 */
public class NKResult {
    private int code;
    private String message;
    private JSONObject result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
