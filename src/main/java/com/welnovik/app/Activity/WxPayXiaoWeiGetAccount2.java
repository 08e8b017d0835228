/*
 * Lets the user view, edit and save identity-document details (document type, name, number,
 * validity dates and front and back photos) for the current user. onCreate prefills the form from
 * the first data entry of WxPayXiaoWeiGetAccount.resultfr when that is set. Tapping a photo slot
 * opens a single-image crop picker, and onActivityResult hands the cropped file to upuploadImgeok,
 * which uploads it and takes the stored image URL, an image id and recognised text fields from the
 * reply. The image fields and id_doc_type are shared state: prefill, the type dialog and uploads
 * write them, and the save button reads them into the map posted by addupdata.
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
import com.welnovik.app.Bean.FaRenBean;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.R;
import com.welnovik.app.View.SFZDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the save button, both photo slots and the
 * document-type label.
 */
public class WxPayXiaoWeiGetAccount2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.addimgsfz_zm)
    ImageView addimgsfz_zm;
    @BindView(R.id.addimgsfz_fm)
    ImageView addimgsfz_fm;
    @BindView(R.id.sfz_xm)
    EditText sfz_xm;
    @BindView(R.id.sfz_haoma)
    EditText sfz_haoma;
    @BindView(R.id.youxiaoqstart)
    EditText youxiaoqstart;
    @BindView(R.id.youxiaoqend)
    EditText youxiaoqend;

    @BindView(R.id.baocun_bt)
    View baocun_bt;

    @BindView(R.id.sfz_type)
    TextView sfz_type;

    /**
     * URLs of the front and back photos, shown in the two slots through Glide and sent on save;
     * prefill or a successful upload (img[0] of the reply) replaces them.
     */
    String path_imge_zm = "1111111111111";
    String path_imge_fm = "222222222222";
    /**
     * Image ids from the upload reply's "WXimg_id", sent on save as id_card_copy (front) and
     * id_card_national (back); they keep their initial values until prefill or an upload replaces
     * them.
     */
    String wXimg_id_zm = "333333333";
    String wXimg_id_fm = "444444444444";
    /**
     * Document-type code sent as id_doc_type; it starts as the mainland ID-card code and changes
     * through prefill or the type dialog.
     */
    String id_doc_type = "IDENTIFICATION_TYPE_IDCARD";


    /**
     * Shared by every Glide load into both slots: centre-crop, a colour placeholder while loading,
     * and caching of both source and transformed images.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存

    /**
     * Request codes for the picker: 11 marks the front photo and 12 the back, and onActivityResult
     * uses them to choose which side to upload.
     */
    static final int sfz_ZM = 11;
    static final int sfz_FM = 12;

    /**
     * Used together to reformat recognised dates, for example "20300115" parses to a Date and
     * formats as "2030-01-15"; they are only used inside runOnUiThread, so one thread uses them.
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account2);
        // Binding must follow setContentView because the binding looks views up in the window's
        // decor view, and the listener calls below need the bound fields to be non-null.
        ButterKnife.bind(this);
        setTitle("编辑/修改法人相关信息");
        baocun_bt.setOnClickListener(this);
        addimgsfz_zm.setOnClickListener(this);
        addimgsfz_fm.setOnClickListener(this);
        sfz_type.setOnClickListener(this);
        // Only the first entry of the prefill data is read; without resultfr the form starts empty
        // and the image fields keep their initial values.
        if (null != WxPayXiaoWeiGetAccount.resultfr) {
            sfz_xm.setText(WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getId_card_name());
            sfz_haoma.setText(WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getId_card_number());
            youxiaoqstart.setText(WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getCard_period_begin());
            youxiaoqend.setText(WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getCard_period_end());

            path_imge_zm = WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getPath_imge_zm();
            path_imge_fm = WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getPath_imge_fm();
            wXimg_id_zm = WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getId_card_copy();
            wXimg_id_fm = WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getId_card_national();

            id_doc_type = WxPayXiaoWeiGetAccount.resultfr.getData().get(0).getId_doc_type();
            // Maps the stored code to a display label; a code outside these five leaves the label
            // as the layout sets it while id_doc_type still holds that code.
            if ("IDENTIFICATION_TYPE_IDCARD".equals(id_doc_type)) {
                sfz_type.setText("中国大陆居民-身份证");
            } else if ("IDENTIFICATION_TYPE_HONGKONG_PASSPORT".equals(id_doc_type)) {
                sfz_type.setText("中国香港居民-来往内地通行证");
            } else if ("IDENTIFICATION_TYPE_MACAO_PASSPORT".equals(id_doc_type)) {
                sfz_type.setText("中国澳门居民-来往内地通行证");
            } else if ("IDENTIFICATION_TYPE_TAIWAN_PASSPORT".equals(id_doc_type)) {
                sfz_type.setText("中国台湾居民-来往大陆通行证");
            } else if ("IDENTIFICATION_TYPE_OVERSEA_PASSPORT".equals(id_doc_type)) {
                sfz_type.setText("其他国家或地区居民-护照");
            }
            // Shows the stored photo URLs in their slots so the user sees what will be saved
            // unless replaced.
            Glide.with(WxPayXiaoWeiGetAccount2.this)
                    .load(path_imge_zm)
                    .apply(options)
                    .into(addimgsfz_zm);

            Glide.with(WxPayXiaoWeiGetAccount2.this)
                    .load(path_imge_fm)
                    .apply(options)
                    .into(addimgsfz_fm);

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sfz_type:
                // The dialog returns both the type code and its label; storing both here keeps the
                // visible label and the saved code in step.
                new SFZDialog(WxPayXiaoWeiGetAccount2.this) {
                    @Override
                    public void onOkbt(String srcType, String name) {
                        sfz_type.setText(name);
                        id_doc_type = srcType;
                    }
                }.show();
                break;
            case R.id.addimgsfz_zm:
                // Front photo: one image, compressed, cropped at a 3:2 ratio; the result arrives
                // in onActivityResult with request code 11. The back-photo block differs only in
                // its request code.
                PictureSelector.create(WxPayXiaoWeiGetAccount2.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .withAspectRatio(3, 2)
                        .cropImageWideHigh(300, 300)
                        .isEnableCrop(true)
                        .maxSelectNum(1)
                        .isDragFrame(true)
                        .scaleEnabled(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(sfz_ZM);//结果回调onActivityResult code
                break;
            case R.id.addimgsfz_fm:
                PictureSelector.create(WxPayXiaoWeiGetAccount2.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .withAspectRatio(3, 2)
                        .isEnableCrop(true)
                        .cropImageWideHigh(300, 300)
                        .isDragFrame(true)
                        .scaleEnabled(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(sfz_FM);//结果回调onActivityResult code
                break;

            // Checks run in this order (number, name, start date, end date) and the first empty
            // field stops the save with a toast; formats, photos and the document type are not
            // checked.
            case R.id.baocun_bt://保存信息
                if (TextUtils.isEmpty(sfz_haoma.getText().toString())) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount2.this, "身份证号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(sfz_xm.getText().toString())) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount2.this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(youxiaoqstart.getText().toString())) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount2.this, "身份证有效开始日期不能为空");
                    return;
                }
                if (TextUtils.isEmpty(youxiaoqend.getText().toString())) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount2.this, "身份证有效结束日期不能为空");
                    return;
                }

                // Every value is read at tap time, so edits made after prefill or recognition are
                // what get sent.
                Map<String, String> map = new HashMap<>();
                map.put("userId", SpCache.getUserId());
                map.put("id_doc_type", id_doc_type);
                map.put("path_imge_zm", path_imge_zm);
                map.put("path_imge_fm", path_imge_fm);
                map.put("id_card_copy", wXimg_id_zm);
                map.put("id_card_national", wXimg_id_fm);
                map.put("id_card_name", sfz_xm.getText().toString());
                map.put("id_card_number", sfz_haoma.getText().toString());
                map.put("card_period_begin", youxiaoqstart.getText().toString());
                map.put("card_period_end", youxiaoqend.getText().toString());
                addupdata(map);
                break;
        }
    }


    /**
     * Posts the form to API_URL.addUpFaren and parses the reply as JingjianBean; code 200 shows a
     * toast and closes the screen, any other code shows the server's message and leaves the form
     * open for another try.
     */
    private void addupdata(Map<String, String> map) {

        VolleyServiceUtil.getInstance(WxPayXiaoWeiGetAccount2.this).volleyStringPost(API_URL.addUpFaren,
                JingjianBean.class,
                map,
                new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean response) {

                        if (200 == response.getCode()) {

                            ToastUtils.s(WxPayXiaoWeiGetAccount2.this, "保存成功");
                            finish();
                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount2.this, response.getMessage());
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (result not OK) does nothing, and request codes other than 11 and 12
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case sfz_FM://结果回调onActivityResult code
                    // The picker was limited to one selection, so this list normally holds one
                    // item; each path is only logged before the upload.
                    List<LocalMedia> selectR = PictureSelector.obtainMultipleResult(data);//多个
                    for (LocalMedia localMedia : selectR) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    // The side string sent with the upload also decides, in the reply handler,
                    // which slot and which fields the reply updates.
                    upuploadImgeok(selectR, "back");
                    break;
                case sfz_ZM://结果回调onActivityResult code
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);//多个
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    upuploadImgeok(selectList, "front");

                    break;
            }
        }
    }

    //上传
    private void upuploadImgeok(List<LocalMedia> selectList, String id_card_side) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id_card_side", id_card_side);
        File[] files = new File[selectList.size()];
        for (int i = 0; i < selectList.size(); i++) {
            files[i] = new File(selectList.get(i).getCutPath());
        }
        showLoading();
        // The callbacks are not run on the UI thread, which is why every view change below goes
        // through runOnUiThread.
        OkHttpManager.postFileAsyn(API_URL.jingjianupimgeSFZ, files, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call request, Exception e) {
                // Network failure: dismiss the loading indicator and show a failure toast; the
                // form and image fields are left unchanged.
                WxPayXiaoWeiGetAccount2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(WxPayXiaoWeiGetAccount2.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("ewrwerewrwe", "上传失败....");

            }

            @Override
            public void onResponse(Call call, Response response) {

                // The body is read here, off the UI thread, and only the resulting string is
                // passed on.
                String responseBody = null;
                try {
                    // If reading the body fails, the upload is reported as failed through onError.
                    responseBody = response.body().string();

                    Log.e("ewrwerewrwe", "上传...." + responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(call, e);
                    return;
                }

                // Copy held in a local the inner Runnable can capture, since responseBody is
                // assigned more than once.
                String finalResponseBody = responseBody;
                WxPayXiaoWeiGetAccount2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen was destroyed while the upload ran, all view work is
                        // skipped, including dismissing the loading indicator.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            // Expected reply:
                            // {"code":200,"data":{"img":[url,...],"WXimg_id":...,"baidu":{"words_result":{...}}}};
                            // a non-JSON body or any missing key throws JSONException and lands in
                            // the failure toast below.
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            int code = jsonObject.getInt("code");
                            if (200 == code) {

                                // img and baidu are read before the side is checked, so both must
                                // be present for either side, or nothing in the form changes.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray img = data.getJSONArray("img");
                                JSONObject baidu = data.getJSONObject("baidu");

                                if ("back".equals(id_card_side)) {//反面
                                    // The id is stored together with the path, after the OCR
                                    // fields are read, so a missing key keeps both as they were.
                                    JSONObject words_result = baidu.getJSONObject("words_result");
                                    if (null != words_result) {
                                        // Each field is read as words_result.<label>.words, and
                                        // all three labels must exist; if any is missing nothing
                                        // below in this branch runs.
                                        String end_date = words_result.getJSONObject("失效日期").getString("words");
                                        String sign_date = words_result.getJSONObject("签发日期").getString("words");
                                        String issuing_authority = words_result.getJSONObject("签发机关").getString("words");

                                        // Reformats the compact date, for example "20300115"
                                        // becomes "2030-01-15"; text that does not parse is kept
                                        // as it came, and an empty value is left empty.
                                        if (!TextUtils.isEmpty(end_date)) {
                                            try {
                                                Date date = compactDateFormat.parse(end_date);
                                                end_date = dashDateFormat.format(date);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (!TextUtils.isEmpty(sign_date)) {
                                            try {
                                                Date date = compactDateFormat.parse(sign_date);
                                                sign_date = dashDateFormat.format(date);

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The issue date fills the validity start and the expiry
                                        // date fills the validity end.
                                        youxiaoqstart.setText(sign_date);
                                        youxiaoqend.setText(end_date);
                                    }
                                    // Only the first URL in img is kept for the back photo.
                                    wXimg_id_fm = data.getString("WXimg_id");
                                    path_imge_fm = img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount2.this)
                                            .load(path_imge_fm)
                                            .apply(options)
                                            .into(addimgsfz_fm);
                                } else {//正面
                                    JSONObject words_result = baidu.getJSONObject("words_result");
                                    if (null != words_result) {
                                        // All five label lookups must succeed for the branch to
                                        // continue, yet only the name and number are written to
                                        // the form.
                                        String name = words_result.getJSONObject("姓名").getString("words");
                                        String number = words_result.getJSONObject("公民身份号码").getString("words");
                                        String address = words_result.getJSONObject("住址").getString("words");
                                        String rq = words_result.getJSONObject("出生").getString("words");

                                        String sex = words_result.getJSONObject("性别").getString("words");

                                        sfz_xm.setText(name);
                                        sfz_haoma.setText(number);
                                    }
                                    // Only the first URL in img is kept for the front photo, and
                                    // it is shown in the front slot.
                                    wXimg_id_zm = data.getString("WXimg_id");
                                    path_imge_zm = img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount2.this)
                                            .load(path_imge_zm)
                                            .apply(options)
                                            .into(addimgsfz_zm);
                                }
                                // Shown after either side succeeds, once the fields and the slot
                                // have been updated.
                                Toast.makeText(WxPayXiaoWeiGetAccount2.this, "上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // For a non-200 code the server's message is shown; if "message"
                                // is missing the JSONException path shows the generic failure
                                // toast instead.
                                String message = jsonObject.getString("message");
                                Toast.makeText(WxPayXiaoWeiGetAccount2.this, message, Toast.LENGTH_SHORT).show();

                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WxPayXiaoWeiGetAccount2.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, params);

    }

}
