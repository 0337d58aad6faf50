/*
 * Shows one row per Circle entry using the item_sns_myinfo layout, with an image, a text and a
 * date. Each row's content field is a JSON string that is parsed with Gson every time the row is
 * bound. Rows of type "Share" and other types load their image in different ways. Views are reused
 * through a holder stored as the row view's tag.
 */
package com.solsaro.publics.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CricleUserListAdapter extends BaseAdapter {

	private Activity mActivity;

	private List<Circle> mAppList;

	private int mLayoutId;

	private LayoutInflater mInflater;

	private FriendDaoHelper mFriendOperations;
	
	/**
	 * A single Gson instance is kept and reused for parsing every row's content.
	 */
	private Gson mGson 		   = new Gson();
	
	/**
	 * The list is kept by reference, not copied, so removeItem also changes the caller's list. The
	 * inflater comes from the activity's application context.
	 */
	public CricleUserListAdapter(Activity activity, List<Circle> appInfom) {

		mActivity = activity;
		mAppList = appInfom;
		mLayoutId = R.layout.item_sns_myinfo;
		mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mAppList.size();
	}

	@Override
	public Circle getItem(int position) {

		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes once an earlier item is removed.
		return position;
	}
    
	public void removeItem(int position) {
		
		// List.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1.
		// Notifying afterwards makes the list view redraw without the removed row.
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CricleListViews pv = null;
		Circle mAppInfo = mAppList.get(position);
		// A reused view that already carries a holder skips inflating and the findViewById
		// lookups.
		if (convertView != null && convertView.getTag() != null) {
			pv = (CricleListViews) convertView.getTag();
		}
		else{
			convertView = mInflater.inflate(mLayoutId, null);
			pv = new CricleListViews();
			pv.iv_img = (ImageView) convertView.findViewById(R.id.view_cricle_myinfo_item_img);
			pv.tv_infodate = (TextView) convertView.findViewById(R.id.view_cricle_myinfo_item_date);
			pv.tv_infotext = (TextView) convertView.findViewById(R.id.view_cricle_myinfo_item_text);
			convertView.setTag(pv);
		}
		// The date is cleared first so that a reused row whose entry has no createdAt shows
		// nothing instead of the previous row's date.
		pv.tv_infodate.setText("");
		if(mAppInfo != null){
			if(mAppInfo.getContent() != null){
				
				// Parses the content JSON into CircleInfoResponse.Content. Rows whose content is
				// null skip both the image and the text.
				CircleInfoResponse.Content cir = mGson.fromJson(mAppInfo.getContent(),CircleInfoResponse.Content.class);
				if(cir != null){
					// Share rows always call ShowImage with the web-page sharing options. When
					// there are no images they pass an empty URL instead of a first-image URL.
					if(mAppInfo.getType() != null && mAppInfo.getType().equals("Share")){
						
						if(cir.getImages() != null && cir.getImages().size() > 0){
							UilActivity.ShowImage(((CircleInfoResponse.Image) cir.getImages().get(0)).getUrl(), pv.iv_img,UilActivity.getWebPageSharingImageOptions());
						}
						else{
							UilActivity.ShowImage("", pv.iv_img,UilActivity.getWebPageSharingImageOptions());
						}
					}
					else{
						// Other row types load the first image with default options, and only when
						// the image list is non-empty.
						if(cir.getImages() != null && !cir.getImages().isEmpty()){
							UilActivity.ShowImage(((CircleInfoResponse.Image) cir.getImages().get(0)).getUrl(), pv.iv_img);
						}
					}
					if(cir.getText() != null)
						pv.tv_infotext.setText(cir.getText());
				}
			}
			// The server time is converted with a month, day, hour:minute:second pattern.
			if(mAppInfo.getCreatedAt() != null)
				pv.tv_infodate.setText(mAppInfo.getCreatedAt() != null ?DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt() ,"M月d日 H:m:s"):"");
		}
		return convertView;
	}

	/**
	 * A holder for the three child views, looked up once per inflated row.
	 */
	public class CricleListViews {
		public TextView tv_infotext;
		public ImageView iv_img;
		public TextView tv_infodate;
	}

}
