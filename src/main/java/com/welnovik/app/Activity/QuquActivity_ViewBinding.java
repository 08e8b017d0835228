/*
 * Connects the three RecyclerViews of the region picker's layout to QuquActivity's fields and
 * nulls them again in unbind().
 */
package com.welnovik.app.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class QuquActivity_ViewBinding implements Unbinder {
    private QuquActivity target;

    public QuquActivity_ViewBinding(QuquActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each id is required and must be a RecyclerView, otherwise ButterKnife throws while binding.
     */
    public QuquActivity_ViewBinding(QuquActivity target, View source) {
        this.target = target;

        target.listv1 = Utils.findRequiredViewAsType(source, R.id.listv1, "field 'listv1'", RecyclerView.class);
        target.listv2 = Utils.findRequiredViewAsType(source, R.id.listv2, "field 'listv2'", RecyclerView.class);
        target.listv3 = Utils.findRequiredViewAsType(source, R.id.listv3, "field 'listv3'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuquActivity target = this.target;
        // Clearing target first makes any repeated unbind() call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listv1 = null;
        target.listv2 = null;
        target.listv3 = null;
    }
}
