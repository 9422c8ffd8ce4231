/*
 * Builds a blank 1536-byte setup block for a model the user picks, writes it to a per-model file
 * under the user's Pace/Setup folder, and opens a SetupWindow on that file. The constructor first
 * reads a previously saved status file, named by a serialized File in lastStatusFileAndPath.xsf,
 * to preselect a model in the choice dialog. createAnEmptySetup fills the shared static setupBlock
 * with defaults, the current time, a scale byte kept in setVOpt.xsf, and the model and revision
 * text, then writes the whole array to the given stream. The six static slope and offset setters
 * encode numbers into that same array, so they must run after the block's fill loops or their
 * bytes are overwritten.
 */
package BelteNo;

import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class New_Setup implements SetupStringLibrary
{	
	/**
	 * Root folder for the per-model setup files; the constructor appends Setup and a
	 * model-specific file name to it.
	 */
	private String path = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace";
	private JFrame parent;
	private InputStream serialIn;
	private OutputStream serialOut;
	private File setupFile;
	private boolean status;
	/**
	 * Shared by all instances and by the static methods, so each call to createAnEmptySetup
	 * rebuilds every byte it sets before writing; concurrent calls would mix their contents.
	 */
	private static byte[] setupBlock = new byte[1536];
	/**
	 * Parser used by the slope and offset setters; the constructor reconfigures it on every
	 * construction (up to 5 fraction digits, at most 5 integer digits, no grouping).
	 */
	private static NumberFormat sonum = NumberFormat.getInstance();
	private BufferedInputStream in;
	private SetupBlockAccess statusBlock;
	/**
	 * Holds one serialized byte, the scale written into setupBlock[49]; created on demand with the
	 * value 0 by createAnEmptySetup.
	 */
	private static File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
    		System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");
	
	/**
	 * Does all of its work on construction: preselect a model, ask the user, write a fresh setup
	 * file and show the setup window. Cancelling the dialog, or an IOException while reading the
	 * last status file, returns before any file is written.
	 */
	public New_Setup(JFrame parent, InputStream serialIn, OutputStream serialOut, boolean status)
	{		
		this.status = status;
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		sonum.setMaximumFractionDigits(5); 
		sonum.setMinimumFractionDigits(0); 
		sonum.setMaximumIntegerDigits(5);
        sonum.setMinimumIntegerDigits(1);
        sonum.setGroupingUsed(false); 
		
		int LastSetupFileIndex = 0;
		
		// Null when the pointer file is new, empty or unreadable; the final else then keeps index
		// 0 as the default.
		File theLastStatusFile = getLastStatusFile();
		
    	if(theLastStatusFile != null && theLastStatusFile.isDirectory())
        {
        	LastSetupFileIndex = 0;
        }
        else if(theLastStatusFile != null && theLastStatusFile.exists())
		{		    	
			byte[] setupArray1 = new byte[1536];
			
			try
			{
				in = new BufferedInputStream(new FileInputStream(theLastStatusFile));
				// Only the first 1536 bytes are read, the same size as a setup block.
				in.read(setupArray1);
				in.close();
			}
			catch(IOException e)
			{                        	 
				System.err.println(e); 
				return;                        	
			}
			
			statusBlock = new SetupBlockAccess(setupArray1);
			
			String milliVoltRange = "";
			
			// Only models starting with XR5-SE get a range suffix; code 3 or any unknown code
			// appends nothing.
			if(statusBlock.getModel().startsWith("XR5-SE"))
    		{
				int mvRange = 0;
				
				mvRange = statusBlock.get_SE_Model_MillivoltRange();
				
				switch(mvRange)
				{		
					case 0:  milliVoltRange = "-20 mV"; 
					break;
					
					case 1:  milliVoltRange = "-50 mV"; 
					break;
					
					case 2:  milliVoltRange = "-100 mV"; 
					break;
					
					case 3:  milliVoltRange = ""; 
					break;
					
					case 4:  milliVoltRange = "-250 mV"; 
					break;
					
					case 5:  milliVoltRange = "-500 mV"; 
					break;
					
					case 6:  milliVoltRange = "-1000 mV"; 
					break;
					
					default:  milliVoltRange = ""; 
					break;

				} // end switch
    		}
			
			// For example, range code 2 appends "-100 mV", and that model text then matches the
			// "100 m" test below, giving index 6.
			String model = statusBlock.getModel() + milliVoltRange;  
			
			// The tests run in order and the first match wins, so a model text containing "8A" is
			// picked before any range test. The "5-SE" test comes last, catching SE models with no
			// range suffix and giving index 3.
			if(model.contains("8A"))
	        {
				LastSetupFileIndex = 0;
	        }
	        else if(model.contains("8B"))
	        {
	        	LastSetupFileIndex = 1;
	        }
	        else if(model.contains("8X"))
	        {
	        	LastSetupFileIndex = 2;
	        }
	        else if(model.contains("20 m"))
	        {
	        	LastSetupFileIndex = 4;
	        }
	        else if(model.contains("50 m"))
	        {
	        	LastSetupFileIndex = 5;
	        }
	        else if(model.contains("100 m"))
	        {
	        	LastSetupFileIndex = 6;
	        }
	        else if(model.contains("250 m"))
	        {
	        	LastSetupFileIndex = 7;
	        }
	        else if(model.contains("500 m"))
	        {
	        	LastSetupFileIndex = 8;
	        }
	        else if(model.contains("1000 m"))
	        {
	        	LastSetupFileIndex = 9;
	        }
	        else if(model.contains("5-SE"))
	        {
	        	LastSetupFileIndex = 3;
	        }				
		}
        else
        {
        	// default is 8A
        	LastSetupFileIndex = 0;
        }
		
		// ModelList comes from SetupStringLibrary; the computed index selects the default entry
		// shown in the dialog.
		String value = (String)JOptionPane.showInputDialog(parent,"Which model?","New Setup File",JOptionPane.QUESTION_MESSAGE, null, ModelList, ModelList[LastSetupFileIndex]);
		String model = "";
		
		// Cancel chosen
		if(value == null)
		{
			return;
		}
		else
		{
			model = value;
		}
		
		// Each model choice maps to its own setup file name, so creating a new setup for one model
		// leaves the files of the others untouched. The SE range branches also normalize model to
		// the bare range name used by createAnEmptySetup.
		if(model.startsWith("XR5-T"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.sXT");
		}
		else if(model.startsWith("XR5-8A-SE"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.s8A");
		}
		else if(model.startsWith("XR5-8B-SE"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.s8B");
		}
		else if(model.startsWith("XR5-8X-SE"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.s8X");
		}
		else if(model.endsWith("XR5-SE"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.8SE");
		}
		else if(model.endsWith("XR5-SE-20 mV"))
		{			
			model = "XR5-SE-20 mV";
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.20mV");
		}
		else if(model.endsWith("XR5-SE-50 mV"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.50mV");
			model = "XR5-SE-50 mV"; 
		}
		else if(model.endsWith("XR5-SE-100 mV"))
		{
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.100mV"); 
			model = "XR5-SE-100 mV";
		}
		else if(model.endsWith("XR5-SE-250 mV"))
		{			
			model = "XR5-SE-250 mV";
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.250mV");
		}
		else if(model.endsWith("XR5-SE-500 mV"))
		{			
			model = "XR5-SE-500 mV";
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.500mV");
		}
		else if(model.endsWith("XR5-SE-1000 mV"))
		{			
			model = "XR5-SE-1000 mV";
			setupFile = new File(path + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "setupinformation.1000mV");
		}

		try
		{
			// The FileOutputStream below truncates any existing file, so an earlier setup for this
			// model is replaced by the blank one.
			if(!setupFile.exists())
			{
				setupFile.createNewFile();
			}
			
			// Write a new setup information
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(setupFile));
			// The stream is flushed before closing so the full 1536 bytes are on disk before the
			// setup window opens the same file.
			createAnEmptySetup(out, model);
			out.flush(); // assures entire contents are written to file
			out.close();
		}
		catch(IOException e)
		{
			System.err.println(e); 
		}		

		// Runs even if writing failed, since the IOException above is only printed.
		callSetupWindow();
	}
	
	/**
	 * Opens SetupWindow on the file just written, passing on the serial streams, and centers it
	 * over the parent frame.
	 */
	private void callSetupWindow()
	{
		try
		{
			SetupWindow setup = new SetupWindow(parent, setupFile, serialIn, serialOut, false);
			
			// Center the dialog over the parent frame
			Dimension dlgSize = setup.getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			
			// Centers using the preferred size before pack: with a frame 800 wide at x = 100 and a
			// dialog 400 wide, x = (800 - 400) / 2 + 100 = 300.
			setup.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
			
			setup.setModal(true);
			setup.pack();
			setup.setVisible(true);
		}
		catch(Exception e)
		{ 
			// Any exception from building or showing the window is reported to the user and
			// logged; the caller is not told.
			JOptionPane.showMessageDialog(parent, "Error 003: " + e.toString() + "\n" + "Please try again.", "Information", JOptionPane.INFORMATION_MESSAGE);
			
			System.err.println(e); 
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Fills the static setupBlock in a fixed order: zero everything, fill text ranges with 32,
	 * encode slopes and offsets, set per-block and model defaults, stamp the time, set the scale
	 * and range code, write the model and revision text, then write all 1536 bytes to out. The
	 * caller owns out and must flush and close it.
	 */
	public static void createAnEmptySetup(BufferedOutputStream out, String model)
	{	
		for(int i = 0; i < setupBlock.length; i++)
		{
			setupBlock[i] = 0;
		}		
		
		// Bytes 0 to 47 and later runs take the value 32. The gaps between runs stay 0 and are set
		// individually further down.
		for(int i = 0; i < 48; i++ )
		{
			setupBlock[i] = 32;
		}		
		
		setupBlock[48] = 1;
		
		setupBlock[50] = 10;
		
		for(int i = 56; i < 80; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 84; i < 120; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 120; i < 180; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 184; i < 208; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 212; i < 248; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 248; i < 308; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 312; i < 336; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 340; i < 376; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 376; i < 436; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 440; i < 464; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 468; i < 504; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 504; i < 564; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 568; i < 592; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 596; i < 632; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 632; i < 692; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 696; i < 720; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 724; i < 760; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 760; i < 820; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 824; i < 848; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 852; i < 888; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 888; i < 948; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 952; i < 976; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 980; i < 1016; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 1016; i < 1076; i++ )
		{
			setupBlock[i] = 32;
		}
		
		// This run covers 1096 to 1151 as well, which is why the slope and offset setters are
		// called only after it.
		for(int i = 1080; i < 1196; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 1104; i < 1120; i++ )
		{
			setupBlock[i] = 32;
		}
		
		for(int i = 1128; i < 1144; i++ )
		{
			setupBlock[i] = 32;
		}
		
		
		// XSlope
		try
		{
			// A parse failure in any setter is swallowed, leaving the remaining fields at the
			// value 32 from the fill loops. With "1" the stored value is 100000 and with "0" it is
			// 0.
			setChXslope("1");
			setChXoffset("0");
		
			// YSlope
			setChYslope("1");
			setChYoffset("0");
			
			// ZSlope
			setChZslope("1");
			setChZoffset("0");
		}
		catch(Exception e)
		{
			
		}
		
		// The same four bytes 1, 0, 0, 0 are written at eight positions spaced 128 bytes apart,
		// from 180 to 1076, in the low-byte-first order the setters use.
		setupBlock[180] = 1;
		setupBlock[181] = 0;
		setupBlock[182] = 0;
		setupBlock[183] = 0;
		
		setupBlock[308] = 1;
		setupBlock[309] = 0;
		setupBlock[310] = 0;
		setupBlock[311] = 0;
		
		setupBlock[436] = 1;
		setupBlock[437] = 0;
		setupBlock[438] = 0;
		setupBlock[439] = 0;
		
		setupBlock[564] = 1;
		setupBlock[565] = 0;
		setupBlock[566] = 0;
		setupBlock[567] = 0;
		
		setupBlock[692] = 1;
		setupBlock[693] = 0;
		setupBlock[694] = 0;
		setupBlock[695] = 0;
		
		setupBlock[820] = 1;
		setupBlock[821] = 0;
		setupBlock[822] = 0;
		setupBlock[823] = 0;
		
		setupBlock[948] = 1;
		setupBlock[949] = 0;
		setupBlock[950] = 0;
		setupBlock[951] = 0;
		
		setupBlock[1076] = 1;
		setupBlock[1077] = 0;
		setupBlock[1078] = 0;
		setupBlock[1079] = 0;
		
		// Model specific defaults
		if(model.startsWith("XR5-T"))
		{
			// Bytes 1152 to 1159 take one value per model and 1160 to 1162 are 5. XR5-8B-SE uses 4
			// throughout, while XR5-8X-SE splits them into four 1s and four 4s.
			for(int i = 1152; i < 1160; i++)
			{
				setupBlock[i] = 1;
			}
			
			setupBlock[1160] = 5;
			setupBlock[1161] = 5;
			setupBlock[1162] = 5;
		}
		
		if(model.startsWith("XR5-8A-SE"))
		{
			for(int i = 1152; i < 1160; i++)
			{
				setupBlock[i] = 1;
			}
			
			setupBlock[1160] = 5;
			setupBlock[1161] = 5;
			setupBlock[1162] = 5;
		}
		
		if(model.startsWith("XR5-8B-SE"))
		{
			for(int i = 1152; i < 1160; i++)
			{
				setupBlock[i] = 4;
			}
			
			setupBlock[1160] = 5;
			setupBlock[1161] = 5;
			setupBlock[1162] = 5;
		}
			
		if(model.startsWith("XR5-8X-SE"))
		{
			for(int i = 1152; i < 1156; i++)
			{
				setupBlock[i] = 1;
			}
				
			for(int i = 1156; i < 1160; i++)
			{
				setupBlock[i] = 4;
			}
			
			setupBlock[1160] = 5;
			setupBlock[1161] = 5;
			setupBlock[1162] = 5;
		}	
		
		// Also matches every XR5-SE range variant, because those model names start with XR5-SE.
		if(model.startsWith("XR5-SE"))
		{
			for(int i = 1152; i < 1160; i++)
			{
				setupBlock[i] = 1;
			}
			
			setupBlock[1160] = 5;
			setupBlock[1161] = 5;
			setupBlock[1162] = 5;
		}	
		
		// Eight bytes of 1 follow the model-specific block for every model.
		for( int i = 1163; i < 1171; i++)
		{
			setupBlock[i] = 1;
		}
		
		// Defaults 
		setupBlock[1171] = 0;
		setupBlock[1172] = 0;
		setupBlock[1173] = 46;
		setupBlock[1174] = 44;
		setupBlock[1175] = 47;
		setupBlock[1176] = 0;
		setupBlock[1177] = 12;
		setupBlock[1178] = 0;
		setupBlock[1179] = 0;
		setupBlock[1180] = 15;
		setupBlock[1181] = -1;
		setupBlock[1182] = -1;
		setupBlock[1183] = -1;
		setupBlock[1184] = 0;
		setupBlock[1186] = 0;
		setupBlock[1187] = 0;
		setupBlock[1188] = 60;
		setupBlock[1189] = 0;
		setupBlock[1190] = 1;
		setupBlock[1191] = 0;
		setupBlock[1192] = 0;
		setupBlock[1193] = 0;
		setupBlock[1194] = 30;
		setupBlock[1195] = 0;
		setupBlock[1196] = 2;
		setupBlock[1197] = 0;
		setupBlock[1198] = 16;
		setupBlock[1199] = 14;
		setupBlock[1200] = 60;
		setupBlock[1201] = 0;
		setupBlock[1202] = 60;
		setupBlock[1203] = 0;
	
		// Enter the current time
		Calendar cal = Calendar.getInstance(); // creates calendar
	    cal.setTime(new Date()); // sets calendar time/date
	    
	    // 12 hour clock to 24 hour
		int am_pm = cal.get(Calendar.AM_PM);
		// Calendar.HOUR runs from 0 to 11, so 12 is added in the afternoon: 3 PM gives 3 + 12 = 15
		// and midnight gives 0.
		if(am_pm == 1)
		{
			am_pm = 12;
		} 
		else
		{
			am_pm = 0;
		}
		
		// The month is stored 1-based and the year as an offset from 2000, each in a single byte.
		setupBlock[1204] = (byte)(cal.get(Calendar.HOUR) + am_pm); 
	     
	    setupBlock[1205] = (byte)(cal.get(Calendar.MINUTE));
	    setupBlock[1206] = (byte)(cal.get(Calendar.SECOND));
	    setupBlock[1207] = (byte)(cal.get(Calendar.MONTH)+1); 
	    setupBlock[1208] = (byte)(cal.get(Calendar.DAY_OF_MONTH));
	    // The same timestamp is written a second time at 1210 to 1215.
	    setupBlock[1209] = (byte)(cal.get(Calendar.YEAR) - 2000); 
	    // same current time again
	    setupBlock[1210] = (byte)(cal.get(Calendar.HOUR) + am_pm); 
	    setupBlock[1211] = (byte)(cal.get(Calendar.MINUTE));
	    setupBlock[1212] = (byte)(cal.get(Calendar.SECOND));
	    setupBlock[1213] = (byte)(cal.get(Calendar.MONTH)+1); 
	    setupBlock[1214] = (byte)(cal.get(Calendar.DAY_OF_MONTH));
	    setupBlock[1215] = (byte)(cal.get(Calendar.YEAR) - 2000); 
	    
	    for(int i = 1216; i < 1252; i++)
		{
			setupBlock[i] = 32;
		}
		
		setupBlock[1252] = 2;
		setupBlock[1253] = 0;
		setupBlock[1254] = 0;
		setupBlock[1255] = 0;
		setupBlock[1256] = 0;
		setupBlock[1257] = 0;
		setupBlock[1258] = 0;
		setupBlock[1259] = 0;
		setupBlock[1260] = 0;
		setupBlock[1261] = 0;
		setupBlock[1262] = 0;
		setupBlock[1263] = 0;
		setupBlock[1264] = 0;
		setupBlock[1265] = 0;
		setupBlock[1266] = 0;
		setupBlock[1267] = 0;
		setupBlock[1268] = 60;
		setupBlock[1269] = 0;
		setupBlock[1270] = 0;
		setupBlock[1271] = 0;
		setupBlock[1272] = -41;
		setupBlock[1273] = 3;
		
		setupBlock[52] = 1;
		setupBlock[53] = 0;
		
		setupBlock[1455] = 0;
		
		// scale factor saved in file
		byte scale = 0;
		
		// The options file is created empty if missing, so the length test below chooses between
		// writing the default and reading a stored value.
		if(!setupOptionsFile.exists()) 
		{
	        try 
	        {
	            setupOptionsFile.createNewFile();
	        } 
	        catch(IOException e) 
	        {
	            System.err.println(e);
	        }
		}

		// An empty file gets the default scale 0 written with an ObjectOutputStream. The stream
		// header makes the file non-empty, so later calls take the read branch.
		if(setupOptionsFile.length() == 0) // write to file
		{
	        try 
	        {
	        	ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));	       	           
	            w.writeByte(scale);
	            w.flush();
	            w.close();
	        } 
	        catch(Exception e) 
	        {
	            System.err.println(e);
	        }   
        }
		else // read from file
        {
			try 
	        {
	        	// If the read fails the error is only printed and scale stays 0.
	        	ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));	        	
	        	scale = r.readByte();
	        	r.close();
	        } 
	        catch(Exception e) 
	        {
	            System.err.println(e);
	        }
        }
		
		setupBlock[49] = scale;
		
		System.err.println("New Setup Model = " + model);		
		
		// The range code written to 1454 uses the same coding the constructor decodes: 0 is -20
		// mV, 1 is -50 mV, 2 is -100 mV, 3 is the bare XR5-SE, 4 is -250 mV, 5 is -500 mV and 6 is
		// -1000 mV.
		if(model.endsWith("XR5-SE"))
		{
			model = "XR5-SE";
			setupBlock[1454] = 3;
		}
		
		if(model.endsWith("-20 mV"))
		{			
			model = "XR5-SE-20 mV";
			setupBlock[1454] = 0; 
			System.err.println("NewSetup = 20 mV");
		}
			
		if(model.endsWith("-50 mV"))
		{
			model = "XR5-SE-50 mV";
			setupBlock[1454] = 1;
			System.err.println("NewSetup = 50 mV");
		}
		
		if(model.endsWith("-100 mV"))
		{
			model = "XR5-SE-100 mV"; 
			setupBlock[1454] = 2;
			System.err.println("NewSetup = 100 mV");
		}
		
		if(model.endsWith("-250 mV"))
		{
			model = "XR5-SE-250 mV"; 
			setupBlock[1454] = 4;
			System.err.println("NewSetup = 250 mV");
		}
		
		if(model.endsWith("-500 mV"))
		{
			model = "XR5-SE-500 mV"; 
			setupBlock[1454] = 5;
			System.err.println("NewSetup = 500 mV");
		}
		
		if(model.endsWith("-1000 mV"))
		{
			model = "XR5-SE-1000 mV"; 
			setupBlock[1454] = 6;
			System.err.println("NewSetup = 1000 mV");
		}
		
		
		// For example "XR5-SE-1000 mV" becomes a 30-character string stored in bytes 1300 to 1329.
		model +=", FwRev: 1.00.81" ;
		
		for(int i = 0; i < model.length(); i++)
		{
			// Each char is cast straight to one byte, so only characters below 256 keep their
			// value.
			setupBlock[i+1300] = (byte)model.charAt(i);
		}
		
		String hwRev = "HwRev: 1.00";
		
		for(int i = 0; i < hwRev.length(); i++)
		{
			// The hardware revision text starts at 1340, after the model and firmware text.
			setupBlock[i+1340] = (byte)hwRev.charAt(i);
		}
		
		// Logs only the low four bits of the stored range code.
		System.err.println("setupBlock[1454] = " + ((char)setupBlock[1454] & 0x000F) );
		
		try 
		{
			// A write failure is printed and not passed on, so the caller cannot tell if the block
			// was written.
			out.write(setupBlock);
		} 
		catch(IOException e) 
		{
			System.err.println(e);
		}
	}
	
    // XSlope K1	
  	public static void setChXslope(String slope) throws Exception
	{
		// Scales the value by 100000 and truncates it to an int; the extra 0.01 guards against
		// values like 0.000029 landing just below a whole count. "1" gives 100000 = 0x000186A0,
		// stored low byte first as A0, 86, 01, 00 in 1096 to 1099.
		int multOut = (int)(100000.01 * sonum.parse(slope).doubleValue());
				
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1096] = byteLL;
		setupBlock[1097] = byteLH;				
		setupBlock[1098] = byteHL;
		setupBlock[1099] = byteHH;
	}
	
	// YSlope K2
	public static void setChYslope(String slope) throws Exception
	{
		// Same encoding as setChXslope, stored at 1120 to 1123.
		int multOut = (int)(100000.01 * sonum.parse(slope).doubleValue());
		
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1120] = byteLL;
		setupBlock[1121] = byteLH;		
		setupBlock[1122] = byteHL;
		setupBlock[1123] = byteHH;
	}

	// ZSlope K3
	public static void setChZslope(String slope) throws Exception
	{
		// Same encoding as setChXslope, stored at 1144 to 1147.
		int multOut = (int)(100000.01 * sonum.parse(slope).doubleValue());		
		
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1144] = byteLL;
		setupBlock[1145] = byteLH;		
		setupBlock[1146] = byteHL;
		setupBlock[1147] = byteHH;
	}
								
	// XOffset	
	public static void setChXoffset(String offset) throws Exception
	{
		// Same scaled four-byte encoding, stored at 1100 to 1103, right after the X slope;
		// negative offsets keep their two's-complement bytes.
		int multOut = (int)(100000.01 * sonum.parse(offset).doubleValue());
		
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1100] = byteLL;
		setupBlock[1101] = byteLH;		
		setupBlock[1102] = byteHL;
		setupBlock[1103] = byteHH;
	}
	
	// YOffset
	public static void setChYoffset(String offset) throws Exception
	{
		// Same encoding, stored at 1124 to 1127, right after the Y slope.
		int multOut = (int)(100000.01 * sonum.parse(offset).doubleValue());
		
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1124] = byteLL;
		setupBlock[1125] = byteLH;		
		setupBlock[1126] = byteHL;
		setupBlock[1127] = byteHH;
	}

	// ZOffset
	public static void setChZoffset(String offset) throws Exception
	{
		// Same encoding, stored at 1148 to 1151, right after the Z slope.
		int multOut = (int)(100000.01 * sonum.parse(offset).doubleValue());
		
		byte byteHH = (byte)((multOut & 0xFF000000) >>> 24);
		
		byte byteHL = (byte)((multOut & 0x00FF0000) >>> 16);
		
		byte byteLH = (byte)((multOut & 0x0000FF00) >>> 8);
		
		byte byteLL = (byte)(multOut & 0x000000FF);
		
		setupBlock[1148] = byteLL;
		setupBlock[1149] = byteLH;		
		setupBlock[1150] = byteHL;
		setupBlock[1151] = byteHH;
	}
	
	/**
	 * Returns the File object serialized in lastStatusFileAndPath.xsf, or null on any failure. A
	 * freshly created empty file makes the ObjectInputStream constructor throw, so the first run
	 * returns null.
	 */
	private File getLastStatusFile()
	{
		File initXR5 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "lastStatusFileAndPath.xsf");
		
    	// create the file if it doesn't exist yet
    	if(!initXR5.exists())
    	{
    		try
    		{
	    		initXR5.createNewFile();
    		}
    		
    		catch(IOException e)
    		{
    			System.err.println(e);    			
    		}
    	}
    	 
    	try
    	{
    		ObjectInputStream in = new ObjectInputStream(new FileInputStream(initXR5));
    		// The stored object must be a serialized File; any other type throws
    		// ClassCastException, which is caught and turned into null.
    		File lastStatusFile = (File)in.readObject();
    		
    		in.close();
    		
    		return lastStatusFile;
    	}
    	
        catch(Exception e)
        {
        	System.err.println(e);
        	return null;
        }    	
	}
}
