package SelleRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testkit.PaceHome;
import testkit.Setups;

/** How the logged words after the 1536-byte block become lines of readings in the data file. */
class UnpackDataRegionTest {
    /**
     * Hour, minute, second, month, day and year after 2000: 09:00:00 on 2026/12/10.
     */
    private static final int[] START = {9, 0, 0, 12, 10, 26};          // 09:00:00, Dec 10, 2026

    @BeforeAll
    static void defaultSettings() throws Exception {
        PaceHome.prepare();
    }

    /** A block of 0 - 5V channels logging every 10 s (Manual Wrap) with these channels on and {offset, value} bytes. */
    private static ByteArrayOutputStream image(String fw, int channelsOn, int... bytes) throws Exception {
        byte[] b = Setups.block("XR5-8B-SE, FwRev: " + fw);
        // Run mode 2 is Manual Wrap (Slow), with a 10 s interval at offset 50.
        b[48] = 2;
        b[50] = 10;
        // Channel on bits, low byte first; bit 8 (0x0100) is pulse input X.
        b[52] = (byte) channelsOn;
        b[53] = (byte) (channelsOn >> 8);
        for (int k = 0; k < 8; k++) {
            // Type 4 is 0-5V and mode 1 is Standard for Ch1 - Ch8.
            b[1152 + k] = 4;
            b[1163 + k] = 1;
        }
        // Type 5 at this offset makes X a Mechanical Switch.
        b[1160] = 5;
        // 0x0186A0 = 100000, stored low byte first.
        b[1099] = 0;
        b[1096] = (byte) 0xA0;                                          // X slope 100000 / 99999.99 = 1
        b[1097] = (byte) 0x86;
        b[1098] = 0x01;
        // The overrides come last so they win over the defaults above.
        for (int i = 0; i < bytes.length; i += 2) b[bytes[i]] = (byte) bytes[i + 1];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b);
        return out;
    }

    /** A logged word: the channel (0 - 7, 8 - 10 pulses X - Z, 15 time stamp) and its 12 bits. */
    private static void word(ByteArrayOutputStream out, int channel, int value) {
        // Low byte first; the high byte holds the channel in its top 4 bits and the top 4 bits of
        // the value, e.g. Ch4 with 1000 (0x3E8) is E8 33.
        out.write(value & 0xFF);
        out.write(channel << 4 | (value >> 8) & 0x0F);
    }

    private static void stamp(ByteArrayOutputStream out, int... time) {
        for (int t : time) word(out, 15, t);
    }

    private static void end(ByteArrayOutputStream out) {
        // An all-ones word marks the end of the readings.
        out.write(0xFF);
        out.write(0xFF);
    }

    /** The data set headings and reading lines the file gets. */
    private static List<String> unpack(ByteArrayOutputStream image) throws Exception {
        byte[] data = image.toByteArray();
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        new UnpackDataRegion(out, data, new DataHeader(out, data, null, null), null, null, null, false, false);
        out.flush();
        String all = text.toString();
        // Only what follows the last header line counts, and of it only data set headings and
        // reading lines.
        return Arrays.stream(all.substring(all.lastIndexOf("ChZ Descr")).split("\n"))
                .filter(l -> l.startsWith("20") || l.startsWith("Data Set")).collect(Collectors.toList());
    }

    @Test
    void eachChannelModeScalesToVoltsAndDifferentialSubtractsFromTheChannelBefore() throws Exception {
        // Ch2 - Ch4 get modes 2, 3 and 4: Average, Peak and Differential.
        ByteArrayOutputStream image = image("1.00.92", 0x0F, 1164, 2, 1165, 3, 1166, 4);
        stamp(image, START);
        for (int line = 0; line < 2; line++) {
            word(image, 0, 2048);                                       // Standard
            word(image, 1, 1000);                                       // Average
            word(image, 2, 4095);                                       // Peak
            word(image, 3, 1000);                                       // Differential: Ch3 - Ch4
        }
        end(image);

        // 2048 counts = 2.5006 V and 1000 counts = 1.2210 V; the differential Ch4 is 5.0000 -
        // 1.2210 = 3.779.
        assertEquals(List.of("Data Set 1",
                "2026/12/10 9:00:00, 2.5006, 1.2210, 5.0000, 3.779",
                "2026/12/10 9:00:10, 2.5006, 1.2210, 5.0000, 3.779"), unpack(image));
    }

    @Test
    void readingsEndAtTheEndMarkerAndEachTimeStampStartsADataSet() throws Exception {
        ByteArrayOutputStream image = image("1.00.92", 0x01);
        stamp(image, START);
        word(image, 0, 100);
        word(image, 0, 200);
        // A time stamp inside the readings (10:30:00) starts the next data set.
        stamp(image, 10, 30, 0, 12, 10, 26);
        word(image, 0, 300);
        end(image);
        // Anything after the first end marker is never read.
        word(image, 0, 400);                                            // left over from earlier logging
        end(image);

        // Each count is 5 / 4095 V: 100 counts = 0.1221 V.
        assertEquals(List.of("Data Set 1", "2026/12/10 9:00:00, 0.1221", "2026/12/10 9:00:10, 0.2442",
                "Data Set 2", "2026/12/10 10:30:00, 0.3663"), unpack(image));
    }

    @Test
    void wrappedMemoryGivesTheOlderReadingsFirstAndTheNewerOnesAnIntervalLater() throws Exception {
        // wrapped at 10:00:00: after the start time stamp come the two newest lines, the end marker over
        // Ch1 of the next line, then the oldest lines up to the end of memory
        ByteArrayOutputStream image = image("1.00.92", 0x03, 1256, 10, 1257, 0, 1258, 0, 1259, 12, 1260, 10, 1261, 26);
        stamp(image, START);
        for (int i = 0; i < 2; i++) {
            word(image, 0, 100 + i);
            word(image, 1, 200 + i);
        }
        end(image);
        // This word is what is left of the line the end marker overwrote; it gives no reading.
        word(image, 1, 999);
        for (int i = 0; i < 3; i++) {
            word(image, 0, 10 + i);
            word(image, 1, 20 + i);
        }
        end(image);

        assertEquals(List.of("2026/12/10 10:00:20, 0.0122, 0.0244", "2026/12/10 10:00:30, 0.0134, 0.0256",
                "2026/12/10 10:00:40, 0.0147, 0.0269", "2026/12/10 10:00:50, 0.1221, 0.2442",
                "2026/12/10 10:01:00, 0.1233, 0.2454"), unpack(image));
    }

    @Test
    void pulseCountsTakeTwoWordsFromFirmware1_00_79AndOneBefore() throws Exception {
        // Ch1 and pulse input X are on.
        ByteArrayOutputStream twoWords = image("1.00.92", 0x0101);
        stamp(twoWords, START);
        word(twoWords, 0, 2048);
        // From 1.00.79 on, a count is its low 12 bits, then the bits above them: 5000 is 904 and
        // then 1.
        word(twoWords, 8, 5000 & 0xFFF);
        word(twoWords, 8, 5000 >> 12);
        end(twoWords);
        assertEquals("2026/12/10 9:00:00, 2.5006, 5000.0", unpack(twoWords).get(1));

        ByteArrayOutputStream oneWord = image("1.00.78", 0x0101);
        stamp(oneWord, START);
        word(oneWord, 0, 2048);
        // Before 1.00.79 each count is a single word, so each Ch1 word starts a new line.
        word(oneWord, 8, 7);
        word(oneWord, 0, 2048);
        word(oneWord, 8, 9);
        end(oneWord);
        assertEquals(List.of("Data Set 1", "2026/12/10 9:00:00, 2.5006, 7.0", "2026/12/10 9:00:10, 2.5006, 9.0"), unpack(oneWord));
    }

    /** At a fast rate the time stamps show milliseconds counted from the logged start second. */
    @Test
    void fastReadingsAreTimedFromTheWholeStartSecond() throws Exception {
        // Run mode 24 with 8 Hz at offset 1196 gives readings 125 ms apart.
        ByteArrayOutputStream image = image("1.00.92", 0x01, 48, 24, 1196, 8);     // Manual (Fast), 8 Hz
        stamp(image, START);
        word(image, 0, 100);
        word(image, 0, 200);
        end(image);

        assertEquals(List.of("Data Set 1", "2026/12/10 9:00:00 000, 0.1221", "2026/12/10 9:00:00 125, 0.2442"), unpack(image));
    }

    /** Building the text file reports failure when the downloaded file cannot be read. */
    @Test
    void buildingTheTextFileFailsWhenTheFileCannotBeRead() throws Exception {
        // A directory cannot be read as a file.
        File unreadable = Files.createTempDirectory(PaceHome.folder("Data").toPath(), "notAFile").toFile();
        assertFalse(new WaitingForUnpackMessage(null, null, null, unreadable, 12).getSuccessState());
    }
}
