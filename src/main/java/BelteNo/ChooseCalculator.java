/*
 * Offers a modal choice between two slope/offset calculators and hands back the result from
 * whichever one the user completes. Each calculator button opens its own dialog and checks whether
 * it was cancelled. If not, it copies that dialog's slope and offset text into two fields and
 * closes this dialog as accepted. Those fields are never added to a panel, so they serve only as
 * storage for getSlope and getOffset. The constructor returns only after this modal dialog closes,
 * and the caller should check isCancelled before reading the values.
 */
package BelteNo;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ChooseCalculator extends JDialog implements ActionListener {
	private JDialog parent;
	private JButton cancelButton;
	private JButton okButton;
	private JButton currentLoop;
	private JButton linearTransducer;
	private JTextField slope;
	private JTextField offset;
	/**
	 * Starts true, so Cancel or closing with the window's frame button reports a cancel; only a
	 * completed calculator or a validated OK clears it.
	 */
	private boolean cancelled = true;
	private NumberFormat n = NumberFormat.getNumberInstance();
	private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
	private char decimal = localSymbols.getDecimalSeparator();
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	/**
	 * Used here only to be passed on to the linear transducer calculator.
	 */
	private boolean mv;
	
	public boolean isCancelled() { return cancelled; }
	/**
	 * Returns the text copied from the chosen calculator, or an empty string if none was
	 * completed.
	 */
	public String getSlope() { return slope.getText(); }
	public String getOffset() { return offset.getText(); }
	
    public ChooseCalculator(JDialog parent, boolean mv) {
        super(parent, "Slope / Offset Calculator", true);
        this.parent = parent;
        this.mv = mv;
        //Create a labels for the flow widget pane
        JPanel messagePane = new JPanel();
        BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
        messagePane.setLayout(box);
		messagePane.setBackground(tan);
        getContentPane().add(messagePane);

        JPanel voltagePanelA = new JPanel(new FlowLayout(FlowLayout.CENTER));
        voltagePanelA.setBackground(tan);
        voltagePanelA.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.add(voltagePanelA);
        // Blank labels act as spacers between and around the two calculator buttons.
        JLabel offset22 = new JLabel("          ");
        offset22.setBackground(tan);
        offset22.setForeground(Color.BLACK);
        offset22.setFont(std);
        voltagePanelA.add(offset22);
        currentLoop = new JButton("Current Loop");
        currentLoop.setBackground(tan);
        currentLoop.setForeground(Color.BLACK);
        currentLoop.setFont(std);
        currentLoop.addActionListener(this);
        voltagePanelA.add(currentLoop);
        JLabel offset23 = new JLabel("          ");
        offset23.setBackground(tan);
        offset23.setForeground(Color.BLACK);
        offset23.setFont(std);
        voltagePanelA.add(offset23);
        linearTransducer = new JButton("Linear Transducer");
        linearTransducer.setBackground(tan);
        linearTransducer.setForeground(Color.BLACK);
        linearTransducer.setFont(std);
        linearTransducer.addActionListener(this);
        voltagePanelA.add(linearTransducer);
        JLabel offset24 = new JLabel("          ");
        offset24.setBackground(tan);
        offset24.setForeground(Color.BLACK);
        offset24.setFont(std);
        voltagePanelA.add(offset24);
        
        JPanel voltagePanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        voltagePanel3.setBackground(tan);
        voltagePanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.add(voltagePanel3);

        // Hidden fields holding the result of the chosen calculator
        slope = new JTextField(6);
        slope.setBackground(tan);
        // Non-editable, so the text can come only from a calculator; the tan background matches
        // the dialog.
        slope.setEditable(false);
        slope.setForeground(Color.black);
        slope.setFont(std);
        offset = new JTextField(6);
        offset.setBackground(tan);
        offset.setEditable(false);
        offset.setForeground(Color.black);
        offset.setFont(std);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        okButton.setBackground(tan);
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        // Makes Enter trigger Cancel; this must run after messagePane has been added to the
        // content pane, since getRootPane finds the root only through an attached parent chain.
        messagePane.getRootPane().setDefaultButton(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Dimension dlgSize = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        // Centers the dialog on the parent: the parent's origin plus half the size difference on
        // each axis.
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        setModal(true);
        pack();
        // Blocks here until the dialog is hidden, because it is modal.
        setVisible(true);
    }
    public void actionPerformed(ActionEvent e) {
		if (e.getSource()==okButton) {
			// The fields are filled only in branches that also close the dialog, so OK sees them
			// empty and shows a hint naming the two calculator buttons.
			if (!isNumber(slope.getText(), "Slope")) return;
			if (!isNumber(offset.getText(), "Offset")) return;
			cancelled = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if (e.getSource()==cancelButton) {
			cancelled = true;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if (e.getSource()==currentLoop) {
			// The sub-dialog gets this dialog as its parent; its result is read right after
			// construction, and a cancel there returns and leaves this chooser open for another
			// choice.
			CurrentLoop_Box box = new CurrentLoop_Box(this);
			if (box.isCanceled()) return;
			slope.setText(box.getSlope());
			offset.setText(box.getOffset());
			cancelled = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if (e.getSource()==linearTransducer) {
			// Same flow as the current loop branch, with mv passed through to the calculator.
			SlopeOffsetCalculation_Box box = new SlopeOffsetCalculation_Box(this, mv);
			if (box.isCanceled()) return;
			slope.setText(box.getSlope());
			offset.setText(box.getOffset());
			cancelled = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
    }
	/**
	 * Same form check as the TRH-100 dialog: the trimmed text must be non-empty and use only
	 * digits, '-' and the locale separator, with at most one '-', in first place, and at most one
	 * separator.
	 */
	private boolean isNumber(String number, String field) {
		//Remove blanks
		number = number.trim();
		//If nothing is in value give an error
		if (number.length() == 0) {
			// The identity comparison works because the field names are string literals passed
			// from actionPerformed.
			if (field == "Slope" || field == "Offset") JOptionPane.showMessageDialog(parent, field + " has no characters; Please click \"Current Loop\" or \"Linear Transducer\"", "Information", JOptionPane.INFORMATION_MESSAGE); else
												    JOptionPane.showMessageDialog(parent, field + " has no characters.", "Information", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		//Check for invalid characters
		for (int i = 0; i < number.length(); i++) {
			if (number.charAt(i) != '-' && number.charAt(i) != decimal && number.charAt(i) != '0' && number.charAt(i) != '1' && number.charAt(i) != '2' && number.charAt(i) != '3' && number.charAt(i) != '4' && number.charAt(i) != '5' && number.charAt(i) != '6' && number.charAt(i) != '7' && number.charAt(i) != '8' && number.charAt(i) != '9') {
		        JOptionPane.showMessageDialog(parent, field + " has an invalid character.", "Information", JOptionPane.INFORMATION_MESSAGE);
		        return false;
			}
		}
		int maxChars = 0;
		int numberOfNeg = 0;
		int numberOfDec = 0;
		//Check for more than one negative sign or more than one decimal
		for (int i = 0; i < number.length(); i++) {
			if (number.charAt(i) == '-') {
				// "--5" hits this count test before the position test below.
				if (++numberOfNeg > 1) {
			        JOptionPane.showMessageDialog(parent, field + " has more than one negative sign.", "Information", JOptionPane.INFORMATION_MESSAGE);
			        return false;
				}
				//If not first character display error
				if (i != 0) {
					JOptionPane.showMessageDialog(parent, "Negative sign is not first character.", "Information", JOptionPane.INFORMATION_MESSAGE);
			        return false;
				}
			}
			if (number.charAt(i) == decimal) {
				if (++numberOfDec > 1) {
			        JOptionPane.showMessageDialog(parent, field + " has more than one decimal point.", "Information", JOptionPane.INFORMATION_MESSAGE);
			        return false;
				}				
			}
		}
		return true;
	}
}
