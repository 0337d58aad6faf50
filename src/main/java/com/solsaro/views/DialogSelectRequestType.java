/*
 * Shows a leave-type picker dialog with three fixed types and copies the chosen type's display
 * name into a TextView supplied by the caller. The constructor builds the type list and then calls
 * init, which inflates the layout, sizes the window and attaches the GroupAdapter, with this
 * object as the item-click listener. Clicks toggle a single selection held in mSelectedType, which
 * getView compares by reference to tick one checkbox. getSelectedRequest returns that type's code.
 * After cancel or destory the dialog reference is null, so show does nothing and isShowing returns
 * false.
 */
package com.solsaro.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.client_util.R;

import java.util.ArrayList;
import java.util.List;

/**  
 * 请假类型选择
 *
 */  
public class DialogSelectRequestType implements AdapterView.OnItemClickListener{

	private Context context;
	private Dialog dialog;
	
	/**
	 * Header inside the dialog layout. init looks it up in the inflated view; it is not taken from
	 * the constructor argument of the same name.
	 */
	private TextView tv_content;
	
	private ListView lv_group;
	private List<RequestType> mListType;
	
	private RequestType mSelectedType; //选择的假期类型
	/**
	 * TextView outside the dialog, passed in as the constructor's tv_content argument, that is
	 * kept in step with the selection.
	 */
	private TextView mSpinner_text;
	
	public DialogSelectRequestType(Context context, TextView tv_content) {
		super();
		this.context = context;
		this.mSpinner_text = tv_content;
		
		this.mListType = new ArrayList<DialogSelectRequestType.RequestType>();
		
		// This order is the order of the list rows. The first string is the code returned by
		// getSelectedRequest and the second is the label shown.
		mListType.add(this.new RequestType("Sick", "病假"));
		mListType.add(this.new RequestType("Absent", "事假"));
		mListType.add(this.new RequestType("Care", "特殊照顾"));
		
		init();
	}

	private void init(){
		int width = context.getResources().getDisplayMetrics().widthPixels;
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.dialog_select_group, null);

		tv_content = (TextView) view.findViewById(R.id.tv_content);
		lv_group = (ListView) view.findViewById(R.id.lv_group);
		
		TextView tv_select = (TextView) view.findViewById(R.id.tv_select_hint);
		tv_select.setText(R.string.v_pop_select_request_type);
		tv_content.setText(R.string.v_pop_select_request_type);
		
        dialog = new Dialog(context,R.style.DialogStyle);
        Window win = dialog.getWindow(); 
        int px = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // Dialog width is the screen width minus the side margin on both sides, e.g. 1080 px with
        // a 40 px margin gives 1000 px.
        lp.width = width - px*2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        
        lv_group.setOnItemClickListener(this);
        
        // Tapping the layout's ll_content area dismisses the dialog and keeps the current
        // selection.
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        lv_group.setAdapter(new GroupAdapter());
        
	}
	
	class GroupAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mListType == null?0:mListType.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end yield null, which getView and onItemClick both skip.
			return (mListType == null || position >= mListType.size()) ? null : mListType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// New rows store their ViewHolder as the view tag, so recycled rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);
				viewHolder = new ViewHolder();
				
				viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				viewHolder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			RequestType item = (RequestType) getItem(position);
			if(item != null){
				viewHolder.tv_group.setText(item.typeName);
				// Checked state is set on every bind, so a recycled row never keeps the tick from
				// the type it showed before.
				if(item == mSelectedType){
					viewHolder.cb_group.setChecked(true);
				}else{
					viewHolder.cb_group.setChecked(false);
				}
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_group; //假期类型名称
		CheckBox cb_group;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestType item = (RequestType) parent.getItemAtPosition(position);
		if(item != null){
			//选择当前假期类型
			if(mSelectedType == item){
				//点击时如果和选中的一致  则取消选择
				mSelectedType = null;
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.cb_group.setChecked(false);
				tv_content.setText(R.string.v_pop_select_request_type);
				mSpinner_text.setText(R.string.v_pop_select_request_type);
			}else{
				mSelectedType = item;
				tv_content.setText(item.typeName);
				mSpinner_text.setText(item.typeName);
				((GroupAdapter)parent.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * 获取选中的假期类型
	 */
	public String getSelectedRequest(){
		// Returns the code, e.g. "Sick", not the display name, and returns null when nothing is
		// selected.
		if(mSelectedType == null) return null;
		else{
			return mSelectedType.type;
		}
	}
	
	/**
	 * 不能够使用返回键取消对话框，默认可以
	 */
	public void setCannotCancleBack() {
		if (dialog != null) {
			dialog.setCancelable(false);// 不可以用"返回键"取消
		}
	}
	
	public void setCannotCancel(){
		if(dialog!=null) dialog.setCanceledOnTouchOutside(false);
	}
	
	public void show(){
		if(dialog!=null) dialog.show();
	}
	
	public boolean isShowing(){
		return dialog!=null&&dialog.isShowing();
	}
	
	public void cancel(){
		if(isShowing()) dialog.cancel();
		// The reference is dropped even when the dialog was not showing, so later show calls do
		// nothing.
		dialog = null;
	}
	
	public void setContent(String content){
		tv_content.setText(content);
	}
	
	public void destory(){
		// After this, getCount reports zero rows and show does nothing.
		dialog = null;
		mListType = null;
		mSelectedType = null;
		context = null;
	}
	
	
	public class RequestType{
		public String type; //请假类型代码
		public String typeName; //请假类型
		
		public RequestType(String type, String typeName) {
			super();
			this.type = type;
			this.typeName = typeName;
		}
	}
}
