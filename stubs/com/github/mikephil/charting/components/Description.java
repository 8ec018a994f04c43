// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: the chart's description
// text, which ActivityDataGraph/ActivityDataGraph2 only switch off. The stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
