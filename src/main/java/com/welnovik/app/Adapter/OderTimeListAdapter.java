/*
 * Binds one reservation per row, showing its number, party size, booked time, creation time and
 * contact. A tap on the contact line opens the phone dialer with that number.
 */
package com.welnovik.app.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.OrderTimeBean;
import com.welnovik.app.R;

/**
 * 预约列表适配器
 */
public class OderTimeListAdapter extends BaseRecyclerAdapter {


    public OderTimeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OderTimeListAdapter.NormalViewHolder(mLayoutInflater.inflate(R.layout.oder_time_item, parent, false));
    }

    /**
     * Holds the five TextViews from oder_time_item, found once when the holder is made.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView yuyuehao;
        TextView yuyerenshu;
        TextView yuyuetime;
        TextView creat_time;
        TextView lianxiren;


        NormalViewHolder(View view) {
            super(view);
            yuyuehao = view.findViewById(R.id.yuyuehao);
            yuyerenshu = view.findViewById(R.id.yuyerenshu);
            yuyuetime = view.findViewById(R.id.yuyuetime);
            creat_time = view.findViewById(R.id.creat_time);
            lianxiren = view.findViewById(R.id.lianxiren);


        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // Every element of recyclerList must be an OrderTimeBean.DataBean.ListBean, or this cast
        // fails.
        final OrderTimeBean.DataBean.ListBean obj = (OrderTimeBean.DataBean.ListBean) recyclerList.get(position);
        normalViewHolder.yuyuehao.setText(obj.getOrder_number() + "号");
        normalViewHolder.yuyerenshu.setText(obj.getRenshu() + "人");
        // The booked and creation times are shown exactly as the bean holds them.
        normalViewHolder.yuyuetime.setText(obj.getOrder_time());
        normalViewHolder.creat_time.setText(obj.getCreate_time());
        // The contact line is the phone number followed by the beizuxm value in brackets.
        normalViewHolder.lianxiren.setText(obj.getPhone() + "(" + obj.getBeizuxm() + ")");
        normalViewHolder.lianxiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + obj.getPhone()));
                mContext.startActivity(intent);
            }
        });

    }

}
