/*
 * Keeps one shared SDK object. That object is built by reflection from a class name read from
 * config.properties, and NKFakeSDK fills in when no object is set. init then gives the object the
 * game activity, game data and listener, starts the data center, device, HTTP, remote API, thread
 * pool and data SDK, and finally calls the subclass's sdkInit. Login, line and role calls keep
 * their state in fields and in NKDataCenter keys such as uuid. Payment queues its order request on
 * a pool that runs tasks one at a time, and payment and activation show and hide a progress dialog
 * around their server calls.
 */
package com.miririx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.miririx.entity.NKResult;
import com.miririx.listener.NKActiveListener;
import com.miririx.net.NKHttpCallBack;
import com.miririx.net.NKHttpUtil;
import com.miririx.net.NKPayRemoteAPI;
import com.miririx.net.NKPlatformRemoteAPI;
import com.miririx.nkdatasdk.NKDataSDK;
import com.miririx.nkdatasdk.entity.NKRoleBase;
import com.miririx.scan.NKScanSDK;
import com.miririx.util.ClipboardUtil;
import com.miririx.util.DateUtil;
import com.miririx.util.DialogUtil;
import com.miririx.util.MiriRixUtil;
import com.miririx.util.PromptUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Subclasses supply sdkInit, sdkPay, the platform ID, the version and the two panel flags; every
 * other method here is shared default behaviour that reads and writes the single static instance.
 */
public abstract class NKBaseSDK {
    /**
     * Set only by init, which writes it on mInstance; it is private, so subclasses read it through
     * getGameID.
     */
    private String gameID;
    protected String gameName;
    /**
     * Current line or server ID, overwritten by login, selectLine and the three role methods (from
     * serverID); isUserLogged requires it to be non-empty.
     */
    protected String lineID;
    protected String lineName;
    /**
     * Activity used for the pay tip dialog; setCurrentActivity swaps it and restoreGameActivity
     * resets it to mGameActivity.
     */
    Activity mCurActivity;
    /**
     * Activity passed to init; most dialogs, toasts, UI-thread posts and helper inits use this one
     * rather than mCurActivity.
     */
    Activity mGameActivity;
    /**
     * This class only ever clears it, so isUserLogged and therefore pay stay blocked until it is
     * set to true somewhere else.
     */
    boolean isLogged = false;

    boolean isLandscape;
    NKListener listener;
    NKPayInfo payInfo;
    /**
     * Request code shared by checkAndRequestPermission and the switch in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    String tencentLoginType = "unknown";
    boolean loginCalled = false;

    /**
     * Set at the end of init on the object init was called on, so later init calls on that object
     * skip the setup block.
     */
    protected boolean isSDKInited = false;
    /**
     * The one shared SDK; it stays null until createInstance, getInstance or init assigns it.
     */
    private static NKBaseSDK mInstance = null;

    /**
     * Built by initThreadPool, shut down by onDestroy and rebuilt lazily by getSingleThreadPool.
     */
    private ExecutorService mSingleThreadPool;
    /**
     * Set by showProgressDialog; hideProgressDialog and dismissProcess dismiss it and reset it to
     * null.
     */
    private Dialog progressDialog = null;

    private boolean permissionEnabled = true;

    /**
     * Cache for getDeviceId; an empty value means the IMEI has not been fetched yet.
     */
    private String imei = "";


    public abstract void sdkInit();

    public abstract void sdkPay();

    public abstract int getPlatformID();

    //get sdk version
    public abstract String getVersion();

    public abstract boolean hasUserCenter();

    public abstract boolean hasQuitPanel();

    // init sdk from gameAPK
    public static void createInstance(Activity activity) {
        //1.从assets/config.properties 中找到NKXXXXSDK
        if (mInstance == null) {
            //2.创建对应SDK实例,若可以找到则创建真实实例,若找不到使用NKFakeSDK
            initSDKFromConfig(activity);
        }
    }

    /**
     * Lazily installs NKFakeSDK when nothing is set, so callers never get null. If this runs
     * before createInstance, createInstance then sees a non-null instance and builds nothing, and
     * only init replaces the fake.
     */
    public static NKBaseSDK getInstance() {
        if (null == mInstance) {
            mInstance = new NKFakeSDK();
        }

        return mInstance;
    }

    public boolean isSDKInit() {
        // False both before any instance exists and while the NKFakeSDK fallback is in place; init
        // uses this to decide whether to retry loading the configured class.
        return mInstance != null && !(mInstance instanceof NKFakeSDK);
    }

    /**
     * Recreates the pool when it is null or shut down, as onDestroy leaves it, so work handed in
     * later is not rejected.
     */
    public ExecutorService getSingleThreadPool() {
        if (mSingleThreadPool == null || mSingleThreadPool.isShutdown()) {
            initThreadPool();
        }
        return mSingleThreadPool;
    }

    public String getLineID() {
        return lineID;
    }

    public String getLineName() {
        return lineName;
    }

    public String getGameID() {
        return gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isUserLogged() {
        // All three conditions must hold: a uuid stored in NKDataCenter, a non-empty lineID and
        // isLogged. logout removes uuid and clears isLogged, so this returns false afterwards.
        return !NKDataCenter.getInstance().getStringData("uuid").isEmpty()
                && !TextUtils.isEmpty(lineID) && isLogged;
    }

    public void setCurrentActivity(Activity activity) {
        mCurActivity = activity;
    }

    public void restoreGameActivity() {
        mCurActivity = mGameActivity;
    }

    /**
     * The lifecycle hooks only log. They read the static mInstance rather than this, so they
     * expect the singleton to be set.
     */
    public void onCreate() {
        NKLog.MiriRix.d("onCreate: " + mInstance.getClass().getSimpleName());
    }

    public void onStop() {
        NKLog.MiriRix.d("onStop: " + mInstance.getClass().getSimpleName());
    }

    public void onDestroy() {
        NKLog.MiriRix.d("onDestroy: " + mInstance.getClass().getSimpleName());

        // Assumes init already built the pool. After shutdown, tasks already queued still finish,
        // and getSingleThreadPool builds a fresh pool for new work.
        if (!mSingleThreadPool.isShutdown()) {
            NKLog.MiriRix.d("thread pool is shut down! ");
            mSingleThreadPool.shutdown();
        }
    }

    public void onResume() {
        NKLog.MiriRix.d("onResume: " + mInstance.getClass().getSimpleName());
    }

    public void onPause() {
        NKLog.MiriRix.d("onPause: " + mInstance.getClass().getSimpleName());
    }

    public void onStart() {
        NKLog.MiriRix.d("onStart: " + mInstance.getClass().getSimpleName());
    }

    public void onRestart() {
        NKLog.MiriRix.d("onRestart: " + mInstance.getClass().getSimpleName());
    }

    public void onNewIntent(Intent intent) {
        NKLog.MiriRix.d("onNewIntent: " + mInstance.getClass().getSimpleName());
    }

    public void setTencentLoginType(String loginType) {
        tencentLoginType = loginType;
    }

    public void login(String lineID, String lineName) {
        NKLog.MiriRix.d("login: " + mInstance.getClass().getSimpleName());
        // Only records the line and marks login as called; it does not set isLogged.
        this.lineID = lineID;
        this.lineName = lineName;
        loginCalled = true;
        // Device info is initialised again with the game activity on every login.
        NKDeviceUtil.getInstance().init(mInstance.mGameActivity);
    }

    public void selectLine(String lineID, String lineName) {
        NKLog.MiriRix.d("select line: " + mInstance.getClass().getSimpleName());
        this.lineID = lineID;
        this.lineName = lineName;
    }

    public void logout() {
        NKLog.MiriRix.d("logout: " + mInstance.getClass().getSimpleName());
        // Removes every stored login key and then the role data, so uuid is gone and isUserLogged
        // turns false.
        NKDataCenter.getInstance().delData("uuid");
        NKDataCenter.getInstance().delData("autoCode");
        NKDataCenter.getInstance().delData("token");
        NKDataCenter.getInstance().delData("phone");
        NKDataCenter.getInstance().delData("account");
        NKDataCenter.getInstance().delData("loginType");
        isLogged = false;
        loginCalled = false;
        NKDataCenter.getInstance().deleteRoleData();
    }

    public void pay(NKPayInfo payInfo) {
        NKLog.MiriRix.d("pay: " + mInstance.getClass().getSimpleName());
        // Payment needs a logged-in user; otherwise a tip dialog is shown on the current activity
        // and no order is created.
        if (!isUserLogged()) {
            new NKUtil().showTipDialog(mCurActivity, "error",
                    NKUtil.getStringFromResource(mGameActivity, "nkb_tip_error"),
                    NKUtil.getStringFromResource(mGameActivity, "nkb_tip_login_needed_before_pay"));
            return;
        }

        // Kept in a field because createOrderSuccess later fills in the server's order values on
        // this same object.
        this.payInfo = payInfo;
        //2.生成订单
        final String uuid = NKDataCenter.getInstance().getStringData("uuid");
        final String userName = NKDataCenter.getInstance().getStringData("account");
        NKLog.MiriRix.d("pay:" + uuid + " " + userName);
        // Example: a subclass whose getPlatformID returns 1 sends mode IAPPPAY, and any other ID
        // sends Other.
        String payMode = "Other";
        if (getPlatformID() == 1) {
            payMode = "IAPPPAY";
        }

        final String mode = payMode;

        // The dialog is requested before the order task is queued; both callbacks close it on the
        // UI thread through dismissProcess.
        showProgressDialog();
        // Order creation runs on the shared pool, so the caller's thread does not wait on the
        // network.
        getInstance().getSingleThreadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        NKPayRemoteAPI.createOrder(uuid, userName, mode, payInfo, "", "mix",
                                getVersion(), new NKHttpCallBack() {
                                    @Override
                                    public void onSuccess(final NKResult nkResult) {
                                        // The callback may arrive off the UI thread, so result
                                        // handling and the dismissal are posted to the game
                                        // activity.
                                        mGameActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Code 0 means the order was created; any other code
                                                // is shown to the user as a prompt and the flow
                                                // stops there.
                                                if (nkResult.getCode() == 0) {
                                                    createOrderSuccess(nkResult.getResult());
                                                } else {
                                                    PromptUtil.showNkPrompt(mGameActivity, nkResult.getCode());
                                                }
                                                dismissProcess();

                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(final String errorMessage) {
                                        mGameActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                NKUtil.showCustomToastMessage(mGameActivity, errorMessage);
                                                dismissProcess();
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    private void createOrderSuccess(JSONObject jsonObject) {
        try {
            // optString returns an empty string for a missing key, so absent fields do not throw;
            // the catch covers exceptions from the setters, sdkPay or uploadOrderData and shows a
            // toast instead.
            payInfo.setOrderID(jsonObject.optString("orderid"));
            payInfo.setPrepayid(jsonObject.optString("pre_orderid"));
            payInfo.setTime(jsonObject.optString("timestamp"));
            payInfo.setSign(jsonObject.optString("sign"));
            // The platform payment starts only after all four server values are set, and the order
            // upload is queued on the pool after that.
            sdkPay();
            uploadOrderData(payInfo);
        } catch (Exception e) {
            NKUtil.showCustomToastMessage(mGameActivity, "服务器内部错误，请检查网络后重试");
        }
    }

    public void uploadOrderData(final NKPayInfo info) {
        getInstance().getSingleThreadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // uuid and role data are read when the task runs, not when it was queued,
                        // so a logout in between changes what is sent.
                        String uuid = NKDataCenter.getInstance().getStringData("uuid");
                        String time = DateUtil.getCurrentTime();
                        NKLog.MiriRix.d("time = " + time);
                        NKRoleBase nkRoleBase = NKDataCenter.getInstance().getRoleData();
                        //3.上传订单数据
                        NKDataSDK.getInstance().orderData(uuid, info.getAmount(),
                                info.getProductId(), info.getProductName(),
                                info.getAmount(), 1, 0, time,
                                MiriRixUtil.getGameInfo(), nkRoleBase);
                    }
                });
    }

    public void userCenter() {
        NKLog.MiriRix.d("User Center");
    }

    private static void initSDKFromConfig(Activity activity) {
        // The config must be loaded first because the implementation class name comes from it.
        NKConfig.getInstatnce().init(activity, "config.properties");
        NKLog.MiriRix.d("init start");

        String className = NKConfig.getInstatnce().getImplSDKClassName();
        try {
            // Uses the no-argument constructor, made accessible so that a private one also works.
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            Object sdkIns = constructor.newInstance();
            // An object that is not an NKBaseSDK is dropped, leaving mInstance as it was, which
            // may be null or the fake.
            if (sdkIns instanceof NKBaseSDK) {
                mInstance = (NKBaseSDK) sdkIns;
            }
        } catch (NoSuchMethodException e) {
            // Every reflection failure is only printed, and the method then falls through to the
            // null check below.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (mInstance == null) {
            NKLog.MiriRix.d("init end,class not found,name:%s", className);
        }
    }

    /**
     * Expected before pay, activation or permission handling, since those rely on mGameActivity
     * and the pool that are set up here.
     */
    public final void init(Activity activity, String gameID, String gameName, boolean landscape, NKListener listener) {
        //1.确保mInstance被赋值为正确的NKXXXXSDK
        if (!isSDKInit()) {
            // The configured class is loaded again whenever only the fake or nothing is installed.
            initSDKFromConfig(activity);
        }

        if (!isSDKInited) {
            NKLog.MiriRix.d("init end,class:%s", mInstance.getClass().getSimpleName());
            //2.设置所有必要的变量值
            mInstance.mCurActivity = activity;
            mInstance.mGameActivity = activity;
            mInstance.gameID = gameID;
            mInstance.gameName = gameName;
            mInstance.isLandscape = landscape;
            mInstance.listener = listener;
            //3.初始化所有需要的
            NKDataCenter.getInstance().init(mInstance.mGameActivity);
            NKDeviceUtil.getInstance().init(mInstance.mGameActivity);
            NKLog.MiriRix.d("开始初始化");
            NKHttpUtil.getInstance().init();
            NKPlatformRemoteAPI.getIntance().init();
            mInstance.initThreadPool();
            NKDataSDK.getInstance().init(mInstance.mGameActivity);

            //目标SDK初始化
            mInstance.sdkInit();
        }
        // Set on this object even when setup was skipped, so later calls on it repeat only the
        // class-load check.
        isSDKInited = true;
    }


    /**
     * Reports through onActiveResult: (0,0) when activation is off or this is not the first run,
     * and (2,0) at once when the clipboard text is invalid. The valid case reports later, from the
     * network callback.
     */
    public void activeAccount(final NKActiveListener activeListener) {
        NKLog.MiriRix.d("activeAccount");

        // Only the exact value "true" for OPEN_ACTIVE turns activation on.
        if (NKConfig.getInstatnce().getConfigValue("OPEN_ACTIVE").equals("true")) {
            // isFirstRun defaults to true and becomes false only after the server answers an
            // activation request.
            boolean isFirstRun = NKDataCenter.getInstance().getBooleanData("isFirstRun", true);
            NKLog.MiriRix.d("isFirstRun" + isFirstRun);

            if (isFirstRun) {
                final String clipboardText = ClipboardUtil.getClipboardText(mGameActivity);


                if (ClipboardUtil.isClipboardTextValid(clipboardText)) {
                    NKLog.MiriRix.d("is valid");
                    // Valid clipboard text takes the synchronous path: a progress dialog is shown
                    // and the listener waits for the server.
                    active(true, clipboardText, activeListener);
                } else {
                    NKLog.MiriRix.d("is invalid");
                    // Invalid text is still sent, in the background, but the result of this call
                    // is never reported to the listener.
                    getInstance().getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            active(false, clipboardText, activeListener);
                        }
                    });
                    // Reported immediately, possibly before the background task has even started.
                    activeListener.onActiveResult(2, 0);
                }

            } else {
                activeListener.onActiveResult(0, 0);
            }
        } else {
            activeListener.onActiveResult(0, 0);
        }
    }

    public void showProgressDialog() {
        // isDestroyed exists only from API 17, so older devices check just isFinishing; the dialog
        // itself is created and shown on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mGameActivity != null && !mGameActivity.isFinishing() && !mGameActivity.isDestroyed()) {
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = NKUtil.showProgressDialog(mGameActivity);
                        progressDialog.show();
                    }
                });
            }
        } else {
            if (mGameActivity != null && !mGameActivity.isFinishing()) {
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = NKUtil.showProgressDialog(mGameActivity);
                        progressDialog.show();
                    }
                });
            }
        }
    }

    public void hideProgressDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mGameActivity != null && !mGameActivity.isFinishing() && !mGameActivity.isDestroyed()) {
                // Unlike dismissProcess, the dismissal is posted to the UI thread, so callers on
                // other threads can use this method.
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        } else {
            if (mGameActivity != null && !mGameActivity.isFinishing()) {
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Dismisses directly without posting, so it must run on the UI thread, as the pay callbacks
     * do; it does nothing when the activity is finishing or no dialog is set.
     */
    private void dismissProcess() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mGameActivity != null && !mGameActivity.isFinishing() && !mGameActivity.isDestroyed() && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } else {
            if (mGameActivity != null && !mGameActivity.isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * isSyn selects the path: true shows a dialog and reports every outcome to the listener, while
     * false reports nothing.
     */
    private void active(final boolean isSyn, final String clipboardText, final NKActiveListener activeListener) {
        NKLog.MiriRix.d("active isSyn = " + isSyn + " clipboardText = " + clipboardText);
        if (isSyn) {
            showProgressDialog();
        }

        NKPlatformRemoteAPI.getIntance().activeData(clipboardText,
                NKDeviceUtil.getInstance().getDeviceInfo(mGameActivity), new NKHttpCallBack() {
            @Override
            public void onSuccess(NKResult nkResult) {
                // Any server response, even one with a non-zero code, marks the first run as done
                // and clears the clipboard, so activation is not attempted again.
                NKDataCenter.getInstance().putData("isFirstRun", false);

                ClipboardUtil.clearClipboardText(mGameActivity);

                // Code 0 passes the result to resolveActive, and other codes report (1,0); both
                // happen only on the synchronous path.
                if (nkResult.getCode() == 0) {
                    if (isSyn) {
                        resolveActive(nkResult.getResult(), activeListener);
                        hideProgressDialog();
                    }
                } else {
                    if (isSyn) {
                        activeListener.onActiveResult(1, 0);
                        hideProgressDialog();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On a network error isFirstRun stays true, so the next activeAccount call tries
                // again.
                activeFailed(isSyn, activeListener);
            }
        });

    }

    /**
     * Every branch reports (1,0), including a null result and a failure while storing. On success
     * the returned auto_code and uuid are saved, which makes the uuid count for isUserLogged.
     */
    private void resolveActive(JSONObject jsonObject, NKActiveListener activeListener) {
        NKLog.MiriRix.d("getUserInfoFormActive");
        if (jsonObject == null) {
            activeListener.onActiveResult(1, 0);
        } else {
            try {
                NKDataCenter.getInstance().putData("autoCode", jsonObject.optString("auto_code"));
                NKDataCenter.getInstance().putData("uuid", jsonObject.optString("uuid"));
                activeListener.onActiveResult(1, 0);
            } catch (Exception e) {
                e.printStackTrace();
                activeListener.onActiveResult(1, 0);
            }
        }
    }

    /**
     * Only the synchronous path reports (1,-1), hides the dialog and then shows a failure dialog
     * that receives the same listener.
     */
    private void activeFailed(boolean isSyn, NKActiveListener activeListener) {
        NKLog.MiriRix.d("active failed, isSyn = " + isSyn);
        if (isSyn) {
            activeListener.onActiveResult(1, -1);
            hideProgressDialog();
            DialogUtil.showNkActiveFailedDialog(mGameActivity, activeListener);
        }

    }

    private void initThreadPool() {
        // With an unbounded LinkedBlockingQueue the executor never grows past its one core thread,
        // so tasks run one at a time in submission order; threads are named nksdk-pool-0,
        // nksdk-pool-1 and so on.
        ThreadFactory singleThreadFactory = new ThreadFactoryBuilder().setNameFormat("nksdk-pool-%d").build();
        mSingleThreadPool = new ThreadPoolExecutor(1, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), singleThreadFactory);
    }

    public void quit() {
        NKLog.MiriRix.d("quit: " + mInstance.getClass().getSimpleName());
    }

    public void enterGame() {
        NKLog.MiriRix.d("enter game: " + mInstance.getClass().getSimpleName());
    }

    /**
     * serverID and serverName replace lineID and lineName, and the role values go under fixed
     * NKDataCenter keys; roleLoggedIn and roleLevelup write exactly the same fields.
     */
    public void createRole(String roleID, String roleName, String roleLevel, String serverID, String serverName, String rolePartyName, long roleCT) {
        NKLog.MiriRix.d("createRole");
        this.lineID = serverID;
        this.lineName = serverName;
        NKDataCenter.getInstance().putData("roleID", roleID);
        NKDataCenter.getInstance().putData("roleName", roleName);
        NKDataCenter.getInstance().putData("roleLevel", roleLevel);
        NKDataCenter.getInstance().putData("guildName", rolePartyName);
        NKDataCenter.getInstance().putData("roleCreateTime", roleCT);
    }

    /**
     * Runs logout and then login with the given server: stored login keys are cleared and the line
     * is set, but isLogged stays false.
     */
    public void switchAccount(String serverID, String serverName) {
        logout();
        login(serverID, serverName);
    }


    public void roleLoggedIn(String roleID, String roleName, String roleLevel, String serverID, String serverName, String rolePartyName, long roleCT) {
        NKLog.MiriRix.d("roleLoggedIn2");
        // Delegates with roleCreated set to false.
        roleLoggedIn(roleID, roleName, roleLevel, serverID, serverName, rolePartyName, roleCT, false);
    }

    public void roleLoggedIn(String roleID, String roleName, String roleLevel, String serverID, String serverName, String rolePartyName, long roleCT, boolean roleCreated) {
        NKLog.MiriRix.d("roleLoggedIn");
        this.lineID = serverID;
        this.lineName = serverName;
        NKDataCenter.getInstance().putData("roleID", roleID);
        NKDataCenter.getInstance().putData("roleName", roleName);
        NKDataCenter.getInstance().putData("roleLevel", roleLevel);
        NKDataCenter.getInstance().putData("guildName", rolePartyName);
        NKDataCenter.getInstance().putData("roleCreateTime", roleCT);
    }

    public void roleLevelup(String roleID, String roleName, String roleLevel, String serverID, String serverName, String rolePartyName, long roleCT) {
        NKLog.MiriRix.d("roleLevelup");
        this.lineID = serverID;
        this.lineName = serverName;
        NKDataCenter.getInstance().putData("roleID", roleID);
        NKDataCenter.getInstance().putData("roleName", roleName);
        NKDataCenter.getInstance().putData("roleLevel", roleLevel);
        NKDataCenter.getInstance().putData("guildName", rolePartyName);
        NKDataCenter.getInstance().putData("roleCreateTime", roleCT);
    }

    public void submitCustomInfo(String key, String value) {
        NKLog.MiriRix.d("submitCustomInfo -- " + key);
    }

    public void setCertifyIdEnabled(boolean enabled) {
        // Only stored in NKDataCenter under the key CertifyIdEnabled.
        NKDataCenter.getInstance().putData("CertifyIdEnabled", enabled);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NKLog.MiriRix.d("onActivityResult: " + mInstance.getClass().getSimpleName());
        // Forwarded so that the scanner started by loginByScanQrCode receives its result.
        NKScanSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NKLog.MiriRix.d("requestCode is :%d", requestCode);
        // Runtime permissions exist only from API 23, matching checkAndRequestPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                    NKLog.MiriRix.d("permissions : " + Arrays.toString(permissions));
                    NKLog.MiriRix.d("grantResults : " + Arrays.toString(grantResults));
                    // Logs, for each requested permission, whether the system would show a
                    // rationale; the grant results are only logged.
                    for (int i = 0; i < permissions.length; i++) {
                        NKLog.MiriRix.d(i + "  shouldShowRequestPermissionRationale : " +
                                mGameActivity.shouldShowRequestPermissionRationale(permissions[i]));
                    }

                    // SDK setup then continues whether or not the permissions were granted.
                    NKDeviceUtil.getInstance().init(mInstance.mGameActivity);
                    NKDataCenter.getInstance().init(mInstance.mGameActivity);
                    NKPlatformRemoteAPI.getIntance().init();
                    mInstance.sdkInit();


                    break;
            }
        }
    }

    public void checkAndRequestPermission(final Activity activity) {
        // Does nothing below API 23, so on those devices sdkInit is not called from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<>();
            addPermission(activity, permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(activity, permissionsList, android.Manifest.permission.READ_PHONE_STATE);
            addPermission(activity, permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION);

            // If any of the three permissions is missing, an OK-only dialog explains why and its
            // button makes the request; otherwise setup runs at once.
            if (permissionsList.size() > 0) {
                String message = NKUtil.getStringFromResource(mGameActivity, "show_permission_request_content");
                showMessageOKCancel(activity, message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onClick(DialogInterface dialog, int which) {
                                // 申请权限，结果在onRequestPermissionsResult中处理并初始化sdk
                                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
            } else {
                // Unlike the permission result handler, this branch does not initialise
                // NKPlatformRemoteAPI again.
                NKDeviceUtil.getInstance().init(mInstance.mGameActivity);
                NKDataCenter.getInstance().init(mInstance.mGameActivity);
                mInstance.sdkInit();
            }
        }
    }

    /**
     * Adds the permission to the list and returns false when it is not granted; returns true when
     * it is granted or when running below API 23.
     */
    private boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                result = false;
            }
        }
        return result;
    }

    private void showMessageOKCancel(final Activity activity, String message, DialogInterface.OnClickListener okListener) {
        // setCancelable(false) blocks back and outside taps, so pressing OK is the only way to
        // close the dialog, and that always makes the request.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Returns -2 when not logged in and -1 for any implementation other than com.miririx.NKSDK. For
     * NKSDK it returns 1 when a phone number is stored, otherwise 0.
     */
    public int getUserType() {
        NKLog.MiriRix.d("get user type");
        if (isUserLogged()) {
            return getRealUserType();
        }

        return -2;
    }

    private int getRealUserType() {
        int result = 0;

        // The configured class name must match exactly. Example: a logged-in NKSDK user whose
        // stored phone is empty or null gets 0.
        if ("com.miririx.NKSDK".equals(NKConfig.getInstatnce().getImplSDKClassName())) {
            if (!TextUtils.isEmpty(NKDataCenter.getInstance().getStringData("phone"))) {
                result = 1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    public boolean isEmulator() {
        // Unless checkEmulator is exactly "true", this returns false without probing the device.
        return isCheckEmulator() ? NKUtil.isEmulator(mGameActivity) : false;
    }

    private boolean isCheckEmulator() {
        return "true".equals(NKConfig.getInstatnce().getConfigValue("checkEmulator"));
    }

    public final void loginByScanQrCode(NKScannerListener scannerListener) {
        // The scan result comes back through onActivityResult, which forwards it to NKScanSDK.
        NKScanSDK.getInstance().scan(mGameActivity, scannerListener);
    }

    public void setPermissionEnabled(boolean enable) {
        permissionEnabled = enable;
    }

    public boolean isPermissionEnabled() {
        return permissionEnabled;
    }

    public String getDeviceId() {
        NKLog.MiriRix.d("getDeviceId");
        // Caches the first non-empty IMEI; an empty result is fetched again on the next call.
        if (imei.isEmpty()) {
            imei = NKDeviceUtil.getInstance().getImei();
        }
        return imei;
    }
}
