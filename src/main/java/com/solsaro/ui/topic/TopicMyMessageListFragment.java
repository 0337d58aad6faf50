/*
 * Lists the user's topic messages, showing the unread ones first. On load, the unread messages are
 * fetched from the DAO helper. If there are any, only those are shown, every new message is marked
 * read, and a broadcast asks for the message count to be refreshed. A footer button then switches
 * to the full history when older messages also exist. If nothing is unread, the full history is
 * shown at once. The title's right button opens a confirmation dialog, and confirming deletes the
 * stored read messages and empties the list.
 */
package com.solsaro.ui.topic;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;
import com.solsaro.dao.parent.TopicNewMessage;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitleWithListView;
import com.solsaro.ui.views.DialogConfirmDate;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment behind the "my messages" screen; the list rows, the footer button and the clear button
 * all act on the single mList that the adapter wraps.
 */
public class TopicMyMessageListFragment extends BaseFragmentSimpleTitleWithListView {

    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    TopicNewMessageDaoHelper mTopicNewMessageDaoHelper;
    private TopicMyMessageAdapter mAdapter;
    private List<TopicNewMessage> mList;
    private View mBtnView;
    private Button mAddButton;
    private Button mButtonEmpty;

    private DialogConfirmDate.MyDialogConfirmClickListener mDialogAllMessageClickListener;
    private DialogConfirmDate mDialogDelAllMessage;

    @Override
    public int initContentView() {
        return R.layout.activity_cricle_my_message_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_sns_mymessage);

        // Fills both @Inject fields. It has to run before initDates, which hands mFriendDaoHelper
        // to the adapter, and before loadDate, which queries mTopicNewMessageDaoHelper.
        getNetComponent().inject(this);

        mButtonEmpty = setButtonRight(R.string.x_empty, -1);
        mButtonEmpty.setTextColor(Color.WHITE);

        mListView = (ListView) contentView.findViewById(R.id.circle_my_list_lv);
        LayoutInflater factorys = LayoutInflater.from(mActivity);
        // Inflated with no parent because the ListView takes it as a footer row and supplies its
        // own layout params.
        mBtnView = factorys.inflate(R.layout.x_view_btn_read, null);
        mAddButton = (Button) mBtnView.findViewById(R.id.x_view_btn_read_btn);
        mAddButton.setText(R.string.x_sns_mymessage_addbutton);
        // The footer is attached here, before initDates sets the adapter; older Android versions
        // reject addFooterView once an adapter is set.
        mListView.addFooterView(mBtnView);

        mAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAllMessage();
            }
        });
        // Swallows clicks on the footer outside its button
        mBtnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // No header is added, so the row position arg2 indexes the adapter's list
                // directly.
                ActivityTopicTree2.gotoTopicInfo(mActivity,mAdapter.getItem(arg2).getTopic_id());
            }
        });

        // Confirming the dialog is the only path to delReadMessage.
        mDialogAllMessageClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                delReadMessage();
            }
        };
        mDialogDelAllMessage = new DialogConfirmDate(mActivity, mDialogAllMessageClickListener);
        mDialogDelAllMessage.setTipTxt(true, true, true, R.string.x_remind2, "确定删除所有的消息?");
    }

    @Override
    public void initDates() {
        mList = new ArrayList<>();
        mAdapter = new TopicMyMessageAdapter(mActivity, mList, mFriendDaoHelper);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Only the title's right button is handled; any other id is ignored.
        if (viewId == R.id.btn_right) {
            //删除消息
            mDialogDelAllMessage.show();

        }
    }

    @Override
    public void loadDate() {
        loadNewMessage();
    }

    /**
     * Chooses between the unread view and the full history. Showing the unread view has side
     * effects: it marks messages read and sends a broadcast.
     */
    private void loadNewMessage() {
        List<TopicNewMessage> list = mTopicNewMessageDaoHelper.loadUnReadByCreateAt();
        if (list.isEmpty()) {
            // Nothing is unread, so the full history is shown instead and nothing is marked read.
            loadAllMessage();
        } else {
            List<TopicNewMessage> alllist = mTopicNewMessageDaoHelper.loadAll();
            // The footer button is offered only when the total exceeds the unread count. For
            // example, 3 unread of 5 stored shows it, while 5 of 5 hides it.
            if (!list.isEmpty() && !alllist.isEmpty() && list.size() != alllist.size()) {
                mAddButton.setVisibility(View.VISIBLE);
            } else {
                mAddButton.setVisibility(View.GONE);
            }
            // Clears and refills the same list instance, because the adapter holds a reference to
            // mList rather than a copy.
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();

            //将新消息改变为旧消息
            mTopicNewMessageDaoHelper.readAllNewMessageInTx();

            // Sent after marking read so that listeners showing the unread count can recount.
            BaseApplication.getInstance().sendBroadcast("action.refreshTopicMyMessageNumber");
        }
    }

    /**
     * Shows every stored message by creation time and hides the footer button, since nothing
     * further can be revealed.
     */
    private void loadAllMessage() {
        mList.clear();
        List<TopicNewMessage> allList = mTopicNewMessageDaoHelper.loadAllByCreateAt();
        mList.addAll(allList);
        mAdapter.notifyDataSetChanged();
        mAddButton.setVisibility(View.GONE);
        if (allList == null || allList.isEmpty()) {
            // With no messages the clear button is hidden; nothing in this class makes it visible
            // again.
            mButtonEmpty.setVisibility(View.GONE);
        }
    }

    private void delReadMessage() {
        // Removes the read messages from storage, then empties the shown list directly instead of
        // reloading it, and hides both buttons.
        mTopicNewMessageDaoHelper.deleteReadMessageInTx();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mAddButton.setVisibility(View.GONE);
        mButtonEmpty.setVisibility(View.GONE);
    }
}
