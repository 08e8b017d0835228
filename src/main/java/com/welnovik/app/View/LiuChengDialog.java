/*
 * Shows a setup checklist of five steps, each with a "go" view and an "ok" view, and fills it from
 * requests started in onStart. getOther settles three steps from one record, getErweimas settles
 * one, and getclazz chains into getdata for the last. Each step whose check fails shows its "go"
 * view and clears isok, which starts true. 2500 ms after onStart the isokV hint is shown only if
 * isok is still true, so replies arriving later change the step views but not the hint. Tapping a
 * step row opens the matching screen or switches the home tab, and the ensure button runs the
 * subclass's onOkbt before closing.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.AliPayGetActivity;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Activity.NewWebActivity;
import com.welnovik.app.Activity.WxPayAliPayGetAccount;
import com.welnovik.app.Bean.ClazzIfyBean;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.Bean.OtherBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LiuChengDialog extends BaseDialog {
    /**
     * Starts true and is only ever set to false by a failed check; nothing sets it back, so once a
     * step fails the hint stays hidden for the rest of this instance's life.
     */
    boolean isok=true;
    /**
     * Set from the first step's result in getOther; while false, tapping the sqweixin row opens
     * WxPayAliPayGetAccount.
     */
    boolean isweixinok=false;
    /**
     * Set from the second step's result in getOther; while false, tapping the sqzhifubao row opens
     * AliPayGetActivity.
     */
    boolean aliipayok=false;
    /**
     * Each "go" view is shown for a step still open and its matching "ok" view for a step done;
     * every result handler sets such a pair to opposite visibilities.
     */
    TextView sqweixingoV;
    TextView sqzhifubaogoV;
    TextView candanggoV;
    TextView canzhuohaogoV;
    TextView sqdayinjigoV;

    View sqweixinokV;
    TextView isokV;
    View sqzhifubaookV;
    View sqdayinjiokV;
    View candangokV;
    View canzhuohaookV;

    String text;


    public LiuChengDialog(Context context ,String text) {
        super(context);
        this.text =text;
    }

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void onStart() {
        // All view fields are assigned before the requests below are started, which the callbacks
        // depend on since they write to those views.
        super.onStart();

        sqweixingoV=findViewById(R.id.sqweixingo);
        sqzhifubaogoV=findViewById(R.id.sqzhifubaogo);
        candanggoV=findViewById(R.id.candanggo);
        canzhuohaogoV=findViewById(R.id.canzhuohaogo);
        sqdayinjigoV=findViewById(R.id.sqdayinjigo);

        sqweixinokV=findViewById(R.id.sqweixinok);
        isokV=findViewById(R.id.isok);
        sqzhifubaookV=findViewById(R.id.sqzhifubaook);
        sqdayinjiokV=findViewById(R.id.sqdayinjiok);
        candangokV=findViewById(R.id.candangok);
        canzhuohaookV=findViewById(R.id.canzhuohaook);
        Button dialog_common_cancel = findViewById(R.id.dialog_common_cancel);
        Button dialog_common_ensure = findViewById(R.id.dialog_common_ensure);
        // The five step rows share this dialog's onClick.
        findViewById(R.id.sqweixin).setOnClickListener(this);
        findViewById(R.id.sqzhifubao).setOnClickListener(this);
        findViewById(R.id.candang).setOnClickListener(this);
        findViewById(R.id.canzhuohao).setOnClickListener(this);
        findViewById(R.id.sqdayinji).setOnClickListener(this);
        dialog_common_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog_common_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onOkbt runs before dismiss, so the subclass's action happens while the dialog is
                // still showing.
                onOkbt();
                dismiss();
            }
        });

        // The requests are asynchronous and their callbacks may arrive in any order; each one only
        // sets its own step views or clears isok.
        getOther();
        getErweimas();
        getclazz();

        // Show the "all done" hint once the checks have had time to return
        candanggoV.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check reads isok once, 2500 ms after start: a request that has not answered
                // by then, or that ended in onError or onFailure, leaves isok untouched and so
                // counts as passed for the hint.
                if(isok){
                    isokV.setVisibility(View.VISIBLE);

                }else {

                    isokV.setVisibility(View.GONE);
                }
            }
        },2500);

    }

    /**
     * Marks the canzhuohao step done only when the list has at least three entries: with two
     * entries, for example, size() > 2 is false, so the go view shows and isok is cleared. A null
     * list is treated the same way.
     */
    void getErweimas(){
        String userId = SpCache.getUserId();
        Map<String, String> mapheader = new HashMap<>();
        // The user id from SpCache is sent as the shopId header.
        mapheader.put("shopId", userId);

        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.Getcanzhuohao, ErWeiMaBean.class, mapheader, new RequestCallBack<ErWeiMaBean>() {
            @Override
            public void onSuccess(ErWeiMaBean result) {

              List<ErWeiMaBean.DataBean> data=  result.getData();
              if(data!=null&&data.size()>2){
                  canzhuohaogoV.setVisibility(View.GONE);
                  canzhuohaookV.setVisibility(View.VISIBLE);
              }else {
                  canzhuohaogoV.setVisibility(View.VISIBLE);
                  canzhuohaookV.setVisibility(View.GONE);
                  isok=false;
              }

            }

            // Failed or errored requests leave both canzhuohao views and isok as they were.
            @Override
            public void onFailure(String json) {

            }

            @Override
            public void onError(VolleyError errorInfo) {

            }
        });
    }

    /**
     * Reads a single record for the user and settles three steps from it. sqweixin is done when
     * its applyment state is APPLYMENT_STATE_FINISHED, sqzhifubao when its order status is
     * MERCHANT_CONFIRM_SUCCESS, and sqdayinji when dyj_ns is non-empty. Any step that misses
     * clears isok.
     */
    private void getOther() {


        String userId = SpCache.getUserId();


        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.getOtherInfo + "?userId=" + userId, OtherBean.class, null, new RequestCallBack<OtherBean>() {
            @Override
            public void onSuccess(OtherBean result) {
                // A reply with any other code falls through with no view change and isok
                // untouched.
                if(result.getCode()==200){
                    // Only the first record is read. With no record yet, an empty one leaves all
                    // three steps open.
                    OtherBean.DataBean datum=result.getData()!=null&&!result.getData().isEmpty()?result.getData().get(0):new OtherBean.DataBean();
                    if("APPLYMENT_STATE_FINISHED".equals(datum.getApplyment_state())){
                        sqweixinokV.setVisibility(View.VISIBLE);
                        sqweixingoV.setVisibility(View.GONE);
                        isweixinok=true;
                    }else {
                        sqweixinokV.setVisibility(View.GONE);
                        sqweixingoV.setVisibility(View.VISIBLE);
                        isok=false;
                        isweixinok=false;
                    }

                    if("MERCHANT_CONFIRM_SUCCESS".equals(datum.getOrder_status())){
                        sqzhifubaookV.setVisibility(View.VISIBLE);
                        sqzhifubaogoV.setVisibility(View.GONE);
                        aliipayok=true;
                    }else {
                        sqzhifubaookV.setVisibility(View.GONE);
                        sqzhifubaogoV.setVisibility(View.VISIBLE);
                        isok=false;
                        aliipayok=false;
                    }

                    if(!TextUtils.isEmpty(datum.getDyj_ns())){
                        sqdayinjiokV.setVisibility(View.VISIBLE);
                        sqdayinjigoV.setVisibility(View.GONE);
                    }else {
                        sqdayinjiokV.setVisibility(View.GONE);
                        sqdayinjigoV.setVisibility(View.VISIBLE);
                        isok=false;
                    }
                }

            }


            // A reply handed back as a failed entity marks all three steps of this record as open
            // and clears isok.
            @Override
            public void onFailure_entity(OtherBean result) {
                sqweixinokV.setVisibility(View.GONE);
                sqweixingoV.setVisibility(View.VISIBLE);
                sqzhifubaookV.setVisibility(View.GONE);
                sqzhifubaogoV.setVisibility(View.VISIBLE);
                sqdayinjiokV.setVisibility(View.GONE);
                sqdayinjigoV.setVisibility(View.VISIBLE);
                isok=false;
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
    protected void initVariable() {

    }

    @Override
    protected int getLayoutResId() {
        // The views looked up in onStart come from this layout.
        return R.layout.liucheng_dialog;
    }

    @Override
    protected void findView() {

    }

    /**
     * Called by the ensure button just before the dialog closes; each subclass supplies the
     * action.
     */
    public abstract void onOkbt();

    /**
     * Loads the category list and checks goods only for the first category, passing its id and
     * shopid to getdata. An empty or null list marks the candang step open without a second
     * request.
     */
    private void getclazz() {
        String userId = SpCache.getUserId();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("shopId", userId);

        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.getclazzList,  ClazzIfyBean.class, mapheader, new RequestCallBack<ClazzIfyBean>() {
            @Override
            public void onSuccess(ClazzIfyBean result) {

                List<ClazzIfyBean.DataBean> data = result.getData();
                if (data != null && data.size() > 0) {
                    data.get(0).setClick(true);
                    String id=data.get(0).getId();
                    String shopid=data.get(0).getShopid();
                    getdata(id,shopid);
                }else {
                    candangokV.setVisibility(View.GONE);
                    candanggoV.setVisibility(View.VISIBLE);
                    isok=false;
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
     * Second half of the candang check: the step is done when the given category has at least one
     * goods entry for the given shop, otherwise it is open and isok is cleared. Here shopId comes
     * from the category record, not from SpCache.
     */
    public void getdata(String clazzid,String shopId) {
        SpCache.getUserId();
        Map<String, String> mapheader = new HashMap<>();
        mapheader.put("shopId", shopId);
        mapheader.put("clazzId", clazzid);

        VolleyServiceUtil.getInstance(context).volleyStringGet(API_URL.GetGoods,  GoodsEntity.class, mapheader, new RequestCallBack<GoodsEntity>() {
            @Override
            public void onSuccess(GoodsEntity result) {
                List<GoodsEntity.DataBean> data = result.getData();
                if (data != null && data.size() > 0) {
                    candangokV.setVisibility(View.VISIBLE);
                    candanggoV.setVisibility(View.GONE);
                }else {
                    candangokV.setVisibility(View.GONE);
                    candanggoV.setVisibility(View.VISIBLE);
                    isok=false;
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
    public void onClick(View v) {
        // sqweixin and sqzhifubao open their setup screens only while that step is unfinished, so
        // a finished step's row does nothing; sqdayinji always opens the web page.
        switch (v.getId()) {
            case R.id.sqweixin:
                if(!isweixinok){
                    Intent intent = new Intent(context, WxPayAliPayGetAccount.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.sqzhifubao:
                if(!aliipayok) {
                    Intent intent = new Intent(context, AliPayGetActivity.class);
                    context.startActivity(intent);
                }
                break;
            // Both tab cases cast the context, so the dialog must be built on a HomeTabActivity or
            // these taps throw ClassCastException. The dialog closes after switching to tab index
            // 3 here or 2 below.
            case R.id.candang:
                    ((HomeTabActivity)context).setIndex(3);
                    dismiss();
                break;
            case R.id.canzhuohao:
                ((HomeTabActivity)context).setIndex(2);
                dismiss();
                break;
            case R.id.sqdayinji:
                Intent intent = new Intent(context, NewWebActivity.class);
                // The page URL carries the user id as a query parameter, the same way getOther
                // builds its request.
                intent.putExtra("url", API_URL.H5PayURLYouji+"?userId="+SpCache.getUserId());
                context.startActivity(intent);
                break;
        }
    }

}
