/*
 * Shows and edits one child's profile: the child id comes from the hosting activity's intent, the
 * locally stored copy is drawn first, and the server copy is then fetched. Each edit (text fields,
 * gender, birth date, avatar, relation, removing a parent) goes through a dialog and then a PUT or
 * DELETE request. After a successful load or field update, the local entity is changed and an
 * "action.refreshKidsInfo" broadcast is sent, which this fragment's own receiver turns into a
 * showDate redraw. The avatar change is a chain: picker result (request 4368), then the crop
 * activity (414), then a Qiniu upload, then a PUT of the returned key. mKid, mParents, mKidUser
 * and the single loading dialog are shared by all of these paths.
 */
package com.solsaro.ui.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.KidUpdateToUserResponse;
import com.solsaro.dao.beans.UserUpdateInfoRequest;
import com.solsaro.dao.daoHelpers.KlassKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogEdit;
import com.solsaro.ui.views.DialogInfoView;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MineKidDetailFragment extends BaseFragmentWithTitleBar {
	/**
	 * Intent extra key under which findAndBindViews reads the child id.
	 */
	public static String MINE_KID = "kid";
	/**
	 * Child id from the intent; it is the key for the local load and the "cid"/"childId" path
	 * parameter.
	 */
	private String mKId;
	private ImageView iv_child;
	private View ll_nickname;
	private View ll_name;
	private View ll_sex;
	private View ll_birth;
	private View ll_contact;
	private View ll_mobile;
	private View ll_allergy;
	private View ll_hobby;
	private TextView ll_hobby_tv_txt1, ll_hobby_tv_txt2;
	private ListView listView;
	private Dialog mLoadDialog;
	/**
	 * Local child entity, null until loaded from the database or the server; the row click
	 * handlers read it directly, so they rely on it having been loaded.
	 */
	private Kid mKid;
	private SingleSelectDialog mChangeGenderDialog;
	private SingleSelectDialog mRelationDialog;
	private DialogEdit mChangeTextDialog;
	/**
	 * Confirmation dialog for removing a parent link, built lazily by getRemoveKidUser and reused.
	 */
	private DialogInfoView mDialogRemoveKidUser;
	/**
	 * Filled by getNetComponent().inject(this) in findAndBindViews; null before that call.
	 */
	@Inject
	KlassKidUserDaoHelper klassKidUserDaoHelper;
	@Inject
	UploadHistoryDaoHelper mUploadHistoryDaoHelper;

	@Override
	public int initContentView() {
		return R.layout.mine_kid_detail;
	}

	private Activity mActivity;
	/**
	 * Files returned by the media picker; only the first one is cropped and used as the avatar.
	 */
	private ArrayList<MediaInfo> mSelectedMediaInfo;

	@Override
	public void findAndBindViews(View view) {
		setTitleText(R.string.v_title_desc);
		// Injection must run before loadLocalDate, which uses mKlassKidDaoHelper.
		getNetComponent().inject(this);// 依赖注入
		mActivity = getActivity();
		// 加载进度框
		mLoadDialog = DialogToolbox.loadingDialog(this.getActivity(),
				R.string.x_request);
		View rl_child = view.findViewById(R.id.rl_child);
		rl_child.setOnClickListener(this);

		iv_child = (ImageView) view.findViewById(R.id.iv_child);

		ll_nickname = view.findViewById(R.id.ll_nickname);
		ll_name = view.findViewById(R.id.ll_name);
		ll_sex = view.findViewById(R.id.ll_sex);
		ll_birth = view.findViewById(R.id.ll_birth);
		ll_contact = view.findViewById(R.id.ll_contact);
		ll_mobile = view.findViewById(R.id.ll_mobile);
		ll_allergy = view.findViewById(R.id.ll_allergy);
		ll_relation = view.findViewById(R.id.ll_relation);
		ll_hobby = view.findViewById(R.id.ll_hobby);
		listView = (ListView) view.findViewById(R.id.lv_parent);
		ll_hobby_tv_txt1 = (TextView) view.findViewById(R.id.ll_hobby_tv_txt1);
		ll_hobby_tv_txt2 = (TextView) view.findViewById(R.id.ll_hobby_tv_txt2);

		((TextView) ll_nickname.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_nickname);
		((TextView) ll_name.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_name);
		((TextView) ll_sex.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_sex);
		((TextView) ll_birth.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_birth);
		((TextView) ll_contact.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_contact);
		((TextView) ll_mobile.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_mobile);
		((TextView) ll_allergy.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_allergy);
		((TextView) ll_relation.findViewById(R.id.tv_txt1))
				.setText(R.string.v_item_relation);
		ll_hobby_tv_txt1.setText(R.string.v_item_hobby);
		((TextView) view.findViewById(R.id.tv_avatar))
				.setText(R.string.v_item_avatar);

		ll_nickname.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_birth.setOnClickListener(this);
		ll_allergy.setOnClickListener(this);
		ll_relation.setOnClickListener(this);
		ll_hobby.setOnClickListener(this);

		// The receiver is registered before any load starts, because loadServiceDate redraws the
		// screen only through this broadcast.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshKidsInfo");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);// 注册广播

		mKId = getActivity().getIntent().getStringExtra(MINE_KID);// 获取传递参数
		// A missing or empty id shows an error and closes the activity without loading anything.
		if (TextUtils.isEmpty(mKId)) {
			DialogToolbox.showPromptMin(getActivity(), R.string.x_date_error);
			getActivity().finish();
		} else {
			loadLocalDate();// 加载本地数据
		}
	}

	/**
	 * 从本地加载数据
	 */
	public void loadLocalDate() {
		// Guards calls made without an id, with the same error-and-finish handling as
		// findAndBindViews.
		if (mKId == null) {
			DialogToolbox.showPromptMin(getActivity(), R.string.x_date_error);
			getActivity().finish();
		} else {
			this.mKid = mKlassKidDaoHelper.loadBean(mKId);// 获取本地存储的
			// With no local copy there is nothing to draw, so the loading dialog stays up until
			// the server answers.
			if (mKid == null) {
				mLoadDialog.show();// 弹出数据请求提示框
			}

			if (mKid != null) {
				showDate();// 显示数据
			}
			// The server load runs even when a local copy exists, so a stale local copy gets
			// replaced.
			loadServiceDate();// 从服务器加载数据
		}
	}

	/**
	 * 从服务器加载最新的宝贝数据，成功后发送刷新广播
	 */
	public void loadServiceDate() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		parameterMap.put("cid", mKId);

		VolleyResultAction volleyResult = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				KidResponse br = mGson.fromJson(response.toString(),
						KidResponse.class);
				// Only code 200 counts as success; a null parse result falls into the error
				// branch.
				if (br != null && br.code == 200) {
					// The response is persisted and the stored entity returned; the screen is not
					// redrawn here, as the broadcast below reaches mRefreshBroadcastReceiver,
					// which calls showDate.
					Kid kid = mKlassKidDaoHelper.savePersonResponseInTx(br,
							false);
					mKid = kid;
					Intent intentRefreshKidsInfo = new Intent();
					intentRefreshKidsInfo
							.setAction("action.refreshKidsInfo");
					BaseApplication.getInstance().sendBroadcast(
							intentRefreshKidsInfo);
				} else {
					// Any non-success reply closes the screen after the error message is shown.
					HttpClient.responeMessageError(br, mActivity);
					mActivity.finish();
				}
				mLoadDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				// On a network error the screen stays open with whatever was already drawn.
				HttpClient.requestVolleyError(e, mActivity);
				mLoadDialog.dismiss();
			}
		};
		// The map keys "id" and "cid" match the placeholder names in the path.
		HttpClient.getInstance().get("/v1/person/{id}/child/{cid}",
				volleyResult, parameterMap);
	}

	/**
	 * Used to parse the stored birth date for the picker preset; with "-" separators, "MM" and
	 * "dd" also accept the unpadded form written by mDateStartListener, e.g. "2015-3-7".
	 */
	private SimpleDateFormat msdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Fills every row from mKid, showing null fields as empty text, rebuilds the parent list and
	 * finds the logged-in user's link; closes the activity if mKid is null.
	 */
	public void showDate() {
		if (mKid != null) {
			UilActivity.ShowAvatar(mKid.getAvatar(), iv_child);
			// 昵称
			((TextView) ll_nickname.findViewById(R.id.tv_txt2))
					.setText(mKid.getNickName() != null ? mKid.getNickName()
							: "");
			// 姓名
			((TextView) ll_name.findViewById(R.id.tv_txt2)).setText(mKid
					.getName() != null ? mKid.getName() : "");
			// 性别
			((TextView) ll_sex.findViewById(R.id.tv_txt2)).setText(mKid
					.getGender() != null ? mKid.getGender() : "");
			// 生日
			((TextView) ll_birth.findViewById(R.id.tv_txt2)).setText(mKid
					.getDob() != null ? mKid.getDob() : "");
			// 联系方式
			((TextView) ll_contact.findViewById(R.id.tv_txt2)).setText(mKid
					.getContact() != null ? mKid.getContact() : "");
			// 手机号
			((TextView) ll_mobile.findViewById(R.id.tv_txt2)).setText(mKid
					.getMobile() != null ? mKid.getMobile() : "");
			// 过敏
			((TextView) ll_allergy.findViewById(R.id.tv_txt2)).setText(mKid
					.getAllergy() != null ? mKid.getAllergy() : "");
			// 爱好
			ll_hobby_tv_txt2.setText(mKid.getHobby() != null ? mKid.getHobby()
					: "");
			// 家长列表
			List<KidUser> kulist = mKid.getParents();
			// A fresh list on every redraw; the adapter reads the mParents field, so the new
			// adapter set below sees this list.
			mParents = new ArrayList<>();
			if (kulist != null) {
				mParents.clear();
				mParents.addAll(kulist);
			}
			listView.setFocusable(false);
			listView.setAdapter(new ParentAdapter());
			// 关系
			((TextView) ll_relation.findViewById(R.id.tv_txt2)).setText("");
			// Finds the first link whose user id equals the logged-in user; it is kept in mKidUser
			// for the relation dialog and updateKidUser, and the return ends the method there.
			for (KidUser ku : mParents) {
				if (ku != null && ku.getUser() != null
						&& ku.getUser_id().equals(getLoginUser().getUser_id())) {
					mKidUser = ku;
					((TextView) ll_relation.findViewById(R.id.tv_txt2))
							.setText(TextUtils.isEmpty(mKidUser.getDescribe()) ? ""
									: mKidUser.getDescribe());
					return;
				}
			}
		} else {
			mActivity.finish();
		}
	}

	@Override
	public void onViewClick(View v) {
		// Clicks on iv_edit are ignored.
		if (v.getId() == R.id.iv_edit) {

		} else {
			if (v.getId() == R.id.rl_child) {// 选择头像
				// The picked image is expected back in onActivityResult under request code 4368.
				MediaShowActivity.gotoPicForResult(this, 2, 1, null);
			} else if (v.getId() == R.id.ll_nickname) {
				showChangeTextDialog(
						R.string.mine_pinfo_title_update_nickname,
						mKid.getNickName());
			} else if (v.getId() == R.id.ll_name) {
				showChangeTextDialog(R.string.mine_pinfo_title_update_name,
						mKid.getName());
			} else if (v.getId() == R.id.ll_sex) {
				showChangeGenderDialog(mKid.getGender());
			} else if (v.getId() == R.id.ll_birth) {
				// The calendar starts at the current date, so a missing or unparsable birth date
				// opens the picker on today.
				Calendar calendar = Calendar.getInstance();
				Date date = null;
				if (!TextUtils.isEmpty(mKid.getDob())) {
					try {
						date = msdf.parse(mKid.getDob());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if (date != null) {
					calendar.setTime(date);
				}
				// Calendar.MONTH is zero-based, as DatePickerDialog expects.
				DatePickerDialog dialog = new DatePickerDialog(getActivity(),
						mDateStartListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			} else if (v.getId() == R.id.ll_allergy) {
				showChangeTextDialog(R.string.mine_kinfo_title_update_allergy,
						mKid.getAllergy());
			} else if (v.getId() == R.id.ll_hobby) {
				showChangeTextDialog(R.string.mine_kinfo_title_update_hobby,
						mKid.getHobby());
			} else if (v.getId() == R.id.ll_relation) {
				showRelationSelectionDialog();
			}
		}
	}

	private void showRelationSelectionDialog() {
		if (mRelationDialog == null) {
			// The callback is empty; a choice is handled by mRelationItemClickListener. The dialog
			// is built once and reused.
			mRelationDialog = new SingleSelectDialog(mActivity, new CallbackAction() {

				@Override
				public void success(Object obj) {
				}

				@Override
				public void error(int type, Object obj) {
				}
			});
			mRelationDialog.bindResource(CommonConstant.RELATIONS,
					mRelationItemClickListener);
		}
		mRelationDialog
				.setTitleLeft(R.string.mine_invite_input_select_relation);
		// Preselects the current relation, or an empty string when there is no link or no
		// relation.
		mRelationDialog
				.show(mKidUser == null ? ""
						: TextUtils.isEmpty(mKidUser.getRelation()) ? ""
								: mKidUser.getRelation());

	}

	private AdapterView.OnItemClickListener mRelationItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The last entry of RELATIONS opens a free-text input instead of sending a value. For
			// example, with five entries, positions 0 to 3 send RELATIONS[i] directly, and
			// position 4 opens the input, whose pattern "^.{1,}$" requires at least one character.
			if (arg2 != CommonConstant.RELATIONS.length - 1) {
				updateKidUser(CommonConstant.RELATIONS[arg2]);
			} else {
				mRelationDialog.dismiss();
				showChangeTextDialog(R.string.mine_invite_input_fillin_relation, "", "^.{1,}$");
			}
		}
	};

	/**
	 * Sends a PUT that sets "describe" on the link between this child and the logged-in user, who
	 * is both "id" and "parentId". On success the local link is updated and the screen redrawn.
	 */
	public void updateKidUser(final String relatrion) {
		if (TextUtils.isEmpty(relatrion)) {
			DialogToolbox.showPromptMin(mActivity,
					R.string.mine_invite_input_relation_error1);
		} else {
			HashMap<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("id", getLoginUser().getUser_id());// 操作账号
			parameterMap.put("childId", mKId);// 对 象
			parameterMap.put("parentId", getLoginUser().getUser_id());// 操作账号

			// The body is a name/value pair with name "describe"; if it cannot be turned into a
			// JSONObject, the method returns before the loading dialog is shown.
			KidUpdateToUserResponse date = new KidUpdateToUserResponse();
			date.setName("describe");
			date.setValue(relatrion);
			JSONObject requestJSONObject = null;
			try {
				requestJSONObject = new JSONObject(mGson.toJson(date));
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			VolleyResultAction volleyResultAction = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {
					BaseResponse br = mGson.fromJson(response.toString(),
							BaseResponse.class);
					if (br.code == 200) {
						DialogToolbox.showPromptMin(mActivity, br.message);
						// The local change needs mKidUser from showDate; without it only a log
						// line is written.
						if (mKidUser != null) {
							klassKidUserDaoHelper.handleRelationAnddescribe(
									mKidUser, relatrion);
							// Redraws directly; this path sends no refresh broadcast.
							showDate();
						} else {
							Log.e("TT", "孩子信息:修改关系失败，未找到本地关系");
						}
					} else {
						HttpClient.responeMessageError(br, mActivity);
					}
					// Both dialogs are closed because the value may have come from the list or
					// from the free-text input.
					mLoadDialog.dismiss();
					if (mRelationDialog != null) {
						mRelationDialog.dismiss();
					}
					if (mChangeTextDialog != null) {
						mChangeTextDialog.dismiss();
					}
				}

				@Override
				public void requestError(VolleyError e) {
					HttpClient.requestVolleyError(e, mActivity);
					mLoadDialog.dismiss();
				}
			};
			mLoadDialog.show();
			HttpClient.getInstance().put(
					"/v1/person/{id}/child/{childId}/parent/{parentId}",
					volleyResultAction, parameterMap, requestJSONObject);
		}
	}

	/**
	 * Built once; its success callback receives the value stored by setCallBackSuccessValue, which
	 * is the parent's user id.
	 */
	private DialogInfoView getRemoveKidUser() {
		if (mDialogRemoveKidUser == null) {
			mDialogRemoveKidUser = new DialogInfoView(mActivity,
					new CallbackAction() {

						@Override
						public void success(Object obj) {
							if (obj != null && obj instanceof String) {
								removeKidUser(obj.toString());// 取消关系
							} else {
								DialogToolbox.showPromptMin(mActivity,
										R.string.x_error);
							}
						}

						@Override
						public void error(int type, Object obj) {
							mDialogRemoveKidUser.dismiss();
						}
					});
			mDialogRemoveKidUser.setTitleLeft(R.string.v_content_dialog_tip_prompt);
			mDialogRemoveKidUser.setInfoLeft(R.string.x_min_release_relationship_info);
			mDialogRemoveKidUser.switchBtn(false);
		}
		return mDialogRemoveKidUser;
	}

	/**
	 * 展示取消关系对话框
	 * 
	 * @param uid 要解绑的家长账号
	 */
	private void showRemoveKidUser(final String uid) {
		// Stores the uid in the dialog so the confirm callback gets it back as obj.
		getRemoveKidUser().setCallBackSuccessValue(uid);
		getRemoveKidUser().show();

	}

	/**
	 * 删除宝宝和家长的关系
	 * 
	 * @URL: DELETE /v1/person/{id}/child/{childId}/parent/{parentId}
	 * @param uid 要解绑的家长账号
	 */
	public void removeKidUser(final String uid) {
		// 取消关系
		if (TextUtils.isEmpty(uid)) {
			DialogToolbox.showPromptMin(mActivity, R.string.x_error);
		} else {
			HashMap<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("id", getLoginUser().getUser_id());// 操作账号
			parameterMap.put("childId", mKId);// 对象
			parameterMap.put("parentId", uid);// 要解绑的账号

			VolleyResultAction volleyResultAction = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {
					BaseResponse br = mGson.fromJson(response.toString(),
							BaseResponse.class);
					// On success the matching link is dropped from the child's parent list, the
					// local link record is removed, and a refresh broadcast redraws the screen.
					if (br.code == 200) {
						getRemoveKidUser().dismiss();
						DialogToolbox.showPromptMin(mActivity, br.message);
						List<KidUser> parents = mKid.getParents();
						if (parents != null) {
							KidUser delku = null;
							// The loop keeps the last matching link when more than one matches.
							for (KidUser ku : parents) {
								if (ku != null && ku.getUser() != null
										&& ku.getUser_id().equals(uid)) {
									delku = ku;
								}
							}
							if (delku != null) {
								parents.remove(delku);
								// mKid.update() is called only when a link was actually removed
								// from the list.
								mKid.update();
							}
						}
						klassKidUserDaoHelper.removeKidUserByParentAndKid(uid,
								mKId);
						Intent intent = new Intent();
						intent.setAction("action.refreshKidsInfo");
						BaseApplication.getInstance().sendBroadcast(intent);

						// When the logged-in user removes their own link, the screen is closed.
						if (uid.equals(getLoginUser().getUser_id())) {
							mActivity.finish();// 自己删除自己
						}

					} else {
						HttpClient.responeMessageError(br, mActivity);
					}
					mLoadDialog.dismiss();
				}

				@Override
				public void requestError(VolleyError e) {
					HttpClient.requestVolleyError(e, mActivity);
					mLoadDialog.dismiss();
				}
			};
			mLoadDialog.show();
			HttpClient.getInstance().delete(
					"/v1/person/{id}/child/{childId}/parent/{parentId}",
					volleyResultAction, parameterMap);
		}
	}

	/**
	 * These keys are sent as the "name" field of the update body and compared in
	 * updateKidsInfoAsync's success handler to pick the setter to apply.
	 */
	private String KEY_AVATAR = "avatar";
	private String KEY_DOB = "dob";
	private String KEY_NAME = "name";
	private String KEY_NICKNAME = "nickname";
	private String KEY_SEX = "gender";
	private String KEY_ALLERGY = "allergy";
	private String KEY_HOBBY = "hobby";

	/**
	 * Sends a PUT for one field. On success the matching field of mKid is set, mKid.update() is
	 * called and a refresh broadcast redraws the screen; the final copies of key and value are
	 * what the callback reads.
	 */
	private void updateKidsInfoAsync(String key, String value) {
		final String key1 = key;
		final String value1 = value;
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", getLoginUser().getUser_id());
		// Uses mKid's id rather than mKId, so mKid must already be loaded.
		putMap.put("cid", this.mKid.getKid_id());

		UserUpdateInfoRequest info = new UserUpdateInfoRequest();
		info.setName(key);
		info.setValue(value);
		JSONObject requestJSONObject = null;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(info));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				Log.d("updateUserInfoAsync", "Response = " + response.toString());
				BaseResponse br = mGson.fromJson(response.toString(),
						BaseResponse.class);
				if (br != null && br.code == 200) {
					DialogToolbox.showPromptMin(getActivity(), br.message);

					if (mChangeTextDialog != null) {
						mChangeTextDialog.dismiss();
					}

					if (key1.equals(KEY_AVATAR)) {
						mKid.setAvatar(value1);
					} else if (key1.equals(KEY_DOB)) {
						mKid.setDob(value1);
					} else if (key1.equals(KEY_NAME)) {
						mKid.setName(value1);
					} else if (key1.equals(KEY_NICKNAME)) {
						mKid.setNickName(value1);
					} else if (key1.equals(KEY_SEX)) {
						// mChangeGenderDialog is not null here, because KEY_SEX is sent only from
						// itemlistener_update_gender, which exists only after that dialog is
						// created.
						mChangeGenderDialog.dismiss();
						mKid.setGender(value1);
					} else if (key1.equals(KEY_ALLERGY)) {
						mKid.setAllergy(value1);
					} else if (key1.equals(KEY_HOBBY)) {
						mKid.setHobby(value1);
					}
					mKid.update();

					Intent intentRefreshKidsInfo = new Intent();
					intentRefreshKidsInfo
							.setAction("action.refreshKidsInfo");
					BaseApplication.getInstance().sendBroadcast(
							intentRefreshKidsInfo);
				} else {
					HttpClient.responeMessageError(br, getActivity());
				}
				// Dismissed on both the success and the error-response branches.
				mLoadDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				mLoadDialog.dismiss();
				HttpClient.requestVolleyError(e, getActivity());
			}
		};
		mLoadDialog.show();
		HttpClient.getInstance().put("/v1/person/{id}/child/{cid}",
				volleyResultAction, putMap, requestJSONObject);
	}

	/**
	 * Overload that passes a null pattern to DialogEdit.check.
	 */
	private void showChangeTextDialog(int titleStrResID, CharSequence defaultText) {
		showChangeTextDialog(titleStrResID, defaultText, null);
	}

	/**
	 * The dialog is reused, and the title resource id doubles as its success value, so
	 * dailog_edit_callback can tell which field is being edited.
	 */
	private void showChangeTextDialog(int titleStrResID,
			CharSequence defaultText, String matches) {
		if (mChangeTextDialog == null) {
			mChangeTextDialog = new DialogEdit(mActivity, dailog_edit_callback);
		}
		mChangeTextDialog.setTitleLeft(titleStrResID);
		mChangeTextDialog.setCallBackSuccessValue(titleStrResID);
		mChangeTextDialog.setText(defaultText);
		mChangeTextDialog.check(matches);
		mChangeTextDialog.show();
	}

	CallbackAction dailog_edit_callback = new CallbackAction() {

		@Override
		public void success(Object obj) {
			if (obj != null) {
				// obj is the title id stored in showChangeTextDialog, parsed back to an int; for
				// example, the nickname title id leads to updateKidsInfoAsync(KEY_NICKNAME, text).
				int type = Integer.parseInt(obj.toString());
				String newVal = mChangeTextDialog.getText();
				if (type == R.string.mine_pinfo_title_update_nickname) {
					updateKidsInfoAsync(KEY_NICKNAME, newVal);
				} else if (type == R.string.mine_pinfo_title_update_name) {
					updateKidsInfoAsync(KEY_NAME, newVal);
				} else if (type == R.string.mine_kinfo_title_update_allergy) {
					updateKidsInfoAsync(KEY_ALLERGY, newVal);
				} else if (type == R.string.mine_kinfo_title_update_hobby) {
					updateKidsInfoAsync(KEY_HOBBY, newVal);
				} else if (type == R.string.mine_invite_input_fillin_relation) {
					// The free-text relation path from mRelationItemClickListener.
					updateKidUser(newVal);
				}

			}
		}

		@Override
		public void error(int type, Object obj) {
			mChangeTextDialog.dismiss();
		}
	};

	/**
	 * Title and items are set only when the dialog is first built; each show preselects the
	 * current gender.
	 */
	private void showChangeGenderDialog(String defaultMale) {
		if (mChangeGenderDialog == null) {
			mChangeGenderDialog = new SingleSelectDialog(mActivity,
					callback_update_gender);
			mChangeGenderDialog.setTitleLeft(R.string.mine_pinfo_title_update_gender);
			mChangeGenderDialog.bindResource(CommonConstant.GENDER,
					itemlistener_update_gender);
		}
		mChangeGenderDialog.show(defaultMale);
	}

	private AdapterView.OnItemClickListener itemlistener_update_gender = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The item's display text from CommonConstant.GENDER is sent as the gender value.
			updateKidsInfoAsync(KEY_SEX,
					mChangeGenderDialog.mAdapter.getItem(arg2).text);
		}
	};

	/**
	 * The crop result comes back in onActivityResult under request code 414.
	 */
	private void startImageCorpActivity(String path) {
		Intent intent = new Intent(getActivity(), ClipImageActivity.class);
		intent.putExtra("ActionImageUrl", path);
		intent.putExtra("ActionImageIsRect", true);
		startActivityForResult(intent, 414);
	}

	/**
	 * Empty callback; the gender choice is handled by itemlistener_update_gender.
	 */
	private CallbackAction callback_update_gender = new CallbackAction() {

		@Override
		public void success(Object obj) {

		}

		@Override
		public void error(int type, Object obj) {

		}
	};

	DatePickerDialog.OnDateSetListener mDateStartListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker dailog, int y, int m, int d) {
			// DatePicker months are zero-based, hence m + 1; nothing is zero-padded, so 7 March
			// 2015 becomes "2015-3-7".
			String date = y + "-" + (m + 1) + "-" + d;
			updateKidsInfoAsync(KEY_DOB, date);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker result: only the first selected file's path goes to the crop screen.
		if (requestCode == 4368
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("mediaData_res")) {// 选择头像
			mSelectedMediaInfo = (ArrayList<MediaInfo>) data
					.getSerializableExtra("mediaData_res");
			if (mSelectedMediaInfo != null && !mSelectedMediaInfo.isEmpty()) {
				String path = mSelectedMediaInfo.get(0).filePath;
				startImageCorpActivity(path);
			}
		} else if (requestCode == 414
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("ActionImageUrl")) {
			// Crop result: the cropped file's local path is uploaded as the new avatar.
			String corpedImage = data
					.getStringExtra("ActionImageUrl");
			Log.d("CorpedImage", "local path = " + corpedImage);
			updateUserAvatarAsync(corpedImage);
		}

	}

	/**
	 * Shows the loading dialog and uploads the file. On failure the dialog is dismissed here; on
	 * success the returned key is saved as the avatar through updateKidsInfoAsync, whose callbacks
	 * dismiss the dialog.
	 */
	public void updateUserAvatarAsync(String localPath) {
		mLoadDialog.show();
		QiniuUploadManager qiniuUploadManager = new QiniuUploadManager(
				getActivity(), mUploadHistoryDaoHelper, getLoginUser()
						.getUser_id());
		qiniuUploadManager.setUpHandler(new UpCompletionHandler() {

			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				if (info == null || !info.isOK()) {
					mLoadDialog.dismiss();
					DialogToolbox.showPromptMin(mActivity, R.string.x_error);
					return;
				}
				updateKidsInfoAsync(KEY_AVATAR, key);
			}
		});
		// init1 is called before uploadImage; keep this order.
		qiniuUploadManager.init1();
		qiniuUploadManager.uploadImage(localPath);
	}

	/**
	 * Caches the views of one parent row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView iv_avatar;
		ImageView iv_mobile;
		ImageView iv_msg;
		TextView tv_name;
		TextView tv_relation;
		View rl_action;
		Button b_action;
	}

	/**
	 * Shared by showDate, which replaces it, and ParentAdapter, which reads it on each call.
	 */
	private List<KidUser> mParents;

	/**
	 * One row per parent link of the child, each with a button that asks to remove that link.
	 */
	class ParentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mParents == null ? 0 : mParents.size();
		}

		@Override
		public KidUser getItem(int position) {
			return mParents == null ? null : mParents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			ViewHolder holder;
			// Button label and hidden icons are set only when a row is inflated; recycled rows
			// keep them.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.z_adapter_parent_list, parentView, false);
				holder = new ViewHolder();
				holder.iv_avatar = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.iv_mobile = (ImageView) convertView
						.findViewById(R.id.iv_mobile);
				holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_relation = (TextView) convertView
						.findViewById(R.id.tv_relation);
				holder.rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
				holder.b_action = (Button) convertView.findViewById(R.id.b_action);
				holder.b_action.setText(R.string.x_min_release_relationship);
				holder.iv_msg.setVisibility(View.GONE);
				holder.iv_mobile.setVisibility(View.GONE);
				holder.rl_action.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KidUser ku = getItem(position);
			if (ku != null) {
				User parent = ku.getUser();
				if (parent != null) {
					holder.tv_name.setText(parent.getName());
					UilActivity.ShowAvatar(parent.getAvatar(), holder.iv_avatar);
				}
				// A new listener is bound on every bind because a recycled row may now show
				// another parent; a null user id makes the click do nothing.
				holder.b_action
						.setOnClickListener(new ActionClickListener(parent != null ? parent
								.getUser_id() : null));

				holder.tv_relation.setText(ku.getDescribe());
			}

			// The remove button shows only when there is more than one parent, so with one parent
			// it is hidden and the last link cannot be removed from this list.
			if (getCount() > 1) {
				holder.b_action.setVisibility(View.VISIBLE);
			} else {
				holder.b_action.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ActionClickListener implements View.OnClickListener {
			private String uid;

			public ActionClickListener(String uid) {
				super();
				this.uid = uid;
			}

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(uid)) {
					showRemoveKidUser(uid);
				}
			}
		}

	}

	/**
	 * Receives every refresh broadcast, both those this screen sends after a load, field update or
	 * removal and any other sender's with the same action, and redraws from mKid.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action.refreshKidsInfo")) {
				showDate();
			}
		}

	};
	/**
	 * Set in findAndBindViews, and mKidUser in showDate.
	 */
	private View ll_relation;
	private KidUser mKidUser;

	/**
	 * Used by loadLocalDate and loadServiceDate; filled by the injection in findAndBindViews.
	 */
	@Inject
	KlassKidDaoHelper mKlassKidDaoHelper;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in findAndBindViews and uses getActivity(), so the fragment
		// must still be attached here.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}
}
