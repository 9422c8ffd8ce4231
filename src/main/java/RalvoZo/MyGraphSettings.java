package RalvoZo;

import TorviVia.MyColorConstants;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class manages all of the graph color selections.
 * In addition, it also manages the plot width percent combo box
 * selections and the all like ch1 selections.
 * 
 */
public class MyGraphSettings implements MyColorConstants, Serializable {
    
    // This array stores the user's selections from the color combo boxes.
    private static int[] myColorSelections = new int[27];
    
    // These arrays store the user's selections from the plot width percent
    // combo boxes and the point combo boxes.
    private static int[] myPlotWidthSelections = new int[26];
    /**
     * Both arrays hold 26 entries, one fewer than the color array, so channel numbers 0 to 25 are
     * valid here while getChannelColor accepts 0 to 26. These arrays are static, so every instance
     * shares one set of selections. Java starts them all at zero until a setDefault method or a
     * disk read fills them.
     */
    private static int[] myPointSelections = new int[26];
    
    // This array stores the user's selections from the all like ch1
    // check boxes.
    private static boolean[] allLikeCh1 = new boolean[2];
    
    // This array stores the user's selections from the title, scale,
    // and legend text font size combo boxes.
    private static int[] myFontSizeSelections = new int[3];
    
    // This File points to the settings file in the dedicated folder
    // where the user's selections will be stored on disk.
    //
    // Windows: C:\Users\UserName\Pace\System
    File colorsFile = new File(
            System.getProperty("user.home")
                    + System.getProperty("file.separator")
                    + "Pace"
                    + System.getProperty("file.separator")
                    + "System"
                    + System.getProperty("file.separator")
                    + "graphSettings.xsf");
    
    /**
     * Index 0 gives the thinnest line, since getPlotWidth maps index 0 to width 1.
     */
    public void setDefaultPlotWidthSelections() {
        for(int i=0; i<myPlotWidthSelections.length; i++)
            myPlotWidthSelections[i] = 0;
    }
    
    /**
     * Index 0 turns points off: getPointSize gives 0 for it, and getPointColor treats it as even
     * and returns the channel color.
     */
    public void setDefaultPointSelections() {
        for(int i=0; i<myPointSelections.length; i++)
            myPointSelections[i] = 0;
    }
    
    public void setDefaultCheckBoxSelections() {
        // Slot 0 is the plots check box and slot 1 is the points check box.
        // getAllLikeCh1Selections and storeAllLikeCh1Selections use the same order.
        allLikeCh1[0] = true;
        allLikeCh1[1] = true;
    }
    
    public void setDefaultFontSizeSelections() {
        // These are combo box indexes, not point sizes. Slot order is title, scale, legend,
        // matching storeFontSizeSelections.
        myFontSizeSelections[0] = 2;    // Title font size
        myFontSizeSelections[1] = 2;    // Scale font size
        myFontSizeSelections[2] = 2;    // Legend font size
    }
    
    public void setDefaultColorSelections() {
        // Every value below is an index into colorPallet, so it must stay inside that array's
        // bounds or the color getters throw ArrayIndexOutOfBoundsException. Slot 0 has no named
        // getter or setter; only getChannelColor(0) reads it. The numbered slots line up with the
        // channel numbers passed to getChannelColor, so channel 1 is slot 1.
        myColorSelections[0] = 20;
        
        // Data channels
        myColorSelections[1] = 20; // Channel 1
        myColorSelections[2] = 4;  // Channel 2
        myColorSelections[3] = 6;  // Channel 3
        myColorSelections[4] = 1;  // Channel 4
        myColorSelections[5] = 2;  // Channel 5
        myColorSelections[6] = 7;  // Channel 6
        myColorSelections[7] = 11; // Channel 7
        myColorSelections[8] = 13; // Channel 8
        
        // Accel channels
        myColorSelections[9] = 20; // Channel X
        myColorSelections[10] = 4; // Channel Y
        myColorSelections[11] = 6; // Channel Z
        myColorSelections[12] = 14; // Ambient
        
        // General color selections
        myColorSelections[13] = 0;  // Plot Area
        myColorSelections[14] = 0;  // Border
        myColorSelections[15] = 19; // Major Grids
        myColorSelections[16] = 20;  // Title Text
        myColorSelections[17] = 20;  // Scale Text
        myColorSelections[18] = 20;  // Legend Text
        
        // Spares
        myColorSelections[19] = 19; // Spare Color 1
        myColorSelections[20] = 19; // Spare Color 2
        myColorSelections[21] = 19; // Spare Color 3
        myColorSelections[22] = 19; // Spare Color 4
        myColorSelections[23] = 19; // Spare Color 5
        myColorSelections[24] = 19; // Spare Color 6
        myColorSelections[25] = 19; // Spare Color 7
        myColorSelections[26] = 19; // Spare Color 8
    }
    
    
    /**
     * This method returns the user's selected plot width percent
     * combo box index for the channel number passed to this method.
     * 
     * @param channelNbr This is the channel number of the plot width selection.
     * 
     * @return The index of the combo box selection.
     */
    public int getPlotWidthComboBoxIndex(int channelNbr) {
        // No range check is done; a channel outside 0 to 25 throws ArrayIndexOutOfBoundsException.
        return myPlotWidthSelections[channelNbr];
    }
    
    /**
     * This method returns the plot width to use for the data channel
     * passed to this method.
     * 
     * @param channelNbr This is the data channel to get the plot width for.
     * 
     * @return The plot width to use for the specified channel.
     */
    public int getPlotWidth(int channelNbr) {
        // The width is twice the combo box index, except index 0, which would give 0 and is raised
        // to 1. For example, index 0 gives 1, index 1 gives 2, and index 3 gives 6. A negative
        // index gives a negative width.
        int width = getPlotWidthComboBoxIndex(channelNbr);
        width = width * 2;
        if(width == 0)
            width = 1;
        return width;
    }
    
    /**
     * This method returns the user's selected point combo box
     * index for the channel number passed to this method.
     * 
     * @param channelNbr This is the channel number of the point selection.
     * 
     * @return The index of the combo box selection.
     */
    public int getPointsComboBoxIndex(int channelNbr) {
        return myPointSelections[channelNbr];
    }
    
    /**
     * This method returns the point size to use when graphing
     * a channel that has points enabled.
     * 
     * @param channelNbr The channel to get the point size for.
     * 
     * @return The point size.
     */
    public int getPointSize(int channelNbr) {
        // Index 0 or any negative index gives 0, index 1 or 2 gives 4, and index 3 or above gives
        // 8. getPointColor picks the color from the parity of this same index, so each size comes
        // in a black form and a channel-colored form.
        int x = getPointsComboBoxIndex(channelNbr);
        int plotWidth = 0;
        
        if(x > 2) {
            plotWidth = 8;
        }
        else if(x > 0) {
            plotWidth = 4;
        }
        return plotWidth;
    }
    
    /**
     * Returns the point color to use for the specified channel.
     * 
     * @param channelNbr Channel to check.
     * 
     * @return The specified channels point color.
     */
    public Color getPointColor(int channelNbr) {
        // An odd index gives black points and an even index uses the channel color. For example,
        // index 1 gives black at size 4, index 2 gives channel color at size 4, index 3 gives
        // black at size 8, and index 4 gives channel color at size 8.
        Color color = Color.BLACK;
        int x = getPointsComboBoxIndex(channelNbr);
        if(x % 2 == 0)
            color = getChannelColor(channelNbr);
        return color;
    }
    
    /**
     * Returns the channel color for the specified channel.
     * 
     * @param channelNbr The channel to get the ch color for.
     * 
     * @return The specified channels color.
     */
    public Color getChannelColor(int channelNbr) {
        // This is a two-step lookup: channel to palette index, then palette index to Color. Either
        // step can go out of bounds: channelNbr must be 0 to 26, and the stored value must fit
        // colorPallet.
        return colorPallet[ myColorSelections[channelNbr] ];
    }
    
    /**
     * This method is used to store a plot width percent JComboBox
     * selection to memory.
     * 
     * @param channelNbr This is the channel number of the plot width selection.
     * 
     * @param index This is the index of the combo box selection.
     */
    public void storePlotWidthComboBoxIndex(int channelNbr, int index) {
        // The value is stored unchecked. getPlotWidth and getPointSize accept any int, so a bad
        // value only shows up as an odd width or size.
        myPlotWidthSelections[channelNbr] = index;
    }
    
    /**
     * This method is used to store a point JComboBox
     * selection to memory.
     * 
     * @param channelNbr This is the channel number of the point selection.
     * 
     * @param index This is the index of the combo box selection.
     */
    public void storePointsComboBoxIndex(int channelNbr, int index) {
        myPointSelections[channelNbr] = index;
    }
    
    /**
     * This method is used to save the selectability of the all like Ch1 check boxes.
     * 
     * @param plots Whether or not the plot check box was selected.
     * @param points Whether or not the points check box was selected.
     */
    public void storeAllLikeCh1Selections(boolean plots, boolean points) {
        // Both flags are stored together, so callers must always pass both, even if only one
        // changed.
        allLikeCh1[0] = plots;
        allLikeCh1[1] = points;
    }
    
    /**
     * This method returns the selectability of the two all like ch1 check boxes.
     * The integer passed to this method chooses which boolean is returned.
     * 
     * @param index A value of 0 returns the plots selectability.
     * A value of 1 returns the points selectability.
     * 
     * @return The boolean value representing the selectability of the check box.
     */
    public boolean getAllLikeCh1Selections(int index) {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return allLikeCh1[index];
    }
    
    /**
     * Method used to save the selections of the title, scale,
     * and legend text font size combo boxes.
     * 
     * @param titleFontSizeIndex The title font size combo box selection index.
     * 
     * @param scaleFontSizeIndex The scale font size combo box selection index.
     * 
     * @param legendFontSizeIndex The legend font size combo box selection index.
     */
    public void storeFontSizeSelections(int titleFontSizeIndex, int scaleFontSizeIndex, int legendFontSizeIndex ) {
        // These are stored as given, without checking that they fit the font size combo box.
        myFontSizeSelections[0] = titleFontSizeIndex;
        myFontSizeSelections[1] = scaleFontSizeIndex;
        myFontSizeSelections[2] = legendFontSizeIndex;
    }
    
    /**
     * This method returns the title, scale, and legend font size combo box
     * selections stored in this class.
     * 
     * @param index The array index to use when getting the font size indexes.
     * 
     * @return The font size combo box index
     */
    public int getFontSizeSelections(int index) {
        // This returns the same value as getFontSizeIndexNbr for the same index.
        return myFontSizeSelections[index];
    }
    
    /**
     * This method returns the user's selected Channel 1 color.
     * 
     * @return The user's selected Channel 1 color.
     */
    public Color getCh1Color() {
        // Each fixed getter below reads one slot of myColorSelections. The slot numbers must stay
        // in step with the labels in setDefaultColorSelections and with the matching Nbr getter
        // and setter.
        return colorPallet[ myColorSelections[1] ];
    }
    
    /**
     * This method returns the user's selected Channel 2 color.
     * 
     * @return The user's selected Channel 2 color.
     */
    public Color getCh2Color() {
        return colorPallet[ myColorSelections[2] ];
    }
    
    /**
     * This method returns the user's selected Channel 3 color.
     * 
     * @return The user's selected Channel 3 color.
     */
    public Color getCh3Color() {
        return colorPallet[ myColorSelections[3] ];
    }
    
    /**
     * This method returns the user's selected Channel 4 color.
     * 
     * @return The user's selected Channel 4 color.
     */
    public Color getCh4Color() {
        return colorPallet[ myColorSelections[4] ];
    }
    
    /**
     * This method returns the user's selected Channel 5 color.
     * 
     * @return The user's selected Channel 5 color.
     */
    public Color getCh5Color() {
        return colorPallet[ myColorSelections[5] ];
    }
    
    /**
     * This method returns the user's selected Channel 6 color.
     * 
     * @return The user's selected Channel 6 color.
     */
    public Color getCh6Color() {
        return colorPallet[ myColorSelections[6] ];
    }
    
    /**
     * This method returns the user's selected Channel 7 color.
     * 
     * @return The user's selected Channel 7 color.
     */
    public Color getCh7Color() {
        return colorPallet[ myColorSelections[7] ];
    }
    
    /**
     * This method returns the user's selected Channel 8 color.
     * 
     * @return The user's selected Channel 8 color.
     */
    public Color getCh8Color() {
        return colorPallet[ myColorSelections[8] ];
    }
    
    /**
     * This method returns the user's selected Channel X color.
     * 
     * @return The user's selected Channel X color.
     */
    public Color getChXColor() {
        return colorPallet[ myColorSelections[9] ];
    }
    
    /**
     * This method returns the user's selected Channel Y color.
     * 
     * @return The user's selected Channel Y color.
     */
    public Color getChYColor() {
        return colorPallet[ myColorSelections[10] ];
    }
    
    /**
     * This method returns the user's selected Channel Z color.
     * 
     * @return The user's selected Channel Z color.
     */
    public Color getChZColor() {
        return colorPallet[ myColorSelections[11] ];
    }
    
    /**
     * This method returns the user's selected Ambient color.
     * 
     * @return The user's selected Ambient color.
     */
    public Color getAmbientColor() {
        return colorPallet[ myColorSelections[12] ];
    }
    
    /**
     * This method returns the user's selected Plot Area color.
     * 
     * @return The user's selected Plot Area color.
     */
    public Color getPlotAreaColor() {
        return colorPallet[ myColorSelections[13] ];
    }
    
    /**
     * This method returns the user's selected Border color.
     * 
     * @return The user's selected Border color.
     */
    public Color getBorderColor() {
        return colorPallet[ myColorSelections[14] ];
    }
    
    /**
     * This method returns the user's selected Grid color.
     * 
     * @return The user's selected Grid color.
     */
    public Color getGridColor() {
        return colorPallet[ myColorSelections[15] ];
    }
    
    /**
     * This method returns the user's selected Title Text color.
     * 
     * @return The user's selected Title Text color.
     */
    public Color getTitleTextColor() {
        return colorPallet[ myColorSelections[16] ];
    }
    
    /**
     * This method returns the user's selected Scale Text color.
     * 
     * @return The user's selected Scale Text color.
     */
    public Color getScaleTextColor() {
        return colorPallet[ myColorSelections[17] ];
    }
    
    /**
     * This method returns the user's selected Legend Text color.
     * 
     * @return The user's selected Legend Text color.
     */
    public Color getLegendTextColor() {
        return colorPallet[ myColorSelections[18] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 1 color.
     * 
     * @return The user's selected Spare Color 1 color.
     */
    public Color getSpare1Color() {
        return colorPallet[ myColorSelections[19] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 2 color.
     * 
     * @return The user's selected Spare Color 2 color.
     */
    public Color getSpare2Color() {
        return colorPallet[ myColorSelections[20] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 3 color.
     * 
     * @return The user's selected Spare Color 3 color.
     */
    public Color getSpare3Color() {
        return colorPallet[ myColorSelections[21] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 4 color.
     * 
     * @return The user's selected Spare Color 4 color.
     */
    public Color getSpare4Color() {
        return colorPallet[ myColorSelections[22] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 5 color.
     * 
     * @return The user's selected Spare Color 5 color.
     */
    public Color getSpare5Color() {
        return colorPallet[ myColorSelections[23] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 6 color.
     * 
     * @return The user's selected Spare Color 6 color.
     */
    public Color getSpare6Color() {
        return colorPallet[ myColorSelections[24] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 7 color.
     * 
     * @return The user's selected Spare Color 7 color.
     */
    public Color getSpare7Color() {
        return colorPallet[ myColorSelections[25] ];
    }
    
    /**
     * This method returns the user's selected Spare Color 8 color.
     * 
     * @return The user's selected Spare Color 8 color.
     */
    public Color getSpare8Color() {
        return colorPallet[ myColorSelections[26] ];
    }
    
    
    /**
     * This method returns the user's selected Channel 1 color combo box index.
     * 
     * @return The user's selected Channel 1 color combo box index.
     */
    public int getCh1ColorNbr() {
        // The Nbr getters return the raw palette index, for selecting a combo box item, not the
        // Color itself.
        return myColorSelections[1];
    }
    
    /**
     * This method returns the user's selected Channel 2 color combo box index.
     * 
     * @return The user's selected Channel 2 color combo box index.
     */
    public int getCh2ColorNbr() {
        return myColorSelections[2];
    }
    
    /**
     * This method returns the user's selected Channel 3 color combo box index.
     * 
     * @return The user's selected Channel 3 color combo box index.
     */
    public int getCh3ColorNbr() {
        return myColorSelections[3];
    }
    
    /**
     * This method returns the user's selected Channel 4 color combo box index.
     * 
     * @return The user's selected Channel 4 color combo box index.
     */
    public int getCh4ColorNbr() {
        return myColorSelections[4];
    }
    
    /**
     * This method returns the user's selected Channel 5 color combo box index.
     * 
     * @return The user's selected Channel 5 color combo box index.
     */
    public int getCh5ColorNbr() {
        return myColorSelections[5];
    }
    
    /**
     * This method returns the user's selected Channel 6 color combo box index.
     * 
     * @return The user's selected Channel 6 color combo box index.
     */
    public int getCh6ColorNbr() {
        return myColorSelections[6];
    }
    
    /**
     * This method returns the user's selected Channel 7 color combo box index.
     * 
     * @return The user's selected Channel 7 color combo box index.
     */
    public int getCh7ColorNbr() {
        return myColorSelections[7];
    }
    
    /**
     * This method returns the user's selected Channel 8 color combo box index.
     * 
     * @return The user's selected Channel 8 color combo box index.
     */
    public int getCh8ColorNbr() {
        return myColorSelections[8];
    }
    
    /**
     * This method returns the user's selected Channel X color combo box index.
     * 
     * @return The user's selected Channel X color combo box index.
     */
    public int getChXColorNbr() {
        return myColorSelections[9];
    }
    
    /**
     * This method returns the user's selected Channel Y color combo box index.
     * 
     * @return The user's selected Channel Y color combo box index.
     */
    public int getChYColorNbr() {
        return myColorSelections[10];
    }
    
    /**
     * This method returns the user's selected Channel Z color combo box index.
     * 
     * @return The user's selected Channel Z color combo box index.
     */
    public int getChZColorNbr() {
        return myColorSelections[11];
    }
    
    /**
     * This method returns the user's selected Ambient color combo box index.
     * 
     * @return The user's selected Ambient color combo box index.
     */
    public int getAmbientColorNbr() {
        return myColorSelections[12];
    }
    
    /**
     * This method returns the user's selected Plot Area color combo box index.
     * 
     * @return The user's selected Plot Area color combo box index.
     */
    public int getPlotAreaColorNbr() {
        return myColorSelections[13];
    }
    
    /**
     * This method returns the user's selected Border color combo box index.
     * 
     * @return The user's selected Border color combo box index.
     */
    public int getBorderColorNbr() {
        return myColorSelections[14];
    }
    
    /**
     * This method returns the user's selected Grid color combo box index.
     * 
     * @return The user's selected Grid color combo box index.
     */
    public int getGridColorNbr() {
        return myColorSelections[15];
    }
    
    /**
     * This method returns the user's selected Title Text color combo box index.
     * 
     * @return The user's selected Title Text color combo box index.
     */
    public int getTitleTextColorNbr() {
        return myColorSelections[16];
    }
    
    /**
     * This method returns the user's selected Scale Text color combo box index.
     * 
     * @return The user's selected Scale Text color combo box index.
     */
    public int getScaleTextColorNbr() {
        return myColorSelections[17];
    }
    
    /**
     * This method returns the user's selected Legend Text color combo box index.
     * 
     * @return The user's selected Legend Text color combo box index.
     */
    public int getLegendTextColorNbr() {
        return myColorSelections[18];
    }
    
    /**
     * This method returns the user's selected Spare1 color combo box index.
     * 
     * @return The user's selected Spare 1 color combo box index.
     */
    public int getSpare1ColorNbr() {
        return myColorSelections[19];
    }
    
    /**
     * This method returns the user's selected Spare2 color combo box index.
     * 
     * @return The user's selected Spare 2 color combo box index.
     */
    public int getSpare2ColorNbr() {
        return myColorSelections[20];
    }
    
    /**
     * This method returns the user's selected Spare3 color combo box index.
     * 
     * @return The user's selected Spare 3 color combo box index.
     */
    public int getSpare3ColorNbr() {
        return myColorSelections[21];
    }
    
    /**
     * This method returns the user's selected Spare4 color combo box index.
     * 
     * @return The user's selected Spare 4 color combo box index.
     */
    public int getSpare4ColorNbr() {
        return myColorSelections[22];
    }
    
    /**
     * This method returns the user's selected Spare5 color combo box index.
     * 
     * @return The user's selected Spare 5 color combo box index.
     */
    public int getSpare5ColorNbr() {
        return myColorSelections[23];
    }
    
    /**
     * This method returns the user's selected Spare6 color combo box index.
     * 
     * @return The user's selected Spare 6 color combo box index.
     */
    public int getSpare6ColorNbr() {
        return myColorSelections[24];
    }
    
    /**
     * This method returns the user's selected Spare7 color combo box index.
     * 
     * @return The user's selected Spare 7 color combo box index.
     */
    public int getSpare7ColorNbr() {
        return myColorSelections[25];
    }
    
    /**
     * This method returns the user's selected Spare8 color combo box index.
     * 
     * @return The user's selected Spare 8 color combo box index.
     */
    public int getSpare8ColorNbr() {
        return myColorSelections[26];
    }
    
    
    /**
     * This method allows the user to change the Channel 1 color combo box index.
     * 
     * @param nbr The new Channel 1 color combo box index.
     */
    public void setCh1ColorNbr(int nbr) {
        // The setters accept any int. An index outside colorPallet is only caught later, when the
        // matching color getter throws.
        myColorSelections[1] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 2 color combo box index.
     * 
     * @param nbr The new Channel 2 color combo box index.
     */
    public void setCh2ColorNbr(int nbr) {
        myColorSelections[2] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 3 color combo box index.
     * 
     * @param nbr The new Channel 3 color combo box index.
     */
    public void setCh3ColorNbr(int nbr) {
        myColorSelections[3] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 4 color combo box index.
     * 
     * @param nbr The new Channel 4 color combo box index.
     */
    public void setCh4ColorNbr(int nbr) {
        myColorSelections[4] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 5 color combo box index.
     * 
     * @param nbr The new Channel 5 color combo box index.
     */
    public void setCh5ColorNbr(int nbr) {
        myColorSelections[5] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 6 color combo box index.
     * 
     * @param nbr The new Channel 6 color combo box index.
     */
    public void setCh6ColorNbr(int nbr) {
        myColorSelections[6] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 7 color combo box index.
     * 
     * @param nbr The new Channel 7 color combo box index.
     */
    public void setCh7ColorNbr(int nbr) {
        myColorSelections[7] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel 8 color combo box index.
     * 
     * @param nbr The new Channel 8 color combo box index.
     */
    public void setCh8ColorNbr(int nbr) {
        myColorSelections[8] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel X color combo box index.
     * 
     * @param nbr The new Channel X color combo box index.
     */
    public void setChXColorNbr(int nbr) {
        myColorSelections[9] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel Y color combo box index.
     * 
     * @param nbr The new Channel Y color combo box index.
     */
    public void setChYColorNbr(int nbr) {
        myColorSelections[10] = nbr;
    }
        
    /**
     * This method allows the user to change the Channel Z color combo box index.
     * 
     * @param nbr The new Channel Z color combo box index.
     */
    public void setChZColorNbr(int nbr) {
        myColorSelections[11] = nbr;
    }
        
    /**
     * This method allows the user to change the Ambient color combo box index.
     * 
     * @param nbr The new Ambient color combo box index.
     */
    public void setAmbientColorNbr(int nbr) {
        myColorSelections[12] = nbr;
    }
        
    /**
     * This method allows the user to change the Plot Area color combo box index.
     * 
     * @param nbr The new Plot Area color combo box index.
     */
    public void setPlotAreaColorNbr(int nbr) {
        myColorSelections[13] = nbr;
    }
        
    /**
     * This method allows the user to change the Border color combo box index.
     * 
     * @param nbr The new Border color combo box index.
     */
    public void setBorderColorNbr(int nbr) {
        myColorSelections[14] = nbr;
    }
        
    /**
     * This method allows the user to change the Grid color combo box index.
     * 
     * @param nbr The new Grid color combo box index.
     */
    public void setGridColorNbr(int nbr) {
        myColorSelections[15] = nbr;
    }
        
    /**
     * This method allows the user to change the Title Text color combo box index.
     * 
     * @param nbr The new Title Text color combo box index.
     */
    public void setTitleTextColorNbr(int nbr) {
        myColorSelections[16] = nbr;
    }
        
    /**
     * This method allows the user to change the Scale Text color combo box index.
     * 
     * @param nbr The new Scale Text color combo box index.
     */
    public void setScaleTextColorNbr(int nbr) {
        myColorSelections[17] = nbr;
    }
        
    /**
     * This method allows the user to change the Legend Text color combo box index.
     * 
     * @param nbr The new Legend Text color combo box index.
     */
    public void setLegendTextColorNbr(int nbr) {
        myColorSelections[18] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare1 color combo box index.
     * 
     * @param nbr The new Spare 1 color combo box index.
     */
    public void setSpare1ColorNbr(int nbr) {
        myColorSelections[19] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare2 color combo box index.
     * 
     * @param nbr The new Spare 2 color combo box index.
     */
    public void setSpare2ColorNbr(int nbr) {
        myColorSelections[20] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare3 color combo box index.
     * 
     * @param nbr The new Spare 3 color combo box index.
     */
    public void setSpare3ColorNbr(int nbr) {
        myColorSelections[21] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare4 color combo box index.
     * 
     * @param nbr The new Spare 4 color combo box index.
     */
    public void setSpare4ColorNbr(int nbr) {
        myColorSelections[22] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare5 color combo box index.
     * 
     * @param nbr The new Spare 5 color combo box index.
     */
    public void setSpare5ColorNbr(int nbr) {
        myColorSelections[23] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare6 color combo box index.
     * 
     * @param nbr The new Spare 6 color combo box index.
     */
    public void setSpare6ColorNbr(int nbr) {
        myColorSelections[24] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare7 color combo box index.
     * 
     * @param nbr The new Spare 7 color combo box index.
     */
    public void setSpare7ColorNbr(int nbr) {
        myColorSelections[25] = nbr;
    }
        
    /**
     * This method allows the user to change the Spare8 color combo box index.
     * 
     * @param nbr The new Spare 8 color combo box index.
     */
    public void setSpare8ColorNbr(int nbr) {
        myColorSelections[26] = nbr;
    }
    
    /**
     * This method returns the user's selected font size index.
     * 
     * @param arrayIndex The index of the font size selection to get
     * (0 = title, 1 = scale, 2 = legend).
     * 
     * @return The user's selected font size combo box index.
     */
    public int getFontSizeIndexNbr(int arrayIndex) {
        // Valid indexes are 0 to 2; the order matches storeFontSizeSelections.
        return myFontSizeSelections[arrayIndex];
    }
    
    
    /**
     * This method is used to write this classes data to a file on disk.
     * This file is how the class will be populated the
     * next time the software runs.
     */
    public void writeMyGraphSettingsToDisk() {
        
        // The colors file does not exist so we must create it.
        if( ! colorsFile.exists() ) {
            try {
                // createNewFile does not create the Pace and System folders; if they are missing
                // it throws. The error is only printed, and the write below then fails to open the
                // file as well.
                colorsFile.createNewFile();
            }
            catch(Exception e) {
                System.err.println(e);
            }
        }
        
        // The five arrays are written in a fixed order, and readMyGraphSettingsFromDisk reads them
        // back in that same order with matching casts. Adding, removing or reordering one here
        // must be done there too.
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(colorsFile))) {
            output.writeObject(myColorSelections);  // Will write color selections.
            output.writeObject(myPlotWidthSelections);
            output.writeObject(myPointSelections);
            output.writeObject(allLikeCh1);
            output.writeObject(myFontSizeSelections);
            // Opening the FileOutputStream truncates the old file first, so a failure partway
            // through leaves a partial file on disk.
            output.flush();
        }
        catch(IOException e) {
            System.err.println(e);
        }
    }
    
    /**
     * This method is used to read this classes data from the file
     * that was written to disk during the last execution.
     */
    public void readMyGraphSettingsFromDisk() {
        
        // The colors file does not exist so we must create it.
        if( ! colorsFile.exists() ) {
            try {
                // The new file is empty. Reading it later makes the ObjectInputStream constructor
                // throw EOFException, which is caught below, so the current values stay in place.
                colorsFile.createNewFile();
            }
            catch(Exception e) {
                System.err.println(e);
            }
        }
        // If this file exists, we need to load the serialized
        // colors from disk.
        else {
            try {
                String SystemFolder = System.getProperty("user.home")
                        + System.getProperty("file.separator")
                        + "Pace"
                        + System.getProperty("file.separator")
                        + "System"
                        + System.getProperty("file.separator");
                
                // This names the same file as colorsFile.
                File inputFile = new File(SystemFolder, "graphSettings.xsf");
                try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(inputFile))) {
                    // Each array replaces the static field as soon as it is read. If a later read
                    // fails, the arrays read so far are already swapped in. The array lengths come
                    // from the file, not from the sizes declared above, so a shorter stored array
                    // makes the fixed-index getters throw.
                    myColorSelections = (int[]) input.readObject();
                    myPlotWidthSelections = (int[]) input.readObject();
                    myPointSelections = (int[]) input.readObject();
                    allLikeCh1 = (boolean[]) input.readObject();
                    myFontSizeSelections = (int[]) input.readObject();
                }
            }
            catch (IOException | ClassNotFoundException e) {
                System.err.println(e);
            }
        }
    }
}
