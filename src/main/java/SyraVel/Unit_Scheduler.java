package SyraVel;

import TorviVia.PaceFonts;
import TorviVia.SetupStringLibrary;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import AlveRia.ViewTextArea;

import BelteNo.New_Setup;
import BelteNo.SetupWindow;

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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class Unit_Scheduler extends JDialog implements ActionListener, WindowListener, MouseListener, KeyListener, SetupStringLibrary
{
  private Color tan = PaceFonts.PACE_TAN;

  private JFrame parent;
  private JTable table;
  private JMenuItem exit, modify, remove, contactNow, activateList, save, options;
  private JTree dataTree; private JTree setupTree;
  private JLabel dataFolderLabel; private JLabel setupFolderLabel;

  private InputStream serialIn;
  private OutputStream serialOut;
  private String portName = null;
  private Socket sock = null;
  private SerialPortLocal serialPort = null;

  private boolean startSched = false;

  private File schedulerList = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+
                                        System.getProperty("file.separator")+"Scheduler"+System.getProperty("file.separator")+"SchedulerList.xdi");

 public Unit_Scheduler(JFrame parent, InputStream serialIn, OutputStream serialOut, boolean startSched)
 {
  super(parent, "Scheduler", true);

  this.parent = parent;
  this.serialIn = serialIn;
  this.serialOut = serialOut;
  this.startSched = startSched;
	
  ArrayList portNames = new ArrayList();
  ArrayList projectNames = new ArrayList();
  ArrayList dialOutTime = new ArrayList();
  ArrayList dataFolder = new ArrayList();
  ArrayList setupFolder = new ArrayList();

   //Read in the data from the Scheduler File
   try
   {
    if( !schedulerList.exists() ) schedulerList.createNewFile();

    //Now read the data
    BufferedReader reader = new BufferedReader(new FileReader(schedulerList));
    String line = null;

    //Now gather all ports
    while( (line = reader.readLine()) != null )
    {
     portNames.add(line);
     projectNames.add(reader.readLine());
     dialOutTime.add(reader.readLine());
     dataFolder.add(reader.readLine());
     setupFolder.add(reader.readLine());
    }
    reader.close(); reader = null;
    
    portNames.trimToSize(); projectNames.trimToSize(); dialOutTime.trimToSize(); dataFolder.trimToSize(); setupFolder.trimToSize();
   }
   catch(IOException e)
   {
    JOptionPane.showMessageDialog(parent, "Could not complete request due to file error.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
   }
   
   //Now instantiate the menu
   JMenuBar menuBar = new JMenuBar();
   menuBar.setBackground(Color.white); this.setJMenuBar(menuBar);

   JMenu fileMenu = new JMenu("File     ");
   fileMenu.setBackground(Color.white); fileMenu.setForeground(Color.black); menuBar.add(fileMenu);
   options = new JMenuItem("Options"); options.setBackground(Color.white); options.setForeground(Color.black); options.addActionListener(this); fileMenu.add(options);
   exit = new JMenuItem("Quit Scheduler"); exit.setBackground(Color.white); exit.setForeground(Color.black); exit.addActionListener(this); fileMenu.add(exit);

   JMenu editMenu = new JMenu("Edit     ");
   editMenu.setBackground(Color.white); editMenu.setForeground(Color.black); menuBar.add(editMenu);
   modify = new JMenuItem("Modify"); modify.setBackground(Color.white); modify.setForeground(Color.black); modify.addActionListener(this);editMenu.add(modify);
   remove = new JMenuItem("Delete"); remove.setBackground(Color.white); remove.setForeground(Color.black); remove.addActionListener(this); editMenu.add(remove);

   JMenu contactMenu = new JMenu("Contact");
   contactMenu.setBackground(Color.white); contactMenu.setForeground(Color.black); menuBar.add(contactMenu);
   contactNow = new JMenuItem("Contact Selected Unit Now"); contactNow.setBackground(Color.white); contactNow.setForeground(Color.black); contactNow.addActionListener(this); contactMenu.add(contactNow);
   activateList = new JMenuItem("Activate List"); activateList.setBackground(Color.white); activateList.setForeground(Color.black); activateList.addActionListener(this); contactMenu.add(activateList);

   //Next is the JTable instantiation
   addWindowListener(this);
   setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	table = new JTable(portNames.size()+100, 3);
	table.setCursor(new Cursor(Cursor.HAND_CURSOR));
	table.setSelectionBackground(Color.yellow);
	table.setSelectionForeground(Color.BLACK);
	table.setGridColor(tan);
	table.getTableHeader().setReorderingAllowed(false);
	table.getTableHeader().setBackground(tan);
   table.addMouseListener(this);
	table.addKeyListener(this);
	table.getColumnModel().getColumn(0).setHeaderValue("Project Folder");
	table.getColumnModel().getColumn(1).setHeaderValue("Location (Port)");
	table.getColumnModel().getColumn(2).setHeaderValue("Collection Time");

 for(int i=0;i<portNames.size();i++)
 {
  //Now add data to the startup table entries
  table.setValueAt(portNames.get(i), i, 1);
  table.setValueAt(projectNames.get(i), i, 0);
  table.setValueAt(dialOutTime.get(i), i, 2);
 }
   
 JScrollPane scrollpane = new JScrollPane(table);
	scrollpane.setBackground(tan);
	scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

   //JTree instantiation: dataTree, setupTree
   JPanel treePanel = new JPanel();
   treePanel.setBackground(tan);
   BoxLayout box = new BoxLayout(treePanel, BoxLayout.Y_AXIS);
   treePanel.setLayout(box);
   if( portNames.size() > 0 )
   {
    dataFolderLabel = new JLabel("Data Files for selected Row"); dataFolderLabel.setBackground(tan); treePanel.add(dataFolderLabel);
	}
   else
   {
    dataFolderLabel = new JLabel("Data Files"); dataFolderLabel.setBackground(tan); treePanel.add(dataFolderLabel);
   }
   if( dataFolder.size() > 0 )
   {
    File defaultDataFolder = new File((String)dataFolder.get(0));
    FileTreeModel model = new FileTreeModel(defaultDataFolder);
    dataTree = new JTree();
    dataTree.addMouseListener(this);
    dataTree.setModel(model);
    JScrollPane scrollData = new JScrollPane(dataTree);
    scrollData.setBackground(tan); scrollData.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED); scrollData.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); treePanel.add(scrollData); 
   }
   else
   {
    FileTreeModel model = new FileTreeModel(null);
    dataTree = new JTree();
    dataTree.addMouseListener(this);
    dataTree.setModel(model);
    JScrollPane scrollData = new JScrollPane(dataTree);
    scrollData.setBackground(tan); scrollData.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED); scrollData.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); treePanel.add(scrollData); 
   }

   if( portNames.size() > 0 )
   {
    setupFolderLabel = new JLabel("Setup File for selected Row"); setupFolderLabel.setBackground(tan); treePanel.add(setupFolderLabel);
   }
   else
   {
    setupFolderLabel = new JLabel("Setup File"); setupFolderLabel.setBackground(tan); treePanel.add(setupFolderLabel);
   }
   if( setupFolder.size() > 0 )
   {
    File defaultSetupFolder = null;
    if(setupFolder.get(0) != null ) defaultSetupFolder = new File((String)setupFolder.get(0));
    FileTreeModel model = new FileTreeModel(defaultSetupFolder);
    setupTree = new JTree();
    setupTree.addMouseListener(this);
    setupTree.setModel(model);
    JScrollPane scrollSetup = new JScrollPane(setupTree);
    scrollSetup.setBackground(tan); scrollSetup.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED); scrollSetup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); treePanel.add(scrollSetup);
   }
   else
   {
    FileTreeModel model = new FileTreeModel(null);
    setupTree = new JTree();
    setupTree.addMouseListener(this);
    setupTree.setModel(model);
    JScrollPane scrollSetup = new JScrollPane(setupTree);
    scrollSetup.setBackground(tan); scrollSetup.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED); scrollSetup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); treePanel.add(scrollSetup);
   }

   JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	split.setBackground(tan);
	split.setRightComponent(scrollpane);
   split.setLeftComponent(treePanel);

  getContentPane().add(split, BorderLayout.CENTER);
  getContentPane().setBackground(tan);

  //Calculate and set the location/size of this dialog
  Toolkit kit = this.getToolkit();
  Dimension screenSize = kit.getScreenSize();
  Dimension parentSize = parent.getSize();
  Point parentLoc = parent.getLocation();

  this.setLocation(0, 0);
  if( System.getProperty("os.name").toLowerCase().startsWith("win") ) this.setSize(kit.getScreenSize().width, kit.getScreenSize().height - 30); //For Win
  else this.setSize(kit.getScreenSize().width, kit.getScreenSize().height); //For non Win
  
  if(startSched == true)
  {
   saveTableToFile();
   Start_Scheduler sched = new Start_Scheduler(this, this.serialIn, this.serialOut, startSched);
  }
  
  this.setVisible(true);
 }

 public void actionPerformed(ActionEvent event)
 {
  if( event.getSource() == exit )
  {
   if( !saveTableToFile() ) return;
   this.removeMouseListener(this); this.removeWindowListener(this); this.removeKeyListener(this); this.setVisible(false); this.dispose(); this.getContentPane().removeAll();
  }
  else if( event.getSource() == options )
  {
   EsOptionsDialog dlg = new EsOptionsDialog(this.parent);

   //Calculate the location of the dialog
   Dimension dlgSize = dlg.getPreferredSize();
   Dimension frmSize = getSize();
   Point loc = getLocation();
   dlg.setLocation((frmSize.width - dlgSize.width)/2 + loc.x, (frmSize.height - dlgSize.height)/2 + loc.y);

   dlg.setModal(true);
   dlg.setResizable(false);
   dlg.pack();
   dlg.setVisible(true);
  }
  else if( event.getSource() == save )
  {
   saveTableToFile();
  }
  else if( event.getSource() == modify )
  {
   int row = table.getSelectedRow(); int column = table.getSelectedColumn();
   
   //Display dialog to modify project name, unit ID or dial out time
   if( row < 0 || column < 0 ) { JOptionPane.showMessageDialog(this.parent, "Select a cell to modify.", "Information", JOptionPane.INFORMATION_MESSAGE);
     return;
    }

   if(column == 1) editEthernetCell(row, 1);
   else if(column == 0) editProjectCell(row, 0);
   else if(column == 2) editDialOutCell(row, 2);
  }
  else if( event.getSource() == remove )
  {
   int row = table.getSelectedRow(); int column = table.getSelectedColumn();

   if( row < 0 || column < 0 )
   {
    JOptionPane.showMessageDialog(this.parent, "Select a cell to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
   }

   int response = JOptionPane.showConfirmDialog(this.parent, "Do you really want to delete this row?", "Information", JOptionPane.YES_NO_OPTION);
   if( response != JOptionPane.YES_OPTION ) return;

   //Shift all rows below the selected row up by one
   String unitID = null; String project = null; String dialOut = null; String phoneNumber = null;
   for( int i=row; i+1 < table.getRowCount(); i++ )
   {
     unitID = (String)(table.getValueAt(i+1, 1));
     project = (String)(table.getValueAt(i+1, 0));
     dialOut = (String)(table.getValueAt(i+1, 2));
     table.setValueAt(unitID, i, 1);
     table.setValueAt(project, i, 0);
     table.setValueAt(dialOut, i, 2);
   }

   saveTableToFile();
   displayCurrentTree(row, column);
  }
  else if( event.getSource() == contactNow )
  {
   saveTableToFile();
	
   int row = table.getSelectedRow(); int column = table.getSelectedColumn();
   if( row < 0 || column < 0 )
   {
    JOptionPane.showMessageDialog(this.parent, "Select a row contact.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
   }
   portName = (String)table.getValueAt(row,1);
   if( portName == null || portName.length() == 0) 
   {
    JOptionPane.showMessageDialog(this.parent, "Invalid Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
   }

   //Change the port here
   if(createComPort())
   {
    //Store the selected port name
    File initXR5 = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"initxr5.xsf");
    if(!(initXR5.exists())) 
    {
     try
     {
      initXR5.createNewFile();
     }
	catch(IOException e) { System.err.println(e); }
    }

   try
   {
     ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(initXR5));
	 output.writeObject(portName);
	 output.flush(); output.close(); output = null;
   }
   catch(Exception e) { System.err.println(e); }
   createComPort();
	}
  Ethernet_Manual_Contact_Now remote = new Ethernet_Manual_Contact_Now(this.parent, this.serialIn, this.serialOut, portName);
  Toolkit kit = this.getToolkit();
  Dimension screenSize = kit.getScreenSize();
  Dimension parentSize = parent.getSize();
  Point parentLoc = parent.getLocation();
  
  remote.setLocation(0, 30);
  if( System.getProperty("os.name").toLowerCase().startsWith("win") ) remote.setSize(kit.getScreenSize().width, kit.getScreenSize().height - 60); //For Win
  else remote.setSize(kit.getScreenSize().width, kit.getScreenSize().height - 34);
  remote.setModal(true);
  remote.setResizable(false);
  remote.setVisible(true);
  }
  else if( event.getSource() == activateList )
  {
   startSched = false;
   
   //Save the list and start the scheduler
   saveTableToFile();
   Start_Scheduler sched2 = new Start_Scheduler(this, this.serialIn, this.serialOut, startSched);
  }
 }

 public void windowDeactivated(WindowEvent event) { }
 public void windowActivated(WindowEvent event) { }
 public void windowDeiconified(WindowEvent event) { }
 public void windowIconified(WindowEvent event) { }
 public void windowOpened(WindowEvent event) { }
 public void windowClosed(WindowEvent event) { }
 public void windowClosing(WindowEvent event)
 {
  if( !saveTableToFile() ) return;
  this.removeMouseListener(this); this.removeWindowListener(this); this.removeKeyListener(this); this.setVisible(false); this.dispose(); this.getContentPane().removeAll();
 }

 //Special methods for this object
 private boolean saveTableToFile()
 {
  //Make sure all values in the table are filled
  try
  {
   BufferedWriter writer = new BufferedWriter(new FileWriter(schedulerList));

   for(int i=0;i<table.getRowCount();i++)
   {
    if(table.getValueAt(i, 0) == null && table.getValueAt(i, 1) == null && table.getValueAt(i, 2) == null )
    {
     //Skip empty row
     continue;
    }
    else if(table.getValueAt(i, 0) == null || table.getValueAt(i, 1) == null || table.getValueAt(i, 2) == null )
    {
     JOptionPane.showMessageDialog(this.parent, "Table is incompletely filled.", "Information", JOptionPane.INFORMATION_MESSAGE);
     writer.flush(); writer.close(); writer = null;
     return false;
    }

    else if(!"".equals(table.getValueAt(i, 0)) && !"".equals(table.getValueAt(i, 1)) && !"".equals(table.getValueAt(i, 2)))
    {
     //Write the data to the file
     writer.write((String)(table.getValueAt(i, 1))); writer.newLine();            //Port Name
     writer.write((String)(table.getValueAt(i, 0))); writer.newLine();            //Project Folder
     writer.write((String)(table.getValueAt(i, 2))); writer.newLine();            //Collection Time
     String location = (String)(table.getValueAt(i, 1));
     
     //Is this requested port a com port? Change it to a supported pattern
     if(location.contains("COM")) if(location.length()==4) location = "Serial Port "+location.substring(3,4);
	 if(location.startsWith(System.getProperty("file.separator"))) location = location.substring(1);
	     
     writer.write(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"Scheduler"+
	       System.getProperty("file.separator")+(String)(table.getValueAt(i, 0))+System.getProperty("file.separator")+location+System.getProperty("file.separator")+"Data");
	  writer.newLine(); //Data folder
     writer.write(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"Scheduler"+
	       System.getProperty("file.separator")+(String)(table.getValueAt(i, 0))+System.getProperty("file.separator")+location+System.getProperty("file.separator")+"Setup");
     writer.newLine(); //Setup folder
	}
   }

   writer.flush(); writer.close(); writer = null;
  }
  catch(IOException e)
  {
   System.err.println(e);
   return false;
  }

  //Make sure the data and setup folders exist for every saved unit
  try
  {
   BufferedReader reader = new BufferedReader(new FileReader(schedulerList));
   String line = null;
   File file = null;

   //Now gather all ports
   while( (line = reader.readLine()) != null )
   {
    line = reader.readLine(); //Project name
    line = reader.readLine(); //Collection time
    file = new File(reader.readLine()); if(!file.exists()) file.mkdirs(); //data folder
    file = new File(reader.readLine()); if(!file.exists()) file.mkdirs(); //setup folder
   }
   reader.close(); reader = null;
   return true;
  }
  catch(IOException e)
  {
   JOptionPane.showMessageDialog(this.parent, "File exception occurred. The ethernet setup is probably corrupted.", "Information", JOptionPane.ERROR_MESSAGE);
   System.err.println(e);
   return false;
  }

 }

 public void mouseClicked(MouseEvent event)
 {
  int row = table.getSelectedRow(); int column = table.getSelectedColumn();

  if( row < 0 ) row = 0;
  if( column < 0 ) column = 0;

  if( table.getValueAt(row, column) != null && (column == 0 || column == 1) && event.getClickCount() == 1 )
  {
   //Determine what must happen in folderlabels.
   displayCurrentTree(row, column);
   return;
  }
  else if( event.getSource() == dataTree )
  {
   int[] selectedRows = dataTree.getSelectionRows();
   if( selectedRows == null || selectedRows.length == 0 ) return;

   TreePath path = dataTree.getPathForRow(selectedRows[0]);
   if( ((File)(path.getLastPathComponent())).isDirectory() == true ) return; //Do nothing if a folder is selected
   ViewTextArea message = new ViewTextArea(this.parent, "View Data: ", (File)(path.getLastPathComponent()));
   displayCurrentTree(row, column);
   return;
  }
  else if( event.getSource() == setupTree )
  {
   displayCurrentTree(row, column);
   callSetupWindow(row, column);
   displayCurrentTree(row, column);
   return;
  }

  if(column == 1)
  {
   displayCurrentTree(row, column);
   editEthernetCell(row, column);
   displayCurrentTree(row, column);
  }
  else if(column == 0)
  {
   displayCurrentTree(row, column);
   editProjectCell(row, column);
   displayCurrentTree(row, column);
  }
  else if(column == 2)
  {
   displayCurrentTree(row, column);
   editDialOutCell(row, column);
   displayCurrentTree(row, column);
  }
  displayCurrentTree(row, column);
 }
 public void mousePressed(MouseEvent event) { }
 public void mouseReleased(MouseEvent event) { }
 public void mouseEntered(MouseEvent event) { }
 public void mouseExited(MouseEvent event) { }

 public void keyReleased(KeyEvent event) { int row = table.getSelectedRow(); int column = table.getSelectedColumn(); displayCurrentTree(row, column); }
 public void keyPressed(KeyEvent event) { int row = table.getSelectedRow(); int column = table.getSelectedColumn(); displayCurrentTree(row, column); }
 public void keyTyped(KeyEvent event) { int row = table.getSelectedRow(); int column = table.getSelectedColumn(); displayCurrentTree(row, column); }

 //This code will display the tree data for the currently selected row and column
 private void displayCurrentTree(int row, int column)
 {
  if( table.getValueAt(row, 0) == null || table.getValueAt(row, 1) == null ) return;

  //Change location name to conform if it is a comport location
  String location = (String)table.getValueAt(row,1);
  	     
  //Is this requested port a com port? Change it to a supported pattern
  if(location.contains("COM")) if(location.length()==4) location = "Serial Port "+location.substring(3,4);
  if(location.startsWith(System.getProperty("file.separator"))) location = location.substring(1);

  File dataFolder = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"Scheduler"+
            System.getProperty("file.separator")+(String)(table.getValueAt(row, 0))+System.getProperty("file.separator")+location+System.getProperty("file.separator")+"Data");
  File setupFolder = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"Scheduler"+
            System.getProperty("file.separator")+(String)(table.getValueAt(row, 0))+System.getProperty("file.separator")+location+System.getProperty("file.separator")+"Setup");
  
  //Two options, the folder exists OR it must be made
  if( !dataFolder.exists() )
  {
   //Make the folder
   if(!dataFolder.mkdirs())
   {
    JOptionPane.showMessageDialog(this.parent, "Failed to make "+dataFolder.getPath()+". \nCheck folder name for incorrect characters.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
	}
  }

  if( !setupFolder.exists() )
  {
   //Make the folder
   if(!setupFolder.mkdirs())
   {
    JOptionPane.showMessageDialog(this.parent, "Failed to make "+setupFolder.getPath()+". \nCheck folder name for incorrect characters.", "Information", JOptionPane.INFORMATION_MESSAGE);
    return;
	}
  }

  //Now display the folders
  FileTreeModel dataModel = new FileTreeModel(dataFolder);
  FileTreeModel setupModel = new FileTreeModel(setupFolder);
  dataFolderLabel.setText("Data files for selected Row");
  setupFolderLabel.setText("Setup file for selected Row");
  dataTree.setModel(dataModel);
  setupTree.setModel(setupModel);
 }

 private boolean editEthernetCell(int row, int column)
 {
  ChangeComPort com = new ChangeComPort(this.parent, this.serialIn, this.serialOut);
  if( com.getPort() == null ) return false; //Must be aborting this operation

  table.setValueAt(com.getPort(), row, column);
  return true;
 }

 private boolean editProjectCell(int row, int column)
 {
  if( (String)(table.getValueAt(row, column)) != null && ((String)(table.getValueAt(row, column))).length() != 0)
  {
   Get_ProjectName project = new Get_ProjectName(this.parent, (String)(table.getValueAt(row, 0)), true);
   if(project.isCanceled() ) return false;
   table.setValueAt(project.getProjectName(), row, column);
  }
  else
  {
   Get_ProjectName project = new Get_ProjectName(this.parent, "", true);
   if(project.isCanceled() ) return false;
   table.setValueAt(project.getProjectName(), row, column);
  }
  return true;
 }

 private void editDialOutCell(int row, int column)
 {
  //Display the calendar
  String dialOutString = (String)table.getValueAt(row, 2);
  CalendarDialog dialog = new CalendarDialog(this.parent, "Collection Time", dialOutString);

  if(dialog.getSuccessState() == false) return;
  table.setValueAt(dialog.getDialOutString(), row, column);
  return;
 }
 
  private void callSetupWindow(int row, int column)
 {
  if( row < 0 || column < 0 )
  {
   row = 0;
   column = 0;
  }

  //Open any existing Setup files in the folder
  File setupFolder, files[] = null, setupFile = null;
  
  if( table.getValueAt(row, 0) == null || table.getValueAt(row, 1) == null )
  {
   JOptionPane.showMessageDialog(this.parent, "Must first specify Project name and Location.", "Information", JOptionPane.INFORMATION_MESSAGE);
   return;
  }
  else
  {
   String location = (String)(table.getValueAt(row, 1));
   if(location.contains("COM")) if(location.length()==4) location = "Serial Port "+location.substring(3,4);
   if(location.startsWith(System.getProperty("file.separator"))) location = location.substring(1);
   setupFolder = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")+"Scheduler"+
            System.getProperty("file.separator")+(String)(table.getValueAt(row, 0))+System.getProperty("file.separator")+location+System.getProperty("file.separator")+"Setup");
   if( !setupFolder.exists() ) setupFolder.mkdirs(); //Remove this statemnt to prevent folder creation
  }

   files = setupFolder.listFiles();
   if( files == null || files.length == 0)
   {
    //Popup a Setup Model selection window
    String value = (String)JOptionPane.showInputDialog(this, "Which model?", "New Setup File",
    JOptionPane.QUESTION_MESSAGE, null, ModelList, ModelList[0]);
    
    String model = value;
    if( model == null ) return; //Selection was canceled
    //Based on the model name, create this file using NewSetup Class
    String setupFileName = "NewSetup.s8A";
    
	//Now determine the model type being created
	if(model.startsWith("XR5-T")) setupFileName = "NewSetup.sXT";
	else if(model.startsWith("XR5-8A-SE")) setupFileName = "NewSetup.s8A";
	else if(model.startsWith("XR5-8B-SE")) setupFileName = "NewSetup.s8B";
	else if(model.startsWith("XR5-8X-SE")) setupFileName = "NewSetup.s8X";
	else if(model.startsWith("XR5-SE")) setupFileName = "NewSetup.8SE";

    setupFile = new File(setupFolder, setupFileName);
	
    try
    {
     if(!setupFile.exists()) setupFile.createNewFile();
     BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream(setupFile) );
     New_Setup.createAnEmptySetup(out, model);
     out.flush(); out.close(); out = null;
	}
    catch(IOException e) { System.err.println(e); }

    try
    {
     SetupWindow set = new SetupWindow(this.parent, new File(setupFolder, setupFileName), this.serialIn, this.serialOut, false, false);
       set.saveAs.setEnabled(false); set.send.setEnabled(false);
     Dimension dlgSize = set.getPreferredSize();
     Dimension frmSize = parent.getSize();
     Point loc = parent.getLocation();
     set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
     set.setModal(true); set.pack(); set.setVisible(true);
    }
    catch (Exception e) { JOptionPane.showMessageDialog(this.parent, "Error:"+e.toString()+"\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE); }
    return;
   }
   setupFile = files[0];
   
     //Get the model of unit being setup
    int i = 0;
    char character = 0;
    String model = new String();
    
    try
    {
     RandomAccessFile setupReader = new RandomAccessFile(setupFile, "r");
     while(true)
     {
      setupReader.seek(1300+i);
      character = (char)(setupReader.readByte());
      
      if(character == ',')
      {
       setupReader.close(); setupReader = null;
       break;
      }
      else
      {
       model+=character;
       i++;
      }
     }
    }
    catch(IOException ioe) { System.err.println(ioe); }
		
   if( files[0].getPath().endsWith(".sXT") || files[0].getPath().endsWith(".s8A") || files[0].getPath().endsWith(".s8B") || files[0].getPath().endsWith(".s8X") || files[0].getPath().endsWith(".8SE") )
   {
    try
    {
     SetupWindow set = new SetupWindow(this.parent, files[0], this.serialIn, this.serialOut, false, false);
       set.saveAs.setEnabled(false); set.send.setEnabled(false);
     Dimension dlgSize = set.getPreferredSize();
     Dimension frmSize = parent.getSize();
     Point loc = parent.getLocation();
     set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
     set.setModal(true); set.pack(); set.setVisible(true);
    }
    catch (Exception e) { JOptionPane.showMessageDialog(this.parent, "Error:"+e.toString()+"\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE); }
   }
 }

 class FileTreeModel implements TreeModel //Inner class
 {
  protected File root; public FileTreeModel (File root) { this.root = root; }
  public Object getRoot() { return root; }
  public boolean isLeaf(Object node) { return ((File)node).isFile(); }
  public int getChildCount(Object parent) { String[] children = ((File) parent).list(); if (children == null) return 0; return children.length; }
  public Object getChild(Object parent, int index)
  {
   String[] children = ((File) parent).list();
   if ((children == null) || (index >= children.length)) return null;
   return new File((File) parent, children[index]);
  }

  public int getIndexOfChild(Object parent, Object child)
  {
   String[] children = ((File)parent).list();
   if (children == null) return -1; String childname = ((File) child).getName();
   for(int i = 0; i < children.length; i++) if (childname.equals(children[i])) return i;
   return -1;
  }
  public void valueForPathChanged(TreePath path, Object newvalue) {}
  public void addTreeModelListener(TreeModelListener listener) {}
  public void removeTreeModelListener(TreeModelListener listener) {}
 }

 //Com Port Methods here
 private boolean createComPort()
 {
  System.out.println("Requested port change: "+portName);
	
  if( isSerialPort() )
  {
   if( serialPortCreate() ) return true;
   else return false;
	}
  //Socket port might be used
  else if( socketPortCreate() ) return true;
  else return false;
 }

 private boolean isSerialPort()
 {
  SerialPortLocal temp = new SerialPortLocal();
  String[] ports = null;
	  
  try { ports = SerialPortLocal.getPortList(); }
  catch( IOException e ) { System.err.println(e); }
	  
  for(int i=0;i<ports.length;i++) { if( portName.equalsIgnoreCase(ports[i]) ) return true; }
  return false;
 }

 private boolean socketPortCreate()
 {
  if( this.serialIn != null && this.serialOut != null )
  {
   try {
    this.serialIn.close();
    this.serialOut.close();
   } catch(IOException e) {
    System.err.println(e.getMessage());
    System.err.println(e.toString());
    System.err.println(e.getStackTrace());
   }
  }
  
  File init = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"Pace"+
    System.getProperty("file.separator")+"System"+System.getProperty("file.separator")+"etherset.xsf");
  if(!init.exists()) {
   JOptionPane.showMessageDialog(null, "Requested opening of port failed. Socket information not found.", "Information", JOptionPane.INFORMATION_MESSAGE);
   return false; }

  try {
   BufferedReader reader = new BufferedReader(new FileReader(init));
   String line = null;
   StringBuffer sb = new StringBuffer(portName); //Create a new stringbuffer for comparison

   while( (line = reader.readLine()) != null ) {
	     
    if( line.contentEquals(sb) ) {
     reader.readLine(); //Skip the line following the port name
     
     //Construct the socket that is required to be created
     String IPaddress = reader.readLine();
     int portNumber = (new Integer(reader.readLine())).intValue();
     this.sock = new Socket(IPaddress, portNumber);
     this.serialIn = this.sock.getInputStream();
     this.serialOut = this.sock.getOutputStream();
     return true;
     }
   }
   reader.close(); reader = null;
   
   JOptionPane.showMessageDialog(null, "Requested opening of port failed. Socket information not found.", "Information", JOptionPane.INFORMATION_MESSAGE);
   return false;
  }
  catch(IOException e) {
   System.err.println(e.getMessage());
   System.err.println(e.toString());
   System.err.println(e.getStackTrace());
	   }
  return false;
 }

 private boolean serialPortCreate()
 {
    try
    {
     if( this.serialIn != null && this.serialOut != null )
     {
      this.serialIn.close();
      this.serialOut.close();
      this.serialIn = null;
      this.serialOut = null;
     }
     SerialConfig serCfg = new SerialConfig(portName);
     serCfg.setBitRate(7);
     serCfg.setHandshake(0);
	    serCfg.setParity(0);
	    serCfg.setDataBits(3);
	    serCfg.setStopBits(0);
     this.serialPort = new SerialPortLocal(serCfg);
     this.serialPort.setDTR(true);
     this.serialPort.setRTS(true);
     this.serialIn = new SerInputStream(this.serialPort);
     this.serialOut = new SerOutputStream(this.serialPort);
    }
    catch(IOException io) 
    {
     System.err.println(io.getMessage());
     System.err.println(io.toString());
     System.err.println(io.getStackTrace());
      
     JOptionPane.showMessageDialog(null,
       this.portName+"  is being used by another program or is not available. (02)",
       "Port Error", JOptionPane.INFORMATION_MESSAGE);
     return false;
    }
	  return true;
 }
 
}
