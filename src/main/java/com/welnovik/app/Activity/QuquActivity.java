/*
 * Lets the user pick a province, city and district from three side-by-side lists, then returns the
 * choice to the caller. getdata() fetches the region tree and fills the first list. Clicking an
 * item in the first or second list highlights it and loads its children into the next list, while
 * clearing the deeper lists. Clicking an item in the third list puts the joined names and that
 * item's id into the result intent and finishes the activity. The selections in the first two
 * lists are kept in childrenBean1 and childrenBean2 for highlighting and for building the result
 * name.
 */
package com.welnovik.app.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.QuyuListAdapter;
import com.welnovik.app.Bean.QuyuAddres;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;

public class QuquActivity extends BaseActivity {

    /**
     * There is one adapter per level, and clicks on one level feed the adapter of the level below.
     */
    QuyuListAdapter quyuListAdapter1;
    QuyuListAdapter quyuListAdapter2;
    QuyuListAdapter quyuListAdapter3;
    /**
     * Holds the currently highlighted item of the first list, so a new click can unmark it and the
     * final result can read its name.
     */
    QuyuAddres.ChildrenBean childrenBean1;
    /**
     * Holds the currently highlighted item of the second list, used in the same way as
     * childrenBean1.
     */
    QuyuAddres.ChildrenBean childrenBean2;

    @BindView(R.id.listv1)
    RecyclerView listv1;
    @BindView(R.id.listv2)
    RecyclerView listv2;
    @BindView(R.id.listv3)
    RecyclerView listv3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quyu_activity);
        // Binding must follow setContentView so the listv ids can be found in the inflated layout.
        ButterKnife.bind(this);
        setTitle("省市区域选择");
        listv1.setLayoutManager(new LinearLayoutManager(this));
        listv2.setLayoutManager(new LinearLayoutManager(this));
        listv3.setLayoutManager(new LinearLayoutManager(this));

        quyuListAdapter1 = new QuyuListAdapter(this);
        quyuListAdapter2 = new QuyuListAdapter(this);
        quyuListAdapter3 = new QuyuListAdapter(this);
        listv1.setAdapter(quyuListAdapter1);
        listv2.setAdapter(quyuListAdapter2);
        listv3.setAdapter(quyuListAdapter3);

        quyuListAdapter1.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // Marks the clicked item and unmarks the previous selection only when it is a
                // different item, so clicking the same item again leaves it marked. The call to
                // notifyDataSetChanged then redraws the whole list.
                QuyuAddres.ChildrenBean bean = ((QuyuAddres.ChildrenBean) object);
                bean.isclick = true;
                if (childrenBean1 != null && childrenBean1 != bean) {
                    childrenBean1.isclick = false;
                }
                quyuListAdapter1.notifyDataSetChanged();
                childrenBean1 = bean;
                // Both deeper lists are emptied so that districts of the previous city cannot stay
                // visible under a new province.
                quyuListAdapter2.clearItems();
                quyuListAdapter3.clearItems();
                quyuListAdapter2.setList(childrenBean1.getChildren());
            }
        });

        quyuListAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                QuyuAddres.ChildrenBean bean = ((QuyuAddres.ChildrenBean) object);
                bean.isclick = true;
                if (childrenBean2 != null && childrenBean2 != bean) {
                    childrenBean2.isclick = false;
                }
                quyuListAdapter2.notifyDataSetChanged();
                childrenBean2 = bean;
                // Only the third list is reset. The first-level selection and its highlight stay
                // as they were.
                quyuListAdapter3.clearItems();
                quyuListAdapter3.setList(childrenBean2.getChildren());

            }
        });

        quyuListAdapter3.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                QuyuAddres.ChildrenBean bean = ((QuyuAddres.ChildrenBean) object);

                Intent intent = getIntent();
                // Items appear in this list only after clicks in the first two lists, so both
                // fields are already set here. For example, names A, B and C give "A-B-C", and an
                // id of 42 becomes the string "42" through concatenation with "".
                intent.putExtra("name", childrenBean1.getName() + "-" + childrenBean2.getName() + "-" + bean.getName());
                intent.putExtra("quId", bean.getId() + "");
                // The launching intent is reused as the result data.
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // Runs after the adapters exist, because the success callback writes into
        // quyuListAdapter1.
        getdata();

    }

    /**
     * Sends a GET to API_URL.WXaddress and parses the reply into QuyuAddres. On failure or error
     * nothing happens, so the first list stays empty.
     */
    private void getdata() {
        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.WXaddress, QuyuAddres.class, null, new RequestCallBack<QuyuAddres>() {
            @Override
            public void onSuccess(QuyuAddres result) {
                // The list is cleared before the new data is set, so it holds only this response's
                // top-level regions.
                quyuListAdapter1.clearItems();
                quyuListAdapter1.setList(result.getList());
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });
    }

}
