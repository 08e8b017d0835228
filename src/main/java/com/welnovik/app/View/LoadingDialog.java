/*
 * Displays a loading indicator from the dia_loading layout, answers false to the outside-touch
 * hook and ignores clicks, so whoever shows it must also dismiss it.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import com.welnovik.app.R;

public class LoadingDialog extends BaseDialog {

  public LoadingDialog(Context context) {
    super(context);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The tint is reapplied on every start; setProgressTintList needs API level 21 or higher.
    ProgressBar loadingImageView = findViewById(R.id.loadingImageView);
    loadingImageView.setProgressTintList(ColorStateList.valueOf(Color.RED));
  }

  @Override
  protected boolean canceledOnTouchOutside() {
    return false;
  }

  @Override
  protected void initVariable() {

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dia_loading;
  }

  @Override
  protected void findView() {

  }

  @Override
  public void onClick(View v) {

  }
}
