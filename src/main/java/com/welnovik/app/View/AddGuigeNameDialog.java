/*
 * Dialog that shows the entries of the shuxing string array in a three-column grid and lets the
 * user pick one. onStart builds a ClazzIfyBean.DataBean for each entry, and the item listener
 * keeps a single selection in obj. The ensure button hands obj to the subclass's onOkbt, then
 * dismisses. Subclasses supply only onOkbt, and a tap outside does not cancel the dialog.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.ShuxingNameAdapter;
import com.welnovik.app.Bean.ClazzIfyBean;
import com.welnovik.app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AddGuigeNameDialog extends BaseDialog {
    /**
     * The picked item. It stays null until an item is tapped, so onOkbt receives null if ensure is
     * pressed first.
     */
    ClazzIfyBean.DataBean obj;

    public AddGuigeNameDialog(final Context context) {
        super(context);
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_guige_name_dialog;
    }

    @Override
    protected void findView() {
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initVariable() {
    }


    public abstract void onOkbt(ClazzIfyBean.DataBean obj);

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart rebuilds the adapter and its beans from the array, so click flags set on
        // earlier beans do not carry over.
        RecyclerView guigenamelist = findViewById(R.id.guigenamelist);
        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkbt(obj);
                dismiss();
            }
        });
        guigenamelist.setLayoutManager(new GridLayoutManager(context, 3));
        final ShuxingNameAdapter adapter = new ShuxingNameAdapter(context);
        guigenamelist.setAdapter(adapter);
        String[] shuxing = context.getResources().getStringArray(R.array.shuxing);
        List<ClazzIfyBean.DataBean> ldata = new ArrayList<>();
        for (String s : shuxing) {
            // Only classifyname is filled; every other field keeps its default.
            ClazzIfyBean.DataBean bean = new ClazzIfyBean.DataBean();
            bean.setClassifyname(s);
            ldata.add(bean);
        }
        adapter.setList(ldata);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int position, Object object) {
                // Single selection: every flag is cleared, then only the tapped item is marked.
                // position is used as the index into the adapter list.
                List<ClazzIfyBean.DataBean> data = adapter.getDataList();
                for (ClazzIfyBean.DataBean d : data) {
                    d.setClick(false);
                }
                obj = data.get(position);
                obj.setClick(true);
                // A full refresh redraws both the previously marked item and the newly marked one.
                adapter.notifyDataSetChanged();
            }
        });


    }
}
