/*
 * Builds a dial-out monitor dialog and a modem listener on the given serial port, runs the
 * listener as a background thread while the dialog is shown, then stops it; if the listener
 * reports failure, only an information message appears.
 */
package SyneRio;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SyraVel.Dial_Out_Monitor;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Start_Listener {

    public Start_Listener(JDialog parent, SerialPortLocal sp, SerInputStream in, SerOutputStream out) {

        Dial_Out_Monitor dial = new Dial_Out_Monitor(parent, "Dial-Out List");
        BasicModemListener listen = new BasicModemListener(parent, sp, in, out, dial);
        // Must be set before start(), which Java enforces; as a daemon the listener cannot keep
        // the JVM alive.
        listen.setDaemon(true);
        if (listen.getSuccessState()) {
            listen.start();
            dial.setVisible(true);
            BasicModemListener.stopRunning(); // the window is modal: closing it ends the listener
        } else {
            JOptionPane.showMessageDialog(parent,
                    "Could not open the serial port. Check to see if another program is using it.",
                    "Information", JOptionPane.INFORMATION_MESSAGE);
        }

    }
}
