/*
 * Rubber-band zoom for a real-time chart: a left-button drag on the panel draws an XOR rectangle,
 * and on release zoomChart turns its corners into data values, pushes them on zoomPoints and sets
 * the X and Y axis ranges. backZoom pops pairs to restore an earlier range, and resetChart drops
 * the limits, taking the X end from graphDataContainer.getRTGaxisEnd(). It tracks no thin-line
 * setting and shows no pointer value; callers read the zoom state through ZoomActive().
 */
package RalvoZo;

import com.ve.kavachart.chart.AxisInterface;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Datum;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ZoomerRT implements MouseListener, MouseMotionListener
{
	JPanel panel;
	ChartInterface chart;
	GraphRealTimeData graphDataContainer;

	/**
	 * mousePressed is null when no left-button press is in progress, which makes mouseDragged and
	 * zoomChart do nothing.
	 */
	Point mousePressed, mouseReleased;
	int lastX, lastY;

	// Vorsicht: DataTransform gibt es nur bei Design- oder Laufzeit
	DataTransform dataTransform;

	NumberFormat numberFormat = NumberFormat.getInstance();
	DateFormat dateFormat = DateFormat.getInstance();

	Stack zoomPoints = new Stack();
	/**
	 * True while the axes show the top pair of zoomPoints; backZoom then discards that pair before
	 * restoring the one beneath.
	 */
	private boolean zoomActive = false;
	boolean mouseWasDragged = false;

	JFrame container;
	long sampleRateInMilliseconds;

	/**
	 * Repaints after resetChart, since resetChart only changes axis limits and the reset button.
	 */
	public void resetZoomStack()
	{
		resetChart();
		panel.repaint();
		zoomActive = false;
		zoomPoints.removeAllElements();
	}

	/**
	 * Returns false when no earlier zoom remains and the chart is reset instead; with one stored
	 * zoom its pair is discarded, the stack is empty, and the chart resets.
	 */
	public boolean backZoom() throws Exception
	{
		if (zoomPoints.empty())
		{
			resetChart();
			panel.repaint();
			return false;
		}
		Datum mouseUpDatumStack;
		Datum mouseDownDatumStack;
		// mouse up stored on stack
		if (zoomActive)
		{
			mouseUpDatumStack = (Datum)zoomPoints.pop();
			// mouse down stored on stack
			mouseDownDatumStack = (Datum)zoomPoints.pop();
		}
		if (zoomPoints.empty())
		{
			resetChart();
			panel.repaint();
			return false;
		}
		mouseUpDatumStack   = (Datum)zoomPoints.pop();
		mouseDownDatumStack = (Datum)zoomPoints.pop();

		zoomActive = false;
		if (chart != null)
		{
			double axisStart;
			double axisEnd;
			// X Daten
			axisStart = (double)Math.min(mouseDownDatumStack.getX(), mouseUpDatumStack.getX());
			axisEnd   = (double)Math.max(mouseDownDatumStack.getX(), mouseUpDatumStack.getX());
			AxisInterface axis = chart.getXAxis();
			axis.setAxisStart( axisStart );
			axis.setAxisEnd  ( axisEnd   );
			// Y Daten
			axisStart = (double)Math.min(mouseDownDatumStack.getY(), mouseUpDatumStack.getY());
			axisEnd   = (double)Math.max(mouseDownDatumStack.getY(), mouseUpDatumStack.getY());
			axis = chart.getYAxis();
			axis.setAxisStart( axisStart );
			axis.setAxisEnd  ( axisEnd   );
			mousePressed = null;
			// Redraws at once through the panel's current Graphics rather than queuing a repaint.
			panel.update(panel.getGraphics());
		}
		return true;
	}

	public ZoomerRT(JFrame container, JPanel panel, ChartInterface chart, GraphRealTimeData gd, long sampleRateInMilliseconds)
	{
		this.panel = panel;
		this.chart = chart;
		this.sampleRateInMilliseconds = sampleRateInMilliseconds;
		this.container = container;
		this.graphDataContainer = gd;
		panel.addMouseMotionListener( this );
		panel.addMouseListener( this );
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Erases the previous XOR rectangle by drawing it again, then draws the new one; lastX and
	 * lastY keep its corner for the next call.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if (mousePressed == null)
			return;
		if (e.getButton() == e.BUTTON2)
			return;
		if (e.getButton() == e.BUTTON3)
			return;
		Point p = e.getPoint();
		Graphics g = panel.getGraphics();
		g.setXORMode(Color.white);
		g.drawLine(mousePressed.x, mousePressed.y, mousePressed.x, lastY);
		g.drawLine(mousePressed.x, lastY, lastX, lastY);
		g.drawLine(lastX, lastY, lastX, mousePressed.y);
		g.drawLine(mousePressed.x, mousePressed.y, lastX, mousePressed.y);
		g.drawLine(mousePressed.x, mousePressed.y, mousePressed.x, p.y);
		g.drawLine(mousePressed.x, p.y, p.x, p.y);
		g.drawLine(p.x, p.y, p.x, mousePressed.y);
		g.drawLine(mousePressed.x, mousePressed.y, p.x, mousePressed.y);
		lastX = p.x;
		lastY = p.y;
		mouseWasDragged = true;
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
		if (e.getButton() == e.BUTTON2)
			return;
		if (e.getButton() == e.BUTTON3)
			return;
		mousePressed = e.getPoint();
		lastX = mousePressed.x;
		lastY = mousePressed.y;
	}

	public void mouseReleased(MouseEvent e)
	{
		// only a drag zooms; a plain click is ignored
		if (!mouseWasDragged)
			return;
		if (e.getButton() == e.BUTTON2)
		{
			return;
		}
		if (e.getButton() == e.BUTTON3)
		{
			return;
		}
		mouseReleased = e.getPoint();
		if (chart != null)
			zoomChart();
		// The repaint runs even when zoomChart rejected the selection, which removes the
		// rubber-band rectangle.
		panel.repaint();
	}

	protected void resetChart()
	{
		if (chart == null)
			return;
		AxisInterface axis;
		axis = chart.getXAxis();
		axis.setAxisStart( Double.NEGATIVE_INFINITY );
		// Only the X end comes from graphDataContainer; the X start and both Y limits are set to
		// Double.NEGATIVE_INFINITY.
		axis.setAxisEnd  ( graphDataContainer.getRTGaxisEnd() );
		axis = chart.getYAxis();
		axis.setAxisStart( Double.NEGATIVE_INFINITY );
		axis.setAxisEnd  ( Double.NEGATIVE_INFINITY );
		mousePressed = null;

		zoomActive = false;
		graphDataContainer.resetButton.setEnabled(false);
	}


	/**
	 * Reports whether the current axis ranges come from a zoom not yet undone.
	 */
	public boolean ZoomActive() {return this.zoomActive;}
	/**
	 * Selections narrower than three sample periods, e.g. under 30 ms at a 10 ms rate, show a
	 * message and leave stack and axes untouched; otherwise the corner pair is pushed and both
	 * axes take its sorted values.
	 */
	protected void zoomChart()
	{
		if (mousePressed == null)
			return;

		// there is only one way to get the DataTransform: through the Chart!
		if (dataTransform == null)
			dataTransform = new DataTransform((Chart)chart);

		// convert the mouse point to chart data limits
		Datum mouseDownDatum = dataTransform.pointToDatum( mousePressed  );
		Datum mouseUpDatum   = dataTransform.pointToDatum( mouseReleased );

		double zoomLowLimit  = (double)java.lang.Math.min(mouseDownDatum.getX(), mouseUpDatum.getX());
		double zoomHighLimit = (double)java.lang.Math.max(mouseDownDatum.getX(), mouseUpDatum.getX());
		int smallestZoomTime =(int)( 3 * sampleRateInMilliseconds);
		if ((zoomHighLimit - zoomLowLimit) < smallestZoomTime)
		{
			javax.swing.JOptionPane.showMessageDialog(container, "Zoom is at maximum", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE);
				return;
		}

		try
		{
			zoomPoints.push(mouseDownDatum);
			zoomPoints.push(mouseUpDatum);
		}
		catch (Exception ex)
		{
			 // ignore
		}
		double axisStart;
		double axisEnd;
		// X Daten
		axisStart = (double)Math.min(mouseDownDatum.getX(), mouseUpDatum.getX());
		axisEnd   = (double)Math.max(mouseDownDatum.getX(), mouseUpDatum.getX());
		AxisInterface axis = chart.getXAxis();
		axis.setAxisStart( axisStart );
		axis.setAxisEnd  ( axisEnd   );
		// Y Daten
		axisStart = (double)Math.min(mouseDownDatum.getY(), mouseUpDatum.getY());
		axisEnd   = (double)Math.max(mouseDownDatum.getY(), mouseUpDatum.getY());
		axis = chart.getYAxis();
		axis.setAxisStart( axisStart );
		axis.setAxisEnd  ( axisEnd   );
		zoomActive = true;
		// Cleared only after an accepted zoom.
		mouseWasDragged = false;
		graphDataContainer.resetButton.setEnabled(true);
	}
}
