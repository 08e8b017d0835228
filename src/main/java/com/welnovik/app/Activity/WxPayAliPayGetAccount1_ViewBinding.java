/*
 * Connects each view field of `WxPayAliPayGetAccount1` to its view in the layout. The constructor
 * finds each one by id under the given root and assigns it. It fails when a view is missing or has
 * the wrong type. `unbind` clears the fields again.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayAliPayGetAccount1_ViewBinding implements Unbinder {
  private WxPayAliPayGetAccount1 target;

  public WxPayAliPayGetAccount1_ViewBinding(WxPayAliPayGetAccount1 target) {
    // Uses the activity's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WxPayAliPayGetAccount1_ViewBinding(WxPayAliPayGetAccount1 target, View source) {
    this.target = target;

    target.baocun_bt = Utils.findRequiredView(source, R.id.baocun_bt, "field 'baocun_bt'");
    target.addimgV = Utils.findRequiredViewAsType(source, R.id.addimg, "field 'addimgV'", ImageView.class);
    target.qiyemc = Utils.findRequiredViewAsType(source, R.id.qiyemc, "field 'qiyemc'", EditText.class);
    target.yyzzbh = Utils.findRequiredViewAsType(source, R.id.yyzzbh, "field 'yyzzbh'", EditText.class);
    target.zhucedizi = Utils.findRequiredViewAsType(source, R.id.zhucedizi, "field 'zhucedizi'", EditText.class);
    target.qyfr = Utils.findRequiredViewAsType(source, R.id.qyfr, "field 'qyfr'", EditText.class);
    target.youxiaoqstart = Utils.findRequiredViewAsType(source, R.id.youxiaoqstart, "field 'youxiaoqstart'", EditText.class);
    target.youxiaoqend = Utils.findRequiredViewAsType(source, R.id.youxiaoqend, "field 'youxiaoqend'", EditText.class);
    target.gongshi = Utils.findRequiredViewAsType(source, R.id.gongshi, "field 'gongshi'", RadioButton.class);
    target.getihu = Utils.findRequiredViewAsType(source, R.id.getihu, "field 'getihu'", RadioButton.class);
  }

  @Override
  public void unbind() {
    WxPayAliPayGetAccount1 target = this.target;
    // A second call throws. Clearing `target` first makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baocun_bt = null;
    target.addimgV = null;
    target.qiyemc = null;
    target.yyzzbh = null;
    target.zhucedizi = null;
    target.qyfr = null;
    target.youxiaoqstart = null;
    target.youxiaoqend = null;
    target.gongshi = null;
    target.getihu = null;
  }
}
