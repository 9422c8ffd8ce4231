/*
 * Modal dialog that edits a duration in seconds as hour, minute and second spinners and keeps it
 * within the two-byte range. The constructor clamps the starting value and splits it across the
 * spinners. OK joins the spinners back into seconds and checks the limit; only then does it store
 * the result and set okClicked. Cancel or closing the window leaves the value as it was given.
 * Subclasses reuse the dialog with their own title and prompt and read the result through
 * getActiveTime().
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

// Cycle mode: time spent logging in each cycle, in seconds (setup bytes 1200 - 1201);
// PauseTime and TriggerDelay ask the same way for the pause and the stop delay. The caller centres, packs and shows the dialog.
public class ActiveTime extends JDialog implements ActionListener {
	/**
	 * 65535 seconds is 18 hr 12 min 15 sec (64800 + 720 + 15), the limit quoted in the label and
	 * in the error message.
	 */
	private static final int MAX_SECONDS = 65535;	// two bytes
	private JButton cancelButton;
	private JButton okButton;
	private JSpinner hour;
	private JSpinner minute;
	private JSpinner second;
	private int activeTime;
	/**
	 * Set only after a valid OK; protected so subclasses such as TriggerDelay can report it.
	 */
	protected boolean okClicked = false;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	// seconds; unchanged if the user cancels
	public int getActiveTime() { return activeTime; }

	public ActiveTime(SetupWindow parent, int activeTime) {
		this(parent, activeTime, "Active Time", "Logging time of each cycle");
	}

	protected ActiveTime(SetupWindow parent, int activeTime, String title, String prompt) {
		super(parent, title, true);
		// Clamping keeps the spinner start values inside their models' ranges; e.g. 70000 becomes
		// 65535, shown as 18, 12, 15.
		if (activeTime < 0) activeTime = 0;
		if (activeTime > MAX_SECONDS) activeTime = MAX_SECONDS;
		this.activeTime = activeTime;

		JPanel messagePane = new JPanel();
		BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
		messagePane.setLayout(box);
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		labelPanel.setBackground(tan);
		messagePane.add(labelPanel);
		JLabel label = new JLabel(prompt + " (maximum 18 hr, 12 min, 15 sec)");
		label.setBackground(tan);
		label.setForeground(Color.BLACK);
		label.setFont(std);
		labelPanel.add(label);

		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		timePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		timePanel.setBackground(tan);
		messagePane.add(timePanel);
		// No single spinner enforces the limit: hours go to 18 and minutes and seconds to 59. So
		// 18 hr 59 min passes the spinners and is caught in actionPerformed.
		hour = new JSpinner(new SpinnerNumberModel(activeTime / 3600, 0, MAX_SECONDS / 3600, 1));
		hour.setFont(std);
		timePanel.add(hour);
		timePanel.add(timeLabel(" hr  "));
		minute = new JSpinner(new SpinnerNumberModel(activeTime % 3600 / 60, 0, 59, 1));
		minute.setFont(std);
		timePanel.add(minute);
		timePanel.add(timeLabel(" min  "));
		second = new JSpinner(new SpinnerNumberModel(activeTime % 3600 % 60, 0, 59, 1));
		second.setFont(std);
		timePanel.add(second);
		timePanel.add(timeLabel(" sec"));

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

	private JLabel timeLabel(String text) {
		JLabel label = new JLabel(text);
		label.setBackground(tan);
		label.setForeground(Color.BLACK);
		label.setFont(std);
		return label;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			try {
				// commitEdit pushes typed text into each model; text that does not parse throws,
				// and the dialog stays open.
				hour.commitEdit();
				minute.commitEdit();
				second.commitEdit();
			}
			catch (ParseException ex) {
				JOptionPane.showMessageDialog(this, "Please enter a valid time.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			int total = ((Integer)hour.getValue()).intValue() * 3600 + ((Integer)minute.getValue()).intValue() * 60
					+ ((Integer)second.getValue()).intValue();
			// e.g. 18 hr 13 min 0 sec is 64800 + 780 = 65580, over 65535, so it is refused and
			// nothing is stored.
			if (total > MAX_SECONDS) {
				JOptionPane.showMessageDialog(this, "The " + getTitle() + " cannot be longer than 18 hr, 12 min, 15 sec.", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			activeTime = total;
			okClicked = true;
			setVisible(false);
			dispose();
		}
		else if (e.getSource() == cancelButton) {
			setVisible(false);
			dispose();
		}
	}
}
