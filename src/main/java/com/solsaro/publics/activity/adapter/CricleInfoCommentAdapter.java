/*
 * Renders a post's comments as list rows. Each row has an avatar, a name, a formatted time and the
 * comment body; when the comment answers another user, the body is prefixed with that user's name
 * in bold. The name is the local memo name for the commenter's id, falling back to the user's
 * nickname. Rows reuse a CricleInfoCommentViews holder kept in the view tag. removeItem edits the
 * same list the constructor received and then refreshes, and the divider is hidden under the last
 * row only, recomputed on each bind from getCount.
 */
package com.solsaro.publics.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

/**
 * 详情评论
 */
public class CricleInfoCommentAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<CircleComment> mAppList;
	private FriendDaoHelper mFriendOperations;// 朋友操作
	private int mLayoutId;

	public CricleInfoCommentAdapter(Context context, List<CircleComment> apps) {
		this.mContext = context;
		mAppList = apps;
		mLayoutId = R.layout.item_circle_info_comment;
		// The same FriendDaoHelper instance from the constructor context serves the memo-name
		// lookups in getView.
		mFriendOperations = BaseApplication.getInstance().getNetComponent().getFriendDaoHelper();
		mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public CircleComment getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the caller's own list. position must be within 0 to getCount()-1, or
	 * List.remove throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		this.mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleComment mAppInfo = mAppList.get(position);
		CricleInfoCommentViews vs;

		if (convertView != null && convertView.getTag() != null) {
			vs = (CricleInfoCommentViews) convertView.getTag();
		} else {
			convertView = mInflater.inflate(mLayoutId, null);

			vs = new CricleInfoCommentViews();
			vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_circle_info_comment_img);
			vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_circle_info_comment_nickname);
			vs.tv_date = (TextView) convertView.findViewById(R.id.view_circle_info_comment_date);
			vs.tv_text = (TextView) convertView.findViewById(R.id.view_circle_info_comment_text);
			vs.v_line = convertView.findViewById(R.id.view_circle_info_comment_line);
			convertView.setTag(vs);
		}
		if (mAppInfo != null) {
			// getUser() is dereferenced here and below without a null check, so each non-null
			// comment must carry a user.
			UilActivity.ShowAvatar(mAppInfo.getUser().getAvatar() != null ? mAppInfo.getUser().getAvatar() : "", vs.iv_avatar);
			// getMemoName is keyed by user id, not by the user object. A non-null memo wins, then
			// the nickname, then an empty string.
			vs.tv_nickname.setText(mFriendOperations.getMemoName(mAppInfo.getUser_id()) != null ? mFriendOperations.getMemoName(mAppInfo.getUser_id())
					: mAppInfo.getUser().getNickName() != null ? mAppInfo.getUser().getNickName() : "");// 回复人名字
			vs.tv_date.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s") : "");// 时间
			if (mAppInfo.getToUser() != null) {
				// A reply renders as the x_reply string, then the target's memo name or nickname
				// in bold #333333, then " : ", then the content parsed as HTML.
				vs.tv_text.setText(Html.fromHtml(mContext.getString(R.string.x_reply) + "<b " + "><font color='#333333'>"
						+ BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(mAppInfo.getToUser()) + " : " + "</font></b>" + mAppInfo.getContent()));

			} else {
				// 回复内容
				vs.tv_text.setText(mAppInfo.getContent());
			}
		}
		// With 3 comments, position 2 is last (2+1 == 3) and hides the divider. This runs even for
		// a null item, so reused rows always get the right visibility.
		if (position + 1 == getCount()) {
			vs.v_line.setVisibility(View.GONE);
		} else {
			vs.v_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Row view cache stored as the tag. v_line is a plain View because only its visibility is
	 * changed.
	 */
	public class CricleInfoCommentViews {
		public ImageView iv_avatar;
		public TextView tv_nickname;
		public TextView tv_date;
		public TextView tv_text;
		public View v_line;
	}

}
