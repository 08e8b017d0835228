/*
 * Edits the operator's personal bank settlement details and posts them to the server. On creation
 * the form is filled from the first record of the static WxPayXiaoWeiGetAccount.resultbanck when
 * that is set. The bank picker dialog and the region picker activity (request code 120) update the
 * fields. City_area and bank_address_code hold the region chosen either way. Save checks the form
 * in a fixed order and stops at the first failing field. It then hands the values to addupdata,
 * which closes the screen once the server replies with code 200.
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
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WxPayXiaoWeiGetAccount4 extends BaseActivity implements View.OnClickListener {
    /**
     * Row for the bank's full name; it is shown only when the selected bank is "其他银行".
     */
    @BindView(R.id.kaihuqcll)
    View kaihuqcll;
    @BindView(R.id.zhanghaolx)
    TextView zhanghaolx;
    @BindView(R.id.kaihuyh)
    TextView kaihuyh;
    @BindView(R.id.quyuxz)
    TextView quyuxz;
    @BindView(R.id.kaihuyhqc)
    TextView kaihuyhqc;
    @BindView(R.id.kaihumc)
    TextView kaihumc;
    @BindView(R.id.yhzhanghao)
    TextView yhzhanghao;
    @BindView(R.id.baocun_bt)
    TextView baocun_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayalipay_get_account4);
        ButterKnife.bind(this);
        setTitle("编辑/修改银行结算信息");
        zhanghaolx.setOnClickListener(this);
        kaihuyh.setOnClickListener(this);
        quyuxz.setOnClickListener(this);
        baocun_bt.setOnClickListener(this);
        zhanghaolx.setText("经营者个人银行卡");
        if (WxPayXiaoWeiGetAccount.resultbanck != null) {
            zhanghaolx.setText("经营者个人银行卡");
            String account_bank = WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getAccount_bank();
            kaihuyh.setText(account_bank);
            // Prefilled data follows the same visibility rule as the dialog's onOkbt, so a saved
            // "other bank" record opens with its full-name row visible.
            if ("其他银行".equals(account_bank)) {
                kaihuqcll.setVisibility(View.VISIBLE);
            } else {
                kaihuqcll.setVisibility(View.GONE);
            }
            kaihuyhqc.setText(WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getBank_name());
            // Prefilling these fields lets the user save again without reopening the region
            // picker, because bank_address_code is otherwise set only by onActivityResult.
            bank_address_code = WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getBank_address_code();
            city_area = WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getCity_area();
            quyuxz.setText(city_area);
            kaihumc.setText(WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getAccount_name());
            yhzhanghao.setText(WxPayXiaoWeiGetAccount.resultbanck.getData().get(0).getAccount_number());
        }
    }

    /**
     * Region name and code from the latest prefill or picker result; they are null until one of
     * those runs.
     */
    String city_area;
    String bank_address_code;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择银行账号类型
            case R.id.zhanghaolx:
                // The account type cannot be changed: save always sends BANK_ACCOUNT_TYPE_PERSONAL
                // whatever this label shows.
                ToastUtil.showLongToast("暂不再支持选择");
                break;
            // 开户银行 选择
            case R.id.kaihuyh:
                new KaihuHangListDialog(this) {
                    @Override
                    public void onOkbt(String account_bank, String type) {
                        kaihuyh.setText(account_bank);
                        if ("其他银行".equals(account_bank)) {
                            kaihuqcll.setVisibility(View.VISIBLE);
                        } else {
                            kaihuqcll.setVisibility(View.GONE);
                        }
                    }
                }.show();
                break;
            // 选择区域
            case R.id.quyuxz:
                startActivityForResult(new Intent(this, QuquActivity.class), 120);
                break;
            case R.id.baocun_bt:
                // 保存信息
                if (kaihuyh.getText().toString().equals("请选择")) {
                    ToastUtils.s(this, "请选择开户银行");
                    return;
                }
                // The full bank name is required only for "其他银行". For any other bank the field is
                // still sent as it stands, which may be prefilled text in the hidden row.
                if ("其他银行".equals(kaihuyh.getText().toString())) {
                    if (TextUtils.isEmpty(kaihuyhqc.getText().toString())) {
                        ToastUtils.s(this, "开户银行全称不能为空");
                        return;
                    }
                }
                if (quyuxz.getText().toString().equals("请选择")) {
                    ToastUtils.s(this, "请选择银行所在地区");
                    return;
                }
                if (TextUtils.isEmpty(kaihumc.getText().toString())) {
                    ToastUtils.s(this, "开户名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(yhzhanghao.getText().toString())) {
                    ToastUtils.s(this, "银行账号不能为空");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("userId", SpCache.getUserId());
                map.put("bank_account_type", "BANK_ACCOUNT_TYPE_PERSONAL");//开户类型 个人银行卡：BANK_ACCOUNT_TYPE_PERSONAL
                // The code comes from the field, while city_area below is read from the label;
                // both are set together by the prefill and by the picker.
                map.put("bank_address_code", bank_address_code);
                map.put("city_area", quyuxz.getText().toString());
                map.put("account_bank", kaihuyh.getText().toString());
                map.put("bank_name", kaihuyhqc.getText().toString());
                map.put("account_name", kaihumc.getText().toString());
                map.put("account_number", yhzhanghao.getText().toString());
                addupdata(map);
                break;
        }
    }

    private void addupdata(Map<String, String> map) {
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addUpBanckInfo, JingjianBean.class, map, new RequestCallBack<JingjianBean>() {
            @Override
            public void onSuccess(JingjianBean result) {
                // Only code 200 counts as saved. Any other code shows the server's message and
                // leaves the form open so it can be retried.
                if (result.getCode() == 200) {
                    ToastUtils.s(WxPayXiaoWeiGetAccount4.this, "保存成功");
                    finish();
                } else {
                    ToastUtils.s(WxPayXiaoWeiGetAccount4.this, result.getMessage());
                }
            }

            // Network errors and failures show nothing, and the screen stays open.
            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String json) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without RESULT_OK and leaves the current region unchanged.
        // The result extras "name" and "quId" become the region label and its code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 120:
                    String name = data.getStringExtra("name");
                    city_area = name;
                    bank_address_code = data.getStringExtra("quId");
                    quyuxz.setText(name);
                    break;
            }
        }
    }
}
