/*
 * Receives WeChat callbacks for login, sharing and mini-program launches. onCreate builds the
 * WeChat API with APP_ID, registers it and hands the launching intent to handleIntent, which calls
 * back onReq or onResp on this activity. onReq only logs the request. onResp logs the response,
 * reads the auth code and state or the mini-program's message on success, and closes the activity
 * whatever the outcome.
 */
package com.welnovik.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welnovik.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // The false argument turns off the signature check on the calling app; registerApp then
        // registers APP_ID with WeChat.
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), WXConfig.APP_ID,
                false);
        wxApi.registerApp(WXConfig.APP_ID);
        Intent intent = getIntent();
        Log.e("werwerwe微信 回调",intent.toString());
        // Dispatches the intent to onReq or onResp; with no onNewIntent override, only the intent
        // that created this instance is passed on.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("BaseReq微信 回调","BaseReqe = " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("dffsdf微信 回调","onPayFinish errCode = " + resp.errCode);
        Log.d("dffsdf微信 回调","onPayFinish errCode = " + resp.toString());
        // Every branch, including default, calls finish, so the activity closes for any error
        // code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                if (resp instanceof SendAuth.Resp) {
                    String deniedCode = ((SendAuth.Resp) resp).code;
                }
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                Log.d("share", "用户取消");
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Log.d("share", "发送失败");
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.d("share", "分享或登录成功");
                // Only SendAuth and WXLaunchMiniProgram responses get extra handling; other
                // successful responses just log and finish.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    String code = sendAuth.code;
                    String state = sendAuth.state;
                    if ("wechat_sdk_微信登录".equals(state)) {
                    }

                } else if (resp instanceof WXLaunchMiniProgram.Resp) {
                    WXLaunchMiniProgram.Resp pro = (WXLaunchMiniProgram.Resp) resp;
                    String respMsg = pro.extMsg;
                    Log.e("微信小程序回调", "结果:" + respMsg);
                    // extMsg is the text the launched mini-program returns; comparing with
                    // "1".equals means a null extMsg is simply no match.
                    if ("1".equals(respMsg)) {
                        String extMsg = pro.extMsg;
                    }

                }
                this.finish();
                break;
            default:
                this.finish();
                break;
        }

        // Runs after the switch has already called finish, so for a mini-program launch response
        // finish is only requested again.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            this.finish();
        }
    }
}
