/*
 * Abstract message dialog built from vip_open_dialog: cancel dismisses it and finishes the hosting
 * activity, and OK calls onOkbt without closing it. The cancelable flag from the constructor is
 * applied again on every start.
 */
package com.welnovik.app.View;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovik.app.R;

public abstract class VIPOpenDialog extends BaseDialog {

    boolean cancelable;
    /**
     * Assigned in onStart, so it is null before the dialog first starts; callers can set the
     * message text through it after that.
     */
    public TextView dialog_common_messageV;

    public VIPOpenDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        dialog_common_messageV = findViewById(R.id.dialog_common_message);
        // cancelable decides whether the back key can close the dialog.
        setCancelable(cancelable);
        // The cast requires context to be an Activity; otherwise cancel throws ClassCastException
        // once the dialog has been dismissed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                ((Activity)context).finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkbt();
            }
        });
    }

    /**
     * Runs on each OK tap with the dialog still showing; closing it is up to the subclass.
     */
    public abstract void onOkbt();

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vip_open_dialog;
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

}
