/*
 * Callback pair for a request that yields its body as text or fails.
 */
package com.miririx.wstlapp.listener;

public interface HttpCallBack {

    void onSuccess(String data);

    void onError();
}
