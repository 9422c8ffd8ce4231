/*
 * Runs the unpacking of a received data file on a background SwingWorker and records its progress
 * for a caller that polls. go() starts a worker whose construct() resets the progress fields and
 * builds the nested Unpack_All_Data, which reports back to this object as an Observer. That
 * unpacker reads the whole file into memory, rewrites the same file as text through DataHeader and
 * UnpackDataRegion, and appends a checksum with VerifyData. update() turns the string DONE into
 * the done flag plus the unpacker's success, and turns any other string into the current progress
 * value. Callers read these through getCurrent, isDone, getSuccessState and getMessage.
 */
package SelleRia;

import DravoTix.SwingWorker;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class LongTaskBuildDataFile implements Observer
{
    /**
     * The latest progress number; update() sets it from every message other than DONE.
     */
    private int current = 0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    private Object serialTask;
    private JDialog parent;
    /**
     * Becomes true only through update() when DONE arrives from an unpacker that succeeded.
     */
    private boolean success = false;
    private final InputStream serialIn;
    private final OutputStream serialOut;
    private final File dataFile;
    public Unpack_All_Data unpackAllData;
    
    LongTaskBuildDataFile(File dataFile, InputStream serialIn, OutputStream serialOut)
    {
        this.parent = parent;
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        this.dataFile = dataFile;
    }
    
    public boolean getSuccessState()
    {
        return success;
    }

    public SwingWorker go() 
    {
        SwingWorker worker = new SwingWorker()
        {
            @Override
            public Object construct() 
            {
                // The progress fields are reset before each run, so calling go() again starts from
                // a clean state.
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                try 
                {
                    // The unpacker is both the worker's result and the public field the caller
                    // reads, with showWin and isTransferSource both true; an IOException is logged
                    // and the result is null.
                    return unpackAllData = new Unpack_All_Data(dataFile, LongTaskBuildDataFile.this, serialIn, serialOut, true, true);
                }
                catch (IOException ex) 
                {
                    Logger.getLogger(LongTaskBuildDataFile.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }
        };
        worker.start();
        return worker;
    }

    public int getCurrent() 
    {
        return current;
    }

    public void stop() 
    {
        // Only sets flags and clears the message, marking the run as failed and cancelled.
        success = false;
        canceled = true;
        statMessage = null;
    }
    
    public boolean isDone() 
    {
        return done;
    }

    public String getMessage() 
    {
        return statMessage;
    }
    
    @Override
    public void update(Observable o, Object arg)
    {
        // DONE is matched without regard to case, and arg must be a String. Any other value is
        // parsed as an integer, so "42" sets current to 42, while a non-numeric string throws
        // NumberFormatException.
        if (((String)arg).equalsIgnoreCase("DONE"))
        {
            done = true;
            // A sender that is not an Unpack_All_Data counts as success; otherwise success is
            // copied from the unpacker.
            success = !(o instanceof Unpack_All_Data) || ((Unpack_All_Data) o).getSuccessState();
        }
        else current = new Integer((String)arg);
    }
    
    
/**
 * Inner class that does the unpacking and reports to the observer through Observable.
 */
public class Unpack_All_Data extends Observable
{
    private Observer observer;
    private byte[] dataArray;
    private boolean success = true;
    private BufferedWriter writer;
    private File dataFile;
    private DataHeader header;
    private InputStream serialIn;
    private OutputStream serialOut;
    private JFrame parent;
    private boolean showWin;
    private boolean isTransferSource;

    public Unpack_All_Data(File dataFile, Observer observer, InputStream serialIn, OutputStream serialOut, boolean showWin, boolean isTransferSource) throws IOException
    {
        this.observer = observer;
        // The observer is registered before any step that can notify it, so even an early failure
        // reaches it.
        addObserver(observer);        
        this.dataFile = dataFile;
        this.showWin = showWin;
        // The whole file is read into memory first, because the same file is truncated below when
        // the text is written.
        dataArray = new byte[(int) dataFile.length()]; 
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(dataFile)))
        {
            in.read(dataArray);
        }
        catch (IOException e)
        {
            success = false;
            // setChanged is required before each notifyObservers, otherwise Observable delivers
            // nothing.
            setChanged();
            // A failed read still sends DONE, with success false, so the observer is not left
            // waiting.
            notifyObservers("DONE");
            return;
        }
        
        try
        {
            // FileWriter truncates dataFile, so from here on the binary content exists only in
            // dataArray.
            writer = new BufferedWriter(new FileWriter(dataFile));
            getTheHeaderAndData(serialIn, serialOut, parent, showWin, isTransferSource);
            writer.flush();
            writer.close();
        }
        catch (IOException e)
        {
            success = false;
            setChanged();
            notifyObservers("DONE"); 
            return;
        }
        
        //Write a checksum to the end of the file:
        VerifyData verify = new VerifyData(parent);
        // The checksum is appended only after the writer has been closed, so it follows all of the
        // text.
        verify.writeChecksum(dataFile);
        setChanged();
        notifyObservers("DONE"); 
    }
    
    private void getTheHeaderAndData(InputStream serialIn, OutputStream serialOut, JFrame parent, boolean showWin, boolean isTransferSource)
    {
        
        // The header is parsed first, because the region unpacker takes it and writes through the
        // same writer.
        header = new DataHeader(writer, dataArray, serialIn, serialOut);
        new UnpackDataRegion(writer, dataArray, header, serialIn, serialOut, parent, showWin, isTransferSource);
    }

    public boolean getSuccessState()
    {
        return success;
    }
    
    public File getUnpackedFile()
    {
        // After a successful run this file holds the text output, not the binary image it started
        // with.
        return dataFile;
    }
    
    public DataHeader getDataHeader()
    {
        return header;
    }
}
    
}
