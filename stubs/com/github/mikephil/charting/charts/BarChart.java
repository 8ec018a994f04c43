// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (the library is not served here).
// A View inflated from the layout (@id/chart1) that keeps its BarData and draws one bar per entry, in the data
// set's colours; the settings the graphs make (description, legend, axes, zoom, shadow, animation) are kept
// and draw nothing more.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private BarData mData;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final Legend mLegend = new Legend();
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoom = false;
    private boolean mDrawBarShadow = false;
    private boolean mDrawGridBackground = false;
    private boolean mFitBars = false;
    private int mAnimationDurationY = 0;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, whereas MPAndroidChart writes its no-data text across
        // the chart.
        if (mData == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }

        // one slot per unit of x, from half a slot before the first bar to half a slot after the last
        float xFrom = mData.getXMin() - 0.5f;
        float slots = mData.getXMax() - mData.getXMin() + 1f;
        float slotWidth = width / slots;
        float barWidth = slotWidth * 0.85f;
        float yRange = mData.getYMax() - mData.getYMin();
        if (yRange <= 0) {
            yRange = 1f;
        }
        float zeroY = top + height * mData.getYMax() / yRange;

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float centerX = left + (e.getX() - xFrom) * slotWidth;
                float barY = zeroY - height * e.getY() / yRange;
                mBarPaint.setColor(set.getColor(i));
                // Bars get no value labels here; MPAndroidChart writes each value above its bar
                // while the set draws values and the entry count is under the max visible value
                // count.
                canvas.drawRect(centerX - barWidth / 2, Math.min(barY, zeroY),
                        centerX + barWidth / 2, Math.max(barY, zeroY), mBarPaint);
            }
        }
    }
}
