/*
 * Reads the connected unit's setup block and opens the matching firmware update path. The
 * constructor has XR5_Protocol fetch 1536 bytes into a status file under the user's Pace folder.
 * It loads that file into setupArray and wraps it in SetupBlockAccess. The firmware revision then
 * chooses between UpdateFirmwareFromRAM and Disk_Programmer, and either one is started only when
 * both serial streams are present.
 */
package Firmware_Update;

import Serialio.SerialPortLocal;

import SetupBlock.SetupBlockAccess;

import DravoTix.XR5_Protocol;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class InitialDecisionTree {

  private String path = System.getProperty("user.home")
      + System.getProperty("file.separator") + "Pace";

  private JFrame parent;

  private InputStream serialIn = null;

  private OutputStream serialOut = null;

  private SerialPortLocal sp;

  private String portName;

  /**
   * Sized at 1024 + 512 bytes to match the length requested from XR5_Protocol.
   */
  private byte[] setupArray = new byte[1024 + 512];

  private boolean success = false;

  public InitialDecisionTree(JFrame parent, InputStream serialIn,
      OutputStream serialOut, SerialPortLocal sp, String portName) {
    this.parent = parent;
    this.serialIn = serialIn;
    this.serialOut = serialOut;
    this.sp = sp;
    this.portName = portName;
    String filename = path + System.getProperty("file.separator")
        + "Status" + System.getProperty("file.separator") + "information";
    XR5_Protocol req = new XR5_Protocol(parent, "Checking Firmware Rev", serialIn,
        serialOut, 2, null, new File(filename), 1024L + 512L);
    // On failure, the operator is told and the constructor returns without opening any updater.
    success = req.getSuccessState();
    if (!success) {
      System.out.println("Failed to get setup block.");
      JOptionPane.showMessageDialog(parent, "Unable to Extract Firmware Rev.",
          "Information",
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    try {
      BufferedInputStream setupStream = new BufferedInputStream(new FileInputStream(
          req.getXmodemRX_File()));
      // A single read fills the array. An IOException is swallowed, which leaves whatever bytes
      // were read (zeros by default) for SetupBlockAccess.
      setupStream.read(setupArray);
      setupStream.close();
    } catch (IOException e) {
    }

    SetupBlockAccess setupBlock = new SetupBlockAccess(setupArray);

    // connectedFw becomes the larger of 10049 and the reported revision; for example, a unit
    // reporting 10060 gives 10060, and one reporting 10030 gives 10049.
    int connectedFw = 10049;
    int fwRev = setupBlock.getFwRevInt();
    if (fwRev > connectedFw) {
      connectedFw = fwRev;
    }
    setupBlock.getModel();

    if (connectedFw > 10046) {
      // If either stream is null, the operator is asked to pick a valid port and no update is
      // started.
      if ((serialIn != null) && (serialOut != null)) {
        new UpdateFirmwareFromRAM(parent, serialIn, serialOut, portName, setupBlock);
      } else {
        JOptionPane.showMessageDialog(parent, "The port"
            + " selected is not valid. Click Settings | Change Port"
            + " to enter a valid port.", "Information",
            JOptionPane.INFORMATION_MESSAGE);
      }
    } else {
      if ((serialIn != null) && (serialOut != null)) {
        new Disk_Programmer(parent, serialIn, serialOut, portName);
      } else {
        JOptionPane.showMessageDialog(parent, "The port"
            + " selected is not valid. Click Settings | Change Port"
            + " to enter a valid port.", "Information",
            JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }
}
