package SyraVel;

import TorviVia.PaceFonts;

import Serialio.SerialPortLocal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Class Name:	EthernetSelect
 * 
 * Description: This class creates the window allowing the user to select the
 * com port used for the modem.
 *
 */

class EthernetSelect extends JDialog implements ActionListener {
	private JButton okButton;
	private JButton cancelButton;
	private boolean success = false;

	private JRadioButton[] radioButtonArray;

	private String modemPort;

	private Color tan = PaceFonts.PACE_TAN;

	/**
	 * Method Name:	getModemPort
	 * 
	 * Description:	Used to get the name of the com port that was selected
	 * 				to use.
	 * 
	 * Arguments:	NONE
	 * 
	 * Returns:		name of the selected com port
	 */
	public String getModemPort() {
		return this.modemPort;
	}
	/**
	 * Method Name:	getSuccessState
	 * 
	 * Description:	Used to get the success state of the port select dialog.
	 * 					false = dialog exit failed, true = dialog exited
	 * 					successfully.
	 * 
	 * Arguments:	NONE
	 * 
	 * Returns:		true if dialog exit successfully.
	 * 				false otherwise.
	 */
	public boolean getSuccessState() {
		return this.success;
	}

	/**
	 * Method Name:	EthernetSelect
	 * 
	 * Description:	This method builds the graphical user interface and adds the handlers. 
	 * 
	 * Argument:	parent JFrame used to call this clas.
	 * 				currentModem, Starting value of the com port selected
	 * 				sp,	The current com port connected to the data storage
	 * 					device.
	 * 
	 * Returns:		This is part of the constructor. Sets up local variables.
	 */
	EthernetSelect(JFrame parent, String currentModem, SerialPortLocal sp)
	{
		// The constructor neither packs nor shows the dialog. Once the caller shows it, that call
		// blocks until OK, Cancel or close, because the dialog is modal.
		super(parent, "Select Modem Port", true);
		

		// This code creates the borders and label portions of the GUI.
		JPanel buttonPane = null;


		new SerialPortLocal();

		String[] portList;
		

		try {
			// If the port list cannot be read, the catch below runs before any button or port pane
			// is added. The dialog then has no controls and success stays false.
			portList = SerialPortLocal.getPortList();

			buttonPane=new JPanel();
			buttonPane.setBackground(tan);
			buttonPane.add(okButton=new JButton("  OK  "));
			buttonPane.add(cancelButton=new JButton("Cancel"));
			okButton.setBackground(tan);
			cancelButton.setBackground(tan);
			getContentPane().add(buttonPane,BorderLayout.SOUTH);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);
			
			JPanel comPortPane=new JPanel();
			comPortPane.setBackground(tan);
			
			ButtonGroup radioSelectGroup = new ButtonGroup();
			radioButtonArray = new JRadioButton[portList.length];
			for (int i = 0; i < portList.length; i++ ) {
				// A button starts selected only when its name matches the port sp is open on,
				// ignoring case. If several match, the ButtonGroup keeps only the last one
				// selected.
				comPortPane.add(radioButtonArray[i] = new JRadioButton(portList[i],comparePorts(sp.getPortName(), portList[i])));
				radioButtonArray[i].setBackground(tan);
				radioSelectGroup.add(radioButtonArray[i]);
				radioButtonArray[i].addActionListener(this);
			}
			comPortPane.setLayout( new BoxLayout(comPortPane, BoxLayout.Y_AXIS));
			comPortPane.setBorder(new TitledBorder(new EtchedBorder(), "Modem Port"));
			comPortPane.setForeground(Color.black);
			// The run of spaces sets the preferred width of the port pane.
			JLabel label2 = new JLabel("                                                                                                     ");
			label2.setBackground(tan);
			comPortPane.add(label2);
			JScrollPane scroll = new JScrollPane(comPortPane);	
	        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	        scroll.setViewportView(comPortPane);
			getContentPane().add(scroll,BorderLayout.CENTER);
			
			// modemPort is taken before currentModem is applied. Until OK is pressed it holds the
			// port sp is on, or null if no button matched. A radio button's action command
			// defaults to its text, which is the port name.
			for (int i = 0; i < radioButtonArray.length; i++) {
				if (radioButtonArray[i].isSelected()) {
					this.modemPort = radioButtonArray[i].getActionCommand();
				}
			}
			// A matching currentModem overrides the selection made from sp, and the ButtonGroup
			// clears the earlier choice. A null currentModem keeps the sp selection.
			if (currentModem != null) {
				for (int i = 0; i < radioButtonArray.length; i++) {
					if ((currentModem.equalsIgnoreCase(radioButtonArray[i].getActionCommand()))) {
						radioButtonArray[i].setSelected(true);
					}
				}
			}
			
			// Closing the window disposes the dialog.
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,"Error accessing Com port",
				"Error Occurred",JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Method Name:	actionPerformed
	 * 
	 * Description:	This method handles the button pushes of the 'standard' buttons that 
	 * 					are on the periphery of the the window.
	 * 				
	 * Arguments:	ActionEvent e - User activated buttons.
	 * 
	 * Returns:		NONE
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton) {

			// If no button is selected, modemPort keeps its value from the constructor.
			for (int i = 0; i < radioButtonArray.length; i++) {
				if (radioButtonArray[i].isSelected()) {
					this.modemPort = radioButtonArray[i].getActionCommand();
				}
			}				
			// success is set before the dialog is hidden, so code waiting on the modal dialog
			// reads the final value.
			success = true;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
		else if (e.getSource() == cancelButton) {
			// Cancel leaves modemPort unchanged.
			success = false;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
	}

	/**
	 * Returns false when either name is null. Otherwise names match ignoring case, e.g. "com1" and
	 * "COM1".
	 */
	private boolean comparePorts(String currentComPort, String port) {
		boolean match = false;

		if ((port == null) || (currentComPort == null)) {
			match = false;
		} else {
			match = currentComPort.equalsIgnoreCase(port);
		}
		return match;
	}
}
