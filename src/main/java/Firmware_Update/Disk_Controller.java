/*
 * Reads the connected XR5's model and firmware revision, then picks, unpacks and checks a firmware
 * image from a user-chosen zip file, and starts the download that flashes it. The constructor does
 * all the checking: a Setup transfer through XR5_Protocol, then zip entry extraction to fwFile,
 * then size, CRC, hardware revision, model and version-range tests, copying the payload into
 * firmwareArray on the way. Each failure sets success to false and returns early. run() then
 * requests an update and hands firmwareArray to a daemon Disk_ProgramXR5 thread. Progress is
 * reported through the static fields of Disk_Programmer.
 */
package Firmware_Update;

import FileChooser.SelectFirmwareFile;

import Serialio.xmodem.CRCCalc;

import DravoTix.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Disk_Controller extends JDialog implements Runnable {
	/**
	 * Static, so every instance shares it, and it holds the most recently started programming
	 * thread.
	 */
	protected static Disk_ProgramXR5 flash;
	
	private InputStream serialIn;
	private OutputStream serialOut;

	/**
	 * 62464 is what is left of a 62491-byte image after the 9-byte model, 7-byte firmware and
	 * 9-byte hardware text (25 bytes) and the 2-byte CRC.
	 */
	protected byte[] firmwareArray = new byte[62464];
	private JFrame parent;
	/**
	 * The chosen zip entry is written here and then read back whole for the size and CRC checks,
	 * replacing whatever an earlier run left.
	 */
	private File fwFile = new File(System.getProperty("user.home") +
	System.getProperty("file.separator") + "Pace" +
	System.getProperty("file.separator") + "Firmware" +
	System.getProperty("file.separator") + "zpufw");
	private String path = System.getProperty("user.home") +
    System.getProperty("file.separator") + "Pace";
	private String model;
	private String fwRev;
	private String firmwareFolder = System.getProperty("user.home") +
    System.getProperty("file.separator") + "Pace" +
    System.getProperty("file.separator") + "Firmware" +
    System.getProperty("file.separator");
	/**
	 * Starts true; each failure path in the constructor or run() sets it to false, and
	 * getSuccessState exposes it to the caller.
	 */
	private boolean success = true;

	
	public boolean getSuccessState() {
		return success;
	}

//This method cannot touch the XR5 firmware as this will be done in run()
	public Disk_Controller(JFrame parent, InputStream serialIn, OutputStream serialOut) {
		// All device contact in the constructor is the Setup request; the firmware transfer itself
		// is left to run().
		super(parent, true);
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		
		String filename = path + System.getProperty("file.separator") + "Setup" +
		System.getProperty("file.separator") + "information";
		// Asks the XR5 for its Setup block of 1536 bytes, received into the information file;
		// getXmodemRX_File then gives the file holding the data.
		XR5_Protocol req = new XR5_Protocol(parent, "Setup", serialIn, serialOut, 2, null, new File(filename), 1536);
		if (!req.getSuccessState()) {
			Disk_Programmer.status.setText("Failed to establish link with XR5");
			success = false;
			return;
		}
		File setupFile = req.getXmodemRX_File();

//Retrieve the model and firmware rev from the file
		byte[] setupArray = new byte[1536];
		try { 
			BufferedInputStream i = new BufferedInputStream(new FileInputStream(setupFile));
			// A single read call is used, so any bytes it does not fill stay zero in setupArray.
			i.read(setupArray);
			i.close();
		}
		catch (IOException e) { 
			Disk_Programmer.status.setText("Failed to establish link with XR5");
			success = false;
			return;
		}
		// Model is the 9 characters at offset 0x514 (1300) and the revision the 7 characters at
		// 0x526 (1318), expected as X.XX.XX by the parsing further down.
		model = new String(setupArray, 0x514, 9);
		fwRev = new String(setupArray, 0x526, 7);

		SelectFirmwareFile fileSelector = new SelectFirmwareFile(parent);
		File zipFile = fileSelector.getFirmwareFile();

		if (zipFile == null) {
			success = false;
			return;
		}

//Open the zip file and look to see if a file in it matches this model and hw
		StringBuffer hwSB = new StringBuffer("HwRev: 1.00");
		// Deleting indices 5 and 6 removes ": " from "HwRev: 1.00", giving "HwRev1.00", so an
		// entry must start with the model and end with "HwRev1.00.xru".
		hwSB.delete(5,7);
		String selectThisEntry = null;
		try {
			ZipFile zip = new ZipFile(zipFile);
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipentry = (ZipEntry) e.nextElement();
				// If several entries match, the last one enumerated is used.
				if (zipentry.getName().startsWith(model) && zipentry.getName().endsWith((hwSB.toString()+".xru"))) { 
					selectThisEntry = zipentry.getName();
				}
			}
			if (selectThisEntry == null) {
				JOptionPane.showMessageDialog(parent, "This model and hardware revision is not listed.", "Information", JOptionPane.INFORMATION_MESSAGE);
				success = false;
				return;
			}
			ZipEntry entry = zip.getEntry(selectThisEntry);
			InputStream in = zip.getInputStream(entry);
			fwFile.createNewFile();
			BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(fwFile));
			BufferedInputStream i = new BufferedInputStream(in);
			int r = 0;
			// Copying stops when available() reports nothing left or read returns -1; each byte is
			// flushed as it is written.
			while ((i.available() > 0)) {
				r = i.read();
				if (r == -1) {
					break;
				}
				o.write(r);
				o.flush();
			}
			o.close();
			i.close();
		}
		catch (ZipException e) {
			JOptionPane.showMessageDialog(parent, "The file selected is not a valid firmware file.", "Information", JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			success = false;
			return;
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(parent, "Error: " + e.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			success = false;
			return;
		}

		Disk_Programmer.status.setText("Validating XR5 model");
		Disk_Programmer.model.setText(model);
		Disk_Programmer.fwRev.setText(fwRev);

		// 62491 = 9 model + 7 firmware + 9 hardware bytes + 62464 payload + 2 CRC bytes; any other
		// length ends the update here.
		if (fwFile.length() != 62491) {
			Disk_Programmer.status.setText("Incorrect file size: " + fwFile.length() + " bytes. Exited.");
			success = false;
			return;
		}
		
//Verify the CRC in the file
		try {
			byte[] fullFile = new byte[(int)fwFile.length()];
			BufferedInputStream input = new BufferedInputStream(new FileInputStream(fwFile));
			input.read(fullFile);
			input.close();
			
			byte[] embeddedChecksum = new byte[2];
			// The CRC is stored high byte first: the second-to-last byte is the high byte and the
			// last byte is the low byte.
			embeddedChecksum[1] = fullFile[fullFile.length-2];
			embeddedChecksum[0] = fullFile[fullFile.length-1];
			
			int checksum = 0;
			byte[] ck = new byte[2];
	
			// The CRC runs from a start value of 0 over every byte except the two trailing CRC
			// bytes.
			for (int i=0; i<fullFile.length-2; i++) {
				checksum = CRCCalc.updateCRC(fullFile[i], checksum);
			}
	
			ck[0] = (byte)(checksum & 0x00FF);
			ck[1] = (byte)((checksum & 0xFF00)>>>8);
			
			// Both sides combine signed bytes the same way, so the values match exactly when both
			// bytes match; for example, high 0x12 and low 0x34 give 18*256+52 = 4660.
			int embeddedCk = embeddedChecksum[1] * 256 + embeddedChecksum[0];
			int calcCk = ck[1] * 256 + ck[0];
			
			if (embeddedCk != calcCk) {
				JOptionPane.showMessageDialog(parent, "Checksum is incorrect for firmware file. Please get a new copy of the firmware. ", "Information", JOptionPane.INFORMATION_MESSAGE);
				Disk_Programmer.status.setText("Update Aborted.");
				success = false;
				return;
			}
			
//Verify the file is for the right model and hw revision. The Model, FW and HW are stored as text at the start of the file
			char[] modelArray = new char[9];	//Model
			char[] fwArray = new char[7];     //Firmware
			char[] hwArray = new char[9];     //Hardware revision

			// The header layout is bytes 0-8 model, 9-15 firmware revision and 16-24 hardware
			// revision. The payload copied into firmwareArray starts at offset 25.
			for (int i=0; i < modelArray.length; i++) {
				modelArray[i] = (char)fullFile[i];
			}
			for (int i=0; i < fwArray.length; i++) {
				fwArray[i] = (char)fullFile[i+modelArray.length];
			}
			for (int i=0; i < hwArray.length; i++) {
				hwArray[i] = (char)fullFile[i+modelArray.length+fwArray.length];
			}
			for (int i=0; i < firmwareArray.length; i++) {
				firmwareArray[i] = fullFile[i+modelArray.length+fwArray.length+hwArray.length];
			}
			
			// The file is checked against this fixed text, not against anything read from the
			// device.
			String hwRev = "HwRev: 1.00";
			String hwRevFwFile = new String(hwArray); //Convert to a string
			StringBuffer sb = new StringBuffer(hwRevFwFile);
			// For example, a file value of "HwRev1.00" becomes "HwRev: 1.00", which matches hwRev.
			sb.insert(5, ":");	//Needs to be like the XR5: "HwRev: ". I.e. a : and a space.
			sb.insert(6, " ");
			hwRevFwFile = sb.toString();

			if (!hwRev.equalsIgnoreCase(hwRevFwFile)) {
				JOptionPane.showMessageDialog(parent, "Firmware file is for " + hwRevFwFile + " connected to " + hwRev + ", Update Aborted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				Disk_Programmer.status.setText("Update Aborted.");
				success = false;
				return;
			}
			
			String updateModel = new String(modelArray); //Model in the file
			Disk_Programmer.new_model.setText(updateModel);
			
			String updateFw = new String(fwArray); //Firmware in the file
			Disk_Programmer.new_fwRev.setText(updateFw);

			// The model test ignores case and compares the 9 header characters against the 9 Setup
			// characters.
			if (!updateModel.equalsIgnoreCase(model)) {
				Disk_Programmer.status.setText("Firmware file is for " + updateModel + ", Update Aborted.");		
				success = false;
				return;
			}
			
//Check the current versus the new version to be downloaded
			StringBuffer sb1 = new StringBuffer(fwRev);
			StringBuffer sb2 = new StringBuffer(updateFw);
			// Both revisions must be digits in X.XX.XX form, or the Integer parse below throws.
			// For example, "1.00.45" becomes "100.45" after the first delete and "10045" after the
			// second.
			sb1.deleteCharAt(1);  //converting firmware revision from X.XX.XX to an int
			sb2.deleteCharAt(1);
			sb1.deleteCharAt(3);
			sb2.deleteCharAt(3);
			
			int connectedFw = new Integer((new String(sb1))).intValue();
			int updatedFw = new Integer((new String(sb2))).intValue();
			
			System.out.println("Current Model: " + model + ", " + "Updated Model: " + updateModel);
			System.out.println("Current Version: " + connectedFw + ", " + "Updated Version: " + updatedFw);
			
			// Only connected revisions 10028 to 10045 (1.00.28 to 1.00.45) go past these two
			// checks.
			if (connectedFw > 10045) {	
				Disk_Programmer.status.setText("The attached version must be updated with Utilities | Firmware | Update from Disk (from 1.00.46).");	
				success = false;
				return;
			}
			if (connectedFw < 10028) {
				Disk_Programmer.status.setText("Not supported.");
				success = false;
				return;
			}
			
//This stuff only gets executed if the connected version is from 1.00.28 to 1.00.45
			if (updatedFw < connectedFw) {
				if (updatedFw >= 10033) {
//Older versions from 1.00.33 on are still compatible
					int response = JOptionPane.showConfirmDialog(parent, "The version to be downloaded is older than the current one.\n" +
						"Do you wish to download anyway?", "Information", JOptionPane.YES_NO_CANCEL_OPTION);
					// YES returns with success still true. NO, CANCEL or closing the dialog set
					// success to false.
					if (response == JOptionPane.YES_OPTION) {
						return;
					}
					else {
						Disk_Programmer.status.setText("User canceled.");
						success = false;
						return;
					}
				}
				else {
					int response = JOptionPane.showConfirmDialog(parent, "The version to be downloaded is older than the current one.\n" +
						"The version to be downloaded is incompatible with this software.\nDo you wish to download anyway?", "Information", JOptionPane.YES_NO_CANCEL_OPTION);
					if (response == JOptionPane.YES_OPTION) {
						return;
					}
					else {
						Disk_Programmer.status.setText("User canceled.");
						success = false;
						return;
					}
				}
			}
			// A newer file falls through to the end of the constructor with success still true and
			// no prompt.
			if (updatedFw == connectedFw) {
				int response = JOptionPane.showConfirmDialog(parent, "The version to be downloaded is the same as the current one.\n" +
					"Do you wish to download anyway?", "Information", JOptionPane.YES_NO_CANCEL_OPTION);
				if (response == JOptionPane.YES_OPTION) {
					return;
				}
				else {
					Disk_Programmer.status.setText("User canceled.");
					success = false;
					return;
				}
			}
		}
		catch (IOException e) {
			Disk_Programmer.status.setText("File exception error.");
			success = false;
			return;
		}
	}


	public void run() {
		// Sends the Update Firmware Request through XR5_Protocol before any firmware bytes; if
		// that fails, no programming thread is started.
		XR5_Protocol req = new XR5_Protocol(parent, "Update Firmware Request", serialIn, serialOut, 20, null, null, 1024);
		if (!req.getSuccessState()) {
			Disk_Programmer.status.setText("Failed to establish link with XR5");
			success = false;
			return;
		}

		Disk_Programmer.status.setText("Download new firmware");

		// The same array object is passed, so the thread's in-place changes to the bytes are also
		// seen through firmwareArray. The new revision text is taken from the new_fwRev field
		// filled in by the constructor.
		flash = new Disk_ProgramXR5(firmwareArray, serialIn, serialOut, Disk_Programmer.new_fwRev.getText());
        // As a daemon thread it does not keep the JVM running, and run() returns as soon as it is
        // started.
        flash.setDaemon(true);
        flash.start();
	}
}
