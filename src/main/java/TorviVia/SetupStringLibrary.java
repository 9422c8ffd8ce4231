/*
 * Holds only constant String arrays, the choice lists for a logger's setup, with nothing else to
 * run. An array's position stands for the device value, as the comments on each group state, so an
 * array's order is part of its meaning. Reordering or inserting an entry shifts every later index,
 * and so every value after it. Fields of an interface are implicitly public, static and final, so
 * every class that names this interface shares these same arrays.
 */
package TorviVia;

public interface SetupStringLibrary {

	// New setup models; New_Setup maps indices 0 - 9 from the last status file
	public static final String[] ModelList = {"XR5-8A-SE", "XR5-8B-SE", "XR5-8X-SE", "XR5-SE", "XR5-SE-20 mV", "XR5-SE-50 mV", "XR5-SE-100 mV",
			"XR5-SE-250 mV", "XR5-SE-500 mV", "XR5-SE-1000 mV", "XR5-T"};

	// Logging modes; index 0 - 6 are run modes 1 - 7, index 7 - 11 are run modes 24 - 28
	public static final String[] runModeList = {"Manual (Slow)", "Manual Wrap (Slow)", "Preset (Slow)", "Preset Wrap (Slow)", "Cycle (Slow)",
			"Log on Alarm (Slow)", "Log on Ext. Trigger (Slow)", "Manual (Fast)", "Preset (Fast)", "Cycle (Fast)", "Log on Alarm (Fast)",
			"Log on Ext. Trigger (Fast)"};
	// XR5-T has no fast logging
	public static final String[] runModeT = {"Manual (Slow)", "Manual Wrap (Slow)", "Preset (Slow)", "Preset Wrap (Slow)", "Cycle (Slow)",
			"Log on Alarm (Slow)", "Log on Ext. Trigger (Slow)"};

	// Logging intervals
	public static final String[] SEfastRates = {"2", "5", "10", "20", "25", "50", "100", "200", "250", "500", "1000"};
	/**
	 * Has 25 entries, "0" through "24", so an index equals the hour it shows; for example, index
	 * 24 gives "24".
	 */
	public static final String[] slowHourList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24"};
	/**
	 * Has 60 entries, "0" through "59", so the index is the minute itself.
	 */
	public static final String[] slowMinuteList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
			"41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59"};
	/**
	 * Has the same 60 entries as the minute list; the index is the second.
	 */
	public static final String[] slowSecondList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
			"41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59"};

	// Sensor excitation: 30, 150, 1000, 5000 and 10000 ms
	public static final String[] excitationList = {"30 ms", "150 ms", "1 sec", "5 sec", "10 sec"};

	// Security level: 0x00, 0x0F and 0xFF
	public static final String[] securityLevelList = {"None", "Medium", "High"};

	// Real time: 2 sec (0x00), When Logging (0xFF), Log Stream (0x80)
	public static final String[] updateIntervalList = {"2 sec", "When Logging", "Log Stream"};
	// Real time auto stop, in hours
	public static final String[] autoStopList = {"Off", "1 hr", "2 hr", "3 hr", "4 hr", "5 hr", "6 hr", "7 hr", "8 hr", "9 hr"};

	// Dial out: AT mode = index + 1
	public static final String[] atConditionList = {"Disabled", "Upon Alarm", "Upon Time", "Upon Time or Alarm", "When Memory is 75% Filled"};
	/**
	 * Holds the same text as slowHourList but is a separate array, so each list can change without
	 * touching the other.
	 */
	public static final String[] atRepeatTimeHour = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24"};
	/**
	 * Has 60 entries, and the index equals the repeat minute.
	 */
	public static final String[] atRepeatTimeMinute = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
			"41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59"};

	// SMS: On (0xFF), Off (0x00)
	public static final String[] smsList = {"On", "Off"};
	/**
	 * Has 25 entries, "0" to "24", so an index equals the hour.
	 */
	public static final String[] smsHourList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24"};
	/**
	 * Has 60 entries, and the index is the minute.
	 */
	public static final String[] smsMinuteList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40",
			"41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59"};

	// Channel modes: mode = index + 1; Differential only on even channels
	public static final String[] mode1List = {"Standard", "Average", "Peak"};
	/**
	 * The first three entries match mode1List, so those indices mean the same mode in both lists.
	 * Differential sits at index 3, which gives mode 4 under the index + 1 rule.
	 */
	public static final String[] mode2List = {"Standard", "Average", "Peak", "Differential"};

	// Pulse channels: Mechanical (5), Solid State (15), Trigger (6) with state 0xFF or 0x00, Alarm Output (8)
	public static final String[] chXTypeList = {"Mechanical Switch", "Solid State Switch", "Trigger High", "Trigger Low"};
	/**
	 * Matches the first two entries of chXTypeList, so indices 0 and 1 mean the same switch type
	 * on every pulse channel.
	 */
	public static final String[] chYTypeList = {"Mechanical Switch", "Solid State Switch"};
	/**
	 * Index 2 here is Alarm Output, while in chXTypeList it is Trigger High, so index 2 must be
	 * read per channel.
	 */
	public static final String[] chZTypeList = {"Mechanical Switch", "Solid State Switch", "Alarm Output"};

	// Analog channel types; index 0 - 7 are fixed: types 11, 12, 1, 13, 14, 2, 9, 3
	public static final String[] typeList_T = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V"};
	/**
	 * Holds the same eight fixed entries as typeList_T, in the same order.
	 */
	public static final String[] typeList_8AOdd = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V"};
	/**
	 * Adds "TRH-160 Humidity Probe" at index 8, after the eight fixed types.
	 */
	public static final String[] typeList_8AEven = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V", "TRH-160 Humidity Probe"};
	/**
	 * Has a single entry, so index 0 is the only choice.
	 */
	public static final String[] typeList_8B = {"0 - 5V"};
	/**
	 * Adds "0 - 5V" at index 8, after the eight fixed types.
	 */
	public static final String[] typeList_8SEOdd = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V", "0 - 5V"};
	/**
	 * Index 8 is "0 - 5V" here but "TRH-160 Humidity Probe" in typeList_8AEven, so index 8 has no
	 * single meaning across models. The humidity probes follow at indices 9 and 10.
	 */
	public static final String[] typeList_8SEEven = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V", "0 - 5V", "TRH-160 Humidity Probe",
			"TRH-100 Humidity Probe"};
	// millivolt models; thermocouple types are selected by their text
	public static final String[] typeList_8SEOddThermocouples = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V", "0 - 5V", "Millivolt", "B Type",
			"C Type", "E Type", "J Type", "K Type", "N Type", "R Type", "S Type", "T Type", "E Type Cold", "J Type Cold", "K Type Cold",
			"N Type Cold", "T Type Cold"};
	/**
	 * The two humidity probes sit at indices 10 and 11, ahead of the thermocouples. Every
	 * thermocouple therefore sits two places later than in the odd list; B Type, for example, is
	 * at index 12 here and at 10 there.
	 */
	public static final String[] typeList_8SEEvenThermocouples = {"Temperature (A.rvt)", "Temperature (B.rvt)", "Temperature PT9xx (C.rvt)",
			"Temperature PT510, PT520 (P.rvt)", "Light Sensor LS100 (L.rvt)", "Switch", "Resistance", "0 - 2.5V", "0 - 5V", "Millivolt",
			"TRH-160 Humidity Probe", "TRH-100 Humidity Probe", "B Type", "C Type", "E Type", "J Type", "K Type", "N Type", "R Type", "S Type",
			"T Type", "E Type Cold", "J Type Cold", "K Type Cold", "N Type Cold", "T Type Cold"};

}
