// Stand-in for the chat demo's emoji helper (stubs/): no emoji art, the text as a Spannable.
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
