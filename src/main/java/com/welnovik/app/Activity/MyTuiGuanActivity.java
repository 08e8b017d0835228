/*
 * Lists the users tied to the current user. One POST carries the stored user id, and the returned
 * data list goes straight into TuiGuanAdapter on a vertical RecyclerView. No loading dialog is
 * shown and failures are silent, so on any error the list just stays empty.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.TuiGuanAdapter;
import com.welnovik.app.Bean.UserList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;

import java.util.HashMap;
import java.util.Map;

/**
 * My referrals: the users registered through the current user.
 */
public class MyTuiGuanActivity extends BaseActivity {
    RecyclerView tuiguan_listV;
    TuiGuanAdapter tuiGuanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tuiguan_activity);
        setTitle("我的推广");
        tuiguan_listV = findViewById(R.id.tuiguan_list);
        // The layout manager and adapter are set before the request starts, so the adapter already
        // exists when onSuccess hands it data.
        tuiguan_listV.setLayoutManager(new LinearLayoutManager(this));
        tuiGuanAdapter = new TuiGuanAdapter(this);
        tuiguan_listV.setAdapter(tuiGuanAdapter);
        getUsers();
    }

    private void getUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SpCache.getUserId());
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.GetUsers, UserList.class, params, new RequestCallBack<UserList>() {
            @Override
            public void onSuccess(UserList result) {
                // Passed straight from the response, with no null or empty check in this class.
                tuiGuanAdapter.setList(result.getData());
            }

            // Both failure callbacks are empty: nothing is shown and no retry happens.
            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }
}
