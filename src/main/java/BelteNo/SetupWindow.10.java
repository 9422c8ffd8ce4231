package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import FileChooser.SelectSetupFile;

import SetupBlock.SetupBlockAccess;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

/**
 * Dialog for editing an XR5 setup block, sending it to the logger or saving it to a file.
 */
public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener, MouseListener, CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener {

	private SetupBlockAccess setupBlock;

	private boolean changeMade = false;
	private JMenuItem exit = new JMenuItem ("Exit");
	public JMenuItem send = new JMenuItem ("Send Setup");
	public JMenuItem saveAs = new JMenuItem ("Save As...");

	private File setupFile;
	private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

	private JLabel hourLabel;		// enabled only while the h:m:s logging rate is in use
	private JLabel minuteLabel;
	private JLabel secondLabel;

	private JLabel hertzLabel;		// visible only while the Hz rate is enabled
	private JLabel fastLoggingLabel;

	private JLabel totalTimeLabel = new JLabel();

	private JComboBox modelSelector = new JComboBox();
	private JRadioButton chHalfScale[] = new JRadioButton[8];
	private JRadioButton chFullScale[] = new JRadioButton[8];
	private JLabel triggerDelay;

	private JLabel pauseLabel = new JLabel("     Pause: ");
	private JLabel activeLabel = new JLabel("     Active: ");
	private JLabel startTimeLabel = new JLabel("Start: ");
	private JLabel endTimeLabel = new JLabel("Stop: ");

	private JLabel startTime = new JLabel();
	private JLabel endTime = new JLabel();
	private JLabel active = new JLabel();
	private JLabel pause = new JLabel();

	private JComboBox 	runMode,
				hourRate,
				minuteRate,
				secondRate,
				hertzRate,
				excitation,
				tempScale,
				autoStop,
				RtModeComboBox,
				atCondition,
				atRepeatHour,
				atRepeatMinute,
				securityLevel,
				sms;
	private JButton 	chXslope,
				chXoffset,
				chYslope,
				chYoffset,
				chZslope,
				chZoffset;
	private JCheckBox pulseX_Freq,
				pulseY_Freq,
				pulseZ_Freq,
				pulseY_Peak;


	private JButton chState[] = new JButton[8];

	private JTextField chSlope[] = new JTextField[8];
	private JTextField chOffset[] = new JTextField[8];
	private JComboBox chType[] = new JComboBox[8];
	private JComboBox chMode[] = new JComboBox[8];
	private JCheckBox chAlarmHighOn[] = new JCheckBox[8];
	private JCheckBox chAlarmLowOn[] = new JCheckBox[8];
	private JTextField alarmHigh[] = new JTextField[8];
	private JTextField alarmLow[] = new JTextField[8];
	private JButton calculateButton[] = new JButton[8];
	private JCheckBox logAmbient = null;

	private JButton chXState;
	private JComboBox chXType;
	private JButton chYState;
	private JComboBox chYType;
	private JButton chZState;
	private JComboBox chZType;

	private InputStream serialIn;
	private OutputStream serialOut;

	private JFrame parent;

	private boolean isStatus = false;	// passed on to the setup file selector

	
	private JComboBox smsHourField, smsMinuteField;		// hour and minute of the SMS time setting
	private JButton okButton;

	private int mvRange;		 // Stores the range config of the XR5
	private String modelName = "";	 // Stores the model number of the XR5
	private int fwRevInt; 		// ...firmware rev number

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
			int logMode = runMode.getSelectedIndex();
			setupBlock.setRunMode(logMode);
			if (((String)runMode.getSelectedItem()).startsWith("Log on Ext. Trigger (Slow")) {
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
			int autoStopInterval = autoStop.getSelectedIndex();
			autoStopInterval *= 3600;
			setupBlock.setByteInSetupBlock(1199, (byte)(autoStopInterval / 256));
			setupBlock.setByteInSetupBlock(1198, (byte)(autoStopInterval % 256));
			changeMade = true;
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == atRepeatHour) {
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
			String activeHr = (String)smsHourField.getSelectedItem();
			String activeMin = (String)smsMinuteField.getSelectedItem();
			Integer hour = new Integer(activeHr);
			Integer minute = new Integer(activeMin);
			int smsTimeInSeconds = (hour.intValue() * 3600) + (minute.intValue() * 60);
			setupBlock.setByteInSetupBlock(1189, (byte)(smsTimeInSeconds / 256));
			setupBlock.setByteInSetupBlock(1188, (byte)(smsTimeInSeconds % 256));
			grayOutInactiveParameters();
			totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
			return;
		} else if (a.getSource() == chState[0] || a.getSource() == chState[1] || a.getSource() == chState[2] || a.getSource() == chState[3] || a.getSource() == chState[4] || a.getSource() == chState[5] || a.getSource() == chState[6] || a.getSource() == chState[7] || a.getSource() == chXState || a.getSource() == chYState || a.getSource() == chZState) {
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
			int rotateBit = 1;
			int rotateMask = 0xFFFE;
			int halfScale;
			int temp;
			for (int i = 0; i < 8; i++) {
				if (a.getSource() == chHalfScale[i]) {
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
			if (logAmbient.isSelected()) {
				if ((setupBlock.getChannelOnOff() & 0x0800) == 0x0000) {
				setupBlock.setChannelOnOff((setupBlock.getChannelOnOff() + 0x0800));
				totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
				return;
				}
			} else if ((setupBlock.getChannelOnOff() & 0x0800) != 0x0000) {
				setupBlock.setChannelOnOff((setupBlock.getChannelOnOff() & 0x07FF));
				grayOutInactiveParameters();
				totalTimeLabel.setText("Maximum Log Time: "+ setupBlock.resetTotalTime(0L, (String)modelSelector.getSelectedItem()));
				return;
			}
		}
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
			for (int i = 1; i < chMode.length; i++) {
				if (((String)chMode[i].getSelectedItem()).startsWith("Diff") && (chState[i].getText().startsWith("ON") && chState[i - 1].getText().startsWith("OFF"))) {
					JOptionPane.showMessageDialog(parent,"Ch" + (i + 1) + " is set up for Differential. Ch" + (i) +" must be turned on.","Information",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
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
			int response = JOptionPane.showConfirmDialog(this, "Sending setup will erase all logged data. Do you wish to continue?", "Setup Information", JOptionPane.YES_NO_OPTION);
			if (response != JOptionPane.YES_OPTION) {
				return;
			}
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
}
