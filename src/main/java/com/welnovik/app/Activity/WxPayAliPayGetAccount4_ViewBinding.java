/*
 * Connects WxPayAliPayGetAccount4's eight view fields to their views by id and clears them again.
 * The one-argument constructor searches the activity window's decor view. unbind sets every field
 * to null and refuses a second call.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayAliPayGetAccount4_ViewBinding implements Unbinder {
  private WxPayAliPayGetAccount4 target;

  public WxPayAliPayGetAccount4_ViewBinding(WxPayAliPayGetAccount4 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayAliPayGetAccount4_ViewBinding(WxPayAliPayGetAccount4 target, View source) {
    this.target = target;

    // kaihuqcll is bound without a type cast because the field is a plain View that is only shown
    // or hidden.
    target.kaihuqcll = Utils.findRequiredView(source, R.id.kaihuqcll, "field 'kaihuqcll'");
    target.zhanghaolx = Utils.findRequiredViewAsType(source, R.id.zhanghaolx, "field 'zhanghaolx'", TextView.class);
    target.kaihuyh = Utils.findRequiredViewAsType(source, R.id.kaihuyh, "field 'kaihuyh'", TextView.class);
    target.quyuxz = Utils.findRequiredViewAsType(source, R.id.quyuxz, "field 'quyuxz'", TextView.class);
    target.kaihuyhqc = Utils.findRequiredViewAsType(source, R.id.kaihuyhqc, "field 'kaihuyhqc'", TextView.class);
    target.kaihumc = Utils.findRequiredViewAsType(source, R.id.kaihumc, "field 'kaihumc'", TextView.class);
    target.yhzhanghao = Utils.findRequiredViewAsType(source, R.id.yhzhanghao, "field 'yhzhanghao'", TextView.class);
    target.baocun_bt = Utils.findRequiredViewAsType(source, R.id.baocun_bt, "field 'baocun_bt'", TextView.class);
  }

  @Override
  public void unbind() {
    WxPayAliPayGetAccount4 target = this.target;
    // The target is cleared before the fields, so any later unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kaihuqcll = null;
    target.zhanghaolx = null;
    target.kaihuyh = null;
    target.quyuxz = null;
    target.kaihuyhqc = null;
    target.kaihumc = null;
    target.yhzhanghao = null;
    target.baocun_bt = null;
  }
}
