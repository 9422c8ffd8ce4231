/*
 * Byte log-mode codes: slow modes run 1 to 7 and fast modes 24 to 28, with no codes between 8 and
 * 23, and only the slow group has wrap variants.
 */
package TorviVia;

public interface LogModeConstants {

	public static final byte MANUAL_SLOW = 1;
	public static final byte MANUAL_WRAP_SLOW = 2;
	public static final byte PRESET_SLOW = 3;
	public static final byte PRESET_WRAP_SLOW = 4;
	public static final byte CYCLE_SLOW = 5;
	public static final byte LOG_ON_ALARM_SLOW = 6;
	public static final byte LOG_ON_TRIGGER_SLOW = 7;
	public static final byte MANUAL_FAST = 24;
	public static final byte PRESET_FAST = 25;
	public static final byte CYCLE_FAST = 26;
	public static final byte LOG_ON_ALARM_FAST = 27;
	public static final byte LOG_ON_TRIGGER_FAST = 28;

}
