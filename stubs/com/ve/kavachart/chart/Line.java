/*
 * Stand-in for the KavaChart type behind Chart.getLine(): draws every dataset of the chart
 * as a polyline in its Gc line colour and width, with its markers. A point with an infinite
 * or NaN coordinate is left out and breaks the line. With clipping on, nothing is drawn
 * outside the plot area.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class Line {

    private boolean clip;

    Line() {
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    /** Whether the line also breaks at points labelled "D". */
    boolean breaksAtLabels() {
        return false;
    }

    /** Draws the chart's current datasets; "plot" is the plot area in screen coordinates. */
    void draw(Graphics2D g, Chart chart, Rectangle2D plot) {
        Shape oldClip = g.getClip();
        Stroke oldStroke = g.getStroke();
        Rectangle2D bounds = plot;
        if (clip) {
            g.clip(plot);
        } else {
            bounds = new Rectangle2D.Double(0, 0, chart.globals.maxX, chart.globals.maxY);
        }
        for (Dataset d : chart.getDatasets()) {
            if (d != null) {
                drawDataset(g, d, chart, bounds);
            }
        }
        g.setStroke(oldStroke);
        g.setClip(oldClip);
    }

    private void drawDataset(Graphics2D g, Dataset d, Chart chart, Rectangle2D bounds) {
        Gc gc = d.getGc();
        boolean line = gc.drawsLine();
        boolean markers = gc.drawsMarker();
        if (!line && !markers) {
            return;
        }
        Axis xAxis = chart.xAxis;
        Axis yAxis = chart.yAxis;
        int maxY = chart.globals.maxY;
        Vector<Datum> data = d.getData();
        int n = data.size();
        int size = gc.getMarkerSize();
        // a segment with both ends beyond the same edge can't show; it is left out (fast zoom)
        double m = Math.max(size, gc.getLineWidth()) + 1;
        Rectangle2D box = new Rectangle2D.Double(bounds.getX() - m, bounds.getY() - m,
                bounds.getWidth() + 2 * m, bounds.getHeight() + 2 * m);
        Path2D.Double path = new Path2D.Double(Path2D.WIND_NON_ZERO, Math.max(2, Math.min(n, 4096)));
        // markers go on top of the line, so their places are kept for a second pass
        double[] mx = markers ? new double[n] : null;
        double[] my = markers ? new double[n] : null;
        int marks = 0;
        boolean penDown = false;
        int lastOut = 0;
        double moveX = Double.NaN;
        double moveY = 0;
        for (int i = 0; i < n; i++) {
            Datum p = data.get(i);
            double x = p.getX();
            double y = p.getY();
            if (Double.isInfinite(x) || Double.isNaN(x) || Double.isInfinite(y) || Double.isNaN(y)
                    || (breaksAtLabels() && "D".equals(p.getLabel()))) {
                penDown = false;
                continue;
            }
            double sx = xAxis.toPixel(x);
            double sy = maxY - yAxis.toPixel(y);
            int out = box.outcode(sx, sy);
            if (markers && out == 0) {
                mx[marks] = sx;
                my[marks++] = sy;
            }
            if (penDown && (out & lastOut) == 0) {
                if (!Double.isNaN(moveX)) {
                    path.moveTo(moveX, moveY);
                }
                path.lineTo(sx, sy);
                moveX = Double.NaN;
            } else {
                // a new start, or a segment that can't show: start from here if a line follows
                moveX = sx;
                moveY = sy;
            }
            penDown = true;
            lastOut = out;
        }
        if (line) {
            gc.applyLine(g);
            g.draw(path);
        }
        if (markers) {
            g.setColor(gc.getFillColor());
            for (int i = 0; i < marks; i++) {
                g.fillOval((int) Math.round(mx[i] - size / 2.0), (int) Math.round(my[i] - size / 2.0), size, size);
            }
        }
    }
}
