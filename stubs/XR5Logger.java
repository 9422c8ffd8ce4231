/*
 * Stand-in for the XR5 logger hardware, with its DS100 network module and a Hayes modem
 * in front of it. It runs no firmware: it keeps a logger's state (the 1536-byte setup and
 * status block, the data memory, password, unit ID, serial number) and answers LogXR's
 * requests over a TCP port on 127.0.0.1 and over one end of a socat pseudo-terminal pair.
 *
 *   java -cp <jar> XR5Logger --tcp 4001 --serial /tmp/xr5-logger --model XR5-8A
 *        --inputs 1=2048,2=1000 [--fw 1.00.92] [--modem ok|nocarrier|busy]
 *        [--call <port> [--call-every <s>]]
 *
 * Inputs are raw 12-bit A/D values per channel (1..8, x, y, z for pulse counts, a for
 * ambient). While logging it records them at the setup's interval.
 */
import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;
import Serialio.xmodem.CRCCalc;
import Serialio.xmodem.XModemListener;
import Serialio.xmodem.XModemPort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class XR5Logger {

    static final int ACK = 0x06, NAK = 0x15, SOH = 0x01, STX = 0x02, EOT = 0x04, CAN = 0x18;
    static final int BLOCK = 1536, HW2_COUNT = 1508, HW2_REGISTER = 1512;
    static final int LOGGING = 0x0002, WAITING = 0x0004;

    // the logger's state, shared by every connection
    static final byte[] block = new byte[BLOCK];
    static final ByteArrayOutputStream memory = new ByteArrayOutputStream();
    static final int[] inputs = new int[12];      // Ch1..8, X, Y, Z, ambient
    static String password = "PASSWORD";
    static String modemAnswer = "CONNECT";
    static long clockOffset = 0;                  // logger clock - PC clock, ms
    static long lineTime = 0;                     // time of the next reading line, ms
    static long stopTime = Long.MAX_VALUE;        // preset end, ms
    static long pulseCount = 0;
    static byte[] table, firmware;                // received with requests 18 and 21

    public static void main(String[] args) throws Exception {
        String model = "XR5-8A-SE", fw = "1.00.92", serial = null;
        int tcp = 0, call = 0, callEvery = 60;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--tcp": tcp = Integer.parseInt(args[i + 1]); break;
                case "--serial": serial = args[i + 1]; break;
                case "--model": model = args[i + 1]; break;
                case "--fw": fw = args[i + 1]; break;
                case "--modem": modemAnswer = args[i + 1].equalsIgnoreCase("busy") ? "BUSY"
                        : args[i + 1].equalsIgnoreCase("nocarrier") ? "NO CARRIER" : "CONNECT"; break;
                case "--call": call = Integer.parseInt(args[i + 1]); break;
                case "--call-every": callEvery = Integer.parseInt(args[i + 1]); break;
                case "--inputs":
                    for (String pair : args[i + 1].split(",")) {
                        String[] kv = pair.split("=");
                        inputs["12345678xyza".indexOf(kv[0].toLowerCase())] = Integer.parseInt(kv[1]) & 0xFFF;
                    }
                    break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        blankBlock(model, fw);
        if (tcp > 0) {
            ServerSocket server = new ServerSocket(tcp, 50, InetAddress.getByName("127.0.0.1"));
            System.out.println("XR5Logger: " + model + " on 127.0.0.1:" + tcp);
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        serve(s.getInputStream(), s.getOutputStream(), false, "tcp " + s.getPort());
                    } catch (IOException e) {
                        System.out.println("XR5Logger: " + e);
                    }
                }
            });
            t.start();
        }
        if (serial != null) {
            SerialConfig config = new SerialConfig(serial);
            SerialPortLocal port = new SerialPortLocal(config);
            System.out.println("XR5Logger: " + model + " on " + serial);
            serve(new SerInputStream(port), new SerOutputStream(port), true, "serial");
        }
        while (call > 0) {
            try {
                Socket s = new Socket("127.0.0.1", call);
                ByteArrayOutputStream hello = new ByteArrayOutputStream();
                synchronized (block) {
                    hello.write(block, 32, 8);
                    hello.write(realTimeRecord(30));
                }
                hello.write(new byte[8]);
                s.getOutputStream().write(hello.toByteArray());
                System.out.println("XR5Logger: called 127.0.0.1:" + call);
                serve(s.getInputStream(), s.getOutputStream(), false, "call");
            } catch (IOException e) {
                System.out.println("XR5Logger: call failed: " + e);
            }
            Thread.sleep(callEvery * 1000L);
        }
    }

    static void serve(InputStream in, OutputStream out, boolean modem, String name) {
        Thread t = new Thread(() -> {
            try {
                new Session(in, out, modem, name).run();
            } catch (IOException e) {
                System.out.println("XR5Logger: " + name + " closed: " + e.getMessage());
            }
        }, name);
        t.start();
    }

    static void blankBlock(String model, String fw) {
        put(0, "XR5 Data Logger", 32);
        put(32, "UNIT0001", 8);
        block[48] = 1;                          // manual start
        putWord(50, 60);                        // 60 s interval
        putWord(52, 0x0003);                    // Ch1, Ch2
        for (int k = 0; k < 8; k++) {
            put(56 + 128 * k, "Channel " + (k + 1), 24);
            putWord(56 + 128 * k + 124, 1);     // slope 1, offset 0
            block[1152 + k] = 4;                // 0-5 V
            block[1163 + k] = 1;                // standard
        }
        put(1080, "Pulse X", 16);
        put(1104, "Pulse Y", 16);
        put(1128, "Pulse Z", 16);
        put(1144, "", 8);
        block[1152 + 8] = 5;
        block[1152 + 9] = 5;
        block[1152 + 10] = 5;
        put(1300, model + ", FwRev: " + fw, 40);
        put(1340, "HwRev: 2.00", 11);
        put(1414, "SN000001", 8);
        block[1454] = 3;                        // standard millivolt range
        putWord(1506, 0x0C00);                  // battery
    }

    static void put(int offset, String text, int length) {
        for (int i = 0; i < length; i++) {
            block[offset + i] = (byte) (i < text.length() ? text.charAt(i) : ' ');
        }
    }

    static void putWord(int offset, int value) {
        block[offset] = (byte) value;
        block[offset + 1] = (byte) (value >> 8);
    }

    static int word(int offset) {
        return (block[offset] & 0xFF) | (block[offset + 1] & 0xFF) << 8;
    }

    static String text(int offset, int length) {
        return new String(block, offset, length).trim();
    }

    static int fwRev() {
        String t = new String(block, 1300, 40);
        int i = t.indexOf("FwRev: ");
        String v = i < 0 ? "1.00.92" : t.substring(i + 7, i + 14);
        return Integer.parseInt(v.replace(".", ""));
    }

    static boolean fastMode() {
        return (block[48] & 0xFF) >= 24;
    }

    static long intervalMillis() {
        if (fastMode()) {
            return 1000 / Math.max(1, word(1196));
        }
        return Math.max(1, word(50)) * 1000L;
    }

    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    static void putTime(int offset, long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int[] t = {c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR) - 2000};
        for (int i = 0; i < 6; i++) {
            block[offset + i] = (byte) t[i];
        }
    }

    static long getTime(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(block[offset + 5] + 2000, Math.max(0, block[offset + 3] - 1), block[offset + 4],
                block[offset], block[offset + 1], block[offset + 2]);
        return c.getTimeInMillis();
    }

    static int register() {
        return word(HW2_REGISTER);
    }

    static void setRegister(int value) {
        putWord(HW2_REGISTER, value);
    }

    static void erase() {
        memory.reset();
        setCount(0);
        for (int i = 1256; i < 1262; i++) block[i] = 0;
    }

    static int count() {
        return (block[HW2_COUNT] & 0xFF) | (block[HW2_COUNT + 1] & 0xFF) << 8 | (block[HW2_COUNT + 2] & 0xFF) << 16;
    }

    static void setCount(int n) {
        block[HW2_COUNT] = (byte) n;
        block[HW2_COUNT + 1] = (byte) (n >> 8);
        block[HW2_COUNT + 2] = (byte) (n >> 16);
    }

    static void writeWord(int tag, int value) {
        memory.write(value & 0xFF);
        memory.write((tag << 4) | ((value >> 8) & 0x0F));
    }

    static void startLogging(long at) {
        setRegister((register() & ~WAITING) | LOGGING);
        putTime(1262, at);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        int[] t = {c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR) - 2000};
        for (int v : t) {
            writeWord(0xF, v);
        }
        lineTime = at;
        System.out.println("XR5Logger: logging started");
    }

    static void stopLogging(long at) {
        setRegister(register() & ~(LOGGING | WAITING));
        putTime(1276, at);
        System.out.println("XR5Logger: logging stopped, " + count() + " readings");
    }

    /** Brings the clock, a waiting preset start and the recorded readings up to now. */
    static void catchUp() {
        long now = now();
        if ((register() & WAITING) != 0 && (block[48] == 3 || block[48] == 4) && getTime(1204) <= now) {
            startLogging(getTime(1204));
            stopTime = getTime(1210) > getTime(1204) ? getTime(1210) : Long.MAX_VALUE;
        }
        int enables = word(52);
        while ((register() & LOGGING) != 0 && lineTime <= Math.min(now, stopTime) && memory.size() < 1 << 20) {
            int n = 0;
            for (int ch = 0; ch < 8; ch++) {
                if ((enables & (1 << ch)) != 0) {
                    writeWord(ch, inputs[ch]);
                    n++;
                }
            }
            pulseCount += inputs[8];
            for (int p = 0; p < 3; p++) {
                if ((enables & (0x100 << p)) != 0) {
                    long v = inputs[8 + p];
                    writeWord(8 + p, (int) v);
                    if (fwRev() >= 10079) writeWord(8 + p, (int) (v >> 12));
                    n++;
                }
            }
            if ((enables & 0x800) != 0) {
                writeWord(11, inputs[11]);
                n++;
            }
            setCount(count() + n);
            lineTime += intervalMillis();
        }
        if (stopTime <= now && (register() & LOGGING) != 0) {
            stopLogging(stopTime);
            stopTime = Long.MAX_VALUE;
        }
        putTime(1500, now);
    }

    /** A real-time record of n bytes: 0x01, Ch1..8, pulses, [ambient], 0xFF. */
    static byte[] realTimeRecord(int n) {
        byte[] r = new byte[n];
        r[0] = 0x01;
        for (int ch = 0; ch < 8; ch++) {
            r[1 + 2 * ch] = (byte) inputs[ch];
            r[2 + 2 * ch] = (byte) (inputs[ch] >> 8);
        }
        for (int p = 0; p < 3 && n >= 29; p++) {
            long v = p == 0 ? pulseCount : inputs[8 + p];
            for (int b = 0; b < 4; b++) {
                r[17 + 4 * p + b] = (byte) (v >> (8 * b));
            }
        }
        if (n == 32) {
            r[29] = (byte) inputs[11];
            r[30] = (byte) (inputs[11] >> 8);
        }
        r[n - 1] = (byte) 0xFF;
        return r;
    }

    static int realTimeRecordSize() {
        String model = new String(block, 1300, 40);
        int fw = fwRev();
        if (model.startsWith("XR5-T,")) return fw < 10048 ? 24 : 30;
        if (model.startsWith("XR5-SE") && fw >= 10081) return 32;
        return fw < 10074 ? 24 : 30;
    }

    /** One conversation with the PC over one pair of streams. */
    static class Session {
        final InputStream in;
        final OutputStream out;
        final boolean modem;
        final String name;
        boolean longBlocks = false;

        Session(InputStream in, OutputStream out, boolean modem, String name) {
            this.in = in;
            this.out = out;
            this.modem = modem;
            this.name = name;
        }

        int read(int ms) throws IOException {
            long end = System.currentTimeMillis() + ms;
            while (in.available() <= 0) {
                if (System.currentTimeMillis() >= end) return -1;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return -1;
                }
            }
            int c = in.read();
            if (c < 0) throw new IOException("end of stream");
            return c;
        }

        void send(int... bytes) throws IOException {
            for (int b : bytes) out.write(b);
            out.flush();
        }

        void send(String s) throws IOException {
            out.write(s.getBytes());
            out.flush();
        }

        /** Reads up to and including the terminator. */
        String line(int first, int terminator) throws IOException {
            StringBuilder sb = new StringBuilder().append((char) first);
            int c;
            while ((c = read(2000)) >= 0) {
                sb.append((char) c);
                if (c == terminator) break;
            }
            return sb.toString();
        }

        void run() throws IOException {
            while (true) {
                int c = in.read();  // waits for the PC; -1 when it has closed the connection
                if (c < 0) throw new IOException("end of stream");
                if (c == 'H' || c == 'K') {
                    longBlocks = c == 'K';
                    send(ACK);
                } else if (c >= '0' && c <= '9') {
                    packet(c);
                } else if (modem && (c == 'A' || c == 'a')) {
                    String cmd = line(c, '\r').trim().toUpperCase();
                    System.out.println("XR5Logger: modem " + cmd);
                    send((cmd.startsWith("ATDT") ? modemAnswer : "OK") + "\r\n");
                } else if (c == '+') {
                    if (read(1500) == '+' && read(1500) == '+') {
                        System.out.println("XR5Logger: modem +++");
                        send("OK\r\n");
                    }
                } else if (c == STX) {
                    ds100(line(c, '\r'));
                }
                // anything else (CR, ESC, Q, CAN) is swallowed
            }
        }

        void ds100(String command) throws IOException {
            String body = command.substring(1).trim();
            if (body.startsWith("S") && body.length() >= 3) {
                System.out.println("XR5Logger: DS100 " + body.substring(1, 3) + " = " + body.substring(3));
                send(STX, 'A');
            } else if (body.startsWith("E")) {
                System.out.println("XR5Logger: DS100 restart");
                send(STX, 'A');
            }
        }

        void packet(int first) throws IOException {
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            p.write(first);
            int c;
            while ((c = read(2000)) >= 0) {
                p.write(c);
                byte[] b = p.toByteArray();
                int n = b.length;
                if (n >= 3 && (b[n - 3] & 0xFF) == 0xFF && b[n - 2] == '\r' && b[n - 1] == '\n') break;
            }
            String[] lines = new String(p.toByteArray(), "ISO-8859-1").split("\r\n");
            if (lines.length < 4) return;
            int sum = 0, length = 0;
            for (int i = 0; i < lines.length - 2; i++) length += lines[i].length() + 2;
            byte[] b = p.toByteArray();
            for (int i = 0; i < length; i++) sum += b[i] & 0xFF;
            int request;
            try {
                request = Integer.parseInt(lines[0]);
                if (Integer.parseInt(lines[lines.length - 2]) != (sum & 0xFF)) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                System.out.println("XR5Logger: bad packet");
                send(NAK);
                return;
            }
            String data = lines[1].equals("Y") && lines.length > 4 ? lines[2] : "";
            System.out.println("XR5Logger: " + name + " request " + request + (data.isEmpty() ? "" : " " + data));
            handle(request, data);
            longBlocks = false;
        }

        void handle(int request, String data) throws IOException {
            byte[] toSend = null;
            synchronized (block) {
                catchUp();
                switch (request) {
                    case 0:
                        ByteArrayOutputStream image = new ByteArrayOutputStream();
                        image.write(block, 0, BLOCK);
                        image.write(memory.toByteArray());
                        image.write(0xFF);
                        image.write(0xFF);
                        toSend = image.toByteArray();
                        break;
                    case 2:
                    case 19:
                        toSend = block.clone();
                        break;
                    case 10:
                        int mode = block[48];
                        if (mode != 3 && mode != 4 && mode != 5 && mode != 25 && mode != 26
                                && (register() & LOGGING) == 0) {
                            if (mode != 1) erase();
                            startLogging(now());
                        }
                        break;
                    case 11:
                        stopLogging(now());
                        break;
                    case 27:
                        erase();
                        stopLogging(now());
                        break;
                    case 13:
                        password = (data + "        ").substring(0, 8);
                        break;
                    case 14:
                        put(32, data, 8);
                        break;
                    case 23:
                        put(1414, data, 8);
                        break;
                    case 26:
                        block[1454] = (byte) ((block[1454] & 0xF0) | (Integer.parseInt(data.trim()) & 0x0F));
                        break;
                    default:
                        break;
                }
            }
            send(ACK);
            if (toSend != null) {
                sendXmodem(toSend);
                if (request == 19) realTime();
            } else if (request == 9) {
                StringBuilder sb = new StringBuilder();
                for (char ch : password.toCharArray()) sb.append((char) (ch - 1));
                send(sb + "\r\n");
            } else if (request == 3 || request == 18 || request == 21) {
                byte[] got = receiveXmodem();
                if (got == null) return;
                System.out.println("XR5Logger: received " + got.length + " bytes (" + got.length / 128 + " blocks)");
                if (request == 3 && got.length >= BLOCK) applySetup(got);
                if (request == 18) table = got;
                if (request == 21) firmware = got;
            }
        }

        void applySetup(byte[] setup) {
            synchronized (block) {
                byte[] old = block.clone();
                System.arraycopy(setup, 0, block, 0, BLOCK);
                System.arraycopy(old, 32, block, 32, 8);           // the unit ID changes only by request 14
                System.arraycopy(old, 1300, block, 1300, 100);
                System.arraycopy(old, 1414, block, 1414, 8);
                System.arraycopy(old, 1500, block, 1500, 36);
                clockOffset = getTime(1400) - System.currentTimeMillis();
                erase();
                int mode = block[48];
                setRegister(mode == 3 || mode == 4 || mode == 5 || mode == 25 || mode == 26 ? WAITING : 0);
                stopTime = Long.MAX_VALUE;
                putTime(1500, now());
            }
        }

        /** Sends data by XMODEM: CRC (or checksum after NAK), 128 or 1024-byte blocks. */
        void sendXmodem(byte[] data) throws IOException {
            int start = -1;
            for (int i = 0; i < 30 && start != 'C' && start != NAK; i++) {
                start = read(1000);
            }
            if (start != 'C' && start != NAK) {
                System.out.println("XR5Logger: no XMODEM receiver");
                return;
            }
            boolean crc = start == 'C';
            int size = longBlocks ? 1024 : 128;
            int blocks = (data.length + size - 1) / size;
            for (int n = 0; n < blocks; n++) {
                byte[] frame = new byte[size + 5];
                frame[0] = (byte) (size == 1024 ? STX : SOH);
                frame[1] = (byte) (n + 1);
                frame[2] = (byte) ~(n + 1);
                int check = 0;
                for (int i = 0; i < size; i++) {
                    int at = n * size + i;
                    byte b = at < data.length ? data[at] : (byte) 0xFF;
                    frame[3 + i] = b;
                    check = crc ? CRCCalc.updateCRC(b, check) : check + (b & 0xFF);
                }
                int length = crc ? size + 5 : size + 4;
                if (crc) {
                    frame[size + 3] = (byte) (check >> 8);
                    frame[size + 4] = (byte) check;
                } else {
                    frame[size + 3] = (byte) check;
                }
                int reply = -1;
                for (int tries = 0; tries < 10 && reply != ACK; tries++) {
                    out.write(frame, 0, length);
                    out.flush();
                    reply = read(10000);
                    while (reply == 'C') reply = read(10000);
                    if (reply == CAN) return;
                }
                if (reply != ACK) return;
            }
            for (int tries = 0; tries < 10; tries++) {
                send(EOT);
                if (read(5000) == ACK) break;
            }
        }

        /** Receives a file by XMODEM with Serialio's receiver, sending one 'C'. */
        byte[] receiveXmodem() throws IOException {
            File dir = Files.createTempDirectory("xr5").toFile();
            CountDownLatch done = new CountDownLatch(1);
            XModemPort port = new XModemPort(out, in);
            port.addXModemListener(new XModemListener() {
                public void transferBegin(String fileName, long size) { }
                public void transferData(long bytes) { }
                public void transferDone() { done.countDown(); }
            });
            port.setXModemFileName("in.bin");
            port.setStartRxRetryTimeout(20);
            port.setStartRxRetryCount(1);
            port.receive(dir);
            try {
                done.await(30, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                return null;
            }
            File f = new File(dir, "in.bin");
            byte[] got = port.getTransferException() == null ? Files.readAllBytes(f.toPath()) : null;
            f.delete();
            dir.delete();
            return got;
        }

        /** Streams real-time records every 2 s until the PC sends anything. */
        void realTime() throws IOException {
            int size = realTimeRecordSize();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            while (in.available() <= 0) {
                byte[] record;
                synchronized (block) {
                    pulseCount += inputs[8];
                    record = realTimeRecord(size);
                }
                out.write(record);
                out.flush();
                for (int i = 0; i < 200 && in.available() <= 0; i++) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            System.out.println("XR5Logger: real-time stream stopped");
        }
    }
}
