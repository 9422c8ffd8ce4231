/*
 * Sends a single start-logging request, XR5_Protocol code 10, over the given serial streams as
 * soon as it is constructed, and records whether it succeeded.
 */
package SyneRio;

import EvvoRia.XR5_Protocol;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/*
*  Enables an XR5-M to send a start logging command to an XR5-RAM
*
*/

class ModemStartLogging

{

private boolean success = false;
public boolean getSuccessState() {return this.success;}

//**********************************************************************************************
//**********************************************************************************************

ModemStartLogging( InputStream serialIn, OutputStream serialOut )

{
// No parent window is passed, and unlike ModemSetup.startLogging there is no pause and only one
// attempt.
success = sendStartLoggingCmd( null, serialIn, serialOut );
}

//**********************************************************************************************
//**********************************************************************************************

private boolean sendStartLoggingCmd( JFrame parent, InputStream serialIn, OutputStream serialOut )

{
//*****************************************************
//  Send start logging command

XR5_Protocol start = new XR5_Protocol( parent, serialIn, serialOut, 10, null, null );
// success is set here and again by the constructor's assignment, so both agree; a failure leaves
// it false.
if( start.getSuccessState() == true )
    {
    success = true;
    return true;
    }
return false;
}

//**********************************************************************************************
//**********************************************************************************************

}
