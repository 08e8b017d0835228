/*
 * Builds a multipart form POST from optional form fields and files, adds the stored login token as
 * the mkw-token header, and sends it asynchronously on one lazily created OkHttpClient. The
 * outcome reaches ResultCallback. A request with nothing to send, or a transport failure, goes to
 * onError. Any HTTP response goes to onResponse, whatever its status.
 */
package com.welnovik.app.network;

import android.util.Log;

import com.welnovik.app.utils.SpCache;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart file uploads. Each file is sent as a part named "file", each param as a form field,
 * with the same "mkw-token" header as OkHttpUtils. Callbacks run on OkHttp's worker thread, so
 * callers read the body there and switch to the UI thread themselves.
 */
public class OkHttpManager {
    private static final String TAG = "OkHttpManager";
    private static final String FILE_PART = "file";

    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first uploads share one client and its connection pool. The
     * connect timeout is 15 s, and the write and read timeouts are 60 s each.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static void postFileAsyn(String url, File[] files, final ResultCallback callback, Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Counts only the parts actually added, because entries with a null key and null files are
        // skipped.
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    // A null value is sent as an empty field, not dropped.
                    builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    parts++;
                }
            }
        }
        if (files != null) {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                // The type is guessed from the name's extension, so photo.jpg gives image/jpeg;
                // unknown names fall back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                // Every file uses the same part name, so several files arrive as repeated "file"
                // fields.
                builder.addFormDataPart(FILE_PART, file.getName(), RequestBody.create(mediaType, file));
                parts++;
            }
        }
        if (parts == 0) {
            // OkHttp refuses an empty multipart body.
            callback.onError(null, new IOException("没有要上传的内容"));
            // Returns before any request is built. In this case onError runs on the caller's own
            // thread, with a null Call.
            return;
        }
        Log.e("上传：", url + "  ------>" + params);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("mkw-token", SpCache.getString("token", ""))
                .post(builder.build())
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "上传失败", e);
                callback.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is passed on unread, even for error statuses, so the callback has
                // to read or close its body.
                callback.onResponse(call, response);
            }
        });
    }

    public interface ResultCallback {
        void onError(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
