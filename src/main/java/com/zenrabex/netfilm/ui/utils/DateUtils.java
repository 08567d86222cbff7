package com.zenrabex.netfilm.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Vérifie si une date donnée est valide, c'est-à-dire qu'elle est inférieure ou égale à la date actuelle.
     *
     * @param dateStr La date à vérifier au format "yyyy-MM-dd HH:mm:ss".
     * @return true si la date est inférieure ou égale à la date actuelle, false sinon.
     */
    public static boolean isDateValid(String dateStr) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // The string is read as GMT, so the device time zone does not affect the comparison with
        // the current instant.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(dateStr);
            Date currentDate = new Date();
            return date != null && !date.after(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string counts as not valid.
            return false;
        }
    }
}
