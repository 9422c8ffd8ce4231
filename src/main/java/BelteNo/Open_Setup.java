/*
 * Asks for a setup file and, if it exists, opens it in a modal SetupWindow centred on the parent
 * frame. A missing file gets a message, and a null selection does nothing.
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

//Opens a saved setup file in a Setup Window, from where it can be saved or sent.
public class Open_Setup {

	private JFrame parent;
	private InputStream serialIn;
	private OutputStream serialOut;
	private File setupFile;

	public Open_Setup(JFrame parent, InputStream serialIn, OutputStream serialOut){

		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;

		setupFile = new SelectSetupFile(parent).getSelectedFile();
		if(setupFile != null && setupFile.exists()) callSetupWindow();
		else if(setupFile != null) JOptionPane.showMessageDialog(parent, "Requested file does not exist.", "Information", JOptionPane.INFORMATION_MESSAGE);
	}


	//Call a Setup Window.
	private void callSetupWindow(){

		try{

			// The window is positioned from its preferred size before pack, and it is made modal
			// so setVisible blocks until the window closes.
			SetupWindow setup = new SetupWindow(parent,setupFile,serialIn,serialOut,false);
			Dimension dlgSize  = setup.getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setup.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
			setup.setModal(true);
			setup.pack();
			setup.setVisible(true);
		}

		catch(Exception e) {

			// Any exception from building or showing the window is reported as Error 002 and also
			// printed.
			JOptionPane.showMessageDialog(parent, "Error 002: " + e.toString() + "\nPlease try again.",
							 "Information",JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			e.printStackTrace();
		}

	}

}
