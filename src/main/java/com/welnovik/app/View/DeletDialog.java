/*
 * Confirmation dialog that shows the text given to the constructor. Ensure calls the subclass's
 * onOkbt and then dismisses, cancel only dismisses, and a tap outside does not close it.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovik.app.R;

public abstract class DeletDialog extends BaseDialog {
    String text;

    public DeletDialog(final Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.delet_dialog;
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
        TextView tv = findViewById(R.id.dialog_common_message);
        // The message is set again from the stored text on every onStart.
        tv.setText(text);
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
                // onOkbt runs while the dialog is still showing; dismiss follows only after it
                // returns.
                onOkbt();
                dismiss();
            }
        });
    }
}
