/*
 * Runs one numbered request against a device on a serial link and reports its progress to a
 * polling dialog. go() starts a worker whose construct() builds a SerialLogic, and that
 * constructor does the whole exchange on the worker thread: it loads delay settings, sends the
 * framed request, waits for an ACK byte, then runs the request's response step. That step may be
 * an Xmodem receive or send, a timed read into responseString, or nothing. SerialLogic reports
 * progress to LongTask.update as strings, either a packet number or "DONE", which become the
 * current count. success, done, canceled and the two delays are LongTask fields shared by both
 * classes, and callers poll getCurrent, isDone, getSuccessState and getResponseString.
 */
package DravoTix;

import TorviVia.CommunicationConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;

	/**
	 * Acts as the Observer of its own SerialLogic, so progress strings raised on the worker thread
	 * land in update and are kept in current for the dialog to read.
	 */
	class LongTask implements Observer {
		/**
		 * Milliseconds; sendEscape uses it as the pause after each escape byte. It is replaced
		 * together with waitForResponse when comDel.xsf sets its override flag.
		 */
		private int interPacketDelay = 500;
		/**
		 * Total milliseconds that waitForChar polls for a reply byte, checked every 10 ms, so 500
		 * gives 50 polls; it is also handed to Xmodem_TX.
		 */
		private int waitForResponse = 500;
		/**
		 * Progress count read by getCurrent and written only through update. It holds the packet
		 * number SerialLogic last reported, or totalPacketCount after "DONE".
		 */
		private int current = 0;
		/**
		 * Polled through isDone; construct clears it before each new SerialLogic is built.
		 */
		private boolean done = false;
		/**
		 * Set by stop and read by getResponse, both before the response step and while an Xmodem
		 * receive runs; construct clears it for a new run.
		 */
		private boolean canceled = false;
		private String statMessage;
		private Object serialTask;
		private JDialog parent;
		private InputStream serialIn;
		private OutputStream serialOut;
		private int requestType;
		private File file;
		/**
		 * Holds the result of the last ACKed response step. The SerialLogic constructor then
		 * overwrites it with sendRequest's return value, and leaves it unchanged if sendRequest
		 * throws.
		 */
		private boolean success = false;
		/**
		 * Filled only by requests 6, 7, 8, 9 and 15 with whatever bytes arrived during their fixed
		 * wait; null until one of them runs.
		 */
		private String responseString;
		/**
		 * Payload text for requests 13, 14, 23 and 26; the other requests ignore it.
		 */
		private String dataBlock;
		/**
		 * Count reported as full progress when the task finishes; supplied by the caller.
		 */
		private int totalPacketCount = 0;
		/**
		 * Start character chosen from xmOpt.xsf in the constructor; stays 'H' when the file is
		 * absent or cannot be read.
		 */
		private char hostStart = 'H';
		/**
		 * Options file in the Pace/System folder under the user's home; only its first boolean is
		 * read.
		 */
		private File xmOptionsFile = new File(System.getProperty("user.home") 
                + System.getProperty("file.separator") 
                + "Pace" 
                + System.getProperty("file.separator") 
                + "System" 
                + System.getProperty("file.separator")
                + "xmOpt.xsf");
		private String password;

    /**
     * Only stores its arguments and reads the options flag; no serial I/O happens until go is
     * called. Any failure reading the options file is swallowed, leaving hostStart at 'H'.
     */
    LongTask(JDialog parent, InputStream serialIn, OutputStream serialOut,
              int requestType, String dataBlock, File file, int totalPacketCount, 
              String Password) {
    	this.parent = parent;
    	this.dataBlock = dataBlock;
    	this.file = file;
    	this.serialIn = serialIn;
    	this.serialOut = serialOut;
    	this.requestType = requestType;
    	this.totalPacketCount = totalPacketCount;
		this.password = Password;
		
		if (xmOptionsFile.exists()){
			try {
				ObjectInputStream in = new ObjectInputStream (new FileInputStream (xmOptionsFile));
				if (in.readBoolean())//if true, use host start character 'K'
					hostStart = 'K';
				else
					hostStart = 'H';
				in.close();
			}
			catch (Exception e){
			}
		}
    }


	/**
	 * Read this after isDone returns true. go does not reset it, so before then it may still show
	 * a previous run's result.
	 */
	public boolean getSuccessState(){
		return success;
	}
	
	/**
	 * Returns the raw text gathered by a reading request, or null if none has run on this task.
	 */
	public String getResponseString(){
		return responseString;
	}

    //Starts the serial logic task on a worker thread.
    public SwingWorker go() {
      // construct clears progress and cancel state, then builds SerialLogic, whose constructor
      // carries out the entire request before returning. The finished SerialLogic is the worker's
      // result.
      SwingWorker worker = new SwingWorker() {
        @Override
        public Object construct() {
          current = 0;
          done = false;
          canceled = false;
          statMessage = null;
          return new SerialLogic(parent, LongTask.this, serialIn, serialOut, requestType, dataBlock, file, totalPacketCount, password);
        }
      };
      worker.start();
      return worker;
    }

    //Returns the current progress count.
    public int getCurrent() {
      return current;
    }


    //Cancels the task.
    public void stop() {
		// The worker notices canceled only inside getResponse, either before the response step
		// starts or in the 100 ms polling loop of an Xmodem receive. Packet sending and the other
		// steps run to completion.
		success = false;
		canceled = true;
		statMessage = null;
    }

    //Returns true if the task completed.
    public boolean isDone() {
      return done;
    }

    //Returns the most recent status message, or null
    //if there is no current status message.
    public String getMessage() {
      return statMessage;
    }

    //Called from serial logic thread
    //when observer (this) object is updated.
    //This determines main thread status of serial logic thread,
    //and can be used for percent complete in progress bar plus any other purposes desired.
    //This is a message sent by serial logic thread (current thread).
    @Override
    public void update(Observable o, Object arg) {
		// arg must be a String. "DONE" snaps progress to totalPacketCount, and a decimal packet
		// number such as "1" becomes the count; any other text makes the Integer parse throw
		// NumberFormatException on the notifying thread.
		if (((String) arg).equalsIgnoreCase("DONE")){
			//File transfer complete.
			current = totalPacketCount;
		}
		else{
			current = (new Integer((String) arg)).intValue();
		}
    }

    //This thread won't update components of main thread,
    //but performs all I/O with comm port
    class SerialLogic extends Observable implements CommunicationConstants {
        private Observer observer;
        /**
         * These fields repeat the outer task's values and shadow the same-named LongTask fields
         * inside this class.
         */
        private InputStream serialIn;
        private OutputStream serialOut;
        private JDialog parent;
        private int requestType;
        private String dataBlock;
        private File fileToSend_or_Receive;
        private int totalPacketCount = 0;
        private String password;

        //Does the work of sending requests to XR-5 and getting responses from same, etc.
        SerialLogic(JDialog parent, Observer observer, InputStream serialIn,
                    OutputStream serialOut, int requestType, String dataBlock,
                    File fileToSend_or_Receive, int totalPacketCount, String Password) {
            this.observer = observer;
            this.fileToSend_or_Receive = fileToSend_or_Receive;
            this.requestType = requestType;
            this.dataBlock = dataBlock;
            this.parent = parent;
            // This must come before any send, because every progress report below goes through
            // notifyObservers, which delivers only to observers already added.
            addObserver(observer);
            this.serialIn = serialIn;
            this.serialOut = serialOut;
            this.totalPacketCount = totalPacketCount;
			this.password = Password;

			//Need to throw a small sleep in here because comm port won't be ready yet.
			try{
				Thread.sleep (100);
			}
			catch (InterruptedException e){
				System.err.println (e);
			}


			//set inter packet delay using xsf file created in serial communication panel.
			String SystemFolder = System.getProperty("user.home") + 
	            System.getProperty("file.separator") + "Pace" + 
	            System.getProperty("file.separator") + "System" + 
	            System.getProperty("file.separator"); 
			// comDel.xsf must hold a serialized int array: index 0 is the inter-packet delay and
			// index 1 the response timeout, both in milliseconds, applied only when index 2 equals
			// 1. For example, {200, 1000, 1} makes waitForChar poll 100 times, while {200, 1000,
			// 0} keeps both defaults of 500. A missing file, a wrong type, or an array shorter
			// than three is caught and printed, and the defaults stay.
			try{
				ObjectInputStream r = new ObjectInputStream(
						new FileInputStream(new File(SystemFolder, "comDel.xsf")));
				int[] portDelays = (int[]) r.readObject ();
				
				if (portDelays[2] == 1){//overwrite custom delay
					interPacketDelay = portDelays[0];
					waitForResponse = portDelays[1];
				}
				r.close();	
			} 
			catch (Exception e) {
				System.err.println(e); 
			}
           
            try {
                // Any exception from sending or from the response step is printed and leaves
                // success as it was; the DONE notification below still runs.
                success = sendRequest(requestType, dataBlock);
            } catch (Exception e) {System.err.println(e);}

            // java.util.Observable ignores notifyObservers unless setChanged was called first,
            // which is why every report in this class is preceded by setChanged.
            setChanged();
            notifyObservers("DONE");
            // done is set after the DONE notification, so a poller that sees isDone true already
            // reads the final count.
            done = true;
        }


        //Builds the request packet for the XR-5 and sends it.
        private synchronized boolean sendRequest(int requestNumber, String dataBlock) throws Exception {
            StringBuffer sb = new StringBuffer();
			if (requestNumber == 0){
				setChanged();
				notifyObservers("1");
				sb.append('0');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 1){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 2){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 3){
				setChanged();
				notifyObservers("1");
				sb.append('3');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 19){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('9');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 5){
				setChanged();
				notifyObservers("1");
				sb.append('5');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 6){
				setChanged();
				notifyObservers("1");
				sb.append('6');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 7){
				setChanged();
				notifyObservers("1");
				sb.append('7');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 8){
				setChanged();
				notifyObservers("1");
				sb.append('8');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 9){
				setChanged();
				notifyObservers("1");
				sb.append('9');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 10){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('0');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 11){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('1');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 12){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('2');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 13){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('3');
				sb.append('\r');
				sb.append('\n');
				sb.append('Y');
				sb.append('\r');
				sb.append('\n');
				//data block data
				for (int i = 0; i < dataBlock.length(); ++i){
					sb.append(dataBlock.charAt(i));
				}
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 14){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('4');
				sb.append('\r');
				sb.append('\n');
				sb.append('Y');
				sb.append('\r');
				sb.append('\n');
				//data block data
				for (int i = 0; i < dataBlock.length(); ++i){
					sb.append(dataBlock.charAt(i));
				}
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 15){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('5');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 17){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('7');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 18){
				setChanged();
				notifyObservers("1");
				sb.append('1');
				sb.append('8');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 20){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('0');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 21){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('1');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 22){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('2');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 23){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('3');
				sb.append('\r');
				sb.append('\n');
				sb.append('Y');
				sb.append('\r');
				sb.append('\n');
				//data block data
				for (int i = 0; i < dataBlock.length(); ++i){
					sb.append(dataBlock.charAt(i));
				}
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 26){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('6');
				sb.append('\r');
				sb.append('\n');
				sb.append('Y');
				sb.append('\r');
				sb.append('\n');
				//low nibble of the first data character, written as a decimal number
				int com = dataBlock.charAt(0) & 0xF;
				// For example, a dataBlock starting with '3' (0x33) sends 3, and one starting with
				// 'A' (0x41) sends 1. An empty dataBlock throws StringIndexOutOfBoundsException.
				sb.append(com);
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			if (requestNumber == 27){
				setChanged();
				notifyObservers("1");
				sb.append('2');
				sb.append('7');
				sb.append('\r');
				sb.append('\n');
				sb.append('N');
				sb.append('\r');
				sb.append('\n');
				return packetize(sb, requestNumber);
			}
			return false;
		}
					

        /**
         * Frames the request, sends it, then waits for one reply byte. Only an ACK (0x06) leads to
         * getResponse, whose result becomes both success and the return value; a timeout or any
         * other byte returns false.
         */
        private synchronized boolean packetize(StringBuffer sb, int requestNumber) throws Exception {
			//Compute, add 3-digit checksum, \r, \n, 0xFF, \r, \n
			int checksum = 0;
			for (int i = 0; i < sb.length(); ++i){
				checksum = (sb.charAt(i) + checksum);
			}
			checksum &= 0xFF; 
			StringBuffer ck = new StringBuffer(new Integer(checksum).toString());
			while (ck.length() < 3){
				ck.insert(0, '0');
			}
			for (int i = 0; i < ck.length(); ++i){
				sb.append(ck.charAt(i));
			}
			sb.append('\r');
			sb.append('\n');
			// The 0xFF byte sits between two CRLF pairs, so it is always third from the end of the
			// frame.
			sb.append((char) 0xFF);
			sb.append('\r');
			sb.append('\n');

			//one byte per character
			byte[] buf = new byte[sb.length()];

            try {
				// Each char is cast to a byte, keeping only its low 8 bits.
				for (int j = 0; j < sb.toString().length(); ++j){
					buf[j] = (byte)sb.charAt(j);
				}
				// Explicitly sets the terminator position, third from the end, to 0xFF.
				buf[buf.length - 3] = (byte)0xFF;
            	serialOut.write (buf);
                serialOut.flush();
            } catch (Exception e){
				System.err.println (e);
			}
            //wait for a response after sending packet.
			int i = waitForChar();
			while (requestNumber == 5 && i != 0x06 && i != -1) i = waitForChar(); //read past a real-time record still in flight

			// For most requests, i is the first reply byte; for request 5 it is the first ACK
			// found after skipping other bytes, and each skipped byte restarts the full wait. A
			// value of -1 means waitForChar timed out.
			if (i == 0x06){//ACK - good packet
				success = getResponse(requestNumber);
				return success;
			}
			else{
				return false;
			}
		}
		
		/**
		 * Sends ESC, pauses interPacketDelay milliseconds, then drains and echoes any waiting
		 * input to standard output, and does all three steps twice. Each I/O error is printed and
		 * the remaining steps still run.
		 */
		private void sendEscape(){
        	//write <esc> twice to clear out any communication artifacts on remote side
        	try{
				serialOut.write (0x1B);
				serialOut.flush();
        	} catch (IOException e) {System.err.println(e);}
			try{
				Thread.sleep (interPacketDelay);
			}catch (InterruptedException e){}
			try {			
				int temp = 0;
				while (serialIn.available() > 0) {
					temp = serialIn.read();
					System.out.print ((char)temp);
				}
			} catch (IOException e) {System.err.println(e);}
			try{
				serialOut.write (0x1B);
				serialOut.flush();
        	} catch (IOException e) {System.err.println(e);}
			try{
				Thread.sleep (interPacketDelay);
			}catch (InterruptedException e){}
			try {			
				int temp = 0;
				while (serialIn.available() > 0) {
					temp = serialIn.read();
					System.out.print ((char)temp);
				}
			} catch (IOException e) {System.err.println(e);}
		} 
		
		/**
		 * Polls every 10 ms for up to waitForResponse/10 rounds and returns the first byte read (0
		 * to 255), or -1 on timeout. With the default 500 that is 50 rounds, about half a second;
		 * a timeout under 10 gives zero rounds and returns -1 at once.
		 */
		private int waitForChar(){
			int temp = 0;
			for (int i = 0; i < (waitForResponse / 10); ++i){
				try {
					Thread.sleep (10);
				} catch (InterruptedException e) {}
				try {			
					if (serialIn.available() > 0) {
						temp = serialIn.read();
						return temp;
					}
				} catch (IOException e) {System.err.println(e);}
			}
			return -1;
		}

        //Waits for a response from the XR-5
        private synchronized boolean getResponse(int requestNumber) {
            int response = 0;
			if (canceled == true) { //return if user clicked 'cancel' before response came
                return false;
            }

			// Request 0 reports "0", which resets the dialog's count, then receives into
			// fileToSend_or_Receive on its own thread while this thread polls every 100 ms for a
			// cancel.
			if (requestNumber == 0){
				setChanged();
				notifyObservers("0");
                Xmodem_RXer xmod = new Xmodem_RXer(serialIn, serialOut, fileToSend_or_Receive, LongTask.this);
                Thread xmodThread = new Thread(xmod);
                xmodThread.start();

                while (xmodThread.isAlive()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {}
                    if (canceled == true) {
                        System.out.println("User clicked cancel. Stopping data transfer.");

                        // On cancel, the receiver is interrupted and told to stop, and join waits
                        // for it to end, so the isAlive check then leaves the loop.
                        xmodThread.interrupt();
                        xmod.setCancel();
                        try {
                            xmodThread.join();
                        } catch (InterruptedException e) {}
                    }
                }
				return xmod.getSuccessState();
			}
			if (requestNumber == 2){
				setChanged();
				notifyObservers("1");
				//Create the file so the Xmodem receiver can open a stream to it.
				try{
					// createNewFile returns false without an exception if the file already exists,
					// so an existing file is kept rather than failing here.
					fileToSend_or_Receive.createNewFile();
				}
				catch (IOException e){System.err.println (e);}

                Xmodem_RXer xmod = new Xmodem_RXer(serialIn, serialOut, fileToSend_or_Receive, LongTask.this);
                Thread xmodThread = new Thread(xmod);
                xmodThread.start();

                while (xmodThread.isAlive()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {}
                    if (canceled == true) {
                        System.out.println("User clicked cancel. Stopping setup block transfer.");

                        xmodThread.interrupt();
                        xmod.setCancel();
                        try {
                            xmodThread.join();
                        } catch (InterruptedException e) {}
                    }
                }
				return xmod.getSuccessState();
			}
			if (requestNumber == 3){
				setChanged();
				notifyObservers("1");
                //Initiate the Xmodem transmit
                Xmodem_TX tx = new Xmodem_TX(fileToSend_or_Receive, serialOut, serialIn, LongTask.this, waitForResponse);
				// Xmodem_TX is built on this thread with the response timeout, and its success
				// state is read straight after. Unlike the receive cases, there is no cancel
				// polling here.
				return tx.getSuccessState();
			}
			if (requestNumber == 18){
				setChanged();
				notifyObservers("1");
                //Initiate the Xmodem transmit
                Xmodem_TX tx = new Xmodem_TX(fileToSend_or_Receive, serialOut, serialIn, LongTask.this, waitForResponse);
				return tx.getSuccessState();
			}
			// Runs the same receive as request 2, but also reports full progress once the receiver
			// thread has ended.
			if (requestNumber == 19){
				setChanged();
				notifyObservers("1");
				try{
					fileToSend_or_Receive.createNewFile();
				}
				catch (IOException e){System.err.println (e);}

                Xmodem_RXer xmod = new Xmodem_RXer(serialIn, serialOut, fileToSend_or_Receive, LongTask.this);
                Thread xmodThread = new Thread(xmod);
                xmodThread.start();

                while (xmodThread.isAlive()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {}
                    if (canceled == true) {
                        System.out.println("User clicked cancel. Stopping setup block transfer (RTM).");

                        xmodThread.interrupt();
                        xmod.setCancel();
                        try {
                            xmodThread.join();
                        } catch (InterruptedException e) {}
                    }
                }
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return xmod.getSuccessState(); 
			}
			// Requests 5 and 22 have no further exchange after the ACK; progress jumps straight to
			// totalPacketCount.
			if (requestNumber == 5){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 22){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			// Requests 6, 7, 8 and 15 wait a fixed 2000 ms, then read every byte already buffered
			// into responseString. Anything arriving after that window is not captured, an empty
			// buffer gives an empty string, and the step returns true either way.
			if (requestNumber == 6){
				//Update progress monitor enumerator
				setChanged();
				notifyObservers("1");	
				StringBuffer sb = new StringBuffer();
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {}	
				
				try {			
					while (serialIn.available() > 0) {
						sb.append((char) serialIn.read());
					}
					responseString = sb.toString();
				} 
				catch (IOException e) {System.err.println(e);}
				
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 7){
				setChanged();
				notifyObservers("1");	
				StringBuffer sb = new StringBuffer();
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {}	
				
				try {			
					while (serialIn.available() > 0) {
						sb.append((char) serialIn.read());
					}
					responseString = sb.toString();
				} 
				catch (IOException e) {System.err.println(e);}
				
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 8){
				setChanged();
				notifyObservers("1");	
				StringBuffer sb = new StringBuffer();
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {}	
				
				try {			
					while (serialIn.available() > 0) {
						sb.append((char) serialIn.read());
					}
					responseString = sb.toString();
				} 
				catch (IOException e) {System.err.println(e);}
				
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			// Same read pattern as request 6, with a shorter 500 ms window.
			if (requestNumber == 9){
				setChanged();
				notifyObservers("1");	
				StringBuffer sb = new StringBuffer();
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}	
				
				try {			
					while (serialIn.available() > 0) {
						sb.append((char) serialIn.read());
					}
					responseString = sb.toString();
				} 
				catch (IOException e) {System.err.println(e);}
				
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			// Sends two carriage returns 500 ms apart. Write errors are ignored silently and the
			// step still returns true.
			if (requestNumber == 10){
				setChanged();
				notifyObservers("1");
				//send <CR> twice
				try {
					serialOut.write(0x0D);
					serialOut.flush();
				} catch (IOException e) {}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				try {
					serialOut.write(0x0D);
					serialOut.flush();
				} catch (IOException e) {}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			// These requests need nothing after the ACK; each only reports full progress.
			if (requestNumber == 11){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 12){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 13){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 14){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 23){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 15){
				setChanged();
				notifyObservers("1");	
				StringBuffer sb = new StringBuffer();
				
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {}	
				
				try {			
					while (serialIn.available() > 0) {
						sb.append((char) serialIn.read());
					}
					responseString = sb.toString();
				} 
				catch (IOException e) {System.err.println(e);}
				
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 17){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 20){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 21){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 26){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			if (requestNumber == 27){
				setChanged();
				notifyObservers((new Integer(totalPacketCount)).toString());
				return true;
			}
			return false;
		}
	}

}
