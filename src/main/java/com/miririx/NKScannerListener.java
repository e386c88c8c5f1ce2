/*
 * Callback interface receiving one integer result code and a message string.
 */
package com.miririx;

public interface NKScannerListener {

    void onResult(int result, String msg);

}
