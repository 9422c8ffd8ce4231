/*
 * Modal dialog that edits the dial-out schedule as four raw setup bytes. The constructor keeps the
 * given bytes as the result and reads them as unsigned values. It resets out-of-range ones for
 * display and picks the radio button from the schedule byte. Choosing a schedule relabels and
 * enables the day spinner through setDayField and repacks. OK checks the values and overwrites the
 * result array, while Cancel leaves the bytes as given.
 */
package BelteNo;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/*
 * Dial out "Upon Time": when the XR5 dials out.
 * Setup byte 1171 is the schedule: 0x00 monthly, 0x0F daily, 0xFF every n days;
 * 1177 and 1178 are the hour and minute; 1179 is the day of the month (monthly) or n (every n days).
 * The caller centres, packs and shows the dialog, then writes getAtParameters() back in the same order.
 */
public class DialOutTimeParameters extends JDialog implements ActionListener {
	/**
	 * Schedule codes written to byte 1171; they are compared with == against the signed byte as
	 * given.
	 */
	private static final byte MONTHLY = (byte)0x00;
	private static final byte DAILY = (byte)0x0F;
	private static final byte INTERVAL = (byte)0xFF;
	private JButton cancelButton;
	private JButton okButton;
	private JRadioButton daily;
	private JRadioButton monthly;
	private JRadioButton interval;
	private JSpinner hour;
	private JSpinner minute;
	private JSpinner day;
	private JLabel dayLabel;
	private JLabel dayUnitLabel;
	/**
	 * Starts as the four bytes passed in, so a cancelled dialog hands them back unchanged.
	 */
	private byte[] atParameters;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	// {hour (1177), minute (1178), day (1179), schedule (1171)}; unchanged if the user cancels
	public byte[] getAtParameters() { return atParameters; }

	public DialOutTimeParameters(SetupWindow parent, byte hourByte, byte minuteByte, byte dayByte, byte typeByte) {
		super(parent, "Dial Out Time", true);
		atParameters = new byte[] {hourByte, minuteByte, dayByte, typeByte};

		// Bytes are signed in Java; & 0xFF reads them as 0 - 255, so a stored 200 is 200, not -56.
		int h = hourByte & 0xFF;
		if (h > 23) h = 0;
		int m = minuteByte & 0xFF;
		if (m > 59) m = 0;
		// A day of 0 would fall below the spinner's minimum of 1, so it starts at 1.
		int d = dayByte & 0xFF;
		if (d < 1) d = 1;

		JPanel messagePane = new JPanel();
		BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
		messagePane.setLayout(box);
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		typePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		typePanel.setBackground(tan);
		messagePane.add(typePanel);
		typePanel.add(label("Dial out: "));
		daily = radioButton("Daily");
		typePanel.add(daily);
		monthly = radioButton("Monthly");
		typePanel.add(monthly);
		interval = radioButton("Every n Days");
		typePanel.add(interval);
		ButtonGroup group = new ButtonGroup();
		group.add(daily);
		group.add(monthly);
		group.add(interval);
		// Any schedule byte other than the monthly or interval code, not just 0x0F, shows as
		// Daily. A monthly day above 31 is cut to 31 for display.
		if (typeByte == MONTHLY) {
			monthly.setSelected(true);
			if (d > 31) d = 31;
		}
		else if (typeByte == INTERVAL) {
			interval.setSelected(true);
		}
		else {
			daily.setSelected(true);
		}

		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		timePanel.setBackground(tan);
		messagePane.add(timePanel);
		timePanel.add(label("Time: "));
		hour = new JSpinner(new SpinnerNumberModel(h, 0, 23, 1));
		hour.setFont(std);
		timePanel.add(hour);
		timePanel.add(label(" hr  "));
		minute = new JSpinner(new SpinnerNumberModel(m, 0, 59, 1));
		minute.setFont(std);
		timePanel.add(minute);
		timePanel.add(label(" min"));

		JPanel dayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dayPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dayPanel.setBackground(tan);
		messagePane.add(dayPanel);
		dayLabel = label("");
		dayPanel.add(dayLabel);
		// The model allows 1 - 255 for every schedule, so the same spinner serves both meanings;
		// the monthly limit of 31 is enforced on OK.
		day = new JSpinner(new SpinnerNumberModel(d, 1, 255, 1));
		day.setFont(std);
		dayPanel.add(day);
		dayUnitLabel = label("");
		dayPanel.add(dayUnitLabel);
		setDayField();

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPane.setBackground(tan);
		buttonPane.add(okButton = new JButton("   OK   "));
		buttonPane.add(cancelButton = new JButton(" Cancel "));
		okButton.setBackground(tan);
		cancelButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		messagePane.getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	private JLabel label(String text) {
		JLabel label = new JLabel(text);
		label.setBackground(tan);
		label.setForeground(Color.BLACK);
		label.setFont(std);
		return label;
	}

	private JRadioButton radioButton(String text) {
		JRadioButton button = new JRadioButton(text);
		button.setBackground(tan);
		button.setForeground(Color.BLACK);
		button.setFont(std);
		button.addActionListener(this);
		return button;
	}

	// byte 1179 means the day of the month or the number of days, and is not used daily
	private void setDayField() {
		if (monthly.isSelected()) {
			dayLabel.setText("Day of the month: ");
			dayUnitLabel.setText(" (1 - 31)");
		}
		else {
			dayLabel.setText("Every ");
			dayUnitLabel.setText(" days (1 - 255)");
		}
		// Daily ignores the day, so the spinner and its labels are disabled rather than hidden,
		// keeping the layout steady.
		day.setEnabled(!daily.isSelected());
		dayLabel.setEnabled(!daily.isSelected());
		dayUnitLabel.setEnabled(!daily.isSelected());
	}

	public void actionPerformed(ActionEvent e) {
		// The label text changes length between schedules, so the dialog is packed again to fit
		// it.
		if (e.getSource() == daily || e.getSource() == monthly || e.getSource() == interval) {
			setDayField();
			pack();
		}
		else if (e.getSource() == okButton) {
			try {
				hour.commitEdit();
				minute.commitEdit();
				// The disabled day spinner is not committed under Daily, so stray text there
				// cannot block OK.
				if (!daily.isSelected()) day.commitEdit();
			}
			catch (ParseException ex) {
				JOptionPane.showMessageDialog(this, "Please enter a valid number.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			int d = ((Integer)day.getValue()).intValue();
			// e.g. Monthly with 45 is refused and the dialog stays open; Every n Days accepts up
			// to 255.
			if (monthly.isSelected() && d > 31) {
				JOptionPane.showMessageDialog(this, "The day of the month must be from 1 to 31.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Spinner values 0 - 255 all fit the byte cast: 200 is stored as -56, which reads back
			// as 200 through & 0xFF.
			atParameters[0] = (byte)((Integer)hour.getValue()).intValue();
			atParameters[1] = (byte)((Integer)minute.getValue()).intValue();
			if (monthly.isSelected()) {
				atParameters[2] = (byte)d;
				atParameters[3] = MONTHLY;
			}
			else if (interval.isSelected()) {
				atParameters[2] = (byte)d;
				atParameters[3] = INTERVAL;
			}
			else {
				// Under Daily the day byte keeps the value it had on entry.
				atParameters[3] = DAILY;
			}
			setVisible(false);
			dispose();
		}
		else if (e.getSource() == cancelButton) {
			setVisible(false);
			dispose();
		}
	}
}
