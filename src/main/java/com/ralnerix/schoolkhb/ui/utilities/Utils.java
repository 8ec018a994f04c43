package com.ralnerix.schoolkhb.ui.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Turns the server's time stamp into a short date; empty formats mean the server's and "dd/MM/yyyy HH:mm". */
    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate) {
        if (inputFormat.equals("")) inputFormat = "yyyy-MM-dd HH:mm:ss";
        if (outputFormat.equals("")) outputFormat = "dd/MM/yyyy HH:mm";
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(inputDate);
            return new SimpleDateFormat(outputFormat, Locale.US).format(parsed);
        } catch (ParseException e) {
            return inputDate;
        }
    }
}
