/*
 * Wraps one OkHttpClient in a lazily created, process-wide instance and makes blocking calls with
 * it. get builds a GET request, runs it on the calling thread and logs the body text. It logs
 * main-thread, permission and I/O failures instead of throwing them. The package-private
 * two-argument post sends a JSON string as the body and returns the response text, letting
 * IOException reach the caller.
 */
package com.welnovik.app.network;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    /**
     * Log tag used by the failure branches of get.
     */
    private final String TAG = "http请求访问";

    /**
     * Media type for the JSON body built in the two-argument post; the charset makes the string go
     * out as UTF-8.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private OkHttpClient client;

    private HttpRequest() {
        client = new OkHttpClient();
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    private static HttpRequest httpReques;

    /**
     * The second null check, made under the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static HttpRequest getInstance() {
        if (httpReques == null) {
            synchronized (HttpRequest.class) {
                if (httpReques == null) {
                    httpReques = new HttpRequest();
                }
            }
        }
        return httpReques;
    }

    public void post() {
        RequestBody.create(MediaType.parse("multipart/form-data"), "");
    }

    public void get(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response;
        try {
            // execute blocks until the response arrives; on Android the main thread throws
            // NetworkOnMainThreadException here, which the first catch handles.
            response = client.newCall(request).execute();

            response.isSuccessful();

            // string() reads the whole body into memory and can be called only once per response.
            Log.v("返回数据：", response.body().string());
        } catch (NetworkOnMainThreadException e) {
            //  需要在子线程中执行请求
            Log.wtf(TAG, "异步处理！");
        } catch (SecurityException e) {
            //  检查网络权限！
            Log.wtf(TAG, "检查网络权限！");
        } catch (IOException e) {
            Log.wtf(TAG, "创建请求失败！");
        }


    }


    String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The response is closed when this block exits, after its body has already been read into
        // the returned string.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
