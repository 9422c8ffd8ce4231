/*
 * Asks the remote device for its status with XR5_Protocol request code 2 and has the reply stored
 * in a fixed file under the user's home directory, all from the constructor. Callers check
 * getSuccessState and then read that file through getStatusFile.
 */
package SyneRio;

import EvvoRia.XR5_Protocol;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/*
*  Enables an XR5-M to get status information from an XR5_RAM
*
*/

class ModemStatus

{

private File rcvFile;
private boolean success = false;

public File getStatusFile() {return this.rcvFile;}
public boolean getSuccessState() {return this.success;}

//**********************************************************************************************
//**********************************************************************************************

ModemStatus( JFrame parent, InputStream serialIn, OutputStream serialOut )

{
// The File built here is returned by getStatusFile even when the request fails, so callers must
// check getSuccessState before trusting its contents.
String filename = System.getProperty("user.home") + System.getProperty("file.separator")
				   + "Pace" + System.getProperty("file.separator") + "Status"
				   + System.getProperty("file.separator") + "information";
rcvFile = new File(filename);

success = getStatus( parent, serialIn, serialOut );    
}

//**********************************************************************************************
//**********************************************************************************************

private boolean getStatus( JFrame parent, InputStream serialIn, OutputStream serialOut )

{
//try sending command twice
for( int i=0; i<2; i++ )
    {
    // Up to two attempts, each after a two-second pause; the loop returns on the first success, so
    // a second request goes out only if the first one fails.
    try {
        java.lang.Thread.sleep(2000);
        }
    catch( InterruptedException ex ) { }
    
    XR5_Protocol request = new XR5_Protocol( parent, serialIn, serialOut, 2, null, rcvFile );
    
    if( request.getSuccessState() == true )
        {
        success = true;
        return true;
        }
    }
return false;
}

//**********************************************************************************************
//**********************************************************************************************

}
