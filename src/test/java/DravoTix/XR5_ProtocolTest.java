package DravoTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SetupBlock.SetupBlockAccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testkit.StandInLogger;

/** The Logging and Utilities jobs as LogXR_Frame runs them, against the logger stand-in. */
@Timeout(60)
class XR5_ProtocolTest {

    @BeforeAll
    static void startLogger() throws Exception {
        StandInLogger.start("--model", "XR5-8A", "--inputs", "1=2048,2=1000");
    }

    private static XR5_Protocol request(String title, int request, String data) throws Exception {
        Socket s = StandInLogger.connect();
        return new XR5_Protocol(null, title, s.getInputStream(), s.getOutputStream(), request, data, null, 1024);
    }

    private static SetupBlockAccess status() throws Exception {
        Socket s = StandInLogger.connect();
        File file = StandInLogger.tempFile("status.bin");
        XR5_Protocol p = new XR5_Protocol(null, "Extract Status", s.getInputStream(), s.getOutputStream(), 2, null, file, 1536);
        assertTrue(p.getSuccessState());
        return new SetupBlockAccess(Files.readAllBytes(p.getXmodemRX_File().toPath()));
    }

    @Test
    void startStopAndEraseChangeTheLoggerState() throws Exception {
        assertTrue(request("Start Logging", 10, null).getSuccessState());
        SetupBlockAccess started = status();
        assertEquals(0x0002, started.getLoggingRegister());
        assertEquals(2, started.getSamplesCount());

        assertTrue(request("Stop Logging", 11, null).getSuccessState());
        assertEquals(0, status().getLoggingRegister());

        assertTrue(request("Erase Logged Data", 27, null).getSuccessState());
        assertEquals(0, status().getSamplesCount());
    }

    @Test
    void changeUnitIdShowsInTheNextStatus() throws Exception {
        assertTrue(request("Change Unit ID", 14, "TANK  07").getSuccessState());
        assertEquals("TANK  07", status().getUnitID());
    }

    @Test
    void changePasswordShowsInTheNextPasswordInformation() throws Exception {
        XR5_Protocol info = request("Password Information", 9, null);
        assertTrue(info.getSuccessState());
        assertEquals("O@RRVNQC", info.getResponseString().substring(0, 8));

        assertTrue(request("Change Password", 13, "NEWPASS1").getSuccessState());
        assertEquals("MDVO@RR0", request("Password Information", 9, null).getResponseString().substring(0, 8));
    }

    @Test
    void silentLoggerFailsAfterTheChecksummedPacket() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        XR5_Protocol p = new XR5_Protocol(null, "Change Unit ID", new ByteArrayInputStream(new byte[0]), sent, 14, "ABCDEFGH", null, 1024);
        assertFalse(p.getSuccessState());
        assertEquals("14\r\nY\r\nABCDEFGH\r\n039\r\n\u00FF\r\n", sent.toString("ISO-8859-1"));
    }
}
