package com.zennoza.gold.host;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/**
 * Host part: Robolectric's own TabActivity shadow hands out a detached TabHost of its own. This one
 * hands out the TabHost of the activity's layout (android.R.id.tabhost), as a device does, so the
 * tab activities' tabs are shown and started. Registered for all tests in robolectric.properties.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowTabActivity {

    @RealObject
    private TabActivity realTabActivity;

    @Implementation
    @Override
    protected TabHost getTabHost() {
        TabHost host = realTabActivity.findViewById(android.R.id.tabhost);
        return host != null ? host : super.getTabHost();
    }

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return getTabHost().getTabWidget();
    }
}
