package SyneRio;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SyraVel.Dial_Out_Monitor;

import javax.swing.JDialog;

public class Start_Scheduler {
   // this class serves only to provide the modem scheduler window's parent so
    //as to center the dialog properly.

    public Start_Scheduler(JDialog parent, SerialPortLocal sp,
            SerInputStream in, SerOutputStream out) {
        // begin by calling the Dial_Out_Monitor dialog, which will display all important
        // information to the user.
        Dial_Out_Monitor dial = new Dial_Out_Monitor(parent, "Scheduler Activity");
        // Initialization is over, now to start the scheduler
        Modem_Scheduler schedule = new Modem_Scheduler(parent, sp, in, out, dial);
        // The scheduler starts only if it still reports running once its constructor has finished.
        if (Modem_Scheduler.isStillRunning()) {

            // Must come before start(). A daemon thread lets the application exit without waiting
            // on the one-minute loop.
            schedule.setDaemon(true);
            schedule.start();
            dial.setVisible(true);
            Modem_Scheduler.stopRunning(); // the window is modal: closing it ends the scheduler

        }

    }

}
