/*
 * Implements NKBaseSDK without any external service: each lifecycle call reports success, result
 * 0, to the inherited listener synchronously, before the method returns.
 */
package com.miririx;

import org.json.JSONException;
import org.json.JSONObject;

public class NKFakeSDK extends NKBaseSDK {

    @Override
    public void sdkInit() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // listener must already be set, since it is called directly here.
        listener.onInit(0, jo);
    }

    @Override
    public void sdkPay() {

    }

    @Override
    public void login(String lineID, String lineName) {
        // Base-class handling runs first, so the listener is told of success only after it.
        super.login(lineID, lineName);
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 0);
            // The same uuid and token are returned on every login.
            jo.put("uuid", "1234567890");
            jo.put("token", "invalid token");
        } catch (JSONException e) {
            NKLog.MiriRix.e(e);
        }
        listener.onLogin(0, jo);
    }

    @Override
    public int getPlatformID() {
        // When this is the active SDK, NKDeviceUtil's login JSON carries channel "0".
        return 0;
    }

    @Override
    public String getVersion() {
        return "0.1";
    }

    @Override
    public void logout() {
        super.logout();
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 0);
        } catch (JSONException e) {
            NKLog.MiriRix.e(e);
        }
        listener.onLogout(0, jo);
    }

    @Override
    public void pay(NKPayInfo payInfo) {
        // Only the base behaviour runs; no listener callback is made here.
        super.pay(payInfo);
    }

    @Override
    public void quit() {
        super.quit();
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", 0);
        } catch (JSONException e) {
            NKLog.MiriRix.e(e);
        }
        listener.onQuit(0, jo);
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    @Override
    public boolean hasQuitPanel() {
        return true;
    }
}
