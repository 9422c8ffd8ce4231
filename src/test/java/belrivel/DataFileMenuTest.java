/*
 * Pulls one set of readings from the StandInLogger server into ~/Pace/Data once for the class,
 * then runs three menu jobs of one LogXR_Frame on the resulting SN000001-00000 files. The setup
 * sends a Setups.boiler setup over one connection and fetches the data with GetData over a second.
 * Each job finds its file through a last-file pointer written by PaceHome.point, which the Dialogs
 * watcher approves when the chooser proposes it. click queues the job on the event thread so the
 * test can answer its modal windows before finish waits for the end.
 */
package belrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.all;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.press;
import static testkit.SwingDriver.start;

import AlveRia.ViewTextArea;
import BelteNo.SendSetup;
import SelleRia.GetData;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.Setups;
import testkit.StandInLogger;
import testkit.SwingDriver;

/** Utilities|Convert Binary File, Utilities|Verify Data File and File|View Text File on a transferred data file. */
@Timeout(120)
class DataFileMenuTest {
    private static final File data = PaceHome.folder("Data");
    private static final File text = new File(data, "SN000001-00000.txt");
    private static LogXR_Frame frame;

    @BeforeAll
    static void transferThreeSecondsOfReadings() throws Exception {
        // These options only take effect if this is the first start in the JVM;
        // StandInLogger.start ignores them once its port is set.
        StandInLogger.start("--model", "XR5-8B-SE", "--inputs", "1=2048,2=1000,3=4095,x=7");
        PaceHome.prepare();
        Socket s = StandInLogger.connect();
        assertTrue(new SendSetup(null, Setups.boiler(), s.getInputStream(), s.getOutputStream(), false).getSuccessState());
        // Readings build up for three seconds between sending the setup and fetching the data.
        Thread.sleep(3000);
        // This is set before GetData because otherwise its modal dialogs would wait with nobody to
        // answer them.
        Dialogs.answer("Yes", "Overwrite", "Exit", "OK");
        Socket t = StandInLogger.connect();
        start(() -> {
            try {
                new GetData(null, t.getInputStream(), t.getOutputStream(), true, true, false);
            } catch (Exception e) {
                // start catches only unchecked throwables, so checked ones are wrapped to reach
                // finish.
                throw new IllegalStateException(e);
            }
        }).finish();
        edt(() -> frame = new LogXR_Frame(null, null, "none"));
    }

    /** Clicks a menu item of the main window; the job runs on until its dialogs are answered. */
    private static SwingDriver.Action click(String menu, String item) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            for (JMenuItem it : all(m.getPopupMenu(), JMenuItem.class)) {
                // Returns without waiting, because the job's modal dialogs keep doClick running
                // until the test answers them.
                if (m.getText().equals(menu) && it.getText().equals(item)) return start(it::doClick);
            }
        }
        throw new AssertionError(menu + "|" + item);
    }

    private static String verify(File file) throws Exception {
        PaceHome.point("datfil.xsf", file);
        SwingDriver.Action job = click("Utilities", "Verify Data File");
        // The title is read before OK is pressed, since press only queues the click.
        MessageDisplay verdict = await(MessageDisplay.class);
        String title = verdict.getTitle();
        press(verdict, "OK");
        job.finish();
        return title;
    }

    @Test
    void convertedBinaryFileGivesTheTextOfTheTransfer() throws Exception {
        File copy = new File(data, "copy.binary");
        // Converting a copy leaves the transferred .txt untouched; REPLACE_EXISTING lets a rerun
        // overwrite a copy left behind.
        Files.copy(new File(data, "SN000001-00000.binary").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PaceHome.point("convBinfil.xsf", copy);

        click("Utilities", "Convert Binary File").finish();

        assertEquals(Files.readAllLines(text.toPath()), Files.readAllLines(new File(data, "copy.txt").toPath()));
    }

    @Test
    void verifySaysOkAndFailedOnceOneDigitIsChanged() throws Exception {
        assertEquals("Verify Data - OK!", verify(text));

        File altered = new File(data, "altered.txt");
        // If no field reads ", 2.5006," the file stays unchanged and the second verify fails.
        Files.writeString(altered.toPath(), Files.readString(text.toPath()).replaceFirst(", 2\\.5006,", ", 2.5007,"));
        assertEquals("Verify Data - Failed", verify(altered));
    }

    @Test
    void viewTextFileShowsTheDataFile() throws Exception {
        PaceHome.point("datfil.xsf", text);
        SwingDriver.Action job = click("File", "View Text File");
        ViewTextArea view = await(ViewTextArea.class);
        // Both sides are trimmed so trailing line ends don't matter; the first JTextArea in layout
        // order holds the text.
        assertEquals(Files.readString(text.toPath()).trim(), all(view, JTextArea.class).get(0).getText().trim());
        press(view, "Exit");
        job.finish();
    }
}
