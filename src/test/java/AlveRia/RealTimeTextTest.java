package AlveRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.StandInLogger;

/** Real Time|Text and write to file: XR5_11 shows the stand-in's readings in the setup's units and writes them. */
@Timeout(60)
class RealTimeTextTest {

    @Test
    void readingsAreShownAndWrittenAndStopDuringARecordEndsTheStream() throws Exception {
        // Ch1 gets 3000 counts and Ch2 gets 1000.
        StandInLogger.start("--model", "XR5-8A", "--fw", "1.00.92", "--inputs", "1=3000,2=1000,x=1");
        byte[] block = (byte[]) StandInLogger.state("block");
        // Ch2's type code is at 1152 + 1.
        block[1153] = 3;           // Ch2 0 - 2.5V; Ch1 stays 0 - 5V
        block[1174] = ',';         // the list separator a setup sends
        File file = new File(System.getProperty("user.home"), "Pace/Real Time/tank.txt");
        // Deleted first, so a non-zero length means this run wrote it.
        file.delete();
        // Armed before open, because the chooser appears while the window opens.
        RealTimeRun.chooseFile(file);

        RealTimeRun run = RealTimeRun.open(true, false, XR5_11.class);
        Dialogs.answer("OK");
        JTextField ch1 = (JTextField) run.field("ch1");
        JTextField ch2 = (JTextField) run.field("ch2");
        RealTimeRun.waitFor(() -> file.length() > 0);
        assertEquals("3.6630", ch1.getText());   // 5 V * 3000 / 4095
        assertEquals("0.6105", ch2.getText());   // 2.5 V * 1000 / 4095
        // stop while a record is on its way: the stand-in counts a pulse just before it sends one
        Object counted = StandInLogger.state("pulseCount");
        while (counted.equals(StandInLogger.state("pulseCount"))) Thread.sleep(1);
        run.stop();

        // Stopping in the middle of a record must not bring up the "no response" dialog.
        assertNull(Dialogs.last("no response"));
        List<String> lines = Files.readAllLines(file.toPath());
        // Date, time, then each value, separated by ", ".
        assertTrue(lines.get(0).matches("\\d{4}/\\d\\d/\\d\\d, \\d\\d:\\d\\d:\\d\\d, 3\\.6630, 0\\.6105"), lines.get(0));
        assertTrue(run.loggerAnswers());
    }
}
