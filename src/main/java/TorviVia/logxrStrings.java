/*
 * Fixed display strings shared by implementing classes.
 */
package TorviVia;

public interface logxrStrings {

	public static final String s_Off = "Off";
	public static final String s_On = "On";
	public static final String s_XR5_T = "XR5-T";
	public static final String s_M = "-M";
	public static final String s_SE = "-SE";
	public static final String s_SE_M = "-SE-M";
	public static final String s_2_00 = "2.00";
	public static final String s_1_00 = "1.00";
	public static final String s_No_Active_Channels = "No Active Channels";
	public static final String s_0hr_0min_0sec = "0 hr, 0 min, 0 sec";
	/**
	 * s_1space is one space and s_ALARM starts with one, so either can be appended directly after
	 * a value.
	 */
	public static final String s_1space = " ";
	public static final String s_ALARM = " **ALARM**";

}
