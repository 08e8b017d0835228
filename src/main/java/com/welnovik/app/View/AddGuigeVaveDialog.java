/*
 * Dialog with one text field whose trimmed value goes to the subclass's onOkbt when ensure is
 * pressed. Input that is empty or only whitespace shows a toast and keeps the dialog open. Cancel
 * only dismisses.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welnovik.app.R;
import com.welnovik.app.utils.ToastUtil;

public abstract class AddGuigeVaveDialog extends BaseDialog {
    EditText shuxingzhiV;
    public AddGuigeVaveDialog(final Context context) {
        super(context);
    }


    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_guige_namevaue_dialog;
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


    public abstract void onOkbt(String shuxingzhi);

    @Override
    protected void onStart() {
        super.onStart();
        // This local lookup is final so the click listener below can read it.
        final EditText shuxingzhiV = findViewById(R.id.shuxingzhi);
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
                // Trimming before the test makes "   " count as empty, and the same trimmed text
                // is the value passed on.
                if(TextUtils.isEmpty(shuxingzhiV.getText().toString().trim())){
                 ToastUtil.showToast("属性值不能为空");
                 return;
                }
                onOkbt(shuxingzhiV.getText().toString().trim());
                dismiss();
            }
        });
    }
}
