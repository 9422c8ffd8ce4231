package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.press;
import static testkit.SwingDriver.start;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.SwingDriver.Action;
import testkit.StandInLogger;

/** Port | Network | New Network Port with the DS100 module (the stand-in's serial side) on a socat pseudo-terminal pair. */
@Timeout(60)
class NewEthernetSetupTest {
    /**
     * Every byte printed to System.out, kept by TeeStream; nothing clears it between tests.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Process socat;
    private static SerialPortLocal sp;
    private static JFrame parent;
    private static int port;

    @BeforeAll
    static void connectTheModule() throws Exception {
        File dir = Files.createTempDirectory("ds100").toFile();
        String logger = dir + "/logger", pc = dir + "/pc";
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + logger, "pty,raw,echo=0,link=" + pc).start();
        while (!new File(logger).exists() || !new File(pc).exists()) Thread.sleep(50);
        System.setOut(new PrintStream(new TeeStream(System.out), true));
        port = StandInLogger.start("--serial", logger);
        SerialConfig config = new SerialConfig(pc);   // as LogXR_Frame opens its serial port
        config.setBitRate(7);
        sp = new SerialPortLocal(config);
        edt(() -> parent = new JFrame("LogXR"));
        // Queued once for the whole class, to answer the confirmation and message that a setup
        // shows.
        Dialogs.answer("Yes", "OK");
    }

    @AfterAll
    static void disconnect() throws Exception {
        sp.close();
        socat.destroy();
    }

    @BeforeEach
    void noNetworkPortYet() {
        EthernetNetworkList.ethersetFile.getParentFile().mkdirs();
        // Each test starts with no record file, so the refusal test can check that none was
        // created.
        EthernetNetworkList.ethersetFile.delete();
    }

    private static NewEthernetSetup fill(String first) throws Exception {
        NewEthernetSetup dlg = await(NewEthernetSetup.class);
        edt(() -> {
            dlg.name.setText("standin");
            dlg.xr5_IPAddress1.setText(first);
            dlg.xr5_IPAddress2.setText("0");
            dlg.xr5_IPAddress3.setText("0");
            dlg.xr5_IPAddress4.setText("1");
            dlg.xr5_PortNumber.setText(Integer.toString(port));
        });
        return dlg;
    }

    @Test
    void setsUpTheDs100AndRecordsTheNetworkPort() throws Exception {
        Action done = start(() -> new NewEthernetSetup(parent, sp));
        press(fill("127"), "OK");
        done.finish();

        assertNotNull(Dialogs.last("DS100 is ready."));
        String ds100 = printed.toString();
        for (String setting : new String[] {"RM = 0", "IP = 127.000.000.001", "PN = " + port, "BR = 3", "SE = 0", "restart"}) {
            assertTrue(ds100.contains("XR5Logger: DS100 " + setting), setting);
        }
        assertEquals(List.of("standin", "slave", "127.000.000.001", Integer.toString(port), "000.000.000.000", "2048",
                "000.000.000.000", "000.000.000.000"), EthernetNetworkList.readEthersetLines());
    }

    @Test
    void anIpAddressFieldOf300IsRefused() throws Exception {
        Action done = start(() -> new NewEthernetSetup(parent, sp));
        NewEthernetSetup dlg = fill("300");
        press(dlg, "OK");
        while (Dialogs.last("IP addresses must be in range of\n0-255") == null) Thread.sleep(50);
        assertTrue(dlg.isShowing());
        press(dlg, "Cancel");
        done.finish();
        // Cancelling after the refusal leaves no record file behind.
        assertFalse(EthernetNetworkList.ethersetFile.exists());
    }

    /** Keeps what the stand-in prints. */
    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream out;

        TeeStream(PrintStream out) {
            this.out = out;
        }

        /**
         * Only single-byte writes are overridden; OutputStream's array writes fall back to this
         * method one byte at a time, and each byte goes to the console and then, under the
         * buffer's lock, to printed.
         */
        @Override
        public void write(int b) {
            out.write(b);
            synchronized (printed) {
                printed.write(b);
            }
        }
    }
}
