/*
 * Album grid for a group that also tracks uploads. A badge counts this group's picture send tasks
 * not yet sent, a menu offers to add pictures or create an album, and tapping an album opens its
 * picture list. A broadcast receiver is registered on the host activity in initViewsAndEvent and
 * unregistered in onDestroy. It listens for picture and album upload events, updates the badge,
 * shows a result toast and refreshes from the server. Adding pictures runs through the picker,
 * then onActivityResult, then the picture create screen.
 */
package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.parent.GroupAlbumPictureSendTask;
import com.solsaro.publics.R;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.friends.ActivityFriendTree3;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.views.DialogImageToast;
import com.solsaro.ui.views.DialogListRadioBean;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupAlbumListShowFragment extends GroupAlbumListFragment {

    /**
     * Source of the pending send tasks counted by updateTopNewMessageNumber; filled by the second
     * inject call in initViewsAndEvent.
     */
    @Inject
    ChatGroupAlbumPictureSendTaskDaoHelper mChatGroupAlbumPictureSendTaskDaoHelper;

    /**
     * Menu rows in fixed order: index 0 adds pictures and index 1 creates an album; the dialog
     * click handler relies on this order.
     */
    List<DialogListRadioBean> mDialogList;
    /**
     * Created on first use in getDialogListRadio and reused afterwards.
     */
    SingleSelectDialog mSingleSelectDialog;

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recounted on every resume, after the base class has reloaded the album
        // list.
        updateTopNewMessageNumber();
    }

    @Override
    public void initViewsAndEvent(View viewContent) {
        super.initViewsAndEvent(viewContent);
        setTitleText(R.string.x_group_album);
        // The base class called inject with this typed as GroupAlbumListFragment; calling it again
        // with the subclass type is what reaches the send-task helper field.
        getNetComponent().inject(this);

        setImageRightTwo(R.drawable.nav_btn_new).setOnClickListener(this);

        // The right title area doubles as the badge container; the inflated number view is
        // appended to it, and updateTopNewMessageNumber drives its visibility.
        mLLNewMessage = (LinearLayout) mViewRight;
        LayoutInflater factorys = LayoutInflater.from(getActivity());
        mNumberView = factorys.inflate(R.layout.view_number_album,
                null);
        mTVNewMessageNumber = (TextView) mNumberView.findViewById(R.id.x_view_left_number_number);
        mIVNewMesageImage = (ImageView) viewContent.findViewById(R.id.image_right_icon);
        mIVNewMesageImage.setVisibility(View.GONE);
        mLLNewMessage.addView(mNumberView);

        mDialogList = new ArrayList<DialogListRadioBean>();
        mDialogList.add(new DialogListRadioBean(getResources().getString(R.string.x_picture_action_1)));
        mDialogList.add(new DialogListRadioBean(getResources().getString(R.string.x_picture_action_4)));


        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null entry in mList is skipped instead of opening the picture list.
                if (mList.get(position) != null) {
                    ActivityFriendTree2.gotoGroupAlbumPictureListShow(getActivity(), klassEmnameString, mList.get(position).get_id());
                }
            }
        });

        // 注册事件
        IntentFilter intentLogUserUpdateInfo = new IntentFilter();
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureCreateNew");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureSendSuccess");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureSendError");
        intentLogUserUpdateInfo.addAction("action.groupAlbumSendSuccess");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPalbumSendError");
        intentLogUserUpdateInfo.addAction("action.groupAlbumPictureDel");
        // Registered on the activity, so onDestroy unregisters from the same activity; the six
        // actions match the six branches of mRefreshBroadcastReceiver.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentLogUserUpdateInfo);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == R.id.image_right) {

        } else if (id == R.id.image_right_two) {
            // The second right image button opens the add menu; the first right image id does
            // nothing here.
            getDialogListRadio().show();
        }
    }

    private SingleSelectDialog getDialogListRadio() {
        // The dialog and its click handler are built once; later calls only refresh the enabled
        // flags.
        if (this.mSingleSelectDialog == null) {
            this.mSingleSelectDialog = new SingleSelectDialog(getActivity(), new CallbackAction() {

            });
            this.mSingleSelectDialog.setTitleLeft(R.string.x_new_add);
            this.mSingleSelectDialog.bindResource(this.mDialogList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps on a disabled row are ignored and leave the dialog open.
                    if (mSingleSelectDialog.mAdapter.getItem(position).enable) {
                        mSingleSelectDialog.dismiss();
                        if (position == 0) {
                            // The picker is started with this fragment as the result target, so
                            // the chosen media arrive in onActivityResult.
                            MediaShowActivity.gotoPicForResult(GroupAlbumListShowFragment.this, 1, 99, null);
                        } else {
                            ActivityFriendTree3.gotoGroupAlbumCreate(getActivity(), klassEmnameString);
                        }
                    }
                }
            });
        }


        // Adding pictures is enabled only while at least one album is loaded; if a refresh empties
        // mList, row 0 is disabled the next time the menu shows.
        this.mDialogList.get(0).enable = true;
        if(mList == null || mList.isEmpty()){
            this.mDialogList.get(0).enable = false;
        }

        // Rebinding pushes the changed enable flags into the already created dialog.
        this.mSingleSelectDialog.bindResource(this.mDialogList);

        return this.mSingleSelectDialog;
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        // Des action.groupAlbumPictureCreateNew
        // 相册拍照图片，创建成功，并加入发送列表
        // Des action.groupAlbumPictureSendSuccess
        // 相册拍照图片，加入的发送列表中某一个照片发送成功，进行本地数据替换
        // Des action.groupAlbumPictureSendError
        // 相册拍照图片，加入的发送列表中某一个张图片发送失败，从发送列表中移除
        // Des action.groupAlbumSendSuccess
        // 相册创建，发送成功
        // Des action.groupAlbumPalbumSendError
        // 相册创建，发送发送失败
        public void onReceive(Context pContext, Intent pIntent) {
            String action = pIntent.getAction();
            // A new picture only recounts the badge, and only for this group's events.
            if (action.equals("action.groupAlbumPictureCreateNew")) {
                if (receiverCheck(pIntent)) {
                    // 热更新数据
                    updateTopNewMessageNumber();
                    if (isFragmentShow) {
                    }
                }
            } else if (action.equals("action.groupAlbumPictureSendSuccess")
                    || (action.equals("action.groupAlbumPictureSendError") && receiverCheck(pIntent))) {
                // Reached for a picture send success from any group, or for a send error whose
                // _EID matches this group, because receiverCheck applies only to the error test.
                updateTopNewMessageNumber();
            } else if (action.equals("action.groupAlbumSendSuccess") && receiverCheck(pIntent)) {
                // A successful album creation recounts the badge, toasts only while isFragmentShow
                // is set, and reloads from the server so the new album appears.
                updateTopNewMessageNumber();
                if (isFragmentShow) {
                    new DialogImageToast(getActivity(), R.drawable.bot_icon_check, R.string.x_upload_success, 2000);
                }
                // 刷新相册 显示创建的相册
                loadServerDate();
            } else if (action.equals("action.groupAlbumPalbumSendError") && receiverCheck(pIntent)) {
                updateTopNewMessageNumber();
                if (isFragmentShow) {
                    // A failed album creation shows an error toast when visible but does not
                    // reload the list.
                    new DialogImageToast(getActivity(), R.drawable.bot_icon_close, R.string.x_upload_error, 2000);
                }
            } else if (action.equals("action.groupAlbumPictureDel") && receiverCheck(pIntent)) {
                // 刷新相册数据
                loadServerDate();
            }
        }
    };

    private boolean receiverCheck(Intent pIntent) {
        // True only when the intent carries _EID equal to this fragment's group key; for example,
        // an event for group "g1" is dropped by the fragment showing "g2". Without the extra,
        // hasExtra returns false before getStringExtra is reached.
        return pIntent.hasExtra(ActivityFriendTree2._EID) && pIntent.getStringExtra(ActivityFriendTree2._EID).equals(klassEmnameString);
    }

    // 更新上边的数字
    private void updateTopNewMessageNumber() {
        // Counts this group's send tasks that the helper reports as not yet sent; null or an empty
        // list hides the badge.
        List<GroupAlbumPictureSendTask> list = mChatGroupAlbumPictureSendTaskDaoHelper.loadAllByKlassEmNameAndNosend(this.klassEmnameString);
        if (list != null && !list.isEmpty()) {
            int count = list.size();
            mLLNewMessage.setVisibility(View.VISIBLE);
            StringBuffer countStr = new StringBuffer();
            // Text shrinks as the count grows: 7 shows "7" at 10sp, 42 shows "42" at 9sp, and 150
            // shows "99+" at 7sp, so the badge never holds more than three characters.
            if (count < 10) {
                countStr.append(count);
                mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (count >= 10 && count <= 99) {
                countStr.append(count);
                mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else if (count > 99) {
                countStr.append("99+");
                mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            }
            mTVNewMessageNumber.setText(countStr.toString());
        } else {
            mLLNewMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 4368 with RESULT_OK and a "mediaData_res" extra; cancelled or
        // other results are ignored.
        if (requestCode == 4368 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("mediaData_res")) {
            ArrayList<MediaInfo> mediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
            if (mediaInfoList != null) {
                // The chosen media list goes to the picture create screen for this group.
                ActivityFriendTree3.gotoGroupAlbumPictureCreate(getActivity(), klassEmnameString, mediaInfoList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvent; because it goes through getActivity(),
        // the fragment must still be attached when this runs.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
