/*
 * Stand-in for com.ve.kavachart.chart.DataTransform (KavaChart): maps a pixel of the chart's
 * component (y down) to data (x = epoch ms, y = value) with the ranges and size the chart was
 * last drawn with. Points outside the plot area map by extending the scales.
 */
package com.ve.kavachart.chart;

import java.awt.Point;

public class DataTransform {

    private final Chart chart;

    public DataTransform(Chart chart) {
        this.chart = chart;
    }

    public Datum pointToDatum(Point p) {
        synchronized (chart) {
            return new Datum(chart.xAxis.toValue(p.x), chart.yAxis.toValue(chart.globals.maxY - p.y));
        }
    }
}
