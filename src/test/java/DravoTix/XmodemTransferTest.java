/*
 * Sends a file with the project's Xmodem_TX to an XModemPort receiver over two in-memory lines,
 * with each side writing to the line the other reads. The sender's packets pass through
 * SpoilingStream, which corrupts block 2 once, so the receiver must reject that block and the
 * sender must send it again. A latch counted down on transferDone ends the wait. The test then
 * checks that the sender succeeded, that the port reports no exception, that block 2 went out at
 * least twice and that the received file equals the source.
 */
package DravoTix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Serialio.xmodem.XModemListener;
import Serialio.xmodem.XModemPort;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class XmodemTransferTest {

    @TempDir
    Path dir;

    /** A one-way byte line that any thread may write and read, as a serial line is. */
    static class Line extends InputStream {
        /**
         * The queue is unbounded, so writes never block, while read blocks in take until a byte
         * arrives, as on a serial line; an interrupt becomes an IOException.
         */
        final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<>();
        final OutputStream out = new OutputStream() {
            public void write(int b) { bytes.add(b & 0xFF); }
        };

        public int read() throws IOException {
            try {
                return bytes.take();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        public int available() {
            return bytes.size();
        }
    }

    /** Passes the sender's packets on, spoiling one data byte of block 2 the first time. */
    static class SpoilingStream extends FilterOutputStream {
        int block2Sent = 0;

        SpoilingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            byte[] copy = b.clone();
            // A CRC packet is 133 bytes: 0x01, block number, its complement, 128 data bytes and a
            // two-byte CRC. The counter counts every block-2 packet but spoils only when it was 0,
            // and offset 40 lies inside the data bytes.
            if (len == 133 && copy[off] == 0x01 && copy[off + 1] == 2 && block2Sent++ == 0) {
                copy[off + 40] ^= 0x55;
            }
            out.write(copy, off, len);
        }
    }

    @Test
    @Timeout(60)
    void projectSenderDeliversFileAndResendsSpoiledBlock() throws Exception {
        // Six whole 128-byte blocks, so block 2 exists and the content fills its blocks exactly;
        // the fixed seed gives the same bytes each run.
        byte[] content = new byte[6 * 128];
        new Random(7).nextBytes(content);
        File source = dir.resolve("setup.bin").toFile();
        Files.write(source.toPath(), content);
        File received = dir.resolve("in").toFile();
        received.mkdir();

        Line toReceiver = new Line(), toSender = new Line();
        SpoilingStream senderOut = new SpoilingStream(toReceiver.out);

        CountDownLatch done = new CountDownLatch(1);
        XModemPort port = new XModemPort(toSender.out, toReceiver);
        port.addXModemListener(new XModemListener() {
            public void transferBegin(String name, long size) { }
            public void transferData(long bytes) { }
            public void transferDone() { done.countDown(); }
        });
        port.setXModemFileName("copy.bin");
        // CRC mode gives the 133-byte packets that SpoilingStream's length check looks for.
        port.setMCRCMode(true);
        port.receive(received);

        Xmodem_TX tx = new Xmodem_TX(source, senderOut, toSender, (o, arg) -> { }, 3000);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(tx.getSuccessState());
        assertNull(port.getTransferException());
        // At least two block-2 packets show that the spoiled block was sent again.
        assertTrue(senderOut.block2Sent >= 2, "the spoiled block was not sent again");
        assertArrayEquals(content, Files.readAllBytes(new File(received, "copy.bin").toPath()));
    }
}
