/*
 * Edits a list of GuigeItemBean rows in place: each row has name and price EditText fields whose
 * TextWatchers write every change straight back into the row's bean, plus a delete view that
 * removes that bean. The holder keeps the watchers it added, so onBindViewHolder can detach them
 * before refilling the fields for a different bean.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.GuigeItemBean;
import com.welnovik.app.R;

public class GuigeAdapter extends BaseRecyclerAdapter {


    public GuigeAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.guige_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GuigeItemBean obj = (GuigeItemBean) recyclerList.get(position);
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        // The watchers of the bean this row showed before are removed first, so refilling the
        // fields below does not write into that bean.
        viewHolder.guigenameV.removeTextChangedListener(viewHolder.nameWatcher);
        viewHolder.guigepriceV.removeTextChangedListener(viewHolder.priceWatcher);
        viewHolder.guigenameV.setText(obj.getName());
        // Price becomes text by string concatenation, so the field shows Java's default number
        // form; a double 12 shows as 12.0.
        viewHolder.guigepriceV.setText(obj.getPrice() + "");

        viewHolder.deletvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check uses the position captured at bind time, but removal is by bean,
                // not index; notifyDataSetChanged then rebinds every row, giving each a fresh
                // position and fresh watchers.
                if (recyclerList.size() > position) {
                    recyclerList.remove(obj);
                    notifyDataSetChanged();
                }
            }
        });
        // The watcher is stored in the holder in the same expression, so the next bind of this
        // holder can remove it; it writes only to this bind's obj.
        viewHolder.guigenameV.addTextChangedListener(viewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("ddddd", s.toString());
                obj.setName(s.toString());
            }
        });
        // Stored in priceWatcher for the same reason as nameWatcher.
        viewHolder.guigepriceV.addTextChangedListener(viewHolder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("ddddd222", s.toString());
                // An empty field, or text that is not yet a number such as ".", stores price 0.
                if (TextUtils.isEmpty(s.toString())){
                    obj.setPrice(0);
                } else {
                    try {
                        // Text such as "1.5" parses to 1.5, while "abc" or "-" falls through to
                        // the catch and stores 0.
                        obj.setPrice(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        obj.setPrice(0);
                    }
                }


            }
        });
    }

    public static class NormalViewHolder extends BaseViewHolder {

        EditText guigenameV;
        EditText guigepriceV;
        View deletvV;
        /**
         * Both stay null until the first bind, then hold the listeners currently attached to the
         * two fields.
         */
        TextWatcher nameWatcher;
        TextWatcher priceWatcher;

        NormalViewHolder(View v) {
            super(v);
            guigepriceV = v.findViewById(R.id.guigeprice);
            guigenameV = v.findViewById(R.id.guigename);
            deletvV = v.findViewById(R.id.deletv);
        }
    }
}
