/*
 * Runs Utilities|Update Firmware end to end against StandInLogger, which is started once for the
 * whole class, so each test first clears its "firmware" state. Each test writes a zip holding one
 * .xru entry, points the file chooser at it, and starts InitialDecisionTree on a worker thread
 * over a socket to StandInLogger. Each entry is a 22-byte header, a 62464-byte image and a
 * two-byte CRC-16 trailer. The tests then either wait for the image to arrive and close the
 * progress dialog, or check the refusal dialog and that nothing was received. Dialogs.answer("OK")
 * queued up front answers the refusal messages.
 */
package Firmware_Update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import Serialio.xmodem.CRCCalc;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.StandInLogger;

/** Utilities|Update Firmware as LogXR_Frame runs it, against the logger stand-in. */
@Timeout(120)
class FirmwareUpdateTest {
    /**
     * Pace folder in the user's home; System, Status and Firmware are created under it before any
     * test runs.
     */
    private static final File pace = new File(System.getProperty("user.home"), "Pace");

    @BeforeAll
    static void start() throws Exception {
        // The model and firmware revision the logger reports; the hardware-revision test relies on
        // the logger answering HwRev 2.00.
        StandInLogger.start("--model", "XR5-8A", "--fw", "1.00.92");
        for (String folder : new String[] {"System", "Status", "Firmware"}) {
            new File(pace, folder).mkdirs();
        }
        Dialogs.answer("OK");
    }

    /** A firmware zip as the code checks it: model, revision, hardware revision, image, CRC-16 trailer. */
    private static File firmwareZip(boolean goodCrc) throws Exception {
        // Hardware revision "2.00" matches the connected logger, so only the CRC decides whether
        // this zip is accepted.
        return firmwareZip("fw.zip", "2.00", goodCrc);
    }

    /** A firmware zip with this file name, made for this hardware revision. */
    private static File firmwareZip(String name, String hwRev, boolean goodCrc) throws Exception {
        // 6 model bytes + 7 revision bytes + 9 "HwRev" bytes + 62464 image bytes + 2 CRC bytes =
        // 62488 bytes in all.
        byte[] file = new byte[6 + 7 + 9 + 62464 + 2];
        // Copies exactly 22 bytes, so hwRev must be 4 characters: a shorter one makes arraycopy
        // throw and a longer one is cut off.
        System.arraycopy(("XR5-8A1.00.95HwRev" + hwRev).getBytes(), 0, file, 0, 22);
        // Fills the image with a repeating non-constant pattern (i * 7 truncated to a byte) so it
        // is not all zeros.
        for (int i = 22; i < file.length - 2; i++) file[i] = (byte) (i * 7);
        int crc = 0;
        // The CRC covers the header and the image, everything except its own two trailer bytes.
        for (int i = 0; i < file.length - 2; i++) crc = CRCCalc.updateCRC(file[i], crc);
        // XOR with 0x0101 flips one bit in each trailer byte, so neither byte matches the computed
        // CRC.
        if (!goodCrc) crc ^= 0x0101;
        // Trailer is big-endian: high byte first, then low byte.
        file[file.length - 2] = (byte) (crc >> 8);
        file[file.length - 1] = (byte) crc;
        // The repair test passes a name containing "repair", which is what makes the
        // hardware-revision check apply.
        File zip = StandInLogger.tempFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("XR5-8A 1.00.95 HwRev" + hwRev + ".xru"));
            out.write(file);
        }
        // the file chooser proposes the last firmware file
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(pace, "System/fwfil.xsf")))) {
            out.writeObject(zip);
        }
        return zip;
    }

    /**
     * Opens a fresh socket to StandInLogger and runs the updater on its own thread so the test can
     * keep polling. Any exception is rethrown unchecked, which only ends that thread. The caller
     * joins or polls the returned thread.
     */
    private static Thread update() throws Exception {
        Socket s = StandInLogger.connect();
        Thread t = new Thread(() -> {
            try {
                new InitialDecisionTree(null, s.getInputStream(), s.getOutputStream(), null, "127.0.0.1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    @Test
    void firmwareIsSentWholeToTheLogger() throws Exception {
        // Cleared because StandInLogger keeps its state across the tests in this class.
        StandInLogger.setState("firmware", null);
        firmwareZip(true);
        Thread t = update();
        while (StandInLogger.state("firmware") == null) Thread.sleep(200);
        // Only the 62464-byte image arrives; the 22-byte header and 2-byte trailer are not sent.
        assertEquals(62464, ((byte[]) StandInLogger.state("firmware")).length);
        // the updater stays up until the user closes it
        while (t.isAlive()) {
            // Dialogs are closed on the event thread, retried every 500 ms until the updater
            // thread ends.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && "Updating Firmware".equals(((JDialog) w).getTitle())) w.dispose();
                }
            });
            t.join(500);
        }
    }

    @Test
    void firmwareWithABadChecksumIsRefused() throws Exception {
        StandInLogger.setState("firmware", null);
        firmwareZip(false);
        // A refused file ends the updater on its own once the queued "OK" answers the message, so
        // a plain join suffices.
        update().join();
        assertNotNull(Dialogs.last("Checksum is incorrect"));
        assertNull(StandInLogger.state("firmware"));
    }

    /** A repair firmware file made for another hardware revision is refused and nothing is sent. */
    @Test
    void repairFirmwareForAnotherHardwareRevisionIsRefused() throws Exception {
        StandInLogger.setState("firmware", null);
        // Built for HwRev 1.00 while the logger reports 2.00, matching the expected abort message.
        firmwareZip("XR5-8A repair.zip", "1.00", true);
        Thread t = update();
        while (t.isAlive() && StandInLogger.state("firmware") == null) t.join(200);
        assertNotNull(Dialogs.last("Firmware file is for HwRev: 1.00 connected to HwRev: 2.00, Update Aborted."));
        assertNull(StandInLogger.state("firmware"));
    }
}
