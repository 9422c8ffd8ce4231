package DataTables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import SetupBlock.SetupBlockAccess;
import belrivel.LogXR_Main;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.Setups;

/** The shipped sensor tables, copied and read as the program does, against NIST ITS-90 and ASTM E988 values. */
class ThermocoupleTablesTest {

    @Test
    void shippedTablesConvertKnownPoints() throws Exception {
        DataTableManager tables = new DataTableManager(new byte[1536]); // setup byte 1454 = 0: the 20 mV range

        // 838 of 4095 counts = 4.0968 mV at a 0 C junction: type K 100.01 C (4.096 mV = 100 C)
        assertEquals(100.0, tables.get_K_thermocouple().getTemperature(838, 0.0, 0, false), 0.05);
        // 875 counts = 4.2777 mV: type T 99.98 C (4.279 mV = 100 C)
        assertEquals(100.0, tables.get_T_thermocouple().getTemperature(875, 0.0, 0, false), 0.05);
        // 297 counts = 1.4520 mV: type C (ASTM E988) 100.03 C (1.4515 mV = 100 C)
        assertEquals(100.0, tables.get_C_thermocouple().getTemperature(297, 0.0, 0, false), 0.05);
        // K cold (L.MVT): 727 counts = 3.5541 mV below the junction: -100.02 C (-3.554 mV = -100 C)
        assertEquals(-100.0, tables.get_K_Cold_thermocouple().getTemperature(727, 0.0, 0, true), 0.05);
    }

    @Test
    void inFahrenheitTheJunctionIsTheAmbientReadThroughTheThermistorTable() throws Exception {
        PaceHome.settings("setVOpt.xsf", new byte[] {-1});       // File|Preferences: Fahrenheit
        try {
            byte[] block = Setups.block("XR5-SE, FwRev: 1.00.92");
            block[1454] = 1;                                     // the 50 mV range
            block[1152] = (byte) 204;                            // Ch1 K Type, full range
            SetupBlockAccess setup = new SetupBlockAccess(block);

            // ambient 2048 counts = 30015 ohms: 24.99 C on the C.RVT stand-in's 30 kOhm curve, 77.0 F
            float ambient = (float) setup.ambientTemperatureScaler(2048);
            // 24.99 C * 9 / 5 + 32 = 76.98 F.
            assertEquals(77.0, ambient, 0.05);
            // 909 counts = 11.206 mV, plus 1.000 mV for the 25 C junction: type K 299.94 C = 571.9 F
            assertEquals(571.9, Double.parseDouble(setup.scaleValue(909, 0, 0f, 1, 0, ambient)), 0.05);
        } finally {
            // Back to Celsius even on failure, so other tests read Celsius.
            PaceHome.settings("setVOpt.xsf", new byte[] {0});
        }
    }

    /** The program's start copies the tables from its working folder (the project's) into ~/Pace/Tables. */
    @BeforeAll
    static void copyTablesAsTheProgramStarts() throws Exception {
        Dialogs.answer("OK");
        // invokeAndWait returns only after startup has copied the tables, so every test reads the
        // copies.
        SwingUtilities.invokeAndWait(LogXR_Main::createAndShowGUI);
    }
}
