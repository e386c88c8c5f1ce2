package com.miririx.wstlapp.listener;

/**
 * Callbacks for one file download; progress is passed as an int and its range is set by the
 * caller.
 */
public interface DownloadListener {

    /**
     * download started
     */
    void onDownloadStart();

    /**
     * downloading
     *
     * @param progress download progress
     */
    void onDownloadProgress(int progress);

    /**
     * finish download
     */
    void onDownloadFinish();

    /**
     * download error
     */
    void onDownloadError();
}
