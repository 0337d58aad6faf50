/*
 * Asks a signed-in user without a nickname to enter one, and allows submission only for text that
 * is not blank after trimming. Submission updates the "nickname" field through the injected user
 * repository. On a 200 response the cached login user is updated and saved, and the app goes to
 * the main screen. The static CheckUserNickName is what the password screen calls next: it opens
 * this screen only when the logged-in user has no nickname, and otherwise goes to the main screen.
 */
package com.solsaro.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;

import javax.inject.Inject;

import bolts.Continuation;
import bolts.Task;

/**
 * 登陆系列-添加昵称界面
 *
 */
public class LoginIngAddNickNameFragment extends SuperFragmentActivity implements
        View.OnClickListener {
    private Activity mActivity;
    private EditText mEditTextNickName;

    private Button mButtomNext;

    private Dialog mDialog;

    @Inject
    UserRepository mUserRepository;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ((BaseApplication) getApplication()).getNetComponent().inject(this);
        setContentView(initContentView());
        initViewsAndEvent();
    }

    public int initContentView() {
        return R.layout.login_ing_add_nickname;
    }


    public void initViewsAndEvent() {
        mEditTextNickName = (EditText) findViewById(R.id.login_ing_add_nickname_et);
        mButtomNext = (Button) findViewById(R.id.login_ing_add_nickname_submit);
        mDialog = DialogToolbox.loadingDialog(this, R.string.x_request);

        mButtomNext.setOnClickListener(this);

        mEditTextNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces alone count as empty: "  " keeps the button disabled, while " a " enables
                // it.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mButtomNext.setEnabled(true);
                } else {
                    mButtomNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditTextNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits only when the button is enabled, so it follows the same trimmed,
                // non-empty rule as a click.
                if (actionId == EditorInfo.IME_ACTION_DONE && mButtomNext.isEnabled()) {
                    submitClick();
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mButtomNext.setEnabled(false);
        // Clearing the text on every start also triggers the watcher, so the button stays disabled
        // until new text arrives.
        mEditTextNickName.setText("");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.login_ing_add_nickname_submit) {
            submitClick();
        }
    }

    /**
     * 提交添加
     */
    private void submitClick() {
        // The raw field text is sent, without the trimming used for the enable check.
        final String nickName = mEditTextNickName.getText().toString();
        mDialog.show();
        // The continuation runs on the UI thread, so it can dismiss the dialog, show prompts and
        // start activities.
        mUserRepository.update("nickname", nickName).continueWith(new Continuation<BaseResponse, Void>() {
            @Override
            public Void then(Task<BaseResponse> task) throws Exception {
                mDialog.dismiss();
                // A null result only dismisses the dialog, with no message shown.
                BaseResponse br = task.getResult();
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    //修改登录信息，重新跳转到MainActivity
                    User user = BaseApplication.getInstance().getCurrentUser();
                    // The cached user is changed and saved before going to the main screen, so the
                    // stored login user carries the new nickname.
                    user.setNickName(nickName);
                    BaseApplication.updateLoginUser(user);
                    BaseApplication.getInstance().gotoMainActivity();
                } else if (br != null) {
                    HttpClient.responeMessageError(br, mActivity);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * 是否需要提交用户昵称
     * @param activity
     */
    public static void CheckUserNickName(Activity activity){
        // Only a logged-in user whose nickname is null or empty is sent here, since
        // TextUtils.isEmpty treats both as empty. Anyone else, including a user who is not logged
        // in, goes to the main screen.
        if (BaseApplication.getInstance().hasLogin()
                && TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser().getNickName())) {
            Intent intnet = new Intent();
            intnet.setClass(activity, LoginIngAddNickNameFragment.class);
            activity.startActivity(intnet);
        } else {
           BaseApplication.getInstance().gotoMainActivity();
        }
    }
}
