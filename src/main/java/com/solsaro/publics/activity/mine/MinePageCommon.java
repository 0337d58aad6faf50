/*
 * Wires the shared "mine" page: click handling for a fixed set of function entries, the logged-in
 * user's header (avatar, nickname, signature, flower points), and the daily check-in. The
 * constructor looks up the function entries under a given root view and attaches two listeners.
 * The order entry opens an order URL, the e-shop entry opens a shop URL, and every other entry is
 * forwarded to a caller-supplied listener. initUserInfo fills the header from
 * BaseApplication.getLoginUser() and attaches the check-in listener. That listener calls the
 * server-request object passed to the constructor and animates the points view that initUserInfo
 * stored.
 */
package com.solsaro.publics.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.find.ActivityFindTree1;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

/**
 * Holds no user data itself; each refresh reads BaseApplication.getLoginUser() again, so the
 * header shows whatever that returns at call time.
 */
public class MinePageCommon
{

    /**
     * Every entry lookup goes through this root, so the entry ids must be present inside it rather
     * than elsewhere in the screen.
     */
    private View mFunctionListRootView;
    /**
     * Assigned only by initUserInfo and read later by the check-in callback, so a check-in click
     * before initUserInfo has run has no view to update.
     */
    private TextView mFlowerPoints;

    private MineSvrRequest  mSvrRequest;
    private Context         mContext;
    private ImageView       mAvatar;
    /**
     * May be null; in that case clicks on entries other than the e-shop do nothing.
     */
    private OnClickListener mSpecialFunctionListener;

    /**
     * Attached only to the order entry, and it checks the id again, so clicks from any other view
     * are ignored.
     */
    private android.view.View.OnClickListener mDefaultOrderListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.mine_flower_order)
            {
                gotoOrderPage(mContext);
            }
        }
    };
    private TextView                          mFunOrder;
    private TextView                          mFunEShop;
    private TextView                          mFunRecharge;
    private TextView                          mFunMyAlbum;
    private TextView                          mFunInvite;
    private TextView                          mFunNoDisturb;
    /**
     * Shared by the e-shop, recharge, album, invite and no-disturb entries; only the e-shop id is
     * handled here.
     */
    private android.view.View.OnClickListener mDefaultCommonFunctionListener = new OnClickListener()
    {
        public void onClick(View v)
        {
            if (v.getId() == R.id.mine_flower_eshop)
            {
                // Stays empty when the app type is null or matches neither literal, and the empty
                // URL is then passed on as is.
                String url = "";
                // The app type is compared against the "teacher" and "parent" literals with ==,
                // and the branch taken selects which string resource supplies the URL.
                if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "teacher")
                    url = mContext.getString(R.string.x_url_red_mail_teacher);
                else if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "parent")
                    url = mContext.getString(R.string.x_url_red_mail_parent);
                ActivityFindTree1.gotoFindMaxView(mContext, url);
            }
            else
            {
                // Every non-e-shop click reaches the caller's listener with the original view, so
                // that listener can branch on v.getId() itself.
                if (null != mSpecialFunctionListener)
                    mSpecialFunctionListener.onClick(v);
            }
        }
    };

    /**
     * Used for both the avatar image and the nickname text, so tapping either opens the
     * personal-info screen.
     */
    private OnClickListener    mAvatarOrNicknameClickListener = new OnClickListener()
                                                              {
                                                                  @Override
                                                                  public void onClick(View v)
                                                                  {
                                                                      mContext.startActivity(new Intent(mContext, MinePersonalInfoActivity.class));
                                                                  }
                                                              };

    /**
     * The view's context is used for all later string lookups and activity starts. All six entry
     * ids must exist under the root, because their setOnClickListener calls would fail on a null
     * lookup.
     */
    public MinePageCommon(View functionListRootView, OnClickListener specialFunctionListener, MineSvrRequest svrReq)
    {
        mContext = functionListRootView.getContext();
        mFunctionListRootView = functionListRootView;
        mSvrRequest = svrReq;
        mSpecialFunctionListener = specialFunctionListener;
        // find common function views
        mFunOrder = (TextView) mFunctionListRootView.findViewById(R.id.mine_flower_order);
        mFunEShop = (TextView) mFunctionListRootView.findViewById(R.id.mine_flower_eshop);
        mFunRecharge = (TextView) mFunctionListRootView.findViewById(R.id.mine_quick_recharge);
        mFunMyAlbum = (TextView) mFunctionListRootView.findViewById(R.id.mine_my_album);
        mFunInvite = (TextView) mFunctionListRootView.findViewById(R.id.mine_invite_parents);
        mFunNoDisturb = (TextView) mFunctionListRootView.findViewById(R.id.mine_no_disturb);
        // initialise function click listeners
        mFunctionListRootView.findViewById(R.id.mine_flower_order).setOnClickListener(mDefaultOrderListener);
        mFunEShop.setOnClickListener(mDefaultCommonFunctionListener);
        mFunRecharge.setOnClickListener(mDefaultCommonFunctionListener);
        mFunMyAlbum.setOnClickListener(mDefaultCommonFunctionListener);
        mFunInvite.setOnClickListener(mDefaultCommonFunctionListener);
        mFunNoDisturb.setOnClickListener(mDefaultCommonFunctionListener);
        mFunEShop.setOnClickListener(mDefaultCommonFunctionListener);
    }

    /**
     * The id must name a view under the function-list root, or findViewById returns null and the
     * call fails. GONE also removes the entry from layout, so the remaining entries close the gap.
     */
    public void hideFunctionEntryView(int resID)
    {
        mFunctionListRootView.findViewById(resID).setVisibility(View.GONE);
    }

    /**
     * Applies one colour to all six entry texts, including any that hideFunctionEntryView has
     * hidden.
     */
    public void setFunctionTextColor(int color)
    {
        mFunOrder.setTextColor(color);
        mFunEShop.setTextColor(color);
        mFunRecharge.setTextColor(color);
        mFunMyAlbum.setTextColor(color);
        mFunInvite.setTextColor(color);
        mFunNoDisturb.setTextColor(color);
    }

    /**
     * Keeps the image view in a field. A null avatar address is replaced by an empty string before
     * it reaches UilActivity.ShowAvatar.
     */
    private void initAvatarImage(ImageView mAvatar, User user)
    {
        this.mAvatar = mAvatar;
        UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", this.mAvatar);
    }

    /**
     * Requires a logged-in user whose gender is non-null, because both are dereferenced without
     * checks. Call it again after the user changes so the text and points reflect the new values.
     */
    public void initUserInfo(ImageView mImageAvatar, TextView mNickName, TextView mSignature, TextView mFlowerPoints,
            Button mBtnCheckin)
    {
        // initialise user info section
        this.mFlowerPoints = mFlowerPoints;

        User user = BaseApplication.getLoginUser();

        initAvatarImage(mImageAvatar, user);
        mImageAvatar.setOnClickListener(mAvatarOrNicknameClickListener);

        // Set nickname and gender icon
        mNickName.setText(user.getNickName());
        mNickName.setOnClickListener(mAvatarOrNicknameClickListener);
        // Only an exact match with the male string shows male_red; every other value, including an
        // empty string, shows female_red.
        mNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, user.getGender().equals("男") ? R.drawable.male_red
                : R.drawable.female_red, 0);

        // set signature
        mSignature.setText(user.getSignature());

        // set flower points
        mFlowerPoints.setText(String.format("%d", user.getPoint()));

        // Attaching the check-in listener here ensures mFlowerPoints has been set before any
        // check-in click is handled.
        mBtnCheckin.setOnClickListener(mBtnCheckinClickListener);
    }

    /**
     * Each click starts a new server check-in, with no guard against a request that is still
     * pending.
     */
    private android.view.View.OnClickListener mBtnCheckinClickListener = new OnClickListener()
                                                                       {
                                                                           @Override
                                                                           public void onClick(View v)
                                                                           {
                                                                               mSvrRequest.doUserCheckinAsync(new CallbackAction()
                                                                               {
                                                                                   @Override
                                                                                   public void success(Object obj)
                                                                                   {
                                                                                       // The success payload is expected to be an Integer
                                                                                       // prize, and a different type makes this cast throw.
                                                                                       int prize = (Integer) obj;
                                                                                       // A prize of zero or less changes nothing on screen.
                                                                                       // For example, a prize of 5 shows "+ 5" in the
                                                                                       // standard_read colour while the takeoff animation
                                                                                       // plays.
                                                                                       if (prize > 0)
                                                                                       {
                                                                                           mFlowerPoints
                                                                                                   .setText("+ "
                                                                                                           + obj.toString());
                                                                                           mFlowerPoints
                                                                                                   .setTextColor(mContext
                                                                                                           .getResources()
                                                                                                           .getColor(R.color.standard_read));

                                                                                           // Loaded fresh on each check-in, so each animation
                                                                                           // and its listener are independent of earlier ones.
                                                                                           Animation anim = AnimationUtils
                                                                                                   .loadAnimation(mContext,
                                                                                                           R.anim.takeoff);
                                                                                           mFlowerPoints
                                                                                                   .startAnimation(anim);
                                                                                           anim.setAnimationListener(new AnimationListener()
                                                                                           {
                                                                                               @Override
                                                                                               public void onAnimationStart(
                                                                                                       Animation animation)
                                                                                               {
                                                                                               }

                                                                                               @Override
                                                                                               public void onAnimationRepeat(
                                                                                                       Animation animation)
                                                                                               {
                                                                                               }

                                                                                               @Override
                                                                                               public void onAnimationEnd(
                                                                                                       Animation animation)
                                                                                               {
                                                                                                   // Restores the total from the login user rather than
                                                                                                   // adding the prize to the old text, so the total is
                                                                                                   // only current if the user object was updated by the
                                                                                                   // time the animation ends.
                                                                                                   mFlowerPoints.setText(String
                                                                                                           .valueOf(BaseApplication
                                                                                                                   .getLoginUser()
                                                                                                                   .getPoint()));
                                                                                                   mFlowerPoints
                                                                                                           .setTextColor(mContext
                                                                                                                   .getResources()
                                                                                                                   .getColor(R.color.material_grey_500));
                                                                                               }
                                                                                           });
                                                                                       }

                                                                                   }

                                                                                   // Failures are dropped, and the points view keeps
                                                                                   // its previous text and colour.
                                                                                   @Override
                                                                                   public void error(int errorNo,
                                                                                           Object errorMsg)
                                                                                   {
                                                                                   }
                                                                               });
                                                                           }
                                                                       };

    /**
     * Static so it can be opened without building the page helper. It uses the same app-type
     * selection as the e-shop entry, but with the order URL resources.
     */
    public static void gotoOrderPage(Context context)
    {
        String url = "";
        if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "teacher")
            url = context.getString(R.string.x_url_order_teacher);
        else if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "parent")
            url = context.getString(R.string.x_url_order_parent);
        // If neither app type matched, the URL is still empty when it is handed over.
        ActivityFindTree1.gotoFindMaxView(context, url);
    }

}
