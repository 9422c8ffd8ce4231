/*
 * Stand-in for Serialio.SnoopInputStream (the Serialio serial-port library, which can't be
 * had here): wraps the stream a SnoopLoop watches.
 */
package Serialio;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SnoopInputStream extends FilterInputStream {

    public SnoopInputStream(InputStream in) {
        super(in);
    }
}
