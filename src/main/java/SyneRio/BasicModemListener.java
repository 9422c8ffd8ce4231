/*
 * Runs as a background thread that answers incoming modem calls from XR5 units and logs each
 * session to both the monitor dialog and a log file. The constructor chooses the log file, reads
 * the data-file extension preference, sends a local-mode init string and waits for OK. run then
 * collects bytes until they end in "CONNECT" and hands the call to interactWithXR5. That method
 * reads the unit's status, finds the unit's destination folders in the unit list, then collects
 * data, stores status, sends a setup, clears a flag and hangs up, in that order. unitID, isData
 * and dFileExt are set by earlier steps and read by later ones, and the static keepRunning flag
 * ends the loop.
 */
package SyneRio;

import FileChooser.SelectModemLogFile;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SelleRia.DataHeader;
import SelleRia.Unpack_All_Data;

import EvvoRia.XR5_Protocol;

import SyraVel.Dial_Out_Monitor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JDialog;

class BasicModemListener extends Thread 
{
   /**
    * success starts true and is set false by any constructor failure or an IOException in run;
    * isData is set from the status sample count in interactWithXR5 and read by getData.
    */
   private boolean success = true, isData = false;
   private SerialPortLocal sp;
   /**
    * Static, so one flag is shared by every listener; stopRunning clears it and each new
    * constructor sets it back to true.
    */
   private static boolean keepRunning = true;
   private Dial_Out_Monitor notifyWindow;
   private final DateFormat timeFmt = DateFormat.getDateTimeInstance();
   private String unitID;
   private JDialog parent;
   private PrintWriter modemLog;
   private InputStream serialIn;
   private OutputStream serialOut;
   /**
    * Only the first line of this file is sent to the modem, with a carriage return appended.
    */
   private String localModemInitFile = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lmodInitfil2.xsf";
   /**
    * Read as an ObjectInputStream whose first byte selects the data-file extension.
    */
   private File userSettingsFile = new File
               (System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
   private String dFileExt = ".txt";
   /**
    * 0 selects ".txt" and any other value ".csv"; it stays 0, and so ".txt", when the settings
    * file cannot be read.
    */
   private int fileExtIndex = 0;
   
 //------------------Stops the listener loop---------------------------------
   public static void stopRunning()
   {
      // run checks this flag only between polled bytes, so a call already being handled by
      // interactWithXR5 finishes before the loop stops.
      keepRunning = false;
   }
   
   /**
    * False if no log file was chosen or opened, if the modem did not answer OK, or if run hit an
    * IOException.
    */
   public boolean getSuccessState()
   {return success;}

//------------------Initialize reference variables; tell modem to answer; tell window to start-----------------
   BasicModemListener(JDialog parent, SerialPortLocal sp, SerInputStream in, SerOutputStream out, Dial_Out_Monitor dialView)
   {
   // initialize reference variables
      notifyWindow = dialView;
      this.parent = parent;
      this.sp = sp;
      serialIn = in;
      serialOut = out;
      keepRunning = true;
      // The selector's getLogFile result decides whether construction goes on; null sets success
      // false and returns before modemLog is assigned.
      SelectModemLogFile fileSelector = new SelectModemLogFile(parent);
   
   // create log file for the modem session   
      File logFile = fileSelector.getLogFile();
      if(logFile == null)
      {success = false; return;}
      if(!logFile.exists())
      {try{logFile.createNewFile();}catch(IOException e){System.err.println(e);}}
      // FileOutputStream without append mode empties an existing file, so each listener session
      // starts a fresh log.
      try
      {modemLog = new PrintWriter(new FileOutputStream(logFile));}
      catch(IOException e)
      {System.err.println(e); success = false; return;}
      
   //get file extension preference for user-settings
      try
      {
         // On any failure here fileExtIndex keeps its initial 0, which leads to ".txt".
         ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
         fileExtIndex = r.readByte();
         r.close();
      }
      catch(Exception e){System.err.println(e);}
      if(fileExtIndex == 0)
      dFileExt = ".txt";
      else
      dFileExt = ".csv";
         
   // Set modem in local mode
      try
      {
         // If the init file is missing, the IOException skips the send, and the wait loop below
         // then reports no response.
         BufferedReader r = new BufferedReader(new FileReader(new File(localModemInitFile)));
         String localModemString = r.readLine();
         r.close();
         // RTS is raised and pending output flushed before the command so it is not queued behind
         // stale bytes.
         sp.setRTS(true); // be sure flow is going
         sp.txFlush();   // flush output buffer
         sp.putString(localModemString + "\r");
      } 
      catch(IOException e)
      {System.err.println(e);}
      
   // wait for response; or fail
      String rxedString = new String();
      char rxChar = 0;
      try
      {
      // Polls up to 3000 times with a 1 ms sleep whenever nothing is waiting, so a silent modem is
      // given roughly three seconds before the checks below run.
      for(int i = 0; i < 3000; i++)
      {
         if(sp.rxReadyCount() > 0)   // data is present; read it
         {
            rxChar = (char)sp.getByte();
            // Only characters from '0' to 'z' are kept, which drops CR, LF and spaces; a reply of
            // "\r\nOK\r\n" builds "O", then "OK", and the loop breaks at the K.
            if(rxChar >= '0' && rxChar <= 'z')
            {
               rxedString += rxChar;
               // startsWith on the filtered text stops the wait as soon as the first accepted
               // characters spell a result code.
               if(rxedString.startsWith("OK") || rxedString.startsWith("ERROR"))
               break;
            }
         }
         else  // no data present; just wait
         {
            try{Thread.sleep(1);}catch(Exception e){}
         }
      }
      }
      catch(Exception e){}
      
   // check what the response is
      if(rxedString.startsWith("OK"))
      {success = true; notifyWindow.appendToDialog("\nInitialized modem."); modemLog.println("\nInitialized modem.");}
      else if(rxedString.startsWith("ERROR"))
      {success = false; notifyWindow.appendToDialog("\nError connecting to modem."); modemLog.println("\nError connecting to modem.");}
      else if(rxedString.length() > 0)
      {success = false; notifyWindow.appendToDialog("\nError connecting to modem."); modemLog.println("\nError connecting to modem.");}
      else
      {success = false; notifyWindow.appendToDialog("\nNo response from modem."); modemLog.println("\nNo response from modem.");}
   }

//-----------listens to the port until a "CONNECT" is received; then---------------------
//-----------talks to the XR5; when finished, listens for another call
   public void run()
   {
      try
      {
         // getByte returning -1 is treated as no byte available, which triggers the 100 ms sleep
         // below.
         int b = 0;
         StringBuffer sb = new StringBuffer();
         notifyWindow.appendToDialog("Started listening to modem on: " + timeFmt.format(new Date()));
         modemLog.println("Started listening to modem on: " + timeFmt.format(new Date()));
         while(keepRunning)
         {
            if((b = sp.getByte()) != -1)
            {
               sb.append((char)b);
               // The buffer keeps every byte since the last call, and the end is tested after each
               // byte; "RING\r\nCONNECT" matches as the final T arrives. The buffer is replaced
               // after each call so the old CONNECT cannot match again.
               if(scanForConnect(sb))
               {
                  notifyWindow.appendToDialog("\n\nAnswered call on: " + timeFmt.format(new Date()));
                  modemLog.println("\nAnswered call on: " + timeFmt.format(new Date()));
                  // The whole session runs on this thread, so the loop reads no modem bytes until
                  // interactWithXR5 returns.
                  interactWithXR5();
                  sb = new StringBuffer();
               }
            }
            else  // no data present; just wait
            {
               try{Thread.sleep(100);}catch(InterruptedException e){}
            }
         }
      }
      catch(IOException e)
      {success = false; System.err.println(e);}
      // Reached both after stopRunning and after an IOException, and the log is closed here in
      // either case.
      notifyWindow.appendToDialog("\nRequest to stop on: " + timeFmt.format(new Date()) + '\n');
      modemLog.println("\nRequest to stop modem listener at " + timeFmt.format(new Date()));
      modemLog.close();
   }
         
//------------checks whether the received text ends with a CONNECT response---------------------------------------------
   private boolean scanForConnect(StringBuffer sb)
   {
      // endsWith works because it is called after every appended byte, so the keyword is seen at
      // its last character even if more text follows later.
      if(sb.toString().endsWith("CONNECT"))
      return true;
      return false;
   }
   
//-----------Requests status from an XR5, collects data if there is any, stores the status and sends the setup-------------------------
   private void interactWithXR5() throws IOException
   {    
   // obtain status information
      String model = null, version = null, battery;
      BufferedWriter writer;
      int exciteH2, exciteL2, convH2, convL2, totalSamples;
      notifyWindow.appendToDialog("\nRequesting XR5 Unit ID information");
      modemLog.print("\nRequesting XR5 Unit ID information");
      // ModemStatus does the status exchange over the serial streams and leaves the raw status
      // bytes in the file it returns.
      ModemStatus status = new ModemStatus(null, serialIn, serialOut);
      if(status.getSuccessState())
      {
         notifyWindow.appendToDialog(": Successful");
         modemLog.println(": Successful");
         File statusFile = status.getStatusFile();
         try
         {
         // pass the buffer to the status interpreter, print information to window
            byte[] dataArray = new byte[(int)statusFile.length()];
            BufferedInputStream r = new BufferedInputStream(new FileInputStream(statusFile));
            r.read(dataArray);
            r.close();
            // FileWriter empties statusFile, so the read above must come first; DataHeader gets
            // the bytes already in dataArray plus this writer for the file.
            writer = new BufferedWriter(new FileWriter(statusFile));
            DataHeader header = new DataHeader(writer, dataArray, serialIn, serialOut);
            // unitID is kept in the field because the unit list lookup and searchXDI_File match
            // against it later.
            model = header.getModel(); version = header.getFwRev(); battery = header.getBattery(); unitID = header.getUnitID();
            notifyWindow.appendToDialog("\nUnit ID: " + unitID);
            notifyWindow.appendToDialog('\n' + model + ", " + version + ", " + battery);
            modemLog.println("\nUnit ID: " + unitID);
            modemLog.println('\n' + model + ", " + version + ", " + battery);
         // check to see if there is data in the unit, set the isData value
            convH2 = (char)(dataArray[1509] & 0xFF);
            convL2 = (char)(dataArray[1508] & 0xFF);
            exciteH2 = convH2 & 0xFF;
            exciteL2 = convL2 & 0xFF;
            totalSamples = ((exciteH2 * 256) + exciteL2);
            if(totalSamples == 0)
            isData = false;
            else
            isData = true;
         }
         catch(IOException e)
         {
            notifyWindow.appendToDialog("\nFile I/O error. Ending connection.");
            modemLog.print("\nFile I/O error. Ending connection.");
            System.err.println(e);
            hangUp();
            return;
         }
         
      // get the unit list file and destination folders for this unit
         notifyWindow.appendToDialog("\nRetrieving Unit List");
         modemLog.print("\nRetrieving Unit List");
         // The unit list is read from the Pace/Dial-up Data folder under the user's home
         // directory.
         File unitList = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Dial-up Data" + System.getProperty("file.separator") + "UnitList.xdi");
         if(!unitList.exists())
         {
            notifyWindow.appendToDialog("\nA SERIOUS ERROR OCCURRED. THE UNIT LIST FILE DOES NOT EXIST.");
            modemLog.print("\nA SERIOUS ERROR OCCURRED. THE UNIT LIST FILE DOES NOT EXIST.");
            hangUp();
            return;
         }
         if(unitList.length() == 0)
         {
            notifyWindow.appendToDialog("\nERROR: The Unit List is empty.");
            modemLog.print("\nERROR: The Unit List is empty.");
            hangUp();
            return;
         }
         File dataFolder = null, statusFolder = null, setupFolder = null;
         try
         {  
            // The list is read as five-line records: unit ID, one skipped line, data folder,
            // status folder, setup folder. A non-matching ID skips the other four lines, and the
            // match must equal unitID exactly.
            BufferedReader in = new BufferedReader(new FileReader(unitList));
            String line = null;
            do
            {
               if((line = in.readLine()) == null)
               break;
               if(line.contentEquals(new StringBuffer(unitID)))
               {
                  in.readLine();
                  dataFolder = new File(in.readLine());
                  statusFolder = new File(in.readLine());
                  setupFolder = new File(in.readLine());
                  break;
               }
               else
               {
                  in.readLine(); in.readLine(); in.readLine(); in.readLine();
               }
            }
            while(true);
            in.close();
         }
         catch(IOException e)
         {
            notifyWindow.appendToDialog("\nFile I/O error occurred. Cannot query XR5.");
            modemLog.print("\nFile I/O error occurred. Cannot query XR5.");
            hangUp();
            return;
         }
         // The folders stay null when the reader reaches the end of the list without a matching
         // record.
         if(dataFolder == null || statusFolder == null || setupFolder == null)
         {
            notifyWindow.appendToDialog("\nThe corresponding destination folders for this unit do not exist.");
            modemLog.print("\nThe corresponding destination folders for this unit do not exist.");
            hangUp();
            return;  
         }
         if(!(dataFolder.exists() && statusFolder.exists() && setupFolder.exists()))
         {
            notifyWindow.appendToDialog("\nThe corresponding destination folders for this unit do not exist.");
            modemLog.print("\nThe corresponding destination folders for this unit do not exist.");
            hangUp();
            return;
         }
         // Data, then status, then setup are handled in this order; a failure in data or status
         // hangs up before any setup is sent.
         if(!getData(dataFolder))
         {
            notifyWindow.appendToDialog("\nEnding connection.");
            modemLog.println("\nEnding connection.");
            hangUp();
            return;
         }
         if(!getStatus(statusFolder, statusFile))
         {
            notifyWindow.appendToDialog("\nEnding connection.");
            modemLog.println("\nEnding connection.");
            hangUp();
            return;
         }
         // A failed setup is only logged by sendSetup, so the session still goes on to the final
         // request.
         sendSetup(setupFolder);    
         notifyWindow.appendToDialog("\nClearing retry flag. Ending connection.");
         modemLog.println("\nClearing retry flag. Ending connection.");
         // The session logs this request with code 12 as clearing the retry flag; success or
         // failure, the call ends with hangUp, and only failure adds its own message.
         XR5_Protocol req = new XR5_Protocol(null, serialIn, serialOut, 12, null, null);
         if(!req.getSuccessState())
         {
            notifyWindow.appendToDialog("\nCould not clear flag. Ending call.");
            modemLog.println("\nCould not clear flag. Ending call.");
            hangUp();
            return;
         }
         hangUp();
      }
      else
      {
         notifyWindow.appendToDialog(": unsuccessful, disconnecting.");
         modemLog.println(": unsuccessful, disconnecting.");
         hangUp();
         return;
      }
   }

  
      
//--------------performs get data using ModemData object; returns successful state---------------------------
   private boolean getData(File dataFolder) throws IOException
   {
      // When isData is false the method returns true, so the session still goes on to store
      // status.
      if(isData)
      {
         notifyWindow.appendToDialog("\nCollecting Data");
         modemLog.print("\nCollecting Data");
         // From here dataFolder names the next unused Data file in the folder, not the folder
         // itself.
         dataFolder = fileScroller(dataFolder);
         if(dataFolder == null)
         {
            notifyWindow.appendToDialog("\nData destination is invalid.");
            modemLog.print("\nData destination is invalid.");
            return false;
         }
         // The chosen file is created empty before ModemData writes to it.
         if(!dataFolder.exists())
         {try{dataFolder.createNewFile();}catch(IOException e){System.err.println(e);}}
         ModemData data = new ModemData(null, serialIn, serialOut, dataFolder);
         // A ModemData failure is reported as "no data" and returns true, so it does not end the
         // call.
         if(data.getSuccessState())
         {
            // Only a failed unpack of the collected file returns false and ends the call.
            Unpack_All_Data unpackAllData = new Unpack_All_Data(data.getDataFile(), serialIn, serialOut, false, true);
            if(unpackAllData.getSuccessState())
            {
               notifyWindow.appendToDialog(": Successful");
               modemLog.println(": Successful");
               return true;
            }
            else
            {
               notifyWindow.appendToDialog(": failed to unpack binary data");
               modemLog.println(": failed to unpack binary data");
               return false;
            }
         }
         else
         {
            notifyWindow.appendToDialog(": no data");
            modemLog.println(": no data");
            return true;
         }
      }
      notifyWindow.appendToDialog("\nCollecting Data: no data");
      modemLog.print("\nCollecting Data: no data");
      return true; // if isData is false
   }
   
//------------stores the existing status file in the status folder from dial-up data---------
   private boolean getStatus(File statusFolder, File statusFile)
   {
      notifyWindow.appendToDialog("\nReceiving Status");
      modemLog.print("\nReceiving Status");
      try
      {
         // A folder whose path does not end in "Data" gets the next free Status-NNNNNNN.txt name.
         statusFolder = fileScroller(statusFolder);
         if(statusFolder == null)
         {
            notifyWindow.appendToDialog("\nStatus destination is invalid.");
            modemLog.print("\nStatus destination is invalid.");
            return false;
         }
         // The status is copied line by line, so line endings in the copy become the platform's
         // newLine.
         BufferedReader in = new BufferedReader(new FileReader(statusFile));
         statusFolder.createNewFile(); 
         BufferedWriter out = new BufferedWriter(new FileWriter(statusFolder));
         String string = null;
         while((string = in.readLine()) != null)
         {
            out.write(string); out.newLine();
         }
         in.close();
         out.flush();
         out.close();
      }
      catch(IOException e)
      {System.err.println(e); return false;}
      
      notifyWindow.appendToDialog(": Successful");
      modemLog.println(": Successful");
      return true;
   }

//------------sends the first setup file in the setup folder-------------------------------
   private void sendSetup(File setupFolder)
   {
      notifyWindow.appendToDialog("\nSending Setup");
      modemLog.print("\nSending Setup");
      if(!setupFolder.isDirectory())
      {
         notifyWindow.appendToDialog(": failed. Setup source is invalid.");
         modemLog.println(": failed. Setup source is invalid.");
         return;
      }
      // list returns null when the folder cannot be read, which is handled here alongside an empty
      // folder.
      if(setupFolder.list() == null || setupFolder.list().length == 0)
      {
         notifyWindow.appendToDialog(": failed. Setup file does not exist.");
         modemLog.println(": failed. Setup file does not exist.");
         return;
      }
      // The File API does not fix the order of listFiles, so "first" is whichever entry it returns
      // first.
      setupFolder = setupFolder.listFiles()[0];
      // A setup file must be exactly 1536 bytes; any other length is rejected without contacting
      // the unit.
      if(setupFolder.length() != 1536) 
      {
         notifyWindow.appendToDialog(": failed. Incorrect setup file.");
         modemLog.println(": failed. Incorrect setup file.");
         return;
      }
      byte[] data = new byte[1536];
      notifyWindow.appendToDialog("\nSetup File: " + setupFolder);
      modemLog.println("\nSetup File: " + setupFolder);
      ModemSetup setup = new ModemSetup(null, setupFolder, serialIn, serialOut);
      // The release string is taken before the success check so it can be shown as the failure
      // reason.
      String reason = setup.getReleaseString();
      if(setup.getSuccessState())
      {
         notifyWindow.appendToDialog("\nSetup: Successful.");
         modemLog.println("\nSetup: Successful.");
      }
      else
      {
         notifyWindow.appendToDialog("\nSetup: failed. " + reason);
         modemLog.println("\nSetup: failed. " + reason);
      }
   }
   
//------------appends the next sequential file to the specified client path---------------
   private File fileScroller(File clientPath)
   {
      // Returns null for a path that is not a directory, which also covers a path that does not
      // exist.
      if(!clientPath.isDirectory())
      {
         notifyWindow.appendToDialog(clientPath.getPath() + " is not a valid directory.");
         modemLog.println(clientPath.getPath() + " is not a valid directory.");
         return null;
      }
      if(!clientPath.exists())
      {
         notifyWindow.appendToDialog('\n' + clientPath.getPath() + " does not exist.");
         modemLog.println('\n' + clientPath.getPath() + " does not exist.");
         return null;
      }
      // The folder path's ending picks the name: ".../Data" gives Data-0000001 plus dFileExt,
      // while any other path gives Status-0000001.txt.
      if(clientPath.getPath().endsWith("Data"))
      clientPath = new File(clientPath + System.getProperty("file.separator") + "Data-0000001" + dFileExt);
      else
      clientPath = new File(clientPath + System.getProperty("file.separator") + "Status-0000001.txt");
      // Steps forward one number at a time until a free name is found; with Data-0000001 and
      // Data-0000002 present, Data-0000003 is returned.
      while(clientPath.exists())
      {
         clientPath = getNextFile(clientPath);
         if(clientPath == null)
         return null;
      }
      return clientPath;
   }
   
   /**
    * Parses the seven digits after the prefix, adds one and pads back to seven digits with leading
    * zeros; Status-0000009.txt gives 10, then "0000010", then Status-0000010.txt.
    */
   private File getNextFile(File clientPath)
   {
      String parentDir = clientPath.getParent();
      String child = clientPath.getName(), newNumber, number;
      if(child.startsWith("Data-"))
      {
         // Characters 5 through 11 are the seven digits after "Data-".
         number = child.substring(5, 12);
         Integer i = new Integer(number);
         int nextNumber = i.intValue() + 1;
         i = new Integer(nextNumber);
         newNumber = i.toString();
         while(newNumber.length() < 7)
         newNumber = "0" + newNumber;
         // The new name takes the current dFileExt, so it follows the extension preference read in
         // the constructor.
         child = "Data-" + newNumber + dFileExt;
         return new File(parentDir, child);
      }
      else // (child.startsWith("Status-"))
      {
         number = child.substring(7, 14);
         Integer i = new Integer(number);
         int nextNumber = i.intValue() + 1;
         i = new Integer(nextNumber);
         newNumber = i.toString();
         while(newNumber.length() < 7)
         newNumber = "0" + newNumber;
         child = "Status-" + newNumber + ".txt";
         return new File(parentDir, child);
      }
   }
   
   /**
    * Searches the given files in list order and returns the first non-null result from
    * searchXDI_File, or null if no file exists or none matches.
    */
   private ArrayList findMatchingUnitID(ArrayList xdiFiles)
   {
      ArrayList actionList = null;
      for(int i = 0; i < xdiFiles.size(); i++)
      {
         if(((File)xdiFiles.get(i)).exists())
         {
             actionList = searchXDI_File((File)xdiFiles.get(i));
             if( actionList != null)
             return actionList;
         }
      }
      return actionList;
   }
   
   private ArrayList searchXDI_File(File xdiFile)
   {    
      ArrayList actionList = new ArrayList();
      try
      {
         BufferedReader in = new BufferedReader(new FileReader(xdiFile));
         String line = null;
         do
         {
            if((line = in.readLine()) == null)
            return null;
            // Matching is by suffix, so any line starting with "Unit ID: " whose end equals unitID
            // counts as a match.
            if(line.startsWith("Unit ID: ") && line.endsWith(unitID))
            {
               // the five lines following the matching unit ID line
               actionList.add(in.readLine());
               actionList.add(in.readLine());
               actionList.add(in.readLine());
               actionList.add(in.readLine());
               actionList.add(in.readLine());
               // Returns five entries; a line read past the end of the file is added as null.
               return actionList;
            }
         }
         while(true);
      }
      catch(IOException e)
      {System.err.println(e); return null;}
   }

//------------exits EMP/TCP mode and kills the current dial out connection-----------------
   private void hangUp()
   {
      // The XR5_Protocol request with code 22 goes out first, while the data connection is still
      // open.
      XR5_Protocol p = new XR5_Protocol(null, serialIn, serialOut, 22, null, null);
      // The 1.5 s pauses before and after "+++" give the modem the silent guard time the Hayes
      // escape sequence needs to switch back to command mode before ATH.
      try{Thread.sleep(1500);}catch(InterruptedException e){};
      try
      {sp.putString("+++");}
      catch(IOException e)
      {System.err.println(e);}
      try{Thread.sleep(1500);}catch(InterruptedException e){};
      // Each step catches its own IOException, so a failed write still lets the later steps run.
      try
      {sp.putString("ATH" + '\r');}
      catch(IOException e)
      {System.err.println(e);}
      // The receive buffer is flushed so modem replies from hanging up do not end up in run's next
      // search for CONNECT.
      try
      {sp.rxFlush();}
      catch(IOException e)
      {System.err.println(e);}
      try{Thread.sleep(500);}catch(InterruptedException e){};
   }

   /**
    * Removes every NUL character; i is stepped back after each removal so the character that moves
    * into slot i is checked too, turning "A\0\0B" into "AB".
    */
   private String filterNullCharacters(String string)
   {
      StringBuffer sb = new StringBuffer(string);
      for(int i = 0; i < sb.length(); i++)
         if(sb.charAt(i) == 0)
         {
            sb.deleteCharAt(i);
            i--;
         }
      return sb.toString();
   }
}
