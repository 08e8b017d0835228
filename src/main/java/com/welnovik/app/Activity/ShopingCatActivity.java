/*
 * Shows the cart kept on the application instance, with its item count and total price. When the
 * pay button is pressed it builds an order from the cart and posts it; on success it clears the
 * cart, posts an "oder_change" event and opens a QR scanner, asking for camera permission first if
 * needed. The scanned pay code and the stored orderId go to the pay endpoint, and codes 201 or 202
 * schedule a status query after 2 seconds. State shared between steps: data must be loaded before
 * paying, orderId links order creation to payment, and timeo throttles payment calls.
 */
package com.welnovik.app.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.ShopingCatAdapter;
import com.welnovik.app.Bean.CarBean;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.Bean.Meun_bean;
import com.welnovik.app.Bean.OrderBeanCreateBean;
import com.welnovik.app.Bean.SaomapayBean;
import com.welnovik.app.MyAppLication;
import com.welnovik.app.R;
import com.welnovik.app.View.PayResutDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpeakChines;
import com.welnovik.app.utils.JsonUtils;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ShopingCatActivity extends BaseActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate, which must run after setContentView
     * or the ids cannot be found.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlistv)
    RecyclerView rlistv;
    @BindView(R.id.hejiyuan)
    TextView hejiyuan;
    @BindView(R.id.quzhifu)
    TextView quzhifu;
    @BindView(R.id.shuliang)
    TextView shuliang;

    /**
     * Created in inintView; setall and the pay click both read the cart back through
     * getDataList().
     */
    ShopingCatAdapter shopingCatAdapter;

    /**
     * Stays null until getErweimas succeeds, and the pay button refuses to place an order while it
     * is null; this file only checks it for null.
     */
    List<ErWeiMaBean.DataBean> data;


    /**
     * inintView must run before setall, because setall reads the adapter that inintView creates.
     * getErweimas is asynchronous, so data may still be null right after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopingcat);
        ButterKnife.bind(this);
        setTitle("购物车");
        inintView();
        setall();
        getErweimas();
    }

    private void inintView() {
        rlistv.setLayoutManager(new LinearLayoutManager(this));
        shopingCatAdapter = new ShopingCatAdapter(this);
        rlistv.setAdapter(shopingCatAdapter);
        // Hands the adapter the cart held by the application instance, the same objectlist that
        // creatoders clears after an order succeeds.
        shopingCatAdapter.setList(MyAppLication.getInstance().objectlist);
        // Pull-to-refresh and load-more reload nothing; each only ends its animation after 100 ms.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                refreshlayout.finishLoadmore(100);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh(100);
            }
        });
        quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    ToastUtil.showToast("你还没有添加餐桌号");

                    return;
                }
                // The loading indicator is cancelled in every callback of creatoders, so each path
                // out of this click that reaches the network hides it again.
                showLoading();
                List<Meun_bean> dataList = shopingCatAdapter.getDataList();
                List<CarBean> attrs = new ArrayList<>();
                String idnum = "";
                for (int i = 0; i < dataList.size(); i++) {
                    // Only entries whose isIsmai() is false go into the order, the same filter
                    // setall uses, so the order matches the totals on screen.
                    if (!dataList.get(i).isIsmai()) {
                        int num = dataList.get(i).getNumber();
                        long id = dataList.get(i).getListBean().getId();
                        // idnum builds "id:count_" pairs, for example id 5 with count 2 and id 9
                        // with count 1 give "5:2_9:1_"; it is only used in the log line below.
                        idnum =idnum+id+":"+num+"_";
                        CarBean carBean = new CarBean();
                        carBean.setId(id);
                        carBean.setNumbers(num);
                        carBean.setImage(dataList.get(i).getListBean().getImage());
                        carBean.setName(dataList.get(i).getListBean().getTitle());
                        carBean.setSell_point(dataList.get(i).getListBean().getSell_point());
                        carBean.setUnit(dataList.get(i).getListBean().getUnit());
                        carBean.setMaterials_text(dataList.get(i).getMaterials_text());

                        attrs.add(carBean);
                    }
                }
                Log.e("wwwwwwwwwww",idnum);
                // The order is placed with the fixed value "dn" as its canzuohao parameter.
                creatoders(attrs, "dn");
            }
        });
    }

    /**
     * Sends a GET request with the shop id from SpCache and stores the returned list in data. The
     * error and failure callbacks do nothing, so data stays null and the pay button keeps showing
     * its toast.
     */
    void getErweimas() {
        String shopId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.Getcanzhuohao, ErWeiMaBean.class, params, new RequestCallBack<ErWeiMaBean>() {
            @Override
            public void onSuccess(ErWeiMaBean bean) {
                data = bean.getData();
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onFailure(String failureTip) {

            }
        });


    }

    /**
     * Sums, over the entries that are not isIsmai(), the counts and price times count. For
     * example, prices 250 and 100 with counts 2 and 1 give count 3 and meiyuan 600, shown as
     * "6.0元" because the division is done in double.
     */
    public void setall() {
        int count = 0;
        double meiyuan = 0;
        List<Meun_bean> dataList = shopingCatAdapter.getDataList();
        int num = dataList.size();
        // With an empty cart the loop is skipped and the labels show 0.0元 and a count of 0.
        if (num > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).isIsmai()) {
                    count = count + dataList.get(i).getNumber();
                    meiyuan = meiyuan + dataList.get(i).getListBean().getPrice() * dataList.get(i).getNumber();
                }
            }
        }
        // 价格以分为单位
        hejiyuan.setText(meiyuan / 100 + "元");
        shuliang.setText("数量：" + count);


    }

    /**
     * Posts the shop id, the cart serialized to JSON as attrs, and canzuohao. Only the success
     * callback moves on to scanning; failure and error just hide the loading indicator.
     */
    private void creatoders(List<CarBean> attrs, String canzuohao) {
        String shopId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("attrs", JsonUtils.getInstance().toJson(attrs));

        params.put("canzuohao", canzuohao);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.creatoder, OrderBeanCreateBean.class, params, new RequestCallBack<OrderBeanCreateBean>() {
            @Override
            public void onSuccess(OrderBeanCreateBean response) {
                cancelLoading();
                ToastUtil.showToast("下单成功！");
                // The cart is cleared only once the server accepts the order; then the event
                // tagged "oder_change" is posted with the value 0.
                MyAppLication.getInstance().objectlist.clear();
                EventBus.getDefault().post(0, "oder_change");

                // Without camera permission, request code 111 is issued and the scanner opens from
                // onRequestPermissionsResult once it is granted.
                orderId = response.getData();
                if (ActivityCompat.checkSelfPermission(ShopingCatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopingCatActivity.this, new String[]{Manifest.permission.CAMERA}, 111);
                } else {
                    // 二维码扫码
                    if (TextUtils.isEmpty(orderId)) {
                        ToastUtil.showLongToast("下单失败");
                    } else {
                        Intent intent = new Intent(ShopingCatActivity.this, CaptureActivity.class);
                        // Request code 2222 is matched in onActivityResult to receive the scanned
                        // code.
                        startActivityForResult(intent, 2222);
                    }
                }

            }

            @Override
            public void onFailure(String failureTip) {
                cancelLoading();
            }

            @Override
            public void onError(VolleyError error) {
                cancelLoading();
            }
        });


    }


    /**
     * Set by a successful order creation and sent as orderId by topay; it is not reset after
     * payment.
     */
    String orderId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scanner opens only when the request code matches, the first permission is granted
        // and an order id exists; if permission is denied nothing else happens here.
        if (requestCode == 111 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(orderId)) {
            startActivityForResult(new Intent(ShopingCatActivity.this, CaptureActivity.class), 2222);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanning results are accepted only for request 2222 with RESULT_OK; the scanner returns
        // its text in the "codedContent" extra.
        if (requestCode == 2222 && resultCode == RESULT_OK) {           //处理扫描结果
            if (null != data) {
                String payCode = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(payCode)) {
                    Toast.makeText(this, "扫码失败", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Log.e("eeeeeeeeeeee",payCode);
                    topay(payCode);
                }
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted topay call; 0 means it has not been called yet.
     */
    long timeo = 0;

    void topay(String paycode) {
        long timeNow = System.currentTimeMillis();
        // 500 毫秒内的重复调用忽略
        if (timeo > 0) {
            if (timeNow - timeo < 500) {
                return;
            }
        }
        timeo = timeNow ;
        showLoading();
        String shopId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("payCode", paycode);
        params.put("orderId", orderId);


        // Code 200 in onSuccess posts "oder_change", speaks a confirmation and closes the screen.
        // In onFailure_entity, code 201 leads to getPayforCodeState and code 202 to
        // getPayforCodeState_aliy, each after 2 seconds. Any other code shows the server message.
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.payforCode, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {
            @Override
            public void onSuccess(SaomapayBean response) {
                if (response.getCode() == 200) { // 支付成功
                    EventBus.getDefault().post(0, "oder_change");
                    SpeakChines.getinstens(getApplicationContext()).speak("订单支付成功");
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();
                    finish();
                } else { // 支付失败

                    ToastUtil.showLongToast(response.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String failureTip) {

            }

            @Override
            public void onError(VolleyError error) {
                cancelLoading();
                ToastUtil.showLongToast("网络错误，请重试");
            }

            @Override
            public void onFailure_entity(SaomapayBean response) {
                if (response.getCode() == 201) { // 轮询
                    ToastUtil.showLongToast(response.getMessage());
                    // The delay is posted through the quzhifu view, so the runnable runs on the UI
                    // thread. The loading indicator stays up during the wait and is cancelled just
                    // before the status query shows its own.
                    quzhifu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            // The id polled is the data field of this pay response, not the
                            // orderId field.
                            getPayforCodeState(response.getData());
                        }
                    }, 2000);
                } else if (response.getCode() == 202) { // 阿里轮询
                    ToastUtil.showLongToast(response.getMessage());
                    quzhifu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            getPayforCodeState_aliy(response.getData());
                        }
                    }, 2000);
                } else {
                    ToastUtil.showLongToast(response.getMessage());
                    cancelLoading();
                }
            }
        });
    }

    /**
     * Holds the latest retry dialog. Each failed status query builds a new one and overwrites this
     * reference, and only a successful query dismisses the one stored here.
     */
    PayResutDialog payResutDialog;

    /**
     * Runs a single status query and does not repeat by itself; it runs again only when the user
     * taps OK on the retry dialog. The orderId parameter shadows the field, so retries use the id
     * passed in.
     */
    private void getPayforCodeState(String orderId) {
        showLoading();
        String shopId = SpCache.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("orderId", orderId);


        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getPayforCodeState, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {
            @Override
            public void onSuccess(SaomapayBean response) {
                // Success dismisses any open retry dialog and closes the screen, but unlike topay
                // posts no "oder_change" event.
                if (response.getCode() == 200) { // 支付成功
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();
                    if (payResutDialog != null) {
                        payResutDialog.dismiss();
                    }
                    finish();
                } else { // 支付失败
                    // A non-200 code in onSuccess only shows the message and offers no retry
                    // dialog.
                    ToastUtil.showLongToast(response.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String failureTip) {

            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showLongToast("网络错误，请重试");
                // Network errors offer a retry dialog whose OK button runs the same query again
                // with the same id.
                payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                    @Override
                    public void onOkbt() {
                        getPayforCodeState(orderId);
                    }
                };
                payResutDialog.show();
                cancelLoading();
            }

            @Override
            public void onFailure_entity(SaomapayBean response) {
                // Code 201 shows the server message and then the retry dialog; any other code
                // shows the retry dialog without the message.
                if (response.getCode() == 201) {
                    ToastUtil.showLongToast(response.getMessage());

                    payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState(orderId);
                        }
                    };
                    payResutDialog.show();
                    cancelLoading();


                } else {

                    payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState(orderId);
                        }
                    };
                    payResutDialog.show();
                    cancelLoading();
                }
            }
        });
    }

    /**
     * Same pattern as getPayforCodeState for the 202 case, but success does not close the screen,
     * and a non-200 code in onSuccess also offers a retry.
     */
    private void getPayforCodeState_aliy(String orderId) {
        {
            showLoading();
            String shopId = SpCache.getUserId();
            Map<String, String> params = new HashMap<>();
            params.put("shopId", shopId);
            params.put("orderId", orderId);


            VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getPayforCodeState_aliy, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {
                @Override
                public void onSuccess(SaomapayBean response) {
                    // After success the activity stays open; only the toast and the closed dialog
                    // signal the result.
                    if (response.getCode() == 200) { // 支付成功
                        ToastUtil.showLongToast("支付成功");
                        cancelLoading();
                        if (payResutDialog != null) {
                            payResutDialog.dismiss();
                        }
                    } else { // 支付失败
                        ToastUtil.showLongToast(response.getMessage());
                        cancelLoading();
                        payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                            @Override
                            public void onOkbt() {
                                getPayforCodeState_aliy(orderId);
                            }
                        };
                        payResutDialog.show();
                    }
                }

                @Override
                public void onFailure(String failureTip) {

                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtil.showLongToast("网络错误，请重试");
                    cancelLoading();
                    payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState_aliy(orderId);
                        }
                    };
                    payResutDialog.show();
                }

                @Override
                public void onFailure_entity(SaomapayBean response) {
                    // Code 202 shows the server message followed by a fixed failure toast before
                    // offering a retry; other codes show only the message and the retry dialog.
                    if (response.getCode() == 202) {
                        ToastUtil.showLongToast(response.getMessage());
                        cancelLoading();
                        ToastUtil.showLongToast("支付失败");
                        cancelLoading();

                        payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                            @Override
                            public void onOkbt() {
                                getPayforCodeState_aliy(orderId);
                            }
                        };
                        payResutDialog.show();



                    } else {
                        ToastUtil.showLongToast(response.getMessage());
                        cancelLoading();

                        payResutDialog = new PayResutDialog(ShopingCatActivity.this) {
                            @Override
                            public void onOkbt() {
                                getPayforCodeState_aliy(orderId);
                            }
                        };
                        payResutDialog.show();
                    }
                }
            });

        }
    }


}
