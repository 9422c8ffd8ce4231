/*
 * Dialog, modal or modeless, that edits a preset date and time with a month list and day, year,
 * hour and minute spinners. The constructor copies and clamps the caller's parts, builds the
 * panels, then packs, centres and shows itself. OK commits the typed text and rejects a day past
 * the month's end; only then does it write the choice back into the copy and set success.
 * getDate() turns that copy into a Date with seconds zero. Cancel or closing leaves the copy as it
 * was clamped.
 */
package BelteNo;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/*
 * Date and time picker for the preset start and stop times.
 * timeParts = {hour, minute, second, month (0 - 11), day, year (4 digits)}.
 * The dialog centres and shows itself; the constructor returns when it is closed.
 */
public class CalendarDialog extends JDialog implements ActionListener {
	// the setup block stores the year as year - 2000 in one byte
	private static final int FIRST_YEAR = 2000;
	/**
	 * Upper bound of the year spinner and of the clamp; together with FIRST_YEAR it keeps year -
	 * 2000 within 0 - 99.
	 */
	private static final int LAST_YEAR = 2099;
	private JButton cancelButton;
	private JButton okButton;
	private JComboBox month;
	private JSpinner day;
	private JSpinner year;
	private JSpinner hour;
	private JSpinner minute;
	private boolean success = false;
	/**
	 * Working copy in the timeParts layout; the caller's array is never written.
	 */
	private int[] time;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	/**
	 * True only after a valid OK.
	 */
	public boolean getSuccessState() { return success; }

	/*
	 * The caller takes 1900 off the year of this date and then 2000 for the setup byte
	 * (the Date(year - 1900, ...) convention), so the year of the returned date is 1900 too high.
	 */
	public Date getDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Seconds are always set to 0, and time[2] is never read.
		c.set(time[5] + 1900, time[3], time[4], time[0], time[1], 0);
		return c.getTime();
	}

	public CalendarDialog(JFrame parent, int[] timeParts, String title, boolean modal) {
		super(parent, title, modal);
		// The copy takes seconds as 0 whatever timeParts[2] holds. Each out-of-range part is reset
		// below, e.g. hour 25 becomes 0 and year 1999 becomes 2000, so every spinner starts inside
		// its model.
		time = new int[] {timeParts[0], timeParts[1], 0, timeParts[3], timeParts[4], timeParts[5]};
		if (time[0] < 0 || time[0] > 23) time[0] = 0;
		if (time[1] < 0 || time[1] > 59) time[1] = 0;
		if (time[3] < 0 || time[3] > 11) time[3] = 0;
		// Day is only checked against 1 - 31 here; whether it fits the month is checked on OK.
		if (time[4] < 1 || time[4] > 31) time[4] = 1;
		if (time[5] < FIRST_YEAR) time[5] = FIRST_YEAR;
		if (time[5] > LAST_YEAR) time[5] = LAST_YEAR;

		JPanel messagePane = new JPanel();
		BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
		messagePane.setLayout(box);
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		datePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		datePanel.setBackground(tan);
		messagePane.add(datePanel);
		datePanel.add(label("Date: "));
		String[] months = new String[12];
		// getMonths() also returns a thirteenth, unnamed month; copying 12 keeps the list index
		// equal to Calendar's month number 0 - 11.
		System.arraycopy(new DateFormatSymbols().getMonths(), 0, months, 0, 12);
		month = new JComboBox(months);
		month.setBackground(Color.white);
		month.setForeground(Color.black);
		month.setFont(std);
		month.setMaximumRowCount(12);
		month.setSelectedIndex(time[3]);
		datePanel.add(month);
		day = new JSpinner(new SpinnerNumberModel(time[4], 1, 31, 1));
		day.setFont(std);
		datePanel.add(day);
		datePanel.add(label(", "));
		year = new JSpinner(new SpinnerNumberModel(time[5], FIRST_YEAR, LAST_YEAR, 1));
		// The "0" pattern shows 2024 without a grouping separator; "00" below pads hours and
		// minutes to two digits.
		year.setEditor(new JSpinner.NumberEditor(year, "0"));
		year.setFont(std);
		datePanel.add(year);

		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		timePanel.setBackground(tan);
		messagePane.add(timePanel);
		timePanel.add(label("Time: "));
		hour = new JSpinner(new SpinnerNumberModel(time[0], 0, 23, 1));
		hour.setEditor(new JSpinner.NumberEditor(hour, "00"));
		hour.setFont(std);
		timePanel.add(hour);
		timePanel.add(label(" : "));
		minute = new JSpinner(new SpinnerNumberModel(time[1], 0, 59, 1));
		minute.setEditor(new JSpinner.NumberEditor(minute, "00"));
		minute.setFont(std);
		timePanel.add(minute);
		timePanel.add(label("  (24 hour clock)"));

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
		setResizable(false);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private JLabel label(String text) {
		JLabel label = new JLabel(text);
		label.setBackground(tan);
		label.setForeground(Color.BLACK);
		label.setFont(std);
		return label;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			try {
				// Only the spinners are committed; the month list has no typed text to parse.
				day.commitEdit();
				year.commitEdit();
				hour.commitEdit();
				minute.commitEdit();
			}
			catch (ParseException ex) {
				JOptionPane.showMessageDialog(this, "Please enter a valid date and time.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			int y = ((Integer)year.getValue()).intValue();
			int mo = month.getSelectedIndex();
			int d = ((Integer)day.getValue()).intValue();
			Calendar c = Calendar.getInstance();
			c.clear();
			// Setting the first of the chosen month gives getActualMaximum the right month and
			// leap year. February 2024 gives 29, so day 30 is refused with a message and the
			// dialog stays open.
			c.set(y, mo, 1);
			int lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (d > lastDay) {
				JOptionPane.showMessageDialog(this, month.getSelectedItem() + " " + y + " has only " + lastDay + " days.", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			time[0] = ((Integer)hour.getValue()).intValue();
			time[1] = ((Integer)minute.getValue()).intValue();
			time[3] = mo;
			time[4] = d;
			time[5] = y;
			success = true;
			setVisible(false);
			dispose();
		}
		else if (e.getSource() == cancelButton) {
			setVisible(false);
			dispose();
		}
	}
}
