/*
 * Receives an int result when an update check or its prompt finishes.
 */
package com.miririx.wstlapp.listener;

public interface UpdateAppListener {

    void onUpdateResult(int isUpdate);

}
