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
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.NumberFormat;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener,ChangeListener,WindowListener,MouseListener,CaretListener,FileConstants,LogModeConstants, SetupStringLibrary,LogTypeConstants, RtModeConstants,KeyListener{
  
  private SetupBlockAccess setupBlock;

  private NumberFormat number = NumberFormat.getInstance();

  
  private JTextField[] alarmHigh = new JTextField[8];
  private JTextField[] alarmLow = new JTextField[8];

  private JFrame parent;

  private int ch1Type;
  private int ch2Type;
  private int ch3Type;
  private int ch4Type;
  private int ch5Type;
  private int ch6Type;
  private int ch7Type;
  private int ch8Type;

private float getCelsius (double temp) {
   byte scale = 0;
   File setupOptionsFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "setVOpt.xsf");

   try {
      ObjectInputStream r = new ObjectInputStream(new FileInputStream(setupOptionsFile));
      scale = r.readByte();
      r.close();  
    }
    catch (Exception e) {
      System.err.println(e);
    }  
    
    if (scale != 0) return (float)(1.8*(temp)+32);  //returns F if not zero
    else return (float)(temp); //else returns C
  }

private void setupChAlarmValues(){
  byte RHbits = setupBlock.getRHbyte();
  setupBlock.setRHbyte((byte)(0x00));
  
    NumberFormat n = NumberFormat.getInstance(); //system number -acc to lang
    number.setMaximumFractionDigits(6);
    number.setMinimumFractionDigits(2);
    number.setGroupingUsed(false);

    try{
      // Ch1: sensor types 200-213 are shown as whole numbers
      if (ch1Type == 200 || ch1Type == 201 || ch1Type == 202 || ch1Type == 203 || ch1Type == 204 || ch1Type == 205 ||
      ch1Type == 206 || ch1Type == 207  || ch1Type == 208 || ch1Type == 209 || ch1Type == 210 || ch1Type == 211 || ch1Type == 212 || ch1Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0))).doubleValue();
      
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch1Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[0].setText(number.format(noDecimalH));
        alarmLow[0].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[0].setText(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_High(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[0].setText(setupBlock.scaleValue(setupBlock.getCh1AlarmAD_Low(),0,0.0F,number.parse(setupBlock.getAnalogSlopes()[0]).doubleValue(),number.parse(setupBlock.getAnalogOffsets()[0]).doubleValue(), getCelsius((float)0.0)));
      }

      // Ch2: sensor types 200-213 are shown as whole numbers
      if (ch2Type == 200 || ch2Type == 201 || ch2Type == 202 || ch2Type == 203 || ch2Type == 204 || ch2Type == 205 ||
      ch2Type == 206 || ch2Type == 207  || ch2Type == 208 || ch2Type == 209 || ch2Type == 210 || ch2Type == 211 || ch2Type == 212 || ch2Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch2Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[1].setText(number.format(noDecimalH));
        alarmLow[1].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[1].setText(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_High(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[1].setText(setupBlock.scaleValue(setupBlock.getCh2AlarmAD_Low(),1,0.0F,number.parse(setupBlock.getAnalogSlopes()[1]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[1]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch3: sensor types 200-213 are shown as whole numbers
      if (ch3Type == 200 || ch3Type == 201 || ch3Type == 202 || ch3Type == 203 || ch3Type == 204 || ch3Type == 205 ||
      ch3Type == 206 || ch3Type == 207  || ch3Type == 208 || ch3Type == 209 || ch3Type == 210 || ch3Type == 211 || ch3Type == 212 || ch3Type == 213){

        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch3Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[2].setText(number.format(noDecimalH));
        alarmLow[2].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[2].setText(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_High(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[2].setText(setupBlock.scaleValue(setupBlock.getCh3AlarmAD_Low(),2,0.0F,number.parse(setupBlock.getAnalogSlopes()[2]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[2]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch4: sensor types 200-213 are shown as whole numbers
      if (ch4Type == 200 || ch4Type == 201 || ch4Type == 202 || ch4Type == 203 || ch4Type == 204 || ch4Type == 205 ||
    ch4Type == 206 || ch4Type == 207  || ch4Type == 208 || ch4Type == 209 || ch4Type == 210 || ch4Type == 211 || ch4Type == 212 || ch4Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch4Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[3].setText(number.format(noDecimalH));
        alarmLow[3].setText(number.format(noDecimalL));
      }
      else{ 
        alarmHigh[3].setText(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_High(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[3].setText(setupBlock.scaleValue(setupBlock.getCh4AlarmAD_Low(),3,0.0F,number.parse(setupBlock.getAnalogSlopes()[3]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[3]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch5: sensor types 200-213 are shown as whole numbers
      if (ch5Type == 200 || ch5Type == 201 || ch5Type == 202 || ch5Type == 203 || ch5Type == 204 || ch5Type == 205 ||
      ch5Type == 206 || ch5Type == 207  || ch5Type == 208 || ch5Type == 209 || ch5Type == 210 || ch5Type == 211 || ch5Type == 212 || ch5Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0))).doubleValue();
     
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch5Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[4].setText(number.format(noDecimalH));
        alarmLow[4].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[4].setText(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_High(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[4].setText(setupBlock.scaleValue(setupBlock.getCh5AlarmAD_Low(),4,0.0F,number.parse(setupBlock.getAnalogSlopes()[4]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[4]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch6: sensor types 200-213 are shown as whole numbers
      if (ch6Type == 200 || ch6Type == 201 || ch6Type == 202 || ch6Type == 203 || ch6Type == 204 || ch6Type == 205 ||
      ch6Type == 206 || ch6Type == 207 || ch6Type == 208 || ch6Type == 209 || ch6Type == 210 || ch6Type == 211 || ch6Type == 212 || ch6Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0))).doubleValue();
      
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch6Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[5].setText(number.format(noDecimalH));
        alarmLow[5].setText(number.format(noDecimalL));
      }
    else{
        alarmHigh[5].setText(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_High(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[5].setText(setupBlock.scaleValue(setupBlock.getCh6AlarmAD_Low(),5,0.0F,number.parse(setupBlock.getAnalogSlopes()[5]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[5]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch7: sensor types 200-213 are shown as whole numbers
      if (ch7Type == 200 || ch7Type == 201 || ch7Type == 202 || ch7Type == 203 || ch7Type == 204 || ch7Type == 205 ||
      ch7Type == 206 || ch7Type == 207  || ch7Type == 208 || ch7Type == 209 || ch7Type == 210 || ch7Type == 211 || ch7Type == 212 || ch7Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0))).doubleValue();
     
        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch7Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }

        alarmHigh[6].setText(number.format(noDecimalH));
        alarmLow[6].setText(number.format(noDecimalL));
      }
        else{
        alarmHigh[6].setText(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_High(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[6].setText(setupBlock.scaleValue(setupBlock.getCh7AlarmAD_Low(),6,0.0F,number.parse(setupBlock.getAnalogSlopes()[6]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[6]).doubleValue(), getCelsius((float)0.0)));
      }


      // Ch8: sensor types 200-213 are shown as whole numbers
      if (ch8Type == 200 || ch8Type == 201 || ch8Type == 202 || ch8Type == 203 || ch8Type == 204 || ch8Type == 205 ||
      ch8Type == 206 || ch8Type == 207  || ch8Type == 208 || ch8Type == 209 || ch8Type == 210 || ch8Type == 211 || ch8Type == 212 || ch8Type == 213){
        double thermocoupleH = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0))).doubleValue();
        double thermocoupleL = n.parse(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0))).doubleValue();

        int noDecimalH = (int)(thermocoupleH + 0.5);
        int noDecimalL = (int)(thermocoupleL + 0.5);
          if (ch8Type >= 209){
            noDecimalH = (int)(thermocoupleH - 0.5);
            noDecimalL = (int)(thermocoupleL - 0.5);
          }
        
        alarmHigh[7].setText(number.format(noDecimalH));
        alarmLow[7].setText(number.format(noDecimalL));
      }
      else{
        alarmHigh[7].setText(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_High(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0)));
        alarmLow[7].setText(setupBlock.scaleValue(setupBlock.getCh8AlarmAD_Low(),7,0.0F,number.parse(setupBlock.getAnalogSlopes()[7]).doubleValue(), number.parse(setupBlock.getAnalogOffsets()[7]).doubleValue(), getCelsius((float)0.0)));
      }

    }

    catch(Exception e){
      JOptionPane.showMessageDialog(parent,e.getMessage(),"Error SW 123",JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
    }
// Restore the RHbits to their original state
   setupBlock.setRHbyte(RHbits);
  } 



}
