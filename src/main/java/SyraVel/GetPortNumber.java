package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Class Name:	GetPortNumber.java
 *
 * Description: This is the dialog that asks for the port number on the host
 * 				to allow communications of the device.
 *
 */
public class GetPortNumber extends JDialog implements ActionListener {
	private JButton okButton;
	private JButton cancelButton;
	private JDialog parent;
	private boolean success = false;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	protected JTextField portNumber;

	/**
	 * Method Name:	getSuccessState
	 *
	 * Description:	This method returns the success of the dialog. It will
	 * 				return false if the user has requested a cancel or the dialog
	 * 				failed to lock its values.
	 *
	 * Arguments:	NONE
	 *
	 * Returns:		true on cicking OK.
	 * 				false on click cancel or failure.
	 */
	public boolean getSuccessState() {
		return this.success;
	}

	/**
	 * Method Name:	getPort
	 *
	 * Description:	This method parses the user input and returns the port number
	 * 				that the user has selected.
	 *
	 * Arguments:	NONE
	 *
	 * Returns:		port number if value is set.
	 * 				-1 for no port selected.
	 */
	public int getPort() {
		try {
			// NumberFormat uses the default locale and reads only the leading number: "8080abc"
			// gives 8080 and "80.9" gives 80. In a locale with comma grouping, "1,234" gives 1234.
			// No range is checked, so 70000 is returned as is.
			return NumberFormat.getInstance().parse(portNumber.getText()).intValue();
		} catch (Exception e) {
			// Each call with bad text shows this message, clears success even after OK, and
			// returns -1.
			JOptionPane.showMessageDialog(this.parent,"Port is not valid.","Information",JOptionPane.INFORMATION_MESSAGE);
			System.err.println(e);
			this.success = false;
			return -1;
		}
	}

	/**
	 * Method Name:	GetPortNumber
	 *
	 * Description:	This method sets up the dialog and locks this dialog onto the
	 *				parent dialog.
	 *
	 * Arguments:	JDialog parent
	 *
	 * Returns:		NONE
	 */
	public GetPortNumber(JDialog parent)
	{
		// The dialog is modal and the constructor ends by showing it, so new GetPortNumber(...)
		// returns only after OK, Cancel or close. Read getSuccessState and getPort afterwards.
		super(parent,"IP Port Number",true);
		this.parent = parent;

		// ///////////////////////////////////////////////////////////////////////
		// /
		// / Setup the message information
		// /
		// ///////////////////////////////////////////////////////////////////////

		// Setup the Name information
		JPanel messagePane = new JPanel();
		BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
		messagePane.setLayout(box);
		messagePane.setBackground(tan);
		getContentPane().add(messagePane);

		JPanel namePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.setBackground(tan);
		messagePane.add(namePanel);

		JLabel label = new JLabel("IP Port Number: ");
		label.setBackground(tan);
		label.setForeground(Color.BLACK);
		label.setFont(std);
		namePanel.add(label);

		portNumber = new JTextField(16);
		portNumber.setBackground(Color.WHITE);
		portNumber.setForeground(Color.BLACK);
		portNumber.setFont(std);

		namePanel.add(portNumber);

		// ///////////////////////////////////////////////////////////////////////
		// /
		// / Setup the button portion of the dialog
		// /
		// ///////////////////////////////////////////////////////////////////////

		JPanel buttonPane=new JPanel();
		buttonPane.setBackground(tan);
		buttonPane.setBorder(new EtchedBorder());
		buttonPane.add(okButton=new JButton("   OK   "));
		okButton.setBackground(tan);
		buttonPane.add(cancelButton=new JButton(" Cancel "));
		cancelButton.setBackground(tan);
		getContentPane().add(buttonPane,BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Closing the window leaves success false, the same as Cancel.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// ///////////////////////////////////////////////////////////////////////
		// /
		// / Center dialog on parent and show it
		// /
		// ///////////////////////////////////////////////////////////////////////
		Dimension dlgSize = this.getPreferredSize();
		// parent must be non-null. Centering uses the preferred size before pack: an 800x600
		// parent at (100,100) and a 300x100 dialog give (350,350).
		Dimension frmSize = parent.getSize();
		Point loc = parent.getLocation();
		this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
						 (frmSize.height - dlgSize.height) / 2 + loc.y);

		this.setModal(true);
		this.pack();
		// This must stay last, since the call blocks until the dialog is dismissed.
		this.setVisible(true);
	}

	/**
	 * Method Name:	actionPerformed
	 *
	 * Description:	Handles the actions events from the dialog for the buttons etc.
	 *
	 * Arguments:	ActionEvent e, the action event object cast from components.
	 *
	 * Returns:		NONE
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton)
		{
			// OK does not check the text; validation happens only in getPort.
			this.success = true;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
		else if (e.getSource() == cancelButton)
		{
			this.success = false;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}

	}
}
