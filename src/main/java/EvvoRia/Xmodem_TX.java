package EvvoRia;

import Serialio.xmodem.CRCCalc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a file over a serial stream in XMODEM-CRC packets. The constructor runs the whole
 * transfer, and the outcome is read afterwards through getSuccessState.
 */
class Xmodem_TX
{
    private BufferedInputStream in;
    private byte[] sendArray = new byte[133];
    /**
     * Holds one 128-byte block read from the file for each packet.
     */
    private byte[] data = new byte[128];
	private byte packetNumber = 1;
	private RxStream rx;
	String sData = "C";
	private boolean success = true;
	private static final int EOT = 0x04;
	
	private InputStream serialIn;
	private OutputStream serialOut;
	private File fileToSend;
	private int waitForResponse;
	
    /**
     * Makes up to 10 handshake attempts for the receiver's start byte, then sends one packet per
     * 128-byte block. Each packet is resent, up to 20 times, until a reply is accepted, and a
     * single EOT byte ends the transfer. Any IOException clears success.
     */
    Xmodem_TX(File fileToSend, InputStream serialIn, OutputStream serialOut, int waitForResponse){
    	
    	this.serialIn = serialIn;
    	this.serialOut = serialOut;
    	this.fileToSend = fileToSend;
    	this.waitForResponse = waitForResponse;
    	
		try
		{
	    	in = new BufferedInputStream(new FileInputStream(fileToSend));
	    	int linkCount = 0;
	    	do
	    	{
	    		if (makeLink()){
	    			
		    		int repeatLimit = 0; 
		    		for (int i = 0; i < fileToSend.length()/128; i++){
		    			repeatLimit = 0;
		    			in.read(data);
		    			
		    			sendArray = packageArray(data, packetNumber);
		    			// packetNumber is a signed byte, so after 127 it becomes -128, but its bit
		    			// pattern keeps counting 0x7F, 0x80 … 0xFF, 0x00 as a modulo-256 block
		    			// number.
		    			packetNumber++;
		    			do{
		    				sendPacket(sendArray);
		    				repeatLimit++;
		    				// After the 20th send without an accepted reply, the transfer stops
		    				// with success false.
		    				if(repeatLimit >= 20){
		    					success = false;
		    					in.close();
		    					return;
		    				}
		    			}while(!listenForResponse()); // if we get an ACK break out of loop
		    			
		    		}
		    		
		    		// all packets sent, signal end of transmission
		    		serialOut.write(EOT);
		    		serialOut.flush();
		    		success = true;
		    		in.close();
		    		return;   
	    		}
				// Each handshake attempt can wait up to 20 seconds before this count rises.
				if (++linkCount >= 10)
				{
					success = false;
					in.close();
					return;
				}
	    	} while (true);
		}
		catch (IOException e) { System.err.println(e); success = false; }	
	}
	
	public boolean getSuccessState(){
		return success;
	}

	/**
	 * Starts a reader thread with a 20-second timeout and spins until it ends. It returns true
	 * only if that thread accepted the byte it read.
	 */
	private boolean makeLink(){
		sData = "C"; // 'C' is the receiver's request for CRC mode
		rx = new RxStream(20000);
		rx.setDaemon(true);
		rx.start();
		while (rx.isAlive()){}
		if (!rx.success) return false;
    	
    	return true;
	}
	
	private byte[] packageArray(byte[] data, byte packetNumber){
		
		byte[] sendArray = new byte[133];
				
		// The layout is SOH 0x01, the block number, its ones' complement (block 1 gives 0x01 and
		// 0xFE), 128 data bytes at offsets 3 to 130, then the CRC high byte at 131 and low byte at
		// 132.
		sendArray[0] = 0x01;
		sendArray[1] = packetNumber;
		sendArray[2] = (byte) ~packetNumber;
 
		for (int i = 0; i < 128; i++){
		    sendArray[i+3] = data[i];		    		    
		}

		int CRC = this.calculateCRC(data);
        CRC = CRC & 0xFFFF;     //we only want the lowest 16 bits of the CRC.
            
        sendArray[131] = (byte)((CRC>>8) & 0x00FF);		// separate the CRC into 2 bytes
        sendArray[132] = (byte)(CRC & 0x00FF);
        
        return sendArray;
        
	}
	
	private void sendPacket(byte[] packet_133bytes){

		try
		{
			serialOut.write(packet_133bytes);
			serialOut.flush();
		}
		catch (IOException e) { System.err.println(e); }			
		
		return;
	}
	
	private boolean listenForResponse(){
		Character ACK = new Character((char)0x06);
		sData = ACK.toString();
		// The wait is never shorter than 10 seconds, whatever waitForResponse holds.
		rx = new RxStream(Math.max(waitForResponse, 10000));
		rx.setDaemon(true);
		rx.start();
		while (rx.isAlive()){}			
		if (!rx.success) return false;
	    	
	    return true;
				
	}
	
	private int calculateCRC(byte[] data){
		
		// The CRC starts at zero and is folded byte by byte through CRCCalc.updateCRC.
		int crc = 0x00;
		for (int i = 0; i < data.length; i++){
		crc = CRCCalc.updateCRC(data[i], crc);
		}
		return crc;
	}
	
	// reads one byte from the serial line; ACK or 'C' counts as success
	class RxStream extends Thread 
	{ 
		protected boolean success = false;
		int tmo = 10000;
	
		RxStream(int timeout) {
			// The timeout is in milliseconds, since run adds it to System.currentTimeMillis.
			tmo = timeout;
		}
		
		@Override
		public void run()
		{
		int c = 0;

		try
		{
			long end = System.currentTimeMillis() + tmo;
			while (tmo > 0 && serialIn.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
			if (tmo <= 0 || serialIn.available() > 0) c = serialIn.read();
		}
		catch (IOException e) { System.err.println(e); }
		catch (InterruptedException ie) { }
		
		// c stays 0 on timeout or exception, so it reaches the failure path, as does -1 from an
		// end of stream.
		if (c == 0x06)
		{
			success = true;
			return;
		}
		else if (c == 0x43)
		{
			success = true;
			return;
		}

		System.err.println("Timeout (01)");
		success = false;
		}
	}
}
