/*
 * Builds a share dialog that the user cannot cancel. The dialog previews a ShareInfo and collects
 * an optional memo. getDialogShareToSns inflates the layout, binds the views to fields, fills them
 * through showInfo and sizes the window. showInfo also creates the CircleInfoResponse.Content
 * bean. The memo listener writes into that bean, and the second button passes it to the callback.
 * The views and the bean are instance fields, so each call rebinds them to the newest dialog.
 */
package com.solsaro.ui.views;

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

import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class DialogShareToSns {

    ImageView mImageView;
    TextView txt_title, txt_content;
    EditText ed_memo;
    Button btn_1, btn_2;
    CircleInfoResponse.Content shareSendSnsBean;
    public DailogShareSendSns getDialogShareToSns(final Activity context, String dailogTitle, final ShareInfo shareInfo, CallbackAction action) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_sns_text_action, null);
        mImageView = (ImageView) view.findViewById(R.id.share_sns_content_img);
        txt_title = (TextView) view.findViewById(R.id.share_sns_title);
        txt_content = (TextView) view.findViewById(R.id.share_sns_content_tv);
        ed_memo = (EditText) view.findViewById(R.id.share_sns_et_memo);
        btn_1 = (Button) view.findViewById(R.id.share_sns_btn_btn1);
        btn_2 = (Button) view.findViewById(R.id.share_sns_btn_btn2);
        // showInfo runs before the TextWatcher is attached, so its setText("") on the memo does
        // not reach the listener. It also creates shareSendSnsBean, which the listener writes
        // into.
        showInfo(dailogTitle, shareInfo);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        final DailogShareSendSns mImageLongClickDialog = new DailogShareSendSns(context, R.style.DialogStyle);
        Window win = mImageLongClickDialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The dialog is the screen width less the side dimension on each side. For example, 1080
        // px with a 40 px side gives 1080 - 2*40 = 1000 px.
        lp.width = width-side*2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;      //设置本身透明度
        win.setAttributes(lp);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible around
        // its edges.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit); // 添加动画
        mImageLongClickDialog.setContentView(view);
        // With both outside touches and back press disabled, the two buttons are the only ways out
        // of this dialog.
        mImageLongClickDialog.setCanceledOnTouchOutside(false);
        mImageLongClickDialog.setCancelable(false);

        ed_memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit copies the full current text, so the memo always matches the field and
                // is never appended to.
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
                // The first button dismisses the dialog and reports error(0, null). It then sends
                // the task to the background unless the channel is exactly "ChannelInternal"; a
                // null channel also goes to the background.
                action.error(0, null);
                // 非内部渠道时将当前任务移到后台
                if (shareInfo.channal == null || !shareInfo.channal.equals("ChannelInternal"))
                    context.moveTaskToBack(true);

            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean goes to the callback as built by showInfo plus the memo, and the dialog
                // is not dismissed here.
                action.success(shareSendSnsBean);
            }
        });
        return mImageLongClickDialog;
    }

    /**
     * The content line uses title, else description, else url, else an empty string. For example,
     * an empty title with description "Hi" shows "Hi" and also becomes the bean's title.
     */
    public void showInfo(String dailogTitle, ShareInfo shareInfo) {
        txt_title.setText(TextUtils.isEmpty(dailogTitle) ? "" : dailogTitle);
        String s = "";
        if (TextUtils.isEmpty(shareInfo.title)) {
            if (TextUtils.isEmpty(shareInfo.description)) {
                if (TextUtils.isEmpty(shareInfo.url))
                    s = "";
                else
                    s = shareInfo.url;
            }
            else
                s = shareInfo.description;
        }
        else{
            s = shareInfo.title;
        }
        txt_content.setText(s);
        ed_memo.setText("");
        UilActivity.ShowImage(shareInfo.imgUrl, mImageView, UilActivity.getWebPageSharingImageOptions());
        // A new bean is made on each call, so any memo typed for an earlier share is dropped.
        shareSendSnsBean = new CircleInfoResponse.Content();
        shareSendSnsBean.setLink(shareInfo.url);
        shareSendSnsBean.setTitle(s);
        // The images list is set only when imgUrl is non-empty; otherwise the bean's images are
        // left untouched.
        if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
            List<ImageBean> images = new ArrayList<ImageBean>();
            ImageBean image = new ImageBean();
            image.setUrl(shareInfo.imgUrl);
            images.add(image);
            shareSendSnsBean.setImages(images);
        }
    }

}
