// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: one slice of a pie: its value and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
