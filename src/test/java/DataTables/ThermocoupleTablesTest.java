package DataTables;

import static org.junit.jupiter.api.Assertions.assertEquals;

import belrivel.LogXR_Main;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testkit.Dialogs;

/** The shipped thermocouple tables, copied and read as the program does, against NIST ITS-90 and ASTM E988 values. */
class ThermocoupleTablesTest {

    @Test
    void shippedTablesConvertKnownPoints() throws Exception {
        copyTablesAsTheProgramStarts();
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

    /** The program's start copies the tables from its working folder (the project's) into ~/Pace/Tables. */
    private static void copyTablesAsTheProgramStarts() throws Exception {
        Dialogs.answer("OK");
        SwingUtilities.invokeAndWait(LogXR_Main::createAndShowGUI);
    }
}
