/*
 * Shows and edits the logged-in user's profile: avatar, nickname, name, gender, mobile number and
 * signature. onCreate wires the click listeners, builds the server request helper and the loading
 * dialog, registers for the refresh broadcast, then fills the views from getLoginUser(). Most
 * edits send one field through updateUserInfoAsync; on success the callback patches the shared
 * login user, stores it with BaseApplication.updateLoginUser and redraws with updateUserInfo,
 * while an error only hides the loading dialog. An avatar change runs as a chain across
 * onActivityResult: pick an image, crop it, upload it, then send the upload key to the server.
 */
package com.solsaro.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogEdit;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONObject;

public class MinePersonalInfoActivity extends MineBaseActivity {

    /**
     * Filled by getNetComponent().inject(this) in onCreate, so these three fields are null before
     * that call.
     */
    @Inject
    UserRepository mUserRepository;
    @Inject
    UserDaoHelper mUserDaoHelper;
    @Inject
    UploadHistoryDaoHelper mUploadHistoryDaoHelper;

    private ImageView mAvatar;
    private TextView mNickname;
    private TextView mName;
    private TextView mGender;
    private TextView mMobile;
    private TextView mSignature;

    /**
     * Created on first use and then reused for nickname, name and signature edits.
     */
    private DialogEdit mChangeTextDialog;
    private SingleSelectDialog mChangeGenderDialog;
    /**
     * Set in onClick to the view whose text seeds the edit dialog; saving routes by the dialog's
     * title id instead, so this only supplies the starting text.
     */
    private TextView mTextToChange;
    /**
     * Holds the latest picker result; only its first entry is used.
     */
    private ArrayList<MediaInfo> mSelectedMediaInfo;
    private MineSvrRequest mSvrRequest;
    private Dialog mDialogRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DI
        getNetComponent().inject(this);

        findViewById(R.id.mine_pinfo_title_avatar).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_nickname).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_name).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_gender).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_mobile).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_signature).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_signature).setOnClickListener(this);
        mAvatar = (ImageView) findViewById(R.id.mine_pinfo_image_avatar);
        mAvatar.setOnClickListener(this);

        mNickname = (TextView) findViewById(R.id.mine_pinfo_nickname);
        mName = (TextView) findViewById(R.id.mine_pinfo_name);
        mGender = (TextView) findViewById(R.id.mine_pinfo_gender);
        mMobile = (TextView) findViewById(R.id.mine_pinfo_mobile);
        mSignature = (TextView) findViewById(R.id.mine_pinfo_signature);

        mSvrRequest = new MineSvrRequest(this, mUserRepository);
        mDialogRequest = DialogToolbox.loadingDialog(this, R.string.x_request);

        // Filter for the login user info refresh broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshLoginUserInfo");
        // This registration is removed in onDestroy; the two calls must stay paired.
        registerReceiver(mRefreshBroadcastReceiver, filter);

        // Initial fill of the views from the stored login user.
        updateUserInfo();
    }

    /** Refreshes the views when the login user changes elsewhere, e.g. a new mobile number. */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUserInfo();
        }
    };

    /**
     * Reads getLoginUser() on every call, so the views show whatever was last stored through
     * BaseApplication.updateLoginUser; callers must update the stored user before calling this.
     */
    private void updateUserInfo() {
        User user = getLoginUser();
        UilActivity.ShowAvatar(user.getAvatar(), mAvatar);
        mNickname.setText(user.getNickName());
        mName.setText(user.getName());
        mGender.setText(user.getGender());
        mMobile.setText(user.getMobile());
        mSignature.setText(user.getSignature());
    }

    @Override
    protected int getTitleStringRes() {
        return R.string.mine_pinfo_title;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.mine_personal_info_activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the avatar row title and the avatar image start the same picker flow.
        if(id == R.id.mine_pinfo_title_avatar ||
                id == R.id.mine_pinfo_image_avatar) {
            // The picked media comes back through onActivityResult, where the 4368 branch reads
            // it.
            MediaShowActivity.gotoPicForResult(this, 2, 1, null);
        } else if(id == R.id.mine_pinfo_title_nickname) {
            mTextToChange = mNickname;
            showChangeTextDialog(R.string.mine_pinfo_title_update_nickname, mTextToChange.getText());
        } else if(id == R.id.mine_pinfo_title_name) {
            mTextToChange = mName;
            showChangeTextDialog(R.string.mine_pinfo_title_update_name, mTextToChange.getText());
        } else if(id == R.id.mine_pinfo_title_mobile) {
            // The mobile number uses its own MineUpdateMobile dialog instead of the shared text
            // dialog and is not saved through updateUserInfoAsync here.
            new MineUpdateMobile(this, mUserDaoHelper).show();
        } else if(id == R.id.mine_pinfo_title_signature ||
                id == R.id.mine_pinfo_signature) {
            mTextToChange = mSignature;
            showChangeTextDialog(R.string.mine_pinfo_title_update_personalsig, mTextToChange.getText());
        } else if(id == R.id.mine_pinfo_title_gender) {
            // The current gender text is passed so the dialog can open with it selected.
            showChangeGenderDialog(mGender.getText().toString());
        }
    }

    /**
     * Sends the chosen path to the crop screen under "ActionImageUrl" and asks for a rectangular
     * crop; request code 414 is the one onActivityResult checks, and the cropped path is read back
     * from the same extra key.
     */
    private void startImageCorpActivity(String localPath) {
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("ActionImageUrl", localPath);
        intent.putExtra("ActionImageIsRect", true);
        startActivityForResult(intent, 414);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked item is cropped: with three images selected, index 0 goes on and
        // the others are ignored; a missing extra or an empty list does nothing.
        if(requestCode == 4368 && resultCode == RESULT_OK) {
            if(data != null && data.hasExtra("mediaData_res")) {
                mSelectedMediaInfo = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
                if(mSelectedMediaInfo != null && !mSelectedMediaInfo.isEmpty()) {
                    String localPath = mSelectedMediaInfo.get(0).filePath;
                    startImageCorpActivity(localPath);
                }
            }
        } else if(requestCode == 414 && resultCode == RESULT_OK) {
            // The crop result carries the cropped file's local path under the same key that was
            // sent out.
            if(data != null && data.hasExtra("ActionImageUrl")) {
                String CorpedImage = data.getStringExtra("ActionImageUrl");

                Log.d("CorpedImage", "local path = " + CorpedImage);

                // Shown before the upload starts; every exit of the upload handler and of the
                // server callback dismisses it.
                mDialogRequest.show();
                // A new upload manager is made for each crop and tied to the current user's id.
                QiniuUploadManager mAvatarUploadManager = new QiniuUploadManager(this, mUploadHistoryDaoHelper, getLoginUser().getUser_id());
                mAvatarUploadManager.setUpHandler(new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // An empty key is treated as a failed upload: the loading dialog closes
                        // and the avatar stays as it was.
                        if(TextUtils.isEmpty(key)) {
                            mDialogRequest.dismiss();
                        } else {
                            final String newAvatarUrl = key;

                            Log.d("updateUserAvatarAsync", "New avatar on QiNiu : " + newAvatarUrl);

                            // The key returned by the upload, not the local path, is what the
                            // server stores as the avatar.
                            mSvrRequest.updateUserInfoAsync("avatar", newAvatarUrl, new CallbackAction() {
                                @Override
                                public void success(Object obj) {
                                    Log.d("updateUserAvatarAsync", "New avatar update succeeded");
                                    // Update entire App's logged user info
                                    {
                                        // The shared user is changed before updateUserInfo runs,
                                        // since that method reads the avatar back from
                                        // getLoginUser().
                                        User loginUser = getLoginUser();
                                        loginUser.setAvatar(newAvatarUrl);
                                        BaseApplication.updateLoginUser(loginUser);// set log in user info
                                    }
                                    // 更新界面显示头像
                                    updateUserInfo();
                                    // 通知整个App刷新登陆用户信息
                                    BaseApplication.getInstance().sendBroadcast("action.refreshLoginUserInfo");

                                    mDialogRequest.dismiss();
                                    showToastMsg(obj);
                                }

                                @Override
                                public void error(int type, Object obj) {
                                    Log.d("updateUserAvatarAsync", "New avatar update failed");
                                    mDialogRequest.dismiss();
                                }
                            });
                        }
                    }
                });
                // The completion handler is set before init1 and uploadImage run, so the upload
                // result reaches it.
                mAvatarUploadManager.init1();
                mAvatarUploadManager.uploadImage(CorpedImage);
            }
        }
    }

    /**
     * 修改个人信息页面点击可编辑文本时弹出的dialog,统一layout
     *
     * @param titleStrResID        dialog标题string id
     * @param defaultText         默认填入edittext的文字
     */
    private void showChangeTextDialog(int titleStrResID, CharSequence defaultText) {
        if (mChangeTextDialog == null) {
            mChangeTextDialog = new DialogEdit(this, dailog_edit_callback);
        }
        mChangeTextDialog.setTitleLeft(titleStrResID);
        // The title string id is handed back as the success value; dailog_edit_callback parses it
        // to pick the field. For example, opening from the nickname row passes
        // mine_pinfo_title_update_nickname, which selects the "nickname" branch.
        mChangeTextDialog.setCallBackSuccessValue(titleStrResID);
        mChangeTextDialog.setText(defaultText);
        mChangeTextDialog.show();
    }

    private void showChangeGenderDialog(String defaultGender) {
        // The dialog's title, the CommonConstant.GENDER items and the item listener are bound
        // once; later calls only show it with a preselection.
        if (mChangeGenderDialog == null) {
            mChangeGenderDialog = new SingleSelectDialog(this, callback_update_gender);
            mChangeGenderDialog.setTitleLeft(R.string.mine_pinfo_title_update_gender);
            mChangeGenderDialog.bindResource(CommonConstant.GENDER, itemlistener_update_gender);
        }
        mChangeGenderDialog.show(defaultGender);
    }

    /**
     * Receives the title id as text from the edit dialog; a null value, or an id that matches none
     * of the three branches, does nothing.
     */
    CallbackAction dailog_edit_callback = new CallbackAction() {
        @Override
        public void success(Object obj) {
            if (obj != null) {
                int type = Integer.parseInt(obj.toString());
                // Read once and kept final, so the server callback stores exactly the value that
                // was submitted.
                final String newVal = mChangeTextDialog.getText();

                if (type == R.string.mine_pinfo_title_update_name) {
                    mDialogRequest.show();
                    mSvrRequest.updateUserInfoAsync("name", newVal, new CallbackAction() {
                        @Override
                        public void success(Object obj) {
                            User loginUser = getLoginUser();
                            loginUser.setName(newVal);
                            BaseApplication.updateLoginUser(loginUser);
                            updateUserInfo();
                            BaseApplication.getInstance().sendBroadcast("action.refreshLoginUserInfo");
                            mDialogRequest.dismiss();
                            // The edit dialog closes only on success; the error branch hides just
                            // the loading dialog.
                            mChangeTextDialog.mDialog.dismiss();
                            showToastMsg(obj);
                        }

                        @Override
                        public void error(int type, Object obj) {
                            mDialogRequest.dismiss();
                        }
                    });
                } else if (type == R.string.mine_pinfo_title_update_nickname) {
                    mDialogRequest.show();
                    mSvrRequest.updateUserInfoAsync("nickname", newVal, new CallbackAction() {
                        @Override
                        public void success(Object obj) {
                            User loginUser = getLoginUser();
                            loginUser.setNickName(newVal);
                            BaseApplication.updateLoginUser(loginUser);
                            updateUserInfo();
                            mDialogRequest.dismiss();
                            mChangeTextDialog.mDialog.dismiss();
                            showToastMsg(obj);
                        }

                        @Override
                        public void error(int type, Object obj) {
                            mDialogRequest.dismiss();
                        }
                    });
                } else if (type == R.string.mine_pinfo_title_update_personalsig) {
                    mDialogRequest.show();
                    mSvrRequest.updateUserInfoAsync("signature", newVal, new CallbackAction() {
                        @Override
                        public void success(Object obj) {
                            User loginUser = getLoginUser();
                            loginUser.setSignature(newVal);
                            BaseApplication.updateLoginUser(loginUser);
                            updateUserInfo();
                            mDialogRequest.dismiss();
                            mChangeTextDialog.mDialog.dismiss();
                            showToastMsg(obj);
                        }

                        @Override
                        public void error(int type, Object obj) {
                            mDialogRequest.dismiss();
                        }
                    });
                }
            }
        }

        @Override
        public void error(int type, Object obj) {
            // Failure reported by the edit dialog itself closes it without any server call.
            mChangeTextDialog.dismiss();
        }
    };

    private AdapterView.OnItemClickListener itemlistener_update_gender = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // arg2 is the clicked position; its adapter item's text is sent as the new gender.
            final String gender = mChangeGenderDialog.mAdapter.getItem(arg2).text;
            mDialogRequest.show();
            mSvrRequest.updateUserInfoAsync("gender", gender, new CallbackAction() {
                @Override
                public void success(Object obj) {
                    User loginUser = getLoginUser();
                    loginUser.setGender(gender);
                    BaseApplication.updateLoginUser(loginUser);
                    mDialogRequest.dismiss();
                    mChangeGenderDialog.mDialog.dismiss();

                    // 更新界面
                    updateUserInfo();
                    // 通知整个App刷新登陆用户信息
                    BaseApplication.getInstance().sendBroadcast("action.refreshLoginUserInfo");

                    showToastMsg(obj);
                }

                @Override
                public void error(int type, Object obj) {
                    mDialogRequest.dismiss();
                }
            });
        }
    };
    /**
     * Passed to the gender dialog but does nothing; gender changes are saved by
     * itemlistener_update_gender.
     */
    private CallbackAction callback_update_gender = new CallbackAction() {
        @Override
        public void success(Object obj) {

        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    /**
     * Only a BaseResponse result shows a prompt, using its message; null or any other type shows
     * nothing.
     */
    public void showToastMsg(Object obj) {
        if (obj != null && obj instanceof BaseResponse) {
            DialogToolbox.showPromptMin(this, ((BaseResponse) obj).message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
