/*
 * Builds the modal progress dialog for a firmware update over raw serial streams and starts the
 * update. The constructor lays out rows for model, current and new firmware revision, status, port
 * name and a warning. It then creates a Disk_Controller from the same streams. If that controller
 * reports success, it runs on a daemon thread and the dialog is shown; otherwise the operator gets
 * a message built from the status label. The display labels are static so code elsewhere in the
 * package can update them without a reference to the dialog, and each new dialog replaces the
 * labels of the one before.
 */
package Firmware_Update;

import TorviVia.PaceFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class Disk_Programmer extends JDialog implements ActionListener, WindowListener {

  private JFrame parent;

  /**
   * Both the constructor's failure branch and windowClosing read this label and decide by its
   * leading word.
   */
  protected static JLabel status;

  protected static long currentTime, latestTime;

  protected static JLabel timeElapsedStatus, throughput;

  protected static JLabel model, new_model, fwRev, new_fwRev, new_fwRevLabel;

  /**
   * Per-user firmware folder path, ending in a separator so a file name can be appended directly.
   */
  private String firmwareFolder = System.getProperty("user.home") + System.getProperty("file.separator")
      + "Pace" + System.getProperty("file.separator") + "Firmware"
      + System.getProperty("file.separator");

  private Color tan = PaceFonts.PACE_TAN;

  public Disk_Programmer(JFrame parent, InputStream serialIn, OutputStream serialOut,
      String portName) {
    super(parent, "Updating Firmware", true);
    this.parent = parent;

    this.setResizable(false);
    // Places the dialog a quarter of the parent's width and height from the parent's corner; for
    // example, a parent at (100, 50) sized 800 x 600 gives (300, 200). pack() later replaces the
    // size but keeps this location.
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
    // The blank placeholder text reserves width in the label until a value is set.
    model = new JLabel("         ");
    model.setBackground(tan);
    model.setForeground(Color.black);
    model.setFont(new Font("", Font.PLAIN, 12));
    model.setBorder(new EtchedBorder());
    modelPanel.add(model);

    JLabel modelLabel2 = new JLabel("     Updated Model: ");
    modelLabel2.setBackground(tan);
    modelLabel2.setForeground(Color.black);
    new_model = new JLabel("         ");
    new_model.setBackground(tan);
    new_model.setForeground(Color.black);
    new_model.setFont(new Font("", Font.PLAIN, 12));
    new_model.setBorder(new EtchedBorder());

    JPanel fwRevPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    fwRevPanel.setBackground(tan);
    messagePane.add(fwRevPanel);
    JLabel fwRevLabel = new JLabel("Current Firmware: ");
    fwRevLabel.setBackground(tan);
    fwRevLabel.setForeground(Color.black);
    fwRevPanel.add(fwRevLabel);
    fwRev = new JLabel("         ");
    fwRev.setBackground(tan);
    fwRev.setForeground(Color.black);
    fwRev.setFont(new Font("", Font.PLAIN, 12));
    fwRev.setBorder(new EtchedBorder());
    fwRevPanel.add(fwRev);
    new_fwRevLabel = new JLabel("     New Firmware: ");
    new_fwRevLabel.setBackground(tan);
    new_fwRevLabel.setForeground(Color.black);
    fwRevPanel.add(new_fwRevLabel);
    new_fwRev = new JLabel("         ");
    new_fwRev.setBackground(tan);
    new_fwRev.setForeground(Color.black);
    new_fwRev.setFont(new Font("", Font.PLAIN, 12));
    new_fwRev.setBorder(new EtchedBorder());
    fwRevPanel.add(new_fwRev);

    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    statusPanel.setBackground(tan);
    messagePane.add(statusPanel);
    JLabel statusLabel = new JLabel("Status: ");
    statusLabel.setBackground(tan);
    statusLabel.setForeground(Color.black);
    statusPanel.add(statusLabel);
    // The constructor's failure branch tests for this initial "Waiting" prefix to tell whether
    // anything has changed the status.
    status = new JLabel("Waiting for system initialization");
    status.setBackground(tan);
    status.setForeground(Color.black);
    status.setFont(new Font("", Font.PLAIN, 12));
    status.setBorder(new EtchedBorder());
    statusPanel.add(status);

    JPanel comPortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    comPortPanel.setBackground(tan);
    messagePane.add(comPortPanel);
    JLabel comPortLabel = new JLabel("Communication Port: ");
    comPortLabel.setBackground(tan);
    comPortLabel.setForeground(Color.black);
    comPortPanel.add(comPortLabel);
    JLabel comPort = new JLabel(portName);
    comPort.setBackground(tan);
    comPort.setForeground(Color.black);
    comPort.setFont(new Font("", Font.PLAIN, 12));
    comPort.setBorder(new EtchedBorder());
    comPortPanel.add(comPort);

    JPanel warningPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    warningPanel.setBackground(tan);
    messagePane.add(warningPanel);
    JTextArea warningText = new JTextArea("WARNING: Programming must be "
        + "allowed to finish.\nHalting the download once it has begun may "
        + "disable\nthe unit and require a factory firmware update.");
    warningText.setBackground(Color.white);
    warningText.setForeground(Color.black);
    warningText.setBorder(new EtchedBorder());
    warningText.setEditable(false);
    warningPanel.add(warningText);

    addWindowListener(this);
    // Because this dialog is its own window listener, windowClosing runs first and the dialog is
    // then disposed.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.pack();

    System.out.println("Requested firmware update");

    // The controller is built before the dialog is shown, and its success state decides whether
    // the update goes ahead.
    Disk_Controller con = new Disk_Controller(parent, serialIn, serialOut);
    if (con.getSuccessState()) {
      // The thread is started before setVisible because the modal dialog blocks this constructor
      // until it is closed. The daemon flag lets the JVM exit without waiting for the thread.
      Thread t = new Thread(con);
      t.setDaemon(true);
      t.start();
      setVisible(true);
    } else {
      System.out.println("Firmware update failed.");
      // If the status still reads "Waiting", nothing updated it, so a generic message is shown;
      // otherwise the status text is appended to explain the failure.
      if (status.getText().startsWith("Waiting")) {
        JOptionPane.showMessageDialog(parent, "Firmware not updated.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(parent, "Firmware not updated: "
            + status.getText(), "Information", JOptionPane.INFORMATION_MESSAGE);
      }
      this.setVisible(false);
    }
  }

  /**
   * No component registers this listener, so action events need no handling.
   */
  public void actionPerformed(ActionEvent event) {

  }

  /**
   * Among the window callbacks, only windowClosing does any work.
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
    // Removing the listener first means this handler runs at most once for the dialog.
    this.removeWindowListener(this);
    if (!status.getText().startsWith("Failed")) {
      JOptionPane.showMessageDialog(parent, "Please note: If unit does not respond:\n"
          + "   A. Remove batteries.\n   B. Wait 1 full minute.\n"
          + "   C. Re-install batteries.",
        "Update Firmware", JOptionPane.INFORMATION_MESSAGE);
    }
  }

}
