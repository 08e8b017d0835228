/*
 * Lists OKtimebean choices by name. A row is filled with app_lan when its isclick flag is set and
 * with app_white otherwise. Each tap is reported with its position and bean to the base class's
 * itemClickListenerindex. The adapter reads isclick but never changes it itself.
 */
package com.welnovik.app.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.OKtimebean;
import com.welnovik.app.R;

public class OkTimeAdapter extends BaseRecyclerAdapter {


    public OkTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.oktime_item, parent, false));
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namev;

        NormalViewHolder(View view) {
            super(view);
            namev = view.findViewById(R.id.titlev);

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OkTimeAdapter.NormalViewHolder normalViewHolder = (OkTimeAdapter.NormalViewHolder) holder;
        // Every element must be an OKtimebean. A null element is skipped, and its row is not
        // rebound.
        final OKtimebean obj = (OKtimebean) recyclerList.get(position);

        if (obj != null) {
            normalViewHolder.namev.setText(obj.getName());
            // Both colours are set on every bind, so a recycled row never keeps an old highlight.
            if (obj.isclick) {
                normalViewHolder.namev.setBackgroundColor(mContext.getResources().getColor(R.color.app_lan));
            } else {
                normalViewHolder.namev.setBackgroundColor(mContext.getResources().getColor(R.color.app_white));
            }

            normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // itemClickListenerindex is called without a null check, so it must be set
                    // before any row can be tapped.
                    itemClickListenerindex.onItemClick(position, obj);

                }
            });
        }
    }


}
