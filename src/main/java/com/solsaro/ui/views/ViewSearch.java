/*
 * Search bar that inflates its layout into itself and works in one of two modes. In jump mode a
 * visible mask covers the text field, and a tap on it runs the SearchJump callback. In search mode
 * the mask is removed and the field takes focus. The keyboard's search action then hides the
 * keyboard and runs the SearchAction callback, and a clear button shows while the field holds
 * text. getSearchWork returns the current text.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.publics.R;

public class ViewSearch extends LinearLayout{

	private Activity mActivity;
	private EditText mETContent;
	private View mLayoutMask,mViewEmpiy;
	
	/**
	 * An Activity is required because the search action reads its current focus.
	 */
	public ViewSearch(Activity context) {
		super(context);
		mActivity = context;
		initView();
	}
	public ViewSearch(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attached to this layout, so the inflated views become children of the LinearLayout.
		inflater.inflate(R.layout.view_search, this);
		mETContent = (EditText) findViewById(R.id.search_edittext_content);
		mLayoutMask = (View) findViewById(R.id.search_layout_mask); 
		mViewEmpiy = (View) findViewById(R.id.search_view_empty);
	}
	
	/**
	 * 设置输入框为点击后跳转样式
	 * @param action 跳到新页面的动作，一般为startActivity之类的
	 */
	public void setActionToJump(final SearchJump action){
		// The mask takes the clicks, so the field cannot be edited in this mode.
		mLayoutMask.setVisibility(VISIBLE);
		mLayoutMask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action.event();
			}
		});
	}
	
	/**
	 * 设置输入框为编辑并带搜索功能的样式
	 * @param action 点击搜索按钮的事件动作
	 */
	public void setActionToSearch(final SearchAction action){
		mLayoutMask.setVisibility(GONE);
		mETContent.requestFocus();
		mETContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is consumed; other editor actions return false to keep
				// their default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					InputMethodManager imm = (InputMethodManager) mETContent
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The window token comes from the activity's currently focused view.
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					action.event();
					return true;
				}
				return false;
			}
		});
		
		mETContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s)){
					mViewEmpiy.setVisibility(View.GONE);
				}else{
					mViewEmpiy.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mViewEmpiy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides this button again.
				mETContent.setText("");
			}
		});
	}
	
	/**
	 * 获取输入的关键词
	 */
	public String getSearchWork(){
		return mETContent.getText().toString();
	}
	
	public interface SearchJump{
		public void event();
	}
	
	public interface SearchAction{
		public void event();
	}
	
}
