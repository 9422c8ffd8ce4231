package SyraVel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import testkit.Dialogs;
import testkit.StandInLogger;
import testkit.SwingDriver;

/** One scheduled collection of a network logger, through the auto-started scheduler the Dial_Out_Monitor shows. */
@Timeout(60)
class SchedulerTest {

    @TempDir
    Path dir;

    @Test
    void dueNetworkUnitIsCollectedAndConvertedIntoItsDataFolder() throws Exception {
        int port = StandInLogger.start("--inputs", "1=2048,2=1000");
        try (Socket s = StandInLogger.connect()) {
            assertTrue(new EthernetStart(s.getInputStream(), s.getOutputStream()).getSuccessState());
        }

        File pace = new File(System.getProperty("user.home"), "Pace");
        File data = dir.resolve("Data").toFile(), setup = dir.resolve("Setup").toFile();
        data.mkdirs();
        setup.mkdirs();
        new File(pace, "System").mkdirs();
        new File(pace, "Status").mkdirs();
        new File(pace, "Scheduler").mkdirs();
        Files.writeString(new File(pace, "System/autoName.xsf").toPath(), "00000");
        Files.writeString(new File(pace, "System/etherset.xsf").toPath(),
                "Unit1\r\nslave\r\n127.0.0.1\r\n" + port + "\r\n127.0.0.1\r\n2048\r\n0.0.0.0\r\n255.255.255.0\r\n");
        // due in this minute and in the next, whichever the check falls in
        Calendar now = Calendar.getInstance();
        StringBuilder list = new StringBuilder();
        for (int m = 0; m < 2; m++) {
            list.append(String.format("Unit1\nFarm\nHourly: 00:%02d\n%s\n%s\n", (now.get(Calendar.MINUTE) + m) % 60, data, setup));
        }
        Files.writeString(new File(pace, "Scheduler/SchedulerList.xdi").toPath(), list);

        // as "Start the Scheduler when LogXR starts" does, on a home where no log folder was ever chosen
        new File(pace, "System/ethfil.xsf").delete();
        Dial_Out_Monitor monitor = new Dial_Out_Monitor(null, "Scheduler Activity");
        Ethernet_Scheduler scheduler = new Ethernet_Scheduler(null, monitor, null, null, true);
        scheduler.setDaemon(true);
        scheduler.start();
        Thread worker = null;
        while (worker == null) {
            Thread.sleep(100);
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof Scheduler) worker = t;
        }
        worker.interrupt(); // skip the minute's wait before the first check
        JTextArea shown = SwingDriver.all(monitor, JTextArea.class).get(0);

        while (!shown.getText().contains("Ending connection") && !shown.getText().contains("disconnecting")) Thread.sleep(200);
        Ethernet_Scheduler.stopRunning();
        scheduler.join();
        monitor.dispatchEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING));
        String log = Files.readString(new File(pace, "SchedulerLog-00000.txt").toPath());

        assertTrue(log.contains("Collecting Data") && log.contains(": Successful"), log);
        String converted = Files.readString(new File(data, "SN000001-00001.txt").toPath());
        assertTrue(converted.contains("Unit ID: UNIT0001") && converted.contains("Data Set 1"), converted);
        assertTrue(converted.matches("(?s).*\\d{4}/\\d\\d/\\d\\d \\d{1,2}:\\d\\d:\\d\\d, 2\\.50\\d*, 1\\.22\\d*.*"), converted);
    }

    /** Closing the scheduler's list with a row half filled keeps it open until the row is completed. */
    @Test
    void closingWithAHalfFilledRowKeepsTheListOpen() throws Exception {
        new File(System.getProperty("user.home"), "Pace/Scheduler").mkdirs();
        Dialogs.answer("OK");
        SwingDriver.Action shown = SwingDriver.start(() -> new Unit_Scheduler(new JFrame(), null, null, false));
        assertTrue(SwingDriver.staysOpenWithAHalfFilledRow(SwingDriver.await(Unit_Scheduler.class), 0, "Plant"));
        shown.finish();
    }
}
