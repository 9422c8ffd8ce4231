/*
 * Stand-in for Serialio.SnoopLoopListener (the Serialio serial-port library, which can't
 * be had here): is given each chunk a SnoopLoop reads.
 */
package Serialio;

public interface SnoopLoopListener {

    void snoopLoopEvent(byte[] data, int count);
}
