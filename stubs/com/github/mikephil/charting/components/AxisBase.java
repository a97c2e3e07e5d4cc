/*
 * Stand-in for MPAndroidChart, which is served only off Maven Central (not reachable here). Written
 * from this project's calls; holds only the members the project code uses.
 */
package com.github.mikephil.charting.components;

/**
 * Holds the axis limits the chart maps its values between. Grid and axis lines are not drawn.
 */
public abstract class AxisBase extends ComponentBase {

    /**
     * These are fixed defaults of 0 and 100 here; MPAndroidChart computes both limits from the
     * data unless they are set.
     */
    private float axisMinimum = 0f;
    private float axisMaximum = 100f;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }
}
