/*
 * Shows the text as a short-duration Toast in the given context.
 */
package com.dallarel.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    
    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
