/*
 * Lists and edits the shop's entries, each carrying a money and a giftmoney amount, on the
 * official-account configuration screen. getCZList loads them by shopId into CHongZhiListAdapter.
 * Tapping a row or the add button opens AddUpChongZhiDialog, and its onOkbt override sends the
 * values through addUpChongZHi. Successful saves and deletes reload the whole list from the
 * server, and non-200 codes show the server's message as a toast.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.CHongZhiListAdapter;
import com.welnovik.app.Bean.CZListBean;
import com.welnovik.app.Bean.GongzonghaoBean;
import com.welnovik.app.R;
import com.welnovik.app.View.AddUpChongZhiDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;

public class GongZonghaoActivity extends BaseActivity {


    RecyclerView listvV;
    CHongZhiListAdapter cHongZhiListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gongzonghao_activity);
        setTitle("微信公众号配置");

        // The adapter is created in inintView, so it must run before getCZList, whose callback
        // writes into the adapter.
        inintView();
        getCZList();
    }

    /**
     * Fetches every entry for the shop with a GET keyed by shopId.
     */
    private void getCZList() {
        String userId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        VolleyServiceUtil.getInstance(this).volleyStringGet(
                API_URL.getChongzhiCZList, CZListBean.class, params,
                new RequestCallBack<CZListBean>() {
                    @Override
                    public void onSuccess(CZListBean result) {
                        if (200 == result.getCode()) {
                            // clearItems runs before setList so rows from an earlier load are
                            // dropped before this response's data is shown.
                            cHongZhiListAdapter.clearItems();
                            cHongZhiListAdapter.setList(result.getData());

                        } else {

                            // Any other code leaves the current rows in place and shows the
                            // server's message.
                            ToastUtils.s(GongZonghaoActivity.this, result.getMessage());

                        }


                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String json) {

                    }
                });
    }

    /**
     * Saves one entry. dbId, money and giftmoney are passed through as Strings, exactly as the
     * dialog returned them, and dbId is "" when the dialog had none.
     */
    private void addUpChongZHi(String dbId, String money, String giftmoney) {
        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        params.put("dbId", dbId);
        params.put("money", money);
        params.put("giftmoney", giftmoney);
        VolleyServiceUtil.getInstance(this).volleyStringPost(
                API_URL.AddUpChongzhiList, GongzonghaoBean.class, params,
                new RequestCallBack<GongzonghaoBean>() {
                    @Override
                    public void onSuccess(GongzonghaoBean result) {
                        if (200 == result.getCode()) {

                            // Success shows no toast; the reloaded list is the confirmation.
                            getCZList();

                        } else {
                            ToastUtils.s(GongZonghaoActivity.this, result.getMessage());

                        }


                    }

                    @Override
                    public void onFailure_entity(GongzonghaoBean result) {

                        if (result.getCode() == 500) {
                            result.getData().getAppid_gzh();


                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String json) {

                    }
                });
    }

    /**
     * Deletes the entry with the given dbId. Code 200 shows a toast and reloads the list, and any
     * other code shows the server's message.
     */
    public void deletChongZHi(String dbId) {
        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        params.put("dbId", dbId);

        VolleyServiceUtil.getInstance(this).volleyStringPost(
                API_URL.deleteCZbyId, GongzonghaoBean.class, params,
                new RequestCallBack<GongzonghaoBean>() {
                    @Override
                    public void onSuccess(GongzonghaoBean result) {
                        if (200 == result.getCode()) {

                            ToastUtil.showLongToast("删除成功");


                            getCZList();
                        } else {

                            ToastUtils.s(GongZonghaoActivity.this, result.getMessage());

                        }


                    }

                    @Override
                    public void onFailure_entity(GongzonghaoBean result) {

                        if (result.getCode() == 500) {
                            result.getData().getAppid_gzh();


                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String json) {

                    }
                });
    }


    /**
     * Holds the most recently opened dialog; each tap on a row or the add button builds a new one
     * and replaces it.
     */
    AddUpChongZhiDialog addUpChongZhiDialog;

    private void inintView() {
        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        cHongZhiListAdapter = new CHongZhiListAdapter(this);
        listvV.setAdapter(cHongZhiListAdapter);
        // A row tap opens the dialog with that row's DataBean, so the dialog works on the existing
        // entry.
        cHongZhiListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                CZListBean.DataBean bean = (CZListBean.DataBean) object;
                addUpChongZhiDialog = new AddUpChongZhiDialog(GongZonghaoActivity.this, bean
                ) {
                    @Override
                    public void onOkbt(String dbId, String money, String giftmoney) {
                        // A null or empty dbId is sent as "", so this path never puts null into
                        // the params map; for example, a dbId of null goes out as "".
                        if (TextUtils.isEmpty(dbId)) {
                            addUpChongZHi("", money, giftmoney);

                        } else {
                            addUpChongZHi(dbId, money, giftmoney);
                        }
                    }
                };
                addUpChongZhiDialog.show();
            }
        });


        findViewById(R.id.addbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The add button opens the same dialog with a null bean, so it starts without an
                // existing entry.
                addUpChongZhiDialog = new AddUpChongZhiDialog(GongZonghaoActivity.this, null) {
                    @Override
                    public void onOkbt(String dbId, String money, String giftmoney) {
                        if (dbId == null) {
                            addUpChongZHi(dbId, money, giftmoney);

                        } else {

                            addUpChongZHi("", money, giftmoney);
                        }
                    }
                };
                addUpChongZhiDialog.show();

            }
        });


    }
}
