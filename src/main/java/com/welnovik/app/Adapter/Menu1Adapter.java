/*
 * Shows ClazzIfyBean.DataBean categories by name, highlighting any entry whose isClick flag is
 * set, and reports taps with position and bean to itemClickListenerindex. The adapter never
 * changes isClick itself; the listener has to update the flags and refresh the list for the
 * highlight to move.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.ClazzIfyBean;
import com.welnovik.app.R;

public class Menu1Adapter extends BaseRecyclerAdapter {

    public Menu1Adapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.memu1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NormalViewHolder viewHolder = (NormalViewHolder) holder;
        final ClazzIfyBean.DataBean obj = (ClazzIfyBean.DataBean) recyclerList.get(position);

        viewHolder.namesV.setText(obj.getClassifyname());

        // The listener gets the position captured at this bind along with the bean;
        // itemClickListenerindex must be set before a tap.
        viewHolder.namesV.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListenerindex.onItemClick(position, obj);
            }
        });
        // Both branches set background and text colour because holders are reused; without the
        // else branch a recycled row could keep the blue highlight.
        if (obj.isClick()) {
            viewHolder.namesV.setBackgroundColor(Color.parseColor("#4594d5"));
            viewHolder.namesV.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.namesV.setBackgroundColor(Color.parseColor("#ffffff"));
            viewHolder.namesV.setTextColor(Color.parseColor("#555555"));

        }

    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;

        NormalViewHolder(View v) {
            super(v);
            namesV = v.findViewById(R.id.name);

        }
    }
}
