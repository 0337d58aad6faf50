/*
 * Template dialog with one text field, an optional explanation line, a single button and a close
 * icon. Every text change re-checks the input against the regex set by check, enabling the single
 * button only on a full match.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogEdit extends DialogBasics {

    /**
     * Assigned in addContentView during the base constructor; these fields have no initializers,
     * so the values survive.
     */
    public TextView        mTVExplain;
    public EditText        mETInfo;

    public DialogEdit(Activity activity,CallbackAction mCallbackAction) {
        super(activity,mCallbackAction);
    }
    @Override
    public void addContentView() {
        setTitleLeft(R.string.x_edit);
        switchBtn(true);
        setCancelable(true);
        switchBg(false);

        LayoutInflater factorys = LayoutInflater.from(mActivity);
        // Inflated against the content area to get its layout params, but attached separately
        // below.
        View addContentView = factorys.inflate(R.layout.dialog_edit, getContentRL(), false);
        mETInfo = (EditText) addContentView.findViewById(R.id.dialog_edit_et);
        mTVExplain = (TextView) addContentView.findViewById(R.id.dialog_edit_explain);
        mETInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextChanged();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getContentRL().addView(addContentView);


    }

    public void setHint(int strId) {
        mETInfo.setHint(strId);
    }
    public void setExpliain(int strId) {
        mTVExplain.setVisibility(View.VISIBLE);
        mTVExplain.setText(strId);
    }

    public void setText(CharSequence str) {
        mETInfo.setText(str);
    }
    public void setText(int strId) {
        mETInfo.setText(strId);
    }

    public String getText() {
        return mETInfo.getText().toString();
    }

    private String matches;
    /**
     * Stores the pattern and applies it at once to the current text, so the button state is right
     * before the user types.
     */
    public void check(String parreg) {
        this.matches = parreg;
        TextChanged();
    }
    /**
     * Does nothing while no pattern is set, leaving the button as it was. matches() needs the
     * whole text to fit, so with pattern \d{4}, "1234" enables the button and "12345" disables it.
     * An invalid pattern throws PatternSyntaxException here.
     */
    private void TextChanged() {
        if (!TextUtils.isEmpty(matches)) {
            Pattern compile = Pattern.compile(matches);
            Matcher matcher = compile.matcher(mETInfo.getText().toString());
            if (matcher.matches()) {
                getBtnOne().setEnabled(true);
            } else {
                getBtnOne().setEnabled(false);
            }
        }
    }

}
