/*
 * Builds a modal dialog whose constructor fills the period, hour, minute, day-of-week and
 * day-of-month combo boxes, preselects them from the old string, and blocks in setVisible until
 * OK, Cancel or the close box ends it. Afterwards the caller reads getSuccessState and, on
 * success, getDialOutString, which builds the string from the boxes still held in the fields even
 * though the content pane was emptied. The period box's index decides both which boxes are enabled
 * and which string format is produced, so the order of periods matters.
 */
package SyraVel;

import TorviVia.PaceFonts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

//---------------------------------------------------------
// CalendarDialog Class
//
//  - A modal dialog for choosing when a scheduled unit is
//    contacted: hourly, daily, weekly or monthly.
//  - The result is the string ScheduleSearch.dialOutNow
//    reads (both schedulers) and ClientThread checks:
//      "Hourly: 00:MM"
//      "Daily: HH:MM"
//      "Weekly: HH:MM, <Sunday..Saturday>"
//      "Monthly: HH:MM, DD"
//
//---------------------------------------------------------
public class CalendarDialog extends JDialog implements ActionListener
{
    /**
     * getDialOutString, setOldValue and enableBoxes all rely on this index order: 0 Hourly, 1
     * Daily, 2 Weekly, 3 Monthly.
     */
    private static final String[] periods = {"Hourly", "Daily", "Weekly", "Monthly"};
    /**
     * These names go verbatim into the weekly string and are matched back by prefix in
     * setOldValue, so the box index equals the array index.
     */
    private static final String[] dayNames = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public boolean getSuccessState()
    {
        return success;
    }

    public String getDialOutString()
    {
        // The boxes hold two-digit strings, so hour "07" and minute "30" give "07:30".
        String time = (String)hourBox.getSelectedItem() + ":" + (String)minuteBox.getSelectedItem();

        // Weekly with day Tuesday gives "Weekly: 07:30, Tuesday", and Monthly with day "05" gives
        // "Monthly: 07:30, 05"; index 1 falls through to the default.
        switch(periodBox.getSelectedIndex())
        {
            case 0:
                // The hour box is disabled for hourly and its value is ignored here; the hour is
                // always written as 00.
                return "Hourly: 00:" + (String)minuteBox.getSelectedItem();
            case 2:
                return "Weekly: " + time + ", " + (String)dayOfWeekBox.getSelectedItem();
            case 3:
                return "Monthly: " + time + ", " + (String)dayOfMonthBox.getSelectedItem();
            default:
                return "Daily: " + time;
        }
    }

    //-------------------------------------------------------------------------
    // Dialog Layout
    //-------------------------------------------------------------------------
    public CalendarDialog(JFrame parent, String title, String oldValue)
    {
        // True makes the dialog modal, so the setVisible(true) at the end of this constructor does
        // not return until the dialog is closed.
        super(parent, title, true);
        setResizable(false);

        JPanel messagePane = new JPanel();
        messagePane.setBackground(tan);
        messagePane.setLayout(new BoxLayout(messagePane, BoxLayout.Y_AXIS));
        messagePane.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
        getContentPane().add(messagePane);

        periodBox = new JComboBox<String>(periods);
        // Registered before setOldValue, so selections made while preselecting also reach
        // actionPerformed.
        periodBox.addActionListener(this);
        messagePane.add(makeRow("Collect: ", periodBox, null));

        hourBox = new JComboBox<String>(numbers(0, 23));
        minuteBox = new JComboBox<String>(numbers(0, 59));
        messagePane.add(makeRow("Time (hh:mm): ", hourBox, minuteBox));

        dayOfWeekBox = new JComboBox<String>(dayNames);
        messagePane.add(makeRow("Day of the week: ", dayOfWeekBox, null));

        dayOfMonthBox = new JComboBox<String>(numbers(1, 31));
        messagePane.add(makeRow("Day of the month: ", dayOfMonthBox, null));

        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        buttonPane.setBackground(tan);
        buttonPane.add(okButton = new JButton("   OK   "));
        okButton.setBackground(tan);
        buttonPane.add(cancelButton = new JButton(" Cancel "));
        cancelButton.setBackground(tan);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        setOldValue(oldValue);
        // Called again here so the enabled boxes match whatever period setOldValue left, including
        // the Daily fallback.
        enableBoxes();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    //-------------------------------------------------------------------------
    // Shows the current collection time; a missing or unreadable one gives
    // a daily collection at the current hour.
    //-------------------------------------------------------------------------
    private void setOldValue(String oldValue)
    {
        // Defaults are set first, so a null or unparsable string still leaves Daily at the current
        // hour; HOUR_OF_DAY runs 0-23, which equals the hour box index.
        periodBox.setSelectedIndex(1);
        hourBox.setSelectedIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        if(oldValue == null) return;

        try
        {
            // Fields sit at fixed offsets after the label: in "Hourly: 00:MM" the minutes are
            // characters 11-12.
            if(oldValue.startsWith("Hourly: "))
            {
                minuteBox.setSelectedIndex(Integer.parseInt(oldValue.substring(11, 13)));
                periodBox.setSelectedIndex(0);
            }
            else if(oldValue.startsWith("Daily: "))
            {
                // "Daily: " is 7 characters, so "Daily: 14:05" gives hour 14 from characters 7-8
                // and minute 05 from characters 10-11.
                hourBox.setSelectedIndex(Integer.parseInt(oldValue.substring(7, 9)));
                minuteBox.setSelectedIndex(Integer.parseInt(oldValue.substring(10, 12)));
            }
            else if(oldValue.startsWith("Weekly: "))
            {
                hourBox.setSelectedIndex(Integer.parseInt(oldValue.substring(8, 10)));
                minuteBox.setSelectedIndex(Integer.parseInt(oldValue.substring(11, 13)));
                for(int i = 0; i < dayNames.length; i++)
                {
                    // The day name starts at character 15, after "HH:MM, "; if no name matches,
                    // the box stays at its first item, Sunday.
                    if(oldValue.substring(15).startsWith(dayNames[i])) dayOfWeekBox.setSelectedIndex(i);
                }
                // The period is set last in each branch, so a parse failure before it leaves the
                // period at Daily.
                periodBox.setSelectedIndex(2);
            }
            else if(oldValue.startsWith("Monthly: "))
            {
                hourBox.setSelectedIndex(Integer.parseInt(oldValue.substring(9, 11)));
                minuteBox.setSelectedIndex(Integer.parseInt(oldValue.substring(12, 14)));
                // Day "05" from characters 16-17 selects index 4, because the list starts at "01".
                dayOfMonthBox.setSelectedIndex(Integer.parseInt(oldValue.substring(16, 18)) - 1);
                periodBox.setSelectedIndex(3);
            }
        }
        catch(Exception e)
        {
            // A NumberFormatException, a too-short string or an out-of-range index such as minute
            // 75 all land here; boxes already set keep their new values.
            System.err.println(e);
        }
    }

    /**
     * box2 is null for rows with one box; a second box is placed after a colon label, as for
     * hour:minute.
     */
    private JPanel makeRow(String text, JComboBox<String> box1, JComboBox<String> box2)
    {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.setBackground(tan);
        JLabel label = new JLabel(text);
        label.setBackground(tan);
        label.setForeground(Color.black);
        label.setFont(std);
        row.add(label);
        box1.setBackground(Color.white);
        box1.setFont(std);
        row.add(box1);
        if(box2 != null)
        {
            JLabel colon = new JLabel(":");
            colon.setFont(std);
            row.add(colon);
            box2.setBackground(Color.white);
            box2.setFont(std);
            row.add(box2);
        }
        return row;
    }

    // two-digit numbers from first to last
    private String[] numbers(int first, int last)
    {
        // numbers(1, 31) gives 31 entries "01".."31"; each value sits at index value minus first.
        String[] list = new String[last - first + 1];
        for(int i = 0; i < list.length; i++) list[i] = String.format("%02d", first + i);
        return list;
    }

    private void enableBoxes()
    {
        int period = periodBox.getSelectedIndex();
        // Minutes stay enabled for every period; the hour is off only for hourly, and each day box
        // is on only for its own period.
        hourBox.setEnabled(period != 0);
        dayOfWeekBox.setEnabled(period == 2);
        dayOfMonthBox.setEnabled(period == 3);
    }

    //-------------------------------------------------------------------------
    // ButtonListener
    //-------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == periodBox)
        {
            enableBoxes();
        }
        else if(e.getSource() == okButton)
        {
            // The dialog is disposed, but the boxes remain in the fields, so getDialOutString
            // still works after this.
            success = true;
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
        else if(e.getSource() == cancelButton)
        {
            success = false;
            setVisible(false);
            this.dispose();
            this.getContentPane().removeAll();
        }
    }

    private JButton okButton;
    private JButton cancelButton;
    private JComboBox<String> periodBox;
    private JComboBox<String> hourBox;
    private JComboBox<String> minuteBox;
    private JComboBox<String> dayOfWeekBox;
    private JComboBox<String> dayOfMonthBox;
    private boolean success = false;
    private Color tan = PaceFonts.PACE_TAN;
    private Font std = PaceFonts.PACE_STD;

}
//=========================================================
