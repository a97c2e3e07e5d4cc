/*
 * Stand-in for MPAndroidChart, which is served only off Maven Central (not reachable here). Written
 * from this project's calls; holds only the members the project code uses.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * The stand-in keeps no derived values (such as minimum or maximum) to recompute.
     */
    public void notifyDataChanged() {
    }
}
