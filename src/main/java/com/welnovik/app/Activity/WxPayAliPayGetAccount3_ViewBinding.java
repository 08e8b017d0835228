/*
 * Binds the views of WxPayAliPayGetAccount3 for ButterKnife. The constructor looks up each view id
 * under a root view and assigns it to the activity's matching field, and unbind sets those fields
 * back to null.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayAliPayGetAccount3_ViewBinding implements Unbinder {
  private WxPayAliPayGetAccount3 target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public WxPayAliPayGetAccount3_ViewBinding(WxPayAliPayGetAccount3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayAliPayGetAccount3_ViewBinding(WxPayAliPayGetAccount3 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.xukezheng = Utils.findRequiredViewAsType(source, R.id.xukezheng, "field 'xukezheng'", ImageView.class);
    target.shouyingtai = Utils.findRequiredViewAsType(source, R.id.shouyingtai, "field 'shouyingtai'", ImageView.class);
    target.mentouimg = Utils.findRequiredViewAsType(source, R.id.mentouimg, "field 'mentouimg'", ImageView.class);
    target.dianneiimg = Utils.findRequiredViewAsType(source, R.id.dianneiimg, "field 'dianneiimg'", ImageView.class);
    target.baocun_bt = Utils.findRequiredView(source, R.id.baocun_bt, "field 'baocun_bt'");
    target.quyuxz = Utils.findRequiredViewAsType(source, R.id.quyuxz, "field 'quyuxz'", TextView.class);
    target.mendiandz = Utils.findRequiredViewAsType(source, R.id.mendiandz, "field 'mendiandz'", EditText.class);
    target.md_name = Utils.findRequiredViewAsType(source, R.id.md_name, "field 'md_name'", EditText.class);
  }

  @Override
  public void unbind() {
    WxPayAliPayGetAccount3 target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xukezheng = null;
    target.shouyingtai = null;
    target.mentouimg = null;
    target.dianneiimg = null;
    target.baocun_bt = null;
    target.quyuxz = null;
    target.mendiandz = null;
    target.md_name = null;
  }
}
