// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the legend (not drawn by this stand-in; only its enabled flag is kept).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
