/*
 * Chooses, writes and remembers setup files whose extension encodes the controller model reported
 * by a SetupBlockAccess. Each constructor is a separate entry point. One shows a save dialog and
 * writes the block's bytes to the chosen file, and one opens a chooser offering every model's
 * filter. One copies an existing file whose extension is not a model extension to "information"
 * plus the model's extension, and one only stores a flag. The last setup and status files are kept
 * as serialized File objects in lastSetupFileAndPath.xsf and lastStatusFileAndPath.xsf under
 * Pace/System, written by the save methods and read back by getLastSetup and getLastStatus.
 * getSelectedFile returns the outcome, which is null after a cancel.
 */
package FileChooser;

import SetupBlock.SetupBlockAccess;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SelectSetupFile {

    /**
     * Owner window for the choosers and the overwrite confirmation.
     */
    private JFrame parent;
    private boolean status;
    /**
     * The outcome of whichever constructor ran: the written, opened or converted file, or null.
     */
    private File setupFile;
    private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System";

    /**
     * Writes only after showDialog returns a file. FileOutputStream truncates, so an accepted
     * existing file is fully replaced by getSetupArray, and only then is the file recorded as the
     * last setup.
     */
    public SelectSetupFile(JFrame parent, SetupBlockAccess setupBlock,
            File setupFile, boolean status) {

        this.parent = parent;
        this.status = status;
        this.setupFile = showDialog("Save Setup", "Save", "Save As...", 'S',
                setupFile, setupBlock);

        if (this.setupFile != null) {
            try {
                if (!this.setupFile.exists()) {
                    this.setupFile.createNewFile();
                }

                BufferedOutputStream out = new BufferedOutputStream(
                        new FileOutputStream(this.setupFile));

                out.write(setupBlock.getSetupArray());
                out.flush();
                out.close();

                // Reached only when the write succeeded; an IOException skips recording the file
                // as last.
                saveSetupFileAsLast(this.setupFile);

            } catch (IOException e) {
                System.err.println(e);
            }
        }
    }

    public SelectSetupFile(boolean status) {
        this.status = status;

    }

    /**
     * Shows the open dialog and keeps its result; this constructor does not update
     * lastSetupFileAndPath.xsf.
     */
    public SelectSetupFile(JFrame parent) {

        this.parent = parent;
        this.setupFile = selectSetupFileDialog("Open Setup File", "Open", "Open", 'O', ".s8A", "Setup Files", "setup");
    }

    /**
     * Files that already carry a model extension are left as they are; any other file is read as a
     * setup block and saved again under the extension its model calls for.
     */
    public SelectSetupFile(File setupfile, boolean status) {

        this.setupFile = setupfile;
        this.status = status;

		/*
         * Ensure that the file extension corresponds to the controller model
         */
        if (!setupFile.getName().endsWith("sXT")
                && !setupFile.getName().endsWith("s8A")
                && !setupFile.getName().endsWith("s8B")
                && !setupFile.getName().endsWith("s8X")
                && !setupFile.getName().endsWith("8SE")
                && !setupFile.getName().endsWith("20mV")
                && !setupFile.getName().endsWith("50mV")
                && !setupFile.getName().endsWith("100mV")
                && !setupFile.getName().endsWith("250mV")
                && !setupFile.getName().endsWith("500mV")
                && !setupFile.getName().endsWith("1000mV")) {

            // A single read fills at most 1536 bytes; any bytes the stream does not deliver stay
            // zero in the block parsed below.
            byte[] setupArray = new byte[1536];

            try {

                BufferedInputStream in = new BufferedInputStream(
                        new FileInputStream(setupFile));

                in.read(setupArray);

                in.close();
            } catch (IOException e) {
                System.err.println(e);
                // On a read failure setupFile stays the original file and nothing is written or
                // recorded.
                return;
            }

            // Kept when the model matches no known prefix, or when an SE range falls outside 0 to
            // 6.
            String extension = ".bin";

            SetupBlockAccess setupBlock = new SetupBlockAccess(setupArray);

            String model = setupBlock.getModel();

            if (model.startsWith("XR5-T")) {
                extension = ".sXT";
            } else if (model.startsWith("XR5-8A")) {
                extension = ".s8A";
            } else if (model.startsWith("XR5-8B")) {
                extension = ".s8B";
            } else if (model.startsWith("XR5-8X")) {
                extension = ".s8X";
            } else if (model.startsWith("XR5-SE")) {

                // The range code maps 0→.20mV, 1→.50mV, 2→.100mV, 3→.8SE, 4→.250mV, 5→.500mV,
                // 6→.1000mV; for example a range of 3 gives ".8SE", not a millivolt name.
                int mVrange = setupBlock.get_SE_Model_MillivoltRange();

                if (mVrange == 0) {
                    extension = ".20mV";
                } else if (mVrange == 1) {
                    extension = ".50mV";
                } else if (mVrange == 2) {
                    extension = ".100mV";
                } else if (mVrange == 3) {
                    extension = ".8SE";
                } else if (mVrange == 4) {
                    extension = ".250mV";
                } else if (mVrange == 5) {
                    extension = ".500mV";
                } else if (mVrange == 6) {
                    extension = ".1000mV";
                }
            }

            // The copy is always named "information" in the source file's folder; for an "XR5-8A"
            // model, "C:\data\old.bin" becomes "C:\data\information.s8A", and an existing file of
            // that name is overwritten.
            setupFile = new File(setupFile.getParent(), "information"
                    + extension);

            try {
                setupFile.createNewFile();

                BufferedOutputStream out = new BufferedOutputStream(
                        new FileOutputStream(setupFile));

                out.write(setupArray);
                out.close();

                // The status flag decides which memory file records the new copy, so status and
                // setup histories stay separate.
                if (status) {
                    saveStatusFileAsLast(setupFile);
                } else {
                    saveSetupFileAsLast(setupFile);
                }

            } catch (IOException e) {
                System.err.println(e);
            }

        } else {

            // Only a message is printed; setupFile keeps the path passed in.
            System.err.println("Return: " + setupFile.getAbsoluteFile());
        }
    }

    public File getSelectedFile() {
        return this.setupFile;

    }

    /**
     * Returns the target file for a save, or null when the user cancels or declines to overwrite;
     * the caller does the writing.
     */
    private File showDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic,
            File file, SetupBlockAccess setupBlock) {

        JFileChooser files = new JFileChooser();

        files.setDialogTitle(dialogTitle);
        files.setApproveButtonText(approveButtonText);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);
        files.setSelectedFile(file);


        // With a file given, the chooser opens in its folder with it preselected; otherwise it
        // opens at its own default.
        if (file != null) {
            files.setCurrentDirectory(new File(file.getParent()));
        }

        files.rescanCurrentDirectory();
        files.setSelectedFile(file);

        int result = JFileChooser.CANCEL_OPTION;

        // ".sXT" stays as the filter when the model matches no known prefix or an SE range is
        // outside 0 to 6.
        ExtensionFilter saveFilter = new ExtensionFilter(".sXT",
                "Setup Files (*.sXT)");

        String model = setupBlock.getModel();
        if (model.startsWith("XR5-T")) {
            saveFilter = new ExtensionFilter(".sXT", "Setup Files (*.sXT)");
        } else if (model.startsWith("XR5-8A")) {
            saveFilter = new ExtensionFilter(".s8A", "Setup Files (*.s8A)");
        } else if (model.startsWith("XR5-8B")) {
            saveFilter = new ExtensionFilter(".s8B", "Setup Files (*.s8B)");
        } else if (model.startsWith("XR5-8X")) {
            saveFilter = new ExtensionFilter(".s8X", "Setup Files (*.s8X)");
        } else if (model.startsWith("XR5-SE")) {

            int mVrange = setupBlock.get_SE_Model_MillivoltRange();

            if (mVrange == 0) {
                saveFilter = new ExtensionFilter(".20mV", "Setup Files (*.20mV)");
            } else if (mVrange == 1) {
                saveFilter = new ExtensionFilter(".50mV", "Setup Files (*.50mV)");
            } else if (mVrange == 2) {
                saveFilter = new ExtensionFilter(".100mV", "Setup Files (*.100mV)");
            } else if (mVrange == 3) {
                saveFilter = new ExtensionFilter(".8SE", "Setup Files (*.8SE)");
            } else if (mVrange == 4) {
                saveFilter = new ExtensionFilter(".250mV", "Setup Files (*.250mV)");
            } else if (mVrange == 5) {
                saveFilter = new ExtensionFilter(".500mV", "Setup Files (*.500mV)");
            } else if (mVrange == 6) {
                saveFilter = new ExtensionFilter(".1000mV", "Setup Files (*.1000mV)");
            }
        }

        files.addChoosableFileFilter(saveFilter);
        files.setFileFilter(saveFilter);

        // Removing the accept-all filter leaves the model's filter as the only choice.
        files.removeChoosableFileFilter(files.getAcceptAllFileFilter());

        // The "Save" text passed here becomes the approve button label.
        result = files.showDialog(parent, "Save");

        if (result == JFileChooser.APPROVE_OPTION) {

            String extension = null;

            if (model.startsWith("XR5-T")) {
                extension = ".sXT";
            } else if (model.startsWith("XR5-8A")) {
                extension = ".s8A";
            } else if (model.startsWith("XR5-8B")) {
                extension = ".s8B";
            } else if (model.startsWith("XR5-8X")) {
                extension = ".s8X";
            } else if (model.startsWith("XR5-SE")) {
                // ".8SE" is set first for SE models, so an SE range outside 0 to 6 still saves as
                // ".8SE", unlike the filter chosen above.
                extension = ".8SE";

                int mVrange = setupBlock.get_SE_Model_MillivoltRange();

                if (mVrange == 0) {
                    extension = ".20mV";
                } else if (mVrange == 1) {
                    extension = ".50mV";
                } else if (mVrange == 2) {
                    extension = ".100mV";
                } else if (mVrange == 3) {
                    extension = ".8SE";
                } else if (mVrange == 4) {
                    extension = ".250mV";
                } else if (mVrange == 5) {
                    extension = ".500mV";
                } else if (mVrange == 6) {
                    extension = ".1000mV";
                }
            }

            File selectedFile = files.getSelectedFile();

            // Compares the last extension.length() characters of the path without regard to case,
            // so "cfg.S8A" is kept as typed for ".s8A".
            if (selectedFile.getPath().substring(
                    selectedFile.getPath().length() - extension.length())
                    .equalsIgnoreCase(extension)) {

                if (!selectedFile.exists()) {
                    return selectedFile;
                } else {
                    int response = JOptionPane.showConfirmDialog(parent,
                            "Overwrite existing file?", "Information",
                            JOptionPane.YES_NO_OPTION);

                    // Declining returns null rather than reopening the chooser, so the constructor
                    // writes nothing.
                    if (response == JOptionPane.YES_OPTION) {
                        return selectedFile;
                    } else {
                        return null;
                    }
                }
            } else {
                // A name without the extension gets it appended: "cfg" becomes "cfg.s8A", and
                // "cfg.txt" becomes "cfg.txt.s8A".
                selectedFile = new File(selectedFile.getPath() + extension);

                if (!selectedFile.exists()) {
                    return selectedFile;
                } else {
                    int response = JOptionPane.showConfirmDialog(parent,
                            "Overwrite existing file?", "Information",
                            JOptionPane.YES_NO_OPTION);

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

    /**
     * The extension, typeExtension and fileType arguments are not read; every model filter is
     * offered regardless.
     */
    private File selectSetupFileDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic, String extension,
            String typeExtension, String fileType) {

// Retrieve the last opened dir
        File defaultDirectory = getLastSetup();

// Initialize the JFileChooser
        JFileChooser files = new JFileChooser();

        // getLastSetup normally returns the last setup file itself, so the chooser opens in that
        // file's folder and the next step preselects it.
        files.setCurrentDirectory(defaultDirectory);
        files.setDialogTitle(dialogTitle);
        files.setApproveButtonText(approveButtonText);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);

        files.rescanCurrentDirectory();
        files.setSelectedFile(defaultDirectory);

        files.removeChoosableFileFilter(files.getAcceptAllFileFilter());

        ExtensionFilter setupFilter0 = new ExtensionFilter(".sXT",
                "XR5-T Setup Files (*.sXT)");
        files.addChoosableFileFilter(setupFilter0);
        ExtensionFilter setupFilter1 = new ExtensionFilter(".s8A",
                "XR5-8A-SE Setup Files (*.s8A)");
        files.addChoosableFileFilter(setupFilter1);
        ExtensionFilter setupFilter2 = new ExtensionFilter(".s8B",
                "XR5-8B-SE Setup Files (*.s8B)");
        files.addChoosableFileFilter(setupFilter2);
        ExtensionFilter setupFilter3 = new ExtensionFilter(".s8X",
                "XR5-8X-SE Setup Files (*.s8X)");
        files.addChoosableFileFilter(setupFilter3);
        ExtensionFilter setupFilter4 = new ExtensionFilter(".8SE",
                "XR5-SE Setup Files (*.8SE)");
        files.addChoosableFileFilter(setupFilter4);

        ExtensionFilter setupFilter5 = new ExtensionFilter(".20mV",
                "XR5-SE-20mv Setup Files (*.20mV)");
        files.addChoosableFileFilter(setupFilter5);
        ExtensionFilter setupFilter6 = new ExtensionFilter(".50mV",
                "XR5-SE-50mv Setup Files (*.50mV)");
        files.addChoosableFileFilter(setupFilter6);
        ExtensionFilter setupFilter7 = new ExtensionFilter(".100mV",
                "XR5-SE-100mv Setup Files (*.100mV)");
        files.addChoosableFileFilter(setupFilter7);
        ExtensionFilter setupFilter8 = new ExtensionFilter(".250mV",
                "XR5-SE-250mv Setup Files (*.250mV)");
        files.addChoosableFileFilter(setupFilter8);
        ExtensionFilter setupFilter9 = new ExtensionFilter(".500mV",
                "XR5-SE-500mv Setup Files (*.500mV)");
        files.addChoosableFileFilter(setupFilter9);
        ExtensionFilter setupFilter10 = new ExtensionFilter(".1000mV",
                "XR5-SE-1000mv Setup Files (*.1000mV)");
        files.addChoosableFileFilter(setupFilter10);

        File theLastFile = getLastSetup();

        // With no usable history, the XR5-SE (.8SE) filter is the default; a stored entry whose
        // path ends in a model suffix overrides that below.
        if (theLastFile != null && theLastFile.isDirectory()) {
            files.setFileFilter(setupFilter4);
        }

        if (theLastFile != null) {

            if (theLastFile.getPath().endsWith("sXT")) {
                files.setFileFilter(setupFilter0);
            } else if (theLastFile.getPath().endsWith("s8A")) {
                files.setFileFilter(setupFilter1);
            } else if (theLastFile.getPath().endsWith("s8B")) {
                files.setFileFilter(setupFilter2);
            } else if (theLastFile.getPath().endsWith("s8X")) {
                files.setFileFilter(setupFilter3);
            } else if (theLastFile.getPath().endsWith("8SE")) {
                files.setFileFilter(setupFilter4);
            } else if (theLastFile.getPath().endsWith("20mV")) {
                files.setFileFilter(setupFilter5);
            } else if (theLastFile.getPath().endsWith("50mV")) {
                files.setFileFilter(setupFilter6);
            } else if (theLastFile.getPath().endsWith("100mV")) {
                files.setFileFilter(setupFilter7);
            } else if (theLastFile.getPath().endsWith("250mV")) {
                files.setFileFilter(setupFilter8);
            } else if (theLastFile.getPath().endsWith("500mV")) {
                files.setFileFilter(setupFilter9);
            } else if (theLastFile.getPath().endsWith("1000mV")) {
                files.setFileFilter(setupFilter10);
            }

        } else {
            files.setFileFilter(setupFilter4);
        }

        // Passing null keeps the "Open" approve text set above.
        int result = files.showDialog(parent, null);

        if (result == JFileChooser.APPROVE_OPTION) {
            return files.getSelectedFile();
        } else {
            return null;
        }
    }

    /**
     * Keeps only one entry: each call replaces the serialized File in lastSetupFileAndPath.xsf,
     * and a null argument changes nothing.
     */
    public void saveSetupFileAsLast(File lastSetupFile) {

        if (lastSetupFile == null) {
            return;
        }

        File lastSetupPathFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lastSetupFileAndPath.xsf");

        // createNewFile fails with a printed IOException when Pace/System does not exist, and the
        // write below then fails as well.
        if (!lastSetupPathFile.exists()) {
            try {
                lastSetupPathFile.createNewFile();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        // Store current file name and path to disk (overwrites any file name previously set!)	
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(lastSetupPathFile));

            out.writeObject(lastSetupFile);
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Same storage as saveSetupFileAsLast, but in lastStatusFileAndPath.xsf so status files have
     * their own history.
     */
    public void saveStatusFileAsLast(File lastSetupFile) {

        if (lastSetupFile == null) {
            return;
        }

        File lastStatusPathFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lastStatusFileAndPath.xsf");

        if (!lastStatusPathFile.exists()) {
            try {
                lastStatusPathFile.createNewFile();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        // Store current file name and path to disk (overwrites any file name previously set!)	
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(lastStatusPathFile));

            out.writeObject(lastSetupFile);
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Returns null on first use: the file just created is empty, so the ObjectInputStream
     * constructor throws, which is printed. Any later read or cast failure gives null the same
     * way.
     */
    private File getLastSetup() {
        File lastSetupPathFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lastSetupFileAndPath.xsf");

        if (!lastSetupPathFile.exists()) {
            try {
                lastSetupPathFile.createNewFile();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(lastSetupPathFile));
            File lastSetupFile = (File) in.readObject();
            in.close();
            return lastSetupFile;
        } catch (Exception e) {
            System.err.println(e);
        }

        return null;
    }

    /**
     * Public reader for the status history; it behaves like getLastSetup, creating an empty file
     * when missing and returning null when nothing can be read.
     */
    public File getLastStatus() {
        File lastStatusPathFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lastStatusFileAndPath.xsf");

        if (!lastStatusPathFile.exists()) {
            try {
                lastStatusPathFile.createNewFile();
            } catch (IOException e) {
                System.err.println(e);
            }
        }

        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(lastStatusPathFile));
            File lastStatusFile = (File) in.readObject();
            in.close();
            return lastStatusFile;
        } catch (Exception e) {
            System.err.println(e);
        }

        return null;
    }
}
