/*
 * Stand-in for the KavaChart type behind Chart.getLegend(): one entry per dataset, a short
 * line in the dataset's colour (with its marker) and the dataset name. Entries run in rows,
 * centred, wrapping when a row is full; a vertical layout puts one entry on each row.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Legend {

    private static final int ICON = 24;
    private final Gc backgroundGc;
    private boolean verticalLayout;
    private boolean invertLegend;
    private boolean backgroundVisible = true;
    private double iconGap = 0.01;
    private Color labelColor = Color.black;
    private Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

    Legend(Globals globals) {
        backgroundGc = new Gc(Color.black, Color.white, globals);
    }

    public Gc getBackgroundGc() {
        return backgroundGc;
    }

    public void setVerticalLayout(boolean vertical) {
        verticalLayout = vertical;
    }

    public void setInvertLegend(boolean invert) {
        invertLegend = invert;
    }

    public void setBackgroundVisible(boolean visible) {
        backgroundVisible = visible;
    }

    /** Gap between icon and name, as a fraction of the chart width. */
    public void setIconGap(double gap) {
        iconGap = gap;
    }

    public void setLabelColor(Color color) {
        labelColor = color;
    }

    public void setLabelFont(Font font) {
        labelFont = font;
    }

    /** Draws the legend with its top at screen y "top", centred in a chart "width" wide. */
    void draw(Graphics g, Dataset[] datasets, int width, int top) {
        List<Dataset> entries = new ArrayList<>();
        for (Dataset d : datasets) {
            if (d != null) {
                entries.add(d);
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        if (invertLegend) {
            Collections.reverse(entries);
        }
        g.setFont(labelFont);
        FontMetrics fm = g.getFontMetrics();
        int gap = Math.max(2, (int) Math.round(iconGap * width));
        int space = fm.charWidth('m') * 2;
        // split into rows
        List<List<Dataset>> rows = new ArrayList<>();
        List<Integer> rowWidths = new ArrayList<>();
        List<Dataset> row = new ArrayList<>();
        int rowWidth = 0;
        for (Dataset d : entries) {
            int w = ICON + gap + fm.stringWidth(d.getName());
            if (!row.isEmpty() && (verticalLayout || rowWidth + space + w > width * 0.95)) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            rowWidth += (row.isEmpty() ? 0 : space) + w;
            row.add(d);
        }
        rows.add(row);
        rowWidths.add(rowWidth);
        int lineHeight = fm.getHeight() + 2;
        int widest = Collections.max(rowWidths);
        if (backgroundVisible) {
            backgroundGc.fillRect(g, (width - widest) / 2 - 4, top - 2, widest + 8, rows.size() * lineHeight + 4);
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke oldStroke = g2.getStroke();
        for (int r = 0; r < rows.size(); r++) {
            int x = verticalLayout ? (width - widest) / 2 : (width - rowWidths.get(r)) / 2;
            int mid = top + r * lineHeight + lineHeight / 2;
            for (Dataset d : rows.get(r)) {
                Gc gc = d.getGc();
                if (gc.drawsLine()) {
                    gc.applyLine(g2);
                    g2.drawLine(x, mid, x + ICON, mid);
                    g2.setStroke(oldStroke);
                }
                if (gc.drawsMarker()) {
                    int s = gc.getMarkerSize();
                    g2.setColor(gc.getFillColor());
                    g2.fillOval(x + ICON / 2 - s / 2, mid - s / 2, s, s);
                }
                g2.setColor(labelColor);
                g2.drawString(d.getName(), x + ICON + gap, mid + (fm.getAscent() - fm.getDescent()) / 2);
                x += ICON + gap + fm.stringWidth(d.getName()) + space;
            }
        }
    }
}
