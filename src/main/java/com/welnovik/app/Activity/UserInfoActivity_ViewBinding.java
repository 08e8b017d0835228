/*
 * Connects UserInfoActivity's annotated fields to views in a layout and routes clicks on the three
 * buttons to its onViewClicked. The constructor looks up each view by id and type, stores it in
 * the target and keeps references to the clickable views; unbind later nulls the target's fields
 * and detaches those listeners, and may run only once.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View pholeChangeViewRef;
  private View passwordChangeViewRef;
  private View baocunBtViewRef;

  /**
   * With no source given, views are searched under the activity window's decor view, so the
   * content view must already be set, as onCreate does before ButterKnife.bind.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has another type, naming the
    // field in the message, so a layout mismatch fails at bind time.
    target.titleBarLeftIv = Utils.findRequiredViewAsType(source, R.id.title_bar_left_iv, "field 'titleBarLeftIv'", ImageView.class);
    target.titleBarCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_common_title_tv, "field 'titleBarCommonTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phole_change, "field 'pholeChange' and method 'onViewClicked'");
    target.pholeChange = Utils.castView(view, R.id.phole_change, "field 'pholeChange'", Button.class);
    pholeChangeViewRef = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_change, "field 'passwordChange' and method 'onViewClicked'");
    target.passwordChange = Utils.castView(view, R.id.password_change, "field 'passwordChange'", Button.class);
    passwordChangeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baocun_bt, "field 'baocunBt' and method 'onViewClicked'");
    target.baocunBt = Utils.castView(view, R.id.baocun_bt, "field 'baocunBt'", Button.class);
    baocunBtViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phole = Utils.findRequiredViewAsType(source, R.id.phole, "field 'phole'", TextView.class);
    target.title_bar_right_iv = Utils.findRequiredViewAsType(source, R.id.title_bar_right_iv, "field 'title_bar_right_iv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying and then nulling the target makes a second unbind throw instead of clearing twice.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarLeftIv = null;
    target.titleBarCommonTitleTv = null;
    target.pholeChange = null;
    target.passwordChange = null;
    target.baocunBt = null;
    target.username = null;
    target.email = null;
    target.phole = null;
    target.title_bar_right_iv = null;

    // The saved view references let the listeners be removed even though the target's button
    // fields are already null.
    pholeChangeViewRef.setOnClickListener(null);
    pholeChangeViewRef = null;
    passwordChangeViewRef.setOnClickListener(null);
    passwordChangeViewRef = null;
    baocunBtViewRef.setOnClickListener(null);
    baocunBtViewRef = null;
  }
}
