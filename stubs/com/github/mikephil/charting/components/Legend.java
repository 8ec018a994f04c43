// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend: the chart's legend, which
// ActivityDataGraph/ActivityDataGraph2 only switch off. The stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
