/*
 * Stand-in for com.ve.kavachart.chart.DateLineChart (KavaChart): a line chart whose X axis
 * is a DateAxis (x = epoch milliseconds).
 */
package com.ve.kavachart.chart;

public class DateLineChart extends Chart implements ChartInterface {

    public DateLineChart() {
        super(new DateAxis());
    }
}
