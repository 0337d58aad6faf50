/*
 * Adapter for choosing friends to add to a public group. Type 1 items are letter headers, type 2
 * items are friend rows with a checkbox, and other types inflate mLayouts[2] unbound. Each row's
 * checkbox keeps the shared mCheckUserList in step with the user's choice and calls
 * mVra.requestSuccess(null) after every change so the owner can react. Friends whose ids are keys
 * of mDefaultSelectedFriendIds are shown checked and disabled.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.List;
import java.util.Map;

/**
 * 公開グルーフの設定のリスト
 */
public class FriendListChoiceAdapter extends BaseAdapter {
	private Context mContext;
	private List<UserItem> mAppList;
	private LayoutInflater mInflater;

	private int[] mLayouts;
	private int[] mHeadViews;
	/**
	 * Indexes: 0 is the avatar, 1 the name, 2 the checkbox and 3 the divider line.
	 */
	private int[] mViews;

	/**
	 * Shared with the caller and changed in place by the checkbox listener; membership tests use
	 * contains, so equality follows User.equals.
	 */
	private List<User> mCheckUserList;
	/**
	 * Only the keys are read, as user ids that are preselected and locked.
	 */
	private Map<String, String> mDefaultSelectedFriendIds;
	private VolleyResultAction mVra;
    private FriendDaoHelper mFriendDaoHelper;

	public FriendListChoiceAdapter(Context context, List<UserItem> app, int[] layouts, int[] headViews, int[] views, List<User> chectUserList, VolleyResultAction vra, Map<String, String> defaultId, FriendDaoHelper friendDaoHelper) {
		this.mContext = context;
		this.mAppList = app;
		this.mLayouts = layouts;
		this.mCheckUserList = chectUserList;
		this.mDefaultSelectedFriendIds = defaultId;
		this.mVra = vra;
        this.mFriendDaoHelper = friendDaoHelper;

		this.mHeadViews = new int[headViews.length];
		System.arraycopy(headViews, 0, this.mHeadViews, 0, headViews.length);

		this.mViews = new int[views.length];
		System.arraycopy(views, 0, this.mViews, 0, views.length);

		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.mAppList.size();
	}

	@Override
	public UserItem getItem(int position) {
		return this.mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {
		this.mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserItem appInfom = this.mAppList.get(position);
		final User user = appInfom.getmFriend();

        // Every call builds a new row and holder and ignores convertView, so each row's listener
        // refers to this position's user.
        PeoplerViews vs = new PeoplerViews();
		switch (appInfom.getmItemType()) {
        case 1:
            convertView = this.mInflater.inflate(this.mLayouts[0], null);
            vs.tv_title = (TextView) convertView.findViewById(this.mHeadViews[0]);
            break;
        case 2:
            convertView = this.mInflater.inflate(this.mLayouts[1], null);
            vs.iv_avatar = (ImageView) convertView.findViewById(this.mViews[0]);
            vs.tv_title = (TextView) convertView.findViewById(this.mViews[1]);
            vs.ck_check = (CheckBox) convertView.findViewById(this.mViews[2]);
            vs.v_line = convertView.findViewById(this.mViews[3]);

            // Adds the user on check only if absent and removes on uncheck only if present, so
            // repeated toggles leave no duplicates in the list.
            vs.ck_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && !FriendListChoiceAdapter.this.mCheckUserList.contains(user)) {
                        FriendListChoiceAdapter.this.mCheckUserList.add(user);
                    } else if (!isChecked && FriendListChoiceAdapter.this.mCheckUserList.contains(user)) {
                        FriendListChoiceAdapter.this.mCheckUserList.remove(user);
                    }
                    // Called on every change, including changes made by setChecked during binding
                    // below.
                    FriendListChoiceAdapter.this.mVra.requestSuccess(null);
                }
            });
            break;
        case 3:
            convertView = this.mInflater.inflate(this.mLayouts[2], null);
            break;
        default:
            convertView = this.mInflater.inflate(this.mLayouts[2], null);
            break;
		}
        convertView.setTag(vs);

		switch (appInfom.getmItemType()) {
		case 1:
			vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
			break;
		case 2:
			// The listener is attached before this binding, so for a default-selected friend on an
			// unchecked box setChecked(true) runs it, which adds the user to mCheckUserList and
			// calls requestSuccess.
			if (user != null) {
				// 選択できる
				if (this.mDefaultSelectedFriendIds.containsKey(user.getUser_id())) {
					vs.ck_check.setEnabled(false);
					vs.ck_check.setChecked(true);
				} else {
					vs.ck_check.setEnabled(true);
				}
				// 選択した人
				if (this.mCheckUserList != null && this.mCheckUserList.contains(user)) {
					// The final checked state comes from membership in mCheckUserList; a
					// default-selected friend stays checked here once the listener has added them.
					vs.ck_check.setChecked(true);
				} else {
					vs.ck_check.setChecked(false);
				}

				UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
                vs.tv_title.setText(mFriendDaoHelper.getMemoNameOrNickName(user));

                // The divider is hidden when the next item is not a friend row.
                if (this.mAppList.get(position + 1).getmItemType() != 2) {
                    vs.v_line.setVisibility(View.GONE);
                }
			}
			break;
		}

		return convertView;
	}

    public class PeoplerViews {
        public ImageView iv_avatar;
        public TextView tv_title;
        public CheckBox ck_check;
        public View v_line;
    }
}
