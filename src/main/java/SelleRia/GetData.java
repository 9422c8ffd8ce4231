/*
 * Downloads the logged readings from a connected XR5 unit over the given serial streams, then
 * offers to show them as text or as a graph. All of the work runs in the constructor. It picks the
 * output file, either from a file chooser or from an automatic name built from the unit's serial
 * number, an optional unit ID and a counter kept in autoName.xsf, and reads naming preferences
 * from userSettings.xsf. It then fetches the 1536-byte setup block and transfers the readings
 * image into a .binary file beside the output file. The image is copied into the output file,
 * unpacked through WaitingForUnpackMessage, and shown through ViewTextArea or GraphData. Each
 * failure shows a dialog and returns early, so graph stays null.
 */
package SelleRia;

import FileChooser.SelectDataFile;

import SetupBlock.SetupBlockAccess;

import RalvoZo.GraphData;

import AlveRia.ViewTextArea;

import DravoTix.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GetData 
{
    private JFrame parent;
    /**
     * Base folder under the user's home; only used to place the Data/information file that
     * receives the status block.
     */
    private String path = (System.getProperty("user.home") + System.getProperty("file.separator") + "Pace");
    /**
     * Receives the unit's setup block; its size matches the 1536-byte length expected by the
     * status request.
     */
    private byte[] setupArray = new byte[1536];
    private WaitingForUnpackMessage m;
    private File binaryImageData;
    public GraphData graph = null;
    /**
     * Java-serialized stream of preference bytes, read back with readByte in a fixed order.
     */
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
    private String dFileExt = ".txt";
    private byte fileExtIndex = 0;
    private byte unitIdInNameByte = 0;
    private boolean unitIdInName = false;
    /**
     * When true, the final dialog leaves out the Graph choice.
     */
    private boolean withinScheduler = false;

    public GetData(JFrame parent, InputStream serialIn, OutputStream serialOut, boolean isTransferSource, boolean autoName, boolean withinScheduler)
    {
        this.parent = parent;
        this.withinScheduler = withinScheduler;

        System.out.println("Request data transfer.");
        File textDataFile = null;
        String autoNameLine = null;
        // Holds the next auto-name counter as a line of text, for example "00007".
        File autoNameFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
                + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "autoName.xsf");
        if (autoName)	
        {
            // Only the first line is read; if reading fails, the error is printed and autoNameLine
            // stays null.
            try (BufferedReader in = new BufferedReader(new FileReader(autoNameFile)))
            {
                autoNameLine = in.readLine();
            }
            catch (Exception e)
            {
                System.err.println(e);
            }
        }	
        else
        {
                SelectDataFile fileSelector = new SelectDataFile(parent);
                textDataFile = fileSelector.getDataFile();
                // Cancelling the chooser returns before any serial traffic takes place.
                if (textDataFile == null) return;	    	
                //If chosen file does not exist, then create it:
                if (!textDataFile.exists()) 
                {
                   try {
                          // An empty file is created at once; a failure to create it is only
                          // printed and the run goes on.
                          textDataFile.createNewFile();  
                       }
                  catch (IOException e)
                      {
                        System.err.println(e);
                      }
                }

        }
        
        //Read the file extension preferences:
        try (ObjectInputStream settingsIn = new ObjectInputStream(new FileInputStream(userSettingsFile)))
        {
            fileExtIndex = settingsIn.readByte();  //Byte 0: 0 ->.txt.  otherwise -> .csv
            // These five reads skip bytes 1 to 5, so that the next read lands on byte 6.
            settingsIn.readByte();
            settingsIn.readByte();
            settingsIn.readByte();
            settingsIn.readByte();
            settingsIn.readByte();
            unitIdInNameByte = settingsIn.readByte(); //Byte 6: 1 -> use unit id in name
        }
        catch (Exception e)
             {
                System.err.println(e);
             }
        // Any nonzero index gives .csv, for example 2 gives .csv; if the settings file cannot be
        // read, the index stays 0 and .txt is used.
        if (fileExtIndex == 0)dFileExt = new String(".txt");
            else dFileExt = new String(".csv");

        //See if Unit ID used in name:
        if (unitIdInNameByte == 1) unitIdInName = true;
            
        String filename = path + System.getProperty("file.separator") + "Data" + System.getProperty("file.separator") + "information";
        // Requests the status block into Pace/Data/information with an expected length of 1536.
        // Success is checked right after construction, and the received file is then taken from
        // getXmodemRX_File.
        XR5_Protocol req = new XR5_Protocol (parent, "Status", serialIn, serialOut, 2, null, new File(filename), 1536L);
        if  (!req.getSuccessState())
        {
            System.out.println("Unable to extract Status.");
            JOptionPane.showMessageDialog(parent, "Unable to extract Status [1].", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(req.getXmodemRX_File())))
        {
            // Fills setupArray from the received file; if the file is shorter than the array, the
            // remaining bytes keep their default of zero.
            in.read(setupArray);
        }
        catch (IOException e) 
        {
            System.out.println("Unable to acquire unit status [2].");
            JOptionPane.showMessageDialog(parent, "Unable to extract Status [2].", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        //Check that the unit has logged readings:
        SetupBlockAccess setupBlock = new SetupBlockAccess(setupArray);
        // The run stops only when both tests hold; with wrap not off, a zero sample count still
        // goes on to the transfer.
        if (setupBlock.isWrapOff() && setupBlock.getSamplesCount() == 0)
        {
            JOptionPane.showMessageDialog(parent, "XR5 has no logged readings.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        if (autoName)
        {
            // The stored counter is trimmed before parsing, so "00007" gives 7.
            int autoNameCount = (Integer.parseInt(autoNameLine.trim()));   
            //Build the first part of the name from the serial number, replacing non-alphanumerics with '0':
            String firstPart = setupBlock.getSerialNumber().trim();
            char[] chars = firstPart.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                // Every character that is not a letter or digit becomes '0': serial "AB-12 34"
                // gives "AB012034".
                if (!Character.isLetter(chars[i]) && !Character.isDigit(chars[i]))
                    chars[i] = '0';
            }
            firstPart = new String(chars);
            // A result of "00000000", whether from real zeros or from eight replaced characters,
            // is shortened to "d".
            if(firstPart.equals("00000000")) firstPart = "d";

            //Prepend the unit ID to firstPart if it was chosen in preferences:
            if (unitIdInName)
            {
                String unitId = setupBlock.getUnitID().trim();
                chars = unitId.toCharArray();
                for (int i = 0; i < chars.length; i++)
                {
                    if (!Character.isLetter(chars[i]) && !Character.isDigit(chars[i]))
                        chars[i] = '0';
                }
                unitId = new String(chars);
                // The unit ID is cleaned the same way and joined with a dash: ID "U 1" and serial
                // "AB-12 34" give "U01-AB012034".
                firstPart = (unitId + "-" + firstPart);
            }           

            String endPart = (String.format("%05d", autoNameCount));
            // Example: "AB012034" with counter 7 and .txt gives "AB012034-00007.txt"; %05d pads to
            // at least five digits.
            String autoFileName = firstPart + '-' + endPart + dFileExt;
            
            //Determine what is in datfil.xsf now; if a file, get the parent;
            //if a directory, just use the directory for the new file.   
            File datfilFile = null;
            File file = null;
            try
            {
                 datfilFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
                         + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datfil.xsf");
    
            
            }
            catch (Exception e)
            {
                System.err.println(e);
            }      

            // datfil.xsf holds a serialized File, either the last data file or a directory, which
            // fixes the folder for the new name.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(datfilFile)))
            {
                file = (File) in.readObject();        
            }
            catch (IOException | ClassNotFoundException e)
            {
                System.err.println(e);
            }            

            // A stored directory is used as it is; a stored file contributes its parent folder.
            if (file.isDirectory()) textDataFile = new File(file.getPath(), autoFileName);
                else textDataFile = new File(file.getParent(), autoFileName);                           

            //Increment the autoNameCount and save it:
            autoNameCount++;
            try (FileWriter writer = new FileWriter(autoNameFile))
            {
                // The incremented counter is written padded to five digits, so 7 is saved as
                // "00008"; 99999 becomes "100000".
                writer.write(String.format("%05d", autoNameCount));

            }
            catch (IOException e)
            {
                System.err.println(e);
            }
            
            //Set the datfil.xsf object to the new textDataFile name:
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(datfilFile)))
            {
                // Saving the new data file here means the next auto-named download goes into the
                // same folder, through the getParent branch above.
                out.writeObject(textDataFile);
                out.flush();
            }
            catch (Exception e)
            {
                System.err.println(e);
            }   

         } //END autoName
        
        //Request data transfer...
        String dFile = textDataFile.getName();
        StringTokenizer tok = new StringTokenizer(dFile, ".");
        // Only the text before the first dot is kept, so "log.txt" gives "log.binary";
        // StringTokenizer skips a leading dot, so ".x.txt" gives "x.binary".
        dFile = tok.nextToken();
        dFile += ".binary";        
        // The binary image is placed in the same folder as the data file.
        binaryImageData = new File(textDataFile.getParent(), dFile);

        //Make the timer begin:
        Date beginTime = new Date();

        // The expected transfer length is the total bytes logged, as reported by the setup block
        // already received.
        XR5_Protocol dataReq = new XR5_Protocol(parent,"Transfer Data", serialIn, serialOut, 0, null, binaryImageData, 
                new SetupBlockAccess(setupArray).getTotalBytesLogged());
        if  (!dataReq.getSuccessState())
        {
            System.out.println("Request of xmodem data transfer failed.");
            JOptionPane.showMessageDialog(parent, "Xmodem transfer cancelled", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        if (dataReq.getXmodemRX_File() == null || dataReq.getXmodemRX_File().length() == 0)
        {
            System.out.println("No data received.");
            JOptionPane.showMessageDialog(parent, "No data received.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        //Check to be sure there is data in the returned file...
        if (dataReq.getXmodemRX_File().length() <= 1536)
        {
            System.out.println("Data file readings region is empty.");
            JOptionPane.showMessageDialog(parent, "Communication error occurred. Please try again.", "Information", JOptionPane.INFORMATION_MESSAGE);
            return;    
        }
        

        //Copy the received binary image into the data file:
        try
        {
          // The file actually returned by the transfer is copied, not the one that was requested.
          binaryImageData = dataReq.getXmodemRX_File();
          try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(binaryImageData)))
          {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(textDataFile));
            // The buffer is sized to the whole image, cast to int, so the entire file is held in
            // memory for a single write.
            byte[] buffer = new byte[(int) binaryImageData.length()];
            in.read(buffer);
            out.write(buffer);
            out.flush();
            out.close();
          }
        }
        catch (Exception e)
        {
            System.err.println(e);
        }  


        // Unpacking works on textDataFile, which at this point holds a raw copy of the binary
        // image.
        WaitingForUnpackMessage mes = new WaitingForUnpackMessage(parent, serialIn, serialOut, textDataFile, 12);
        if (!mes.getSuccessState())
        {
            JOptionPane.showMessageDialog(parent, "Error occurred in unpacking file.", "Information", JOptionPane.INFORMATION_MESSAGE);
        }              
        else
        {
 
            //Make the timer end:
            Date endTime = new Date();
            // Whole seconds, truncated: 2500 ms gives 2.
            long elapsedTime = (endTime.getTime() - beginTime.getTime())/1000;
            int response0;
            if(!withinScheduler)
            {
                // The dialog returns the index of the chosen option: 0 for Exit, 1 for Text, 2 for
                // Graph, or CLOSED_OPTION if the window is closed.
                Object[] options = {"Exit", "Text", "Graph"};
                response0 = JOptionPane.showOptionDialog(parent,"Please select a display mode:", "Display Data [" + elapsedTime + "] secs",
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[2]);
            } else 
              {

                // Inside the scheduler only indexes 0 and 1 can be returned, so the Graph branch
                // below is never reached.
                Object[] options = {"Exit", "Text"};
                response0 = JOptionPane.showOptionDialog(parent,"Please select a display mode:", "Display Data [" + elapsedTime + "] secs",
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
              } 
            //If Exit is picked, just return -- no display:
            if (response0 == 0 || response0 == JOptionPane.CLOSED_OPTION) return;
            //Count the reading lines in the unpacked file; if fewer than 3,
            //say so in dialog with option to view file contents as text:
            if (response0 == 2) //Graph
            {
                int numberOfLines = 0;         
                // The unpacked file and its header are read from the unpacking task held by the
                // waiting message.
                try (BufferedReader reader = new BufferedReader(new FileReader(mes.task.unpackAllData.getUnpackedFile())))
                {
                    String unitID = mes.task.unpackAllData.getDataHeader().getUnitID();
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        // A reading line is one that starts with "20" or with the unit ID.
                        if (line.startsWith("20") || line.startsWith(unitID)) numberOfLines++;
                        // Counting stops at 4, because the only question is whether there are at
                        // least 3 readings.
                        if (numberOfLines > 3) break;
                    }            
                }
                catch (Exception e)
                {
                    System.err.println(e);
                }
                // For example, 2 matching lines make the code offer the text view instead of the
                // graph.
                if (numberOfLines < 3)  
                {
                     int response = JOptionPane.showConfirmDialog(parent, "Data file contains only " + numberOfLines + 
                             " readings per channel. View Text file?", "Information", JOptionPane.YES_NO_OPTION);
                     if (response == JOptionPane.YES_OPTION)
                     {
                        new ViewTextArea(parent, "View Data", mes.task.unpackAllData.getUnpackedFile());
                        return;
                     }
                     else return;
                }
                else
                {
                    // The graph is kept in the public field so the caller can reach it after the
                    // constructor returns.
                    graph = new GraphData(parent, mes.task.unpackAllData.getUnpackedFile());
                    return;
                }
            }
            else if (response0 == 1)
                { //Text
                    // Text mode opens the unpacked file directly, without counting its lines
                    // first.
                    new ViewTextArea(parent, "View Data", mes.task.unpackAllData.getUnpackedFile());
                }
        }        
    }
}
