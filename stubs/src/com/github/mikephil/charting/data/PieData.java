// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: the data sets of a pie chart and how their
// values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<PieDataSet> dataSets = new ArrayList<>();
    private IValueFormatter valueFormatter;
    private float valueTextSize = 13f;

    public void addDataSet(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<PieDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
