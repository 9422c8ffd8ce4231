/*
 * Decides once, at construction, whether a scheduled data acquisition is due in the current
 * minute, by reading a scheduler list under the user's home folder. The constructor walks the list
 * in five-line records and tests each record's time line with dialOutNow. The first match stores
 * that record's port name and sets connect. If the port name is neither a COM port nor a path,
 * getSocketPortName looks it up in a network settings file to fill ipAddress and portNumber.
 * Callers then read the outcome through the getters, and setConnectOff lets them clear the connect
 * flag afterwards.
 */
package SyraVel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

//---------------------------------------------------------------------------------------------------
// ScheduleSearch Class
//
//  - Searches the file at location user.home/Pace/Scheduler/SchedulerList.xdi
//    to determine if any data needs to be automatically acquired at this time.
//  - If so, it returns the portnname for the XR5.
//
//---------------------------------------------------------------------------------------------------
public class ScheduleSearch 
{
    //-----------------------------------------
    // getConnectNow
    //-----------------------------------------
    public boolean getConnectNow()
    {
        // True only if some record's time matched the clock during construction and reading did
        // not fail.
        return connect;
    }
    
    //-----------------------------------------
    // setConnectOff
    //-----------------------------------------
    public void setConnectOff()
    {
        connect = false;
    }
   
    //-----------------------------------------
    // getPortName
    //-----------------------------------------
    public String getPortName()
    {
        // Stays the empty string unless a record matched.
        return portname;
    }

    //-----------------------------------------
    // getIPAddress
    //-----------------------------------------
    public String getIPAddress()
    {
        // Keeps its default unless the matched port name was found in the network settings file.
        return ipAddress;
    }

    //-----------------------------------------
    // getPortNumber
    //-----------------------------------------
    public int getPortNumber()
    {
        return portNumber;
    }

    //-----------------------------------------
    // Initialization of ScheduleSearch
    //-----------------------------------------
    public ScheduleSearch()
    {
        timeFmt = DateFormat.getDateTimeInstance();        
        File schedulerList = new File(System.getProperty("user.home") 
        + System.getProperty("file.separator") + "Pace" 
        + System.getProperty("file.separator") + "Scheduler" 
        + System.getProperty("file.separator") + "SchedulerList.xdi");
        // A missing or empty list means nothing is due, so the constructor returns without opening
        // a reader.
        if(!schedulerList.exists())
        {
            connect = false;
            return;
        }
        else if(schedulerList.length() == 0) 
        {
            connect = false;
            return;
        }
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(schedulerList));
            String line = null;
            String dialTime = null;
            // Each record is five lines: port name, an unused line, the dial time, then two unused
            // lines.
            while(true)
            {
                // Reaching end of file here means no record matched, so connect stays false and
                // the reader is closed before returning.
                if((line = in.readLine()) == null) 
                {
                    in.close();
                    return;
                }
                in.readLine();
                // Only the third line of the record is kept; the other three reads just advance
                // past lines the check does not use.
                dialTime = in.readLine();
                in.readLine();
                in.readLine();
                if(dialOutNow(dialTime)) 
                {
                    portname = line;
                    // Names such as "COM3", or ones starting with the platform separator (for
                    // example "/dev/ttyS0" on Unix), are used as they are; any other name is
                    // resolved as a network entry.
                    if(!(portname.startsWith("COM") || portname.startsWith(System.getProperty("file.separator"))))
                    {
                        getSocketPortName(line);
                    }
                    connect = true;
                    // Stops at the first matching record, so later records that are due in the
                    // same minute are not checked.
                    break;
                }
            }
            in.close();
        }
        catch(IOException e)
        {
            // Any read failure reports nothing due.
            connect = false;
        }
    }
    
    //-----------------------------------------
    // getSocketPortName
    //-----------------------------------------
    private void getSocketPortName(String portname)
    {
        // The settings file is searched for a line equal to the port name; after it come one
        // unused line, then the IP address, then the port number.
        File init = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "Pace" + System.getProperty("file.separator") + "System" + System.getProperty("file.separator") + "etherset.xsf");
        if(init.exists())
        {
           try
           {
                BufferedReader r = new BufferedReader(new FileReader(init));
                String line = null;
                StringBuffer sb = new StringBuffer(portname);
                while(true)
                {
                    // No matching entry leaves ipAddress and portNumber at their defaults while
                    // connect is still set by the caller.
                    if((line = r.readLine()) == null)
                    {
                        r.close();
                        System.err.println("Network Scheduler [" + "request contact" + "]" + ": failed");
                        return;
                    }
                    else if(line.contentEquals(sb)) 
                    {
                        r.readLine();
                        ipAddress = r.readLine();
                        // The line is parsed as a decimal integer.
                        portNumber = new Integer(r.readLine());
                        break;
                    }
                }
            }
            catch(IOException e)
            {
                System.err.println(e);
            }
        }
        else
        {
            System.err.println("Network Scheduler [" + "request contact" + "]" + ": does not exist");
        }
    }
      
    //-------------------------------------------------------------------------------
    // dialOutNow
    //-------------------------------------------------------------------------------
    private boolean dialOutNow(String dialTime)
    {
        String hour = null;
        String minute = null;
        String dayOfMonth = null;
        String dayOfWeek = null;
        int scheduleHour, scheduleMinute, scheduleDayOfMonth, scheduleDayOfWeek;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int HOUR = cal.get(Calendar.HOUR_OF_DAY);
        int MINUTE = cal.get(Calendar.MINUTE);
        int SECOND = cal.get(Calendar.SECOND);
        int MONTH = cal.get(Calendar.MONTH) + 1;
        int DAY_MONTH = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar numbers the days of the week Sunday=1 through Saturday=7, and the weekly branch
        // below maps day names onto the same scale.
        int DAY = cal.get(Calendar.DAY_OF_WEEK);

        if(dialTime.startsWith("Daily: "))
        {
            // For "Daily: 14:30", substring(7,9) gives "14" and substring(10,12) gives "30".
            // Seconds are not compared, so the match holds for the whole of 14:30.
            hour = dialTime.substring(7,9);
            minute = dialTime.substring(10,12);
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            scheduleHour = i.intValue();
            scheduleMinute = j.intValue();
            if(scheduleHour == HOUR && scheduleMinute == MINUTE) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
         else if(dialTime.startsWith("Hourly: ")) 
        {
            // Only characters 11 and 12 are read, as the minute, and the hour is ignored, so this
            // matches once every hour.
            minute = dialTime.substring(11,13);
            Integer j = new Integer(minute);
            scheduleMinute = j.intValue();
            if(scheduleMinute == MINUTE) 
            {
                return true;
            }
            else
            {
                return false;
            }
        }
         else if(dialTime.startsWith("Monthly: "))
        {
            // After the 9-character prefix, the hour is at 9–10, the minute at 12–13 and a
            // two-digit day of the month at 16–17; all three must equal the clock.
            hour = dialTime.substring(9,11);
            minute = dialTime.substring(12,14);
            dayOfMonth = dialTime.substring(16,18);
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            Integer k = new Integer(dayOfMonth);
            scheduleHour = i.intValue();
            scheduleMinute = j.intValue();
            scheduleDayOfMonth = k.intValue();
            if(scheduleHour == HOUR && scheduleMinute == MINUTE && scheduleDayOfMonth == DAY_MONTH) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
         else if(dialTime.startsWith("Weekly: ")) 
        {
            hour = dialTime.substring(8,10);
            minute = dialTime.substring(11,13);
            // The day name starts at index 15 and runs to the end of the line.
            dayOfWeek = dialTime.substring(15);
                 
            // Turns the day name into Calendar's numbering, so for example "Tuesday" becomes "3"
            // and matches Calendar.TUESDAY.
            if(dayOfWeek.startsWith("Sunday")) {dayOfWeek = "1";}
            if(dayOfWeek.startsWith("Monday")) {dayOfWeek = "2";}
            if(dayOfWeek.startsWith("Tuesday")) {dayOfWeek = "3";}
            if(dayOfWeek.startsWith("Wednesday")) {dayOfWeek = "4";}
            if(dayOfWeek.startsWith("Thursday")) {dayOfWeek = "5";}
            if(dayOfWeek.startsWith("Friday")) {dayOfWeek = "6";}
            if(dayOfWeek.startsWith("Saturday")) {dayOfWeek = "7";}
            
            Integer i = new Integer(hour);
            Integer j = new Integer(minute);
            Integer k = new Integer(dayOfWeek);
            scheduleHour = i.intValue();
            scheduleMinute = j.intValue();
            scheduleDayOfWeek = k.intValue();    
            if(scheduleHour == HOUR && scheduleMinute == MINUTE && scheduleDayOfWeek == DAY) 
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
      // A time line with none of the four prefixes never triggers a dial.
      return false;
   }
   
    private boolean connect = false;
    private String ipAddress = "10.0.0.0";
    /**
     * The IP address and this port number are used when no network entry is found.
     */
    private int portNumber = 2048;
    private DateFormat timeFmt;
    private String portname = "";

}
//==================================================================================================
