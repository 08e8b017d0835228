/*
 * Binds the section containers, status views and contact text fields of WxPayXiaoWeiGetAccount to
 * their layout ids and nulls them on unbind. The required-view lookups fail if an id is absent
 * from the layout.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class WxPayXiaoWeiGetAccount_ViewBinding implements Unbinder {
  private WxPayXiaoWeiGetAccount target;

  public WxPayXiaoWeiGetAccount_ViewBinding(WxPayXiaoWeiGetAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  public WxPayXiaoWeiGetAccount_ViewBinding(WxPayXiaoWeiGetAccount target, View source) {
    this.target = target;

    // Fields bound with findRequiredView are plain Views, and those bound with
    // findRequiredViewAsType are cast to TextView.
    target.tijiaobt = Utils.findRequiredView(source, R.id.tijiaobt, "field 'tijiaobt'");
    // Here the layout ids jiesuanll, farenll and mengdianll differ from their field names, which
    // carry a trailing V.
    target.jiesuanllV = Utils.findRequiredView(source, R.id.jiesuanll, "field 'jiesuanllV'");
    target.farenllV = Utils.findRequiredView(source, R.id.farenll, "field 'farenllV'");
    target.mengdianllV = Utils.findRequiredView(source, R.id.mengdianll, "field 'mengdianllV'");
    target.farenok = Utils.findRequiredView(source, R.id.farenok, "field 'farenok'");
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
    WxPayXiaoWeiGetAccount target = this.target;
    // Unbinding clears target first, so a repeated call throws instead of touching the activity
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tijiaobt = null;
    target.jiesuanllV = null;
    target.farenllV = null;
    target.mengdianllV = null;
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
