/*
 * Stand-in for com.ve.kavachart.chart.AxisInterface (KavaChart): what the program sets on
 * an axis. setAxisStart/setAxisEnd with Double.NEGATIVE_INFINITY mean "scale from the data".
 */
package com.ve.kavachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;

public interface AxisInterface {

    void setAxisStart(double start);

    void setAxisEnd(double end);

    double getAxisStart();

    double getAxisEnd();

    void setGridVis(boolean visible);

    void setMajTickVis(boolean visible);

    void setMinTickVis(boolean visible);

    void setLabelFormat(Format format);

    void setLabelColor(Color color);

    void setLabelFont(Font font);

    void setTitleColor(Color color);

    void setTitleString(String title);

    void setTitleRotated(boolean rotated);

    void setTitleFont(Font font);

    Gc getGridGc();

    Gc getTickGc();

    Gc getLineGc();
}
