/*
 * Confirmation dialog with a fixed layout and no message parameter. Ensure runs onOkbt and then
 * dismisses, cancel only dismisses, and taps outside are ignored.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welnovik.app.R;

public abstract class DeletUserDialog extends BaseDialog {
    public DeletUserDialog(final Context context) {
        super(context);
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_user_dialog;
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


    public abstract void onOkbt();

    @Override
    protected void onStart() {
        super.onStart();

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
                // No input is read; pressing ensure is itself the confirmation.
                onOkbt();
                dismiss();
            }
        });
    }
}
