package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.R;
import com.welnovik.app.View.FenxiangDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My collection QR code: the shop's "-2" code from getShouKuangMa (same shape as the table codes),
 * shared to WeChat the way ErweimaAdapter shares a table code. Customers paying through it show up
 * as "-2" orders.
 */
public class MyShouKuangMaActivity extends BaseActivity {
    ImageView shoukuanmaV;
    /**
     * Null until the code has arrived; sharing waits for it.
     */
    String imgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shoukuanma_activity);
        setTitle("我的收款码");
        shoukuanmaV = findViewById(R.id.shoukuanma);
        TextView title_bar_right_iv = findViewById(R.id.title_bar_right_iv);
        title_bar_right_iv.setVisibility(View.VISIBLE);
        title_bar_right_iv.setText("分享");
        title_bar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imgurl)) {
                    ToastUtil.showToast("收款码未加载");
                    return;
                }
                new FenxiangDialog(MyShouKuangMaActivity.this, imgurl);
            }
        });
        getShouKuangMa();
    }

    private void getShouKuangMa() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", SpCache.getUserId());
        showLoading();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getShouKuangMa, ErWeiMaBean.class, params, new RequestCallBack<ErWeiMaBean>() {
            @Override
            public void onSuccess(ErWeiMaBean result) {
                cancelLoading();
                List<ErWeiMaBean.DataBean> data = result.getData();
                if (data == null || data.size() == 0 || TextUtils.isEmpty(data.get(0).getImgurl())) {
                    ToastUtil.showToast("暂无收款码");
                    return;
                }
                imgurl = data.get(0).getImgurl();
                Glide.with(MyShouKuangMaActivity.this).load(imgurl).into(shoukuanmaV);
            }

            @Override
            public void onFailure_entity(ErWeiMaBean result) {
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
