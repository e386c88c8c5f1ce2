/*
 * Sends JSON bodies by HTTP POST on a shared OkHttp client and turns each reply into an NKResult
 * for an NKHttpCallBack. getInstance returns the shared instance, init builds the client, and
 * postJson queues a call whose callback runs off the caller's thread. init has to run before
 * postJson, because the client field is set only there. A network failure, a missing body or
 * unparsable JSON ends in onError with a user-facing message, while any parsed reply goes to
 * onSuccess whatever its code.
 */
package com.miririx.net;

import com.miririx.NKLog;
import com.miririx.entity.NKResult;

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

public class NKHttpUtil {
    private static NKHttpUtil mInstance = null ;
    /**
     * Static, so every caller shares the one client built by the latest init call, and calling
     * init again replaces it.
     */
    private static OkHttpClient client ;

    /**
     * In seconds, applied to connect, write and read alike, so each stalled step fails after 5
     * seconds.
     */
    private static final int TIMEOUT = 5 ;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static NKHttpUtil getInstance(){
        NKLog.MiriRix.d("NKHttpUtil getInstance");
        if(mInstance==null){
            mInstance = new  NKHttpUtil();
        }
        return mInstance ;
    }

    public void init(){
        NKLog.MiriRix.d("NKHttpUtil init");
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .retryOnConnectionFailure(false)//连接失败不重试
                .build();
        // Dispatcher limits: up to 244 calls run at once across all hosts and up to 20 to one
        // host. Further enqueued calls wait in the dispatcher's queue.
        client.dispatcher().setMaxRequests(244);  //最大请求数
        client.dispatcher().setMaxRequestsPerHost(20); //每个主机最大请求数
    }

    public void postJson(String url,String json,final NKHttpCallBack callBack){
        NKLog.MiriRix.d("NKHttpUtil postJson json ");
        // RequestBody.create(MediaType, String) encodes the text with the charset named in the
        // media type, utf-8 here.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, so any UI
        // work in them needs its own thread switch.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                NKLog.MiriRix.d("NKHttpUtil response onFailure");
                // Every IOException, not only a timeout, reaches the user as this same timeout
                // message.
                callBack.onError("连接服务器超时，请检查网络后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if(responseBody==null){
                    callBack.onError("服务器异常，请退出重试");
                    return ;
                }
                // string() reads the whole body into memory and can be read only once. A non-2xx
                // status still arrives here and is parsed like any other reply.
                String resultJson = responseBody.string();
                NKLog.MiriRix.d("NKHttpUtil response onResponse");
                try {
                    JSONObject jsonObj = new JSONObject(resultJson);
                    NKResult result = new NKResult();
                    // optInt gives 0 and optString gives an empty string when the field is
                    // missing, so a reply without code reads as success 0. optJSONObject gives
                    // null when result is absent or not an object. For example, {"code":12004}
                    // yields code 12004, an empty message and a null result.
                    result.setCode(jsonObj.optInt("code"));
                    result.setMessage(jsonObj.optString("message"));
                    result.setResult(jsonObj.optJSONObject("result"));
                    callBack.onSuccess(result);
                } catch (Exception e) {
                    NKLog.MiriRix.d("NKHttpUtil response Exception " +e.getMessage());
                    callBack.onError("服务器异常，请退出重试");
                }
            }
        });
    }
}
