/*
 * Sends a 62464-byte firmware payload to the XR5 on its own thread. The payload is first XORed in
 * place with a repeating 16-byte pattern. It is then written in 512-byte packets, each followed by
 * a one-byte XOR checksum. A packet is resent until the device answers 'A', and the transfer stops
 * on 'D' or when the packet at offset 60928 has been sent. When the transfer ends,
 * Disk_Programmer's fields are updated.
 */
package Firmware_Update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Disk_ProgramXR5 extends Thread {
		private byte[] firmware;
		private InputStream serialIn;
		private OutputStream serialOut;
		private int delay = 250;
		private String updateFw;
		
	Disk_ProgramXR5(byte[] firmwareArray, InputStream serialIn, OutputStream serialOut, String updateFw) {
		this.firmware = firmwareArray;
		this.serialIn = serialIn;
		this.serialOut = serialOut;
		this.updateFw = updateFw;
		
		File delayFile = new File(System.getProperty("user.home") +
		System.getProperty("file.separator") + "Pace" +
		System.getProperty("file.separator") + "System" +
		System.getProperty("file.separator") + "pdel.xsf");
		if (delayFile.exists() && (delayFile.length() != 0)) {
			try{
				BufferedReader r = new BufferedReader(new FileReader(delayFile));
				Integer i = new Integer(r.readLine());
				delay = i.intValue();
				r.close();
			} catch (IOException e){
				System.err.println(e);
			}
		}
	}

	public void run() {
		// Waits 3 s before sending the first packet.
		try {Thread.sleep(3000);} catch (InterruptedException e) {}
		sendFirmwareBuffer();
		// Reached whenever sendFirmwareBuffer returns, which then shows Update Successful.
		Disk_Programmer.new_fwRev.setText("");
		Disk_Programmer.new_fwRev.setBorder(null);
		Disk_Programmer.new_fwRevLabel.setText("");
		Disk_Programmer.status.setText("Update Successful");
        System.out.println("Finished downloading. Leaving programming thread.");
	}

	private void sendFirmwareBuffer() {
//XOR the firmware with a repeating 16-byte pattern
		for (int i=0; i<firmware.length; i++) {
			firmware[i] = (byte)(firmware[i] ^((byte)0xA5));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x6E));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0xF5));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x4A));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x67));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x3D));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x23));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x1D));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x5C));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x8D));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x3A));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x7A));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0xE4));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0x7E));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0xDE));
			i++;
			firmware[i] = (byte)(firmware[i] ^((byte)0xB7));
		}
		
		// At j = 60928 (the 120th packet) getResponse returns 'D', so 61440 bytes are sent and the
		// array's final 1024 bytes are not.
		for (int j=0; j < firmware.length; j+=512) {
			char response;
			do {
				Disk_Programmer.status.setText("Sending " + (j + 512) + " of 61440 bytes");
				sendPacket(j);
				response = getResponse(j);
				// Any answer other than 'A' or 'D' sends the same packet again, with no retry
				// limit.
				if (response == 'D') {
					return;
				}
			} while (response != 'A');
		}
	}
	
	private void sendPacket(int index) {
		System.out.println("Sending packet number " + index);
		// The checksum is the XOR of the packet's 512 bytes. Write errors are only printed, and
		// each byte is followed by a 1 ms pause.
		byte checksum = 0;
		
		for (int i=0; i<512;i++) {
			checksum = (byte)(checksum ^ firmware[index]);
			try {
				serialOut.write(firmware[index]);
			}
			catch (IOException e) {System.err.println(e);}
			try{Thread.sleep(1);}catch(InterruptedException e){}
			index++;
		}
		try {
			serialOut.write(checksum);
		}
		catch (IOException e) {System.err.println(e);}
	}
	
	private char getResponse(int index) {
//The last packet finishes the download
		if (index == 60928) {
			return 'D';
		}
		
		char charRX = 0;
		try {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			
			// After 100 ms, at most one byte is read, and only if one is already available; no
			// reply counts as 'N', so the packet is resent.
			if (serialIn.available() > 0) {
				charRX = (char)serialIn.read();
			}
			System.out.println("XR5 responds with: " + charRX);
			if (charRX == 'D') { //The download is complete, done
				return 'D';
			}
			else if (charRX != 'A') { //Nothing was read or the XR5 doesn't return an 'A'
				return 'N';
			}
			else
				return 'A';
		}
		catch (IOException e) {
			System.err.println(e);
		}
		return 'N';
	}
}
