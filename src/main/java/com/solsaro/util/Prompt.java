/*
 * Static helpers that build and show toasts, alert dialogs, a loading dialog and share dialogs.
 * The toast and alert helpers first pass their arguments to CheckParameter and show nothing when
 * it reports a bad value. Each custom dialog is inflated from a layout, sized to the screen width
 * minus a dimension-resource margin on both sides, given a transparent background and an
 * enter/exit animation, and set to ignore touches outside. The share dialogs report button presses
 * to a CallbackAction, and in shareDialogToText and shareDialogToTextToSns the confirm button
 * leaves the dialog open for the caller to close.
 */
package com.solsaro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.video.util.ImageLongClickDialog;
import com.example.client_util.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.views.Dialog;
import com.solsaro.views.ShareSendDailog;
import com.solsaro.views.ShareSendSnsDailog;

import java.util.ArrayList;
import java.util.List;

public final class Prompt {

	/*
	 * 验证是否符合显示条件
	 */public final static boolean CheckParameter(Object... objs) {

		// Returns true when a value is unusable, so callers show their prompt only on false; a
		// null array itself returns false.
		if (objs == null)
			return false;

		for (Object obj : objs) {

			// A single null argument is enough to block the prompt; Context, Activity, String and
			// Boolean values pass without further checks.
			if (obj == null) {
				return true;
			}

			else if (obj instanceof Context) {

			} else if (obj instanceof Activity) {

			}

			else if (obj instanceof String) {

			}

			else if (obj instanceof Boolean) {

			}

			else if (obj instanceof Integer) {

				// Integers are treated as string resource ids: an id below 1, such as 0, blocks
				// the prompt, and any other id must resolve to a string through the application.
				Integer i = (Integer) obj;

				if (i < 1) {
					return true;
				}

				String s = BaseApplication.getInstance().getString(i);

				if (s == null) {
					return true;
				}

			}

		}

		return false;

	}

	public final static void showPromptMin(Context context, int message_id) {

		if (!CheckParameter(context, message_id)) {
			// message_id is boxed to Integer, so CheckParameter also checks that it resolves to a
			// string.
			Toast.makeText(context, context.getString(message_id), 5000).show();
		}

	}

	public final static void showPromptMin(Context context, Object message) {

		if (!CheckParameter(context, message)) {

			// Non-Integer messages pass when non-null and are shown through toString().
			Toast.makeText(context, message.toString(), 5000).show();
		}

	}

	public final static void showPromptMax(Context c, String title, int message, String b_str) {

		if (!CheckParameter(c, title, message, b_str)) {

			// With a null listener, the positive button only closes the dialog.
			new AlertDialog.Builder(c).setPositiveButton(b_str, null).setTitle(title).setMessage(c.getString(message))
					.show();
		}

	}

	public final static void showPromptMax(Context c, String title, Object message, String b_str) {

		if (!CheckParameter(c, title, message, b_str)) {

			new AlertDialog.Builder(c).setPositiveButton(b_str, null).setTitle(title).setMessage(message.toString())
					.show();
		}

	}

	/**
	 * Title, message and button text are all checked as string resource ids before the builder
	 * resolves them itself.
	 */
	public final static void showPromptMax(Context c, int title, int message, int b_str) {
		if (!CheckParameter(c, title, message, b_str)) {

			new AlertDialog.Builder(c).setPositiveButton(b_str, null).setTitle(title).setMessage(message).show();
		}

	}

	public final static void showPromptMax(Context c, int title, int message, int b_str,
			DialogInterface.OnClickListener click) {

		// click is checked too, so a null listener means no dialog is shown.
		if (!CheckParameter(c, title, message, b_str, click)) {

			new AlertDialog.Builder(c).setPositiveButton(b_str, click).setTitle(title).setMessage(message).show();
		}

	}

	public static Dialog loadingDialog(Context context, String msg) {
		return loadingDialog(context, msg, false);
	}

	public static Dialog loadingDialog(Context context, int msg) {
		return loadingDialog(context, context.getResources().getString(msg), false);
	}

	public static Dialog loadingDialog(Context context, int msg, boolean isCancel) {
		return loadingDialog(context, context.getResources().getString(msg), isCancel);

	}

	/** 返回Dialog框 */
	public static Dialog loadingDialog(Context context, String msg, boolean isCancel) {
		// The dialog_view element found in the inflated layout becomes the content and fills the
		// window; a null msg keeps the text the layout defines.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.x_loading_dialog, null);
		LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		if (msg != null) {
			tipTextView.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, R.style.x_loading_dialog);
		// isCancel decides whether the back key can close it; the overloads without it pass false.
		loadingDialog.setCancelable(isCancel);

		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	/*
	 * 弹出长按大图功能
	 */

	public static ImageLongClickDialog getImageLongClickDialog(final Context activty) {

		final View view = LayoutInflater.from(activty).inflate(R.layout.dialog_image_action, null);

		final Button btn_l = (Button) view.findViewById(R.id.btn_btn1);
		btn_l.setText(R.string.x_image_save_load);

		// The width is the screen width minus the margin on each side; with a 1080-pixel screen
		// and a 40-pixel margin the dialog is 1000 pixels wide, while the height wraps the
		// content.
		int width = activty.getResources().getDisplayMetrics().widthPixels;

		final ImageLongClickDialog mImageLongClickDialog = new ImageLongClickDialog(activty, R.style.DialogStyle);
		Window win = mImageLongClickDialog.getWindow();

		int side = activty.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		// Clearing the decor padding lets that width apply to the content itself.
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = width - side * 2;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		// A transparent window background lets the layout's own background shape the dialog.
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setWindowAnimations(R.style.AnimEnterExit);
		mImageLongClickDialog.setContentView(view);
		// Outside touches are ignored, so the close icon or the save button is how the user leaves
		// it.
		mImageLongClickDialog.setCanceledOnTouchOutside(false);
		mImageLongClickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				dialog.dismiss();
			}
		});

		// iv_del closes the dialog without saving.
		view.findViewById(R.id.iv_del).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mImageLongClickDialog.dismiss();

			}
		});

		btn_l.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// This saves the image at the url the caller placed on the dialog's mUrl before
				// showing it.
				new SaveImageLocal().SaveImagebyLocal(mImageLongClickDialog.mUrl);

				mImageLongClickDialog.dismiss();

			}
		});

		return mImageLongClickDialog;
	}

	/**
	 * Builds a text share dialog whose two buttons report back through action.
	 */
	public static ShareSendDailog shareDialogToText(final Activity context, final String title, String content,
			final String url, final CallbackAction action) {

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_text_action, null);
		TextView txt_title = (TextView) view.findViewById(R.id.text_title);
		TextView txt_content = (TextView) view.findViewById(R.id.text_content);
		TextView txt_url = (TextView) view.findViewById(R.id.text_url);
		txt_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		Button btn_1 = (Button) view.findViewById(R.id.btn_btn1);
		Button btn_2 = (Button) view.findViewById(R.id.btn_btn2);

		// An empty title, content or url leaves the layout's default text in place.
		if (!TextUtils.isEmpty(title)) {
			txt_title.setText(title);
		}

		if (!TextUtils.isEmpty(content)) {
			txt_content.setText(content);
		}

		if (!TextUtils.isEmpty(url)) {
			txt_url.setText(url);
		}

		int width = context.getResources().getDisplayMetrics().widthPixels;

		final ShareSendDailog mImageLongClickDialog = new ShareSendDailog(context, R.style.DialogStyle);
		Window win = mImageLongClickDialog.getWindow();
		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = width - side * 2;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setWindowAnimations(R.style.AnimEnterExit);
		mImageLongClickDialog.setContentView(view);
		mImageLongClickDialog.setCanceledOnTouchOutside(false);

		// Cancel: the dialog closes before error(0, null) reaches the caller.
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mImageLongClickDialog.dismiss();
				action.error(0, null);
			}
		});

		// Confirm: sends the target held in mShareSendTargetBean and leaves the dialog open, so
		// the caller decides when to dismiss it.
		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				action.success(mImageLongClickDialog.mShareSendTargetBean);
			}
		});

		// Not cancelable, so the back key does not close it and one of the two buttons has to.
		mImageLongClickDialog.setCancelable(false);
		return mImageLongClickDialog;
	}

	/*
	 * 弹出到SNS分享文字交互
	 */
	public static ShareSendSnsDailog shareDialogToTextToSns(final Activity context, String imageUrl, String dailogTitle,
			String pageTitle, final String url, final CallbackAction action) {

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_sns_text_action, null);

		final ImageView mImageView = (ImageView) view.findViewById(R.id.share_sns_content_img);
		TextView txt_title = (TextView) view.findViewById(R.id.share_sns_title);
		TextView txt_content = (TextView) view.findViewById(R.id.share_sns_content_tv);
		final EditText ed_memo = (EditText) view.findViewById(R.id.share_sns_et_memo);
		Button btn_1 = (Button) view.findViewById(R.id.share_sns_btn_btn1);
		Button btn_2 = (Button) view.findViewById(R.id.share_sns_btn_btn2);

		if (!TextUtils.isEmpty(dailogTitle)) {
			txt_title.setText(dailogTitle);
		}

		// The url is shown only alongside a non-empty page title, separated by a CRLF line break.
		if (!TextUtils.isEmpty(pageTitle)) {
			txt_content.setText(pageTitle + "\r\n" + url);
		}

		UilActivity.ShowImage(imageUrl, mImageView, UilActivity.getWebPageSharingImageOptions());

		// The share payload is built once here and handed to success; link and title are set even
		// when empty, while the image list exists only for a non-empty imageUrl.
		final CircleInfoResponse.Content shareSendSnsBean = new CircleInfoResponse.Content();
		shareSendSnsBean.setLink(url);
		shareSendSnsBean.setTitle(pageTitle);
		if (!TextUtils.isEmpty(imageUrl)) {
			List<CircleInfoResponse.Image> images = new ArrayList<CircleInfoResponse.Image>();
			CircleInfoResponse.Image image = new CircleInfoResponse.Image();
			image.setUrl(imageUrl);
			images.add(image);
			shareSendSnsBean.setImages(images);
		}

		int width = context.getResources().getDisplayMetrics().widthPixels;

		final ShareSendSnsDailog mImageLongClickDialog = new ShareSendSnsDailog(context, R.style.DialogStyle);
		Window win = mImageLongClickDialog.getWindow();
		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = width - side * 2;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setWindowAnimations(R.style.AnimEnterExit);
		mImageLongClickDialog.setContentView(view);
		mImageLongClickDialog.setCanceledOnTouchOutside(false);
		mImageLongClickDialog.setCancelable(false);

		// The memo is copied into the payload on each edit, so success sends the latest text.
		ed_memo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				shareSendSnsBean.setMemo(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancelling also sends the whole task to the background before reporting error(0,
				// null).
				mImageLongClickDialog.dismiss();
				context.moveTaskToBack(true);
				action.error(0, null);
			}
		});

		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in shareDialogToText, confirming leaves the dialog open.
				action.success(shareSendSnsBean);
			}
		});

		return mImageLongClickDialog;
	}

	/**
	 * Builds the dialog shown after a share: one button backgrounds the task, the other reports
	 * success.
	 */
	public static Dialog shareDialogToBack(final Activity context, String text, final CallbackAction action) {

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_back_action, null);

		TextView txt_content = (TextView) view.findViewById(R.id.share_back_content_tv);
		Button btn_1 = (Button) view.findViewById(R.id.share_back_btn_btn1);
		Button btn_2 = (Button) view.findViewById(R.id.share_back_btn_btn2);
		txt_content.setText("已分享");

		int width = context.getResources().getDisplayMetrics().widthPixels;

		final Dialog mDialog = new Dialog(context, R.style.DialogStyle);
		Window win = mDialog.getWindow();
		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = width - side * 2;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setWindowAnimations(R.style.AnimEnterExit);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		// The first button closes the dialog and backgrounds the task without calling the
		// callback.
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				context.moveTaskToBack(true);
			}
		});

		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// success gets no payload and runs before the dismiss.
				action.success(null);
				mDialog.dismiss();

			}
		});

		mDialog.setCancelable(false);
		return mDialog;
	}

}
