/*
 * Manages the shop's categories: it loads them for the user id from SpCache into a ClassAdapter
 * and lets the user add, rename, pin to top or delete one through dialogs. Each change is a Volley
 * POST keyed by shopId. Their success paths call getFenleiList again, so the list is rebuilt from
 * the server's answer instead of being edited locally. The adapter and the three dialog fields are
 * shared between the listeners built in inintView and the request callbacks. That is why onCreate
 * runs inintView before the first fetch.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.ClassAdapter;
import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.R;
import com.welnovik.app.View.DeletDialog;
import com.welnovik.app.View.EdeteDialog;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class FenLeiActivity extends BaseActivity {
    TextView addbtV;
    RecyclerView listvV;


    /**
     * Created once in inintView. Each later fetch replaces its rows, so it must exist before any
     * list callback runs.
     */
    public ClassAdapter classAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fenlei_activity);
        ButterKnife.bind(this);
        setTitle("分类管理");


        // inintView must run before getFenleiList, because the list callback writes into
        // classAdapter, which only exists once inintView has created it.
        inintView();
        getFenleiList();
    }

    private void inintView() {
        addbtV = findViewById(R.id.addbt);
        listvV = findViewById(R.id.listv);

        // Pull-to-refresh starts a new list request but closes the spinner after a fixed 100 ms,
        // without waiting for the response.
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getFenleiList();
                refreshlayout.finishRefresh(100);

            }

        });
        // Load-more only closes its indicator after 100 ms. The whole list arrives in one
        // getFenleiList request, so there is no next page to fetch.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(100);
            }
        });


        listvV.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous subclass routes the adapter's two row actions. ziding pins the row via
        // toTop. bianji opens a rename dialog prefilled with the row's current classifyname.
        classAdapter = new ClassAdapter(this) {
            @Override
            public void ziding(ClszzFenleiEntity.DataBean obj) {
                // Concatenating with "" turns the numeric id into the String the params map needs;
                // for example, id 12 becomes "12".
                toTop(obj.getId() + "");
            }

            @Override
            public void bianji(ClszzFenleiEntity.DataBean obj) {
                edeteDialog = new EdeteDialog(FenLeiActivity.this, "修改名称 ",obj.getClassifyname()) {
                    @Override
                    public void onOkbt() {
                        // TextUtils.isEmpty only checks for null or zero length, so "" is rejected
                        // with a toast and the dialog stays open, while a name of only spaces is
                        // sent.
                        if (TextUtils.isEmpty(edeteDialog.namev.getText().toString())) {

                            ToastUtils.s(FenLeiActivity.this, "请输入名称");
                            return;
                        }

                        toBianji(obj.getId() + "", edeteDialog.namev.getText().toString());
                        // The dialog closes as soon as the request is queued, not when the server
                        // answers. Success is shown later by toBianji's toast and refresh.
                        edeteDialog.dismiss();
                    }
                };
                edeteDialog.show();

            }
        };
        listvV.setAdapter(classAdapter);
        // Tapping a row asks for confirmation before deleting. The row's object is cast to
        // DataStore's DataBean type, which is what ClassAdapter holds.
        classAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                ClszzFenleiEntity.DataBean fenlei = (ClszzFenleiEntity.DataBean) object;
                // Adding the '"' chars puts quotes around the category name in the prompt.
                deletDialog = new DeletDialog(FenLeiActivity.this, "是否删除 " + '"' + fenlei.getClassifyname() + '"') {
                    @Override
                    public void onOkbt() {
                        // The DataBean captured from the tapped row supplies the id, so the
                        // confirmation always deletes the row that was clicked.
                        todeletClazz(fenlei.getId() + "");
                        deletDialog.dismiss();
                    }
                };
                deletDialog.show();

            }
        });

        addbtV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener casts its View to EditText and reads the typed name from it. This
                // only works if MyDialog passes its input field to the listener; any other View
                // throws ClassCastException.
                myDialog = new MyDialog(FenLeiActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        creatfenlei(((EditText) view).getText().toString());
                    }

                    void creatfenlei(String classifyname) {
                        String userId = SpCache.getUserId();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("classifyname", classifyname);
                        // The shop is identified by the logged-in user's id, the same value every
                        // other request here sends as shopId.
                        params.put("shopId", userId);
                        VolleyServiceUtil.getInstance(FenLeiActivity.this).volleyStringPost(API_URL.CreatFenLei,
                                DanweiEntity.class, params, new RequestCallBack<DanweiEntity>() {
                                    @Override
                                    public void onSuccess(DanweiEntity result) {
                                        // Only code 200 shows the success toast, but the list is
                                        // refetched and the dialog dismissed whatever code comes
                                        // back.
                                        if (result.getCode() == 200) {
                                            ToastUtil.showLongToast("添加成功");
                                        }
                                        getFenleiList();

                                        // myDialog is the field, so this dismisses whichever add
                                        // dialog was opened last; a new click replaces the
                                        // reference.
                                        myDialog.dismiss();
                                    }


                                    @Override
                                    public void onError(VolleyError errorInfo) {
                                    }

                                    @Override
                                    public void onFailure(String json) {
                                    }
                                });


                    }
                }, "添加分类", "输入分类名称");

                myDialog.show();
            }
        });


    }


    /**
     * The dialogs are kept in fields so their own onOkbt overrides can reach and dismiss them.
     * Each open replaces the previous reference.
     */
    MyDialog myDialog;

    EdeteDialog edeteDialog;
    DeletDialog deletDialog;


    /**
     * Fetches every category for the shop with a GET and hands result.getData() straight to the
     * adapter. It is called at start, on pull-to-refresh and after each successful change.
     */
    public void getFenleiList() {

        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);

        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getclazzList, ClszzFenleiEntity.class, params,
                new RequestCallBack<ClszzFenleiEntity>() {
                    @Override
                    public void onSuccess(ClszzFenleiEntity result) {
                        // The response code is not checked here, so whatever data the body carries
                        // replaces the current rows.
                        classAdapter.setList(result.getData());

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
     * Deletes one category by id. Only code 200 shows a toast and reloads the list; other codes
     * leave the screen as it was.
     */
    public void todeletClazz(String clazzId) {

        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        params.put("clazzId", clazzId);

        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.deletClazz, ClszzFenleiEntity.class, params,
                new RequestCallBack<ClszzFenleiEntity>() {
                    @Override
                    public void onSuccess(ClszzFenleiEntity result) {
                        if (result.getCode() == 200) {
                            ToastUtils.s(FenLeiActivity.this, "删除成功");
                            getFenleiList();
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
     * Asks the server to move the category to the top. On code 200 it reloads the list, so the new
     * order comes from the server rather than from moving the row locally.
     */
    public void toTop(String clazzId) {

        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        params.put("clazzId", clazzId);

        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.upClazztpTop, ClszzFenleiEntity.class, params,
                new RequestCallBack<ClszzFenleiEntity>() {
                    @Override
                    public void onSuccess(ClszzFenleiEntity result) {
                        if (result.getCode() == 200) {
                            ToastUtils.s(FenLeiActivity.this, "置顶成功");
                            getFenleiList();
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
     * Renames a category, sending the new text as clazzName. The list is refetched only when the
     * server returns 200.
     */
    public void toBianji(String clazzId, String clazzName) {

        String userId = SpCache.getUserId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", userId);
        params.put("clazzId", clazzId);
        params.put("clazzName", clazzName);

        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.upClazzName, ClszzFenleiEntity.class, params,
                new RequestCallBack<ClszzFenleiEntity>() {
                    @Override
                    public void onSuccess(ClszzFenleiEntity result) {
                        if (result.getCode() == 200) {
                            ToastUtils.s(FenLeiActivity.this, "修改成功");
                            getFenleiList();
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
