/*
 * Checks the characters of a password and reformats the date prefix of a timestamp string.
 */
package com.dallarel.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    
    public static boolean isValidPsw(String password) {
        boolean isValid = false;
        if (password == null) {
            isValid = false;
        } else {
	        // printable ASCII only, no spaces
	        String pattern = "^[\\x21-\\x7E]+$";
	        // The + makes an empty string fail, and a single space or non-ASCII character anywhere
	        // fails the whole match: "ab c" returns false, "ab!c" returns true.
	        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
	        Matcher matcher = p.matcher(password);
	        isValid = matcher.matches();
        }
        return isValid;
    }
    
    public static String formatDateString(String input) {
        String formated = input;
        if (input != null) {
            // Input shorter than 10 characters makes substring throw; anything after the tenth
            // character is dropped.
            String dateString = input.substring(0, 10); // first 10 letters are
                                                        // yyyy-MM-dd
            String[] dateArray = dateString.split("-");
            boolean mayChanged = false;
            // At most one leading zero is removed from each part, and the loop stops at the first
            // empty part: "2015-03-07 10:00" becomes "2015.3.7".
            for (int i = 0; i < dateArray.length && !TextUtils.isEmpty(dateArray[i]); ++i) {
                if (dateArray[i].charAt(0) == '0') {
                    // trim leading 0
                    dateArray[i] = dateArray[i].substring(1);
                }
                mayChanged = true; // Even if string does not change in the
                                   // for-loop, the result should be changed
                                   // because of substring.
            }
            // This is false only when the first part is empty, for example when the input starts
            // with "-"; the input is then returned unchanged.
            if (mayChanged) {
                StringBuilder sb = new StringBuilder();

                sb.append(dateArray[0]);
                for (int i = 1; i < dateArray.length; ++i) {
                    sb.append('.').append(dateArray[i]);
                }
                formated = sb.toString();
            }
        }
        return formated;
    }
}
