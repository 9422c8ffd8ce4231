/*
 * Stand-in for com.ve.kavachart.chart.Gc (KavaChart): colours, line width and marker of one
 * drawn element. A line coloured TRANSPARENT is not drawn; this is how the program hides a
 * channel. Marker style < 0 or size <= 0 means no marker.
 */
package com.ve.kavachart.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class Gc {

    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    Globals globals;
    private Color lineColor;
    private Color fillColor;
    private int lineWidth = 1;
    private int markerStyle = -1;
    private int markerSize = 0;

    Gc(Color lineColor, Color fillColor, Globals globals) {
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.globals = globals;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }

    public void setLineWidth(int width) {
        lineWidth = width;
    }

    public void setMarkerStyle(int style) {
        markerStyle = style;
    }

    public void setMarkerSize(int size) {
        markerSize = size;
    }

    Color getLineColor() {
        return lineColor;
    }

    Color getFillColor() {
        return fillColor;
    }

    boolean drawsLine() {
        return lineColor != null && lineColor.getAlpha() != 0;
    }

    boolean drawsMarker() {
        return markerStyle >= 0 && markerSize > 0 && fillColor != null && fillColor.getAlpha() != 0;
    }

    int getLineWidth() {
        return lineWidth;
    }

    int getMarkerSize() {
        return markerSize;
    }

    /** Sets colour and stroke on g for a line; the caller keeps the old stroke if it needs it. */
    void applyLine(Graphics2D g) {
        g.setColor(lineColor);
        g.setStroke(stroke());
    }

    Stroke stroke() {
        return lineWidth <= 1 ? new BasicStroke(1f)
                : new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    /** Draws a line given in lower-left chart coordinates. */
    public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        if (!drawsLine()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        applyLine(g2);
        g2.drawLine(x1, globals.maxY - y1, x2, globals.maxY - y2);
        g2.setStroke(old);
    }

    /** Fills a rectangle given in screen coordinates with the fill colour. */
    void fillRect(Graphics g, int x, int y, int w, int h) {
        if (fillColor == null || fillColor.getAlpha() == 0) {
            return;
        }
        g.setColor(fillColor);
        g.fillRect(x, y, w, h);
    }
}
