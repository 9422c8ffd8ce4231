package SyraVel;

import TorviVia.PaceFonts;

import FileChooser.LogStreamFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/*
 * Stream Log is a Panel and ActionCommand pair for basic XR5 Stream Logging. This class sets up the GUI, and all the Listener action events.
 * The StreamLog class calls 3 other objects -
 * 1. LogStreamFile - type filter and fileChooser for the Stream Log file w/tasks: so user may assign a filename and 
 *                    chose file destination.
 *                    This action occurs before the Log Stream is set up.
 * 2.  GetPortNumber - a JDialog window to enter the Computer Port Number to receive the Log Stream. The range of ports can be:
 *                      * Well-known Ports - 0 to 1023
 *                        Registered Ports - 1024 to 49151
 *                      * Dynamic Ports - 49152 to 65535
 *     Note: A port number does not define the protocol.
 * 
 * 3. StreamLogger - is the Thread started by the StreamLog (JDialog window). The inner class LogThread is 
 *                        also contained in StreamLogger.
 * 
 * Closing the JDialog (StreamLog Window) calls stopStreamLog method in the StreamLogger. 
 * 
 * See StreamLogger notes for scaling/formatting/filtering of the data.
 */
@SuppressWarnings("serial")
public class StreamLog extends JDialog implements ActionListener, WindowListener {

    /**
     * Set only by the OK, Cancel and window-close handlers. OK gives success true and canceled
     * false; the other two give the reverse.
     */
    private JButton okButton;
    private JButton cancelButton;
    private boolean success = false;
    private boolean isCanceled = false;
    /**
     * Stays null when the file chooser or port dialog is abandoned, because the constructor
     * returns before creating it.
     */
    private StreamLogger logger;
    private Color tan = PaceFonts.PACE_TAN;
    JTextArea text;

    // *** Public Methods *** //
    public boolean isCanceled() {
        return isCanceled;
    }

    public boolean getSuccessState() {
        return success;
    }

    /**
     * Called from the logger's connection threads as well as here, so appends are synchronized.
     * Each message starts on a new line.
     */
    public synchronized void writeToWindow(String message) {
        text.append("\n" + message);
    }

    // *** StreamLog Constructor *** //
    public StreamLog(JFrame parent) {
        // Create Process Run Message Box - title, modeless (multi window)
        super(parent, "Log Stream", false);

        // Do not allow Frame to be resized
        setResizable(false);

        // Place the Message box offset from the upper-left corner of the parent frame
        if (parent != null) {
            Dimension parentSize = parent.getSize();
            Point p = parent.getLocation();
            // The dialog is offset by a quarter of the parent's size, e.g. a parent at (100,50)
            // sized 800x600 puts it at (300,200). The later pack() replaces the size with the
            // preferred one, so only this location remains.
            setBounds(p.x + parentSize.width / 4, p.y + parentSize.height / 4, parentSize.width, parentSize.height);
        }

        // 'messagePane' is the JPanel that contains all the GUI components in the dialog
        JPanel messagePane = new JPanel();
        messagePane.setBackground(tan);
        messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
        getContentPane().add(messagePane);

        // Scroller for the warning panel
        JScrollPane scroll = new JScrollPane();
        scroll.setBackground(tan);
        scroll.setWheelScrollingEnabled(true);
        messagePane.add(scroll);

        // Warning Label writen to the panel
        JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        warningPanel.setBackground(tan);
        scroll.setViewportView(warningPanel);

        text = new JTextArea(25, 60);
        // getLocalHost can throw. When it does, the start-time line is skipped too, because it
        // sits in the same try.
        try {
            text.append("Log Stream is Running.");
            text.append("\nHost: " + InetAddress.getLocalHost().getHostAddress());
            text.append("\nStarted Log Stream Listen: " + DateFormat.getDateTimeInstance().format(new Date()));
        }
        catch (Exception e) {
            System.err.println(e);
        }
        text.setBackground(Color.white);
        text.setForeground(Color.black);
        text.setBorder(new EtchedBorder());
        text.setEditable(false);
        warningPanel.add(text);

        // Create OK and Cancel Buttons  - position them below the message, centered - their actions are caught by the actionEvent
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(new EtchedBorder());
        buttonPane.setBackground(tan);

        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);

        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);

        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        // Add the Listeners to the OK and Cancel Buttons - to catch their actions
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Catch the X button on frame
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(this);
        pack();

        LogStreamFile logFile = new LogStreamFile(parent);
        if (logFile.getLogFile() == null) {
            return;
        }

        File theLogFile = logFile.getLogFile();
        // The theLogFile will be passed into the thread

        // Get the Port Number
        GetPortNumber portNumber = new GetPortNumber(this);
        if (!portNumber.getSuccessState()) {
            return;
        }

        // Whatever range the port dialog allows is passed on unchanged to the ServerSocket.
        int thePort = portNumber.getPort();

        // Create a logger and set the daemon property
        logger = new StreamLogger(theLogFile, thePort, this);
        // Daemon, so an open listener never keeps the JVM alive after the application exits.
        logger.setDaemon(true);
        logger.start();

        // Set the screen to visible - if not we just return back to the window we came from
        setVisible(true);
    }

    // *** Action Events *** //

    // These listeners catch the OK and Cancel 
    // button events, and set isCanceled and success variables 
    // correspondingly.
    //
    // Calls stopStreamLog method in the StreamLogger
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // Stopping only clears the logger's flag. The listener notices within its one-second
            // accept timeout and closes the socket itself.
            logger.stopStreamLog();

            isCanceled = false;
            success = true;
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
        else if (e.getSource() == cancelButton) {
            // Cancel does the same shutdown as OK and differs only in the flags it leaves.
            logger.stopStreamLog();

            isCanceled = true;
            success = false;
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
    }

    public void windowDeactivated(WindowEvent w) {
    }

    public void windowActivated(WindowEvent w) {
    }

    public void windowDeiconified(WindowEvent w) {
    }

    public void windowIconified(WindowEvent w) {
    }

    public void windowOpened(WindowEvent w) {
    }

    public void windowClosed(WindowEvent w) {
    }

    /**
     * Same shutdown and flags as Cancel.
     */
    public void windowClosing(WindowEvent w) {
        logger.stopStreamLog();

        isCanceled = true;
        success = false;
        setVisible(false);
        dispose();
        getContentPane().removeAll();
        return;
    }
}
