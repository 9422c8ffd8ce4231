/*
 * Asks the user, through a modal Swing file chooser, for a CSV file to write a log stream to, and
 * keeps the answer for later reads. The constructor runs the dialog at once, so getLogFile returns
 * what was chosen then. The result is a path ending in .csv, or null when the dialog was cancelled
 * or the user declined to write to an existing file. Each time the dialog closes, the current
 * selection is stored as a serialized File in lsfil.xsf under the user's Pace/System folder, and
 * it sets where the next dialog starts.
 */
package FileChooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *In charge of opening log stream file.
 */
public class LogStreamFile {

    /**
     * Owner window for both the chooser and the confirmation prompt.
     */
    private JFrame parent;
    /**
     * Result of the dialog run in the constructor; null when no file was accepted.
     */
    private File logFile;

    /**
     * Creates a new instance of LogStreamFile
     */
    public LogStreamFile(JFrame parent) {


        this.parent = parent;
        // The chooser is modal, so construction blocks until the user answers it.
        logFile = showDialog("Create Log Stream File", "Create", "Create", 'C', ".csv", "Log Stream Files (*.csv)");
    }

    public File getLogFile() {
        return logFile;

    }

    /**
     * Loads the stored start path, configures and shows the chooser, and saves the new selection.
     * It then turns the chosen name into a .csv path and asks before reusing an existing file.
     */
    private File showDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic, String extension, String typeExtension) {


        // Fallback start location, used if the settings file cannot be read: the Pace folder in
        // the user's home.
        File defaultDirectory = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace");
        JFileChooser files = new JFileChooser();

        try {

            File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lsfil.xsf");
            // On first use the settings file is created and seeded with the Pace folder, so later
            // runs take the read branch.
            if (settingsFile.exists()) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
                defaultDirectory = (File) in.readObject();
                in.close();
            } else {
                try {
                    // If this fails, for example because the System folder is absent, the error is
                    // only printed and the write below is still attempted.
                    settingsFile.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }

                try {
                    File dialIn = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace");
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
                    out.writeObject(dialIn);
                    out.flush();
                    out.close();
                    defaultDirectory = dialIn;
                } catch (Exception e) {
                    System.err.println(e);
                }


            }
        } catch (IOException e) {
            // A failed read leaves defaultDirectory at the Pace fallback set above.
            System.err.println(e);
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }

        files.setCurrentDirectory(defaultDirectory);
        files.setDialogTitle(dialogTitle);
        files.setApproveButtonText(approveButtonText);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);
        files.rescanCurrentDirectory();
        // The stored path serves both as the start location and as the preselected entry.
        files.setSelectedFile(defaultDirectory);

        // Removing the accept-all filter leaves the extension filter built below as the only entry
        // in the type list.
        files.removeChoosableFileFilter(files.getAcceptAllFileFilter());

        ExtensionFilter setupFilter = new ExtensionFilter(extension, typeExtension);


        files.addChoosableFileFilter(setupFilter);
        files.setFileFilter(setupFilter);

        // With null as the button text, the "Create" text set above stays in place.
        int result = files.showDialog(parent, null);
        try {

            // The selection is written whatever the dialog's result, so closing without approving
            // also replaces the stored path.
            File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lsfil.xsf");

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
            out.writeObject(files.getSelectedFile());
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);
        }



        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = files.getSelectedFile();
            // The last four characters are compared case-insensitively with ".csv", so "LOG.CSV"
            // is kept as typed.
            if (selectedFile.getPath().substring(selectedFile.getPath().length() - 4).equalsIgnoreCase(".csv")) {
                if (!selectedFile.exists()) {
                    return selectedFile;
                } else {
                    // Answering No returns null; the chooser is not shown again.
                    int response = JOptionPane.showConfirmDialog(parent, "Write to existing file?", "Information", JOptionPane.YES_NO_OPTION);
                    if (response == JOptionPane.YES_OPTION) {
                        return selectedFile;
                    } else {
                        return null;
                    }
                }
            } else {//need to add extension
                // Example: "run1" becomes "run1.csv", and the existence check below is made on the
                // extended name.
                selectedFile = new File(selectedFile.getPath() + ".csv");
                if (!selectedFile.exists()) {
                    return selectedFile;
                } else {
                    int response = JOptionPane.showConfirmDialog(parent, "Write to existing file?", "Information", JOptionPane.YES_NO_OPTION);
                    if (response == JOptionPane.YES_OPTION) {
                        return selectedFile;
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }

    }
}
