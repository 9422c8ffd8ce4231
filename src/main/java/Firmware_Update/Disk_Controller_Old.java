/*
 * Runs an earlier form of the disk firmware update over a SerialPortLocal port. run() first gets
 * the model by sending carriage returns and capturing the reply in a temporary file. It then
 * extracts the matching entry from the caller's zip file and checks its size, CRC, hardware text
 * and model. If all pass, it starts a daemon Disk_ProgramXR5_Old thread with the payload. There is
 * no version comparison and no success flag; failures are only shown in Disk_Programmer_Old.status
 * or a dialog.
 */
package Firmware_Update;

import Serialio.SerialPortLocal;
import Serialio.xmodem.CRCCalc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Disk_Controller_Old extends JDialog implements Runnable {
	/**
	 * Static, so every instance shares it, and it holds the most recently started programming
	 * thread.
	 */
	protected static Disk_ProgramXR5_Old flash;
	
	private SerialPortLocal sp;

	protected byte[] firmwareArray = new byte[62464];
	private JDialog parent;
	private File fwFile = new File(System.getProperty("user.home") +
	System.getProperty("file.separator") + "Pace" + 
	System.getProperty("file.separator") + "Firmware" + 
	System.getProperty("file.separator") + "zpufw"); 
	/**
	 * Supplied by the caller; this class shows no file chooser.
	 */
	private File zipFile;
	
	/**
	 * Only stores its arguments; all serial and file work happens in run().
	 */
	public Disk_Controller_Old(JDialog parent, SerialPortLocal sp, File zipFile) {
		super(parent, true);
		this.parent = parent;
		this.sp = sp;
		this.zipFile = zipFile;
	}

	public void run() {
		String model = null;
	
		try {
			// An exception from getModel and a null model both end with the same link-failure
			// status.
			model = getModel();
		}
		catch (Exception e) {
			Disk_Programmer_Old.status.setText("Failed to establish link with XR5");
			return;
		}
		
		if (model == null) {
			Disk_Programmer_Old.status.setText("Failed to establish link with XR5");
			return;
		}
		
		// As in Disk_Controller, entries must start with the model and end with "HwRev1.00.xru";
		// the last match wins.
		StringBuffer hwSB = new StringBuffer("HwRev: 1.00");
		hwSB.delete(5,7);
		String selectThisEntry = null;
		try {
			ZipFile zip = new ZipFile(zipFile);
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				ZipEntry zipentry = (ZipEntry) e.nextElement();
				if (zipentry.getName().startsWith(model) && zipentry.getName().endsWith((hwSB.toString()+".xru"))) {
					selectThisEntry = zipentry.getName();
				}
			}
			if (selectThisEntry == null) {
				JOptionPane.showMessageDialog(parent, "This model and hardware revision is not listed.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			ZipEntry entry = zip.getEntry(selectThisEntry);
			InputStream in = zip.getInputStream(entry);
			fwFile.createNewFile();
			BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(fwFile));
			BufferedInputStream i = new BufferedInputStream(in);
			int r = 0;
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
			return;
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(parent, "Error: " + e.getMessage(), "Information", JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			return;
		}

		Disk_Programmer_Old.status.setText("Validating XR5 model");
		Disk_Programmer_Old.model.setText(model);

		// 62491 = 25 header bytes + 62464 payload + 2 CRC bytes.
		if (fwFile.length() != 62491) {
			Disk_Programmer_Old.status.setText("Incorrect file size: " + fwFile.length() + " bytes. Exited.");
			return;
		}
		
		//Verify the CRC in the file
		try {
			byte[] fullFile = new byte[(int)fwFile.length()];
			BufferedInputStream input = new BufferedInputStream(new FileInputStream(fwFile));
			input.read(fullFile);
			input.close();
			
			byte[] embeddedChecksum = new byte[2];
			// The CRC is stored high byte first, and both values are built from signed bytes the
			// same way, so they match exactly when both bytes match.
			embeddedChecksum[1] = fullFile[fullFile.length-2];
			embeddedChecksum[0] = fullFile[fullFile.length-1];
			
			int checksum = 0;
			byte[] ck = new byte[2];
	
			for (int i=0; i<fullFile.length-2; i++) {
				checksum = CRCCalc.updateCRC(fullFile[i], checksum);
			}
	
			ck[0] = (byte)(checksum & 0x00FF);
			ck[1] = (byte)((checksum & 0xFF00)>>>8);
			
			int embeddedCk = embeddedChecksum[1] * 256 + embeddedChecksum[0];
			int calcCk = ck[1] * 256 + ck[0];
			
			if (embeddedCk != calcCk) {
				JOptionPane.showMessageDialog(parent, "Checksum is incorrect for firmware file. Please get a new copy of the firmware. ", "Information", JOptionPane.INFORMATION_MESSAGE);
				Disk_Programmer_Old.status.setText("Update Aborted.");
				return;
			}
			
			//Verify the file is for the right model and hw revision. The Model, FW and HW are stored as text at the start of the file
			char[] modelArray = new char[9];	//Model
			char[] fwArray = new char[7];     //Firmware
			char[] hwArray = new char[9];     //Hardware revision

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
				// The payload starts at offset 25, after the 9 model, 7 firmware and 9 hardware
				// characters.
				firmwareArray[i] = fullFile[i+modelArray.length+fwArray.length+hwArray.length];
			}
			
			String hwRev = "HwRev: 1.00";
			String hwRevFwFile = new String(hwArray); //Convert to a string
			StringBuffer sb = new StringBuffer(hwRevFwFile);
			sb.insert(5, ":");	//Needs to be like the XR5: "HwRev: ". I.e. a : and a space.
			sb.insert(6, " ");
			hwRevFwFile = sb.toString();
	
			if (!hwRev.equalsIgnoreCase(hwRevFwFile)) {
				JOptionPane.showMessageDialog(parent, "Firmware file is for " + hwRevFwFile + " connected to " + hwRev + ", Update Aborted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				Disk_Programmer_Old.status.setText("Update Aborted.");
				return;
			}
			
			String updateModel = new String(modelArray); //Model in the file
			String updateFw = new String(fwArray); //Firmware in the file, but it is not yet used

			// Only the model is compared, ignoring case; updateFw takes no part in any check.
			if (!updateModel.equalsIgnoreCase(model)) {
				Disk_Programmer_Old.status.setText("Invalid Firmware File. Update Aborted.");		
				return;
			}
		}
		catch (IOException e) {
			Disk_Programmer_Old.status.setText("File exception error.");
			return;
		}

		Disk_Programmer_Old.status.setText("Download new firmware");
		// The payload array and the open port are handed to the thread, and run() returns right
		// after starting it.
		flash = new Disk_ProgramXR5_Old(firmwareArray, sp);
		flash.setDaemon(true);
        flash.start();
	}

	/**
	 * Sends three carriage returns 500 ms apart and waits 2 s. It then calls rxFlush, sends one
	 * more carriage return and writes every byte read afterwards to ~/stemp.txt. The model is the
	 * 9 characters starting at the first 'X' on the file's first line, or null if nothing was
	 * captured or there is no 'X'.
	 */
	private String getModel() throws IOException {
		File tempStatus = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "stemp.txt");
		BufferedWriter out = null;
		int j = 0;
		
		try {
			if (!tempStatus.exists()) {
				tempStatus.createNewFile();
			}
			// FileWriter truncates the file, so each call starts with an empty capture.
			out = new BufferedWriter(new FileWriter(tempStatus));
		}
		catch (IOException e) {
			throw e;
		}
		try {
			sp.putByte((byte)0x0D);
		}
		catch (IOException e) {
			throw e;
		}
		
		try {Thread.sleep(500);}catch(InterruptedException ie){}

		try {
			sp.putByte((byte)0x0D);
		}
		catch (IOException e) {
			throw e;
		}
		try {Thread.sleep(500);}catch(InterruptedException ie){}

		try {
			sp.putByte((byte)0x0D);
		}
		catch (IOException e) {
			throw e;
		}
		
		try {Thread.sleep(2000);}catch(InterruptedException ie){}
		
		try {
			// Only bytes read after this rxFlush call and the final carriage return reach the
			// capture file.
			sp.rxFlush();
		}
		catch (IOException e) {
			throw e;
		}
		
		try {Thread.sleep(50);}catch(InterruptedException ie){}

		try {
			sp.putByte((byte)0x0D);
		}
		catch (IOException e) {
			throw e;
		}

		try {Thread.sleep(500);}catch(InterruptedException ie){}
		
		int i = 0;
		int charsRXed = 0;
		try {
			sp.setTimeoutRx(3000);
			// Reading continues until getByte returns -1, after the receive timeout of 3000 set
			// just above.
			while((i = sp.getByte()) != -1) {
				out.write(((char)i));
				charsRXed++;
			}
			out.flush();
			out.close();
		}
		catch (IOException e) {
			throw e;
		}
		// An empty capture means the device gave no reply, which run() reports as a link failure.
		if (tempStatus.length() == 0) {
			return null;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(tempStatus));
			String preModel = in.readLine();
			// For example, a first line of "> X12345678 ok" gives j = 2 and returns "X12345678".
			// Fewer than 9 characters from the 'X' onward makes substring throw, which run() also
			// treats as a link failure.
			while (j < preModel.length()) {
				if (preModel.charAt(j) == 'X') {
					break;
				}
				j++;
			}
			in.close();
			if (j >= preModel.length()) {
				return null;
			}
			else
				return preModel.substring(j, j+9);
		}
		catch (IOException e) {
			throw e;
		}
	}
}
