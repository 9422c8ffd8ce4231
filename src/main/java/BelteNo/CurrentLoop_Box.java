/*
 * Modal dialog that works out a linear slope and offset for a current-loop input, then lets the
 * user accept or edit them. It uses two milliamp points, the readings that match them and a load
 * resistor. The constructor builds the form, centres it on the parent and blocks in
 * setVisible(true) until a button or the window's close box hides it; the caller then reads
 * isCanceled, getSlope and getOffset. actionPerformed routes Calculate, OK and Cancel. Each
 * numeric field goes through isNumber, which shows its own message and returns false at the first
 * fault it finds.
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

public class CurrentLoop_Box extends JDialog implements ActionListener {

    private JDialog parent;
    private JButton cancelButton;
    private JButton okButton;
    private JTextField minVoltage;
    private JTextField maxVoltage;
    private JTextField minReading;
    private JTextField maxReading;
    private JButton calculate;
    private JTextField slope;
    private JTextField offset;
    private JTextField resistor;
    /**
     * Starts true, so closing the dialog with the window's close box, which only disposes it,
     * reads as a cancel; only a validated OK sets it false.
     */
    private boolean canceled = true;
    /**
     * Parser for the default locale; isNumber checks characters against that locale's decimal
     * separator held in decimal, so the two agree on which character separates the fraction.
     */
    private NumberFormat n = NumberFormat.getNumberInstance();
    private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
    private char decimal = localSymbols.getDecimalSeparator();
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
  
    /**
     * These are meant to be called after the constructor returns; the text fields stay referenced
     * by this object after the content pane is emptied, so their text can still be read.
     */
    public boolean isCanceled() { return canceled; }
    public String getSlope() { return (slope.getText()); }
    public String getOffset() { return (offset.getText()); }
    
    public CurrentLoop_Box(JDialog parent) {
        
        super(parent, "Current Loop", true);

        this.parent = parent;

        //Create a panel that uses BoxLayout.
        JPanel messagePane = new JPanel();
        BoxLayout box = new BoxLayout(messagePane,BoxLayout.Y_AXIS);
        messagePane.setLayout(box);
	messagePane.setBackground(tan);
        getContentPane().add(messagePane);

        //Min and Max Milliamps.
        
        JPanel voltagePanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
	voltagePanel.setBackground(tan);
       	voltagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	messagePane.add(voltagePanel);
       
        JLabel minVolts = new JLabel("Low Milliamps: ");
      	minVolts.setBackground(tan);
        minVolts.setForeground(Color.BLACK);
        minVolts.setFont(std);
	voltagePanel.add(minVolts);

        minVoltage = new JTextField(8);
        // The form opens with 4 and 20 milliamps and 124 ohms filled in; the reading fields start
        // empty and must be filled before Calculate will run.
        minVoltage.setText("4");
	minVoltage.setBackground(Color.white);
        minVoltage.setForeground(Color.black);
        minVoltage.setFont(std);
        voltagePanel.add(minVoltage);
	
	JLabel maxVolts = new JLabel("          High Milliamps: ");
	maxVolts.setBackground(tan);
        maxVolts.setForeground(Color.BLACK);
        maxVolts.setFont(std);
	voltagePanel.add(maxVolts);

        maxVoltage = new JTextField(8);
        maxVoltage.setText("20");
	maxVoltage.setBackground(Color.white);
        maxVoltage.setForeground(Color.black);
        maxVoltage.setFont(std);
        voltagePanel.add(maxVoltage);

        //Min and Max Readings.
        
        JPanel voltagePanel2 = new JPanel( new FlowLayout(FlowLayout.LEFT));
       	voltagePanel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	voltagePanel2.setBackground(tan);
       	messagePane.add(voltagePanel2);

        JLabel minRead = new JLabel("Low Reading: ");
	minRead.setBackground(tan);
        minRead.setForeground(Color.BLACK);
        minRead.setFont(std);
	voltagePanel2.add(minRead);    

        minReading = new JTextField(8);
        minReading.setBackground(Color.white);
        minReading.setForeground(Color.black);
        minReading.setFont(std);
        voltagePanel2.add(minReading);
	
	JLabel maxRead = new JLabel("          High Reading: ");
	maxRead.setBackground(tan);
        maxRead.setForeground(Color.BLACK);
        maxRead.setFont(std);
	voltagePanel2.add(maxRead);

        maxReading = new JTextField(8);
        maxReading.setBackground(Color.white);
        maxReading.setForeground(Color.black);
        maxReading.setFont(std);
        voltagePanel2.add(maxReading);       

        //Load Resistor Ohms.
        
        JPanel voltagePanelB = new JPanel( new FlowLayout(FlowLayout.LEFT));
    	voltagePanelB.setBackground(tan);
       	messagePane.add(voltagePanelB);
        
        JLabel resist = new JLabel("Resistor Ohms: ");
	resist.setBackground(tan);
        resist.setForeground(Color.BLACK);
        resist.setFont(std);
	voltagePanelB.add(resist);    

        resistor = new JTextField(8);
	resistor.setText("124");
        resistor.setBackground(Color.white);
        resistor.setForeground(Color.black);
        resistor.setFont(std);
        voltagePanelB.add(resistor);
        
        // Calculate button.

	JPanel voltagePanelA = new JPanel( new FlowLayout(FlowLayout.CENTER));
    	voltagePanelA.setBackground(tan);
       	messagePane.add(voltagePanelA);

	calculate = new JButton("Calculate");
	calculate.setBackground(tan);
        calculate.setForeground(Color.BLACK);
        calculate.setFont(std);
	calculate.addActionListener(this);
	voltagePanelA.add(calculate);

        //Slope and Offset.

	JPanel voltagePanel3 = new JPanel( new FlowLayout(FlowLayout.CENTER));
        voltagePanel3.setBackground(tan);
      	voltagePanel3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	messagePane.add(voltagePanel3);

	JLabel slope2 = new JLabel("Slope: ");
	slope2.setBackground(tan);
        slope2.setForeground(Color.BLACK);
        slope2.setFont(std);
	voltagePanel3.add(slope2);    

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

        //Create a new panel with FlowLayout for the buttons.
        JPanel buttonPane = new JPanel();
	buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
          buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        okButton.setBackground(tan);
	cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
	
	//Register an event handler that reacts to button presses.
        okButton.addActionListener(this);
	cancelButton.addActionListener(this);

        //Show it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	// The position comes from the preferred size before pack and centres the dialog on the parent:
	// a parent 400 wide at x 100 and a dialog 200 wide give x = (400 - 200) / 2 + 100 = 200.
	Dimension dlgSize  = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        setModal(true);
        pack();
        // The dialog is modal, so this call blocks until the dialog is hidden, and the constructor
        // returns only then.
        setVisible(true);
    }

    //Handle button clicks.
    public void actionPerformed(ActionEvent e) {
		
        // Each branch checks the event source against the three buttons this dialog registered
        // itself on.
        if (e.getSource() == okButton) {

            // OK checks all seven fields in order and stops at the first failure, leaving the
            // dialog open; slope and offset must already hold numbers, and an empty one prompts
            // the user to run Calculate first.
            if(!isNumber(minVoltage.getText(),"Low Milliamps")) return;
		
		else if(!isNumber(maxVoltage.getText(),"High Milliamps")) return;
		
		else if(!isNumber(minReading.getText(),"Low Reading")) return;
		
		else if(!isNumber(maxReading.getText(),"High Reading")) return;

                else if(!isNumber(resistor.getText(),"Resistor Ohms")) return;

		else if(!isNumber(slope.getText(),"Slope")) return;
	
		else if(!isNumber(offset.getText(),"Offset")) return;	
			
            // The flag is set before hiding, so the caller, released when setVisible(false) ends
            // the modal block, sees the accepted state.
            canceled = false;
            setVisible(false);
			dispose();
            // Emptying the content pane leaves the field objects alive, so getSlope and getOffset
            // still work afterwards.
            getContentPane().removeAll();
		
        } else if (e.getSource() == cancelButton) {
			
            canceled = true;
            setVisible(false);
            dispose();
            getContentPane().removeAll();
                
        } else if (e.getSource() == calculate) {

            // Calculate checks only the five inputs; slope and offset are its outputs here and may
            // still be empty.
            if(!isNumber(minVoltage.getText(),"Low Milliamps")) return;
		
		else if(!isNumber(maxVoltage.getText(),"High Milliamps")) return;
		
		else if(!isNumber(minReading.getText(),"Low Reading")) return;
		
		else if(!isNumber(maxReading.getText(),"High Reading")) return;

                else if(!isNumber(resistor.getText(),"Resistor Ohms")) return;

                double minV, maxV, minR, maxR, rest;
                minV = maxV = minR = maxR = rest = 0;

                // Text that passes the character checks but that the parser still cannot read is
                // reported with the parser's message, and the calculation stops.
                try {

                    minV = n.parse(minVoltage.getText()).doubleValue();
                    maxV = n.parse(maxVoltage.getText()).doubleValue();
                    minR = n.parse(minReading.getText()).doubleValue();
                    maxR = n.parse(maxReading.getText()).doubleValue();
                    rest = n.parse(resistor.getText()).doubleValue();

                } catch (Exception ex) { JOptionPane.showMessageDialog(parent,ex.getMessage(),
                        "Error CL 101",JOptionPane.ERROR_MESSAGE);
                    return; }

                // Equal low and high milliamps would give a zero voltage span and an infinite or
                // undefined slope, so they are refused before dividing.
                if((maxV - minV) == 0) {

                    JOptionPane.showMessageDialog(parent,"The difference of the Maximum and Minimum"+
                                       " DC Voltage cannot be zero..","Information",
                                       JOptionPane.INFORMATION_MESSAGE);

                    return;
                }

                // Slope in reading units per volt across the load resistor.

                double sl = (maxR - minR) / ((maxV * 0.001 * rest) - (minV * 0.001 * rest));

                // Each milliamp value is turned into volts across the resistor as mA × 0.001 ×
                // ohms. With 4 and 20 mA, 124 ohms and readings 0 and 100, the volts are 0.496 and
                // 2.48, so sl = 100 / 1.984 ≈ 50.403.
                int decimalDigits = 2;

                // In Java, -0.0 == 0 holds for both zeros, so this replaces a negative zero with a
                // positive one and the field never shows "-0".
                if( sl == -0.0 ) sl = 0;
                // Slopes above 163.83 are shown with no fraction digits, so 200.456 becomes "200";
                // any other slope keeps up to two, so 50.403 shows as "50.4".
                if( sl > 163.83 ) decimalDigits = 0;
                else decimalDigits = 2;

                // Grouping is turned off so that a result such as 1234 is written without a
                // thousands separator, which isNumber would reject as an invalid character on OK.
                NumberFormat format  = NumberFormat.getInstance();    
                format.setMaximumFractionDigits(decimalDigits);       
                format.setGroupingUsed(false);

                slope.setText(format.format(sl));

                // The offset is the reading at zero volts: the low reading minus the slope times
                // the low-point voltage. In the example, 0 + 50.403 × (−0.496) = −25, so 0.496 V
                // maps to 0 and 2.48 V to 100.
                double off = minR + (sl * (-0.001 * minV * rest));
                if( off == -0.0 ) off = 0;

                decimalDigits = 2;

                if( off == -0.0 ) off = 0;

                if( off > 163.83 ) decimalDigits = 0;
                else decimalDigits = 2;             
               
                // The offset is written with at most two fraction digits and no grouping, so −25
                // appears as "-25".
                format = NumberFormat.getInstance();                
                format.setGroupingUsed(false);
                format.setMaximumFractionDigits(2);

                offset.setText(format.format(off));
 
        }
    }
	
	//Check if double value format is correct.
	private boolean isNumber(String number, String field){
		
		// Returns true when the trimmed text is non-empty, uses only digits, '-' and the locale
		// decimal separator, has at most one '-' and only at the front, and has at most one
		// separator. Otherwise it shows a message naming the field and returns false. Only the
		// local copy is trimmed; the field's text is left as typed.
		number = number.trim();
			
		if(number.length() == 0) {

                    // Slope and Offset are checked only on OK, so an empty one gets a hint to
                    // press Calculate rather than the plain message.
                    if(field == "Slope" || field == "Offset") {
                
                        JOptionPane.showMessageDialog(parent, field + " has no characters; " +
                                      "Please click \"Calculate\"", "Information",
                                      JOptionPane.INFORMATION_MESSAGE);
                        
                    } else {
                        
                        JOptionPane.showMessageDialog(parent, field + " has no characters.",
                                                      "Information", JOptionPane.INFORMATION_MESSAGE);
                    }
				
                    return false;
		}
			
		else{
			
			// Spaces inside the text, grouping separators and exponent letters all fail here; for
			// example "1,000" is rejected in a locale whose decimal separator is '.'.
			for(int i=0; i < number.length(); i++)
				
				if(number.charAt(i) != '-' && number.charAt(i) != decimal && 
				   number.charAt(i) != '0' && number.charAt(i) != '1' &&
				   number.charAt(i) != '2' && number.charAt(i) != '3' &&
				   number.charAt(i) != '4' && number.charAt(i) != '5' && 
				   number.charAt(i) != '6' && number.charAt(i) != '7' &&
				   number.charAt(i) != '8' && number.charAt(i) != '9') {
					
					JOptionPane.showMessageDialog(parent, field + " has an invalid character.",
								      "Information",JOptionPane.INFORMATION_MESSAGE);
					return false;
				}			
		}
			
		int maxChars = 0;
		int numberOfNeg = 0;
		int numberOfDec = 0;
			
		for(int i=0; i < number.length(); i++){
				
			// Position matters: "-5" passes, while "5-" fails here with i = 1.
			if(number.charAt(i) == '-'){
					
				numberOfNeg += 1;
					
				if(numberOfNeg > 1) {
					JOptionPane.showMessageDialog(parent, field + " has more than one negative sign.",
								      "Information",JOptionPane.INFORMATION_MESSAGE);
						
					return false;
				}
				
				if(i!=0) {
					JOptionPane.showMessageDialog(parent, "Negative sign is not first character.",
								      "Information",JOptionPane.INFORMATION_MESSAGE);
						
					return false;}
			}
				
			// A lone "-" or a lone separator passes every check, as do "-.5" and "5." when '.' is
			// the separator.
			if(number.charAt(i) == decimal){
					
				numberOfDec += 1;
					
				if(numberOfDec > 1){
					JOptionPane.showMessageDialog(parent, field + " has more than one decimal point.",
								      "Information",JOptionPane.INFORMATION_MESSAGE);

					return false;
				}
			}
		}
		return true;
	}
}
