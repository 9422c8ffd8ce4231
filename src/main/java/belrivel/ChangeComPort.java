/*
 * Lets the user pick the active communication port from a table and opens it, either as a serial
 * port or as a network socket. readPortList supplies the choices: serial port names from
 * cplist.xsf, then socket entry names from etherset.xsf, both under the user's Pace/System folder.
 * Clicking a row asks for confirmation, opens the port through createComPort, and on success
 * stores the name in initxr5.xsf. createComPort treats a name as serial when it appears in
 * SerialPortLocal's port list, and as a socket otherwise. The dialog is modal, so the caller reads
 * the resulting streams, socket or serial port through the getters once the constructor returns.
 */
package belrivel;

import TorviVia.PaceFonts;

import Serialio.SerInputStream;
import Serialio.SerOutputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ChangeComPort extends JDialog implements ActionListener, MouseListener, WindowListener{
	
	private JFrame parent;
	/**
	 * Holds the current port's streams. createComPort closes and replaces them, and getInputStream
	 * and getOutputStream hand them back to the caller.
	 */
	private InputStream  serialIn = null;  
	private OutputStream serialOut = null;	
	private String portName = null;
    /**
     * Set only when a serial port opens, just as sock is set only when a socket opens. Neither is
     * cleared when the other kind of port is chosen.
     */
    private SerialPortLocal serialPort = null;	
    private Socket sock = null;
	private JButton okButton;
	private JMenuItem exit;
    protected JTable table;
    private JMenuItem newPort;
    private JMenuItem modifyPort;
	/**
	 * Row texts for the table, with serial names first and then socket names.
	 */
	private ArrayList portList = new ArrayList();
	private Color tan = PaceFonts.PACE_TAN;
	
	public Socket getSocket() { return this.sock; }

    public SerialPortLocal getSerialPort() { return this.serialPort; }

    public ChangeComPort(JFrame parent, InputStream serialIn, OutputStream serialOut, String portName) {   
		super(parent, "Select Port", true);
		this.parent = parent;
		this.serialIn = serialIn;
		this.serialOut = serialOut;	
		this.portName = portName;
		portList = readPortList(parent);
		// readPortList has already shown a message. The dialog is then left unbuilt and unshown,
		// and the getters return the values passed in.
		if (portList == null) return;
		// Adds 25 spare rows beyond the list. Their cells stay null, and mouseClicked treats a
		// null cell as no selection.
		table = new JTable(portList.size()+25, 1); 		
		table.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    table.setSelectionBackground(Color.yellow);
	    table.setSelectionForeground(Color.BLACK);
		table.addMouseListener(this);
		table.getTableHeader().setReorderingAllowed(false); //fix columns, not draggable
		table.getTableHeader().setBackground(tan);
		table.setGridColor(tan);
		// The column header shows the port that was active when the dialog opened.
		table.getColumnModel().getColumn(0).setHeaderValue("Current Port: "+portName);				
		for (int i=0; i< portList.size(); i++) { 
			table.setValueAt(portList.get(i), i, 0);  // JTable rows must be populated individually
		}
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setBackground(tan);		
		scrollpane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		scrollpane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add(scrollpane, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setBackground(tan);
		buttonPane.add(okButton = new JButton(" OK "));
			okButton.setBackground(tan);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		addWindowListener(this);
		// for layout
		JPanel eastPane = new JPanel();
		eastPane.setBackground(tan);
		getContentPane().add(eastPane, BorderLayout.EAST);
		JPanel westPane = new JPanel();
		westPane.setBackground(tan);
		getContentPane().add(westPane, BorderLayout.WEST);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Centres the dialog over the parent. For a parent 800 wide at x=100 and a dialog 300
		// wide, x = (800-300)/2 + 100 = 350.
		Dimension dlgSize = this.getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        this.setLocation((frmSize.width  - dlgSize.width ) / 2 + loc.x,
                (frmSize.height - dlgSize.height) / 2 + loc.y);
		setModal(true);
		pack();
		// Because the dialog is modal, this call blocks until it closes. The constructor therefore
		// returns only after a port has been chosen or the dialog dismissed.
		setVisible(true);
		
	}

	/** The ports to choose from: the serial ports listed in cplist.xsf (each also added to
	 *  SerialPortLocal's port list), then the network ports named in etherset.xsf.
	 *  Null, after a message, when cplist.xsf is missing, empty or unreadable. */
	public static ArrayList readPortList(JFrame parent) {
		ArrayList portList = new ArrayList();
	   	File socketFile = new File(System.getProperty("user.home")
	     	+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")
	    	+"System"+System.getProperty("file.separator")+"etherset.xsf");
	    File comFileList = new File(System.getProperty("user.home")
	     	+System.getProperty("file.separator")+"Pace"+System.getProperty("file.separator")
	    +"System"+System.getProperty("file.separator")+"cplist.xsf");
	    new SerialPortLocal();
	    
		// A missing or zero-length cplist.xsf ends the lookup before any socket entries are read.
		if ((comFileList.exists()==false) || (comFileList.length()==0)) {
			JOptionPane.showMessageDialog(parent, "No entries in cplist.xsf or cplist.xsf not found", "Information", JOptionPane.INFORMATION_MESSAGE);
			return null;
			}
		// First Add the serial ports..
		try {
			BufferedReader in = new BufferedReader(new FileReader(comFileList)); 
			String portBuf = " " ;
			// Reading stops at end of file or at the first empty line, so any names after a blank
			// line are ignored.
			while (portBuf != null) {
				portBuf = in.readLine();
				if (portBuf==null) break;
				if (portBuf.length()==0) break;
				portList.add(portBuf);
				// Add the port to the SerialPortLocal port list for subsequent maintenance.
				SerialPortLocal.addPortName(portBuf);
				}
			in.close();
		} catch(Exception e) {
            JOptionPane.showMessageDialog(parent, "Error loading cplist.xsf (com port list)", "Information", JOptionPane.INFORMATION_MESSAGE);
            return null;
            }
        // Next Add the net ports..
        if ((socketFile.exists()==true) && (socketFile.length()!=0)){
            // A read failure here is only logged, so the serial names already collected are still
            // returned.
            try {							//read the socket config file
                BufferedReader r = new BufferedReader(new FileReader(socketFile));
                String line = null;
                // Each socket entry is 8 lines. The first, the name, becomes a list entry and the
                // next 7 are skipped. socketPortCreate reads the first three skipped lines as an
                // unused line, the host and the port number.
                while ((line = r.readLine()) != null) {
                    portList.add(line);
                    // skip the remaining 7 lines of this socket entry
                    line = r.readLine();
                    line = r.readLine();
                    line = r.readLine();
                    line = r.readLine();
                    line = r.readLine();
                    line = r.readLine();
                    line = r.readLine();
                    }
                r.close();
                }
            catch (IOException e) { System.err.println(e); }
            }
			
		portList.trimToSize();
		return portList;
	}

	public InputStream getInputStream() {
		return serialIn;
	}

	public OutputStream getOutputStream() {
		return serialOut;
	}

	public String getPortName() {
		return portName;
	}

	public void mouseClicked(MouseEvent m) {
    	// The clicked row is the selected row. Filler rows hold null and are ignored before any
    	// dialog appears.
    	int row = table.getSelectedRow();	//find out wich row was selected
		if ( (String) table.getValueAt(row, 0)  == null ) return;
		
		int response = JOptionPane.showConfirmDialog(parent, "Do you wish to activate " + table.getValueAt(row, 0) + " and close " + portName + "?", "Information", JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {		
			// The old name is kept for restoring if the chosen name is empty or the port fails to
			// open. On failure the previous port is reopened, because createComPort closes the old
			// streams before trying the new one.
			String oldPortName = portName;
			portName = (String) table.getValueAt(row, 0);
			if (portName ==null || portName.length()==0) {							//no port name was mouse-clicked from the list
					JOptionPane.showMessageDialog(parent, "Invalid Port.", "Information", JOptionPane.INFORMATION_MESSAGE);
					portName = oldPortName;
					return;
					}
			if (createComPort()==false) {
					JOptionPane.showMessageDialog(parent, "Unsuccessful attempt to open port. Check port settings.", "Information", JOptionPane.INFORMATION_MESSAGE);
					portName = oldPortName;
					if (portName != null) createComPort();	// reopen the previous port
				
					return;
				}				
			
				//write the new port name out to 'initxr5.xsf' so that the system will remember the new COM port
				File initXR5 = new File(System.getProperty("user.home")
					+System.getProperty("file.separator")+"Pace"
					+System.getProperty("file.separator")+"initxr5.xsf");
				// This file lives directly in the Pace folder, not in Pace/System like the port
				// lists.
				if (initXR5.exists() == false) {
					try { initXR5.createNewFile();  }
					 catch (IOException e) { System.err.println(e); }
						}
				try {
				 // The name is written as a serialized String object, so it must be read back with
				 // ObjectInputStream.readObject.
				 ObjectOutputStream output = new ObjectOutputStream(
					new FileOutputStream(initXR5));
					output.writeObject(portName);
					output.flush();
					output.close();
					}
				catch (Exception e) { System.err.println(e); }
				JOptionPane.showMessageDialog(parent, portName + " is now Com Port." , "Information", JOptionPane.INFORMATION_MESSAGE);
				createComPort();	
				setVisible(false);
				dispose();
			}
	}

	public void mousePressed(MouseEvent m) { }
	public void mouseReleased(MouseEvent m) { }
	public void mouseEntered(MouseEvent m) { }
	public void mouseExited(MouseEvent m) { }

	public void actionPerformed(ActionEvent e) {
		// OK reopens the current portName through createComPort. Even when no new row was chosen,
		// the caller therefore ends up with freshly opened streams.
		if (e.getSource() == okButton || e.getSource() == exit) {
			createComPort();
			this.removeMouseListener(this);
			this.removeWindowListener(this);
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}		
	}
	
	public void windowDeactivated(WindowEvent w) { }
	public void windowActivated(WindowEvent w) { }
	public void windowDeiconified(WindowEvent w) { }
	public void windowIconified(WindowEvent w) { }
	public void windowOpened(WindowEvent w) { }
	public void windowClosed(WindowEvent w) { }
	/**
	 * Closing the window reopens the current port the same way as OK. Window listeners run before
	 * the dialog's DISPOSE_ON_CLOSE handling.
	 */
	public void windowClosing(WindowEvent w) { 
			createComPort();
			this.removeMouseListener(this);
			this.removeWindowListener(this);
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
	}

	/** open the selected port, either as serial port or as socket */
	private boolean createComPort() {
		System.out.println("Requested port change: " + portName);
        // A name found in SerialPortLocal's port list opens as a serial port. Any other name is
        // looked up as a socket entry in etherset.xsf.
        if (isSerialPort()){			
            return serialPortCreate();
        }
        else						//its a socket
            return socketPortCreate();
	}

    /** extract from the serial port table and compare with the port Name. If true, then it is a serial port, else false */
    private boolean isSerialPort (){
        new SerialPortLocal();
        String []ports=null;
        try { ports = SerialPortLocal.getPortList(); } catch ( IOException e ) { System.err.println(e); }
        for ( int i = 0; i < ports.length; i++ ) { 
            // The comparison ignores case, so a name typed as com1 matches a listed COM1.
            if (portName.equalsIgnoreCase(ports[i])==true) return true;
            }
        return false;
    }

    /** lookup the socket information in etherset.xsf to get the
    *  IP address and port number for the socket. */
    private boolean socketPortCreate(){
        // Find the socket in the etherset.xsf
        String line=null;
        // Old streams are closed only when both are set. They are then replaced below, or stay
        // closed if the lookup or the connection fails.
        if (serialIn!=null && serialOut !=null){ 
            try{
            serialIn.close();  
            serialOut.close();  
            } catch (IOException e ){ System.err.println(e.getMessage());  System.err.println(e.toString()); System.err.println(e.getStackTrace()); }
            }
        File init= new File(System.getProperty("user.home")+
            System.getProperty("file.separator")+"Pace"+
            System.getProperty("file.separator")+"System"+
            System.getProperty("file.separator")+"etherset.xsf");
		if (init.exists()){
			try {
				BufferedReader r = new BufferedReader( new FileReader(init) );
			StringBuffer sb = new StringBuffer(portName);
			// The first line in the file equal to portName, compared exactly and case-sensitively,
			// is taken as the entry's name line. Reaching end of file leaves line null.
			while ((line = r.readLine()) != null) { if (line.contentEquals(sb)) break; }
			if (line==null) { 						// no socket found
				r.close();
					JOptionPane.showMessageDialog(null, "Requested opening of port failed. Socket information not found.", "Information", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				// port found in etherset.xsf
				r.readLine();						//skip the line before the ip address
				// Reads the entry's lines after the name: one skipped line, then the host, then a
				// port such as 4001. Together they give a socket to that host on port 4001.
				String IPaddress = r.readLine();	//ip address
				int portNumber = new Integer(r.readLine()).intValue();	//port number
				// Any earlier socket is closed first. Creating the Socket connects at once and
				// throws IOException on failure, and the catch below turns that into false.
				if (sock!=null) sock.close();
				sock = new Socket (IPaddress, portNumber);
				serialIn = sock.getInputStream();
				serialOut = sock.getOutputStream();				
				return true;
				}
			catch (IOException e) {System.err.println(e.getMessage()); System.err.println(e.toString()); System.err.println(e.getStackTrace());return false;}
		}
		else {
			JOptionPane.showMessageDialog(null, "Requested opening of port failed. Socket information not found.", "Information", JOptionPane.INFORMATION_MESSAGE);
			return false;
			}
	}

	/**set up a new serial port communication instance using the selected
	 * port name.
	 * @return true if succeeded, false if fails
	 */
    private boolean serialPortCreate(){
        try {
            // Both old streams are closed and nulled before the new port is configured.
            if (serialIn!=null && serialOut !=null){
                serialIn.close();  
                serialOut.close();
                serialIn = null;
                serialOut = null;
				}
				// The port is opened with the settings below, passed as SerialConfig's coded
				// values. DTR and RTS are then raised.
				SerialConfig serCfg = new SerialConfig(portName);
				serCfg.setBitRate(7);
				serCfg.setBitRate(11);  				
				serCfg.setHandshake(0);
				serCfg.setParity(0);
				serCfg.setDataBits(3);
				serCfg.setStopBits(0);
				serialPort = new SerialPortLocal(serCfg);
				serialPort.setDTR(true);
				serialPort.setRTS(true);
				serialIn = new SerInputStream(serialPort);
				serialOut = new SerOutputStream(serialPort); 
			return true;
        }
        catch (IOException ex){
                System.err.println(ex.getMessage());
                System.err.println(ex.toString());
                System.err.println(ex.getStackTrace());
                JOptionPane.showMessageDialog(null, portName + "  is being used by another program or is not available. (03)", "Port Error", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
    }

}
