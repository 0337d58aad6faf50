/*
 * Shows an event detail screen where a parent reads the event and signs their children up. The
 * event is first read from the local store by the "event_id" argument and drawn: title, group
 * names, HTML text, pictures and an optional voice clip. The latest copy is then fetched from the
 * server to refresh who has signed up. showEventStatus stores the recipients, and loadKids uses
 * them to build mKidList, which DialogSelectKid2 edits before onBtnClick sends the selected ids in
 * a PUT confirm request. The "action.refreshKidsInfo" broadcast rebuilds that list, and onDestroy
 * stops audio and unregisters the receiver.
 */
package com.solsaro.android.parent2.activity.msg;

import com.solsaro.util.Md5Generator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.adapter.AdapterNoticeDescImage;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.mine.MineKIdsFragment;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.EventOperations;
import com.solsaro.dao.operate.KidUserOperations;
import com.solsaro.dao.parent.Event;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaStoreUtils;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.EventConfirmRequest;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentDesc;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.ui.upload.ZAudioDownloader;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.Prompt;
import com.solsaro.util.RadioRecord;
import com.solsaro.util.TextViewFormAction;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;
import com.solsaro.views.DialogSelectKid2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 描 述：消息 详情。
 * </pre>
 */

public class FragmentEventDesc extends BaseFragmentDesc implements AdapterView.OnItemClickListener{

    private TextView mTv_content;
    private TextView mTv_duration;
    private ImageView mIv_pic;
    private GridView mGv_pic;
    private GridView mGv_enrolled;
    private Button mBtn_apply;
    private View mLl_video;
    private ImageView mIv_video_play;
    /**
     * Image URLs taken from the event content, rebuilt by each showNormalDatas call; one entry
     * uses mIv_pic, two or more use mGv_pic.
     */
    private List<String> picUrls;
    private DialogSelectKid2 mDialogSelectKid;
    /**
     * Event id read from the fragment arguments and sent as the "eid" path value in both the GET
     * and the confirm request.
     */
    public String mEvent_id;
    private AdapterEnrolledList mAdapterEnrolledList;
    /**
     * Local cache path of the voice clip, named by the MD5 of its URL; it stays null when the
     * content has no Voice item, which keeps the play row hidden.
     */
    private String mAudioPath;
    /**
     * Group names are appended here by showNormalDatas, starting from an empty string.
     */
    private String mTempGroupName = "";
    /**
     * Group chat name taken from the event, used by the view_msg click.
     */
    private String mEvent_Emname;
    /**
     * Parent's children who are recipients of this event; each Kid's isSelected flag is the
     * sign-up choice that the dialog shows and onBtnClick reads.
     */
    private List<Kid> mKidList;
    // 活动状态
    private int mEventStatus = 0;
    /**
     * Recipient list from the last shown event; loadKids returns early while it is null or empty.
     */
    private List<NoticeRecipient> mEventRecipients;

    @Override
    public int initContentView() {
        return R.layout.z_fragment_event_desc;
    }

    @Override
    public void findAndBindViews(View v) {
        setRightViewVisible(false);
        mBtn_apply = (Button) v.findViewById(R.id.btn_known);
        mBtn_apply.setText("报名");
        mTv_content = (TextView) v.findViewById(R.id.tv_content);
        mTv_duration = (TextView) v.findViewById(R.id.tv_duration);
        mIv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        mGv_pic = (GridView) v.findViewById(R.id.gv_pic);
        mGv_enrolled = (GridView) v.findViewById(R.id.gv_enrolled);
        mLl_video = v.findViewById(R.id.ll_video);
        mIv_video_play = (ImageView) v.findViewById(R.id.iv_video_play);
        mIv_video_play.setOnClickListener(this);
        mIv_pic.setOnClickListener(this);
        mBtn_apply.setVisibility(View.VISIBLE);
        mBtn_apply.setOnClickListener(this);
        // The single picture is sized as a square whose side is the content text width. That width
        // is only known after layout, so the listener waits for it. It removes itself only once
        // exactly one picture URL exists, so it keeps firing on later layouts until then.
        mTv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFragmentHasDestroyed) {
                    return;
                }
                if (picUrls != null && picUrls.size() == 1) {
                    ViewGroup.LayoutParams params = mIv_pic.getLayoutParams();
                    params.height = mTv_content.getWidth();
                    mIv_pic.setLayoutParams(params);
                    mImageLoader.displayImage(picUrls.get(0), mIv_pic, mOptions);
                    mTv_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void initDatas() {
        // Local data is shown first so the screen fills without waiting for the network; the later
        // server call passes false, so it only refreshes recipients and the button.
        mEvent_id = getArguments().getString("event_id");
        Event loadEvent = EventOperations.getInstance(getActivity().getApplicationContext()).loadEventById(mEvent_id);

        showNormalDatas(loadEvent);

        // 刷新消息报名详情
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshKidsInfo");
        // Registered here and unregistered in onDestroy, so loadKids reruns whenever children info
        // is refreshed elsewhere.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // 查询子女，以判断当前 选择项
        loadKids();
        loadFromServer(false);

        MineKIdsFragment.loadDateByNet(getActivity(), null, null);
    }

    /**
     * Fetches the event with GET only when the network check passes; offline, nothing is requested
     * and no message is shown. A code 200 body is saved through EventOperations, and the saved
     * Event is drawn. freshAll true redraws everything, false only the sign-up state.
     */
    private void loadFromServer(final boolean freshAll) {
        if (DateConvertTool.checkNetworkEnable(getActivity())) {
            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object obj) {

                    // Volley may answer after the fragment is gone; returning here avoids touching
                    // views or a null activity.
                    if (mFragmentHasDestroyed) {
                        return;
                    }
                    Log.i("TT", obj.toString());
                    ResponseMessage<BodyNotice> br = mGson.fromJson(obj.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
                    }.getType());
                    if (br != null && br.code == 200) {
                        // 更新
                        Event eventTmp = EventOperations.getInstance(getActivity().getApplicationContext()).saveEvent(br);

                        if (eventTmp != null) {
                            if (freshAll) {
                                showNormalDatas(eventTmp);
                            } else {
                                showEventStatus(eventTmp);
                            }

                        }

                    } else {
                        // Any parsed code other than 200, or a null parse, goes to the shared
                        // error handler.
                        VolleyActivity.responeMessageError(br, getActivity());
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    if (mFragmentHasDestroyed) {
                        return;
                    }
                    VolleyActivity.requestVolleyError(error, getActivity());
                }
            };

            // Keys match the {id} and {eid} placeholders in the request path; id is the logged-in
            // user's id.
            HashMap<String, String> putMap = new HashMap<String, String>();
            putMap.put("id", BaseApplication.getUserId_2());
            putMap.put("eid", mEvent_id);
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/event/{eid}", Request.Method.GET, volleyResultAction, putMap, null);
        }
    }

    // 刷新本地子女数据
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is handled, matching the filter registered in initDatas.
            if (intent.getAction().equals("action.refreshKidsInfo")) {
                loadKids();
            }
        }
    };

    // 取出属于本活动的子女，并标记已报名的
    private void loadKids() {

        // The same list object is reused and cleared in place rather than replaced, so any holder
        // of the reference sees the rebuilt contents.
        if (mKidList == null) {
            mKidList = new ArrayList<Kid>();
        }

        mKidList.clear();
        List<Kid> list = KidUserOperations.getInstance(getActivity()).getKidByParent(BaseApplication.getUserId_2());

        // With no recipients or no children for this parent, the list stays empty and the dialog
        // shows nothing to pick.
        if (mEventRecipients == null || mEventRecipients.isEmpty() || list == null || list.isEmpty()) {
            return;
        }

        // 置空
        for (Kid k : list) {
            // Each child starts unselected and is added when its id matches a recipient id; a
            // status of "True" (any case) marks it selected and stops the search. Example:
            // children A and B, recipients A "True" and C "False" give mKidList [A] with A
            // selected; B is left out.
            k.isSelected = false;
            for (NoticeRecipient n : mEventRecipients) {
                if (k.getKid_id().equals(n.getId())) {
                    mKidList.add(k);
                    if (n.getStatus().equalsIgnoreCase("True")) {
                        k.isSelected = true;
                        Log.i("TT", "我的孩子中    一个报名的孩子" + k.getName());
                        break;
                    }
                }
            }
        }

    }

    /**
     * The dialog edits the flags in mKidList; its success callback submits the sign-up, and
     * dismissing it does nothing.
     */
    private void showDialogKid() {

        mDialogSelectKid = new DialogSelectKid2(getActivity(), mKidList, true
                , new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }, new CallbackAction() {
            @Override
            public void success(Object obj) {
                onBtnClick();
            }

            @Override
            public void error(int errorType, Object obj) {
            }
        });
        mDialogSelectKid.show();

    }

    private void onBtnClick() {

        // Ids of every selected child are collected; with none selected, an empty children list is
        // still sent.
        final List<String> selectKids = new ArrayList<>();

        if (mKidList != null) {
            for (Kid k : mKidList) {
                if (k.isSelected) {
                    selectKids.add(k.getKid_id());
                    Log.i("TT", "选择了" + k.getName());
                }
            }
        }

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object obj) {
                if (mFragmentHasDestroyed) {
                    return;
                }
                // Closes the loading dialog opened before the request, on both success and error.
                dismissDialog();
                BaseResponse body = mGson.fromJson(obj.toString(), BaseResponse.class);
                if (body != null && body.code == 200) {
                    // needFresh in the result lets the calling activity know the event changed;
                    // the event is then reloaded so the enrolled grid and button reflect the new
                    // sign-ups.
                    Intent data = new Intent();
                    data.putExtra("needFresh", true);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    Prompt.showPromptMin(getActivity(), body.message);
                    loadFromServer(false);
                } else {
                    VolleyActivity.responeMessageError(body, getActivity());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (mFragmentHasDestroyed) {
                    return;
                }
                dismissDialog();
                VolleyActivity.requestVolleyError(error, getActivity());
            }
        };

        HashMap<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getUserId_2());
        putMap.put("eid", mEvent_id);
        EventConfirmRequest bean = new EventConfirmRequest();
        bean.children = selectKids;

        // The bean is turned into JSON by Gson, then wrapped as a JSONObject for Volley. If that
        // fails, the method returns before the loading dialog is shown, so nothing is sent.
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(bean));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        showLoadingDialog(R.string.z_toast_commiting);
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/event/{eid}/confirm", Request.Method.PUT, volleyResultAction, putMap, requestJSONObject);

    }

    /**
     * 显示传递过来的通知数据
     */
    private void showNormalDatas(Event mEvent) {
        // A null event leaves the screen as it is. Group names come from the JSON in getOrgs and
        // are joined without a separator: groups "A" and "B" give "AB". With no named group, fixed
        // placeholder text is used instead.
        if (mEvent != null) {
            Gson gson = new Gson();
            List<Klasse> groups = gson.fromJson(mEvent.getOrgs(), new TypeToken<List<Klasse>>() {
            }.getType());
            if (groups != null && groups.size() > 0) {
                for (Klasse klasse : groups) {
                    if (klasse != null && !TextUtils.isEmpty(klasse.name)) {
                        mTempGroupName += klasse.name;
                    }
                }
            }
            if (TextUtils.isEmpty(mTempGroupName)) {
                mTempGroupName = "空的";
            }
            setCustomText("Event", mEvent.getInitiator_name(), mEvent.getTitle(), mEvent.getUpdatedTime(), mTempGroupName, mEvent.getStatus());

            // Sign-up state is drawn from the same local event before content parsing.
            showEventStatus(mEvent);

            // Content is a JSON list of typed items matched case-insensitively. Text is rendered
            // as HTML, Image URLs are collected, and Voice starts a download into the audio cache.
            // Other types are skipped.
            List<BodyNotice.ContentNotice> listContent = gson.fromJson(mEvent.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>() {
            }.getType());
            picUrls = new ArrayList<>();
            if (listContent != null && listContent.size() > 0) {
                for (BodyNotice.ContentNotice contentNotice : listContent) {
                    if (contentNotice != null) {
                        if ("Text".equalsIgnoreCase(contentNotice.type)) {
                            TextViewFormAction.fromHtml(getActivity(), mTv_content, contentNotice.value);
                        } else if ("Image".equalsIgnoreCase(contentNotice.type)) {
                            picUrls.add(contentNotice.value);
                        } else if ("Voice".equalsIgnoreCase(contentNotice.type)) {
                            mAudioPath = new File(MediaStoreUtils.getOwnAudioCacheDir(getActivity()), Md5Generator.MD5(contentNotice.value)).getAbsolutePath();
                            // Duration is shown with an apostrophe suffix, so 12 becomes "12'".
                            mTv_duration.setText(contentNotice.duration + "'");
                            new ZAudioDownloader().loadFile(mAudioPath, contentNotice.value);
                        }
                    }
                }

            }
            if (mAudioPath != null) {
                mLl_video.setVisibility(View.VISIBLE);
            }

            // No pictures shows neither view. One picture only becomes visible here; its image is
            // loaded by the layout listener. Two or more fill the grid, whose column count comes
            // from the adapter.
            if (picUrls.size() == 1) {
                mIv_pic.setVisibility(View.VISIBLE);
            } else if (picUrls.size() > 1) {
                mGv_pic.setVisibility(View.VISIBLE);
                AdapterNoticeDescImage adapterNoticeItemImage = new AdapterNoticeDescImage(getActivity(), mImageLoader, picUrls, mOptions);
                mGv_pic.setNumColumns(adapterNoticeItemImage.getNumColumns());
                mGv_pic.setOnItemClickListener(this);
                mGv_pic.setAdapter(adapterNoticeItemImage);
            }

        }
    }

    // 展示哪些子女参加或未参加
    private void showEventStatus(Event eventTmp) {
        // Recipients must be stored before loadKids, which reads them to rebuild mKidList.
        mEventRecipients = eventTmp.getRecipients();
        loadKids();
        mEvent_Emname = eventTmp.getEmname();
        // mReadList gathers every recipient whose status is "True" (any case) for the enrolled
        // grid. endForeach turns true when any of them is one of the user's children; it stays
        // false when the user has no children or the event has no recipients.
        ArrayList<NoticeRecipient> mReadList = new ArrayList<NoticeRecipient>();
        boolean endForeach = false;
        // 我的报名状态
        List<NoticeRecipient> listTmp = eventTmp.getRecipients();
        // Children here come from the stored User record, not from KidUserOperations as in
        // loadKids.
        User user = DbUserOperations.getInstance(getActivity()).loadUserById(BaseApplication.getUserId_2());
        List<KidUser> kidList = user.getKids();
        if (listTmp != null && kidList != null && kidList.size() > 0) {
            for (NoticeRecipient recipient : listTmp) {
                if (recipient != null && recipient.getStatus().equalsIgnoreCase("True")) {
                    Log.i("TT", "活动中有一个孩子报名了" + recipient.getName());
                    mReadList.add(recipient);

                    for (KidUser kid : kidList) {
                        if (kid != null && recipient.getId().equals(kid.getKid_id())) {
                            endForeach = true;
                            break;
                        }
                    }
                }

            }
        }
        // The adapter is created once and only its content is replaced on later refreshes.
        if (mAdapterEnrolledList == null) {
            mAdapterEnrolledList = new AdapterEnrolledList(getActivity(), mImageLoader);
            mGv_enrolled.setAdapter(mAdapterEnrolledList);
        }
        mAdapterEnrolledList.setAdapterContent(mReadList);

        // mEventStatus becomes 1 when one of the user's children is signed up. Otherwise it is 0,
        // and the button is enabled only while the event status is exactly "Active"; in the first
        // case the enabled state is left unchanged.
        if (endForeach) {
            mEventStatus = 1;
            mBtn_apply.setText("报名/取消报名");
        } else {
            mEventStatus = 0;
            mBtn_apply.setText("报名/取消报名");

            if ("Active".equals(eventTmp.getStatus())) {
                mBtn_apply.setEnabled(true);
            } else {
                mBtn_apply.setEnabled(false);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        switch (id) {
            // A single picture is previewed as a one-item list of type 0, opened at index 0.
            case R.id.iv_pic:
                if (picUrls != null && picUrls.size() == 1) {
                    MediaInfo info = new MediaInfo();
                    info.type = 0;
                    info.url = picUrls.get(0);
                    ArrayList<MediaInfo> list = new ArrayList<>();
                    list.add(info);
                    MediaPreviewActivity.gotoPreviewForResult(getActivity(), list, 0, 0);
                }
                break;
            case R.id.btn_known:
                showDialogKid();
                break;
            // Opens the event's group chat only when a chat name was set from the event.
            case R.id.view_msg:
                if (!TextUtils.isEmpty(mEvent_Emname)) {
                    CommonApplication.getInstance().getIim().launchGroupChat(getActivity(), mEvent_Emname);
                }
                break;
            // If the clip is still in the download queue, a toast says it is downloading. If
            // playback is idle, playing starts and the icon shows stop until it finishes or fails.
            // Any other state stops playback. Nothing happens while mAudioPath is null.
            case R.id.iv_video_play:// 音频
                if (ZAudioDownloader.loadingQueue.containsKey(mAudioPath)) {
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_downloading);
                } else if (mAudioPath != null) {
                    if (RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE) {
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_stop);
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
                        mIv_video_play.setImageResource(R.drawable.x_act_ic_play);
                        RadioRecord.getInstance().stopPlaying();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Preview uses the adapter's own picture list, so position indexes the same order the grid
        // shows.
        List<String> urls = ((AdapterNoticeDescImage) parent.getAdapter()).getPictures();
        ArrayList<MediaInfo> list = new ArrayList<>();
        for (String url : urls) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.url = url;
            mediaInfo.type = 0;
            list.add(mediaInfo);
        }
        MediaPreviewActivity.gotoPreviewForResult(getActivity(), list, position, 0);
    }

    @Override
    public void onDestroy() {
        // Playback is stopped so the clip does not continue after the screen closes; the receiver
        // registered in initDatas is released here.
        RadioRecord.getInstance().stopPlaying();
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

}
