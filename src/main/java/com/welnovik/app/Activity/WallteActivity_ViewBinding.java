/*
 * Butter Knife binding for WallteActivity: the constructor finds each bound view by its id in a
 * root view and stores it in the activity's matching field. unbind sets those fields back to null.
 * Binding has to happen after setContentView, because the lookups search the view tree that is
 * already in place.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WallteActivity_ViewBinding implements Unbinder {
  private WallteActivity target;

  public WallteActivity_ViewBinding(WallteActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WallteActivity_ViewBinding(WallteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted field name appears in that error message.
    target.titleBarLeftIv = Utils.findRequiredViewAsType(source, R.id.title_bar_left_iv, "field 'titleBarLeftIv'", ImageView.class);
    target.titleBarCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_common_title_tv, "field 'titleBarCommonTitleTv'", TextView.class);
    target.titleBarRightIv = Utils.findRequiredViewAsType(source, R.id.title_bar_right_iv, "field 'titleBarRightIv'", TextView.class);
    target.yuefenvV = Utils.findRequiredViewAsType(source, R.id.yuefenv, "field 'yuefenvV'", TextView.class);
    target.zongjieV = Utils.findRequiredViewAsType(source, R.id.zongjie, "field 'zongjieV'", TextView.class);
    target.wallteRelist = Utils.findRequiredViewAsType(source, R.id.wallte_relist, "field 'wallteRelist'", RecyclerView.class);
    target.wallteRefly = Utils.findRequiredViewAsType(source, R.id.wallte_refly, "field 'wallteRefly'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WallteActivity target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.titleBarLeftIv = null;
    target.titleBarCommonTitleTv = null;
    target.titleBarRightIv = null;
    target.yuefenvV = null;
    target.zongjieV = null;
    target.wallteRelist = null;
    target.wallteRefly = null;
  }
}
