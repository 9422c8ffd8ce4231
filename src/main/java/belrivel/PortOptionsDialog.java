/*
 * A modal dialog that loads, shows and saves three port option settings, each kept as a
 * Java-serialized file in the Pace/System folder under the user's home directory. The constructor
 * first makes sure each file exists, writing defaults when one is absent or empty. It then reads
 * the stored values and builds checkboxes and text fields preset from them. actionPerformed
 * handles OK, Cancel and the delay-enable checkbox. On OK it writes the dial-up and long-packet
 * flags, checks both delay fields, and saves the delay array only when both fields pass.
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This creates and draws the comm port options gui panel. User inputs for this are executed from the "Action Performed"
 * methods. There are stored user selected options for both security, using the dialup modem, and for custom comport delays,
 * and for using the 1K packet XModem protocol when required. All delay inputs require ">=" constraints to prevent timeout 
 * failure on the port connections. If good, they are stored to file.    
 */
public class PortOptionsDialog extends JDialog implements ActionListener{

	 /**
	  * Events are routed in actionPerformed by comparing the event source to these references by
	  * identity.
	  */
	 private JButton okButton, cancelButton;
	 private Color tan = PaceFonts.PACE_TAN;
	 private Font std = PaceFonts.PACE_STD;

	 /**
	  * Holds one boolean written with writeBoolean, the long-packet choice. createNewFile needs
	  * the Pace/System folders to exist already; nothing in this class creates them.
	  */
	 private File xmOptionsFile  = 		new File(System.getProperty("user.home") + 
		                                System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System"+ System.getProperty("file.separator")+"xmOpt.xsf");
	 /**
	  * Holds three booleans in a fixed order; only the third, the dial-up flag, is read back.
	  */
	 private File securityOptionsFile  = 	new File(System.getProperty("user.home") + 
		                                System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System"+ System.getProperty("file.separator")+"secOpt.xsf");
	 /**
	  * Holds the whole int array written with writeObject, and is read back with readObject and a
	  * cast to int[].
	  */
	 private File comDelayFile =          new File(System.getProperty("user.home") + 
		                                System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System"+ System.getProperty("file.separator")+"comDel.xsf");
	/**
	 * Layout: [0] packet delay in ms, [1] response wait in ms, [2] enable flag, where 1 means
	 * enabled and 0 means disabled.
	 */
	private int comDelays[]= new int[3];  
	 private JTextField interPacketDelay, waitForResponse;
	 private JCheckBox portDelayEnable, LongPackets, dialupShow;
	 /**
	  * Set from the file in the constructor and from the checkbox on OK, so callers can read the
	  * choice after the modal dialog returns.
	  */
	 public boolean dialupMenu = false;

	 public PortOptionsDialog(JFrame parent){
		 // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
		 // the dialog closes.
		 super(parent,"Options",true);
		 //initialize defaults
		 comDelays[0] = 500;
		 comDelays[1] = 1000;
		 comDelays[2] = 0;
		 if(!comDelayFile.exists()){
			 try {
				comDelayFile.createNewFile();				
			} catch (IOException e) {System.err.println(e);}
		 }
		 // A zero length covers both a file just created and an empty one; a non-empty file is
		 // left alone, so saved values survive.
		 if(comDelayFile.length() == 0){
			 //defaults are written only when the file is empty
		 	 try {ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(comDelayFile));
			    w.writeObject(comDelays);	     
			    w.flush();
			    w.close();
		 	 }catch (Exception e){System.err.println(e);}
		 }
		 try {
			 ObjectInputStream r = new ObjectInputStream(new FileInputStream(comDelayFile));
			 // Replaces the defaults with the stored array. If the read throws, the defaults 500,
			 // 1000 and 0 stay in place. With a missing file, it is created, the defaults are
			 // written, and the same three values are read back.
			 comDelays = (int[])r.readObject();
			 r.close();
		 } catch (Exception e) {System.err.println(e);}
		 
		 boolean xmodem1K_On     = false;
		 //if the file exists, get the value for 1K packets
		 if(xmOptionsFile.exists()) {
			 try {//get 1K packet boolean for XModem
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(xmOptionsFile));
				// readBoolean reads block data, so the layout must match the single writeBoolean
				// used when the file is written.
				xmodem1K_On     = in.readBoolean();			
				in.close();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "There was an error in getting " +
					                              "previous configuration. Please re-request.",
					                              "Information", JOptionPane.INFORMATION_MESSAGE);
				// Deleting the file lets the next construction recreate it with false; the return
				// skips building every panel below.
				xmOptionsFile.delete();
				return;
			}
		 }
		 else {//create the binary file here		
			 try {							
				 // A new file starts with long packets off.
				 xmOptionsFile.createNewFile();
				 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(xmOptionsFile));
		         out.writeBoolean(xmodem1K_On);	                        
		         out.flush(); 			  		
		         out.close();

			 } catch (IOException e) {System.err.println(e);}
		}

		if(securityOptionsFile.exists())
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(securityOptionsFile));
				//first two values are unused
				in.readBoolean();
				in.readBoolean();
				this.dialupMenu		        = in.readBoolean();
				in.close();					
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Port | Options have changed with this version of LogXR. \n"+
						                              "Please select your preferences.",
	                              "Information", JOptionPane.INFORMATION_MESSAGE);
				// A file that is too short, for example, ends in an EOFException and lands here.
				// It is deleted and both flags reset to false, so the next OK recreates it through
				// the else branch below.
				securityOptionsFile.delete();
				this.dialupMenu = false;
				xmodem1K_On     = false;
				e.printStackTrace();
			}
		else
		try{
        securityOptionsFile.createNewFile();
	    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(securityOptionsFile));
			// Two false placeholders, then the dial-up flag, which is still false at this point.
			out.writeBoolean(false);
			out.writeBoolean(false);
			out.writeBoolean(this.dialupMenu);
			out.flush();
			out.close();
		}catch (IOException e) {
			System.err.println(e);
		}

		//Create the gui panel		
		JPanel mainPane = new JPanel();
		// The security panel is stacked above the custom comm panel; the buttons go to the south
		// edge of the content pane.
		BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);	
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		getContentPane().add(mainPane);
		
	     // put a sub panel for security options
	     JPanel securityPanel = new JPanel();
	     BoxLayout boxLayouts = new BoxLayout(securityPanel, BoxLayout.Y_AXIS);
	     securityPanel.setLayout(boxLayouts);
	     securityPanel.setBackground(tan);
      securityPanel.setBorder(new TitledBorder(new EtchedBorder(),"Add to main menu"));
	     mainPane.add(securityPanel);
		
	     //empty spacer panel
	     JPanel labPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
	     labPanel.setBackground(tan);
	     securityPanel.add(labPanel);		

	     JPanel securityDisplayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	     securityDisplayPanel.setBackground(tan);
	     securityPanel.add(securityDisplayPanel);		
	     
	        // Starts checked or unchecked from the value loaded above.
	        dialupShow = new JCheckBox ("Dial-up   ", this.dialupMenu);
	        dialupShow.setBackground (tan);
	        dialupShow.setForeground (Color.black);
	        dialupShow.setFont(std);	
	        securityDisplayPanel.add(dialupShow);
	        
	        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
	     	labelPanel.setBackground(tan);			     
	     	securityPanel.add(labelPanel);    			
	
	     	JLabel Label = new JLabel("       (effective at Start-up)");
	     	Label.setBackground(tan);
	        Label.setForeground(Color.black);
	        Label.setFont(std);				
	        labelPanel.add(Label);
	       
	     //Add the components to the dialog

	     JPanel subPane = new JPanel ();   
	     subPane.setBorder(new TitledBorder(new EtchedBorder(),"Custom comm"));
	     BoxLayout box2 = new BoxLayout(subPane, BoxLayout.Y_AXIS);	
	     subPane.setBackground(tan);
	     subPane.setLayout(box2);
	     mainPane.add(subPane);
	     
	     JPanel pDDelayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        pDDelayPanel.setBackground(tan);
	        subPane.add(pDDelayPanel);
	     
	        JPanel interPacketPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        interPacketPanel.setBackground(tan);			     
	        subPane.add(interPacketPanel);    			

	        JPanel waitForCharPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        waitForCharPanel.setBackground(tan);			     
	        subPane.add(waitForCharPanel);    			

	        // Only the value 1 means enabled; any other stored value shows the box unchecked.
	        if(comDelays[2] == 1) portDelayEnable = new JCheckBox ("Enable delays",true);
	        else portDelayEnable = new JCheckBox ("Enable delays",false);
	        portDelayEnable.setBackground (tan);
	        portDelayEnable.setForeground (Color.BLACK);
	        portDelayEnable.setFont(std);
	        // Registered so that toggling the box can enable or disable both delay fields at once.
	        portDelayEnable.addActionListener (this);
	        pDDelayPanel.add(portDelayEnable);
	     
	        JLabel label = new JLabel("Packet: ");
	        label.setBackground(tan);
	        label.setForeground(Color.BLACK);
	        label.setFont(std);
	        interPacketPanel.add(label);

	        interPacketDelay = new JTextField(15);
	        // Shows the loaded packet delay in milliseconds.
	        interPacketDelay.setText(Integer.valueOf(comDelays[0]).toString());
	        interPacketDelay.setBackground(Color.white);
	        interPacketDelay.setForeground(Color.black);
	        // Editable only while delays are enabled; actionPerformed flips this when the checkbox
	        // changes.
	        if(comDelays[2] == 1) interPacketDelay.setEnabled(true);
	        else interPacketDelay.setEnabled(false);
	        interPacketPanel.add(interPacketDelay);
	        
	        JLabel label2 = new JLabel(" ms                       ");
	        label2.setBackground(tan);
	        label2.setForeground(Color.BLACK);
	        label2.setFont(std);
	        interPacketPanel.add(label2);
	        
	        JLabel label3 = new JLabel("Response: ");
		    label3.setBackground(tan);
		    label3.setForeground(Color.BLACK);
		    label3.setFont(std);
		    waitForCharPanel.add(label3);
		     
		    waitForResponse = new JTextField(15);
		    waitForResponse.setText(Integer.valueOf(comDelays[1]).toString());
		    waitForResponse.setBackground(Color.white);
		    waitForResponse.setForeground(Color.black);
		    if(comDelays[2] == 1) waitForResponse.setEnabled(true);
	        else waitForResponse.setEnabled(false);
		    waitForCharPanel.add(waitForResponse);
		        
		    JLabel label4 = new JLabel(" ms                       ");
		    label4.setBackground(tan);
		    label4.setForeground(Color.BLACK);
		    label4.setFont(std);
		    waitForCharPanel.add(label4);

		    JPanel LP = new JPanel(new FlowLayout(FlowLayout.LEFT));  //use for 1K packet select of XModem
		    LP.setBackground(tan);
		    subPane.add(LP);
	     
		    // Starts from the long-packet flag read in the constructor.
		    if(xmodem1K_On) LongPackets = new JCheckBox
		    	("Long packets (modem or wireless comm)",true);
	        else LongPackets = new JCheckBox
	        	("Long packets (modem or wireless comm)",false);
	        LongPackets.setBackground (tan);
	        LongPackets.setForeground (Color.BLACK);
	        LongPackets.setFont(std);
	        // No branch in actionPerformed matches this source; its state is read only when OK is
	        // pressed.
	        LongPackets.addActionListener (this);
	        LP.add(LongPackets);	             
	     
	        //Add the buttons to the bottom of the dialog
	        JPanel buttonPane = new JPanel();
	        buttonPane.setBackground(tan);
	        buttonPane.add(okButton = new JButton ("  OK  "));
	        okButton.setBackground(tan);
	        okButton.setFont(std);
	        buttonPane.add(cancelButton = new JButton ("Cancel"));
	        cancelButton.setBackground(tan);
	        cancelButton.setFont(std);
	        getContentPane().add(buttonPane, BorderLayout.SOUTH);
	        // Pressing Enter triggers Cancel, not OK.
	        mainPane.getRootPane().setDefaultButton(cancelButton);
	        
	        cancelButton.addActionListener (this);
	        okButton.addActionListener (this);
	        // Closing the window saves nothing, just as Cancel does.
	        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	 }

	 @Override
	public void actionPerformed(ActionEvent e) {

		 if (e.getSource () == okButton) {
			 // The field is updated before the write, so callers see the new choice.
			 this.dialupMenu = this.dialupShow.isSelected();

			 //single overwrite programs secur file
			 if(securityOptionsFile.exists())
				 try {
					 // Overwrites the file with the same three-boolean layout the constructor
					 // reads.
					 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(securityOptionsFile));										
					 out.writeBoolean(false); //unused slot
					 out.writeBoolean(false);
					 out.writeBoolean(this.dialupMenu);
					 out.flush();
					 out.close();								
				 } catch (Exception ex) {
					 JOptionPane.showMessageDialog(this, "Error attempting to save Port | Options",
							 "Information", JOptionPane.INFORMATION_MESSAGE);
					 ex.printStackTrace();
				 }
			 else
				 try{
					 // Recreates the file when it is missing, for example after the constructor
					 // deleted it on a read error.
					 securityOptionsFile.createNewFile();
					 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(securityOptionsFile));
					 out.writeBoolean(false);
					 out.writeBoolean(false);
					 out.writeBoolean(this.dialupMenu);
					 out.flush();
					 out.close();
				 }catch (IOException ex) {
					 System.err.println(ex);
				 }

			 //store the overwritten value to file
			 try {
				 ObjectOutputStream out = new ObjectOutputStream(new
						 FileOutputStream(xmOptionsFile));
				 out.writeBoolean(LongPackets.isSelected());					            	       
				 out.flush(); 			  		
				 out.close();					
			 } catch (Exception e1) {}	

			 // The enable flag is taken from the checkbox before validation and saved together
			 // with the delays.
			 if(portDelayEnable.isSelected()) comDelays[2] = 1;
			 else comDelays[2] = 0;

			 // Parses both fields only to check their format. Empty or non-numeric text such as
			 // "abc" shows a message and returns, leaving the dialog open.
			 try { //for proper input
				 Integer.parseInt(waitForResponse.getText());
				 Integer.parseInt(interPacketDelay.getText());
			 }catch (Exception y){
				 //error not all were numbers, reenter values
				 JOptionPane.showMessageDialog(this, "Port Delay times must be an integer.",
						 "Information", JOptionPane.INFORMATION_MESSAGE);
				 return;
			 }
			 // Values under 250 are rejected: 200 fails and 250 passes. This check runs even when
			 // delays are disabled, because the fields keep their text.
			 if(Integer.parseInt(waitForResponse.getText())<250) {
				 //error response timeout < 250, don't allow
				 JOptionPane.showMessageDialog(this, "Response Timeout is too small.",
						 "Information", JOptionPane.INFORMATION_MESSAGE);
				 return;
			 }
			 // Values under 500 are rejected: 499 fails and 500 passes.
			 if(Integer.parseInt(interPacketDelay.getText())<500){
				 //error packet delay < 500, don't allow
				 JOptionPane.showMessageDialog(this, "Packet Delay is too small.",
						 "Information", JOptionPane.INFORMATION_MESSAGE);
				 return;
			 }
			 // Stored only after both fields pass their checks.
			 comDelays[0] = Integer.parseInt(interPacketDelay.getText());
			 comDelays[1] =  Integer.parseInt(waitForResponse.getText());
			 //store new file values for delays
			 try {
				 ObjectOutputStream w = new ObjectOutputStream(new
						 FileOutputStream(comDelayFile));
				 // Writes all three slots, including the enable flag.
				 w.writeObject(comDelays);	          
				 w.flush();
				 w.close();
				 
			 }catch (Exception k){System.err.println(k);}	    
			 // Hides and disposes the dialog, then clears its components.
			 setVisible(false);	   
			 dispose();		
			 getContentPane().removeAll();
			 

		 } //end of ok
		 else if(e.getSource() == portDelayEnable) {
			 // Keeps both delay fields editable exactly while the checkbox is selected.
			 if(portDelayEnable.isSelected()) {
				 interPacketDelay.setEnabled(true);
				 waitForResponse.setEnabled(true);
			 }
			 else {
				 interPacketDelay.setEnabled(false);
				 waitForResponse.setEnabled(false);
			 }
		 } else if (e.getSource () == cancelButton) {
			 // Closes without writing any file; dialupMenu keeps the value loaded in the
			 // constructor.
			 setVisible(false);
			 dispose();

		 } //end of cancel

	 }	
}
