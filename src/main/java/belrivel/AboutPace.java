/*
 * Shows a modal, read-only About dialog on a tan background. It lists fixed product and contact
 * text, followed by details read from the running JVM. Pressing OK, or Enter through the default
 * button, hides and disposes the dialog.
 */
package belrivel;

import TorviVia.LogXR_Version;
import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutPace extends JDialog implements ActionListener, LogXR_Version{
	
	private JButton okButton;
	private Color tan = PaceFonts.PACE_TAN;

	public AboutPace(JFrame parent) {
		// The third argument makes the dialog modal, so showing it blocks input to the parent
		// frame until it closes.
		super(parent, "About", true);
		JPanel messagePane = new JPanel();
		messagePane.setBackground(tan);
		messagePane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(messagePane);
		JTextArea pane;
		messagePane.add(
			pane = new JTextArea(10, 20));
			pane.setForeground(Color.black);
			pane.setBackground(tan);
			pane.setFont(new Font("", Font.PLAIN, 12));
			pane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			pane.setEditable(false);
			pane.append("LogXR Version 1.01.88\n");
			pane.append("\n");
			pane.append("Copyright \u00a9 2007-2016 Sample Devices Ltd.\n");
			pane.append("\n");
			pane.append("This software is provided without charge and may be freely distributed.\n");
			pane.append("\n");
			pane.append("Sample Devices Ltd.\n");
			pane.append("PO Box 0000\n");
			pane.append("Sampletown ST 00000\n");
			pane.append("\n");
			pane.append("Tel: (555) 010-0100\n");
			pane.append("Fax: (555) 010-0101\n");
			pane.append("\n");
			pane.append("Email: info@sample-devices.example\n");
			pane.append("Web: www.sample-devices.example");
			pane.append("\n");
			pane.append("\n");
			// These lines are filled at construction time from JVM system properties and the
			// default locale, so they describe the environment the program was started in.
			pane.append("Launched from: "+System.getProperty("user.dir")+"\n");
			pane.append("Java VM version: "+System.getProperty("java.vm.version")+"\n");
			pane.append("Operating System: "+System.getProperty("os.name")+" "+System.getProperty("os.version")+"\n");
			pane.append("Processor Architecture: "+System.getProperty("os.arch")+"\n");
			pane.append("Locale: "+Locale.getDefault().getDisplayName()+"\n");

		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(tan);
		buttonPane.add(
			okButton = new JButton("  OK  "));
			okButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Registering OK as the root pane's default button lets Enter close the dialog as well as
		// a click.
		messagePane.getRootPane().setDefaultButton(okButton);
		// pack sizes the dialog from the preferred sizes of its components, so it must come after
		// the text and button have been added.
		pack();					
		okButton.addActionListener(this);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		}


	public void actionPerformed(ActionEvent e) {
		// Only the OK button is handled here. The content pane is emptied after dispose, so
		// showing this same instance again would show an empty dialog.
		if (e.getSource() == okButton) {
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
	}

}
