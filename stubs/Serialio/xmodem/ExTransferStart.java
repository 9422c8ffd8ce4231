/*
 * Stand-in for Serialio.xmodem.ExTransferStart (the Serialio serial-port library, which
 * can't be had here): the sender never started the transfer.
 */
package Serialio.xmodem;

public class ExTransferStart extends Exception {

    public ExTransferStart(String message) {
        super(message);
    }
}
