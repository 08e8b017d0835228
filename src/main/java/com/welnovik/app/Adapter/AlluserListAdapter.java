/*
 * Lists user accounts, showing each entry's creation time, id and username behind fixed labels,
 * and turns a tap on a row into a login as that account. The tap passes the entry's username and
 * password to logindata. The Volley reply is parsed into a LoginBean, the token and user fields
 * are written to SpCache, and HomeTabActivity is started from the adapter's context.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.HomeTabActivity;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.Bean.UserList;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;

import java.util.HashMap;
import java.util.Map;

public class AlluserListAdapter extends BaseRecyclerAdapter {
    public AlluserListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.userlist_item, parent, false);
        return new NormalViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        final UserList.DataEntity obj = (UserList.DataEntity) recyclerList.get(position);
        if (obj != null) {
            // Each label is a fixed prefix joined to the raw field value, so a null field shows as
            // the text null.
            holder.timeV.setText("时间：" + obj.getCreated());
            holder.uidvV.setText("id：" + obj.getId());
            holder.shoujihaoV.setText("手机号：" + obj.getUsername());

            // The listener is set on whatever getRootView() returns for the phone text view, not
            // on the text view itself.
            holder.shoujihaoV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logindata(obj.getUsername(), obj.getPassword());
                }
            });
        }
    }

    /**
     * Posts the pair to API_URL.Login through the VolleyServiceUtil singleton, which parses the
     * reply into LoginBean before calling back.
     */
    private void logindata(String phone, String ps) {
        Map<String, String> map = new HashMap<>();
        // The username taken from the list entry is sent under the phone key.
        map.put("phone", phone);
        map.put("password", ps);

        VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.Login, LoginBean.class, map, new RequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                LoginBean mdata = (LoginBean) result;
                // Assumes getData() and getUser() are non-null on success; the same user id is
                // stored twice, under uid and useruid.
                SpCache.putString("token", mdata.getData().getToken());
                SpCache.putString("uid", mdata.getData().getUser().getId() + "");
                SpCache.putString("username", mdata.getData().getUser().getUsername());
                SpCache.putString("userphone", mdata.getData().getUser().getPhone());
                SpCache.putString("useremail", mdata.getData().getUser().getEmail());
                SpCache.putString("useruid", mdata.getData().getUser().getId() + "");

                // The new screen is opened only after all six values have been written.
                Intent intents = new Intent(mContext, HomeTabActivity.class);
                mContext.startActivity(intents);
            }

            // Login failures and Volley errors are ignored: nothing is cached and no screen opens.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Holds the three text views of userlist_item, looked up once per holder so later binds do not
     * search the layout again.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView uidvV;
        TextView timeV;
        TextView shoujihaoV;

        NormalViewHolder(View itemView) {
            super(itemView);
            timeV = itemView.findViewById(R.id.time);

            shoujihaoV = itemView.findViewById(R.id.shoujihao);
            uidvV = itemView.findViewById(R.id.uidv);
        }
    }
}
