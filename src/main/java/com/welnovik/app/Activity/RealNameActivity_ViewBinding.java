/*
 * Binds the views of a RealNameActivity layout to that activity's fields and routes clicks on
 * eleven of them to the activity's single onViewClicked handler. The constructor looks each view
 * up by id under a root view and casts it to the field's type. For each clickable view it also
 * attaches a listener and keeps the view in a private field of this class. unbind reverses this:
 * it nulls the activity's fields, then detaches every stored listener, and it may run only once
 * per binding.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value is how unbind detects that the bindings were
   * already cleared.
   */
  private RealNameActivity target;

  /**
   * Each view* field keeps a clickable view separately from the activity's field, because unbind
   * nulls the activity's fields before it detaches the listeners and would otherwise have no way
   * to reach these views.
   */
  private View viewGerenbox;

  private View viewQiyebox;

  private View viewTijiaobt;

  private View viewZhengmimge;

  private View viewZhengxx;

  private View viewFangimage;

  private View viewFagnxx;

  private View viewQiyezhengm;

  private View viewQiyezhengxx;

  private View viewQiyefangm;

  private View viewQiyefangxx;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set and must contain every id looked up below.
   */
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is a required one: if an id is missing or the view has the wrong type, the Utils
   * call throws, and the quoted description names the field in the error message.
   */
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarLeftIv = Utils.findRequiredViewAsType(source, R.id.title_bar_left_iv, "field 'titleBarLeftIv'", ImageView.class);
    target.titleBarCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_common_title_tv, "field 'titleBarCommonTitleTv'", TextView.class);
    target.titleBarRightIv = Utils.findRequiredViewAsType(source, R.id.title_bar_right_iv, "field 'titleBarRightIv'", TextView.class);
    target.zhuantai = Utils.findRequiredViewAsType(source, R.id.zhuantai, "field 'zhuantai'", TextView.class);
    // Lookup happens in two steps: findRequiredView returns a plain View that gets the listener,
    // and castView checks the type before the activity's field is assigned.
    view = Utils.findRequiredView(source, R.id.gerenbox, "field 'gerenbox' and method 'onViewClicked'");
    target.gerenbox = Utils.castView(view, R.id.gerenbox, "field 'gerenbox'", CheckBox.class);
    viewGerenbox = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a fast double tap reaches onViewClicked once. Every listener passes the
    // clicked view on, and the handler tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiyebox, "field 'qiyebox' and method 'onViewClicked'");
    target.qiyebox = Utils.castView(view, R.id.qiyebox, "field 'qiyebox'", CheckBox.class);
    viewQiyebox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xingming = Utils.findRequiredViewAsType(source, R.id.xingming, "field 'xingming'", EditText.class);
    target.shengfengzheng = Utils.findRequiredViewAsType(source, R.id.shengfengzheng, "field 'shengfengzheng'", EditText.class);
    target.gerenll = Utils.findRequiredViewAsType(source, R.id.gerenll, "field 'gerenll'", LinearLayout.class);
    target.xuanzhe = Utils.findRequiredViewAsType(source, R.id.xuanzhe, "field 'xuanzhe'", LinearLayout.class);
    target.qiyemingzheng = Utils.findRequiredViewAsType(source, R.id.qiyemingzheng, "field 'qiyemingzheng'", EditText.class);
    target.qiyezhucehao = Utils.findRequiredViewAsType(source, R.id.qiyezhucehao, "field 'qiyezhucehao'", EditText.class);
    target.qiyell = Utils.findRequiredViewAsType(source, R.id.qiyell, "field 'qiyell'", LinearLayout.class);
    // The submit-style button is bound like the other clickable views, and its type is checked as
    // a Button.
    view = Utils.findRequiredView(source, R.id.tijiaobt, "field 'tijiaobt' and method 'onViewClicked'");
    target.tijiaobt = Utils.castView(view, R.id.tijiaobt, "field 'tijiaobt'", Button.class);
    viewTijiaobt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zhuantai0 = Utils.findRequiredViewAsType(source, R.id.zhuantai0, "field 'zhuantai0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhengmimge, "field 'zhengmimge' and method 'onViewClicked'");
    target.zhengmimge = Utils.castView(view, R.id.zhengmimge, "field 'zhengmimge'", ImageView.class);
    viewZhengmimge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhengxx, "field 'zhengxx' and method 'onViewClicked'");
    target.zhengxx = Utils.castView(view, R.id.zhengxx, "field 'zhengxx'", ImageView.class);
    viewZhengxx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fangimage, "field 'fangimage' and method 'onViewClicked'");
    target.fangimage = Utils.castView(view, R.id.fangimage, "field 'fangimage'", ImageView.class);
    viewFangimage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fagnxx, "field 'fagnxx' and method 'onViewClicked'");
    target.fagnxx = Utils.castView(view, R.id.fagnxx, "field 'fagnxx'", ImageView.class);
    viewFagnxx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is checked as an ImageButton, unlike the ImageViews around it, so the layout
    // element must be an ImageButton or a subclass of it, or castView throws.
    view = Utils.findRequiredView(source, R.id.qiyezhengm, "field 'qiyezhengm' and method 'onViewClicked'");
    target.qiyezhengm = Utils.castView(view, R.id.qiyezhengm, "field 'qiyezhengm'", ImageButton.class);
    viewQiyezhengm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiyezhengxx, "field 'qiyezhengxx' and method 'onViewClicked'");
    target.qiyezhengxx = Utils.castView(view, R.id.qiyezhengxx, "field 'qiyezhengxx'", ImageView.class);
    viewQiyezhengxx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiyefangm, "field 'qiyefangm' and method 'onViewClicked'");
    target.qiyefangm = Utils.castView(view, R.id.qiyefangm, "field 'qiyefangm'", ImageView.class);
    viewQiyefangm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiyefangxx, "field 'qiyefangxx' and method 'onViewClicked'");
    target.qiyefangxx = Utils.castView(view, R.id.qiyefangxx, "field 'qiyefangxx'", ImageView.class);
    viewQiyefangxx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar is bound last and gets no click listener.
    target.progb = Utils.findRequiredViewAsType(source, R.id.progb, "field 'progb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RealNameActivity target = this.target;
    // A second call throws instead of doing nothing, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call to unbind hit the guard above.
    this.target = null;

    target.titleBarLeftIv = null;
    target.titleBarCommonTitleTv = null;
    target.titleBarRightIv = null;
    target.zhuantai = null;
    target.gerenbox = null;
    target.qiyebox = null;
    target.xingming = null;
    target.shengfengzheng = null;
    target.gerenll = null;
    target.xuanzhe = null;
    target.qiyemingzheng = null;
    target.qiyezhucehao = null;
    target.qiyell = null;
    target.tijiaobt = null;
    target.zhuantai0 = null;
    target.zhengmimge = null;
    target.zhengxx = null;
    target.fangimage = null;
    target.fagnxx = null;
    target.qiyezhengm = null;
    target.qiyezhengxx = null;
    target.qiyefangm = null;
    target.qiyefangxx = null;
    target.progb = null;

    // Detaching each listener releases the anonymous listener object, which holds the final target
    // reference, so the views no longer keep the activity reachable after unbind.
    viewGerenbox.setOnClickListener(null);
    viewGerenbox = null;
    viewQiyebox.setOnClickListener(null);
    viewQiyebox = null;
    viewTijiaobt.setOnClickListener(null);
    viewTijiaobt = null;
    viewZhengmimge.setOnClickListener(null);
    viewZhengmimge = null;
    viewZhengxx.setOnClickListener(null);
    viewZhengxx = null;
    viewFangimage.setOnClickListener(null);
    viewFangimage = null;
    viewFagnxx.setOnClickListener(null);
    viewFagnxx = null;
    viewQiyezhengm.setOnClickListener(null);
    viewQiyezhengm = null;
    viewQiyezhengxx.setOnClickListener(null);
    viewQiyezhengxx = null;
    viewQiyefangm.setOnClickListener(null);
    viewQiyefangm = null;
    viewQiyefangxx.setOnClickListener(null);
    viewQiyefangxx = null;
  }
}
