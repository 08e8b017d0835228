/*
 * Lists the goods of one order on its detail view, with title, price, quantity, selling point and
 * image for each item. The order id passed to the constructor is shared by every row, and a tap on
 * any row opens the order's details screen for that id.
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
public class OderItemAdapterInfo extends BaseRecyclerAdapter {

    public String calssName;
    public String orderId;

    public OderItemAdapterInfo(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OderItemAdapterInfo.NormalViewHolder(mLayoutInflater.inflate(R.layout.oder_item_item_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OderItemAdapterInfo.NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        GoodsEntity.DataBean obj = (GoodsEntity.DataBean) recyclerList.get(position);
        normalViewHolder.namesV.setText( obj.getTitle());
        // The price is appended as stored, with no scaling, followed by the currency label.
        normalViewHolder.priceV.setText(obj.getPrice()+"元");
        // Quantity has its own view here and reads as a multiplier: a num of 2 shows " x2".
        normalViewHolder.shuliangV.setText(" x"+obj.getNum());
        // The tuijian view holds the item's selling point, not the quantity.
        normalViewHolder.tuijianV.setText(obj.getSell_point());
        ImageLoader.showImageView(mContext, obj.getImage(), normalViewHolder.images);
        // A click on the row opens OderInfoActivity with orderId under "oderId".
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
     * Finds views by id once per created holder; binding fills the name, image, price, quantity
     * and selling point views.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        ImageView images;
        ImageView fasongV;
        TextView priceV;
        TextView danweiV;
        TextView fenleitextV;
        TextView tuijianV;
        TextView shuliangV;

        NormalViewHolder(View convertView) {
            super(convertView);
            namesV = convertView.findViewById(R.id.name);
            images = convertView.findViewById(R.id.images);
            priceV = convertView.findViewById(R.id.price);
            danweiV = convertView.findViewById(R.id.danwei);
            fenleitextV = convertView.findViewById(R.id.fenleitext);
            tuijianV = convertView.findViewById(R.id.tuijian);
            shuliangV = convertView.findViewById(R.id.shuliang);
        }

    }
}
