/*
 * Holds one radio-list entry's text and an enabled flag that stays true unless the two-argument
 * constructor sets it.
 */
package com.solsaro.ui.views;

public class DialogListRadioBean {

    public String text;
    public boolean enable = true;

    public DialogListRadioBean() {

    }

    public DialogListRadioBean(String text) {
        this.text = text;
    }

    public DialogListRadioBean(String text,boolean isEnable) {
        this.text = text;
        this.enable = isEnable;
    }
}
