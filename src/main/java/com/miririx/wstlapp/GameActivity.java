/*
 * Hosts a web game in a WebView once the NKBaseSDK start-up chain completes. onCreate starts SDK
 * init, and a successful init callback runs the update check and the share-image check. An update
 * result of 0 starts account activation, which leads to login. A successful login builds and loads
 * the WebView on the UI thread and reports the login on the SDK's single-thread pool. Lifecycle,
 * intent, activity-result and permission events are forwarded to the SDK.
 */
package com.miririx.wstlapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDataCenter;
import com.miririx.NKListener;
import com.miririx.NKLog;
import com.miririx.NKUtil;
import com.miririx.listener.NKActiveListener;
import com.miririx.nkdatasdk.NKDataSDK;
import com.miririx.util.DateUtil;
import com.miririx.util.MiriRixUtil;
import com.miririx.wstlapp.listener.UpdateAppListener;
import com.miririx.wstlapp.util.ShareImageApi;
import com.miririx.wstlapp.util.UpdateApi;
import com.miririx.wstlapp.util.WstlUtil;

import org.json.JSONObject;

public class GameActivity extends Activity {

    /**
     * Created in loadWebView, so it is null until login succeeds; the quit and back-press paths
     * check for null before submitting data.
     */
    private MiriRixObject miriRixObject;

    private WebView webView;

    private final NKListener nkListener = new NKListener() {
        @Override
        public void onInit(int errorCode, JSONObject extra) {
            if (errorCode == 0) {
                NKLog.MiriRix.d("init finish");
                checkUpdate();
                initShareSDK();
            }
        }

        @Override
        public void onLogin(int errorCode, JSONObject extra) {
            if (errorCode == 0) {
                // A WebView must be created on the UI thread, hence the post; the login report
                // below runs alongside it on a pool thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadWebView();
                    }
                });
                // uuid and phone are read here and captured as finals, so the pooled task uses the
                // values present at login.
                final String uuid = NKDataCenter.getInstance().getStringData("uuid");
                final String phone = NKDataCenter.getInstance().getStringData("phone");
                NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        NKDataSDK.getInstance().loginData(uuid, phone, DateUtil.getCurrentTime(), MiriRixUtil.getGameInfo());
                    }
                });

            } else {
                // A failed login is retried immediately with the same arguments that login() uses.
                NKBaseSDK.getInstance().login("1", "1区");
            }
        }

        @Override
        public void onLogout(int errorCode, JSONObject extra) {

        }

        @Override
        public void onPay(int errorCode, JSONObject extra) {
            miriRixObject.onPay(errorCode, extra);
        }

        @Override
        public void onQuit(int errorCode, JSONObject extra) {
            if (errorCode == 0) {
                if (miriRixObject != null) {
                    // Role data is submitted with code 4 before the process exits, the same step
                    // as the double-back exit path.
                    miriRixObject.submitData(4, NKDataCenter.getInstance().getRoleData());
                }
                System.exit(0);
            }
        }
    };

    /**
     * Records the time of the last back press that showed the exit hint. Because it starts at 0,
     * the first press always shows the hint.
     */
    private long firstTime = 0;

    private void uploadDataForTD() {
        String uuid = NKDataCenter.getInstance().getStringData("uuid");
        // The check is kept for its side effect: isExistInRecord appends the uuid to the stored
        // records when it is not there yet.
        if (isExistInRecord(uuid)) {
        }

    }

    /**
     * Records are stored as one colon-joined string. Stored ":a:b" splits into "", "a" and "b", so
     * uuid "b" returns true. Uuid "c" returns false and the store becomes ":a:b:c". An empty store
     * returns false after saving ":c".
     */
    private boolean isExistInRecord(String uuid) {
        String records = NKDataCenter.getInstance().getStringData("LoginRecords");
        if (!records.isEmpty()) {
            String[] s = records.split(":");
            for (String r : s) {
                if (uuid.equals(r)) {
                    return true;
                }
            }
            insertRecord(uuid);
            return false;
        } else {
            insertRecord(uuid);
        }

        return false;
    }

    private void insertRecord(String uuid) {
        String oldData = NKDataCenter.getInstance().getStringData("LoginRecords");
        String newData = oldData + ":" + uuid;
        NKDataCenter.getInstance().putData("LoginRecords", newData);
    }

    public void share(String channel, String imagePath, String targetPath, String title, String text) {
        NKLog.MiriRix.e("have not share model");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading drawable fills the window background until the WebView is added over it
        // after login.
        getWindow().setBackgroundDrawableResource(NKUtil.getResourceId(this, "nkw_loading", "drawable"));
        initSdk();
    }

    private void initShareSDK() {
        ShareImageApi.checkImageUpdate(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        NKBaseSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NKBaseSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NKBaseSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NKBaseSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NKLog.MiriRix.d("GameActivity onDestroy");
        // Destroys the WebView only if login got far enough to create it.
        NKBaseSDK.getInstance().onDestroy();

        if (webView != null) {
            NKLog.MiriRix.d("webView destroy");
            webView.destroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NKBaseSDK.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NKBaseSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NKBaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NKBaseSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK first, then to the bridge object if it exists yet.
        if (miriRixObject != null) {
            miriRixObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void initSdk() {
        NKBaseSDK.createInstance(this);
        // The fourth init argument is false in portrait and true in any other orientation, while
        // the id and name arguments are fixed.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            NKBaseSDK.getInstance().init(this, "LL-WSTU-0001", "无双屠龙", false, nkListener);
        } else {
            NKBaseSDK.getInstance().init(this, "LL-WSTU-0001", "无双屠龙", true, nkListener);
        }
        // SDK onCreate runs after init, and init's listener drives the rest of start-up.
        NKBaseSDK.getInstance().onCreate();
    }


    private void checkUpdate() {
        UpdateApi.check(this, new UpdateAppListener() {
            @Override
            public void onUpdateResult(int code) {
                // Any non-zero update code stops start-up here, so activation and login never
                // begin.
                if (code == 0) {
                    startActiveAccount();
                }
            }
        });
    }

    private void startActiveAccount() {
        NKBaseSDK.getInstance().activeAccount(new NKActiveListener() {
            @Override
            public void onActiveResult(int result, int code) {

                // Login proceeds when the result is anything other than 1, or when it is 1 with
                // code 0. A result of 1 with a non-zero code does not log in.
                if (result != 1) {
                    login();
                } else if (code == 0) {
                    login();
                }
            }
        });

    }

    private void login() {
        NKBaseSDK.getInstance().login("1", "1区");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebView() {
        webView = new WebView(this);
        webView.setBackgroundColor(0xffffffff);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added over the existing content with full-screen params, so it covers the loading
        // background.
        addContentView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setEnabled(true);
        webView.clearCache(false);
        webView.getSettings().setSupportZoom(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        miriRixObject = new MiriRixObject(this, webView);
        // Pages reach this object's exposed methods through the global JavaScript name
        // MiriRixObject.
        webView.addJavascriptInterface(miriRixObject, "MiriRixObject");

        webView.clearCache(true);
        webView.setNetworkAvailable(true);
        webView.getSettings().setDomStorageEnabled(true);

        String phoneTypes = NKDataCenter.getInstance().getStringData("phone_type");
        if (!phoneTypes.isEmpty()) {
            NKLog.MiriRix.d("phoen type is not empty");
            // Software rendering is forced only when Build.MODEL exactly equals an entry of the
            // stored list, and the loop stops at the first match.
            String ps[] = WstlUtil.getPhoneTypes(phoneTypes);
            for (String p : ps) {
                NKLog.MiriRix.d(Build.MODEL + " " + p);
                if (Build.MODEL.equals(p)) {

                    NKLog.MiriRix.d("关闭硬件加速");
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    break;
                }
            }

        } else {
            NKLog.MiriRix.d("phoen type is empty");
        }


        String uuid = NKDataCenter.getInstance().getStringData("uuid");
        String token = NKDataCenter.getInstance().getStringData("token");
        String configUrl = NKDataCenter.getInstance().getStringData("gameUrl");

        // When no game URL is stored, the configured GAME_URL is used instead. In both cases uuid
        // and token are appended after "?", so the base must not already carry a query: base B,
        // uuid u and token t give B?uuid=u&token=t.
        if (configUrl.isEmpty()) {
            NKLog.MiriRix.d("gameUrl is empty");
            configUrl = NKConfig.getInstatnce().getConfigValue("GAME_URL") + "?uuid=" + uuid + "&token=" + token;
        } else {
            NKLog.MiriRix.d("gameUrl is not empty");
            configUrl = configUrl + "?uuid=" + uuid + "&token=" + token;
        }
        webView.loadUrl(configUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                super.onJsAlert(webView, url, message, result);
                // The alert is confirmed at once and true is returned, so no native dialog appears
                // and the page continues without waiting.
                result.confirm();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        // Runs after loading starts and adds this uuid to the login records the first time it is
        // seen.
        uploadDataForTD();
    }

    @Override
    public void onBackPressed() {
        // When the SDK supplies its own quit panel, it handles exit, and onQuit does the data
        // submission.
        if (NKBaseSDK.getInstance().hasQuitPanel()) {
            NKBaseSDK.getInstance().quit();
        } else {
            long secondTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. A press at t shows the hint. A second press at
            // t+1500 submits role data and exits, while one at t+2500 shows the hint again and
            // restarts the window.
            if (secondTime - firstTime > 2000) {
                firstTime = System.currentTimeMillis();
                String prompt = NKUtil.getStringFromResource(this, "nkw_tip_exit_game");
                NKUtil.showCustomToastMessage(this, prompt);
            } else {
                if (miriRixObject != null) {
                    miriRixObject.submitData(4, NKDataCenter.getInstance().getRoleData());
                }
                System.exit(0);
            }
        }
    }
}
