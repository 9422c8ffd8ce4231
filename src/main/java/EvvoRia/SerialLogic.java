/*
 * Drives one request and response exchange with a controller over a pair of serial streams, and is
 * meant to run once on its own thread. The constructor reads the packet-style option file, and run
 * loads optional timing values and calls sendRequest, which builds the request body. packetize
 * appends a checksum and trailer, performs the handshake with up to three attempts, and then hands
 * off to getResponse for the request-specific follow-up: an XMODEM transfer, reading a text reply,
 * sending carriage returns, or nothing. Results are left in success and responseString for the
 * caller to read after the thread ends, and every method shares the same streams and timing
 * fields.
 */
package EvvoRia;

import TorviVia.CommunicationConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Sends a numbered request to the controller over the given serial streams and
 * handles the controller's response for that request.
 */

class SerialLogic implements CommunicationConstants, Runnable
{
  /**
   * Milliseconds slept after each escape byte in sendEscape; run replaces it from comDel.xsf when
   * that file enables it.
   */
  private int interPacketDelay = 1000;
  /**
   * Total milliseconds waitForChar polls for a reply, in 10 ms steps; it is also passed to
   * Xmodem_TX. The default 1000 gives 100 polls.
   */
  private int waitForResponse = 1000;
  private InputStream serialIn;
  private OutputStream serialOut;
  private JFrame parent;
  private int requestType;
  private String dataBlock;
  private File fileToSend_or_Receive;

  /**
   * Final outcome read by getSuccessState; it is written by run and by packetize, and stays false
   * if run's request throws.
   */
  private boolean success = false;
  private boolean done = false;
  /**
   * Set only by requests 6, 7, 8, 9 and 15, from whatever bytes arrived during a two-second wait;
   * it stays null otherwise.
   */
  private String responseString;
  /**
   * Passed to Xmodem_SerialRX to choose the packet size; the constructor sets it together with
   * hostStart from xmOpt.xsf.
   */
  private boolean longPac = false;
  /**
   * First byte written on every attempt to open an exchange: 'H' by default, 'K' when the option
   * file selects long packets.
   */
  private char hostStart = 'H';
  /**
   * Optional option file under the user's home folder, holding one serialized boolean.
   */
  private File xmOptionsFile = new File(System.getProperty("user.home")
      + System.getProperty("file.separator") + "Pace"
      + System.getProperty("file.separator") + "System"
      + System.getProperty("file.separator") + "xmOpt.xsf");

  /**
   * Attempts made by packetize; it is reset to zero at the start of each packetize call and stops
   * the loop at three.
   */
  private int totalLoops = 0;

  private Date today;

  private String output;

  /**
   * Timestamp pattern used to refresh output; the log lines print the literal pattern text as a
   * prefix before the formatted time.
   */
  private SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss:SSS");

  // ---------------------------------------------------------------------------
  SerialLogic(JFrame parent, InputStream serialIn, OutputStream serialOut,
      int requestType, String dataBlock, File fileToSend_or_Receive)
  {
    // If the option file exists, its single boolean picks the long-packet mode; any read failure
    // is swallowed, keeping 'H' and short packets.
    if (xmOptionsFile.exists())
    {
      try
      {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(
            xmOptionsFile));
        if (in.readBoolean())
        {
          hostStart = 'K';
          longPac = true;
        }
        else
        {
          hostStart = 'H';
          longPac = false;
        }
        in.close();
      }
      catch (Exception e)
      {
      }
    }

    this.fileToSend_or_Receive = fileToSend_or_Receive;
    this.requestType = requestType;
    this.dataBlock = dataBlock;
    this.parent = parent;
    this.serialIn = serialIn;
    this.serialOut = serialOut;
    try
    {
      // The constructing thread pauses 100 ms before returning; an interrupt is only logged.
      Thread.sleep(100);
    }
    catch (InterruptedException e)
    {
      System.err.println(e);
    }
  } // ------------------------------------------------ Constructor

  /**
   * Loads optional timings, performs the request and then marks done. Any exception from the
   * request is logged and leaves success at its prior value, which is false for a fresh instance.
   */
  public void run()
  {
    try
    {
      String SystemFolder = System.getProperty("user.home")
          + System.getProperty("file.separator") + "Pace"
          + System.getProperty("file.separator") + "System"
          + System.getProperty("file.separator");
      // comDel.xsf must hold a serialized int array; a missing file, a different object type or an
      // array shorter than three lands in the catch below, and the 1000 ms defaults are kept.
      ObjectInputStream r = new ObjectInputStream(new FileInputStream(new File(
          SystemFolder, "comDel.xsf")));
      int[] portDelays = (int[]) r.readObject();
      // Element 2 must equal 1 for elements 0 and 1 to replace the inter-packet delay and the
      // reply wait.
      if (portDelays[2] == 1)
      {
        interPacketDelay = portDelays[0];
        waitForResponse = portDelays[1];
        System.out.println("interPacketDelay = " + interPacketDelay);
        System.out.println("waitForResponse = " + waitForResponse);
      }
      r.close();
    }
    catch (Exception e)
    {
      System.err.println(e);
    }

    try
    {
      success = sendRequest(requestType, dataBlock);
    }
    catch (Exception e)
    {
      System.err.println(e);
    }
    // Set last, after success has its final value.
    done = true;
  }

  // ---------------------------------------------------------------------------
  public String getResponseString()
  {
    // Null unless the request was one that reads a text reply.
    return responseString;
  }

  // ---------------------------------------------------------------------------
  public boolean getSuccessState()
  {
    return success;
  }

  // ---------------------------------------------------------------------------
  private synchronized boolean sendRequest(int requestNumber, String dataBlock)
      throws Exception

  {
    // The body is the request number in decimal, then CRLF, then 'N' and CRLF when no data
    // follows. Requests 13 and 14 use 'Y' and CRLF, followed by dataBlock and another CRLF; for
    // request 13 with dataBlock "AB" the body is "13\r\nY\r\nAB\r\n".
    StringBuffer sb = new StringBuffer();
    if (requestNumber == 0)
    {
      sb.append('0');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 1)
    {
      sb.append('1');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 2)
    {
      sb.append('2');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 3)
    {
      sb.append('3');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 19)
    {
      sb.append('1');
      sb.append('9');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 5)
    {
      sb.append('5');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 6)
    {
      sb.append('6');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 7)
    {
      sb.append('7');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 8)
    {
      sb.append('8');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 9)
    {
      sb.append('9');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 10)
    {
      sb.append('1');
      sb.append('0');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 11)
    {
      sb.append('1');
      sb.append('1');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 12)
    {
      sb.append('1');
      sb.append('2');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }
    else if (requestNumber == 13)
    {
      sb.append('1');
      sb.append('3');
      sb.append('\r');
      sb.append('\n');
      sb.append('Y');
      sb.append('\r');
      sb.append('\n');
      // dataBlock must be non-null here; a null throws NullPointerException, which run catches and
      // logs.
      for (int i = 0; i < dataBlock.length(); i++)
      {
        sb.append(dataBlock.charAt(i));
      }
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 14)
    {
      sb.append('1');
      sb.append('4');
      sb.append('\r');
      sb.append('\n');
      sb.append('Y');
      sb.append('\r');
      sb.append('\n');
      for (int i = 0; i < dataBlock.length(); i++)
      {
        sb.append(dataBlock.charAt(i));
      }
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 15)
    {
      sb.append('1');
      sb.append('5');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 17)
    {
      sb.append('1');
      sb.append('7');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 20)
    {
      sb.append('2');
      sb.append('0');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 21)
    {
      sb.append('2');
      sb.append('1');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 22)
    {
      sb.append('2');
      sb.append('2');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else if (requestNumber == 27)
    {
      sb.append('2');
      sb.append('7');
      sb.append('\r');
      sb.append('\n');
      sb.append('N');
      sb.append('\r');
      sb.append('\n');
      return packetize(sb, requestNumber);
    }

    else
    {
      // Numbers without a branch, for example 4 or 16, send nothing and report failure.
      return false;
    }
  } // ------------------------------------------------ sendRequest Method
    // End

  // ---------------------------------------------------------------------------
  private synchronized boolean packetize(StringBuffer sb, int requestNumber)
      throws Exception
  {
    // The checksum is the sum of all body characters, kept to its low 8 bits. For request 0, the
    // body "0\r\nN\r\n" sums to 48+13+10+78+13+10 = 172, so "172" is appended.
    int checksum = 0;
    for (int i = 0; i < sb.length(); i++)
    {
      checksum = sb.charAt(i) + checksum;
    }
    checksum = 255 & checksum;
    StringBuilder ck = new StringBuilder(new Integer(checksum).toString());
    // Left-pads with zeros to three digits, so 44 becomes "044"; after the mask the value is at
    // most 255, so it never needs more than three.
    while (ck.length() < 3)
    {
      ck.insert(0, '0');
    }
    for (int i = 0; i < ck.length(); i++)
    {
      sb.append(ck.charAt(i));
    }
    sb.append('\r');
    sb.append('\n');
    // The packet ends with the checksum and CRLF, a single 0xff character, and a final CRLF.
    sb.append((char) 0xff);
    sb.append('\r');
    sb.append('\n');

    System.out.println("Entering send/receive");
    totalLoops = 0;
    // Each of up to three attempts starts with the hostStart byte and waits for the controller to
    // answer before the packet is sent.
    while (totalLoops < 3)
    {
      System.out.println();

      // Retries first send two escapes and drain the input, so leftover bytes from the failed
      // attempt are not read as this attempt's reply.
      if (totalLoops != 0)
      {
        sendEscape();
      }
      today = new Date();
      output = formatter.format(today);

      try
      {
        serialOut.write((byte) hostStart);
        serialOut.flush();
      }
      catch (IOException e)
      {
        System.err.println(e);
      }

      // Returns -1 after waitForResponse ms of silence, otherwise the first byte received.
      int rxChar = waitForChar();
      if (rxChar == -1)
      {
        today = new Date();
        output = formatter.format(today);
        System.out.println("H:mm:ss:SSS " + output
            + " SerialLogic(Silent) Transfer/Receive: No response.");
      }
      else if (rxChar == 0x19)
      {
        today = new Date();
        output = formatter.format(today);
        System.out.println("H:mm:ss:SSS " + output
            + " SerialLogic(Silent) Transfer/Receive: System password protected.");
        // A 0x19 reply, logged as password protection, stops at once without using the remaining
        // attempts.
        return false;
      }
      else if (rxChar == 6)
      {
        today = new Date();
        output = formatter.format(today);

        // Only a first reply of 6 sends the packet; any other unexpected byte falls through to the
        // next attempt with no log line. Each char is cast to a byte, keeping its low 8 bits, so
        // dataBlock characters above 255 lose their high bits.
        byte[] buf = new byte[sb.length()];
        for (int j = 0; j < sb.toString().length(); j++)
        {
          buf[j] = (byte) sb.charAt(j);
        }

        // Sending and resending data block:
        try
        {
          serialOut.write(buf);
          serialOut.flush();
        }
        catch (Exception e)
        {
          System.err.println(e);
        }
        // After the packet, 6 leads to getResponse and 21 (logged as NAK) to one resend; anything
        // else is logged as garbage and the outer loop retries.
        int i = waitForChar();

        if (i == 6)
        {
          today = new Date();
          output = formatter.format(today);
          // getResponse runs only after the packet is acknowledged, and its result becomes the
          // final outcome.
          success = getResponse(requestNumber);
          return success;
        }
        else if (i == 21)
        {
          try
          {
            today = new Date();
            output = formatter.format(today);
            System.out
                .println("H:mm:ss:SSS " + output
                    + " SerialLogic(Silent) Transfer/Receive: NAK received.");
            // A NAK gets exactly one resend of the same bytes; if that is not acknowledged, the
            // whole call fails without using the remaining attempts.
            serialOut.write(buf);
            serialOut.flush();
          }
          catch (Exception e)
          {
            System.err.println(e);
          }

          i = waitForChar();
          if (i == 6)
          {
            success = getResponse(requestNumber);
            return success;
          }
          else
          {
            return false;
          }
        }
        else
        {
          today = new Date();
          output = formatter.format(today);
          System.out.println("H:mm:ss:SSS " + output
              + " SerialLogic(Silent) Transfer/Receive: garbage received.");
        }
      }

      totalLoops++;

    }
    today = new Date();
    output = formatter.format(today);
    System.out.println("SerialLogic(Silent) Transfer/Receive: Loop count completed.");
    // All three attempts are used up, so the request fails.
    success = false;
    return false;
  }

  /**
   * Writes byte 27 twice, each followed by an interPacketDelay sleep and a drain of all available
   * input, which is echoed to standard output rather than kept. With the default 1000 ms, a retry
   * starts about two seconds after the failed attempt.
   */
  private void sendEscape()
  {
    System.out.println("Transfer/Receive ESC.  Sending 2 ESC with " + interPacketDelay + "ms delay.");

    try
    {
      serialOut.write(27);
      serialOut.flush();
    }
    catch (IOException e)
    {
      System.err.println(e);
    }
    try
    {
      Thread.sleep(interPacketDelay);
    }
    catch (InterruptedException e)
    {

    }
    try
    {
      while (serialIn.available() > 0)
      {
        int temp = serialIn.read();
        System.out.print((char)temp);
      }
    }
    catch (IOException e)
    {
      System.err.println(e);
    }

    try
    {
      serialOut.write(27);
      serialOut.flush();
    }
    catch (IOException e)
    {
      System.err.println(e);

    }
    try
    {
      Thread.sleep(interPacketDelay);
    }
    catch (InterruptedException e)
    {
    }
    try
    {
      while (serialIn.available() > 0)
      {
        int temp = serialIn.read();
        System.out.print((char)temp);
      }
    }
    catch (IOException e)
    {
      System.err.println(e);
    }

  }

  /**
   * Polls every 10 ms for waitForResponse/10 rounds and returns the first byte available, or -1
   * when none arrives. Integer division means a wait under 10 ms gives zero rounds and an
   * immediate -1, while 1000 gives 100 rounds, a little over one second.
   */
  private int waitForChar()
  {
    for (int i = 0; i < (waitForResponse/10); i++)
    {
      try
      {
        Thread.sleep(10);
      }
      catch (InterruptedException e)
      {
      }
      try
      {
        if (serialIn.available() > 0)
        {
          int temp = serialIn.read();
          today = new Date();
          output = formatter.format(today);
          return temp;
        }
      }
      catch (IOException e)
      {
        System.err.println(e);
      }
    }
    return -1;
  }

  // ---------------------------------------------------------------------------
  private synchronized boolean getResponse(int requestNumber)
  {
    int response = 0;

    if (requestNumber == 0)
    {
      // Requests 0 and 1 receive a file by XMODEM into fileToSend_or_Receive on a separate thread,
      // with the packet size taken from longPac. This thread polls every 100 ms until the receiver
      // ends, then returns the receiver's success state.
      Xmodem_SerialRX xmod = new Xmodem_SerialRX(fileToSend_or_Receive,
          serialIn, serialOut, longPac);
      Thread xmodThread = new Thread(xmod);
      xmodThread.start();
      while (xmodThread.isAlive())
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }
      }
      return xmod.getSuccessState();
    }
    else if (requestNumber == 1)
    {
      Xmodem_SerialRX xmod = new Xmodem_SerialRX(fileToSend_or_Receive,
          serialIn, serialOut, longPac);
      Thread xmodThread = new Thread(xmod);
      xmodThread.start();
      while (xmodThread.isAlive())
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }
      }
      return xmod.getSuccessState();

    }
    else if (requestNumber == 2)
    {

      try
      {
        // Requests 2 and 19 make sure the target file exists before receiving; createNewFile
        // leaves an existing file alone, and a failure is only logged.
        fileToSend_or_Receive.createNewFile();
      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      Xmodem_SerialRX xmod = new Xmodem_SerialRX(fileToSend_or_Receive,
          serialIn, serialOut, longPac);
      Thread xmodThread = new Thread(xmod);
      xmodThread.start();
      while (xmodThread.isAlive())
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }
      }
      return xmod.getSuccessState();
    }

    else if (requestNumber == 3)
    {
      // Requests 3 and 18 send the file instead; the outcome is read from the Xmodem_TX object
      // straight after it is constructed with the streams and waitForResponse.
      Xmodem_TX tx = new Xmodem_TX(fileToSend_or_Receive, serialIn, serialOut,
          waitForResponse);
      return tx.getSuccessState();
    }
    else if (requestNumber == 18)
    {
      Xmodem_TX tx = new Xmodem_TX(fileToSend_or_Receive, serialIn, serialOut,
          waitForResponse);
      return tx.getSuccessState();
    }
    else if (requestNumber == 19)
    {

      try
      {
        fileToSend_or_Receive.createNewFile();
      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      Xmodem_SerialRX xmod = new Xmodem_SerialRX(fileToSend_or_Receive,
          serialIn, serialOut, longPac);
      Thread xmodThread = new Thread(xmod);
      xmodThread.start();
      while (xmodThread.isAlive())
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }
      }
      return xmod.getSuccessState();
    }

    else if (requestNumber == 5)
    {

      // These requests need no follow-up once the packet is acknowledged.
      return true;
    }
    else if (requestNumber == 22)
    {

      return true;
    }

    else if (requestNumber == 6)
    {
      StringBuilder sb = new StringBuilder();
      try
      {
        // Requests 6, 7, 8, 9 and 15 give the controller two seconds, then collect every available
        // byte into responseString, one char per byte. They report true even if nothing arrived or
        // the read fails.
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }
      try
      {

        while (serialIn.available() > 0)
        {
          sb.append((char) serialIn.read());
        }
        responseString = sb.toString();

      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      return true;
    }

    else if (requestNumber == 7)
    {
      StringBuilder sb = new StringBuilder();
      try
      {
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }
      try
      {

        while (serialIn.available() > 0)
        {
          sb.append((char) serialIn.read());
        }
        responseString = sb.toString();

      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      return true;
    }

    else if (requestNumber == 8)
    {
      StringBuilder sb = new StringBuilder();
      try
      {
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }
      try
      {

        while (serialIn.available() > 0)
        {
          sb.append((char) serialIn.read());
        }
        responseString = sb.toString();

      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      return true;
    }

    else if (requestNumber == 9)
    {
      StringBuilder sb = new StringBuilder();
      try
      {
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }
      try
      {

        while (serialIn.available() > 0)
        {
          sb.append((char) serialIn.read());
        }
        responseString = sb.toString();

      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      return true;
    }

    else if (requestNumber == 10)
    {
      // 1. Send a <CR>
      // 2. Wait (250ms unless pdel.xsf gives another delay).
      // 3. Send another <CR>
      int delay = 250;
      // pdel.xsf, if present and non-empty, supplies the delay in milliseconds on its first line.
      File delayFile = new File(System.getProperty("user.home")
          + System.getProperty("file.separator") + "Pace"
          + System.getProperty("file.separator") + "System"
          + System.getProperty("file.separator") + "pdel.xsf");
      if (!(delayFile.exists()) || delayFile.length() == 0)
      {

      }
      else
      {

        try
        {
          BufferedReader r = new BufferedReader(new FileReader(delayFile));
          // A first line that is not an integer throws NumberFormatException, which this catch
          // does not cover, so it propagates up to run, which logs it.
          Integer i = new Integer(r.readLine());
          delay = i.intValue();
          r.close();
        }
        catch (IOException e)
        {
          System.err.println(e);
        }
      }

      try
      {
        // Write failures for these carriage returns are ignored, and the request still reports
        // true.
        serialOut.write(13);
        serialOut.flush();
      }
      catch (IOException e)
      {
      }
      try
      {
        Thread.sleep(delay);
      }
      catch (InterruptedException e)
      {
      }
      try
      {
        serialOut.write(13);
        serialOut.flush();
      }
      catch (IOException e)
      {
      }
      try
      {
        // The same delay is waited again after the second carriage return before returning.
        Thread.sleep(delay);
      }
      catch (InterruptedException e)
      {
      }

      return true;

    }

    else if (requestNumber == 11)
    {
      return true;
    }

    else if (requestNumber == 27)
    {
      return true;
    }

    else if (requestNumber == 12)
    {
      return true;
    }
    else if (requestNumber == 13)
    {
      return true;
    }

    else if (requestNumber == 14)
    {
      return true;
    }

    else if (requestNumber == 15)
    {
      StringBuilder sb = new StringBuilder();
      try
      {
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }
      try
      {

        while (serialIn.available() > 0)
        {
          sb.append((char) serialIn.read());
        }
        responseString = sb.toString();

      }
      catch (IOException e)
      {
        System.err.println(e);
      }
      return true;
    }

    else if (requestNumber == 17)
    {
      return true;
    }

    else if (requestNumber == 20)
    {
      return true;
    }

    else if (requestNumber == 21)
    {
      return true;
    }

    else
    {
      // Any other request number reports failure, even though the packet was already acknowledged.
      return false;
    }

  }
} // end SerialLogic
