/*
 * Lets the user view and edit a mini-program profile (head image, nickname and introduction) and
 * share two QR-code images through the system share sheet. On creation, getdate loads the profile
 * and the edit quotas, and getBusiness loads the two QR-code URLs; both fill fields that later
 * click handlers read. Nickname edits go through a server-side check, then a confirmation dialog,
 * then setnickname. Introduction edits go through a confirmation dialog and then setmwxinfo. A
 * head-image change runs from the picker to the upload, which returns a media_id, then to a
 * confirmation dialog and setheadimage. Sharing downloads the image on a worker thread and hands
 * the file to the handler, which builds the share intent on the main thread.
 */
package com.welnovik.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.Bean.MwxInfoBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.View.OvalImageView;
import com.welnovik.app.View.RNameDialog;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one user's profile, keyed by the user id in SpCache; every request sends that id,
 * either as a query parameter or as a form field.
 */
public class MwxInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView fenxiangbt_tyV, fenxiangbtV;
    ImageView tyewmV, mwxewmvV;
    OvalImageView mwxhead;
    TextView nic_nameV, jiesaoV;
    /**
     * Edit quotas from the last getdate response: each pair holds a total and a used count, and
     * the confirmation dialogs show total minus used as the remaining count. All six stay 0 until
     * the first getdate succeeds.
     */
    int modify_quota_info, modify_used_count_info;
    int modify_quota_head, modify_used_count_head;
    int modify_quota_nickname, modify_used_count_nickname;
    /**
     * Set by a successful upload in upuploadImgeok and read by setheadimage once the user
     * confirms, so it always belongs to the most recent upload.
     */
    String media_id;
    /**
     * QR-code URLs filled by getBusiness; the share buttons stay visible only when their URL is
     * non-empty, so a click normally finds a URL here.
     */
    String mwxewmurl;
    String tyewmurl;
    MyDialog myDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds it, and field
     * initialisers run on the main thread, so handleMessage runs on the UI thread. Both share
     * buttons post here, with what values 1 and 2, but the value is never read and both take the
     * same path.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // cacheFile is written by the download thread just before it sends the message, so
            // this reads the file for the button the user pressed last.
            String path = cacheFile.getPath();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                data = FileProvider.getUriForFile(MwxInfoActivity.this, "com.welnovik.app.fileprovider", cacheFile);
            } else {
                data = Uri.parse(path);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, data);
            // The chooser lets the user pick a target app every time instead of reusing a saved
            // default.
            startActivity(Intent.createChooser(shareIntent, "分享小程序二维码"));
        }
    };
    File cacheFile;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Head-image options: circle-cropped and scaled to 200x200 with high priority. The disk cache
     * is off, so each load of the head URL goes back to the source rather than a stored copy.
     */
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .error(R.drawable.picture_icon_data_error)
            .override(200, 200)
            .transform(new CircleCrop())
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    /**
     * Options for QR codes and the freshly cropped head image: a flat-colour placeholder while
     * loading, with both source and transformed results kept in the disk cache.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mwx_info_activity);
        initView();
        setTitle("小程序详情");
        // The two requests are independent and may finish in either order: getdate fills the
        // profile text and quotas, and getBusiness fills the QR images and share buttons.
        getdate();
        getBusiness();
    }

    private void initView() {
        mwxhead = findViewById(R.id.mwxhead);
        nic_nameV = findViewById(R.id.nic_name);
        jiesaoV = findViewById(R.id.jiesao);
        mwxewmvV = findViewById(R.id.mwxewmv);
        tyewmV = findViewById(R.id.tyewm);
        findViewById(R.id.headll).setOnClickListener(this);
        findViewById(R.id.namell).setOnClickListener(this);
        findViewById(R.id.jiesaoll).setOnClickListener(this);
        fenxiangbt_tyV = findViewById(R.id.fenxiangbt_ty);
        fenxiangbtV = findViewById(R.id.fenxiangbt);
        // Only the rows and the share buttons take clicks; the images themselves are display only.
        fenxiangbtV.setOnClickListener(this);
        fenxiangbt_tyV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenxiangbt:
                // FutureTarget.get() blocks until the download finishes, and Glide rejects that
                // call on the main thread, so the download runs on a fresh thread and the result
                // is passed back through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FutureTarget<File> future = Glide.with(MwxInfoActivity.this)
                                .load(mwxewmurl)
                                .downloadOnly(500, 500);
                        try {
                            cacheFile = future.get();
                            // Only reached on success; an interrupted or failed download logs the
                            // stack trace and the share sheet never opens.
                            handler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.fenxiangbt_ty:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FutureTarget<File> future = Glide.with(MwxInfoActivity.this)
                                .load(tyewmurl)
                                .downloadOnly(500, 500);
                        try {
                            cacheFile = future.get();
                            handler.sendEmptyMessage(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.headll:
                // Opens a one-image picker with compression and a forced square crop; the result
                // arrives in onActivityResult under CHOOSE_REQUEST, and the cropped path is what
                // gets uploaded.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCompress(true)
                        .withAspectRatio(1, 1)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.jiesaoll:
                // MyDialog passes its EditText as the clicked view, which is why it is cast back
                // to read the text. The input dialog closes before the confirmation opens, and the
                // change is only sent when the user confirms.
                myDialog = new MyDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String signature = ((EditText) view).getText().toString();
                        Log.e("输入小程序介绍", "" + signature);
                        myDialog.dismiss();
                        RNameDialog rNameDialog = new RNameDialog(MwxInfoActivity.this) {
                            @Override
                            public void onOkbt() {
                                setmwxinfo(signature);
                            }
                        };
                        rNameDialog.show();
                        rNameDialog.dialog_common_messageV.setText("确认修改简介?");
                        // Remaining count is quota minus used: with a quota of 5 and 2 used, the
                        // dialog shows 5 total and 3 remaining. The server decides the outcome;
                        // this number is only shown.
                        rNameDialog.tptextV.setText("总修改次数：" + modify_quota_info + ",剩余修改次数：" + (modify_quota_info - modify_used_count_info));
                    }
                }, "输入小程序介绍", "输入小程序介绍");
                myDialog.content.setInputType(InputType.TYPE_CLASS_TEXT);
                // Caps the introduction at 30 characters in the editor; the server may still
                // refuse the text with its own error codes, which setmwxinfo shows.
                myDialog.content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                myDialog.show();
                break;
            case R.id.namell:
                // Unlike the introduction flow, this dialog stays open after OK: it is only
                // dismissed in checkwxverifynickname once the server accepts the name, so a
                // rejected name can be corrected in place.
                myDialog = new MyDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nicName = ((EditText) view).getText().toString();
                        Log.e("输入小程序名称", "" + nicName);
                        checkwxverifynickname(nicName);
                    }
                }, "输入名称", "输入小程序名称");
                myDialog.content.setInputType(InputType.TYPE_CLASS_TEXT);
                myDialog.show();
                break;
        }
    }

    /**
     * Asks the server whether a proposed nickname is acceptable before anything changes. The name
     * is confirmed with the user and saved through setnickname only when the nested errcode is 0.
     */
    private void checkwxverifynickname(String nicname) {
        String userId = SpCache.getUserId();

        String nic_name = null;
        try {
            // The name goes into a query string, so it is URL-encoded; for example a space becomes
            // "+" and non-ASCII characters become percent-encoded UTF-8 bytes. Java requires every
            // platform to support UTF-8, so the catch never runs in practice.
            nic_name = URLEncoder.encode(nicname, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // userId is appended without encoding, while the nickname is encoded.
        String url = API_URL.checkwxverifynickname + "?userId=" + userId + "&nick_name=" + nic_name;

        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringGet(url,
                MwxInfoBean.class, null, new RequestCallBack<MwxInfoBean>() {
                    @Override
                    public void onSuccess(MwxInfoBean infoBean) {
                        // Two levels of status: code is the app server's own result, and
                        // data.errcode is the result of the name check it forwards. A non-200 code
                        // falls through with no message here.
                        if (infoBean.getCode() == 200) {

                            if (infoBean.getData().getErrcode() == 0) {

                                // myDialog still refers to the nickname input dialog from onClick,
                                // since no other dialog is assigned to it between the input and
                                // this callback.
                                myDialog.dismiss();
                                RNameDialog rNameDialog = new RNameDialog(MwxInfoActivity.this) {
                                    @Override
                                    public void onOkbt() {
                                        setnickname(nicname);
                                    }
                                };
                                rNameDialog.show();
                                rNameDialog.dialog_common_messageV.setText("确认修改成：" + "\"" + nicname + "\"?");
                                rNameDialog.tptextV.setText("总修改次数：" + modify_quota_nickname + ",剩余修改次数：" + (modify_quota_nickname - modify_used_count_nickname));


                            } else if (53010 == infoBean.getData().getErrcode()) {
                                // Each known rejection code maps to its own toast, with the longer
                                // explanations shown as long toasts; an errcode outside this list
                                // shows nothing.
                                ToastUtil.showToast("名称格式不合法");

                            } else if (53011 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称检测命中频率限制");
                            } else if (53012 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("禁止使用该名称");
                            } else if (53013 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("该名称与已有小程序名称重复");
                            } else if (53014 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称A+与已有公众号名称重复" + "," + "需与该帐号相同主体才可申请");
                            } else if (53015 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称与已有公众号名称重复，需与该公众号帐号相同主体才可申请");
                            } else if (53016 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称与已有多个公众号名称重复，暂不支持申请");
                            } else if (53017 == infoBean.getData().getErrcode()) {
                                // This message embeds the user's proposed name between the fixed
                                // text.
                                ToastUtil.showLongToast("公众号已有" + nicname + " " + "A+，需与该帐号相同主体才可申请");
                            } else if (53018 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称命中微信号");
                            } else if (53019 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称在保护期内");
                            }


                        }
                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });


    }

    /**
     * Saves a nickname that has already passed checkwxverifynickname and been confirmed. The raw
     * name is sent as a form field, unlike the encoded query parameter in the check.
     */
    private void setnickname(String nicName) {
        String userId = SpCache.getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("nick_name", nicName);
        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringPost(API_URL.setnickname,
                MwxInfoBean.class, params, new RequestCallBack<MwxInfoBean>() {
                    @Override
                    public void onSuccess(MwxInfoBean infoBean) {
                        if (infoBean.getCode() == 200) {

                            // On success the label is set from the local value rather than
                            // refetched, so the nickname used count held in the fields stays as it
                            // was until getdate runs again.
                            if (infoBean.getData().getErrcode() == 0) {
                                ToastUtil.showToast("修改成功");
                                nic_nameV.setText(nicName);

                            } else if (53010 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称格式不合法");

                            } else if (53011 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称检测命中频率限制");
                            } else if (53012 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("禁止使用该名称");
                            } else if (53013 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("该名称与已有小程序名称重复");
                            } else if (53014 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称A+与已有公众号名称重复" + "," + "需与该帐号相同主体才可申请");
                            } else if (53015 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称与已有公众号名称重复，需与该公众号帐号相同主体才可申请");
                            } else if (53016 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("该名称与已有多个公众号名称重复，暂不支持申请");
                            } else if (53017 == infoBean.getData().getErrcode()) {
                                ToastUtil.showLongToast("公众号已有" + nicName + " " + "A+，需与该帐号相同主体才可申请");
                            } else if (53018 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称命中微信号");
                            } else if (53019 == infoBean.getData().getErrcode()) {
                                ToastUtil.showToast("名称在保护期内");
                            }


                        }

                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });


    }

    /**
     * Saves the introduction text the user confirmed. Success triggers getdate so that both the
     * shown text and the introduction quota counts come from the server.
     */
    private void setmwxinfo(String note) {
        String userId = SpCache.getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("signature", note);
        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringPost(API_URL.setmwxinfo,
                MwxInfoBean.class, params, new RequestCallBack<MwxInfoBean>() {
                    @Override
                    public void onSuccess(MwxInfoBean infoBean) {
                        if (infoBean.getCode() == 200) {

                            if (infoBean.getData().getErrcode() == 0) {
                                ToastUtils.s(MwxInfoActivity.this, "修改成功");
                                getdate();
                            } else {
                                // Only two codes have messages: the monthly introduction quota
                                // being used up and the text hitting blocked keywords. Other
                                // non-zero codes show nothing.
                                if (53200 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "本月功能介绍修改次数已用完");

                                } else if (53201 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "功能介绍内容命中黑名单关键字");
                                }

                            }

                        } else {
                            // Unlike the nickname calls, a non-200 app-server code here shows the
                            // server's own message.
                            ToastUtils.s(MwxInfoActivity.this, infoBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });
    }

    /**
     * Applies the uploaded image as the head image, using the media_id stored by upuploadImgeok;
     * it is only called from the confirmation dialog shown after a successful upload.
     */
    private void setheadimage() {
        String userId = SpCache.getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("media_id", media_id);
        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringPost(API_URL.setheadimage,
                MwxInfoBean.class, params, new RequestCallBack<MwxInfoBean>() {
                    @Override
                    public void onSuccess(MwxInfoBean infoBean) {
                        if (infoBean.getCode() == 200) {

                            if (infoBean.getData().getErrcode() == 0) {
                                // Shows the local cropped file at once, so the new image appears
                                // before the refetch below replaces it with the server URL via
                                // getdate.
                                Glide.with(MwxInfoActivity.this).load(selectList.get(0).getCutPath())
                                        .apply(options)
                                        .into(mwxhead);

                                // Refreshes the profile, which also updates the head-image quota
                                // counts, and reloads the QR codes.
                                getdate();
                                getBusiness();
                            } else {
                                // Known codes map to messages: image too large, monthly head-image
                                // quota used up, and media_id unknown or empty. Any other non-zero
                                // code is silent.
                                if (40009 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "图片尺寸太大");

                                } else if (53202 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "本月头像修改次数已用完");

                                } else if (46001 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "media_id 不存在");

                                } else if (41006 == infoBean.getData().getErrcode()) {
                                    ToastUtils.s(MwxInfoActivity.this, "media_id 不能为空");

                                }

                            }

                        } else {
                            ToastUtils.s(MwxInfoActivity.this, infoBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });
    }

    /**
     * Loads the two QR-code URLs and sets whether each share button is visible.
     */
    private void getBusiness() {
        String userId = SpCache.getUserId();

        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringGet(API_URL.getBusiness + "?userId=" + userId,
                JingjianBean.class, null, new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean infoBean) {
                        if (infoBean.getCode() == 200) {

                            // Only the first entry of the list is used. An empty list leaves the
                            // images, URLs and button visibility exactly as they were.
                            if (infoBean.getData().size() > 0) {
                                JingjianBean.DataBean dataBean = infoBean.getData().get(0);
                                mwxewmurl = dataBean.getMwxewm();
                                tyewmurl = dataBean.getTyewm();


                                // The QR image and its share button are tied together: an empty
                                // URL hides the button, so sharing is only offered for an image
                                // that has a URL.
                                if (!TextUtils.isEmpty(mwxewmurl)) {
                                    Glide.with(MwxInfoActivity.this).load(mwxewmurl)
                                            .apply(options)
                                            .into(mwxewmvV);
                                    fenxiangbtV.setVisibility(View.VISIBLE);
                                } else {
                                    fenxiangbtV.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(tyewmurl)) {
                                    Glide.with(MwxInfoActivity.this).load(tyewmurl)
                                            .apply(options)
                                            .into(tyewmV);
                                    fenxiangbt_tyV.setVisibility(View.VISIBLE);
                                } else {
                                    fenxiangbt_tyV.setVisibility(View.GONE);
                                }



                            }
                        } else {
                            ToastUtils.s(MwxInfoActivity.this, infoBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });
    }

    /**
     * Loads the profile and the three edit quotas that the confirmation dialogs display. It runs
     * on creation and again after a successful introduction or head-image change.
     */
    private void getdate() {
        String userId = SpCache.getUserId();

        VolleyServiceUtil.getInstance(MwxInfoActivity.this).volleyStringGet(API_URL.getMwxInfo + "?userId=" + userId,
                MwxInfoBean.class, null, new RequestCallBack<MwxInfoBean>() {
                    @Override
                    public void onSuccess(MwxInfoBean infoBean) {
                        if (infoBean.getCode() == 200) {
                            infoBean.getData().getAppid();
                            String nic_name = infoBean.getData().getNickname();
                            // Assumes signature_info, head_image_info and nickname_info are all
                            // present in a 200 response, since their getters are called without
                            // null checks.
                            String signature = infoBean.getData().getSignature_info().getSignature();


                            modify_quota_info = infoBean.getData().getSignature_info().getModify_quota();
                            modify_used_count_info = infoBean.getData().getSignature_info().getModify_used_count();

                            modify_quota_head = infoBean.getData().getHead_image_info().getModify_quota();
                            modify_used_count_head = infoBean.getData().getHead_image_info().getModify_used_count();

                            modify_quota_nickname = infoBean.getData().getNickname_info().getModify_quota();
                            modify_used_count_nickname = infoBean.getData().getNickname_info().getModify_used_count();

                            infoBean.getData().getPrincipal_name();
                            infoBean.getData().getPrincipal_type();
                            infoBean.getData().getRealname_status();
                            infoBean.getData().getAccount_type();
                            // The head image always loads, even when the URL is empty, in which
                            // case requestOptions shows its error drawable.
                            String headurl = infoBean.getData().getHead_image_info().getHead_image_url();
                            Glide.with(MwxInfoActivity.this).load(headurl)
                                    .apply(requestOptions)
                                    .into(mwxhead);
                            // An empty name or introduction leaves the existing text in place
                            // rather than clearing it.
                            if (!TextUtils.isEmpty(nic_name)) {
                                nic_nameV.setText(nic_name);
                            }
                            if (!TextUtils.isEmpty(signature)) {
                                jiesaoV.setText(signature);
                            }


                        } else {
                            ToastUtils.s(MwxInfoActivity.this, infoBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so selectList keeps its previous
        // contents.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);

            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
            }
            // The upload starts straight after picking; the head image only changes once the user
            // confirms after the upload succeeds.
            upuploadImgeok(selectList);


        }
    }

    /**
     * Uploads the cropped images as files and expects a media_id back. On success it asks the user
     * to confirm the head-image change; on any failure it shows a failure toast. OkHttp delivers
     * both callbacks off the main thread, so every UI change is posted with runOnUiThread.
     */
    private void upuploadImgeok(List<LocalMedia> localMedia) {
        File[] files = new File[localMedia.size()];
        for (int i = 0; i < localMedia.size(); i++) {
            // Uses the crop output path, which exists because the picker was opened with cropping
            // enabled. The array has the same length as the selection, which maxSelectNum(1)
            // limits to one.
            files[i] = new File(localMedia.get(i).getCutPath());
        }
        // The loading indicator shown here is cancelled in each error path and in the response
        // path once the activity is still alive.
        showLoading();
        Map<String, String> params = new HashMap<>();
        String userId = SpCache.getUserId();
        params.put("userId", userId);
        OkHttpManager.postFileAsyn(API_URL.uploadimgwx, files, new OkHttpManager.ResultCallback() {
            @Override
            public void onError(Call request, Exception e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        Toast.makeText(MwxInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                    }
                });
                Log.e("ewrwerewrwe", "上传失败....");
            }

            @Override
            public void onResponse(Call request, Response response) {
                String responseBody = null;
                try {
                    // The body is read on the callback thread because reading it can block on
                    // network I/O. If reading fails, the upload is reported as failed through onError.
                    responseBody = response.body().string();
                    Log.e("ewrwerewrwe", "上传...." + responseBody);


                } catch (IOException e) {
                    e.printStackTrace();
                    // Reuses this callback's own onError so that a body that cannot be read ends
                    // exactly like a failed request: loading cancelled and a failure toast.
                    onError(request, e);
                    return;
                }
                // The lambda-style inner class needs an effectively final copy of the body.
                String finalResponseBody = responseBody;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after the user has left the screen, and showing
                        // a dialog on a destroyed activity throws, so the callback stops here.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            int code = jsonObject.getInt("code");
                            if (200 == code) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Stored in the field so setheadimage can send it after the user
                                // confirms. An empty id counts as a failed upload.
                                media_id = data.getString("media_id");
                                if (!TextUtils.isEmpty(media_id)) {
                                    Toast.makeText(MwxInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                                    RNameDialog rNameDialog = new RNameDialog(MwxInfoActivity.this) {
                                        @Override
                                        public void onOkbt() {
                                            setheadimage();
                                        }
                                    };
                                    rNameDialog.show();
                                    rNameDialog.dialog_common_messageV.setText("确认修改头像?");
                                    // Same arithmetic as the other confirmations: the head-image
                                    // quota minus the used count, both from the last getdate.
                                    rNameDialog.tptextV.setText("总修改次数：" + modify_quota_head + ",剩余修改次数：" + (modify_quota_head - modify_used_count_head));
                                } else {
                                    Toast.makeText(MwxInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-200 code is expected to carry a message field; if it is
                                // missing, getString throws and the catch below shows the generic
                                // failure toast.
                                String message = jsonObject.getString("message");
                                Toast.makeText(MwxInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("ewrwerewrwe", "上传结果...." + finalResponseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MwxInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }


        }, params);
    }
}
