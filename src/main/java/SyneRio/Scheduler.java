package SyneRio;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SelleRia.DataHeader;
import SelleRia.Unpack_All_Data;

import SyraVel.Dial_Out_Monitor;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

/**
 * Background thread that once a minute checks the schedule and, when a unit is due, dials it,
 * downloads its data, sends its setup file and then hangs up. It shares the serial port with the
 * caller, so it should be the only thing using the port while it runs.
 */
public class Scheduler extends Thread {
    // initiates the connection and then calls another method to interact
    // with the XR5

    // is there new data available??
    private boolean isData = false;
    // name of the scheduled unit currently being called.
    private String connectName;
    // the instance of the JDialog that's calling this object.
    private JDialog parent;
    private PrintStream modemLog;
    private SerialPortLocal sp;
    private Dial_Out_Monitor notifyWindow;
    private final DateFormat timeFmt = DateFormat.getDateTimeInstance();
    private SerInputStream serialIn;
    private SerOutputStream serialOut;
    // the local modem initialization file.
    private String localModemInitFile = System.getProperty("user.home")
            + System.getProperty("file.separator") + "Pace" 
            + System.getProperty("file.separator") + "System"
            + System.getProperty("file.separator") + "lmodInitfil.xsf";
    // the GSM timeout file.
    private File gsmOptionsFile = new File(System.getProperty("user.home")
            + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System"
            + System.getProperty("file.separator") + "gsmOpt.xsf");
    // the GSM timeout in milliseconds.
    private int connectionTimeout;
    // the instance of the ConnectingMessage that will be instantiated
    // to help handle the time-out if necessary.
    private ConnectingMessage connect;
    // the XR5's unitID.
    private String unitID;
    // the XR5's serial number.
    private String serialNumber;
    // file name automatically generated and then used to store the incoming
    // data.
    private String autoFileName;
    // the user settings file for automatic file creation.
    private File userSettingsFile = new File(System.getProperty("user.home")
            + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System"
            + System.getProperty("file.separator") + "userSettings.xsf");
    // the extension to the data file name; either ".txt" or ".csv"
    private String dFileExt = ".txt";
    // file extension that the user wants. 0 = ".txt", 1 = ".csv"
    private int fileExtIndex = 0;
    // whether or not the common user data folder is to be used: 0 = NO, 1 = YES
    private byte commonDataFolderByte;
    // whether or not the unit ID is to be added to file names: 0 = NO, 1 = YES
    private byte addUnitIdByte;

    /**
     * Everything here runs on the caller's thread before start(). A missing or unreadable
     * settings, timeout or init file is only printed, and the defaults below are used instead.
     */
    public Scheduler(JDialog parent, PrintStream modemLog, SerialPortLocal sp,
            SerInputStream in, SerOutputStream out,
            Dial_Out_Monitor notifyWindow) {

        this.parent = parent;
        this.modemLog = modemLog;
        this.sp = sp;
        this.serialIn = in;
        this.serialOut = out;
        this.notifyWindow = notifyWindow;

        // find out what extension the user wants for the data files---".txt" or
        // ".csv".
        try {
            // Only the first byte (the extension choice) is read here. If the file can't be read,
            // fileExtIndex stays 0 and ".txt" is used.
            ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
            fileExtIndex = r.readByte();
            r.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        // Any value other than 0 selects ".csv".
        if (fileExtIndex == 0) {
            dFileExt = ".txt";
        } else {
            dFileExt = ".csv";
        }

        // Unwrap the timeout 'array'; index 0 = minutes, index 1 = seconds.
        // When comparing with time, must convert to milliseconds.
        int[] gsmTimeoutArray;
        try {
            // Without the file, or on any read or cast failure, the timeout falls back to 0
            // minutes 30 seconds.
            if (gsmOptionsFile.exists()) {
                ObjectInputStream in1 = new ObjectInputStream(
                        new FileInputStream(gsmOptionsFile));
                gsmTimeoutArray = (int[]) in1.readObject();
                in1.close();
            } else {
                gsmTimeoutArray = new int[2];
                gsmTimeoutArray[0] = 0;
                gsmTimeoutArray[1] = 30;
            }
        } catch (Exception e) {
            System.out.println(e);
            gsmTimeoutArray = new int[2];
            gsmTimeoutArray[0] = 0;
            gsmTimeoutArray[1] = 30;
        }

        // For example, {1, 30} gives (60 + 30) * 1000 = 90000 ms, and the default {0, 30} gives
        // 30000 ms.
        connectionTimeout = (gsmTimeoutArray[0] * 60 + gsmTimeoutArray[1]) * 1000;

        // first, initialize the local modem with the string in the initialization file.
        String localModemString = "";
        try {
            // Only the first line of the init file is used. If the file can't be opened, nothing
            // is sent to the modem.
            BufferedReader r = new BufferedReader(new FileReader(new File(localModemInitFile)));
            // this will be the string necessary to initialize the modem.
            localModemString = r.readLine();
            r.close();
            sp.putString(localModemString + "\r");
        } catch (IOException e) {
            System.err.println(e);
        }

        // check for response to the initialization string.
        String rxedString = new String();
        rxedString = "";
        char rxChar = 0;
        try {
            // Gives up after 3000 passes. Each idle pass sleeps about 1 ms, so a silent modem is
            // waited on for roughly three seconds or more.
            for (int i = 0; i < 3000; i++) {
                if (sp.rxReadyCount() > 0) {
                    rxChar = (char) sp.getByte();
                    // Characters outside '0'..'z' (CR, LF, spaces) are dropped, so the reply is
                    // matched without its line breaks.
                    if (rxChar >= '0' && rxChar <= 'z') {
                        rxedString += rxChar;
                        if (rxedString.contains("OK") || rxedString.contains("ERROR")) {
                            break;
                        }
                    }
                } else {
                    // wait 1 ms
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        // nothing to do.
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        // OK is tested first. Any other non-empty reply, not just ERROR, is reported as a failure.
        if (rxedString.contains("OK")) {
            notifyWindow.appendToDialog("\nInitialized modem: " + localModemString);
            modemLog.println("\nInitialized modem: " + localModemString);
        } else if (rxedString.contains("ERROR")) {
            notifyWindow.appendToDialog("\nError connecting to modem.");
            modemLog.println("\nError connecting to modem.");
        } else if (rxedString.length() > 0) {
            notifyWindow.appendToDialog("\nError connecting to modem.");
            modemLog.println("\nError connecting to modem.");
        } else {
            // must be no response or null response.
            notifyWindow.appendToDialog("\nNo response from modem.");
            modemLog.println("\nNo response from modem.");
        }
    }

    @Override
    public void run() {



        // The flag is only checked once per cycle, so stopping can take up to a minute plus any
        // call in progress.
        while (Modem_Scheduler.keepRunning) {

            try {
                // Flushing before and after the sleep discards anything the modem sent while idle,
                // so it can't be mistaken for the dial reply.
                sp.rxFlush();
            } catch (IOException ex) {
                // nothing to do.
            }

            // time between checks of the schedule; 1 minute.
            try {
                Thread.sleep(60000);
            } catch (InterruptedException ex) {
                // nothing to do
            }

            try {
                sp.rxFlush();
                // Receive timeout of 30 s while the call is being set up.
                sp.setTimeoutRx(30000);
            } catch (IOException e) {
                // do nothing.
            }

            // see if a scheduled unit is due to be called now.
            ScheduleSearch search = new ScheduleSearch();
            if (search.getConnectNow()) {
                connectName = search.getConnectName();
                // dialThePhoneNumber relies on this four-character "ATDT" prefix when it shows the
                // number.
                dialThePhoneNumber("ATDT" + search.getPhoneNumber() + "\r");

                // This local hides the field of the same name. It is the one whose result is
                // checked below.
                ConnectingMessage connect = new ConnectingMessage(null, sp, true);
                //Center the ConnectingMessage dialog on the parent location on the screen.
                Dimension dlgSize = connect.getPreferredSize();
                Dimension frmSize = parent.getSize();
                Point loc = parent.getLocation();
                connect.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                        (frmSize.height - dlgSize.height) / 2 + loc.y);
                // Being modal, setVisible blocks this thread until the dialog closes, so the
                // connect result is read only after that.
                connect.setModal(true);
                connect.pack();
                connect.setVisible(true);

                if (!connect.getRxStream().success) {
                    notifyWindow.appendToDialog("\nFailed to Connect: "
                            + timeFmt.format(new Date()));
                    modemLog.println("\nFailed to Connect: "
                            + timeFmt.format(new Date()));
                    // Back to the one-minute wait. No hang-up is sent after a failed connect.
                    continue;
                }

                notifyWindow.appendToDialog("\nConnected: "
                        + timeFmt.format(new Date()));
                modemLog.println("\nConnected: "
                        + timeFmt.format(new Date()));

                try {
                    // An IOException is logged and the schedule loop carries on.
                    interactWithXR5();
                } catch (IOException ex) {
                    Logger.getLogger(Scheduler.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Expects the full AT dial command. The first four characters are cut off for display, leaving
     * the number and its trailing CR.
     */
    private void dialThePhoneNumber(String phoneNumber) {

        try {
            sp.putString(phoneNumber);
            notifyWindow.appendToDialog("\n\n" + connectName + ": Dialing "
                    + phoneNumber.substring(4));
            modemLog.println("\n\n" + connectName + ": Dialing "
                    + phoneNumber.substring(4));
        } catch (IOException e) {
            System.err.println(e);
            notifyWindow.appendToDialog("\n\nError dialing phone number");
            modemLog.println("\n\nError dialing phone number");
        }


    }

    /*
     * XR5 connection is established. Now get data and status from the XR5.
     */
    private void interactWithXR5() throws IOException {
        // Order matters: read settings, query status, look up this unit's folders, download data,
        // and only then send the setup. Every exit path hangs up.
        String model = null;
        String version = null;

        try {
            // Settings layout: byte 0 is the extension, bytes 1 to 4 are unused here, byte 5 is
            // the common-folder flag and byte 6 the unit-ID flag. On failure the values from the
            // last read stay in place.
            ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
            fileExtIndex = r.readByte();
            // skip four settings bytes not used here.
            r.readByte();
            r.readByte();
            r.readByte();
            r.readByte();
            commonDataFolderByte = r.readByte();
            addUnitIdByte = r.readByte();
            r.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        if (fileExtIndex == 0) {
            dFileExt = ".txt";
        } else {
            dFileExt = ".csv";
        }

        ModemStatus status = new ModemStatus(null, serialIn, serialOut);
        // is success???
        if (status.getSuccessState()) {
            File statusFile = status.getStatusFile();
            try {
                // The whole status file is read into memory before the FileWriter below opens it.
                // Opening it truncates the file, so reversing these steps would lose the data.
                byte[] dataArray = new byte[(int) statusFile.length()];
                BufferedInputStream r = new BufferedInputStream(new FileInputStream(statusFile));
                r.read(dataArray);
                r.close();
                BufferedWriter writer = new BufferedWriter(new FileWriter(statusFile));
                DataHeader header = new DataHeader(writer, dataArray, serialIn, serialOut);
                model = header.getModel();
                version = header.getFwRev();
                String battery = header.getBattery();
                unitID = header.getUnitID();
                serialNumber = header.getSerialNumber();
                notifyWindow.appendToDialog("\n   " + model + ", " + version
                        + ", Battery: " + battery + ", Serial Number: " + serialNumber);
                modemLog.println("\n   " + model + ", " + version
                        + ", Battery:" + battery + ", Serial Number: " + serialNumber);

                // This marker must be caught before the parse below, which accepts only digits.
                if (header.getTotalSamples().equals("ERROR 1")) {
                    notifyWindow.appendToDialog("\nCom error. Ending connection: "
                            + timeFmt.format(new Date()));
                    modemLog.println("\nCom error. Ending connection: "
                            + timeFmt.format(new Date()));
                    hangUp();
                    return;
                }

                int totalSamplesInt = new Integer(header.getTotalSamples());
                // Drives getData: zero samples means nothing to download.
                if (totalSamplesInt == 0) {
                    isData = false;
                } else {
                    isData = true;
                }
            } catch (IOException e) {
                notifyWindow.appendToDialog("\nFile I/O error. Ending connection: "
                        + timeFmt.format(new Date()));
                modemLog.println("\nFile I/O error. Ending connection: "
                        + timeFmt.format(new Date()));
                System.err.println(e);
                hangUp();
                return;
            }
            // open the Scheduler List file.
            File modemSchedulerList = new File(System.getProperty("user.home")
                    + System.getProperty("file.separator") + "Pace"
                    + System.getProperty("file.separator") + "Dial-up Data"
                    + System.getProperty("file.separator") + "ModemSchedulerList.xdi");

            // see if the file exists and is not empty. If not, return error; DO NOT
            // CONTINUE.
            if (!modemSchedulerList.exists()) {
                notifyWindow.appendToDialog("\nSERIOUS ERROR; MODEM SCHEDULER FILE: ModemSchedulerList.xdi NOT FOUND.");
                modemLog.println("\nSERIOUS ERROR; MODEM SCHEDULER FILE: ModemSchedulerList.xdi NOT FOUND.");
                hangUp();
                return;
            }

            if (modemSchedulerList.length() == 0) {
                notifyWindow.appendToDialog("\nERROR: The Scheduler List is empty.");
                modemLog.println("\nERROR: The Scheduler List is empty.");
                hangUp();
                return;
            }

            File dataFolder = null;
            File setupFolder = null;
            // try to open the serialized ArrayList array of the scheduler list.
            try {
                ObjectInputStream r = new ObjectInputStream(new FileInputStream(modemSchedulerList));
                // Parallel lists: index 0 holds connect names, 4 data folders and 5 setup folders,
                // with entry i of each describing one unit. The first matching name wins. With no
                // match both folders stay null and the check below ends the call.
                ArrayList[] parm = (ArrayList[]) r.readObject();
                r.close();
                // step through the ArrayList, looking for the connect name
                for (int i = 0; i < parm[4].size(); i++) {
                    // see if the connect name matches the one found on this device.
                    if (((String) parm[0].get(i)).contentEquals(new StringBuffer(connectName))) {
                        // the data folder is index 4, while the setup folder is index 5.
                        dataFolder = new File((String) parm[4].get(i));
                        setupFolder = new File((String) parm[5].get(i));
                        break;
                    }
                }
            } catch (Exception e) {
                notifyWindow.appendToDialog("\nFile I/O error occurred. Cannot query XR5.");
                modemLog.println("\nFile I/O error occurred. Cannot query XR5.");
                hangUp();
                return;
            }
            // see if the user decided to use a common data folder for all XR5s. If so,
            // change the destinationFolder to the common data folder.
            if (commonDataFolderByte == 1) {
                File initXR5 = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                        + "Pace" + System.getProperty("file.separator") + "System"
                        + System.getProperty("file.separator") + "datfil.xsf");
                File file = null;
                try {
                    ObjectInputStream in = new ObjectInputStream(
                            new FileInputStream(initXR5));
                    file = (File) in.readObject();
                    in.close();
                } catch (Exception e) {
                    System.err.println(e);
                }
                dataFolder = file.getParentFile();
            }

            // check to see if the folders exist. If not, write an error to NotificationDialog
            // and end the session.
            if (dataFolder == null || setupFolder == null || !dataFolder.exists() || !setupFolder.exists()) {
                notifyWindow.appendToDialog("\nThe corresponding destination folders for this unit do not exist.");
                modemLog.println("\nThe corresponding destination folders for this unit do not exist.");
                hangUp();
                return;
            }

            // get data and send setup.
            if (getData(dataFolder) == false) { // false means no data was collected
                notifyWindow.appendToDialog("\nEnding connection: " + timeFmt.format(new Date()));
                modemLog.println("\nEnding connection: " + timeFmt.format(new Date()));
                hangUp();
                return;
            }

            sendSetup(setupFolder);
            notifyWindow.appendToDialog("\nEnding connection: " + timeFmt.format(new Date()));
            modemLog.println("\nEnding connection: " + timeFmt.format(new Date()));
            hangUp();
            return;
        }

        notifyWindow.appendToDialog(": Comm unsuccessful, disconnecting: "
                + timeFmt.format(new Date()));
        modemLog.println(": Comm unsuccessful, disconnecting: "
                + timeFmt.format(new Date()));
        hangUp();
    }

    /**
     * checks for data availability and if data are available, downloads these
     * data. Returns false if no data were collected.
     *
     */
    private boolean getData(File dataFolder) throws IOException {
        // if new data is ready to download....
        if (isData) {
            notifyWindow.appendToDialog("\n   Collecting Data");
            modemLog.print("\n   Collecting Data");

            // get the auto filename count, so the first filename can be the correct
            // number.
            String numstr = null;
            File FautoName = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                    + "Pace" + System.getProperty("file.separator") + "System"
                    + System.getProperty("file.separator") + "autoName.xsf");
            File logName = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                    + "Pace" + System.getProperty("file.separator") + "System"
                    + System.getProperty("file.separator") + "autoLogName.xsf");
            BufferedReader in;
            try {
                in = new BufferedReader(new FileReader(FautoName));
                numstr = in.readLine();
                in.close();
            } catch (Exception e) {
                System.err.println(e);
            }

            // The counter is the first line of autoName.xsf, trimmed.
            int autoNameCount = Integer.parseInt(numstr.trim());

            String firstPart;

            if (addUnitIdByte == 1) {
                firstPart = unitID.trim() + "-" + serialNumber.trim();
            } else {
                firstPart = serialNumber.trim();
            }

            // For example, unit ID "U1", serial "12 34", count 7 and ".csv" give
            // "U1-12034-00007.csv". Without the unit ID the name is "12034-00007.csv".
            char[] ca = firstPart.toCharArray();

            // replace any characters which are not letters, numbers, or hyphens
            // with '0';
            for (int p = 0; p < ca.length; p++) {
                if (!Character.isLetter(ca[p]) && !Character.isDigit(ca[p]) && ca[p] != '-') {
                    ca[p] = '0';
                }
            }

            firstPart = new String(ca);

            // just in case the unit ID and serial number are invalid
            if (firstPart.equals("00000000")) {
                firstPart = "d";
            }

            // %05d pads to at least five digits but never truncates: 123456 stays six digits.
            String endPart = String.format("%05d", autoNameCount);

            autoFileName = firstPart + '-' + endPart + dFileExt;

            // increase the autoNameCount for the next time around.
            autoNameCount = autoNameCount + 1;

            // write the new auto file name to the autoName.xsf file
            FileWriter writer;
            // The counter is saved before the download, so a failed download still uses up its
            // number and names are never reused.
            try {
                writer = new FileWriter(FautoName);
                writer.write(String.format("%05d", autoNameCount));
                writer.close();
            } catch (IOException e) {
                System.err.println(e);
            }

            // here's the data destination file.
            dataFolder = new File(dataFolder + System.getProperty("file.separator") + autoFileName);

            if (dataFolder == null) {
                notifyWindow.appendToDialog("\nData destination is invalid.");
                modemLog.print("\nData destination is invalid.");
                return false;
            }

            // see if the file exists. If not, create it.
            if (!dataFolder.exists()) {
                try {
                    dataFolder.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }

            }
            // OK; now that the destination has been set, go out and get the
            // data.
            ModemData data = new ModemData(null, serialIn, serialOut, dataFolder);
            if (data.getSuccessState()) {
                Unpack_All_Data unpackAllData = new Unpack_All_Data(data.getDataFile(), serialIn, serialOut, false, true);
                if (unpackAllData.getSuccessState()) {
                    notifyWindow.appendToDialog(": Successful");
                    modemLog.println(": Successful");
                    return true;
                } else {
                    notifyWindow.appendToDialog(": error unpacking binary data");
                    modemLog.println(": error unpacking binary data");
                    return false;
                }
            } else {
                notifyWindow.appendToDialog(": no data (02)");
                modemLog.println(": no data (02)");
                return false;
            }
        } else { // no new data to download.

            notifyWindow.appendToDialog("\n   Com error or no data");
            modemLog.println("\n   Com error or no data");

            ModemStartLogging start = new ModemStartLogging(serialIn, serialOut);
            if (start.getSuccessState()) {
                notifyWindow.appendToDialog("\n   response 112");
                modemLog.println("\n   response 112");
            }
            return false;
        }
    }

    /**
     * Sends the first entry of the setup folder to the unit, provided it is exactly 1536 bytes.
     */
    private void sendSetup(File setupFolder) {
        notifyWindow.appendToDialog("\n   Sending Setup");
        modemLog.print("\n   Sending Setup");

        // the setup path must be a directory.
        if (!setupFolder.isDirectory()) {
            notifyWindow.appendToDialog(": failed. Setup directory path is invalid.");
            modemLog.println(": failed. Setup directory path is invalid.");
            return;
        }

        // list() returns null if the folder can't be read. Both that and an empty folder mean
        // nothing is sent.
        if (setupFolder.list() == null || setupFolder.list().length == 0) {
            notifyWindow.appendToDialog(": not sent; not present in corresponding Setup folder.");
            modemLog.println(": not sent; not present in corresponding Setup folder.");
            return;
        }
        // Only the first entry is used. listFiles() promises no order, so a folder should hold
        // just one setup file.
        setupFolder = setupFolder.listFiles()[0];

        if (setupFolder.length() != 1536) {
            notifyWindow.appendToDialog(": failed. Incorrect setup file.");
            modemLog.println(": failed. Incorrect setup file.");
            return;
        }

        // if here, then send the setup file to the XR5.
        byte[] data = new byte[1536];
        notifyWindow.appendToDialog(": " + setupFolder);
        modemLog.println(": " + setupFolder);

        ModemSetup setup = new ModemSetup(null, setupFolder, serialIn, serialOut);
        String reason = setup.getReleaseString();
        if (!setup.getSuccessState()) {
            notifyWindow.appendToDialog("   Failed: " + reason);
            modemLog.println("   Failed: " + reason);
        }
    }

    /**
     * Returns the first "Data-NNNNNNN" file that does not exist yet, or null if the path is not an
     * existing directory.
     */
    private File fileScroller(File clientPath) {
        if (!clientPath.isDirectory()) {
            notifyWindow.appendToDialog(clientPath.getPath()
                    + " is not a valid directory.");
            modemLog.println(clientPath.getPath()
                    + " is not a valid directory.");
            return null;
        }

        if (!clientPath.exists()) {
            notifyWindow.appendToDialog("\n" + clientPath.getPath()
                    + " does not exist.");
            modemLog.println("\n" + clientPath.getPath()
                    + " does not exist.");
            return null;
        }

        // A folder ending in "Data" starts the search at Data-0000001.
        if (clientPath.getPath().endsWith("Data")) {
            clientPath = new File(clientPath
                    + System.getProperty("file.separator") + "Data-0000001"
                    + dFileExt);
        }

        while (clientPath.exists()) {
            clientPath = getNextFile(clientPath);
            if (clientPath == null) {
                return null;
            }
        }

        return clientPath; // return the first non-existent
        // file name found.
    }

    private File getNextFile(File clientPath) {
        // get the directory path to this file.
        String parentDir = clientPath.getParent();
        // get the file name.
        String child = clientPath.getName();
        /*
         * The file should be in the format "Data-0000000.txt" or whatever. The
         * following steps will pad the next number according to the length
         * returned. The length string may or may not be padded with zeroes so
         * here we watch the length and add zeroes to the beginning of the
         * string so it is 7 characters long.
         */
        String number = child.substring(5, 12); // get the 9999999 portion of the file name.
        Integer i = new Integer(number); // convert the number to an Integer object.
        int nextNumber = i.intValue() + 1; // and add 1.
        i = new Integer(nextNumber); // Place that number into a new Integer object.
        String newNumber = i.toString(); // and convert it back to a string.
        // Padding only adds leading zeros up to seven digits; longer numbers are not cut.
        while (newNumber.length() < 7) {
            newNumber = "0" + newNumber; // pad with 0s if necessary.
        }
        child = "Data-" + newNumber + dFileExt; // now construct the next full file name.
        return new File(parentDir, child); // create the new file handle and pass it to the next process.
    }

    /**
     * The modem only recognises "+++" when it is preceded and followed by silence (the guard
     * time). Hence the 1.2 s pauses around it; after the pause the modem is in command mode and
     * ATH hangs up.
     */
    private void hangUp() {
        // end the connection.
        try {
            Thread.sleep(1200);
        } catch (InterruptedException ex) {
        }
        try {
            sp.putString("+++");
        } catch (IOException ex) {
            System.err.println(ex);
        }
        try {
            Thread.sleep(1200);
        } catch (InterruptedException ex) {
        }
        try {
            sp.putString("ATH\r");
        } catch (IOException ex) {
            System.err.println(ex);
        }
        try {
            // Clears the modem's replies to the escape and hang-up so they don't reach the next
            // dial.
            sp.rxFlush();
        } catch (IOException ex) {
            System.err.println(ex);
        }
        // wait 0.5 seconds to allow the modem to hang up.
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }
    }

    private String filterNullCharacters(String string) {
        /*
         * Here we remove any null characters from the string.
         */
        StringBuffer sb = new StringBuffer(string);
        // After a delete the next character moves into slot i, so i is stepped back to check it
        // too. For example, "A\0\0B" becomes "AB".
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == (char) 0) {
                sb.deleteCharAt(i);
                i--;
            }
        }
        return sb.toString();
    }
}
