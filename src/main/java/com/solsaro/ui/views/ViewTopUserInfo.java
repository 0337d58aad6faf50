/*
 * Shows a user's avatar, cover image, nickname and signature in a header view, using the current
 * user's memo name for that user when one is stored. It also replaces the current user's cover
 * image through a chain of callbacks. UpdateCover shows a loading dialog, send_new_info uploads
 * the chosen media, and send_new_info_service PUTs the first uploaded key to the server. The
 * result then passes back through the chained VolleyResultAction objects, which save the user,
 * redraw this view and broadcast a refresh. The DAO helpers are injected in initView, so they are
 * ready before any setUser call.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.CricleUpdateCirclecoverRequest;
import com.solsaro.dao.beans.CricleUpdateCirclecoverResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTopUserInfo extends LinearLayout {
    public static int REQUEST_CODE_CREATE = 411;
    /**
     * Held as an Activity because the constructors call getApplication on it, and the dialogs,
     * uploads and analytics events are given it.
     */
    private Activity mContext;
    private BaseApplication mApplication;

    public RelativeLayout mRelativeLayoutUserInfo; // 用户信息
    public ImageView mImageViewBg; // 背景图片
    public ImageView mImageViewAvatar; // 头像
    public TextView mTextViewNickName; // 用户名
    public TextView mTextViewSignature; // 签名
    public View mViewLine; // 满下标的灰色间隔条

    private CallbackAction mActionUserClick;

    private Dialog mDialog;

    @Inject
    UserDaoHelper mUserDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    UploadHistoryDaoHelper mUploadHistoryDaoHelper;
    /**
     * mUser holds the last user loaded by id; mFriend holds the friend record found by the last
     * setUser(User) call with an id, and it may be null.
     */
    private User mUser;
    private Friend mFriend;


    public ViewTopUserInfo(Activity ctx) {
        super(ctx);
        mContext = ctx;
        // The cast requires the app's Application class to be BaseApplication; any other class
        // throws ClassCastException here.
        mApplication = (BaseApplication) mContext.getApplication();
        initView();
    }

    public ViewTopUserInfo(Activity ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        mApplication = (BaseApplication) mContext.getApplication();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.view_top_user_info, this);
        // Must run before either setUser overload, since both read the DAO helpers set by this
        // call.
        mApplication.getNetComponent().inject(this);
        mRelativeLayoutUserInfo = (RelativeLayout) findViewById(R.id.view_top_ll_user_infor);
        mImageViewBg = (ImageView) findViewById(R.id.view_top_user_info_bg);
        mImageViewAvatar = (ImageView) findViewById(R.id.view_top_user_info_avatar);
        mTextViewNickName = (TextView) findViewById(R.id.view_top_user_info_nickname);
        mTextViewSignature = (TextView) findViewById(R.id.view_top_user_info_signature);
        mViewLine = (View) findViewById(R.id.view_top_user_info_line);

        // One loading dialog, created here and reused by every UpdateCover call: it is shown
        // before the upload and dismissed by the result callbacks.
        mDialog = DialogToolbox.loadingDialog(mContext, R.string.x_request);

        initEvent();
    }

    /**
     * A null user leaves the current content as it is; a null field is shown as empty text or an
     * empty image URL, so no old value stays on screen.
     */
    public void setUser(User user) {
        // 数据赋值
        if (user != null) { // 防止空指针异常
            UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", mImageViewAvatar);
            UilActivity.ShowImage(user.getCircleCover() != null ? user.getCircleCover() : "", mImageViewBg);
            mTextViewNickName.setText(user.getNickName() != null ? user.getNickName() : "");

            mTextViewSignature.setText(user.getSignature() != null ? user.getSignature() : "");

            // 查找当前用户与该用户的好友记录，备注名不为空时用备注名代替昵称
            if (user.getUser_id() != null) {
                // The friend key is the current user's id followed by the shown user's id; for
                // example, "a1" and "b2" look up "a1b2". A current user must therefore be set.
                mFriend = mFriendDaoHelper.loadbeanById(mApplication.getCurrentUser().getUser_id() + user.getUser_id());

                // A null or empty memo name keeps the nickname set above.
                if (mFriend != null && mFriend.getMemoname() != null && !mFriend.getMemoname().equals("")) {
                    mTextViewNickName.setText(mFriend.getMemoname());
                }
            }
        }
    }

    /**
     * A null id returns before any lookup; otherwise the user is read from local storage and shown
     * through the overload above.
     */
    public void setUser(String userId) {
        if (userId == null) {
            return;
        }
        mUser = mUserDaoHelper.loadUserById(userId);
        setUser(mUser);
    }

    public void setUserClick(final CallbackAction actionUserClick) {
        this.mActionUserClick = actionUserClick;
        // The listener calls the argument it captured, not the field, and passes null to success.
        mRelativeLayoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionUserClick.success(null);
            }
        });
    }

    public void setBGImageResource(int resid) {
        mImageViewBg.setImageResource(resid);
    }

    public void setBGImageResource(String url) {
        // A null url leaves the current background unchanged.
        if (url == null) {
            return;
        }
        UilActivity.ShowImage(url ,mImageViewBg );
    }

    public void setAvatarImageResource(int resid) {
        mImageViewAvatar.setImageResource(resid);
    }

    public void setNickNameTextViewText(int resid) {
        mTextViewNickName.setText(resid);
    }

    public void setSignatureTextViewText(int resid) {
        mTextViewSignature.setText(resid);
    }

    private void initEvent() {
    }

    // 更新蕃茄圈头部背景图片


    public void UpdateCover(ArrayList<MediaInfo> mediaInfoList) {
        // The last callback in the chain. On code 200 it stores the returned URL as the current
        // user's cover, saves the user, redraws and broadcasts; on any other code it shows the
        // server's message.
        final VolleyResultAction mVRA = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                CricleUpdateCirclecoverResponse response = (CricleUpdateCirclecoverResponse) object;
                mDialog.dismiss();
                if (response.code == 200) {

                    // 成功后直接更新UI
                    User currentUser = mApplication.getCurrentUser();
                    if (currentUser != null) {
                        // This URL is the uploaded key that send_new_info_service wrote into the
                        // response on success.
                        currentUser.setCircleCover(response.getImageUrl());
                        mUserDaoHelper.saveUser(currentUser);
                        // 更新UI
                        ViewTopUserInfo.this.setUser(currentUser);
                        // 广播通知刷新背景图
                        BaseApplication.getInstance().sendBroadcast("action.refreshCircleCover");
                    } else {
                        Log.e("TT", "蕃茄圈 - 修改头部用户背景图  - 成功后查询用户，查询失败");
                    }
                } else {
                    DialogToolbox.showPromptMin(
                            mContext,
                            response.message);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError volleyError) {
                DialogToolbox.showPromptMin(
                        mContext,
                        "发送失败"
                );
                mDialog.dismiss();
            }
        };
        // Shown before the upload starts; each path in mVRA dismisses it.
        mDialog.show();

        // 数据统计 - 蕃茄圈 - 更新背景图
        TCAgent.onEvent(mContext, "蕃茄圈", "更新背景图");
        send_new_info(mContext, mVRA, mediaInfoList);
    }


    /**
     * Creates a new upload manager for the current user on each call. A failed or cancelled upload
     * reports an error to volleyResultAction; only onLoadingComplete goes on to the server
     * request.
     */
    private void send_new_info(Activity context, final VolleyResultAction volleyResultAction, final List<MediaInfo> mediaInfoList) {
        QiniuUploadManager mQiniuUploadManager = new QiniuUploadManager(context, mUploadHistoryDaoHelper, mApplication.getCurrentUser().getUser_id());
        mQiniuUploadManager.setUpHandler(new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                volleyResultAction.requestError(new VolleyError());
                return;
            }
        });
        mQiniuUploadManager.setUploadListener(new QiniuUploadListener() {
            @Override
            public void onLoadingStarted() {

            }

            @Override
            public void onLoadingFailed(String[] Key) {
                volleyResultAction.requestError(new VolleyError());
                return;
            }

            @Override
            public void onLoadingComplete(String[] Key) {
                send_new_info_service(volleyResultAction, Key, mediaInfoList); // 上传完成后提交新背景图
            }

            @Override
            public void onLoadingCancelled() {
                volleyResultAction.requestError(new VolleyError());
                return;
            }


        });

        mQiniuUploadManager.init2();
        mQiniuUploadManager.uploadImageByQueue(mediaInfoList);
    }

    /**
     * Only fileUrls[0] becomes the new cover, so any further uploaded images are ignored, and an
     * empty array throws ArrayIndexOutOfBoundsException.
     */
    private void send_new_info_service(final VolleyResultAction volleyResultAction, final String[] fileUrls, final List<MediaInfo> mediaInfoList) {
        final Gson gson = new Gson();

        final Map<String, String> parameterMap = new HashMap<String, String>();
        // The key "id" matches the {id} segment of the path passed to put below.
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id()); // 用户URL

        CricleUpdateCirclecoverRequest newCricleUpdateCirclecoverRequest = new CricleUpdateCirclecoverRequest();
        newCricleUpdateCirclecoverRequest.setCircleCover(fileUrls[0]);
        JSONObject requestJSONObject = null;

        // The Gson output is reparsed into a JSONObject for the body; on a JSONException the
        // method returns without calling volleyResultAction.
        try {
            requestJSONObject = new JSONObject(gson.toJson(newCricleUpdateCirclecoverRequest));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        VolleyResultAction vra = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                // The raw result is parsed again from its string form; a null result is turned
                // into an error, so UpdateCover's callback never receives null.
                CricleUpdateCirclecoverResponse response = gson.fromJson(object.toString(), CricleUpdateCirclecoverResponse.class);
                if (response == null) {
                    volleyResultAction.requestError(new VolleyError());
                    return;
                }
                if (response != null && response.code == 200) {
                    // 成功写官方地址
                    response.setImageUrl(fileUrls[0]);
                    volleyResultAction.requestSuccess(response);
                } else {
                    // 失败以服务器返回信息为准
                    volleyResultAction.requestSuccess(response);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                volleyResultAction.requestError(volleyError);
            }
        };

        HttpClient.getInstance().put("/v1/person/{id}/circlecover", vra, parameterMap, requestJSONObject);
    }


    /**
     * Gives callers the bottom separator view held in mViewLine.
     */
    public View getLink() {


        return mViewLine;
    }
}
