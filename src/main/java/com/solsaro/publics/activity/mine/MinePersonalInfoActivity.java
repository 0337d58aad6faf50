/*
 * Shows and edits the logged-in user's profile: avatar, nickname, real name, gender, signature,
 * and read-only mobile. Field values come from BaseApplication.getLoginUser() in updateUserInfo,
 * which runs at creation and again whenever the refresh broadcast arrives. Taps on the avatar
 * start a two-step result flow: pick a single image, crop it, then hand the cropped path to
 * MineSvrRequest for upload. Text fields open one reused edit dialog, and mTextToChange tells its
 * confirm button which update call to make. Gender uses a separate two-choice dialog. The
 * broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.solsaro.publics.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.ClipImageActivity;
import com.solsaro.util.UilActivity;
import com.solsaro.views.Dialog;

import java.util.ArrayList;

/**
 * Clicks are dispatched through onClick, which this class passes to the base class before handling
 * its own ids.
 */
public class MinePersonalInfoActivity extends MineBaseActivity
{

    private ImageView                       mAvatar;
    private TextView                        mMobile;
    private TextView                        mNickname;
    private TextView                        mName;
    private TextView                        mGender;
    private TextView                        mSignature;
    /**
     * Replaced by a new empty list on each pick, then by the list returned from the gallery.
     */
    private ArrayList<MediaInfo>            mSelectedMediaInfo;

    private ChangeGenderDialog              mChangeGenderDialog;
    private ChangeTextDialog                mChangeTextDialog;

    /**
     * Points at the field the text dialog is editing. Its view id, not its content, selects the
     * update request on confirm.
     */
    private TextView                        mTextToChange;

    private MineSvrRequest                  mSvrRequest;

    /**
     * Must be the same string on the sending side, since the filter and the check in onReceive
     * both match it exactly.
     */
    private static final String             ACTION_REFRESH_LOGIN_USER_INFO = "action.refreshLoginUserInfo";

    /**
     * When login user info changes, this broadcast receiver refreshes the
     * activity UI.
     */
    private BroadcastReceiver               mRefreshBroadcastReceiver      = new BroadcastReceiver()
                                                                           {
                                                                               @Override
                                                                               public void onReceive(Context context,
                                                                                       Intent intent)
                                                                               {
                                                                                   // The filter only admits this action, so the check
                                                                                   // is a second guard. An intent with a null action
                                                                                   // would fail on equals.
                                                                                   if (intent.getAction().equals(
                                                                                           ACTION_REFRESH_LOGIN_USER_INFO))
                                                                                   {
                                                                                       updateUserInfo();
                                                                                   }

                                                                               }
                                                                           };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view lookups below must follow this call, because findViewById only finds views once
        // the content is in place.
        super.onCreate(savedInstanceState);

        // Set OnClickListener
        findViewById(R.id.mine_pinfo_title_avatar).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_nickname).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_name).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_gender).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_title_signature).setOnClickListener(this);
        findViewById(R.id.mine_pinfo_signature).setOnClickListener(this);

        // avatar view
        mAvatar = (ImageView) findViewById(R.id.mine_pinfo_image_avatar);
        mAvatar.setOnClickListener(this);

        // user info views
        mNickname = (TextView) findViewById(R.id.mine_pinfo_nickname);
        mName = (TextView) findViewById(R.id.mine_pinfo_name);
        mGender = (TextView) findViewById(R.id.mine_pinfo_gender);
        mMobile = (TextView) findViewById(R.id.mine_pinfo_mobile);
        mSignature = (TextView) findViewById(R.id.mine_pinfo_signature);

        // Filled before mSvrRequest exists; this is fine because updateUserInfo only reads the
        // login user and touches views.
        updateUserInfo();

        mSvrRequest = new MineSvrRequest(this);

        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(ACTION_REFRESH_LOGIN_USER_INFO);
        // Registered for the activity's lifetime and matched by unregisterReceiver in onDestroy;
        // without that call the receiver would leak.
        registerReceiver(mRefreshBroadcastReceiver, intFilter);
    }

    /** Updates UI from {@link BaseApplication#getLoginUser()} */
    private void updateUserInfo()
    {
        // Assumes a logged-in user, because every field is read from it without a null check.
        User user = BaseApplication.getLoginUser();

        // A null avatar address becomes an empty string before display, the same convention
        // MinePageCommon uses.
        UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", mAvatar);
        mNickname.setText(user.getNickName());
        mName.setText(user.getName());
        mGender.setText(user.getGender());
        mMobile.setText(user.getMobile());
        mSignature.setText(user.getSignature());
    }

    @Override
    protected int getTitleStringRes()
    {
        return R.string.mine_pinfo_title;
    }

    @Override
    protected int getRootLayoutRes()
    {
        return R.layout.mine_personal_info_activity;
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click first, then the ids below are handled.
        super.onClick(v);
        int vid = v.getId();

        if (vid == R.id.mine_pinfo_title_avatar || vid == R.id.mine_pinfo_image_avatar)
        {
            startImagePickActivity();
        }
        else if (vid == R.id.mine_pinfo_title_nickname)
        {
            // Records the field before the dialog opens, so the shared dialog knows on confirm
            // which request to send. The current text is used as the starting value.
            mTextToChange = mNickname;
            showChangeTextDialog(R.string.mine_pinfo_title_nickname, mTextToChange.getText());
        }
        else if (vid == R.id.mine_pinfo_title_name)
        {
            mTextToChange = mName;
            showChangeTextDialog(R.string.mine_pinfo_title_name, mTextToChange.getText());
        }
        else if (vid == R.id.mine_pinfo_title_signature || vid == R.id.mine_pinfo_signature)
        {
            mTextToChange = mSignature;
            showChangeTextDialog(R.string.mine_pinfo_title_personalsig, mTextToChange.getText());
        }
        else if (vid == R.id.mine_pinfo_title_gender)
        {
            // Passes true only when the shown gender equals the male string, so an empty or other
            // value opens the dialog with female selected.
            showChangeGenderDialog(mGender.getText().toString().equals("男"));
        }
    }

    private void startImagePickActivity()
    {
        // A fresh empty list is sent each time, so earlier selections are not preselected.
        mSelectedMediaInfo = new ArrayList<MediaInfo>();
        Intent mIntent = new Intent(this, MediaShowActivity.class); // Launch
                                                                    // Media
                                                                    // Gallery
        mIntent.putExtra("pickMode", 1);
        mIntent.putExtra("mediaData_req", mSelectedMediaInfo);
        mIntent.putExtra("mediaType", 1);
        mIntent.putExtra("maxPick", 1);
        // Asks for single-image pick mode with maxPick 1. The request code is matched in
        // onActivityResult to start the crop step.
        startActivityForResult(mIntent, 0x1110);
    }

    private void startImageCorpActivity(String imagePath)
    {
        Intent corpIntent = new Intent(this, ClipImageActivity.class);
        corpIntent.putExtra("ActionImageUrl", imagePath);
        // Asks for a rectangular crop. The result returns under the same ActionImageUrl key with
        // its own request code.
        corpIntent.putExtra("ActionImageIsRect", true);
        startActivityForResult(corpIntent, 0x19e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Cancelled or empty results fall through with no action, so the avatar stays as it was.
        if (requestCode == 0x1110 && resultCode == RESULT_OK && data != null)
        {
            // get result values
            if (data.hasExtra("mediaData_res"))
            {
                mSelectedMediaInfo = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
                if (mSelectedMediaInfo != null && !mSelectedMediaInfo.isEmpty())
                {
                    // Only the first selected item is cropped; with maxPick 1 it is also the only
                    // one.
                    String imagePath = mSelectedMediaInfo.get(0).filePath;
                    startImageCorpActivity(imagePath);
                }
            }
        }
        else if (requestCode == 0x19e && resultCode == RESULT_OK && data != null)
        {
            if (data.hasExtra("ActionImageUrl"))
            {
                String corpedImage = data.getStringExtra("ActionImageUrl");
                Log.d("CorpedImage", "local path = " + corpedImage);
                // The avatar view is passed with the cropped local path so the request has the
                // view to update. The screen itself is not refreshed here.
                mSvrRequest.updateUserAvatarAsync(corpedImage, mAvatar);
            }

        }
    }

    /***
     * Dialog to change nickname, personal signature and name.
     */
    private class ChangeTextDialog extends Dialog implements View.OnClickListener
    {

        /**
         * The same dialog serves nickname, name and signature, so title and text are reset on
         * every show.
         */
        private TextView mTitle;
        private EditText mEditText;

        public ChangeTextDialog(Context context)
        {
            super(context);
            // A transparent window background leaves only the drawing of the inflated layout
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.mine_simple_edittext_dialog);
            findViewById(R.id.mine_dialog_close).setOnClickListener(this);
            findViewById(R.id.mine_dialog_confirm).setOnClickListener(this);
            mEditText = (EditText) findViewById(R.id.mine_dialog_edittext);
            mTitle = (TextView) findViewById(R.id.mine_dialog_title);
        }

        /**
         * Overrides Dialog.setTitle(int) to write into the layout's own title view rather than the
         * window title.
         */
        @Override
        public void setTitle(int resID)
        {
            mTitle.setText(resID);
        }

        public void setText(CharSequence text)
        {
            mEditText.setText(text);
        }

        @Override
        public void onClick(View v)
        {
            int vid = v.getId();
            if (vid == R.id.mine_dialog_close)
            {
                dismiss();
            }
            else if (vid == R.id.mine_dialog_confirm)
            {
                String newVal = mEditText.getText().toString();
                // Branches on the id of mTextToChange. Any other view id sends nothing, and the
                // dialog then stays open.
                if (mTextToChange.getId() == R.id.mine_pinfo_name)
                {
                    // The dialog itself is passed to the request; it is not dismissed here.
                    mSvrRequest.updateUserNameAsync(newVal, this);
                }
                else if (mTextToChange.getId() == R.id.mine_pinfo_nickname)
                {
                    mSvrRequest.updateUserNicknameAsync(newVal, this);
                }
                else if (mTextToChange.getId() == R.id.mine_pinfo_signature)
                {
                    mSvrRequest.updateUserSignatureAsync(newVal, this);
                }
            }
        }
    }

    private void showChangeTextDialog(int titleStrResID, CharSequence defaultText)
    {
        // Built once on first use and reused afterwards, which is why title and text are set again
        // on each call.
        if (mChangeTextDialog == null)
        {
            mChangeTextDialog = new ChangeTextDialog(this);
        }
        mChangeTextDialog.setTitle(titleStrResID);
        mChangeTextDialog.setText(defaultText);
        mChangeTextDialog.show();
    }

    /***
     * Dialog to change gender.
     */
    private class ChangeGenderDialog extends Dialog implements View.OnClickListener
    {

        /**
         * The two choices behave as a radio pair, and setSelected restyles both on every change.
         */
        private TextView mMale;
        private TextView mFemale;

        /**
         * Set by setDefaultGenderMale before each show, then by taps. Confirm reads only this
         * flag, not the views' styles.
         */
        private boolean  mMaleSelected;

        public ChangeGenderDialog(Context context)
        {
            super(context);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.mine_gender_selection_dialog);
            findViewById(R.id.mine_dialog_close).setOnClickListener(this);
            findViewById(R.id.mine_dialog_confirm).setOnClickListener(this);
            mMale = (TextView) findViewById(R.id.mine_gender_dialog_male);
            mFemale = (TextView) findViewById(R.id.mine_gender_dialog_female);
            mMale.setOnClickListener(this);
            mFemale.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int vid = v.getId();
            if (vid == R.id.mine_dialog_close)
            {
                dismiss();
            }
            else if (vid == R.id.mine_dialog_confirm)
            {
                // With no tap after opening, confirm sends back the gender the dialog opened with.
                String genderSelected = "";
                if (mMaleSelected)
                {
                    genderSelected = "男";
                }
                else
                {
                    genderSelected = "女";
                }
                // The label changes at once, before the server request is sent, so it shows the
                // new value even if that request fails.
                mGender.setText(genderSelected);
                mSvrRequest.updateUserGenderAsync(genderSelected, this);
                // Dismissed right after the request is sent, unlike the text dialog, which leaves
                // closing to the request.
                dismiss();
            }
            else if (vid == R.id.mine_gender_dialog_male)
            {
                mMaleSelected = true;
                setSelected(mMale, true);
                setSelected(mFemale, false);
            }
            else if (vid == R.id.mine_gender_dialog_female)
            {
                mMaleSelected = false;
                setSelected(mMale, false);
                setSelected(mFemale, true);
            }
        }

        /**
         * The selected view gets a red border and the standard_read colour; the other gets a grey
         * border and material_grey_400.
         */
        public void setSelected(TextView v, boolean selected)
        {
            v.setBackgroundResource(selected ? R.drawable.transparent_rounded_corner_r8dp_red_border
                    : R.drawable.transparent_rounded_corner_r8dp_grey_border);
            v.setTextColor(selected ? getResources().getColor(R.color.standard_read) : getResources().getColor(
                    R.color.material_grey_400));
        }

        /**
         * Sets both the flag and the styles, so a reopened dialog shows the current gender and not
         * the last tapped choice.
         */
        public void setDefaultGenderMale(boolean male)
        {
            mMaleSelected = male;
            if (male)
            {
                setSelected(mMale, true);
                setSelected(mFemale, false);
            }
            else
            {
                setSelected(mMale, false);
                setSelected(mFemale, true);
            }
        }
    }

    private void showChangeGenderDialog(boolean male)
    {
        // Built once and reused; setDefaultGenderMale resets its state before each show.
        if (mChangeGenderDialog == null)
        {
            mChangeGenderDialog = new ChangeGenderDialog(this);
        }
        mChangeGenderDialog.setDefaultGenderMale(male);
        mChangeGenderDialog.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate, so the receiver stops refreshing views
        // after the activity is gone.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
