/*
 * Starts the desktop application on the Swing event thread: it picks a look and feel by OS, then
 * builds LogXR_Main, whose constructor first lays out a working folder tree under the user's home
 * directory and then opens a communication port through PortLauncher, handing the port's streams
 * to LogXR_Frame. buildFolderTree sends System.err and System.out to files in that tree and
 * creates the standard subfolders. It seeds pointer and settings files in the System folder with
 * defaults when they are missing or empty, copies .RVT and .MVT tables from the working directory
 * into the Tables folder, and copies an example data file into the Data folder. The folder fields,
 * socket and serial port are static and shared by the whole process. createAndShowGUI must set
 * IS_MAC before the constructor runs, because the table copy and the example-file copy branch on
 * it.
 */
package belrivel;

import TorviVia.MyColorConstants;
import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import RalvoZo.MyGraphSettings;

import com.jgoodies.looks.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Entry class; apart from frame, tan and myGS, all the state it sets up is static, so other
 * classes reach the folders and port through the class itself rather than an instance.
 */
public class LogXR_Main implements MyColorConstants {

    /**
     * Set only when PortLauncher reports success, so getSocket returns null after a failed open.
     */
    private static Socket sock = null;

    /**
     * Like sock, assigned only on a successful port open and read back through getSerialPort.
     */
    private static SerialPortLocal serialPort = null;

    private static final String fSep = System.getProperty("file.separator");

    private static final String home = System.getProperty("user.home");

    /**
     * Working directory of the process; the calibration tables and the example data file are
     * copied from here.
     */
    private static final String uDir = System.getProperty("user.dir");

    /**
     * Root of the tree, home/Pace; it is created with mkdirs before any of the subfolders below.
     */
    private static File coreFilePath;

    /**
     * Each folder field is resolved once at class load from user.home and is public and non-final,
     * so other code can read it or reassign it; each is created in buildFolderTree with mkdir,
     * which needs the Pace root to exist already.
     */
    public static File StatusFolder = new File(home + fSep + "Pace" + fSep + "Status");

    public static File SetupFolder = new File(home + fSep + "Pace" + fSep + "Setup");

    public static File RealTimeFolder = new File(home + fSep + "Pace" + fSep + "Real Time");

    public static File DataFolder = new File(home + fSep + "Pace" + fSep + "Data");

    public static File DialInFolder = new File(home + fSep + "Pace" + fSep + "Dial-up Data");

    public static File SystemFolder = new File(home + fSep + "Pace" + fSep + "System");

    public static File UpdateFirmwareFolder = new File(home + fSep + "Pace" + fSep + "Firmware");

    /**
     * Despite the field name, this points at the Scheduler subfolder of the Pace root.
     */
    public static File EthernetData = new File(home + fSep + "Pace" + fSep + "Scheduler");

    public static File TablesFolder = new File(home + fSep + "Pace" + fSep + "Tables");

    /**
     * Main window; built last in the constructor, whether or not the port opened.
     */
    private LogXR_Frame frame;

    private Color tan = PaceFonts.PACE_TAN;

    /**
     * Assigned only when graphSettings.xsf is missing, to generate and save default graph
     * settings.
     */
    private MyGraphSettings myGS;

    /**
     * Set in createAndShowGUI; it stays false if the constructor is reached by any other path.
     */
    private static boolean IS_MAC;

    public static void main(String[] args) {
        // Defers all GUI setup, including the folder and port work done in the constructor, to the
        // event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                LogXR_Main.createAndShowGUI();
            }
        });
    }

    public static void createAndShowGUI() {
        // Set look and feel
        String lcOSName = System.getProperty("os.name").toLowerCase();
        // Example: an os.name of "Mac OS X" lowercases to "mac os x" and matches; "Windows 10"
        // does not.
        IS_MAC = lcOSName.startsWith("mac os x");
        if (IS_MAC) {
            // These system properties are set before any Swing window exists, putting the menu bar
            // at the top of the screen and naming the application menu.
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "LogXR");
        } else {
            try {
                // If the JGoodies Windows look and feel cannot be installed, the exception is
                // ignored and Swing keeps its default look and feel.
                UIManager.setLookAndFeel(new WindowsLookAndFeel());
            }
            catch (Exception e) {
                // do nothing, already have the default java laf
            }
        }

        try {
            // The constructor does all the work and the instance is not kept. An exception here is
            // printed to System.err, which by then points at xrlog.txt if buildFolderTree got far
            // enough.
            new LogXR_Main();
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    private String fileSep = fSep;

    /**
     * Folders and output redirection come first so that anything printed while opening the port
     * lands in the log files.
     */
    LogXR_Main() {
        // builds the file directory tree under the user's home folder
        // for later use
        buildFolderTree();

        PortLauncher p = new PortLauncher();
        // On failure only a dialog is shown; the frame below is still built, using whatever
        // streams and port name PortLauncher returns.
        if (!p.getSuccessState()) {

            JOptionPane.showMessageDialog(null, "Failed to open port.", "Information",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            sock = p.getSocket();
            serialPort = p.getSerialPort();

        }
        // The frame receives raw port streams rather than the socket or serial port, which stay
        // reachable through the static getters.
        frame = new LogXR_Frame(p.getInputStream(), p.getOutputStream(), p.getPortName());
    }

    public static Socket getSocket() {
        return sock;
    }

    public static SerialPortLocal getSerialPort() {
        return serialPort;
    }

    /**
     * Runs on every start: it creates only what is missing, except the log files, the tables and
     * the example file, which are rewritten each time.
     */
    void buildFolderTree() {
        coreFilePath = new File(home + fSep + "Pace" + fSep);
        if (!coreFilePath.exists()) {
            // mkdirs also creates any missing parents of home/Pace; the subfolders later rely on
            // this with plain mkdir.
            coreFilePath.mkdirs();
        }

        // write error messages if necessary to file instead of screen.
        File errorFile = new File(home + fSep + "Pace" + fSep + "xrlog.txt");
        if (!errorFile.exists()) {
            try {
                errorFile.createNewFile();
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }
        try {
            // FileOutputStream without an append flag empties xrlog.txt on each start; from here
            // on, every System.err line in the program goes to that file. If opening fails, the
            // error is printed on the previous stream.
            System.setErr(new PrintStream(new FileOutputStream(errorFile)));
        }
        catch (IOException e) {
            System.err.println(e);
        }

        File logFile = new File(home + fSep + "Pace" + fSep + "Log File.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }

        try {
            // Same as for System.err: Log File.txt is emptied on each start and takes all later
            // System.out output.
            System.setOut(new PrintStream(new FileOutputStream(logFile)));
        }
        catch (IOException e) {
            System.err.println(e);
        }
        // sets full list of available fonts to log file for Win2k
        String osName = System.getProperty("os.name");
        // The prefix "windows 20" matches os.name values such as "Windows 2000"; on a match each
        // installed font family is written to the log file.
        if (osName.toLowerCase().startsWith("windows 20")) {
            GraphicsEnvironment ge = GraphicsEnvironment
                    .getLocalGraphicsEnvironment();
            String[] names = ge.getAvailableFontFamilyNames();
            for (int i = 0; i < names.length; i++) {
                System.out.println("Win 2000 OS; available fonts follow:");
                System.out.println(names[i]);
            }
        }

        // Records the platform and Java paths at the top of the freshly emptied log file.
        System.out.println("OS Name: " + System.getProperty("os.name") + "\n");
        System.out.println("OS Arch: " + System.getProperty("os.arch") + "\n");
        System.out.println("Java class path: "
                + System.getProperty("java.class.path") + "\n");
        System.out.println("Java library path: "
                + System.getProperty("java.library.path") + "\n");

        // Each subfolder is created only if absent; mkdir returns false rather than throwing when
        // it fails, so a failure here is not reported.
        if (!SetupFolder.exists()) {
            SetupFolder.mkdir();
        }

        if (!StatusFolder.exists()) {
            StatusFolder.mkdir();
        }

        if (!RealTimeFolder.exists()) {
            RealTimeFolder.mkdir();
        }

        if (!DataFolder.exists()) {
            DataFolder.mkdir();
        }

        if (!DialInFolder.exists()) {
            DialInFolder.mkdir();
        }

        if (!SystemFolder.exists()) {
            SystemFolder.mkdir();
        }

        if (!UpdateFirmwareFolder.exists()) {
            UpdateFirmwareFolder.mkdir();
        }
        if (!EthernetData.exists()) {
            EthernetData.mkdir();
        }

        if (!TablesFolder.exists()) {
            TablesFolder.mkdir();
        }

        // The .xsf files below live in the System folder; most hold a single Java-serialized File
        // naming a folder, and the rest hold small settings.
        File datFilePointer = new File(SystemFolder, "datfil.xsf");

        File rtFilePointer = new File(SystemFolder, "rtfil.xsf");

        File stFilePointer = new File(SystemFolder, "lastStatusFileAndPath.xsf");

        File setFilePointer = new File(SystemFolder, "lastSetupFileAndPath.xsf");

        File fwFilePointer = new File(SystemFolder, "fwfil.xsf");

        File mdFilePointer = new File(SystemFolder, "lmodInitfil.xsf");

        File comDelayFilePointer = new File(SystemFolder, "comDel.xsf");

        File convBinFilePointer = new File(SystemFolder, "convBinfil.xsf");

        File autoNameFile = new File(SystemFolder, "autoName.xsf");

        File userSettingsFile = new File(SystemFolder, "userSettings.xsf");
        File userSettingsFile2 = new File(SystemFolder, "userSettings2.xsf");

        File graphSettingsFile = new File(SystemFolder, "graphSettings.xsf");

        // On first creation the data pointer gets DataFolder serialized into it right away; the
        // later length check writes the same default if the file was left empty.
        if (!datFilePointer.exists()) {
            try {
                datFilePointer.createNewFile();
                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(datFilePointer));
                out.writeObject(DataFolder);
                out.flush();
                out.close();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        // Created empty here; the length-zero block further down fills it with RealTimeFolder.
        if (!rtFilePointer.exists()) {
            try {
                rtFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        if (!stFilePointer.exists()) {
            try {
                stFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }


        // True only when this run created the new setup pointer, so the migration below happens at
        // most once.
        boolean JustCreatedSetFilePointer = false;
        if (!setFilePointer.exists()) {
            try {
                setFilePointer.createNewFile();
                JustCreatedSetFilePointer = true;
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        //--transfer the path stored in the old setfil.xsf to the new setup pointer file
        if (JustCreatedSetFilePointer) {
            // Legacy setup pointer: the File it holds is read and written into the new pointer
            // file. Because this makes the new file non-empty, the later SetupFolder default does
            // not replace the migrated path.
            File oldSetFilePointer = new File(SystemFolder, "setfil.xsf");
            if (oldSetFilePointer.exists()) {
                File oldFile = null;
                try {
                    ObjectInputStream in = new ObjectInputStream(
                            new FileInputStream(oldSetFilePointer));
                    oldFile = (File) in.readObject();
                    in.close();

                }
                catch (Exception e) {
                    System.err.println(e);
                }
                try {
                    ObjectOutputStream out = new ObjectOutputStream(
                            new FileOutputStream(setFilePointer));
                    out.writeObject(oldFile);
                    out.flush();
                    out.close();
                }
                catch (IOException e) {
                    System.err.println(e);
                }
            }
        }

        if (!fwFilePointer.exists()) {
            try {
                fwFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        // Gets one line of text only when the file is first created; an existing file, even an
        // empty one, is left as it is.
        if (!mdFilePointer.exists()) {
            try {
                mdFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }

            try {
                BufferedWriter w = new BufferedWriter(new FileWriter(
                        mdFilePointer));
                w.write("AT&FE&D");
                w.newLine();
                w.flush();
                w.close();
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }

        // the serial ports Port|Select offers, one name a line
        File cpListFile = new File(SystemFolder, "cplist.xsf");
        // Written only when missing, so it holds the ports reported by SerialPortLocal on the
        // first run; ports that appear later are not added unless the file is deleted.
        if (!cpListFile.exists()) {
            try {
                BufferedWriter w = new BufferedWriter(new FileWriter(cpListFile));
                for (String port : SerialPortLocal.getPortList()) {
                    w.write(port);
                    w.newLine();
                }
                w.close();
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }

        // Stored as a Java-serialized int[], so a reader must use readObject and cast to int[];
        // with the defaults, index 0 is 500 ms, index 1 is 1000 ms and index 2 is 0.
        if (!comDelayFilePointer.exists()) {
            try {
                comDelayFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }

            try {

                ObjectOutputStream w = new ObjectOutputStream(
                        new FileOutputStream(comDelayFilePointer));
                int[] portDelays = new int[] {500, 1000, 0};
                //--first num: returnDelay = ms the computer waits before a
                //    return comms to xr
                //--second num: commDelay = ms the computer waits after an SA
                //--third num: networkID
                w.writeObject(portDelays);
                w.flush();
                w.close();
            }
            catch (IOException e) {
                System.err.println(e);
            }
        }

        if (!convBinFilePointer.exists()) {
            try {
                convBinFilePointer.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        if (!autoNameFile.exists()) {
            try {
                autoNameFile.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        // Seven zero bytes written after the ObjectOutputStream stream header; a reader must open
        // it with ObjectInputStream and call readByte in the same order and count.
        if (!userSettingsFile.exists()) {
            try {
                userSettingsFile.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }

            try {
                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(userSettingsFile));
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.flush();
                out.close();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        // Same layout as userSettings.xsf but with eight zero bytes.
        if (!userSettingsFile2.exists()) {
            try {
                userSettingsFile2.createNewFile();
            }
            catch (Exception e) {
                System.err.println(e);
            }

            try {
                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(userSettingsFile2));
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.flush();
                out.close();
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        // Only the presence of graphSettings.xsf decides whether defaults are generated;
        // MyGraphSettings saves the defaults itself.
        if (!graphSettingsFile.exists()) {
            myGS = new MyGraphSettings();
            myGS.setDefaultColorSelections();
            myGS.setDefaultPlotWidthSelections();
            myGS.setDefaultPointSelections();
            myGS.setDefaultCheckBoxSelections();
            myGS.setDefaultFontSizeSelections();

            myGS.writeMyGraphSettingsToDisk();
        }

        // Second pass: any pointer file that is still zero bytes long, whether just created or
        // emptied since, gets its default folder. Example: on a first run rtfil.xsf is created
        // empty above, its length is 0, so RealTimeFolder is serialized into it. One try covers
        // all of them, so an exception on one file skips the rest.
        try {
            // write current data path to new file for first programming
            if (datFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(datFilePointer));
                out.writeObject(DataFolder);
                out.flush();
                out.close();
            }
            // write Real Time path to new file for first programming
            if (rtFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(rtFilePointer));
                out.writeObject(RealTimeFolder);
                out.flush();
                out.close();
            }

            if (setFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(setFilePointer));
                out.writeObject(SetupFolder);
                out.flush();
                out.close();
            }

            if (stFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(stFilePointer));
                out.writeObject(StatusFolder);
                out.flush();
                out.close();
            }

            if (fwFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(fwFilePointer));
                out.writeObject(UpdateFirmwareFolder);
                out.flush();
                out.close();
            }

            if (convBinFilePointer.length() == 0) {

                ObjectOutputStream out = new ObjectOutputStream(
                        new FileOutputStream(convBinFilePointer));
                // The conversion pointer defaults to the same DataFolder as the data pointer.
                out.writeObject(DataFolder);
                out.flush();
                out.close();
            }

            // Unlike the pointer files, this is plain text, the single character 0, not a
            // serialized object.
            if (autoNameFile.length() == 0) {
                FileWriter writer = new FileWriter(autoNameFile);
                writer.write("0");
                writer.flush();
                writer.close();
            }
        }
        catch (Exception e) {
            System.err.println(e);
        }


        //--Check and load .RVT & .MVT
        loadTablesToDir();
        
        // Also runs on every start, replacing the Data folder copy of the example file.
        copyExampleDataFile();
        
        
    }
    
    /**
     * Copies one fixed example data file from the working directory into DataFolder under the same
     * name.
     */
    private void copyExampleDataFile() {
        
        File file;
        if (IS_MAC) {
            String dataFilePath = uDir + fSep + fSep + "EM02G610-00051.txt";
            file = new File(dataFilePath);
            System.out.println("Is Mac");
        } else {
            file = new File(uDir, "EM02G610-00051.txt");
        }

        // Despite the name, this is the destination file inside DataFolder, not a directory.
        File dir = new File(DataFolder, "EM02G610-00051.txt");

        try {
            copyFile(file, dir);
        } catch (IOException ex) {
            Logger.getLogger(LogXR_Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Copies the whole of sourceFile over destFile; FileOutputStream truncates an existing
     * destination first. If the source cannot be opened, the exception propagates after destFile
     * has already been created, possibly empty.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers from position 0 for source.size() bytes, the full length of the source at
            // the moment of the call.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Null checks are needed because either open can throw before its channel is assigned;
            // the finally block closes whatever was opened.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Copies a fixed set of five .RVT and fourteen .MVT tables into TablesFolder. Each copy is
     * independent: a failure is logged by writeTableFile and the next table is still attempted.
     */
    private void loadTablesToDir() {
        // Goes to xrlog.txt, since System.err was redirected in buildFolderTree.
        System.err.println("Working Directory: " + uDir);
        if (!IS_MAC) {

            // copies .RVT tables from the working directory to the tables directory
            File thermistorA = new File(TablesFolder + fSep + "A.RVT");
            File thermistorA_Original = new File(uDir + fSep + "A.RVT");
            writeTableFile(thermistorA, thermistorA_Original);
            File thermistorB = new File(TablesFolder + fSep + "B.RVT");
            File thermistorB_Original = new File(uDir + fSep + "B.RVT");
            writeTableFile(thermistorB, thermistorB_Original);
            File thermistorC = new File(TablesFolder + fSep + "C.RVT");
            File thermistorC_Original = new File(uDir + fSep + "C.RVT");
            writeTableFile(thermistorC, thermistorC_Original);
            File lightSensor = new File(TablesFolder + fSep + "L.RVT");
            File lightSensorOriginal = new File(uDir + fSep + "L.RVT");
            writeTableFile(lightSensor, lightSensorOriginal);
            File rtd = new File(TablesFolder + fSep + "P.RVT");
            File rtdOriginal = new File(uDir + fSep + "P.RVT");
            writeTableFile(rtd, rtdOriginal);

            // copies .MVT tables from the working directory to the tables directory
            File bThermocouple = new File(TablesFolder + fSep + "B.MVT");
            File bThermocoupleOriginal = new File(uDir + fSep + "B.MVT");
            writeTableFile(bThermocouple, bThermocoupleOriginal);
            File cThermocouple = new File(TablesFolder + fSep + "C.MVT");
            File cThermocoupleOriginal = new File(uDir + fSep + "C.MVT");
            writeTableFile(cThermocouple, cThermocoupleOriginal);
            // This one source and destination name is lowercase; on a case-sensitive file system
            // the file in the working directory must match that case.
            File eThermocouple = new File(TablesFolder + fSep + "e.MVT");
            File eThermocoupleOriginal = new File(uDir + fSep + "e.MVT");
            writeTableFile(eThermocouple, eThermocoupleOriginal);
            File fThermocouple = new File(TablesFolder + fSep + "F.MVT");
            File fThermocoupleOriginal = new File(uDir + fSep + "F.MVT");
            writeTableFile(fThermocouple, fThermocoupleOriginal);
            File iThermocouple = new File(TablesFolder + fSep + "I.MVT");
            File iThermocoupleOriginal = new File(uDir + fSep + "I.MVT");
            writeTableFile(iThermocouple, iThermocoupleOriginal);
            File jThermocouple = new File(TablesFolder + fSep + "J.MVT");
            File jThermocoupleOriginal = new File(uDir + fSep + "J.MVT");
            writeTableFile(jThermocouple, jThermocoupleOriginal);
            File kThermocouple = new File(TablesFolder + fSep + "K.MVT");
            File kThermocoupleOriginal = new File(uDir + fSep + "K.MVT");
            writeTableFile(kThermocouple, kThermocoupleOriginal);
            File lThermocouple = new File(TablesFolder + fSep + "L.MVT");
            File lThermocoupleOriginal = new File(uDir + fSep + "L.MVT");
            writeTableFile(lThermocouple, lThermocoupleOriginal);
            File mThermocouple = new File(TablesFolder + fSep + "M.MVT");
            File mThermocoupleOriginal = new File(uDir + fSep + "M.MVT");
            writeTableFile(mThermocouple, mThermocoupleOriginal);
            File nThermocouple = new File(TablesFolder + fSep + "N.MVT");
            File nThermocoupleOriginal = new File(uDir + fSep + "N.MVT");
            writeTableFile(nThermocouple, nThermocoupleOriginal);
            File rThermocouple = new File(TablesFolder + fSep + "R.MVT");
            File rThermocoupleOriginal = new File(uDir + fSep + "R.MVT");
            writeTableFile(rThermocouple, rThermocoupleOriginal);
            File sThermocouple = new File(TablesFolder + fSep + "S.MVT");
            File sThermocoupleOriginal = new File(uDir + fSep + "S.MVT");
            writeTableFile(sThermocouple, sThermocoupleOriginal);
            File tThermocouple = new File(TablesFolder + fSep + "T.MVT");
            File tThermocoupleOriginal = new File(uDir + fSep + "T.MVT");
            writeTableFile(tThermocouple, tThermocoupleOriginal);
            File uThermocouple = new File(TablesFolder + fSep + "U.MVT");
            File uThermocoupleOriginal = new File(uDir + fSep + "U.MVT");
            writeTableFile(uThermocouple, uThermocoupleOriginal);
        } else {
            // path for *.RVT and *.MVT files
            String tablePath = uDir + fSep;
            // The source directory starts as the working directory followed by a separator, so
            // each table path below is tablePath plus the table name.
            System.err.println("tablePath = " + tablePath);

            // copies .RVT tables to the tables directory
            File thermistorA = new File(TablesFolder + fSep + "A.RVT");
            File thermistorA_Original = new File(tablePath + "A.RVT");
            // if A.RVT cannot be copied from the working directory, fall back to
            // a relative path for this and all remaining tables
            if (writeTableFile(thermistorA, thermistorA_Original) == 1) {
                // Example: if copying A.RVT from the working directory returns 1, tablePath
                // becomes "" and B.RVT is then read from new File("B.RVT"), a relative path, as
                // are all the tables after it.
                tablePath = "";
                thermistorA_Original = new File(tablePath + "A.RVT");
                writeTableFile(thermistorA, thermistorA_Original);
            }

            File thermistorB = new File(TablesFolder + fSep + "B.RVT");
            File thermistorB_Original = new File(tablePath + "B.RVT");
            writeTableFile(thermistorB, thermistorB_Original);
            File thermistorC = new File(TablesFolder + fSep + "C.RVT");
            File thermistorC_Original = new File(tablePath + "C.RVT");
            writeTableFile(thermistorC, thermistorC_Original);
            File lightSensor = new File(TablesFolder + fSep + "L.RVT");
            File lightSensorOriginal = new File(tablePath + "L.RVT");
            writeTableFile(lightSensor, lightSensorOriginal);
            File rtd = new File(TablesFolder + fSep + "P.RVT");
            File rtdOriginal = new File(tablePath + "P.RVT");
            writeTableFile(rtd, rtdOriginal);

            // copies .MVT tables to the tables directory
            File bThermocouple = new File(TablesFolder + fSep + "B.MVT");
            File bThermocoupleOriginal = new File(tablePath + "B.MVT");
            writeTableFile(bThermocouple, bThermocoupleOriginal);
            File cThermocouple = new File(TablesFolder + fSep + "C.MVT");
            File cThermocoupleOriginal = new File(tablePath + "C.MVT");
            writeTableFile(cThermocouple, cThermocoupleOriginal);
            File eThermocouple = new File(TablesFolder + fSep + "e.MVT");
            File eThermocoupleOriginal = new File(tablePath + "e.MVT");
            writeTableFile(eThermocouple, eThermocoupleOriginal);
            File fThermocouple = new File(TablesFolder + fSep + "F.MVT");
            File fThermocoupleOriginal = new File(tablePath + "F.MVT");
            writeTableFile(fThermocouple, fThermocoupleOriginal);
            File iThermocouple = new File(TablesFolder + fSep + "I.MVT");
            File iThermocoupleOriginal = new File(tablePath + "I.MVT");
            writeTableFile(iThermocouple, iThermocoupleOriginal);
            File jThermocouple = new File(TablesFolder + fSep + "J.MVT");
            File jThermocoupleOriginal = new File(tablePath + "J.MVT");
            writeTableFile(jThermocouple, jThermocoupleOriginal);
            File kThermocouple = new File(TablesFolder + fSep + "K.MVT");
            File kThermocoupleOriginal = new File(tablePath + "K.MVT");
            writeTableFile(kThermocouple, kThermocoupleOriginal);
            File lThermocouple = new File(TablesFolder + fSep + "L.MVT");
            File lThermocoupleOriginal = new File(tablePath + "L.MVT");
            writeTableFile(lThermocouple, lThermocoupleOriginal);
            File mThermocouple = new File(TablesFolder + fSep + "M.MVT");
            File mThermocoupleOriginal = new File(tablePath + "M.MVT");
            writeTableFile(mThermocouple, mThermocoupleOriginal);
            File nThermocouple = new File(TablesFolder + fSep + "N.MVT");
            File nThermocoupleOriginal = new File(tablePath + "N.MVT");
            writeTableFile(nThermocouple, nThermocoupleOriginal);
            File rThermocouple = new File(TablesFolder + fSep + "R.MVT");
            File rThermocoupleOriginal = new File(tablePath + "R.MVT");
            writeTableFile(rThermocouple, rThermocoupleOriginal);
            File sThermocouple = new File(TablesFolder + fSep + "S.MVT");
            File sThermocoupleOriginal = new File(tablePath + "S.MVT");
            writeTableFile(sThermocouple, sThermocoupleOriginal);
            File tThermocouple = new File(TablesFolder + fSep + "T.MVT");
            File tThermocoupleOriginal = new File(tablePath + "T.MVT");
            writeTableFile(tThermocouple, tThermocoupleOriginal);
            File uThermocouple = new File(TablesFolder + fSep + "U.MVT");
            File uThermocoupleOriginal = new File(tablePath + "U.MVT");
            writeTableFile(uThermocouple, uThermocoupleOriginal);
        }
    }

    /**
     * Copies originalTable to table byte by byte and returns 0 on success or 1 on any IOException.
     * The target is created before the source is opened, so a missing source can leave an empty
     * table file; an existing target is overwritten.
     */
    private int writeTableFile(File table, File originalTable) {

        try{
            table.createNewFile();
            BufferedInputStream i = new BufferedInputStream(new FileInputStream(originalTable));
            BufferedOutputStream o =  new BufferedOutputStream(new FileOutputStream(table));
            int r = 0;
            // read returns the next byte as 0 to 255, or -1 at end of stream, which ends the loop;
            // the buffered streams keep this per-byte loop from making one system call per byte.
            while( ( r = i.read() ) != -1 ) {
                o.write(r);
            }
            i.close();
            o.flush();
            o.close();

        }
        catch (IOException e){
            System.err.println(e);
            return 1; // unable to find or write the file
        }
        return 0; // file found and successfully copied
    }
}
