/*
 * Checks that graph settings survive a round trip through disk. Values are set on one
 * MyGraphSettings instance, written under Pace/System, and reset to defaults in memory; a new
 * instance then reads the file. The asserts check colour, plot width, point size and colour, the
 * "all like Ch1" flags and the three font-size selections.
 */
package RalvoZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The graph settings (colours, widths, points, fonts) as GraphSettingsUI stores them and the graphs read them. */
@Timeout(30)
class MyGraphSettingsTest {

    @Test
    void settingsWrittenToDiskAreReadBack() {
        // The settings file is written into Pace/System, so the folder must exist first.
        new File(System.getProperty("user.home"), "Pace/System").mkdirs();
        MyGraphSettings settings = new MyGraphSettings();
        settings.setCh2ColorNbr(13);                 // red
        settings.storePlotWidthComboBoxIndex(1, 2);  // thick
        settings.storePointsComboBoxIndex(1, 4);     // large, channel colour
        settings.storeAllLikeCh1Selections(false, true);
        settings.storeFontSizeSelections(4, 1, 0);
        settings.writeMyGraphSettingsToDisk();

        // what is in memory is lost; the next graph reads the file
        settings.setDefaultColorSelections();
        settings.setDefaultPlotWidthSelections();
        settings.setDefaultPointSelections();
        settings.setDefaultCheckBoxSelections();
        settings.setDefaultFontSizeSelections();
        MyGraphSettings next = new MyGraphSettings();
        next.readMyGraphSettingsFromDisk();

        assertEquals(Color.red, next.getCh2Color());
        // Width index 2 stored for entry 1 reads back as a width of 4.
        assertEquals(4, next.getPlotWidth(1));
        // Points index 4 gives a point size of 8 and the point colour of Ch1.
        assertEquals(8, next.getPointSize(1));
        assertEquals(next.getCh1Color(), next.getPointColor(1));
        // The two flags come back in the order they were stored: false, then true.
        assertFalse(next.getAllLikeCh1Selections(0));
        assertTrue(next.getAllLikeCh1Selections(1));
        // The three font selections keep their stored order 4, 1, 0.
        assertEquals(4, next.getFontSizeSelections(0));
        assertEquals(1, next.getFontSizeSelections(1));
        assertEquals(0, next.getFontSizeSelections(2));
    }
}
