package com.welnovik.app.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welnovik.app.R;

/**
 * Base of the layout-backed dialogs. onCreate sets the layout from getLayoutResId(), then
 * initVariable() and findView(); subclasses may look their views up from onStart on.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setCanceledOnTouchOutside(canceledOnTouchOutside());
        initVariable();
        findView();
    }

    protected abstract boolean canceledOnTouchOutside();

    protected abstract int getLayoutResId();

    protected abstract void findView();

    protected abstract void initVariable();
}
