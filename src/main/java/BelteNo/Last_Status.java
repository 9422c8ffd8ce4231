/*
 * Opens the setup window for the latest status file returned by SelectSetupFile and passes it the
 * serial streams. When that selector returns a directory, it shows an information message instead.
 * All the work happens in the constructor.
 */
package BelteNo;

import FileChooser.SelectSetupFile;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Last_Status {
	
	private String path = System.getProperty("user.home") + System.getProperty("file.separator") + 
	"Pace" + System.getProperty("file.separator") + "System";	

	private JFrame parent;
        private InputStream serialIn;
        private OutputStream serialOut;	
	private File setupFile;
	private boolean status = true;
		
	public Last_Status(JFrame parent, InputStream serialIn, OutputStream serialOut){
		
		this.parent = parent;
                this.serialIn = serialIn;
                this.serialOut = serialOut;
		
		SelectSetupFile fileSelector = new SelectSetupFile(status);	
		setupFile = fileSelector.getLastStatus();
			
		if(!setupFile.isDirectory()) callSetupWindow();
		
		else 
			JOptionPane.showMessageDialog(parent, "A Status has not yet been read from an XR5 (select Status | Extract).",
				 "Information",JOptionPane.INFORMATION_MESSAGE);
	}
		
	
	//Call a Setup Window.
	private void callSetupWindow(){
		
		try{
			
			SetupWindow setup = new SetupWindow(parent,setupFile,serialIn,serialOut,false,true);
			Dimension dlgSize  = setup.getPreferredSize();
    		Dimension frmSize = parent.getSize();
    		Point loc = parent.getLocation();
    		// Centres the window on the parent frame using its preferred size before pack;
    		// setVisible(true) then blocks because the window is modal.
    		setup.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    		setup.setModal(true);
    		setup.pack();
    		setup.setVisible(true);
		}
		
		catch(Exception e) {
			
			// Any exception while the window is built or shown is reported to the user and
			// printed, and the constructor then returns normally.
			JOptionPane.showMessageDialog(parent, "Error 001: " + e.toString() + "\nPlease try again.",
							 "Information",JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			e.printStackTrace();
		}
			
	}

}
