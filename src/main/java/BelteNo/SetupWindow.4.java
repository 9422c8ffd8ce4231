package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import AlveRia.SpringUtilities;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow extends JDialog implements ActionListener,ChangeListener,
	WindowListener,MouseListener,CaretListener,FileConstants,LogModeConstants,
	SetupStringLibrary,LogTypeConstants,RtModeConstants,KeyListener
{

    private SetupBlockAccess setupBlock;
    private JRadioButton chHalfScale[] = new JRadioButton[8];
    private JRadioButton chFullScale[] = new JRadioButton[8];
    private static Color tan = PaceFonts.PACE_TAN;
    private static Font stdPaceFont = PaceFonts.PACE_STD;
    private static Font stdPaceFontBold = PaceFonts.PACE_STD;
    private static Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);
    private JTextField label;
    private JButton chState[] = new JButton[8];
    private JTextField chDescription[] = new JTextField[8];
    private JTextField chSlope[] = new JTextField[8];
    private JTextField chOffset[] = new JTextField[8];
    private JComboBox chType[] = new JComboBox[8];
    private JComboBox chMode[] = new JComboBox[8];
    private JCheckBox chAlarmHighOn[] = new JCheckBox[8];
    private JCheckBox chAlarmLowOn[] = new JCheckBox[8];
    private JTextField alarmHigh [] = new JTextField[8];
    private JTextField alarmLow[] = new JTextField[8];
    private JTextField chPhoneMessage[] = new JTextField[8];
    private JTextField  chPhoneNumber[] = new JTextField[8];
    private JButton calculateButton[] = new JButton[8];
    private JLabel ch1SlopeLabel[] = new JLabel[8], ch1OffsetLabel[] = new JLabel[8];
    private boolean isStatus = false;
    private int mvRange;
    private String modelName = "";

    private void channelSetupGUI(int chNum, JTabbedPane tp, String[]typeList, String[]modeList)
    {
	//Channel pane (XR5-T models share a single "Ch Setup" tab)
	JPanel ch1Pane = new JPanel();
	BoxLayout box7 = new BoxLayout ( ch1Pane, BoxLayout.Y_AXIS );
	ch1Pane.setBackground(tan);
	ch1Pane.setLayout ( box7 );
	if (modelName.startsWith("XR5-T")){
	    if (chNum == 7) tp.addTab("Ch Setup",ch1Pane);
	}
	else tp.addTab("Ch" + (chNum+1),ch1Pane);
	//Desc Pane
	JPanel ch1StatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1StatePanel.setBackground(tan);
	ch1StatePanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
	ch1Pane.add(ch1StatePanel);
	JLabel ch1StateLabel = new JLabel("Ch" + (chNum+1) + ": ");
	ch1StateLabel.setBackground(tan);
	ch1StateLabel.setForeground(Color.blue);
	ch1StateLabel.setFont(dialogBold12);
	if (!(modelName.startsWith("XR5-T"))) ch1StatePanel.add(ch1StateLabel);
	chState[chNum] = new JButton("OFF");
	chState[chNum].setBackground(tan);
	chState[chNum].setForeground(Color.black);
	chState[chNum].setFont(stdPaceFont);
	if(isStatus)
	    chState[chNum].setEnabled(false);
	if (!(modelName.startsWith("XR5-T")))
	    ch1StatePanel.add(chState[chNum]);
	//JLabel
	JLabel ch1DescriptionLabel = new JLabel("      Description: ");
	if (modelName.startsWith("XR5-T")) 
	    ch1DescriptionLabel.setText("Description: ");
	ch1DescriptionLabel.setBackground(tan);
	ch1DescriptionLabel.setForeground(Color.black);
	ch1DescriptionLabel.setFont(stdPaceFontBold);
	ch1StatePanel.add(ch1DescriptionLabel);
	//JTextField
	chDescription[chNum] = new JTextField(24);
        if(isStatus)
	    chDescription[chNum].setBackground(tan);
        else
            chDescription[chNum].setBackground(Color.white);
	chDescription[chNum].setForeground(Color.black);
	chDescription[chNum].setFont(stdPaceFont);
	ch1StatePanel.add(chDescription[chNum]);
        if(isStatus)
            chDescription[chNum].setEditable(false);
	//Type & Mode Pane
	//Inner Type & Mode Panel
	JPanel typeModePanel1 = null, typeModePanel2 = null;
	if (modelName.startsWith("XR5-SE")) {
	    JPanel ch1TypeModePanel = new JPanel();
	    BoxLayout box = new BoxLayout (ch1TypeModePanel, BoxLayout.Y_AXIS);
	    ch1TypeModePanel.setLayout(box);
	    ch1TypeModePanel.setBackground(tan);
	    ch1TypeModePanel.setBorder(BorderFactory.createEmptyBorder(15,20,0,10));
	    ch1Pane.add(ch1TypeModePanel);
	    typeModePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel1.setBackground(tan);
	    ch1TypeModePanel.add(typeModePanel1);
	    typeModePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel2.setBackground(tan);
	    typeModePanel2.setBorder(BorderFactory.createEmptyBorder(5,37,0,10));
	    if ( mvRange != 3 ) ch1TypeModePanel.add(typeModePanel2);
	}
	else {
	    typeModePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    typeModePanel1.setBackground(tan);
	    ch1Pane.add(typeModePanel1);
	}
	//JLabel
	JLabel ch1TypeLabel = new JLabel("Type: ");
	ch1TypeLabel.setBackground(tan);
	ch1TypeLabel.setForeground(Color.black);
	ch1TypeLabel.setFont(stdPaceFontBold);
	typeModePanel1.add(ch1TypeLabel);
	//JComboBox
	chType[chNum] = new JComboBox(typeList);
	chType[chNum].setBackground(Color.white);
	chType[chNum].setForeground(Color.black);
	chType[chNum].setFont(stdPaceFont);
	chType[chNum].setMaximumRowCount(20);
	typeModePanel1.add(chType[chNum]);
	//JLabel
	JLabel ch1ModeLabel = new JLabel("      Mode: ");
	ch1ModeLabel.setBackground(tan);
	ch1ModeLabel.setForeground(Color.black);
	ch1ModeLabel.setFont(stdPaceFontBold);
	typeModePanel1.add(ch1ModeLabel);
	//JComboBox
	chMode[chNum] = new JComboBox(modeList);
	chMode[chNum].setBackground(Color.white);
	chMode[chNum].setForeground(Color.black);
	chMode[chNum].setFont(stdPaceFont);
	chMode[chNum].setMaximumRowCount(5);
	typeModePanel1.add(chMode[chNum]);
	//JRadioButton
	if (modelName.startsWith("XR5-SE")){
	    int halfScale = setupBlock.getHalfChannel();
	    boolean halfScaleOn = false;
	    if (chNum==0){ if ((halfScale & 0x01)!=0){halfScaleOn = true;} }
	    if (chNum==1){ if ((halfScale & 0x02)!=0){halfScaleOn = true;} }
	    if (chNum==2){ if ((halfScale & 0x04)!=0){halfScaleOn = true;} }
	    if (chNum==3){ if ((halfScale & 0x08)!=0){halfScaleOn = true;} }
	    if (chNum==4){ if ((halfScale & 0x10)!=0){halfScaleOn = true;} }
	    if (chNum==5){ if ((halfScale & 0x20)!=0){halfScaleOn = true;} }
	    if (chNum==6){ if ((halfScale & 0x40)!=0){halfScaleOn = true;} }
	    if (chNum==7){ if ((halfScale & 0x80)!=0){halfScaleOn = true;} }
	    chFullScale[chNum] = new JRadioButton("Full-Range",!halfScaleOn);
	    chFullScale[chNum].setBackground(tan);
	    chFullScale[chNum].setForeground(Color.black);
	    chFullScale[chNum].setFont(stdPaceFontBold);
	    typeModePanel2.add(chFullScale[chNum]);
	    JLabel label = new JLabel("     ");
	    label.setBackground(tan);
	    label.setForeground(Color.black);
	    label.setFont(stdPaceFontBold);
	    typeModePanel2.add(label);
	    chHalfScale[chNum] = new JRadioButton("Half-Range",halfScaleOn);
	    chHalfScale[chNum].setBackground(tan);
	    chHalfScale[chNum].setForeground(Color.black);
	    chHalfScale[chNum].setFont(stdPaceFontBold);
	    typeModePanel2.add(chHalfScale[chNum]);
            if(isStatus) {
                chHalfScale[chNum].setEnabled(false);
                chFullScale[chNum].setEnabled(false);
            }
	}
	//Slope/Offset Pane
	JPanel ch1SlopeOffsetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1SlopeOffsetPanel.setBackground(tan);
	ch1SlopeOffsetPanel.setBorder(BorderFactory.createEmptyBorder(10,20,10,10));
	if (!(modelName.startsWith("XR5-T"))) ch1Pane.add(ch1SlopeOffsetPanel);
	//JLabel
	ch1SlopeLabel[chNum] = new JLabel("Slope: ");
	ch1SlopeLabel[chNum].setBackground(tan);
	ch1SlopeLabel[chNum].setForeground(Color.black);
	ch1SlopeLabel[chNum].setFont(stdPaceFontBold);
	ch1SlopeOffsetPanel.add(ch1SlopeLabel[chNum]);
	//JTextfield
	chSlope[chNum] = new JTextField(6);
        if(isStatus)
	    chSlope[chNum].setBackground(tan);
        else
            chSlope[chNum].setBackground(Color.white);
	chSlope[chNum].setForeground(Color.black);
	chSlope[chNum].setFont(stdPaceFont);
        if(isStatus)
            chSlope[chNum].setEditable(false);
	ch1SlopeOffsetPanel.add(chSlope[chNum]);
	//JLabel
	ch1OffsetLabel[chNum] = new JLabel("      Offset: ");
	ch1OffsetLabel[chNum].setBackground(tan);
	ch1OffsetLabel[chNum].setForeground(Color.black);
	ch1OffsetLabel[chNum].setFont(stdPaceFontBold);
	ch1SlopeOffsetPanel.add(ch1OffsetLabel[chNum]);
	//JTextField
	chOffset[chNum] = new JTextField(6);
        if(isStatus)
	    chOffset[chNum].setBackground(tan);
        else
            chOffset[chNum].setBackground(Color.white);
	chOffset[chNum].setForeground(Color.black);
	chOffset[chNum].setFont(stdPaceFont);
	ch1SlopeOffsetPanel.add(chOffset[chNum]);
        if(isStatus)
            chOffset[chNum].setEditable(false);
        if(!isStatus) {
			JLabel labelc = new JLabel("      ");
			labelc.setBackground(tan);
			labelc.setForeground(Color.black);
			labelc.setFont(stdPaceFontBold);
			ch1SlopeOffsetPanel.add(labelc);
            //JButton
            calculateButton[chNum] = new JButton(" Calculate Slope/Offset ");
            calculateButton[chNum].setBackground(tan);
            calculateButton[chNum].setForeground(Color.black);
            calculateButton[chNum].setFont(stdPaceFont);
            calculateButton[chNum].addActionListener(this);
            ch1SlopeOffsetPanel.add(calculateButton[chNum]);
        }
	//Alarm Pane
	JPanel AlarmTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
	AlarmTitle.setBackground(tan);
	AlarmTitle.setBorder(BorderFactory.createEmptyBorder(15,10,0,0));
	JLabel labela = new JLabel("Alarm Limits");
	labela.setFont(dialogBold12);
	labela.setForeground(Color.blue);
	AlarmTitle.add(labela);
	ch1Pane.add(AlarmTitle);
	JPanel ch1AlarmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	ch1AlarmPanel.setBackground(tan);
	ch1AlarmPanel.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));
	ch1Pane.add(ch1AlarmPanel);
	//JCheckBox
	chAlarmHighOn[chNum] = new JCheckBox("High");
	chAlarmHighOn[chNum].setBackground(tan);
	chAlarmHighOn[chNum].setForeground(Color.black);
	chAlarmHighOn[chNum].setFont(stdPaceFont);
        if (isStatus) chAlarmHighOn[chNum].setEnabled(false);
	ch1AlarmPanel.add(chAlarmHighOn[chNum]);
	//JTextField
	alarmHigh[chNum] = new JTextField(8);
        if(isStatus)
	    alarmHigh[chNum].setBackground(tan);
        else
            alarmHigh[chNum].setBackground(Color.white);
	alarmHigh[chNum].setForeground(Color.black);
	alarmHigh[chNum].setFont(stdPaceFont);
	ch1AlarmPanel.add(alarmHigh[chNum]);
        if (isStatus) alarmHigh[chNum].setEditable(false);
	//JLabel
	JLabel alabel = new JLabel("         ");
	alabel.setBackground(tan);
	alabel.setForeground(Color.black);
	alabel.setFont(stdPaceFontBold);
	ch1AlarmPanel.add(alabel);
	//JCheckBox
	chAlarmLowOn[chNum] = new JCheckBox("Low");
	chAlarmLowOn[chNum].setBackground(tan);
	chAlarmLowOn[chNum].setForeground(Color.black);
	chAlarmLowOn[chNum].setFont(stdPaceFont);
        if (isStatus) chAlarmLowOn[chNum].setEnabled(false);
	ch1AlarmPanel.add(chAlarmLowOn[chNum]);
	//JTextField
	alarmLow[chNum] = new JTextField(8);
        if(isStatus)
	    alarmLow[chNum].setBackground(tan);
        else
            alarmLow[chNum].setBackground(Color.white);
	alarmLow[chNum].setForeground(Color.black);
	alarmLow[chNum].setFont(stdPaceFont);
	ch1AlarmPanel.add(alarmLow[chNum]);
        if (isStatus) alarmLow[chNum].setEditable(false);
	//SMS Pane
	JPanel smsTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
	smsTitle.setBackground(tan);
	smsTitle.setBorder(BorderFactory.createEmptyBorder(15,10,0,0));
	JLabel label = new JLabel("SMS Alarm");
	label.setFont(dialogBold12);
	label.setForeground(Color.blue);
	smsTitle.add(label);
	ch1Pane.add(smsTitle);
	int col = 2, row = 2;
	JPanel sms = new JPanel(new SpringLayout());
	sms.setBackground(tan);
	sms.setBorder(BorderFactory.createEmptyBorder(5,20,10,10));
	ch1Pane.add(sms);
	//JLabel
	JLabel ch1PhoneNumberLabel = new JLabel("Phone #: ");
	ch1PhoneNumberLabel.setBackground(tan);
	ch1PhoneNumberLabel.setForeground(Color.black);
	ch1PhoneNumberLabel.setFont(stdPaceFontBold);
	sms.add(ch1PhoneNumberLabel);
	//JTextfield
	chPhoneNumber[chNum] = new JTextField(16);
        if(isStatus)
	    chPhoneNumber[chNum].setBackground(tan);
        else
            chPhoneNumber[chNum].setBackground(Color.white);
	chPhoneNumber[chNum].setForeground(Color.black);
	chPhoneNumber[chNum].setFont(stdPaceFont);
        if(isStatus)
            chPhoneNumber[chNum].setEditable(false);
	sms.add(chPhoneNumber[chNum]);
	//JLabel
	JLabel ch1PhoneMessageLabel = new JLabel("Message: ");
	ch1PhoneMessageLabel.setBackground(tan);
	ch1PhoneMessageLabel.setForeground(Color.black);
	ch1PhoneMessageLabel.setFont(stdPaceFontBold);
	sms.add(ch1PhoneMessageLabel);
	//JTextfield
	chPhoneMessage[chNum] = new JTextField(40);
        if(isStatus)
	    chPhoneMessage[chNum].setBackground(tan);
        else
            chPhoneMessage[chNum].setBackground(Color.white);
	chPhoneMessage[chNum].setForeground(Color.black);
	chPhoneMessage[chNum].setFont(stdPaceFont);
        if(isStatus)
            chPhoneMessage[chNum].setEditable(false);
	sms.add(chPhoneMessage[chNum]);
	//lay out the panel
	SpringUtilities.makeCompactGrid(sms, row, col, 6, 6, 6, 6);
    }

}
