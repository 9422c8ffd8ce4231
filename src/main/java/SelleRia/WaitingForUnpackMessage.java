/*
 * Runs a LongTaskBuildDataFile for the given file and streams behind a modal dialog with an
 * indeterminate progress bar, and records whether it succeeded. The constructor starts the task
 * and a one-second Swing timer, then blocks in setVisible. The timer polls task.isDone, copies
 * task.getSuccessState into success and disposes the dialog, which lets the constructor return.
 * Closing the window instead stops the task and timer and leaves success false, so callers read
 * getSuccessState once construction is over.
 */
package SelleRia;

import TorviVia.CommunicationConstants;
import TorviVia.PaceFonts;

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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class WaitingForUnpackMessage extends JDialog implements WindowListener, ActionListener, CommunicationConstants {

    public static final int ONE_SECOND = 1000;
    private Timer timer;
    public LongTaskBuildDataFile task;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
    private boolean success = false;
    /**
     * Static, so every instance shares it and it holds the file of the most recently constructed
     * dialog.
     */
    private static File file;
    private JProgressBar progress;
    private int lengthOfTask;

    public WaitingForUnpackMessage(JFrame parent, InputStream serialIn, OutputStream serialOut, File file, int lengthOfTask) {
        super(parent, "Building Text File", true);
        WaitingForUnpackMessage.file = file;
        // The streams go straight to the task; this dialog itself never reads or writes them.
        task = new LongTaskBuildDataFile(file, serialIn, serialOut);
        this.lengthOfTask = lengthOfTask;

        // build GUI
        JPanel panel = new JPanel();
        panel.setBackground(tan);
        // sets the layout to be vertical
        BoxLayout box = new BoxLayout(panel, BoxLayout.Y_AXIS);
        panel.setLayout(box);
        getContentPane().add(panel);

        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel.setBackground(tan);
        panel.add(filePanel);
        // If getCanonicalPath fails, the stack trace is printed and the dialog opens without the
        // file label.
        try {
            JLabel fileLabel = new JLabel("File: " + file.getCanonicalPath());
            fileLabel.setFont(std);
            fileLabel.setBackground(tan);
            filePanel.add(fileLabel);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        JPanel progressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        progressPanel.setBackground(tan);
        panel.add(progressPanel);
        
        JLabel label = new JLabel("Building: ");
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
        // Centred on the screen rather than the parent: a 300x100 dialog on a 1920x1080 screen
        // lands at (810, 490).
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                (frmSize.height - dlgSize.height) / 2 + loc.y);

        // Both must start before the modal setVisible(true), which does not return until the timer
        // or windowClosing hides the dialog.
        task.go();   // start the activity
        timer.start();   // start timer
        setResizable(false);  // don't allow resizing
        setVisible(true);  // activate dialog
    }

    private void createTimer() {
        timer = new Timer(ONE_SECOND, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (task.isDone()) {
                    // set progess bar to 100% before disposing
                    progress.setIndeterminate(false);
                    progress.setValue(progress.getMaximum());
                    
                }
                if (task.isDone()) {
                   
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();   // stop the timer since task is done
                    // Read once, at completion; success becomes true only if the task reports it.
                    success = task.getSuccessState();
                    progress.setValue(progress.getMaximum());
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
        // Stopping the timer here keeps a later completion from changing success or disposing the
        // dialog a second time.
        success = false;
        task.stop();
        timer.stop();
        removeWindowListener(this);
        setVisible(false);
        dispose();

    }

    // returns a value (true = task completed successfully)
    public boolean getSuccessState() {
        return success;
    }
}
