/*
 * Full-screen share picker with four targets: WeChat chat, WeChat moments, an in-app chat share
 * and an in-app SNS post. getIn inflates the layout and wires the buttons, and the activeShareTo
 * methods show or hide single targets. The show overloads store the ShareInfo before display.
 * WeChat targets validate that info and hand it to ShareWXRequestActivity with a scene number. The
 * in-app targets pass it through BaseApplication or build a media list. WeChatShareBridge receives
 * the chosen channel, the result callback, and "cancel" when the user backs out.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.circle.ActivitySnsTree3;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.weChat.WeChatShareBridge;

import java.util.ArrayList;

public class SharingDialog  extends Dialog {
    TextView mBtnWechat;
    TextView mBtnFriend;
    TextView mBtnTomatoSns;
    TextView mBtnTomato;
    ShareInfo mShareInfo;
    Activity mActivity;
    Dialog mShareIngDialog;

    /**
     * The constructor is private, so this is the only way to get a dialog, and its views are bound
     * before it is returned.
     */
    public static SharingDialog getIn(Activity mActivity) {
        SharingDialog sharingDialog = new SharingDialog(mActivity, R.style.x_loading_dialog);
        sharingDialog.loadingDialog();
        return sharingDialog;
    }

    private SharingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mActivity = activity;
    }

    /**
     * Builds the content from R.layout.activity_share. The button fields are set here, so the
     * activeShareTo methods work only after getIn has run.
     */
    private void loadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.activity_share, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.x_find_share_ll);
        mBtnWechat = (TextView) v.findViewById(R.id.x_share_btn_wechat);
        mBtnFriend = (TextView) v.findViewById(R.id.x_share_btn_friend);
        mBtnTomato = (TextView) v.findViewById(R.id.x_share_btn_tomato);
        mBtnTomatoSns = (TextView) v.findViewById(R.id.x_share_btn_tomato_sns);
        mShareIngDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
        // Back on the loading dialog reports "cancel" to the bridge and closes that loading
        // dialog. Other keys return false and pass through.
        mShareIngDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean isProcess = false;
                if (keyCode == event.KEYCODE_BACK) {
                    WeChatShareBridge.getInstance().callBack(null, "cancel");
                    dialog.dismiss();
                    isProcess = true;
                }

                return isProcess;
            }
        });

        // The root layout receives taps that miss the buttons, and such a tap reports "cancel" and
        // closes the picker.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShareBridge.getInstance().callBack(null, "cancel");
                SharingDialog.this.dismiss();
            }
        });

        mBtnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel name is recorded on the bridge before the WeChat share starts.
                WeChatShareBridge.getInstance().setLastWxChannel("WXFriends");
                SharingDialog.this.sendWXShare(SendMessageToWX.Req.WXSceneSession);

            }
        });
        mBtnFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShareBridge.getInstance().setLastWxChannel("WXMoment");
                SharingDialog.this.sendWXShare(SendMessageToWX.Req.WXSceneTimeline);

            }
        });

        mBtnTomato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is started with an empty intent, so the share info is passed
                // through the application object instead.
                BaseApplication.getInstance().setShareInfo(mShareInfo);
                Intent intent = new Intent();
                intent.setClass(mActivity,ShareSolsaroForFriendsActivity.class);
                mActivity.startActivity(intent);
                TCAgent.onEvent(mActivity, "分享", "内部分享到聊天");
                SharingDialog.this.dismiss();
            }
        });
        mBtnTomatoSns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingDialog.this.sendTomatoSNSShare();
            }
        });

        // MATCH_PARENT content, together with the window size set in show(), makes the dialog
        // cover the whole display.
        LinearLayout.LayoutParams parambtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout, parambtn);
    }

    public void activeShareToTTCircle(boolean active){
        mBtnTomatoSns.setVisibility(active ? View.VISIBLE:View.GONE);
    }

    public void activeShareToTTFriends(boolean active){
        mBtnTomato.setVisibility(active ? View.VISIBLE:View.GONE);
    }

    public void activeShareToWXFriend(boolean active){
        mBtnWechat.setVisibility(active ? View.VISIBLE:View.GONE);
    }

    public void activeShareToWXMoment(boolean active){
        mBtnFriend.setVisibility(active ? View.VISIBLE:View.GONE);
    }

    /**
     * Keeps the ShareInfo as given, including its shareMessageType. It installs a bridge callback
     * that closes the dialog on success and ignores errors.
     */
    public void show(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        WeChatShareBridge.getInstance().setCallback(new CallbackAction() {
            @Override
            public void success(Object obj) {
                SharingDialog.this.dismiss();
            }

            @Override
            public void error(int errorCode, Object obj) {

            }
        });
        this.show();
    }

    public void show(String url, String title, String description, String imageUrl) {
        // Needs a non-empty url and title; otherwise only a prompt appears and the dialog is not
        // shown.
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)){
            mShareInfo = new ShareInfo();
            mShareInfo.url = url;
            mShareInfo.title = title;
            mShareInfo.description = description;
            mShareInfo.imgUrl = imageUrl;
            this.show();
        }else{
            DialogToolbox.showPromptMin(mActivity, R.string.x_find_share_data_not_correct);
        }

    }

    public void show(String url, String title, String simpTitle, String imageUrl, final CallbackAction callbackacion) {
        // The callback is installed even when the data check inside fails and the dialog stays
        // hidden.
        this.show(url, title, simpTitle, imageUrl);
        WeChatShareBridge.getInstance().setCallback(callbackacion);
    }



    @Override
    public void show() {
        // The window size is set after super.show(), taking the display's full width and height.
        super.show();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        getWindow().setAttributes(p);
    }

    private void sendTomatoSNSShare() {
        TCAgent.onEvent(mActivity, "分享", "内部分享到蕃茄圈");
        // shareMessageType must not be null here, because switching on a null String throws. Only
        // "web" and "image" do anything.
        String type = mShareInfo.shareMessageType;
        switch (type){
            //图文分享
            case "web":
                // The web case leaves the ShareInfo on BaseApplication and passes the logged-in
                // user's id to ShareSolsaroForSnsAction.
                BaseApplication.getInstance().setShareInfo(mShareInfo);
                User loginUser = ((BaseApplication)(BaseApplication)mActivity.getApplication()).getCurrentUser();
                ShareSolsaroForSnsAction.getInstance(mActivity).isShare(loginUser.getUser_id());
                this.dismiss();
                break;
            //图片分享
            case "image":
                ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
                MediaInfo m = new MediaInfo();
                // A remote imgUrl is preferred; otherwise the local file path is used, in the same
                // order as the image share in ShareWXRequestActivity.
                if(!TextUtils.isEmpty(mShareInfo.imgUrl)){
                    m.url = mShareInfo.imgUrl;
                    m.type = 0;
                }else{
                    m.filePath = mShareInfo.localFilePath;
                }
                mediaInfoList.add(m);
                ActivitySnsTree3.gotoSendNewInfoFragment(getContext(), mediaInfoList);
                this.dismiss();
                break;
        }

    }


    /**
     * 发送开启微信校验
     */
    private void sendWXShare(int shareType) {
        // Web shares need a url and a title, and image shares need an imgUrl or a localFilePath.
        // Any other type passes unchecked. For example, an image share with only localFilePath set
        // is accepted.
        if ("web".equals(mShareInfo.shareMessageType) && (TextUtils.isEmpty(mShareInfo.url) || TextUtils.isEmpty(mShareInfo.title))) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_find_share_data_not_correct);
        } else if ("image".equals(mShareInfo.shareMessageType) && TextUtils.isEmpty(mShareInfo.imgUrl) && TextUtils.isEmpty(mShareInfo.localFilePath)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_find_share_data_not_correct);
        } else {
            // Only the analytics label differs by scene; both scenes start the same activity,
            // passing the scene number.
            if(shareType == SendMessageToWX.Req.WXSceneTimeline) {
                TCAgent.onEvent(mActivity, "分享", "内部分享到微信朋友圈");
            }else if(shareType == SendMessageToWX.Req.WXSceneSession){
                TCAgent.onEvent(mActivity, "分享", "内部分享到微信聊天");
            }
            ShareWXRequestActivity.ToShare(mActivity, shareType,mShareInfo);
        }
    }
}
