/*
 * Two-level picker of hangye categories loaded from API_URL.alipayhangye. gethangyelist fills
 * list1 with the top level and list2 with the children of the first entry. Tapping a list1 item
 * marks it, unmarks the previous pick and shows its children in list2. Tapping a list2 item ends
 * the dialog and calls onOkbt with a name joined by "/" and an id joined by "_", taken from the
 * selected parent and the tapped child.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.AliPayHangyeListAdapter;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Bean.AliPayhangye;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;

public abstract class AlipayDialog extends BaseDialog {
    public EditText alipaytext;
    AliPayHangyeListAdapter hangyeListAdapter1;
    AliPayHangyeListAdapter hangyeListAdapter2;
    RecyclerView list1, list2;
    /**
     * The parent whose children list2 currently shows. The load callback and list1 taps set it,
     * and the list2 listener reads it to build the result.
     */
    AliPayhangye.DataBean selectedHangye;

    public AlipayDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.alipay_dialog;
    }

    @Override
    protected void findView() {

    }

    public abstract void onOkbt(String hangyename, String hangyeid);

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView cancel = findViewById(R.id.dialog_common_cancel);
        list1 = findViewById(R.id.list1);
        list2 = findViewById(R.id.list2);
        // Adapters are created anew in each onStart, and the request at the end is issued again
        // each time the dialog starts.
        list1.setLayoutManager(new LinearLayoutManager(context));
        list2.setLayoutManager(new LinearLayoutManager(context));
        hangyeListAdapter1 = new AliPayHangyeListAdapter(context);
        hangyeListAdapter2 = new AliPayHangyeListAdapter(context);
        list1.setAdapter(hangyeListAdapter1);
        list2.setAdapter(hangyeListAdapter2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        hangyeListAdapter1.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                AliPayhangye.DataBean hangyeBean = (AliPayhangye.DataBean) object;
                // The new item is marked before the old one is unmarked. The identity check stops
                // a re-tapped item from being unmarked, since old and new are then the same
                // object.
                hangyeBean.isclick = true;
                if (selectedHangye != null && selectedHangye != hangyeBean) {
                    selectedHangye.isclick = false;
                }
                hangyeListAdapter1.notifyDataSetChanged();
                selectedHangye = hangyeBean;
                // list2 is cleared first so that it shows the new parent's children in place of
                // the previous ones.
                hangyeListAdapter2.clearItems();
                hangyeListAdapter2.setList(selectedHangye.getList());
            }
        });


        hangyeListAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                AliPayhangye.DataBean bean = (AliPayhangye.DataBean) object;
                // Example: a parent named A with id 3 and a child named B with id 7 yield "A/B"
                // and "3_7".
                onOkbt(selectedHangye.getName() + "/" + bean.getName(), selectedHangye.getId() + "_" + bean.getId());
                dismiss();
            }
        });
        gethangyelist();

    }

    private void gethangyelist() {
        SpCache.getUserId();
        // The response is parsed into AliPayhangye. Only code 200 updates the lists; onFailure and
        // onError do nothing, so the lists stay empty on failure.
        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.alipayhangye, AliPayhangye.class, null, new RequestCallBack<AliPayhangye>() {
            @Override
            public void onSuccess(AliPayhangye result) {
                if (result.getCode() == 200) {
                    hangyeListAdapter1.clearItems();
                    hangyeListAdapter2.clearItems();
                    // The first entry becomes the default parent. Its isclick flag is not set
                    // here, only its children are shown.
                    selectedHangye = result.getData().get(0);
                    hangyeListAdapter1.setList(result.getData());
                    hangyeListAdapter2.setList(result.getData().get(0).getList());
                }


            }


            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }
}
