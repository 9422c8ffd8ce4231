package SyraVel;

import EvvoRia.XR5_Protocol;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/**
 * Class Name:	EthernetStart
 *
 * Description: This class sends a start logging command to the data storage device off the
 * 					serial stream passed.
 *
 */
class EthernetStart {
	private boolean success = false;

	/**
	 * Method Name:	getSuccessState
	 *
	 * Description:	Used to get the success state of the ethernet class.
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
	 * Method Name:	EthernetStart
	 *
	 * Description:	This method commands the data storage device to start logging.
	 *
	 * Argument:	serialIn,	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		This is part of the constructor.
	 */
	EthernetStart(InputStream serialIn, OutputStream serialOut) {
		// A null parent is passed to the protocol on every attempt.
		this.success = sendStartLoggingCmd(null, serialIn, serialOut);
	}

	/**
	 * Method Name:	sendStartLoggingCmd
	 *
	 * Description:	This method sends a start logging command to the data storage device. It
	 * 					send the start command to the storage device via the passed serial
	 * 					stream objects. It tries up to three times until the command succeeds.
	 *
	 * Arguments:	parent JFrame used to call this clas.
	 * 				serialIn,	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		true on successful command delivery
	 * 				false on unsuccessful delivery.
	 */
	private boolean sendStartLoggingCmd(JFrame parent, InputStream serialIn, OutputStream serialOut) {
		// Up to three attempts, each after a 2 second pause, so a device that never answers costs
		// at least 6 seconds. The loop returns at the first success.
		for (int i=0; i < 3; i++) {
			// This code delays the required number of seconds to ensure
			// that device is ready for the next command.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			// This code creates the request to send the start logging command to the
			//		data storage device.
			XR5_Protocol start = new XR5_Protocol(parent, serialIn, serialOut, 10, null, null);
			// This code when the start complete successfully returns a true otherwise it attempts
			// to send the start logging command again.
			if (start.getSuccessState()) {
				this.success = true;
				return this.success;
			}
		}
		// Reached only after all three attempts failed; success stays false.
		return false;
	}

}
