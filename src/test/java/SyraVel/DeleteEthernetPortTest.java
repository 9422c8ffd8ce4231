/*
 * Writes two network port records, deletes the first through the Delete Network Port dialog and
 * checks the table, the record file and the confirmation text; the records come from
 * EthernetNetworkListTest's write helper.
 */
package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testkit.SwingDriver.all;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.press;
import static testkit.SwingDriver.start;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.SwingDriver.Action;

/** Port | Network | Delete Network Port: the chosen record goes, the others stay whole. */
@Timeout(60)
class DeleteEthernetPortTest {

    @Test
    void deletingTheFirstPortKeepsTheSecond() throws Exception {
        EthernetNetworkListTest.write(EthernetNetworkListTest.PLANT + EthernetNetworkListTest.STANDIN);
        // Yes confirms the delete, and OK dismisses the message after it.
        Dialogs.answer("Yes", "OK");
        JFrame[] parent = new JFrame[1];
        edt(() -> parent[0] = new JFrame("LogXR"));
        Action shown = start(() -> new DeleteEthernetPort(parent[0], null));
        DeleteEthernetPort dlg = await(DeleteEthernetPort.class);
        JTable table = all(dlg, JTable.class).get(0);
        edt(() -> table.setRowSelectionInterval(0, 0));
        // Calls the click handler directly with a null event, as a click on the selected row
        // would, and waits for it to finish.
        start(() -> dlg.mouseClicked(null)).finish();

        assertEquals(1, table.getRowCount());
        assertEquals("standin", table.getValueAt(0, 0));
        press(dlg, "Close");
        shown.finish();
        // The file keeps only the second record's eight lines, unchanged.
        assertEquals(List.of(EthernetNetworkListTest.STANDIN.split("\r\n")), EthernetNetworkList.readEthersetLines());
        assertEquals("Do you wish to delete the network port plant?", Dialogs.last("delete"));
    }
}
