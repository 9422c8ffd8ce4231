/*
 * Edits a modem setup (AT) string in a modal dialog and remembers it between runs in a per-user
 * file under the home directory's Pace/System folder. The constructor picks one of two files from
 * the type argument and fills the text field from that file's first line, or from a default. It
 * leaves showing the dialog to the caller. On OK, actionPerformed writes the field back to the
 * same file and marks success, and callers then read getATcommand and getSuccessState.
 */
package SyneRio;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LocalModemSetup extends JDialog implements ActionListener{
	private JButton cancelButton, okButton;
	private SerialPortLocal sp;
	private JTextField textField;
	private boolean success = false;
	private File modemStringFile = null;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;

	/**
	 * Used only for the SCHEDULER type. modemStringFile2 serves every other type value.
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
	
	/**
	 * Type codes for the constructor. Only SCHEDULER is tested, so LISTENER and any other value
	 * select the second file.
	 */
	static public int SCHEDULER = 0;
	static public int LISTENER = 1;

	public boolean getSuccessState() {
		return success;
	}

	/**
	 * Reads the field directly, so it still returns the text after the dialog has been disposed.
	 */
	public String getATcommand() {
		return textField.getText();
	}
	
	public LocalModemSetup(JFrame parent, SerialPortLocal sp, int type) {
		super(parent, "Local Modem", true);
		this.sp = sp;
				
		if(type == SCHEDULER){
			modemStringFile = modemStringFile1;
		}else{
			modemStringFile = modemStringFile2;
		}
		
		JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		messagePane.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		JLabel connect = new JLabel("Setup String: ");
		connect.setFont(std);
		connect.setBackground(tan);
		connect.setForeground(Color.black);

		messagePane.add(connect);
		textField = new JTextField(32);

		// initializes default init string or previous input from file
		if (!modemStringFile.exists())
			textField.setText("AT&FE&D");
		else
			try {
				BufferedReader r = new BufferedReader(new FileReader(
						modemStringFile));
				textField.setText(r.readLine());
				r.close();
			} catch (Exception e) {
				System.err.println(e);
			}

		textField.setFont(std);
		textField.setBackground(Color.white);
		textField.setForeground(Color.black);
		
		messagePane.add(textField);

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
		buttonPane.setBackground(tan);
		buttonPane.add(okButton = new JButton("   OK   "));
		okButton.setBackground(tan);
		buttonPane.add(cancelButton = new JButton(" Cancel "));
		cancelButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		cancelButton.addActionListener(this);
		okButton.addActionListener(this);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent a) {
		if (a.getSource() == cancelButton) {
			success = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		} else if (a.getSource() == okButton) {
			// stores modem commands in a file so they are remembered for future
			// use
			try {
				// createNewFile does nothing if the file already exists, and FileWriter then
				// replaces its contents. If the Pace/System folder is missing, the IOException is
				// only printed.
				modemStringFile.createNewFile();
				BufferedWriter w = new BufferedWriter(new FileWriter(
						modemStringFile));
				w.write(textField.getText());
				w.flush();
				w.close();
			} catch (IOException e) {
				System.err.println(e);
			}
			// Success is set even when saving failed, so the typed string is still available
			// through getATcommand for this session.
			success = true;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
	}
	
}
