package AlveRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import testkit.Dialogs;
import testkit.StandInLogger;

/**
 * A real-time record of each layout the displays read (24 bytes before firmware 1.00.74, 30 with the
 * pulse counts, 32 with the ambient of an XR5-SE, 30 of an XR5-T) turned into channel values.
 */
@Timeout(120)
class RealTimeRecordTest {

    /**
     * Copies the three sensor tables from the working folder into ~/Pace/Tables, replacing any
     * left from an earlier run, before any record is read.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInLogger.start();
        File tables = new File(System.getProperty("user.home"), "Pace/Tables");
        tables.mkdirs();
        for (String name : new String[] {"K.MVT", "T.MVT", "C.RVT"}) {
            Files.copy(new File(name).toPath(), new File(tables, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Answers OK to dialogs that appear.
        Dialogs.answer("OK");
    }

    /**
     * Writes text as single bytes, padded with spaces to length. Longer text is cut at length.
     */
    private static void put(byte[] block, int offset, String text, int length) {
        for (int i = 0; i < length; i++) block[offset + i] = (byte) (i < text.length() ? text.charAt(i) : ' ');
    }

    /**
     * The stand-in as this model: channels a and b on, of the given type codes (4 = 0 - 5V, 3 = 0 - 2.5V,
     * 204 = K, 208 = T), a at half range; 50 mV range, ambient logged. Field "cha" of the display is a's reading.
     */
    @ParameterizedTest(name = "{0} {1}: {5} and {9}")
    @CsvSource({
        // model, fw, record bytes, channel a, its type, its reading, channel b, its type, its input, its reading
        "XR5-8A, 1.00.70, 24, 1, 4, 3.6630, 2, 3, 1000, 0.6105",
        // by hand, ambient 2048 counts = 30015 ohms, 24.999 C on the C.RVT stand-in, which the mV tables take in
        // 0.01-degree steps as 24.99 C: K at half of 50.48505 mV, 25.24253 * 1000 / 4095 = 6.16423 mV + E_K(24.99)
        // 0.99980 mV = 7.16403 mV, NIST 175.590 C; T at full range, 50.48505 * 300 / 4095 = 3.69854 mV +
        // E_T(24.99) 0.99159 mV = 4.69013 mV, NIST 108.737 C (the tables are read in 0.01-degree steps from below)
        "XR5-SE, 1.00.92, 32, 1, 204, 175.59, 2, 208, 300, 108.73",
        "XR5-T,  1.00.92, 30, 8, 4, 2.5006, 7, 4, 0, 0.00",
    })
    void aRecordBecomesTheChannelValues(String model, String fw, int recordSize, int a, int typeA, String valueA,
            int b, int typeB, int inputB, String valueB) throws Exception {
        byte[] block = (byte[]) StandInLogger.state("block");
        int[] inputs = (int[]) StandInLogger.state("inputs");
        // All setup bytes and inputs are changed together under the block's monitor.
        synchronized (block) {
            put(block, 1300, model + ", FwRev: " + fw, 40);
            // One on-bit per channel, bit a-1. For the XR5-T row, a=8 and b=7 give 0x80 | 0x40 =
            // 0xC0.
            block[52] = (byte) ((1 << (a - 1)) | (1 << (b - 1)));
            block[53] = 0x08;                                   // ambient logged
            // A channel's type code sits at 1152 + channel - 1.
            block[1152 + a - 1] = (byte) typeA;
            block[1152 + b - 1] = (byte) typeB;
            block[1452] = (byte) (1 << (a - 1));                // half range
            block[1453] = 0;
            block[1454] = 0x01;                                 // 50 mV
            // On 0 - 5V, 3000 of 4095 counts reads 5 * 3000 / 4095 = 3.6630. The thermocouple rows
            // get 1000.
            inputs[a - 1] = typeA == 4 ? 3000 : 1000;
            inputs[b - 1] = inputB;
            inputs[11] = 2048;                                  // ambient
        }
        // The XR5-T channel is set to half scale after the lock is released: 5 * 2048 / 4095 =
        // 2.5006.
        if (model.equals("XR5-T")) inputs[a - 1] = 2048;

        RealTimeRun run = RealTimeRun.open(false, false, model.equals("XR5-T") ? XR5_T.class : XR5_11.class);
        JTextField fieldA = (JTextField) run.field("ch" + a);
        // Waits past an empty or all-zero field such as "0.0" or "0,0", so the value checked comes
        // from a record.
        RealTimeRun.waitFor(() -> !fieldA.getText().isEmpty() && !fieldA.getText().matches("0[.,]0*"));
        assertEquals(valueA, fieldA.getText());
        if (!model.equals("XR5-T")) {   // an XR5-T shows its one channel
            assertEquals(valueB, ((JTextField) run.field("ch" + b)).getText());
        }
        run.stop();
        // After the stop, the same connection must still answer a status request.
        assertTrue(run.loggerAnswers());
    }
}
