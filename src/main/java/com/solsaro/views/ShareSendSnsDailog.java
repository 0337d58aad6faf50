/*
 * Dialog subclass that only forwards its context and theme to Dialog.
 */
package com.solsaro.views;

import android.content.Context;

public class ShareSendSnsDailog extends Dialog {
    public ShareSendSnsDailog(Context context, int theme) {
        super(context, theme);
    }
}
