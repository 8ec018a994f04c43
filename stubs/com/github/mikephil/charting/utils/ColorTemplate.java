// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.ColorTemplate: the colour set the graphs use.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    // soft green, yellow, orange, blue and pink
    public static final int[] VORDIPLOM_COLORS = {
            0xFFC0FF8C, 0xFFFFF78C, 0xFFFFD08C, 0xFF8CEAFF, 0xFFFF8C9D
    };
}
