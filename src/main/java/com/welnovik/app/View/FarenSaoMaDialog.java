/*
 * Shows a title and a QR code built from the string given at construction, and closes only through
 * its cancel view, after which the ondismiss hook runs.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnovik.app.R;
import com.yzq.zxinglibrary.encode.CodeCreator;

//    法人验证 扫码
public class FarenSaoMaDialog extends BaseDialog {
    ImageView farenewmvV;
    String wxurl;
    String title ;
    TextView nametextV ;
    public FarenSaoMaDialog(Context context,String wxurl,String title) {
        super(context);
        this.wxurl = wxurl;
        this.title = title;
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.quxiaobt).setOnClickListener(this);
        farenewmvV = findViewById(R.id.farenewmv);
        nametextV = findViewById(R.id.nametext);
        nametextV.setText(title);
        // The code is rendered as a 450 x 450 bitmap on each onStart, and Glide loads that bitmap
        // into the image view.
        Glide.with(context).load(CodeCreator.createQRCode(wxurl, 450, 450, null)).into(farenewmvV);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.faren_saoma_dialog;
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

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.quxiaobt){
            dismiss();
            ondismiss();
        }
    }

    /**
     * Empty by default; a subclass overrides it to act after the cancel view has closed the
     * dialog.
     */
    public void ondismiss(){}
}
