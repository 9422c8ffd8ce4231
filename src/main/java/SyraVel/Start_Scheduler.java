/*
 * Creates a "Scheduler Activity" monitor dialog and an Ethernet_Scheduler that uses the given
 * streams and the startSched flag. If the scheduler reports it could not be set up, it stops there
 * without showing anything. Otherwise it starts the scheduler as a daemon thread, shows the
 * dialog, and stops the scheduler once the dialog returns.
 */
package SyraVel;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JDialog;

public class Start_Scheduler {

    	private InputStream serialIn;
	private OutputStream serialOut;
	private boolean startSched;

	//Start the Scheduler

            public Start_Scheduler(JDialog parent, InputStream serialIn, OutputStream serialOut, boolean startSched) 
	{
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        this.startSched = startSched;

    	Dial_Out_Monitor dial = new Dial_Out_Monitor(parent, "Scheduler Activity");
    
    	Ethernet_Scheduler schedule = new Ethernet_Scheduler(parent, dial, serialIn, serialOut, startSched);
       	
        // If set-up failed, the constructor returns before the thread starts and before the dialog
        // is shown.
        if (!schedule.getSuccess())
        	return;

    	schedule.setDaemon(true);
        // The thread is started before setVisible, because that call blocks until the dialog is
        // closed.
        schedule.start();
        
    	// Show window
    	dial.setVisible(true);
    	Ethernet_Scheduler.stopRunning(); // the window is modal: closing it ends the scheduler
	}
}
