package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener,
        ChangeListener, WindowListener,
        MouseListener, CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants,
        RtModeConstants, KeyListener {

	private SetupBlockAccess setupBlock;

	private DateFormat XR5Time = DateFormat.getDateTimeInstance(2, 2);

	/***** components *****/
	private javax.swing.JLabel hertzLabel;

	private javax.swing.JLabel fastLoggingLabel;

	private JLabel totalTimeLabel = new JLabel();

	private javax.swing.JComboBox modelSelector = new javax.swing.JComboBox();

	private javax.swing.JLabel triggerDelay;

	private javax.swing.JTextField label;

	private javax.swing.JLabel user;

	private JLabel pauseLabel = new JLabel("     Pause: ");

	private JLabel activeLabel = new JLabel("     Active: ");

	private JLabel startTimeLabel = new JLabel("Start: ");

	private JLabel endTimeLabel = new JLabel("Stop: ");

	private JLabel startTime = new JLabel();

	private JLabel endTime = new JLabel();

	private JLabel active = new JLabel();

	private JLabel pause = new JLabel();

	private javax.swing.JComboBox runMode;

	private javax.swing.JComboBox hourRate;

	private javax.swing.JComboBox minuteRate;

	private javax.swing.JComboBox secondRate;

	private javax.swing.JComboBox hertzRate;

	private javax.swing.JComboBox excitation;

	private javax.swing.JComboBox autoStop;

	private javax.swing.JComboBox RtModeComboBox;

	private javax.swing.JTextField at;

	private javax.swing.JComboBox atCondition;

	private javax.swing.JComboBox atRepeatHour;

	private javax.swing.JComboBox atRepeatMinute;

	private javax.swing.JComboBox securityLevel;

	private  JLabel[] chHighAlarmLimitSummary = new JLabel[8];
	private  JLabel[] chLowAlarmLimitSummary = new JLabel[8];
	private  JTextField[] chDescription = new JTextField[8];
	private  JTextField[] alarmHigh = new JTextField[8];
	private  JTextField[] alarmLow = new JTextField[8];
	private JTextField[] chPhoneMessage = new JTextField[8];
	private JTextField[] chPhoneNumber = new JTextField[8];

	private JTextField chXDescription;

	private JTextField chYDescription;

	private JTextField chZDescription;

	private JFrame parent;

	private boolean isStatus = false;
	
	private String modelName = "";
	
	private byte runModeByte;

	private void init() {

			if (setupBlock.getATDTtime() > 89940) { // 89940  = 24:59:00
				setupBlock.setATinterval(0);
			}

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
			if (setupBlock.getPresetEndTime().before(
					setupBlock.getPresetStartTime())) {
				endTime.setForeground(endTime.getBackground());
			} else {
				endTime.setForeground(Color.black);
			}
			int activeTime = setupBlock.getActiveTime(); // total times
			int pauseTime = setupBlock.getPauseTime();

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

			setActionListeners();
			
			setKeyListeners();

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
		StringBuilder sb = new StringBuilder(stringToFilter);
		for (int i = sb.length() - 1; i > -1 && sb.charAt(i) == ' '; i--) {
			sb.deleteCharAt(i);
		}
		return sb.toString();

	}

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
		
		if (isStatus) {
			String theMode = (String) runMode.getSelectedItem();
			runMode.removeAllItems();
			runMode.addItem(theMode);
		}

	}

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

	private void setupRealTimeMode() {

		if (setupBlock.getRealTimeMode() == 0) {

			RtModeComboBox.setSelectedIndex(0);

		} else if (setupBlock.getRealTimeMode() == (byte) 0x80) {

			RtModeComboBox.setSelectedIndex(1);

		} else {

			RtModeComboBox.setSelectedIndex(2);
		}

		if (isStatus) {

			String theValue = (String) RtModeComboBox.getSelectedItem();
			RtModeComboBox.removeAllItems();
			RtModeComboBox.addItem(theValue);

		}
	}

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

	
}
