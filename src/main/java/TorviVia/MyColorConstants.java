/*
 * Display settings shared by index: integer slots for channels and chart parts, choice lists as
 * string arrays, and a fixed color palette. The constants only hold values; nothing here links a
 * slot to a color or a list entry.
 */
package TorviVia;

import java.awt.Color;

public interface MyColorConstants {

	/**
	 * Slot numbers run 0 to 26 without gaps: CH1 to CH8 match their digit, CHX, CHY and CHZ take 9
	 * to 11, chart parts 12 to 18, and spare slots 0 and 19 to 26.
	 */
	public static final int SPARE0 = 0;
	public static final int CH1 = 1;
	public static final int CH2 = 2;
	public static final int CH3 = 3;
	public static final int CH4 = 4;
	public static final int CH5 = 5;
	public static final int CH6 = 6;
	public static final int CH7 = 7;
	public static final int CH8 = 8;
	public static final int CHX = 9;
	public static final int CHY = 10;
	public static final int CHZ = 11;
	public static final int AMBIENT = 12;
	public static final int PLOT_AREA = 13;
	public static final int BORDER = 14;
	public static final int GRID = 15;
	public static final int TITLE_TEXT = 16;
	public static final int SCALE_TEXT = 17;
	public static final int LEGEND_TEXT = 18;

	public static final int SPARE1 = 19;
	public static final int SPARE2 = 20;
	public static final int SPARE3 = 21;
	public static final int SPARE4 = 22;
	public static final int SPARE5 = 23;
	public static final int SPARE6 = 24;
	public static final int SPARE7 = 25;
	public static final int SPARE8 = 26;

	/**
	 * Each list's index order is its selectable order; plotWidthList runs from thin at 0 to thick
	 * at 2.
	 */
	public static final String[] plotWidthList = new String[] { "Thin", "Medium", "Thick" };
	public static final String[] dataPointList = new String[] { "Don't Show", "Small, Black", "Small, Channel Color", "Large, Black", "Large, Channel Color" };
	/**
	 * Entries run Arial then Times, each Small, Medium, Large with plain before bold, so index i
	 * gives family i/6, size (i%6)/2 and bold when i is odd; index 9 gives family 1 Times, size 1
	 * Medium, bold.
	 */
	public static final String[] fontSizeList = new String[] { "Arial, Small", "Arial, Small, Bold", "Arial, Medium", "Arial, Medium, Bold", "Arial, Large", "Arial, Large, Bold", "Times, Small", "Times, Small, Bold", "Times, Medium", "Times, Medium, Bold", "Times, Large", "Times, Large, Bold" };
	public static final Color color0 = new Color(255, 255, 255);// "White" "FFFFFF"
	public static final Color color1 = new Color(128, 128, 128);// "Gray" "808080"
	public static final Color color2 = new Color(192, 192, 192);// "Silver" "C0C0C0"
	public static final Color color3 = new Color(0, 0, 128);// "Navy" "000080"
	public static final Color color4 = new Color(0, 0, 255);// "Blue" "0000FF"
	public static final Color color5 = new Color(30, 144, 255);// "DodgerBlue" "1E90FF"
	public static final Color color6 = new Color(0, 255, 255);// "Aqua" "00FFFF"
	public static final Color color7 = new Color(0, 100, 0);// "DarkGreen" "006400"
	public static final Color color8 = new Color(128, 128, 0);// "Olive" "808000"
	public static final Color color9 = new Color(60, 179, 113);// "MediumSeaGreen" "3CB371"
	public static final Color color10 = new Color(0, 255, 0);// "Lime" "00FF00"
	public static final Color color11 = new Color(255, 0, 255);// "Fuchsia" "FF00FF"
	public static final Color color12 = new Color(255, 105, 180);// "HotPink" "FF69B4"
	public static final Color color13 = new Color(255, 0, 0);// "Red" "FF0000"
	public static final Color color14 = new Color(255, 165, 0);// "Orange" "FFA500"
	public static final Color color15 = new Color(255, 215, 0);// "Gold" "FFD700"
	public static final Color color16 = new Color(255, 160, 122);// "LightSalmon" "FFA07A"
	public static final Color color17 = new Color(165, 42, 42);// "Brown" "A52A2A"
	public static final Color color18 = new Color(184, 134, 11);// "DarkGoldenRod" "B8860B"
	public static final Color color19 = new Color(210, 180, 140);// "Tan" "D2B48C"
	public static final Color color20 = new Color(0, 0, 0);// "Black" "000000"

	/**
	 * The palette holds 21 colors, the trailing comma adding no entry, and each colorN sits at
	 * index N, so index 0 is white and index 20 black.
	 */
	public static final Color[] colorPallet = new Color[] { color0, color1, color2, color3, color4, color5, color6, color7, color8, color9, 
		color10, color11, color12, color13, color14, color15, color16, color17, color18, color19, color20, };

}
