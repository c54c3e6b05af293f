/*
 * Text helpers for the chat screens: stripping IRC formatting control characters from a message
 * and checking whether two timestamps fall on the same calendar day.
 */
package com.velronex.proxy.client.android.gui.chat;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ChatUtil {

    public static String removeColors(String stripString) {
        // Null and empty strings come back unchanged.
        if (StringUtils.isEmpty(stripString)) {
            return stripString;
        }

        StringBuilder sb = new StringBuilder();
        // colorCodeCounter is how many more digits a colour code may still consume;
        // digitInterpreted stops a second comma within one code.
        int colorCodeCounter = 0;
        boolean ignoreChar = false;
        boolean digitInterpreted = false;
        for (int i = 0, l = stripString.length(); l > 0; l--, i++) {
            // Worked case: a colour code followed by "12,4hi" eats 1, 2, the comma and 4, leaving
            // "hi"; after a colour code, "123" loses only 1 and 2 and keeps 3.
            if (colorCodeCounter > 0 && (Character.isDigit(stripString.charAt(i)) || stripString.charAt(i) == ',' && i + 1 < stripString.length() && Character.isDigit(stripString.charAt(i + 1)) &&
                    !digitInterpreted)) {
                // l counts the characters left including this one, so l > 1 means a next character
                // exists; the counter is not lowered before a comma so the comma still finds it
                // above zero.
                if (l > 1 && stripString.charAt(i + 1) != ',') {
                    colorCodeCounter--;
                }
                if (stripString.charAt(i) == ',') {
                    colorCodeCounter = 2;
                    digitInterpreted = true;
                }
            } else {
                switch (stripString.charAt(i)) {
                    // COLOR
                    case 0x03:
                        colorCodeCounter = 2;
                        break;
                    case 0x08:
                        // Text between two 0x08 characters is dropped, the markers included.
                        ignoreChar = !ignoreChar;
                        colorCodeCounter = 0;
                        break;
                    // BOLD
                    case 0x02:
                        // BELL
                    case 0x07:
                        // PLAIN
                    case 0x0F:
                        // REVERSE
                    case 0x16:
                        // ITALICS
                    case 0x1d:
                        // UNDERLINE
                    case 0x1f:
                        colorCodeCounter = 0;
                        break;
                    default:
                        colorCodeCounter = 0;
                        if (!ignoreChar) {
                            sb.append(stripString.charAt(i));
                        }
                }
                // Any character outside a colour code's digits ends that code and allows a comma
                // again in the next one.
                digitInterpreted = false;
            }
        }

        return sb.toString();
    }

    public static boolean isSameDay(Date fromTimestamp, Date toTimestamp) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromTimestamp);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toTimestamp);

        // Day of year and year must both match; Calendar.getInstance uses the default time zone,
        // so the device setting decides where a day ends.
        return toCalendar.get(Calendar.DAY_OF_YEAR) == fromCalendar.get(Calendar.DAY_OF_YEAR)
                && toCalendar.get(Calendar.YEAR) == fromCalendar.get(Calendar.YEAR);
    }
}
