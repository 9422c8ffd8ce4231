/*
 * Stand-in for com.ve.kavachart.chart.ChartInterface (KavaChart, a commercial chart
 * library that can't be had here): the axes of a chart, as the zoomers reach them.
 */
package com.ve.kavachart.chart;

public interface ChartInterface {

    AxisInterface getXAxis();

    AxisInterface getYAxis();
}
