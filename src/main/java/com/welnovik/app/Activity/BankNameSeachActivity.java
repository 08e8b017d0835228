/*
 * Lets the user search bank branch names while typing and returns the tapped name to the screen
 * that opened it. Each text change sends a GET with the URL-encoded text, and a 200 reply replaces
 * the adapter's list. Tapping an item puts its name in the launching intent under name and
 * finishes with RESULT_OK.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.KaiHuhangAdapter;
import com.welnovik.app.Bean.HangyeBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.luck.picture.lib.tools.ToastUtils;

/**
 * 名称搜索
 */
public class BankNameSeachActivity extends BaseActivity {

    @BindView(R.id.listv)
    RecyclerView listvV;
    @BindView(R.id.bankname)
    EditText banknameV;
    KaiHuhangAdapter kaiHuhangAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankname_seach_activity);
        ButterKnife.bind(this);
        setTitle("银行支行名称搜索");
        inintView();
    }

    private void inintView() {
        listvV.setLayoutManager(new LinearLayoutManager(this));
        kaiHuhangAdapter = new KaiHuhangAdapter(this);
        listvV.setAdapter(kaiHuhangAdapter);
        kaiHuhangAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                //返回选中的支行名称
                String name = (String) object;
                // Reuses the intent that started this screen as the result, so any extras it
                // arrived with go back together with name.
                Intent intent = getIntent();
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        banknameV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request is sent on every edit, including when the field is cleared to an empty
                // string.
                String key = editable.toString();
                sechBankName(key);
            }
        });
    }
    private void sechBankName(String key) {
        SpCache.getUserId();
        VolleyServiceUtil.getInstance(this).volleyStringGet(
                API_URL.getBankName + "?name=" + Uri.encode(key), HangyeBean.class,
                null, new RequestCallBack<HangyeBean>() {
                    @Override
                    public void onSuccess(HangyeBean result) {
                        // Non-200 replies show the server message and keep the previous results in
                        // the list; network errors show nothing.
                        if (result.getCode() == 200) {
                            kaiHuhangAdapter.setList(result.getData());
                        } else {
                            ToastUtils.s(BankNameSeachActivity.this, result.getMessage());
                        }
                    }

                    @Override
                    public void onError(VolleyError errorInfo) {
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }
}
