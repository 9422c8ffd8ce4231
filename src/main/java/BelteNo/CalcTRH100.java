/*
 * Shows a modal dialog that converts a probe's low/high scaling pair into slope/offset values. The
 * caller reads the result after the constructor returns. The constructor lays out the input
 * fields, a Calculate button and OK/Cancel, centers the dialog on its parent and blocks in
 * setVisible until the user closes it. actionPerformed runs isNumber on the text before any
 * parsing or acceptance, and Calculate fills the slope and offset fields, which stay editable.
 * Callers check isCanceled first, then read getSlope and getOffset as locale-formatted text.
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

public class CalcTRH100 extends JDialog implements ActionListener {
	private JDialog parent;
	private JButton cancelButton;
	private JButton okButton;
	private JTextField lowVal;
	private JTextField highVal;
	private JButton calculate;
	private JTextField slope;
	private JTextField offset;
	/**
	 * Starts true, so closing the window with its frame button, which only disposes, reports a
	 * cancel; only a fully validated OK sets it false.
	 */
	private boolean canceled = true;
	/**
	 * Parses with the default locale, which matches the decimal separator that isNumber accepts.
	 */
	private NumberFormat n = NumberFormat.getNumberInstance();
	private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
	/**
	 * The locale's decimal separator is the only character besides digits and '-' that isNumber
	 * allows.
	 */
	private char decimal = localSymbols.getDecimalSeparator();
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	
	public boolean isCanceled() { return canceled; }
	/**
	 * Returns the field's raw text, not a parsed number; the field objects stay referenced here
	 * after the content pane is cleared, so the getters still work once the dialog has closed.
	 */
	public String getSlope() { return slope.getText(); }
	public String getOffset() { return offset.getText(); }
	
    public CalcTRH100(JDialog parent) {
        super(parent, "TRH-100 Humidity Probe", true);
        this.parent = parent;
        
        //Create a labels for the flow widget pane
        JPanel messagePane = new JPanel();
        BoxLayout box = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
        messagePane.setLayout(box);
		messagePane.setBackground(tan);
        // The content pane uses BorderLayout by default, so this stacked pane takes the center and
        // the button row below goes south.
        getContentPane().add(messagePane);

        JPanel voltagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        voltagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        voltagePanel.setBackground(tan);
        messagePane.add(voltagePanel);
        JLabel minVolts = new JLabel("Convert the TRH-100's Low / High scaling to Slope / Offset scaling");
        minVolts.setBackground(tan);
        minVolts.setForeground(Color.BLACK);
        minVolts.setFont(std);
        voltagePanel.add(minVolts);
        
        JPanel voltagePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        voltagePanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        voltagePanel2.setBackground(tan);
        messagePane.add(voltagePanel2);
        
        JLabel loVal = new JLabel("Low Value: ");
        loVal.setBackground(tan);
        loVal.setForeground(Color.BLACK);
        loVal.setFont(std);
        voltagePanel2.add(loVal);
        // Holds the low end of the scaling, which Calculate requires to be zero or negative.
        lowVal = new JTextField(8);
        lowVal.setBackground(Color.white);
        lowVal.setForeground(Color.black);
        lowVal.setFont(std);
        voltagePanel2.add(lowVal);
        JLabel hiVal = new JLabel("          High Value: ");
        hiVal.setBackground(tan);
        hiVal.setForeground(Color.BLACK);
        hiVal.setFont(std);
        voltagePanel2.add(hiVal);
        highVal = new JTextField(8);
        highVal.setBackground(Color.white);
        highVal.setForeground(Color.black);
        highVal.setFont(std);
        voltagePanel2.add(highVal);

        JPanel voltagePanelA = new JPanel(new FlowLayout(FlowLayout.CENTER));
        voltagePanelA.setBackground(tan);
        voltagePanelA.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.add(voltagePanelA);
        calculate = new JButton("Calculate");
        calculate.setBackground(tan);
        calculate.setForeground(Color.BLACK);
        calculate.setFont(std);
        calculate.addActionListener(this);
        voltagePanelA.add(calculate);
        
        JPanel voltagePanel3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        voltagePanel3.setBackground(tan);
        voltagePanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.add(voltagePanel3);

        JLabel slope2 = new JLabel("Slope: ");
        slope2.setBackground(tan);
        slope2.setForeground(Color.BLACK);
        slope2.setFont(std);
        voltagePanel3.add(slope2);
        // Left editable, so a user may type slope and offset directly instead of pressing
        // Calculate; OK validates them either way.
        slope = new JTextField(8);
        slope.setBackground(Color.white);
        slope.setForeground(Color.black);
        slope.setFont(std);
        voltagePanel3.add(slope);
        JLabel offset2 = new JLabel("          Offset: ");
        offset2.setBackground(tan);
        offset2.setForeground(Color.BLACK);
        offset2.setFont(std);
        voltagePanel3.add(offset2);
        offset = new JTextField(8);
        offset.setBackground(Color.white);
        offset.setForeground(Color.black);
        offset.setFont(std);
        voltagePanel3.add(offset);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        okButton.setBackground(tan);
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        Dimension dlgSize = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        // Centers the dialog on the parent: for an 800x600 parent at (100, 50) and a 400x200
        // dialog, the dialog goes to (300, 250).
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        setModal(true);
        pack();
        // Because the dialog is modal, this call blocks until the dialog is hidden, so the
        // constructor returns only after OK, Cancel or closing the window.
        setVisible(true);
    }
    /**
     * Dispatches on the source button; every branch that closes the dialog hides it, disposes it
     * and clears its content.
     */
    public void actionPerformed(ActionEvent e) {
		if (e.getSource()==okButton) {
			// All four fields must pass isNumber before the result counts as accepted; the first
			// failure shows its message and keeps the dialog open.
			if (!isNumber(lowVal.getText(), "Low Value")) return;
			if (!isNumber(highVal.getText(), "High Value")) return;
			if (!isNumber(slope.getText(), "Slope")) return;
			if (!isNumber(offset.getText(), "Offset")) return;
			canceled = false;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if (e.getSource()==cancelButton) {
			canceled = true;
			setVisible(false);
			dispose();
			getContentPane().removeAll();
		}
		else if (e.getSource()==calculate) {
			// Only the two inputs are checked here, since slope and offset are about to be
			// overwritten.
			if (!isNumber(lowVal.getText(), "Low Value")) return;
			if (!isNumber(highVal.getText(), "High Value")) return;
			
			double lowV = 0;
			double highV = 0;
			try {
				lowV = n.parse(lowVal.getText()).doubleValue();
				highV = n.parse(highVal.getText()).doubleValue();
			}
			catch (Exception ex) {
		        JOptionPane.showMessageDialog(parent, ex.getMessage(), "Error TRH100 101", JOptionPane.ERROR_MESSAGE);
			}
			// Zero passes; a positive low value is rejected, and the output fields are left
			// unchanged.
			if (lowV > 0) {
				JOptionPane.showMessageDialog(parent, "The Low Value must be a negative value", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Slope is the span divided by 5: low -10 and high 92.5 give (10 + 92.5) / 5 = 20.5,
			// shown as "20.5".
			double sl = (-1.0 * lowV + highV) / 5.0;
			int decimalDigits = 2;
			// The comparison is true for either zero, and storing positive zero keeps the
			// formatter from showing a minus sign on a zero result.
			if (sl == -0.0) sl = 0.0;
		    // Above 163.83 the value is shown with no fraction digits, so 200.4 becomes "200";
		    // otherwise up to two are kept and trailing zeros are dropped, so 20.50 shows as
		    // "20.5".
		    if (sl > 163.83) decimalDigits = 0; else decimalDigits = 2;
			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(decimalDigits);
			// Grouping is off so large values come out without thousands separators, which
			// isNumber would reject as invalid characters.
			format.setGroupingUsed(false);
	        slope.setText(format.format(sl));
	        
	        // Offset is the low value itself; in the example above it is -10, shown as "-10".
	        double off = lowV;
			decimalDigits = 2;
			if (off == -0.0) off = 0.0;
		    if (off > 163.83) decimalDigits = 0; else decimalDigits = 2;
			format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(decimalDigits);
			format.setGroupingUsed(false);
	        offset.setText(format.format(off));
		}
    }
	/**
	 * Checks only the form of the text and shows an information message, returning false, at the
	 * first problem: empty after trimming, a character other than digits, '-' or the locale
	 * separator, more than one '-', a '-' not in first place, or more than one separator. For
	 * example "-12.5" passes, "1-2" fails on position and "1.2.3" fails on the count.
	 */
	private boolean isNumber(String number, String field) {
		//Remove blanks
		number = number.trim();
		//If nothing is in value give an error
		if (number.length() == 0) {
			// Field names arrive as string literals from actionPerformed, which are interned, so
			// the identity test matches them; empty output fields get a hint to press Calculate.
			if (field == "Slope" || field == "Offset") JOptionPane.showMessageDialog(parent, field + " has no characters; Please click \"Calculate\"", "Information", JOptionPane.INFORMATION_MESSAGE); else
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
				// Counting happens before the position test, so "--5" reports more than one sign
				// rather than a misplaced one.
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
