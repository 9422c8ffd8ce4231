package SyraVel;

import TorviVia.PaceFonts;
import TorviVia.SetupStringLibrary;

import AlveRia.ViewTextArea;

import SelleRiaInput.DataInput;

import BelteNo.New_Setup;
import BelteNo.SetupWindow;

import DravoTix.XR5_Protocol;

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
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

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

public class UnitList_Frame extends JDialog implements ActionListener, WindowListener, MouseListener, KeyListener, SetupStringLibrary {
    private Color tan = PaceFonts.PACE_TAN;



    private JFrame parent;

    private JTable table;

    private JMenuItem exit;

    private JMenuItem modify;
    private JMenuItem remove;
    private JMenuItem contact;
    private JMenuItem activate;

    private JMenuItem setup;
    private JMenuItem save;

    private JTree dataTree;
    private JTree realTimeTree;
    private JTree setupTree;

    private JLabel dataFolderLabel;
    private JLabel realTimeFolderLabel;
    private JLabel setupFolderLabel;

    private InputStream serialIn;//For setup connection.
    private OutputStream serialOut;//For setup connection.

    private File unitList;

    public UnitList_Frame(JFrame parent, InputStream serialIn, OutputStream serialOut) {
        super(parent, "Single Host - Network", true);

        unitList = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + "UnitList.xdi");//New directory, for single host.

        this.parent = parent;
        this.serialIn = serialIn;
        this.serialOut = serialOut;



        ArrayList unitIDs = new ArrayList();
        ArrayList projectNames = new ArrayList();
        ArrayList collectionTime = new ArrayList();
        ArrayList dataFolder = new ArrayList();
        ArrayList realTimeFolder = new ArrayList();
        ArrayList setupFolder = new ArrayList();


        try {
            //Create new file or open and load file.
            if (!this.unitList.exists()) {//Unit list should reside in default folder.
                //Create a new file.

                this.unitList.createNewFile();//Create a new file.

            }

            BufferedReader r = new BufferedReader(new FileReader(this.unitList));//Read file to get information.

            String line = null;

            while ((line = r.readLine()) != null) {//Read Unit IDs and parse project name, collection times, and folder locations.

                unitIDs.add(line);//Unit IDs.
                projectNames.add(r.readLine());//Project names.
                collectionTime.add(r.readLine());//Dial out times.
                dataFolder.add(r.readLine());//Data folder.
                realTimeFolder.add(r.readLine());//Real time folder.
                setupFolder.add(r.readLine());//Setup File.

            }

            r.close();//Close the reader.

            unitIDs.trimToSize();//Trim Unit IDs.
            projectNames.trimToSize();//Trim project names.
            collectionTime.trimToSize();//Trim collection times.
            dataFolder.trimToSize();//Trim data folder.
            realTimeFolder.trimToSize();//Trim real time folder.
            setupFolder.trimToSize();//Trim setup file.


        } catch (IOException e) {//If file throws io exception...

            JOptionPane.showMessageDialog(parent, "Could not complete request due to file error.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop dialog.
            return;//Return to the main window.

        }





        //Create menus.
        JMenuBar menuBar = new JMenuBar();//Create a menu bar to hold the menus.
        menuBar.setBackground(Color.white);
        setJMenuBar(menuBar);//Set the menu bar.

        JMenu fileMenu = new JMenu("File");
        fileMenu.setBackground(Color.white);
        fileMenu.setForeground(Color.black);
        menuBar.add(fileMenu);

        this.save = new JMenuItem("Save");
        this.save.setBackground(Color.white);
        this.save.setForeground(Color.black);
        this.save.addActionListener(this);
        //Do not add to menu!

        this.exit = new JMenuItem("Exit");
        this.exit.setBackground(Color.white);
        this.exit.setForeground(Color.black);
        this.exit.addActionListener(this);
        fileMenu.add(this.exit);

        JMenu editMenu = new JMenu("Edit");
        editMenu.setBackground(Color.white);
        editMenu.setForeground(Color.black);
        menuBar.add(editMenu);

        this.modify = new JMenuItem("Modify");
        this.modify.setBackground(Color.white);
        this.modify.setForeground(Color.black);
        this.modify.addActionListener(this);
        editMenu.add(this.modify);

        this.remove = new JMenuItem("Delete");
        this.remove.setBackground(Color.white);
        this.remove.setForeground(Color.black);
        this.remove.addActionListener(this);
        editMenu.add(this.remove);

        //Activate the scheduler.
        JMenu activateMenu = new JMenu("Start");
        activateMenu.setBackground(Color.white);
        activateMenu.setForeground(Color.black);
        menuBar.add(activateMenu);

        this.activate = new JMenuItem("Activate");
        this.activate.setBackground(Color.white);
        this.activate.setForeground(Color.black);
        this.activate.addActionListener(this);
        activateMenu.add(this.activate);


        //Events.
        this.addWindowListener(this);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);//Close only through windowClosing, once the table is saved.

        //Table.
        this.table = new JTable(unitIDs.size() + 100, 3);
        this.table.setCursor(new Cursor(Cursor.HAND_CURSOR));//Set table to hand cursor.
        this.table.setSelectionBackground(Color.yellow);//Set the selection background color.
        this.table.setSelectionForeground(Color.BLACK);//Set the selected cell text color.
        this.table.getTableHeader().setReorderingAllowed(false);//Prevent reordering.
        this.table.getTableHeader().setBackground(this.tan);//Set the background.
        this.table.addMouseListener(this);
        this.table.addKeyListener(this);//Enable keyboard navigation of cells display.

        //Name the columns.
        this.table.getColumnModel().getColumn(1).setHeaderValue("Unit ID");//Column header names.
        this.table.getColumnModel().getColumn(0).setHeaderValue("Project Name");
        this.table.getColumnModel().getColumn(2).setHeaderValue("Collection Time");

        //Fill table data.
        for (int i = 0; i < unitIDs.size(); i++) {

            this.table.setValueAt(unitIDs.get(i), i, 1);//Unit ID.
            this.table.setValueAt(projectNames.get(i), i, 0);//Project Name.
            this.table.setValueAt(collectionTime.get(i), i, 2);//Collection Time.

        }


        //Create the scroll pane for the unit list table.
        JScrollPane scrollpane = new JScrollPane(this.table);
        scrollpane.setBackground(this.tan);//Set background.
        scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);


        //Include file data in pane.
        JPanel treePanel = new JPanel();//Want the tree and label to move together.
        treePanel.setBackground(this.tan);//Set the background.
        BoxLayout box = new BoxLayout(treePanel, BoxLayout.Y_AXIS);//Arrange components.
        treePanel.setLayout(box);




        //Add data panel.
        if (unitIDs.size() > 0) {
            this.dataFolderLabel = new JLabel("Data Files for Unit ID: " + unitIDs.get(0));
            this.dataFolderLabel.setBackground(this.tan);
            treePanel.add(this.dataFolderLabel);//Default label is first unit ID.
        } else {
            this.dataFolderLabel = new JLabel("Data Files");
            this.dataFolderLabel.setBackground(this.tan);
            treePanel.add(this.dataFolderLabel);//Default label.
        }


        //Data tree.
        if (dataFolder.size() > 0) {
            File defaultDataFolder = new File((String) dataFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultDataFolder);
            this.dataTree = new JTree();
            this.dataTree.addMouseListener(this);
            this.dataTree.setModel(model);
            JScrollPane scrollData = new JScrollPane(this.dataTree);
            scrollData.setBackground(this.tan);//Set background.
            scrollData.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollData.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollData);
        } else {
            //Empty data file;
            FileTreeModel model = new FileTreeModel(null);
            this.dataTree = new JTree();
            this.dataTree.addMouseListener(this);
            this.dataTree.setModel(model);
            JScrollPane scrollData = new JScrollPane(this.dataTree);
            scrollData.setBackground(this.tan);//Set background.
            scrollData.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollData.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollData);
        }

        //Add real time panel.
        if (unitIDs.size() > 0) {
            this.realTimeFolderLabel = new JLabel("Real Time Files for Unit ID: " + unitIDs.get(0));
            this.realTimeFolderLabel.setBackground(this.tan);
            treePanel.add(this.realTimeFolderLabel);//Default label is first unit ID.
        } else {
            this.realTimeFolderLabel = new JLabel("Real Time Files");
            this.realTimeFolderLabel.setBackground(this.tan);
            treePanel.add(this.realTimeFolderLabel);//Default label.
        }


        //Real time tree.
        if (realTimeFolder.size() > 0) {
            File defaultrealTimeFolder = new File((String) realTimeFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultrealTimeFolder);
            this.realTimeTree = new JTree();
            this.realTimeTree.addMouseListener(this);
            this.realTimeTree.setModel(model);
            JScrollPane scrollRealTime = new JScrollPane(this.realTimeTree);
            scrollRealTime.setBackground(this.tan);//Set background.
            scrollRealTime.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollRealTime.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollRealTime);
        } else {
            //Empty real time folder.
            FileTreeModel model = new FileTreeModel(null);
            this.realTimeTree = new JTree();
            this.realTimeTree.addMouseListener(this);
            this.realTimeTree.setModel(model);
            JScrollPane scrollRealTime = new JScrollPane(this.realTimeTree);
            scrollRealTime.setBackground(this.tan);//Set background.
            scrollRealTime.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollRealTime.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollRealTime);
        }

        //Add setup panel.
        if (unitIDs.size() > 0) {
            this.setupFolderLabel = new JLabel("Setup File for Unit ID: " + unitIDs.get(0));
            this.setupFolderLabel.setBackground(this.tan);
            treePanel.add(this.setupFolderLabel);//Default label is first unit ID.
        } else {
            this.setupFolderLabel = new JLabel("Setup File");
            this.setupFolderLabel.setBackground(this.tan);
            treePanel.add(this.setupFolderLabel);//Default label.
        }


        //Setup tree.
        if (setupFolder.size() > 0) {
            File defaultSetupFolder = new File((String) setupFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultSetupFolder);
            this.setupTree = new JTree();
            this.setupTree.addMouseListener(this);
            this.setupTree.setModel(model);
            JScrollPane scrollSetup = new JScrollPane(this.setupTree);
            scrollSetup.setBackground(this.tan);//Set background.
            scrollSetup.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollSetup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollSetup);
        } else {
            //Empty setup folder.
            FileTreeModel model = new FileTreeModel(null);
            this.setupTree = new JTree();
            this.setupTree.addMouseListener(this);
            this.setupTree.setModel(model);
            JScrollPane scrollSetup = new JScrollPane(this.setupTree);
            scrollSetup.setBackground(this.tan);//Set background.
            scrollSetup.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollSetup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollSetup);
        }

        //Put the table pane on the right and the folder trees on the left.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setBackground(this.tan);//Set background.
        split.setRightComponent(scrollpane);//Set right component.
        split.setLeftComponent(treePanel);//Set left component.
        getContentPane().add(split, BorderLayout.CENTER);//Place in center.


        getContentPane().setBackground(this.tan);//Set the background.


        //Set various properties.
        Toolkit kit = Toolkit.getDefaultToolkit();//Get device.
        setSize(kit.getScreenSize().width, kit.getScreenSize().height);//Get size of screen.
        setLocation(0, 0);//Set the location in the top left corner.
        setVisible(true);

    }


    public void actionPerformed(ActionEvent event) {//Handle events.

        if (event.getSource() == this.exit) {//Exit selected?


            if (!saveTableToFile()) {//Data not good?

                return;

            }


            //Remove pointers.
            this.removeMouseListener(this);//Removes this class' event handler.
            this.removeWindowListener(this);//Removes this class' event handler.
            this.removeKeyListener(this);//Removes this class' event handler.
            //Get rid of frame.
            setVisible(false);//Hide the frame.
            dispose();//Kill the frame.
            getContentPane().removeAll();//Remove the entire contents.

        } else if (event.getSource() == this.save) {//Save selected?

            saveTableToFile();

        } else if (event.getSource() == this.modify) {//Modify selected?


            //Get the selected row and column.
            int row = table.getSelectedRow();//Get the row identifier.
            int column = table.getSelectedColumn();//Get the column identifier.

            if ((row < 0) || (column < 0)) {//Is a cell selected?

                JOptionPane.showMessageDialog(this.parent, "Select a cell to modify.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop message.
                return;

            }


            //Unit ID?
            if (column == 1) {

                //Edit the unit ID.
                editUnitIDCell(row, 1);//Edit selected Unit ID.

                //Project name?
            } else if (column == 0) {

                //Edit the project name.
                editProjectCell(row, 0);//Edit selected job name.

                //Collection Time?
            } else if (column == 2) {

                //Edit the collection time.
                editCollectionTimeCell(row, 2);


            }


        } else if (event.getSource() == this.remove) {//Remove selected?


            int row = table.getSelectedRow();//Get the row identifier.
            int column = table.getSelectedColumn();//Get the column identifier.


            if ((row < 0) || (column < 0)) {//Is a cell selected?

                JOptionPane.showMessageDialog(this.parent, "Select a cell to delete.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop message.
                return;

            }

            int response = JOptionPane.showConfirmDialog(this.parent, "Do you really want to delete this row?", "Information", JOptionPane.YES_NO_OPTION);//Pop message.


            if (response != JOptionPane.YES_OPTION) {//No?

                return;//Don't do anything.

            }

            String unitID = null;
            String project = null;
            String dialOut = null;

            for (int i = row; (i + 1) < table.getRowCount(); i++) {//Delete row data.

                unitID = (String) table.getValueAt(i + 1, 1);
                project = (String) table.getValueAt(i + 1, 0);
                dialOut = (String) table.getValueAt(i + 1, 2);


                table.setValueAt(unitID, i, 1);
                table.setValueAt(project, i, 0);
                table.setValueAt(dialOut, i, 2);

            }

            saveTableToFile();
            displayCurrentTree(row, column);//Show the contents.
            saveTableToFile();

        } else if (event.getSource() == this.activate) {

            saveTableToFile();
            new Start_Listener(this);
        }
    }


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

        if (!saveTableToFile()) {

            return;

        }


        //Remove pointers.
        this.removeMouseListener(this);//Removes this class' event handler.
        this.removeWindowListener(this);//Removes this class' event handler.
        this.removeKeyListener(this);//Removes this class' event handler.

        //Get rid of frame.
        setVisible(false);//Hide the frame.
        dispose();//Kill the frame.
        getContentPane().removeAll();//Remove the entire contents.
    }


    private boolean saveTableToFile() {//Save current table content to file.

        try {

            BufferedWriter writer = new BufferedWriter(new FileWriter(this.unitList));

            for (int i = 0; i < table.getRowCount(); i++) {

                if ((table.getValueAt(i, 0) == null) && (table.getValueAt(i, 1) == null) && (table.getValueAt(i, 2) == null)) {//Skip empty row.

                    continue;

                }
                //All or none.
                if ((table.getValueAt(i, 0) == null) || (table.getValueAt(i, 1) == null) || (table.getValueAt(i, 2) == null)) {//At least one field empty.

                    JOptionPane.showMessageDialog(this.parent, "Table is incompletely filled.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop dialog.
                    writer.flush();
                    writer.close();//Release resource.
                    return false;//Don't update the file.

                }

                //Save the Unit ID.
                if ((table.getValueAt(i, 0) != "") && (table.getValueAt(i, 1) != "") && (table.getValueAt(i, 2) != "")) {
                    writer.write((String) table.getValueAt(i, 1));//Unit ID.
                    writer.newLine();

                    writer.write((String) table.getValueAt(i, 0));// Project Name.
                    writer.newLine();

                    writer.write((String) table.getValueAt(i, 2));// Collection Time.
                    writer.newLine();

                    writer.write(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + table.getValueAt(i, 0) + System.getProperty("file.separator") + table.getValueAt(i, 1) + System.getProperty("file.separator") + "Data");// Data.
                    writer.newLine();

                    writer.write(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + table.getValueAt(i, 0) + System.getProperty("file.separator") + table.getValueAt(i, 1) + System.getProperty("file.separator") + "Real Time");// Real Time.
                    writer.newLine();

                    writer.write(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + table.getValueAt(i, 0) + System.getProperty("file.separator") + table.getValueAt(i, 1) + System.getProperty("file.separator") + "Setup");// Setup.
                    writer.newLine();
                }
            }

            writer.flush();
            writer.close();//Release resource.

        } catch (IOException e) {//Something happened?

            System.err.println(e);//Print the error.
            return false;//Data was not saved.

        }


        try {

            BufferedReader reader = new BufferedReader(new FileReader(this.unitList));//Open reader to check for missing folders.

            String line = null;//Declare the buffer.

            File file = null;//Declare the file to check.

            while ((line = reader.readLine()) != null) {//Read one by one.

                line = reader.readLine();
                line = reader.readLine();

                file = new File(reader.readLine());//Data Folder.
                if (!file.exists()) {//Folder does not exist?

                    file.mkdirs();//Make folder.

                }

                file = new File(reader.readLine());//Real Time Folder.
                if (!file.exists()) {//Folder does not exist?

                    file.mkdirs();//Make folder.

                }

                file = new File(reader.readLine());//Setup Folder.
                if (!file.exists()) {//Folder does not exist?

                    file.mkdirs();//Make folder.

                }

            }

            reader.close();//Release resource.

            return true;//Ok so far.

        } catch (IOException e) {

            JOptionPane.showMessageDialog(this.parent, "File exception occurred. The ethernet setup is probably corrupted.", "Information", JOptionPane.ERROR_MESSAGE);//Pop dialog.
            System.err.println(e);//Print the error.
        }

        return false;//Must have failed in some way.
    }


    public void mouseClicked(MouseEvent event) {//Respond.

        //Display this row's entries.
        int row = this.table.getSelectedRow();//Get the row identifier.

        int column = this.table.getSelectedColumn();//Get the column identifier.

        if (row < 0) {//Nothing selected?

            row = 0;

        }

        if (column < 0) {//Nothing selected?

            column = 0;

        }


        //Change data in real time?
        if (this.table.getValueAt(row, column) != null) {

            if ((column == 0) || (column == 1)) {

                if (event.getClickCount() == 1) {//Single click?

                    displayCurrentTree(row, column);//Show the contents.
                    return;//Only single click.

                }
            }
        }

        //Data selection
        if (event.getSource() == this.dataTree) {

            int[] selectedRows = this.dataTree.getSelectionRows();

            if ((selectedRows != null) && (selectedRows.length != 0)) {

                TreePath path = this.dataTree.getPathForRow(selectedRows[0]);

                if (((File) path.getLastPathComponent()).isDirectory()) {//Handle folders how?

                    return;//Don't do anything.

                }

                new ViewTextArea(this.parent, "View Data: ", ((File) path.getLastPathComponent()));
                displayCurrentTree(row, column);//Show the contents.

            }

            return;

            //Real time selection
        } else if (event.getSource() == this.realTimeTree) {

            int[] selectedRows = this.realTimeTree.getSelectionRows();

            if ((selectedRows != null) && (selectedRows.length != 0)) {

                TreePath path = this.realTimeTree.getPathForRow(selectedRows[0]);

                if (((File) path.getLastPathComponent()).isDirectory()) {//Handle folders how?

                    return;//Don't do anything.

                }

                new ViewTextArea(this.parent, "View Real Time: ", ((File) path.getLastPathComponent()));
                displayCurrentTree(row, column);//Show the contents.

            }

            return;

            //Setup selection
        } else if (event.getSource() == this.setupTree) {

            displayCurrentTree(row, column);//Show the contents.

            callSetupWindow(row, column);//Launch the setup window.

            displayCurrentTree(row, column);//Show the contents.

            return;

        } else if (column == 1) {

            displayCurrentTree(row, column);//Show the contents.

            editUnitIDCell(row, column);//Edit selected Unit ID.

            displayCurrentTree(row, column);//Show the contents.

            //Project name?
        } else if (column == 0) {

            displayCurrentTree(row, column);//Show the contents.

            //Edit the project name.
            editProjectCell(row, column);//Edit selected job name.

            displayCurrentTree(row, column);//Show the contents.

            //Collection time?
        } else if (column == 2) {

            displayCurrentTree(row, column);//Show the contents.

            //Edit the collection time.
            editCollectionTimeCell(row, column);

            displayCurrentTree(row, column);//Show the contents.


        }


        displayCurrentTree(row, column);//Show the contents.


    }


    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void keyReleased(KeyEvent event) {

        int row = this.table.getSelectedRow();//Get the row identifier.

        int column = this.table.getSelectedColumn();//Get the column identifier.

        displayCurrentTree(row, column);//Show the contents.

    }


    public void keyPressed(KeyEvent event) {

        int row = this.table.getSelectedRow();//Get the row identifier.

        int column = this.table.getSelectedColumn();//Get the column identifier.

        displayCurrentTree(row, column);//Show the contents.

    }


    public void keyTyped(KeyEvent event) {

        int row = this.table.getSelectedRow();//Get the row identifier.

        int column = this.table.getSelectedColumn();//Get the column identifier.

        displayCurrentTree(row, column);//Show the contents.

    }

    private void displayCurrentTree(int row, int column) {//Given the row, display this row content.

        if ((this.table.getValueAt(row, 0) == null) || (this.table.getValueAt(row, 1) == null)) {//Bad things going on?

            return;//Don't do anything.

        }


        //Make sure the folders exist.
        File dataFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + this.table.getValueAt(row, 0) + System.getProperty("file.separator") + this.table.getValueAt(row, 1) + System.getProperty("file.separator") + "Data");//Data folder.
        File realTimeFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + this.table.getValueAt(row, 0) + System.getProperty("file.separator") + this.table.getValueAt(row, 1) + System.getProperty("file.separator") + "Real Time");//Real time.
        File setupFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + this.table.getValueAt(row, 0) + System.getProperty("file.separator") + this.table.getValueAt(row, 1) + System.getProperty("file.separator") + "Setup");//Setup folder.

        if (!dataFolder.exists()) {//Folder does not exist?

            if (!dataFolder.mkdirs()) {//Make folder.

                JOptionPane.showMessageDialog(this.parent, "Failed to make " + dataFolder.getPath() + ". \nCheck folder name for incorrect characters (01).", "Information", JOptionPane.INFORMATION_MESSAGE);


                return;//No point on continuing if cannot make the folder

            }

        }

        if (!realTimeFolder.exists()) {//Folder does not exist?

            if (!realTimeFolder.mkdirs()) {//Make folder.

                JOptionPane.showMessageDialog(this.parent, "Failed to make " + realTimeFolder.getPath() + ". \nCheck folder name for incorrect characters (02).", "Information", JOptionPane.INFORMATION_MESSAGE);


                return;//No point on continuing if cannot make the folder

            }
        }

        if (!setupFolder.exists()) {//Folder does not exist?

            if (!setupFolder.mkdirs()) {//Make folder.

                JOptionPane.showMessageDialog(this.parent, "Failed to make " + setupFolder.getPath() + ". \nCheck folder name for incorrect characters (03).", "Information", JOptionPane.INFORMATION_MESSAGE);


                return;//No point on continuing if cannot make the folder

            }
        }


        //Create models.
        FileTreeModel dataModel = new FileTreeModel(dataFolder);
        FileTreeModel realTimeModel = new FileTreeModel(realTimeFolder);
        FileTreeModel setupModel = new FileTreeModel(setupFolder);

        //Set to new names / models and folders
        this.dataFolderLabel.setText("Data files for Unit ID: " + this.table.getValueAt(row, 1));
        this.realTimeFolderLabel.setText("Real Time files for Unit ID: " + this.table.getValueAt(row, 1));
        this.setupFolderLabel.setText("Setup file for Unit ID: " + this.table.getValueAt(row, 1));

        this.dataTree.setModel(dataModel);
        this.realTimeTree.setModel(realTimeModel);
        this.setupTree.setModel(setupModel);
    }


    //Modify or add the unit ID.
    private boolean editUnitIDCell(int row, int column) {

        String unitID = null;
        String model = null;

        Get_UnitID unit = new Get_UnitID(this.parent);

        if (unit.isCanceled()) {

            return false;

        }

        if (!unit.getSuccessState()) {

            JOptionPane.showMessageDialog(this.parent, "Failed to get Unit ID.", "Unit ID", JOptionPane.INFORMATION_MESSAGE);//Pop message.
            return false;

        }

        //Extract Unit ID?
        if (unit.getExtractCheckBox()) {

            String filename = System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Setup" + System.getProperty("file.separator") + "information";//File name to save to.
            XR5_Protocol req = new XR5_Protocol(this.parent, "Extracting Unit ID", this.serialIn, this.serialOut, 2, null, new File(filename), 1536L);//Request setups.

            if (!req.getSuccessState()) {

                JOptionPane.showMessageDialog(this.parent, "Failed to get Unit ID.", "Unit ID", JOptionPane.INFORMATION_MESSAGE);//Pop message.
                return false;

            }


            byte[] setupArray = new byte[1536];

            try {

                BufferedInputStream in = new BufferedInputStream(new FileInputStream(req.getXmodemRX_File()));
                in.read(setupArray);
                in.close();

            } catch (IOException e) {

                System.err.println(e);

            }

            String userID = new String(setupArray, 32, 8);

            unitID = filterString(userID);

            //Put in new Unit ID
        } else {

            DataInput in = null;
            try {
                in = new DataInput(this.parent, "Change Unit ID", "Unit ID", 8);//Prompt user.
            } catch (ParseException ex) {
                Logger.getLogger(UnitList_Frame.class.getName()).log(Level.SEVERE, null, ex);
            }

            unitID = in.getTextValue();//Get the entry.

            if (unitID == null) {//Cancelled?

                return false;

            }

        }

        if ((unitID.length() == 8) && (unitID.charAt(unitID.length() - 1) != ' ')) {//Correct size and no trailing spaces?

            table.setValueAt(unitID, row, column);//Put into the column and row.
            return true;

        } else {

            if (unit.getExtractCheckBox()) {

                JOptionPane.showMessageDialog(this, "Unit ID must be 8 characters with no trailing spaces. The extracted Unit ID: " + unitID + " does not meet this requirement. \nTo change Unit ID select Utilities | Change Unit ID.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop warning dialog.

            } else {

                JOptionPane.showMessageDialog(this, "Unit ID must be 8 characters with no trailing spaces. The entered Unit ID: " + unitID + " does not meet this requirement.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop warning dialog.

            }

        }

        return false;
    }


    private String filterString(String stringToFilter) {

        StringBuffer sb = new StringBuffer(stringToFilter);

        for (int i = 0; i < sb.length(); i++) {

            if (sb.charAt(i) == '\u0000') {

                sb.setCharAt(i, ' ');

            }

        }

        return sb.toString();//Return the filtered string.

    }


    //Modify or add the Project Name.
    private boolean editProjectCell(int row, int column) {

        Get_ProjectName project = new Get_ProjectName(this.parent, (String) this.table.getValueAt(row, column), false);

        if (project.isCanceled()) {

            return false;

        }


        this.table.setValueAt(project.getProjectName(), row, column);//Put into the column and row.

        return true;

    }


    //Modify or add the Collection time.
    private void editCollectionTimeCell(int row, int column) {

        String dialOutString = (String) this.table.getValueAt(row, 2);


        //Make time dialog.
        CalendarDialog d = new CalendarDialog(this.parent, "Collection Time", dialOutString);

        if (!d.getSuccessState()) {

            return;

        }

        this.table.setValueAt(d.getDialOutString(), row, column);//Put into the column and row.

    }

    private void callSetupWindow(int row, int column) {

        if (row < 0 || column < 0) {

            row = 0;
            column = 0;

        }

        File setupFile = null;

        if ((this.table.getValueAt(row, 0) == null) || (this.table.getValueAt(row, 1) == null)) {//Bad things going on?

            JOptionPane.showMessageDialog(this.parent, "Must first specify Project name and Unit ID.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop message.
            return;//Don't do anything.

        }


        //Make sure the folders exist.
        //Sub directory.

        File setupFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "Scheduler" + System.getProperty("file.separator") + this.table.getValueAt(row, 0) + System.getProperty("file.separator") + this.table.getValueAt(row, 1) + System.getProperty("file.separator") + "Setup");//Setup folder.

        if (!setupFolder.exists()) {//Folder does not exist?

            setupFolder.mkdirs();//Make folder.

        }

        File[] files = setupFolder.listFiles();



        if ((files == null) || (files.length == 0)) {//Empty folder?

            //Folder is empty.
            //Prompt for the model of the new setup file.
            String value = (String) JOptionPane.showInputDialog(this.parent, "Which model?", "New Setup File",
                    JOptionPane.QUESTION_MESSAGE, null, ModelList, ModelList[0]);

            if (value == null) {//Cancelled?

                return;

            }

            String model = value;
            String setupFileName = "NewSetup.s8A";

            if (model.startsWith("XR5-T")) {
                setupFileName = "NewSetup.sXT";
            }
            else if (model.startsWith("XR5-8A-SE")) {
                setupFileName = "NewSetup.s8A";
            }
            else if (model.startsWith("XR5-8B-SE")) {
                setupFileName = "NewSetup.s8B";
            }
            else if (model.startsWith("XR5-8X-SE")) {
                setupFileName = "NewSetup.s8X";
            }
            else if (model.startsWith("XR5-SE")) {
                setupFileName = "NewSetup.8SE";
            }

            //Create file.
            setupFile = new File(setupFolder, setupFileName);

            try {

                if (!setupFile.exists()) {


                    setupFile.createNewFile();

                }

                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(setupFile));

                //Create an empty setup.
                New_Setup.createAnEmptySetup(out, model);

                out.flush();
                out.close();

            } catch (IOException e) {

                System.err.println(e);

            }


            //Open setup.
            try {

                SetupWindow set = new SetupWindow(this.parent, new File(setupFolder, setupFileName), this.serialIn, this.serialOut, false, false);//Show window.
                set.saveAs.setEnabled(false);//Does not make any sense to use save as.
                set.send.setEnabled(false);//Does not make any sense to send.

                Dimension dlgSize = set.getPreferredSize();//Show the setup window.
                Dimension frmSize = parent.getSize();
                Point loc = parent.getLocation();
                set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);//Center the dialog.
                set.setModal(true);
                set.pack();
                set.setVisible(true);


            } catch (Exception e) {
                JOptionPane.showMessageDialog(this.parent, "Error:" + e.toString() + "\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop message.
            }


        } else {//Folder is not empty.

            //Use first file available.
            setupFile = files[0];

            //Get model.

            String model = null;

            try {
                model = new String();

                RandomAccessFile in = new RandomAccessFile(setupFile, "r");
                int i = 0;//Offset from byte 1300.
                char c = 0;//Declare the character.

                while (true) {//Loop till a comma.

                    in.seek(1300 + i);
                    c = (char) in.readByte();//Fetch the next byte.

                    if (c == ',') {//Comma?

                        break;//Exit the loop.

                    }

                    model = model + c;//Append to the model.

                    i += 1;//Increment.

                }

                in.close();

            } catch (IOException e) {

                System.err.println(e);

            }

            if (files[0].getPath().endsWith(".sXT") || files[0].getPath().endsWith(".s8A") || files[0].getPath().endsWith(".s8B") || files[0].getPath().endsWith(".s8X") || files[0].getPath().endsWith(".8SE")) {

                try {

                    SetupWindow set = new SetupWindow(this.parent, files[0], this.serialIn, this.serialOut, false, false);//Show window.
                    set.saveAs.setEnabled(false);//Does not make any sense to use save as.
                    set.send.setEnabled(false);//Does not make any sense to send.

                    Dimension dlgSize = set.getPreferredSize();//Show the setup window.
                    Dimension frmSize = parent.getSize();
                    Point loc = parent.getLocation();
                    set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);//Center the dialog.
                    set.setModal(true);
                    set.pack();
                    set.setVisible(true);


                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this.parent, "Error:" + e.toString() + "\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE);//Pop message.
                }

            }

        }


    }


    //Inner class.


    //Model to represent file system in a tree.
    class FileTreeModel implements TreeModel {


        protected File root;


        public FileTreeModel(File root) {

            this.root = root;

        }


        public Object getRoot() {

            return this.root;

        }


        public boolean isLeaf(Object node) {

            return ((File) node).isFile();//Is a leaf if file.

        }


        public int getChildCount(Object parent) {

            String[] children = ((File) parent).list();//Get child names.

            if (children == null) {

                return 0;

            } else {

                return children.length;//Return the number of children.

            }
        }


        public Object getChild(Object parent, int index) {

            String[] children = ((File) parent).list();//Get children.

            if ((children == null) || (index >= children.length)) {

                return null;//No children.

            } else {

                return new File((File) parent, children[index]);//New file.

            }

        }


        public int getIndexOfChild(Object parent, Object child) {

            String[] children = ((File) parent).list();//Get children.

            if (children == null) {

                return -1;//None

            }

            String childname = ((File) child).getName();//Get name.

            for (int i = 0; i < children.length; i++) {

                if (childname.equals(children[i])) {//Is a valid child?

                    return i;//Found the child.

                }

            }

            return -1;
        }


        public void valueForPathChanged(TreePath path, Object newvalue) {
        }


        public void addTreeModelListener(TreeModelListener listener) {
        }


        public void removeTreeModelListener(TreeModelListener listener) {
        }


    }


}
