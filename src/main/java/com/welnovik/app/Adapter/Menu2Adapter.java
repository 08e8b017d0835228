/*
 * Binds a shop's goods as RecyclerView rows showing title, price, unit, the shared category name,
 * selling point, image and a listed or unlisted state. A tap on a row's more button opens a popup
 * with four actions: edit, toggle listing, pin to top and delete. Toggling and deleting ask for
 * confirmation in a MyDialog first, and they and pinning post to the server through
 * VolleyServiceUtil, treating only a reply code of 200 as success. Subclasses supply toRefresh,
 * run after a successful pin, and onitmeClick, which gets the quantity and tags picked in
 * ShuxingListDialog.
 */
package com.welnovik.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.AddMemuActivity;
import com.welnovik.app.Bean.DeletEntity;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.R;
import com.welnovik.app.View.AddAndSubView;
import com.welnovik.app.View.MyDialog;
import com.welnovik.app.View.ShuxingListDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.ImageLoader;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries of recyclerList must be GoodsEntity.DataBean, because binding casts each one to that
 * type.
 */
public abstract class Menu2Adapter extends BaseRecyclerAdapter {

    /**
     * Set by the owner and written unchanged into every row's category label, so it must be
     * assigned before rows are bound to show up.
     */
    public String calssName;

    public Menu2Adapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Menu2Adapter.NormalViewHolder(mLayoutInflater.inflate(R.layout.memu2_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Menu2Adapter.NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // The listeners below capture this object and the bind-time position, so status changes
        // made after a successful request are written into the list entry itself.
        final GoodsEntity.DataBean obj = (GoodsEntity.DataBean) recyclerList.get(position);
        normalViewHolder.namesV.setText( obj.getTitle());
        // The price is a double, so the fraction survives: a price of 1250 shows as
        // "12.5元"; integer division would show "12元".
        normalViewHolder.priceV.setText(obj.getPrice()/100+"元");
        normalViewHolder.danweiV.setText("/"+ obj.getUnit());
        normalViewHolder.fenleitextV.setText(calssName);
        normalViewHolder.tuijianV.setText( obj.getSell_point());
        ImageLoader.showImageView(mContext, obj.getImage(), normalViewHolder.images);
        // Held in a final local so the nested request listeners can use it; it is sent as a
        // decimal string built with goodId+"".
        final long goodId = obj.getId();
        // Only status 1 counts as listed, with the unlisted marker hidden and grey state text; any
        // other value shows the marker and red text. Both branches set visibility and colour
        // because holders are reused across rows.
        if (obj.getStatus() == 1) {
            normalViewHolder.zhuantaitextV.setText("已上架");
            normalViewHolder.xiajiavV.setVisibility(View.GONE);
            normalViewHolder.zhuantaitextV.setTextColor(Color.parseColor("#666666"));
        } else {
            normalViewHolder.xiajiavV.setVisibility(View.VISIBLE);
            normalViewHolder.zhuantaitextV.setText("已下架");
            normalViewHolder.zhuantaitextV.setTextColor(Color.parseColor("#D6000F"));
        }
        // The popup is inflated anew on each tap, so its toggle label reflects the item's status
        // at that moment.
        normalViewHolder.fasongV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup contentView = (ViewGroup) View.inflate(mContext, R.layout.memupopo, null);
                final TextView view = contentView.findViewById(R.id.xiajia);
                if (obj.getStatus() == 1) {
                    view.setText("下架");
                } else {
                    view.setText("上架");
                }
                final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                mPopWindow.setFocusable(true);
                mPopWindow.update();
                // From API 24 the popup is placed with absolute screen coordinates under the
                // anchor instead of as a drop-down.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    normalViewHolder.fasongV.getLocationOnScreen(location);
                    // On API 25 only, the height is limited to the space below the anchor: with a
                    // 1920-pixel display, an anchor top at 1500 and an anchor 60 high, the popup
                    // is 1920 - 1500 - 60 = 360 tall.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        WindowManager wm = (WindowManager) mPopWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                        int height = wm.getDefaultDisplay().getHeight();
                        mPopWindow.setHeight((height - location[1] - normalViewHolder.fasongV.getHeight()) - 0);
                    }
                    // Shown at x 0 directly under the anchor, at y 1500 + 60 = 1560 in the example
                    // above.
                    mPopWindow.showAtLocation(normalViewHolder.fasongV, Gravity.NO_GRAVITY , 0, location[1] + normalViewHolder.fasongV.getHeight()+ 0);
                } else {
                    mPopWindow.showAsDropDown(normalViewHolder.fasongV, 0, 0);
                }
                contentView.findViewById(R.id.xiugai).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item goes to the edit screen under the "good" extra; request code 12
                        // lets the host activity spot the result, and mContext must be an Activity
                        // for the cast.
                        Intent intent = new Intent(mContext,AddMemuActivity.class);
                        intent.putExtra("good",obj);
                        ((Activity)mContext).startActivityForResult(intent,12);
                        mPopWindow.dismiss();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label follows the current status and is reused in the dialog text
                        // and in both result toasts.
                        final String shangxiajia;
                        if (obj.getStatus() == 1) {
                            shangxiajia = "下架";

                        }else{
                            shangxiajia = "上架";

                        }
                        new MyDialog(mContext, "重要提示", shangxiajia, "确定要"+shangxiajia+"吗？", new MyDialog.BuntClick() {
                            @Override
                            public void onbuntclick() {
                                String userId = SpCache.getUserId();
                                Map<String, String> map = new HashMap<>();
                                map.put("uid", userId);
                                map.put("goodId", goodId+"");
                                // The requested status is the opposite of the current one: "0"
                                // when listed, "1" otherwise.
                                if (obj.getStatus() == 1) {
                                    map.put("status", "0");
                                } else {
                                    map.put("status", "1");
                                }
                                VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.shangXiajiaGoods, DeletEntity.class, map, new com.welnovik.app.network.RequestCallBack<DeletEntity>() {
                                    @Override
                                    public void onSuccess(DeletEntity target) {
                                        if (target.getCode() == 200) {
                                            ToastUtil.showToast( shangxiajia + "成功");
                                            // The local entry changes only after a 200 reply; a
                                            // listed item becomes 2, which binding shows as
                                            // unlisted because only 1 counts as listed.
                                            // notifyItemChanged then re-binds the row at the
                                            // captured position.
                                            if (obj.getStatus() == 1) {
                                                obj.setStatus(2);
                                            } else {
                                                obj.setStatus(1);
                                            }
                                            notifyItemChanged(position);
                                        } else {
                                            ToastUtil.showToast(shangxiajia + "失败");
                                        }
                                    }

                                    // Network errors and failures leave the row as it is and show
                                    // no message.
                                    @Override
                                    public void onError(VolleyError errorInfo) {

                                    }

                                    @Override
                                    public void onFailure(String errorInfo) {

                                    }
                                });
                            }

                            @Override
                            public void onbuntclick(int position, Object target) {

                            }
                        },true).show();

                        // The popup closes as soon as the dialog is shown; the request runs later
                        // from the dialog's confirm callback.
                        mPopWindow.dismiss();
                    }
                });

                // Pinning posts straight away with no confirmation, sending the user id under
                // "shopId", and on success leaves reloading the list to the subclass through
                // toRefresh.
                contentView.findViewById(R.id.zidingv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = SpCache.getUserId();

                        Map<String,String> map = new HashMap<>();
                        map.put("shopId",userId);
                        map.put("goodId",goodId+"");

                        VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.tpTopGood, DeletEntity.class, map, new com.welnovik.app.network.RequestCallBack<DeletEntity>() {
                            @Override
                            public void onSuccess(DeletEntity target) {
                               if(target.getCode() ==200){
                                   ToastUtil.showToast("置顶成功");
                                   toRefresh();
                               }else{
                                   ToastUtil.showToast("置顶失败");
                               }
                            }

                            @Override
                            public void onError(VolleyError errorInfo) {

                            }

                            @Override
                            public void onFailure(String errorInfo) {

                            }
                        });

                    }
                });
                contentView.findViewById(R.id.shangchu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is confirmed first; the confirm callback posts the user id and
                        // goodId to the delete endpoint.
                        new MyDialog(mContext, "重要提示", "删除", "确定要删除吗？", new MyDialog.BuntClick() {
                            @Override
                            public void onbuntclick() {
                                String userId = SpCache.getUserId();
                                Map<String, String> map = new HashMap<>();
                                map.put("uid", userId);
                                map.put("goodId", goodId+"");
                                VolleyServiceUtil.getInstance(mContext).volleyStringPost(API_URL.deletGood, DeletEntity.class, map, new com.welnovik.app.network.RequestCallBack<DeletEntity>() {
                                    @Override
                                    public void onSuccess(DeletEntity target) {
                                       if(target.getCode() ==200){
                                           ToastUtil.showToast("删除成功");
                                           // On a 200 reply the row is removed from the adapter at
                                           // the position captured when it was bound.
                                           removeItem(position);
                                       }else{
                                           ToastUtil.showToast("删除失败");
                                       }
                                    }

                                    @Override
                                    public void onError(VolleyError errorInfo) {

                                    }

                                    @Override
                                    public void onFailure(String errorInfo) {

                                    }
                                });
                            }

                            @Override
                            public void onbuntclick(int position, Object target) {

                            }
                        },true).show();
                        // Closes the popup as the confirmation dialog appears, the same way as the
                        // listing toggle.
                        mPopWindow.dismiss();
                    }
                });
            }
        });

     // Opens ShuxingListDialog for this item; its OK button hands the chosen number and tags, with
     // the tapped view and bound position, to onitmeClick.
     normalViewHolder.addorderV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new ShuxingListDialog(mContext,obj){
                    @Override
                    public void onOkbt(String number, String tags) {
                      onitmeClick(v,position,obj,number,tags);
                    }
                }.show();

            }
        });

    }

    /**
     * Called after a successful pin so the subclass can reload the list.
     */
    protected abstract void toRefresh();

    /**
     * Receives an add-order choice: the tapped view, row position, item, and the quantity and tags
     * text from ShuxingListDialog.
     */
    public abstract void onitmeClick(View v , int position , GoodsEntity.DataBean data ,String number ,String tags);


    /**
     * Finds the row's views by id once per created holder; fasongV anchors the action popup and
     * xiajiavV is the unlisted marker.
     */
    public static class NormalViewHolder extends BaseViewHolder {
        TextView namesV;
        ImageView images;
        ImageView fasongV;
        TextView priceV;
        TextView danweiV;
        TextView fenleitextV;
        TextView tuijianV;
        ImageView addorderV;
        TextView zhuantaitextV;
        AddAndSubView item_cart_asvV;
        ImageView xiajiavV;

        NormalViewHolder(View convertView) {
            super(convertView);
            namesV = convertView.findViewById(R.id.name);
            images = convertView.findViewById(R.id.images);
            fasongV = convertView.findViewById(R.id.fasong);
            priceV = convertView.findViewById(R.id.price);
            danweiV = convertView.findViewById(R.id.danwei);
            fenleitextV = convertView.findViewById(R.id.fenleitext);
            tuijianV = convertView.findViewById(R.id.tuijian);
            zhuantaitextV = convertView.findViewById(R.id.zhuantaitext);
            addorderV = convertView.findViewById(R.id.addorder);
            xiajiavV = convertView.findViewById(R.id.xiajiav);

        }
    }

}
