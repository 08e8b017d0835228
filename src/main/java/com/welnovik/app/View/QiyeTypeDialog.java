/*
 * Abstract picker offering three code types; each tap calls onOkbt with a number and the label to
 * display, then dismisses. The mapping is xydm to 1, zzjg to 2 and yyzzh to 3, so the numbers do
 * not follow the order in which the listeners are registered.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;

import com.welnovik.app.R;

public abstract class QiyeTypeDialog extends BaseDialog {
    public QiyeTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.xydm).setOnClickListener(this);
        findViewById(R.id.zzjg).setOnClickListener(this);
        findViewById(R.id.yyzzh).setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zzjg:
                onOkbt(2,"组织机构代码(9位)");
                dismiss();
                break;
            case R.id.xydm:
                onOkbt(1,"统一社会信用代码(18位)");
                dismiss();
                break;
            case R.id.yyzzh:
                onOkbt(3,"营业执照注册号(15位)");
                dismiss();
                break;
        }
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.qiye_type_dialog;
    }

    @Override
    protected void findView() {

    }

    /**
     * type is 1, 2 or 3 as set in onClick, and name is the matching label with its digit count.
     */
    public abstract void onOkbt(int type,String name);
    @Override
    protected void initVariable() {

    }

}
