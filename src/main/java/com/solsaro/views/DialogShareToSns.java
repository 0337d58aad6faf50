/*
 * Builds a dialog for posting a shared item to a social feed. getDialogShareToSns inflates the
 * layout and calls showInfo to fill the preview and create the CircleInfoResponse.Content to send.
 * It then sizes the window and wires the memo field and both buttons. The views and the content
 * object are instance fields, so showInfo must run after the views are looked up, and each later
 * call replaces the content object that the memo watcher and the send button use. The caller's
 * CallbackAction receives error(0, null) from the first button and success with the content object
 * from the second.
 */
package com.solsaro.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.client_util.R;
import com.solsaro.bean.ShareInfo;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 发送朋友圈
 */
public class DialogShareToSns {


    TextView txt_title; //标题
    TextView txt_content;//内容
    ImageView mImageView;
    EditText ed_memo;
    Button btn_1;
    Button btn_2;


    /**
     * Recreated by every showInfo call; the memo watcher and the send button act on whichever
     * object is current when they fire.
     */
    CircleInfoResponse.Content shareSendSnsBean; //要分享的内容


    //传入的分享目标，Action监听
    public ShareSendSnsDailog getDialogShareToSns(final Activity context, String dailogTitle, final ShareInfo shareInfo, final CallbackAction action) {

        final LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.dialog_share_sns_text_action, null);

        mImageView = (ImageView) view.findViewById(R.id.share_sns_content_img);
        txt_title = (TextView) view.findViewById(R.id.share_sns_title);
        txt_content = (TextView) view.findViewById(R.id.share_sns_content_tv);
        ed_memo = (EditText) view.findViewById(R.id.share_sns_et_memo);
        btn_1 = (Button) view.findViewById(R.id.share_sns_btn_btn1);
        btn_2 = (Button) view.findViewById(R.id.share_sns_btn_btn2);


        // Runs before the memo watcher is added, so clearing the memo field here writes into no
        // content object.
        showInfo(dailogTitle, shareInfo);
        int width = context.getResources().getDisplayMetrics().widthPixels;

        final ShareSendSnsDailog mImageLongClickDialog = new ShareSendSnsDailog(context, R.style.DialogStyle);
        Window win = mImageLongClickDialog.getWindow();
        int px = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width - px * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit);
        mImageLongClickDialog.setContentView(view);
        mImageLongClickDialog.setCanceledOnTouchOutside(false);
        // Outside taps and the back key do not close it, and of the two buttons only the first
        // dismisses it.
        mImageLongClickDialog.setCancelable(false);


        ed_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the full memo text on each edit, so the content object holds the latest
                // text when the send button fires.
                shareSendSnsBean.setMemo(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageLongClickDialog.dismiss();
                action.error(0, null);
                // The task moves to the background unless channal is exactly "ChannelInternal". A
                // null channal also moves it.
                if (shareInfo.channal == null || !shareInfo.channal.equals("ChannelInternal")) { //当是内部的时候不自动跳转其他页面
                    context.moveTaskToBack(true);
                }
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not dismiss the dialog.
                action.success(shareSendSnsBean);
            }
        });


        return mImageLongClickDialog;
    }

    public void showInfo(String dailogTitle, ShareInfo shareInfo) {
        txt_title.setText(TextUtils.isEmpty(dailogTitle) ? "" : dailogTitle);
        String content = "";
        // Preview text falls back from title to description to url. For example, an empty title
        // with description "abc" shows "abc", and if all three are empty it shows an empty string.
        if (TextUtils.isEmpty(shareInfo.title)) {
            if (TextUtils.isEmpty(shareInfo.description)) {
                if (TextUtils.isEmpty(shareInfo.url)) {
                    content = "";
                } else {
                    content = shareInfo.url;
                }
            } else {
                content = shareInfo.description;
            }
        } else {
            content = shareInfo.title;
        }

        txt_content.setText(content);
        ed_memo.setText("");

        UilActivity.ShowImage(shareInfo.imgUrl, mImageView, UilActivity.getImageUrlOptions());

        shareSendSnsBean = new CircleInfoResponse.Content();
        shareSendSnsBean.setLink(shareInfo.url);

        // The chosen preview text is also the posted title, so a description or url can end up as
        // the title.
        shareSendSnsBean.setTitle(content);

        // An image list is attached only when an image URL is present; otherwise the content
        // object's images stay unset.
        if (!TextUtils.isEmpty(shareInfo.imgUrl)) {

            List<CircleInfoResponse.Image> images = new ArrayList<CircleInfoResponse.Image>();
            CircleInfoResponse.Image image = new CircleInfoResponse.Image();
            image.setUrl(shareInfo.imgUrl);
            images.add(image);
            shareSendSnsBean.setImages(images);
        }
    }


}
