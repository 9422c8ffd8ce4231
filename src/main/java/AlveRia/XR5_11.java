/*
 * Shows a modal live-readings dialog for an instrument connected through a pair of serial streams.
 * A background reader thread collects fixed-size records from the input stream and hands each one
 * to update. update scales eight analog channels and three pulse channels (X, Y, Z), plus an
 * ambient value when available, colours enabled alarm breaches on channels 1–8 red and, if
 * streaming is on, appends a timestamped line to the writer. The constructor must run its steps in
 * order: settings files, slopes and offsets, alarm limits, buffer size, both grids, reader thread,
 * then setVisible, which blocks. The STOP button or closing the window stops the timer and reader
 * thread, sends a stop command through XR5_Protocol on the same streams, closes the writer when
 * streaming, and disposes the dialog.
 */
package AlveRia;

import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;

import SetupBlock.SetupBlockAccess;

import DravoTix.XR5_Protocol;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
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
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

/**
 * The class is its own listener for three things: ActionListener handles both the STOP button and
 * the two-second timer, Observer receives each completed record from the inner reader thread, and
 * WindowListener runs the same shutdown as STOP when the window is closed. Most state lives in
 * fields because the constructor, update and the shutdown path all share it.
 */
@SuppressWarnings("Duplicates")
public class XR5_11 extends JDialog implements ActionListener, Observer, WindowListener, RtModeConstants
{
//----- class fields:------------------------------------------------------------------------

    /** each Real Time data record is the same size - the buffer size depends on FW rev and model number. */
    private int realTimeBufferSize  = 30;
    /**
     * The real-time mode text from the setup block, shown in the "Update Interval" cell of the
     * header grid.
     */
    private String RtModeStr        = "";

    /**
     * Owner of this dialog and of the error message boxes, and the frame passed to XR5_Protocol
     * when the stop command is sent.
     */
    private JFrame parent;
    /**
     * Thread that runs realTime. It is a daemon, so it does not keep the JVM alive. stopRealTime
     * interrupts it and waits for it to end before sending the stop command.
     */
    private Thread rt;
    /**
     * Reader that frames bytes from serialIn into records and notifies this dialog, through
     * update, once per completed record.
     */
    private RealTime_Update realTime;
    private JButton okButton;
    /**
     * The input stream is read by the reader thread while real time runs. After that thread has
     * ended, XR5_Protocol uses the same stream to send the stop command, so the two never read it
     * at the same time.
     */
    private InputStream serialIn;
    private OutputStream serialOut;

    /**
     * Read-only reading cells for channels 1–8 and X, Y, Z. Each gets a tan background when its
     * channel bit is off and white when it is on, and update rewrites its text and foreground
     * colour on every record.
     */
    private JTextField ch1, ch2, ch3, ch4, ch5, ch6, ch7, ch8, chX, chY, chZ;
    /**
     * Stays null unless the ambient conditions in the constructor hold, which is why update checks
     * for null before writing to it.
     */
    private JLabel ch12      = null;  // Ambient temperature
    /**
     * Each label holds "n: ON " or "n: OFF", six characters either way. update decides what to
     * stream to disk by testing this text for "ON". "OFF" does not contain that substring, so an
     * off channel never matches.
     */
    private JLabel ch1onOff, ch2onOff, ch3onOff, ch4onOff, ch5onOff, ch6onOff, ch7onOff, ch8onOff, chxonOff, chyonOff, chzonOff;
    /**
     * Shows the seconds since the last valid record. update resets it to "0 sec" and each timer
     * tick adds two.
     */
    private JLabel windowUpdate;
    /**
     * Counter behind windowUpdate. It is set to 0 by each accepted record and raised by 2 per
     * timer tick, so it counts in two-second steps.
     */
    private int totalSecondsSinceLastWindowUpdate = 0;
    /**
     * Repeating two-second Swing timer. It is created in the constructor but only started by the
     * first record update receives.
     */
    private Timer timer;

    /**
     * Shared formatter whose fraction settings change over the dialog's life. getAlarmLimits sets
     * max 6 and min 2, the constructor later sets max 4 and min 0, and update sets max 3 and min 2
     * for differential channels. Those settings only affect format, not parse, and both use the
     * default locale.
     */
    private NumberFormat number = NumberFormat.getInstance();
    /**
     * Standard font for labels. Reading fields use fontB instead.
     */
    private Font font   = PaceFonts.PACE_STD;
    private Font fontB  = new Font("Arial",Font.BOLD,12);
    private Font cb = new Font("Courier", Font.BOLD, 12);
    private Font cp = new Font("Courier", Font.PLAIN, 12);
    /**
     * Background colour shared by every panel and label.
     */
    private Color tan   = PaceFonts.PACE_TAN;

    /** A File object that contains the setup options, including the temperature scale. */
    private File setupOptionsFile   = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");
    /**
     * Second settings file. The constructor skips its first three bytes and takes the fourth as
     * the offset-adjust flag.
     */
    private File userSettingsFile2  = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings2.xsf");
    /**
     * Raw fourth byte from userSettingsFile2. Only the value 1 turns offsetAdjust on.
     */
    private byte offsetAdjustByte;
    /**
     * True only when offsetAdjustByte is exactly 1. It stays false if the file is missing or
     * shorter than four bytes.
     */
    private boolean offsetAdjust    = false;

    /**
     * Display strings of the high and low alarm limits for channels 1–8, at index channel minus
     * one. getAlarmLimits fills them, and any entry it did not reach stays null.
     */
    private String[] alarmHigh  = new String[8];
    private String[] alarmLow   = new String[8];

    /** Stores real time data records if selected. */
    private BufferedWriter writer;

    /** streams readings to a data file if true. */
    private boolean isStreamToDisk = false;

    /**
     * Analog slope and offset per channel 1–8, parsed from the setup block strings. Entries stay
     * 0.0 when parsing fails part way.
     */
    private double[] slopes = new double[8];
    private double[] offsets = new double[8];

    /**
     * Accessor over the setup byte array passed to the constructor. Every channel type, flag,
     * alarm and scaling call goes through it.
     */
    private SetupBlockAccess setupBlock;

    /**
     * First byte of setupOptionsFile. 0 shows "C" and writes 0 into setup byte 49. Any other value
     * shows "F" and writes 1.
     */
    private byte tempScale      = 0;

    /**
     * Real-time mode byte from the setup block. The value -128, top bit only, selects the fast
     * record layout, with eight extra leading bytes and no start-byte framing.
     */
    private byte rtMode         = 0;

    /** These are the unsigned int pulse count values converted from the bytes sent from the instrument. */
    private int pulseX;
    private int pulseY;
    private int pulseZ;
    /**
     * Raw 16-bit counts from the previous record, kept so the 16-bit path can show the count added
     * since then rather than the running total.
     */
    private int previousPulseX;
    private int previousPulseY;
    private int previousPulseZ  = 0;
    /**
     * True until the first 16-bit pulse record has been seen. That record only seeds the previous
     * counts.
     */
    private boolean firstUpdate = true;

    /**
     * Two-decimal formatter without grouping. It formats the slope and offset columns and the
     * scaled pulse values, for example 1 → "1.00" and 1234.567 → "1234.57".
     */
    private NumberFormat num = NumberFormat.getInstance();

//----- XR5_11 constructor: -----------------------------------------------------------------

    /**
     * This is the main constructor<br><br>
     *
     * The constructor calls the following methods:<br>
     *     <blockquote>
     *     getAlarmLimits<br>
     *     calculateRealTimeBufSize<br>
     *     </blockquote>
     *
     * The class implements the following interface: {@link #RtModeConstants}.<br><br>
     *
     * The class implements an inner class: {@link #RealTime_Update}.<br><br>
     *
     * @param parent            the Frame from which the Real Time dialog is made visible
     * @param serialIn          InputStream needed for Real Time Update mode
     * @param serialOut         OutputStream needed for Real Time Update mode
     * @param isStreamToDisk    true if the user wishes to stream Real Time records to a file - otherwise false
     * @param writer            BufferedWriter used for writing Real Time bytes to a file
     * @param setupArray        the byte array containing the instrument's setup block
     * @param model             the model of the instrument
     */
    public XR5_11(JFrame parent, InputStream serialIn, OutputStream serialOut, boolean isStreamToDisk, BufferedWriter writer, byte[] setupArray, String model)
    {
        // The dialog is modal with parent as owner. setVisible(true) at the end of this
        // constructor therefore blocks the caller until STOP or window close disposes it, which is
        // why the reader thread and timer are set up before that call.
        super(parent, "Real Time Display", true);

        // The writer is stored even when streaming is off, but only update and stopRealTime use
        // it, and only when isStreamToDisk is true.
        this.isStreamToDisk = isStreamToDisk;
        this.parent         = parent;
        this.serialIn       = serialIn;
        this.serialOut      = serialOut;
        this.writer         = writer;

        // All later reads of channel types, descriptions, alarms and flags go through this wrapper
        // around the passed setup array.
        setupBlock          = new SetupBlockAccess(setupArray);

        // Fixes the slope and offset columns at two decimals: a slope of 1 shows as "1.00" and an
        // offset of -0.125 as "-0.13" under the default rounding.
        num.setMaximumFractionDigits(2);
        num.setMinimumFractionDigits(2);
        num.setGroupingUsed(false);

        // get the temperature scale:
        try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(setupOptionsFile)))
        {
            // Reads a single byte. If the file is missing or unreadable the exception is only
            // printed and tempScale keeps its initial 0, which gives the "C" column label and 0 in
            // setup byte 49.
            tempScale   = in.readByte();
        }
        catch(Exception e)
        {
            System.err.println(e);
        }

        // Reduces the scale to two states: 0 stays 0, and every nonzero byte, 1 or 2 or anything
        // else, becomes 1 in setup byte 49 and "F" in the header.
        if(tempScale == 0)
            setupBlock.getSetupArray()[49]  = 0;
        else
            setupBlock.getSetupArray()[49]  = 1;

        // get the real time offset adjust bit, if set true (1):
        try
        {
            // The try-with-resources closes the stream. If the file has fewer than four bytes,
            // readByte throws EOFException, the outer catch prints it, and offsetAdjust stays
            // false.
            try(ObjectInputStream in2 = new ObjectInputStream(new FileInputStream(userSettingsFile2)))
            {
                in2.readByte();  // get rid of the first 3 - don't need them here!
                in2.readByte();
                in2.readByte();
                offsetAdjustByte    = in2.readByte();
            }
            // Only the exact value 1 enables the flag. Any other fourth byte leaves offsetAdjust
            // false.
            if(offsetAdjustByte == 1)
                offsetAdjust    = true;
        }
        catch(Exception e)
        {
            System.err.println(e);
        }

        // Descriptions are read here but shown only later, in the third column of each channel row
        // of the data grid.
        String ch1Description   = setupBlock.getCh1Description();
        String ch2Description   = setupBlock.getCh2Description();
        String ch3Description   = setupBlock.getCh3Description();
        String ch4Description   = setupBlock.getCh4Description();
        String ch5Description   = setupBlock.getCh5Description();
        String ch6Description   = setupBlock.getCh6Description();
        String ch7Description   = setupBlock.getCh7Description();
        String ch8Description   = setupBlock.getCh8Description();
        String ch9Description   = setupBlock.getChXDescription();
        String ch10Description  = setupBlock.getChYDescription();
        String ch11Description  = setupBlock.getChZDescription();

        try
        {
            // Parsing is sequential inside one try block. If slope 3 fails to parse, slopes 3–7
            // and all eight offsets keep 0.0, an "Error RT 101" box shows the parser message, and
            // construction goes on with those zeros.
            slopes[0]   = number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue();
            slopes[1]   = number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue();
            slopes[2]   = number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue();
            slopes[3]   = number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue();
            slopes[4]   = number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue();
            slopes[5]   = number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue();
            slopes[6]   = number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue();
            slopes[7]   = number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue();

            offsets[0]  = number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue();
            offsets[1]  = number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue();
            offsets[2]  = number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue();
            offsets[3]  = number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue();
            offsets[4]  = number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue();
            offsets[5]  = number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue();
            offsets[6]  = number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue();
            offsets[7]  = number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue();
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Error RT 101", JOptionPane.ERROR_MESSAGE);
        }

        // The run mode text is shown beside the firmware label, in the cell pair that has a blank
        // heading. The getLabel result on the next line is not used.
        String runMode          = setupBlock.getRunMode();
        setupBlock.getLabel();
        String unitID           = setupBlock.getUnitID();
        String serNum           = setupBlock.getSerialNumber();
        String fwRev            = setupBlock.getFwRev();
        String sampleRate       = setupBlock.getLogInterval();
        String Interval         = "";

        // get the string of the year day second formatted interval
        String parts[]          = sampleRate.split("[ ,]+");
        if(parts.length > 4)
        {
            if(!parts[0].equals("0"))
                Interval        = Interval + parts[0] + " " + parts[1] + " ";

            if(!parts[2].equals("0"))
                Interval        = Interval + parts[2] + " " + parts[3] + " ";

            if(!parts[4].equals("0"))
                Interval        = Interval + parts[4] + " " + parts[5];
            // Replaces the raw interval text with the compacted one. This is the value later shown
            // in the sValue cell of the header grid.
            sampleRate          = Interval;
        }

        // rtMode must be set before calculateRealTimeBufSize runs two steps later, because the
        // fast mode value -128 adds eight bytes to the record size.
        RtModeStr               = setupBlock.getRTModeStr();
        rtMode                  = setupBlock.getRealTimeMode();

        try
        {
            // Must run before the data grid is built, since the alarm cells show alarmHigh and
            // alarmLow. getAlarmLimits catches its own exceptions, so this catch only sees what
            // escapes that handling.
            getAlarmLimits();
        }
        catch(Exception e)
        {
            System.err.println(e);
        }

        // Must run before the reader thread starts, because run() sizes its record array from
        // realTimeBufferSize once, on entry.
        calculateRealTimeBufSize();

        // Vertical box placed at the west of the dialog. The header grid is added first and the
        // channel grid second, so they stack top to bottom.
        JPanel holder   = new JPanel();
        BoxLayout box   = new BoxLayout(holder, BoxLayout.Y_AXIS);
        holder.setBackground(tan);
        holder.setLayout(box);

        this.getContentPane().add("West", holder);

        // The header grid is 3 rows by 8 columns, so exactly 24 components must be added to hPane.
        // The label/value pairs below are twelve pairs, counting the ambient pair or its two
        // placeholders.
        int row         = 3;
        int col         = 8;

        JPanel hPane    = new JPanel(new SpringLayout());
        hPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        hPane.setBackground(tan);
        hPane.setAlignmentX(LEFT_ALIGNMENT);
        holder.add(hPane);

        // Each header entry is a right-aligned caption followed by its value, so the 8 columns
        // hold four caption/value pairs per row.
        JLabel m        = new JLabel("Model:", SwingConstants.TRAILING);
        m.setBackground(tan);
        m.setForeground(Color.BLACK);
        m.setFont(font);
        hPane.add(m);

        int i = 0;

        // Drops leading characters until the model string starts with 'X': "ABXR5" becomes "BXR5",
        // then "XR5". Because the string shrinks while i grows, a string with no 'X' stops early
        // with a tail left over, so "abc" ends as "c".
        while((i < model.length()) && (model.charAt(0) != 'X'))
        {
            model   = model.substring(1);
            i       += 1;
        }

        String milliVoltRange    = "";
        
        // Show the millivolt range description in the model name:
        if(setupBlock.getModel().startsWith("XR5-SE"))
        {
            // Maps the range code to a suffix: 0 → "-20 mV", 1 → "-50 mV", 2 → "-100 mV", 4 →
            // "-250 mV", 5 → "-500 mV", 6 → "-1000 mV". Code 3, and any code not listed, leaves no
            // suffix. The same code 3 also suppresses the ambient cells further down.
            int mVrange     = setupBlock.get_SE_Model_MillivoltRange();

            if(mVrange == 3)
                milliVoltRange  = "";
            else if(mVrange == 0)
                milliVoltRange  = "-20 mV";
            else if(mVrange == 1)
                milliVoltRange  = "-50 mV";
            else if(mVrange == 2)
                milliVoltRange  = "-100 mV";
            else if(mVrange == 4)
                milliVoltRange  = "-250 mV";
            else if(mVrange == 5)
                milliVoltRange  = "-500 mV";
            else if(mVrange == 6)
                milliVoltRange  = "-1000 mV";
        }

        // The suffix is appended to the trimmed model text, followed by five spaces. For example
        // "XR5-SE" with code 2 shows "XR5-SE-100 mV     ".
        model   += milliVoltRange + "     ";

        JLabel mValue       = new JLabel(model);
        mValue.setForeground(Color.BLACK);
        mValue.setBackground(tan);
        mValue.setFont(font);
        hPane.add(mValue);

        JLabel stateLabel   = new JLabel("State:", SwingConstants.TRAILING);
        stateLabel.setBackground(tan);
        stateLabel.setForeground(Color.BLACK);
        stateLabel.setFont(font);
        hPane.add(stateLabel);

        // The current state text comes straight from the setup block, with the same five-space
        // tail used by the other value cells.
        JLabel state        = new JLabel(setupBlock.getCurrentState() + "     ");
        state.setBackground(tan);
        state.setForeground(Color.BLACK);
        state.setFont(font);
        hPane.add(state);

        JLabel i1           = new JLabel("Update Interval:", SwingConstants.TRAILING);
        i1.setBackground(tan);
        i1.setForeground(Color.BLACK);
        i1.setFont(font);
        hPane.add(i1);

        // The interval cell shows the real-time mode text, not the log interval. The log interval
        // appears lower down, in sValue.
        JLabel iValue       = new JLabel(RtModeStr + "     ");
        iValue.setForeground(Color.BLACK);
        iValue.setBackground(tan);
        iValue.setFont(font);
        hPane.add(iValue);

        JLabel s            = new JLabel("Serial #:", SwingConstants.TRAILING);
        s.setBackground(tan);
        s.setForeground(Color.BLACK);
        s.setFont(font);
        hPane.add(s);

        JLabel sn           = new JLabel(serNum + "     ");
        sn.setForeground(Color.BLACK);
        sn.setBackground(tan);
        sn.setFont(font);
        hPane.add(sn);

        // The firmware caption is taken from characters 2–5 of fwRev and its value from character
        // 7 onward. fwRev shorter than 7 characters would throw StringIndexOutOfBoundsException
        // out of the constructor.
        JLabel f            = new JLabel(fwRev.substring(2, 6), SwingConstants.TRAILING);
        f.setBackground(tan);
        f.setForeground(Color.BLACK);
        f.setFont(font);
        hPane.add(f);

        JLabel fValue       = new JLabel(fwRev.substring(7));
        fValue.setForeground(Color.BLACK);
        fValue.setBackground(tan);
        fValue.setFont(font);
        hPane.add(fValue);

        // Caption-less cell. Its value next to it is the run mode.
        JLabel lm           = new JLabel("   ", SwingConstants.TRAILING);
        lm.setBackground(tan);
        lm.setForeground(Color.BLACK);
        lm.setFont(font);
        hPane.add(lm);

        JLabel lmValue      = new JLabel(runMode + "     ");
        lmValue.setForeground(Color.BLACK);
        lmValue.setBackground(tan);
        lmValue.setFont(font);
        hPane.add(lmValue);

        JLabel l            = new JLabel("Last update:", SwingConstants.TRAILING);
        l.setBackground(tan);
        l.setForeground(Color.BLACK);
        l.setFont(font);
        hPane.add(l);

        // Initial text of the seconds-since-update cell. update and the timer both write to it
        // later.
        windowUpdate    = new JLabel("0 sec");
        windowUpdate.setForeground(Color.BLACK);
        windowUpdate.setBackground(tan);
        windowUpdate.setFont(font);
        hPane.add(windowUpdate);

        // Two blank cells that fill the slot after "Last update" and keep the header grid at 24
        // components.
        JLabel dummy2   = new JLabel("   ", SwingConstants.TRAILING);
        hPane.add(dummy2);

        JLabel dummy3   = new JLabel("   ");
        hPane.add(dummy3);

        JLabel u            = new JLabel("ID:", SwingConstants.TRAILING);
        u.setBackground(tan);
        u.setForeground(Color.BLACK);
        u.setFont(font);
        hPane.add(u);

        JLabel uValue       = new JLabel(unitID + "     ");
        uValue.setForeground(Color.BLACK);
        uValue.setBackground(tan);
        uValue.setFont(font);
        hPane.add(uValue);

        // Caption-less cell whose value is the compacted log interval built earlier.
        JLabel li           = new JLabel("   ", SwingConstants.TRAILING);
        li.setBackground(tan);
        li.setForeground(Color.BLACK);
        li.setFont(font);
        hPane.add(li);

        JLabel sValue       = new JLabel(sampleRate);
        sValue.setForeground(Color.BLACK);
        sValue.setBackground(tan);
        sValue.setFont(font);
        hPane.add(sValue);

        JLabel md           = new JLabel("Scale:", SwingConstants.TRAILING);
        md.setBackground(tan);
        md.setForeground(Color.BLACK);
        md.setFont(font);
        hPane.add(md);

        String temp;
        // The scale letter mirrors tempScale: 0 shows "C", and any other value shows "F", matching
        // the 0/1 written into setup byte 49.
        if(tempScale == 0)
            temp            = "C";
        else
            temp            = "F";
        JLabel mdu          = new JLabel(temp);
        mdu.setForeground(Color.BLACK);
        mdu.setBackground(tan);
        mdu.setFont(font);
        hPane.add(mdu);

        // The ambient cells appear only when all four conditions hold: channel bit 0x0800 is on,
        // the model starts with "XR5-SE", the millivolt range code is not 3 and the firmware
        // revision is at least 10081. update checks the same four conditions before decoding the
        // ambient bytes.
        if(    (setupBlock.getChannelOnOff() & 0x0800) != 0
            && setupBlock.getModel().startsWith("XR5-SE")
            && setupBlock.get_SE_Model_MillivoltRange() != 3
            && setupBlock.getFwRevInt() >= 10081)
        {
            JLabel am   = new JLabel("Ambient:", SwingConstants.TRAILING);
            am.setBackground(tan);
            am.setForeground(Color.BLACK);
            am.setFont(font);
            hPane.add(am);

            // Created only on this branch. Outside it ch12 stays null and update skips writing to
            // it.
            ch12        = new JLabel();
            ch12.setForeground(Color.BLACK);
            ch12.setBackground(tan);
            ch12.setFont(font);
            hPane.add(ch12);
        }
        else  // Ambient temperature feature not available
        {
            // The two placeholders keep the component count at 24 when the ambient pair is absent.
            // Without them makeCompactGrid would get one pair too few for 3×8.
            JLabel dummy4   = new JLabel("   ");
            hPane.add(dummy4);

            JLabel dummy5   = new JLabel("   ");
            hPane.add(dummy5);
        }

        // Lays out hPane as 3 rows by 8 columns with 6-pixel initial offsets and 6-pixel gaps,
        // using the components in the order they were added.
        SpringUtilities.makeCompactGrid(hPane, row, col, 6, 6, 6, 6);

        // The alarm on/off word holds low-alarm enables in its low byte and high-alarm enables in
        // its high byte, bit n for channel n+1. For example 0x0301 gives low 0x01 (channel 1) and
        // high 0x03 (channels 1 and 2).
        int alarmOnLow          = setupBlock.getAlarmOnOff();
        alarmOnLow              &= 0x00FF;
        int alarmOnHigh         = setupBlock.getAlarmOnOff();
        alarmOnHigh             >>>= 8;

        // The data grid is 12 rows by 9 columns: one header row plus eleven channel rows. That
        // means 9 + 11×9 = 108 components, each row adding exactly nine in the same column order
        // as the headers.
        row                     = 12;
        col                     = 9;
        JPanel dataPane         = new JPanel(new SpringLayout());
        dataPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dataPane.setBackground(tan);
        dataPane.setAlignmentX(LEFT_ALIGNMENT);
        holder.add(dataPane);

        JLabel ch0Labela;   // Chan
        JLabel ch0Labelb;   // Reading
        JLabel ch0Label;    // Description
        JLabel ch0label;    // Type
        JLabel ch0labelb;   // Mode
        JLabel ch0label1;   // Slope
        JLabel ch0label1b;  // Offset
        JLabel ch0label2;   // Alarm High
        JLabel ch0label3;   // Alarm Low

        // Column headings in bold, in the order every channel row follows: on/off, reading,
        // description, type, mode, slope, offset, high alarm, low alarm.
        ch0Labela   = new JLabel("Chan");
        ch0Labela.setFont(fontB);
        ch0Labela.setBackground(tan);
        ch0Labela.setForeground(Color.BLACK);
        dataPane.add(ch0Labela);

        ch0Labelb   = new JLabel("Reading");
        ch0Labelb.setFont(fontB);
        ch0Labelb.setBackground(tan);
        ch0Labelb.setForeground(Color.BLACK);
        dataPane.add(ch0Labelb);

        ch0Label    = new JLabel("Description");
        ch0Label.setFont(fontB);
        ch0Label.setBackground(tan);
        ch0Label.setForeground(Color.BLACK);
        dataPane.add(ch0Label);

        ch0label    = new JLabel("Type");
        ch0label.setFont(fontB);
        ch0label.setBackground(tan);
        ch0label.setForeground(Color.BLACK);
        dataPane.add(ch0label);

        ch0labelb    = new JLabel("Mode");
        ch0labelb.setFont(fontB);
        ch0labelb.setBackground(tan);
        ch0labelb.setForeground(Color.BLACK);
        dataPane.add(ch0labelb);

        ch0label1   = new JLabel("Slope");
        ch0label1.setFont(fontB);
        ch0label1.setBackground(tan);
        ch0label1.setForeground(Color.BLACK);
        dataPane.add(ch0label1);

        ch0label1b  = new JLabel("Offset");
        ch0label1b.setFont(fontB);
        ch0label1b.setBackground(tan);
        ch0label1b.setForeground(Color.BLACK);
        dataPane.add(ch0label1b);

        ch0label2   = new JLabel("Alarm High");
        ch0label2.setFont(fontB);
        ch0label2.setBackground(tan);
        ch0label2.setForeground(Color.BLACK);
        dataPane.add(ch0label2);
        
        ch0label3   = new JLabel("Alarm Low");
        ch0label3.setFont(fontB);
        ch0label3.setBackground(tan);
        ch0label3.setForeground(Color.BLACK);
        dataPane.add(ch0label3);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch1 ON or OFF
        ch1onOff        = new JLabel();

        // Bit 0x0001 of the channel mask is channel 1. Bits 0x0002 to 0x0080 are channels 2–8,
        // 0x0100 to 0x0400 are X, Y and Z, and 0x0800 is the ambient reading.
        if( (setupBlock.getChannelOnOff() & 0x0001) == 0)
            ch1onOff.setText("1: OFF");
        else
            ch1onOff.setText("1: ON ");

        ch1onOff.setBackground(tan);
        ch1onOff.setForeground(Color.BLACK);
        ch1onOff.setFont(font);
        dataPane.add(ch1onOff);

        // ch1 reading
        ch1    = new JTextField(9);
        ch1.setEditable(false);

        // The background is decided from the label text just set, so the cell is tan exactly when
        // the channel bit is clear.
        if(ch1onOff.getText().contains("OFF"))
            ch1.setBackground(tan);
        else
            ch1.setBackground(Color.WHITE);

        ch1.setForeground(Color.BLACK);
        ch1.setFont(fontB);
        // Pins the reading field to its preferred width for 9 columns. Every later reading field
        // reuses ch1's preferred size, so all eleven are the same width.
        ch1.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch1);

        // ch1 description:
        JLabel ch1description  = new JLabel(ch1Description);
        ch1description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1description.setBackground(tan);
        ch1description.setForeground(Color.BLACK);
        ch1description.setFont(font);
        dataPane.add(ch1description);

        // ch1 type:
        JLabel ch1TypeMode  = new JLabel(setupBlock.getAbbreviatedType(0));
        ch1TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1TypeMode.setBackground(tan);
        ch1TypeMode.setForeground(Color.BLACK);
        ch1TypeMode.setFont(font);
        dataPane.add(ch1TypeMode);

        // ch1 mode:
        JLabel ch1TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(0));
        ch1TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1TypeModeb.setBackground(tan);
        ch1TypeModeb.setForeground(Color.BLACK);
        ch1TypeModeb.setFont(font);
        dataPane.add(ch1TypeModeb);

        // ch1 slope:
        JLabel ch1SlopeOffset   = new JLabel(num.format(slopes[0]));
        ch1SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1SlopeOffset.setBackground(tan);
        ch1SlopeOffset.setForeground(Color.BLACK);
        ch1SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(0))
            ch1SlopeOffset.setText(" ");

        dataPane.add(ch1SlopeOffset);

        // ch1 offset:
        JLabel ch1SlopeOffsetb  = new JLabel(num.format(offsets[0]));
        ch1SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1SlopeOffsetb.setBackground(tan);
        ch1SlopeOffsetb.setForeground(Color.BLACK);
        ch1SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(0))
            ch1SlopeOffsetb.setText(" ");

        dataPane.add(ch1SlopeOffsetb);

        // ch1 high alarm:
        String alarmHiLoString;
        // The high limit is shown only when channel 1's bit is set in the high alarm byte.
        // Otherwise the cell holds a single space. If getAlarmLimits did not reach this entry, the
        // label gets null text and shows empty.
        if( (alarmOnHigh & 0x0001) != 0)
            alarmHiLoString = alarmHigh[0];
        else
            alarmHiLoString = " ";

        JLabel ch1Alarms    = new JLabel(alarmHiLoString);
        ch1Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1Alarms.setBackground(tan);
        ch1Alarms.setForeground(Color.BLACK);
        ch1Alarms.setFont(font);
        dataPane.add(ch1Alarms);

        // ch1 low alarm:
        if( (alarmOnLow & 0x0001) != 0)
            alarmHiLoString = alarmLow[0];
        else
            alarmHiLoString = " ";

        JLabel ch1AlarmsL   = new JLabel(alarmHiLoString);
        ch1AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch1AlarmsL.setBackground(tan);
        ch1AlarmsL.setForeground(Color.BLACK);
        ch1AlarmsL.setFont(font);
        dataPane.add(ch1AlarmsL);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch2 ON or OFF
        ch2onOff        = new JLabel();

        // Channel 2 uses mask bit 0x0002, index 1 for type, mode, slope, offset and alarm arrays,
        // and bit 0x0002 in each alarm byte.
        if( (setupBlock.getChannelOnOff() & 0x0002) == 0)
            ch2onOff.setText("2: OFF");
        else
            ch2onOff.setText("2: ON ");

        ch2onOff.setBackground(tan);
        ch2onOff.setForeground(Color.BLACK);
        ch2onOff.setFont(font);
        dataPane.add(ch2onOff);

        // ch2 reading
        ch2    = new JTextField(9);
        ch2.setEditable(false);

        if(ch2onOff.getText().contains("OFF"))
            ch2.setBackground(tan);
        else
            ch2.setBackground(Color.WHITE);

        ch2.setForeground(Color.BLACK);
        ch2.setFont(fontB);
        // Sized from ch1's preferred size, not ch2's. All reading fields have 9 columns, so the
        // result is the same width.
        ch2.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch2);

        JLabel ch2description  = new JLabel(ch2Description);
        ch2description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2description.setBackground(tan);
        ch2description.setForeground(Color.BLACK);
        ch2description.setFont(font);
        dataPane.add(ch2description);

        JLabel ch2TypeMode  = new JLabel(setupBlock.getAbbreviatedType(1));
        ch2TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2TypeMode.setBackground(tan);
        ch2TypeMode.setForeground(Color.BLACK);
        ch2TypeMode.setFont(font);
        dataPane.add(ch2TypeMode);

        JLabel ch2TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(1));
        ch2TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2TypeModeb.setBackground(tan);
        ch2TypeModeb.setForeground(Color.BLACK);
        ch2TypeModeb.setFont(font);
        dataPane.add(ch2TypeModeb);

        // ch2 slope:
        JLabel ch2SlopeOffset   = new JLabel(num.format(slopes[1]));
        ch2SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2SlopeOffset.setBackground(tan);
        ch2SlopeOffset.setForeground(Color.BLACK);
        ch2SlopeOffset.setFont(font);

        // A blank slope or offset cell keeps its nine-cell row complete, which the 12×9 grid
        // needs.
        if(!setupBlock.showSlope(1))
            ch2SlopeOffset.setText(" ");

        dataPane.add(ch2SlopeOffset);

        // ch2 offset:
        JLabel ch2SlopeOffsetb  = new JLabel(num.format(offsets[1]));
        ch2SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2SlopeOffsetb.setBackground(tan);
        ch2SlopeOffsetb.setForeground(Color.BLACK);
        ch2SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(1))
            ch2SlopeOffsetb.setText(" ");

        dataPane.add(ch2SlopeOffsetb);

        // ch2 high alarm:
        if( (alarmOnHigh & 0x0002) != 0)
            alarmHiLoString = alarmHigh[1];
        else
            alarmHiLoString = " ";

        JLabel ch2Alarms    = new JLabel(alarmHiLoString);
        ch2Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2Alarms.setBackground(tan);
        ch2Alarms.setForeground(Color.BLACK);
        ch2Alarms.setFont(font);
        dataPane.add(ch2Alarms);

        // ch2 low alarm:
        if( (alarmOnLow & 0x0002) != 0)
            alarmHiLoString = alarmLow[1];
        else
            alarmHiLoString = " ";

        JLabel ch2AlarmsL   = new JLabel(alarmHiLoString);
        ch2AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch2AlarmsL.setBackground(tan);
        ch2AlarmsL.setForeground(Color.BLACK);
        ch2AlarmsL.setFont(font);
        dataPane.add(ch2AlarmsL);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch3 ON or OFF
        ch3onOff        = new JLabel();

        // Channel 3 uses mask bit 0x0004 and index 2 throughout its row.
        if( (setupBlock.getChannelOnOff() & 0x0004) == 0)
            ch3onOff.setText("3: OFF");
        else
            ch3onOff.setText("3: ON ");

        ch3onOff.setBackground(tan);
        ch3onOff.setForeground(Color.BLACK);
        ch3onOff.setFont(font);
        dataPane.add(ch3onOff);

        // ch3 reading
        ch3    = new JTextField(9);
        ch3.setEditable(false);

        if(ch3onOff.getText().contains("OFF"))
            ch3.setBackground(tan);
        else
            ch3.setBackground(Color.WHITE);

        ch3.setForeground(Color.BLACK);
        ch3.setFont(fontB);
        ch3.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch3);

        JLabel ch3description  = new JLabel(ch3Description);
        ch3description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3description.setBackground(tan);
        ch3description.setForeground(Color.BLACK);
        ch3description.setFont(font);
        dataPane.add(ch3description);

        JLabel ch3TypeMode  = new JLabel(setupBlock.getAbbreviatedType(2));
        ch3TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3TypeMode.setBackground(tan);
        ch3TypeMode.setForeground(Color.BLACK);
        ch3TypeMode.setFont(font);
        dataPane.add(ch3TypeMode);

        JLabel ch3TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(2));
        ch3TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3TypeModeb.setBackground(tan);
        ch3TypeModeb.setForeground(Color.BLACK);
        ch3TypeModeb.setFont(font);
        dataPane.add(ch3TypeModeb);

        // ch3 slope:
        JLabel ch3SlopeOffset   = new JLabel(num.format(slopes[2]));
        ch3SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3SlopeOffset.setBackground(tan);
        ch3SlopeOffset.setForeground(Color.BLACK);
        ch3SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(2))
            ch3SlopeOffset.setText(" ");

        dataPane.add(ch3SlopeOffset);

        // ch3 offset:
        JLabel ch3SlopeOffsetb  = new JLabel(num.format(offsets[2]));
        ch3SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3SlopeOffsetb.setBackground(tan);
        ch3SlopeOffsetb.setForeground(Color.BLACK);
        ch3SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(2))
            ch3SlopeOffsetb.setText(" ");

        dataPane.add(ch3SlopeOffsetb);

        // ch3 high alarm:
        if( (alarmOnHigh & 0x0004) != 0)
            alarmHiLoString = alarmHigh[2];
        else
            alarmHiLoString = " ";

        JLabel ch3Alarms    = new JLabel(alarmHiLoString);
        ch3Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3Alarms.setBackground(tan);
        ch3Alarms.setForeground(Color.BLACK);
        ch3Alarms.setFont(font);
        dataPane.add(ch3Alarms);

        // ch3 low alarm:
        if( (alarmOnLow & 0x0004) != 0)
            alarmHiLoString = alarmLow[2];
        else
            alarmHiLoString = " ";

        JLabel ch3AlarmsL   = new JLabel(alarmHiLoString);
        ch3AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch3AlarmsL.setBackground(tan);
        ch3AlarmsL.setForeground(Color.BLACK);
        ch3AlarmsL.setFont(font);
        dataPane.add(ch3AlarmsL);
//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch4 ON or OFF
        ch4onOff        = new JLabel();

        // Channel 4 uses mask bit 0x0008 and index 3 throughout its row.
        if( (setupBlock.getChannelOnOff() & 0x0008) == 0)
            ch4onOff.setText("4: OFF");
        else
            ch4onOff.setText("4: ON ");

        ch4onOff.setBackground(tan);
        ch4onOff.setForeground(Color.BLACK);
        ch4onOff.setFont(font);
        dataPane.add(ch4onOff);

        // ch4 reading
        ch4    = new JTextField(9);
        ch4.setEditable(false);

        if(ch4onOff.getText().contains("OFF"))
            ch4.setBackground(tan);
        else
            ch4.setBackground(Color.WHITE);

        ch4.setForeground(Color.BLACK);
        ch4.setFont(fontB);
        ch4.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch4);

        JLabel ch4description  = new JLabel(ch4Description);
        ch4description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4description.setBackground(tan);
        ch4description.setForeground(Color.BLACK);
        ch4description.setFont(font);
        dataPane.add(ch4description);

        JLabel ch4TypeMode  = new JLabel(setupBlock.getAbbreviatedType(3));
        ch4TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4TypeMode.setBackground(tan);
        ch4TypeMode.setForeground(Color.BLACK);
        ch4TypeMode.setFont(font);
        dataPane.add(ch4TypeMode);

        JLabel ch4TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(3));
        ch4TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4TypeModeb.setBackground(tan);
        ch4TypeModeb.setForeground(Color.BLACK);
        ch4TypeModeb.setFont(font);
        dataPane.add(ch4TypeModeb);

        // ch4 slope:
        JLabel ch4SlopeOffset   = new JLabel(num.format(slopes[3]));
        ch4SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4SlopeOffset.setBackground(tan);
        ch4SlopeOffset.setForeground(Color.BLACK);
        ch4SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(3))
            ch4SlopeOffset.setText(" ");

        dataPane.add(ch4SlopeOffset);

        // ch4 offset:
        JLabel ch4SlopeOffsetb  = new JLabel(num.format(offsets[3]));
        ch4SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4SlopeOffsetb.setBackground(tan);
        ch4SlopeOffsetb.setForeground(Color.BLACK);
        ch4SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(3))
            ch4SlopeOffsetb.setText(" ");

        dataPane.add(ch4SlopeOffsetb);

        // ch4 high alarm:
        if( (alarmOnHigh & 0x0008) != 0)
            alarmHiLoString = alarmHigh[3];
        else
            alarmHiLoString = " ";

        JLabel ch4Alarms    = new JLabel(alarmHiLoString);
        ch4Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4Alarms.setBackground(tan);
        ch4Alarms.setForeground(Color.BLACK);
        ch4Alarms.setFont(font);
        dataPane.add(ch4Alarms);

        // ch4 low alarm:
        if( (alarmOnLow & 0x0008) != 0)
            alarmHiLoString = alarmLow[3];
        else
            alarmHiLoString = " ";

        JLabel ch4AlarmsL   = new JLabel(alarmHiLoString);
        ch4AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch4AlarmsL.setBackground(tan);
        ch4AlarmsL.setForeground(Color.BLACK);
        ch4AlarmsL.setFont(font);
        dataPane.add(ch4AlarmsL);
        
//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch5 ON or OFF
        ch5onOff        = new JLabel();

        // Channel 5 uses mask bit 0x0010 and index 4 throughout its row.
        if( (setupBlock.getChannelOnOff() & 0x0010) == 0)
            ch5onOff.setText("5: OFF");
        else
            ch5onOff.setText("5: ON ");

        ch5onOff.setBackground(tan);
        ch5onOff.setForeground(Color.BLACK);
        ch5onOff.setFont(font);
        dataPane.add(ch5onOff);

        // ch5 reading
        ch5    = new JTextField(9);
        ch5.setEditable(false);
        
        if(ch5onOff.getText().contains("OFF"))
            ch5.setBackground(tan);
        else
            ch5.setBackground(Color.WHITE);
        
        ch5.setForeground(Color.BLACK);
        ch5.setFont(fontB);
        ch5.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch5);

        JLabel ch5description  = new JLabel(ch5Description);
        ch5description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5description.setBackground(tan);
        ch5description.setForeground(Color.BLACK);
        ch5description.setFont(font);
        dataPane.add(ch5description);

        JLabel ch5TypeMode  = new JLabel(setupBlock.getAbbreviatedType(4));
        ch5TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5TypeMode.setBackground(tan);
        ch5TypeMode.setForeground(Color.BLACK);
        ch5TypeMode.setFont(font);
        dataPane.add(ch5TypeMode);

        JLabel ch5TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(4));
        ch5TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5TypeModeb.setBackground(tan);
        ch5TypeModeb.setForeground(Color.BLACK);
        ch5TypeModeb.setFont(font);
        dataPane.add(ch5TypeModeb);

        // ch5 slope:
        JLabel ch5SlopeOffset   = new JLabel(num.format(slopes[4]));
        ch5SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5SlopeOffset.setBackground(tan);
        ch5SlopeOffset.setForeground(Color.BLACK);
        ch5SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(4))
            ch5SlopeOffset.setText(" ");
        
        dataPane.add(ch5SlopeOffset);

        // ch5 offset:
        JLabel ch5SlopeOffsetb  = new JLabel(num.format(offsets[4]));
        ch5SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5SlopeOffsetb.setBackground(tan);
        ch5SlopeOffsetb.setForeground(Color.BLACK);
        ch5SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(4))
            ch5SlopeOffsetb.setText(" ");

        dataPane.add(ch5SlopeOffsetb);

        // ch5 high alarm:
        if( (alarmOnHigh & 0x0010) != 0)
            alarmHiLoString = alarmHigh[4];
        else
            alarmHiLoString = " ";

        JLabel ch5Alarms    = new JLabel(alarmHiLoString);
        ch5Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5Alarms.setBackground(tan);
        ch5Alarms.setForeground(Color.BLACK);
        ch5Alarms.setFont(font);
        dataPane.add(ch5Alarms);

        // ch5 low alarm:
        if( (alarmOnLow & 0x0010) != 0)
            alarmHiLoString = alarmLow[4];
        else
            alarmHiLoString = " ";

        JLabel ch5AlarmsL   = new JLabel(alarmHiLoString);
        ch5AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch5AlarmsL.setBackground(tan);
        ch5AlarmsL.setForeground(Color.BLACK);
        ch5AlarmsL.setFont(font);
        dataPane.add(ch5AlarmsL);
//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch6 ON or OFF
        ch6onOff        = new JLabel();

        // Channel 6 uses mask bit 0x0020 and index 5 throughout its row.
        if( (setupBlock.getChannelOnOff() & 0x0020) == 0)
            ch6onOff.setText("6: OFF");
        else
            ch6onOff.setText("6: ON ");

        ch6onOff.setBackground(tan);
        ch6onOff.setForeground(Color.BLACK);
        ch6onOff.setFont(font);
        dataPane.add(ch6onOff);

        // ch6 reading
        ch6    = new JTextField(9);
        ch6.setEditable(false);

        if(ch6onOff.getText().contains("OFF"))
            ch6.setBackground(tan);
        else
            ch6.setBackground(Color.WHITE);

        ch6.setForeground(Color.BLACK);
        ch6.setFont(fontB);
        ch6.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch6);

        JLabel ch6description  = new JLabel(ch6Description);
        ch6description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6description.setBackground(tan);
        ch6description.setForeground(Color.BLACK);
        ch6description.setFont(font);
        dataPane.add(ch6description);

        JLabel ch6TypeMode  = new JLabel(setupBlock.getAbbreviatedType(5));
        ch6TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6TypeMode.setBackground(tan);
        ch6TypeMode.setForeground(Color.BLACK);
        ch6TypeMode.setFont(font);
        dataPane.add(ch6TypeMode);

        JLabel ch6TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(5));
        ch6TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6TypeModeb.setBackground(tan);
        ch6TypeModeb.setForeground(Color.BLACK);
        ch6TypeModeb.setFont(font);
        dataPane.add(ch6TypeModeb);

        // ch6 slope:
        JLabel ch6SlopeOffset   = new JLabel(num.format(slopes[5]));
        ch6SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6SlopeOffset.setBackground(tan);
        ch6SlopeOffset.setForeground(Color.BLACK);
        ch6SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(5))
            ch6SlopeOffset.setText(" ");

        dataPane.add(ch6SlopeOffset);

        // ch6 offset:
        JLabel ch6SlopeOffsetb  = new JLabel(num.format(offsets[5]));
        ch6SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6SlopeOffsetb.setBackground(tan);
        ch6SlopeOffsetb.setForeground(Color.BLACK);
        ch6SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(5))
            ch6SlopeOffsetb.setText(" ");

        dataPane.add(ch6SlopeOffsetb);

        // ch6 high alarm:
        if( (alarmOnHigh & 0x0020) != 0)
            alarmHiLoString = alarmHigh[5];
        else
            alarmHiLoString = " ";

        JLabel ch6Alarms    = new JLabel(alarmHiLoString);
        ch6Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6Alarms.setBackground(tan);
        ch6Alarms.setForeground(Color.BLACK);
        ch6Alarms.setFont(font);
        dataPane.add(ch6Alarms);

        // ch6 low alarm:
        if( (alarmOnLow & 0x0020) != 0)
            alarmHiLoString = alarmLow[5];
        else
            alarmHiLoString = " ";

        JLabel ch6AlarmsL   = new JLabel(alarmHiLoString);
        ch6AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch6AlarmsL.setBackground(tan);
        ch6AlarmsL.setForeground(Color.BLACK);
        ch6AlarmsL.setFont(font);
        dataPane.add(ch6AlarmsL);
//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch7 ON or OFF
        ch7onOff        = new JLabel();

        // Channel 7 uses mask bit 0x0040 and index 6 throughout its row.
        if( (setupBlock.getChannelOnOff() & 0x0040) == 0)
            ch7onOff.setText("7: OFF");
        else
            ch7onOff.setText("7: ON ");

        ch7onOff.setBackground(tan);
        ch7onOff.setForeground(Color.BLACK);
        ch7onOff.setFont(font);
        dataPane.add(ch7onOff);

        // ch7 reading
        ch7    = new JTextField(9);
        ch7.setEditable(false);

        if(ch7onOff.getText().contains("OFF"))
            ch7.setBackground(tan);
        else
            ch7.setBackground(Color.WHITE);

        ch7.setForeground(Color.BLACK);
        ch7.setFont(fontB);
        ch7.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch7);

        JLabel ch7description  = new JLabel(ch7Description);
        ch7description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7description.setBackground(tan);
        ch7description.setForeground(Color.BLACK);
        ch7description.setFont(font);
        dataPane.add(ch7description);

        JLabel ch7TypeMode  = new JLabel(setupBlock.getAbbreviatedType(6));
        ch7TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7TypeMode.setBackground(tan);
        ch7TypeMode.setForeground(Color.BLACK);
        ch7TypeMode.setFont(font);
        dataPane.add(ch7TypeMode);

        JLabel ch7TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(6));
        ch7TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7TypeModeb.setBackground(tan);
        ch7TypeModeb.setForeground(Color.BLACK);
        ch7TypeModeb.setFont(font);
        dataPane.add(ch7TypeModeb);

        // ch7 slope:
        JLabel ch7SlopeOffset   = new JLabel(num.format(slopes[6]));
        ch7SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7SlopeOffset.setBackground(tan);
        ch7SlopeOffset.setForeground(Color.BLACK);
        ch7SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(6))
            ch7SlopeOffset.setText(" ");

        dataPane.add(ch7SlopeOffset);

        // ch7 offset:
        JLabel ch7SlopeOffsetb  = new JLabel(num.format(offsets[6]));
        ch7SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7SlopeOffsetb.setBackground(tan);
        ch7SlopeOffsetb.setForeground(Color.BLACK);
        ch7SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(6))
            ch7SlopeOffsetb.setText(" ");

        dataPane.add(ch7SlopeOffsetb);

        // ch7 high alarm:
        if( (alarmOnHigh & 0x0040) != 0)
            alarmHiLoString = alarmHigh[6];
        else
            alarmHiLoString = " ";

        JLabel ch7Alarms    = new JLabel(alarmHiLoString);
        ch7Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7Alarms.setBackground(tan);
        ch7Alarms.setForeground(Color.BLACK);
        ch7Alarms.setFont(font);
        dataPane.add(ch7Alarms);

        // ch7 low alarm:
        if( (alarmOnLow & 0x0040) != 0)
            alarmHiLoString = alarmLow[6];
        else
            alarmHiLoString = " ";

        JLabel ch7AlarmsL   = new JLabel(alarmHiLoString);
        ch7AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch7AlarmsL.setBackground(tan);
        ch7AlarmsL.setForeground(Color.BLACK);
        ch7AlarmsL.setFont(font);
        dataPane.add(ch7AlarmsL);
//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch8 ON or OFF
        ch8onOff        = new JLabel();

        // Channel 8 uses mask bit 0x0080 and index 7. The last alarm-carrying row, since only
        // channels 1–8 have entries in the alarm arrays.
        if( (setupBlock.getChannelOnOff() & 0x0080) == 0)
            ch8onOff.setText("8: OFF");
        else
            ch8onOff.setText("8: ON ");

        ch8onOff.setBackground(tan);
        ch8onOff.setForeground(Color.BLACK);
        // The Courier font set here is replaced by the standard font on the next line, so this
        // label looks like the other on/off labels.
        ch8onOff.setFont(new Font("Courier", Font.BOLD, 12));
        ch8onOff.setFont(font);
        dataPane.add(ch8onOff);

        // ch8 reading
        ch8    = new JTextField(9);
        ch8.setEditable(false);
        
        if(ch8onOff.getText().contains("OFF"))
            ch8.setBackground(tan);
        else
            ch8.setBackground(Color.WHITE);
        
        ch8.setForeground(Color.BLACK);
        ch8.setFont(fontB);
        ch8.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(ch8);

        JLabel ch8description  = new JLabel(ch8Description);
        ch8description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8description.setBackground(tan);
        ch8description.setForeground(Color.BLACK);
        ch8description.setFont(font);
        dataPane.add(ch8description);

        JLabel ch8TypeMode  = new JLabel(setupBlock.getAbbreviatedType(7));
        ch8TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8TypeMode.setBackground(tan);
        ch8TypeMode.setForeground(Color.BLACK);
        ch8TypeMode.setFont(font);
        dataPane.add(ch8TypeMode);

        JLabel ch8TypeModeb  = new JLabel(setupBlock.getAbbreviatedMode(7));
        ch8TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8TypeModeb.setBackground(tan);
        ch8TypeModeb.setForeground(Color.BLACK);
        ch8TypeModeb.setFont(font);
        dataPane.add(ch8TypeModeb);

        // ch8 slope:
        JLabel ch8SlopeOffset   = new JLabel(num.format(slopes[7]));
        ch8SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8SlopeOffset.setBackground(tan);
        ch8SlopeOffset.setForeground(Color.BLACK);
        ch8SlopeOffset.setFont(font);

        if(!setupBlock.showSlope(7))
            ch8SlopeOffset.setText(" ");
        
        dataPane.add(ch8SlopeOffset);

        // ch8 offset:
        JLabel ch8SlopeOffsetb  = new JLabel(num.format(offsets[7]));
        ch8SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8SlopeOffsetb.setBackground(tan);
        ch8SlopeOffsetb.setForeground(Color.BLACK);
        ch8SlopeOffsetb.setFont(font);

        if(!setupBlock.showOffset(7))
            ch8SlopeOffsetb.setText(" ");

        dataPane.add(ch8SlopeOffsetb);

        // ch8 high alarm:
        if( (alarmOnHigh & 0x0080) != 0)
            alarmHiLoString = alarmHigh[7];
        else
            alarmHiLoString = " ";

        JLabel ch8Alarms    = new JLabel(alarmHiLoString);
        ch8Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8Alarms.setBackground(tan);
        ch8Alarms.setForeground(Color.BLACK);
        ch8Alarms.setFont(font);
        dataPane.add(ch8Alarms);

        // ch8 low alarm:
        if( (alarmOnLow & 0x0080) != 0)
            alarmHiLoString = alarmLow[7];
        else
            alarmHiLoString = " ";

        JLabel ch8AlarmsL   = new JLabel(alarmHiLoString);
        ch8AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch8AlarmsL.setBackground(tan);
        ch8AlarmsL.setForeground(Color.BLACK);
        ch8AlarmsL.setFont(font);
        dataPane.add(ch8AlarmsL);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch9 ON or OFF
        chxonOff        = new JLabel();

        // Pulse channel X uses mask bit 0x0100. Its type index is 8, and in update it is decoded
        // from bytes 17 onward rather than from a 12-bit pair.
        if( (setupBlock.getChannelOnOff() & 0x0100) == 0)
            chxonOff.setText("X: OFF");
        else
            chxonOff.setText("X: ON ");

        chxonOff.setBackground(tan);
        chxonOff.setForeground(Color.BLACK);
        chxonOff.setFont(font);
        dataPane.add(chxonOff);

        // ch9 reading
        chX    = new JTextField(9);
        chX.setEditable(false);

        if(chxonOff.getText().contains("OFF"))
            chX.setBackground(tan);
        else
            chX.setBackground(Color.WHITE);
        
        chX.setForeground(Color.BLACK);
        chX.setFont(fontB);
        chX.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(chX);

        JLabel ch9description  = new JLabel(ch9Description);
        ch9description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9description.setBackground(tan);
        ch9description.setForeground(Color.BLACK);
        ch9description.setFont(font);
        dataPane.add(ch9description);

        JLabel ch9TypeMode  = new JLabel(setupBlock.getAbbreviatedType(8));
        ch9TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9TypeMode.setBackground(tan);
        ch9TypeMode.setForeground(Color.BLACK);
        ch9TypeMode.setFont(font);
        dataPane.add(ch9TypeMode);

        // X, Y and Z have no mode abbreviation. A two-space label fills the mode column so the row
        // still adds nine components.
        JLabel ch9TypeModeb  = new JLabel("  ");
        ch9TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9TypeModeb.setBackground(tan);
        ch9TypeModeb.setForeground(Color.BLACK);
        ch9TypeModeb.setFont(font);
        dataPane.add(ch9TypeModeb);

        // ch9 slope:
        number.setGroupingUsed(false);
        number.setMaximumFractionDigits(4);
        number.setMinimumFractionDigits(0);
        String slopeOffsetString;
        // Before firmware revision 10079 the X slope and offset cells are blank. From 10079 on,
        // they show the setup block's strings as they are, not reformatted by num.
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChXslope();

        JLabel ch9SlopeOffset   = new JLabel(slopeOffsetString);
        ch9SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9SlopeOffset.setBackground(tan);
        ch9SlopeOffset.setForeground(Color.BLACK);
        ch9SlopeOffset.setFont(font);
        dataPane.add(ch9SlopeOffset);

        // ch9 offset:
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChXoffset();

        JLabel ch9SlopeOffsetb  = new JLabel(slopeOffsetString);
        ch9SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9SlopeOffsetb.setBackground(tan);
        ch9SlopeOffsetb.setForeground(Color.BLACK);
        ch9SlopeOffsetb.setFont(font);
        dataPane.add(ch9SlopeOffsetb);

        // X, Y and Z carry no alarm limits. Two blank labels fill the alarm columns so the grid
        // count stays at 108.
        JLabel ch9Alarms    = new JLabel();
        ch9Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9Alarms.setBackground(tan);
        ch9Alarms.setForeground(Color.BLACK);
        ch9Alarms.setFont(font);
        dataPane.add(ch9Alarms);

        JLabel ch9AlarmsL   = new JLabel(" ");
        ch9AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch9AlarmsL.setBackground(tan);
        ch9AlarmsL.setForeground(Color.BLACK);
        ch9AlarmsL.setFont(font);
        dataPane.add(ch9AlarmsL);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch10 ON or OFF
        chyonOff        = new JLabel();

        // Pulse channel Y uses mask bit 0x0200 and type index 9. Its slope and offset follow the
        // same 10079 firmware rule as X.
        if( (setupBlock.getChannelOnOff() & 0x0200) == 0)
            chyonOff.setText("Y: OFF");
        else
            chyonOff.setText("Y: ON ");

        chyonOff.setBackground(tan);
        chyonOff.setForeground(Color.BLACK);
        chyonOff.setFont(font);
        dataPane.add(chyonOff);

        // ch10 reading
        chY    = new JTextField(9);
        chY.setEditable(false);

        if(chyonOff.getText().contains("OFF"))
            chY.setBackground(tan);
        else
            chY.setBackground(Color.WHITE);

        chY.setForeground(Color.BLACK);
        chY.setFont(fontB);
        chY.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(chY);

        JLabel ch10description  = new JLabel(ch10Description);
        ch10description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10description.setBackground(tan);
        ch10description.setForeground(Color.BLACK);
        ch10description.setFont(font);
        dataPane.add(ch10description);

        JLabel ch10TypeMode  = new JLabel(setupBlock.getAbbreviatedType(9));
        ch10TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10TypeMode.setBackground(tan);
        ch10TypeMode.setForeground(Color.BLACK);
        ch10TypeMode.setFont(font);
        dataPane.add(ch10TypeMode);

        JLabel ch10TypeModeb  = new JLabel("  ");
        ch10TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10TypeModeb.setBackground(tan);
        ch10TypeModeb.setForeground(Color.BLACK);
        ch10TypeModeb.setFont(font);
        dataPane.add(ch10TypeModeb);

        // ch10 slope:
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChYslope();

        JLabel ch10SlopeOffset   = new JLabel(slopeOffsetString);
        ch10SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10SlopeOffset.setBackground(tan);
        ch10SlopeOffset.setForeground(Color.BLACK);
        ch10SlopeOffset.setFont(font);
        dataPane.add(ch10SlopeOffset);

        // ch10 offset:
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChYoffset();

        JLabel ch10SlopeOffsetb  = new JLabel(slopeOffsetString);
        ch10SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10SlopeOffsetb.setBackground(tan);
        ch10SlopeOffsetb.setForeground(Color.BLACK);
        ch10SlopeOffsetb.setFont(font);
        dataPane.add(ch10SlopeOffsetb);

        JLabel ch10Alarms    = new JLabel();
        ch10Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10Alarms.setBackground(tan);
        ch10Alarms.setForeground(Color.BLACK);
        ch10Alarms.setFont(font);
        dataPane.add(ch10Alarms);

        JLabel ch10AlarmsL   = new JLabel(" ");
        ch10AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch10AlarmsL.setBackground(tan);
        ch10AlarmsL.setForeground(Color.BLACK);
        ch10AlarmsL.setFont(font);
        dataPane.add(ch10AlarmsL);

//---------------------------------------------------------------------------------------------------------------------------------------------------------
        // ch11 ON or OFF
        chzonOff        = new JLabel();

        // Pulse channel Z uses mask bit 0x0400 and type index 10. Its slope and offset follow the
        // same 10079 firmware rule.
        if( (setupBlock.getChannelOnOff() & 0x0400) == 0)
            chzonOff.setText("Z: OFF");
        else
            chzonOff.setText("Z: ON ");

        chzonOff.setBackground(tan);
        chzonOff.setForeground(Color.BLACK);
        chzonOff.setFont(font);
        dataPane.add(chzonOff);

        // ch11 reading
        chZ    = new JTextField(9);
        chZ.setEditable(false);

        if(chzonOff.getText().contains("OFF"))
            chZ.setBackground(tan);
        else
            chZ.setBackground(Color.WHITE);

        chZ.setForeground(Color.BLACK);
        chZ.setFont(fontB);
        chZ.setMaximumSize(ch1.getPreferredSize());
        dataPane.add(chZ);

        JLabel ch11description  = new JLabel(ch11Description);
        ch11description.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11description.setBackground(tan);
        ch11description.setForeground(Color.BLACK);
        ch11description.setFont(font);
        dataPane.add(ch11description);

        JLabel ch11TypeMode  = new JLabel(setupBlock.getAbbreviatedType(10));
        ch11TypeMode.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11TypeMode.setBackground(tan);
        ch11TypeMode.setForeground(Color.BLACK);
        ch11TypeMode.setFont(font);
        dataPane.add(ch11TypeMode);

        JLabel ch11TypeModeb  = new JLabel("  ");
        ch11TypeModeb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11TypeModeb.setBackground(tan);
        ch11TypeModeb.setForeground(Color.BLACK);
        ch11TypeModeb.setFont(font);
        dataPane.add(ch11TypeModeb);

        // ch11 slope:
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChZslope();

        JLabel ch11SlopeOffset   = new JLabel(slopeOffsetString);
        ch11SlopeOffset.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11SlopeOffset.setBackground(tan);
        ch11SlopeOffset.setForeground(Color.BLACK);
        ch11SlopeOffset.setFont(font);
        dataPane.add(ch11SlopeOffset);

        // ch11 offset:
        if(setupBlock.getFwRevInt() < 10079)
            slopeOffsetString   = " ";
        else
            slopeOffsetString   = setupBlock.getChZoffset();

        JLabel ch11SlopeOffsetb  = new JLabel(slopeOffsetString);
        ch11SlopeOffsetb.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11SlopeOffsetb.setBackground(tan);
        ch11SlopeOffsetb.setForeground(Color.BLACK);
        ch11SlopeOffsetb.setFont(font);
        dataPane.add(ch11SlopeOffsetb);

        JLabel ch11Alarms    = new JLabel();
        ch11Alarms.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11Alarms.setBackground(tan);
        ch11Alarms.setForeground(Color.BLACK);
        ch11Alarms.setFont(font);
        dataPane.add(ch11Alarms);

        JLabel ch11AlarmsL   = new JLabel(" ");
        ch11AlarmsL.setBorder(new LineBorder(Color.LIGHT_GRAY));
        ch11AlarmsL.setBackground(tan);
        ch11AlarmsL.setForeground(Color.BLACK);
        ch11AlarmsL.setFont(font);
        dataPane.add(ch11AlarmsL);

        // Lays out the 108 data components as 12 rows by 9 columns with 3-pixel offsets and gaps.
        SpringUtilities.makeCompactGrid(dataPane, row, col, 3, 3, 3, 3);
//---------------------------------------------------------------------------------------------------------------------------------------------------------

        JPanel buttonPane   = new JPanel();
        buttonPane.setBackground(tan);
        // The STOP button is made the root pane's default button, so pressing Enter sends the same
        // event to actionPerformed as clicking it.
        okButton            = new JButton(" STOP ");
        okButton.setBackground(tan);
        buttonPane.add(okButton);
        okButton.addActionListener(this);
        this.getContentPane().add(buttonPane, "South");
        holder.getRootPane().setDefaultButton(okButton);

        // windowClosing runs the shutdown path. DISPOSE_ON_CLOSE then disposes the window, so
        // closing it never just hides it.
        this.addWindowListener(this);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(true);
        // pack sizes the dialog to the two grids and the button row before anything starts
        // delivering records.
        this.pack();

        // The observer is registered before the thread starts, so no completed record can be
        // announced before update is listening.
        realTime    = new RealTime_Update(serialIn, serialOut);
        realTime.addObserver(this);

        rt          = new Thread(realTime);     // this thread can be interrupted.
        // Daemon status means a still-running reader never blocks JVM exit. Normal shutdown still
        // ends it through stopRealTime.
        rt.setDaemon(true);
        rt.start();

        // The timer is built here but not started. update starts it on the first record, and an
        // initial delay of 0 makes the first tick fire right after start.
        timer   = new Timer(2000, this);
        timer.setRepeats(true);
        timer.setInitialDelay(0);
        timer.setDelay(2000);

        // Blocks here, since the dialog is modal, until STOP or window close disposes it.
        // Meanwhile records arrive through update on the reader thread.
        this.setVisible(true);
    }

//----- getAlarmLimits method: --------------------------------------------------------------
    /**
     * Gets the 16 Alarm Limits and converts them according to the channel type.
     * 
     * @throws java.lang.Exception if an alarm limit cannot be scaled
     */
    @SuppressWarnings("empty-statement")
    private void getAlarmLimits() throws Exception
    {
        // save the reference high byte - the bit meanings are different here
        byte RHbits = setupBlock.getRHbyte();
        // The RH byte is zeroed while alarm limits are scaled and the saved value is written back
        // at the end. Because the catch below takes every Exception, the restore line runs even
        // after a conversion error.
        setupBlock.setRHbyte((byte) 0);

        // A fresh default-locale formatter is used only to parse scaleValue's output in the
        // whole-number branch. number parses the slope and offset strings and formats the rounded
        // results.
        NumberFormat n          = NumberFormat.getInstance();
        // With min 2 and max 6 fraction digits, a rounded integer limit such as 150 is formatted
        // as "150.00".
        number.setMaximumFractionDigits(6);
        number.setMinimumFractionDigits(2);
        number.setGroupingUsed(false);

        try
        {
            // ch1:
            if( setupBlock.getCh1Type() != 200 && setupBlock.getCh1Type() != 201 && setupBlock.getCh1Type() != 202 && setupBlock.getCh1Type() != 203 &&
                setupBlock.getCh1Type() != 204 && setupBlock.getCh1Type() != 205 && setupBlock.getCh1Type() != 206 && setupBlock.getCh1Type() != 207 && 
                setupBlock.getCh1Type() != 208 && setupBlock.getCh1Type() != 209 && 
                setupBlock.getCh1Type() != 210 && setupBlock.getCh1Type() != 211 && setupBlock.getCh1Type() != 212 && setupBlock.getCh1Type() != 213)
            {
                // For types outside 200–213 the scaled string is stored as is. 0.0f is passed
                // where update passes the partner reading and the ambient temperature, and slope
                // and offset are parsed from the setup strings again rather than taken from the
                // slopes field.
                alarmHigh[0]    = setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(), 0, 0.0f, number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 0.0f);
                alarmLow[0]     = setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(), 0, 0.0f, number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 0.0f);
            }
            else
            {
                // Types 200 through 213 have their scaled limits parsed back to doubles and
                // rounded to whole numbers before being formatted again.
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(), 0, 0.0f, number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(), 0, 0.0f, number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), 0.0f)).doubleValue();
                // The cast truncates toward zero after adding 0.5: 149.6 → 150 and 149.4 → 149,
                // but -3.4 → (int)(-2.9) = -2.
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                // For types 209–213 the rounding subtracts 0.5 before truncating instead: -3.6 →
                // (int)(-4.1) = -4 and 3.6 → (int)(3.1) = 3.
                if(setupBlock.getCh1Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[0]            = number.format(noDecimalH);
                alarmLow[0]             = number.format(noDecimalL);
            }

            // ch2:
            if( setupBlock.getCh2Type() != 200 && setupBlock.getCh2Type() != 201 && setupBlock.getCh2Type() != 202 && setupBlock.getCh2Type() != 203 &&
                setupBlock.getCh2Type() != 204 && setupBlock.getCh2Type() != 205 && setupBlock.getCh2Type() != 206 && setupBlock.getCh2Type() != 207 && 
                setupBlock.getCh2Type() != 208 && setupBlock.getCh2Type() != 209 && 
                setupBlock.getCh2Type() != 210 && setupBlock.getCh2Type() != 211 && setupBlock.getCh2Type() != 212 && setupBlock.getCh2Type() != 213)
            {
                // Channels 2–8 repeat the channel 1 pattern with their own type, alarm A/D values
                // and array index 1 to 7. The type list tested is the same 200–213.
                alarmHigh[1]    = setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(), 1, 0.0f, number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 0.0f);
                alarmLow[1]     = setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(), 1, 0.0f, number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(), 1, 0.0f, number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(), 1, 0.0f, number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                // Same ≥209 rounding switch as channel 1. For example, a scaled limit of 12.5
                // gives 13 below 209 but 12 from 209 on.
                if(setupBlock.getCh2Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[1]            = number.format(noDecimalH);
                alarmLow[1]             = number.format(noDecimalL);
            }

            // ch3:
            if( setupBlock.getCh3Type() != 200 && setupBlock.getCh3Type() != 201 && setupBlock.getCh3Type() != 202 && setupBlock.getCh3Type() != 203 &&
                setupBlock.getCh3Type() != 204 && setupBlock.getCh3Type() != 205 && setupBlock.getCh3Type() != 206 && setupBlock.getCh3Type() != 207 && 
                setupBlock.getCh3Type() != 208 && setupBlock.getCh3Type() != 209 && 
                setupBlock.getCh3Type() != 210 && setupBlock.getCh3Type() != 211 && setupBlock.getCh3Type() != 212 && setupBlock.getCh3Type() != 213)
            {
                alarmHigh[2]    = setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(), 2, 0.0f, number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 0.0f);
                alarmLow[2]     = setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(), 2, 0.0f, number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(), 2, 0.0f, number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(), 2, 0.0f, number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh3Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[2]            = number.format(noDecimalH);
                alarmLow[2]             = number.format(noDecimalL);
            }

            // ch4:
            if( setupBlock.getCh4Type() != 200 && setupBlock.getCh4Type() != 201 && setupBlock.getCh4Type() != 202 && setupBlock.getCh4Type() != 203 &&
                setupBlock.getCh4Type() != 204 && setupBlock.getCh4Type() != 205 && setupBlock.getCh4Type() != 206 && setupBlock.getCh4Type() != 207 && 
                setupBlock.getCh4Type() != 208 && setupBlock.getCh4Type() != 209 && 
                setupBlock.getCh4Type() != 210 && setupBlock.getCh4Type() != 211 && setupBlock.getCh4Type() != 212 && setupBlock.getCh4Type() != 213)
            {
                alarmHigh[3]    = setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(), 3, 0.0f, number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 0.0f);
                alarmLow[3]     = setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(), 3, 0.0f, number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(), 3, 0.0f, number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(), 3, 0.0f, number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh4Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[3]            = number.format(noDecimalH);
                alarmLow[3]             = number.format(noDecimalL);
            }

            // ch5:
            if( setupBlock.getCh5Type() != 200 && setupBlock.getCh5Type() != 201 && setupBlock.getCh5Type() != 202 && setupBlock.getCh5Type() != 203 &&
                setupBlock.getCh5Type() != 204 && setupBlock.getCh5Type() != 205 && setupBlock.getCh5Type() != 206 && setupBlock.getCh5Type() != 207 && 
                setupBlock.getCh5Type() != 208 && setupBlock.getCh5Type() != 209 && 
                setupBlock.getCh5Type() != 210 && setupBlock.getCh5Type() != 211 && setupBlock.getCh5Type() != 212 && setupBlock.getCh5Type() != 213)
            {
                alarmHigh[4]    = setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(), 4, 0.0f, number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 0.0f);
                alarmLow[4]     = setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(), 4, 0.0f, number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(), 4, 0.0f, number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(), 4, 0.0f, number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh5Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[4]            = number.format(noDecimalH);
                alarmLow[4]             = number.format(noDecimalL);
            }

            // ch6:
            if( setupBlock.getCh6Type() != 200 && setupBlock.getCh6Type() != 201 && setupBlock.getCh6Type() != 202 && setupBlock.getCh6Type() != 203 &&
                setupBlock.getCh6Type() != 204 && setupBlock.getCh6Type() != 205 && setupBlock.getCh6Type() != 206 && setupBlock.getCh6Type() != 207 && 
                setupBlock.getCh6Type() != 208 && setupBlock.getCh6Type() != 209 && 
                setupBlock.getCh6Type() != 210 && setupBlock.getCh6Type() != 211 && setupBlock.getCh6Type() != 212 && setupBlock.getCh6Type() != 213)
            {
                alarmHigh[5]    = setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(), 5, 0.0f, number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 0.0f);
                alarmLow[5]     = setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(), 5, 0.0f, number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(), 5, 0.0f, number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(), 5, 0.0f, number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh6Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[5]            = number.format(noDecimalH);
                alarmLow[5]             = number.format(noDecimalL);
            }

            // ch7:
            if( setupBlock.getCh7Type() != 200 && setupBlock.getCh7Type() != 201 && setupBlock.getCh7Type() != 202 && setupBlock.getCh7Type() != 203 &&
                setupBlock.getCh7Type() != 204 && setupBlock.getCh7Type() != 205 && setupBlock.getCh7Type() != 206 && setupBlock.getCh7Type() != 207 && 
                setupBlock.getCh7Type() != 208 && setupBlock.getCh7Type() != 209 && 
                setupBlock.getCh7Type() != 210 && setupBlock.getCh7Type() != 211 && setupBlock.getCh7Type() != 212 && setupBlock.getCh7Type() != 213)
            {
                alarmHigh[6]    = setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(), 6, 0.0f, number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 0.0f);
                alarmLow[6]     = setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(), 6, 0.0f, number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(), 6, 0.0f, number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(), 6, 0.0f, number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh7Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[6]            = number.format(noDecimalH);
                alarmLow[6]             = number.format(noDecimalL);
            }

            // ch8:
            if( setupBlock.getCh8Type() != 200 && setupBlock.getCh8Type() != 201 && setupBlock.getCh8Type() != 202 && setupBlock.getCh8Type() != 203 &&
                setupBlock.getCh8Type() != 204 && setupBlock.getCh8Type() != 205 && setupBlock.getCh8Type() != 206 && setupBlock.getCh8Type() != 207 && 
                setupBlock.getCh8Type() != 208 && setupBlock.getCh8Type() != 209 && 
                setupBlock.getCh8Type() != 210 && setupBlock.getCh8Type() != 211 && setupBlock.getCh8Type() != 212 && setupBlock.getCh8Type() != 213)
            {
                alarmHigh[7]    = setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(), 7, 0.0f, number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 0.0f);
                alarmLow[7]     = setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(), 7, 0.0f, number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 0.0f);
            }
            else
            {
                double thermocoupleH    = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(), 7, 0.0f, number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 0.0f)).doubleValue();
                double thermocoupleL    = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(), 7, 0.0f, number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), 0.0f)).doubleValue();
                int noDecimalH          = (int) (thermocoupleH + 0.5);
                int noDecimalL          = (int) (thermocoupleL + 0.5);
                if(setupBlock.getCh8Type() >= 209)
                {
                    noDecimalH          = (int) (thermocoupleH - 0.5);
                    noDecimalL          = (int) (thermocoupleL - 0.5);
                }
                alarmHigh[7]            = number.format(noDecimalH);
                alarmLow[7]             = number.format(noDecimalL);
            }
        }
        catch(Exception e)
        {
            // A failure at any channel stops the rest of the conversion: entries already filled
            // keep their strings, the remaining ones stay null, and an "Error 123" box shows the
            // message.
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Error 123", JOptionPane.ERROR_MESSAGE);
        }
        // Writes the saved RH byte back, so the setup block leaves this method as it entered,
        // apart from its alarm use.
        setupBlock.setRHbyte(RHbits);
    }

//----- calculateRealTimeBufSize method: ----------------------------------------------------
    /**
     * Calculates the size of the real time buffer according to the model and firmware number of the instrument.
     */
    private void calculateRealTimeBufSize()
    {
        // Sizes in order, each later rule overriding the earlier ones: 24 bytes by default, 30
        // from firmware 10074, 32 for "XR5-SE" models from 10081, then plus 8 in fast mode.
        // Examples: firmware 10075 fast gives 38, an SE at 10081 fast gives 40.
        realTimeBufferSize  = 24;
        
        if(setupBlock.getFwRevInt() < 10074)
            realTimeBufferSize  = 24;
        
        // From revision 10074 the record grows to 30 bytes. update's pulse decoding only runs when
        // the size is at least 30.
        if(setupBlock.getFwRevInt() >= 10074)        // embedded pulse counting:
        {
            realTimeBufferSize  = 30;
        }
        // The SE rule applies on top of the 30-byte rule, giving 32 bytes. The extra bytes at 29
        // and 30 are where update reads the ambient value.
        if(setupBlock.getModel().startsWith("XR5-SE") && setupBlock.getFwRevInt() >= 10081)
        {
            realTimeBufferSize  = 32;
        }
        if(rtMode == -128)    // Fast Real Time records carry 8 extra leading bytes
        {
            realTimeBufferSize  += 8;
        }
    }

//----- update method: ----------------------------------------------------------------------
    /**
     * Decodes the Real Time data records sent and oversees the storage of Real Time data records if the user requested storage.
     * 
     * @param o    Observable Real Time Data
     * @param arg  the received Real Time record
     */
    public void update(Observable o, Object arg)
    {
        // The first record starts the seconds counter. On later records isRunning is true, so this
        // is skipped.
        if(!timer.isRunning())
            timer.start();

        // arg is the reader thread's own array, reused for every record. The reader calls update
        // synchronously, so the array does not change while this method runs.
        int[] rtArray   = (int[]) arg;

        // Fast Real Time: skip the 8 extra leading bytes
        if(rtMode == -128)
        {
            // In fast mode the 8 leading bytes are skipped by copying entries 8–37 into a 30-entry
            // array. The checks and offsets below then work on that shorter array.
            int[] rtBufSub  = new int[30];
            for(int i = 0; i < rtBufSub.length; ++i)
                rtBufSub[i] = rtArray[i + 8];
            rtArray         = rtBufSub;
        }
        // A record is accepted only if its first entry is 1 and its last is 255. Otherwise it is
        // dropped whole, without resetting the seconds counter or touching any field.
        if(rtArray[0] != 1 || rtArray[rtArray.length-1] != 255)
            return;
        
        // The alarm masks are re-read for every record in the same way as the constructor: low
        // byte for low alarms, high byte shifted down for high alarms.
        int alarmOnLow      = setupBlock.getAlarmOnOff();
        alarmOnLow          &= 0x00FF;
        int alarmOnHigh     = setupBlock.getAlarmOnOff();
        alarmOnHigh         >>>= 8;
        
        // reset the timer for seconds since last update
        totalSecondsSinceLastWindowUpdate   = 0;
        // Resets the displayed age to zero on each accepted record. The timer goes on adding two
        // seconds per tick from here.
        windowUpdate.setText("0 sec");

        // 25.0 is passed to every scaleValue call when the ambient reading is not available, that
        // is, when any of the four ambient conditions fails.
        float ambientTemperature    = 25.0f;  // default ambient temperature
        int adAmbient;

        if( (  (setupBlock.getChannelOnOff() & 0x0800) != 0)
            && setupBlock.getModel().startsWith("XR5-SE")
            && (setupBlock.get_SE_Model_MillivoltRange() != 3)
            && (setupBlock.getFwRevInt() >= 10081))
        {
            // The ambient A/D value is the low 12 bits of byte 30 × 256 + byte 29. For example
            // 0x1A and 0x23 give 0x1A23 & 0xFFF = 0xA23 = 2595, which ambientTemperatureScaler
            // converts.
            adAmbient   = ((rtArray[30] * 256) + rtArray[29]) & 0xFFF;
            ambientTemperature  = (float) setupBlock.ambientTemperatureScaler(adAmbient);

            // This local formatter hides the number field for the rest of this block only. It
            // shows the ambient value with exactly two decimals.
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);

            // add the ch12 instrument ambient
            if(ch12 != null)
            {
                ch12.setText(number.format(ambientTemperature));
            }
        }

        try
        {
            // Analog channel n is read from bytes 2n-1 (low) and 2n (high), keeping 12 bits. For
            // channel 1, bytes 0x4A and 0x13 give 0x134A & 0xFFF = 0x34A = 842 before scaling.
            String value1       = setupBlock.scaleValue(((rtArray[2] * 256) + rtArray[1]) & 0xFFF, 0, 0.0f, slopes[0], offsets[0], ambientTemperature);
            ch1.setText(value1);

            // The displayed string is parsed back for the alarm test, so the comparison uses the
            // value as rounded by scaleValue. A null alarm entry or an unparsable string throws
            // here and ends the whole record.
            float reading1      = number.parse(value1).floatValue();
            float highLimit     = number.parse(alarmHigh[0]).floatValue();
            float lowLimit      = number.parse(alarmLow[0]).floatValue();
            // Red needs both a breach and the matching enable bit. A reading at or above the high
            // limit turns red only if the high alarm is on, otherwise it turns black. The low test
            // is only reached when the reading is below the high limit.
            if(reading1 >= highLimit)
            {
                if( (alarmOnHigh & 0x0001) != 0)
                    ch1.setForeground(Color.RED);
                else
                    ch1.setForeground(Color.BLACK);
            }
            else if(reading1 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0001) != 0)
                    ch1.setForeground(Color.RED);
                else
                    ch1.setForeground(Color.BLACK);
            }
            else
                ch1.setForeground(Color.BLACK);

            // Even channels 2, 4, 6 and 8 get the preceding channel's reading as the third
            // scaleValue argument. The odd channels get 0.0f there.
            String value2   = setupBlock.scaleValue(((rtArray[4] * 256) + rtArray[3]) & 0xFFF, 1, reading1, slopes[1], offsets[1], ambientTemperature);
            ch2.setText(value2);

            float reading2      = number.parse(value2).floatValue();

            // check if ch2 is a differential measurement:
            if(setupBlock.getSetupArray()[1164] == 4)
            {
                // When setup byte 1164 equals 4, channel 2 shows reading1 minus reading2. For
                // example 10.5 and 3.25 show "7.25". The alarm test below then uses this
                // difference, not the scaled value.
                reading2    = reading1 - reading2;

                // These fraction settings stay on the shared field after this record, but the
                // later parse calls that use it are not affected by them.
                number.setMaximumFractionDigits(3);
                number.setMinimumFractionDigits(2);
                number.setGroupingUsed(false);
                ch2.setText(number.format(reading2));
            }

            // Channel 2 limits come from index 1 and its enable bit is 0x0002. The same pattern
            // repeats up to channel 8 at index 7 with bit 0x0080.
            highLimit   = number.parse(alarmHigh[1]).floatValue();
            lowLimit    = number.parse(alarmLow[1]).floatValue();
            if(reading2 >= highLimit)
            {
                if( (alarmOnHigh & 0x0002) != 0)
                    ch2.setForeground(Color.RED);
                else
                    ch2.setForeground(Color.BLACK);
            }
            else if(reading2 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0002) != 0)
                    ch2.setForeground(Color.RED);
                else
                    ch2.setForeground(Color.BLACK);
            }
            else
                ch2.setForeground(Color.BLACK);

            // Channel 3 reads bytes 5 and 6. Like the other odd channels it passes 0.0f as the
            // reference reading.
            String value3   = setupBlock.scaleValue(((rtArray[6] * 256) + rtArray[5]) & 0xFFF, 2, 0.0f, slopes[2], offsets[2], ambientTemperature);
            ch3.setText(value3);

            float reading3      = number.parse(value3).floatValue();
            highLimit   = number.parse(alarmHigh[2]).floatValue();
            lowLimit    = number.parse(alarmLow[2]).floatValue();
            if(reading3 >= highLimit)
            {
                if( (alarmOnHigh & 0x0004) != 0)
                    ch3.setForeground(Color.RED);
                else
                    ch3.setForeground(Color.BLACK);
            }
            else if(reading3 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0004) != 0)
                    ch3.setForeground(Color.RED);
                else
                    ch3.setForeground(Color.BLACK);
            }
            else
                ch3.setForeground(Color.BLACK);

            // Channel 4 gets reading3 as reference, and setup byte 1166 chooses the differential
            // display in the same way as 1164 does for channel 2.
            String value4   = setupBlock.scaleValue(((rtArray[8] * 256) + rtArray[7]) & 0xFFF, 3, reading3, slopes[3], offsets[3], ambientTemperature);
            ch4.setText(value4);

            float reading4      = number.parse(value4).floatValue();

            // check if ch4 is a differential measurement:
            if(setupBlock.getSetupArray()[1166] == 4)
            {
                reading4    = reading3 - reading4;

                number.setMaximumFractionDigits(3);
                number.setMinimumFractionDigits(2);
                number.setGroupingUsed(false);
                ch4.setText(number.format(reading4));
            }

            highLimit   = number.parse(alarmHigh[3]).floatValue();
            lowLimit    = number.parse(alarmLow[3]).floatValue();
            if(reading4 >= highLimit)
            {
                if( (alarmOnHigh & 0x0008) != 0)
                    ch4.setForeground(Color.RED);
                else
                    ch4.setForeground(Color.BLACK);
            }
            else if(reading4 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0008) != 0)
                    ch4.setForeground(Color.RED);
                else
                    ch4.setForeground(Color.BLACK);
            }
            else
                ch4.setForeground(Color.BLACK);

            // Channel 5 reads bytes 9 and 10 and is never differential, so its parsed value goes
            // straight to the alarm test.
            String value5   = setupBlock.scaleValue(((rtArray[10] * 256) + rtArray[9]) & 0xFFF, 4, 0.0f, slopes[4], offsets[4], ambientTemperature);
            ch5.setText(value5);

            float reading5      = number.parse(value5).floatValue();

            highLimit   = number.parse(alarmHigh[4]).floatValue();
            lowLimit    = number.parse(alarmLow[4]).floatValue();
            if(reading5 >= highLimit)
            {
                if( (alarmOnHigh & 0x0010) != 0)
                    ch5.setForeground(Color.RED);
                else
                    ch5.setForeground(Color.BLACK);
            }
            else if(reading5 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0010) != 0)
                    ch5.setForeground(Color.RED);
                else
                    ch5.setForeground(Color.BLACK);
            }
            else
                ch5.setForeground(Color.BLACK);

            // Channel 6 gets reading5 as reference, and setup byte 1168 chooses the differential
            // display.
            String value6   = setupBlock.scaleValue(((rtArray[12] * 256) + rtArray[11]) & 0xFFF, 5, reading5, slopes[5], offsets[5], ambientTemperature);
            ch6.setText(value6);

            float reading6      = number.parse(value6).floatValue();

            // check if ch6 is a differential measurement:
            if(setupBlock.getSetupArray()[1168] == 4)
            {
                reading6    = reading5 - reading6;

                number.setMaximumFractionDigits(3);
                number.setMinimumFractionDigits(2);
                number.setGroupingUsed(false);
                ch6.setText(number.format(reading6));
            }

            highLimit   = number.parse(alarmHigh[5]).floatValue();
            lowLimit    = number.parse(alarmLow[5]).floatValue();
            if(reading6 >= highLimit)
            {
                if( (alarmOnHigh & 0x0020) != 0)
                    ch6.setForeground(Color.RED);
                else
                    ch6.setForeground(Color.BLACK);
            }
            else if(reading6 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0020) != 0)
                    ch6.setForeground(Color.RED);
                else
                    ch6.setForeground(Color.BLACK);
            }
            else
                ch6.setForeground(Color.BLACK);

            // Channel 7 reads bytes 13 and 14 with reference 0.0f.
            String value7   = setupBlock.scaleValue(((rtArray[14] * 256) + rtArray[13]) & 0xFFF, 6, 0.0f, slopes[6], offsets[6], ambientTemperature);
            ch7.setText(value7);

            float reading7      = number.parse(value7).floatValue();

            highLimit   = number.parse(alarmHigh[6]).floatValue();
            lowLimit    = number.parse(alarmLow[6]).floatValue();
            if(reading7 >= highLimit)
            {
                if( (alarmOnHigh & 0x0040) != 0)
                    ch7.setForeground(Color.RED);
                else
                    ch7.setForeground(Color.BLACK);
            }
            else if(reading7 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0040) != 0)
                    ch7.setForeground(Color.RED);
                else
                    ch7.setForeground(Color.BLACK);
            }
            else
                ch7.setForeground(Color.BLACK);

            // Channel 8 gets reading7 as reference, and setup byte 1170 chooses the differential
            // display. This is the last channel with alarm colouring.
            String value8   = setupBlock.scaleValue(((rtArray[16] * 256) + rtArray[15]) & 0xFFF, 7, reading7, slopes[7], offsets[7], ambientTemperature);
            ch8.setText(value8);

            float reading8      = number.parse(value8).floatValue();

            // check if ch8 is a differential measurement:
            if(setupBlock.getSetupArray()[1170] == 4)
            {
                reading8    = reading7 - reading8;

                number.setMaximumFractionDigits(3);
                number.setMinimumFractionDigits(2);
                number.setGroupingUsed(false);
                ch8.setText(number.format(reading8));
            }

            highLimit   = number.parse(alarmHigh[7]).floatValue();
            lowLimit    = number.parse(alarmLow[7]).floatValue();
            if(reading8 >= highLimit)
            {
                if( (alarmOnHigh & 0x0080) != 0)
                    ch8.setForeground(Color.RED);
                else
                    ch8.setForeground(Color.BLACK);
            }
            else if(reading8 <= lowLimit)
            {
                if ( (alarmOnLow & 0x0080) != 0)
                    ch8.setForeground(Color.RED);
                else
                    ch8.setForeground(Color.BLACK);
            }
            else
                ch8.setForeground(Color.BLACK);

            // Re-applies the two-decimal settings to num before it formats the scaled pulse values
            // below.
            num.setMaximumFractionDigits(2);
            num.setMinimumFractionDigits(2);
            num.setGroupingUsed(false);
            String value9   = "0";  // stays "0" when the record carries no pulse counts
            String value10  = "0";
            String value11  = "0";

            // Defaults used when parsing fails. Parsing stops at the first bad string, so a bad Y
            // slope keeps the already parsed X slope while the Y and Z slopes and all three
            // offsets stay at 1 and 0.
            double slopeX       = 1.0d;
            double slopeY       = 1.0d;
            double slopeZ       = 1.0d;
            double offsetX      = 0.0d;
            double offsetY      = 0.0d;
            double offsetZ      = 0.0d;

            try
            {
                slopeX  = Double.parseDouble(setupBlock.getChXslope());
                slopeY  = Double.parseDouble(setupBlock.getChYslope());
                slopeZ  = Double.parseDouble(setupBlock.getChZslope());
                offsetX = Double.parseDouble(setupBlock.getChXoffset());
                offsetY = Double.parseDouble(setupBlock.getChYoffset());
                offsetZ = Double.parseDouble(setupBlock.getChZoffset());
            }
            catch (NumberFormatException nfe)
            {
                System.out.println("XR5_11 NumberFormatException: " + nfe.getMessage());
            }

            // if this a pulse count version of the real time record - 30 bytes or more:
            if(realTimeBufferSize >= 30)
            {
                // Up to firmware revision 10103 each pulse count is 32 bits, little-endian, in
                // bytes 17–20 for X, 21–24 for Y and 25–28 for Z, and the running totals are shown
                // as they are.
                if(setupBlock.getFwRevInt() <= 10103) // 32 bit pulse counts
                {
                    // For example, bytes 17–20 = 0x10, 0x27, 0x00, 0x00 give 0x10 + 0x27×256 =
                    // 10000.
                    pulseX  = (rtArray[20] & 0xff) * 0x01000000
                            + (rtArray[19] & 0xff) * 0x00010000
                            + (rtArray[18] & 0xff) * 0x00000100
                            + (rtArray[17] & 0xff);

                    pulseY  = (rtArray[24] & 0xff) * 0x01000000
                            + (rtArray[23] & 0xff) * 0x00010000
                            + (rtArray[22] & 0xff) * 0x00000100
                            + (rtArray[21] & 0xff);

                    pulseZ  = (rtArray[28] & 0xff) * 0x01000000
                            + (rtArray[27] & 0xff) * 0x00010000
                            + (rtArray[26] & 0xff) * 0x00000100
                            + (rtArray[25] & 0xff);

                    // The 32-bit counts go through scaleValue with slope 1 and offset 0 for
                    // indexes 8–10. The slopeX…offsetZ values parsed above are not applied on this
                    // path.
                    value9  = setupBlock.scaleValue(pulseX, 8, 0.0f, 1, 0, ambientTemperature);
                    value10 = setupBlock.scaleValue(pulseY, 9, 0.0f, 1, 0, ambientTemperature);
                    value11 = setupBlock.scaleValue(pulseZ, 10, 0.0f, 1, 0, ambientTemperature);
                }
                else // pulse counts are 16 bits only
                {
                    // Later firmware sends 16-bit little-endian counts at bytes 17–18, 21–22 and
                    // 25–26. The bytes in between are not read here.
                    pulseX  = (rtArray[18] & 0xff) * 0x00000100
                            + (rtArray[17] & 0xff);

                    pulseY  = (rtArray[22] & 0xff) * 0x00000100
                            + (rtArray[21] & 0xff);

                    pulseZ  = (rtArray[26] & 0xff) * 0x00000100
                            + (rtArray[25] & 0xff);

                    if(firstUpdate)  // the first pulse count only serves as the reference count
                    {
                        // On the first 16-bit record the counts are only stored. value9 to value11
                        // stay "0", so X, Y and Z show 0 until the second record.
                        firstUpdate         = false;
                        previousPulseX      = pulseX;
                        previousPulseY      = pulseY;
                        previousPulseZ      = pulseZ;
                        pulseX              = 0;
                        pulseY              = 0;
                        pulseZ              = 0;
                    }
                    else // difference to the previous count, allowing for counter wrap-around
                    {
                        // A count that went down is treated as a wrap: previous 65530 and new 4
                        // give 65535 − 65530 + 4 = 9. A normal step from 100 to 160 gives 60.
                        final int FULL_COUNT = 65535;
                        int temp            = pulseX;
                        if((pulseX - previousPulseX) >= 0)
                            pulseX          -= previousPulseX;
                        else
                            pulseX          = FULL_COUNT - previousPulseX + pulseX;
                        // The raw count, saved in temp before the subtraction, becomes the
                        // reference for the next record. It must not be the difference just
                        // computed.
                        previousPulseX      = temp;

                        temp                = pulseY;
                        if((pulseY - previousPulseY) >= 0)
                            pulseY          -= previousPulseY;
                        else
                            pulseY          = FULL_COUNT - previousPulseY + pulseY;
                        previousPulseY      = temp;

                        temp                = pulseZ;
                        if((pulseZ - previousPulseZ) >= 0)
                            pulseZ          -= previousPulseZ;
                        else
                            pulseZ          = FULL_COUNT - previousPulseZ + pulseZ;
                        previousPulseZ      = temp;

                        double x;
                        // Channels flagged as frequency show half the count. A difference of 60
                        // becomes 30.0 before slope and offset.
                        if(setupBlock.isPulseXFrequency())
                            x       = (double) pulseX / 2.0;
                        else
                            x       = (double) pulseX;

                        // Applies the X slope and offset: 30 with slope 2 and offset 1 gives 61,
                        // formatted by num as "61.00".
                        x           = (x * slopeX) + offsetX;
                        value9      = num.format(x);

                        double y;
                        if(setupBlock.isPulseYFrequency())
                            y       = (double) pulseY / 2.0;
                        else
                            y       = (double) pulseY;

                        y           = (y * slopeY) + offsetY;
                        value10     = num.format(y);

                        double z;
                        if(setupBlock.isPulseZFrequency())
                            z       = (double) pulseZ / 2.0;
                        else
                            z       = (double) pulseZ;

                        z           = (z * slopeZ) + offsetZ;
                        value11     = num.format(z);
                    }
                }
            }   
            
            // Pulse cells are written for every accepted record: "0" when the record is shorter
            // than 30 bytes or on the first 16-bit record, otherwise the computed strings.
            chX.setText(value9);
            chY.setText(value10);
            chZ.setText(value11);

            if(isStreamToDisk)
            {
                // Each line starts with the local date and time in year/month/day,
                // hour:minute:second order, followed by ", ". Each write below has its own catch,
                // so one failed write does not stop the rest of the line.
                DateFormat date1    = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                try
                {
                    writer.write(date1.format(new Date()));
                }
                catch(IOException e)
                {
                    System.err.println(e);
                }

                // Streaming follows the on/off label text, and therefore the channel mask read at
                // construction. "…OFF" never contains "ON".
                if(ch1onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value1);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    // A separator follows a value only if some higher channel bit is also set,
                    // tested as mask > all bits up to this channel. With mask 0x0005, channel 1
                    // gets a separator (5 > 1) but channel 3 does not (5 ≤ 7).
                    if(setupBlock.getChannelOnOff() > 0x0001)
                    {
                        try
                        {
                            // The separator is setup byte 1174 cast to char, followed by a space.
                            // The char + String expression builds a two-character string.
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch2onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value2);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    // Channel 2's threshold 0x0003 covers bits 0 and 1. Each later threshold
                    // doubles plus one, up to 0x03FF for Y.
                    if(setupBlock.getChannelOnOff() > 0x0003)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch3onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value3);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x0007)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch4onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value4);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x000F)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch5onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value5);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x001F)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch6onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value6);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x003F)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch7onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value7);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x007F)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(ch8onOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value8);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x00FF)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(chxonOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value9);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x01FF)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                if(chyonOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value10);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }

                    if(setupBlock.getChannelOnOff() > 0x03FF)
                    {
                        try
                        {
                            writer.write((char) setupBlock.getSetupArray()[1174] + " ");
                        }
                        catch(IOException e)
                        {
                            System.err.println(e);
                        }
                    }
                }

                // Z is the last column written, so it has no separator check.
                if(chzonOff.getText().contains("ON"))
                {
                    try
                    {
                        writer.write(value11);
                    }
                    catch(IOException e)
                    {
                        System.err.println(e);
                    }
                }
                try
                {
                    // Ends the line and flushes after every record, so the file holds complete
                    // lines while real time is still running.
                    writer.newLine();
                    writer.flush();
                }
                catch(IOException e)
                {
                    System.err.println(e);
                }
            }
        }

        catch(Exception e)
        {
        }
    }

//----- actionPerformed method: -------------------------------------------------------------

    /**
     * Responds to stop Real Time requests.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // One handler for two sources: the STOP button runs the full shutdown, and each timer tick
        // advances the age display.
        if(e.getSource() == okButton)
        {
            // The timer is stopped first so no tick writes to windowUpdate while the dialog is
            // being torn down.
            timer.stop();
            stopRealTime();

            removeWindowListener(this);
            this.setVisible(false);
            this.dispose();
            // Clears the content pane after dispose. stopRealTime has already hidden and disposed
            // the dialog once by this point.
            this.getContentPane().removeAll();
        }
        else if(e.getSource() == timer)
        {
            // The timer fires every 2000 ms, so each tick adds two seconds. The display reads 2,
            // 4, 6 … until update resets it.
            totalSecondsSinceLastWindowUpdate++;
            totalSecondsSinceLastWindowUpdate++;

            windowUpdate.setText(totalSecondsSinceLastWindowUpdate + " sec");
        }
    }

//----- Window listener methods: ------------------------------------------------------------

    public void windowDeactivated(WindowEvent w)
    {
    }

    public void windowActivated(WindowEvent w)
    {
    }

    public void windowDeiconified(WindowEvent w)
    {
    }

    public void windowIconified(WindowEvent w)
    {
    }

    public void windowOpened(WindowEvent w)
    {
    }

    public void windowClosed(WindowEvent w)
    {
    }

    /**
     * Closing the window runs the same steps as STOP, so the instrument gets the stop command and
     * the writer is closed however the dialog ends.
     */
    public void windowClosing(WindowEvent e)
    {
        timer.stop();
        stopRealTime();
        removeWindowListener(this);
        this.setVisible(false);
        this.dispose();
        this.getContentPane().removeAll();
    }

//----- stopRealTime method: ----------------------------------------------------------------
    /**
     * Stops the Real Time thread.
     */
    private void stopRealTime()
    {
        // Clears the reader's loop flag. The loop checks it only at the top, so the reader ends
        // after at most one more pass.
        realTime.stopRealTime();
        // Interrupting only cuts short the reader's 5 ms sleep, which it catches and ignores. The
        // reader actually ends because of the flag set just before.
        rt.interrupt();
        
        while(rt.isAlive());    // wait for Real Time thread to end to prevent XR5_Protocol from locking onto it
        
        // Built only after the reader thread has ended, so the stop exchange has the streams to
        // itself. The numeric arguments are passed through as given.
        XR5_Protocol realTimeStop    = new XR5_Protocol(parent, "Real Time Stop", serialIn, serialOut, 5, null, null, 1024L);
        // A failed stop exchange shows an information box and shutdown goes on anyway.
        if(!realTimeStop.getSuccessState())
        {
            JOptionPane.showMessageDialog(this, "Real Time Display: no response.", "Information", JOptionPane.INFORMATION_MESSAGE);
        }

        // The writer is closed only when streaming was requested. Once closed it cannot be written
        // again, so streaming ends with this dialog.
        if(isStreamToDisk)
        {
            try
            {
                // close the writer stream
                writer.close();
            }
            catch(IOException e)
            {
                System.err.println(e);
            }
        }
        
        // Hides and disposes the dialog here, so both callers, STOP and window close, are covered
        // even before their own dispose calls.
        removeWindowListener(this);
        this.setVisible(false);
        this.dispose();
    }

//----- inner class RealTime_Update: --------------------------------------------------------

    class RealTime_Update extends Observable implements Runnable
    {
        private String rtString;

        /** termination variable - set this member to false to end this thread. */
        private boolean keepThreadAlive     = true;

        /**
         * Same stream objects as the outer fields. The reader uses them only until keepThreadAlive
         * goes false.
         */
        private final InputStream serialIn;
        private final OutputStream serialOut;

        /**
         * Called from the Swing side during shutdown. run() sees the change at its next loop
         * check.
         */
        public void stopRealTime()
        {
            keepThreadAlive         = false;
        }

        RealTime_Update(InputStream serialIn, OutputStream serialOut)
        {
            this.serialIn           = serialIn;
            this.serialOut          = serialOut;
        }

        /**
         * Polls every 5 ms, reads one byte per pass when one is available, and builds records of
         * realTimeBufferSize bytes. An IOException ends the thread.
         */
        public void run()
        {
            try
            {
                int c;
                int i                           = 0;
                // The array is sized once from realTimeBufferSize and reused for every record. The
                // outer constructor must have computed the size before the thread starts.
                int[] rtArray                   = new int[realTimeBufferSize];
                boolean rxStartFlag             = false;

                while(keepThreadAlive)
                {
                    try
                    {
                        // The sleep keeps the loop from spinning while no bytes are waiting. An
                        // interrupt only ends the sleep early.
                        Thread.sleep(5);
                    }
                    catch(InterruptedException e)
                    {
                    }

                    // Reads only when available reports waiting bytes, so read does not block and
                    // the keepThreadAlive check keeps running.
                    if(serialIn.available() > 0)
                    {
                        c   = serialIn.read();

                        // Outside fast mode a byte of 1 starts a record. Once a record has
                        // started, a later 1 is just data, because the flag is already set.
                        if(c == 1)
                            rxStartFlag = true;

                        // Fast Real Time records do not start with the start byte:
                        if(rtMode == -128)
                        {
                            // In fast mode every byte counts as record data, so records are framed
                            // purely by count from the first byte received.
                            rxStartFlag = true;
                        }
                        
                        if(rxStartFlag)
                        {
                            // The last byte goes at index size−1: with size 30, indexes 0–28 are
                            // filled by the code below it, and the byte that arrives at i = 29
                            // completes the record.
                            if(i >= realTimeBufferSize-1)
                            {
                                rtArray[i]  = c;

                                // setChanged is required, because Observable.notifyObservers does
                                // nothing unless the changed flag is set. notifyObservers then
                                // calls update on this same thread.
                                setChanged();
                                notifyObservers(rtArray);
                                // Resets for the next record and clears the start flag, so outside
                                // fast mode the next record needs a fresh start byte of 1.
                                i              = 0;
                                rxStartFlag    = false;
                                continue;
                            }
                        
                            rtArray[i]  = c;
                            ++i;
                        }
                    }
                }
            }
            catch(IOException e)
            {
                // Any I/O error from available or read is printed and ends run, so no further
                // records are delivered until the dialog is reopened.
                System.err.println(e);
            }
        }
    }
}
