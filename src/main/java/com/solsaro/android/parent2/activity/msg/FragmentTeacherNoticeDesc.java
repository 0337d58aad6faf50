/*
 * Shows one teacher notice: initDatas reads the stored Notice for the id passed in the arguments,
 * renders its text, images and voice clip, then fetches the notice from the server, saves it to
 * the database and uses the saved copy to set up the receipt button. The parsed image list picUrls
 * and the voice file path mAudioPath are filled while rendering and read later by the click
 * handlers and by the one-shot layout listener. Clicks open the image preview, post a read
 * confirmation, or toggle playback through the shared RadioRecord player, which is stopped when
 * the fragment is destroyed.
 */
package com.solsaro.android.parent2.activity.msg;

import com.solsaro.util.Md5Generator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.adapter.AdapterNoticeDescImage;
import com.solsaro.android.parent2.R;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.NoticeOperations;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaStoreUtils;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentDesc;
import com.solsaro.ui.upload.ZAudioDownloader;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.Prompt;
import com.solsaro.util.RadioRecord;
import com.solsaro.util.TextViewFormAction;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTeacherNoticeDesc extends BaseFragmentDesc implements AdapterView.OnItemClickListener {
    /**
     * Notice id read from the "notice_id" argument in initDatas; it is the "nid" value for both
     * the fetch request and the confirm request.
     */
    public String mNotice_id;
    private TextView mTv_receipt;
    private TextView mTv_content;
    private TextView mTv_duration;
    private ImageView mIv_pic;
    private GridView mGv_pic;
    private View mLl_video;
    private ImageView mIv_video_play;
    private View mBtn_known;

    /**
     * Reset to empty on every render and passed as the last argument of setCustomText.
     */
    private String mTempGroupName = "";
    /**
     * Absolute path of the cached voice file inside the app's audio cache directory; null when the
     * notice has no Voice item, which hides the playback row and makes the play button do nothing.
     */
    private String mAudioPath;

    @Override
    public int initContentView() {
        return R.layout.z_fragment_notice_desc;
    }

    @Override
    public void findAndBindViews(View contentView) {
        mTv_receipt = (TextView) contentView.findViewById(R.id.tv_receipt);
        mTv_content = (TextView) contentView.findViewById(R.id.tv_content);
        mTv_duration = (TextView) contentView.findViewById(R.id.tv_duration);
        mIv_pic = (ImageView) contentView.findViewById(R.id.iv_pic);
        mGv_pic = (GridView) contentView.findViewById(R.id.gv_pic);
        mLl_video = contentView.findViewById(R.id.ll_video);
        mIv_video_play = (ImageView) contentView.findViewById(R.id.iv_video_play);
        // The fragment is the click listener for these three views; onViewClick switches on their
        // ids.
        mIv_video_play.setOnClickListener(this);
        mIv_pic.setOnClickListener(this);
        mBtn_known = contentView.findViewById(R.id.btn_known);
        mBtn_known.setOnClickListener(this);

        setRightViewVisible(false);

        // 等待布局完成，获得文字宽度
        mTv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener can fire before the content is parsed or when there are several
                // pictures; it only acts once exactly one picture URL exists, and otherwise stays
                // registered so a later layout pass can still size and load the image.
                if (!mFragmentHasDestroyed && picUrls != null && picUrls.size() == 1) {
                    // 将图片框设置成高度为文字的宽度
                    ViewGroup.LayoutParams layoutParams = mIv_pic.getLayoutParams();
                    // The image box height is set to the text width, so a 1080 px wide text block
                    // gives a 1080 px tall image box.
                    layoutParams.height = mTv_content.getWidth();
                    mIv_pic.setLayoutParams(layoutParams);
                    // 加载图片
                    mImageLoader.displayImage(picUrls.get(0), mIv_pic,
                            mOptions);
                    mTv_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);// 移除，只执行一次
                }
            }
        });
    }

    @Override
    public void initDatas() {
        // The stored copy is rendered first so the screen has content without network; the server
        // reply then only updates the receipt state because freshAll is false.
        mNotice_id = getArguments().getString("notice_id");
        NoticeOperations operations = NoticeOperations.getInstance(getActivity().getApplicationContext());
        Notice mNotice = operations.loadNoticeById(mNotice_id);
        showNormalDatas(mNotice);
        loadFromServer(false);
    }

    /***
     * @param freshAll 是否刷新全部数据
     */
    private void loadFromServer(final boolean freshAll) {
        // When offline no request is made and the screen keeps the stored content.
        if (DateConvertTool.checkNetworkEnable(getActivity())) {
            // http请求得到返回数据
            VolleyResultAction volleyResultAction = new VolleyResultAction() {

                @Override
                public void requestSuccess(Object response) {
                    // The reply can arrive after the fragment is gone; skipping it then avoids
                    // touching released views or a detached activity.
                    if (!mFragmentHasDestroyed) {
                        ResponseMessage<BodyNotice> mResponseTmp = mGson.fromJson(response.toString(), new
                                TypeToken<ResponseMessage<BodyNotice>>() {
                                }.getType());
                        // Only code 200 counts as success; a null parse result or any other code
                        // goes to the shared error handler.
                        if (mResponseTmp != null && mResponseTmp.code == 200) {
                            // 将结果保存至数据库
                            NoticeOperations operations = NoticeOperations.getInstance(getActivity()
                                    .getApplicationContext());
                            // What is shown is the notice returned by saveNotice, not the raw
                            // response; a null return shows nothing.
                            Notice mNotice = operations.saveNotice(mResponseTmp);
                            if (mNotice != null) {
                                // freshAll true re-renders everything; false refreshes only the
                                // receipt button and receipt label.
                                if (freshAll) {
                                    showNormalDatas(mNotice);
                                } else {
                                    showNoticeStatus(mNotice);
                                }
                            }
                        } else {
                            VolleyActivity.responeMessageError(mResponseTmp, getActivity());
                        }
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    if (!mFragmentHasDestroyed) {
                        VolleyActivity.requestVolleyError(error, getActivity());
                    }
                }
            };
            // http请求参数
            HashMap<String, String> hashMap = new HashMap<>();
            // The keys match the {id} and {nid} placeholders in the request path.
            hashMap.put("id", BaseApplication.getUserId_2());
            hashMap.put("nid", mNotice_id);
            // 提交http请求
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/notice/{nid}", 0,
                    volleyResultAction, hashMap, null, null);
        }
    }

    /**
     * 显示通知内容（文字、图片、语音）。
     */
    private void showNormalDatas(Notice mNotice) {
        if (mNotice != null) {
            Gson gson = new Gson();
            mTempGroupName = "";
            TextUtils.isEmpty(mTempGroupName);

            // Header gets the notice type, sender name, title and update time.
            setCustomText(mNotice.getType(), mNotice.getInitiator_name(), mNotice.getTitle(),
                    mNotice.getUpdatedTime(), mTempGroupName);

            // Only notices whose type is TeacherNotice, in any letter case, have their content
            // parsed; other types show just the header.
            if ("TeacherNotice".equalsIgnoreCase(mNotice.getType())) {
                // Content is a JSON array of items, each with a type, a value and, for voice, a
                // duration.
                List<BodyNotice.ContentNotice> listContent = gson.fromJson(mNotice.getContent(),
                        new TypeToken<List<BodyNotice.ContentNotice>>() {
                        }.getType());
                // Both are reset before parsing so a later re-render does not append to the old
                // picture list or keep an old voice path.
                picUrls = new ArrayList<>();
                mAudioPath = null;
                if (listContent != null && listContent.size() > 0) {
                    for (BodyNotice.ContentNotice contentNotice : listContent) {
                        if (contentNotice != null) {
                            if ("Text".equalsIgnoreCase(contentNotice.type)) {
                                // Each Text item is written into the same view, so when several
                                // exist the last one is what remains.
                                TextViewFormAction.fromHtml(getActivity(), mTv_content, contentNotice.value);
                            } else if ("Image".equalsIgnoreCase(contentNotice.type)) {
                                picUrls.add(contentNotice.value);
                            } else if ("Voice".equalsIgnoreCase(contentNotice.type)) {
                                // The file name is the MD5 of the voice URL, so the same clip
                                // always maps to the same cache file.
                                mAudioPath = new File(MediaStoreUtils.getOwnAudioCacheDir(getActivity()),
                                        Md5Generator.MD5(contentNotice.value)).getAbsolutePath();
                                // Duration is shown with a trailing apostrophe, e.g. a duration of
                                // 12 shows as 12'.
                                mTv_duration.setText(contentNotice.duration + "\'");
                                // The download starts at once; while its path sits in
                                // ZAudioDownloader.loadingQueue the play button only shows a
                                // downloading toast.
                                new ZAudioDownloader().loadFile(mAudioPath, contentNotice.value);
                            }
                        }
                    }
                }
                if (mAudioPath != null) {
                    mLl_video.setVisibility(View.VISIBLE);
                } else {
                    mLl_video.setVisibility(View.GONE);
                }
                // One picture uses the single image view, which the layout listener sizes and
                // loads; two or more use the grid, whose column count comes from the adapter; with
                // none, neither view is made visible here.
                if (picUrls.size() == 1) {
                    mIv_pic.setVisibility(View.VISIBLE);
                } else if (picUrls.size() > 1) {
                    mGv_pic.setVisibility(View.VISIBLE);
                    AdapterNoticeDescImage descImage = new AdapterNoticeDescImage(getActivity(), mImageLoader,
                            picUrls, mOptions);
                    mGv_pic.setNumColumns(descImage.getNumColumns());
                    mGv_pic.setOnItemClickListener(this);
                    mGv_pic.setAdapter(descImage);

                }
            }
        }
    }

    /**
     * 网络加载完成后，处理通知的回执状态。
     */
    private void showNoticeStatus(Notice mNotice) {
        // The receipt button is shown only for notices that require confirmation; otherwise the
        // button and the receipt label are both hidden.
        if (mNotice.getConfirm()) {
            mBtn_known.setVisibility(View.VISIBLE);
            List<NoticeRecipient> listTmp = mNotice.getRecipients();
            // The current user's kids are loaded locally to match against the notice recipients.
            User user = DbUserOperations.getInstance(getActivity()).loadUserById(BaseApplication.getUserId_2());
            List<KidUser> kidList = user.getKids();
            boolean flag = false;
            // The button is disabled as soon as any recipient whose status is "True", in any case,
            // has the id of one of this user's kids; with no recipients or no kids it stays
            // enabled.
            if (listTmp != null && kidList != null && kidList.size() > 0) {
                for (NoticeRecipient noticeRecipient : listTmp) {
                    if (noticeRecipient != null && noticeRecipient.getStatus().equalsIgnoreCase("True")) {
                        for (KidUser kidUser : kidList) {
                            if (kidUser != null && noticeRecipient.getId().equals(kidUser.getKid_id())) {
                                flag = true;
                                break;
                            }
                        }

                        // Leaves the outer loop once the inner loop found a match.
                        if (flag) {
                            break;
                        }
                    }
                }
            }
            if (flag) {
                mBtn_known.setEnabled(false);
            } else {
                mBtn_known.setEnabled(true);
            }
        } else {
            mBtn_known.setVisibility(View.GONE);
            mTv_receipt.setVisibility(View.GONE);
        }
    }

    /**
     * Image URLs in content order; null until the first render of a TeacherNotice.
     */
    private List<String> picUrls;

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Only acts in single-picture mode; grid taps go through onItemClick instead.
                if (picUrls != null && picUrls.size() == 1) {
                    MediaInfo info = new MediaInfo();
                    info.type = 0;
                    info.url = picUrls.get(0);
                    ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();
                    list.add(info);
                    MediaPreviewActivity.gotoPreviewForResult(getActivity(), list, 0, 0);
                }
                break;
            case R.id.btn_known:
                // The loading dialog is dismissed in both callbacks, but only while the fragment
                // is still alive.
                showLoadingDialog(R.string.z_toast_commiting);
                VolleyResultAction volleyResultAction = new VolleyResultAction() {

                    @Override
                    public void requestSuccess(Object response) {
                        if (!mFragmentHasDestroyed) {
                            dismissDialog();
                            BaseResponse mResponseTmp = mGson.fromJson(response.toString(), BaseResponse.class);
                            // On success the button is disabled so the confirmation is not sent
                            // twice; a failed reply that carries a message shows that message,
                            // anything else goes to the shared error handler.
                            if (mResponseTmp != null && mResponseTmp.code == 200) {
                                mBtn_known.setEnabled(false);
                                Prompt.showPromptMin(getActivity(), mResponseTmp.message);
                            } else if (mResponseTmp != null && !TextUtils.isEmpty(mResponseTmp.message)) {
                                Prompt.showPromptMin(getActivity(), mResponseTmp.message);
                            } else {
                                VolleyActivity.responeMessageError(mResponseTmp, getActivity());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        if (!mFragmentHasDestroyed) {
                            dismissDialog();
                            VolleyActivity.requestVolleyError(error, getActivity());
                        }
                    }
                };
                // http请求参数
                HashMap<String, String> putMap = new HashMap<>();
                // putMap fills the path placeholders, while requestMap becomes the JSON body with
                // the user id under "recipientId".
                putMap.put("id", BaseApplication.getUserId_2());
                putMap.put("nid", mNotice_id);

                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("recipientId", BaseApplication.getUserId_2());
                JSONObject requestJSONObject;
                try {
                    requestJSONObject = new JSONObject(mGson.toJson(requestMap));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body cannot be built, no request is sent.
                    break;
                }
                VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/notice/{nid}/confirm",
                        2,
                        volleyResultAction, putMap, requestJSONObject);
                break;
            case R.id.iv_video_play:
                // Playback is refused while the clip is still downloading.
                if (ZAudioDownloader.loadingQueue.containsKey(mAudioPath)) {
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_downloading);
                    break;
                }
                if (mAudioPath != null) {
                    // The same button toggles: when the player is idle it starts the clip and
                    // shows the stop icon, otherwise it stops playback and shows the play icon
                    // again.
                    if (RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE) {// 空闲状态
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_stop);
                        RadioRecord.getInstance()
                                .startPlaying(getActivity(), mAudioPath, new RadioRecord.OnPlayListener() {
                                    @Override
                                    public void onPlayFinish() {// 播放完成，修改图标
                                        mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                                    }

                                    @Override
                                    public void onPlayError() {// 播放错误，修改图标
                                        mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                                    }
                                });
                    } else {
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                        RadioRecord.getInstance().stopPlaying();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview list is rebuilt from the adapter's full picture list so the preview opens at
        // the tapped position among all pictures.
        List<String> data = ((AdapterNoticeDescImage) parent.getAdapter()).getPictures();
        ArrayList<MediaInfo> list = new ArrayList<>();
        for (String url : data) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.url = url;
            mediaInfo.type = 0;
            list.add(mediaInfo);
        }
        MediaPreviewActivity.gotoPreviewForResult(getActivity(), list, position, 0);
    }

    @Override
    public void onDestroy() {
        // Stops the shared player so the clip does not keep playing after the screen closes.
        RadioRecord.getInstance().stopPlaying();
        super.onDestroy();
    }
}
