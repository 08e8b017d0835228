/*
 * Abstract result dialog whose subclasses supply onOkbt. The image view with id shauxinv triggers
 * onOkbt and leaves the dialog open, while the ensure button only dismisses. Listeners are wired
 * in onStart after the base start work has run.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnovik.app.R;

public abstract class PayResutDialog extends BaseDialog {
    public PayResutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button ok = findViewById(R.id.dialog_common_ensure);
        ImageView shauxin = findViewById(R.id.shauxinv);
        shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkbt();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
            }
        });
    }

    /**
     * Called on every tap of the image view; the dialog stays shown, so the subclass closes it if
     * needed.
     */
    public abstract void onOkbt();

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pay_result_dialog;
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
