/*
 * Lets a shop add a new dish to its menu, or edit one passed in as the "good" extra, by filling a
 * form and saving it to the server. onCreate fills the form from that dish, if there is one, and
 * starts two async loads: the unit list and the shop's category list. Tapping the unit or category
 * field opens a MyDialog picker built from whichever list has arrived. The image is picked in the
 * gallery, cropped, shown and then uploaded, and the returned URL is kept in path_imge. Saving
 * checks the fields in order, posts them with that URL, and on code 200 returns result 11 and
 * closes.
 */
package com.welnovik.app.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpManager;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemuActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddMemuActivity";
    EditText caimingV;
    EditText jiageV;
    EditText jieshaoV;
    TextView danweiV;
    TextView fenleiV;
    ImageView imageV;
    View dianpuset;
    Gson gson = new Gson();
    //    设置APPID/AK/SK
    String SecretId = "YOUR_SECRET_ID";
    String SecretKey = "YOUR_SECRET_KEY";
    String uploadId = null;
    int REQUEST_CAMERA_CODE = 10000;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    protected static final int TO_UPLOAD_FILE = 1;
    private List<LocalMedia> selectList = new ArrayList<>();

    protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成消息的what
    public static final int TO_SELECT_PHOTO = 3;
    /**
     * Rebuilt on each save attempt that passes every check.
     */
    HashMap<String, String> params;
    /**
     * Unit list from the last successful load. It stays null until that load arrives, and while it
     * is null the unit tap does nothing.
     */
    DanweiEntity result;
    /**
     * Category list for this shop. Like result, it stays null until the load succeeds, and while
     * it is null the category tap does nothing.
     */
    ClszzFenleiEntity resultfenlei;

    private HashMap<Integer, String> filePathMap = new HashMap<>();
    /**
     * The dish being edited, or null when a new dish is being added. Most branches below choose
     * between add and edit mode by testing this field.
     */
    GoodsEntity.DataBean good;
    /**
     * Server URL of the dish image, sent as imageurl. It is set from the edited dish, or from a
     * successful upload response.
     */
    String path_imge;
    /**
     * Both dialogs are built on the first tap and reused after that.
     */
    MyDialog mydialog;
    MyDialog mydialogfenlei;
    /**
     * Stays 0 when adding, so the save request sends goodId "0".
     */
    long goodId;
    /**
     * Category id sent as classid. It comes from the edited dish or from the category picker, and
     * is 0 if neither has set it.
     */
    int fenleiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag asks for dark status icons, which stay readable over the
        // transparent bar set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.add_memu_activity);
        // Must be read before initView, which chooses add or edit mode from it.
        good = getIntent().getParcelableExtra("good");
        initView();
        setTitle("添加菜单");
        // Both loads are async, and their success callbacks only store the data. A failed load
        // leaves the matching field null.
        getDanWeilist();
        getFenleiList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getFenleiList() {
        // The category list is asked for with the cached user id as the shop id.
        String shopId = SpCache.getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getclazzList, ClszzFenleiEntity.class, params, new RequestCallBack<ClszzFenleiEntity>() {
            @Override
            public void onSuccess(ClszzFenleiEntity data) {
                resultfenlei = data;
            }

            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }

    public void getDanWeilist() {
        // Sent as a POST with no parameters.
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.GetDanWei, DanweiEntity.class, null, new RequestCallBack<DanweiEntity>() {
            @Override
            public void onSuccess(DanweiEntity data) {
                result = data;
            }

            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }

    private void initView() {
        caimingV = findViewById(R.id.caiming);
        jiageV = findViewById(R.id.jiage);
        jieshaoV = findViewById(R.id.jieshao);
        danweiV = findViewById(R.id.danwei);
        fenleiV = findViewById(R.id.fenlei);
        imageV = findViewById(R.id.image);

        dianpuset = findViewById(R.id.dianpuset);
        if (good != null) {
            goodId = good.getId();
            path_imge = good.getImage();
            caimingV.setText(good.getTitle());
            // The edit form shows the price divided by 100, so 1250 shows as 12.5. On save, the
            // price text is sent exactly as typed.
            jiageV.setText(good.getPrice() / 100.00 + "");
            jieshaoV.setText(good.getSell_point());
            danweiV.setText(good.getUnit());
            fenleiV.setText(good.getClassname() + "");
            fenleiId = good.getCalss();
            // Seeds selectList with the current remote image, so the list has an entry before any
            // new pick. A gallery pick replaces the whole list.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setCompressPath(good.getImage());
            selectList.add(localMedia);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(good.getImage()).apply(options).into(imageV);
            // The attribute entry is shown only in edit mode. Its tap passes goodId, as a string,
            // to ShuxingGuigeActivity.
            dianpuset.setVisibility(View.VISIBLE);
        } else {
            dianpuset.setVisibility(View.GONE);
        }

        findViewById(R.id.imagebt).setOnClickListener(this);
        findViewById(R.id.baocunbt).setOnClickListener(this);
        fenleiV.setOnClickListener(this);
        danweiV.setOnClickListener(this);
        dianpuset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dianpuset:
                Intent intent = new Intent(AddMemuActivity.this, ShuxingGuigeActivity.class);
                intent.putExtra("goodId", goodId + "");
                startActivity(intent);
                break;
            case R.id.danwei:
                // The dialog is built once from the first list. Later opens push the current
                // result data into its adapter. Before the list has loaded the tap does nothing.
                if (result == null)
                    break;
                if (mydialog == null)
                    mydialog = new MyDialog(AddMemuActivity.this, result.getData(), new BaseRecyclerAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(Object data) {
                            String danwei = ((DanweiEntity.DataBean) data).getDanwei();
                            danweiV.setText(danwei);
                            mydialog.dismiss();
                        }
                    }, "添加单位");
                else {
                    mydialog.danWeiAdapter.setList(result.getData());
                }
                mydialog.show();
                break;

            case R.id.fenlei:
                if (resultfenlei == null)
                    break;
                if (mydialogfenlei == null)
                    mydialogfenlei = new MyDialog(AddMemuActivity.this, resultfenlei.getData(), new BaseRecyclerAdapter.MyItemClickListener() {
                        @Override
                        public void onItemClick(Object data) {
                            ClszzFenleiEntity.DataBean dataBean = (ClszzFenleiEntity.DataBean) data;
                            String fenlei = dataBean.getClassifyname();
                            fenleiId = dataBean.getId();
                            fenleiV.setText(fenlei);
                            mydialogfenlei.dismiss();
                        }
                    });
                else {
                    mydialogfenlei.danWeiAdapter.setList(resultfenlei.getData());
                }
                mydialogfenlei.show();
                break;
            case R.id.baocunbt:
                adddata();
                break;
            case R.id.imagebt:
                // Opens the gallery for images only, compressed and cropped to 1:1. The result
                // comes back to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(AddMemuActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true).withAspectRatio(1, 1).enableCrop(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    /**
     * Runs the checks in order: image, name, price, unit, category. The first one that fails shows
     * its toast and stops the save.
     */
    private void adddata() {
        // In add mode this passes only once an upload has succeeded. Picking an image whose upload
        // failed still blocks the save.
        if (path_imge == null && good == null) {
            ToastUtil.showToast("请先上传图片");
            return;
        }

        if (TextUtils.isEmpty(caimingV.getText().toString().trim())) {
            ToastUtil.showToast("请输入菜品名称");
            return;
        }
        if (TextUtils.isEmpty(jiageV.getText().toString().trim())) {
            ToastUtil.showToast("请输入价格");
            return;
        }

        if (TextUtils.isEmpty(danweiV.getText().toString().trim())) {
            ToastUtil.showToast("请选择单位");
            return;
        }
        if (TextUtils.isEmpty(fenleiV.getText().toString().trim())) {
            ToastUtil.showToast("请选择分类");
            return;
        }

        params = new HashMap<>();
        params.put("title", caimingV.getText().toString().trim());
        params.put("imageurl", path_imge);
        params.put("classid", fenleiId + "");
        // Unlike the other fields, the category name is sent without trimming.
        params.put("classname", fenleiV.getText().toString() + "");
        params.put("price", jiageV.getText().toString().trim());
        params.put("unit", danweiV.getText().toString().trim());
        params.put("sell_point", jieshaoV.getText().toString().trim());
        params.put("goodId", goodId + "");

        // The reply is parsed as DanweiEntity just to read its code and message. Errors and
        // failures are silent, and the screen stays open.
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.AddCaiDan, DanweiEntity.class, params, new RequestCallBack<DanweiEntity>() {
            @Override
            public void onSuccess(DanweiEntity data) {
                if (data.getCode() == 200) {
                    if (good == null)
                        ToastUtil.showToast("添加成功");
                    else
                        ToastUtil.showToast("修改成功");
                    // Result code 11 tells the caller that a dish was added or changed.
                    setResult(11);
                    finish();
                } else {
                    ToastUtil.showToast(data.getMessage());
                }
            }

            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
            }
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
            // The preview loads the first item's compressed file at once, before the upload has
            // finished.
            Glide.with(this).load(selectList.get(0).getCompressPath()).apply(options).into(imageV);
            upuploadImgeok(selectList);
        }
    }

    /**
     * Sends one File per picked item, made from its compressed path, in a single request with no
     * extra fields. The loading view is shown first and is cancelled in both callbacks.
     */
    private void upuploadImgeok(List<LocalMedia> selectList) {
        File[] files = new File[selectList.size()];
        for (int i = 0; i < selectList.size(); i++) {
            files[i] = new File(selectList.get(i).getCompressPath());
        }
//        请求加载
        showLoading();
        OkHttpManager.postFileAsyn(API_URL.upimge, files, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The loading view and toasts are reached through runOnUiThread, so this callback
                // can be invoked from any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(AddMemuActivity.this,"上传失败",Toast.LENGTH_SHORT).show();

                    }
                });

                Log.e("ewrwerewrwe", "上传失败....");

            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    body = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + body);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure reading the body takes the same path as a network error, which
                    // hides the loading view and shows a toast.
                    onError(call, e);
                    return;
                }
                final String finalBody = body;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(finalBody);
                            // Expects a reply such as {"code":200,"data":[url, …]}. Only the first
                            // URL is kept, even when several files were sent.
                            if (200 == jsonObject.getInt("code")) {
                                JSONArray urls = jsonObject.getJSONArray("data");
                                path_imge = urls.getString(0);
                                Toast.makeText(AddMemuActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                            } else {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(AddMemuActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AddMemuActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new HashMap<>());
    }

    /**
     * Walks permissions and grantResults by the same index. Only a denied storage, camera or
     * location permission gets a toast; granted and other permissions are only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("权限申请码====", requestCode + "   ");
        //对用户授权的结果进行判断
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====", permissions[i]);
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("储存权限已被禁止");
            } else if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("相机权限已被禁止");
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLongToast("定位权限已被禁止");
            }
        }
    }
}
