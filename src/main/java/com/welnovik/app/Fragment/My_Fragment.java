/*
 * Renders the user's account screen and routes its menu rows. Each time the fragment resumes, it
 * fills in the masked account name and user ID from SpCache. It then sends two requests:
 * getvipPayed sets the membership label, and getOther sets the WeChat Pay and Alipay
 * merchant-application labels. getOther also keeps the application state in fields that onClick
 * reads later. onClick uses them to choose between a toast, a QR-code dialog or opening an
 * activity. Until getOther succeeds those fields hold 0 or null, so early clicks fall through to
 * the default branches.
 */
package com.welnovik.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.AboutWeActivity;
import com.welnovik.app.Activity.AliPayGetActivity;
import com.welnovik.app.Activity.CreatWXxcxActivity;
import com.welnovik.app.Activity.DianPuSetActivity;
import com.welnovik.app.Activity.GongZhongHaoManageActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.MySetingActivity;
import com.welnovik.app.Activity.MyTuiGuanActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Activity.OderHistoryListActivity;
import com.welnovik.app.Activity.RealNameActivity;
import com.welnovik.app.Activity.WallteActivity;
import com.welnovik.app.Activity.WxPayAliPayGetAccount;
import com.welnovik.app.Activity.YijianFanKuiActivity;
import com.welnovik.app.Bean.AlipayURL;
import com.welnovik.app.Bean.OtherBean;
import com.welnovik.app.Bean.VIPInfoBean;
import com.welnovik.app.R;
import com.welnovik.app.View.FarenSaoMaDialog;
import com.welnovik.app.View.VIPOpenDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A single click listener is shared by every row; onClick dispatches on the clicked view's ID.
 */
public class My_Fragment extends BaseFragment implements View.OnClickListener {

    TextView statev,statev_alipay,vipvV,user_typeV,uidV,useruidV;

    ImageView headerV;
    /**
     * Holds the last response code from the membership request; both its success and failure
     * callbacks overwrite it.
     */
    int iospaycode;
    String reject_reason;
    /**
     * WeChat application state from getOther; the labels map 0 to not submitted, 2 to under
     * review, 1 to approved and 3 to rejected, and other values are shown as not submitted.
     */
    int state;
    /**
     * Application details copied from the first record of the last successful getOther response;
     * onClick reads them to decide what a pay-application row does.
     */
    String confirm_url,alipay_merchant_pid,applyment_state,sign_url,order_status;
    SimpleDateFormat simpleDateFormat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the view is not attached here; the fragment
        // manager adds the returned view to its container.
        View view = View.inflate(getActivity(), R.layout.my_fragment, null);
        initView(view);
        return view;
    }


    /**
     * Keeps references to the labels that the network callbacks update later, then registers this
     * fragment as click listener on each menu row.
     */
    private void initView(View view) {
        user_typeV = view.findViewById(R.id.user_type);
        uidV = view.findViewById(R.id.uid);
        useruidV = view.findViewById(R.id.useruid);
        statev = view.findViewById(R.id.statev);
        statev_alipay = view.findViewById(R.id.statev_alipay);

        RelativeLayout qianbao = view.findViewById(R.id.frag_qianbao);
        RelativeLayout lishidingdang = view.findViewById(R.id.frag_lishidingdang);
        RelativeLayout shiming = view.findViewById(R.id.frag_shiming);
        RelativeLayout yijian = view.findViewById(R.id.frag_yijian);
        RelativeLayout tuiguang = view.findViewById(R.id.tuiguang);
        RelativeLayout seting = view.findViewById(R.id.frag_seting);
        RelativeLayout about_us = view.findViewById(R.id.frag_about_us);
        RelativeLayout banben = view.findViewById(R.id.frag_banben);
        RelativeLayout header = view.findViewById(R.id.header);
        RelativeLayout vip = view.findViewById(R.id.frag_fragvip);
        RelativeLayout alipayset = view.findViewById(R.id.paysqll_alipay);
        RelativeLayout canjian = view.findViewById(R.id.frag_canjianwenti);
        RelativeLayout fwuxieyi = view.findViewById(R.id.frag_about_fwuxieyi);
        RelativeLayout paysqll = view.findViewById(R.id.paysqll);
        RelativeLayout yinsizhengce = view.findViewById(R.id.frag_about_yinsizhengce);
        RelativeLayout creat_xcx = view.findViewById(R.id.creat_xcx);
        RelativeLayout gongzonghao = view.findViewById(R.id.gongzonghao);
        RelativeLayout dianpuset = view.findViewById(R.id.dianpuset);


        headerV = view.findViewById(R.id.title_bar_right_iv);
        vipvV = view.findViewById(R.id.vipv);

        yinsizhengce.setOnClickListener(this);
        paysqll.setOnClickListener(this);
        fwuxieyi.setOnClickListener(this);
        alipayset.setOnClickListener(this);
        qianbao.setOnClickListener(this);
        lishidingdang.setOnClickListener(this);
        shiming.setOnClickListener(this);
        yijian.setOnClickListener(this);
        tuiguang.setOnClickListener(this);
        seting.setOnClickListener(this);
        about_us.setOnClickListener(this);
        banben.setOnClickListener(this);
        header.setOnClickListener(this);
        vip.setOnClickListener(this);
        canjian.setOnClickListener(this);
        headerV.setOnClickListener(this);
        creat_xcx.setOnClickListener(this);
        gongzonghao.setOnClickListener(this);
        dianpuset.setOnClickListener(this);
    }

    /**
     * Sends userId as a request parameter; on success the label compares the membership expiry
     * with the server's current time, and failure codes are handled in onFailure.
     */
    private void getvipPayed() {
        String userId = SpCache.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        VolleyServiceUtil.getInstance(getActivity()).volleyStringGet(API_URL.getvipPayed, VIPInfoBean.class, map, new RequestCallBack<VIPInfoBean>() {
            @Override
            public void onSuccess(final VIPInfoBean result) {
                iospaycode=result.getCode();
                // Both time strings use the same pattern, so a string in any other format goes to
                // the catch and shows the interface-error text.
                SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date vdate = null;
                try {
                    vdate = dateTimeFormat.parse(result.getData().getVipdata());
                    // Comparing against the server-supplied nowtime rather than the device clock
                    // keeps the label independent of the phone's clock setting.
                    if(vdate.after(dateTimeFormat.parse(result.getData().getNowtime()))){
                        vipvV.setText( "会员有效期:"+ dateTimeFormat.format(vdate));
                    }else{
                        vipvV.setText( "会员已过期");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    vipvV.setText("接口异常");
                }
                // These three values are cached even when parsing failed, because the writes sit
                // outside the try block.
                SpCache.putString("vipdata",result.getData().getVipdata());
                SpCache.putString("nowtime",result.getData().getNowtime());
                SpCache.putString("ordertypeinfo",result.getData().getOrdertypeinfo());


            }

            // Network errors are ignored, so the membership label keeps whatever text it already
            // had.
            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String json) {
                VIPInfoBean getinfobean =null;
                try {
                    Gson gson = new Gson();
                    getinfobean = gson.fromJson(json, VIPInfoBean.class);
                }
                catch (Exception e){
                    Log.d("json异常","json异常"+e.toString());
                }
                if(getinfobean==null){
                    return;
                }
                iospaycode=getinfobean.getCode();

                // Code 500 marks the membership as expired and opens a dialog whose OK button
                // loads the H5 payment page for this userId; 201 means expiring soon, 502 means
                // never opened, and any other code changes nothing.
                if(getinfobean .getCode()==500){
                    vipvV.setText("会员已过期");
                    VIPOpenDialog dialog = new VIPOpenDialog(getActivity(), false) {
                        @Override
                        public void onOkbt() {
                            Intent it = new Intent(getActivity(), NewWebActivity.class);
                            it.putExtra("url", API_URL.H5PayURL+"?userId="+ SpCache.getUserId());
                            startActivity(it);

                        }
                    };
                    dialog.show();

                }else if(201 == getinfobean .getCode()){
                    vipvV.setText("会员即将过期");
                }else if(502 == getinfobean .getCode()){
                    vipvV.setText("会员未开通");
                }

            }



        });

    }
    /**
     * The userId is appended straight to the URL as a query string, so no parameter map is passed;
     * only a response code of 200 updates fields or labels.
     */
    private void getOther() {

        String userId = SpCache.getUserId();
       VolleyServiceUtil.getInstance(getActivity()).volleyStringGet(API_URL.getOtherInfo+"?userId="+userId, OtherBean.class, null, new RequestCallBack<OtherBean>() {
            @Override
            public void onSuccess(OtherBean result) {
                if(result.getCode()==200){
                    // Only the first element of the data list is read, for both the cached fields
                    // and the labels.
                    state=result.getData().get(0).getState();
                    confirm_url=result.getData().get(0).getConfirm_url();
                    alipay_merchant_pid=result.getData().get(0).getAlipay_merchant_pid();
                    applyment_state=result.getData().get(0).getApplyment_state();
                    sign_url=result.getData().get(0).getSign_url();
                    order_status=result.getData().get(0).getOrder_status();
                    reject_reason=result.getData().get(0).getReject_reason();
                    if(result.getData().get(0).getState()==0){
                        statev.setText("待提交");
                    }else if(result.getData().get(0).getState()==2){
                        statev.setText("审核中(24小时内审核完成)");
                        // While under review, a non-empty sign_url together with the to-be-signed
                        // state pops up a QR code for the legal representative to scan in WeChat.
                        // Because onResume calls getOther, this dialog reappears on every resume
                        // until the state changes. A rejected applyment state replaces the review
                        // label with the reject reason.
                        if(!TextUtils.isEmpty(result.getData().get(0).getSign_url()) && "APPLYMENT_STATE_TO_BE_SIGNED".equals(applyment_state)){
                            new FarenSaoMaDialog(getActivity(), sign_url,"请使用法人微信扫描二维码完成验证").show();
                        }else if("APPLYMENT_STATE_REJECTED".equals(applyment_state)){
                            statev.setText("被驳回："+reject_reason);
                        }
                    }else if(result.getData().get(0).getState()==1){
                        statev.setText("审核通过");
                    }else if(state==3){
                        statev.setText("审核未通过"+reject_reason);
                    }else{
                        statev.setText("待提交");
                    }

                    // An empty batch_no first sets the label to "not applied", and a matching
                    // order_status then overwrites it. For example, an empty batch_no with
                    // MERCHANT_AUDITING ends on the manual-review text. With a non-empty batch_no
                    // and an unmatched status, the label keeps its previous text.
                    if(TextUtils.isEmpty(result.getData().get(0).getBatch_no())){
                        statev_alipay.setText("未申请");
                        if("MERCHANT_INFO_HOLD".equals(order_status)){
                            statev_alipay.setText("业务校验异常,请重新修改提交");
                        }else  if("MERCHANT_AUDITING".equals(order_status)){
                            statev_alipay.setText("申请信息正在人工审核中");
                        }else  if("MERCHANT_CONFIRM".equals(order_status)){
                            statev_alipay.setText("申请信息审核通过,待商户确认");
                            // The merchant-confirm state pops up the confirm_url QR code for an
                            // Alipay account to scan and authorise, on every refresh that returns
                            // this state.
                            new FarenSaoMaDialog(getActivity(),result.getData().get(0).getConfirm_url(),"请使用\"支付宝账号\"扫码授权").show();
                        }else  if("MERCHANT_CONFIRM_SUCCESS".equals(order_status)){
                            statev_alipay.setText("审核通过");
                        }else  if("MERCHANT_CONFIRM_TIME_OUT".equals(order_status)){
                            statev_alipay.setText("商户确认超过15天，需要重新提交申请");
                        }else if("MERCHANT_APPLY_ORDER_CANCELED".equals(order_status)){
                            statev_alipay.setText("审核失败或商户拒绝签约 授权");
                        }
                    }else{
                        // Uses the same status-to-text mapping as the branch above, minus the
                        // initial "not applied" text.
                        if("MERCHANT_INFO_HOLD".equals(order_status)){
                            statev_alipay.setText("业务校验异常,请重新修改提交");
                        }else  if("MERCHANT_AUDITING".equals(order_status)){
                            statev_alipay.setText("申请信息正在人工审核中");
                        }else  if("MERCHANT_CONFIRM".equals(order_status)){
                            statev_alipay.setText("申请信息审核通过,待商户确认");
                            new FarenSaoMaDialog(getActivity(),result.getData().get(0).getConfirm_url(),"请使用\"支付宝账号\"扫码授权").show();
                        }else  if("MERCHANT_CONFIRM_SUCCESS".equals(order_status)){
                            statev_alipay.setText("审核通过");
                        }else  if("MERCHANT_CONFIRM_TIME_OUT".equals(order_status)){
                            statev_alipay.setText("商户确认超过15天，需要重新提交申请");
                        }else if("MERCHANT_APPLY_ORDER_CANCELED".equals(order_status)){
                            statev_alipay.setText("审核失败或商户拒绝签约 授权");
                        }

                    }



                }
            }

            // Errors and failures leave the cached fields and labels as they were.
            @Override
            public void onError(VolleyError errorInfo) {
            }

            @Override
            public void onFailure(String json) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String username = SpCache.getString("username", "");
        String useruid = SpCache.getString("useruid", "");
        // The middle of the name is replaced with four asterisks, keeping the first three and last
        // four characters; for example "abcdefghijk" becomes "abc****hijk".
        if(!TextUtils.isEmpty(username)){
            // mask the middle of the account name
            username = username.substring(0,3)+"****"+username.substring(username.length()-4,username.length());
            uidV.setText( "账  号:"+username);
        }else{
            SpCache.getString("userphone", "");
            uidV.setText( "账号："+"009");
        }

        if(!TextUtils.isEmpty(useruid)){
            useruidV.setText( "用户ID:"+useruid);
        }else{
            useruidV.setText( "");
        }
        // Both requests run again on every resume, so status labels refresh after returning from
        // any opened screen. Their responses update separate labels and may arrive in either
        // order.
        getvipPayed();
        getOther();
    }

    /**
     * Request code used when the settings screen is opened for a result.
     */
    public static int SETHING = 23;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_qianbao:
                startActivity(new Intent(getActivity(), WallteActivity.class));
                break;
            case R.id.frag_lishidingdang:
                startActivity(new Intent(getActivity(), OderHistoryListActivity.class));
                break;
            case R.id.frag_shiming:
                startActivity(new Intent(getActivity(), RealNameActivity.class));
                break;
            case R.id.frag_yijian:
                startActivity(new Intent(getActivity(), YijianFanKuiActivity.class));
                break;
            case R.id.frag_about_yinsizhengce:
                //隐私
                Intent it1 = new Intent(getActivity(), NewWebActivity.class);
                it1.putExtra("url", API_URL.AppPrivacyxiey);
                startActivity(it1);
                break;
            case R.id.frag_about_fwuxieyi:
                //服务协议
                Intent it = new Intent(getActivity(), NewWebActivity.class);
                it.putExtra("url", API_URL.AppPrivacy);
                startActivity(it);
                break;
            case R.id.frag_about_us:
                startActivity(new Intent(getActivity(), AboutWeActivity.class));
                break;
            // An approved state (1) or a finished applyment shows a toast. The to-be-signed state
            // shows the signing QR code and then re-queries the status. Otherwise the application
            // screen opens with reject_reason as an extra, which is null if getOther never
            // succeeded.
            case R.id.paysqll:
                if(state==1){
                    ToastUtils.s(getActivity(),"审核通过");
                }else {
                    if ("APPLYMENT_STATE_TO_BE_SIGNED".equals(applyment_state)) {
                        new FarenSaoMaDialog(getActivity(), sign_url, "请使用法人微信扫描二维码完成验证").show();
                        getOther();
                    } else if ("APPLYMENT_STATE_FINISHED".equals(applyment_state)) {
                  ToastUtils.s(getActivity(),"审核通过");
                    } else {
                        Intent intent = new Intent(getActivity(), WxPayAliPayGetAccount.class);
                        intent.putExtra("reject_reason",reject_reason);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.paysqll_alipay:
                // A confirmed merchant shows a toast, and the confirm state shows the confirm_url
                // QR code again. Otherwise the stored merchant pid decides between fetching an
                // authorisation URL and opening the Alipay application screen.
                if("MERCHANT_CONFIRM_SUCCESS".equals(order_status)) {
                    //支付宝成功
                    ToastUtils.s(getActivity(), "支付宝申请审核成功");
                }
                else if("MERCHANT_CONFIRM".equals(order_status)) {
                    //商户确认
                    new FarenSaoMaDialog(getActivity(),confirm_url,"请使用\"支付宝账号\"再次扫码签约").show();
                }else {
                    //如果为空重新请求链接否则进入界面
                    if (TextUtils.isEmpty(alipay_merchant_pid)) {
                        getAlipayrul();
                    }else
                        startActivity(new Intent(getActivity(), AliPayGetActivity.class));
                }

                // Re-queries the status after every branch, so the fields match the server before
                // the next click.
                getOther();
                break;
            case R.id.frag_canjianwenti:
                //常见问题
                Intent it2 = new Intent(getActivity(), NewWebActivity.class);
                it2.putExtra("url", API_URL.AppChangjianwenti);
                it2.putExtra("title", "常见问题");
                startActivity(it2);
                break;
            case R.id.frag_fragvip:
                //充值会员
                Intent it3 = new Intent(getActivity(), NewWebActivity.class);
                it3.putExtra("url", API_URL.H5PayURL+"?userId="+ SpCache.getUserId());
                startActivity(it3);
                break;
            case R.id.tuiguang:
                startActivity( new Intent(getActivity(), MyTuiGuanActivity.class));
                break;
            case R.id.frag_banben:
                ((HomeTabActivity)getActivity()).banbenjiance(true);
                break;
            case R.id.frag_seting:
                // Opened for a result with SETHING as the request code.
                startActivityForResult(  new Intent(getActivity(), MySetingActivity.class),SETHING);
                break;
            case R.id.creat_xcx:
                startActivity(new Intent(getActivity(), CreatWXxcxActivity.class));
                break;
            case R.id.gongzonghao:
                startActivity( new Intent(getActivity(), GongZhongHaoManageActivity.class));
                break;
            case R.id.dianpuset:
                startActivity(new Intent(getActivity(), DianPuSetActivity.class));
                break;
        }
    }
    /**
     * On code 200 the response data is shown as a QR code for the Alipay account to scan; any
     * other code shows the server's message as a toast.
     */
    private void getAlipayrul() {
        String userId = SpCache.getUserId();
        VolleyServiceUtil.getInstance(getActivity()).volleyStringGet(API_URL.getAuthURL+"?userId="+userId, AlipayURL.class, null, new RequestCallBack<AlipayURL>() {
            @Override
            public void onSuccess(AlipayURL result) {
                if(200==result.getCode()){
                    new FarenSaoMaDialog(getActivity(),result.getData(),"请使用\"支付宝账号\"扫码授权").show();
                }else{
                    ToastUtils.s(getActivity(), result.getMessage());
                }
            }
            // Network errors and failures are dropped, so a click on the Alipay row then gives no
            // feedback.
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
        // Only request code 100 with RESULT_OK is handled, and it just logs the "data" extra; any
        // other request code or result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Log.e("ddddd234d",data.getStringExtra("data"));


        }
    }
}
