package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog 
 	   implements ActionListener, ChangeListener, WindowListener, MouseListener, CaretListener, 
 	   FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener{
	private SetupBlockAccess     setupBlock;
	private NumberFormat         number = NumberFormat.getInstance();
	private DateFormat           XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	private JPanel				 sampleRatePanel;
    private JLabel 				 totalTimeLabel = new JLabel();
    private JLabel				 triggerDelay;
//  Pace myriad of fonts
    private static Color 		 tan = PaceFonts.PACE_TAN;
    private static Font 		 stdPaceFont = PaceFonts.PACE_STD;
    private static Font 		 stdPaceFontBold = PaceFonts.PACE_STD;
    private static Font          dialogBold12 = new Font("Dialog", Font.BOLD, 12);
    private JLabel 				 status;
    private JTextField 			 label;
    private JLabel				 user;
    private JLabel             	 pauseLabel = new JLabel("     Pause: ");
    private JLabel             	 activeLabel = new JLabel("     Active: ");
    private JLabel				 startTimeLabel = new JLabel("Start: ");
    private JLabel				 endTimeLabel = new JLabel("Stop: ");
    private JLabel				 startTime = new JLabel();
    private JLabel				 endTime = new JLabel();    
    private JLabel				 active = new JLabel();    
    private JLabel				 pause = new JLabel();
    private JComboBox 			 runMode;
    private JComboBox            excitation;
    private JSpinner 			 terminalMa;
    private JComboBox 			 autoStop;
    private JComboBox 			 RtModeComboBox;
    private JTextField 			 at;
    private JComboBox 			 atCondition;
    private JComboBox 			 atRepeatHour;
    private JComboBox 			 atRepeatMinute;
    private JComboBox			 securityLevel;
    private JComboBox 			 sms;
	private JLabel				 remainingLogLabel;
	private JLabel 				 totalSamplesLabel;
	private JLabel				 currentStateLabel;	
	private JLabel[]			 chHighAlarmLimitSummary = new JLabel[8];
	private JLabel[]			 chLowAlarmLimitSummary = new JLabel[8]; 
	private JLabel[]			 chLabelSum = new JLabel[8]; 
	private JCheckBox			 logAmbient = null; 
	private boolean				 isStatus = false; 				//set when constructing dialog box or not
	private JComboBox			 smsHourField;
	private JComboBox			 smsMinuteField;
	private int					 mvRange;
	private String				 hwRev = "";
	private String				 modelName = "";
	private byte				 runModeByte;
	private JLabel 				 excitationLabel;
	private JLabel 				 maLabel;
    private JLabel				 batteryTimeLabel;
    private JTabbedPane 		 mainTabbedPane;
    
	private void createPanes(){
		//top level tab selector pane
		mainTabbedPane = new JTabbedPane();
		mainTabbedPane.setBackground(tan);
		mainTabbedPane.setFont(stdPaceFont);
		mainTabbedPane.addChangeListener(this);
		getContentPane().add("Center", mainTabbedPane);
		if(hwRev.endsWith("2.00")){
			JPanel summaryPanel = new JPanel();
			BoxLayout b = new BoxLayout(summaryPanel, BoxLayout.Y_AXIS);
			summaryPanel.setLayout(b);
			summaryPanel.setBackground(tan);
			if(isStatus == true){
				mainTabbedPane.addTab("Status", summaryPanel);
			}
			JPanel informationPanel = new JPanel(new GridLayout(4, 2));
			informationPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
			informationPanel.setBackground(tan);
			summaryPanel.add(informationPanel);
						
			//informationPanel widgets
			//clock widget	
			JLabel clockLabel = new JLabel("Clock: " + XR5Time.format(setupBlock.getXR5_Time()));
			clockLabel.setBackground(tan);
			clockLabel.setForeground(Color.black);
			clockLabel.setFont(stdPaceFontBold);
			informationPanel.add(clockLabel);
			
			//total readings widget
			totalSamplesLabel = new JLabel("Total Readings: " + setupBlock.getTotalSamples(modelName));
			totalSamplesLabel.setBackground(tan);
			totalSamplesLabel.setForeground(Color.black);
			totalSamplesLabel.setFont(stdPaceFontBold);
			informationPanel.add(totalSamplesLabel);
			
			//maximum log interval widget
			//total sample time
			if(isStatus == true){
				totalTimeLabel = new JLabel ("Maximum Log Time: " + setupBlock.setupTotalTime(modelName));
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				informationPanel.add(totalTimeLabel);
			}
			
			//remaining log time widget
			remainingLogLabel = new JLabel ("Log Time until full: " + setupBlock.setupRemainingTime(setupBlock.getTotalSamples(modelName), modelName));
			remainingLogLabel.setBackground(tan);
			remainingLogLabel.setForeground(Color.black);
			remainingLogLabel.setFont(stdPaceFontBold);
			informationPanel.add(remainingLogLabel);
			
			//current log status / state widget
			currentStateLabel = new JLabel("Current State: " + setupBlock.getCurrentState());
			currentStateLabel.setBackground(tan);
			currentStateLabel.setForeground(Color.black);
			currentStateLabel.setFont(stdPaceFontBold);
			informationPanel.add(currentStateLabel);
			
			//battery voltage widget
			int batt = setupBlock.getBatteryRegister();
			NumberFormat number = NumberFormat.getInstance();
        	number.setMaximumFractionDigits(2);
        	number.setMinimumFractionDigits(1);
        	number.setGroupingUsed(false);
        	if (modelName.startsWith("XR5-SE")){
        	String batteryV;  
        		if((batt & 0x8000) != 0 ){
        			batt &= 0xFFF;
	        		batteryV = "Battery Voltage: " + number.format((batt * 24.75)/ 4095) + "V";
        		}else{
         			batt &= 0xFFF;
	        		batteryV = "External Power: " + number.format((batt * 27.25)/ 4095) + "V";
        		}
	        	JLabel batteryVoltage = new JLabel(batteryV);
   			 	batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
        	}else{
				JLabel batteryVoltage = new JLabel("Battery Voltage: " + number.format((batt * 10.0)/ 4095) + "V");
				batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
			}		
   			//start time widget		
			JLabel startedLabel = new JLabel("Start Logging: " + getStartTime() + "                  ");
			startedLabel.setBackground(tan);
			startedLabel.setForeground(Color.black);
			startedLabel.setFont(stdPaceFontBold);
			informationPanel.add(startedLabel);
			//stop time widget
			JLabel endedLabel = new JLabel("Stop Logging: " + getEndTime()+ "                  ");
			endedLabel.setBackground(tan);
			endedLabel.setForeground(Color.black);
			endedLabel.setFont(stdPaceFontBold);
			informationPanel.add(endedLabel);
			
			//channel summary information widgets
			JPanel alarmSummaryPane = new JPanel(new GridLayout(9,4)); 
			alarmSummaryPane.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
			alarmSummaryPane.setBackground(tan);
			summaryPanel.add(alarmSummaryPane);
			//add column headings
			JLabel blankLabel = new JLabel("Channel");
			blankLabel.setBackground(tan);
			blankLabel.setForeground(Color.black);	
			blankLabel.setFont(stdPaceFontBold);
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane.add(blankLabel); //dont show channel label XR5-T
			}
			
			JLabel highLabel = new JLabel("High Alarm Limit");
			highLabel.setBackground(tan);
			highLabel.setForeground(Color.black);	
			highLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(highLabel);
			
			JLabel lowLabel = new JLabel("Low Alarm Limit");
			lowLabel.setBackground(tan);
			lowLabel.setForeground(Color.black);	
			lowLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(lowLabel);
			
			String Tripped = "Tripped";  // remove if in start up state
			if (runModeByte == 0x1B){
				Tripped = "";
			}
			JLabel alarmLabel = new JLabel(Tripped);
			alarmLabel.setBackground(tan);
			alarmLabel.setForeground(Color.black);	
			alarmLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(alarmLabel);
			
			int channelOnOff = setupBlock.getChannelOnOff();
			int chonoffTemp = channelOnOff;
			int alarmLowOnOff = setupBlock.getAlarmLowOnOff();
			int alarmHighOnOff = setupBlock.getAlarmHighOnOff();
			int alarmsSumm = setupBlock.getActiveAlarms();
			JLabel[] chAlarmSummary = new JLabel[8];			
			for(int i = 0, chLabelSum_length = chLabelSum.length; i < chLabelSum_length; i++){
				if ((chonoffTemp & 0b0000000000000001) == 0x01){
					chLabelSum[i] = new JLabel(((i+1) + ": " + "ON"));
				}else{
				chLabelSum[i] = new JLabel(((i+1) + ": " + "off"));
				}
				//channel names
				chonoffTemp >>>= 1;
				chLabelSum[i].setBackground(tan);
				chLabelSum[i].setForeground(Color.black);
				chLabelSum[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLabelSum[i]);
				}	
				//high alarm setting
				chHighAlarmLimitSummary[i] = new JLabel();
				chHighAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chHighAlarmLimitSummary[i].setBackground(tan);
				chHighAlarmLimitSummary[i].setForeground(Color.black);	
				chHighAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}
				//low alarm setting
				chLowAlarmLimitSummary[i] = new JLabel();
				chLowAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chLowAlarmLimitSummary[i].setBackground(tan);
				chLowAlarmLimitSummary[i].setForeground(Color.black);	
				chLowAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}
				//alarm tripped / no yes
				String Yes = "Yes"; //remove tripped status in start up state
				String No = "No";
				if (runModeByte == 0x1B){ //startup state
					Yes = "";
					No = "";
				}
				if((alarmsSumm & 0b0000000000000001) == 0x01){
					chAlarmSummary[i] = new JLabel(Yes);
				}else{
					chAlarmSummary[i] = new JLabel(No);
				}
				chAlarmSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chAlarmSummary[i].setBackground(tan);
				chAlarmSummary[i].setForeground(Color.black);	
				chAlarmSummary[i].setFont(stdPaceFontBold);
				if (! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}
				alarmsSumm >>>= 1;
				alarmHighOnOff >>>= 1;
				alarmLowOnOff >>>= 1;
			}
			JPanel serialPane = new JPanel (new FlowLayout(FlowLayout.LEFT));
			serialPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 5));
			serialPane.setBackground(tan);
			if (isStatus == true){
				JLabel setupLabel = new JLabel("Serial #: ");
				setupLabel.setBackground(tan);
				setupLabel.setForeground(Color.black);
				setupLabel.setFont(stdPaceFont);
				serialPane.add(setupLabel);
				status = new JLabel(setupBlock.getSerialNumber() + "      HwRev: " + setupBlock.getHwRevInt() + ".0");
				status.setBackground(tan);
				status.setForeground(Color.black);
				status.setFont(stdPaceFont);
				serialPane.add(status);
			}
			summaryPanel.add(serialPane);
		}else{
			JPanel summaryPanel = new JPanel();
			BoxLayout b = new BoxLayout(summaryPanel, BoxLayout.Y_AXIS);
			summaryPanel.setLayout(b);
			summaryPanel.setBackground(tan);
			if(isStatus == true){
				mainTabbedPane.addTab("Status", summaryPanel);
			}
			JPanel informationPanel = new JPanel(new GridLayout(4, 2));
			informationPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
			informationPanel.setBackground(tan);
			summaryPanel.add(informationPanel);
						
			//informationPanel widgets
			//clock widget	
			JLabel clockLabel = new JLabel("Clock: " + XR5Time.format(setupBlock.getXR5_Time()));
			clockLabel.setBackground(tan);
			clockLabel.setForeground(Color.black);
			clockLabel.setFont(stdPaceFontBold);
			informationPanel.add(clockLabel);
			
			//total readings widget
			totalSamplesLabel = new JLabel("Total Readings: " + setupBlock.getTotalSamples(modelName));
			totalSamplesLabel.setBackground(tan);
			totalSamplesLabel.setForeground(Color.black);
			totalSamplesLabel.setFont(stdPaceFontBold);
			informationPanel.add(totalSamplesLabel);
			
			//maximum log interval widget
			//total sample time
			if(isStatus == true){
				totalTimeLabel = new JLabel ("Maximum Log Time: " + setupBlock.setupTotalTime(modelName));
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				informationPanel.add(totalTimeLabel);
			}
			
			//remaining log time widget
			remainingLogLabel = new JLabel ("Log Time until full: " + setupBlock.setupRemainingTime(setupBlock.getTotalSamples(modelName), modelName));
			remainingLogLabel.setBackground(tan);
			remainingLogLabel.setForeground(Color.black);
			remainingLogLabel.setFont(stdPaceFontBold);
			informationPanel.add(remainingLogLabel);
			
			//current log status / state widget
			currentStateLabel = new JLabel("Current State: " + setupBlock.getCurrentState());
			currentStateLabel.setBackground(tan);
			currentStateLabel.setForeground(Color.black);
			currentStateLabel.setFont(stdPaceFontBold);
			informationPanel.add(currentStateLabel);
			
			//battery voltage widget
			int batt = setupBlock.getBatteryRegister();
			NumberFormat number = NumberFormat.getInstance();
        	number.setMaximumFractionDigits(2);
        	number.setMinimumFractionDigits(1);
        	number.setGroupingUsed(false);
        	if (modelName.startsWith("XR5-SE")){
	        	String batteryV;  
	        	if((batt & 0x8000) != 0 ){
	        		batt &= 0xFFF;
		        	batteryV = "Battery Voltage: " + number.format((batt * 24.75)/ 4095) + "V";
	        	}else{
	         		batt &= 0xFFF;
		        	batteryV = "Battery Voltage: " + number.format((batt * 27.25)/ 4095) + "V";
	        	}
		        JLabel batteryVoltage = new JLabel(batteryV);
   			 	batteryVoltage.setBackground(tan);
				batteryVoltage.setForeground(Color.black);
				batteryVoltage.setFont(stdPaceFontBold);
				informationPanel.add(batteryVoltage);
	        }else{
        	JLabel batteryVoltage = new JLabel("Battery Voltage: " + number.format((batt * 10.0)/ 4095) + "V");
        	batteryVoltage.setBackground(tan);
			batteryVoltage.setForeground(Color.black);
			batteryVoltage.setFont(stdPaceFontBold);
			informationPanel.add(batteryVoltage);
			}
   			//start time widget		
			JLabel startedLabel = new JLabel("Start Logging: " + getStartTime());
			startedLabel.setBackground(tan);
			startedLabel.setForeground(Color.black);
			startedLabel.setFont(stdPaceFontBold);
			informationPanel.add(startedLabel);
			//stop time widget
			JLabel endedLabel = new JLabel("Stop Logging: " + getEndTime());
			endedLabel.setBackground(tan);
			endedLabel.setForeground(Color.black);
			endedLabel.setFont(stdPaceFontBold);
			informationPanel.add(endedLabel);
			
			//channel summary information widgets
			JPanel alarmSummaryPane; 
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane = new JPanel(new GridLayout(9,4)); 
			}else{
				alarmSummaryPane = new JPanel(new GridLayout(2,4)); 
			}
			alarmSummaryPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
			alarmSummaryPane.setBackground(tan);
			summaryPanel.add(alarmSummaryPane);
			//add column headings
			JLabel blankLabel = new JLabel("Channel");
			blankLabel.setBackground(tan);
			blankLabel.setForeground(Color.black);	
			blankLabel.setFont(stdPaceFontBold);
			if(! modelName.startsWith("XR5-T")){
				alarmSummaryPane.add(blankLabel); //dont show channel label if XR5-T
			}
			
			JLabel highLabel = new JLabel("High Alarm Limit");
			highLabel.setBackground(tan);
			highLabel.setForeground(Color.black);	
			highLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(highLabel);
			
			JLabel lowLabel = new JLabel("Low Alarm Limit");
			lowLabel.setBackground(tan);
			lowLabel.setForeground(Color.black);	
			lowLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(lowLabel);
			
			JLabel alarmLabel = new JLabel("Tripped");
			alarmLabel.setBackground(tan);
			alarmLabel.setForeground(Color.black);	
			alarmLabel.setFont(stdPaceFontBold);
			alarmSummaryPane.add(alarmLabel);
			
			JLabel[] chAlarmSummary = new JLabel[8];			
			int channelOnOff = setupBlock.getChannelOnOff();
			int alarmHighOnOff = setupBlock.getAlarmHighOnOff();
			int alarmLowOnOff = setupBlock.getAlarmLowOnOff();
			int alarmsSumm = setupBlock.getActiveAlarms();
			for(int i = 0, chLabelSum_length = chLabelSum.length; i < chLabelSum_length; i++){
				if ((channelOnOff & 0b0000000000000001) == 0x01){
					chLabelSum[i] = new JLabel(((i+1) + ": " + "ON"));
				}else{
				chLabelSum[i] = new JLabel(((i+1) + ": " + "off"));
				}
				//channel names
				channelOnOff >>>= 1;
				chLabelSum[i].setBackground(tan);
				chLabelSum[i].setForeground(Color.black);
				chLabelSum[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLabelSum[i]);
				}	
				//high alarm setting
				chHighAlarmLimitSummary[i] = new JLabel();
				chHighAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chHighAlarmLimitSummary[i].setBackground(tan);
				chHighAlarmLimitSummary[i].setForeground(Color.black);	
				chHighAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chHighAlarmLimitSummary[i]);
				}
				//low alarm setting
				chLowAlarmLimitSummary[i] = new JLabel();
				chLowAlarmLimitSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chLowAlarmLimitSummary[i].setBackground(tan);
				chLowAlarmLimitSummary[i].setForeground(Color.black);	
				chLowAlarmLimitSummary[i].setFont(stdPaceFontBold);
				if(! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chLowAlarmLimitSummary[i]);
				}
				//alarm tripped / no yes
				if((alarmsSumm & 0b0000000000000001) != 0x00){
					chAlarmSummary[i] = new JLabel("Yes");
				}else{
					chAlarmSummary[i] = new JLabel("No");
				}
				chAlarmSummary[i].setBorder(new javax.swing.border.LineBorder(Color.LIGHT_GRAY));
				chAlarmSummary[i].setBackground(tan);
				chAlarmSummary[i].setForeground(Color.black);	
				chAlarmSummary[i].setFont(stdPaceFontBold);
				if (! modelName.startsWith("XR5-T")){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}else if(i == 7){
					alarmSummaryPane.add(chAlarmSummary[i]);
				}
				alarmsSumm >>>= 1;
				alarmHighOnOff >>>= 1;
				alarmLowOnOff >>>= 1;
			}
			JPanel serialPane = new JPanel (new FlowLayout(FlowLayout.LEFT));
			serialPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 5));
			serialPane.setBackground(tan);
			if (isStatus == true){
				JLabel setupLabel = new JLabel("Serial #: ");
				setupLabel.setBackground(tan);
				setupLabel.setForeground(Color.black);
				setupLabel.setFont(stdPaceFont);
				serialPane.add(setupLabel);
				status = new JLabel(setupBlock.getSerialNumber() + "      HwRev: " + setupBlock.getHwRevInt() + ".0");
				status.setBackground(tan);
				status.setForeground(Color.black);
				status.setFont(stdPaceFont);
				serialPane.add(status);
			}
			summaryPanel.add(serialPane);
		}
		
		JPanel mainPane = new JPanel();
		BoxLayout box = new BoxLayout(mainPane, BoxLayout.Y_AXIS);
		mainPane.setBackground(tan);
		mainPane.setLayout(box);
		mainTabbedPane.addTab("Main", mainPane);
		
		JPanel modelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modelPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
		modelPanel.setBackground(tan);
		mainPane.add(modelPanel);
		//add user label
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
		labelPanel.setBackground(tan);
		mainPane.add(labelPanel);
		
		JLabel modelLabel = new JLabel("Model:");
		modelLabel.setBackground(tan);
		modelLabel.setForeground(Color.black);	
		modelLabel.setFont(stdPaceFontBold);
		modelPanel.add(modelLabel);
		
		JLabel model = new JLabel(modelName);
		model.setBackground(tan);
		model.setForeground(Color.black);	
		model.setFont(stdPaceFont);
		modelPanel.add(model);
		
		if (isStatus == true){
			JLabel fwRev = new JLabel ("          Firmware: " + setupBlock.getFwRevShort() + "          ");
			fwRev.setBackground(Color.white);
			fwRev.setForeground(Color.black);	
			fwRev.setFont(stdPaceFont);
			modelPanel.add(fwRev);
		}
		
		if (isStatus == true){
			JLabel userLabel = new JLabel("Unit ID:");
			userLabel.setBackground(tan);
			userLabel.setForeground(Color.black);	
			userLabel.setFont(stdPaceFontBold);
			modelPanel.add(userLabel);
		
			user = new JLabel();
			user.setBackground(Color.white);
			user.setForeground(Color.black);	
			user.setFont(stdPaceFont);
			modelPanel.add(user);
		}
                    
        JLabel labelLabel = new JLabel("Label: ");
		labelLabel.setBackground(tan);
		labelLabel.setForeground(Color.black);	
		labelLabel.setFont(stdPaceFontBold);
		labelPanel.add(labelLabel);

		label = new JTextField();
        label.setColumns(32); 		
        if (isStatus == true){
  			label.setBackground(tan);		
 		}else{
 			label.setBackground(Color.white);	
 		}	
        label.setForeground(Color.black);	
 		label.setFont(stdPaceFont);
		labelPanel.add(label);
		if (isStatus == true){
			label.setEditable(false);
 		}
		
		if (isStatus == false){
		//create title for logging mode
	   	JPanel LogModeTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	LogModeTitle.setBackground(tan);
        	LogModeTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        	JLabel labela4 = new JLabel("Logging Mode");
        	labela4.setFont(dialogBold12);
        	labela4.setForeground(Color.blue);
        	LogModeTitle.add(labela4);
        	mainPane.add(LogModeTitle);
		}
		
		JPanel runModeMainPanel = new JPanel();
		if (isStatus == true){
			runModeMainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			runModeMainPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
		}
		runModeMainPanel.setBackground(tan);
		BoxLayout runBox = new BoxLayout(runModeMainPanel, BoxLayout.Y_AXIS);
		runModeMainPanel.setLayout(runBox);
		mainPane.add(runModeMainPanel);
		
		JPanel runModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		runModePanel.setBackground(tan);
		runModeMainPanel.add(runModePanel);
		if (isStatus == true){
			JLabel runModeLabel = new JLabel("Logging Mode: ");
			runModeLabel.setBackground(tan);
			runModeLabel.setForeground(Color.black);	
			runModeLabel.setFont(stdPaceFontBold);
			runModePanel.add(runModeLabel);
		}
		if(modelName.startsWith("XR5-T")){
			runMode = new JComboBox(runModeT);
		}else{
			runMode = new JComboBox(runModeList);
		}
		runMode.setBackground(Color.white);
		runMode.setForeground(Color.black);
		runMode.setFont(stdPaceFont);
		runMode.setMaximumRowCount(12);
		runModePanel.add(runMode);
		JLabel spacer = new JLabel("    ");
		spacer.setBackground(tan);
		spacer.setForeground(Color.black);	
		spacer.setFont(stdPaceFontBold);
		runModePanel.add(spacer);
		triggerDelay = new JLabel();
		triggerDelay.setBorder(new EtchedBorder());
		triggerDelay.setBackground(tan);
		triggerDelay.setForeground(Color.black);
		triggerDelay.setFont(stdPaceFontBold);
		if(runMode.getSelectedIndex() == 6){
			triggerDelay.setVisible(true);
		}else{
			triggerDelay.setVisible(false);
		}
		runModePanel.add(triggerDelay);
		
		JPanel startTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		startTimePanel.setBackground(tan);
		runModeMainPanel.add(startTimePanel);
		startTimeLabel.setBackground(tan);
		startTimeLabel.setForeground(Color.black);	
		startTimeLabel.setFont(stdPaceFontBold);
		startTime.setBorder(new EtchedBorder());
		startTime.setBackground(tan);
		startTime.setForeground(Color.black);	
		startTime.setFont(stdPaceFontBold);
		activeLabel.setBackground(tan);
		activeLabel.setForeground(Color.black);	
		activeLabel.setFont(stdPaceFontBold);
		active.setBorder(new EtchedBorder());
		active.setBackground(tan);
		active.setForeground(Color.black);	
		active.setFont(stdPaceFontBold);

		JPanel endTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		endTimePanel.setBackground(tan);
		runModeMainPanel.add(endTimePanel);
		endTimeLabel.setBackground(tan);
		endTimeLabel.setForeground(Color.black);	
		endTimeLabel.setFont(stdPaceFontBold);
		endTime.setBorder(new EtchedBorder());
		endTime.setBackground(tan);
		endTime.setForeground(Color.black);	
		endTime.setFont(stdPaceFontBold);
		pauseLabel.setBackground(tan);
		pauseLabel.setForeground(Color.black);	
		pauseLabel.setFont(stdPaceFontBold);
		pause.setBorder(new EtchedBorder());
		pause.setBackground(tan);
		pause.setForeground(Color.black);	
		pause.setFont(stdPaceFontBold);
		
		if (isStatus == false){
	    	startTimePanel.add(startTimeLabel);
	    	startTimePanel.add(startTime);
	    	startTimePanel.add(activeLabel);
	    	startTimePanel.add(active);
	    	endTimePanel.add(endTimeLabel);
	    	endTimePanel.add(endTime);
	    	endTimePanel.add(pauseLabel);
	    	endTimePanel.add(pause);
		} else {
			if(   runModeByte == (byte) 0x03 || runModeByte == (byte) 0x04 
			   || runModeByte == (byte) 0x19)
			{
				startTimePanel.add(startTimeLabel);
				startTimePanel.add(startTime);
				endTimePanel.add(endTimeLabel);
				endTimePanel.add(endTime);
			}
			else if(runModeByte == (byte) 0x05 || runModeByte == (byte) 0x1A)
			{
				startTimePanel.add(startTimeLabel);
				startTimePanel.add(startTime);
				startTimePanel.add(activeLabel);
				startTimePanel.add(active);
				endTimePanel.add(endTimeLabel);
				endTimePanel.add(endTime);
				endTimePanel.add(pauseLabel);
				endTimePanel.add(pause);
			}
		}
		if (modelName.startsWith("XR5-SE") && mvRange != 3){
			boolean logAmbientChOn = false;
			if ((setupBlock.getChannelOnOff() & 0x800) != 0){
				logAmbientChOn = true;
			}
			JLabel amSpace = new JLabel("        ");
			amSpace.setBackground(tan);
			amSpace.setForeground(Color.black);	
			amSpace.setFont(stdPaceFontBold);
			endTimePanel.add(amSpace);
			logAmbient = new JCheckBox("Log Ambient", logAmbientChOn);
			logAmbient.setBackground(tan);
			logAmbient.setForeground(Color.BLACK);
			logAmbient.setFont(stdPaceFont);
			logAmbient.addActionListener(this);
			endTimePanel.add(logAmbient);
			if (isStatus == true){
				logAmbient.setEnabled(false);
			}
		}

		if (isStatus == false){
		//create title for logging interval
	   	JPanel LogIntTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	LogIntTitle.setBackground(tan);
        	LogIntTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        	JLabel labela5 = new JLabel("Logging Interval");
        	labela5.setFont(dialogBold12);
        	labela5.setForeground(Color.blue);
        	LogIntTitle.add(labela5);
        	mainPane.add(LogIntTitle);
		}
		sampleRatePanel = new JPanel();
		if (isStatus == true){
			sampleRatePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			sampleRatePanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
		}	
		GridLayout b4;
		if (isStatus == false){
			b4 = new GridLayout(3, 1);
		}else{
			b4 = new GridLayout(2, 1);
		}
		sampleRatePanel.setLayout(b4); 		
		sampleRatePanel.setBackground(tan);
		mainPane.add(sampleRatePanel);
		setLogInterval();
		
		if (isStatus == false){
		//create title for sensor excitation
	   	JPanel exciTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        exciTitle.setBackground(tan);
        exciTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela6 = new JLabel("Sensor Excitation");
        labela6.setFont(dialogBold12);
        labela6.setForeground(Color.blue);
        exciTitle.add(labela6);
        mainPane.add(exciTitle);
		}
		JPanel excitationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (isStatus == true){
			excitationPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));
		}else{
			excitationPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 10, 0));
		}
		excitationPanel.setBackground(tan);
		if (! modelName.startsWith("XR5-T")){//don't show excitation for XR5-T
			mainPane.add(excitationPanel);
		}
		if (isStatus == true){
			excitationLabel = new JLabel("Excitation Time: ");
			excitationLabel.setBackground(tan);
			excitationLabel.setForeground(Color.black);	
			excitationLabel.setFont(stdPaceFontBold);
			excitationPanel.add(excitationLabel);
		}
		excitation = new JComboBox(excitationList);
		excitation.setBackground(Color.white);
		excitation.setForeground(Color.black);
		excitation.setFont(stdPaceFont);
		excitation.setMaximumRowCount(5);
		excitationPanel.add(excitation);
		if (isStatus == false){
			maLabel = new JLabel("     Estimated milliamps: ");
			maLabel.setBackground(tan);
			maLabel.setForeground(Color.black);	
			maLabel.setFont(stdPaceFontBold);
			excitationPanel.add(maLabel);
			SpinnerNumberModel maSpinModel = new SpinnerNumberModel(0, 0,	60, 1); 
			terminalMa = new JSpinner(maSpinModel);
			terminalMa.addChangeListener(this);            				 
			excitationPanel.add(terminalMa);
			maLabel = new JLabel("     Estimated battery life: ");
			maLabel.setBackground(tan);
			maLabel.setForeground(Color.black);	
			maLabel.setFont(stdPaceFontBold);
			excitationPanel.add(maLabel);
			batteryTimeLabel = new JLabel();
			batteryTimeLabel.setBackground(tan);
			batteryTimeLabel.setForeground(Color.black);	
			batteryTimeLabel.setFont(stdPaceFontBold);
			excitationPanel.add(batteryTimeLabel);
		}
		
		JPanel otherPane = new JPanel();
		BoxLayout box2 = new BoxLayout(otherPane, BoxLayout.Y_AXIS);	
		otherPane.setBackground(tan);
		otherPane.setLayout(box2);
		mainTabbedPane.addTab("Other", otherPane);
		
	//create title for real time
	   	JPanel RealTimeTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        RealTimeTitle.setBackground(tan);
        RealTimeTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela = new JLabel("Real Time");
        labela.setFont(dialogBold12);
        labela.setForeground(Color.blue);
        RealTimeTitle.add(labela);
        otherPane.add(RealTimeTitle);
	
	    JPanel realTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        realTimePanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        realTimePanel.setBackground(tan);
        otherPane.add(realTimePanel);

	    JLabel updateIntervalLabel = new JLabel("Interval: ");
		updateIntervalLabel.setBackground(tan);
		updateIntervalLabel.setForeground(Color.black);	
		updateIntervalLabel.setFont(stdPaceFontBold);
		realTimePanel.add(updateIntervalLabel);
	
		RtModeComboBox = new JComboBox(updateIntervalList);
        RtModeComboBox.setBackground(Color.white);
		RtModeComboBox.setForeground(Color.black);
		RtModeComboBox.setFont(stdPaceFont);
		RtModeComboBox.setMaximumRowCount(5);
		realTimePanel.add(RtModeComboBox);

		JLabel autoStopLabel = new JLabel("          Auto Stop: ");
		autoStopLabel.setBackground(tan);
		autoStopLabel.setForeground(Color.black);	
		autoStopLabel.setFont(stdPaceFontBold);
		realTimePanel.add(autoStopLabel);

		autoStop = new JComboBox(autoStopList);
 		autoStop.setBackground(Color.white);
		autoStop.setForeground(Color.black);
		autoStop.setFont(stdPaceFont);
		autoStop.setMaximumRowCount(5);
		realTimePanel.add(autoStop);

		//create title for dial out
	   	JPanel DialOutTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        DialOutTitle.setBackground(tan);
        DialOutTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela1 = new JLabel("Dial Out");
        labela1.setFont(dialogBold12);
        labela1.setForeground(Color.blue);
        DialOutTitle.add(labela1);
        otherPane.add(DialOutTitle);
		
		JPanel atConditionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        atConditionPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        atConditionPanel.setBackground(tan);
        otherPane.add(atConditionPanel);
		
		atCondition = new JComboBox(atConditionList);
		atCondition.setBackground(Color.white);
		atCondition.setForeground(Color.black);
		atCondition.setFont(stdPaceFont);
		atCondition.setMaximumRowCount(5);
		atConditionPanel.add(atCondition);

		JLabel atRepeatTimeLabel = new JLabel("          Repeat Time: ");
		atRepeatTimeLabel.setBackground(tan);
		atRepeatTimeLabel.setForeground(Color.black);	
		atRepeatTimeLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(atRepeatTimeLabel);

		atRepeatHour = new JComboBox(atRepeatTimeHour);
 		atRepeatHour.setBackground(Color.white);
		atRepeatHour.setForeground(Color.black);
		atRepeatHour.setFont(stdPaceFont);
		atRepeatHour.setMaximumRowCount(5);
		atConditionPanel.add(atRepeatHour);
		
		JLabel hrLabel = new JLabel("hr ");
		hrLabel.setBackground(tan);
		hrLabel.setForeground(Color.black);	
		hrLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(hrLabel);
         
    	atRepeatMinute = new JComboBox(atRepeatTimeMinute);
 		atRepeatMinute.setBackground(Color.white);
		atRepeatMinute.setForeground(Color.black);
		atRepeatMinute.setFont(stdPaceFont);
		atRepeatMinute.setMaximumRowCount(5);
		atConditionPanel.add(atRepeatMinute);

		JLabel minLabel = new JLabel("min");
		minLabel.setBackground(tan);
		minLabel.setForeground(Color.black);	
		minLabel.setFont(stdPaceFontBold);
		atConditionPanel.add(minLabel);

		JPanel atPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        atPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        atPanel.setBackground(tan);
        otherPane.add(atPanel);

		//create label for at command
		JLabel atLabel = new JLabel("AT command: ");
		atLabel.setBackground(tan);
		atLabel.setForeground(Color.black);	
		atLabel.setFont(stdPaceFontBold);
		atPanel.add(atLabel);

		at = new JTextField(36);
       	if (isStatus == true){
  			at.setBackground(tan);		
 		}else{
 			at.setBackground(Color.white);	
 		}	
        at.setForeground(Color.black);	
 		at.setFont(stdPaceFont);
		atPanel.add(at);
		if (isStatus == true){
			at.setEditable(false);
 		}

		//create title for SMS
    	JPanel SMSTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        SMSTitle.setBackground(tan);
        SMSTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela2 = new JLabel("SMS");
        labela2.setFont(dialogBold12);
        labela2.setForeground(Color.blue);
        SMSTitle.add(labela2);
        otherPane.add(SMSTitle);

    	JPanel smsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        smsPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        smsPanel.setBackground(tan);
        otherPane.add(smsPanel);

		//create combo box for sms
		sms = new JComboBox(smsList);
 		sms.setBackground(Color.white);
		sms.setForeground(Color.black);
		sms.setFont(stdPaceFont);
		sms.setMaximumRowCount(5);
		smsPanel.add(sms);

		//add labels for sms repeat time
		JLabel activeTimeLabel = new JLabel("          Repeat Time: ");
		activeTimeLabel.setBackground(tan);
		activeTimeLabel.setForeground(Color.black);	
		activeTimeLabel.setFont(stdPaceFont);
		smsPanel.add(activeTimeLabel);

		smsHourField = new JComboBox(smsHourList);
 		smsHourField.setBackground(Color.white);
		smsHourField.setForeground(Color.black);
		smsHourField.setFont(stdPaceFont);
		smsHourField.setMaximumRowCount(5);
		smsPanel.add(smsHourField);
		JLabel hourLabel = new JLabel("hr ");
		hourLabel.setBackground(tan);
		hourLabel.setForeground(Color.black);	
		hourLabel.setFont(stdPaceFont);
		smsPanel.add(hourLabel);
         
    	smsMinuteField = new JComboBox(smsMinuteList);
 		smsMinuteField.setBackground(Color.white);
		smsMinuteField.setForeground(Color.black);
		smsMinuteField.setFont(stdPaceFont);
		smsMinuteField.setMaximumRowCount(5);
		smsPanel.add(smsMinuteField);
		JLabel minuteLabel = new JLabel("min ");
		minuteLabel.setBackground(tan);
		minuteLabel.setForeground(Color.black);	
		minuteLabel.setFont(stdPaceFont);
		smsPanel.add(minuteLabel);

		//create title for security level options
    	JPanel PassTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        PassTitle.setBackground(tan);
        PassTitle.setBorder(BorderFactory.createEmptyBorder(15, 10, 0, 0));
        JLabel labela3 = new JLabel("Security Level");
        labela3.setFont(dialogBold12);
        labela3.setForeground(Color.blue);
        PassTitle.add(labela3);
        otherPane.add(PassTitle);

    	JPanel securityLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        securityLevelPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 0, 0));
        securityLevelPanel.setBackground(tan);
        otherPane.add(securityLevelPanel);

		securityLevel = new JComboBox(securityLevelList);
 		securityLevel.setBackground(Color.white);
		securityLevel.setForeground(Color.black);
		securityLevel.setFont(stdPaceFont);
		securityLevel.setMaximumRowCount(5);
		securityLevelPanel.add(securityLevel);


		if (modelName.startsWith("XR5-T")){
			channelSetupGUI(0, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(2, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(4, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(6, mainTabbedPane, typeList_T, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_T, mode1List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8A-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8AEven, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8B-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8B, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}else if(modelName.startsWith("XR5-8X-SE")){
			channelSetupGUI(0, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8AOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8AEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8B, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8B, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8B, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
		if (modelName.startsWith("XR5-SE") && mvRange == 3){ 
			channelSetupGUI(0, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8SEEven, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8SEOdd, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8SEEven, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
		if (modelName.startsWith("XR5-SE") && mvRange != 3){ 
			channelSetupGUI(0, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(1, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(2, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(3, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(4, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(5, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			channelSetupGUI(6, mainTabbedPane, typeList_8SEOddThermocouples, mode1List);
			channelSetupGUI(7, mainTabbedPane, typeList_8SEEvenThermocouples, mode2List);
			pulseSetupGUI(mainTabbedPane);
		}
	}
}
