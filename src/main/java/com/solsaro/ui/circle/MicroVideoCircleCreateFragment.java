/*
 * Lets the user preview a recorded micro video, add text and post it as a circle. The video Uri
 * and a file key arrive in the fragment arguments, and initDates reads the Uri and starts a muted,
 * looping preview that onPause stops and onResume restarts. Sending runs in a fixed order: resolve
 * the local file and make a thumbnail, upload both in one batch, then post the circle with the two
 * returned URLs and show the server's reply.
 */
package com.solsaro.ui.circle;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.VideoView;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.pgyersdk.crash.PgyCrashManager;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.CircleSendRequest;
import com.solsaro.dao.beans.CricleUpdateCirclecoverResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.upload.UploadHelper;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.TTUnexpectException;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VideoRecorderHelper;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroVideoCircleCreateFragment extends BaseFragmentSimpleTitle implements
        View.OnClickListener {
    private VideoView mVideoView;
    private EditText mETBody;
    private Uri mUri;
    private static final String TAG = "MicroVideoCircleCreateFragment";
    /**
     * Callers must put the video Uri under this key and a string under File_Key, because initDates
     * and sendClick read both from getArguments.
     */
    public static String URI_Key = "mUri";
    public static String File_Key = "fileKey";
    
    @Override
    public int initContentView() {
        return R.layout.x_sns_micro_video_circle_create_fragment;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        mETBody = (EditText) contentView.findViewById(R.id.sns_circle_create_text_context);
        mVideoView = (VideoView) contentView.findViewById(R.id.preview_video_view);

        // The listener fires on every layout pass and is never removed, so the container scrolls
        // back to the video's centre after each relayout.
        final View mVideoContainer = contentView.findViewById(R.id.video_container);
        ViewTreeObserver vto = mVideoContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, with the video at top 100 and bottom 900 (centre 500) and a
                // container 400 high, it scrolls to y = 500 - 200 = 300, which puts the video's
                // centre in the middle of the container.
                mVideoContainer.scrollTo(0, (mVideoView.getTop() + mVideoView.getBottom()) / 2 - mVideoContainer.getHeight() / 2);
            }
        });
        setButtonRight(R.string.x_send, -1);
    }

    @Override
    public void initDates() {
        // getArguments must not be null here; a missing Uri reaches setVideoURI as null.
        mUri = getArguments().getParcelable(URI_Key);
        // The listeners are set before setVideoURI, so they are in place when the player starts
        // preparing.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //mute the video playing view by setting volume to 0
                mp.setVolume(0f, 0f);
                //keep playing in a loop
                mp.setLooping(true);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                DialogToolbox.showPromptMin(getActivity().getApplicationContext(), R.string.z_content_micro_video_invalid_message);
                getActivity().finish();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls a completion listener; the activity is closed instead.
                return true;
            }
        });
        mVideoView.setVideoURI(mUri);
        mVideoView.requestFocus();
        //ready to play video
        mVideoView.start();
    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onViewClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_left) {

        } else if (i == R.id.btn_right) {
            sendClick();
        }
    }

    public void sendClick() {
        // The progress dialog opens first, so each failure branch below has to dismiss it itself.
        mDialog.show();
        VideoRecorderHelper videoRecorderHelper = new VideoRecorderHelper(mUri, getActivity());
        final String filePath = videoRecorderHelper.loadFilePath();
        final String thumbnailLocalPath = videoRecorderHelper.generateThumbnail();

        //if the video or its thumbnail is missing, tell the user and report it
        if ((TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumbnailLocalPath))) {
            DialogToolbox.showPromptMin(getActivity().getApplicationContext(), "小视频缩略生成失败，请重试！");
            PgyCrashManager.reportCaughtException(getActivity().getApplicationContext(), new TTUnexpectException("上传小视频为null问题：thumbnailLocalPath: " + thumbnailLocalPath + ", videoPath" + filePath));
            mDialog.dismiss();
            return;
        }

        TCAgent.onEvent(mActivity, "蕃茄圈", "创建_小视频");

        UploadHelper uploadHelper = new UploadHelper(getLoginUser().getUser_id());

        // The video is the first request and the thumbnail the second; the code below reads the
        // video URL from results index 0 and the thumbnail URL from index 1 because of this order.
        UploadHelper.UploadRequest videoFile = new UploadHelper.UploadRequest(filePath, getArguments().getString(File_Key));
        UploadHelper.UploadRequest videoThumbnail = new UploadHelper.UploadRequest(thumbnailLocalPath);
        uploadHelper.upload(videoFile, videoThumbnail).continueWith(new Continuation<ArrayList<UploadHelper.UploadResult>, Void>() {
            public Void then(Task<ArrayList<UploadHelper.UploadResult>> task) throws Exception {
                // getResult may be null if the upload task produced nothing, and isUploadSuccess
                // treats null the same as a failed upload.
                ArrayList<UploadHelper.UploadResult> results = task.getResult();
                if (!isUploadSuccess(results)) {
                    DialogToolbox.showPromptMin(getActivity().getApplicationContext(), R.string.z_content_micro_video_failed_to_upload_message);
                    mDialog.dismiss();
                } else {
                    final Gson gson = new Gson();
                    // The path keeps a {id} placeholder, and the map passed with it holds the user
                    // id under the key "id".
                    String path = "/v1/person/{id}/circle";
                    Map<String, String> parameterMap = new HashMap<String, String>();
                    parameterMap.put("id", getLoginUser().getUser_id());

                    final String thumbnailUrl = results.get(1).url;
                    final CircleSendRequest circleSendRequest = CircleSendRequest.createVideoRequest(mETBody.getText().toString(), results.get(0).url, thumbnailUrl);
                    final JSONObject requestJSONObject;
                    try {
                        // The request bean is turned into a JSON string with Gson and parsed again
                        // into a JSONObject for HttpClient.post; on a JSONException the method
                        // returns and no post is sent.
                        requestJSONObject = new JSONObject(gson.toJson(circleSendRequest));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                    VolleyResultAction volleyResult = new VolleyResultAction() {

                        @Override
                        public void requestSuccess(Object tag) {
                            // This call comes before the reply is parsed, so it runs whether or
                            // not the server accepts the circle.
                            UilActivity.presetImageCache(getActivity(), thumbnailUrl, thumbnailLocalPath);

                            // Gson returns null for an empty reply body, and that case is sent to
                            // the error path.
                            CricleUpdateCirclecoverResponse circleResponse = gson.fromJson(tag.toString(), CricleUpdateCirclecoverResponse.class);
                            if (circleResponse == null) {
                                requestError1(new VolleyError());
                            } else {
                                if (circleResponse.code == 200) {
                                    requestSuccess1(circleResponse);
                                } else {
                                    requestSuccess1(circleResponse);
                                }
                            }
                        }

                        @Override
                        public void requestError(VolleyError volleyError) {
                            requestError1(volleyError);
                        }
                    };
                    Log.e(TAG, "==上传成功===" + requestJSONObject.toString());
                    HttpClient.getInstance().post(path, volleyResult, parameterMap, requestJSONObject);
                }
                return null;
            }
        });

    }

    /**
     * Succeeds only if the list is non-empty and every result succeeded; for example [success,
     * failure] returns false at the second entry.
     */
    private boolean isUploadSuccess(ArrayList<UploadHelper.UploadResult> results) {
        if (results == null || results.size() == 0) {
            return false;
        }
        for (UploadHelper.UploadResult result : results) {
            if (!result.isSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses the dialog before showing the network error, so the user can press send again.
     */
    public void requestError1(VolleyError volleyError) {
        mDialog.dismiss();
        HttpClient.requestVolleyError(new VolleyError(), mActivity);
    }

    /**
     * The tag must be a CricleUpdateCirclecoverResponse, or the cast throws. With code 200 the
     * activity shows the message, broadcasts the refresh action and finishes. With any other code
     * it shows the message and stays open for a retry.
     */
    public void requestSuccess1(Object tag) {
        CricleUpdateCirclecoverResponse circleSendResponse = (CricleUpdateCirclecoverResponse) tag;
        mDialog.dismiss();
        if (circleSendResponse.code == 200) {
            DialogToolbox.showPromptMin(mActivity, circleSendResponse.message);
            BaseApplication.getInstance().sendBroadcast("action.refreshCricle");
            mActivity.finish();
        } else {
            DialogToolbox.showPromptMin(mActivity, circleSendResponse.message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview while the fragment is paused; onResume asks the VideoView to start
        // again.
        mVideoView.stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.start();
    }
}
