/*
 * Runs the login screen, where the user picks a stored account or types a phone number and
 * password, then logs in as a teacher or a parent depending on the app type. The password is SHA-1
 * hashed and posted as JSON; a reply with an id, mobile and both IM credentials is saved and the
 * user is logged in to the application. The IM service is logged in to next, and only its success
 * opens the index screen. If the IM login fails, the stored and in-memory login are cleared again.
 * The stored-account list mSPUserList is shared by the dropdown adapter, account deletion and the
 * avatar lookup.
 */
package com.solsaro.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.SolsaRoHXSDKHelper;
import com.google.gson.Gson;
import com.solsaro.dao.Urls;
import com.solsaro.dao.bean.SPUser;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.LoginInfoBaseResponse;
import com.solsaro.dao.beans.LoginRequest;
import com.solsaro.dao.beans.ResponseParentLogin;
import com.solsaro.dao.beans.ResponseTeacherLogin;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.publics.R;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.LauncherActivity;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogInfoView;
import com.solsaro.util.AeSimpleSHA1;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.PointAction;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Shared by the login reply parser, the 400-error body parser and the request serializer.
     */
    private Gson mGson = new Gson();

    /**
     * Filled by the network component in onCreate, so it is null before that call.
     */
    @Inject
    KlassKidRepository mKlassKidRepository;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    /**
     * view
     */
    private EditText viewETPhone;
    private EditText viewETPass;
    private Button viewBlogin;
    private TextView mTextViewAuth;
    private LinearLayout mLinearLayoutIsShowList;
    private ImageView mImageViewAvatar;
    private ListView mListView;

    /**
     * Clear-password button, shown only while the password field has text.
     */
    private LinearLayout mImageViewEmpty;
    
    /**
     * dialog
     */
    private Dialog mDialog;

    /**
     * Shown only for HTTP 400 replies whose body carries a message; mDialogBack decides what its
     * two buttons do.
     */
    private DialogInfoView mShowInfoDialog;
    /**
     * Assigned after initView, but listeners created there read it only when they fire later.
     */
    private Activity mActivity;
    /**
     * 用户集合
     */
    private List<SPUser> mSPUserList;
    /**
     * 用户列表适配器
     */
    private LoginUserListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_login);
        ((BaseApplication) getApplication()).getNetComponent().inject(this);
        // initView must run before the adapter lines because it assigns mListView; mDelAction and
        // mDialogBack are field initializers and already exist here.
        initView();
        mActivity = this;
        mSPUserList = new ArrayList<SPUser>();
        // The adapter holds mSPUserList itself, so clearing and refilling that list and calling
        // notifyDataSetChanged updates the rows.
        mAdapter = new LoginUserListAdapter(mActivity, mSPUserList, mDelAction);
        mListView.setAdapter(mAdapter);
        mShowInfoDialog = new DialogInfoView(mActivity, mDialogBack);
        mShowInfoDialog.setTitleCenter(R.string.x_min_login_error);
        mShowInfoDialog.setBtnLeft(R.string.x_login_forget_pass);
        mShowInfoDialog.setBtnRight(R.string.x_resume_load);
        mShowInfoDialog.setCanceledOnTouchOutside(true);
        mShowInfoDialog.setCannotCancleBack(true);
        PointAction.getInstance().getPointsConfig();
        CheckAppUpdate.getInstance().autoCheckAPPToDate(this);
        emptyText();
        // Setting the last mobile fires the phone watcher, but autoAvatar finds no match yet
        // because mSPUserList stays empty until onStart calls getUserInfo.
        viewETPhone.setText(UserInfoAction.getInstance().getUserMobile());
    }
    private void emptyText() {
        viewETPhone.setText("");
        viewETPass.setText("");
    }
    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so accounts added or removed elsewhere show
        // up; the dropdown always starts closed.
        super.onStart();
        mListView.setVisibility(View.GONE);
        getUserInfo();
    }

    /**
     * 查询用户数据
     */
    private void getUserInfo() {
        // A null or empty result hides the expand toggle and leaves the current list contents
        // untouched.
        List<SPUser> mList = UserInfoAction.getInstance().getUserList();
        if (null != mList && !mList.isEmpty()) {
            mLinearLayoutIsShowList.setVisibility(View.VISIBLE);
            mSPUserList.clear();
            mSPUserList.addAll(mList);
            mAdapter.notifyDataSetChanged();
        } else {
            mLinearLayoutIsShowList.setVisibility(View.GONE);
        }
    }

    /**
     * 删除用户
     */
    private CallbackAction mDelAction = new CallbackAction() {
        @Override
        public void success(Object result) {
            // The string form of the result is the key for deletion; the returned list of
            // remaining users replaces the adapter contents.
            List<SPUser> resultList = UserInfoAction.getInstance().delSPUser(result.toString());
            mSPUserList.clear();
            mSPUserList.addAll(resultList);
            mAdapter.notifyDataSetChanged();
            // Once the last account is removed, both the dropdown and its toggle are hidden, since
            // nothing is left to show.
            if (resultList.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mLinearLayoutIsShowList.setVisibility(View.GONE);
            }
            // If the removed account is the one in the phone field, the field is cleared, which
            // also resets the avatar through the watcher.
            if (result.toString().equals(viewETPhone.getText().toString())) {
                viewETPhone.setText("");
            }
        }

        @Override
        public void error(int code, Object result) {
        }

    };

    public void initView() {
        // Created once here; login shows it and every completion path of the request or IM login
        // dismisses it.
        mDialog = DialogToolbox.loadingDialog(this, R.string.x_request);
        mImageViewAvatar = (ImageView) findViewById(R.id.login_iv_logo);
        viewETPhone = (EditText) findViewById(R.id.login_et_phone);
        viewETPass = (EditText) findViewById(R.id.login_et_password);
        viewBlogin = (Button) findViewById(R.id.login_b_login);
        mTextViewAuth = (TextView) findViewById(R.id.login_tv_auth);
        mLinearLayoutIsShowList = (LinearLayout) findViewById(R.id.login_b_expand);
        mListView = (ListView) findViewById(R.id.login_lv_users);
        mImageViewEmpty = (LinearLayout) findViewById(R.id.login_et_password_et_empty);
        viewETPhone.requestFocus();
        // Tapping the background closes the dropdown and hides the keyboard; the focus and token
        // checks skip the keyboard call when no view has focus.
        findViewById(R.id.login_rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
                if (getSystemService(Context.INPUT_METHOD_SERVICE) != null
                        && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        mLinearLayoutIsShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView.getVisibility() == View.VISIBLE)
                    mListView.setVisibility(View.GONE);
                else
                    mListView.setVisibility(View.VISIBLE);
            }
        });
        viewBlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mTextViewAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLoginTree.gotoLoginRetrievePassword1(mActivity);
            }
        });
        // Filling the phone field fires its watcher, which loads that account's avatar.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPUser user = mAdapter.getItem(position);
                viewETPhone.setText(user.getMobile());
                mListView.setVisibility(View.GONE);
            }
        });

        viewETPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autoAvatar(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        viewETPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mListView.setVisibility(View.GONE);
                // Returning false lets the keyboard's default action still run after the dropdown
                // closes.
                return false;
            }
        });
        viewETPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action hides the keyboard and logs in; other actions return false
                // and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) viewETPass.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    login();
                    handled = true;
                }
                return handled;
            }
        });

        viewETPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mImageViewEmpty.setVisibility(View.GONE);
                } else {
                    mImageViewEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mImageViewEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewETPass.setText("");

            }
        });
    }

    private CallbackAction mDialogBack = new CallbackAction() {

        @Override
        public void success(Object o) {
            mShowInfoDialog.dismiss();
            ActivityLoginTree.gotoLoginRetrievePassword1(mActivity);
        }

        @Override
        public void error(int code, Object result) {
            mShowInfoDialog.dismiss();
        }
    };

    /**
     * 显示错误信息
     * 
     * @param error
     */
    private boolean showInfoDialog(VolleyError error) {
        if (null == error || null == error.responseData) {
            return true;
        }
        if (error.responseStatusCode != 400) {
            return true;
        }
        try {
            String responesStr = error.responseData;
            if (!TextUtils.isEmpty(responesStr)) {
                BaseResponse br = mGson.fromJson(responesStr,
                    BaseResponse.class);
                if (br != null && !TextUtils.isEmpty(br.message)) {
                    mShowInfoDialog.setInfoCenter(br.message);
                    mShowInfoDialog.show();
                    return false;
                } else {
                    Log.i("TT", "br.code:" + br.code);
                }

            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return true;
    }

    /**
     * 登录action
     */
    private void login() {
        // The app type picks both the endpoint and the reply class; any type other than teacher or
        // parent makes login a no-op.
        final boolean isTeacher = "teacher".equals(BaseApplication.getAppType());
        if (!isTeacher && !"parent".equals(BaseApplication.getAppType())) {
            return;
        }
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The reply is parsed into the teacher or parent subtype so it can be cast for the
                // matching save call below.
                LoginInfoBaseResponse responseGsonBeans = mGson.fromJson(response.toString(),
                    isTeacher ? ResponseTeacherLogin.class : ResponseParentLogin.class);
                // A code other than 200 is reported with its message, or as the fallback text plus
                // the code, e.g. code 401 with no message shows "未知错误码 : 401".
                if (responseGsonBeans != null && responseGsonBeans.code != 200) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(),
                        responseGsonBeans.message == null ? "未知错误码 : " + responseGsonBeans.code
                                : responseGsonBeans.message);
                    mDialog.dismiss();
                } else if (responseGsonBeans != null && !TextUtils.isEmpty(responseGsonBeans._id)
                        && !TextUtils.isEmpty(responseGsonBeans.mobile)
                        && !TextUtils.isEmpty(responseGsonBeans.emname)
                        && !TextUtils.isEmpty(responseGsonBeans.empwd)) {

                    // Called with the new id before the new profile is saved and the application
                    // login is set.
                    BaseApplication.getInstance().cleanDataWhenDifferentUser(responseGsonBeans._id);
                    if (isTeacher) {
                        mFriendDaoHelper.saveTeacherLoginInTx((ResponseTeacherLogin) responseGsonBeans);
                    } else {
                        mFriendDaoHelper.saveParentLogin((ResponseParentLogin) responseGsonBeans);
                    }
                    BaseApplication.getInstance().login(responseGsonBeans);
                    if (!isTeacher) {
                        // Parents also load the kid list for this user; the plain callback passed
                        // ignores the result.
                        mKlassKidRepository.getKidLIstByLoginUser(responseGsonBeans._id, new CallbackAction());
                    }

                    Log.e("TT", "开始登录IM系统");
                    // The loading dialog stays open across the IM login; loginIMBack dismisses it
                    // on either outcome.
                    SolsaRoHXSDKHelper.getInstance().login(responseGsonBeans.emname,
                        responseGsonBeans.empwd,
                        loginIMBack);
                } else {
                    mDialog.dismiss();
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "用户信息不完整");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                mDialog.dismiss();
                if (showInfoDialog(error)) {
                    HttpClient.requestVolleyError(error, mActivity);
                }
            }
        };
        String username = viewETPhone.getText().toString();
        String password = null;
        try {
            // Only the hash is sent; the emptiness check below looks at the raw password text, not
            // the hash.
            password = AeSimpleSHA1.SHA1(viewETPass.getText().toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both fields must have text; otherwise a toast is shown and no request is made.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(viewETPass.getText().toString())) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(username);
            loginRequest.setPassword(password);
            loginRequest.getPlatform();
            loginRequest.getSystemName();
            loginRequest.getSystemVersion();
            loginRequest.getAppPackageName();
            loginRequest.getAppBuildNumber();
            JSONObject requestJSONObject = null;
            try {
                // The request is serialized with Gson and wrapped as a JSONObject; a failure
                // returns before the loading dialog appears.
                requestJSONObject = new JSONObject(mGson.toJson(loginRequest));
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            // Shown right before the post so that every callback path has a dialog to dismiss.
            mDialog.show();
            HttpClient.getInstance().post(isTeacher ? Urls.TEACHER_LOGIN : Urls.PERSION_LOGIN,
                volleyResultAction,
                null,
                requestJSONObject);

        } else {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.z_toast_login_name_pwd_not_null);
        }
    }

    private CallbackAction loginIMBack = new CallbackAction() {

        @Override
        public void success(Object result) {
            mDialog.dismiss();
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.login_login_success);
            // On IM success the index opens, a power-saving location request starts with empty
            // callbacks, and the activity finishes so back does not return to login.
            LauncherActivity.gotoIndex(LoginActivity.this);
            LBSUtil.getInstance().getLocationPowerSaving(new CallbackAction() {

                @Override
                public void success(Object result) {

                }

                @Override
                public void error(int code, Object result) {

                }
            });
            finish();

            // Placed after finish so the given animations apply to this screen's exit.
            overridePendingTransition(R.anim.v_popup_enter, R.anim.v_popup_exit);

        }

        @Override
        public void error(int code, Object result) {
            mDialog.dismiss();
            // An IM failure undoes the HTTP login: stored login info and the in-memory user are
            // cleared, so the user is not left half logged in.
            UserInfoAction.getInstance().cleanLoginUserInfo();
            BaseApplication.getInstance().cleanUserInMemory();
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_login_im_error);
        }
    };

    /**
     * 自动设置头像
     * 
     * @param s 登录名
     */
    private void autoAvatar(String s) {
        // The avatar is reset first, so a name with no match shows the empty avatar; the scan
        // takes the first exact mobile match and passes an empty string when its avatar is null.
        UilActivity.ShowAvatar("", mImageViewAvatar);
        int size = mSPUserList.size();
        for (int i = 0; i < size; i++) {
            if (mSPUserList.get(i).getMobile().equals(s)) {
                UilActivity.ShowAvatar((mSPUserList.get(i).getAvatar() != null) ? mSPUserList.get(i).getAvatar() : "",
                    mImageViewAvatar);
                break;
            }
        }
    }
}
