/*
 * Shows a drawable resource as a full-screen, slightly transparent tip that closes on a single
 * tap. init builds a plain View with the drawable as its background and makes it the dialog
 * content. cancel drops the dialog reference, after which show does nothing.
 */
package com.solsaro.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.client_util.R;

/**
 * 提示对话框
 */
public class DialogTip implements DialogInterface.OnDismissListener {

	private Context context;
	private Dialog dialog;
	
	public DialogTip(Context context, int tipRes) {
		super();
		this.context = context;
		init(tipRes);
	}

	private void init(int tipRes){
		View view = new View(context);
		view.setBackgroundResource(tipRes);
        dialog = new Dialog(context,R.style.DialogStyle);
        Window win = dialog.getWindow(); 
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Alpha 0.8 lets the screen beneath show through the tip.
        lp.alpha = 0.8f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimZoomInOutLeft);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        // Tapping the tip dismisses it. The view fills the window, so a tap anywhere on the dialog
        // counts.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public void setCannotCancel(){
		if(dialog!=null) dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 不能够使用返回键取消对话框，默认可以
	 */
	public void setCannotCancleBack() {
		if (dialog != null) {
			dialog.setCancelable(false);// 不可以用"返回键"取消
		}
	}
	
	public void show(){
		if(dialog!=null) dialog.show();
	}
	
	public boolean isShowing(){
		return dialog!=null&&dialog.isShowing();
	}
	
	public void cancel(){
		if(isShowing()) dialog.cancel();
		dialog = null;
	}

	/**
	 * Registered in init but does nothing on dismiss.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		
	}
	
}
