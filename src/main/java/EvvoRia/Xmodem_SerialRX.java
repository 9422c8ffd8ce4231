/*
 * Receives one file from the serial streams with the Serialio XMODEM port, acting as its own
 * progress listener. The constructor wraps the streams and registers this object. get, also
 * reached through run, configures the port for a single binary CRC transfer and blocks in
 * waitTransferDone until the transferDone callback marks success and wakes it. setCancel stops a
 * transfer from another thread and records failure, and getSuccessState reports the result once
 * the thread has ended.
 */
package EvvoRia;

import Serialio.xmodem.ExTransferStart;
import Serialio.xmodem.XModemListener;
import Serialio.xmodem.XModemPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// **********************************************************************************
// Receives a file over the serial streams using XMODEM
// **********************************************************************************
//
  public class Xmodem_SerialRX implements XModemListener , Runnable
{
    // ********************************************************************************
      // Variables
      // ********************************************************************************
    private long curSize;
      /**
       * Start time in milliseconds, set by transferBegin.
       */
      protected long begTime = 0;
      protected XModemPort xm1;
      private File rcvFile;
      public long currentBytes;
     boolean done = false;
     private boolean success = false;
     /**
      * Guarded by this object's monitor; set when transferDone calls waitTransferDone(true), and
      * cleared by the waiter after it wakes.
      */
     private boolean finished = false;




     private OutputStream sSnd;
     private InputStream sRcv;
     private boolean long_packet = false;



  public boolean getSuccessState()
  {
    return success;
  }



    public void setCancel()
    {
      System.out.println("XmodemRX caught cancel request.");
      success=false;
      done=true;
      try
      {
        // A failure to cancel is only logged; done and success have already been set.
        xm1.cancel();
      }
      catch(IOException e)
      {
        System.err.println(e);
      }

    }
      // ********************************************************************************
      // Constructor
      // ********************************************************************************
      protected Xmodem_SerialRX(File rxFile, InputStream in, OutputStream out, boolean longPacket)
      {


          sSnd = out;
          sRcv = in;
          long_packet = longPacket;
          rcvFile = rxFile;

          // The port writes to out and reads from in; registering this object lets transferBegin,
          // transferData and transferDone receive its callbacks.
          xm1 = new XModemPort(sSnd, sRcv);
          xm1.addXModemListener(this);

      }


      public void run()
      {
        get();
      }


// ********************************************************************************
      // Receive data using XMODEM-Protocol
      // ********************************************************************************
      public void get()
      {

          // Configures binary mode, long packets according to the constructor flag, CRC mode, five
          // start retries with a retry timeout of five, and no batch protocols, so a single file
          // is received.
          xm1.setXModemFileName( rcvFile.getName() );
          xm1.setTransferMode('b');
          xm1.setLongPack( long_packet );
          xm1.setMCRCMode(true);

          xm1.setYmodemBat(false);
          xm1.setStartRxRetryTimeout( 5 );
          xm1.setStartRxRetryCount( 5 );
          xm1.setCloseOnCancel( false );
          // Files are received into the directory holding rcvFile; a file with no parent path
          // gives null here, and the File constructor throws NullPointerException.
          File rcvDir = new File(rcvFile.getParent());

          xm1.setYmodemBat(false);
          xm1.setModem7Bat(false);
          xm1.setYmodemG(false);



          while( !done){
            try {
                // start receiving data
                xm1.receive(rcvDir);

                // Blocks until transferDone signals; because finished is checked before waiting, a
                // signal that arrives first is not lost.
                waitTransferDone(false);

                // check result of transfer
                Exception te = xm1.getTransferException();
                // No exception, or only an ExTransferStart, goes back to the loop test; once
                // transferDone has set done, the loop ends there.
                if( te == null || te instanceof ExTransferStart){

                  continue;


                }else{
                  // Any other transfer exception ends the loop without changing success.
                  System.out.println("XmodemRX done.");
                  xm1.closeLogFile();
                  done=true;

                }

            }
            catch (IOException ex) {
                System.err.println(ex);
                System.out.println("XmodemRX exception. Exited.");
                // An IOException from receive ends the loop as a failure.
                done=true;
                xm1.closeLogFile();
                this.success=false;
            }
        }  // end while
      }   // end get


      // ********************************************************************************
      // XModemListener implementation
      // ********************************************************************************
      public void transferBegin(String fname, long fileSize)
      {
        curSize = fileSize;
        begTime = System.currentTimeMillis();
      }

      public void transferData(long currentBytes)
      {
        this.currentBytes = currentBytes;
      }

      public void transferDone()
      {
          long endTime = System.currentTimeMillis();
          long totTime = endTime - begTime;

          // Sets done before waking get, so the loop in get exits at its next test.
          done = true;
          success = true;
          xm1.closeLogFile();

          waitTransferDone(true);

      }


      synchronized public void waitTransferDone(boolean done)
      {
          // true signals completion and wakes all waiters; false waits until signalled, then
          // clears finished so that a later wait blocks again. An interrupt ends the wait early
          // and still clears the flag.
          if( done)
          {
              finished = true;
              notifyAll();
          }
          else
          {
              try
                {
                  while( !finished)
                  {
                      wait();
                  }
                }
                catch (InterruptedException e){}
              finished = false;
          }
      }


  }
