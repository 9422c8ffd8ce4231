/*
 * Stand-in for com.ve.kavachart.chart.Chart (KavaChart): the datasets, axes, plot area,
 * background, legend and line renderer of a chart, and the drawing of it all with Java2D.
 * Datasets may be replaced from another thread (the real-time strip chart) while Swing
 * paints, so changes and drawing are synchronized on the chart.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public abstract class Chart implements ChartInterface {

    private static final Color[] DEFAULT_COLORS = {
        Color.blue, Color.red, new Color(0, 128, 0), Color.magenta, Color.orange, Color.cyan,
        Color.darkGray, Color.pink, new Color(128, 0, 0), new Color(0, 0, 128), new Color(128, 128, 0), Color.gray
    };

    final Globals globals = new Globals();
    final Axis xAxis;
    final Axis yAxis;
    private final Plotarea plotarea = new Plotarea(globals);
    private final Background background = new Background(globals);
    private final Legend legend = new Legend(globals);
    private Line line = new Line();
    private Dataset[] datasets = new Dataset[12];
    private int added;
    private boolean legendVisible = true;
    private boolean xAxisVisible = true;
    private boolean yAxisVisible = true;

    Chart(Axis xAxis) {
        this.xAxis = xAxis;
        yAxis = new Axis();
        xAxis.attach(globals, plotarea, datasets, true);
        yAxis.attach(globals, plotarea, datasets, false);
    }

    /** Adds a dataset of (date in ms, value) points, copied from the arrays. */
    public synchronized void addDataset(String name, Date[] x, double[] y) {
        int n = Math.min(x.length, y.length);
        Vector<Datum> data = new Vector<>(n);
        for (int i = 0; i < n; i++) {
            data.add(new Datum(x[i].getTime(), y[i]));
        }
        Gc gc = new Gc(DEFAULT_COLORS[added++ % DEFAULT_COLORS.length], Color.black, globals);
        int free = 0;
        while (free < datasets.length && datasets[free] != null) {
            free++;
        }
        if (free == datasets.length) {
            datasets = Arrays.copyOf(datasets, free * 2);
            xAxis.datasets = datasets;
            yAxis.datasets = datasets;
        }
        datasets[free] = new Dataset(name, data, gc);
    }

    public synchronized void deleteDataset(String name) {
        for (int i = 0; i < datasets.length; i++) {
            if (datasets[i] != null && datasets[i].getName().equals(name)) {
                System.arraycopy(datasets, i + 1, datasets, i, datasets.length - i - 1);
                datasets[datasets.length - 1] = null;
                return;
            }
        }
    }

    public synchronized Dataset getDataset(String name) {
        for (Dataset d : datasets) {
            if (d != null && d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    /** The chart's own array, first dataset first; unused places at the end are null. */
    public synchronized Dataset[] getDatasets() {
        return datasets;
    }

    public synchronized void setLine(Line line) {
        this.line = line;
    }

    public Line getLine() {
        return line;
    }

    public AxisInterface getXAxis() {
        return xAxis;
    }

    public AxisInterface getYAxis() {
        return yAxis;
    }

    public Plotarea getPlotarea() {
        return plotarea;
    }

    public Background getBackground() {
        return background;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setLegendVisible(boolean visible) {
        legendVisible = visible;
    }

    public void setXAxisVisible(boolean visible) {
        xAxisVisible = visible;
    }

    public void setYAxisVisible(boolean visible) {
        yAxisVisible = visible;
    }

    /** Draws the chart over the whole of component c. */
    public synchronized void paint(Component c, Graphics g) {
        globals.maxX = c.getWidth();
        globals.maxY = c.getHeight();
        drawGraph(g);
    }

    /** Draws the chart at the size it was last painted at; g may be null (no-op). */
    public synchronized void drawGraph(Graphics g) {
        if (g == null || globals.maxX <= 0 || globals.maxY <= 0) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            int w = globals.maxX;
            int h = globals.maxY;
            Rectangle2D plot = new Rectangle2D.Double(w * plotarea.getLlX(), h * (1 - plotarea.getUrY()),
                    w * (plotarea.getUrX() - plotarea.getLlX()), h * (plotarea.getUrY() - plotarea.getLlY()));
            int left = (int) Math.round(plot.getX());
            int top = (int) Math.round(plot.getY());
            int right = (int) Math.round(plot.getMaxX());
            int bottom = (int) Math.round(plot.getMaxY());
            background.draw(g2, w, h, left, right, top);
            plotarea.getGc().fillRect(g2, left, top, right - left, bottom - top);
            xAxis.scale(g2);
            yAxis.scale(g2);
            if (xAxis.getGridVis()) {
                xAxis.drawGrids(g2);
            }
            if (yAxis.getGridVis()) {
                yAxis.drawGrids(g2);
            }
            line.draw(g2, this, plot);
            if (xAxisVisible) {
                xAxis.draw(g2);
            }
            if (yAxisVisible) {
                yAxis.draw(g2);
            }
            if (legendVisible) {
                legend.draw(g2, datasets, w, bottom + (xAxisVisible ? xAxis.labelBand(g2) : 0) + 8);
            }
        } finally {
            g2.dispose();
        }
    }
}
