/*
 * Abstract list of categories, each row showing a category name and three action views. The
 * shangchu view reports the category through the inherited single-object click listener. The
 * bianji and ziding views call the methods of the same names, which each concrete subclass must
 * implement. All three receive the ClszzFenleiEntity.DataBean captured at bind time.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.R;

public abstract class ClassAdapter extends BaseRecyclerAdapter {
    public ClassAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.class_item, parent, false);
        return new NormalViewHolder(viewItem);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ClszzFenleiEntity.DataBean items are bound; a row holding any other type gets no
        // text or listeners from this call.
        if (recyclerList.get(position) instanceof ClszzFenleiEntity.DataBean) {
            final ClszzFenleiEntity.DataBean obj = (ClszzFenleiEntity.DataBean) recyclerList.get(position);

            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            holder.namesV.setText(obj.getClassifyname());
            holder.shangchuV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs setOnItemClickListener(MyItemClickListener) before the first tap.
                    itemClickListener.onItemClick(obj);
                }
            });
            holder.bianjiV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bianji(obj);
                }
            });
            holder.zidingV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ziding(obj);
                }
            });
        }
    }


    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        TextView shangchuV;
        TextView bianjiV;
        TextView zidingV;

        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.name);
            shangchuV = itemView.findViewById(R.id.shangchu);
            bianjiV = itemView.findViewById(R.id.bianji);
            zidingV = itemView.findViewById(R.id.ziding);
        }
    }

    /**
     * Called from a row's bianji view with that row's category; ziding below is wired the same way
     * from the ziding view.
     */
    public abstract void bianji(ClszzFenleiEntity.DataBean obj);

    public abstract void ziding(ClszzFenleiEntity.DataBean obj);
}
