/*
 * Stand-in for Serialio.xmodem.XModemListener (the Serialio serial-port library, which
 * can't be had here): told of an XModemPort transfer's progress.
 */
package Serialio.xmodem;

public interface XModemListener {

    void transferBegin(String fileName, long fileSize);

    void transferData(long bytes);

    void transferDone();
}
