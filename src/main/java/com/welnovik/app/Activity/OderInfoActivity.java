/*
 * Shows the details of one order and lets the shop collect or re-check its payment. onCreate reads
 * the order id from the launching intent and calls getoderbyidm, whose success callback stores the
 * response in obj and fills every view, including the goods list parsed from the order's embedded
 * JSON. Tapping name, phone, address or the two order numbers copies text to the clipboard. The
 * refresh button re-queries the WeChat or Alipay payment state, and the scan button charges a
 * scanned payment code through topay. Each confirmed payment posts an "oder_change" EventBus
 * event, and the state queries also reload this order.
 */
package com.welnovik.app.Activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.OderItemAdapterInfo;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.Bean.OderinfoBean;
import com.welnovik.app.Bean.SaomapayBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpeakChines;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OderInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.allnumber)
    TextView allnumber;
    /**
     * Order id taken from the "oderId" intent extra; set once in onCreate and read by every
     * request this screen sends.
     */
    String oderbyid;
    @BindView(R.id.titel)
    TextView titelV;
    @BindView(R.id.paytype)
    TextView paytypeV;
    @BindView(R.id.payno)
    TextView paynoV;
    @BindView(R.id.jioayno)
    TextView jioayno;
    @BindView(R.id.zhuantai)
    TextView zhuantai;
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.allpreice)
    TextView allpreice;
    @BindView(R.id.itemlist)
    RecyclerView itemlist;
    OderItemAdapterInfo oderItemAdapter;
    @BindView(R.id.namexm)
    TextView namexmV;
    @BindView(R.id.shoujihao)
    TextView shoujihaoV;
    @BindView(R.id.addressv)
    TextView addressvV;
    @BindView(R.id.peisongv)
    TextView peisongv;
    @BindView(R.id.payimge)
    ImageView payimgeV;
    @BindView(R.id.peisongll)
    View peisongllV;
    @BindView(R.id.saoyisaov)
    View saoyisaovV;
    @BindView(R.id.timell0)
    View timell0V;
    @BindView(R.id.shauxingv)
    View shauxingvV;
    @BindView(R.id.beizhu)
    TextView beizhu;
    /**
     * Last loaded order data; null until the first getoderbyidm success, which is why the refresh
     * handler returns early while it is null.
     */
    OderinfoBean.DataEntity obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oder_info);
        ButterKnife.bind(this);
        setTitle("订单详情");
        // The same id is used for the item list, the first load, the refresh button and the scan payment.
        oderbyid = getIntent().getStringExtra("oderId");
        inintView();
        getoderbyidm(oderbyid);
    }

    /**
     * Wires the click targets to onClick and creates the goods adapter, which receives the order
     * id. It must run before getoderbyidm, because the load callback writes into oderItemAdapter.
     */
    private void inintView() {
        namexmV.setOnClickListener(this);
        shoujihaoV.setOnClickListener(this);
        addressvV.setOnClickListener(this);
        saoyisaovV.setOnClickListener(this);
        paynoV.setOnClickListener(this);
        jioayno.setOnClickListener(this);
        oderItemAdapter = new OderItemAdapterInfo(this,oderbyid);
        itemlist.setLayoutManager(new LinearLayoutManager(this));
        itemlist.setAdapter(oderItemAdapter);

        // The touch listener returns false, so it never consumes an event and the list handles
        // touches normally.
        itemlist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Only orders with status 1 are re-queried. Payment type 1 goes to the WeChat state query
        // and 2 to the Alipay one; 3 only shows a toast, and any other type does nothing. Before
        // the order has loaded nothing is re-queried.
        shauxingvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (obj == null) {
                    return;
                }
                    //等待支付
               if(obj.getStatus() ==1) {
                   //微信支付通道
                   if(obj.getPayment_type() ==1)
                   getPayforCodeState(oderbyid);
                   else  if (obj.getPayment_type() ==2)
                       getPayforCodeState_aliy(oderbyid);
                   else if(obj.getPayment_type() ==3){
                       ToastUtil.showToast("现金支付无需刷新");
                   }
               }else{
                   ToastUtil.showToast("已支付无需刷新");
               }
            }
        });
    }

    /**
     * Posts shopId (the cached user id) and orderId to the order-detail endpoint and fills the
     * whole screen from the reply. It is called again after a payment state query succeeds, so
     * every view it sets is overwritten on each reload.
     */
    private void getoderbyidm(final String oderid) {
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", userId);
        map.put("orderId", oderid);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getoderbyid, OderinfoBean.class, map, new RequestCallBack<OderinfoBean>() {
            @Override
            public void onSuccess(OderinfoBean resut) {
                // Stored so the refresh button can read the status and payment type later.
                obj = resut.getData();
                // The delivery fee row is only filled when the fee is positive; otherwise the
                // label keeps its layout text.
                if (obj.getYoufei()>0){
                    peisongv.setText(obj.getYoufei()+"元");
                }
                if(!TextUtils.isEmpty(obj.beizutext)){
                    beizhu.setText("备注："+obj.beizutext);
                }
                // The table field selects the layout. A "wm" prefix shows the delivery and time
                // rows with a delivery title, and "dn" hides them with an in-store title. "-1",
                // "-2" and "-3" mark payment-code, receipt-code and member-recharge orders. Any
                // other value is treated as a table number, and in that case only the time row is
                // hidden.
                if (obj.getCanzhuohao().startsWith("wm")) {
                    peisongllV.setVisibility(View.VISIBLE);

                    timell0V.setVisibility(View.VISIBLE);
                    titelV.setText("外送："+obj.getCanzhuohao()+"号");
                    namexmV.setText(obj.getName() + "-");
                    shoujihaoV.setText("" + obj.getPhone());
                    addressvV.setText(obj.getAddress());
                }else if (obj.getCanzhuohao().startsWith("dn")) {
                    peisongllV.setVisibility(View.GONE);

                    timell0V.setVisibility(View.GONE);
                    titelV.setText("店内："+obj.getCanzhuohao()+"号");
                    namexmV.setText(obj.getName() + "-");
                    shoujihaoV.setText("" + obj.getPhone());
                    addressvV.setText(obj.getAddress());
                } else  if ("-1".equals(obj.getCanzhuohao())){
                    timell0V.setVisibility(View.GONE);

                    peisongllV.setVisibility(View.GONE);
                    titelV.setText("付款码支付");
                    namexmV.setText(obj.getName()+"-");
                    shoujihaoV.setText(""+obj.getPhone());
                    addressvV.setText(obj.getAddress());
                }else  if ("-2".equals(obj.getCanzhuohao())){
                    timell0V.setVisibility(View.GONE);

                    peisongllV.setVisibility(View.GONE);
                    titelV.setText("收款码支付");
                    namexmV.setText(obj.getName()+"-");
                    shoujihaoV.setText(""+obj.getPhone());
                    addressvV.setText(obj.getAddress());
                }else  if ("-3".equals(obj.getCanzhuohao())){
                    timell0V.setVisibility(View.GONE);

                    peisongllV.setVisibility(View.GONE);
                    // Amounts arrive in the smallest currency unit. For example, a payment of
                    // 10000 and a gift of 2000 give "充100送20元". Dividing by 100 always terminates,
                    // so BigDecimal.divide needs no rounding mode here.
                    titelV.setText("会员充值支付-充"+obj.getPayment().divide(new BigDecimal(100))+"送"+obj.getGiftmoney().divide(new BigDecimal(100))+"元");

                    namexmV.setText(obj.getName()+"-");
                    shoujihaoV.setText(""+obj.getPhone());
                    addressvV.setText(obj.getAddress());
                } else {
                    titelV.setText(obj.getCanzhuohao() + "号桌");
                    timell0V.setVisibility(View.GONE);
                }
                // Payment types 1 to 4 pick a label and icon, and member balance reuses the cash
                // icon. Any other value shows "未支付" and leaves the icon unchanged.
                int payment_type = obj.getPayment_type();
                if (payment_type == 1) {//微信
                    paytypeV.setText("微信支付");
                    payimgeV.setImageResource(R.mipmap.weixin);
                } else if (payment_type == 2) {//支付宝
                    paytypeV.setText("支付宝支付");
                    payimgeV.setImageResource(R.mipmap.zhifubao);
                } else if (payment_type == 3) {//现金
                    paytypeV.setText("现金支付");
                    payimgeV.setImageResource(R.mipmap.xianjin);
                } else if (payment_type == 4) {//会员余额
                    paytypeV.setText("会员余额支付");
                    payimgeV.setImageResource(R.mipmap.xianjin);
                } else {
                    paytypeV.setText("未支付");
                }
                paynoV.setText(obj.getPay_order());
                jioayno.setText(obj.getOrder_id());
                times.setText(obj.getCreate_time());
                // Status 1 (unpaid) and unknown values are shown in red. Only status 2 hides the
                // scan-to-pay button; status 3 and the others leave it visible.
                int status = obj.getStatus();
                if (status == 1) {
                    zhuantai.setText("未支付");
                    zhuantai.setTextColor(Color.parseColor("#ff0006"));
                } else if (status == 2) {
                    saoyisaovV.setVisibility(View.GONE);
                    zhuantai.setText("已支付");
                    zhuantai.setTextColor(getResources().getColor(R.color.app_lan));
                } else if (status == 3) {
                    zhuantai.setText("已完成");
                    zhuantai.setTextColor(getResources().getColor(R.color.app_lan));
                } else {
                    zhuantai.setText("未知");
                    zhuantai.setTextColor(Color.parseColor("#ff0006"));
                }
                // Total is the payment divided by 100. For example, 1234 is shown as "合计：12.34元".
                allpreice.setText("合计：" + obj.getPayment().divide(new BigDecimal(100)) + "元");

                // The goods list is rebuilt from the order's shopjson string, an object with a
                // "list" array. If the string is empty or has no "list", the adapter is given an
                // empty list.
                String shopjson = obj.getShopjson();
                List<GoodsEntity.DataBean> goodsEntityList = new ArrayList<>();

                if (!TextUtils.isEmpty(shopjson)) {
                    try {
                        JSONObject json = new JSONObject(shopjson);
                        if (json.has("list")) {
                            JSONArray list = json.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject goodsjson = list.getJSONObject(i);
                                // Fields read with get* throw JSONException when missing, and the
                                // outer catch then ends the whole loop. The adapter then receives
                                // only the items parsed before the failing one.
                                long id = goodsjson.getLong("id");
                                int number = goodsjson.getInt("numbers");
                                double price = goodsjson.getDouble("price");
                                // A missing materials_text falls back to "", so the title becomes
                                // the name plus a trailing space. For example, "Tea" gives "Tea ".
                                String materials_text = "";
                                try {
                                    materials_text = goodsjson.getString("materials_text");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String name = "";
                                try {
                                    // If "name" is missing, the title falls back to "title"
                                    // without the materials text. If that is also missing, the
                                    // exception reaches the outer catch.
                                    name = goodsjson.getString("name")+" "+materials_text;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    name = goodsjson.getString("title");
                                }
                                String image = goodsjson.getString("image");
                                String sell_point = goodsjson.getString("sell_point");
                                GoodsEntity.DataBean goodsEntity = new GoodsEntity.DataBean();
                                goodsEntity.setId(id);
                                // Item prices are also in the smallest unit, so 1250 is stored as
                                // 12.5.
                                goodsEntity.setPrice(price / 100);
                                goodsEntity.setNum(number);
                                goodsEntity.setTitle(name);
                                goodsEntity.setImage(image);
                                goodsEntity.setSell_point(sell_point);
                                goodsEntityList.add(goodsEntity);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The list is always replaced, even when parsing failed partway.
                oderItemAdapter.setList(goodsEntityList);
                allnumber.setText("共" + obj.getPaymentnumber() + "份");

            }

            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });

    }



    /**
     * Asks the WeChat payment-state endpoint whether the order is paid. The refresh button calls
     * it, and so does topay two seconds after a code-201 reply, in which case it receives the id
     * from that reply.
     */
    private void getPayforCodeState(final String orderId) {
        showLoading();
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", userId);
        map.put("orderId", orderId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getPayforCodeState, SaomapayBean.class, map, new RequestCallBack<SaomapayBean>() {
            @Override
            public void onSuccess(SaomapayBean result) {
                // Code 200 means paid: the order is reloaded so status and buttons update, and the
                // "oder_change" tag tells EventBus subscribers that an order changed.
                if (result.getCode() == 200) {
                    ToastUtil.showLongToast("已支付成功");
                    cancelLoading();
                    getoderbyidm(orderId);
                    EventBus.getDefault().post(0, "oder_change");
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onFailure_entity(SaomapayBean result) {
                if (result.getCode() == 201) {
                    ToastUtil.showLongToast(result.getMessage());
                }
                cancelLoading();
            }

            @Override
            public void onError(VolleyError errorInfo) {
                cancelLoading();
                ToastUtil.showLongToast("网络错误，请重试");
            }
        });
    }
    //刷新
    private void getPayforCodeState_aliy(final String orderId) {
        showLoading();
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", userId);
        map.put("orderId", orderId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getPayforCodeState_aliy, SaomapayBean.class, map, new RequestCallBack<SaomapayBean>() {
            @Override
            public void onSuccess(SaomapayBean result) {
                if (result.getCode() == 200) {
                    // The reload is started before the dialog closes. Because it runs
                    // asynchronously, the order in which these lines run does not change the
                    // result.
                    getoderbyidm(orderId);
                    cancelLoading();
                    ToastUtil.showLongToast("已支付成功");
                    EventBus.getDefault().post(0, "oder_change");
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onFailure_entity(SaomapayBean result) {
                if (result.getCode() == 202) {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onError(VolleyError errorInfo) {
                cancelLoading();
                ToastUtil.showLongToast("网络错误，请重试");
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saoyisaov:
                // Without the camera permission, this only requests it under code CAMERA, and the
                // scanner is not opened on that tap. With the permission, the scanner opens under
                // REQUEST_CODE_SCAN and its result arrives in onActivityResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            case R.id.shoujihao:
            case R.id.namexm:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text joins the visible name field and the phone field with "-".
                cmb.setPrimaryClip(ClipData.newPlainText("Label", namexmV.getText().toString() + "-" + shoujihaoV.getText().toString()));
                ToastUtil.showLongToast("姓名手机号已复制");
                break;

            case R.id.addressv:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", addressvV.getText().toString()));
                ToastUtil.showLongToast("地址已复制");
                break;

            case R.id.jioayno:
                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The transaction number is copied together with the phone text, joined by "-";
                // the payment number case below does the same.
                cm1.setPrimaryClip(ClipData.newPlainText("Label", jioayno.getText().toString() + "-" + shoujihaoV.getText().toString()
                ));
                ToastUtil.showLongToast("交易单号已复制");
                break;
            case R.id.payno:
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                cm2.setPrimaryClip(ClipData.newPlainText("Label", paynoV.getText().toString() + "-" + shoujihaoV.getText().toString()));
                ToastUtil.showLongToast("支付单号已复制");
                break;
        }
    }

    /**
     * Request codes only need to differ from each other and from any other request this activity
     * makes.
     */
    private static final int REQUEST_CODE_SCAN = 2222;
    private static final int CAMERA = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (null != data) {
                String result = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(this, "扫码失败", Toast.LENGTH_LONG).show();
                } else {
                    topay(result);
                }
            }
        }
    }
    /**
     * Time in milliseconds of the last topay call that was let through; 0 means none yet.
     */
    long timeo = 0;
    /**
     * Charges the scanned customer payment code against this order. The server either confirms the
     * payment immediately or asks for a follow-up state query.
     */
    void topay(final String payCode) {
        long timeNow = System.currentTimeMillis();
        // Debounce: a second call within 500 ms of the last accepted one is dropped. For example,
        // calls at t=1000 and t=1300 send one request, while t=1600 sends another.
        if (timeo > 0 && timeNow - timeo < 500) {
            return;
        }
        timeo = timeNow;
        showLoading();
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("shopId", userId);
        map.put("payCode", payCode);
        map.put("orderId", oderbyid);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.payforCode, SaomapayBean.class, map, new RequestCallBack<SaomapayBean>() {
            @Override
            public void onSuccess(SaomapayBean result) {
                // On immediate success the device speaks a confirmation, notifies "oder_change"
                // subscribers and closes this screen, so no reload is needed.
                if (result.getCode() == 200) {
                    SpeakChines.getinstens(getApplicationContext()).speak("订单支付成功");
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();
                    EventBus.getDefault().post(0, "oder_change");
                    finish();
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onFailure_entity(final SaomapayBean result) {
                if (result.getCode() == 201) {
                    ToastUtil.showLongToast(result.getMessage());
                    allnumber.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is closed here only because the state query immediately
                            // opens its own loading dialog.
                            cancelLoading();
                            getPayforCodeState(result.getData());
                        }
                    }, 2000);
                } else if (result.getCode() == 202) {
                    ToastUtil.showLongToast(result.getMessage());
                    allnumber.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            getPayforCodeState_aliy(result.getData());
                        }
                    }, 2000);
                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onError(VolleyError errorInfo) {
                cancelLoading();
                ToastUtil.showLongToast("网络错误，请重试");
            }
        });
    }
}
