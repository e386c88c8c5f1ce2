/*
 * Connects the common SDK base class to the MiCommplatform game SDK for login, payment, quit and
 * activity lifecycle. Login starts with miLogin, which calls back finishLoginProcess on this
 * object. A success then goes to the server through NKPlatformRemoteAPI.loginConvert, and
 * checkLoginConvert stores the returned token and uuid in NKDataCenter before reporting to the
 * listener. Payment results and non-success login results are mapped to 0, 1 or -1 and sent
 * through result and switchMode, which pick onLogin or onPay by mode.
 */
package com.miririx;

import android.text.TextUtils;

import com.miririx.entity.NKResult;
import com.miririx.net.NKHttpCallBack;
import com.miririx.net.NKPlatformRemoteAPI;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKMI extends NKBaseSDK implements OnLoginProcessListener {
    /**
     * Account from the last login callback, possibly from a failed or cancelled attempt. quit uses
     * its session id to tell whether a platform session exists.
     */
    private MiAccountInfo mAccountInfo;

    @Override
    public int getPlatformID() {
        // Integer.parseInt throws NumberFormatException if the configured platform id is not a
        // plain integer.
        return Integer.parseInt(NKConfig.getInstatnce().getPlatformID());
    }

    @Override
    public String getVersion() {
        return "mio_sdk_base_3.1.2_12711";
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    @Override
    public boolean hasQuitPanel() {
        return false;
    }

    @Override
    public void sdkInit() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onInit(-1, resultJson);
        }
        listener.onInit(0, resultJson);
    }

    @Override
    public void login(String lineID, String lineName) {
        NKLog.MiriRix.d("这里是登录");
        // Drops the call while a login is pending or after one has succeeded. finishLoginProcess
        // clears loginCalled, so a cancelled or failed attempt can be retried.
        if (loginCalled || isLogged) {
            return;
        }
        super.login(lineID, lineName);

        // Registers this object as the login listener, so the outcome arrives in
        // finishLoginProcess.
        MiCommplatform.getInstance().miLogin(mGameActivity, this);
    }

    @Override
    public void sdkPay() {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payInfo.getOrderID());
        miBuyInfo.setCpUserInfo(payInfo.getExtra());
        // The amount handed to the platform is payInfo's amount divided by 100, so 600 becomes 6.
        miBuyInfo.setAmount(payInfo.getAmount() / 100);
        try {
            MiCommplatform.getInstance().miUniPay(mGameActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // result: 0 success, 1 cancel, -1 failed; mode 1 = pay
                    switch (code) {
                        // Platform codes map to three outcomes: 0 is success, -18004 and -12 are
                        // cancel, and every other code, including the login and repeat-order
                        // codes, is a failure.
                        case 0:
                            NKLog.MiriRix.d("success");
                            result(0, 1);
                            break;
                        case -18004:
                        case -12:
                            result(1, 1);
                            NKLog.MiriRix.d("cancel");
                            break;
                        case -18003:
                            result(-1, 1);
                            NKLog.MiriRix.d("failure");
                            break;
                        case -18006:
                            NKLog.MiriRix.d("is_login");
                            result(-1, 1);
                            break;
                        case -102:
                            NKLog.MiriRix.d("please login");
                            result(-1, 1);
                            break;
                        case -18005:
                            result(-1, 1);
                            NKLog.MiriRix.d("pay_repeat");
                            break;
                        default:
                            result(-1, 1);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // If miUniPay throws, the error is only printed and no onPay result is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void quit() {
        super.quit();
        // With a session id from login, quitting goes through miAppExit, and the listener hears
        // onQuit(0) only for exit code 10001; other codes send nothing. Without a session the
        // activity is finished directly and no onQuit is sent.
        if (mAccountInfo != null && !TextUtils.isEmpty(mAccountInfo.getSessionId())) {
            NKLog.MiriRix.d("正在调用小米quit");
            MiCommplatform.getInstance().miAppExit(mGameActivity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    if (code == 10001) {
                        JSONObject json = new JSONObject();
                        listener.onQuit(0, json);
                    }
                }
            });
        } else {
            mGameActivity.finish();
        }
    }

    @Override
    public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
        // Clearing loginCalled first lets login() run again after any outcome. The account is
        // stored even when the code is not a success.
        loginCalled = false;
        mAccountInfo = accountInfo;
        // The outcome is handled on the UI thread, so the progress dialog and the listener
        // callbacks run there.
        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mode 0 = login
                switch (code) {
                    case -12:
                        NKLog.MiriRix.d("LoginResult:登录取消");
                        result(1, 0);
                        break;
                    case -102:
                        NKLog.MiriRix.d("LoginResult:登录失败");
                        result(-1, 0);
                        break;
                    case 0:
                        loginCalled = false;
                        showProgressDialog();
                        // Sends the platform uid and session id for server-side checking. A
                        // response code other than 0 and a network error both end in
                        // loginConvertFailed, with the spinner hidden first.
                        NKPlatformRemoteAPI.getIntance().loginConvert(mAccountInfo.getUid() + "", mAccountInfo.getSessionId(), new NKHttpCallBack() {
                            @Override
                            public void onSuccess(NKResult result) {
                                hideProgressDialog();
                                if (result.getCode() == 0) {
                                    checkLoginConvert(result.getResult());
                                } else {
                                    loginConvertFailed("登录校验失败，请重新登录");
                                }
                            }

                            @Override
                            public void onError(String error) {
                                hideProgressDialog();
                                loginConvertFailed(error);
                            }
                        });
                        break;
                    default:
                        NKLog.MiriRix.d("LoginResult:其他问题");
                        result(-1, 0);
                        break;
                }
            }
        });
    }

    /**
     * Stores the token and uuid, then parses extra. If extra fails to parse, only login-failed is
     * reported and the user is not marked logged in, so the retry can sign in again.
     */
    private void checkLoginConvert(JSONObject result) {
        // optBoolean gives false when result is missing or not a boolean, which takes the failure
        // branch.
        if (result.optBoolean("result")) {
            NKLog.MiriRix.d("checkLoginConvert success");
            NKDataCenter.getInstance().putData("token", result.optString("token"));
            NKDataCenter.getInstance().putData("uuid", result.optString("uuid"));
            String receiver = "";
            boolean cert_state = false;
            try {
                // optString returns "" for a missing extra, and parsing "" throws JSONException,
                // so a response without extra fails the login.
                JSONObject extra = new JSONObject(result.optString("extra"));
                receiver = extra.optString("UserID");
                cert_state = extra.optBoolean("cert_state");
                NKLog.MiriRix.d("receiver===" + receiver);
            } catch (JSONException e) {
                loginConvertFailed("登录校验失败，请重新登录");
                NKLog.MiriRix.d("登录校验失败，请重新登录" + e.getMessage());
                return;
            }
            NKBaseSDK.getInstance().isLogged = true;
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result", 0);
                resultJson.put("uuid", NKDataCenter.getInstance().getStringData("uuid"));
                resultJson.put("token", NKDataCenter.getInstance().getStringData("token"));
                // The nested extra sent to the game renames the server's UserID field to uuid and
                // carries cert_state, which is false when the server omitted it.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uuid", receiver);
                jsonObject.put("cert_state", cert_state);
                resultJson.put("extra", jsonObject);
                NKBaseSDK.getInstance().listener.onLogin(0, resultJson);
            } catch (JSONException e) {
                loginConvertFailed("登录校验失败，请重新登录");
                NKLog.MiriRix.d("登录校验失败，请重新登录" + e.getMessage());
            }
        } else {
            NKLog.MiriRix.d("checkLoginConvert failed");
            loginConvertFailed("登录校验失败，请重新登录");
        }
    }

    /**
     * Shows the tip as a long toast and reports onLogin(-1) with an empty JSON object.
     */
    private void loginConvertFailed(String tip) {
        NKUtil.showLongToastMessage(mGameActivity, tip);
        NKBaseSDK.getInstance().listener.onLogin(-1, new JSONObject());
    }

    /**
     * Wraps code as {"result": code} and routes it by status. If the put fails, -1 is sent
     * instead, with whatever the object holds.
     */
    private void result(final int code, int status) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", code);
            switchMode(status, code, resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
            switchMode(status, -1, resultJson);
        }
    }

    private void switchMode(int status, int code, JSONObject json) {
        // Status 0 goes to onLogin and 1 goes to onPay; any other status is silently ignored.
        switch (status) {
            case 0:
                listener.onLogin(code, json);
                break;
            case 1:
                listener.onPay(code, json);
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Forwards the main activity's creation to MiCommplatform after the base class has handled
        // it.
        MiCommplatform.getInstance().onMainActivityCreate(mGameActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards activity destruction to MiCommplatform after the base class cleanup.
        MiCommplatform.getInstance().onMainActivityDestory();
    }
}
