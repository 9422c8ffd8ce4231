/*
 * Stand-in for the KavaChart type of the protected field "globals" of its axes: the pixel
 * size of the chart as last painted. Chart drawing uses a lower-left origin, so a screen y
 * is getMaxY() - y.
 */
package com.ve.kavachart.chart;

public class Globals {

    int maxX;
    int maxY;

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isThreeD() {
        return false;
    }
}
