/*
 * Older form of the firmware update dialog, driven by a SerialPortLocal instead of raw streams.
 * The constructor lays out model, status, port and warning rows, then asks the operator for a
 * firmware file. If the operator cancels, the constructor returns without showing anything. Once a
 * file is chosen, a Disk_Controller_Old receives this dialog, the port and the file, and it runs
 * on a daemon thread while the modal dialog blocks until closed. Disk_ProgramXR5_Old writes its
 * handshake and upload progress into the static status label.
 */
package Firmware_Update;

import TorviVia.PaceFonts;

import FileChooser.SelectFirmwareFile;

import Serialio.SerialPortLocal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Disk_Programmer_Old extends JDialog implements ActionListener, WindowListener {

  /**
   * Static so the upload thread in Disk_ProgramXR5_Old can write progress without a dialog
   * reference. A Disk_Programmer_Old must be constructed first, or this label is still null when
   * that thread uses it.
   */
  protected static JLabel status;

  protected static long latestTime;

  protected static JLabel timeElapsedStatus, throughput;

  protected static int lastByteCount = 0;

  protected static JLabel model;

  private String firmwareFolder = System.getProperty("user.home") + System.getProperty("file.separator")
      + "Pace" + System.getProperty("file.separator") + "Firmware"
      + System.getProperty("file.separator");

  private JFrame parent;

  private Color tan = PaceFonts.PACE_TAN;

  public Disk_Programmer_Old(JFrame parent, SerialPortLocal sp) {
    super(parent, "Updating Firmware ()", true);
    this.parent = parent;

    this.setResizable(false);
    // Offsets the dialog by a quarter of the parent's size; for example, an 800 x 600 parent at
    // (0, 0) gives (200, 150). pack() then sets the final size but keeps this location.
    if (parent != null) {
      Dimension parentSize = parent.getSize();
      Point p = parent.getLocation();
      int h = parentSize.height / 4, w = parentSize.width / 4;
      setBounds(p.x + w, p.y + h, parentSize.width, parentSize.height);
    }

    JPanel messagePane = new JPanel();
    messagePane.setBackground(tan);
    messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
    getContentPane().add(messagePane);

    JPanel modelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    modelPanel.setBackground(tan);
    messagePane.add(modelPanel);
    JLabel modelLabel = new JLabel("Model: ");
    modelLabel.setBackground(tan);
    modelLabel.setForeground(Color.black);
    modelPanel.add(modelLabel);
    model = new JLabel("         ");
    model.setBackground(tan);
    model.setForeground(Color.black);
    model.setFont(new Font("", Font.PLAIN, 12));
    modelPanel.add(model);
    JLabel fwRevLabel = new JLabel("     Current: ");
    fwRevLabel.setBackground(tan);
    fwRevLabel.setForeground(Color.black);
    modelPanel.add(fwRevLabel);

    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    statusPanel.setBackground(tan);
    messagePane.add(statusPanel);
    JLabel statusLabel = new JLabel("Status: ");
    statusLabel.setBackground(tan);
    statusLabel.setForeground(Color.black);
    statusPanel.add(statusLabel);
    // This initial text does not start with "Failed", so closing the dialog at this point still
    // shows the reset note.
    status = new JLabel("Waiting for system initialization");
    status.setBackground(tan);
    status.setForeground(Color.black);
    status.setFont(new Font("", Font.PLAIN, 12));
    statusPanel.add(status);

    JPanel comPortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    comPortPanel.setBackground(tan);
    messagePane.add(comPortPanel);
    JLabel comPortLabel = new JLabel("Communication Port: ");
    comPortLabel.setBackground(tan);
    comPortLabel.setForeground(Color.black);
    comPortPanel.add(comPortLabel);
    // The port name comes from the port object, so sp must not be null here.
    JLabel comPort = new JLabel(sp.getPortName());
    comPort.setBackground(tan);
    comPort.setForeground(Color.black);
    comPort.setFont(new Font("", Font.PLAIN, 12));
    comPortPanel.add(comPort);

    JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    warningPanel.setBackground(tan);
    messagePane.add(warningPanel);
    JTextArea warningText = new JTextArea("WARNING: Programming must be "
        + "allowed to finish.\nHalting the download once it has begun may "
        + "disable\nthe unit and require a factory firmware update.");
    warningText.setBackground(Color.white);
    warningText.setForeground(Color.black);
    warningText.setEditable(false);
    warningPanel.add(warningText);

    addWindowListener(this);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.pack();

    // The file is chosen after pack() but before the dialog is shown, so cancelling returns with
    // nothing visible and no thread started.
    SelectFirmwareFile fileSelector = new SelectFirmwareFile(parent);
    File zipFile = fileSelector.getFirmwareFile();
    if (zipFile == null) {
      return;
    }

    // The controller gets this dialog, the port and the chosen file. Its thread must start before
    // setVisible, because the modal dialog blocks this constructor until it is closed.
    Disk_Controller_Old con = new Disk_Controller_Old(this, sp, zipFile);
    Thread t = new Thread(con);
    // Daemon so that an unfinished upload does not keep the JVM alive.
    t.setDaemon(true);
    t.start();
    setVisible(true);
  }

  /**
   * No component in this dialog registers this listener.
   */
  public void actionPerformed(ActionEvent event) {

  }

  /**
   * The other window callbacks are left empty; only windowClosing acts.
   */
  public void windowDeactivated(WindowEvent event) {

  }

  public void windowActivated(WindowEvent event) {

  }

  public void windowDeiconified(WindowEvent event) {

  }

  public void windowIconified(WindowEvent event) {

  }

  public void windowOpened(WindowEvent event) {

  }

  public void windowClosed(WindowEvent event) {

  }

  /**
   * Removes the window listener and, unless the update failed, tells the
   * operator how to reset the unit.
   * 
   * @param event <code>WindowEvent</code> object generated from the
   *          operator closing the window
   */
  public void windowClosing(WindowEvent event) {
    // The listener is removed first so the reset note is shown only once, before DISPOSE_ON_CLOSE
    // disposes the dialog.
    this.removeWindowListener(this);
    if (!status.getText().startsWith("Failed")) {
      JOptionPane.showMessageDialog(parent, "Please note: If unit does not respond:\n"
          + "   A. Remove batteries.\n   B. Wait 1 full minute.\n"
          + "   C. Re-install batteries.",
        "Update Firmware", JOptionPane.INFORMATION_MESSAGE);
    }
  }

}
