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
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.util.Date;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, 
		WindowListener, MouseListener, CaretListener, FileConstants,LogModeConstants,
		SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener {	
	
	private SetupBlockAccess setupBlock;
	private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
	
	private JPanel sampleRatePanel;
	private JLabel sampleRateLabel ;
	private JLabel hourLabel;
	private JLabel minuteLabel;
	private JLabel secondLabel;
	private JLabel hertzLabel;
	private JLabel fastLoggingLabel;
	private JLabel totalTimeLabel = new JLabel();
	
	private JComboBox modelSelector = new JComboBox();
	private static Color tan = PaceFonts.PACE_TAN ;
	private static Font stdPaceFont = PaceFonts.PACE_STD;
	private static Font stdPaceFontBold = PaceFonts.PACE_STD;
	
	private JTextField label;
	
	private JComboBox hourRate;
	private JComboBox minuteRate;
	private JComboBox secondRate;
	private JComboBox hertzRate;
	
	private String[] fastLogIntervalList = null;
	
	private boolean isStatus = false;
	
	private String modelName = "";
	
	private byte runModeByte;
	private int loggingRegister;

	
	private void setLogInterval(){
		JPanel slowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
	    slowPanel.setBackground(tan);
	    
	    JPanel fastPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
	    fastPanel.setBackground(tan);
	    
	    if(isStatus){
	    	sampleRateLabel = new JLabel("Logging Interval: ");
		    sampleRateLabel.setBackground(tan);
		    sampleRateLabel.setForeground(Color.black);
		    sampleRateLabel.setFont(stdPaceFontBold);
		    slowPanel.add(sampleRateLabel);
	    }
		    
		hourRate = new JComboBox(slowHourList);
		hourRate.setBackground(Color.white);
		hourRate.setForeground(Color.black);
		hourRate.setFont(stdPaceFont);
		hourRate.setMaximumRowCount(5);
		slowPanel.add(hourRate);
		
		hourLabel = new JLabel(" hr  ");
		hourLabel.setBackground(tan);
		hourLabel.setForeground(Color.black);
		hourLabel.setFont(stdPaceFontBold);
		slowPanel.add(hourLabel);
		
		minuteRate = new JComboBox(slowMinuteList);
		minuteRate.setBackground(Color.white);
		minuteRate.setForeground(Color.black);
		minuteRate.setFont(stdPaceFont);
		minuteRate.setMaximumRowCount(5);
		slowPanel.add(minuteRate);
		minuteLabel = new JLabel(" min  ");
		minuteLabel.setBackground(tan);
		minuteLabel.setForeground(Color.black);
		minuteLabel.setFont(stdPaceFontBold);
		slowPanel.add(minuteLabel);
		
		secondRate = new JComboBox(slowSecondList);
		secondRate.setBackground(Color.white);
		secondRate.setForeground(Color.black);
		secondRate.setFont(stdPaceFont);
		secondRate.setMaximumRowCount(5);
		slowPanel.add(secondRate);
		secondLabel = new JLabel(" sec");
		secondLabel.setBackground(tan);
		secondLabel.setForeground(Color.black);
		secondLabel.setFont(stdPaceFontBold);
		slowPanel.add(secondLabel);
		
		fastLoggingLabel = new JLabel("Frequency: ");
	    fastLoggingLabel.setBackground(tan);
	    fastLoggingLabel.setForeground(Color.black);
	    fastLoggingLabel.setFont(stdPaceFontBold);
	    if(!modelName.startsWith("XR5-T"))
	    	fastPanel.add(fastLoggingLabel);
	    
		hertzRate = new JComboBox(fastLogIntervalList);
		hertzRate.setBackground(Color.white);
		hertzRate.setForeground(Color.black);
		hertzRate.setFont(stdPaceFont);
		hertzRate.setMaximumRowCount(5);
		if(!modelName.startsWith("XR5-T"))
			fastPanel.add(hertzRate);
		
		hertzLabel = new JLabel(" hertz");
	    hertzLabel.setBackground(tan);
	    hertzLabel.setForeground(Color.black);
	    hertzLabel.setFont(stdPaceFontBold);
	   if(!modelName.startsWith("XR5-T"))
		   fastPanel.add(hertzLabel);
	    
		//the following sets the enabled state of the slow and fast interval controls;
		//run modes from 24 up use the fast (hertz) interval.
		if(runModeByte < 24){
			if(!isStatus){
				hertzRate.setEnabled(false);
				hertzLabel.setEnabled(false); 
				fastLoggingLabel.setEnabled(false);
				
				hourRate.setEnabled(true);
				hourLabel.setEnabled(true);
				minuteRate.setEnabled(true);
				minuteLabel.setEnabled(true);
				secondRate.setEnabled(true);
				secondLabel.setEnabled(true);
			}//end if isStatus
		}else{
			if(!isStatus){
				hertzRate.setEnabled(true);
				hertzLabel.setEnabled(true); 
				fastLoggingLabel.setEnabled(true);
				
				hourRate.setEnabled(false);
				hourLabel.setEnabled(false);
				minuteRate.setEnabled(false);
				minuteLabel.setEnabled(false);
				secondRate.setEnabled(false);
				secondLabel.setEnabled(false);
			}//end if not status
		}
		
		if(!isStatus){
			sampleRatePanel.add(slowPanel);
			sampleRatePanel.add(fastPanel);
			
			JPanel totalLogTimePanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
			totalLogTimePanel.setBackground(tan);
			sampleRatePanel.add(totalLogTimePanel);
			if(!modelName.startsWith("XR5-T")){
				totalTimeLabel = new JLabel("Maximum Log Time: "); 
				totalTimeLabel.setBackground(tan);
				totalTimeLabel.setForeground(Color.black);
				totalTimeLabel.setFont(stdPaceFontBold);
				totalLogTimePanel.add(totalTimeLabel);
			
				JLabel label = new JLabel("    For model: ");
				label.setBackground(tan);
				label.setForeground(Color.black);
				label.setFont(stdPaceFontBold);
				totalLogTimePanel.add(label);
			
				String[] modelList = new String[2];
				StringBuilder modelBuilder = new StringBuilder(modelName);
				if(modelName.contains("-M")){ 
					int pos = modelName.indexOf("-M");
					modelBuilder.delete(pos, pos + 2);
					modelList[0] = modelBuilder.toString();
					modelList[1] = modelName;
				}else{
					modelList[0] = modelName;
					if(modelName.contains("mV")){
						if(modelName.contains("-20")) modelList[1] = "XR5-SE-M-20 mV";
						else if(modelName.contains("-50 mV")) modelList[1] = "XR5-SE-M-50 mV";
						else if(modelName.contains("-100 mV")) modelList[1] = "XR5-SE-M-100 mV";
						else if(modelName.contains("-250")) modelList[1] = "XR5-SE-M-250 mV";
						else if(modelName.contains("-500")) modelList[1] = "XR5-SE-M-500 mV";
						else if(modelName.contains("-1000")) modelList[1] = "XR5-SE-M-1000 mV";
					} else modelList[1] = modelName + "-M";
				}
				modelSelector = new JComboBox(modelList);
				modelSelector.setBackground(Color.WHITE);
				modelSelector.setForeground(Color.black);
				modelSelector.setFont(stdPaceFont);
				modelSelector.setSelectedItem(modelName);
				modelSelector.addActionListener(this);
				totalLogTimePanel.add(modelSelector);
				
				JLabel label2 = new JLabel("     ");
				label2.setBackground(tan);
				label2.setFont(stdPaceFontBold);
				totalLogTimePanel.add(label2);	
			}
		}else{ //if isStatus
			if(runModeByte < 24){
				sampleRatePanel.add(slowPanel);
			}else{
				sampleRatePanel.add(fastPanel);
			}
		}
	}

	private String getStartTime(){ 
		long startTimeMilli = getStartTimeMilli();
		if(startTimeMilli == -1) return "No Logged Data";
		return XR5Time.format(new Date(startTimeMilli)) + "    ";
	}
	
	//Returns the start time in milliseconds, or -1 when there is no logged data.
	private long getStartTimeMilli(){
		int totalSamples = setupBlock.getTotalSamples(modelName);
		Date startTime = setupBlock.getStartTime();

		Date presetStartTime = setupBlock.getPresetStartTime();
		if(loggingRegister != 0) return startTime.getTime();//Indicates data logging
		
		//these run modes start at the preset start time
		if(((runModeByte  == 3)||(runModeByte  == 4)||(runModeByte  == 5)||(runModeByte  == 25)||
				(runModeByte  == 26))) return presetStartTime.getTime();
		else{
			if(totalSamples == 0){
				return -1;//No logged data
			}
			return startTime.getTime();//start time for other modes.
		}
	}

	private String getEndTime() {
		if(setupBlock.getTotalSamples(modelName) > 0 && loggingRegister == 0){ 
			if((runModeByte == 6)||(runModeByte == 27)||(runModeByte == 7)||(runModeByte == 28))
				return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(runModeByte == 2){
			return "Run continuous - Wrap mode";
		} 
		if((runModeByte == 6)||(runModeByte == 27))
			return "indeterminate - Log On Alarms";		
		if((runModeByte == 7)||(runModeByte == 28))
			return "indeterminate - Log on Ext. Trigger";
		if(runModeByte == 4){
			Date presetStartTime = setupBlock.getPresetStartTime();
			Date presetEndTime = setupBlock.getPresetEndTime();
			if(presetEndTime.getTime() < presetStartTime.getTime())
				return "Run continuous - wrap mode"; //don't display end date
			return XR5Time.format(presetEndTime);
		}
		
		if(runModeByte == 5 || runModeByte == 26 || runModeByte == 3 || runModeByte == 25){
			return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(loggingRegister != 0){
			return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
		}
		if(setupBlock.getTotalSamples(modelName) == 0){
			return "Waiting for: Logging | Start";
		}
		return XR5Time.format(new Date(setupBlock.getEndTimeMilli()));
	}
}
