/*
 * Fills the content area of a DialogBasics-based dialog with an underlined link text view, which a
 * caller reaches through getTVUrl; that call also makes the view visible.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

public class DialogShareSend extends DialogBasics {
	TextView txt_url;

	public DialogShareSend(Activity activity, CallbackAction back) {
		super(activity, back);
	}

	@Override
    public void addContentView() {
        super.switchBtn(false);

        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // Inflated without attaching, so it takes layout params from the content container and is
        // added explicitly below.
        View content2 = inflater.inflate(R.layout.dialog_share_text_action, getContentRL(), false);
        txt_url = (TextView) content2.findViewById(R.id.text_url);
        // Sets the paint's flags to the underline flag so the link text is drawn underlined.
        txt_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getContentRL().addView(content2);
    }

	public TextView getTVUrl(){
        txt_url.setVisibility(View.VISIBLE);
        return txt_url;
    }
}
