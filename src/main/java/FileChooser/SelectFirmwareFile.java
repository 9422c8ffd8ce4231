/*
 * Prompts the user to pick a .zip firmware file to open, running the dialog from the constructor
 * so that getFirmwareFile returns the choice, or null on cancel. The chooser opens at the file
 * recorded in fwfil.xsf under the user's Pace/System folder, and only an approved selection is
 * written back there. No settings file is created when one is missing. No extension or existence
 * check is applied to the result.
 */
package FileChooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * In charge of prompting user to select firmware file for uploading.
 */
public class SelectFirmwareFile {

	private JFrame parent;
	/**
	 * Null when the dialog was cancelled or nothing was selected.
	 */
	private File firmwareFile;

	/**
	 * Creates a new instance of SelectFirmwareFile.
	 */
	public SelectFirmwareFile(JFrame parent) {

		this.parent = parent;

		firmwareFile = showDialog("Open Firmware File", "Open", "Open", 'O');
	}

	public File getFirmwareFile() {
		return firmwareFile;
	}

	/**
	 * Configures the chooser, points it at the remembered file, and shows it. An approved
	 * selection is stored before it is returned.
	 */
	private synchronized File showDialog(String dialogTitle, String approveButtonText, String approveButtonTooltip, char approveButtonMnemonic) {

		File settingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System"
				+ System.getProperty("file.separator") + "fwfil.xsf");

		JFileChooser files = new JFileChooser();
		files.setDialogTitle(dialogTitle);
		files.setApproveButtonText(approveButtonText);
		files.setApproveButtonToolTipText(approveButtonTooltip);
		files.setApproveButtonMnemonic(approveButtonMnemonic);
		files.setFileSelectionMode(JFileChooser.FILES_ONLY);

		File file = null;

		// If fwfil.xsf is missing or unreadable, the exception skips both branches and the chooser
		// keeps its default folder. The Pace/Firmware folder is used only when the stored object
		// is null.
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(settingsFile));
			file = (File) in.readObject();
			in.close();
			if (file != null) {
				files.setSelectedFile(file);
				files.setCurrentDirectory(file);
			} else {
				file = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Firmware" + System.getProperty("file.separator"));
				files.setSelectedFile(file);
				files.setCurrentDirectory(file);
			}
		} catch (Exception e) {
			System.err.println(e);
		}

		ExtensionFilter firmwareFilter = new ExtensionFilter(".zip", "Firmware Files (*.zip)");
		files.addChoosableFileFilter(firmwareFilter);
		files.setFileFilter(firmwareFilter);

		// Removing accept-all after adding the zip filter leaves .zip as the only type offered.
		files.removeChoosableFileFilter(files.getAcceptAllFileFilter());

		// With null as the button text, the "Open" text set above stays in place.
		int result = files.showDialog(parent, null);

		if (result == JFileChooser.APPROVE_OPTION && files.getSelectedFile() != null) {

			try {
				// Saved only on approval, so cancelling keeps the previous start location.
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile));
				out.writeObject(files.getSelectedFile());
				out.flush();
				out.close();
			} catch (Exception e) {
				System.err.println(e);
			}

			return files.getSelectedFile();

		} else {
			return null;

		}
	}
}
