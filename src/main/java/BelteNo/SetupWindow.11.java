package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import DataTables.DataTableManager;

import SetupBlock.SetupBlockAccess;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.text.NumberFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener, ChangeListener, WindowListener, MouseListener, 
                                       CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants,
                                       RtModeConstants, KeyListener    
{
    private SetupBlockAccess setupBlock;
    private DataTableManager tableManager;
    private NumberFormat number = NumberFormat.getInstance();
    private JComboBox[] chType = new JComboBox[8];
    private JCheckBox[] chAlarmHighOn = new JCheckBox[8];
    private JCheckBox[] chAlarmLowOn = new JCheckBox[8];
    private JTextField[] alarmHigh = new JTextField[8];
    private JTextField[] alarmLow = new JTextField[8];
    private String modelName = "";

    private void setupTypeAction(int index, int setupArrayOffset)throws Exception{
		String alarmChangeHi = "", alarmChangeLo = "";
		if ( chType[index].getSelectedIndex() == 0 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0B);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_A_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_A_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_A_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_A_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
        else if ( chType[index].getSelectedIndex() == 1 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0C);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_B_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_B_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_B_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_B_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
        else if ( chType[index].getSelectedIndex() == 2 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x01);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_C_Thermistor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_C_Thermistor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_C_Thermistor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_C_Thermistor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
        } 
		else if ( chType[index].getSelectedIndex() == 4 )
		{
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0E);
            // default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_LightSensor().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_LightSensor().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_LightSensor().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_LightSensor().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 3 )
		{
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0D);
			// RTD type: default the alarm values
            NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(2);
            number.setMinimumFractionDigits(2);
            number.setGroupingUsed(false);
            int closestAD1 = tableManager.get_RTD().getClosestAD_fromResistance(30000.0f);
            int closestAD2 = tableManager.get_RTD().getClosestAD_fromResistance(40000.0f);
            // add a count so the value will read the value below the target resistance
            closestAD1++;
            closestAD2++;
            alarmChangeHi = number.format(tableManager.get_RTD().getValue(closestAD1));
            alarmChangeLo = number.format(tableManager.get_RTD().getValue(closestAD2));

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 5 )
        {
            setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x02);
            NumberFormat number = NumberFormat.getInstance();
            // default the alarm values
            number.setMaximumFractionDigits(1);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

            alarmChangeHi = "100.0";
			alarmChangeLo = "0.0";

			// disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
		} 
		else if ( chType[index].getSelectedIndex() == 6 )
        {
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x09);
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(0);
            number.setMinimumFractionDigits(0);
            number.setGroupingUsed(false);
            alarmChangeHi = number.format( 30000 );
            alarmChangeLo = number.format( 10000 );

            // disable and turn off the alarm settings
            chAlarmHighOn[index].setSelected(false);
            chAlarmLowOn[index].setSelected(false);
            alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

            // kill the caret listener for the alarm fields
            alarmHigh[index].removeCaretListener(this);
            alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);

            // restart the caret listener for the alarm fields
            setProperCaretListenerForAlarmHighTextField(index);
            setProperCaretListenerForAlarmLowTextField(index);
		}
		else if ( chType[index].getSelectedIndex() == 7 )
        {
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x03);
			// set the correct setting for the rh type
			setupBlock.setRH_Off(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);
			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("0 - 5V") ){
			
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);
			// set the correct setting for the rh type
			setupBlock.setRH_Off(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("TRH-160")){
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x03);
			// set the correct setting for the rh type
			setupBlock.setRH(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if(((String)chType[index].getSelectedItem()).startsWith("TRH-100")){
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);
			// set the correct setting for the rh type
			setupBlock.setRH(index);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

			
		}
		else if( modelName.startsWith("XR5-SE") ){
				
				if(((String)chType[index].getSelectedItem()).endsWith("B Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xC8);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_B_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_B_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("C Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xC9);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_C_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_C_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("E Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCA);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_E_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_E_thermocouple().getMinimumTemperature());


					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("J Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCB);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_J_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_J_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("K Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCC);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_K_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_K_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("N Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCD);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_N_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_N_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("S Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCF);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_S_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_S_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("T Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD0);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_T_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_T_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("R Type")){
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xCE);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_R_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_R_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("E Type Cold")){
					// decimal 209 corresponds to hex D1
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD1);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_E_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_E_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("J Type Cold")){
					// decimal 210 corresponds to hex D2
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD2);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_J_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_J_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("K Type Cold")){
					// decimal 211 corresponds to hex D3
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD3);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_K_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_K_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("N Type Cold")){
					// decimal 212 corresponds to hex D4
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD4);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_N_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_N_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if(((String)chType[index].getSelectedItem()).endsWith("T Type Cold")){
					// decimal 213 corresponds to hex D5
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0xD5);
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
            		alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					NumberFormat number = NumberFormat.getInstance();
					number.setMaximumFractionDigits(3);
					number.setMinimumFractionDigits(1);
					number.setGroupingUsed(false);
					alarmChangeHi = number.format(tableManager.get_T_Cold_thermocouple().getMaximumTemperature((setupBlock.getHalfChannel() >> index)&0x01));
					alarmChangeLo = number.format(tableManager.get_T_Cold_thermocouple().getMinimumTemperature());

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// start the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
					grayOutInactiveParameters();
				}
				else if( chType[index].getSelectedIndex() == 9 )
				{
					setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x0A);
					// default the alarm values
					alarmChangeHi = "50.0";
					alarmChangeLo = "0.0";

					// disable and turn off the alarm settings
					chAlarmHighOn[index].setSelected(false);
					chAlarmLowOn[index].setSelected(false);
					alarmHigh[index].setEnabled(false);
					alarmLow[index].setEnabled(false);

					// kill the caret listener for the alarm fields
					alarmHigh[index].removeCaretListener(this);
					alarmLow[index].removeCaretListener(this);

					alarmHigh[index].setText(alarmChangeHi);
					alarmLow[index].setText(alarmChangeLo);

					// restart the caret listener for the alarm fields
					setProperCaretListenerForAlarmHighTextField(index);
					setProperCaretListenerForAlarmLowTextField(index);
				}
				else
				{
					JOptionPane.showMessageDialog(this, "Error: Could not find index value", "Information", JOptionPane.INFORMATION_MESSAGE);
				}
			
			
		}
		else if( modelName.startsWith("XR5-8B") ){
			// 0 - 5V
			setupBlock.setByteInSetupBlock(setupArrayOffset,(byte) 0x04);

		 	// default the alarm values
			NumberFormat number = NumberFormat.getInstance();
            number.setMaximumFractionDigits(3);
            number.setMinimumFractionDigits(1);
            number.setGroupingUsed(false);

			alarmChangeHi = number.format(0);
			alarmChangeLo = number.format(0);

			// disable and turn off the checkboxes and text areas
			chAlarmHighOn[index].setSelected(false);
			chAlarmLowOn[index].setSelected(false);
			alarmHigh[index].setEnabled(false);
            alarmLow[index].setEnabled(false);

			// kill the caret listener for the alarm fields
			alarmHigh[index].removeCaretListener(this);
			alarmLow[index].removeCaretListener(this);

            alarmHigh[index].setText(alarmChangeHi);
            alarmLow[index].setText(alarmChangeLo);


			// restart the caret listener for the alarm fields
			setProperCaretListenerForAlarmHighTextField(index);
	       	setProperCaretListenerForAlarmLowTextField(index);

		}
        else
        {
            JOptionPane.showMessageDialog(this, "Error: Could not find index value", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
