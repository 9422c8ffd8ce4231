package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener,
		MouseListener, CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants,
		RtModeConstants, KeyListener {

	private SetupBlockAccess setupBlock;

	private boolean changeMade = false;

	private JComboBox modelSelector = new JComboBox();

	private JTextField label;
	private JComboBox excitation;
	private JTextField at;

	private JButton chState[] = new JButton[8];
	private JTextField chDescription[] = new JTextField[8];
	private JTextField chSlope[] = new JTextField[8];
	private JTextField chOffset[] = new JTextField[8];
	private JComboBox chMode[] = new JComboBox[8];
	private JTextField chPhoneMessage[] = new JTextField[8];
	private JTextField chPhoneNumber[] = new JTextField[8];

	private JTextField chXDescription;
	private JTextField chYDescription;
	private JTextField chZDescription;

	private int userMa = 0;

	@Override
	public void keyTyped(final KeyEvent k) {

		if (k.getSource() == label) {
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

	public String getSlopeStr(final int ChanIndex) {
		final String result = chSlope[ChanIndex].getText();
		return result;
	}

	public String getOffsetStr(final int ChanIndex) {
		final String result = chOffset[ChanIndex].getText();
		return result;
	}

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
		loggerName = modelSelector.getSelectedItem().toString();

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
			if (setupBlock.getRunMode().endsWith("(Slow)")) {
				if ((ems + 18) + (nbrChannels * 6.5) < logInterval_ms)
					// fraction of time awake times logging current
					stdLogging = ((ems + 18) + (nbrChannels * 6.5)) / logInterval_ms * (userMa + 3.0);
				else
					stdLogging = userMa + 3.0;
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
				final long lines = setupBlock.getTotalPossibleSamples(loggerName) / nbrChannels;
				final long totalTimeInSeconds = (long) (((double) (lines)) * logInterval);
				double sessions = 0;

				milliamps = userMa + 3.0;
				hours = 2000.0 / milliamps;
				sessions = (hours * 60.0 * 60.0) / totalTimeInSeconds;
				result = String.format("%.0f", sessions) + " sessions";
			}
		}

		return result;
	}

}
