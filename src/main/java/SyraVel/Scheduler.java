/*
 * Runs as a background thread that wakes once a minute and asks a fresh ScheduleSearch whether a
 * unit is due for a call. When one is due, it opens either a serial port or a TCP socket into the
 * shared serialIn/serialOut fields and runs one session through interactWithXR5. A session reads
 * the user settings and optionally stops logging. It then reads the unit's status header and finds
 * the unit's data and setup folders in the scheduler list by port name. getData downloads and
 * unpacks data into an auto-numbered file, sendSetup sends a setup file, and hangUp closes the
 * streams. Every step reports both to the notify dialog and to the modem log, and the loop ends
 * once the notify window reports it was closed.
 */
package SyraVel;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import SelleRia.DataHeader;
import SelleRia.Unpack_All_Data;

import SyneRio.ModemData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

public class Scheduler extends Thread
{
    /**
     * Set by interactWithXR5 from the unit's total sample count (0 gives false) and read by
     * getData to choose between downloading and restarting logging.
     */
    private boolean isData = false;
    /**
     * Last port name used to connect; interactWithXR5 also uses it as the key for the unit's
     * record in SchedulerList.xdi.
     */
    private String portname;
    private Socket socket;
    /**
     * Both streams are replaced by serialPortCreate or socketConnect before each session and
     * closed by hangUp at its end.
     */
    private InputStream serialIn;
    private OutputStream serialOut;
    private JDialog parent;
    private PrintWriter modemLog;
    private Dial_Out_Monitor notifyWindow;
    private final DateFormat timeFmt = DateFormat.getDateTimeInstance();
    private SerialPortLocal serialPort = null;
    private String unitID, serialNumber, autoBinaryDataFileName;
    /**
     * Resolves to <user.home>/Pace/System/userSettings.xsf; it is read again at the start of every
     * session, so settings changes take effect on the next call.
     */
    private final File userSettingsFile = new File (new StringBuffer(System.getProperty("user.home"))
                                           .append(System.getProperty("file.separator"))
                                           .append("Pace")
                                           .append(System.getProperty("file.separator"))
                                           .append("System")
                                           .append(System.getProperty("file.separator"))
                                           .append("userSettings.xsf").toString());
    /**
     * Chosen from fileExtIndex in interactWithXR5: 0 gives ".txt" and any other value gives
     * ".csv". fileScroller and getNextFile use it to build file names.
     */
    private String dFileExt = ".txt";               
    private int fileExtIndex = 0;              
    /**
     * Flags loaded from the settings file, each tested only against 1. A stopLoggingByte of 1
     * makes the session stop logging before the status query and restart it when no setup is sent.
     * A commonDataFolderByte of 1 replaces the per-unit data folder. An addUnitIdByte of 1 puts
     * the unit ID in front of the binary file name.
     */
    private byte unitIdDataLineByte, stopLoggingByte, commonDataFolderByte, addUnitIdByte;                                   
    private File binaryFile;
    
    /**
     * The streams given here are only the starting values; serialPortCreate closes them if both
     * are non-null before it opens its own port.
     */
    public Scheduler(JDialog parent, PrintWriter modemLog, Dial_Out_Monitor notifyWindow, InputStream serialInRef, OutputStream serialOutRef)
    {
        this.parent = parent;
        this.modemLog = modemLog;
        this.notifyWindow = notifyWindow;
        this.serialIn = serialInRef;
        this.serialOut = serialOutRef;
    }
    
    @Override
    public void run()
    {
        boolean pass = false;
        while (true)
        {
            // Check if the Scheduled time is reached
            try 
            {
                // The sleep comes first, so the first schedule check happens about a minute after
                // start. An interrupt is swallowed, so the only way out of the loop is the
                // window-closed check below.
                Thread.sleep(60000); // Sleep for 1 minute = 60000 ms
            } 
            catch (InterruptedException ex) {;}
            // getWindowClosed is polled once per minute, so the thread can run for up to a minute
            // after the window closes.
            if (notifyWindow.getWindowClosed()) break; // the scheduler was stopped
            
            // A new ScheduleSearch is built on every pass; its getConnectNow result alone decides
            // whether a session runs this minute.
            ScheduleSearch search = new ScheduleSearch();
            if (search.getConnectNow())
            {
                // Do this if connected via Serial Port
                if (search.getPortName().startsWith("COM") || search.getPortName().startsWith(System.getProperty("file.separator")) || search.getPortName().startsWith("usbserial"))
                {
                    // Port names that begin with "COM", with the file separator (a path-like
                    // device name), or with "usbserial" are treated as serial lines. Any other
                    // name is treated as a network unit and reached through the IP address and
                    // port number below.
                    if (serialPortCreate(search.getPortName()))
                    {
                        notifyWindow.appendToDialog("\nConnected: " + timeFmt.format(new Date()));
                        modemLog.println("\nConnected: " + timeFmt.format(new Date()));
                        try 
                        {
                            interactWithXR5();
                        } 
                        catch (IOException ex) {Logger.getLogger(Scheduler.class.getName()).log(Level.SEVERE, null, ex);}
                    }
                }
                // Do this for a Network connection
                else
                {
                    // The port name is passed only so it can be stored in portname; the connection
                    // itself uses the IP address and port number.
                    if (socketConnect(search.getIPAddress(), search.getPortNumber(), search.getPortName()))
                    {
                        notifyWindow.appendToDialog("\nConnected: " + timeFmt.format(new Date()));
                        modemLog.println("\nConnected: " + timeFmt.format(new Date()));
                        try 
                        {
                            interactWithXR5();
                        } 
                        catch (IOException ex) {Logger.getLogger(Scheduler.class.getName()).log(Level.SEVERE, null, ex);}
                    }
                }

                // Clears the due flag so the same schedule entry does not fire again on the next
                // pass.
                search.setConnectOff();  // reset for next run
            }
        } // end while
    }
    
    /*
     * serialPortCreate
     * - activates the corresponding serial port as dictated by the Scheduler (String port).
     * - sets serialIn = new SerInputStream(serialPort)
     * - sets serialOut = new SerOutputStream(serialPort)
     */
    private boolean serialPortCreate(String port)
    {
        // portname is set before anything can fail, so the scheduler-list lookup later uses this
        // port even if opening it throws.
        portname = port;
        
        try 
        {
        // Earlier streams (from the constructor or a previous session) are closed only when both
        // exist, so a port or socket is not left open under the new streams.
        if (serialIn != null && serialOut != null)
            {
                serialIn.close();
                serialOut.close();
                serialIn = null;
                serialOut = null;
            }
            SerialConfig serCfg = new SerialConfig(portname);
            serCfg.setBitRate(7);
            serCfg.setHandshake(0);
            serCfg.setParity(0);
            serCfg.setDataBits(3);
            serCfg.setStopBits(0);
            serialPort = new SerialPortLocal(serCfg);
            // DTR and RTS are raised on the freshly opened port before the streams are created.
            serialPort.setDTR(true);
            serialPort.setRTS(true);
        // setup serial streams and go into command state.
            serialIn = new SerInputStream(serialPort);
            serialOut = new SerOutputStream(serialPort);
            notifyWindow.appendToDialog("\n\n" + portname);
            modemLog.println("\n\n" + portname);
            return true;
        } 
        catch (IOException ex) 
        {
            // On any IOException the method returns false, and run then skips the session for this
            // minute.
            System.err.println(ex.getMessage());
            System.err.println(ex.toString());
            System.err.println(ex.getStackTrace());
            return false;
        }  
    }
    
    private boolean socketConnect(String ipAddress, int portNumber, String port)
    {
    // Setup socket streams
        try
        {
            portname = port;
            // Blocks until the TCP connection is made or fails; a failure reports the port name
            // and returns false, so no session runs.
            socket = new Socket(ipAddress, portNumber); 
            serialIn = socket.getInputStream();
            serialOut = socket.getOutputStream();
            notifyWindow.appendToDialog("\n\n" + portname);
            modemLog.println("\n\n" + portname);
            return true;
        }
        catch (IOException ioe) 
        {
            ioe.printStackTrace();
            notifyWindow.appendToDialog("\n\nError connecting to " + portname);
            modemLog.println("\nError connecting to " + portname);
            return false;
        }
    }    
    
    private void interactWithXR5() throws IOException
    {
        String model = null, version = null ;
        File dataFolder, setupFolder;
        dataFolder = setupFolder = null;
        
        //Check the user settings
        try
        {
            // Reads exactly seven single bytes in a fixed order: extension index, two fillers,
            // then unitIdDataLine, stopLogging, commonDataFolder and addUnitId. If reading fails,
            // the fields keep their values from the previous session, which are zero on the first
            // call.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(userSettingsFile));

            fileExtIndex = in.readByte();
            in.readByte();  // filler
            in.readByte();  //filler
            unitIdDataLineByte = in.readByte();
            stopLoggingByte = in.readByte();
            commonDataFolderByte = in.readByte();
            addUnitIdByte = in.readByte();
           
            in.close();
        }
        catch (Exception e) {System.err.println(e);}
        
        if (fileExtIndex == 0)
        	dFileExt = ".txt";
        else
        	dFileExt = ".csv";
            
        // When stop-logging is set, logging is stopped about 2 s after connecting and before the
        // status query. If the stop fails, the session returns at once without reading status.
        if (stopLoggingByte == 1)
        {
            notifyWindow.appendToDialog("\n   Stop Logging:");
			modemLog.println("\n   Stop Logging:");
			// about a 2 second delay before sending Abort command.
			try 
                        {
                            Thread.sleep(2000);
                        } 
                        catch (java.lang.InterruptedException e) {}
            EthernetStop stop = new EthernetStop(serialIn, serialOut);
            if (!stop.getSuccessState())
            {
                    notifyWindow.appendToDialog("  Stop unsuccessful");
                    modemLog.print("  Stop unsuccessful");
                    return;
            }
            notifyWindow.appendToDialog(" Logging Stopped");
            modemLog.print(" Logging Stopped");
        }
        // EthernetStatus exchanges commands over the current streams and leaves the status in a
        // file; the session goes on only if that succeeded.
        EthernetStatus status = new EthernetStatus(serialIn, serialOut);
        if (status.getSuccessState())
        {
            try
            {
                // The whole status file is read into memory first because opening the FileWriter
                // below truncates the same file. DataHeader then receives the old bytes and a
                // writer for the new contents.
                byte[] dataArray = new byte[(int)status.getStatusFile().length()];
                BufferedInputStream inRead = new BufferedInputStream(new FileInputStream(status.getStatusFile()));
                inRead.read(dataArray);
                inRead.close();
                BufferedWriter writer = new BufferedWriter(new FileWriter(status.getStatusFile()));
                DataHeader header = new DataHeader(writer, dataArray, serialIn, serialOut);
                model = header.getModel();
                version = header.getFwRev();
                unitID = header.getUnitID();
                serialNumber = header.getSerialNumber();
                String battery = header.getBattery();
                notifyWindow.appendToDialog("\n   " + model + ", " + version  + ", " + battery + ", Serial Number: " + serialNumber + ", Unit ID: " + unitID);
                modemLog.println("\n   " + model + ", " + version  + ", " + battery + ", Serial Number: " + serialNumber + ", Unit ID: " + unitID);
                
            // Get sample count and check for data    
                String TotSamples = header.getTotalSamples();
                modemLog.println("TotalSamples = " + TotSamples);
                System.out.println("TotalSamples = " + TotSamples);
                // "ERROR 1" is the header's marker for a communication failure; the session hangs
                // up instead of parsing it as a count.
                if (TotSamples.equals("ERROR 1"))
                {
                    notifyWindow.appendToDialog("\nCom error. Ending connection: " + timeFmt.format(new Date()));
                    modemLog.print("\nCom error. Ending connection: " + timeFmt.format(new Date()));
                    hangUp();
                    return;
                }
                // The count only sets isData: 0 means nothing to download, and any other value
                // means data is waiting.
                int totalSamples = new Integer(TotSamples).intValue();
                if (totalSamples == 0)
                    isData = false;
                else
                    isData = true;
	}
        catch (IOException e) 
	{
            notifyWindow.appendToDialog("\nFile I/O error. Ending connection: " + timeFmt.format(new Date()));
            modemLog.print("\nFile I/O error. Ending connection: " + timeFmt.format(new Date()));
            System.err.println(e);
            hangUp();
            return;
	}
        
    // Prepare for getting data operation
    // Look up this unit's data and setup folders in the scheduler list
        File schedulerList = new File (new StringBuffer(System.getProperty("user.home"))
                .append(System.getProperty("file.separator"))
                .append("Pace")
                .append(System.getProperty("file.separator"))
                .append("Scheduler")
                .append(System.getProperty("file.separator"))
                .append("SchedulerList.xdi").toString());
        // The scheduler list lives at <user.home>/Pace/Scheduler/SchedulerList.xdi; a missing or
        // zero-length file ends the session before any data transfer.
        if (!schedulerList.exists())
        {
            notifyWindow.appendToDialog("\nSERIOUS ERROR; SCHEDULER FILE: SchedulerList.xdi NOT FOUND.");
            modemLog.print("\nSERIOUS ERROR; SCHEDULER FILE: SchedulerList.xdi NOT FOUND.");
            hangUp();
            return;
        }
        // Check for an empty Scheduler file
        if (schedulerList.length() == 0)
        {
            notifyWindow.appendToDialog("\nERROR: The Unit Schedule List is empty.");
            modemLog.print("\nERROR: The Unit Schedule List is empty.");
			hangUp();
            return;
        }
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(schedulerList));
            String line = null;
            // The list is read as five-line records: port name, two skipped lines, data folder,
            // setup folder. A record whose first line is not this port name is skipped by reading
            // four more lines, so the next loop pass reads the next record's name. If no record
            // matches, both folders stay null and the check below ends the session.
            while ((line = in.readLine()) != null)
            {
                // The match is an exact, case-sensitive comparison of the whole line with
                // portname.
                if (!line.contentEquals(new StringBuffer(portname)))
                    {in.readLine(); in.readLine(); in.readLine(); in.readLine();}
                else
                {
                    in.readLine();
                    in.readLine();
                    dataFolder = new File(in.readLine());
                    setupFolder = new File(in.readLine());
                    break;
                }
            }
            in.close();
        }
        catch (IOException e)
        {   
            notifyWindow.appendToDialog("\nFile I/O error occurred. Cannot query XR5.");
            modemLog.print("\nFile I/O error occurred. Cannot query XR5.");
            hangUp();
            return;
        }
        // With the common-data-folder flag set, a File deserialized from datfil.xsf is read and
        // its parent directory replaces the data folder taken from the scheduler list. The setup
        // folder still comes from the list.
        if (commonDataFolderByte == 1)
        {
            File initXR5 = new File (System.getProperty("user.home") + System.getProperty("file.separator") +
                                    "Pace" + System.getProperty("file.separator") +
                                    "System" + System.getProperty("file.separator") +
                                    "datfil.xsf");  
            File file = null;
            try
            {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(initXR5));
                file = (File)in.readObject();
                in.close();
            }
            catch (Exception e) {System.err.println(e);}
            
            dataFolder = file.getParentFile();
        }
        // Both folders must be found and must exist on disk before any download; otherwise the
        // session hangs up.
        if (dataFolder == null || setupFolder == null)
        {
            notifyWindow.appendToDialog("\nThe corresponding destination folders for this unit do not exist.");
            modemLog.print("\nThe corresponding destination folders for this unit do not exist.");
            hangUp();
            return;
        }
        if (!dataFolder.exists() || !setupFolder.exists())
        {
            notifyWindow.appendToDialog("\nThe corresponding destination folders for this unit do not exist.");
            modemLog.print("\nThe corresponding destination folders for this unit do not exist.");
            hangUp();
            return;
        }
        // getData also returns false when the unit has no data, so in that case the setup is not
        // sent and the session simply hangs up.
        if (!getData(dataFolder))
        {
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
    else
    {   // The status collection was not successful
        // Reached when the status query failed; the message is appended to the current dialog line
        // before disconnecting.
        notifyWindow.appendToDialog(": unsuccessful, disconnecting: " + timeFmt.format(new Date()));
        modemLog.println(": unsuccessful, disconnecting: " + timeFmt.format(new Date()));
        hangUp();
    }
    }  

/*
* getData()
    - gets all new data 
*/
    private boolean getData(File dataFolder) throws IOException
    {
        ModemData data; Unpack_All_Data unpackAllData;
        String numstr = null;
        // autoName.xsf holds the running counter used to number downloaded binary files.
        File autoNameFile = new File (System.getProperty("user.home") + System.getProperty("file.separator") +
                                        "Pace" + System.getProperty("file.separator") +
                                        "System" + System.getProperty("file.separator") +
                                        "autoName.xsf");    
        if (isData)
        {
            notifyWindow.appendToDialog("\n   Collecting Data");
            modemLog.print("\n   Collecting Data");
            try 
            {
                BufferedReader in = new BufferedReader(new FileReader(autoNameFile));
                numstr = in.readLine();
                in.close();
            } 
            catch (Exception e) {System.err.println(e);}
                
            // The counter file's first line is trimmed and parsed as a decimal number.
            int autoNameCount = Integer.parseInt(numstr.trim());
            String firstPart;

            // The name prefix is "<unitID>-<serial>" when addUnitIdByte is 1, otherwise just the
            // serial number.
            if (addUnitIdByte == 1)
                firstPart = new String(unitID.trim() + "-" + serialNumber.trim());
            else
                firstPart = new String(serialNumber.trim());
            
            // Any character other than a letter, digit or '-' becomes '0'; for example the serial
            // "AB 12" gives "AB012".
            char[] chars = firstPart.toCharArray();
            for (int idx = 0; idx < chars.length; idx++)
                if (!Character.isLetter(chars[idx]) && !Character.isDigit(chars[idx]) && !Character.toString(chars[idx]).equals("-"))
                    chars[idx] = '0';
            firstPart = new String(chars);
            // A prefix that comes out exactly "00000000" is replaced by "d".
            if (firstPart.equals("00000000"))
                firstPart = "d";
            // The counter is zero-padded to five digits: prefix "12345678" with count 42 gives
            // "12345678-00042.binary".
            String endPart = String.format("%05d", autoNameCount);
            autoBinaryDataFileName = new StringBuffer(firstPart).append('-').append(endPart).append(".binary").toString();
                
            // The incremented counter is written back before the download starts, so the next
            // session uses a new number even if this download fails.
            autoNameCount++;
                
            try 
            {
                FileWriter writer = new FileWriter(autoNameFile);
                writer.write(String.format("%05d", autoNameCount));
                writer.close();
            } 
            catch (IOException e) {System.err.println(e);}

            
            // From here on dataFolder names the destination binary file inside the folder, not the
            // folder itself.
            dataFolder = new File(dataFolder + System.getProperty("file.separator") + autoBinaryDataFileName); // create destination file
            if (dataFolder == null)
            {
                notifyWindow.appendToDialog("\nData destination is invalid.");
		modemLog.print("\nData destination is invalid.");
		return false;
            }
            // An empty file is created when the destination is absent, so ModemData writes into an
            // existing file.
            if (!dataFolder.exists())
            {
                try 
                {
                    dataFolder.createNewFile();
                } 
                catch (IOException ex) 
                {System.err.println(ex); 
                }
            }
            try 
            {
            notifyWindow.appendToDialog(": " + dataFolder.getCanonicalPath());
            modemLog.print(": " + dataFolder.getCanonicalPath());
            } 
            catch (IOException ex2) 
            {ex2.printStackTrace();
            }

            // ModemData fills the binary file over the current streams, and Unpack_All_Data then
            // unpacks that same file. The method returns true only if both steps succeed.
            data = new ModemData(serialIn, serialOut, dataFolder);
            if (data.getSuccessState())
            {
            	unpackAllData = new Unpack_All_Data(dataFolder, serialIn, serialOut, false, true);
                    if (unpackAllData.getSuccessState())
                    {
                    notifyWindow.appendToDialog(": Successful");
                    modemLog.println(": Successful");
                    return true;
                    }
                else
                {
                notifyWindow.appendToDialog(": error unpacking binary data");
                modemLog.println(": error unpacking binary data");
                return false;
                }
            }
            else
            {
                notifyWindow.appendToDialog(": no data (10)");
                modemLog.println(": no data (10)");
                return false;
            }     
        }// end of check for data
        else
        {
            notifyWindow.appendToDialog("\n   No data to collect");
            modemLog.println("\n   No data to collect");
            // about a 2 second delay before sending Start command.
            try 
            {
                Thread.sleep(2000);
            } 
            catch (java.lang.InterruptedException e) {;}
            
            // With no samples waiting, logging is restarted about 2 s later. The method still
            // returns false, so the caller hangs up without sending a setup.
            EthernetStart start = new EthernetStart(serialIn, serialOut);
            if (start.getSuccessState())
            {
                notifyWindow.appendToDialog("\n   Started Logging");
                modemLog.println("\n   Started Logging");
            }
            return false;
        }
    }

/*
* sendSetup
*/
private void sendSetup(File setupFolder)
{
    File file;
    
    notifyWindow.appendToDialog("\n   Setup:");
    modemLog.print("\n   Setup:");
    // The setup folder must be a directory; otherwise the step fails without touching the unit.
    if (!setupFolder.isDirectory())
    {
        notifyWindow.appendToDialog(" failed. Setup source is invalid.");
        modemLog.println(" failed. Setup source is invalid.");
        return;
    }

    // An empty setup folder means no setup is sent. If logging was stopped at the start of the
    // session, it is restarted here about 1 s later, because this is the only point where that
    // happens.
    if (setupFolder.list() == null || setupFolder.list().length == 0)
    {
        notifyWindow.appendToDialog(" no file.");
        modemLog.println(" no file.");
        
    if (stopLoggingByte == 1)
        {
            notifyWindow.appendToDialog("\n   Start Logging:");
            modemLog.println("\n   Start Logging:");
            try 
                {
                Thread.sleep(1000);
                } 
            catch (java.lang.InterruptedException e) {}
            
            EthernetStart start = new EthernetStart(serialIn, serialOut);
            if (!start.getSuccessState())
            {
                notifyWindow.appendToDialog("  Start unsuccessful");
			modemLog.print("  Start unsuccessful");
			return;
            }
            notifyWindow.appendToDialog(" Logging Started");
            modemLog.print(" Logging Started");
        }
        return;
    }
    // Setup file must be exactly 1536 bytes long
    setupFolder = setupFolder.listFiles()[0];
        file = setupFolder;
    
    // A file of any length other than 1536 bytes is refused, and nothing is sent.
    if (file.length() != 1536)
    {
        notifyWindow.appendToDialog(" failed. Incorrect setup file.");
        modemLog.println(" failed. Incorrect setup file.");
        return;
    }

    // get_setup for XR5 
    
    byte[] data = new byte[1536];
            
	notifyWindow.appendToDialog("\n   " + file);
	modemLog.println("\n   " + file);
	
        // EthernetSetup sends the file over the current streams when it is constructed; its result
        // is read afterwards.
        EthernetSetup setup = new EthernetSetup(file, serialIn, serialOut);
	
// get release string
	String reason = setup.getReleaseString();
	if (setup.getSuccessState())
	{
		notifyWindow.appendToDialog("\n   Setup sent.");
		modemLog.println("\n   Setup sent.");
	}
	else
	{
		notifyWindow.appendToDialog("\n   Setup failed. " + reason);
		modemLog.println("\n   Setup failed. " + reason);
	}
}

/**
 * Returns the first file that does not yet exist, or null if the path is not an existing
 * directory.
 */
private File fileScroller(File clientPath)
{
    File xr5WorkFile;
    
    if (!clientPath.isDirectory())
    {
        notifyWindow.appendToDialog(clientPath.getPath() + " is not a valid directory.");
        modemLog.println(clientPath.getPath() + " is not a valid directory.");
        return null;
    }
    if (!clientPath.exists())
    {
        notifyWindow.appendToDialog("\n" + clientPath.getPath() + " does not exist.");
		modemLog.println("\n" + clientPath.getPath() + " does not exist.");
		return null;
    }
    // A directory whose path ends in "Data" starts the search at Data-0000001 with the current
    // extension; any other directory is used as the starting path itself.
    if (clientPath.getPath().endsWith("Data"))
    {
     xr5WorkFile=new File(clientPath + System.getProperty("file.separator") + "Data-0000001" + dFileExt);
    }
    else
        xr5WorkFile = clientPath;

    // Steps through Data-0000001, Data-0000002 and so on until a name is free, giving up with null
    // if getNextFile returns null.
    while (xr5WorkFile.exists())
    {
        xr5WorkFile = getNextFile(xr5WorkFile);
        if (xr5WorkFile == null)
            return null;
    }
    return xr5WorkFile;  // this file does not exist so it can be used as the destination file for serial data transfer
}

/**
 * Expects a name of the form "Data-" plus seven digits plus an extension, and returns the same
 * name with the number one higher.
 */
private File getNextFile(File clientPath)
{
    String parentDir = clientPath.getParent();
    String child = clientPath.getName();
    // Characters 5 through 11 are the seven digits after "Data-"; for "Data-0000041.txt" this
    // gives "0000041".
    String number = child.substring(5, 12);
    int nextNumber;
    String newNumber;
    Integer i;
    
    i = new Integer(number);
    
    nextNumber = i.intValue() + 1;
    i = new Integer(nextNumber);
    newNumber = i.toString();
    
    // The incremented number is padded back to seven digits, so 42 becomes "0000042" and the
    // result is "Data-0000042" followed by dFileExt.
    while (newNumber.length() < 7)
    {
        newNumber = "0" + newNumber;
    }
    child = "Data-" + newNumber + dFileExt;
    
    return new File(parentDir,child);
}

/**
 * Ends a session by closing both streams.
 */
private void hangUp()
{
    // Each stream is closed in its own try, so an error on the input side does not stop the output
    // side from closing.
    try {serialIn.close();}
    catch (IOException ex) {System.err.println(ex);}
    try {serialOut.close();}
    catch (IOException ex) {System.err.println(ex);}
}  
}
