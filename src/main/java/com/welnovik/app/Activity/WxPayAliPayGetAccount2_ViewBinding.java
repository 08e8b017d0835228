/*
 * Wires the views of WxPayAliPayGetAccount2 by id and releases them again, following ButterKnife's
 * Unbinder contract. Construction looks up each of the nine annotated views in the given root and
 * assigns it to the matching field of the target, casting where the field has a widget type. The
 * required-view lookups fail when an id is absent from the layout, so the layout and the field
 * list must agree. unbind nulls the same fields and drops the target reference, and it can succeed
 * only once.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayAliPayGetAccount2_ViewBinding implements Unbinder {
  private WxPayAliPayGetAccount2 target;

  /**
   * Uses the window's decor view as the root, so setContentView must have run first.
   */
  public WxPayAliPayGetAccount2_ViewBinding(WxPayAliPayGetAccount2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayAliPayGetAccount2_ViewBinding(WxPayAliPayGetAccount2 target, View source) {
    this.target = target;

    target.addimgsfz_zm = Utils.findRequiredViewAsType(source, R.id.addimgsfz_zm, "field 'addimgsfz_zm'", ImageView.class);
    target.addimgsfz_fm = Utils.findRequiredViewAsType(source, R.id.addimgsfz_fm, "field 'addimgsfz_fm'", ImageView.class);
    target.sfz_xm = Utils.findRequiredViewAsType(source, R.id.sfz_xm, "field 'sfz_xm'", EditText.class);
    target.sfz_haoma = Utils.findRequiredViewAsType(source, R.id.sfz_haoma, "field 'sfz_haoma'", EditText.class);
    target.youxiaoqstart = Utils.findRequiredViewAsType(source, R.id.youxiaoqstart, "field 'youxiaoqstart'", EditText.class);
    target.youxiaoqend = Utils.findRequiredViewAsType(source, R.id.youxiaoqend, "field 'youxiaoqend'", EditText.class);
    target.baocun_bt = Utils.findRequiredView(source, R.id.baocun_bt, "field 'baocun_bt'");
    target.sfz_type = Utils.findRequiredViewAsType(source, R.id.sfz_type, "field 'sfz_type'", TextView.class);
    target.sfz_address = Utils.findRequiredViewAsType(source, R.id.sfz_address, "field 'sfz_address'", TextView.class);
  }

  @Override
  public void unbind() {
    WxPayAliPayGetAccount2 target = this.target;
    // A second call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addimgsfz_zm = null;
    target.addimgsfz_fm = null;
    target.sfz_xm = null;
    target.sfz_haoma = null;
    target.youxiaoqstart = null;
    target.youxiaoqend = null;
    target.baocun_bt = null;
    target.sfz_type = null;
    target.sfz_address = null;
  }
}
