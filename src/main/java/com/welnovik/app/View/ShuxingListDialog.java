/*
 * Abstract options sheet for one goods item showing its image, title, selling point and price, up
 * to two groups of selectable values taken from the first two materials, and a quantity stepper.
 * The chosen values are kept in valuesBean and valuesBean2 and mirrored on each value's
 * is_selected flag, refreshed through notifyDataSetChanged. Adding calls onOkbt with the quantity
 * text and the chosen value names joined by a comma, then dismisses. All views and listeners are
 * set up in onStart, so each show rebuilds them from obj.
 */
package com.welnovik.app.View;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.ShuxingItemAdapter;
import com.welnovik.app.Bean.GoodsEntity;
import com.welnovik.app.R;
import com.welnovik.app.utils.ImageLoader;

public abstract class ShuxingListDialog extends BaseDialog {
    /**
     * obj is kept as given, and the is_selected flags of its values are changed in place while the
     * sheet is used.
     */
    public ShuxingListDialog(Context context, GoodsEntity.DataBean obj) {
        super(context);
        this.obj = obj;
    }

    GoodsEntity.DataBean obj;

    @Override
    protected void onStart() {
        super.onStart();
        TextView cancel = findViewById(R.id.dialog_common_cancel);
        ImageView imge = findViewById(R.id.imge);
        TextView name = findViewById(R.id.name);
        TextView addv = findViewById(R.id.addv);
        TextView subv = findViewById(R.id.subv);
        View linell = findViewById(R.id.linell);
        View addcart = findViewById(R.id.addcart);
        TextView name_info = findViewById(R.id.name_info);
        TextView guigename = findViewById(R.id.guigename);
        TextView guigename2 = findViewById(R.id.guigename2);
        TextView price = findViewById(R.id.price);
        RecyclerView guigelistv = findViewById(R.id.guigelistv);
        RecyclerView guigelist2 = findViewById(R.id.guigelist2);
        TextView tags = findViewById(R.id.tags);
        TextView numbers = findViewById(R.id.numbers);
        guigelistv.setLayoutManager(new GridLayoutManager(context, 4));
        guigelist2.setLayoutManager(new GridLayoutManager(context, 4));
        if (obj.getMaterials().size() > 0) {
            // The first material must have at least one value, because an empty values list makes
            // get(0) throw; that first value is also the choice sent when no tap happens.
            valuesBean = obj.getMaterials().get(0).getValues().get(0);
            // The default is marked as chosen (and a choice left from an earlier sheet on the same
            // dish cleared), so the sheet shows what adding without a tap sends.
            for (GoodsEntity.Shuxing.ValuesBean v : obj.getMaterials().get(0).getValues()) {
                v.setIs_selected(v == valuesBean);
            }
            guigename.setVisibility(View.VISIBLE);
            guigename.setText(obj.getMaterials().get(0).getName());
            linell.setVisibility(View.VISIBLE);
            ShuxingItemAdapter shuxingItemAdapter = new ShuxingItemAdapter(context);
            shuxingItemAdapter.setList(obj.getMaterials().get(0).getValues());
            guigelistv.setAdapter(shuxingItemAdapter);
            shuxingItemAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
                @Override
                public void onItemClick(int position, Object item) {
                    // Inside this loop the name valuesBean is the loop variable and hides the
                    // field; after the loop it refers to the field again, which the next
                    // assignment sets.
                    for (GoodsEntity.Shuxing.ValuesBean valuesBean :
                            obj.getMaterials().get(0).getValues()) {
                        valuesBean.setIs_selected(false);

                    }
                    valuesBean = obj.getMaterials().get(0).getValues().get(position);
                    valuesBean.setIs_selected(true);
                    shuxingItemAdapter.notifyDataSetChanged();
                }
            });
        } else {
            guigename.setVisibility(View.GONE);
            linell.setVisibility(View.GONE);
        }
        subv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current count back from the view, so the text must hold an integer;
                // minus never goes below 1, e.g. 3 becomes 2 and 1 stays 1.
                int nub = Integer.parseInt(numbers.getText().toString());
                if (nub > 1) {
                    nub = nub - 1;

                } else {
                    nub = 1;
                }
                numbers.setText("" + nub);
            }
        });
        addv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit; e.g. 3 becomes 4.
                int nub = Integer.parseInt(numbers.getText().toString());
                nub = nub + 1;
                numbers.setText("" + nub);
            }
        });
        name.setText(obj.getTitle());
        name_info.setText(obj.getSell_point());
        // The price is divided by 100.0 and printed as a double, e.g. 1250 shows as "¥12.5" and
        // 1200 as "¥12.0".
        price.setText("¥" + obj.getPrice() / 100.0);
        // A second group is shown only with two or more materials; any groups after the second are
        // ignored.
        if (obj.getMaterials().size() > 1) {
            // As with the first group, the second material needs at least one value.
            valuesBean2 = obj.getMaterials().get(1).getValues().get(0);
            for (GoodsEntity.Shuxing.ValuesBean v : obj.getMaterials().get(1).getValues()) {
                v.setIs_selected(v == valuesBean2);
            }
            guigename2.setVisibility(View.VISIBLE);
            guigename2.setText(obj.getMaterials().get(1).getName());
            final ShuxingItemAdapter shuxingItemAdapter2 = new ShuxingItemAdapter(context);
            guigelist2.setAdapter(shuxingItemAdapter2);
            shuxingItemAdapter2.setList(obj.getMaterials().get(1).getValues());
            shuxingItemAdapter2.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
                @Override
                public void onItemClick(int position, Object item) {
                    for (GoodsEntity.Shuxing.ValuesBean valuesBean :
                            obj.getMaterials().get(1).getValues()) {
                        valuesBean.setIs_selected(false);
                    }
                    valuesBean2 = obj.getMaterials().get(1).getValues().get(position);
                    valuesBean2.setIs_selected(true);
                    shuxingItemAdapter2.notifyDataSetChanged();
                }
            });

        } else {
            guigename2.setVisibility(View.GONE);
        }
        ImageLoader.showImageView(context, obj.getImage(), imge);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen names with a comma only when both exist, e.g. "Large" and
                // "Spicy" give "Large,Spicy"; one group gives just its name, and no materials give
                // an empty string.
                String guige = "";
                if (valuesBean != null) {
                    guige = valuesBean.getName();
                }
                if (valuesBean2 != null) {
                    if (guige.length() > 0) {
                        guige = guige + "," + valuesBean2.getName();
                    } else {
                        guige = guige + valuesBean2.getName();
                    }
                }
                // The quantity is passed as the shown text, not as a number, and the callback runs
                // before the sheet closes.
                onOkbt(numbers.getText().toString(), guige);
                dismiss();
            }
        });
    }

    public abstract void onOkbt(String addnumber, String guige);

    @Override
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shuxing_list_dialog;
    }

    @Override
    protected void findView() {

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Hold the chosen value of each group; each is set when its group is shown and stays null when
     * obj has fewer materials.
     */
    GoodsEntity.Shuxing.ValuesBean valuesBean;
    GoodsEntity.Shuxing.ValuesBean valuesBean2;

    @Override
    protected void initVariable() {

    }

}
