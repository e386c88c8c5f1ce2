/*
 * Wraps one shared OkHttpClient that posts JSON bodies asynchronously and turns each reply into an
 * NKResultBase, or an error message, for an NKDataCallBack. init builds the client and must run
 * before postJson, since postJson uses the static client directly. Callbacks fire on OkHttp's
 * background threads, not on the caller's thread.
 */
package com.miririx.nkdatasdk.http;

import com.miririx.nkdatasdk.entity.NKResultBase;
import static com.miririx.nkdatasdk.util.NKDataLog.NKLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NKDataHttpUtil{

    private static NKDataHttpUtil mInstance = null;
    private static OkHttpClient client;
    /**
     * Seconds, applied alike to connect, write and read; with retryOnConnectionFailure off, a
     * failed connection goes straight to onFailure.
     */
    private final static int TIMEOUT = 10;

    public static NKDataHttpUtil getInstance(){
        NKLog.d("NKHttpUtil getInstance") ;
        if (mInstance == null){
            mInstance = new NKDataHttpUtil();
        }
        return mInstance;
    }

    /**
     * Each call replaces the static client, and calls already enqueued keep running on the client
     * that created them.
     */
    public void init(){
        NKLog.d("NKHttpUtil init");

        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // 设置最大并发请求数
        client.dispatcher().setMaxRequests(244);
        // Caps concurrent calls to one host at 20; since every url here shares the configured
        // host, further calls wait in the dispatcher queue.
        client.dispatcher().setMaxRequestsPerHost(20);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public void postJson(String url, String content, final NKDataCallBack callBack){

        RequestBody body = RequestBody.create(JSON, content);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                NKLog.d("NKHttpUtil response onFailure") ;
                callBack.onError("连接服务器超时，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    NKLog.d("NKHttpUtil response body is null ") ;
                    callBack.onError("服务器异常，请退出重试");
                } else {
                    final String body = responseBody.string();

                    // 处理JSONException
                    try {
                        JSONObject jsonObject = new JSONObject(body);

                        NKResultBase resultBase = new NKResultBase();

                        // optString gives an empty string for a missing code or message, and
                        // optJSONObject gives null when result is absent or is not an object.
                        resultBase.setCode(jsonObject.optString("code"));
                        resultBase.setMessage(jsonObject.optString("message"));

                        resultBase.setResult(jsonObject.optJSONObject("result"));

                        // Any JSON object counts as success here, whatever its code; callers check
                        // the code themselves.
                        callBack.onSuccess(resultBase);

                    }catch (Exception e){
                        NKLog.d("NKHttpUtil response Exception " + e.getMessage());

                        // A body that is not a JSON object, such as an empty string or an HTML
                        // page, is reported as an error here.
                        callBack.onError("服务器异常，请退出重试");
                    }
                }
            }
        });
    }
}
