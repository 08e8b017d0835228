/*
 * Connects WxPayAliPayGetAccount's fourteen view fields to their views by id and releases them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form takes any root view. unbind nulls every field and throws if it is called a
 * second time.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayAliPayGetAccount_ViewBinding implements Unbinder {
  private WxPayAliPayGetAccount target;

  public WxPayAliPayGetAccount_ViewBinding(WxPayAliPayGetAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayAliPayGetAccount_ViewBinding(WxPayAliPayGetAccount target, View source) {
    this.target = target;

    target.tijiaobt = Utils.findRequiredView(source, R.id.tijiaobt, "field 'tijiaobt'");
    // Several fields carry a trailing V that their ids lack, for example jiesuanllV bound to
    // R.id.jiesuanll, so the field name cannot be used to find the id.
    target.jiesuanllV = Utils.findRequiredView(source, R.id.jiesuanll, "field 'jiesuanllV'");
    target.farenllV = Utils.findRequiredView(source, R.id.farenll, "field 'farenllV'");
    target.mengdianllV = Utils.findRequiredView(source, R.id.mengdianll, "field 'mengdianllV'");
    target.zhutillV = Utils.findRequiredView(source, R.id.zhutill, "field 'zhutillV'");
    target.zhutiok = Utils.findRequiredView(source, R.id.zhutiok, "field 'zhutiok'");
    target.farenok = Utils.findRequiredView(source, R.id.farenok, "field 'farenok'");
    // Only suohuhangye, kefudianhua, busername, shoujihaoe and youxiang are cast to TextView; the
    // other nine fields are bound as plain View.
    target.suohuhangye = Utils.findRequiredViewAsType(source, R.id.suohuhangye, "field 'suohuhangye'", TextView.class);
    target.kefudianhua = Utils.findRequiredViewAsType(source, R.id.kefudianhua, "field 'kefudianhua'", TextView.class);
    target.mendianok = Utils.findRequiredView(source, R.id.mendianok, "field 'mendianok'");
    target.banksok = Utils.findRequiredView(source, R.id.banksok, "field 'banksok'");
    target.busername = Utils.findRequiredViewAsType(source, R.id.busername, "field 'busername'", TextView.class);
    target.shoujihaoe = Utils.findRequiredViewAsType(source, R.id.shoujihaoe, "field 'shoujihaoe'", TextView.class);
    target.youxiang = Utils.findRequiredViewAsType(source, R.id.youxiang, "field 'youxiang'", TextView.class);
  }

  @Override
  public void unbind() {
    WxPayAliPayGetAccount target = this.target;
    // Throwing here makes a repeated unbind fail loudly instead of silently nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tijiaobt = null;
    target.jiesuanllV = null;
    target.farenllV = null;
    target.mengdianllV = null;
    target.zhutillV = null;
    target.zhutiok = null;
    target.farenok = null;
    target.suohuhangye = null;
    target.kefudianhua = null;
    target.mendianok = null;
    target.banksok = null;
    target.busername = null;
    target.shoujihaoe = null;
    target.youxiang = null;
  }
}
