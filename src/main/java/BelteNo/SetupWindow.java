package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import DataTables.DataTableManager;

import SetupBlock.SetupBlockAccess;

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

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener, MouseListener, CaretListener, FileConstants,
		LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener {

	private SetupBlockAccess setupBlock;
	private DataTableManager tableManager;
	private boolean changeMade = false;
	private JMenuItem exit = new JMenuItem("Exit");
	public JMenuItem send = new JMenuItem("Send Setup");
	public JMenuItem saveAs = new JMenuItem("Save As...");
	private File setupFile;
	private NumberFormat number = NumberFormat.getInstance();
	private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	private Calendar ca = Calendar.getInstance();

	private JPanel sampleRatePanel;
	private JLabel sampleRateLabel;
	private JLabel hourLabel;
	private JLabel minuteLabel;
	private JLabel secondLabel;
	private JLabel hertzLabel;
	private JLabel fastLoggingLabel;
	private JLabel totalTimeLabel = new JLabel();
	private JComboBox modelSelector = new JComboBox();
	private JRadioButton[] chHalfScale = new JRadioButton[8];
	private JRadioButton[] chFullScale = new JRadioButton[8];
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
	private JButton[] calculateButton = new JButton[8];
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
	private String[] fastLogIntervalList = null;
	private BufferedInputStream in;
	private boolean checkForSystemPassword;

	private InputStream serialIn;
	private OutputStream serialOut;
	private JFrame parent;
	private boolean isStatus = false;
	private JComboBox smsHourField;
	private JComboBox smsMinuteField;
	private JLabel chXslopeLabel;
	private JLabel chXoffsetLabel;
	private JLabel chYslopeLabel;
	private JLabel chZslopeLabel;
	private JLabel chZoffsetLabel;
	private JButton okButton;
	private int mvRange;
	private String hwRev = "";
	private String modelName = "";
	private byte runModeByte;
	private int ch1Type;
	private int ch2Type;
	private int ch3Type;
	private int ch4Type;
	private int ch5Type;
	private int ch6Type;
	private int ch7Type;
	private int ch8Type;
	private int fwRevInt;
	private int loggingRegister;
	private JLabel excitationLabel;
	private JLabel maLabel;
	private JLabel estLabel;
	private JLabel batteryTimeLabel;

	private int userMa = 0;
	private boolean SE_model = true;
	private boolean LogOnAlarms = false;
	private File userSettingsFile2 = new File(System.getProperty("user.home") + System.getProperty("file.separator")
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
			+ "userSettings2.xsf");
	private boolean offsetAdjust = false;
	private byte offsetAdjustByte = 0;

	private JTabbedPane mainTabbedPane;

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
		JMenuBar menuBar = new JMenuBar();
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

}
