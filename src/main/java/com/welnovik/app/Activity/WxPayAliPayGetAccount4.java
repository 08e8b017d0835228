/*
 * Lets the user edit the bank settlement details and save them. onCreate fills the form from the
 * static WxPayAliPayGetAccount.resultbanck (the saved bank record) and
 * WxPayAliPayGetAccount.result (the subject record), which this screen reads but does not own. The
 * account type and bank are picked in dialogs, while the region and full bank name come back from
 * child screens through onActivityResult under request codes 120 and 122. The save button checks
 * the fields in order, builds a parameter map and hands it to addupdata, which closes the screen
 * only when the server answers with code 200.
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
import com.welnovik.app.Bean.JingjianBean;
import com.welnovik.app.R;
import com.welnovik.app.View.KaihuHangListDialog;
import com.welnovik.app.View.KaihuTypeDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WxPayAliPayGetAccount4 extends BaseActivity implements  View.OnClickListener{


    @BindView(R.id.kaihuqcll)
    View kaihuqcll;//其他银行开户全称输入布局
    @BindView(R.id.zhanghaolx)
    TextView zhanghaolx;//账号类型
    @BindView(R.id.kaihuyh)
    TextView kaihuyh;//开户银行
    @BindView(R.id.quyuxz)
    TextView quyuxz;//地区选择
    @BindView(R.id.kaihuyhqc)
    TextView kaihuyhqc;//开户银行全称
    @BindView(R.id.kaihumc)
    TextView kaihumc;//开户名称
    @BindView(R.id.yhzhanghao)
    TextView yhzhanghao;//银行账户
    @BindView(R.id.baocun_bt)
    TextView baocun_bt;    //保存按钮

    /**
     * Starts as personal, then is replaced by the saved type, forced to corporate for enterprise
     * subjects, or set by the type dialog. It is sent as bank_account_type on save.
     */
    String bank_account_type="BANK_ACCOUNT_TYPE_PERSONAL";
    /**
     * Region code, set only from the saved record or from a request-120 result; if neither has
     * happened it stays null and goes into the save map as null.
     */
    String bank_address_code;
    /**
     * The save map reads the region from quyuxz's text, not from this field.
     */
    String city_area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account4);
        ButterKnife.bind(this);
        setTitle("编辑/修改银行结算信息");

        // kaihumc and yhzhanghao get no listener here, so only these five views route into
        // onClick.
        zhanghaolx.setOnClickListener(this);
        kaihuyh.setOnClickListener(this);
        quyuxz.setOnClickListener(this);
        baocun_bt.setOnClickListener(this);
        kaihuyhqc.setOnClickListener(this);
        //设置道默认账户类型
        zhanghaolx.setText("经营者个人银行卡");

        // Every read below takes entry 0 only, so the saved record's data list must have at least
        // one entry.
        if(WxPayAliPayGetAccount.resultbanck!=null ){

            bank_account_type = WxPayAliPayGetAccount.resultbanck.getData().get(0).getBank_account_type();
            if ("BANK_ACCOUNT_TYPE_CORPORATE".equals(bank_account_type)) {
                zhanghaolx.setText("对公银行账户");
            } else if ("BANK_ACCOUNT_TYPE_PERSONAL".equals(bank_account_type)) {
                zhanghaolx.setText("经营者个人银行卡");
            }

            //如果是企业 银行账户 只能是对公
            if(WxPayAliPayGetAccount.result!=null && WxPayAliPayGetAccount.result.getData()!=null){

                String subject_type = WxPayAliPayGetAccount.result.getData().get(0).getSubject_type();
                if("SUBJECT_TYPE_ENTERPRISE".equals(subject_type)){

                    zhanghaolx.setText("对公银行账户");
                    bank_account_type  ="BANK_ACCOUNT_TYPE_CORPORATE";

                }
            }



            String account_bank = WxPayAliPayGetAccount.resultbanck.getData().get(0).getAccount_bank();
            kaihuyh.setText(account_bank);

            //设置 其他 银行其他名称
            if("其他银行".equals(account_bank)){
                kaihuqcll.setVisibility(View.VISIBLE);
            }else{
                kaihuqcll.setVisibility(View.GONE);
            }

           String bank_name = WxPayAliPayGetAccount.resultbanck.getData().get(0).getBank_name();
           kaihuyhqc.setText(bank_name);

           bank_address_code =WxPayAliPayGetAccount.resultbanck.getData().get(0).getBank_address_code();
           city_area =WxPayAliPayGetAccount.resultbanck.getData().get(0).getCity_area();
           quyuxz.setText(city_area);

           kaihumc.setText(WxPayAliPayGetAccount.resultbanck.getData().get(0).getAccount_name());

           yhzhanghao.setText(WxPayAliPayGetAccount.resultbanck.getData().get(0).getAccount_number());


        }
        // This runs after the saved account_name is shown, so when subject data is present it
        // replaces the name: the merchant name for corporate, the legal person for personal. For
        // any other type string, the saved name stays.
        if(WxPayAliPayGetAccount.result!=null){
            if("BANK_ACCOUNT_TYPE_CORPORATE".equals(bank_account_type)){

                kaihumc.setText(WxPayAliPayGetAccount.result.getData().get(0).getMerchant_name());
            }else if("BANK_ACCOUNT_TYPE_PERSONAL".equals(bank_account_type)){
                kaihumc.setText(WxPayAliPayGetAccount.result.getData().get(0).getLegal_person());
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhanghaolx:
                /**
                 * 用来根据用户主体类型 动态改变账户类型不改变结算银行账户类型如果主体类型是企业，
                 * 则结算银行账户只能选择对公，并不支持更改。
                 * 如果是对个人的默认为 经营者个人银行卡。
                 *
                 */
                //企业必须为对公信息
               if(WxPayAliPayGetAccount.result!=null && WxPayAliPayGetAccount.result.getData()!=null){

                     String subject_type = WxPayAliPayGetAccount.result.getData().get(0).getSubject_type();
                    if("SUBJECT_TYPE_ENTERPRISE".equals(subject_type)){

                        ToastUtil.showLongToast("企业只支持对公账户");
                        return ;
                    }
                }


                // The dialog returns a type code and its label. The account name is then
                // re-derived by the same corporate or personal rule that onCreate uses.
                new KaihuTypeDialog(this){
                    @Override
                    public void onOkbt(String srctype,String name) {

                        zhanghaolx.setText(name);
                        bank_account_type =srctype;
                        if(WxPayAliPayGetAccount.result!=null){
                            if("BANK_ACCOUNT_TYPE_CORPORATE".equals(bank_account_type)){

                                kaihumc.setText(WxPayAliPayGetAccount.result.getData().get(0).getMerchant_name());
                            }else if("BANK_ACCOUNT_TYPE_PERSONAL".equals(bank_account_type)){
                                kaihumc.setText(WxPayAliPayGetAccount.result.getData().get(0).getLegal_person());
                            }

                        }



                    }
                }.show();

                break;

            case R.id.quyuxz:

                // Request code 120 is matched in onActivityResult, which stores both the region
                // name and its code.
                startActivityForResult(new Intent(this,QuquActivity.class),120);

                break;
            case R.id.kaihuyh:

                new KaihuHangListDialog(this){
                    @Override
                    public void onOkbt(String account_bank,String type) {

                         kaihuyh.setText(account_bank);
                          //设置 其他 银行其他名称
                          if("其他银行".equals(account_bank)){
                              kaihuqcll.setVisibility(View.VISIBLE);
                          }else{
                              kaihuqcll.setVisibility(View.GONE);
                          }
                    }
                }.show();
                break;
            case R.id.kaihuyhqc:

                // Request code 122 returns only the full bank name, which is put straight into
                // kaihuyhqc.
                startActivityForResult(new Intent(this,BankNameSeachActivity.class),122);

                break;
            case R.id.baocun_bt:
                // "请选择" is the unselected placeholder text. The checks run in order and stop at
                // the first failure with a toast, so for example a missing bank and a missing
                // account number show only the bank message.
                if(kaihuyh.getText().toString().equals("请选择")){
                    com.luck.picture.lib.tools.ToastUtils.s(this,"请选择开户银行");
                    return ;
                }

                if( "其他银行".equals(kaihuyh.getText().toString()) &&
                        TextUtils.isEmpty(kaihuyhqc.getText().toString())){
                    com.luck.picture.lib.tools.ToastUtils.s(this,"开户银行全称不能为空");
                    return ;
                }

                if(quyuxz.getText().toString().equals("请选择")){
                    com.luck.picture.lib.tools.ToastUtils.s(this,"请选择银行所在地区");
                        return ;
                }

                if(TextUtils.isEmpty(kaihumc.getText().toString())){
                    com.luck.picture.lib.tools.ToastUtils.s(this,"开户名称不能为空");
                    return ;
                }

                if(TextUtils.isEmpty(yhzhanghao.getText().toString())){
                    com.luck.picture.lib.tools.ToastUtils.s(this,"银行账号不能为空");
                    return ;
                }

                // userId comes from SpCache. Every other value is taken from the fields or the
                // views as they stand at the moment of saving.
                Map<String,String> map=new HashMap<>();
                map.put("userId",SpCache.getUserId());
                map.put("bank_account_type",bank_account_type);
                map.put("bank_address_code",bank_address_code);
                map.put("city_area",quyuxz.getText().toString());
                map.put("account_bank",kaihuyh.getText().toString());
                // The full bank name is sent only for "其他银行"; for any other bank an empty string
                // is sent, even if kaihuyhqc still holds text.
                if("其他银行".equals(kaihuyh.getText().toString())){

                    map.put("bank_name",kaihuyhqc.getText().toString());
                }else {
                    map.put("bank_name","");
                }
                map.put("account_name",kaihumc.getText().toString());
                map.put("account_number",yhzhanghao.getText().toString());

                addupdata(map);


                break;


        }
    }

    /**
     * A result with code 200 shows a toast and finishes the screen. Any other code shows the
     * server's message and keeps the form open, and the failure and error callbacks do nothing, so
     * the form stays as it was.
     */
    private void addupdata(Map<String, String> map) {

        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpBanckInfo,  JingjianBean.class, map, new RequestCallBack<JingjianBean>() {
            @Override
            public void onSuccess(JingjianBean result) {

                if(result.getCode()==200){
                    ToastUtils.s(WxPayAliPayGetAccount4.this,"保存成功");
                    finish();
                }else{
                    ToastUtils.s(WxPayAliPayGetAccount4.this,result.getMessage());
                }


            }

            @Override
            public void onFailure(String errorInfo) {

            }

            @Override
            public void onError(VolleyError error) {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as the user backing out, leave the fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 120:
                    // The region screen returns its display name under "name" and its code under
                    // "quId"; both are needed for the save map.
                    city_area = data.getStringExtra("name");
                    bank_address_code =data.getStringExtra("quId");
                    quyuxz.setText(city_area);
                    break;
                case 122:
                    // The name is only put into the view; the save step later reads it back from
                    // kaihuyhqc.
                    String name = data.getStringExtra("name");
                    kaihuyhqc.setText(name);
                    break;

            }

        }
    }
}
