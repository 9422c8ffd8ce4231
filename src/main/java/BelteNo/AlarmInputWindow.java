/*
 * Shows a modal dialog where the user edits one channel's alarm value. It shows the nearest value
 * the setup block can actually use, and accepts the edit only if that value lies inside an
 * allowable range. The constructor builds the panels, derives the range from the type code and the
 * SetupBlockAccess data (range codes, half-channel bits, slopes and offsets, or thermocouple
 * limits), fills the Actual field, then shows the dialog and blocks until it closes. While it is
 * open, caretUpdate refreshes the Actual text as the entry changes, and actionPerformed checks
 * that text against MaxRange and MinRange on OK. The caller then reads isCancelled and getText.
 */
package BelteNo;

import TorviVia.LogTypeConstants;
import TorviVia.PaceFonts;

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
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AlarmInputWindow extends JDialog implements LogTypeConstants, ActionListener, CaretListener
{
    private JDialog parent;
    private JButton cancelButton;
    private JButton okButton;
    /**
     * Starts true and becomes false only when OK passes the range check, so Cancel and the
     * window's close box both leave it true.
     */
    private boolean cancelled;
    /**
     * Editable entry, seeded with the incoming alarm value; its caret events drive caretUpdate.
     */
    private JTextField userValue;
    /**
     * Read-only field holding the value getClosestAlarm returns for the entry; this is what
     * getText hands back and what OK validates.
     */
    private JTextField actualValue;
    /**
     * Type code that picks how the range is derived: 10, 3, 4, 200 to 213, or any other value for
     * the generic branch; caretUpdate also uses it.
     */
    private int type;
    private SetupBlockAccess setupUnpacker;
    private int channelIndex;

    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Returns the Actual text rather than the typed entry, so the caller receives the adjusted
     * value shown beside the entry.
     */
    public String getText()
    {
        return this.actualValue.getText();
    }

    /**
     * These fields keep the getInstance defaults; caretUpdate and actionPerformed parse and format
     * with n.
     */
    private NumberFormat number;
    private NumberFormat n;

    private JLabel max;
    private JLabel min;
    private JLabel ran;

    /**
     * Bounds that the OK check compares against; every constructor branch sets both.
     */
    private float MaxRange;
    private float MinRange;

    private Color tan;

    /**
     * Throws before the dialog appears if a slope, offset or closest-alarm string cannot be
     * parsed; otherwise it does not return until the user closes the dialog.
     */
    public AlarmInputWindow(JDialog parent, String title, String alarmValue, SetupBlockAccess setupUnpacker, int channel_Index, int typeOffset) throws Exception 
    {
        super(parent, title, true);
        this.cancelled = true;
        this.number = NumberFormat.getInstance();
        this.n = NumberFormat.getInstance();
        this.tan = PaceFonts.PACE_TAN;
        this.setResizable(false);
        this.parent = parent;

        this.type = typeOffset;
        this.setupUnpacker = setupUnpacker;
        this.channelIndex = channel_Index;
        // Create a message

        JPanel messagePane = new JPanel();
        BoxLayout box = new BoxLayout(messagePane,BoxLayout.Y_AXIS);
        messagePane.setLayout(box);
        messagePane.setBackground(tan);
        getContentPane().add(messagePane);

        JPanel voltagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        voltagePanel.setBackground(tan);
        voltagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        messagePane.add(voltagePanel);

        ran = new JLabel("Allowable Range:    ");
        ran.setBackground(tan);
        ran.setForeground(Color.BLUE);
        ran.setFont(new Font("Arial", Font.BOLD, 14));
        voltagePanel.add(ran);

        max = new JLabel("Max: ");
        max.setBackground(tan);
        max.setForeground(Color.BLACK);
        max.setFont(new Font("Arial", Font.PLAIN, 14));
        voltagePanel.add(max);

        min = new JLabel("     Min: ");
        min.setBackground(tan);
        min.setForeground(Color.BLACK);
        min.setFont(new Font("Arial", Font.PLAIN, 14));
        voltagePanel.add(min);

        JPanel voltagePanelA = new JPanel(new FlowLayout(FlowLayout.LEFT));
        voltagePanelA.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        voltagePanelA.setBackground(tan);
        messagePane.add(voltagePanelA);

        userValue = new JTextField(10);
        int top = 0;
        int left = 10;
        int bottom = 0;
        int right = 10;
        Insets insets = new Insets(top, left, bottom, right);
        userValue.setMargin(insets);
        userValue.setBackground(Color.white);
        userValue.setForeground(Color.black);
        userValue.setFont(new Font("Arial", Font.PLAIN, 14));
        userValue.setText(alarmValue);
        userValue.addCaretListener(this);
        voltagePanelA.add(userValue);

        JLabel bLabel = new JLabel("      Actual: ");
        bLabel.setBackground(tan);
        bLabel.setForeground(Color.BLACK);
        bLabel.setFont(new Font("Arial", Font.PLAIN, 14));
        voltagePanelA.add(bLabel);

        actualValue = new JTextField(10);
        actualValue.setFont(new Font("Arial", Font.PLAIN, 14));
        actualValue.setMargin(insets);
        actualValue.setEditable(false);
        actualValue.setBackground(tan);
        actualValue.setForeground(Color.black);
        voltagePanelA.add(actualValue);

        // These locals shadow the fields of the same names, so the fraction settings below affect
        // only the constructor. Locally n shows 1 to 6 decimals and number shows exactly 2.
        // Neither uses grouping, so 1e9 prints as 1000000000.00.
        NumberFormat number = NumberFormat.getInstance();
        NumberFormat n = NumberFormat.getInstance();
        n.setMaximumFractionDigits(6);
        n.setMinimumFractionDigits(1);
        n.setGroupingUsed(false);

        number.setMaximumFractionDigits(2);
        number.setMinimumFractionDigits(2);
        number.setGroupingUsed(false);

        // Default limits of plus and minus 1e9; only the generic branch uses them, through their
        // text forms MAX and MIN.
        float maxMillivolt = 1e9f;                //default range
        float minMillivolt = -1e9f;

        float maximum = 5.0f;
        float minimum = 0.0f;

        String MAX = number.format(maxMillivolt);
        String MIN = number.format(minMillivolt);

        // The range code chooses the unscaled maximum: codes 0, 1, 2, 4, 5 and 6 each set a value.
        // Code 3, or any other code, keeps 20.01952. The minimum starts at zero.
        if(type == 10) //SE model is connected, set range according to gains and slopes
        {
            maxMillivolt = 20.01952f;
            minMillivolt = 0.00000f;
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 0)
            {
                maxMillivolt = 20.01952f;
            }
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 1)
            {
                maxMillivolt = 50.48505f;
            }
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 2)
            {
                maxMillivolt = 100.44096f;
            }
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 4)
            {
                maxMillivolt = 254.3660f;
            }
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 5)
            {
                maxMillivolt = 507.6370f;
            }
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 6)
            {
                maxMillivolt = 1015.936f;
            }

            // Range code 0 gets three decimals and all other codes get two. This precision also
            // applies to the MAX and MIN text below.
            int maxFraction = 2;
            if(setupUnpacker.get_SE_Model_MillivoltRange() == 0)
            {
                maxFraction = 3;
            }

            number.setMaximumFractionDigits(maxFraction);
            number.setMinimumFractionDigits(maxFraction);
            number.setGroupingUsed(false);

            //half-ranged channels simply use half the max
            if(((setupUnpacker.getHalfChannel() >> channelIndex) & 1) == 1)
            {
                maxMillivolt = maxMillivolt / 2.0f;
            }

            //apply the channel's slope and offset to the final range
            maxMillivolt = (maxMillivolt*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();
            minMillivolt = (minMillivolt*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();

            MAX = number.format(maxMillivolt);
            MIN = number.format(minMillivolt);

            max.setText("Max: "+MAX);
            min.setText("     Min: "+MIN);

            MaxRange = maxMillivolt;
            MinRange = minMillivolt;

            // Seeds the Actual field with the closest alarm to the incoming value, before any
            // typing happens.
            actualValue.setText(setupUnpacker.getClosestAlarm(alarmValue, channelIndex, type));
        }
        else if(type == 3) //show results as a 0-2.5 range
        {
            // Scales a 0 to 2.5 span. Example: slope 1.5 and offset 0.25 give max 2.5 * 1.5 + 0.25
            // = 4.00 and min 0.25.
            maximum = (2.5f*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();
            minimum = (0.0f*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();

            MAX = number.format(maximum);
            MIN = number.format(minimum);

            max.setText("Max: "+MAX);
            min.setText("     Min: "+MIN);

            MaxRange = maximum;
            MinRange = minimum;

            actualValue.setText(setupUnpacker.getClosestAlarm(alarmValue, channelIndex, type));

        }
        else if(type == 4) //show results as a 0-5 range
        {
            // Same scaling over 0 to 5. With slope 1.5 and offset 0.25 the max is 7.75 and the min
            // is 0.25.
            maximum = (5.0f*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();
            minimum = (0.0f*number.parse(setupUnpacker.getAnalogSlopes()[channelIndex]).floatValue())+number.parse(setupUnpacker.getAnalogOffsets()[channelIndex]).floatValue();

            MAX = number.format(maximum);
            MIN = number.format(minimum);

            max.setText("Max: "+MAX);
            min.setText("     Min: "+MIN);

            MaxRange = maximum;
            MinRange = minimum;

            actualValue.setText(setupUnpacker.getClosestAlarm(alarmValue, channelIndex, type));
        }
        else if(type == 200 || type == 201  || type == 202 || 
        type == 203 || type == 204 ||                   // Thermocouple B,C,E,J,K
        type == 205 || type == 206 || type == 207 ||     //            N,R,S
        type == 208 ||              //            T
        type == 209 || type == 210 ||           // Thermocouple E,J,K in Cold Junction Compensation mode
        type == 211 || type == 212 ||            //                      N,T
        type == 213     )                  
        {
            // Thermocouple actual values are cast to int, which truncates toward zero. For
            // example, 37.8 becomes 37 and -12.6 becomes -12. The result is shown through n, which
            // prints at least one decimal, so 37 appears as 37.0.
            double actual = n.parse(setupUnpacker.getClosestAlarm(alarmValue, channelIndex, type)).doubleValue();
            int noDecimalVersion = (int)actual;
            actualValue.setText(n.format(noDecimalVersion));

            if(type == 200) //thermocouple B
            {
                // The max getter receives this channel's half-channel bit (0 or 1), so a
                // half-ranged channel can report a different limit. The min getter takes no bit.
                maximum = setupUnpacker.getThermocoupleB_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleB_MinValue();

                // Adding 0.5 before the int cast below rounds non-negative limits to the nearest
                // whole number: 1819.6 becomes 1820.1, then 1820. A negative limit is still
                // truncated toward zero: -269.6 becomes -269.1, then -269.
                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 201) //thermocouple C
            {
                maximum = setupUnpacker.getThermocoupleC_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleC_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 202) //thermocouple E
            {
                maximum = setupUnpacker.getThermocoupleE_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleE_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 203) //thermocouple J
            {
                maximum = setupUnpacker.getThermocoupleJ_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleJ_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 204) //thermocouple K
            {
                maximum = setupUnpacker.getThermocoupleK_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleK_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 205) //thermocouple N
            {
                maximum = setupUnpacker.getThermocoupleN_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleN_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 206) //thermocouple R
            {
                maximum = setupUnpacker.getThermocoupleR_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleR_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 207) //thermocouple S
            {
                maximum = setupUnpacker.getThermocoupleS_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleS_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }
            if(type == 208) //thermocouple T
            {
                maximum = setupUnpacker.getThermocoupleT_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleT_MinValue();

                maximum += 0.5f;
                minimum += 0.5f;
            }

            // Cold-junction types subtract 0.5 instead. Negative limits then round to nearest:
            // -200.6 becomes -201.1, then -201. Positive ones drop: 760.4 becomes 759.9, then 759.
            if(type == 209) //thermocouple E Cold
            {
                maximum = setupUnpacker.getThermocoupleE_Cold_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleE_Cold_MinValue();

                maximum -= 0.5f;
                minimum -= 0.5f;
            }
            if(type == 210) //thermocouple J Cold
            {
                maximum = setupUnpacker.getThermocoupleJ_Cold_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleJ_Cold_MinValue();

                maximum -= 0.5f;
                minimum -= 0.5f;
            }
            if(type == 211) //thermocouple K Cold
            {
                maximum = setupUnpacker.getThermocoupleK_Cold_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleK_Cold_MinValue();

                maximum -= 0.5f;
                minimum -= 0.5f;
            }
            if(type == 212) //thermocouple N Cold
            {
                maximum = setupUnpacker.getThermocoupleN_Cold_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleN_Cold_MinValue();

                maximum -= 0.5f;
                minimum -= 0.5f;
            }
            if(type == 213) //thermocouple T Cold
            {
                maximum = setupUnpacker.getThermocoupleT_Cold_MaxValue((setupUnpacker.getHalfChannel()>>channelIndex)&1);
                minimum = setupUnpacker.getThermocoupleT_Cold_MinValue();

                maximum -= 0.5f;
                minimum -= 0.5f;
            }

            // Whole-number limits. If the getters return them reversed, they are swapped so that
            // Max shows the larger. Example: ma = -5 and mi = 10 display Max 10 and Min -5, with
            // MaxRange 10 and MinRange -5.
            int ma = (int)maximum;
            int mi = (int)minimum;

            if(ma >= mi)
            {
                max.setText("Max: "+ma);
                min.setText("        Min: "+mi);

                MaxRange = ma;
                MinRange = mi;
            }
            else
            {
                max.setText("Max: "+mi);
                min.setText("     Min: "+ma);

                MaxRange = mi;
                MinRange = ma;
            }
        }
        else    //other types: range from the closest alarms to the default limits
        {
            // Looks up the closest alarms to the default limit texts for this channel and type,
            // then parses them with the local n.
            maximum = n.parse(setupUnpacker.getClosestAlarm(MAX, channelIndex, type)).floatValue();
            minimum = n.parse(setupUnpacker.getClosestAlarm(MIN, channelIndex, type)).floatValue();

            // A reversed pair is swapped, so the labels and MaxRange/MinRange always run from
            // larger to smaller here.
            if(maximum >= minimum)
            {
                max.setText("Max: "+number.format(maximum));
                min.setText("     Min: "+number.format(minimum));

                MaxRange = maximum;
                MinRange = minimum;
            }
            else
            {
                max.setText("Max: "+number.format(minimum));
                min.setText("     Min: "+number.format(maximum));

                MaxRange = minimum;
                MinRange = maximum;
            }

            // Seeds the Actual field the same way as the scaled branches do.
            actualValue.setText(setupUnpacker.getClosestAlarm(alarmValue, channelIndex, type));
        }

        // Create Ok and Cancel buttons that close the dialog
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        okButton.setBackground(tan);
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane,BorderLayout.SOUTH);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);


        // Enter in the entry field acts as OK, so it runs the same range check. The close box
        // disposes the dialog and leaves cancelled true.
        this.getRootPane().setDefaultButton(okButton);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        // Do some sizing and positioning of the dialog.
        Dimension dlgSize = this.getPreferredSize();
        // Centers the dialog on the parent, so parent must be non-null. Example: a parent of
        // 800x600 at (100, 50) and a dialog preferred size of 400x200 give (800 - 400) / 2 + 100 =
        // 300 and (600 - 200) / 2 + 50 = 250.
        Dimension frmSize = parent.getSize();
        Point loc = parent.getLocation();
        this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        
        
        // Set the dialog to be modal and required
        // that the user click on a button
        this.setModal(true);
        // Making a modal dialog visible blocks this constructor until OK, Cancel or the close box
        // hides it. All fields must be ready before this line.
        this.pack();
        this.setVisible(true);
    }

    /**
     * Runs on every caret move or edit in the entry field. It recomputes the Actual text so the
     * user sees the adjusted value while typing, using the same type split as the constructor.
     */
    public void caretUpdate(CaretEvent t)
    {
        try
        {
            if(t.getSource() == userValue)
            {
                if(type == 200 || type == 201 || type == 202 || 
                type == 203 || type == 204 ||                       // Thermocouple B,C,E,J,K
                type == 205 || type == 206 || type == 207 ||        //              N,R,S
                type == 208 ||               //              T
                type == 209 || type == 210 ||           // Thermocouple E,J,K for cjc mode
                type == 211 || type == 212 ||           //                        N,T
                type == 213     )
                {
                    // Same truncation and display as the constructor, but it parses with the field
                    // n.
                    float actual = n.parse(setupUnpacker.getClosestAlarm(userValue.getText(), channelIndex, type)).floatValue();
                    int noDecimalVersion = (int)actual;
                    actualValue.setText(n.format(noDecimalVersion));
                }
                else
                {
                    // Other types show the closest alarm text exactly as the setup block returns
                    // it, without reformatting.
                    actualValue.setText(setupUnpacker.getClosestAlarm(userValue.getText(), channelIndex, type));
                }
            }
        }
        catch(Exception e)
        {
            // Any failure from getClosestAlarm or from parsing is printed, and the Actual field
            // keeps its previous text.
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Handles the two buttons. Only a passing OK changes the result the caller sees.
     */
    public void actionPerformed(ActionEvent e) 
    {
        if (e.getSource() == okButton) 
        {
            try
            {
                    // Checks the Actual text, not the typed entry, against inclusive bounds, so
                    // values equal to MaxRange or MinRange pass. Example: with a range of 0 to
                    // 100, an Actual of 100.5 shows the message and the dialog stays open for
                    // another edit.
                    if((n.parse(actualValue.getText()).floatValue() > MaxRange) || (n.parse(actualValue.getText()).floatValue() < MinRange))
                    {
                        javax.swing.JOptionPane.showMessageDialog(null,"Actual limit ( "+actualValue.getText()+" ) is outside of Allowable Range", "Information", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                        // This is the single place that clears cancelled. Hiding and disposing the
                        // dialog lets the blocked constructor return to the caller.
                        cancelled = false;
                        this.setVisible(false);
                        dispose();
                        this.getContentPane().removeAll();
                    }
            }
            catch(Exception c)
            {
                // An Actual text that n cannot parse is printed, and the dialog stays open.
                System.err.println(c.getMessage());
                c.printStackTrace();
            }
        } 
        else if (e.getSource() == cancelButton) 
        {
            // Cancel keeps cancelled true, so the caller ignores getText and keeps the old alarm
            // value.
            cancelled = true;
            this.setVisible(false);
            dispose();
            this.getContentPane().removeAll();
        }
    }
}
