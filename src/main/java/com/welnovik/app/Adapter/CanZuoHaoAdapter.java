/*
 * Shows one row per ErWeiMaBean entry, labelled with its canzhuohao value followed by 号桌. Taps are
 * reported through the index-aware click listener with the row's bind-time position and the entry.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.R;

public class CanZuoHaoAdapter extends BaseRecyclerAdapter {

    public CanZuoHaoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.text_item, parent, false);
        return new NormalViewHolder(viewItem);
    }

    public String calssName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        // There is no null check here, so a null entry throws on the next line.
        final ErWeiMaBean.DataBean obj = (ErWeiMaBean.DataBean) recyclerList.get(position);
        holder.namesV.setText(obj.getCanzhuohao() + "号桌");
        holder.namesV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setOnItemClickListener(MyItemClickListenerIndex) beforehand; the index
                // passed is the position given to this bind call.
                itemClickListenerindex.onItemClick(position, obj);
            }
        });
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;

        NormalViewHolder(View itemView) {
            super(itemView);
            namesV = itemView.findViewById(R.id.textv);
        }
    }


}
