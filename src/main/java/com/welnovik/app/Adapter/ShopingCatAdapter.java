/*
 * Shows the cart's Meun_bean entries from the adapter list as rows: title, price, unit, chosen
 * materials, quantity, sell point and a check icon. Quantity changes from the AddAndSubView are
 * written back into the bean. Taps on the check icon flip the bean's ismai flag and rebind all
 * rows. Delete asks for confirmation, then removes the entry from both the adapter list and
 * MyAppLication's shared objectlist. The context must be a ShopingCatActivity, because the code
 * casts it to call setall(), and every bind ends with that call.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Activity.ShopingCatActivity;
import com.welnovik.app.Bean.Meun_bean;
import com.welnovik.app.MyAppLication;
import com.welnovik.app.R;
import com.welnovik.app.View.AddAndSubView;
import com.welnovik.app.View.DeletDialog;
import com.welnovik.app.utils.ImageLoader;

public class ShopingCatAdapter extends BaseRecyclerAdapter {

    public ShopingCatAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.shopingcat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final Meun_bean obj = (Meun_bean) recyclerList.get(position);
        normalViewHolder.namesV.setText(obj.getListBean().getTitle());
        // Dividing by 100d gives a floating-point result, so a stored price of 1250 shows as
        // "12.5元".
        normalViewHolder.item_cart_product_price_tvV.setText(obj.getListBean().getPrice() / 100d + "元");
        normalViewHolder.danweiV.setText("/" + obj.getListBean().getUnit());
        // A null or empty materials text clears the tag; setting "" matters because a recycled
        // holder would otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(obj.getMaterials_text()))
            normalViewHolder.tagssV.setText("已选：" + obj.getMaterials_text());
        else
            normalViewHolder.tagssV.setText("");

        normalViewHolder.item_cart_asvV.setCurrentNum(obj.getNumber());
        normalViewHolder.shuomingV.setText(obj.getListBean().getSell_point());



        // A new listener replaces the old one on each bind, so it always writes into the bean at
        // this row's current bound position.
        normalViewHolder.item_cart_asvV.setAddAndSubListener(new AddAndSubView.AddAndSubListener() {
            @Override
            public boolean onPrepareChangeCheck() {
                // A change is allowed only while the shown number is above 0; parseInt throws
                // NumberFormatException if the field ever holds non-numeric text.
                return Integer.parseInt(normalViewHolder.item_cart_asvV.mNumView.getText().toString()) > 0;
            }

            @Override
            public void onClickText(AddAndSubView v, int number) {
                // A number of 0 or below is ignored, so this path never stores a quantity under 1
                // in the bean.
                if (number > 0) {
                    normalViewHolder.item_cart_asvV.setCurrentNum(number);
                    ((Meun_bean) recyclerList.get(position)).setNumber(number);
                    ((ShopingCatActivity) mContext).setall();
                }
            }

            @Override
            public void onNumberChanged(AddAndSubView v, int number) {
                if (number > 0) {
                    normalViewHolder.item_cart_asvV.setCurrentNum(number);
                    ((Meun_bean) recyclerList.get(position)).setNumber(number);
                    ((ShopingCatActivity) mContext).setall();
                }
            }
        });

        // The flag reads inversely: ismai false shows the selected icon and true shows the normal
        // one.
        if (!obj.isIsmai()) {
            normalViewHolder.item_cart_check_ivV.setImageResource(R.drawable.icon_shop_selected);
        } else {
            normalViewHolder.item_cart_check_ivV.setImageResource(R.drawable.icon_shop_normal);
        }
        ImageLoader.showImageView(mContext, obj.getListBean().getImage(), normalViewHolder.images);

        normalViewHolder.item_cart_check_ivV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!obj.isIsmai()) {
                    obj.setIsmai(true);
                } else {
                    obj.setIsmai(false);
                }
                // Rebinding every row also reruns the setall() call at the end of onBindViewHolder
                // for each visible row.
                notifyDataSetChanged();
            }
        });
        normalViewHolder.sanchuV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeletDialog(mContext, "是否删除") {
                    @Override
                    public void onOkbt() {
                        // The entry is dropped from the adapter list by position and from the
                        // shared list by object. When the shared list ends up empty, only setall()
                        // is called instead of a rebind.
                        removeItem(position);
                        MyAppLication.getInstance().objectlist.remove(obj);
                        if (MyAppLication.getInstance().objectlist.size() == 0)
                            ((ShopingCatActivity) mContext).setall();
                        else
                            notifyDataSetChanged();
                    }
                }.show();

            }
        });
        ((ShopingCatActivity) mContext).setall();
    }

    /**
     * Looks up the row's views once when a row is inflated, so binds can reuse them without
     * searching again.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        ImageView images;
        ImageView sanchuV;
        TextView priceV;
        TextView danweiV;
        TextView tagssV;
        TextView tuijianV;
        TextView shuomingV;
        TextView fenleitextV;
        TextView item_cart_product_price_tvV;
        ImageView addorderV;
        android.widget.ImageView item_cart_check_ivV;
        com.welnovik.app.View.AddAndSubView item_cart_asvV;

        NormalViewHolder(View view) {
            super(view);
            namesV = view.findViewById(R.id.item_cart_product_title_tv);
            images = view.findViewById(R.id.item_cart_product_iv);
            sanchuV = view.findViewById(R.id.item_cart_product_delete_iv);
            priceV = view.findViewById(R.id.price);
            danweiV = view.findViewById(R.id.item_cart_product_activity_tv);
            tagssV = view.findViewById(R.id.tagss);
            shuomingV = view.findViewById(R.id.item_cart_product_points_count_tv);
            fenleitextV = view.findViewById(R.id.fenleitext);
            item_cart_product_price_tvV = view.findViewById(R.id.item_cart_product_price_tv);
            item_cart_check_ivV = view.findViewById(R.id.item_cart_check_iv);
            item_cart_asvV = view.findViewById(R.id.item_cart_asv);
        }
    }
}
