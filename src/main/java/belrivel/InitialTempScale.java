/*
 * Shows a modal dialog for choosing Celsius or Fahrenheit and stores the choice as one byte in
 * Pace/System/setVOpt.xsf. The constructor first makes sure the file exists and holds a value,
 * writing Celsius when it is new or empty. It then preselects the matching radio button. OK writes
 * the current choice back and closes. The two radio buttons keep each other exclusive through
 * actionPerformed rather than through a button group.
 */
package belrivel;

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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InitialTempScale extends JDialog implements ActionListener {
	
	private JButton okButton;
	private JRadioButton CtempScale;
	private JRadioButton FtempScale;
	private Color tan = PaceFonts.PACE_TAN;
	/**
	 * The file is written and read with Object streams, so it holds a serialization header
	 * followed by the single byte.
	 */
	private File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
			+ "setVOpt.xsf");
	/**
	 * 0 means Celsius and -1 means Fahrenheit. It starts at 0, so a new or empty file receives
	 * Celsius.
	 */
	private byte scale = 0;

	public InitialTempScale(JFrame parent) {
		super(parent, "Set Temperature Scale", true);

		// if setVOpt.xsf is empty or doesn't exist, write Celsius
		if (setupOptionsFile.exists() == false) {
			try {
				setupOptionsFile.createNewFile();
			}
			catch (IOException e) {
				System.err.println(e);
			}
		}
		// A missing file also reports length 0, so the write below still tries to create it even
		// if createNewFile failed.
		if (setupOptionsFile.length() == 0) {
			try {
				ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));
				w.writeByte(scale);
				w.flush();
				w.close();
			}
			catch (Exception e) {
				System.err.println(e);
			}
		}
		else {
			/*Get the previous configuration from setVOpt.xsf (if available) on disk */
			try {
				ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));
				// If reading fails, scale keeps 0 and Celsius is shown.
				scale = r.readByte();
				r.close();
				
			}
			catch ( Exception e ) { System.err.println(e); }
		}
		
		JPanel mainPane = new JPanel();
		BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		getContentPane().add(mainPane);

		JPanel subPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		subPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 5, 20));
		subPane.setBackground(tan);
		mainPane.add(subPane);
		
		boolean Cscale=true;
		// Any stored value other than 0 selects Fahrenheit.
		if (scale == 0)
			Cscale=true;
		else
			Cscale=false;
		
		CtempScale = new JRadioButton("Celsius", Cscale);
		CtempScale.setBackground(tan);
		CtempScale.setForeground(Color.BLACK);
		CtempScale.setFont(new Font("Arial", Font.BOLD, 12));
		CtempScale.addActionListener(this);
		subPane.add(CtempScale);
		
		JLabel label = new JLabel("          ");
			label.setBackground(tan);
			label.setForeground(Color.black);
			label.setFont(new Font("Arial", Font.BOLD, 12));
			subPane.add(label);
			
		FtempScale = new JRadioButton("Fahrenheit", !Cscale);
		FtempScale.setBackground(tan);
		FtempScale.setForeground(Color.BLACK);
		FtempScale.setFont(new Font("Arial", Font.BOLD, 12));
		FtempScale.addActionListener(this);
		subPane.add(FtempScale);
		

		/*------------------------------------- Begin BUTTONS panel contruction ---------------------------*/

		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(tan);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 15, 20));
		buttonPane.add(
			okButton = new JButton("  OK  "));
		okButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		
		// dispose of the dialog when the close window option is selected
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == okButton) {
			// this button saves the temperature scale (0 = Celsius, -1 = Fahrenheit) and closes the dialog
			try {
				// The saved byte follows the Celsius button alone. Whenever Celsius is not
				// selected, -1 is saved.
				boolean scaleC = CtempScale.isSelected();
				if (scaleC)
					scale = 0;
				else
					scale = -1;
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));
				out.writeByte(scale);
				out.flush();
				out.close();
			}
			catch (Exception k) {
				// On a write failure the dialog stays open so the user can press OK again.
				JOptionPane.showMessageDialog(this,
					"There was an error in getting previous configuration. Please re-request.",
					"Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}else if(e.getSource() == CtempScale){
			// With no ButtonGroup, each radio button clears the other by hand when it is chosen.
			FtempScale.setSelected(false);
		}else if(e.getSource() == FtempScale){
			CtempScale.setSelected(false);
		}
	}
}
