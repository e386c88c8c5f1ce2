/*
 * Checks a CDN version JSON against the installed version code and either prompts for an update or
 * tells the listener to go on. checkUpdate downloads the JSON to the APP_VERSION file on the
 * single-thread pool and reads it back, while check fetches it as a string; both wrap the request
 * in a progress dialog and share the same parsing, which also saves phone_type, gameUrl and
 * isAliSdk into NKDataCenter. A failed fetch shows the network error dialog, which can only exit
 * the app, and the listener is not called. Every onUpdateResult call here passes 0.
 */
package com.miririx.wstlapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDataCenter;
import com.miririx.NKLog;
import com.miririx.NKUtil;
import com.miririx.util.AppUtil;
import com.miririx.wstlapp.listener.DownloadListener;
import com.miririx.wstlapp.listener.HttpCallBack;
import com.miririx.wstlapp.listener.UpdateAppListener;

import org.json.JSONObject;

public class UpdateApi {

    /**
     * Spinner shown during the request; created and cleared only on the UI thread.
     */
    private static Dialog progressDialog = null;
    private static String path;
    private static int version;

    /**
     * Both download outcomes hide the progress dialog first; afterwards the listener hears back
     * only through the finish path.
     */
    public static void checkUpdate(final Activity activity, final UpdateAppListener updateAppListener) {

        NKLog.MiriRix.d("check update api");

        final String versionUrl = NKConfig.getInstatnce().getConfigValue("CDN_UPDATE_URL");

        showProgressDialog(activity);
        NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                DownloadUtil.getInstance().download(activity, versionUrl, "APP_VERSION", new DownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        NKLog.MiriRix.d("check update api");
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        NKLog.MiriRix.d("download progress = " + progress);
                    }

                    @Override
                    public void onDownloadFinish() {
                        NKLog.MiriRix.d("download finish");
                        hideProgressDialog(activity);
                        downloadAppVersionFileSuccess(activity, updateAppListener);
                    }

                    @Override
                    public void onDownloadError() {
                        NKLog.MiriRix.d("download error");
                        hideProgressDialog(activity);
                        downloadAppVersionFileFailed(activity);
                    }
                });
            }
        });
    }

    private static void downloadAppVersionFileSuccess(Activity activity, UpdateAppListener updateAppListener) {

        NKLog.MiriRix.d("download app version file");

        // A finished download with no file on disk counts as no update, so the caller continues.
        boolean isExistFile = FileUtil.isExistFile(activity, "APP_VERSION");

        if (isExistFile) {
            compareAppVersion(activity, updateAppListener);
        } else {
            updateAppListener.onUpdateResult(0);
        }
    }

    private static void compareAppVersion(Activity activity, UpdateAppListener updateAppListener) {
        NKLog.MiriRix.d("compare app version");

        String dataStr = FileUtil.readFile(activity, "APP_VERSION");
        // An empty read, whether from an empty file or a read error, also means no update.
        if (!dataStr.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                version = jsonObject.optInt("version");
                path = jsonObject.optString("path");
                String phoneType = jsonObject.optString("phone_type");
                String gameUrl = jsonObject.optString("gameUrl");
                boolean isAliSdk = jsonObject.optBoolean("isAliSdk");
                // These values are saved before the version comparison, so they are stored whether
                // or not an update is offered.
                NKDataCenter.getInstance().putData("phone_type", phoneType);
                NKDataCenter.getInstance().putData("gameUrl", gameUrl);
                NKLog.MiriRix.d("isAliSDK ======" + isAliSdk);
                NKDataCenter.getInstance().putData("isAliSdk", isAliSdk);
                // optBoolean gives false when the key is missing, so without it the cancel button
                // is not made visible.
                boolean cancelable = jsonObject.optBoolean("cancelable");
                int localVersion = AppUtil.getLocalVersionCode(activity);
                // An update is offered only for a strictly higher code: with version 12 and
                // installed 11 the prompt opens, with 11 and 11 the listener gets 0. Once the
                // prompt is up, the listener hears back only if the user cancels.
                if (version > localVersion) {
                    AppDialogUtil.showNkUpdateDialog(activity, path, cancelable, updateAppListener);
                } else {
                    updateAppListener.onUpdateResult(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateAppListener.onUpdateResult(0);
            }

        } else {
            NKLog.MiriRix.d("fileString isEmpty");
            updateAppListener.onUpdateResult(0);

        }
    }


    private static void downloadAppVersionFileFailed(Activity activity) {

        NKLog.MiriRix.d("downloadAppVersionFileFailed");

        AppDialogUtil.showNkNetErrorDialog(activity);
    }


    private static void showProgressDialog(final Activity activity) {

        NKLog.MiriRix.d("showProgressDialog");

        // Activity.isDestroyed exists only from API 17, so older releases check isFinishing alone;
        // no dialog is created for a finishing or destroyed activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both show and hide touch this field only on the UI thread.
                        progressDialog = NKUtil.showProgressDialog(activity);
                        progressDialog.show();
                    }
                });
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = NKUtil.showProgressDialog(activity);
                        progressDialog.show();
                    }
                });
            }
        }
    }

    private static void hideProgressDialog(final Activity activity) {

        NKLog.MiriRix.d("hideProgressDialog");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The null check makes a second hide, or a hide after a skipped show, do
                        // nothing.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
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
     * Same flow as checkUpdate, but the version JSON comes back as a string from DownloadUtil.get
     * instead of a file, and no pool task is queued here.
     */
    public static void check(final Activity activity, final UpdateAppListener updateAppListener) {

        NKLog.MiriRix.d("check");

        final String versionUrl = NKConfig.getInstatnce().getConfigValue("CDN_UPDATE_URL");
        showProgressDialog(activity);
        DownloadUtil.getInstance().get(versionUrl, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {

                hideProgressDialog(activity);
                decodeData(activity, data, updateAppListener);
            }

            @Override
            public void onError() {

                hideProgressDialog(activity);
                // show error
                downloadAppVersionFileFailed(activity);
            }
        });
    }

    /**
     * Mirrors compareAppVersion on the response text directly, so an empty body fails JSON parsing
     * and reports 0.
     */
    private static void decodeData(Activity activity, String data, UpdateAppListener updateAppListener) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            version = jsonObject.optInt("version");
            path = jsonObject.optString("path");
            String phoneType = jsonObject.optString("phone_type");
            String gameUrl = jsonObject.optString("gameUrl");
            boolean isAliSdk = jsonObject.optBoolean("isAliSdk");
            NKDataCenter.getInstance().putData("phone_type", phoneType);
            NKDataCenter.getInstance().putData("gameUrl", gameUrl);
            NKDataCenter.getInstance().putData("isAliSdk", isAliSdk);
            boolean cancelable = jsonObject.optBoolean("cancelable");
            int localVersion = AppUtil.getLocalVersionCode(activity);
            if (version > localVersion) {
                AppDialogUtil.showNkUpdateDialog(activity, path, cancelable, updateAppListener);
            } else {
                updateAppListener.onUpdateResult(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateAppListener.onUpdateResult(0);
        }
    }
}
