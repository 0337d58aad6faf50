/*
 * Shows a menu or schedule notice. initDatas reads the notice id, loads the cached notice from the
 * local DAO, marks the matching push message read and renders the cache. It then calls
 * loadFromServer, which saves a successful response and renders the notice again. showNormalDatas
 * parses the JSON content: image entries go to the ImageListView, and text entries fill a
 * seven-day array for AdapterMenuSchedule. Tapping iv_pic opens a preview of the last image URL.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.parent.Notice;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.adapter.AdapterMenuSchedule;
import com.solsaro.ui.common.BaseFragmentDesc;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class NoticeDescToCourseAndDietaryFragment extends BaseFragmentDesc {

    private View mLLContent;
    private ImageListView mIlv_content;
    private ListView mListView;

    //传递id查询
    public String mNotice_id;

    // 封装数据的对象
    public Notice mNotice;

    private int mViewWidth = 0;

    // 图片
    private String mImageUrl = null;
    // 多媒体列表
    private ArrayList<ImageBean> mMediaList = new ArrayList<>();
    @Inject
    KlassNoticeDaoHelper mKlassNoticeDaoHelper;
    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.z_fragment_book_class_desc;
    }

    @Override
    public void findAndBindViews(View view) {
        ((ParentComponent) getNetComponent()).inject(this);
        setMainBackgroup(Color.parseColor("#FFFFFF"));

        mLLContent = view.findViewById(R.id.ll_content);
        mIlv_content = (ImageListView) view.findViewById(R.id.ilv_content);
        mListView = (ListView) view.findViewById(R.id.listview);
        setRightViewVisible(false);
    }

    @Override
    public void initDatas() {
        // The arguments must carry notice_id. The cached notice may be null when nothing is stored
        // for that id, and showNormalDatas returns early in that case.
        mNotice_id = getArguments().getString("notice_id");

        // 加载缓存
        mNotice = mKlassNoticeDaoHelper.loadNoticeById(mNotice_id);
        // 更新状态
        mSystemPushMessageDaoHelper.setReadByBodyId(mNotice_id);
        // Sent after setReadByBodyId, so the read flag is already stored when the broadcast goes
        // out.
        BaseApplication.getInstance().sendBroadcast("action.refreshMsgPushPrompt");
        // The cached copy is rendered first so content appears at once; the server copy replaces
        // it when it arrives.
        showNormalDatas(mNotice);
        loadFromServer();
    }

    private void loadFromServer() {
        // The loading dialog appears only when there is no cached notice on screen.
        if (mNotice == null) {
            showLoadingDialog(R.string.x_loading);
        }


        VolleyResultAction actionLoad = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                if (mFragmentHasDestroyed) {
                    return;
                }
                dismissDialog();

                // The TypeToken keeps the generic BodyNotice type, which a plain class argument to
                // fromJson would lose.
                ResponseMessage<BodyNotice> message = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
                }.getType());
                // Only code 200 counts as success; a null message, as from an empty body, takes
                // the error branch as well.
                if (message != null && message.code == 200) {
                    // saveNoticeInTx stores the response and returns the Notice to render; a null
                    // return leaves the cached view as it was.
                    mNotice = mKlassNoticeDaoHelper.saveNoticeInTx(message);
                    if (mNotice != null) {
                        showNormalDatas(mNotice);
                    }
                } else {
                    HttpClient.responeMessageError(message, getActivity());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (mFragmentHasDestroyed) {
                    return;
                }
                dismissDialog();
                HttpClient.requestVolleyError(error, getActivity());
                // An invalid-data status closes the screen even when a cached notice is shown; any
                // other error closes it only when there is no cached notice to keep showing.
                if (HttpClient.isInvalidDataStatus(error)) {
                    getActivity().finish();
                } else if (mNotice == null) {
                    getActivity().finish();
                }
            }
        };
        HashMap<String, String> requestMap = new HashMap<>();
        // The map keys "id" and "nid" match the placeholders in the request path.
        requestMap.put("id", getLoginUser().getUser_id());
        requestMap.put("nid", mNotice_id);
        HttpClient.getInstance().get("/v3/person/{id}/notice/{nid}", actionLoad, requestMap);
    }

    //展示主要消息
    private void showNormalDatas(Notice noticeRecord) {
        if (noticeRecord == null) {
            return;
        }

        // Cleared so that the second render (cache, then server) does not append the same images
        // twice.
        mMediaList.clear();
        Gson mGson = new Gson();
        List<Klasse> groups = mGson.fromJson(noticeRecord.getOrgs(), new TypeToken<List<Klasse>>() {
        }.getType());
        // Class names are joined with no separator: groups named A, null and B give "AB". When no
        // name is found, a placeholder text is used instead.
        String klassNames = "";
        if (groups != null && groups.size() > 0) {
            for (Klasse g : groups) {
                if (g != null && !TextUtils.isEmpty(g.name))
                    klassNames += g.name;
            }
        }
        if (TextUtils.isEmpty(klassNames)) {
            klassNames = "空的";
        }

        setCustomText(noticeRecord.getType(),noticeRecord.getInitiator_name(),noticeRecord.getTitle(),noticeRecord.getUpdatedTime(),klassNames);

        // 展示内容
        if ("Menu".equalsIgnoreCase(noticeRecord.getType()) || "Schedule".equalsIgnoreCase(noticeRecord.getType())) {

            List<BodyNotice.ContentNotice> listContent = mGson.fromJson(noticeRecord.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>() {
            }.getType());
            if (listContent != null && listContent.size() != 0) {

                // One slot per weekday, each starting with placeholder text, so a day with no
                // entry still shows a row.
                String[] weekContent = new String[7];
                weekContent[0] = "无";
                weekContent[1] = "无";
                weekContent[2] = "无";
                weekContent[3] = "无";
                weekContent[4] = "无";
                weekContent[5] = "无";
                weekContent[6] = "无";

                for (BodyNotice.ContentNotice content : listContent) {
                    if (content != null) {
                        if ("Image".equalsIgnoreCase(content.type)) {
                            // Any image entry switches the notice to image mode, so the day list
                            // is not shown; a text entry after it is skipped.
                            weekContent = null;
                            // With several image entries, mImageUrl ends as the last one's URL,
                            // and that is the image onViewClick previews.
                            mImageUrl = content.value;
                            ImageBean m = new ImageBean();
                            m.setUrl(mImageUrl);
                            mMediaList.add(m);
                        } else {
                            // weekday is expected in 1..7: weekday 1 fills slot 0 and weekday 7
                            // fills slot 6. An empty value keeps the placeholder, and a later
                            // entry for the same day overwrites an earlier one.
                            if (weekContent != null && !TextUtils.isEmpty(content.value))
                                weekContent[content.weekday - 1] = content.value;
                        }
                    }
                }

                if (!mMediaList.isEmpty()) {
                    mIlv_content.setRecords(getActivity(), (Fragment) null, mLLContent, mMediaList, 6);
                    mIlv_content.setVisibility(View.VISIBLE);
                }

                // The day list gets an adapter only when no image entry was seen, because an image
                // entry sets weekContent to null.
                if (weekContent != null) {
                    AdapterMenuSchedule adapter = new AdapterMenuSchedule(getActivity(), weekContent);
                    mListView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        final int id = view.getId();
        switch (id) {
            // Builds a one-item preview list from mImageUrl.
            case R.id.iv_pic:
                ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();
                MediaInfo info = new MediaInfo();
                info.url = mImageUrl;
                info.type = 0;
                list.add(info);
                MediaPreviewActivity.gotoPreviewForResult(this, list, 0, 0);
                break;
        }
    }
}
