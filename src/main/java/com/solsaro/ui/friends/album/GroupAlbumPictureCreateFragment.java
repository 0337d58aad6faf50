/*
 * Lets the user attach pictures, write an optional caption and pick a group album, then queues an
 * upload and closes. initDates reads the group name (_EID) and any preselected pictures from the
 * intent and binds them to the grid; loadDate then picks an album from the _AID extra, or else the
 * first album listed for that group. Picking or previewing pictures and choosing another album
 * come back through onActivityResult, which replaces mMediaInfoList or mSelectAlbumSchema. submit
 * checks caption length, album and picture count, stores a send task under a random id, starts
 * GroupAlbumPictureSendService with that id, broadcasts the new task and finishes the activity.
 */
package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.gallery.AdapterGridPic;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.services.GroupAlbumPictureSendService;
import com.solsaro.ui.views.DialogImageToast;
import com.solsaro.util.DialogToolbox;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Acts as its own listener for the album row, grid clicks and grid selection; the two selection
 * callbacks at the end do nothing.
 */
public class GroupAlbumPictureCreateFragment extends BaseFragmentSimpleTitle implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    @Inject
    ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;
    @Inject
    ChatGroupAlbumPictureSendTaskDaoHelper mChatGroupAlbumPictureSendTaskDaoHelper;
    GridView         mGridView;
    EditText         mETBody;
    TextView         mTVExplain;
    AdapterGridPic   mAdapter;
    /**
     * Pictures to upload; after the successful path of initDates or a picker result it is never
     * null, since both turn a null extra into an empty list.
     */
    ArrayList<MediaInfo> mMediaInfoList;
    // 当前班级id
    String mKlassEmName;
    // 选中的相册信息
    GroupAlbum mSelectAlbumSchema;
    // 当前显示的相册
    TextView mTvAlbutInfo;
    /**
     * Request code for the album picker; onActivityResult acts on it only when the result is
     * RESULT_OK and carries an _AID extra.
     */
    private int updateAlbumRequestCode = 1;

    @Override
    public int initContentView() {
        return R.layout.klass_picture_create;
    }

    /**
     * Cap on pictures, passed both to the grid adapter and to the picture picker.
     */
    int mImageMaxNumber = 99;
    /**
     * Caption limit in characters: submit rejects 201 characters but accepts 200, and
     * updateExplain shows this value beside the current length.
     */
    int mBodyMaxSize    = 200;

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_upload_picture);
        // Fills the two @Inject DAO helpers; loadDate and submit rely on them being set here
        // first.
        getNetComponent().inject(this);

        mGridView = (GridView) contentView.findViewById(R.id.klass_picture_gridview);
        mETBody = (EditText) contentView.findViewById(R.id.klass_picture_newinfo_body);
        mTvAlbutInfo = (TextView) contentView.findViewById(R.id.tv_select_album);
        contentView.findViewById(R.id.rl_select_album).setOnClickListener(this);

        mTVExplain = (TextView) contentView.findViewById(R.id.klass_picture_newinfo_body_explain);
        // Refreshes the character counter on every edit; the call after registration shows the
        // counter once for the initial text.
        mETBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateExplain();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateExplain();
        setButtonRight(R.string.x_upload, -1);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemSelectedListener(this);
    }

    @Override
    public void initDates() {
        // Without a group name the screen cannot work, so a prompt is shown and the activity
        // finishes, leaving the adapter and picture list unset.
        mKlassEmName = mActivity.getIntent().getStringExtra(ActivityFriendTree2._EID);
        if (TextUtils.isEmpty(mKlassEmName)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            // Preselected pictures come from mIntent; a missing extra becomes an empty list, so
            // the later isEmpty check and adapter calls always get a list.
            mMediaInfoList = (ArrayList<MediaInfo>) mIntent.getSerializableExtra(ActivityFriendTree2._PICS);
            if (mMediaInfoList == null) {
                mMediaInfoList = new ArrayList<>();
            }
            mAdapter = new AdapterGridPic(mActivity);
            mGridView.setAdapter(mAdapter);
            mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
        }
    }

    Handler  mHandler  = new Handler();
    // Re-enables the upload button after the delay set in onResume
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The change goes through runOnUiThread, so the button is touched on the UI thread
            // whichever thread the handler runs on.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mBtnRight.setEnabled(true);
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume disables upload and mRunnable enables it again 1000 ms later, so a tap
        // within that time after returning does nothing.
        mBtnRight.setEnabled(false);
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending re-enable so it does not fire while paused; the next onResume posts a
        // fresh one.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void loadDate() {
        loadDefaultAlbumDate();
    }

    /**
     * The _AID extra is looked up first; if it is absent or finds no album, the first entry of the
     * list loaded for mKlassEmName is taken; if that list is null or empty nothing is shown and
     * mSelectAlbumSchema stays null, which submit reports as no album selected.
     */
    public void loadDefaultAlbumDate() {
        GroupAlbum defaultAlbumSchema = null;

        String defaultAlbumId = mActivity.getIntent().getStringExtra(ActivityFriendTree2._AID);
        if (!TextUtils.isEmpty(defaultAlbumId)) {
            defaultAlbumSchema = mChatGroupAlbumDaoHelper.loadBean(defaultAlbumId);
        }

        if (defaultAlbumSchema == null) {
            List<GroupAlbum> mAlbumSchemaList = mChatGroupAlbumDaoHelper.loadAllByCreateAtDescToEmname(mKlassEmName);

            if (mAlbumSchemaList != null && mAlbumSchemaList.size() >= 1) {
                defaultAlbumSchema = mAlbumSchemaList.get(0);
            }
        }

        if (defaultAlbumSchema != null) {
            showAlbumInfo(defaultAlbumSchema);
        }
    }

    /**
     * Expects a non-null album, since its name is read at once; the stored album is what submit
     * uses for the task and broadcast.
     */
    public void showAlbumInfo(GroupAlbum albumSchema) {
        this.mSelectAlbumSchema = albumSchema;
        mTvAlbutInfo.setText(mSelectAlbumSchema.getName());
    }

    @Override
    public void onViewClick(View v) {
        // btn_right submits; the album row opens the album picker, whose result returns to
        // onActivityResult under updateAlbumRequestCode.
        int viewId = v.getId();
        if (viewId == R.id.btn_right) {
            submit();
        } else if (viewId == R.id.rl_select_album) {
            ActivityFriendTree2.gotoGroupAlbumSelect(mFragment, updateAlbumRequestCode, mKlassEmName);
        }
    }

    /**
     * Fills x_klass_picture_add_explain with the limit, then the current length, e.g. 200 and 15
     * for a 15-character caption.
     */
    void updateExplain() {
        mTVExplain.setText(getResources().getString(R.string.x_klass_picture_add_explain,
                                                    mBodyMaxSize,
                                                    mETBody.getText().toString().length()));
    }

    private void submit() {
        String contentString = mETBody.getText().toString();
        // Checks run in order: caption length, then album, then pictures; only the first failing
        // check is reported and nothing is stored.
        if (contentString.length() > mBodyMaxSize) {
            new DialogImageToast(getActivity(),
                                 R.drawable.bot_icon_spam,
                                 R.string.x_word_limit_error,
                                 2000);
        } else {
            if (mSelectAlbumSchema == null) {
                DialogToolbox.showPromptMin(mActivity, R.string.x_album_error_no_select);
            } else if (mMediaInfoList.isEmpty()) {
                DialogToolbox.showPromptMin(mActivity, R.string.x_album_error_1);
            } else {

                // Disabled before the task is created so a second tap cannot queue a duplicate;
                // the activity finishes below, so nothing here enables it again.
                mBtnRight.setEnabled(false);

                // One random id ties together the stored task, the service start and the
                // broadcast, so all three refer to the same upload.
                String taskId = UUID.randomUUID().toString();
                // Only taskId is passed to the service, so the caption, album and picture list are
                // stored first under that id.
                mChatGroupAlbumPictureSendTaskDaoHelper.createNewSendTask(mKlassEmName,
                                                                          mSelectAlbumSchema.get_id(),
                                                                          mSelectAlbumSchema.getName(),
                                                                          taskId,
                                                                          contentString,
                                                                          mMediaInfoList);
                GroupAlbumPictureSendService.startService(getActivity(), taskId);

                Intent intent = new Intent();
                intent.setAction("action.groupAlbumPictureCreateNew");
                intent.putExtra(ActivityFriendTree2._EID, mKlassEmName);
                intent.putExtra(ActivityFriendTree2._AID,
                                mSelectAlbumSchema.get_id());
                intent.putExtra(ActivityFriendTree2._TID, taskId);
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                intent.setPackage(getActivity().getPackageName());
                BaseApplication.getInstance().sendBroadcast(intent);

                new DialogImageToast(getActivity(),
                                     R.drawable.bot_icon_arrow_up,
                                     R.string.x_upload_ing,
                                     2000);

                // Finishes right after queuing; the upload itself is left to the service started
                // above.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4368 with a mediaData_res extra replaces the whole picture list with the
        // returned one and rebinds the grid; a null value becomes an empty list.
        if (requestCode == 4368 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(
                "mediaData_res")) {
            mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
            if (mMediaInfoList == null) {
                mMediaInfoList = new ArrayList<>();
            }
            mAdapter.setVideos(mMediaInfoList, mImageMaxNumber);
        } else if (requestCode == updateAlbumRequestCode && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(ActivityFriendTree2._AID)) {
            String aidString = data.getStringExtra(ActivityFriendTree2._AID);
            GroupAlbum AlbumSchema = mChatGroupAlbumDaoHelper.loadBean(aidString);
            showAlbumInfo(AlbumSchema);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item whose filePath is exactly "Add" opens MediaShowActivity with the cap and the
        // current list, any other item opens MediaPreviewActivity at its position; both use
        // request code 1, and a null item is ignored.
        MediaInfo mediaInfo = (MediaInfo) parent.getItemAtPosition(position);
        if (mediaInfo != null) {
            if ("Add".equals(mediaInfo.filePath)) {
                MediaShowActivity.gotoPicForResult(this, 1, mImageMaxNumber, mMediaInfoList);
            } else {
                MediaPreviewActivity.gotoPreviewForResult(this, mMediaInfoList, position, 1);
            }
        }
    }
}
