/*
 * Binds five views of ShopingCatActivity to its fields by id and releases them again on unbind.
 * Every lookup is required, so a missing view or a wrong type fails at construction, and the field
 * name appears in the message. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopingCatActivity_ViewBinding implements Unbinder {
  private ShopingCatActivity target;

  public ShopingCatActivity_ViewBinding(ShopingCatActivity target) {
    // The one-argument form searches the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ShopingCatActivity_ViewBinding(ShopingCatActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlistv = Utils.findRequiredViewAsType(source, R.id.rlistv, "field 'rlistv'", RecyclerView.class);
    target.hejiyuan = Utils.findRequiredViewAsType(source, R.id.hejiyuan, "field 'hejiyuan'", TextView.class);
    target.quzhifu = Utils.findRequiredViewAsType(source, R.id.quzhifu, "field 'quzhifu'", TextView.class);
    target.shuliang = Utils.findRequiredViewAsType(source, R.id.shuliang, "field 'shuliang'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopingCatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.refreshLayout = null;
    target.rlistv = null;
    target.hejiyuan = null;
    target.quzhifu = null;
    target.shuliang = null;
  }
}
