/*
 * Stand-in for Serialio.SerialPortLocal (the Serialio serial-port library, which can't be
 * had here). A port name is the OS device path; the work is handed on to jSerialComm.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortLocal {

    private static final List<String> addedNames = new ArrayList<>();

    private SerialPort port;
    private SerialConfig config;
    private int timeoutRx = 0;

    /** Opens nothing. */
    public SerialPortLocal() {
    }

    /** Opens the named port with the given settings. */
    public SerialPortLocal(SerialConfig config) throws IOException {
        try {
            port = SerialPort.getCommPort(config.getPortName());
        } catch (RuntimeException e) {
            throw new IOException("No such port: " + config.getPortName(), e);
        }
        if (!port.openPort()) {
            throw new IOException("Port " + config.getPortName() + " could not be opened");
        }
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
        configure(config);
    }

    /** The OS's serial ports plus the names added with addPortName, without repeats. */
    public static String[] getPortList() throws IOException {
        List<String> names = new ArrayList<>();
        for (SerialPort p : SerialPort.getCommPorts()) {
            addUnique(names, p.getSystemPortPath());
        }
        synchronized (addedNames) {
            for (String name : addedNames) {
                addUnique(names, name);
            }
        }
        return names.toArray(new String[0]);
    }

    public static void addPortName(String name) {
        synchronized (addedNames) {
            addUnique(addedNames, name);
        }
    }

    private static void addUnique(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return;
            }
        }
        names.add(name);
    }

    public void close() throws IOException {
        if (port != null && port.isOpen()) {
            port.closePort();
        }
    }

    public boolean isOpen() {
        return port != null && port.isOpen();
    }

    public String getPortName() {
        return config == null ? null : config.getPortName();
    }

    public SerialConfig getConfig() {
        return config;
    }

    /** Applies the settings to the open port. */
    public void configure(SerialConfig config) throws IOException {
        this.config = config;
        boolean ok = port.setComPortParameters(config.getBaudRate(), config.getDataBitCount(),
                config.getStopBitCount(), config.getParity());
        port.setFlowControl(config.getFlowControl());
        if (!ok) {
            throw new IOException("Port " + config.getPortName() + " could not be configured");
        }
    }

    /** Pseudo-terminals have no modem lines: a failure is ignored. */
    public void setDTR(boolean on) throws IOException {
        if (on) port.setDTR(); else port.clearDTR();
    }

    public void setRTS(boolean on) throws IOException {
        if (on) port.setRTS(); else port.clearRTS();
    }

    public void putByte(byte b) throws IOException {
        write(new byte[] {b});
    }

    public void putString(String s) throws IOException {
        write(s.getBytes());
    }

    void write(byte[] data) throws IOException {
        if (port.writeBytes(data, data.length) != data.length) {
            throw new IOException("Write to " + getPortName() + " failed");
        }
    }

    /** The next byte, or -1 when none comes within the receive timeout. */
    public int getByte() throws IOException {
        long end = System.currentTimeMillis() + timeoutRx;
        while (rxReadyCount() <= 0) {
            if (System.currentTimeMillis() >= end) {
                return -1;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        byte[] b = new byte[1];
        return port.readBytes(b, 1) == 1 ? (b[0] & 0xFF) : -1;
    }

    public int rxReadyCount() throws IOException {
        int n = port.bytesAvailable();
        if (n < 0) {
            throw new IOException("Port " + getPortName() + " is closed");
        }
        return n;
    }

    public void rxFlush() throws IOException {
        int n;
        while ((n = rxReadyCount()) > 0) {
            port.readBytes(new byte[n], n);
        }
    }

    public void txFlush() throws IOException {
        port.flushIOBuffers();
    }

    public void setTimeoutRx(int ms) throws IOException {
        timeoutRx = ms;
    }

    SerialPort getPort() {
        return port;
    }
}
