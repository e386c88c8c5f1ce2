/*
 * Receives the outcome of one posted request: a parsed result or an error message.
 */
package com.miririx.nkdatasdk.http;

import com.miririx.nkdatasdk.entity.NKResultBase;

public interface NKDataCallBack {

    void onSuccess(NKResultBase result);

    void onError(String errMsg);
}
