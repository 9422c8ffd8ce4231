package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import testkit.Dialogs;
import testkit.Setups;
import testkit.StandInLogger;
import testkit.SwingDriver;

/** A logger in master mode calls the network listener: its reading is logged and its data collected. */
@Timeout(90)
class ServerListenerTest {

    @TempDir
    Path dir;
    private static int port;

    @Test
    void callingLoggerHasItsReadingLoggedAndItsDataCollected() throws Exception {
        StandInLogger.start("--inputs", "1=3000,2=500");
        File pace = new File(System.getProperty("user.home"), "Pace");
        File unit = dir.toFile();
        File data = new File(unit, "Data"), realTime = new File(unit, "Real Time"), setup = new File(unit, "Setup");
        for (File f : new File[] {data, realTime, setup, new File(pace, "Status"), new File(pace, "Scheduler")}) f.mkdirs();
        try (Socket s = StandInLogger.connect()) {
            assertTrue(new EthernetStart(s.getInputStream(), s.getOutputStream()).getSuccessState());
        }
        try (Socket s = StandInLogger.connect()) {
            // the unit's setup, as the list's Setup folder keeps it: the logger's own
            EthernetStatus status = new EthernetStatus(s.getInputStream(), s.getOutputStream());
            assertTrue(status.getSuccessState());
            Files.copy(status.getStatusFile().toPath(), new File(setup, "Unit.s8A").toPath());
        }
        Files.writeString(new File(pace, "Scheduler/UnitList.xdi").toPath(),
                "UNIT0001\nVineyard\nDaily: 00:00\n" + data + "\n" + realTime + "\n" + setup + "\n");

        Dial_Out_Monitor monitor = new Dial_Out_Monitor(null, "Host Listener");
        ServerListener listener = listen(monitor);
        // the logger's network module calls in, says hello, then carries requests
        Socket call = callIn();
        Socket logger = StandInLogger.connect();
        relay(call.getInputStream(), logger.getOutputStream());
        relay(logger.getInputStream(), call.getOutputStream());

        File converted = new File(data, "Data-0000001.txt");
        while (!converted.exists() || !Files.readString(converted.toPath()).contains("checksum")) Thread.sleep(200);
        String text = Files.readString(converted.toPath());
        assertTrue(text.contains("Unit ID: UNIT0001") && text.contains("Data Set 1"), text);
        String reading = Files.readString(new File(realTime, "RealTime.txt").toPath());
        assertTrue(reading.startsWith("UNIT0001, ") && reading.contains(", 3.66"), reading);

        // closing the monitor stops the listener
        monitor.dispatchEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING));
        listener.join(5000);
        assertThrows(IOException.class, () -> new Socket(InetAddress.getLocalHost(), port).close());
        logger.close();
    }

    /** An XR5-SE's hello record carries no ambient reading: its session still goes on to ask for the data when due. */
    @Test
    void xr5SeCallerIsStillAskedForItsData() throws Exception {
        File pace = new File(System.getProperty("user.home"), "Pace");
        File data = new File(dir.toFile(), "Data"), realTime = new File(dir.toFile(), "Real Time"), setup = new File(dir.toFile(), "Setup");
        for (File f : new File[] {data, realTime, setup, new File(pace, "Scheduler")}) f.mkdirs();
        Files.write(new File(setup, "Unit.sSE").toPath(), Setups.block("XR5-SE, FwRev: 1.00.92"));
        Files.writeString(new File(pace, "Scheduler/UnitList.xdi").toPath(),
                "UNIT0001\nVineyard\nDaily: 00:00\n" + data + "\n" + realTime + "\n" + setup + "\n");
        Dial_Out_Monitor monitor = new Dial_Out_Monitor(null, "Host Listener");
        listen(monitor);
        try (Socket call = callIn()) {
            call.setSoTimeout(20000);
            assertTrue(call.getInputStream().read() >= 0, "no request for the data");
        }
        monitor.dispatchEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING));
    }

    /** Closing the unit list saves every filled row, also those below an empty one. */
    @Test
    void unitListKeepsRowsBelowAnEmptyRow() throws Exception {
        File list = new File(System.getProperty("user.home"), "Pace/Scheduler/UnitList.xdi");
        list.getParentFile().mkdirs();
        Files.writeString(list.toPath(), "");
        SwingDriver.Action shown = SwingDriver.start(() -> new UnitList_Frame(new JFrame(), null, null));
        UnitList_Frame frame = SwingDriver.await(UnitList_Frame.class);
        SwingDriver.edt(() -> {
            JTable table = SwingDriver.all(frame, JTable.class).get(0);
            for (int row : new int[] {0, 2}) {
                table.setValueAt("Vineyard", row, 0);
                table.setValueAt("UNIT000" + row, row, 1);
                table.setValueAt("Daily: 00:00", row, 2);
            }
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        });
        shown.finish();

        List<String> lines = Files.readAllLines(list.toPath());
        assertEquals(12, lines.size(), lines.toString());
        assertEquals(List.of("UNIT0000", "UNIT0002"), List.of(lines.get(0), lines.get(6)));
    }

    /** Closing the unit list with a row half filled keeps it open until the row is completed. */
    @Test
    void unitListStaysOpenWhileARowIsHalfFilled() throws Exception {
        new File(System.getProperty("user.home"), "Pace/Scheduler").mkdirs();
        Dialogs.answer("OK");
        SwingDriver.Action shown = SwingDriver.start(() -> new UnitList_Frame(new JFrame(), null, null));
        assertTrue(SwingDriver.staysOpenWithAHalfFilledRow(SwingDriver.await(UnitList_Frame.class), 1, "UNIT0009"));
        shown.finish();
    }

    /** Starts the host listener on a free port. */
    private static ServerListener listen(Dial_Out_Monitor monitor) throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ServerListener listener = new ServerListener(null, monitor, port);
        listener.setDaemon(true);
        listener.start();
        return listener;
    }

    /** Calls the listener as unit UNIT0001 and says hello: unit ID, a real-time record (Ch1 3000, Ch2 500), 8 bytes. */
    private static Socket callIn() throws Exception {
        Socket call = null;
        while (call == null) {
            try {
                call = new Socket(InetAddress.getLocalHost(), port);
            } catch (ConnectException notYet) {
                Thread.sleep(100);
            }
        }
        byte[] hello = new byte[46];
        System.arraycopy("UNIT0001".getBytes(), 0, hello, 0, 8);
        hello[8] = 0x01;
        hello[9] = (byte) 3000;
        hello[10] = (byte) (3000 >> 8);
        hello[11] = (byte) 500;
        hello[12] = (byte) (500 >> 8);
        hello[37] = (byte) 0xFF;
        call.getOutputStream().write(hello);
        return call;
    }

    private static void relay(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (IOException closed) {
                // either side hung up
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
