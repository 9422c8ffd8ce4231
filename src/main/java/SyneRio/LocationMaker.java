/*
 * Collects a location name and phone number for a unit in a modal dialog, pre-filled with the
 * values passed in. The dialog has only an OK button, and actionPerformed closes it only when the
 * phone number passes a character check. The caller reads the two fields through the getters
 * afterwards. The constructor does not show the dialog, so the caller must make it visible.
 */
package SyneRio;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LocationMaker extends JDialog implements ActionListener{
// modal dialog to input the location name and phone number of a unit
		
		private JButton okButton;
		private JTextField locationName, phoneNumber;
		private Color tan = PaceFonts.PACE_TAN;
		private Font std = PaceFonts.PACE_STD;
		
		/**
		 * Returns whatever the field holds when called. That includes the case where the window's
		 * close control was used, which skips the phone check.
		 */
		public String getLocationName(){
			return locationName.getText();
		}
		
		public String getPhoneNumber(){
			return phoneNumber.getText();
		}
		
		public LocationMaker(JDialog parent, String location, String phonenumber){
			
			super(parent, "Location", true);
			JPanel mainPane = new JPanel();
			BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);
			mainPane.setBackground(tan);
			mainPane.setLayout(box);
			getContentPane().add(mainPane);
			
			JPanel subPane = new JPanel();
			BoxLayout box2 = new BoxLayout(subPane, BoxLayout.Y_AXIS);
			subPane.setBackground(tan);
			subPane.setLayout(box2);
			mainPane.add(subPane);
			
			JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			locationPanel.setBackground(tan);
			locationPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
			subPane.add(locationPanel);
			
			JPanel phonePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			phonePanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
			phonePanel.setBackground(tan);
			subPane.add(phonePanel);
			
			JLabel label = new JLabel("Location Name: ");
			label.setBackground(tan);
			label.setForeground(Color.BLACK);
			label.setFont(std);
			locationPanel.add(label);
			
			locationName = new JTextField(15);
			locationName.setText(location);
			locationName.setBackground(Color.white);
			locationName.setForeground(Color.black);
			locationPanel.add(locationName);
			
			JLabel label3 = new JLabel("Phone Number: ");
			label3.setBackground(tan);
			label3.setForeground(Color.BLACK);
			label3.setFont(std);
			phonePanel.add(label3);
			
			phoneNumber = new JTextField(15);
			phoneNumber.setText(phonenumber);
			phoneNumber.setBackground(Color.white);
			phoneNumber.setForeground(Color.black);
			phonePanel.add(phoneNumber);
			
			JPanel buttonPane = new JPanel();
			buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
			buttonPane.setBackground(tan);
			buttonPane.add(okButton = new JButton("  OK  "));
			okButton.setBackground(tan);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);		

			okButton.addActionListener(this);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			}
		
		
		public void actionPerformed(ActionEvent e){
			if(e.getSource() == okButton){	
				// Accepts only digits, '-' and spaces. "555-1234" passes, while "(555) 1234" stops
				// at '(' and shows the message, leaving the dialog open for correction. An empty
				// number passes because the loop never runs.
				for (int i = 0; i < phoneNumber.getText().length(); i++) {
					if (phoneNumber.getText().charAt(i) < '0'
							|| phoneNumber.getText().charAt(i) > '9') {
						if ((phoneNumber.getText().charAt(i) != '-')
							&& (phoneNumber.getText().charAt(i) != ' ')) {
							JOptionPane
									.showMessageDialog(this,
											"Invalid phone number. Please correct.",
											"Information",
											JOptionPane.INFORMATION_MESSAGE);
									return;
						}
							}
				}
				// The dialog is hidden only when every character passed the check above.
				setVisible(false);
				dispose();
				getContentPane().removeAll();
			}	
		}
	
}
