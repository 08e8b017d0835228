/*
 * Shop settings screen: it shows and saves the shop name, youfei, zuidije and okTime values, and
 * links to the category, unit, printer and official-account screens. On create it wires every row
 * and button, looks up the editable fields, then loads the current values with getdianpuInfo. Each
 * save posts one field's value with the shop id from SpCache. Only the okTime save reloads the
 * screen afterwards; the others leave the typed text in place. okTime is stored as one string
 * joined by "-", which getdianpuInfo splits again for display. Error and failure callbacks are
 * empty throughout.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.DianPuInfo;
import com.welnovik.app.Bean.SrcDateBean;
import com.welnovik.app.R;
import com.welnovik.app.View.OkTimeSetingDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;

public class DianPuSetActivity extends BaseActivity {
    /**
     * Shows the loaded okTime; it changes through the time dialog, not by typing.
     */
    TextView oktimeV;

    EditText shipnameV;
    EditText zuidizhifuV;
    EditText youfeiV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianpu_set_activity);

        setTitle("店铺设置");

        // Each navigation row just starts another activity and expects no result back.
        findViewById(R.id.fenleigl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianPuSetActivity.this, FenLeiActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.danweigl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianPuSetActivity.this, DanWeiActivity.class);
                startActivity(intent);
            }
        });

        // Each save button posts only its own field, so changing three values takes three taps.
        findViewById(R.id.namebc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setgetMerchantName();
            }
        });
        findViewById(R.id.youfeibt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setYouFei();
            }
        });
        findViewById(R.id.zuidije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setzuiDiJE();
            }
        });

        findViewById(R.id.dyjll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianPuSetActivity.this, DaYinJIActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.gongzonghao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DianPuSetActivity.this, GongZonghaoActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.oktimell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkTimeSetingDialog okTimeSetingDialog = new OkTimeSetingDialog(DianPuSetActivity.this, new OkTimeSetingDialog.ResultOnclick() {
                    @Override
                    public void onclick(String index1, String index2) {
                        // The two picks are joined with "-": if index1 is "8" and index2 is "22",
                        // the value sent is "8-22".
                        String oktime = index1 + "-" + index2;
                        Log.e("tttttttttt","===="+index1+"--"+index2);
                        setOktime(oktime);
                    }
                });
                okTimeSetingDialog.show();
            }
        });
        // These lookups come after the listeners are set but before getdianpuInfo, whose callback
        // writes into them.
        oktimeV = findViewById(R.id.oktime);
        shipnameV = findViewById(R.id.shipname);
        zuidizhifuV = findViewById(R.id.zuidizhifu);
        youfeiV = findViewById(R.id.youfei);

        getdianpuInfo();
    }

    /**
     * After a successful post it reloads all settings, so the label shows the value the server
     * stored rather than the dialog's picks.
     */
    private void setOktime(String oktime) {
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("okTime", oktime);

        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringPost(API_URL.setOkTime, DianPuInfo.class, params, new RequestCallBack<DianPuInfo>() {
            @Override
            public void onSuccess(DianPuInfo result) {
                ToastUtil.showLongToast("设置成功");
                getdianpuInfo();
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
     * Fills the name, youfei, zuidije and okTime views from one GET keyed by shop id.
     */
    public void getdianpuInfo() {
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);

        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringGet(API_URL.getDianPuInfo, DianPuInfo.class, params, new RequestCallBack<DianPuInfo>() {
            @Override
            public void onSuccess(DianPuInfo result) {
                shipnameV.setText(result.getData().getShortname());
                // A null youfei leaves its field unchanged, while a null zuidije shows "0";
                // non-null values are turned into text by concatenation.
                if (result.getData().getYoufei() != null) {
                    youfeiV.setText(result.getData().getYoufei() + "");
                }
                if (result.getData().getZuidije()!=null){
                    zuidizhifuV.setText(result.getData().getZuidije() + "");
                }else{
                    zuidizhifuV.setText("0");
                }
                if (!TextUtils.isEmpty(result.getData().getOktime())) {
                    // Only a value with exactly two parts is shown, for example "8-22" becomes "8
                    // - 22". A value with no dash, or with two dashes such as "8-22-1", leaves the
                    // label as it was.
                    String[] parts = result.getData().getOktime().split("-");
                    if (parts.length == 2) {
                        oktimeV.setText(parts[0] + " - " + parts[1]);
                    }
                }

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
    /////////////////////////////////////获取商家名称

    public void getgetMerchantName22() {
        // Loads just the name from getMerchantNameusers, whose data is a plain string, into
        // shipnameV.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);

        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringGet(API_URL.getMerchantNameusers, SrcDateBean.class, params, new RequestCallBack<SrcDateBean>() {
            @Override
            public void onSuccess(SrcDateBean result) {
                shipnameV.setText(result.getData());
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

    public void getyoufei22() {
        // Same pattern for youfei alone, read from getyoufei.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);

        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringGet(API_URL.getyoufei, SrcDateBean.class, params, new RequestCallBack<SrcDateBean>() {
            @Override
            public void onSuccess(SrcDateBean result) {
                youfeiV.setText(result.getData());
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

    public void setzuiDiJE() {
        // Sends the zuidije text exactly as typed, with no numeric check, and shows the success
        // toast for any parsed response.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("zuidije", zuidizhifuV.getText().toString());
        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringPost(API_URL.setZuidiJE, SrcDateBean.class, params, new RequestCallBack<SrcDateBean>() {
            @Override
            public void onSuccess(SrcDateBean result) {

                ToastUtil.showLongToast("保存成功");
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

    public void setgetMerchantName() {
        // Saves under the key merchantName, although getdianpuInfo fills this field from
        // shortname.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("merchantName", shipnameV.getText().toString());
        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringPost(API_URL.setMerchantName, SrcDateBean.class, params, new RequestCallBack<SrcDateBean>() {
            @Override
            public void onSuccess(SrcDateBean result) {
                ToastUtil.showLongToast("保存成功");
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

    public void setYouFei() {
        // Posts the youfei text as typed; the screen is not reloaded, so the field keeps what was
        // entered.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("youfei", youfeiV.getText().toString());
        VolleyServiceUtil.getInstance(DianPuSetActivity.this).volleyStringPost(API_URL.setyoufei, SrcDateBean.class, params, new RequestCallBack<SrcDateBean>() {
            @Override
            public void onSuccess(SrcDateBean result) {
                ToastUtil.showLongToast("保存成功");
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


}
