/*
 * Lists circle push messages from the local message store. On load it shows the unread messages,
 * or every message when none are unread. A footer button switches to the full list, and the
 * title's right button asks for confirmation before deleting read messages and clearing the list.
 * initViewsAndEvent injects the helpers and builds the views, then initDates creates the adapter
 * over the shared mList, and loadDate fills that list. Both load paths mark every new message as
 * read after showing it.
 */
package com.solsaro.ui.circle;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleNewMessage;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitleWithListView;
import com.solsaro.ui.views.DialogConfirmDate;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CirclePushMessagesListFragment extends BaseFragmentSimpleTitleWithListView {
    @Inject
    CircleNewMessageDaoHelper mCircleNewMessageDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;

    private Button mButtonEmpty;

    private CirclePushMessagesListAdapter mAdapter;
    private List<CircleNewMessage> mList;

    private View mBtnView;
    private Button mAddButton;

    private DialogConfirmDate.MyDialogConfirmClickListener mDialogAllMessageClickListener;
    private DialogConfirmDate mDialogDelAllMessage;

    @Override
    public int initContentView() {
        return R.layout.activity_cricle_my_message_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_sns_mymessage);
        // Injection must happen here, before initDates hands mFriendDaoHelper to the adapter and
        // loadDate queries mCircleNewMessageDaoHelper.
        getNetComponent().inject(this);

        mButtonEmpty = setButtonRight(R.string.x_empty, -1);
        mButtonEmpty.setTextColor(Color.WHITE);

        mListView = (ListView) contentView.findViewById(R.id.circle_my_list_lv);
        LayoutInflater factorys = LayoutInflater.from(mActivity);
        mBtnView = factorys.inflate(R.layout.x_view_btn_read, null);
        mAddButton = (Button) mBtnView.findViewById(R.id.x_view_btn_read_btn);
        mAddButton.setText(R.string.x_sns_mymessage_addbutton);
        // The footer is added here, before initDates calls setAdapter, which older ListView
        // versions require.
        mListView.addFooterView(mBtnView);

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAllMessage();
            }
        });
        // A click listener makes the footer handle its own taps, so they never reach the item
        // click listener, whose getItem accepts only positions inside mList.
        mBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // No header views are added, so the list position is also the adapter index.
                ActivitySnsTree2.gotoCircleInfo(mActivity, mAdapter.getItem(arg2).getCircle_id());
            }
        });

        mDialogAllMessageClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                delReadMessage();
            }
        };
        mDialogDelAllMessage = new DialogConfirmDate(mActivity, mDialogAllMessageClickListener);
        // Confirming this dialog runs delReadMessage.
        mDialogDelAllMessage.setTipTxt(true, true, true, R.string.x_remind2, "确定删除所有的消息?");
    }

    @Override
    public void initDates() {
        mList = new ArrayList<>();
        mAdapter = new CirclePushMessagesListAdapter(mActivity, mList, mFriendDaoHelper);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_right) {
            mDialogDelAllMessage.show();
        }
    }

    @Override
    public void loadDate() {
        loadNewMessage();
    }

    // 加载最新消息
    private void loadNewMessage() {
        // Unread messages, presumably ordered by creation time.
        List<CircleNewMessage> list = mCircleNewMessageDaoHelper.loadUnReadByCreateAt();
        if (list.isEmpty()) {
            loadAllMessage();
        } else {
            List<CircleNewMessage> alllist = mCircleNewMessageDaoHelper.loadAll();
            // The "load all" button shows only when some messages are already read. For example, 3
            // unread out of 10 total shows it, while 10 unread out of 10 hides it.
            if (!list.isEmpty() && !alllist.isEmpty() && list.size() != alllist.size()) {
                mAddButton.setVisibility(View.VISIBLE);
            } else {
                mAddButton.setVisibility(View.GONE);
            }

            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Marking everything read after display means the next load finds no unread messages
            // and falls back to loadAllMessage.
            mCircleNewMessageDaoHelper.readAllNewMessageInTx();
            // In the shown code, only this path sends the refresh broadcast.
            BaseApplication.getInstance().sendBroadcast("action.refreshCircleMyMessageNumber");
        }
    }

    // 加载所有消息
    private void loadAllMessage() {
        mList.clear();
        List<CircleNewMessage> allList = mCircleNewMessageDaoHelper.loadAllByCreateAt();
        mList.addAll(allList);
        mAdapter.notifyDataSetChanged();
        mCircleNewMessageDaoHelper.readAllNewMessageInTx();
        // The full list is now showing, so the footer button has nothing more to load.
        mAddButton.setVisibility(View.GONE);

        // With no messages at all, the title's delete button is hidden.
        if (allList == null || allList.isEmpty()) {
            mButtonEmpty.setVisibility(View.GONE);
        }
    }

    private void delReadMessage() {
        // The list is cleared completely, whatever the store keeps after deleting the read
        // messages.
        mCircleNewMessageDaoHelper.deleteReadMessageInTx();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mAddButton.setVisibility(View.GONE);
        mButtonEmpty.setVisibility(View.GONE);
    }
}
