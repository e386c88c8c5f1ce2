/*
 * Stand-in for the camera QR scanner: it reads no camera and finishes at once with resultCode
 * 1000 and the extra "result" holding scannedText, which a run or test sets beforehand.
 */
package com.miririx.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static String scannedText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(1000, new Intent().putExtra("result", scannedText));
        finish();
    }
}
