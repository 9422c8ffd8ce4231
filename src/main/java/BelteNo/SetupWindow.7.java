package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener, MouseListener, CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants,KeyListener {
		
		private SetupBlockAccess setupBlock;
		private JComboBox sms;
		private JButton chXslope, chXoffset, chYslope, chYoffset, chZslope, chZoffset;
		private JCheckBox pulseZ_Freq;

		private JButton[] chState = new JButton[8];
		private JTextField[] chSlope = new JTextField[8];
		private JTextField[] chOffset = new JTextField[8];
		private JComboBox[] chType = new JComboBox[8];
		private JComboBox[] chMode = new JComboBox[8];
		private JCheckBox[] chAlarmHighOn = new JCheckBox[8];
		private JCheckBox[] chAlarmLowOn = new JCheckBox[8];
		private JTextField[] alarmHigh = new JTextField[8];
		private JTextField[] alarmLow = new JTextField[8];

		private JButton chXState;
		private JComboBox chXType;
		private JButton chYState;
		private JComboBox chYType;
		private JButton chZState;
		private JComboBox chZType;

		private boolean isStatus = false;
		private JComboBox smsHourField, smsMinuteField;
		
		private int mvRange;
		private String modelName = "";
		private int ch1Type;
		private int ch2Type;
		private int ch3Type;
		private int ch4Type;
		private int ch5Type;
		private int ch6Type;
		private int ch7Type;
		private int ch8Type;
		

		private void setupSMScontrol(){
			char smsControlBits = (char)setupBlock.getSMScontrol();
			int smsControl = (int)(smsControlBits & 0Xff);
		
			if( smsControl == 0 ){
				sms.setSelectedIndex( 1 );
			} else{
				sms.setSelectedIndex( 0 );
			}
			if ( isStatus ){
				String theValue = (String) (sms.getSelectedItem());
				sms.removeAllItems();
				sms.addItem(theValue);
			}
		}

		///////////////////////////////////////
		// SMS repeat rate				    			///
		///////////////////////////////////////

		private void setupSMSRepeatRate(){
			int SMS_Time = setupBlock.getSMS_Time();
			int hour = SMS_Time/3600;
			int minute = (SMS_Time % 3600) / 60;
			int second = (SMS_Time % 3600) % 60;

			if( hour < 25 ) smsHourField.setSelectedIndex( hour );
			if( minute < 60 ) smsMinuteField.setSelectedIndex( minute );

			if ( isStatus ){
				String theValue = (String)(smsHourField.getSelectedItem());
				smsHourField.removeAllItems();
				smsHourField.addItem(theValue);

				theValue = (String)(smsMinuteField.getSelectedItem());
				smsMinuteField.removeAllItems();
				smsMinuteField.addItem(theValue);
			}
		}

		///////////////////////////////////////
		// Channels states				    		///
		///////////////////////////////////////
		
		private void setupChStates(){
			
			/*
			ChannelOnOff bit-table
			===============================||
			||  CH1 | 0x0001               ||
			||  CH2 | 0x0002               ||
			||  CH3 | 0x0004               ||
			||  CH4 | 0x0008               ||
			||  CH5 | 0x0010               ||
			||  CH6 | 0x0020               ||
			||  CH7 | 0x0040               ||
			||  CH8 | 0x0080               ||
			||  X   | 0x0100               ||
			||  Y   | 0x0200               ||
			||  Z   | 0x0400               ||
			===============================||
			*/

			int channelOnOff = setupBlock.getChannelOnOff();
			int channelOnOffCopy;
			
			if (modelName.startsWith("XR5-T")){
				setupBlock.setChannelOnOff(0x80);//Ch8 = On when opening the setup
				channelOnOff = 0x80;
			}
								
			channelOnOffCopy = channelOnOff & 0x0001;
			if ( channelOnOffCopy != 0 ){
				chState[ 0 ].setText("ON ");
			} else {
				chState[ 0 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0002;
			if ( channelOnOffCopy != 0 ){
				chState[ 1 ].setText("ON ");
			} else {
				chState[ 1 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0004;
			if ( channelOnOffCopy != 0 ){
				chState[ 2 ].setText("ON ");
			} else {
				chState[ 2 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0008;
			if ( channelOnOffCopy != 0 ){
				chState[ 3 ].setText("ON ");
			} else {
				chState[ 3 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0010;
			if ( channelOnOffCopy != 0 ){
				chState[ 4 ].setText("ON ");
			} else {
				chState[ 4 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0020;
			if ( channelOnOffCopy != 0 ){
				chState[ 5 ].setText("ON ");
			} else {
				chState[ 5 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0040;
			if ( channelOnOffCopy != 0 ){
				chState[ 6 ].setText("ON ");
			} else {
				chState[ 6 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0080;
			if ( channelOnOffCopy != 0 ){
				chState[ 7 ].setText("ON ");
			} else {
				chState[ 7 ].setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0100;
			if ( channelOnOffCopy != 0 ){
				chXState.setText("ON ");
			} else {
				chXState.setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0200;
			if ( channelOnOffCopy != 0 ){
				chYState.setText("ON ");
			} else {
				chYState.setText("OFF");
			}
				
			channelOnOffCopy = channelOnOff & 0x0400;
			if ( channelOnOffCopy != 0 ){
				chZState.setText("ON ");
			} else {
				chZState.setText("OFF");
			}
			
		}
		
		private void setupChXState(){
			int channelOnOff = setupBlock.getChannelOnOff();
			channelOnOff = channelOnOff & 0x0100;
			if ( channelOnOff != 0 ){
				chXState.setText("ON ");
			} else {
				chXState.setText("OFF");
			}
		}

		private void setupChZState(){
			int channelOnOff = setupBlock.getChannelOnOff();
			channelOnOff = channelOnOff & 0x0400;
			if ( channelOnOff != 0 ){
				chZState.setText("ON ");
			} else {
				chZState.setText("OFF");
			}
		}

		///////////////////////////////////////
		// Channel Alarms							///
		///////////////////////////////////////

		private void setupAnalogChAlarms(){
			/*
			AlarmOnOff bit-table
			========================================||
			||  CH1 Low Alarm  | 0x0001              ||
			||  CH2 Low Alarm  | 0x0002              ||
			||  CH3 Low Alarm  | 0x0004              ||
			||  CH4 Low Alarm  | 0x0008              ||
			||  CH5 Low Alarm  | 0x0010              ||
			||  CH6 Low Alarm  | 0x0020              ||
			||  CH7 Low Alarm  | 0x0040              ||
			||  CH8 Low Alarm  | 0x0080              ||
			||  CH1 Hi Alarm   | 0x0100              ||
			||  CH2 Hi Alarm   | 0x0200              ||
			||  CH3 Hi Alarm   | 0x0400              ||
			||  CH4 Hi Alarm   | 0x0800              ||
			||  CH5 Hi Alarm   | 0x1000              ||
			||  CH6 Hi Alarm   | 0x2000              ||
			||  CH7 Hi Alarm   | 0x4000              ||
			||  CH8 Hi Alarm   | 0x8000              ||
			========================================||
			*/
			int channelOnOff = setupBlock.getAlarmOnOff();
			int channelOnOffCopy;
			channelOnOffCopy = channelOnOff & 0x0001;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 0 ].setSelected( true );
				alarmLow[ 0 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 0 ].setSelected( false );
				alarmLow[ 0 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0002;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 1 ].setSelected( true );
				alarmLow[ 1 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 1 ].setSelected( false );
				alarmLow[ 1 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0004;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 2 ].setSelected( true );
				alarmLow[ 2 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 2 ].setSelected( false );
				alarmLow[ 2 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0008;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 3 ].setSelected( true );
				alarmLow[ 3 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 3 ].setSelected( false );
				alarmLow[ 3 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0010;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 4 ].setSelected( true );
				alarmLow[ 4 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 4 ].setSelected( false );
				alarmLow[ 4 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0020;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 5 ].setSelected( true );
				alarmLow[ 5 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 5 ].setSelected( false );
				alarmLow[ 5 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0040;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 6 ].setSelected( true );
				alarmLow[ 6 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 6 ].setSelected( false );
				alarmLow[ 6 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0080;
			if ( channelOnOffCopy != 0 ){
				chAlarmLowOn[ 7 ].setSelected( true );
				alarmLow[ 7 ].setEnabled(true);
			} else {
				chAlarmLowOn[ 7 ].setSelected( false );
				alarmLow[ 7 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0100;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 0 ].setSelected( true );
				alarmHigh[ 0 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 0 ].setSelected( false );
				alarmHigh[ 0 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0200;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 1 ].setSelected( true );
				alarmHigh[ 1 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 1 ].setSelected( false );
				alarmHigh[ 1 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0400;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 2 ].setSelected( true );
				alarmHigh[ 2 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 2 ].setSelected( false );
				alarmHigh[ 2 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x0800;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 3 ].setSelected( true );
				alarmHigh[ 3 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 3 ].setSelected( false );
				alarmHigh[ 3 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x1000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 4 ].setSelected( true );
				alarmHigh[ 4 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 4 ].setSelected( false );
				alarmHigh[ 4 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x2000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 5 ].setSelected( true );
				alarmHigh[ 5 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 5 ].setSelected( false );
				alarmHigh[ 5 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x4000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 6 ].setSelected( true );
				alarmHigh[ 6 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 6 ].setSelected( false );
				alarmHigh[ 6 ].setEnabled(false);
			}
			channelOnOffCopy = channelOnOff & 0x8000;
			if ( channelOnOffCopy != 0 ){
				chAlarmHighOn[ 7 ].setSelected( true );
				alarmHigh[ 7 ].setEnabled(true);
			} else {
				chAlarmHighOn[ 7 ].setSelected( false );
				alarmHigh[ 7 ].setEnabled(false);
			}
		}

		///////////////////////////////////////
		// Channel Information			  			///
		///////////////////////////////////////		

		
		private void setupChTypes(){
			int typeX = setupBlock.getChXType();
			int typeY = setupBlock.getChYType();
			int typeZ = setupBlock.getChZType();			
			
			chTypesSet(0,ch1Type);
			chTypesSet(1,ch2Type);
			chTypesSet(2,ch3Type);
			chTypesSet(3,ch4Type);
			chTypesSet(4,ch5Type);
			chTypesSet(5,ch6Type);
			chTypesSet(6,ch7Type);
			chTypesSet(7,ch8Type);
			
			if( typeX == 5 ) chXType.setSelectedIndex( 0 );
			if( typeX == 15 ) chXType.setSelectedIndex( 1 );
			if( typeX == 6 ) {

				if ( setupBlock.getTriggerState() == -1 ){
					chXType.setSelectedIndex( 2 );
				} else {
					chXType.setSelectedIndex( 3 );
				}
			}

			if( typeY == 5 ) chYType.setSelectedIndex( 0 );
			if( typeY == 15 ) chYType.setSelectedIndex( 1 );

			if(	typeZ == 5 	) chZType.setSelectedIndex( 0 );
			if(	typeZ == 15	) chZType.setSelectedIndex( 1 );

			if( typeZ == 8 ){
				chZType.setSelectedIndex( 2 );
				pulseZ_Freq.setEnabled( false );
				chZState.setText("OFF");
				chZState.setEnabled(false);
			} else {
				pulseZ_Freq.setEnabled( true );
				chZState.setEnabled(true);
				setupChZState();
				if ( isStatus ){
					chZState.setEnabled(false);
				}
			}
			
			if ( isStatus ){
				String theValue = (String)(chType[ 0 ].getSelectedItem());
				chType[ 0 ].removeAllItems();
				chType[ 0 ].addItem(theValue);

				theValue = (String)(chType[ 1 ].getSelectedItem());
				chType[ 1 ].removeAllItems();
				chType[ 1 ].addItem(theValue);

				theValue = (String)(chType[ 2 ].getSelectedItem());
				chType[ 2 ].removeAllItems();
				chType[ 2 ].addItem(theValue);

				theValue = (String)(chType[ 3 ].getSelectedItem());
				chType[ 3 ].removeAllItems();
				chType[ 3 ].addItem(theValue);

				theValue = (String)(chType[ 4 ].getSelectedItem());
				chType[ 4 ].removeAllItems();
				chType[ 4 ].addItem(theValue);

				theValue = (String)(chType[ 5 ].getSelectedItem());
				chType[ 5 ].removeAllItems();
				chType[ 5 ].addItem(theValue);

				theValue = (String)(chType[ 6 ].getSelectedItem());
				chType[ 6 ].removeAllItems();
				chType[ 6 ].addItem(theValue);

				theValue = (String)(chType[ 7 ].getSelectedItem());
				chType[ 7 ].removeAllItems();
				chType[ 7 ].addItem(theValue);

				theValue = (String)(chXType.getSelectedItem());
				chXType.removeAllItems();
				chXType.addItem(theValue);

				theValue = (String)(chYType.getSelectedItem());
				chYType.removeAllItems();
				chYType.addItem(theValue);

				theValue = (String)(chZType.getSelectedItem());
				chZType.removeAllItems();
				chZType.addItem(theValue);
			}
		}

		private void chTypesSet(int index, int type){
			if( type == 11 ) chType[index].setSelectedIndex(0);
			if( type == 12 ) chType[index].setSelectedIndex(1);
			if( type == 1 ) chType[index].setSelectedIndex(2);
			if( type == 13 ) chType[index].setSelectedIndex(3);
			if( type == 14 ) chType[index].setSelectedIndex(4);
			if( type == 2 ) chType[index].setSelectedIndex(5);
			if( type == 9 ) chType[index].setSelectedIndex(6);
			if( type == 3 ){
				// combo position depends on model and mV range
				if(setupBlock.isRH(index)){
					if(modelName.startsWith("XR5-SE") && mvRange != 3){
						chType[index].setSelectedIndex(10);
					}else if(modelName.startsWith("XR5-SE") && mvRange == 3){
						chType[index].setSelectedIndex(9);						
					}else if(modelName.startsWith("XR5-8A")){
						chType[index].setSelectedIndex(8);
					}else if(modelName.startsWith("XR5-8X") && index < 4){
						chType[index].setSelectedIndex(8);
					}
				}else{
					chType[index].setSelectedIndex(7);
				}
			}
			if( type == 4 ) {
				if(modelName.startsWith("XR5-SE")){
					if(setupBlock.isRH(index)){
						if(mvRange != 3){
							chType[index].setSelectedIndex(11);
						}else{
							chType[index].setSelectedIndex(10);
						}
					}else{
						chType[index].setSelectedIndex(8);
					}
				}else{
					chType[index].setSelectedIndex(0);
				}
			}
			
			if( type == 200 ) chType[index].setSelectedItem("B Type");
			if( type == 201 ) chType[index].setSelectedItem("C Type");
			if( type == 202 ) chType[index].setSelectedItem("E Type");
			if( type == 203 ) chType[index].setSelectedItem("J Type");
			if( type == 204 ) chType[index].setSelectedItem("K Type");
			if( type == 205 ) chType[index].setSelectedItem("N Type");
			if( type == 206 ) chType[index].setSelectedItem("R Type");
			if( type == 207 ) chType[index].setSelectedItem("S Type");
			if( type == 208 ) chType[index].setSelectedItem("T Type");
			if( type == 209 ) chType[index].setSelectedItem("E Type Cold");
			if( type == 210 ) chType[index].setSelectedItem("J Type Cold");
			if( type == 211 ) chType[index].setSelectedItem("K Type Cold");
			if( type == 212 ) chType[index].setSelectedItem("N Type Cold");
			if( type == 213 ) chType[index].setSelectedItem("T Type Cold");
			if( type == 10 ) chType[index].setSelectedItem("Millivolt");
		}

		private void setupAnalogChModes(){
			for( int i = 0; i < chMode.length; i++ ){
				int mode = setupBlock.getChMode(i);
				if (mode <=4)
					chMode[ i ].setSelectedIndex( mode-1 );
			}
			if (isStatus){
				for( int i = 0; i < chMode.length; i++ ){
					String theValue = (String)(chMode[ i ].getSelectedItem());
					chMode[ i ].removeAllItems();
					chMode[ i ].addItem(theValue);
				}
			}
		}

		private void setupChSlopeOffsetValues(){
			// slope and offset are read at fixed setup block positions per channel
			chSlope[0].setText( setupBlock.numberFormat(180) );
			chSlope[1].setText( setupBlock.numberFormat(308) );
			chSlope[2].setText( setupBlock.numberFormat(436) );
			chSlope[3].setText( setupBlock.numberFormat(564) );
			chSlope[4].setText( setupBlock.numberFormat(692) );
			chSlope[5].setText( setupBlock.numberFormat(820) );
			chSlope[6].setText( setupBlock.numberFormat(948) );
			chSlope[7].setText( setupBlock.numberFormat(1076) );

			chOffset[0].setText( setupBlock.numberFormat(182) );
			chOffset[1].setText( setupBlock.numberFormat(310) );
			chOffset[2].setText( setupBlock.numberFormat(438) );
			chOffset[3].setText( setupBlock.numberFormat(566) );
			chOffset[4].setText( setupBlock.numberFormat(694) );
			chOffset[5].setText( setupBlock.numberFormat(822) );
			chOffset[6].setText( setupBlock.numberFormat(950) );
			chOffset[7].setText( setupBlock.numberFormat(1078) );

		}

		private void setupPulseSlopeOffsetValues(){

			chXslope.setText( setupBlock.getChXslope() );
			chYslope.setText( setupBlock.getChYslope() );
			chZslope.setText( setupBlock.getChZslope() );

			chXoffset.setText( setupBlock.getChXoffset() );
			chYoffset.setText( setupBlock.getChYoffset() );
			chZoffset.setText( setupBlock.getChZoffset() );
		}
		
	}
