/*
 * Keeps a locally cached share background image in step with a version file on a CDN. The version
 * JSON is fetched either to disk on the shared single-thread pool (checkShareImage) or as an
 * in-memory string (checkImageUpdate); both end in the same check of version and path, and a newer
 * version triggers a download to SHARE_BG.jpg. Only after that file exists is the new version
 * saved in NKDataCenter, so a failed download leaves the stored version unchanged and a later
 * check tries again. The parsed version waits in a static field between the check and the end of
 * the download.
 */
package com.miririx.wstlapp.util;

import android.content.Context;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDataCenter;
import com.miririx.NKLog;
import com.miririx.wstlapp.listener.DownloadListener;
import com.miririx.wstlapp.listener.HttpCallBack;

import org.json.JSONObject;

public class ShareImageApi {
    private static final String SHARE_URL_VERSION = "SHARE_URL_VERSION";
    private static final String IMAGE_VERSION = "image_version";
    /**
     * Set by each parse and read by checkImageFile, so the value stored is the one from the most
     * recent parse.
     */
    private static int version;

    public static void checkShareImage(final Context context) {

        NKLog.MiriRix.d("checkShareImage");

        String url = NKConfig.getInstatnce().getConfigValue("CDN_SHARE_IMAGE_URL");

        // The name is appended directly, so the configured base URL must already end with a
        // separator.
        final String versionUrl = url + "nk_share_image_version";
        NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DownloadUtil.getInstance().download(context, versionUrl, "SHARE_IMAGE_VERSION", new DownloadListener() {
                    @Override
                    public void onDownloadStart() {

                        NKLog.MiriRix.d("download start");
                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadFinish() {

                        NKLog.MiriRix.d("download finish");
                        downloadVersionFileSuccess(context);
                    }

                    @Override
                    public void onDownloadError() {

                        NKLog.MiriRix.d("download error");
                    }
                });
            }
        });
    }

    private static void downloadVersionFileSuccess(Context context) {

        boolean isExistFile = FileUtil.isExistFile(context, "SHARE_IMAGE_VERSION");
        if (isExistFile) {
            compareVersion(context);
        }
    }

    private static void compareVersion(final Context context) {

        NKLog.MiriRix.d("compareVersion");

        String string = FileUtil.readFile(context, "SHARE_IMAGE_VERSION");

        // readFile returns an empty string on any read error, which is treated as nothing to do.
        if (!string.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                version = jsonObject.optInt("version");
                String url = jsonObject.optString("path");
                int localVersion = NKDataCenter.getInstance().getIntData(IMAGE_VERSION);
                int configVersion = NKConfig.getInstatnce().getConfigIntValue(SHARE_URL_VERSION);
                NKLog.MiriRix.d("local version = " + localVersion + " " + configVersion);
                // Both bounds must be exceeded: with version 5, a stored 3 and a configured 4 the
                // image downloads, while a configured 5 blocks it. optInt gives 0 for a missing or
                // non-numeric version.
                if (version > localVersion && version > configVersion) {
                    downloadImage(context, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void downloadImage(final Context context, String url) {

        NKLog.MiriRix.d("downloadImage");

        DownloadUtil.getInstance().download(context, url, "SHARE_BG.jpg", new DownloadListener() {
            @Override
            public void onDownloadStart() {

                NKLog.MiriRix.d("download start");
            }

            @Override
            public void onDownloadProgress(int progress) {

                NKLog.MiriRix.d("download progress = " + progress);
            }

            @Override
            public void onDownloadFinish() {

                NKLog.MiriRix.d("download finish");
                checkImageFile(context);
            }

            @Override
            public void onDownloadError() {

                NKLog.MiriRix.d("download error");
            }
        });
    }

    private static void checkImageFile(final Context context) {

        boolean isExistFile = FileUtil.isExistFile(context, "SHARE_BG.jpg");
        if (isExistFile) {
            // Stored only when the file is present, so the next comparison treats this version as
            // local.
            NKDataCenter.getInstance().putData(IMAGE_VERSION, version);
        }
    }

    /**
     * Same check as checkShareImage, but the version JSON arrives straight as a string rather than
     * being read back from SHARE_IMAGE_VERSION.
     */
    public static void checkImageUpdate(final Context context) {

        NKLog.MiriRix.d("checkImageUpdate");

        String url = NKConfig.getInstatnce().getConfigValue("CDN_SHARE_IMAGE_URL");
        final String versionUrl = url + "nk_share_image_version";
        DownloadUtil.getInstance().get(versionUrl, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {

                decodeData(context, data);
            }

            @Override
            public void onError() {

                NKLog.MiriRix.d("onError");
            }
        });
    }


    /**
     * Same decision as compareVersion; malformed JSON is logged and ends the check without a
     * download.
     */
    private static void decodeData(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            version = jsonObject.optInt("version");
            String path = jsonObject.optString("path");
            int localVersion = NKDataCenter.getInstance().getIntData(IMAGE_VERSION);
            int configVersion = NKConfig.getInstatnce().getConfigIntValue(SHARE_URL_VERSION);
            NKLog.MiriRix.d("local version = " + localVersion + " " + configVersion);
            if (version > localVersion && version > configVersion) {
                downloadImage(context, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
