package com.zennoza.gold.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: replaces Robolectric's TabHost shadow, which keeps tabs in a list of its own and never
 * shows or starts them, so that the platform's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /** The same for the tab specs: their indicators and contents are the platform's own. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
