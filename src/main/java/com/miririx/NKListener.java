package com.miririx;

import org.json.JSONObject;

/**
 * Results of the channel SDK reported to the game; errorCode 0 means success.
 */
public interface NKListener {

    /**
     * One callback per SDK step, each with its own errorCode and any further fields in extra.
     */
    void onInit(int errorCode, JSONObject extra);

    void onLogin(int errorCode, JSONObject extra);

    void onLogout(int errorCode, JSONObject extra);

    void onPay(int errorCode, JSONObject extra);

    void onQuit(int errorCode, JSONObject extra);
}
