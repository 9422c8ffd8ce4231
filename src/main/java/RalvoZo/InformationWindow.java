/*
 * Displays a modal dialog, titled with the model name, that lists the log interval, mode and,
 * unless READINGS is "x", the total readings and a scale caption. The constructor cleans up the
 * interval and readings text, builds the labels, places the dialog near the parent's top-right and
 * blocks in setVisible until OK or the close box disposes it.
 */
package RalvoZo;

import TorviVia.LogXR_Version;
import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InformationWindow extends JDialog implements ActionListener,LogXR_Version
{
	private final JButton okButton;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	
	public InformationWindow(JDialog parent,String MODEL,String MODE,String INTERVAL,String READINGS,String Scale)
	{
		super(parent,MODEL,true);
		String Interval = "";
		// Splitting on single spaces expects value/unit pairs, e.g. "0 hours, 5 minutes, 30
		// seconds" gives "0","hours,","5","minutes,","30","seconds"; pairs whose value is "0" are
		// dropped, giving "5 minutes, 30 seconds". Four or fewer tokens are shown unchanged.
		String[] parts = INTERVAL.split("[ ]");			// Just to read the numbers by themselves
		if(parts.length > 4)
		{
			if(!parts[0].equals("0"))
				Interval+=parts[0] + " "+ parts[1] + " ";
			if(!parts[2].equals("0"))
				Interval+=parts[2] + " "+ parts[3] + " ";
			if(!parts[4].equals("0"))
				Interval+=parts[4] + " "+ parts[5];
			Interval = Interval.trim();
			// Removes the comma left behind when a unit with a trailing comma ends the kept text,
			// e.g. "5 minutes,".
			if(Interval.endsWith(","))
				Interval = Interval.substring(0,Interval.length()-1);
		}
		else
			Interval = INTERVAL;
		String Mode = MODE;
		// The 2x2 grid holds the four labels; when READINGS is "x" only the top row is filled.
		JPanel messagePane = new JPanel(new java.awt.GridLayout(2,2)); 
			messagePane.setBackground(tan);
			messagePane.setBorder(BorderFactory.createEmptyBorder(10,10,0,0));
		getContentPane().add(messagePane);
		JLabel logInterval = new JLabel("Log Interval: " + Interval + "  ");
		logInterval.setBackground(tan);
		logInterval.setForeground(java.awt.Color.BLACK);
		logInterval.setFont(std);
			messagePane.add(logInterval);
		JLabel logMode = new JLabel("Mode: " + Mode + "   ");
			logMode.setBackground(tan);
		logMode.setForeground(java.awt.Color.BLACK);
			logMode.setFont(std);
			messagePane.add(logMode);
		if (!READINGS.equals("x"))
		{
			int p;
			// Finds the first comma or semicolon, so "1200,xyz" shows "1200"; with neither, p
			// reaches the length and the whole string is shown.
			for(p = 0;p < READINGS.length() && READINGS.charAt(p) != ',' && READINGS.charAt(p) != ';';p++);
			JLabel totalReadings = new JLabel("Total Readings: " + READINGS.substring(0,p) + "   ");
				totalReadings.setBackground(tan);
			totalReadings.setForeground(java.awt.Color.BLACK);
				totalReadings.setFont(std);
				messagePane.add(totalReadings);
			JLabel scale = new JLabel (Scale + "     ");
				scale.setBackground(tan);
			scale.setForeground(java.awt.Color.BLACK);
				scale.setFont(std);
				messagePane.add(scale);
		}	// endif
			
		JPanel buttonPane = new JPanel(); 
			buttonPane.setBackground(tan); 
			buttonPane.add(okButton = new JButton("  OK  ")); 
			okButton.setBackground(tan);
			getContentPane().add(buttonPane, BorderLayout.SOUTH); 
			okButton.addActionListener(this);  
			
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		java.awt.Dimension dlgSize = getPreferredSize();
		java.awt.Dimension parentSize = parent.getSize();
		java.awt.Point loc = parent.getLocation();
		int xPlace = parent.getSize().width - dlgSize.width;
		// Sits at the top edge, inset from the parent's right side, e.g. parent width 1000 and
		// dialog width 300 give xPlace 700 and x = 700 - 9 = 691.
		setLocation(xPlace - (xPlace/75),0); 
		
		setModal(true);
		pack();
		setVisible(true);
	}
	
// The OK Button is pressed
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == okButton) 
		{
			setVisible(false); 
			dispose(); 
			// Runs after dispose, so the emptied content pane is never shown again.
			getContentPane().removeAll(); // Let garbage collection have it 
		}	
	}//endperformed

}// end class InformationWindow
