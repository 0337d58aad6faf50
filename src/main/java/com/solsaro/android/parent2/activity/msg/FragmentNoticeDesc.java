/*
 * Shows one notice in detail, looked up by the notice_id argument. The locally stored copy is
 * rendered first. The server copy is then fetched, saved through NoticeOperations, and used only
 * to refresh the confirmation button. Rendering reads the JSON content list: Text entries fill the
 * content view, Image entries collect URLs, and a Voice entry is downloaded into a local cache
 * file. One image is shown full width once layout gives the content view its width; several go
 * into a grid. The confirm button sends the user's confirmation to the server. The play button
 * toggles the shared RadioRecord player, which onDestroy stops.
 */
package com.solsaro.android.parent2.activity.msg;

import com.solsaro.util.Md5Generator;
import android.graphics.Color;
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
import com.solsaro.dao.beans.Klasse;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNoticeDesc extends BaseFragmentDesc implements AdapterView.OnItemClickListener {
    private View mLl_video;
    private ImageView mIv_video_play;
    private ImageView mIv_pic;
    public String mNotice_id;
    private GridView mGv_pic;
    private View mBtn_known;
    private TextView mTv_receipt;
    private TextView mTv_content;
    private TextView mTv_duration;

    /**
     * This is the local cache file for the notice's voice clip, named by the MD5 of its URL inside
     * the app's audio cache directory. Null means there is no voice content, which keeps the play
     * row hidden and makes the play button do nothing.
     */
    private String mAudioPath;

    /**
     * Holds the notice's group names joined with no separator; for example, groups A and B give
     * AB. It falls back to a fixed placeholder text when no name is found.
     */
    private String mTempGroupName = "";

    /**
     * Image URLs from the notice content. The field stays null until a Notice-type notice has been
     * rendered, which the layout listener and the image click both check for.
     */
    private List<String> picUrls;


    @Override
    public int initContentView() {
        return R.layout.z_fragment_notice_desc;
    }

    @Override
    public void findAndBindViews(View view) {
        setRightViewVisible(false);
        setMainBackgroup(Color.parseColor("#FFFFFF"));

        mTv_receipt = (TextView) view.findViewById(R.id.tv_receipt);
        mTv_content = (TextView) view.findViewById(R.id.tv_content);
        mTv_duration = (TextView) view.findViewById(R.id.tv_duration);
        mIv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        mGv_pic = (GridView) view.findViewById(R.id.gv_pic);

        mLl_video = view.findViewById(R.id.ll_video);

        mIv_video_play = (ImageView )view.findViewById(R.id.iv_video_play);
        mIv_video_play.setOnClickListener(this);
        mIv_pic.setOnClickListener(this);

        mBtn_known = view.findViewById(R.id.btn_known);
        mBtn_known.setOnClickListener(this);

        // The content view has no width until it is laid out, and picUrls is filled later in
        // initDatas. This listener therefore runs on each layout pass until exactly one image URL
        // is known, and only then sizes and loads the single image.
        mTv_content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!mFragmentHasDestroyed && picUrls != null &&
                                picUrls.size() == 1) {
                            ViewGroup.LayoutParams params = mIv_pic.getLayoutParams();
                            // Sets the image height to the content view's width, so the single
                            // picture fills a box as tall as the text column is wide.
                            params.height = mTv_content.getWidth();
                            mIv_pic.setLayoutParams(params);
                            mImageLoader.displayImage(picUrls.get(0), mIv_pic, mOptions);
                            // The listener is removed only after the image is set up. With zero or
                            // several images it stays attached and does nothing.
                            mTv_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
    }

    @Override
    public void initDatas() {
        // notice_id must be present in the fragment arguments. The cached notice is rendered
        // immediately, and the server copy then refreshes only the confirmation status (freshAll
        // false), so the content is not rebuilt a second time.
        mNotice_id = this.getArguments().getString("notice_id");
        showNormalDatas(NoticeOperations.getInstance(getActivity().getApplicationContext()).loadNoticeById(mNotice_id));
        loadFromServer(false);
    }

    /**
     * 加载远程的相关数据
     */
    private void loadFromServer(final boolean freshAll) {
        // Without network nothing is requested, and the cached rendering stays as it is.
        if (DateConvertTool.checkNetworkEnable(getActivity())) {
            VolleyResultAction mResponseAction = new VolleyResultAction() {

                @Override
                public void requestSuccess(Object result) {
                    if (!mFragmentHasDestroyed) {
                        ResponseMessage<BodyNotice> responseTmp =
                                mGson.fromJson(result.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
                                }.getType());
                        // Only code 200 is saved. A null or non-200 response goes to the shared
                        // error handler. saveNotice may return null, in which case the screen is
                        // left unchanged.
                        if (responseTmp != null && responseTmp.code == 200) {
                            Notice notice = NoticeOperations.getInstance(
                                    getActivity().getApplicationContext()).saveNotice(responseTmp);
                            if (notice != null) {
                                // When freshAll is true the whole notice is rendered again;
                                // otherwise only the confirm button state is updated.
                                if (freshAll) {
                                    showNormalDatas(notice);
                                } else {
                                    showNoticeStatus(notice);
                                }
                            }
                        } else {
                            VolleyActivity.responeMessageError(responseTmp, getActivity());
                        }
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    if (!mFragmentHasDestroyed) {
                        VolleyActivity.requestVolleyError(volleyError, getActivity());
                    }
                }
            };

            String url = "/v1/person/{id}/notice/{nid}";
            Map<String, String> urlKey = new HashMap<String, String>();
            urlKey.put("id", BaseApplication.getUserId_2());
            urlKey.put("nid", mNotice_id);
            VolleyActivity.getVolleyActivity().getJsonObjectRequest(url, 0, mResponseAction, urlKey, null, null);
        }
    }

    /**
     * Fills the header through setCustomText and, for Notice-type notices, the body. A null notice
     * leaves the screen unchanged.
     */
    private void showNormalDatas(Notice notice) {
        if (notice != null) {
            Gson gson = new Gson();
            // getOrgs holds a JSON array of groups. Only entries with a non-empty name add to the
            // group text.
            List<Klasse> groups = gson.fromJson(notice.getOrgs(), new TypeToken<List<Klasse>>() {
            }.getType());
            if (groups != null && groups.size() > 0) {
                for (Klasse tmp : groups) {
                    if (tmp != null && !TextUtils.isEmpty(tmp.name)) {
                        mTempGroupName += tmp.name;
                    }
                }
            }
            if (TextUtils.isEmpty(mTempGroupName)) {
                mTempGroupName = "空的";
            }
            setCustomText(notice.getType(), notice.getInitiator_name(), notice.getTitle(), notice.getUpdatedTime(), mTempGroupName);
            // Notice bodies are only rendered for type Notice, compared without case. Other types
            // show just the header.
            if ("Notice".equalsIgnoreCase(notice.getType())) {
                showNoticeStatus(notice);
                List<BodyNotice.ContentNotice> listContent =
                        gson.fromJson(notice.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>() {
                        }.getType());
                // The list is created here even when the content is empty, so from this point on
                // picUrls is non-null and a size of 0 shows neither the single image nor the grid.
                picUrls = new ArrayList<>();
                if (listContent != null && listContent.size() > 0) {
                    for (BodyNotice.ContentNotice tmp : listContent) {
                        if (tmp != null) {
                            if ("Text".equalsIgnoreCase(tmp.type)) {
                                TextViewFormAction.fromHtml(getActivity(), mTv_content, tmp.value);
                            } else if ("Image".equalsIgnoreCase(tmp.type)) {
                                picUrls.add(tmp.value);
                            } else if ("Voice".equalsIgnoreCase(tmp.type)) {
                                // The cache file name is the MD5 of the clip's URL, so the same
                                // clip always maps to the same local file. The duration is shown
                                // with a trailing apostrophe, for example 12 becomes 12'.
                                mAudioPath = new File(MediaStoreUtils.getOwnAudioCacheDir(getActivity()),
                                        Md5Generator.MD5(tmp.value)).getAbsolutePath();
                                mTv_duration.setText(tmp.duration + "'");
                                ZAudioDownloader downloader = new ZAudioDownloader();
                                downloader.loadFile(mAudioPath, tmp.value);
                            }
                        }
                    }
                }
                // The audio row is shown whenever a Voice entry set a path, before any check that
                // the download has finished.
                if (mAudioPath != null)
                    mLl_video.setVisibility(View.VISIBLE);

                // Exactly one URL uses the large single image, which the layout listener loads.
                // Two or more use the grid, whose column count comes from the adapter.
                if (picUrls.size() == 1) {
                    mIv_pic.setVisibility(View.VISIBLE);
                } else if (picUrls.size() > 1) {
                    mGv_pic.setVisibility(View.VISIBLE);
                    AdapterNoticeDescImage mAdapter = new AdapterNoticeDescImage(getActivity(), mImageLoader, picUrls, mOptions);
                    mGv_pic.setNumColumns(mAdapter.getNumColumns());
                    mGv_pic.setOnItemClickListener(this);
                    mGv_pic.setAdapter(mAdapter);
                }
            }
        }
    }

    /**
     * Shows the confirm button only when the notice needs confirmation. The button is disabled if
     * any recipient whose status is "True" (compared without case) has an id equal to one of the
     * user's kids' ids. The first match ends both loops.
     */
    private void showNoticeStatus(Notice notice) {
        if (notice.getConfirm()) {
            // 需要家长确认创建
            mBtn_known.setVisibility(View.VISIBLE);

            List<NoticeRecipient> listTmp = notice.getRecipients();
            boolean isCommited = false;
            // The user record is read from the local database using the current user id. Its kid
            // list is what recipient ids are matched against.
            User user = DbUserOperations.getInstance(getActivity()).loadUserById(BaseApplication.getUserId_2());
            List<KidUser> kidList = user.getKids();
            if (listTmp != null && kidList != null && kidList.size() > 0) {
                for (NoticeRecipient tmp : listTmp) {
                    if (tmp != null && tmp.getStatus().equalsIgnoreCase("True")) {
                        for (KidUser userTmp: kidList) {
                            if (userTmp != null && tmp.getId().equals(userTmp.getKid_id())) {
                                isCommited = true;
                                break;
                            }
                        }
                    }
                    if (isCommited) {
                        break;
                    }
                }
            }
            if (isCommited) {
                mBtn_known.setEnabled(false);
            } else {
                mBtn_known.setEnabled(true);
            }
        } else {
            // Notices that need no confirmation hide both the button and the receipt text.
            mBtn_known.setVisibility(View.GONE);
            mTv_receipt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClick(View v) {
        // Handles three clicks: the single image opens the preview, the confirm button sends the
        // confirmation, and the play button toggles voice playback.
        switch (v.getId()) {
            case R.id.iv_pic: {
                if (picUrls != null && picUrls.size() == 1) {
                    MediaInfo mInfoTmp = new MediaInfo();
                    // Type 0 is used for every image entry this fragment sends to the preview,
                    // both here and in the grid click.
                    mInfoTmp.type = 0;
                    mInfoTmp.url = picUrls.get(0);
                    ArrayList<MediaInfo> pics = new ArrayList<MediaInfo>();
                    pics.add(mInfoTmp);
                    MediaPreviewActivity.gotoPreviewForResult(getActivity(), pics,
                            0, 0);
                }
                break;
            }
            case R.id.btn_known: {
                // A loading dialog stays up until either callback dismisses it.
                showLoadingDialog(R.string.z_toast_commiting);

                VolleyResultAction mResponseAction = new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object result) {
                        if (!mFragmentHasDestroyed) {
                            dismissDialog();
                            BaseResponse response = mGson.fromJson(result.toString(), BaseResponse.class);
                            // On code 200 the button is disabled and the server message is shown.
                            // Otherwise any non-empty message is shown, and only when there is
                            // none is the generic error handler called.
                            if (response != null && response.code == 200) {
                                // 成功
                                mBtn_known.setEnabled(false);
                                Prompt.showPromptMin(getActivity(), response.message);
                            } else if (response != null && !TextUtils.isEmpty(response.message)) {
                                Prompt.showPromptMin(getActivity(), response.message);
                            } else {
                                VolleyActivity.responeMessageError(response, getActivity());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        if (!mFragmentHasDestroyed) {
                            dismissDialog();
                            VolleyActivity.requestVolleyError(volleyError, getActivity());
                        }
                    }
                };

                // PUT /v1/person/id/notice/nid/confirm
                String url = "/v1/person/{id}/notice/{nid}/confirm";
                Map<String, String> urlKey = new HashMap<String, String>();
                urlKey.put("id", BaseApplication.getUserId_2());
                urlKey.put("nid", mNotice_id);

                // {"recipientId":"xxxxxx"}
                Map<String, String> body = new HashMap<String, String>();
                // The recipient id sent is the current user's id, not a kid's id.
                body.put("recipientId", BaseApplication.getUserId_2());
                JSONObject mJsonBody = null;
                try {
                    // The map is turned into a JSON object through Gson. If that conversion
                    // throws, no request is sent, but the loading dialog opened above stays up.
                    mJsonBody = new JSONObject(mGson.toJson(body));
                    VolleyActivity.getVolleyActivity().getJsonObjectRequest(url, 2,
                            mResponseAction, urlKey, mJsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.iv_video_play: {
                // A path still in the downloader's loading queue means the clip is not fully
                // downloaded yet, so a toast is shown instead of playing.
                if (ZAudioDownloader.loadingQueue.containsKey(mAudioPath)) {
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_downloading);
                } else {
                    if (mAudioPath != null) {
                        // The button works as a toggle on the shared player. Any state other than
                        // idle stops playback and restores the play icon. From idle, playback
                        // starts with the stop icon, and both finish and error restore the play
                        // icon.
                        if (RadioRecord.getInstance().getState() != RadioRecord.STATE_IDLE) {
                            mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                            RadioRecord.getInstance().stopPlaying();
                        } else {
                            mIv_video_play.setImageResource(R.drawable.x_act_ic_stop);
                            RadioRecord.getInstance().startPlaying(getActivity(), mAudioPath,
                                    new RadioRecord.OnPlayListener() {
                                        @Override
                                        public void onPlayFinish() {
                                            mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                                        }

                                        @Override
                                        public void onPlayError() {
                                            mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                                        }
                                    });
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid click previews every image in the adapter and starts at the tapped position.
        // For example, tapping the third of four images opens the preview at index 2.
        AdapterNoticeDescImage mAdapter = (AdapterNoticeDescImage) parent.getAdapter();

        List<String> urls = mAdapter.getPictures();
        ArrayList<MediaInfo> pics = new ArrayList<MediaInfo>();
        for (String urlTmp : urls) {
            MediaInfo mInfoTmp = new MediaInfo();
            mInfoTmp.url = urlTmp;
            mInfoTmp.type = 0;
            pics.add(mInfoTmp);
        }

        MediaPreviewActivity.gotoPreviewForResult(getActivity(), pics,
                position, 0);
    }

    @Override
    public void onDestroy() {
        // RadioRecord is a shared instance, so playback started from this screen is stopped before
        // the fragment is destroyed.
        RadioRecord.getInstance().stopPlaying();
        super.onDestroy();
    }
}
