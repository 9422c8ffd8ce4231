/*
 * Builds an XR5_Protocol for request 14 with argument ABCDEFGH over an input that never answers.
 * The request must fail, and the bytes written must be exactly the CRLF-ended lines of the packet:
 * code, "Y", argument, a three-digit checksum and a 0xFF byte.
 */
package DravoTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The request packet LongTask builds, and a logger that never answers. */
@Timeout(60)
class XR5_ProtocolTest {

    @Test
    void silentLoggerFailsAfterTheChecksummedPacket() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        XR5_Protocol p = new XR5_Protocol(null, "Change Unit ID", new ByteArrayInputStream(new byte[0]), sent, 14, "ABCDEFGH", null, 1024);
        assertFalse(p.getSuccessState());
        assertEquals("14\r\nY\r\nABCDEFGH\r\n039\r\n\u00FF\r\n", sent.toString("ISO-8859-1"));
    }
}
