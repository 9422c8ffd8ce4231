package SyraVel;

import EvvoRia.XR5_Protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/**
 * Class Name:	EthernetStop
 *
 * Description: This class sends the stop logging command bytes to the data storage device
 * 					and then repeats the stop command using the protocol directly.
 *
 */
class EthernetStop {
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
	 * Method Name:	EthernetStop
	 *
	 * Description:	This method sends the stop command bytes to the serial stream without
	 * 				waiting for a response. It then attempts to send the stop command to the
	 * 				data storage device a couple times using the protocol.
	 *
	 * Argument:	serialIn, The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		This is part of the constructor.
	 */
	EthernetStop(InputStream serialIn, OutputStream serialOut) {
		this.success = sendStopLoggingCmd(null, serialIn, serialOut);
	}

	/**
	 * Method Name:	sendStopLoggingCmd
	 *
	 * Description:	This method sends a stop logging command to the data storage device. It
	 * 				writes three 'Q' bytes and three 0x18 bytes to the passed serial stream,
	 * 				then sends the stop command through the protocol up to three times until
	 * 				it succeeds.
	 *
	 * Arguments:	parent JFrame used to call this clas.
	 * 				serialIn, 	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		true on successful command delivery
	 * 				false on unsuccessful delivery.
	 */
	private boolean sendStopLoggingCmd(JFrame parent, InputStream serialIn, OutputStream serialOut) {
		try {
			// Three 'Q' bytes and then three 0x18 bytes go out one at a time. Each is flushed and
			// followed by 250 ms, 1.5 seconds in all. A failed write is only printed, so the
			// sequence always runs to the end, and nothing is read back.
			serialOut.write('Q');
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the next byte.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}

		try {
			serialOut.write('Q');
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the next byte.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}

		try {
			serialOut.write('Q');
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the next byte.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}

		try {
			serialOut.write('\030'); // 0x18
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the next byte.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}

		try {
			serialOut.write('\030'); // 0x18
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the next byte.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}

		try {
			serialOut.write('\030'); // 0x18
			// This code flushes the serial output to ensure that the command is
			//		actually sent.
			serialOut.flush();
		} catch (IOException e) {
			System.err.println(e);
		}
		// This code waits 250 milliseconds before sending the protocol command.
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}
		// The raw bytes above are sent once; only the protocol stop is repeated. With up to three
		// attempts at 2 seconds each, a failing stop waits at least 1.5 + 6 = 7.5 seconds.
		for (int i=0; i < 3; i++) { 
			// This code delays the required number of seconds to ensure
			// that device is ready for the next command.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			// This code sends the stop logging command through the protocol.
			XR5_Protocol request = new XR5_Protocol(parent,serialIn,serialOut,11,null,null);
			// Returns at the first success. success stays false if all three attempts fail.
			if (request.getSuccessState()) {
				this.success = true;
				return this.success;
			}
		}
		return false;
	}
}
