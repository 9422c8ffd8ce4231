/*
 * Converts a logger's downloaded memory image into delimited text lines written to the given
 * writer, all driven from the constructor. The constructor reads option bytes from files in the
 * user's home directory and loads channel calibration from the setup block. It then writes
 * optional header lines and either unpacks the region in one pass or, when the header carries a
 * nonzero wrap timestamp, unpacks the part after the 0xffff marker before the part starting at
 * 1548. unpack turns 16-bit words into channel-tagged entries via getDataArrayList and writes one
 * line per data set. Each line starts with a time read from a channel-15 record or advanced by the
 * sample interval. The time fields, the shared calendar, the running totals and the partial-wrap
 * carry persist between unpack calls, so the two wrapped parts must be unpacked in that order.
 */
package SelleRia;

import SetupBlock.SetupBlockAccess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

/* This class unpacks the data. */

public class UnpackDataRegion {

//Class variables
    private BufferedWriter out;

//Data variables
    private boolean is2000Hertz = false;
    /**
     * Slope and offset for each of the eight analog channels 0-7, parsed once in the constructor
     * and picked by channel number in unpack.
     */
    private double[] slopes = new double[8];
    private double[] offsets = new double[8];
    /**
     * Calibration for the pulse channels 8, 9 and 10, labelled ChX, ChY and ChZ in the header.
     */
    private float chXslope;
    private float chYslope;
    private float chZslope;
    private float chXoffset;
    private float chYoffset;
    private float chZoffset;
    /**
     * Interval between data sets; the constructor replaces a setup rate of 0 with -1, which makes
     * setNextTimeStamp put two consecutive data sets on each millisecond.
     */
    private long sampleRateInMilliseconds;
    /**
     * Time of the line being written; set from each timestamp record or by the wrap calculation,
     * and advanced by setNextTimeStamp.
     */
    private long timestampMilliseconds = 0;
    /**
     * Count of timestamp records seen, used for the Data Set N labels.
     */
    private int numberOfDataSets = 0;
    private DateFormat dformat;
    /**
     * Calendar shared by calcInitialWrapTimestamp and setNewTimeStamp; each sets its date and time
     * fields again before reading the time.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Date object reused for formatting; its time is overwritten before each format call.
     */
    private Date date;
    private String[] channelMode;
    private String[] channelType;
    private DataHeader header;
    private SetupBlockAccess setupUnpacker;
// NumberFormat is used to parse the numbers Strings as the numberformat of the computer
    private NumberFormat number = NumberFormat.getInstance();
    /**
     * n parses the setup block's slope, offset and scaled strings with the default locale; number
     * parses and formats the humidity and difference results, and the fraction digit settings it
     * gets in unpack stay for later calls.
     */
    private NumberFormat n = NumberFormat.getInstance();
    private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
    private char decimal = localSymbols.getDecimalSeparator();
    /**
     * Field separator; the constructor switches it to a semicolon when the locale's decimal
     * separator is a comma, so decimal values do not split columns.
     */
    private char sep = ',';
// Used to accomodate wrapped data
    private long partialWrapData = 0L;
    private boolean partialWrapFlag = false;
    /**
     * False when the first byte of the setup options file is nonzero; dew point and wet bulb are
     * then converted to Fahrenheit.
     */
    private boolean celsius = true;
    private byte unitIdInDataLineByte;
    /**
     * True only when the fourth byte of the user settings file is 1; each data line then starts
     * with the header's unit ID.
     */
    private boolean unitIdInDataLine = false;
    private String unitID = " ";
//Data Options
    private File dataOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datOpt.xsf");
    /**
     * Output options: 0 adds a blank line before each data set, 1 writes a Data Set N line, 2
     * writes a header of channel labels and 3 writes a header of channel descriptions; the
     * constructor defaults them to true, true, false, false.
     */
    private boolean[] dataFormats = new boolean[4];

//Scale type variable
    private File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");
//Moisture index variable
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
    /**
     * Second byte of the user settings file: 1 replaces humidity readings with wet bulb, 2 with
     * dew point, and any other value keeps relative humidity.
     */
    private int moistureIndex;
//Channel Accumulation variables
    private File userSettings2File = new File(System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings2.xsf");
    /**
     * Set from the three bytes of the second user settings file; when on, channel X, Y or Z prints
     * a running total instead of each reading.
     */
    private boolean Xtot = false;
    private boolean Ytot = false;
    private boolean Ztot = false;
    private double chanXtot = 0;
    private double chanYtot = 0;
    private double chanZtot = 0;
    /**
     * Last total per pulse channel; these live for the whole object, so a total runs across both
     * unpack calls of wrapped data.
     */
    private double lastX = 0;
    private double lastY = 0;
    private double lastZ = 0;

    //can use boolean Xtot to check if total is on. If on record running total from begin file.
    public UnpackDataRegion(BufferedWriter out, byte[] data, DataHeader header,
            InputStream serialIn, OutputStream serialOut, final JFrame parent, final boolean showWin, boolean isTransferSource) {
        // All the work happens here: settings are loaded, then the header lines and all data lines
        // are written to out, which is neither flushed nor closed here.
        this.out = out;
        this.header = header;
        setupUnpacker = new SetupBlockAccess(data);
        if (decimal == ',') {
            sep = ';';
        } else {
            sep = ',';
        }
//Data Options
        dataFormats[0] = true;
        dataFormats[1] = true;
        dataFormats[2] = false;
        dataFormats[3] = false;

        // A missing options file is created empty, so the next step writes the defaults into it
        // and later runs read them back.
        if (dataOptionsFile.exists() == false) {
            try {
                dataOptionsFile.createNewFile();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        if (dataOptionsFile.length() == 0) {
            //create boolean array with default values to initialize datOpt.xsf

            try (ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(dataOptionsFile))) {
                w.writeObject(dataFormats);
                w.flush();
            } catch (Exception e) {
                System.err.println(e);
            }
        } else {
            // The stored array replaces the defaults; if reading fails, the defaults set above
            // stay in effect.
            try (ObjectInputStream r
                    = new ObjectInputStream(new FileInputStream(dataOptionsFile))) {
                dataFormats = (boolean[]) r.readObject();
            } catch (IOException | ClassNotFoundException e) {
                System.err.println(e);
            }
        }//end of Data Options

        try (ObjectInputStream r
                = new ObjectInputStream(new FileInputStream(userSettingsFile))) {
            // Bytes are read in a fixed order: skipped, moisture index, skipped, unit ID flag; if
            // the file is missing or short, any value not yet read keeps its initial value.
            r.readByte(); // skip the first byte
            moistureIndex = r.readByte();
            r.readByte();
            unitIdInDataLineByte = r.readByte(); //1 prints unit ID in data line
        } catch (Exception e) {
            System.err.println(e);
        }

        unitIdInDataLine = false; //change to false initially

        if (unitIdInDataLineByte == 1) { //user wants unit ID printed in data line
            unitIdInDataLine = true;
        }

        unitID = header.getUnitID();

        // The three bytes turn on the running total for X, Y and Z in that order; a failure leaves
        // the remaining totals off.
        try (ObjectInputStream r
                = new ObjectInputStream(new FileInputStream(userSettings2File))) {
            if (r.readByte() == 1) {
                Xtot = true;
            }
            if (r.readByte() == 1) {
                Ytot = true;
            }
            if (r.readByte() == 1) {
                Ztot = true;
            }
        } catch (Exception e) {
            System.err.println(e);
        } //end of Use accumulation setting

//scale type
        byte tempScale = 0;
        try (ObjectInputStream r
                = new ObjectInputStream(new FileInputStream(setupOptionsFile))) {
            tempScale = r.readByte(); // first byte is the tempscale option
        } catch (Exception e) {
            System.err.println(e);
        }

        // Any nonzero scale byte selects Fahrenheit, and the same byte is also written into index
        // 49 of the array returned by getSetupArray.
        if (tempScale != (byte) 0) {
            celsius = false;
        }
        setupUnpacker.getSetupArray()[49] = tempScale;

//end of scale type

        sampleRateInMilliseconds = setupUnpacker.getCurrentSampleRateMilli();
        // A rate of 0 becomes the -1 marker handled by setNextTimeStamp; -1 % 1000 is -1, so this
        // case also gets the millisecond date format below.
        if (sampleRateInMilliseconds == 0) {
            sampleRateInMilliseconds = -1;
        }
//get some data variables
        String[] slope = setupUnpacker.getAnalogSlopes();
        String[] offset = setupUnpacker.getAnalogOffsets();
        channelMode = setupUnpacker.getChannelMode();
        channelType = setupUnpacker.getChannelType();

//set some local slope and offset variables.
        try {
            // Parsing stops at the first unparsable string; values after it keep their initial 0.
            for (int i = 0; i < slope.length; i++) {
                slopes[i] = n.parse(slope[i]).floatValue();
                offsets[i] = n.parse(offset[i]).floatValue();
            }
//Set a local variable for the pulse slopes and offsets
            chXslope = n.parse(setupUnpacker.getChXslope()).floatValue();
            chYslope = n.parse(setupUnpacker.getChYslope()).floatValue();
            chZslope = n.parse(setupUnpacker.getChZslope()).floatValue();
            chXoffset = n.parse(setupUnpacker.getChXoffset()).floatValue();
            chYoffset = n.parse(setupUnpacker.getChYoffset()).floatValue();
            chZoffset = n.parse(setupUnpacker.getChZoffset()).floatValue();
        } catch (Exception ex) {
            System.err.println(ex);
        }
        date = new Date();

        // Whole-second rates such as 5000 ms print seconds only; any other rate, such as 250 ms,
        // adds a milliseconds field so successive lines differ.
        if (sampleRateInMilliseconds % 1000 == 0) {
            dformat = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
        } else {
            dformat = new SimpleDateFormat("yyyy/MM/dd H:mm:ss SSS");
        }

//Initial blank line
        try {
            // A line of spaces followed by a newline begins the output.
            out.write("                                                  ");
        } catch (IOException e) {
            System.err.println(e);
        }
        try {
            out.newLine();
        } catch (IOException e) {
            System.err.println(e);
        }

// ********************************************************************************************************************
//Unpack the data
// need to establish if firmware rev is greater then 10079. then do the fancy math to join the data arrays together to
// remove the wrapped text.
// If there is no wrap then just unpack and write.
        int[] wrapTS = header.getWrapTimestamp();
        // All six wrap timestamp fields summing to 0 marks an unwrapped region, unpacked in one
        // pass; otherwise unpackWrap handles the two parts.
        if (wrapTS[0] + wrapTS[1] + wrapTS[2] + wrapTS[3] + wrapTS[4] + wrapTS[5] == 0) { // Data has not wrapped
            if (dataFormats[2] == true) {
                try {
                    out.newLine();
                } catch (IOException e) {
                    System.err.println(e);
                }
                String channelsOn = "";

                // Labels follow the on/off list order: entries 0-7 become Ch1-Ch8 and entries 8-10
                // become ChX, ChY, ChZ; an Amb column is added when bit 11 of the setup channel
                // mask is set.
                String[] chOn = header.getChannelOnOff();

                for (int i = 0; i < chOn.length; i++) {
                    if (chOn[i].startsWith("On")) {
                        if (i < 8) {
                            channelsOn = channelsOn + sep + "Ch" + (i + 1);
                        } else if ((i == 8) || (i == 9) || (i == 10)) {
                            if (i == 8) {
                                channelsOn = channelsOn + sep + "ChX";
                            }
                            if (i == 9) {
                                channelsOn = channelsOn + sep + "ChY";
                            }
                            if (i == 10) {
                                channelsOn = channelsOn + sep + "ChZ";
                            }
                        }
                    }
                }

                if ((setupUnpacker.getChannelOnOff() & 2048) != 0) {
                    channelsOn += (sep + "Amb");
                }

                try {
                    out.write("Date Time" + channelsOn);
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
            if (dataFormats[3] == true) {
                try {
                    out.newLine();
                } catch (IOException e) {
                    System.err.println(e);
                }
                String channelsDesr = "";

                String[] chOn = header.getChannelOnOff(); //gets channel on or off
                String[] chDescr = header.getChannelDescriptions(); //gets channel description

                // The last entry of the on/off list is left out of the loop; the ambient column is
                // decided by bit 11 of the mask instead.
                for (int i = 0; i < chOn.length - 1; i++) {
                    if (chOn[i].startsWith("On")) {
                        channelsDesr += (sep + chDescr[i]);
                    }
                }

                if ((setupUnpacker.getChannelOnOff() & 2048) != 0) {
                    channelsDesr += (sep + "ambient temp");
                }

                try {
                    out.write("Date Time" + channelsDesr);
                } catch (IOException e) {
                    System.err.println(e);
                }
            }

            // An unwrapped region is read from offset 1536 to the end, with no carried time and no
            // joining.
            unpack(data, 1536, data.length, false, false);
        } else { // data has wrapped
            if (dataFormats[2] == true) {
                try {
                    out.newLine();
                } catch (IOException e) {
                    System.err.println(e);
                }
                String channelsOn = "";

                String[] chOn = header.getChannelOnOff();

                for (int i = 0; i < chOn.length; i++) {
                    if (chOn[i].startsWith("On")) {
                        if (i < 8) {
                            channelsOn = channelsOn + sep + "Ch" + (i + 1);
                        } else if ((i == 8) || (i == 9) || (i == 10)) {
                            if (i == 8) {
                                channelsOn = channelsOn + sep + "ChX";
                            }
                            if (i == 9) {
                                channelsOn = channelsOn + sep + "ChY";
                            }
                            if (i == 10) {
                                channelsOn = channelsOn + sep + "ChZ";
                            }
                        }
                    }
                }

                if ((setupUnpacker.getChannelOnOff() & 2048) != 0) {
                    channelsOn += (sep + "Amb");
                }

                try {
                    out.write("Date Time" + channelsOn);
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
            if (dataFormats[3] == true) {
                try {
                    out.newLine();
                } catch (IOException e) {
                    System.err.println(e);
                }

                String channelsDesr = "";

                String[] chOn = header.getChannelOnOff(); //gets channel on or off
                String[] chDescr = header.getChannelDescriptions(); //gets channel description

                for (int i = 0; i < chOn.length - 1; i++) {
                    if (chOn[i].startsWith("On")) {
                        channelsDesr += (sep + chDescr[i]);
                    }
                }

                if ((setupUnpacker.getChannelOnOff() & 2048) != 0) {
                    channelsDesr += (sep + "ambient temp");
                }

                try {
                    out.write("Date Time" + channelsDesr);
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
            // The headers match the unwrapped branch; only the unpacking differs.
            unpackWrap(data);
        }
    }//end constructor

    /**
     * Writes the entries for data[startPointer..finishPointer) as text and returns at the first
     * terminator entry. It returns true when the last channel written was the last enabled one,
     * meaning the final data set was complete, and false when it stopped part way.
     * noInitialTimestamp makes the first reading open a line with the time already in date, and
     * joinArrays lets a split pulse reading carry into the next call.
     */
    private boolean unpack(byte[] data, int startPointer, int finishPointer, boolean noInitialTimestamp, boolean joinArrays) {

        float ambientTemperature = 25.0f;
        String value = null;
        int lastWrittenChannel = 15; //Invalid channel
        float prevChannel = 0.0f; //for comparatives

        // Each entry carries the channel in bits 28-31 and the reading in the lower 24 bits.
        ArrayList dataArrayList = getDataArrayList(data, startPointer, finishPointer, joinArrays);

        boolean isAmbientOn = false;
        int NumberOfChannelsOn = setupUnpacker.getActiveChannelCount();
        int firstChannelON = getFirstChannelOn();
        int lastChannelON = getLastChannelOn();

        // Channel 11 is the ambient channel, so ambient counts as on only when it is the highest
        // enabled channel.
        if (lastChannelON == 11) {
            isAmbientOn = true;
        }

        for (int index = 0; index
                < dataArrayList.size(); index++) {
            int channel = ((Number) dataArrayList.get(index)).intValue(); //the whole int...all 4 bytes
            int reading = (channel & 0xffffff); //get the lowest 3 bytes...the reading
            // The terminator is the 0xffff word as expanded by getNext16Bits; getDataArrayList
            // always appends one, so the loop ends here unless the timestamp skip below jumps over
            // it.
            if (channel == 0xf0000fff) {
                channel = (channel & 0xf0000000) >>> 28; //isolate the top 4 bits then shift them to the 0-15 range

                if (lastWrittenChannel == lastChannelON) {//the number of readings are over
                    return true;
                } else {
                    return false;
                }

            }

            // For example, entry 0x80123ABC gives channel 8 and reading 0x123ABC.
            channel = (channel & 0xf0000000) >>> 28;

// is it an amb channel
            if (isAmbientOn && (channel == firstChannelON) && (index + NumberOfChannelsOn - 1) < dataArrayList.size()) {
                // At the start of each data set, the ambient reading is fetched from the set's
                // last entry, NumberOfChannelsOn - 1 ahead, so the readings of this set are scaled
                // with their own ambient value.
                ambientTemperature = (float) setupUnpacker.ambientTemperatureScaler(((Long) dataArrayList.get(index + NumberOfChannelsOn - 1)).intValue() & 0xfff);
            }

            // Channel 15 opens a timestamp record of six entries.
            if (channel == 0x0f) {// if the channel is 15 then unpack timestamp
                try {
                    // setNewTimeStamp writes its blank and Data Set lines first, so the unit ID
                    // lands on the fresh line ahead of the time.
                    String ts = setNewTimeStamp(index, dataArrayList);
                    if (unitIdInDataLine == true) {//if the user wants unit ID printed in each line
                        try {
                            out.write(unitID + ", ");
                        } catch (Exception ex) {
                        }
                    }
                    if (ts != null) {
                        out.write(ts);
                    }
                } catch (Exception e) {
                    System.err.println(e);
                }
                lastWrittenChannel = 0x0f; // actually starting a new dataset

                // Together with the loop's own step, this moves past all six timestamp entries.
                index += 5;
            } else { //There is data to unpack

                // Set only for the first reading of a wrapped part, which has no timestamp record;
                // that line starts with the time already in date.
                if (noInitialTimestamp) { // if data has wrapped.
                    noInitialTimestamp = false;
                    try {
                        out.newLine();
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                    if (unitIdInDataLine == true) {
                        try {
                            out.write(unitID + ", ");
                        } catch (Exception ex) {
                        }
                    }
                    try {
                        out.write((dformat.format(date)));
                    } catch (Exception e) {
                    }
                } // end if noInitial timestamp

                // A channel at or below the previous one means a new data set began without a
                // timestamp record, for example enabled channels 0, 1, 2 and then 0 again; the
                // line gets the previous time plus one interval. Right after a timestamp, or on
                // the first reading while lastWrittenChannel is still 15, no line is started here.
                if (channel <= lastWrittenChannel && lastWrittenChannel != 0x0f) {
                    try {
                        out.newLine();
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                    if (unitIdInDataLine == true) {
                        try {
                            out.write(unitID + ", ");

                        } catch (Exception ex) {
                        }
                    }
                    try {
                        out.write(setNextTimeStamp());
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                }

                lastWrittenChannel = channel;

                double slope;
                double offset;

                // Channels 0-7 use analog calibration and 8-10 pulse calibration; any other
                // channel passes through with slope 1 and offset 0.
                if (channel < 8) {
                    slope = slopes[channel];
                    offset = offsets[channel];
                } else if (channel == 8) {
                    slope = chXslope;
                    offset = chXoffset;
                } else if (channel == 9) {
                    slope = chYslope;
                    offset = chYoffset;
                } else if (channel == 10) {
                    slope = chZslope;
                    offset = chZoffset;
                } else {
                    slope = 1.0;
                    offset = 0.0;
                }

                try {
                    // The previous entry's low 12 bits are scaled as channel - 1 and handed to
                    // scaleValue as prevChannel for this reading.
                    if (index != 0) {
                        prevChannel = n.parse(setupUnpacker.scaleValue((((Long) dataArrayList.get(index - 1)).intValue() & 4095), (channel - 1), 0.0f, slope, offset, ambientTemperature)).floatValue();
                    }
                    value = setupUnpacker.scaleValue(reading, channel, prevChannel, slope, offset, ambientTemperature);
                } catch (Exception e) {
                    System.err.println(e);
                }
                //changes the value string that goes to out.write to the running total
                if (Xtot == true && channel == 8) {
                    // Running total example: readings 2.0 then 3.0 print 2.0 then 5.0.
                    chanXtot = Double.valueOf(value);
                    chanXtot += lastX;
                    lastX = chanXtot;
                    value = Double.toString(chanXtot);
                }

                if (Ytot == true && channel == 9) {
                    chanYtot = Double.valueOf(value);
                    chanYtot += lastY;
                    lastY = chanYtot;
                    value = Double.toString(chanYtot);
                }

                if (Ztot == true && channel == 10) {
                    chanZtot = Double.valueOf(value);
                    chanZtot += lastZ;
                    lastZ = chanZtot;
                    value = Double.toString(chanZtot);
                }

                // Humidity and differential channels both use the previous entry, scaled as
                // channel - 1, as their partner value.
                if (channel < channelMode.length) {
//If relative humidity, calculate dew point or wet bulb
                    if (channelType[channel].contains("Humidity")) {
                        // The partner value is used as the air temperature for calcWet and
                        // calcDew, and RH is clamped to 0-100 before conversion.
                        try {
                            Number n1 = number.parse(value);
                            Number n2;
                            n2 = number.parse(setupUnpacker.scaleValue((((Long) dataArrayList.get(index - 1)).intValue() & 4095), (channel - 1), 0.0f, slope, offset, ambientTemperature));
                            // Results print with 2 or 3 fraction digits and no grouping: 12.3456
                            // prints as 12.346 and 5 as 5.00.
                            number.setMaximumFractionDigits(3);
                            number.setMinimumFractionDigits(2);
                            number.setGroupingUsed(false);
                            double rh = n1.floatValue(), t1 = n2.floatValue();

                            if (rh > 100) {
                                rh = 100.0;
                            }
                            if (rh < 0) {
                                rh = 0.0;
                            }

                            // moistureIndex 1 gives wet bulb and 2 gives dew point; otherwise the
                            // clamped RH is printed.
                            if (moistureIndex == 1) {
                                rh = calcWet(rh, t1);
                            } else if (moistureIndex == 2) {
                                rh = calcDew(rh, t1);
                            }

                            value = number.format(rh);
                        } catch (Exception e) {
                            System.err.println(e);
                            e.printStackTrace();
                        }
                    } else if (channelMode[channel].startsWith("Diff")) {
                        // Differential mode prints the partner channel's value minus this
                        // channel's value; for example, 25.0 and 24.5 give 0.50.
                        try {
                            Number n1 = number.parse(value);
                            Number n2;
                            n2 = number.parse(setupUnpacker.scaleValue((((Long) dataArrayList.get(index - 1)).intValue() & 4095), (channel - 1), 0.0f, slope, offset, ambientTemperature));
                            float t1 = n1.floatValue(), t2 = n2.floatValue();
                            float raw_t1 = t1;
                            float raw_t2 = t2;
                            number.setMaximumFractionDigits(3);
                            number.setMinimumFractionDigits(2);
                            number.setGroupingUsed(false);
                            value = number.format(raw_t2 - raw_t1);
                        } catch (Exception e) {
                            System.err.println(e);
                        }
                    }
                }

// Write out data line
                if (value == null) {
                    System.err.println("VALUE IS NULL. Reading: " + reading);
                }
                try {
                    // Each reading is appended after the separator and a space; a null value
                    // prints as null.
                    out.write(sep + " " + value);
                } catch (IOException e) {
                    System.err.println(e);
                }

            } // end else There is data to unpack
        }
        // Reached only if the timestamp skip stepped past the final terminator.
        return true;
    }

    /**
     * Saturation vapour pressure in the Magnus form; esat(0) is 0.61078 and esat(20) is about
     * 2.33.
     */
    private double esat(double t) {
        return 0.61078 * Math.exp(((t) / (t + 238.3)) * 17.294);
    }

    /**
     * Dew point from relative humidity rh in percent and temperature t; rh is clamped to at least
     * 0.01 so the logarithm stays finite, and t is clamped to -40..85.
     */
    private double calcDew(double rh, double t) {
        if (rh < 0.01) {
            rh = 0.01;
        }
        if (t > 85) {
            t = 85.0;
        }
        if (t < -40) {
            t = -40.0;
        }

        // w is the esat exponent for the actual vapour pressure, and solving w =
        // 17.294·td/(td+238.3) for td gives the dew point. At rh 100 it returns t, so 20 gives 20,
        // or 68 when celsius is false; rh 50 at 20 gives about 9.2.
        double e = (rh / 100) * esat(t), w = Math.log(e / 0.61078), dewPoint = (w * 238.3) / (17.294 - w);

        if (celsius == false) {
            dewPoint = (9 * dewPoint) / 5 + 32;
        }
        return dewPoint;
    }

    /**
     * Wet bulb from rh and t, with the same clamping as calcDew.
     */
    private double calcWet(double rh, double t) {
        if (rh < 0.01) {
            rh = 0.01;
        }
        if (t > 85) {
            t = 85.0;
        }
        if (t < -40) {
            t = -40.0;
        }

        // td is the dew point, found as in calcDew.
        double e = (rh / 100) * esat(t), w = Math.log(e / 0.61078), td = (w * 238.3) / (17.294 - w);
        // D1 is the slope of the saturation curve at the dew point, and g1 is a fixed
        // psychrometric constant.
        double D1 = (4098 * e / ((td + 237.3) * (td + 237.3))), g1 = 0.066858;
        // A weighted mean of t and td, so the result lies between them and equals t at 100 % RH.
        double wetbulb = (g1 * t + D1 * td) / (g1 + D1);
        if (celsius == false) {
            wetbulb = (9 * wetbulb) / 5 + 32;
        }
        return wetbulb;
    }

    /**
     * Builds the list of entries for the words between the two pointers, stepping two bytes at a
     * time. Firmware below revision 10079 gives one entry per word, while newer firmware joins a
     * pulse channel's two words into one 24-bit reading. The list always ends with at least one
     * terminator entry.
     */
    private ArrayList getDataArrayList(byte[] data, int startPointer, int finishPointer, boolean joinArrays) {

        ArrayList constructedData = new ArrayList(256 * 1024);

        for (int index = startPointer; index
                < finishPointer; index += 2) {
            // The first word after a carried pulse word completes it: the carried low 12 bits plus
            // this word's low 12 bits times 4096.
            if (partialWrapFlag) {
                partialWrapFlag = false;
                constructedData.add(new Long(partialWrapData + (getNext16Bits(index, data).intValue() & 4095) * 4096));
            } else {
                if (setupUnpacker.getFwRevInt() < 10079) {
                    constructedData.add(new Long((getNext16Bits(index, data).intValue() & 0xf0000000)
                            + (getNext16Bits(index, data).intValue() & 4095)));
                    if (getNext16Bits(index, data).intValue() == 0xf0000fff) {
                        constructedData.add(new Long(0xf0000fff));
                        break;
                    }
                } else {
                    // Nibbles 8, 9 and 10 mark a pulse word, which holds the low half of a reading
                    // whose high half is in the next word.
                    if (getNext16Bits(index, data).intValue() >>> 28 == 8 || getNext16Bits(index, data).intValue() >>> 28 == 9 || getNext16Bits(index, data).intValue() >>> 28 == 10) {//first word is for a pulse channel.
                        index += 2;
                        if (index
                                < data.length) {
                            // A terminator right after the pulse word ends the region; when
                            // joining, the pulse word is carried to the next call instead of being
                            // written.
                            if (getNext16Bits(index, data).intValue() == 0xf0000fff) { //then the data has ended.
                                if (joinArrays) {
                                    partialWrapData = getNext16Bits(index - 2, data).intValue() & 0xf0000fff;
                                    partialWrapFlag = true;
                                    break;
                                } else {
                                    constructedData.add(new Long(0xf0000fff));
                                    break;
                                }
                            }
                            // A following word with top nibble 15 is not joined to this one;
                            // stepping back lets the loop's increment land on that word.
                            if ((getNext16Bits(index, data).intValue() & 0xf0000000) == 0xf0000000) { //the next word is for another channel,
                                index -= 2; //stay in this channel
                            } else { // the next word is for this channel.
                                // Example: words 0x8ABC then 0x8123 give 0x80000000 + 0x123000 +
                                // 0xABC = 0x80123ABC, which is reading 0x123ABC for channel 8.
                                constructedData.add(new Long(
                                        (getNext16Bits(index, data).intValue() & 0xf0000000)
                                        + (getNext16Bits(index, data).intValue() & 0xfff) * 0x1000
                                        + (getNext16Bits(index - 2, data).intValue() & 0xfff)));
                                if (getNext16Bits(index, data).intValue() == 0xf0000fff) {
                                    constructedData.add(new Long(0xf0000fff));
                                    break;
                                }
                            }
                        } else {//then data has ended
                            // Past the end of data, the pulse word has no partner; it is carried
                            // when joining, otherwise the list is closed.
                            if (joinArrays) {
                                partialWrapData = (long) (getNext16Bits(index - 2, data).intValue() & 0xf0000fff);
                                partialWrapFlag = true;
                                break;
                            } else {
                                constructedData.add(new Long(0xf0000fff));
                                break;
                            }
                        }
                    } else {
                        // Any other word is stored as it is, and a terminator word closes the
                        // list.
                        constructedData.add(new Long(getNext16Bits(index, data).intValue() & 0xf0000fff));
                        if (getNext16Bits(index, data).intValue() == 0xf0000fff) {
                            constructedData.add(new Long(0xf0000fff));
                            break;
                        }
                    }
                }
            }
        }
        // This final terminator makes unpack stop even when the loop runs off the end.
        constructedData.add(new Long(0xf0000fff));
        return constructedData;
    }

    /**
     * Reads the little-endian word at index, moves its top nibble to bits 28-31 and keeps the low
     * 12 bits. For example, bytes 0x34, 0x12 give word 0x1234 and then 0x10000234, and 0xffff
     * becomes the terminator 0xf0000fff.
     */
    private Long getNext16Bits(int index, byte[] data) {
        long channel = ((long) (data[index + 1] & 0xff) * 256) + (data[index] & 0xff);
        long channel32Bit = ((channel & 0xf000L) << 16) + (channel & 0xfff);
        return new Long(channel32Bit);
    }

    /**
     * First writes the part from getOldDataSet_offset to the last word, then the part from 1548 up
     * to the 0xffff marker.
     */
    private void unpackWrap(byte[] data) {
        // Sets date to the time of the first written line before either part is unpacked.
        calcInitialWrapTimestamp(getEOF_offset(data));
        int arrayEndPtr = getArrayEndPtr(data);
        int oldDataSetPtr = getOldDataSet_offset(data);
        int newFinishPtr = getEOF_offset(data);
        int offset = 1548;

        // The first call joins arrays, so a pulse reading split at the end of memory is completed
        // by the word at 1548. If that call ended on a complete data set, the second part opens a
        // new line one interval later; otherwise it continues the unfinished line with no new
        // time.
        if (unpack( data, oldDataSetPtr, arrayEndPtr, true, true)) {
            setNextTimeStamp(); // the newer readings follow the last older one by one interval
            unpack( data, offset, newFinishPtr, true, false);
        } else {
            unpack( data, offset, newFinishPtr, false, false);
        }
    }

// PRIVATE METHODS ********************************************************************************************

    private int getArrayBeginPtr(byte[] data) {
        return 1548;
    }

    /**
     * Offset of the first 0xffff word at or after 1548, or data.length when there is none.
     */
    private int getEOF_offset(byte[] data) {
        int Pointer;
        for (Pointer
                = 1548; Pointer < data.length; Pointer
                += 2) {
            int channel = ((char) (data[Pointer + 1] & 0xff) * 256) + (char) (data[Pointer] & 0xff);
            if (channel == 0xffff) {
                break;
            }
        }
        return Pointer;
    }

    /**
     * Index of the lowest set bit in the 12-bit channel mask, or 12 when none is set; for example,
     * mask 0x006 gives 1.
     */
    private int getFirstChannelOn() {
        int firstChannel = 0;
        int channelOnOff = setupUnpacker.getChannelOnOff();
        for (int i = 0; i < 12; i++) {
            if ((channelOnOff & 0x01) == 0) {// The channel is off.
                firstChannel++;
                channelOnOff = channelOnOff >>> 1;
            } else {
                break;
            }
        }
        return firstChannel;
    }

    /**
     * First word at or after the end marker whose top nibble is the first enabled channel, so
     * first channel 2 matches a word 0x2xxx; returns data.length when none is found.
     */
    private int getOldDataSet_offset(byte[] data) {
        int firstChannel = getFirstChannelOn();
        firstChannel = (firstChannel << 12) & 0x0f000;
        int firstIndex;
        for (firstIndex = getEOF_offset(data); firstIndex < data.length; firstIndex += 2) {
            int channel = ((char) (data[firstIndex + 1] & 0xff) * 256) + (char) (data[firstIndex] & 0xff);
            if ((channel & 0x0f000) == firstChannel) {
                return firstIndex;
            }
        }
        return firstIndex;
    }

    /**
     * The last word of data is left out of the first part.
     */
    private int getArrayEndPtr(byte[] data) {
        return (data.length - 2);
    }

    /**
     * Index of the highest set bit among bits 0-11, found by shifting left and testing bit 11. For
     * example, mask 0x806 gives 11 and 0x006 gives 2, while an empty mask gives -1.
     */
    private int getLastChannelOn() {
        int lastChannel = 11;
        int channelOnOff = setupUnpacker.getChannelOnOff();
        for (int i = 0; i < 12; i++) {
            if ((channelOnOff & 0x0800) == 0) {// The channel is off. test the highest bit
                lastChannel--;
                channelOnOff = channelOnOff << 1;
            } else {
                break;
            }
        }
        return lastChannel;
    }

    /**
     * Adds the time span of the words between 1548 and newFinishPointer to the wrap timestamp and
     * stores the result in timestampMilliseconds and date.
     */
    private void calcInitialWrapTimestamp(int newFinishPointer) {
        long wrapTimeDelta;
        if (setupUnpacker.getFwRevInt() < 10079) {
            // Old firmware stores one word per reading: 240 bytes, 3 channels and 1000 ms give 120
            // words, 40 sets and 40000 ms.
            wrapTimeDelta = ((((newFinishPointer - 1548) / 2) / setupUnpacker.getActiveChannelCount()) * sampleRateInMilliseconds); //Time Since Sample Started
        } else {
            // In newer firmware, pulse readings take 4 bytes and analog readings 2, so bytes are
            // divided by the average bytes per reading. With 2 analog and 1 pulse out of 3 active,
            // that average is (4+4)/3 ≈ 2.67, so 240 bytes are 90 readings, or 30 sets.
            double averagedBytesReadings = (newFinishPointer - 1548) / (((setupUnpacker.getTotalAnalogChannels()) * 2.0 + (setupUnpacker.getTotalPulseChannels()) * 4.0)
                    / setupUnpacker.getActiveChannelCount());
            // The set count is truncated before it is multiplied by the interval.
            wrapTimeDelta = (((long) (averagedBytesReadings / setupUnpacker.getActiveChannelCount()) * sampleRateInMilliseconds)); //Time Since Sample Started
        }
        // The fields are hour, minute, second, month (1-based, hence the -1 for Calendar), day and
        // year offset from 2000.
        int[] WrapDate = setupUnpacker.getWrapTimestamp();
        int hr = WrapDate[0]; //Intitial data hour
        int min = WrapDate[1]; //Intitial data minute
        int sec = WrapDate[2]; //Intitial data second
        int month = WrapDate[3] - 1; //Intitial data month
        int day = WrapDate[4]; //Intitial data day
        int year = WrapDate[5] + 2000; //Intitial data year

        c.set(year, month, day, hr, min, sec);
        timestampMilliseconds = c.getTimeInMillis() + wrapTimeDelta;
        date.setTime(timestampMilliseconds);
    }

    /**
     * Reads the low byte of six entries from indexOfHour as hour, minute, second, month, day and
     * two-digit year, writes the data set separator lines, and returns the formatted time. It
     * throws when fewer than six entries remain.
     */
    private String setNewTimeStamp(int indexOfHour, ArrayList dataArrayList) throws Exception {
        if ((indexOfHour + 6) > dataArrayList.size()) {
            throw new Exception("Index of new timestamp is out of bounds.");
        }
        int hour = (int) (((Long) dataArrayList.get(indexOfHour)) & 0xff);
        int minute = (int) (((Long) dataArrayList.get(indexOfHour + 1)) & 0xff);
        int second = (int) (((Long) dataArrayList.get(indexOfHour + 2)) & 0xff);
        int month = (int) (((Long) dataArrayList.get(indexOfHour + 3)) & 0xff);
        int day = (int) (((Long) dataArrayList.get(indexOfHour + 4)) & 0xff);
        int year = (int) (((Long) dataArrayList.get(indexOfHour + 5)) & 0xff);
        // Data sets are counted even when the label is off.
        numberOfDataSets++;

        try {
            out.newLine();
        } catch (IOException e) {
            System.err.println(e);
        }
        if (dataFormats[0] == true) {
            try {
                out.newLine();
            } catch (IOException e) {
                System.err.println(e);
            }
        }
        if (dataFormats[1] == true) {
            try {
                out.write("Data Set " + numberOfDataSets);
            } catch (IOException e) {
                System.err.println(e);
            }
            try {
                out.newLine();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        // Milliseconds are cleared so timestampMilliseconds is exactly the recorded second, and
        // later intervals add from it.
        c.set((year + 2000), (month - 1), day, hour, minute, second);
        c.set(Calendar.MILLISECOND, 0);
        timestampMilliseconds = c.getTimeInMillis();
        return (dformat.format(c.getTime()));
    }

    /**
     * Returns the time for a data set that has no timestamp record.
     */
    private String setNextTimeStamp() {
        // With the -1 marker, two calls share each millisecond: successive calls return t, t+1,
        // t+1, t+2, t+2, and the flag carries across timestamp records.
        if (sampleRateInMilliseconds == -1) {
            if (is2000Hertz) {
                is2000Hertz = false;
                timestampMilliseconds += 1;
                date.setTime(timestampMilliseconds);
                return (dformat.format(date));
            }

            is2000Hertz = true;
            date.setTime(timestampMilliseconds);
            return (dformat.format(date));
        }

        // Otherwise each call adds one interval; with 500 ms, 12:00:00 000 becomes 12:00:00 500.
        timestampMilliseconds
                += sampleRateInMilliseconds;
        date.setTime(timestampMilliseconds);
        return (dformat.format(date));
    }
}
