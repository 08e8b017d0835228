/*
 * Takes a payment amount typed on an on-screen keypad, scans the payer's payment code with the
 * camera, and posts both to the server, then polls for the final state when the reply says the
 * result is not final yet. The text in qianv is the state shared by all of it: the keypad edits
 * it, the scan guard and the format check read it, and topay sends it and later speaks it back.
 * Scanning starts with request code 2222, and onActivityResult passes the decoded code to topay.
 * Reply code 201 leads to getPayforCodeState and 202 to getPayforCodeState_aliy after a two-second
 * delay. Both keep the latest retry dialog in payResutDialog, so a later success can dismiss it.
 */
package com.welnovik.app.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.SaomapayBean;
import com.welnovik.app.R;
import com.welnovik.app.View.PayResutDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpeakChines;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

public class ShouKuangActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the amount exactly as typed. Its text is sent as allpay and is read again when a
     * success reply arrives.
     */
    TextView qianv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoukuang_activity);
        ButterKnife.bind(this);
        setTitle("收款");

        inintView();

    }

    private void inintView() {

        qianv = findViewById(R.id.qianv);
        initSound();

        // A long press on the delete key clears the whole amount at once. Returning false leaves
        // the event unconsumed.
        findViewById(R.id.shangchu).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                qianv.setText("");
                return false;
            }
        });
        findViewById(R.id.mysaokuangma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShouKuangActivity.this, MyShouKuangMaActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.saoyisaov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, this tap only asks for it under request code 111 and
                // does not start a scan, so the user taps again once it is granted.
                if (ActivityCompat.checkSelfPermission(ShouKuangActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShouKuangActivity.this, new String[]{Manifest.permission.CAMERA}, 111);
                } else {
                    // An empty amount blocks the scan, so a scanned code always comes back with
                    // some amount text. Its number format is checked only after scanning, in
                    // onActivityResult.
                    if (TextUtils.isEmpty(qianv.getText().toString())) {
                        ToastUtil.showLongToast("请输入金额");
                        return;
                    }

                    Intent intent = new Intent(ShouKuangActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 2222);

                }
            }
        });
    }

    /**
     * Both are set once in initSound. soundID is the handle that load returns, and playSound
     * passes it on every key press.
     */
    SoundPool soundPool;
    int soundID;

    private void initSound() {
        soundPool = new SoundPool.Builder().build();
        // SoundPool loads asynchronously, so a press made before loading finishes may play
        // nothing.
        soundID = soundPool.load(this, R.raw.clickyx, 1);
    }

    private void playSound() {
        // Left volume 0.1, right volume 0.5, priority 0, loop 0 (play once), rate 1 (normal
        // speed).
        soundPool.play(soundID, 0.1f, 0.5F, 0, 0, 1);
    }

    /**
     * Handles a keypad press. Any ImageButton acts as backspace, and any Button appends its label
     * under the rules below. The click sound plays for every press, including presses that change
     * nothing.
     */
    @Override
    public void onClick(View v) {
        playSound();
        if (v instanceof ImageButton) {
            // Backspace on empty text does nothing. Otherwise it drops the last character, e.g.
            // "12.5" becomes "12.".
            if (TextUtils.isEmpty(qianv.getText().toString())) {
                qianv.setText("");
            } else {
                qianv.setText(qianv.getText().toString().substring(0, qianv.getText().toString().length() - 1));
            }
        } else if (v instanceof Button) {
            String keyText = ((Button) v).getText().toString();
            // A decimal point needs a digit before it and is accepted only once: "" stays "", "12"
            // becomes "12.", and "12.5" is left unchanged. Digits after the point are not capped,
            // so "12.345" can be typed.
            if (keyText.equals(".")) {
                if (TextUtils.isEmpty(qianv.getText().toString())) {
                    qianv.setText("");
                } else {
                    if (qianv.getText().toString().contains(".")) {
                        return;
                    }
                    qianv.setText(qianv.getText().toString() + keyText);
                }
            } else if (keyText.equals("0")) {
                // A lone zero cannot be repeated: "0" plus 0 stays "0", while "10" plus 0 gives
                // "100".
                if (qianv.getText().toString().equals("0")) {

                } else {
                    qianv.setText(qianv.getText().toString() + keyText);
                }

            } else {
                // Once the text is exactly "0", other digits are refused, so "0" plus 5 stays "0"
                // rather than "05". A point is still accepted, so "0", then ".", then "5" gives
                // "0.5".
                if (qianv.getText().toString().equals("0")) {

                } else {
                    qianv.setText(qianv.getText().toString() + keyText);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result without an intent, ends here with no message.
        if (resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            if (requestCode == 2222) {
                // 从intent中获取解析结果
                String payCode = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(payCode)) {
                    Toast.makeText(this, "扫码失败", Toast.LENGTH_LONG).show();
                } else {

                    Log.e("eeeeeeeeeeee", payCode);
                    try {
                        // The parse only validates the text, and the raw text is what gets sent.
                        // For example, "12." parses as 12.0 and is sent as "12.".
                        Double.parseDouble(qianv.getText().toString());
                    } catch (Exception e) {
                        ToastUtil.showLongToast("输入金额格式不正确");
                        return;
                    }

                    topay(payCode);
                }
            }
        }

    }

    /**
     * Time of the last accepted topay call, in milliseconds since the epoch. 0 means no call has
     * been accepted yet.
     */
    long timeo = 0;

    void topay(String payCode) {
        long timeNow = System.currentTimeMillis();

        // A call within 500 ms of the last accepted one is dropped without changing timeo. For
        // example, calls at t=1000 and t=1300 send only the first request, while a third call at
        // t=1600 is sent.
        if (timeo > 0) {
            if (timeNow - timeo < 500) {

                return;
            }

        }

        timeo = timeNow;

        showLoading();
        final String shopId = SpCache.getUserId();
        Map params = new HashMap<String, String>();
        params.put("shopId", shopId);
        params.put("payCode", payCode);
        params.put("allpay", qianv.getText().toString());
        VolleyServiceUtil.getInstance(ShouKuangActivity.this).volleyStringPost(API_URL.payforCode, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {

            @Override
            public void onSuccess(SaomapayBean result) {
                if (result.getCode() == 200) {
                    // qianv is read when the reply arrives, so the spoken amount is whatever the
                    // text holds at that moment.
                    SpeakChines.getinstens(getApplicationContext()).speak("支付成功" + qianv.getText().toString()+"元");
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();

                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                }
            }

            @Override
            public void onFailure_entity(final SaomapayBean result) {
                // For 201 and 202 the loading indicator stays up through a 2000 ms delay posted on
                // qianv. After the delay, the order id in getData is queried through one of the
                // two status methods.
                if (result.getCode() == 201) {
                    ToastUtil.showLongToast(result.getMessage());

                    qianv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelLoading();
                            getPayforCodeState(result.getData());
                        }
                    }, 2000);

                } else if (result.getCode() == 202) {
                    ToastUtil.showLongToast(result.getMessage());

                    qianv.postDelayed(new Runnable() {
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
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
                cancelLoading();
                ToastUtil.showLongToast("网络错误，请重试");
            }

        });
    }

    /**
     * The most recent retry dialog. Each failing status query replaces it with a new dialog, and a
     * 200 reply dismisses only the one held here.
     */
    PayResutDialog payResutDialog;

    //查询扫码支付结果
    private void getPayforCodeState(final String orderId) {
        // Code 200 ends the polling. Any entity failure or network error opens a dialog whose OK
        // button repeats this query with the same orderId. A non-200 success reply only shows its
        // message.
        showLoading();
        final String shopId = SpCache.getUserId();
        Map params = new HashMap<String, String>();
        params.put("shopId", shopId);
        params.put("orderId", orderId);
        VolleyServiceUtil.getInstance(ShouKuangActivity.this).volleyStringPost(API_URL.getPayforCodeState, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {

            @Override
            public void onSuccess(SaomapayBean result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();
                    if (payResutDialog != null) {
                        payResutDialog.dismiss();
                    }

                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();

                }
            }

            @Override
            public void onFailure_entity(final SaomapayBean result) {
                if (result.getCode() == 201) {
                    ToastUtil.showLongToast(result.getMessage());

                    // The OK handler captures orderId, so every retry queries the same order. The
                    // 201 branch differs from the else branch only by first showing the server
                    // message.
                    payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState(orderId);
                        }
                    };
                    payResutDialog.show();


                    cancelLoading();
                } else {

                    payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState(orderId);
                        }
                    };
                    payResutDialog.show();
                    cancelLoading();
                }

            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
                ToastUtil.showLongToast("网络错误，请重试");
                payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                    @Override
                    public void onOkbt() {
                        getPayforCodeState(orderId);
                    }
                };
                payResutDialog.show();
                cancelLoading();
            }

        });
    }

    /**
     * Works like getPayforCodeState but against a second endpoint. Here every non-200 reply,
     * whether a success with another code or an entity failure, and every network error, opens a
     * retry dialog, so polling goes on until a 200 arrives or the user stops pressing OK.
     */
    private void getPayforCodeState_aliy(final String orderId) {
        showLoading();
        final String shopId = SpCache.getUserId();
        Map params = new HashMap<String, String>();
        params.put("shopId", shopId);
        params.put("orderId", orderId);
        VolleyServiceUtil.getInstance(ShouKuangActivity.this).volleyStringPost(API_URL.getPayforCodeState_aliy, SaomapayBean.class, params, new RequestCallBack<SaomapayBean>() {

            @Override
            public void onSuccess(SaomapayBean result) {
                if (result.getCode() == 200) {
                    ToastUtil.showLongToast("支付成功");
                    cancelLoading();
                    if (payResutDialog != null) {
                        payResutDialog.dismiss();
                    }

                } else {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                    payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState_aliy(orderId);
                        }
                    };
                    payResutDialog.show();
                }
            }

            @Override
            public void onFailure_entity(final SaomapayBean result) {
                // 202 shows the server message and then a fixed failure toast before the retry
                // dialog. Any other code shows only the server message.
                if (result.getCode() == 202) {
                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                    ToastUtil.showLongToast("支付失败");
                    cancelLoading();

                    payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState_aliy(orderId);
                        }
                    };
                    payResutDialog.show();
                } else {

                    ToastUtil.showLongToast(result.getMessage());
                    cancelLoading();
                    payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                        @Override
                        public void onOkbt() {
                            getPayforCodeState_aliy(orderId);
                        }
                    };
                    payResutDialog.show();
                }

            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
                ToastUtil.showLongToast("网络错误，请重试");
                cancelLoading();
                payResutDialog = new PayResutDialog(ShouKuangActivity.this) {
                    @Override
                    public void onOkbt() {
                        getPayforCodeState_aliy(orderId);
                    }
                };
                payResutDialog.show();
            }

        });
    }


}
