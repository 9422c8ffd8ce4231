/*
 * Main window of a desktop tool that drives a data logger over either a serial port or a network
 * socket. The constructor uses isSerialPort to decide which connection object to keep, builds the
 * menu bar, and can launch the scheduler at startup. After that, each menu choice goes through
 * actionPerformed. Many branches first call createComPort to reopen the current connection, then
 * pass the shared serialIn and serialOut streams to a dialog or to XR5_Protocol. The fields
 * portName, sp, socket, serialIn and serialOut form the shared connection state: createComPort and
 * the Port|Select handler replace it, and closeLogXR_Program releases it. Small settings files
 * under the user's home directory hold the serial port list, network port entries, preferences and
 * last used paths.
 */
package belrivel;

import TorviVia.PaceFonts;

import FileChooser.SelectDataFile;

import Firmware_Update.InitialDecisionTree;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import SelleRia.GetData;
import SelleRia.VerifyData;
import SelleRia.WaitingForUnpackMessage;

import SelleRiaInput.DataInput;

import SyraVel.DeleteEthernetPort;
import SyraVel.EthernetNetworkList;
import SyraVel.NewEthernetSetup;
import SyraVel.StreamLog;
import SyraVel.Unit_Scheduler;

import RalvoZo.GraphData;

import SyneRio.ModemSettings;
import SyneRio.UnitList_Frame;

import AlveRia.RealTime_Window;
import AlveRia.ViewTextArea;

import BelteNo.Last_Status;
import BelteNo.Load_New_Table;
import BelteNo.Modify_Setup;
import BelteNo.New_Setup;
import BelteNo.Open_Setup;

import DravoTix.XR5_Protocol;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The frame is its own listener for menu actions, window events and keys. Of the window and key
 * callbacks, only windowClosing does any work.
 */
public class LogXR_Frame extends JFrame implements WindowListener, ActionListener, KeyListener
{
    //Set up gui controls
    private Color tan = PaceFonts.PACE_TAN;
    private JMenu fileMenu;
    private JMenu statusMenu;
    private JMenu setupMenu;
    private JMenu dataMenu;
    private JMenu realTimeMenu;
    private JMenu manualMenu;
    private JMenu portMenu;
    private JMenu dialupMenu;
    private JMenu toolsMenu;
    private JMenu helpMenu;
    private JMenuItem exit;
    private JMenuItem view;
    private JMenuItem viewGraph;
    /**
     * The graph window whose shutdown this frame is responsible for. It is taken from GetData
     * after a transfer or set by the binary conversion, and it is shut down before the next
     * transfer and on quit.
     */
    private GraphData graph = null;
    private JMenuItem newSetup;
    private JMenuItem openSetup;
    private JMenuItem extractSetup;
    private JMenuItem loadNewTable;
    private JMenuItem getStatus;
    private JMenuItem lastStatus;
    private JMenuItem allData;
    private JMenuItem allDataAuto;
    private JMenuItem dataOptions;
    private JMenuItem realTimeText;
    private JMenuItem realTimeTextWF;
    private JMenuItem realTimeTextOptions;
    private JMenuItem realTimeGraph;
    private JMenuItem realTimeGraphWF;
    private JMenuItem manualStart;
    private JMenuItem manualStop;
    private JMenuItem manualErase;
    private JMenuItem changePort;
    private JMenuItem portOptions;
    private JMenuItem modemSettings;
    private JMenuItem dialOut;
    private JMenuItem dialIn;
    private JMenuItem ethernetOut;
    private JMenuItem ethernetIn;
    private JMenuItem logStream;
    private JMenuItem newEthernet;
    private JMenuItem modifyEthernet;
    private JMenuItem deleteEthernet;
    private JMenuItem updateFirmware;
    private JMenuItem verifyData;
    private JMenuItem setUnitID;
    private JMenuItem setserialNumber;
    private JMenuItem changePassword;
    private JMenuItem unpackBinaryFile;
    private JMenuItem seRange;
    private JMenuItem helpAbout;
    private JMenuItem helpTopics;
    private JMenuBar menuBar;

    /**
     * Streams of the current connection. They come from SerialPortLocal or from a Socket,
     * depending on whether portName is in the serial list. createComPort and the Port|Select
     * handler replace them, and closeLogXR_Program closes them and sets them to null.
     */
    private InputStream serialIn;
    private OutputStream serialOut;
    /**
     * The open serial port, or null while the current connection is a socket. The constructor and
     * the Port|Select handler keep sp and socket so that only one of them is in use.
     */
    private SerialPortLocal sp = null;
    private Socket socket = null;
    /**
     * portName is matched case-insensitively against the serial list in isSerialPort, and
     * otherwise exactly against the network entries in socketPortCreate. origPortName holds the
     * name while the scheduler runs.
     */
    private String portName, origPortName;
    /**
     * A file of serialized booleans. createMenu skips the first two and uses the third to decide
     * whether the Dial-up menu appears on the bar.
     */
    private File securityOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
            System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "secOpt.xsf");
    /**
     * Root folder in the user's home directory. The window settings file lives in its System
     * subfolder.
     */
    private File coreFilePath = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator"));
    private File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
            System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");
    /**
     * A file of serialized bytes. The binary conversion reads byte one into fileExtIndex and byte
     * two into moistureIndex. The constructor skips those two and starts the scheduler when byte
     * three equals 1.
     */
    private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
            System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");

    /**
     * Reassigned by each binary conversion from fileExtIndex before the output name is built.
     */
    private String dFileExt = ".txt";	// Extension for converted data files.
    /**
     * A value of 0 selects .txt and any other value selects .csv. It stays 0 until a conversion
     * reads the settings file successfully.
     */
    private int fileExtIndex = 0;
    private int moistureIndex = 0;
    /**
     * Set inside createMenu, so it is false until the menu is built. When true, it hides the
     * Preferences, Exit and About items and enables the OSXAdapter registration.
     */
    private boolean IS_MAC = false;
    /**
     * True only when the third settings byte is 1. The Transfer|Scheduler handler sets it back to
     * false before running the scheduler from the menu.
     */
    private boolean startSched = false;
    /**
     * Filled in only by the Help|User's Guide handler on Mac and Linux, where java.awt.Desktop
     * opens the manual.
     */
    private Desktop desktop;

    /**
     * Takes the streams and port name already opened at launch. The matching SerialPortLocal or
     * Socket is fetched from LogXR_Main, so later close calls reach the same object that owns
     * these streams.
     */
    LogXR_Frame(InputStream serialIn, OutputStream serialOut, String portName)
    {
        // The title passed here is replaced by setTitle below, so the window shows LogXR.
        super("OSXAdapter");
        this.serialIn = serialIn;
        this.serialOut = serialOut;
        this.portName = portName;

        // isSerialPort reads portName, so this test has to come after the field assignments above.
        if (isSerialPort()) {
            sp = LogXR_Main.getSerialPort();
            socket = null;
        } else {
            sp = null;
            socket = LogXR_Main.getSocket();
        }

        //Create initial window parameters
        setTitle("LogXR");
        // With EXIT_ON_CLOSE, closing the window first runs windowClosing, which calls
        // closeLogXR_Program, and then ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The icon path is relative, so the image is found only when it sits in the process
        // working directory.
        setIconImage(Toolkit.getDefaultToolkit().getImage("logo512_32x32x32.png"));

        // This block only makes sure the System folder and the window settings file exist. Any
        // failure is printed and startup carries on with the default bounds set below.
        try {
            //Make sure the window settings file exists
            File initXR5 = new File(coreFilePath.getPath() + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "main init win.xsf");
            if (!initXR5.getParentFile().exists()) {
                initXR5.getParentFile().mkdir();
            }
            if (!initXR5.exists()) {
                initXR5.createNewFile();
            }
            ObjectInputStream input = new ObjectInputStream(new FileInputStream(initXR5));
            input.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        //Set frame size
        Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The maximum window bounds cover the usable screen area, which leaves out taskbars and
        // docks.
        setBounds(maxBounds);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(tan);
        // createMenu must run before any event can arrive, because actionPerformed compares the
        // event source with the menu item fields that createMenu assigns.
        createMenu();
        addWindowListener(this);
        addKeyListener(this);
        // The frame is shown before the auto-start check, so the scheduler started below opens
        // over a visible main window.
        setVisible(true);

        //Check if auto startup of scheduler is needed. Control comes from the Preferences dialog
        try {
            // Reads only the third byte of the settings file. A missing or short file throws, the
            // error is printed, and startSched stays false, so the scheduler does not start.
            ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
            r.readByte();
            r.readByte();
            if (r.readByte() == 1) {
                startSched = true;
            }
            r.close();
        } catch (Exception e) {
            System.err.println(e);
        }

        if (startSched == true) {
            // portName is saved before the scheduler runs and put back afterwards. The name
            // written to initxr5.xsf and reopened by createComPort is therefore the one in effect
            // before the run.
            origPortName = portName;
            Unit_Scheduler scheduler = new Unit_Scheduler(this, serialIn, serialOut, startSched);
            portName = origPortName;

            // Write new comm port name to file.
            File initXR5 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "initxr5.xsf");
            if (!initXR5.exists()) {
                try {
                    initXR5.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
            try {
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(initXR5));
                output.writeObject(portName);
                output.flush();
                output.close();
            } catch (Exception e) {
                System.err.println(e);
            }
            // Reopens the connection once the scheduler constructor has returned, replacing the
            // shared streams and sp or socket.
            createComPort();
        }
    }

    /**
     * Builds each menu and item in display order and registers this frame as the action listener
     * of every item. Accelerators use the platform shortcut modifier, so the P item is Ctrl+P on
     * Windows and Command+P on Mac.
     */
    private void createMenu()
    {
        //Detect Mac OS X to adapt the menus
        String lcOSName = System.getProperty("os.name").toLowerCase();
        // The OS name is compared in lower case, and only names that start with mac os x count as
        // Mac.
        IS_MAC = lcOSName.startsWith("mac os x");

        //Set up JMenuBar objects
        menuBar = new JMenuBar();
        menuBar.setBackground(Color.white);
        setJMenuBar(menuBar);

        //Set up JMenu objects
        fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        fileMenu.setBackground(Color.white);
        fileMenu.setForeground(Color.black);
        fileMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(fileMenu);

        viewGraph = new JMenuItem("Plot Graph");
        // The KeyStroke pairs the character with the platform shortcut mask. The other
        // accelerators below follow the same pattern with their own letters.
        viewGraph.setAccelerator(KeyStroke.getKeyStroke('P', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        viewGraph.setBackground(Color.white);
        viewGraph.setForeground(Color.black);
        viewGraph.setFont(new Font("", Font.PLAIN, 12));
        viewGraph.addActionListener(this);
        fileMenu.add(viewGraph);

        view = new JMenuItem("View Text File");
        view.setAccelerator(KeyStroke.getKeyStroke('V', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        view.setBackground(Color.white);
        view.setForeground(Color.black);
        view.setFont(new Font("", Font.PLAIN, 12));
        view.addActionListener(this);
        fileMenu.add(view);

        // On Mac, Preferences and Exit come from the application menu that registerForMacOSXEvents
        // wires up, so they are not added here.
        if (!IS_MAC) {
            dataOptions = new JMenuItem("Preferences");
            dataOptions.setBackground(Color.white);
            dataOptions.setForeground(Color.black);
            dataOptions.setFont(new Font("", Font.PLAIN, 12));
            dataOptions.addActionListener(this);
            fileMenu.add(dataOptions);

            exit = new JMenuItem("Exit");
            exit.setMnemonic('E');
            exit.setBackground(Color.white);
            exit.setForeground(Color.black);
            exit.setFont(new Font("", Font.PLAIN, 12));
            exit.addActionListener(this);
            fileMenu.add(exit);
        }

        statusMenu = new JMenu("Status");
        statusMenu.setMnemonic('S');
        statusMenu.setBackground(Color.white);
        statusMenu.setForeground(Color.black);
        statusMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(statusMenu);

        // Status|Extract shares Modify_Setup with Setup|Extract. actionPerformed tells them apart
        // by the boolean it passes.
        getStatus = new JMenuItem("Extract");
        getStatus.setAccelerator(KeyStroke.getKeyStroke('S', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        getStatus.setBackground(Color.white);
        getStatus.setForeground(Color.black);
        getStatus.setFont(new Font("", Font.PLAIN, 12));
        getStatus.addActionListener(this);
        statusMenu.add(getStatus);

        lastStatus = new JMenuItem("Last");
        lastStatus.setAccelerator(KeyStroke.getKeyStroke('L', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        lastStatus.setBackground(Color.white);
        lastStatus.setForeground(Color.black);
        lastStatus.setFont(new Font("", Font.PLAIN, 12));
        lastStatus.addActionListener(this);
        statusMenu.add(lastStatus);

        setupMenu = new JMenu("Setup");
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

        extractSetup = new JMenuItem("Extract");
        extractSetup.setAccelerator(KeyStroke.getKeyStroke('E', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        extractSetup.setBackground(Color.white);
        extractSetup.setForeground(Color.black);
        extractSetup.setFont(new Font("", Font.PLAIN, 12));
        extractSetup.addActionListener(this);
        setupMenu.add(extractSetup);

        dataMenu = new JMenu("Transfer");
        dataMenu.setMnemonic('T');
        dataMenu.setBackground(Color.white);
        dataMenu.setForeground(Color.black);
        dataMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(dataMenu);

        // Data and Data / Auto Name share a single handler, which checks which of the two fired to
        // set the autoName flag.
        allData = new JMenuItem("Data");
        allData.setAccelerator(KeyStroke.getKeyStroke('D', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        allData.setBackground(Color.white);
        allData.setForeground(Color.black);
        allData.setFont(new Font("", Font.PLAIN, 12));
        allData.addActionListener(this);
        dataMenu.add(allData);

        allDataAuto = new JMenuItem("Data / Auto Name");
        allDataAuto.setAccelerator(KeyStroke.getKeyStroke('A', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        allDataAuto.setBackground(Color.white);
        allDataAuto.setForeground(Color.black);
        allDataAuto.setFont(new Font("", Font.PLAIN, 12));
        allDataAuto.addActionListener(this);
        dataMenu.add(allDataAuto);

        dataMenu.addSeparator();

        // This Transfer|Scheduler item is handled by the ethernetOut branch of actionPerformed.
        // That branch runs the SyraVel Unit_Scheduler with startSched false.
        ethernetOut = new JMenuItem("Scheduler");
        ethernetOut.setBackground(Color.white);
        ethernetOut.setForeground(Color.black);
        ethernetOut.setFont(new Font("", Font.PLAIN, 12));
        ethernetOut.addActionListener(this);
        dataMenu.add(ethernetOut);

        realTimeMenu = new JMenu("Real Time");
        realTimeMenu.setMnemonic('R');
        realTimeMenu.setBackground(Color.white);
        realTimeMenu.setForeground(Color.black);
        realTimeMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(realTimeMenu);

        // The four Real Time items open RealTime_Window with every combination of its two boolean
        // arguments, matching the Text or Graph and write-to-file labels.
        realTimeGraph = new JMenuItem("Graph");
        realTimeGraph.setAccelerator(KeyStroke.getKeyStroke('G', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        realTimeGraph.setBackground(Color.white);
        realTimeGraph.setForeground(Color.black);
        realTimeGraph.setFont(new Font("", Font.PLAIN, 12));
        realTimeGraph.addActionListener(this);
        realTimeMenu.add(realTimeGraph);

        realTimeGraphWF = new JMenuItem("Graph and write to file");
        realTimeGraphWF.setBackground(Color.white);
        realTimeGraphWF.setForeground(Color.black);
        realTimeGraphWF.setFont(new Font("", Font.PLAIN, 12));
        realTimeGraphWF.addActionListener(this);
        realTimeMenu.add(realTimeGraphWF);

        realTimeMenu.addSeparator();

        realTimeText = new JMenuItem("Text");
        realTimeText.setAccelerator(KeyStroke.getKeyStroke('T', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        realTimeText.setBackground(Color.white);
        realTimeText.setForeground(Color.black);
        realTimeText.setFont(new Font("", Font.PLAIN, 12));
        realTimeText.addActionListener(this);
        realTimeMenu.add(realTimeText);

        realTimeTextWF = new JMenuItem("Text and write to file");
        realTimeTextWF.setBackground(Color.white);
        realTimeTextWF.setForeground(Color.black);
        realTimeTextWF.setFont(new Font("", Font.PLAIN, 12));
        realTimeTextWF.addActionListener(this);
        realTimeMenu.add(realTimeTextWF);

        manualMenu = new JMenu("Logging");
        manualMenu.setMnemonic('L');
        manualMenu.setBackground(Color.white);
        manualMenu.setForeground(Color.black);
        manualMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(manualMenu);

        // Start, Stop and Erase each ask for confirmation, with No as the default button, before
        // sending a command through XR5_Protocol.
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

        // The Dial-up menu is shown only when the third boolean in the security options file is
        // true. A missing file keeps it hidden; a file that fails to read is deleted and the menu
        // stays hidden.
        boolean dialup = false;
        if (securityOptionsFile.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(securityOptionsFile));
                in.readBoolean();
                in.readBoolean();
                dialup = in.readBoolean();
                in.close();
            } catch (Exception e) {
                System.err.println(e);
                securityOptionsFile.delete();
            }
        }

        portMenu = new JMenu("Port");
        portMenu.setMnemonic('P');
        portMenu.setBackground(Color.white);
        portMenu.setForeground(Color.black);
        portMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(portMenu);

        changePort = new JMenuItem("Select");
        changePort.setBackground(Color.white);
        changePort.setForeground(Color.black);
        changePort.setFont(new Font("", Font.PLAIN, 12));
        changePort.addActionListener(this);
        portMenu.add(changePort);

        // The Network submenu is nested under Port and kept in a local variable, because
        // actionPerformed only tests the items it contains.
        JMenu ethernetMenu = new JMenu("Network");
        ethernetMenu.setBackground(Color.white);
        ethernetMenu.setForeground(Color.black);
        ethernetMenu.setFont(new Font("", Font.PLAIN, 12));
        portMenu.add(ethernetMenu);

        newEthernet = new JMenuItem("New Network Port");
        newEthernet.setBackground(Color.white);
        newEthernet.setForeground(Color.black);
        newEthernet.setFont(new Font("", Font.PLAIN, 12));
        newEthernet.addActionListener(this);
        ethernetMenu.add(newEthernet);

        modifyEthernet = new JMenuItem("Modify Network Port");
        modifyEthernet.setBackground(Color.white);
        modifyEthernet.setForeground(Color.black);
        modifyEthernet.setFont(new Font("", Font.PLAIN, 12));
        modifyEthernet.addActionListener(this);
        ethernetMenu.add(modifyEthernet);

        deleteEthernet = new JMenuItem("Delete Network Port");
        deleteEthernet.setBackground(Color.white);
        deleteEthernet.setForeground(Color.black);
        deleteEthernet.setFont(new Font("", Font.PLAIN, 12));
        deleteEthernet.addActionListener(this);
        ethernetMenu.add(deleteEthernet);

        portOptions = new JMenuItem("Options");
        portOptions.setBackground(Color.white);
        portOptions.setForeground(Color.black);
        portOptions.setFont(new Font("", Font.PLAIN, 12));
        portOptions.addActionListener(this);
        portMenu.add(portOptions);

        // The Dial-up menu and its items are always created. Only adding the menu to the bar
        // depends on the flag read above.
        dialupMenu = new JMenu("Dial-up");
        dialupMenu.setMnemonic('D');
        dialupMenu.setBackground(Color.white);
        dialupMenu.setForeground(Color.black);
        dialupMenu.setFont(new Font("", Font.PLAIN, 12));
        if (dialup) {
            menuBar.add(dialupMenu);
        }

        dialOut = new JMenuItem("Scheduler");
        dialOut.setBackground(Color.white);
        dialOut.setForeground(Color.black);
        dialOut.setFont(new Font("", Font.PLAIN, 12));
        dialOut.addActionListener(this);
        dialupMenu.add(dialOut);

        dialIn = new JMenuItem("Single Host");
        dialIn.setBackground(Color.white);
        dialIn.setForeground(Color.black);
        dialIn.setFont(new Font("", Font.PLAIN, 12));
        dialIn.addActionListener(this);

        modemSettings = new JMenuItem("Settings");
        modemSettings.setBackground(Color.white);
        modemSettings.setForeground(Color.black);
        modemSettings.setFont(new Font("", Font.PLAIN, 12));
        modemSettings.addActionListener(this);
        dialupMenu.add(modemSettings);

        toolsMenu = new JMenu("Utilities");
        toolsMenu.setMnemonic('U');
        toolsMenu.setBackground(Color.white);
        toolsMenu.setForeground(Color.black);
        toolsMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(toolsMenu);

        verifyData = new JMenuItem("Verify Data File");
        verifyData.setBackground(Color.white);
        verifyData.setForeground(Color.black);
        verifyData.setFont(new Font("", Font.PLAIN, 12));
        verifyData.addActionListener(this);
        toolsMenu.add(verifyData);

        // Convert Binary File leads to the longest branch of actionPerformed, which loops over
        // file choice, output naming and display.
        unpackBinaryFile = new JMenuItem("Convert Binary File");
        unpackBinaryFile.setAccelerator(KeyStroke.getKeyStroke('C', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        unpackBinaryFile.setBackground(Color.white);
        unpackBinaryFile.setForeground(Color.black);
        unpackBinaryFile.setFont(new Font("", Font.PLAIN, 12));
        unpackBinaryFile.addActionListener(this);
        toolsMenu.add(unpackBinaryFile);

        toolsMenu.addSeparator();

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

        updateFirmware = new JMenuItem("Update Firmware");
        updateFirmware.setBackground(Color.white);
        updateFirmware.setForeground(Color.black);
        updateFirmware.setFont(new Font("", Font.PLAIN, 12));
        updateFirmware.addActionListener(this);
        toolsMenu.add(updateFirmware);

        helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        helpMenu.setBackground(Color.white);
        helpMenu.setForeground(Color.black);
        helpMenu.setFont(new Font("", Font.PLAIN, 12));
        menuBar.add(helpMenu);

        helpTopics = new JMenuItem("User's Guide");
        helpTopics.setBackground(Color.white);
        helpTopics.setForeground(Color.black);
        helpTopics.setFont(new Font("", Font.PLAIN, 12));
        helpTopics.addActionListener(this);
        helpMenu.add(helpTopics);

        // About is added only off Mac, where the application menu provides it through the about
        // handler.
        if (!IS_MAC) {
            helpAbout = new JMenuItem("About");
            helpAbout.setBackground(Color.white);
            helpAbout.setForeground(Color.black);
            helpAbout.setFont(new Font("", Font.PLAIN, 12));
            helpAbout.addActionListener(this);
            helpMenu.add(helpAbout);
        }

        // This call must stay after IS_MAC is set at the top of this method, because registration
        // checks that flag.
        registerForMacOSXEvents();
    }

    /**
     * Registers the quit, about and preferences handlers with the Mac OS X
     * application menu. Does nothing on other systems.
     */
    public void registerForMacOSXEvents() {
        // getDeclaredMethod finds quit, about and preferences by name with no parameters, so they
        // must keep those names and take no arguments. If a lookup fails, NoSuchMethodException is
        // printed and the handlers after the failing one are not registered.
        if (IS_MAC) {
            try {
                // The handlers are looked up by method name.
                OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod("quit", (Class[])null));
                OSXAdapter.setAboutHandler(this, getClass().getDeclaredMethod("about", (Class[])null));
                OSXAdapter.setPreferencesHandler(this, getClass().getDeclaredMethod("preferences", (Class[])null));
            } catch (Exception e) {
                System.err.println("Error while loading the OSXAdapter:");
                e.printStackTrace();
            }
        }
    }

    /**
     * Centres a modal About dialog over the frame. With the frame at x 100 and 1200 wide, and a
     * dialog 400 wide, x is (1200 - 400) / 2 + 100 = 500. The same formula centres every dialog in
     * this class.
     */
    public void about() {
        AboutPace about_dlg = new AboutPace(this);
        Dimension dlgSize = about_dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        about_dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        about_dlg.setModal(true);
        about_dlg.pack();
        // Because the dialog is modal, setVisible blocks until it is closed.
        about_dlg.setVisible(true);
    }

    /**
     * Registered as the Mac preferences handler. The File|Preferences branch of actionPerformed
     * repeats these steps, so a change to one should be copied to the other.
     */
    public void preferences() {
        Preferences dop = new Preferences(this);
        Dimension dlgSize = dop.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dop.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dop.setModal(true);
        dop.setResizable(false);
        dop.pack();
        dop.setVisible(true);
    }

    /**
     * Returns true only when the user chose Yes. On Yes, any graph this frame holds is shut down
     * before the connection is released and the frame is disposed.
     */
    public boolean quit() {
        int option = JOptionPane.showConfirmDialog(null, "Are you sure you want to quit?", "Quit?", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            if (graph != null) {
                graph.shutDownGraphData();
            }
            closeLogXR_Program();
        }
        return option == JOptionPane.YES_OPTION;
    }

    /**
     * Dispatches on the menu item that fired. Many branches call createComPort, which tries to
     * reopen the current connection on each use, and then test serialIn and serialOut instead of
     * the flag createComPort returns.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == viewGraph) {
            graph = null;
            // A null from getDataFile means no file was chosen, and the action ends without a
            // message.
            SelectDataFile dFile = new SelectDataFile(this , "Select File to Graph", "Graph Data", "Graph selected file", 'g');
            if (dFile.getDataFile() == null) return;
            if (dFile.getDataFile().exists())
            {
                // The frame is disabled while GraphData is being constructed, so menu input is
                // blocked until the constructor returns.
                setEnabled(false);
                GraphData graph = new GraphData(this, dFile.getDataFile());
                setEnabled(true);
            }
            else {JOptionPane.showMessageDialog(this, "Requested file does not exist.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        if (event.getSource() == view)
        {
            SelectDataFile dFile = new SelectDataFile(this , "Select File to View", "View File", "View Selected File", 'v');
            if (dFile.getDataFile() == null) return;
            // Files that exist go to ViewTextArea. A chosen path that no longer exists produces
            // the information message instead.
            if (dFile.getDataFile().exists()) {ViewTextArea veiwFile = new ViewTextArea(this, "View Data", dFile.getDataFile());}

            else {JOptionPane.showMessageDialog(this, "Requested file does not exist.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        else if (event.getSource() == changePort)
        {
            // ChangeComPort returns the streams, name and port object it settled on. isSerialPort
            // then checks the new name to decide whether sp or socket becomes the live connection.
            ChangeComPort com = new ChangeComPort(this, serialIn, serialOut, portName);
            serialIn = com.getInputStream();
            serialOut = com.getOutputStream();
            portName = com.getPortName();
            if (isSerialPort()) {
                // In both branches the old serial port is closed before the fields are replaced. A
                // close error is printed and the switch still goes ahead.
                if (sp != null) {
                    try {
                        sp.close();
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                }
                // This is a new serial port connection. The socket object may still exist, but set it to null so it won't be used.
                sp = com.getSerialPort();
                socket = null;
            } else {
                if (sp != null) {
                    try {
                        sp.close();
                    } catch (IOException e) {
                        System.err.println(e);
                    }
                }
                // This is a new socket connection. The serial port object may still exist, but set it to null so it won't be used.
                sp = null;
                socket = com.getSocket();
            }
        }

        else if (event.getSource() == newEthernet)
        {
            // NewEthernetSetup and EthernetNetworkList receive sp as it stands, which is null
            // while a socket is the current connection.
            NewEthernetSetup ethernet = new NewEthernetSetup(this,sp);
        }

        else if (event.getSource() == modifyEthernet)
        {
            EthernetNetworkList ethernet = new EthernetNetworkList(this, sp);
        }

        else if (event.getSource() == deleteEthernet) {
            // Deleting a network port needs a serial port object. While a socket is current, sp is
            // null and only the message is shown.
            if (sp != null) {
                DeleteEthernetPort deleteEthernet = new DeleteEthernetPort(this, sp);
            } else {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource()==allData || event.getSource()==allDataAuto)
        {
            // autoName is true only for Data / Auto Name. Both items send fromAllData true and
            // manual false to GetData.
            boolean autoName = (event.getSource() == allDataAuto);
            boolean fromAllData = true;
            boolean manual = false;
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                // Any earlier graph is shut down before GetData starts, so only one graph window
                // stays under this frame's control.
                if (graph != null) {graph.shutDownGraphData();}
                GetData d = new GetData(this, this.serialIn, serialOut, fromAllData, autoName, manual);
                // The graph that GetData produced is kept, so the next transfer and quit can shut
                // it down.
                graph = d.graph;
            }
            else {JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        else if (event.getSource() == portOptions)
        {
           // Port options are shown in a modal, fixed-size dialog centred the same way as in
           // about().
           PortOptionsDialog dlg = new PortOptionsDialog(this);
           Dimension dlgSize = dlg.getPreferredSize();
           Dimension frmSize = getSize();
           Point loc = getLocation();
           dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
           dlg.setModal(true);
           dlg.setResizable(false);
           dlg.pack();
           dlg.setVisible(true);
        }

        else if (event.getSource() == dataOptions)
        {
            // Repeats preferences() for the non-Mac File|Preferences item.
            Preferences dop = new Preferences(this);
            Dimension dlgSize = dop.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dop.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dop.setModal(true);
            dop.setResizable(false);
            dop.pack();
            dop.setVisible(true);
        }

        else if (event.getSource() == modemSettings)
        {
            // Modem settings need no open port. The dialog receives only this frame.
            ModemSettings ms = new ModemSettings(this);
            Dimension dlgSize = ms.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            ms.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            ms.setModal(true);
            ms.pack();
            ms.setVisible(true);
        }

        else if (event.getSource() == seRange)
        {
            SeRange dlg = new SeRange(this, this.serialIn, serialOut);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.pack();
            dlg.setVisible(true);
        }

        else if (event.getSource() == unpackBinaryFile)
        {
            // Ask again for a file until a valid one is chosen or the user cancels.
            while (true) {
                // showDialog returns null on cancel, which ends the action. Every failed check
                // below shows a message and reopens the chooser through continue.
                File dataFile = showDialog("Convert XR5 binary file", "Convert", "Convert binary file", 'C');
                if (dataFile == null) return;
                if (!dataFile.exists()) {
                    JOptionPane.showMessageDialog(this, dataFile.getName() + " does not exist.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    continue;
                }
                // Files shorter than 1550 bytes are refused before the name is checked.
                if (dataFile.length() < 1550)
                {
                    JOptionPane.showMessageDialog(this, dataFile.getName() + " is not a valid XR5 data file.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    continue;
                }
                // The suffix test is case sensitive: run.bin passes, but RUN.BIN is refused with
                // this message.
                if (!dataFile.getName().endsWith(".bin") && !dataFile.getName().endsWith(".binary")) {
                    JOptionPane.showMessageDialog(this, "Only XR5 data files ending in \".binary\" or \".bin\" can be converted.", "Information", JOptionPane.INFORMATION_MESSAGE);
                    continue;
                }
                // The first two settings bytes are read again on every conversion. If the read
                // fails, the values from the last successful read, or 0 at startup, stay in use.
                try {
                    ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
                    fileExtIndex = r.readByte();
                    moistureIndex = r.readByte();
                    r.close();
                } catch (Exception e) {
                    System.err.println(e);
                }

                if (fileExtIndex == 0) {
                    dFileExt = ".txt";
                } else {
                    dFileExt = ".csv";
                }

                File unpackFile;
                try {
                    // The output stem is the name up to its first dot. For example,
                    // survey.run2.bin becomes survey plus the chosen extension, such as survey.txt
                    // in the same folder.
                    String child = "";
                    for (int i = 0; i < dataFile.getName().length(); i++) {
                        if (dataFile.getName().charAt(i) == '.') {
                            break;
                        } else {
                            child += dataFile.getName().charAt(i);
                        }
                    }
                    child += dFileExt;

                    unpackFile = new File(dataFile.getParent(), child);
                    // If the output already exists, Change name (0) asks for another name,
                    // Overwrite (1) falls through to reuse the same file, and Cancel (2) ends the
                    // action.
                    if (unpackFile.exists()) {
                        Object[] options = {" Change name ", "  Overwrite  ", "   Cancel   "};
                        int n = JOptionPane.showOptionDialog(this, unpackFile.getName() + " already exists.", "Output file", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                        if (n == 0) {
                            String newName = JOptionPane.showInputDialog(this, null, "(" + unpackFile.getName() + ") Enter New Name", JOptionPane.INFORMATION_MESSAGE);
                            // Cancelling the name prompt ends the whole action, not just this
                            // prompt.
                            if (newName == null) {
                                return;
                            }
                            // If Mac, only check for ":" Windows needs to check others
                            if (System.getProperty("os.name").toLowerCase().contains("mac")) {
                                if (newName.contains(":")) {
                                    JOptionPane.showMessageDialog(this, "Invalid character in text file name: " + newName);
                                    // Each continue in this block restarts from the file chooser,
                                    // not from the name prompt.
                                    continue;
                                }
                            } else if (newName.contains("/") || newName.contains("?") || newName.contains("<") ||
                                    newName.contains(">") || newName.contains("\\") || newName.contains(":") ||
                                    newName.contains("*") || newName.contains("\"") || newName.contains("|")) {
                                JOptionPane.showMessageDialog(this, "Invalid character in text file name: " + newName);
                                continue;
                            }
                            if (newName.length() < 1) {
                                JOptionPane.showMessageDialog(this, "File name not entered");
                                continue;
                            }
                            // The new name is trimmed, cut at the first dot past position 0, and
                            // given the output extension. For example, site 4.dat becomes site
                            // 4.txt when fileExtIndex is 0. A name that already exists sends the
                            // user back to the chooser rather than overwriting.
                            newName = newName.trim();
                            int pos = newName.indexOf('.');
                            if (pos > 0) {
                                newName = newName.substring(0, pos);
                            }
                            newName += dFileExt;
                            unpackFile = new File(dataFile.getParent(), newName);
                            if (unpackFile.exists()) {
                                JOptionPane.showMessageDialog(this, "Filename \"" + newName + "\" already exists");
                                continue;
                            }
                        } else if (n == 2) {
                            return;
                        }
                    }
                    // createNewFile does nothing when Overwrite was chosen; FileOutputStream then
                    // truncates the existing file. The binary bytes are copied one at a time into
                    // the output file, and WaitingForUnpackMessage works from that copy.
                    unpackFile.createNewFile();
                    BufferedInputStream r = new BufferedInputStream(new FileInputStream(dataFile));
                    BufferedOutputStream w = new BufferedOutputStream(new FileOutputStream(unpackFile));
                    while (r.available() > 0) {
                        w.write(r.read());
                    }
                    r.close();
                    w.flush();
                    w.close();
                } catch (IOException e) {
                    System.err.println(e);
                    return;
                }

                // WaitingForUnpackMessage does the unpacking. Its success state decides between an
                // error message and the display choice.
                WaitingForUnpackMessage mes = new WaitingForUnpackMessage(this, this.serialIn, serialOut, unpackFile, 12);
                if (!mes.getSuccessState()) {
                    JOptionPane.showMessageDialog(this, "Error occurred in unpacking file.", "Information", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    Object[] options = {"Graph", "Text", "Exit"};
                    int response0 = JOptionPane.showOptionDialog(this, "Please select a display mode:", "Display Data", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                    // Choosing Exit or closing the dialog ends the action without showing the
                    // unpacked data.
                    if (response0 == 2 || response0 == JOptionPane.CLOSED_OPTION) {
                        return;
                    } else {
                        if (response0 == 0) {
                            // Counts lines that start with 20 or with the unit ID from the
                            // unpacked header, and stops reading once a fourth match is seen. A
                            // read error is printed and the count stays where it stopped.
                            int numberOfLines = 0;
                            String line;
                            String unitID = " ";
                            try {
                                BufferedReader reader = new BufferedReader(new FileReader(mes.task.unpackAllData.getUnpackedFile()));
                                line = null;
                                unitID = mes.task.unpackAllData.getDataHeader().getUnitID();
                                while ((line = reader.readLine()) != null) {
                                    if (line.startsWith("20") || line.startsWith(unitID)) {
                                        numberOfLines++;
                                    }
                                    if (numberOfLines > 3) {
                                        break;
                                    }
                                }
                                reader.close();
                            } catch (Exception e) {
                                System.err.println(e);
                            }

                            // Fewer than three matching lines offers the text view instead of a
                            // graph. With 2 matches the prompt reports 2 readings; 3 or more
                            // builds a graph, which is stored in the graph field.
                            if (numberOfLines < 3) {
                                int response = JOptionPane.showConfirmDialog(this, "Data file contains only " + numberOfLines + " readings per channel. View Text file?", "Information", JOptionPane.YES_NO_OPTION);
                                if (response == JOptionPane.YES_OPTION) {
                                    ViewTextArea veiwFile = new ViewTextArea(this, "View Data", mes.task.unpackAllData.getUnpackedFile());
                                }
                            } else {
                                setEnabled(false);
                                graph = new GraphData(this, mes.task.unpackAllData.getUnpackedFile());
                                setEnabled(true);
                            }
                        }
                        // Text mode opens the unpacked file directly in ViewTextArea, whatever its
                        // line count.
                        if (response0 == 1) {
                            ViewTextArea veiwFile = new ViewTextArea(this, "View Data", mes.task.unpackAllData.getUnpackedFile());
                        }
                    }
                }
                // Returns after one conversion attempt. The loop repeats only through the continue
                // statements above.
                return;
            }
        }

        else if (event.getSource() == realTimeText)
        {
            // The text window passes false for both booleans; the write-to-file and graph variants
            // below set them to true.
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                RealTime_Window rtw = new RealTime_Window(this, this.serialIn, serialOut, false, false);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == realTimeTextWF)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                RealTime_Window rtwf = new RealTime_Window(this, this.serialIn, serialOut, true, false);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == realTimeGraph)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                RealTime_Window rt_Graph = new RealTime_Window( this , this.serialIn, serialOut, false, true);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == realTimeGraphWF)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                RealTime_Window rtgwf = new RealTime_Window(this, this.serialIn, serialOut, true, true);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == manualStart)
        {
            // Start needs a live connection. If either stream is null, the user is told to pick a
            // port and nothing is sent.
            createComPort();
            if (this.serialIn == null || serialOut == null)
            {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // No is the default option, so closing the dialog or choosing No leaves logging
            // untouched.
            Object[] options = {"Yes", "No"};
            int response = JOptionPane.showOptionDialog(this, "WARNING: EXISTING LOGGED DATA WILL BE ERASED, unless \nlogging mode is \"Manual (Slow)\" AND memory is not full.\nDo you wish to continue?", "Start Logging", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION) {return;}
            // The result comes from XR5_Protocol's success state. The failure text notes that
            // Start has no effect in some log modes.
            XR5_Protocol start = new XR5_Protocol(this, "Start Logging", serialIn, serialOut, 10, null, null, 1024);
            if (!start.getSuccessState()) {
                JOptionPane.showMessageDialog(this, "Failed to start logging (unless Fast\nLogging is already active). \n\nNOTE: If log mode is Preset or Cycle,\nthen Logging | Start has no effect.", "Warning", JOptionPane.WARNING_MESSAGE);}
            else
            {
                JOptionPane.showMessageDialog(this, "Logging Started.", "Manual Start", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == manualStop)
        {
            createComPort();
            if (this.serialIn == null || serialOut == null) {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            Object[] options = {"Yes", "No"};
            int response = JOptionPane.showOptionDialog(this, "WARNING: Logging will be Stopped.  Stop logging?", "Stop Logging", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            if (response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION) {return;}

            // Send 'Q' three times and CAN three times before the stop command.
            try{serialOut.write(0x51); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            // Each byte is flushed and followed by a 250 ms pause on the event thread, so the
            // window is unresponsive for about 1.5 seconds before the stop command. A write error
            // is printed and the sequence continues.
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            try{serialOut.write(0x51); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            try{serialOut.write(0x51); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            try{serialOut.write(0x18); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            try{serialOut.write(0x18); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            try{serialOut.write(0x18); serialOut.flush();}
            catch(IOException e){System.err.println(e);}
            try{Thread.sleep(250);} catch(InterruptedException e) {}

            // The stop command runs even if every byte above failed to write. Its own success
            // state decides the message.
            XR5_Protocol stop = new XR5_Protocol(this, "Stop Logging", serialIn, serialOut, 11, null, null, 1024);
            if (!stop.getSuccessState()) {JOptionPane.showMessageDialog(this, "Failed to stop Logging.", "Manual Stop", JOptionPane.INFORMATION_MESSAGE);}
            else
            {
                JOptionPane.showMessageDialog(this, "Logging Stopped.", "Manual Stop", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource()==manualErase)
        {
            createComPort();
            if (this.serialIn == null || serialOut == null)
            {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            Object[] options = {"Yes", "No"};
            int response = JOptionPane.showOptionDialog(this, "WARNING: ALL LOGGED DATA WILL BE ERASED and Logging (if active) will be Stopped.\nDo you wish to continue?", "Erase Logged Data", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            if(response == JOptionPane.NO_OPTION || response == JOptionPane.CLOSED_OPTION){return;}

            // Erase also stops active logging, as the warning above says. The failure message
            // names the minimum firmware the command needs.
            XR5_Protocol erase = new XR5_Protocol(this, "Erase Logged Data", serialIn, serialOut, 27, null, null, 1024);
            if (!erase.getSuccessState())
            {
                JOptionPane.showMessageDialog(this, "Failed to erase data.\nPlease Note: This command requires Firmware 1.00.92 or higher.", "Warning", JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "Data Erased.", "Erase Logged Data", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource()==verifyData)
        {
            SelectDataFile vd = new SelectDataFile(this , "Select File to Verify", "Verify File", "Check if original file has been altered", 'v');
            File dataFile = vd.getDataFile();
            if (dataFile == null) return;
            // Files under 100 bytes are reported invalid without running the checksum. The last
            // MessageDisplay argument is true only when the checksum fails.
            if (dataFile.length() < 100)
            {
               String prefix = dataFile.getPath();
               String message = " is not a valid XR5 Data File.";
               new MessageDisplay(this, "Verify Data - Invalid File", prefix, message, false );
            }
            else
            {
                // VerifyData.isChecksumRight alone decides between the unaltered and altered
                // results.
                VerifyData v = new VerifyData(this);
                if (v.isChecksumRight(dataFile)) {
                    String prefix = dataFile.getPath() + ": " ;
                    String message = "Original, unaltered data.";
                    new MessageDisplay(this, "Verify Data - OK!", prefix, message, false );
                } else {
                    String prefix = dataFile.getPath() + ": ";
                    String message = "Data has been altered, or file is not a valid XR5 Data File.";
                    new MessageDisplay(this, "Verify Data - Failed", prefix, message, true);
                }
            }
        }

        else if (event.getSource() == setUnitID)
        {
            createComPort();
            if (this.serialIn == null || serialOut == null) {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;}

            DataInput in = null;
            try {
                in = new DataInput(this, "Change Unit ID", "Unit ID", 8);
            } catch (ParseException ex) {
                Logger.getLogger(LogXR_Frame.class.getName()).log(Level.SEVERE, null, ex);
            }
            String response = in.getTextValue();
            // An entry of eight spaces counts as no ID. contentEquals compares the characters of
            // the buffer, so that blank value returns without sending anything.
            StringBuffer sb = new StringBuffer("        ");
            if (response == null || response.contentEquals(sb))
            {
                // No unit ID entered.
                return;
            }

            // The entered ID is sent as the string argument of XR5_Protocol. The dialog reports
            // only whether the exchange succeeded.
            XR5_Protocol id = new XR5_Protocol(this, "Change Unit ID", serialIn, serialOut, 14, response, null, 1024);
            if (id.getSuccessState())
            {
                JOptionPane.showMessageDialog(this, "Unit ID changed to: " + response, "Unit ID", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "Unit ID unsuccessful.", "Unit ID", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == setserialNumber) {
            createComPort();
            if (this.serialIn == null || serialOut == null) {
                JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;}

            DataInput in = null;
            try {
                in = new DataInput(this,"Change Serial Number", "Serial Number", 8);
            } catch (ParseException ex) {
                Logger.getLogger(LogXR_Frame.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Only a null response counts as no entry here; a blank serial number is sent as it
            // is.
            String response = in.getTextValue();
            if (response == null)
            {
                return;
            }
            XR5_Protocol id = new XR5_Protocol(this, "Change Serial Number",serialIn, serialOut, 23, response, null, 1024);
            if (id.getSuccessState()) {
                JOptionPane.showMessageDialog(this,"Serial Number changed to: " + response,"Serial Number",JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this,"Serial Number unsuccessful.","Serial Number",JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == changePassword)
        {
            createComPort();
            if (this.serialIn == null || serialOut == null) {JOptionPane.showMessageDialog(this, "The serial port is not open. Click on Settings | Change Port and select a port.", "Information", JOptionPane.INFORMATION_MESSAGE); return;}
            // Password information is fetched first. A failed exchange or a null response string
            // stops before the password dialog opens.
            XR5_Protocol info = new XR5_Protocol(this, "Password Information", serialIn, serialOut, 9, null, null, 1024);
            if (!info.getSuccessState())
            {
                JOptionPane.showMessageDialog(this, "Logger not responding.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            if(info.getResponseString() == null)
            {
                JOptionPane.showMessageDialog(this, "Invalid response.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // The first 8 characters of the response hold the current password, each shifted down by one.
            String information = info.getResponseString();
            // substring needs a response of at least 8 characters. Each character is raised by one
            // code point (b becomes c, for example), and the result is passed to PasswordDialog as
            // the current password.
            String password = information.substring(0,8);
            char[] passwordArray = password.toCharArray();
            for (int i=0; i<password.length(); ++i)
            {
                passwordArray[i] = (char)(password.charAt(i) + 1);
            }
            password = new String(passwordArray);
            PasswordDialog dlg = new PasswordDialog(this, password);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);

            // The dialog's success state decides whether the password from getPassword is sent.
            // Otherwise only the not-changed message is shown.
            if (dlg.getSuccessState())
            {
                password = dlg.getPassword();
                XR5_Protocol pass = new XR5_Protocol(this, "Change Password", serialIn, serialOut, 13, password, null, 1024);
                if (pass.getSuccessState())
                {
                    JOptionPane.showMessageDialog(this, "XR5 Password has been changed.", "Password", JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "XR5 Password change unsuccessful.", "Password", JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(this, "XR5 Password has not been changed.", "Password", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == getStatus)
        {
            createComPort();
            if (this.serialIn != null && serialOut != null)
            {
                // Status|Extract passes true to Modify_Setup, while Setup|Extract below passes
                // false.
                Modify_Setup nts = new Modify_Setup(this, serialIn, serialOut, true);
            }
            else {JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        else if (event.getSource()==lastStatus)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                // Last_Status receives the live streams only after the null check passes.
                Last_Status ls = new Last_Status(this, this.serialIn, serialOut);
            }
            else {JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        else if (event.getSource()==newSetup)
        {
            createComPort();
            // New and Open setup windows are created with whatever streams are current, whether or
            // not createComPort succeeded.
            New_Setup newSetup = new New_Setup(this, this.serialIn, serialOut, false);
        }

        else if (event.getSource()==openSetup)
        {
            createComPort();
            Open_Setup openSetup = new Open_Setup(this, this.serialIn, serialOut);
        }

        else if (event.getSource() == extractSetup)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                Modify_Setup nts = new Modify_Setup(this, this.serialIn, serialOut, false);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource()==loadNewTable)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                Load_New_Table nlt = new Load_New_Table(this, this.serialIn, serialOut);
            }
            else {JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);}
        }

        else if (event.getSource() == dialIn) {
            createComPort();
            try {
                // Only serial ports can be used for dial-up.
                SerInputStream serialIn = (SerInputStream) this.serialIn;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (sp == null && this.serialIn == null && serialOut == null) {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
			  else
			  {
	            UnitList_Frame ulf = new UnitList_Frame(this, sp, (SerInputStream)this.serialIn, (SerOutputStream)serialOut);
	         }
        }

        else if (event.getSource() == dialOut)
        {
            // The cast throws ClassCastException when the current streams come from a socket,
            // which ends the action with the message. A null stream passes the cast and reaches
            // the next test.
            createComPort();
            try
            {
                // Only serial ports can be used for dial-up.
                SerInputStream serialIn = (SerInputStream)this.serialIn;
            }
            catch(Exception e)
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // The action is refused only when the port object and both streams are all null.
            if (sp == null && this.serialIn == null && serialOut == null)
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // This name is fully qualified because the imported Unit_Scheduler is the SyraVel
                // one. This dial-up version takes the serial port and the Serialio stream types,
                // so the streams are cast.
                SyneRio.Unit_Scheduler st = new SyneRio.Unit_Scheduler(this, sp, (SerInputStream) this.serialIn, (SerOutputStream) serialOut, portName);
            }
        }

        else if (event.getSource() == logStream)
		  {
		  	createComPort();
		  	if (this.serialIn !=null && serialOut!=null)
		  	{
            	if (sp != null)
            	{
                	StreamLog sl = new StreamLog(this);
            	}
            	else {JOptionPane.showMessageDialog(this, "The current local port must be a non-ethernet port.", "Information", JOptionPane.INFORMATION_MESSAGE);}
         } else
			{
				JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.","Information", JOptionPane.INFORMATION_MESSAGE);
			}
		  }

        else if (event.getSource() == ethernetOut)
        {
            // Same sequence as the automatic start in the constructor, except that startSched is
            // false. Afterwards the port name is written to initxr5.xsf and the connection is
            // reopened.
            origPortName = portName;
            // Started from the menu, not automatically.
            startSched = false;
            Unit_Scheduler scheduler = new Unit_Scheduler(this, serialIn, serialOut, startSched);
            portName = origPortName;

            // Write new comm port name to file.
            File initXR5 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "initxr5.xsf");
            if (!initXR5.exists()) {
                try {
                    initXR5.createNewFile();
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
            try {
                ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(initXR5));
                output.writeObject(portName);
                output.flush();
                output.close();
            } catch (Exception e) {
                System.err.println(e);
            }
            // Reopens the connection after the scheduler, replacing the shared streams and port
            // object.
            createComPort();
        }

        else if (event.getSource() == ethernetIn)
        {
        	  createComPort();
        	  if (this.serialIn !=null && serialOut!=null)
        	  {
           	  SyraVel.UnitList_Frame ulf = new SyraVel.UnitList_Frame(this, this.serialIn, serialOut);
           } else
				{
					JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.","Information", JOptionPane.INFORMATION_MESSAGE);
				}
		  }

        else if (event.getSource() == updateFirmware)
        {
            createComPort();
            if (this.serialIn !=null && serialOut!=null)
            {
                // InitialDecisionTree receives both the streams and sp together with portName; sp
                // is null while a socket is current.
                InitialDecisionTree initial = new InitialDecisionTree(this, this.serialIn, serialOut, sp, portName);
            }
            else
            {
                JOptionPane.showMessageDialog(this, "The current port is not valid. Click Port|Select to select a valid Com Port.","Information", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        else if (event.getSource() == helpAbout)
        {
            // Mirrors about() for systems other than Mac, with the same centring and modality.
            AboutPace about_dlg = new AboutPace(this);
            Dimension dlgSize = about_dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            about_dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            about_dlg.setModal(true);
            about_dlg.setVisible(true);
        }

        else if (event.getSource() == helpTopics)
        {
            try {
                // On Windows the PDF is handed to rundll32 with url.dll's FileProtocolHandler,
                // using a path relative to the process working directory.
                if (System.getProperty("os.name").toLowerCase().startsWith("win")) {
                    Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", "XR5-SE.pdf"});
                }
                // Mac and Linux use java.awt.Desktop with the PDF from user.dir. Desktop.open
                // throws IllegalArgumentException for a missing file, and the catch below shows
                // that message in an error dialog.
                if (IS_MAC || System.getProperty("os.name").toLowerCase().startsWith("lin")) {
                    if (Desktop.isDesktopSupported()) {
                        desktop = Desktop.getDesktop();
                        if (desktop.isSupported(Desktop.Action.OPEN)) {
                            // Obtain the file system dependent file separator character string.
                            String path = "";
                            String fSep = System.getProperty("file.separator");
                            if (IS_MAC) {
                                path = System.getProperty("user.dir") + fSep;
                            } else {
                                path = System.getProperty("user.dir") + fSep;
                            }
                            File file = new File(path + "XR5-SE.pdf");
                            System.err.println("pdf path = " + path);
                            desktop.open(file);
                        }
                    } else {
                        System.err.println("Desktop lib on Mac or Linux not supported");
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error opening pdf reader", JOptionPane.ERROR_MESSAGE);
            }
        }

        else if (event.getSource() == exit)
        {
            // The menu path only closes the connection and disposes the frame. EXIT_ON_CLOSE
            // applies only when the window's own close control is used.
            closeLogXR_Program();
        }
    }
    /**
     * These empty methods complete the KeyListener and WindowListener interfaces.
     */
    public void keyReleased(KeyEvent event) {}
    public void keyPressed(KeyEvent event) {}
    public void keyTyped(KeyEvent event) {}
    public void windowDeactivated(WindowEvent ex){}
    public void windowActivated(WindowEvent ex){}
    public void windowDeiconified(WindowEvent ex){}
    public void windowIconified(WindowEvent ex){}
    public void windowOpened(WindowEvent evt){}
    public void windowClosed(WindowEvent e) {}

    public void windowClosing(WindowEvent e)
    {
        // Runs the same shutdown as File|Exit before the EXIT_ON_CLOSE default operation ends the
        // program.
        closeLogXR_Program();
    }

    /**
     * Releases the socket, the serial port and both streams, then saves the window geometry and
     * disposes the frame. quit, File|Exit and windowClosing all share this method.
     */
    public void closeLogXR_Program()
    {
        try {
            if (socket != null) {socket.close();}
            if (sp != null) {sp.close();}
            if (serialIn != null)
            {
                serialIn.close();
                // The streams are set to null after closing, so later null checks in this class
                // treat the connection as gone.
                serialIn = null;
            }
            if (serialOut != null)
            {
                serialOut.close();
                serialOut = null;
            }
        } catch (IOException e) {System.err.println(e);}
        // Listeners are removed so that no further key or window callbacks reach the frame while
        // it is being disposed.
        removeKeyListener(this);
        removeWindowListener(this);
        // Geometry is saved before setVisible(false) and dispose, so getSize and getLocation still
        // describe the frame as it was on screen.
        saveWindowSize();
        setVisible(false);
        dispose();
    }

    /**
     * Writes the frame size and then its location as two serialized objects, replacing the file
     * contents. A reader must read a Dimension and then a Point, in that order.
     */
    private void saveWindowSize() {
        File initXR5 = new File(coreFilePath.getPath() + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "main init win.xsf");
        try {
            if (!initXR5.exists()) { initXR5.createNewFile(); }
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(initXR5));
            out.writeObject(getSize());
            out.writeObject(getLocation());
            out.flush();
            out.close();
        } catch (Exception e) {
            System.err.println(e);}
    }

   /**
    * Looks up portName in cplist.xsf, one name per line, ignoring case: a name COM3 matches a line
    * com3. Opening in rw mode creates an empty list if none exists. Any name not in the list,
    * including each network port name, is treated as a socket.
    */
   private boolean isSerialPort()
   {
   	try{
			File comFileList = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
         		System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "cplist.xsf");
         RandomAccessFile inOut = new RandomAccessFile(comFileList, "rw");
         inOut.seek(0);
			String cp;
			while ((cp = inOut.readLine()) != null)
			{
         	if (portName.equalsIgnoreCase(cp))
         	{
            	inOut.close();
            	return true;
         	}
			}
		}
		catch(IOException e){System.err.println(e);}
		return false;
   }

    /**
     * Opens a chooser restricted to .binary and .bin files, starting from the last file chosen. It
     * returns the approved file, or null on cancel.
     */
    private File showDialog(String  dialogTitle, String approveButtonText, String approveButtonTooltip, char approveButtonMnemonic)
    {
        File initXR5 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
                System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "convBinfil.xsf");
        JFileChooser files = new JFileChooser();
        files.setDialogTitle(dialogTitle);
        files.setApproveButtonText(approveButtonText);
        files.setApproveButtonToolTipText(approveButtonTooltip);
        files.setApproveButtonMnemonic(approveButtonMnemonic);
        files.setFileSelectionMode(JFileChooser.FILES_ONLY);
        FileNameExtensionFilter saveFilter = new FileNameExtensionFilter("XR5 binary data file ", "binary", "bin");
        files.addChoosableFileFilter(saveFilter);
        files.setFileFilter(saveFilter);
        // The accept-all filter is removed, so only the binary filter can be selected.
        files.removeChoosableFileFilter(files.getAcceptAllFileFilter());
        File file = null;
        try {
            // Restores the last chosen file from convBinfil.xsf. On first use the read throws, the
            // error is printed, and the chooser opens at its default folder. A stored null points
            // it at the Data folder instead.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(initXR5));
            file = (File)in.readObject();
            in.close();
            if (file != null) {
                files.setSelectedFile(file);
                // Given a file rather than a folder, JFileChooser uses the file's parent as the
                // current directory.
                files.setCurrentDirectory(file);
            } else
            {
                file = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
                        System.getProperty("file.separator") + "Data" + System.getProperty("file.separator"));
                files.setSelectedFile(file);
                files.setCurrentDirectory(file);
            }
        } catch (Exception e) {System.err.println(e);}
        int result = 0;
        // The null button text keeps the approve text set above.
        result = files.showDialog(this, null);
        if (result == JFileChooser.APPROVE_OPTION && files.getSelectedFile() != null) {
            try {
                // The approved file is saved so the next conversion starts from it. A failed save
                // is only printed, and the file is still returned.
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(initXR5));
                out.writeObject(files.getSelectedFile());
                out.flush();
                out.close();
            } catch (Exception e) {System.err.println(e);}
            return files.getSelectedFile();
        } else {return null;}
    }

/**
 * Chooses between opening a serial port and opening a network socket, based on whether portName is
 * in the serial list. Returns true when the new connection opened.
 */
private boolean createComPort()
{
    if(isSerialPort())
    {
        return serialPortCreate();
    }
    else
    {
        return socketPortCreate();
    }
}

/**
 * Reads etherset.xsf as blocks: a line equal to portName, one skipped line, the host, and the port
 * number. For example, the lines Site2, any text, a host, and 4001 connect to that host on port
 * 4001 when portName is Site2.
 */
private boolean socketPortCreate()
{
    File init = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
            System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "etherset.xsf");
    if (init.exists()) {
        try {
            BufferedReader r = new BufferedReader(new FileReader(init));
            String line = null;
            // Unlike isSerialPort, the name must match the whole line exactly, including case.
            StringBuffer sb = new StringBuffer(portName);
            while ((line = r.readLine()) != null) {
                if (line.contentEquals(sb)) {
                    // The port name is followed by one skipped line, the IP address and the port number.
                    r.readLine();
                    String IPaddress = r.readLine();
                    int portNumber = new Integer(r.readLine());
                    r.close();
                    // The old socket is closed only once a matching entry is found, just before
                    // the new socket is opened.
                    if (socket != null) {
                        try {socket.close();} catch (IOException e) {System.err.println(e);}
                    }
                    socket = new Socket(IPaddress, portNumber);
                    // The shared streams are replaced only after the socket connects. On any
                    // earlier return they keep their previous values.
                    serialIn = socket.getInputStream();
                    serialOut = socket.getOutputStream();
                    return true;
                }
            }
            r.close();
            // Reached when no line matches portName. The message names the missing socket entry
            // and the method returns false.
            JOptionPane.showMessageDialog(null, "Requested opening of port failed. Socket information not found.", "Information", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "Error reading socket file.", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    } else {
        // A missing etherset.xsf means no network port can be resolved, so the generic open
        // failure is shown.
        JOptionPane.showMessageDialog(null, "Could not open the communication port.", "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    return false;
}

/**
 * Closes the previous port and streams, then opens portName with a fixed configuration. Returns
 * true only when the port and both streams were created.
 */
private boolean serialPortCreate()
{
    // 1. Close the previous port, if there is one open.
    if (sp != null)
    {
        // The port is closed only if it still reports being open, so a port that is already closed
        // is not closed twice.
        if (sp.isOpen())
        {
            try{sp.close();} catch(IOException e){System.err.println(e.getMessage());}
        }
    }
    // 2. Close the last opened input stream if it exists.
    if (serialIn != null)
    {
        try{serialIn.close();} catch(IOException e){System.err.println(e.getMessage());}
    }
    // 3. Close the last opened output stream if it exists.
    if (serialOut != null)
    {
        try{serialOut.close();} catch(IOException e){System.err.println(e.getMessage());}
    }
    // 4. Open the comport, grab an input stream and an output stream.
    try
    {
        // Set the serial configuration.
        SerialConfig serCfg = new SerialConfig(portName);
        serCfg.setBitRate(7);
        serCfg.setHandshake(0);
        serCfg.setParity(0);
        serCfg.setDataBits(3);
        serCfg.setStopBits(0);
        // Open the serial port.
        sp = new SerialPortLocal(serCfg);
        // DTR and RTS are raised right after opening, before the streams are wrapped around the
        // port.
        sp.setDTR(true);
        sp.setRTS(true);
        serialIn = new SerInputStream(sp);
        serialOut = new SerOutputStream(sp);
        return true;
    } catch (IOException e) {
        System.err.println(e.getMessage());
        System.err.println(e.toString());
        System.err.println(e.getStackTrace());
        // On failure the error is printed and shown with the port name, and the method returns
        // false.
        JOptionPane.showMessageDialog(null, "Could not open the serial port: " + portName, "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    return false;
}

}//end controller class
