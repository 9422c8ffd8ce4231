package SyraVel;

import SetupBlock.SetupBlockAccess;

import EvvoRia.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * StreamLogger is the Thread opened and called from the StreamLog 
 * Constructor with a log file, a Port number, and a StreamLog window.
 * This thread must be started by start.
 *
 * Once it is running, it opens a ServerSocket on the local host at the given
 * port number. All subsequent listening is done on the ServerSocket, whereas
 * all actual data transfer is handled over the Socket.
 *
 * Once a connection has been accepted, the Socket is handed off to an
 * instance of LogThread for file transfer. Another connection
 * is then listened and accepted on the ServerSocket.
 * 
 * This continues until the global variable of keepRunning is disabled
 * by the method stopStreamLog. 
 */
class StreamLogger extends Thread {
    protected File theLogFile; // LogStream file - received from StreamLog constructor into thread
    private ServerSocket ss;
    /**
     * Checked once per accept attempt. Clearing it lets run() leave its loop and close the
     * ServerSocket on its own thread.
     */
    private boolean keepRunning = true;
    private int port;
    private StreamLog window;

    /* stopStreamLog() SERVICE method is to be called by the StreamLog Class on 
     * stopping the stream logging 
     */
    public void stopStreamLog() {
        this.keepRunning = false;
    }

    public StreamLogger(File logFile, int portNumber, StreamLog window) {
        this.theLogFile = logFile;
        this.port = portNumber;
        this.window = window;
    }

    /**
     * If the ServerSocket cannot be created (port in use, host lookup failure), it returns at once
     * and no connection is ever accepted. The dialog stays open regardless.
     */
    public void run() {
        try {
            System.err.println("Local host name: " + InetAddress.getLocalHost().getHostAddress());

            // Create the serverSocket
            ss = new ServerSocket(port, 1000, InetAddress.getLocalHost());
            // accept() gives up every 1000 ms with an exception that the empty catch below
            // swallows. This is what lets the loop recheck keepRunning, so a stop takes effect
            // within about a second.
            ss.setSoTimeout(1000);
            System.err.println("Started Log Stream Listen: " + DateFormat.getDateTimeInstance().format(new Date()));
        }
        catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return;
        }

        // Loop listen, accept, and load
        while (keepRunning) {
            try {
                // Accept a connection
                Socket client = null;
                // Any accept failure, including the timeout, lands in the empty catch and simply
                // loops again.
                client = ss.accept();
                if (client == null) {
                    continue;
                }

                // Report the accepted connection
                System.err.println("\nAccepted connection: " + client.getInetAddress().getHostAddress() + " on " + DateFormat.getDateTimeInstance().format(new Date()));

                // Create another instance to handle this connection
                LogThread t = new LogThread(client, window);

                // Set daemon to auto-kill the process on shutdown
                t.setDaemon(true);
                t.start();
            }
            catch (Exception e) {
            }
        }

        try {
            // Reached only after keepRunning is cleared. Errors are ignored because nothing more
            // is done with the socket.
            ss.close();
        }
        catch (Exception e) {
        }
        System.err.println("Stopped listening on Network: " + DateFormat.getDateTimeInstance().format(new Date()));

        return;
    }

    public class LogThread extends Thread {
        private InputStream serialIn;
        private OutputStream serialOut;
        private NumberFormat number = NumberFormat.getInstance();

        /**
         * All the work (reading the record, fetching the setup, appending to the file) happens
         * inside this constructor. The client socket is closed afterwards even if writing failed.
         */
        public LogThread(Socket client, StreamLog window) {
            try {
                window.writeToWindow("\nAccepted connection: " + DateFormat.getDateTimeInstance().format(new Date()));
                window.writeToWindow("Address: " + client.getInetAddress());

                serialIn = client.getInputStream();
                serialOut = client.getOutputStream();

                writeLogStream(serialIn, serialOut);
            }
            catch (Exception e) {
                System.err.println(e);
            }
            try {
                if (client != null) {
                    client.close();
                }
            }
            catch (Exception e) {
                System.err.println(e);
            }
        }

        /*
         * LogStream File Example: serial number, yyyy/MM/dd, HH:mm:ss, 9.2047, 3.654, -5.328, 0,... etc. (up to 11 values)
         * 
         * Separator is the setup's channel separator followed by a space for each new value
         * Terminator is a return and line feed (\r\n)
         * 
         * This format is created in unpackRealTimeAndWrite 
         */
        private void writeLogStream(InputStream serialIn, OutputStream serialOut) throws Exception {

            // Check to see the log file exists, and can be written to 
            // It will write maximum 1 complete record each connection
            if (!theLogFile.exists()) {
                theLogFile.createNewFile();
            }

            int loopMax = 0;
            // Waits up to 100 tries of 10 ms, about one second, for the file to become writable,
            // then gives up without writing.
            while (!theLogFile.canWrite()) { //one second max loop
                Thread.sleep(10);
                if (++loopMax > 100) {
                    return;
                }
            }

            // Absorb SN and Real Time Array
            // Format: SN in front, then 1, real time bytes, 255
            int rd = 0;
            ArrayList<Number> arrayList = new ArrayList<Number>();

            // Let the characters catch up - this is a low speed
            try {
                // The 100 ms pause gives the record time to arrive. The loop below stops as soon
                // as available() reports nothing, so bytes arriving later are not part of this
                // record.
                Thread.sleep(100);
            }
            catch (Exception e2) {
            }

            while ((serialIn.available() > 0) && (rd = serialIn.read()) != -1) {
               // Stored as signed bytes, so values of 128 and up are kept as negatives. Every
               // reader later masks or casts them back.
               arrayList.add((byte)rd);
               System.err.print(rd + "  ");
            }
            arrayList.trimToSize();
            System.err.println();
            for (int i = 0; i<arrayList.size(); i++) {
               System.err.print((char)arrayList.get(i).intValue() + "  ");
            }
            System.err.println();
            
            // Separate the byte[] into Serial Number and the rtBuf
            // ArrayList order: SN (0 to 7), 1, RTBuf, 255
            if (arrayList.size() <= 8) {
                return;
            }
            char[] serialChars = new char[8];
            for (int i = 0; i < 8; i++) {
                serialChars[i] = (char) arrayList.get(i).intValue();
            }
            String serialNumber = new String(serialChars);

            // Everything after the serial number, including the leading 1 and trailing 255,
            // becomes the real-time buffer.
            byte[] rtBufSub = new byte[arrayList.size() - 8];
            for (int i = 0; i < rtBufSub.length; i++) {
                rtBufSub[i] = (byte) arrayList.get(i+8).intValue();
            }

            unpackRealTimeAndWrite(serialNumber, rtBufSub, theLogFile);
            return;
        }


        /**
         * Method undoes the real time buffer array into 8 analog values and 3 frequency values, and writes them out with the time to the comma delimited log file
         * 
         * The results are only written for channels that are on in the setup.
         * 
         * @param unitID       - serial number - Always 8 characters
         * @param rtArray      - real time buffer, surrounded by 1 and 255
         * @param logFileWrite - the log file being appended to
         */
        public void unpackRealTimeAndWrite(String unitID, byte[] rtArray, File logFileWrite) throws Exception { // also surrounded by 1, 255 per command set

            // Index 0 is the start byte, 1-16 hold eight 2-byte analog values and 17-28 hold three
            // 4-byte frequency values, so 29 bytes is the minimum.
            if (rtArray == null || rtArray.length < 29) {
                return;
            }

            if ((255 & rtArray[0]) == 1 && (255 & rtArray[rtArray.length-1]) == 255) { //check the START and END
                // Using the XR5_Protocol get setup command to get the setup array.
                XR5_Protocol getSetup = new XR5_Protocol(null, serialIn, serialOut, 2, null, new File(System.getProperty("user.home"), "info"));
                if (!getSetup.getSuccessState()) {
                    return;
                }
                File setupFile = getSetup.getXmodemRX_File();
                byte[] setupArray = new byte[1536];
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(setupFile));
                // A single read call. Any part of the 1536 bytes it does not fill stays zero.
                in.read(setupArray);
                in.close();


                SetupBlockAccess setupUnpacker = new SetupBlockAccess(setupArray);

                // Get Constants
                double[] slopes = new double[8];
                double[] offsets = new double[8];
                slopes[0] = new Double(setupUnpacker.getAnalogSlopes()[0]).doubleValue();
                slopes[1] = new Double(setupUnpacker.getAnalogSlopes()[1]).doubleValue();
                slopes[2] = new Double(setupUnpacker.getAnalogSlopes()[2]).doubleValue();
                slopes[3] = new Double(setupUnpacker.getAnalogSlopes()[3]).doubleValue();
                slopes[4] = new Double(setupUnpacker.getAnalogSlopes()[4]).doubleValue();
                slopes[5] = new Double(setupUnpacker.getAnalogSlopes()[5]).doubleValue();
                slopes[6] = new Double(setupUnpacker.getAnalogSlopes()[6]).doubleValue();
                slopes[7] = new Double(setupUnpacker.getAnalogSlopes()[7]).doubleValue();

                offsets[0] = new Double(setupUnpacker.getAnalogOffsets()[0]).doubleValue();
                offsets[1] = new Double(setupUnpacker.getAnalogOffsets()[1]).doubleValue();
                offsets[2] = new Double(setupUnpacker.getAnalogOffsets()[2]).doubleValue();
                offsets[3] = new Double(setupUnpacker.getAnalogOffsets()[3]).doubleValue();
                offsets[4] = new Double(setupUnpacker.getAnalogOffsets()[4]).doubleValue();
                offsets[5] = new Double(setupUnpacker.getAnalogOffsets()[5]).doubleValue();
                offsets[6] = new Double(setupUnpacker.getAnalogOffsets()[6]).doubleValue();
                offsets[7] = new Double(setupUnpacker.getAnalogOffsets()[7]).doubleValue();

                int channelOnOff = setupUnpacker.getChannelOnOff();

                float ambientTemperature = 0.0F;
                // Only these models and firmware revisions send ambient bytes at 29 and 30.
                // Everyone else gets 0.0 as the ambient temperature.
                if (setupUnpacker.getModel().startsWith("XR5-SE") && (setupUnpacker.getFwRevInt() > 10080)) {
                    if (rtArray.length < 31) {
                        return;
                    }
                    // Little-endian pair masked to 12 bits, e.g. bytes 0x34, 0x12 give 0x1234 &
                    // 0xFFF = 0x234 = 564.
                    int adAmbient = 256 * (255 & rtArray[30]) + (255 & rtArray[29]);
                    adAmbient = 0xFFF & adAmbient;
                    ambientTemperature = (float) setupUnpacker.ambientTemperatureScaler(adAmbient);
                }

                // Ch 1 - 12 bit raw value
                String value1 = "";
                double parsed1 = 0;
                // + binds tighter than &, so the 12-bit mask applies to the whole little-endian
                // sum. Bytes 1 = 0x34 and 2 = 0x12 give 564.
                value1 = setupUnpacker.scaleValue(256 * (255 & rtArray[2]) + (255 & rtArray[1]) & 0x0FFF, 0, 0.0F, slopes[0], offsets[0], ambientTemperature);
                parsed1 = new Double(value1).doubleValue();

                // Ch 2
                String value2 = "";
                double parsed2 = 0;
                value2 = setupUnpacker.scaleValue(256 * (255 & rtArray[4]) + (255 & rtArray[3]) & 0x0FFF, 1, 0.0F, slopes[1], offsets[1], ambientTemperature);
                parsed2 = new Double(value2).doubleValue();
                // When this setup byte is 4, channel 2 is written as channel 1 minus channel 2.
                // Both are already scaled, e.g. 9.2047 - 3.654 = 5.5507, formatted as 5.551.
                if (setupUnpacker.getSetupArray()[1164] == (byte) 4) {
                    parsed2 = parsed1 - parsed2;
                    // The formatter is shared by all four difference channels, so every use sets
                    // the same digits and grouping before formatting.
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false); // commas not needed
                    value2 = number.format(parsed2);
                }

                // Ch 3
                String value3 = "";
                double parsed3 = 0;
                value3 = setupUnpacker.scaleValue(256 * (255 & rtArray[6]) + (255 & rtArray[5]) & 0x0FFF, 2, 0.0F, slopes[2], offsets[2], ambientTemperature);
                parsed3 = new Double(value3).doubleValue();

                // Ch 4
                String value4 = "";
                double parsed4 = 0;
                value4 = setupUnpacker.scaleValue(256 * (255 & rtArray[8]) + (255 & rtArray[7]) & 0x0FFF, 3, 0.0F, slopes[3], offsets[3], ambientTemperature);
                parsed4 = new Double(value4).doubleValue();
                // Same difference rule as channel 2, here channel 3 minus channel 4.
                if (setupUnpacker.getSetupArray()[1166] == (byte) 4) {
                    parsed4 = parsed3 - parsed4;
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false); // commas not needed
                    value4 = number.format(parsed4);
                }

                // Ch 5
                String value5 = "";
                double parsed5 = 0;
                value5 = setupUnpacker.scaleValue(256 * (255 & rtArray[10]) + (255 & rtArray[9]) & 0x0FFF, 4, 0.0F, slopes[4], offsets[4], ambientTemperature);
                parsed5 = new Double(value5).doubleValue();

                // Ch 6
                String value6 = "";
                double parsed6 = 0;
                value6 = setupUnpacker.scaleValue(256 * (255 & rtArray[12]) + (255 & rtArray[11]) & 0x0FFF, 5, 0.0F, slopes[5], offsets[5], ambientTemperature);
                parsed6 = new Double(value6).doubleValue();
                // Same difference rule, channel 5 minus channel 6.
                if (setupUnpacker.getSetupArray()[1168] == (byte) 4) {
                    parsed6 = parsed5 - parsed6;
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false); // commas not needed
                    value6 = number.format(parsed6);
                }

                // Ch 7
                String value7 = "";
                double parsed7 = 0;
                value7 = setupUnpacker.scaleValue(256 * (255 & rtArray[14]) + (255 & rtArray[13]) & 0x0FFF, 6, 0.0F, slopes[6], offsets[6], ambientTemperature);
                parsed7 = new Double(value7).doubleValue();

                // Ch 8
                String value8 = "";
                double parsed8 = 0;
                value8 = setupUnpacker.scaleValue(256 * (255 & rtArray[16]) + (255 & rtArray[15]) & 0x0FFF, 7, 0.0F, slopes[7], offsets[7], ambientTemperature);
                parsed8 = new Double(value8).doubleValue();
                // Same difference rule, channel 7 minus channel 8.
                if (setupUnpacker.getSetupArray()[1170] == (byte) 4) {
                    parsed8 = parsed7 - parsed8;
                    number.setMaximumFractionDigits(3);
                    number.setMinimumFractionDigits(2);
                    number.setGroupingUsed(false); // commas not needed
                    value8 = number.format(parsed8);
                }

                // Freq 9, don't scale from Setup Array, use slope 1 and offset 0
                String value9 = "";
                // Four little-endian bytes built in int arithmetic. A top byte of 128 or more
                // makes the sum negative.
                value9 = setupUnpacker.scaleValue(((256 * 256 * 256) * (255 & rtArray[20])) + (256 * 256) * (255 & rtArray[19]) + 256 * (255 & rtArray[18]) + (255 & rtArray[17]), 8, 0.0F, 1.0, 0.0, ambientTemperature);

                // Freq 10, don't scale from Setup Array, use slope 1 and offset 0
                String value10 = "";
                value10 = setupUnpacker.scaleValue(((256 * 256 * 256) * (255 & rtArray[24])) + (256 * 256) * (255 & rtArray[23]) + 256 * (255 & rtArray[22]) + (255 & rtArray[21]), 9, 0.0F, 1.0, 0.0, ambientTemperature);

                // Freq 11, don't scale from Setup Array, use slope 1 and offset 0
                String value11 = "";
                value11 = setupUnpacker.scaleValue(((256 * 256 * 256) * (255 & rtArray[28])) + (256 * 256) * (255 & rtArray[27]) + 256 * (255 & rtArray[26]) + (255 & rtArray[25]), 10, 0.0F, 1.0, 0.0, ambientTemperature);

                // Prepare the output file
                RandomAccessFile raf = new RandomAccessFile(logFileWrite, "rw"); // Append to file
                // Seeking to the end makes each record an append, leaving earlier records in
                // place.
                raf.seek(raf.length());

                // File format serial number, yyyy/MM/dd, HH:mm:ss, 9.2047, 3.654, -5.328, 0,... etc. (Up to 11 values)
                raf.writeBytes(unitID + ", "); // 8 characters

                // Format is yyyy/MM/dd, HH:mm:ss
                DateFormat date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                date = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss, ");
                // writeBytes keeps only the low byte of each char.
                raf.writeBytes(date.format(new Date()));

                // Go through the channels, writing the data of each channel that is on
                if ((channelOnOff & 0x1) != 0) {
                    raf.writeBytes(value1);
                    // A separator is written only if some higher channel bit is also on, so the
                    // line never ends with one. With channelOnOff 0x5 a separator follows channel
                    // 1 (5 > 0x1) but not channel 3 (5 > 0x7 is false).
                    if (channelOnOff > 0x1) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x2) != 0) {
                    raf.writeBytes(value2);
                    if (channelOnOff > 0x3) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x4) != 0) {
                    raf.writeBytes(value3);
                    if (channelOnOff > 0x7) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x8) != 0) {
                    raf.writeBytes(value4);
                    if (channelOnOff > 0xF) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x10) != 0) {
                    raf.writeBytes(value5);
                    if (channelOnOff > 0x1F) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x20) != 0) {
                    raf.writeBytes(value6);
                    if (channelOnOff > 0x3F) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x40) != 0) {
                    raf.writeBytes(value7);
                    if (channelOnOff > 0x7F) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x80) != 0) {
                    raf.writeBytes(value8);
                    if (channelOnOff > 0xFF) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x100) != 0) {
                    raf.writeBytes(value9);
                    if (channelOnOff > 0x1FF) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                if ((channelOnOff & 0x200) != 0) {
                    raf.writeBytes(value10);
                    if (channelOnOff > 0x3FF) {
                        raf.writeBytes((char) setupUnpacker.getSetupArray()[1174] + " ");
                    }
                }

                // Channel 11 is always the last possible value, so it never takes a separator.
                if ((channelOnOff & 0x400) != 0) {
                    raf.writeBytes(value11);
                }

                // Write the end of line
                raf.writeByte('\r');
                raf.writeByte('\n');
                raf.close();
                return;
            } 
            return;
        }

    }
}
