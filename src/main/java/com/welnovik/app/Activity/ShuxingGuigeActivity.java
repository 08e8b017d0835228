/*
 * Shows a product's attributes with their values, and adds or deletes either through its own
 * server endpoint. After each successful change, getGoodShuxingById runs again; it clears
 * contentvV and rebuilds every row from the new reply. The screen therefore shows the last fetched
 * state, not local edits. The attribute count from that reply is kept in size, which limits adding
 * to two attributes.
 */
package com.welnovik.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.welnovik.app.Bean.ClazzIfyBean;
import com.welnovik.app.Bean.GuigeShuxingBean;
import com.welnovik.app.R;
import com.welnovik.app.View.AddGuigeNameDialog;
import com.welnovik.app.View.AddGuigeVaveDialog;
import com.welnovik.app.View.DeletDialog;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;

public class ShuxingGuigeActivity extends BaseActivity {
    /**
     * List container, emptied and refilled on every fetch.
     */
    LinearLayout contentvV;
    /**
     * Add-attribute button. Each fetch rewrites its label with the current count out of 2.
     */
    TextView login_tyV;
    /**
     * Product id taken from the launching intent's goodId extra. It is sent when adding an
     * attribute and on every fetch.
     */
    String goodId;
    /**
     * Attribute count from the last successful fetch. It is 0 until a reply arrives.
     */
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuxing_guige_activity);
        ButterKnife.bind(this);
        setTitle("编辑/添加商品属性");
        goodId = getIntent().getStringExtra("goodId");
        contentvV = findViewById(R.id.contentv);
        login_tyV = findViewById(R.id.login_ty);
        login_tyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At most two attributes. For example, size 2 shows the limit toast, and size 1
                // opens the name dialog.
                if (size >= 2) {
                    ToastUtil.showToast("最多只能添加两个属性");
                } else {

                    new AddGuigeNameDialog(ShuxingGuigeActivity.this) {
                        @Override
                        public void onOkbt(ClazzIfyBean.DataBean bean) {
                            // The chosen bean's classifyname becomes the new attribute's name.
                            addShuxingName(bean.getClassifyname());
                        }
                    }.show();


                }


            }

        });

        // First load. Later loads follow each successful change.
        getGoodShuxingById(goodId);

    }


    //规格属性操作
    private void addShuxingName(String name) {

        final String shopId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("name", name);
        // An attribute is tied to the product through goodId. Values are tied to their attribute
        // through propertyid instead.
        map.put("goodId", goodId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addShuxingName, GuigeShuxingBean.class, map, new RequestCallBack<GuigeShuxingBean>() {
            @Override
            public void onSuccess(GuigeShuxingBean result) {
                ToastUtil.showToast("提交成功");
                getGoodShuxingById(goodId);
            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });

    }

    //规格属性值操作
    private void addShuxingNameVaue(String name, String propertyid) {
        final String shopId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("propertyid", propertyid);
        map.put("name", name);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.addShuxingNameVaue, GuigeShuxingBean.class, map, new RequestCallBack<GuigeShuxingBean>() {
            @Override
            public void onSuccess(GuigeShuxingBean result) {
                ToastUtil.showToast("提交成功");
                getGoodShuxingById(goodId);
            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });
    }

    //删除属性值
    private void deltShuxingNameVaue(String valueId, String propertyid) {
        final String shopId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("propertyid", propertyid);
        // The value's own id goes with the id of the attribute that holds it.
        map.put("valueId", valueId);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.deltShuxingNameVaue, GuigeShuxingBean.class, map, new RequestCallBack<GuigeShuxingBean>() {
            @Override
            public void onSuccess(GuigeShuxingBean result) {
                ToastUtil.showToast("提交成功");
                getGoodShuxingById(goodId);
            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });
    }

    //规格连同属性值一起删除
    private void deltShuxingNameAndVaue(String propertyid) {
        final String shopId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("propertyid", propertyid);
        VolleyServiceUtil.getInstance(this).volleyStringPost(API_URL.deltShuxingNameAndVaue, GuigeShuxingBean.class, map, new RequestCallBack<GuigeShuxingBean>() {
            @Override
            public void onSuccess(GuigeShuxingBean result) {
                ToastUtil.showToast("删除成功");
                getGoodShuxingById(goodId);
            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });
    }


    //根据商品id获取属性
    private void getGoodShuxingById(String goodId) {
        // The old rows are removed before the request is sent, so the list stays empty until a
        // reply arrives.
        contentvV.removeAllViews();
        final String shopId = SpCache.getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("goodId", goodId);

        VolleyServiceUtil.getInstance(this).volleyStringGet(API_URL.getGoodShuxingById, GuigeShuxingBean.class, map, new RequestCallBack<GuigeShuxingBean>() {
            @Override
            public void onSuccess(final GuigeShuxingBean result) {
                Log.e("onSuccess", result.toString());
                // The button label and the add limit both come from this count. For example, two
                // attributes give "(2/2)", and further adds are refused.
                size = result.getData().size();
                login_tyV.setText("+ 添加属性(" + size + "/2)");
                for (int i = 0; i < result.getData().size(); i++) {
                    GuigeShuxingBean.DataBean bean = result.getData().get(i);

                    View view = View.inflate(ShuxingGuigeActivity.this, R.layout.shuxing_list_item, null);
                    TextView nametex = view.findViewById(R.id.guigename);
                    nametex.setText(bean.getName());

                    TextView deletv = view.findViewById(R.id.deletv);
                    TextView addvaue = view.findViewById(R.id.addvaue);
                    // Listeners capture the position in this reply rather than the bean, and look
                    // the item up again when clicked. Each rebuild creates fresh listeners for a
                    // fresh reply.
                    final int shuxingIndex = i;
                    deletv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("dddd", "删除规格和其下全部属性值");
                            new DeletDialog(ShuxingGuigeActivity.this, "是否删除 \"" + result.getData().get(shuxingIndex).getName() + "\"和其下所有属性值") {
                                @Override
                                public void onOkbt() {
                                    // Appending "" turns the id into the String that the request
                                    // map holds.
                                    deltShuxingNameAndVaue(result.getData().get(shuxingIndex).getId() + "");
                                }
                            }.show();
                        }
                    });
                    addvaue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("dddd", "添加值");

                            new AddGuigeVaveDialog(ShuxingGuigeActivity.this) {
                                @Override
                                public void onOkbt(String name) {
                                    addShuxingNameVaue(name, result.getData().get(shuxingIndex).getId() + "");
                                }
                            }.show();
                        }
                    });

                    LinearLayout guigeshuxingItem = view.findViewById(R.id.guigeshuxingItem);
                    // An attribute whose values are null still shows its name and buttons, but no
                    // value rows.
                    if (result.getData().get(i).getValues() != null) {
                        for (int j = 0; j < result.getData().get(i).getValues().size(); j++) {
                            View valueView = View.inflate(ShuxingGuigeActivity.this, R.layout.shuxing_list_item_item, null);
                            TextView tex = valueView.findViewById(R.id.guigename);
                            tex.setText(result.getData().get(i).getValues().get(j).getName());
                            // Final copies of i and j let the click handler below use them.
                            final int outerI = i;
                            final int valueIndex = j;
                            valueView.findViewById(R.id.deletv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("dddd", "删除属性值");

                                    new DeletDialog(ShuxingGuigeActivity.this, "是否删除 \"" + result.getData().get(outerI).getValues().get(valueIndex).getName() + "\"") {
                                        @Override
                                        public void onOkbt() {
                                            // The value id is passed first and the attribute id
                                            // second, matching the method's parameter order.
                                            deltShuxingNameVaue(result.getData().get(outerI).getValues().get(valueIndex).getId() + "", result.getData().get(outerI).getId() + "");
                                        }
                                    }.show();
                                }
                            });
                            // Value rows go inside their attribute's item, and each item is
                            // appended to the list in reply order.
                            guigeshuxingItem.addView(valueView);

                        }
                    }


                    contentvV.addView(view);
                }
            }

            @Override
            public void onFailure(String json) {
            }

            @Override
            public void onError(VolleyError errorInfo) {
            }
        });

    }


}
