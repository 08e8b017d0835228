/*
 * Screen for managing the shop's dish units: it lists units from the server, deletes one after a
 * confirm dialog when its row is tapped, and adds one through an input dialog. A successful add or
 * delete, and a pull-to-refresh, all call getDanWeilist again so the list shows the server's
 * state. Add and delete send the shop id from SpCache and name the unit by its text, while the
 * list request sends no parameters.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.DanWeiAdapter;
import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.R;
import com.welnovik.app.View.DeletDialog;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class DanWeiActivity extends BaseActivity {
    TextView addbtV;
    RecyclerView listvV;
    /**
     * Each successful getDanWeilist replaces this adapter's whole list.
     */
    public DanWeiAdapter danWeiAdapter;

    /**
     * Both fields hold the most recently built dialog so that dialog's own callbacks can dismiss
     * it; every tap builds a new one.
     */
    DeletDialog deletDialog;
    MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danwei_activity);
        ButterKnife.bind(this);
        setTitle("菜品单位管理");
        inintView();
        // Runs after inintView because its callback writes into danWeiAdapter, which inintView
        // creates.
        getDanWeilist();
    }

    private void inintView() {
        addbtV = findViewById(R.id.addbt);
        listvV = findViewById(R.id.listv);
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDanWeilist();
                // The spinner is closed after 100 ms whether or not the reload has answered yet.
                refreshlayout.finishRefresh(100);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more only closes the footer; no paging request is made, since getDanWeilist
                // always fetches the whole list.
                refreshlayout.finishLoadmore(100);
            }
        });

        listvV.setLayoutManager(new LinearLayoutManager(this));
        danWeiAdapter = new DanWeiAdapter(this);
        listvV.setAdapter(danWeiAdapter);
        danWeiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // Items arrive as Object and are cast to DanweiEntity.DataBean, the type
                // getDanWeilist puts in the adapter.
                DanweiEntity.DataBean danwei = (DanweiEntity.DataBean) object;
                deletDialog = new DeletDialog(DanWeiActivity.this, "是否删除 \"" + danwei.getDanwei() + "\"") {
                    @Override
                    public void onOkbt() {
                        // Deletion names the unit by its text rather than an id, and the dialog
                        // closes at once without waiting for the request.
                        todeletDanwei("" + danwei.getDanwei());
                        deletDialog.dismiss();
                    }
                };
                deletDialog.show();
            }
        });

        addbtV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog = new MyDialog(DanWeiActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked view is cast to EditText and its text becomes the new unit's
                        // title.
                        creatfenlei(((EditText) view).getText().toString());
                    }

                    // Posts the title exactly as typed, together with the shop id.
                    void creatfenlei(String title) {

                        String shopId = SpCache.getUserId();
                        Map<String, String> params = new HashMap<>();
                        params.put("title", title);
                        params.put("shopId", shopId);
                        VolleyServiceUtil.getInstance(DanWeiActivity.this).volleyStringPost(API_URL.CreatDanWei, DanweiEntity.class, params, new RequestCallBack<DanweiEntity>() {
                            @Override
                            public void onSuccess(DanweiEntity result) {

                                // Only the toast depends on code 200; the reload and dismissal run
                                // for any parsed response, so the dialog also closes when the
                                // server answers with another code.
                                if (result.getCode() == 200) {
                                    ToastUtil.showLongToast("添加成功");
                                }
                                getDanWeilist();
                                myDialog.dismiss();
                                return;
                            }

                            @Override
                            public void onError(VolleyError errorInfo) {
                                return;
                            }

                            @Override
                            public void onFailure(String json) {
                                return;
                            }
                        });
                    }
                }, "添加菜品单位", "输入菜品单位");
                myDialog.show();
            }
        });
    }


    public void getDanWeilist() {
        // Parameters are null here, unlike every other request in this screen.
        VolleyServiceUtil.getInstance(DanWeiActivity.this).volleyStringPost(API_URL.GetDanWei, DanweiEntity.class, null, new RequestCallBack<DanweiEntity>() {
            @Override
            public void onSuccess(DanweiEntity result) {

                danWeiAdapter.setList(result.getData());
                return;
            }

            @Override
            public void onError(VolleyError errorInfo) {
                return;
            }

            @Override
            public void onFailure(String json) {
                return;
            }
        });
    }

    public void todeletDanwei(String title) {
        String shopId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("title", title);

        VolleyServiceUtil.getInstance(DanWeiActivity.this).volleyStringPost(API_URL.deletdanwei, ClszzFenleiEntity.class, params, new RequestCallBack<ClszzFenleiEntity>() {
            @Override
            public void onSuccess(ClszzFenleiEntity result) {

                // Unlike adding, the list reloads only on code 200, and this toast goes through
                // ToastUtils rather than ToastUtil.
                if (result.getCode() == 200) {
                    ToastUtils.s(DanWeiActivity.this, "删除成功");
                    getDanWeilist();
                }
                return;
            }

            @Override
            public void onError(VolleyError errorInfo) {
                return;
            }

            @Override
            public void onFailure(String json) {
                return;
            }
        });
    }
}
