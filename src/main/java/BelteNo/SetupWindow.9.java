package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import FileChooser.SelectSetupFile;

import SetupBlock.SetupBlockAccess;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, 
		WindowListener, MouseListener, CaretListener, FileConstants, LogModeConstants, 
		SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener
{
	private SetupBlockAccess setupBlock;	
	private boolean changeMade = false;
	private File setupFile;
	private JRadioButton[] chHalfScale = new JRadioButton[8];
	private JRadioButton[] chFullScale = new JRadioButton[8];
	private JTextField label;
	private JLabel user;
	private JSpinner terminalMa;
	private JTextField at;	
	private JButton chXslope;
	private JButton chXoffset;
	private JButton chYslope;
	private JButton chYoffset;
	private JButton chZslope;
	private JButton chZoffset;
	private JCheckBox pulseZ_Freq;
	private JTextField[] chDescription = new JTextField[8];
	private JTextField[] chSlope = new JTextField[8];
	private JTextField[] chOffset = new JTextField[8];	
	private JComboBox[] chType = new JComboBox[8];
	private JTextField[] alarmHigh = new JTextField[8];
	private JTextField[] alarmLow = new JTextField[8];	
	private JTextField[] chPhoneMessage = new JTextField[8];		
	private JTextField[] chPhoneNumber = new JTextField[8];
	private JButton[] calculateButton = new JButton[8];
	private JCheckBox logAmbient = null;
	private JButton chXState;
	private JTextField chXDescription;	
	private JComboBox chXType;
	private JTextField chYDescription;
	private JButton chZState;
	private JTextField chZDescription;	
	private JComboBox chZType;
	private JLabel[] ch1SlopeLabel = new JLabel[8];
	private JLabel[] ch1OffsetLabel = new JLabel[8];
	private JFrame parent;
	private boolean isStatus = false;
	private JLabel chXslopeLabel;
	private JLabel chXoffsetLabel;
	private JLabel chZslopeLabel;
	private JLabel chZoffsetLabel;
	private String modelName = "";
	private int ch1Type;
	private int ch2Type;
	private int ch3Type;
	private int ch4Type;
	private int ch5Type;
	private int ch6Type;
	private int ch7Type;
	private int ch8Type;
	private int fwRevInt;
	private JLabel batteryTimeLabel;
	private int userMa = 0;
	private boolean SE_model = true;
	private boolean offsetAdjust = false;
	private JTabbedPane mainTabbedPane;


	public void windowDeactivated(WindowEvent e) 
	{
	}

	public void windowActivated(WindowEvent e) 
	{
	}

	public void windowDeiconified(WindowEvent e) 
	{
	}

	public void windowIconified(WindowEvent e) 
	{
	}

	public void windowOpened(WindowEvent e) 
	{
	}

	public void windowClosed(WindowEvent e) 
	{
	}

	public void windowClosing(WindowEvent e) 
	{
		if (changeMade)
			doYouWishToSave();
		this.removeMouseListener(this);
		this.removeWindowListener(this);		
		this.removeKeyListener(this);
		this.setVisible(false);
		this.dispose();
		this.getContentPane().removeAll();
		return;
	}


	private void doYouWishToSave()
	{
		try
		{
			changeFieldsInArray();
		}
		catch(Exception xcpt)
		{
			String message = xcpt.toString();
			JOptionPane.showMessageDialog(this, message.substring(20), "Error SW 102", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int result = JOptionPane.showConfirmDialog(this, "Do you wish to save changes?", "Save Setup", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION)
			return;
		SelectSetupFile fileSelector = new SelectSetupFile(this.parent, setupBlock, setupFile, isStatus);
		setupFile = fileSelector.getSelectedFile();	
		if (setupFile == null)
		{
			JOptionPane.showMessageDialog(this.parent, "Changes not saved.", "Setup", JOptionPane.INFORMATION_MESSAGE);
			return;										
		}
		changeMade = false;
		JOptionPane.showMessageDialog(this.parent, "Setup saved as: " + setupFile.getPath(), "Setup", JOptionPane.INFORMATION_MESSAGE);	
		return;			
	}

	private void checkChX_OnOffBit()
	{
		final int ChX_BitPos = 0x0100;
		if (chXType.getSelectedIndex() > 1)
			setupBlock.setChannelOnOff(setupBlock.getChannelOnOff() & ~ChX_BitPos);
		return;
	}

	private void checkChZ_OnOffBit()
	{
		final int ChZ_BitPos = 0x0400;
		if (chZType.getSelectedIndex() == 2)
			setupBlock.setChannelOnOff(setupBlock.getChannelOnOff() & ~ChZ_BitPos);
		return;
	}

	private void changeFieldsInArray() throws Exception
	{
		checkChZ_OnOffBit();
		checkChX_OnOffBit();
		setupBlock.setLabelDescription(label.getText());
		if (isStatus)
			setupBlock.setUnitID(user.getText());
		setupBlock.setATDTcommand(at.getText());
		setupBlock.setCh1Description(chDescription[0].getText());
		setupBlock.setCh2Description(chDescription[1].getText());
		setupBlock.setCh3Description(chDescription[2].getText());
		setupBlock.setCh4Description(chDescription[3].getText());
		setupBlock.setCh5Description(chDescription[4].getText());
		setupBlock.setCh6Description(chDescription[5].getText());
		setupBlock.setCh7Description(chDescription[6].getText());
		setupBlock.setCh8Description(chDescription[7].getText());
		setupBlock.setChXDescription(chXDescription.getText());
		setupBlock.setChYDescription(chYDescription.getText());
		setupBlock.setChZDescription(chZDescription.getText());
		setupBlock.setCh1SMSmessage(chPhoneMessage[0].getText());
		setupBlock.setCh2SMSmessage(chPhoneMessage[1].getText());
		setupBlock.setCh3SMSmessage(chPhoneMessage[2].getText());
		setupBlock.setCh4SMSmessage(chPhoneMessage[3].getText());
		setupBlock.setCh5SMSmessage(chPhoneMessage[4].getText());
		setupBlock.setCh6SMSmessage(chPhoneMessage[5].getText());
		setupBlock.setCh7SMSmessage(chPhoneMessage[6].getText());
		setupBlock.setCh8SMSmessage(chPhoneMessage[7].getText());
		setupBlock.setCh1SMSnumber(chPhoneNumber[0].getText());
		setupBlock.setCh2SMSnumber(chPhoneNumber[1].getText());
		setupBlock.setCh3SMSnumber(chPhoneNumber[2].getText());
		setupBlock.setCh4SMSnumber(chPhoneNumber[3].getText());
		setupBlock.setCh5SMSnumber(chPhoneNumber[4].getText());
		setupBlock.setCh6SMSnumber(chPhoneNumber[5].getText());
		setupBlock.setCh7SMSnumber(chPhoneNumber[6].getText());
		setupBlock.setCh8SMSnumber(chPhoneNumber[7].getText());
		setupBlock.setCh1slope(chSlope[0].getText());
		setupBlock.setCh2slope(chSlope[1].getText());
		setupBlock.setCh3slope(chSlope[2].getText());
		setupBlock.setCh4slope(chSlope[3].getText());
		setupBlock.setCh5slope(chSlope[4].getText());
		setupBlock.setCh6slope(chSlope[5].getText());
		setupBlock.setCh7slope(chSlope[6].getText());
		setupBlock.setCh8slope(chSlope[7].getText());
		setupBlock.setCh1offset(chOffset[0].getText());
		setupBlock.setCh2offset(chOffset[1].getText());
		setupBlock.setCh3offset(chOffset[2].getText());
		setupBlock.setCh4offset(chOffset[3].getText());
		setupBlock.setCh5offset(chOffset[4].getText());
		setupBlock.setCh6offset(chOffset[5].getText());
		setupBlock.setCh7offset(chOffset[6].getText());
		setupBlock.setCh8offset(chOffset[7].getText());
		if ((fwRevInt >= 10079) || (fwRevInt == 10000))								//  Firmware revision must support X,Y,Z conversions
		{
			setupBlock.setChXslope(chXslope.getText());	
			setupBlock.setChYslope(chYslope.getText());	
			setupBlock.setChZslope(chZslope.getText());	
			setupBlock.setChXoffset(chXoffset.getText());	
			setupBlock.setChYoffset(chYoffset.getText());	
			setupBlock.setChZoffset(chZoffset.getText());				
		}
		setupBlock.setCh1AlarmHigh(alarmHigh[0].getText(), chSlope[0].getText(), chOffset[0].getText());
		setupBlock.setCh2AlarmHigh(alarmHigh[1].getText(), chSlope[1].getText(), chOffset[1].getText());
		setupBlock.setCh3AlarmHigh(alarmHigh[2].getText(), chSlope[2].getText(), chOffset[2].getText());
		setupBlock.setCh4AlarmHigh(alarmHigh[3].getText(), chSlope[3].getText(), chOffset[3].getText());
		setupBlock.setCh5AlarmHigh(alarmHigh[4].getText(), chSlope[4].getText(), chOffset[4].getText());
		setupBlock.setCh6AlarmHigh(alarmHigh[5].getText(), chSlope[5].getText(), chOffset[5].getText());
		setupBlock.setCh7AlarmHigh(alarmHigh[6].getText(), chSlope[6].getText(), chOffset[6].getText());
		setupBlock.setCh8AlarmHigh(alarmHigh[7].getText(), chSlope[7].getText(), chOffset[7].getText());
		setupBlock.setCh1AlarmLow(alarmLow[0].getText(), chSlope[0].getText(), chOffset[0].getText());
		setupBlock.setCh2AlarmLow(alarmLow[1].getText(), chSlope[1].getText(), chOffset[1].getText());
		setupBlock.setCh3AlarmLow(alarmLow[2].getText(), chSlope[2].getText(), chOffset[2].getText());
		setupBlock.setCh4AlarmLow(alarmLow[3].getText(), chSlope[3].getText(), chOffset[3].getText());
		setupBlock.setCh5AlarmLow(alarmLow[4].getText(), chSlope[4].getText(), chOffset[4].getText());
		setupBlock.setCh6AlarmLow(alarmLow[5].getText(), chSlope[5].getText(), chOffset[5].getText());
		setupBlock.setCh7AlarmLow(alarmLow[6].getText(), chSlope[6].getText(), chOffset[6].getText());
		setupBlock.setCh8AlarmLow(alarmLow[7].getText(), chSlope[7].getText(), chOffset[7].getText());					
	}


	public File getSetupFile()
	{
		return setupFile;
	}

	private void grayOutInactiveParameters()
	{
		if (!isStatus)
			batteryTimeLabel.setText(calcBatteryLife(SE_model));
		int i = mainTabbedPane.getSelectedIndex();
		System.out.println("Tab index = " + i + " < ");
		if (!isStatus)
		{
			if ((i < 2) || (i > 9))			//  1st & last tabs do not contain a channel
				i = 11;							//  Making larger than number of channels +1 prevents any parameters from gray out
			if ((i > 1) && (i < 10))
			{
				i = i - 2;					//  Channel # = index - 2
				if (	   (!chType[i].getSelectedItem().equals("0 - 2.5V"))
						&& (!chType[i].getSelectedItem().equals("0 - 5V"))
						&& (!chType[i].getSelectedItem().equals("TRH-160 Humidity Probe"))
						&& (!chType[i].getSelectedItem().equals("TRH-100 Humidity Probe"))
						&& (!chType[i].getSelectedItem().equals("Millivolt")))
				{
					chSlope[i].setEnabled(false);
					chOffset[i].setEnabled(false);
					ch1SlopeLabel[i].setEnabled(false);
					ch1OffsetLabel[i].setEnabled(false);
					calculateButton[i].setEnabled(false);
				}	
				else
				{
					chSlope[i].setEnabled(true);
					chOffset[i].setEnabled(true);
					ch1SlopeLabel[i].setEnabled(true);
					ch1OffsetLabel[i].setEnabled(true);
					calculateButton[i].setEnabled(true);
				}
				if (	offsetAdjust &&
						(((chType[i].getSelectedIndex() < 4) ||							//  High level
						(chType[i].getSelectedItem().toString().contains("Type")))))	//  Thermocouple
					chOffset[i].setEnabled(true);
			}
		}		
		if (	(chXType.getSelectedIndex() == 2) 
				|| (chXType.getSelectedIndex() == 3))								//  Gray out X channel			
		{
			chXState.setText("OFF");
			if (chXState.isEnabled())
				chXState.setEnabled(false);
			if (chXslope.isEnabled())
			{
				chXslope.setEnabled(false);
				chXslopeLabel.setEnabled(false);				
			}
			if (chXoffset.isEnabled())
			{
				chXoffset.setEnabled(false);
				chXoffsetLabel.setEnabled(false);	
			}
		}
		else
		{
			if (!chXslope.isEnabled())
			{
				chXslope.setEnabled(true);	
				chXslopeLabel.setEnabled(true);				
			}
			if (!chXoffset.isEnabled())
			{
				chXoffset.setEnabled(true);	
				chXoffsetLabel.setEnabled(true);	
			}
			if (!chXState.isEnabled())
				chXState.setEnabled(true);
			setupChXState();
		}
		if (chZType.getSelectedIndex() == 2)					//  Gray out pulse Z and frequency Z items	
		{
			pulseZ_Freq.setEnabled(false);
			if (chZslope.isEnabled())
			{
				chZslope.setEnabled(false);
				chZslopeLabel.setEnabled(false);				
			}
			if (chZoffset.isEnabled())
			{
				chZoffset.setEnabled(false);	
				chZoffsetLabel.setEnabled(false);	
			}
			chZState.setText("OFF");
			if (chZState.isEnabled())
				chZState.setEnabled(false);
		}
		else
		{
			pulseZ_Freq.setEnabled(true);
			if (!chZslope.isEnabled())
			{
				chZslope.setEnabled(true);	
				chZslopeLabel.setEnabled(true);				
			}
			if (!chZoffset.isEnabled())
			{
				chZoffset.setEnabled(true);	
				chZoffsetLabel.setEnabled(true);	
			}
			if (!chZState.isEnabled())
				chZState.setEnabled(true);
			setupChZState();
			if (isStatus)
				chZState.setEnabled(false);
		}
		if (!isStatus && this.modelName.startsWith("XR5-SE"))		//  SE models have half or full scale range options
		{
			for (i = 0; i < 8; i++)
			{
				chHalfScale[i].removeActionListener(this);
				chFullScale[i].removeActionListener(this);
			}
			for (i = 0; i < 8; i++)
			{
				if (	(!((String)chType[i].getSelectedItem()).startsWith("Temp"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Light"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Switch"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("Resistance"))						
						&& (!((String)chType[i].getSelectedItem()).startsWith("0 - 2.5V"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("0 - 5V"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("TRH-160 Humidity Probe"))
						&& (!((String)chType[i].getSelectedItem()).startsWith("TRH-100 Humidity Probe")))
				{
					chHalfScale[i].setEnabled(true);
					chFullScale[i].setEnabled(true);
				}
				else
				{
					chHalfScale[i].setSelected(true);
					chFullScale[i].setSelected(false);
					if (	((String)chType[i].getSelectedItem()).startsWith("0 - 5V")
							|| ((String)chType[i].getSelectedItem()).startsWith("TRH-100 Humidity Probe"))
					{
						chHalfScale[i].setSelected(false);
						chFullScale[i].setSelected(true);	
					}
					chHalfScale[i].setEnabled(false);
					chFullScale[i].setEnabled(false);
				}
			}
			for (i = 0; i < 8; i++)
			{
				chHalfScale[i].addActionListener(this);
				chFullScale[i].addActionListener(this);
			}
		}
		if (logAmbient != null)
		{
			for (i = 0; i < 8; i++)
			{
				if (((String)chType[i].getSelectedItem()).endsWith("Type") ||
						((String)chType[i].getSelectedItem()).endsWith("Cold"))
				{
					logAmbient.setSelected(true);
					logAmbient.setEnabled(false);
					break;
				}
				logAmbient.setEnabled(true);
			}
		}
	}


	public void caretUpdate(CaretEvent e) 
	{
		this.ch1Type = setupBlock.getCh1Type();				//  Needed for alarm input
		this.ch2Type = setupBlock.getCh2Type();	
		this.ch3Type = setupBlock.getCh3Type();	
		this.ch4Type = setupBlock.getCh4Type();	
		this.ch5Type = setupBlock.getCh5Type();	
		this.ch6Type = setupBlock.getCh6Type();
		this.ch7Type = setupBlock.getCh7Type();	
		this.ch8Type = setupBlock.getCh8Type();
		int[] type = new int[8];
		type[0] = this.ch1Type;
		type[1] = this.ch2Type;
		type[2] = this.ch3Type;
		type[3] = this.ch4Type;		
		type[4] = this.ch5Type;	
		type[5] = this.ch6Type;	
		type[6] = this.ch7Type;	
		type[7] = this.ch8Type;				
		int i = 0;
		int indexAlarm = 80;
		for (i = 0; i < alarmHigh.length; i++)
		{
			if (e.getSource() == alarmHigh[i])
			{
				try
				{
					changeFieldsInArray();
					AlarmInputWindow alarmInput = new AlarmInputWindow(this, "High Alarm Limit", 
							alarmHigh[i].getText(), setupBlock, i, type[i]);	
					if (alarmInput.isCancelled())
						return;
					if (alarmInput.getText() == null)
						return;
					alarmHigh[i].removeCaretListener(this);
					alarmHigh[i].setText(alarmInput.getText());
					alarmHigh[i].addCaretListener(this);
					return;
				}
				catch (Exception xcpt)
				{
					System.err.println(xcpt.getMessage());
					xcpt.printStackTrace();
					JOptionPane.showMessageDialog(parent, xcpt.getMessage(), "Error SW 103", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			indexAlarm = indexAlarm + 0x80;
		}
		indexAlarm = 82;
		for (i = 0; i < alarmLow.length; i++)
		{
			if (e.getSource() == alarmLow[i])
			{
				try
				{
					changeFieldsInArray();
					AlarmInputWindow alarmInput = new AlarmInputWindow(this, "Low Alarm Limit",
							alarmLow[i].getText(), setupBlock, i, type[i]);
					if (alarmInput.isCancelled())
						return;
					if (alarmInput.getText() == null)
						return;
					alarmLow[i].removeCaretListener(this);
					alarmLow[i].setText(alarmInput.getText());
					alarmLow[i].addCaretListener(this);
					return;
				}
				catch (Exception xcpt)
				{
					System.err.println(xcpt.getMessage());
					xcpt.printStackTrace();
					JOptionPane.showMessageDialog(parent, xcpt.getMessage(), "Error SW 104", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			indexAlarm = indexAlarm + 0x80;
		}
	}

	public void stateChanged(ChangeEvent e) 
	{
		if (e.getSource() == terminalMa)
		{
			this.userMa = ((Number)((JSpinner) e.getSource()).getValue()).intValue();
			batteryTimeLabel.setText(calcBatteryLife(SE_model));
		}
		if (e.getSource() == this.mainTabbedPane)
		{
			if (mainTabbedPane.getSelectedIndex() > 1)								//  1st two tabs don't have a channel
				grayOutInactiveParameters();
		}
	}
}
