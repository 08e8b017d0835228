package com.welnovik.app.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.UserCListAdapter;
import com.welnovik.app.Bean.UserCAll;
import com.welnovik.app.Bean.UserCBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;

public class MumberListActivity extends BaseActivity {

    RecyclerView listV;
    SmartRefreshLayout refreshLayoutV;
    UserCListAdapter userCListAdapter;
    TextView allinfoV;
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mumber_list_ativtiy);
        ButterKnife.bind(this);
        setTitle("会员列表");
        inintView();
        getUserCList();
        getUserCAllC();
    }

    private void inintView() {
        allinfoV = findViewById(R.id.allinfo);
        listV = findViewById(R.id.user_list);
        refreshLayoutV = findViewById(R.id.refreshLayout);
        listV.setLayoutManager(new LinearLayoutManager(this));
        userCListAdapter = new UserCListAdapter(this);
        listV.setAdapter(userCListAdapter);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(100);
                getUserCList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(100);
                page=0;
                getUserCList();

            }

        });
    }

    /**
     * 会员总余额及人数
     */
    private void getUserCAllC() {
        String uid = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", uid);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getUserCAll, UserCAll.class, map, new RequestCallBack<UserCAll>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(UserCAll result) {

                double all = result.getData().getAll() / 100d;
                int count = result.getData().getCount();
                allinfoV.setText("总余额：" + all + "元（" + count + "个）");

            }

            @Override
            public void onFailure(String json) {
            }
        });
    }


    private void getUserCList() {
        page = page + 1;
        String uid = SpCache.getUserId();
        HashMap map = new HashMap<>();
        map.put("userId", uid);
        map.put("page", page + ""); //分页，第几页
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getUserCList, UserCBean.class, map, new RequestCallBack<UserCBean>() {
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onSuccess(UserCBean result) {
                if (page == 1) {
                    userCListAdapter.clearItems();
                }
                userCListAdapter.setList(result.getData().getList());

            }

            @Override
            public void onFailure(String json) {
            }
        });
    }
}
