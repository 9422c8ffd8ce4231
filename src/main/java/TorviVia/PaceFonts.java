/*
 * Shared Font and Color constants: Arial at sizes 12, 16, 20 and 28 in plain and bold, the same
 * sizes in Times New Roman under names ending in _T, and one light tan background color.
 */
package TorviVia;

import java.awt.Color;
import java.awt.Font;

public class PaceFonts {

	public static final Font PACE_12 = new Font("Arial", Font.PLAIN, 12);
	/**
	 * PACE_STD has the same family, style and size as PACE_12, so the two compare equal with
	 * Font.equals.
	 */
	public static final Font PACE_STD = new Font("Arial", Font.PLAIN, 12);
	public static final Font PACE_16 = new Font("Arial", Font.PLAIN, 16);
	public static final Font PACE_20 = new Font("Arial", Font.PLAIN, 20);
	public static final Font PACE_28 = new Font("Arial", Font.PLAIN, 28);
	public static final Font PACE_12_BOLD = new Font("Arial", Font.BOLD, 12);
	public static final Font PACE_16_BOLD = new Font("Arial", Font.BOLD, 16);
	public static final Font PACE_20_BOLD = new Font("Arial", Font.BOLD, 20);
	public static final Font PACE_28_BOLD = new Font("Arial", Font.BOLD, 28);
	// times new roman
	public static final Font PACE_12_T = new Font("Times New Roman", Font.PLAIN, 12);
	public static final Font PACE_16_T = new Font("Times New Roman", Font.PLAIN, 16);
	public static final Font PACE_20_T = new Font("Times New Roman", Font.PLAIN, 20);
	public static final Font PACE_28_T = new Font("Times New Roman", Font.PLAIN, 28);
	/**
	 * Bold Times names put BOLD before the _T suffix, as in PACE_12_BOLD_T.
	 */
	public static final Font PACE_12_BOLD_T = new Font("Times New Roman", Font.BOLD, 12);
	public static final Font PACE_16_BOLD_T = new Font("Times New Roman", Font.BOLD, 16);
	public static final Font PACE_20_BOLD_T = new Font("Times New Roman", Font.BOLD, 20);
	public static final Font PACE_28_BOLD_T = new Font("Times New Roman", Font.BOLD, 28);
	public static final Color PACE_TAN = new Color(236, 233, 216);

}
