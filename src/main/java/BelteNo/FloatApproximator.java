/*
 * Modal dialog that asks for one decimal value, shows the allowed range and digit limit, and hands
 * the accepted text back to the caller. The constructor fills the field with inputValue, centres
 * the dialog on the parent and blocks in setVisible(true) until OK, Cancel or the close box hides
 * it; the caller then reads isCancelled and getText. On OK the field is trimmed and checked by
 * isNumber, which enforces characters, length and range and keeps the dialog open on any failure.
 */
package BelteNo;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class FloatApproximator extends JDialog implements ActionListener, CaretListener {
    
    private JDialog parent;
    private JButton cancelButton;
    private JButton okButton;
    /**
     * Starts true, so a close through the window's close box counts as a cancel; only a validated
     * OK clears it.
     */
    private boolean cancelled = true;
    private JTextField value;

    public boolean isCancelled() {

        return cancelled;

    }
    
    /**
     * After an accepted OK this returns the trimmed text that passed isNumber.
     */
    public String getText() {

        return value.getText();

    }
	
	private NumberFormat n = NumberFormat.getNumberInstance();
	private DecimalFormatSymbols localSymbols = new DecimalFormatSymbols();
	/**
	 * Taken from the same default locale as n, so the labels, the character check and the parser
	 * all use one decimal separator.
	 */
	private char decimal = localSymbols.getDecimalSeparator();
	private JLabel max;
	private JLabel min;
	private JLabel ran;
	private JLabel help;
        private JLabel help2;
	private String type;
        private Color tan = PaceFonts.PACE_TAN;
    
    public FloatApproximator(JDialog parent,String title, String inputValue,
                             String type) throws Exception {
	 
        super(parent,title, true);
        
        setResizable(false);
		
        this.parent = parent;
		
	this.type = type;        
		
	//Create a panel that uses BoxLayout.
	JPanel messagePane = new JPanel();
	BoxLayout box = new BoxLayout(messagePane,BoxLayout.Y_AXIS);
	messagePane.setLayout(box);
        messagePane.setBackground(tan);
	getContentPane().add(messagePane);
		
	JPanel voltagePanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        voltagePanel.setBackground(tan);
       	voltagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	messagePane.add(voltagePanel);
        ran = new JLabel("Allowable Range:    ");
	ran.setBackground(tan);
        ran.setForeground(Color.BLUE);
        ran.setFont(new Font("Arial",Font.BOLD,14));
	voltagePanel.add(ran);
        // The range and example labels are built with the locale separator, so they show the same
        // character that isNumber accepts.
        max = new JLabel("Max: +/- 21474" + decimal + "8");
	max.setBackground(tan);
        max.setForeground(Color.BLACK);
        max.setFont(new Font("Arial",Font.PLAIN,14));
	voltagePanel.add(max);
	min = new JLabel("     Min: +/- 0" + decimal + "00001");
	min.setBackground(tan);
        min.setForeground(Color.BLACK);
        min.setFont(new Font("Arial",Font.PLAIN,14));
	voltagePanel.add(min);
		
        JPanel voltagePanel2 = new JPanel( new FlowLayout(FlowLayout.CENTER));
        voltagePanel2.setBackground(tan);
       	voltagePanel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	messagePane.add(voltagePanel2);
	help = new JLabel("(Maximum of 6 decimal digits plus optional \"-\" and \"" + decimal + "\" )");
	help.setBackground(tan);
        help.setForeground(Color.BLACK);
        help.setFont(new Font("Arial",Font.PLAIN,14));
	voltagePanel2.add(help);    

        JPanel voltagePanel3 = new JPanel( new FlowLayout(FlowLayout.LEFT));
        voltagePanel3.setBackground(tan);
       	voltagePanel3.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	messagePane.add(voltagePanel3);
	help2 = new JLabel(type + " examples: \"12400" + decimal + "1\"  \"0" + 
                           decimal + "00012\"  \"-1" + decimal + "00343\"  \"10000\"");
	help2.setBackground(tan);
        help2.setForeground(Color.BLACK);
        help2.setFont(new Font("Arial",Font.PLAIN,14));
	voltagePanel3.add(help2);
		

	JPanel voltagePanelA = new JPanel( new FlowLayout(FlowLayout.CENTER));
	voltagePanelA.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        voltagePanelA.setBackground(tan);
	messagePane.add(voltagePanelA);
        JLabel aLabel = new JLabel(type + ": ");
	aLabel.setBackground(tan);
        aLabel.setForeground(Color.BLACK);
        aLabel.setFont(new Font("Arial",Font.PLAIN,14));
	voltagePanelA.add(aLabel);
	
        //Add a text field for input of value.
        value = new JTextField(7);                                                                                        
	// Ten pixels of left and right padding keep the value clear of the field's border.
	int top = 0; int left = 10; int bottom = 0; int right = 10;                                                       
	Insets insets = new Insets(top,left,bottom,right);
        value.setFont(new Font("Arial",Font.PLAIN,14));
        value.setMargin(insets);
        value.setBackground(Color.white);
        value.setForeground(Color.black);
	value.setText(inputValue);
        voltagePanelA.add(value);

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

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        //Pop up in center.
	Dimension dlgSize  = getPreferredSize();
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        setModal(true);
        pack();
        // Modal, so the constructor stays here until the dialog is hidden.
        setVisible(true);
	}
	
	//Round the value through its 32-bit fixed-point form, scaled by 100000.
	private String getClosestValue(String inputValue) throws Exception{
					
		// Scales the parsed value by 100000 and casts it to int, which truncates toward zero:
		// "1.5" gives 150000, while "0.123456" gives a product of about 12345.6, cut to 12345. A
		// magnitude of 21474.8 scales to about 2147480000, within int range; larger magnitudes
		// saturate at the int limits in the cast.
		int multOut = (int)(100000 * n.parse(inputValue).floatValue());
						
		// The int is split into four bytes, high to low; shifting each back into place
		// sign-extends any byte whose top bit is set, filling the bits above it with ones.
		byte byteHHb = (byte)((multOut & 0xff000000) >>> 24); 	
		byte byteHLb = (byte)((multOut & 0x00ff0000) >>> 16);
		byte byteLHb = (byte)((multOut & 0x0000ff00) >>> 8);
		byte byteLLb = (byte)(multOut & 0x000000ff);

		int byteHH = (byteHHb << 24);
		int byteHL = (byteHLb << 16);
		int byteLH = (byteLHb << 8);
		int byteLL = byteLLb;	
						
		// One mask walks from bit 0 to bit 31 across the four loops, and each loop copies only the
		// eight positions its own byte came from. The sign-extended ones above each byte are
		// therefore ignored, and result ends equal to multOut.
		int shift = 1;
		int result = 0;
				
		int i;
		for (i=0;i<8;i++){
							
			if ( (byteLL & shift) != 0 )
				result |= shift;
			shift <<= 1;
		}
		for (i=0;i<8;i++){
			if ( (byteLH & shift) != 0 )
				result |= shift;
			shift <<= 1;
		}
		for (i=0;i<8;i++){
			if ( (byteHL & shift) != 0 )
				result |= shift;
			shift <<= 1;
		}
		for (i=0;i<8;i++){					
			if ( (byteHH & shift) != 0 )
				result |= shift;
			shift <<= 1;
		}
		// Dividing by 100000 undoes the scaling, so 12345 becomes about 0.12345 before it is
		// formatted with the default number format.
		return(n.format(result/100000.0F));
	}
	
	/**
	 * Does nothing; it exists only to satisfy the CaretListener interface.
	 */
	public void caretUpdate(CaretEvent event){}
	
	//Handle button clicks.
    
     public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
						  
	    // The trimmed text is written back to the field, so getText later returns it without
	    // surrounding spaces.
	    value.setText(value.getText().trim());		
	    if(!isNumber(value.getText(),type)) return;		
						
	    // The flag is set before hiding, so the caller sees it as soon as the modal block ends.
	    cancelled = false;
	    setVisible(false);
	    dispose();
            getContentPane().removeAll();
					
			
	} else if (e.getSource() == cancelButton) {
						 
            cancelled = true;
			setVisible(false);
		    dispose();
            getContentPane().removeAll();
            }
        }
	
	//Check if double value format is correct and within the allowable range.
	private boolean isNumber(String number, String field){
		
		// Applies the same character, sign and separator rules as the current-loop dialog, then
		// adds a length limit and a range check, and shows a message naming the field on the first
		// failure.
		number = number.trim();
			
		if(number.length() == 0){
			
			JOptionPane.showMessageDialog(parent, field + " has no characters.",
						      "Information",JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
			
		else{
			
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
				
			if(number.charAt(i) == decimal){
					
				numberOfDec += 1;
					
				if(numberOfDec > 1){
					JOptionPane.showMessageDialog(parent, field + " has more than one decimal point.",
								      "Information",JOptionPane.INFORMATION_MESSAGE);

					return false;
				}
			}
		}
			
		// The limit allows six digits: "-1.00343" has 8 characters against 6 + 1 + 1 = 8 and
		// passes, while "0.000012" has 8 against 6 + 0 + 1 = 7 and fails.
		maxChars = 6 + numberOfNeg + numberOfDec;
			
		if(number.length() > maxChars){
			JOptionPane.showMessageDialog(parent, field + " has too many characters.",
						      "Information",JOptionPane.INFORMATION_MESSAGE);

			return false;
		}	
			
		try{
			// Zero is always accepted; any other magnitude must lie between 0.00001 and 21474.8.
			// "30000" fails as too large, and "0.000001" never gets this far because the length
			// check stops it first.
			if(Math.abs(n.parse(number).floatValue()) != 0 &&
					((Math.abs(n.parse(number).floatValue()) > 21474.8F) || (Math.abs(n.parse(number).floatValue()) < 0.00001F))) {
						
				JOptionPane.showMessageDialog(parent, field + " value is out of range",
							      "Information",JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
				
		} catch(Exception e){
                        // Text the parser cannot read is reported with the exception's message and
                        // counts as invalid.
                        JOptionPane.showMessageDialog(parent,e.getMessage(),
			"Error FA 101",JOptionPane.ERROR_MESSAGE);
                        return false;
                }
			
		return true;
	} 	
}
