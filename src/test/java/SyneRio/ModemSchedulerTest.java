package SyneRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;
import SyraVel.Dial_Out_Monitor;
import testkit.Dialogs;
import testkit.StandInLogger;
import testkit.SwingDriver;

/**
 * The dial-up scheduler against the stand-in answering as the modem on a socat pseudo-terminal:
 * init string, dial, CONNECT (or NO CARRIER), status, data, hang-up.
 */
@Timeout(60)
class ModemSchedulerTest {

    private static final ByteArrayOutputStream standInOutput = new ByteArrayOutputStream();
    /**
     * The application's home folder under the user's home; the schedule list, init string and
     * naming file are written into this real folder of the account running the tests.
     */
    private static final File PACE = new File(System.getProperty("user.home"), "Pace");
    @TempDir
    static Path dir;
    private static Process socat;
    /**
     * Opened once for the class and closed in hangUpTheLine; every test shares this one port
     * object, so the tests cannot run in parallel.
     */
    private static SerialPortLocal sp;

    @BeforeAll
    static void modemOnAPseudoTerminal() throws Exception {
        String logger = dir.resolve("logger").toString(), pc = dir.resolve("pc").toString();
        // socat links two raw pseudo-terminals with echo off, exposed as symlinks in the temp
        // folder; bytes written on one come out of the other.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + logger, "pty,raw,echo=0,link=" + pc).start();
        while (!new File(logger).exists() || !new File(pc).exists()) Thread.sleep(50);
        PrintStream console = System.out;
        System.setOut(new PrintStream(console) {
            @Override
            public void println(String line) {
                synchronized (standInOutput) {
                    standInOutput.writeBytes((line + "\n").getBytes());
                }
                super.println(line);
            }
        });
        StandInLogger.start("--serial", logger, "--inputs", "1=2048,2=1000");
        SerialConfig config = new SerialConfig(pc);
        config.setBitRate(7);
        config.setHandshake(0);
        config.setParity(0);
        config.setDataBits(3);
        config.setStopBits(0);
        sp = new SerialPortLocal(config);
        sp.setDTR(true);
        sp.setRTS(true);
        // Logging is started before any test, so a later scheduled collection finds a data set to
        // fetch.
        assertTrue(new ModemStartLogging(new SerInputStream(sp), new SerOutputStream(sp)).getSuccessState());

        for (String folder : new String[] {"System", "Status", "Dial-up Data"}) new File(PACE, folder).mkdirs();
        Files.writeString(new File(PACE, "System/lmodInitfil.xsf").toPath(), "AT&FE&D");
        Files.writeString(new File(PACE, "System/autoName.xsf").toPath(), "0");
    }

    @AfterAll
    static void hangUpTheLine() throws Exception {
        // Closes the port while its pseudo-terminal still exists, then stops socat.
        sp.close();
        socat.destroy();
    }

    /** Lists one location due now, starts the scheduler on the port and returns its log once the call has ended. */
    private static String scheduledCall(String answer, File data) throws Exception {
        // XR5Logger sits in the default package, which cannot be imported from SyneRio, so its
        // static modemAnswer field is reached by reflection and set to this call's reply.
        Field modemAnswer = Class.forName("XR5Logger").getDeclaredField("modemAnswer");
        modemAnswer.setAccessible(true);
        modemAnswer.set(null, answer);
        File setup = new File(data.getParentFile(), "Setup");
        data.mkdirs();
        setup.mkdirs();
        // Six parallel columns, with one row per index across all of them: name, group, collection
        // time, phone number, data folder and setup folder.
        ArrayList[] list = new ArrayList[6];
        for (int i = 0; i < list.length; i++) list[i] = new ArrayList();
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        for (int m = 0; m < 2; m++) { // due in this minute and in the next, whichever the check falls in
            list[0].add("North");
            list[1].add("Ranch");
            // At minute 59 this writes 00:59 and then 00:00, the modulo wrapping into the next
            // hour.
            list[2].add(String.format("Hourly: 00:%02d", (minute + m) % 60));
            list[3].add("555-0100");
            list[4].add(data.getPath());
            list[5].add(setup.getPath());
        }
        // Saved as a serialized array, replacing any list an earlier test left behind.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(PACE, "Dial-up Data/ModemSchedulerList.xdi")))) {
            out.writeObject(list);
        }
        // Clearing the capture here makes standIn() show only this call's traffic.
        synchronized (standInOutput) {
            standInOutput.reset();
        }

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The flag is static and shared by every run in this JVM, so it is raised before each
        // start; stopRunning is called once the call ends.
        Modem_Scheduler.keepRunning = true;
        Scheduler scheduler = new Scheduler(new JDialog(), new PrintStream(log, true), sp,
                new SerInputStream(sp), new SerOutputStream(sp), new Dial_Out_Monitor(null, "Scheduler Activity"));
        // As a daemon, the thread cannot keep the JVM alive if the scheduler is still waiting when
        // the tests finish.
        scheduler.setDaemon(true);
        scheduler.start();
        scheduler.interrupt(); // skip the minute's wait before the first check
        while (!log.toString().contains("Ending connection") && !log.toString().contains("Failed to Connect")) Thread.sleep(200);
        Modem_Scheduler.stopRunning();
        return log.toString();
    }

    private static String standIn() {
        synchronized (standInOutput) {
            return standInOutput.toString();
        }
    }

    @Test
    void dueLocationIsDialledCollectedAndHungUp() throws Exception {
        File data = dir.resolve("North/Data").toFile();
        String log = scheduledCall("CONNECT", data);

        assertTrue(log.contains("Initialized modem: AT&FE&D") && log.contains("North: Dialing 555-0100")
                && log.contains("Connected") && log.contains("Collecting Data: Successful"), log);
        // Its checksum line shows that the converted file was written to the end.
        String converted = Files.readString(new File(data, "SN000001-00000.txt").toPath());
        assertTrue(converted.contains("Data Set 1") && converted.contains("checksum"), converted);
        while (!standIn().contains("modem ATH")) Thread.sleep(100);
        // (?s) lets .* cross line ends; the pattern needs the init string, dial, request 2,
        // request 0, the +++ escape and ATH in this order.
        assertTrue(standIn().matches("(?s).*modem AT&FE&D\n.*modem ATDT555-0100\n.*serial request 2\n"
                + ".*serial request 0\n.*modem \\+\\+\\+\n.*modem ATH\n.*"), standIn());
    }

    @Test
    void callTheModemAnswersWithNoCarrierIsReportedFailed() throws Exception {
        // Only the data folder differs; the listed name stays North, which the log check relies
        // on.
        String log = scheduledCall("NO CARRIER", dir.resolve("South/Data").toFile());

        assertTrue(log.contains("North: Dialing 555-0100") && log.contains("Failed to Connect"), log);
        // After NO CARRIER, no data request may reach the logger.
        assertFalse(standIn().contains("request"), standIn());
    }

    /** Deleting a row keeps each later unit's own phone number in the saved list. */
    @Test
    void deletingARowKeepsLaterUnitsPhoneNumbers() throws Exception {
        File xdi = new File(PACE, "Dial-up Data/ModemSchedulerList.xdi");
        ArrayList[] list = new ArrayList[6];
        for (int i = 0; i < list.length; i++) list[i] = new ArrayList();
        for (String at : new String[] {"A", "B", "C"}) {
            list[0].add(at);
            list[1].add("Ranch");
            list[2].add("Hourly: 00:30");
            // The column's size before each add numbers the phones 555-0001 to 555-0003.
            list[3].add("555-000" + (list[3].size() + 1));
            list[4].add(new File(PACE, "Dial-up Data/Ranch/" + at + "/Data").getPath());
            list[5].add(new File(PACE, "Dial-up Data/Ranch/" + at + "/Setup").getPath());
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(xdi))) {
            out.writeObject(list);
        }
        // Answers the delete confirmation ahead of time.
        Dialogs.answer("Yes");
        SerInputStream in = new SerInputStream(sp);
        SerOutputStream out = new SerOutputStream(sp);
        // Started through SwingDriver so the test thread keeps going while the window is open;
        // open.finish() waits for it.
        SwingDriver.Action open = SwingDriver.start(() -> new Unit_Scheduler(new JFrame(), sp, in, out, "pc"));
        Unit_Scheduler scheduler = SwingDriver.await(Unit_Scheduler.class);
        List<JMenuItem> items = SwingDriver.all(scheduler.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class);
        // Selects row 0, unit A, on the event thread.
        SwingDriver.edt(() -> SwingDriver.all(scheduler, JTable.class).get(0).changeSelection(0, 0, false, false));
        SwingDriver.start(() -> items.stream().filter(it -> it.getText().equals("Delete")).findFirst().get().doClick()).finish();
        // Closing the window saves the list that is read back below.
        SwingDriver.edt(() -> scheduler.dispatchEvent(new WindowEvent(scheduler, WindowEvent.WINDOW_CLOSING)));
        open.finish();

        try (ObjectInputStream saved = new ObjectInputStream(new FileInputStream(xdi))) {
            ArrayList[] units = (ArrayList[]) saved.readObject();
            assertEquals(List.of("B", "C"), units[0]);
            // B and C keep their own numbers, not ones shifted up from the deleted row.
            assertEquals(List.of("555-0002", "555-0003"), units[3]);
        }
    }
}
