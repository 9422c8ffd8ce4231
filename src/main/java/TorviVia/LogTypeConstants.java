/*
 * Integer channel-type codes in two blocks: sensor and signal types 1 to 15, and thermocouple
 * types from 200 up.
 */
package TorviVia;

public interface LogTypeConstants {

	public static final int THERMISTOR_C = 1;
	public static final int STATE = 2;
	public static final int VOLTAGE_2_5 = 3;
	public static final int VOLTAGE_5 = 4;
	public static final int MECHANICAL_PULSE = 5;
	public static final int TRIGGER = 6;
	public static final int EXT_OUT = 7;
	public static final int ALARM_OUT = 8;
	public static final int RESISTANCE = 9;
	public static final int MILLIVOLT = 10;
	public static final int THERMISTOR_A = 11;
	public static final int THERMISTOR_B = 12;
	public static final int RTD = 13;
	public static final int LIGHT_SENSOR = 14;
	public static final int SOLID_STATE_PULSE = 15;

	/**
	 * Every thermocouple code is 200 or more, so a value of at least 200 marks a thermocouple in
	 * this set; types B through T take 200 to 208 in alphabetical order.
	 */
	public static final int B_THERMOCOUPLE = 200;
	public static final int C_THERMOCOUPLE = 201;
	public static final int E_THERMOCOUPLE = 202;
	public static final int J_THERMOCOUPLE = 203;
	public static final int K_THERMOCOUPLE = 204;
	public static final int N_THERMOCOUPLE = 205;
	public static final int R_THERMOCOUPLE = 206;
	public static final int S_THERMOCOUPLE = 207;
	public static final int T_THERMOCOUPLE = 208;
	/**
	 * Cold variants exist only for E, J, K, N and T, at 209 to 213 in that order.
	 */
	public static final int E_COLD_THERMOCOUPLE = 209;
	public static final int J_COLD_THERMOCOUPLE = 210;
	public static final int K_COLD_THERMOCOUPLE = 211;
	public static final int N_COLD_THERMOCOUPLE = 212;
	public static final int T_COLD_THERMOCOUPLE = 213;

}
