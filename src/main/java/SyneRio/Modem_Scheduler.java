/*
 * Runs a dial-out schedule session on its own thread. The constructor asks the user for a log file
 * and opens it. run reports the start, then launches a daemon Scheduler thread that shares the
 * serial port, streams, log and status window. It then waits by polling the static keepRunning
 * flag every 100 ms. When stopRunning clears the flag, run logs the stop, closes the log and hangs
 * the modem up.
 */
package SyneRio;

import FileChooser.SelectModemLogFile;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SyraVel.Dial_Out_Monitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JDialog;

/*
*  Constructor contains some interactive dialogs
*
*/

class Modem_Scheduler extends Thread {

private SerialPortLocal sp;
private SerInputStream in;
private SerOutputStream out;
/**
 * Static, so one flag is shared by every instance and by any caller of stopRunning or
 * isStillRunning. Each constructor resets it to true, and it is cleared again when no log file is
 * chosen or the log cannot be opened.
 */
static boolean keepRunning = true;
private Dial_Out_Monitor notifyWindow;
private final DateFormat timeFmt = DateFormat.getDateTimeInstance();
private File logFile;
/**
 * Opened by the constructor and handed to the Scheduler, so both threads write to it; it is closed
 * only after the stop request.
 */
private PrintStream modemLog;
private JDialog parent;

//************************************************************************************

public static void stopRunning()

{
keepRunning = false;
}

//************************************************************************************

public static boolean isStillRunning() {return keepRunning;}

//************************************************************************************

Modem_Scheduler( JDialog parent, SerialPortLocal sp, SerInputStream in, SerOutputStream out, Dial_Out_Monitor dialView )

{
notifyWindow = dialView;

this.parent = parent;

this.sp = sp;
this.in = in;
this.out = out;
keepRunning = true;

//******************************************************************************
//  Prompt for log file to use

SelectModemLogFile fileSelector = new SelectModemLogFile( parent );
File logFile = fileSelector.getLogFile();
// Cancelling the file prompt leaves the log unopened and the flag false.
if( logFile == null ) {keepRunning = false; return;}
// A missing file is created first. The FileOutputStream opened below is not in append mode, so an
// existing log chosen here starts empty again for each session.
if( !logFile.exists() )
	{
	try {logFile.createNewFile();}
	catch( IOException e ) {System.err.println( e );}
	}

//*****************************************************
//  Open message log file

try {modemLog = new PrintStream( new FileOutputStream( logFile ) );}
catch( IOException e ) {System.err.println( e ); keepRunning = false;}
}

//************************************************************************************

public void run()

{
//*******************************************************************
//  Report scheduler start

notifyWindow.appendToDialog( "Scheduler started: " + timeFmt.format( new Date() ) );
modemLog.println( "Scheduler started: " + timeFmt.format( new Date() ) );

//****************************************************************************
//  Start XR5-M scheduler

Scheduler schedule = new Scheduler( this.parent, modemLog, sp, in, out, notifyWindow );
// Must be set before start; as a daemon the Scheduler thread does not by itself keep the JVM
// running.
schedule.setDaemon( true );
schedule.start();

//*******************************************************************
//  Wait here until user stops scheduler

while( keepRunning == true )
	{
	// The stop request is noticed within about 100 ms of stopRunning being called.
	try {this.sleep( 100 );}
	catch( InterruptedException ie ) { }
	}
	
//********************************************************************************
//  Stop the scheduler, close the log and hang up
	
notifyWindow.appendToDialog( "\nRequest to stop on: " + timeFmt.format( new Date() ) + "\n" );
modemLog.println( "\nRequest to stop on: " + timeFmt.format( new Date() ) );

// The log is closed before hangUp, so nothing about the hang-up itself is logged.
modemLog.flush();
modemLog.close();

hangUp();
}

//************************************************************************************

private void hangUp()

{
// "+++" is framed by 1.2-second silent guard periods before and after. A Hayes-style modem needs
// these to leave data mode for command mode; without them the pluses would pass to the remote end
// as data.
try {this.sleep( 1200 );}
catch( InterruptedException ie ) { }

//**************************************************
//  Send 3 plus signs to return modem to command mode

try {sp.putString( "+++" );}
catch( IOException e ) {System.err.println( e );}

//**************************************************
//  Send hangup command

try {this.sleep( 1200 );}
catch( InterruptedException ie ) { }

// Hangs up, then discards whatever the modem sent back so that later readers of the port start
// with an empty buffer.
try {sp.putString( "ATH\r" );}
catch( IOException e ) {System.err.println( e );}

//**************************************************
//  Flush the receive buffer

try {sp.rxFlush();}
catch( IOException e ) {System.err.println( e );}

try {this.sleep( 500 );}
catch( InterruptedException ie ) { }
}

//************************************************************************************

}
