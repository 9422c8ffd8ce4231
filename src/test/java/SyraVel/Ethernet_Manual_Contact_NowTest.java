package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static testkit.SwingDriver.all;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.start;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.StandInLogger;
import testkit.SwingDriver.Action;

/** The network scheduler's manual connection window against the stand-in logger. */
@Timeout(60)
class Ethernet_Manual_Contact_NowTest {

    /** Closing the overwrite warning of Logging | Start leaves the logger as it was. */
    @Test
    void closingTheStartWarningDoesNotStartLogging() throws Exception {
        StandInLogger.start();
        Socket s = StandInLogger.connect();
        InputStream in = s.getInputStream();
        // The window talks to the logger over these socket streams.
        OutputStream out = s.getOutputStream();
        Ethernet_Manual_Contact_Now[] remote = new Ethernet_Manual_Contact_Now[1];
        // Constructed and shown through SwingDriver.start, so the test thread stays free while the
        // window is open.
        Action shown = start(() -> {
            remote[0] = new Ethernet_Manual_Contact_Now(new JFrame("LogXR"), in, out, "standin");
            remote[0].setVisible(true);
        });
        await(Ethernet_Manual_Contact_Now.class);
        // The first item of the Logging menu is Start.
        JMenuItem startItem = all(remote[0].getJMenuBar(), JMenu.class).stream()
                .filter(m -> m.getText().equals("Logging")).findFirst().get().getItem(0);
        // The click blocks while the warning is up, so it runs apart from the test thread.
        Action started = start(startItem::doClick);
        JDialog warning = null;
        // Polls every 100 ms for a showing dialog that holds a JOptionPane, which is the warning.
        while (warning == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !all((JDialog) w, JOptionPane.class).isEmpty()) warning = (JDialog) w;
        }
        JDialog closing = warning;
        // Closes the warning as its close box would, so no option is chosen.
        edt(() -> closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING)));
        // Any later message is answered OK so the click can finish.
        Dialogs.answer("OK");
        started.finish();

        assertNull(Dialogs.last("Logging Started"));
        assertEquals(0L, StandInLogger.state("lineTime"), "the stand-in started logging"); // set only by a start
        // Closing the window ends the Action started above.
        edt(() -> remote[0].dispatchEvent(new WindowEvent(remote[0], WindowEvent.WINDOW_CLOSING)));
        shown.finish();
    }
}
