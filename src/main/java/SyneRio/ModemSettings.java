/*
 * Builds a settings window whose two rows show the first line of each local modem string file,
 * with buttons that open the editing or remote setup dialogs. Each of those dialogs is modal, and
 * the shown strings are reread after a local edit. The remote path runs in order: pick a port,
 * choose the dial-up mode, open the port, run the setup dialog, report its outcome, then close the
 * port. The constructor neither packs nor shows the window; the caller does.
 */
package SyneRio;

import TorviVia.PaceFonts;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dial-up | Settings. The setup strings of the local modem, sent before the dial-up
 * scheduler dials (lmodInitfil.xsf, "AT&FE&D" by default) and before the single host
 * listens (lmodInitfil2.xsf), are edited with LocalModemSetup. A remote modem (the
 * one that will answer at the XR5) is set up with RemoteModemSetup while it is
 * connected to a serial port of this computer, chosen with ModemSelect.
 */
public class ModemSettings extends JDialog implements ActionListener {
	/**
	 * Owner handed to LocalModemSetup and RemoteModemSetup; ModemSelect is given this dialog
	 * instead.
	 */
	private JFrame parent;
	private JButton schedulerButton, listenerButton, remoteButton, closeButton;
	private JLabel schedulerString, listenerString;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	/**
	 * Built from user.home and file.separator so the same code finds the file on each platform;
	 * the second file below is built the same way.
	 */
	private File modemStringFile1 = new File(
			System.getProperty("user.home")
					+ System.getProperty("file.separator")
					+ "Pace"
					+ System.getProperty("file.separator")
					+ "System"
					+ System.getProperty("file.separator")
					+ "lmodInitfil.xsf");

	private File modemStringFile2 = new File(
			System.getProperty("user.home")
					+ System.getProperty("file.separator")
					+ "Pace"
					+ System.getProperty("file.separator")
					+ "System"
					+ System.getProperty("file.separator")
					+ "lmodInitfil2.xsf");

	public ModemSettings(JFrame parent) {
		super(parent, "Modem Settings", true);
		this.parent = parent;

		JPanel mainPane = new JPanel();
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.setBackground(tan);
		getContentPane().add(mainPane);

		JPanel localPane = new JPanel();
		localPane.setLayout(new BoxLayout(localPane, BoxLayout.Y_AXIS));
		localPane.setBackground(tan);
		localPane.setBorder(new TitledBorder(new EtchedBorder(), "Local Modem Setup String"));
		mainPane.add(localPane);

		schedulerString = new JLabel();
		schedulerButton = new JButton(" Change... ");
		localPane.add(makeRow("Scheduler: ", schedulerString, schedulerButton));

		listenerString = new JLabel();
		listenerButton = new JButton(" Change... ");
		localPane.add(makeRow("Single Host: ", listenerString, listenerButton));
		showLocalStrings();

		JPanel remotePane = new JPanel();
		remotePane.setLayout(new BoxLayout(remotePane, BoxLayout.Y_AXIS));
		remotePane.setBackground(tan);
		remotePane.setBorder(new TitledBorder(new EtchedBorder(), "Remote Modem"));
		mainPane.add(remotePane);

		remoteButton = new JButton(" Set Up... ");
		remotePane.add(makeRow("Set up the modem of an XR5 while it is connected to this computer ", null, remoteButton));

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
		buttonPane.setBackground(tan);
		buttonPane.add(closeButton = new JButton(" Close "));
		closeButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		schedulerButton.addActionListener(this);
		listenerButton.addActionListener(this);
		remoteButton.addActionListener(this);
		closeButton.addActionListener(this);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/**
	 * Lays out a left-aligned row of caption, optional value label and button; a null value gives
	 * a caption-and-button row, as the remote row uses.
	 */
	private JPanel makeRow(String text, JLabel value, JButton button) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.setBackground(tan);
		JLabel label = new JLabel(text);
		label.setFont(std);
		label.setBackground(tan);
		label.setForeground(Color.black);
		row.add(label);
		if (value != null) {
			value.setFont(std);
			value.setForeground(Color.black);
			// A fixed 250-pixel width keeps the row from resizing when the string changes after an
			// edit; the height follows the caption's.
			value.setPreferredSize(new Dimension(250, label.getPreferredSize().height));
			row.add(value);
		}
		button.setBackground(tan);
		row.add(button);
		return row;
	}

	// shows the strings as LocalModemSetup will offer them
	private void showLocalStrings() {
		schedulerString.setText(readString(modemStringFile1));
		listenerString.setText(readString(modemStringFile2));
	}

	/**
	 * Returns the file's first line. A missing file gives the default string and a read failure an
	 * empty string, while an empty file makes readLine return null.
	 */
	private String readString(File modemStringFile) {
		if (!modemStringFile.exists())
			return "AT&FE&D";
		try {
			BufferedReader r = new BufferedReader(new FileReader(modemStringFile));
			String line = r.readLine();
			r.close();
			return line;
		} catch (IOException e) {
			System.err.println(e);
			return "";
		}
	}

	/**
	 * Places dlg in the middle of this dialog using dlg's preferred size: a 200x100 dialog over a
	 * 400x300 one at (50,50) lands at ((400-200)/2+50, (300-100)/2+50) = (150,150).
	 */
	private void center(JDialog dlg) {
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
				(frmSize.height - dlgSize.height) / 2 + loc.y);
	}

	/**
	 * Shows LocalModemSetup for the chosen string type with no port and waits until it closes,
	 * then rereads both files so the labels show any saved change.
	 */
	private void editLocalString(int type) {
		LocalModemSetup enter = new LocalModemSetup(parent, null, type);
		center(enter);
		enter.setModal(true);
		enter.pack();
		enter.setVisible(true);
		showLocalStrings();
	}

	private void setUpRemoteModem() {
		// the port the modem is connected to
		ModemSelect select = new ModemSelect(this, null, null);
		center(select);
		select.pack();
		select.setVisible(true);
		// A cancelled port choice ends here without a message; a confirmed choice with no port
		// gets the notice below.
		if (!select.getSuccessState())
			return;
		String modemPort = select.getModemPort();
		if (modemPort == null) {
			JOptionPane.showMessageDialog(this, "No port was selected.", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// the remote modem answers the scheduler's calls, or calls the single host
		Object[] uses = {"Scheduler", "Single Host"};
		int use = JOptionPane.showOptionDialog(this, "Which dial-up mode will this modem be used in?", "Remote Modem",
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, uses, uses[0]);
		// Closing the option dialog returns -1, so nothing is opened.
		if (use < 0)
			return;
		// Option 0 maps to the scheduler setup and option 1 to the listener setup.
		int type = (use == 0) ? RemoteModemSetup.SCHEDULER : RemoteModemSetup.LISTENER;

		SerialPortLocal sp = null;
		try {
			SerialConfig serCfg = new SerialConfig(modemPort);
			serCfg.setBitRate(7);
			serCfg.setHandshake(0);
			serCfg.setParity(0);
			serCfg.setDataBits(3);
			serCfg.setStopBits(0);
			sp = new SerialPortLocal(serCfg);
			sp.setDTR(true);
			sp.setRTS(true);
		} catch (IOException e) {
			System.err.println(e);
			JOptionPane.showMessageDialog(this, modemPort + " is being used by another program or is not available.\n"
					+ "For the port LogXR is using, click Dial-up | Scheduler, then Edit | Set Up Remote Modem.",
					"Port Error", JOptionPane.INFORMATION_MESSAGE);
			// sp is still null when SerialConfig or the SerialPortLocal constructor threw, and set
			// when setDTR or setRTS threw, so only a port that was opened is closed.
			try {
				if (sp != null)
					sp.close();
			} catch (IOException e1) {
				System.err.println(e1);
			}
			return;
		}

		// From here the port is open, so the finally block closes it however the setup dialog
		// ends.
		try {
			RemoteModemSetup enter = new RemoteModemSetup(parent, sp, type);
			center(enter);
			enter.setModal(true);
			enter.pack();
			enter.setVisible(true);
			// Report result of remote modem setup
			if (!enter.isCancelled()) {
				String command = enter.getATcommand();
				// A command beginning with ATDT, in either case, is reported as a dial attempt
				// before the success state is checked; a cancelled dialog reports nothing.
				if (command.startsWith("ATDT") || command.startsWith("atdt"))
					JOptionPane.showMessageDialog(this, "Modem command is invalid: Trying to dial a number.", "Modem Information", JOptionPane.INFORMATION_MESSAGE);
				else if (enter.getSuccessState())
					JOptionPane.showMessageDialog(this, "Modem successfully initialized.", "Modem Information", JOptionPane.INFORMATION_MESSAGE);
				else
					JOptionPane.showMessageDialog(this, "Modem not initialized.", "Modem Error", JOptionPane.WARNING_MESSAGE);
			}
		} finally {
			try {
				sp.close();
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	}

	/**
	 * Each button runs its own action; after a local edit or a remote setup the settings window
	 * stays open.
	 */
	public void actionPerformed(ActionEvent a) {
		if (a.getSource() == schedulerButton) {
			editLocalString(LocalModemSetup.SCHEDULER);
		} else if (a.getSource() == listenerButton) {
			editLocalString(LocalModemSetup.LISTENER);
		} else if (a.getSource() == remoteButton) {
			setUpRemoteModem();
		} else if (a.getSource() == closeButton) {
			// The window is hidden and disposed, then its content pane is emptied.
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
	}

}
