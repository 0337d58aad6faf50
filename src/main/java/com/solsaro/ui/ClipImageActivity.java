/*
 * Lets the user crop an image whose path arrives in the AVATAR_PATH extra, using a rectangular or
 * non-rectangular frame chosen by the IS_RECT extra. Confirming shows a loading dialog and starts
 * a worker thread that clips the bitmap and saves it into the image cache directory under the
 * source file's name. The worker posts the saved path to a handler, which dismisses the dialog and
 * returns RESULT_OK with the path back in AVATAR_PATH.
 */
package com.solsaro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solsaro.publics.R;
import com.solsaro.ui.views.ClipImageLayout;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.ImageUtil;

import java.io.File;

public class ClipImageActivity extends SuperFragmentActivity implements
        View.OnClickListener {
    /**
     * 加载进度提示
     */
    private Dialog mDialog;

    /**
     * 图片显示控件
     */
    private ClipImageLayout mClipImageLayout;

    private Activity mActivity;

    /**
     * 头像的路径
     */
    public final static String AVATAR_PATH = "ActionImageUrl";

    public final static String IS_RECT = "ActionImageIsRect";

    public static final int ACTION_TYPE = 414;
    /**
     * 裁剪的形状，是否为矩形
     */
    private boolean mIsRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clip_image);
        mActivity = this;
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_imgclip);

        if (getIntent().getStringExtra(AVATAR_PATH) == null) {
            finish();
        }
        initView();
    }

    private void initView() {
        Bitmap bitmap = ImageUtil
                .getImage(getIntent().getStringExtra(AVATAR_PATH), this);
        findViewById(R.id.image_left).setVisibility(View.VISIBLE);
        findViewById(R.id.image_left_icon).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_right).setOnClickListener(this);

        mIsRect = getIntent().getBooleanExtra(IS_RECT, false);

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mClipImageLayout.init(mIsRect);
        mClipImageLayout.setBitmap(bitmap);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_left_icon) {
            finish();
        } else if (v.getId() == R.id.btn_right) {
            mDialog.show();
            // Clipping and saving run off the UI thread; the dialog stays up until the handler
            // receives the result.
            new clipImgThread().start();
        }
    }

    private class clipImgThread extends Thread {

        @Override
        public void run() {
            Message msg = new Message();
            Bitmap bitmap = mClipImageLayout.clip(mIsRect);
            // Reuses the source's file name, for example "/sdcard/pic/a.jpg" is saved as "a.jpg"
            // inside the cache directory.
            File avator = new File(getImageCacheDir(mActivity, ""),
                    getFileName(getIntent().getStringExtra(AVATAR_PATH)));

            ImageUtil.saveBitmap(avator.getAbsolutePath(), bitmap);
            msg.obj = avator.getAbsolutePath();
            clipImgHandler.sendMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may touch the dialog and finish the activity.
     */
    Handler clipImgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra(AVATAR_PATH, msg.obj.toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Builds the folder under the cache directory from StorageUtils and creates it, along with any
     * missing parents, before returning it.
     */
    public static File getImageCacheDir(Context context, String foder) {
        File cacheDir = StorageUtils.getCacheDirectory(context, true);
        File dir = new File(cacheDir, foder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getFileName(String pathandname) {
        return new File(pathandname).getName();
    }
}
