/*
 * Shows a modal dialog for editing XR5 data preferences and saves them to four files in the
 * Pace/System folder under the user's home directory. The constructor reads each file into fields
 * first, then builds the controls with those values already selected. The radio listeners keep the
 * moisture and file-extension indexes current while the dialog is open. OK writes all four files
 * from the controls and fields, in a fixed order. Cancel and the window close button dispose the
 * dialog without writing anything.
 */
package belrivel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One class serves as both the dialog and the listener for its own buttons. actionPerformed tells
 * the controls apart by comparing the event source with the stored fields.
 */
public class Preferences extends JDialog implements ActionListener{

	private JButton okButton, cancelButton;	
	private JPanel dataFileNamesHeadingPanel;
	private JLabel dataFileNamesHeading;
	private JPanel temperatureHeadingPanel;
	private JLabel temperatureHeading;
	private JPanel moistureHeadingPanel;
	private JLabel moistureHeading;
	private JPanel tempScalePanel, moistureScalePanel, dataFileNamesPanel;
	private JPanel chHeadingPanel;
	private JPanel chDescPanel;
	private JPanel rowPanel;
	private JPanel dataSetPanel;
	private JPanel unitIdAutoNamePanel, unitIdInDataPanel;
	private JLabel dataFileSpecsHeading;
	private JPanel dataFileSpecsHeadingPanel;
	private JPanel totalizePanel;

	private JCheckBox spacing;
	private JCheckBox dataSet;
	private JCheckBox chHeading;
	private JCheckBox chDescription;
	private JCheckBox unitIdInAutoName;
	private JCheckBox unitIdInDataLine;
	private JCheckBox chanXtotalize;
	private JCheckBox chanYtotalize;
	private JCheckBox chanZtotalize;
	private JCheckBox offsetAdjustCB;

	private Color tan=PaceFonts.PACE_TAN;
	private Font std=PaceFonts.PACE_STD;
	
	/**
	 * fileExtIndex is 0 for .txt and 1 for .csv. moistureIndex is 0 for %RH, 1 for wet bulb and 2
	 * for dew point. autoNameWithUnitIdIndex is 1 when the box is checked, else 0. All three are
	 * stored as raw bytes in userSettings.xsf.
	 */
	private byte fileExtIndex,moistureIndex,autoNameWithUnitIdIndex;
	private boolean autoNameWithUnitId=false;
	private byte unitIdInDataLineByte; 
	private boolean unitIdWithDataLine=false;
	/**
	 * save1, save3 and save4 have no control in this dialog. They are read from userSettings.xsf
	 * and written back unchanged, so other values in that file keep their positions and contents.
	 */
	private byte save1;
	private byte save3; 
	private byte save4; 
	/**
	 * Each byte is the persisted form of the boolean on the next line. Only the value 1 counts as
	 * true when the file is loaded.
	 */
	private byte pulseXTotalizeByte,pulseYTotalizeByte,pulseZTotalizeByte,offsetAdjustByte;
	private boolean totChanX=false, totChanY=false, totChanZ=false, offsetAdjust=false;
	
	/**
	 * Holds a serialized boolean[4], while the other files each hold a short run of raw bytes. All
	 * of them are Java object streams, so any other reader must use ObjectInputStream, not a plain
	 * byte read.
	 */
	private File dataOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "datOpt.xsf"); 
	private File userSettingsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings.xsf");
	/**
	 * Holds four bytes in this order: X, Y and Z totalize flags, then the offset-adjust flag.
	 */
	private File userSettingsFile2 = new File(System.getProperty("user.home") + System.getProperty("file.separator")
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "userSettings2.xsf");
	/**
	 * Index 0 is the blank row between data sets, 1 is the "Data Set" number line, 2 is channel
	 * numbers and 3 is channel descriptions. The constructor's defaults stand only when the file
	 * is new, empty or unreadable.
	 */
	private boolean dataFormats[] = new boolean[4];
	
	private JRadioButton CtempScaleRadioBtn,FtempScaleRadioBtn,percentRH,wetBulb,dewPoint ;
	private JRadioButton txtType, csvType;
	/**
	 * Holds one byte, the temperature scale.
	 */
	private File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") 
			+ "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");	
	/**
	 * 0 means Celsius. On load any other value selects Fahrenheit, and OK saves Fahrenheit as -1.
	 */
	private byte scale = 0;
	private JFrame parent;
	
	/**
	 * Loading must finish before any control is built, because each control's starting state comes
	 * from the loaded fields. The constructor neither sizes nor shows the dialog.
	 */
	public Preferences(JFrame parent){

		super(parent, " Preferences for XR5 data", true);

		this.parent = parent;
		
		// default formats
		dataFormats[0]=true;
		dataFormats[1]=true;
		dataFormats[2]=false;
		dataFormats[3]=false;


		// The data options file is created and seeded only when missing or empty. The parent
		// folder is not created here, so if it is absent createNewFile fails and the error is only
		// printed.
		if(!dataOptionsFile.exists()){
			// option file does not exist, so create it.
			try{dataOptionsFile.createNewFile();
			}catch(IOException e){System.err.println(e);}

		}

		// A zero-length file gets the four defaults written, so the next open takes the read
		// branch.
		if(dataOptionsFile.length()==0){
			// existing file is empty

			try{
				ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(dataOptionsFile));
				w.writeObject(dataFormats);
				w.flush();
				w.close();
			}catch(Exception e){
				System.err.println(e);
			}
		}else{
			// options file exists and has data, so read current parameters.

			try{
				ObjectInputStream r = new ObjectInputStream(new FileInputStream(dataOptionsFile));
				// The cast fails if the file holds some other object type. The exception is caught
				// and the defaults set above stay in use.
				dataFormats=(boolean[])r.readObject();
				r.close();
			}catch(Exception e){
				System.err.println(e);
			}
		}
		
		// Same create-or-seed pattern as the data options file, with the default scale 0
		// (Celsius).
		if(!setupOptionsFile.exists()){
			// option file does not exist, so create it.
			try{setupOptionsFile.createNewFile();
			}catch(IOException e){System.err.println(e);}

		}
		if(setupOptionsFile.length()==0){
			// existing file is empty

			try{
				ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));
				w.writeByte(scale);
				w.flush();
				w.close();
			}catch(Exception e){
				System.err.println(e);
			}
		}else{
			// options file exists and has data, so read current parameters.

			try{
				ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));
				scale=r.readByte();
				r.close();

			}catch(Exception e){
				System.err.println(e);
			}
		}

		// Unlike the first two files, this one is never created here. If it is missing or short,
		// the exception is printed and any bytes not yet read keep their default of 0. OK later
		// writes the whole file.
		try{
			ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile));
			// The read order must exactly match the write order in actionPerformed. Reordering
			// either side shifts every later byte into the wrong field.
			fileExtIndex = r.readByte();
			moistureIndex = r.readByte();
			save1 = r.readByte();
			unitIdInDataLineByte = r.readByte();
			save3 = r.readByte();
			save4 = r.readByte();
			autoNameWithUnitIdIndex = r.readByte();
			
			r.close();
			
			// Only the byte 1 turns the flag on. A value of 0, 2 or -1 leaves it false.
			if(autoNameWithUnitIdIndex==1)
				autoNameWithUnitId = true;
			if(unitIdInDataLineByte==1)
				unitIdWithDataLine = true;

		}catch(Exception e){
			System.err.println(e);
		}
		
		try{
			// Same missing-file behavior as userSettings.xsf: the totalize and offset flags stay
			// false.
			ObjectInputStream r = new ObjectInputStream(new FileInputStream(userSettingsFile2));
			pulseXTotalizeByte = r.readByte();
			pulseYTotalizeByte = r.readByte();
			pulseZTotalizeByte = r.readByte();
			offsetAdjustByte = r.readByte();
			r.close();
			
			if(pulseXTotalizeByte==1)
				totChanX=true;
			if(pulseYTotalizeByte==1)
				totChanY=true;
			if(pulseZTotalizeByte==1)
				totChanZ=true;
			if(offsetAdjustByte==1)
				offsetAdjust=true;
			

		}catch(Exception e){
			System.err.println(e);
		}

		// ================================  END INITIALIZATIONS

		// set up dialog box  ===================================================
		JPanel mainPane = new JPanel();
		// Builds a vertical stack of rows: temperature, moisture, file names, then data file
		// preferences.
		BoxLayout box = new BoxLayout(mainPane,BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		getContentPane().add(mainPane);
		
		JPanel panelOne = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelOne.setBorder(BorderFactory.createEmptyBorder(15,15,15,30));
		panelOne.setBackground(tan);
		mainPane.add(panelOne);
		
		JPanel subPane = new JPanel();
		BoxLayout box2 = new BoxLayout(subPane,BoxLayout.Y_AXIS);
		subPane.setBackground(tan);
		subPane.setLayout(box2);
		panelOne.add(subPane);
		
		// temperature heading
		temperatureHeadingPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		temperatureHeadingPanel.setBackground(tan);
		temperatureHeadingPanel.setForeground(Color.BLACK);
		temperatureHeading=new JLabel("Temperature");
		temperatureHeading.setFont(new Font("Arial",Font.BOLD,12));
		temperatureHeading.setForeground(Color.blue);
		temperatureHeadingPanel.add(temperatureHeading);	
		subPane.add(temperatureHeadingPanel);

		// temperature scale
		tempScalePanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempScalePanel.setBackground(tan);
		tempScalePanel.setForeground(Color.BLACK);
		// Example: a stored scale of -1 gives Cscale false, so the Fahrenheit button starts
		// selected.
		boolean Cscale=true;
		if(scale==0) Cscale = true;
		else Cscale = false;
		// The two temperature buttons are not in a ButtonGroup. Only actionPerformed keeps them
		// mutually exclusive, so a new scale button needs matching code there.
		CtempScaleRadioBtn = new JRadioButton("Celsius",Cscale); 
		CtempScaleRadioBtn.setBackground(tan);
		CtempScaleRadioBtn.setForeground(Color.BLACK);
		CtempScaleRadioBtn.setFont(std);
		CtempScaleRadioBtn.addActionListener(this);
		tempScalePanel.add(CtempScaleRadioBtn);
		
		FtempScaleRadioBtn= new JRadioButton("Fahrenheit       ",!Cscale); 
		FtempScaleRadioBtn.setBackground(tan);
		FtempScaleRadioBtn.setForeground(Color.BLACK);
		FtempScaleRadioBtn.setFont(std);
		FtempScaleRadioBtn.addActionListener(this);
		tempScalePanel.add(FtempScaleRadioBtn);
		
		// Lives in the temperature row but is saved to userSettings2.xsf, not to the scale file.
		offsetAdjustCB= new JCheckBox("Allow Offset Adjustments",offsetAdjust); 
		offsetAdjustCB.setBackground(tan);
		offsetAdjustCB.setForeground(Color.BLACK);
		offsetAdjustCB.setFont(std);
		tempScalePanel.add(offsetAdjustCB);
		
		subPane.add(tempScalePanel);
		
		// add blank line
		JLabel label = new JLabel("           ");
		label.setBackground(tan);
		label.setForeground(Color.black);
		label.setFont(new Font("Arial",Font.BOLD,12));
		JPanel blankrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		blankrowPanel.setBackground(tan);
		blankrowPanel.setForeground(Color.BLACK);
		blankrowPanel.add(label);
		subPane.add(blankrowPanel);
		
		//	moisture readings choice
		moistureHeadingPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		moistureHeadingPanel.setBackground(tan);
		moistureHeadingPanel.setForeground(Color.BLACK);
		moistureHeading=new JLabel("Moisture        ");
		moistureHeading.setFont(new Font("Arial",Font.BOLD,12));
		moistureHeading.setForeground(Color.blue);
		moistureHeadingPanel.add(moistureHeading);	
		subPane.add(moistureHeadingPanel);

		moistureScalePanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		moistureScalePanel.setBackground(tan);
		moistureScalePanel.setForeground(Color.BLACK);

		// The group makes the three moisture choices exclusive. The selection itself is tracked in
		// moistureIndex by the listener, and OK saves that field.
		ButtonGroup group = new ButtonGroup();
		percentRH = new JRadioButton("% RH   "); 
		wetBulb = new JRadioButton("Wet Bulb "); 
		dewPoint = new JRadioButton("Dew Point");
		percentRH.setBackground(tan);
		percentRH.setForeground(Color.BLACK);
		percentRH.setFont(std);
		percentRH.addActionListener(this);

		// Example: a stored moistureIndex of 1 selects Wet Bulb. A value outside 0 to 2 starts
		// with no button selected.
		percentRH.setSelected(moistureIndex == 0); 
		wetBulb.setBackground(tan);
		wetBulb.setForeground(Color.BLACK);
		wetBulb.setFont(std);
		wetBulb.addActionListener(this);

		wetBulb.setSelected(moistureIndex == 1); 
		dewPoint.setBackground(tan);
		dewPoint.setForeground(Color.BLACK);
		dewPoint.setFont(std);
		dewPoint.addActionListener(this);

		dewPoint.setSelected(moistureIndex == 2); 
		
		group.add(percentRH);
		group.add(wetBulb);
		group.add(dewPoint);
		
		moistureScalePanel.add(percentRH);
		moistureScalePanel.add(wetBulb);
		moistureScalePanel.add(dewPoint);
		
		subPane.add(moistureScalePanel);
		
		//  add blank line
		subPane.add(label);
		
		//	data files  choice - heading
		dataFileNamesHeadingPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		dataFileNamesHeadingPanel.setBackground(tan);
		dataFileNamesHeading=new JLabel("Data File Names");
		dataFileNamesHeading.setFont(new Font("Arial",Font.BOLD,12));
		dataFileNamesHeading.setForeground(Color.blue);
		dataFileNamesHeadingPanel.add(dataFileNamesHeading);	
		subPane.add(dataFileNamesHeadingPanel);
		
		// data file names choice - radio button group
		dataFileNamesPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		dataFileNamesPanel.setBackground(tan);
		dataFileNamesPanel.setForeground(Color.BLACK);

		// A second group, so the extension choice is independent of the moisture choice.
		ButtonGroup group2 = new ButtonGroup();
		txtType = new JRadioButton("end in \".txt\""); 
		csvType = new JRadioButton("end in \".csv\" (Excel compatible)");
		txtType.setBackground(tan);
		txtType.setForeground(Color.BLACK);
		txtType.setFont(std);
		txtType.addActionListener(this);

		// A stored fileExtIndex of 0 selects .txt and 1 selects .csv. Any other value leaves both
		// clear until the user picks one.
		txtType.setSelected(fileExtIndex == 0); 
		csvType.setBackground(tan);
		csvType.setForeground(Color.BLACK);
		csvType.setFont(std);
		csvType.addActionListener(this);

		csvType.setSelected(fileExtIndex == 1); 

		group2.add(txtType);
		group2.add(csvType);
		dataFileNamesPanel.add(txtType);
		dataFileNamesPanel.add(csvType);

		subPane.add(dataFileNamesPanel);

		// auto file name configuaration choice
		unitIdAutoNamePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		unitIdAutoNamePanel.setBackground(tan);
		unitIdAutoNamePanel.setForeground(Color.BLACK);
		unitIdInAutoName = new JCheckBox("Auto generated File Names begin with Unit ID",autoNameWithUnitId);
		unitIdInAutoName.setBackground(tan);
		unitIdInAutoName.setForeground(Color.BLACK);
		unitIdInAutoName.setFont(std);
		unitIdAutoNamePanel.add(unitIdInAutoName);
		subPane.add(unitIdAutoNamePanel);
		
		// add vertical space
		JPanel blankrowc = new JPanel(new FlowLayout(FlowLayout.LEFT));
		blankrowc.setBackground(tan);
		blankrowc.setForeground(Color.BLACK);
		JLabel labelc = new JLabel("           ");
		labelc.setBackground(tan);
		labelc.setForeground(Color.black);
		labelc.setFont(new Font("Arial",Font.BOLD,12));
		blankrowc.add(labelc);
		subPane.add(blankrowc);
		
		// data file specification header
		dataFileSpecsHeadingPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		dataFileSpecsHeadingPanel.setBackground(tan);
		dataFileSpecsHeading=new JLabel("Data File Preferences");
		dataFileSpecsHeading.setFont(new Font("Arial",Font.BOLD,12));
		dataFileSpecsHeading.setForeground(Color.blue);
		dataFileSpecsHeadingPanel.add(dataFileSpecsHeading);	
		subPane.add(dataFileSpecsHeadingPanel);
		
		chHeadingPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		chHeadingPanel.setBackground(tan);
		chHeadingPanel.setForeground(Color.BLACK);
		JLabel labelh = new JLabel("  Header line(s): ");
		labelh.setBackground(tan);
		labelh.setForeground(Color.black);
		labelh.setFont(new Font("Arial",Font.PLAIN,12));
		chHeadingPanel.add(labelh);

		// The four data-format checkboxes map to dataFormats indices 2, 3, 0 and 1 in the order
		// they appear. OK writes them back to the same indices.
		chHeading = new JCheckBox("Channel numbers ",dataFormats[2]);
		chHeading.setBackground(tan);
		chHeading.setForeground(Color.BLACK);
		chHeading.setFont(std);
		chHeadingPanel.add(chHeading);
		
		chDescription =new JCheckBox("Channel Descriptions",dataFormats[3]);
		chDescription.setBackground(tan);
		chDescription.setForeground(Color.BLACK);
		chDescription.setFont(std);
		chHeadingPanel.add(chDescription);
		
		subPane.add(chHeadingPanel);
		
		rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rowPanel.setBackground(tan);
		rowPanel.setForeground(Color.BLACK);
		JLabel labelr = new JLabel("  Line between data sets: ");
		labelr.setBackground(tan);
		labelr.setForeground(Color.black);
		labelr.setFont(new Font("Arial",Font.PLAIN,12));
		rowPanel.add(labelr);
		
		spacing = new JCheckBox("Blank row ",dataFormats[0]);
		spacing.setBackground(tan);
		spacing.setForeground(Color.BLACK);
		spacing.setFont(std);
		rowPanel.add(spacing);
		
		dataSet =new JCheckBox("\"Data Set\" [number]",dataFormats[1]);
		dataSet.setBackground(tan);
		dataSet.setForeground(Color.BLACK);
		dataSet.setFont(std);
		rowPanel.add(dataSet);
		
		subPane.add(rowPanel);
		
		totalizePanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		totalizePanel.setBackground(tan);
		totalizePanel.setForeground(Color.BLACK);
		JLabel labelt = new JLabel("  Totalize pulse data: ");
		labelt.setBackground(tan);
		labelt.setForeground(Color.black);
		labelt.setFont(new Font("Arial",Font.PLAIN,12));
		totalizePanel.add(labelt);

		// Each totalize box starts from the flag loaded from userSettings2.xsf.
		chanXtotalize = new JCheckBox("Chan X ",totChanX);
		chanXtotalize.setBackground(tan);
		chanXtotalize.setForeground(Color.BLACK);
		chanXtotalize.setFont(std);
		totalizePanel.add(chanXtotalize);

		chanYtotalize = new JCheckBox("Chan Y ",totChanY);
		chanYtotalize.setBackground(tan);
		chanYtotalize.setForeground(Color.BLACK);
		chanYtotalize.setFont(std);
		totalizePanel.add(chanYtotalize);

		chanZtotalize = new JCheckBox("Chan Z ",totChanZ);
		chanZtotalize.setBackground(tan);
		chanZtotalize.setForeground(Color.BLACK);
		chanZtotalize.setFont(std);
		totalizePanel.add(chanZtotalize);

		subPane.add(totalizePanel);
		
		unitIdInDataPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		unitIdInDataPanel.setBackground(tan);
		unitIdInDataPanel.setForeground(Color.BLACK);
		// Starts from the fourth byte of userSettings.xsf.
		unitIdInDataLine = new JCheckBox("Begin each line of readings with Unit ID",unitIdWithDataLine);
		unitIdInDataLine.setBackground(tan);
		unitIdInDataLine.setForeground(Color.BLACK);
		unitIdInDataLine.setFont(std);
		unitIdInDataPanel.add(unitIdInDataLine);
		subPane.add(unitIdInDataPanel);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setBackground(tan);
		
		okButton= new JButton("  OK  ");
		okButton.setBackground(tan);
		okButton.setFont(std);
		buttonPane.add(okButton);

		cancelButton= new JButton("Cancel");
		cancelButton.setBackground(tan);
		cancelButton.setFont(std);
		buttonPane.add(cancelButton);

		getContentPane().add(buttonPane,BorderLayout.SOUTH);
		// Making Cancel the default button means pressing Enter closes the dialog without saving.
		mainPane.getRootPane().setDefaultButton(cancelButton);

		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		// Closing the window disposes the dialog the same way Cancel does and writes nothing.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	/**
	 * OK writes four files in sequence: data options, user settings, user settings 2, then the
	 * scale. A failure shows a message and returns, so the dialog stays open and the later files
	 * keep their old contents. The radio branches only update in-memory state. Cancel is tested in
	 * a separate if after the chain, so it is checked for every event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
				
		if(e.getSource()==okButton){

			// The array is overwritten field by field from the checkboxes. A new
			// ObjectOutputStream then serializes it again with a fresh stream header.
			dataFormats[0]=spacing.isSelected();
			dataFormats[1]=dataSet.isSelected();
			dataFormats[2]=chHeading.isSelected();
			dataFormats[3]=chDescription.isSelected();
	
			// Opening a FileOutputStream truncates the file, so a failed write can leave it empty.
			// The constructor then treats an empty file as new and writes the defaults again.
			try{//	dataOptionsFile previously determined to exist and be non zero length
			
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dataOptionsFile));
				out.writeObject(dataFormats);
				out.flush();
				out.close();
			}catch (Exception k){
				JOptionPane.showMessageDialog(this,"dataOptionsFile error","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Checkbox states are turned into the 1/0 bytes the constructor expects.
			if(unitIdInAutoName.isSelected())
				autoNameWithUnitIdIndex = 1;
			else 
				autoNameWithUnitIdIndex= 0;
			
			if(unitIdInDataLine.isSelected())
				unitIdInDataLineByte = 1;
			else unitIdInDataLineByte = 0;
			
			// 	write to the file that contains the data file names and other flags.
			try{
				// moistureIndex and fileExtIndex come from the listener branches below, not from
				// reading the buttons here. If the user never clicked a choice, the loaded value
				// is written back.
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userSettingsFile));
				out.writeByte(fileExtIndex);
				out.writeByte(moistureIndex);
				out.writeByte(save1);
				out.writeByte(unitIdInDataLineByte);
				out.writeByte(save3);
				out.writeByte(save4);
				out.writeByte(autoNameWithUnitIdIndex);
				out.flush();
				out.close();
			}catch (Exception k){
				JOptionPane.showMessageDialog(this,"userSettings File error","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Same 1/0 conversion for the three totalize boxes and the offset box, in the order
			// the constructor reads them.
			if(chanXtotalize.isSelected())
				pulseXTotalizeByte = 1;
			else 
				pulseXTotalizeByte= 0;
			
			if(chanYtotalize.isSelected())
				pulseYTotalizeByte = 1;
			else 
				pulseYTotalizeByte= 0;
			
			if(chanZtotalize.isSelected())
				pulseZTotalizeByte  = 1;
			else 
				pulseZTotalizeByte= 0;
			
			if(offsetAdjustCB.isSelected())
				offsetAdjustByte = 1;
			else 
				offsetAdjustByte = 0;
			
			// 	write totalized channels parameters
			
			try{
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userSettingsFile2));
				out.writeByte(pulseXTotalizeByte);
				out.writeByte(pulseYTotalizeByte);
				out.writeByte(pulseZTotalizeByte);
				out.writeByte(offsetAdjustByte);
				out.flush();
				out.close();
			}catch (Exception k){
				JOptionPane.showMessageDialog(this,"userSettings2 File error","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
		
			try{
				// Example: with Fahrenheit selected, scale becomes -1 and that byte is written. On
				// the next open, -1 is nonzero, so Fahrenheit is selected.
				boolean scaleC = CtempScaleRadioBtn.isSelected();
				if(scaleC) scale = 0;
				else scale = -1;

				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(setupOptionsFile));
				out.writeByte(scale);
				out.flush();
				out.close();

			}catch (Exception k){
				JOptionPane.showMessageDialog(this,"setupOptionsFile error","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Reached only after all four writes succeed. Removing the content also detaches the
			// controls.
			setVisible(false);
			dispose();
			getContentPane().removeAll();
			
		

		}else if(e.getSource()==CtempScaleRadioBtn){
			// Clicking either scale button forces that one on and the other off. The first check
			// covers a click on an already-selected button, which would otherwise clear it.
			CtempScaleRadioBtn.setSelected(true);
			FtempScaleRadioBtn.setSelected(false);
		}else if(e.getSource()==FtempScaleRadioBtn){
			FtempScaleRadioBtn.setSelected(true);
			CtempScaleRadioBtn.setSelected(false);
		}else if (e.getSource() == percentRH) {
			// These index updates persist only if OK is pressed later. Cancel discards them along
			// with the dialog.
			moistureIndex = 0;
		} else if (e.getSource() == wetBulb) {
			moistureIndex = 1;
		} else if (e.getSource() == dewPoint) {
			moistureIndex = 2;	
		} else if(e.getSource()==txtType){
			fileExtIndex = 0;
		} else if(e.getSource()==csvType){
			fileExtIndex = 1;
		}

		// Nothing is written on cancel, so every file keeps what it held before the dialog opened.
		if(e.getSource()==cancelButton){
			setVisible(false);
			dispose();		
		}


	}
}
