/*
 * Shows a multi-choice list with a select-all row on top and keeps two flags per row:
 * isSelectedShow is what the open dialog displays and toggles, and isSelected is the committed
 * choice. setDate must run before any show call, because it creates the adapter that show
 * refreshes. show() and show(String) copy committed flags into the displayed ones, so unconfirmed
 * taps from an earlier opening are dropped. The button built in addContentView copies displayed
 * flags back and hands the row list to the callback.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solsaro.publics.R;
import com.solsaro.ui.adapter.AdapterListMany;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

public class DialogListMany extends DialogBasics {
	public ListView mList;
	public List<DialogManyBean> mContents;
    public AdapterListMany mAdapter;
    public List<String> mSelected;

	public DialogListMany(Activity activity,
			CallbackAction callbackAction) {
		super(activity, callbackAction);
	}

	@Override
	public void addContentView() {
		setTitleLeft(R.string.x_choice);
		this.switchBtn(true);
		// The base button one is hidden; the button inflated from dialog_list_many below replaces
		// mBtnOne, and setBtnOne labels that one.
		super.getBtnOne().setVisibility(View.GONE);
		this.setCancelable(true);
		this.switchBg(false);
		
		mContents = new ArrayList<DialogManyBean>();
		// 设置内容
		LayoutInflater factorys = LayoutInflater.from(mActivity);
		View addContentView = factorys.inflate(R.layout.dialog_list_many,
				getContentRL(), false);
		mList = (ListView) addContentView
				.findViewById(R.id.dialog_lv_list_many);
		mBtnOne = (Button) addContentView
				.findViewById(R.id.dialog_button_btn_many_one);
		mBtnOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mContents != null){
					for (DialogManyBean bean : mContents) {
						// Commits the on-screen choices before the callback runs, so the receiver
						// reads isSelected.
						bean.isSelected = bean.isSelectedShow;
					}
				}
				if (mCallbackAction != null) {
					// 回调方法
					// 将回调信息传送到执行界面
					mCallbackAction.success(mCallbackSuccessValue);
				}
			}
		});
		
		// 添加
		getContentRL().addView(addContentView);
	}
	
	@Override
	public Button setBtnOne(int rid) {
		mBtnOne.setText(rid);
		return mBtnOne;
	}
	
	public void setDate(List<DialogManyBean> contents) {
		if(contents == null) contents = new ArrayList<DialogListMany.DialogManyBean>();
		if(!contents.isEmpty()){
			DialogManyBean allBean = new DialogManyBean();
			allBean.id = "all";
			allBean.title = "全选";
			// The select-all row goes into the caller's own list at index 0, and only when there
			// is a real row; e.g. two rows become three, the first with id "all".
			contents.add(0, allBean);
		}
		
		mContents.clear();
		mContents.addAll(contents);
		mAdapter = new AdapterListMany(mActivity, mContents);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mSelectItemClickListener);
		
		// The success value is mContents itself, so the callback sees the same beans the taps
		// change, select-all row included.
		super.setCallBackSuccessValue(mContents);
	}
	
	@Override
	public void show() {
		if(mContents != null){
			for (DialogManyBean bean : mContents) {
				bean.isSelectedShow = bean.isSelected;
			}
			mAdapter.notifyDataSetChanged();
		}
		super.show();
	}
	
	public void show(List<String> selected) {
		super.show();
		mSelected = selected;
        // Unlike show(), this does not copy isSelected into isSelectedShow; the defaults go to the
        // adapter after the dialog is shown.
        mAdapter.setDefault(mSelected);
	}
	
	public void show(String defaultValue) {
		if(mContents != null){
			for (DialogManyBean bean : mContents) {
				bean.isSelectedShow = bean.isSelected;
			}
			mAdapter.notifyDataSetChanged();
		}
		super.show();
		if (!TextUtils.isEmpty(defaultValue)) {
			mSelected = new ArrayList<String>();
			mSelected.add(defaultValue);
			mAdapter.setDefault(mSelected);
		}
	}
	
	private AdapterView.OnItemClickListener mSelectItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			DialogManyBean bean = (DialogManyBean) mAdapter.getItem(position);
			bean.isSelectedShow = !bean.isSelectedShow;
			// 当不是第一项则判断
			if(position != 0) {
				// 已选择中去除全选
				mAdapter.getItem(0).isSelectedShow = true;
				int len = mAdapter.getCount();
				for (int i = 1; i < len; i++) {
					DialogManyBean b = (DialogManyBean) mAdapter.getItem(i);
					if(!b.isSelectedShow){
						mAdapter.getItem(0).isSelectedShow = false;
						break;
					}
				}
				
			} else {
				// 点击的是全选
				int len = mAdapter.getCount();
				for (int i = 0; i < len; i++) {
					DialogManyBean b = (DialogManyBean) mAdapter.getItem(i);
					// Row 0 was already toggled above, so every row, row 0 included, takes its new
					// value.
					b.isSelectedShow = mAdapter.getItem(0).isSelectedShow;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		
	};
	
	public static class DialogManyBean {
		public String id;
		
		public String title;
		
		public Object obj;
		
		public boolean isSelected;
		
		public boolean isSelectedShow;
	}

}
