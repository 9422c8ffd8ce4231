/*
 * Drives the setup window against one StandInLogger started for the class, with Dialogs answering
 * prompts and the program's start copying the sensor tables. A setup file is opened through open,
 * which builds a SetupWindow on the event thread on a new connection. Save As and Send are clicked
 * as started actions that are finished before the test goes on, and their results are checked
 * through the messages Dialogs records. After a send, a status request on a further connection
 * reads the logger's block back for SetupBlockAccess to inspect. The tests also cover Setup|New
 * with and without the last status file, an empty XR5-T setup, and SendSetup refusing a preset
 * start that has already passed.
 */
package BelteNo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.start;

import DravoTix.XR5_Protocol;
import SetupBlock.SetupBlockAccess;
import belrivel.LogXR_Main;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.Setups;
import testkit.StandInLogger;
import testkit.SwingDriver;

/** Setup|New and Setup|Open: the setup window's Save As and Send Setup, against the logger stand-in. */
@Timeout(120)
class SetupWindowTest {
    /**
     * Folder in which the tests write and reopen their setup files.
     */
    private static final File setups = PaceHome.folder("Setup");
    private static final JFrame parent = new JFrame();

    @BeforeAll
    static void startLogger() throws Exception {
        // Every test in the class shares this logger and its model.
        StandInLogger.start("--model", "XR5-8B-SE");
        PaceHome.prepare();
        Dialogs.answer("Yes", "OK");
        edt(LogXR_Main::createAndShowGUI); // the program's start copies the sensor tables to ~/Pace/Tables
    }

    /**
     * The window is built synchronously on the event thread; the one-element array carries it out
     * of the lambda.
     */
    private static SetupWindow open(File file) throws Exception {
        Socket s = StandInLogger.connect();
        SetupWindow[] window = new SetupWindow[1];
        edt(() -> {
            try {
                window[0] = new SetupWindow(parent, file, s.getInputStream(), s.getOutputStream(), false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return window[0];
    }

    /** Setup|New on the stand-in's connection, as the menu starts it. */
    private static SwingDriver.Action newSetup(Socket s) {
        // Returns without waiting, so the caller can await the window New_Setup opens and finish
        // the action once that window is disposed.
        return start(() -> {
            try {
                new New_Setup(parent, s.getInputStream(), s.getOutputStream(), false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** File|Save As, keeping the name the file dialog proposes (the file opened) and overwriting it. */
    private static byte[] save(SetupWindow window, File file) throws Exception {
        // The dialog proposes the opened file, so the overwrite prompt must appear; the returned
        // bytes are the file as saved.
        start(window.saveAs::doClick).finish();
        assertNotNull(Dialogs.last("Overwrite existing file?"));
        return Files.readAllBytes(file.toPath());
    }

    @Test
    void newSetupSavedOpensAgainUnchangedAndIsSentAsSet() throws Exception {
        File fresh = new File(setups, "boiler.s8B");
        Files.write(fresh.toPath(), Setups.boiler());

        // Saving once, reopening and saving again must give identical bytes, so opening and saving
        // change nothing on the second pass.
        byte[] saved = save(open(fresh), fresh);
        SetupWindow again = open(fresh);
        assertArrayEquals(saved, save(again, fresh));

        start(again.send::doClick).finish();
        assertNotNull(Dialogs.last("Setup sent."));
        Socket s = StandInLogger.connect();
        // A status request (code 2) on a new connection receives the logger's block into
        // status.bin, with a block length of 1536.
        XR5_Protocol status = new XR5_Protocol(null, "Status", s.getInputStream(), s.getOutputStream(), 2, null,
                StandInLogger.tempFile("status.bin"), 1536);
        SetupBlockAccess logger = new SetupBlockAccess(Files.readAllBytes(status.getXmodemRX_File().toPath()));
        assertEquals("Boiler", logger.getLabel().trim());
        // Bits 0, 1, 2 and 8 are set: channels 1, 2, 3 and 9 are on, as bit i stands for channel i
        // + 1.
        assertEquals(0x0107, logger.getChannelOnOff());
        // Index 2 is channel 3 and index 1 is channel 2, so the types and modes checked are per
        // channel.
        assertEquals("0-5V", logger.getChannelType()[2]);
        assertEquals("Differential", logger.getChannelMode()[1]);
        assertEquals("Average", logger.getChannelMode()[2]);
        assertEquals(1, logger.getSlowLogInterval());
        // After the send the logger reports that it is logging.
        assertEquals("Logging", logger.getCurrentState());
    }

    @Test
    void newSetupOfAThermistorModelIsSavedAndSentWithItsDefaults() throws Exception {
        // Cleared so Dialogs.last only sees messages this test raises.
        Dialogs.messages.clear();
        Socket s = StandInLogger.connect();
        // Setup|New, "Which model?" answered with its first choice: XR5-8A-SE, every channel a PT9xx thermistor (C.RVT)
        SwingDriver.Action menu = newSetup(s);
        SetupWindow window = await(SetupWindow.class);

        // Save As keeps the proposed name, and this is the file expected under it.
        save(window, new File(setups, "setupinformation.s8A"));
        start(window.send::doClick).finish();
        assertNotNull(Dialogs.last("Setup sent."));
        // The send must not complain that a file is missing.
        assertNull(Dialogs.last("File does not exist"));
        edt(window::dispose);
        menu.finish();
    }

    /** A new XR5-T setup opens in the setup window, showing its model. */
    @Test
    void newXr5TSetupOpensShowingItsModel() throws Exception {
        File file = new File(setups, "tank.sXT");
        // The stream is closed by try-with-resources before open reads the file, so the whole
        // empty setup is on disk.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            New_Setup.createAnEmptySetup(out, "XR5-T");
        }

        SetupWindow window = open(file);

        assertNotNull(window);
        // The model label is compared after trimming.
        assertTrue(SwingDriver.all(window, JLabel.class).stream().anyMatch(l -> l.getText().trim().equals("XR5-T")));
    }

    /** Setup|New still asks for the model and opens the setup window when the last status file is gone. */
    @Test
    void newSetupOpensWhenTheLastStatusFileIsGone() throws Exception {
        // The last-status setting now names a file that does not exist; finally points it back at
        // the Status folder so later tests see the usual setting.
        PaceHome.point("lastStatusFileAndPath.xsf", new File(PaceHome.folder("Status"), "moved.sts"));
        try {
            Socket s = StandInLogger.connect();
            SwingDriver.Action menu = newSetup(s);
            // The test passes only if the setup window still appears; await blocks until it does.
            SetupWindow window = await(SetupWindow.class);
            edt(window::dispose);
            menu.finish();
        } finally {
            PaceHome.point("lastStatusFileAndPath.xsf", PaceHome.folder("Status"));
        }
    }

    @Test
    void presetStartAlreadyPastIsRefusedWithoutSending() throws Exception {
        byte[] setup = Setups.boiler();
        setup[48] = 3;                                  // Preset (Slow)
        setup[1209] = 20;                               // starting in 2020
        ByteArrayOutputStream sent = new ByteArrayOutputStream();

        // Empty input and a byte-array output: any request the send wrote would show up in sent.
        SendSetup send = new SendSetup(null, setup, new ByteArrayInputStream(new byte[0]), sent, true);

        assertFalse(send.getSuccessState());
        // Nothing at all is written, so the start time is refused before any request goes out.
        assertEquals(0, sent.size());
        assertNotNull(Dialogs.last("Setup not sent. Start time has elapsed."));
    }
}
