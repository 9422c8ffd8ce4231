/*
 * Writes two network port records, opens the Modify Network Port list, edits the second record
 * through ExistingEthernetSetup, and checks that only its eight lines change in the file.
 */
package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.press;
import static testkit.SwingDriver.start;

import java.io.FileWriter;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.SwingDriver.Action;

/** Port | Network | Modify Network Port: the list of etherset.xsf records, and ExistingEthernetSetup rewriting one. */
@Timeout(60)
class EthernetNetworkListTest {
    /**
     * Each record is eight CRLF-ended lines: name, mode, the IP address with three-digit parts,
     * port number and four further values.
     */
    static final String PLANT = "plant\r\nslave\r\n010.001.002.003\r\n2101\r\n000.000.000.000\r\n2048\r\n000.000.000.000\r\n000.000.000.000\r\n";
    static final String STANDIN = "standin\r\nslave\r\n127.000.000.001\r\n4101\r\n000.000.000.000\r\n2048\r\n000.000.000.000\r\n000.000.000.000\r\n";

    /**
     * Creates the file's folder if needed and replaces the file's contents; DeleteEthernetPortTest
     * uses it too.
     */
    static void write(String records) throws Exception {
        EthernetNetworkList.ethersetFile.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(EthernetNetworkList.ethersetFile)) {
            w.write(records);
        }
    }

    @Test
    void modifyingTheSecondPortRewritesOnlyItsRecord() throws Exception {
        write(PLANT + STANDIN);
        // No and OK answer ahead of time the dialogs this path shows.
        Dialogs.answer("No", "OK");
        JFrame[] parent = new JFrame[1];
        edt(() -> parent[0] = new JFrame("LogXR"));
        Action listed = start(() -> new EthernetNetworkList(parent[0], null));
        EthernetNetworkList list = await(EthernetNetworkList.class);
        assertEquals(2, list.table.getRowCount());
        edt(() -> list.table.setRowSelectionInterval(1, 1));
        // Run apart from the test thread, because the handler doesn't return until the edit dialog
        // is closed by OK below.
        Action modified = start(() -> list.mouseClicked(null));
        ExistingEthernetSetup setup = await(ExistingEthernetSetup.class);
        // The form shows the stored part as written, 001.
        assertEquals("001", setup.xr5_IPAddress4.getText());
        edt(() -> {
            setup.name.setText("logger");
            setup.xr5_IPAddress4.setText("7");
            setup.xr5_PortNumber.setText("4102");
        });
        press(setup, "OK");
        modified.finish();

        assertEquals("logger", list.table.getValueAt(1, 0));
        press(list, "Close");
        listed.finish();
        List<String> lines = EthernetNetworkList.readEthersetLines();
        // The first record must come through untouched.
        assertEquals(List.of(PLANT.split("\r\n")), lines.subList(0, 8));
        assertEquals(List.of("logger", "slave", "127.000.000.007", "4102", "000.000.000.000", "2048", "000.000.000.000",
                "000.000.000.000"), lines.subList(8, 16));
    }
}
