package BelteNo;

import DravoTix.XR5_Protocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*
 * Sends a setup block to the XR5 (request 3) and starts logging for the run modes that
 * start on command. Constructing it does the work; getSuccessState() tells the result.
 */
public class SendSetup {

	private boolean success = false;
	private String reason = "";

	public SendSetup(JFrame parent, byte[] setupArray, InputStream serialIn, OutputStream serialOut, boolean showMessages) {

		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();

		// Preset and cycle modes: the start time must not have elapsed
		int runMode = setupArray[48];
		if (runMode == 3 || runMode == 4 || runMode == 5 || runMode == 25 || runMode == 26) {
			Calendar start = Calendar.getInstance();
			start.clear();
			start.set(setupArray[1209] + 2000, setupArray[1207] - 1, setupArray[1208],
					setupArray[1204], setupArray[1205], setupArray[1206]);
			// allow 4 seconds for sending
			if (currentTime + 4000 > start.getTimeInMillis()) {
				reason = "Start time has elapsed.";
			}
		}

		if (reason.length() == 0) {
			// Write the PC's date & time into the setup
			setupArray[1400] = (byte) cal.get(Calendar.HOUR_OF_DAY);
			setupArray[1401] = (byte) cal.get(Calendar.MINUTE);
			setupArray[1402] = (byte) cal.get(Calendar.SECOND);
			setupArray[1403] = (byte) (cal.get(Calendar.MONTH) + 1);
			setupArray[1404] = (byte) cal.get(Calendar.DATE);
			setupArray[1405] = (byte) (cal.get(Calendar.YEAR) - 2000);
			send(parent, setupArray, serialIn, serialOut);
		}

		if (showMessages) {
			if (success)
				JOptionPane.showMessageDialog(parent, "Setup sent.", "Send Setup", JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(parent, "Setup not sent. " + reason, "Send Setup", JOptionPane.WARNING_MESSAGE);
		}
	}

	private void send(JFrame parent, byte[] setupArray, InputStream serialIn, OutputStream serialOut) {
		File setupFile;
		try {
			setupFile = File.createTempFile("setup", ".bin");
			setupFile.deleteOnExit();
			FileOutputStream out = new FileOutputStream(setupFile);
			out.write(setupArray, 0, 1536);
			out.close();
		} catch (IOException e) {
			reason = "Failed to write setup file.";
			return;
		}

		XR5_Protocol request = new XR5_Protocol(parent, "Send Setup", serialIn, serialOut, 3, null, setupFile, 1536);
		setupFile.delete();
		if (!request.getSuccessState()) {
			reason = "Sending setup failed.";
			return;
		}

		// For these modes start logging after the setup is sent
		int runMode = setupArray[48];
		if (runMode == 1 || runMode == 2 || runMode == 6 || runMode == 7 || runMode == 24 || runMode == 27 || runMode == 28) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {}
			request = new XR5_Protocol(parent, "Start Logging", serialIn, serialOut, 10, null, null, 1024);
			if (!request.getSuccessState()) {
				reason = "Failed to start logging.";
				return;
			}
		}
		success = true;
	}

	public boolean getSuccessState() {
		return success;
	}
}
