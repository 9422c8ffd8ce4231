/*
 * Stand-in for com.ve.kavachart.chart.Plotarea (KavaChart): the rectangle the data is drawn
 * in, as fractions of the chart size measured from the lower left corner.
 */
package com.ve.kavachart.chart;

public class Plotarea {

    // the left and right margins are this stand-in's own choice; the program sets only llY and urY
    private double llX = 0.1;
    private double llY = 0.2;
    private double urX = 0.92;
    private double urY = 0.9;
    private final Gc gc;

    Plotarea(Globals globals) {
        gc = new Gc(java.awt.Color.black, java.awt.Color.white, globals);
    }

    public Gc getGc() {
        return gc;
    }

    public double getLlX() {
        return llX;
    }

    public double getLlY() {
        return llY;
    }

    public double getUrX() {
        return urX;
    }

    double getUrY() {
        return urY;
    }

    public void setLlY(double llY) {
        this.llY = llY;
    }

    public void setUrY(double urY) {
        this.urY = urY;
    }
}
