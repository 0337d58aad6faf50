/*
 * Builds and sends a request form for one of the parent's kids: a request type, one or more of
 * that kid's groups, a start and end day, and free text, POSTed as JSON to the server.
 * onViewCreated wires the views and sets both dates to one day ahead. Each onResume reloads the
 * kid list from the local database and starts a network reload; an "action.refreshKidsInfo"
 * broadcast reloads the local list as well. Groups can only be chosen after a kid, and changing
 * the kid resets the group choice. On the create button, onClick checks every field, then
 * createRequest serializes a ReqeustTTRequest with Gson and sends it through VolleyActivity. A 200
 * reply finishes the host activity with a refresh flag.
 */
package com.solsaro.android.parent2.activity.msg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.mine.MineKIdsFragment;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.KidUserOperations;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ReqeustTTRequest;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentActivity;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;
import com.solsaro.views.Dialog;
import com.solsaro.views.DialogSelectGroup;
import com.solsaro.views.DialogSelectKid;
import com.solsaro.views.DialogSelectRequestType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FragmentCreateRequest extends Fragment implements
		View.OnClickListener {

	// 请假申请建筑器
	protected BaseFragmentActivity.FragmentCallBack mCallBack;
	private TextView mTv_type;
	private TextView mTv_start_date;
	private TextView mTv_end_date;
	private TextView mTv_kid;
	private TextView mTv_group;
	private EditText mEt_content;
	private DialogSelectKid mDialogSelectKid;
	private DialogSelectGroup mDialogSelectGroup;
	private DialogSelectRequestType mDialogSelectRequestType;
	/**
	 * Groups of the first selected kid, rebuilt by resetSelectGroup and handed to the group dialog
	 * when that dialog is created.
	 */
	private List<Group> mGroupList = new ArrayList<Group>();
	/**
	 * Refilled in place by loadDateByLocal and passed to every new kid dialog.
	 */
	private List<Kid> mKidList = new ArrayList<Kid>();
	/**
	 * Millisecond timestamps of the chosen days; once a date is picked they hold local midnight,
	 * but the initial values keep the current time of day.
	 */
	private long mSelectStartTime = 0;
	private long mSelectEndTime = 0;
	/**
	 * Lazily built, non-cancelable loading dialog shared by all sends; both Volley callbacks
	 * dismiss it.
	 */
	private Dialog mDialog;
	private User mUser;
	private Gson mGson = new Gson();
	/**
	 * Lazily built loading dialog reused across resumes for the network kid reload.
	 */
	private Dialog mLoadKidsDialog;

	/************** 选择开始日期 ******************/

	DatePickerDialog.OnDateSetListener mDateStartListener = new DatePickerDialog.OnDateSetListener() {

		// The picker's month is zero-based, hence m + 1; parsing "yyyy-MM-dd" gives local midnight
		// of the picked day.
		@Override
		public void onDateSet(DatePicker dailog, int y, int m, int d) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(y + "-" + (m + 1) + "-" + d);
				mSelectStartTime = date.getTime();
				mTv_start_date.setText(DateConvertTool
						.getCurrentDateStr(mSelectStartTime));
				// Keeps the range from inverting: picking a start later than the current end moves
				// the end to the same day.
				if (mSelectStartTime > mSelectEndTime) {
					mSelectEndTime = mSelectStartTime;
					mTv_end_date.setText(DateConvertTool
							.getCurrentDateStr(mSelectEndTime));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/************** 选择结束日期 ******************/
	DatePickerDialog.OnDateSetListener mDateEndListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker dailog, int y, int m, int d) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(y + "-" + (m + 1) + "-" + d);
				long timeTmp = date.getTime();
				// The initial start is now plus 24 hours, so choosing that same day as the end
				// gives a midnight value below mSelectStartTime. The same-day check then pulls the
				// start back to midnight instead of rejecting the choice.
				if (timeTmp < mSelectStartTime) {
					if (sdf.format(date).equals(
							sdf.format(new Date(mSelectStartTime)))) {
						mSelectStartTime = timeTmp;
						mTv_start_date.setText(DateConvertTool
								.getCurrentDateStr(mSelectStartTime));
					} else {
						// A truly earlier day is refused with a toast and neither timestamp
						// changes.
						ZToastUtils.toastMessage(getActivity()
								.getApplicationContext(), "结束时间不能小于开始时间");
						return;
					}
				}
				mSelectEndTime = timeTmp;
				mTv_end_date.setText(DateConvertTool
						.getCurrentDateStr(mSelectEndTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host activity does not implement FragmentCallBack, the ClassCastException is
		// swallowed and mCallBack stays null.
		try {
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.z_fragment_create_request, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView titleText = (TextView) view.findViewById(R.id.tv_event);
		titleText.setText(R.string.v_content_create_request);
		view.findViewById(R.id.tv_sender_name).setVisibility(View.GONE);
		view.findViewById(R.id.tv_sender).setVisibility(View.GONE);
		mTv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
		mTv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
		mEt_content = (EditText) view.findViewById(R.id.et_content);
		View sp_kid = view.findViewById(R.id.sp_kid);
		View sp_type = view.findViewById(R.id.sp_type);
		View sp_group = view.findViewById(R.id.sp_group);
		mTv_kid = (TextView) sp_kid.findViewById(R.id.tv_hint);
		mTv_type = (TextView) sp_type.findViewById(R.id.tv_hint);
		mTv_group = (TextView) sp_group.findViewById(R.id.tv_hint);

		view.findViewById(R.id.btn_create).setOnClickListener(this);
		view.findViewById(R.id.iv_cancel).setOnClickListener(this);
		view.findViewById(R.id.ll_start_date).setOnClickListener(this);
		view.findViewById(R.id.ll_end_date).setOnClickListener(this);
		sp_kid.setOnClickListener(this);
		sp_type.setOnClickListener(this);
		sp_group.setOnClickListener(this);

		// 初始化日期
		mSelectStartTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
		mSelectEndTime = mSelectStartTime;
		mTv_start_date.setText(DateConvertTool
				.getCurrentDateStr(mSelectStartTime));
		mTv_end_date.setText(DateConvertTool.getCurrentDateStr(mSelectEndTime));
		mTv_type.setText("选择请求类型");
		mTv_kid.setText(R.string.v_pop_select_kid);
		mTv_group.setText(R.string.v_pop_select_group);
		mEt_content
				.setHint("在这里填写请求，内容仅供老师参考，出勤记录以学校制度为准");

		// 获取下用户信息,确定用户是否存在
		mUser = DbUserOperations.getInstance(getActivity()).loadUserById(
				BaseApplication.getUserId_2());
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshKidsInfo");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		if (mUser == null) {
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so kids added elsewhere show up when the user returns.
		loadDateByLocal();
		MineKIdsFragment.loadDateByNet(getActivity(), getLoadKidsDialog(), null);
	}

	/**
	 * Creates the dialog once; later calls return the same instance.
	 */
	private Dialog getLoadKidsDialog() {
		if (mLoadKidsDialog == null) {
			mLoadKidsDialog = Prompt.loadingDialog(getActivity(),
					R.string.x_load_kids);
		}
		return mLoadKidsDialog;
	}

	private void loadDateByLocal() {
		// Clearing first keeps repeated loads from duplicating kids; a null result from the DAO
		// leaves the list empty.
		mKidList.clear();
		List<Kid> kids = KidUserOperations.getInstance(getActivity())
				.getKidByParent(BaseApplication.getUserId_2());
		if (kids != null) {
			mKidList.addAll(kids);
		}
		for (Kid k : mKidList) {
			Log.i("TT", "size:" + k.getGroups().size());
		}
	}

	private void showSelectGroupDialog() {
		// The group list comes from the selected kid, so without at least one selected kid only a
		// prompt is shown.
		if (mDialogSelectKid == null
				|| mDialogSelectKid.getSelectedKids() == null
				|| mDialogSelectKid.getSelectedKids().isEmpty()) {
			Prompt.showPromptMin(getActivity(),
					R.string.v_pop_select_kid_check);
			return;
		}
		// Reused until resetSelectGroup sets it to null; the next open then builds a dialog over
		// the refreshed mGroupList.
		if (mDialogSelectGroup == null) {
			mDialogSelectGroup = new DialogSelectGroup(getActivity(),
					mGroupList, mTv_group);
		}
		mDialogSelectGroup.show();
	}

	private void showSelectRequestTypeDialog() {
		if (mDialogSelectRequestType == null) {
			mDialogSelectRequestType = new DialogSelectRequestType(
					getActivity(), mTv_type);
		}
		mDialogSelectRequestType.show();
	}

	/**
	 * Kid label text captured when the kid dialog opens, compared on dismiss to detect a change.
	 */
	private String mOldSelectedKid = null;

	/**
	 * Clears the group label, list and dialog, then refills the list from the first selected kid's
	 * groups. Each group's isSelected is set false so ticks from an earlier kid don't carry over.
	 * With no selected kid, or a kid without groups, the list stays empty.
	 */
	private void resetSelectGroup() {
		mTv_group.setText(R.string.v_pop_select_group);
		mDialogSelectGroup = null;
		mGroupList.clear();
		if (mDialogSelectKid.getSelectedKids() == null
				|| mDialogSelectKid.getSelectedKids().isEmpty()) {
			return;
		}
		// Only the first selected kid counts, here and in createRequest.
		Kid kidTmp = (Kid) mDialogSelectKid.getSelectedKids().get(0);
		if (kidTmp == null || kidTmp.getGroups() == null) {
			return;
		}
		for (GroupKid groupKid : kidTmp.getGroups()) {
			if (groupKid == null) {
				continue;
			}
			Group tmpGroup = groupKid.getGroup();
			if (tmpGroup != null) {
				tmpGroup.isSelected = false;
				mGroupList.add(groupKid.getGroup());
			}
		}
	}

	private void showSelectKidDialog() {
		mOldSelectedKid = mTv_kid.getText().toString();
		// A new kid dialog is built on each open over the current mKidList; it writes its choice
		// into mTv_kid.
		mDialogSelectKid = new DialogSelectKid(getActivity(), mKidList,
				mTv_kid, false, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						System.out.println("tester mOldSelectedKid = "
								+ mOldSelectedKid + ", now = "
								+ mTv_kid.getText().toString());
						// A change is detected only through the label text, so two kids with the
						// same display text count as no change and the groups are kept.
						if (!mTv_kid.getText().toString()
								.equals(mOldSelectedKid)) {
							resetSelectGroup();
						}
					}
				});
		mDialogSelectKid.show();
	}

	/**
	 * Reuses one dialog: the title is updated on every call, and show is called only if the dialog
	 * is not already visible.
	 */
	private void showLoadingDialog(int res) {
		if (mDialog == null) {
			mDialog = new Dialog(getActivity());
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.setTitle(res);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onClick(View view) {

		int vid = view.getId();

		switch (vid) {
		// 选择开始日期
		case R.id.ll_start_date:
			new DatePickerDialog(getActivity(), mDateStartListener,
					DateConvertTool.getY(mSelectStartTime),
					DateConvertTool.getM(mSelectStartTime),
					DateConvertTool.getD(mSelectStartTime)).show();
			break;
		// 选择结束日期
		case R.id.ll_end_date:
			new DatePickerDialog(getActivity(), mDateEndListener,
					DateConvertTool.getY(mSelectEndTime),
					DateConvertTool.getM(mSelectEndTime),
					DateConvertTool.getD(mSelectEndTime)).show();
			break;
		case R.id.sp_kid:
			showSelectKidDialog();
			break;
		case R.id.sp_type:
			showSelectRequestTypeDialog();
			break;
		case R.id.sp_group:
			showSelectGroupDialog();
			break;
		// 创建请求，创建之前检查孩子、类型、班级和内容
		case R.id.btn_create:
			// Create is also blocked while the kid dialog is still showing.
			if (mDialogSelectKid == null
					|| mDialogSelectKid.getSelectedKids() == null
					|| mDialogSelectKid.isShowing()) {
				ZToastUtils.toastMessage(getActivity().getApplicationContext(),
						R.string.z_toast_kid_not_null);
				return;
			}

			if (mDialogSelectRequestType == null
					|| mDialogSelectRequestType.getSelectedRequest() == null) {
				ZToastUtils.toastMessage(getActivity().getApplicationContext(),
						R.string.z_toast_request_type_not_null);
				return;
			}
			// At least one group must be selected.
			if (mDialogSelectGroup == null
					|| mDialogSelectGroup.getSelectedGroup() == null
					|| mDialogSelectGroup.getSelectedGroup().size() < 1) {
				ZToastUtils.toastMessage(getActivity().getApplicationContext(),
						R.string.z_toast_group_not_null);
				return;
			}

			// Only an empty field is caught here; whitespace-only text passes and is rejected in
			// createRequest after trimming.
			if (TextUtils.isEmpty(mEt_content.getText())) {
				ZToastUtils.toastMessage(getActivity().getApplicationContext(),
						R.string.z_toast_content_not_null);
				return;
			}
			createRequest();
			break;
		case R.id.iv_cancel:
			mCallBack.fragmentChanged(getTag(), null, true);
			break;
		default:
			break;
		}
	}

	private void createRequest() {
		// With no local user record nothing happens: no prompt, no loading dialog and no request.
		if (mUser != null) {
			if (TextUtils.isEmpty(mEt_content.getText().toString().trim())) {
				Prompt.showPromptMin(getActivity(),
						R.string.z_toast_content_not_null);
			} else {
				// The keys match the {id} and {childId} placeholders of the request path below.
				Map<String, String> putMap = new HashMap<String, String>();
				putMap.put("id", BaseApplication.getUserId_2());
				putMap.put("childId", ((Kid) mDialogSelectKid.getSelectedKids().get(0))
						.getKid_id());
				showLoadingDialog(R.string.z_toast_creating);

				// Both timestamps go through convertTimeToGMT; the text is sent untrimmed even
				// though it was checked trimmed.
				ReqeustTTRequest request = new ReqeustTTRequest(
						mDialogSelectRequestType.getSelectedRequest(),
						DateConvertTool.convertTimeToGMT(mSelectStartTime),
						DateConvertTool.convertTimeToGMT(mSelectEndTime),
						mDialogSelectGroup.getSelectedGroup(),
						mUser.getUser_id(), ((Kid) mDialogSelectKid
								.getSelectedKids().get(0)).getKid_id(),
						mEt_content.getText().toString());
				System.out.println("tester request content = "
						+ new Gson().toJson(request));
				JSONObject requestJSONObject = null;
				// Gson output is parsed back into a JSONObject because the Volley helper takes
				// one; on a parse failure the method returns without sending.
				try {
					requestJSONObject = new JSONObject(mGson.toJson(request));
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}

				VolleyResultAction volleyResultAction = new VolleyResultAction() {
					@Override
					public void requestSuccess(Object response) {
						// Dismissed first in both callbacks so the non-cancelable dialog never
						// stays up.
						mDialog.dismiss();
						ResponseMessage<BodyNotice> message = mGson
								.fromJson(
										response.toString(),
										new TypeToken<ResponseMessage<BodyNotice>>() {
										}.getType());
						// Only code 200 counts as success; a null message or any other code goes
						// to responeMessageError.
						if (message != null && message.code == 200) {
							ZToastUtils.toastMessage(getActivity(),
									message.message);
							// Clears the text before setSuccessResult finishes the activity.
							resetDatas();
							setSuccessResult();
						} else {
							VolleyActivity.responeMessageError(message,
									getActivity());
						}
					}

					@Override
					public void requestError(VolleyError e) {
						mDialog.dismiss();
						VolleyActivity.requestVolleyError(e, getActivity());
					}
				};
				VolleyActivity.getVolleyActivity().getJsonObjectRequest(
						"/v1/person/{id}/child/{childId}/request",
						Request.Method.POST, volleyResultAction, putMap,
						requestJSONObject);
			}
		}
	}

	private void resetDatas() {
		mEt_content.setText("");
	}

	/**
	 * Returns RESULT_OK with needFresh set to true to the caller, then closes the host activity.
	 */
	private void setSuccessResult() {
		Intent data = new Intent();
		data.putExtra("needFresh", true);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the group dialog if one was built, then removes the receiver registered in
		// onViewCreated.
		if (mDialogSelectGroup != null) {
			mDialogSelectGroup.destory();
		}
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads mKidList in place; kid dialogs opened afterwards see the new entries.
			if (intent.getAction().equals("action.refreshKidsInfo")) {
				loadDateByLocal();
			}
		}
	};

}
