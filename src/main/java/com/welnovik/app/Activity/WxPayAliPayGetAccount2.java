/*
 * Lets a user edit the identity-document details on this screen and save them to the server. On
 * creation it prefills the form from the static resultfr held by WxPayAliPayGetAccount, if that is
 * set. Tapping either card image opens a single-image, cropped gallery picker. Its result returns
 * through onActivityResult, which uploads the cropped file tagged as the front or back side. The
 * upload reply fills the text fields from the recognised card text and stores the returned path
 * and WXimg_id for that side. The save button validates the form and posts every field through
 * addupdata, closing the screen when the reply code is 200.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPayAliPayGetAccount2  extends BaseActivity implements View.OnClickListener{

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
    View  baocun_bt;
    @BindView(R.id.sfz_type)
    TextView sfz_type;
    @BindView(R.id.sfz_address)
    TextView sfz_address;

    /**
     * Server image paths for the front and back sides. They drive the previews and are the only
     * images the save step requires. Both are empty until prefilled or uploaded.
     */
    String path_imge_zm="";
    String path_imge_fm="";
    /**
     * Ids returned as WXimg_id by the upload for each side. Save sends them as id_card_copy and
     * id_card_national; the save step does not check them.
     */
    String wXimg_id_zm="";
    String wXimg_id_fm="";
    /**
     * Document type code sent on save. It defaults to the mainland ID card and is replaced by the
     * prefill or by the type dialog.
     */
    String  id_doc_type="IDENTIFICATION_TYPE_IDCARD";//IDENTIFICATION_TYPE_HONGKONG_PASSPORT：中国香港居民 -来往内地通行证
            //IDENTIFICATION_TYPE_MACAO_PASSPORT：中国澳门居民 -来往内地通行证
            //IDENTIFICATION_TYPE_TAIWAN_PASSPORT：中国台湾居民-来往大陆通行证
            //IDENTIFICATION_TYPE_OVERSEA_PASSPORT：其他国家或地区居民-护照
    static  final int sfz_ZM=11;
    /**
     * Request codes passed to the picker's forResult so that onActivityResult can tell which side
     * was picked. The two values must differ.
     */
    static  final int sfz_FM=12;
    /**
     * Glide options shared by both previews: center-cropped, a solid placeholder colour while
     * loading, and disk caching of both original and transformed images.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * compactDateFormat parses the compact dates in the back-side response, and dashDateFormat
     * turns them into display text, e.g. "20301231" becomes "2030-12-31".
     */
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dashDateFormat= new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Wires the four clickable views to onClick, then prefills from WxPayAliPayGetAccount.resultfr
     * when it is set. The prefill reads only the first entry of getData(), so a non-null resultfr
     * with an empty list would throw. The stored type code is mapped to its display label. An
     * unknown code leaves the label as laid out, while id_doc_type still holds that code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account2);
        // Must run after setContentView so ButterKnife can find the views, and before any bound
        // field below is used.
        ButterKnife.bind(this);
        setTitle("编辑/修改法人相关信息");
        baocun_bt.setOnClickListener(this);
        addimgsfz_zm.setOnClickListener(this);
        addimgsfz_fm.setOnClickListener(this);
        sfz_type.setOnClickListener(this);
        if(WxPayAliPayGetAccount.resultfr!=null){
            sfz_xm.setText(WxPayAliPayGetAccount.resultfr.getData().get(0).getId_card_name());
            sfz_haoma.setText(WxPayAliPayGetAccount.resultfr.getData().get(0).getId_card_number());
            youxiaoqstart.setText(WxPayAliPayGetAccount.resultfr.getData().get(0).getCard_period_begin());
            youxiaoqend.setText(WxPayAliPayGetAccount.resultfr.getData().get(0).getCard_period_end());
            path_imge_zm=WxPayAliPayGetAccount.resultfr.getData().get(0).getPath_imge_zm();
            path_imge_fm=WxPayAliPayGetAccount.resultfr.getData().get(0).getPath_imge_fm();
            wXimg_id_zm=WxPayAliPayGetAccount.resultfr.getData().get(0).getId_card_copy();
            wXimg_id_fm=WxPayAliPayGetAccount.resultfr.getData().get(0).getId_card_national();
            id_doc_type=WxPayAliPayGetAccount.resultfr.getData().get(0).getId_doc_type();
            sfz_address.setText(WxPayAliPayGetAccount.resultfr.getData().get(0).getId_card_address());
            if("IDENTIFICATION_TYPE_IDCARD".equals(id_doc_type)){
                sfz_type.setText("中国大陆居民-身份证");
            }else if("IDENTIFICATION_TYPE_HONGKONG_PASSPORT".equals(id_doc_type)){
                sfz_type.setText("中国香港居民-来往内地通行证");
            }else if("IDENTIFICATION_TYPE_MACAO_PASSPORT".equals(id_doc_type)){
                sfz_type.setText("中国澳门居民-来往内地通行证");
            }else if("IDENTIFICATION_TYPE_TAIWAN_PASSPORT".equals(id_doc_type)){
                sfz_type.setText("中国台湾居民-来往大陆通行证");
            }else if("IDENTIFICATION_TYPE_OVERSEA_PASSPORT".equals(id_doc_type)){
                sfz_type.setText("其他国家或地区居民-护照");
            }
            Glide.with(this).load( path_imge_zm).apply(options).into(addimgsfz_zm);
            Glide.with(this).load(path_imge_fm).apply(options).into(addimgsfz_fm);
        }

    }

    /**
     * Dispatches by view id. Both image cases open the same single-image picker: compressed,
     * cropped at a 3:2 aspect, with drag and scaling allowed. They differ only in the request code
     * that routes the result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addimgsfz_zm:
                PictureSelector.create(WxPayAliPayGetAccount2.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true).withAspectRatio(3, 2)
                        .cropImageWideHigh(300,300)
                        .isEnableCrop(true)
                        .maxSelectNum(1)
                        .isDragFrame(true)
                        .scaleEnabled(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(sfz_ZM);
                break;
            case R.id.addimgsfz_fm:
                PictureSelector.create(WxPayAliPayGetAccount2.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true).withAspectRatio(3, 2)
                        .isEnableCrop(true)
                        .cropImageWideHigh(300,300)
                        .maxSelectNum(1)
                        .isDragFrame(true)
                        .scaleEnabled(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(sfz_FM);
                break;
            case R.id.sfz_type:
                // The dialog reports both the chosen code and its label. Storing both keeps the
                // shown label and the saved code in step.
                new SFZDialog(this){
                    @Override
                    public void onOkbt(String srcType, String name) {
                        sfz_type.setText(name);
                        id_doc_type=srcType;
                    }
                }.show();
                break;
            // Checks run in a fixed order: number, name, start date, end date, front path, back
            // path. The first empty value shows its toast and stops the save. Text is checked only
            // for emptiness, not for format.
            case R.id.baocun_bt:
                if(TextUtils.isEmpty(sfz_haoma.getText().toString())){
                    ToastUtils.s(this,"身份证号码不能为空");
                    return;
                }
                if(TextUtils.isEmpty(sfz_xm.getText().toString())){
                    ToastUtils.s(this,"姓名不能为空");
                    return;
                }
                if(TextUtils.isEmpty(youxiaoqstart.getText().toString())){
                    ToastUtils.s(this,"身份证有效开始日期不能为空");
                    return;
                }
                if(TextUtils.isEmpty(youxiaoqend.getText().toString())){
                    ToastUtils.s(this,"身份证有效结束日期不能为空");
                    return;
                }

                if(TextUtils.isEmpty(path_imge_zm)){
                    ToastUtils.s(this,"请上传身份证正面");
                    return;
                }
                if(TextUtils.isEmpty(path_imge_fm)){
                    ToastUtils.s(this,"请上传身份证反面");
                    return;
                }


                // Values are read from the views at tap time, so text filled in by recognition and
                // then edited by hand is what gets sent. The userId comes from SpCache.
                Map<String,String> map=new HashMap<>();
                map.put("userId", SpCache.getUserId());
                map.put("id_doc_type", id_doc_type);
                map.put("path_imge_zm",path_imge_zm);
                map.put("path_imge_fm",  path_imge_fm);
                map.put("id_card_copy", wXimg_id_zm);
                map.put("id_card_national", wXimg_id_fm);
                map.put("id_card_name", sfz_xm.getText().toString());
                map.put("id_card_number", sfz_haoma.getText().toString());
                map.put("card_period_begin", youxiaoqstart.getText().toString());
                map.put("card_period_end", youxiaoqend.getText().toString());
                map.put("id_card_address", sfz_address.getText().toString());


                addupdata(map);
                break;

        }
    }

    /**
     * Posts the form with Volley and parses the reply as JingjianBean. Code 200 shows a success
     * toast and finishes the activity. Any other code shows the server message and keeps the form
     * open. The onError and onFailure callbacks leave the screen as it is.
     */
    private  void   addupdata(Map<String,String> stringStringMap){

        VolleyServiceUtil.getInstance(WxPayAliPayGetAccount2.this).volleyStringPost( API_URL.addUpFaren,
                JingjianBean.class,  stringStringMap, new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean result) {
                        if (result.getCode() == 200)
                        {
                            ToastUtils.s(WxPayAliPayGetAccount2.this,"保存成功");
                            finish();
                        }
                        else
                        {
                            ToastUtils.s(WxPayAliPayGetAccount2.this,result.getMessage());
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
     * Only RESULT_OK is handled, so a cancelled picker changes nothing. The request code picks the
     * side: sfz_ZM uploads as front and sfz_FM as back. Each selected path is logged first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            switch(requestCode){
                case sfz_ZM:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media: selectList
                    ) {
                        Log.i("图片-----》", media.getPath());
                    }
                    upuploadImgeok(selectList,"front");
                    break;
                case sfz_FM:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media: selectList2
                    ) {
                        Log.i("图片-----》", media.getPath());
                    }

                    upuploadImgeok(selectList2,"back");
                    break;

                default:
                    break;
            }


        }

    }



    /**
     * Uploads the cropped files of the selection with id_card_side as a form field, showing the
     * loading indicator until a reply or an error arrives. The picker allows one image, so files
     * normally holds one entry. getCutPath is used because cropping is enabled. Both callbacks
     * post their view work through runOnUiThread.
     */
    private void upuploadImgeok( List<LocalMedia> selectList,final String id_card_side){
        Map<String, String> paramFileds = new HashMap<>();
        paramFileds.put("id_card_side",id_card_side);
        File[] files=new File[selectList.size()];
        for (int i = 0; i <selectList.size() ; i++) {
            files[i]=new File(selectList.get(i).getCutPath());
        }
        showLoading();
        OkHttpManager. postFileAsyn( API_URL.jingjianupimgeSFZ, files,new OkHttpManager.ResultCallback(){

            // Hides the loading indicator and shows an upload-failed toast, both on the UI thread.
            @Override
            public void onError(Call request, Exception e) {
                WxPayAliPayGetAccount2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(WxPayAliPayGetAccount2.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("ewrwerewrwe","上传失败....");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = null;
                try {
                    // Reading the body can fail with IOException. That case is routed through
                    // onError so the loading indicator is still cleared.
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe","上传...."+responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(call, e);
                    return;
                }

                final String finalResponseBody = responseBody;
                WxPayAliPayGetAccount2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left while the upload ran.
                        if (isDestroyed()) {
                            return;
                        }
                        //取消动画
                        cancelLoading();
                        try {

                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            // Only code 200 changes the form; any other code shows the reply's
                            // message value.
                            if(200==jsonObject.getInt("code")) {

                                // Expected shape: data.img holds the stored path at index 0 and
                                // data.WXimg_id holds the id. A nested recognition object carries
                                // words_result, which maps each card label to an object with a
                                // words string.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray img = data.getJSONArray("img");
                                JSONObject baidu = data.getJSONObject("baidu");
                                // The WXimg_id is stored together with the path, after the text
                                // fields are read. Any missing key below throws into the catch, so
                                // the id, path and preview for this side then stay unchanged.
                                if("back".equals(id_card_side)){
                                    // The back side fills the validity range: the issue-date label
                                    // feeds the start field and the expiry label feeds the end
                                    // field.
                                    JSONObject words_result  = baidu.getJSONObject("words_result");
                                    if(words_result!=null){
                                        String  shixiao=words_result.getJSONObject("失效日期").getString("words");
                                        String  youxiao=words_result.getJSONObject("签发日期").getString("words");
                                        String  qianfa=words_result.getJSONObject("签发机关").getString("words");
                                        // Compact dates are reformatted, e.g. 20210415 becomes
                                        // 2021-04-15. A value that does not parse is kept as
                                        // received, because the ParseException is only logged.
                                        if(!TextUtils.isEmpty(shixiao)){
                                            try {
                                                shixiao=dashDateFormat.format(compactDateFormat.parse(shixiao));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if(!TextUtils.isEmpty(youxiao)){
                                            try {
                                                youxiao=dashDateFormat.format(compactDateFormat.parse(youxiao));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        youxiaoqstart.setText(youxiao);
                                        youxiaoqend.setText(shixiao);

                                    }


                                    wXimg_id_fm=data.getString("WXimg_id");
                                    path_imge_fm=img.getString(0);
                                    Glide.with(WxPayAliPayGetAccount2.this).load(path_imge_fm).apply(options).into(addimgsfz_fm);

                                }else{
                                    JSONObject words_result  = baidu.getJSONObject("words_result");
                                    if(words_result!=null){
                                        // The front side copies name, ID number and address into
                                        // the form. All labels are read before any setText, so a
                                        // missing label throws before the form changes.
                                        String  xingming=words_result.getJSONObject("姓名").getString("words");
                                        String  shenfenzhenghaoma=words_result.getJSONObject("公民身份号码").getString("words");
                                        String  zhuzhi=words_result.getJSONObject("住址").getString("words");
                                        String  chusheng=words_result.getJSONObject("出生").getString("words");
                                        String  xinbie=words_result.getJSONObject("性别").getString("words");
                                        String address=words_result.getJSONObject("住址").getString("words");
                                        sfz_xm.setText(xingming);
                                        sfz_address.setText(address);
                                        sfz_haoma.setText(shenfenzhenghaoma);


                                    }
                                    wXimg_id_zm=data.getString("WXimg_id");
                                    path_imge_zm=img.getString(0);
                                    Glide.with(WxPayAliPayGetAccount2.this).load(path_imge_zm).apply(options).into(addimgsfz_zm);
                                }

                                // Shown only after the id, path and preview for this side have
                                // been updated.
                                Toast.makeText(WxPayAliPayGetAccount2.this, "上传成功", Toast.LENGTH_SHORT).show();
                            }else{
                                String message = jsonObject.getString("message");
                                Toast.makeText(WxPayAliPayGetAccount2.this,message , Toast.LENGTH_SHORT).show();
                            }

                            Log.e("ewrwerewrwe","上传结果...."+finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WxPayAliPayGetAccount2.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        },paramFileds);

    }
}
