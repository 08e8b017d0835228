/*
 * Shows a list of entries fetched for the id saved in SpCache, with a placeholder view when
 * nothing comes back. Pull-to-refresh reloads the list. The title bar icon opens a text dialog,
 * and its input is posted to create a new entry, after which the dialog closes and the list
 * reloads. The youji button opens NewWebActivity on a page keyed by the same user id. initView
 * sets the adapter and placeholder fields, and the request callbacks then use them.
 */
package com.welnovik.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.ErweimaAdapter;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErWeiFragment extends BaseFragment implements View.OnClickListener {

    ErweimaAdapter erweimaAdapter;
    View nonovV;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.erweima_fragment, null);
        initView(view);
        // Runs after initView because the success callback writes to erweimaAdapter and nonovV,
        // which initView assigns.
        getErweimas();
        return view;
    }

    private void initView(View view) {
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getErweimas();
                // The spinner closes 100 ms after the pull whether or not the request has
                // finished.
                refreshlayout.finishRefresh(100);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // No paging request is made; load-more only closes its indicator after 100 ms.
                refreshlayout.finishLoadmore(100);
            }
        });

        nonovV = view.findViewById(R.id.nonov);
        RecyclerView recyclerView = view.findViewById(R.id.erweima_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(erweimaAdapter = new ErweimaAdapter(getActivity()));
        erweimaAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int position, Object o) {
                // Tapping an item only shows its position as a toast.
                ToastUtil.showToast(position + "");
            }
        });
        view.findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
        view.findViewById(R.id.youji).setOnClickListener(this);
    }

    MyDialog myDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_iv:
                // The dialog is built on the first title bar tap and then reused, so later taps
                // show the same dialog with the same listener.
                if (myDialog == null) {
                    myDialog = new MyDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Casts the clicked view to EditText, so MyDialog must hand its input
                            // field to this listener; any other view type throws
                            // ClassCastException.
                            creatErweima(((EditText) v).getText().toString());
                        }
                    }, "输入餐桌号", "输入餐桌号");
                }
                // Set before every show, so the field takes plain text each time it opens.
                myDialog.content.setInputType(InputType.TYPE_CLASS_TEXT);
                myDialog.show();
                break;
            case R.id.youji:
                Intent intent=new Intent(getActivity(),NewWebActivity.class);
                intent.putExtra("url",API_URL.H5PayURLYouji+"?userId="+ SpCache.getUserId());
                startActivity(intent);
                break;
        }
    }

    void getErweimas() {
        // The user id saved in SpCache is sent as shopId.
        String shopId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        VolleyServiceUtil.getInstance(getActivity()).volleyStringGet(API_URL.Getcanzhuohao, ErWeiMaBean.class, map, new RequestCallBack<ErWeiMaBean>() {
            // Errors and failures are dropped, so the list and placeholder stay as they were.
            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String jsonInfo) {

            }

            @Override
            public void onSuccess(ErWeiMaBean results) {
                List<ErWeiMaBean.DataBean> data = results.getData();
                // Replaces the adapter list only when at least one entry comes back; on a null or
                // empty result the placeholder shows and the adapter keeps its last list.
                if (data != null && data.size() > 0) {
                    erweimaAdapter.setList(data);
                    nonovV.setVisibility(View.GONE);
                } else {
                    nonovV.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    void creatErweima(String canzuohao) {
        Map<String, String> map = new HashMap<>();
        map.put("canzuohao", canzuohao);
        // The response is parsed as LoginBean, but only reaching onSuccess matters; its contents
        // are not read.
        VolleyServiceUtil.getInstance(getActivity()).volleyStringPost(API_URL.CreatErweima, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String jsonInfo) {

            }

            @Override
            public void onSuccess(LoginBean results) {
                ToastUtil.showToast("添加成功");
                // myDialog is non-null here because this method is called only from that dialog's
                // listener; a failed request leaves the dialog open.
                myDialog.dismiss();
                getErweimas();
            }
        });
    }
}
