/*
 * Abstract confirm dialog: cancel only dismisses, while OK runs onOkbt and then dismisses, so the
 * subclass action finishes before the dialog closes.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovik.app.R;

public abstract class RNameDialog extends BaseDialog {
    /**
     * Public so callers can set the text, but both views are found in onStart, so they stay null
     * until the dialog has started; each start fetches them again.
     */
    public TextView dialog_common_messageV,tptextV;
    public RNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        dialog_common_messageV = findViewById(R.id.dialog_common_message);
        tptextV = findViewById(R.id.tptext);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkbt();
                 dismiss();
            }
        });
    }

    /**
     * Runs before dismiss on every OK tap.
     */
    public abstract void onOkbt();

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rname_dialog;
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
