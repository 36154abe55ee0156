package com.daltara.lib.utils;

import com.daltara.lib.core.GameCore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for recording the current login date.
 *
 * <p>This class captures the current system date and formats it as
 * {@code yyyy-MM-dd}. The formatted date is then stored in
 * {@link GameCore#loginDateTime} for later use.</p>
 */
public class LoginDate {
    /**
     * Records the current login date.
     *
     * <p>This method retrieves the system time, formats it into
     * {@code yyyy-MM-dd}, and assigns the result to
     * {@link GameCore#loginDateTime}. When called repeatedly,
     * the static field will be overwritten with the most recent date.</p>
     */
    public static void logLoginDate() {
        // The date comes from the device clock in the default time zone. A new formatter is built
        // each call because SimpleDateFormat is not thread-safe.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        GameCore.loginDateTime = dateString;
    }
}
