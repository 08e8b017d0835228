/*
 * Shows a list of plain strings, one per yinghang_item row, and passes the tapped string to the
 * base class's itemClickListener, which must be set before any row is tapped.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.R;

import java.text.SimpleDateFormat;

public class KaiHuhangAdapter extends BaseRecyclerAdapter {

    public KaiHuhangAdapter(Context context) {
        super(context);
    }

    /**
     * hh is the 12-hour clock with no AM/PM field, so 14:05 prints as 02:05; three y letters still
     * print the full year.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd hh:mm:ss");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.yinghang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        final String obj = (String) recyclerList.get(position);
        // A null entry skips both steps, so a recycled row keeps the text and click listener of
        // the item it last showed.
        if (obj != null) {
            viewHolder.name.setText(obj);

            viewHolder.name.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });

        }
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView name;
        NormalViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);

        }
    }
}
