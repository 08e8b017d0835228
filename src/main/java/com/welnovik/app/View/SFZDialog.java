/*
 * Abstract picker for the kind of identity document. Each of the five options calls onOkbt with a
 * constant type string and a readable label, then dismisses the dialog. The subclass receives both
 * values and decides what to do with them.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;

import com.welnovik.app.R;

public abstract class SFZDialog extends BaseDialog {
    public SFZDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.dalusfz).setOnClickListener(this);
        findViewById(R.id.xgsfz).setOnClickListener(this);
        findViewById(R.id.twsfz).setOnClickListener(this);
        findViewById(R.id.omsfz).setOnClickListener(this);
        findViewById(R.id.qtsfz).setOnClickListener(this);

    }



    /**
     * Only the five views registered in onStart get this listener; an id matching no case falls
     * through the switch with no callback and no dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dalusfz:
                onOkbt("IDENTIFICATION_TYPE_IDCARD","中国大陆居民-身份证");
                dismiss();
                break;
            case R.id.xgsfz:
                onOkbt("IDENTIFICATION_TYPE_HONGKONG_PASSPORT","中国香港居民-来往内地通行证");
                dismiss();
                break;
            case R.id.twsfz:
                onOkbt("IDENTIFICATION_TYPE_TAIWAN_PASSPORT","中国台湾居民-来往大陆通行证");
                dismiss();
                break;
            case R.id.omsfz:
                onOkbt("IDENTIFICATION_TYPE_MACAO_PASSPORT","中国澳门居民-来往内地通行证");
                dismiss();
                break;
            case R.id.qtsfz:
                onOkbt("IDENTIFICATION_TYPE_OVERSEA_PASSPORT","其他国家或地区居民-护照");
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
        return R.layout.sfz_dialog;
    }

    @Override
    protected void findView() {

    }

    /**
     * type is one of the five IDENTIFICATION_TYPE_ constants passed in onClick, and name is the
     * matching label; this call comes before dismiss.
     */
    public abstract void onOkbt(String type,String name);
    @Override
    protected void initVariable() {

    }

}
