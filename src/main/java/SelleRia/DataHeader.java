/*
 * Builds a readable, separator-delimited summary of a logger's setup block and keeps the decoded
 * values for later queries. The constructor does all the work in order. It reads three small
 * settings files from the user's home folder, then unpacks the setup bytes through a
 * SetupBlockAccess instance. It fills per-channel arrays, including the alarm limits from
 * getAlarmLimits and the sample count from setTotalSamples. Finally it writes the header line by
 * line to the given writer. Every later call is a plain getter, so these values reflect the setup
 * bytes as they were at construction.
 */
package SelleRia;

import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.SetupStringLibrary;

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
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Implements the constant interfaces so that lookup arrays such as chXTypeList, chYTypeList and
 * chZTypeList can be used unqualified in the header writer.
 */
public class DataHeader implements LogTypeConstants, LogModeConstants, SetupStringLibrary {
    /**
     * Raw setup and log bytes as passed in. The same array backs setupUnpacker and is scanned
     * directly by setTotalSamples.
     */
    private byte[] data;
    /**
     * The initial arrays here and on the next two lines are replaced in the constructor by
     * whatever the unpacker returns, so their sizes only matter until then.
     */
    private String[] channelSlopeScaling = new String[8];
    private String[] channelOffsetScaling = new String[8];
    private String[] channelType = new String[11];
    private long sampleRateMilliseconds;
    private String[] channelMode;
    private String modelType;
    private String serialNumber;
    private String fwRevision;
    private String batt;
    private String mainLabel;
    private String unitID;
    private String logMode;
    private String logRate;
    private String totalSamples;
    /**
     * Eleven descriptions: indexes 0 to 7 for channels 1 to 8, then 8, 9 and 10 for channels X, Y
     * and Z, filled in that order by the constructor.
     */
    private String[] channelDescriptions = new String[11];
    private String[] channelOnOff;
    private String[] channelAlarmOnOff;
    private String[] channelAlarmTripped;
    /**
     * High and low alarm limits for channels 1 to 8 as display strings, filled by getAlarmLimits.
     * An entry stays null if that method stops partway.
     */
    private String[] alarmHigh = new String[8];
    private String[] alarmLow = new String[8];
    /**
     * Six wrap timestamp fields from the unpacker. setTotalSamples treats a sum of zero as meaning
     * no wrap has happened.
     */
    private int[] wrapTimeStamp;
    private int channelCount = 0;
    int exciteTime;
    private String hwRev;
    private InputStream serialIn;
    private OutputStream serialOut;
    /**
     * Shared formatter that getAlarmLimits configures and then uses both to parse slope and offset
     * strings and to format limits, so it is locale dependent like the decimal separator below.
     */
    private NumberFormat number = NumberFormat.getInstance();
    /**
     * Formats the device clock and start and end times in the default locale's medium date-time
     * style.
     */
    private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    private Locale locale = Locale.getDefault();
    private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
    /**
     * Field separator for the header. If the locale writes decimals with a comma, the constructor
     * switches sep to a semicolon so numbers such as 1,5 are not split into two fields.
     */
    private char decimal = localSymbols.getDecimalSeparator();
    private char sep = ',';
    /**
     * Totalize flags for the pulse channels X, Y and Z. A value of 1, read from the second
     * settings file, appends a Totalize note to that channel's type line.
     */
    private byte totXbyte = 0;
    private byte totYbyte = 0;
    private byte totZbyte = 0;
    /**
     * Decoder over the same data array. Every setup field in the header is read through it.
     */
    private SetupBlockAccess setupUnpacker;
    /**
     * Both settings files are read with ObjectInputStream, so they must hold the stream header
     * plus the expected bytes. A missing or short file only prints an error and leaves defaults.
     */
    File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
            + "userSettings.xsf");
    File userSettingsFile2 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
            + "userSettings2.xsf");
    private String RHstr;
    private int moistureIndex;
    private String moistureScale;
    /**
     * Holds one byte, the temperature scale. It is created and seeded with 0 when absent or empty,
     * so later runs find a value to read.
     */
    private File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator")
            + "setVOpt.xsf");
    /**
     * Temperature scale flag: 0 prints C, any other value prints F.
     */
    private byte scale = 0;
    private byte offsetAdjustByte = 0;
    /**
     * Set only when the fourth byte of the second settings file is exactly 1. It adds a
     * temperature offset note to the header.
     */
    private boolean offsetAdjust = false;

    /**
     * The writer may be null, in which case every field is still decoded but nothing is written.
     * The two serial streams are only stored.
     */
    public DataHeader(BufferedWriter out, byte[] data, InputStream serialIn, OutputStream serialOut) {
        this.data = data;
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        setupUnpacker = new SetupBlockAccess(data);

        // Must run before any string is built, because every composite line embeds sep.
        if (decimal == ',') {
            sep = ';';
        } else sep = ',';
        // The first byte of this file is skipped. The second selects the moisture label, and if
        // the read fails moistureIndex stays 0.
        try (ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile))) {
            r.readByte();
            moistureIndex = r.readByte();
        } catch (Exception e) {
            System.err.println(e);
        }

        // Index 0, 1 or 2 picks a label. Any other value leaves moistureScale null, which prints
        // as "null" in the Temp Scale line.
        switch (moistureIndex) {

            case 0:
                moistureScale = "%RH";
                break;
            case 1:
                moistureScale = "Wet Bulb";
                break;
            case 2:
                moistureScale = "Dew Point";
                break;
            default:
                break;
        }

        // Reads four bytes in a fixed order: totalize flags for X, Y and Z, then the offset-adjust
        // flag. A short file keeps the bytes read so far and zeros for the rest.
        try (ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile2))) {
            totXbyte = r.readByte();
            totYbyte = r.readByte();
            totZbyte = r.readByte();
            offsetAdjustByte = r.readByte();
        } catch (Exception e) {
            System.err.println(e);
        }
        if (offsetAdjustByte == 1) offsetAdjust = true;

        // Creating the file first lets the length check below treat a brand-new file the same as
        // an empty one.
        if (!setupOptionsFile.exists()) try {
            setupOptionsFile.createNewFile();
        } catch (IOException e) {
            System.err.println(e);
        }

        // Length zero means no scale has been stored, so the default 0 (Celsius) is written.
        // Otherwise the stored byte becomes the scale.
        if ((setupOptionsFile.length() == 0)) {
            try (ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(setupOptionsFile))) {
                w.writeByte(scale);
                w.flush();
            } catch (Exception e) {
                System.err.println(e);
            }
        } else {
            try (ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile))) {
                scale = r.readByte();
            } catch (Exception e) {
                System.err.println(e);
            }
        }

        // Any nonzero scale byte selects F, so a stored 2 behaves like 1.
        String tempScale = "C";
        if (scale != 0) {
            tempScale = "F";
        }

        // These fields come first because modelType and wrapTimeStamp are needed by later steps,
        // including getAlarmLimits and setTotalSamples.
        sampleRateMilliseconds = setupUnpacker.getCurrentSampleRateMilli();
        exciteTime = setupUnpacker.getExcitation();
        wrapTimeStamp = setupUnpacker.getWrapTimestamp();
        channelCount = setupUnpacker.getActiveChannelCount();
        modelType = setupUnpacker.getModel();
        serialNumber = setupUnpacker.getSerialNumber();
        fwRevision = setupUnpacker.getFwRev();
        hwRev = setupUnpacker.getHwRev();
        mainLabel = setupUnpacker.getLabel();
        String label = "Label: " + mainLabel;
        unitID = setupUnpacker.getUnitID();
        String userID = "Unit ID: " + unitID;
        channelDescriptions[0] = setupUnpacker.getCh1Description();
        String ch1Description = "Ch1 Descr: " + channelDescriptions[0];
        String ch1SMS = "Ch1 SMS: " + setupUnpacker.getCh1phone() + sep + " " + setupUnpacker.getCh1message();
        channelDescriptions[1] = setupUnpacker.getCh2Description();
        String ch2Description = "Ch2 Descr: " + channelDescriptions[1];
        String ch2SMS = "Ch2 SMS: " + setupUnpacker.getCh2phone() + sep + " " + setupUnpacker.getCh2message();
        channelDescriptions[2] = setupUnpacker.getCh3Description();
        String ch3Description = "Ch3 Descr: " + channelDescriptions[2];
        String ch3SMS = "Ch3 SMS: " + setupUnpacker.getCh3phone() + sep + " " + setupUnpacker.getCh3message();
        channelDescriptions[3] = setupUnpacker.getCh4Description();
        String ch4Description = "Ch4 Descr: " + channelDescriptions[3];
        String ch4SMS = "Ch4 SMS: " + setupUnpacker.getCh4phone() + sep + " " + setupUnpacker.getCh4message();
        channelDescriptions[4] = setupUnpacker.getCh5Description();
        String ch5Description = "Ch5 Descr: " + channelDescriptions[4];
        String ch5SMS = "Ch5 SMS: " + setupUnpacker.getCh5phone() + sep + " " + setupUnpacker.getCh5message();
        channelDescriptions[5] = setupUnpacker.getCh6Description();
        String ch6Description = "Ch6 Descr: " + channelDescriptions[5];
        String ch6SMS = "Ch6 SMS: " + setupUnpacker.getCh6phone() + sep + " " + setupUnpacker.getCh6message();
        channelDescriptions[6] = setupUnpacker.getCh7Description();
        String ch7Description = "Ch7 Descr: " + channelDescriptions[6];
        String ch7SMS = "Ch7 SMS: " + setupUnpacker.getCh7phone() + sep + " " + setupUnpacker.getCh7message();
        channelDescriptions[7] = setupUnpacker.getCh8Description();
        // For models whose name starts with the T prefix checked here, channel 8 is the only
        // analog channel shown, so its labels drop the number.
        String ch8Description = !modelType.startsWith("XR5-T") ? "Ch8 Descr: " + channelDescriptions[7] : "Ch Descr: "
                + channelDescriptions[7];
        String ch8SMS = !modelType.startsWith("XR5-T") ? "Ch8 SMS: " + setupUnpacker.getCh8phone() + sep + " "
                + setupUnpacker.getCh8message() : "Ch SMS: " + setupUnpacker.getCh8phone() + sep + " "
                + setupUnpacker.getCh8message();
        channelDescriptions[8] = setupUnpacker.getChXDescription();
        String chXDescription = "ChX Descr: " + channelDescriptions[8];
        String chXscaling = "ChX Slope/Offset: " + setupUnpacker.getChXslope() + sep + " "
                + setupUnpacker.getChXoffset();
        channelDescriptions[9] = setupUnpacker.getChYDescription();
        String chYDescription = "ChY Descr: " + channelDescriptions[9];
        String chYscaling = "ChY Slope/Offset: " + setupUnpacker.getChYslope() + sep + " "
                + setupUnpacker.getChYoffset();
        channelDescriptions[10] = setupUnpacker.getChZDescription();
        String chZDescription = "ChZ Descr: " + channelDescriptions[10];
        String chZscaling = "ChZ Slope/Offset: " + setupUnpacker.getChZslope() + sep + " "
                + setupUnpacker.getChZoffset();
        // Only run modes whose text starts with Cycle get active and pause durations appended to
        // the Run Mode line.
        logMode = setupUnpacker.getRunMode();
        String logModeAttach = "";
        if (logMode.startsWith("Cycle")) {
            int activeTime = setupUnpacker.getActiveTime();
            // Splits seconds into hours, minutes and seconds. For example, 3725 s gives 3725/3600
            // = 1 hr, 125/60 = 2 min and 125%60 = 5 sec.
            int hour = activeTime / 3600;
            int minute = (activeTime % 3600) / 60;
            int second = (activeTime % 3600) % 60;
            logModeAttach = sep + " Active Time: " + hour + " hr" + sep + " " + minute + " min" + sep + " " + second
                    + " sec";
            int pauseTime = setupUnpacker.getPauseTime();
            hour = pauseTime / 3600;
            minute = (pauseTime % 3600) / 60;
            second = (pauseTime % 3600) % 60;
            logModeAttach += sep + " Pause Time: " + hour + " hr" + sep + " " + minute + " min" + sep + " " + second
                    + " sec";
        }
        // The log interval text, channel states, types, modes, slopes and offsets below are all
        // kept as strings ready for the header.
        logRate = setupUnpacker.getLogInterval();
        channelOnOff = setupUnpacker.getChannelStates();

        channelAlarmOnOff = setupUnpacker.getChannelAlarmStates();
        channelAlarmTripped = setupUnpacker.getChannelAlarmTripped();

        // getFullOrHalfScale reads channelType, so this assignment must come before any header
        // line that calls it.
        channelType = setupUnpacker.getChannelType();
        channelMode = setupUnpacker.getChannelMode();
        channelSlopeScaling = setupUnpacker.getAnalogSlopes();
        channelOffsetScaling = setupUnpacker.getAnalogOffsets();

        // A failure here only prints the exception, so the constructor goes on and the unfilled
        // alarm entries print as null.
        try {
            getAlarmLimits();
        } catch (Exception e) {
            System.err.println(e);
        }

        batt = setupUnpacker.getBatteryVoltage();
        String battery = "Battery Voltage: " + batt;

        // Must run after the model and wrap timestamps are set, because setTotalSamples reads both
        // fields.
        setTotalSamples();

        int totSamples;

        // Turns the sample count text into a number for the remaining-time estimate. Any ERROR
        // text or unparsable value becomes -1, which leaves the remaining time blank.
        if (totalSamples.startsWith("ERROR")) {
            totSamples = -1;
        } else {
            try {
                totSamples = Integer.parseInt(totalSamples.trim());
            } catch (NumberFormatException nfe) {
                totSamples = -1;
            }
        }

        // Line order below is the header's fixed layout: identity, settings, times, run info, then
        // one block per channel separated by blank lines.
        if (out != null) {
            try {

                // Model, serial number and the display name of the default locale go on the first
                // line, joined by the locale-chosen separator.
                out.write(modelType + sep + " Serial #: " + serialNumber + sep + " Locale: " + locale.getDisplayName());
                out.newLine();
                out.write(fwRevision + sep + " LogXR: " + "1.01.88" + sep + " " + battery);
                out.newLine();
                out.write(label);
                out.newLine();
                out.write(userID);
                out.newLine();

                // The excitation line is left out for models with the T prefix, matching how they
                // skip channels 1 to 7 and X to Z below.
                if (!modelType.startsWith("XR5-T")) {
                    out.write("Excitation Time: " + exciteTime + "ms");
                    out.newLine();
                }

                // Appends the offset note only when the fourth byte of the second settings file
                // was exactly 1.
                if (offsetAdjust) {
                    out.write("Temp Scale: " + tempScale + sep + " Moisture: " + moistureScale + sep
                            + " Allow Temperature Offset Adjustments");
                } else out.write("Temp Scale: " + tempScale + sep + " Moisture: " + moistureScale);
                out.newLine();

                out.write("Clock: " + XR5Time.format(setupUnpacker.getXR5_Time()));
                out.newLine();
                out.newLine();
                // The maximum log time is computed by the unpacker from the model. The time left
                // depends on the parsed sample count and is blank when that count is -1.
                out.write("Maximum Log Time: " + setupUnpacker.setupTotalTime(modelType));
                out.newLine();
                if (totSamples >= 0) {
                    out.write("Log Time until full: " + setupUnpacker.setupRemainingTime(totSamples, modelType));
                } else out.write("Log Time until full: ");
                out.newLine();
                out.write("Start Logging: " + getStartTime());
                out.newLine();
                out.write("Stop Logging: " + getEndTime());
                out.newLine();
                out.newLine();
                out.write("Log Interval: " + logRate);
                out.newLine();
                out.write("Run Mode: " + logMode + logModeAttach);
                out.newLine();
                out.write("Total Samples: " + totalSamples + sep + " Current State: " + setupUnpacker.getCurrentState());
                out.newLine();
                out.newLine();

                // Seven near-identical blocks for channels 1 to 7, each with state, type and mode
                // with range, slope and offset, alarm fields, description and SMS target. Array
                // index n-1 serves channel n.
                if (!modelType.startsWith("XR5-T")) {
                    out.write("Ch1: " + channelOnOff[0]);
                    out.newLine();
                    out.write("Ch1 Type/Mode: " + channelType[0] + sep + " " + channelMode[0] + getFullOrHalfScale(0));
                    out.newLine();
                    out.write("Ch1 Slope/Offset: " + channelSlopeScaling[0] + sep + " " + channelOffsetScaling[0]);
                    out.newLine();
                    out.write(channelAlarmOnOff[0] + sep + " " + alarmHigh[0] + sep + " " + alarmLow[0] + sep
                            + channelAlarmTripped[0]);
                    out.newLine();
                    out.write(ch1Description);
                    out.newLine();
                    out.write(ch1SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch2: " + channelOnOff[1]);
                    out.newLine();
                    out.write("Ch2 Type/Mode: " + channelType[1] + sep + " " + channelMode[1] + getFullOrHalfScale(1));
                    out.newLine();
                    out.write("Ch2 Slope/Offset: " + channelSlopeScaling[1] + sep + " " + channelOffsetScaling[1]);
                    out.newLine();
                    out.write(channelAlarmOnOff[1] + sep + " " + alarmHigh[1] + sep + " " + alarmLow[1] + sep
                            + channelAlarmTripped[1]);
                    out.newLine();
                    out.write(ch2Description);
                    out.newLine();
                    out.write(ch2SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch3: " + channelOnOff[2]);
                    out.newLine();
                    out.write("Ch3 Type/Mode: " + channelType[2] + sep + " " + channelMode[2] + getFullOrHalfScale(2));
                    out.newLine();
                    out.write("Ch3 Slope/Offset: " + channelSlopeScaling[2] + sep + " " + channelOffsetScaling[2]);
                    out.newLine();
                    out.write(channelAlarmOnOff[2] + sep + " " + alarmHigh[2] + sep + " " + alarmLow[2] + sep
                            + channelAlarmTripped[2]);
                    out.newLine();
                    out.write(ch3Description);
                    out.newLine();
                    out.write(ch3SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch4: " + channelOnOff[3]);
                    out.newLine();
                    out.write("Ch4 Type/Mode: " + channelType[3] + sep + " " + channelMode[3] + getFullOrHalfScale(3));
                    out.newLine();
                    out.write("Ch4 Slope/Offset: " + channelSlopeScaling[3] + sep + " " + channelOffsetScaling[3]);
                    out.newLine();
                    out.write(channelAlarmOnOff[3] + sep + " " + alarmHigh[3] + sep + " " + alarmLow[3] + sep
                            + channelAlarmTripped[3]);
                    out.newLine();
                    out.write(ch4Description);
                    out.newLine();
                    out.write(ch4SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch5: " + channelOnOff[4]);
                    out.newLine();
                    out.write("Ch5 Type/Mode: " + channelType[4] + sep + " " + channelMode[4] + getFullOrHalfScale(4));
                    out.newLine();
                    out.write("Ch5 Slope/Offset: " + channelSlopeScaling[4] + sep + " " + channelOffsetScaling[4]);
                    out.newLine();
                    out.write(channelAlarmOnOff[4] + sep + " " + alarmHigh[4] + sep + " " + alarmLow[4] + sep
                            + channelAlarmTripped[4]);
                    out.newLine();
                    out.write(ch5Description);
                    out.newLine();
                    out.write(ch5SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch6: " + channelOnOff[5]);
                    out.newLine();
                    out.write("Ch6 Type/Mode: " + channelType[5] + sep + " " + channelMode[5] + getFullOrHalfScale(5));
                    out.newLine();
                    out.write("Ch6 Slope/Offset: " + channelSlopeScaling[5] + sep + " " + channelOffsetScaling[5]);
                    out.newLine();
                    out.write(channelAlarmOnOff[5] + sep + " " + alarmHigh[5] + sep + " " + alarmLow[5] + sep
                            + channelAlarmTripped[5]);
                    out.newLine();
                    out.write(ch6Description);
                    out.newLine();
                    out.write(ch6SMS);
                    out.newLine();
                    out.newLine();
                    out.write("Ch7: " + channelOnOff[6]);
                    out.newLine();
                    out.write("Ch7 Type/Mode: " + channelType[6] + sep + " " + channelMode[6] + getFullOrHalfScale(6));
                    out.newLine();
                    out.write("Ch7 Slope/Offset: " + channelSlopeScaling[6] + sep + " " + channelOffsetScaling[6]);
                    out.newLine();
                    out.write(channelAlarmOnOff[6] + sep + " " + alarmHigh[6] + sep + " " + alarmLow[6] + sep
                            + channelAlarmTripped[6]);
                    out.newLine();
                    out.write(ch7Description);
                    out.newLine();
                    out.write(ch7SMS);
                    out.newLine();
                    out.newLine();
                }

                // Channel 8 is printed for every model. The T-prefixed models use the unnumbered
                // labels and leave out the range and scaling lines.
                if (!modelType.startsWith("XR5-T")) {
                    out.write("Ch8: " + channelOnOff[7]);
                    out.newLine();
                    out.write("Ch8 Type/Mode: " + channelType[7] + sep + " " + channelMode[7] + getFullOrHalfScale(7));
                    out.newLine();
                    out.write("Ch8 Slope/Offset: " + channelSlopeScaling[7] + sep + " " + channelOffsetScaling[7]);
                    out.newLine();
                    out.write(channelAlarmOnOff[7] + sep + " " + alarmHigh[7] + sep + " " + alarmLow[7] + sep
                            + channelAlarmTripped[7]);
                    out.newLine();
                    out.write(ch8Description);
                    out.newLine();
                    out.write(ch8SMS);
                    out.newLine();
                    out.newLine();
                } else {
                    // No getFullOrHalfScale suffix and no slope and offset line on this branch.
                    out.write("Ch Type/Mode: " + channelType[7] + sep + " " + channelMode[7]);
                    out.newLine();
                    out.write(channelAlarmOnOff[7] + sep + " " + alarmHigh[7] + sep + " " + alarmLow[7] + sep
                            + channelAlarmTripped[7]);
                    out.newLine();
                    out.write(ch8Description);
                    out.newLine();
                    out.write(ch8SMS);
                    out.newLine();
                    out.newLine();
                }

                // Channels X, Y and Z are printed only for models without the T prefix. Raw type
                // codes are mapped to indexes into the type name lists.
                if (!modelType.startsWith("XR5-T")) {
                    int index = 0;
                    int t = setupUnpacker.getChXType();
                    // Mapping for X: code 5 gives 0 and 15 gives 1. Code 6 gives 2 when the
                    // trigger state is -1 and 3 otherwise. Any other code keeps index 0.
                    if (t == 5) index = 0;
                    if (t == 15) index = 1;
                    if (t == 6) {
                        if (setupUnpacker.getTriggerState() == -1) {
                            index = 2;
                        } else {
                            index = 3;
                        }
                    }

                    // The index must stay within chXTypeList, which is why only the codes above
                    // change it.
                    String type = "ChX Type: " + chXTypeList[index];

                    // Only indexes 0 and 1 get the frequency or pulse label and the optional
                    // totalize note. Indexes 2 and 3 print the type name alone.
                    if (index < 2) {
                        if (setupUnpacker.isPulseXFrequency()) {
                            type += sep + " Frequency";
                        } else {
                            type += sep + " Pulse";
                        }
                        if (totXbyte == 1) {
                            type += sep + " Totalize";
                        }
                    }

                    out.write("ChX: " + channelOnOff[8]);
                    out.newLine();
                    out.write(type);
                    out.newLine();
                    out.write(chXscaling);
                    out.newLine();
                    out.write(chXDescription);
                    out.newLine();
                    out.newLine();

                    // Y maps only codes 5 and 15. Any other code keeps the index left over from
                    // channel X, so Y's name depends on X's mapping.
                    t = setupUnpacker.getChYType();
                    if (t == 5) index = 0;
                    if (t == 15) index = 1;

                    type = "ChY Type: " + chYTypeList[index];

                    if (setupUnpacker.isPulseYFrequency()) {
                        type += sep + " Frequency";
                    } else {
                        type += sep + " Pulse";
                    }
                    // The peak option is only reported when the packed firmware number is at least
                    // 10099. For example, version text 1.00.99 packs to 10099.
                    if (setupUnpacker.getFwRevInt() >= 10099) {
                        if (setupUnpacker.isPulseYPeak()) type += sep + " Peak (2 secs)";
                    }
                    if (totYbyte == 1) {
                        type += sep + " Totalize";
                    }

                    out.write("ChY: " + channelOnOff[9]);
                    out.newLine();
                    out.write(type);
                    out.newLine();
                    out.write(chYscaling);
                    out.newLine();
                    out.write(chYDescription);
                    out.newLine();
                    out.newLine();

                    // Z adds code 8 as index 2. As with Y, other codes reuse the previous index,
                    // and only indexes below 2 get the pulse, frequency and totalize notes.
                    t = setupUnpacker.getChZType();
                    if (t == 5) index = 0;
                    if (t == 15) index = 1;
                    if (t == 8) index = 2;

                    type = "ChZ Type: " + chZTypeList[index];

                    if (index < 2) {
                        if (setupUnpacker.isPulseZFrequency()) {
                            type += sep + " Frequency";
                        } else type += sep + " Pulse";
                        if (totZbyte == 1) {
                            type += sep + " Totalize";
                        }
                    }

                    out.write("ChZ: " + channelOnOff[10]);
                    out.newLine();
                    out.write(type);
                    out.newLine();
                    out.write(chZscaling);
                    out.newLine();
                    out.write(chZDescription);
                    out.newLine();
                    out.newLine();
                    out.flush();
                }

                // Models whose name starts with SE add an ambient line taken from the twelfth
                // channel state entry.
                if (modelType.startsWith("XR5-SE")) {
                    out.write("Ambient: " + channelOnOff[11]);
                    out.newLine();
                    out.newLine();
                    out.flush();
                }
            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    /**
     * Returns an empty string unless the channel type text contains Millivolt or Type. Then bit
     * channelIndex of the half-channel mask picks the label. For example, mask 0b0100 with index 2
     * gives (4>>2)&1 = 1, so Half Range.
     */
    private String getFullOrHalfScale(int channelIndex) {
        String fullOrHalf = "";
        if (channelType[channelIndex].contains("Millivolt") || channelType[channelIndex].contains("Type")) {
            if (((setupUnpacker.getHalfChannel() >> channelIndex) & 1) == 1) {
                fullOrHalf = sep + " Half Range";
            } else {
                fullOrHalf = sep + " Full Range";
            }
        }
        return fullOrHalf;
    }

    /**
     * Turns the millisecond start time into text, using -1 as the no-data signal. The four
     * trailing spaces are part of the output.
     */
    private String getStartTime() {
        long startTimeMilli = getStartTimeMilli();
        if (startTimeMilli == -1) return "No Logged Data";
        return XR5Time.format(new Date(startTimeMilli)) + "    ";
    }

    // picks the right start time method for date only modes or date plus time modes
    private long getStartTimeMilli() {
        // The checks below are taken in order. A set logging register wins, then the listed run
        // mode bytes use the preset start, then zero samples returns -1, and everything else uses
        // the stored start time.
        int totSamples = setupUnpacker.getTotalSamples(modelType);
        int loggingRegister = setupUnpacker.getLoggingRegister();
        Date startTime = setupUnpacker.getStartTime();
        Date presetStartTime = setupUnpacker.getPresetStartTime();

        if (loggingRegister != 0) { // date register has been set
            return startTime.getTime();
        } else {
            // Run mode bytes 3, 4, 5, 25 and 26 report the preset start even when no samples exist
            // yet.
            if (setupUnpacker.getRunModeByte() == 3 ||
                    setupUnpacker.getRunModeByte() == 4 ||
                    setupUnpacker.getRunModeByte() == 5 ||
                    setupUnpacker.getRunModeByte() == 25 ||
                    setupUnpacker.getRunModeByte() == 26) // preset start modes, date register not yet set
            {
                return presetStartTime.getTime();
            } else if (totSamples == 0) {
                return -1;
            } else {
                return startTime.getTime();
            }
        }
    }

    // picks the right end time method for the various modes (stop when full/wrap/continuous/etc)
    private String getEndTime() {
        // With the register set, run modes 2 and 4, 6 and 27, and 7 and 28 return fixed text
        // instead of a time. Any other mode formats the stored end time.
        int loggingRegister = setupUnpacker.getLoggingRegister();
        if (loggingRegister != 0) { // date register has been set

            if (setupUnpacker.getRunModeByte() == 2 || setupUnpacker.getRunModeByte() == 4) {
                return "Run Continuous - Wrap mode";
            } else if (setupUnpacker.getRunModeByte() == 6 || setupUnpacker.getRunModeByte() == 27) {
                return "n/a (Log On Alarms)";
            } else if (setupUnpacker.getRunModeByte() == 7 || setupUnpacker.getRunModeByte() == 28) {
                return "n/a (Log on Ext. Trigger)";
            } else {

                return XR5Time.format(new Date(setupUnpacker.getEndTimeMilli()));
            }
        } else { // date register is empty

            // With the register clear and no samples, only run mode bytes 3, 4, 5, 25 and 26 still
            // show an end time. If samples exist, the end time is always formatted.
            if (setupUnpacker.getTotalSamples(setupUnpacker.getModel()) == 0) // no logged data
            {
                if (setupUnpacker.getRunModeByte() == 3 ||
                        setupUnpacker.getRunModeByte() == 4 ||
                        setupUnpacker.getRunModeByte() == 25 ||
                        setupUnpacker.getRunModeByte() == 5 ||
                        setupUnpacker.getRunModeByte() == 26)
                {
                    return XR5Time.format(new Date(setupUnpacker.getEndTimeMilli()));
                } else {
                    return "No Logged Data";
                }
            } else { 
            	return XR5Time.format(new Date(setupUnpacker.getEndTimeMilli()));
            }
        }
    }

    /**
     * Fills alarmHigh and alarmLow for channels 1 to 8 by scaling each raw A/D limit with that
     * channel's slope and offset. Types 200 to 213 are reduced to whole numbers.
     */
    private void getAlarmLimits() throws Exception {

        // The RH byte is saved, cleared for all the scaling calls, and written back at the end.
        // The restore sits after the try so it also runs when an error dialog was shown.
        byte RHbits = setupUnpacker.getRHbyte();

        setupUnpacker.setRHbyte((byte) 0);

        NumberFormat n = NumberFormat.getInstance();

        // From here the shared formatter keeps 2 to 6 fraction digits and no grouping. For
        // example, 1234.5 formats as 1234.50 and an integer limit 24 as 24.00.
        number.setMaximumFractionDigits(6);
        number.setMinimumFractionDigits(2);
        number.setGroupingUsed(false);

        double thermocoupleH;
        double thermocoupleL;
        int noDecimalH;
        int noDecimalL;

        try {

            // Types outside 200 to 213 use the scaled string as is. The arguments are the raw
            // limit, channel index 0, and the parsed slope and offset strings for channel 1.
            if (setupUnpacker.getCh1Type() < 200 || setupUnpacker.getCh1Type() > 213) {
                alarmHigh[0] = setupUnpacker.scaleValue(setupUnpacker.getCh1AlarmAD_High(), 0, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[0]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[0]).doubleValue(), 0);

                alarmLow[0] = setupUnpacker.scaleValue(setupUnpacker.getCh1AlarmAD_Low(), 0, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[0]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[0]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh1AlarmAD_High(), 0, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[0]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[0]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh1AlarmAD_Low(), 0, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[0]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[0]).doubleValue(), 0)).doubleValue();

                // Adding 0.5 before the int cast rounds to the nearest whole number for positive
                // values. For example, 23.6 becomes 24.1, then 24, while 23.4 becomes 23.
                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh1Type() >= 209) {
                    // For types 209 to 213, 0.5 is subtracted instead. For example, 23.6 becomes
                    // 23.1, then 23, and 23.4 becomes 22.9, then 22.
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                // The whole-number limit still passes through the shared formatter, so it carries
                // two decimals in the header.
                alarmHigh[0] = number.format(noDecimalH);
                alarmLow[0] = number.format(noDecimalL);
            }

            // Channels 2 to 8 repeat the channel 1 logic with their own type, limits and array
            // index. A change to the rounding rules has to be made in all eight blocks.
            if (setupUnpacker.getCh2Type() < 200 || setupUnpacker.getCh2Type() > 213) {
                alarmHigh[1] = setupUnpacker.scaleValue(setupUnpacker.getCh2AlarmAD_High(), 1, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[1]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[1]).doubleValue(), 0);

                alarmLow[1] = setupUnpacker.scaleValue(setupUnpacker.getCh2AlarmAD_Low(), 1, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[1]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[1]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh2AlarmAD_High(), 1, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[1]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[1]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh2AlarmAD_Low(), 1, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[1]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[1]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh2Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[1] = number.format(noDecimalH);
                alarmLow[1] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh3Type() < 200 || setupUnpacker.getCh3Type() > 213) {
                alarmHigh[2] = setupUnpacker.scaleValue(setupUnpacker.getCh3AlarmAD_High(), 2, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[2]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[2]).doubleValue(), 0);
                alarmLow[2] = setupUnpacker.scaleValue(setupUnpacker.getCh3AlarmAD_Low(), 2, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[2]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[2]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh3AlarmAD_High(), 2, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[2]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[2]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh3AlarmAD_Low(), 2, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[2]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[2]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh3Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[2] = number.format(noDecimalH);
                alarmLow[2] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh4Type() < 200 || setupUnpacker.getCh4Type() > 213) {
                alarmHigh[3] = setupUnpacker.scaleValue(setupUnpacker.getCh4AlarmAD_High(), 3, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[3]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[3]).doubleValue(), 0);

                alarmLow[3] = setupUnpacker.scaleValue(setupUnpacker.getCh4AlarmAD_Low(), 3, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[3]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[3]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh4AlarmAD_High(), 3, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[3]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[3]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh4AlarmAD_Low(), 3, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[3]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[3]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh4Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[3] = number.format(noDecimalH);
                alarmLow[3] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh5Type() < 200 || setupUnpacker.getCh5Type() > 213) {
                alarmHigh[4] = setupUnpacker.scaleValue(setupUnpacker.getCh5AlarmAD_High(), 4, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[4]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[4]).doubleValue(), 0);

                alarmLow[4] = setupUnpacker.scaleValue(setupUnpacker.getCh5AlarmAD_Low(), 4, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[4]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[4]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh5AlarmAD_High(), 4, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[4]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[4]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh5AlarmAD_Low(), 4, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[4]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[4]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh5Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[4] = number.format(noDecimalH);
                alarmLow[4] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh6Type() < 200 || setupUnpacker.getCh6Type() > 213) {
                alarmHigh[5] = setupUnpacker.scaleValue(setupUnpacker.getCh6AlarmAD_High(), 5, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[5]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[5]).doubleValue(), 0);

                alarmLow[5] = setupUnpacker.scaleValue(setupUnpacker.getCh6AlarmAD_Low(), 5, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[5]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[5]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh6AlarmAD_High(), 5, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[5]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[5]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh6AlarmAD_Low(), 5, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[5]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[5]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh6Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[5] = number.format(noDecimalH);
                alarmLow[5] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh7Type() < 200 || setupUnpacker.getCh7Type() > 213) {
                alarmHigh[6] = setupUnpacker.scaleValue(setupUnpacker.getCh7AlarmAD_High(), 6, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[6]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[6]).doubleValue(), 0);

                alarmLow[6] = setupUnpacker.scaleValue(setupUnpacker.getCh7AlarmAD_Low(), 6, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[6]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[6]).doubleValue(), 0);
            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh7AlarmAD_High(), 6, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[6]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[6]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh7AlarmAD_Low(), 6, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[6]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[6]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh7Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[6] = number.format(noDecimalH);
                alarmLow[6] = number.format(noDecimalL);
            }

            if (setupUnpacker.getCh8Type() < 200 || setupUnpacker.getCh8Type() > 213) {
                alarmHigh[7] = setupUnpacker.scaleValue(setupUnpacker.getCh8AlarmAD_High(), 7, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[7]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[7]).doubleValue(), 0);

                alarmLow[7] = setupUnpacker.scaleValue(setupUnpacker.getCh8AlarmAD_Low(), 7, 0, number.parse(
                        setupUnpacker.getAnalogSlopes()[7]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[7]).doubleValue(), 0);

            } else {
                // require the float to be rounded to integer limits

                thermocoupleH = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh8AlarmAD_High(), 7, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[7]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[7]).doubleValue(), 0)).doubleValue();

                thermocoupleL = n.parse(setupUnpacker.scaleValue(setupUnpacker.getCh8AlarmAD_Low(), 7, 0, number
                        .parse(setupUnpacker.getAnalogSlopes()[7]).doubleValue(), number.parse(
                        setupUnpacker.getAnalogOffsets()[7]).doubleValue(), 0)).doubleValue();

                noDecimalH = (int) (thermocoupleH + 0.5);
                noDecimalL = (int) (thermocoupleL + 0.5);

                // Thermocouples 209-213 are subtracted by 0.5
                if (setupUnpacker.getCh8Type() >= 209) {
                    noDecimalH = (int) (thermocoupleH - 0.5);
                    noDecimalL = (int) (thermocoupleL - 0.5);
                }

                alarmHigh[7] = number.format(noDecimalH);
                alarmLow[7] = number.format(noDecimalL);
            }
        } catch (Exception e) {
            // The first parse or scaling failure stops all remaining channels. The user sees a
            // dialog, and entries not yet reached stay null.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error DH 123", JOptionPane.ERROR_MESSAGE);
        }
        // Puts back the RH byte saved at the start, so later readers of setupUnpacker see the
        // original value.
        setupUnpacker.setRHbyte(RHbits);
    }

    /**
     * These getters return the values decoded by the constructor. The array getters return the
     * internal arrays themselves, so callers share them.
     */
    public String getFwRev() {
        return fwRevision;
    }

    public int[] getWrapTimestamp() {
        return wrapTimeStamp;
    }

    public String[] getChannelOnOff() {
        return channelOnOff;
    }

    public String[] getChannelDescriptions() {
        return channelDescriptions;
    }

    public String getModel() {
        return modelType;
    }

    public String getBattery() {
        return batt;
    }

    public String getUnitID() {
        return unitID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Holds either a decimal count, a fixed capacity figure, or text starting with ERROR or E.
     * Callers must check for those prefixes before parsing it.
     */
    public String getTotalSamples() {
        return totalSamples;
    }

    /**
     * Derives the sample count in one of three ways. In wrap mode it asks the unpacker for total
     * capacity. Large buffers are counted by scanning log words. Short buffers read a counter
     * stored in the setup bytes.
     */
    private void setTotalSamples() {
        // Placeholder kept only if a branch below does not set a value, and the constructor treats
        // its failure to parse as -1.
        totalSamples = "E";
        int fwVersion = 10050;
        int last = 0;
        int index;
        int totalReadings = 0;

        // All six fields zero means no wrap. Any nonzero field sends control to the capacity
        // branch at the end.
        int[] wrapTS = setupUnpacker.getWrapTimestamp();

        if (wrapTS[0] == 0 && wrapTS[1] == 0 && wrapTS[2] == 0
                && wrapTS[3] == 0 && wrapTS[4] == 0 && wrapTS[5] == 0) // not wrap mode
        {
            // Buffers over 2048 bytes contain log data after the setup block, so the samples are
            // counted directly.
            if (data.length > 2048)
            {
                StringBuilder fwRev = new StringBuilder(getFwRev());

                // Drops characters up to the first '1', then removes the two dots. For example,
                // V1.00.99 becomes 1.00.99, then 100.99, then 10099. If parsing fails, the default
                // 10050 is kept.
                while (fwRev.charAt(0) != '1') // fw version begins after '1' so everything before is stripped
                    fwRev.deleteCharAt(0);

                fwRev.deleteCharAt(1); // deletes '.'
                fwRev.deleteCharAt(3); // deletes '.'

                try {
                    fwVersion = Integer.parseInt(fwRev.toString());
                } catch (Exception e) {
                    System.err.println(e);
                }

                if (data == null) {
                    totalSamples = "ERROR";
                    return;
                }

                System.out.println("fwVersion = " + fwVersion);
                try {
                    // Walks 16-bit words from byte 1548, two bytes at a time, stopping before the
                    // last two bytes of the array.
                    for (index = 1548; index < data.length - 2; index += 2)
                    {
                        // Little-endian word: the byte at index is low, the next is high. For
                        // example, bytes 0x34 and 0x82 give 0x8234.
                        int ch = (char) (data[index + 1] & 0xff) * 256 + (char) (data[index] & 0xff);
                        if (ch == 0xffff) {
                            break; // empty buffer
                        }

                        // Only the top four bits classify the word.
                        ch = ch & 0xf000;

                        // Words with top nibble F are markers. They are not counted but set last,
                        // so the next 8, 9 or A word is never treated as a repeat.
                        if (ch == 0xf000) {
                            last = 0xf000;
                        } else {
                            // From packed firmware 10079, a word whose top nibble is 8, 9 or A and
                            // equals the previous one is not counted and clears last. Three such
                            // words in a row therefore count as 2.
                            if (fwVersion >= 10079 && (((ch == last) & ch == 0x8000) || ((ch == last) & ch == 0x9000)
                                    || ((ch == last) & ch == 0xa000))) {
                                last = 0;
                            } else {
                                last = ch;
                                totalReadings++;
                            }
                        }
                    }

                } catch (Exception e) {
                    System.err.println(e);
                    System.err.println("data.length = " + data.length);
                    totalSamples = "ERROR 1";
                }

                // An exception during the scan leaves ERROR 1, which wins over the partial count.
                if (totalSamples.startsWith("ERROR")) {
                    return;
                } else {
                    totalSamples = "" + totalReadings;
                }
                System.out.println("totalSamples = " + totalReadings);
            } else {
                // When the byte at 0x053C is not 'H', the stored counter is 16 bits. Otherwise it
                // is 24 bits.
                if (data[0x053C] != 'H') {
                    // Low byte at 0x05e4, high at 0x05e5. For example, 0x10 and 0x02 give 0x0210 =
                    // 528.
                    int ts = (((char) (data[0x05e5] & 0xff)) & 0xff) * 256 + (((char) (data[0x05e4] & 0xff)) & 0xff);

                    // With a zero wrap sum the stored counter is the answer. Otherwise a fixed
                    // figure is chosen by model, unless the counter is 0.
                    if (wrapTimeStamp[0] + wrapTimeStamp[1] + wrapTimeStamp[2] + wrapTimeStamp[3] + wrapTimeStamp[4]
                            + wrapTimeStamp[5] == 0) {
                        totalSamples = "" + ts;
                    } else {
                        // T-prefixed models and models ending in -M each get their own fixed
                        // figure. All others use the default.
                        if (modelType.startsWith("XR5-T")) {
                            totalSamples = "14455";
                        } else if (modelType.endsWith("-M")) {
                            totalSamples = "260224";
                        } else {

                            totalSamples = "63648";
                        }

                        // A zero counter overrides the fixed figure, so an empty log still reports
                        // 0.
                        if (ts == 0) totalSamples = "0";
                    }
                } else {
                    // Three bytes, low to high at 0x05e4 to 0x05e6. For example, 0x00, 0x00, 0x01
                    // give 65536.
                    int ts = ((char) (data[0x05e6] & 0xff)) * 65536 + ((char) (data[0x05e5] & 0xff)) * 256
                            + ((char) (data[0x05e4] & 0xff));

                    if (wrapTimeStamp[0] + wrapTimeStamp[1] + wrapTimeStamp[2] + wrapTimeStamp[3] + wrapTimeStamp[4]
                            + wrapTimeStamp[5] == 0) {
                        totalSamples = "" + ts;
                    } else {
                        String model = new String();
                        char c;
                        // Reads the model text straight from the setup bytes starting at 0x0514
                        // until a comma. A name ending in M selects the larger fixed figure.
                        for (int i = 0; ((c = (char) (data[0x0514 + i])) != ','); i++) {
                            model += c;
                        }
                        if (model.endsWith("M"))
                            totalSamples = "260256";
                        else {

                            totalSamples = "63648";
                        }

                        if (ts == 0) totalSamples = "0";
                    }
                    System.out.println("totalSamples = " + totalSamples);
                }
            }
        } else {
            // Wrap mode reports the model's total possible sample count from the unpacker rather
            // than counting words.
            totalSamples = "" + setupUnpacker.getTotalPossibleSamples(setupUnpacker.getModel());
        }
    }
}
