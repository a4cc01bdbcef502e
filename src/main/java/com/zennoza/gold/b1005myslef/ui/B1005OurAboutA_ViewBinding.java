package com.zennoza.gold.b1005myslef.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

/**
 * <p>关于</p>
 */
public class B1005OurAboutA_ViewBinding<T extends B1005OurAboutA> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails with the given description when a view is missing, so these ids
     * must exist in the layout. ButterKnife finds this class by its B1005OurAboutA_ViewBinding name.
     */
    public B1005OurAboutA_ViewBinding(T target, View source) {
        this.target = target;
        target.tv_copyrights = Utils.findRequiredViewAsType(source, R.id.tv_copyrights, "field 'tv_copyrights'", TextView.class);
        target.tv_htURL1 = Utils.findRequiredViewAsType(source, R.id.tv_htURL1, "field 'tv_htURL1'", TextView.class);
        target.tv_htURL2 = Utils.findRequiredViewAsType(source, R.id.tv_htURL2, "field 'tv_htURL2'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    }

    /**
     * Drops all four view references.
     */
    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_copyrights = null;
        target.tv_htURL1 = null;
        target.tv_htURL2 = null;
        target.appVersion = null;
        this.target = null;
    }
}
