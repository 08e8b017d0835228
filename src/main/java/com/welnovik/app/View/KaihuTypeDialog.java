/*
 * Offers two account choices; tapping either one sends a fixed code and a display label to the
 * subclass through onOkbt and then closes the dialog.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;

import com.welnovik.app.R;

//     开户账户类型
public abstract class KaihuTypeDialog extends BaseDialog {
    public KaihuTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The class itself is the listener, so both views route to onClick below.
        findViewById(R.id.geren).setOnClickListener(this);
        findViewById(R.id.duigong).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kaihu_type_dialog;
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


    public abstract void onOkbt(String data, String type);

    @Override
    public void onClick(View view) {
        // Each case pairs an upper-case code with the text shown to the user; views other than
        // these two fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.geren:
                onOkbt("BANK_ACCOUNT_TYPE_PERSONAL", "经营者个人银行卡");
                dismiss();
                break;
            case R.id.duigong:
                onOkbt("BANK_ACCOUNT_TYPE_CORPORATE", "对公银行账户");
                dismiss();
                break;
        }
    }
}
