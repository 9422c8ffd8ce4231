/*
 * Starts a real-time session with an XR5 logger: it optionally opens a file for streaming, fetches
 * the device's 1536-byte setup block over the given streams through XR5_Protocol (with one retry
 * after 100 ms), and reads the model name out of it. Unless the setup block reports log-stream
 * mode, it then hands the streams, the optional writer and the setup data to one display: XR5_T
 * for models ending in "XR5-T", otherwise GraphRealTimeData for a strip chart or XR5_11. All the
 * work happens in the constructor, and most failures end it with a dialog and no display opened.
 */
package AlveRia;

import TorviVia.RtModeConstants;

import FileChooser.SelectRealTimeFile;

import SetupBlock.SetupBlockAccess;

import RalvoZo.GraphRealTimeData;

import DravoTix.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/***************************************************
 *
 *    Real Time Data Transfer
 *
 ***************************************************
 */
public class RealTime_Window implements RtModeConstants
{
    private JFrame parent;

    /**
     * Holds the setup block read from the received file; its 1536-byte size bounds the model-name
     * scan below, and the whole array is passed to XR5_T and XR5_11.
     */
    private byte setupBlock [] = new byte[1536];
    /**
     * Stays null unless streaming to disk and the file opened; it is handed to the chosen display,
     * and is closed here only when log-stream mode ends the session.
     */
    private BufferedWriter writer;

    private boolean isStreamToDisk;
    private boolean isStripChart;
    
    /**
     * File handed to XR5_Protocol on each attempt, in a Pace/Real Time folder under the user's
     * home directory.
     */
    private String filename = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace"
          + System.getProperty("file.separator") + "Real Time" + System.getProperty("file.separator") + "rtinfo.inf";
    
    private SetupBlockAccess setBlock;
    
    public RealTime_Window (JFrame frame, InputStream in, OutputStream out,
    	    boolean isStreamToDisk, boolean isStripChart)
    {
    	this.isStreamToDisk = isStreamToDisk;
    	parent = frame;
    	this.isStripChart = isStripChart;
        
        // When streaming, the user picks the output file, and cancelling (a null file) ends the
        // constructor before any device traffic. A new file is created and written from the start,
        // while an existing one is appended to.
        if (isStreamToDisk)
        {
        	SelectRealTimeFile selectRealTime = new SelectRealTimeFile (parent);
        	File file = selectRealTime.getRealTimeFile();
        	if (file == null)
        		return;
        	try
        	{
        		if (!file.exists())
        		{
        			file.createNewFile();
        			writer = new BufferedWriter(new FileWriter(file));
        		}
        		else
        			writer = new BufferedWriter(new FileWriter(file,true));
        	}
        	catch (IOException e)
        	{
        		// A failed open only logs the error; writer stays null and the session goes on
        		// without saving.
        		System.err.println (e);
        	}
        }   
        
        XR5_Protocol xr5_protocol = new XR5_Protocol (parent, "Information", in, out,
                19, null, new File(filename), 2048L);
        
        // Only one retry is made, after a 100 ms pause, and the second result is what the check
        // below uses.
        if (!xr5_protocol.getSuccessState())
        {   	 
        	
      	  try
      	  {
      		  Thread.sleep(100);
      	  }
      	  catch (java.lang.InterruptedException e){}
      	  	
      	  xr5_protocol = new XR5_Protocol (parent, "Information", in, out,
                 19, null, new File(filename), 2048L);
        }
        
        if (xr5_protocol.getSuccessState() == false)
        {   		
            JOptionPane.showMessageDialog (parent, "Real Time Display: no response", "Information",
                                            JOptionPane.INFORMATION_MESSAGE);
            return;          
        }
        else
        {
        	// Success alone is not enough, since without a received file there is no setup block
        	// to read.
        	if (xr5_protocol.getXmodemRX_File() == null)
        	{
        	JOptionPane.showMessageDialog (parent, "Real Time Display: no response", "Information",
                    JOptionPane.INFORMATION_MESSAGE);
        	return;
        	}
            try (BufferedInputStream inFile = new BufferedInputStream(new FileInputStream (xr5_protocol.getXmodemRX_File()))) 
            {  
            	inFile.read (setupBlock);           
            }
            catch (IOException e)
            {
                System.err.println (e);
            }          
        }
        	   	        
        // The model name starts at offset 1300 of the setup block and ends with a comma
        int i = 0;
        String model = new String();
        
        // Scans from offset 1300 up to the comma, casting each byte to a char; for example the
        // bytes "XR5-T," give the model "XR5-T". If no comma appears before byte 1536 (236
        // characters), the transfer is treated as bad and the session ends.
        while (true)
        {
            if (1300 + i >= 1536)
            {
                JOptionPane.showMessageDialog(parent,"Error in file transfer. Please try again.","Information",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            char c = (char)setupBlock[1300 + i];

            if (c == ',')
                break;
            else
            {
                model += c;
                i++;
            }
        }       
        
        setBlock = new SetupBlockAccess (setupBlock);
        
        // A real-time mode of -128 means the logger is set to Log Stream, as the message says; the
        // stream file is closed here because no display will take it.
        if (setBlock.getRealTimeMode() == -128)
        {
        	if (isStreamToDisk && writer != null)
        	{
        		try
        		{
        			writer.close();
        		}
        		catch (IOException e)
        		{
        			System.err.println (e);
        		}
        	}
        	JOptionPane.showMessageDialog(parent,"Real Time Mode is not available when XR5 " +
        	   "is set to Log Stream in Setup | Other tab", "Information",
                   JOptionPane.INFORMATION_MESSAGE);
        	
        	return;       	
        }
        
        
         // The suffix test picks the display, and only non-XR5-T models honour the strip-chart
         // flag. The display objects are created for their side effects and not kept.
         if (model.endsWith("XR5-T"))
         {
            new XR5_T (parent, in, out, isStreamToDisk, writer ,setupBlock,
            		  model);          
         }
         
         else 
         {
        	if (isStripChart)
        	{
        		new GraphRealTimeData (parent, in, out, isStreamToDisk, writer,
          			  setBlock);
        	}
        	else
        	{
        		new XR5_11 (parent, in, out, isStreamToDisk, writer,
           			  setupBlock, model);
        	}
        	
         }
      
    }       
}
