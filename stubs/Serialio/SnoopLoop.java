/*
 * Stand-in for Serialio.SnoopLoop (the Serialio serial-port library, which can't be had
 * here): polls a stream until a byte pattern arrives. Nothing is read before waitFor.
 */
package Serialio;

import java.io.IOException;

public class SnoopLoop {

    private final SnoopLoopListener listener;
    private final SnoopInputStream in;
    private final int nap;
    private boolean discard = false;

    public SnoopLoop(SnoopLoopListener listener, SnoopInputStream in, int nap) {
        this.listener = listener;
        this.in = in;
        this.nap = nap;
    }

    public void setDataDiscard(boolean discard) {
        this.discard = discard;
    }

    /** Milliseconds taken (at least 1) once the pattern's bytes are seen, -1 on time-out. */
    public int waitFor(String pattern, int ms) throws IOException {
        long start = System.currentTimeMillis();
        StringBuilder seen = new StringBuilder();
        while (true) {
            int n = in.available();
            if (n > 0) {
                byte[] buf = new byte[n];
                n = in.read(buf, 0, n);
                if (!discard) {
                    listener.snoopLoopEvent(buf, n);
                }
                for (int i = 0; i < n; i++) {
                    seen.append((char) (buf[i] & 0xFF));
                }
                if (seen.indexOf(pattern) >= 0) {
                    return (int) Math.max(1, System.currentTimeMillis() - start);
                }
            }
            if (System.currentTimeMillis() - start >= ms) {
                return -1;
            }
            try {
                Thread.sleep(nap);
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }
}
