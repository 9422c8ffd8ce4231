/*
 * Byte codes; -128 and -1 read as 0x80 and 0xFF unsigned.
 */
package TorviVia;

public interface RtModeConstants {

	public static final byte RT_2SECS = 0;
	public static final byte RT_LOG_STREAM = -128;
	public static final byte RT_WHEN_LOGGING = -1;

}
