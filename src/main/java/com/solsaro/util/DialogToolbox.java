/*
 * Builds the app's common toasts and dialogs. The toast helpers return silently when the context
 * or text is missing, and resource IDs are screened by CheckParameter first. The loading-dialog
 * overloads all lead to the String-and-boolean version, resolving resource IDs through the
 * activity's resources. The save-picture and share dialogs get their own click listeners and are
 * returned unshown, so the caller decides when to show them.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.SingleSelectDialog;

/**
 * 客户端Dialog工具箱
 */
public final class DialogToolbox {

    /**
     * 参数检测
     *
     * @param objs
     * @return 检测结果；true，失败，false，成功
     */
    private static boolean CheckParameter(Object... objs) {
        // The result is inverted: true means a check failed. A null array passes. Arguments are
        // checked in order, and the first null, Integer below 1, or Integer whose application
        // string is null fails the call. Context, Activity, String and Boolean pass, and other
        // types are not inspected.
        if (objs != null) {
            for (Object o : objs) {
                if (o == null) {
                    return true;
                } else if ((o instanceof Context) ||
                        (o instanceof Activity) ||
                        (o instanceof String) ||
                        (o instanceof Boolean)) {
                    continue;
                } else if (o instanceof Integer) {
                    Integer i = (Integer) o;
                    if (i < 1)
                        return true;
                    // An Integer is taken as a string resource ID and resolved through the
                    // application instance, not through the passed context.
                    String s = BaseApplication.getInstance().getString(i.intValue());
                    if (s == null)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示Toast提示信息
     *
     * @param coleContext 上下文
     * @param rid         资源ID
     */
    public static final void showPromptMin(Context coleContext, int rid) {
        // rid is boxed to Integer here, so an ID of 0 or below returns before any Toast is built.
        if (CheckParameter(coleContext, rid))
            return;
        Toast.makeText(coleContext, coleContext.getString(rid), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast提示信息
     *
     * @param coleContext 上下文
     * @param message     内容
     */
    public static final void showPromptMin(Context coleContext, String message) {
        if (null == coleContext || null == message)
            return;
        Toast.makeText(coleContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建进度提示框(不可主动取消)
     *
     * @param context 上下文
     * @param msg     内容
     * @return
     */
    public static Dialog loadingDialog(Activity context, String msg) {
        return loadingDialog(context, msg, false);
    }

    /**
     * 创建进度提示框(不可主动取消)
     *
     * @param context 上下文
     * @param msg     内容
     * @return
     */
    public static Dialog loadingDialog(Activity context, int msg) {
        // The ID is resolved before delegating, so context must not be null; the resulting dialog
        // cannot be cancelled.
        return loadingDialog(context, context.getResources().getString(msg), false);
    }

    /**
     * 创建进度提示框
     *
     * @param context  上下文
     * @param msg      内容
     * @param isCancel 是否可以主动取消
     * @return
     */
    public static Dialog loadingDialog(Activity context, int msg, boolean isCancel) {
        return loadingDialog(context, context.getResources().getString(msg), isCancel);
    }

    /**
     * 创建进度提示框
     *
     * @param context  上下文
     * @param msg      内容
     * @param isCancel 是否可以主动取消
     * @return
     */
    public static Dialog loadingDialog(Activity context, String msg, boolean isCancel) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.x_loading_dialog, null);
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // A null msg keeps whatever text the layout itself defines.
        if (msg != null) {
            tipTextView.setText(msg);
        }
        // isCancel is passed straight to setCancelable, and the dialog is returned without being
        // shown.
        Dialog loadingDialog = new Dialog(context, R.style.x_loading_dialog);
        loadingDialog.setCancelable(isCancel);
        // Only the dialog_view container, not the inflated root, is set as content, sized to match
        // its parent.
        loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

    /**
     * 获得保存图片Dialog
     */
    public static SingleSelectDialog getPicSaveDialog(Activity activty) {
        final SingleSelectDialog mDialog = new SingleSelectDialog(activty, null);
        mDialog.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Dismisses before saving; the image path comes from mCallbackSuccessValue, which
                // the caller must set before the user taps an item.
                mDialog.dismiss();
                // bindResource below supplies a single entry, so position 0 is the save option.
                if (arg2 == 0) {
                    SaveImageLocal mTask = new SaveImageLocal();
                    mTask.SaveImagebyLocal(mDialog.mCallbackSuccessValue.toString());
                }
            }
        });
        mDialog.bindResource(new String[]{activty.getResources().getString(R.string.x_image_save_load)});
        mDialog.setTitleLeft(activty.getResources().getString(R.string.x_save_image));
        mDialog.setCancelable(true);
        // Leaves one visible close button and hides the cancel button; setAllBtnClickClose makes
        // the dialog's buttons close it.
        mDialog.setBtnOne(R.string.x_close).setVisibility(View.VISIBLE);
        mDialog.setAllBtnClickClose(true);
        mDialog.getCancel().setVisibility(View.GONE);
        return mDialog;
    }

    /**
     * 分享回到后台
     */
    public static Dialog shareDialogToBack(final Activity context, String text, final CallbackAction action) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_back_action, null);
        TextView txt_content = (TextView) view.findViewById(R.id.share_back_content_tv);
        Button btn_1 = (Button) view.findViewById(R.id.share_back_btn_btn1);
        Button btn_2 = (Button) view.findViewById(R.id.share_back_btn_btn2);

        txt_content.setText("已分享");

        // Dialog width is the screen width minus the side margin on each edge. For example, a 1080
        // px screen with a 40 px margin gives 1000 px. Clearing the decor view padding keeps that
        // width from shrinking further.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
        Window win = mDialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        // With a transparent window background, only the inflated layout's own drawing shows.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setWindowAnimations(R.style.AnimEnterExit);
        mDialog.setContentView(view);

        // Together with setCancelable(false) below, this leaves the two buttons as the only way to
        // close the dialog.
        mDialog.setCanceledOnTouchOutside(false);

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Dismisses first; moveTaskToBack(true) then sends the whole task to the
                // background even when this activity is not its root.
                context.moveTaskToBack(true);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs with a null argument, before the dialog is dismissed.
                action.success(null);
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        return mDialog;
    }
}
