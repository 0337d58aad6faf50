/*
 * Shows the pictures of one group album in a pull-to-refresh grid with sticky headers, one header
 * per calendar day. initDates reads the group and album ids from the host activity's intent and
 * builds mList and its adapter; if either id is missing it finishes the activity instead. loadDate
 * shows pictures from the local database first and then asks the server for the newest ones.
 * Pulling down reloads the newest pictures, and pulling up pages on from the last shown picture's
 * id. After each server success the grid is rebuilt from the database by loadLocalDate, which
 * keeps selection flags by picture id, and mPageMode must be set before initDates because it is
 * handed to the adapter there.
 */
package com.solsaro.ui.friends.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyGridHeadersGridView;
import com.solsaro.dao.bean.GroupPictureHeader;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
import com.solsaro.dao.parent.GroupAlbumPicture;
import com.solsaro.publics.R;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConverter;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * 班级相册里面的图片列表
 * 处理两种展开方式：一：正常展现 二：可操作(下载和删除)
 */
public class GroupAlbumPictureListFragment extends BaseFragmentSimpleTitle implements View.OnClickListener,
        GroupAlbumPictureListAdapter.onPageNotifyDataSetChanged {
    /**
     * Mode values passed to the adapter; the operation subclass switches to MODE_OPERATION, and
     * this class keeps MODE_SHOW.
     */
    public static final String MODE_OPERATION = "modeOperation";
    public static final String MODE_SHOW = "modeShow";

    @Inject
    ChatGroupAlbumRepository mChatGroupAlbumRepository;
    @Inject
    ChatGroupAlbumPictureDaoHelper mChatGroupAlbumPictureDaoHelper;

    PullToRefreshStickyGridHeadersGridView mPullToRefreshGridView;
    RelativeLayout mRelativeLayout;

    /**
     * Read only once, when initDates builds the adapter, so changing it afterwards does not affect
     * an existing adapter.
     */
    String mPageMode = MODE_SHOW;
    /**
     * Backs the adapter and is shared with the subclass; it stays null when the intent ids are
     * missing, and loadLocalDate checks for that.
     */
    List<GroupPictureHeader> mList;
    GroupAlbumPictureListAdapter mAdapter;

    String mKlassEmName;
    String mAlbumId;

    @Override
    public int initContentView() {
        return R.layout.klass_picture_list;
    }

    @Override
    public void initViewsAndEvent(View rootView) {
        setTitleText(R.string.x_select_picture);

        // Injection has to run before anything touches mChatGroupAlbumRepository or
        // mChatGroupAlbumPictureDaoHelper.
        getNetComponent().inject(this);

        mPullToRefreshGridView = (PullToRefreshStickyGridHeadersGridView) rootView.findViewById(R.id.klass_picture_list_gridView);
        mRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.klass_picture_rl);

        // BOTH enables the pull-down (newest) and pull-up (older page) gestures routed below.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyGridHeadersGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                loadLatestMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                loadMoreMessages();
            }
        });

    }

    @Override
    public void initDates() {
        mKlassEmName = mActivity.getIntent().getStringExtra(ActivityFriendTree2._EID);
        mAlbumId = mActivity.getIntent().getStringExtra(ActivityFriendTree2._AID);

        // Both ids are required; they key every database query and repository request made by this
        // screen.
        if (!TextUtils.isEmpty(mKlassEmName) && !TextUtils.isEmpty(mAlbumId)) {
            mList = new ArrayList<>();
            mAdapter = new GroupAlbumPictureListAdapter(getActivity(), mPageMode, mList, this);
            mPullToRefreshGridView.setAdapter(mAdapter);
        } else {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        }

    }

    @Override
    public void loadDate() {
        // Local rows come first so cached pictures appear while the network request is still
        // running.
        loadLocalDate();
        loadLatestMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the database on every resume, so changes made while the screen was hidden show
        // up.
        loadLocalDate();
    }

    public void loadLocalDate() {
        if (mList == null) {
            return;
        }
        // The helper's result is passed straight to generateHeaderId, which accepts a null list
        // and turns it into an empty one.
        List<GroupAlbumPicture> list = mChatGroupAlbumPictureDaoHelper.loadAllByCreateAtDescByAlbum(mAlbumId);
        List<GroupPictureHeader> pictureHeaderList = generateHeaderId(list);

        // Carries selection across the rebuild: each new entry whose id matches a selected old
        // entry is marked selected. Pictures that are no longer in the database lose their
        // selection. The loop compares every pair, so its cost grows with old size times new size.
        for (GroupPictureHeader g : mList) {
            if (g.isSelect()) {
                for (GroupPictureHeader mg : pictureHeaderList) {
                    if (g.get_id().equals(mg.get_id())) {
                        mg.setSelect(true);
                    }
                }
            }
        }
        // Cleared only after the flags are copied, because the loop above reads the old entries.
        mList.clear();

        if (pictureHeaderList != null) {
            mList.addAll(pictureHeaderList);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Day-grouping example: orderAt values on day A, day A, day B give header ids 1, 1, 2. Ids are
     * numbered in order of first appearance, so with a newest-first list the newest day gets 1.
     * Pictures with a null orderAt are left out.
     */
    private List<GroupPictureHeader> generateHeaderId(List<GroupAlbumPicture> pictureList) {
        /*
        根据orderAt的日期来生成HeaderId
         */
        Map<String, Integer> mHeaderIdMap = new HashMap<>();
        int mHeaderId = 1;

        List<GroupPictureHeader> hasHeaderIdList = new ArrayList<>();
        if (pictureList != null) {
            for (ListIterator<GroupAlbumPicture> it = pictureList.listIterator(); it.hasNext(); ) {
                GroupAlbumPicture mGridItem = it.next();
                if (mGridItem.getOrderAt() != null) {
                    GroupPictureHeader PictureHeader = ChatGroupAlbumPictureDaoHelper.getPictureHeader(mGridItem);

                    hasHeaderIdList.add(PictureHeader);

                    // The formatted year-month-day string serves both as the visible header title
                    // and as the map key, so pictures from the same day share an id.
                    String ymd = new DateConverter(mGridItem.getOrderAt()).toFormat("yyyy\u5e74MM\u6708dd\u65e5");
                    PictureHeader.setHeaderTitle(ymd);
                    if (!mHeaderIdMap.containsKey(ymd)) {
                        PictureHeader.setHeaderId(mHeaderId);
                        mHeaderIdMap.put(ymd, mHeaderId);
                        mHeaderId++;
                    } else {
                        PictureHeader.setHeaderId(mHeaderIdMap.get(ymd));
                    }
                }
            }
        }
        return hasHeaderIdList;
    }

    @Override
    public void onViewClick(View mView) {

    }

    /**
     * Adapter callback, since this fragment is passed to the adapter as the listener; it does
     * nothing here and the operation subclass overrides it.
     */
    @Override
    public void pageNotifyDataSetChanged() {

    }

    /*
    Pull更新使用---------start----
     */
    private void loadLatestMessages() {
        loadServerDate(true, null);
    }

    /**
     * The id of the last entry in mList is the paging cursor. With nothing shown there is no
     * cursor, so the pull-up spinner is just stopped.
     */
    private void loadMoreMessages() {
        if (mList.size() > 0) {
            loadServerDate(false, mList.get(mList.size() - 1).get_id());
        } else {
            mPullToRefreshGridView.onRefreshComplete();
        }
    }

    public void loadServerDate(boolean isLatest, final String cursorId) {
        // The blocking progress dialog appears only when the grid has nothing to show yet.
        if (mList == null || mList.isEmpty()) {
            mDialog.show();
        }

        // isLatest true with a null cursor asks for the newest page; false with an id asks for the
        // page after that id.
        mChatGroupAlbumRepository.getAlbumPictures(mKlassEmName, mAlbumId, isLatest, cursorId, new CallbackAction() {
            @Override
            public void success(Object obj) {
                // The result object is ignored; the grid is refreshed from whatever the local
                // database holds after the request.
                mDialog.dismiss();
                mPullToRefreshGridView.onRefreshComplete();
                loadLocalDate();

            }

            @Override
            public void error(int ex, Object obj) {
                mDialog.dismiss();
                mPullToRefreshGridView.onRefreshComplete();

                // When obj is not a VolleyError, err stays null and requestVolleyError receives
                // null.
                VolleyError err = null;
                if (obj != null && obj instanceof VolleyError) {
                    err = (VolleyError) obj;
                }
                HttpClient.requestVolleyError(err, getActivity());

                // The activity is closed when HttpClient reports the response's data status as
                // invalid.
                if (HttpClient.isInvalidDataStatus(obj)) {
                    mActivity.finish();
                }
            }
        });
    }

    /*
    Pull更新----------end---------
     */

}
