/*
 * Reads the seven option bytes of userSettings.xsf into fields and shows check boxes for the
 * options this scheduler offers. On OK it writes all seven bytes back, keeping the ones it does
 * not show as they were read. The result is also left in the public fields esStart, stopLogging
 * and commonDataFolder for the caller to read. The constructor neither packs nor shows the dialog;
 * the caller must do both.
 */
package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options of the schedulers, kept in userSettings.xsf (7 bytes: 0 data file extension,
 * 1 moisture scale, 2 start the network scheduler with LogXR, 3 unit ID in data lines,
 * 4 stop logging before collecting, 5 common data folder, 6 unit ID in file names).
 * The network scheduler offers bytes 2 and 4-6, the dial-up scheduler bytes 5-6.
 */
public class EsOptionsDialog extends JDialog implements ActionListener {
	private JButton okButton, cancelButton;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	private File userSettingsFile = new File(System.getProperty("user.home")
			+ System.getProperty("file.separator") + "Pace"
			+ System.getProperty("file.separator") + "System"
			+ System.getProperty("file.separator") + "userSettings.xsf");
	private JFrame parent;
	public boolean esStart = false;
	private JCheckBox esStartChBox;
	public boolean stopLogging = false;
	private JCheckBox stopLoggingChBox;
	public boolean commonDataFolder = false;
	private boolean addUnitId = false;
	private JCheckBox dataChBox;
	private JCheckBox unitIdChBox;
	private byte byte0, byte1, byte2, byte3, byte4;
	private boolean networkScheduler;
	
	public EsOptionsDialog(JFrame parent) {
		// With one argument, the dialog acts as the network scheduler's version.
		this(parent, true);
	}
	
	public EsOptionsDialog(JFrame parent, boolean networkScheduler) {
		if (networkScheduler) {setTitle("Network Scheduler Options");}
		else {setTitle("Modem Scheduler Options");}
		this.parent = parent;
		this.networkScheduler = networkScheduler;
		
		// With no file, every option stays false, and OK later stores nothing because it writes
		// only to an existing file.
		if (userSettingsFile.exists()) {
			try {
				// ObjectInputStream first reads the stream header that ObjectOutputStream writes
				// in actionPerformed, so the file must come from such a stream.
				ObjectInputStream in = new ObjectInputStream(
						new FileInputStream(userSettingsFile));
				byte0 = in.readByte();
				byte1 = in.readByte();
				byte2 = in.readByte();
				byte3 = in.readByte();
				byte4 = in.readByte();
				// Only the value 1 counts as on; any other byte value means off.
				esStart = (byte2 == 1);
				stopLogging = (byte4 == 1);
				// If the file is short, the read stops partway: with only five bytes, the sixth
				// readByte throws EOFException, bytes 0-4 and the two flags taken from them are
				// kept, and commonDataFolder and addUnitId stay false.
				if (in.readByte() == 1) {
					commonDataFolder = true;
				}
				if (in.readByte() == 1) {
					addUnitId = true;
				}
				in.close();
			} catch (Exception e) {
			}
		}
		
		JPanel mainPane = new JPanel();
		BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		getContentPane().add(mainPane);

		JPanel esPanel = new JPanel();
		BoxLayout box1Layouts = new BoxLayout(esPanel, BoxLayout.Y_AXIS);
		esPanel.setLayout(box1Layouts);
		esPanel.setBackground(tan);
		esPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		mainPane.add(esPanel);
		
		JPanel lab1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lab1Panel.setBackground(tan);
		esPanel.add(lab1Panel);
		
		JPanel es1DisplayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		es1DisplayPanel.setBackground(tan);
		esPanel.add(es1DisplayPanel);
		
		// The esStart and stopLogging boxes exist only in network mode; in dial-up mode they stay
		// null, and actionPerformed does not read them.
		if (networkScheduler) {
			esStartChBox = new JCheckBox("Start the Scheduler when LogXR starts ", esStart);
			esStartChBox.setBackground(tan);
			esStartChBox.setForeground(Color.black);
			esStartChBox.setFont(std);
			es1DisplayPanel.add(esStartChBox);
			
			JPanel es02DisplayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			es02DisplayPanel.setBackground(tan);
			esPanel.add(es02DisplayPanel);
			
			stopLoggingChBox = new JCheckBox("Stop logging before collecting data ", stopLogging);
			stopLoggingChBox.setBackground(tan);
			stopLoggingChBox.setForeground(Color.black);
			stopLoggingChBox.setFont(std);
			es02DisplayPanel.add(stopLoggingChBox);
		}
		
		JPanel es03DisplayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		es03DisplayPanel.setBackground(tan);
		esPanel.add(es03DisplayPanel);
		
		dataChBox = new JCheckBox("Store data files in the Transfer | Data folder (main menu) ", commonDataFolder);
		dataChBox.setBackground(tan);
		dataChBox.setForeground(Color.black);
		dataChBox.setFont(std);
		es03DisplayPanel.add(dataChBox);
		
		JPanel label2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label2Panel.setBackground(tan);
		esPanel.add(label2Panel);
		
		// A blank label used only as vertical spacing between check-box rows.
		JLabel Label2 = new JLabel("       ");
		Label2.setBackground(tan);
		Label2.setForeground(Color.black);
		Label2.setFont(std);
		label2Panel.add(Label2);
		
		JPanel es04DisplayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		es04DisplayPanel.setBackground(tan);
		esPanel.add(es04DisplayPanel);
		
		unitIdChBox = new JCheckBox("Data filenames begin with Unit ID ", addUnitId);
		unitIdChBox.setBackground(tan);
		unitIdChBox.setForeground(Color.black);
		unitIdChBox.setFont(std);
		es04DisplayPanel.add(unitIdChBox);
		
		JPanel label03Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label03Panel.setBackground(tan);
		esPanel.add(label03Panel);
		
		JLabel Label03 = new JLabel("       ");
		Label03.setBackground(tan);
		Label03.setForeground(Color.black);
		Label03.setFont(std);
		label03Panel.add(Label03);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(tan);
		buttonPane.add(okButton = new JButton("  OK  "));
		okButton.setBackground(tan);
		okButton.setFont(std);
		buttonPane.add(cancelButton = new JButton("Cancel"));
		cancelButton.setBackground(tan);
		cancelButton.setFont(std);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// The root pane is reachable because mainPane has already been added to the content pane;
		// pressing Enter then presses Cancel.
		mainPane.getRootPane().setDefaultButton(cancelButton);
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// In dial-up mode, byte2 and byte4 keep the values read from the file and are written
			// back unchanged.
			if (networkScheduler) {
				esStart = esStartChBox.isSelected();
				byte2 = (byte) (esStart ? 1 : 0);
				stopLogging = stopLoggingChBox.isSelected();
				byte4 = (byte) (stopLogging ? 1 : 0);
			}
			commonDataFolder = dataChBox.isSelected();
			byte commonDataFolderByte = 0;	// false
			if (commonDataFolder) {commonDataFolderByte = 1;}	// true
			addUnitId = unitIdChBox.isSelected();
			byte addUnitIdByte = 0;	// false
			if (addUnitId) {addUnitIdByte = 1;}	// true
			// The file is rewritten whole: first the stream header, then bytes 0-6 in order.
			if (userSettingsFile.exists()) {
				try {
					ObjectOutputStream out = new ObjectOutputStream(
							new FileOutputStream(userSettingsFile));
					// Bytes 0, 1 and 3 are never shown here; writing them back as read keeps the
					// settings made in other dialogs.
					out.writeByte(byte0);
					out.writeByte(byte1);
					out.writeByte(byte2);
					out.writeByte(byte3);
					out.writeByte(byte4);
					out.writeByte(commonDataFolderByte);
					out.writeByte(addUnitIdByte);
					out.flush();
					out.close();
				} catch (Exception e1) {
				}
			}
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		} else if (e.getSource() == cancelButton) {
			// Cancel leaves the public fields as they were read from the file.
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		} 
	}
}
