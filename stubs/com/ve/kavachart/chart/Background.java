/*
 * Stand-in for the KavaChart type behind Chart.getBackground(): the fill of the whole chart
 * and the chart title, centred above the plot area.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Background {

    private final Gc gc;
    private String titleString = "";
    private Color titleColor = Color.black;
    private Font titleFont = new Font("SansSerif", Font.BOLD, 14);

    Background(Globals globals) {
        gc = new Gc(Color.black, Color.white, globals);
    }

    public Gc getGc() {
        return gc;
    }

    public void setTitleString(String title) {
        titleString = title;
    }

    public void setTitleColor(Color color) {
        titleColor = color;
    }

    public void setTitleFont(Font font) {
        titleFont = font;
    }

    /** Fills the chart and writes the title centred over [left, right], in the band above plotTop. */
    void draw(Graphics g, int width, int height, int left, int right, int plotTop) {
        gc.fillRect(g, 0, 0, width, height);
        if (titleString == null || titleString.trim().isEmpty()) {
            return;
        }
        g.setFont(titleFont);
        g.setColor(titleColor);
        FontMetrics fm = g.getFontMetrics();
        String s = titleString.trim();
        int y = Math.max(fm.getAscent(), (plotTop + fm.getAscent() - fm.getDescent()) / 2);
        g.drawString(s, (left + right - fm.stringWidth(s)) / 2, y);
    }
}
