/*
 * Stand-in for Serialio.SerialConfig (the Serialio serial-port library, which can't be
 * had here). Holds the settings of one port by Serialio's table indices; SerialPortLocal
 * hands them on to jSerialComm.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

public class SerialConfig {

    /** Serialio's bit rate table: index 7 = 9600, 9 = 38400, 11 = 115200. */
    private static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600,
            19200, 38400, 57600, 115200, 230400, 460800};

    private final String portName;
    private int bitRate = 7;
    private int dataBits = 3;
    private int parity = 0;
    private int stopBits = 0;
    private int handshake = 0;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setBitRate(int index) {
        bitRate = index;
    }

    public void setDataBits(int index) {
        dataBits = index;
    }

    public void setParity(int index) {
        parity = index;
    }

    public void setStopBits(int index) {
        stopBits = index;
    }

    public void setHandshake(int index) {
        handshake = index;
    }

    int getBaudRate() {
        return BIT_RATES[bitRate];
    }

    /** 0..3 = 5..8 data bits. */
    int getDataBitCount() {
        return dataBits + 5;
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space: the same order as jSerialComm's. */
    int getParity() {
        return parity;
    }

    /** 0 = 1 stop bit, 1 = 2 stop bits, in jSerialComm's numbering. */
    int getStopBitCount() {
        return stopBits == 0 ? SerialPort.ONE_STOP_BIT : SerialPort.TWO_STOP_BITS;
    }

    /** 0 none, 1 XON/XOFF, 2 RTS/CTS, 3 DSR/DTR, in jSerialComm's flags. */
    int getFlowControl() {
        switch (handshake) {
            case 1: return SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED | SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
            case 2: return SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED;
            case 3: return SerialPort.FLOW_CONTROL_DSR_ENABLED | SerialPort.FLOW_CONTROL_DTR_ENABLED;
            default: return SerialPort.FLOW_CONTROL_DISABLED;
        }
    }
}
