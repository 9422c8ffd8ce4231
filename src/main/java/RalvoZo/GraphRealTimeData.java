package RalvoZo;

import TorviVia.PaceFonts;

import SetupBlock.SetupBlockAccess;

import AlveRia.XR5_11_StripChart;

import com.ve.kavachart.chart.ChartInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.Gc;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 *
 * Class constructs the modal real time strip chart window: the graph the
 * XR5_11_StripChart fills from the XR5's real time readings, a button per
 * channel of the setup to show or hide its trace, and a button to clear a zoom.
 * Closing the window stops the real time readings.
 * @see XR5_11_StripChart
 * @see ZoomerRT
 */
public final class GraphRealTimeData extends JDialog implements ActionListener, WindowListener {

	public JButton resetButton;

	private static final String[] BUTTON_NAMES = {
		"Ch1", "Ch2", "Ch3", "Ch4", "Ch5", "Ch6", "Ch7", "Ch8", "ChX", "ChY", "ChZ", "Amb" };

	private final JToggleButton[] chButtons = new JToggleButton[12];
	private final String[] datasetNames = new String[12];
	private final Font std = new Font("Arial", Font.PLAIN, 12);
	private final Color tan = PaceFonts.PACE_TAN;
	private final MyGraphSettings myC = new MyGraphSettings();

	private GraphPanel graphPanel;
	private ZoomerRT zoomer;
	private XR5_11_StripChart stripChart;

	/**
	 * Constructor; shows the window and returns when it is closed.
	 *
	 * @param parent JFrame
	 * @param in InputStream of the XR5 connection
	 * @param out OutputStream of the XR5 connection
	 * @param isStreamToDisk true to also write the readings to writer
	 * @param writer BufferedWriter of the stream file, or null
	 * @param setupBlock SetupBlockAccess of the XR5's setup
	 */
	public GraphRealTimeData(JFrame parent, InputStream in, OutputStream out, boolean isStreamToDisk,
			BufferedWriter writer, SetupBlockAccess setupBlock) {
		super(parent, "Real Time Graph", true);
		Image img = Toolkit.getDefaultToolkit().getImage("logo512_16x16x32.png");
		setIconImage(img);

		// channels switched on in the setup; the instrument ambient as the real time display shows it
		boolean[] chOn = new boolean[12];
		for (int i = 0; i < 11; i++) {
			chOn[i] = (setupBlock.getChannelOnOff() & (1 << i)) != 0;
		}
		chOn[11] = ((setupBlock.getChannelOnOff() & 0x800) != 0)
				&& setupBlock.getModel().startsWith("XR5-SE")
				&& (setupBlock.get_SE_Model_MillivoltRange() != 3)
				&& (setupBlock.getFwRevInt() >= 10081);

		// same names as the strip chart gives its datasets
		datasetNames[0] = "Ch1, " + setupBlock.getCh1Description();
		datasetNames[1] = "Ch2, " + setupBlock.getCh2Description();
		datasetNames[2] = "Ch3, " + setupBlock.getCh3Description();
		datasetNames[3] = "Ch4, " + setupBlock.getCh4Description();
		datasetNames[4] = "Ch5, " + setupBlock.getCh5Description();
		datasetNames[5] = "Ch6, " + setupBlock.getCh6Description();
		datasetNames[6] = "Ch7, " + setupBlock.getCh7Description();
		datasetNames[7] = "Ch8, " + setupBlock.getCh8Description();
		datasetNames[8] = "ChX, " + setupBlock.getChXDescription();
		datasetNames[9] = "ChY, " + setupBlock.getChYDescription();
		datasetNames[10] = "ChZ, " + setupBlock.getChZDescription();
		datasetNames[11] = "Ambient";

		// the strip chart's update period
		long sampleRateInMilliseconds = 2000;
		if (setupBlock.getRealTimeMode() != 0) {
			sampleRateInMilliseconds = setupBlock.getCurrentSampleRateMilli();
		}

		createButtons(chOn);

		graphPanel = new GraphPanel(this, sampleRateInMilliseconds, chOn);
		graphPanel.setDoubleBuffered(true);
		graphPanel.setLabel(setupBlock.getLabel().trim());
		getContentPane().add("Center", graphPanel);

		zoomer = new ZoomerRT(parent, graphPanel, (ChartInterface)graphPanel.getChartObject(), this,
				sampleRateInMilliseconds);

		// starts reading the XR5; it calls back for the buttons and fills the graph
		stripChart = new XR5_11_StripChart(parent, in, out, isStreamToDisk, writer, setupBlock, chOn,
				graphPanel, zoomer, this);

		addWindowListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setLocation(0, 0);
		if (parent != null) {
			setSize(parent.getSize());
		}
		else {
			setSize(1000, 700);
		}
		setVisible(true);
	}

	/**
	 * Create the clear zoom button and, in the west panel, a toggle button for
	 * every channel that is on.
	 * @param chOn boolean[12], channels 1-8, X, Y, Z and ambient
	 */
	private void createButtons(boolean[] chOn) {
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		northPanel.setBackground(tan);
		getContentPane().add("North", northPanel);

		resetButton = new JButton("Clear Zoom");
		resetButton.setBackground(tan);
		resetButton.setForeground(Color.black);
		resetButton.setFont(std);
		resetButton.addActionListener(this);
		resetButton.setEnabled(false);
		northPanel.add(resetButton);

		JPanel westPanel = new JPanel(new GridLayout(16, 1));
		westPanel.setBackground(tan);
		getContentPane().add("West", westPanel);

		JLabel plotLabel = new JLabel("  Plot");
		plotLabel.setBackground(tan);
		plotLabel.setForeground(Color.black);
		plotLabel.setFont(std);
		westPanel.add(plotLabel);

		for (int i = 0; i < chButtons.length; i++) {
			if (!chOn[i]) continue;
			JPanel layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
			layout.setBackground(tan);
			chButtons[i] = new JToggleButton(BUTTON_NAMES[i], true);
			chButtons[i].setForeground(Color.black);
			chButtons[i].setFont(std);
			chButtons[i].addActionListener(this);
			layout.add(chButtons[i]);
			westPanel.add(layout);
		}

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		southPanel.setBackground(tan);
		getContentPane().add("South", southPanel);

		JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		eastPanel.setBackground(tan);
		getContentPane().add("East", eastPanel);
	}

	/**
	 * Whether trace i (0-11) is to be drawn: its channel is on and its button pressed.
	 * @param i int
	 * @return boolean
	 */
	private boolean buttonSelected(int i) {
		return chButtons[i] != null && chButtons[i].isSelected();
	}

	public boolean ch1ButtonSelected() {
		return buttonSelected(0);
	}

	public boolean ch2ButtonSelected() {
		return buttonSelected(1);
	}

	public boolean ch3ButtonSelected() {
		return buttonSelected(2);
	}

	public boolean ch4ButtonSelected() {
		return buttonSelected(3);
	}

	public boolean ch5ButtonSelected() {
		return buttonSelected(4);
	}

	public boolean ch6ButtonSelected() {
		return buttonSelected(5);
	}

	public boolean ch7ButtonSelected() {
		return buttonSelected(6);
	}

	public boolean ch8ButtonSelected() {
		return buttonSelected(7);
	}

	public boolean chXButtonSelected() {
		return buttonSelected(8);
	}

	public boolean chYButtonSelected() {
		return buttonSelected(9);
	}

	public boolean chZButtonSelected() {
		return buttonSelected(10);
	}

	public boolean ambientButtonSelected() {
		return buttonSelected(11);
	}

	/**
	 * End of the time axis the strip chart last set (the newest reading); used by
	 * ZoomerRT when the zoom is cleared. Negative infinity (scale from the data)
	 * before the first reading.
	 * @return double, milliseconds
	 */
	public double getRTGaxisEnd() {
		if (stripChart == null) return Double.NEGATIVE_INFINITY;
		double axisEnd = stripChart.GetRTaxisEnd();
		if (axisEnd <= 0) return Double.NEGATIVE_INFINITY;
		return axisEnd;
	}

	/**
	 * Show or hide trace i at once, styled as the strip chart styles it on every
	 * reading (which would otherwise apply the change only with the next reading).
	 * @param i int, 0-11
	 */
	private void showTrace(int i) {
		Dataset dataset = graphPanel.getChartObject().getDataset(datasetNames[i]);
		if (dataset == null) return;
		Gc seriesStyle = dataset.getGc();
		if (buttonSelected(i)) {
			seriesStyle.setLineColor(myC.getChannelColor(i + 1));
			seriesStyle.setMarkerStyle(2);
			seriesStyle.setMarkerSize(myC.getPointSize(i + 1));
			seriesStyle.setLineWidth(myC.getPlotWidth(i + 1));
			seriesStyle.setFillColor(myC.getPointColor(i + 1));
		}
		else {
			seriesStyle.setLineColor(Gc.TRANSPARENT);
			seriesStyle.setMarkerSize(0);
		}
		graphPanel.repaint();
	}

	/**
	 * Respond to the clear zoom and channel buttons.
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == resetButton) {
			zoomer.resetZoomStack();
			return;
		}
		for (int i = 0; i < chButtons.length; i++) {
			if (e.getSource() == chButtons[i]) {
				showTrace(i);
			}
		}
	}

	/**
	 * Stop the strip chart (its thread, the XR5's real time mode and the stream
	 * file) and close the window.
	 */
	private void shutDownRealTimeGraph() {
		removeWindowListener(this);
		if (stripChart != null) {
			stripChart.stopRealTimeGraph();
			stripChart = null;
		}
		setVisible(false);
		dispose();
		getContentPane().removeAll();
	}

	/**
	* ignore
	*/
	public void windowDeactivated(WindowEvent w) { }
	/**
	* ignore
	*/
	public void windowActivated(WindowEvent w) { }
	/**
	* ignore
	*/
	public void windowDeiconified(WindowEvent w) { }
	/**
	* ignore
	*/
	public void windowIconified(WindowEvent w) { }
	/**
	* ignore
	*/
	public void windowOpened(WindowEvent w) { }
	/**
	* ignore
	*/
	public void windowClosed(WindowEvent w) { }
	/**
	* Listen for clicking of the red X close window box
	*
	* @param w WindowEvent
	*/
	public void windowClosing(WindowEvent w) {
		shutDownRealTimeGraph();
	}
}
