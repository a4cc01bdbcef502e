/*
 * Binds the four TextViews of B1005OurAboutA by resource id and clears them again. inject looks up
 * each required view in source and casts it into the target's field, and reset sets those same
 * fields back to null.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zennoza.gold.R;

/**
 * <p>关于</p>
 */
public class B1005OurAboutA$$ViewInjector<T extends B1005OurAboutA> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // layout, so a renamed id breaks at bind time rather than on first use.
        view = finder.findRequiredView(source, R.id.tv_copyrights, "field 'tv_copyrights'");
        target.tv_copyrights = finder.castView(view, R.id.tv_copyrights, "field 'tv_copyrights'");
        view = finder.findRequiredView(source, R.id.tv_htURL1, "field 'tv_htURL1'");
        target.tv_htURL1 = finder.castView(view, R.id.tv_htURL1, "field 'tv_htURL1'");
        view = finder.findRequiredView(source, R.id.tv_htURL2, "field 'tv_htURL2'");
        target.tv_htURL2 = finder.castView(view, R.id.tv_htURL2, "field 'tv_htURL2'");
        view = finder.findRequiredView(source, R.id.appVersion, "field 'appVersion'");
        target.appVersion = finder.castView(view, R.id.appVersion, "field 'appVersion'");
    }

    /**
     * Must mirror inject: every field bound there should be nulled here.
     */
    @Override public void reset(T target) {
        target.tv_copyrights = null;
        target.tv_htURL1 = null;
        target.tv_htURL2 = null;
        target.appVersion = null;
    }
}
