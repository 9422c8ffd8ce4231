/*
 * Modal dialog that lets the user pick one of seven SE millivolt ranges and send the choice over a
 * serial link. The constructor lays out a combo box and OK/Cancel buttons, and stores the parent
 * frame and both streams for later use. It neither packs nor shows the dialog. On OK,
 * actionPerformed turns the selected index into a one-character payload, passes it with the
 * streams to XR5_Protocol, reports the success state in a message box and closes. Cancel only
 * closes.
 */
package belrivel;

import TorviVia.PaceFonts;

import DravoTix.XR5_Protocol;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SeRange extends JDialog implements ActionListener{
	
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	
	private JButton okButton, cancelButton;
	  
	private InputStream serialIn;
	private OutputStream serialOut;
	private JFrame parent;
	/**
	 * Order matters here: each label's position is the character value sent on OK, so index 3,
	 * "Standard (-SE)", goes out as 0x03.
	 */
	private String ranges[] = {"-20 mV", "-50 mV", "-100 mV", "Standard (-SE)", "-250 mV", "-500 mV", "-1000 mV"};
	private JComboBox seRanges;
	public SeRange( JFrame parent, InputStream serialIn, OutputStream serialOut){
		
		super(parent, "SE Range", true);
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		this.parent = parent;
		JPanel mainPane = new JPanel();
		BoxLayout box = new BoxLayout(mainPane,BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		
		mainPane.setLayout(box);
		getContentPane().add(mainPane);
	    
		JPanel subPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    subPane.setBorder(BorderFactory.createEmptyBorder(15,20,10,20));
	    subPane.setBackground(tan);
	    mainPane.add(subPane);
		
		seRanges = new JComboBox(ranges);
		seRanges.setBackground(Color.WHITE);
		seRanges.setForeground(Color.BLACK);
		seRanges.setFont(std);
		// Preselects "Standard (-SE)", so pressing OK without touching the list sends 0x03.
		seRanges.setSelectedIndex(3);
		subPane.add(seRanges);
		
		JPanel buttonPane = new JPanel();
	    buttonPane.setBackground(tan);
	    buttonPane.setBorder(BorderFactory.createEmptyBorder(5,20,10,20));
	    buttonPane.add(okButton   = new JButton("   OK   "));
	    buttonPane.add(cancelButton = new JButton(" Cancel "));
	    okButton.setBackground(tan);
	    cancelButton.setBackground(tan);
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);
	    okButton.addActionListener(this);
	    cancelButton.addActionListener(this);
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    
	 
	}
	 public void actionPerformed(ActionEvent e) {
		
		    if(e.getSource() == okButton) {
		    	// Starts as "0" only so there is one character to overwrite. Each of the seven
		    	// indices replaces it with the char of the same value, so while a row is selected
		    	// the payload is one char from 0x00 to 0x06.
		    	StringBuffer range = new StringBuffer("0");
		    	char[] c = new char[1];
		    	if(seRanges.getSelectedIndex() == 0){range.setCharAt(0,(char)0x00);}
		    	if(seRanges.getSelectedIndex() == 1){range.setCharAt(0,(char)0x01);}
		    	if(seRanges.getSelectedIndex() == 2){range.setCharAt(0,(char)0x02);}
		    	if(seRanges.getSelectedIndex() == 3){range.setCharAt(0,(char)0x03);}
		    	if(seRanges.getSelectedIndex() == 4){range.setCharAt(0,(char)0x04);}
		    	if(seRanges.getSelectedIndex() == 5){range.setCharAt(0,(char)0x05);}
		    	if(seRanges.getSelectedIndex() == 6){range.setCharAt(0,(char)0x06);}
		    	
		    	
		    	// The range char is sent as the payload together with the command char and the
		    	// shared streams. The success state is read right after construction, with no
		    	// other call on the object in between.
		    	XR5_Protocol start = new XR5_Protocol(parent, "SE Millivolt Range", serialIn, serialOut, '\u001A', range.toString(), null, 1024L);
		        if(!start.getSuccessState()){JOptionPane.showMessageDialog(this, "Unsuccessful.", "Warning",JOptionPane.WARNING_MESSAGE);}
		        else{JOptionPane.showMessageDialog(this, "Successfully sent.", "SE Ranges",JOptionPane.INFORMATION_MESSAGE);}
		    	
		    	
		    	// The dialog is hidden, disposed and emptied whatever the outcome, so it is not
		    	// reused after OK.
		    	setVisible(false);
		        dispose();
		        getContentPane().removeAll();    
		    }
		    
		    if(e.getSource() == cancelButton) {
		    	setVisible(false);
		        dispose();
		        getContentPane().removeAll();    
		    }
		    
	 }
}
