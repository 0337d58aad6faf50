/*
 * A compound header view that inflates a fixed layout and fills its cover image, avatar, nickname
 * and signature from a User, or from a user id looked up in the local user database. A locally
 * stored friend record, keyed by the logged-in user's id joined with the shown user's id, can
 * replace the nickname with a memo name. UpdateCover shows a loading dialog and uploads the picked
 * media through QiniuUploadManager. The first uploaded URL is then posted to the circlecover
 * endpoint. On a 200 reply the login user's cover is saved, the header is redrawn and a refresh
 * broadcast is sent.
 */
package com.solsaro.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.dao.beans.CricleUpdateCirclecoverRequest;
import com.solsaro.dao.beans.CricleUpdateCirclecoverResponse;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.upload.QiniuUploadManager;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTopUserInfo extends LinearLayout {
    private Context mContext;
    public RelativeLayout mRelativeLayoutUserInfo;
    private CallbackAction mActionUserClick;
    public ImageView mImageViewBg;
    public ImageView mImageViewAvatar;
    public TextView mTextViewNickName;
    public TextView mTextViewSignature;
    public View mViewLine;
    private DbUserOperations mDbUserOperations;
    private User mUser;
//  发请求，无论成功和失败都取消这个dialog
    private Dialog mDialog;
    private FriendOperations mFriendOperations;
    private Friend mFriend;
    public static int REQUEST_CODE_CREATE = 411;
    
    public ViewTopUserInfo(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    public ViewTopUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    /**
     * 初始化配置
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument inflate attaches the layout to this LinearLayout, so the findViewById
        // calls below only work after this line.
        inflater.inflate(R.layout.view_top_user_info, this);
        mRelativeLayoutUserInfo = (RelativeLayout) findViewById(R.id.view_top_ll_user_infor);
        mImageViewBg = (ImageView) findViewById(R.id.view_top_user_info_bg);
        mImageViewAvatar = (ImageView) findViewById(R.id.view_top_user_info_avatar);
        mTextViewNickName = (TextView) findViewById(R.id.view_top_user_info_nickname);
        mTextViewSignature = (TextView) findViewById(R.id.view_top_user_info_signature);
        mViewLine = findViewById(R.id.view_top_user_info_line);
        mDbUserOperations = DbUserOperations.getInstance(mContext);
        mFriendOperations = FriendOperations.getInstance(mContext);
        // One dialog is built per view and reused by every UpdateCover call; its callbacks dismiss
        // it on success and on error.
        mDialog = Prompt.loadingDialog(mContext, R.string.x_request);
        
        initEvent();
    }
    
    public void setUser (User mUser) {
        // A null user leaves all four views as they were.
        if (mUser != null) {
          // Each null field becomes an empty string, so the image loader and setText never receive
          // null.
          String avatar = "";
          if (mUser.getAvatar() != null) {
            avatar = mUser.getAvatar();
          }
          UilActivity.ShowAvatar(avatar, mImageViewAvatar);
          String circlecover = "";
          if (mUser.getCircleCover() != null) {
            circlecover = mUser.getCircleCover();
          }
          UilActivity.ShowImage(circlecover, mImageViewBg);
          String nickname = "";
          if (mUser.getNickName() != null) {
            nickname = mUser.getNickName();
          }
          mTextViewNickName.setText(nickname);
          String signature = "";
          if (mUser.getSignature() != null) {
            signature = mUser.getSignature();
          }
          mTextViewSignature.setText(signature);
          
          // The friend key is plain string concatenation of the two ids, e.g. logged-in id "12"
          // and shown id "34" give "1234". The memo name replaces the nickname only when it is
          // non-empty.
          if (mUser.getUser_id() != null) {
            mFriend = mFriendOperations.loadbeanById((BaseApplication.getUserId_2() + mUser.getUser_id()));
            if (mFriend != null && mFriend.getMemoname() != null && !mFriend.getMemoname().equals("")) {
              mTextViewNickName.setText(mFriend.getMemoname());
            }
          }
        }
    }
    
    /**
     * The parameter of the other overload shadows the field, so only this overload stores mUser.
     * Because mUser is typed User, the call below picks the User overload; a user missing from the
     * database therefore comes back as null and changes nothing.
     */
    public void setUser (String user_id) {
        if (user_id != null) {
            mUser = mDbUserOperations.loadUserById(user_id);
            setUser(mUser);
        }
    }
    
    /**
     * The listener calls the captured parameter, not the field, and always passes null to success.
     */
    public void setUserClick(final CallbackAction actionUserClick) {
        mActionUserClick = actionUserClick;
        mRelativeLayoutUserInfo.setOnClickListener( new OnClickListener() {
          @Override
          public void onClick(View v) {
            actionUserClick.success(null);
          }});
    }
    
    public void setBGImageResource(int resid) {
        mImageViewBg.setImageResource(resid);
    }
    
    /**
     * Unlike the resource-id version, a null URL is ignored and the current background stays.
     */
    public void setBGImageResource(String imageUrl) {
        if (imageUrl != null) {
            UilActivity.ShowImage(imageUrl, mImageViewBg);
        }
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

    /**
     * mContext must be an Activity, because it is cast when the upload starts below.
     */
    public void UpdateCover(ArrayList<MediaInfo> list) {
      VolleyResultAction volleyResultAction = new VolleyResultAction() {

        @Override
        public void requestSuccess(Object object) {
          CricleUpdateCirclecoverResponse br = (CricleUpdateCirclecoverResponse) object;
          ViewTopUserInfo.this.mDialog.dismiss();
          // Only code 200 updates the stored user; any other code shows the server's message
          // instead.
          if (br.code == 200) {
            User user = BaseApplication.getLoginUser();
            if (user != null) {
              // The image URL comes from send_new_info_service, which copies the first uploaded
              // file URL into the response on success.
              user.setCircleCover(br.getImageUrl());
              mDbUserOperations.saveUser(user);
              setUser(user);
              Intent intentInvitation = new Intent();
              // Receivers registered for this action string can reload their own cover image after
              // the change.
              intentInvitation.setAction("action.refreshCircleCover");
              BaseApplication.getInstance_2().sendBroadcast(intentInvitation);
            } else {
              Log.e("TT", "蕃茄圈 - 修改头部用户背景图 "
                              + " - 成功后查询用户，查询失败");
            }
          } else {
            Prompt.showPromptMin(mContext, br.message);
          }
          mDialog.dismiss();
        }

        @Override
        public void requestError(VolleyError volleyError) {
          Prompt.showPromptMin(mContext, "发送失败");
          mDialog.dismiss();
        }
      };
        // The dialog is shown before the upload so it covers both the upload and the following
        // HTTP request.
        mDialog.show();
        send_new_info((Activity)mContext, volleyResultAction, list);
    }
    
    
    /**
     * Every upload failure, cancellation and call of the completion handler is reported to the
     * caller as requestError with an empty VolleyError. Only onLoadingComplete goes on to the
     * server request.
     */
    public static void send_new_info(final Activity activity, final VolleyResultAction volleyResultActio,
            final List<MediaInfo> mediaInfoList) {
        QiniuUploadManager manager = new QiniuUploadManager(activity, new QiniuUploadListener() {
          @Override
          public void onLoadingStarted() {}

          @Override
          public void onLoadingFailed(String[] imageUrl) {
              volleyResultActio.requestError(new VolleyError());
          }

          @Override
          public void onLoadingComplete(String[] imageUrl) {
              // The uploaded URLs are forwarded together with the original media list.
              send_new_info_service(volleyResultActio, imageUrl, mediaInfoList);
          }

          @Override
          public void onLoadingCancelled() {
              volleyResultActio.requestError(new VolleyError());        
          }
        }, new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo rinfo, JSONObject response) {
              volleyResultActio.requestError(new VolleyError());        
          }
        });
        // Starts the queued upload of every item in the list; results arrive through the listener
        // above.
        manager.uploadImageByQueue(mediaInfoList);
    }
    
    
    
    /**
     * Only fileUrls[0] is sent as the new cover, so any further uploaded URLs are ignored. The
     * request body is the Gson form of the request bean, converted into a JSONObject for Volley.
     */
    private static void send_new_info_service(final VolleyResultAction volleyResultActio,
            final String[] fileUrls, List<MediaInfo> mediaInfoList) {
        final Gson gson = new Gson();
        Map<String, String> parameterMap = new HashMap<String, String>();
        // The "id" key matches the {id} placeholder in the endpoint path below and holds the
        // logged-in user's id.
        parameterMap.put("id", BaseApplication.getUserId_2());
        CricleUpdateCirclecoverRequest ccr = new CricleUpdateCirclecoverRequest();
        ccr.setCircleCover(fileUrls[0]);
        JSONObject requestJSONObject = null;
        try {
            requestJSONObject = new JSONObject(gson.toJson(ccr));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        
        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object jsonObject) {
                // The Volley result is re-parsed from its string form into the response bean.
                CricleUpdateCirclecoverResponse br = gson.fromJson(jsonObject.toString(),
                        CricleUpdateCirclecoverResponse.class);
                if (br == null) {
                    volleyResultActio.requestError(new VolleyError());
                    return;
                }
                // A non-200 reply is still passed to requestSuccess, so the caller's handler can
                // read and show br.message; only a null parse result becomes an error.
                if (br != null && br.code == 200) {
                    br.setImageUrl(fileUrls[0]);
                    volleyResultActio.requestSuccess(br);
                } else {
                    volleyResultActio.requestSuccess(br);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // Network errors are passed to the caller unchanged.
                volleyResultActio.requestError(volleyError);
            }
        };
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/circlecover", 2, volleyResult,
                parameterMap, requestJSONObject);
}

    /**
     * getLink:(获取底部线条). <br/>
     * @return 底部线条
     */
    public View getLink(){
        // This is the same divider view found in initView, so callers can hide or restyle it
        // directly.
        return mViewLine;
    }

}
