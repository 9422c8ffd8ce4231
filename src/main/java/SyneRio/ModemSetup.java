/*
 * Prepares a logger setup and sends it to the remote device over serial streams that are already
 * open, doing all the work in the constructor. The setup file is read into a 1536-byte array, and
 * byte 48 of it selects the mode. Some modes are refused if their start time, held in bytes
 * 1204–1209, has already passed. The current clock is then stamped into bytes 1400–1405 and the
 * array is written back to the same file. That file is sent with XR5_Protocol request code 3, and
 * some modes follow it with a code 10 request to start logging; callers read the outcome from
 * getSuccessState and getReleaseString.
 */
package SyneRio;

import EvvoRia.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

/*
*  Enables an XR5-M to send a setup to an XR5-RAM and then starts it logging
*
*/

class ModemSetup

{
/**
 * Kept so sendSetup can hand the rewritten file, not the array, to XR5_Protocol.
 */
private File setupFile;

private boolean success = false;
/**
 * Text returned by getReleaseString; no success path sets it, so a run that succeeds still reports
 * " Unknown.".
 */
private String reason = " Unknown.";

public boolean getSuccessState() {return this.success;}
public String getReleaseString() {return this.reason;}

//**********************************************************************************************
//**********************************************************************************************

ModemSetup( JFrame parent, File setupFile, InputStream serialIn, OutputStream serialOut )

{
this.setupFile = setupFile;

//*****************************************************
//  Read setup file

byte[] setupArray = new byte[1536];

try {
    BufferedInputStream in = new BufferedInputStream( new FileInputStream(setupFile) );
    // The array length fixes the file size: the later write always puts back exactly 1536 bytes,
    // whatever this read filled.
    in.read( setupArray );
    in.close();
    }

catch( IOException e1 )
    {
    success = false;
    reason = "Failed to open setup file. I/O exception.";
    return;
    }

//*****************************************************
//  For these modes verify the start time has not elapsed

if( setupArray[48] == 3  ||   setupArray[48] == 4  ||   setupArray[48] == 5   ||
    setupArray[48] == 25 ||   setupArray[48] == 26                              )
    {
    Calendar cal = Calendar.getInstance();
    cal.setTime( new Date() );

    // Calendar.HOUR runs 0–11, so 12 is added for PM to get a 24-hour value; 3 PM gives 3 + 12 =
    // 15.
    int am_pm = 0;
    if( cal.get(Calendar.AM_PM) == Calendar.PM )
        {am_pm = 12;}
    
    int hour = cal.get(Calendar.HOUR) + am_pm;
    int minute = cal.get(Calendar.MINUTE);
    int second = cal.get(Calendar.SECOND);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DATE);
    int year = cal.get(Calendar.YEAR) - 2000;

    //***************************************
    //  Get current date/time

    long currentTime = cal.getTimeInMillis();

    //***************************************
    //  Get setup start date/time

    cal.set( (char)setupArray[1209]+2000, (char)setupArray[1207]-1, (char)setupArray[1208],
             (char)setupArray[1204],      (char)setupArray[1205],   (char)setupArray[1206] );

    // cal now holds the start time from bytes 1204–1209 (hour, minute, second, month, day,
    // two-digit year). The month is stored 1-based and Calendar counts from 0, hence the −1, and
    // 2000 is added back to the year. Fields not set, such as milliseconds, keep their current
    // values.
    long setupTime = cal.getTimeInMillis();

    //  Current time (plus processing time allowance of 4 seconds)
    //  must not be after specified start time
    if( (currentTime + 4000) > setupTime )
        {
        // With the clock at 10:00:00 and a start of 10:00:03, 10:00:04 is already later, so the
        // setup is refused; a start at 10:00:05 passes.
        success = false;
        reason = "Start time has elapsed.";
        return;
        }
    }

//*****************************************************
//  Write current date & time into setup

Calendar cal = Calendar.getInstance();
cal.setTime( new Date() );

// Same 0–11 to 0–23 conversion as above; each field is stored as one byte, and the year as an
// offset from 2000.
int am_pm = 0;
if( cal.get(Calendar.AM_PM) == Calendar.PM )
    {am_pm = 12;}

setupArray[1400] = (byte)( cal.get(Calendar.HOUR) + am_pm );
setupArray[1401] = (byte)cal.get(Calendar.MINUTE);
setupArray[1402] = (byte)cal.get(Calendar.SECOND);
setupArray[1403] = (byte)( cal.get(Calendar.MONTH) + 1 );
setupArray[1404] = (byte)cal.get(Calendar.DATE);
setupArray[1405] = (byte)( cal.get(Calendar.YEAR) - 2000 );

try {
    // Overwrites the setup file in place with the stamped array; this must happen before
    // sendSetup, because that request is given the file, not the array.
    BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(setupFile) );
    out.write( setupArray );
    out.flush();
    out.close();
    }

catch( IOException e2 )
    {
    success = false;
    reason = "Failed to write setup file. I/O exception.";
    return;
    }

//*****************************************************
//  Send setup to XR5
    
if( sendSetup( parent, serialIn, serialOut ) == true)
    {
    //*****************************************************
    //  For these modes start logging after the setup is sent
    if( setupArray[48] == 1  || setupArray[48] == 2  ||
        setupArray[48] == 6  || setupArray[48] == 7  || 
        setupArray[48] == 24 || setupArray[48] == 27 ||
        setupArray[48] == 28                          )
        {
        // Replaces the true that sendSetup stored, so for these modes the result is whether
        // logging started; other modes keep sendSetup's success.
        success = startLogging( parent, serialIn, serialOut );
        }
    }

else
    {
    // Overwrites the reason sendSetup stored, so callers see this text.
    reason = " Sending setup failed.";
    success = false;
    }
}

//**********************************************************************************************
//**********************************************************************************************

private boolean sendSetup( JFrame parent, InputStream serialIn, OutputStream serialOut )

{
try {
    // Two-second pause before the request; an interrupt only cuts the wait short.
    java.lang.Thread.sleep(2000);
    }
catch( InterruptedException ex ) { }

// Request code 3 with the setup file as the last argument; only the request's success state is
// read back.
XR5_Protocol request = new XR5_Protocol( parent, serialIn, serialOut, 3, null, this.setupFile );
if( request.getSuccessState() == true )
    {
    success = true;
    return true;
    }
else
    {
    reason = " Sending setup failed";
    return false;
    }
}

//**********************************************************************************************
//**********************************************************************************************

private boolean startLogging( JFrame parent, InputStream serialIn, OutputStream serialOut )

{
// Holds the last of two start-logging requests. Each is sent after a two-second pause whatever the
// earlier one returned, and only the second request's success state decides the result.
XR5_Protocol request = null;
//  Send start logging command
for( int i=0; i<2; i++ )
    {
    try {
        java.lang.Thread.sleep(2000);
        }
    catch( InterruptedException ex ) { }
    
    request = new XR5_Protocol( parent, serialIn, serialOut, 10, null, null );
    }
if( request.getSuccessState() == true )
    {
    success = true;
    return true;
    }
else
    {
    reason = " Failed to start logging.";
    success = false;
    return false;
    }
}

//**********************************************************************************************
//**********************************************************************************************

}
