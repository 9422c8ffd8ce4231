/*
 * Modal Swing dialog that gathers a port name, a mode and the network settings for a
 * serial-attached network module, saves them as a text record, and can then program the module
 * over the serial port. On OK, actionPerformed checks the name, writeEthernetFile range-checks
 * every numeric field, zero-pads each address octet and appends eight CRLF-terminated lines to a
 * settings file under the user's home directory. If the user agrees and a serial port was given,
 * the inner EthernetUnitSetupMessageWindow starts a daemon worker that changes the port settings,
 * sends a fixed sequence of framed two-letter commands, each confirmed by an RxStream thread
 * waiting for a two-byte reply, and then restores the port settings. The inner classes read the
 * outer dialog's protected fields directly, and a volatile cancelled flag set from the event
 * thread stops the worker before its next command.
 */
package SyraVel;

import TorviVia.PaceFonts;

import Serialio.SerInputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;
import Serialio.SnoopInputStream;
import Serialio.SnoopLoop;
import Serialio.SnoopLoopListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Both builds the form and handles its button events; the constructor does not return until the
 * modal dialog is closed, because it ends with setVisible(true).
 */
public class NewEthernetSetup extends JDialog implements ActionListener
{
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Serial port handed in by the caller; it may be null, in which case the record is still saved
     * but module programming is refused with a message.
     */
    private SerialPortLocal sp;
    /**
     * Owner frame used to centre this dialog and as the parent of every message box it shows.
     */
    private JFrame parent;
    
    /**
     * Port name; an empty value blocks OK, and the text is written as the first line of the saved
     * record.
     */
    protected JTextField name;
    
    /**
     * The two mode buttons share one ButtonGroup, so at most one is selected; the selected one
     * decides whether "slave" or "master" is saved and whether mode code 0 or 1 is sent to the
     * module.
     */
    protected JRadioButton slave;
    protected JRadioButton master;
    
    /**
     * The module's own address, one octet per field; protected so the inner setup window can read
     * it through mainSetup.
     */
    protected JTextField xr5_IPAddress1;
    protected JTextField xr5_IPAddress2;
    protected JTextField xr5_IPAddress3;
    protected JTextField xr5_IPAddress4;
    
    /**
     * The module's listening port; checked against 65535 before saving and sent with the PN
     * command.
     */
    protected JTextField xr5_PortNumber;
    
    /**
     * Host address octets, sent to the module with the DI command; enabled only after the "Single
     * Host" button fires.
     */
    protected JTextField dest_IPAddress1;
    protected JTextField dest_IPAddress2;
    protected JTextField dest_IPAddress3;
    protected JTextField dest_IPAddress4;
    
    protected JTextField dest_PortNumber;

    /**
     * Gateway octets, sent with the GI command; enabled and disabled together with the host
     * fields.
     */
    protected JTextField gateway_IPaddress1;
    protected JTextField gateway_IPaddress2;
    protected JTextField gateway_IPaddress3;
    protected JTextField gateway_IPaddress4;
    
    /**
     * Netmask octets, sent with the NM command; enabled and disabled together with the host
     * fields.
     */
    protected JTextField netmask_IPaddress1;
    protected JTextField netmask_IPaddress2;
    protected JTextField netmask_IPaddress3;
    protected JTextField netmask_IPaddress4;

    private JPanel nodePanel4;

    /**
     * Shared background colour and font from PaceFonts, applied to every panel, label and field so
     * both dialogs look alike.
     */
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
    
    /**
     * Builds every panel top to bottom, wires the listeners, centres the dialog on the parent and
     * shows it modally, so the caller is blocked until OK or Cancel disposes it.
     */
    public NewEthernetSetup(JFrame parent, SerialPortLocal sp)
    {
        super(parent, "New Network Port", true);

        this.sp = sp;

        this.parent = parent;
    
        // Vertical BoxLayout stacks the groups in the order they are added; the button row goes to
        // the content pane's SOUTH region instead.
        JPanel messagePane = new JPanel();

        BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
        
        messagePane.setLayout(box);
        messagePane.setBackground(tan);

        getContentPane().add(messagePane);
      
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.setBackground(tan);
        messagePane.add(namePanel);

        // Input the name of the new connection

        JPanel connectionNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The empty border leaves 10 pixels above, below and to the right of the name row.
        connectionNamePanel.setBackground(tan);
        connectionNamePanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
        namePanel.add(connectionNamePanel);

        JLabel connectionName = new JLabel("Port Name: ");
        connectionName.setBackground(tan);
        connectionName.setFont(std);
        connectionNamePanel.add(connectionName);

        // Sixteen columns sets only the visible width; the text length is not limited.
        name = new JTextField(16);
        name.setBackground(Color.white);
        name.setFont(std);
        connectionNamePanel.add(name);

        // Select the connection type

        JPanel connectionTypePanel = new JPanel();

        // Mode group: the two radio buttons are laid out one above the other inside a titled
        // etched border.
        BoxLayout connectionTypeLayout = new BoxLayout(connectionTypePanel, BoxLayout.Y_AXIS);
        connectionTypePanel.setLayout(connectionTypeLayout);
        connectionTypePanel.setBackground(tan);

        connectionTypePanel.setBorder(new TitledBorder(new EtchedBorder(), "Mode"));

        // "Normal" starts selected, so a fresh dialog saves "slave" and sends mode code 0 unless
        // the user changes it.
        slave = new JRadioButton("Normal");
        slave.setSelected(true);
        slave.setBackground(tan);
        slave.setFont(std);
        slave.addActionListener(this);
        connectionTypePanel.add(slave);

        master = new JRadioButton("Single Host");
        master.setBackground(tan);
        master.setFont(std);
        master.addActionListener(this);
        master.setSelected(false);
        connectionTypePanel.add(master);

        // Grouping makes the two buttons exclusive; selecting one clears the other.
        ButtonGroup g = new ButtonGroup();
        g.add(slave);
        g.add(master);

        // XR5 information

        JPanel nodePanel = new JPanel();

        // Module parameters group: one row for the four address octets and one row for the port
        // number.
        BoxLayout nodeLayout = new BoxLayout(nodePanel, BoxLayout.Y_AXIS);
        nodePanel.setLayout(nodeLayout);
        nodePanel.setBackground(tan);

        nodePanel.setBorder(new TitledBorder(new EtchedBorder(), "DS100 Network Parameters"));
        messagePane.add(nodePanel);

        // Left-aligned FlowLayout keeps label, octet fields and dot labels on one line in the
        // order they are added.
        JPanel ipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ipPanel.setBackground(tan);
        nodePanel.add(ipPanel);

        JLabel xr5Node = new JLabel("IP Address: ");
        xr5Node.setBackground(tan);
        xr5Node.setFont(std);
        ipPanel.add(xr5Node);
        
        // Each octet field starts at "000", which passes validation (0 is not above 255) and is
        // saved unchanged by ipFormat.
        xr5_IPAddress1 = new JTextField(5);
        xr5_IPAddress1.setText("000");
        xr5_IPAddress1.setBackground(Color.white);
        xr5_IPAddress1.setFont(std);
        ipPanel.add(xr5_IPAddress1);

        JLabel decimal1 = new JLabel(" . ");
        decimal1.setBackground(tan);
        decimal1.setFont(std);
        ipPanel.add(decimal1);

        xr5_IPAddress2 = new JTextField(5);
        xr5_IPAddress2.setText("000");
        xr5_IPAddress2.setBackground(Color.white);
        xr5_IPAddress2.setFont(std);
        ipPanel.add(xr5_IPAddress2);

        JLabel decimal2 = new JLabel(" . ");
        decimal2.setBackground(tan);
        decimal2.setFont(std);
        ipPanel.add(decimal2);

        xr5_IPAddress3 = new JTextField(5);
        xr5_IPAddress3.setText("000");
        xr5_IPAddress3.setBackground(Color.white);
        xr5_IPAddress3.setFont(std);
        ipPanel.add(xr5_IPAddress3);

        JLabel decimal3 = new JLabel(" . ");
        decimal3.setBackground(tan);
        decimal3.setFont(std);
        ipPanel.add(decimal3);

        xr5_IPAddress4 = new JTextField(5);
        xr5_IPAddress4.setText("000");
        xr5_IPAddress4.setBackground(Color.white);
        xr5_IPAddress4.setFont(std);
        ipPanel.add(xr5_IPAddress4);

        JPanel ipPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ipPanel2.setBackground(tan);
        nodePanel.add(ipPanel2);

        JLabel portNumberLabel = new JLabel("IP Port Number: ");
        portNumberLabel.setBackground(tan);
        portNumberLabel.setFont(std);
        ipPanel2.add(portNumberLabel);

        // Default port 2048 for the module side; the host side uses the same default.
        xr5_PortNumber = new JTextField(5);
        xr5_PortNumber.setText("2048");
        xr5_PortNumber.setBackground(Color.white);
        xr5_PortNumber.setFont(std);
        ipPanel2.add(xr5_PortNumber);

        // Host information

        JPanel nodePanel2 = new JPanel();

        // Host parameters group, built like the module group: an address row followed by a port
        // row.
        BoxLayout nodeLayout2 = new BoxLayout(nodePanel2, BoxLayout.Y_AXIS);
        nodePanel2.setLayout(nodeLayout2);
        nodePanel2.setBackground(tan);
        nodePanel2.setBorder(new TitledBorder(new EtchedBorder(), "Host Network Parameters"));
        
        JPanel ipPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ipPanel4.setBackground(tan);
        nodePanel2.add(ipPanel4);

        JLabel node = new JLabel("IP Address: ");
        node.setBackground(tan);
        node.setFont(std);
        ipPanel4.add(node);
        
        // Host octets start at "000" like the module octets and follow the same validation and
        // padding path.
        dest_IPAddress1 = new JTextField(5);
        dest_IPAddress1.setText("000");
        dest_IPAddress1.setBackground(Color.white);
        dest_IPAddress1.setFont(std);
        ipPanel4.add(dest_IPAddress1);

        JLabel decimal4 = new JLabel(" . ");
        decimal4.setBackground(tan);
        decimal4.setFont(std);
        ipPanel4.add(decimal4);

        dest_IPAddress2 = new JTextField(5);
        dest_IPAddress2.setText("000");
        dest_IPAddress2.setBackground(Color.white);
        dest_IPAddress2.setFont(std);
        ipPanel4.add(dest_IPAddress2);

        JLabel decimal5 = new JLabel(" . ");
        decimal5.setBackground(tan);
        decimal5.setFont(std);
        ipPanel4.add(decimal5);

        dest_IPAddress3 = new JTextField(5);
        dest_IPAddress3.setText("000");
        dest_IPAddress3.setBackground(Color.white);
        dest_IPAddress3.setFont(std);
        ipPanel4.add(dest_IPAddress3);

        JLabel decimal6 = new JLabel(" . ");
        decimal6.setBackground(tan);
        decimal6.setFont(std);
        ipPanel4.add(decimal6);

        dest_IPAddress4 = new JTextField(5);
        dest_IPAddress4.setText("000");
        dest_IPAddress4.setBackground(Color.white);
        dest_IPAddress4.setFont(std);
        ipPanel4.add(dest_IPAddress4);

        JPanel ipPanel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ipPanel5.setBackground(tan);
        nodePanel2.add(ipPanel5);

        JLabel portNumberLabel2 = new JLabel("IP Port Number: ");
        portNumberLabel2.setBackground(tan);
        portNumberLabel2.setFont(std);
        ipPanel5.add(portNumberLabel2);

        // Host port default 2048; it is range-checked only against 65535.
        dest_PortNumber = new JTextField(5);
        dest_PortNumber.setText("2048");
        dest_PortNumber.setBackground(Color.white);
        dest_PortNumber.setFont(std);
        ipPanel5.add(dest_PortNumber);
        
        // Gateway IP information

        JPanel nodePanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Gateway group is a single left-aligned row: label, then four octet fields separated by
        // dot labels.
        nodePanel3.setBackground(tan);
        nodePanel3.setBorder(new TitledBorder(new EtchedBorder(), "Host Gateway"));

        JLabel node3 = new JLabel("IP Address: ");
        node3.setBackground(tan);
        node3.setFont(std);
        nodePanel3.add(node3);

        // Gateway octets default to "000" and go through the same check and padding as the other
        // addresses.
        gateway_IPaddress1 = new JTextField(5);
        gateway_IPaddress1.setText("000");
        gateway_IPaddress1.setBackground(Color.white);
        gateway_IPaddress1.setFont(std);
        nodePanel3.add(gateway_IPaddress1);

        JLabel decimal8 = new JLabel(" . ");
        decimal8.setBackground(tan);
        decimal8.setFont(std);
        nodePanel3.add(decimal8);

        gateway_IPaddress2 = new JTextField(5);
        gateway_IPaddress2.setText("000");
        gateway_IPaddress2.setBackground(Color.white);
        gateway_IPaddress2.setFont(std);
        nodePanel3.add(gateway_IPaddress2);

        JLabel decimal9 = new JLabel(" . ");
        decimal9.setBackground(tan);
        decimal9.setFont(std);
        nodePanel3.add(decimal9);

        gateway_IPaddress3 = new JTextField(5);
        gateway_IPaddress3.setText("000");
        gateway_IPaddress3.setBackground(Color.white);
        gateway_IPaddress3.setFont(std);
        nodePanel3.add(gateway_IPaddress3);

        JLabel decimal10 = new JLabel(" . ");
        decimal10.setBackground(tan);
        decimal10.setFont(std);
        nodePanel3.add(decimal10);

        gateway_IPaddress4 = new JTextField(5);
        gateway_IPaddress4.setText("000");
        gateway_IPaddress4.setBackground(Color.white);
        gateway_IPaddress4.setFont(std);
        nodePanel3.add(gateway_IPaddress4);

        // Netmask IP information

        nodePanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Netmask group, built the same way as the gateway row; this panel is the only group kept
        // in a field.
        nodePanel4.setBackground(tan);
        nodePanel4.setBorder(new TitledBorder(new EtchedBorder(), "Host Netmask"));

        JLabel node4 = new JLabel("IP Address: ");
        node4.setBackground(tan);
        node4.setFont(std);
        nodePanel4.add(node4);

        // Netmask octets default to "000" and are validated and padded like the others.
        netmask_IPaddress1 = new JTextField(5);
        netmask_IPaddress1.setText("000");
        netmask_IPaddress1.setBackground(Color.white);
        netmask_IPaddress1.setFont(std);
        nodePanel4.add(netmask_IPaddress1);

        JLabel decimal12 = new JLabel(" . ");
        decimal12.setBackground(tan);
        decimal12.setFont(std);
        nodePanel4.add(decimal12);

        netmask_IPaddress2 = new JTextField(5);
        netmask_IPaddress2.setText("000");
        netmask_IPaddress2.setBackground(Color.white);
        netmask_IPaddress2.setFont(std);
        nodePanel4.add(netmask_IPaddress2);

        JLabel decimal14 = new JLabel(" . ");
        decimal14.setBackground(tan);
        decimal14.setFont(std);
        nodePanel4.add(decimal14);

        netmask_IPaddress3 = new JTextField(5);
        netmask_IPaddress3.setText("000");
        netmask_IPaddress3.setBackground(Color.white);
        netmask_IPaddress3.setFont(std);
        nodePanel4.add(netmask_IPaddress3);

        JLabel decimal15 = new JLabel(" . ");
        decimal15.setBackground(tan);
        decimal15.setFont(std);
        nodePanel4.add(decimal15);

        netmask_IPaddress4 = new JTextField(5);
        netmask_IPaddress4.setText("000");
        netmask_IPaddress4.setBackground(Color.white);
        netmask_IPaddress4.setFont(std);
        nodePanel4.add(netmask_IPaddress4);        
        
        // OK/CANCEL buttons

        JPanel buttonPane = new JPanel();
        buttonPane.setBackground(tan);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // The spaces inside the labels widen the OK and Cancel buttons; both are handled by this
        // class's actionPerformed.
        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);
        
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        // Closing the window with the title-bar control disposes the dialog without saving, the
        // same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);       

        // Centring uses the dialog's preferred size before pack: offset = (parent size - dialog
        // size) / 2 added to the parent's position, e.g. a 800x600 parent at (100,50) and a
        // 400x300 dialog gives (300,200).
        Dimension dlgSize = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();

        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
            (frmSize.height - dlgSize.height) / 2 + loc.y);
        
        // setVisible(true) on a modal dialog blocks here until dispose, so everything above must
        // be finished before it is called.
        setModal(true);
        pack();
        setVisible(true);
    }

    /**
     * Dispatches on the event source: OK validates, saves and may program the module; Cancel
     * closes; the two mode buttons switch the host, gateway and netmask fields on or off.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // An empty name stops OK with a message and leaves the dialog open with nothing
            // written.
            if (name.getText() == null || name.getText().length() == 0)
            {
                JOptionPane.showMessageDialog(parent, "You must name the connection.", "Information", JOptionPane.INFORMATION_MESSAGE);   
                return;
            }

            // Requires one mode to be selected before anything is written.
            if (!slave.isSelected() && !master.isSelected())
            {
                JOptionPane.showMessageDialog(parent, "Select a type.", "Information", JOptionPane.INFORMATION_MESSAGE);   
                return;
            }
            
            // The record is written before the module is touched, so a failed programming run
            // still leaves the record saved, as the later message tells the user.
            if (!writeEthernetFile()) return;

            // Only a YES answer starts module programming; NO or closing the box skips straight to
            // closing this dialog.
            if (JOptionPane.showConfirmDialog(parent, 
            "Would you like LogXR to configure a DS100 Module for this port now?" + 
            "\n(The module must be ready (setup button pressed) and connected to the serial (com) port).",
            "Information", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                // Programming needs an open serial port; with null sp the user is told and the
                // dialog still closes with the record saved.
                if (sp != null)
                {
                    // The setup window is modal and runs its work on a daemon thread, so this call
                    // returns only after that window is closed by the worker or by its Cancel
                    // button.
                    EthernetUnitSetupMessageWindow win = new EthernetUnitSetupMessageWindow(parent, this, sp);
    
                    // getSuccessState reflects implementSetup's result; a cancelled run also reads
                    // false here and reports a failure.
                    if (!win.getSuccessState())
                    {
                        JOptionPane.showMessageDialog(parent, 
                        "Failed to setup DS100. Check to see if unit is connected to correct port and its setup button has been pressed.\n" +
                        "The connection information has been saved.", "Information", JOptionPane.INFORMATION_MESSAGE);   
                    }
                    else JOptionPane.showMessageDialog(parent, "DS100 is ready.", "Information", JOptionPane.INFORMATION_MESSAGE); 
                }
                else
                {
                    JOptionPane.showMessageDialog(parent, "The current serial port is not active. Cannot set up the DS100.", 
                    "Information", JOptionPane.INFORMATION_MESSAGE); 
                }
            }
            
            // Closes and releases the dialog after OK, whether or not the module step ran or
            // worked; removeAll drops the child components.
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
        else
        if (e.getSource() == cancelButton)
        {
            // Cancel closes without calling writeEthernetFile, so nothing is saved.
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
        else
        if (e.getSource() == slave)
        {
            // "Normal" mode greys out the host, gateway and netmask fields; their text is still
            // validated and saved by writeEthernetFile, so it must stay numeric.
            dest_IPAddress1.setEnabled(false);
            dest_IPAddress2.setEnabled(false);
            dest_IPAddress3.setEnabled(false);
            dest_IPAddress4.setEnabled(false);
            dest_PortNumber.setEnabled(false);
            gateway_IPaddress1.setEnabled(false);
            gateway_IPaddress2.setEnabled(false);
            gateway_IPaddress3.setEnabled(false);
            gateway_IPaddress4.setEnabled(false);
            netmask_IPaddress1.setEnabled(false);
            netmask_IPaddress2.setEnabled(false);
            netmask_IPaddress3.setEnabled(false);
            netmask_IPaddress4.setEnabled(false);
        }
        else
        if (e.getSource() == master)
        {
            // "Single Host" mode makes the host, gateway and netmask fields editable again.
            dest_IPAddress1.setEnabled(true);
            dest_IPAddress2.setEnabled(true);
            dest_IPAddress3.setEnabled(true);
            dest_IPAddress4.setEnabled(true);
            dest_PortNumber.setEnabled(true);
            gateway_IPaddress1.setEnabled(true);
            gateway_IPaddress2.setEnabled(true);
            gateway_IPaddress3.setEnabled(true);
            gateway_IPaddress4.setEnabled(true);
            netmask_IPaddress1.setEnabled(true);
            netmask_IPaddress2.setEnabled(true);
            netmask_IPaddress3.setEnabled(true);
            netmask_IPaddress4.setEnabled(true);
        }
    }
    
// Write the entries to a file in pace heirarchy for future reference.    
//
    private boolean writeEthernetFile()
    {
        // Returns true only after every field has passed the range check and the record has been
        // appended; either failure shows an error box and returns false, so the caller keeps the
        // dialog open.
        try
        {
            // Integer.parseInt throws on empty or non-digit text, and an octet above 255 throws
            // here, so both land in the same catch; e.g. "300" gives 300 > 255 and the error box.
            if (Integer.parseInt(xr5_IPAddress1.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(xr5_IPAddress2.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(xr5_IPAddress3.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(xr5_IPAddress4.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(xr5_PortNumber.getText())  > 65535) throw new Exception("Number out of range.");

            if (Integer.parseInt(dest_IPAddress1.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(dest_IPAddress2.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(dest_IPAddress3.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(dest_IPAddress4.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(dest_PortNumber.getText())  > 65535) throw new Exception("Number out of range.");

            if (Integer.parseInt(gateway_IPaddress1.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(gateway_IPaddress2.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(gateway_IPaddress3.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(gateway_IPaddress4.getText())  > 255) throw new Exception("Number out of range.");

            if (Integer.parseInt(netmask_IPaddress1.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(netmask_IPaddress2.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(netmask_IPaddress3.getText())  > 255) throw new Exception("Number out of range.");
            if (Integer.parseInt(netmask_IPaddress4.getText())  > 255) throw new Exception("Number out of range.");
        }
            
        catch(Exception e)
        {
            // One generic message covers both bad formats and out-of-range values; the exception
            // text goes only to standard error.
            System.err.println(e);
            JOptionPane.showMessageDialog(parent,  "Entered parameters must be numbers only. IP addresses must be in range of\n" +
            "0-255 and port numbers in the range of 0-65535.", "Error", JOptionPane.ERROR_MESSAGE);   
            return false;
        }

        String xr5_IPAddress =

            ipFormat(xr5_IPAddress1.getText()) + "." +
            ipFormat(xr5_IPAddress2.getText()) + "." +
            ipFormat(xr5_IPAddress3.getText()) + "." +
            ipFormat(xr5_IPAddress4.getText());
        
        // Port numbers are saved as typed, without padding.
        String xr5_PortNum = xr5_PortNumber.getText();

        String dest_IPAddress =

            ipFormat(dest_IPAddress1.getText()) + "." +
            ipFormat(dest_IPAddress2.getText()) + "." +
            ipFormat(dest_IPAddress3.getText()) + "." +
            ipFormat(dest_IPAddress4.getText());

        String dest_PortNum = dest_PortNumber.getText();
 
 
        String gateway_IPAddress =

            ipFormat(gateway_IPaddress1.getText()) + "." +
            ipFormat(gateway_IPaddress2.getText()) + "." +
            ipFormat(gateway_IPaddress3.getText()) + "." +
            ipFormat(gateway_IPaddress4.getText());
 
         String netmask_IPAddress =

            ipFormat(netmask_IPaddress1.getText()) + "." +
            ipFormat(netmask_IPaddress2.getText()) + "." +
            ipFormat(netmask_IPaddress3.getText()) + "." +
            ipFormat(netmask_IPaddress4.getText());
       
        // Fixed settings file under the user's home directory, built with the platform's separator
        // so it works on any OS.
        File init = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" +
            System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "etherset.xsf");

        // If the file is missing it is created first; when creation fails the error is only
        // printed, and the open below then fails and reports that nothing could be saved.
        if (!init.exists())
        {
            // createNewFile does not create missing parent folders, so those folders must already
            // exist for the save to work.
            try { init.createNewFile(); }
            catch(IOException e) { System.err.println(e); }
        }
        
        String type;
        
        // Saved mode text: "slave" for the Normal button, "master" otherwise.
        if (slave.isSelected()) type = "slave";
        else type = "master";
            
        // Length read before opening so the write position is the current end of file, making each
        // save an append.
        long lengthOfFile = init.length();

        try 
        {
            // Mode "rw" opens for reading and writing and creates the file if it does not exist.
            RandomAccessFile random = new RandomAccessFile(init, "rw");
            // Seeking to the old length appends after earlier records instead of overwriting them.
            random.seek(lengthOfFile);

            // Record layout, one value per CRLF-terminated line: name, mode, module address,
            // module port, host address, host port, gateway, netmask; writeBytes keeps only the
            // low eight bits of each character.
            random.writeBytes(name.getText());
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(type);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(xr5_IPAddress);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(xr5_PortNum);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(dest_IPAddress);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(dest_PortNum);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(gateway_IPAddress);
            random.writeByte('\r');
            random.writeByte('\n');
            random.writeBytes(netmask_IPAddress);
            random.writeByte('\r');
            random.writeByte('\n');
            
            // If a write above throws, this close is skipped and the catch below reports the
            // failure.
            random.close();
        }
        
        catch(IOException e)
        {
            // Any I/O failure while opening or writing shows a save error and returns false, so OK
            // leaves the dialog open.
            System.err.println(e);
            JOptionPane.showMessageDialog(parent, "The connection information could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Reached only when validation and the whole record write succeeded.
        return true;
    }
    
    /**
     * Left-pads with zeros to at least three characters: "7" becomes "007", "45" becomes "045",
     * and longer text is returned unchanged.
     */
    private String ipFormat(String addrField)
    {
        while (addrField.length() < 3)  addrField = "0" + addrField;
        return addrField;
    }
    
    /**
     * Progress window for programming the module; its constructor starts a daemon worker thread
     * and then blocks as a modal dialog until the worker or Cancel closes it.
     */
    public class EthernetUnitSetupMessageWindow extends JDialog implements ActionListener, Runnable
    {
        private JButton cancelButton;
        private SerialPortLocal sp;
        private JFrame parent;
        private NewEthernetSetup mainSetup;
        private JLabel status;
        /**
         * Written by the worker thread once implementSetup returns and read by the outer dialog
         * after this window's modal call returns.
         */
        private boolean success = false;
        /**
         * Set on the event thread by Cancel and read by the worker before each command, hence
         * volatile.
         */
        private volatile boolean cancelled = false;
        private String comport;

        /**
         * Stays false until the worker has finished a full successful run.
         */
        public boolean getSuccessState() { return success; }

        /**
         * Needs a non-null sp, since getPortName is called on it right away; the caller checks for
         * null before creating this window.
         */
        public EthernetUnitSetupMessageWindow(JFrame parent, NewEthernetSetup mainSetup, SerialPortLocal sp)
        {
            super(parent, "Setting Up the DS100", true);
            this.parent = parent;
            this.sp = sp;
            this.mainSetup = mainSetup;

            comport = sp.getPortName();

            JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
            messagePane.setBackground(tan);
            getContentPane().add(messagePane);

            JLabel label = new JLabel("Status: ");
            label.setBackground(tan);
            label.setFont(std);
            messagePane.add(label);

            // The trailing spaces widen the status label so the later, longer status texts fit
            // after pack.
            status = new JLabel("Establishing connection...                                    ");
            status.setBackground(tan);
            status.setFont(std);
            messagePane.add(status);

            JPanel buttonPane = new JPanel();
            buttonPane.setBackground(tan);
            buttonPane.setBorder(new EtchedBorder());

            buttonPane.add(cancelButton = new JButton(" Cancel "));
            cancelButton.setBackground(tan);

            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            cancelButton.addActionListener(this);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            // Centred on the parent with the same arithmetic as the outer dialog.
            Dimension dlgSize = getPreferredSize();
            Dimension frmSize = parent.getSize();
            Point loc = parent.getLocation();

            setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
                (frmSize.height - dlgSize.height) / 2 + loc.y);

            setModal(true);

            pack();

            // The worker starts before setVisible(true) because that call blocks this thread; as a
            // daemon it does not keep the JVM running on exit.
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();

            // Blocks until the worker or the Cancel button disposes this dialog.
            setVisible(true);
        }
    
        /**
         * Worker body: runs the command sequence, then restores the serial settings whatever the
         * result, then closes this window so the outer dialog can continue.
         */
        public void run()
        {
            // success is stored before the port is reset, so the result is already set when the
            // modal window closes.
            success = implementSetup();

// Put the serial port back to its normal settings.

            try
            {
                // Restores the serial settings with the same codes as the setup step except the
                // bit-rate code, 7 here versus 9 during setup.
                SerialConfig serCfg = sp.getConfig();
                serCfg.setBitRate(7);
                serCfg.setHandshake(0);
                serCfg.setParity(0);
                serCfg.setDataBits(3);
                serCfg.setStopBits(0);
                sp.configure(serCfg);
            }
            catch(IOException e) { System.err.println(e); }

            // Closing here ends the modal wait in this window's constructor and returns control to
            // the outer dialog's OK handling.
            setVisible(false);
            dispose();
            getContentPane().removeAll();
        }
    
        /**
         * Cancel sets the flag and closes the window at once; the worker notices the flag only at
         * its next command and then returns false, after which run still restores the port.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == cancelButton)
            {
                cancelled = true;
                setVisible(false);
                dispose();
                getContentPane().removeAll();
            }
        }   
    
        /**
         * Waits, switches the port to the setup bit-rate code, re-validates the fields, builds
         * padded address strings and sends the commands in a fixed order, returning false at the
         * first failed or cancelled command and true only after the restart command.
         */
        private boolean implementSetup()
        {
// Wait to settle down
                
            try { Thread.sleep(1000); }
            catch (InterruptedException e) {}
            
// Put the serial port at the DS100 setup bit rate
            
            try
            {
                // Same handshake, parity, data-bit and stop-bit codes as the restore step; only
                // the bit-rate code differs.
                SerialConfig serCfg = sp.getConfig();

                serCfg.setBitRate(9);
                serCfg.setHandshake(0);
                serCfg.setParity(0);
                serCfg.setDataBits(3);
                serCfg.setStopBits(0);
                sp.configure(serCfg);
            }
            catch(IOException e) { System.err.println(e); }

//  Information from the setup

            mainSetup.name.getText();

            // Mode decided from the outer dialog's radio buttons; anything other than Normal is
            // treated as master.
            String type;
            if (mainSetup.slave.isSelected()) type = "slave";
            else type = "master";
            

// First parse the data to make sure it's valid


            try
            {
                // These unqualified fields belong to the enclosing dialog, and the shown caller
                // passes that same dialog as mainSetup, so this check reads the same fields as the
                // strings built below.
                if (Integer.parseInt(xr5_IPAddress1.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(xr5_IPAddress2.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(xr5_IPAddress3.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(xr5_IPAddress4.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(xr5_PortNumber.getText())  > 65535) throw new Exception("Number out of range.");
        
                if (Integer.parseInt(dest_IPAddress1.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(dest_IPAddress2.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(dest_IPAddress3.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(dest_IPAddress4.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(dest_PortNumber.getText())  > 65535) throw new Exception("Number out of range.");
        
                if (Integer.parseInt(gateway_IPaddress1.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(gateway_IPaddress2.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(gateway_IPaddress3.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(gateway_IPaddress4.getText())  > 255) throw new Exception("Number out of range.");
        
                if (Integer.parseInt(netmask_IPaddress1.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(netmask_IPaddress2.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(netmask_IPaddress3.getText())  > 255) throw new Exception("Number out of range.");
                if (Integer.parseInt(netmask_IPaddress4.getText())  > 255) throw new Exception("Number out of range.");
            }
                
            catch(Exception e)
            {
                System.err.println(e);
                JOptionPane.showMessageDialog(parent,  "Entered parameters must be numbers only. IP addresses must be in range of\n" +
                "0-255 and port numbers in the range of 0-65535.", "Error", JOptionPane.ERROR_MESSAGE);   
                return false;
            }

            String xr5_IPAddress =

                ipFormat(mainSetup.xr5_IPAddress1.getText()) + "." +
                ipFormat(mainSetup.xr5_IPAddress2.getText()) + "." +
                ipFormat(mainSetup.xr5_IPAddress3.getText()) + "." +
                ipFormat(mainSetup.xr5_IPAddress4.getText());
            
            String xr5_PortNum = mainSetup.xr5_PortNumber.getText();

            String dest_IPAddress =
    
                ipFormat(mainSetup.dest_IPAddress1.getText()) + "." +
                ipFormat(mainSetup.dest_IPAddress2.getText()) + "." +
                ipFormat(mainSetup.dest_IPAddress3.getText()) + "." +
                ipFormat(mainSetup.dest_IPAddress4.getText());

            String dest_PortNum = mainSetup.dest_PortNumber.getText();
     
            String gateway_IPAddress =
    
                ipFormat(mainSetup.gateway_IPaddress1.getText()) + "." +
                ipFormat(mainSetup.gateway_IPaddress2.getText()) + "." +
                ipFormat(mainSetup.gateway_IPaddress3.getText()) + "." +
                ipFormat(mainSetup.gateway_IPaddress4.getText());
     
             String netmask_IPAddress =
    
                ipFormat(mainSetup.netmask_IPaddress1.getText()) + "." +
                ipFormat(mainSetup.netmask_IPaddress2.getText()) + "." +
                ipFormat(mainSetup.netmask_IPaddress3.getText()) + "." +
                ipFormat(mainSetup.netmask_IPaddress4.getText());

// Set up the DS100 using the entered information
               
            status.setText("Setting up mode...");

            // Mode goes first: RM with "0" for slave, "1" for master; a failure here stops before
            // any address is sent.
            if (type.equalsIgnoreCase("slave"))
            {
                if (!encapsulateAndSend("RM", "0")) return false;
            }
            else
            {
                if (!encapsulateAndSend("RM", "1")) return false;
             }

            status.setText("Setting up IP addresses...");

            // Each command must be acknowledged before the next is sent; the first false return
            // stops the sequence and leaves the rest unsent.
            if (!encapsulateAndSend("IP", xr5_IPAddress)) return false;
            if (!encapsulateAndSend("DI", dest_IPAddress)) return false;
            if (!encapsulateAndSend("PN", xr5_PortNum)) return false;
            if (!encapsulateAndSend("DP", dest_PortNum)) return false;
              
            // TP and CT carry fixed values that do not come from the form.
            if (!encapsulateAndSend("TP", "1")) return false;
            if (!encapsulateAndSend("CT", "60")) return false;
            if (!encapsulateAndSend("GI", gateway_IPAddress)) return false;
            if (!encapsulateAndSend("NM", netmask_IPAddress)) return false;

            status.setText("Setting up serial port configuration...");

// Set up the DS100's serial port to match
                
            if (!encapsulateAndSend("BR", "3")) return false;
            // The module's serial-side commands all use fixed values, sent in this order after BR.
            if (!encapsulateAndSend("PR", "0")) return false;
            if (!encapsulateAndSend("BB", "1")) return false;
            if (!encapsulateAndSend("FC", "0")) return false;
            if (!encapsulateAndSend("RC", "0")) return false;
            if (!encapsulateAndSend("SE", "0")) return false;

            // The restart command is last, after every setting has been acknowledged.
            status.setText("Exiting...");
            
            // sendRestartCmd returns false only when cancelled, so reaching this line without
            // cancel makes the run succeed.
            if (!sendRestartCmd()) return false;
                
            return true;            
        }

        /**
         * Same zero-padding as the outer ipFormat, e.g. "1" becomes "001".
         */
        private String ipFormat(String addrField)
        {
            while (addrField.length() < 3)  addrField = "0" + addrField;
            return addrField;
        }

        // Command sender encapsulates inputData with a input command. It then
        // sends out the message and waits for the response. Returns
        // appropriate value.
        //
        // Inputs:
        //          String command: The command two letter ASCII code
        //          String inputData: Data to input into the command
    
        private boolean encapsulateAndSend(String command, String inputData)
        {
            // A cancelled run fails every later command, which unwinds implementSetup quickly.
            if (cancelled) return false;
            // Null data skips the command and counts as success; the shown callers always pass
            // non-null text.
            if (inputData == null) return true;
            
            // The reply listener is created before the frame is sent; it is started only after the
            // last byte goes out.
            RxStream rx = new RxStream(2000);

            // Each write is wrapped separately, so a failed write is printed and the remaining
            // bytes are still sent.
            try  { sp.setTimeoutRx(1000); }
            catch(IOException e) { System.err.println(e); }
            
            // Frame layout: byte 2, 'S', the two-letter command, the data text, then CR; e.g.
            // ("PN", "2048") sends 2 'S' 'P' 'N' '2' '0' '4' '8' CR.
            try  { sp.putByte((byte)2); }
            catch(IOException e) { System.err.println(e); }
    
            try  { sp.putByte((byte)'S'); }
            catch(IOException e) { System.err.println(e); }
    
            try  { sp.putString(command); }
            catch(IOException e) { System.err.println(e); }
    
            try  { sp.putString(inputData); }
            catch(IOException e) { System.err.println(e); }
    
            try  { sp.putByte((byte)'\r'); }
            catch(IOException e) { System.err.println(e); }

            // Daemon so a reply thread left waiting does not keep the JVM alive.
            rx.setDaemon(true);
            rx.start();
            
            while (rx.isAlive()) ;
            
            // The command counts as done only if the reply thread saw the expected two-byte reply
            // within its timeout.
            if (!rx.success) return false;
            
            return true;
        }

        private boolean sendRestartCmd()
        {
            // Like encapsulateAndSend but with no command code or data: the frame is byte 2, 'E',
            // CR.
            if (cancelled) return false;
            RxStream rx = new RxStream(2000);

            try  { sp.setTimeoutRx(1000); }
            catch(IOException e) { System.err.println(e); }

            try  { sp.putByte((byte)2); }
            catch(IOException e) { System.err.println(e); }

            try  { sp.putByte((byte)'E'); }
            catch(IOException e) { System.err.println(e); }

            try  { sp.putByte((byte)'\r'); }
            catch(IOException e) { System.err.println(e); }

            // The worker waits for the reply thread to end, but the result below does not depend
            // on rx.success, so a missing reply still counts as done.
            rx.setDaemon(true);
            rx.start();

            while (rx.isAlive()) ;
            
            // Only the cancelled check above can make this method return false.
            return true;
        }

// Receive data port stream and send events to application
//
        class RxStream extends Thread implements SnoopLoopListener
        {
            /**
             * Reads from the serial port through a SnoopLoop; stays null if building the input
             * streams throws, and run then fails with success false.
             */
            protected SnoopLoop spy = null;
            /**
             * Set by run and read by the sender after this thread has ended.
             */
            protected boolean success = false;
            /**
             * Replaced by the constructor argument; every shown caller passes 2000.
             */
            int tmo = 10000;

            /**
             * The timeout is stored for waitFor; any IOException while wrapping the port is only
             * printed.
             */
            RxStream(int timeout)
            {
                 tmo = timeout;
                 
                try
                {
                    // Wraps the port's input in SerInputStream and SnoopInputStream so the loop
                    // can scan incoming bytes; this class is registered as the event listener.
                    spy = new SnoopLoop(this,
                    new SnoopInputStream(new SerInputStream(sp)), 100);
                }
                catch(java.io.IOException e) { System.err.println(e); }
            }

            /**
             * Waits once for the two-byte reply and records whether it arrived; a null spy throws
             * NullPointerException, which the catch turns into success false.
             */
            public void run()
            {
                // Passed as false to setDataDiscard on the loop before waiting.
                boolean discardFlag = false;

                try
                {
                    spy.setDataDiscard(discardFlag);
                    
                    // Expected reply is byte 2 followed by 'A'; both are ASCII, so new String
                    // gives the same two characters in the common default charsets.
                    byte ca[] = new byte[2];
                    ca[0] = (byte)(2);
                    ca[1] = (byte)('A');
                    
                    // waitFor returns a positive status when the pattern was seen before the
                    // timeout; zero or negative is treated as a timeout.
                    int stat = spy.waitFor(new String(ca), tmo);

                    if (stat > 0)  success = true;
                    else 
                    {
                        // A missed reply is logged only to standard error; the sender sees it as
                        // rx.success false.
                        System.err.println("Timeout (03)");
                        success = false;
                    }
                }
                catch(Exception e) 
                { 
                    System.err.println(e); 
                    success = false;
                }
            }
            
            /**
             * Stream events are ignored; only the waitFor result above decides success.
             */
            public void snoopLoopEvent(byte[] streamData, int cnt) {}
        }
    }
}
