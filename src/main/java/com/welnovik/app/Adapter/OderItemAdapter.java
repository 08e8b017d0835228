/*
 * Shows the goods of one order as rows with title, price, image and quantity, and makes a tap on a
 * row open the order's details screen. The order id comes in through the constructor and is shared
 * by every row, so tapping any row leads to the same order rather than to the item.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Activity.OderInfoActivity;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.R;
import com.welnovik.app.utils.ImageLoader;

/**
 * Entries of recyclerList must be GoodsEntity.DataBean, because binding casts each one to that
 * type.
 */
public class OderItemAdapter extends BaseRecyclerAdapter {

    public String calssName;
    public String orderId;

    public OderItemAdapter(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OderItemAdapter.NormalViewHolder(mLayoutInflater.inflate(R.layout.oder_item_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OderItemAdapter.NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        GoodsEntity.DataBean obj = (GoodsEntity.DataBean) recyclerList.get(position);
        normalViewHolder.namesV.setText( obj.getTitle());
        // The price is appended as stored, with no scaling, followed by the currency label.
        normalViewHolder.priceV.setText(obj.getPrice()+"元");
        // Quantity is shown as a multiplier: a num of 3 reads " x3".
        normalViewHolder.tuijianV.setText(" x"+obj.getNum());
        ImageLoader.showImageView(mContext, obj.getImage(), normalViewHolder.images);
        // Each row sends the adapter-wide orderId under "oderId", so the details screen gets the
        // same order whichever row is tapped.
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OderInfoActivity.class);
                intent.putExtra("oderId", orderId);
                mContext.startActivity(intent);
            }
        });


    }

    /**
     * Finds views by id once per created holder; binding fills only the name, image, price and
     * tuijian views.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        ImageView images;
        ImageView fasongV;
        TextView priceV;
        TextView danweiV;
        TextView fenleitextV;
        TextView tuijianV;

        NormalViewHolder(View convertView) {
            super(convertView);
            namesV = convertView.findViewById(R.id.name);
            images = convertView.findViewById(R.id.images);
            priceV = convertView.findViewById(R.id.price);
            danweiV = convertView.findViewById(R.id.danwei);
            fenleitextV = convertView.findViewById(R.id.fenleitext);
            tuijianV = convertView.findViewById(R.id.tuijian);
        }

    }
}
