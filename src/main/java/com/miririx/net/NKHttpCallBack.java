/*
 * Receives the outcome of a JSON post: either an error text or the parsed NKResult.
 */
package com.miririx.net;

import com.miririx.entity.NKResult;

public interface NKHttpCallBack {

    void onError(String msg) ;
    void onSuccess(NKResult result);
}
