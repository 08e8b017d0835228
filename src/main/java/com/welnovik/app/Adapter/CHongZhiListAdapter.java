/*
 * Lists recharge options, each row showing the amount paid and the bonus amount. A tap hands the
 * entry to the single-object click listener. A long press opens a MyDialog whose no-argument
 * callback asks GongZonghaoActivity to delete the entry by id, so this adapter must be built with
 * that activity as its context.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Activity.GongZonghaoActivity;
import com.welnovik.app.Bean.CZListBean;
import com.welnovik.app.R;
import com.welnovik.app.View.MyDialog;

public class CHongZhiListAdapter extends BaseRecyclerAdapter {
    public CHongZhiListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.chongzhi_item, parent, false);
        return new NormalViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        final CZListBean.DataBean obj = (CZListBean.DataBean) recyclerList.get(position);
        if (obj != null) {
            // Labels are built by concatenation, e.g. money 100 and giftmoney 20 give 充值：100元 and
            // 赠送：20元.
            holder.nameV.setText("充值：" + obj.getMoney() + "元");
            holder.zengvV.setText("赠送：" + obj.getGiftmoney()+"元");

            // Tap and long-press listeners are set on the roots returned by getRootView() for the
            // two text views, not on the text views themselves.
            holder.zengvV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });
            holder.nameV.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The cast throws ClassCastException if mContext is any other kind of context;
                    // the id deleted is that of the entry captured at bind time.
                    new MyDialog(mContext, "重要提示", "删除", "确定要删除吗？", new MyDialog.BuntClick() {
                        @Override
                        public void onbuntclick() {
                            ((GongZonghaoActivity) mContext).deletChongZHi(obj.getId());
                        }

                        // The two-argument callback is empty, so only the no-argument one acts.
                        @Override
                        public void onbuntclick(int b, Object object) {

                        }

                    }, true).show();

                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
    }


    public static class NormalViewHolder extends BaseViewHolder {
        TextView nameV;
        TextView zengvV;

        NormalViewHolder(View itemView) {
            super(itemView);
            nameV = itemView.findViewById(R.id.name);
            zengvV = itemView.findViewById(R.id.zengv);
        }
    }
}
