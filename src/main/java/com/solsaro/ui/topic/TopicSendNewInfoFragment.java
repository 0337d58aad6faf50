/*
 * This is a screen for publishing a new topic with a title, a body and up to eight images. The
 * starting image selection comes from the "mediaData_req" extra and is shown in a grid. Tapping
 * the "Add" cell opens the picker, tapping any other cell opens the preview, and the results
 * replace the whole selection. Publishing needs both a non-empty title and body. send_new_info
 * first uploads any images through a Qiniu queue, then send_new_info_service posts the title, body
 * and uploaded keys as JSON. A successful response is saved locally, a refresh broadcast is sent,
 * and the screen closes.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.TopicSendRequest;
import com.solsaro.dao.beans.TopicSendResponse;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.gallery.AdapterGridPic;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表 信息
 * 
 */


public class TopicSendNewInfoFragment extends BaseFragmentSimpleTitle
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {


	/**
	 * Both helpers are set by TopicSendNewInfoFragment_MembersInjector through
	 * getNetComponent().inject(this) in initViewsAndEvent, and they are null until that runs.
	 */
	@Inject TopicDaoHelper mTopicDaoHelper; 
	@Inject UploadHistoryDaoHelper mUploadHistoryDaoHelper;
	
	private EditText mETTitle;
	private EditText mETBody;
	private GridView mGridView;
	
	private AdapterGridPic mAdapter;
	/**
	 * The same limit goes to the grid adapter and to the picker, so the picker and the grid share
	 * one cap.
	 */
	public static final int mImageMaxNumber = 8;
	
	/**
	 * Holds the current selection. It is swapped for a new list whenever picker or preview results
	 * arrive, and initDates and onActivityResult both replace null with an empty list.
	 */
	private ArrayList<MediaInfo> mMediaInfoList;

	
	
	@Override
	public int initContentView() {
		return R.layout.x_topic_fragment_send_new_info;
	}

	

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.topic_add_topic);
		
		// Injection has to happen here, before sendClick can reach mTopicDaoHelper or
		// mUploadHistoryDaoHelper.
		getNetComponent().inject(this);
		
		mGridView = (GridView) contentView.findViewById(R.id.topic_gridview);
		mETTitle = (EditText) contentView.findViewById(R.id.topic_send_newinfo_title);
		mETBody = (EditText) contentView.findViewById(R.id.topic_send_newinfo_body);
		setButtonRight(R.string.x_release, -1);
		
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemSelectedListener(this);
	}

	@Override
	public void initDates() {
		// This is an unchecked cast of the caller's extra; when the extra is missing the screen
		// starts with no images.
		mMediaInfoList = (ArrayList<MediaInfo>) mIntent.getSerializableExtra("mediaData_req");
		if(null == mMediaInfoList){
			mMediaInfoList = new ArrayList<MediaInfo>();
		}
	}

	@Override
	public void onViewClick(View v) {
		int vId = v.getId();
		// Only the right title button publishes; the left button is not handled here.
		if (vId != R.id.iv_left && vId == R.id.btn_right) {
			sendClick();
		}
	}

	


	@Override
	public void loadDate() {
		// The adapter is created here, and onActivityResult calls mAdapter.setVideos on it.
		mAdapter = new AdapterGridPic(mActivity);
		mGridView.setAdapter(mAdapter);
		mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a RESULT_OK result with this request code and a mediaData_res extra replaces the
		// list; a null list in that extra becomes empty and clears the grid.
		if(requestCode == 4368 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("mediaData_res")){
			mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
			if(null == mMediaInfoList){
				mMediaInfoList = new ArrayList<MediaInfo>();
			}
			
			mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
		}
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaInfo mediaInfo = (MediaInfo) parent.getItemAtPosition(position);
		if(mediaInfo!=null){
			// The "Add" file path marks the add cell, which opens the picker with the current
			// list; any other item opens the preview at its own position.
			if ("Add".equals(mediaInfo.filePath)) {
				MediaShowActivity.gotoPicForResult(this, 1, mImageMaxNumber, mMediaInfoList);
			}else {
				MediaPreviewActivity.gotoPreviewForResult(this, mMediaInfoList, position, 1);
			}
		}
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	public void sendClick() {
		// TextUtils.isEmpty does not trim, so a title or body made only of spaces still passes
		// this check.
		if(!TextUtils.isEmpty(mETTitle.getText().toString()) && !TextUtils.isEmpty(mETBody.getText().toString())){
			mDialog.show();

			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					// This callback receives both the direct post result and the upload errors
					// raised in send_new_info, and each path ends by dismissing the dialog.
					TopicSendResponse responseBean = mGson.fromJson(response.toString(), new TypeToken<TopicSendResponse>() {}.getType());
					mDialog.dismiss();
					if(responseBean.code == 200){
						DialogToolbox.showPromptMin(mActivity, responseBean.message);
						// The topic is stored locally only if the response contains one, but the
						// action.refreshTopic broadcast is sent on every 200 response.
						if(responseBean.getData() != null && responseBean.getData().getTopic() != null){
							mTopicDaoHelper.saveBeanByResponseInTx(responseBean.getData().getTopic());
						}

						BaseApplication.getInstance().sendBroadcast("action.refreshTopic");
						mActivity.finish();
					}else{
						DialogToolbox.showPromptMin(mActivity, responseBean.message);
					}
					
				}

				@Override
				public void requestError(VolleyError error) {
					HttpClient.requestVolleyError(error, mActivity);
					mDialog.dismiss();
				}
			};

			TCAgent.onEvent(mActivity, "话题", "创建");
			send_new_info(mActivity, volleyResultAction, mETTitle.getText().toString(), mETBody.getText().toString(), mMediaInfoList);
		}else{
			DialogToolbox.showPromptMin(getActivity(), R.string.topic_snnd_new_info_error_1);
		}
	}
	
	private void send_new_info(final Activity activity, final VolleyResultAction volleyResultActio, final String title, final String text, final List<MediaInfo> mediaInfoList){
		// With no images the topic is posted at once with no file keys, and the image loop in
		// send_new_info_service runs zero times.
		if(mediaInfoList == null || mediaInfoList.isEmpty()){
			send_new_info_service(volleyResultActio, title, text, null, mediaInfoList);
		}else{
			// A new upload manager is created for each publish and tied to the logged-in user's id
			// and the upload history helper.
			QiniuUploadManager qiniuUploadManager = new QiniuUploadManager(getActivity(), mUploadHistoryDaoHelper, getLoginUser().getUser_id());
			qiniuUploadManager.setUpHandler(new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					VolleyError error = new VolleyError();
					volleyResultActio.requestError(error);
				}
			});
			// Upload failure and cancellation are both reported through requestError, so the
			// caller's dialog is dismissed. Completion passes the uploaded keys on to the post.
			qiniuUploadManager.setUploadListener(new QiniuUploadListener() {
				@Override
				public void onLoadingStarted() {
				}
				@Override
				public void onLoadingFailed(String[] key) {
					VolleyError error = new VolleyError();
					volleyResultActio.requestError(error);
				}
				@Override
				public void onLoadingComplete(String[] key) {
					send_new_info_service(volleyResultActio, title, text, key, mediaInfoList);
				}
				@Override
				public void onLoadingCancelled() {
					VolleyError error = new VolleyError();
					volleyResultActio.requestError(error);
				}
			});
			qiniuUploadManager.init2();
			qiniuUploadManager.uploadImageByQueue(mediaInfoList);
		}
	}
	
	/**
	 * 发表话题
	 */
	private void send_new_info_service(final VolleyResultAction volleyResultActio, String title, String text, String fileUrls[], final List<MediaInfo> mediaInfoList){
		Gson gson = new Gson();
		Map<String, String> parameterMap = new HashMap<String, String>();
		// This fills the {id} placeholder in the "/v1/person/{id}/topic" path.
		parameterMap.put("id", getLoginUser().getUser_id());

		//填入实体类并转换json对象
		TopicSendRequest topicSendRequest = new TopicSendRequest();
		TopicSendRequest.Content content = new TopicSendRequest.Content();
		content.setTitle(title);
		content.setText(text);
		List<TopicSendRequest.Image> images = new ArrayList<TopicSendRequest.Image>();
		// Each selected item becomes one image entry whose URL is the key at the same index; with
		// three items, fileUrls[0] to fileUrls[2] are used. Width and height are always sent as 0.
		int l = mediaInfoList.size();
		for (int i = 0; i < l; i++) {
			TopicSendRequest.Image image = new TopicSendRequest.Image();
			image.setUrl(fileUrls[i]);
			image.setWidth(0);
			image.setHeight(0);
			images.add(image);
		}
		content.setImages(images);
		topicSendRequest.setContent(content);

		final JSONObject requestJSONObject;
		try {
			requestJSONObject = new JSONObject(gson.toJson(topicSendRequest));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		// This wrapper passes both outcomes unchanged to the callback built in sendClick.
		VolleyResultAction volleyResult = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				volleyResultActio.requestSuccess(response);
			}

			@Override
			public void requestError(VolleyError e) {
				volleyResultActio.requestError(e);
			}
		};

		HttpClient.getInstance().post("/v1/person/{id}/topic", volleyResult, parameterMap, requestJSONObject);
	}
}
