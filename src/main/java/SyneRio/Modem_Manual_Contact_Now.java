/*
 * Presents a modal, menu-driven dialog for a logger reached over a modem link that is already
 * connected. The constructor keeps the caller's port and its input and output streams, builds the
 * menu bar and registers itself for window and key events. Each menu item reports to
 * actionPerformed. That method either opens another window, handing it the parent frame and the
 * same two streams, or runs one XR5_Protocol exchange and shows its outcome. The streams are
 * shared by every action and never replaced. Closing through Exit or the title bar ends in
 * closeProgram, which escapes the modem to command mode, hangs up and disposes the dialog.
 */
package SyneRio;

import TorviVia.PaceFonts;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import SelleRia.GetData;

import SelleRiaInput.DataInput;

import AlveRia.RealTime_Window;
import AlveRia.View_Real_Time_Files;

import BelteNo.Last_Status;
import BelteNo.Modify_Setup;
import BelteNo.New_Setup;
import BelteNo.Open_Setup;

import DravoTix.XR5_Protocol;

import belrivel.PasswordDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import belrivel.Preferences;

/**
 * Acts as the listener for its own menu items, window and key events. The key handlers and most
 * window handlers are empty, and only windowClosing does any work.
 */
public class Modem_Manual_Contact_Now extends JDialog
                                      implements WindowListener, ActionListener,
                                      KeyListener {
  private Color tan = PaceFonts.PACE_TAN;
  private Font std = PaceFonts.PACE_STD;
  private JMenuItem exit;
  private JMenuItem view;
  private JMenuItem viewStatus;
  private JMenuItem getStatus;
  private JMenuItem lastStatus;
  private JMenuItem newSetup;
  private JMenuItem openSetup;
  private JMenuItem modifySetup;
  private JMenuItem lastSetup;
  private JMenuItem allData;
  private JMenuItem allDataAuto;
  private JMenuItem dataOptions;
  private JMenuItem realTime;
  private JMenuItem realTimeWF;
  private JMenuItem realTimeGraph;
  private JMenuItem realTimeGraphWF;
  private JMenuItem manualStart;
  private JMenuItem manualStop;
  private JMenuItem manualErase;
  private Vector listenerList = new Vector();
  private JMenuItem breakDataTransfer;
  private JMenuItem setUnitID;
  private JMenuItem changePassword;
  private JMenuItem dataProtect;
  /**
   * XR5_Protocol exchanges and the windows opened from the menus get this frame as owner rather
   * than this dialog. Several confirmation and result messages use this dialog instead.
   */
  private JFrame parent;
  /**
   * The port and its streams arrive already connected, and every action reuses them. Only the
   * getStatus and lastStatus branches check the streams for null before use.
   */
  private SerialPortLocal sp;
  private SerInputStream serialIn;
  private SerOutputStream serialOut;
  private String ConnectMsg;

  /**
   * The third super argument makes the dialog modal, and the connection text goes into its title.
   * Nothing here sizes or shows the dialog, so the caller must; that setVisible(true) call then
   * blocks until the dialog is disposed.
   */
  Modem_Manual_Contact_Now(JFrame parent, SerialPortLocal sp,
                           SerInputStream in, SerOutputStream out,
                           String ConnectMsg) {
    super(parent, "Connected to: " + ConnectMsg, true);

    this.sp = sp;
    serialIn = in;
    serialOut = out;
    this.ConnectMsg = ConnectMsg;
    this.parent = parent;
    // DISPOSE_ON_CLOSE still fires windowClosing first, so closing from the title bar also runs
    // closeProgram and hangs up the modem.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    createMenu();
    addWindowListener(this);
    addKeyListener(this);
    setResizable(true);
  }
  /**
   * Adds seven menus in this order: File, Status, Setup, Transfer, Real Time, Logging, Utilities.
   * Every item gets the same white and black 12-point plain styling and this dialog as its
   * listener. actionPerformed tells the items apart by comparing object references, so each item
   * must be kept in its field.
   */
  private void createMenu() {
    JMenuBar menuBar = new JMenuBar();
    menuBar.setBackground(Color.white);
    setJMenuBar(menuBar);

    // file menu
    JMenu fileMenu = new JMenu("File");
    fileMenu.setBackground(Color.white);
    fileMenu.setForeground(Color.black);
    fileMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(fileMenu);

    exit = new JMenuItem("Exit");
    exit.setBackground(Color.white);
    exit.setForeground(Color.black);
    exit.setFont(new Font("", Font.PLAIN, 12));
    exit.addActionListener(this);
    fileMenu.add(exit);

    // status menu
    JMenu statusMenu = new JMenu("Status");
    statusMenu.setBackground(Color.white);
    statusMenu.setForeground(Color.black);
    statusMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(statusMenu);

    getStatus = new JMenuItem("Extract");
    // getMenuShortcutKeyMask supplies the platform's menu modifier, giving Ctrl+S on Windows and
    // Linux and Command+S on macOS. The false argument makes the shortcut fire on key press rather
    // than release.
    getStatus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                    Toolkit.getDefaultToolkit()
                                                    .getMenuShortcutKeyMask(),
                                                    false));
    getStatus.setBackground(Color.white);
    getStatus.setForeground(Color.black);
    getStatus.setFont(new Font("", Font.PLAIN, 12));
    getStatus.addActionListener(this);
    statusMenu.add(getStatus);

    lastStatus = new JMenuItem("Last");
    lastStatus.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                                     Toolkit.getDefaultToolkit()
                                                     .getMenuShortcutKeyMask(),
                                                     false));
    lastStatus.setBackground(Color.white);
    lastStatus.setForeground(Color.black);
    lastStatus.setFont(new Font("", Font.PLAIN, 12));
    lastStatus.addActionListener(this);
    statusMenu.add(lastStatus);

    // setup menu
    JMenu setupMenu = new JMenu("Setup");
    // The mnemonic 'e' is a letter of "Setup". File, Status and Logging get no mnemonic.
    setupMenu.setMnemonic('e');
    setupMenu.setBackground(Color.white);
    setupMenu.setForeground(Color.black);
    setupMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(setupMenu);

    newSetup = new JMenuItem("New");
    newSetup.setBackground(Color.white);
    newSetup.setForeground(Color.black);
    newSetup.setFont(new Font("", Font.PLAIN, 12));
    newSetup.addActionListener(this);
    setupMenu.add(newSetup);

    openSetup = new JMenuItem("Open");
    openSetup.setBackground(Color.white);
    openSetup.setForeground(Color.black);
    openSetup.setFont(new Font("", Font.PLAIN, 12));
    openSetup.addActionListener(this);
    setupMenu.add(openSetup);

    // Labelled "Extract" like the Status item, but bound to E. It is dispatched to Modify_Setup
    // with false, where the Status item passes true.
    modifySetup = new JMenuItem("Extract");
    modifySetup.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                                      Toolkit.
                                                      getDefaultToolkit().
                                                      getMenuShortcutKeyMask(),
                                                      false));
    modifySetup.setBackground(Color.white);
    modifySetup.setForeground(Color.black);
    modifySetup.setFont(new Font("", Font.PLAIN, 12));
    modifySetup.addActionListener(this);
    setupMenu.add(modifySetup);

    // transfer menu
    JMenu dataMenu = new JMenu("Transfer");
    dataMenu.setMnemonic('T');
    dataMenu.setBackground(Color.white);
    dataMenu.setForeground(Color.black);
    dataMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(dataMenu);

    allData = new JMenuItem("Data");
    allData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                                                  Toolkit.getDefaultToolkit().
                                                  getMenuShortcutKeyMask(),
                                                  false));
    allData.setBackground(Color.white);
    allData.setForeground(Color.black);
    allData.setFont(new Font("", Font.PLAIN, 12));
    allData.addActionListener(this);
    dataMenu.add(allData);

    // Shares the GetData branch with allData. Only GetData's fifth argument differs, and it is
    // true just for this item.
    allDataAuto = new JMenuItem("Data / Auto Name");
    allDataAuto.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                      Toolkit.
                                                      getDefaultToolkit().
                                                      getMenuShortcutKeyMask(),
                                                      false));
    allDataAuto.setBackground(Color.white);
    allDataAuto.setForeground(Color.black);
    allDataAuto.setFont(new Font("", Font.PLAIN, 12));
    allDataAuto.addActionListener(this);
    dataMenu.add(allDataAuto);

    // Opens the Preferences dialog rather than talking to the logger.
    dataOptions = new JMenuItem("Settings");
    dataOptions.setBackground(Color.white);
    dataOptions.setForeground(Color.black);
    dataOptions.setFont(new Font("", Font.PLAIN, 12));
    dataOptions.addActionListener(this);
    dataMenu.add(dataOptions);

    //real time menu
    JMenu realTimeMenu = new JMenu("Real Time");
    realTimeMenu.setMnemonic('R');
    realTimeMenu.setBackground(Color.white);
    realTimeMenu.setForeground(Color.black);
    realTimeMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(realTimeMenu);

    realTime = new JMenuItem("Text");
    realTime.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                                   Toolkit.getDefaultToolkit().
                                                   getMenuShortcutKeyMask(),
                                                   false));
    realTime.setBackground(Color.white);
    realTime.setForeground(Color.black);
    realTime.setFont(new Font("", Font.PLAIN, 12));
    realTime.addActionListener(this);
    realTimeMenu.add(realTime);

    realTimeWF = new JMenuItem("Text and write to file");
    realTimeWF.setBackground(Color.white);
    realTimeWF.setForeground(Color.black);
    realTimeWF.setFont(new Font("", Font.PLAIN, 12));
    realTimeWF.addActionListener(this);
    realTimeMenu.add(realTimeWF);

    // graph items are created but not added to the menu
    realTimeGraph = new JMenuItem("Graph");
    realTimeGraph.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
  Toolkit.
  getDefaultToolkit().
  getMenuShortcutKeyMask(),
  false));
    realTimeGraph.setBackground(Color.white);
    realTimeGraph.setForeground(Color.black);
    realTimeGraph.setFont(new Font("", Font.PLAIN, 12));
    realTimeGraph.addActionListener(this);

    realTimeGraphWF = new JMenuItem("Graph and write to file");
    realTimeGraphWF.setBackground(Color.white);
    realTimeGraphWF.setForeground(Color.black);
    realTimeGraphWF.setFont(new Font("", Font.PLAIN, 12));
    realTimeGraphWF.addActionListener(this);

    // logging menu
    JMenu manualMenu = new JMenu("Logging");
    manualMenu.setBackground(Color.white);
    manualMenu.setForeground(Color.black);
    manualMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(manualMenu);

    manualStart = new JMenuItem("Start");
    manualStart.setBackground(Color.white);
    manualStart.setForeground(Color.black);
    manualStart.setFont(new Font("", Font.PLAIN, 12));
    manualStart.addActionListener(this);
    manualMenu.add(manualStart);

    manualStop = new JMenuItem("Stop");
    manualStop.setBackground(Color.white);
    manualStop.setForeground(Color.black);
    manualStop.setFont(new Font("", Font.PLAIN, 12));
    manualStop.addActionListener(this);
    manualMenu.add(manualStop);

    manualMenu.addSeparator();
    manualErase = new JMenuItem("Erase");
    manualErase.setBackground(Color.white);
    manualErase.setForeground(Color.black);
    manualErase.setFont(new Font("", Font.PLAIN, 12));
    manualErase.addActionListener(this);
    manualMenu.add(manualErase);

    // utilities menu
    JMenu toolsMenu = new JMenu("Utilities");
    toolsMenu.setMnemonic('U');
    toolsMenu.setBackground(Color.white);
    toolsMenu.setForeground(Color.black);
    toolsMenu.setFont(new Font("", Font.PLAIN, 12));
    menuBar.add(toolsMenu);

    setUnitID = new JMenuItem("Change Unit ID");
    setUnitID.setBackground(Color.white);
    setUnitID.setForeground(Color.black);
    setUnitID.setFont(new Font("", Font.PLAIN, 12));
    setUnitID.addActionListener(this);
    toolsMenu.add(setUnitID);

    changePassword = new JMenuItem("Change XR5 Password");
    changePassword.setBackground(Color.white);
    changePassword.setForeground(Color.black);
    changePassword.setFont(new Font("", Font.PLAIN, 12));
    changePassword.addActionListener(this);
    toolsMenu.add(changePassword);
  }
  /**
   * Runs the first branch whose item matches the event source by identity. A source that matches
   * nothing is ignored. The handler runs on the event dispatch thread, so every serial exchange
   * and sleep below freezes the UI until it returns.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == view) {
      new View_Real_Time_Files(parent);
    }
    else if (event.getSource() == allData ||
             event.getSource() == allDataAuto) {
      // The fifth argument is true only when the event came from "Data / Auto Name". The reference
      // is not used afterwards.
      GetData data = new GetData(parent, serialIn, serialOut, true,
                                 event.getSource() == allDataAuto, true);
    }
    else if (event.getSource() == dataOptions) {
      Preferences dop = new Preferences(parent);
      Dimension dlgSize = dop.getPreferredSize();
      Dimension frmSize = this.getSize();
      Point loc = this.getLocation();
      // Centres the dialog over this one using its preferred size. For example, a 600x400 dialog
      // at (100,50) and a 200x100 preferred size give x = (600-200)/2+100 = 300 and y =
      // (400-100)/2+50 = 200.
      dop.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                      (frmSize.height - dlgSize.height) / 2 + loc.y);
      dop.setModal(true);
      dop.setResizable(false);
      dop.pack();
      // The dialog is modal, so this call blocks until Preferences is closed.
      dop.setVisible(true);
    }
    else if (event.getSource() == realTime) {
      // The first flag is true for the "write to file" items and the second for the "Graph" items.
      // Plain "Text" therefore passes false, false.
      new RealTime_Window(parent, serialIn, serialOut, false, false);
    }
    else if (event.getSource() == realTimeWF) {
      new RealTime_Window(parent, serialIn, serialOut, true, false);
    }
    else if (event.getSource() == realTimeGraph) {
      new RealTime_Window(parent, serialIn, serialOut, false, true);
    }
    else if (event.getSource() == realTimeGraphWF) {
      new RealTime_Window(parent, serialIn, serialOut, true, true);
    }
    else if (event.getSource() == manualStart) {
      int response = JOptionPane.showConfirmDialog(parent,
          "All modes overwrite existing logged data except Manual (Slow).\nDo you wish to continue?",
          "Information", JOptionPane.YES_NO_OPTION);
      // Only Yes continues. Choosing No or closing the prompt leaves the logger untouched.
      if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION) {
        return;
      }
      int[] requestType = new int[1];
      requestType[0]=10;
      // Sends request code 10 with no string arguments. The result is read from getSuccessState
      // once the constructor returns.
      XR5_Protocol start = new XR5_Protocol(parent, "Start Logging",
                                            serialIn, serialOut, 10, null, null, 1024L);
      if (!start.getSuccessState()) {
        // The failure text tells the user that manual start is rejected when the logger's log mode
        // is Preset or Cycle.
        JOptionPane.showMessageDialog(parent,
                                      "Failed to start logging.\nNOTE: If log mode is  \nPreset or Cycle, then this \nselection is not valid.",
                                      "Warning", JOptionPane.WARNING_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(parent, "Logging Started.",
                                      "Manual Start",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else if (event.getSource() == manualStop) {
      // Sends 'Q' three times, then a control byte three times. Each byte is flushed on its own
      // and followed by a 250 ms pause, so the bytes arrive spaced out rather than in one burst.
      // An IOException on one write is printed, and the remaining bytes are still sent.
      try {
        serialOut.write('Q');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      try {
        serialOut.write('Q');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      try {
        serialOut.write('Q');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      // Second group: the same control byte three times, with the same pause after each.
      try {
        serialOut.write('\u0018');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      try {
        serialOut.write('\u0018');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      try {
        serialOut.write('\u0018');
        serialOut.flush();
      }
      catch (IOException e) {
        System.err.println(e);
      }
      try {
        Thread.sleep(250);
      }
      catch (InterruptedException e) {}
      int[] requestType = new int[1];
      requestType[0]=11;
      // Request code 11 is sent only after the six bytes and about 1.5 s of pauses. Both outcomes
      // are shown with the information icon.
      XR5_Protocol stop = new XR5_Protocol(parent, "Stop Logging",
                                           serialIn, serialOut, 11, null, null, 1024L);
      if (!stop.getSuccessState()) {
        JOptionPane.showMessageDialog(parent, "Failed to stop Logging.",
                                      "Manual Stop",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(parent, "Logging Stopped.",
                                      "Manual Stop",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else if (event.getSource() == manualErase) {
      Object[] options = {
          "Yes", "No"};
      // Returns the index of the chosen option, so "No" at index 1 equals JOptionPane.NO_OPTION.
      // Closing the prompt gives CLOSED_OPTION. options[1] makes "No" the default button.
      int response = JOptionPane.showOptionDialog(this,
                                                  "WARNING: ALL LOGGED DATA WILL BE ERASED and Logging (if active) will be Stopped.\nDo you wish to continue?",
                                                  "Erase Logged Data",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null, options, options[1]);
      if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION) {
        return;
      }
      // Request code 27. The failure text names a minimum firmware level for this command.
      XR5_Protocol erase = new XR5_Protocol(parent, "Erase Logged Data",
                                            serialIn, serialOut, 27, null, null, 1024L);
      if (!erase.getSuccessState()) {
        JOptionPane.showMessageDialog(parent,
                                      "Failed to erase data.\nPlease Note: This command requires Firmware 1.00.92 or higher.",
                                      "Warning", JOptionPane.WARNING_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(parent, "Data Erased.",
                                      "Erase Logged Data",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else if (event.getSource() == setUnitID) {
      // DataInput's constructor can throw ParseException, which is logged at SEVERE level.
      DataInput in=null;
          try {
              in = new DataInput(parent, "Change Unit ID", "Unit ID", 8);
          } catch (ParseException ex) {
              Logger.getLogger(Modem_Manual_Contact_Now.class.getName()).log(Level.SEVERE, null, ex);
          }
      String response = in.getTextValue();
      // A null value is treated as cancel, so nothing is sent to the logger.
      if (response == null) {
        return;
      }
      // The entered text is passed unchanged as the string argument of request code 14.
      XR5_Protocol id = new XR5_Protocol(parent, "Change Unit ID",
                                         serialIn, serialOut, 14, response, null, 1024L);
      if (id.getSuccessState()) {
        JOptionPane.showMessageDialog(this, "Unit ID changed.", "Unit ID",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
      else {
        JOptionPane.showMessageDialog(this, "Unit ID unsuccessful.", "Unit ID",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else if (event.getSource() == changePassword) {
      // Request code 9 reads the logger's current password, which is handed to PasswordDialog
      // below. Two checks guard the exchange: no success means the logger did not answer, and a
      // null response string means its reply is unusable.
      XR5_Protocol info = new XR5_Protocol(parent, "Password Information",
                                           serialIn, serialOut, 9, null, null, 1024L);
      if (!info.getSuccessState()) {
        JOptionPane.showMessageDialog(this, "Logger not responding.",
                                      "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      if (info.getResponseString() == null) {
        JOptionPane.showMessageDialog(this, "Invalid response.", "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      String information = info.getResponseString();
      // The first eight characters of the reply hold the password.
      String password = information.substring(0, 8);
      char[] passwordArray = password.toCharArray();
      // the logger reports each password character shifted down by one
      char x;
      // Each character is raised by one code point, so a reply starting "@ABCDEFG" becomes
      // "ABCDEFGH".
      for (int i = 0; i < password.length(); i++) {
        x = password.charAt(i);
        x += 1;
        passwordArray[i] = x;
      }
      password = new String(passwordArray);
      // Centred over this dialog with the same arithmetic as Preferences. As a modal dialog,
      // setVisible(true) blocks until the user closes it.
      PasswordDialog dlg = new PasswordDialog(parent, password);
      Dimension dlgSize = dlg.getPreferredSize();
      Dimension frmSize = this.getSize();
      Point loc = this.getLocation();
      dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                      (frmSize.height - dlgSize.height) / 2 + loc.y);
      dlg.setModal(true);
      dlg.setResizable(false);
      dlg.pack();
      dlg.setVisible(true);
      // Only a confirmed dialog sends request code 13 with the new password. Otherwise the logger
      // is not contacted again.
      if (dlg.getSuccessState()) {
        password = dlg.getPassword();
        XR5_Protocol pass = new XR5_Protocol(parent, "Change Password",
                                             serialIn, serialOut, 13, password, null, 1024L);
        if (pass.getSuccessState()) {
          JOptionPane.showMessageDialog(this, "Password changed.", "Password",
                                        JOptionPane.INFORMATION_MESSAGE);
        }
        else {
          JOptionPane.showMessageDialog(this, "Password unsuccessful.",
                                        "Password", JOptionPane.INFORMATION_MESSAGE);
        }
      }
      else {
        JOptionPane.showMessageDialog(this, "Password not changed.", "Password",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else if (event.getSource() == getStatus) {
      // Without both streams the Status actions cannot run, so the user is pointed to the port
      // settings instead.
      if (serialIn == null || serialOut == null) {
        JOptionPane.showMessageDialog(this,
                                      "The port selected is not valid. Click Settings | Change Port to enter a valid port.",
                                      "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Status | Extract reuses Modify_Setup, passing true where Setup | Extract passes false.
      Modify_Setup ms = new Modify_Setup(parent, serialIn, serialOut, true);
    }
    else if (event.getSource() == lastStatus) {
      if (serialIn == null || serialOut == null) {
        JOptionPane.showMessageDialog(this,
                                      "The port selected is not valid. Click Settings | Change Port to enter a valid port.",
                                      "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      Last_Status ls = new Last_Status(parent, serialIn, serialOut);
    }
    else if (event.getSource() == newSetup) {
      // Creates a new setup over the same streams, with the flag set to false.
      New_Setup ns = new New_Setup(parent, serialIn, serialOut,
                                               false);
    }
    else if (event.getSource() == openSetup) {
      Open_Setup ns = new Open_Setup(parent, serialIn, serialOut);
    }
    else if (event.getSource() == modifySetup) {
      Modify_Setup ms = new Modify_Setup(parent, serialIn, serialOut, false);
    }
    else if (event.getSource() == exit) {
      // Takes the same shutdown path as closing the window.
      closeProgram();
    }
  }
  public void keyReleased(KeyEvent keyEvent) {}
  public void keyPressed(KeyEvent keyEvent) {}
  public void keyTyped(KeyEvent keyEvent) {}
  public void windowDeactivated(WindowEvent windowEvent) {}
  public void windowActivated(WindowEvent windowEvent) {}
  public void windowDeiconified(WindowEvent windowEvent) {}
  public void windowIconified(WindowEvent windowEvent) {}
  public void windowOpened(WindowEvent windowEvent) {}
  public void windowClosed(WindowEvent windowEvent) {}
  /**
   * Closing from the title bar must hang up just as Exit does.
   */
  public void windowClosing(WindowEvent windowEvent) {
    closeProgram();
  }
  /**
   * Removing the listeners first means no later event on this dialog runs the hang-up again. Each
   * step catches its own IOException, so one failed write still lets the later steps and the
   * dispose run.
   */
  private void closeProgram() {
    removeWindowListener(this);
    removeKeyListener(this);
    // escape to modem command mode, then hang up
    try {
      sp.putString("+++");
    }
    catch (IOException e) {
      System.err.println(e);
    }
    try {
      // Under the Hayes convention the modem only accepts "+++" as an escape when silence follows
      // it. This pause supplies that silence before ATH is sent.
      Thread.sleep(1200);
    }
    catch (InterruptedException e) {}
    try {
      sp.putString("ATH\r");
    }
    catch (IOException e) {
      System.err.println(e);
    }
    try {
      // Called last, after both commands have been sent.
      sp.rxFlush();
    }
    catch (IOException e) {
      System.err.println(e);
    }
    // Hiding and disposing this modal dialog returns control to the caller's blocked
    // setVisible(true) call. The content pane is emptied afterwards.
    this.setVisible(false);
    dispose();
    this.getContentPane().removeAll();
  }
}
