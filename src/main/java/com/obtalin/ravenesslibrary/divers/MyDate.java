package com.obtalin.ravenesslibrary.divers;

import android.content.Context;
import android.text.format.DateFormat;

public class MyDate {
    /**
     * True when the device's date order puts the day before the month (dd/MM, as in French).
     */
    public static boolean isDateFormatIsFr(Context context) {
        char[] ordre = DateFormat.getDateFormatOrder(context);
        // Only the first of 'd' or 'M' in the order counts, and other fields are passed over. If
        // neither is found, the result is false.
        for (char c : ordre) {
            if (c == 'd') return true;
            if (c == 'M') return false;
        }
        return false;
    }
}
