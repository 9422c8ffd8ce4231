/*
 * Runs one controller request synchronously. The constructor makes sure any named file exists,
 * starts a SerialLogic on a daemon thread, waits for it to end, and copies its success flag and
 * response text into this object. All work happens during construction, so the getters hold final
 * values as soon as the constructor returns, and the constructing thread is blocked for the whole
 * exchange.
 */
package EvvoRia;

import TorviVia.CommunicationConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;

/**
 * Runs one request through SerialLogic and blocks until it has finished,
 * keeping its success state and response string.
 */

public class XR5_Protocol extends Thread implements CommunicationConstants
{

    private int requestType;

    private String dataBlock;

    private boolean success = false;

    private File fileToSend_or_Receive;

    private String responseString = null;

    private JFrame parent = null;

   // --------------------------------------------------------------------------
    public boolean getSuccessState()
    {
      return success;
    }


    public String getResponseString()
    {
      return responseString;
    }

    public File getXmodemRX_File()
    {
      return fileToSend_or_Receive;
    }

  // -------------------------------------------------------------------------
  public XR5_Protocol(JFrame parent, InputStream serialIn, OutputStream serialOut, int requestType,
            String dataBlock, File fileToSend_or_Receive)
  {

    this.parent = parent;
    this.requestType = requestType;
    this.dataBlock = dataBlock;
    this.fileToSend_or_Receive = fileToSend_or_Receive;

    // A null file is allowed for requests that transfer nothing, and an existing file is left as
    // is. A creation failure is only logged, and the request still runs.
    if (this.fileToSend_or_Receive != null)
    {
      if (!(this.fileToSend_or_Receive.exists()))
      {

        try
        {
          this.fileToSend_or_Receive.createNewFile();
        }
        catch (IOException e)
        {
          System.err.println(e);
        }
      }
    }
    SerialLogic serialLogic = new SerialLogic(parent, serialIn, serialOut, requestType,
        dataBlock, fileToSend_or_Receive);
    Thread serialThread = new Thread(serialLogic);
    // Marked daemon, so a stalled exchange does not keep the JVM alive on its own.
    serialThread.setDaemon(true);
    serialThread.start();
    // Polls every 250 ms and ignores interrupts, so the constructor returns only when the worker
    // thread ends.
    while (serialThread.isAlive())
    {

      try
      {
        Thread.sleep(250);
      }
      catch (InterruptedException e)
      {
      }
    }
    // Read only after the worker has ended, so both values are final.
    success = serialLogic.getSuccessState();
    responseString = serialLogic.getResponseString();

  } // -------------------------------- Constructor

} // --------------------------------------------------------------- Class End
