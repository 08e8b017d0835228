/*
 * ButterKnife view binding for WxPayXiaoWeiGetAccount2: the constructor looks up all eight
 * annotated views under a root view and assigns them to the activity's fields, and unbind clears
 * them all.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayXiaoWeiGetAccount2_ViewBinding implements Unbinder {
  private WxPayXiaoWeiGetAccount2 target;

  /**
   * Uses the window's decor view as the root, so it only finds views after setContentView has run.
   */
  public WxPayXiaoWeiGetAccount2_ViewBinding(WxPayXiaoWeiGetAccount2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayXiaoWeiGetAccount2_ViewBinding(WxPayXiaoWeiGetAccount2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the text names the
    // field in that error.
    target.addimgsfz_zm = Utils.findRequiredViewAsType(source, R.id.addimgsfz_zm, "field 'addimgsfz_zm'", ImageView.class);
    target.addimgsfz_fm = Utils.findRequiredViewAsType(source, R.id.addimgsfz_fm, "field 'addimgsfz_fm'", ImageView.class);
    target.sfz_xm = Utils.findRequiredViewAsType(source, R.id.sfz_xm, "field 'sfz_xm'", EditText.class);
    target.sfz_haoma = Utils.findRequiredViewAsType(source, R.id.sfz_haoma, "field 'sfz_haoma'", EditText.class);
    target.youxiaoqstart = Utils.findRequiredViewAsType(source, R.id.youxiaoqstart, "field 'youxiaoqstart'", EditText.class);
    target.youxiaoqend = Utils.findRequiredViewAsType(source, R.id.youxiaoqend, "field 'youxiaoqend'", EditText.class);
    target.baocun_bt = Utils.findRequiredView(source, R.id.baocun_bt, "field 'baocun_bt'");
    target.sfz_type = Utils.findRequiredViewAsType(source, R.id.sfz_type, "field 'sfz_type'", TextView.class);
  }

  @Override
  public void unbind() {
    WxPayXiaoWeiGetAccount2 target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws here instead of
    // running again.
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
  }
}
