/*
 * Connects the order-details screen's layout to the activity's view fields and later releases
 * them. The one-argument constructor looks views up under the window's decor view. The
 * two-argument constructor resolves each required id and assigns the matching field. unbind()
 * nulls those same fields and may run only once per binding.
 */
package com.welnovik.app.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovik.app.R;

public class OderInfoActivity_ViewBinding implements Unbinder {
    private OderInfoActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or the required lookups below will fail.
     */
    public OderInfoActivity_ViewBinding(OderInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: ButterKnife throws if an id is missing from the layout, using the
     * quoted field description in the message. The AsType variants also cast to the given class
     * and fail if the view is of another type.
     */
    public OderInfoActivity_ViewBinding(OderInfoActivity target, View source) {
        this.target = target;

        target.itemlist = Utils.findRequiredViewAsType(source, R.id.itemlist, "field 'itemlist'", RecyclerView.class);
        target.allnumber = Utils.findRequiredViewAsType(source, R.id.allnumber, "field 'allnumber'", TextView.class);
        target.allpreice = Utils.findRequiredViewAsType(source, R.id.allpreice, "field 'allpreice'", TextView.class);
        target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
        target.zhuantai = Utils.findRequiredViewAsType(source, R.id.zhuantai, "field 'zhuantai'", TextView.class);
        target.titelV = Utils.findRequiredViewAsType(source, R.id.titel, "field 'titelV'", TextView.class);
        target.paytypeV = Utils.findRequiredViewAsType(source, R.id.paytype, "field 'paytypeV'", TextView.class);
        // timell0V, peisongllV, saoyisaovV and shauxingvV are bound as plain View with no type
        // check, so their layout elements can be any view class.
        target.timell0V = Utils.findRequiredView(source, R.id.timell0, "field 'timell0V'");
        target.peisongllV = Utils.findRequiredView(source, R.id.peisongll, "field 'peisongllV'");
        target.namexmV = Utils.findRequiredViewAsType(source, R.id.namexm, "field 'namexmV'", TextView.class);
        target.shoujihaoV = Utils.findRequiredViewAsType(source, R.id.shoujihao, "field 'shoujihaoV'", TextView.class);
        target.addressvV = Utils.findRequiredViewAsType(source, R.id.addressv, "field 'addressvV'", TextView.class);
        target.paynoV = Utils.findRequiredViewAsType(source, R.id.payno, "field 'paynoV'", TextView.class);
        target.jioayno = Utils.findRequiredViewAsType(source, R.id.jioayno, "field 'jioayno'", TextView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", TextView.class);
        target.peisongv = Utils.findRequiredViewAsType(source, R.id.peisongv, "field 'peisongv'", TextView.class);
        target.payimgeV = Utils.findRequiredViewAsType(source, R.id.payimge, "field 'payimgeV'", ImageView.class);
        target.saoyisaovV = Utils.findRequiredView(source, R.id.saoyisaov, "field 'saoyisaovV'");
        target.shauxingvV = Utils.findRequiredView(source, R.id.shauxingv, "field 'shauxingvV'");
    }

    @Override
    public void unbind() {
        // this.target is copied to a local and cleared before the fields are nulled, so a second
        // unbind() hits the null check and throws instead of clearing again.
        OderInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the activity holds no references to these views, and any later access to the
        // fields sees null.
        target.itemlist = null;
        target.allnumber = null;
        target.allpreice = null;
        target.times = null;
        target.zhuantai = null;
        target.titelV = null;
        target.paytypeV = null;
        target.timell0V = null;
        target.peisongllV = null;
        target.namexmV = null;
        target.shoujihaoV = null;
        target.addressvV = null;
        target.paynoV = null;
        target.jioayno = null;
        target.beizhu = null;
        target.peisongv = null;
        target.payimgeV = null;
        target.saoyisaovV = null;
        target.shauxingvV = null;
    }
}
