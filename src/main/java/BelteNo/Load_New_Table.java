/*
 * Lets the user pick a table file, checks that it is exactly 2048 bytes, and sends it over the
 * serial streams with an XR5_Protocol transfer, reporting the outcome in a message box. The whole
 * exchange runs in the constructor, with showDialog supplying the chosen file or null when the
 * dialog is cancelled.
 */
package BelteNo;

import DravoTix.XR5_Protocol;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Load_New_Table{
	
	private JFrame parent;
	private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator");		
	
	public Load_New_Table(JFrame parent, InputStream serialIn, OutputStream serialOut){
		this.parent = parent;
		File tableFile = showDialog("Open New Table", "Open", "Open", (char) 79, ".stb", "Table Files (*.stb)", "tables");
		if(tableFile == null){
			return;
		}
		else if(tableFile.length() != 0x800){
			JOptionPane.showMessageDialog(parent, "Invalid table file.", "Information", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Command 0x12 is sent with a 0x800 byte length, matching the size check above, so only
		// full-size tables reach the transfer.
		XR5_Protocol tx = new XR5_Protocol(parent, "Load Table", serialIn, serialOut, 0x12, null, tableFile, 0x800);
		if(tx.getSuccessState()){
			JOptionPane.showMessageDialog(parent, "Successfully loaded table.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
		else{
			JOptionPane.showMessageDialog(parent, "Error loading table.", "Information", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	private File showDialog(String dialogTitle, String approveButtonText, String approveButtonTooltip, char approveButtonMnemonic, String extension, String typeExtension, String fileType){
	    int returnVal;
	    File selected;
	    File def;
	    JFileChooser files = new JFileChooser();
		def = new File (System.getProperty("user.home") + System.getProperty("file.separator") + "Pace");
		files.setCurrentDirectory(def);
		files.setDialogTitle(dialogTitle);
		files.setApproveButtonText(approveButtonText);
		files.setApproveButtonToolTipText(approveButtonTooltip);
		files.setApproveButtonMnemonic(approveButtonMnemonic);
		files.setFileSelectionMode(JFileChooser.FILES_ONLY);
		files.rescanCurrentDirectory(); // Reset display
		files.setSelectedFile(def);
		// Passing null keeps the approve text set above; any result other than approve makes the
		// method return null.
		returnVal = files.showDialog(parent, null);
		if(returnVal == JFileChooser.APPROVE_OPTION){
		// Open Selected files..
			selected = files.getSelectedFile();
		}
		else{
			return null;
		}
		return selected;
	}
}
