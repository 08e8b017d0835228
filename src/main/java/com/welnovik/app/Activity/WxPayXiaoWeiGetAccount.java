/*
 * Collects the contact details for a small-merchant application and shows which linked records
 * (legal person, store, bank account) the server already holds. onCreate fills the editable fields
 * once through getOther, while onResume re-runs four GET requests on every return to the front.
 * Those requests save the server records into public static fields and toggle a check mark for
 * each linked record. Tapping a row opens its sub-screen, and the submit button validates the
 * fields in order and posts them through addupdata, closing the screen only when the server
 * answers code 200.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.BanckInfoBean;
import com.welnovik.app.Bean.FaRenBean;
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.Bean.MendianBean;
import com.welnovik.app.Bean.OtherBean;
import com.welnovik.app.R;
import com.welnovik.app.View.HangyeListDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles every click itself: inintView registers this class as the listener and onClick
 * dispatches on the view id.
 */
public class WxPayXiaoWeiGetAccount extends BaseActivity implements View.OnClickListener {
    /**
     * Rows that open the sub-screens; onClick maps each id to its activity.
     */
    @BindView(R.id.jiesuanll)
    View jiesuanllV;
    @BindView(R.id.mengdianll)
    View mengdianllV;
    @BindView(R.id.farenll)
    View farenllV;

    /**
     * These contact fields are written by getOther and read back by the submit branch of onClick,
     * so whatever they show at submit time is sent.
     */
    @BindView(R.id.busername) //商家简称
            TextView busername;
    @BindView(R.id.kefudianhua)//客服电话
            TextView kefudianhua;
    @BindView(R.id.shoujihaoe)//手机号
            TextView shoujihaoe;
    @BindView(R.id.youxiang)//邮箱
            TextView youxiang;
    /**
     * Shows the industry chosen in HangyeListDialog or loaded from the server, and is posted as
     * qualification_type; tapping it opens the dialog.
     */
    @BindView(R.id.suohuhangye)
    TextView suohuhangye;
    @BindView(R.id.tijiaobt)
    View tijiaobt;

    /**
     * Hold the first-record responses of the four GET requests. Null means the server answered 200
     * with an empty list. Any other code or an error leaves the previous value, and being static,
     * a value survives this activity instance.
     */
    public static JingjianBean result;
    public static FaRenBean resultfr;
    public static MendianBean resultmd;
    public static BanckInfoBean resultbanck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayaxiaowei_get_account0);
        // Must run before inintView and the requests, because both touch the bound views and would
        // hit null fields otherwise.
        ButterKnife.bind(this);
        setTitle("申请小微商户");
        inintView();
        getOther();
    }

    /**
     * Registers five views on this listener; a view not registered here never reaches onClick.
     */
    private void inintView() {
        jiesuanllV.setOnClickListener(this);
        farenllV.setOnClickListener(this);
        mengdianllV.setOnClickListener(this);
        tijiaobt.setOnClickListener(this);
        suohuhangye.setOnClickListener(this);
    }

    /**
     * Check marks that the get methods make visible when the matching record has its key field
     * filled.
     */
    @BindView(R.id.farenok)
    View farenok;
    @BindView(R.id.mendianok)
    View mendianok;
    @BindView(R.id.banksok)
    View banksok;

    /**
     * Reloads every time the screen comes back to the front, so the check marks reflect edits
     * saved on the sub-screens. The four requests run independently, so their callbacks can arrive
     * in any order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdate();
        getFaren();
        getMendian();
        getBanckInfo();
    }

    /**
     * Fills the editable contact fields from the server, once when the screen is created, so
     * typing is kept while a sub-screen is open.
     */
    private void getOther() {
        String userId = SpCache.getUserId();
        // The user id is concatenated into the query string as is, with no URL encoding.
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getOtherInfo + "?userId=" + userId,
                OtherBean.class, null,
                new RequestCallBack<OtherBean>() {
                    @Override
                    public void onSuccess(OtherBean result) {
                        // A non-200 code only shows the server message, and onError and onFailure
                        // do nothing, so the fields keep their current text in every failure case.
                        if (result.getCode() == 200) {
                            // Only the first record is used. An empty data list leaves the
                            // fields as they are.
                            if (result.getData().isEmpty()) {
                                return;
                            }
                            OtherBean.DataBean bean = result.getData().get(0);
                            busername.setText(bean.getMerchant_shortname());
                            shoujihaoe.setText(bean.getMobile_phone());
                            kefudianhua.setText(bean.getService_phone());
                            youxiang.setText(bean.getContact_email());
                            // The stored qualification type goes into the industry field, the same
                            // field the dialog writes.
                            suohuhangye.setText(bean.getQualification_type());
                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
     * Loads the bank account record. The tick shows only when the first record has a non-empty
     * account_name. Example: data [{"account_name":""}] sets resultbanck and a non-null bean, but
     * the empty name makes the tick INVISIBLE.
     */
    private void getBanckInfo() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getBanckInfo + "?userId=" + userId,
                BanckInfoBean.class, null,
                new RequestCallBack<BanckInfoBean>() {
                    @Override
                    public void onSuccess(BanckInfoBean result) {
                        if (result.getCode() == 200) {
                            // Stored before the first record is read, so it is set even if that
                            // record is empty. An empty list is kept as no record.
                            resultbanck = result.getData().isEmpty() ? null : result;
                            BanckInfoBean.DataBean bean = resultbanck == null ? null : result.getData().get(0);
                            if (bean != null && !TextUtils.isEmpty(bean.getAccount_name())) {
                                banksok.setVisibility(View.VISIBLE);
                            } else {
                                banksok.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // On a non-200 code, resultbanck and the tick stay as the previous
                            // load left them.
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
     * Loads the store record with the same pattern as getBanckInfo; biz_store_name decides the
     * tick.
     */
    private void getMendian() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getMenDian + "?userId=" + userId,
                MendianBean.class, null,
                new RequestCallBack<MendianBean>() {
                    @Override
                    public void onSuccess(MendianBean result) {
                        if (result.getCode() == 200) {
                            resultmd = result.getData().isEmpty() ? null : result;
                            MendianBean.DataBean bean = resultmd == null ? null : result.getData().get(0);
                            if (bean != null && !TextUtils.isEmpty(bean.getBiz_store_name())) {
                                mendianok.setVisibility(View.VISIBLE);
                            } else {
                                mendianok.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
     * Loads the legal-person record; a non-empty id_card_number decides the tick.
     */
    private void getFaren() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getFaren + "?userId=" + userId,
                FaRenBean.class, null,
                new RequestCallBack<FaRenBean>() {
                    @Override
                    public void onSuccess(FaRenBean result) {
                        if (result.getCode() == 200) {
                            resultfr = result.getData().isEmpty() ? null : result;
                            FaRenBean.DataBean bean = resultfr == null ? null : result.getData().get(0);
                            if (bean != null && !TextUtils.isEmpty(bean.getId_card_number())) {
                                farenok.setVisibility(View.VISIBLE);
                            } else {
                                farenok.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
     * Loads the business record into the static result field only; no check mark on this screen
     * depends on it.
     */
    private void getdate() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getBusiness + "?userId=" + userId,
                JingjianBean.class, null,
                new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean result) {
                        if (result.getCode() == 200) {
                            // Qualified with the class name because the callback parameter named
                            // result shadows the static field.
                            WxPayXiaoWeiGetAccount.result = result.getData().isEmpty() ? null : result;
                            JingjianBean.DataBean bean = WxPayXiaoWeiGetAccount.result == null ? null : result.getData().get(0);

                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
     * Row clicks open sub-screens without finishing this one, so returning triggers onResume and
     * refreshes the ticks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.farenll:
                startActivity(new Intent(this, WxPayXiaoWeiGetAccount2.class));
                break;
            case R.id.mengdianll:
                startActivity(new Intent(this, WxPayXiaoWeiGetAccount3.class));
                break;
            case R.id.jiesuanll:
                //设置结算规则
                startActivity(new Intent(this, WxPayXiaoWeiGetAccount4.class));
                break;
            case R.id.zhutill:
                startActivity(new Intent(this, WxPayAliPayGetAccount1.class));
                break;
            case R.id.tijiaobt:

                // Checks run in field order, and the first failure shows its message and returns
                // without sending anything.
                if (TextUtils.isEmpty(busername.getText().toString())) {
                    ToastUtils.s(this, "商户简称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(kefudianhua.getText().toString())) {
                    ToastUtils.s(this, "客服电话不能为空");
                    return;
                }
                if (TextUtils.isEmpty(shoujihaoe.getText().toString())) {
                    ToastUtils.s(this, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(youxiang.getText().toString())) {
                    ToastUtils.s(this, "联系邮箱不能为空");
                    return;
                }
                // Only the presence of '@' is tested: "a@" passes, "ab.com" fails.
                if (!youxiang.getText().toString().contains("@")) {
                    ToastUtils.s(this, "邮箱格式不正确");
                    return;
                }
                // The industry field is not validated, so its text, possibly empty, is sent as
                // qualification_type. type is always "1".
                Map<String, String> map = new HashMap<>();
                map.put("userId", SpCache.getUserId());
                map.put("merchant_shortname", busername.getText().toString());
                map.put("service_phone", kefudianhua.getText().toString());
                map.put("mobile_phone", shoujihaoe.getText().toString());
                map.put("contact_email", youxiang.getText().toString());
                map.put("qualification_type", suohuhangye.getText().toString());
                map.put("type", "1");
                addupdata(map);
                break;
            case R.id.suohuhangye:
                // A new dialog is built on each tap; its onOkbt override writes the chosen
                // industry name into the field and nothing else.
                HangyeListDialog hangyeListDialog = new HangyeListDialog(this) {
                    @Override
                    public void onOkbt(String hangyename) {
                        suohuhangye.setText(hangyename);
                    }
                };
                hangyeListDialog.show();
                break;
        }
    }

    /**
     * Posts the form and parses the reply as JingjianBean only for its code and message. Code 200
     * shows a success toast and finishes the activity. Any other code shows the server message and
     * keeps the screen open for correction, and network errors are silent.
     */
    private void addupdata(Map<String, String> map) {
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpOther,
                JingjianBean.class, map, new RequestCallBack<JingjianBean>() {
                    @Override
                    public void onSuccess(JingjianBean result) {
                        if (result.getCode() == 200) {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, "提交成功");
                            WxPayXiaoWeiGetAccount.this.finish();
                        } else {
                            ToastUtils.s(WxPayXiaoWeiGetAccount.this, result.getMessage());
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
}
