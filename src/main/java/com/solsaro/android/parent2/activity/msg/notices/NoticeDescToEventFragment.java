/*
 * Shows the detail of an event-type notice and lets the logged-in parent enroll their kids or
 * withdraw the enrollment. Each time showExtendView runs, getKids rebuilds two lists from the
 * notice's recipients: the parent's own kids and every recipient already enrolled. From those
 * lists it sets mEventStatus and the button's label. A click on btn_known either toggles or picks
 * kids and then goes through onBtnClick to eventConfirm or eventConcel. After either call
 * succeeds, it saves the accepted flag to the local notice row, flags the calling activity to
 * refresh, and reloads from the server.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.ui.views.DialogSelectKid2;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NoticeDescToEventFragment extends NoticeDescBase {
	/**
	 * Holds this parent's kids that appear among the notice's recipients; a kid's isSelected flag
	 * starts as its enrollment state and is later changed by the click handler or the kid dialog
	 * before eventConfirm reads it.
	 */
	private List<Kid> mKidList;

	/**
	 * 1 when at least one listed kid was enrolled at the last showExtendView, otherwise 0;
	 * onBtnClick uses it to choose between cancelling and confirming.
	 */
	int mEventStatus;
	View mLL_kid;
	GridView mGv_enrolled;
	NoticeDescToEventEnrolledAdapter mNoticeEventEnrolledList;

	/**
	 * Every recipient whose status is "True", from any parent, shown in the enrolled grid.
	 */
	ArrayList<NoticeRecipient> mReadList;
	@Inject
	KlassKidUserDaoHelper klassKidUserDaoHelper;

	public NoticeDescToEventFragment() {
		super();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);

		switch (v.getId()) {
		case R.id.btn_known:
			// mKidList is only built by getKids, so showExtendView must have run before the button
			// can be handled.
			if (mKidList.size() == 1) {
				// With one kid, flipping the flag does the right thing for both paths: an
				// unenrolled kid becomes selected so eventConfirm sends its id, and an enrolled
				// kid is deselected before eventConcel runs.
				for (Kid k : mKidList) {
					k.isSelected = !k.isSelected;
				}
				onBtnClick();
			} else {
				// Several kids and already enrolled: the whole enrollment is withdrawn, because
				// eventConcel sends only the notice id.
				if (mEventStatus == 1) {
					for (Kid k : mKidList) {
						k.isSelected = false;
					}
					onBtnClick();
				} else {
					showDialogKid();
				}
			}
			break;

		}

	}

	@Override
	public void findAndBindViews(View view) {
		super.findAndBindViews(view);
		((ParentComponent) getNetComponent()).inject(this);
		mLL_kid = (View) view.findViewById(R.id.ll_kid);
		mGv_enrolled = (GridView) view.findViewById(R.id.gv_enrolled);
		mLL_kid.setVisibility(View.VISIBLE);
		mBtn_known.setVisibility(View.VISIBLE);

	}

	/**
	 * 获取报名名字
	 */
	private void getKids() {

		// Both lists are created lazily and then cleared, so repeated refreshes replace their
		// contents instead of appending to them.
		if (mKidList == null)
			mKidList = new ArrayList<Kid>();
		if (mReadList == null)
			mReadList = new ArrayList<NoticeRecipient>();
		mKidList.clear();
		mReadList.clear();
		List<Kid> list = klassKidUserDaoHelper.getKidByParent(getLoginUser().getUser_id());
		// A kid is kept when its id matches a recipient id. Example: kid A with recipient status
		// "True" is added and selected, and kid B with "False" is added unselected. The break
		// stops the scan at the first enrolled match.
		if (list != null && !list.isEmpty() && mNotice.getRecipients() != null) {
			for (Kid kid : list) {
				kid.isSelected = false;
				for (NoticeRecipient noticeRecipient : mNotice.getRecipients()) {
					if (kid.getKid_id().equals(noticeRecipient.getId())) {
						mKidList.add(kid);
						if (noticeRecipient.getStatus().equalsIgnoreCase("True")) {
							kid.isSelected = true;
							break;
						}
					}
				}
			}
		}
		// This second pass runs even when the parent has no kids and skips null recipients. It
		// also re-marks as selected any listed kid whose id matches an enrolled recipient.
		if (mNotice.getRecipients() != null) {
			for (NoticeRecipient noticeRecipient : mNotice.getRecipients()) {
				if (noticeRecipient != null && noticeRecipient.getStatus().equalsIgnoreCase("True")) {
					mReadList.add(noticeRecipient);
					for (Kid kid : mKidList) {
						if (noticeRecipient.getId().equals(kid.getKid_id())) {
							kid.isSelected = true;
						}
					}
				}
			}
		}

	}

	@Override
	void showExtendView(Notice notice) {
		// 获取报名名字，是否已报名
		getKids();
		boolean isEnroll = false;
		for (Kid kid : mKidList) {
			if (kid.isSelected) {
				isEnroll = true;
				break;
			}
		}
		// 报名名字列表
		if (mNoticeEventEnrolledList == null) {
			mNoticeEventEnrolledList = new NoticeDescToEventEnrolledAdapter(getActivity());
			mGv_enrolled.setAdapter(mNoticeEventEnrolledList);
		}
		// The adapter is created once and then reused; each refresh only swaps its content.
		mNoticeEventEnrolledList.setAdapterContent(mReadList);

		// 是否已报名
		if (isEnroll) {
			mEventStatus = 1;
			mBtn_known.setText("取消报名");
		} else {
			mEventStatus = 0;
			mBtn_known.setText("报名");
		}
		// 是否可报名
		if ("Active".equals(notice.getStatus())) {
			// The match is case-sensitive, so only an exact "Active" status lets the parent enroll
			// or cancel.
			mBtn_known.setEnabled(true);
		} else {
			mBtn_known.setEnabled(false);
		}

	}

	private void showDialogKid() {
		// Rebuilding resets each isSelected flag to the enrollment state. The dialog receives the
		// same Kid objects that eventConfirm later reads.
		getKids();
		DialogSelectKid2 mDialogSelectKid = new DialogSelectKid2(getActivity(), mKidList, true, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		}, new CallbackAction() {
			@Override
			public void success(Object obj) {
				// This dialog is only reached when mEventStatus is not 1, so this leads to
				// eventConfirm.
				onBtnClick();
			}

			@Override
			public void error(int requestCode, Object obj) {

			}
		});
		mDialogSelectKid.show();
	}

	/** 按钮点击事件 */
	private void onBtnClick() {

		if (mEventStatus == 1) {
			eventConcel();
		} else {
			eventConfirm();
		}
	}

	void eventConfirm() {
		// Collects the ids of the selected kids; the list can be empty if none are selected.
		final List<String> kidIdArray = new ArrayList<String>();
		if (mKidList != null) {
			for (Kid kid : mKidList) {
				if (kid.isSelected) {
					kidIdArray.add(kid.getKid_id());
				}
			}
		}

		// The loading dialog is dismissed in both callbacks, but only while the fragment is still
		// alive.
		showLoadingDialog(R.string.z_toast_commiting);
		TCAgent.onEvent(getActivity(), "园所_活动", "报名");
		mKlassNoticeRepository.eventConfirm(mNoticeId, kidIdArray, new CallbackAction() {
			@Override
			public void success(Object objects) {
				// Callbacks can arrive after the fragment is destroyed, when getActivity may no
				// longer be usable, so all UI work is skipped then.
				if (!mFragmentHasDestroyed) {
					dismissDialog();
					BaseResponse base = (BaseResponse) objects;
					DialogToolbox.showPromptMin(getActivity(), base.message);
					Intent intent = new Intent();
					// Tells the calling activity that its notice list should refresh.
					intent.putExtra("needFresh", true);
					getActivity().setResult(Activity.RESULT_OK, intent);
					Notice localNotice = mKlassNoticeDaoHelper.loadNoticeById(mNoticeId);
					// NoticeListAdapter shows the enrolled tag when accepted is "True".
					// loadFromServer then redraws this view.
					localNotice.setAccepted("True");// 存本地库，在从本地库查以更新
					localNotice.update();
					loadFromServer(true);
				}
			}

			@Override
			public void error(int requestCode, Object objects) {
				if (!mFragmentHasDestroyed) {
					dismissDialog();
					HttpClient.requestVolleyError(objects, getActivity());
				}
			}
		});
	}

	void eventConcel() {

		// Cancelling sends no kid ids, so it does not depend on any selection.
		showLoadingDialog(R.string.z_toast_commiting);
		TCAgent.onEvent(getActivity(), "园所_活动", "取消报名");
		mKlassNoticeRepository.eventConcel(mNoticeId, new CallbackAction() {
			@Override
			public void success(Object objects) {
				if (!mFragmentHasDestroyed) {
					dismissDialog();
					BaseResponse base = (BaseResponse) objects;
					DialogToolbox.showPromptMin(getActivity(), base.message);
					Intent intent = new Intent();
					intent.putExtra("needFresh", true);
					getActivity().setResult(Activity.RESULT_OK, intent);
					Notice localNotice = mKlassNoticeDaoHelper.loadNoticeById(mNoticeId);
					// "False" removes the enrolled tag in the notice list.
					localNotice.setAccepted("False");// 存本地库，在从本地库查以更新
					localNotice.update();
					loadFromServer(true);
				}
			}

			@Override
			public void error(int requestCode, Object objects) {
				if (!mFragmentHasDestroyed) {
					dismissDialog();
					HttpClient.requestVolleyError(objects, getActivity());
				}
			}
		});
	}

}
