// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the chart's left axis).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
