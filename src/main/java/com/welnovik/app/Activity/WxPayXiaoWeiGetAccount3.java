/*
 * Lets the user edit a store's name, area, address and four photos, then save them to the server.
 * onCreate fills the screen from the static WxPayXiaoWeiGetAccount.resultmd when it is set.
 * Tapping a photo opens an image picker, and onActivityResult passes the chosen image to
 * upuploadImgeok, which uploads it and keeps the returned image id and URL in the matching field
 * pair. The area view starts QuquActivity, whose result sets city_area and biz_address_code. The
 * save button checks the inputs and posts every field through addupdata, which closes the page
 * when the server returns code 200.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：微信小微商户门店信息编辑/修改页面
 */
public class WxPayXiaoWeiGetAccount3 extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.xukezheng)
    ImageView xukezheng;
    @BindView(R.id.shouyingtai)
    ImageView shouyingtai;
    @BindView(R.id.mentouimg)
    ImageView mentouimg;
    @BindView(R.id.dianneiimg)
    ImageView dianneiimg;
    @BindView(R.id.baocun_bt)
    View baocun_bt;
    @BindView(R.id.quyuxz)
    TextView quyuxz;
    @BindView(R.id.mendiandz)
    EditText mendiandz;
    @BindView(R.id.md_name)
    EditText md_name;
    /**
     * All four previews share these Glide options: center-cropped, a colour placeholder while
     * loading, and both source and transformed images kept in the disk cache.
     */
    RequestOptions options = new RequestOptions().
            centerCrop().
            placeholder(R.color.color_f6).
                    diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * store_entrance_pic : 1111                  门口照片
     * indoor_pic : 1111                        店内环境照片
     */
    String store_entrance_pic="1111";
    /**
     * store_entrance_pic, indoor_pic, syt_wx_id and xkz_wx_id hold the WXimg_id the server
     * returned for each photo, and the path_imge_* fields hold its first image URL. Each keeps the
     * literal default until onCreate prefills it or an upload replaces it, and save posts whatever
     * it holds at that moment.
     */
    String indoor_pic="1111";
    String syt_wx_id="1111";
    String xkz_wx_id="1111";
    String path_imge_xkz="1111";
    String path_imge_syt="1111";
    String path_imge_dn="1111";
    String path_imge_mt="1111";
    /**
     * biz_address_code is set together with city_area, either by the prefill or by the area result
     * (request 120). It stays null if neither has run.
     */
    String biz_address_code;
    String biz_store_address;
    /**
     * Sent unchanged with every save; nothing in this class reassigns it.
     */
    String sales_scenes_type="SALES_SCENES_STORE";
    String city_area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account3);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. The listener calls below would hit null fields if the order were swapped.
        ButterKnife.bind(this);
        setTitle("编辑/修改门店信息");
        baocun_bt.setOnClickListener(this);
        quyuxz.setOnClickListener(this);
        mentouimg.setOnClickListener(this);
        dianneiimg.setOnClickListener(this);
        shouyingtai.setOnClickListener(this);
        xukezheng.setOnClickListener(this);
        // The prefill runs only when the previous page left a result, and it reads entry 0 of its
        // data, so that list must hold at least one item. Keeping the stored ids and URLs means a
        // save without new uploads sends the existing photos again.
        if(WxPayXiaoWeiGetAccount.resultmd!=null){
            md_name.setText(WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getBiz_store_name());
            path_imge_syt=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getPath_imge_syt();
            syt_wx_id=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getSyt_wx_id();
            xkz_wx_id=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getXkz_wx_id();
            path_imge_xkz=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getPath_imge_xkz();
            path_imge_mt=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getPath_imge_mt();
            path_imge_dn=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getPath_imge_dn();
            // The previews show the stored URLs; save posts the ids kept in the *_pic and *_wx_id
            // fields as the photo ids.
            Glide.with(this).load(path_imge_dn).apply(options).into(dianneiimg);
            Glide.with(this).load(path_imge_mt).apply(options).into(mentouimg);
            Glide.with(this).load(path_imge_xkz).apply(options).into(xukezheng);
            Glide.with(this).load(path_imge_syt).apply(options).into(shouyingtai);
            biz_address_code=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getBiz_address_code();
            biz_store_address=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getBiz_store_address();
            store_entrance_pic=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getStore_entrance_pic();
            indoor_pic=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getIndoor_pic();
            store_entrance_pic=WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getStore_entrance_pic();
            city_area = WxPayXiaoWeiGetAccount.resultmd.getData().get(0).getCity_area();
            quyuxz.setText(city_area);
            mendiandz.setText(biz_store_address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baocun_bt:
                // The checks run in order, and the first failure shows a toast and returns without
                // sending anything.
                if (TextUtils.isEmpty(md_name.getText().toString())) {
                    ToastUtils.s(this, "门店名称不能为空");
                    return;
                }
                // The area text must be longer than five characters. For example, a text of five
                // or fewer characters is treated as no area chosen.
                if (quyuxz.getText().toString().length() <= 5) {
                    ToastUtils.s(this, "请选择门店所在区域");
                    return;
                }
                if (TextUtils.isEmpty(mendiandz.getText().toString())) {
                    ToastUtils.s(this, "请输入地址");
                    return;
                }
                // The name and address are read fresh from the edit texts; biz_store_address is
                // not sent. The photo ids and URLs come from the prefill or the latest upload.
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("userId", SpCache.getUserId());
                stringStringMap.put("biz_store_address", mendiandz.getText().toString());
                stringStringMap.put("biz_store_name", md_name.getText().toString());
                stringStringMap.put("biz_address_code", biz_address_code);
                stringStringMap.put("store_entrance_pic", store_entrance_pic);
                stringStringMap.put("indoor_pic", indoor_pic);
                stringStringMap.put("path_imge_dn", path_imge_dn);
                stringStringMap.put("path_imge_mt", path_imge_mt);
                stringStringMap.put("city_area", city_area);
                stringStringMap.put("sales_scenes_type", sales_scenes_type);
                stringStringMap.put("syt_wx_id", syt_wx_id);
                stringStringMap.put("path_imge_syt", path_imge_syt);
                stringStringMap.put("xkz_wx_id", xkz_wx_id);
                stringStringMap.put("path_imge_xkz", path_imge_xkz);
                addupdata(stringStringMap);
                break;
            // Each photo view opens the picker with compression and cropping turned on. Its
            // request code (111 cashier counter, 110 interior, 100 storefront, 112 licence) comes
            // back in onActivityResult and decides which field pair the upload fills.
            case R.id.shouyingtai:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(111);
                break;
            case R.id.dianneiimg:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(110);
                break;
            case R.id.mentouimg:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(100);
                break;
            case R.id.quyuxz:
                // Request 120: the result extras "name" and "quId" become city_area and
                // biz_address_code.
                startActivityForResult(new Intent(this, QuquActivity.class), 120);
                break;
            case R.id.xukezheng:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(112);
                break;
        }
    }

    /**
     * Posts the map to addUpMenDian and parses the reply as JingjianBean. Code 200 shows a success
     * toast and finishes the activity; any other code shows the server's message and keeps the
     * page open for another try.
     */
    private void addupdata(Map<String, String> stringStringMap) {
        //保存门店信息
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpMenDian, JingjianBean.class, stringStringMap, new RequestCallBack<JingjianBean>() {
            @Override
            public void onSuccess(JingjianBean result) {
                if (result.getCode() == 200) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount3.this, "保存成功");
                    finish();
                } else {
                    ToastUtils.s(WxPayXiaoWeiGetAccount3.this, result.getMessage());
                }
            }

            @Override
            public void onFailure(String errorInfo) {
            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or area page returns a non-OK result and is ignored here, so all
        // fields keep their current values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://门头照
                case 110://店内照
                case 111://收银台
                case 112://许可证
                    // Every selected item goes up in one request. The request code is passed along
                    // so the response updates the right field pair.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    upuploadImgeok(selectList, requestCode);
                    break;
                case 120:
                    // data is read without a null check, so the area activity must return an
                    // Intent with RESULT_OK.
                    city_area = data.getStringExtra("name");
                    biz_address_code = data.getStringExtra("quId");
                    quyuxz.setText(city_area);
                    break;
            }
        }
    }

    /**
     * Builds one File from each item's compressed path, in selection order, and posts them all to
     * uploadImgeWx with an empty parameter map. A loading indicator is shown until a callback
     * cancels it.
     */
    private void upuploadImgeok(List<LocalMedia> selectList, int requestCode) {
        File[] files = new File[selectList.size()];
        for (int j = 0; j < selectList.size(); j++)
            files[j] = new File(selectList.get(j).getCompressPath());
        showLoading();
        OkHttpManager.postFileAsyn(API_URL.uploadImgeWx, files, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The indicator and toast are posted with runOnUiThread, so they run on the main
                // thread whichever thread calls this callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        cancelLoading();
                        Toast.makeText(WxPayXiaoWeiGetAccount3.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("ewrwerewrwe", "上传失败....");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = null;
                try {
                    // A response body can be read only once. A read failure is sent on to onError
                    // so the indicator is still cancelled and a failure toast shown.
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(call, e);
                    return;
                }
                String finalResponseBody = responseBody;
                runOnUiThread(new Runnable() {
                    public void run() {
                        // If the activity was destroyed before the response arrived, nothing is
                        // touched, not even the loading indicator.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            int code = jsonObject.getInt("code");
                            // On code 200, data.WXimg_id becomes the photo id and data.img[0] the
                            // preview URL for the photo picked by requestCode. For example,
                            // request 110 fills indoor_pic and path_imge_dn and reloads
                            // dianneiimg. Only the first URL is used, even if several files were
                            // sent.
                            if (200 == code) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray img = data.getJSONArray("img");
                                if (requestCode == 100) {
                                    store_entrance_pic = data.getString("WXimg_id");
                                    path_imge_mt=img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount3.this).load(path_imge_mt).apply(options).into(mentouimg);
                                } else if (requestCode == 110) {
                                    indoor_pic = data.getString("WXimg_id");
                                    path_imge_dn = img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount3.this).load(path_imge_dn).apply(options).into(dianneiimg);
                                } else if (requestCode == 111) {
                                    syt_wx_id = data.getString("WXimg_id");
                                    path_imge_syt = img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount3.this).load(path_imge_syt).apply(options).into(shouyingtai);
                                } else if (requestCode == 112) {
                                    xkz_wx_id = data.getString("WXimg_id");
                                    path_imge_xkz = img.getString(0);
                                    Glide.with(WxPayXiaoWeiGetAccount3.this).load(path_imge_xkz).apply(options).into(xukezheng);
                                }
                                Toast.makeText(WxPayXiaoWeiGetAccount3.this, "上传成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other code shows the server's message and leaves the earlier
                                // id and URL in place.
                                String message = jsonObject.getString("message");
                                Toast.makeText(WxPayXiaoWeiGetAccount3.this, message, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WxPayXiaoWeiGetAccount3.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new HashMap<String, String>()
        );
    }
}
