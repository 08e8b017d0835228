/*
 * Shows GoodsEntity.Shuxing.ValuesBean options as text chips and highlights those whose
 * is_selected flag is set. A tap passes the row position and bean to itemClickListenerindex. The
 * adapter never changes is_selected itself, so the highlight moves only after the beans' flags
 * change and the list is rebound.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.R;

public class ShuxingItemAdapter extends BaseRecyclerAdapter {

    public ShuxingItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.text_parent_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final GoodsEntity.Shuxing.ValuesBean obj = (GoodsEntity.Shuxing.ValuesBean) recyclerList.get(position);
        normalViewHolder.namesV.setText(obj.getName());
        // The click listener goes on namesV's root view rather than on the label, and it is
        // replaced on each bind so it carries this row's position and bean.
        normalViewHolder.namesV.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListenerindex.onItemClick(position, obj);
            }
        });
        // Both branches set the background and the text colour, because a recycled chip would
        // otherwise keep the previous row's selected style.
        if (obj.isIs_selected()) {
            normalViewHolder.namesV.setBackgroundResource(R.drawable.loginbg);
            normalViewHolder.namesV.setTextColor(Color.parseColor("#ffffff"));
        } else {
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
