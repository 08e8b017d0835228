/*
 * Lists UserCBean.DataBean.ListBean entries with a creation time, a balance and a phone number.
 * The balance is stored in hundredths, so the code divides it by 100 with BigDecimal before
 * showing it. A null entry leaves the row's views unchanged.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.UserCBean;
import com.welnovik.app.R;

import java.math.BigDecimal;

public class UserCListAdapter extends BaseRecyclerAdapter {

    public UserCListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.user_c_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        UserCBean.DataBean.ListBean obj = (UserCBean.DataBean.ListBean) recyclerList.get(position);
        if (obj != null) {
            normalViewHolder.timeV.setText("时间："+obj.getCreated());
            // Dividing by 100 always ends in a finite decimal, so divide() without a scale cannot
            // throw here; 12345 shows as "123.45" and 100 shows as "1".
            normalViewHolder.uidvV.setText("余额："+obj.getAllmoney().divide(new BigDecimal(100)));
            normalViewHolder.shoujihaoV.setText("手机号："+obj.getUsername());
            normalViewHolder.shoujihaoV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView timeV;
        TextView shoujihaoV;
        TextView uidvV;

        NormalViewHolder(View view) {
            super(view);
            timeV = view.findViewById(R.id.time);
            shoujihaoV = view.findViewById(R.id.shoujihao);
            uidvV = view.findViewById(R.id.uidv);
        }
    }
}
