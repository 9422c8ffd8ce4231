/*
 * Lets the user zoom a chart by dragging a rectangle with the left mouse button, and step back
 * through earlier zooms. The constructor registers the object as mouse and motion listener on the
 * panel. mousePressed records the start corner, mouseDragged rubber-bands an XOR rectangle, and
 * mouseReleased hands both corners to zoomChart, which converts them to data values, pushes them
 * as a pair on zoomPoints and sets both axis ranges. backZoom pops pairs to restore an earlier
 * range, and resetChart clears the limits and disables the back and reset buttons of graphData.
 * Each range change also decides whether graphData draws thin lines.
 */
package RalvoZo;

import com.ve.kavachart.chart.AxisInterface;
import com.ve.kavachart.chart.Chart;
import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.DataTransform;
import com.ve.kavachart.chart.Datum;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JPanel;

class Zoomer implements MouseListener, MouseMotionListener
{
	JPanel panel;
	ChartInterface chart;
	GraphData graphData;

	/**
	 * mousePressed is null when no left-button press is in progress; mouseDragged ignores drags
	 * until the next press sets it again.
	 */
	Point mousePressed, mouseReleased;
	/**
	 * Opposite corner of the rectangle drawn last, kept so mouseDragged can erase it by drawing it
	 * again in XOR mode.
	 */
	int lastX, lastY;

	// Vorsicht: DataTransform gibt es nur bei Design- oder Laufzeit
	DataTransform dataTransform;

	NumberFormat numberFormat = NumberFormat.getInstance();
	DateFormat dateFormat = DateFormat.getInstance();

	private final Font std = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Holds Datum pairs, the down corner pushed before the up corner, one pair per accepted zoom.
	 */
	Stack zoomPoints = new Stack();
	/**
	 * True while the axes show the pair on top of zoomPoints, so backZoom must discard that pair
	 * before restoring the one beneath it.
	 */
	boolean justZoomed = false;
	boolean mouseWasDragged = false;

	JDialog container;
	long sampleRateInMilliseconds;
	/**
	 * forceThin is the thin-line choice last passed to graphData; thinLines_OriginalState and
	 * hugeFile, set once by the constructor, override it.
	 */
	boolean forceThin = false;
	boolean thinLines_OriginalState = true;
	boolean hugeFile = false;

	/**
	 * Clears the axis limits and drops every stored zoom, so a later backZoom finds an empty stack
	 * and only resets.
	 */
	public void resetZoomStack()
	{
		resetChart();
		justZoomed = false;
		zoomPoints.removeAllElements();
	}

	/**
	 * Returns true if an earlier zoom was restored, false if the chart was reset instead. With two
	 * zooms the stack is d1 u1 d2 u2 and justZoomed is true: u2 and d2 are discarded, u1 and d1
	 * restore the first zoom and leave the stack empty, so the next call resets.
	 */
	public boolean backZoom() throws Exception
	{
		if (zoomPoints.empty())
		{
			resetChart();
			return false;
		}
		Datum mouseUpDatumStack;
		Datum mouseDownDatumStack;
		if (justZoomed)
		{
			// mouse up stored on stack
			mouseUpDatumStack = (Datum)zoomPoints.pop();
			// mouse down stored on stack
			mouseDownDatumStack = (Datum)zoomPoints.pop();
		}
		if (zoomPoints.empty())
		{
			resetChart();
			return false;
		}
		mouseUpDatumStack = (Datum)zoomPoints.pop();
		mouseDownDatumStack = (Datum)zoomPoints.pop();

		justZoomed = false;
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
			// Thin lines when the visible span holds more than 1500 samples, e.g. 20000 ms at a 10
			// ms sample rate gives 2000; turned off if thin lines were off at construction, and
			// always on for a huge file.
			forceThin = (((( axisEnd - axisStart) / sampleRateInMilliseconds) > 1500));
			if (!thinLines_OriginalState)
				forceThin = false;
			if (hugeFile) forceThin = true; 
			// Y Daten
			axisStart = (double)Math.min(mouseDownDatumStack.getY(), mouseUpDatumStack.getY());
			axisEnd   = (double)Math.max(mouseDownDatumStack.getY(), mouseUpDatumStack.getY());
			axis = chart.getYAxis();
			axis.setAxisStart( axisStart );
			axis.setAxisEnd  ( axisEnd   );
			mousePressed = null;
			graphData.setThinLines(forceThin);
			graphData.updateGraphParameters();
		}
		return true;
	}
	public Zoomer(JDialog container, JPanel panel, ChartInterface chart, GraphData gd, long sampleRateInMilliseconds, boolean thinLines, boolean bigFile)
	{
		this.panel = panel;
		this.chart = chart;
		this.sampleRateInMilliseconds = sampleRateInMilliseconds;
		this.container = container;
		this.graphData = gd;
		panel.addMouseMotionListener( this );
		panel.addMouseListener( this );
		thinLines_OriginalState = thinLines;
		hugeFile = bigFile;
	}

	/**
	 * Each call draws the previous rectangle again to erase it, then draws the new one from the
	 * press point to the pointer, and stores the pointer as the new last corner.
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

	/**
	 * Should be invoked only at run or design time, which ensures
	 * that the DataTransform is available.
	 */
	public void displayMouseLocation(Point p)
	{
		// there is only one way to get the DataTransform: through the Chart!
		if (dataTransform == null)
			dataTransform = new DataTransform((Chart)chart);
		// The pixel is converted to data values; X is read as milliseconds since the epoch for the
		// timestamp text.
		Datum dat = dataTransform.pointToDatum(p);
	   	Date now = new Date((long)dat.getX());
	   	String s1 =  dateFormat.format(now) + ": ";
	   	// need to show a smart number of decimal places depending on the range
	   	double value = dat.getY();
		// Fewer decimals for larger values: 5000 shows none, 500 shows 1 place, 50 shows 2; values
		// up to 41, negatives included, show 3.
		int fractionDigits;
		fractionDigits = 3; // show 3 places after the decimal
		if (value > 4095)
			fractionDigits = 0;
		else
		if (value > 410)
			fractionDigits =  1; // show 1 place after the decimal
		else if (value > 41)
			fractionDigits =  2; // show 2 places after the decimal
		numberFormat.setMaximumFractionDigits(fractionDigits);
		String s2 = numberFormat.format(value);
		graphData.writeMouseValue(" " + s1 + s2);
	}

	public void mouseMoved( MouseEvent e )
	{
		displayMouseLocation(e.getPoint());
	}

	public void mouseClicked  ( MouseEvent e )
	{
	}

	public void mouseEntered  ( MouseEvent e )
	{
	}

	public void mouseExited   ( MouseEvent e )
	{
	}

	public void mousePressed ( MouseEvent e )
	{
		if (e.getButton() == e.BUTTON2)
			return;
		if (e.getButton() == e.BUTTON3)
			return;
		// Start corner and last corner coincide, so the first drag has no real rectangle to erase.
		mousePressed = e.getPoint();
		lastX = mousePressed.x;
		lastY = mousePressed.y;
	}

	public void mouseReleased ( MouseEvent e )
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
		return;
	}

	protected void resetChart()
	{
		if (chart == null)
			return;
		AxisInterface axis;
		axis = chart.getXAxis();
		// Both ends of each axis are set to Double.NEGATIVE_INFINITY instead of data values,
		// replacing any zoom limits.
		axis.setAxisStart( Double.NEGATIVE_INFINITY );
		axis.setAxisEnd  ( Double.NEGATIVE_INFINITY );
		axis = chart.getYAxis();
		axis.setAxisStart( Double.NEGATIVE_INFINITY );
		axis.setAxisEnd  ( Double.NEGATIVE_INFINITY );
		mousePressed = null;
	
		justZoomed = false;
		graphData.backButton.setEnabled(false);
		graphData.resetButton.setEnabled(false);
		// The thin-line choice comes from graphData unless thin lines were on at construction,
		// which forces them on.
		forceThin = graphData.updateForceThinLines();
		if (thinLines_OriginalState)
			forceThin = true; 
		graphData.setThinLines(forceThin);
		graphData.updateGraphParameters();
	}

	/**
	 * Rejects selections narrower than three sample periods with a message, without pushing or
	 * changing the axes; at 10 ms the X span must reach 30 ms. Otherwise it pushes the pair, sets
	 * both axes to the sorted corner values and enables back and reset.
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

		double zoomLowLimit = (double)java.lang.Math.min(mouseDownDatum.getX(), mouseUpDatum.getX());
		double zoomHighLimit  = (double)java.lang.Math.max(mouseDownDatum.getX(), mouseUpDatum.getX());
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
		forceThin = (((( axisEnd - axisStart) / sampleRateInMilliseconds) > 1500));
		if (!thinLines_OriginalState)
			forceThin = false;
		if (hugeFile) forceThin = true; 
		AxisInterface axis = chart.getXAxis();
		axis.setAxisStart( axisStart );
		axis.setAxisEnd  ( axisEnd   );
		// Y Daten
		axisStart = (double)Math.min(mouseDownDatum.getY(), mouseUpDatum.getY());
		axisEnd   = (double)Math.max(mouseDownDatum.getY(), mouseUpDatum.getY());
		axis = chart.getYAxis();
		axis.setAxisStart( axisStart );
		axis.setAxisEnd  ( axisEnd   );
		justZoomed = true;
		// Cleared only here, after an accepted zoom.
		mouseWasDragged = false;
		graphData.backButton.setEnabled(true);
		graphData.resetButton.setEnabled(true);
		graphData.setThinLines(forceThin);
		graphData.updateGraphParameters();
	}
}
