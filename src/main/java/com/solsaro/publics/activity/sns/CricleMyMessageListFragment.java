/*
 * Lists the user's circle messages, showing unread ones first and all of them on request. loadDate
 * calls loadNewMessage, which loads the unread messages and, if there are none, falls through to
 * loadAllMessage. Both paths call readAllNewMessageInTx after filling the list, and only the
 * unread path sends the "action.refreshCircleMyMessageNumber" broadcast. A footer button switches
 * to the full list, the right title button opens a confirm dialog that deletes every message and
 * reloads, and tapping a row opens that message's circle through ActivitySnsTree2.gotoCircleInfo.
 */
package com.solsaro.publics.activity.sns;

import com.solsaro.ui.circle.ActivitySnsTree2;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.parent.CircleNewMessage;
import com.solsaro.ui.common.BaseFragmentSimpleTitleWithListView;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.CircleMyMessageAdapter;
import com.solsaro.ui.views.DialogConfirmDate;

import java.util.ArrayList;
import java.util.List;

public class CricleMyMessageListFragment extends BaseFragmentSimpleTitleWithListView {

	private CircleNewMessageDaoHelper mCircleNewMessageOperations;

	/**
	 * Shared with the adapter and refilled in place by both load methods.
	 */
	private List<CircleNewMessage> mList;

	private CircleMyMessageAdapter mAdapter;

	/**
	 * Footer button that switches to the full list; it is hidden whenever all messages are already
	 * shown.
	 */
	private Button mAddButton;

	private View mBtnView;

	private DialogConfirmDate mDialogDelAllMessage;

	private DialogConfirmDate.MyDialogConfirmClickListener mDialogAllMessageClickListener;

	/**
	 * Right title button; its click reaches onViewClick as R.id.btn_right, and it is hidden when
	 * the full list is empty.
	 */
	private Button mButtonEmpty;

	@Override
	public int initContentView() {
		return R.layout.activity_cricle_my_message_list;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.x_sns_mymessage);
		mButtonEmpty = this.setButtonRight(R.string.x_empty, -1);
		mButtonEmpty.setTextColor(Color.WHITE);

		mListView = (ListView) contentView.findViewById(R.id.circle_my_list_lv);

		LayoutInflater factorys = LayoutInflater.from(mActivity);
		// Inflated without a parent because the list adds it as a footer.
		mBtnView = factorys.inflate(R.layout.x_view_btn_read, null);
		mAddButton = (Button) mBtnView.findViewById(R.id.x_view_btn_read_btn);
		mAddButton.setText(R.string.x_sns_mymessage_addbutton);
		// The footer is added here, before initDates sets the adapter.
		mListView.addFooterView(mBtnView);
		mAddButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAllMessage();
			}
		});
		mBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position goes straight to the adapter's getItem to get the circle id.
				ActivitySnsTree2.gotoCircleInfo(mActivity, mAdapter.getItem(position).getCircle_id());
			}
		});

		mDialogAllMessageClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
			@Override
			public void onBtnConfirmClick() {
				// Deleting first means the reload finds an empty list, which also hides the empty
				// button.
				mCircleNewMessageOperations.deleteAll();
				loadAllMessage();
			}
		};

		mDialogDelAllMessage = new DialogConfirmDate(mActivity, mDialogAllMessageClickListener);
		mDialogDelAllMessage.setTipTxt(true, true, true, R.string.x_remind2, "确定删除所有的消息?");
	}

	@Override
	public void initDates() {
		mCircleNewMessageOperations = BaseApplication.getInstance().getNetComponent().getCircleNewMessageDaoHelper();
		mList = new ArrayList<>();
		mAdapter = new CircleMyMessageAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_right) {
			mDialogDelAllMessage.show();
			return;
		}
	}

	@Override
	public void loadDate() {
		loadNewMessage();
	}

	/**
	 * 加载最新的消息
	 */
	private void loadNewMessage() {
		// If this unread list is empty, the full list is shown instead.
		List<CircleNewMessage> list = mCircleNewMessageOperations.loadUnReadByCreateAt();
		if (list.isEmpty()) {
			loadAllMessage();
			return;
		}
		List<CircleNewMessage> alllist = mCircleNewMessageOperations.loadAll();
		// Example: 3 unread out of 10 shows the footer button; 10 unread out of 10 hides it, since
		// there is nothing more to load.
		if (list.isEmpty() || alllist.isEmpty() || list.size() == alllist.size()) {
			mAddButton.setVisibility(View.GONE);
		} else {
			mAddButton.setVisibility(View.VISIBLE);
		}
		mList.clear();
		mList.addAll(list);

		mAdapter.notifyDataSetChanged();
		// Marking as read happens after the rows are copied, so the unread rows still show; a
		// later loadDate then finds none unread and shows all.
		mCircleNewMessageOperations.readAllNewMessageInTx();

		// 发送广播刷新圈圈未读消息数
		Intent mIntentCircleMyMessageNumber = new Intent();
		mIntentCircleMyMessageNumber.setAction("action.refreshCircleMyMessageNumber");
		BaseApplication.getInstance().sendBroadcast(mIntentCircleMyMessageNumber);

	}

	/**
	 * 加载所有
	 */
	private void loadAllMessage() {
		mList.clear();
		List<CircleNewMessage> allList = mCircleNewMessageOperations.loadAllByCreateAt();
		mList.addAll(allList);
		mAdapter.notifyDataSetChanged();
		mCircleNewMessageOperations.readAllNewMessageInTx();
		// After the full list is shown there is nothing more to load, so the footer button is
		// hidden.
		mAddButton.setVisibility(View.GONE);
		// 如果没有数据，不显示全部删除
		if (allList == null || allList.isEmpty()) {
			// This class has no code that shows the button again, so it stays hidden for the rest
			// of this fragment's life.
			mButtonEmpty.setVisibility(View.GONE);
		}
	}
}
