/*
 * Builds a modal Swing dialog that shows, edits and sends a data logger's configuration, held as a
 * 1536-byte setup image. Each constructor reads the image from a file and wraps it in a
 * SetupBlockAccess (field accessors) and a DataTableManager (sensor tables). It then caches a few
 * header values, lays out the tabs in createPanes and copies the stored values into the widgets in
 * init; listeners are attached only after that. In edit mode, actionPerformed, mouseClicked,
 * keyTyped and caretUpdate write each change straight into the shared setup block and set
 * changeMade. In status mode the same widgets are built read-only.
 */
package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import DataTables.DataTableManager;

import SetupBlock.SetupBlockAccess;

import AlveRia.SpringUtilities;
import FileChooser.SelectSetupFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;

/**
 * One object serves both the editable setup view and the read-only status view. It registers
 * itself as the listener for every event type it implements, so each callback starts by testing
 * the event source. The string lists used below (run modes, sensor types, interval and SMS
 * choices) are not declared in this class, so they come from the implemented constant interfaces.
 */
public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener, MouseListener, CaretListener, FileConstants,
		LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener {

	/**
	 * Wrapper over the setup image. Every widget change is written into it, and Send and Save As
	 * take their bytes from it. Read it after a change, not the cached header fields below, when
	 * the current value matters.
	 */
	private SetupBlockAccess setupBlock;
	/**
	 * Sensor lookup tables built from the same setup image. setupTypeAction uses them to derive
	 * default alarm limits for thermistor, light, RTD and thermocouple types.
	 */
	private DataTableManager tableManager;
	/**
	 * Set by the editing callbacks. While true, Exit and closing the window offer to save before
	 * disposing. A successful Save As or save prompt clears it again.
	 */
	private boolean changeMade = false;
	private JMenuItem exit = new JMenuItem("Exit");
	public JMenuItem send = new JMenuItem("Send Setup");
	public JMenuItem saveAs = new JMenuItem("Save As...");
	/**
	 * File the image was read from. It is replaced by the file picked in a save dialog, so the
	 * next save starts from the last one.
	 */
	private File setupFile;
	private NumberFormat number = NumberFormat.getInstance();
	/**
	 * Formatter for every date shown: the clock, start and stop logging times and the preset
	 * times. It uses the default locale's MEDIUM date and time style.
	 */
	private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	/**
	 * Calendar shared by the start and stop time pickers. Its current fields seed each dialog, and
	 * a confirmed choice overwrites them, so the next picker opens with the state the previous one
	 * left behind.
	 */
	private Calendar ca = Calendar.getInstance();

	private JPanel sampleRatePanel;
	private JLabel sampleRateLabel;
	private JLabel hourLabel;
	private JLabel minuteLabel;
	private JLabel secondLabel;
	private JLabel hertzLabel;
	private JLabel fastLoggingLabel;
	/**
	 * Shows the maximum log time. createPanes or setLogInterval may replace it with a new label,
	 * and almost every edit recomputes its text through resetTotalTime using the selected model
	 * variant.
	 */
	private JLabel totalTimeLabel = new JLabel();
	/**
	 * Picks which model variant the maximum log time and battery estimate are computed for. The
	 * default empty combo remains for T models and the status view, where getSelectedItem returns
	 * null.
	 */
	private JComboBox modelSelector = new JComboBox();
	/**
	 * Half-range and full-range radio buttons, created for SE models only. They are not in a
	 * ButtonGroup; actionPerformed sets each pair opposite by hand and keeps the half-channel word
	 * in step.
	 */
	private JRadioButton[] chHalfScale = new JRadioButton[8];
	private JRadioButton[] chFullScale = new JRadioButton[8];
	/**
	 * Stop-delay label for the slow external-trigger run mode. In edit mode a click opens the
	 * TriggerDelay dialog through mouseClicked.
	 */
	private JLabel triggerDelay;
	private static Color tan = PaceFonts.PACE_TAN;
	private static Font stdPaceFont = PaceFonts.PACE_STD;
	private static Font stdPaceFontBold = PaceFonts.PACE_STD;
	private static Font arialPlain11 = new Font("Arial", Font.PLAIN, 11);
	private static Font defaultPlain12 = new Font("", Font.PLAIN, 12);
	private static Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);

	private JLabel status;
	private JTextField label;
	private JLabel user;
	private JLabel pauseLabel = new JLabel("     Pause: ");
	private JLabel activeLabel = new JLabel("     Active: ");
	private JLabel startTimeLabel = new JLabel("Start: ");
	private JLabel endTimeLabel = new JLabel("Stop: ");
	private JLabel startTime = new JLabel();
	private JLabel endTime = new JLabel();
	private JLabel active = new JLabel();
	private JLabel pause = new JLabel();
	private JComboBox runMode;
	private JComboBox hourRate;
	private JComboBox minuteRate;
	private JComboBox secondRate;
	private JComboBox hertzRate;
	private JComboBox excitation;
	private JSpinner terminalMa;
	private JComboBox tempScale;
	private JComboBox autoStop;
	private JComboBox RtModeComboBox;
	private JTextField at;
	private JComboBox atCondition;
	private JComboBox atRepeatHour;
	private JComboBox atRepeatMinute;
	private JComboBox securityLevel;
	private JComboBox sms;
	private JLabel remainingLogLabel;
	private JLabel totalSamplesLabel;
	private JLabel currentStateLabel;
	/**
	 * Status summary labels, one per analog channel. init fills the limit labels with the alarm
	 * field text or "Disabled" according to the alarm on/off bits.
	 */
	private JLabel[] chHighAlarmLimitSummary = new JLabel[8];
	private JLabel[] chLowAlarmLimitSummary = new JLabel[8];
	private JLabel[] chLabelSum = new JLabel[8];
	private JButton chXslope;
	private JButton chXoffset;
	private JButton chYslope;
	private JButton chYoffset;
	private JButton chZslope;
	private JButton chZoffset;
	private JCheckBox pulseX_Freq;
	private JCheckBox pulseY_Freq;
	private JCheckBox pulseZ_Freq;
	private JCheckBox pulseY_Peak;
	/**
	 * Per-channel ON/OFF toggle buttons. The button text ("ON " or "OFF") is the state itself; the
	 * state branch of actionPerformed and the Send checks read it back with startsWith("ON").
	 */
	private JButton[] chState = new JButton[8];
	private JTextField[] chDescription = new JTextField[8];
	private JTextField[] chSlope = new JTextField[8];
	private JTextField[] chOffset = new JTextField[8];
	private JComboBox[] chType = new JComboBox[8];
	private JComboBox[] chMode = new JComboBox[8];
	private JCheckBox[] chAlarmHighOn = new JCheckBox[8];
	private JCheckBox[] chAlarmLowOn = new JCheckBox[8];
	private JTextField[] alarmHigh = new JTextField[8];
	private JTextField[] alarmLow = new JTextField[8];
	private JTextField[] chPhoneMessage = new JTextField[8];
	private JTextField[] chPhoneNumber = new JTextField[8];
	/**
	 * Created only in edit mode, so every entry stays null in the status view;
	 * grayOutInactiveParameters touches them only when not isStatus.
	 */
	private JButton[] calculateButton = new JButton[8];
	/**
	 * Created only for SE models whose mvRange is not 3; otherwise it stays null, and every use
	 * checks for null first.
	 */
	private JCheckBox logAmbient = null;
	private JLabel chXTypeLabel;
	private JButton chXState;
	private JTextField chXDescription;
	private JComboBox chXType;
	private JLabel chYTypeLabel;
	private JButton chYState;
	private JTextField chYDescription;
	private JComboBox chYType;
	private JLabel chZTypeLabel;
	private JButton chZState;
	private JTextField chZDescription;
	private JComboBox chZType;
	private JLabel[] ch1SlopeLabel = new JLabel[8];
	private JLabel[] ch1OffsetLabel = new JLabel[8];
	/**
	 * Hertz choices for the fast interval combo. Both constructors set it to SEfastRates before
	 * setLogInterval builds the combo from it.
	 */
	private String[] fastLogIntervalList = null;
	private BufferedInputStream in;
	private boolean checkForSystemPassword;

	/**
	 * Port streams handed to SendSetup. Send refuses to run when either one is null.
	 */
	private InputStream serialIn;
	private OutputStream serialOut;
	private JFrame parent;
	/**
	 * True for the read-only status view: no menus, widgets disabled or made non-editable, each
	 * combo reduced to its selected item, and only the OK button gets an action listener.
	 */
	private boolean isStatus = false;
	private JComboBox smsHourField;
	private JComboBox smsMinuteField;
	private JLabel chXslopeLabel;
	private JLabel chXoffsetLabel;
	private JLabel chYslopeLabel;
	private JLabel chZslopeLabel;
	private JLabel chZoffsetLabel;
	private JButton okButton;
	/**
	 * Millivolt range code for SE models. The value 3 switches to the non-thermocouple type lists
	 * and leaves out the half/full range row and the ambient option.
	 */
	private int mvRange;
	/**
	 * Hardware revision text. A value ending in "2.00" selects the first of the two status-summary
	 * layouts in createPanes.
	 */
	private String hwRev = "";
	private String modelName = "";
	/**
	 * Stored run mode code. setRunMode maps 1 to 7 onto combo indices 0 to 6 and 24 to 28 onto 7
	 * to 11, and setLogInterval treats codes from 24 up as fast logging.
	 */
	private byte runModeByte;
	/**
	 * Sensor type codes per analog channel, cached from the setup block. setupChAlarmValues uses
	 * them to choose rounding, and caretUpdate re-reads them before opening the alarm dialog.
	 */
	private int ch1Type;
	private int ch2Type;
	private int ch3Type;
	private int ch4Type;
	private int ch5Type;
	private int ch6Type;
	private int ch7Type;
	private int ch8Type;
	/**
	 * Firmware revision number. A value of at least 10079, or exactly 10000, shows the pulse
	 * Frequency, Peak and scaling controls and enables the ambient-bit handling in Send.
	 */
	private int fwRevInt;
	/**
	 * Nonzero while the logger reports logging under way; getStartTimeMilli and getEndTime then
	 * use the recorded times instead of presets.
	 */
	private int loggingRegister;
	private JLabel excitationLabel;
	private JLabel maLabel;
	private JLabel estLabel;
	private JLabel batteryTimeLabel;

	/**
	 * Extra sensor current in milliamps from the spinner (0 to 60). calcBatteryLife adds it to the
	 * base logging draw.
	 */
	private int userMa = 0;
	/**
	 * False when the model name contains "8". calcBatteryLife then uses 850 instead of 2000 as the
	 * capacity in mAh.
	 */
	private boolean SE_model = true;
	private boolean LogOnAlarms = false;
	/**
	 * Per-user settings file in a fixed folder under the home directory. The constructors read
	 * only its fourth byte, to set offsetAdjust.
	 */
	private File userSettingsFile2 = new File(System.getProperty("user.home") + System.getProperty("file.separator")
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
			+ "userSettings2.xsf");
	/**
	 * When set, grayOutInactiveParameters keeps the offset field editable for the first four types
	 * and for thermocouple types, even where the slope is disabled.
	 */
	private boolean offsetAdjust = false;
	private byte offsetAdjustByte = 0;

	/**
	 * In edit mode the tabs run Main, Other, one per channel, then Pulse.
	 * grayOutInactiveParameters and stateChanged rely on the channel tabs sitting at indices 2 to
	 * 9.
	 */
	private JTabbedPane mainTabbedPane;

	/**
	 * Builds either the setup or the status view. When initSave is false, a setup title shows the
	 * file path. If the file cannot be read, the error is printed and the constructor returns
	 * early, leaving the dialog without content.
	 */
	public SetupWindow(JFrame parent, File setupFile, InputStream serialIn, OutputStream serialOut, boolean initSave, boolean isStatus)
			throws Exception {
		super(parent, true); // JDialog - modal
		if (isStatus == false) {
			setTitle("XR5 Setup");
		}
		else {
			setTitle("XR5 Status");
		}
		this.isStatus = isStatus;
		// Only a setup opened from an existing file gets its path in the title; the status view
		// keeps a fixed title in every case.
		if (initSave == false) {
			if (isStatus == false) {
				setTitle("XR5 Setup: " + setupFile.getPath());
			}
			else {
				setTitle("XR5 Status");
			}
		}
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;

		this.setupFile = setupFile;
		// Buffer for the whole setup image. The single read fills as many bytes as the stream
		// returns, and any bytes not filled stay zero.
		byte[] setupArray = new byte[1536];

		try {// read the file
			in = new BufferedInputStream(new FileInputStream(setupFile));
			in.read(setupArray);
			in.close();
		}
		catch (IOException e) {
			System.err.println(e);
			return;
		}

		// call methods that break setup file into categories
		setupBlock = new SetupBlockAccess(setupArray);
		// Both wrappers are built from the same array, so the header values cached below come from
		// the file just loaded.
		tableManager = new DataTableManager(setupArray);

		// need this here to check offsetAdjust
		try {
			// Reads four bytes in sequence: the first three are skipped, and only the fourth
			// decides offsetAdjust (1 means on). A missing or short file just prints the exception
			// and leaves offsetAdjust false.
			ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile2));
			r.readByte();
			r.readByte();
			r.readByte();
			offsetAdjustByte = r.readByte();
			r.close();
			if (offsetAdjustByte == 1) {
				offsetAdjust = true;
			}
		}
		catch (Exception e) {
			System.err.println(e);
		}

		fastLogIntervalList = SEfastRates;

		// Must run before the model test and createPanes, which branch on modelName, hwRev,
		// mvRange, runModeByte and the cached type codes.
		accessSetupBlock();
		// Any "8" anywhere in the model name marks the non-SE battery class used by
		// calcBatteryLife.
		if (modelName.contains("8")) {
			SE_model = false;
		}
		else
			SE_model = true;

		// The dialog listens to its own window events so windowClosing can offer to save unsaved
		// changes.
		this.addWindowListener(this);

		getContentPane().setBackground(tan);

		// menu bar items
		JMenuBar menuBar = new JMenuBar();
		// Menus exist only in setup mode. Save As and Send are the only actions that write to a
		// file or the serial port.
		if (isStatus == false) {
			menuBar.setBackground(Color.white);
			setJMenuBar(menuBar);

			// file menu
			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic('F');
			fileMenu.setBackground(Color.white);
			fileMenu.setForeground(Color.black);
			fileMenu.setFont(defaultPlain12);
			menuBar.add(fileMenu);
			saveAs.setBackground(Color.white);
			saveAs.setForeground(Color.black);
			saveAs.setFont(defaultPlain12);
			saveAs.addActionListener(this);
			fileMenu.add(saveAs);
			fileMenu.addSeparator();
			exit.setBackground(Color.white);
			exit.setForeground(Color.black);
			exit.setFont(defaultPlain12);
			exit.addActionListener(this);
			fileMenu.add(exit);

			// send menu
			JMenu sendMenu = new JMenu("Send");
			sendMenu.setMnemonic('S');
			sendMenu.setBackground(Color.white);
			sendMenu.setForeground(Color.black);
			sendMenu.setFont(defaultPlain12);
			menuBar.add(sendMenu);
			send.setBackground(Color.white);
			send.setForeground(Color.black);
			send.setFont(defaultPlain12);
			send.addActionListener(this);
			sendMenu.add(send);

		}

		JPanel buttonPane = new JPanel();
		// The status view gets an OK button set as the default button, so Enter closes the dialog
		// through actionPerformed.
		if (isStatus == true) {
			buttonPane.setBackground(tan);

			buttonPane.add(okButton = new JButton("  OK  "));
			okButton.setBackground(tan);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.getRootPane().setDefaultButton(okButton);

			pack();
			okButton.addActionListener(this);

		}
		/** add tab panes **/
		createPanes();

		// run the remaining necesary stuff
		init();

	}

	/**
	 * Setup-only variant. It loads the image the same way as the other constructor but always runs
	 * in edit mode, puts the file path in the title and adds a bottom row holding blank labels.
	 */
	public SetupWindow(JFrame parent, File setupFile, InputStream serialIn, OutputStream serialOut, boolean initSave) throws Exception {
		super(parent, true); // JDialog - modal
		setTitle("XR5 Setup");
		isStatus = false;
		setTitle("XR5 Setup: " + setupFile.getPath());
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;

		this.setupFile = setupFile;
		byte[] setupArray = new byte[1536];

		try {// read the file
			in = new BufferedInputStream(new FileInputStream(setupFile));
			in.read(setupArray);
			in.close();
		}
		catch (IOException e) {
			System.err.println(e);
			return;
		}

		// call methods that break setup file into categories
		setupBlock = new SetupBlockAccess(setupArray);
		tableManager = new DataTableManager(setupArray);

		// need this here to check offsetAdjust
		try {
			ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile2));
			r.readByte();
			r.readByte();
			r.readByte();
			offsetAdjustByte = r.readByte();
			r.close();
			if (offsetAdjustByte == 1) {
				offsetAdjust = true;
			}
		}
		catch (Exception e) {
			System.err.println(e);
		}

		fastLogIntervalList = SEfastRates;

		accessSetupBlock();
		if (modelName.contains("8")) {
			SE_model = false;
		}
		else
			SE_model = true;

		this.addWindowListener(this);

		getContentPane().setBackground(tan);

		// menu bar items
		if (isStatus == false) {
			JMenuBar menuBar = new JMenuBar();
			menuBar.setBackground(Color.white);
			setJMenuBar(menuBar);

			// file menu
			JMenu fileMenu = new JMenu("File");
			fileMenu.setMnemonic('F');
			fileMenu.setBackground(Color.white);
			fileMenu.setForeground(Color.black);
			fileMenu.setFont(defaultPlain12);
			menuBar.add(fileMenu);
			saveAs.setBackground(Color.white);
			saveAs.setForeground(Color.black);
			saveAs.setFont(defaultPlain12);
			saveAs.addActionListener(this);
			if (isStatus == false) {
				fileMenu.add(saveAs);
			}
			fileMenu.addSeparator();
			exit.setBackground(Color.white);
			exit.setForeground(Color.black);
			exit.setFont(defaultPlain12);
			exit.addActionListener(this);
			fileMenu.add(exit);

			// send menu
			if (isStatus == false) {
				JMenu sendMenu = new JMenu("Send");

				sendMenu.setBackground(Color.white);
				sendMenu.setForeground(Color.black);
				sendMenu.setFont(defaultPlain12);
				sendMenu.setMnemonic('S');
				menuBar.add(sendMenu);
				send.setBackground(Color.white);
				send.setForeground(Color.black);
				send.setFont(defaultPlain12);
				send.addActionListener(this);
				sendMenu.add(send);
			}
		}

		// status panel at the bottom
		JPanel setupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The bottom row goes into the SOUTH region before createPanes puts the tabbed pane in the
		// centre.
		setupPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 5));
		setupPanel.setBackground(tan);
		getContentPane().add(setupPanel, BorderLayout.SOUTH);

		if (isStatus == true) {
			JLabel setupLabel = new JLabel("Serial #: ");
			setupLabel.setBackground(tan);
			setupLabel.setForeground(Color.black);
			setupLabel.setFont(arialPlain11);
			setupPanel.add(setupLabel);
			status = new JLabel(setupBlock.getSerialNumber());
			status.setBackground(tan);
			status.setForeground(Color.black);
			status.setFont(arialPlain11);
			setupPanel.add(status);

		}
		else {
			JLabel setupLabel = new JLabel(" ");
			setupLabel.setBackground(tan);
			setupLabel.setForeground(Color.black);
			setupLabel.setFont(arialPlain11);
			setupPanel.add(setupLabel);
			status = new JLabel(" ");
			status.setBackground(tan);
			status.setForeground(Color.black);
			status.setFont(arialPlain11);
			setupPanel.add(status);
		}

		/** add tab panes **/
		createPanes();

		// run the remaining necesary stuff
		init();

	}
	/**
	 * Caches header values from the setup block into fields, so layout code and formatters can
	 * branch on them without re-reading. caretUpdate refreshes the type codes later, after the
	 * user may have changed types.
	 */
	private void accessSetupBlock() {
		hwRev = setupBlock.getHwRev();
		modelName = setupBlock.getModel();
		runModeByte = setupBlock.getRunModeByte();
		mvRange = setupBlock.get_SE_Model_MillivoltRange();
		ch1Type = setupBlock.getCh1Type();
		ch2Type = setupBlock.getCh2Type();
		ch3Type = setupBlock.getCh3Type();
		ch4Type = setupBlock.getCh4Type();
		ch5Type = setupBlock.getCh5Type();
		ch6Type = setupBlock.getCh6Type();
		ch7Type = setupBlock.getCh7Type();
		ch8Type = setupBlock.getCh8Type();
		fwRevInt = setupBlock.getFwRevInt();
		loggingRegister = setupBlock.getLoggingRegister();
	}


    
	/**
	 * Lays out every tab but fills no values; init does that afterwards. The Status summary is
	 * built in both views but added as a tab only in the status view, with one of two
	 * near-identical layouts chosen by the hardware revision. Main holds model, label, logging
	 * mode, interval and excitation. Other holds real-time, dial-out, SMS and security settings.
	 * Channel and Pulse tabs come from channelSetupGUI and pulseSetupGUI.
	 */
	private void createPanes(){
		//top level tab selector pane
		mainTabbedPane = new JTabbedPane();
		mainTabbedPane.setBackground(tan);
		mainTabbedPane.setFont(stdPaceFont);
		mainTabbedPane.addChangeListener(this);
		getContentPane().add("Center", mainTabbedPane);
		// A revision ending in "2.00" gets wider label padding, an "External Power" caption for
		// external supply and blank Tripped cells in the startup state; the else branch below
		// covers every other revision.
		if(hwRev.endsWith("2.00")){
			JPanel summaryPanel = new JPanel();
			BoxLayout b = new BoxLayout(summaryPanel, BoxLayout.Y_AXIS);
			summaryPanel.setLayout(b);
			summaryPanel.setBackground(tan);
			// Only the status view adds the summary as a tab, but its labels are still created in
			// setup mode, because init writes to the summary limit labels in either mode.
			if(isStatus == true){
				mainTabbedPane.addTab("Status", summaryPanel);
			}
			JPanel informationPanel = new JPanel(new GridLayout(4, 2));
			informationPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
			informationPanel.setBackground(tan);
			summaryPanel.add(informationPanel);
						
			//informationPanel widgets
			//clock widget	
			JLabel clockLabel = new JLabel("Clock: " + XR5Time.format(setupBlock.getXR5_Time()));
			clockLabel.setBackground(tan);
			clockLabel.setForeground(Color.black);
			clockLabel.setFont(stdPaceFontBold);
			informationPanel.add(clockLabel);
			
			//total readings widget
			totalSamplesLabel = new JLabel("Total Readings: " + setupBlock.getTotalSamples(modelName));
			totalSamplesLabel.setBackground(tan);
			totalSamplesLabel.setForeground(Color.black);
			totalSamplesLabel.setFont(stdPaceFontBold);
			informationPanel.add(totalSamplesLabel);
			
			//maximum log interval widget
			//total sample time
			if(isStatus == true){
				totalTimeLabel = new JLabel ("Maximum Log Time: " + setupBlock.setupTotalTime(modelName));
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				informationPanel.add(totalTimeLabel);
			}
			
			//remaining log time widget
			remainingLogLabel = new JLabel ("Log Time until full: " + setupBlock.setupRemainingTime(setupBlock.getTotalSamples(modelName), modelName));
			remainingLogLabel.setBackground(tan);
			remainingLogLabel.setForeground(Color.black);
			remainingLogLabel.setFont(stdPaceFontBold);
			informationPanel.add(remainingLogLabel);
			
			//current log status / state widget
			currentStateLabel = new JLabel("Current State: " + setupBlock.getCurrentState());
			currentStateLabel.setBackground(tan);
			currentStateLabel.setForeground(Color.black);
			currentStateLabel.setFont(stdPaceFontBold);
			informationPanel.add(currentStateLabel);
			
			//battery voltage widget
			int batt = setupBlock.getBatteryRegister();
			NumberFormat number = NumberFormat.getInstance();
        	number.setMaximumFractionDigits(2);
        	number.setMinimumFractionDigits(1);
        	number.setGroupingUsed(false);
        	// On SE models bit 15 chooses battery or external-power scaling, and the low 12 bits
        	// are a reading out of 4095. Example: 0x8800 keeps 0x800 = 2048, and 2048 × 24.75 /
        	// 4095 ≈ 12.38, shown as "Battery Voltage: 12.38V". Other models scale the whole
        	// register by 10 / 4095.
        	if (modelName.startsWith("XR5-SE")){
        	String batteryV;  
        		if((batt & 0x8000) != 0 ){
        			batt &= 0xFFF;
	        		batteryV = "Battery Voltage: " + number.format((batt * 24.75)/ 4095) + "V";
        		}else{
         			batt &= 0xFFF;
	        		batteryV = "External Power: " + number.format((batt * 27.25)/ 4095) + "V";
        		}
	        	JLabel batteryVoltage = new JLabel(batteryV);
   			 	batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
        	}else{
				JLabel batteryVoltage = new JLabel("Battery Voltage: " + number.format((batt * 10.0)/ 4095) + "V");
				batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
			}		
   			//start time widget		
			JLabel startedLabel = new JLabel("Start Logging: " + getStartTime() + "                  ");
			startedLabel.setBackground(tan);
			startedLabel.setForeground(Color.black);
			startedLabel.setFont(stdPaceFontBold);
			informationPanel.add(startedLabel);
			//stop time widget
			JLabel endedLabel = new JLabel("Stop Logging: " + getEndTime()+ "                  ");
			endedLabel.setBackground(tan);
			endedLabel.setForeground(Color.black);
			endedLabel.setFont(stdPaceFontBold);
			informationPanel.add(endedLabel);
			
			//channel summary information widgets
			JPanel alarmSummaryPane = new JPanel(new GridLayout(9,4)); 
			// Grid of 9 rows by 4 columns: one heading row plus one row per analog channel.
			alarmSummaryPane.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
			alarmSummaryPane.setBackground(tan);
			summaryPanel.add(alarmSummaryPane);
			//add column headings
			JLabel blankLabel = new JLabel("Channel");
			blankLabel.setBackground(tan);
			blankLabel.setForeground(Color.black);	
			blankLabel.setFont(stdPaceFontBold);
			// T models hide the Channel column and add only the eighth channel's cells. This
			// matches setupChStates, which turns only the eighth channel on when a T model is
			// opened.
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane.add(blankLabel); //dont show channel label XR5-T
			}
			
			JLabel highLabel = new JLabel("High Alarm Limit");
			highLabel.setBackground(tan);
			highLabel.setForeground(Color.black);	
			highLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(highLabel);
			
			JLabel lowLabel = new JLabel("Low Alarm Limit");
			lowLabel.setBackground(tan);
			lowLabel.setForeground(Color.black);	
			lowLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(lowLabel);
			
			String Tripped = "Tripped";  // remove if in start up state
			// Run mode byte 0x1B blanks the Tripped heading and, further down, every Yes/No cell.
			if (runModeByte == 0x1B){
				Tripped = "";
			}
			JLabel alarmLabel = new JLabel(Tripped);
			alarmLabel.setBackground(tan);
			alarmLabel.setForeground(Color.black);	
			alarmLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(alarmLabel);
			
			// Each status word holds one bit per channel from bit 0. The loop tests bit 0 and
			// shifts right unsigned once per channel, so channel i reads bit i. Example:
			// channelOnOff 0b101 shows "1: ON", "2: off", "3: ON".
			int channelOnOff = setupBlock.getChannelOnOff();
			int chonoffTemp = channelOnOff;
			int alarmLowOnOff = setupBlock.getAlarmLowOnOff();
			int alarmHighOnOff = setupBlock.getAlarmHighOnOff();
			int alarmsSumm = setupBlock.getActiveAlarms();
			JLabel[] chAlarmSummary = new JLabel[8];			
			for(int i = 0, chLabelSum_length = chLabelSum.length; i < chLabelSum_length; i++){
				if ((chonoffTemp & 0b0000000000000001) == 0x01){
					chLabelSum[i] = new JLabel(((i+1) + ": " + "ON"));
				}else{
				chLabelSum[i] = new JLabel(((i+1) + ": " + "off"));
				}
				//channel names
				chonoffTemp >>>= 1;
				chLabelSum[i].setBackground(tan);
				chLabelSum[i].setForeground(Color.black);
				chLabelSum[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLabelSum[i]);
				}	
				//high alarm setting
				chHighAlarmLimitSummary[i] = new JLabel();
				// Limit cells start empty. init sets them to the alarm field text or "Disabled"
				// once setupChAlarmValues has filled the fields.
				chHighAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chHighAlarmLimitSummary[i].setBackground(tan);
				chHighAlarmLimitSummary[i].setForeground(Color.black);	
				chHighAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}
				//low alarm setting
				chLowAlarmLimitSummary[i] = new JLabel();
				chLowAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chLowAlarmLimitSummary[i].setBackground(tan);
				chLowAlarmLimitSummary[i].setForeground(Color.black);	
				chLowAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}
				//alarm tripped / no yes
				String Yes = "Yes"; //remove tripped status in start up state
				String No = "No";
				if (runModeByte == 0x1B){ //startup state
					Yes = "";
					No = "";
				}
				// A set bit in the active-alarm word marks that channel's alarm as tripped; the
				// word shifts along with the channel index.
				if((alarmsSumm & 0b0000000000000001) == 0x01){
					chAlarmSummary[i] = new JLabel(Yes);
				}else{
					chAlarmSummary[i] = new JLabel(No);
				}
				chAlarmSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chAlarmSummary[i].setBackground(tan);
				chAlarmSummary[i].setForeground(Color.black);	
				chAlarmSummary[i].setFont(stdPaceFontBold);
				if (! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}
				alarmsSumm >>>= 1;
				alarmHighOnOff >>>= 1;
				alarmLowOnOff >>>= 1;
			}
			// Serial number and hardware revision row. It is filled only in the status view; in
			// setup mode the row is added empty.
			JPanel serialPane = new JPanel (new FlowLayout(FlowLayout.LEFT));
			serialPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 5));
			serialPane.setBackground(tan);
			if (isStatus == true){
				JLabel setupLabel = new JLabel("Serial #: ");
				setupLabel.setBackground(tan);
				setupLabel.setForeground(Color.black);
				setupLabel.setFont(stdPaceFont);
				serialPane.add(setupLabel);
				status = new JLabel(setupBlock.getSerialNumber() + "      HwRev: " + setupBlock.getHwRevInt() + ".0");
				status.setBackground(tan);
				status.setForeground(Color.black);
				status.setFont(stdPaceFont);
				serialPane.add(status);
			}
			summaryPanel.add(serialPane);
		}else{
			JPanel summaryPanel = new JPanel();
			BoxLayout b = new BoxLayout(summaryPanel, BoxLayout.Y_AXIS);
			summaryPanel.setLayout(b);
			summaryPanel.setBackground(tan);
			if(isStatus == true){
				mainTabbedPane.addTab("Status", summaryPanel);
			}
			JPanel informationPanel = new JPanel(new GridLayout(4, 2));
			informationPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
			informationPanel.setBackground(tan);
			summaryPanel.add(informationPanel);
						
			//informationPanel widgets
			//clock widget	
			JLabel clockLabel = new JLabel("Clock: " + XR5Time.format(setupBlock.getXR5_Time()));
			clockLabel.setBackground(tan);
			clockLabel.setForeground(Color.black);
			clockLabel.setFont(stdPaceFontBold);
			informationPanel.add(clockLabel);
			
			//total readings widget
			totalSamplesLabel = new JLabel("Total Readings: " + setupBlock.getTotalSamples(modelName));
			totalSamplesLabel.setBackground(tan);
			totalSamplesLabel.setForeground(Color.black);
			totalSamplesLabel.setFont(stdPaceFontBold);
			informationPanel.add(totalSamplesLabel);
			
			//maximum log interval widget
			//total sample time
			if(isStatus == true){
				totalTimeLabel = new JLabel ("Maximum Log Time: " + setupBlock.setupTotalTime(modelName));
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				informationPanel.add(totalTimeLabel);
			}
			
			//remaining log time widget
			remainingLogLabel = new JLabel ("Log Time until full: " + setupBlock.setupRemainingTime(setupBlock.getTotalSamples(modelName), modelName));
			remainingLogLabel.setBackground(tan);
			remainingLogLabel.setForeground(Color.black);
			remainingLogLabel.setFont(stdPaceFontBold);
			informationPanel.add(remainingLogLabel);
			
			//current log status / state widget
			currentStateLabel = new JLabel("Current State: " + setupBlock.getCurrentState());
			currentStateLabel.setBackground(tan);
			currentStateLabel.setForeground(Color.black);
			currentStateLabel.setFont(stdPaceFontBold);
			informationPanel.add(currentStateLabel);
			
			//battery voltage widget
			int batt = setupBlock.getBatteryRegister();
			NumberFormat number = NumberFormat.getInstance();
        	number.setMaximumFractionDigits(2);
        	number.setMinimumFractionDigits(1);
        	number.setGroupingUsed(false);
        	if (modelName.startsWith("XR5-SE")){
	        	String batteryV;  
	        	if((batt & 0x8000) != 0 ){
	        		batt &= 0xFFF;
		        	batteryV = "Battery Voltage: " + number.format((batt * 24.75)/ 4095) + "V";
	        	}else{
	         		batt &= 0xFFF;
		        	// Unlike the first layout, both SE branches here use the "Battery Voltage"
		        	// caption; only the scale factor differs (24.75 or 27.25 over 4095).
		        	batteryV = "Battery Voltage: " + number.format((batt * 27.25)/ 4095) + "V";
	        	}
		        JLabel batteryVoltage = new JLabel(batteryV);
   			 	batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
	        }else{
        	JLabel batteryVoltage = new JLabel("Battery Voltage: " + number.format((batt * 10.0)/ 4095) + "V");
        	batteryVoltage.setBackground(tan);
			batteryVoltage.setForeground(Color.black);
			batteryVoltage.setFont(stdPaceFontBold);
			informationPanel.add(batteryVoltage);
			}
   			//start time widget		
			JLabel startedLabel = new JLabel("Start Logging: " + getStartTime());
			startedLabel.setBackground(tan);
			startedLabel.setForeground(Color.black);
			startedLabel.setFont(stdPaceFontBold);
			informationPanel.add(startedLabel);
			//stop time widget
			JLabel endedLabel = new JLabel("Stop Logging: " + getEndTime());
			endedLabel.setBackground(tan);
			endedLabel.setForeground(Color.black);
			endedLabel.setFont(stdPaceFontBold);
			informationPanel.add(endedLabel);
			
			//channel summary information widgets
			JPanel alarmSummaryPane; 
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane = new JPanel(new GridLayout(9,4)); 
			}else{
				alarmSummaryPane = new JPanel(new GridLayout(2,4)); 
			}
			alarmSummaryPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
			alarmSummaryPane.setBackground(tan);
			summaryPanel.add(alarmSummaryPane);
			//add column headings
			JLabel blankLabel = new JLabel("Channel");
			blankLabel.setBackground(tan);
			blankLabel.setForeground(Color.black);	
			blankLabel.setFont(stdPaceFontBold);
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane.add(blankLabel); //dont show channel label if XR5-T
			}
			
			JLabel highLabel = new JLabel("High Alarm Limit");
			highLabel.setBackground(tan);
			highLabel.setForeground(Color.black);	
			highLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(highLabel);
			
			JLabel lowLabel = new JLabel("Low Alarm Limit");
			lowLabel.setBackground(tan);
			lowLabel.setForeground(Color.black);	
			lowLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(lowLabel);
			
			JLabel alarmLabel = new JLabel("Tripped");
			alarmLabel.setBackground(tan);
			alarmLabel.setForeground(Color.black);	
			alarmLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(alarmLabel);
			
			JLabel[] chAlarmSummary = new JLabel[8];			
			int channelOnOff = setupBlock.getChannelOnOff();
			int alarmHighOnOff = setupBlock.getAlarmHighOnOff();
			int alarmLowOnOff = setupBlock.getAlarmLowOnOff();
			int alarmsSumm = setupBlock.getActiveAlarms();
			for(int i = 0, chLabelSum_length = chLabelSum.length; i < chLabelSum_length; i++){
				if ((channelOnOff & 0b0000000000000001) == 0x01){
					chLabelSum[i] = new JLabel(((i+1) + ": " + "ON"));
				}else{
				chLabelSum[i] = new JLabel(((i+1) + ": " + "off"));
				}
				//channel names
				channelOnOff >>>= 1;
				chLabelSum[i].setBackground(tan);
				chLabelSum[i].setForeground(Color.black);
				chLabelSum[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLabelSum[i]);
				}	
				//high alarm setting
				chHighAlarmLimitSummary[i] = new JLabel();
				chHighAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chHighAlarmLimitSummary[i].setBackground(tan);
				chHighAlarmLimitSummary[i].setForeground(Color.black);	
				chHighAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}
				//low alarm setting
				chLowAlarmLimitSummary[i] = new JLabel();
				chLowAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chLowAlarmLimitSummary[i].setBackground(tan);
				chLowAlarmLimitSummary[i].setForeground(Color.black);	
				chLowAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}
				//alarm tripped / no yes
				if((alarmsSumm & 0b0000000000000001) != 0x00){
					chAlarmSummary[i] = new JLabel("Yes");
				}else{
					chAlarmSummary[i] = new JLabel("No");
				}
				chAlarmSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chAlarmSummary[i].setBackground(tan);
				chAlarmSummary[i].setForeground(Color.black);	
				chAlarmSummary[i].setFont(stdPaceFontBold);
				if (! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}
				alarmsSumm >>>= 1;
				alarmHighOnOff >>>= 1;
				alarmLowOnOff >>>= 1;
			}
			JPanel serialPane = new JPanel (new FlowLayout(FlowLayout.LEFT));
			serialPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 5));
			serialPane.setBackground(tan);
			if (isStatus == true){
				JLabel setupLabel = new JLabel("Serial #: ");
				setupLabel.setBackground(tan);
				setupLabel.setForeground(Color.black);
				setupLabel.setFont(stdPaceFont);
				serialPane.add(setupLabel);
				status = new JLabel(setupBlock.getSerialNumber() + "      HwRev: " + setupBlock.getHwRevInt() + ".0");
				status.setBackground(tan);
				status.setForeground(Color.black);
				status.setFont(stdPaceFont);
				serialPane.add(status);
			}
			summaryPanel.add(serialPane);
		}
		
		// Main tab: model and label rows, then the logging mode, logging interval and excitation
		// sections stacked vertically.
		JPanel mainPane = new JPanel();
		BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		mainTabbedPane.addTab("Main", mainPane);
		
		JPanel modelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modelPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
		modelPanel.setBackground(tan);
		mainPane.add(modelPanel);
		//add user label
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
		labelPanel.setBackground(tan);
		mainPane.add(labelPanel);
		
		JLabel modelLabel = new JLabel("Model:");
		modelLabel.setBackground(tan);
		modelLabel.setForeground(Color.black);	
		modelLabel.setFont(stdPaceFontBold);
		modelPanel.add(modelLabel);
		
		JLabel model = new JLabel(modelName);
		model.setBackground(tan);
		model.setForeground(Color.black);	
		model.setFont(stdPaceFont);
		modelPanel.add(model);
		
		// Firmware and unit ID appear only in the status view. user therefore stays null in setup
		// mode, and init and changeFieldsInArray touch it only when isStatus.
		if (isStatus == true){
			JLabel fwRev = new JLabel ("          Firmware: " + setupBlock.getFwRevShort() + "          ");
			fwRev.setBackground(Color.white);
			fwRev.setForeground(Color.black);	
			fwRev.setFont(stdPaceFont);
			modelPanel.add(fwRev);
		}
		
		if (isStatus == true){
			JLabel userLabel = new JLabel("Unit ID:");
			userLabel.setBackground(tan);
			userLabel.setForeground(Color.black);	
			userLabel.setFont(stdPaceFontBold);
			modelPanel.add(userLabel);
		
			user = new JLabel();
			user.setBackground(Color.white);
			user.setForeground(Color.black);	
			user.setFont(stdPaceFont);
			modelPanel.add(user);
		}
                    
        JLabel labelLabel = new JLabel("Label: ");
		labelLabel.setBackground(tan);
		labelLabel.setForeground(Color.black);	
		labelLabel.setFont(stdPaceFontBold);
		labelPanel.add(labelLabel);

		// Label field of 32 columns; keyTyped drops keys once 32 characters are present.
		label = new JTextField();
        label.setColumns(32); 		
        if (isStatus == true){
  			label.setBackground(tan);		
 		}else{
 			label.setBackground(Color.white);	
 		}	
        label.setForeground(Color.black);	
 		label.setFont(stdPaceFont);
		labelPanel.add(label);
		if (isStatus == true){
			label.setEditable(false);
 		}
		
		// Blue section titles appear only in setup mode; the status view uses inline captions such
		// as "Logging Mode: " instead.
		if (isStatus == false){
		//create title for logging mode
	   	JPanel LogModeTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	LogModeTitle.setBackground(tan);
        	LogModeTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        	JLabel labela4 = new JLabel("Logging Mode");
        	labela4.setFont(dialogBold12);
        	labela4.setForeground(Color.blue);
        	LogModeTitle.add(labela4);
        	mainPane.add(LogModeTitle);
		}
		
		JPanel runModeMainPanel = new JPanel();
		if (isStatus == true){
			runModeMainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			runModeMainPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		}
		runModeMainPanel.setBackground(tan);
		BoxLayout runBox = new BoxLayout(runModeMainPanel, BoxLayout.Y_AXIS);
		runModeMainPanel.setLayout(runBox);
		mainPane.add(runModeMainPanel);
		
		JPanel runModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		runModePanel.setBackground(tan);
		runModeMainPanel.add(runModePanel);
		if (isStatus == true){
			JLabel runModeLabel = new JLabel("Logging Mode: ");
			runModeLabel.setBackground(tan);
			runModeLabel.setForeground(Color.black);	
			runModeLabel.setFont(stdPaceFontBold);
			runModePanel.add(runModeLabel);
		}
		// T models load their own run-mode list. setRunMode and actionPerformed select and read by
		// index in whichever list is loaded.
		if(modelName.startsWith("XR5-T")){
			runMode = new JComboBox(runModeT);
		}else{
			runMode = new JComboBox(runModeList);
		}
		runMode.setBackground(Color.white);
		runMode.setForeground(Color.black);
		runMode.setFont(stdPaceFont);
		runMode.setMaximumRowCount(12);
		runModePanel.add(runMode);
		JLabel spacer = new JLabel("    ");
		spacer.setBackground(tan);
		spacer.setForeground(Color.black);	
		spacer.setFont(stdPaceFontBold);
		runModePanel.add(spacer);
		triggerDelay = new JLabel();
		triggerDelay.setBorder(new EtchedBorder());
		triggerDelay.setBackground(tan);
		triggerDelay.setForeground(Color.black);
		triggerDelay.setFont(stdPaceFontBold);
		// No stored value has been selected yet, so the combo still shows its first item.
		// setRunMode and the end of init set the real visibility.
		if(runMode.getSelectedIndex() == 6){
			triggerDelay.setVisible(true);
		}else{
			triggerDelay.setVisible(false);
		}
		runModePanel.add(triggerDelay);
		
		JPanel startTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		startTimePanel.setBackground(tan);
		runModeMainPanel.add(startTimePanel);
		startTimeLabel.setBackground(tan);
		startTimeLabel.setForeground(Color.black);	
		startTimeLabel.setFont(stdPaceFontBold);
		startTime.setBorder(new EtchedBorder());
		startTime.setBackground(tan);
		startTime.setForeground(Color.black);	
		startTime.setFont(stdPaceFontBold);
		activeLabel.setBackground(tan);
		activeLabel.setForeground(Color.black);	
		activeLabel.setFont(stdPaceFontBold);
		active.setBorder(new EtchedBorder());
		active.setBackground(tan);
		active.setForeground(Color.black);	
		active.setFont(stdPaceFontBold);

		JPanel endTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		endTimePanel.setBackground(tan);
		runModeMainPanel.add(endTimePanel);
		endTimeLabel.setBackground(tan);
		endTimeLabel.setForeground(Color.black);	
		endTimeLabel.setFont(stdPaceFontBold);
		endTime.setBorder(new EtchedBorder());
		endTime.setBackground(tan);
		endTime.setForeground(Color.black);	
		endTime.setFont(stdPaceFontBold);
		pauseLabel.setBackground(tan);
		pauseLabel.setForeground(Color.black);	
		pauseLabel.setFont(stdPaceFontBold);
		pause.setBorder(new EtchedBorder());
		pause.setBackground(tan);
		pause.setForeground(Color.black);	
		pause.setFont(stdPaceFontBold);
		
		// Setup view always adds every preset-time widget and lets setRunMode hide them per mode.
		// The status view adds only what fits the stored code: start and stop for 3, 4 and 0x19,
		// plus active and pause for 5 and 0x1A.
		if (isStatus == false){
	    	startTimePanel.add(startTimeLabel);
	    	startTimePanel.add(startTime);
	    	startTimePanel.add(activeLabel);
	    	startTimePanel.add(active);
	    	endTimePanel.add(endTimeLabel);
	    	endTimePanel.add(endTime);
	    	endTimePanel.add(pauseLabel);
	    	endTimePanel.add(pause);
		} else {
			if(   runModeByte == (byte) 0x03 || runModeByte == (byte) 0x04 
			   || runModeByte == (byte) 0x19)
			{
				startTimePanel.add(startTimeLabel);
				startTimePanel.add(startTime);
				endTimePanel.add(endTimeLabel);
				endTimePanel.add(endTime);
			}
			else if(runModeByte == (byte) 0x05 || runModeByte == (byte) 0x1A)
			{
				startTimePanel.add(startTimeLabel);
				startTimePanel.add(startTime);
				startTimePanel.add(activeLabel);
				startTimePanel.add(active);
				endTimePanel.add(endTimeLabel);
				endTimePanel.add(endTime);
				endTimePanel.add(pauseLabel);
				endTimePanel.add(pause);
			}
		}
		// The ambient box starts ticked when bit 0x800 of the channel on/off word is set. It sits
		// beside the stop-time widgets and is disabled in the status view.
		if (modelName.startsWith("XR5-SE") && mvRange != 3){
			boolean logAmbientChOn = false;
			if ((setupBlock.getChannelOnOff() & 0x800) != 0){
				logAmbientChOn = true;
			}
			JLabel amSpace = new JLabel("        ");
			amSpace.setBackground(tan);
			amSpace.setForeground(Color.black);	
			amSpace.setFont(stdPaceFontBold);
			endTimePanel.add(amSpace);
			logAmbient = new JCheckBox("Log Ambient", logAmbientChOn);
			logAmbient.setBackground(tan);
			logAmbient.setForeground(Color.BLACK);
			logAmbient.setFont(stdPaceFont);
			logAmbient.addActionListener(this);
			endTimePanel.add(logAmbient);
			if (isStatus == true){
				logAmbient.setEnabled(false);
			}
		}

		// Section title for the interval rows, again setup mode only.
		if (isStatus == false){
		//create title for logging interval
	   	JPanel LogIntTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	LogIntTitle.setBackground(tan);
        	LogIntTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        	JLabel labela5 = new JLabel("Logging Interval");
        	labela5.setFont(dialogBold12);
        	labela5.setForeground(Color.blue);
        	LogIntTitle.add(labela5);
        	mainPane.add(LogIntTitle);
		}
		// Three rows in setup (slow, fast, maximum log time); two in status, of which
		// setLogInterval fills only one.
		sampleRatePanel = new JPanel();
		if (isStatus == true){
			sampleRatePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			sampleRatePanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
		}	
		GridLayout sampleRateLayout;
		if (isStatus == false){
			sampleRateLayout = new GridLayout(3, 1);
		}else{
			sampleRateLayout = new GridLayout(2, 1);
		}
		sampleRatePanel.setLayout(sampleRateLayout); 		
		sampleRatePanel.setBackground(tan);
		mainPane.add(sampleRatePanel);
		// sampleRatePanel must exist before this call, because setLogInterval adds its rows to it.
		setLogInterval();
		
		if (isStatus == false){
		//create title for sensor excitation
	   	JPanel exciTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        exciTitle.setBackground(tan);
        exciTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela6 = new JLabel("Sensor Excitation");
        labela6.setFont(dialogBold12);
        labela6.setForeground(Color.blue);
        exciTitle.add(labela6);
        mainPane.add(exciTitle);
		}
		JPanel excitationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (isStatus == true){
			excitationPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			excitationPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 10, 0));
		}
		excitationPanel.setBackground(tan);
		// The excitation combo is built even for T models because init and calcBatteryLife read
		// it; only its panel is left out.
		if (! modelName.startsWith("XR5-T")){//don't show excitation for XR5-T
			mainPane.add(excitationPanel);
		}
		if (isStatus == true){
			excitationLabel = new JLabel("Excitation Time: ");
			excitationLabel.setBackground(tan);
			excitationLabel.setForeground(Color.black);	
			excitationLabel.setFont(stdPaceFontBold);
			excitationPanel.add(excitationLabel);
		}
		excitation = new JComboBox(excitationList);
		excitation.setBackground(Color.white);
		excitation.setForeground(Color.black);
		excitation.setFont(stdPaceFont);
		excitation.setMaximumRowCount(5);
		excitationPanel.add(excitation);
		// Battery estimate controls exist only in setup mode, so batteryTimeLabel stays null in
		// the status view. Each spinner change recalculates the estimate through stateChanged.
		if (isStatus == false){
			maLabel = new JLabel("     Estimated milliamps: ");
			maLabel.setBackground(tan);
			maLabel.setForeground(Color.black);	
			maLabel.setFont(stdPaceFontBold);
			excitationPanel.add(maLabel);
			// Spinner model: start 0, minimum 0, maximum 60, step 1 milliamp.
			SpinnerNumberModel maSpinModel = new SpinnerNumberModel(0, 0,	60, 1); 
			terminalMa = new JSpinner(maSpinModel);
			terminalMa.addChangeListener(this);            				 
			excitationPanel.add(terminalMa);
			maLabel = new JLabel("     Estimated battery life: ");
			maLabel.setBackground(tan);
			maLabel.setForeground(Color.black);	
			maLabel.setFont(stdPaceFontBold);
			excitationPanel.add(maLabel);
			batteryTimeLabel = new JLabel();
			batteryTimeLabel.setBackground(tan);
			batteryTimeLabel.setForeground(Color.black);	
			batteryTimeLabel.setFont(stdPaceFontBold);
			excitationPanel.add(batteryTimeLabel);
		}
		
		// Other tab: real-time, dial-out, SMS and security sections.
		JPanel otherPane = new JPanel();
		BoxLayout box2 = new BoxLayout(otherPane, BoxLayout.Y_AXIS);	
		otherPane.setBackground(tan);
		otherPane.setLayout(box2);
		mainTabbedPane.addTab("Other", otherPane);
		
	//create title for real time
	   	JPanel RealTimeTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        RealTimeTitle.setBackground(tan);
        RealTimeTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela = new JLabel("Real Time");
        labela.setFont(dialogBold12);
        labela.setForeground(Color.blue);
        RealTimeTitle.add(labela);
        otherPane.add(RealTimeTitle);
	
	    JPanel realTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        realTimePanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        realTimePanel.setBackground(tan);
        otherPane.add(realTimePanel);

	    JLabel updateIntervalLabel = new JLabel("Interval: ");
		updateIntervalLabel.setBackground(tan);
		updateIntervalLabel.setForeground(Color.black);	
		updateIntervalLabel.setFont(stdPaceFontBold);
		realTimePanel.add(updateIntervalLabel);
	
		RtModeComboBox = new JComboBox(updateIntervalList);
        RtModeComboBox.setBackground(Color.white);
		RtModeComboBox.setForeground(Color.black);
		RtModeComboBox.setFont(stdPaceFont);
		RtModeComboBox.setMaximumRowCount(5);
		realTimePanel.add(RtModeComboBox);

		JLabel autoStopLabel = new JLabel("          Auto Stop: ");
		autoStopLabel.setBackground(tan);
		autoStopLabel.setForeground(Color.black);	
		autoStopLabel.setFont(stdPaceFontBold);
		realTimePanel.add(autoStopLabel);

		autoStop = new JComboBox(autoStopList);
 		autoStop.setBackground(Color.white);
		autoStop.setForeground(Color.black);
		autoStop.setFont(stdPaceFont);
		autoStop.setMaximumRowCount(5);
		realTimePanel.add(autoStop);

		//create title for dial out
	   	JPanel DialOutTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        DialOutTitle.setBackground(tan);
        DialOutTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela1 = new JLabel("Dial Out");
        labela1.setFont(dialogBold12);
        labela1.setForeground(Color.blue);
        DialOutTitle.add(labela1);
        otherPane.add(DialOutTitle);
		
		JPanel atConditionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        atConditionPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        atConditionPanel.setBackground(tan);
        otherPane.add(atConditionPanel);
		
		atCondition = new JComboBox(atConditionList);
		atCondition.setBackground(Color.white);
		atCondition.setForeground(Color.black);
		atCondition.setFont(stdPaceFont);
		atCondition.setMaximumRowCount(5);
		atConditionPanel.add(atCondition);

		JLabel atRepeatTimeLabel = new JLabel("          Repeat Time: ");
		atRepeatTimeLabel.setBackground(tan);
		atRepeatTimeLabel.setForeground(Color.black);	
		atRepeatTimeLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(atRepeatTimeLabel);

		atRepeatHour = new JComboBox(atRepeatTimeHour);
 		atRepeatHour.setBackground(Color.white);
		atRepeatHour.setForeground(Color.black);
		atRepeatHour.setFont(stdPaceFont);
		atRepeatHour.setMaximumRowCount(5);
		atConditionPanel.add(atRepeatHour);
		
		JLabel hrLabel = new JLabel("hr ");
		hrLabel.setBackground(tan);
		hrLabel.setForeground(Color.black);	
		hrLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(hrLabel);
         
    	atRepeatMinute = new JComboBox(atRepeatTimeMinute);
 		atRepeatMinute.setBackground(Color.white);
		atRepeatMinute.setForeground(Color.black);
		atRepeatMinute.setFont(stdPaceFont);
		atRepeatMinute.setMaximumRowCount(5);
		atConditionPanel.add(atRepeatMinute);

		JLabel minLabel = new JLabel("min");
		minLabel.setBackground(tan);
		minLabel.setForeground(Color.black);	
		minLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(minLabel);

		JPanel atPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        atPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        atPanel.setBackground(tan);
        otherPane.add(atPanel);

		//create label for at command
		JLabel atLabel = new JLabel("AT command: ");
		atLabel.setBackground(tan);
		atLabel.setForeground(Color.black);	
		atLabel.setFont(stdPaceFontBold);
		atPanel.add(atLabel);

		// AT command field of 36 columns; keyTyped caps it at 36 characters.
		at = new JTextField(36);
       	if (isStatus == true){
  			at.setBackground(tan);		
 		}else{
 			at.setBackground(Color.white);	
 		}	
        at.setForeground(Color.black);	
 		at.setFont(stdPaceFont);
		atPanel.add(at);
		if (isStatus == true){
			at.setEditable(false);
 		}

		//create title for SMS
    	JPanel SMSTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        SMSTitle.setBackground(tan);
        SMSTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela2 = new JLabel("SMS");
        labela2.setFont(dialogBold12);
        labela2.setForeground(Color.blue);
        SMSTitle.add(labela2);
        otherPane.add(SMSTitle);

    	JPanel smsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        smsPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        smsPanel.setBackground(tan);
        otherPane.add(smsPanel);

		//create combo box for sms
		sms = new JComboBox(smsList);
 		sms.setBackground(Color.white);
		sms.setForeground(Color.black);
		sms.setFont(stdPaceFont);
		sms.setMaximumRowCount(5);
		smsPanel.add(sms);

		//add labels for sms repeat time
		JLabel activeTimeLabel = new JLabel("          Repeat Time: ");
		activeTimeLabel.setBackground(tan);
		activeTimeLabel.setForeground(Color.black);	
		activeTimeLabel.setFont(stdPaceFont);
		smsPanel.add(activeTimeLabel);

		smsHourField = new JComboBox(smsHourList);
 		smsHourField.setBackground(Color.white);
		smsHourField.setForeground(Color.black);
		smsHourField.setFont(stdPaceFont);
		smsHourField.setMaximumRowCount(5);
		smsPanel.add(smsHourField);
		JLabel hourLabel = new JLabel("hr ");
		hourLabel.setBackground(tan);
		hourLabel.setForeground(Color.black);	
		hourLabel.setFont(stdPaceFont);
		smsPanel.add(hourLabel);
         
    	smsMinuteField = new JComboBox(smsMinuteList);
 		smsMinuteField.setBackground(Color.white);
		smsMinuteField.setForeground(Color.black);
		smsMinuteField.setFont(stdPaceFont);
		smsMinuteField.setMaximumRowCount(5);
		smsPanel.add(smsMinuteField);
		JLabel minuteLabel = new JLabel("min ");
		minuteLabel.setBackground(tan);
		minuteLabel.setForeground(Color.black);	
		minuteLabel.setFont(stdPaceFont);
		smsPanel.add(minuteLabel);

		//create title for security level options
    	JPanel PassTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        PassTitle.setBackground(tan);
        PassTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela3 = new JLabel("Security Level");
        labela3.setFont(dialogBold12);
        labela3.setForeground(Color.blue);
        PassTitle.add(labela3);
        otherPane.add(PassTitle);

    	JPanel securityLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        securityLevelPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        securityLevelPanel.setBackground(tan);
        otherPane.add(securityLevelPanel);

		securityLevel = new JComboBox(securityLevelList);
 		securityLevel.setBackground(Color.white);
		securityLevel.setForeground(Color.black);
		securityLevel.setFont(stdPaceFont);
		securityLevel.setMaximumRowCount(5);
		securityLevelPanel.add(securityLevel);


		// Channel tabs depend on the model prefix. T models use one type list on every channel. 8A
		// and SE alternate odd and even lists. 8B uses one list with alternating mode lists. 8X
		// uses the 8A lists on channels 1 to 4 and the 8B list on 5 to 8. Each branch builds all
		// eight channel panes plus the Pulse pane, because later code indexes every entry.
		if (modelName.startsWith("XR5-T")){
			channelSetupGUI(0, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(2, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(4, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(6, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_T, mode1List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8A-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8AEven, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8B-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8B, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8X-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8B, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
		// SE models with mvRange 3 get the plain odd/even lists; the block below gives every other
		// range the thermocouple lists.
		if (modelName.startsWith("XR5-SE") && mvRange == 3){ 
			channelSetupGUI(0, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8SEEven, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
		if (modelName.startsWith("XR5-SE") && mvRange != 3){ 
			channelSetupGUI(0, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
	}


	
	/**
	 * Builds the slow (hour/minute/second) row, the fast (hertz) row and, in setup mode, the
	 * maximum log time row with its model variant selector. In setup mode both interval rows are
	 * shown and the one that does not apply is disabled; in status mode only the row for the
	 * stored run mode is added.
	 */
	private void setLogInterval(){
		JPanel slowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
	    slowPanel.setBackground(tan);
	    
	    JPanel fastPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
	    fastPanel.setBackground(tan);
	    
	    if(isStatus){
	    	sampleRateLabel = new JLabel("Logging Interval: ");
		    sampleRateLabel.setBackground(tan);
		    sampleRateLabel.setForeground(Color.black);
		    sampleRateLabel.setFont(stdPaceFontBold);
		    slowPanel.add(sampleRateLabel);
	    }
		    
		hourRate = new JComboBox(slowHourList);
		hourRate.setBackground(Color.white);
		hourRate.setForeground(Color.black);
		hourRate.setFont(stdPaceFont);
		hourRate.setMaximumRowCount(5);
		slowPanel.add(hourRate);
		
		hourLabel = new JLabel(" hr  ");
		hourLabel.setBackground(tan);
		hourLabel.setForeground(Color.black);
		hourLabel.setFont(stdPaceFontBold);
		slowPanel.add(hourLabel);
		
		minuteRate = new JComboBox(slowMinuteList);
		minuteRate.setBackground(Color.white);
		minuteRate.setForeground(Color.black);
		minuteRate.setFont(stdPaceFont);
		minuteRate.setMaximumRowCount(5);
		slowPanel.add(minuteRate);
		minuteLabel = new JLabel(" min  ");
		minuteLabel.setBackground(tan);
		minuteLabel.setForeground(Color.black);
		minuteLabel.setFont(stdPaceFontBold);
		slowPanel.add(minuteLabel);
		
		secondRate = new JComboBox(slowSecondList);
		secondRate.setBackground(Color.white);
		secondRate.setForeground(Color.black);
		secondRate.setFont(stdPaceFont);
		secondRate.setMaximumRowCount(5);
		slowPanel.add(secondRate);
		secondLabel = new JLabel(" sec");
		secondLabel.setBackground(tan);
		secondLabel.setForeground(Color.black);
		secondLabel.setFont(stdPaceFontBold);
		slowPanel.add(secondLabel);
		
		fastLoggingLabel = new JLabel("Frequency: ");
	    fastLoggingLabel.setBackground(tan);
	    fastLoggingLabel.setForeground(Color.black);
	    fastLoggingLabel.setFont(stdPaceFontBold);
	    // T models build the fast-row widgets but do not add them, since init and actionPerformed
	    // still use hertzRate.
	    if(!modelName.startsWith("XR5-T"))
	    	fastPanel.add(fastLoggingLabel);
	    
		hertzRate = new JComboBox(fastLogIntervalList);
		hertzRate.setBackground(Color.white);
		hertzRate.setForeground(Color.black);
		hertzRate.setFont(stdPaceFont);
		hertzRate.setMaximumRowCount(5);
		if(!modelName.startsWith("XR5-T"))
			fastPanel.add(hertzRate);
		
		hertzLabel = new JLabel(" hertz");
	    hertzLabel.setBackground(tan);
	    hertzLabel.setForeground(Color.black);
	    hertzLabel.setFont(stdPaceFontBold);
	   if(!modelName.startsWith("XR5-T"))
		   fastPanel.add(hertzLabel);
	    
		//the following sets the enabled state of the slow and fast interval controls;
		//run modes from 24 up use the fast (hertz) interval.
		if(runModeByte < 24){
			// Setup mode only: the disabled row stays visible so the user can see both kinds of
			// interval.
			if(!isStatus){
				hertzRate.setEnabled(false);
				hertzLabel.setEnabled(false); 
				fastLoggingLabel.setEnabled(false);
				
				hourRate.setEnabled(true);
				hourLabel.setEnabled(true);
				minuteRate.setEnabled(true);
				minuteLabel.setEnabled(true);
				secondRate.setEnabled(true);
				secondLabel.setEnabled(true);
			}//end if isStatus
		}else{
			if(!isStatus){
				hertzRate.setEnabled(true);
				hertzLabel.setEnabled(true); 
				fastLoggingLabel.setEnabled(true);
				
				hourRate.setEnabled(false);
				hourLabel.setEnabled(false);
				minuteRate.setEnabled(false);
				minuteLabel.setEnabled(false);
				secondRate.setEnabled(false);
				secondLabel.setEnabled(false);
			}//end if not status
		}
		
		if(!isStatus){
			sampleRatePanel.add(slowPanel);
			sampleRatePanel.add(fastPanel);
			
			JPanel totalLogTimePanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
			totalLogTimePanel.setBackground(tan);
			sampleRatePanel.add(totalLogTimePanel);
			if(!modelName.startsWith("XR5-T")){
				totalTimeLabel = new JLabel("Maximum Log Time: "); 
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				totalLogTimePanel.add(totalTimeLabel);
			
				JLabel label = new JLabel("    For model: ");
				label.setBackground(tan);
				label.setForeground(Color.black);
				label.setFont(stdPaceFontBold);
				totalLogTimePanel.add(label);
			
				// Offers the stored model and its "-M" counterpart. Example: "X-M-20" gives
				// ["X-20", "X-M-20"], and "X-20" without "mV" gives ["X-20", "X-20-M"]. Millivolt
				// names pick a fixed counterpart by range; if no range matches, the second entry
				// stays null.
				String[] modelList = new String[2];
				StringBuilder modelBuilder = new StringBuilder(modelName);
				if(modelName.contains("-M")){ 
					int pos = modelName.indexOf("-M");
					modelBuilder.delete(pos, pos + 2);
					modelList[0] = modelBuilder.toString();
					modelList[1] = modelName;
				}else{
					modelList[0] = modelName;
					if(modelName.contains("mV")){
						if(modelName.contains("-20")) modelList[1] = "XR5-SE-M-20 mV";
						else if(modelName.contains("-50 mV")) modelList[1] = "XR5-SE-M-50 mV";
						else if(modelName.contains("-100 mV")) modelList[1] = "XR5-SE-M-100 mV";
						else if(modelName.contains("-250")) modelList[1] = "XR5-SE-M-250 mV";
						else if(modelName.contains("-500")) modelList[1] = "XR5-SE-M-500 mV";
						else if(modelName.contains("-1000")) modelList[1] = "XR5-SE-M-1000 mV";
					} else modelList[1] = modelName + "-M";
				}
				modelSelector = new JComboBox(modelList);
				modelSelector.setBackground(Color.WHITE);
				modelSelector.setForeground(Color.black);
				modelSelector.setFont(stdPaceFont);
				// The stored name is selected before the listener is added, so building the combo
				// does not trigger actionPerformed.
				modelSelector.setSelectedItem(modelName);
				modelSelector.addActionListener(this);
				totalLogTimePanel.add(modelSelector);
				
				JLabel label2 = new JLabel("     ");
				label2.setBackground(tan);
				label2.setFont(stdPaceFontBold);
				totalLogTimePanel.add(label2);	
			}
		}else{ //if isStatus
			if(runModeByte < 24){
				sampleRatePanel.add(slowPanel);
			}else{
				sampleRatePanel.add(fastPanel);
			}
		}
	}

	/**
	 * Formats getStartTimeMilli; the -1 sentinel becomes "No Logged Data".
	 */
	private String getStartTime(){ 
		long startTimeMilli = getStartTimeMilli();
		if(startTimeMilli == -1) return "No Logged Data";
		return XR5Time.format(new Date(startTimeMilli)) + "    ";
	}
	
	//Returns the start time in milliseconds, or -1 when there is no logged data.
	private long getStartTimeMilli(){
		// Checked in order: a nonzero logging register returns the recorded start; preset-start
		// modes 3, 4, 5, 25 and 26 return the preset start even with no samples; any other mode
		// returns -1 until samples exist. Example: mode 2 with 0 samples and register 0 gives -1.
		int totalSamples = setupBlock.getTotalSamples(modelName);
		Date startTime = setupBlock.getStartTime();

		Date presetStartTime = setupBlock.getPresetStartTime();
		if(loggingRegister != 0) return startTime.getTime();//Indicates data logging
		
		//these run modes start at the preset start time
		if(((runModeByte  == 3)||(runModeByte  == 4)||(runModeByte  == 5)||(runModeByte  == 25)||
				(runModeByte  == 26))) return presetStartTime.getTime();
		else{
			if(totalSamples == 0){
				return -1;//No logged data
			}
			return startTime.getTime();//start time for other modes.
		}
	}

	/**
	 * First match wins. Finished log-on-alarm or trigger runs with samples show the recorded end.
	 * Mode 2 shows wrap text, and alarm or trigger modes still waiting show "indeterminate". Mode
	 * 4 shows the preset end unless it precedes the preset start. Preset modes 3, 5, 25 and 26 and
	 * any running log show the recorded end. No samples gives a waiting message; otherwise the
	 * recorded end.
	 */
	private String getEndTime() {
		if(setupBlock.getTotalSamples(modelName) > 0 && loggingRegister == 0){ 
			if((runModeByte == 6)||(runModeByte == 27)||(runModeByte == 7)||(runModeByte == 28))
				return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(runModeByte == 2){
			return "Run continuous - Wrap mode";
		} 
		if((runModeByte == 6)||(runModeByte == 27))
			return "indeterminate - Log On Alarms";		
		if((runModeByte == 7)||(runModeByte == 28))
			return "indeterminate - Log on Ext. Trigger";
		if(runModeByte == 4){
			Date presetStartTime = setupBlock.getPresetStartTime();
			Date presetEndTime = setupBlock.getPresetEndTime();
			if(presetEndTime.getTime() < presetStartTime.getTime())
				return "Run continuous - wrap mode"; //don't display end date
			return XR5Time.format(presetEndTime);
		}
		
		if(runModeByte == 5 || runModeByte == 26 || runModeByte == 3 || runModeByte == 25){
			return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(loggingRegister != 0){
			return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(setupBlock.getTotalSamples(modelName) == 0){
			return "Waiting for: Logging | Start";
		}
		return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
	}


    /**
     * Builds one analog channel pane and stores its widgets in the per-channel arrays at chNum.
     * The pane has sections for state and description; type and mode (plus half/full range for
     * SE); slope, offset and a calculator button; alarm limits; and SMS number and message.
     * typeList and modeList fill the two combos, and init sets their values later.
     */
    private void channelSetupGUI(int chNum, JTabbedPane tp, String[]typeList, String[]modeList)
    {
	//Channel pane (XR5-T models share a single "Ch Setup" tab)
	JPanel ch1Pane = new JPanel();
	BoxLayout box7 = new BoxLayout ( ch1Pane, BoxLayout.Y_AXIS );
	ch1Pane.setBackground(tan);
	ch1Pane.setLayout ( box7 );
	// T models add the shared pane as a tab only for the eighth channel. The other seven panes are
	// built but never shown, so their array entries still exist for the code that loops over all
	// eight.
	if (modelName.startsWith("XR5-T")){
	    if (chNum == 7) tp.addTab("Ch Setup",ch1Pane);
	}
	else tp.addTab("Ch" + (chNum+1),ch1Pane);
	//Desc Pane
	JPanel ch1StatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1StatePanel.setBackground(tan);
	ch1StatePanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
	ch1Pane.add(ch1StatePanel);
	JLabel ch1StateLabel = new JLabel("Ch" + (chNum+1) + ": ");
	ch1StateLabel.setBackground(tan);
	ch1StateLabel.setForeground(Color.blue);
	ch1StateLabel.setFont(dialogBold12);
	if (!(modelName.startsWith("XR5-T"))) ch1StatePanel.add(ch1StateLabel);
	chState[chNum] = new JButton("OFF");
	chState[chNum].setBackground(tan);
	chState[chNum].setForeground(Color.black);
	chState[chNum].setFont(stdPaceFont);
	if(isStatus)
	    chState[chNum].setEnabled(false);
	if (!(modelName.startsWith("XR5-T")))
	    ch1StatePanel.add(chState[chNum]);
	//JLabel
	JLabel ch1DescriptionLabel = new JLabel("      Description: ");
	if (modelName.startsWith("XR5-T")) 
	    ch1DescriptionLabel.setText("Description: ");
	ch1DescriptionLabel.setBackground(tan);
	ch1DescriptionLabel.setForeground(Color.black);
	ch1DescriptionLabel.setFont(stdPaceFontBold);
	ch1StatePanel.add(ch1DescriptionLabel);
	//JTextField
	chDescription[chNum] = new JTextField(24);
        if(isStatus)
	    chDescription[chNum].setBackground(tan);
        else
            chDescription[chNum].setBackground(Color.white);
	chDescription[chNum].setForeground(Color.black);
	chDescription[chNum].setFont(stdPaceFont);
	ch1StatePanel.add(chDescription[chNum]);
        if(isStatus)
            chDescription[chNum].setEditable(false);
	//Type & Mode Pane
	//Inner Type & Mode Panel
	JPanel typeModePanel1 = null, typeModePanel2 = null;
	// SE models stack a type row over a range row. The range row is omitted when mvRange is 3, but
	// its radio buttons are still created.
	if (modelName.startsWith("XR5-SE")) {
	    JPanel ch1TypeModePanel = new JPanel();
	    BoxLayout box = new BoxLayout (ch1TypeModePanel, BoxLayout.Y_AXIS);
	    ch1TypeModePanel.setLayout(box);
	    ch1TypeModePanel.setBackground(tan);
	    ch1TypeModePanel.setBorder(BorderFactory.createEmptyBorder(15,20,0,10));
	    ch1Pane.add(ch1TypeModePanel);
	    typeModePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel1.setBackground(tan);
	    ch1TypeModePanel.add(typeModePanel1);
	    typeModePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel2.setBackground(tan);
	    typeModePanel2.setBorder(BorderFactory.createEmptyBorder(5,37,0,10));
	    if ( mvRange != 3 ) ch1TypeModePanel.add(typeModePanel2);
	}
	else {
	    typeModePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel1.setBackground(tan);
	    ch1Pane.add(typeModePanel1);
	}
	//JLabel
	JLabel ch1TypeLabel = new JLabel("Type: ");
	ch1TypeLabel.setBackground(tan);
	ch1TypeLabel.setForeground(Color.black);
	ch1TypeLabel.setFont(stdPaceFontBold);
	typeModePanel1.add(ch1TypeLabel);
	//JComboBox
	chType[chNum] = new JComboBox(typeList);
	chType[chNum].setBackground(Color.white);
	chType[chNum].setForeground(Color.black);
	chType[chNum].setFont(stdPaceFont);
	chType[chNum].setMaximumRowCount(20);
	typeModePanel1.add(chType[chNum]);
	//JLabel
	JLabel ch1ModeLabel = new JLabel("      Mode: ");
	ch1ModeLabel.setBackground(tan);
	ch1ModeLabel.setForeground(Color.black);
	ch1ModeLabel.setFont(stdPaceFontBold);
	typeModePanel1.add(ch1ModeLabel);
	//JComboBox
	chMode[chNum] = new JComboBox(modeList);
	chMode[chNum].setBackground(Color.white);
	chMode[chNum].setForeground(Color.black);
	chMode[chNum].setFont(stdPaceFont);
	chMode[chNum].setMaximumRowCount(5);
	typeModePanel1.add(chMode[chNum]);
	//JRadioButton
	if (modelName.startsWith("XR5-SE")){
	    // Bit chNum of the half-channel word (bit 0 for channel 1 through bit 7 for channel 8)
	    // preselects Half-Range. Example: a word of 0x05 marks channels 1 and 3 as half-range.
	    int halfScale = setupBlock.getHalfChannel();
	    boolean halfScaleOn = false;
	    if (chNum==0){ if ((halfScale & 0x01)!=0){halfScaleOn = true;} }
	    if (chNum==1){ if ((halfScale & 0x02)!=0){halfScaleOn = true;} }
	    if (chNum==2){ if ((halfScale & 0x04)!=0){halfScaleOn = true;} }
	    if (chNum==3){ if ((halfScale & 0x08)!=0){halfScaleOn = true;} }
	    if (chNum==4){ if ((halfScale & 0x10)!=0){halfScaleOn = true;} }
	    if (chNum==5){ if ((halfScale & 0x20)!=0){halfScaleOn = true;} }
	    if (chNum==6){ if ((halfScale & 0x40)!=0){halfScaleOn = true;} }
	    if (chNum==7){ if ((halfScale & 0x80)!=0){halfScaleOn = true;} }
	    chFullScale[chNum] = new JRadioButton("Full-Range",!halfScaleOn);
	    chFullScale[chNum].setBackground(tan);
	    chFullScale[chNum].setForeground(Color.black);
	    chFullScale[chNum].setFont(stdPaceFontBold);
	    typeModePanel2.add(chFullScale[chNum]);
	    JLabel label = new JLabel("     ");
	    label.setBackground(tan);
	    label.setForeground(Color.black);
	    label.setFont(stdPaceFontBold);
	    typeModePanel2.add(label);
	    chHalfScale[chNum] = new JRadioButton("Half-Range",halfScaleOn);
	    chHalfScale[chNum].setBackground(tan);
	    chHalfScale[chNum].setForeground(Color.black);
	    chHalfScale[chNum].setFont(stdPaceFontBold);
	    typeModePanel2.add(chHalfScale[chNum]);
            if(isStatus) {
                chHalfScale[chNum].setEnabled(false);
                chFullScale[chNum].setEnabled(false);
            }
	}
	//Slope/Offset Pane
	JPanel ch1SlopeOffsetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1SlopeOffsetPanel.setBackground(tan);
	ch1SlopeOffsetPanel.setBorder(BorderFactory.createEmptyBorder(10,20,10,10));
	// The slope/offset row is hidden for T models, but its fields are still created and filled.
	if (!(modelName.startsWith("XR5-T"))) ch1Pane.add(ch1SlopeOffsetPanel);
	//JLabel
	ch1SlopeLabel[chNum] = new JLabel("Slope: ");
	ch1SlopeLabel[chNum].setBackground(tan);
	ch1SlopeLabel[chNum].setForeground(Color.black);
	ch1SlopeLabel[chNum].setFont(stdPaceFontBold);
	ch1SlopeOffsetPanel.add(ch1SlopeLabel[chNum]);
	//JTextfield
	chSlope[chNum] = new JTextField(6);
        if(isStatus)
	    chSlope[chNum].setBackground(tan);
        else
            chSlope[chNum].setBackground(Color.white);
	chSlope[chNum].setForeground(Color.black);
	chSlope[chNum].setFont(stdPaceFont);
        if(isStatus)
            chSlope[chNum].setEditable(false);
	ch1SlopeOffsetPanel.add(chSlope[chNum]);
	//JLabel
	ch1OffsetLabel[chNum] = new JLabel("      Offset: ");
	ch1OffsetLabel[chNum].setBackground(tan);
	ch1OffsetLabel[chNum].setForeground(Color.black);
	ch1OffsetLabel[chNum].setFont(stdPaceFontBold);
	ch1SlopeOffsetPanel.add(ch1OffsetLabel[chNum]);
	//JTextField
	chOffset[chNum] = new JTextField(6);
        if(isStatus)
	    chOffset[chNum].setBackground(tan);
        else
            chOffset[chNum].setBackground(Color.white);
	chOffset[chNum].setForeground(Color.black);
	chOffset[chNum].setFont(stdPaceFont);
	ch1SlopeOffsetPanel.add(chOffset[chNum]);
        if(isStatus)
            chOffset[chNum].setEditable(false);
        // The Calculate button exists only in setup mode; actionPerformed routes it to CalcTRH100
        // or ChooseCalculator depending on channel and type.
        if(!isStatus) {
			JLabel labelc = new JLabel("      ");
			labelc.setBackground(tan);
			labelc.setForeground(Color.black);
			labelc.setFont(stdPaceFontBold);
			ch1SlopeOffsetPanel.add(labelc);
            //JButton
            calculateButton[chNum] = new JButton(" Calculate Slope/Offset ");
            calculateButton[chNum].setBackground(tan);
            calculateButton[chNum].setForeground(Color.black);
            calculateButton[chNum].setFont(stdPaceFont);
            calculateButton[chNum].addActionListener(this);
            ch1SlopeOffsetPanel.add(calculateButton[chNum]);
        }
	//Alarm Pane
	JPanel AlarmTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
	AlarmTitle.setBackground(tan);
	AlarmTitle.setBorder(BorderFactory.createEmptyBorder(15,10,0,0));
	JLabel labela = new JLabel("Alarm Limits");
	labela.setFont(dialogBold12);
	labela.setForeground(Color.blue);
	AlarmTitle.add(labela);
	ch1Pane.add(AlarmTitle);
	JPanel ch1AlarmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1AlarmPanel.setBackground(tan);
	ch1AlarmPanel.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));
	ch1Pane.add(ch1AlarmPanel);
	//JCheckBox
	chAlarmHighOn[chNum] = new JCheckBox("High");
	chAlarmHighOn[chNum].setBackground(tan);
	chAlarmHighOn[chNum].setForeground(Color.black);
	chAlarmHighOn[chNum].setFont(stdPaceFont);
        if (isStatus) chAlarmHighOn[chNum].setEnabled(false);
	ch1AlarmPanel.add(chAlarmHighOn[chNum]);
	//JTextField
	alarmHigh[chNum] = new JTextField(8);
        if(isStatus)
	    alarmHigh[chNum].setBackground(tan);
        else
            alarmHigh[chNum].setBackground(Color.white);
	alarmHigh[chNum].setForeground(Color.black);
	alarmHigh[chNum].setFont(stdPaceFont);
	ch1AlarmPanel.add(alarmHigh[chNum]);
        if (isStatus) alarmHigh[chNum].setEditable(false);
	//JLabel
	JLabel alabel = new JLabel("         ");
	alabel.setBackground(tan);
	alabel.setForeground(Color.black);
	alabel.setFont(stdPaceFontBold);
	ch1AlarmPanel.add(alabel);
	//JCheckBox
	chAlarmLowOn[chNum] = new JCheckBox("Low");
	chAlarmLowOn[chNum].setBackground(tan);
	chAlarmLowOn[chNum].setForeground(Color.black);
	chAlarmLowOn[chNum].setFont(stdPaceFont);
        if (isStatus) chAlarmLowOn[chNum].setEnabled(false);
	ch1AlarmPanel.add(chAlarmLowOn[chNum]);
	//JTextField
	alarmLow[chNum] = new JTextField(8);
        if(isStatus)
	    alarmLow[chNum].setBackground(tan);
        else
            alarmLow[chNum].setBackground(Color.white);
	alarmLow[chNum].setForeground(Color.black);
	alarmLow[chNum].setFont(stdPaceFont);
	ch1AlarmPanel.add(alarmLow[chNum]);
        if (isStatus) alarmLow[chNum].setEditable(false);
	//SMS Pane
	JPanel smsTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
	smsTitle.setBackground(tan);
	smsTitle.setBorder(BorderFactory.createEmptyBorder(15,10,0,0));
	JLabel label = new JLabel("SMS Alarm");
	label.setFont(dialogBold12);
	label.setForeground(Color.blue);
	smsTitle.add(label);
	ch1Pane.add(smsTitle);
	// makeCompactGrid lays out exactly rows × cols = 4 children with 6-pixel gaps, so the label,
	// field, label, field order added here must stay.
	int col = 2, row = 2;
	JPanel sms = new JPanel(new SpringLayout());
	sms.setBackground(tan);
	sms.setBorder(BorderFactory.createEmptyBorder(5,20,10,10));
	ch1Pane.add(sms);
	//JLabel
	JLabel ch1PhoneNumberLabel = new JLabel("Phone #: ");
	ch1PhoneNumberLabel.setBackground(tan);
	ch1PhoneNumberLabel.setForeground(Color.black);
	ch1PhoneNumberLabel.setFont(stdPaceFontBold);
	sms.add(ch1PhoneNumberLabel);
	//JTextfield
	chPhoneNumber[chNum] = new JTextField(16);
        if(isStatus)
	    chPhoneNumber[chNum].setBackground(tan);
        else
            chPhoneNumber[chNum].setBackground(Color.white);
	chPhoneNumber[chNum].setForeground(Color.black);
	chPhoneNumber[chNum].setFont(stdPaceFont);
        if(isStatus)
            chPhoneNumber[chNum].setEditable(false);
	sms.add(chPhoneNumber[chNum]);
	//JLabel
	JLabel ch1PhoneMessageLabel = new JLabel("Message: ");
	ch1PhoneMessageLabel.setBackground(tan);
	ch1PhoneMessageLabel.setForeground(Color.black);
	ch1PhoneMessageLabel.setFont(stdPaceFontBold);
	sms.add(ch1PhoneMessageLabel);
	//JTextfield
	chPhoneMessage[chNum] = new JTextField(40);
        if(isStatus)
	    chPhoneMessage[chNum].setBackground(tan);
        else
            chPhoneMessage[chNum].setBackground(Color.white);
	chPhoneMessage[chNum].setForeground(Color.black);
	chPhoneMessage[chNum].setFont(stdPaceFont);
        if(isStatus)
            chPhoneMessage[chNum].setEditable(false);
	sms.add(chPhoneMessage[chNum]);
	//lay out the panel
	SpringUtilities.makeCompactGrid(sms, row, col, 6, 6, 6, 6);
    }


   
   /**
    * Builds the X, Y and Z pulse sections. The tab is not added for T models, but every widget is
    * still created because init, setupChTypes, grayOutInactiveParameters and changeFieldsInArray
    * use them unconditionally. Frequency, Peak and the slope/offset rows are shown only when
    * fwRevInt is at least 10079 or equals 10000.
    */
   private void pulseSetupGUI(JTabbedPane mainTabbedPane) {
      //==============================================================================
      // Pulse
      //==============================================================================
      JPanel chPane = new JPanel();
      BoxLayout box7 = new BoxLayout(chPane, BoxLayout.Y_AXIS);
      chPane.setBackground(tan);
      chPane.setLayout(box7);

      if (!modelName.startsWith("XR5-T")){
    	  mainTabbedPane.addTab("Pulse",chPane);
      }

      JPanel chXmainPanel = new JPanel();
      BoxLayout box8 = new BoxLayout(chXmainPanel, BoxLayout.Y_AXIS);
      chXmainPanel.setBorder(BorderFactory.createEmptyBorder(15,15,10,15));
      chXmainPanel.setBackground(tan);
      chXmainPanel.setLayout(box8);
      chPane.add(chXmainPanel);

      JPanel chXStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXStatePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
      chXStatePanel.setBackground(tan);
      chXmainPanel.add(chXStatePanel);

      JLabel chXLabel = new JLabel("ChX: ");
      chXLabel.setBackground(tan);
      chXLabel.setForeground(Color.blue);
      chXLabel.setFont(dialogBold12);
      chXStatePanel.add(chXLabel);

      chXState = new JButton("OFF");
      chXState.setBackground(tan);
      chXState.setForeground(Color.black);
      chXState.setFont(stdPaceFont);
      chXStatePanel.add(chXState);
      if (isStatus) { chXState.setEnabled(false); }

      JLabel chXDescriptionLabel = new JLabel("  Description: ");
      chXDescriptionLabel.setBackground(tan);
      chXDescriptionLabel.setForeground(Color.black);
      chXDescriptionLabel.setFont(stdPaceFontBold);
      chXStatePanel.add(chXDescriptionLabel);
      chXDescription = new JTextField(24);
      if (isStatus) { chXDescription.setBackground(tan);}
      else          { chXDescription.setBackground(Color.white);}
      chXDescription.setForeground(Color.black);
      chXStatePanel.add(chXDescription);
      if (isStatus) { chXDescription.setEditable(false); }

      JPanel chXTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chXTypePanel.setBackground(tan);
      chXmainPanel.add(chXTypePanel);

      chXTypeLabel = new JLabel("Type: ");
      chXTypeLabel.setBackground(tan);
      chXTypeLabel.setForeground(Color.black);
      chXTypeLabel.setFont(stdPaceFontBold);
      chXTypePanel.add(chXTypeLabel);
      chXType = new JComboBox(chXTypeList);
      chXType.setBackground(Color.white);
      chXType.setForeground(Color.black);
      chXType.setFont(stdPaceFont);
      chXType.setMaximumRowCount(5);
      chXTypePanel.add(chXType);

      JLabel labelX = new JLabel("       ");
      labelX.setBackground(tan);
      labelX.setForeground(Color.black);
      labelX.setFont(stdPaceFontBold);
      chXTypePanel.add(labelX);

      // Frequency boxes take their first state from the setup block here rather than in init.
      // setSelected does not fire action events, so attaching the listener now is harmless; a user
      // toggle writes straight back through actionPerformed.
      pulseX_Freq = new JCheckBox("Frequency", setupBlock.isPulseXFrequency());
      pulseX_Freq.setBackground(tan);
      pulseX_Freq.setForeground(Color.black);
      pulseX_Freq.setFont(stdPaceFont);
      pulseX_Freq.addActionListener(this);
      if (isStatus) { pulseX_Freq.setEnabled(false); }
      if ((fwRevInt >= 10079) || (fwRevInt == 10000)) {chXTypePanel.add(pulseX_Freq);}

      // Scaling
      JPanel chXScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chXScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,15,0));
      chXScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chXScalingPanel);}

      chXslopeLabel = new JLabel("Slope:");
      chXslopeLabel.setBackground(tan);
      chXslopeLabel.setForeground(Color.black);
      chXslopeLabel.setFont(stdPaceFontBold);
      chXScalingPanel.add(chXslopeLabel);

      // Slope and offset are buttons, not fields. A click opens a FloatApproximator dialog whose
      // result replaces the button text, and changeFieldsInArray later copies that text into the
      // setup block.
      chXslope  = new JButton();
      chXslope.setText("        ");
      if (isStatus) { chXslope.setEnabled(false); }
      chXScalingPanel.add(chXslope);

      chXoffsetLabel = new JLabel("       Offset:");
      chXoffsetLabel.setBackground(tan);
      chXoffsetLabel.setForeground(Color.black);
      chXoffsetLabel.setFont(stdPaceFontBold);
      chXScalingPanel.add(chXoffsetLabel);

      chXoffset = new JButton();
      if (isStatus) { chXoffset.setBackground(tan); }
      else          { chXoffset.setBackground(Color.WHITE);}
      chXoffset.setForeground(Color.BLACK);
      chXoffset.setFont(stdPaceFont);
      if (isStatus) { chXoffset.setEnabled(false); }
      chXScalingPanel.add(chXoffset);


      JSeparator sep1 = new JSeparator();
      sep1.setBackground(tan);
      sep1.setBackground(tan);
      sep1.setForeground(Color.blue);
      chXmainPanel.add(sep1);

      JPanel chYStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYStatePanel.setBorder(BorderFactory.createEmptyBorder(15,0,0,0));
      chYStatePanel.setBackground(tan);
      chXmainPanel.add(chYStatePanel);

      JLabel chYLabel = new JLabel("ChY: ");
      chYLabel.setBackground(tan);
      chYLabel.setForeground(Color.blue);
      chYLabel.setFont(dialogBold12);
      chYStatePanel.add(chYLabel);

      chYState = new JButton("OFF");
      chYState.setBackground(tan);
      chYState.setForeground(Color.black);
      chYState.setFont(stdPaceFont);
      chYStatePanel.add(chYState);
      if (isStatus) { chYState.setEnabled(false); }

      JLabel chYDescriptionLabel = new JLabel("  Description: ");
      chYDescriptionLabel.setBackground(tan);
      chYDescriptionLabel.setForeground(Color.black);
      chYDescriptionLabel.setFont(stdPaceFontBold);
      chYStatePanel.add(chYDescriptionLabel);
      chYDescription = new JTextField(24);
      if (isStatus) { chYDescription.setBackground(tan);}
      else          { chYDescription.setBackground(Color.white);}
      chYDescription.setForeground(Color.black);
      chYStatePanel.add(chYDescription);
      if (isStatus) { chYDescription.setEditable(false); }

      JPanel chYTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chYTypePanel.setBackground(tan);
      chXmainPanel.add(chYTypePanel);

      chYTypeLabel = new JLabel("Type: ");
      chYTypeLabel.setBackground(tan);
      chYTypeLabel.setForeground(Color.black);
      chYTypeLabel.setFont(stdPaceFontBold);
      chYTypePanel.add(chYTypeLabel);
      chYType = new JComboBox(chYTypeList);
      chYType.setBackground(Color.white);
      chYType.setForeground(Color.black);
      chYType.setFont(stdPaceFont);
      chYType.setMaximumRowCount(5);
      chYTypePanel.add(chYType);


      JLabel labelY = new JLabel("       ");
      labelY.setBackground(tan);
      labelY.setForeground(Color.black);
      labelY.setFont(stdPaceFontBold);
      chYTypePanel.add(labelY);

      pulseY_Freq = new JCheckBox("Frequency", setupBlock.isPulseYFrequency());
      pulseY_Freq.setBackground(tan);
      pulseY_Freq.setForeground(Color.black);
      pulseY_Freq.setFont(stdPaceFont);
      pulseY_Freq.addActionListener(this);
      if (isStatus) { pulseY_Freq.setEnabled(false); }
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chYTypePanel.add(pulseY_Freq);}
      
      
      
      
      JLabel labelYa = new JLabel("       ");
      labelYa.setBackground(tan);
      labelYa.setForeground(Color.black);
      labelYa.setFont(stdPaceFontBold);
      chYTypePanel.add(labelYa);

      // Peak is offered for Y only, under the same firmware gate as Frequency.
      pulseY_Peak = new JCheckBox("Peak (2 secs)", setupBlock.isPulseYPeak());
      pulseY_Peak.setBackground(tan);
      pulseY_Peak.setForeground(Color.black);
      pulseY_Peak.setFont(stdPaceFont);
      pulseY_Peak.addActionListener(this);
      if (isStatus) { pulseY_Peak.setEnabled(false); }
      if ((fwRevInt >= 10079) || (fwRevInt == 10000)) {chYTypePanel.add(pulseY_Peak);}
      
      

      // Scaling
      JPanel chYScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chYScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,15,0));
      chYScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chYScalingPanel);}

      chYslopeLabel = new JLabel("Slope:");
      chYslopeLabel.setBackground(tan);
      chYslopeLabel.setForeground(Color.black);
      chYslopeLabel.setFont(stdPaceFontBold);
      chYScalingPanel.add(chYslopeLabel);

      chYslope  = new JButton();
      if (isStatus) { chYslope.setBackground(tan); }
      else          { chYslope.setBackground(Color.WHITE);}
      chYslope.setForeground(Color.BLACK);
      chYslope.setFont(stdPaceFont);
      if (isStatus) { chYslope.setEnabled(false); }
      chYScalingPanel.add(chYslope);

      JLabel chYoffsetLabel = new JLabel("       Offset:");
      chYoffsetLabel.setBackground(tan);
      chYoffsetLabel.setForeground(Color.black);
      chYoffsetLabel.setFont(stdPaceFontBold);
      chYScalingPanel.add(chYoffsetLabel);

      chYoffset = new JButton();
      if (isStatus) { chYoffset.setBackground(tan); }
      else          { chYoffset.setBackground(Color.WHITE);}
      chYoffset.setForeground(Color.BLACK);
      chYoffset.setFont(stdPaceFont);
      if (isStatus) { chYoffset.setEnabled(false); }
      chYScalingPanel.add(chYoffset);

      JSeparator sep2 = new JSeparator();
      sep2.setBackground(tan);
      sep2.setBackground(tan);
      sep2.setForeground(Color.blue);
      chXmainPanel.add(sep2);


      //Z
      JPanel chZStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZStatePanel.setBorder(BorderFactory.createEmptyBorder(15,0,0,0));
      chZStatePanel.setBackground(tan);
      chXmainPanel.add(chZStatePanel);

      JLabel chZLabel = new JLabel("ChZ: ");
      chZLabel.setBackground(tan);
      chZLabel.setForeground(Color.blue);
      chZLabel.setFont(dialogBold12);
      chZStatePanel.add(chZLabel);

      chZState = new JButton("OFF");
      chZState.setBackground(tan);
      chZState.setForeground(Color.black);
      chZState.setFont(stdPaceFont);
      chZStatePanel.add(chZState);
      if (isStatus) { chZState.setEnabled(false); }

      JLabel chZDescriptionLabel = new JLabel("  Description: ");
      chZDescriptionLabel.setBackground(tan);
      chZDescriptionLabel.setForeground(Color.black);
      chZDescriptionLabel.setFont(stdPaceFontBold);
      chZStatePanel.add(chZDescriptionLabel);
      chZDescription = new JTextField(24);
      if (isStatus) { chZDescription.setBackground(tan);}
      else          { chZDescription.setBackground(Color.white);}
      chZDescription.setForeground(Color.black);
      chZStatePanel.add(chZDescription);
      if (isStatus) { chZDescription.setEditable(false); }

      JPanel chZTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZTypePanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chZTypePanel.setBackground(tan);
      chXmainPanel.add(chZTypePanel);

      chZTypeLabel = new JLabel("Type: ");
      chZTypeLabel.setBackground(tan);
      chZTypeLabel.setForeground(Color.black);
      chZTypeLabel.setFont(stdPaceFontBold);
      chZTypePanel.add(chZTypeLabel);
      chZType = new JComboBox(chZTypeList);
      chZType.setBackground(Color.white);
      chZType.setForeground(Color.black);
      chZType.setFont(stdPaceFont);
      chZType.setMaximumRowCount(5);
      chZTypePanel.add(chZType);
      
      
      JLabel labelZ = new JLabel("       ");
      labelZ.setBackground(tan);
      labelZ.setForeground(Color.black);
      labelZ.setFont(stdPaceFontBold);
      chZTypePanel.add(labelZ);

      pulseZ_Freq = new JCheckBox("Frequency", setupBlock.isPulseZFrequency());
      pulseZ_Freq.setBackground(tan);
      pulseZ_Freq.setForeground(Color.black);
      pulseZ_Freq.setFont(stdPaceFont);
      pulseZ_Freq.addActionListener(this);
      if (isStatus) { pulseZ_Freq.setEnabled(false); }
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chZTypePanel.add(pulseZ_Freq);}
      
      // Scaling
      JPanel chZScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      chZScalingPanel.setBorder(BorderFactory.createEmptyBorder(5,80,0,0));
      chZScalingPanel.setBackground(tan);
      if ( (fwRevInt >= 10079) || (fwRevInt == 10000)){chXmainPanel.add(chZScalingPanel);}

      chZslopeLabel = new JLabel("Slope:");
      chZslopeLabel.setBackground(tan);
      chZslopeLabel.setForeground(Color.black);
      chZslopeLabel.setFont(stdPaceFontBold);
      chZScalingPanel.add(chZslopeLabel);

      chZslope  = new JButton();
      if (isStatus) { chZslope.setBackground(tan); }
      else          { chZslope.setBackground(Color.WHITE);}
      chZslope.setForeground(Color.BLACK);
      chZslope.setFont(stdPaceFont);
      if (isStatus) { chZslope.setEnabled(false); }
      chZScalingPanel.add(chZslope);

      chZoffsetLabel = new JLabel("       Offset:");
      chZoffsetLabel.setBackground(tan);
      chZoffsetLabel.setForeground(Color.black);
      chZoffsetLabel.setFont(stdPaceFontBold);
      chZScalingPanel.add(chZoffsetLabel);

      chZoffset = new JButton();
      if (isStatus) { chZoffset.setBackground(tan); }
      else          { chZoffset.setBackground(Color.WHITE);}
      chZoffset.setForeground(Color.BLACK);
      chZoffset.setFont(stdPaceFont);
      if (isStatus) { chZoffset.setEnabled(false); }
      chZScalingPanel.add(chZoffset);
   }


	/**
	 * Copies stored values into the widgets built by createPanes, then attaches listeners. Each
	 * section setter runs in its own try, so a failure shows an error with its own code and the
	 * rest still load. Listeners come last so the programmatic selections made here do not reach
	 * actionPerformed, which would write bytes back and set changeMade.
	 */
	private void init() {

			// An out-of-range dial-out time resets the interval to 0 before the dial-out widgets
			// read it.
			if (setupBlock.getATDTtime() > 89940) { // 89940  = 24:59:00
				setupBlock.setATinterval(0);
			}

			// Trailing spaces are stripped from stored text before it is shown.
			label.setText(filterString(setupBlock.getLabel()));

			if (isStatus) {
				user.setText(setupBlock.getUnitID());
			}

			at.setText(setupBlock.getATcommand());

			chDescription[0].setText(filterString(setupBlock.getCh1Description()));
			
			chPhoneNumber[0].setText(filterString(setupBlock.getCh1phone()));
			chPhoneMessage[0].setText(filterString(setupBlock.getCh1message()));
			
			if(!modelName.startsWith("XR5_T")) {
				chDescription[1].setText(filterString(setupBlock
						.getCh2Description()));
				chDescription[2].setText(filterString(setupBlock
						.getCh3Description()));
				chDescription[3].setText(filterString(setupBlock
						.getCh4Description()));
				chDescription[4].setText(filterString(setupBlock
						.getCh5Description()));
				chDescription[5].setText(filterString(setupBlock
						.getCh6Description()));
				chDescription[6].setText(filterString(setupBlock
						.getCh7Description()));
				
	
				chDescription[7].setText(filterString(setupBlock
						.getCh8Description()));
	
				chXDescription.setText(filterString(setupBlock
						.getChXDescription()));
	
				chYDescription.setText(filterString(setupBlock
						.getChYDescription()));
				chZDescription.setText(filterString(setupBlock
						.getChZDescription()));
				
				chPhoneNumber[1].setText(filterString(setupBlock.getCh2phone()));
				chPhoneNumber[2].setText(filterString(setupBlock.getCh3phone()));
				chPhoneNumber[3].setText(filterString(setupBlock.getCh4phone()));
				chPhoneNumber[4].setText(filterString(setupBlock.getCh5phone()));
				chPhoneNumber[5].setText(filterString(setupBlock.getCh6phone()));
				chPhoneNumber[6].setText(filterString(setupBlock.getCh7phone()));
				chPhoneNumber[7].setText(filterString(setupBlock.getCh8phone()));
				
				
				chPhoneMessage[1].setText(filterString(setupBlock.getCh2message()));
				chPhoneMessage[2].setText(filterString(setupBlock.getCh3message()));
				chPhoneMessage[3].setText(filterString(setupBlock.getCh4message()));
				chPhoneMessage[4].setText(filterString(setupBlock.getCh5message()));
				chPhoneMessage[5].setText(filterString(setupBlock.getCh6message()));
				chPhoneMessage[6].setText(filterString(setupBlock.getCh7message()));
				chPhoneMessage[7].setText(filterString(setupBlock.getCh8message()));
			}
			
			
			// setRunMode must come before setLogIntervals and setActionListeners, since it decides
			// which interval widgets are visible.
			try {
				setRunMode();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 109",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
					
			
			try {
				setupExcitation();
			} catch (Exception e) {
				
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 110",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setLogIntervals(); 
			} catch (Exception e) {
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 111",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupAutoStop();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 114",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupRealTimeMode();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 116",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupAtCondition();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 117",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupSecurityLevel();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 118",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupDialOutRepeatRate();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 119",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try {
				setupSMScontrol();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 120",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
				setupSMSRepeatRate();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 121",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
				setupChStates();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 122",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupChTypes();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 123",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupAnalogChModes();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 124",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupAnalogChAlarms();
			} catch (Exception e) {

				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 125",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupChSlopeOffsetValues();
			} catch (Exception e) {
	
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 126",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupPulseSlopeOffsetValues();
			} catch (Exception e) {
	
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 127",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
			
			try{
			setupChAlarmValues();
			} catch (Exception e) {
	
				JOptionPane.showMessageDialog(parent, 
						"Error: " + e.getMessage(), "Error SW 128",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}

			// Summary limits: a set bit shows the alarm field text filled just above by
			// setupChAlarmValues, and a clear bit shows "Disabled". Each word is tested at bit 0
			// and shifted, so index i reads bit i.
			int alarmLowOnOff = setupBlock.getAlarmLowOnOff();
			int alarmHighOnOff = setupBlock.getAlarmHighOnOff();
			int alarmHigh_length = alarmHigh.length;
			for (int i = 0; i < alarmHigh_length; i++) {
				if ((alarmHighOnOff & 1) != 0) {
					chHighAlarmLimitSummary[i].setText(alarmHigh[i].getText());
				} else {
					chHighAlarmLimitSummary[i].setText("Disabled");
				}

				if ((alarmLowOnOff & 1) != 0) {
					chLowAlarmLimitSummary[i].setText(alarmLow[i].getText());
				} else {
					chLowAlarmLimitSummary[i].setText("Disabled");
				}

				alarmLowOnOff = alarmLowOnOff >>> 1;
				alarmHighOnOff = alarmHighOnOff >>> 1;
			}

			startTime.setText("  " + XR5Time.format(setupBlock.getPresetStartTime())
					+ "  ");
			endTime.setText("  " + XR5Time.format(setupBlock.getPresetEndTime()) + "  ");
			// An end earlier than the start is hidden by painting it in the background colour;
			// getEndTime treats the same case as wrap mode.
			if (setupBlock.getPresetEndTime().before(
					setupBlock.getPresetStartTime())) {
				endTime.setForeground(endTime.getBackground());
			} else {
				endTime.setForeground(Color.black);
			}
			int activeTime = setupBlock.getActiveTime(); // total times
			int pauseTime = setupBlock.getPauseTime();

			// Negative values are raised by 32768 before splitting into parts. Example: 5430 gives
			// 1h, 30m, 30s (5430 / 3600 = 1, 1830 / 60 = 30, 1830 % 60 = 30).
			if (activeTime < 0)
				activeTime += 32768;

			int activeHour = activeTime / 3600;
			int activeMinute = (activeTime % 3600) / 60;
			int activeSecond = (activeTime % 3600) % 60;

			active.setText("  " + activeHour + "h, " + activeMinute + "m, "
					+ activeSecond + "s  ");

			if (pauseTime < 0)
				pauseTime += 32768;
			int pauseHour = pauseTime / 3600;
			int pauseMinute = (pauseTime % 3600) / 60;
			int pauseSecond = (pauseTime % 3600) % 60;
			pause.setText("  " + pauseHour + "h, " + pauseMinute + "m, "
					+ pauseSecond + "s  ");

			totalTimeLabel.setText("Maximum Log Time: "
					+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));

			// Listeners are attached only now, after every value above has been set.
			setActionListeners();
			
			setKeyListeners();

			// Only run mode 7 shows the stop delay, built from the hour, minute and second stored
			// in the setup block.
			if (runModeByte != 7)
				triggerDelay.setVisible(false);
			else {
				triggerDelay.setVisible(true);
				triggerDelay.setText("Stop Delay: "
						+ setupBlock.getDelayHour() + " hr, "
						+ setupBlock.getDelayMinute() + " min, "
						+ setupBlock.getDelaySecond() + " sec");
			}
	}

	// strips trailing spaces
	private String filterString(String stringToFilter) {
		// Removes spaces from the end only. Example: "Tank 1   " becomes "Tank 1", inner spaces
		// stay, and an all-space string becomes empty.
		StringBuilder sb = new StringBuilder(stringToFilter);
		for (int i = sb.length() - 1; i > -1 && sb.charAt(i) == ' '; i--) {
			sb.deleteCharAt(i);
		}
		return sb.toString();

	}

	/**
	 * Maps the stored code to a combo index: 1 to 7 become 0 to 6 and 24 to 28 become 7 to 11; an
	 * unknown code leaves the first item. Index 6 shows the stop delay and indices 7 and up show
	 * the hertz row. Preset widgets use the same grouping as the runMode branch of
	 * actionPerformed, so change both together.
	 */
	private void setRunMode() {
		byte RUN_MODE = this.runModeByte;

		if (RUN_MODE == 1) {
			runMode.setSelectedIndex(0);
		} else if (RUN_MODE == 2) {
			runMode.setSelectedIndex(1);
		} else if (RUN_MODE == 3) {
			runMode.setSelectedIndex(2);
		} else if (RUN_MODE == 4) {
			runMode.setSelectedIndex(3);
		} else if (RUN_MODE == 5) {
			runMode.setSelectedIndex(4);
		} else if (RUN_MODE == 6) {
			runMode.setSelectedIndex(5);
		} else if (RUN_MODE == 7) {
			runMode.setSelectedIndex(6);
		} else if (RUN_MODE == 24) {
			runMode.setSelectedIndex(7);
		} else if (RUN_MODE == 25) {
			runMode.setSelectedIndex(8);
		} else if (RUN_MODE == 26) {
			runMode.setSelectedIndex(9);
		} else if (RUN_MODE == 27) {
			runMode.setSelectedIndex(10);
		} else if (RUN_MODE == 28) {
			runMode.setSelectedIndex(11);
		}

		
		
		int logMode = runMode.getSelectedIndex();
		
		if (logMode == 6) {
			triggerDelay.setVisible(true);
		} else {
			triggerDelay.setVisible(false);
		}

		if (logMode < 7) {
			hertzLabel.setVisible(false);
			fastLoggingLabel.setVisible(false);
			hertzRate.setVisible(false);

		} else {
			hertzLabel.setVisible(true);
			fastLoggingLabel.setVisible(true);
			hertzRate.setEnabled(true);
			hertzRate.setVisible(true);
		}

		if (logMode == 0 || logMode == 1 || logMode == 5
				|| logMode == 6 || logMode == 7 || logMode == 10
				|| logMode == 11) {
			startTime.setVisible(false);
			endTime.setVisible(false);
			pause.setVisible(false);
			active.setVisible(false);
			pauseLabel.setVisible(false);
			activeLabel.setVisible(false);
			startTimeLabel.setVisible(false);
			endTimeLabel.setVisible(false);
		} else if(logMode == 2 || logMode == 3 || logMode == 8){

			startTime.setVisible(true);
			endTime.setVisible(true);
			pause.setVisible(false);
			active.setVisible(false);

			pauseLabel.setVisible(false);
			activeLabel.setVisible(false);
			startTimeLabel.setVisible(true);
			endTimeLabel.setVisible(true);
		}else{
			startTime.setVisible(true);
			endTime.setVisible(true);
			pause.setVisible(true);
			active.setVisible(true);

			pauseLabel.setVisible(true);
			activeLabel.setVisible(true);
			startTimeLabel.setVisible(true);
			endTimeLabel.setVisible(true);
			
		}
		
		// Status view: replacing the list with just the selected item keeps the value visible with
		// nothing else to pick. The same pattern ends every setup method below.
		if (isStatus) {
			String theMode = (String) runMode.getSelectedItem();
			runMode.removeAllItems();
			runMode.addItem(theMode);
		}

	}

	/**
	 * A stored excitation of 30, 150, 1000, 5000 or 10000 selects index 0 to 4; any other value
	 * leaves the first item. actionPerformed writes the same five values back as two bytes.
	 */
	private void setupExcitation() {
		if (setupBlock.getExcitation() == 30) {
			excitation.setSelectedIndex(0);
		} else if (setupBlock.getExcitation() == 150) {
			excitation.setSelectedIndex(1);
		} else if (setupBlock.getExcitation() == 1000) {
			excitation.setSelectedIndex(2);
		} else if (setupBlock.getExcitation() == 5000) {
			excitation.setSelectedIndex(3);
		} else if (setupBlock.getExcitation() == 10000) {
			excitation.setSelectedIndex(4);
		}

		if (isStatus) {

			String theValue = (String) excitation.getSelectedItem();
			excitation.removeAllItems();
			excitation.addItem(theValue);
		}

	}

	/**
	 * Splits the slow interval in seconds into hour, minute and second indices, skipping any part
	 * that is out of range. Example: 3725 gives 1 h, 2 min, 5 s. The fast rate is matched against
	 * eleven hertz values from 2 to 1000; an unmatched rate keeps the first entry.
	 */
	private void setLogIntervals() {
		int hourIndex = ((int) setupBlock.getSlowLogInterval() / 3600);
		int minuteIndex = (((int) setupBlock.getSlowLogInterval() % 3600) / 60);
		int secondIndex = (((int) setupBlock.getSlowLogInterval() % 3600) % 60);

		if (hourIndex < 25) {
			hourRate.setSelectedIndex(hourIndex);
		}

		if (minuteIndex < 60) {
			minuteRate.setSelectedIndex(minuteIndex);
		}

		if (secondIndex < 60) {
			secondRate.setSelectedIndex(secondIndex);
		}

		hertzRate.setSelectedIndex(0);

		long fastLogInterval = setupBlock.getFastLogInterval();
		if (fastLogInterval == 2)
			hertzRate.setSelectedIndex(0);
		else if (fastLogInterval == 5) {
			hertzRate.setSelectedIndex(1);
		} else if (fastLogInterval == 10) {
			hertzRate.setSelectedIndex(2);
		} else if (fastLogInterval == 20) {
			hertzRate.setSelectedIndex(3);
		} else if (fastLogInterval == 25) {
			hertzRate.setSelectedIndex(4);
		} else if (fastLogInterval == 50) {
			hertzRate.setSelectedIndex(5);
		} else if (fastLogInterval == 100) {
			hertzRate.setSelectedIndex(6);
		} else if (fastLogInterval == 200) {
			hertzRate.setSelectedIndex(7);
		} else if (fastLogInterval == 250) {
			hertzRate.setSelectedIndex(8);
		} else if (fastLogInterval == 500) {
			hertzRate.setSelectedIndex(9);
		} else if (fastLogInterval == 1000) {
			hertzRate.setSelectedIndex(10);
		}

		// Status view freezes all four interval combos, including the one for the mode not in use.
		if (isStatus) {
			String theValue = (String) hertzRate.getSelectedItem();
			hertzRate.removeAllItems();
			hertzRate.addItem(theValue);

			theValue = (String) hourRate.getSelectedItem();
			hourRate.removeAllItems();
			hourRate.addItem(theValue);

			theValue = (String) minuteRate.getSelectedItem();
			minuteRate.removeAllItems();
			minuteRate.addItem(theValue);

			theValue = (String) secondRate.getSelectedItem();
			secondRate.removeAllItems();
			secondRate.addItem(theValue);

		}
	}

	/**
	 * 0 selects index 0, 15 selects index 1, and anything else index 2; actionPerformed writes
	 * 0x00, 0x0F or 0xFF back.
	 */
	private void setupSecurityLevel() {

		if (setupBlock.getSecurityLevel() == 0) {

			securityLevel.setSelectedIndex(0);

		} else if (setupBlock.getSecurityLevel() == 15) {

			securityLevel.setSelectedIndex(1);

		} else {

			securityLevel.setSelectedIndex(2);

		}

		if (isStatus) {

			String theValue = (String) securityLevel.getSelectedItem();
			securityLevel.removeAllItems();
			securityLevel.addItem(theValue);

		}
	}

	/**
	 * Converts stored seconds to whole hours and caps them at index 9. Example: 7200 gives 2;
	 * 40000 gives 11, capped to 9.
	 */
	private void setupAutoStop() {
		int autoStopInterval = setupBlock.getRealTimeAutoStop() / 3600;

		if (autoStopInterval > 9) {
			autoStopInterval = 9;

		}

		autoStop.setSelectedIndex(autoStopInterval);


		if (isStatus) {
			String theValue = (String) autoStop.getSelectedItem();
			autoStop.removeAllItems();
			autoStop.addItem(theValue);

		}
	}

	/**
	 * 0 selects index 0, the byte 0x80 index 2, and any other value index 1; actionPerformed
	 * writes 0, 128 or 255 back.
	 */
	private void setupRealTimeMode() {

		if (setupBlock.getRealTimeMode() == 0) {

			RtModeComboBox.setSelectedIndex(0);

		} else if (setupBlock.getRealTimeMode() == (byte) 0x80) {

			RtModeComboBox.setSelectedIndex(2);

		} else {

			RtModeComboBox.setSelectedIndex(1);
		}

		if (isStatus) {

			String theValue = (String) RtModeComboBox.getSelectedItem();
			RtModeComboBox.removeAllItems();
			RtModeComboBox.addItem(theValue);

		}
	}

	/**
	 * The condition byte is taken as unsigned and reduced by one, so stored 1 to 5 become indices
	 * 0 to 4, matching the 1 to 5 that actionPerformed writes. A stored 0 becomes -1, which clears
	 * the selection; values above 5 leave it unchanged.
	 */
	private void setupAtCondition() {

		char conv = (char) setupBlock.getATcondition();
		int integer = (int) conv & 0x00FF;

		if (--integer < 5) {
			atCondition.setSelectedIndex(integer);
		}

		if (isStatus) {

			String theValue = (String) atCondition.getSelectedItem();
			atCondition.removeAllItems();
			atCondition.addItem(theValue);

		}
	}

	/**
	 * Seconds are dropped. Example: 5400 gives hour 1 and minute 30; hours of 25 or more and
	 * minutes of 60 or more are skipped.
	 */
	private void setupDialOutRepeatRate() {
		int total = setupBlock.getDialOutRepeatRate();

		int hour = total / 3600;
		int minute = total % 3600 / 60;

		if (hour < 25) {
			atRepeatHour.setSelectedIndex(hour);
		}

		if (minute < 60) {
			atRepeatMinute.setSelectedIndex(minute);
		}

		if (isStatus) {

			String theValue = (String) atRepeatHour.getSelectedItem();
			atRepeatHour.removeAllItems();
			atRepeatHour.addItem(theValue);

			theValue = (String) atRepeatMinute.getSelectedItem();
			atRepeatMinute.removeAllItems();
			atRepeatMinute.addItem(theValue);

		}
	}

	

		

		/**
		 * Zero selects the second entry and any nonzero byte the first, matching actionPerformed's
		 * 0xFF for index 0 and 0x00 otherwise.
		 */
		private void setupSMScontrol(){
			char smsControlBits = (char)setupBlock.getSMScontrol();
			int smsControl = smsControlBits & 0Xff;
		
			if( smsControl == 0 ){
				sms.setSelectedIndex( 1 );
			} else{
				sms.setSelectedIndex( 0 );
			}
			if ( isStatus ){
				String theValue = (String) (sms.getSelectedItem());
				sms.removeAllItems();
				sms.addItem(theValue);
			}
		}

		///////////////////////////////////////
		// SMS repeat rate				    			///
		///////////////////////////////////////

		private void setupSMSRepeatRate(){
			// Same split as the dial-out rate; the computed seconds are not shown.
			int SMS_Time = setupBlock.getSMS_Time();
			int hour = SMS_Time/3600;
			int minute = (SMS_Time % 3600) / 60;
			int second = (SMS_Time % 3600) % 60;

			if( hour < 25 ) smsHourField.setSelectedIndex( hour );
			if( minute < 60 ) smsMinuteField.setSelectedIndex( minute );

			if ( isStatus ){
				String theValue = (String)(smsHourField.getSelectedItem());
				smsHourField.removeAllItems();
				smsHourField.addItem(theValue);

				theValue = (String)(smsMinuteField.getSelectedItem());
				smsMinuteField.removeAllItems();
				smsMinuteField.addItem(theValue);
			}
		}

		///////////////////////////////////////
		// Channels states				    		///
		///////////////////////////////////////
		
		private void setupChStates(){
			
			/*
			ChannelOnOff bit-table
			===============================||
			||  CH1 | 0x0001               ||
			||  CH2 | 0x0002               ||
			||  CH3 | 0x0004               ||
			||  CH4 | 0x0008               ||
			||  CH5 | 0x0010               ||
			||  CH6 | 0x0020               ||
			||  CH7 | 0x0040               ||
			||  CH8 | 0x0080               ||
			||  X   | 0x0100               ||
			||  Y   | 0x0200               ||
			||  Z   | 0x0400               ||
			===============================||
			*/

			int channelOnOff = setupBlock.getChannelOnOff();
			int channelOnOffCopy;
			
			// For T models the setup block itself is changed, so a save or send made without
			// touching the buttons still keeps the eighth channel on.
			if (modelName.startsWith("XR5-T")){
				setupBlock.setChannelOnOff(0x80);//Ch8 = On when opening the setup
				channelOnOff = 0x80;
			}
								
			// Each bit sets its button's text. "ON " has three characters like "OFF", and every
			// reader tests it with startsWith("ON").
			channelOnOffCopy = channelOnOff & 0x0001;
			if ( channelOnOffCopy != 0 ){
				chState[ 0 ].setText("ON ");
			} else {
				chState[ 0 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0002;
			if ( channelOnOffCopy != 0 ){
				chState[ 1 ].setText("ON ");
			} else {
				chState[ 1 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0004;
			if ( channelOnOffCopy != 0 ){
				chState[ 2 ].setText("ON ");
			} else {
				chState[ 2 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0008;
			if ( channelOnOffCopy != 0 ){
				chState[ 3 ].setText("ON ");
			} else {
				chState[ 3 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0010;
			if ( channelOnOffCopy != 0 ){
				chState[ 4 ].setText("ON ");
			} else {
				chState[ 4 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0020;
			if ( channelOnOffCopy != 0 ){
				chState[ 5 ].setText("ON ");
			} else {
				chState[ 5 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0040;
			if ( channelOnOffCopy != 0 ){
				chState[ 6 ].setText("ON ");
			} else {
				chState[ 6 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0080;
			if ( channelOnOffCopy != 0 ){
				chState[ 7 ].setText("ON ");
			} else {
				chState[ 7 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0100;
			if ( channelOnOffCopy != 0 ){
				chXState.setText("ON ");
			} else {
				chXState.setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0200;
			if ( channelOnOffCopy != 0 ){
				chYState.setText("ON ");
			} else {
				chYState.setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0400;
			if ( channelOnOffCopy != 0 ){
				chZState.setText("ON ");
			} else {
				chZState.setText("OFF");
			}
			
		}
		
		/**
		 * Re-reads only the X bit from the setup block. grayOutInactiveParameters calls it when X
		 * leaves trigger mode, because that path had overwritten the button text with "OFF".
		 */
		private void setupChXState(){
			int channelOnOff = setupBlock.getChannelOnOff();
			channelOnOff = channelOnOff & 0x0100;
			if ( channelOnOff != 0 ){
				chXState.setText("ON ");
			} else {
				chXState.setText("OFF");
			}
		}

		/**
		 * Z counterpart, used by setupChTypes and grayOutInactiveParameters when Z leaves its
		 * third type.
		 */
		private void setupChZState(){
			int channelOnOff = setupBlock.getChannelOnOff();
			channelOnOff = channelOnOff & 0x0400;
			if ( channelOnOff != 0 ){
				chZState.setText("ON ");
			} else {
				chZState.setText("OFF");
			}
		}

		///////////////////////////////////////
		// Channel Alarms							///
		///////////////////////////////////////

		private void setupAnalogChAlarms(){
			/*
			AlarmOnOff bit-table
			========================================||
			||  CH1 Low Alarm  | 0x0001              ||
			||  CH2 Low Alarm  | 0x0002              ||
			||  CH3 Low Alarm  | 0x0004              ||
			||  CH4 Low Alarm  | 0x0008              ||
			||  CH5 Low Alarm  | 0x0010              ||
			||  CH6 Low Alarm  | 0x0020              ||
			||  CH7 Low Alarm  | 0x0040              ||
			||  CH8 Low Alarm  | 0x0080              ||
			||  CH1 Hi Alarm   | 0x0100              ||
			||  CH2 Hi Alarm   | 0x0200              ||
			||  CH3 Hi Alarm   | 0x0400              ||
			||  CH4 Hi Alarm   | 0x0800              ||
			||  CH5 Hi Alarm   | 0x1000              ||
			||  CH6 Hi Alarm   | 0x2000              ||
			||  CH7 Hi Alarm   | 0x4000              ||
			||  CH8 Hi Alarm   | 0x8000              ||
			========================================||
			*/
			int channelOnOff = setupBlock.getAlarmOnOff();
			// Each bit both ticks the checkbox and enables its limit field, so an alarm that is
			// off shows a disabled limit.
			int channelOnOffCopy;
			channelOnOffCopy = channelOnOff & 0x0001;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 0 ].setSelected( true );
				alarmLow[ 0 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 0 ].setSelected( false );
				alarmLow[ 0 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0002;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 1 ].setSelected( true );
				alarmLow[ 1 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 1 ].setSelected( false );
				alarmLow[ 1 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0004;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 2 ].setSelected( true );
				alarmLow[ 2 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 2 ].setSelected( false );
				alarmLow[ 2 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0008;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 3 ].setSelected( true );
				alarmLow[ 3 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 3 ].setSelected( false );
				alarmLow[ 3 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0010;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 4 ].setSelected( true );
				alarmLow[ 4 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 4 ].setSelected( false );
				alarmLow[ 4 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0020;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 5 ].setSelected( true );
				alarmLow[ 5 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 5 ].setSelected( false );
				alarmLow[ 5 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0040;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 6 ].setSelected( true );
				alarmLow[ 6 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 6 ].setSelected( false );
				alarmLow[ 6 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0080;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 7 ].setSelected( true );
				alarmLow[ 7 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 7 ].setSelected( false );
				alarmLow[ 7 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0100;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 0 ].setSelected( true );
				alarmHigh[ 0 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 0 ].setSelected( false );
				alarmHigh[ 0 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0200;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 1 ].setSelected( true );
				alarmHigh[ 1 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 1 ].setSelected( false );
				alarmHigh[ 1 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0400;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 2 ].setSelected( true );
				alarmHigh[ 2 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 2 ].setSelected( false );
				alarmHigh[ 2 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0800;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 3 ].setSelected( true );
				alarmHigh[ 3 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 3 ].setSelected( false );
				alarmHigh[ 3 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x1000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 4 ].setSelected( true );
				alarmHigh[ 4 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 4 ].setSelected( false );
				alarmHigh[ 4 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x2000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 5 ].setSelected( true );
				alarmHigh[ 5 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 5 ].setSelected( false );
				alarmHigh[ 5 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x4000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 6 ].setSelected( true );
				alarmHigh[ 6 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 6 ].setSelected( false );
				alarmHigh[ 6 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x8000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 7 ].setSelected( true );
				alarmHigh[ 7 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 7 ].setSelected( false );
				alarmHigh[ 7 ].setEnabled(false);
			}
		}

		///////////////////////////////////////
		// Channel Information			  			///
		///////////////////////////////////////		

		
		private void setupChTypes(){
			// Analog types go through chTypesSet. For pulses, X code 5 gives index 0, 15 gives 1,
			// and 6 gives 2 or 3 depending on whether the trigger state reads -1; Y and Z map 5
			// and 15 to 0 and 1. Z code 8 gives index 2 and also turns Z off and disables its
			// Frequency box.
			int typeX = setupBlock.getChXType();
			int typeY = setupBlock.getChYType();
			int typeZ = setupBlock.getChZType();			
			
			chTypesSet(0,ch1Type);
			chTypesSet(1,ch2Type);
			chTypesSet(2,ch3Type);
			chTypesSet(3,ch4Type);
			chTypesSet(4,ch5Type);
			chTypesSet(5,ch6Type);
			chTypesSet(6,ch7Type);
			chTypesSet(7,ch8Type);
			
			if( typeX == 5 ) chXType.setSelectedIndex( 0 );
			if( typeX == 15 ) chXType.setSelectedIndex( 1 );
			if( typeX == 6 ) {

				// A trigger-state byte of 0xFF reads as -1, matching the 0xFF that actionPerformed
				// writes at 1185 for X's third choice.
				if ( setupBlock.getTriggerState() == -1 ){
					chXType.setSelectedIndex( 2 );
				} else {
					chXType.setSelectedIndex( 3 );
				}
			}

			if( typeY == 5 ) chYType.setSelectedIndex( 0 );
			if( typeY == 15 ) chYType.setSelectedIndex( 1 );

			if(	typeZ == 5 	) chZType.setSelectedIndex( 0 );
			if(	typeZ == 15	) chZType.setSelectedIndex( 1 );

			// Otherwise Z stays enabled and its button shows the stored bit, except in the status
			// view.
			if( typeZ == 8 ){
				chZType.setSelectedIndex( 2 );
				pulseZ_Freq.setEnabled( false );
				chZState.setText("OFF");
				chZState.setEnabled(false);
			} else {
				pulseZ_Freq.setEnabled( true );
				chZState.setEnabled(true);
				setupChZState();
				if ( isStatus ){
					chZState.setEnabled(false);
				}
			}
			
			if ( isStatus ){
				String theValue = (String)(chType[ 0 ].getSelectedItem());
				chType[ 0 ].removeAllItems();
				chType[ 0 ].addItem(theValue);

				theValue = (String)(chType[ 1 ].getSelectedItem());
				chType[ 1 ].removeAllItems();
				chType[ 1 ].addItem(theValue);

				theValue = (String)(chType[ 2 ].getSelectedItem());
				chType[ 2 ].removeAllItems();
				chType[ 2 ].addItem(theValue);

				theValue = (String)(chType[ 3 ].getSelectedItem());
				chType[ 3 ].removeAllItems();
				chType[ 3 ].addItem(theValue);

				theValue = (String)(chType[ 4 ].getSelectedItem());
				chType[ 4 ].removeAllItems();
				chType[ 4 ].addItem(theValue);

				theValue = (String)(chType[ 5 ].getSelectedItem());
				chType[ 5 ].removeAllItems();
				chType[ 5 ].addItem(theValue);

				theValue = (String)(chType[ 6 ].getSelectedItem());
				chType[ 6 ].removeAllItems();
				chType[ 6 ].addItem(theValue);

				theValue = (String)(chType[ 7 ].getSelectedItem());
				chType[ 7 ].removeAllItems();
				chType[ 7 ].addItem(theValue);

				theValue = (String)(chXType.getSelectedItem());
				chXType.removeAllItems();
				chXType.addItem(theValue);

				theValue = (String)(chYType.getSelectedItem());
				chYType.removeAllItems();
				chYType.addItem(theValue);

				theValue = (String)(chZType.getSelectedItem());
				chZType.removeAllItems();
				chZType.addItem(theValue);
			}
		}

		/**
		 * Mirrors the codes setupTypeAction writes: 11, 12, 1, 13, 14, 2 and 9 select indices 0 to
		 * 6. Code 3 is index 7, or a model-dependent humidity entry when the channel is flagged
		 * RH. Code 4 is index 8 or an SE humidity entry, and index 0 on other models. Codes 200 to
		 * 213 and 10 are found by item text, so their position in the list does not matter.
		 */
		private void chTypesSet(int index, int type){
			if( type == 11 ) chType[index].setSelectedIndex(0);
			if( type == 12 ) chType[index].setSelectedIndex(1);
			if( type == 1 ) chType[index].setSelectedIndex(2);
			if( type == 13 ) chType[index].setSelectedIndex(3);
			if( type == 14 ) chType[index].setSelectedIndex(4);
			if( type == 2 ) chType[index].setSelectedIndex(5);
			if( type == 9 ) chType[index].setSelectedIndex(6);
			// The RH flag separates the plain code-3 type from the humidity probe that shares the
			// code; setupTypeAction sets or clears it.
			if( type == 3 ){
				// combo position depends on model and mV range
				if(setupBlock.isRH(index)){
					if(modelName.startsWith("XR5-SE") && mvRange != 3){
						chType[index].setSelectedIndex(10);
					}else if(modelName.startsWith("XR5-SE") && mvRange == 3){
						chType[index].setSelectedIndex(9);						
					}else if(modelName.startsWith("XR5-8A")){
						chType[index].setSelectedIndex(8);
					}else if(modelName.startsWith("XR5-8X") && index < 4){
						chType[index].setSelectedIndex(8);
					}
				}else{
					chType[index].setSelectedIndex(7);
				}
			}
			if( type == 4 ) {
				if(modelName.startsWith("XR5-SE")){
					if(setupBlock.isRH(index)){
						if(mvRange != 3){
							chType[index].setSelectedIndex(11);
						}else{
							chType[index].setSelectedIndex(10);
						}
					}else{
						chType[index].setSelectedIndex(8);
					}
				}else{
					chType[index].setSelectedIndex(0);
				}
			}
			
			if( type == 200 ) chType[index].setSelectedItem("B Type");
			if( type == 201 ) chType[index].setSelectedItem("C Type");
			if( type == 202 ) chType[index].setSelectedItem("E Type");
			if( type == 203 ) chType[index].setSelectedItem("J Type");
			if( type == 204 ) chType[index].setSelectedItem("K Type");
			if( type == 205 ) chType[index].setSelectedItem("N Type");
			if( type == 206 ) chType[index].setSelectedItem("R Type");
			if( type == 207 ) chType[index].setSelectedItem("S Type");
			if( type == 208 ) chType[index].setSelectedItem("T Type");
			if( type == 209 ) chType[index].setSelectedItem("E Type Cold");
			if( type == 210 ) chType[index].setSelectedItem("J Type Cold");
			if( type == 211 ) chType[index].setSelectedItem("K Type Cold");
			if( type == 212 ) chType[index].setSelectedItem("N Type Cold");
			if( type == 213 ) chType[index].setSelectedItem("T Type Cold");
			if( type == 10 ) chType[index].setSelectedItem("Millivolt");
		}

		/**
		 * Stored modes 1 to 4 select indices 0 to 3, since actionPerformed writes index + 1. A
		 * stored 0 gives index -1, which clears the selection; values above 4 are left unchanged.
		 */
		private void setupAnalogChModes(){
			for( int i = 0; i < chMode.length; i++ ){
				int mode = setupBlock.getChMode(i);
				if (mode <=4)
					chMode[ i ].setSelectedIndex( mode-1 );
			}
			if (isStatus){
				for( int i = 0; i < chMode.length; i++ ){
					String theValue = (String)(chMode[ i ].getSelectedItem());
					chMode[ i ].removeAllItems();
					chMode[ i ].addItem(theValue);
				}
			}
		}

		/**
		 * Channel n's slope sits at 180 + 128 × n and its offset two bytes later. Example: the
		 * third channel (n = 2) reads 436 and 438.
		 */
		private void setupChSlopeOffsetValues(){
			// slope and offset are read at fixed setup block positions per channel
			chSlope[0].setText( setupBlock.numberFormat(180) );
			chSlope[1].setText( setupBlock.numberFormat(308) );
			chSlope[2].setText( setupBlock.numberFormat(436) );
			chSlope[3].setText( setupBlock.numberFormat(564) );
			chSlope[4].setText( setupBlock.numberFormat(692) );
			chSlope[5].setText( setupBlock.numberFormat(820) );
			chSlope[6].setText( setupBlock.numberFormat(948) );
			chSlope[7].setText( setupBlock.numberFormat(1076) );

			chOffset[0].setText( setupBlock.numberFormat(182) );
			chOffset[1].setText( setupBlock.numberFormat(310) );
			chOffset[2].setText( setupBlock.numberFormat(438) );
			chOffset[3].setText( setupBlock.numberFormat(566) );
			chOffset[4].setText( setupBlock.numberFormat(694) );
			chOffset[5].setText( setupBlock.numberFormat(822) );
			chOffset[6].setText( setupBlock.numberFormat(950) );
			chOffset[7].setText( setupBlock.numberFormat(1078) );

		}

		/**
		 * Pulse slopes and offsets go into button texts, which changeFieldsInArray reads back on
		 * newer firmware.
		 */
		private void setupPulseSlopeOffsetValues(){

			chXslope.setText( setupBlock.getChXslope() );
			chYslope.setText( setupBlock.getChYslope() );
			chZslope.setText( setupBlock.getChZslope() );

			chXoffset.setText( setupBlock.getChXoffset() );
			chYoffset.setText( setupBlock.getChYoffset() );
			chZoffset.setText( setupBlock.getChZoffset() );
		}
		


/**
 * Reads the first byte of a separate options file on every call. A nonzero byte converts the
 * argument from Celsius to Fahrenheit (0 becomes 32.0); a zero byte or an unreadable file returns
 * it unchanged. setupChAlarmValues always passes 0.0, so it receives 0 or 32.
 */
private float getCelsius (double temp) {
   byte scale = 0;
   File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");

   try {
      ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));
      scale = r.readByte();
      r.close();  
    }
    catch (Exception e) {
      System.err.println(e);
    }  
    
    if (scale != 0) return (float)(1.8*(temp)+32);  //returns F if not zero
    else return (float)(temp); //else returns C
  }

/**
 * Turns each channel's stored high and low alarm counts into display text through scaleValue,
 * using that channel's slope and offset parsed with the current number format. The RH byte is
 * zeroed for the conversion and restored at the end; the restore runs even after an exception,
 * because the catch does not return.
 */
private void setupChAlarmValues(){
  byte RHbits = setupBlock.getRHbyte();
  setupBlock.setRHbyte((byte)(0x00));
  
    NumberFormat n = NumberFormat.getInstance(); //system number -acc to lang
    number.setMaximumFractionDigits(6);
    number.setMinimumFractionDigits(2);
    number.setGroupingUsed(false);

    try{
      // Ch1: sensor types 200-213 are shown as whole numbers
      if (ch1Type == 200 || ch1Type == 201 || ch1Type == 202 || ch1Type == 203 || ch1Type == 204 || ch1Type == 205 ||
      ch1Type == 206 || ch1Type == 207  || ch1Type == 208 || ch1Type == 209 || ch1Type == 210 || ch1Type == 211 || ch1Type == 212 || ch1Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0))).doubleValue();
      
        // Thermocouple limits are shown as whole numbers: half is added before truncation, or
        // subtracted for types 209 to 213. Example: 25.7 shows 26 for a standard type and 25 for a
        // "Cold" type (25.7 − 0.5 = 25.2).
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch1Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[0].setText(number.format(noDecimalH));
        alarmLow[0].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[0].setText(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[0].setText(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0)));
      }

      // Ch2: sensor types 200-213 are shown as whole numbers
      if (ch2Type == 200 || ch2Type == 201 || ch2Type == 202 || ch2Type == 203 || ch2Type == 204 || ch2Type == 205 ||
      ch2Type == 206 || ch2Type == 207  || ch2Type == 208 || ch2Type == 209 || ch2Type == 210 || ch2Type == 211 || ch2Type == 212 || ch2Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch2Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[1].setText(number.format(noDecimalH));
        alarmLow[1].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[1].setText(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[1].setText(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch3: sensor types 200-213 are shown as whole numbers
      if (ch3Type == 200 || ch3Type == 201 || ch3Type == 202 || ch3Type == 203 || ch3Type == 204 || ch3Type == 205 ||
      ch3Type == 206 || ch3Type == 207  || ch3Type == 208 || ch3Type == 209 || ch3Type == 210 || ch3Type == 211 || ch3Type == 212 || ch3Type == 213){

        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch3Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[2].setText(number.format(noDecimalH));
        alarmLow[2].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[2].setText(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[2].setText(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch4: sensor types 200-213 are shown as whole numbers
      if (ch4Type == 200 || ch4Type == 201 || ch4Type == 202 || ch4Type == 203 || ch4Type == 204 || ch4Type == 205 ||
    ch4Type == 206 || ch4Type == 207  || ch4Type == 208 || ch4Type == 209 || ch4Type == 210 || ch4Type == 211 || ch4Type == 212 || ch4Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch4Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[3].setText(number.format(noDecimalH));
        alarmLow[3].setText(number.format(noDecimalL));
      }
      else{ 
        alarmHigh[3].setText(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[3].setText(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch5: sensor types 200-213 are shown as whole numbers
      if (ch5Type == 200 || ch5Type == 201 || ch5Type == 202 || ch5Type == 203 || ch5Type == 204 || ch5Type == 205 ||
      ch5Type == 206 || ch5Type == 207  || ch5Type == 208 || ch5Type == 209 || ch5Type == 210 || ch5Type == 211 || ch5Type == 212 || ch5Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0))).doubleValue();
     
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch5Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[4].setText(number.format(noDecimalH));
        alarmLow[4].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[4].setText(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[4].setText(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch6: sensor types 200-213 are shown as whole numbers
      if (ch6Type == 200 || ch6Type == 201 || ch6Type == 202 || ch6Type == 203 || ch6Type == 204 || ch6Type == 205 ||
      ch6Type == 206 || ch6Type == 207 || ch6Type == 208 || ch6Type == 209 || ch6Type == 210 || ch6Type == 211 || ch6Type == 212 || ch6Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0))).doubleValue();
      
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch6Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[5].setText(number.format(noDecimalH));
        alarmLow[5].setText(number.format(noDecimalL));
      }
    else{
        alarmHigh[5].setText(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[5].setText(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch7: sensor types 200-213 are shown as whole numbers
      if (ch7Type == 200 || ch7Type == 201 || ch7Type == 202 || ch7Type == 203 || ch7Type == 204 || ch7Type == 205 ||
      ch7Type == 206 || ch7Type == 207  || ch7Type == 208 || ch7Type == 209 || ch7Type == 210 || ch7Type == 211 || ch7Type == 212 || ch7Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0))).doubleValue();
     
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch7Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[6].setText(number.format(noDecimalH));
        alarmLow[6].setText(number.format(noDecimalL));
      }
        else{
        alarmHigh[6].setText(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[6].setText(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch8: sensor types 200-213 are shown as whole numbers
      if (ch8Type == 200 || ch8Type == 201 || ch8Type == 202 || ch8Type == 203 || ch8Type == 204 || ch8Type == 205 ||
      ch8Type == 206 || ch8Type == 207  || ch8Type == 208 || ch8Type == 209 || ch8Type == 210 || ch8Type == 211 || ch8Type == 212 || ch8Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0))).doubleValue();

        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch8Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }
        
        alarmHigh[7].setText(number.format(noDecimalH));
        alarmLow[7].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[7].setText(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[7].setText(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0)));
      }

    }

    catch(Exception e){
      // A failure on any channel skips the channels after it; earlier ones keep their text.
      JOptionPane.showMessageDialog(parent,e.getMessage(),"Error SW 123",JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
    }
// Restore the RHbits to their original state
   setupBlock.setRHbyte(RHbits);
  } 






	public void windowDeactivated(WindowEvent e) 
	{
	}

	public void windowActivated(WindowEvent e) 
	{
	}

	public void windowDeiconified(WindowEvent e) 
	{
	}

	public void windowIconified(WindowEvent e) 
	{
	}

	public void windowOpened(WindowEvent e) 
	{
	}

	public void windowClosed(WindowEvent e) 
	{
	}

	/**
	 * Offers to save only when changeMade is set. It then detaches this object's listeners from
	 * the dialog, hides and disposes it, and clears the content pane.
	 */
	public void windowClosing(WindowEvent e) 
	{
		if (changeMade)
			doYouWishToSave();
		this.removeMouseListener(this);
		this.removeWindowListener(this);		
		this.removeKeyListener(this);
		this.setVisible(false);
		this.dispose();
		this.getContentPane().removeAll();
		return;
	}


	/**
	 * Flushes the text fields into the setup block first; a failure shows the exception text from
	 * its 21st character on and aborts without asking. On Yes, the block goes to SelectSetupFile.
	 * A null file means nothing was saved and changeMade stays set; otherwise the new path is
	 * reported and the flag is cleared.
	 */
	private void doYouWishToSave()
	{
		try
		{
			changeFieldsInArray();
		}
		catch(Exception xcpt)
		{
			String message = xcpt.toString();
			JOptionPane.showMessageDialog(this, message.substring(20), "Error SW 102", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int result = JOptionPane.showConfirmDialog(this, "Do you wish to save changes?", "Save Setup", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION)
			return;
		SelectSetupFile fileSelector = new SelectSetupFile(this.parent, setupBlock, setupFile, isStatus);
		setupFile = fileSelector.getSelectedFile();	
		if (setupFile == null)
		{
			JOptionPane.showMessageDialog(this.parent, "Changes not saved.", "Setup", JOptionPane.INFORMATION_MESSAGE);
			return;										
		}
		changeMade = false;
		JOptionPane.showMessageDialog(this.parent, "Setup saved as: " + setupFile.getPath(), "Setup", JOptionPane.INFORMATION_MESSAGE);	
		return;			
	}

	/**
	 * X in either trigger mode (index 2 or 3) has its on/off bit 0x0100 cleared, so a trigger-mode
	 * X is stored as off.
	 */
	private void checkChX_OnOffBit()
	{
		final int ChX_BitPos = 0x0100;
		if (chXType.getSelectedIndex() > 1)
			setupBlock.setChannelOnOff(setupBlock.getChannelOnOff() & ~ChX_BitPos);
		return;
	}

	/**
	 * Z's third type (index 2) has bit 0x0400 cleared, matching the disabled Z button.
	 */
	private void checkChZ_OnOffBit()
	{
		final int ChZ_BitPos = 0x0400;
		if (chZType.getSelectedIndex() == 2)
			setupBlock.setChannelOnOff(setupBlock.getChannelOnOff() & ~ChZ_BitPos);
		return;
	}

	/**
	 * Copies every free-text field into the setup block; setters that reject text throw, and
	 * callers turn that into an error dialog. The on/off bit checks run first. Pulse scaling is
	 * written only on firmware that shows it. Alarm limits go last and take the slope and offset
	 * text, so each limit is converted with the values in the fields at that moment.
	 */
	private void changeFieldsInArray() throws Exception
	{
		checkChZ_OnOffBit();
		checkChX_OnOffBit();
		setupBlock.setLabelDescription(label.getText());
		if (isStatus)
			setupBlock.setUnitID(user.getText());
		setupBlock.setATDTcommand(at.getText());
		setupBlock.setCh1Description(chDescription[0].getText());
		setupBlock.setCh2Description(chDescription[1].getText());
		setupBlock.setCh3Description(chDescription[2].getText());
		setupBlock.setCh4Description(chDescription[3].getText());
		setupBlock.setCh5Description(chDescription[4].getText());
		setupBlock.setCh6Description(chDescription[5].getText());
		setupBlock.setCh7Description(chDescription[6].getText());
		setupBlock.setCh8Description(chDescription[7].getText());
		setupBlock.setChXDescription(chXDescription.getText());
		setupBlock.setChYDescription(chYDescription.getText());
		setupBlock.setChZDescription(chZDescription.getText());
		setupBlock.setCh1SMSmessage(chPhoneMessage[0].getText());
		setupBlock.setCh2SMSmessage(chPhoneMessage[1].getText());
		setupBlock.setCh3SMSmessage(chPhoneMessage[2].getText());
		setupBlock.setCh4SMSmessage(chPhoneMessage[3].getText());
		setupBlock.setCh5SMSmessage(chPhoneMessage[4].getText());
		setupBlock.setCh6SMSmessage(chPhoneMessage[5].getText());
		setupBlock.setCh7SMSmessage(chPhoneMessage[6].getText());
		setupBlock.setCh8SMSmessage(chPhoneMessage[7].getText());
		setupBlock.setCh1SMSnumber(chPhoneNumber[0].getText());
		setupBlock.setCh2SMSnumber(chPhoneNumber[1].getText());
		setupBlock.setCh3SMSnumber(chPhoneNumber[2].getText());
		setupBlock.setCh4SMSnumber(chPhoneNumber[3].getText());
		setupBlock.setCh5SMSnumber(chPhoneNumber[4].getText());
		setupBlock.setCh6SMSnumber(chPhoneNumber[5].getText());
		setupBlock.setCh7SMSnumber(chPhoneNumber[6].getText());
		setupBlock.setCh8SMSnumber(chPhoneNumber[7].getText());
		setupBlock.setCh1slope(chSlope[0].getText());
		setupBlock.setCh2slope(chSlope[1].getText());
		setupBlock.setCh3slope(chSlope[2].getText());
		setupBlock.setCh4slope(chSlope[3].getText());
		setupBlock.setCh5slope(chSlope[4].getText());
		setupBlock.setCh6slope(chSlope[5].getText());
		setupBlock.setCh7slope(chSlope[6].getText());
		setupBlock.setCh8slope(chSlope[7].getText());
		setupBlock.setCh1offset(chOffset[0].getText());
		setupBlock.setCh2offset(chOffset[1].getText());
		setupBlock.setCh3offset(chOffset[2].getText());
		setupBlock.setCh4offset(chOffset[3].getText());
		setupBlock.setCh5offset(chOffset[4].getText());
		setupBlock.setCh6offset(chOffset[5].getText());
		setupBlock.setCh7offset(chOffset[6].getText());
		setupBlock.setCh8offset(chOffset[7].getText());
		if ((fwRevInt >= 10079) || (fwRevInt == 10000))								//  Firmware revision must support X,Y,Z conversions
		{
			setupBlock.setChXslope(chXslope.getText());	
			setupBlock.setChYslope(chYslope.getText());	
			setupBlock.setChZslope(chZslope.getText());	
			setupBlock.setChXoffset(chXoffset.getText());	
			setupBlock.setChYoffset(chYoffset.getText());	
			setupBlock.setChZoffset(chZoffset.getText());				
		}
		setupBlock.setCh1AlarmHigh(alarmHigh[0].getText(), chSlope[0].getText(), chOffset[0].getText());
		setupBlock.setCh2AlarmHigh(alarmHigh[1].getText(), chSlope[1].getText(), chOffset[1].getText());
		setupBlock.setCh3AlarmHigh(alarmHigh[2].getText(), chSlope[2].getText(), chOffset[2].getText());
		setupBlock.setCh4AlarmHigh(alarmHigh[3].getText(), chSlope[3].getText(), chOffset[3].getText());
		setupBlock.setCh5AlarmHigh(alarmHigh[4].getText(), chSlope[4].getText(), chOffset[4].getText());
		setupBlock.setCh6AlarmHigh(alarmHigh[5].getText(), chSlope[5].getText(), chOffset[5].getText());
		setupBlock.setCh7AlarmHigh(alarmHigh[6].getText(), chSlope[6].getText(), chOffset[6].getText());
		setupBlock.setCh8AlarmHigh(alarmHigh[7].getText(), chSlope[7].getText(), chOffset[7].getText());
		setupBlock.setCh1AlarmLow(alarmLow[0].getText(), chSlope[0].getText(), chOffset[0].getText());
		setupBlock.setCh2AlarmLow(alarmLow[1].getText(), chSlope[1].getText(), chOffset[1].getText());
		setupBlock.setCh3AlarmLow(alarmLow[2].getText(), chSlope[2].getText(), chOffset[2].getText());
		setupBlock.setCh4AlarmLow(alarmLow[3].getText(), chSlope[3].getText(), chOffset[3].getText());
		setupBlock.setCh5AlarmLow(alarmLow[4].getText(), chSlope[4].getText(), chOffset[4].getText());
		setupBlock.setCh6AlarmLow(alarmLow[5].getText(), chSlope[5].getText(), chOffset[5].getText());
		setupBlock.setCh7AlarmLow(alarmLow[6].getText(), chSlope[6].getText(), chOffset[6].getText());
		setupBlock.setCh8AlarmLow(alarmLow[7].getText(), chSlope[7].getText(), chOffset[7].getText());					
	}


	/**
	 * Returns the file last loaded or saved, which callers can read after the modal dialog closes.
	 */
	public File getSetupFile()
	{
		return setupFile;
	}

	/**
	 * Recomputes enabled states after any change: the battery estimate, slope and offset for the
	 * visible channel tab, the X and Z pulse widgets for their types, the SE range buttons for
	 * each type, and the ambient checkbox. Slope and offset stay editable only for the listed
	 * voltage, humidity-probe and Millivolt types.
	 */
	private void grayOutInactiveParameters()
	{
		if (!isStatus)
			batteryTimeLabel.setText(calcBatteryLife(SE_model));
		int i = mainTabbedPane.getSelectedIndex();
		System.out.println("Tab index = " + i + " < ");
		if (!isStatus)
		{
			// Example: tab index 4 is the third channel (4 − 2 = 2). Indices 0, 1 and 10 become
			// 11, which skips the channel block.
			if ((i < 2) || (i > 9))			//  1st & last tabs do not contain a channel
				i = 11;							//  Making larger than number of channels +1 prevents any parameters from gray out
			if ((i > 1) && (i < 10))
			{
				i = i - 2;					//  Channel # = index - 2
				if (	   (!chType[i].getSelectedItem().equals("0 - 2.5V"))
						&& (!chType[i].getSelectedItem().equals("0 - 5V"))
						&& (!chType[i].getSelectedItem().equals("TRH-160 Humidity Probe"))
						&& (!chType[i].getSelectedItem().equals("TRH-100 Humidity Probe"))
						&& (!chType[i].getSelectedItem().equals("Millivolt")))
				{
					chSlope[i].setEnabled(false);
					chOffset[i].setEnabled(false);
					ch1SlopeLabel[i].setEnabled(false);
					ch1OffsetLabel[i].setEnabled(false);
					calculateButton[i].setEnabled(false);
				}	
				else
				{
					chSlope[i].setEnabled(true);
					chOffset[i].setEnabled(true);
					ch1SlopeLabel[i].setEnabled(true);
					ch1OffsetLabel[i].setEnabled(true);
					calculateButton[i].setEnabled(true);
				}
				// With offsetAdjust set, the offset is re-enabled for the first four types and for
				// any thermocouple (item text containing "Type"), after the block above may have
				// disabled it.
				if (	offsetAdjust &&
						(((chType[i].getSelectedIndex() < 4) ||							//  High level
						(chType[i].getSelectedItem().toString().contains("Type")))))	//  Thermocouple
					chOffset[i].setEnabled(true);
			}
		}		
		// X in either trigger mode is forced off and its scaling disabled. Leaving trigger mode
		// re-enables them and restores the stored on/off text through setupChXState.
		if (	(chXType.getSelectedIndex() == 2) 
				|| (chXType.getSelectedIndex() == 3))								//  Gray out X channel			
		{
			chXState.setText("OFF");
			if (chXState.isEnabled())
				chXState.setEnabled(false);
			if (chXslope.isEnabled())
			{
				chXslope.setEnabled(false);
				chXslopeLabel.setEnabled(false);				
			}
			if (chXoffset.isEnabled())
			{
				chXoffset.setEnabled(false);
				chXoffsetLabel.setEnabled(false);	
			}
		}
		else
		{
			if (!chXslope.isEnabled())
			{
				chXslope.setEnabled(true);	
				chXslopeLabel.setEnabled(true);				
			}
			if (!chXoffset.isEnabled())
			{
				chXoffset.setEnabled(true);	
				chXoffsetLabel.setEnabled(true);	
			}
			if (!chXState.isEnabled())
				chXState.setEnabled(true);
			setupChXState();
		}
		if (chZType.getSelectedIndex() == 2)					//  Gray out pulse Z and frequency Z items	
		{
			pulseZ_Freq.setEnabled(false);
			if (chZslope.isEnabled())
			{
				chZslope.setEnabled(false);
				chZslopeLabel.setEnabled(false);				
			}
			if (chZoffset.isEnabled())
			{
				chZoffset.setEnabled(false);	
				chZoffsetLabel.setEnabled(false);	
			}
			chZState.setText("OFF");
			if (chZState.isEnabled())
				chZState.setEnabled(false);
		}
		else
		{
			pulseZ_Freq.setEnabled(true);
			if (!chZslope.isEnabled())
			{
				chZslope.setEnabled(true);	
				chZslopeLabel.setEnabled(true);				
			}
			if (!chZoffset.isEnabled())
			{
				chZoffset.setEnabled(true);	
				chZoffsetLabel.setEnabled(true);	
			}
			if (!chZState.isEnabled())
				chZState.setEnabled(true);
			setupChZState();
			if (isStatus)
				chZState.setEnabled(false);
		}
		// The range buttons' listeners are detached while they are updated and reattached
		// afterwards. Types that cannot use a choice get a fixed range: half-range, except 0-5V
		// and the 100 humidity probe, which get full-range.
		if (!isStatus && this.modelName.startsWith("XR5-SE"))		//  SE models have half or full scale range options
		{
			for (i = 0; i < 8; i++)
			{
				chHalfScale[i].removeActionListener(this);
				chFullScale[i].removeActionListener(this);
			}
			for (i = 0; i < 8; i++)
			{
				if (	(!((String)chType[i].getSelectedItem()).startsWith("Temp"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Light"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Switch"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Resistance"))						
						&& (!((String)chType[i].getSelectedItem()).startsWith("0 - 2.5V"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("0 - 5V"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("TRH-160 Humidity Probe"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("TRH-100 Humidity Probe")))
				{
					chHalfScale[i].setEnabled(true);
					chFullScale[i].setEnabled(true);
				}
				else
				{
					chHalfScale[i].setSelected(true);
					chFullScale[i].setSelected(false);
					if (	((String)chType[i].getSelectedItem()).startsWith("0 - 5V")
							|| ((String)chType[i].getSelectedItem()).startsWith("TRH-100 Humidity Probe"))
					{
						chHalfScale[i].setSelected(false);
						chFullScale[i].setSelected(true);	
					}
					chHalfScale[i].setEnabled(false);
					chFullScale[i].setEnabled(false);
				}
			}
			for (i = 0; i < 8; i++)
			{
				chHalfScale[i].addActionListener(this);
				chFullScale[i].addActionListener(this);
			}
		}
		// Any thermocouple type (text ending in "Type" or "Cold") forces ambient logging on and
		// locks the box, and the loop stops there. If none is found, the box ends enabled.
		if (logAmbient != null)
		{
			for (i = 0; i < 8; i++)
			{
				if (((String)chType[i].getSelectedItem()).endsWith("Type") ||
						((String)chType[i].getSelectedItem()).endsWith("Cold"))
				{
					logAmbient.setSelected(true);
					logAmbient.setEnabled(false);
					break;
				}
				logAmbient.setEnabled(true);
			}
		}
	}


	/**
	 * Fires when the caret moves in an alarm field; listeners exist only on ticked alarms. It
	 * flushes the form into the setup block, then opens AlarmInputWindow for that channel with its
	 * fresh type code. A cancel or null result leaves the text alone. The listener is detached
	 * around setText because setting text moves the caret, which would open the dialog again.
	 */
	public void caretUpdate(CaretEvent e) 
	{
		this.ch1Type = setupBlock.getCh1Type();				//  Needed for alarm input
		this.ch2Type = setupBlock.getCh2Type();	
		this.ch3Type = setupBlock.getCh3Type();	
		this.ch4Type = setupBlock.getCh4Type();	
		this.ch5Type = setupBlock.getCh5Type();	
		this.ch6Type = setupBlock.getCh6Type();
		this.ch7Type = setupBlock.getCh7Type();	
		this.ch8Type = setupBlock.getCh8Type();
		int[] type = new int[8];
		type[0] = this.ch1Type;
		type[1] = this.ch2Type;
		type[2] = this.ch3Type;
		type[3] = this.ch4Type;		
		type[4] = this.ch5Type;	
		type[5] = this.ch6Type;	
		type[6] = this.ch7Type;	
		type[7] = this.ch8Type;				
		int i = 0;
		int indexAlarm = 80;
		for (i = 0; i < alarmHigh.length; i++)
		{
			if (e.getSource() == alarmHigh[i])
			{
				try
				{
					changeFieldsInArray();
					AlarmInputWindow alarmInput = new AlarmInputWindow(this, "High Alarm Limit", 
							alarmHigh[i].getText(), setupBlock, i, type[i]);	
					if (alarmInput.isCancelled())
						return;
					if (alarmInput.getText() == null)
						return;
					alarmHigh[i].removeCaretListener(this);
					alarmHigh[i].setText(alarmInput.getText());
					alarmHigh[i].addCaretListener(this);
					return;
				}
				catch (Exception xcpt)
				{
					System.err.println(xcpt.getMessage());
					xcpt.printStackTrace();
					JOptionPane.showMessageDialog(parent, xcpt.getMessage(), "Error SW 103", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			indexAlarm = indexAlarm + 0x80;
		}
		indexAlarm = 82;
		for (i = 0; i < alarmLow.length; i++)
		{
			if (e.getSource() == alarmLow[i])
			{
				try
				{
					changeFieldsInArray();
					AlarmInputWindow alarmInput = new AlarmInputWindow(this, "Low Alarm Limit",
							alarmLow[i].getText(), setupBlock, i, type[i]);
					if (alarmInput.isCancelled())
						return;
					if (alarmInput.getText() == null)
						return;
					alarmLow[i].removeCaretListener(this);
					alarmLow[i].setText(alarmInput.getText());
					alarmLow[i].addCaretListener(this);
					return;
				}
				catch (Exception xcpt)
				{
					System.err.println(xcpt.getMessage());
					xcpt.printStackTrace();
					JOptionPane.showMessageDialog(parent, xcpt.getMessage(), "Error SW 104", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			indexAlarm = indexAlarm + 0x80;
		}
	}

	/**
	 * Spinner changes update userMa and the battery estimate. Switching to a tab past the second
	 * re-runs the grey-out for that tab.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		if (e.getSource() == terminalMa)
		{
			this.userMa = ((Number)((JSpinner) e.getSource()).getValue()).intValue();
			batteryTimeLabel.setText(calcBatteryLife(SE_model));
		}
		if (e.getSource() == this.mainTabbedPane)
		{
			if (mainTabbedPane.getSelectedIndex() > 1)								//  1st two tabs don't have a channel
				grayOutInactiveParameters();
		}
	}


	/**
	 * Central handler for every button, checkbox and combo; in the status view only OK is
	 * attached. Branches are tested in order, and nearly all of them write the change into the
	 * setup block, set changeMade, re-run grayOutInactiveParameters and refresh the maximum log
	 * time before returning. Exit, Send and Save As are tested last.
	 */
	@Override
	public void actionPerformed(ActionEvent a) {

		if (a.getSource() == okButton) {
			removeMouseListener(this);
			removeWindowListener(this);
			removeKeyListener(this);
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}

		// Each pulse slope or offset button opens a FloatApproximator prefilled with the current
		// text. A cancel or null result keeps the old value, and an exception is shown as
		// information.
		if (a.getSource() == chXslope) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChX Slope", chXslope.getText(), "Slope");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chXslope.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == chXoffset) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChX Offset", chXoffset.getText(), "Offset");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chXoffset.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == chYslope) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChY Slope", chYslope.getText(), "Slope");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chYslope.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == chZslope) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChZ Slope", chZslope.getText(), "Slope");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chZslope.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == chYoffset) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChY Offset", chYoffset.getText(), "Offset");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chYoffset.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == chZoffset) {
			try {
				FloatApproximator b = new FloatApproximator(this, "ChZ Offset", chZoffset.getText(), "Offset");
				if (b.isCancelled())
					return;
				if (b.getText() == null)
					return;
				chZoffset.setText(b.getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(this, e.toString(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}
			return;
		} else if (a.getSource() == modelSelector) {
			// Changing the model variant only affects the displayed estimates; nothing is written
			// to the block, so changeMade is left alone.
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == pulseX_Freq) {
			setupBlock.setPulseXFrequency(pulseX_Freq.isSelected());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == pulseY_Freq) {
			setupBlock.setPulseYFrequency(pulseY_Freq.isSelected());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == pulseY_Peak) {
			setupBlock.setPulseYPeak(pulseY_Peak.isSelected());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;

		} else if (a.getSource() == pulseZ_Freq) {
			setupBlock.setPulseZFrequency(pulseZ_Freq.isSelected());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if ((a.getSource() == calculateButton[1] && chType[1].getSelectedItem() == "TRH-100 Humidity Probe") || (a.getSource() == calculateButton[3] && chType[3].getSelectedItem() == "TRH-100 Humidity Probe") ||
			   (a.getSource() == calculateButton[5] && chType[5].getSelectedItem() == "TRH-100 Humidity Probe") || (a.getSource() == calculateButton[7] && chType[7].getSelectedItem() == "TRH-100 Humidity Probe")) {
			// Calculate on channel 2, 4, 6 or 8 with the 100 humidity-probe type selected opens
			// CalcTRH100. Every other Calculate press falls through to the general
			// ChooseCalculator branch below.
			CalcTRH100 c = new CalcTRH100(this);
			if (c.isCanceled())
				return;
			int offset = 0;
			if (a.getSource() == calculateButton[1]) {
				offset = 1;
			}
		        if (a.getSource() == calculateButton[3]) {
				offset = 3;
			}
		        if (a.getSource() == calculateButton[5]) {
				offset = 5;
			}
		        if (a.getSource() == calculateButton[7]) {
				offset = 7;
			}
			chSlope[offset].setText(c.getSlope());
			chOffset[offset].setText(c.getOffset());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == calculateButton[0] || a.getSource() == calculateButton[1] ||
				a.getSource() == calculateButton[2] || a.getSource() == calculateButton[3] ||
		    		a.getSource() == calculateButton[4] || a.getSource() == calculateButton[5] ||
		    		a.getSource() == calculateButton[6] || a.getSource() == calculateButton[7]) {

			int offset = 0;
			if (a.getSource() == calculateButton[0]) {
				offset = 0;
			}
		        if (a.getSource() == calculateButton[1]) {
				offset = 1;
			}
		        if (a.getSource() == calculateButton[2]) {
				offset = 2;
			}
		        if (a.getSource() == calculateButton[3]) {
				offset = 3;
			}
		        if (a.getSource() == calculateButton[4]) {
				offset = 4;
			}
		        if (a.getSource() == calculateButton[5]) {
				offset = 5;
			}
		        if (a.getSource() == calculateButton[6]) {
				offset = 6;
			}
		        if (a.getSource() == calculateButton[7]) {
				offset = 7;
			}
			// The general calculator is told whether the channel type is Millivolt; its slope and
			// offset replace the field texts.
			boolean mv = false;
			if (chType[offset].getSelectedItem() == "Millivolt")
				mv = true;
			ChooseCalculator c = new ChooseCalculator(this, mv);
			if (c.isCancelled())
				return;
			chSlope[offset].setText(c.getSlope());
			chOffset[offset].setText(c.getOffset());
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == runMode) {
			// Writes the chosen index through setRunMode. It shows the stop delay for the slow
			// external-trigger mode, switches between fast and slow interval controls at index 7,
			// and sets the preset-time widgets with the same grouping as setRunMode.
			int logMode = runMode.getSelectedIndex();
			setupBlock.setRunMode(logMode);
			if (((String)runMode.getSelectedItem()).startsWith("Log on Ext. Trigger (Slow")) {
				// Example: a trigger delay of 3725 seconds shows "1 hr, 2 min, 5 sec".
				int hour = setupBlock.getTriggerDelay() / 3600;
				int minute = (setupBlock.getTriggerDelay() % 3600) / 60;
				int second = (setupBlock.getTriggerDelay() % 3600) % 60;
				triggerDelay.setVisible(true);
				triggerDelay.setText("Stop Delay: "+ hour + " hr, " + minute + " min, " + second + " sec");
			}
			else {
				triggerDelay.setVisible(false);
				triggerDelay.setText("");
			}
			if (logMode >= 7) {	// fast logging selected
				hourRate.setEnabled(false);
				hourLabel.setEnabled(false);
				minuteRate.setEnabled(false);
				minuteLabel.setEnabled(false);
				secondRate.setEnabled(false);
				secondLabel.setEnabled(false);
				hertzRate.setEnabled(true);
				hertzRate.setVisible(true);
				hertzLabel.setVisible(true);
				fastLoggingLabel.setVisible(true);
			}
			else {
				hertzRate.setVisible(false);
				hertzLabel.setVisible(false);
				fastLoggingLabel.setVisible(false);
				hertzRate.setEnabled(false);
				hourRate.setEnabled(true);
				hourLabel.setEnabled(true);
				minuteRate.setEnabled(true);
				minuteLabel.setEnabled(true);
				secondRate.setEnabled(true);
				secondLabel.setEnabled(true);
			}
			if (logMode == 0 || logMode == 1 ||
			    logMode == 5 || logMode == 6 ||
			    logMode == 7 || logMode == 10 ||
			    logMode == 11) {	// no preset times shown
				startTime.setVisible(false);
				endTime.setVisible(false);
				pause.setVisible(false);
				active.setVisible(false);
				pauseLabel.setVisible(false);
				activeLabel.setVisible(false);
				startTimeLabel.setVisible(false);
				endTimeLabel.setVisible(false);
			}
			else if (logMode == 2 || logMode == 3 || logMode == 8) {	// preset start and stop times only
				startTime.setVisible(true);
				endTime.setVisible(true);
				pause.setVisible(false);
				active.setVisible(false);
				pauseLabel.setVisible(false);
				activeLabel.setVisible(false);
				startTimeLabel.setVisible(true);
				endTimeLabel.setVisible(true);
			}
		    	else {	// preset times with pause and active periods
				startTime.setVisible(true);
				endTime.setVisible(true);
				pause.setVisible(true);
				active.setVisible(true);
				pauseLabel.setVisible(true);
				activeLabel.setVisible(true);
				startTimeLabel.setVisible(true);
				endTimeLabel.setVisible(true);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == RtModeComboBox) {
			// Index 0 writes 0, index 2 writes 128, and any other index 255; setupRealTimeMode
			// reads these back.
			int updateSelection = RtModeComboBox.getSelectedIndex();
			if (updateSelection == 0) {
				setupBlock.setRealTimeMode(0);
			} else if (updateSelection == 2) {
				setupBlock.setRealTimeMode(128);
			}
			else {
				setupBlock.setRealTimeMode(255);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == atCondition) {
			// Each index writes mode index + 1 (disable 1 through upon memory 5). The two
			// time-based choices also open DialOutTimeParameters, prefilled from bytes 1177 to
			// 1179 and 1171, and store its four result bytes back there.
			int DISABLE = 0;
			int UPON_ALARM = 1;
			int UPON_TIME = 2;
			int UPON_TIME_AND_ALARM = 3;
			int UPON_MEMORY = 4;
			int atSelection = atCondition.getSelectedIndex();
			if (atSelection == DISABLE) {
				setupBlock.setATmode(1);
			} else if (atSelection == UPON_ALARM) {
				setupBlock.setATmode(2);
			} else if (atSelection == UPON_MEMORY) {
				setupBlock.setATmode(5);
			} else if (atSelection == UPON_TIME) {
				setupBlock.setATmode(3);
				DialOutTimeParameters dlg = new DialOutTimeParameters(
						this,
						setupBlock.getSetupArray()[1177],
						setupBlock.getSetupArray()[1178],
						setupBlock.getSetupArray()[1179],
						setupBlock.getSetupArray()[1171]
						);
				Dimension dlgSize = dlg.getPreferredSize();
				Dimension frmSize = this.getSize();
				Point loc = this.getLocation();
				// Centres the dialog over this one. Example: a 600-wide window at x = 100 and a
				// 200-wide dialog gives x = (600 − 200) / 2 + 100 = 300.
				dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
				dlg.setModal(true);
				dlg.setResizable(false);
				dlg.pack();
				dlg.setVisible(true);
				byte[] atParameters = dlg.getAtParameters();
				setupBlock.setByteInSetupBlock(1177, atParameters[0]);
				setupBlock.setByteInSetupBlock(1178, atParameters[1]);
				setupBlock.setByteInSetupBlock(1179, atParameters[2]);
				setupBlock.setByteInSetupBlock(1171, atParameters[3]);
			} else if (atSelection == UPON_TIME_AND_ALARM) {
				setupBlock.setATmode(4);
				DialOutTimeParameters dlg = new DialOutTimeParameters(
						this,
						setupBlock.getSetupArray()[1177],
						setupBlock.getSetupArray()[1178],
						setupBlock.getSetupArray()[1179],
						setupBlock.getSetupArray()[1171]
						);
				Dimension dlgSize = dlg.getPreferredSize();
				Dimension frmSize = this.getSize();
				Point loc = this.getLocation();
				dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
				dlg.setModal(true);
				dlg.setResizable(false);
				dlg.pack();
				dlg.setVisible(true);
				byte[] atParameters = dlg.getAtParameters();
				setupBlock.setByteInSetupBlock(1177, atParameters[0]);
				setupBlock.setByteInSetupBlock(1178, atParameters[1]);
				setupBlock.setByteInSetupBlock(1179, atParameters[2]);
				setupBlock.setByteInSetupBlock(1171, atParameters[3]);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == excitation) {
			// Writes the excitation value little-endian at 1194 (low) and 1195 (high): 0x001E =
			// 30, 0x0096 = 150, 0x03E8 = 1000, 0x1388 = 5000 and 0x2710 = 10000, the same values
			// setupExcitation maps back to indices.
			int i = excitation.getSelectedIndex();
			if (i == 0) {
				setupBlock.setByteInSetupBlock(1195, (byte)0x00);
				setupBlock.setByteInSetupBlock(1194, (byte)0x1E);

			} if (i == 1) {
				setupBlock.setByteInSetupBlock(1195, (byte)0x00);
				setupBlock.setByteInSetupBlock(1194, (byte)0x96);

			} if (i == 2) {
				setupBlock.setByteInSetupBlock(1195, (byte)0x03);
				setupBlock.setByteInSetupBlock(1194, (byte)0xE8);

			} if (i == 3) {
				setupBlock.setByteInSetupBlock(1195, (byte)0x13);
				setupBlock.setByteInSetupBlock(1194, (byte)0x88);

			} if (i == 4) {
				setupBlock.setByteInSetupBlock(1195, (byte)0x27);
				setupBlock.setByteInSetupBlock(1194, (byte)0x10);

			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == hourRate || a.getSource() == minuteRate || a.getSource() == secondRate) {
			// Any of the three combos rewrites the whole interval in seconds, little-endian at 50
			// and 51, and clears byte 1176. Example: 1 h 2 min 5 s = 3725, giving high 14 and low
			// 141.
			String hour = (String)hourRate.getSelectedItem();
			String minute = (String)minuteRate.getSelectedItem();
			String second = (String)secondRate.getSelectedItem();
			Integer hr = new Integer(hour);
			Integer min = new Integer(minute);
			Integer sec = new Integer(second);
			int totalSeconds = hr.intValue() * 3600 + min.intValue() * 60 + sec.intValue();
			char convH;
			char convL;
			convH = (char)(totalSeconds / 256);
			convL = (char)(totalSeconds % 256);
			setupBlock.setByteInSetupBlock(51, (byte)convH);		// set H of interval rate (sec)
			setupBlock.setByteInSetupBlock(50, (byte)convL);		// set L of interval rate (sec)
			setupBlock.setByteInSetupBlock(1176, (byte)0x00);	//<--- if user uses old h:m:s method, hertz rate is false
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == hertzRate) {
			// Writes the rate little-endian at 1196 and 1197 and sets byte 1176 to 0xFF. Example:
			// 1000 Hz gives high 3 and low 232.
			String hertz = (String)hertzRate.getSelectedItem();
			Integer hz = new Integer(hertz);
			int totalHertz = hz.intValue();
			char convH;
			char convL;
			convH = (char)(totalHertz / 256);
			convL = (char)(totalHertz % 256);
			setupBlock.setByteInSetupBlock(1197, (byte)convH);		// set H of logging rate (Hz)
			setupBlock.setByteInSetupBlock(1196, (byte)convL);		// set L of logging rate (Hz)
			setupBlock.setByteInSetupBlock(1176, (byte)0xFF);	//<--- if user uses new Hz method, byte 1176 is true
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == tempScale) {
			if (!modelName.startsWith("XR5-8B-SE")) {// Don't change temp scale if on XR5-8B-SE
				int temp = tempScale.getSelectedIndex();
				if (temp == 0) {
					setupBlock.setByteInSetupBlock(49, (byte)0x00);
				} else {
					setupBlock.setByteInSetupBlock(49, (byte)0xFF);
				}
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == securityLevel) {
			int dec = securityLevel.getSelectedIndex();
			if (dec == 0) {
				setupBlock.setByteInSetupBlock(1182, (byte)0x00);
			} else if (dec == 1) {
				setupBlock.setByteInSetupBlock(1182, (byte)0x0F);
			} else {
				setupBlock.setByteInSetupBlock(1182, (byte)0xFF);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == autoStop) {
			// Hours become seconds, little-endian at 1198 and 1199. Example: index 3 gives 10800,
			// so high 42 and low 48.
			int autoStopInterval = autoStop.getSelectedIndex();
			autoStopInterval *= 3600;
			setupBlock.setByteInSetupBlock(1199, (byte)(autoStopInterval / 256));
			setupBlock.setByteInSetupBlock(1198, (byte)(autoStopInterval % 256));
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == atRepeatHour) {
			// Both repeat combos write the same value: hours and minutes in seconds as four
			// little-endian bytes at 1268 to 1271, with the top byte always 0. Example: 1 h 30 min
			// = 5400 = 0x1518, giving 0x18, 0x15, 0, 0.
			int selected1 = atRepeatHour.getSelectedIndex();
			int selected2 = atRepeatMinute.getSelectedIndex();
			int total = selected1 * 3600 + selected2 * 60;
			char conv1 = (char)0;
			char conv2 = (char)((total & 0x00FF0000) >>> 16); 	//16
			char conv3 = (char)((total & 0x0000FF00) >>> 8);	//8
			char conv4 = (char)(total & 0x000000FF);			//0
			setupBlock.setByteInSetupBlock(1268, (byte)conv4);
			setupBlock.setByteInSetupBlock(1269, (byte)conv3);
			setupBlock.setByteInSetupBlock(1270, (byte)conv2);
			setupBlock.setByteInSetupBlock(1271, (byte)conv1);
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == atRepeatMinute) {
			int selected1 = atRepeatHour.getSelectedIndex();
			int selected2 = atRepeatMinute.getSelectedIndex();
			int total = selected1 * 3600 + selected2 * 60;
			char conv1 = (char)0;
			char conv2 = (char)((total & 0x00FF0000) >>> 16); 	//16
			char conv3 = (char)((total & 0x0000FF00) >>> 8);	//8
			char conv4 = (char)(total & 0x000000FF);			//0
			setupBlock.setByteInSetupBlock(1268, (byte)conv4);
			setupBlock.setByteInSetupBlock(1269, (byte)conv3);
			setupBlock.setByteInSetupBlock(1270, (byte)conv2);
			setupBlock.setByteInSetupBlock(1271, (byte)conv1);
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == sms) {
			// The first entry stores 0xFF and any other 0x00, which setupSMScontrol reads back.
			if (sms.getSelectedIndex() == 0) {
				setupBlock.setByteInSetupBlock(1181, (byte)0xFF);
			} else {
				setupBlock.setByteInSetupBlock(1181, (byte)0x00);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == smsHourField || a.getSource() == smsMinuteField) {		// sms time
			// Writes the repeat time little-endian at 1188 and 1189. Example: 2 h 15 min = 8100,
			// giving high 31 and low 164.
			String activeHr = (String)smsHourField.getSelectedItem();
			String activeMin = (String)smsMinuteField.getSelectedItem();
			Integer hour = new Integer(activeHr);
			Integer minute = new Integer(activeMin);
			int smsTimeInSeconds = (hour.intValue() * 3600) + (minute.intValue() * 60);
			setupBlock.setByteInSetupBlock(1189, (byte)(smsTimeInSeconds / 256));
			setupBlock.setByteInSetupBlock(1188, (byte)(smsTimeInSeconds % 256));
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chState[0] || a.getSource() == chState[1] || a.getSource() == chState[2] || a.getSource() == chState[3] || a.getSource() == chState[4] || a.getSource() == chState[5] || a.getSource() == chState[6] || a.getSource() == chState[7] || a.getSource() == chXState || a.getSource() == chYState || a.getSource() == chZState) {
			// Reads every state button, flips the one clicked, and rebuilds the whole on/off word
			// from the button texts. Channels 1 to 8 are bits 0 to 7 and X, Y, Z bits 8 to 10; bit
			// 11 (2048) is added for ambient logging on SE firmware that supports it. Example:
			// channels 1 and 3 plus X gives 1 + 4 + 256 = 261.
			int result = 0;
			int[] index = new int[8];
			int indexX = 0;
			int indexY = 0;
			int indexZ = 0;
			for (int i = 0; i < index.length; i++) {
				if (chState[i].getText().startsWith("ON"))
					index[i] = 1;
				else
					index[i] = 0;
			}
			if (chXState.getText().startsWith("ON")) {
				indexX = 1;
			} else {
				indexX = 0;
			}
			if (chYState.getText().startsWith("ON")) {
				indexY = 1;
			} else {
				indexY = 0;
			}
			if (chZState.getText().startsWith("ON")) {
				indexZ = 1;
			} else {
				indexZ = 0;
			}
			for (int i = 0; i < index.length; i++) {
				if (a.getSource() == chState[i]) {
					if (chState[i].getText().startsWith("ON")) {
						index[i] = 0;
						chState[i].setText("OFF");
					} else {
						index[i] = 1;
						chState[i].setText("ON ");
					}
				}
			}
			if (a.getSource() == chXState) {
				if (chXState.getText().startsWith("ON")) {
					indexX = 0;
					chXState.setText("OFF");
				} else {
					indexX = 1;
					chXState.setText("ON ");
				}
			}
			if (a.getSource() == chYState) {
				if (chYState.getText().startsWith("ON")) {
					indexY = 0;
					chYState.setText("OFF");
				} else {
					indexY = 1;
					chYState.setText("ON ");
				}
			}
			if (a.getSource() == chZState) {
				if (chZState.getText().startsWith("ON")) {
					indexZ = 0;
					chZState.setText("OFF");
				} else {
					indexZ = 1;
					chZState.setText("ON ");
				}
			}
			result = 1 * index[0] + 2 * index[1] + 4 * index[2] + 8 * index[3] + 16 * index[4] + 32 * index[5] + 64 * index[6] + 128 * index[7] + 256 * indexX + 512 * indexY + 1024 * indexZ;
			if (fwRevInt >= 10079 && modelName.startsWith("XR5-SE") && mvRange != 3 && logAmbient != null && logAmbient.isSelected())
				result += 2048;
			if (fwRevInt == 10000 && modelName.startsWith("XR5-SE") && mvRange != 3 && logAmbient != null && logAmbient.isSelected())
				result += 2048;
			setupBlock.setChannelOnOff(result);
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chAlarmHighOn[0] || a.getSource() == chAlarmHighOn[1] || a.getSource() == chAlarmHighOn[2] || a.getSource() == chAlarmHighOn[3] || a.getSource() == chAlarmHighOn[4] || a.getSource() == chAlarmHighOn[5] || a.getSource() == chAlarmHighOn[6] || a.getSource() == chAlarmHighOn[7] || a.getSource() == chAlarmLowOn[0] || a.getSource() == chAlarmLowOn[1] || a.getSource() == chAlarmLowOn[2] || a.getSource() == chAlarmLowOn[3] || a.getSource() == chAlarmLowOn[4] || a.getSource() == chAlarmLowOn[5] || a.getSource() == chAlarmLowOn[6] || a.getSource() == chAlarmLowOn[7]) {
			// Rebuilds the 16-bit alarm word, with low alarms in bits 0 to 7 and high alarms in
			// bits 8 to 15, stored little-endian at 54 and 55. Example: channel 1 low plus channel
			// 2 high gives 1 + 512 = 513, so byte 54 = 1 and byte 55 = 2. The clicked box also
			// enables or disables its field.
			int result = 0;
			int[] index = new int[16];
			int i;
			for (i = 0; i < chAlarmLowOn.length; i++) {
				if (chAlarmLowOn[i].isSelected()) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			}
			for (; i < index.length; i++) {
				if (chAlarmHighOn[i - 8].isSelected()) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			}
			for (i = 0; i < chAlarmLowOn.length; i++) {
				if (a.getSource() == chAlarmLowOn[i]) {
					if (!chAlarmLowOn[i].isSelected()) {
						index[i] = 0;
						alarmLow[i].setEnabled(false);
					} else {
						index[i] = 1;
						alarmLow[i].setEnabled(true);
					}
				}
			}
			for (; i < index.length; i++) {
				if (a.getSource() == chAlarmHighOn[i - 8]) {
					if (!chAlarmHighOn[i - 8].isSelected()) {
						index[i] = 0;
						alarmHigh[i - 8].setEnabled(false);
					} else {
						index[i] = 1;
						alarmHigh[i - 8].setEnabled(true);
					}
				}
			}
			result = 1 * index[0] + 2 * index[1] + 4 * index[2] + 8 * index[3] + 16 * index[4] + 32 * index[5] + 64 * index[6] + 128 * index[7] + 256 * index[8] + 512 * index[9] + 1024 * index[10] + 2048 * index[11] + 4096 * index[12] + 8192 * index[13] + 16384 * index[14] + 32768 * index[15];
			int high = (result / 256);
			int low = (result % 256);
			char highC = (char) high;
			char lowC = (char) low;
			setupBlock.setByteInSetupBlock(54, (byte)lowC);
			setupBlock.setByteInSetupBlock(55, (byte)highC);
			changeMade = true;
			// The clicked alarm field gets a caret listener only when its box is ticked, so
			// caretUpdate never opens the dialog for an alarm that is off.
			if (a.getSource() == chAlarmHighOn[0]) {
				setProperCaretListenerForAlarmHighTextField(0);
			}
			if (a.getSource() == chAlarmHighOn[1]) {
				setProperCaretListenerForAlarmHighTextField(1);
			}
			if (a.getSource() == chAlarmHighOn[2]) {
				setProperCaretListenerForAlarmHighTextField(2);
			}
			if (a.getSource() == chAlarmHighOn[3]) {
				setProperCaretListenerForAlarmHighTextField(3);
			}
			if (a.getSource() == chAlarmHighOn[4]) {
				setProperCaretListenerForAlarmHighTextField(4);
			}
			if (a.getSource() == chAlarmHighOn[5]) {
				setProperCaretListenerForAlarmHighTextField(5);
			}
			if (a.getSource() == chAlarmHighOn[6]) {
				setProperCaretListenerForAlarmHighTextField(6);
			}
			if (a.getSource() == chAlarmHighOn[7]) {
				setProperCaretListenerForAlarmHighTextField(7);
			}
			if (a.getSource() == chAlarmLowOn[0]) {
				setProperCaretListenerForAlarmLowTextField(0);
			}
			if (a.getSource() == chAlarmLowOn[1]) {
				setProperCaretListenerForAlarmLowTextField(1);
			}
			if (a.getSource() == chAlarmLowOn[2]) {
				setProperCaretListenerForAlarmLowTextField(2);
			}
			if (a.getSource() == chAlarmLowOn[3]) {
				setProperCaretListenerForAlarmLowTextField(3);
			}
			if (a.getSource() == chAlarmLowOn[4]) {
				setProperCaretListenerForAlarmLowTextField(4);
			}
			if (a.getSource() == chAlarmLowOn[5]) {
				setProperCaretListenerForAlarmLowTextField(5);
			}
			if (a.getSource() == chAlarmLowOn[6]) {
				setProperCaretListenerForAlarmLowTextField(6);
			}
			if (a.getSource() == chAlarmLowOn[7]) {
				setProperCaretListenerForAlarmLowTextField(7);
			}
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chType[0] || a.getSource() == chType[1] || a.getSource() == chType[2] || a.getSource() == chType[3] || a.getSource() == chType[4] || a.getSource() == chType[5] || a.getSource() == chType[6] || a.getSource() == chType[7] || a.getSource() == chXType || a.getSource() == chYType || a.getSource() == chZType) {
			// Analog type changes go through setupTypeAction with byte offset 1152 + channel
			// index. Its failure is only printed, so the pulse bytes below are still written.
			try {
			if (a.getSource() == chType[0]) {
				setupTypeAction(0, 1152);
			}
			else if (a.getSource() == chType[1]) {
				setupTypeAction(1, 1153);
			}
			else if (a.getSource() == chType[2]) {
				setupTypeAction(2, 1154);
			}
			else if (a.getSource() == chType[3]) {
				setupTypeAction(3, 1155);
			}
			else if (a.getSource() == chType[4]) {
				setupTypeAction(4, 1156);
			}
			else if (a.getSource() == chType[5]) {
				setupTypeAction(5, 1157);
			}
			else if (a.getSource() == chType[6]) {
				setupTypeAction(6, 1158);
			}
			else if (a.getSource() == chType[7]) {
				setupTypeAction(7, 1159);
			}
			} catch (Exception e) {System.err.println(e);}
			// All pulse type bytes are rewritten whichever combo fired: X at 1160 (5 or 15, or 6
			// with 1185 set to 0xFF or 0x00 for the two trigger choices), Y at 1161 and Z at 1162
			// (8 for its third choice).
			if (chXType.getSelectedIndex() == 0) {
				setupBlock.setByteInSetupBlock(1160, (byte)0x05);
			}
			if (chXType.getSelectedIndex() == 1) {
				setupBlock.setByteInSetupBlock(1160, (byte)0x0F);
			}
			if (chXType.getSelectedIndex() == 2) {
				setupBlock.setByteInSetupBlock(1160, (byte)0x06);
				setupBlock.setByteInSetupBlock(1185, (byte)0xFF);
			}
			if (chXType.getSelectedIndex() == 3) {
				setupBlock.setByteInSetupBlock(1160, (byte)0x06);
				setupBlock.setByteInSetupBlock(1185, (byte)0x00);
			}
			if (chYType.getSelectedIndex() == 0) {
				setupBlock.setByteInSetupBlock(1161, (byte)0x05);
			}
			if (chYType.getSelectedIndex() == 1) {
				setupBlock.setByteInSetupBlock(1161, (byte)0x0F);
			}
			if (chZType.getSelectedIndex() == 0) {
				setupBlock.setByteInSetupBlock(1162, (byte)0x05);
			}
			if (chZType.getSelectedIndex() == 1) {
				setupBlock.setByteInSetupBlock(1162, (byte)0x0F);
			}
			if (chZType.getSelectedIndex() == 2) {
				setupBlock.setByteInSetupBlock(1162, (byte)0x08);
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chMode[0] || a.getSource() == chMode[1] || a.getSource() == chMode[2] || a.getSource() == chMode[3] || a.getSource() == chMode[4] || a.getSource() == chMode[5] || a.getSource() == chMode[6] || a.getSource() == chMode[7]) {
			// All eight mode bytes, 1163 to 1170, are rewritten as index + 1.
			int index1 = chMode[0].getSelectedIndex();
			int index2 = chMode[1].getSelectedIndex();
			int index3 = chMode[2].getSelectedIndex();
			int index4 = chMode[3].getSelectedIndex();
			int index5 = chMode[4].getSelectedIndex();
			int index6 = chMode[5].getSelectedIndex();
			int index7 = chMode[6].getSelectedIndex();
			int index8 = chMode[7].getSelectedIndex();
			setupBlock.setByteInSetupBlock(1163, (byte)(index1 + 1));
			setupBlock.setByteInSetupBlock(1164, (byte)(index2 + 1));
			setupBlock.setByteInSetupBlock(1165, (byte)(index3 + 1));
			setupBlock.setByteInSetupBlock(1166, (byte)(index4 + 1));
			setupBlock.setByteInSetupBlock(1167, (byte)(index5 + 1));
			setupBlock.setByteInSetupBlock(1168, (byte)(index6 + 1));
			setupBlock.setByteInSetupBlock(1169, (byte)(index7 + 1));
			setupBlock.setByteInSetupBlock(1170, (byte)(index8 + 1));
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chHalfScale[0] || a.getSource() == chHalfScale[1] || a.getSource() == chHalfScale[2] || a.getSource() == chHalfScale[3] || a.getSource() == chHalfScale[4] || a.getSource() == chHalfScale[5] || a.getSource() == chHalfScale[6] || a.getSource() == chHalfScale[7]) {
			// A single bit walks left once per channel with its inverted 16-bit mask. Example: the
			// fourth channel (i = 3) uses bit 0x08 and mask 0xFFF7. The clicked button's partner
			// is set opposite, then that bit of the half-channel word is set or cleared.
			int rotateBit = 1;
			int rotateMask = 0xFFFE;
			int halfScale;
			int temp;
			for (int i = 0; i < 8; i++) {
				if (a.getSource() == chHalfScale[i]) {
					// With no ButtonGroup, this keeps exactly one of the two range buttons
					// selected.
					chFullScale[i].setSelected(chHalfScale[i].isSelected() ? false : true);
					if (chHalfScale[i].isSelected()) {
						halfScale =setupBlock.getHalfChannel();
						temp = (halfScale & rotateMask) | rotateBit;	// sets the ith bit high
						setupBlock.setHalfChannel(temp);
					}
					else {
						halfScale =setupBlock.getHalfChannel();
						temp = halfScale & rotateMask;			// sets the ith bit low
						setupBlock.setHalfChannel(temp);
					}
				}
				rotateBit = rotateBit << 1;					// rotate bit place to the left
				rotateMask = (rotateBit) ^ 0xFFFF;
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chFullScale[0] || a.getSource() == chFullScale[1] || a.getSource() == chFullScale[2] || a.getSource() == chFullScale[3] || a.getSource() == chFullScale[4] || a.getSource() == chFullScale[5] || a.getSource() == chFullScale[6] || a.getSource() == chFullScale[7]) {
			int rotateBit = 1;
			int rotateMask = 0xFFFE;
			int halfScale;
			int temp;
			for (int i = 0; i < 8; i++) {
				if (a.getSource() == chFullScale[i]) {
					chHalfScale[i].setSelected(chFullScale[i].isSelected() ? false : true);
					if (!chFullScale[i].isSelected()) {
						halfScale =setupBlock.getHalfChannel();
						temp = (halfScale & rotateMask) | rotateBit;	// sets the ith bit high
						setupBlock.setHalfChannel(temp);
					}
					else {
						halfScale =setupBlock.getHalfChannel();
						temp = halfScale & rotateMask;			// sets the ith bit low
						setupBlock.setHalfChannel(temp);
					}
				}
				rotateBit = rotateBit << 1;					// rotate bit place to the left
				rotateMask = (rotateBit) ^ 0xFFFF;
			}
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == logAmbient) {
			// Bit 0x0800 is added only when it is clear and removed only when it is set, so
			// repeated events cannot add it twice. The adding path returns before the grey-out
			// pass.
			if (logAmbient.isSelected()) {
				if ((setupBlock.getChannelOnOff() & 0x0800) == 0x0000) {
				setupBlock.setChannelOnOff((setupBlock.getChannelOnOff() + 0x0800));
				changeMade = true;
				totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
				return;
				}
			} else if ((setupBlock.getChannelOnOff() & 0x0800) != 0x0000) {
				setupBlock.setChannelOnOff((setupBlock.getChannelOnOff() & 0x07FF));
				changeMade = true;
				grayOutInactiveParameters();
				totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
				return;
			}
		}
		// Exit runs the same save prompt and teardown as windowClosing.
		if (a.getSource() == exit) {
			if (changeMade == true) {
				doYouWishToSave();
			}
			removeMouseListener(this);
			removeWindowListener(this);
			removeKeyListener(this);
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		} else if (a.getSource() == send) {
			// Send checks, in order: the serial port, a flush of the fields, humidity pairing,
			// ambient for thermocouples, differential pairing, channel count and fast-rate limits,
			// trigger settings, preset end versus memory, mode compatibility and pulses with fast
			// logging. After a final confirm it rewrites slopes, offsets and half-range bits and
			// hands the image to SendSetup. Any failed check returns with a message.
			if (serialIn == null || serialOut == null) {
				JOptionPane.showMessageDialog(this, "The serial port is invalid. Please select a valid port to send setup.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			try {
				changeFieldsInArray();
			} catch (Exception e) {
		    		System.err.println(e);
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.getMessage(),"Error SW 106",JOptionPane.ERROR_MESSAGE);
		    		return;
			}
			// A humidity probe on an even channel needs a "Temp" type on the channel before it;
			// only the first failing pair is reported.
			if (((String)chType[1].getSelectedItem()).contains("Humidity") && !((String)chType[0].getSelectedItem()).startsWith("Temp")) {
				JOptionPane.showMessageDialog(this, "Humidity Probe selected on Ch2, so Type selection \nfor Ch1 must be set to \"Temperature PT9xx\".","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if (((String)chType[3].getSelectedItem()).contains("Humidity") && !((String)chType[2].getSelectedItem()).startsWith("Temp")) {
				JOptionPane.showMessageDialog(this, "Humidity Probe selected on Ch4, so Type selection \nfor Ch3 must be set to \"Temperature PT9xx\".","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if (((String)chType[5].getSelectedItem()).contains("Humidity") && !((String)chType[4].getSelectedItem()).startsWith("Temp")) {
				JOptionPane.showMessageDialog(this, "Humidity Probe selected on Ch6, so Type selection \nfor Ch5 must be set to \"Temperature PT9xx\".","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if (((String)chType[7].getSelectedItem()).contains("Humidity") && !((String)chType[6].getSelectedItem()).startsWith("Temp")) {
				JOptionPane.showMessageDialog(this, "Humidity Probe selected on Ch8, so Type selection \nfor Ch7 must be set to \"Temperature PT9xx\".","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// An active thermocouple channel turns ambient logging on. chOn &= 0x07FF clears bit
			// 11 so the XOR that follows always sets it.
			if (fwRevInt >= 10079 || fwRevInt == 10000) {		// an active thermocouple channel turns on ambient logging
				int chOn = setupBlock.getChannelOnOff();
				int mask = 0x0001;
				for(int i = 0; i < 8; i++) {
					if((chOn & mask) != 0x0000) {
						if (((String)chType[i].getSelectedItem()).endsWith("Type") || ((String)chType[i].getSelectedItem()).endsWith("Cold")) {
							chOn &= 0x07FF;
							chOn ^= 0x0800;
							setupBlock.setChannelOnOff(chOn);
							if (logAmbient != null)
								logAmbient.setSelected(true);
							break;
						}
					}
					mask = mask << 1;
				}
			}
			// A channel in a "Diff" mode needs the channel before it on; the loop starts at index
			// 1 because channel 1 has no predecessor.
			for (int i = 1; i < chMode.length; i++) {
				if (((String)chMode[i].getSelectedItem()).startsWith("Diff") && (chState[i].getText().startsWith("ON") && chState[i - 1].getText().startsWith("OFF"))) {
					JOptionPane.showMessageDialog(parent,"Ch" + (i + 1) + " is set up for Differential. Ch" + (i) +" must be turned on.","Information",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			// The count includes X, Y, Z and ambient, since all of them count against the
			// fast-rate limits.
			int channelsOn = 0;	// count the channels that are turned on
			for (int i = 0; i < chState.length; i++) {
				if (chState[i].getText().startsWith("ON")) {
					channelsOn++;
				}
			}
			if (chXState.getText().startsWith("ON")) {
				channelsOn++;
			}
			if (chYState.getText().startsWith("ON")) {
				channelsOn++;
			}
			if (chZState.getText().startsWith("ON")) {
				channelsOn++;
			}
			if (logAmbient != null && logAmbient.isSelected())
				channelsOn++;
			if (channelsOn == 0) {
				int response = JOptionPane.showConfirmDialog(this, "No channels are on. Do you wish to send anyway?", "Setup Information", JOptionPane.YES_NO_OPTION);
				if (response != JOptionPane.YES_OPTION)
					return;
			}
			else if (hertzRate.isEnabled()) {	// fast log rates support only a limited number of channels
				// Rate indices 6 to 10 allow at most 8, 6, 4, 2 and 1 channels; lower rates have
				// no limit here.
				if (hertzRate.getSelectedIndex() == 6 && channelsOn > 8){
					    	JOptionPane.showMessageDialog(parent, "Fast Log Rate of " + hertzRate.getSelectedItem() + " Hz only supports 8 or less channels.","Setup Information", JOptionPane.INFORMATION_MESSAGE);
					    	return;}
				else if (hertzRate.getSelectedIndex() == 7 && channelsOn > 6){
					    JOptionPane.showMessageDialog(parent, "Fast Log Rate of " + hertzRate.getSelectedItem() + " Hz only supports 6 or less channels.","Setup Information", JOptionPane.INFORMATION_MESSAGE);
					    return;}
				else if (hertzRate.getSelectedIndex() == 8 && channelsOn > 4){
					JOptionPane.showMessageDialog(parent, "Fast Log Rate of " + hertzRate.getSelectedItem() + " Hz only supports 4 or less channels.","Setup Information", JOptionPane.INFORMATION_MESSAGE);
					return;}
				else if (hertzRate.getSelectedIndex() == 9 && channelsOn > 2){
					JOptionPane.showMessageDialog(parent, "Fast Log Rate of " + hertzRate.getSelectedItem() + " Hz only supports 2 or less channels.","Setup Information", JOptionPane.INFORMATION_MESSAGE);
					return;}
				else if (hertzRate.getSelectedIndex() == 10 && channelsOn > 1){
					JOptionPane.showMessageDialog(parent, "Fast Log Rate of " + hertzRate.getSelectedItem() + " Hz only supports 1 channel.","Setup Information", JOptionPane.INFORMATION_MESSAGE);
					return;}
			 }
			 // Any send with fast logging enabled shows this warning and carries on.
			 if (hertzRate.isEnabled()) {
					    JOptionPane.showMessageDialog(parent, "Fast logging selected (2 Hz - 1000 Hz).\nOnce logging starts, XR5 will only respond to Logging | Stop.\nAll other communication is disabled until logging has stopped.","Setup Information", JOptionPane.WARNING_MESSAGE);
			}
			if (((String)runMode.getSelectedItem()).startsWith("Log on Ext. Trigger")) {
				if (chXState.getText().startsWith("ON")) {
					JOptionPane.showMessageDialog(parent,"Run Mode: Log on Ext. Trigger\nChX must be turned off.","Information",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else if (((String)chXType.getSelectedItem()).endsWith("Pulse")) {
					JOptionPane.showMessageDialog(parent,"Run Mode: Log on Ext. Trigger\nChX must be set to trigger.","Information",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			// For run-mode indices 1 and 3, the time memory fills is estimated as the preset start
			// plus the remaining log time. If that falls before the preset end, the user may
			// cancel.
			if (runMode.getSelectedIndex() == 1 || runMode.getSelectedIndex() == 3) {
				// determine the remaining log time of the XR5
				long leftInMilli = setupBlock.getLogTimeLeftLong(0L);
				// determine the estimated 'stop time' the XR5 would have with current settings
				Date estimatedStopTime = new Date(leftInMilli + setupBlock.getPresetStartTime().getTime());
				new Date();
				// if the estimated 'stop time' the XR5 would have is less than the preset time the user chose...let the user know that logging will likely stop on a full memory situation
				if (estimatedStopTime.getTime() < setupBlock.getPresetEndTime().getTime()) {
					    int response = JOptionPane.showConfirmDialog(parent, "Preset Stop time is too far in the future;\nLogging will stop (when memory is full) on \n" + XR5Time.format(estimatedStopTime),"Information",JOptionPane.OK_CANCEL_OPTION);
					    if (response == JOptionPane.CANCEL_OPTION) {
						return;	//user cancelled
				}
			}
			}
			// When 'Log on Ext. Trigger' is selected, ChX must be set up as the trigger channel
			if (((String)runMode.getSelectedItem()).startsWith("Log on Ext")) {
				// An external-trigger mode needs X set to a trigger type; without it, an ON X in a
				// trigger type is rejected.
				if (chXType.getSelectedIndex() < 2) {
					JOptionPane.showMessageDialog(this, "'Log on Ext. Trigger' is selected but ChX is not set for trigger mode.","Information",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			} else if (chXState.getText().startsWith("ON") && chXType.getSelectedIndex() > 1) {
			    	JOptionPane.showMessageDialog(this, "Channel X is set for Trigger mode, but 'Log on Ext. Trigger' is not selected.","Information",JOptionPane.INFORMATION_MESSAGE);
			    	return;
			}
			// 'Log on..' run modes are not compatible with Peak or Average channel modes
			if (((String)runMode.getSelectedItem()).startsWith("Log")) {
				// Run modes whose text starts with "Log" reject Average or Peak modes on any
				// channel the setup block reports On.
				String[] ChannelState = setupBlock.getChannelStates();
				for (int i = 0; i < 8; i++) {
					if (ChannelState[i].contains("On")) {
						if (((String) chMode[i].getSelectedItem()).startsWith("Ave") || ((String) chMode[i].getSelectedItem()).startsWith("Peak")) {
							JOptionPane.showMessageDialog(this, "Channel types Peak and Average are not compatible with Log on Alarm\nand Log on Ext. Trigger.", "Information", JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
				}
		}
				// Fast logging does not support channels X, Y and Z
				if (!setupBlock.getRunMode().startsWith("Log on Ext. Trigger") && setupBlock.getRunMode().endsWith("(Fast)")) {
						// Fast modes other than external trigger reject any pulse channel whose
						// bit is set.
						if ((setupBlock.getChannelOnOff() & 0x0100) != 0x0000) {
							JOptionPane.showMessageDialog(parent,"Fast logging does not support pulse. Please turn off ChX.");
							return;
						}
						if ((setupBlock.getChannelOnOff() & 0x0200) != 0x0000) {
							JOptionPane.showMessageDialog(parent,"Fast logging does not support pulse. Please turn off ChY.");
							return;
						}
						if ((setupBlock.getChannelOnOff() & 0x0400) != 0x0000) {
							JOptionPane.showMessageDialog(parent,"Fast logging does not support pulse. Please turn off ChZ.");
							return;
						}
				}
			// Last confirmation; nothing is sent without Yes.
			int response = JOptionPane.showConfirmDialog(this, "Sending setup will erase all logged data. Do you wish to continue?", "Setup Information", JOptionPane.YES_NO_OPTION);
			if (response != JOptionPane.YES_OPTION) {
				return;
			}
			// Slopes and offsets are written again after the checks, although changeFieldsInArray
			// already wrote them at the start of Send.
			try {
				setupBlock.setCh1slope(chSlope[0].getText());
				setupBlock.setCh2slope(chSlope[1].getText());
				setupBlock.setCh3slope(chSlope[2].getText());
				setupBlock.setCh4slope(chSlope[3].getText());
				setupBlock.setCh5slope(chSlope[4].getText());
				setupBlock.setCh6slope(chSlope[5].getText());
				setupBlock.setCh7slope(chSlope[6].getText());
				setupBlock.setCh8slope(chSlope[7].getText());
				setupBlock.setCh1offset(chOffset[0].getText());
				setupBlock.setCh2offset(chOffset[1].getText());
				setupBlock.setCh3offset(chOffset[2].getText());
				setupBlock.setCh4offset(chOffset[3].getText());
				setupBlock.setCh5offset(chOffset[4].getText());
				setupBlock.setCh6offset(chOffset[5].getText());
				setupBlock.setCh7offset(chOffset[6].getText());
				setupBlock.setCh8offset(chOffset[7].getText());
			} catch (Exception e) {JOptionPane.showMessageDialog(parent, e.getMessage(),"Information",JOptionPane.INFORMATION_MESSAGE); return;}

			// Re-write the half channel bits
			if (fwRevInt >= 10079 && modelName.startsWith("XR5-SE") && mvRange != 3) {
				// The half-channel word is rebuilt from the radio buttons, channel n adding
				// 2^(n−1). Example: channels 1 and 4 half-range give 1 + 8 = 9.
				int halfChannel = 0;
				int adder = 1;
				for (int i = 0; i < 8; i++) {
					if (chHalfScale[i].isSelected())
						halfChannel += adder;
					adder <<= 1;
			}
			setupBlock.setHalfChannel(halfChannel);
		}
			// Re-write the half channel bits
			if (fwRevInt == 10000 && modelName.startsWith("XR5-SE") && mvRange != 3) {
				int halfChannel = 0;
				int adder = 1;
				for (int i = 0; i < 8; i++) {
					if (chHalfScale[i].isSelected())
						halfChannel += adder;
					adder <<= 1;
			}
			setupBlock.setHalfChannel(halfChannel);
		}

			// Constructing SendSetup sends the setup to the logger
			new SendSetup(parent, setupBlock.getSetupArray(), serialIn, serialOut, true);
		} else if (a.getSource() == saveAs) {			// user is trying to save file...check to make sure there isn't an error first
			// Save As flushes the fields, then lets SelectSetupFile pick the file. On success
			// changeMade clears and the title shows the new path.
			try {
				changeFieldsInArray();
			} catch (Exception e) {
		    		e.printStackTrace();
		    		String message = e.toString();
				JOptionPane.showMessageDialog(this, message.substring(20),"Error SW 107",JOptionPane.ERROR_MESSAGE);
		    		return;
			}
			SelectSetupFile fileSelector = new SelectSetupFile(parent, setupBlock, setupFile, isStatus);
			if (fileSelector.getSelectedFile() == null) {
				return;
			}
			changeMade = false;
			setupFile = fileSelector.getSelectedFile();
			setTitle("XR5 Setup: "+ setupFile.getPath());
		}
		return;
	}


    /**
     * Writes the type code for the new selection at setupArrayOffset and resets that channel's
     * alarms. Both boxes are cleared, the fields disabled, and default limits inserted with caret
     * listeners detached so setText does not open the alarm dialog. Indices 0 to 7 are matched
     * first, then item text, then SE-only thermocouples; 8B models fall back to the 0-5V code.
     */
    private void setupTypeAction(int index, int setupArrayOffset)throws Exception{
		String alarmChangeHi = "", alarmChangeLo = "";
		// Index 0 writes code 11 except on 8B models, where it falls through to the later text and
		// model branches.
		if ( chType[index].getSelectedIndex() == 0 && !modelName.startsWith("XR5-8B") )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0B);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            // Default limits come from the table entries nearest 30000 and 40000 ohms, each moved
            // one count.
            int closestAD1 = tableManager.get_A_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_A_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_A_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_A_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
        else if ( chType[index].getSelectedIndex() == 1 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0C);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_B_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_B_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_B_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_B_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
        else if ( chType[index].getSelectedIndex() == 2 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x01);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_C_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_C_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_C_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_C_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
		else if ( chType[index].getSelectedIndex() == 4 )
		{
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0E);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_LightSensor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_LightSensor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_LightSensor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_LightSensor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 3 )
		{
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0D);
			// RTD type: default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_RTD().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_RTD().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_RTD().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_RTD().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 5 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x02);
            NumberFormat number = NumberFormat.getInstance();
            // default the alarm values
            number.setMaximumFractionDigits(1);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

            // Index 5 uses fixed limits of 100.0 and 0.0.
            alarmChangeHi = "100.0";
			alarmChangeLo = "0.0";

			// disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		} 
		else if ( chType[index].getSelectedIndex() == 6 )
        {
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x09);
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(0);
            number.setMinimumFractionDigits(0);
            number.setGroupingUsed(false);
            // Index 6 uses 30000 and 10000 with no decimals.
            alarmChangeHi = number.format( 30000 );
            alarmChangeLo = number.format( 10000 );

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
            chAlarmLowOn[index].setSelected(false);
            alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

            // kill the caret listener for the alarm fields
            alarmHigh[index].removeCaretListener(this);
            alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

            // restart the caret listener for the alarm fields
            setProperCaretListenerForAlarmHighTextField(index);
            setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 7 )
        {
			// Index 7 writes code 3 and clears the channel's RH flag. The humidity probes below
			// write 3 or 4 with the flag set, which is how chTypesSet tells them apart later.
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x03);
			// set the correct setting for the rh type
			setupBlock.setRH_Off(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("0 - 5V") ){
			
			// Matched by text rather than index because its position differs between type lists.
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);
			// set the correct setting for the rh type
			setupBlock.setRH_Off(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("TRH-160")){
			// The 160 probe shares code 3 with index 7 but sets the RH flag; the 100 probe shares
			// code 4 with 0-5V in the same way.
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x03);
			// set the correct setting for the rh type
			setupBlock.setRH(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("TRH-100")){
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);
			// set the correct setting for the rh type
			setupBlock.setRH(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if( modelName.startsWith("XR5-SE") ){
				
				// Thermocouple codes 0xC8 to 0xD0 (200 to 208) are B, C, E, J, K, N, R, S and T,
				// and 0xD1 to 0xD5 the Cold variants, matching chTypesSet. The tests use endsWith,
				// so "E Type Cold" passes "E Type" and reaches its own branch.
				if(((String)chType[index].getSelectedItem()).endsWith("B Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xC8);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					// The high default depends on bit index of the current half-channel word (0 or
					// 1), which picks the table's maximum for that range.
					alarmChangeHi = number.format(tableManager.get_B_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_B_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("C Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xC9);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_C_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_C_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("E Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCA);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_E_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_E_thermocouple().getMinimumTemperature());


					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("J Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCB);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_J_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_J_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("K Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCC);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_K_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_K_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("N Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCD);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_N_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_N_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("S Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCF);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_S_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_S_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("T Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD0);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_T_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_T_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("R Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCE);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_R_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_R_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("E Type Cold")){
					// decimal 209 corresponds to hex D1
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD1);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_E_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_E_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("J Type Cold")){
					// decimal 210 corresponds to hex D2
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD2);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_J_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_J_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("K Type Cold")){
					// decimal 211 corresponds to hex D3
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD3);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_K_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_K_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("N Type Cold")){
					// decimal 212 corresponds to hex D4
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD4);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_N_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_N_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("T Type Cold")){
					// decimal 213 corresponds to hex D5
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD5);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_T_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_T_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if( chType[index].getSelectedIndex() == 9 )
				{
					// Index 9 writes code 10, which chTypesSet maps back to the Millivolt item.
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0A);
					// default the alarm values
					alarmChangeHi = "50.0";
					alarmChangeLo = "0.0";

					// disable and turn off the alarm settings
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
					alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// restart the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
				}
				else
				{
					JOptionPane.showMessageDialog(this, "Error: Could not find index value", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			
			
		}
		else if( modelName.startsWith("XR5-8B") ){
			// 0 - 5V
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

		}
        else
        {
            // Reached when the model matches no branch above; nothing is written.
            JOptionPane.showMessageDialog(this, "Error: Could not find index value", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }



    public void mouseExited(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    /**
     * Handles clicks on the preset start and stop labels, the active and pause durations and the
     * stop delay; these listeners exist only in setup mode. Each opens a modal dialog and, on
     * confirmation, writes bytes and refreshes the maximum log time.
     */
    public void mouseClicked(MouseEvent event)
    {
        int activeTime = setupBlock.getActiveTime();
        int pauseTime = setupBlock.getPauseTime();

        if (event.getSource() == startTime)
        {
            if (!startTime.isEnabled())
            {
                return;
            }

            // Dialog seed order: hour, minute, second (0), month, day and year from the shared
            // calendar.
            int[] timeParts =
            {
                ca.get(Calendar.HOUR_OF_DAY),
                ca.get(Calendar.MINUTE), 0,
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH),
                ca.get(Calendar.YEAR)};
            CalendarDialog dialog = new CalendarDialog(parent, timeParts,
                "Start Time", true);
            // A cancelled dialog changes nothing.
            if (dialog.getSuccessState())
            {
                Date selectedDate = dialog.getDate();
                ca.setTime(selectedDate);

                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1900);
                timeParts[0] = ca.get(Calendar.HOUR_OF_DAY);
                timeParts[1] = ca.get(Calendar.MINUTE);
                timeParts[2] = 0;
                timeParts[3] = ca.get(Calendar.MONTH) + 1;
                timeParts[4] = ca.get(Calendar.DAY_OF_MONTH);
                timeParts[5] = ca.get(Calendar.YEAR) - 2000;

                startTime.setText("  " + XR5Time.format(ca.getTime()) +
                                  "  ");
                // Start fields go to 1204 to 1209 as hour, minute, second, one-based month, day
                // and a year value; the stop time uses 1210 to 1215 in the same order.
                setupBlock.setByteInSetupBlock(1204,
                                               (byte) timeParts[0]);
                setupBlock.setByteInSetupBlock(1205,
                                               (byte) timeParts[1]);
                setupBlock.setByteInSetupBlock(1206,
                                               (byte) timeParts[2]);
                setupBlock.setByteInSetupBlock(1207,
                                               (byte) timeParts[3]);
                setupBlock.setByteInSetupBlock(1208,
                                               (byte) timeParts[4]);
                setupBlock.setByteInSetupBlock(1209,
                                               (byte) timeParts[5]);
                totalTimeLabel.setText("Maximum Log Time: " +
                    setupBlock.resetTotalTime(0L, (String) modelSelector.getSelectedItem()));

                changeMade = true;
            }
        }
        else if (event.getSource() == endTime)
        {
            if (!endTime.isEnabled())
            {
                return;
            }

            int[] timeParts =
            {
                ca.get(Calendar.HOUR_OF_DAY),
                ca.get(Calendar.MINUTE), 0,
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH),
                ca.get(Calendar.YEAR)};

            CalendarDialog dialog = new CalendarDialog(parent, timeParts,
                "Stop Time", true);
            if (dialog.getSuccessState())
            {
                Date selectedDate = dialog.getDate();
                ca.setTime(selectedDate);

                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1900);
                timeParts[0] = ca.get(Calendar.HOUR_OF_DAY);
                timeParts[1] = ca.get(Calendar.MINUTE);
                timeParts[2] = 0;
                timeParts[3] = ca.get(Calendar.MONTH) + 1;
                timeParts[4] = ca.get(Calendar.DAY_OF_MONTH);
                timeParts[5] = ca.get(Calendar.YEAR) - 2000;

                endTime.setText("  " + XR5Time.format(ca.getTime()) +
                                "  ");
                endTime.setForeground(Color.black);
                setupBlock.setByteInSetupBlock(1210, (byte) timeParts[0]);
                setupBlock.setByteInSetupBlock(1211, (byte) timeParts[1]);
                setupBlock.setByteInSetupBlock(1212, (byte) timeParts[2]);
                setupBlock.setByteInSetupBlock(1213, (byte) timeParts[3]);
                setupBlock.setByteInSetupBlock(1214, (byte) timeParts[4]);
                setupBlock.setByteInSetupBlock(1215, (byte) timeParts[5]);
                totalTimeLabel.setText("Maximum Log Time: "
                                       +
                                       setupBlock.resetTotalTime(0L,
                    (String) modelSelector.getSelectedItem()));

                changeMade = true;
            }
        }
        else if (event.getSource() == active)
        {
            if (!active.isEnabled())
            {
                return;
            }
            // The active duration is stored in seconds, little-endian at 1200 and 1201. Example:
            // 5430 gives low 54 and high 21. Pause uses 1202 and 1203 the same way.
            ActiveTime dlg = new ActiveTime(this, activeTime);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);
            activeTime = dlg.getActiveTime();
            if (activeTime < 0)
            {
                activeTime += 32768;
            }
            int activeHour = activeTime / 3600;
            int activeMinute = activeTime % 3600 / 60;
            int activeSecond = activeTime % 3600 % 60;
            active.setText("  " + activeHour + "h, " + activeMinute + "m, " +
                           activeSecond + "s  ");

            char lowByte = (char) (activeTime % 256);
            char highByte = (char) (activeTime / 256);

            setupBlock.setByteInSetupBlock(1200, (byte) lowByte);
            setupBlock.setByteInSetupBlock(1201, (byte) highByte);
            totalTimeLabel.setText("Maximum Log Time: "
                                   +
                                   setupBlock.resetTotalTime(0L,
                (String) modelSelector.getSelectedItem()));

            changeMade = true;
        }
        else if (event.getSource() == pause)
        {
            if (!pause.isEnabled())
            {
                return;
            }
            PauseTime dlg = new PauseTime(this, pauseTime);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);
            pauseTime = dlg.getPauseTime();
            if (pauseTime < 0)
            {
                pauseTime += 32768;
            }
            int pauseHour = pauseTime / 3600;
            int pauseMinute = pauseTime % 3600 / 60;
            int pauseSecond = pauseTime % 3600 % 60;
            pause.setText("  " + pauseHour + "h, " + pauseMinute + "m, " +
                          pauseSecond + "s  ");

            char lowByte = (char) (pauseTime % 256);
            char highByte = (char) (pauseTime / 256);

            setupBlock.setByteInSetupBlock(1202, (byte) lowByte);
            setupBlock.setByteInSetupBlock(1203, (byte) highByte);
            totalTimeLabel.setText("Maximum Log Time: "
                                   +
                                   setupBlock.resetTotalTime(0L,(String) modelSelector.getSelectedItem()));

            changeMade = true;
        }
        else if (event.getSource() == triggerDelay)
        {
            // The stop delay is stored only when the dialog reports OK.
            TriggerDelay dlg = new TriggerDelay(this,
                setupBlock.getTriggerDelay());

            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);

            if (dlg.clickedOK())
            {
                setupBlock.setTriggerDelay(dlg.getTriggerDelay());
                triggerDelay.setText("Stop Delay: " + dlg.getDelayHour() +
                                     " hr, " +
                                     dlg.getDelayMinute() + " min, " +
                                     dlg.getDelaySecond() + " sec");
                changeMade = true;
            }
        }
    }

    /**
     * Attaches this object as caret listener only when the matching alarm box is ticked, and
     * detaches it otherwise. Inactive limits therefore never open the alarm dialog.
     */
    void setProperCaretListenerForAlarmHighTextField(int offset)
    {
        if (chAlarmHighOn[offset].isSelected())
        {
            alarmHigh[offset].addCaretListener(this);
        }
        else
        {
            alarmHigh[offset].removeCaretListener(this);
        }
    }

    void setProperCaretListenerForAlarmLowTextField(int offset)
    {
        if (chAlarmLowOn[offset].isSelected())
        {
            alarmLow[offset].addCaretListener(this);
        }
        else
        {
            alarmLow[offset].removeCaretListener(this);
        }
    }

    /**
     * Registers keyTyped on every free-text field so typing marks the form changed and enforces
     * the length caps. The label field is skipped in the status view.
     */
    private void setKeyListeners()
    {
        if (!isStatus)
        {
            label.addKeyListener(this);
        }
        at.addKeyListener(this);
        chXDescription.addKeyListener(this);
        chYDescription.addKeyListener(this);
        chZDescription.addKeyListener(this);

        for (int i = 0; i < chSlope.length; i++)
        {
            chSlope[i].addKeyListener(this);
        }
        for (int i = 0; i < chOffset.length; i++)
        {
            chOffset[i].addKeyListener(this);
        }
        for (int i = 0; i < chDescription.length; i++)
        {
            chDescription[i].addKeyListener(this);
        }
        for (int i = 0; i < chPhoneMessage.length; i++)
        {
            chPhoneMessage[i].addKeyListener(this);
        }
        for (int i = 0; i < chPhoneNumber.length; i++)
        {
            chPhoneNumber[i].addKeyListener(this);
        }
    }

    /**
     * Attaches listeners once init has loaded values. The status view gets only the OK listener
     * and returns. It ends with one grayOutInactiveParameters pass so the enabled states match the
     * loaded types.
     */
    void setActionListeners()
    {
        if (isStatus)
        {
            okButton.addActionListener(this);
        }

        if (isStatus)
        {
            return;
        }

        triggerDelay.addMouseListener(this);
        startTime.addMouseListener(this);
        endTime.addMouseListener(this);
        active.addMouseListener(this);
        pause.addMouseListener(this);
        runMode.addActionListener(this);
        hourRate.addActionListener(this);
        minuteRate.addActionListener(this);
        secondRate.addActionListener(this);
        hertzRate.addActionListener(this);
        excitation.addActionListener(this);
        autoStop.addActionListener(this);
        RtModeComboBox.addActionListener(this);
        atCondition.addActionListener(this);
        securityLevel.addActionListener(this);
        atRepeatHour.addActionListener(this);
        atRepeatMinute.addActionListener(this);
        sms.addActionListener(this);
        chXslope.addActionListener(this);
        chXoffset.addActionListener(this);
        chYslope.addActionListener(this);
        chYoffset.addActionListener(this);
        chZslope.addActionListener(this);
        chZoffset.addActionListener(this);
        chState[0].addActionListener(this);
        chState[1].addActionListener(this);
        chState[2].addActionListener(this);
        chState[3].addActionListener(this);
        chState[4].addActionListener(this);
        chState[5].addActionListener(this);
        chState[6].addActionListener(this);
        chState[7].addActionListener(this);
        chType[0].addActionListener(this);
        chType[1].addActionListener(this);
        chType[2].addActionListener(this);
        chType[3].addActionListener(this);
        chType[4].addActionListener(this);
        chType[5].addActionListener(this);
        chType[6].addActionListener(this);
        chType[7].addActionListener(this);
        chMode[0].addActionListener(this);
        chMode[1].addActionListener(this);
        chMode[2].addActionListener(this);
        chMode[3].addActionListener(this);
        chMode[4].addActionListener(this);
        chMode[5].addActionListener(this);
        chMode[6].addActionListener(this);
        chMode[7].addActionListener(this);
        chAlarmHighOn[0].addActionListener(this);
        chAlarmHighOn[1].addActionListener(this);
        chAlarmHighOn[2].addActionListener(this);
        chAlarmHighOn[3].addActionListener(this);
        chAlarmHighOn[4].addActionListener(this);
        chAlarmHighOn[5].addActionListener(this);
        chAlarmHighOn[6].addActionListener(this);
        chAlarmHighOn[7].addActionListener(this);
        chAlarmLowOn[0].addActionListener(this);
        chAlarmLowOn[1].addActionListener(this);
        chAlarmLowOn[2].addActionListener(this);
        chAlarmLowOn[3].addActionListener(this);
        chAlarmLowOn[4].addActionListener(this);
        chAlarmLowOn[5].addActionListener(this);
        chAlarmLowOn[6].addActionListener(this);
        chAlarmLowOn[7].addActionListener(this);
        // Caret listeners depend on the alarm boxes, which setupAnalogChAlarms has already set.
        for (int i = 0; i < alarmHigh.length; i++)
        {
            setProperCaretListenerForAlarmHighTextField(i);
            setProperCaretListenerForAlarmLowTextField(i);
        }

        chXState.addActionListener(this);
        chYState.addActionListener(this);
        chZState.addActionListener(this);
        chXType.addActionListener(this);
        chYType.addActionListener(this);
        chZType.addActionListener(this);

        smsHourField.addActionListener(this);
        smsMinuteField.addActionListener(this);

        // Range buttons exist only on SE models.
        if ( ((modelName.startsWith("XR5-SE"))) && !isStatus)
        {
            chHalfScale[0].addActionListener(this);
            chHalfScale[1].addActionListener(this);
            chHalfScale[2].addActionListener(this);
            chHalfScale[3].addActionListener(this);
            chHalfScale[4].addActionListener(this);
            chHalfScale[5].addActionListener(this);
            chHalfScale[6].addActionListener(this);
            chHalfScale[7].addActionListener(this);
            chFullScale[0].addActionListener(this);
            chFullScale[1].addActionListener(this);
            chFullScale[2].addActionListener(this);
            chFullScale[3].addActionListener(this);
            chFullScale[4].addActionListener(this);
            chFullScale[5].addActionListener(this);
            chFullScale[6].addActionListener(this);
            chFullScale[7].addActionListener(this);
        }
        grayOutInactiveParameters();
    }

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}


	/**
	 * Consumes the key once a field is at its cap: label 32, AT command 36, channel descriptions
	 * 24, pulse descriptions 16, SMS messages 60 and phone numbers 36. Any key in a listed field
	 * sets changeMade, even one that is consumed.
	 */
	@Override
	public void keyTyped(final KeyEvent k) {

		if (k.getSource() == label) {
			// Example: length > 31 means 32 characters are already present, so a 33rd is dropped.
			if (label.getText().length() > 31) {
				k.consume();
			}
			changeMade = true;
		} else if (k.getSource() == at) {
			if (at.getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chSlope[0])
			changeMade = true;
		else if (k.getSource() == chOffset[0])
			changeMade = true;
		else if (k.getSource() == chSlope[1])
			changeMade = true;
		else if (k.getSource() == chOffset[1])
			changeMade = true;
		else if (k.getSource() == chSlope[2])
			changeMade = true;
		else if (k.getSource() == chOffset[2])
			changeMade = true;
		else if (k.getSource() == chSlope[3])
			changeMade = true;
		else if (k.getSource() == chOffset[3])
			changeMade = true;
		else if (k.getSource() == chSlope[4])
			changeMade = true;
		else if (k.getSource() == chOffset[4])
			changeMade = true;
		else if (k.getSource() == chSlope[5])
			changeMade = true;
		else if (k.getSource() == chOffset[5])
			changeMade = true;
		else if (k.getSource() == chSlope[6])
			changeMade = true;
		else if (k.getSource() == chOffset[6])
			changeMade = true;
		else if (k.getSource() == chSlope[7])
			changeMade = true;
		else if (k.getSource() == chOffset[7])
			changeMade = true;
		else if (k.getSource() == chDescription[0]) {
			if (chDescription[0].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[1]) {
			if (chDescription[1].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[2]) {
			if (chDescription[2].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[3]) {
			if (chDescription[3].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[4]) {
			if (chDescription[4].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[5]) {
			if (chDescription[5].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[6]) {
			if (chDescription[6].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chDescription[7]) {
			if (chDescription[7].getText().length() > 23)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chXDescription) {
			if (chXDescription.getText().length() > 15)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chYDescription) {
			if (chYDescription.getText().length() > 15)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chZDescription) {
			if (chZDescription.getText().length() > 15)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[0]) {
			if (chPhoneMessage[0].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[1]) {
			if (chPhoneMessage[1].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[2]) {
			if (chPhoneMessage[2].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[3]) {
			if (chPhoneMessage[3].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[4]) {
			if (chPhoneMessage[4].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[5]) {
			if (chPhoneMessage[5].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[6]) {
			if (chPhoneMessage[6].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneMessage[7]) {
			if (chPhoneMessage[7].getText().length() > 59)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[0]) {
			if (chPhoneNumber[0].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[1]) {
			if (chPhoneNumber[1].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[2]) {
			if (chPhoneNumber[2].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[3]) {
			if (chPhoneNumber[3].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[4]) {
			if (chPhoneNumber[4].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[5]) {
			if (chPhoneNumber[5].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[6]) {
			if (chPhoneNumber[6].getText().length() > 35)
				k.consume();
			changeMade = true;
		} else if (k.getSource() == chPhoneNumber[7]) {
			if (chPhoneNumber[7].getText().length() > 35)
				k.consume();
			changeMade = true;
		}
	}

	/**
	 * Returns the current, possibly unsaved slope text for channel index 0 to 7.
	 */
	public String getSlopeStr(final int ChanIndex) {
		return chSlope[ChanIndex].getText();
	}

	/**
	 * Returns the current offset text for channel index 0 to 7.
	 */
	public String getOffsetStr(final int ChanIndex) {
		return chOffset[ChanIndex].getText();
	}

	/**
	 * Estimates battery life from excitation time, analog channel count, log interval and userMa,
	 * with a sleep draw of 0.022 mA. Capacity is 2000 mAh for SE_model and 850 otherwise. With no
	 * analog channels: 2000 / 0.022 ≈ 90909 h ≈ 124.4 months, shown as "10.4 years". Slow modes
	 * add an awake fraction; fast modes report whole logging sessions instead of time.
	 */
	private String calcBatteryLife(boolean SE_model) {
		String result = "0.0 months";
		String loggerName = "";
		double milliamps = 0.022; // sleep current
		double stdLogging = 0;
		double avgLogging = 0;
		double realTime = 0;
		double transfer = 0;
		double months = 0;
		double hours = 0;
		double ma_hours = 0;
		boolean avgPk = false;
		final double logInterval_ms = setupBlock.getCurrentSampleRateMilli();
		final int nbrChannels = setupBlock.getTotalAnalogChannels();
		int ems = 30;

		// set sensor excitation delay
		int i = excitation.getSelectedIndex();
		// Excitation index 0 to 4 maps to delays of 30, 150, 1000, 5000 and 10000 ms, the same
		// values stored in the setup block.
		switch (i) {
		case 0:
			ems = 30;
			break; // off
		case 1:
			ems = 150;
			break; // 150ms
		case 2:
			ems = 1000;
			break; // 1 sec
		case 3:
			ems = 5000;
			break; // 5 secs
		case 4:
			ems = 10000;
			break; // 10 secs
		}

		// get logger name
		Object selectedModel = modelSelector.getSelectedItem();
		// Uses the chosen model variant when there is one and falls back to the stored model name.
		loggerName = (selectedModel != null) ? selectedModel.toString() : modelName;

		if (SE_model) {
			ma_hours = 2000;
		}
		else {
			ma_hours = 850;
		}

		if (nbrChannels == 0) // no analog channels
		{
			hours = ma_hours / milliamps;
			months = hours / 730.5;
			if (months < 12)
				result = String.format("%.1f", months) + " months";
			else
				result = String.format("%.1f", months / 12) + " years";
		} else {
			// Example: ems 30, two channels, a 10000 ms interval and userMa 0. Awake time is 30 +
			// 18 + 13 = 61 ms, and 61 / 10000 × 3 = 0.0183 mA, for 0.0403 mA in total. Then 2000 /
			// 0.0403 ≈ 49628 h ≈ 67.9 months, shown as "5.7 years".
			if (setupBlock.getRunMode().endsWith("(Slow)")) {
				if ((ems + 18) + (nbrChannels * 6.5) < logInterval_ms)
					// fraction of time awake times logging current
					stdLogging = ((ems + 18) + (nbrChannels * 6.5)) / logInterval_ms * (userMa + 3.0);
				else
					stdLogging = userMa + 3.0;
				// Any ON channel with a mode past the first adds averaging draw over all but one
				// second of each interval.
				for (i = 0; i < 8; i++)
					if (chState[i].getText().startsWith("ON") && (chMode[i].getSelectedIndex() > 0)) {
						avgPk = true;
						break;
					}
				if (avgPk) {
					if (ems < 1000)
						avgLogging = ((double) (ems) / 1000.0) * (userMa + 2.5);
					else
						avgLogging = userMa + 2.5;
					avgLogging *= (logInterval_ms - 1000);
					avgLogging /= logInterval_ms;

				}
				milliamps += stdLogging + avgLogging;
				// The estimate never exceeds the full logging draw of userMa + 3 mA.
				if (milliamps > userMa + 3.0)
					milliamps = userMa + 3.0; // cap the computation at full logging

				hours = ma_hours / milliamps;
				months = hours / 730.5;
				if (months < 12)
					result = String.format("%.1f", months) + " months";
				else
					result = String.format("%.1f", months / 12) + " years";
			} else // Fast logging
			{
				// use logging duration
				final double logInterval = 1.0 / (double) setupBlock.getFastLogInterval();
				// Samples per channel times the seconds per sample give one session's length.
				// Example: 100000 lines at 1000 Hz last 100 s.
				final long lines = setupBlock.getTotalPossibleSamples(loggerName) / nbrChannels;
				final long totalTimeInSeconds = (long) (((double) (lines)) * logInterval);
				double sessions = 0;

				milliamps = userMa + 3.0;
				hours = ma_hours / milliamps;
				// Sessions are the battery's run time at full draw, in seconds, divided by one
				// session's length, rounded to a whole number for display.
				sessions = (hours * 60.0 * 60.0) / totalTimeInSeconds;
				result = String.format("%.0f", sessions) + " sessions";
			}
		}

		return result;
	}

}
