/*
 * Uploads a firmware image to an XR5 over a serial port on its own thread, reporting progress
 * through the static status label of Disk_Programmer_Old. run() repeats a fixed handshake until
 * the unit answers '#', then calls sendFirmwareBuffer(). That method scrambles the image in place
 * with a 16-byte XOR pattern and sends it in 512-byte blocks, each followed by a one-byte XOR
 * checksum. It moves past a block only on an 'A' reply and stops as soon as a 'D' arrives.
 */
package Firmware_Update;

import Serialio.SerialPortLocal;

import java.io.IOException;

class Disk_ProgramXR5_Old extends Thread {

  /**
   * Offset of the next byte to send. It is static, so every instance shares it, and it is reset to
   * 0 at the start of each upload.
   */
  protected static int j = 0;

  private byte[] firmware;

  private SerialPortLocal sp;

  Disk_ProgramXR5_Old(byte[] firmwareArray, SerialPortLocal sp) {
    this.firmware = firmwareArray;
    this.sp = sp;
  }

  public void run() {
    try {
      char ch = 0;
      // The whole byte sequence is resent, with its fixed pauses, until the single byte read after
      // it is '#'; any other byte starts another attempt.
      do {
        Disk_Programmer_Old.status.setText("Synchronizing with XR5...");

        sp.putByte((byte) 13);
        sleep(500);
        sp.putByte((byte) 13);
        sleep(500);
        sp.putByte((byte) 49);
        sleep(50);
        sp.putByte((byte) 54);
        sleep(50);
        sp.putByte((byte) 13);
        sleep(500);
        sp.putByte((byte) 62);
        sleep(10);
        sp.putByte((byte) 64);
        sp.rxFlush();

        Disk_Programmer_Old.status.setText("Waiting for Response...");
        ch = (char) sp.getByte();
      } while (ch != '#');
      Disk_Programmer_Old.status.setText("Link made. Preparing for download...");
      sendFirmwareBuffer();

    } catch (IOException e) {
      // An I/O error or interrupt ends the thread after the message is printed; no retry is made.
      System.err.println(e);
    } catch (InterruptedException e) {
      System.err.println(e);
    }
  }

  private void sendFirmwareBuffer() {
    j = 0;
    char charRX = 0;
    int blockStart = 0;
    // Apply the 16-byte XOR pattern to the whole firmware image
    for (int i = 0; i < firmware.length; i++) {
      firmware[i] ^= 0xA5;
      i++;
      firmware[i] ^= 0x6E;
      i++;
      firmware[i] ^= 0xF5;
      i++;
      firmware[i] ^= 0x4A;
      i++;
      firmware[i] ^= 0x67;
      i++;
      firmware[i] ^= 0x3D;
      i++;
      firmware[i] ^= 0x23;
      i++;
      firmware[i] ^= 0x1D;
      i++;
      firmware[i] ^= 0x5C;
      i++;
      firmware[i] ^= 0x8D;
      i++;
      firmware[i] ^= 0x3A;
      i++;
      firmware[i] ^= 0x7A;
      i++;
      firmware[i] ^= 0xE4;
      i++;
      firmware[i] ^= 0x7E;
      i++;
      firmware[i] ^= 0xDE;
      i++;
      firmware[i] ^= 0xB7;
    }
    while (j < firmware.length) {
      try {
        do {
          // The count shown is j plus one block, so the first block reads "Sending 512 of 61440
          // bytes".
          Disk_Programmer_Old.status.setText("Sending " + (j + 512) + " of 61440 bytes");
          blockStart = j;
          byte checksum = 0;
          for (int i = 0; i < 512; i++) {
            // The checksum is the XOR of the 512 sent bytes; for example, the bytes 0x01 and 0x03
            // alone would give 0x02.
            checksum ^= firmware[j];
            sp.putByte(firmware[j]);
            sleep(1);
            j++;
          }
          sp.putByte(checksum);
          charRX = (char) sp.getByte();
          if (charRX == 'D') { //Download successful response
            Disk_Programmer_Old.status.setText("Update successful.");
            return;
          } else if (charRX != 'A') {
            j -= 512; //Resend the last block
          }
        } while (charRX != 'A');//ACK response
      } catch (IOException e) {
        System.err.println(e);
        // blockStart holds where the failed block began, so the block is sent again from its first
        // byte.
        j = blockStart; //Resend the interrupted block
      } catch (InterruptedException e) {
        System.err.println(e);
        j = blockStart; //Resend the interrupted block
      }
    }
  }
}
