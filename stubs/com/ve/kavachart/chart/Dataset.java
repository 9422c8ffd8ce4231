/*
 * Stand-in for com.ve.kavachart.chart.Dataset (KavaChart): a named series of points and the
 * Gc it is drawn with.
 */
package com.ve.kavachart.chart;

import java.util.Vector;

public class Dataset {

    private final String name;
    private final Vector<Datum> data;
    private final Gc gc;

    Dataset(String name, Vector<Datum> data, Gc gc) {
        this.name = name;
        this.data = data;
        this.gc = gc;
    }

    String getName() {
        return name;
    }

    public Gc getGc() {
        return gc;
    }

    /** The stored point itself, so a label set on it sticks. */
    public Datum getDataElementAt(int index) {
        return data.get(index);
    }

    public Vector<Datum> getData() {
        return data;
    }
}
