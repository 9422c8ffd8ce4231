/*
 * Runs the Logging, Utilities, Port and File menu jobs of one LogXR_Frame opened on the network
 * port "standin", and checks their effect on the logger held by StandInLogger. Before any test, it
 * writes two etherset.xsf records that lead to the same server, plus a cplist.xsf, and sets the
 * dialog answers. Each test starts a job with click, fills the dialog it awaits, and after finish
 * reads the logger back over a fresh connection through status() or StandInLogger.state. All tests
 * share the logger, the frame and ~/Pace/System. The password test restores the old password
 * afterwards, and the port tests delete the files they write.
 */
package belrivel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testkit.SwingDriver.all;
import static testkit.SwingDriver.await;
import static testkit.SwingDriver.edt;
import static testkit.SwingDriver.press;
import static testkit.SwingDriver.start;

import DravoTix.PacketCalculation;
import DravoTix.XR5_Protocol;
import SelleRiaInput.DataInput;
import SetupBlock.SetupBlockAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.Dialogs;
import testkit.SwingDriver.Action;
import testkit.StandInLogger;

/** The Logging, Utilities and Port menu jobs as a user runs them in the main window, over a network port to the stand-in. */
@Timeout(120)
class LogXR_FrameMenuTest {
    private static final File system = new File(System.getProperty("user.home"), "Pace/System");
    private static LogXR_Frame frame;

    @BeforeAll
    static void openTheWindowOnANetworkPort() throws Exception {
        int port = StandInLogger.start("--inputs", "1=2048");
        system.mkdirs();
        // The fields after each name are CRLF-separated. Both records carry the same address and
        // port, so standin and standin2 reach the same server.
        String record = "\r\nslave\r\n127.000.000.001\r\n" + port + "\r\n000.000.000.000\r\n2048\r\n000.000.000.000\r\n000.000.000.000\r\n";
        try (FileWriter w = new FileWriter(new File(system, "etherset.xsf"))) {
            w.write("standin" + record + "standin2" + record);
        }
        try (FileWriter w = new FileWriter(new File(system, "cplist.xsf"))) {
            w.write("/dev/ttyLOGXR9\n");
        }
        // From now on the watcher presses Yes or OK in every option pane, until another answer
        // call changes the labels.
        Dialogs.answer("Yes", "OK");
        edt(() -> frame = new LogXR_Frame(null, null, "standin"));
    }

    private static JMenuItem item(JMenuBar bar, String menu, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            if (!m.getText().equals(menu)) continue;
            for (JMenuItem it : all(m.getPopupMenu(), JMenuItem.class)) {
                if (it.getText().equals(text)) return it;
            }
        }
        throw new AssertionError(menu + "|" + text);
    }

    private static Action click(String menu, String text) {
        JMenuItem it = item(frame.getJMenuBar(), menu, text);
        // Returns at once; finish on the Action waits for the job and rethrows what it threw.
        return start(it::doClick);
    }

    private static XR5_Protocol request(int type) throws Exception {
        Socket s = StandInLogger.connect();
        // Sends a raw request of the given type over its own connection. The result isn't checked;
        // the tests only rely on its effect on the logger.
        return new XR5_Protocol(null, "Request", s.getInputStream(), s.getOutputStream(), type, null, null, 1024);
    }

    private static SetupBlockAccess status() throws Exception {
        Socket s = StandInLogger.connect();
        File file = StandInLogger.tempFile("status.bin");
        // A type 2 request writes a 1536-byte block to a temporary file, which SetupBlockAccess
        // then parses for the registers the tests compare.
        assertTrue(new XR5_Protocol(null, "Status", s.getInputStream(), s.getOutputStream(), 2, null, file, 1536).getSuccessState());
        return new SetupBlockAccess(Files.readAllBytes(file.toPath()));
    }

    @Test
    void loggingStartStartsTheLogger() throws Exception {
        // Request 11 is sent before Start, and afterwards the logging register must read 0x0002;
        // Stop and Erase are likewise preceded by request 10.
        request(11);
        click("Logging", "Start").finish();
        assertNotNull(Dialogs.last("Logging Started."));
        assertEquals(0x0002, status().getLoggingRegister());
    }

    @Test
    void loggingStopStopsTheLogger() throws Exception {
        request(10);
        click("Logging", "Stop").finish();
        assertNotNull(Dialogs.last("Logging Stopped."));
        assertEquals(0, status().getLoggingRegister());
    }

    @Test
    void loggingEraseEmptiesTheMemory() throws Exception {
        request(10);
        click("Logging", "Erase").finish();
        assertNotNull(Dialogs.last("Data Erased."));
        assertEquals(0, status().getSamplesCount());
    }

    private static void unitId(String text, String button) throws Exception {
        Action done = click("Utilities", "Change Unit ID");
        DataInput in = await(DataInput.class);
        // A null text leaves the field untouched, which drives the empty case.
        if (text != null) edt(() -> all(in, JFormattedTextField.class).get(0).setText(text));
        press(in, button);
        done.finish();
    }

    @Test
    void changeUnitIdSetsItInTheLogger() throws Exception {
        unitId("PUMP 3", "OK");
        // "PUMP 3" has six characters and comes back padded with two spaces to eight, both in the
        // message and in the status block.
        assertEquals("Unit ID changed to: PUMP 3  ", Dialogs.last("Unit ID changed"));
        assertEquals("PUMP 3  ", status().getUnitID());
    }

    @Test
    void anEmptyUnitIdOrCancelEndsWithoutARequest() throws Exception {
        // Neither OK on an untouched field nor Cancel may change the ID or show any message.
        String before = status().getUnitID();
        Dialogs.messages.clear();
        unitId(null, "OK");
        unitId("TANK0009", "Cancel");
        assertEquals(before, status().getUnitID());
        assertTrue(Dialogs.messages.isEmpty(), Dialogs.messages.toString());
    }

    private static void changePassword(String current, String next) throws Exception {
        Dialogs.messages.clear();
        Action done = click("Utilities", "Change XR5 Password");
        PasswordDialog dlg = await(PasswordDialog.class);
        edt(() -> {
            // The three fields in layout order are the current password, then the new one twice.
            List<JPasswordField> fields = all(dlg, JPasswordField.class);
            fields.get(0).setText(current);
            fields.get(1).setText(next);
            fields.get(2).setText(next);
        });
        press(dlg, "OK");
        done.finish();
        // Exactly one message is allowed, so any extra error dialog fails the check.
        assertEquals(List.of("XR5 Password has been changed."), Dialogs.messages);
    }

    @Test
    void changePasswordAcceptsTheNewPasswordAsCurrentNextTime() throws Exception {
        changePassword("PASSWORD", "NEWPASS1");
        assertEquals("NEWPASS1", StandInLogger.state("password"));
        // Changing the password back restores PASSWORD, so later tests in this JVM can start from
        // it.
        changePassword("NEWPASS1", "PASSWORD");
    }

    @Test
    void portSelectOpensTheChosenNetworkPortAndRemembersIt() throws Exception {
        Action done = click("Port", "Select");
        ChangeComPort com = await(ChangeComPort.class);
        int row = 0;
        while (!"standin2".equals(com.table.getValueAt(row, 0))) row++;
        int chosen = row;
        edt(() -> com.table.setRowSelectionInterval(chosen, chosen));
        // Selecting the row and firing mouseClicked is what picks the port. start runs it on the
        // event thread so the watcher can answer its message before finish returns.
        start(() -> com.mouseClicked(null)).finish();
        done.finish();

        assertNotNull(Dialogs.last("standin2 is now Com Port."));
        assertTrue(com.getSocket().isConnected());
        // initxr5.xsf lies in ~/Pace, one level above System, and holds the port name as a
        // serialized String; the test removes it afterwards.
        File remembered = new File(system.getParentFile(), "initxr5.xsf");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(remembered))) {
            assertEquals("standin2", in.readObject());
        }
        remembered.delete();
    }

    @Test
    void portOptionsAreSavedReadBackAndAddTheDialUpMenu() throws Exception {
        try {
            Action done = click("Port", "Options");
            PortOptionsDialog dlg = await(PortOptionsDialog.class);
            edt(() -> {
                // Every unchecked box is clicked, so all of them end up selected whatever their
                // starting state.
                all(dlg, JCheckBox.class).forEach(c -> { if (!c.isSelected()) c.doClick(); });   // Dial-up, delays, Long packets
                List<JTextField> delays = all(dlg, JTextField.class);
                delays.get(0).setText("600");
                delays.get(1).setText("1200");
            });
            press(dlg, "OK");
            done.finish();

            // One-element arrays let the event-thread lambdas hand back the objects they build.
            PortOptionsDialog[] again = new PortOptionsDialog[1];
            LogXR_Frame[] restarted = new LogXR_Frame[1];
            edt(() -> again[0] = new PortOptionsDialog(frame));
            all(again[0], JCheckBox.class).forEach(c -> assertTrue(c.isSelected(), c.getText()));
            assertEquals("600", all(again[0], JTextField.class).get(0).getText());
            assertEquals("1200", all(again[0], JTextField.class).get(1).getText());
            // Once the options are saved, a new PacketCalculation must report a packet size of
            // 1024.
            assertEquals(1024, new PacketCalculation().packetSize);
            edt(() -> restarted[0] = new LogXR_Frame(null, null, "standin"));
            // A frame built after saving must show a Dial-up menu; it is disposed right after the
            // check.
            assertTrue(Arrays.stream(restarted[0].getJMenuBar().getComponents()).anyMatch(m -> ((JMenu) m).getText().equals("Dial-up")));
            edt(restarted[0]::dispose);
        } finally {
            // Runs even when an assertion fails, removing the three option files this test leaves.
            for (String name : new String[] {"secOpt.xsf", "xmOpt.xsf", "comDel.xsf"}) {
                new File(system, name).delete();
            }
        }
    }

    /** File|Preferences: clicking the already selected Celsius button and OK keeps Celsius stored. */
    @Test
    void preferencesKeepCelsiusWhenItIsClickedAgain() throws Exception {
        File scale = new File(system, "setVOpt.xsf");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(scale))) {
            // Stored as a serialized byte: 0 is written before the dialog opens, and the same 0
            // must be read back after OK.
            out.writeByte(0);
        }
        Action done = click("File", "Preferences");
        Preferences dlg = await(Preferences.class);
        edt(() -> all(dlg, JRadioButton.class).stream().filter(b -> b.getText().equals("Celsius")).findFirst().get().doClick());
        press(dlg, "OK");
        done.finish();

        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(scale))) {
            assertEquals(0, in.readByte());
        }
    }
}
