/*
 * Stand-in for Serialio.SerInputStream (the Serialio serial-port library, which can't be
 * had here): the port's input; read() blocks until a byte comes; close() closes the port.
 */
package Serialio;

import java.io.IOException;
import java.io.InputStream;

public class SerInputStream extends InputStream {

    private final SerialPortLocal port;

    public SerInputStream(SerialPortLocal port) throws IOException {
        this.port = port;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == 1 ? (b[0] & 0xFF) : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!port.isOpen()) {
            throw new IOException("Port is closed");
        }
        // the port blocks until all bytes asked for have come: ask for one, then for what waits
        if (port.getPort().readBytes(b, 1, off) != 1) {
            throw new IOException("Read from " + port.getPortName() + " failed");
        }
        int more = Math.min(len - 1, Math.max(0, port.rxReadyCount()));
        return more > 0 ? 1 + Math.max(0, port.getPort().readBytes(b, more, off + 1)) : 1;
    }

    @Override
    public int available() throws IOException {
        return port.rxReadyCount();
    }

    @Override
    public void close() throws IOException {
        port.close();
    }
}
