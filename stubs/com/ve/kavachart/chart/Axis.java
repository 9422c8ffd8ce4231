/*
 * Stand-in for the KavaChart axis class behind getYAxis() (the numeric axis, and the base of
 * DateAxis). It scales itself from the data unless a start or end is set, picks "nice" ticks,
 * and draws its line, ticks, grid, labels and title. Positions along the axis are pixels in
 * the lower-left chart coordinates of Globals; the range and pixels last scaled are kept, so
 * DataTransform maps the mouse back consistently with what is on screen.
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.math.BigDecimal;
import java.text.Format;
import java.text.NumberFormat;

public class Axis implements AxisInterface {

    protected Globals globals = new Globals();
    protected Plotarea plotarea;
    protected Point startPoint = new Point();
    protected Point endPoint = new Point();
    /** Kept for RalvoZo.InsetDateAxis, which spaces its own ticks with it. */
    protected double increment;
    protected int numMajTicks;
    protected int numMinTicks;
    protected double axisStart;
    protected double axisEnd = 1;

    Dataset[] datasets;
    boolean isXAxis;
    private boolean autoStart = true;
    private boolean autoEnd = true;
    private boolean gridVis = true;
    private boolean majTickVis = true;
    private boolean minTickVis = true;
    Format labelFormat;
    private Color labelColor = Color.black;
    Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
    private String titleString = "";
    private Color titleColor = Color.black;
    private Font titleFont = new Font("SansSerif", Font.PLAIN, 12);
    private boolean titleRotated;
    private final Gc gridGc = new Gc(Color.lightGray, null, globals);
    private final Gc tickGc = new Gc(Color.black, null, globals);
    private final Gc lineGc = new Gc(Color.black, null, globals);

    double[] majors = new double[0];
    double[] minors = new double[0];
    private NumberFormat numberFormat = NumberFormat.getInstance();
    // the range and its pixel span as last scaled (lower-left coordinates)
    private double shownStart, shownEnd = 1;
    private double pixLo, pixHi = 1;

    Axis() {
    }

    Axis(Dataset[] datasets, boolean isXAxis, Plotarea plotarea) {
        this.datasets = datasets;
        this.isXAxis = isXAxis;
        this.plotarea = plotarea;
    }

    /** Joins the axis to a chart: its size, plot area and datasets. */
    void attach(Globals g, Plotarea p, Dataset[] d, boolean x) {
        globals = g;
        gridGc.globals = g;
        tickGc.globals = g;
        lineGc.globals = g;
        plotarea = p;
        datasets = d;
        isXAxis = x;
    }

    // ---- AxisInterface

    public void setAxisStart(double start) {
        autoStart = start == Double.NEGATIVE_INFINITY;
        if (!autoStart) {
            axisStart = start;
        }
    }

    public void setAxisEnd(double end) {
        autoEnd = end == Double.NEGATIVE_INFINITY;
        if (!autoEnd) {
            axisEnd = end;
        }
    }

    public double getAxisStart() {
        return axisStart;
    }

    public double getAxisEnd() {
        return axisEnd;
    }

    public void setGridVis(boolean visible) {
        gridVis = visible;
    }

    public void setMajTickVis(boolean visible) {
        majTickVis = visible;
    }

    public void setMinTickVis(boolean visible) {
        minTickVis = visible;
    }

    public boolean getGridVis() {
        return gridVis;
    }

    public boolean getMajTickVis() {
        return majTickVis;
    }

    public boolean getMinTickVis() {
        return minTickVis;
    }

    public void setLabelFormat(Format format) {
        labelFormat = format;
    }

    public void setLabelColor(Color color) {
        labelColor = color;
    }

    public void setLabelFont(Font font) {
        labelFont = font;
    }

    public void setTitleColor(Color color) {
        titleColor = color;
    }

    public void setTitleString(String title) {
        titleString = title;
    }

    public void setTitleRotated(boolean rotated) {
        titleRotated = rotated;
    }

    public void setTitleFont(Font font) {
        titleFont = font;
    }

    public Gc getGridGc() {
        return gridGc;
    }

    public Gc getTickGc() {
        return tickGc;
    }

    public Gc getLineGc() {
        return lineGc;
    }

    // ---- geometry

    /** 0 = bottom (X axis), 1 = left (Y axis). */
    public int getSide() {
        return isXAxis ? 0 : 1;
    }

    protected int getMajTickLength() {
        return 6;
    }

    protected int getMinTickLength() {
        return 3;
    }

    /** Kept for RalvoZo.InsetDateAxis: the pixel step of n evenly spaced ticks. */
    protected double getIncrement(int end, int start, int n) {
        return n > 1 ? (end - start) / (double) (n - 1) : 0;
    }

    /** Pixel (lower-left coordinates) of a value along the axis, as last scaled. */
    double toPixel(double value) {
        return pixLo + (value - shownStart) / (shownEnd - shownStart) * (pixHi - pixLo);
    }

    /** The value at a pixel (lower-left coordinates) along the axis, as last scaled. */
    double toValue(double pixel) {
        return shownStart + (pixel - pixLo) / (pixHi - pixLo) * (shownEnd - shownStart);
    }

    /** Position of tick "step": elementType 3 = minor tick, otherwise major tick, label or grid. */
    protected int whereOnAxis(int step, int elementType) {
        double[] v = elementType == 3 ? minors : majors;
        return (int) Math.round(toPixel(v[step]));
    }

    // ---- scaling

    /** Smallest x (X axis) or finite y (Y axis) of datasets[start..]; +infinity if none. */
    protected double getMinValsFromData(int start) {
        double min = Double.POSITIVE_INFINITY;
        for (int i = start; i < datasets.length; i++) {
            if (datasets[i] != null) {
                for (Datum d : datasets[i].getData()) {
                    double v = isXAxis ? d.getX() : d.getY();
                    if (v < min && !Double.isInfinite(v)) {
                        min = v;
                    }
                }
            }
        }
        return min;
    }

    /** Largest x (X axis) or finite y (Y axis) of datasets[start..]; -infinity if none. */
    protected double getMaxValsFromData(int start) {
        double max = Double.NEGATIVE_INFINITY;
        for (int i = start; i < datasets.length; i++) {
            if (datasets[i] != null) {
                for (Datum d : datasets[i].getData()) {
                    double v = isXAxis ? d.getX() : d.getY();
                    if (v > max && !Double.isInfinite(v)) {
                        max = v;
                    }
                }
            }
        }
        return max;
    }

    /** Sets the range (data where not set), the ticks and the pixel span for the current size. */
    void scale(Graphics g) {
        if (isXAxis) {
            pixLo = globals.maxX * plotarea.getLlX();
            pixHi = globals.maxX * plotarea.getUrX();
            startPoint = new Point((int) Math.round(pixLo), (int) Math.round(globals.maxY * plotarea.getLlY()));
            endPoint = new Point((int) Math.round(pixHi), startPoint.y);
        } else {
            pixLo = globals.maxY * plotarea.getLlY();
            pixHi = globals.maxY * plotarea.getUrY();
            startPoint = new Point((int) Math.round(globals.maxX * plotarea.getLlX()), (int) Math.round(pixLo));
            endPoint = new Point(startPoint.x, (int) Math.round(pixHi));
        }
        double lo = autoStart ? getMinValsFromData(0) : axisStart;
        double hi = autoEnd ? getMaxValsFromData(0) : axisEnd;
        if (Double.isInfinite(lo) || Double.isNaN(lo)) {
            lo = Double.isInfinite(hi) || Double.isNaN(hi) ? defaultStart() : hi;
        }
        if (Double.isInfinite(hi) || Double.isNaN(hi)) {
            hi = lo;
        }
        if (hi < lo) {
            double t = lo;
            lo = hi;
            hi = t;
        }
        if (hi - lo <= Math.abs(lo) * 1e-12) {
            double pad = emptyRangePad(lo);
            lo -= pad;
            hi += pad;
        }
        axisStart = lo;
        axisEnd = hi;
        makeTicks(g, autoStart, autoEnd);
        shownStart = axisStart;
        shownEnd = axisEnd;
        numMajTicks = majors.length;
        numMinTicks = minors.length;
    }

    double defaultStart() {
        return 0;
    }

    double emptyRangePad(double value) {
        return value == 0 ? 1 : Math.abs(value) * 0.05;
    }

    /** Numeric ticks at 1, 2, 2.5 or 5 times a power of ten; ends scaled from data go out to a tick. */
    void makeTicks(Graphics g, boolean roundStart, boolean roundEnd) {
        int most = Math.max(2, Math.min(10, (int) (Math.abs(pixHi - pixLo) / 50)));
        double raw = (axisEnd - axisStart) / most;
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = pow * 10;
        for (double m : new double[] {1, 2, 2.5, 5, 10}) {
            if (m * pow >= raw) {
                step = m * pow;
                break;
            }
        }
        if (roundStart) {
            axisStart = Math.floor(axisStart / step) * step;
        }
        if (roundEnd) {
            axisEnd = Math.ceil(axisEnd / step) * step;
        }
        long first = (long) Math.ceil(axisStart / step - 1e-9);
        long last = (long) Math.floor(axisEnd / step + 1e-9);
        int n = (int) Math.max(0, Math.min(100, last - first + 1));
        majors = new double[n];
        minors = new double[Math.max(0, n - 1)];
        for (int i = 0; i < n; i++) {
            majors[i] = (first + i) * step;
            if (majors[i] == 0) {
                majors[i] = 0; // no "-0" label
            }
            if (i > 0) {
                minors[i - 1] = majors[i] - step / 2;
            }
        }
        int digits = Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale());
        numberFormat.setMinimumFractionDigits(digits);
        numberFormat.setMaximumFractionDigits(digits);
    }

    // ---- drawing

    /** Label of tick "index" with value "value". */
    protected String getLabel(double value, int index) {
        return labelFormat != null ? labelFormat.format(value) : numberFormat.format(value);
    }

    protected void drawGrids(Graphics g) {
        int n = majors.length;
        for (int i = 0; i < n; i++) {
            int p = whereOnAxis(i, 2);
            if (isXAxis) {
                gridGc.drawLine(g, p, (int) Math.round(globals.maxY * plotarea.getLlY()),
                        p, (int) Math.round(globals.maxY * plotarea.getUrY()));
            } else {
                gridGc.drawLine(g, (int) Math.round(globals.maxX * plotarea.getLlX()), p,
                        (int) Math.round(globals.maxX * plotarea.getUrX()), p);
            }
        }
    }

    protected void drawTicks(Graphics g) {
        if (getMajTickVis()) {
            drawTickMarks(g, majors.length, 4, getMajTickLength());
        }
        if (getMinTickVis()) {
            drawTickMarks(g, minors.length, 3, getMinTickLength());
        }
    }

    private void drawTickMarks(Graphics g, int n, int type, int length) {
        for (int i = 0; i < n; i++) {
            int p = whereOnAxis(i, type);
            if (isXAxis) {
                tickGc.drawLine(g, p, startPoint.y, p, startPoint.y - length);
            } else {
                tickGc.drawLine(g, startPoint.x, p, startPoint.x - length, p);
            }
        }
    }

    /** Axis line, ticks, labels and title (the grid is drawn apart, under the data). */
    public void draw(Graphics g) {
        lineGc.drawLine(g, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        drawTicks(g);
        g.setFont(labelFont);
        g.setColor(labelColor);
        FontMetrics fm = g.getFontMetrics();
        int gap = getMajTickLength() + 3;
        int widest = 0;
        for (int i = 0; i < majors.length; i++) {
            String s = getLabel(majors[i], i);
            int p = whereOnAxis(i, 1);
            int w = fm.stringWidth(s);
            widest = Math.max(widest, w);
            if (isXAxis) {
                // kept inside the chart at its left and right edges
                int x = Math.max(0, Math.min(globals.maxX - w, p - w / 2));
                g.drawString(s, x, globals.maxY - startPoint.y + gap + fm.getAscent());
            } else {
                g.drawString(s, startPoint.x - gap - w, globals.maxY - p + (fm.getAscent() - fm.getDescent()) / 2);
            }
        }
        if (titleString == null || titleString.isEmpty()) {
            return;
        }
        g.setFont(titleFont);
        g.setColor(titleColor);
        FontMetrics tm = g.getFontMetrics();
        int w = tm.stringWidth(titleString);
        if (isXAxis) {
            g.drawString(titleString, (startPoint.x + endPoint.x - w) / 2,
                    globals.maxY - startPoint.y + gap + fm.getHeight() + tm.getAscent());
        } else {
            int x = Math.max(tm.getAscent(), startPoint.x - gap - widest - tm.getDescent() - 2);
            int y = globals.maxY - (startPoint.y + endPoint.y) / 2;
            if (titleRotated) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.rotate(-Math.PI / 2, x, y);
                g2.drawString(titleString, x - w / 2, y);
                g2.dispose();
            } else {
                g.drawString(titleString, Math.max(0, x - w), y);
            }
        }
    }

    /** Screen height taken below the plot by the ticks and labels of an X axis. */
    int labelBand(Graphics g) {
        return getMajTickLength() + 3 + g.getFontMetrics(labelFont).getHeight();
    }
}
