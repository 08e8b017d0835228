/*
 * Runs the screen where a merchant's business-license details are edited and saved. On creation it
 * fills the form from the first data entry of `WxPayAliPayGetAccount.result`, if that static field
 * is set. Tapping the image opens a single-image picker with cropping. The cropped file is
 * uploaded, and the response fills the form from its recognition data and stores the returned
 * image URL and id. Saving validates the required fields, then posts them all with the user id.
 * `path_imge` and `wXimg_id` are shared between these steps: prefill or upload writes them, and
 * save reads them.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *  企业主体 的界面
 * */

public class WxPayAliPayGetAccount1 extends BaseActivity implements View.OnClickListener {


    /**
     * Save button; a click runs the validation and the POST in the `baocun_bt` case of `onClick`.
     */
    @BindView(R.id.baocun_bt)
    View baocun_bt;

    /**
     * Shows the license image, loaded with Glide from `path_imge`; tapping it opens the picker.
     */
    @BindView(R.id.addimg)
    ImageView addimgV;

    @BindView(R.id.qiyemc)
    EditText qiyemc;

    @BindView(R.id.yyzzbh)
    EditText yyzzbh;

    @BindView(R.id.zhucedizi)
    EditText zhucedizi;

    @BindView(R.id.qyfr)
    EditText qyfr;

    /**
     * Start of the validity period; on save it is joined with the end field as "start@end", and on
     * load it is split back out of that form.
     */
    @BindView(R.id.youxiaoqstart)
    EditText youxiaoqstart;

    @BindView(R.id.youxiaoqend)
    EditText youxiaoqend;

    /**
     * Company and individual types; `onClick` keeps the two buttons mutually exclusive by hand,
     * and on save the checked one decides `subject_type`.
     */
    @BindView(R.id.gongshi)
    RadioButton gongshi;

    @BindView(R.id.getihu)
    RadioButton getihu;

    /**
     * URL of the license image. Save is blocked while it is empty; prefill or a successful upload
     * sets it.
     */
    String path_imge;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Image id sent as `license_copy`. It is not checked on save, and if it is still null the
     * string concatenation sends the text "null".
     */
    String   wXimg_id;
    /**
     * Shared by both Glide loads: center crop, a colour placeholder while loading, and full disk
     * caching.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account1);
        // Must come after `setContentView`, because the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        setTitle("编辑/修改主体信息");
        addimgV.setOnClickListener(this);
        baocun_bt.setOnClickListener(this);
        gongshi.setOnClickListener(this);
        getihu.setOnClickListener(this);

        // Reads element 0 of `getData()`, so when `result` is set its data list must be non-empty.
        if (WxPayAliPayGetAccount.result != null) {

            // The `+ ""` turns a null field into the visible text "null" rather than failing.
            qiyemc.setText(WxPayAliPayGetAccount.result.getData().get(0).getMerchant_name() + "");
            qyfr.setText(WxPayAliPayGetAccount.result.getData().get(0).getLegal_person() + "");
            yyzzbh.setText(WxPayAliPayGetAccount.result.getData().get(0).getLicense_number() + "");
            zhucedizi.setText(WxPayAliPayGetAccount.result.getData().get(0).getLicense_adrees() + "");

            String yyzzyouxiaoqi = WxPayAliPayGetAccount.result.getData().get(0).getYyzzyouxiaoqi();
            if (!TextUtils.isEmpty(yyzzyouxiaoqi)) {
                // "start@end" fills both fields and "start" fills only the start. "start@" also
                // gives one part, because `split` drops trailing empty strings. Three or more
                // parts fill neither field.
                String[] ss = yyzzyouxiaoqi.split("@");
                if (ss.length == 1) {
                    youxiaoqstart.setText(ss[0] + "");
                } else if (ss.length == 2) {
                    youxiaoqstart.setText(ss[0] + "");
                    youxiaoqend.setText(ss[1] + "");
                }
            }

            // Restoring both values lets an existing record be saved again without uploading a new
            // image.
            path_imge = WxPayAliPayGetAccount.result.getData().get(0).getLicense_copyimgurl();
            wXimg_id = WxPayAliPayGetAccount.result.getData().get(0).getLicense_copy();
            Glide.with(WxPayAliPayGetAccount1.this).load(path_imge).apply(options).into(addimgV);

            // Any other value, including null, selects the individual button.
            if ("SUBJECT_TYPE_ENTERPRISE".equals(WxPayAliPayGetAccount.result.getData().get(0).getSubject_type())) {
                gongshi.setChecked(true);
                getihu.setChecked(false);
            } else {
                gongshi.setChecked(false);
                getihu.setChecked(true);
            }


        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getihu:
                getihu.setChecked(true);
                gongshi.setChecked(false);
                break;
            case R.id.gongshi:
                gongshi.setChecked(true);
                getihu.setChecked(false);
                break;
            case R.id.baocun_bt:
                // Checks run in order: the first empty field shows its toast and stops the save.
                // Address and validity dates are not required.
                if (TextUtils.isEmpty(qiyemc.getText().toString())) {
                    ToastUtils.s(this, "企业名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(yyzzbh.getText().toString())) {
                    ToastUtils.s(this, "营业执照编号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(qyfr.getText().toString())) {
                    ToastUtils.s(this, "法人名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(path_imge)) {
                    ToastUtils.s(this, "请上传营业执照");
                    return;
                }

                Map<String, String> stringStringMap = new HashMap<>();
                if (gongshi.isChecked()) {
                    stringStringMap.put("subject_type", "SUBJECT_TYPE_ENTERPRISE");
                } else {
                    stringStringMap.put("subject_type", "SUBJECT_TYPE_INDIVIDUAL");
                }
                stringStringMap.put("license_copy", "" + wXimg_id);
                stringStringMap.put("license_number", "" + yyzzbh.getText().toString());
                stringStringMap.put("merchant_name", "" + qiyemc.getText().toString());
                stringStringMap.put("legal_person", "" + qyfr.getText().toString());
                stringStringMap.put("license_adrees", "" + zhucedizi.getText().toString());
                stringStringMap.put("userId", SpCache.getUserId());

                //yyzzyouxiaoqi  营业执照有效期(格式：开始时间@结束时间)
                stringStringMap.put("yyzzyouxiaoqi", youxiaoqstart.getText().toString() + "@" + youxiaoqend.getText().toString());
                //license_copyimgurl		营业执照照片图片地址
                stringStringMap.put("license_copyimgurl", "" + path_imge);
                // The validity is always sent, so two empty date fields send just "@".
                addupdata(stringStringMap);
                break;
            case R.id.addimg:

                // Allows one compressed, cropped image; the choice comes back in
                // `onActivityResult` under `CHOOSE_REQUEST`.
                PictureSelector.create(WxPayAliPayGetAccount1.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the form. Code 200 shows a toast and closes the screen, and any other code shows the
     * server's message. Empty failure and error callbacks leave the form open with no message.
     */
    private void addupdata(Map<String, String> stringStringMap) {
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpZhuti, JingjianBean.class, stringStringMap, new RequestCallBack<JingjianBean>() {
            @Override
            public void onFailure(String errorInfo) {

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(JingjianBean result) {
                if (result.getCode() == 200) {
                    ToastUtils.s(WxPayAliPayGetAccount1.this, "保存成功");
                    WxPayAliPayGetAccount1.this.finish();
                } else {
                    ToastUtils.s(WxPayAliPayGetAccount1.this, result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is handled; a cancelled picker leaves the current image and
        // id unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    upuploadImgeok(selectList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the cropped file of each selected item (`getCutPath`), so it depends on the crop
     * enabled in the picker. The loading shown here is cancelled on each path through the
     * callbacks.
     */
    private void upuploadImgeok(List<LocalMedia> files) {

        File[] imageFiles = new File[files.size()];
        for (int i = 0; i < files.size(); i++) {
            imageFiles[i] = new File(files.get(i).getCutPath());
        }
        showLoading();

        // Callbacks run off the UI thread, hence the `runOnUiThread` wrappers. The trailing empty
        // map adds no extra form fields.
        OkHttpManager.postFileAsyn(API_URL.jingjianupimge, imageFiles, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call request, Exception e) {
                WxPayAliPayGetAccount1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(WxPayAliPayGetAccount1.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });


                Log.e("ewrwerewrwe", "上传失败....");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = null;
                try {
                    // The body is read on the callback thread. A read failure is routed to
                    // `onError`, so the loading is still cancelled and a failure toast shown.
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(call, e);
                    return;
                }
                // responseBody is assigned twice, so it is not effectively final. The anonymous Runnable
                // needs this final copy to capture it.
                String finalResponseBody = responseBody;

                WxPayAliPayGetAccount1.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the screen is gone; returning here avoids
                        // touching destroyed views.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            JSONObject object = new JSONObject(finalResponseBody);
                            int code = object.getInt("code");
                            if (200 == code) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // `img` and `baidu` must both be present. A missing key jumps to
                                // the catch before `path_imge` and `wXimg_id` change, so they keep
                                // their old values.
                                JSONArray img = jsonObject.getJSONArray("img");
                                JSONObject baidu = jsonObject.getJSONObject("baidu");

                                // 百度识别出的营业执照信息
                                if (baidu != null) {
                                    JSONObject jsonObjectbaidu = baidu.getJSONObject("words_result");
                                    if (jsonObjectbaidu != null) {
                                        // Each recognised field must exist with a "words" entry,
                                        // or the whole block stops at the catch. Fields set
                                        // earlier are not undone.
                                        String qiyemcText = jsonObjectbaidu.getJSONObject("单位名称").getString("words");

                                        String qyfrText = jsonObjectbaidu.getJSONObject("法人").getString("words");

                                        String yyzzbhText = jsonObjectbaidu.getJSONObject("社会信用代码").getString("words");

                                        String youxiao_or_start = jsonObjectbaidu.getJSONObject("成立日期").getString("words");

                                        String youxiao_end_or_date = jsonObjectbaidu.getJSONObject("有效期").getString("words");


                                        String dizi = jsonObjectbaidu.getJSONObject("地址").getString("words");


                                        String leixing = jsonObjectbaidu.getJSONObject("类型").getString("words");
                                        // Only an exact match selects individual; any other type
                                        // text selects company.
                                        if ("个体工商户".equals(leixing)) {
                                            getihu.setChecked(true);
                                            gongshi.setChecked(false);
                                        } else {
                                            getihu.setChecked(false);
                                            gongshi.setChecked(true);
                                        }

                                        // 把 年/月/日 格式的日期转换为 - 分隔


                                        String youxiao_or_start_f = youxiao_or_start.replace("年", "-").replace("月", "-").replace("日", "");
                                        // The replacement above turns text like Y年M月D日 into Y-M-D.
                                        // Text without those characters passes through unchanged.
                                        if (TextUtils.isEmpty(youxiao_or_start)) {
                                            youxiao_or_start_f = youxiao_or_start;
                                        }

                                        String youxiao_end_or_date_f = youxiao_end_or_date.replace("年", "-").replace("月", "-").replace("日", "");
                                        if (TextUtils.isEmpty(youxiao_end_or_date)) {
                                            youxiao_end_or_date_f = youxiao_end_or_date;
                                        }


                                        qiyemc.setText(qiyemcText);
                                        qyfr.setText(qyfrText);
                                        yyzzbh.setText(yyzzbhText);
                                        zhucedizi.setText(dizi);
                                        youxiaoqstart.setText(youxiao_or_start_f);
                                        youxiaoqend.setText(youxiao_end_or_date_f);
                                    }
                                }


                                // The first URL in `img` becomes the displayed and saved image.
                                // `WXimg_id` becomes the `license_copy` sent on save.
                                String imgUrl = img.getString(0);
                                wXimg_id = jsonObject.getString("WXimg_id");
                                path_imge = imgUrl;
                                Glide.with(WxPayAliPayGetAccount1.this).load(path_imge).apply(options).into(addimgV);

                                Toast.makeText(WxPayAliPayGetAccount1.this, "上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // A non-200 code shows the server's message and leaves the form
                                // and image unchanged.
                                String message = object.getString("message");
                                Toast.makeText(WxPayAliPayGetAccount1.this, message, Toast.LENGTH_SHORT).show();
                            }

                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing key or malformed body ends here with a generic failure
                            // toast.
                            Toast.makeText(WxPayAliPayGetAccount1.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }, new HashMap<String, String>());
    }

}
