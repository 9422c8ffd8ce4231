/*
 * Covers Transfer|Data and its auto-named variant. The tests run in a fixed order and share one
 * logging session. Before them, the boiler setup is sent to an XR5-8B-SE StandInLogger and about
 * four seconds are logged at one reading per second. Test 1 transfers to a chosen file, test 2
 * sets a Unit ID and auto-names the file, and test 3 erases the log and expects a message. The
 * answers "Yes", "Exit" and "OK" are queued up front for the dialogs these transfers raise.
 */
package SelleRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.start;

import BelteNo.SendSetup;
import DravoTix.XR5_Protocol;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.Setups;
import testkit.StandInLogger;

/** Transfer|Data and Transfer|Data / Auto Name from the logger stand-in, logging three channels and a pulse count every second. */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GetDataTest {
    private static final File data = PaceHome.folder("Data");
    private static final File autoName = new File(PaceHome.folder("System"), "autoName.xsf");
    private static final JFrame parent = new JFrame();

    @BeforeAll
    static void logForFourSeconds() throws Exception {
        // Raw counts: 2048 on Ch1, 1000 on Ch2, 4095 on Ch3, and 7 pulses on X.
        StandInLogger.start("--model", "XR5-8B-SE", "--inputs", "1=2048,2=1000,3=4095,x=7");
        PaceHome.prepare();
        Socket s = StandInLogger.connect();
        assertTrue(new SendSetup(null, Setups.boiler(), s.getInputStream(), s.getOutputStream(), false).getSuccessState());
        // Four seconds at a one-second interval gives at least four readings, as the tests assert.
        Thread.sleep(4000);
        Dialogs.answer("Yes", "Exit", "OK");
    }

    /**
     * Each transfer uses a new socket; finish() waits until GetData has run to its end.
     */
    private static void transfer(boolean autoNamed) throws Exception {
        Socket s = StandInLogger.connect();
        start(() -> {
            try {
                new GetData(parent, s.getInputStream(), s.getOutputStream(), true, autoNamed, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).finish();
    }

    private static List<String> readings(File file) throws Exception {
        // Keeps only reading lines, which begin with the year digits "20"; headers and data-set
        // headings are dropped.
        return Files.readAllLines(file.toPath()).stream().filter(l -> l.startsWith("20")).collect(Collectors.toList());
    }

    @Test
    @Order(1)
    void transferWritesTheInputsInVoltsAtTheSetupInterval() throws Exception {
        File named = new File(data, "plant.txt");
        // Points the file chooser at plant.txt.
        PaceHome.point("datfil.xsf", named);

        transfer(false);

        assertNotNull(Dialogs.last("Please select a display mode:"));
        List<String> lines = readings(named);
        assertTrue(lines.size() >= 4, lines.toString());
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
        for (int i = 0; i < lines.size(); i++) {
            String[] values = lines.get(i).split(", ");
            // Ch1 5 * 2048 / 4095 V, Ch2 differential Ch1 - 5 * 1000 / 4095 V, Ch3 5 * 4095 / 4095 V, X 7 counts
            assertEquals("2.5006 1.28 5.0000 7.0", String.join(" ", values[1], values[2], values[3], values[4]));
            if (i > 0) {
                long step = time.parse(values[0]).getTime() - time.parse(lines.get(i - 1).split(", ")[0]).getTime();
                // Consecutive readings are exactly 1000 ms apart, matching the setup interval.
                assertEquals(1000, step);
            }
        }
        // The binary copy holds more than the 1536-byte setup block, so logged data was saved too.
        assertTrue(new File(data, "plant.binary").length() > 1536);
    }

    @Test
    @Order(2)
    void autoNameNamesTheFileAfterTheUnitIdAndSerialNumber() throws Exception {
        // Stores these user-settings bytes before the auto-named transfer.
        PaceHome.settings("userSettings.xsf", new byte[] {0, 0, 0, 0, 0, 0, 1});
        Socket s = StandInLogger.connect();
        // Sets the Unit ID "TANK  07"; the spaces become zeros in the file name "TANK0007".
        assertTrue(new XR5_Protocol(null, "Change Unit ID", s.getInputStream(), s.getOutputStream(), 14, "TANK  07", null, 1024)
                .getSuccessState());

        transfer(true);

        // The first auto-named file gets counter 00000, built from Unit ID and serial number.
        assertTrue(readings(new File(data, "TANK0007-SN000001-00000.txt")).size() >= 4);
        // The counter file now holds the next number, 00001.
        assertEquals("00001", Files.readString(autoName.toPath()));
    }

    @Test
    @Order(3)
    void transferFromALoggerWithoutReadingsEndsWithAMessage() throws Exception {
        Socket s = StandInLogger.connect();
        // Erases the logged readings before the next transfer.
        assertTrue(new XR5_Protocol(null, "Erase Logged Data", s.getInputStream(), s.getOutputStream(), 27, null, null, 1024)
                .getSuccessState());

        transfer(true);

        assertNotNull(Dialogs.last("XR5 has no logged readings."));
        // The counter stays at 00001, so no new auto-named file was numbered.
        assertEquals("00001", Files.readString(autoName.toPath()));
    }
}
