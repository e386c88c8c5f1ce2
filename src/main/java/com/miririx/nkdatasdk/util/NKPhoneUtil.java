/*
 * Provides the OS version and model and, through init, turns the clipboard's text into an
 * activation code. init parses the text as a JSON object, keeps only push_id, ad_id, ucode and
 * extra as strings (empty when absent) and stores the re-serialized JSON in a static field that
 * getActiveCode returns. Text that is not a JSON object leaves the code empty.
 */
package com.miririx.nkdatasdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class NKPhoneUtil {

    private NKPhoneUtil() {
    }

    private static String activeCode = "";

    private static NKPhoneUtil instance = null;

    public static NKPhoneUtil getInstance() {
        if (instance == null) {
            instance = new NKPhoneUtil();
        }
        return instance;
    }

    public void init(Context context) {
        String text = getClipboardText(context);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(text);
            JSONObject data = new JSONObject();
            data.put("push_id", jsonObject.optString("push_id"));
            data.put("ad_id", jsonObject.optString("ad_id"));
            data.put("ucode", jsonObject.optString("ucode"));
            data.put("extra", jsonObject.optString("extra"));
            // The code is static, so every caller of getInstance sees the value from the latest
            // init call.
            activeCode = data.toString();
        } catch (Exception e) {
            NKDataLog.NKLog.d("text is not right");
            activeCode = "";
        }
    }

    public String getActiveCode() {
        return activeCode;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getClipboardText(Context context) {
        // HONEYCOMB and later use android.content.ClipboardManager; older releases use the
        // text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                int count = clipData.getItemCount();
                // Returns the first item's text, or an empty string when there are no items, the
                // item is null or it has no text.
                return count > 0 ? (clipData.getItemAt(0) != null ? (clipData.getItemAt(0)
                        .getText() != null ? clipData.getItemAt(0).getText().toString()
                        : "") : "")
                        : "";
            } else {
                return "";
            }
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null && cm.hasText()) {
                return cm.getText().toString();
            } else {
                return "";
            }
        }
    }
}
