/*
 * Single-choice list dialog built on DialogBasics. addContentView configures the title, buttons
 * and background, then fills the content area with a ListView whose SingleSelectAdapter reads
 * mContents. Each bindResource overload replaces the contents of that same list and refreshes the
 * adapter. show(String) opens the dialog before passing the default choice to the adapter. mList,
 * mContents and mAdapter stay null until addContentView has run.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaro.publics.R;
import com.solsaro.ui.adapter.SingleSelectAdapter;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectDialog extends DialogBasics {

	public ListView mList;
	public List<DialogListRadioBean> mContents;
	public SingleSelectAdapter mAdapter;
	
	public SingleSelectDialog(Activity activity, CallbackAction back) {
		super(activity, back);
	}
	
	@Override
	public void addContentView() {
		setTitleLeft(R.string.x_choice);
		switchBtn(true);
		getBtnOne().setVisibility(View.GONE);
		setCancelable(true);
		switchBg(false);
		
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		// Inflated with the content area for layout params but not attached, then added explicitly
		// below.
		View view_content = mInflater.inflate(R.layout.dialog_list_radio, getContentRL(), false);
		mList = (ListView) view_content.findViewById(R.id.dialog_lv_list_radio);
		mContents = new ArrayList<DialogListRadioBean>();
		mAdapter = new SingleSelectAdapter(mActivity, mContents);
		mList.setAdapter(mAdapter);
		getContentRL().addView(view_content);
	}
	
	/**
	 * 绑定被选内容数据，只用于显示数据，不包含点击事件
	 * @param contents
	 */
	public void bindResource(String[] contents) {
		// The adapter keeps this list instance, so it is cleared and refilled in place rather than
		// replaced.
		mContents.clear();
		for (String str : contents) {
			DialogListRadioBean bean = new DialogListRadioBean();
			bean.text = str;
			mContents.add(bean);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 绑定被选内容数据及点击事件
	 *  
	 * @param contents
	 * @param relationItemClickListener
	 */
	public void bindResource(String[] contents , AdapterView.OnItemClickListener relationItemClickListener) {
		bindResource(contents);
		// Only the overloads taking a listener set one; the plain ones leave any earlier listener
		// in place.
		mList.setOnItemClickListener(relationItemClickListener);
	}
	
	/**
	 * 绑定被选内容数据,只用于显示数据，不包含点击事件
	 *  
	 * @param contents
	 */
	public void bindResource(List<DialogListRadioBean> contents) {
		mContents.clear();
		// Elements are copied; the caller's list itself is not kept.
		mContents.addAll(contents);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 绑定被选内容数据及点击事件
	 *  
	 * @param contents
	 * @param relationItemClickListener
	 */
	public void bindResource(List<DialogListRadioBean> contents , AdapterView.OnItemClickListener relationItemClickListener) {
		bindResource(contents);
		mList.setOnItemClickListener(relationItemClickListener);
	}
	
	/**
	 * 显示
	 * @param defaultValue 设置默认值
	 */
	public void show(String defaultValue){
		super.show();
		mAdapter.setDefault(defaultValue);
	}
}
