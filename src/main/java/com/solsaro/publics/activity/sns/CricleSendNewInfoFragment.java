/*
 * Builds a new post for the user's circle from typed text and a list of picked media, uploads the
 * media, then posts the text with the returned keys. initDates reads the starting list from the
 * intent and loadDate binds it to the grid; grid taps open the picker or a preview, and their
 * results replace the list through onActivityResult. checkDate keeps the send button enabled only
 * while the list is non-empty. sendClick shows the dialog and calls send_new_info, which uploads
 * the images by queue; when all are loaded, send_new_info_service posts the request and passes the
 * parsed response back to sendClick's action.
 */
package com.solsaro.publics.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Request.Method;
import com.solsaro.util.VolleyError;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.gallery.AdapterGridPic;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.dao.beans.CircleSendRequest;
import com.solsaro.dao.beans.CricleUpdateCirclecoverResponse;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CricleSendNewInfoFragment extends BaseFragmentSimpleTitle implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Upper limit on picked images, passed both to the grid adapter and to the picker screen.
	 */
	public static final int mImageMaxNumber = 8;

	private GridView mGridView;
	private AdapterGridPic mAdapter;
	private ArrayList<MediaInfo> mMediaInfoList;
	private EditText mETBody;

	@Override
	public int initContentView() {
		return R.layout.x_sns_fragment_send_new_info;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		mGridView = (GridView) contentView.findViewById(R.id.gridview);
		mETBody = (EditText) contentView.findViewById(R.id.sns_send_newinfo_body);

		setButtonRight(R.string.x_send, -1);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemSelectedListener(this);
	}

	@Override
	public void initDates() {
		// Actiivty传递过来的值
		mMediaInfoList = (ArrayList<MediaInfo>) mIntent.getSerializableExtra("mediaData_req");
		// A missing extra becomes an empty list, so the adapter and checkDate never see null and
		// the send button starts disabled.
		if (mMediaInfoList == null) {
			mMediaInfoList = new ArrayList<MediaInfo>();
		}
		checkDate();
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			break;
		case R.id.btn_right:
			sendClick();
			break;
		default:
			break;
		}

	}

	@Override
	public void loadDate() {
		mAdapter = new AdapterGridPic(mActivity);
		mGridView.setAdapter(mAdapter);
		mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results that carry "mediaData_res" replace the list; the adapter is re-bound and
		// the send button rechecked so both follow the new selection.
		if (requestCode == 4368
				&& resultCode == Activity.RESULT_OK) {
			if (data != null && data.hasExtra("mediaData_res")) {
				mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
				if (mMediaInfoList == null) {
					mMediaInfoList = new ArrayList<MediaInfo>();
				}
				mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
				checkDate();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaInfo mediaInfo = (MediaInfo) parent.getItemAtPosition(position);
		if (mediaInfo != null) {
			// The item whose filePath is "Add" opens the picker with the current list and limit;
			// any other item opens a preview starting at its own position.
			if ("Add".equals(mediaInfo.filePath)) {
				MediaShowActivity.gotoPicForResult(this, 1, mImageMaxNumber,
						mMediaInfoList);
			} else {
				MediaPreviewActivity.gotoPreviewForResult(this, mMediaInfoList, position,
						1);
			}
		}
	}

	/**
	 * 发送 id content status扩展 images:图片URL地址数组(string)
	 */
	public void sendClick() {
		// The dialog stays up through both the upload and the post; each callback path of the
		// action below dismisses it.
		mDialog.show();
		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				CricleUpdateCirclecoverResponse circleSendResponse = (CricleUpdateCirclecoverResponse) response;
				mDialog.dismiss();
				// On code 200 the refresh broadcast lets circle screens reload before this screen
				// closes; any other code only shows the server message and keeps the draft.
				if (circleSendResponse.code == 200) {
					DialogToolbox.showPromptMin(mActivity, circleSendResponse.message);
					Intent i = new Intent();
					i.setAction("action.refreshCricle");
					BaseApplication.getInstance().sendBroadcast(i);
					mActivity.finish();
				} else {
					DialogToolbox.showPromptMin(mActivity, circleSendResponse.message);
				}

			}

			@Override
			public void requestError(VolleyError error) {
				HttpClient.requestVolleyError(error, mActivity);
				mDialog.dismiss();
			}
		};

		send_new_info(mActivity, volleyResultAction, mETBody.getText().toString(), mMediaInfoList);
	}

	/**
	 * Only the media count decides the button state: text alone never enables sending.
	 */
	private void checkDate() {
		if (mMediaInfoList.size() > 0) {
			mBtnRight.setEnabled(true);
		} else {
			mBtnRight.setEnabled(false);
		}
	}

	public static void send_new_info(final Activity activity, final VolleyResultAction volleyResultActio,
			final String text, final List<MediaInfo> mediaInfoList) {
		QiniuUploadListener listener = new QiniuUploadListener() {

			@Override
			public void onLoadingStarted() {

			}

			@Override
			public void onLoadingFailed(String[] key) {
				// Upload failure and cancellation both surface as a blank VolleyError, so
				// sendClick's error path dismisses the dialog.
				volleyResultActio.requestError(new VolleyError());
			}

			@Override
			public void onLoadingComplete(String[] key) {
				send_new_info_service(volleyResultActio, text, key, mediaInfoList);
			}

			@Override
			public void onLoadingCancelled() {
				volleyResultActio.requestError(new VolleyError());
			}
		};
		// Any call to this handler reports an error through the caller's action.
		UpCompletionHandler completionHandler = new UpCompletionHandler() {
			public void complete(String key, ResponseInfo info, JSONObject response) {
				volleyResultActio.requestError(new VolleyError());
			}
		};

		// Listener and handler are attached before init2 and uploadImageByQueue, so they are in
		// place when the queue starts.
		QiniuUploadManager manager = new QiniuUploadManager(activity, BaseApplication.getInstance().getNetComponent()
				.getUploadHistoryDaoHelper(), BaseApplication.getInstance().getCurrentUser().getUser_id());
		manager.setUploadListener(listener);
		manager.setUpHandler(completionHandler);
		manager.init2();
		manager.uploadImageByQueue(mediaInfoList);
	}

	private static void send_new_info_service(final VolleyResultAction volleyResultActio, String text,
			final String[] fileUrls, final List<MediaInfo> mediaInfoList) {
		final Gson gson = new Gson();
		Map<String, String> parameterMap = new HashMap<String, String>();
		// The "id" entry fills the {id} placeholder in the post path.
		parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		CircleSendRequest circleSendRequest = new CircleSendRequest();
		// 设置文本内容
		CircleSendRequest.Content content = new CircleSendRequest.Content();
		content.setText(text);
		// 设置内容图片
		List<CircleSendRequest.Image> images = new ArrayList<CircleSendRequest.Image>();
		int l = mediaInfoList.size();
		for (int i = 0; i < l; i++) {
			CircleSendRequest.Image image = new CircleSendRequest.Image();
			// Keys are matched to images by index, so the key array must hold at least as many
			// entries as the list; with 3 images, keys[0] to keys[2] become the three URLs.
			image.setUrl(fileUrls[i]);
			// Width and height are always sent as 0.
			image.setWidth(0);
			image.setHeight(0);
			images.add(image);
		}
		content.setImages(images);
		circleSendRequest.setContent(content);

		JSONObject requestJSONObject = null;
		try {
			// The request is serialized with Gson and re-parsed into a JSONObject for the post; if
			// that fails, the method returns without calling either callback.
			requestJSONObject = new JSONObject(gson.toJson(circleSendRequest));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		VolleyResultAction volleyResult = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {

				CricleUpdateCirclecoverResponse br = gson.fromJson(response.toString(),
						CricleUpdateCirclecoverResponse.class);
				// A null parse is reported as an error only, and requestSuccess is not called.
				if (br == null) {
					volleyResultActio.requestError(new VolleyError());
					return;
				}
				if (br != null && br.code == 200) {
					// The first uploaded key is copied onto the response; sendClick only runs with
					// a non-empty list, so at least one key exists there.
					br.setImageUrl(fileUrls[0]);
					volleyResultActio.requestSuccess(br);
				} else {
					volleyResultActio.requestSuccess(br);
				}

			}

			@Override
			public void requestError(VolleyError e) {
				volleyResultActio.requestError(e);
			}

		};
		HttpClient.getInstance().post("/v1/person/{id}/circle", volleyResult, parameterMap, requestJSONObject);
	}
}
