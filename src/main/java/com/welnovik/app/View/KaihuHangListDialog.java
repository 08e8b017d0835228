/*
 * Lists the entries of the banks string-array resource and passes the tapped entry to the subclass
 * through onOkbt, then closes. It uses the same layout and adapter as HangyeListDialog, but its
 * data is local and is rebuilt from resources on every onStart.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.KaiHuhangAdapter;
import com.welnovik.app.R;

import java.util.ArrayList;

//     开户行
public abstract class KaihuHangListDialog extends BaseDialog {

    public KaihuHangListDialog(Context context) {
        super(context);
    }

    RecyclerView listv;

    @Override
    protected void onStart() {
        super.onStart();
        listv = findViewById(R.id.listv);
        listv.setLayoutManager(new LinearLayoutManager(context));
        KaiHuhangAdapter kaiHuhangAdapter = new KaiHuhangAdapter(context);
        listv.setAdapter(kaiHuhangAdapter);
        String[] banks = context.getResources().getStringArray(R.array.banks);
        ArrayList<String> listsrc = new ArrayList<>();
        // Copies the array into an ArrayList for the adapter's setList; an empty array just gives
        // an empty list.
        for (String bank : banks) listsrc.add(bank);
        kaiHuhangAdapter.setList(listsrc);

        kaiHuhangAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object data) {
                // The second argument is always this fixed label, the same one KaihuTypeDialog
                // sends for its duigong option, so any bank picked here carries that label.
                onOkbt((String) data, "对公银行账户");
                dismiss();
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

    public abstract void onOkbt(String data,String type);

    @Override
    public void onClick(View view) {

    }
}
