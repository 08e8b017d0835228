/*
 * Shows a centered confirmation dialog as soon as it is constructed. The cancel view only closes
 * it, while the confirm view runs the handler and then closes it. Back and outside taps are
 * disabled, so these two views are the only way out.
 */
package com.welnovik.app.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.welnovik.app.R;

public class NotificationSetingDialog implements View.OnClickListener {
	
	private ResultHandler handler;
	private Dialog dialog;
	Context context;
	
	public interface ResultHandler {
		
		public void handle();
	}
	
	public NotificationSetingDialog(Context context, ResultHandler handler) {
		this.context = context;
		this.handler = handler;
		initDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiaobt:
			dialog.dismiss();
			break;
		case R.id.tv_ok:
			// The handler runs before the dialog closes.
			handler.handle();
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	private void initDialog() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.notifi_seting_dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.dialogWindowAnim);
		}
		// Showing happens here, inside the constructor's call path, so creating the object is
		// enough to display it.
		dialog.show();
		// Listeners are attached after setContentView, because the views are looked up in the
		// dialog's inflated content.
		initView();
	}
	
	private void initView() {
		dialog.findViewById(R.id.quxiaobt).setOnClickListener(this);
		dialog.findViewById(R.id.tv_ok).setOnClickListener(this);
	}
}
