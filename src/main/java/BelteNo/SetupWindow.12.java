package BelteNo;

import TorviVia.FileConstants;
import TorviVia.LogModeConstants;
import TorviVia.LogTypeConstants;
import TorviVia.RtModeConstants;
import TorviVia.SetupStringLibrary;

import SetupBlock.SetupBlockAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;

public class SetupWindow
    extends JDialog
    implements ActionListener, ChangeListener, WindowListener, MouseListener,
    CaretListener, FileConstants, LogModeConstants, SetupStringLibrary, LogTypeConstants, RtModeConstants, KeyListener
{
    private SetupBlockAccess setupBlock;
    private boolean changeMade = false;
    private DateFormat XR5Time = DateFormat.getDateTimeInstance(DateFormat.
        MEDIUM, DateFormat.MEDIUM);
    private Calendar ca = Calendar.getInstance();
    private JLabel totalTimeLabel = new JLabel();
    private JComboBox modelSelector = new JComboBox<>();

    private JTextField label;
    private JTextField at;
    private JComboBox securityLevel;

    private JCheckBox[] chAlarmHighOn = new JCheckBox[8];
    private JCheckBox[] chAlarmLowOn = new JCheckBox[8];
    private JLabel triggerDelay;
    private JFrame parent;
    private JLabel startTime = new JLabel();
    private JLabel endTime = new JLabel();
    private JLabel active = new JLabel();
    private JLabel pause = new JLabel();
    private JComboBox runMode;
    private JTextField[] alarmHigh = new JTextField[8];
    private JTextField[] alarmLow = new JTextField[8];
    private JComboBox hourRate, hertzRate, minuteRate, secondRate;
    private JComboBox excitation;
    private JComboBox autoStop;
    private JComboBox RtModeComboBox;

    private JComboBox atCondition, atRepeatHour, atRepeatMinute;
    private JTextField[] chPhoneNumber = new JTextField[8];
    private JComboBox sms;
    private JComboBox[] chMode = new JComboBox[8];
    private JComboBox[] chType = new JComboBox[8];
    private JTextField[] chSlope = new JTextField[8];
    private JTextField[] chOffset = new JTextField[8];
    private JRadioButton[] chHalfScale = new JRadioButton[8];
    private JRadioButton[] chFullScale = new JRadioButton[8];
    private JTextField[] chDescription = new JTextField[8];
    private JButton[] chState = new JButton[8];
    private JButton okButton;

    private boolean isStatus = false;
    private JComboBox smsHourField;
    private JComboBox smsMinuteField;

    private JButton chXslope, chXoffset, chYslope, chYoffset, chZslope, chZoffset;
    private JButton chXState, chYState, chZState;
    private JTextField chXDescription, chYDescription, chZDescription;
    private JComboBox chXType, chYType, chZType;
    private JTextField[] chPhoneMessage = new JTextField[8];

    private String modelName = "";

    public void mouseExited(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    public void mouseClicked(MouseEvent event)
    {
        int activeTime = setupBlock.getActiveTime();
        int pauseTime = setupBlock.getPauseTime();

        if (event.getSource() == startTime)
        {
            if (!startTime.isEnabled())
            {
                return;
            }

            int[] timeParts =
            {
                ca.get(Calendar.HOUR_OF_DAY),
                ca.get(Calendar.MINUTE), 0,
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH),
                ca.get(Calendar.YEAR)};
            CalendarDialog dialog = new CalendarDialog(parent, timeParts,
                "Start Time", true);
            if (dialog.getSuccessState())
            {
                Date selectedDate = dialog.getDate();
                ca.setTime(selectedDate);

                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1900);
                timeParts[0] = ca.get(Calendar.HOUR_OF_DAY);
                timeParts[1] = ca.get(Calendar.MINUTE);
                timeParts[2] = 0;
                timeParts[3] = ca.get(Calendar.MONTH) + 1;
                timeParts[4] = ca.get(Calendar.DAY_OF_MONTH);
                timeParts[5] = ca.get(Calendar.YEAR) - 2000;

                startTime.setText("  " + XR5Time.format(ca.getTime()) +
                                  "  ");
                setupBlock.setByteInSetupBlock(1204,
                                               (byte) timeParts[0]);
                setupBlock.setByteInSetupBlock(1205,
                                               (byte) timeParts[1]);
                setupBlock.setByteInSetupBlock(1206,
                                               (byte) timeParts[2]);
                setupBlock.setByteInSetupBlock(1207,
                                               (byte) timeParts[3]);
                setupBlock.setByteInSetupBlock(1208,
                                               (byte) timeParts[4]);
                setupBlock.setByteInSetupBlock(1209,
                                               (byte) timeParts[5]);
                totalTimeLabel.setText("Maximum Log Time: " +
                    setupBlock.resetTotalTime(0L, (String) modelSelector.getSelectedItem()));

                changeMade = true;
            }
        }
        else if (event.getSource() == endTime)
        {
            if (!endTime.isEnabled())
            {
                return;
            }

            int[] timeParts =
            {
                ca.get(Calendar.HOUR_OF_DAY),
                ca.get(Calendar.MINUTE), 0,
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH),
                ca.get(Calendar.YEAR)};

            CalendarDialog dialog = new CalendarDialog(parent, timeParts,
                "Stop Time", true);
            if (dialog.getSuccessState())
            {
                Date selectedDate = dialog.getDate();
                ca.setTime(selectedDate);

                ca.set(Calendar.YEAR, ca.get(Calendar.YEAR) - 1900);
                timeParts[0] = ca.get(Calendar.HOUR_OF_DAY);
                timeParts[1] = ca.get(Calendar.MINUTE);
                timeParts[2] = 0;
                timeParts[3] = ca.get(Calendar.MONTH) + 1;
                timeParts[4] = ca.get(Calendar.DAY_OF_MONTH);
                timeParts[5] = ca.get(Calendar.YEAR) - 2000;

                endTime.setText("  " + XR5Time.format(ca.getTime()) +
                                "  ");
                endTime.setForeground(Color.black);
                setupBlock.setByteInSetupBlock(1210, (byte) timeParts[0]);
                setupBlock.setByteInSetupBlock(1211, (byte) timeParts[1]);
                setupBlock.setByteInSetupBlock(1212, (byte) timeParts[2]);
                setupBlock.setByteInSetupBlock(1213, (byte) timeParts[3]);
                setupBlock.setByteInSetupBlock(1214, (byte) timeParts[4]);
                setupBlock.setByteInSetupBlock(1215, (byte) timeParts[5]);
                totalTimeLabel.setText("Maximum Log Time: "
                                       +
                                       setupBlock.resetTotalTime(0L,
                    (String) modelSelector.getSelectedItem()));

                changeMade = true;
            }
        }
        else if (event.getSource() == active)
        {
            if (!active.isEnabled())
            {
                return;
            }
            ActiveTime dlg = new ActiveTime(this, activeTime);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);
            activeTime = dlg.getActiveTime();
            if (activeTime < 0)
            {
                activeTime += 32768;
            }
            int activeHour = activeTime / 3600;
            int activeMinute = activeTime % 3600 / 60;
            int activeSecond = activeTime % 3600 % 60;
            active.setText("  " + activeHour + "h, " + activeMinute + "m, " +
                           activeSecond + "s  ");

            char lowByte = (char) (activeTime % 256);
            char highByte = (char) (activeTime / 256);

            setupBlock.setByteInSetupBlock(1200, (byte) lowByte);
            setupBlock.setByteInSetupBlock(1201, (byte) highByte);
            totalTimeLabel.setText("Maximum Log Time: "
                                   +
                                   setupBlock.resetTotalTime(0L,
                (String) modelSelector.getSelectedItem()));

            changeMade = true;
        }
        else if (event.getSource() == pause)
        {
            if (!pause.isEnabled())
            {
                return;
            }
            PauseTime dlg = new PauseTime(this, pauseTime);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);
            pauseTime = dlg.getPauseTime();
            if (pauseTime < 0)
            {
                pauseTime += 32768;
            }
            int pauseHour = pauseTime / 3600;
            int pauseMinute = pauseTime % 3600 / 60;
            int pauseSecond = pauseTime % 3600 % 60;
            pause.setText("  " + pauseHour + "h, " + pauseMinute + "m, " +
                          pauseSecond + "s  ");

            char lowByte = (char) (pauseTime % 256);
            char highByte = (char) (pauseTime / 256);

            setupBlock.setByteInSetupBlock(1202, (byte) lowByte);
            setupBlock.setByteInSetupBlock(1203, (byte) highByte);
            totalTimeLabel.setText("Maximum Log Time: "
                                   +
                                   setupBlock.resetTotalTime(0L,(String) modelSelector.getSelectedItem()));

            changeMade = true;
        }
        else if (event.getSource() == triggerDelay)
        {
            TriggerDelay dlg = new TriggerDelay(this,
                setupBlock.getTriggerDelay());

            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                            (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.setResizable(false);
            dlg.pack();
            dlg.setVisible(true);

            if (dlg.clickedOK())
            {
                setupBlock.setTriggerDelay(dlg.getTriggerDelay());
                triggerDelay.setText("Stop Delay: " + dlg.getDelayHour() +
                                     " hr, " +
                                     dlg.getDelayMinute() + " min, " +
                                     dlg.getDelaySecond() + " sec");
                changeMade = true;
            }
        }
    }

    void setProperCaretListenerForAlarmHighTextField(int offset)
    {
        if (chAlarmHighOn[offset].isSelected())
        {
            alarmHigh[offset].addCaretListener(this);
        }
        else
        {
            alarmHigh[offset].removeCaretListener(this);
        }
    }

    void setProperCaretListenerForAlarmLowTextField(int offset)
    {
        if (chAlarmLowOn[offset].isSelected())
        {
            alarmLow[offset].addCaretListener(this);
        }
        else
        {
            alarmLow[offset].removeCaretListener(this);
        }
    }

    private void setKeyListeners()
    {
        if (!isStatus)
        {
            label.addKeyListener(this);
        }
        at.addKeyListener(this);
        chXDescription.addKeyListener(this);
        chYDescription.addKeyListener(this);
        chZDescription.addKeyListener(this);

        for (int i = 0; i < chSlope.length; i++)
        {
            chSlope[i].addKeyListener(this);
        }
        for (int i = 0; i < chOffset.length; i++)
        {
            chOffset[i].addKeyListener(this);
        }
        for (int i = 0; i < chDescription.length; i++)
        {
            chDescription[i].addKeyListener(this);
        }
        for (int i = 0; i < chPhoneMessage.length; i++)
        {
            chPhoneMessage[i].addKeyListener(this);
        }
        for (int i = 0; i < chPhoneNumber.length; i++)
        {
            chPhoneNumber[i].addKeyListener(this);
        }
    }

    void setActionListeners()
    {
        if (isStatus)
        {
            okButton.addActionListener(this);
        }

        if (isStatus)
        {
            return;
        }

        triggerDelay.addMouseListener(this);
        startTime.addMouseListener(this);
        endTime.addMouseListener(this);
        active.addMouseListener(this);
        pause.addMouseListener(this);
        runMode.addActionListener(this);
        hourRate.addActionListener(this);
        minuteRate.addActionListener(this);
        secondRate.addActionListener(this);
        hertzRate.addActionListener(this);
        excitation.addActionListener(this);
        autoStop.addActionListener(this);
        RtModeComboBox.addActionListener(this);
        atCondition.addActionListener(this);
        securityLevel.addActionListener(this);
        atRepeatHour.addActionListener(this);
        atRepeatMinute.addActionListener(this);
        sms.addActionListener(this);
        chXslope.addActionListener(this);
        chXoffset.addActionListener(this);
        chYslope.addActionListener(this);
        chYoffset.addActionListener(this);
        chZslope.addActionListener(this);
        chZoffset.addActionListener(this);
        chState[0].addActionListener(this);
        chState[1].addActionListener(this);
        chState[2].addActionListener(this);
        chState[3].addActionListener(this);
        chState[4].addActionListener(this);
        chState[5].addActionListener(this);
        chState[6].addActionListener(this);
        chState[7].addActionListener(this);
        chType[0].addActionListener(this);
        chType[1].addActionListener(this);
        chType[2].addActionListener(this);
        chType[3].addActionListener(this);
        chType[4].addActionListener(this);
        chType[5].addActionListener(this);
        chType[6].addActionListener(this);
        chType[7].addActionListener(this);
        chMode[0].addActionListener(this);
        chMode[1].addActionListener(this);
        chMode[2].addActionListener(this);
        chMode[3].addActionListener(this);
        chMode[4].addActionListener(this);
        chMode[5].addActionListener(this);
        chMode[6].addActionListener(this);
        chMode[7].addActionListener(this);
        chAlarmHighOn[0].addActionListener(this);
        chAlarmHighOn[1].addActionListener(this);
        chAlarmHighOn[2].addActionListener(this);
        chAlarmHighOn[3].addActionListener(this);
        chAlarmHighOn[4].addActionListener(this);
        chAlarmHighOn[5].addActionListener(this);
        chAlarmHighOn[6].addActionListener(this);
        chAlarmHighOn[7].addActionListener(this);
        chAlarmLowOn[0].addActionListener(this);
        chAlarmLowOn[1].addActionListener(this);
        chAlarmLowOn[2].addActionListener(this);
        chAlarmLowOn[3].addActionListener(this);
        chAlarmLowOn[4].addActionListener(this);
        chAlarmLowOn[5].addActionListener(this);
        chAlarmLowOn[6].addActionListener(this);
        chAlarmLowOn[7].addActionListener(this);
        for (int i = 0; i < alarmHigh.length; i++)
        {
            setProperCaretListenerForAlarmHighTextField(i);
            setProperCaretListenerForAlarmLowTextField(i);
        }

        chXState.addActionListener(this);
        chYState.addActionListener(this);
        chZState.addActionListener(this);
        chXType.addActionListener(this);
        chYType.addActionListener(this);
        chZType.addActionListener(this);

        smsHourField.addActionListener(this);
        smsMinuteField.addActionListener(this);

        if ( ((modelName.startsWith("XR5-SE"))) && !isStatus)
        {
            chHalfScale[0].addActionListener(this);
            chHalfScale[1].addActionListener(this);
            chHalfScale[2].addActionListener(this);
            chHalfScale[3].addActionListener(this);
            chHalfScale[4].addActionListener(this);
            chHalfScale[5].addActionListener(this);
            chHalfScale[6].addActionListener(this);
            chHalfScale[7].addActionListener(this);
            chFullScale[0].addActionListener(this);
            chFullScale[1].addActionListener(this);
            chFullScale[2].addActionListener(this);
            chFullScale[3].addActionListener(this);
            chFullScale[4].addActionListener(this);
            chFullScale[5].addActionListener(this);
            chFullScale[6].addActionListener(this);
            chFullScale[7].addActionListener(this);
        }
        grayOutInactiveParameters();
    }

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {}
}
