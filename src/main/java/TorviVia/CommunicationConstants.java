/*
 * Integer command codes shared through one interface, so a class can implement it and use the
 * names unqualified; each name maps to one fixed number and nothing here sends or checks them.
 */
package TorviVia;

public interface CommunicationConstants {

	public static final int DATA_XMODEM_BINARY = 0;
	public static final int STATUS_XMODEM_READABLE = 1;
	public static final int SETUPARRAY_XMODEM_BINARY = 2;
	public static final int SETUP_XMODEM = 3;
	public static final int REAL_TIME_START_READABLE = 4;
	public static final int REAL_TIME_STOP = 5;
	public static final int ALARM_MENU = 6;
	public static final int CHANNEL_LIST = 7;
	public static final int COPYRIGHT = 8;
	public static final int UNIT_SUMMARY = 9;
	public static final int MANUAL_START = 10;
	public static final int MANUAL_STOP = 11;
	public static final int CLEAR_ATDT_FLAG = 12;
	public static final int CHANGE_PASSWORD = 13;
	public static final int CHANGE_UNIT_ID = 14;
	public static final int MINI_STATUS = 15;
	/**
	 * The values are not in sequence: no name here takes 16, 24 or 25, and REAL_TIME_START sits at
	 * 19 among the codes near 15, so check the full list before adding a code.
	 */
	public static final int REAL_TIME_START = 19;
	public static final int CLEAR_DATA_FLAG = 17;
	public static final int LOAD_NEW_TABLE = 18;
	public static final int UPDATE_FIRMWARE_OLD = 20;
	public static final int UPDATE_FIRMWARE = 21;
	public static final int DISCONNECT = 22;
	public static final int SERIAL_NUMBER = 23;
	public static final int SE_MILLIVOLT_RANGE = 26;
	public static final int ERASE_LOGGED_DATA = 27;
	public static final int DUMP_RAM = 28;

}
