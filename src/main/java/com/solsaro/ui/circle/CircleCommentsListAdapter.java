/*
 * Binds a list of CircleComment objects to rows of item_circle_info_comment. The adapter keeps the
 * caller's list itself, so removeItem changes that same list and then refreshes. getView reuses
 * rows through a tagged holder and fills the avatar, name, date and text, preferring the friend
 * memo name over the author's own nickname. The separator line is hidden on the last row only.
 */
package com.solsaro.ui.circle;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CircleCommentsListAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Held by reference, not copied: changes the caller makes show up after notifyDataSetChanged.
	 */
	private List<CircleComment> mAppList;
	private int mLayoutId;
	private LayoutInflater mInflater;
	private FriendDaoHelper mFriendDaoHelper;

	public CircleCommentsListAdapter(Context context, List<CircleComment> appList, FriendDaoHelper friendDaoHelper)
	{
		super();
		mContext = context;
		mAppList = appList;
		mFriendDaoHelper = friendDaoHelper;
		mLayoutId = R.layout.item_circle_info_comment;
		mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return mAppList.size();
	}

	@Override
	public CircleComment getItem(int position)
	{
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids shift after removeItem.
		return position;
	}

	public void removeItem(int position)
	{
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CircleComment mAppInfo = mAppList.get(position);
		CricleInfoCommentViews vs;
		// A recycled view with no holder tag is treated like a missing one and inflated again.
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = mInflater.inflate(mLayoutId, null);

			vs = new CricleInfoCommentViews();
			vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_circle_info_comment_img);
			vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_circle_info_comment_nickname);
			vs.tv_date = (TextView) convertView.findViewById(R.id.view_circle_info_comment_date);
			vs.tv_text = (TextView) convertView.findViewById(R.id.view_circle_info_comment_text);
			vs.v_line = (View) convertView.findViewById(R.id.view_circle_info_comment_line);
			convertView.setTag(vs);
		}
		else
		{
			vs = (CricleInfoCommentViews) convertView.getTag();
		}

		if (mAppInfo != null)
		{
			UilActivity.ShowAvatar(((mAppInfo.getUser().getAvatar() != null)?mAppInfo.getUser().getAvatar():""), vs.iv_avatar);
			// Name order: FriendDaoHelper's memo or nickname if non-null, else the comment
			// author's nickname, else an empty string.
			vs.tv_nickname.setText((mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) != null) ? mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) : (mAppInfo.getUser().getNickName() != null) ? mAppInfo.getUser().getNickName() : "");
			// Server time is converted and shown as month, day and time; a missing timestamp
			// leaves the date blank.
			vs.tv_date.setText((mAppInfo.getCreatedAt() != null) ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s") : "");
			if (mAppInfo.getToUser() != null)
			{
				// Replies render as the reply label, the target's name in bold dark gray, then the
				// content; Html.fromHtml turns the tags into styled text.
				vs.tv_text.setText(Html.fromHtml(mContext.getString(R.string.x_reply) + "<b ><font color='#333333'>" + mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getToUser()) + " : </font></b>" + mAppInfo.getContent()));
			}
			else
			{
				vs.tv_text.setText(mAppInfo.getContent());
			}
		}
		// 最后一条不显示分隔线
		if ((position + 1) == getCount())
		{
			vs.v_line.setVisibility(View.GONE);
		}
		else
		{
			// Reset to visible because a recycled row may have been the last row when it was last
			// bound.
			vs.v_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Row holder kept in the view tag so findViewById runs only when a row is inflated.
	 */
	public class CricleInfoCommentViews
	{
		public ImageView iv_avatar;
		public TextView tv_nickname;
		public TextView tv_date;
		public TextView tv_text;
		public View v_line;
	}
}
