/*
 * Binds the copy and open-WeChat text views of YijianFanKuiActivity to their layout ids and nulls
 * both fields on unbind.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class YijianFanKuiActivity_ViewBinding implements Unbinder {
  private YijianFanKuiActivity target;

  public YijianFanKuiActivity_ViewBinding(YijianFanKuiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YijianFanKuiActivity_ViewBinding(YijianFanKuiActivity target, View source) {
    this.target = target;

    target.fuzhiwx = Utils.findRequiredViewAsType(source, R.id.fuzhiwx, "field 'fuzhiwx'", TextView.class);
    target.dakaiweixin = Utils.findRequiredViewAsType(source, R.id.dakaiweixin, "field 'dakaiweixin'", TextView.class);
  }

  @Override
  public void unbind() {
    YijianFanKuiActivity target = this.target;
    // Throws if unbind has already run, since target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuzhiwx = null;
    target.dakaiweixin = null;
  }
}
