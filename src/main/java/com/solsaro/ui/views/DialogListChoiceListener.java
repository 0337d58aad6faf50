/*
 * Callback receiving the chosen items as a list of Integer values.
 */
package com.solsaro.ui.views;

import java.util.ArrayList;

public interface DialogListChoiceListener {
    void onDialogListChoiceMade(
            ArrayList<Integer> selection);
}
