/*
 * Requests the shop's collection QR code, using the stored user id as shopId, and loads the first
 * returned image URL into an ImageView with Glide. A loading dialog covers the request and is
 * closed in onSuccess, onFailure and onError.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My collection QR code: the shop's "-2" code from getShouKuangMa (same shape as the table codes).
 * Customers paying through it show up as "-2" orders.
 */
public class MyShouKuangMaActivity extends BaseActivity {
    ImageView shoukuanmaV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shoukuanma_activity);
        setTitle("我的收款码");
        shoukuanmaV = findViewById(R.id.shoukuanma);
        getShouKuangMa();
    }

    private void getShouKuangMa() {
        Map<String, String> params = new HashMap<>();
        // The stored user id doubles as the shop id for this request.
        params.put("shopId", SpCache.getUserId());
        showLoading();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getShouKuangMa, ErWeiMaBean.class, params, new RequestCallBack<ErWeiMaBean>() {
            @Override
            public void onSuccess(ErWeiMaBean result) {
                cancelLoading();
                List<ErWeiMaBean.DataBean> data = result.getData();
                // A null or empty list leaves the image blank with no message; when several
                // entries come back, only the first is shown.
                if (data != null && data.size() > 0) {
                    Glide.with(MyShouKuangMaActivity.this).load(data.get(0).getImgurl()).into(shoukuanmaV);
                }
            }

            @Override
            public void onFailure_entity(ErWeiMaBean result) {
                // Shows the server's own message when the reply is an error body.
                ToastUtil.showToast(result.getMessage());
            }

            @Override
            public void onFailure(String json) {
                cancelLoading();
            }

            @Override
            public void onError(VolleyError error) {
                cancelLoading();
            }
        });
    }
}
