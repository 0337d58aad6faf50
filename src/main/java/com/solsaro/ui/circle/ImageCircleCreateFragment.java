/*
 * Screen for creating an image post in a circle. The starting media list comes from the
 * "mediaData_req" intent extra and is shown in a grid capped at mImageMaxNumber; the picker and
 * preview screens return a replacement list through onActivityResult. Sending shows a progress
 * dialog, uploads the images through the upload manager, and, once all keys are back, posts the
 * text and keys as JSON. A response code of 200 broadcasts a circle refresh and finishes the
 * activity. The send button is enabled only while at least one media item is chosen.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.CircleSendRequest;
import com.solsaro.dao.beans.CricleUpdateCirclecoverResponse;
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

public class ImageCircleCreateFragment extends BaseFragmentSimpleTitle implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    @Inject
    UploadHistoryDaoHelper mUploadHistoryDaoHelper;

    private GridView mGridView;
    private AdapterGridPic mAdapter;
    private EditText mETBody;

    /**
     * This limit goes to both the grid adapter and the picker, so the two agree on how many images
     * can be chosen.
     */
    public static final int mImageMaxNumber = 8;

    // request
    private ArrayList<MediaInfo> mMediaInfoList;

    @Override
    public int initContentView() {
        return R.layout.x_sns_image_circle_create_fragment;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        getNetComponent().inject(this);

        mGridView = (GridView) contentView.findViewById(R.id.sns_send_gridview);
        mETBody = (EditText) contentView.findViewById(R.id.sns_circle_create_text_context);

        setButtonRight(R.string.x_send, -1);

        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(this);
    }

    @Override
    public void initDates() {
        // The cast is unchecked, and a missing extra gives null, which is replaced with an empty
        // list.
        mMediaInfoList = (ArrayList<MediaInfo>) mIntent.getSerializableExtra("mediaData_req");
        if (mMediaInfoList == null) {
            mMediaInfoList = new ArrayList<MediaInfo>();
        }
        checkDate();
    }

    @Override
    public void onViewClick(View v) {
        int vId = v.getId();
        // Only the title's right button sends.
        if (vId != R.id.iv_left && vId == R.id.btn_right) {
            sendClick();
        }
    }

    @Override
    public void loadDate() {
        mAdapter = new AdapterGridPic(mActivity);
        mGridView.setAdapter(mAdapter);
        // The adapter exists only after loadDate, and onActivityResult relies on it when it
        // refreshes the grid.
        mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 4368 and RESULT_OK are taken; a result without
        // "mediaData_res" leaves the current list as it is.
        if (requestCode == 4368 && resultCode == Activity.RESULT_OK) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item whose filePath is "Add" opens the picker with the current selection and the
        // limit. Any other item opens the preview, using the clicked position as an index into
        // mMediaInfoList.
        MediaInfo mediaInfo = (MediaInfo) parent.getItemAtPosition(position);
        if (mediaInfo != null) {
            if ("Add".equals(mediaInfo.filePath)) {
                MediaShowActivity.gotoPicForResult(this, 1, mImageMaxNumber,
                        mMediaInfoList);
            } else {
                MediaPreviewActivity.gotoPreviewForResult(this, mMediaInfoList, position, 1);
            }
        }
    }

    /**
     * 发送按钮
     */
    public void sendClick() {
        // The dialog is dismissed in both requestSuccess and requestError.
        mDialog.show();
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                CricleUpdateCirclecoverResponse data = (CricleUpdateCirclecoverResponse) response;
                mDialog.dismiss();
                // The server message is shown in both cases, but only code 200 refreshes the
                // circle and closes the screen.
                if (data.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, data.message);
                    BaseApplication.getInstance().sendBroadcast("action.refreshCricle");
                    mActivity.finish();
                } else {
                    DialogToolbox.showPromptMin(mActivity, data.message);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                mDialog.dismiss();
                HttpClient.requestVolleyError(error, mActivity);
            }
        };
        // Records an analytics event before the upload starts.
        TCAgent.onEvent(mActivity, "\u8543\u8304\u5708", "创建");
        send_new_info(volleyResultAction, mETBody.getText().toString(),
                mMediaInfoList);
    }

    private void checkDate() {
        if (mMediaInfoList.size() > 0) {
            mBtnRight.setEnabled(true);
        } else {
            mBtnRight.setEnabled(false);
        }
    }

    private void send_new_info(final VolleyResultAction volleyResultActio, final String text, final List<MediaInfo> mediaInfoList) {
        // A new upload manager is built for each send, bound to the logged-in user's id.
        QiniuUploadManager qiniuUploadManager = new QiniuUploadManager(getActivity(), mUploadHistoryDaoHelper, getLoginUser().getUser_id());
        qiniuUploadManager.setUpHandler(new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                volleyResultActio.requestError(new VolleyError());
            }
        });
        qiniuUploadManager.setUploadListener(new QiniuUploadListener() {
            @Override
            public void onLoadingStarted() {
            }

            @Override
            public void onLoadingFailed(String[] key) {
                volleyResultActio.requestError(new VolleyError());
            }

            @Override
            public void onLoadingComplete(String[] key) {
                // The returned keys are matched to media items by index when the post request is
                // built.
                send_new_info_service(volleyResultActio, text, key, mediaInfoList);
            }

            @Override
            public void onLoadingCancelled() {
                volleyResultActio.requestError(new VolleyError());
            }
        });
        // init2 is called before uploadImageByQueue starts uploading the list.
        qiniuUploadManager.init2();
        qiniuUploadManager.uploadImageByQueue(mediaInfoList);
    }

    private void send_new_info_service(final VolleyResultAction volleyResultActio, final String text, final String[] fileUrls, List<MediaInfo> mediaInfoList) {
        final Gson gson = new Gson();

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", getLoginUser().getUser_id());

        CircleSendRequest circleSendRequest = new CircleSendRequest();
        CircleSendRequest.Content content = new CircleSendRequest.Content();
        content.setText(text);
        List<CircleSendRequest.Image> images = new ArrayList<CircleSendRequest.Image>();
        // fileUrls must hold at least as many keys as the media list. With 3 images, keys 0 to 2
        // become the image URLs in order.
        int l = mediaInfoList.size();
        for (int i = 0; i < l; i++) {
            CircleSendRequest.Image image = new CircleSendRequest.Image();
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
            // The request bean goes through Gson to a string and then into a JSONObject; on a
            // parse failure the error is logged and the method returns without calling
            // volleyResultActio.
            requestJSONObject = new JSONObject(gson.toJson(circleSendRequest));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The raw response is parsed again from its string form; a null result is reported
                // as an error.
                CricleUpdateCirclecoverResponse br = gson.fromJson(response.toString(), CricleUpdateCirclecoverResponse.class);
                if (br == null) {
                    volleyResultActio.requestError(new VolleyError());
                    return;
                }
                if (br != null && br.code == 200) {
                    // 显示图片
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

        // The path holds an {id} segment and parameterMap maps "id" to the user id; the JSON built
        // above is sent as the body.
        HttpClient.getInstance().post("/v1/person/{id}/circle", volleyResult, parameterMap, requestJSONObject);

    }

    /**
     * Selection events have no effect; these empty methods only satisfy OnItemSelectedListener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
