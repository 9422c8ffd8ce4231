/*
 * Lets the user choose the modem's serial port from the ports the serial library lists, shown as
 * one radio button per port in a modal dialog. The constructor preselects the port matching sp's
 * port name, then the currentModem argument if it is listed, and records an initial modemPort. OK
 * rereads the selected button into modemPort and sets success. Cancel and the close control leave
 * modemPort as recorded in the constructor. The caller shows the dialog and reads both getters
 * afterwards.
 */
package SyneRio;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class ModemSelect extends JDialog implements ActionListener {
	// modemPort is the COM port
	private JButton okButton, cancelButton;
	private boolean success = false;
	private JRadioButton[] radioButtonArray;
	/**
	 * Null when no button starts selected or when the port list cannot be read.
	 */
	private String modemPort;
	private Color tan = PaceFonts.PACE_TAN;

	public String getModemPort() {
		return modemPort;
	}

	public boolean getSuccessState() {
		return success;
	}

	/**
	 * constructor
	 * 
	 * @param currentModem -
	 *            current modem port, null if default
	 */
	ModemSelect(JDialog parent, String currentModem, SerialPortLocal sp) {
		super(parent, "Select Modem Port", true);

		new SerialPortLocal();
		
		try {
			String[] portList =	SerialPortLocal.getPortList(); 
			
					
			JPanel buttonPane = new JPanel();
			buttonPane.setBackground(tan);
			buttonPane.add(okButton = new JButton("  OK  "));
			buttonPane.add(cancelButton = new JButton("Cancel"));
			okButton.setBackground(tan);
			cancelButton.setBackground(tan);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			okButton.addActionListener(this);
			cancelButton.addActionListener(this);

			JPanel comPortPane = new JPanel();
			comPortPane.setBackground(tan);
			ButtonGroup radioSelectGroup = new ButtonGroup();
			radioButtonArray = new JRadioButton[portList.length];

			// Each button's initial state comes from comparing its name with sp's current port
			// name, ignoring case. The ButtonGroup keeps at most one button selected.
			for (int i = 0; i < portList.length; i++) {
				comPortPane
						.add(radioButtonArray[i] = new JRadioButton(
								portList[i], 
								comparePorts(sp == null ? null : sp.getPortName(), portList[i])));
				radioButtonArray[i].setBackground(tan);
				radioSelectGroup.add(radioButtonArray[i]);
				radioButtonArray[i].addActionListener(this);
			}
			
			comPortPane.setLayout(new BoxLayout(comPortPane, BoxLayout.Y_AXIS));
			comPortPane.setBorder(new TitledBorder(new EtchedBorder(),"Modem Port"));
			comPortPane.setForeground(Color.black);

			// A wide blank label whose text width widens the port panel.
			JLabel label2 = new JLabel("                                                                                                     ");
			label2.setBackground(tan);
			comPortPane.add(label2);
			JScrollPane scroll = new JScrollPane(comPortPane);
			scroll
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroll
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroll.setViewportView(comPortPane);

			getContentPane().add(scroll, BorderLayout.CENTER);

			// search for the selected radio button and store its port name
			for (int i = 0; i < radioButtonArray.length; i++)
				if (radioButtonArray[i].isSelected())
					modemPort = radioButtonArray[i].getActionCommand();

			// selects the current modem port if it is in the list
			if (currentModem != null)
				for (int i = 0; i < radioButtonArray.length; i++)
					if (currentModem.equalsIgnoreCase(radioButtonArray[i]
							.getActionCommand()))
						radioButtonArray[i].setSelected(true);

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		} catch (IOException e) {
			JOptionPane
					.showMessageDialog(
							this,
							"Error accessing Com port",
							"Error Occurred",
							JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Radio button clicks reach here but match neither branch, so the selection is read only on
	 * OK. No action command is set on the buttons, so getActionCommand returns each button's port
	 * name text.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			for (int i = 0; i < radioButtonArray.length; i++)
				if (radioButtonArray[i].isSelected())
					modemPort = radioButtonArray[i].getActionCommand();
			success = true;
			setVisible(false);
			dispose();
		} else if (e.getSource() == cancelButton) {
			success = false;
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Returns false when either name is null, for example when no SerialPortLocal was passed in,
	 * so no button starts selected in that case.
	 */
	private boolean comparePorts(String currentComPort, String port) {
		if (port != null && currentComPort != null)
			return currentComPort.equalsIgnoreCase(port);
		else
			return false;
	}

}
