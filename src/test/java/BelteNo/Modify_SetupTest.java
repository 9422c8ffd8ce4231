/*
 * Each test runs a menu job (Modify_Setup or Last_Status) off the test thread on a new connection
 * to the StandInLogger, waits for the SetupWindow it shows and checks that window's labels and
 * text fields. A test then disposes the window and finishes the job through close. The static job
 * field is shared between shown and close, so each shown must be closed before the next one
 * starts. The status test also checks the status file the extract saves. The setup test changes
 * the label, sends it, and expects a fresh extract to show the new label.
 */
package BelteNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.all;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.start;

import SetupBlock.SetupBlockAccess;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BiConsumer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.StandInLogger;
import testkit.SwingDriver;

/** Status|Extract, Status|Last and Setup|Extract against the logger stand-in. */
@Timeout(120)
class Modify_SetupTest {
    private static final JFrame parent = new JFrame();
    /**
     * Holds only the action of the latest shown call, which close finishes; a second shown before
     * close overwrites it.
     */
    private static SwingDriver.Action job;

    @BeforeAll
    static void startLogger() throws Exception {
        // Started once for the whole class; the model of the saved status file is checked against
        // this model.
        StandInLogger.start("--model", "XR5-8A-SE");
        PaceHome.prepare();
        Dialogs.answer("Yes", "OK");
    }

    /** Runs a job on a new connection, as the main window does, and returns the setup window it shows. */
    private static SetupWindow shown(BiConsumer<InputStream, OutputStream> menuJob) throws Exception {
        Socket s = StandInLogger.connect();
        // The job runs as a started action so await can poll for its window while the job is still
        // inside it; checked exceptions from the socket streams are rethrown unchecked.
        job = start(() -> {
            try {
                menuJob.accept(s.getInputStream(), s.getOutputStream());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return await(SetupWindow.class);
    }

    private static void close(SetupWindow window) throws Exception {
        // The window is disposed on the event thread before the job's action is finished.
        edt(window::dispose);
        job.finish();
    }

    /**
     * A label must match exactly, but a text field is compared after trimming, so padded field
     * contents still match.
     */
    private static boolean shows(SetupWindow window, String text) {
        return all(window, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()))
                || all(window, JTextField.class).stream().anyMatch(f -> text.equals(f.getText().trim()));
    }

    @Test
    void statusExtractSavesAndShowsTheStatusAndLastShowsItAgain() throws Exception {
        // With true, Modify_Setup extracts the status, and the window is titled "XR5 Status".
        SetupWindow status = shown((in, out) -> new Modify_Setup(parent, in, out, true));
        assertEquals("XR5 Status", status.getTitle());
        assertTrue(shows(status, "UNIT0001"));
        close(status);

        // The extract saves information.s8A in the Status folder; reading its bytes back must give
        // the logger's model.
        File saved = new File(PaceHome.folder("Status"), "information.s8A");
        assertEquals("XR5-8A-SE", new SetupBlockAccess(Files.readAllBytes(saved.toPath())).getModel());

        // Last_Status opens the saved status on a new connection and must show the same unit ID.
        SetupWindow last = shown((in, out) -> new Last_Status(parent, in, out));
        assertEquals("XR5 Status", last.getTitle());
        assertTrue(shows(last, "UNIT0001"));
        close(last);
    }

    @Test
    void setupExtractChangedAndSentBackIsWhatTheNextExtractShows() throws Exception {
        SetupWindow setup = shown((in, out) -> new Modify_Setup(parent, in, out, false));
        // The label field is found by its current text; orElseThrow fails the test when no field
        // holds it.
        JTextField label = all(setup, JTextField.class).stream().filter(f -> f.getText().trim().equals("XR5 Data Logger"))
                .findFirst().orElseThrow();
        edt(() -> label.setText("Tank farm B"));
        // Send is finished before close, so the changed setup reaches the logger before the next
        // extract reads it.
        start(setup.send::doClick).finish();
        close(setup);

        SetupWindow again = shown((in, out) -> new Modify_Setup(parent, in, out, false));
        assertTrue(shows(again, "Tank farm B"));
        close(again);
    }
}
