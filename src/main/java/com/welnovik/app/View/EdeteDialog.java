/*
 * Shows a confirmation dialog with a message and a name, both fixed at construction, and hands the
 * confirm press to the subclass through onOkbt. Views are looked up and listeners are set in
 * onStart after super.onStart, so they are wired again each time the dialog starts.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovik.app.R;

public abstract class EdeteDialog extends BaseDialog {
    String text, name;
    public EdeteDialog(Context context, String text, String name) {
        super(context);
        this.text = text;
        this.name = name;
    }
    /**
     * Null until onStart first runs; after that a subclass can read or change the name text
     * through it.
     */
    public TextView namev;

    @Override
    protected void onStart() {
        super.onStart();
        TextView content = findViewById(R.id.dialog_common_message);
         namev = findViewById(R.id.namev);
        namev.setText(name);
        content.setText(text);

        Button cancel = findViewById(R.id.dialog_common_cancel);
        Button ok = findViewById(R.id.dialog_common_ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass callback runs before dismiss, so if it throws, the dialog stays
                // open.
                onOkbt();
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.edete_dialog;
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

    public abstract void onOkbt();

    @Override
    public void onClick(View view) {

    }
}
