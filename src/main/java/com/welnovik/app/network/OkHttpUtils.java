/*
 * Sends asynchronous GET, form POST, multipart POST, JSON POST, PUT and DELETE requests through
 * one shared OkHttpClient and reports the results on the main thread. Each static entry point gets
 * the lazily created singleton and builds a Request carrying the stored token in the "mkw-token"
 * header. It then hands the request to deliveryResult or deliveryResult2. Both enqueue the call,
 * read the body on OkHttp's worker thread and pass either the raw string or an object deserialized
 * to the callback's type argument. deliveryResult also rejects bodies that lack a numeric "status"
 * or whose status is 1002. Every result and failure is posted through the main-looper Handler
 * before ResultCallback runs.
 */
package com.welnovik.app.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welnovik.app.MyAppLication;
import com.welnovik.app.utils.DiskManager;
import com.welnovik.app.utils.JsonUtils;
import com.welnovik.app.utils.SpCache;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtils {
    /**
     * Log tag used when reading or converting a response body fails.
     */
    private final String TAG = "OkHttpUtils";

    /**
     * Media type for the JSON bodies built for POST and PUT.
     */
    private final static MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so every onSuccess and onFailure runs on the UI thread, not on
     * OkHttp's worker thread.
     */
    private Handler mHandler;


    /**
     * Static fields, so every caller shares one instance and one client, together with its
     * connection pool and HTTP cache.
     */
    private static OkHttpUtils mInstance;
    private static OkHttpClient mOkHttpClient;


    /**
     * The client is built on the first getmInstance call, because this constructor calls
     * getClient.
     */
    private OkHttpUtils() {
        mOkHttpClient = getClient(); //创建OkHttpClient对象
        mHandler = new Handler(Looper.getMainLooper()); //获取主线程的handler
    }

    private static OkHttpClient getClient() {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (mOkHttpClient == null) {
                    mOkHttpClient = newClient();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * Connect and write time out after 8 s and read after 15 s. The HTTP response cache sits in
     * the app disk cache folder and holds 10 * 1024 * 1024 = 10,485,760 bytes. Any exception while
     * building the client is logged and yields null.
     */
    private static OkHttpClient newClient() {
        try {
            File cacheDir;
            cacheDir = DiskManager.getDiskCacheDir(MyAppLication.getInstance());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(8, TimeUnit.SECONDS); // 表示连接超时
            builder.writeTimeout(8, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024));
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    List list = new ArrayList();

                    for (Cookie cookie : cookies) {
                        list.add(cookie.toString());
                    }

                    Collections.singletonMap("Set-Cookie", list);
                }

                // Returns an empty list, so this jar adds no cookies to outgoing requests.
                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    Collections.emptyMap();
                    return Collections.<Cookie>emptyList();
                }
            });
            return builder.build();
        } catch (Exception e) {
            Log.wtf("sdfsd", "什么鬼？");

        }
        return null;
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    private static synchronized OkHttpUtils getmInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    //********************************get请求**************************************************

    private void getRequest(String url, final ResultCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // A missing token defaults to an empty string, so the header is always sent, even before a
        // token has been stored.
        String token = SpCache.getString("token", "");
        Log.e("url:", url);
        builder.addHeader("mkw-token", token);

        // Uses deliveryResult, so the response must pass the "status" check.
        deliveryResult(callback, builder.build());
    }
    //********************************get请求2**************************************************

    private void getRequest2(String url, final ResultCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        String token = SpCache.getString("token", "");
        Log.e("url:", url);
        builder.addHeader("mkw-token", token);

        // Uses deliveryResult2, which skips the "status" check; this is the only difference from
        // getRequest.
        deliveryResult2(callback, builder.build());
    }

    //********************************post请求**************************************************
    private void postRequest(String url, final ResultCallback callback, List<Param> params) {
        deliveryResult(callback, buildPostRequest(url, params));
    }

    private void postRequest(String url, final ResultCallback callback, String json) {
        deliveryResult(callback, buildPostRequest(url, json));
    }

    //********************************put请求**************************************************
    private void putRequest(String url, final ResultCallback callback, String json) {
        deliveryResult(callback, buildPutRequest(url, json));
    }
    //********************************delete请求**************************************************

    private void deletRequest(String url, final ResultCallback callback) {
        deliveryResult(callback, buildDeletRequest(url));
    }

    /**
     * Same PUT as putRequest, except that the response goes through deliveryResult2 with no
     * "status" check.
     */
    private void putRequest2(String url, final ResultCallback callback, String json) {
        deliveryResult2(callback, buildPutRequest(url, json));
    }

    private void deliveryResult(final ResultCallback callback, Request request) {
        // enqueue returns at once; the Callback methods run on OkHttp's dispatcher thread, which
        // is why results go through mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String body = response.body().string();
                    // A body of {"status":1002,...} ends in onFailure with a null exception. A
                    // body that is not a JSON object, or has no numeric "status", throws here and
                    // is reported through the catch below.
                    int status = new JSONObject(body).getInt("status");
                    if (1002 == status) {
                        // The exception passed on is null here, so onFailure implementations must
                        // accept e == null.
                        sendFailCallback(callback, null);
                        return;
                    }
                    Log.e("接收数据：", body);
                    // For a ResultCallback<String>, mType is String.class and the raw body is
                    // passed on; any other type argument is deserialized by JsonUtils.
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, body);
                    } else {
                        sendSuccessCallBack(callback, JsonUtils.deserialize(body, callback.mType));//解析json
                    }
                } catch (Exception e) {
                    // Reached by a missing or non-numeric status, a body that is not JSON, or a
                    // body that does not match mType; each is reported as a failure.
                    Log.e(TAG, "convert json failure");
                    sendFailCallback(callback, e);
                }
            }
        });
    }

    private void deliveryResult2(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                sendFailCallback(callback, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // Same flow as deliveryResult, but without the "status" parse, so any body
                    // that JsonUtils can map to mType succeeds.
                    String body = response.body().string();
                    Log.e("接收数据：", body);
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, body);
                    } else {
                        sendSuccessCallBack(callback, JsonUtils.deserialize(body, callback.mType));//解析json
                    }
                } catch (Exception e) {
                    Log.e(TAG, "convert json failure");
                    sendFailCallback(callback, e);
                }
            }
        });
    }

    //请求失败，传递的参数
    private void sendFailCallback(final ResultCallback callback, final Exception e) {
        //主线程，传递参数
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then dropped without error.
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    //请求成功，传递参数
    private void sendSuccessCallBack(final ResultCallback callback, final Object obj) {
        //处理结果，并传递
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }


    //post请求Request
    private Request buildPostRequest(String url, List<Param> params) {
        // Builds a url-encoded form body from the key/value pairs, in list order; params must not
        // be null, or the loop throws.
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        FormBody formBody = builder.build();
        String token = SpCache.getString("token", "");
        Log.e("json参数：", url + "  ------>" + params.toString());
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("mkw-token", token)
                .build();
    }

    //post请求Request
    private Request buildPostRequest(String url, String json) {
        String token = SpCache.getString("token", "");
        Log.e("json参数：", url + "  ------>" + json);
        // The JSON string is sent unchanged as the body; it is not checked for valid JSON here.
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("mkw-token", token);

        return requestBuilder
                .url(url)
                .post(body)
                .build();
    }

    //put请求Request
    private Request buildPutRequest(String url, String json) {
        String token = SpCache.getString("token", "");
        Log.e("json参数：", url + "  ------>" + json);
        RequestBody body = RequestBody.create(JSON, json);//设置请求参数类型

        // Both PUT variants use this builder; they differ only in which delivery method checks the
        // response.
        return new Request.Builder()
                .addHeader("mkw-token", token)
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "*/*")
                .url(url)
                .put(body)
                .build();
    }

    //DELETE请求Request
    private Request buildDeletRequest(String url) {
        String token = SpCache.getString("token", "");
        // DELETE is sent without a body; only the token and accept headers are added.
        return new Request.Builder()
                .addHeader("mkw-token", token)
                .addHeader("accept", "*/*")
                .url(url)
                .delete()
                .build();
    }

    //暴露给外部的接口
    //********************************get请求**************************************************

    public static void get(String url, ResultCallback callback) {
        // Response must carry a numeric "status" other than 1002; use get2 to skip that check.
        getmInstance().getRequest(url, callback);
    }
    //********************************get请求2**************************************************

    public static void get2(String url, ResultCallback callback) {
        getmInstance().getRequest2(url, callback);
    }
    //********************************post请求**************************************************

    public static void post(String url, final ResultCallback callback, List<Param> params) {
        getmInstance().postRequest(url, callback, params);
    }

    /**
     * Multipart POST: each Param as a form field and each file as a part named "file".
     */
    public static void post(String url, final ResultCallback callback, List<Param> params, List<File> files) {
        // Each Param becomes a text field; every file becomes its own part under the same field
        // name "file".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param param : params) {
            builder.addFormDataPart(param.key, param.value);
        }
        for (File file : files) {
            // The type is guessed from the file name's extension; a name the JDK cannot map yields
            // null, and the part is then sent as application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        // Built inline instead of through buildPostRequest, but it still goes through
        // deliveryResult, so the "status" check applies.
        getmInstance().deliveryResult(callback, new Request.Builder().url(url).post(builder.build())
                .addHeader("mkw-token", SpCache.getString("token", "")).build());
    }

    public static void postJson(String url, final ResultCallback callback, String json) {
        getmInstance().postRequest(url, callback, json);
    }

    //********************************put请求**************************************************

    public static void putJson(String url, final ResultCallback callback, String json) {
        getmInstance().putRequest(url, callback, json);
    }
    //********************************delete请求**************************************************

    public static void deletJson(String url, final ResultCallback callback) {
        getmInstance().deletRequest(url, callback);
    }

    /**
     * Key/value pair for form and multipart fields; the no-argument constructor leaves both fields
     * null.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    //请求返回解析，需要重写onSuccess和onFailure方法来处理
    public static abstract class ResultCallback<T> {
        /**
         * Type argument captured when the callback is created; deliveryResult uses it to choose
         * between passing the raw body and deserializing it.
         */
        Type mType;

        /**
         * getClass() gives the runtime subclass, so callbacks must be created as subclasses with a
         * concrete type, such as an anonymous new ResultCallback<UserBean>() {...}, which gives
         * UserBean.
         */
        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * 一个是子类（传进来当前类），一个父类（超类）
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            //母类的类型
            Type superclass = subclass.getGenericSuperclass();
            // A subclass that extends ResultCallback without a type argument has a plain Class as
            // its superclass, so construction fails here.
            if (superclass instanceof Class) {
                throw new RuntimeException("未知参数类型.");
            }
            //ParameterizedType 继承了Type
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Index 0 is T. canonicalize returns a plain non-array Class such as String.class
            // unchanged, which keeps the == String.class check in the delivery methods working.
            // Generic arguments such as List<UserBean> keep their element type.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * Runs on the main thread with the raw string or the deserialized object.
         */
        public abstract void onSuccess(T response);

        /**
         * Runs on the main thread; e is null when deliveryResult sees status 1002.
         */
        public abstract void onFailure(Exception e);
    }


}
