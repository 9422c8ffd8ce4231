/*
 * Stand-in for com.ve.kavachart.chart.Datum (KavaChart): one point of a dataset, x in epoch
 * milliseconds for a date chart. The label "D" marks a point where a DiscontinuousLine breaks.
 */
package com.ve.kavachart.chart;

public class Datum {

    private final double x;
    private final double y;
    private String label;

    Datum(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    String getLabel() {
        return label;
    }
}
