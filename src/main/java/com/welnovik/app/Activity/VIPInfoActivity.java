/*
 * Sells membership plans through Alipay or WeChat Pay. Each onResume reloads the plan list and,
 * when exactly four plans come back, stores them and labels the four plan text views with each
 * plan's title and paytall value. The pay button reads which plan box and which payment box are
 * checked: Alipay asks the server for an order string and runs the blocking SDK payment on a new
 * thread, while WeChat first creates an order with addVPIOrder, then fetches signed parameters in
 * topay_weixinpay and hands them to the WeChat SDK. The fields type, typeold and orderId carry the
 * chosen plan and the last created order between taps.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.welnovik.app.Bean.AlipayEntity;
import com.welnovik.app.Bean.AppWXpayBean;
import com.welnovik.app.Bean.PayResult;
import com.welnovik.app.Bean.VIPList;
import com.welnovik.app.Bean.VipOrderBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and registered in inintView; topay_weixinpay sends payment requests through it.
     */
    IWXAPI msgApi;
    TextView viptc1V, viptc2V, viptc3V, viptc4V, statevV;
    Button paybtV;
    /**
     * Plan id to buy; it keeps its last value, starting at 3, when no plan box is checked at tap
     * time.
     */
    int type = 3;
    /**
     * 1 means Alipay and 2 WeChat; it starts at 2, so WeChat is used if neither payment box is
     * checked.
     */
    int typepay = 2;
    boolean ischange = false;
    /**
     * Plan id of the order held in orderId; stays 0 until an order is created.
     */
    int typeold;
    /**
     * Id of the last WeChat order created; 0 means none yet, which forces addVPIOrder on the next
     * WeChat tap.
     */
    int orderId;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String data = (String) msg.obj;
                Log.e("1111111111111111", data);

            }
        }
    };

    /**
     * The four plans from getpayinfo, assigned together only when the list has exactly four
     * entries, and all null before that.
     */
    VIPList.DataBean dataBean1, dataBean2, dataBean3, dataBean4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_info);
        ButterKnife.bind(this);
        setTitle("开通会员");
        inintView();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also refreshes the labels when the user comes back from a payment app.
        getpayinfo();

    }

    private void inintView() {
        viptc1V = findViewById(R.id.viptc1);
        viptc2V = findViewById(R.id.viptc2);
        viptc3V = findViewById(R.id.viptc3);
        viptc4V = findViewById(R.id.viptc4);
        statevV = findViewById(R.id.statev);
        paybtV = findViewById(R.id.paybt);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // The app must be registered with WeChat before sendReq can open its payment screen.
        msgApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two payment boxes act as radio buttons: tapping one checks it and clears the
            // other, and tapping a checked one leaves it checked.
            case R.id.weixin:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.alipay)).setChecked(false);
                break;
            case R.id.alipay:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.weixin)).setChecked(false);
                break;
            case R.id.paybt:
                // One plan box is always checked, and the plans are unknown until getpayinfo succeeds.
                if (dataBean1 == null) {
                    break;
                }
                // A non-null dataBean1 means getpayinfo assigned all four plans, so the other
                // three are set too.
                if (((CheckBox) findViewById(R.id.box1)).isChecked()) {
                    type = dataBean1.getId();
                } else if (((CheckBox) findViewById(R.id.box2)).isChecked()) {
                    type = dataBean2.getId();

                } else if (((CheckBox) findViewById(R.id.box3)).isChecked()) {
                    type = dataBean3.getId();

                } else if (((CheckBox) findViewById(R.id.box00)).isChecked()) {
                    type = dataBean4.getId();
                }
                // Example: a first WeChat tap on plan 5 creates an order and sets typeold to 5;
                // tapping again with plan 5 reuses that order, while switching to plan 7 makes
                // ischange true and creates a new one. The Alipay branch ignores both.
                if (type == typeold) {
                    ischange = false;
                } else {
                    ischange = true;
                }
                if (((CheckBox) findViewById(R.id.alipay)).isChecked()) {
                    typepay = 1;
                } else if (((CheckBox) findViewById(R.id.weixin)).isChecked()) {
                    typepay = 2;
                }
                if (typepay == 1) {
                    getalipayinfo(type);
                } else {
                    // With no order yet, a new one is made whatever ischange says.
                    if (orderId == 0) {
                        addVPIOrder(type);
                    } else if (ischange) {
                        addVPIOrder(type);
                    } else {
                        topay_weixinpay(orderId);
                    }
                }
                break;
            // The four plan boxes behave like one radio group: the tapped box is checked and the
            // other three are cleared.
            case R.id.box1:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.box2)).setChecked(false);
                ((CheckBox) findViewById(R.id.box3)).setChecked(false);
                ((CheckBox) findViewById(R.id.box00)).setChecked(false);
                break;
            case R.id.box2:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.box1)).setChecked(false);
                ((CheckBox) findViewById(R.id.box3)).setChecked(false);
                ((CheckBox) findViewById(R.id.box00)).setChecked(false);
                break;
            case R.id.box3:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.box1)).setChecked(false);
                ((CheckBox) findViewById(R.id.box2)).setChecked(false);
                ((CheckBox) findViewById(R.id.box00)).setChecked(false);
                break;
            case R.id.box00:
                ((CheckBox) v).setChecked(true);
                ((CheckBox) findViewById(R.id.box1)).setChecked(false);
                ((CheckBox) findViewById(R.id.box2)).setChecked(false);
                ((CheckBox) findViewById(R.id.box3)).setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the signed order string from getalipayinfo and hands it to the Alipay SDK.
     */
    private void topay_alipay(final String datae) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on the new thread
                // started below rather than on the UI thread.
                PayTask alipay = new PayTask(VIPInfoActivity.this);
                Map<String, String> result = alipay.payV2(datae, true);
                Log.e("msp", result.toString());
                PayResult payResult = new PayResult(result);
                // 处理交易结果
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.e("aaaaaaaaaaaaa", "alipay支付成功");
                    // On success the plan list is requested again; this call runs on the payment
                    // thread, not in a lifecycle callback.
                    getpayinfo();
                } else {
                    Log.e("aaaaaaaaaaaaa", "支付失败");
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void getpayinfo() {
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getvipinfs, VIPList.class, null,
                new RequestCallBack<VIPList>() {
                    @Override
                    public void onSuccess(VIPList vipList) {
                        List<VIPList.DataBean> datalist = vipList.getData();
                        // Any other count leaves the stored plans and labels as they were, so the
                        // pay button does nothing if four plans never arrive.
                        if (datalist.size() == 4) {
                            dataBean1 = datalist.get(0);
                            dataBean2 = datalist.get(1);
                            dataBean3 = datalist.get(2);
                            dataBean4 = datalist.get(3);
                            // Label format is the title followed by the paytall value in
                            // full-width parentheses, so a title Gold with paytall 30 shows
                            // Gold（30）.
                            viptc1V.setText(dataBean1.getTitle() + "（" + dataBean1.getPaytall() + "）");
                            viptc2V.setText(dataBean2.getTitle() + "（" + dataBean2.getPaytall() + "）");
                            viptc3V.setText(dataBean3.getTitle() + "（" + dataBean3.getPaytall() + "）");
                            viptc4V.setText(dataBean4.getTitle() + "（" + dataBean4.getPaytall() + "）");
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


    /**
     * Sends the chosen plan id as type; the reply's data is the order string passed to
     * topay_alipay.
     */
    public void getalipayinfo(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.alipaypayinfo, AlipayEntity.class, params,
                new RequestCallBack<AlipayEntity>() {
                    @Override
                    public void onSuccess(AlipayEntity alipayEntity) {
                        // The server message is shown before the SDK starts, whatever it says.
                        ToastUtil.showToast(alipayEntity.getMessage());
                        topay_alipay(alipayEntity.getData());
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }

                    @Override
                    public void onFailure(String json) {
                    }
                });

    }

    /**
     * Creates a server order for plan type under the cached user id, then starts WeChat payment
     * for it.
     */
    public void addVPIOrder(int type) {
        String userId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("vipPayId", "" + type);
        params.put("userId", userId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.creatOrder, VipOrderBean.class, params,
                new RequestCallBack<VipOrderBean>() {
                    @Override
                    public void onSuccess(VipOrderBean vipOrderBean) {
                        ToastUtil.showToast(vipOrderBean.getMessage());
                        // The new order id replaces any earlier one.
                        orderId = vipOrderBean.getData().getId();
                        // The plan of the kept orderId, so a later tap reuses that order only for the same plan.
                        typeold = type;
                        topay_weixinpay(orderId);
                    }
                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                    @Override
                    public void onFailure(String json) {
                    }
                });

    }

    /**
     * Asks the server to sign a WeChat payment for orderId, then passes the result to the SDK
     * through msgApi.
     */
    private void topay_weixinpay(int orderId) {
        String userId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("userId", userId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.tppayWX, AppWXpayBean.class, params,
                new RequestCallBack<AppWXpayBean>() {
                    @Override
                    public void onSuccess(AppWXpayBean appWXpayBean) {
                        PayReq request = new PayReq();
                        request.appId = appWXpayBean.getData().appid;
                        request.partnerId = appWXpayBean.getData().partnerid;
                        request.prepayId = appWXpayBean.getData().prepayid;
                        // The WeChat SDK expects this fixed package value for app payments; the
                        // other fields come from the server's signed reply.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = appWXpayBean.getData().noncestr;
                        request.timeStamp = appWXpayBean.getData().timestamp;
                        request.sign = appWXpayBean.getData().sign;
                        msgApi.sendReq(request);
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
