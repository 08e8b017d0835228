/*
 * Shows a list of AliPayhangye.DataBean entries, one name per quyu_item row, and hands the tapped
 * entry to the single-object click listener inherited from BaseRecyclerAdapter. A row's background
 * follows the entry's isclick flag, so whoever changes that flag must have the row rebound (for
 * example through a notify call) before the highlight changes.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.AliPayhangye;
import com.welnovik.app.R;

public class AliPayHangyeListAdapter extends BaseRecyclerAdapter {
    public AliPayHangyeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.quyu_item, parent, false);
        return new NormalViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        final AliPayhangye.DataBean obj = (AliPayhangye.DataBean) recyclerList.get(position);
        // A null entry is skipped, so its row gets no text, colour or listener from this bind.
        if (obj != null) {
            holder.namev.setText(obj.getName());
            // Both branches set a colour because holders are recycled: light grey for isclick
            // entries, and white otherwise so a reused row does not keep an earlier highlight.
            if (obj.isclick){
                holder.namev.setBackgroundColor(Color.parseColor("#eeeeee"));
            }else {
                holder.namev.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener(MyItemClickListener) must be called before any tap,
                    // since the field is used without a null check.
                    itemClickListener.onItemClick(obj);
                }
            });
        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namev;

        NormalViewHolder(View itemView) {
            super(itemView);
            namev = itemView.findViewById(R.id.name);
        }
    }
}
