/*
 * Drives the function list and user header of a mine page for a host that supplies the root view,
 * a listener for extra entries, a request helper and the login user. The order entry and the
 * e-shop entry open web pages chosen by the app type, and every other wired entry goes to the
 * host's listener. initUserInfo binds the avatar, nickname, signature and flower points and
 * attaches the check-in listener. That listener posts a check-in, fetches the user's info again
 * and animates the points gained over the flower count. initUserInfo has to run before check-in is
 * tapped, because the animation writes into the points view it stores.
 */
package com.solsaro.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

public class MinePageCommon {

	private String TAG = MinePageCommon.class.getSimpleName();

	private Context mContext;

	private View mFunctionListRootView;
	private TextView mFunOrder;
	private final TextView mWalletText;
	private TextView mFunEShop;
	private TextView mFunRecharge;
	private TextView mFunMyAlbum;
	private TextView mFunInvite;
	private TextView mFunNoDisturb;

	private MineSvrRequest mSvrRequest;

	/**
	 * Receives clicks on every wired entry except order and e-shop; when it is null, those clicks
	 * do nothing.
	 */
	private View.OnClickListener mSpecialFunctionListener;

	private ImageView mAvatar;
	private TextView mFlowerPoints;

	private User mLoginUser;

	/**
	 * The listener fields below are initialized before this body runs, so they are already set
	 * when they are attached here.
	 */
	public MinePageCommon(View functionListRootView, View.OnClickListener specialFunctionListener, MineSvrRequest svrRequest,
	                      User loginUser) {
		mContext = functionListRootView.getContext();
		mFunctionListRootView = functionListRootView;
		mSvrRequest = svrRequest;
		mSpecialFunctionListener = specialFunctionListener;
		mFunOrder = (TextView) mFunctionListRootView.findViewById(R.id.mine_flower_order);
		// The wallet entry is only looked up for text colouring; no click listener is set on it
		// here.
		mWalletText = (TextView) mFunctionListRootView.findViewById(R.id.mine_wallet);
		mFunEShop = (TextView) mFunctionListRootView.findViewById(R.id.mine_flower_eshop);
		mFunRecharge = (TextView) mFunctionListRootView.findViewById(R.id.mine_quick_recharge);
		mFunMyAlbum = (TextView) mFunctionListRootView.findViewById(R.id.mine_my_album);
		mFunInvite = (TextView) mFunctionListRootView.findViewById(R.id.mine_invite_parents);
		mFunNoDisturb = (TextView) mFunctionListRootView.findViewById(R.id.mine_no_disturb);

		mFunctionListRootView.findViewById(R.id.mine_flower_order).setOnClickListener(mDefaultOrderListener);
		mFunEShop.setOnClickListener(mDefaultCommonFunctionListener);
		mFunRecharge.setOnClickListener(mDefaultCommonFunctionListener);
		mFunMyAlbum.setOnClickListener(mDefaultCommonFunctionListener);
		mFunInvite.setOnClickListener(mDefaultCommonFunctionListener);
		mFunNoDisturb.setOnClickListener(mDefaultCommonFunctionListener);

		mFunEShop.setOnClickListener(mDefaultCommonFunctionListener);

		mLoginUser = loginUser;
	}

	/**
	 * Opens the order page for the order entry and ignores any other view.
	 */
	private View.OnClickListener mDefaultOrderListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.mine_flower_order) {
				gotoOrderPage(MinePageCommon.this.mContext);
			}

		}
	};

	private View.OnClickListener mDefaultCommonFunctionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mine_flower_eshop) {
				String url = "";
				// For an app type other than teacher or parent, the url stays empty.
				if ("teacher".equals(BaseApplication.getAppType())) {
					url = MinePageCommon.this.mContext.getString(R.string.x_url_red_mail_teacher);
				} else if ("parent".equals(BaseApplication.getAppType())) {
					url = MinePageCommon.this.mContext.getString(R.string.x_url_red_mail_parent);
				}
				// Records an analytics event before opening the page.
				TCAgent.onEvent(MinePageCommon.this.mContext, "我的", "查看红花商城");

				GeneralActivity.openWebPage(MinePageCommon.this.mContext, url);
			} else {
				if (MinePageCommon.this.mSpecialFunctionListener != null) {
					MinePageCommon.this.mSpecialFunctionListener.onClick(v);
				}
			}
		}
	};

	/**
	 * Shared by the avatar and the nickname, so tapping either one opens the personal info screen.
	 */
	private View.OnClickListener mAvatarOrNicknameClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mContext.startActivity(new Intent(mContext, MinePersonalInfoActivity.class));
		}
	};

	private View.OnClickListener mBtnCheckinClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TCAgent.onEvent(mContext, "我的", "签到");

			// Animates the gained points over the flower count
			final CallbackAction pointUpdateCallback = new CallbackAction() {

				@Override
				public void success(Object obj) {

					// The value is the point difference worked out after the fresh fetch, for
					// example 125 new minus 120 old gives 5.
					int prize = (Integer) obj;
					// A gain of zero or less leaves the count as it is and plays no animation.
					if (prize > 0) {

						mFlowerPoints.setText("+ " + obj.toString());
						mFlowerPoints.setTextColor(mContext.getResources().getColor(R.color.standard_red));
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.takeoff);
						mFlowerPoints.startAnimation(animation);

						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// After the animation the count is reread from the current login
								// user, so it shows the stored points rather than the sum.
								mFlowerPoints.setText(String.valueOf(BaseApplication.getInstance().getCurrentUser().getPoint()));
								// Restores the normal grey after the red used to show the gain.
								mFlowerPoints.setTextColor(mContext.getResources().getColor(R.color.material_grey_500));
							}
						});

					}
				};

				@Override
				public void error(int type, Object obj) {
				};
			};

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("id", mLoginUser.getUser_id());
			// The loading dialog is hosted by the request helper's activity and is dismissed on
			// both success and error.
			final Dialog mDialogRequest = DialogToolbox.loadingDialog(mSvrRequest.mActivity, R.string.x_request);
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {

					BaseResponse br = new Gson().fromJson(response.toString(), BaseResponse.class);

					// Only code 200 counts as a successful check-in; a null or any other result
					// goes to the shared error message handler.
					if (br != null && br.code == 200) {

						mSvrRequest.showToastMsg(br.message);

						// Points are read before the fresh fetch, so the difference covers only
						// this check-in's gain.
						final int oldPoints = mLoginUser.getPoint();
						mSvrRequest.requestUserInfoAsync(new CallbackAction() {
							@Override
							public void success(Object obj) {
								int newPoint = ((PersonResponse) obj).points;
								if (pointUpdateCallback != null) {
									pointUpdateCallback.success(newPoint - oldPoints);
								}
							}

							@Override
							public void error(int type, Object obj) {
							}
						});
					} else {
						HttpClient.responeMessageError(br, mSvrRequest.mActivity);
					}
					mDialogRequest.dismiss();
				}

				@Override
				public void requestError(VolleyError e) {
					mDialogRequest.dismiss();
					HttpClient.requestVolleyError(e, mSvrRequest.mActivity);
				}

			};
			// The dialog is shown before the post so that it covers the whole request.
			mDialogRequest.show();
			// The login user's id is sent under the key id, the same name as the placeholder in
			// the path.
			HttpClient.getInstance().post("/v1/person/{id}/checkin", volleyResultAction, paramMap, null);

		}
	};

	public void hideFunctionEntryView(int resID) {
		// Looks the id up under the function list root, so it can only hide entries inside that
		// view.
		mFunctionListRootView.findViewById(resID).setVisibility(View.GONE);
	}

	/**
	 * Applies one colour to all seven entry texts, the wallet entry included.
	 */
	public void setFunctionTextColor(int color) {
		mFunOrder.setTextColor(color);
		mWalletText.setTextColor(color);
		mFunEShop.setTextColor(color);
		mFunRecharge.setTextColor(color);
		mFunMyAlbum.setTextColor(color);
		mFunInvite.setTextColor(color);
		mFunNoDisturb.setTextColor(color);
	}

	private void initAvatarImage(ImageView avatar, User user) {
		mAvatar = avatar;
		// A null avatar is passed on as an empty string.
		UilActivity.ShowAvatar((user.getAvatar() != null ? user.getAvatar() : ""), mAvatar);
	}

	public void initUserInfo(ImageView avatar, TextView nickName, TextView signature, TextView flowerPoints, Button checkIn, User user) {
		mFlowerPoints = flowerPoints;
		this.initAvatarImage(avatar, user);
		avatar.setOnClickListener(mAvatarOrNicknameClickListener);
		nickName.setText(user.getNickName());
		nickName.setOnClickListener(mAvatarOrNicknameClickListener);
		// A gender equal to the fixed literal picks the male icon, and any other value picks the
		// female one.
		nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, user.getGender().equals("男") ? R.drawable.male_red : R.drawable.female_red, 0);
		signature.setText(user.getSignature());
		flowerPoints.setText(String.format("%d", user.getPoint()));
		checkIn.setOnClickListener(mBtnCheckinClickListener);
	}

	/**
	 * Static, so it can be called without an instance; teacher and parent app types each get their
	 * own order url, and any other type gets an empty one.
	 */
	public static void gotoOrderPage(Context context) {
		String url = "";
		if ("teacher".equals(BaseApplication.getAppType())) {
			url = context.getString(R.string.x_url_order_teacher);
		} else if ("parent".equals(BaseApplication.getAppType())) {
			url = context.getString(R.string.x_url_order_parent);
		}
		TCAgent.onEvent(context, "我的", "查看我的订单");

		GeneralActivity.openWebPage(context, url);
	}

	public static void gotoWalletPage(Context context) {
		// Only the teacher app type has a wallet page; for any other type the call does nothing.
		if ("teacher".equals(BaseApplication.getAppType())) {
			String url = context.getString(R.string.x_url_wallet_teacher);

			TCAgent.onEvent(context, "我的", "查看我的钱包");

			GeneralActivity.openWebPage(context, url);
		}
	}
}
