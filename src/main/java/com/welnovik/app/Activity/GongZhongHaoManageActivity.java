/*
 * Tracks whether the user's WeChat official account has been authorized and gates two follow-up
 * screens on that. getgongzonghao queries the server. A 200 answer opens a QR-code dialog for the
 * account administrator to scan, while a 500 answer fills appid_gzh and the appId label. Until
 * appid_gzh is set, the config and member-list buttons run the query again instead of opening
 * GongZonghaoActivity or MumberListActivity.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.GongzonghaoBean;
import com.welnovik.app.R;
import com.welnovik.app.View.FarenSaoMaDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.tools.ToastUtils;

public class GongZhongHaoManageActivity extends BaseActivity implements View.OnClickListener {


    TextView gongzonghaoidV;
    /**
     * Starts null and is set only in the 500 branch of getgongzonghao's callback. Nothing in this
     * class clears it.
     */
    String appid_gzh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gongzhonghao_manage_activity);
        ButterKnife.bind(this);
        setTitle("公众号管理");


        inintView();
        getgongzonghao();
    }

    private void inintView() {
        gongzonghaoidV = findViewById(R.id.gongzonghaoid);
        findViewById(R.id.gongzonghaosq).setOnClickListener(this);
        findViewById(R.id.gongzonghao).setOnClickListener(this);
        findViewById(R.id.numberslist).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Besides the explicit authorize button, each navigation button also falls back to
        // getgongzonghao, so a user who is not yet authorized is sent into the QR flow from any of
        // the three.
        switch (view.getId()) {
            case R.id.gongzonghaosq:
                getgongzonghao();
                break;
            case R.id.gongzonghao:
                // TextUtils.isEmpty treats null and "" alike, so both states trigger another query
                // instead of navigation.
                if (!TextUtils.isEmpty(appid_gzh)) {
                    startActivity(new Intent(this, GongZonghaoActivity.class));
                } else {
                    getgongzonghao();
                }

                break;
            case R.id.numberslist:
                if (!TextUtils.isEmpty(appid_gzh)) {
                    startActivity(new Intent(this, MumberListActivity.class));
                } else {
                    getgongzonghao();
                }
                break;
        }
    }

    private void getgongzonghao() {
        String userId = SpCache.getUserId();
        // The user id goes into the URL's query string, with a null params map. The id is appended
        // exactly as stored, with no encoding.
        VolleyServiceUtil.getInstance(this).volleyStringGet(
                API_URL.getSQewm + "?userId=" + userId, GongzonghaoBean.class, null, new RequestCallBack<GongzonghaoBean>() {
                    @Override
                    public void onSuccess(GongzonghaoBean result) {
                        if (200 == result.getCode()) {

                            // The dialog is built from the QR image URL in the response data, with
                            // a prompt for the official account's administrator to scan it.
                            FarenSaoMaDialog farenSaoMaDialog = new FarenSaoMaDialog(GongZhongHaoManageActivity.this, result.getData().getEwmurl(), "请使用\"公众号管理员微信\"扫码授权");
                            farenSaoMaDialog.show();
                        } else {

                            // Any other code surfaces the server's message text as a toast.
                            ToastUtils.s(GongZhongHaoManageActivity.this, result.getMessage());

                        }

                    }

                    // code 500 means the official account is already authorized; the response carries its appId
                    @Override
                    public void onFailure_entity(GongzonghaoBean result) {

                        if (result.getCode() == 500) {
                            appid_gzh = result.getData().getAppid_gzh();
                            // Showing the appId is the only visible sign on this screen that the
                            // account is linked.
                            gongzonghaoidV.setText("appId:" + appid_gzh);

                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String json) {

                    }
                });
    }


}
