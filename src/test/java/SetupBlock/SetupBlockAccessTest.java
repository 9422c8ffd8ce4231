/*
 * Decodes setup and status blocks through SetupBlockAccess. Each test starts from
 * Setups.block(modelLine) and overwrites chosen {offset, value} bytes. It then checks the decoded
 * model and firmware number, channel types and modes, slow and fast intervals, run modes, preset
 * start time, logging state, alarm scaling, dial-out time and cycle end time.
 */
package SetupBlock;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import testkit.Setups;

/** How a setup or status block decodes: model, channel types and modes, logging interval, start modes. */
class SetupBlockAccessTest {

    /** The block of a logger with this model line and these {offset, value} bytes. */
    private static SetupBlockAccess block(String modelLine, int... bytes) {
        byte[] b = Setups.block(modelLine);
        // The varargs alternate offset and value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < bytes.length; i += 2) b[bytes[i]] = (byte) bytes[i + 1];
        return new SetupBlockAccess(b);
    }

    @Test
    void modelComesFromTheModelLineAndTheSeMillivoltRange() {
        assertEquals("XR5-8A-SE", block("XR5-8A-SE, FwRev: 1.00.92").getModel());
        assertEquals("XR5-8B-SE", block("XR5-8B-SE, FwRev: 1.00.92").getModel());
        // For the plain XR5-SE, byte 1454 selects the suffix: 3 adds none, 0 gives "-20 mV", 6
        // gives "-1000 mV".
        assertEquals("XR5-SE", block("XR5-SE, FwRev: 1.00.92", 1454, 3).getModel());
        assertEquals("XR5-SE-20 mV", block("XR5-SE, FwRev: 1.00.92", 1454, 0).getModel());
        assertEquals("XR5-SE-1000 mV", block("XR5-SE, FwRev: 1.00.92", 1454, 6).getModel());
        assertEquals("XR5-T", block("XR5-T, FwRev: 1.00.47").getModel());
        // The revision digits are joined into one integer: 1.00.92 becomes 10092.
        assertEquals(10092, block("XR5-8B-SE, FwRev: 1.00.92").getFwRevInt());
    }

    @Test
    void channelTypesAndModesPerChannel() {
        SetupBlockAccess b = block("XR5-SE, FwRev: 1.00.92", 1454, 3,
                1152, 3, 1153, 4, 1154, 2, 1155, 4, 1410, 0x08, 1160, 5, 1161, 15, 1162, 8,
                1163, 1, 1164, 2, 1165, 3, 1166, 4);
        String[] types = b.getChannelType();
        assertArrayEquals(new String[] {"0-2.5V", "0-5V", "Switch", "TRH-100 Humidity Probe"}, Arrays.copyOf(types, 4));
        assertArrayEquals(new String[] {"Mechanical Switch", "Solid State Switch", "Alarm Output"}, Arrays.copyOfRange(types, 8, 11));
        assertArrayEquals(new String[] {"Standard", "Average", "Peak", "Differential"}, Arrays.copyOf(b.getChannelMode(), 4));
    }

    @Test
    void slowIntervalIsInSecondsAndFastInHertz() {
        // Interval is little-endian at bytes 50 - 51: 3725 = 0x0E8D stored as 0x8D, 0x0E.
        SetupBlockAccess slow = block("XR5-8B-SE, FwRev: 1.00.92", 48, 1, 50, 3725 & 0xFF, 51, 3725 >> 8);
        assertEquals(3725, slow.getSlowLogInterval());
        // 3725 s = 3600 + 120 + 5, so 1 hr, 2 min, 5 sec.
        assertEquals("1 hr, 2 min, 5 sec", slow.getLogInterval());
        assertEquals(3725000, slow.getCurrentSampleRateMilli());

        // Byte 48 = 24 is a fast mode and byte 1196 = 50 is the rate in Hz, so each sample is 1000
        // / 50 = 20 ms.
        SetupBlockAccess fast = block("XR5-8B-SE, FwRev: 1.00.92", 48, 24, 1196, 50);
        assertFalse(fast.isSlowLogging());
        assertEquals(20, fast.getCurrentSampleRateMilli());
    }

    @Test
    void startModesPresetTimesAndTheLoggingState() {
        String[] names = {"Manual (Slow)", "Manual Wrap (Slow)", "Preset (Slow)", "Preset Wrap (Slow)", "Cycle (Slow)",
                "Log on Alarm (Slow)", "Log on Ext. Trigger (Slow)"};
        // Byte 48 values 1 to 7 give the seven slow run modes in order.
        for (int mode = 1; mode <= 7; mode++) assertEquals(names[mode - 1], block("XR5-8B-SE, FwRev: 1.00.92", 48, mode).getRunMode());
        assertEquals("Preset (Fast)", block("XR5-8B-SE, FwRev: 1.00.92", 48, 25).getRunMode());

        // Bytes 1204 - 1209 hold hour, minute, second, month, day and two-digit year, as the
        // expected string shows.
        SetupBlockAccess preset = block("XR5-8B-SE, FwRev: 1.00.92", 48, 3, 1204, 14, 1205, 30, 1206, 5, 1207, 12, 1208, 24, 1209, 26);
        assertEquals("2026/12/24 14:30:05", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(preset.getPresetStartTime()));
        assertEquals("Waiting for Preset Time", preset.getCurrentState());
        // Bit 0x02 of byte 1512 marks a logger that is logging; without it the state is "Not
        // Logging".
        assertEquals("Logging", block("XR5-8B-SE, FwRev: 1.00.92", 48, 1, 1512, 0x02).getCurrentState());
        assertEquals("Not Logging", block("XR5-8B-SE, FwRev: 1.00.92", 48, 1).getCurrentState());
    }

    /** A millivolt alarm on a half-range channel is stored and shown against half the full-scale range. */
    @Test
    void millivoltAlarmOnAHalfRangeChannelUsesTheHalvedRange() throws Exception {
        // A 20 mV SE model (1454 = 0) whose Ch1 uses type 10 with byte 1452 = 1, the half-range
        // case.
        SetupBlockAccess se = block("XR5-SE, FwRev: 1.00.92", 1454, 0, 1152, 10, 1452, 1);
        se.setCh1AlarmHigh("5", "1", "0");
        // 5 entered against the halved range stores A/D 2045, which reads back as the closest
        // alarm value 4.999.
        assertEquals(2045, se.getCh1AlarmAD_High());
        assertEquals(4.999, NumberFormat.getInstance().parse(se.getClosestAlarm("5", 0, 10)).doubleValue(), 1e-9);
    }

    /** The dial-out repeat time reads its bytes unsigned, and a cycle run ends when the log time left runs out. */
    @Test
    void dialOutRepeatTimeIsUnsignedAndCycleEndsAfterTheLogTimeLeft() {
        // 0xA0 low, 0x8C high gives 0x8CA0 = 36000; read as a signed short it would be -29536.
        assertEquals(36000, block("XR5-8B-SE, FwRev: 1.00.92", 1268, 0xA0, 1269, 0x8C).getATDTtime());

        // A cycle run (mode 5) that is logging, with a preset start time.
        SetupBlockAccess cycle = block("XR5-8B-SE, FwRev: 1.00.92", 48, 5, 50, 1, 52, 1, 1200, 60, 1202, 60,
                1204, 14, 1205, 30, 1206, 5, 1207, 12, 1208, 24, 1209, 26, 1512, 0x02);
        // End time is the preset start plus the log time left.
        assertEquals(cycle.getPresetStartTime().getTime() + cycle.getLogTimeLeftLong(0), cycle.getEndTimeMilli());
    }
}
