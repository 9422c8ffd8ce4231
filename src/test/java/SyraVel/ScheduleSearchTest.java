/*
 * Checks ScheduleSearch's due rule for each kind of collection time. It writes a one-row scheduler
 * list built from the current clock and asks a fresh ScheduleSearch whether the unit is due. The
 * helper repeats the write and search if the minute changes in between, so each answer belongs to
 * the minute the time was made from.
 */
package SyraVel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The due-time rules of the schedulers' collection times (the dial-up scheduler's
 * SyneRio.ScheduleSearch applies the same rules), checked against the clock.
 */
@Timeout(30)
class ScheduleSearchTest {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** Whether ScheduleSearch finds the unit due, for a collection time made from the clock now. */
    private static boolean due(Function<Calendar, String> time) throws Exception {
        // The real list file in the user's Pace folder is overwritten on each try.
        File list = new File(System.getProperty("user.home"), "Pace/Scheduler/SchedulerList.xdi");
        list.getParentFile().mkdirs();
        while (true) {
            Calendar now = Calendar.getInstance();
            // Five lines: port name, project, collection time, data folder and setup folder.
            Files.writeString(list.toPath(), "/tmp/xr5-unit\nProject\n" + time.apply(now) + "\n/tmp/Data\n/tmp/Setup\n");
            ScheduleSearch search = new ScheduleSearch();
            if (Calendar.getInstance().get(Calendar.MINUTE) == now.get(Calendar.MINUTE)) {
                // When the unit is due, the port name must come from the row.
                if (search.getConnectNow()) assertEquals("/tmp/xr5-unit", search.getPortName());
                return search.getConnectNow();
            }
            // the minute turned meanwhile: try again
        }
    }

    private static String hhmm(Calendar c, int hourShift) {
        // The shift wraps past midnight, e.g. hour 23 plus 1 gives 00.
        return String.format("%02d:%02d", (c.get(Calendar.HOUR_OF_DAY) + hourShift) % 24, c.get(Calendar.MINUTE));
    }

    @Test
    void hourlyIsDueInItsMinuteOfEveryHour() throws Exception {
        // The hour part of an hourly time is ignored, so five hours off is still due, while the
        // next minute (59 wrapping to 00) is not.
        assertEquals(true, due(c -> String.format("Hourly: %02d:%02d", (c.get(Calendar.HOUR_OF_DAY) + 5) % 24, c.get(Calendar.MINUTE))));
        assertEquals(false, due(c -> String.format("Hourly: 00:%02d", (c.get(Calendar.MINUTE) + 1) % 60)));
    }

    @Test
    void dailyIsDueAtItsHourAndMinute() throws Exception {
        assertEquals(true, due(c -> "Daily: " + hhmm(c, 0)));
        assertEquals(false, due(c -> "Daily: " + hhmm(c, 1)));
    }

    @Test
    void weeklyIsDueOnItsDayOfTheWeek() throws Exception {
        assertEquals(true, due(c -> "Weekly: " + hhmm(c, 0) + ", " + DAYS[c.get(Calendar.DAY_OF_WEEK) - 1]));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus 1 names today and modulo
        // 7 names tomorrow, e.g. Saturday's 7 gives Sunday.
        assertEquals(false, due(c -> "Weekly: " + hhmm(c, 0) + ", " + DAYS[c.get(Calendar.DAY_OF_WEEK) % 7]));
    }

    @Test
    void monthlyIsDueOnItsDayOfTheMonth() throws Exception {
        assertEquals(true, due(c -> "Monthly: " + hhmm(c, 0) + String.format(", %02d", c.get(Calendar.DAY_OF_MONTH))));
        // Day modulo 28 plus 1 is never today: 5 gives 6, 28 gives 1, 31 gives 4.
        assertEquals(false, due(c -> "Monthly: " + hhmm(c, 0) + String.format(", %02d", c.get(Calendar.DAY_OF_MONTH) % 28 + 1)));
    }
}
