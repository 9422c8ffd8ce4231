/*
 * Decides, as soon as it is constructed, whether any saved dial-out schedule entry falls in the
 * current minute. The constructor deserialises an array of ArrayLists from a fixed file, walks the
 * dial-time list in order and asks dialOutNow about each entry. The first match supplies the phone
 * number and connection name and sets the connect flag. With no file, an empty file, no match or
 * any exception, connect stays false and the getters return the defaults.
 */
package SyneRio;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
*  Searches the modem scheduler list for an entry that is due to dial out now
*/

public class ScheduleSearch {

private boolean connect = false;
/**
 * Defaults returned by the getters when no entry matches.
 */
private String phoneNumber = "555-555-0100";
private String connectName = "Default";

private DateFormat timeFmt = DateFormat.getDateTimeInstance();
  
//**************************************************************************************

public String getPhoneNumber() {return phoneNumber;}

//**************************************************************************************

public String getConnectName() {return connectName;}

//**************************************************************************************

public boolean getConnectNow() {return connect;}

//**************************************************************************************

public void setConnectOff() {connect = false;}

//**************************************************************************************

public ScheduleSearch()

{
//*******************************************************************
//  Scheduler list file must exist

File modemSchedulerList = new File( System.getProperty("user.home") + System.getProperty("file.separator")
                + "Pace" + System.getProperty("file.separator") + "Dial-up Data" + System.getProperty("file.separator")
                + "ModemSchedulerList.xdi");

if( modemSchedulerList.exists() == false )
    {
    connect = false;
    return;
    }

//*****************************************************
//  Scheduler list file must not be empty
    
if( modemSchedulerList.length() == 0 )
    {
    connect = false;
    return;
    }

//*******************************************************************
//  Get scheduled connection times from file

else
    {
    //*****************************************************
    //  List format:
    //  0  Connect name
    //  2  Dial time
    //  3  Phone #

    try {
        ObjectInputStream r = new ObjectInputStream( new FileInputStream( modemSchedulerList ) );
        // Indexed as in the list format above. parm[2] drives the loop, so parm[0] and parm[3]
        // must be at least as long as it.
        ArrayList[] parm = (ArrayList[])r.readObject();
        r.close();

        String dialTime = null;
        String phone = null;
        String connectN = null;
        for( int i=0; i<parm[2].size(); i++ )
            {
            connectN = (String)parm[0].get(i);
            dialTime = (String)parm[2].get(i);
            phone = (String)parm[3].get(i);
            // Entries are checked in list order and the first one due wins; any later entry due in
            // the same minute is not reported.
            if( dialOutNow( dialTime ) == true )
                {
                phoneNumber = phone;
                connectName = connectN;
                connect = true;
                return;
                }
            }
        }
    catch ( Exception exc )
        {
        // Catches read and cast errors, and also the NumberFormatException or index error that
        // dialOutNow throws for a badly formed dial time. Either one ends the whole search, even
        // if a later entry would have matched.
        connect = false;
        return;
        }
    }
}

//**************************************************************************************

private boolean dialOutNow( String dialTime )

{
//*******************************************************************
//  Compare scheduler's date/time values with current date/time
String hour = null;
String minute = null;
String dayOfMonth = null;
String dayOfWeek = null;

// HOUR_OF_DAY gives a 24-hour value to compare with the stored times. A match holds for the whole
// current minute, so repeated searches within that minute find the same entry again.
Calendar cal = Calendar.getInstance();
cal.setTimeInMillis( System.currentTimeMillis() );

int HOUR = cal.get( Calendar.HOUR_OF_DAY );       //24 hour clock
int MINUTE = cal.get( Calendar.MINUTE );

cal.get( Calendar.SECOND );

int MONTH = cal.get( Calendar.MONTH ) + 1;        //January = 0

int DAY_MONTH = cal.get( Calendar.DAY_OF_MONTH );
int DAY = cal.get( Calendar.DAY_OF_WEEK );        //Sunday = 1

//*****************************************************
//Hourly connect

if( dialTime.startsWith( "Hourly: " ) == true )
    {
    // Dial times are parsed at fixed offsets, so each number must be exactly two digits with a
    // leading zero where needed. Only the minute at offsets 11–12 is compared, so "30" there
    // matches at 14:30, 15:30 and every other hour.
    minute = dialTime.substring( 11, 13 );
    Integer j = new Integer( minute );
    int scheduleMinute = j.intValue();
    if( scheduleMinute == MINUTE ) {return true;}
    return false;
    }

//*****************************************************
//Daily connect

else if( dialTime.startsWith( "Daily: " ) == true )
    {
    // Hour at offsets 7–8 and minute at 10–11; "Daily: 08:15" matches only at 08:15 each day.
    hour = dialTime.substring( 7, 9 );
    minute = dialTime.substring( 10, 12 );
    Integer i = new Integer( hour );
    Integer j = new Integer( minute );

    int scheduleHour = i.intValue();
    int scheduleMinute = j.intValue();

    if( scheduleHour == HOUR && scheduleMinute == MINUTE ) {return true;}
    return false;
    }

//*****************************************************
//Monthly connect

else if( dialTime.startsWith( "Monthly: " ) == true )
    {
    // Hour at offsets 9–10, minute at 12–13 and day of month at 16–17; a day such as 31 simply
    // never matches in shorter months.
    hour = dialTime.substring( 9, 11 );
    minute = dialTime.substring( 12, 14 );
    dayOfMonth = dialTime.substring( 16, 18 );
    Integer i = new Integer( hour );
    Integer j = new Integer( minute );
    Integer k = new Integer( dayOfMonth );

    int scheduleHour = i.intValue();
    int scheduleMinute = j.intValue();
    int scheduleDayOfMonth = k.intValue();

    if( scheduleHour == HOUR && scheduleMinute == MINUTE && scheduleDayOfMonth == DAY_MONTH ) {return true;}
    return false;
    }

//*****************************************************
//Weekly connect

else if( dialTime.startsWith( "Weekly: " ) == true )
    {
    // Hour at offsets 8–9 and minute at 11–12. The day name from offset 15 is turned into
    // Calendar's DAY_OF_WEEK number, Sunday 1 to Saturday 7, so "Wednesday" becomes 4. A name that
    // matches none stays as text and fails to parse, which throws to the constructor's catch.
    hour = dialTime.substring( 8, 10 );
    minute = dialTime.substring( 11, 13 );
    dayOfWeek = dialTime.substring( 15 );

    if( dayOfWeek.startsWith( "Sunday" ) == true ) {dayOfWeek = "1";}
    if( dayOfWeek.startsWith( "Monday" ) == true ) {dayOfWeek = "2";}
    if( dayOfWeek.startsWith( "Tuesday" ) == true ) {dayOfWeek = "3";}
    if( dayOfWeek.startsWith( "Wednesday" ) == true ) {dayOfWeek = "4";}
    if( dayOfWeek.startsWith( "Thursday" ) == true ) {dayOfWeek = "5";}
    if( dayOfWeek.startsWith( "Friday" ) == true ) {dayOfWeek = "6";}
    if( dayOfWeek.startsWith( "Saturday" ) == true ) {dayOfWeek = "7";}

    Integer i = new Integer( hour );
    Integer j = new Integer( minute );
    Integer k = new Integer( dayOfWeek );

    int scheduleHour = i.intValue();
    int scheduleMinute = j.intValue();
    int scheduleDayOfWeek = k.intValue();

    if( scheduleHour == HOUR && scheduleMinute == MINUTE && scheduleDayOfWeek == DAY ) {return true;}
    return false;
    }

// A dial time with any other prefix never triggers a dial-out.
return false;
}

//**************************************************************************************

}
