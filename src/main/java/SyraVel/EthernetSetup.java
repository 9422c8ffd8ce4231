package SyraVel;

import EvvoRia.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Class Name:	EthernetSetup
 *
 * Description: This class send the setup file to the data storage device via the open serial
 * 					port given. It then checks the setup to see if it is a real time setup and
 * 					sends the start logging command to the data storage device.
 *
 */
class EthernetSetup {
	private File setupFile;
	private boolean success = false;
	private String reason = " Unknown.";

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
	 * Method Name:	getReleaseString
	 *
	 * Description:	Used to get the comment string for the failure of the class.
	 *
	 * Arguments:	NONE
	 *
	 * Returns:		The failure reason string, " Unknown." if no reason was set.
	 */
	public String getReleaseString() {
		return this.reason;
	}

	/**
	 * Method Name:	EthernetSetup
	 *
	 * Description:	This method one time sends the setup file to the data storage device
	 * 				and if that is successful it will command the data storage device to start
	 * 				logging.
	 *
	 * Argument:	setupFile, the file containing the setup packet.
	 * 				serialIn,	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		This is part of the constructor.
	 */
	EthernetSetup(File setupFile, InputStream serialIn, OutputStream serialOut) {
		// Variable definitions.
		this.setupFile = setupFile;
		BufferedInputStream in;
		// Only one read is made, and bytes it does not fill stay zero. All 1536 bytes are written
		// back to the file below, so every offset used here (up to 1405) must lie inside this
		// buffer.
		byte[] setupArray = new byte[1536];


		Calendar cal;

		// This code read the setup packet into local memory for handling.
		try {
			in = new BufferedInputStream(new FileInputStream(setupFile));
			in.read(setupArray);
			in.close();
		} catch (IOException e) {
			this.success = false;
			this.reason = "Failed to open setup file. I/O exception.";
			return;
		}

		// This code checks to see if the setup packet contains a future timed setup
		// and if the time has already past.
		 if ((setupArray[48] == 0x03) ||
			 (setupArray[48] == 0x04) ||
			 (setupArray[48] == 0x05) ||
			 (setupArray[48] == 0x19) ||
			 (setupArray[48] == 0x1a))
		 {
			// Only setup types 0x03, 0x04, 0x05, 0x19 and 0x1a in byte 48 have their start time
			// checked.
			cal = Calendar.getInstance();
			cal.setTime(new Date());

			int am_pm = cal.get(Calendar.AM_PM);
			if (am_pm == 1)
			{
				am_pm = 12;
			}
			else
			{
				am_pm = 0;
			}

			int hour = cal.get(Calendar.HOUR) + am_pm;
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);
			int year = cal.get(Calendar.YEAR) - 2000;

			long currentTime = cal.getTimeInMillis();

			// The start time comes from bytes 1209 (year after 2000), 1207 (month 1-12), 1208
			// (day), 1204 (hour), 1205 (minute) and 1206 (second). Calendar months start at 0,
			// hence the - 1. For example 25, 6, 15, 14, 30, 0 gives 15 June 2025, 14:30:00 local
			// time.
			cal.set((char) setupArray[1209] + 2000,
					(char) setupArray[1207] - 1,
					(char) setupArray[1208],
					(char) setupArray[1204],
					(char) setupArray[1205],
					(char) setupArray[1206]);
			long setupTime = cal.getTimeInMillis();

			// The start must lie more than 4 seconds ahead. A start 3 seconds away is rejected
			// before the file is written or anything is sent.
			if ((currentTime + 4000) > setupTime)
			{
				this.success = false;
				this.reason = "Start time has elapsed.";
				return;
			}
		 }

		// This code stores the current time and date in the setup array.
		cal = Calendar.getInstance();
		cal.setTime(new Date());

		int am_pm = cal.get(Calendar.AM_PM);
		if (am_pm == 1)
		{
			am_pm = 12;
		}
		else
		{
			am_pm = 0;
		}

		// AM_PM is 1 after noon, so 3 PM gives 3 + 12 = 15 and the hour runs 0-23. Month runs
		// 1-12, and the year keeps two digits, e.g. 2024 becomes 24.
		int hour = cal.get(Calendar.HOUR) + am_pm;
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int year = cal.get(Calendar.YEAR) - 2000;

		// The current time is stamped into bytes 1400-1405 in the order hour, minute, second,
		// month, day, year.
		setupArray[1400] = (byte)hour;
		setupArray[1401] = (byte)minute;
		setupArray[1402] = (byte)second;
		setupArray[1403] = (byte)month;
		setupArray[1404] = (byte)day;
		setupArray[1405] = (byte)year;

		// This code saves the modified setup file to the original setup file location.
		try {
			// sendSetup sends the file rather than setupArray, so this write is what carries the
			// stamp to the device. If it fails, nothing is sent. The file is overwritten with all
			// 1536 bytes.
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(setupFile));
			out.write(setupArray);
			out.flush();
			out.close();
		} catch (IOException e) {
			this.success = false;
			this.reason = "Failed to write setup file. I/O exception.";
			return;
		}

		// This code sends the setup packet to the data storage device.
		// NOTE: The setup file sent is the file found in the setupFile parameter.
		boolean result = sendSetup(serialIn,serialOut);

		// This code tests to see what sort of setup needs to start a run and
		//		to send the start run command to the data storage device.
		if (result) {
			// Only these types get the start logging command. For any other type success stays as
			// sendSetup left it, which is true.
			if ((setupArray[48] == 0x01) ||
					(setupArray[48] == 0x02) ||
					(setupArray[48] == 0x06) ||
					(setupArray[48] == 0x07) ||
					(setupArray[48] == 0x18) ||
					(setupArray[48] == 0x1b) ||
					(setupArray[48] == 0x1c)) {
				this.success = startLogging(serialIn,serialOut);
			}
		} else {
			this.reason = " Sending setup failed.";
			this.success = false;
		}
	}

	/**
	 * Method Name:	sendSetup
	 *
	 * Description:	This method sends the setup file to the data storage device. It sends the setup
	 * 					to the data storage device via the passed streams. It only tries to send the
	 * 					setup once.
	 *
	 * Arguments:	serialIn,	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		true after successful delivery
	 * 				false after failure to delivery
	 */
	private boolean sendSetup(InputStream serialIn, OutputStream serialOut) {
		XR5_Protocol request; // The object that sends the request to the device.

		// This code delays the required number of seconds to ensure
		// that device is ready for the next command.
		try {
			// The 2 second pause comes before the request. An interrupt only cuts it short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}

		// This code creates the request to send the setup packet to the data storage device.
		//		This is done once to send the setup packet.
		//		No progress dialog is shown since the first parameter is null.
		request = new XR5_Protocol(null,serialIn,serialOut,3,null,setupFile);

		// this.success is set only on success; a failure leaves it false.
		if (request.getSuccessState()) {
			this.success = true;
			return this.success;
		} else {
			return false;
		}
	}

	/**
	 * Method Name:	startLogging
	 *
	 * Description:	This method commands the data storage device to start logging.
	 *
	 * Arguments:	serialIn,	The input stream of the already opened serial port.
	 * 				serialOut, The output stream of the already opened serial port.
	 *
	 * Returns:		true on successful command delivery
	 * 				false on unsuccessful delivery.
	 */
	private boolean startLogging(InputStream serialIn, OutputStream serialOut) {
		XR5_Protocol request = null;

		// Both sends always happen, each after a 2 second pause. Only the second result decides
		// success.
		for (int i=0; i < 2; i++) {
			// This code delays the required number of seconds to ensure
			// that device is ready for the next command.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

			// This code creates the request to send the start logging command to the
			//		data storage device. This is done two times to ensure that the start
			//		is given.
			request = new XR5_Protocol(null,serialIn,serialOut,10,null,null);
		}

		if (request.getSuccessState()) {
			this.success = true;
			return this.success;
		} else {
			this.reason = " Failed to start logging.";
			this.success = false;
			return this.success;
		}
	}

}
