/*
 * Shows a paged list of orders for the stored user id, filtered by one of four tabs. onCreate
 * builds the views and requests page 1 of all orders. Pulling down resets to page 1, pulling up
 * asks for the next page, and picking a tab sets type and resets page before requesting. The page
 * and type fields are shared between these listeners and the network callbacks. The callbacks
 * compare them with each request's own values to drop stale replies and to undo a failed page
 * step.
 */
package com.welnovik.app.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.OderListAdapter;
import com.welnovik.app.Bean.OderList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.Map;

public class OderHistoryListActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView oder_listV;
    OderListAdapter oderListAdapter;
    SmartRefreshLayout refreshLayoutV;
    View nonovV;
    TabLayout collection_tablV;
    /**
     * Starts at 1 and goes back to 1 on every refresh or tab switch.
     */
    int page=1;
    /**
     * Sent as the state parameter; set only from the tab mapping below, so it is always 0 to 3.
     */
    int type=0;
    ProgressBar progbV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oder_history_list);
        ButterKnife.bind(this);
        setTitle("历史订单");
        // Must run before the progress bar is shown, because progbV is only assigned inside
        // inintView.
        inintView();
        progbV.setVisibility(View.VISIBLE);
        getdatelist(page,type);
    }

    private void inintView() {
        progbV=findViewById(R.id.progb);
        nonovV = findViewById(R.id.nonov);
        refreshLayoutV = findViewById(R.id.refreshLayout);
        collection_tablV = findViewById(R.id.collection_tabl);
        oder_listV = findViewById(R.id.oder_list);
        oder_listV.setLayoutManager(new LinearLayoutManager(this));
        // One adapter for the activity's life: a page 1 reply replaces its list, and later pages
        // append.
        oderListAdapter = new OderListAdapter(this);
        oder_listV.setAdapter(oderListAdapter);
        //设置未选中时tab字体的颜色(第一个参数)，选中时tab字体的颜色(第二个参数)
        collection_tablV.setTabTextColors(Color.BLACK, Color.parseColor("#4594d5"));
        //设置tab的指示器颜色(选中tab下面的线)
        collection_tablV.setSelectedTabIndicatorColor(Color.parseColor("#4594d5"));
        // The tabs are added before the selection listener is attached, so adding them sends no
        // request; the first load comes from onCreate.
        collection_tablV.addTab(collection_tablV.newTab().setText("全部订单"));
        collection_tablV.addTab(collection_tablV.newTab().setText("已支付"));
        collection_tablV.addTab(collection_tablV.newTab().setText("未支付"));
        collection_tablV.addTab(collection_tablV.newTab().setText("已完成"));

        refreshLayoutV.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The indicator is closed after 100 ms whatever the request does; the reply
                // doesn't drive it.
                refreshlayout.finishLoadmore(100);
                // Incremented before the request, so page holds the last page asked for; a failed
                // request steps it back.
                page++;
                getdatelist(page,type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(100);
                page=1;
                getdatelist(page,type);
            }
        });
        findViewById(R.id.title_bar_right_iv).setOnClickListener(this);

        //tab的点击事件
        collection_tablV.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //tab选中时
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by their label text, so a label that matches none of these
                // strings changes neither type nor page and sends no request.
                String text = tab.getText().toString();
                if ("全部订单".equals(text)) {
                    type=0;
                    page=1;
                    getdatelist(page,type);

                } else if ("已支付".equals(text)) {
                    // The server's state values don't follow tab order: the second tab sends 2 and
                    // the third sends 1.
                    type=2;
                    page=1;
                    getdatelist(page,type);
                } else if ("未支付".equals(text)) {
                    type=1;
                    page=1;
                    getdatelist(page,type);
                }else if ("已完成".equals(text)) {
                    type=3;
                    page=1;
                    getdatelist(page,type);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * page and type are captured as final copies, so the callback checks the page this request
     * asked for, not the field's value when the reply arrives. A reply for a tab no longer
     * selected, or for a later page than the field's after a refresh, is dropped.
     */
    private void getdatelist(final int page,final int type) {
//        shopID,page,pageSize,state
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId",userId);
        map.put("page",page+"");
        // Page size is fixed at 20 and nothing checks for the last page. With 45 orders, pages 1
        // to 3 hold 20, 20 and 5. Page 4 comes back empty and nothing is appended, but page stays
        // 4, so the next pull asks for 5.
        map.put("pageSize","20");
        map.put("state",type+"");
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.GetOders, OderList.class, map, new RequestCallBack<OderList>() {

            @Override
            public void onSuccess(OderList info) {
                // Hidden before the staleness check, so even a dropped reply clears the spinner.
                progbV.setVisibility(View.GONE);
                // Say the user is on page 3 and refreshes: the field becomes 1, and a late page 3
                // reply fails 3 > 1 and is dropped. A reply for a page below the field's still
                // passes.
                if (type != OderHistoryListActivity.this.type || page > OderHistoryListActivity.this.page) {
                    return;
                }
                OderList.DataBean data = info.getData();
                // A null data block shows the empty view but leaves whatever the adapter already
                // holds.
                if(data==null){
                    nonovV.setVisibility(View.VISIBLE);
                }else {
                    if (page == 1) {
                        oderListAdapter.setList(data.getList());
                        // Only an empty first page on the all-orders tab shows the empty view; an
                        // empty filtered tab shows a blank list with the empty view hidden.
                        if (data.getList().size() == 0 && type == 0) {
                            nonovV.setVisibility(View.VISIBLE);
                        } else {
                            nonovV.setVisibility(View.GONE);
                        }
                    } else if (data.getList().size() > 0) {
                        // Only a non-empty page is appended.
                        oderListAdapter.append(data.getList());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                progbV.setVisibility(View.GONE);
                // Steps back only if the field still equals the failed page and tab, so a refresh
                // or tab switch made meanwhile is left alone. If page 3 fails while the field is
                // 3, it drops to 2 and the next pull retries 3.
                if (page > 1 && page == OderHistoryListActivity.this.page && type == OderHistoryListActivity.this.type) {
                    OderHistoryListActivity.this.page--;
                }
            }

            @Override
            public void onError(VolleyError error) {
                progbV.setVisibility(View.GONE);
                // A VolleyError gets the same rollback as a reported failure.
                if (page > 1 && page == OderHistoryListActivity.this.page && type == OderHistoryListActivity.this.type) {
                    OderHistoryListActivity.this.page--;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right_iv:
                break;
        }
    }
}
