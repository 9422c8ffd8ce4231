/*
 * Lets the user pick the file that data transferred from an XR5 receiver is saved to, through one
 * of two constructors that each show a modal file chooser at once and keep the result for
 * getDataFile. Both paths share datfil.xsf under the user's Pace/System folder, which holds the
 * last accepted file as a serialized File and sets where the next chooser opens. The
 * single-argument constructor also reads a byte from userSettings.xsf to choose .txt or .csv. It
 * appends that extension when it is missing, asks before overwriting, and reopens the chooser
 * after a refusal. The other constructor returns the approved file as selected, with no extension
 * added and no overwrite prompt.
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
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 *In charge of opening/saving XR5 data file from the receiver.
 */
public class SelectDataFile {

    /**
     * Owner window for the chooser and the overwrite prompt.
     */
    private JFrame parent;
    /**
     * Result of whichever constructor ran; null when the user cancelled.
     */
    private File dataFile;
    /**
     * Read only by the single-argument constructor, for the extension choice.
     */
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
    /**
     * Extension appended to chosen names; the constructor resets it from fileExtIndex.
     */
    private String dFileExt = ".txt";
    /**
     * 0 selects .txt; any other value read from userSettings.xsf selects .csv.
     */
    private byte fileExtIndex = 0;


    public SelectDataFile(JFrame parent) {
        this.parent = parent;

        File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");
        File file = null;
        // If datfil.xsf is missing or unreadable, file stays null and the chooser opens at its
        // default location.
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
            file = (File) in.readObject();
            in.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        try {
            ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
            // On any failure to read this byte, fileExtIndex keeps its initial 0 and .txt is used.
            fileExtIndex = r.readByte();
            r.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        if (fileExtIndex == 0) {
            dFileExt = ".txt";
        } else {
            dFileExt = ".csv";

        }



        // The "Begin Transfer" text is applied when showDialog opens the chooser.
        dataFile = showDialog("Transfer Data from XR5", "Begin Transfer", "Begin data transfer", 'B', file, dFileExt);
    }

    /**
     * Shows the chooser until the user either accepts a usable name or cancels. Each accepted file
     * is recorded through saveLastDir before it is returned.
     */
    private File showDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic, File file, String extension) {

        JFileChooser files = new JFileChooser();
        files.setDialogTitle(dialogTitle);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);
        files.rescanCurrentDirectory();
        // The stored file is preselected, and its location is used as the starting folder.
        files.setSelectedFile(file);
        files.setCurrentDirectory(file);
        // This filter offers both .txt and .csv names whichever extension is in use. The
        // accept-all filter is not removed here.
        FileNameExtensionFilter saveFilter = new FileNameExtensionFilter("XR5 Data File ", "txt", "csv");
        files.addChoosableFileFilter(saveFilter);
        files.setFileFilter(saveFilter);

        //the dialog
        while (true) {
            int result = files.showDialog(parent, approveButtonText);
            // Cancelling or closing the chooser, or approving with no selection, ends the loop
            // with null.
            if (result == JFileChooser.APPROVE_OPTION && files.getSelectedFile() != null) {

                File selectedFile = files.getSelectedFile();
                // endsWith is case-sensitive: with ".csv" in use, "day.CSV" becomes "day.CSV.csv".
                if (selectedFile.getPath().endsWith(extension)) {//already has the extension

                    if (!selectedFile.exists()) {

                        saveLastDir(selectedFile);
                        return selectedFile;

                    } else {


                        int response = JOptionPane.showConfirmDialog(parent, "Overwrite existing file?", "Information", JOptionPane.YES_NO_OPTION);
                        // A No answer falls through, and the loop shows the chooser again instead
                        // of returning null.
                        if (response == JOptionPane.YES_OPTION) {


                            saveLastDir(selectedFile);
                            return selectedFile;
                        }
                    }
                } else {//need to add the extension
                    // Example with .txt in use: "site4" becomes "site4.txt", and that name is
                    // checked for existence.
                    selectedFile = new File(selectedFile.getPath() + extension);
                    if (!selectedFile.exists()) {


                        saveLastDir(selectedFile);
                        return selectedFile;
                    } else {

                        int response = JOptionPane.showConfirmDialog(parent, "Overwrite existing file?", "Information", JOptionPane.YES_NO_OPTION);
                        if (response == JOptionPane.YES_OPTION) {


                            saveLastDir(selectedFile);
                            return selectedFile;
                        }
                    }
                }


            } else {


                return null;
            }
        }

    }

    /**
     * Creates a new instance of SelectDataFile
     */
    public SelectDataFile(JFrame parent, String title, String approveButtonName, String approveButtonToolText,
            char approveButtonMnenonic) {

        // Runs the single-pass dialog with the caller's title and button texts instead of the
        // looping one.
        this.parent = parent;
        File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");
        File file = null;

        if (!settingsFile.exists()) {
            file = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Data" + System.getProperty("file.separator"));
        } else {

            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
                file = (File) in.readObject();
                in.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
        // Passing two strings selects the single-pass overload, which reads datfil.xsf itself to
        // choose where it starts.
        dataFile = showDialog(title, approveButtonName, approveButtonToolText, approveButtonMnenonic, ".csv", "XR5 Data File");
    }

    public File getDataFile() {
        return dataFile;
    }

    /**
     * Writes the given file to datfil.xsf, replacing the previous entry. Failures are only
     * printed, so the caller's returned selection is unaffected.
     */
    private void saveLastDir(File file) {
        File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");



        try {

            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
            out.writeObject(file);
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);
        }

    }

    /**
     * Single-pass variant: loads or seeds datfil.xsf and configures the chooser. It stores and
     * returns the selection only when the user approves a file.
     */
    private File showDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic, String extension, String typeExtension) {

        File file = null;

        JFileChooser files = new JFileChooser();

        try {

            File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");
            // On first use, datfil.xsf is created and seeded with the Pace/Data folder.
            if (settingsFile.exists()) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
                file = (File) in.readObject();
                in.close();
            } else {
                try {
                    settingsFile.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }

                try {
                    File dialIn = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Data" + System.getProperty("file.separator"));
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
                    out.writeObject(dialIn);
                    out.flush();
                    out.close();
                    file = dialIn;
                } catch (Exception e) {
                    System.err.println(e);
                }


            }
        } catch (IOException e) {
            System.err.println(e);
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }

        // When no start location could be loaded, the chooser is shown with its defaults. It then
        // has no custom title, button text or filter, and keeps the accept-all filter.
        if (file != null) {

            files.setCurrentDirectory(file);
            files.rescanCurrentDirectory();
            files.setSelectedFile(file);
            files.setDialogTitle(dialogTitle);
            files.setApproveButtonText(approveButtonText);
            files.setApproveButtonToolTipText(approveButtonTooltip);
            files.setApproveButtonMnemonic(approveButtonMnemonic);
            files.setFileSelectionMode(JFileChooser.FILES_ONLY);
            files.removeChoosableFileFilter(files.getAcceptAllFileFilter());

            FileNameExtensionFilter setupFilter = new FileNameExtensionFilter("XR5 Data File", "txt", "csv");

            files.addChoosableFileFilter(setupFilter);
            files.setFileFilter(setupFilter);

        }

        // With null as the button text, the text set above stays in place.
        int result = files.showDialog(parent, null);

        // The selection is saved only on approval; cancelling leaves datfil.xsf unchanged.
        if (result == JFileChooser.APPROVE_OPTION && files.getSelectedFile() != null) {
            try {

                File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");

                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
                out.writeObject(files.getSelectedFile());
                out.flush();
                out.close();
            } catch (Exception e) {
                System.err.println(e);
            }

            if (result ==
                    JFileChooser.APPROVE_OPTION) {
                // The name is returned as chosen, with no extension appended and no overwrite
                // prompt.
                return files.getSelectedFile();

            } else {
                return null;

            }
        } else {
            return null;


        }
    }
}
