// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (the library is not
// served here): the on/off switch shared by the chart's description, legend and axes. It keeps the value only.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
