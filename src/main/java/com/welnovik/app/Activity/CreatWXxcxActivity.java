/*
 * Collects business details and two license photos, then submits them to create a mini program. On
 * open, getdate fetches the user's stored business record to prefill the fields, and leaves for
 * MwxInfoActivity when that record already has an mappid. Tapping either image opens a one-image
 * picker. onActivityResult hands the cropped file to upuploadImgeok, which uploads it and keeps
 * the returned media_id in media_id or media_id_spxkz, chosen by request code. The save button
 * checks both ids and every text field, then setupDate posts them all and, when the server answers
 * 200, getMwxCreatState posts again to show a status message.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.CreatMwxStateBean;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.R;
import com.welnovik.app.View.QiyeTypeDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CreatWXxcxActivity extends BaseActivity implements View.OnClickListener {
    TextView nameV;
    ImageView addimgV;
    TextView code_typeV;
    TextView codeV;
    /**
     * Kind of code entered in codeV. It starts at 1 and is replaced by the srctype picked in
     * QiyeTypeDialog, then sent as the code_type string, for example "1".
     */
    int codetype = 1;
    TextView legal_persona_nameV, legal_persona_wechatV;
    /**
     * Holds the latest picker result and is overwritten by each pick. The upload works on the list
     * passed in, not on this field.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Server ids of the uploaded business license and food permit images. Both must be non-empty
     * before the save button sends anything.
     */
    String media_id, media_id_spxkz;
    ImageView addimgspxkzV;
    /**
     * Request code for the food permit picker. It must differ from PictureConfig.CHOOSE_REQUEST so
     * that onActivityResult and the upload can tell which image came back.
     */
    public static final int SPXKZ=22;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_wx_xcx);
        initView();
        setTitle("创建小程序");

    }

    private void initView() {
        nameV = findViewById(R.id.name);
        code_typeV = findViewById(R.id.code_type);
        codeV = findViewById(R.id.code);
        legal_persona_nameV = findViewById(R.id.legal_persona_name);
        legal_persona_wechatV = findViewById(R.id.legal_persona_wechat);
        code_typeV.setOnClickListener(this);
        findViewById(R.id.baocun_bt).setOnClickListener(this);
        addimgV = findViewById(R.id.addimg);
        addimgspxkzV = findViewById(R.id.addimgspxkz);
        addimgspxkzV.setOnClickListener(this);
        addimgV.setOnClickListener(this);
        // Called last, so every TextView is already found when the asynchronous response fills
        // them.
        getdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addimg:
                // One image only, cropped and compressed. The crop matters because the upload and
                // the preview both read getCutPath.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.addimgspxkz:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(SPXKZ);
                break;
            case R.id.baocun_bt:
                // Checks run in order and the first gap stops with a toast. For example, with both
                // images uploaded but an empty name, only the name message shows and no request is
                // made.
                if (TextUtils.isEmpty(media_id)) {
                    ToastUtil.showToast("请上传《营业执照》");
                    return;
                }
                if (TextUtils.isEmpty(media_id_spxkz)) {
                    ToastUtil.showToast("请上传《食品经营许可证》");
                    return;
                }
                if (TextUtils.isEmpty(nameV.getText().toString())) {
                    ToastUtil.showToast("企业名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(codeV.getText().toString())) {
                    // The message reuses the label currently shown in code_typeV, so it follows
                    // whatever type the dialog set.
                    ToastUtil.showToast(code_typeV.getText().toString() + "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(legal_persona_nameV.getText().toString())) {
                    ToastUtil.showToast("法人姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(legal_persona_wechatV.getText().toString())) {
                    ToastUtil.showToast("法人微信号不能为空");
                    return;
                }
                setupDate();
                break;
            case R.id.code_type:
                // The dialog callback sets the label and codetype together, so the validation
                // message and the code_type sent always match.
                new QiyeTypeDialog(this) {
                    @Override
                    public void onOkbt(int srctype, String name) {
                        code_typeV.setText(name);
                        codetype = srctype;
                    }
                }.show();
                break;
        }
    }

    /**
     * Posts the same fields as setupDate, without the two media ids, to a different endpoint. It
     * is only called from setupDate's 200 branch.
     */
    private void getMwxCreatState() {
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap();
        map.put("userId", userId);
        map.put("license_number", codeV.getText().toString());
        map.put("code_type", "" + codetype);
        map.put("merchant_name", nameV.getText().toString());
        map.put("legal_person", legal_persona_nameV.getText().toString());
        map.put("legal_persona_wechat", legal_persona_wechatV.getText().toString());
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getMwxCreatState, CreatMwxStateBean.class, map, new RequestCallBack<CreatMwxStateBean>() {
            @Override
            public void onSuccess(CreatMwxStateBean result) {
                if (result.getCode() == 200) {
                    // Shows the status message after 1500 ms, well after setupDate's 10 ms toast,
                    // so the two don't collide. An errcode not listed here, or a non-200 code,
                    // shows nothing.
                    nameV.postDelayed(() -> {
                        int errcode = result.getData().getErrcode();
                        if (errcode == 0) {
                            ToastUtil.showToast("成功");
                        } else if (errcode == -1) {
                            ToastUtil.showToast("非法 action 参数");
                        } else if (errcode == 89247) {
                            ToastUtil.showToast("内部错误");
                        } else if (errcode == 89250) {
                            ToastUtil.showToast("未找到该任务");
                        } else if (errcode == 89251) {
                            ToastUtil.showToast("模板消息已下发，待法人人脸核身校验");
                        } else if (errcode == 89252) {
                            ToastUtil.showToast("法人&企业信息一致性校验中");
                        } else if (errcode == 89253) {
                            ToastUtil.showToast("缺少参数");
                        }

                    }, 1500);
                }
            }

            // Failures and network errors are ignored here, with no message to the user.
            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    /**
     * Sends the form with both media ids. A 200 reply triggers the status query.
     */
    private void setupDate() {
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap();
        map.put("userId", userId);
        map.put("license_number", codeV.getText().toString());
        map.put("code_type", "" + codetype);
        map.put("merchant_name", nameV.getText().toString());
        map.put("legal_person", legal_persona_nameV.getText().toString());
        map.put("legal_persona_wechat", legal_persona_wechatV.getText().toString());
        map.put("media_id", media_id);
        map.put("media_id_spxkz", media_id_spxkz);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpwxhao, CreatMwxStateBean.class, map, new RequestCallBack<CreatMwxStateBean>() {
            @Override
            public void onSuccess(CreatMwxStateBean result) {
                if (result.getCode() == 200) {
                    // errcode is read at once, and only its message is delayed by 10 ms.
                    // getMwxCreatState then runs whatever the errcode is, because only code 200 is
                    // checked.
                    int errcode = result.getData().getErrcode();
                    nameV.postDelayed(() -> {
                        if (errcode == 0) {
                            ToastUtil.showToast("成功");
                        } else if (errcode == -1) {
                            ToastUtil.showToast("非法 action 参数");
                        } else if (errcode == 86004) {
                            ToastUtil.showToast("无效微信号");
                        } else if (errcode == 89247) {
                            ToastUtil.showToast("内部错误");
                        } else if (errcode == 89249) {
                            ToastUtil.showToast("该主体已有任务执行中，距上次任务 24h 后再试");
                        } else if (errcode == 89250) {
                            ToastUtil.showToast("未找到该任务");
                        } else if (errcode == 89251) {
                            ToastUtil.showToast("模板消息已下发，待法人人脸核身校验");
                        } else if (errcode == 89252) {
                            ToastUtil.showToast("法人&企业信息一致性校验中");
                        } else if (errcode == 89253) {
                            ToastUtil.showToast("缺少参数");
                        }
                    }, 10);
                    getMwxCreatState();
                } else {
                    // Any other code shows the server's message, and no status query follows.
                    ToastUtils.s(CreatWXxcxActivity.this, result.getMessage());
                }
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
     * Fetches the user's business record with userId in the query string and reads only the first
     * element of data.
     */
    private void getdate() {
        String userId = SpCache.getUserId();
        String url = API_URL.getBusiness + "?userId=" + userId;
        VolleyServiceUtil.getInstance(this).volleyStringGet(url, JingjianBean.class, null, new RequestCallBack<JingjianBean>() {
            @Override
            public void onSuccess(JingjianBean result) {
                if (result.getCode() == 200) {
                    // An empty list leaves every field blank for manual entry.
                    if (result.getData().size() > 0) {
                        JingjianBean.DataBean dataBean = result.getData().get(0);
                        // A non-empty mappid opens MwxInfoActivity and finishes this screen. With
                        // no return here, the fields below are still filled on the finishing
                        // activity.
                        if (!TextUtils.isEmpty(dataBean.getMappid())) {
                            Intent intent = new Intent(CreatWXxcxActivity.this, MwxInfoActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        nameV.setText(dataBean.getMerchant_name());
                        legal_persona_nameV.setText(dataBean.getLegal_person());
                        codeV.setText(dataBean.getLicense_number());
                        legal_persona_wechatV.setText(dataBean.getLegal_persona_wechat());
                    }
                } else {
                    ToastUtils.s(CreatWXxcxActivity.this, result.getMessage());
                }
            }

            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Both branches do the same work and differ only in the type handed to the
                    // upload, which decides which id and preview get set.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia pic : selectList) {
                        Log.i("图片-----》", pic.getPath());
                    }
                    upuploadImgeok(selectList, PictureConfig.CHOOSE_REQUEST);
                    break;
                case SPXKZ://食品经营许可证
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia pic : selectList) {
                        Log.i("图片-----》", pic.getPath());
                    }
                    upuploadImgeok(selectList, SPXKZ);
                    break;
            }
        }
    }

    /**
     * Builds one File per cropped path and posts them with userId in the form map. Loading stays
     * shown until one of the callbacks cancels it.
     */
    private void upuploadImgeok(List<LocalMedia> localMedia, int type) {
        File[] files = new File[localMedia.size()];
        for (int i = 0; i < localMedia.size(); i++) {
            files[i] = new File(localMedia.get(i).getCutPath());
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userId", SpCache.getUserId());
        OkHttpManager.postFileAsyn(API_URL.uploadimgwx, files, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Switches to the UI thread before touching the loading view or showing a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(CreatWXxcxActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("ewrwerewrwe", "上传失败....");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseBody = null;
                try {
                    // If the body can't be read, the exception goes to onError, so the loading
                    // view is cancelled and a failure toast appears just as with a network
                    // failure.
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(call, e);
                    return;
                }
                String finalResponseBody = responseBody;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity was destroyed during the upload, the result is dropped
                        // and neither views nor media ids change.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            // On code 200, type picks which id to store and which ImageView
                            // previews the image. get(0) is the single picked image, since
                            // maxSelectNum is 1.
                            if (200 == jsonObject.getInt("code")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (type == PictureConfig.CHOOSE_REQUEST) {
                                    media_id = data.getString("media_id");
                                    Glide.with(CreatWXxcxActivity.this).load(localMedia.get(0).getCutPath()).apply(options).into(addimgV);
                                    Toast.makeText(CreatWXxcxActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                } else if (type == SPXKZ) {
                                    media_id_spxkz = data.getString("media_id");
                                    Glide.with(CreatWXxcxActivity.this).load(localMedia.get(0).getCutPath()).apply(options).into(addimgspxkzV);
                                    Toast.makeText(CreatWXxcxActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // On any other code the server's message is shown, and the earlier
                                // media id, if any, stays in place.
                                String message = jsonObject.getString("message");
                                Toast.makeText(CreatWXxcxActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CreatWXxcxActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }, map);
    }
}
