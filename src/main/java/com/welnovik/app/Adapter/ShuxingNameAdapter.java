/*
 * Shows ClazzIfyBean.DataBean classification names as a single-column menu. The row whose isClick
 * flag is true gets a blue background with white text. A tap passes the position and bean to
 * itemClickListenerindex. The adapter never sets isClick, so the highlight changes only after the
 * beans are updated and the list is rebound.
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

public class ShuxingNameAdapter extends BaseRecyclerAdapter {

    public ShuxingNameAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.memu1_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final ClazzIfyBean.DataBean obj = (ClazzIfyBean.DataBean) recyclerList.get(position);
        normalViewHolder.namesV.setText(obj.getClassifyname());
        // The listener is set again on every bind, so a recycled row reports its new position and
        // bean rather than the ones it held before.
        normalViewHolder.namesV.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListenerindex.onItemClick(position, obj);
            }
        });
        // Both branches set the background and the text colour, so a recycled row never keeps
        // another row's highlight.
        if (obj.isClick()) {
            normalViewHolder.namesV.setBackgroundColor(Color.parseColor("#4594d5"));
            normalViewHolder.namesV.setTextColor(Color.parseColor("#ffffff"));
        }else{
            normalViewHolder.namesV.setBackgroundColor(Color.parseColor("#ffffff"));
            normalViewHolder.namesV.setTextColor(Color.parseColor("#555555"));
        }

    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;

        NormalViewHolder(View view) {
            super(view);
            namesV = view.findViewById(R.id.name);

        }
    }
}
