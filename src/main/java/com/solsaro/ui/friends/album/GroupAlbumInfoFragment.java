/*
 * Shared form for naming a group album, with each subclass supplying the request sent on save. The
 * group chat id comes from the intent, and the screen closes if it is empty. The name field
 * updates a counter text as it changes. Pressing the right title button validates the name, shows
 * the progress dialog, and calls submitRequest(), which must dismiss that dialog when the request
 * ends.
 */
package com.solsaro.ui.friends.album;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.views.DialogImageToast;
import com.solsaro.util.DialogToolbox;

import javax.inject.Inject;

public abstract class GroupAlbumInfoFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {
    @Inject
    ChatGroupAlbumRepository mChatGroupAlbumRepository;

    /**
     * Group chat id, used by subclasses as the target of album requests and chat messages.
     */
    String klassEmnameString;

    EditText mETName;
    TextView mTVExplain;
    /**
     * Maximum name length in chars. With 10, an 11-char name is rejected, and the counter reads
     * against 10.
     */
    int mNameMaxSize = 10;

    @Override
    public int initContentView() {
        return R.layout.klass_album_create;
    }

    @Override
    public void initViewsAndEvent(View view) {

        setTitleText(R.string.x_klass_album_create);
        getNetComponent().inject(this);
        setButtonRight(R.string.x_confirm, -1);
        mETName = (EditText) view.findViewById(R.id.klass_album_et_name);
        mTVExplain = (TextView) view.findViewById(R.id.klass_album_et_name_explain);
        // Only onTextChanged does work; it keeps the counter in step with every edit.
        mETName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateExplain();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Called once here so the counter is filled before any typing, e.g. with length 0 for an
        // empty field.
        updateExplain();
    }

    @Override
    public void initDates() {
        klassEmnameString = mActivity.getIntent().getStringExtra(ActivityFriendTree2._EID);
        if (TextUtils.isEmpty(klassEmnameString)) {
            DialogToolbox.showPromptMin(mActivity,R.string.x_date_error);
            mActivity.finish();
        }
    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onViewClick(View viewbinding) {
        int viewId = viewbinding.getId();
        if (viewId == R.id.btn_right) {
            submit();
        }
    }

    /**
     * checkAlbumName() returns true on an error, so the request goes out only when it returns
     * false.
     */
    void submit() {
        boolean checked = checkAlbumName();
        if (!checked) {
            mDialog.show();
            submitRequest();
        }
    }

    /**
     * Called after mDialog.show(); implementations dismiss the dialog on both success and error.
     */
    abstract void submitRequest();

    /**
     * Returns true when the name is empty or longer than mNameMaxSize, after showing an image
     * toast for the rule that failed. Length counts Java chars, so each UTF-16 unit counts once.
     */
    boolean checkAlbumName() {
        if (TextUtils.isEmpty(mETName.getText().toString())) {
            new DialogImageToast(getActivity(), R.drawable.bot_icon_spam, R.string.x_klass_album_error_1, 2000);
            return true;
        } else if (mETName.getText().toString().length() > mNameMaxSize) {
            new DialogImageToast(getActivity(), R.drawable.bot_icon_spam, R.string.x_word_limit_error, 2000);
            return true;
        } else
        return false;
    }

    void updateExplain() {
        // The format gets the limit and the current length, e.g. 10 and 4 for "abcd".
        mTVExplain.setText(getResources().getString(R.string.x_klass_album_name_add_explain,mNameMaxSize,mETName.getText().toString().length()));
    }
}
