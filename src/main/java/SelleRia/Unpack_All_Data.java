/*
 * Turns a received binary data image into a text or CSV data file in the same folder. The
 * constructor reads the whole binary file into memory, takes the extension from byte 0 of
 * userSettings.xsf, and derives the text file's name from the binary file's name. It then writes
 * the header and readings through DataHeader and UnpackDataRegion, which share one writer, and
 * finally appends a checksum with VerifyData. Read and write failures set the flag returned by
 * getSuccessState instead of being thrown.
 */
package SelleRia;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class Unpack_All_Data 
{
    private Observer observer;
    private byte[] dataArray;
    private boolean success = true;
    private BufferedWriter writer;
    private File binaryDataFile;
    private File textDataFile;
    private DataHeader header;
    private InputStream serialIn;
    private OutputStream serialOut;
    private JFrame parent;
    private boolean showWin;
    private boolean isTransferSource;
    private String dFileExt = ".txt";
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
            + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
    private byte fileExtIndex = 0;

    public Unpack_All_Data(File binaryDataFile, InputStream serialIn, OutputStream serialOut, boolean showWin, boolean isTransferSource) 
        throws IOException
    {
        this.observer = observer;
        this.binaryDataFile = binaryDataFile;
        this.showWin = showWin;
        // The array is sized to the file length cast to int, so the whole image is held at once.
        dataArray = new byte[(int) binaryDataFile.length()]; 
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(binaryDataFile)))
        {
            in.read(dataArray);
        }
        catch (IOException e)
        {
            // A failed read stops before any text file is created.
            success = false;
            return;
        }
        
        //Read the file extension preferences:
        try (ObjectInputStream settingsIn = new ObjectInputStream(new FileInputStream(userSettingsFile)))
        {
            // Only byte 0 is needed here; a missing or unreadable settings file leaves the index
            // at 0, so .txt is used.
            fileExtIndex = settingsIn.readByte();  //Byte 0: 0 ->.txt  otherwise -> .csv            
        }
        catch (Exception e)
             {
                System.err.println(e);
             }
        if(fileExtIndex == 0) dFileExt = new String(".txt");
            else dFileExt = new String(".csv");
        
        //First get name of binaryDataFile, then turn this into name of textDataFile:
        String binaryDataFileName = binaryDataFile.getName();
        StringTokenizer tok = new StringTokenizer(binaryDataFileName, ".");
        // The name up to the first dot gets the chosen extension: "log.binary" with index 1 gives
        // "log.csv" in the same folder.
        String textDataFileName = tok.nextToken();
        
        textDataFileName += dFileExt;
        textDataFile = new File(binaryDataFile.getParent(), textDataFileName);
        
        try
        {
            // FileWriter creates the text file or empties an existing one before anything is
            // written.
            writer = new BufferedWriter(new FileWriter(textDataFile));
            getTheHeaderAndData(serialIn, serialOut, parent, showWin, isTransferSource);
            writer.flush();
            writer.close();
        }
        catch (ArrayIndexOutOfBoundsException | IOException ex)
        {
            // An index error from parsing an image that is too short is treated like an I/O
            // failure: success becomes false and no checksum is written.
            success = false; 
            return;
        }
        
        //Write a checksum to the end of the file:
        VerifyData verify = new VerifyData(parent);
        // Reached only when writing succeeded, so the checksum covers the full text file.
        verify.writeChecksum(textDataFile);
    }
    
    private void getTheHeaderAndData(InputStream serialIn, OutputStream serialOut, JFrame parent, boolean showWin, boolean isTransferSource)
    {
        // The header is built first, because UnpackDataRegion needs it to decode the readings from
        // the same byte array.
        header = new DataHeader(writer, dataArray, serialIn, serialOut);
        new UnpackDataRegion(writer, dataArray, header, serialIn, serialOut, parent, showWin, isTransferSource);
    }

    public boolean getSuccessState()
    {
        return success;
    }
    
    public File getUnpackedFile()
    {
        // Returns the binary file given to the constructor; the derived text file is held only in
        // textDataFile.
        return binaryDataFile;
    }
    
    public DataHeader getDataHeader()
    {
        return header;
    }
}
