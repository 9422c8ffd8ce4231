/*
 * Stand-in for Serialio.SerOutputStream (the Serialio serial-port library, which can't be
 * had here): the port's output; close() closes the port.
 */
package Serialio;

import java.io.IOException;
import java.io.OutputStream;

public class SerOutputStream extends OutputStream {

    private final SerialPortLocal port;

    public SerOutputStream(SerialPortLocal port) throws IOException {
        this.port = port;
    }

    @Override
    public void write(int b) throws IOException {
        port.putByte((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        byte[] data = new byte[len];
        System.arraycopy(b, off, data, 0, len);
        port.write(data);
    }

    @Override
    public void close() throws IOException {
        port.close();
    }
}
