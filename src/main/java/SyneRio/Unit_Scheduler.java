/*
 * Shows a modal dialog that keeps a table of dial-up units, each with a project folder, a location
 * and a collection time, and stores them as a serialized array of parallel ArrayLists in a file
 * under the user's home directory. The constructor loads that array, or writes an empty one, then
 * builds the menus, the table and two file trees. Menu actions that leave the table, and closing
 * the window, first call populateArrayList and then saveArrayListToFile, so the file follows the
 * table. Index i of every list describes the same unit, and the phone number is kept only in the
 * lists and never shown in the table. Selecting a row points both trees, through FileTreeModel, at
 * that row's Data and Setup folders. Contact sends a stored init string to the local modem, waits
 * for OK and then dials.
 */
package SyneRio;

import TorviVia.PaceFonts;
import TorviVia.SetupStringLibrary;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import AlveRia.ViewTextArea;

import BelteNo.New_Setup;
import BelteNo.SetupWindow;

import SyraVel.CalendarDialog;
import SyraVel.EsOptionsDialog;
import SyraVel.Get_ProjectName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import belrivel.LogXR_Frame;

/**
 * This class sets up the GUI framework for contacting a modem.
 */
public class Unit_Scheduler extends JDialog implements ActionListener,
    WindowListener, MouseListener, KeyListener, SetupStringLibrary {

    // Fields
    private Color tan = PaceFonts.PACE_TAN;
    /**
     * Owner passed to super; also owns most child dialogs, and windowClosing re-enables it.
     */
    private JFrame parent;
    private JTable table;
    private JMenuItem exit, modify, remove, contact, activate;
    private JMenuItem setup, localSetup, save, view, options;
    private JTree dataTree, setupTree;
    private JLabel dataFolderLabel, setupFolderLabel;
    /**
     * Only sp is read and written here (putString, rxReadyCount, getByte); serialIn and serialOut
     * are only handed on to child windows.
     */
    private SerialPortLocal sp;
    private SerInputStream serialIn;
    private SerOutputStream serialOut;
    /**
     * Set from parm[0] for the selected row just before the manual contact window opens, and used
     * in the failure message.
     */
    private String connectLocation;
    // 0: location, 1: projectFolder, 2: dialOutTime, 3: phoneNumberToDial, 4: pathForDataFiles, 5: pathForSetupFile
    private ArrayList parm[];
    /**
     * Serialized form of the whole parm array, read once in the constructor and rewritten in full
     * by saveArrayListToFile.
     */
    private File unitList;
    private LogXR_Frame remote;

//*****************************************************************************
  /**
   * Constructor
   */
    public Unit_Scheduler(JFrame parent, SerialPortLocal sp,
        SerInputStream serialIn, SerOutputStream serialOut, String portName) {

    // The final true makes the dialog modal, so the setVisible(true) at the end of this
    // constructor blocks until the dialog is hidden.
    super(parent, "Dial-up Scheduler - " + portName, true);
    // The folder part of this path must already exist, because createNewFile below does not create
    // parent folders and a failure lands in the catch.
    unitList = new File(
                   System.getProperty("user.home") +
                       System.getProperty("file.separator") +
                       "Pace" + System.getProperty("file.separator") +
                       "Dial-up Data" + System.getProperty("file.separator") +
                       "ModemSchedulerList.xdi");
    this.parent = parent;
    this.sp = sp;
    this.serialIn = serialIn;
    this.serialOut = serialOut;
    // Seven slots are allocated but only indices 0 to 5 get lists; the array is replaced anyway if
    // the file holds data, and populateArrayList later swaps in a six-slot array.
    parm = new ArrayList[7];
    // Initialize ArrayLists
    parm[0] = new ArrayList();
    parm[1] = new ArrayList();
    parm[2] = new ArrayList();
    parm[3] = new ArrayList();
    parm[4] = new ArrayList();
    parm[5] = new ArrayList();
    parm[0].trimToSize();
    parm[1].trimToSize();
    parm[2].trimToSize();
    parm[3].trimToSize();
    parm[4].trimToSize();
    parm[5].trimToSize();
    // Check if stored ArrayLists exist, if not, default values are stored and used
    try {
      // On first run this creates an empty file, so length() is 0 and the else branch writes the
      // empty lists out at once.
      if (!unitList.exists())
        unitList.createNewFile();
      // If file contains data
      if (unitList.length() != 0) {
        // readObject replaces the whole array, including its length, with whatever was last saved,
        // so the lists' sizes come from the file.
        ObjectInputStream reader = new ObjectInputStream(new FileInputStream(
              unitList));
        parm = (ArrayList[])reader.readObject();
        reader.close();
      }
      // Otherwise, if file is empty
      else {
        // Writes the freshly built empty lists so the next start finds a non-empty file.
        saveArrayListToFile();
      }
    } catch (Exception e) {
      // Any failure, such as a missing parent folder, an unreadable stream or a wrong class cast,
      // ends the constructor here, before menus and table are built and before the dialog is made
      // visible.
      JOptionPane.showMessageDialog(parent,
          "Could not complete request due to file error.",
          "Information", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // Menu
    JMenuBar menuBar = new JMenuBar();
    menuBar.setBackground(Color.white);
    setJMenuBar(menuBar);
    JMenu fileMenu = new JMenu("File");
    fileMenu.setBackground(Color.white);
    fileMenu.setForeground(Color.black);
    menuBar.add(fileMenu);
    options = new JMenuItem("Options");
    options.setBackground(Color.white);
    options.setForeground(Color.black);
    options.addActionListener(this);
    fileMenu.add(options);
    view = new JMenuItem("View Phone Numbers");
    view.setBackground(Color.white);
    view.setForeground(Color.black);
    view.addActionListener(this);
    fileMenu.add(view);
    exit = new JMenuItem("Quit Scheduler");
    exit.setBackground(Color.white);
    exit.setForeground(Color.black);
    exit.addActionListener(this);
    fileMenu.add(exit);
    JMenu editMenu = new JMenu("Edit");
    editMenu.setBackground(Color.white);
    editMenu.setForeground(Color.black);
    menuBar.add(editMenu);
    modify = new JMenuItem("Modify");
    modify.setBackground(Color.white);
    modify.setForeground(Color.black);
    modify.addActionListener(this);
    editMenu.add(modify);
    remove = new JMenuItem("Delete");
    remove.setBackground(Color.white);
    remove.setForeground(Color.black);
    remove.addActionListener(this);
    editMenu.add(remove);
    editMenu.addSeparator();
    setup = new JMenuItem("Initialize Remote Modem");
    setup.setBackground(Color.white);
    setup.setForeground(Color.black);
    setup.addActionListener(this);
    editMenu.add(setup);
    localSetup = new JMenuItem("Local Modem Setup");
    localSetup.setBackground(Color.white);
    localSetup.setForeground(Color.black);
    localSetup.addActionListener(this);
    editMenu.add(localSetup);
    JMenu contactMenu = new JMenu("Contact");
    contactMenu.setBackground(Color.white);
    contactMenu.setForeground(Color.black);
    menuBar.add(contactMenu);
    contact = new JMenuItem("Contact Selected Unit Now");
    contact.setBackground(Color.white);
    contact.setForeground(Color.black);
    contact.addActionListener(this);
    contactMenu.add(contact);
    activate = new JMenuItem("Activate Dial-up Scheduler");
    activate.setBackground(Color.white);
    activate.setForeground(Color.black);
    activate.addActionListener(this);
    contactMenu.add(activate);
    // Lets windowClosing save the table when the window's close box is used.
    addWindowListener(this);

    // JTable
    table = new JTable(parm[0].size() + 100, 3);
    table.setCursor(new Cursor(Cursor.HAND_CURSOR));
    table.setGridColor(tan);
    table.setSelectionBackground(Color.yellow);
    table.setSelectionForeground(Color.BLACK);
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setBackground(tan);
    table.addMouseListener(this);
    table.addKeyListener(this);
    // Column order differs from list order: column 0 holds parm[1], column 1 holds parm[0], column
    // 2 holds parm[2].
    table.getColumnModel().getColumn(0).setHeaderValue("Project Folder");
    table.getColumnModel().getColumn(1).setHeaderValue(
        "Location (phone number)");
    table.getColumnModel().getColumn(2).setHeaderValue("Collection Time");
    // Fill-up table
    populateTable();

    // JScrollPane
    JScrollPane scrollpane = new JScrollPane(table);
    scrollpane.setBackground(tan);
    scrollpane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollpane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Construct panel for storing labels, trees and scroll panes (trees)
    JPanel treePanel = new JPanel();
    treePanel.setBackground(tan);
    BoxLayout box = new BoxLayout(treePanel, BoxLayout.Y_AXIS);
    treePanel.setLayout(box);

    // Add labels and trees to treePanel
    if (parm[0].size() > 0) {
      dataFolderLabel = new JLabel("Data Files for selected Row");
      dataFolderLabel.setBackground(tan);
      treePanel.add(dataFolderLabel);
    }
    else {
      dataFolderLabel = new JLabel("Data Files");
      dataFolderLabel.setBackground(tan);
      treePanel.add(dataFolderLabel);
    }
    // If rows exist in table
    if (parm[4].size() > 0) {
      // Construct a FileTreeModel
      File defaultDataFolder = new File( (String) parm[4].get(0));
      // Starts the data tree on the first saved unit's Data folder, before any row is selected.
      FileTreeModel model = new FileTreeModel(defaultDataFolder);
      dataTree = new JTree();
      dataTree.addMouseListener(this);
      dataTree.setModel(model);
      JScrollPane scrollData = new JScrollPane(dataTree);
      scrollData.setBackground(tan);
      scrollData.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollData.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treePanel.add(scrollData);
    }
    // If no rows exist in table
    else {
      // With a null root getRoot returns null and the tree shows nothing until displayCurrentTree
      // installs a real model.
      FileTreeModel model = new FileTreeModel(null);
      dataTree = new JTree();
      dataTree.addMouseListener(this);
      dataTree.setModel(model);
      JScrollPane scrollData = new JScrollPane(dataTree);
      scrollData.setBackground(tan);
      scrollData.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollData.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treePanel.add(scrollData);
    }
    // If rows exist in table
    if (parm[0].size() > 0) {
      setupFolderLabel = new JLabel("Setup File for selected Row");
      setupFolderLabel.setBackground(tan);
      treePanel.add(setupFolderLabel);
    }
    else {
      setupFolderLabel = new JLabel("Setup File");
      setupFolderLabel.setBackground(tan);
      treePanel.add(setupFolderLabel);
    }
    // If rows exist in table
    if (parm[5].size() > 0) {
      // Construct a FileTreeModel
      File defaultSetupFolder = new File( (String) parm[5].get(0));
      // Starts the setup tree on the first saved unit's Setup folder, matching the data tree
      // above.
      FileTreeModel model = new FileTreeModel(defaultSetupFolder);
      setupTree = new JTree();
      setupTree.addMouseListener(this);
      setupTree.setModel(model);
      JScrollPane scrollSetup = new JScrollPane(setupTree);
      scrollSetup.setBackground(tan);
      scrollSetup.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollSetup.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treePanel.add(scrollSetup);
    }
    // If no rows exist in table
    else {
      // Same empty model as the data tree when no setup folder is saved.
      FileTreeModel model = new FileTreeModel(null);
      setupTree = new JTree();
      setupTree.addMouseListener(this);
      setupTree.setModel(model);
      JScrollPane scrollSetup = new JScrollPane(setupTree);
      scrollSetup.setBackground(tan);
      scrollSetup.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollSetup.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treePanel.add(scrollSetup);
    }
    // JSplitPane
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // The trees go on the left and the table on the right.
    split.setBackground(tan);
    split.setRightComponent(scrollpane);
    split.setLeftComponent(treePanel);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().setBackground(tan);
    // Set Toolkit and appearance
    Toolkit kit = Toolkit.getDefaultToolkit();
    // On Windows the height is cut by 30 pixels, so on a 1080-pixel screen the dialog is 1050
    // pixels tall; elsewhere it fills the screen.
    if (System.getProperty("os.name").toLowerCase().startsWith("win"))
      setSize(kit.getScreenSize().width, kit.getScreenSize().height - 30);
    else
      setSize(kit.getScreenSize().width, kit.getScreenSize().height);
    setLocation(0, 0);
    // Because the dialog is modal, this call returns only after the dialog has been hidden.
    setVisible(true);
  }


//*****************************************************************************
  /**
   * Fills-out table at appropriate cells
   */
  private void populateTable() {

    // Row i takes entry i of each list, so parm[1] and parm[2] must be at least as long as
    // parm[0], or get throws IndexOutOfBoundsException.
    for (int i = 0; i < parm[0].size(); i++) {
      table.setValueAt(parm[0].get(i), i, 1);
      table.setValueAt(parm[1].get(i), i, 0);
      table.setValueAt(parm[2].get(i), i, 2);
    }
  }


//*****************************************************************************
  /**
   * Saves ArrayList to file
   */
  private void saveArrayListToFile() {

    // Check to see that file exists; if not, create it
    if (!unitList.exists()) {
      // The parent folders must exist; if this fails the error is only printed and the write below
      // fails as well.
      try {
        unitList.createNewFile();
      } catch (Exception e) {
        System.err.println(e);
      }
    }
    // Write ArrayList to file
    try {
      // FileOutputStream truncates the file, and the whole array is written again with Java
      // serialization; errors are only printed to stderr.
      ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(
          unitList));
      writer.writeObject(parm);
      writer.flush();
      writer.close();
    } catch (Exception e) {
      System.err.println(e);
    }
    // If default folders do not exist, create them
    File file = null;
    // Creates any missing Data and Setup folder for each saved unit; the loop is bounded by
    // parm[4] but also indexes parm[5], so both must have the same length.
    for (int i = 0; i < parm[4].size(); i++) {
      if (!(file = new File((String) parm[4].get(i))).exists())
        file.mkdirs();
      if (!(file = new File((String) parm[5].get(i))).exists())
        file.mkdirs();
    }
  }

  /**
   * Parse through JTable and assign valid entries to ArrayList
   */
  private void populateArrayList() {

    // Builds a new set of six lists from the table and only replaces parm at the end, so an early
    // return leaves parm as it was.
    ArrayList parmC[];
    parmC = new ArrayList[6];
    parmC[0] = new ArrayList();
    parmC[1] = new ArrayList();
    parmC[2] = new ArrayList();
    parmC[3] = new ArrayList();
    parmC[4] = new ArrayList();
    parmC[5] = new ArrayList();
    parmC[0].trimToSize();
    parmC[1].trimToSize();
    parmC[2].trimToSize();
    parmC[3].trimToSize();
    parmC[4].trimToSize();
    parmC[5].trimToSize();
    // Parse table and check for missing cell entries within valid rows
    for (int i = 0; i < table.getRowCount(); i++) {
      // If specified row is not empty
      if (table.getValueAt(i, 0) != null || table.getValueAt(i, 1) != null ||
          table.getValueAt(i, 2) != null) {
        // If there are cells that are missing data
        if (table.getValueAt(i, 0) == null || table.getValueAt(i, 1) == null ||
            table.getValueAt(i, 2) == null) {
          JOptionPane.showMessageDialog(parent,
              "Table is incompletely filled; row " + i,
              "Information", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        // If table cells for specified row are non-empty
        else if ( ( (String) table.getValueAt(i, 0)) != "" &&
            ( (String) table.getValueAt(i, 1)) != "" &&
            ( (String) table.getValueAt(i, 2)) != "") {
          // Writes the table columns back in list order: location first, then project folder, then
          // collection time.
          parmC[0].add(table.getValueAt(i, 1));
          parmC[1].add(table.getValueAt(i, 0));
          parmC[2].add(table.getValueAt(i, 2));
          // The phone number is taken from the old parm[3] at the table row index, so parm[3] must
          // have an entry for every filled row.
          parmC[3].add(parm[3].get(i));
          // Folder paths are derived rather than stored separately from the cells; with project
          // North and location Well7 the Data path ends in Dial-up Data/North/Well7/Data and the
          // Setup path ends in .../Setup.
          parmC[4].add(
              System.getProperty("user.home") +
                  System.getProperty("file.separator") +
                  "Pace" + System.getProperty("file.separator") +
                  "Dial-up Data" + System.getProperty("file.separator") +
                  table.getValueAt(i, 0) + System.getProperty("file.separator") +
                  table.getValueAt(i, 1) + System.getProperty("file.separator") +
                  "Data");
          parmC[5].add(
              System.getProperty("user.home") +
                  System.getProperty("file.separator") +
                  "Pace" + System.getProperty("file.separator") +
                  "Dial-up Data" + System.getProperty("file.separator") +
                  table.getValueAt(i, 0) + System.getProperty("file.separator") +
                  table.getValueAt(i, 1) + System.getProperty("file.separator") +
                  "Setup");
        }
      }
    }
    // Kept rows are packed without gaps, so if row 1 is blank the entry from table row 2 ends up
    // at index 1 of each list.
    parm = parmC;
  }


//*****************************************************************************
  /**
   * Button click events are captured here.
   */
  public void actionPerformed(ActionEvent event) {

    // Saves the table before the dialog is hidden and disposed.
    if (event.getSource() == exit) {
      populateArrayList();
      saveArrayListToFile();
      removeMouseListener(this);
      removeWindowListener(this);
      removeKeyListener(this);
      setVisible(false);
      dispose();
      getContentPane().removeAll();
    }

    // If view.. phone numbers
    else if (event.getSource() == view) {
      // Saves first so the phone number window receives lists that match the current table.
      populateArrayList();
      saveArrayListToFile();
      new PhoneNumberPair(this, parm);
    }

    // If File.. options
    else if (event.getSource() == options) {
      // The options dialog is centred over this dialog using the same formula as the other child
      // dialogs.
      EsOptionsDialog dlg = new EsOptionsDialog(parent, false);
      Dimension dlgSize = dlg.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      // Centre offset: with this dialog 1920 wide at x 0 and the child 400 wide, x is (1920 - 400)
      // / 2 = 760.
      dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
          (frmSize.height - dlgSize.height) / 2 + loc.y);
      dlg.setModal(true);
      dlg.setResizable(false);
      dlg.pack();
      dlg.setVisible(true);
    }

    // If Edit.. modify
    else if (event.getSource() == modify) {
      // Editing is chosen by the selected column: 1 opens the location and phone dialog, 0 the
      // project name, 2 the calendar.
      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row < 0 || column < 0) {
        JOptionPane.showMessageDialog(parent, "Select a cell to modify.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // If location column selected
      if (column == 1) {
        locationMaker(row, 1);
      }
      // If project column selected, column 0
      else if (column == 0) {
        editProjectCell(row, 0);
      }
      // If DialOut column selected
      else if (column == 2) {
        editDialOutCell(row, 2);
      }
    }

    // If Edit.. delete
    else if (event.getSource() == remove) {
      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row < 0 || column < 0) {
        JOptionPane.showMessageDialog(parent, "Select a cell to delete.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Nothing is changed unless the user answers Yes.
      int response = JOptionPane.showConfirmDialog(parent,
          "Do you really want to delete this row?", "Information",
          JOptionPane.YES_NO_OPTION);
      if (response != JOptionPane.YES_OPTION)
        return;
      // Remove the deleted row from the saved lists so later rows keep their own phone numbers
      for (int k = 0; k < 6; k++)
        if (row < parm[k].size())
          parm[k].remove(row);
      // The list entries at the deleted index were already removed above, so the table shift below
      // keeps both in step.
      String location = null;
      String project = null;
      String dialOut = null;
      // Grab values from next row and set to current row
      // (in effect deleting current row value, by replacing with value of row + 1)
      for (int i = row; i + 1 < table.getRowCount(); i++) {
        // Copies row i+1 into row i up to the last row; with 104 rows and row 2 deleted, rows 3 to
        // 103 move up and row 103 keeps its own, normally blank, cells.
        location = (String) table.getValueAt(i + 1, 1);
        project = (String) table.getValueAt(i + 1, 0);
        dialOut = (String) table.getValueAt(i + 1, 2);
        table.setValueAt(location, i, 1);
        table.setValueAt(project, i, 0);
        table.setValueAt(dialOut, i, 2);
      }
      // Update trees
      displayCurrentTree(row, column);
      // Since parm[3] and the table rows were both shifted by one, index i in the rebuild again
      // pairs each row with its own phone number.
      populateArrayList();
      saveArrayListToFile();
    }

    // If Contact.. contact selected item
    else if (event.getSource() == contact) {
      // The table is saved before the selection is checked, so the save happens even if the user
      // is then told to select a row.
      populateArrayList();
      saveArrayListToFile();
      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row < 0 || column < 0) {
        JOptionPane.showMessageDialog(parent, "Select a row to contact.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // All three cells must be filled before any modem traffic is sent.
      if (table.getValueAt(row, 0) == null || table.getValueAt(row, 1) == null ||
          table.getValueAt(row, 2) == null) {
        JOptionPane.showMessageDialog(parent, "Select a valid row.",
          "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }


      /*****************************************************************/
      /************ Modem contact protocol initialization **************/
      /*****************************************************************/
      String localModemString = null;
      // Get modem setup string from saved file
      try {
        // The local modem init string is the first line of a file in the System folder; if the
        // file cannot be read, nothing is sent and the reply loop below waits for bytes anyway.
        BufferedReader reader = new BufferedReader(new FileReader(
            new File(System.getProperty("user.home") +
                     System.getProperty("file.separator") +
                     "Pace" + System.getProperty("file.separator") +
                     "System" + System.getProperty("file.separator") +
                     "lmodInitfil.xsf")));
        localModemString = reader.readLine();
        reader.close();
        // Send setup string to local modem
        sp.putString(localModemString + "\r");
      } catch (IOException e) {
        System.err.println(e);
      }
      // Read reply from local modem
      String rxedString = new String();
      // Collects the local modem's reply to the init string.
      rxedString = "";
      char rxChar = 0;
      try {
        // Up to 1000 passes, each reading one byte or sleeping 1 ms when none is waiting, so a
        // silent modem is given roughly a second or more.
        for (int i = 0; i < 1000; i++) {
          // If there are characters to get
          if (sp.rxReadyCount() > 0) {
            // Only characters from '0' to 'z' are kept, which drops CR, LF and spaces, so a reply
            // of CR LF O K CR LF builds the string OK.
            rxChar = (char) sp.getByte();
            // Filter out characters we don't want
            if (rxChar >= '0' && rxChar <= 'z') {
              rxedString += rxChar;
              // If an OK response is detected, break out of loop
              if (rxedString.contains("OK"))
                break;
              // Or, if an ERROR response is detected, break out of loop
              else if (rxedString.contains("ERROR"))
                break;
            }
          }
          // Otherwise, wait for characters
          else {
            try {
              Thread.sleep(1);
            }
            catch (Exception e) {}
          }
        }
      } catch (Exception e) {}
      // If no OK received, then either invalid string sent to modem, or no modem
      if (!rxedString.contains("OK")) {
        // If a string was sent to modem, but the response was ERROR exiting loop
        if (rxedString.contains("ERROR")) {
          // An ERROR reply ends the contact attempt and shows the string that was sent.
          JOptionPane.showMessageDialog(this,
              "Sent setup string to modem: " + localModemString + "\n" +
              "Reply from modem: " + rxedString + "\n" +
              "Likely reason: Incorrect or incompatible setup string.\n" +
              "Click Edit | Local Modem Setup to change Setup string.",
              "Information", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        // If no ERROR response, but some characters anyway..
        else if (rxedString.length() > 0) {
          // Any other reply without OK is shown to the user and the attempt ends.
          JOptionPane.showMessageDialog(this,
              "Modem response: " + rxedString,
              "Information", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        // Or, if nothing at all..
        else {
          // No kept characters at all within the loop's time.
          JOptionPane.showMessageDialog(this,
              "Modem is not responding. Check to see if modem is connected.",
              "Information", JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      }
      /*****************************************************************/
      /************************* End of protocol ***********************/
      /*****************************************************************/


      // Short delay before dialing
      try {
        // Waits 100 ms after the OK before the dial command is sent.
        Thread.sleep(100);
      } catch (InterruptedException ie) {}
      // Dials the phone number stored in parm[3] at the selected row; with 5551234 stored, the
      // modem receives ATDT5551234 followed by CR.
      try {
      	// Send dial command with the stored phone number
        sp.putString("ATDT" + parm[3].get(row) + "\r");
      } catch (IOException io) {
        // A write failure on the port ends the attempt before the connecting window appears.
        JOptionPane.showMessageDialog(parent, "Error contacting modem.",
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Create "Connecting..." screen and keep watch for response
      ConnectingMessage mess = new ConnectingMessage(parent, sp, true);
      Dimension dlgSize = mess.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      mess.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
          (frmSize.height - dlgSize.height) / 2 + loc.y);
      mess.setModal(true);
      mess.pack();
      mess.setVisible(true);
      // If user chose Cancel in "Connecting..." screen
      if (mess.isCancelled())
        return;
      // Save location of modem being contacted
      connectLocation = (String) parm[0].get(row);
      // If connection failed
      if (!mess.getRxStream().success) {
        JOptionPane.showMessageDialog(parent,
            "Unable to connect to: " + connectLocation,
            "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Otherwise, open the manual contact window
      else {
        // Opens the manual session window for the connected unit, using the shared port and
        // streams.
        Modem_Manual_Contact_Now remote = new
            Modem_Manual_Contact_Now(parent, sp, serialIn, serialOut,
                                     connectLocation);
        Toolkit kit = getToolkit();
        kit.getScreenSize();
        frmSize = parent.getSize();
        loc = parent.getLocation();
        // Placed 30 pixels down and cut by 60 pixels in height on Windows, or by 34 elsewhere; on
        // a 1080-pixel screen under Windows it is 1020 tall.
        remote.setLocation(0, 30);
        if (System.getProperty("os.name").toLowerCase().startsWith("win"))
          remote.setSize(kit.getScreenSize().width, kit.getScreenSize().height - 60);
        else
          remote.setSize(kit.getScreenSize().width, kit.getScreenSize().height - 34);
        remote.setModal(true);
        remote.setResizable(false);
        remote.setVisible(true);
      }
    }

    // If Contact.. activate dial-up scheduler
    else if (event.getSource() == activate) {
      // Saves first so the scheduler is started with the current list of units; this dialog is
      // passed as its owner.
      populateArrayList();
      saveArrayListToFile();
      new Start_Scheduler(this, sp, serialIn, serialOut);
    }

    // If Edit.. Set Up Remote Modem
    else if (event.getSource() == setup) {
      // Any exception thrown from saving, the setup dialog or its results is only printed.
      try {
        populateArrayList();
        saveArrayListToFile();
        RemoteModemSetup enter = new RemoteModemSetup(parent, sp,
                                     RemoteModemSetup.SCHEDULER);
        Dimension dlgSize = enter.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        enter.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                          (frmSize.height - dlgSize.height) / 2 + loc.y);
        enter.setModal(true);
        enter.pack();
        enter.setVisible(true);
        // Report result of remote modem setup
        if (!enter.isCancelled()) {
          // Refuses a command that starts with ATDT or atdt, since that would dial instead of
          // initializing; only these two spellings are checked.
          if (enter.getATcommand().startsWith("ATDT") ||
              enter.getATcommand().startsWith("atdt")) {
            JOptionPane.showMessageDialog(this,
                "Modem command is invalid: Trying to dial a number.",
                "Modem Information", JOptionPane.INFORMATION_MESSAGE);
            return;
          }
          // Reports the outcome only when the user did not cancel.
          if (enter.getSuccessState())
            JOptionPane.showMessageDialog(this,
                "Modem successfully initialized.",
                "Modem Information", JOptionPane.INFORMATION_MESSAGE);
          else
            JOptionPane.showMessageDialog(this, "Modem not initialized.",
                "Modem Error", JOptionPane.WARNING_MESSAGE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // If Edit.. Local Modem Setup
    else if (event.getSource() == localSetup) {
      // Saves the table, then opens the local modem setup dialog centred over this one.
      populateArrayList();
      saveArrayListToFile();
      LocalModemSetup enter = new LocalModemSetup(parent, sp,
                                  LocalModemSetup.SCHEDULER);
      Dimension dlgSize = enter.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      enter.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                        (frmSize.height - dlgSize.height) / 2 + loc.y);
      enter.setModal(true);
      enter.pack();
      enter.setVisible(true);
    }
  }


//*****************************************************************************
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

  public void windowClosing(WindowEvent event) {
    // Same shutdown as Quit Scheduler, plus re-enabling the parent frame.
    populateArrayList();
    saveArrayListToFile();
    removeMouseListener(this);
    removeWindowListener(this);
    removeKeyListener(this);
    setVisible(false);
    dispose();
    getContentPane().removeAll();
    parent.setEnabled(true);
  }


//*****************************************************************************
  public void mouseClicked(MouseEvent event) {

    // If a valid cell is selected
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    if (row < 0)
      row = 0;
    if (column < 0)
      column = 0;
    // This test uses the table selection, not the event source, so a single click anywhere, trees
    // included, only refreshes the trees while the selected cell is filled and not in column 2;
    // the branches below are reached on other click counts, on empty cells or in column 2.
    if ( (table.getValueAt(row, column) != null) && (column != 2) &&
        (event.getClickCount() == 1)) {
      displayCurrentTree(row, column);
      return;
    }
    // If tree item selected
    else if (event.getSource() == dataTree) {
      // Tree items are opened only when the first selected tree row is a file, not a folder.
      int selectedRows[] = dataTree.getSelectionRows();
      if (selectedRows == null || selectedRows.length == 0)
        return;
      // Path components are File objects because FileTreeModel builds every child as a File.
      TreePath path = dataTree.getPathForRow(selectedRows[0]);
      // If a folder
      if ( ( (File) path.getLastPathComponent()).isDirectory())
        return;
      // Otherwise, if a file
      else {
        // Opens the clicked data file for viewing.
        new ViewTextArea(parent, "View Data: ",
            ( (File) path.getLastPathComponent()));
      }
      displayCurrentTree(row, column);
      return;
    } else if (event.getSource() == setupTree) {
      // The tree is refreshed again after callSetupWindow so a setup file it has just created
      // appears.
      displayCurrentTree(row, column);
      callSetupWindow(row, column);
      displayCurrentTree(row, column);
      return;
    }
    // If column for location selected
    else if (column == 1) {
      // Each edit is wrapped in refreshes so the trees follow any new project or location name.
      displayCurrentTree(row, column);
      locationMaker(row, column);
      displayCurrentTree(row, column);
    }
    // If column for project selected
    else if (column == 0) {
      displayCurrentTree(row, column);
      editProjectCell(row, column);
      displayCurrentTree(row, column);
    }
    // If column for dial-out time selected
    else if (column == 2) {
      displayCurrentTree(row, column);
      editDialOutCell(row, column);
      displayCurrentTree(row, column);
    }
    // Reached after the column branches, but not after the returns above.
    displayCurrentTree(row, column);
  }

  public void mousePressed(MouseEvent event) {
  }

  public void mouseReleased(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }


//*****************************************************************************
  public void keyReleased(KeyEvent event) {

    // Each key press fires pressed, typed and released, so one keystroke refreshes the trees up to
    // three times.
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    displayCurrentTree(row, column);
  }

  public void keyPressed(KeyEvent event) {

    // Same refresh on key press, using the current table selection.
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    displayCurrentTree(row, column);
  }

  public void keyTyped(KeyEvent event) {

    // Same refresh on key typed.
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    displayCurrentTree(row, column);
  }


//*****************************************************************************
  /**
   * Displays trees for specified (selected) folder paths.
   * @param row int
   * @param column int
   */
  private void displayCurrentTree(int row, int column) {
    // Make sure cell is not empty
    if (table.getValueAt(row, 0) != null && table.getValueAt(row, 1) != null &&
        table.getValueAt(row, 2) != null) {
      // Runs only while some table cell is selected, although the folders are built from the row
      // argument.
      if (table.getSelectedRow() >= 0 && table.getSelectedColumn() >= 0) {
        // Folders are derived from the row's project and location cells, the same way
        // populateArrayList derives them.
        File dataFolder =
            new
            File(System.getProperty("user.home") +
                 System.getProperty("file.separator") +
                 "Pace" + System.getProperty("file.separator") +
                 "Dial-up Data" + System.getProperty("file.separator") +
                 table.getValueAt(row, 0) +
                 System.getProperty("file.separator") +
                 table.getValueAt(row, 1) +
                 System.getProperty("file.separator") +
                 "Data");
        File setupFolder =
            new
            File(System.getProperty("user.home") +
                 System.getProperty("file.separator") +
                 "Pace" + System.getProperty("file.separator") +
                 "Dial-up Data" + System.getProperty("file.separator") +
                 table.getValueAt(row, 0) +
                 System.getProperty("file.separator") +
                 table.getValueAt(row, 1) +
                 System.getProperty("file.separator") +
                 "Setup");
        // If folder does not exist, create it
        if (!dataFolder.exists())
          if (!dataFolder.mkdirs()) {
            // mkdirs fails, for example, when the project or location name has characters the file
            // system rejects; the trees are then left as they were.
            JOptionPane.showMessageDialog(
                parent, "Failed to make " + dataFolder.getPath() +
                ". \nCheck folder name for incorrect characters.",
                "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        if (!setupFolder.exists())
          if (!setupFolder.mkdirs()) {
            JOptionPane.showMessageDialog(
                parent, "Failed to make " + setupFolder.getPath() +
                ". \nCheck folder name for incorrect characters.",
                "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        // New models are built on every call because FileTreeModel sends no change events, so
        // replacing the model is how the trees pick up new files.
        FileTreeModel dataModel = new FileTreeModel(dataFolder);
        FileTreeModel setupModel = new FileTreeModel(setupFolder);
        dataFolderLabel.setText("Data Files for selected Row");
        setupFolderLabel.setText("Setup File for selected Row");
        dataTree.setModel(dataModel);
        setupTree.setModel(setupModel);
      }
    }
  }


//*****************************************************************************
  /**
   * Launches the LocationMaker class.
   * @param row int
   * @param column int
   */
  private void locationMaker(int row, int column) {

    // Construct a LocationMaker
    if ( (String) table.getValueAt(row, 1) != null &&
        ( (String) table.getValueAt(row, 1)).length() != 0) {
      // Opens the dialog with the current location and its stored phone number; parm[3] must
      // already have an entry at this row.
      LocationMaker make = new
        LocationMaker(this, ( (String) table.getValueAt(row, 1)),
                      ( (String) parm[3].get(row)));
      Dimension dlgSize = make.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      make.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                       (frmSize.height - dlgSize.height) / 2 + loc.y);
      make.setModal(true);
      make.pack();
      make.setVisible(true);
      // Update location and phoneNumberToDial cells in table and parm array
      table.setValueAt(make.getLocationName(), row, 1);
      // The phone number is replaced in place, so parm[3] keeps its length.
      parm[3].set(row, make.getPhoneNumber());
    } else {
      // A new location starts with empty name and number.
      LocationMaker make = new LocationMaker(this, "", "");
      Dimension dlgSize = make.getPreferredSize();
      Dimension frmSize = getSize();
      Point loc = getLocation();
      make.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                       (frmSize.height - dlgSize.height) / 2 + loc.y);
      make.setModal(true);
      make.pack();
      make.setVisible(true);
      table.setValueAt(make.getLocationName(), row, 1);
      // Inserts at row when it equals the saved count, appends when it is beyond it, and replaces
      // otherwise; with 3 saved units and row 5 filled, the number is appended at index 3, which
      // is where populateArrayList will look only if rows 3 and 4 are left blank.
      if (parm[0].size() == row)
        parm[3].add(row, make.getPhoneNumber());
      else if (parm[0].size() < row)
        parm[3].add(make.getPhoneNumber());
      else
        parm[3].set(row, make.getPhoneNumber());
    }
  }


//*****************************************************************************
  /**
   * Launches the project window to edit a project selection.
   * @param row int
   * @param column int
   */
  private boolean editProjectCell(int row, int column) {

    // Returns false when the user cancels, leaving the cell unchanged.
    if ( (String) table.getValueAt(row, column) != null &&
        ( (String) table.getValueAt(row, column)).length() != 0) {
      Get_ProjectName project =
          new Get_ProjectName(parent, (String) table.getValueAt(row, 0), true);
      if (project.isCanceled())
        return false;
      table.setValueAt(project.getProjectName(), row, column);
    } else {
      // An empty cell opens the project dialog with blank text.
      Get_ProjectName project = new Get_ProjectName(parent, "", true);
      if (project.isCanceled())
        return false;
      table.setValueAt(project.getProjectName(), row, column);
    }
    return true;
  }


//*****************************************************************************
  /**
   * Launches the CalendarDialog to edit a dial out time cell
   * selection.
   * @param row int
   * @param column int
    */
  private void editDialOutCell(int row, int column) {

    // A filled cell's time string is handed to the calendar as its starting value; an empty cell
    // passes null.
    if ( (String) table.getValueAt(row, column) != null &&
        ( (String) table.getValueAt(row, column)).length() != 0) {
      CalendarDialog d = new CalendarDialog(parent, "Collection Time",
                                            (String) table.getValueAt(row, column));
      // The cell is only changed when the calendar reports success.
      if (!d.getSuccessState())
        return;
      table.setValueAt(d.getDialOutString(), row, column);
    } else {
      // Same calendar with no starting value for an empty cell.
      CalendarDialog d = new CalendarDialog(parent, "Collection Time", null);
      if (!d.getSuccessState())
        return;
      table.setValueAt(d.getDialOutString(), row, column);
    }
  }


//*****************************************************************************
  /**
   * Calls the SetupWindow for specified setup file.
   * @param row int
   * @param column int
   */
  private void callSetupWindow(int row, int column) {

    // Negative indices fall back to the first row.
    if (row < 0 || column < 0) {
      row = 0;
      column = 0;
    }
    File setupFile = null;
    // Only the project and location cells are needed to locate the Setup folder.
    if (table.getValueAt(row, 0) != null && table.getValueAt(row, 1) != null) {
      File setupFolder = new
                         File(System.getProperty("user.home") +
                              System.getProperty("file.separator") +
                              "Pace" + System.getProperty("file.separator") +
                              "Dial-up Data" +
                              System.getProperty("file.separator") +
                              table.getValueAt(row, 0) +
                              System.getProperty("file.separator") +
                              table.getValueAt(row, 1) +
                              System.getProperty("file.separator") +
                              "Setup");
      // If setup folder does not exist, create it
      if (!setupFolder.exists())
        setupFolder.mkdirs();
      // listFiles returns null if the folder could not be read, which is handled like an empty
      // folder.
      File files[] = setupFolder.listFiles();
      // If no files exist, create a new setup file
      if (files == null || files.length == 0) {
        // The user picks a model from ModelList, with the first entry as default; the chosen
        // string decides the file extension.
        String value = (String)
                       JOptionPane. showInputDialog(parent, "Which model?",
            "New Setup File", JOptionPane.QUESTION_MESSAGE, null, ModelList,
            ModelList[0]);
        String model = value;
        // User cancelled the model selection
        if (model == null)
          return;
        // The default extension is kept when the chosen model matches none of the prefixes below.
        String setupFileName = "NewSetup.s8A";
        // Assign default setup, model folder name
        if (model.startsWith("XR5-T"))
          setupFileName =
              "NewSetup." + "sXT";
        else if (model.startsWith("XR5-8A-SE"))
          setupFileName =
              "NewSetup." + "s8A";
        else if (model.startsWith("XR5-8B-SE"))
          setupFileName =
              "NewSetup." + "s8B";
        else if (model.startsWith("XR5-8X-SE"))
          setupFileName =
              "NewSetup." + "s8X";
        else if (model.startsWith("XR5-SE"))
          setupFileName =
              "NewSetup." + "8SE";
        // Create new setup file
        setupFile = new File(setupFolder, setupFileName);
        // The new file is filled with an empty setup for the chosen model before it is opened;
        // write errors are only printed.
        try {
          if (!setupFile.exists())
            setupFile.createNewFile();
          // Write empty setup to file
          BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(setupFile));
          New_Setup.createAnEmptySetup(out, model); // Write empty setup for given model
          out.flush();
          out.close();
        } catch (IOException io) {
          System.err.println(io);
        }
        // Call setup window for file
        try {
          // The setup window edits this file in place; its Save As and Send items are disabled
          // before it is shown, centred over the parent frame.
          SetupWindow set = new
                            SetupWindow(parent, (new File(setupFolder, setupFileName)), 
                                        serialIn, serialOut, false, false);
          set.saveAs.setEnabled(false);
          set.send.setEnabled(false);
          Dimension dlgSize = set.getPreferredSize();
          Dimension frmSize = parent.getSize();
          Point loc = parent.getLocation();
          set.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                          (frmSize.height - dlgSize.height) / 2 + loc.y);
          set.setModal(true);
          set.pack();
          set.setVisible(true);
        } catch (Exception e) {
          JOptionPane.showMessageDialog(parent,
              "Error:" + e.toString() + "\nPlease try again.",
              "Information", JOptionPane.INFORMATION_MESSAGE);
        }
      }
      // Setup file(s) exist
      else {
        // Only the first entry returned by listFiles is used, and listFiles gives no order
        // guarantee.
        setupFile = files[0];
        String model = null;
        // Read model string from setup file, up to the first comma after offset 1300
        try {
          model = new String();
          // Reads bytes from offset 1300 until the first comma; with ABC followed by a comma
          // there, model becomes ABC, and reaching the end of the file first ends in an
          // EOFException caught below.
          RandomAccessFile raf = new RandomAccessFile(setupFile, "r");
          int i = 0;
          char c = 0;
          for (;;) {
          	raf.seek(1300 + i);
          	c = (char) raf.readByte();
          	if (c == ',') {
          	  raf.close();
          	  break;
          	}
          	model += c;
          	i++;
          }
        }
        catch (IOException e) {
        	System.err.println(e);
        }
        // If correct file extensions, continue
        if (files[0].getPath().endsWith(".sXT") ||
            files[0].getPath().endsWith(".s8A") ||
            files[0].getPath().endsWith(".s8B") ||
            files[0].getPath().endsWith(".s8X") ||
            files[0].getPath().endsWith(".8SE")
        ) {
          // The setup window opens only for one of the five known extensions; any other file is
          // silently left alone.
          try {
            SetupWindow set = new SetupWindow(parent, files[0], serialIn, serialOut, false, false);
            set.saveAs.setEnabled(false);
            set.send.setEnabled(false);
            Dimension dlgSize = set.getPreferredSize();
            Dimension frmSize = parent.getSize();
            Point loc = parent.getLocation();
            set.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            set.setModal(true);
            set.pack();
            set.setVisible(true);
          } catch (Exception e) {
            JOptionPane.showMessageDialog(parent,
                "Error:" + e.toString() + "\nPlease try again.",
                "Information", JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    } else {
      // Creating or opening a setup file requires both names first.
      JOptionPane.showMessageDialog(parent,
          "Must first specify Project Folder name and Location.",
          "Information", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
  }


//*****************************************************************************
  /**
   * Inner class for generating file tree model.
   */
  class FileTreeModel implements TreeModel {

    /**
     * A null root, as used by the constructor for an empty list, yields an empty tree.
     */
    protected File root;

    public FileTreeModel(File root) {
      this.root = root;
    }

    public Object getRoot() {
      return root;
    }

    /**
     * Anything that is not a regular file, including a missing path, is shown as a non-leaf with
     * no children.
     */
    public boolean isLeaf(Object node) {
      return ( (File) node).isFile();
    }

    /**
     * list() returns null for a non-directory, which counts as no children.
     */
    public int getChildCount(Object parent) {
      String[] children = ( (File) parent).list();
      if (children == null)
        return 0;
      return children.length;
    }

    /**
     * The folder is listed again on every call, so indices refer to its current contents; an index
     * past the end returns null.
     */
    public Object getChild(Object parent, int index) {
      String[] children = ( (File) parent).list();
      if ( (children == null) || (index >= children.length))
        return null;
      return new File( (File) parent, children[index]);
    }

    /**
     * Children are matched by file name against a fresh listing; -1 means not found.
     */
    public int getIndexOfChild(Object parent, Object child) {
      String[] children = ( (File) parent).list();
      if (children == null)
        return -1;
      String childname = ( (File) child).getName();
      for (int i = 0; i < children.length; i++) {
        if (childname.equals(children[i]))
          return i;
      }
      return -1;
    }

    /**
     * These methods do nothing, so the model never reports changes and views only update when a
     * new model is set.
     */
    public void valueForPathChanged(TreePath path, Object newvalue) {}
    public void addTreeModelListener(TreeModelListener listener) {}
    public void removeTreeModelListener(TreeModelListener listener) {}
  }
}
