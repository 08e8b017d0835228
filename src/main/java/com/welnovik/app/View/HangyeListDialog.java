/*
 * Lists values fetched from the server and returns the tapped one to the subclass through
 * onOkbt(String), then closes. Each onStart makes a new adapter and sends a new Volley GET. The
 * list is therefore reloaded every time the dialog starts and stays empty until the response
 * arrives.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.KaiHuhangAdapter;
import com.welnovik.app.Bean.HangyeBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;

public abstract class HangyeListDialog extends BaseDialog {
    public HangyeListDialog(Context context) {
        super(context);
    }

    RecyclerView listv;
    ArrayList<String> listsrc = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        listv = findViewById(R.id.listv);
        listv.setLayoutManager(new LinearLayoutManager(context));
        KaiHuhangAdapter kaiHuhangAdapter = new KaiHuhangAdapter(context);
        listv.setAdapter(kaiHuhangAdapter);

        kaiHuhangAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                // The cast assumes the adapter's items are Strings; onOkbt runs before dismiss.
                onOkbt((String) data);
                dismiss();
            }
        });
        // 获取行业列表
        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.getHangye, HangyeBean.class, null,
                new RequestCallBack<HangyeBean>() {
                    @Override
                    public void onSuccess( HangyeBean result) {
                        // Only code 200 fills the list; any other code shows the server's message
                        // as a toast and leaves the list empty.
                        if (result.getCode() == 200) {
                            kaiHuhangAdapter.setList(result.getData());
                        } else {
                            ToastUtils.s(context, result.getMessage());
                        }
                    }

                    // Transport failures and error responses are ignored, so the dialog simply
                    // shows an empty list with no message.
                    @Override
                    public void onFailure(String errorInfo) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kaihu_hang_dialog;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void initVariable() {

    }

    public abstract void onOkbt(String data);

    @Override
    public void onClick(View view) {

    }
}
