/*
 * Shows the pictures of one group album as a grid and adds album-level actions on top of the
 * parent list fragment. Tapping a cell opens a full preview at that position. The right title
 * button opens a lazily built menu for adding pictures, opening the picture operation screen or
 * editing the album, plus a delete button that goes through a confirmation dialog before delAlbum
 * calls the repository and closes the activity. A broadcast receiver, registered in
 * initViewsAndEvent and removed in onDestroy, reacts to upload results for this album by showing a
 * toast and reloading from the server. Pictures picked in the media screen come back through
 * onActivityResult and are forwarded to the picture creation screen.
 */
package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.friends.ActivityFriendTree3;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.views.DialogImageToast;
import com.solsaro.ui.views.DialogInfoSimpView;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

import java.util.ArrayList;

import javax.inject.Inject;

public class GroupAlbumPictureListShowFragment extends GroupAlbumPictureListFragment {

    /**
     * Set by getNetComponent().inject(this) in initViewsAndEvent; any read before that call sees
     * null.
     */
    @Inject
    ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;

    /**
     * 弹出框选择
     */
    SingleSelectDialog mSingleSelectDialog;

    /**
     * 删除相册
     **/
    DialogInfoSimpView mDialogDel;

    @Override
    public void initViewsAndEvent(View contentView) {
        super.initViewsAndEvent(contentView);

        // Injection runs after the parent setup but before anything here reads the injected helper
        // or repository.
        getNetComponent().inject(this);

        // Clicks on the right button reach onViewClick, which opens the action menu for
        // R.id.btn_right.
        setButtonRight(R.string.x_more, -1).setOnClickListener(this);
        /** 修改标题栏 **/
        setTitleText(R.string.x_select_picture);

        // The whole adapter media list and the tapped position are passed, so the preview opens on
        // the tapped picture and can page through the rest.
        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /** 显示图片列表 **/
                MediaPreviewActivity.gotoPreviewForResult(getActivity(), mAdapter.getMediaList(), position, 0);
            }
        });

        // Confirming calls delAlbum; the error callback is empty, so declining leaves the album
        // untouched.
        mDialogDel = new DialogInfoSimpView(getActivity(), new CallbackAction() {
            @Override
            public void success(Object obj) {
                delAlbum();
            }

            @Override
            public void error(int code, Object obj) {

            }
        });
        mDialogDel.setInfoCenter(R.string.x_album_del_info);

        // The receiver is registered on the host activity, so it must be unregistered in onDestroy
        // with the same instance; only groupAlbumSendSuccess and groupAlbumPalbumSendError lead to
        // any work in the receiver.
        IntentFilter intentLogUserUpdateInfo = new IntentFilter();
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureCreateNew");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureSendSuccess");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureSendError");
        intentLogUserUpdateInfo.addAction("action.groupAlbumSendSuccess");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPalbumSendError");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentLogUserUpdateInfo);
    }

    @Override
    public void loadLocalDate() {
        super.loadLocalDate();

        /** 修改标题栏 **/
        GroupAlbum groupAlbumSchema = mChatGroupAlbumDaoHelper.loadBean(mAlbumId);
        // Falls back to the default title when no local record exists for mAlbumId or its name is
        // empty.
        if (groupAlbumSchema != null && !TextUtils.isEmpty(groupAlbumSchema.getName())) {
            setTitleText(groupAlbumSchema.getName());
        } else {
            setTitleText(R.string.x_select_picture);
        }
    }

    /**
     * 选择菜单
     *
     * @return 处理的 Dialog
     */
    private SingleSelectDialog getDialogListRadio() {
        // Built on the first menu open and reused afterwards, so the listeners below are attached
        // only once.
        if (mSingleSelectDialog == null) {
            mSingleSelectDialog = new SingleSelectDialog(getActivity(), new CallbackAction() {
                @Override
                public void success(Object obj) {
                    // The dialog's success callback closes the menu and opens the delete
                    // confirmation, so the only path to delAlbum runs through mDialogDel.
                    mSingleSelectDialog.dismiss();
                    mDialogDel.show();
                }
            });
            mSingleSelectDialog.setTitleLeft(R.string.x_new_add);

            mSingleSelectDialog.bindResource(new String[]{
                    getResources().getString(R.string.x_picture_action_1),
                    getResources().getString(R.string.x_picture_action_2),
                    getResources().getString(R.string.x_picture_action_3),
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSingleSelectDialog.dismiss();
                    // Positions follow the order of the three strings above: 0 picks pictures, 1
                    // opens the operation list and 2 edits the album; reordering the array means
                    // reordering these branches.
                    if (position == 0) {
                        // The fragment itself is passed so the picked media return to this
                        // fragment's onActivityResult.
                        MediaShowActivity.gotoPicForResult(GroupAlbumPictureListShowFragment.this, 1, 99, null);
                    } else if (position == 1) {
                        ActivityFriendTree2.gotoGroupAlbumPictureListOperation(getActivity(), mKlassEmName, mAlbumId);
                    } else if (position == 2) {
                        ActivityFriendTree3.gotoGroupAlbumEdit(getActivity(), mKlassEmName, mAlbumId);
                    }
                }
            });
            mSingleSelectDialog.getBtnOne().setVisibility(View.VISIBLE);
            mSingleSelectDialog.getBtnOne().setText(R.string.x_delete_album);
        }

        return mSingleSelectDialog;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_right) {
            getDialogListRadio().show();
        }
    }

    /**
     * 删除相册
     */
    private void delAlbum() {
        // The progress dialog is dismissed in both callbacks.
        mDialog.show();

        mChatGroupAlbumRepository.delAlbum(mKlassEmName, mAlbumId, new CallbackAction() {
            @Override
            public void success(Object obj) {
                mDialog.dismiss();

                // The message is shown only when the result is a BaseResponse; the activity
                // finishes after any successful delete.
                if (obj != null && obj instanceof BaseResponse) {
                    DialogToolbox.showPromptMin(mActivity, ((BaseResponse) obj).message);
                }
                mActivity.finish();
            }

            @Override
            public void error(int code, Object obj) {
                mDialog.dismiss();
                // Payloads that are not a VolleyError are passed on as null.
                HttpClient.requestVolleyError((obj == null || !(obj instanceof VolleyError)) ? null : (VolleyError) obj, getActivity());
            }
        });
    }

    /**
     * 判断广播是否对应相册
     */
    private boolean receiverCheck(Intent intent) {
        // True only when the intent carries an _AID extra equal to mAlbumId, so broadcasts for
        // other albums are ignored.
        return intent.hasExtra(ActivityFriendTree2._AID) && intent.getStringExtra(ActivityFriendTree2._AID).equals(mAlbumId);
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matching this action keeps it out of the later branches; nothing is done for it.
            if (action.equals("action.groupAlbumPictureCreateNew") && receiverCheck(intent)) {
                // 新建图片在此无需处理
            } else if (action.equals("action.groupAlbumSendSuccess") && receiverCheck(intent)) {
                // The toast appears only while the fragment is shown, but the reload always runs:
                // a groupAlbumSendSuccess for this album that arrives while the fragment is hidden
                // still calls loadServerDate(true, null).
                if (isFragmentShow) {
                    new DialogImageToast(getActivity(), R.drawable.bot_icon_check, R.string.x_upload_success, 2000);
                }
                loadServerDate(true, null);
            } else if (action.equals("action.groupAlbumPalbumSendError") && receiverCheck(intent)) {
                // A failure only shows a toast when the fragment is visible; the list is not
                // reloaded.
                if (isFragmentShow) {
                    new DialogImageToast(getActivity(), R.drawable.bot_icon_close, R.string.x_upload_error, 2000);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 处理图片选择数据 **/
        switch (requestCode) {
            case 4368: // 图片选择 Activity 返回

                // A cancelled result, a null intent or an absent "mediaData_res" extra does
                // nothing; other request codes pass through the switch untouched.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("mediaData_res")) {
                    ArrayList<MediaInfo> mediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
                    if (mediaInfoList != null) {
                        ActivityFriendTree3.gotoGroupAlbumPictureCreate(getActivity(), mKlassEmName, mAlbumId, mediaInfoList);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViewsAndEvent.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
