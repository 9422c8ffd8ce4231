/*
 * Two plot point-count thresholds: 16400, and 100000 for the always case.
 */
package TorviVia;

public interface GraphConstants {

	public static final int NbrPointsToForceThinLines = 16400;
	public static final int NbrPointsToForceThinLinesAlways = 100000;

}
