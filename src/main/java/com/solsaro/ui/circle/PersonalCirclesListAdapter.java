/*
 * Binds a list of Circle records to rows that show a thumbnail, description text and creation
 * date. On every bind, each Circle's content string is parsed with Gson into
 * CircleInfoResponse.Content, and CircleHelper decides whether the row is a share, a video or a
 * plain post, which picks where the image comes from. Rows are recycled through a ViewsHolder
 * stored in the view's tag.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.parent.Circle;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class PersonalCirclesListAdapter extends BaseAdapter {
	private Gson mGson = new Gson();
	/**
	 * This is the caller's list by reference, so removeItem changes that same list.
	 */
	private List<Circle> mAppList;
	private LayoutInflater mInflater;
	private int mLayoutId;

	public PersonalCirclesListAdapter(Activity activity,
			List<Circle> appList) {
		mAppList = appList;
		mLayoutId = R.layout.item_sns_myinfo;
		mInflater = (LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Circle getItem(int position) {
		return mAppList.get(position);
	}

	/**
	 * The id is just the position, so ids shift after removeItem.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The position must be in range, or List.remove throws; notifyDataSetChanged then redraws the
	 * rows.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Circle mAppInfo = (Circle) mAppList.get(position);
		ViewsHolder holder;
		// A recycled view without a holder tag is thrown away and a new row is inflated.
		if (convertView != null && (convertView.getTag() != null)) {
			holder = (ViewsHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(mLayoutId, null);
			holder = new ViewsHolder();
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.personal_circle_item_img);
			holder.tv_infodate = (TextView) convertView
					.findViewById(R.id.personal_circle_item_date);
			holder.tv_infotext = (TextView) convertView
					.findViewById(R.id.personal_circle_item_description);
			holder.videoIconContainer = convertView.findViewById(R.id.personal_circle_video_icon_container);
			convertView.setTag(holder);
		}
		// Recycled rows keep earlier state, so the video badge, date, image and text are reset
		// before each bind.
		holder.videoIconContainer.setVisibility(View.GONE);
		holder.tv_infodate.setText("");
		holder.tv_infotext.setText("");
		holder.iv_img.setImageDrawable(null);

		if (mAppInfo != null) {
			if (mAppInfo.getContent() != null) {
				CircleInfoResponse.Content content = mGson.fromJson(mAppInfo.getContent(), CircleInfoResponse.Content.class);
				if (content != null) {
                    // Share is checked before video, and video before plain images. A share with
                    // no images still calls ShowImage with an empty URL, so the share image
                    // options decide what is shown.
                    if (CircleHelper.isShare(mAppInfo)) {
                        if (content.getImages() != null && content.getImages().size() > 0) {
							ImageBean imageBean = (ImageBean) content.getImages().get(0);
							UilActivity.ShowImage(imageBean.getUrl(), holder.iv_img,
									UilActivity.getWebPageSharingImageOptions());
                        } else {
                            UilActivity.ShowImage("", holder.iv_img, UilActivity.getWebPageSharingImageOptions());
                        }
                    } else if (CircleHelper.isVideo(mAppInfo)) {
                        // The badge is brought to the front so it draws over the thumbnail.
                        holder.videoIconContainer.setVisibility(View.VISIBLE);
                        holder.videoIconContainer.bringToFront();
                        UilActivity.ShowImage(CircleHelper.getThumbnailUrl(mAppInfo), holder.iv_img);
                    } else if (content.getImages() != null && !content.getImages().isEmpty()) {
						ImageBean imageBean = (ImageBean) content.getImages().get(0);
						UilActivity.ShowImage(imageBean.getUrl(), holder.iv_img);
					}

                    // A null text leaves the empty text from the reset.
                    if (content.getText() != null){
						holder.tv_infotext.setText(content.getText());
					}

                }
			}

			if (mAppInfo.getCreatedAt() != null) {
                // The server time is formatted with the given pattern; a Circle with no creation
                // time keeps an empty date.
                holder.tv_infodate.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool
                        .convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s") : "");
			}
		}
		return convertView;
	}

	/**
	 * The fields are looked up once when the row is inflated and reused on each later bind.
	 */
	public class ViewsHolder {
		public ImageView iv_img;
		public TextView tv_infodate;
		public TextView tv_infotext;
		public View videoIconContainer;
	}
}
