/*
 * Finds the eight annotated views in a root view and assigns them to the activity's fields, and
 * unbind clears those fields again. A missing view or one of the wrong type makes the lookup
 * throw. The one-argument constructor uses the activity's window decor view as the root, so the
 * content view must already be set.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayXiaoWeiGetAccount3_ViewBinding implements Unbinder {
  private WxPayXiaoWeiGetAccount3 target;

  public WxPayXiaoWeiGetAccount3_ViewBinding(WxPayXiaoWeiGetAccount3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayXiaoWeiGetAccount3_ViewBinding(WxPayXiaoWeiGetAccount3 target, View source) {
    this.target = target;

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
    WxPayXiaoWeiGetAccount3 target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the view fields are nulled, so a second call sees null and throws
    // at the check above.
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
