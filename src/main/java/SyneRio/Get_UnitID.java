/*
 * Asks, in a modal dialog, whether the unit ID should be extracted or entered, and reports both
 * the choice and how the dialog was closed. The constructor builds and shows the dialog, and
 * because the dialog is modal the constructor returns only after OK, Cancel or the window's close
 * control. Callers then read getExtractCheckBox, getSuccessState and isCanceled. The two
 * checkboxes work as a pair, because actionPerformed clears the other box whenever one is clicked.
 */
package SyneRio;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class Get_UnitID extends JDialog implements ActionListener {
	
	private JButton okButton, cancelButton;
	private JCheckBox extract, enter;
	/**
	 * Set true only by OK. It stays false after Cancel or after closing the window.
	 */
	private boolean success = false;
	/**
	 * True only after Cancel. Closing the window with its close control leaves both this and
	 * success false, so callers can tell that case apart from Cancel.
	 */
	private boolean isCanceled = false;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	
	public boolean isCanceled(){
		return isCanceled;
	}
	
	public boolean getSuccessState(){
		return success;
	} 
	
	// checkbox query to determine extract unit id state
	public boolean getExtractCheckBox(){
		// Meant to be read after the dialog closes. The box starts selected, so this is true
		// unless the user cleared it or chose Enter.
		return extract.isSelected();
	}
	
	public Get_UnitID(JFrame parent) {
		super(parent, "Unit ID", true);
		setResizable(false);
		
		// sets the size
		if(parent != null){
			Dimension parentSize = parent.getSize(); 
			Point p = parent.getLocation(); 
			// Offsets the origin by a quarter of the parent's size: a parent at (100, 50) sized
			// 800x600 puts the dialog at (300, 200). pack() later replaces the width and height
			// with the preferred size but keeps this location.
			setBounds(p.x + parentSize.width/4, p.y + parentSize.height/4, 
					parentSize.width, parentSize.height);
		}
		
		// main panel
		JPanel messagePane = new JPanel();
		messagePane.setBackground(tan);
		messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
		getContentPane().add(messagePane);
		
		// warning text
		JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		warningPanel.setBackground(tan);
		messagePane.add(warningPanel);
		
		JTextArea warningText = new JTextArea(
				"The Unit ID is a unique name assigned by the user to each XR5 \nand is also a folder used to store its corresponding data.");
		warningText.setBackground(Color.white);
		warningText.setForeground(Color.black);
		warningText.setBorder(new EtchedBorder());
		warningText.setEditable(false);
		warningPanel.add(warningText);

		JPanel extractPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		extractPanel.setBackground(tan);
		messagePane.add(extractPanel);
		
		extract = new JCheckBox("Extract Unit ID", true);
		extract.setBackground(tan);
		extract.setForeground(Color.black);
		extract.setFont(std);
		extract.addActionListener(this);
		extractPanel.add(extract);
		
		// enter checkbox
		JPanel enterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		enterPanel.setBackground(tan);
		messagePane.add(enterPanel);
		
		enter = new JCheckBox("Enter Unit ID");
		enter.setBackground(tan);
		enter.setForeground(Color.black);
		enter.setFont(std);
		enter.addActionListener(this);
		enterPanel.add(enter);
		
		// ok and cancel buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EtchedBorder());
		buttonPane.setBackground(tan);
		buttonPane.add(okButton = new JButton("   OK   "));
		okButton.setBackground(tan);

		buttonPane.add(cancelButton = new JButton(" Cancel "));
		cancelButton.setBackground(tan);

		getContentPane().add(buttonPane, BorderLayout.SOUTH);		

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		// Because the dialog is modal, the constructor blocks here until the dialog is hidden.
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == okButton){
			isCanceled = false;
			success = true;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if(e.getSource() == cancelButton){
			isCanceled = true;
			success = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if(e.getSource() == enter){
			isCanceled = false;
			// Clicking a box that is already selected unselects it and still clears the other box,
			// so both can end up unselected.
			extract.setSelected(false);
		}
		else if(e.getSource() == extract){
			isCanceled = false;
			enter.setSelected(false);
		}
	}

}
