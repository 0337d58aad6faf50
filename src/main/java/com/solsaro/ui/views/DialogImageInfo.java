/*
 * Shows an image and a message in a dialog with the loading-dialog style, either until dismissed
 * elsewhere or for a set time.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.publics.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogImageInfo {
    public ImageView mImageView;
    public TextView  mTVContent;

    public Dialog    mDialog;
    public int       ShowTime = 0;

    public DialogImageInfo(Activity activity, int resId, int infoId) {
        init(activity, resId, infoId);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Dismisses after timelong milliseconds; the task runs on the Timer's own thread and cancels
     * the Timer so that thread ends.
     */
    public void show(int timelong) {
        mDialog.show();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                mDialog.dismiss();
                t.cancel();
            }
        }, timelong);
    }

    public void init(Activity context, int imageId, int textStr) {
        LayoutInflater inflater = context.getLayoutInflater();
        // With a non-null root, the inflater attaches the layout to that activity view and returns
        // the root; if the activity has no such view, the new layout itself is returned.
        View layout1 = inflater.inflate(R.layout.dialog_image_toast, (ViewGroup) context.findViewById(R.id.dialog_image_toast_rl));
        mImageView = (ImageView) layout1.findViewById(R.id.dialog_image_toast_iv);
        mImageView.setImageResource(imageId);
        mTVContent = (TextView) layout1.findViewById(R.id.dialog_image_toast_tv);
        mTVContent.setText(textStr);

        mDialog = new Dialog(context, R.style.x_loading_dialog);
        mDialog.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Hides the image view; dismissProgressBar makes it visible again.
     */
    public void showProgressBar() {
        mImageView.setVisibility(View.GONE);
    }
    public void dismissProgressBar() {
        mImageView.setVisibility(View.VISIBLE);
    }

}
