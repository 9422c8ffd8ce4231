package DravoTix;

import Serialio.xmodem.CRCCalc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;

/** this class uses the Xmodem package and frame to transmit a file consisting of a multiple of 128 bytes
 * using Xmodem-128 */


class Xmodem_TX extends Observable {
	private BufferedInputStream in;
	private byte[] sendArray = new byte[133];
	private byte[] data = new byte[128];
	private byte packetNumber = 0x01;
	private RxStream rx;
	String sData = "C";
	private boolean success = true;
	private static final int EOT = 0x04 ;
	private InputStream serialIn;
	private OutputStream serialOut;
	private File fileToSend;
	private Observer observer;
	private int waitForResponse=0;


	/**
	 * The whole transfer runs inside the constructor and blocks until it ends, so read
	 * getSuccessState afterwards. Observers receive packet numbers as strings, or "DONE" when the
	 * link or a block gives up.
	 */
	Xmodem_TX(File fileToSend, OutputStream serialOut, InputStream serialIn, Observer observer, int waitForResponse){
		
		// 1 establish connection, this blocks until connection is established
		// 2 for (until EOF) blocks
		// read bytes from the inputstream 128 bytes at a time
		// send array (prepareArray (read data, params))
		// This method waits for ACK or returns fail if >= 20 tries
		
		super();
		addObserver(observer);
		this.serialIn = serialIn;  
		this.serialOut = serialOut;	 
		this.fileToSend = fileToSend;
		this.waitForResponse=waitForResponse;
		try
		  {
		  in = new BufferedInputStream (new FileInputStream (fileToSend));
		  int m=0;
		  // m counts failed link attempts. Each makeLink waits up to 20 s, so ten failures give up
		  // after about 200 s.
		  do {														//up to 10 attempts to get a link
			if (!makeLink()){			// local call returns false if no link was made
				m++;
				if (m >= 10){											
					System.out.println ("Xmodem TX: Timeout connection."); //number of retry attempts has been reached
					this.setChanged();
					this.notifyObservers("DONE");
					success = false;									//set Xmodem success flag to fail
					in.close();											//close the file
					return; 			//if number of retries is reached, then return
					}
				continue;									//jump back to the DO statement to attempt to get a link
				}
			// read and send the file in 128-byte blocks
			byte k=0;
			// Integer division means only whole 128-byte blocks are sent, so the file length
			// should be a multiple of 128. A 300-byte file sends 2 blocks, and its last 44 bytes
			// are not sent.
			for (int i=0; i < ((fileToSend.length())/128) ; i++)
			{
				in.read(data);
				sendArray = packageArray (data, packetNumber);  //create the block to be sent,
				// packetNumber is a byte, so the sequence byte wraps from 0xFF to 0x00 after 255
				// blocks.
				packetNumber++;																	//increment the packet number
				// Set data to send to progress bar
				this.setChanged();
				// This reports the already incremented number, so after block 1 observers see "2".
				this.notifyObservers((new Integer(packetNumber).toString()));
				k=0;
				do{
					// The transfer gives up once a block has been sent 20 times without an ACK.
					sendPacket(sendArray);										//send the block until it is ACKed or the retry limit is reached
					k++;
					if ( k>=20 ) {
						System.out.println("Xmodem TX: Retry limit.");
						this.setChanged();
						this.notifyObservers("DONE");
						success=false;
						in.close();
						return;
					}
				} while (!listenForResponse ());
			}
			try {
			    Thread.sleep(50);
			} catch(InterruptedException ie){ }
			
			serialOut.write(EOT);
			serialOut.flush();
			
			// Only the receiver's ACK of EOT decides the final success flag.
			if (listenForResponse ()) {
				success = true;
				} else	{ success = false;}
				
			in.close();	//close the file
			System.out.println("Xmodem TX: sending EOT."); 
			return; 				//done
		} while ( m < 10 );
	} catch ( IOException e ) { System.err.println(e); success = false; }
}

	public boolean getSuccessState() { return success; }
	
	/** Listen for the 'C' character which indicates that
	* Xmodem receiver is ready to accept a data block. Return true or false. */  
	private boolean makeLink(){
		sData = "C";						//look for character 'C'
		rx = new RxStream(20000);
    	rx.setDaemon(true);
		rx.start();
		while (rx.isAlive());		// wait for RxStream() to terminate
		if (!rx.success) return false;
		return true;			
	}
	/** This method pads or prepares the array for transmission according to the
	* Xmodem-128 protocol. */
	private byte[] packageArray (byte[] data, byte packetNumber){
		byte[] sendArray = new byte[133];
			sendArray[0]=0x01;			//XMODEM DATA HEADER for 128byte packet
			sendArray[1]=packetNumber;	//packet number
			// Packet 1 carries the complement 0xFE.
			sendArray[2]=(byte) ~packetNumber;	//one's complement of packet number		
			for (int i=0; i < 128; i++) sendArray[i+3] = data[i];		
			// The CRC covers only the 128 data bytes, not the header or the packet numbers.
			int j = calculateCRC(data);		//two byte CRC 
			j = j & 0xFFFF;	//get only 16bits of the result
			// The CRC goes high byte first, so 0x1234 is sent as 0x12, 0x34.
			sendArray[131] = (byte) ((j >> 8) & 0xFF);		//MSB << 8
			sendArray[132] = (byte) ((j) & 0xFF);			//LSB
		return sendArray;
	}
	
	/**  Send a packet  */
	private void sendPacket(byte[] packet_133bytes){
	try{
		serialOut.write(packet_133bytes);
		serialOut.flush();
		}
	catch(IOException e) { System.err.println(e); }
	}

	/** Set up the Rxstream() object to listen for a single ACK */
	private boolean listenForResponse(){
		Character ACK = new Character ( (char) 0x06 );
			sData = ACK.toString();	 
			// This waits at least 10 s, or longer if waitForResponse asks for more.
			rx = new RxStream(Math.max(waitForResponse, 10000));
			rx.setDaemon(true);
			rx.start();
			while (rx.isAlive());		// wait for RxStream() to terminate
			if (!rx.success){
			System.out.println("Xmodem TX: No ACK.");
			return false;
			}
			else return true;
	}
	
	/** CRC calculation method */
	private int calculateCRC(byte[] data){
	    int checksum = 0;
	    for (int i=0; i<data.length; i++)
	      checksum = CRCCalc.updateCRC(data[i], checksum);
	    return checksum;
	}
	
	/** read one byte from the serial input and compare it with the expected value
 	* If ACK, or 'C' before the first packet, is received, success=true, else success=false
 	*/
	class RxStream extends Thread {
		protected boolean success = false;
		int tmo=10000;
		RxStream(int timeout) { tmo = timeout;}
		public void run() {
		int c=0;
			try {
				long end = System.currentTimeMillis() + tmo;
				while (tmo > 0 && serialIn.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
				if (tmo <= 0 || serialIn.available() > 0) c = serialIn.read();
			} catch (IOException e) { System.err.println(e); } catch (InterruptedException ie) { }
				// c stays 0 on timeout, which matches neither ACK nor 'C'. 'C' counts only while
				// packetNumber is 1, before the first block is packaged; after that only ACK
				// succeeds.
				if(c==0x06) {success = true; return; }
				else if((c==0x43) && (packetNumber==1)) { System.out.println("Xmodem TX: rxed C.");success = true; return; }
				else {
					System.out.println("Xmodem TX: timeout. Char read: " + c);
					success = false; 			
				}
			}
		}
}
