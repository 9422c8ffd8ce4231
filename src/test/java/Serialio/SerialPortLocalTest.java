package Serialio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class SerialPortLocalTest {

    @TempDir
    Path dir;

    private static SerialPortLocal open(String name, int bitRate) throws Exception {
        SerialConfig config = new SerialConfig(name);
        config.setBitRate(bitRate);
        config.setDataBits(3);
        config.setParity(0);
        config.setStopBits(0);
        config.setHandshake(0);
        SerialPortLocal port = new SerialPortLocal(config);
        port.setDTR(true);
        port.setRTS(true);
        return port;
    }

    private static String speedOf(String name) throws Exception {
        Process stty = new ProcessBuilder("stty", "-F", name).redirectErrorStream(true).start();
        return new String(stty.getInputStream().readAllBytes());
    }

    @Test
    @Timeout(30)
    void socatPairCarriesBytesBothWaysAtTheConfiguredRate() throws Exception {
        String a = dir.resolve("ttyA").toString(), b = dir.resolve("ttyB").toString();
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b).start();
        try {
            while (!new File(a).exists() || !new File(b).exists()) {
                Thread.sleep(50);
            }
            SerialPortLocal left = open(a, 9);
            SerialPortLocal right = open(b, 7);
            assertTrue(speedOf(a).contains("speed 38400"), speedOf(a));
            assertTrue(speedOf(b).contains("speed 9600"), speedOf(b));

            new SerOutputStream(left).write("ATDT123\r".getBytes());
            SerInputStream rightIn = new SerInputStream(right);
            byte[] got = new byte[8];
            int n = 0;
            while (n < got.length) {
                n += rightIn.read(got, n, got.length - n);
            }
            assertEquals("ATDT123\r", new String(got));

            right.putString("OK");
            left.setTimeoutRx(2000);
            assertEquals('O', left.getByte());
            assertEquals('K', left.getByte());
            assertEquals(-1, left.getByte());

            left.getConfig().setBitRate(7);
            left.configure(left.getConfig());
            assertTrue(speedOf(a).contains("speed 9600"), speedOf(a));

            rightIn.close();
            assertTrue(!right.isOpen());
            left.close();
        } finally {
            socat.destroy();
        }
    }
}
