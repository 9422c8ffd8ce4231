/*
 * Edits one saved Ethernet network entry for a DS100 module and can then push it to the module
 * over a serial port. The constructor reads the whole settings file into oldFileContents, finds
 * the eight-line record at the given index and fills the name, mode and split address fields from
 * it. OK validates the fields, overwrites that record in the list, rewrites the file and can then
 * open the inner setup window. That window runs a daemon thread that switches the port settings,
 * sends one framed command per setting and waits for each reply through RxStream. It then restores
 * the port settings and closes the window.
 */
package SyraVel;

import TorviVia.PaceFonts;

import Serialio.SerInputStream;
import Serialio.SerialConfig;
import Serialio.SerialPortLocal;
import Serialio.SnoopInputStream;
import Serialio.SnoopLoop;
import Serialio.SnoopLoopListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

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
 * Modal dialog whose constructor blocks in setVisible(true) until OK or Cancel disposes it, so the
 * caller resumes only after the edit is finished or abandoned.
 */
public class ExistingEthernetSetup extends JDialog implements ActionListener
{
	  private JButton okButton, cancelButton;
		/**
		 * Serial port handed on to the setup window; actionPerformed checks it for null before any
		 * module setup is tried.
		 */
		private SerialPortLocal sp;
		private JFrame parent;
		protected JTextField name;
		protected JRadioButton slave, master;
		/**
		 * Each address is split into four octet fields. The port fields hold the whole number as
		 * typed.
		 */
		protected JTextField xr5_IPAddress1, xr5_IPAddress2, xr5_IPAddress3, xr5_IPAddress4, xr5_PortNumber;
		protected JTextField dest_IPAddress1, dest_IPAddress2, dest_IPAddress3, dest_IPAddress4, dest_PortNumber;
		protected JTextField gateway_IPaddress1, gateway_IPaddress2, gateway_IPaddress3, gateway_IPaddress4;
		protected JTextField netmask_IPaddress1, netmask_IPaddress2, netmask_IPaddress3, netmask_IPaddress4;
	  
		/**
		 * Settings file that both the constructor and writeEthernetFile use: user home, then Pace,
		 * then System, then etherset.xsf.
		 */
		private File init = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") +
	 													 "System" + System.getProperty("file.separator") + "etherset.xsf");
		/**
		 * Holds the file one line per element. writeEthernetFile replaces the eight entries of the
		 * edited record and writes every element back, so the other records are kept unchanged.
		 */
		private ArrayList oldFileContents = new ArrayList();
		/**
		 * Stays the raw record index, because the constructor scales only its parameter.
		 * writeEthernetFile multiplies it by 8 to find the record's first line, and implementSetup
		 * uses it unscaled as the table row.
		 */
		private int offset = 0;
		/**
		 * Its table gets the edited name at row offset, column 0, once module setup starts.
		 */
		private EthernetNetworkList list;
		private Color tan = PaceFonts.PACE_TAN;
		private Font std = PaceFonts.PACE_STD;
	  
	  /**
	   * The offset argument picks which record to edit. The file must already hold at least
	   * offset*8+8 lines, or the get calls below throw IndexOutOfBoundsException.
	   */
	  public ExistingEthernetSetup(JFrame parent, EthernetNetworkList list, SerialPortLocal sp, int offset)
		{
			super (parent, "Modify Network Port", true);

			this.sp = sp;
			this.parent = parent;
			this.offset = offset;
			this.list = list;
			
			JPanel messagePane = new JPanel();
			BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
			messagePane.setLayout(box);
			messagePane.setBackground(tan);
			getContentPane().add(messagePane);
			
			JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			namePanel.setBackground(tan);
			messagePane.add(namePanel);
			
			JPanel connectionNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			connectionNamePanel.setBackground(tan);
			connectionNamePanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
			namePanel.add(connectionNamePanel);
	    JLabel connectionName = new JLabel("Port Name: ");
	    connectionName.setBackground(tan);
	    connectionName.setFont(std);
	    connectionNamePanel.add(connectionName);
	    name = new JTextField(16);
	    name.setBackground(Color.white);
	    name.setFont(std);
	    connectionNamePanel.add(name);
	    
	    JPanel connectionTypePanel = new JPanel();
			BoxLayout connectionTypeLayout = new BoxLayout(connectionTypePanel, BoxLayout.Y_AXIS);
			connectionTypePanel.setLayout(connectionTypeLayout);
			connectionTypePanel.setBackground(tan);
	    connectionTypePanel.setBorder(new TitledBorder(new EtchedBorder(), "Mode"));
	    // "Normal" stands for the slave mode and "Single Host" for master. writeEthernetFile
	    // stores these as the words slave and master.
	    slave = new JRadioButton("Normal");
	    slave.setBackground(tan);
	    slave.setFont(std);
	    // Both radio buttons report to actionPerformed, which turns the host, gateway and netmask
	    // fields off or on when the mode changes.
	    slave.addActionListener(this);
	    connectionTypePanel.add(slave);
	    master = new JRadioButton("Single Host");
	    master.setBackground(tan);
	    master.setFont(std);
	    master.addActionListener(this);
	    // Master is selected by default. The saved mode read further down replaces this choice.
	    master.setSelected(true);
	    connectionTypePanel.add(master);
	    // The group lets only one mode be selected at a time.
	    ButtonGroup group = new ButtonGroup();
	    group.add(slave);
	    group.add(master);
	    
	    JPanel xr5Panel = new JPanel();
	    BoxLayout nodeLayout = new BoxLayout(xr5Panel, BoxLayout.Y_AXIS);
	    xr5Panel.setLayout(nodeLayout);
	    xr5Panel.setBackground(tan);
	    xr5Panel.setBorder(new TitledBorder(new EtchedBorder(), "DS100 Network Parameters"));
	    messagePane.add(xr5Panel);
	    
	    JPanel xr5IpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    xr5IpPanel.setBackground(tan);
	    xr5Panel.add(xr5IpPanel);
	    JLabel xr5Node = new JLabel("IP Address: ");
	    xr5Node.setBackground(tan);
	    xr5Node.setFont(std);
	    xr5IpPanel.add(xr5Node);
	    xr5_IPAddress1 = new JTextField(5);
	    // The "000" defaults are replaced by the saved octets when setupComboBoxes succeeds for
	    // this address.
	    xr5_IPAddress1.setText("000");
	    xr5_IPAddress1.setBackground(Color.white);
	    xr5_IPAddress1.setFont(std);
	    xr5IpPanel.add(xr5_IPAddress1);
	    JLabel xr5Dot1 = new JLabel(" . ");
	    xr5Dot1.setBackground(tan);
	    xr5Dot1.setFont(std);
	    xr5IpPanel.add(xr5Dot1);
	    xr5_IPAddress2 = new JTextField(5);
	    xr5_IPAddress2.setText("000");
	    xr5_IPAddress2.setBackground(Color.white);
	    xr5_IPAddress2.setFont(std);
	    xr5IpPanel.add(xr5_IPAddress2);
	    JLabel xr5Dot2 = new JLabel(" . ");
	    xr5Dot2.setBackground(tan);
	    xr5Dot2.setFont(std);
	    xr5IpPanel.add(xr5Dot2);
	    xr5_IPAddress3 = new JTextField(5);
	    xr5_IPAddress3.setText("000");
	    xr5_IPAddress3.setBackground(Color.white);
	    xr5_IPAddress3.setFont(std);
	    xr5IpPanel.add(xr5_IPAddress3);
	    JLabel xr5Dot3 = new JLabel(" . ");
	    xr5Dot3.setBackground(tan);
	    xr5Dot3.setFont(std);
	    xr5IpPanel.add(xr5Dot3);
	    xr5_IPAddress4 = new JTextField(5);
	    xr5_IPAddress4.setText("000");
	    xr5_IPAddress4.setBackground(Color.white);
	    xr5_IPAddress4.setFont(std);
	    xr5IpPanel.add(xr5_IPAddress4);
	    
	    JPanel xr5PortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    xr5PortPanel.setBackground(tan);
	    xr5Panel.add(xr5PortPanel);
	    JLabel xr5PortLabel = new JLabel("IP Port Number: ");
	    xr5PortLabel.setBackground(tan);
	    xr5PortLabel.setFont(std);
	    xr5PortPanel.add(xr5PortLabel);
	    xr5_PortNumber = new JTextField(5);
	    // Default port, replaced by the record's fourth line further down.
	    xr5_PortNumber.setText("2048");
	    xr5_PortNumber.setBackground(Color.white);
	    xr5_PortNumber.setFont(std);
	    xr5PortPanel.add(xr5_PortNumber);
	    
	    
	    JPanel hostPanel = new JPanel();
	    BoxLayout hostLayout = new BoxLayout(hostPanel, BoxLayout.Y_AXIS);
	    hostPanel.setLayout(hostLayout);
	    hostPanel.setBackground(tan);
	    hostPanel.setBorder(new TitledBorder(new EtchedBorder(), "Host Network Parameters"));
			
			JPanel destIpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			destIpPanel.setBackground(tan);
			hostPanel.add(destIpPanel);
			JLabel destIpLabel = new JLabel("IP Address: ");
			destIpLabel.setBackground(tan);
			destIpLabel.setFont(std);
			destIpPanel.add(destIpLabel);
			dest_IPAddress1 = new JTextField(5);
			dest_IPAddress1.setText("000");
			dest_IPAddress1.setBackground(Color.white);
			dest_IPAddress1.setFont(std);
			destIpPanel.add(dest_IPAddress1);
	    JLabel destDot1 = new JLabel(" . ");
	    destDot1.setBackground(tan);
	    destDot1.setFont(std);
	    destIpPanel.add(destDot1);
	    dest_IPAddress2 = new JTextField(5);
	    dest_IPAddress2.setText("000");
	    dest_IPAddress2.setBackground(Color.white);
	    dest_IPAddress2.setFont(std);
	    destIpPanel.add(dest_IPAddress2);
	    JLabel destDot2 = new JLabel(" . ");
	    destDot2.setBackground(tan);
	    destDot2.setFont(std);
	    destIpPanel.add(destDot2);
	    dest_IPAddress3 = new JTextField(5);
	    dest_IPAddress3.setText("000");
	    dest_IPAddress3.setBackground(Color.white);
	    dest_IPAddress3.setFont(std);
	    destIpPanel.add(dest_IPAddress3);
	    JLabel destDot3 = new JLabel(" . ");
	    destDot3.setBackground(tan);
	    destDot3.setFont(std);
	    destIpPanel.add(destDot3);
	    dest_IPAddress4 = new JTextField(5);
	    dest_IPAddress4.setText("000");
	    dest_IPAddress4.setBackground(Color.white);
	    dest_IPAddress4.setFont(std);
	    destIpPanel.add(dest_IPAddress4);
	    
	    JPanel destPortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    destPortPanel.setBackground(tan);
	    hostPanel.add(destPortPanel);
	    JLabel destPortLabel = new JLabel("IP Port Number: ");
	    destPortLabel.setBackground(tan);
	    destPortLabel.setFont(std);
	    destPortPanel.add(destPortLabel);
	    dest_PortNumber = new JTextField(5);
	    dest_PortNumber.setText("2048");
	    dest_PortNumber.setBackground(Color.white);
	    dest_PortNumber.setFont(std);
	    destPortPanel.add(dest_PortNumber);
	    
	    JPanel gatewayPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			gatewayPanel.setBackground(tan);
	    gatewayPanel.setBorder(new TitledBorder(new EtchedBorder(), "Host Gateway"));
			JLabel gatewayLabel = new JLabel("IP Address: ");
			gatewayLabel.setBackground(tan);
			gatewayLabel.setFont(std);
			gatewayPanel.add(gatewayLabel);
			gateway_IPaddress1 = new JTextField(5);
			gateway_IPaddress1.setText("000");
			gateway_IPaddress1.setBackground(Color.white);
			gateway_IPaddress1.setFont(std);
			gatewayPanel.add(gateway_IPaddress1);
	    JLabel gatewayDot1 = new JLabel(" . ");
	    gatewayDot1.setBackground(tan);
	    gatewayDot1.setFont(std);
	    gatewayPanel.add(gatewayDot1);
	    gateway_IPaddress2 = new JTextField(5);
	    gateway_IPaddress2.setText("000");
	    gateway_IPaddress2.setBackground(Color.white);
	    gateway_IPaddress2.setFont(std);
	    gatewayPanel.add(gateway_IPaddress2);
	    JLabel gatewayDot2 = new JLabel(" . ");
	    gatewayDot2.setBackground(tan);
	    gatewayDot2.setFont(std);
	    gatewayPanel.add(gatewayDot2);
	    gateway_IPaddress3 = new JTextField(5);
	    gateway_IPaddress3.setText("000");
	    gateway_IPaddress3.setBackground(Color.white);
	    gateway_IPaddress3.setFont(std);
	    gatewayPanel.add(gateway_IPaddress3);
	    JLabel gatewayDot3 = new JLabel(" . ");
	    gatewayDot3.setBackground(tan);
	    gatewayDot3.setFont(std);
	    gatewayPanel.add(gatewayDot3);
	    gateway_IPaddress4 = new JTextField(5);
	    gateway_IPaddress4.setText("000");
	    gateway_IPaddress4.setBackground(Color.white);
	    gateway_IPaddress4.setFont(std);
	    gatewayPanel.add(gateway_IPaddress4);
	    
	    JPanel netmaskPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			netmaskPanel.setBackground(tan);
	    netmaskPanel.setBorder(new TitledBorder(new EtchedBorder(), "Host Netmask"));
			JLabel netmaskLabel = new JLabel("IP Address: ");
			netmaskLabel.setBackground(tan);
			netmaskLabel.setFont(std);
			netmaskPanel.add(netmaskLabel);
	    netmask_IPaddress1 = new JTextField(5);
	    netmask_IPaddress1.setText("000");
	    netmask_IPaddress1.setBackground(Color.white);
	    netmask_IPaddress1.setFont(std);
	    netmaskPanel.add(netmask_IPaddress1);
	    JLabel netmaskDot1 = new JLabel(" . ");
	    netmaskDot1.setBackground(tan);
	    netmaskDot1.setFont(std);
	    netmaskPanel.add(netmaskDot1);
	    netmask_IPaddress2 = new JTextField(5);
	    netmask_IPaddress2.setText("000");
	    netmask_IPaddress2.setBackground(Color.white);
	    netmask_IPaddress2.setFont(std);
	    netmaskPanel.add(netmask_IPaddress2);
	    JLabel netmaskDot2 = new JLabel(" . ");
	    netmaskDot2.setBackground(tan);
	    netmaskDot2.setFont(std);
	    netmaskPanel.add(netmaskDot2);
	    netmask_IPaddress3 = new JTextField(5);
	    netmask_IPaddress3.setText("000");
	    netmask_IPaddress3.setBackground(Color.white);
	    netmask_IPaddress3.setFont(std);
	    netmaskPanel.add(netmask_IPaddress3);
	    JLabel netmaskDot3 = new JLabel(" . ");
	    netmaskDot3.setBackground(tan);
	    netmaskDot3.setFont(std);
	    netmaskPanel.add(netmaskDot3);
	    netmask_IPaddress4 = new JTextField(5);
	    netmask_IPaddress4.setText("000");
	    netmask_IPaddress4.setBackground(Color.white);
	    netmask_IPaddress4.setFont(std);
	    netmaskPanel.add(netmask_IPaddress4);
	    
			JPanel buttonPane = new JPanel();
			buttonPane.setBackground(tan);
			buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			// Buttons are assigned inside the add calls, so the later identity tests in
			// actionPerformed compare against these same instances.
			buttonPane.add(okButton = new JButton("   OK   "));
			okButton.setBackground(tan);
			buttonPane.add(cancelButton = new JButton(" Cancel "));
			cancelButton.setBackground(tan);
			getContentPane().add(buttonPane, "South");
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			try
			{
				// The whole file is loaded so the edited record can be swapped in and the full
				// file written back later. If reading fails, the error is only printed and the
				// record lookups below then run on whatever lines were read.
				BufferedReader in = new BufferedReader(new FileReader(init));
				
				String line = null;
				while ((line = in.readLine()) != null)
				{
					oldFileContents.add(line);
				}
				
				in.close();
			}
			catch (IOException e)
			{
				System.err.println(e);
			}
			
			// multiply by the number of lines per network to get to the required connection parameters
			offset = offset * 8;
			
			oldFileContents.trimToSize();
			name.setText((String)oldFileContents.get(offset));
			
			if (((String)oldFileContents.get(offset + 1)).startsWith("slave"))
			{
				slave.setSelected(true);
				master.setSelected(false);
				
				// Slave mode has no host side, so the host, gateway and netmask fields are
				// disabled, the same as when the Normal button is clicked.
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
			{
				slave.setSelected(false);
				master.setSelected(true);
			}
			
			xr5_PortNumber.setText((String)oldFileContents.get(offset + 3));
			dest_PortNumber.setText((String)oldFileContents.get(offset + 5));
  
			if (!setupComboBoxes((String)oldFileContents.get(offset + 2), xr5_IPAddress1, xr5_IPAddress2, xr5_IPAddress3, xr5_IPAddress4))
			{
				JOptionPane.showMessageDialog(parent, "etherset.xsf has been corrupted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (!setupComboBoxes((String)oldFileContents.get(offset + 4), dest_IPAddress1, dest_IPAddress2, dest_IPAddress3, dest_IPAddress4))
			{
				JOptionPane.showMessageDialog(parent, "etherset.xsf has been corrupted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (!setupComboBoxes((String)oldFileContents.get(offset + 6), gateway_IPaddress1, gateway_IPaddress2, gateway_IPaddress3, gateway_IPaddress4))
			{
				JOptionPane.showMessageDialog(parent, "etherset.xsf has been corrupted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (!setupComboBoxes((String)oldFileContents.get(offset + 7), netmask_IPaddress1, netmask_IPaddress2, netmask_IPaddress3, netmask_IPaddress4))
			{
				JOptionPane.showMessageDialog(parent, "etherset.xsf has been corrupted.", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Centres the dialog on the parent. For example, a parent of 800x600 at (100,50) and a
			// dialog of 400x300 give the location (300,200).
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = parent.getSize();
			Point loc = parent.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
			setModal(true);
			pack();
			// Blocks here because the dialog is modal, until actionPerformed disposes it.
			setVisible(true);
		}
		
		private boolean setupComboBoxes(String address, JTextField field1, JTextField field2, JTextField field3, JTextField field4)
		{
			int numberOfDecimals = 0;
			
			for (int i = 0; i < address.length(); i++)
			{
				if (address.charAt(i) == '.') numberOfDecimals++;
			}
			
			// A string without exactly three dots is rejected before any substring is taken.
			if (numberOfDecimals != 3) return false;
			
			try
			{
				Integer.parseInt(address.substring(0,3));
				Integer.parseInt(address.substring(4,7));
				Integer.parseInt(address.substring(8,11));
				Integer.parseInt(address.substring(12));
				
				field1.setText(address.substring(0,3));
				field2.setText(address.substring(4,7));
				field3.setText(address.substring(8,11));
				field4.setText(address.substring(12));
			}
			catch (Exception e)
			{
				return false;
			}
			
			return true;
		}

		/**
		 * Handles the four controls that register this dialog as listener: OK, Cancel and the two
		 * mode buttons.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == okButton)
			{
				// The group starts with master selected and can't be cleared, so this message
				// appears only if both buttons somehow end up unselected.
				if (!slave.isSelected() && !master.isSelected())
				{
					JOptionPane.showMessageDialog(parent, "Select a type.", "Information", JOptionPane.INFORMATION_MESSAGE);
					return;
			  }
				
				// A failed check or write leaves the dialog open, so the user can correct the
				// fields and press OK again.
				if (!writeEthernetFile()) return;
				
				if (JOptionPane.showConfirmDialog(parent, "Would you like LogXR to configure a DS100 Network Module for this port now?\n(The module must be ready (setup button pressed) and connected to the serial (com) port).",
					  "Information", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{		
					if (sp != null)
					{
						// The window's constructor blocks until its worker thread or its Cancel
						// button disposes it, so getSuccessState is read only after setup has
						// ended.
						EthernetUnitSetupMessageWindow win = new EthernetUnitSetupMessageWindow(parent, this, sp);
						if (!win.getSuccessState())
							JOptionPane.showMessageDialog(parent, "Failed to setup DS100. Check to see if unit is connected to correct port and its setup button has been pressed.\nThe connection information has been saved.", "Information", JOptionPane.INFORMATION_MESSAGE);
						 else JOptionPane.showMessageDialog(parent, "DS100 is ready.", "Information", JOptionPane.INFORMATION_MESSAGE);
					}
					else JOptionPane.showMessageDialog(parent, "The current serial port is not active. Cannot set up the DS100.", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
				
				// Reached after both a successful and a failed module setup. The record has
				// already been saved either way.
				setVisible(false);
				dispose();
				getContentPane().removeAll();
			}
			else if (e.getSource() == cancelButton)
			{
				setVisible(false);
				dispose();
				getContentPane().removeAll();
			}
			else if (e.getSource() == slave)
			{
				// Normal mode has no host destination, gateway or netmask, so all of those fields
				// are disabled. Their text is kept and is still checked and saved.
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
			else if (e.getSource() == master)
			{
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
		
		/**
		 * Checks every field, rebuilds the four addresses in padded form, replaces the eight lines
		 * of the record in oldFileContents and rewrites the whole file. It returns false and shows
		 * a message on bad input or a failed write.
		 */
		private boolean writeEthernetFile()
		{
			try
			{
				// An empty or non-numeric field makes parseInt throw, and a value above 255 (above
				// 65535 for ports) throws explicitly. Either way control goes to the single catch
				// below, so the first bad field stops the checks.
				if (Integer.parseInt(xr5_IPAddress1.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(xr5_IPAddress2.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(xr5_IPAddress3.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(xr5_IPAddress4.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(xr5_PortNumber.getText()) > 65535) throw new Exception("Number out of range.");
				if (Integer.parseInt(dest_IPAddress1.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(dest_IPAddress2.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(dest_IPAddress3.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(dest_IPAddress4.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(dest_PortNumber.getText()) > 65535) throw new Exception("Number out of range.");
				if (Integer.parseInt(gateway_IPaddress1.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(gateway_IPaddress2.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(gateway_IPaddress3.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(gateway_IPaddress4.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(netmask_IPaddress1.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(netmask_IPaddress2.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(netmask_IPaddress3.getText()) > 255) throw new Exception("Number out of range.");
				if (Integer.parseInt(netmask_IPaddress4.getText()) > 255) throw new Exception("Number out of range.");
			} 
			catch(Exception e)
			{
				System.err.println(e);
				JOptionPane.showMessageDialog(parent, "Entered parameters must be numbers only. IP addresses must be in range of\n0-255 and port numbers in the range of 0-65535.", "Error", JOptionPane.ERROR_MESSAGE);
				return false; 
			}
			
			String xr5_IPAddress = ipFormat(xr5_IPAddress1.getText()) + "." + ipFormat(xr5_IPAddress2.getText()) + "." + ipFormat(xr5_IPAddress3.getText()) + "." + ipFormat(xr5_IPAddress4.getText());
			String xr5_PortNum = xr5_PortNumber.getText();
			String dest_IPAddress = ipFormat(dest_IPAddress1.getText()) + "." + ipFormat(dest_IPAddress2.getText()) + "." + ipFormat(dest_IPAddress3.getText()) + "." + ipFormat(dest_IPAddress4.getText());
			String dest_PortNum = dest_PortNumber.getText();
			String gateway_IPAddress = ipFormat(gateway_IPaddress1.getText()) + "." + ipFormat(gateway_IPaddress2.getText()) + "." + ipFormat(gateway_IPaddress3.getText()) + "." + ipFormat(gateway_IPaddress4.getText());
			String netmask_IPAddress = ipFormat(netmask_IPaddress1.getText()) + "." + ipFormat(netmask_IPaddress2.getText()) + "." + ipFormat(netmask_IPaddress3.getText()) + "." + ipFormat(netmask_IPaddress4.getText());
			
			// Builds the same path as the init field. If the file is missing, an empty one is
			// created, and a failure to create it is only printed.
			File init = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") +
	 												 "System" + System.getProperty("file.separator") + "etherset.xsf");
			if (!init.exists())
			{
				try
				{
					init.createNewFile();
				}
				catch (java.io.IOException e)
				{
					System.err.println(e);
				}
			}
			
			String type;
			if (slave.isSelected()) type = "slave";
			else type = "master";
			
			// set replaces existing elements, so the record must already exist in the list. It
			// does whenever the constructor read it successfully. The order of these eight lines
			// matches the order the constructor reads.
			oldFileContents.set(offset*8 + 0, name.getText());
			oldFileContents.set(offset*8 + 1, type);
			oldFileContents.set(offset*8 + 2, xr5_IPAddress);
			oldFileContents.set(offset*8 + 3, xr5_PortNum);
			oldFileContents.set(offset*8 + 4, dest_IPAddress);
			oldFileContents.set(offset*8 + 5, dest_PortNum);
			oldFileContents.set(offset*8 + 6, gateway_IPAddress);
			oldFileContents.set(offset*8 + 7, netmask_IPAddress);
			
			init.length();
			
			try
			{
				// FileWriter truncates the file, and then every line of the list is written back
				// with a line separator after each.
				BufferedWriter w = new BufferedWriter(new FileWriter(init));
				
				for (int i = 0; i < oldFileContents.size(); i++)
				{
					w.write(oldFileContents.get(i).toString());
					w.newLine();
				}
				
				w.flush();
			  w.close();
			}
			catch (IOException e)
			{
				System.err.println(e);
				JOptionPane.showMessageDialog(parent, "The connection information could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			return true;
		}
		
		/**
		 * Left-pads with zeros to at least three characters, for example "7" to "007" and "" to
		 * "000". Longer strings come back unchanged.
		 */
		private String ipFormat(String addrField)
		{
			while (addrField.length() < 3)
			{
		  	addrField = "0" + addrField;
		  }
		  
		  return addrField;
		}
		
		/**
		 * Modal progress window for sending the edited settings to the module. Its constructor
		 * starts the worker thread and then blocks in setVisible(true) until run or Cancel
		 * disposes it.
		 */
		public class EthernetUnitSetupMessageWindow extends JDialog implements ActionListener, Runnable
		{
			private JButton cancelButton;
		  private SerialPortLocal sp;
		  private JFrame parent;
		  private ExistingEthernetSetup mainSetup;
		  private JLabel status;
		  /**
		   * Written by the worker thread from implementSetup's result and read by the outer dialog
		   * after this window's constructor returns.
		   */
		  private boolean success = false;
		  /**
		   * Volatile because Cancel sets it on the event thread while the worker thread checks it
		   * before each command.
		   */
		  private volatile boolean cancelled = false;
		  private String comport;
		  
		  public boolean getSuccessState() { return success; }

			public EthernetUnitSetupMessageWindow(JFrame parent, ExistingEthernetSetup mainSetup, SerialPortLocal sp)
			{
				super (parent, "Setting Up the DS100", true);

				this.parent = parent;
				this.sp = sp;
				this.mainSetup = mainSetup;
				// Calls getPortName on sp, so sp must not be null. actionPerformed checks this
				// before creating the window.
				comport = sp.getPortName();
				
				JPanel messagePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
				messagePane.setBackground(tan);
				getContentPane().add(messagePane);
				JLabel label = new JLabel("Status: ");
				label.setBackground(tan);				
				label.setFont(std);				
				messagePane.add(label);
				status = new JLabel("Establishing connection...                                    ");
				status.setBackground(tan);
				status.setFont(std);
				messagePane.add(status);

				JPanel buttonPane = new JPanel();
				buttonPane.setBackground(tan);
				buttonPane.setBorder(new EtchedBorder());
				buttonPane.add(cancelButton = new JButton(" Cancel "));
				cancelButton.setBackground(tan);
				getContentPane().add(buttonPane, "South");
				cancelButton.addActionListener(this);

				setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
				Dimension dlgSize = getPreferredSize();
				Dimension frmSize = parent.getSize();
				Point loc = parent.getLocation();
				setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
				setModal(true);
				pack();
				
				// The thread must start before setVisible(true), because that call blocks for as
				// long as the modal window is open. A daemon thread won't keep the JVM alive.
				Thread t = new Thread(this);
				t.setDaemon(true);
				t.start();
				
				setVisible(true);
			}
			
			/**
			 * Runs the whole setup on the worker thread, then restores the port settings even if
			 * setup failed or was cancelled, and closes the window, which lets the constructor
			 * return.
			 */
			public void run()
			{
				success = implementSetup();
				
				// restore the serial port settings used after setup
				try
				{
					SerialConfig serCfg = sp.getConfig();
					serCfg.setBitRate(7);
					serCfg.setHandshake(0);
					serCfg.setParity(0);
					serCfg.setDataBits(3);
					serCfg.setStopBits(0);
					sp.configure(serCfg);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				
				setVisible(false);
				dispose();
				getContentPane().removeAll();
			}
			
			public void actionPerformed(ActionEvent e)
			{
				// Cancel only sets the flag and closes the window. A command already waiting for
				// its reply runs to its timeout, and the next send then returns false.
				if(e.getSource() == cancelButton)
				{
					cancelled = true;
					setVisible(false);
					dispose();
					getContentPane().removeAll();
				}
			}
			
			/**
			 * Sends the settings to the module in a fixed order: mode, addresses and ports, fixed
			 * TP and CT values, gateway, netmask, serial-side values and finally the restart
			 * command. The first command that gets no reply, or a cancel, ends the run with false
			 * and skips the rest.
			 */
			private boolean implementSetup()
			{
				try
				{
					// One second of delay before the port is switched and the first command is
					// sent. An interrupt just cuts the wait short.
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
				}
				
				// Puts the edited name into row offset, column 0 of the list's table. Here offset
				// is the raw record index, not the line offset.
				list.table.setValueAt(name.getText(), offset, 0);
				
				// serial port settings used while talking to the module
				try
				{
					// Switches the port to the settings used while talking to the module. run
					// later applies the other bit-rate setting.
					SerialConfig serCfg = sp.getConfig();
					serCfg.setBitRate(9);
					serCfg.setHandshake(0);
					serCfg.setParity(0);
					serCfg.setDataBits(3);
					serCfg.setStopBits(0);
					sp.configure(serCfg);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
						
				name.getText();
				String type;
				if (mainSetup.slave.isSelected()) type = "slave";
				else type = "master";
			
				// Repeats the range checks of writeEthernetFile on the current field text, which
				// had already passed them before this window opened.
				try
				{
					if (Integer.parseInt(xr5_IPAddress1.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(xr5_IPAddress2.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(xr5_IPAddress3.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(xr5_IPAddress4.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(xr5_PortNumber.getText()) > 65535) throw new Exception("Number out of range.");
					if (Integer.parseInt(dest_IPAddress1.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(dest_IPAddress2.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(dest_IPAddress3.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(dest_IPAddress4.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(dest_PortNumber.getText()) > 65535) throw new Exception("Number out of range.");
					if (Integer.parseInt(gateway_IPaddress1.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(gateway_IPaddress2.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(gateway_IPaddress3.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(gateway_IPaddress4.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(netmask_IPaddress1.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(netmask_IPaddress2.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(netmask_IPaddress3.getText()) > 255) throw new Exception("Number out of range.");
					if (Integer.parseInt(netmask_IPaddress4.getText()) > 255) throw new Exception("Number out of range.");
				} 
				catch(Exception e)
				{
					System.err.println(e);
					JOptionPane.showMessageDialog(parent, "Entered parameters must be numbers only. IP addresses must be in range of\n0-255 and port numbers in the range of 0-65535.", "Error", JOptionPane.ERROR_MESSAGE);
					return false; 
				}
				
				String xr5_IPAddress = ipFormat(xr5_IPAddress1.getText()) + "." + ipFormat(xr5_IPAddress2.getText()) + "." + ipFormat(xr5_IPAddress3.getText()) + "." + ipFormat(xr5_IPAddress4.getText());
				String xr5_PortNum = xr5_PortNumber.getText();
				String dest_IPAddress = ipFormat(dest_IPAddress1.getText()) + "." + ipFormat(dest_IPAddress2.getText()) + "." + ipFormat(dest_IPAddress3.getText()) + "." + ipFormat(dest_IPAddress4.getText());
				String dest_PortNum = dest_PortNumber.getText();
				String gateway_IPAddress = ipFormat(gateway_IPaddress1.getText()) + "." + ipFormat(gateway_IPaddress2.getText()) + "." + ipFormat(gateway_IPaddress3.getText()) + "." + ipFormat(gateway_IPaddress4.getText());
				String netmask_IPAddress = ipFormat(netmask_IPaddress1.getText()) + "." + ipFormat(netmask_IPaddress2.getText()) + "." + ipFormat(netmask_IPaddress3.getText()) + "." + ipFormat(netmask_IPaddress4.getText());
				
				status.setText("Setting up mode...");
				// Uses the radio button on the outer dialog: mode 0 for slave and 1 for master.
				if (type.equalsIgnoreCase("slave"))
				{
					if (!encapsulateAndSend("RM", "0")) return false;	// Network mode set to slave
				}
				else
			  {
			  	if (!encapsulateAndSend("RM", "1")) return false;	// Network mode set to master
				}
				status.setText("Setting up IP addresses...");
				if (!encapsulateAndSend("IP", xr5_IPAddress)) return false;	// DS100 IP address
				if (!encapsulateAndSend("DI", dest_IPAddress)) return false;	// Destination IP address (host IP address) if single host
				if (!encapsulateAndSend("PN", xr5_PortNum)) return false;	// Port number used by DS100
				if (!encapsulateAndSend("DP", dest_PortNum)) return false;	// Port number used by host connected to the DS100
				if (!encapsulateAndSend("TP", "1")) return false;
				if (!encapsulateAndSend("CT", "60")) return false;
				if (!encapsulateAndSend("GI", gateway_IPAddress)) return false;	// Gateway IP address
				if (!encapsulateAndSend("NM", netmask_IPAddress)) return false;	// Netmask
	  		
				status.setText("Setting up serial port configuration...");
				if (!encapsulateAndSend("BR", "3")) return false;
				if (!encapsulateAndSend("PR", "0")) return false;
				if (!encapsulateAndSend("BB", "1")) return false;
				if (!encapsulateAndSend("FC", "0")) return false;
				if (!encapsulateAndSend("RC", "0")) return false;
				if (!encapsulateAndSend("SE", "0")) return false;
				
				status.setText("Exiting...");
				if (!sendRestartCmd()) return false;
				
				return true;
			}
			
			private String ipFormat(String addrField)
			{
				while (addrField.length() < 3)
				{
			  	addrField = "0" + addrField;
			  }
			  
			  return addrField;
			}
			
			/**
			 * Frames one command as the byte 0x02, 'S', the command, the data and then 0x0D. For
			 * example, ("PN", "2048") sends 0x02 S P N 2 0 4 8 0x0D. It then waits for the reply
			 * bytes 0x02 'A' for up to 2000 ms and returns whether they came.
			 */
			private boolean encapsulateAndSend(String command, String inputData)
			{
				if (cancelled) return false;
				// Null data counts as success without sending anything.
				if (inputData == null)return true;
				
				// The reply listener is built, with its input stream opened on the port, before
				// any command byte is written.
				RxStream rx = new RxStream(2000);
				
				try
				{
					sp.setTimeoutRx(1000);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				
				// Each byte or string is written in its own try, so a failed write is printed and
				// the rest of the frame is still sent. The result then depends only on whether a
				// reply arrives.
				try
				{
					sp.putByte((byte)(0x02));
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putByte((byte)'S');
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putString(command);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putString(inputData);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putByte((byte)(0x0d));
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				
				rx.setDaemon(true);
				rx.start();
				
				while (rx.isAlive());
				
				if (!rx.success) return false;
				
				return true;
			}
			
			/**
			 * Sends the three-byte frame 0x02, 'E', 0x0D and waits the same way for a reply. The
			 * reply's result isn't checked, so the method returns true unless setup was cancelled
			 * first.
			 */
			private boolean sendRestartCmd()
			{
				if (cancelled) return false;
				RxStream rx = new RxStream(2000);
				
				try
				{
					sp.setTimeoutRx(1000);
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				
				try
				{
					sp.putByte((byte)(0x02));
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putByte((byte)'E');
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				try
				{
					sp.putByte((byte)(0x0d));
				}
				catch (IOException e)
				{
					System.err.println(e);
				}
				
				rx.setDaemon(true);
				rx.start();
				
				while (rx.isAlive());
				
				return true;
			}
			
			/**
			 * One-shot listener thread: it waits on the port's input for the two bytes 0x02 'A'
			 * and records whether they arrived within the timeout in success, which the sender
			 * reads once the thread has ended.
			 */
			class RxStream extends Thread implements SnoopLoopListener
			{
				protected SnoopLoop spy = null;
				protected boolean success = false;
				/**
				 * The 10000 default is always replaced by the constructor argument, which is 2000
				 * at each call here.
				 */
				int tmo = 10000;

				RxStream(int timeout)
				{
					tmo = timeout;
					try
					{
						// Reads the port through SerInputStream and SnoopInputStream. If this
						// throws, spy stays null and the NullPointerException in run is caught,
						// which leaves success false.
						spy = new SnoopLoop(this, new SnoopInputStream(new SerInputStream(sp)), 100);
					}
					catch (IOException e)
					{
						System.err.println(e);
					}
				}

				public void run()
				{
					boolean discardFlag = false;
					
					try
					{
						spy.setDataDiscard(discardFlag);					
						byte[] pattern = new byte[2];
						pattern[0] = 0x02;
						pattern[1] = 'A';
						// Builds the pattern from the bytes 0x02 and 'A' and waits up to tmo
						// milliseconds. A positive status counts as the module's acknowledgement.
						// Zero or less, or any exception, leaves success false.
						int stat = spy.waitFor(new String(pattern), tmo);
														
						if (stat > 0)
						{
							success = true;
							return;
						}
						
						System.err.println("Timeout (02)");
						success = false;
					}
					catch (Exception e)
					{ 
						System.err.println(e); 
						success = false;
					}
				}
				
				/**
				 * Incoming data is handled only through waitFor, so this callback does nothing.
				 */
				public void snoopLoopEvent(byte[] streamData, int cnt) {  } // Required for SnoopLoopListener
			}
		}
}
