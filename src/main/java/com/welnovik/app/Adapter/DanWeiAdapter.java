/*
 * Lists category entries and unit entries in the same danwei_item row layout, showing the category
 * name or the unit name. A tap and a long press both send the bound entry to the same
 * single-object click listener. That listener therefore receives either a
 * ClszzFenleiEntity.DataBean or a DanweiEntity.DataBean and cannot tell a tap from a long press by
 * the call alone.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.R;

public class DanWeiAdapter extends BaseRecyclerAdapter {
    public DanWeiAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.danwei_item, parent, false);
        return new NormalViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is checked per item, so one list may mix both kinds; items of neither type are
        // left unbound.
        if (recyclerList.get(position) instanceof ClszzFenleiEntity.DataBean) {
            final ClszzFenleiEntity.DataBean obj = (ClszzFenleiEntity.DataBean) recyclerList.get(position);

            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            holder.namesV.setText(obj.getClassifyname());
            holder.namesV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });
            // A long press makes the same call as a tap and returns false, leaving the event
            // unconsumed.
            holder.namesV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemClick(obj);
                    return false;
                }
            });
        } else if (recyclerList.get(position) instanceof DanweiEntity.DataBean) {
            final DanweiEntity.DataBean obj = (DanweiEntity.DataBean) recyclerList.get(position);
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            holder.namesV.setText(obj.getDanwei());
            holder.namesV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });
            holder.namesV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemClick(obj);
                    return false;
                }
            });
        }
    }


    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;

        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.name);
        }
    }
}
