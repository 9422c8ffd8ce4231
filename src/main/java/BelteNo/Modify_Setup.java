/*
 * Requests a 0x600-byte block from the device with XR5_Protocol command 0x02 and saves it under
 * Pace/Setup or Pace/Status, depending on the status flag. On failure it logs, shows a message and
 * stops. Otherwise the received file goes through SelectSetupFile, and the file chosen there opens
 * in a modal SetupWindow centred over the parent. Everything runs from the constructor, and
 * callSetupWindow relies on the parent, the streams, status and setupFile being set before it is
 * called.
 */
package BelteNo;

import FileChooser.SelectSetupFile;

import DravoTix.XR5_Protocol;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Modify_Setup{

	private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace";
	private File setupFile;
	private boolean success = false;
	private JFrame parent;
	private InputStream serialIn;
	private OutputStream serialOut;
	private boolean status;
	
	public Modify_Setup(JFrame parent, InputStream serialIn, OutputStream serialOut, boolean status){
		this.status = status;
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		String title;
		// The status flag picks both the folder name under Pace and the title passed to the
		// transfer.
		if(status == false){
			title = "Setup";
		}
		else{
			title = "Status";
		}
		// For example, with home /home/u and status false, this gives
		// /home/u/Pace/Setup/information.
		String filename = path + System.getProperty("file.separator") + title + System.getProperty("file.separator") + "information";
		XR5_Protocol req = new XR5_Protocol(parent, title, serialIn, serialOut, 0x02, null, new File(filename), 0x600);
		success = req.getSuccessState();
		if(!success){
			System.out.println("Failed to get setup block.");
			if(status == false){
				JOptionPane.showMessageDialog(parent, "Unable to Extract Setup.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			else{
				JOptionPane.showMessageDialog(parent, "Unable to Extract Status.", "Information", JOptionPane.INFORMATION_MESSAGE);
			}
			return;
		}
		// The received file is taken from the protocol object rather than rebuilt from filename.
		setupFile = req.getXmodemRX_File();
		SelectSetupFile fileSelector = new SelectSetupFile(setupFile, status);
		setupFile = fileSelector.getSelectedFile();
		callSetupWindow();
	}
	
	private void callSetupWindow(){
		try{
			SetupWindow setup = new SetupWindow(parent, setupFile, serialIn, serialOut, false, status);
			Dimension dlgSize = setup.getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			// Centres the dialog on the parent: a parent 800 wide at x 100 and a dialog 400 wide
			// give x = (800 - 400) / 2 + 100 = 300.
			setup.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y);
			setup.setModal(true);
			setup.pack();
			setup.setVisible(true);
		}
		catch(Exception e){
			System.err.println(e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(parent, "Error 002: " + e.toString() + "\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
