/*
 * Callback for activation outcomes, reporting a result value and a separate code.
 */
package com.miririx.listener;

public interface NKActiveListener {
    public void onActiveResult(int result,int code);
}
