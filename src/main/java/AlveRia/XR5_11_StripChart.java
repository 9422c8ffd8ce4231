/*
 * Shows a live strip chart of samples streamed from a device over a serial line, and can also
 * append each sample to a text file. The constructor reads scaling, alarm limits and timing from a
 * SetupBlockAccess, fills a fixed 1350-slot time window for each enabled channel with a no-data
 * marker, and starts a daemon reader thread. That thread, the inner RealTime_Update, frames
 * incoming bytes into packets and hands each one to Observer.update. update converts raw counts to
 * engineering units, checks alarms, slides the window, rebuilds the chart datasets and moves the
 * time axis. A Swing Timer, started by the first update, reports when packets stop arriving, and
 * stopRealTimeGraph ends the reader thread before requesting a stop and disposing the dialog.
 */
package AlveRia;

import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;

import SetupBlock.SetupBlockAccess;

import RalvoZo.GraphPanel;
import RalvoZo.GraphRealTimeData;
import RalvoZo.MyGraphSettings;
import RalvoZo.ZoomerRT;

import DravoTix.XR5_Protocol;

import com.ve.kavachart.chart.AxisInterface;
import com.ve.kavachart.chart.Dataset;
import com.ve.kavachart.chart.DateLineChart;
import com.ve.kavachart.chart.Datum;
import com.ve.kavachart.chart.DiscontinuousLine;
import com.ve.kavachart.chart.Gc;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Modal dialog that owns the reader thread, the watchdog timer and the sample window. It observes
 * its own RealTime_Update and handles its own timer ticks, so update and actionPerformed both work
 * on the shared fields below.
 */
public class XR5_11_StripChart extends JDialog
                               implements ActionListener, 
                                          Observer, 
                                          RtModeConstants {
    
    /**
     * Chart taken from the GraphPanel in the constructor; update deletes and re-adds every enabled
     * channel's dataset on it for each sample and moves its x axis.
     */
    private DateLineChart chart;
    /**
     * Packet length in bytes that the reader collects before notifying. It is set by
     * calculateRealTimeBufSize before the thread starts, because run sizes its buffer from it only
     * once.
     */
    private int realTimeBufferSize = 30;
    private JFrame parent;
    /**
     * Daemon thread running realTime, so it cannot keep the JVM alive on its own;
     * stopRealTimeGraph waits for it to end before it issues the stop request.
     */
    private final Thread rt;
    /**
     * Observable reader whose notifications arrive in update; stopRealTimeGraph uses it to end the
     * read loop.
     */
    private final RealTime_Update realTime;
    /**
     * Serial streams shared by the reader thread and by the stop request in stopRealTimeGraph,
     * which is why the reader must be finished before that request is made.
     */
    private InputStream serialIn;
    private OutputStream serialOut;
    /**
     * Watchdog that ticks every millisecUpdateRate ms. Only update starts it, so no communications
     * warning can appear before the first notification.
     */
    private final Timer timer;
    /**
     * Shared formatter for slopes, offsets, alarm strings and scaled values. It parses in the
     * default locale. getAlarmLimits and the differential branches in update change its fraction
     * digits, and those settings remain for every later use.
     */
    private NumberFormat number = NumberFormat.getInstance();
    /** Font object: plain, 12 pt */
    private Font font = PaceFonts.PACE_12;
    /** Font object: bold, 12 pt */
    private Font fontB = new Font("Arial", Font.BOLD, 12);
    /** Font object: bold, 12 pt, Courier */
    private Font cb = new Font("Courier", Font.BOLD, 12);
    /** Font object: plain, 12 pt, Courier */
    private Font cp = new Font("Courier", Font.PLAIN, 12);
    /** color object: tan */
    private Color tan = PaceFonts.PACE_TAN;
    /** path of the real time info file on disk */
    private String filename  = 
            (System.getProperty("user.home") 
            + System.getProperty("file.separator") + "Pace" 
            + System.getProperty("file.separator") + "Real Time" 
            + System.getProperty("file.separator") + "rtinfo.inf");
    /** File object for temperature scaling on disk */
    private File setupOptionsFile = new File(System.getProperty("user.home")
                                      + System.getProperty("file.separator") + "Pace"
                                      + System.getProperty("file.separator") + "System"
                                      + System.getProperty("file.separator") + "setVOpt.xsf");
    /** high alarm in engineering units */
    private String[] alarmHigh = new String[8];
    /** low alarm in engineering units */
    private String[] alarmLow = new String[8];
    /**
     * Output for streamed samples, supplied by the caller. update writes and flushes one line per
     * valid packet, and stopRealTimeGraph closes it only when isStreamToDisk is set.
     */
    private BufferedWriter writer;
    /** determines whether or not to stream data to computer disk */
    private boolean isStreamToDisk = false;
    /** slopes of linear equation used to convert serial characters to 
     * engineering units for analog channels */
    private double[] slopes = new double[8];
    /** offsets of linear equation used to convert serial characters to 
     * engineering units for analog channels */
    private double[] offsets = new double[8];
    /**
     * Source of every device setting used here: channel types, descriptions, scaling, AD alarm
     * limits, firmware revision, model and mode. getAlarmLimits changes its RH byte for a time,
     * and the constructor writes tempScale into its setup array.
     */
    private SetupBlockAccess setupBlock;
    /** temperature scale byte (Celsius/Fahrenheit) */
    private byte tempScale = 0;
    /** array that stores which channels are turned on */
    private boolean[] chOn = new boolean[12];
    /**
     * Alarm state for channels 0 to 7, set by update. A reading beyond a limit whose enable bit is
     * off leaves the previous state as it was; only a reading strictly between the limits clears
     * it.
     */
    private boolean[] alarmActive = new boolean[12];
    /**
     * Latest engineering value per channel. Indices 0 to 7 hold the analog channels, 8 to 10 the
     * X, Y and Z pulse channels, and 11 ambient. The window arrays copy from here, and an entry
     * not refreshed by a packet keeps its earlier value.
     */
    private double[] realTimeValue = new double[12];
    
    /**
     * Channel descriptions read once from the setup block. Each becomes part of a dataset name
     * such as "Ch1, " plus the description, and update finds, deletes and re-adds each dataset by
     * that exact name.
     */
    String ch1Description = null;
    String ch2Description = null;
    String ch3Description = null;
    String ch4Description = null;
    String ch5Description = null;
    String ch6Description = null;
    String ch7Description = null;
    String ch8Description = null;
    String chXDescription = null;
    String chYDescription = null;
    String chZDescription = null;

    JPanel panel;
    
    /**
     * Scratch calendar and date reused for the initial timestamps and for stamping each sample
     * with the wall-clock time.
     */
    private Calendar c;
    private Date date;
    private long msTime = 0;
    private boolean firstTime = true;
    private int testCount = 0;

    /**
     * Panel holding the chart; it is repainted after each chart update.
     */
    private GraphPanel graphPanel;
    
    /**
     * Timestamps of the sliding window, used as the x values of every channel dataset. Slot
     * arrayPtr - 1 holds the newest sample.
     */
    private Date[] tsArray = null;
    /**
     * Per-channel y values, parallel to tsArray. An array is allocated only when its chOn entry is
     * true, so the others stay null and every use is guarded by that entry. Slots not yet filled
     * hold negative infinity.
     */
    private double[] ch1Array = null;
    private double[] ch2Array = null;
    private double[] ch3Array = null;
    private double[] ch4Array = null;
    private double[] ch5Array = null;
    private double[] ch6Array = null;
    private double[] ch7Array = null;
    private double[] ch8Array = null;
    private double[] chXArray = null;
    private double[] chYArray = null;
    private double[] chZArray = null;
    private double[] ambient = null;
    
    /**
     * Next slot to fill. It rises from 0 to ARRAY_SIZE and then stays at ARRAY_SIZE after each
     * shift-and-append, and update uses it to tell a filling window from a full one.
     */
    private int arrayPtr = 0;
    /**
     * Window length in samples. update also reads slot 1349 directly, which is this size minus
     * one, so the two values must change together.
     */
    private final int ARRAY_SIZE = 1350;
    /**
     * Width of a full window in ms, ARRAY_SIZE times the update rate; at 2000 ms per sample that
     * is 2,700,000 ms, or 45 minutes. update uses it to cap a zoomed axis.
     */
    private int MAX_TIME = 0;

    /**
     * Zoom state. While a zoom is active, update extends the axis only if the user's view still
     * reaches the newest data.
     */
    private ZoomerRT z;
    /**
     * Supplies the per-channel button states that decide whether a channel's line is drawn in its
     * color or made transparent.
     */
    private GraphRealTimeData gRTD;
    /**
     * Chart x value of the newest real sample, set by update and returned by GetRTaxisEnd; it
     * stays 0.0 until the first chart update.
     */
    private double axisEnd = 0.0;
    /**
     * Time counted by the watchdog since the last valid packet; actionPerformed adds to it and
     * update resets it to 0.
     */
    private int totalTimerMillisecs = 0;
    /**
     * Interval between samples in ms. It drives the timer period, the spacing of the initial
     * timestamps, MAX_TIME and the one-interval margin past the axis end.
     */
    private int millisecUpdateRate = 0;
    /**
     * Real-time mode byte from the setup block. 0 selects the fixed 2000 ms rate, and -128 adds 8
     * bytes to each packet, which update strips.
     */
    private byte rtMode = 0;
    /**
     * Colors, point sizes, plot widths and point colors per channel, looked up by channel number 1
     * to 12 when a dataset is styled.
     */
    private MyGraphSettings myC;

    /**
     * Pulse counter values from the current packet. In the 16-bit counter layout they are
     * overwritten with the count since the previous packet.
     */
    private int pulseX;
    private int pulseY;
    private int pulseZ;
    /**
     * Last raw 16-bit counter readings, kept between packets so update can turn running counters
     * into per-sample counts.
     */
    private int previousPulseX;
    private int previousPulseY;
    private int previousPulseZ = 0;
    /**
     * True until the first packet in the 16-bit counter layout. That packet only sets the baseline
     * and reports zero counts.
     */
    private boolean firstUpdate = true;
    /**
     * Formatter for pulse results, fixed at two decimals without grouping, so 250 becomes
     * "250.00".
     */
    private NumberFormat num = NumberFormat.getInstance();
    
    
    /**
     * Constructor for objects of class XR5_11_StripChart 
     * 
     */
    public XR5_11_StripChart(JFrame parent, 
                             InputStream serialIn,
                             OutputStream serialOut,
                             boolean isStreamToDisk,
                             BufferedWriter writer,
                             SetupBlockAccess setupBlock,
                             boolean[] ChOn,
                             GraphPanel panel,
                             ZoomerRT z,
                             GraphRealTimeData gRTD) {
   
        // Creates the dialog as modal with the real-time title. The constructor never shows it;
        // only stopRealTimeGraph hides it.
        super(parent, "Real Time Display", true);

        this.isStreamToDisk = isStreamToDisk;
        this.parent = parent;
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        this.writer = writer;
        this.setupBlock = setupBlock;
        // Keeps the caller's array itself, not a copy. Arrays exist only for entries that were
        // true at construction, while update reads the live entries.
        chOn = ChOn;
        this.gRTD = gRTD;
        this.graphPanel = panel;
        this.z = z;
        myC = new MyGraphSettings();
        
        // The chart object belongs to the graph panel, so the datasets added in update appear on
        // that panel.
        chart = graphPanel.getChartObject();
        
        // Sets num to two fixed decimals with no grouping before any pulse value is formatted.
        num.setMaximumFractionDigits(2);
        num.setMinimumFractionDigits(2);
        num.setGroupingUsed(false);
        
        // get temperature scaling (Celsius/Fahrenheit) from disk
        try (ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile))) {
            // Reads a single byte. If the file is missing or unreadable, the error is printed and
            // tempScale stays 0.
            tempScale = r.readByte();
        } catch (Exception e) {
            System.err.println(e);
        }
        // Stores the byte, or 0 after a read failure, in slot 49 of the setup block's array before
        // any scaling below runs.
        setupBlock.getSetupArray()[49] = tempScale;
        
        ch1Description = setupBlock.getCh1Description();
        ch2Description = setupBlock.getCh2Description();
        ch3Description = setupBlock.getCh3Description();
        ch4Description = setupBlock.getCh4Description();
        ch5Description = setupBlock.getCh5Description();
        ch6Description = setupBlock.getCh6Description();
        ch7Description = setupBlock.getCh7Description();
        ch8Description = setupBlock.getCh8Description();
        chXDescription = setupBlock.getChXDescription();
        chYDescription = setupBlock.getChYDescription();
        chZDescription = setupBlock.getChZDescription();
        // Parses the eight analog slopes and offsets once, so update can pass them straight to
        // scaleValue. A parse failure shows the error, and that entry and every entry after it
        // stay at 0.0.
        try {
            slopes[0] = number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue();
            slopes[1] = number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue();
            slopes[2] = number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue();
            slopes[3] = number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue();
            slopes[4] = number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue();
            slopes[5] = number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue();
            slopes[6] = number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue();
            slopes[7] = number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue();
            offsets[0] = number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue();
            offsets[1] = number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue();
            offsets[2] = number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue();
            offsets[3] = number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue();
            offsets[4] = number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue();
            offsets[5] = number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue();
            offsets[6] = number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue();
            offsets[7] = number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Error RT 101", JOptionPane.ERROR_MESSAGE);
        }
        // getAlarmLimits parses the slopes and offsets again from the setup block rather than
        // using the arrays above, and shows its own dialog on failure; this catch only prints what
        // escapes it.
        try {
            getAlarmLimits();
        } catch (Exception e) {
            System.err.println(e);
        }
        // rtMode must be set before the two calculations below, because both read it.
        rtMode = setupBlock.getRealTimeMode();
        calculateRealTimeBufSize();
        millisecUpdateRate = calculateMillisecUpdateRate();
        // With the default 2000 ms rate this gives 1350 × 2000 = 2,700,000 ms.
        MAX_TIME = ARRAY_SIZE * millisecUpdateRate;

        // Pre-fills the window with timestamps one interval apart starting now, so the axis spans
        // the whole window before any data arrives. At 2000 ms the last slot is 1349 × 2000 =
        // 2,698,000 ms ahead. Real samples overwrite these slots one by one.
        tsArray = new Date[ARRAY_SIZE];
        c = Calendar.getInstance();
        date = c.getTime();
        for (int i = 0; i < tsArray.length; i++) {
            tsArray[i] = date;
            c.setTimeInMillis(c.getTimeInMillis() + millisecUpdateRate);
            date = c.getTime();
        }
        
        // Negative infinity marks a slot with no sample yet. update finds these slots, labels them
        // "D", and takes the point before the first one as the axis end.
        double x = Double.NEGATIVE_INFINITY;
        
        if (chOn[0]) {
            ch1Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch1Array.length; i++) ch1Array[i] = x;
        }
        if (chOn[1]) {
            ch2Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch2Array.length; i++) ch2Array[i] = x;
        }
        if (chOn[2]) {
            ch3Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch3Array.length; i++) ch3Array[i] = x;
        }
        if (chOn[3]) {
            ch4Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch4Array.length; i++) ch4Array[i] = x;
        }
        if (chOn[4]) {
            ch5Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch5Array.length; i++) ch5Array[i] = x;
        }
        if (chOn[5]) {
            ch6Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch6Array.length; i++) ch6Array[i] = x;
        }
        if (chOn[6]) {
            ch7Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch7Array.length; i++) ch7Array[i] = x;
        }
        if (chOn[7]) {
            ch8Array = new double[ARRAY_SIZE];
            for (int i = 0; i < ch8Array.length; i++) ch8Array[i] = x;
        }
        if (chOn[8]) {
            chXArray = new double[ARRAY_SIZE];
            for (int i = 0; i < chXArray.length; i++) chXArray[i] = x;
        }
        if (chOn[9]) {
            chYArray = new double[ARRAY_SIZE];
            for (int i = 0; i < chYArray.length; i++) chYArray[i] = x;
        }
        if (chOn[10]) {
            chZArray = new double[ARRAY_SIZE];
            for (int i = 0; i < chZArray.length; i++) chZArray[i] = x;
        }
        if (chOn[11]) {
            ambient = new double[ARRAY_SIZE];
            for (int i = 0; i < ambient.length; i++) ambient[i] = x;
        }
        
        // The reader thread starts here, before the timer is created. The timer is started only
        // from update.
        realTime = new RealTime_Update(serialIn, serialOut);
        realTime.addObserver(this);
        rt = new Thread(realTime);
        rt.setDaemon(true);
        rt.start();
        
        // The timer repeats at the update rate with no initial delay, so its first tick counts an
        // interval right away; actionPerformed decides when it gives up.
        timer = new Timer(millisecUpdateRate, this);
        timer.setRepeats(true);
        timer.setInitialDelay(0);
        timer.setDelay(millisecUpdateRate);
    }
    
    /**
     * This function calculates the high and low alarm limits for graphing.
     * Thermocouple limits are rounded to whole engineering units.
     */
    private void getAlarmLimits() throws Exception {
        
        // save setup byte since we are changing it and we do not want to affect it anywhere else in the program.
        byte RHbits = setupBlock.getRHbyte();
        // clear the RH byte while the alarm limits are scaled.
        setupBlock.setRHbyte((byte)0);
        
        // n uses default settings and parses scaleValue output for the rounding branch.
        NumberFormat n = NumberFormat.getInstance();
        int noDecimalH;
        int noDecimalL;
        // Up to six decimals, at least two and no grouping. These settings stay on the shared
        // formatter, so each later format or parse in update uses them.
        number.setMaximumFractionDigits(6);
        number.setMinimumFractionDigits(2);
        number.setGroupingUsed(false);

        // All eight channels follow one pattern with their own index. An exception from any
        // channel skips every later one, whose alarm strings stay null.
        try {
            // Channel types 200 through 213 get whole-number limits; any other type keeps
            // scaleValue's own string.
            if (setupBlock.getCh1Type() == 200 || setupBlock.getCh1Type() == 201 || setupBlock.getCh1Type() == 202 ||
                    setupBlock.getCh1Type() == 203 || setupBlock.getCh1Type() == 204 || setupBlock.getCh1Type() == 205 ||
                    setupBlock.getCh1Type() == 206 || setupBlock.getCh1Type() == 207 || setupBlock.getCh1Type() == 208 ||
                    setupBlock.getCh1Type() == 209 || setupBlock.getCh1Type() == 210 || setupBlock.getCh1Type() == 211 ||
                    setupBlock.getCh1Type() == 212 || setupBlock.getCh1Type() == 213) {
                // Scales the AD high limit with the channel index, zero for the third and sixth
                // arguments, and the channel's parsed slope and offset, then parses the result
                // back to a double for rounding.
                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(), 
                                                      0, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(), 
                                                      0, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(),
                                                      0.0f)).doubleValue();

                // For example, 72.4 + 0.5 = 72.9 truncates to 72, and 72.6 gives 73. Because the
                // cast truncates toward zero, a limit of -3.4 gives -2.9 and so -2.
                noDecimalH = (int)(thermocoupleH + 0.5); // add half before truncating
                noDecimalL = (int)(thermocoupleL + 0.5);
                // Types 209 to 213 subtract half instead and replace the values from the lines
                // above. For example, 72.6 - 0.5 = 72.1 gives 72, and -3.4 - 0.5 = -3.9 gives -3.
                if (setupBlock.getCh1Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5); // subtract half before truncating
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                // Formatted with the settings set above, so 72 becomes "72.00". update parses
                // these strings back on every packet.
                alarmHigh[0] = number.format(noDecimalH);
                alarmLow[0] = number.format(noDecimalL);
            }
            else {
                // For other types the string from scaleValue is stored unchanged, so its precision
                // is whatever scaleValue returns.
                alarmHigh[0] = setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(), 
                                        0, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 
                                        0.0f);
                alarmLow[0] = setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(), 
                                        0, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 
                                        0.0f);
            }
            // Channel 2 repeats channel 1's steps with index 1; channels 3 to 8 do the same with
            // indices 2 to 7.
            if (setupBlock.getCh2Type() == 200 || setupBlock.getCh2Type() == 201 || setupBlock.getCh2Type() == 202 ||
                    setupBlock.getCh2Type() == 203 || setupBlock.getCh2Type() == 204 || setupBlock.getCh2Type() == 205 ||
                    setupBlock.getCh2Type() == 206 || setupBlock.getCh2Type() == 207 || setupBlock.getCh2Type() == 208 ||
                    setupBlock.getCh2Type() == 209 || setupBlock.getCh2Type() == 210 || setupBlock.getCh2Type() == 211 ||
                    setupBlock.getCh2Type() == 212 || setupBlock.getCh2Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(), 
                                                      1, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(), 
                                                                     1, 
                                                                     0.0f, 
                                                                     number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), 
                                                                     number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(),
                                                                     0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh2Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[1] = number.format(noDecimalH);
                alarmLow[1] = number.format(noDecimalL);
            }
            else {
                alarmHigh[1] = setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(), 
                                                     1, 
                                                     0.0f, 
                                                     number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), 
                                                     number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 
                                                     0.0f);
                alarmLow[1] = setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(), 
                                                    1, 
                                                    0.0f, 
                                                    number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), 
                                                    number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 
                                                    0.0f);
            }
            if (setupBlock.getCh3Type() == 200 || setupBlock.getCh3Type() == 201 || setupBlock.getCh3Type() == 202 ||
                    setupBlock.getCh3Type() == 203 || setupBlock.getCh3Type() == 204 || setupBlock.getCh3Type() == 205 ||
                    setupBlock.getCh3Type() == 206 || setupBlock.getCh3Type() == 207 || setupBlock.getCh3Type() == 208 ||
                    setupBlock.getCh3Type() == 209 || setupBlock.getCh3Type() == 210 || setupBlock.getCh3Type() == 211 ||
                    setupBlock.getCh3Type() == 212 || setupBlock.getCh3Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(), 
                                                      2, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(), 
                                                      2, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh3Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[2] = number.format(noDecimalH);
                alarmLow[2] = number.format(noDecimalL);
            }
            else {
                alarmHigh[2] = setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(), 
                                        2, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 
                                        0.0f);
                alarmLow[2] = setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(), 
                                        2, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 
                                        0.0f);
            }
            if (setupBlock.getCh4Type() == 200 || setupBlock.getCh4Type() == 201 || setupBlock.getCh4Type() == 202 ||
                    setupBlock.getCh4Type() == 203 || setupBlock.getCh4Type() == 204 || setupBlock.getCh4Type() == 205 ||
                    setupBlock.getCh4Type() == 206 || setupBlock.getCh4Type() == 207 || setupBlock.getCh4Type() == 208 ||
                    setupBlock.getCh4Type() == 209 || setupBlock.getCh4Type() == 210 || setupBlock.getCh4Type() == 211 ||
                    setupBlock.getCh4Type() == 212 || setupBlock.getCh4Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(), 
                                                      3, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(), 
                                                      3, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh4Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[3] = number.format(noDecimalH);
                alarmLow[3] = number.format(noDecimalL);
            }
            else {
                alarmHigh[3] = setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(), 
                                        3, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 
                                        0.0f);
                alarmLow[3] = setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(), 
                                        3, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 
                                        0.0f);
            }
            if (setupBlock.getCh5Type() == 200 || setupBlock.getCh5Type() == 201 || setupBlock.getCh5Type() == 202 ||
                    setupBlock.getCh5Type() == 203 || setupBlock.getCh5Type() == 204 || setupBlock.getCh5Type() == 205 ||
                    setupBlock.getCh5Type() == 206 || setupBlock.getCh5Type() == 207 || setupBlock.getCh5Type() == 208 ||
                    setupBlock.getCh5Type() == 209 || setupBlock.getCh5Type() == 210 || setupBlock.getCh5Type() == 211 ||
                    setupBlock.getCh5Type() == 212 || setupBlock.getCh5Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(), 
                                                      4, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(), 
                                                      4, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh5Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[4] = number.format(noDecimalH);
                alarmLow[4] = number.format(noDecimalL);
            }
            else {
                alarmHigh[4] = setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(), 
                                        4, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 
                                        0.0f);
                alarmLow[4] = setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(), 
                                        4, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 
                                        0.0f);
            }
            if (setupBlock.getCh6Type() == 200 || setupBlock.getCh6Type() == 201 || setupBlock.getCh6Type() == 202 ||
                    setupBlock.getCh6Type() == 203 || setupBlock.getCh6Type() == 204 || setupBlock.getCh6Type() == 205 ||
                    setupBlock.getCh6Type() == 206 || setupBlock.getCh6Type() == 207 || setupBlock.getCh6Type() == 208 ||
                    setupBlock.getCh6Type() == 209 || setupBlock.getCh6Type() == 210 || setupBlock.getCh6Type() == 211 ||
                    setupBlock.getCh6Type() == 212 || setupBlock.getCh6Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(), 
                                                      5, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(), 
                                                      5, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh6Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[5] = number.format(noDecimalH);
                alarmLow[5] = number.format(noDecimalL);
            }
            else {
                alarmHigh[5] = setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(), 
                                        5, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 
                                        0.0f);
                alarmLow[5] = setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(), 
                                        5, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 
                                        0.0f);
            }
            if (setupBlock.getCh7Type() == 200 || setupBlock.getCh7Type() == 201 || setupBlock.getCh7Type() == 202 ||
                    setupBlock.getCh7Type() == 203 || setupBlock.getCh7Type() == 204 || setupBlock.getCh7Type() == 205 ||
                    setupBlock.getCh7Type() == 206 || setupBlock.getCh7Type() == 207 || setupBlock.getCh7Type() == 208 ||
                    setupBlock.getCh7Type() == 209 || setupBlock.getCh7Type() == 210 || setupBlock.getCh7Type() == 211 ||
                    setupBlock.getCh7Type() == 212 || setupBlock.getCh7Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(), 
                                                      6, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(), 
                                                      6, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh7Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[6] = number.format(noDecimalH);
                alarmLow[6] = number.format(noDecimalL);
            }
            else {
                alarmHigh[6] = setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(), 
                                        6, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 
                                        0.0f);
                alarmLow[6] = setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(), 
                                        6, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 
                                        0.0f);
            }
            if (setupBlock.getCh8Type() == 200 || setupBlock.getCh8Type() == 201 || setupBlock.getCh8Type() == 202 ||
                    setupBlock.getCh8Type() == 203 || setupBlock.getCh8Type() == 204 || setupBlock.getCh8Type() == 205 ||
                    setupBlock.getCh8Type() == 206 || setupBlock.getCh8Type() == 207 || setupBlock.getCh8Type() == 208 ||
                    setupBlock.getCh8Type() == 209 || setupBlock.getCh8Type() == 210 || setupBlock.getCh8Type() == 211 ||
                    setupBlock.getCh8Type() == 212 || setupBlock.getCh8Type() == 213) {

                double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(), 
                                                      7, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(),
                                                      0.0f)).doubleValue();
                double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(), 
                                                      7, 
                                                      0.0f, 
                                                      number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), 
                                                      number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(),
                                                      0.0f)).doubleValue();

                noDecimalH = (int)(thermocoupleH + 0.5);
                noDecimalL = (int)(thermocoupleL + 0.5);
                if (setupBlock.getCh8Type() >= 209) {
                    noDecimalH = (int)(thermocoupleH - 0.5);
                    noDecimalL = (int)(thermocoupleL - 0.5);
                }
                alarmHigh[7] = number.format(noDecimalH);
                alarmLow[7] = number.format(noDecimalL);
            }
            else {
                alarmHigh[7] = setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(), 
                                        7, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 
                                        0.0f);
                alarmLow[7] = setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(), 
                                        7, 
                                        0.0f, 
                                        number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), 
                                        number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 
                                        0.0f);
            }
        }
        catch (Exception e) {
            // This dialog can appear during construction, before the chart starts; the RH byte
            // below is restored either way.
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Error 123", JOptionPane.ERROR_MESSAGE);
        }
        // put back setup byte
        setupBlock.setRHbyte(RHbits);
    }

    /**
     * This function calculates the size of the real time serial transmission based on model and firmware version.
     */
    private void calculateRealTimeBufSize() {
        
        // Later tests override earlier ones, so their order matters. For example, revision 10070
        // gives 24 and 10080 gives 30. A model passing the prefix test at revision 10081 or later
        // gives 32, and rtMode -128 adds 8 to any of these, so 30 becomes 38.
        realTimeBufferSize = 24;
        if (setupBlock.getFwRevInt() < 10074) realTimeBufferSize = 24;
        if (setupBlock.getFwRevInt() >= 10074) realTimeBufferSize = 30;
        if (setupBlock.getModel().startsWith("XR5-SE") && setupBlock.getFwRevInt() >= 10081) realTimeBufferSize = 32;
        // In mode -128 each packet carries 8 extra leading bytes, which update drops before
        // decoding.
        if (rtMode == -128) realTimeBufferSize += 8;
    }
    
    /**
     * This function calculates the millisecond time between samples for the update timer.
     */
    private int calculateMillisecUpdateRate() {
        
        int ms;
        
        // Mode 0 uses a fixed 2000 ms. Any other mode uses the setup block's current sample period
        // in ms, cast to int; a zero there makes the timer delay and MAX_TIME zero as well.
        if (rtMode == ((byte)0)) ms = 2000;
        else ms = (int)((setupBlock.getCurrentSampleRateMilli()));
        return ms;
    }

    /** This method is called whenever the observed Object is changed and an 
     * application is notified, in this case by the RealTime_Update object.
     *
     * @param o the observable object.
     * @param arg an argument passed to the notifyObservers method.
    */
    @Override
    public void update(Observable o, Object arg) {
        
        // start the timer only when update notification is received
        if (!timer.isRunning()) {
            timer.start();
        }
        // Runs on the reader thread inside notifyObservers, so the reader takes no further bytes
        // until this method returns. rtArray is the reader's own buffer and is overwritten by the
        // next packet. Because the check above runs on every notification, a timer that
        // actionPerformed stopped restarts here.
        int[] rtArray = (int[])arg;

        if (rtMode == -128) {
            
            // Copies bytes 8 to 37 into a 30-byte array, so every later index refers to the same
            // layout as in the other modes. With a 38-byte packet, the copied last byte is the
            // packet's own last byte.
            int[] rtBufSub = new int[30];
            for (int i = 0; i < rtBufSub.length; i++) {
                rtBufSub[i] = rtArray[i + 8];
            }
            rtArray = rtBufSub;
        }
        
        // A packet is used only if its first byte is 1 and its last is 255. Any other packet is
        // ignored, and because totalTimerMillisecs is then not reset, it counts toward the
        // communications warning.
        if ((rtArray[0] == 1) && (rtArray[(rtArray.length - 1)] == 255)) {
            // The alarm word's low byte enables low alarms and its next byte enables high alarms,
            // one bit per channel, from bit 0 for channel 1 to bit 7 for channel 8.
            int alarmOnLow = setupBlock.getAlarmOnOff();
            alarmOnLow &= 0xFF;
            int alarmOnHigh = setupBlock.getAlarmOnOff();
            alarmOnHigh >>>= 8;
            // A valid packet resets the watchdog count.
            totalTimerMillisecs = 0;
            double xx, yy, zz;
            // 25.0 is passed to scaleValue whenever the ambient reading below is not taken.
            float ambientTemperature = 25.0f;
            
            // only bother getting ambient temperature from data if it is turned on
            if (((setupBlock.getChannelOnOff() & 0x800) != 0x00) && setupBlock.getModel().startsWith("XR5-SE") &&  (setupBlock.get_SE_Model_MillivoltRange() != 3) && (setupBlock.getFwRevInt() >= 10081)) {
                // Builds a 12-bit reading from byte 30 (high) and byte 29 (low); for example, 0x07
                // and 0x12 give 0x712 = 1810.
                int adAmbient = ((rtArray[30] * 256) + rtArray[29]) & 0xFFF;
                ambientTemperature = (float)setupBlock.ambientTemperatureScaler(adAmbient);
                NumberFormat number1 = NumberFormat.getInstance();
                number1.setMaximumFractionDigits(2);
                number1.setMinimumFractionDigits(2);
                number1.setGroupingUsed(false);
                // realTimeValue[11] is refreshed only here; otherwise it keeps its earlier value.
                if (chOn[11]) realTimeValue[11] = ambientTemperature;
            }
            // Each analog count is the 12-bit value of two packet bytes, low byte first: channel 1
            // uses bytes 1 and 2, and channel 8 uses bytes 15 and 16. For example, 0x45 and 0x13
            // give 256 × 0x13 + 0x45 = 0x1345, masked to 0x345 = 837. Any exception in this block
            // drops the rest of the packet without a message, including the chart and disk
            // updates.
            try {
                // channel 1
                String value1 = setupBlock.scaleValue(((256 * rtArray[2]) + rtArray[1]) & 0xFFF, 
                                                      0, 
                                                      0.0f, 
                                                      slopes[0], 
                                                      offsets[0], 
                                                      ambientTemperature);
                // Parsed back with the shared formatter, so the scaled string must use the default
                // locale's separators.
                float i1 = number.parse(value1).floatValue();
                realTimeValue[0] = i1;
                float h = number.parse(alarmHigh[0]).floatValue();
                float l = number.parse(alarmLow[0]).floatValue();
                // The high limit is tested first. With limits 10.00 and 0.00, a reading of 10.00
                // counts as high, 0.00 as low, and 5.00 clears the alarm.
                if (i1 >= h) {
                    if ((alarmOnHigh & 0x01) != 0) alarmActive[0] = true;
                }
                else if (i1 <= l) {
                    if ((alarmOnLow & 0x01) != 0) alarmActive[0] = true;
                }
                else alarmActive[0] = false;

                // channel 2
                String value2 = setupBlock.scaleValue(((256 * rtArray[4]) + rtArray[3]) & 0xFFF, 
                                                      1, 
                                                      i1, 
                                                      slopes[1], 
                                                      offsets[1], 
                                                      ambientTemperature);
                // Channel 2 passes channel 1's value as the third scaleValue argument; channels 4,
                // 6 and 8 pass channels 3, 5 and 7 in the same way.
                float i2 = number.parse(value2).floatValue();                     
                // When setup byte 1164 is 4, channel 2 becomes channel 1 minus channel 2; for
                // example, 5.20 - 1.05 = 4.15. The pairs 3/4, 5/6 and 7/8 use bytes 1166, 1168 and
                // 1170. The formatter settings changed here stay in effect for later packets.
                if (setupBlock.getSetupArray()[1164] == 4) {
                    i2 = i1 - i2; // get difference between ch1 and ch2
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false);
                }
                h = number.parse(alarmHigh[1]).floatValue();
                l = number.parse(alarmLow[1]).floatValue();
                realTimeValue[1] = i2;
                if (i2 >= h) {
                    if ((alarmOnHigh & 0x02) != 0) alarmActive[1] = true;
                }
                else if (i2 <= l) {
                    if ((alarmOnLow & 0x02) != 0) alarmActive[1] = true;
                }
                else alarmActive[1] = false;

                // channel 3
                String value3 = setupBlock.scaleValue(((256 * rtArray[6]) + rtArray[5]) & 0xFFF, 
                                                      2, 
                                                      0.0f, 
                                                      slopes[2], 
                                                      offsets[2], 
                                                      ambientTemperature);
                float i3 = number.parse(value3).floatValue();
                h = number.parse(alarmHigh[2]).floatValue();
                l = number.parse(alarmLow[2]).floatValue();
                realTimeValue[2] = i3;
                if (i3 >= h) {
                    if ((alarmOnHigh & 0x04) != 0) alarmActive[2] = true;
                }
                else if (i3 <= l) {
                    if ((alarmOnLow & 0x04) != 0) alarmActive[2] = true;
                }
                else alarmActive[2] = false;

                // channel 4
                String value4 = setupBlock.scaleValue(((256 * rtArray[8]) + rtArray[7]) & 0xFFF, 
                                                      3, 
                                                      i3, 
                                                      slopes[3], 
                                                      offsets[3], 
                                                      ambientTemperature);
                float i4 = number.parse(value4).floatValue();
                if (setupBlock.getSetupArray()[1166] == 4) {
                    i4 = i3 - i4; // get difference between ch3 and ch4
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false);
                }
                h = number.parse(alarmHigh[3]).floatValue();
                l = number.parse(alarmLow[3]).floatValue();
                realTimeValue[3] = i4;
                if (i4 >= h) {
                    if ((alarmOnHigh & 0x08) != 0) alarmActive[3] = true;
                }
                else if (i4 <= l) {
                    if ((alarmOnLow & 0x08) != 0) alarmActive[3] = true;
                }
                else alarmActive[3] = false;

                // channel 5
                String value5 = setupBlock.scaleValue(((256 * rtArray[10]) + rtArray[9]) & 0xFFF, 
                                                      4, 
                                                      0.0f, 
                                                      slopes[4], 
                                                      offsets[4], 
                                                      ambientTemperature);
                float i5 = number.parse(value5).floatValue();
                h = number.parse(alarmHigh[4]).floatValue();
                l = number.parse(alarmLow[4]).floatValue();
                realTimeValue[4] = i5;
                if (i5 >= h) {
                    if ((alarmOnHigh & 0x10) != 0) alarmActive[4] = true;
                }
                else if (i5 <= l) {
                    if ((alarmOnLow & 0x10) != 0) alarmActive[4] = true;
                }
                else alarmActive[4] = false;

                // channel 6
                String value6 = setupBlock.scaleValue(((256 * rtArray[12]) + rtArray[11]) & 0xFFF, 
                                                      5, 
                                                      i5, 
                                                      slopes[5], 
                                                      offsets[5], 
                                                      ambientTemperature);
                float i6 = number.parse(value6).floatValue();
                if (setupBlock.getSetupArray()[1168] == 4) {
                    i6 = i5 - i6; // get difference between ch5 and ch6
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false);
                }
                h = number.parse(alarmHigh[5]).floatValue();
                l = number.parse(alarmLow[5]).floatValue();
                realTimeValue[5] = i6;
                if (i6 >= h) {
                    if ((alarmOnHigh & 0x20) != 0) alarmActive[5] = true;
                }
                else if (i6 <= l) {
                    if ((alarmOnLow & 0x20) != 0) alarmActive[5] = true;
                }
                else alarmActive[5] = false;

                // channel 7
                String value7 = setupBlock.scaleValue(((256 * rtArray[14]) + rtArray[13]) & 0xFFF, 
                                                      6, 
                                                      0.0f, 
                                                      slopes[6], 
                                                      offsets[6], 
                                                      ambientTemperature);
                float i7 = number.parse(value7).floatValue();
                h = number.parse(alarmHigh[6]).floatValue();
                l = number.parse(alarmLow[6]).floatValue();
                realTimeValue[6] = i7;
                if (i7 >= h) {
                    if ((alarmOnHigh & 0x40) != 0) alarmActive[6] = true;
                }
                else if (i7 <= l) {
                    if ((alarmOnLow & 0x40) != 0) alarmActive[6] = true;
                }
                else alarmActive[6] = false;

                // channel 8
                String value8 = setupBlock.scaleValue(((256 * rtArray[16]) + rtArray[15]) & 0xFFF, 
                                                      7, 
                                                      i7, 
                                                      slopes[7], 
                                                      offsets[7], 
                                                      ambientTemperature);
                float i8 = number.parse(value8).floatValue();
                if (setupBlock.getSetupArray()[1170] == 4) {
                    i8 = i7 - i8; // get difference between ch7 and ch8
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false);
                }
                h = number.parse(alarmHigh[7]).floatValue();
                l = number.parse(alarmLow[7]).floatValue();
                realTimeValue[7] = i8;
                if (i8 >= h) {
                    if ((alarmOnHigh & 0x80) != 0) alarmActive[7] = true;
                }
                else if (i8 <= l) {
                    if ((alarmOnLow & 0x80) != 0) alarmActive[7] = true;
                }
                else alarmActive[7] = false;

                // slopes and offsets for the pulse channels ChX, ChY, ChZ
                num.setMaximumFractionDigits(2);
                num.setMinimumFractionDigits(2);
                num.setGroupingUsed(false);
                String value9 = "0", value10 = "0", value11 = "0";
                double slopeX = 1.0, slopeY = 1.0, slopeZ = 1.0,
                       offsetX = 0.0, offsetY = 0.0, offsetZ = 0.0;
                // Pulse slopes and offsets are read again on every packet. If one fails to parse,
                // it and every one after it keep the default slope 1.0 or offset 0.0.
                try {
                    slopeX = Double.parseDouble(setupBlock.getChXslope());
                    slopeY = Double.parseDouble(setupBlock.getChYslope());
                    slopeZ = Double.parseDouble(setupBlock.getChZslope());
                    offsetX = Double.parseDouble(setupBlock.getChXoffset());
                    offsetY = Double.parseDouble(setupBlock.getChYoffset());
                    offsetZ = Double.parseDouble(setupBlock.getChZoffset());
                }
                catch (NumberFormatException nfe) {
                    System.out.println("XR5_11 NumberFormatException: " + nfe.getMessage());
                }

                // Pulse channels exist only in packets of 30 bytes or more. With shorter packets,
                // realTimeValue 8 to 10 keep their earlier values, and value9 to value11 stay "0"
                // in the disk output.
                if (realTimeBufferSize >= 30) {
                    // Up to firmware 10103, each counter is a 32-bit little-endian value passed to
                    // scaleValue with slope 1 and offset 0, so the X, Y and Z slopes read above
                    // are not applied on this path. For example, bytes 17 to 20 of 0x10, 0x27, 0
                    // and 0 give 0x2710 = 10000.
                    if (setupBlock.getFwRevInt() <= 10103) {
                         pulseX = (((rtArray[20] & 0xff) * 0x1000000) 
                                        + ((rtArray[19] & 0xff) * 0x10000)
                                        + ((rtArray[18] & 0xff) * 0x100)
                                        + (rtArray[17] & 0xff));
                        pulseY = (((rtArray[24] & 0xff) * 0x1000000) 
                                        + ((rtArray[23] & 0xff) * 0x10000)
                                        + ((rtArray[22] & 0xff) * 0x100)
                                        + (rtArray[21] & 0xff));
                        pulseZ = (((rtArray[28] & 0xff) * 0x1000000) 
                                        + ((rtArray[27] & 0xff) * 0x10000)
                                        + ((rtArray[26] & 0xff) * 0x100)
                                        + (rtArray[25] & 0xff));
                         value9 = setupBlock.scaleValue(pulseX, 
                                                        8, 
                                                        0.0f, 
                                                        1.0, 
                                                        0.0, 
                                                        ambientTemperature);
                        value10 = setupBlock.scaleValue(pulseY, 
                                                        9, 
                                                        0.0f, 
                                                        1.0, 
                                                        0.0, 
                                                        ambientTemperature);
                        value11 = setupBlock.scaleValue(pulseZ, 
                                                        10, 
                                                        0.0f, 
                                                        1.0, 
                                                        0.0, 
                                                        ambientTemperature);
                    }
                    else {
                        
                         // Later firmware sends 16-bit running counters in bytes 17-18, 21-22 and
                         // 25-26, low byte first; below, each becomes the count since the previous
                         // packet.
                         pulseX = ((rtArray[18] & 0xff) * 0x100)
                                        + (rtArray[17] & 0xff);

                        pulseY = ((rtArray[22] & 0xff) * 0x100)
                                        + (rtArray[21] & 0xff);

                        pulseZ = ((rtArray[26] & 0xff) * 0x100)
                                        + (rtArray[25] & 0xff);

                        // The first packet only stores the baseline, so its counts are 0 and
                        // value9 to value11 stay "0".
                        if (firstUpdate == true) {
                            firstUpdate = false;
                            previousPulseX = pulseX;
                            previousPulseY = pulseY;
                            previousPulseZ = pulseZ;
                            pulseX = 0;
                            pulseY = 0;
                            pulseZ = 0;
                        }
                        else {
                            // temp keeps the raw reading so the next baseline is the counter
                            // itself, not the delta. For example, previous 1000 and current 1500
                            // give 500; a wrap from 65000 to 100 gives 65535 - 65000 + 100 = 635.
                            int FULL_COUNT = 65535;
                            int temp = pulseX;
                            if ((pulseX - previousPulseX) >= 0) pulseX = pulseX - previousPulseX;
                            else pulseX = FULL_COUNT - previousPulseX + pulseX;
                            previousPulseX = temp;
                            temp = pulseY;
                            if ((pulseY - previousPulseY) >= 0) pulseY = pulseY - previousPulseY;
                            else pulseY = FULL_COUNT - previousPulseY + pulseY;
                            previousPulseY = temp;
                            temp = pulseZ;
                            if ((pulseZ - previousPulseZ) >= 0) pulseZ = pulseZ - previousPulseZ;
                            else pulseZ = FULL_COUNT - previousPulseZ + pulseZ;
                            previousPulseZ = temp;

                            // Frequency mode halves the count, and count mode uses it as is; then
                            // the slope and offset apply. For example, a delta of 500 with slope 2
                            // and offset 1 in frequency mode gives 250 × 2 + 1 = 501, formatted as
                            // "501.00".
                            if (setupBlock.isPulseXFrequency()) xx = ((double)pulseX / 2.0); // pulse frequency calculation
                            else xx = (double)pulseX; // pulse count calculation
                            xx = (slopeX * xx) + offsetX;
                            value9 = num.format(xx);
                            if (setupBlock.isPulseYFrequency()) yy = ((double)pulseY / 2.0); // pulse frequency calculation
                            else yy = (double)pulseY; // pulse count calculation
                            yy = (slopeY * yy) + offsetY;
                            value10 = num.format(yy);
                            if (setupBlock.isPulseZFrequency()) zz = ((double)pulseZ / 2.0); // pulse frequency calculation
                            else zz = (double)pulseZ; // pulse count calculation
                            zz = (slopeZ * zz) + offsetZ;
                            value11 = num.format(zz);
                        }
                    }
                    // Parsed back to float, so the plotted pulse values carry num's two-decimal
                    // rounding.
                    realTimeValue[8] = number.parse(value9).floatValue();
                    realTimeValue[9] = number.parse(value10).floatValue();
                    realTimeValue[10] = number.parse(value11).floatValue();
                }

                //code for continuously updating line graph
                if (arrayPtr >= ARRAY_SIZE) {
                    int i;
                    for (i = 1; i < ARRAY_SIZE; i++) {
                        tsArray[i - 1] = tsArray[i];
                    }
                    
                    if (chOn[0]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch1Array[i - 1] = ch1Array[i];
                        }
                    }
                    if (chOn[1]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch2Array[i - 1] = ch2Array[i];
                        }
                    }
                    if (chOn[2]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch3Array[i - 1] = ch3Array[i];
                        }
                    }
                    if (chOn[3]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch4Array[i - 1] = ch4Array[i];
                        }
                    }
                    if (chOn[4]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch5Array[i - 1] = ch5Array[i];
                        }
                    }
                    if (chOn[5]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch6Array[i - 1] = ch6Array[i];
                        }
                    }
                    if (chOn[6]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch7Array[i - 1] = ch7Array[i];
                        }
                    }
                    if (chOn[7]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ch8Array[i - 1] = ch8Array[i];
                        }
                    }
                    if (chOn[8]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            chXArray[i - 1] = chXArray[i];
                        }
                    }
                    if (chOn[9]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            chYArray[i - 1] = chYArray[i];
                        }
                    }
                    if (chOn[10]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            chZArray[i - 1] = chZArray[i];
                        }
                    }
                    if (chOn[11]) {
                        for (i = 1; i < ARRAY_SIZE; i++) {
                            ambient[i - 1] = ambient[i];
                        }
                    }
                    
                    arrayPtr = ARRAY_SIZE - 1;
                }
                
                // Each sample is stamped with the wall-clock time when it is processed, not with a
                // time from the packet, so point spacing follows arrival.
                c = Calendar.getInstance();
                date = c.getTime();
                tsArray[arrayPtr] = date;
                // Every enabled channel writes at the same slot index as tsArray, keeping x and y
                // values paired.
                if (chOn[0]) ch1Array[arrayPtr] = realTimeValue[0];
                if (chOn[1]) ch2Array[arrayPtr] = realTimeValue[1];
                if (chOn[2]) ch3Array[arrayPtr] = realTimeValue[2];
                if (chOn[3]) ch4Array[arrayPtr] = realTimeValue[3];
                if (chOn[4]) ch5Array[arrayPtr] = realTimeValue[4];
                if (chOn[5]) ch6Array[arrayPtr] = realTimeValue[5];
                if (chOn[6]) ch7Array[arrayPtr] = realTimeValue[6];
                if (chOn[7]) ch8Array[arrayPtr] = realTimeValue[7];
                if (chOn[8]) chXArray[arrayPtr] = realTimeValue[8];
                if (chOn[9]) chYArray[arrayPtr] = realTimeValue[9];
                if (chOn[10]) chZArray[arrayPtr] = realTimeValue[10];
                if (chOn[11]) ambient[arrayPtr] = realTimeValue[11];
                arrayPtr++;
                
                if (arrayPtr > 0) {
        
                    // Each dataset is rebuilt by name from the shared arrays: delete, add, then
                    // style. With the channel's button off, only the line color is set, to
                    // transparent. With it on, the line gets the channel color plus marker style 2
                    // and the size, width and point color stored for channel number 1.
                    if (chOn[0]) {
                        chart.deleteDataset("Ch1, " + ch1Description);
                        chart.addDataset("Ch1, " + ch1Description, tsArray, ch1Array);
                        Color color;
                        if (gRTD.ch1ButtonSelected() == true) color = myC.getCh1Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch1, " + ch1Description).getGc().setLineColor(color);
                        if (gRTD.ch1ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch1, " + ch1Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(1));
                            seriesStyle.setLineWidth(myC.getPlotWidth(1));
                            seriesStyle.setFillColor(myC.getPointColor(1));
                        }
                    }
                    if (chOn[1]) {
                        chart.deleteDataset("Ch2, " + ch2Description);
                        chart.addDataset("Ch2, " + ch2Description, tsArray, ch2Array);
                        Color color;
                        if (gRTD.ch2ButtonSelected() == true) color = myC.getCh2Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch2, " + ch2Description).getGc().setLineColor(color);
                        if (gRTD.ch2ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch2, " + ch2Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(2));
                            seriesStyle.setLineWidth(myC.getPlotWidth(2));
                            seriesStyle.setFillColor(myC.getPointColor(2));
                        }
                    }
                    if (chOn[2]) {
                        chart.deleteDataset("Ch3, " + ch3Description);
                        chart.addDataset("Ch3, " + ch3Description, tsArray, ch3Array);
                        Color color;
                        if (gRTD.ch3ButtonSelected() == true) color = myC.getCh3Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch3, " + ch3Description).getGc().setLineColor(color);
                        if (gRTD.ch3ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch3, " + ch3Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(3));
                            seriesStyle.setLineWidth(myC.getPlotWidth(3));
                            seriesStyle.setFillColor(myC.getPointColor(3));
                        }
                    }
                    if (chOn[3]) {
                        chart.deleteDataset("Ch4, " + ch4Description);
                        chart.addDataset("Ch4, " + ch4Description, tsArray, ch4Array);
                        Color color;
                        if (gRTD.ch4ButtonSelected() == true) color = myC.getCh4Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch4, " + ch4Description).getGc().setLineColor(color);
                        if (gRTD.ch4ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch4, " + ch4Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(4));
                            seriesStyle.setLineWidth(myC.getPlotWidth(4));
                            seriesStyle.setFillColor(myC.getPointColor(4));
                        }
                    }
                    if (chOn[4]) {
                        chart.deleteDataset("Ch5, " + ch5Description);
                        chart.addDataset("Ch5, " + ch5Description, tsArray, ch5Array);
                        Color color;
                        if (gRTD.ch5ButtonSelected() == true) color = myC.getCh5Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch5, " + ch5Description).getGc().setLineColor(color);
                        if (gRTD.ch5ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch5, " + ch5Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(5));
                            seriesStyle.setLineWidth(myC.getPlotWidth(5));
                            seriesStyle.setFillColor(myC.getPointColor(5));
                        }
                    }
                    if (chOn[5]) {
                        chart.deleteDataset("Ch6, " + ch6Description);
                        chart.addDataset("Ch6, " + ch6Description, tsArray, ch6Array);
                        Color color;
                        if (gRTD.ch6ButtonSelected() == true) color = myC.getCh6Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch6, " + ch6Description).getGc().setLineColor(color);
                        if (gRTD.ch6ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch6, " + ch6Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(6));
                            seriesStyle.setLineWidth(myC.getPlotWidth(6));
                            seriesStyle.setFillColor(myC.getPointColor(6));
                        }
                    }
                    if (chOn[6]) {
                        chart.deleteDataset("Ch7, " + ch7Description);
                        chart.addDataset("Ch7, " + ch7Description, tsArray, ch7Array);
                        Color color;
                        if (gRTD.ch7ButtonSelected() == true) color = myC.getCh7Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch7, " + ch7Description).getGc().setLineColor(color);
                        if (gRTD.ch7ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch7, " + ch7Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(7));
                            seriesStyle.setLineWidth(myC.getPlotWidth(7));
                            seriesStyle.setFillColor(myC.getPointColor(7));
                        }
                    }
                    if (chOn[7]) {
                        chart.deleteDataset("Ch8, " + ch8Description);
                        chart.addDataset("Ch8, " + ch8Description, tsArray, ch8Array);
                        Color color;
                        if (gRTD.ch8ButtonSelected() == true) color = myC.getCh8Color();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ch8, " + ch8Description).getGc().setLineColor(color);
                        if (gRTD.ch8ButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ch8, " + ch8Description).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(8));
                            seriesStyle.setLineWidth(myC.getPlotWidth(8));
                            seriesStyle.setFillColor(myC.getPointColor(8));
                        }
                    }
                    // The pulse channels use the X, Y and Z descriptions and settings indices 9 to
                    // 11.
                    if (chOn[8]) {
                        chart.deleteDataset("ChX, " + chXDescription);
                        chart.addDataset("ChX, " + chXDescription, tsArray, chXArray);
                        Color color;
                        if (gRTD.chXButtonSelected() == true) color = myC.getChXColor();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("ChX, " + chXDescription).getGc().setLineColor(color);
                        if (gRTD.chXButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("ChX, " + chXDescription).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(9));
                            seriesStyle.setLineWidth(myC.getPlotWidth(9));
                            seriesStyle.setFillColor(myC.getPointColor(9));
                        }
                    }
                    if (chOn[9]) {
                        chart.deleteDataset("ChY, " + chYDescription);
                        chart.addDataset("ChY, " + chYDescription, tsArray, chYArray);
                        Color color;
                        if (gRTD.chYButtonSelected() == true) color = myC.getChYColor();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("ChY, " + chYDescription).getGc().setLineColor(color);
                        if (gRTD.chYButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("ChY, " + chYDescription).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(10));
                            seriesStyle.setLineWidth(myC.getPlotWidth(10));
                            seriesStyle.setFillColor(myC.getPointColor(10));
                        }
                    }
                    if (chOn[10]) {
                        chart.deleteDataset("ChZ, " + chZDescription);
                        chart.addDataset("ChZ, " + chZDescription, tsArray, chZArray);
                        Color color;
                        if (gRTD.chZButtonSelected() == true) color = myC.getChZColor();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("ChZ, " + chZDescription).getGc().setLineColor(color);
                        if (gRTD.chZButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("ChZ, " + chZDescription).getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(11));
                            seriesStyle.setLineWidth(myC.getPlotWidth(11));
                            seriesStyle.setFillColor(myC.getPointColor(11));
                        }
                    }
                    // Ambient uses the fixed name "Ambient" and settings index 12.
                    if (chOn[11]) {
                        chart.deleteDataset("Ambient");
                        chart.addDataset("Ambient", tsArray, ambient);
                        Color color;
                        if (gRTD.ambientButtonSelected() == true) color = myC.getAmbientColor();
                        else color = Gc.TRANSPARENT;
                        chart.getDataset("Ambient").getGc().setLineColor(color);
                        if (gRTD.ambientButtonSelected() == true) {
                            Gc seriesStyle = (Gc) chart.getDataset("Ambient").getGc();
                            seriesStyle.setMarkerStyle(2);
                            seriesStyle.setMarkerSize(myC.getPointSize(12));
                            seriesStyle.setLineWidth(myC.getPlotWidth(12));
                            seriesStyle.setFillColor(myC.getPointColor(12));
                        }
                    }

                    AxisInterface axis = chart.getXAxis();
      
                    // to emulate a step function for strip charts with invalid data markers
                    Dataset[] d = chart.getDatasets();
                    // dat0 and datMax are the first and last points of the chart's first dataset;
                    // slot 1349 is read directly, so that dataset must hold a full window.
                    Datum dat0 = d[0].getDataElementAt(0);
                    Datum datMax = d[0].getDataElementAt(1349);
                    // While the window is filling, every negative-infinity point in every dataset
                    // is labelled "D", and the point before the first one found sets axisEnd. For
                    // example, after 3 samples slots 0 to 2 are real and slot 3 is the first
                    // marker, so axisEnd becomes slot 2's x, the newest sample.
                    if (arrayPtr < ARRAY_SIZE) {
                        boolean markerFound = false;
                        for (int i = 0; i < d.length; i++) {
                            if (d[i] != null) {
                                for (int j = 0; j < d[i].getData().size(); j++) {
                                    Datum dat = (Datum)d[i].getDataElementAt(j);
                                    if (dat.getY() == Double.NEGATIVE_INFINITY) {
                                        dat.setLabel("D");
                                        if (!markerFound) {
                                            dat = (Datum)d[i].getDataElementAt(j-1);
                                            axisEnd = dat.getX();
                                            markerFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        // A new DiscontinuousLine over the current datasets replaces the chart's
                        // line renderer on every sample, with clipping turned on.
                        chart.setLine(new DiscontinuousLine(chart.getDatasets(), chart.getXAxis(), chart.getYAxis(), chart.getPlotarea()));
                        chart.getLine().setClip(true);
                        // Without zoom, the axis ends at the newest sample. With zoom, it is
                        // extended only if the current end is not before axisEnd, meaning the
                        // zoomed view still reaches the newest sample, and it then ends one
                        // interval past it. Otherwise the user's view is left alone.
                        if ((!z.ZoomActive()) || (z.ZoomActive() && !(axis.getAxisEnd() < axisEnd))) {
                          if (z.ZoomActive()) axis.setAxisEnd(axisEnd + millisecUpdateRate);
                          else axis.setAxisEnd(axisEnd);
                        }
                        // The start returns to the first slot only when no zoom is active.
                        if (!z.ZoomActive()) axis.setAxisStart(dat0.getX());
                      }
                    else {
                        // In a full window, the newest timestamp becomes axisEnd and the axis ends
                        // one interval after it. As above, this happens only without zoom or when
                        // the zoomed view reaches the newest data.
                        if ((!z.ZoomActive()) || (z.ZoomActive() && !(axis.getAxisEnd() < datMax.getX()))) {
                          axisEnd = datMax.getX();
                          axis.setAxisEnd(axisEnd + millisecUpdateRate);
                        }
                        // When zoomed, a view wider than MAX_TIME is trimmed from the start; at
                        // 2000 ms per sample, an end at T keeps the start no earlier than T -
                        // 2,700,000.
                        if (!z.ZoomActive()) {
                            axis.setAxisStart(dat0.getX());
                        }
                        else if ((axis.getAxisEnd() - axis.getAxisStart()) > MAX_TIME) axis.setAxisStart(axis.getAxisEnd() - MAX_TIME);
                    }
                    // Repaints after all datasets and axis bounds are set, so each sample is drawn
                    // once.
                    graphPanel.repaint();
                }
                
                // Each disk line holds the date and time, then each enabled channel's scaled
                // string in order from channel 1 to Z. A channel's string is followed by the
                // separator character from setup byte 1174 and a space when a higher channel bit
                // is set in the on/off word. Ambient is not written.
                if (isStreamToDisk) {
                    // stream the serial data to file
                    DateFormat date;
                    date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                    try {
                        writer.write(date.format(new Date()));
                    }
                    catch (IOException e) {System.err.println(e);}
                    date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                    if (chOn[0]) {
                        try {
                            writer.write(value1);
                        }
                        catch (IOException e) {System.err.println(e);}
                        // Channel k gets a separator when the on/off word exceeds 2^k - 1, meaning
                        // some higher bit is set. For example, with word 5 (channels 1 and 3),
                        // channel 1 passes 5 > 1 and gets one, while channel 3 fails 5 > 7, so the
                        // line ends there.
                        if (setupBlock.getChannelOnOff() > 1) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[1]) {
                        try {
                            writer.write(value2);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 3) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[2]) {
                        try {
                            writer.write(value3);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 7) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[3]) {
                        try {
                            writer.write(value4);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 15) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[4]) {
                        try {
                            writer.write(value5);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 31) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[5]) {
                        try {
                            writer.write(value6);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 63) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[6]) {
                        try {
                            writer.write(value7);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 127) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[7]) {
                        try {
                            writer.write(value8);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 255) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[8]) {
                        try {
                            writer.write(value9);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 511) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    if (chOn[9]) {
                        try {
                            writer.write(value10);
                        }
                        catch (IOException e) {System.err.println(e);}
                        if (setupBlock.getChannelOnOff() > 1023) {
                            try {
                                writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                            }
                            catch (IOException e) {System.err.println(e);}
                        }
                    }
                    // Channel Z is always last, so no separator follows it.
                    if (chOn[10]) {
                        try {
                            writer.write(value11);
                        }
                        catch (IOException e) {System.err.println(e);}
                    }
                    // Each line is ended and flushed per packet, so the underlying writer gets
                    // every completed sample at once instead of waiting for close.
                    try {
                        writer.newLine();
                        writer.flush();
                    }
                    catch (IOException e) {System.err.println(e);}
                }
            }
            catch (Exception e) {}
        }
    }
        
    @Override 
    public void actionPerformed(ActionEvent e) {
        
        // use timer time out to detect loss of communication with the XR5
        if (e.getSource() == timer) {
            // Each tick adds one interval, and only update resets the sum. At 2000 ms the sum
            // reaches 2000, 4000 and then 6000, which exceeds 4000, so the third tick without a
            // valid packet shows the warning. The timer stops once the message closes and runs
            // again only when update restarts it.
            totalTimerMillisecs += millisecUpdateRate;
            if (totalTimerMillisecs > millisecUpdateRate * 2) {
                JOptionPane.showMessageDialog(parent, "Real Time Graph: " + "no response from XR5. ",
                                              "Communications Failure", JOptionPane.WARNING_MESSAGE);
                timer.stop();
            }
        }    
    }    

    public void stopRealTimeGraph() {
      
        // Order matters here: the timer stops first so no warning fires during shutdown. Then the
        // reader loop is told to end and is interrupted out of its 5 ms sleep.
        timer.stop();                         // stop the timer
        realTime.stopRTGraph();               // stop the thread
        rt.interrupt();                       // throw an interrupt
        while (rt.isAlive());                 // wait for the thread to die
        // The wait above returns only after the reader thread has ended, so the thread no longer
        // reads serialIn while the stop request uses the same streams. The request is a protocol
        // object with the "Real Time Stop" label, tried again once after 100 ms if its success
        // state is false.
        XR5_Protocol realTimeStop = new XR5_Protocol( parent,
                                                      "Real Time Stop",
                                                      serialIn,
                                                      serialOut,
                                                      5,
                                                      null,null,
                                                      1024L);
        if (!realTimeStop.getSuccessState()) {
            try{Thread.sleep(100);}catch (InterruptedException e){}// sleep 100mS between comm efforts
            realTimeStop = new XR5_Protocol( parent,
                                                      "Real Time Stop",
                                                      serialIn,
                                                      serialOut,
                                                      5,
                                                      null,null,
                                                      1024L);
        }
        // If both attempts fail, only a notice is shown; the file is still closed and the dialog
        // disposed.
        if (!realTimeStop.getSuccessState()) JOptionPane.showMessageDialog(this,"Real Time Graph: " + "no comm. ","Information", JOptionPane.INFORMATION_MESSAGE);

        // The writer is closed only when streaming was requested.
        if (isStreamToDisk) {
            // close the file writer
            try {
                writer.close();
            }
            catch (IOException e) {System.err.println(e);}
        }
        // Hides and then disposes the dialog, releasing its window resources.
        setVisible(false);
        dispose();
    }
    
    /**
     * This method returns the axisEnd property associated with this 
     * XR5_11_StripChart object.
     * @return The current value of the axisEnd property.
     */
    public double GetRTaxisEnd() {
      
      // axisEnd in the chart's x units, as last set by update.
      return axisEnd;
    }
    
    /** This class is the Observable component that reads the serial input.
     * All Observers of this class are notified when a complete serial 
     * packet has been received.
     */ 
    class RealTime_Update extends Observable implements Runnable {
        private String rtString;
        /**
         * Cleared by stopRTGraph from another thread; run checks it once per pass, about every 5
         * ms.
         */
        private boolean keepThreadAlive = true;
        /**
         * The inner class keeps its own references to the same streams the dialog holds.
         */
        private final InputStream serialIn;
        private final OutputStream serialOut;
        
        /**
         * Only sets the flag; the caller must interrupt and wait, as stopRealTimeGraph does.
         */
        public void stopRTGraph() {keepThreadAlive = false;}
        
        /** Constructs a RealTime_Update object
         * @param serialIn inputStream object from serial communication line.
         * @param serialOut outputStream object for the serial communication line.
         * */
        RealTime_Update(InputStream serialIn, OutputStream serialOut) {
        
            this.serialIn = serialIn;
            this.serialOut = serialOut;
        }
        
        // Implements the Runnable interface
        @Override
        public void run() {
          
            // An IOException from available or read prints and ends the thread; no further
            // notifications follow, which the watchdog then reports.
            try {
                int i = 0;
                int s = 0;
                // Sized once from realTimeBufferSize and reused for every packet; observers
                // receive this same array.
                int[] rtArray = new int[realTimeBufferSize];
                boolean rxStartFlag = false;
                while (keepThreadAlive) {
                    try {
                        // An interrupt only cuts the sleep short; the loop ends through
                        // keepThreadAlive.
                        Thread.sleep(5);    // put this thread to sleep
                    } catch (InterruptedException e) {}
                    // One byte is read per pass and each pass sleeps about 5 ms, so the reader
                    // takes in at most about 200 bytes per second; a 30-byte packet needs at least
                    // about 150 ms.
                    if (serialIn.available() > 0)   // see if there is serial data
                    {
                        s = (serialIn.read());
                        // A byte of 1 starts a packet and is stored at index 0. A 1 inside a
                        // packet changes nothing, since the flag is already set, and bytes before
                        // a start are discarded.
                        if (s == 1)
                        {
                            rxStartFlag = true;
                        }
                        // In mode -128 every byte is stored, so packets are framed by count alone
                        // from the thread's first byte.
                        if (rtMode == -128) rxStartFlag = true;
                        if (rxStartFlag)
                        {
                            // The byte that fills the last slot completes the packet. Observers
                            // are notified in this thread, then the index and start flag reset, so
                            // the next packet waits for a new 1 byte. For example, with size 30,
                            // bytes 0 to 28 fill slots and byte 29 triggers the notification.
                            if (i >= (realTimeBufferSize - 1))       // we have received the maximum size packet
                            {
                                rtArray[i] = s;
                                setChanged();
                                // setChanged just before is required, or notifyObservers would not
                                // call update at all.
                                notifyObservers(rtArray); 
                                i = 0;
                                rxStartFlag = false;
                            } 
                            else {
                             
                                rtArray[i] = s;
                                i++;
                            }
                        }
                    }
                }
            } catch (IOException e) {System.err.println(e);}
        }
    }
}
