/*
 * Lists WallteBean.DataBean.ListBean income records: the payment amount, the order number, the
 * creation time and the payment method with its icon. A tap on a row opens OderInfoActivity for
 * that order. Amounts are stored in hundredths and divided by 100 with BigDecimal for display.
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
import com.welnovik.app.Bean.WallteBean;
import com.welnovik.app.R;

import java.math.BigDecimal;

public class WallteAdapter extends BaseRecyclerAdapter {

    public WallteAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.wallte_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        final WallteBean.DataBean.ListBean obj = (WallteBean.DataBean.ListBean) recyclerList.get(position);
        if (obj != null) {
            // A payment of 2550 shows as "+25.5元"; dividing by 100 always terminates, so divide()
            // without a scale does not throw.
            normalViewHolder.qianV.setText("+" + obj.getPayment().divide(new BigDecimal(100)) + "元");
            normalViewHolder.diandanV.setText("订单号：" + obj.getOrder_id());
            normalViewHolder.diandanV.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OderInfoActivity.class);
                    // The order id is passed under the extra key "oderId", and OderInfoActivity
                    // reads it under that exact spelling.
                    intent.putExtra("oderId", obj.getOrder_id());
                    mContext.startActivity(intent);
                }
            });
            // A null time is shown as an empty string so a recycled row does not keep another
            // record's time.
            if (obj.getCreate_time() != null) {
                normalViewHolder.timeV.setText(""+obj.getCreate_time());
            } else {
                normalViewHolder.timeV.setText("");
            }
            // Only types 1, 2 and 3 are mapped to a label and an icon (WeChat, Alipay and cash).
            // Any other value leaves the label and icon from the row's previous binding.
            if (obj.getPayment_type() == 1) {
                normalViewHolder.zhifutypetextV.setText("微信支付");
                normalViewHolder.zhifutypeV.setImageResource(R.mipmap.weixin);
            } else if (obj.getPayment_type() == 2) {
                normalViewHolder.zhifutypetextV.setText("支付宝付");
                normalViewHolder.zhifutypeV.setImageResource(R.mipmap.zhifubao);
            } else if (obj.getPayment_type() == 3) {
                normalViewHolder.zhifutypetextV.setText("现金支付");
                normalViewHolder.zhifutypeV.setImageResource(R.mipmap.xianjin);
            }

        }

    }

    public static class NormalViewHolder extends BaseViewHolder {
        TextView timeV;
        TextView qianV;
        TextView diandanV;
        TextView zhifutypetextV;
        ImageView zhifutypeV;

        NormalViewHolder(View view) {
            super(view);
            timeV = view.findViewById(R.id.time);
            qianV = view.findViewById(R.id.qian);
            diandanV = view.findViewById(R.id.diandan);
            zhifutypetextV = view.findViewById(R.id.zhifutypetext);
            zhifutypeV = view.findViewById(R.id.zhifutype);

        }
    }
}
