/*
 * Shows one class notice by id: the cached copy from KlassNoticeDaoHelper is drawn first, then the
 * server copy replaces it when it arrives. The notice's JSON content is split into HTML text, a
 * list of images and at most one playable voice clip, which is downloaded to a cache file named by
 * the MD5 of its URL. Opening the notice marks its push message read and broadcasts
 * "action.refreshMsgPushPrompt"; a receiver for "action.refreshKidsInfo" redraws the notice.
 * Subclasses draw the type-specific part in showExtendView, which runs after every full redraw and
 * alone on a partial server refresh.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.parent.Notice;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.KlassNoticeRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.adapter.AdapterNoticeDescImage;
import com.solsaro.ui.common.BaseFragmentDesc;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaStoreUtils;
import com.solsaro.ui.upload.ZAudioDownloader;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.Md5Generator;
import com.solsaro.util.RadioRecord;
import com.solsaro.util.TextViewFormAction;
import com.solsaro.util.ZToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class NoticeDescBase extends BaseFragmentDesc implements AdapterView.OnItemClickListener {

    @Inject
    KlassNoticeRepository mKlassNoticeRepository;
    @Inject
    KlassKidRepository klassKidRepository;
    @Inject
    KlassNoticeDaoHelper mKlassNoticeDaoHelper;
    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    /**
     * Read from the "notice_id" argument; an empty value closes the activity before anything is
     * loaded.
     */
    String mNoticeId;
    /**
     * Starts as the cached copy, possibly null, and is replaced by the server result;
     * loadFromServer uses null to decide whether to show a loading dialog and whether to close on
     * error.
     */
    Notice mNotice;
    TextView mTv_content;
    TextView mTv_duration;
    /**
     * 容纳照片布局
     */
    View mLL_content;
    ImageListView mIlv_content;
    View mLl_video;
    ImageView mIv_video_play;
    Button mBtn_known;
    /**
     * Absolute path of the cached voice file; when it is non-null the play row is shown and play
     * clicks are handled.
     */
    String mAudioPath;
    /**
     * Reused across redraws; showNormalDatas clears it before refilling it from the content.
     */
    ArrayList<ImageBean> mMediaList = new ArrayList<>();
    /**
     * Set only when initDatas registers the receiver, so onDestroy unregisters only in that case.
     */
    private boolean mReceiverRegistered;

    @Override
    public int initContentView() {
        return R.layout.z_fragment_notice_desc;
    }

    @Override
    public void findAndBindViews(View view) {
        // Injection happens here, so the injected helpers are available only after the views are
        // bound.
        setRightViewVisible(false);
        ((ParentComponent) getNetComponent()).inject(this);
        setMainBackgroup(Color.parseColor("#FFFFFF"));
        mTv_content = (TextView) view.findViewById(R.id.tv_content);
        mTv_duration = (TextView) view.findViewById(R.id.tv_duration);
        mLL_content = view.findViewById(R.id.ll_content);
        mIlv_content = (ImageListView) view.findViewById(R.id.ilv_content);
        mLl_video = view.findViewById(R.id.ll_video);
        mIv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
        mIv_video_play.setOnClickListener(this);
        mBtn_known = (Button) view.findViewById(R.id.btn_known);
        // The play and known buttons both route clicks to onViewClick; only the play id is handled
        // in this class.
        mBtn_known.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

        mNoticeId = getArguments().getString("notice_id");
        // A missing or empty id shows an error prompt and finishes the host activity.
        if (TextUtils.isEmpty(mNoticeId)) {
            DialogToolbox.showPromptMin(getActivity(), R.string.x_date_error);
            getActivity().finish();
        } else {
            mNotice = mKlassNoticeDaoHelper.loadNoticeById(mNoticeId);
            // Marks the push message for this notice read, then broadcasts so other screens can
            // update their unread prompt.
            mSystemPushMessageDaoHelper.setReadByBodyId(mNoticeId);

            BaseApplication.getInstance().sendBroadcast(
                    "action.refreshMsgPushPrompt");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.refreshKidsInfo");
            // Registered on the host activity; onDestroy unregisters it only after the flag below
            // is set.
            getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
            mReceiverRegistered = true;
            // Draws the cached notice right away; showNormalDatas does nothing when the cache had
            // no entry.
            showNormalDatas(mNotice);
            // Passing true makes the server result redraw everything, not only the extension view.
            loadFromServer(true);

            // The success result is not used here; errors are reported only while the fragment is
            // alive.
            klassKidRepository.getKidLIstByLoginUser(getLoginUser().getUser_id(), new CallbackAction() {
                @Override
                public void success(Object object) {
                    super.success(object);
                }

                @Override
                public void error(int what, Object object) {
                    if (!mFragmentHasDestroyed) {
                        HttpClient.requestVolleyError(object, getActivity());
                    }
                }
            });
        }
    }

    /**
     * With freshAll true the server notice is fully redrawn; with false only showExtendView runs
     * on it.
     */
    void loadFromServer(final boolean freshAll) {
        // The loading dialog appears only when there is no cached notice to show meanwhile.
        if (mNotice == null)
            showLoadingDialog(R.string.x_loading);
        mKlassNoticeRepository.getNotice(mNoticeId, new CallbackAction() {

            @Override
            public void success(Object object) {
                // Callbacks that arrive after the fragment is destroyed are dropped so no view or
                // activity is touched.
                if (!mFragmentHasDestroyed) {
                    dismissDialog();
                    mNotice = (Notice) object;
                    // A null server result keeps whatever is already on screen.
                    if (mNotice != null) {
                        if (freshAll)
                            showNormalDatas(mNotice);
                        else
                            showExtendView(mNotice);
                    }
                }
            }

            @Override
            public void error(int what, Object errorMap) {
                if (!mFragmentHasDestroyed) {
                    dismissDialog();
                    HttpClient.requestVolleyError(errorMap, getActivity());
                    // The activity is closed when the server reports invalid data or when there is
                    // still nothing to show, such as a failure with no cached copy.
                    if (HttpClient.isInvalidDataStatus(errorMap) || mNotice == null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void showNormalDatas(Notice notice) {
        if (notice != null) {
            String tempGroupName = "";
            // Group names are built for every type except "TeacherNotice", compared ignoring case.
            if (!"TeacherNotice".equalsIgnoreCase(notice.getType())) {
                List<Klasse> groups = mGson.fromJson(notice.getOrgs(), new TypeToken<List<Klasse>>() {
                }.getType());
                if (groups != null && groups.size() > 0) {
                    for (Klasse klasse : groups) {
                        if (klasse != null && !TextUtils.isEmpty(klasse.name)) {
                            // Names are joined with no separator, so groups named "A" and "B" give
                            // "AB"; null or empty names are skipped.
                            tempGroupName = tempGroupName + klasse.name;
                        }
                    }
                }
            }
            // The header gets the type, initiator, title, update time, joined group names and
            // status.
            setCustomText(notice.getType(), notice.getInitiator_name(), notice.getTitle(),
                    notice.getUpdatedTime(), tempGroupName, notice.getStatus());
            // The content is a JSON array of typed items; a null or empty result leaves the text,
            // images and voice untouched.
            List<BodyNotice.ContentNotice> listContent = mGson.fromJson(notice.getContent(),
                    new TypeToken<List<BodyNotice.ContentNotice>>() {
                    }.getType());
            mMediaList.clear();
            if (listContent != null && listContent.size() > 0) {
                for (BodyNotice.ContentNotice contentNotice : listContent) {
                    if (contentNotice != null) {
                        if ("Text".equalsIgnoreCase(contentNotice.type)) {
                            // Text items are rendered as HTML into the single content view.
                            TextViewFormAction.fromHtml(getActivity(), mTv_content, contentNotice.value);
                        } else if ("Image".equalsIgnoreCase(contentNotice.type)) {
                            ImageBean ib = new ImageBean();
                            ib.setUrl(contentNotice.value);
                            mMediaList.add(ib);
                        } else if ("Voice".equalsIgnoreCase(contentNotice.type)) {
                            // The file name is the MD5 of the voice URL inside the app's audio
                            // cache directory, so the same URL always maps to the same file; with
                            // several voice items the last one wins.
                            mAudioPath = new File(MediaStoreUtils.getOwnAudioCacheDir(getActivity()),
                                    Md5Generator.MD5(contentNotice.value)).getAbsolutePath();
                            // The duration is shown with a trailing apostrophe, for example 12
                            // becomes "12'".
                            mTv_duration.setText(contentNotice.duration + "'");
                            // The download starts on each redraw; onViewClick checks
                            // ZAudioDownloader.loadingQueue for this path before playing.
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
            if (mMediaList.size() == 0) {
                mIlv_content.setVisibility(View.GONE);
            } else {
                mIlv_content.setVisibility(View.VISIBLE);
                // The image list is shown only when at least one image item was found, and it is
                // given the container view and the collected list.
                mIlv_content.setRecords((Activity) getActivity(), (Fragment) null, mLL_content, mMediaList, 6);
            }
            // The subclass view is redrawn on every full redraw.
            showExtendView(notice);
        }
    }

    /**
     * Draws the type-specific part of the notice; it is called with a non-null notice.
     */
    abstract void showExtendView(Notice notice);

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the notice already in memory without asking the server; a null notice
            // is ignored by showNormalDatas.
            if (intent.getAction().equals("action.refreshKidsInfo")) {
                showNormalDatas(mNotice);
            }
        }
    };


    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_video_play:
                // While this path is still queued for download, a toast is shown and nothing
                // plays.
                if (ZAudioDownloader.loadingQueue.containsKey(mAudioPath)) {
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_downloading);
                    break;
                }
                if (mAudioPath != null) {
                    // state 0: nothing is playing
                    if (RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE) {
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_stop);
                        // RadioRecord is a shared singleton; the stop icon is shown while playing
                        // and both callbacks put the play icon back.
                        RadioRecord.getInstance().startPlaying(getActivity(), mAudioPath, new RadioRecord.OnPlayListener() {

                            @Override
                            public void onPlayFinish() {
                                mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                            }

                            @Override
                            public void onPlayError() {
                                mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                            }
                        });
                    } else {
                        // Any state other than idle is treated as playing, so the click stops
                        // playback and restores the play icon.
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                        RadioRecord.getInstance().stopPlaying();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before teardown so audio does not go on after the screen closes.
        RadioRecord.getInstance().stopPlaying();
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the flag guards the call,
        // and it is cleared so the unregister is not repeated.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses every picture URL from the adapter, not just the clicked one, so the preview can
        // page through all of them starting at the clicked position.
        AdapterNoticeDescImage adapter = (AdapterNoticeDescImage) parent.getAdapter();
        List<String> urls = adapter.getPictures();
        ArrayList<MediaInfo> list = new ArrayList<>();
        for (String url : urls) {
            MediaInfo m = new MediaInfo();
            m.url = url;
            // Each entry is given type 0.
            m.type = 0;
            list.add(m);
        }
        MediaPreviewActivity.gotoPreviewForResult(getActivity(), list, position, 0);
    }
}
