/*
 * Shows VideoBean.ListBean titles in a list and passes the tapped bean to itemClickListener. The
 * list given to the constructor becomes recyclerList itself, so later changes to that list show up
 * in this adapter once it is notified.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.VideoBean;
import com.welnovik.app.R;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter {

    public VideoAdapter(Context mContext, List<VideoBean.ListBean> listBean) {
        super(mContext);
        // Assigns the caller's list by reference; nothing is copied.
        this.recyclerList = listBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final VideoBean.ListBean obj = (VideoBean.ListBean) recyclerList.get(position);
        if (obj != null) {
            // Concatenating with "" turns a null title into the text "null" rather than throwing.
            normalViewHolder.titleV.setText(""+obj.getTitle());
            normalViewHolder.titleV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(obj);
                }
            });
        }

    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView titleV;

        NormalViewHolder(View view) {
            super(view);
            titleV = view.findViewById(R.id.title);

        }
    }
}
