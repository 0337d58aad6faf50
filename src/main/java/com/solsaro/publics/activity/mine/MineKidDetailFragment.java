/*
 * Shows one child's profile (avatar, names, gender, birth date, contact, mobile, allergy, hobby
 * and linked parents) and lets the user edit several of these fields. findAndBindViews reads the
 * child id from the host activity's intent. loadLocalDate then draws any locally stored record and
 * always calls loadServiceDate, which saves the server copy through KidOperations and broadcasts
 * "action.refreshKidsInfo". The receiver registered here answers that broadcast by calling
 * showDate, which redraws from the shared mKid. Every edit path (text dialog, gender dialog, date
 * picker, or image pick then clip then Qiniu upload) ends in updateKidsInfoAsync, which sends one
 * name/value pair and, on success, updates mKid and sends the same broadcast.
 */
package com.solsaro.publics.activity.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.KidOperations;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.UserUpdateInfoRequest;
import com.solsaro.parent.activity.base.BaseFragmentWithTitleBar;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.ClipImageActivity;
import com.solsaro.upload.QiniuUploadManager;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineKidDetailFragment extends BaseFragmentWithTitleBar {
	/**
	 * Intent extra key under which the host activity passes the child id that findAndBindViews
	 * reads.
	 */
	public static String MINE_KID = "kid";

	/**
	 * Parses the stored birth date for the date picker. Because the fields are separated by "-",
	 * parsing also accepts unpadded values such as the "Y-3-7" form written by mDateStartListener.
	 */
	private SimpleDateFormat				msdf				= new SimpleDateFormat("yyyy-MM-dd");

	private ImageView						iv_child;
	/**
	 * Each row layout holds a tv_txt1 label and a tv_txt2 value. The contact and mobile rows get
	 * no click listener, so they are display-only.
	 */
	private View							ll_nickname, ll_name, ll_sex, ll_birth, ll_contact, ll_mobile,
			ll_hobby, ll_allergy;
	private ListView						listView;

	private KidOperations					mKidOperations;
	/**
	 * mKId is the id from the intent; mKid is the record being shown, replaced by the server fetch
	 * and changed in place after each successful update.
	 */
	private String							mKId;
	private Kid								mKid;

	private Activity						mActivity;
	/**
	 * 页面加载提示对话框
	 */
	private Dialog							mLoadDialog;

	/**
	 * Copy of the child's parent links that backs ParentAdapter; showDate rebuilds it each time it
	 * runs.
	 */
	private List<KidUser>					mParents;

	/**
	 * Both dialogs are created on first use and reused afterwards.
	 */
	private ChangeTextDialog				mChangeTextDialog;
	private ChangeGenderDialog				mChangeGenderDialog;
	/**
	 * Passed empty to the picker, then replaced by the picker's result list.
	 */
	private ArrayList<MediaInfo>			mSelectedMediaInfo;

	/**
	 * Field names sent as the update request's name. The success handler compares the returned key
	 * against them to choose which setter of mKid to call.
	 */
	private String							KEY_AVATAR			= "avatar";
	private String							KEY_DOB				= "dob";
	private String							KEY_NAME			= "name";
	private String							KEY_NICKNAME		= "nickname";
	private String							KEY_SEX				= "gender";
	private String							KEY_ALLERGY			= "allergy";
	private String							KEY_HOBBY			= "hobby";


	@Override
	public int initContentView() {
		return R.layout.mine_kid_detail;
	}

	@Override
	public void findAndBindViews(View view) {
		setTitleText(R.string.v_title_desc);

		mKidOperations = KidOperations.getInstance(getActivity());
		mActivity = getActivity();

		mLoadDialog = Prompt.loadingDialog(getActivity(), R.string.x_request);

		// Taps go to the avatar container rather than the image itself, and start the pick, clip
		// and upload chain.
		View rl_child = view.findViewById(R.id.rl_child);
		rl_child.setBackgroundResource(R.drawable.z_shape_circle_child_white);
		rl_child.setOnClickListener(this);
		iv_child = (ImageView) view.findViewById(R.id.iv_child);

		ll_nickname = view.findViewById(R.id.ll_nickname);
		ll_name = view.findViewById(R.id.ll_name);
		ll_sex = view.findViewById(R.id.ll_sex);
		ll_birth = view.findViewById(R.id.ll_birth);
		ll_contact = view.findViewById(R.id.ll_contact);
		ll_mobile = view.findViewById(R.id.ll_mobile);
		ll_allergy = view.findViewById(R.id.ll_allergy);
		ll_hobby = view.findViewById(R.id.ll_hobby);

		listView = (ListView) view.findViewById(R.id.lv_parent);

		((TextView) ll_nickname.findViewById(R.id.tv_txt1)).setText(R.string.v_item_nickname);
		((TextView) ll_name.findViewById(R.id.tv_txt1)).setText(R.string.v_item_name);
		((TextView) ll_sex.findViewById(R.id.tv_txt1)).setText(R.string.v_item_sex);
		((TextView) ll_birth.findViewById(R.id.tv_txt1)).setText(R.string.v_item_birth);
		((TextView) ll_contact.findViewById(R.id.tv_txt1)).setText(R.string.v_item_contact);
		((TextView) ll_mobile.findViewById(R.id.tv_txt1)).setText(R.string.v_item_mobile);
		((TextView) ll_allergy.findViewById(R.id.tv_txt1)).setText(R.string.v_item_allergy);
		((TextView) ll_hobby.findViewById(R.id.tv_txt1)).setText(R.string.v_item_hobby);

		((TextView) view.findViewById(R.id.tv_avatar)).setText(R.string.v_item_avatar);
		// The edit icon is hidden, and the iv_edit branch in onViewClick does nothing.
		view.findViewById(R.id.iv_edit).setVisibility(View.GONE);

		ll_nickname.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_birth.setOnClickListener(this);

		ll_allergy.setOnClickListener(this);
		ll_hobby.setOnClickListener(this);

		// The receiver has to be registered before loading. The fetch's success handler does not
		// call showDate itself; it relies on this broadcast to draw the server data.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshKidsInfo");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

		// A missing or empty id shows an error and closes the activity without loading anything.
		mKId = getActivity().getIntent().getStringExtra(MINE_KID);
		if (TextUtils.isEmpty(mKId)) {
			Prompt.showPromptMin(getActivity(), R.string.x_date_error);
			getActivity().finish();
		} else
			loadLocalDate();
	}

	public void loadLocalDate() {
		if (mKId == null) {
			Prompt.showPromptMin(getActivity(), R.string.x_date_error);
			getActivity().finish();
		} else {
			// A cached record is drawn at once. The loading dialog is shown only when no local
			// copy exists.
			mKid = mKidOperations.loadBean(mKId);
			if (mKid == null)
				mLoadDialog.show();
			else
				showDate();
			// The server fetch runs whether or not a cached record was found.
			loadServiceDate();
		}

	}

	public void loadServiceDate() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		// The map keys use the same names as the {id} and {cid} placeholders in the request path.
		parameterMap.put("id", BaseApplication.getUserId_2());
		parameterMap.put("cid", mKId);
		VolleyResultAction volleyResult = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				KidResponse br = mGson.fromJson(response.toString(), KidResponse.class);
				// On code 200 the saved record replaces mKid. The screen is redrawn through the
				// broadcast, not here.
				if (br != null && br.code == 200) {
					Kid kid = mKidOperations.savePersonResponse(br);
					mKid = kid;
					//send refresh brocast
					Intent intentRefreshKidsInfo = new Intent();
					intentRefreshKidsInfo.setAction("action.refreshKidsInfo");
					BaseApplication.getInstance_2().sendBroadcast(intentRefreshKidsInfo);

				} else {
					VolleyActivity.responeMessageError(br, mActivity);
					mActivity.finish();
				}
				mLoadDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				// A network error also closes the screen after reporting it.
				VolleyActivity.requestVolleyError(e, mActivity);
				mLoadDialog.dismiss();
				mActivity.finish();
			}
		};
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/child/{cid}", Method.GET, volleyResult, parameterMap, null);
	}

	/**
	 * Null fields are shown as empty text. If there is no record at all, the activity is closed.
	 */
	public void showDate() {
		if (mKid != null) {
			UilActivity.ShowAvatar(mKid.getAvatar(), iv_child);

			((TextView) ll_nickname.findViewById(R.id.tv_txt2)).setText(mKid.getNickName() != null ? mKid.getNickName() : "");
			((TextView) ll_name.findViewById(R.id.tv_txt2)).setText(mKid.getName() != null ? mKid.getName() : "");
			((TextView) ll_sex.findViewById(R.id.tv_txt2)).setText(mKid.getGender() != null ? mKid.getGender() : "");

			((TextView) ll_birth.findViewById(R.id.tv_txt2)).setText(mKid.getDob() != null ? mKid.getDob() : "");

			((TextView) ll_contact.findViewById(R.id.tv_txt2)).setText(mKid.getContact() != null ? mKid.getContact() : "");
			((TextView) ll_mobile.findViewById(R.id.tv_txt2)).setText(mKid.getMobile() != null ? mKid.getMobile() : "");

			((TextView) ll_allergy.findViewById(R.id.tv_txt2)).setText(mKid.getAllergy() != null ? mKid.getAllergy() : "");
			((TextView) ll_hobby.findViewById(R.id.tv_txt2)).setText(mKid.getHobby() != null ? mKid.getHobby() : "");

			// A fresh list and a new adapter are created on every redraw, so the parent list
			// always matches mKid.
			List<KidUser> kulist = mKid.getParents();
			mParents = new ArrayList<KidUser>();
			if (kulist != null) {
				mParents.clear();
				mParents.addAll(kulist);
			}
			listView.setFocusable(false);
			listView.setAdapter(new ParentAdapter());
		} else
			mActivity.finish();
	}

	@Override
	public void onViewClick(View v) {
		if (v.getId() == R.id.iv_edit) {

		} else if (v.getId() == R.id.rl_child) {
			startImagePickActivity();
		} else if (v.getId() == R.id.ll_nickname) {
			showChangeTextDialog(R.string.v_item_nickname, mKid.getNickName());
		} else if (v.getId() == R.id.ll_name) {
			showChangeTextDialog(R.string.v_item_name, mKid.getName());
		} else if (v.getId() == R.id.ll_sex) {
			// The male option is preselected only when the stored gender equals the value the
			// gender dialog sends for male. Any other value, including null, preselects female.
			showChangeGenderDialog("男".equals(mKid.getGender()));
		} else if (v.getId() == R.id.ll_birth) {
			// The calendar starts at today. If the stored birth date parses, the picker opens on
			// that date; otherwise the stack trace is printed and today is used.
			Calendar calendar = Calendar.getInstance();

			Date date = null;
			if (!TextUtils.isEmpty(mKid.getDob()))
				try {
					date = msdf.parse(mKid.getDob());
				} catch (ParseException e) {
					e.printStackTrace();
				}

			if (date != null)
				calendar.setTime(date);
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
			// adjustment is needed here.
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateStartListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		} else if (v.getId() == R.id.ll_allergy) {
			showChangeTextDialog(R.string.v_item_allergy, mKid.getAllergy());
		} else if (v.getId() == R.id.ll_hobby) {
			showChangeTextDialog(R.string.v_item_hobby, mKid.getHobby());
		}
	}

	/**
	 * Sends a PUT with a body built from UserUpdateInfoRequest. Gson serializes it to text, which
	 * is then wrapped in a JSONObject.
	 */
	private void updateKidsInfoAsync(final String key, final String value) {
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", BaseApplication.getUserId_2());
		putMap.put("cid", mKid.getKid_id());

		UserUpdateInfoRequest UpdateRequest = new UserUpdateInfoRequest();
		UpdateRequest.setName(key);
		UpdateRequest.setValue(value);
		JSONObject requestJSONObject;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(UpdateRequest));
		} catch (JSONException e) {
			e.printStackTrace();
			// If the JSON conversion fails, the method returns before the loading dialog is shown,
			// and nothing is sent or reported to the user.
			return;
		}

		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				Log.d("updateUserInfoAsync", "Response = " + response.toString());
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);

				if (br != null && br.code == 200) {
					Prompt.showPromptMin(getActivity(), br.message);

					// The text dialog closes only on success, so after a failed edit it stays open
					// with the typed text.
					if (mChangeTextDialog != null)
						mChangeTextDialog.dismiss();

					// The key selects which field of mKid receives the new value. For the avatar,
					// the value is the upload key, not a local path.
					if (key.equals(KEY_AVATAR))
						mKid.setAvatar(value);
					else if (key.equals(KEY_DOB))
						mKid.setDob(value);
					else if (key.equals(KEY_NAME))
						mKid.setName(value);
					else if (key.equals(KEY_NICKNAME))
						mKid.setNickName(value);
					else if (key.equals(KEY_SEX))
						mKid.setGender(value);
					else if (key.equals(KEY_ALLERGY))
						mKid.setAllergy(value);
					else if (key.equals(KEY_HOBBY))
						mKid.setHobby(value);
					// The change is written back through update(). The broadcast then makes the
					// receiver redraw from mKid, which already holds the new value.
					mKid.update();

					//send refresh brocast
					Intent intentRefreshKidsInfo = new Intent();
					intentRefreshKidsInfo.setAction("action.refreshKidsInfo");
					BaseApplication.getInstance_2().sendBroadcast(intentRefreshKidsInfo);

				} else
					VolleyActivity.responeMessageError(br, getActivity());
				mLoadDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				mLoadDialog.dismiss();
				VolleyActivity.requestVolleyError(e, getActivity());
			}
		};

		// The loading dialog is shown before the request so that the dismiss call in each callback
		// matches it.
		mLoadDialog.show();
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/child/{cid}", Method.PUT, volleyResultAction, putMap, requestJSONObject);
	}

	/**
	 * A single dialog serves the nickname, name, allergy and hobby rows. The title resource set
	 * through setTitle is remembered in ActionId and decides which key confirm sends.
	 */
	private class ChangeTextDialog extends Dialog implements View.OnClickListener {

		private TextView	mTitle;
		private EditText	mEditText;

		/**
		 * Holds the last title string resource id; it must be set before confirm can map the input
		 * to a field.
		 */
		private int			ActionId;

		public ChangeTextDialog(Context context) {
			super(context);

			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			setContentView(R.layout.mine_simple_edittext_dialog);

			findViewById(R.id.mine_dialog_close).setOnClickListener(this);
			findViewById(R.id.mine_dialog_confirm).setOnClickListener(this);

			mEditText = (EditText) findViewById(R.id.mine_dialog_edittext);
			mTitle = (TextView) findViewById(R.id.mine_dialog_title);
		}

		@Override
		public void setTitle(int resID) {
			mTitle.setText(resID);
			ActionId = resID;
		}

		public void setText(CharSequence text) {
			// A null value is shown as an empty field.
			mEditText.setText(text == null ? "" : text);
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.mine_dialog_close) {
				dismiss();
			} else if (viewId == R.id.mine_dialog_confirm) {
				// The text is sent exactly as typed, including an empty string. A title id
				// matching none of the four branches sends nothing.
				final String newVal = mEditText.getText().toString();

				if (ActionId == R.string.v_item_nickname) {
					updateKidsInfoAsync(KEY_NICKNAME, newVal);
				} else if (ActionId == R.string.v_item_name) {
					updateKidsInfoAsync(KEY_NAME, newVal);
				} else if (ActionId == R.string.v_item_allergy) {
					updateKidsInfoAsync(KEY_ALLERGY, newVal);
				} else if (ActionId == R.string.v_item_hobby) {
					updateKidsInfoAsync(KEY_HOBBY, newVal);
				}
			}
		}
	}

	private class ChangeGenderDialog extends Dialog implements View.OnClickListener {

		/**
		 * Tracks which option is highlighted; confirm reads it to choose the value to send.
		 */
		private boolean		mMaleSelected;
		// view
		private TextView	mMale, mFemale;

		public ChangeGenderDialog(Context context) {
			super(context);

			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			setContentView(R.layout.mine_gender_selection_dialog);

			findViewById(R.id.mine_dialog_close).setOnClickListener(this);
			findViewById(R.id.mine_dialog_confirm).setOnClickListener(this);

			mMale = (TextView) findViewById(R.id.mine_gender_dialog_male);
			mFemale = (TextView) findViewById(R.id.mine_gender_dialog_female);
			mMale.setOnClickListener(this);
			mFemale.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.mine_dialog_close) {
				dismiss();
			} else if (viewId == R.id.mine_dialog_confirm) {
				// Confirm sends the male or female value and closes the dialog at once, before the
				// server replies.
				String gender = mMaleSelected ? "男" : "女";
				updateKidsInfoAsync(KEY_SEX, gender);
				dismiss();
			} else if (viewId == R.id.mine_gender_dialog_male) {
				mMaleSelected = true;
				setSelected(mMale, true);
				setSelected(mFemale, false);
			} else if (viewId == R.id.mine_gender_dialog_female) {
				mMaleSelected = false;
				setSelected(mMale, false);
				setSelected(mFemale, true);
			}
		}

		/**
		 * Highlights the selected option with a red border and the standard_read color, and the
		 * other with a grey border and grey text.
		 */
		public void setSelected(TextView v, boolean selected) {
			v.setBackgroundResource(selected ? R.drawable.transparent_rounded_corner_r8dp_red_border : R.drawable.transparent_rounded_corner_r8dp_grey_border);
			v.setTextColor(selected ? MineKidDetailFragment.this.getResources().getColor(R.color.standard_read) : MineKidDetailFragment.this.getResources().getColor(R.color.material_grey_400));
		}

		/**
		 * Called before each show, so a reused dialog reflects the child's current gender rather
		 * than the last tap.
		 */
		public void setDefaultGenderMale(boolean male) {
			mMaleSelected = male;
			if (male) {
				setSelected(mMale, true);
				setSelected(mFemale, false);
			} else {
				setSelected(mMale, false);
				setSelected(mFemale, true);
			}
		}
	}

	private void showChangeTextDialog(final int titleStrResID, final CharSequence defaultText) {
		if (mChangeTextDialog == null)
			mChangeTextDialog = new ChangeTextDialog(getActivity());
		// The title has to be set before showing, because it also fixes which field confirm
		// updates.
		mChangeTextDialog.setTitle(titleStrResID);
		mChangeTextDialog.setText(defaultText);
		mChangeTextDialog.show();
	}

	private void showChangeGenderDialog(final boolean defaultMale) {
		if (mChangeGenderDialog == null) {
			mChangeGenderDialog = new ChangeGenderDialog(getActivity());
		}
		mChangeGenderDialog.setDefaultGenderMale(defaultMale);
		mChangeGenderDialog.show();
	}

	/**
	 * Opens the gallery in pick mode for exactly one image, with request code 4368.
	 */
	private void startImagePickActivity() {
		mSelectedMediaInfo = new ArrayList<MediaInfo>();
		Intent intent = new Intent(getActivity(), MediaShowActivity.class);
		intent.putExtra("pickMode", 1);
		intent.putExtra("mediaData_req", mSelectedMediaInfo);
		intent.putExtra("mediaType", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
		intent.putExtra("maxPick", 1);
		startActivityForResult(intent, 4368);
	}

	/**
	 * Opens the clipper on the picked file with a rectangular crop, using request code 414.
	 */
	private void startImageCorpActivity(final String path) {
		Intent intent = new Intent(getActivity(), ClipImageActivity.class);
		intent.putExtra("ActionImageUrl", path);
		intent.putExtra("ActionImageIsRect", true);
		startActivityForResult(intent, 414);
	}

	/**
	 * Request 4368 hands the first picked file's path to the clipper. Request 414 hands the
	 * clipped local path to the upload. A cancelled result or a missing extra ends the chain
	 * silently.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4368: image picked, 414: image clipped
		if (requestCode == 4368 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("mediaData_res")) {
			mSelectedMediaInfo = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
			if (mSelectedMediaInfo != null && !mSelectedMediaInfo.isEmpty()) {
				final String path = mSelectedMediaInfo.get(0).filePath;
				startImageCorpActivity(path);
			}
		} else if (requestCode == 414 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("ActionImageUrl")) {
			final String corpedImage = data.getStringExtra("ActionImageUrl");
			Log.d("CorpedImage", "local path = " + corpedImage);
			updateUserAvatarAsync(corpedImage);
		}
	}

	/**
	 * Uploads the clipped file through QiniuUploadManager. On success, the returned key is sent as
	 * the avatar value; a null or failed response info drops the change without a message.
	 */
	public void updateUserAvatarAsync(final String localPath) {
		// 七牛异步上传
		new QiniuUploadManager(getActivity(), new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if (info == null || !info.isOK())
					return;
				updateKidsInfoAsync(KEY_AVATAR, key);
			}
		}).uploadImage(localPath);
	}

	/**
	 * The picker's month is zero-based, so 1 is added. Month 2 and day 7 in year Y give "Y-3-7",
	 * without zero padding.
	 */
	DatePickerDialog.OnDateSetListener	mDateStartListener	= new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dailog, int year, int month, int day) {
			final String date = new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString();
			updateKidsInfoAsync(KEY_DOB, date);
		}
	};

	/**
	 * Reads mParents live, so it shows whatever list the latest showDate built.
	 */
	class ParentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list gives zero rows.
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
			// Inflates a row only when none is recycled. The message and phone icons are hidden
			// once at inflation, and the holder is cached in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.z_adapter_parent_list, parentView, false);
				holder = new ViewHolder();
				holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.iv_mobile = (ImageView) convertView.findViewById(R.id.iv_mobile);
				holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_relation = (TextView) convertView.findViewById(R.id.tv_relation);

				holder.iv_msg.setVisibility(View.GONE);
				holder.iv_mobile.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Name and avatar are set only when the link has a user, while the relation text is
			// set for every non-null link.
			KidUser ku = getItem(position);
			if (ku != null) {
				User parent = ku.getUser();
				if (parent != null) {
					holder.tv_name.setText(parent.getName());
					UilActivity.ShowAvatar(parent.getAvatar(), holder.iv_avatar);
				}
				holder.tv_relation.setText(ku.getRelation());
			}
			return convertView;
		}

	}

	/**
	 * Redraws on every "action.refreshKidsInfo" broadcast, including those this fragment sends
	 * after its own fetch and updates.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshKidsInfo")) {
				showDate();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in findAndBindViews. Without it, the receiver would outlive
		// the fragment.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/**
	 * Caches the row views so getView looks them up only once per inflated row.
	 */
	static class ViewHolder {
		ImageView	iv_avatar, iv_msg, iv_mobile;
		TextView	tv_name, tv_relation;
	}

}
