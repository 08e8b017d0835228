/*
 * Abstract callback whose subclasses handle a parsed success value, a failure message and a Volley
 * error. analysisToken stores the "token" inside "returnObject" in SpCache under "token", the key
 * OkHttpUtils reads for its "mkw-token" header. analysisEntity maps a response string onto a class
 * with Gson and passes the result to onSuccess.
 */
package com.welnovik.app.network;

import android.util.Log;

import com.android.volley.VolleyError;
import com.welnovik.app.utils.SpCache;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装请求回调
 * 1、关于结果解析成功后的数据
 */

public abstract class RequestCallBack<T> {

    /**
     * 请求成功回调
     */
    public abstract void onSuccess(T returnEntity);

    /**
     * No-op by default; subclasses override it only when they want the entity from a failed
     * request.
     */
    public void onFailure_entity(T returnEntity) {

    }

    /**
     * For {"returnObject":{"token":"x"}} it stores "x" and calls onSuccess("x"), so T must be
     * String or the unchecked cast fails in the caller. A missing field throws JSONException,
     * which is only printed, and onSuccess is not called.
     */
    public void analysisToken(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject returnObject = object.getJSONObject("returnObject");
            String token = returnObject.getString("token");
            SpCache.putString("token", token);
            onSuccess((T) returnObject.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A Gson error is logged, and a null result is dropped; in both cases neither onSuccess nor
     * onFailure is called.
     */
    public void analysisEntity(String result, Class clazz) {
        Object object = null;
        try {
            object = new Gson().fromJson(result, clazz);
        } catch (Exception e) {
            Log.d("json异常", "json异常" + e.toString());
        }
        if (object != null) {
            onSuccess((T) object);
        }
    }

    /**
     * 请求失败回调
     */
    public abstract void onFailure(String msg);

    /**
     * 请求错误回调
     */
    public abstract void onError(VolleyError error);
}
