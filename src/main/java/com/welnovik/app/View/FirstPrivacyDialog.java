/*
 * Presents a blocking consent dialog that the caller opens with show() after construction.
 * Declining closes it and finishes the Activity passed as context. Agreeing closes it and reports
 * true through ResultOnclick.onclick. The two link views each hand their own API_URL constant to
 * onclickurl and leave the dialog open, so the user can come back and decide.
 */
package com.welnovik.app.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;

//隐私
public class FirstPrivacyDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog dialog;
    private ResultOnclick resultOnclick;

    public FirstPrivacyDialog(Context context, ResultOnclick resultOnclick) {
        mContext = context;
        this.resultOnclick = resultOnclick;
        initView();
    }

    //初始化
    private void initView() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.MyDialog);
            dialog.setContentView(R.layout.first_privacy_dialog);
            // Not cancelable, so the back key cannot close it; only the two buttons or dismiss()
            // do.
            dialog.setCancelable(false);
        }
        TextView noBtn = dialog.findViewById(R.id.nonobt);
        TextView okBtn = dialog.findViewById(R.id.okbt);
        TextView privacyText = dialog.findViewById(R.id.ysxytextyh);
        TextView yonghuxieyi = dialog.findViewById(R.id.yonghuxieyi);

        yonghuxieyi.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nonobt:
                dialog.dismiss();
                ((Activity)mContext).finish();
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;
            case R.id.ysxytextyh:
                resultOnclick.onclickurl(API_URL.AppPrivacyxiey);
                break;
            case R.id.yonghuxieyi:
                resultOnclick.onclickurl(API_URL.AppPrivacy);
                break;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ResultOnclick {
        /**
         * The shown code only ever passes true, because declining ends the Activity instead of
         * calling back.
         */
        void onclick(boolean agreed);

        void onclickurl(String url);
    }
}
