/*
 * Stand-in for Serialio.xmodem.XModemPort (the Serialio serial-port library, which can't
 * be had here): an XMODEM-CRC receiver of 128- and 1024-byte blocks over any pair of
 * streams, serial or TCP. Timeouts are kept by polling available().
 */
package Serialio.xmodem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class XModemPort {

    private static final int SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18;
    private static final int BLOCK_TIMEOUT = 10000, BYTE_TIMEOUT = 1000, MAX_ERRORS = 10;

    private final OutputStream out;
    private final InputStream in;
    private final List<XModemListener> listeners = new ArrayList<>();
    private String fileName = "xmodem.bin";
    private boolean crcMode = true;
    private int startRetryTimeout = 5;
    private int startRetryCount = 5;
    private volatile boolean canceled = false;
    private volatile Exception transferException;

    public XModemPort(OutputStream out, InputStream in) {
        this.out = out;
        this.in = in;
    }

    public void addXModemListener(XModemListener listener) {
        listeners.add(listener);
    }

    public void setXModemFileName(String name) {
        fileName = name;
    }

    /** Only binary transfers: block data is written unchanged. */
    public void setTransferMode(char mode) {
    }

    /** The receiver takes 128- and 1024-byte blocks either way. */
    public void setLongPack(boolean longPack) {
    }

    public void setMCRCMode(boolean crc) {
        crcMode = crc;
    }

    /** Only plain XMODEM is received. */
    public void setYmodemBat(boolean on) {
    }

    public void setModem7Bat(boolean on) {
    }

    public void setYmodemG(boolean on) {
    }

    /** Seconds to wait for the first block after each start character. */
    public void setStartRxRetryTimeout(int seconds) {
        startRetryTimeout = seconds;
    }

    public void setStartRxRetryCount(int count) {
        startRetryCount = count;
    }

    public void setCloseOnCancel(boolean close) {
    }

    public Exception getTransferException() {
        return transferException;
    }

    /** No log file is kept. */
    public void closeLogFile() {
    }

    public void cancel() throws IOException {
        canceled = true;
        out.write(new byte[] {CAN, CAN});
        out.flush();
    }

    /** Starts receiving into dir and returns at once; the listeners hear the end. */
    public void receive(File dir) throws IOException {
        File file = new File(dir, fileName);
        FileOutputStream fileOut = new FileOutputStream(file);
        canceled = false;
        transferException = null;
        Thread worker = new Thread(() -> {
            try {
                transferException = receiveBlocks(fileOut);
            } catch (IOException e) {
                transferException = e;
            } finally {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    transferException = e;
                }
                for (XModemListener l : listeners) {
                    l.transferDone();
                }
            }
        }, "XModemPort receiver");
        worker.setDaemon(true);
        worker.start();
    }

    private Exception receiveBlocks(FileOutputStream fileOut) throws IOException {
        try {
            Thread.sleep(50);  // the caller waits for transferDone once receive has returned
        } catch (InterruptedException e) {
            return new IOException("Transfer canceled");
        }
        int first = -1;
        for (int i = 0; i < startRetryCount && first < 0; i++) {
            send(crcMode ? 'C' : NAK);
            first = readByte(startRetryTimeout * 1000);
            if (canceled) return new IOException("Transfer canceled");
        }
        if (first < 0) {
            return new ExTransferStart("The sender did not start");
        }
        for (XModemListener l : listeners) {
            l.transferBegin(fileName, 0);
        }
        int expected = 1;
        long bytes = 0;
        int errors = 0;
        int c = first;
        while (true) {
            if (canceled) return new IOException("Transfer canceled");
            if (c == EOT) {
                send(ACK);
                return null;
            }
            if (c == CAN) {
                return new IOException("Transfer canceled by the sender");
            }
            byte[] data = (c == SOH || c == STX) ? readBlock(c == SOH ? 128 : 1024, expected) : null;
            if (data == DUPLICATE) {
                send(ACK);
                errors = 0;
            } else if (data != null) {
                fileOut.write(data);
                bytes += data.length;
                expected = (expected + 1) & 0xFF;
                errors = 0;
                send(ACK);
                for (XModemListener l : listeners) {
                    l.transferData(bytes);
                }
            } else {
                if (++errors >= MAX_ERRORS) {
                    cancel();
                    return new IOException("Too many errors");
                }
                purge();
                send(NAK);
            }
            c = readByte(BLOCK_TIMEOUT);
            while (c < 0) {
                if (++errors >= MAX_ERRORS) {
                    cancel();
                    return new IOException("The sender stopped");
                }
                send(NAK);
                c = readByte(BLOCK_TIMEOUT);
            }
        }
    }

    private static final byte[] DUPLICATE = new byte[0];

    /** The block's data, DUPLICATE for the block before, null when it is bad. */
    private byte[] readBlock(int size, int expected) throws IOException {
        byte[] rest = new byte[size + 4];
        for (int i = 0; i < rest.length; i++) {
            int b = readByte(BYTE_TIMEOUT);
            if (b < 0) return null;
            rest[i] = (byte) b;
        }
        int blk = rest[0] & 0xFF;
        if (blk != (~rest[1] & 0xFF)) return null;
        int crc = 0;
        for (int i = 2; i < size + 2; i++) {
            crc = CRCCalc.updateCRC(rest[i], crc);
        }
        if (crc != (((rest[size + 2] & 0xFF) << 8) | (rest[size + 3] & 0xFF))) return null;
        if (blk == ((expected - 1) & 0xFF)) return DUPLICATE;
        if (blk != expected) return null;
        byte[] data = new byte[size];
        System.arraycopy(rest, 2, data, 0, size);
        return data;
    }

    /** The next byte, or -1 when none comes within ms. */
    private int readByte(int ms) throws IOException {
        long end = System.currentTimeMillis() + ms;
        while (in.available() <= 0) {
            if (canceled || System.currentTimeMillis() >= end) return -1;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return in.read();
    }

    /** Drops what the sender still sends of a bad block. */
    private void purge() throws IOException {
        while (readByte(BYTE_TIMEOUT) >= 0) { }
    }

    private void send(int b) throws IOException {
        out.write(b);
        out.flush();
    }
}
