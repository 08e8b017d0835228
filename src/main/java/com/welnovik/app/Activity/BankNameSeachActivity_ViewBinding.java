/*
 * Binds a BankNameSeachActivity's search EditText and RecyclerView onto its fields by view id, and
 * clears both fields again on unbind.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class BankNameSeachActivity_ViewBinding implements Unbinder {
  private BankNameSeachActivity target;

  /**
   * Searches under the window's decor view, so it only finds the views once the activity's content
   * view is set.
   */
  public BankNameSeachActivity_ViewBinding(BankNameSeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankNameSeachActivity_ViewBinding(BankNameSeachActivity target, View source) {
    this.target = target;

    target.banknameV = Utils.findRequiredViewAsType(source, R.id.bankname, "field 'banknameV'", EditText.class);
    target.listvV = Utils.findRequiredViewAsType(source, R.id.listv, "field 'listvV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BankNameSeachActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banknameV = null;
    target.listvV = null;
  }
}
