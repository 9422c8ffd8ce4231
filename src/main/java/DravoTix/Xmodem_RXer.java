/*
 * Receives a file over XMODEM and, on each progress callback, reports the number of packets
 * received so far to an Observer.
 */
package DravoTix;

import EvvoRia.Xmodem_SerialRX;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observer;

/** The XMODEM receiver of EvvoRia, telling LongTask how many packets have come. */
class Xmodem_RXer extends Xmodem_SerialRX {
	private Observer observer;
	private PacketCalculation packets;

	Xmodem_RXer(InputStream serialIn, OutputStream serialOut, File fileToReceive, Observer observer) {
		this(serialIn, serialOut, fileToReceive, observer, new PacketCalculation());
	}

	/**
	 * The private constructor lets one PacketCalculation both feed the super call and be kept in a
	 * field, which a field initialiser could not do before super.
	 */
	private Xmodem_RXer(InputStream serialIn, OutputStream serialOut, File fileToReceive, Observer observer, PacketCalculation packets) {
		super(fileToReceive, serialIn, serialOut, packets.packetSize == 1024);
		this.observer = observer;
		this.packets = packets;
	}

	@Override
	public void transferData(long currentBytes) {
		super.transferData(currentBytes);
		observer.update(null, Integer.toString(packets.getPacketCount(currentBytes)));
	}
}
