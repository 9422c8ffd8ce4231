/*
 * Stand-in for com.ve.kavachart.chart.DiscontinuousLine (KavaChart): like the default line,
 * but each polyline also breaks at every point labelled "D", which is neither drawn nor
 * joined. It always draws the chart's datasets as they are at drawing time (the strip chart
 * keeps one instance while it replaces its datasets), so the arguments are not kept.
 */
package com.ve.kavachart.chart;

public class DiscontinuousLine extends Line {

    public DiscontinuousLine(Dataset[] datasets, AxisInterface xAxis, AxisInterface yAxis, Plotarea plotarea) {
    }

    boolean breaksAtLabels() {
        return true;
    }
}
