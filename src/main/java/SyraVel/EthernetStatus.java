package SyraVel;

import EvvoRia.XR5_Protocol;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/**
 * Class Name:	EthernetStatus
 *
 * Description: This class wraps the call to the getStatus command and provides that
 * 					data in a file ready form.
 *
 */
class EthernetStatus {
	private File rcvFile;
	private boolean success = false;

	/**
	 * Method Name:	getStatusFile
	 *
	 * Description:	Used to get the status file attribute.
	 *
	 * Arguments:	NONE
	 *
	 * Returns:		File object that contains the status information.
	 */
	public File getStatusFile() {
		return this.rcvFile;
	}

	/**
	 * Method Name:	getSuccessState
	 *
	 * Description:	Used to get the success state of the EthernetStatus class.
	 *
	 * Arguments:	NONE
	 *
	 * Returns:		true if class setup successfully.
	 * 				false otherwise.
	 */
	public boolean getSuccessState() {
		return this.success;
	}


	/**
	 * Method Name:	EthernetStatus
	 *
	 * Description:	This method sets up a temporary file to pass to the getStatus method
	 * 				and then request the status from the data storage device. If the
	 * 				data storage request fails it then try request again.
	 *
	 * Argument:	serialIn, input stream from the data storage device.
	 * 				serialOut, out stream from the data storage device.
	 *
	 * Returns:		This is part of the constructor.
	 */
	EthernetStatus(InputStream serialIn, OutputStream serialOut) {
		// This code setup a temporary file location to use with the
		//		getStatusFile method.
		String filename = System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+
						  System.getProperty("file.separator")+"Status"+System.getProperty("file.separator")+
						  "information"+0;
		// The name always ends in 0, so every instance uses the same path,
		// <home>/Pace/Status/information0.
		this.rcvFile = new File(filename);
		// The result and any exception are ignored. An existing file is kept, and if the Status
		// folder is missing no file is made, yet the request below is still sent.
		try { this.rcvFile.createNewFile(); } catch (Exception e) {}

		this.success = getStatus(null, serialIn, serialOut);
	}

	/**
	 * Method Name:	getStatus
	 *
	 * Description:	This method sends the status command to the storage device and stores
	 * 					the received status information in the status file. It tries up to
	 * 					two times and returns the success state of getting the status.
	 *
	 * Arguments:	parent JFrame used to call this clas.
	 * 				serial in, input stream from the data storage device.
	 * 				serial out, out stream from the data storage device.
	 *
	 * Returns:		true on successful command delivery
	 * 				false on unsuccessful delivery.
	 */
	private boolean getStatus(JFrame parent, InputStream serialIn, OutputStream serialOut) {
		// Two attempts, each after a 2 second pause. On failure getStatusFile still returns
		// rcvFile, so callers should check getSuccessState first.
		for (int i=0; i < 2; i++) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			XR5_Protocol request;
			request = new XR5_Protocol(parent, serialIn,serialOut,2,null, rcvFile);

			if (request.getSuccessState()) {
				this.success = true;
				return this.success;
			}
		}
		return false;
	}
}
