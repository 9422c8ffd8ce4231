/*
 * Stand-in for com.ve.kavachart.chart.DateAxis (KavaChart): an axis of epoch milliseconds.
 * Ticks fall on whole calendar units (milliseconds to years, local time), as many as the
 * labels leave room for; a range taken from the data is not rounded out. Labels use the
 * format set with setLabelFormat; ticks at midnight use the secondary format if one is set.
 */
package com.ve.kavachart.chart;

import java.awt.Graphics;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DateAxis extends Axis {

    protected DateFormat dateFormat;
    protected DateFormat secondaryUserDateFormat;
    protected Calendar calendar = Calendar.getInstance();
    /** A fixed step in the unit of the scale; never set by the program (see getHourIncrement). */
    protected Integer userStepSize;

    // tick steps, shortest first: calendar field, count, scaling type
    private static final int WEEK = -1;
    private static final int[][] STEPS = {
        {Calendar.MILLISECOND, 1, 0}, {Calendar.MILLISECOND, 2, 0}, {Calendar.MILLISECOND, 5, 0},
        {Calendar.MILLISECOND, 10, 0}, {Calendar.MILLISECOND, 20, 0}, {Calendar.MILLISECOND, 50, 0},
        {Calendar.MILLISECOND, 100, 0}, {Calendar.MILLISECOND, 200, 0}, {Calendar.MILLISECOND, 500, 0},
        {Calendar.SECOND, 1, 1}, {Calendar.SECOND, 2, 1}, {Calendar.SECOND, 5, 1},
        {Calendar.SECOND, 10, 1}, {Calendar.SECOND, 15, 1}, {Calendar.SECOND, 30, 1},
        {Calendar.MINUTE, 1, 2}, {Calendar.MINUTE, 2, 2}, {Calendar.MINUTE, 5, 2},
        {Calendar.MINUTE, 10, 2}, {Calendar.MINUTE, 15, 2}, {Calendar.MINUTE, 30, 2},
        {Calendar.HOUR_OF_DAY, 1, 3}, {Calendar.HOUR_OF_DAY, 2, 3}, {Calendar.HOUR_OF_DAY, 3, 3},
        {Calendar.HOUR_OF_DAY, 6, 3}, {Calendar.HOUR_OF_DAY, 12, 3},
        {Calendar.DATE, 1, 4}, {Calendar.DATE, 2, 4}, {WEEK, 1, 5}, {WEEK, 2, 5},
        {Calendar.MONTH, 1, 6}, {Calendar.MONTH, 2, 6}, {Calendar.MONTH, 3, 6}, {Calendar.MONTH, 6, 6},
        {Calendar.YEAR, 1, 7}, {Calendar.YEAR, 2, 7}, {Calendar.YEAR, 5, 7}, {Calendar.YEAR, 10, 7},
        {Calendar.YEAR, 20, 7}, {Calendar.YEAR, 50, 7}, {Calendar.YEAR, 100, 7}
    };
    private static final double[] TYPE_MS = {1, 1000, 60000, 3600000, 86400000, 604800000, 2629800000.0, 31557600000.0};

    private int scalingType = 2;

    public DateAxis() {
    }

    public DateAxis(Dataset[] datasets, boolean isXAxis, Plotarea plotarea) {
        super(datasets, isXAxis, plotarea);
    }

    public void setLabelFormat(Format format) {
        super.setLabelFormat(format);
        dateFormat = format instanceof DateFormat ? (DateFormat) format : null;
    }

    public void setSecondaryDateFormat(DateFormat format) {
        secondaryUserDateFormat = format;
    }

    /** The unit of the current ticks: 0 ms, 1 s, 2 min, 3 h, 4 day, 5 week, 6 month, 7 year. */
    protected int getScalingType() {
        return scalingType;
    }

    /** The hour step to use where "beg" hours were chosen. */
    protected int getHourIncrement(int beg) {
        return userStepSize == null ? beg : userStepSize.intValue();
    }

    double defaultStart() {
        return System.currentTimeMillis();
    }

    double emptyRangePad(double value) {
        return 1000;
    }

    void makeTicks(Graphics g, boolean roundStart, boolean roundEnd) {
        // as many ticks as labels fit side by side
        DateFormat f = dateFormat != null ? dateFormat
                : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        int labelWidth = g.getFontMetrics(labelFont).stringWidth(f.format(new Date((long) axisStart)));
        int most = Math.max(1, (endPoint.x - startPoint.x) / (labelWidth + 16));
        // no steps finer than the labels show (identical labels otherwise)
        int finest = 0;
        if (dateFormat instanceof SimpleDateFormat) {
            String p = ((SimpleDateFormat) dateFormat).toPattern();
            finest = p.indexOf('S') >= 0 ? 0 : p.indexOf('s') >= 0 ? 1 : p.indexOf('m') >= 0 ? 2
                    : p.matches(".*[HhKk].*") ? 3 : 4;
        }
        double span = axisEnd - axisStart;
        int[] step = STEPS[STEPS.length - 1];
        for (int[] s : STEPS) {
            if (s[2] >= finest && span / (TYPE_MS[s[2]] * s[1]) <= most) {
                step = s;
                break;
            }
        }
        scalingType = step[2];
        int count = step[1];
        if (userStepSize != null) {
            count = userStepSize.intValue();
        } else if (step[0] == Calendar.HOUR_OF_DAY) {
            count = getHourIncrement(count);
        }
        // first tick: the start cut down to the unit, aligned to the count, then stepped forward
        Calendar c = calendar;
        c.setTimeInMillis((long) Math.floor(axisStart));
        int field = step[0] == WEEK ? Calendar.DATE : step[0];
        switch (field) {
            case Calendar.YEAR:
                c.set(Calendar.MONTH, 0);
                // fall through
            case Calendar.MONTH:
                c.set(Calendar.DATE, 1);
                // fall through
            case Calendar.DATE:
                c.set(Calendar.HOUR_OF_DAY, 0);
                // fall through
            case Calendar.HOUR_OF_DAY:
                c.set(Calendar.MINUTE, 0);
                // fall through
            case Calendar.MINUTE:
                c.set(Calendar.SECOND, 0);
                // fall through
            case Calendar.SECOND:
                c.set(Calendar.MILLISECOND, 0);
                // fall through
            default:
                break;
        }
        if (step[0] == WEEK) {
            c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
            count *= 7;
        } else if (count > 1) {
            int base = field == Calendar.DATE ? 1 : 0;
            int v = c.get(field);
            c.set(field, v - (v - base) % count);
        }
        while (c.getTimeInMillis() < axisStart) {
            c.add(field, count);
        }
        double[] t = new double[200];
        int n = 0;
        while (n < t.length && c.getTimeInMillis() <= axisEnd) {
            t[n++] = c.getTimeInMillis();
            c.add(field, count);
        }
        majors = Arrays.copyOf(t, n);
        minors = new double[Math.max(0, n - 1)];
        for (int i = 1; i < n; i++) {
            minors[i - 1] = (majors[i - 1] + majors[i]) / 2;
        }
    }

    protected String getLabel(double value, int index) {
        DateFormat f = dateFormat;
        if (secondaryUserDateFormat != null) {
            calendar.setTimeInMillis((long) value);
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                    && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
                f = secondaryUserDateFormat;
            }
        }
        if (f == null) {
            switch (scalingType) {
                case 0:
                    f = new SimpleDateFormat("H:mm:ss.SSS");
                    break;
                case 1:
                    f = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                    break;
                case 2:
                case 3:
                    f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                    break;
                default:
                    f = DateFormat.getDateInstance(DateFormat.SHORT);
                    break;
            }
        }
        return f.format(new Date((long) value));
    }
}
