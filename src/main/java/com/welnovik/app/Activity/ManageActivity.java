package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.AlluserListAdapter;
import com.welnovik.app.Bean.UserList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.AESUtils;
import com.welnovik.app.utils.MD5Util;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageActivity extends BaseActivity {
    EditText mimatextV, usernamevV;
    RecyclerView listuserV;
    TextView govV;
    AlluserListAdapter alluserListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_activity);

        mimatextV = findViewById(R.id.mimatext);
        usernamevV = findViewById(R.id.usernamev);
        listuserV = findViewById(R.id.listuser);
        govV = findViewById(R.id.gov);
        listuserV.setLayoutManager(new LinearLayoutManager(this));
         alluserListAdapter = new AlluserListAdapter(this);
        listuserV.setAdapter(alluserListAdapter);
        govV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mimatext = mimatextV.getText().toString();
                if (TextUtils.isEmpty(mimatext)) {
                    ToastUtils.s(ManageActivity.this, "密码为空");
                    return;
                }
                String usernamestr = usernamevV.getText().toString();
                if (TextUtils.isEmpty(usernamestr)) {
                    ToastUtils.s(ManageActivity.this, "用户为空");
                    return;
                }
                logindata(usernamevV.getText().toString(), mimatext);
            }
        });
        usernamevV.setText(SpCache.getString("m_username", ""));
        mimatextV.setText(SpCache.getString("m_pasword", ""));
    }


    private void logindata(String username, String pasword) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("pasword", MD5Util.md5(pasword));
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.login123, UserList.class, map, new RequestCallBack<UserList>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(UserList result) {
                if (result.getCode() == 200) {
                    List<UserList.DataEntity> data = result.getData();
                    for (UserList.DataEntity datum : data) {
                        datum.setPassword(AESUtils.decrypt(datum.getPassword()));
                    }
                    alluserListAdapter.setList(data);
                    SpCache.putString("m_username",username);
                    // Only the user name is remembered; a password stored before is cleared.
                    SpCache.putString("m_pasword","");
                } else {
                    ToastUtils.s(ManageActivity.this, result.getMessage());
                }
            }

            @Override
            public void onFailure(String json) {
            }
        });
    }
}
