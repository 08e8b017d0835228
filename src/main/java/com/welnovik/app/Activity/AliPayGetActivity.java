/*
 * Collects contact details and an industry for an Alipay payment application and submits them in
 * two chained requests. On start it loads the store photos and the saved payment record for the
 * cached user id. When no merchant pid is stored, it fetches an authorization QR code, and closing
 * that dialog runs the record load again. Submitting first posts the contacts to get a batch
 * number, then posts that number with the chosen industry code, keeping one loading indicator up
 * across both calls. Storefront and in-store photos are picked, uploaded as files and shown, then
 * their returned id and path are recorded with a further post.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.AliPayBatchNo;
import com.welnovik.app.Bean.AliPayDanMianFuBean;
import com.welnovik.app.Bean.AlipayURL;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.Bean.MendianBean;
import com.welnovik.app.Bean.OtherBean;
import com.welnovik.app.R;
import com.welnovik.app.View.AlipayDialog;
import com.welnovik.app.View.FarenSaoMaDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 */
public class AliPayGetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * In-store photo view, bound by ButterKnife.bind in onCreate; clicking it opens the picker
     * with REQUEST_CODE_DIANNEI, and a successful upload loads the returned image into it.
     */
    @BindView(R.id.dianneiimg)
    ImageView dianneiimg;
    /**
     * Storefront photo view, bound the same way; it pairs with REQUEST_CODE_MENTOU,
     * store_entrance_pic and path_imge_mt.
     */
    @BindView(R.id.mentouimg)
    ImageView mentouimg;
    /**
     * Shows the payment account pid, filled only by getOther; the user cannot type here, and an
     * empty value blocks submission.
     */
    TextView accoutpid;
    EditText shoujihaoe;
    EditText youxiang;
    EditText xingming;
    String store_entrance_pic;//  微信服务器门头照图片id
    String indoor_pic;//  微信服务器店内图片id
    /**
     * These two paths are set only from the first img entry of an upload reply; getMendian puts
     * its loaded paths into locals of the same names, not into these fields.
     */
    String path_imge_mt;//  门头照图片路径
    String path_imge_dn;//  店内图片路径
    /**
     * Stays null until an industry is picked in the AlipayDialog; the submit check reads the label
     * text instead of this field.
     */
    String mcc_code;//  行业编码
    /**
     * Request codes given to PictureSelector.forResult; onActivityResult accepts only these two,
     * and the one that comes back routes the upload reply to the storefront (100) or in-store
     * (110) photo.
     */
    int REQUEST_CODE_MENTOU = 100;
    int REQUEST_CODE_DIANNEI = 110;
    TextView suohuhangye;

    /**
     * Shared Glide options for every photo view: center-crop, a solid placeholder color while
     * loading, and disk caching of both the source and the resized image.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop().placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.alipay_get_activity);
        // Binding must come before inintView, which sets click listeners on the two bound image
        // views.
        ButterKnife.bind(this);
        setTitle("申请(支付宝)支付");
        inintView();
        // Both loads are sent without waiting for each other, each using the cached user id;
        // getOther may go on into the authorization QR flow.
        getMendian();
        getOther();
    }

    /**
     * Looks up the views that are not bound by annotation and wires the photo, industry and submit
     * clicks; it needs ButterKnife.bind to have run first, since it uses the bound photo views.
     */
    private void inintView() {
        shoujihaoe = findViewById(R.id.shoujihaoe);
        youxiang = findViewById(R.id.youxiang);
        xingming = findViewById(R.id.xingming);
        accoutpid = findViewById(R.id.accoutpid);
        suohuhangye = findViewById(R.id.suohuhangye);
        mentouimg.setOnClickListener(this);
        dianneiimg.setOnClickListener(this);
        suohuhangye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所处行业选择
                new AlipayDialog(AliPayGetActivity.this) {
                    @Override
                    public void onOkbt(String hangyename, String hangyeid) {
                        mcc_code = hangyeid;
                        suohuhangye.setText(hangyename);
                    }
                }.show();
            }
        });
        //提交按钮
        findViewById(R.id.tijiaobt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in form order and stop at the first failure, so only one message
                // shows at a time; the pid comes from getOther rather than typing, hence the hint
                // to go back and authorize.
                if (TextUtils.isEmpty(accoutpid.getText().toString())) {
                    ToastUtils.s(AliPayGetActivity.this, "支付账号pid为空,请返回授权");
                    return;
                }
                if (TextUtils.isEmpty(xingming.getText().toString())) {
                    ToastUtils.s(AliPayGetActivity.this, "请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(shoujihaoe.getText().toString())) {
                    ToastUtils.s(AliPayGetActivity.this, "请输入联系人手机号");
                    return;
                }
                if (TextUtils.isEmpty(youxiang.getText().toString())) {
                    ToastUtils.s(AliPayGetActivity.this, "请输入联系邮箱");
                    return;
                }
                // An industry counts as chosen once the label no longer shows the placeholder
                // text; the dialog callback sets mcc_code and the label together.
                if ("请选择".equals(suohuhangye.getText().toString())) {
                    ToastUtils.s(AliPayGetActivity.this, "请选择行业");
                    return;
                }
                // Starts the two-step submission; the industry code is not passed here but read
                // from the field when the first step succeeds.
                getAliPayBatchNo(accoutpid.getText().toString(),
                        xingming.getText().toString(),
                        shoujihaoe.getText().toString(),
                        youxiang.getText().toString());
            }
        });
    }

    /**
     * Fetches the user's store records and shows the two photos of the first record; an empty list
     * leaves the views as they are, and a network error shows nothing.
     */
    private void getMendian() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getMenDian + "?userId=" + userId, MendianBean.class,
                null, new RequestCallBack<MendianBean>() {
                    @Override
                    public void onSuccess(MendianBean result) {
                        if (result.getCode() == 200) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                // These locals shadow the fields of the same names, so the loaded
                                // photos are shown but not stored in path_imge_mt or path_imge_dn.
                                String path_imge_mt = result.getData().get(0).getPath_imge_mt();
                                String path_imge_dn = result.getData().get(0).getPath_imge_dn();
                                Glide.with(AliPayGetActivity.this).load(path_imge_mt).apply(options).into(mentouimg);
                                Glide.with(AliPayGetActivity.this).load(path_imge_dn).apply(options).into(dianneiimg);
                            }
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    /*
     *获取支付宝授权二维码
     */
    private void getAlipayrul() {
        // Requests the authorization URL for the cached user and shows it as a QR code dialog;
        // closing the dialog calls getOther again, which opens this dialog once more while the
        // stored merchant pid is still empty.
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getAuthURL + "?userId=" + userId, AlipayURL.class,
                null, new RequestCallBack<AlipayURL>() {
                    @Override
                    public void onSuccess(AlipayURL result) {
                        if (200 == result.getCode()) {
                            FarenSaoMaDialog farenSaoMaDialog = new FarenSaoMaDialog(AliPayGetActivity.this, result.getData(), "请使用\"支付宝账号\"扫码授权") {
                                @Override
                                public void ondismiss() {
                                    //刷新
                                    getOther();
                                }
                            };
                            farenSaoMaDialog.show();
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
    /**
     * Fills the form from the user's saved payment record, then picks the next step from its
     * fields: an empty merchant pid starts authorization, and the order status either reports that
     * authorization is done or shows the confirm URL as a QR code.
     */
    private void getOther() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getOtherInfo + "?userId=" + userId, OtherBean.class,
                null, new RequestCallBack<OtherBean>() {
                    @Override
                    public void onSuccess(OtherBean result) {

                        if (result.getCode()==200){
                            // Only the first record is read; with none, the form stays as it is.
                            if (result.getData().isEmpty()) {
                                return;
                            }
                            OtherBean.DataBean dataBean= result.getData().get(0);
                            shoujihaoe.setText(dataBean.getMobile_phone());
                            youxiang.setText(dataBean.getContact_email());
                            accoutpid.setText(dataBean.getAlipay_merchant_pid());
                            OtherBean.DataBean.AlipayShiwuBodyJsBean shiwuBodyJsBean=dataBean.getAlipay_shiwu_body_js();
                            if (shiwuBodyJsBean!=null){
                                String pid=shiwuBodyJsBean.getAccount();
                                String name=shiwuBodyJsBean.getContact_name();
                                // When the nested body is present, its account replaces the
                                // merchant pid just put on the same view, and its contact name
                                // fills the name field.
                                accoutpid.setText(pid);
                                xingming.setText(name);

                            }
                            // Tests the outer merchant pid, so an account found only in the nested
                            // body still starts the authorization request.
                            if (TextUtils.isEmpty(dataBean.getAlipay_merchant_pid())){
                                getAlipayrul();
                            }
                            // This status check is separate from the pid check, so a confirm QR
                            // dialog can show as well as the authorization one; any other status
                            // shows nothing.
                            if ("MERCHANT_CONFIRM_SUCCESS".equals(dataBean.getOrder_status())){
                                //已授权
                                ToastUtils.s(AliPayGetActivity.this,"支付宝已授权");
                            }else if ("MERCHANT_CONFIRM".equals(dataBean.getOrder_status())){
                                //等待授权，
                                FarenSaoMaDialog farenSaoMaDialog = new FarenSaoMaDialog(
                                        AliPayGetActivity.this, dataBean.getConfirm_url(), "请使用\"支付宝账号\"扫码授权");
                                farenSaoMaDialog.show();
                            }
                        }else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }
    /**
     * First step of submission: posts the user id and contact fields. On a 200 reply the batch
     * number goes straight to AddAliPaysign and the loading indicator stays up for the second step
     * to close; any other reply or a failure closes it here.
     */
    private void getAliPayBatchNo(String alipay_userId,
                                  String contact_name,
                                  String contact_mobile,
                                  String contact_email) {
        showLoading();
        String userId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The pid from the form is sent under the key account.
        map.put("account", alipay_userId);
        map.put("contact_name", contact_name);
        map.put("contact_mobile", contact_mobile);
        map.put("contact_email", contact_email);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getAliPayBatchNo, AliPayBatchNo.class,
                map, new RequestCallBack<AliPayBatchNo>() {
                    @Override
                    public void onSuccess(AliPayBatchNo result) {
                        if (200 == result.getCode()) {
                            // Reads the field mcc_code at reply time and sends a fixed rate string
                            // with it.
                            AddAliPaysign(result.getData(), mcc_code, "0.38");
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                            cancelLoading();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        cancelLoading();
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                        cancelLoading();
                    }
                });
    }
    /**
     * Second step: posts the batch number, industry code and rate. On 200 it reports the
     * submission and finishes the screen; otherwise it shows the server message and stays open so
     * the user can submit again.
     */
    private void AddAliPaysign(String batch_no, String mcc_code, String rate) {
        String userId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("batch_no", batch_no);
        map.put("mcc_code", mcc_code);
        map.put("rate", rate);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addAliPaysign, AliPayBatchNo.class,
                map, new RequestCallBack<AliPayBatchNo>() {
                    @Override
                    public void onSuccess(AliPayBatchNo result) {
                        if (200 == result.getCode()) {
                            ToastUtils.s(AliPayGetActivity.this, "申请已提交，等待审核");
                            finish();
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }
                        // Also runs after finish on success, so the indicator started in
                        // getAliPayBatchNo is closed on every reply.
                        cancelLoading();
                    }

                    @Override
                    public void onFailure(String json) {
                        cancelLoading();
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                        cancelLoading();
                    }
                });
    }

    /**
     * 查询(支付宝)签约状态
     */
    private void getDanMianFu() {
        // Queries the signing status and maps the status of the first record to a message. valid,
        // restrictValid, audit and waitConfirm also close the screen; none, auditReject, invalid
        // and restrictInvalid keep it open, and any other value shows nothing.
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getDanMianFu + "?userId=" + userId, AliPayDanMianFuBean.class,
                null, new RequestCallBack<AliPayDanMianFuBean>() {
                    @Override
                    public void onSuccess(AliPayDanMianFuBean result) {
                        if (200 == result.getCode()) {
                            String status = result.getData().get(0).getStatus();
                            if ("none".equals(status)) {
                                ToastUtil.showLongToast("支付宝未签约");
                            } else if ("valid".equals(status)) {
                                ToastUtil.showLongToast("支付宝已生效");
                                finish();
                            } else if ("restrictValid".equals(status)) {
                                ToastUtil.showLongToast("受限生效,资料不全");
                                finish();
                            } else if ("audit".equals(status)) {
                                ToastUtil.showLongToast("审核中");
                                finish();
                            } else if ("waitConfirm".equals(status)) {
                                ToastUtil.showLongToast("待商户确认协议");
                                finish();
                            } else if ("auditReject".equals(status)) {
                                ToastUtil.showLongToast("审核未通过");
                            } else if ("invalid".equals(status)) {
                                ToastUtil.showLongToast("合约失效");
                            } else if ("restrictInvalid".equals(status)) {
                                ToastUtil.showLongToast("受限合约失效了");
                            }
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Handles only the two photo views; each opens the gallery with compression and cropping,
        // and the request code tells onActivityResult which photo it is.
        switch (view.getId()) {
            case R.id.mentouimg:
                PictureSelector.create(AliPayGetActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)//是否压缩
                        .enableCrop(true)// 是否裁剪   true or false
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_CODE_MENTOU);
                break;
            case R.id.dianneiimg:
                PictureSelector.create(AliPayGetActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)//是否压缩
                        .enableCrop(true)// 是否裁剪   true or false
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(REQUEST_CODE_DIANNEI);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; the request code is passed on so
        // the upload reply reaches the right photo.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_MENTOU || requestCode == REQUEST_CODE_DIANNEI)) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : localMedia) {
                Log.i("图片-----》", media.getPath());
            }
            upuploadImgeok(localMedia, requestCode);
        }
    }

    /*
     * 图片上传
     * */
    private void upuploadImgeok(List<LocalMedia> localMedia, final int requestCode) {
        // Takes the compressed path of each picked item, matching the isCompress option set when
        // the picker was opened.
        File[] fils = new File[localMedia.size()];
        for (int i = 0; i < localMedia.size(); i++) {
            fils[i] = new File(localMedia.get(i).getCompressPath());
        }
        showLoading();
        // View changes from these callbacks are posted with runOnUiThread before touching the
        // indicator, toasts or images.
        OkHttpManager.postFileAsyn(API_URL.uploadImgeWx, fils, new OkHttpManager.ResultCallback(){
            @Override
            public void onError(Call call, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(AliPayGetActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("ewrwerewrwe", "上传失败....");
            }
            @Override
            public void onResponse(Call call, final Response response) {
                // A body that cannot be read is reported as a failed upload.
                String responseBody = null;
                try {
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Routes a read failure through the error callback, so the indicator is closed
                    // and the failure toast shown on the UI thread.
                    onError(call, e);
                    return;
                }
                final String finalResponseBody = responseBody;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the screen is gone; returning early keeps
                        // Glide.with, which rejects a destroyed activity, and the toasts from
                        // running.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            // A 200 reply must carry data with a WXimg_id string and an img array;
                            // only the first array entry is used, and a missing key falls into the
                            // JSONException branch and is shown as an upload failure.
                            if (200 == jsonObject.getInt("code")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("img");
                                // The request code chosen in onClick decides which field pair,
                                // view and type number (1 storefront, 2 in-store) this reply
                                // fills.
                                if (requestCode == REQUEST_CODE_MENTOU) {
                                    //门头照
                                    store_entrance_pic = data.getString("WXimg_id");
                                    path_imge_mt = jsonArray.getString(0);
                                    Glide.with(AliPayGetActivity.this).load(path_imge_mt).apply(options).into(mentouimg);
                                    upMenTouZP(1, store_entrance_pic, path_imge_mt);
                                } else if (requestCode == REQUEST_CODE_DIANNEI) {
                                    //店内
                                    indoor_pic = data.getString("WXimg_id");
                                    path_imge_dn = jsonArray.getString(0);
                                    Glide.with(AliPayGetActivity.this).load(path_imge_dn).apply(options).into(dianneiimg);
                                    upMenTouZP(2, indoor_pic, path_imge_dn);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(AliPayGetActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AliPayGetActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new HashMap<String, String>());
    }

    /*
     *上传微信图片
     *  type：1：门头照，2：店内
     * */
    private void upMenTouZP(int type, String store_entrance_pic, String path_imge_mt) {
        // Records one uploaded photo for the user: type 1 or 2 marks storefront or in-store, wximg
        // is the id from the upload reply and myimg is its image path. The parameter names follow
        // the storefront case but carry the in-store values for type 2; a failed request shows
        // nothing.
        String userId = SpCache.getUserId();
        Map map = new HashMap<>();
        map.put("type", "" + type);
        map.put("wximg", store_entrance_pic);
        map.put("myimg", path_imge_mt);
        map.put("userId", userId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.upMiandianImg, JingjianBean.class,
                map, new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean result) {
                        if (result.getCode() == 200) {
                            ToastUtils.s(AliPayGetActivity.this, "上传成功");
                        } else {
                            ToastUtils.s(AliPayGetActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
}
