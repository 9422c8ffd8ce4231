/*
 * Fixed File handles for lookup tables, each built from the user.home property, a fixed subfolder
 * holding a Tables folder, and a one-letter name with an .RVT or .MVT suffix. The paths are joined
 * once, when the interface is first initialized, using file.separator, so later changes to those
 * system properties do not move them. A java.io.File only names a path: building these constants
 * creates, opens or checks nothing, and code that reads them must handle a missing file itself.
 */
package TorviVia;

import java.io.File;

public interface FileConstants {

	/**
	 * The .RVT group covers the thermistor A, B and C tables, the light sensor under L and the RTD
	 * under P; the letter in the file name, not the field name, decides which file is read.
	 */
	public static final File thermistorA = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables"
			+ System.getProperty("file.separator") + "A.RVT");
	public static final File thermistorB = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables"
			+ System.getProperty("file.separator") + "B.RVT");
	public static final File thermistorC = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables"
			+ System.getProperty("file.separator") + "C.RVT");
	public static final File lightSensor = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables"
			+ System.getProperty("file.separator") + "L.RVT");
	public static final File rtd = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables"
			+ System.getProperty("file.separator") + "P.RVT");

	// Mv Tables
	public static final File Bthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "B.MVT");
	/**
	 * The .MVT files for thermocouples are named by the type letter, so B.MVT here and B.RVT above
	 * are different files despite sharing a letter.
	 */
	public static final File Cthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "C.MVT");
	/**
	 * The E table is named with a lower-case e, so on a case-sensitive file system the file on
	 * disk must be spelled e.MVT exactly.
	 */
	public static final File Ethermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "e.MVT");
	public static final File Jthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "J.MVT");
	public static final File Kthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "K.MVT");
	public static final File Nthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "N.MVT");
	public static final File Rthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "R.MVT");
	public static final File Sthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "S.MVT");
	public static final File Tthermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "T.MVT");

	// Cold Mv Tables
	public static final File E_Cold_thermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "F.MVT");
	public static final File J_Cold_thermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "I.MVT");
	/**
	 * The cold tables use letters other than their type letter, F, I, L, M and U for E, J, K, N
	 * and T, so K_Cold reads L.MVT, which shares only the letter with the light sensor's L.RVT.
	 */
	public static final File K_Cold_thermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "L.MVT");
	public static final File N_Cold_thermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "M.MVT");
	public static final File T_Cold_thermocouple = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Tables" + System.getProperty("file.separator") + "U.MVT");

}
