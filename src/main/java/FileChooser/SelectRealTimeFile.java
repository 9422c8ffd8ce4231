/*
 * Asks the user, through a Swing save dialog, for a file to receive real-time data, and remembers
 * where it was put. The constructor runs the whole dialog, so the result is ready from
 * getRealTimeFile as soon as construction returns, and null means the user backed out. showDialog
 * reads a one-byte extension choice from userSettings.xsf and the last location from rtfil.xsf,
 * seeding the latter on first run. It then loops the chooser until it gets a new file or an
 * existing file the user agrees to append to. saveLastDir writes the accepted file back to
 * rtfil.xsf for the next call.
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

public class SelectRealTimeFile {
	
    /**
     * Owner window for both the chooser and the append confirmation.
     */
    private JFrame parent;
    private File realTimeFile;
    /**
     * Holds a single byte read as the extension index: 0 selects ".txt" and any other value
     * selects ".csv".
     */
    private File userSettingsFile =new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"System" + System.getProperty("file.separator") + "userSettings.xsf");
    private String dFileExt=".txt";
    private int fileExtIndex= 0;

    /**
     * Blocks until the dialog sequence ends; nothing else sets realTimeFile afterwards.
     */
    public SelectRealTimeFile(JFrame parent) {
        this.parent = parent;
        realTimeFile = showDialog("Write real time data to file", "Save",
                "Save", 'S');
    }

    public File getRealTimeFile() {
        return realTimeFile;
    }

    private File showDialog(String dialogTitle, String approveButtonText,
            String approveButtonTooltip, char approveButtonMnemonic) {
    	File defaultDirectory = null;
        JFileChooser files = new JFileChooser();
        
        try{
		   		ObjectInputStream in= new ObjectInputStream(new FileInputStream(userSettingsFile));		
		   		// If the settings file is missing or unreadable, the exception is printed and
		   		// fileExtIndex keeps its initial 0, giving ".txt".
		   		fileExtIndex=in.readByte();
		   		in.close();
	        }
		   	catch(Exception e){
		   		System.err.println(e);
		   	}
	     if (fileExtIndex==0) dFileExt= ".txt"; 
	     else dFileExt= ".csv";
        
        try {
            File lastDirFile = new File(
                    System.getProperty("user.home") + System.getProperty("file.separator")
                    + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "rtfil.xsf");

            // An existing but empty or unreadable rtfil.xsf throws from the stream or the cast, is
            // printed below, and leaves defaultDirectory null so the chooser opens at its own
            // default.
            if (lastDirFile.exists()) {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                        lastDirFile));
                defaultDirectory = (File) in.readObject();
                in.close();
            } else { // does not exist

                // On first run the memory file is seeded with the Pace/Real Time folder; if
                // Pace/System does not exist, both creating and writing fail, are printed, and
                // defaultDirectory stays null.
                try {
                    lastDirFile.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }

                // Write default dir location to file
                try {
                    File rtFile = new File(
                    		System.getProperty("user.home") + System.getProperty("file.separator")
                    		+ "Pace" + System.getProperty("file.separator") + "Real Time" + System.getProperty("file.separator"));

                    ObjectOutputStream out = new ObjectOutputStream(
                            new FileOutputStream(lastDirFile));
                    out.writeObject(rtFile);
                    out.flush();
                    out.close();
                    defaultDirectory = rtFile;
                } catch (Exception e) {
                    System.err.println(e);
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }

        // The stored value is usually the last chosen file rather than a folder; JFileChooser then
        // opens in that file's parent.
        files.setCurrentDirectory(defaultDirectory);

        files.setDialogTitle(dialogTitle);
        files.setApproveButtonText(approveButtonText);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);
        files.rescanCurrentDirectory();
        
        ExtensionFilter setupFilter = new ExtensionFilter(dFileExt,
                "Real Time Files (*" + dFileExt + ")");
        
        files.addChoosableFileFilter(setupFilter);
        files.setFileFilter(setupFilter);
        

        int result;

        // Only a declined append brings the chooser back; every other path returns.
        while (true) {

            result = files.showSaveDialog(parent);

            if ((result == JFileChooser.APPROVE_OPTION) && (files.getSelectedFile() != null)) {

                File selectedFile = files.getSelectedFile();

                // The match is case-sensitive, so "run" becomes "run.txt" and "run.TXT" becomes
                // "run.TXT.txt".
                if (!(selectedFile.getPath().endsWith(dFileExt))) {
                    selectedFile = new File(selectedFile.getPath() + dFileExt);
                }


                if (!selectedFile.exists()) {
                    saveLastDir(selectedFile);
                    return selectedFile;
                } else {

                    // Any answer other than Yes, including closing the box, falls through and
                    // reopens the chooser.
                    int answer = JOptionPane.showConfirmDialog(parent,
                            "Append real time data to existing file \""
                            + selectedFile.getName() + "\"?", "Information",
                            JOptionPane.YES_NO_OPTION);

                    if (answer == JOptionPane.YES_OPTION) {
                        saveLastDir(selectedFile);
                        return selectedFile;
                    }
                }
            } else { // no file was selected
                // Cancel, closing the dialog and a chooser error all end here, with nothing
                // recorded in rtfil.xsf.
                return null;

            }
        }
    }

    /**
     * Stores the accepted file itself, replacing any earlier entry, so the next showDialog starts
     * in its folder.
     */
    private void saveLastDir(File file) {
        File lastDirFile = new File(
                System.getProperty("user.home") + System.getProperty("file.separator")
                + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "rtfil.xsf");

        try {
            ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(lastDirFile));
            out.writeObject(file);
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);
        }

    }
}
