/*
 * Shows a notice's recipients under two tabs above a container of rows. setDate splits recipients
 * by status into mLeftList ("True") and mRightList (anything else), records whether the notice is
 * an event, and clicks the left tab to rebuild the rows. For "Notice" types, the left tab lists
 * and counts mRightList and the right tab mLeftList; other types map directly. A row's phone or
 * message icon opens a reused dialog listing that recipient's parents.
 */
package com.solsaro.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.DialogMsgNoticeContact;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgReadListLinearLayout extends LinearLayout {

	Activity mActivity;
	LinearLayout mContentLayout;
	ArrayList<NoticeRecipient> mLeftList = new ArrayList<NoticeRecipient>();
	ArrayList<NoticeRecipient> mRightList = new ArrayList<NoticeRecipient>();
	View mLL_left;
	View mLL_right;
	View mTv_left_btn;
	View mTv_right_btn;
	TextView mTv_left_txt;
	TextView mTv_right_txt;
	boolean mIsEvent = false;
	DialogMsgNoticeContact mDialogParents;

	public MsgReadListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MsgReadListLinearLayout(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_msg_read_list, this);

		mContentLayout = (LinearLayout) findViewById(R.id.lv_children);// 容器
		mLL_left = findViewById(R.id.ll_unread);
		mLL_right = findViewById(R.id.ll_read);
		mTv_left_btn = findViewById(R.id.tv_unread_btn);
		mTv_right_btn = findViewById(R.id.tv_read_btn);
		mTv_left_txt = (TextView) findViewById(R.id.tv_unread_txt);
		mTv_right_txt = (TextView) findViewById(R.id.tv_read_txt);
		// Each tab sets selection before rebuilding rows, so the highlighted tab always matches
		// the list shown.
		mLL_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setReadSelected(false);
				showReadList(true);
			}
		});
		mLL_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setReadSelected(true);
				showReadList(false);
			}
		});
		setReadSelected(false);

	}

	void setReadSelected(boolean selected) {
		mLL_left.setSelected(!selected);
		mLL_right.setSelected(selected);
		mTv_left_btn.setSelected(!selected);
		mTv_right_btn.setSelected(selected);
	}

	/**
	 * Sets mActivity, which row icon clicks need later. A null notice only clears the rows,
	 * leaving lists, counts and visibility as they were. Only "Notice" types hide the whole view
	 * when getConfirm is false.
	 */
	public void setDate(Activity activity, Notice notice) {
		mActivity = activity;
		if (notice == null) {
			// 清除列表
			mContentLayout.removeAllViews();
		} else {
			if ("Notice".equalsIgnoreCase(notice
					.getType())) {
				if (notice.getConfirm()) {
					setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
				}
				mIsEvent = false;
			} else {
				mIsEvent = true;
			}
			List<NoticeRecipient> listTmp = notice.getRecipients();
			mLeftList.clear();
			mRightList.clear();
			if (listTmp != null) {
				for (NoticeRecipient recipient : listTmp) {
					// Compared with "True" ignoring case; any other status goes to mRightList.
					if ("True".equalsIgnoreCase(recipient.getStatus())) {
						mLeftList.add(recipient);
					} else {
						mRightList.add(recipient);
					}
				}
			}
			// Triggers the left tab's listener, so new data always opens on the left tab.
			mLL_left.performClick();
		}
	}

	private void showReadList(boolean isLeft) {
		mContentLayout.removeAllViews();
		ArrayList<NoticeRecipient> selectedList;
		// Ends up true whenever the shown list is mLeftList, in either mode, so relation text
		// appears only for "True"-status recipients.
		boolean ishowParent = false;
		if (!mIsEvent) {
			mTv_left_txt.setText("" + mRightList.size());
			mTv_right_txt.setText("" + mLeftList.size());
			if (isLeft) {
				selectedList = mRightList;
			} else {
				selectedList = mLeftList;
				ishowParent = true;
			}
		} else {
			mTv_left_txt.setText("" + mLeftList.size());
			mTv_right_txt.setText("" + mRightList.size());
			if (isLeft) {
				selectedList = mLeftList;
				ishowParent = true;
			} else {
				selectedList = mRightList;
			}
		}

		if (selectedList != null) {
			int l = selectedList.size();
			for (int i = 0; i < l; i++) {
				// The last flag is false only for the final row, which hides its divider. With
				// three recipients, rows 0 and 1 keep the line.
				getView(i, selectedList.get(i), ishowParent,
						selectedList.size() != i + 1);
			}
		}
	}

	private void getView(int position, final NoticeRecipient mediaInfo,
			boolean ishowParent, boolean isShowLine) {

		LinearLayout ll = new LinearLayout(getContext());
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot false takes layout params from this view without adding the row here; the
		// row is wrapped in a new LinearLayout and added to mContentLayout.
		View inflaterView = inflater.inflate(
				R.layout.view_msg_read_list_adapter, this, false);// 初始化组件

		ImageView iv_avatar = (ImageView) inflaterView
				.findViewById(R.id.iv_avatar);
		TextView tv_name = (TextView) inflaterView.findViewById(R.id.tv_name);
		ImageView iv_mobile = (ImageView) inflaterView
				.findViewById(R.id.iv_mobile);
		ImageView iv_msg = (ImageView) inflaterView.findViewById(R.id.iv_msg);
		View v_lineView = inflaterView.findViewById(R.id.v_line);
		TextView tv_accepted_parent = (TextView) inflaterView
				.findViewById(R.id.tv_accepted_parent);

		tv_name.setText(mediaInfo.getName());

		if (ishowParent) {
			if (!TextUtils.isEmpty(mediaInfo.getAcceptedParentRelations())) {
				tv_accepted_parent.setText(mediaInfo.getName() + "的"
						+ mediaInfo.getAcceptedParentRelations());
				tv_accepted_parent.setVisibility(View.VISIBLE);
			}
		}

		iv_mobile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnMobileClick(mediaInfo);
			}
		});
		iv_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OnMsgClick(mediaInfo);
			}
		});
		UilActivity.ShowAvatar(mediaInfo.getAvatar(), iv_avatar);
		if (!isShowLine) {
			v_lineView.setVisibility(View.GONE);
		}
		ll.addView(inflaterView);
		mContentLayout.addView(ll);
	}

	private void OnMobileClick(NoticeRecipient noticeRecipient) {
		// Logs an analytics event, then opens the dialog with type 1; the message icon passes type
		// 2.
		TCAgent.onEvent(getContext(), "园所_通知", "电话给家长");

		showDialogSelectParent(1, noticeRecipient.getId(), noticeRecipient);
	}

	private void OnMsgClick(NoticeRecipient noticeRecipient) {
		TCAgent.onEvent(getContext(), "园所_通知", "聊天给家长");

		showDialogSelectParent(2, noticeRecipient.getId(), noticeRecipient);
	}

	/**
	 * Parents are loaded by the recipient's id through the application's user DAO helper. The
	 * dialog is created once, refilled on each call, and shown with the recipient's accepted
	 * parent id.
	 */
	private void showDialogSelectParent(int type, String kid_id,
			NoticeRecipient noticeRecipient) {
		List<KidUser> kiduserList = ((BaseApplication) mActivity
				.getApplication()).getNetComponent().getUserDaoHelper()
				.loadUserByKidId(kid_id);
		if (mDialogParents == null) {
			mDialogParents = new DialogMsgNoticeContact(mActivity, null);
		}
		mDialogParents.setData(kiduserList);
		mDialogParents.show(type, noticeRecipient.getAcceptedParentId());
	}
}
