/*
 * Offers three choices: two report an int type to the subclass through onOkbt and close the
 * dialog, and the third only closes it without a callback.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnovik.app.R;

//    小微/企业选择dialog
public abstract class ISXiaoWeiDialog extends BaseDialog {
    public ISXiaoWeiDialog(Context context) {
        super(context);
    }

    TextView xiaoweiV;
    TextView qiyevV;
    TextView qixiaoV;

    @Override
    protected void onStart() {
        super.onStart();
        xiaoweiV = findViewById(R.id.xiaowei);
        qiyevV = findViewById(R.id.qiyev);
        qixiaoV = findViewById(R.id.qixiao);
        xiaoweiV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The xiaowei view maps to type 1 and the qiyev view to type 0; in both, onOkbt
                // runs before dismiss.
                onOkbt(1);
                dismiss();
            }
        });
        qiyevV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkbt(0);
                dismiss();
            }
        });

        qixiaoV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here skips onOkbt, so the subclass sees no choice at all.
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.isxiaowei_dialog;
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

    public abstract void onOkbt(int type);


    /**
     * Empty because each view gets its own listener in onStart instead of this shared one.
     */
    @Override
    public void onClick(View view) {

    }
}
