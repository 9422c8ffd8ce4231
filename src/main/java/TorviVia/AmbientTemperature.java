package TorviVia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AmbientTemperature {

	/**
	 * Resolved once when the class loads, under user.home/Pace/System; a later change to user.home
	 * is not seen.
	 */
	private static File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System"
			+ System.getProperty("file.separator") + "setVOpt.xsf");

	/**
	 * Only the first byte of the setup file is used: 0 means Celsius and returns 25.0, any other
	 * value returns 77.0 (Fahrenheit).
	 */
	public static double getAmbientTemperature() {// grab from the setup options

		// read unit setting from setVOpt.xsf
		byte scale = 0;
		// if the setVOpt file is missing, create it and reset it to defaults

		if (setupOptionsFile.exists() == false) {
			try {
				setupOptionsFile.createNewFile();
			} catch (IOException e) {
				System.err.println(e);
			}
		}

		// A missing file was just created empty, so it gets the default byte 0 through an object
		// stream. The read below expects that stream header.
		if (setupOptionsFile.length() == 0) {// empty setup file, save
												// default setup data
			try {
				ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));
				w.writeByte(scale);
				w.flush();
				w.close();
			} catch (Exception e) {
				System.err.println(e);
			}

		} else {
			try {
				ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));
				scale = r.readByte();
				r.close();
			} catch (Exception e) {
				System.err.println(e);
			}
		}

		// If creating, writing or reading fails, scale stays 0 and the Celsius value is returned.
		if (scale == 0) {
			return 25.0;
		} // 25.0 C
		else {
			return 77.0;
		} // 77.0 F
	} // end getAmbientTemperature method
}
