/*
 * Wraps the package's Dialog around the x_loading_dialog layout with a tip text, and exposes show,
 * dismiss and the text setter. The constructors that take a resource id turn it into a string
 * first, and only the three-argument one can make the dialog cancelable.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.publics.R;

public class DialogProgress {
	private Dialog mDialog;
	TextView tipTextView;
	
    public DialogProgress(Activity activity, String info) {
    	init(activity, info, false);
    }
    
    public DialogProgress(Activity activity, int info) {
    	init(activity, activity.getResources().getString(info), false);
    }
    
    public DialogProgress(Activity activity, int info, boolean isCancel) {
    	init(activity, activity.getResources().getString(info), isCancel);
    }
    
    public void init(Activity activity, String info, boolean isCancel) {
    	LayoutInflater  inflater = LayoutInflater.from(activity);
    	  // Inflated with no parent; the dialog_view layout is then set as the dialog content,
    	  // filling the window in both directions.
    	  View  v = inflater.inflate(R.layout.x_loading_dialog, null);
    	  LinearLayout  dialogLayout = (LinearLayout) v.findViewById(R.id.dialog_view);    	  
    	  tipTextView = (TextView) v.findViewById(R.id.tipTextView);
    	  
    	  mDialog = new Dialog(activity, R.style.x_loading_dialog);
    	  mDialog.setCancelable(isCancel);
    	  mDialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(
    	          LinearLayout.LayoutParams.FILL_PARENT,
    	          LinearLayout.LayoutParams.FILL_PARENT));

    	  setInfo(info);
    }
    
    public void setInfo(String info) {
    	// A null message clears the text instead of leaving the previous one.
    	if(info != null)
    		tipTextView.setText(info);
    	else 
    		tipTextView.setText("");
    }
    
    public Dialog getDialog() {
    	return mDialog;
    }
    
    public void show() {  	
    	mDialog.show();
    }
    
    public void dismiss() {  	
    	mDialog.dismiss();
    }
}
