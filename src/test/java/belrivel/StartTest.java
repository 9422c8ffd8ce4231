/*
 * Checks two ways the program starts. With no remembered port, createAndShowGUI, run on the event
 * thread, reports a failed port, leaves default settings files in ~/Pace/System and shows the
 * LogXR window. With an etherset.xsf record named in initxr5.xsf, PortLauncher reopens that
 * network port, and a Status request over its streams succeeds.
 */
package belrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DravoTix.XR5_Protocol;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.StandInLogger;

/** The program's start: ~/Pace with its defaults, the main window, and the last port reopened. */
@Timeout(60)
class StartTest {
    private static final File system = new File(System.getProperty("user.home"), "Pace/System");

    @Test
    void firstStartBuildsPaceAndOpensTheWindowWithoutAPort() throws Exception {
        // Without initxr5.xsf there is no last port, so opening fails and the watcher presses OK
        // on the message.
        new File(system.getParentFile(), "initxr5.xsf").delete();
        Dialogs.answer("OK");
        SwingUtilities.invokeAndWait(LogXR_Main::createAndShowGUI);

        assertNotNull(Dialogs.last("Failed to open port."));
        for (String name : new String[] {"cplist.xsf", "userSettings.xsf", "comDel.xsf", "datfil.xsf"}) {
            assertTrue(new File(system, name).exists(), name);
        }
        try (BufferedReader r = new BufferedReader(new FileReader(new File(system, "lmodInitfil.xsf")))) {
            assertEquals("AT&FE&D", r.readLine());
        }
        // The window is picked from all frames by being shown and by its title, LogXR.
        JFrame frame = (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "LogXR".equals(f.getTitle()))
                .findFirst().orElseThrow();
        assertEquals(9, frame.getJMenuBar().getMenuCount());
    }

    @Test
    void portLauncherReopensTheLastNetworkPort() throws Exception {
        int port = StandInLogger.start();
        system.mkdirs();
        try (FileWriter w = new FileWriter(new File(system, "etherset.xsf"))) {
            // A single newline-separated record: the name, Slave, the address and the server's
            // port, then further addresses and a second port.
            w.write("Plant LAN\nSlave\n127.0.0.1\n" + port + "\n127.0.0.1\n4001\n127.0.0.1\n255.255.255.0\n");
        }
        // The last port name, stored as a serialized String in ~/Pace, one level above System.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(system.getParentFile(), "initxr5.xsf")))) {
            out.writeObject("Plant LAN");
        }

        PortLauncher launcher = new PortLauncher();
        assertTrue(launcher.getSuccessState());
        assertEquals("Plant LAN", launcher.getPortName());
        // A Status request over the launcher's streams shows that the reopened connection answers.
        XR5_Protocol status = new XR5_Protocol(null, "Status", launcher.getInputStream(), launcher.getOutputStream(), 2, null,
                StandInLogger.tempFile("status.bin"), 1536);
        assertTrue(status.getSuccessState());
    }
}
