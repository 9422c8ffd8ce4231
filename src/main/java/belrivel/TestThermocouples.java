/*
 * Modal calculator that turns an A/D reading into a temperature and a millivolt value for a chosen
 * thermocouple type, using tables built from the setup block passed in. The constructor wraps that
 * block in a DataTableManager and a SetupBlockAccess. It then lays out the type list, the model's
 * maximum millivolt, fields for ambient temperature and A/D value, a half-range box and a
 * Calculate button, centres itself on the parent and shows itself. Because the dialog is modal,
 * the constructor returns only after the dialog is closed. Calculate reads the inputs and writes
 * its results into the temperature and millivolt fields. Done and the window's close box both run
 * the same teardown.
 */
package belrivel;

import TorviVia.PaceFonts;

import DataTables.DataTableManager;

import SetupBlock.SetupBlockAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Listens to its own buttons and its own window events, and registers itself for both in the
 * constructor.
 */
public class TestThermocouples extends JDialog implements ActionListener, WindowListener{
	
	private JFrame parent;
	private JButton okButton;
	private JMenuItem exit;
	private Color tan = PaceFonts.PACE_TAN;
	private Font std = PaceFonts.PACE_STD;
	
	/**
	 * These codes are plain instance fields rather than static final constants, so each dialog
	 * holds its own copy.
	 */
	int THERMISTOR_C = 1, STATE = 2, VOLTAGE_2_5 = 3, VOLTAGE_5 = 4, MECHANICAL_PULSE = 5, 
	TRIGGER = 6, EXT_OUT = 7, ALARM_OUT = 8, RESISTANCE = 9, MILLIVOLT = 10, 
	THERMISTOR_A = 11, THERMISTOR_B = 12, RTD = 13, LIGHT_SENSOR = 14, SOLID_STATE_PULSE = 15;
	int B_THERMOCOUPLE = 200, C_THERMOCOUPLE = 201, E_THERMOCOUPLE = 202, J_THERMOCOUPLE = 203,
	 K_THERMOCOUPLE = 204, N_THERMOCOUPLE = 205, R_THERMOCOUPLE = 206, S_THERMOCOUPLE = 207,
	 T_THERMOCOUPLE = 208;
	
	private JComboBox thermoType;
	
	private DataTableManager tableManager;
	private SetupBlockAccess setupUnpacker;
	/**
	 * Calculate reads ambient and ad as inputs and writes temperature and millivolt as outputs,
	 * although all four fields stay editable.
	 */
	private JTextField millivolt, ambient, ad, temperature; 
	private JCheckBox halfRange;
	private JButton calculate;
	
	
	
	
	/**
	 * Row order drives the dispatch in actionPerformed. Index 0 is Millivolt, 1 to 9 are the
	 * standard types B to T, and 10 to 14 are the Cold variants. Inserting or reordering an entry
	 * shifts every later index onto a different table.
	 */
	String[] seList = {"Millivolt", "B Type", "C Type", "E Type",
             "J Type", "K Type", "N Type", "R Type", "S Type", "T Type",
             "E Cold Type", "J Cold Type", "K Cold Type", "N Cold Type",
             "T Cold Type"};

	
	/**
	 * setupBlock is handed unchanged to both helpers, and the dialog is built, centred and shown
	 * before this returns.
	 */
	public TestThermocouples(JFrame parent, byte[] setupBlock){
		
		super( parent, "Millivolt/Thermocouple Test", true );
		
		this.parent = parent;
		
		// Both helpers read the same setup block. The table manager supplies the per-type
		// conversion tables, and the unpacker supplies the model's maximum millivolt range shown
		// beside the type list.
		tableManager = new DataTableManager(setupBlock);
		setupUnpacker = new SetupBlockAccess(setupBlock);
		
		//Main Pane
		JPanel messagePane = new JPanel();
		BoxLayout box = new BoxLayout(messagePane,BoxLayout.Y_AXIS);
		messagePane.setLayout(box);
	    messagePane.setBackground(tan);
	    getContentPane().add(messagePane);
	    
		//ThermoCouple Type Sub pane inside of main Pane
	    JPanel thermoCoupleTypePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    thermoCoupleTypePane.setBackground(tan);
	    messagePane.add(thermoCoupleTypePane);
	    
	    JLabel typeLabel = new JLabel("Thermocouple: ");
	    typeLabel.setBackground(tan);
	    typeLabel.setForeground(Color.BLACK);
	    typeLabel.setFont(std);
	    thermoCoupleTypePane.add(typeLabel);
	    
	    thermoType = new JComboBox(seList);
	    thermoType.setBackground(Color.white);
	    thermoType.setForeground(Color.black);
	    thermoType.setFont(std);
	    // Twenty visible rows let all fifteen entries show without scrolling.
	    thermoType.setMaximumRowCount(20);
	    thermoCoupleTypePane.add(thermoType);
	    
	    JLabel label = new JLabel("      Max Millivolt: " + setupUnpacker.get_SE_Model_MillivoltRange());
	    label.setBackground(tan);
	    label.setForeground(Color.BLACK);
	    label.setFont(std);
	    thermoCoupleTypePane.add(label);
	    
	    
	    
	    //Millivolt Pane
	    int top=0;
    	int left=10;
    	int bottom=0; 
    	int right=10;
    	// Ten pixels of margin on the left and right and none above or below, shared by the
    	// millivolt, ambient and A/D fields. The temperature field gets no margin but does get the
    	// standard font.
    	Insets insets = new Insets(top,left,bottom,right); 
    	
	    JPanel millivoltPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    millivoltPane.setBackground(tan);
	    messagePane.add(millivoltPane);
	    
	    JLabel millivoltLabel = new JLabel("Millivolt: ");
	    millivoltLabel.setBackground(tan);
	    millivoltLabel.setForeground(Color.BLACK);
	    millivoltLabel.setFont(std);
	    millivoltPane.add(millivoltLabel);
	    
	    millivolt = new JTextField(10);
	    millivolt.setMargin(insets);
	    millivolt.setBackground(Color.white);
	    millivolt.setForeground(Color.black);
	    millivolt.setText("       ");
	    millivoltPane.add(millivolt);
	    
	    JLabel temperatureLabel = new JLabel("      Temperature: ");
	    temperatureLabel.setBackground(tan);
	    temperatureLabel.setForeground(Color.BLACK);
	    temperatureLabel.setFont(std);
	    millivoltPane.add(temperatureLabel);
	    
	    temperature = new JTextField(10);
	    temperature.setBackground(Color.WHITE);
	    temperature.setForeground(Color.BLACK);
	    temperature.setFont(std);
	    millivoltPane.add(temperature);
	    
	 
	    
	    //Ambient Pane
	    
	    JPanel ambientPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    ambientPane.setBackground(tan);
	    messagePane.add(ambientPane);
	    
	    JLabel ambientLabel = new JLabel("Ambient Temperature: ");
	    ambientLabel.setBackground(tan);
	    ambientLabel.setForeground(Color.BLACK);
	    ambientLabel.setFont(std);
	    ambientPane.add(ambientLabel);
	    
	    ambient = new JTextField(10);
	    ambient.setMargin(insets);
	    ambient.setBackground(Color.white);
	    ambient.setForeground(Color.black);
	    // This seven-space placeholder parses as a blank number. Unless a value is typed here,
	    // Calculate throws NumberFormatException before writing any field.
	    ambient.setText("       ");
	    ambientPane.add(ambient);
	    
	    JLabel halfRangeLabel = new JLabel("     ");
	    halfRangeLabel.setBackground(tan);
	    halfRangeLabel.setForeground(Color.BLACK);
	    halfRangeLabel.setFont(std);
	    ambientPane.add(halfRangeLabel);
	    
	    halfRange = new JCheckBox("Half-Range");
	    halfRange.setBackground(tan);
	    halfRange.setForeground(Color.BLACK);
	    halfRange.setFont(std);
	    ambientPane.add(halfRange);
	    
	    //A to D Pane
	    JPanel aTOdPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    aTOdPane.setBackground(tan);
	    messagePane.add(aTOdPane);
	    
	    JLabel aTOdLabel = new JLabel("A/D Value: ");
	    aTOdLabel.setBackground(tan);
	    aTOdLabel.setForeground(Color.BLACK);
	    aTOdLabel.setFont(std);
	    aTOdPane.add(aTOdLabel);
	    
	    ad = new JTextField(10);
	    ad.setMargin(insets);
	    ad.setBackground(Color.white);
	    ad.setForeground(Color.black);
	    // Integer parsing does not trim whitespace, so these spaces must be removed entirely:
	    // "512" parses, while " 512" throws.
	    ad.setText("       ");
	    aTOdPane.add(ad);
	    
	    //Calculate Pane
	    JPanel calculatePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    calculatePane.setBackground(tan);
	    messagePane.add(calculatePane);
	    
	    
	    calculate = new JButton("  Calculate  ");
	    calculate.setBackground(tan);
	    calculate.setForeground(Color.BLACK);
	    calculate.setFont(std);
	    calculate.addActionListener(this);
	    calculatePane.add(calculate);
	    
	    JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    buttonPane.setBackground(tan);
	    buttonPane.add(okButton   = new JButton(" Done "));
	    okButton.setBackground(tan);
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);
	    okButton.addActionListener(this);
	    addWindowListener(this);
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    
	    // Centres the dialog on the parent. For example, an 800x600 frame at (100,50) with a
	    // 400x300 dialog gives (800-400)/2+100 = 300 and (600-300)/2+50 = 200.
	    Dimension dlgSize = getPreferredSize();
	    Dimension frmSize = parent.getSize();
	    Point     loc     = parent.getLocation();
	    setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
	    		(frmSize.height - dlgSize.height) / 2 + loc.y);
	    // Being modal, setVisible(true) blocks until the dialog is hidden, so code after the
	    // constructor call runs only once the user is done.
	    setModal(true);
	    pack();
	    setVisible(true);
	
	}
	    	 
	 /**
	  * Handles Done and Calculate through two independent checks on the event source.
	  */
	 public void actionPerformed(ActionEvent e) {
	    
	    // Same teardown as windowClosing: remove the window listener first, then hide, dispose and
	    // clear the content pane.
	    if(e.getSource() == okButton || e.getSource() == exit) {
	    	this.removeWindowListener(this);
	        this.setVisible(false);
	        this.dispose();
	        this.getContentPane().removeAll();    
	    }
	    
	    
	    if(e.getSource() == calculate){
	    	
	    	// Two fixed decimals with grouping turned off, so 1234.5 becomes "1234.50" rather than
	    	// "1,234.50". The temperature text is parsed back as a Float below, and a grouping
	    	// separator would make that parse fail.
	    	NumberFormat number = NumberFormat.getInstance();
	    	number.setMaximumFractionDigits(2);
			number.setMinimumFractionDigits(2);
			number.setGroupingUsed(false);
	    	
	    	double mMillivolt = setupUnpacker.get_SE_Model_MillivoltRange();
	    	
	    	// Parsed outside any try block, so a non-numeric ambient or A/D entry throws out of
	    	// the handler and leaves both result fields unchanged.
	    	double ambientTemperature = new Double(ambient.getText()).doubleValue();
	    	
	    	int half = 0;
	    	// The half-range choice reaches the tables as an int flag: 1 when checked, 0
	    	// otherwise.
	    	if(halfRange.isSelected()){half = 1;}
	    	else{half=0;}
	    	
	    	int ADnumber = new Integer(ad.getText()).intValue();
	    	
	    	// Index 0, Millivolt, has no branch that does any work, so Calculate changes neither
	    	// result field for that choice.
	    	if(thermoType.getSelectedIndex()  == 0);
	    	// Each branch gets a temperature from the A/D number, ambient temperature and half
	    	// flag, and shows it formatted. It then reads that text back as a float, passes it to
	    	// getClosestTemperature and shows the result in the millivolt field. Exceptions are
	    	// swallowed, so a failure after the first setText leaves the new temperature next to
	    	// an old millivolt value.
	    	if (thermoType.getSelectedIndex() == 1){//B Type
	    		try {
					temperature.setText(number.format(tableManager.get_B_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					// The lookup input is the rounded two-decimal text, not the raw result. For
					// example, a temperature of 412.347 is passed as 412.35.
					millivolt.setText(number.format(tableManager.get_B_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 2){//C Type
	    		try {
					temperature.setText(number.format(tableManager.get_C_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_C_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 3){//E Type
	    		try {
					temperature.setText(number.format(tableManager.get_E_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_E_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 4){//J Type
	    		try {
					temperature.setText(number.format(tableManager.get_J_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_J_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 5){//K Type
	    		try {
					temperature.setText(number.format(tableManager.get_K_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_K_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 6){//N Type
	    		try {
					temperature.setText(number.format(tableManager.get_N_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_N_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 7){//R Type
	    		try {
					temperature.setText(number.format(tableManager.get_R_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_R_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 8){//S Type
	    		try {
					temperature.setText(number.format(tableManager.get_S_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_S_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 9){//T Type
	    		try {
					temperature.setText(number.format(tableManager.get_T_thermocouple().getTemperature(ADnumber, ambientTemperature,half, false)));
					millivolt.setText(number.format(tableManager.get_T_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	// The Cold variants pass true as the last getTemperature argument, where the standard
	    	// types pass false. Their getClosestTemperature call still passes false.
	    	if(thermoType.getSelectedIndex() == 10){//E Cold Type
	    		try {
					temperature.setText(number.format(tableManager.get_E_Cold_thermocouple().getTemperature(ADnumber, ambientTemperature,half, true)));
					millivolt.setText(number.format(tableManager.get_E_Cold_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 11){//J Cold Type
	    		try {
					temperature.setText(number.format(tableManager.get_J_Cold_thermocouple().getTemperature(ADnumber, ambientTemperature,half, true)));
					millivolt.setText(number.format(tableManager.get_J_Cold_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 12){//K Cold Type
	    		try {
					temperature.setText(number.format(tableManager.get_K_Cold_thermocouple().getTemperature(ADnumber, ambientTemperature,half, true)));
					millivolt.setText(number.format(tableManager.get_K_Cold_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 13){//N Cold Type
	    		try {
					temperature.setText(number.format(tableManager.get_N_Cold_thermocouple().getTemperature(ADnumber, ambientTemperature,half, true)));
					millivolt.setText(number.format(tableManager.get_N_Cold_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    	if(thermoType.getSelectedIndex() == 14){//T Cold Type
	    		try {
					temperature.setText(number.format(tableManager.get_T_Cold_thermocouple().getTemperature(ADnumber, ambientTemperature,half, true)));
					millivolt.setText(number.format(tableManager.get_T_Cold_thermocouple().getClosestTemperature(new Float(temperature.getText()).floatValue(), half, false)));
				} catch (Exception e1){}	    	
	    	}
	    }

	 
	 }

	/**
	 * Only closing needs handling, so these empty bodies exist just to satisfy WindowListener.
	 */
	public void windowDeactivated(WindowEvent w){
	
	}

	public void windowActivated(WindowEvent w){
	
	}

	public void windowDeiconified(WindowEvent w){
	
	}

	public void windowIconified(WindowEvent w){
	
	}

	public void windowOpened(WindowEvent w){
	
	}

	/**
	 * Runs when the user closes the window. It removes the listener, then hides, disposes and
	 * empties the dialog, matching the Done path in actionPerformed.
	 */
	public void windowClosing(WindowEvent w){
		this.removeWindowListener(this);
		this.setVisible(false);
		this.dispose();
		this.getContentPane().removeAll();
	}

	public void windowClosed(WindowEvent w){
	
	}
}
