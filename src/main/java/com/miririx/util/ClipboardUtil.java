/*
 * Reads, checks and clears plain text on the system clipboard. It uses the content-package
 * clipboard API on Honeycomb and later, and the older text-package API before that. Reading gives
 * an empty string instead of null when there is no clip, no item or no text, so the result can go
 * straight to the length check.
 */
package com.miririx.util;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.miririx.NKLog;

public class ClipboardUtil {
    /**
     * Both bounds are exclusive, so valid text has 9 to 31 characters.
     */
    private static final int MIN_LENGTH_OF_TEXT = 8;
    private static final int MAX_LENGTH_OF_TEXT = 32;

    public static String getClipboardText(Context context) {
        NKLog.MiriRix.d("getClipboardText start");
        String s = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                int count = clipData.getItemCount();
                if (count > 0) {
                    if (clipData.getItemAt(0) != null) {
                        if (clipData.getItemAt(0).getText() != null) {
                            // Only the first item of a multi-item clip is read, and an item
                            // without text leaves the empty default.
                            s = clipData.getItemAt(0).getText().toString();
                        }
                    }
                }
            }
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                if (clipboardManager.hasText()) {
                    s = clipboardManager.getText().toString();
                }
            }
        }

        return s;
    }

    public static boolean isClipboardTextValid(String s) {
        // Both comparisons are strict: lengths 8 and 32 fail, while 9 and 31 pass. A null argument
        // throws NullPointerException.
        if (s.length() < MAX_LENGTH_OF_TEXT && s.length() > MIN_LENGTH_OF_TEXT)
            return true;
        else
            return false;
    }

    public static void clearClipboardText(Context context) {
        NKLog.MiriRix.d("clearClipboardText");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Clearing replaces the primary clip with an empty plain-text clip labelled "text"
            // instead of removing it, so later reads return "".
            ClipData clipData = ClipData.newPlainText("text", "");
            if (clipboardManager != null)
                clipboardManager.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null)
                clipboardManager.setText("");
        }

    }
}
