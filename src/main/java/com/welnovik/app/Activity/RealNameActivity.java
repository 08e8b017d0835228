/*
 * Lets the user submit identity verification as either a personal or an organization applicant,
 * each needing two picked images and two text fields. On creation it asks the server for the
 * current verification state and hides or prefills the form from it. Tapping an image slot sets
 * zhengfang and opens the picture selector, and onActivityResult reads that same zhengfang to
 * store the result in one of four selection lists and show a preview. Submit checks the relevant
 * pair of lists, posts the text fields and compressed files through OkHttpUtils, and reports the
 * outcome through handler, which hides the progress bar and, on success, closes the screen.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welnovik.app.Bean.RealNameBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.OkHttpUtils;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.GlideEngine;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.zhengmimge)
    ImageView zhengmimge;
    @BindView(R.id.zhengxx)
    ImageView zhengxx;
    @BindView(R.id.fangimage)
    ImageView fangimage;
    @BindView(R.id.fagnxx)
    ImageView fagnxx;
    @BindView(R.id.zhuantai)
    TextView zhuantai;
    @BindView(R.id.xuanzhe)
    LinearLayout xuanzhe;
    @BindView(R.id.qiyebox)
    CheckBox qiyebox;
    @BindView(R.id.gerenbox)
    CheckBox gerenbox;
    @BindView(R.id.xingming)
    EditText xingming;
    @BindView(R.id.shengfengzheng)
    EditText shengfengzheng;
    @BindView(R.id.qiyell)
    LinearLayout qiyell;
    @BindView(R.id.gerenll)
    LinearLayout gerenll;
    @BindView(R.id.qiyezhengm)
    ImageButton qiyezhengm;
    @BindView(R.id.qiyezhengxx)
    ImageView qiyezhengxx;
    @BindView(R.id.qiyefangm)
    ImageView qiyefangm;
    @BindView(R.id.qiyefangxx)
    ImageView qiyefangxx;
    @BindView(R.id.qiyemingzheng)
    EditText qiyemingzheng;
    @BindView(R.id.qiyezhucehao)
    EditText qiyezhucehao;
    /**
     * Shared by paizhao, onActivityResult and the submit branch: 0 until a slot is tapped, then 1
     * to 4 for selectList to selectList4. onActivityResult reads it after the picker returns, so
     * it must not change between opening the picker and receiving the result.
     */
    int zhengfang = 0;
    @BindView(R.id.title_bar_left_iv)
    ImageView titleBarLeftIv;
    @BindView(R.id.title_bar_common_title_tv)
    TextView titleBarCommonTitleTv;
    @BindView(R.id.title_bar_right_iv)
    TextView titleBarRightIv;
    @BindView(R.id.tijiaobt)
    Button tijiaobt;
    @BindView(R.id.progb)
    ProgressBar progb;
    @BindView(R.id.zhuantai0)
    TextView zhuantai0;
    /**
     * Each list holds the picker result for one slot, and the picker is set up for a single image;
     * an empty list is what the submit checks treat as a slot with no image.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//证件正面
    private List<LocalMedia> selectList2 = new ArrayList<>();//证件反面
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    /**
     * Set from the server reply in the upload callback before TO_UPLOAD_FILE is posted, so the
     * handler can show it.
     */
    String message;
    /**
     * Built with no explicit Looper, so it binds to the thread that creates the activity, the main
     * thread; the upload callback posts here so the view updates run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The server answered with a code other than 200: show its message and keep the
                // screen open so the user can submit again.
                case TO_UPLOAD_FILE:
                    ToastUtil.showToast(message);
                    progb.setVisibility(View.INVISIBLE);
                    break;
                // Success closes the screen, so the user returns to the previous one.
                case UPLOAD_FILE_DONE:
                    ToastUtil.showToast("提交成功");
                    progb.setVisibility(View.INVISIBLE);
                    finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private List<File> filePathMap = new ArrayList<>();
    /**
     * Values of msg.what that handler switches on; any other value falls to its default branch.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    public static final int TO_SELECT_PHOTO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name);
        // Binding has to follow setContentView because ButterKnife looks up the @BindView ids in
        // the inflated layout, and the state request below writes to those bound views.
        ButterKnife.bind(this);
        setTitle("实名认证");
        inintView();
        getrealnameState();

    }

    /**
     * One dispatcher for every bound click: image slots open the picker, small remove buttons
     * clear a slot, the two check boxes switch forms, and the button submits.
     */
    @OnClick({R.id.zhengmimge, R.id.fangimage, R.id.gerenbox, R.id.qiyebox, R.id.tijiaobt, R.id.zhengxx,
            R.id.fagnxx, R.id.qiyezhengm, R.id.qiyefangm, R.id.qiyezhengxx, R.id.qiyefangxx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zhengmimge:
                // The slot number is stored before the picker opens so onActivityResult knows
                // which list and preview to fill.
                zhengfang = 1;
                paizhao();
                break;
            case R.id.fangimage:
                zhengfang = 2;
                paizhao();
                break;
            case R.id.gerenbox:
                // The two check boxes behave like a pair of radio buttons: checking one unchecks
                // the other and swaps the visible form, while unchecking a box changes nothing.
                if (gerenbox.isChecked()) {
                    qiyebox.setChecked(false);
                    gerenll.setVisibility(View.VISIBLE);
                    qiyell.setVisibility(View.GONE);
                }
                break;
            case R.id.qiyebox:
                if (qiyebox.isChecked()) {
                    gerenbox.setChecked(false);
                    qiyell.setVisibility(View.VISIBLE);
                    gerenll.setVisibility(View.GONE);
                }
                break;
            case R.id.tijiaobt:
                progb.setVisibility(View.VISIBLE);
                // The request type follows the last image slot tapped, not the check boxes. Slots
                // 1 or 2 send type "1" with the personal fields; any other value, including 0 when
                // no slot was tapped, sends type "2" with the organization fields. For example,
                // after tapping fangimage zhengfang is 2, so pname and preal_number come from
                // xingming and shengfengzheng.
                if (zhengfang == 1 || zhengfang == 2) {
                    toUploadFile("1", xingming.getText().toString(), shengfengzheng.getText().toString(), "", "");
                } else {
                    toUploadFile("2", "", "", qiyemingzheng.getText().toString(), qiyezhucehao.getText().toString());
                }

                break;
            case R.id.zhengxx:
                // Clearing the list is what marks the slot as empty for the submit checks; the
                // placeholder icon and the hidden remove button bring back the untouched look.
                selectList.clear();
                zhengmimge.setImageResource(R.drawable.icon_tianjia);
                zhengxx.setVisibility(View.GONE);
                break;
            case R.id.fagnxx:
                selectList2.clear();
                fangimage.setImageResource(R.drawable.icon_tianjia);
                fagnxx.setVisibility(View.GONE);
                break;
            case R.id.qiyezhengm:
                zhengfang = 3;
                paizhao();
                break;
            case R.id.qiyefangm:
                zhengfang = 4;
                paizhao();
                break;
            case R.id.qiyezhengxx:
                selectList3.clear();
                qiyezhengm.setImageResource(R.drawable.icon_tianjia);
                qiyezhengxx.setVisibility(View.GONE);
                break;
            case R.id.qiyefangxx:
                selectList4.clear();
                qiyefangm.setImageResource(R.drawable.icon_tianjia);
                qiyefangxx.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Checks that both images exist for the chosen type, then builds the form fields and file list
     * and posts them. All five fields are sent every time, with the other type's pair as empty
     * strings. The caller has already shown the progress bar, and each failed check hides it again
     * before returning.
     */
    private void toUploadFile(String type, String pname, String preal_number, String cname, String creal_number) {

        if ("1".equals(type)) {
            if (selectList.size() == 0) {
                ToastUtil.showToast("请先上传图片");
                progb.setVisibility(View.INVISIBLE);
                return;
            }
            if (selectList2.size() == 0) {
                ToastUtil.showToast("请先上传图片");
                progb.setVisibility(View.INVISIBLE);
                return;
            }
        } else if ("2".equals(type)) {
            if (selectList3.size() == 0) {
                ToastUtil.showToast("请先上传图片");
                progb.setVisibility(View.INVISIBLE);
                return;
            }
            if (selectList4.size() == 0) {
                ToastUtil.showToast("请先上传图片");
                progb.setVisibility(View.INVISIBLE);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        //个人
        params.put("pname", pname);
        params.put("preal_number", preal_number);
        //组织
        params.put("cname", cname);
        params.put("creal_number", creal_number);
        //动态添加文件路径
        System.out.println(selectList.size());
        // filePathMap is a field reused across submits, so it is emptied first; otherwise files
        // from an earlier attempt would be sent again.
        filePathMap.clear();
        if ("1".equals(type)) {
            // Files are added in slot order, first list then second. The second loop runs i from
            // selectList.size() up to the combined size and subtracts the offset, so with one item
            // in each list i takes only the value 1 and reads selectList2.get(0). The compressed
            // path is used, matching compress(true) in paizhao.
            for (int i = 0; i < selectList.size(); i++) {
                filePathMap.add(new File(selectList.get(i).getCompressPath()));
            }
            for (int i = selectList.size(); i < selectList.size() + selectList2.size(); i++) {
                filePathMap.add(new File(selectList2.get(i - selectList.size()).getCompressPath()));
            }
        } else {
            for (int i = 0; i < selectList3.size(); i++) {
                filePathMap.add(new File(selectList3.get(i).getCompressPath()));
            }
            for (int i = selectList3.size(); i < selectList3.size() + selectList4.size(); i++) {
                filePathMap.add(new File(selectList4.get(i - selectList3.size()).getCompressPath()));
            }
        }
        // The same five fields, in the Param form that OkHttpUtils.post takes together with the
        // file list.
        List<OkHttpUtils.Param> params2 = new ArrayList<OkHttpUtils.Param>();
        params2.add(new OkHttpUtils.Param("type", type));
        params2.add(new OkHttpUtils.Param("pname", pname));
        params2.add(new OkHttpUtils.Param("preal_number", preal_number));

        params2.add(new OkHttpUtils.Param("cname", cname));
        params2.add(new OkHttpUtils.Param("creal_number", creal_number));
        // 开始上传
        OkHttpUtils.post(API_URL.addrealname, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    // A reply that parses with code 200 counts as success, and any other code
                    // shows the server message. If the body is not JSON or lacks code or message,
                    // the JSONException is only printed, so no handler message is sent and the
                    // progress bar stays visible.
                    int code = js.getInt("code");
                    // Stored before the message is sent so the handler reads the current reply.
                    message = js.getString("message");
                    if (200 == code) {
                        handler.sendEmptyMessage(UPLOAD_FILE_DONE);
                    } else {
                        handler.sendEmptyMessage(TO_UPLOAD_FILE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                //上传失败
                ToastUtil.showToast("网络错误，请重试");
                // A transport failure shows a generic toast and hides the bar but leaves the
                // screen open for a retry.
                progb.setVisibility(View.INVISIBLE);
            }
        }, params2, filePathMap);

    }

    /**
     * Opens the gallery, with a camera option, for exactly one cropped and compressed image. The
     * list for the current zhengfang slot is passed as the preselected media, so an existing pick
     * shows as selected; any value outside 1 to 3 falls through to selectList4. The result comes
     * back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void paizhao() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(zhengfang == 1 ? selectList : zhengfang == 2 ? selectList2 : zhengfang == 3 ? selectList3 : selectList4)
                .minimumCompressSize(100)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * Fetches the verification status and sets the status text and form visibility from it. No
     * data means nothing has been submitted; state 1 and state 3 hide both forms, the type choice
     * and the submit button; state 2 shows the reason and refills the form of the type sent
     * before. Other state values, errors and failures leave the views as they are.
     */
    private void getrealnameState() {
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.getrealname,
                RealNameBean.class, null, new RequestCallBack<RealNameBean>() {
                    @Override
                    public void onSuccess(RealNameBean result) {
                        if (result.getData() == null) {
                            zhuantai.setText("未认证");
                        } else {
                            int state = result.getData().getState();
                            if (1 == state) {
                                zhuantai.setText("审核中...");
                                qiyell.setVisibility(View.GONE);
                                gerenll.setVisibility(View.GONE);
                                xuanzhe.setVisibility(View.GONE);
                                tijiaobt.setVisibility(View.GONE);

                            } else if (2 == state) {
                                zhuantai.setText("认证不通过（原因：" + result.getData().getReason() + ")");
                                // Type "1" refills the personal fields, and any other type refills
                                // the organization fields; the same getName and getBumber values
                                // feed whichever pair is shown.
                                if ("1".equals(result.getData().getType())) {//个人
                                    gerenll.setVisibility(View.VISIBLE);
                                    qiyell.setVisibility(View.GONE);
                                    xingming.setText(result.getData().getName());
                                    shengfengzheng.setText(result.getData().getBumber());
                                } else {
                                    gerenll.setVisibility(View.GONE);
                                    qiyell.setVisibility(View.VISIBLE);
                                    qiyemingzheng.setText(result.getData().getName());
                                    qiyezhucehao.setText(result.getData().getBumber());
                                }
                            } else if (3 == state) {
                                zhuantai.setText("已认证");
                                qiyell.setVisibility(View.GONE);
                                gerenll.setVisibility(View.GONE);
                                xuanzhe.setVisibility(View.GONE);
                                tijiaobt.setVisibility(View.GONE);
                            }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first slot's preview uses these options; the other three load with Glide's
        // defaults.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.img_verify_code)
                .override(600, 600)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);//磁盘缓存策略

        // A cancelled pick returns a different result code and leaves the lists and previews
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (zhengfang == 1) {
                        // The returned list replaces the field, so the slot holds only the new
                        // pick. The preview shows the cropped path, while the upload later reads
                        // the compressed path. get(0) relies on the picker returning at least one
                        // item, as minSelectNum(1) requests.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        Glide.with(this).load(selectList.get(0).getCutPath()).apply(options).into(zhengmimge);
                        zhengxx.setVisibility(View.VISIBLE);
                    } else if (zhengfang == 2) {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        Glide.with(this).load(selectList2.get(0).getCutPath()).into(fangimage);
                        fagnxx.setVisibility(View.VISIBLE);
                    } else if (zhengfang == 3) {
                        selectList3 = PictureSelector.obtainMultipleResult(data);
                        Glide.with(this).load(selectList3.get(0).getCutPath()).into(qiyezhengm);
                        qiyezhengxx.setVisibility(View.VISIBLE);
                    } else if (zhengfang == 4) {
                        selectList4 = PictureSelector.obtainMultipleResult(data);
                        Glide.with(this).load(selectList4.get(0).getCutPath()).into(qiyefangm);
                        qiyefangxx.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Empty, so it does no work; view setup comes from the bindings and getrealnameState.
     */
    private void inintView() {

    }

}
