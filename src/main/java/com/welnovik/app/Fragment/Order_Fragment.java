/*
 * Shows the shop's orders as a paged list filtered by four tabs. Each page comes from a Volley
 * POST, and the reply is fed into the list adapter. The fields page and type hold the current page
 * and state filter. Tab selection, pull-to-refresh, load-more and two EventBus events all set
 * these fields and then call getdatelist. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.welnovik.app.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.OderListAdapter;
import com.welnovik.app.Bean.OderList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Order_Fragment extends BaseFragment implements
        View.OnClickListener {
    SmartRefreshLayout refreshLayoutV;
    RecyclerView oder_listV;
    OderListAdapter oderListAdapter;
    TabLayout collection_tablV;
    View nonovV;
    ProgressBar progbV;
    /**
     * One-based page number of the last request. Every action except load-more resets it to 1;
     * load-more increments it.
     */
    int page = 1;
    int type = 0; // 0全部订单 1待付款 2已支付 3 已完成

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.order_fragment, null);
        initView(view);
        // A new view shows the first tab, so its first page is loaded whatever was shown before.
        page = 1;
        type = 0;
        progbV.setVisibility(View.VISIBLE);
        getdatelist(page, type);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts shopId from SpCache plus page and state as strings. The callback checks its own p and
     * type against the fields to tell whether the reply still matches what is shown.
     */
    private void getdatelist(int p, int type) {
        String shopid = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopid);
        params.put("page", p + "");
        params.put("state", type + "");

        // Shown for every request and hidden by each of the three callbacks.
        progbV.setVisibility(View.VISIBLE);
        VolleyServiceUtil.getInstance(getActivity()).volleyStringPost(
                API_URL.GetOders, OderList.class, params, new RequestCallBack<OderList>() {
                    @Override
                    public void onSuccess(OderList re) {
                        // Hidden before the staleness check, so a dropped reply also hides it.
                        progbV.setVisibility(View.GONE);
                        // A reply for a tab no longer selected, or for a later page than the
                        // field's after a reload, is dropped.
                        if (type != Order_Fragment.this.type || p > page) {
                            return;
                        }
                        OderList.DataBean data = re.getData();
                        // Page 1 replaces the whole list and toggles the empty view. Later pages
                        // append. An empty later page only shows a toast and keeps the list, while
                        // page stays at the advanced value, so the next load-more asks for the
                        // page after it.
                        if (p != 1) {//加载更多
                            if (data != null
                                    && data.getList() != null
                                    && data.getList().size() > 0) {
                                oderListAdapter.append(data.getList());
                            } else {
                                ToastUtils.s(getActivity(), "没有更多数据");
                            }
                        } else {
                            if (data == null
                                    || data.getList() == null
                                    || data.getList().size() == 0) {
                                nonovV.setVisibility(View.VISIBLE);
                                oderListAdapter.clearItems();
                            } else {
                                nonovV.setVisibility(View.GONE);
                                oderListAdapter.setList(data.getList());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        // The list keeps its content and page keeps its value.
                        progbV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(VolleyError err) {
                        progbV.setVisibility(View.GONE);
                    }
                });
    }

    private void initView(View view) {
        progbV= view.findViewById(R.id.progb);
        nonovV = view.findViewById(R.id.nonov);
        refreshLayoutV = view.findViewById(R.id.refreshLayout);
        collection_tablV = view.findViewById(R.id.collection_tabl);
        oder_listV = view.findViewById(R.id.oder_list);
        oder_listV.setLayoutManager(new LinearLayoutManager(getActivity()));
        oderListAdapter = new OderListAdapter(getActivity());
        oder_listV.setAdapter(oderListAdapter);
        // Selected text and indicator share the same blue; unselected text is black.
        collection_tablV.setTabTextColors(
                Color.BLACK,
                Color.parseColor("#4594d5"));
        collection_tablV.setSelectedTabIndicatorColor(Color
                .parseColor("#4594d5"));
        // These labels are also the keys onTabSelected matches on, so a renamed label must change
        // there as well.
        collection_tablV.addTab(collection_tablV.newTab().setText("全部订单"));
        collection_tablV.addTab(collection_tablV.newTab().setText("已支付"));
        collection_tablV.addTab(collection_tablV.newTab().setText("未支付"));
        collection_tablV.addTab(collection_tablV.newTab().setText("已完成"));

        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer animation ends after a fixed delay rather than when the reply
                // arrives.
                refreshlayout.finishLoadmore(1500);
                // Incremented before the call so the request asks for the next page. With page 2
                // shown, the request is for page 3.
                ++page;
                getdatelist(page, type);

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps the current tab's type and only resets the page.
                refreshlayout.finishRefresh(100);
                page = 1;
                getdatelist(page, type);
            }
        });

        view.findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
        // Added after the tabs, so the automatic selection of the first added tab fires no
        // callback. The initial load comes from onCreateView instead.
        collection_tablV.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab order differs from state numbers. The second tab (已支付) sends 2 and the third
                // (未支付) sends 1, matching the codes listed beside type.
                String tabText = tab.getText().toString();
                if ("全部订单".equals(tabText)) {
                    type = 0;
                    page = 1;
                    getdatelist(page, type);
                } else if ("已支付".equals(tabText)) {
                    type = 2;
                    page = 1;
                    getdatelist(page, type);
                } else if ("未支付".equals(tabText)) {
                    type = 1;
                    page = 1;
                    getdatelist(page, type);
                } else if ("已完成".equals(tabText)) {
                    type = 3;
                    page = 1;
                    getdatelist(page, type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Empty, so tapping the current tab does not reload it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so taps on the title bar icon have no effect.
        switch (v.getId()) {
        }
    }

    /**
     * Reloads the first page of the current tab when an event tagged oder_add is posted. The
     * position argument is ignored.
     */
    @Subscriber(tag = "oder_add")
    public void oder_add(int postion) {
        page=1;
        getdatelist(1, type);

    }
    /**
     * Same reload as oder_add, for events tagged oder_change.
     */
    @Subscriber(tag = "oder_change")
    public void oder_change(int postion) {
        page=1;
        getdatelist(1, type);
    }
}
