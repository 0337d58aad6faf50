/*
 * Shows the albums of one group, keyed by the string extra ActivityFriendTree2._EID, in a
 * pull-to-refresh grid. initViewsAndEvent injects the repository and DAO helper and wires up the
 * grid. initDates reads the group key and binds an adapter built on mList. loadDate then shows the
 * local database rows before asking the server. A server success never uses its payload directly;
 * it re-reads the database through loadLocalDate, so the grid always shows stored rows.
 */
package com.solsaro.ui.friends.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.ui.CommonNewFeatureHelpGuideManager;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.views.HeaderGridView;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * B1、获取数据
 * loadDate();
 * 后台加载 相册列表
 * 热加载 相册列表
 * <p/>
 */
public class GroupAlbumListFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {
    // common
    String klassEmnameString;

    @Inject
    ChatGroupAlbumRepository mChatGroupAlbumRepository;
    @Inject
    ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;

    /**
     * These badge views are declared here but assigned in GroupAlbumListShowFragment; nothing in
     * this class reads or writes them.
     */
    LinearLayout mLLNewMessage;
    View mNumberView;
    TextView mTVNewMessageNumber;
    ImageView mIVNewMesageImage;
    PullToRefreshHeaderGridView mPullToRefreshGridView;
    GroupAlbumListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; loadLocalDate clears and refills this same object
     * instead of replacing it, then notifies the adapter.
     */
    List<GroupAlbum> mList;

    @Override
    public int initContentView() {
        return R.layout.klass_album_list;
    }

    @Override
    public void initViewsAndEvent(View viewContent) {

        // Must happen before any load, since loadLocalDate and loadServerDate call the injected
        // DAO helper and repository.
        getNetComponent().inject(this);

        mPullToRefreshGridView = (PullToRefreshHeaderGridView) viewContent.findViewById(R.id.work_gridview);
        // Both directions are enabled, but only pull-down does work; a pull-up only ends its
        // refresh state.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Pull-down fetches from the server; loadServerDate ends the pull state in both
                // its success and error callbacks.
                loadServerDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                mPullToRefreshGridView.onRefreshComplete();
            }
        });
    }

    @Override
    public void initDates() {
        this.klassEmnameString = this.mActivity.getIntent().getStringExtra(ActivityFriendTree2._EID);
        // An absent or empty group key leaves mList and mAdapter unset, so the screen is closed
        // after a prompt.
        if (TextUtils.isEmpty(this.klassEmnameString)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            this.mActivity.finish();
        } else {
            mList = new ArrayList<>();
            mAdapter = new GroupAlbumListAdapter(getActivity(), mList);
            // Needs mPullToRefreshGridView, which initViewsAndEvent assigns, so that method has to
            // run before this one.
            mPullToRefreshGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadDate() {
        // load from local database
        loadLocalDate();
        // load from server
        loadServerDate();
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-reads the database, so rows stored while another screen was in front
        // appear without a server call.
        loadLocalDate();
        // 新手引导
        CommonNewFeatureHelpGuideManager.showAlbumHelp2(getActivity());
    }

    // 从本地数据读取
    public void loadLocalDate() {
        // Rows for this group come back newest first by creation time; a null result simply leaves
        // the grid empty.
        List<GroupAlbum> list = mChatGroupAlbumDaoHelper.loadAllByCreateAtDescToEmname(klassEmnameString);
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    // 从服务器刷新
    public void loadServerDate() {
        // The blocking dialog appears only when nothing is on screen yet; a refresh over existing
        // rows relies on the pull indicator alone.
        if (this.mList == null || this.mList.isEmpty()) {
            mDialog.show();
        }
        // The boolean is passed through as is; both callbacks dismiss the dialog and end the pull
        // state, even when the dialog was never shown.
        mChatGroupAlbumRepository.getAlbum(this.klassEmnameString, true, new CallbackAction() {
            @Override
            public void success(Object obj) {
                mDialog.dismiss();
                // 取消刷新状态
                mPullToRefreshGridView.onRefreshComplete();
                // The server result obj is not used; the grid is rebuilt from the database
                // instead.
                loadLocalDate();
            }

            @Override
            public void error(int type, Object obj) {
                mDialog.dismiss();
                // 取消刷新状态
                mPullToRefreshGridView.onRefreshComplete();
                // An error payload that is not a VolleyError, including null, reaches
                // requestVolleyError as null.
                VolleyError err = null;
                if (obj != null && obj instanceof VolleyError) {
                    err = (VolleyError) obj;
                }
                HttpClient.requestVolleyError(err, getActivity());
            }
        });
    }


}
