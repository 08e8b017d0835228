package com.welnovik.app.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.welnovik.app.utils.JsonUtils;
import com.welnovik.app.utils.SpCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley string requests against the app server. Every reply is a JSON object with an int "code":
 * 200 (or no "code" at all) goes to RequestCallBack.analysisEntity and so to onSuccess; any other
 * code goes to onFailure_entity(parsed bean) and then onFailure(raw body); a network error or a
 * body that is no JSON object goes to onError. Callbacks run on the main thread.
 */
public class VolleyServiceUtil {
    private static final String TAG = "VolleyServiceUtil";
    private static final String CHARSET = "UTF-8";
    // 15 s per request and no retries: a repeated POST could create an order or charge a pay
    // code twice.
    private static final int TIMEOUT_MS = 15000;

    private static VolleyServiceUtil instance;

    private final Context appContext;
    private final RequestQueue requestQueue;

    private VolleyServiceUtil(Context appContext) {
        this.appContext = appContext;
        // Built by hand: Volley.newRequestQueue also links the Apache HttpClient fallback, which
        // newer Android (and Robolectric) no longer ship.
        this.requestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        this.requestQueue.start();
    }

    /**
     * One queue per application; activities, fragments, adapters and dialogs may be passed. A
     * fragment's delayed request after it has left its activity passes null: it gets the queue that exists.
     */
    public static synchronized VolleyServiceUtil getInstance(Context context) {
        if (context == null && instance != null) return instance;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new VolleyServiceUtil(app);
        }
        return instance;
    }

    /**
     * GET; params (may be null) are appended to the query string, after an existing "?" with "&".
     */
    public <T> void volleyStringGet(String url, Class<T> clazz, Map<String, String> params, RequestCallBack<T> callBack) {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            char separator = url.indexOf('?') >= 0 ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                fullUrl.append(separator).append(encode(entry.getKey()))
                        .append('=').append(encode(entry.getValue() == null ? "" : entry.getValue()));
                separator = '&';
            }
        }
        send(Request.Method.GET, fullUrl.toString(), null, clazz, callBack);
    }

    /**
     * POST with params (may be null) as an application/x-www-form-urlencoded body.
     */
    public <T> void volleyStringPost(String url, Class<T> clazz, Map<String, String> params, RequestCallBack<T> callBack) {
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        send(Request.Method.POST, url, form, clazz, callBack);
    }

    private <T> void send(int method, String url, final Map<String, String> form,
                          final Class<T> clazz, final RequestCallBack<T> callBack) {
        final String requestUrl = encodeNonAscii(url);
        Log.d(TAG, requestUrl + (form != null ? "  ------>" + form : ""));
        StringRequest request = new StringRequest(method, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Log.d(TAG, requestUrl + "  <------" + body);
                deliver(body, clazz, callBack);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, requestUrl + "  <------" + error);
                callBack.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("mkw-token", SpCache.getString("token", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The server's text is Chinese; without a charset header read it as UTF-8, not
                // Volley's ISO-8859-1 default.
                String body;
                try {
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    private <T> void deliver(String body, Class<T> clazz, RequestCallBack<T> callBack) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            callBack.onError(new ParseError(e));
            return;
        }
        if (!json.has("code") || json.optInt("code") == 200) {
            callBack.analysisEntity(body, clazz);
            return;
        }
        T entity = null;
        try {
            entity = JsonUtils.getInstance().fromJson(body, clazz);
        } catch (Exception e) {
            Log.d(TAG, "json异常" + e);
        }
        if (entity != null) {
            callBack.onFailure_entity(entity);
        }
        callBack.onFailure(body);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Percent-encodes spaces and non-ASCII characters that callers put into the URL as typed
     * (e.g. "?name=<raw text>"); everything else is left as it is.
     */
    private static String encodeNonAscii(String url) {
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            if (cp == ' ') {
                out.append("%20");
            } else if (cp > 0x7f) {
                out.append(encode(new String(Character.toChars(cp))));
            } else {
                out.append((char) cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
