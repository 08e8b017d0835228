/*
 * Dialog that asks for a password before a confirmed action. Ensure passes the typed text to
 * onOkbt and closes, but only when the field is non-empty. An empty field shows a long toast and
 * leaves the dialog open.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welnovik.app.R;
import com.welnovik.app.utils.ToastUtil;

public abstract class DeletUserPswDialog extends BaseDialog {
    EditText pswvV;

    public DeletUserPswDialog(final Context context) {
        super(context);
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_user_psw_dialog;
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


    public abstract void onOkbt(String psw);

    @Override
    protected void onStart() {
        super.onStart();

        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        pswvV = findViewById(R.id.pswv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, unlike in the other input dialog, so input made only of
                // spaces passes this test and is handed on unchanged.
                if(TextUtils.isEmpty(pswvV.getText().toString())){
                    ToastUtil.showLongToast("请输入密码");
                    return;
                }
                onOkbt(pswvV.getText().toString());
                dismiss();
            }
        });
    }
}
