package com.welnovik.app.Activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnovik.app.R;
import com.welnovik.app.View.LoadingDialog;

/**
 * Base of every screen: fills the shared title bar, sets system-UI flags for the full-screen
 * pages and shows one blocking loading dialog. Subclasses bind their own views.
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    /**
     * Puts the title into the shared title bar and makes its back arrow close the screen. Must be
     * called after setContentView; layouts without the bar are left alone.
     */
    public void setTitle(String title) {
        TextView titleV = findViewById(R.id.title_bar_common_title_tv);
        if (titleV != null) {
            titleV.setText(title);
        }
        View backV = findViewById(R.id.title_bar_left_iv);
        if (backV != null) {
            backV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Applies View.SYSTEM_UI_FLAG_* flags to the window (e.g. 0x100 = LAYOUT_STABLE) with a
     * transparent status bar. Called before setContentView; it touches no content view.
     */
    public void setactionBarb(int flags) {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shows the loading dialog unless it already shows or the screen is closing.
     */
    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog. A no-op when nothing shows, also after the screen is finished.
     */
    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not leak with the activity.
        cancelLoading();
        super.onDestroy();
    }
}
