/*
 * Screen for setting up two cloud printer slots for the current shop. On create it binds the
 * views, wires the two save buttons, then loads both slots' saved settings from the server into
 * the fields. Each slot has its own number, key and print-count field and its own save button. The
 * first slot posts to setDYJ and the second to setDYJ2, using the same checks and parameter names.
 * Every request takes the shop id from SpCache.getUserId(), and error and failure callbacks do
 * nothing, so the user only sees toasts for input problems and success.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.DaYinjiBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;

public class DaYinJIActivity extends BaseActivity {
    /**
     * Views ending in 2 belong to the second printer slot and the others to the first; all stay
     * null until inintView assigns them from onCreate.
     */
    TextView baocunbtV;
    TextView baocunbtV2;
    TextView sfz_typeV;
    TextView sfz_typeV2;
    EditText dayintimeV;
    EditText dayintimeV2;
    EditText dyj_numberV;
    EditText dyj_numberV2;
    EditText dyj_number_keyV;
    EditText dyj_number_keyV2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dayinji_activity);
        ButterKnife.bind(this);
        setTitle("云打印机配置");
        // inintView must run before getdayinji, because the load callback writes into the fields
        // that inintView looks up.
        inintView();
        getdayinji();
    }

    private void inintView() {
        sfz_typeV = findViewById(R.id.sfz_type);
        sfz_typeV2 = findViewById(R.id.sfz_type2);
        baocunbtV = findViewById(R.id.baocunbt);
        baocunbtV2 = findViewById(R.id.baocunbt2);
        dyj_numberV = findViewById(R.id.dyj_number);
        dyj_numberV2 = findViewById(R.id.dyj_number2);
        dyj_number_keyV = findViewById(R.id.dyj_number_key);
        dyj_number_keyV2 = findViewById(R.id.dyj_number_key2);
        dayintimeV = findViewById(R.id.dayintime);
        dayintimeV2 = findViewById(R.id.dayintime2);


        // The type field only shows a toast saying no other printer type is supported yet; tapping
        // it never changes the type that is sent.
        sfz_typeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("暂只支持商鹏,更多支持请联系客服");
            }
        });

        baocunbtV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdayinji();
            }
        });
        baocunbtV2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setdayinji2();
            }
        });
    }

    /**
     * Checks the first slot's number, then key, then print count, stopping at the first problem
     * with a toast, and posts only when all three pass.
     */
    public void setdayinji() {

        if (TextUtils.isEmpty(dyj_numberV.getText().toString())) {
            ToastUtil.showToast("请输入打印机编号");
            return;
        }
        if (TextUtils.isEmpty(dyj_number_keyV.getText().toString())) {
            ToastUtil.showToast("请输入打印机key");
            return;
        }
        if (TextUtils.isEmpty(dayintimeV.getText().toString())) {
            ToastUtil.showToast("请输入打印次数");
            return;
        } else {
            try {
                // The count must parse as a whole number from 1 to 5 inclusive: "3" passes, "0"
                // and "6" get range toasts, and "2.5" or "abc" throw and reach the catch. Parsing
                // uses the untrimmed text, so " 3" is rejected here even though the sent value is
                // trimmed.
                int dayintime = Integer.parseInt(dayintimeV.getText().toString());
                if (dayintime < 1) {
                    ToastUtil.showToast("最大打印次数最小为1");
                    return;
                } else if (dayintime > 5) {
                    ToastUtil.showToast("最大打印次数是5次");
                    return;
                }
            } catch (Exception e) {
                ToastUtil.showToast("打印次数不是数字");
                return;
            }
        }
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // Type is always sent as "1", the only value getdayinji turns into a label.
        params.put("dyj_type", "1");
        params.put("dyj_times", dayintimeV.getText().toString().trim());
        params.put("dyj_ns", dyj_numberV.getText().toString());
        params.put("dyj_ns_key", dyj_number_keyV.getText().toString());

        // The success toast appears for any response that parses into DaYinjiBean; nothing in the
        // result is checked.
        VolleyServiceUtil.getInstance(DaYinJIActivity.this).volleyStringPost(API_URL.setDYJ, DaYinjiBean.class, params, new RequestCallBack<DaYinjiBean>() {
            @Override
            public void onSuccess(DaYinjiBean result) {
                ToastUtil.showToast("添加成功");

                return;
            }

            @Override
            public void onError(VolleyError errorInfo) {
                return;
            }

            @Override
            public void onFailure(String json) {
                return;
            }
        });


    }

    /**
     * Mirror of setdayinji for the second slot's fields, posting to setDYJ2; a change to the
     * checks or parameters must be made in both methods.
     */
    public void setdayinji2() {

        if (TextUtils.isEmpty(dyj_numberV2.getText().toString())) {
            ToastUtil.showToast("请输入打印机编号");
            return;
        }
        if (TextUtils.isEmpty(dyj_number_keyV2.getText().toString())) {
            ToastUtil.showToast("请输入打印机key");
            return;
        }
        if (TextUtils.isEmpty(dayintimeV2.getText().toString())) {
            ToastUtil.showToast("请输入打印次数");
            return;
        } else {
            try {
                int dayintime = Integer.parseInt(dayintimeV2.getText().toString());
                if (dayintime < 1) {
                    ToastUtil.showToast("最大打印次数最小为1");
                    return;
                } else if (dayintime > 5) {
                    ToastUtil.showToast("最大打印次数是5次");
                    return;
                }
            } catch (Exception e) {
                ToastUtil.showToast("打印次数不是数字");
                return;
            }
        }
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("dyj_type", "1");
        params.put("dyj_times", dayintimeV2.getText().toString().trim());
        params.put("dyj_ns", dyj_numberV2.getText().toString());
        params.put("dyj_ns_key", dyj_number_keyV2.getText().toString());

        VolleyServiceUtil.getInstance(DaYinJIActivity.this).volleyStringPost(API_URL.setDYJ2, DaYinjiBean.class, params, new RequestCallBack<DaYinjiBean>() {
            @Override
            public void onSuccess(DaYinjiBean result) {
                ToastUtil.showToast("添加成功");

                return;
            }

            @Override
            public void onError(VolleyError errorInfo) {
                return;
            }

            @Override
            public void onFailure(String json) {
                return;
            }
        });


    }

    /**
     * Fetches both slots with one GET keyed by shop id and fills all six fields from the same data
     * object.
     */
    public void getdayinji() {
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);

        VolleyServiceUtil.getInstance(DaYinJIActivity.this).volleyStringGet(API_URL.getDYJ, DaYinjiBean.class, params, new RequestCallBack<DaYinjiBean>() {
            @Override
            public void onSuccess(DaYinjiBean result) {

                // The type labels are set only when the stored type is "1"; for any other value
                // they keep whatever text the layout gave them.
                if ("1".equals(result.getData().getDyj_type())) {
                    sfz_typeV.setText("商鹏");
                    sfz_typeV2.setText("商鹏");
                }
                // Slot one reads the plain getters and slot two the getters ending in 2.
                dyj_numberV.setText(result.getData().getDyj_ns());
                dyj_numberV2.setText(result.getData().getDyj_ns2());
                dyj_number_keyV.setText(result.getData().getDyj_ns_key());
                dyj_number_keyV2.setText(result.getData().getDyj_ns_key2());
                dayintimeV.setText(result.getData().getDyj_times());
                dayintimeV2.setText(result.getData().getDyj_times2());

            }

            @Override
            public void onError(VolleyError errorInfo) {
                return;
            }

            @Override
            public void onFailure(String json) {
                return;
            }
        });
    }


}
