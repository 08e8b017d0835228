/*
 * Shows the result of a WeChat payment. onCreate inflates the result layout, creates the API with
 * APP_ID and passes the launching intent to handleIntent; onNewIntent does the same for intents
 * delivered to an existing instance, so onResp runs for each. onResp acts only on pay responses,
 * showing a toast and setting the result text to success, cancel or failure.
 */
package com.welnovik.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.welnovik.app.Activity.BaseActivity;
import com.welnovik.app.R;
import com.welnovik.app.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    TextView payrvV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        setTitle("支付结果");
        api = WXAPIFactory.createWXAPI(this, WXConfig.APP_ID);
        // onResp may run during this call; it looks up R.id.payrvvv itself rather than using
        // payrvV, which is assigned only on the next line.
        api.handleIntent(getIntent(), this);
        payrvV = findViewById(R.id.payrvvv);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wwwwwwwwwwwwww", "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A user cancel gets its own result text but the same failure toast; any other non-OK
            // code falls to the failure text.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showToast("支付成功");
                TextView payResultText = findViewById(R.id.payrvvv);
                payResultText.setText("支付结果：成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast("支付失败");
                TextView payResultText = findViewById(R.id.payrvvv);
                payResultText.setText("支付结果：取消");
            } else {
                ToastUtil.showToast("支付失败");
                TextView payResultText = findViewById(R.id.payrvvv);
                payResultText.setText("支付结果：失败");
            }
        }
    }
}
