/*
 * Stand-in for yzq zxing-library's com.yzq.zxinglibrary.android.CaptureActivity (not served by any
 * registry). The real one is a camera scanner; a camera is a device, so this screen (built in code)
 * lets the pay code be typed or pasted instead. Its callers (ShopingCatActivity, OderInfoActivity,
 * ShouKuangActivity) start it for a result and read the String extra "codedContent" on RESULT_OK;
 * leaving with Back returns RESULT_CANCELED.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CaptureActivity extends Activity {

    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");

        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView hint = new TextView(this);
        hint.setText("请输入付款码");
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mCodeEdit = new EditText(this);
        mCodeEdit.setSingleLine(true);
        mCodeEdit.setHint("付款码");
        mCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editLp.topMargin = dp(8);
        root.addView(mCodeEdit, editLp);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        LinearLayout.LayoutParams okLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        okLp.topMargin = dp(16);
        root.addView(ok, okLp);

        setContentView(root);
    }

    /** Returns the typed code as "codedContent"; an empty field keeps the screen open. */
    private void submit() {
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入付款码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("codedContent", code);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
