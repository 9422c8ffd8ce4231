/*
 * The constructor does all the work, and the getters only report what it opened. It reads the
 * saved port name first. It then opens either a serial port, through Serialio, or a socket, and
 * takes the two streams from it. Any exception is printed and leaves success false, so callers
 * should check getSuccessState before using the streams.
 */
package belrivel;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reopens, at start-up, the port the user chose last (initxr5.xsf): as a serial port
 * when its name is listed in cplist.xsf, otherwise as a network port from etherset.xsf.
 */
public class PortLauncher {

    /**
     * Resolves to <home>/Pace/System; initxr5.xsf is read from its parent folder, <home>/Pace.
     */
    private static final String systemFolder = System.getProperty("user.home") + System.getProperty("file.separator")
            + "Pace" + System.getProperty("file.separator") + "System";
    private boolean success = false;
    private String portName = "";
    private Socket socket = null;
    private SerialPortLocal serialPort = null;
    private InputStream serialIn = null;
    private OutputStream serialOut = null;

    public PortLauncher() {
        try {
            // The first object in the file must be a String; anything else throws
            // ClassCastException, which the catch below handles.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(new File(systemFolder).getParentFile(), "initxr5.xsf")));
            portName = (String) in.readObject();
            in.close();
            // A serial name matches ignoring case, while a network name must match exactly.
            if (isListed(new File(systemFolder, "cplist.xsf"), portName)) {
                SerialConfig serCfg = new SerialConfig(portName);
                serCfg.setBitRate(7);
                serCfg.setHandshake(0);
                serCfg.setParity(0);
                serCfg.setDataBits(3);
                serCfg.setStopBits(0);
                serialPort = new SerialPortLocal(serCfg);
                serialPort.setDTR(true);
                serialPort.setRTS(true);
                serialIn = new SerInputStream(serialPort);
                serialOut = new SerOutputStream(serialPort);
                success = true;
            } else {
                // etherset.xsf: the port name, one skipped line, the IP address and the port number
                BufferedReader r = new BufferedReader(new FileReader(new File(systemFolder, "etherset.xsf")));
                String line;
                // The loop stops at the first matching entry. For a match, the skipped line, the
                // address and the port are consumed in order; a port line of " 4001 " becomes port
                // 4001 after the trim.
                while ((line = r.readLine()) != null && !success) {
                    if (line.equals(portName)) {
                        r.readLine();
                        String address = r.readLine();
                        // A missing port line gives null, and a non-numeric one throws
                        // NumberFormatException; the catch handles both.
                        socket = new Socket(address, Integer.parseInt(r.readLine().trim()));
                        serialIn = socket.getInputStream();
                        serialOut = socket.getOutputStream();
                        success = true;
                    }
                }
                r.close();
            }
        } catch (Exception e) {
            System.err.println(e);
            // On failure, a null name read from the file is replaced by an empty string.
            if (portName == null) portName = "";
        }
    }

    private static boolean isListed(File list, String name) throws Exception {
        // A missing list means no name is serial, so every port falls through to etherset.xsf.
        if (!list.exists()) return false;
        BufferedReader r = new BufferedReader(new FileReader(list));
        String line;
        while ((line = r.readLine()) != null) {
            if (line.equalsIgnoreCase(name)) {
                r.close();
                return true;
            }
        }
        r.close();
        return false;
    }

    /**
     * True only once a serial port or socket and both of its streams were opened.
     */
    public boolean getSuccessState() {
        return success;
    }

    public Socket getSocket() {
        return socket;
    }

    public SerialPortLocal getSerialPort() {
        return serialPort;
    }

    public InputStream getInputStream() {
        return serialIn;
    }

    public OutputStream getOutputStream() {
        return serialOut;
    }

    public String getPortName() {
        return portName;
    }
}
