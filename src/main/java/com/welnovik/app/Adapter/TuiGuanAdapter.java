/*
 * Lists UserList.DataEntity users with a partly masked user name and a creation time formatted as
 * "yyyy-MM-dd HH:mm:ss". The formatter is built when holders are created and then used in every
 * bind.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.UserList;
import com.welnovik.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TuiGuanAdapter extends BaseRecyclerAdapter {

    /**
     * Holds no value until the first onCreateViewHolder call; RecyclerView creates a holder before
     * it binds one, so onBindViewHolder can use it.
     */
    SimpleDateFormat simpleDateFormat;
    public TuiGuanAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.tuiguan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final UserList.DataEntity obj = (UserList.DataEntity) recyclerList.get(position);
        // Mask the tail of the user name
        if (obj.getUsername().length() >= 2 && obj.getUsername().length() <= 5) {
            normalViewHolder.namesV.setText(obj.getUsername().substring(0, obj.getUsername().length() - 1) + "*");
        } else if (obj.getUsername().length() >= 6) {
            normalViewHolder.namesV.setText(obj.getUsername().substring(0, obj.getUsername().length() - 4) + "****");
        }
        // getCreated() is taken as epoch milliseconds and formatted in the device's default time
        // zone.
        normalViewHolder.timesV.setText(simpleDateFormat.format(new Date(obj.getCreated())));
    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        TextView timesV;

        NormalViewHolder(View view) {
            super(view);
            namesV = view.findViewById(R.id.name);
            timesV = view.findViewById(R.id.times);
        }
    }
}
