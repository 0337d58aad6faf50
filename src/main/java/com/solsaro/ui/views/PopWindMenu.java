/*
 * Drop-down menu shown in a PopupWindow. Each constructor builds a ListView of titles through
 * PopwindMenuAdapter and sizes it to its widest item. The titles come from string resource ids
 * (optionally with icons) or from plain strings. A tap on an item reports its position to the
 * OnMenuClickListener and then dismisses the window. The view the menu is shown against is kept
 * and marked selected while the menu is open, and onDismiss clears that mark whichever way the
 * window closes: item tap, back key, outside touch or cancel.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solsaro.publics.R;

import java.lang.reflect.Field;

public class PopWindMenu implements View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener{
	/**
	 * Widest measured item width in pixels. measureListView only raises it and never resets it, so
	 * a second measure keeps the earlier maximum.
	 */
	int maxWidth = 0;
	private Context mContext;
	private PopupWindow popupWindow;
	private PopwindMenuAdapter mAdapter;
	private OnMenuClickListener listener;
	/**点击展示popwind的view，memu显示时此view状态为selected*/
	private View classifyView;
	
	/**menu按钮点击事件接口*/
	public interface OnMenuClickListener {
        void onMenuClick(int position); 
	}
	
    /**
     * 设置按钮监听  
     * @param listener  
     */  
    public void setOnMenuClickListener(OnMenuClickListener listener){  
        this.listener = listener;  
    } 
	
	public PopWindMenu(Context mContext, int ... menuResId){
		this.mContext = mContext;
		init(menuResId, null);
	}
	
	/**
	 * Icons are matched to titles by index; a shorter icon array leaves the remaining items
	 * without one.
	 */
	public PopWindMenu(Context mContext, int[] menuResId, int[] iconResId){
		this.mContext = mContext;
		init(menuResId, iconResId);
	}
	
	/**
	 * Titles are given as strings, with no icons and a different animation style.
	 */
	public PopWindMenu(Context mContext, String ... menuTitles){
		this.mContext = mContext;
		init(menuTitles);
	}
	
	/**
	 *  @param menuResId menu 的resid数组
	 *  @param iconResId menu 的icon的resid数组
	 *  
	 */
	private void init(int[] menuResId, int[] iconResId) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.z_widget_pop_menu, null);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);	
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mAdapter = new PopwindMenuAdapter(mContext, menuResId, iconResId);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null){
					listener.onMenuClick(position);
				}
				// Runs even without a listener, so every item tap closes the menu.
				cancel();
			}
		});
		measureListView(listView);
		
		popupWindow.setFocusable(true);
		// Focusable and outside-touchable, with a background drawable, lets a touch outside the
		// window dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimZoomInOut);
		popupWindow.setOnDismissListener(this);
		// Back key presses on the list go to onKey, which dismisses the window.
		listView.setOnKeyListener(this);
	}
	
	private void init(String ...menuTitles){
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.z_widget_pop_menu, null);
		ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);	
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mAdapter = new PopwindMenuAdapter(mContext, menuTitles);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null){
					listener.onMenuClick(position);
				}
				cancel();
			}
		});
		measureListView(listView);
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimZoomDropDown);
		popupWindow.setOnDismissListener(this);
		listView.setOnKeyListener(this);
    }
    
    /**
     * Sizes the list to its widest row. Each row is built with no recycled view and measured
     * unconstrained, and the largest width plus the list's side padding becomes the layout width.
     * Example: rows of 120 and 180 px with 8 px padding on each side give 196 px. A null adapter
     * leaves the list untouched.
     */
    public void measureListView(ListView lv){
        ListAdapter adapter = lv.getAdapter();
        if (adapter != null) {
            final int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, lv);
                listItem.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                if (maxWidth< listItem.getMeasuredWidth()) {
                	maxWidth= listItem.getMeasuredWidth();
                }
            }

            final ViewGroup.LayoutParams params = lv.getLayoutParams();
            params.width = maxWidth + lv.getPaddingLeft()
                    + lv.getPaddingRight();
            lv.setLayoutParams(params);
        }
    }
	
	/** 展开popwindow
	 * @param view 
	 */
	public void showAsView(View view){
		classifyView = view;
		if(popupWindow != null){
			popupWindow.showAsDropDown(view,0,0);
			if(classifyView != null){
				classifyView.setSelected(true);
			}
		}
	}
	
	/** 展开popwindow
	 * @param view 
	 */
	public void showAsViewCenter(View view){
		classifyView = view;
		// Vertical offset below the top bar and the status bar; if the status bar lookup fails, it
		// adds 0.
		int yoff = mContext.getResources().getDimensionPixelSize(R.dimen.z_top_bar_height)+getSbarHeight();
		if(popupWindow != null){
			popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL|Gravity.TOP,0,yoff);
			if(classifyView != null){
				classifyView.setSelected(true);
			}
		}
	}
	
	/**
	 * Status bar height in pixels, found by reading the internal dimen resource id through
	 * reflection; any failure is printed and 0 is returned.
	 */
	public int getSbarHeight(){
	      int sbar = 0;
	      try {
	          Class<?> c = Class.forName("com.android.internal.R$dimen");
	          Object obj = c.newInstance();
	          Field field = c.getField("status_bar_height");
	          int x = Integer.parseInt(field.get(obj).toString());
	          sbar = mContext.getResources().getDimensionPixelSize(x);
	       } catch (Exception e1) {
	           e1.printStackTrace();
	       } 
	       return sbar;
	    }
	
	/**
	 * 关闭popwindow
	 */
	public void cancel(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
	public boolean isPopWindowShowing(){
		if(popupWindow != null && popupWindow.isShowing()){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		cancel();
		return false;
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancel();
			break;
		}
		// False is returned for every key, back included, so the event still propagates after the
		// dismissal.
		return false;
	}
	
	
	@Override
	public void onDismiss() {
		if(classifyView != null){
			classifyView.setSelected(false);
		}
	}
	
}
