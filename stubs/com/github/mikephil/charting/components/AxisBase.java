// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase: what the X and Y axes share.
// It keeps the grid-line switch; the stand-in chart draws no axes or grid lines.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }
}
