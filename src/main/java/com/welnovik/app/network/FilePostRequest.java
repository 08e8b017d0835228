/*
 * A Volley request with a String result type. The constructor hands the HTTP method, URL and error
 * listener straight to Request and takes no success listener.
 */
package com.welnovik.app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class FilePostRequest extends Request<String> {
    public FilePostRequest(int method, String url, Response.ErrorListener listener)
    {
        super(method, url, listener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {

        return null;
    }

    @Override
    protected void deliverResponse(String response)
    {

    }
}
