/*
 * Keeps one OkHttpClient behind a lazily created singleton, so every request shares its connection
 * pool and its ten-second connect and read timeouts. get enqueues the call and reports either
 * onSuccess with the whole body as a string or onError. download blocks on execute, streams the
 * body to a file in 8 KB chunks and reports start, then progress, then finish or error to the
 * DownloadListener.
 */
package com.miririx.wstlapp.util;

import android.content.Context;

import com.miririx.NKLog;
import com.miririx.wstlapp.listener.DownloadListener;
import com.miririx.wstlapp.listener.HttpCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GET requests over OkHttp. get answers on the OkHttp worker thread; download runs on the
 * caller's thread and calls its listener there.
 */
public class DownloadUtil {
    private static DownloadUtil instance = null;
    /**
     * The read timeout limits each wait for data, not the whole transfer, so a long download keeps
     * going while bytes keep arriving.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    /**
     * The body as a string to onSuccess; a failed request or a status outside 2xx to onError.
     */
    public void get(String url, final HttpCallBack callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NKLog.MiriRix.d("DownloadUtil get onFailure " + e.getMessage());
                callBack.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, the early return included,
                // which releases the connection back to the client.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callBack.onError();
                        return;
                    }
                    callBack.onSuccess(body.string());
                }
            }
        });
    }

    /**
     * Saves the body to fileName in the app's files folder; progress is a percentage, reported
     * when the size is known.
     */
    public void download(Context context, String url, String fileName, DownloadListener listener) {
        // onDownloadStart fires before any network work, so the listener hears it even when the
        // request then fails.
        listener.onDownloadStart();
        File file = new File(context.getFilesDir(), fileName);
        // execute() blocks the calling thread, and a network call on the Android main thread
        // throws NetworkOnMainThreadException, so this must be called from a worker thread.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                listener.onDownloadError();
                return;
            }
            // contentLength() is -1 when the server sends no length, which turns off the progress
            // reports below.
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        // Example: 4096 of 8192 bytes gives 4096*100/8192 = 50; multiplying as
                        // long before dividing keeps whole percentages without overflow.
                        listener.onDownloadProgress((int) (done * 100 / total));
                    }
                }
            }
        } catch (IOException e) {
            NKLog.MiriRix.d("DownloadUtil download error " + e.getMessage());
            // Removes a partly written file; the unsuccessful-status return above happens before
            // the file is opened, so that path writes nothing.
            file.delete();
            listener.onDownloadError();
            return;
        }
        listener.onDownloadFinish();
    }
}
