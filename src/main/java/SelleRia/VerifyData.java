/*
 * Appends a byte-sum checksum line to a text file and later checks it behind a modal progress
 * dialog. isChecksumRight builds a Verification_Progress dialog, whose constructor starts a
 * LongTask and then blocks in setVisible until the dialog is disposed. The task's worker
 * constructs a VerifyFile, which re-sums the file, compares the total with the stored line and
 * notifies the LongTask with "CORRECT" or "INCORRECT", setting its done and success flags. A
 * one-second Swing timer in the dialog polls those flags, copies success into the dialog and
 * closes it, after which isChecksumRight reads the result.
 */
package SelleRia;

import TorviVia.CommunicationConstants;
import TorviVia.PaceFonts;

import DravoTix.SwingWorker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class VerifyData {

    private final JFrame parent;


    public VerifyData(JFrame parent) {
        this.parent = parent;
    }

    // sums the bytes of every line and appends the result as a "checksum: " line
    public void writeChecksum(File dataFile) throws IOException {

        // get current value of line bytes
        int checksum = 0;

        // readLine strips line terminators, so they are never counted; each line is encoded with
        // the platform default charset, and verification sums the same way to reach the same
        // total.
        try (BufferedReader in = new BufferedReader(new FileReader(dataFile))) {
            String line;

            while ((line = in.readLine()) != null) {
                byte[] lineBytes = line.getBytes();
                for (int i = 0; i < lineBytes.length; i++) {
                    // Java bytes are signed, so any byte above 0x7F subtracts, and the int total
                    // may wrap on large files; both sides sum identically, so the comparison still
                    // holds. Example: a line "ab" adds 97 + 98 = 195.
                    checksum += lineBytes[i];
                }
            }
        }

        // Append mode keeps the data intact; the leading newline puts the value on its own line
        // even without a final newline, and if the file already ends with one, the resulting empty
        // line adds zero bytes.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(dataFile, true))) {
            out.append("\nchecksum: " + checksum);
        }
    }

    /**
     * Does not return until the modal dialog closes; true only when the stored and recomputed sums
     * match, false on mismatch, on a missing checksum line or when the user closes the dialog
     * first. The 12 only sets the progress bar maximum.
     */
    public boolean isChecksumRight(File dataFile) {

        Verification_Progress prog = new Verification_Progress(parent, dataFile, 12);
        return prog.getSuccessState();
    }

    /**
     * Modal dialog showing the file path and an indeterminate bar while a LongTask runs; success
     * holds the final verification result.
     */
    class Verification_Progress extends JDialog implements WindowListener, ActionListener, CommunicationConstants {

        public static final int ONE_SECOND = 1000;
        private Timer timer;
        public LongTask task;
        private String newline = "\n";
        private Color tan = PaceFonts.PACE_TAN;
        private Font std = PaceFonts.PACE_STD;
        private JButton cancelButton;
        private boolean success = false;
        private String responseString;
        private File file;
        private final JProgressBar progress;
        private int lengthOfTask;
        private int[] requestType = null;
        private JLabel filePath;

        /**
         * All the work happens here: the task is created, the GUI laid out, the timer armed and
         * the dialog shown, so construction ends only once the dialog is hidden.
         */
        public Verification_Progress(JFrame parent, File file, int lengthOfTask) {
            super(parent, "Scanning File...", true);
            this.file = file;
            this.requestType = requestType;
            task = new LongTask(file);
            this.lengthOfTask = lengthOfTask;

            // build GUI
            JPanel panel = new JPanel();
            panel.setBackground(tan);
            // sets the layout to be vertical
            BoxLayout box = new BoxLayout(panel, BoxLayout.Y_AXIS);
            panel.setLayout(box);
            getContentPane().add(panel);

            JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            filePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            filePanel.setBackground(tan);
            panel.add(filePanel);
            // If getCanonicalPath throws, the file label is left out and the dialog still opens.
            try {
                JLabel fileLabel = new JLabel("File: " + file.getCanonicalPath());
                fileLabel.setFont(std);
                fileLabel.setBackground(tan);
                filePanel.add(fileLabel);
            } catch (IOException ex) {
            }


            JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            progressPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            progressPanel.setBackground(tan);
            panel.add(progressPanel);
            
            JLabel label = new JLabel("Progress: ");
            label.setFont(std);
            label.setBackground(tan);
            progressPanel.add(label);
            // create progress bar.  set values to go from min to max
            progress = new JProgressBar(0, lengthOfTask);
            progress.setBackground(Color.white);
            progress.setForeground(Color.blue);
            progressPanel.add(progress);
            progress.setIndeterminate(true);

            // capture windowClosing
            addWindowListener(this);
            createTimer();
            pack();  // adjusts to  preferred size specified by components
            // set location (center screen)
            Toolkit kit = Toolkit.getDefaultToolkit();
            Dimension dlgSize = getPreferredSize();
            Dimension frmSize = kit.getScreenSize();
            Point loc = new Point(0, 0);
            // Centred on the screen, not the parent: a 400x120 dialog on a 1920x1080 screen lands
            // at (760, 480).
            setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);

            // Task and timer must start before setVisible(true), because a modal dialog blocks
            // this call until it is hidden.
            task.go();   // start the activity
            timer.start();   // start timer
            setResizable(false);  // don't allow resizing
            setVisible(true);  // activate dialog
        }

        private void createTimer() {
            timer = new Timer(ONE_SECOND, new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Fires once per second on the event dispatch thread; this first check fills
                    // the bar so it reads full at the moment of closing.
                    if (task.isDone()) {
                        // set progess bar to 100% before disposing
                        progress.setIndeterminate(false);
                        progress.setValue(progress.getMaximum());

                    }
                    if (task.isDone()) {

                        Toolkit.getDefaultToolkit().beep();
                        timer.stop();   // stop the timer since task is done
                        success = task.getSuccessState();
                        progress.setValue(progress.getMaximum());
                        // Hiding the modal dialog releases the blocked setVisible in the
                        // constructor, letting isChecksumRight return the copied result.
                        setVisible(false);  // close dialog
                        dispose();
                    }
                }

            });  //end  Timer instantiation
        }  // end createTimer method 

        @Override
        public void actionPerformed(ActionEvent event) {
        }

        @Override
        public void windowDeactivated(WindowEvent event) {
        }

        @Override
        public void windowActivated(WindowEvent event) {
        }

        @Override
        public void windowDeiconified(WindowEvent event) {
        }

        @Override
        public void windowIconified(WindowEvent event) {
        }

        @Override
        public void windowOpened(WindowEvent event) {
        }

        @Override
        public void windowClosed(WindowEvent event) {
        }

        @Override
        public void windowClosing(WindowEvent event) {
            // A close before completion forces false, marks the task canceled and stops the timer,
            // so the timer can no longer overwrite success or dispose the dialog again.
            success = false;
            task.stop();
            timer.stop();
            removeWindowListener(this);
            setVisible(false);
            dispose();

        }

        // returns a value (true = checksum verified)
        public boolean getSuccessState() {
            return success;
        }
    }

    /**
     * Observer that turns VerifyFile's notification into done and success flags, which the
     * dialog's timer polls.
     */
    class LongTask implements Observer {

        private int current = 0;
        private boolean done = false;
        private boolean canceled = false;
        private String statMessage;
        private Object serialTask;
        private JDialog parent;
        private boolean success = false;
        private InputStream serialIn;
        private OutputStream serialOut;
        private final File dataFile;
        public VerifyFile verify;

        LongTask(File dataFile) {
            this.dataFile = dataFile;
        }

        public boolean getSuccessState() {
            return success;
        }

        /**
         * Resets the progress fields, then starts a worker whose construct() runs the whole
         * verification by constructing a VerifyFile; the notification inside that constructor sets
         * done.
         */
        public SwingWorker go() {
            SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    current = 0;
                    done = false;
                    canceled = false;
                    statMessage = null;
                    try {
                        return verify = new VerifyFile(dataFile, LongTask.this);
                    } catch (IOException ex) {
                        // A read failure sends no notification, so done stays false and the dialog
                        // stays open until the user closes it, which yields false.
                        Logger.getLogger(VerifyData.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    return null;
                }
            };
            worker.start();
            return worker;
        }

        // tracks the task's progress
        public int getCurrent() {
            return current;
        }

        /**
         * Only sets flags; it does not interrupt the worker.
         */
        public void stop() {
            success = false;
            canceled = true;
            statMessage = null;
        }

        // true once the task has completed
        public boolean isDone() {
            return done;
        }

        // most recently obtained statMessage
        public String getMessage() {
            return statMessage;
        }

        @Override
        public void update(Observable o, Object arg) {
            if (((String) arg).equalsIgnoreCase("CORRECT")) {
                done = true;
                success = true;

            } else if (((String) arg).equalsIgnoreCase("INCORRECT")) {
                done = true;
                success = false;
            } else {
                current = (new Integer((String) arg));
            }
        }

        /**
         * Works entirely in its constructor: registers the observer, verifies, then calls
         * setChanged before notifyObservers, without which no notification would be sent.
         */
        public class VerifyFile extends Observable {

            private final Observer observer;
            private final boolean success = true;

            // verifies the file and notifies the observer with "CORRECT" or "INCORRECT"
            public VerifyFile(File dataFile, Observer observer) throws IOException {
                this.observer = observer;
                addObserver(observer);
                if (verifyFile(dataFile)) {
                    setChanged();
                    notifyObservers("CORRECT");
                } else {
                    setChanged();
                    notifyObservers("INCORRECT");
                }
            }

            private boolean verifyFile(File dataTextFile) throws IOException {
                return isChecksumRight(dataTextFile);
            }

            public boolean getSuccessState() {
                return true;
            }

            /**
             * Recomputes the sum as writeChecksum does over the lines before the first "checksum:
             * " line and compares it with that line's value; later lines are ignored.
             */
            public boolean isChecksumRight(File dataFile) throws IOException {

                // get current value of line bytes
                int checksum = 0;

                try (BufferedReader in = new BufferedReader(new FileReader(dataFile))) {
                    String line;

                    while ((line = in.readLine()) != null) {
                        // Any line with this prefix counts as the stored checksum, even a data
                        // line that happens to start this way.
                        if (line.startsWith("checksum: ")) {
                            // get value of checksum and compare.  
                            int storedChecksum = new Integer(line.substring(10));
                            if (storedChecksum == checksum) {
                                // return true because checksums match
                                in.close();
                                return true;
                            } else {
                                // return false because checksums don't match
                                in.close();
                                return false;
                            }
                        } else {
                            byte[] lineBytes = line.getBytes();

                            // get check sum
                            for (int i = 0; i < lineBytes.length; i++) {
                                checksum += lineBytes[i];
                            }
                        } // end else
                    } // end while

                    // end of file.   data has no checksum.
                    return false;
                }
            }
        }
    }
}
