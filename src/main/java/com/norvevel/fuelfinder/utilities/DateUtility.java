package com.norvevel.fuelfinder.utilities;

public class DateUtility {
    /**
     * 60 s times 1000 ms, so one minute is 60000 ms.
     */
    private static final int MINUTES_TO_MILLISECONDS = 60 * 1000;

    public static long minutesToMillisecond(double minutes) {
        // The multiply comes before the cast, so fractional minutes count: 2.5 gives 150000 ms.
        return (long) (minutes * MINUTES_TO_MILLISECONDS);
    }

    /**
     * Builds text such as "1d 2h 5m" for 93900000 ms; zero parts are left out, and under one
     * minute gives an empty string.
     */
    public static CharSequence millisecondsToRelativeTime(long milliseconds) {
        String result = "";
        // total minutes, then reduced step by step to total hours and total days
        int value = (int) (milliseconds / 1000);
        value = value / 60;
        if (value > 0) {
            int minutes = value % 60;
            if(minutes > 0)
                result = (minutes + "m");
            value = value / 60;
        }
        if (value > 0) {
            int hours = value % 24;
            if(hours > 0)
                result = (hours + "h ") + result;
            value = value / 24;
        }
        if (value > 0)
            result = (value + "d ") + result;
        return result;
    }
}
