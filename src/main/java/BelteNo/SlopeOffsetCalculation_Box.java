/*
 * Shows a modal dialog for a linear transducer. It reads a minimum and maximum voltage (or
 * millivolts when mv is set) and the matching readings, and it computes a slope and an offset for
 * the user to confirm. The constructor builds every row and then shows the dialog, so it returns
 * only after OK, Cancel or the window close has hidden it. The caller then reads isCanceled,
 * getSlope and getOffset. Calculate fills the slope and offset fields from the four inputs. OK
 * checks all six fields with isNumber before it clears the canceled flag.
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

public class SlopeOffsetCalculation_Box extends JDialog implements ActionListener
{
   	
	/**
	 * Owner used to centre the dialog and as the parent of every message box.
	 */
	private JDialog parent;
   	private JButton cancelButton, okButton;
   	private JTextField minVoltage, maxVoltage, minReading, maxReading, slope, offset;
   	private JButton calculate;
   	/**
   	 * Starts true, so closing with the window's close box still reports a cancel, because that
   	 * path never reaches actionPerformed.
   	 */
   	private boolean canceled = true;
   	/**
   	 * Parses with the default locale, which is the same locale that supplies the decimal character
   	 * checked by isNumber.
   	 */
   	private NumberFormat n = NumberFormat.getNumberInstance();
   	private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
   	/**
   	 * The only separator isNumber accepts, so input must use the locale's separator, such as ','
   	 * in many European locales.
   	 */
   	private char decimal = localSymbols.getDecimalSeparator();	
   	private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;
   	/**
   	 * Only switches the two voltage labels; validation messages and the calculation are the same
   	 * in both modes.
   	 */
   	private boolean mv;
   	public boolean isCanceled(){ return canceled;	}
   	/**
   	 * Returns the field text as shown, which is either the calculated value or whatever the user
   	 * typed over it.
   	 */
   	public String getSlope(){ return slope.getText();   	}
   	public String getOffset(){ return offset.getText();   	}
   	/**
   	 * Precondition: parent must be non-null, since its size and location are read for centring.
   	 */
   	public SlopeOffsetCalculation_Box (JDialog parent, boolean mv)
   	{
   		super(parent, "Linear Transducer", true);
   		this.parent = parent;
   		this.mv = mv;

   	   	// Rows stack top to bottom: voltages, readings, Calculate, then slope and offset.
   	   	JPanel messagePane = new JPanel();
   	   	BoxLayout layout = new BoxLayout(messagePane, BoxLayout.Y_AXIS);
   	   	messagePane.setLayout(layout);
   		messagePane.setBackground(tan);
   	   	this.getContentPane().add(messagePane);
   	   	
   	   	JPanel voltagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   	   	voltagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
   	   	voltagePanel.setBackground(tan);
       	messagePane.add(voltagePanel);

        JLabel minVolts;
       	if(mv){
       		minVolts = new JLabel("Minimum Millivolts: ");
      	} else{
      		minVolts = new JLabel("Minimum DC Voltage: ");
      	} 
       	minVolts.setBackground(tan);
       	minVolts.setForeground(Color.BLACK);
        minVolts.setFont(std);
       	voltagePanel.add(minVolts);        
        minVoltage = new JTextField(8);
        // The defaults 0 and 5 give a 0 to 5 span, so only the readings need typing before
        // Calculate in the common case.
        minVoltage.setText("0");
        minVoltage.setBackground(Color.white);
        minVoltage.setForeground(Color.black);
        minVoltage.setFont(std);
        voltagePanel.add(minVoltage);

        JLabel maxVolts;
        if(mv){
       		maxVolts = new JLabel("          Maximum Millivolts: ");
      	} else{
      		maxVolts = new JLabel("          Maximum DC Voltage: ");
      	} 
       	maxVolts.setBackground(tan);
       	maxVolts.setForeground(Color.BLACK);
        maxVolts.setFont(std);
       	voltagePanel.add(maxVolts);        
        maxVoltage = new JTextField(8);
        maxVoltage.setText("5");
        maxVoltage.setBackground(Color.white);
        maxVoltage.setForeground(Color.black);
        maxVoltage.setFont(std);
        voltagePanel.add(maxVoltage);

   	   	JPanel readingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   	   	readingPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
   	   	readingPanel.setBackground(tan);
       	messagePane.add(readingPanel);

        JLabel minRead = new JLabel("Minimum Reading: ");
       	minRead.setBackground(tan);
       	minRead.setForeground(Color.BLACK);
        minRead.setFont(std);
       	readingPanel.add(minRead);        
        minReading = new JTextField(8);
        minReading.setBackground(Color.white);
        minReading.setForeground(Color.black);
        minReading.setFont(std);
        readingPanel.add(minReading);
        
        JLabel maxRead = new JLabel("          Maximum Reading: ");
       	maxRead.setBackground(tan);
       	maxRead.setForeground(Color.BLACK);
        maxRead.setFont(std);
       	readingPanel.add(maxRead);        
        maxReading = new JTextField(8);
        maxReading.setBackground(Color.white);
        maxReading.setForeground(Color.black);
        maxReading.setFont(std);
        readingPanel.add(maxReading);

        JPanel buttonCalcPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonCalcPanel.setBackground(tan);
	    buttonCalcPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        messagePane.add(buttonCalcPanel);
	    calculate= new JButton("Calculate");
	    calculate.setBackground(tan);
	    calculate.setForeground(Color.BLACK);
	    calculate.setFont(std);
	   	calculate.addActionListener( this );	   
	   	buttonCalcPanel.add(calculate);

   	   	// The slope and offset fields stay editable, so a user can enter known values directly
   	   	// without calculating.
   	   	JPanel slopePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
   	   	slopePanel.setBackground(tan);
   	   	slopePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
       	messagePane.add(slopePanel);

        JLabel slopeLabel = new JLabel("Slope: ");
        slopeLabel.setBackground(tan);
        slopeLabel.setForeground(Color.BLACK);
        slopeLabel.setFont(std);
        slopePanel.add(slopeLabel);        
        slope = new JTextField(8);
        slope.setBackground(Color.white);
        slope.setForeground(Color.black);
        slope.setFont(std);
        slopePanel.add(slope);

        JLabel offsetLabel = new JLabel("          Offset: ");
        offsetLabel.setBackground(tan);
        offsetLabel.setForeground(Color.BLACK);
        offsetLabel.setFont(std);
        slopePanel.add(offsetLabel);        
        offset = new JTextField(8);
        offset.setBackground(Color.white);
        offset.setForeground(Color.black);
        offset.setFont(std);
        slopePanel.add(offset);
              
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.setBackground(tan);
        buttonPane.add( okButton = new JButton("   OK   ") );
      	buttonPane.add( cancelButton = new JButton(" Cancel ") );
      	okButton.setBackground(tan);
      	cancelButton.setBackground(tan);
        // The content pane uses BorderLayout, so messagePane (added without a constraint) fills
        // the centre above these buttons.
        getContentPane().add( buttonPane, BorderLayout.SOUTH );
                
        okButton.addActionListener( this );
      	cancelButton.addActionListener( this );

      	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
       	// Example of the centring: a parent at (100,50) sized 800x600 with a 400x300 preferred
       	// dialog gives the location (300,200).
       	Dimension dlgSize = this.getPreferredSize(); 
       	Dimension frmSize = parent.getSize();
     	Point loc = parent.getLocation();
       	this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y);
       	this.setModal(true);
       	this.pack();
       	// Because the dialog is modal, this call blocks until the dialog is hidden, and only then
       	// does the constructor return to its caller.
       	this.setVisible(true);

   	}
   	public void actionPerformed(ActionEvent e)
   	{
		if( e.getSource() == okButton )
		{
			// The checks stop at the first field that fails. isNumber has already shown that
			// field's message, so OK just leaves the dialog open.
			if( !isNumber(minVoltage.getText().trim(),"Minimum DC Voltage"))
				return;
			else if( !isNumber(maxVoltage.getText().trim(),"Maximum DC Voltage"))
				return;
			else if( !isNumber(minReading.getText().trim(),"Minimum Reading"))
				return;
			else if( !isNumber(maxReading.getText().trim(),"Maximum Reading"))
				return;
			else if( !isNumber(slope.getText().trim(),"Slope"))
				return;
			else if( !isNumber(offset.getText().trim(),"Offset"))
				return;
			
			// Set before hiding so that, when the blocked constructor returns, the caller sees a
			// confirmed result.
			canceled = false;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
		else if( e.getSource() == cancelButton )
		{
			canceled=true;
			this.setVisible(false);
			this.dispose();
			this.getContentPane().removeAll();
		}
		else if( e.getSource() == calculate )
		{
			// Only the four inputs are required here; slope and offset may still be empty.
			if( !isNumber(minVoltage.getText().trim(),"Minimum DC Voltage"))
				return;
			else if( !isNumber(maxVoltage.getText().trim(),"Maximum DC Voltage"))
				return;
			else if( !isNumber(minReading.getText().trim(),"Minimum Reading"))
				return;
			else if( !isNumber(maxReading.getText().trim(),"Maximum Reading"))
				return;
			
			//set up initial values for min,max of voltage and reading 
			double minV = 0;
			double maxV = 0;
			double minR = 0;
			double maxR = 0;
			try {
				// If a parse throws, the error is shown and any values not yet parsed stay 0, and
				// the calculation continues.
				minV = n.parse(minVoltage.getText().trim()).doubleValue();
				maxV = n.parse(maxVoltage.getText().trim()).doubleValue();
				minR = n.parse(minReading.getText().trim()).doubleValue();
				maxR = n.parse(maxReading.getText().trim()).doubleValue();
			}
			catch (Exception ex) 	{	JOptionPane.showMessageDialog(parent,ex.getMessage(),"Error LT 101",JOptionPane.ERROR_MESSAGE); 	}
			
			// A zero voltage span would make the slope division give infinity or NaN.
			if((maxV - minV)==0) // the difference in voltages cannot be zero
			{
				JOptionPane.showMessageDialog(parent, "The difference of the Maximum and Minimum DC Voltage cannot be zero..",
						"Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// calculate slope: slope = (maxReading - minReading)/(maxVoltage - minVoltage) 
			double sl = (maxR - minR)/(maxV - minV);
			int decimalDigits=2;
			// The comparison is true for both +0.0 and -0.0, so either becomes +0.0. Example:
			// voltages 5 and 0 with equal readings give 0/-5 = -0.0, which would otherwise format
			// as "-0".
			if(sl == -0.0) sl = 0;  // set negative 0 to just 0
			// values above 163.83 are shown without fraction digits, others with up to 2
 			if(sl>163.83) decimalDigits=0;  
			else decimalDigits=2; 			
			// A default-locale format, so its output uses the same separator that isNumber and the
			// parser expect.
			NumberFormat format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(decimalDigits);
			format.setGroupingUsed(false); // prevents commas (thousands place separators)
			
			slope.setText(format.format(sl));
			
			/* offset = minReading + slope * (-1*minVoltage)
			 */
			
			double off = minR + sl*(-1*minV);
			if(off == -0.0) off = 0; // set negative 0 to just 0
			// values above 163.83 are shown without fraction digits, others with up to 2
 			if(off>163.83) decimalDigits=0;
 			else decimalDigits=2;
			// A fresh format is built because decimalDigits may differ from the one chosen for the
			// slope.
			format = NumberFormat.getInstance();
			format.setMaximumFractionDigits(decimalDigits);
			format.setGroupingUsed(false); // prevents commas (thousands place separators)
			offset.setText(format.format(off));			
		}
	}
   	
	//*** Returns true if (number) is a valid decimal number, otherwise shows a message and returns false..	
   	private boolean isNumber(String number, String field)
   	{
  		//trim the number
   		number = number.trim();	
   		// Fails on empty text. For Slope or Offset, the message points the user to Calculate,
   		// since those fields start empty.
   		if(number.length() == 0){ // slope and offset ask the user to calculate them first
   			// The field names are compared with ==. This matches only because the callers pass
   			// literals identical to these, which Java interns.
   			if(field=="Slope" || field=="Offset"){
   	   			JOptionPane.showMessageDialog(parent,field + " has no characters; Please click \"Calculate\"",
   						"Information",JOptionPane.INFORMATION_MESSAGE);  				
   			} else{
   				JOptionPane.showMessageDialog(parent,field + " has no characters.",
   					"Information",JOptionPane.INFORMATION_MESSAGE);
   			}
   			return false;
   		}
   		// First pass: reject any character other than a digit, '-', or the locale decimal
   		// separator. Example: "1e3" fails at 'e'.
   		for(int i = 0;i<number.length();i++)
   		{
   			if(	number.charAt(i)!='-' && number.charAt(i)!=decimal &&	// only allow - or the decimal separator
   				number.charAt(i)!='0' && number.charAt(i)!='1' && number.charAt(i)!='2' &&
				number.charAt(i)!='3' && number.charAt(i)!='4' && number.charAt(i)!='5' &&
				number.charAt(i)!='6' && number.charAt(i)!='7' && number.charAt(i)!='8' && 
				number.charAt(i)!='9')
   			{
				JOptionPane.showMessageDialog(parent,field + " has an invalid character.","Information",JOptionPane.INFORMATION_MESSAGE);
				return false;	// reject anything except numerals, - or the decimal separator
   			}
   		}
		// Second pass: enforce one '-' at most, and only at index 0, plus one decimal separator at
		// most. Example: "5-" fails as not first, and "1.2.3" fails on the second point.
		int numberOfNeg = 0, numberOfDec=0;
		for(int i = 0;i<number.length();i++)
		{
			if(number.charAt(i)=='-'){
				numberOfNeg++;
				if(numberOfNeg>1) {			// number has more than one -
					JOptionPane.showMessageDialog(parent,field + " has more than one negative sign.","Information",JOptionPane.INFORMATION_MESSAGE);
					return false;
				} else {
					if(i!=0){				// number has negative sign somewhere else	
						JOptionPane.showMessageDialog(parent,"Negative sign is not first character.","Information",JOptionPane.INFORMATION_MESSAGE);						
						return false;
					}						
				}						
   			}	
			if(number.charAt(i)==decimal){
				numberOfDec++;
				if(numberOfDec>1) {			// number has more than one decimal separator
					JOptionPane.showMessageDialog(parent,field + " has more than one decimal point.","Information",JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 					
   			}				
		}				
   		// The text is now digits with an optional leading '-' and at most one separator.
   		return true;
   	}	

}
