/*
 * Reads and writes plain text on the system clipboard through a lazily created, synchronized
 * singleton. On Honeycomb and later it uses android.content.ClipboardManager with ClipData;
 * otherwise it uses the older android.text.ClipboardManager. ZSDKUtils.hasHoneycomb chooses
 * between the two.
 */
package com.solsaro.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.solsaro.ui.BaseApplication;

/**
 * 剪贴板管理
 */
public class TTClipboardManager {
    private static TTClipboardManager instance;

    public synchronized static TTClipboardManager getInstance() {
        if (instance == null) {
            instance = new TTClipboardManager();
        }
        return instance;
    }

    public void setText(CharSequence text) {
        if (ZSDKUtils.hasHoneycomb()) //API11以上版本
        {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication
                    .getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // "text" is only the clip's description label, and setPrimaryClip replaces whatever
            // was on the clipboard before.
            ClipData myClip = ClipData.newPlainText("text", text);
            clipboardManager.setPrimaryClip(myClip);
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) BaseApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        }
    }

    /**
     * Returns the text of the first clip item, or null when there is no clip or it has no items;
     * an item that holds no text also yields null.
     */
    public CharSequence getText() {
        if (ZSDKUtils.hasHoneycomb()) {
            ClipboardManager clipboardManager = (ClipboardManager) BaseApplication
                    .getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData == null || clipData.getItemCount() == 0) {
                    return null;
                }
                return clipData.getItemAt(0).getText();
            }
        }
        // Reached on versions before Honeycomb, or when the newer service lookup returned null.
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) BaseApplication
                .getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboardManager.getText();
    }
}
