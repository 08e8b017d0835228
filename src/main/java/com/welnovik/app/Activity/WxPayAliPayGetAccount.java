/*
 * Hub screen for applying to be a payment merchant. It holds a short form (short name, phone
 * numbers, email, industry) and four rows, each opening its own screen for entity, legal person,
 * store or settlement account details. The form is filled once from getOther in onCreate. Each
 * onResume fetches the four section records again and stores them in public static fields, which
 * onDestroy clears. Each section shows a check mark when its record has a non-empty key field.
 * Submit checks the form, posts it with type "0", and closes the screen when the server answers
 * code 200.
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

public class WxPayAliPayGetAccount extends BaseActivity implements  View.OnClickListener {


    /**
     * Last business-entity response, or null when the server returned an empty list. Because it is
     * static, it outlives this instance, so onDestroy sets it back to null.
     */
    public static JingjianBean result;
    @BindView(R.id.mengdianll)
    View mengdianllV;
    @BindView(R.id.farenll)
    View farenllV;
    @BindView(R.id.suohuhangye)
    TextView suohuhangye;
    @BindView(R.id.youxiang)
    TextView youxiang;
    @BindView(R.id.shoujihaoe)
    TextView shoujihaoe;
    @BindView(R.id.kefudianhua)
    TextView kefudianhua;
    @BindView(R.id.busername)
    TextView busername;
    @BindView(R.id.zhutill)
    View zhutillV;
    @BindView(R.id.jiesuanll)
    View jiesuanllV;
    @BindView(R.id.tijiaobt)
    View tijiaobt;
    @BindView(R.id.zhutiok)
    View zhutiok;
    @BindView(R.id.mendianok)
    View mendianok;
    @BindView(R.id.banksok)
    View banksok;
    @BindView(R.id.farenok)
    View farenok;
    /**
     * Store, settlement-account and legal-person responses. Like result, each is null when the
     * list came back empty and is cleared in onDestroy.
     */
    public static MendianBean resultmd;
    public static BanckInfoBean resultbanck;
    public static FaRenBean resultfr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account0);
        ButterKnife.bind(this);
        setTitle("申请支付商户");

        inintView();
        // Loaded once: typing kept while a section screen is open is not overwritten on return.
        getOther();//已经添加的信息
    }

    private void inintView() {

        // All six views share this activity as their listener, and onClick tells them apart by
        // view id.
        jiesuanllV.setOnClickListener(this);
        farenllV.setOnClickListener(this);
        mengdianllV.setOnClickListener(this);
        zhutillV.setOnClickListener(this);
        tijiaobt.setOnClickListener(this);
        suohuhangye.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a section screen reloads its check mark. The
        // four requests are independent and may finish in any order.
        getdate();//主体信息
        getFaren();//法人信息
        getMendian();//门店信息
        getBanckInfo();//结算账户
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        result=null;
        resultfr=null;
        resultmd=null;
        resultbanck=null;
    }

    private void getOther() {
        String userId= SpCache.getUserId();
        // userId is put into the query string as it is, and no body parameters are sent.
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getOtherInfo+"?userId="+userId, OtherBean.class,null,new RequestCallBack<OtherBean>() {

            @Override
            public void onSuccess(OtherBean result) {
                if(result.getCode()==200){
                    // Only the first entry is read, and the form fields are filled only when code
                    // is 200 and an entry exists.
                    if (result.getData().isEmpty()) {
                        return;
                    }
                    OtherBean.DataBean dataBean = result.getData().get(0);
                    busername.setText(dataBean.getMerchant_shortname());
                    shoujihaoe.setText(dataBean.getMobile_phone());
                    kefudianhua.setText(dataBean.getService_phone());
                    youxiang.setText(dataBean.getContact_email());
                    suohuhangye.setText(dataBean.getQualification_type());
                }else {
                    // For a code other than 200, the server's message is shown as a toast and the
                    // form is left as it is.
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
                }
            }

            // Failure and error callbacks do nothing, so a failed load leaves the form fields
            // unchanged and shows no message.
            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    private void getBanckInfo() {
        String userId= SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getBanckInfo+"?userId="+userId, BanckInfoBean.class,null,new RequestCallBack<BanckInfoBean>() {

            @Override
            public void onSuccess(BanckInfoBean result) {
                if(result.getCode()==200){
                    // An empty list is kept as no record, which the section screen starts empty.
                    resultbanck=result.getData().isEmpty()?null:result;
                    // The settlement mark shows only when a record exists and its first entry has
                    // an account name. INVISIBLE hides the mark but keeps its space, so the row
                    // layout does not shift.
                    if(resultbanck!=null && !TextUtils.isEmpty(result.getData().get(0).getAccount_name())){
                        banksok.setVisibility(View.VISIBLE);
                    }
                    else {
                        banksok.setVisibility(View.INVISIBLE);
                    }
                }else {
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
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
    private void getMendian() {
        String userId= SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getMenDian+"?userId="+userId, MendianBean.class,null,new RequestCallBack<MendianBean>() {

            @Override
            public void onSuccess(MendianBean result) {
                if(result.getCode()==200){
                    resultmd=result.getData().isEmpty()?null:result;
                    // The store row counts as done when the first entry has a store name.
                    if(resultmd!=null && !TextUtils.isEmpty(result.getData().get(0).getBiz_store_name())){
                        mendianok.setVisibility(View.VISIBLE);
                    }
                    else {
                        mendianok.setVisibility(View.INVISIBLE);
                    }
                }else {
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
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

    private void getFaren() {
        String userId= SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getFaren+"?userId="+userId, FaRenBean.class,null,new RequestCallBack<FaRenBean>() {

            @Override
            public void onSuccess(FaRenBean result) {
                if(result.getCode()==200){
                    resultfr=result.getData().isEmpty()?null:result;
                    // The legal-person row counts as done when the first entry has an ID card
                    // number.
                    if(resultfr!=null && !TextUtils.isEmpty(result.getData().get(0).getId_card_number())){
                        farenok.setVisibility(View.VISIBLE);
                    }
                    else {
                        farenok.setVisibility(View.INVISIBLE);
                    }
                }else {
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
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


    private void getdate() {
        String userId= SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getBusiness+"?userId="+userId, JingjianBean.class,null,new RequestCallBack<JingjianBean>() {

            @Override
            public void onSuccess(JingjianBean result) {
                if(result.getCode()==200){
                    // The class name is needed here, because the callback parameter is also called
                    // result and hides the static field.
                    WxPayAliPayGetAccount.result=result.getData().isEmpty()?null:result;
                    // The entity row counts as done when the first entry has a merchant name.
                    if(WxPayAliPayGetAccount.result!=null && !TextUtils.isEmpty(result.getData().get(0).getMerchant_name())){
                        zhutiok.setVisibility(View.VISIBLE);
                    }
                    else {
                        zhutiok.setVisibility(View.INVISIBLE);
                    }
                }else {
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiesuanll:
                startActivity(new Intent(this, WxPayAliPayGetAccount4.class));
                break;
            case R.id.mengdianll:
                startActivity(new Intent(this, WxPayAliPayGetAccount3.class));
                break;
            case R.id.farenll:
                startActivity(new Intent(this, WxPayAliPayGetAccount2.class));
                break;
            case R.id.zhutill:
                startActivity(new Intent(this, WxPayAliPayGetAccount1.class));
                break;
            case R.id.tijiaobt:
             // Checks run in this order: short name, service phone, mobile number, email present,
             // then email contains "@". The first check that fails shows a toast and returns
             // before any request. For example, the email "abc" passes the empty check but stops
             // at the "@" check.
             if(TextUtils.isEmpty(busername.getText().toString())){
                 ToastUtils.s(this,"商户简称不能为空");
                 return;
             }
                if(TextUtils.isEmpty(kefudianhua.getText().toString())){
                    ToastUtils.s(this,"客服电话不能为空");
                    return;
                }
                if(TextUtils.isEmpty(shoujihaoe.getText().toString())){
                    ToastUtils.s(this,"手机号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(youxiang.getText().toString())){
                    ToastUtils.s(this,"联系邮箱不能为空");
                    return;
                }
                if(!youxiang.getText().toString().contains("@")){
                    ToastUtils.s(this,"邮箱格式不正确");
                    return;
                }
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("userId", SpCache.getUserId());
                stringStringMap.put("merchant_shortname", busername.getText().toString());
                stringStringMap.put("service_phone", kefudianhua.getText().toString());
                stringStringMap.put("mobile_phone", shoujihaoe.getText().toString());
                stringStringMap.put("contact_email", youxiang.getText().toString());
                // The industry is not checked, so an empty industry is sent as an empty string.
                stringStringMap.put("qualification_type", suohuhangye.getText().toString());
                stringStringMap.put("type", "0");
                addupdata(stringStringMap);
            break;
            case R.id.suohuhangye:

                // The dialog is an anonymous subclass, and its onOkbt override writes the chosen
                // industry name into the field.
                new HangyeListDialog(this){

                    @Override
                    public void onOkbt(String hangyename) {
                        suohuhangye.setText(hangyename);
                    }
                }.show();

                break;
        }
    }




    private void addupdata(Map<String, String> stringStringMap) {
        // The loading indicator is shown before the request, and each of the three callbacks below
        // hides it again.
        showLoading();
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpOther, JingjianBean.class, stringStringMap, new RequestCallBack<JingjianBean>() {
            @Override
            public void onSuccess(JingjianBean result) {
                if(result.getCode()==200){
                    ToastUtils.s(WxPayAliPayGetAccount.this,"提交成功,24小时内审核");
                    // The screen closes only on code 200. Any other code shows the server message
                    // and keeps the form open for another try.
                    finish();
                }
                else {
                    ToastUtils.s(WxPayAliPayGetAccount.this,result.getMessage());
                }
                // Runs after finish() on success too, so the indicator is always dismissed.
                cancelLoading();
            }

            @Override
            public void onError(VolleyError errorInfo) {
                cancelLoading();
            }

            @Override
            public void onFailure(String json) {
                cancelLoading();
            }
        });
    }
}
