/*
 * Shows the add_erweima_activity layout and gives its title-bar right icon a click listener that
 * does nothing, so taps there have no effect.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.view.View;

import com.welnovik.app.R;

public class Add_ErWeiMaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_erweima_activity);
        for (int i = 0; i < 22; i++) {
            findViewById(R.id.title_bar_right_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

}
