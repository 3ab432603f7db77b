package id.co.ixvonex.mdismotraining;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class function_mdismo {


    /**
     * Maps today to a meeting-day number: Monday 2 through Friday 6, Saturday 0, Sunday 1, e.g.
     * Wednesday gives 4.
     */
    public Integer meetingday() {

        // Get an instance of the Calendar object
        Calendar calendar = Calendar.getInstance();
        // Get the current date and time
        Date date = calendar.getTime();
        // Convert the date object to a string representation of the day of the week
        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date.getTime());
        Integer mds = null;

        if (dayOfWeek.equals("Monday")) {
            mds = 2;
        } else if (dayOfWeek.equals("Tuesday")) {
            mds = 3;
        } else if (dayOfWeek.equals("Wednesday")) {
            mds = 4;
        } else if (dayOfWeek.equals("Thursday")) {
            mds = 5;
        } else if (dayOfWeek.equals("Friday")) {
            mds = 6;
        } else if (dayOfWeek.equals("Saturday")) {
            mds = 0;
        } else if (dayOfWeek.equals("Sunday")) {
            mds = 1;
        }

        return mds;

    }

}
