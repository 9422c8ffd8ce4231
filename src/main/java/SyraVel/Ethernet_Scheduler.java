package SyraVel;

import FileChooser.SelectEthernetLogFile;

import java.io.BufferedReader;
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
import java.util.Date;

import javax.swing.JDialog;

/**
 * Class Name:	Ethernet_Scheduler
 * 
 *	Description: This thread opens the scheduler log file, starts a Scheduler
 *	thread on the given serial streams and keeps running until stopRunning
 *	is called.
 */

class Ethernet_Scheduler extends Thread 
{

	/**
	 * This field is static, so stopRunning stops every running instance. Each new instance resets
	 * it to true in its constructor.
	 */
	private static boolean keepRunning = true;
	private Dial_Out_Monitor notifyWindow;
	private final DateFormat timeFmt = DateFormat.getDateTimeInstance();  // for printing times/dates
	private PrintWriter ethernetLog;
	private InputStream serialIn;
	private OutputStream serialOut;
	private File logFile;
	private boolean success = true;
	private JDialog parent;

	private boolean startSched; 

	// These are used so that an auto file name can be made
	// to be particular for the scheduler log. Will use preloaded string in
	// front of number string that increments each time a new one is build.
	private File schedulerLog = new File(System.getProperty("user.home")+ System.getProperty("file.separator")+ "Pace" + System.getProperty("file.separator")+ "System" + System.getProperty("file.separator")+ "ethfil.xsf");

	public boolean getSuccess()
	{
		return success;
	}

	private String numstr = null;
	private String autoFileName = null;
	/**
	 * This file holds the five-digit counter used to name automatic scheduler logs.
	 */
	private File FautoName = new File(System.getProperty("user.home")+ System.getProperty("file.separator")+ "Pace" + System.getProperty("file.separator")+ "System" + System.getProperty("file.separator")+ "autoName.xsf");

	/**
	 * 
	 * Method Name: stopRunning
	 * 
	 *	Description: Requests the running scheduler thread to stop.
	 */
	public static void stopRunning()
	{
		keepRunning = false;
	}

	Ethernet_Scheduler(JDialog parent,Dial_Out_Monitor dialView,InputStream serialIn,OutputStream serialOut,boolean startSched)
	{
		super();
		this.notifyWindow = dialView;
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		this.startSched = startSched;

		// Resetting here clears any stop requested before this instance was built.
		keepRunning = true;
		if (!startSched) { System.err.println("startSched = false"); }

		if (!startSched)
		{
			// This is for the user to set the log file from GUI
			SelectEthernetLogFile fileSelector = new SelectEthernetLogFile(parent);	// The file selector with the dialog boxes.
			// A null log file means the selection was cancelled, so success is false and no log is
			// opened. run uses ethernetLog without a null check, so getSuccess must be checked
			// before start.
			logFile = fileSelector.getLogFile(); 		// Log file name and location. 

			if ( logFile == null ) {
				success = false;
				return;
			}
		}
		else
		{
			// This is for an automatic file creation name
			try
			{
				// read the number string
				BufferedReader in = new BufferedReader(new FileReader(FautoName));
				// If this read fails, numstr stays null. The file must exist and hold a number on
				// its first line for the parse below.
				numstr = in.readLine();
				in.close();
			}
			catch (Exception e)
			{
				System.err.println(e);
			}

			// update the number string
			int autoNameCount = Integer.parseInt(numstr.trim());
			String firstPart = "SchedulerLog";
			// For example, a counter of 7 names the log SchedulerLog-00007.txt and writes 00008
			// back.
			String endPart = String.format("%05d",autoNameCount); // takes care of 0's needed
			autoFileName = firstPart + '-' + endPart + ".txt";
			// add one to incrementing number string
			++autoNameCount;
			// write the new number string
			try
			{
				FileWriter writer = new FileWriter(FautoName);
				// A failed write is only printed, so the same name would be produced next time.
				writer.write(String.format("%05d",autoNameCount));
				writer.close();
			}
			catch (IOException e)
			{
				System.err.println(e);
			}

			// get current scheduler.log folder path
			File schedulerLogDirectory = null;
			// until a folder is saved, the one SelectEthernetLogFile proposes by default
			logFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace", autoFileName);

			try
			{
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(schedulerLog));
				// ethfil.xsf holds a serialized File, and the log goes into that file's folder.
				// For example, a stored /home/u/logs/last.txt gives
				// /home/u/logs/SchedulerLog-00007.txt.
				schedulerLogDirectory = (File)in.readObject();
				in.close();
				// the schedulerLogDirectory 
				logFile = new File(schedulerLogDirectory.getParentFile()	// up one more folder
								+ System.getProperty("file.separator")
								+ autoFileName);
			}
			catch (Exception e)
			{
				System.err.println(e);
			}
		}

		// Open the log file during the constructor.
		try
		{
			// FileOutputStream truncates an existing file of the same name.
			ethernetLog = new PrintWriter(new FileOutputStream(logFile));
		}
		catch (IOException e)
		{
			System.err.println(e);
			success = false;
		}
	}	

	public void run()
	{
		notifyWindow.appendToDialog("Scheduler started: " + timeFmt.format(new Date())); // write approx startup time to the window and the log file
		ethernetLog.println("Scheduler started: " + timeFmt.format(new Date()));
		try
		{
			notifyWindow.appendToDialog("\nLog file: " + logFile.getCanonicalPath());
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		try
		{
			ethernetLog.println("\nLog file: " + logFile.getCanonicalPath());
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		// The Scheduler gets the same writer. As a daemon it does not keep the JVM alive on its
		// own.
		Scheduler schedule = new Scheduler(this.parent, ethernetLog, notifyWindow, serialIn, serialOut);
		schedule.setDaemon(true);
		schedule.start();

		// The flag is polled every 100 ms, so a stop request is seen within about that time.
		while (keepRunning) // while user does not request to stop
		{
			try
			{
				sleep(100); // sleep a bit
			}
			catch (InterruptedException e)
			{
				// and probably wake us up if we get interrupted.
			}
		}

		notifyWindow.appendToDialog("\nRequest to stop on: " + timeFmt.format(new Date()) + "\n");
		ethernetLog.println("\nRequest to stop on: " + timeFmt.format(new Date()));
		// The log is closed only after a stop request, which also closes the writer shared with
		// the Scheduler.
		ethernetLog.flush();
		ethernetLog.close();
	}
}
