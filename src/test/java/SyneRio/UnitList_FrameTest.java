package SyneRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.PaceHome;
import testkit.SwingDriver;

/** The dial-up listener's unit list: what it saves is what it, and the listener, read back. */
@Timeout(60)
class UnitList_FrameTest {

    private static final File LIST = new File(PaceHome.folder("Dial-up Data"), "UnitList.xdi");

    private static UnitList_Frame open(SwingDriver.Action[] shown) throws Exception {
        shown[0] = SwingDriver.start(() -> new UnitList_Frame(new JFrame(), null, null, null));
        return SwingDriver.await(UnitList_Frame.class);
    }

    private static JTable table(UnitList_Frame frame) {
        return SwingDriver.all(frame, JTable.class).get(0);
    }

    /** Units saved with an empty row between them reopen each with its own project, each with a status folder. */
    @Test
    void savedUnitsReopenWithTheirOwnProjects() throws Exception {
        LIST.getParentFile().mkdirs();
        Files.writeString(LIST.toPath(), "");
        SwingDriver.Action[] shown = new SwingDriver.Action[1];
        UnitList_Frame frame = open(shown);
        SwingDriver.edt(() -> {
            for (int row : new int[] {0, 2}) {
                table(frame).setValueAt("Ranch" + row, row, 0);
                table(frame).setValueAt("UNIT000" + row, row, 1);
                table(frame).setValueAt("No setup file", row, 2);
            }
        });
        SwingDriver.close(frame);
        shown[0].finish();

        UnitList_Frame reopened = open(shown);
        JTable table = table(reopened);
        assertEquals(List.of("Ranch0", "UNIT0000", "Ranch2", "UNIT0002"),
                List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(1, 0), table.getValueAt(1, 1)));
        SwingDriver.close(reopened);
        shown[0].finish();
        assertTrue(new File(PaceHome.folder("Dial-up Data"), "Ranch2/UNIT0002/Status").isDirectory());
    }

    /** Closing with a row half filled keeps the list open until the row is completed. */
    @Test
    void closingWithAHalfFilledRowKeepsTheListOpen() throws Exception {
        LIST.getParentFile().mkdirs();
        Dialogs.answer("OK");
        SwingDriver.Action[] shown = new SwingDriver.Action[1];
        assertTrue(SwingDriver.staysOpenWithAHalfFilledRow(open(shown), 1, "UNIT0009"));
        shown[0].finish();
    }
}
