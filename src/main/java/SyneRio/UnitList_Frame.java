package SyneRio;

import TorviVia.PaceFonts;
import TorviVia.SetupStringLibrary;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialPortLocal;

import AlveRia.ViewTextArea;

import SelleRiaInput.DataInput;

import BelteNo.New_Setup;
import BelteNo.SetupWindow;

import DravoTix.XR5_Protocol;

import SyraVel.Get_ProjectName;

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
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The <code>UnitList_Frame</code> allows you to specify Unit IDs, specify folder names, and send a Setup to 
 * an XR5 that calls in a Unit ID.
 * 
 */

    public class UnitList_Frame extends JDialog implements ActionListener, WindowListener, MouseListener, KeyListener, SetupStringLibrary
    {    
    private Color tan = PaceFonts.PACE_TAN;
    private JFrame parent;
    private JTable table;
    private JMenuItem exit, modify, remove, setup, activate, localSetup, save;    
    private JTree dataTree, statusTree, setupTree;
    private JLabel dataFolderLabel, statusFolderLabel, setupFolderLabel;
    private SerialPortLocal sp;
    private SerInputStream serialIn;
    private SerOutputStream serialOut;
    private File unitList = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                                                                    + "Pace" + System.getProperty("file.separator") 
                                                                    + "Dial-up Data" + System.getProperty("file.separator")
                                                                    + "UnitList.xdi");
    
    /**
     * Constructs a new <code>UnitList_Frame</code> which allows you to specify Unit IDs, 
     * specify folder names, and send a Setup to an XR5 that calls in a Unit ID.
     * 
     * @param parent  the parent <code>JFrame</code>
     * @param sp  the <code>SerialPortLocal</code> passed from the main program
     * @param serialIn  the <code>SerInputStream</code> passed from the main program
     * @param serialOut  the <code>SerOutputStream</code> passed from the main program
     */
    
    public UnitList_Frame(JFrame parent, SerialPortLocal sp, SerInputStream serialIn, SerOutputStream serialOut)
        {
        super(parent, "Single Host - Dial-up", true);
        this.parent = parent;
        this.sp = sp;
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        ArrayList unitIDs = new ArrayList();
        ArrayList projectNames = new ArrayList();
        ArrayList dataFolder = new ArrayList();
        ArrayList statusFolder = new ArrayList();
        ArrayList setupFolder = new ArrayList();
        
        // Retrieve unitID's from file
        try 
            {
            if (!unitList.exists())
                unitList.createNewFile();
            BufferedReader r = new BufferedReader(new FileReader(unitList));
            String line = null;
            while ((line = r.readLine()) != null)
                {
                unitIDs.add(line);
                projectNames.add(r.readLine());
                dataFolder.add(r.readLine());
                statusFolder.add(r.readLine());
                setupFolder.add(r.readLine());
                }
            r.close();
            unitIDs.trimToSize();
            projectNames.trimToSize();
            dataFolder.trimToSize();
            statusFolder.trimToSize();
            setupFolder.trimToSize();
            }
        catch (IOException e) 
            { JOptionPane.showMessageDialog(parent, "Could not complete request due to file error.", "Information", JOptionPane.INFORMATION_MESSAGE); return; }

        // Create and Set JMenuBar
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(Color.white);
        setJMenuBar(menuBar);

        // Create and add JMenu's.
        JMenu fileMenu = new JMenu("File");
        fileMenu.setBackground(Color.white);
        fileMenu.setForeground(Color.black);
        menuBar.add(fileMenu);

        save = new JMenuItem("Save");
        save.setBackground(Color.white);
        save.setForeground(Color.black);
        save.addActionListener(this);
        exit = new JMenuItem("Exit");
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
        setup = new JMenuItem("Remote Modem Setup");
        setup.setBackground(Color.white);
        setup.setForeground(Color.black);
        setup.addActionListener(this);
        editMenu.add(setup);
        localSetup = new JMenuItem("Local Modem Setup");
        localSetup.setBackground(Color.white);
        localSetup.setForeground(Color.black);
        localSetup.addActionListener(this);
        editMenu.add(localSetup);
        JMenu startMenu = new JMenu("Start");
        startMenu.setBackground(Color.white);
        startMenu.setForeground(Color.black);
        menuBar.add(startMenu);
        activate = new JMenuItem("Activate");
        activate.setBackground(Color.white);
        activate.setForeground(Color.black);
        activate.addActionListener(this);
        startMenu.add(activate);
                
        addWindowListener(this);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        table = new JTable(unitIDs.size() + 100,3);
        table.setCursor(new Cursor(Cursor.HAND_CURSOR));
        table.setSelectionBackground(Color.yellow);
        table.setSelectionForeground(Color.BLACK);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setBackground(tan);
        table.getColumnModel().getColumn(1).setHeaderValue("Unit ID");
        table.getColumnModel().getColumn(0).setHeaderValue("Project Name");       
        table.getColumnModel().getColumn(2).setHeaderValue("Send Setup");       
        table.addKeyListener(this);
        table.addMouseListener(this);
        
        for(int i=0; i < unitIDs.size(); i++)
            {
            table.setValueAt(unitIDs.get(i), i, 1);
            table.setValueAt(projectNames.get(i), i, 0);
            File setupDir = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                                                                     + "Pace" + System.getProperty("file.separator") 
                                                                     + "Dial-up Data" + System.getProperty("file.separator") 
                                                                     + table.getValueAt(i, 0) + System.getProperty("file.separator")
                                                                     + table.getValueAt(i, 1) + System.getProperty("file.separator")
                                                                     + "Setup");
            if(setupDir.exists())
                { 
                File[] files = setupDir.listFiles();
                if (files == null || files.length == 0)
                    table.setValueAt("No setup file", i, 2);
                else
                    callSetupDialInTimeCell(files[0], i);
                }  // End if.

            else
                table.setValueAt("No setup file", i, 2);
            } // End for.
        
        JScrollPane scrollpane = new JScrollPane(table);
        scrollpane.setBackground(tan);
        scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JPanel treePanel = new JPanel();
        treePanel.setBackground(tan);
        BoxLayout box = new BoxLayout(treePanel, BoxLayout.Y_AXIS);
        treePanel.setLayout(box);
        if (unitIDs.size() > 0)
            {
            dataFolderLabel = new JLabel("Data Files for Unit ID: " + unitIDs.get(0));
            dataFolderLabel.setBackground(tan);
            treePanel.add(dataFolderLabel);
            }
        
        else
            {
            dataFolderLabel = new JLabel("Data Files");
            dataFolderLabel.setBackground(tan);
            treePanel.add(dataFolderLabel);
            }
        
        if (dataFolder.size() > 0)
            {
            File defaultDataFolder = new File((String) dataFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultDataFolder);
            dataTree = new JTree();
            dataTree.addMouseListener(this);
            dataTree.setModel(model);
            JScrollPane scrollData = new JScrollPane(dataTree);
            scrollData.setBackground(tan);
            scrollData.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollData.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollData);
            }
        
        else
            {
            FileTreeModel model = new FileTreeModel(null);
            dataTree = new JTree();
            dataTree.addMouseListener(this);
            dataTree.setModel(model);
            JScrollPane scrollData = new JScrollPane(dataTree);
            scrollData.setBackground(tan);
            scrollData.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollData.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollData);
            }
        
        if (unitIDs.size() > 0)
            {
            statusFolderLabel = new JLabel("Status Files for Unit ID: " + unitIDs.get(0));
            statusFolderLabel.setBackground(tan);
            treePanel.add(statusFolderLabel);
            }
        
        else
            {
            statusFolderLabel = new JLabel("Status Files");
            statusFolderLabel.setBackground(tan);
            treePanel.add(statusFolderLabel);
            }
        
        if (statusFolder.size() > 0)
            {
            File defaultStatusFolder = new File((String) statusFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultStatusFolder);
            statusTree = new JTree();
            statusTree.addMouseListener(this);
            statusTree.setModel(model);
            JScrollPane scrollStatus = new JScrollPane(statusTree);
            scrollStatus.setBackground(tan);
            scrollStatus.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollStatus.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollStatus);
            }
        
         else
            {
            FileTreeModel model = new FileTreeModel(null);
            statusTree = new JTree();
            statusTree.addMouseListener(this);
            statusTree.setModel(model);
            JScrollPane scrollStatus = new JScrollPane(statusTree);
            scrollStatus.setBackground(tan);
            scrollStatus.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollStatus.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollStatus);
            }
        
        if (unitIDs.size() > 0)
            {
            setupFolderLabel = new JLabel("Setup File for Unit ID: " + unitIDs.get(0));
            setupFolderLabel.setBackground(tan);
            treePanel.add(setupFolderLabel);
            }
        
        else
            {
            setupFolderLabel = new JLabel("Setup File");
            setupFolderLabel.setBackground(tan);
            treePanel.add(setupFolderLabel);
            }
        if (setupFolder.size() > 0)
            {
            File defaultSetupFolder = new File((String) setupFolder.get(0));
            FileTreeModel model = new FileTreeModel(defaultSetupFolder);
            setupTree = new JTree();
            setupTree.addMouseListener(this);
            setupTree.setModel(model);
            JScrollPane scrollSetup = new JScrollPane(setupTree);
            scrollSetup.setBackground(tan);
            scrollSetup.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollSetup.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollSetup);
            }
        
         else
            {
            FileTreeModel model = new FileTreeModel(null);
            setupTree = new JTree();
            setupTree.addMouseListener(this);
            setupTree.setModel(model);
            JScrollPane scrollSetup = new JScrollPane(setupTree);
            scrollSetup.setBackground(tan);
            scrollSetup.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollSetup.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            treePanel.add(scrollSetup);
            }
        
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.setBackground(tan);
        split.setRightComponent(scrollpane);
        split.setLeftComponent(treePanel);

        getContentPane().add(split, "Center");
        getContentPane().setBackground(tan);
        Toolkit kit = Toolkit.getDefaultToolkit();
        setSize(kit.getScreenSize().width, kit.getScreenSize().height);
        setLocation(0, 0);
        setVisible(true);
        }
    
    /** 
     * @param a an <code>ActionEvent</code> fired by <code>JMenuItem</code>'s.
     */
    
    @Override
    public void actionPerformed(ActionEvent a)
        {
        if (a.getSource() == exit)           
            {   
            if (!saveTableToFile())
                return;
                removeMouseListener(this);
                removeWindowListener(this);
                removeKeyListener(this);
                setVisible(false);
                dispose();
                getContentPane().removeAll();
            }
        else if (a.getSource() == save)
            saveTableToFile();
        else if (a.getSource() == activate)
            {
            saveTableToFile();
            new Start_Listener(this, sp, serialIn, serialOut);
            }
        else if (a.getSource() == modify)
            {
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            if (row < 0 || column < 0)
                { JOptionPane.showMessageDialog(parent, "Select a cell to modify.", "Information", JOptionPane.INFORMATION_MESSAGE); return; }
            else if(column == 1)
                editUnitIDCell(row, 1);
            else if(column == 0)
                editProjectCell(row, 0);
            else if(column == 2)
                editDialInCell(row, 2);
            }
        else if (a.getSource() == remove)
            {
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            if (row < 0 || column < 0)
                { JOptionPane.showMessageDialog(parent, "Select a cell to delete.", "Information", JOptionPane.INFORMATION_MESSAGE); return; }
            int response = JOptionPane.showConfirmDialog(parent, "Do you really want to delete this row?", "Information", JOptionPane.YES_NO_OPTION);
            if (response != JOptionPane.YES_OPTION)
                return;
            String unitID = null;
            String project = null;
            String dialIn = null;
            for(int i = row; i + 1 < table.getRowCount(); i++)
                {
                unitID = (String) table.getValueAt(i+1, 1);
                project = (String) table.getValueAt(i+1, 0);
                dialIn = (String) table.getValueAt(i+1, 2);
                table.setValueAt(unitID, i, 1);
                table.setValueAt(project, i, 0);
                table.setValueAt(dialIn, i, 2);
                }
            saveTableToFile();
            displayCurrentTree(row, column);
            }
        
        else if (a.getSource() == setup)
            {
            saveTableToFile();
            RemoteModemSetup enter = new RemoteModemSetup(parent, sp, RemoteModemSetup.LISTENER);
            Dimension dlgSize = enter.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            enter.setLocation((frmSize.width - dlgSize.width)/2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            enter.setModal(true);
            enter.pack();
            enter.setVisible(true);
            if (enter.isCancelled())
                return;
            String response = enter.getATcommand();
            if (response.startsWith("ATDT") || response.startsWith("atdt"))
                { JOptionPane.showMessageDialog(this, "Modem command is invalid: Trying to dial a number.", "Modem Information", JOptionPane.INFORMATION_MESSAGE); }
            else
                {
                if (enter.getSuccessState())
                    { JOptionPane.showMessageDialog(this, "Modem successfully initialized.", "Modem Information", JOptionPane.INFORMATION_MESSAGE); }
                else
                    { JOptionPane.showMessageDialog(this, "Modem not initialized.", "Modem Error", JOptionPane.WARNING_MESSAGE); }
                }
            }    
        else if (a.getSource() == localSetup)
            {
            saveTableToFile();
            LocalModemSetup enter = new LocalModemSetup(parent, sp, LocalModemSetup.LISTENER);
            Dimension dlgSize = enter.getPreferredSize();
            Dimension frmSize = this.getSize();
            Point loc = this.getLocation();
            enter.setLocation((frmSize.width - dlgSize.width)/2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            enter.setModal(true);
            enter.pack();
            enter.setVisible(true);
            }  
        } 

    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowDeactivated(WindowEvent w){ /* nothing to do */ }    
    
    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowActivated(WindowEvent w){ /* nothing to do */ }    
    
    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowDeiconified(WindowEvent w){ /* nothing to do */ }    

    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowIconified(WindowEvent w){ /* nothing to do */ }    

    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowOpened(WindowEvent w){ /* nothing to do */ }    

    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowClosed(WindowEvent w){ /* nothing to do */ }    
    
    /** 
     * @param w a <code>WindowEvent</code> fired by <code>UnitList_Frame</code>.
     */
    
    @Override
    public void windowClosing(WindowEvent w)
        {
        if (!saveTableToFile())
            return;
        removeMouseListener(this);
        removeWindowListener(this);
        removeKeyListener(this);
        setVisible(false);
        dispose();
        getContentPane().removeAll();
        }
    
    /**
     * Save table of Project Name and Unit ID.
     * 
     * @return <code>true</code> if successful, <code>false</code> if not
     */
    
    private boolean saveTableToFile()
        {
        try
            {
            BufferedWriter w = new BufferedWriter(new FileWriter(unitList));
            for(int i = 0; i < table.getRowCount(); i++)
                {
                if (table.getValueAt(i, 0) == null && table.getValueAt(i, 1) == null && table.getValueAt(i, 2) == null)
                    continue;
                if (table.getValueAt(i, 0) == null || table.getValueAt(i, 1) == null || table.getValueAt(i, 2) == null)
                    { JOptionPane.showMessageDialog(parent, "Table is incompletely filled.", "Information", JOptionPane.INFORMATION_MESSAGE); w.flush(); w.close(); return false; }
                if (table.getValueAt(i, 0) == "" || table.getValueAt(i, 1) == "" || table.getValueAt(i, 2) == "")
                    continue;                    
                w.write((String) table.getValueAt(i, 1));    
                w.newLine();
                w.write((String) table.getValueAt(i, 0));
                w.newLine();
                w.write(System.getProperty("user.home") + System.getProperty("file.separator")
                                                        + "Pace" + System.getProperty("file.separator") 
                                                        + "Dial-up Data" + System.getProperty("file.separator") 
                                                        + table.getValueAt(i, 0) + System.getProperty("file.separator")
                                                        + table.getValueAt(i, 1) + System.getProperty("file.separator") 
                                                        + "Data");
                w.newLine();
                w.write(System.getProperty("user.home") + System.getProperty("file.separator")
                                                        + "Pace" + System.getProperty("file.separator") 
                                                        + "Dial-up Data" + System.getProperty("file.separator") 
                                                        + table.getValueAt(i, 0) + System.getProperty("file.separator")
                                                        + table.getValueAt(i, 1) + System.getProperty("file.separator") 
                                                        + "Status");
                w.newLine();
                w.write(System.getProperty("user.home") + System.getProperty("file.separator")
                                                        + "Pace" + System.getProperty("file.separator") 
                                                        + "Dial-up Data" + System.getProperty("file.separator") 
                                                        + table.getValueAt(i, 0) + System.getProperty("file.separator")
                                                        + table.getValueAt(i, 1) + System.getProperty("file.separator") 
                                                        + "Setup");
                w.newLine();
                }
            w.flush();
            w.close();
            }
        catch (IOException e)
            { System.err.println(e); return false; }
        
        // Check folders for existence		
        try
            {
            BufferedReader r = new BufferedReader(new FileReader(unitList));
            String line = null;
            File file = null;
            while ((line = r.readLine()) != null)
                {
                r.readLine();
                file = new File(r.readLine());
                if (!file.exists())
                    file.mkdirs();
                file = new File(r.readLine());
                if (!file.exists())
                    file.mkdirs();
                file = new File(r.readLine());
                if (!file.exists())
                    file.mkdirs();
                }
            r.close();
            }
        catch (IOException e)
            { JOptionPane.showMessageDialog(parent, "File exception occurred. The modem setup is probably corrupted.", "Information", JOptionPane.ERROR_MESSAGE); System.err.println(e); return false;}
        return true;
        }

    /** 
     * @param m a <code>MouseEvent</code> fired by the table or any of the trees.
     */

    @Override
    public void mouseClicked(MouseEvent m)
        {        
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        if (row < 0) row = 0;
        if (column < 0) column = 0;
        if (table.getValueAt(row, column) != null && column != 2)
            {
            if (m.getClickCount() == 1)
                {
                displayCurrentTree(row, column);
                return;
                }
            }
        
        if (m.getSource() == dataTree)
            {
            int[] selectedRows = dataTree.getSelectionRows();
            if (selectedRows == null || selectedRows.length == 0)
                return;
            TreePath path = dataTree.getPathForRow(selectedRows[0]);
            if (((File)path.getLastPathComponent()).isDirectory())
                return;
            new ViewTextArea(parent, "View Data: ", (File)path.getLastPathComponent());
            displayCurrentTree(row, column);
            return;
            }
        
        else if (m.getSource() == statusTree)
            {
            int[] selectedRows = statusTree.getSelectionRows();
            if (selectedRows == null || selectedRows.length == 0)
                return;
            TreePath path = statusTree.getPathForRow(selectedRows[0]);
            if (((File)path.getLastPathComponent()).isDirectory())
                return;
            new ViewTextArea(parent, "View Status: ", (File)path.getLastPathComponent());
            displayCurrentTree(row, column);
            return;
            }
        
        else if (m.getSource() == setupTree)
            {
            displayCurrentTree(row, column);
            callSetupWindow(row, column);
            displayCurrentTree(row, column);
            return;
            }
        if (column == 1)
            {
            displayCurrentTree(row, column);
            editUnitIDCell(row, column);
            displayCurrentTree(row, column);
            }
        else if (column == 0)
            {
            displayCurrentTree(row, column);
            editProjectCell(row, column);
            displayCurrentTree(row, column);
            }        
        else if (column == 2)
            {
            displayCurrentTree(row, column);
            editDialInCell(row, column);
            displayCurrentTree(row, column);
            }
        displayCurrentTree(row, column);
        }
    
    /** 
     * @param m a <code>MouseEvent</code> fired by the table or any of the trees.
     */
    
    @Override
    public void mousePressed(MouseEvent m)
        {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        displayCurrentTree(row, column);
        }
    
    /** 
     * @param m a <code>MouseEvent</code> fired by the table or any of the trees.
     */
    
    @Override
    public void mouseReleased(MouseEvent m)
        {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        displayCurrentTree(row, column);
        }
    
    /** 
     * @param m a <code>MouseEvent</code> fired by the table or any of the trees.
     */
    
    @Override
    public void mouseEntered(MouseEvent m){ /* nothing to do */ }
    
    /** 
     * @param m a <code>MouseEvent</code> fired by the table or any of the trees.
     */
    
    @Override
    public void mouseExited(MouseEvent m){ /* nothing to do */ }
    
    /** 
     * @param k a <code>KeyEvent</code> fired by the table.
     */
    
    @Override
    public void keyReleased(KeyEvent k)
        {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        displayCurrentTree(row, column);
        }
    
    /** 
     * @param k a <code>KeyEvent</code> fired by the table.
     */
    
    @Override
    public void keyPressed(KeyEvent k)
        {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        displayCurrentTree(row, column);
        }
    
    /** 
     * @param k a <code>KeyEvent</code> fired by the table.
     */
    
    @Override
    public void keyTyped(KeyEvent k)
        {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        displayCurrentTree(row, column);
        }
    
    /**
     * A JTree display method which can be called from within methods.
     * 
     * @param row the row selected in the table
     * @param column the column selected in the table
     */
    
    private void displayCurrentTree(int row, int column)
        {
        if (table.getValueAt(row, 0) == null || table.getValueAt(row, 1) == null)
            return;
        File dataFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                                                                   + "Pace" + System.getProperty("file.separator") 
                                                                   + "Dial-up Data" + System.getProperty("file.separator") 
                                                                   + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                   + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                   + "Data");
        File statusFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                                                                     + "Pace" + System.getProperty("file.separator") 
                                                                     + "Dial-up Data" + System.getProperty("file.separator") 
                                                                     + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                     + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                     + "Status");
        File setupFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                                                                    + "Pace" + System.getProperty("file.separator") 
                                                                    + "Dial-up Data" + System.getProperty("file.separator")
                                                                    + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                    + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                    + "Setup");
        // Make the data and setup folders if they are missing.
        if(!dataFolder.exists() && !dataFolder.mkdirs())
            JOptionPane.showMessageDialog(parent, "Failed to make " + dataFolder.getPath() + ". \nCheck folder name for incorrect characters.", "Information", JOptionPane.INFORMATION_MESSAGE);
        if(!setupFolder.exists() && !setupFolder.mkdirs())
            JOptionPane.showMessageDialog(parent, "Failed to make " + setupFolder.getPath() + ". \nCheck folder name for incorrect characters.", "Information", JOptionPane.INFORMATION_MESSAGE);
        FileTreeModel dataModel = new FileTreeModel(dataFolder);
        FileTreeModel statusModel = new FileTreeModel(statusFolder);
        FileTreeModel setupModel = new FileTreeModel(setupFolder);
        dataFolderLabel.setText("Data files for Unit ID: " + table.getValueAt(row, 1));
        statusFolderLabel.setText("Status files for Unit ID: " + table.getValueAt(row, 1));
        setupFolderLabel.setText("Setup file for Unit ID: " + table.getValueAt(row, 1));
        dataTree.setModel(dataModel);
        statusTree.setModel(statusModel);
        setupTree.setModel(setupModel);
        }
    
    /**
     * Edits the Unit ID portion of the table cell.
     * 
     * @param row the row selected in the table
     * @param column the column selected in the table
     * 
     */
    
    private boolean editUnitIDCell(int row, int column)
        {
        String unitID = null;
        String model = null;
        Get_UnitID unit = new Get_UnitID(parent);
            if (unit.isCanceled())
                return false;
            if(!unit.getSuccessState())
                { JOptionPane.showMessageDialog(parent, "Failed to get Unit ID.", "Unit ID", JOptionPane.INFORMATION_MESSAGE); return false; }
            if(unit.getExtractCheckBox())
                {
                String filename = System.getProperty("user.home") + System.getProperty("file.separator")
                                                                  + "Pace" + System.getProperty("file.separator") 
                                                                  + "Setup" + System.getProperty("file.separator") 
                                                                  + "information";
                XR5_Protocol req = new XR5_Protocol(parent, "Extracting Unit ID", serialIn, serialOut, 2, null, new File(filename), 1536L);
                if (!req.getSuccessState())
                    { JOptionPane.showMessageDialog(parent, "Failed to get Unit ID.", "Unit ID", JOptionPane.INFORMATION_MESSAGE); return false; }
                byte[] setupArray = new byte[1536];
                try 
                    {
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(req.getXmodemRX_File()));
                    in.read(setupArray);
                    in.close();
                    }
                catch (IOException e)
                    { System.err.println(e); }
                String userID = new String(setupArray, 32, 8);
                unitID = filterString(userID);
                }
            else
                {
                DataInput in = null;
                try {
                    in = new DataInput(parent, "Change Unit ID", "Unit ID", 8);
                } catch (ParseException ex) {
                    Logger.getLogger(UnitList_Frame.class.getName()).log(Level.SEVERE, null, ex);
                }
                unitID = in.getTextValue();
                if(unitID == null)
                    return false;
                }
            if (unitID.length() != 8 || unitID.charAt(unitID.length() - 1) == ' ')
                {
                if (unit.getExtractCheckBox())
                    JOptionPane.showMessageDialog(this, "Unit ID must be 8 characters with no trailing spaces. The extracted Unit ID: " + unitID + " does not meet this requirement. \nTo change Unit ID select Utilities | Change Unit ID.", "Information", JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(this, "Unit ID must be 8 characters with no trailing spaces. The entered Unit ID: " + unitID + " does not meet this requirement.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return false;
                }
            table.setValueAt(unitID, row, column);
            File setupDir = new File(System.getProperty("user.home") + System.getProperty("file.separator")
                                                                     + "Pace" + System.getProperty("file.separator") 
                                                                     + "Dial-up Data" + System.getProperty("file.separator") 
                                                                     + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                     + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                     + "Setup");
            if(setupDir.exists())
                { 
                File[] files = setupDir.listFiles();
                if (files == null || files.length == 0)
                    table.setValueAt("No setup file", row, 2);
                else
                    callSetupDialInTimeCell(files[0], row);
                }  // End if.
            else
                table.setValueAt("No setup file", row, 2);
        return true;  
        }
    
    /**
     * Filters the Unit ID. Replaces null characters with spaces.
     * 
     * @param stringToFilter the String to filter
     * 
     * @return the filtered String
     */
    
    private String filterString(String stringToFilter)
        {
        StringBuffer sb = new StringBuffer(stringToFilter);
        for(int i = 0; i < sb.length(); i++)
            if (sb.charAt(i) == '\u0000')
                sb.setCharAt(i, ' ');
        return sb.toString();
        }
    
    /**
     * Edits the Project Name portion of the table cell.
     * 
     * @param row the row selected in the table
     * @param column the column selected in the table
     */

    private boolean editProjectCell(int row, int column)
        {
        Get_ProjectName project = new Get_ProjectName(parent, (String) table.getValueAt(row, column), false);
        if (project.isCanceled())
            return false;
        table.setValueAt(project.getProjectName(), row, column);
        File setupDir = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                                                                 + "Pace" + System.getProperty("file.separator") 
                                                                 + "Dial-up Data" + System.getProperty("file.separator") 
                                                                 + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                 + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                 + "Setup");
        if(setupDir.exists())
            { 
            File[] files = setupDir.listFiles();
            if (files == null || files.length == 0)
                table.setValueAt("No setup file", row, 2);
            else
                callSetupDialInTimeCell(files[0], row);
            }
        else
            table.setValueAt("No setup file", row, 2);
        return true;  
        }

    /**
     * Edits the Dial-in Time portion of the table cell.
     * 
     * @param row the row selected
     * @param column the column selected
     */
    
    private void editDialInCell(int row, int column)
        {
        int response = JOptionPane.showConfirmDialog(parent, "The Collection Time is specified by a Setup File. This Setup File will be sent to the corresponding XR5\n" + 
                                                             "when it calls in. Would you like to create or modify the Setup File for this Unit ID?", "Information", JOptionPane.YES_NO_CANCEL_OPTION);
        if (response != JOptionPane.YES_OPTION)
            return;
        callSetupWindow(row, column);        
        }

    /**
     * Opens the <code>SetupWindow</code> for the setup file of the selected row.
     * 
     * @param row the row selected
     * @param column the column selected
     */

    private void callSetupWindow(int row, int column)
        {
        if(row < 0 || column < 0)
            row = column = 0;
        File setupFile = null;
        if (table.getValueAt(row, 0) == null || table.getValueAt(row, 1) == null)
            { JOptionPane.showMessageDialog(parent, "Must first specify Project Folder name and Unit ID.", "Information", JOptionPane.INFORMATION_MESSAGE); return; }
        File setupFolder = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
                                                                   + "Pace" + System.getProperty("file.separator") 
                                                                   + "Dial-up Data" + System.getProperty("file.separator") 
                                                                   + table.getValueAt(row, 0) + System.getProperty("file.separator")
                                                                   + table.getValueAt(row, 1) + System.getProperty("file.separator")
                                                                   + "Setup");
       if (!setupFolder.exists())
            setupFolder.mkdirs();
        File[] files = setupFolder.listFiles();
        if(files == null || files.length == 0)
            {
            String value = (String) JOptionPane.showInputDialog(parent,
                                                     "Which model?",
                                                     "New Setup File",
                                                     JOptionPane.QUESTION_MESSAGE,
                                                     null, ModelList, ModelList[0]);
            String model = value ;
            if (model == null)
                return;
            String setupFileName = "NewSetup.s8A";
            if (model.startsWith("XR5-T"))
                setupFileName = "NewSetup.sXT"; 
            if (model.startsWith("XR5-8A-SE"))
                setupFileName = "NewSetup.s8A"; 
            if (model.startsWith("XR5-8B-SE"))
                setupFileName = "NewSetup.s8B"; 
            if (model.startsWith("XR5-8X-SE"))
                setupFileName = "NewSetup.s8X"; 
            if (model.startsWith("XR5-SE"))
                setupFileName = "NewSetup.8SE"; 
            if (model.endsWith("XR5-SE-20 mV"))
                setupFileName = "NewSetup.20mV";
            if (model.endsWith("XR5-SE-50 mV"))
                setupFileName = "NewSetup.50mV";
            if (model.endsWith("XR5-SE-100 mV"))
                setupFileName = "NewSetup.100mV";
            if (model.endsWith("XR5-SE-250 mV"))
                setupFileName = "NewSetup.250mV";
            if (model.endsWith("XR5-SE-500 mV"))
                setupFileName = "NewSetup.500mV";
            if (model.endsWith("XR5-SE-1000 mV"))
                setupFileName = "NewSetup.1000mV";
            
            setupFile = new File(setupFolder, setupFileName);
	        try
	            {
	            if(!setupFile.exists())
	                setupFile.createNewFile();
	            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(setupFile));
	            New_Setup.createAnEmptySetup(out, model);
	            out.flush();
	            out.close();
	            }
	        catch (IOException e)
	            { System.err.println(e); }
            try
                {
                SetupWindow set = new SetupWindow(parent, new File(setupFolder, setupFileName), serialIn, serialOut, false, false);
                set.saveAs.setEnabled(false);
				set.send.setEnabled(false);
                Dimension dlgSize = set.getPreferredSize();
                Dimension frmSize = parent.getSize();
                Point loc = parent.getLocation();
                set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
                set.setModal(true);
                set.pack();
                set.setVisible(true);
                }
            catch(Exception e)
                { JOptionPane.showMessageDialog(parent, "Error:" + e.toString() + "\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE); }
            }
     // If file does exist.
	        else
	            {
	            setupFile = files[0];
	            String model = null;
	            try 
	                {
	                model = new String();
	                RandomAccessFile in = new RandomAccessFile(setupFile, "r");
	                int i = 0;
	                char c = 0;
	                while (true)
	                    {
	                    in.seek(1300 + i);
	                    c = (char) in.readByte();
	                    if(c == ',')
	                        break;
	                    model = model + c;
	                    i++;
	                    }
	                in.close();
	                }
	            catch(IOException e)
	                { System.err.println(e); }
	             if (files[0].getPath().endsWith(".sXT") || files[0].getPath().endsWith(".s8A") || files[0].getPath().endsWith(".s8B") || files[0].getPath().endsWith(".s8X") || files[0].getPath().endsWith(".8SE"))
	                {
	                try
	                    {
	                    SetupWindow set = new SetupWindow(parent, files[0], serialIn, serialOut, false, false);
	                    set.saveAs.setEnabled(false);
	    				set.send.setEnabled(false);
	                    Dimension dlgSize = set.getPreferredSize();
	                    Dimension frmSize = parent.getSize();
	                    Point loc = parent.getLocation();
	                    set.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	                    set.setModal(true);
	                    set.pack();
	                    set.setVisible(true);
	                    }
	                catch(Exception e)
	                    { JOptionPane.showMessageDialog(parent, "Error:" + e.toString() + "\nPlease try again.", "Information", JOptionPane.INFORMATION_MESSAGE); }
	                }
	            }
       callSetupDialInTimeCell(setupFile, row);
       }
    
    /**
     * Gets the dial-in time text and fills the table cell.
     * 
     * @param setupFile the selected Setup <code>File</code>
     * @param row the selected row
     */
    
    private void callSetupDialInTimeCell(File setupFile, int row)
        {
        byte[] setupArray = new byte[1536];
        String setupCondition = null;
        String setupTime = null;
        try 
            {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(setupFile));
            in.read(setupArray);
            in.close();
            }
        catch (IOException e)
            { System.err.println(e); }
        char conv = (char)setupArray[1190];
        int dialOutCondition = conv & 0xFF;    
                            
        if (dialOutCondition == 1)
            setupCondition = "Disabled";
        if (dialOutCondition == 2)
            setupCondition = "Dial out upon Alarm";
        if (dialOutCondition == 3)
            {
            int dialOutType = (char)(setupArray[1171] & 0xFF);
            int dialOutHour = (char)(setupArray[1177] & 0xFF);
            String hour = "" + dialOutHour;
            int dialOutMinute = (char)(setupArray[1178] & 0xFF);
            String minute = "" + dialOutMinute;
            int dialOutSecond = (char)(setupArray[1179] & 0xFF);
            String second = "" + dialOutSecond;
            if (dialOutType == 0)
                {
                if (dialOutHour < 10) hour = "0" + hour;
                if (dialOutMinute < 10) minute = "0" + minute;
                if (dialOutSecond == 1) 
                    second = second + "st";
                else if (dialOutSecond == 2) 
                    second = second + "nd";
                else if (dialOutSecond == 3) 
                    second = second + "rd";
                else if (dialOutSecond > 3) 
                    second = second + "th";
                setupCondition = "Monthly: " + hour + ":" + minute + ", " + second;         
                }
            if (dialOutType == 15)
                {
                if (dialOutHour < 10) hour = "0" + hour;
                if (dialOutMinute < 10) minute = "0" + minute;
                setupCondition = "Daily: " + hour + ":" + minute; 
                }
            if (dialOutType == 255)
                {
		if (dialOutHour < 10) hour = "0" + hour;
		if (dialOutMinute < 10) minute = "0" + minute;
                setupCondition = "Interval: " + hour + ":" + minute + ", every " + second + " days";
                }
            }
        if (dialOutCondition == 4)
            {
            int dialOutType = (char)(setupArray[1171] & 0xFF);
            int dialOutHour = (char)(setupArray[1177] & 0xFF);
            String hour = "" + dialOutHour;
            int dialOutMinute = (char)(setupArray[1178] & 0xFF);
            String minute = "" + dialOutMinute;
            int dialOutSecond = (char)(setupArray[1179] & 0xFF);
            String second = "" + dialOutSecond;
            if (dialOutType == 0)
                {
                if (dialOutHour < 10) hour = "0" + hour;
                if (dialOutMinute < 10) minute = "0" + minute;
                if (dialOutSecond == 1) 
                    second = second + "st";
                else if (dialOutSecond == 2) 
                    second = second + "nd";
                else if (dialOutSecond == 3) 
                    second = second + "rd";
                else if (dialOutSecond > 3) 
                    second = second + "th";
                setupCondition = "Monthly: " + hour + ":" + minute + ", " + second + " OR upon Alarm";         
                }
            if (dialOutType == 15)
                {
                if (dialOutHour < 10) hour = "0" + hour;
                if (dialOutMinute < 10) minute = "0" + minute;
                setupCondition = "Daily: " + hour + ":" + minute + " OR upon Alarm"; 
                }
            if (dialOutType == 255)
                {
                if (dialOutHour < 10) hour = "0" + hour;
                if (dialOutMinute < 10) minute = "0" + minute;
                setupCondition = "Interval: " + hour + ":" + minute + ", every " + second + " days" + " OR upon Alarm";
                }
            }     
        if (dialOutCondition == 5)
            setupCondition = "Dial out when memory is 75% filled";
        table.setValueAt(setupCondition, row, 2);
        }
   
    /**
     * Tree model backed by the file system.
     */
    
    class FileTreeModel implements TreeModel 
        {
        // We specify the root directory when we create the model
        protected File root;
        public FileTreeModel(File root) 
            { this.root = root; }
        
        // The model knows how to return the root object of the tree
        public Object getRoot() 
            { return root; }
        
        // Tell JTree whether an object in the tree is a leaf
        public boolean isLeaf(Object node) 
            { return ((File)node).isFile(); } 
        
        // Tell JTree how many children a node has
        public int getChildCount(Object parent) 
            {
            String[] children = ((File)parent).list();
            if (children == null) return 0;
            return children.length;
            } 
        
        // Fetch any numbered child of a node for the JTree.
        // Our model returns File objects for all nodes in the tree.
        public Object getChild(Object parent, int index) 
            {
            String[] children = ((File)parent).list();
            if ((children == null) || (index >= children.length)) return null;
            return new File(((File) parent), children[index]);
            } 
        
        // Figure out a child's position in its parent node.
        public int getIndexOfChild(Object parent, Object child) 
            {
            String[] children = ((File)parent).list();
            if (children == null) return -1;
            String childname = ((File)child).getName();
            for(int i = 0; i < children.length; i++) 
                {
                if (childname.equals(children[i])) 
                    return i;
                }
            return -1;
            }
        
        // This method is only invoked by the JTree for editable trees.
        public void valueForPathChanged(TreePath path, Object newvalue) 
            { /* we do not allow editing of this tree*/ }
        
        // Since this is not an editable tree model, we never fire any events,
        // so we don't actually have to keep track of interested listeners
        public void addTreeModelListener(TreeModelListener l) 
            { /* nothing to do */ }
        public void removeTreeModelListener(TreeModelListener l) 
            { /* nothing to do */ }
        }

    }
