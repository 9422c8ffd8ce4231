/*
 * Asks the user for a network port through GetPortNumber, and stops if the dialog was cancelled or
 * returned no port. Otherwise it creates a "Host Listener" monitor dialog and starts a daemon
 * ServerListener on that port. The dialog is shown only after the listener is running.
 */
package SyraVel;

import java.io.PrintWriter;

import javax.swing.JDialog;

public class Start_Listener
{
    private JDialog parent;
    private PrintWriter ethernetLog;
    
    public Start_Listener(JDialog parent)
    {
        this.parent = parent;
	
        GetPortNumber portWindow = new GetPortNumber(parent);
        // A cancelled or failed port dialog ends the constructor with nothing started.
        if (!portWindow.getSuccessState())
        {
            return;
        }
        // -1 is the "no port" value: it is kept unless GetPortNumber supplies another port.
        int portToUse = -1;
        if (portWindow.getPort() != -1)
        {
            portToUse = portWindow.getPort();
        }
        if (portToUse == -1)
        {
            return;
        }
    
    // Notification dialog
	Dial_Out_Monitor dial = new Dial_Out_Monitor(parent, "Host Listener");
    
    // Create and start monitor thread
	ServerListener listener = new ServerListener(parent, dial, portToUse);
	// As a daemon thread, the listener does not keep the JVM alive after the application's other
	// threads end.
	listener.setDaemon(true);
        listener.start();
    // Show window
    dial.setVisible(true);
    }
    
    
}
