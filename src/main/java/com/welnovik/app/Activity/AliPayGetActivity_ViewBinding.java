/*
 * Binds the activity's two photo ImageViews by id and fails at once if either view is missing or
 * of another type. The one-argument constructor binds against the window's decor view; unbind
 * clears both fields and throws if called again.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class AliPayGetActivity_ViewBinding implements Unbinder {
    private AliPayGetActivity target;

    public AliPayGetActivity_ViewBinding(AliPayGetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AliPayGetActivity_ViewBinding(AliPayGetActivity target, View source) {
        this.target = target;

        target.mentouimg = Utils.findRequiredViewAsType(source, R.id.mentouimg, "field 'mentouimg'", ImageView.class);
        target.dianneiimg = Utils.findRequiredViewAsType(source, R.id.dianneiimg, "field 'dianneiimg'", ImageView.class);
    }

    @Override
    public void unbind() {
        AliPayGetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mentouimg = null;
        target.dianneiimg = null;
    }
}
