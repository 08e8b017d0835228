/*
 * Shows the shop's appointment orders as a paged list with pull-to-refresh and load-more. Each
 * fetch sends the user id as shopId and the page captured at call time, and the reply is checked
 * against that captured page. Refresh replaces the adapter's list, and later pages are appended.
 * Stale and past-the-end replies leave the list alone.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.OderTimeListAdapter;
import com.welnovik.app.Bean.OrderTimeBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.Map;

public class YuyueListActivity extends BaseActivity {
    ProgressBar progbV;
    SmartRefreshLayout refreshLayoutV;
    RecyclerView oder_listV;
    OderTimeListAdapter oderListAdapter;
    /**
     * Pages are 1-based. Refresh resets the page to 1, and load more increments it before
     * fetching; a failed load steps it back.
     */
    int page = 1;    //进入的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_list_activity);
        ButterKnife.bind(this);
        setTitle("预约订单");
        // The first fetch asks for page 1, since page starts there.
        inintView();
        getdatelist();
    }

    private void inintView() {
        progbV = findViewById(R.id.progb);
        refreshLayoutV = findViewById(R.id.refreshLayout);
        oder_listV = findViewById(R.id.oder_list);
        oder_listV.setLayoutManager(new LinearLayoutManager(this));
        oderListAdapter = new OderTimeListAdapter(this);
        oder_listV.setAdapter(oderListAdapter);
        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//加载
                // The spinner is told to stop after 100 ms whether or not the request has returned
                // yet.
                refreshlayout.finishLoadmore(100);
                page++;
                getdatelist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//刷新
                refreshlayout.finishRefresh(100);
                page = 1;
                getdatelist();
            }
        });
    }

    private void getdatelist() {
        // The page this request asks for; the reply is checked against it, not the field.
        final int page = this.page;
        String userId = SpCache.getUserId();
        Map map = new HashMap();
        map.put("shopId", userId);
        map.put("page", page + "");
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getorderTimeList, OrderTimeBean.class, map, new RequestCallBack<OrderTimeBean>() {
            @Override
            public void onSuccess(OrderTimeBean result) {
                // The progress bar is hidden on every reply, including stale ones that are then
                // dropped.
                progbV.setVisibility(View.GONE);
                // Example: the user loads page 3, then refreshes so the field becomes 1. The late
                // page-3 reply has 3 > 1 and is discarded, so it cannot be appended to the fresh
                // list.
                if (page > YuyueListActivity.this.page) {//刷新后到达的旧页
                    return;
                }
                OrderTimeBean.DataBean data = result.getData();
                // Example: the server reports 2 pages and page 3 was requested. Since 2 < 3, only
                // the toast is shown and nothing is appended.
                if (data != null && result.getData().getPages() < page) {//到达最后一页
                    ToastUtil.showLongToast("没有更多数据");
                    return;
                }
                if (data == null) {
                    ToastUtil.showLongToast("没有数据");
                } else if (page == 1) {
                    oderListAdapter.setList(data.getList());
                } else {
                    if (data.getList().size() > 0)
                        oderListAdapter.append(data.getList());
                }
            }

            @Override
            public void onError(VolleyError errorInfo) {
                // Errors and failures hide the progress bar and step a failed load-more back; the
                // list keeps its current contents.
                progbV.setVisibility(View.GONE);
                // Example: loading page 3 fails while the field is still 3, so it drops back to 2
                // and the next load-more asks for 3 again. If a refresh has already reset the
                // field, nothing is changed.
                if (page > 1 && page == YuyueListActivity.this.page) {
                    YuyueListActivity.this.page--;
                }
            }

            @Override
            public void onFailure(String json) {
                progbV.setVisibility(View.GONE);
                if (page > 1 && page == YuyueListActivity.this.page) {
                    YuyueListActivity.this.page--;
                }
            }
        });
    }
}
