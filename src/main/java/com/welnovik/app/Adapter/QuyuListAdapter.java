/*
 * Lists the child areas of a QuyuAddres by name and tints the selected one light grey. A tapped
 * area's bean is passed to the base class's itemClickListener. The adapter reads isclick but never
 * sets it.
 */
package com.welnovik.app.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.QuyuAddres;
import com.welnovik.app.R;

/**
 * 区域选择
 */
public class QuyuListAdapter extends BaseRecyclerAdapter {


    public QuyuListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuyuListAdapter.NormalViewHolder(mLayoutInflater.inflate(R.layout.quyu_item, parent, false));
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namev;

        NormalViewHolder(View view) {
            super(view);
            // The area name is shown in the view with id name from quyu_item.
            namev = view.findViewById(R.id.name);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final QuyuListAdapter.NormalViewHolder normalViewHolder = (QuyuListAdapter.NormalViewHolder) holder;
        // Every element must be a QuyuAddres.ChildrenBean. A null element leaves the row as it
        // was.
        final QuyuAddres.ChildrenBean obj = (QuyuAddres.ChildrenBean) recyclerList.get(position);

        if (obj != null) {
            normalViewHolder.namev.setText(obj.getName());

            // Selected rows get #eeeeee and the rest #ffffff. Both colours are set on every bind,
            // so a recycled row never keeps an old highlight.
            if (obj.isclick) {
                normalViewHolder.namev.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {
                normalViewHolder.namev.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the listener in OkTimeAdapter, this one gets only the bean, not its
                    // position. It is called without a null check, so it must be set before a row
                    // is tapped.
                    itemClickListener.onItemClick(obj);
                }
            });
        }
    }


}
