/*
 * Shows the about screen with its title and the app's installed version name. onCreate binds the
 * layout first, so inintView can then find the text view and fill it from the package manager.
 */
package com.welnovik.app.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnovik.app.R;

public class AboutWeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_we);
        ButterKnife.bind(AboutWeActivity.this);
        setTitle("关于我们");
        inintView();
    }

    private void inintView() {
        TextView versionNameText = findViewById(R.id.suijitext);
        PackageManager packageManager = getPackageManager();
        try {
//              获取当前的版本名
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0 );
            String versionName = packageInfo.versionName;
            // A versionName of 1.2.0 is shown as v1.2.0.
            versionNameText.setText("v"+versionName+"");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
