/*
 * Dialog for entering two amounts, chongzhije and zensongje. The fields are either blank or
 * prefilled from an existing CZListBean.DataBean. On ensure, the raw field text goes to onOkbt
 * with the bean's id, or with an empty id when no bean was given, and the dialog closes. Nothing
 * is validated here, so any checks belong in onOkbt.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welnovik.app.Bean.CZListBean;
import com.welnovik.app.R;

public abstract class AddUpChongZhiDialog extends BaseDialog {

    public EditText chongzhijeV;
    public EditText zensongjeV;
    /**
     * Null means a new entry; otherwise it supplies the prefill values and the id.
     */
    CZListBean.DataBean obj;

    public AddUpChongZhiDialog(final Context context, CZListBean.DataBean obj) {
        super(context);
        this.obj = obj;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_up_chongzhi_dialog;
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


    public abstract void onOkbt(String ID, String chongzhije, String zenSongje);

    @Override
    protected void onStart() {
        super.onStart();

        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        chongzhijeV = findViewById(R.id.chongzhije);
        zensongjeV = findViewById(R.id.zensongje);
        if (obj != null) {
            // Prefilling calls toString on getMoney() and getGiftmoney(), so both must be non-null
            // whenever obj is given.
            chongzhijeV.setText(obj.getMoney().toString());
            zensongjeV.setText(obj.getGiftmoney().toString());
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj != null) {
                    // The field text is passed untrimmed, exactly as typed.
                    onOkbt(obj.getId(), chongzhijeV.getText().toString(), zensongjeV.getText().toString());
                } else {
                    onOkbt("", chongzhijeV.getText().toString(), zensongjeV.getText().toString());
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
