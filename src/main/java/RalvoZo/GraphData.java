/*
 * Loads a logger data file through Graph_Progress into a timestamp array and up to twelve nullable
 * channel arrays, then shows them in a dialog. The dialog has a menu bar, a north row of zoom,
 * info, copy and print buttons with a mouse-value field, a west column of channel check boxes, and
 * a scrolling GraphPanel in the center. The constructor and plotNewGraph run the same steps in the
 * same order: load the data, set the chOn flags from which arrays are non-null, check the
 * timestamps, fill the west panel, build the GraphPanel, push the data into it, pick line
 * thinness, apply visibility, and finally create the Zoomer. actionPerformed sends each button,
 * check box and menu item to the graph panel, the Zoomer or a helper window. The data arrays stay
 * referenced until prepForNewGraphData or shutDownGraphData sets them to null.
 */
package RalvoZo;

import TorviVia.GraphConstants;
import TorviVia.PaceFonts;

import FileChooser.SelectDataFile;

import AlveRia.ViewTextArea;

import com.ve.kavachart.chart.ChartInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 *
 * Class constructs dialog graph window.
 * @see GraphPanel
 */
public final class GraphData extends JDialog implements
ActionListener, WindowListener, GraphConstants {

	/**
	 * Set only when the first load passes the timestamp checks; plotNewGraph later uses it as the
	 * owner for the progress window and its message boxes.
	 */
	private JFrame parent;

	private JMenuBar menuBar;
	/**
	 * These menu items are matched by object identity in actionPerformed, so each must be the same
	 * instance that had this class added as its listener.
	 */
	private JMenuItem exit, colors;
	private JMenu moisture;
	private JMenuItem plotNewGraph, viewText;
	private Font std = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Replaced with a new panel every time a file loads successfully, and null after
	 * prepForNewGraphData or shutDownGraphData.
	 */
	private GraphPanel graphPanel;

	/**
	 * One Date per sample. Its length counts the samples of every channel in updateForceThinLines
	 * and hugeFile, and its first two entries give the sample interval.
	 */
	private Date[] timestamp = null;
	/**
	 * A null channel array means the file has no data for that channel. That nullness sets chOn,
	 * decides which check boxes go into the west panel, and decides which channels
	 * getNbrOnChannels counts.
	 */
	private double[] ch1Array = null;
	private double[] ch2Array = null;
	private double[] ch3Array = null;
	private double[] ch4Array = null;
	private double[] ch5Array = null;
	private double[] ch6Array = null;
	private double[] ch7Array = null;
	private double[] ch8Array = null;
	private double[] chXArray = null;
	private double[] chYArray = null;
	private double[] chZArray = null;

	/**
	 * Maps to chOn index 11 and to the "Amb" check box.
	 */
	private double[] ambientArray = null;

	/**
	 * Passed to the graph panel in setGraphData. prepForNewGraphData does not reset these strings,
	 * so a failed reload keeps the previous file's text.
	 */
	private String label = "";
	private String ch1Description = "";
	private String ch2Description = "";
	private String ch3Description = "";
	private String ch4Description = "";
	private String ch5Description = "";
	private String ch6Description = "";
	private String ch7Description = "";
	private String ch8Description = "";
	private String chXDescription = "";
	private String chYDescription = "";
	private String chZDescription = "";

	private Zoomer zoomer;
	/**
	 * Public, so they can be reached from outside this class. Both are created disabled, and
	 * plotNewGraph disables them again for each new file.
	 */
	public JButton backButton, resetButton;

	private JButton infoButton = null;
	private JButton copyButton = null;
	private JButton printButton = null;
	private JLabel spacer1 = null;
	private JLabel spacer2 = null;
	private JLabel plotLabel = null;

	/**
	 * Each check box is created checked. Only the boxes whose channel array is non-null are added
	 * to the west panel, which is why the bulk operations test isShowing or isAncestorOf first.
	 */
	private JCheckBox ch1CkBox = null;
	private JCheckBox ch2CkBox = null;
	private JCheckBox ch3CkBox = null;
	private JCheckBox ch4CkBox = null;
	private JCheckBox ch5CkBox = null;
	private JCheckBox ch6CkBox = null;
	private JCheckBox ch7CkBox = null;
	private JCheckBox ch8CkBox = null;
	private JCheckBox chXCkBox = null;
	private JCheckBox chYCkBox = null;
	private JCheckBox chZCkBox = null;
	private JCheckBox ambientCkBox = null;

	/**
	 * All starts disabled because every box starts checked. None is enabled whenever at least one
	 * showing box is checked.
	 */
	private JButton allButton = null;
	private JButton noneButton = null;

	/**
	 * Each wrapper panel puts one check box left-aligned inside a single cell of the west
	 * GridLayout.
	 */
	private JPanel ch1Layout = null;
	private JPanel ch2Layout = null;
	private JPanel ch3Layout = null;
	private JPanel ch4Layout = null;
	private JPanel ch5Layout = null;
	private JPanel ch6Layout = null;
	private JPanel ch7Layout = null;
	private JPanel ch8Layout = null;
	private JPanel chXLayout = null;
	private JPanel chYLayout = null;
	private JPanel chZLayout = null;
	private JPanel ambientLayout = null;
	private JPanel noneLayout = null;
	private JPanel allLayout = null;

	/**
	 * Read again by every header getter each time Info is pressed, so it must always point at the
	 * file currently plotted.
	 */
	private File dataTextFile;
	private Color tan = PaceFonts.PACE_TAN;

	private JPanel westPanel;
	private JScrollPane scroll;
	/**
	 * Twelve flags in the order ch1 to ch8, X, Y, Z, then ambient; an entry is true when that
	 * array is non-null. The array is allocated once in the constructor and cleared and refilled
	 * by plotNewGraph.
	 */
	private boolean[]   chOn = null;
	private boolean     thinLines = false;
	private int         moistureMenuIndex;
	/**
	 * Filled by writeMouseValue. Where it sits in the north row depends on the screen width.
	 */
	private JTextField  pointerField;

	/**
	 * Screen width in pixels. createMenuAndCommonButtons compares it with fixed thresholds to
	 * choose spacers.
	 */
	private int         width = 0;

	/**
	 * Constructor
	 *
	 * @param parent JFrame
	 * @param dataTextFile	File
	 *
	 */
	public GraphData(JFrame parent, File dataTextFile) {
		// width must be set before createMenuAndCommonButtons runs, because the layout of the
		// north row reads it.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension scrnsize=toolkit.getScreenSize();      
		width=(int)scrnsize.getWidth();
		// The icon is looked up by a relative file name, so it resolves against the process
		// working directory.
		Image img = toolkit.getImage("logo512_16x16x32.png");
		setIconImage(img);

		// The menu and the border panels are built before any data loads, so they exist even when
		// the load fails.
		createMenuAndCommonButtons();

		// When loading fails, the arrays stay null, so the timestamp check below also shows a
		// second message about the same file.
		Graph_Progress progress = new Graph_Progress(parent, dataTextFile, 12);
		if (progress.getSuccessState() == false) {
			JOptionPane.showMessageDialog(parent, "Error building graphPanel: " + dataTextFile,
					"Information", JOptionPane.INFORMATION_MESSAGE);
		}
		else { 
			timestamp = progress.task.timestamp;
			ch1Array = progress.task.ch1Array;
			ch2Array = progress.task.ch2Array;
			ch3Array = progress.task.ch3Array;
			ch4Array = progress.task.ch4Array;
			ch5Array = progress.task.ch5Array;
			ch6Array = progress.task.ch6Array;
			ch7Array = progress.task.ch7Array;
			ch8Array = progress.task.ch8Array;
			chXArray = progress.task.chXArray;
			chYArray = progress.task.chYArray;
			chZArray = progress.task.chZArray;
			ambientArray = progress.task.ambient;

			label = progress.task.label;
			ch1Description = progress.task.ch1Description;
			ch2Description = progress.task.ch2Description;
			ch3Description = progress.task.ch3Description;
			ch4Description = progress.task.ch4Description;
			ch5Description = progress.task.ch5Description;
			ch6Description = progress.task.ch6Description;
			ch7Description = progress.task.ch7Description;
			ch8Description = progress.task.ch8Description;
			chXDescription = progress.task.chXDescription;
			chYDescription = progress.task.chYDescription;
			chZDescription = progress.task.chZDescription;
		}

		// All twelve flags are cleared first, then set for each channel that has an array.
		chOn = new boolean[12];

		for (int i = 0; i < chOn.length; i++) {
			chOn[i] = false;
		}

		if (ch1Array != null) chOn[0] = true;
		if (ch2Array != null) chOn[1] = true;
		if (ch3Array != null) chOn[2] = true;
		if (ch4Array != null) chOn[3] = true;
		if (ch5Array != null) chOn[4] = true;
		if (ch6Array != null) chOn[5] = true;
		if (ch7Array != null) chOn[6] = true;
		if (ch8Array != null) chOn[7] = true;
		if (chXArray != null) chOn[8] = true;
		if (chYArray != null) chOn[9] = true;
		if (chZArray != null) chOn[10] = true;
		if (ambientArray != null) chOn[11] = true;
		
		if (timestamp != null) {
			// At least three timestamps are required, and the first two must be non-null. A file
			// with exactly two samples fails here and gets the "Two or less" message.
			if ((timestamp.length > 2) && (timestamp[0] != null) && (timestamp[1] != null)) {
				// The interval comes only from the first pair. For example, entries 30 seconds
				// apart give 30000 ms, which both GraphPanel and Zoomer receive.
				long sampleRateInMilliseconds = timestamp[1].getTime() - timestamp[0].getTime();

				// The parent and file are stored only on this success path.
				this.parent = parent;
				this.dataTextFile = dataTextFile;

				// If getCanonicalPath throws, the exception is ignored and no title is set.
				try {
					setTitle("File: " + dataTextFile.getCanonicalPath());
				} catch (IOException e1) {
				}

				setLocation(0, 0);
				// The dialog is placed at the screen origin and given the parent frame's size.
				setSize(parent.getSize());

				// The components are created only here. plotNewGraph reuses them and only re-adds
				// the ones that apply to the new file.
				createWestPanelComponents();
				addWestPanelComponents();

				// Empty tan panel that fills the east side of the layout.
				JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
				eastPanel.setBackground(tan);   
				getContentPane().add("East", eastPanel);

				graphPanel = new GraphPanel(this, sampleRateInMilliseconds, chOn);
				graphPanel.setDoubleBuffered(true);
				scroll.setViewportView(graphPanel);

				// The order matters. setGraphData needs graphPanel, updateForceThinLines needs
				// both graphPanel and timestamp, updateGraphParameters uses the thinLines value
				// just computed, and the Zoomer is built last because it reads graphPanel.chart.
				setGraphData();		
				thinLines = updateForceThinLines();
				updateGraphParameters();

				zoomer = new Zoomer(this, graphPanel, (ChartInterface)graphPanel.chart, this,
						sampleRateInMilliseconds, thinLines, hugeFile());

				// Registers windowClosing so that the close box runs shutDownGraphData.
				addWindowListener(this);
				// Every check box starts checked, so "All" has nothing to do yet.
				allButton.setEnabled(false);
				setVisible(true);
			}
			else {
				// This branch is reached either when there are too few timestamps or when one of
				// the first two entries is null.
				if (timestamp.length <= 2) {
					JOptionPane.showMessageDialog(parent, "Two or less time stamps in file (1): "
							+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(parent, "Time stamp array error in file: "
							+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else {
			// With no timestamps, files shorter than 1550 bytes get the "Invalid" message and
			// larger ones get the "missing time stamp" message. On every failure path the dialog
			// is never made visible.
			if (dataTextFile.length() < 1550) {
				JOptionPane.showMessageDialog(parent, "Invalid XR5 file: "
						+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(parent, "Selected file is missing time stamp data: "
						+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * In order to save memory, clean up any graph data variables.
	 */
	public void shutDownGraphData() {
		// Removed first so that the dispose below cannot trigger windowClosing again through this
		// listener.
		removeWindowListener(this);

		timestamp = null;
		ch1Array = null;
		ch2Array = null;
		ch3Array = null;
		ch4Array = null;
		ch5Array = null;
		ch6Array = null;
		ch7Array = null;
		ch8Array = null;
		chXArray = null;
		chYArray = null;
		chZArray = null;
		ambientArray = null;

		// Clears the chart reference held by the Zoomer and the graph panel as well, not just this
		// class's own fields. Description strings are left as they are.
		if (zoomer != null) {
			if (zoomer.chart !=null) {
				zoomer.chart = null;
			}
			zoomer = null;
		}

		if (graphPanel != null) {
			if (graphPanel.chart != null) {
				graphPanel.chart = null;
			}
			graphPanel = null;		
		}

		// Hides and releases the window first, then empties the content pane.
		setVisible(false);
		dispose();
		this.getContentPane().removeAll();		
	}

	/**
	 * In order to save memory, clean up any graph data variables.
	 */
	public void prepForNewGraphData() {
		// Unlike shutDownGraphData, this keeps the window, its listener and the chart references
		// inside the Zoomer and panel, and only drops this class's references. plotNewGraph calls
		// it before reading the next file.
		zoomer = null;

		timestamp = null;
		ch1Array = null;
		ch2Array = null;
		ch3Array = null;
		ch4Array = null;
		ch5Array = null;
		ch6Array = null;
		ch7Array = null;
		ch8Array = null;
		chXArray = null;
		chYArray = null;
		chZArray = null;
		ambientArray = null;

		graphPanel = null;		
	}

	/**
	 * Respond to menu selections and button presses.
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Each branch matches the event source by identity against a component created in this
		// class.
		if (e.getSource() == exit) {
			shutDownGraphData();
		}        
		else if (e.getSource() == backButton) {
			// Any exception from backZoom is ignored, for example when no graph has loaded and
			// zoomer is null; anyMoreBackZooms then stays false.
			boolean anyMoreBackZooms = false;
			try{
				anyMoreBackZooms = zoomer.backZoom();
			}
			catch (Exception ee) {
			}
			if (anyMoreBackZooms == true) return;
		}
		else if (e.getSource() == resetButton)  {
			// Clears the zoom stack held by the current Zoomer.
			zoomer.resetZoomStack();
		}  
		else if (e.getSource() == infoButton)  {
			// Each getter reopens and rescans the file. If any one of them throws, for instance
			// because a header line is absent, no window opens and the error goes to standard
			// error.
			try {
				String logMode = getLogMode(dataTextFile);
				// A cycle mode keeps only its prefix, so "Cycle (Fast)" followed by any further
				// text becomes just "Cycle (Fast)". Other modes pass through unchanged.
				if (logMode.startsWith("Cycle (Slow)")) {
					logMode = "Cycle (Slow)";
				} else if (logMode.startsWith("Cycle (Fast)")) {
					logMode = "Cycle (Fast)";
				}
				// Argument order is model, log mode, interval, total readings, then scale.
				InformationWindow iw = new InformationWindow(this,
						getModel(dataTextFile),
						logMode,
						getLogInterval(dataTextFile),
						getTotalReadings(dataTextFile),
						getScale(dataTextFile));
			}
			catch (Exception ee) {
				System.err.println(ee);
			}
		}
		else if (e.getSource() == printButton)  {
			// Print and Copy both act on whatever graphPanel is current, so they need a
			// successfully loaded file.
			PrintGraph printGraph = new PrintGraph(graphPanel); 
		}
		else if (e.getSource() == copyButton)  {
			CopyGraph copyGraph = new CopyGraph(graphPanel); 
		}
		else if (e.getSource() == ch1CkBox)  {
			// Unchecking a box always enables All, and disables None once no showing box is still
			// checked. Checking a box enables None. In both cases the channel's visibility is
			// passed to the panel, with true as the second argument.
			if (ch1CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh1Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh1Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch2CkBox)  {
			// Same rules as Ch1, applied to channel 2.
			if (ch2CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh2Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh2Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch3CkBox)  {
			if (ch3CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh3Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh3Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch4CkBox)  {
			if (ch4CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh4Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh4Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch5CkBox)  {
			if (ch5CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh5Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh5Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch6CkBox)  {
			if (ch6CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh6Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh6Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch7CkBox)  {
			if (ch7CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh7Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh7Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == ch8CkBox)  {
			if (ch8CkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setCh8Visible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setCh8Visible(true, true, thinLines);
			}
		}
		else if (e.getSource() == chXCkBox)  {
			// The X, Y and Z boxes follow the same rules as the numbered channels.
			if (chXCkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setChXVisible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setChXVisible(true, true, thinLines);
			}
		}	 
		else if (e.getSource() == chYCkBox)  {
			if (chYCkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setChYVisible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setChYVisible(true, true, thinLines);
			}
		}
		else if (e.getSource() == chZCkBox)  {
			if (chZCkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setChZVisible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setChZVisible(true, true, thinLines);
			}
		}

		else if (e.getSource() == ambientCkBox)  {
			// The ambient box follows the same rules; its array is the twelfth entry in chOn.
			if (ambientCkBox.isSelected() == false) {
				allButton.setEnabled(true);
				if (allChannelsUnselected()) noneButton.setEnabled(false);
				graphPanel.setAmbientVisible(false, true, thinLines);
			}
			else {
				noneButton.setEnabled(true);
				graphPanel.setAmbientVisible(true, true, thinLines);
			}
		}

		else if (e.getSource() == allButton)  {
			// Only boxes that are showing, meaning their channel has data, are changed. The panel
			// is then told to show every channel in a single call.
			allButton.setEnabled(false);
			noneButton.setEnabled(true);
			if (ch1CkBox.isShowing())     ch1CkBox.setSelected(true);
			if (ch2CkBox.isShowing())     ch2CkBox.setSelected(true);
			if (ch3CkBox.isShowing())     ch3CkBox.setSelected(true);
			if (ch4CkBox.isShowing())     ch4CkBox.setSelected(true);
			if (ch5CkBox.isShowing())     ch5CkBox.setSelected(true);
			if (ch6CkBox.isShowing())     ch6CkBox.setSelected(true);
			if (ch7CkBox.isShowing())     ch7CkBox.setSelected(true);
			if (ch8CkBox.isShowing())     ch8CkBox.setSelected(true);
			if (chXCkBox.isShowing())     chXCkBox.setSelected(true);
			if (chYCkBox.isShowing())     chYCkBox.setSelected(true);
			if (chZCkBox.isShowing())     chZCkBox.setSelected(true);
			if (ambientCkBox.isShowing()) ambientCkBox.setSelected(true);

			graphPanel.setAllVisible();
		}
		else if (e.getSource() == noneButton)  {
			// The mirror of All: it clears the showing boxes and hides every channel in the panel.
			allButton.setEnabled(true);
			noneButton.setEnabled(false);
			if (ch1CkBox.isShowing())     ch1CkBox.setSelected(false);
			if (ch2CkBox.isShowing())     ch2CkBox.setSelected(false);
			if (ch3CkBox.isShowing())     ch3CkBox.setSelected(false);
			if (ch4CkBox.isShowing())     ch4CkBox.setSelected(false);
			if (ch5CkBox.isShowing())     ch5CkBox.setSelected(false);
			if (ch6CkBox.isShowing())     ch6CkBox.setSelected(false);
			if (ch7CkBox.isShowing())     ch7CkBox.setSelected(false);
			if (ch8CkBox.isShowing())     ch8CkBox.setSelected(false);
			if (chXCkBox.isShowing())     chXCkBox.setSelected(false);
			if (chYCkBox.isShowing())     chYCkBox.setSelected(false);
			if (chZCkBox.isShowing())     chZCkBox.setSelected(false);
			if (ambientCkBox.isShowing()) ambientCkBox.setSelected(false);

			graphPanel.setNoneVisible();
		}
		else if (e.getSource() == viewText) {
			// A null file means the chooser was cancelled. A chosen path that does not exist gets
			// a message instead of a viewer.
			SelectDataFile dFile = new SelectDataFile(null, "Select File to View", 
					"View File", "View Selected File", 'v');

			if (dFile.getDataFile() == null) return;
			if (dFile.getDataFile().exists()) {
				new ViewTextArea(null, "View Data", dFile.getDataFile());
			}
			else {
				JOptionPane.showMessageDialog(this, "Requested file does not exist.",
						"Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == plotNewGraph) {
			// The chosen file is plotted into this same dialog, replacing the current graph.
			SelectDataFile dFile = new SelectDataFile(null, "Select File to Graph",
					"Graph File", "Graph Selected File", 'v');

			if (dFile.getDataFile() == null) return;
			if (dFile.getDataFile().exists()) {
				plotNewGraph(dFile.getDataFile());
			}
			else {
				JOptionPane.showMessageDialog(this, "Requested file does not exist.",
						"Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if (e.getSource() == colors) {
			// Opens the settings window on the current graph panel, with this dialog passed twice
			// as its owner and callback.
			new GraphSettingsUI(this, this, graphPanel, true);
		}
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
		// Closing from the title bar releases the data and disposes the dialog, the same as "Exit
		// Graph".
		shutDownGraphData();
	}           

	/**
	 * Determine if a pattern exists within a string.
	 * @param toExamine String to search
	 * @param lookFor String target of search.
	 * @return	boolean
	 */
	private boolean doesStringContainPattern(String toExamine, String lookFor) {
		// Tries every start position, so the check is true when lookFor occurs anywhere. For
		// example, "abc" with "bc" matches at position 1. An empty toExamine always gives false.
		for (int i = 0; i < toExamine.length(); i++) {
			if (toExamine.substring(i).startsWith(lookFor)) return true;
		}
		return false;
	}

	/**
	 * Initialize the arrays for all the graph data.
	 */
	private void setGraphData() {
		// The timestamp is always set, but only non-null channel arrays are passed. All
		// descriptions are passed whether or not their channel exists.
		graphPanel.setTimestamp(timestamp);

		if (ch1Array != null) graphPanel.setCh1Array(ch1Array); 
		if (ch2Array != null) graphPanel.setCh2Array(ch2Array);
		if (ch3Array != null) graphPanel.setCh3Array(ch3Array); 
		if (ch4Array != null) graphPanel.setCh4Array(ch4Array); 
		if (ch5Array != null) graphPanel.setCh5Array(ch5Array);
		if (ch6Array != null) graphPanel.setCh6Array(ch6Array);
		if (ch7Array != null) graphPanel.setCh7Array(ch7Array); 
		if (ch8Array != null) graphPanel.setCh8Array(ch8Array); 
		if (chXArray != null) graphPanel.setChXArray(chXArray); 
		if (chYArray != null) graphPanel.setChYArray(chYArray); 
		if (chZArray != null) graphPanel.setChZArray(chZArray);

		if (ambientArray != null) graphPanel.setAmbientArray(ambientArray); 

		graphPanel.setLabel(label);
		graphPanel.setCh1Description(ch1Description);
		graphPanel.setCh2Description(ch2Description);
		graphPanel.setCh3Description(ch3Description);
		graphPanel.setCh4Description(ch4Description);
		graphPanel.setCh5Description(ch5Description);
		graphPanel.setCh6Description(ch6Description);
		graphPanel.setCh7Description(ch7Description);
		graphPanel.setCh8Description(ch8Description);
		graphPanel.setChXDescription(chXDescription);
		graphPanel.setChYDescription(chYDescription);
		graphPanel.setChZDescription(chZDescription);

		// Called after every array and description is in place, so the graph is built from
		// complete data.
		graphPanel.insertGraph();
	}

	/**
	 * Parse the text header for the log mode label.
	 * @param dataTextFile File
	 * @return String
	 */
	private String getLogMode(File dataTextFile) throws Exception {
		try {
			// try-with-resources closes the reader on both the return path and the exception path.
			try (BufferedReader in = new BufferedReader(new FileReader(dataTextFile))) {
				String value;
				String line;
				while ((line = in.readLine()) != null) {
					// The prefix is 10 characters long, so the value is the rest of the first
					// matching line. For example, "Run Mode: Cycle (Slow) x" gives "Cycle (Slow)
					// x".
					if (line.startsWith("Run Mode: ") == false) continue;
					value = line.substring(10);
					return value;
				} 
			}
		}
		catch (Exception ee) {
			// A read error is printed and then turned into the same "not found" exception that a
			// missing line produces.
			System.err.println(ee);
		}
		throw new Exception("Run Mode label is not found.");
	}

	/**
	 * Parse the text header for the log interval label.
	 * @param dataTextFile File
	 * @return String
	 */
	private String getLogInterval(File dataTextFile) throws Exception {                                
		try {
			try (BufferedReader in = new BufferedReader(new FileReader(dataTextFile))) {
				String value;
				String line;
				while ((line = in.readLine()) != null) {
					// "Log Interval: " is 14 characters, so only the text after it is returned,
					// from the first matching line.
					if (line.startsWith("Log Interval: ") == false) continue;
					value = line.substring(14);
					return value;
				}
			}
		}
		catch (Exception ee) {
			System.err.println(ee);
		}
		throw new Exception("Log Interval label is not found.");
	}

	/**
	 * Parse the text header for the XR5 model label.
	 * @param dataTextFile File
	 * @return String
	 */
	private String getModel(File dataTextFile) throws Exception {                                
		try {
			try (BufferedReader in = new BufferedReader(new FileReader(dataTextFile))) {
				// Only the first line is read. An empty file makes line null, and the resulting
				// exception ends in the "not in first line" exception below.
				String line = in.readLine();
				// A line starting with "XR5-" that also contains "Locale:" is cut two characters
				// before "Locale". For example, "XR5-8, Locale: en" has "Locale" at index 7, so it
				// becomes substring(0,5), which is "XR5-8". Any other first line is replaced by
				// the placeholder text.
				if(line.startsWith("XR5-")) {
					if (line.contains("Locale:")) {
						int pos = line.indexOf("Locale");
						line = line.substring(0,pos-2);
					}
				} else {
					line = "(Missing model #)";
				}
				return line;
			}
		}
		catch (Exception ee) {
			System.err.println(ee);
		}
		throw new Exception("XR5 Model not in first line of Data File.");
	}   

	/**
	 * Parse the text header for the temperature scale label.
	 * @param dataTextFile File
	 * @return String
	 */
	private String getScale(File dataTextFile) throws Exception {                                
		try {
			try (BufferedReader in = new BufferedReader(new FileReader(dataTextFile))) {
				String value;
				String line;
				while ((line = in.readLine()) != null) {
					if (line.startsWith("Temp Scale: ") == false) continue;
					// Unlike the other getters, this one returns the whole line, including its
					// "Temp Scale: " prefix.
					value = line;
					return value;
				}
			}
		}
		catch (Exception ee) {
			System.err.println(ee);
		}
		throw new Exception("Temp Scale not found in header.");
	}   

	/**
	 * Parse the text header for the number of readings in the file.
	 * @param dataTextFile File
	 * @return String
	 */
	private String getTotalReadings(File dataTextFile) throws Exception {
		try {
			try (BufferedReader in = new BufferedReader(new FileReader(dataTextFile))) {
				String value;
				String line;
				while ((line = in.readLine()) != null) {
					// "Total Samples: " is 15 characters. The remainder is returned as text, not
					// parsed as a number.
					if (line.startsWith("Total Samples: ") == false) continue;
					value = line.substring(15);
					return value;
				}
			}
		}
		catch (Exception ee) {
			System.err.println(ee);
		}
		throw new Exception("Total Readings label is not found.");
	}

	/**
	 * Determine if every showing channel check box is unselected.
	 * @return boolean
	 */
	private boolean allChannelsUnselected() {
		// Only boxes on screen are considered, so a checked box for a channel with no data never
		// counts. If no box is showing, the result is true.
		if (ch1CkBox.isShowing())     if (ch1CkBox.isSelected()) return false;
		if (ch2CkBox.isShowing())     if (ch2CkBox.isSelected()) return false;
		if (ch3CkBox.isShowing())     if (ch3CkBox.isSelected()) return false;
		if (ch4CkBox.isShowing())     if (ch4CkBox.isSelected()) return false;
		if (ch5CkBox.isShowing())     if (ch5CkBox.isSelected()) return false;
		if (ch6CkBox.isShowing())     if (ch6CkBox.isSelected()) return false;
		if (ch7CkBox.isShowing())     if (ch7CkBox.isSelected()) return false;
		if (ch8CkBox.isShowing())     if (ch8CkBox.isSelected()) return false;
		if (chXCkBox.isShowing())     if (chXCkBox.isSelected()) return false;
		if (chYCkBox.isShowing())     if (chYCkBox.isSelected()) return false;
		if (chZCkBox.isShowing())     if (chZCkBox.isSelected()) return false;
		if (ambientCkBox.isShowing()) if (ambientCkBox.isSelected()) return false;

		return true;
	}

	/**
	 * Start the menu bar buttons component creation, including back and reset zoom.
	 */
	private void createMenuAndCommonButtons() {
		// Builds the menu bar, then the center scroll pane and the north, south and west panels,
		// using the content pane's border-layout constraint strings.
		createMenuBar();

		// major parent scroll panel
		scroll = new JScrollPane();
		scroll.setBackground(tan);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add("Center", scroll);

		pointerField = new JTextField();
		pointerField.setFont(std);
		pointerField.setEditable(false);
		// Twenty-three columns fixes the field's width regardless of the text later written into
		// it.
		pointerField.setColumns(23);
		pointerField.setBackground(Color.WHITE);
		
		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		northPanel.setBackground(tan);                
	      
		// spacer to center buttons
		JLabel blankField1 = new JLabel("12/22/23 3:21,  334.34");
		// The foreground matches the tan background, so the text is invisible and serves only to
		// give the label a width.
		blankField1.setForeground(tan);
		blankField1.setFont(std);
		
		// spacer to center buttons
		JLabel blankField2 = new JLabel("12/22/23 3:21,  334.34");
		blankField2.setForeground(tan);
		blankField2.setFont(std);
	
		// spacer to center buttons
		JLabel blankField3 = new JLabel("12/22/23 3:21,  334.34");
		blankField3.setForeground(tan);
		blankField3.setFont(std);
	
		// spacer to center buttons
		JLabel blankField4 = new JLabel("12/22/");
		// A shorter invisible spacer, used on narrower screens in place of the wider ones.
		blankField4.setForeground(tan);
		blankField4.setFont(std);
	
		// Widths above 1480 get two leading spacers, widths above 1240 get one, and widths below
		// 920 put the pointer field first. For example, at 1300 the row is spacer, buttons,
		// spacer, pointer; at 1000 it is buttons, short spacer, pointer.
		if (width > 1480) northPanel.add(blankField1);
		if (width > 1240) northPanel.add(blankField2);
		if (width < 920) {
			northPanel.add(pointerField);
			northPanel.add(blankField4);			
		}
		
		getContentPane().add("North", northPanel);

		// The zoom buttons start disabled. Nothing in this class enables them.
		backButton = new JButton("Previous Zoom");
    backButton.setBackground(tan);
    backButton.setForeground(Color.black);
    backButton.setFont(std);
    backButton.addActionListener(this);
    backButton.setEnabled(false);
    northPanel.add(backButton);

    resetButton = new JButton("Clear Zoom");
    resetButton.setBackground(tan);
    resetButton.setForeground(Color.black);
    resetButton.setFont(std);
    resetButton.addActionListener(this);
    resetButton.setEnabled(false);
    northPanel.add(resetButton);
      
		// Blank labels that only separate the button groups.
		spacer1 = new JLabel("          ");
		spacer1.setFont(std);
		northPanel.add(spacer1);
      
		infoButton = new JButton("  Info  ");
		infoButton.setBackground(tan);
		infoButton.setForeground(Color.black);
		infoButton.setFont(std);
		infoButton.addActionListener(this);
		northPanel.add(infoButton);
      
		spacer2 = new JLabel("          ");
		spacer2.setFont(std);
		northPanel.add(spacer2);

		copyButton = new JButton(" Copy ");
		copyButton.setBackground(tan);
		copyButton.setForeground(Color.black);
		copyButton.setFont(std);
		copyButton.addActionListener(this);
		northPanel.add(copyButton);
      
		printButton = new JButton(" Print ");
		printButton.setBackground(tan);
		printButton.setForeground(Color.black);
		printButton.setFont(std);
		printButton.addActionListener(this);
		northPanel.add(printButton);
		
		// Below 920 pixels, blankField4 was already added above. Adding it again moves it after
		// Print, because Swing takes a component out of its old position when it is re-added.
		// Widths of 920 and above get the pointer field at the end of the row.
		if (width > 1240) northPanel.add(blankField3); else northPanel.add(blankField4);
		if (width > 919) northPanel.add(pointerField);

		// south empty panel
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		southPanel.setBackground(tan);                
		getContentPane().add("South", southPanel);
      
		// west control panel
		westPanel = new JPanel(new GridLayout(16 , 1));
		westPanel.setBackground(tan);		
		getContentPane().add("West", westPanel);
    }

	/**
	 * Count the number of data points in the file and determine if thin lines
	 * are to be used.
	 * @return boolean
	 */
	public boolean updateForceThinLines() {
		// Multiplies the sample count by the number of channels that have data, whether or not
		// they are checked. For example, 2000 samples across 9 channels gives 18000, which is
		// above 16400, so thin lines are used. Both graphPanel and timestamp must be non-null when
		// this runs.
		int arrayLength = timestamp.length;
		int totalPoints = arrayLength * getNbrOnChannels();
		boolean thin = totalPoints > 16400;
		graphPanel.updateThinLines(thin);
		return thin;
	}

	/**
	 * Whether thin lines are used in the graph.
	 * 
	 * @return boolean.
	 */
	public boolean getThinLines() {
		// Reflects the last value from updateForceThinLines or setThinLines.
		return thinLines;
	}

	/**
	 * Turn thin lines on or off in the graph panel.
	 * 
	 * @param thinL boolean
	 */
	public void setThinLines(boolean thinL) {
		// Updates the flag and the panel but does not repaint. updateGraphParameters is what
		// reapplies the setting to each channel and repaints.
		thinLines = thinL;
		graphPanel.updateThinLines(thinL);
	}

	/**
	 * Reapply visibility and line thinness to the selected channels and repaint the graph panel.
	 */
	public void updateGraphParameters() {

		// Only boxes inside the west panel that are checked are reapplied, with false as the
		// second argument. Unchecked channels are left as they are. A single repaint happens at
		// the end.
		if (westPanel.isAncestorOf(ch1CkBox)) {
			if (ch1CkBox.isSelected()) {
				graphPanel.setCh1Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch2CkBox)) {
			if (ch2CkBox.isSelected()) {
				graphPanel.setCh2Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch3CkBox)) {
			if (ch3CkBox.isSelected()) {
				graphPanel.setCh3Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch4CkBox)) {
			if (ch4CkBox.isSelected()) {
				graphPanel.setCh4Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch5CkBox)) {
			if (ch5CkBox.isSelected()) {
				graphPanel.setCh5Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch6CkBox)) {
			if (ch6CkBox.isSelected()) {
				graphPanel.setCh6Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch7CkBox)) {
			if (ch7CkBox.isSelected()) {
				graphPanel.setCh7Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ch8CkBox)) {
			if (ch8CkBox.isSelected()) {
				graphPanel.setCh8Visible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(chXCkBox)) {
			if (chXCkBox.isSelected()) {
				graphPanel.setChXVisible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(chYCkBox)) {
			if (chYCkBox.isSelected()) {
				graphPanel.setChYVisible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(chZCkBox)) {
			if (chZCkBox.isSelected()) {
				graphPanel.setChZVisible(true, false, thinLines);
			}
		}
		if (westPanel.isAncestorOf(ambientCkBox)) {
			if (ambientCkBox.isSelected()) {
				graphPanel.setAmbientVisible(true, false, thinLines);
			}
		}
		graphPanel.repaint();
	}

	/**
	 * Show the data value at the mouse position.
	 * @param text String
	 */
	public void writeMouseValue(String text) {
		// Replaces the whole field text; the caller supplies the formatted value.
		pointerField.setText(text);
	}	

	/**
	 * Garbage collect from previous but now obsolete graph data file,
	 * insert new graph data file.
	 * 
	 * @param file File
	 */
	private void plotNewGraph(File file) {
		// The title changes to the new file before loading, so it names that file even when
		// loading fails.
		dataTextFile = file;
		try {
			setTitle("File: " + dataTextFile.getCanonicalPath());
		} catch (IOException e1) {
		}


		// The old graph is torn down and the zoom buttons are disabled before loading, so a failed
		// load leaves an empty viewport rather than stale data.
		prepForNewGraphData();
		westPanel.removeAll();
		westPanel.revalidate();
		westPanel.repaint();
		scroll.setViewportView(null);
		backButton.setEnabled(false);
		resetButton.setEnabled(false);
				
		// Same load and field copying as in the constructor. The check boxes are not recreated, so
		// each one keeps the checked state it had for the previous file.
		Graph_Progress progress = new Graph_Progress(parent, dataTextFile, 12);
		if (progress.getSuccessState() == false) {
			JOptionPane.showMessageDialog(parent, "Error building graphPanel: " + dataTextFile,
					"Information", JOptionPane.INFORMATION_MESSAGE);
		}
		else { 
			timestamp = progress.task.timestamp;
			ch1Array = progress.task.ch1Array;
			ch2Array = progress.task.ch2Array;
			ch3Array = progress.task.ch3Array;
			ch4Array = progress.task.ch4Array;
			ch5Array = progress.task.ch5Array;
			ch6Array = progress.task.ch6Array;
			ch7Array = progress.task.ch7Array;
			ch8Array = progress.task.ch8Array;
			chXArray = progress.task.chXArray;
			chYArray = progress.task.chYArray;
			chZArray = progress.task.chZArray;
			ambientArray = progress.task.ambient;

			label = progress.task.label;
			ch1Description = progress.task.ch1Description;
			ch2Description = progress.task.ch2Description;
			ch3Description = progress.task.ch3Description;
			ch4Description = progress.task.ch4Description;
			ch5Description = progress.task.ch5Description;
			ch6Description = progress.task.ch6Description;
			ch7Description = progress.task.ch7Description;
			ch8Description = progress.task.ch8Description;
			chXDescription = progress.task.chXDescription;
			chYDescription = progress.task.chYDescription;
			chZDescription = progress.task.chZDescription;
		}

		// Reuses the flag array allocated in the constructor, cleared before it is refilled.
		for (int i = 0; i < chOn.length; i++) {
			chOn[i] = false;
		}

		if (ch1Array != null) chOn[0] = true;
		if (ch2Array != null) chOn[1] = true;
		if (ch3Array != null) chOn[2] = true;
		if (ch4Array != null) chOn[3] = true;
		if (ch5Array != null) chOn[4] = true;
		if (ch6Array != null) chOn[5] = true;
		if (ch7Array != null) chOn[6] = true;
		if (ch8Array != null) chOn[7] = true;
		if (chXArray != null) chOn[8] = true;
		if (chYArray != null) chOn[9] = true;
		if (chZArray != null) chOn[10] = true;
		if (ambientArray != null) chOn[11] = true;

		if (timestamp != null) {
			if ((timestamp.length > 2) && (timestamp[0] != null) && (timestamp[1] != null)) {
				// The interval is again taken from the first two timestamps only.
				long sampleRateInMilliseconds = timestamp[1].getTime() - timestamp[0].getTime();
                
				westPanel.removeAll();
				addWestPanelComponents();

				graphPanel = new GraphPanel(this, sampleRateInMilliseconds, chOn);
				graphPanel.setDoubleBuffered(true);
				scroll.setViewportView(graphPanel);

				// Same required order as in the constructor: data, then thinness, then visibility,
				// then Zoomer.
				setGraphData();		
				thinLines = updateForceThinLines();
				updateGraphParameters();

				zoomer = new Zoomer(this, graphPanel, (ChartInterface)graphPanel.chart, this,
						sampleRateInMilliseconds, thinLines, hugeFile());

				addWindowListener(this);
				allButton.setEnabled(false);
				setVisible(true);
			}
			else {
				if (timestamp.length <= 2) {
					JOptionPane.showMessageDialog(parent, "Two or less time stamps in file: "
							+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(parent, "Time stamp array error in file: "
							+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		else {
			// Same 1550-byte size threshold as the constructor for choosing between the two
			// messages.
			if (dataTextFile.length() < 1550) {
				JOptionPane.showMessageDialog(parent, "Invalid XR5 file: "
						+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(parent, "Selected file is missing time stamp data: "
						+ dataTextFile, "Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Start creating the west panel controls.
	 */
	private void createWestPanelComponents() {
		// west control panel
		plotLabel = new JLabel("  Plot");
		plotLabel.setBackground(tan);
		plotLabel.setForeground(Color.black);
		plotLabel.setFont(std);

		ch1Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch1Layout.setBackground(tan);
		ch1CkBox = new JCheckBox("Ch1", true);
		ch1CkBox.setBackground(tan);
		ch1CkBox.setForeground(Color.black);
		ch1CkBox.setFont(std);
		ch1CkBox.addActionListener(this);
		ch1Layout.add(ch1CkBox);

		ch2Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch2Layout.setBackground(tan);
		ch2CkBox = new JCheckBox("Ch2", true);
		ch2CkBox.setBackground(tan);
		ch2CkBox.setForeground(Color.black);
		ch2CkBox.setFont(std);
		ch2CkBox.addActionListener(this);
		ch2Layout.add(ch2CkBox);

		ch3Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch3Layout.setBackground(tan);
		ch3CkBox = new JCheckBox("Ch3", true);
		ch3CkBox.setBackground(tan);
		ch3CkBox.setForeground(Color.black);
		ch3CkBox.setFont(std);
		ch3CkBox.addActionListener(this);
		ch3Layout.add(ch3CkBox);

		ch4Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch4Layout.setBackground(tan);
		ch4CkBox = new JCheckBox("Ch4", true);
		ch4CkBox.setBackground(tan);
		ch4CkBox.setForeground(Color.black);
		ch4CkBox.setFont(std);
		ch4CkBox.addActionListener(this);
		ch4Layout.add(ch4CkBox);
		
		ch5Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch5Layout.setBackground(tan);
		ch5CkBox = new JCheckBox("Ch5", true);
		ch5CkBox.setBackground(tan);
		ch5CkBox.setForeground(Color.black);
		ch5CkBox.setFont(std);
		ch5CkBox.addActionListener(this);
		ch5Layout.add(ch5CkBox);

		ch6Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch6Layout.setBackground(tan);
		ch6CkBox = new JCheckBox("Ch6", true);
		ch6CkBox.setBackground(tan);
		ch6CkBox.setForeground(Color.black);
		ch6CkBox.setFont(std);
		ch6CkBox.addActionListener(this);
		ch6Layout.add(ch6CkBox);
		
		ch7Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch7Layout.setBackground(tan);
		ch7CkBox = new JCheckBox("Ch7", true);
		ch7CkBox.setBackground(tan);
		ch7CkBox.setForeground(Color.black);
		ch7CkBox.setFont(std);
		ch7CkBox.addActionListener(this);
		ch7Layout.add(ch7CkBox);

		ch8Layout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ch8Layout.setBackground(tan);
		ch8CkBox = new JCheckBox("Ch8", true);
		ch8CkBox.setBackground(tan);
		ch8CkBox.setForeground(Color.black);
		ch8CkBox.setFont(std);
		ch8CkBox.addActionListener(this);
		ch8Layout.add(ch8CkBox);

		chXLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		chXLayout.setBackground(tan);
		chXCkBox = new JCheckBox("ChX", true);
		chXCkBox.setBackground(tan);
		chXCkBox.setForeground(Color.black);
		chXCkBox.setFont(std);
		chXCkBox.addActionListener(this);
		chXLayout.add(chXCkBox);

		chYLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		chYLayout.setBackground(tan);
		chYCkBox = new JCheckBox("ChY", true);
		chYCkBox.setBackground(tan);
		chYCkBox.setForeground(Color.black);
		chYCkBox.setFont(std);
		chYCkBox.addActionListener(this);
		chYLayout.add(chYCkBox);

		chZLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		chZLayout.setBackground(tan);
		chZCkBox = new JCheckBox("ChZ", true);
		chZCkBox.setBackground(tan);
		chZCkBox.setForeground(Color.black);
		chZCkBox.setFont(std);
		chZCkBox.addActionListener(this);
		chZLayout.add(chZCkBox);

		ambientLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ambientLayout.setBackground(tan);
		ambientCkBox = new JCheckBox("Amb", true);
		ambientCkBox.setBackground(tan);
		ambientCkBox.setForeground(Color.black);
		ambientCkBox.setFont(std);
		ambientCkBox.addActionListener(this);
		ambientLayout.add(ambientCkBox);

		noneLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		noneLayout.setBackground(tan); 
		noneButton = new JButton("None");
		noneButton.setBackground(tan);
		noneButton.setForeground(Color.black);
		noneButton.setFont(std);
		noneButton.addActionListener(this);
		noneLayout.add(noneButton);

		allLayout = new JPanel(new FlowLayout(FlowLayout.LEFT));
		allLayout.setBackground(tan); 
		allButton = new JButton("  All  ");
		allButton.setBackground(tan);
		allButton.setForeground(Color.black);
		allButton.setFont(std);
		allButton.addActionListener(this);
		allLayout.add(allButton);	
	}

	/**
	 * Only components with valid data are added to the west panel.
	 */
	private void addWestPanelComponents() {
		// Cells are added in a fixed order: label, the channels with data from ch1 to ch8, then X,
		// Y, Z, ambient, then None and All. For example, a file with only ch1, ch2 and ambient
		// fills six cells.
		westPanel.add(plotLabel);

		if (ch1Array != null) { 
			westPanel.add(ch1Layout);
		}
		if (ch2Array != null) {
			westPanel.add(ch2Layout);
		}
		if (ch3Array != null) {
			westPanel.add(ch3Layout);
		}
		if (ch4Array != null) {
			westPanel.add(ch4Layout);
		}
		if (ch5Array != null) {
			westPanel.add(ch5Layout);
		}
		if (ch6Array != null) {
			westPanel.add(ch6Layout);
		}
		if (ch7Array != null) {
			westPanel.add(ch7Layout);
		}
		if (ch8Array != null) {
			westPanel.add(ch8Layout);
		}
		if (chXArray != null) {
			westPanel.add(chXLayout);
		}
		if (chYArray != null) {
			westPanel.add(chYLayout);
		}
		if (chZArray != null) {
			westPanel.add(chZLayout);
		}
		
		if (ambientArray != null) {
			westPanel.add(ambientLayout);
		}

		westPanel.add(noneLayout);
		westPanel.add(allLayout);
	}

	/**
	 * Count the channels that have data.
	 * @return int
	 */
	private int getNbrOnChannels() {
		// Counts non-null arrays, from 0 to 12, with no regard to check-box state.
		int nbrOn = 0;
		if (ch1Array != null) nbrOn++;
		if (ch2Array != null) nbrOn++;
		if (ch3Array != null) nbrOn++;
		if (ch4Array != null) nbrOn++;
		if (ch5Array != null) nbrOn++;
		if (ch6Array != null) nbrOn++;
		if (ch7Array != null) nbrOn++;
		if (ch8Array != null) nbrOn++;
		if (chXArray != null) nbrOn++;
		if (chYArray != null) nbrOn++;
		if (chZArray != null) nbrOn++;
		if (ambientArray != null) nbrOn++;
		return nbrOn;
	}

	/**
	 * Create the menus for plotting and viewing files, exiting the graph and
	 * changing the graph settings.
	 */
	private void createMenuBar() {
		menuBar = new JMenuBar();
		menuBar.setBackground(Color.white);
		setJMenuBar(menuBar);

		JMenu fileMenu = new JMenu("File    ");
		fileMenu.setMnemonic('F');
		fileMenu.setBackground(Color.white);
		fileMenu.setForeground(Color.black);
		fileMenu.setFont(new Font("", Font.PLAIN, 12));
		menuBar.add(fileMenu);

		plotNewGraph = new JMenuItem("Plot Graph");
		// The platform menu shortcut modifier is combined with P here and with V for View Text
		// File.
		plotNewGraph.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		plotNewGraph.setBackground(Color.white);
		plotNewGraph.setForeground(Color.black);
		plotNewGraph.setFont(new Font("", Font.PLAIN, 12));
		plotNewGraph.addActionListener(this);
		fileMenu.add(plotNewGraph);

		viewText = new JMenuItem("View Text File");
		viewText.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		viewText.setBackground(Color.white);
		viewText.setForeground(Color.black);
		viewText.setFont(new Font("", Font.PLAIN, 12));
		viewText.addActionListener(this);
		fileMenu.add(viewText);

		exit = new JMenuItem("Exit Graph");
		exit.setMnemonic('E');
		exit.setBackground(Color.white);
		exit.setForeground(Color.black);
		exit.setFont(new Font("", Font.PLAIN, 12));
		exit.addActionListener(this);
		fileMenu.add(exit);

		JMenu changeMenu = new JMenu("Change");
		changeMenu.setMnemonic('C');
		changeMenu.setBackground(Color.white);
		changeMenu.setForeground(Color.black);
		changeMenu.setFont(new Font("", Font.PLAIN, 12));
		menuBar.add(changeMenu);

		colors = new JMenuItem("Settings");
		colors.setMnemonic('S');
		colors.setBackground(Color.white);
		colors.setForeground(Color.black);
		colors.setFont(new Font("", Font.PLAIN, 12));
		colors.addActionListener(this);
		changeMenu.add(colors);
	}

	/**
	 * Determine if the file holds more than 100000 data points across all channels.
	 * @return boolean
	 */
	private boolean hugeFile() {
		// Same product as updateForceThinLines, but with a threshold of 100000. For example, 10000
		// samples across 12 channels gives 120000, so the Zoomer is told the file is huge.
		int totalPoints = timestamp.length * getNbrOnChannels();
		return totalPoints > 100000;
	}
}
