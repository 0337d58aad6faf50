/*
 * A list adapter over a caller-owned list of UserItem, drawing each row by its item type: type 1
 * is a heading showing a character key, type 2 is a person row with avatar and name, and any other
 * type uses the bottom layout. Tapping a person row's content area sends that user's id to the
 * supplied callback. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged. Every getView call inflates a fresh view and holder.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.List;

public class KindergartenTeachersAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private List<UserItem> mAppList;
	private CallbackAction mListItemClick;
	/**
	 * appList is kept by reference, not copied.
	 */
	public KindergartenTeachersAdapter(Context context, ListView listView, List<UserItem> appList,CallbackAction callbackAction) {
		mContext = context;
		mListView = listView;
		mAppList = appList;
		mListItemClick = callbackAction;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public UserItem getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	/**
	 * This removes from the caller's list as well, since the list is shared.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vs;

		UserItem appInfom = mAppList.get(position);
		User user = appInfom.getmFriend();

		// The passed convertView is replaced, never reused, and layouts are inflated without a
		// parent.
		vs = new ViewHolder();
		switch (appInfom.getmItemType()) {
		case 1:
			convertView = mInflater.inflate(R.layout.item_friend_list_head, null);
			vs.tv_title = (TextView) convertView
					.findViewById(R.id.item_friend_list_head_tv_keyname);
			break;
		case 2:
			convertView = mInflater.inflate(R.layout.item_friend_list_middle, null);
			vs.iv_avatar = (ImageView) convertView
					.findViewById(R.id.item_friend_list_middle_iv_avatar);
			vs.tv_title = (TextView) convertView
					.findViewById(R.id.item_friend_list_middle_tv_peoplername);
			vs.v_line = convertView
					.findViewById(R.id.item_friend_line);
			vs.v_rl_content = (RelativeLayout)convertView.findViewById(R.id.item_friend_list_middle_rl_context);
			// A type 2 item must carry a user, because its id is read here before the null check
			// below.
			vs.v_rl_content.setOnClickListener(new ContentRlOnClick(user.getUser_id()));
			break;
		case 3:
			convertView = mInflater.inflate(R.layout.item_friend_list_bottom,null);
			break;
		default:
			convertView = mInflater.inflate(R.layout.item_friend_list_bottom,null);
			break;
		}
		convertView.setTag(vs);

		switch (appInfom.getmItemType()) {
		case 1:
			vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
			break;
		case 2:
			if (user != null) {
				// A null avatar or nickname is shown as an empty string.
				UilActivity.ShowAvatar(user.getAvatar()!=null ? user.getAvatar() : "",vs.iv_avatar);
				vs.tv_title.setText(user.getNickName()!=null ? user.getNickName() : "");
				// A type 2 row hides its divider when the next item is not type 2: for types
				// [1,2,2,3] the row at index 2 hides it. This relies on every type 2 item being
				// followed by another item.
				if(mAppList.get(position+1).getmItemType()!=2){
					vs.v_line.setVisibility(View.GONE);//分组最后一项隐藏分隔线
				}
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_title;
		public ImageView iv_avatar;
		public RelativeLayout v_rl_content;
		public View v_line;
	}
	
	/**
	 * The listener holds the user id captured when the row was bound.
	 */
	class ContentRlOnClick implements View.OnClickListener{
		public String parentId;
		public ContentRlOnClick(String s) {
			super();
			parentId = s;
		}
		@Override
		public void onClick(View arg0) {
			mListItemClick.success(parentId);
		}
	}
}
