/*
 * Shows an editable list of GuigeItemBean spec names, each with a delete button. Every row's
 * EditText writes its text back into its bean through a TextWatcher kept in the holder. The
 * watcher is removed before the field is refilled and attached again afterwards, so typing updates
 * only the bean currently bound to that row.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Bean.GuigeItemBean;
import com.welnovik.app.R;

public class shuxingAdapter extends BaseRecyclerAdapter {

    public shuxingAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(mLayoutInflater.inflate(R.layout.shuxing_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GuigeItemBean obj = (GuigeItemBean) recyclerList.get(position);
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        // The watcher of the bean this row showed before is removed first, so refilling the field
        // below does not write into that bean.
        normalViewHolder.guigenameV.removeTextChangedListener(normalViewHolder.nameWatcher);
        normalViewHolder.guigenameV.setText(obj.getName());

        normalViewHolder.deletvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the bean by object rather than by index, and refreshes the whole list
                // because the positions of all later rows shift.
                if (recyclerList.size() > position) {
                    recyclerList.remove(obj);
                    notifyDataSetChanged();
                }
            }
        });

        // The new watcher is stored in the holder so that the next bind of this row can detach it
        // before refilling the text.
        normalViewHolder.guigenameV.addTextChangedListener(normalViewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs each edit at error level and then stores the full current text as the
                // bean's name.
                Log.e("ddddd", s.toString());
                obj.setName(s.toString());
            }
        });

    }

    public static class NormalViewHolder extends BaseViewHolder {
        EditText guigenameV;
        View deletvV;
        /**
         * Null until the first bind; after that it is always the watcher attached for the bean
         * currently shown.
         */
        TextWatcher nameWatcher;

        NormalViewHolder(View view) {
            super(view);
            guigenameV = view.findViewById(R.id.guigename);
            deletvV = view.findViewById(R.id.deletv);

        }
    }
}
