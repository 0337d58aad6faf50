/*
 * Shows one user's profile page and switches it between three modes chosen from intent extras: an
 * existing friend (memo editing, messaging, delete), a received friend invitation (accept), or a
 * stranger (send an invitation). The lifecycle hooks run in order. First the views are bound and
 * two full-screen overlays, one for the invitation text and one for the memo name, are attached to
 * the host activity. Then the intent ids are read, and getLocalUserInfo loads the cached user and
 * picks the mode. Every click goes through onViewClick, which opens or closes an overlay or starts
 * one of four HTTP actions; each action shows the shared progress dialog, updates local DAO
 * records on a 200 code, broadcasts list refreshes and redraws or finishes the page.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.ChatLauncher;
import com.easemob.SolsaRoHXSDKHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.InvitationRequest;
import com.solsaro.dao.beans.InvitationUser;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.DialogInfoView;
import com.solsaro.util.CALLTool;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoFragment extends BaseFragmentSimpleTitle {
    private ImageView mImageviewAvatar;
    private TextView mTextViewName;
    private TextView mTextViewSignature;
    private TextView mTextViewViewBodys;
    private TextView mTextViteNickName;
    private Button mButtonSearch;
    private Button mButtonMakephone;
    private Button mButtonInvitation;
    private Button mButtonNewMessage;
    /**
     * Full-screen overlay holding the invitation message editor; it is attached to the activity's
     * content rather than this fragment's layout and stays GONE until the add button is tapped.
     */
    private View mSendView;

    private Button mBtnSendBack;
    private Button mBtnSend;
    private LinearLayout mLLSendContent;
    private EditText mEditTextBody;

    /**
     * Second overlay, for editing the friend memo name, built and attached the same way as
     * mSendView.
     */
    private View mMemoView;

    private Button mBtnMemoSendBack;
    private Button mBtnMemoSend;
    private LinearLayout mLLMemoContent;
    private EditText mEditMemoTextBody;


    private ImageView mImageViewMemo;

    /**
     * Obtained in initDates; each overlay close path uses it to drop the soft keyboard before
     * hiding the overlay.
     */
    private InputMethodManager imm;

    /**
     * Filled only in the invitation branch of getLocalUserInfo; it stays null in friend and
     * stranger modes.
     */
    private Invitation mInvitation;
    /**
     * Set only in friend mode. refreshFriendMomo and updateUserMemoName read it, and they are
     * reached only after getLocalUserInfo took the friend branch, because the memo icon that opens
     * the memo overlay is shown only there.
     */
    private Friend mFriend;
    /**
     * Loaded once by mUserId and then kept, so later getLocalUserInfo calls reuse it instead of
     * querying again.
     */
    private User mUser;
    private String mUserId;
    private String mInvitationId;
    /**
     * Key of the local friend record: login user id followed directly by the other user's id, e.g.
     * login "u1" and user "u7" give "u1u7". A non-null value selects friend mode; it is cleared
     * when no record matches and set again after an invitation is accepted.
     */
    private String mFriendId;
    private String mKidsId;//孩子id，用于显示身份信息

    /**
     * Created lazily by getDelFriendDialog and reused on later taps.
     */
    private DialogInfoView mDelFriendDialog;

    private View mViewRlIdentity;  //小名 + 关系
    private View mViewViewIdentity; //小名 + 关系 上面的分隔线
    private TextView mViewTvIdentity; //小名 + 关系 的内容

    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    UserDaoHelper mUserDaoHelper;
    @Inject
    FriendInvitationDaoHelper mFriendInvitationDaoHelper;
    @Inject
    KlassKidUserDaoHelper mKlassKidUserDaoHelper;

//生命周期

    @Override
    public int initContentView() {
        // Layout for this fragment's own content; the two overlays come from separate layouts
        // inflated in initViewsAndEvent.
        return R.layout.activity_friend_info_invitation;
    }

    /**
     * Injection runs first so the DAO helpers are set before initDates and loadDate use them. Each
     * overlay is inflated and passed to addContentView before its children are looked up through
     * mActivity.findViewById; until it is added, those children are not in the activity's view
     * tree and the lookups would return null. All clickable views share this fragment as listener,
     * so their handling lives in onViewClick.
     */
    @Override
    public void initViewsAndEvent(final View 主页面) {
        getNetComponent().inject(this);

        mImageviewAvatar = (ImageView) mContentView.findViewById(R.id.friend_info_invitation_iv_avatar);  //头像
        mTextViteNickName = (TextView) mContentView.findViewById(R.id.friend_info_invitation_iv_nickname); //用户名or备注名

        mTextViewName = (TextView) mContentView.findViewById(R.id.friend_info_invitation_iv_name); //用户名
        mTextViewSignature = (TextView) mContentView.findViewById(R.id.friend_info_invitation_tv_signature); //个性签名
        mTextViewViewBodys = (TextView) mContentView.findViewById(R.id.friend_info_invitation_tv_bodys); //好友验证信息

        //发送好友验证信息

        mSendView = View.inflate(mActivity, R.layout.activity_friend_info_add_body, null);
        // Hidden before it is attached, so the overlay does not cover the profile when the page
        // opens.
        mSendView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mSendView, params);
        mLLSendContent = (LinearLayout) mActivity
                .findViewById(R.id.friend_add_send_ll_content);  //点击即可关闭编辑框的区域
        mEditTextBody = (EditText) mActivity.findViewById(R.id.friend_add_send_content); //编辑框
        mBtnSend = (Button) mActivity.findViewById(R.id.friend_add_send_btn);  //发送按钮
        mBtnSendBack = (Button) mActivity.findViewById(R.id.friend_add_send_back_btn); //取消按钮


        //设置好友备注按钮
        /****设置好友备注按钮start****/
        mImageViewMemo = (ImageView) mContentView.findViewById(R.id.friend_info_iv_memo);//编辑图标
        mMemoView = View.inflate(mActivity, R.layout.activity_friend_info_add_memo,
                null);
        mMemoView.setVisibility(View.GONE);
        FrameLayout.LayoutParams paramsMemo = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paramsMemo.topMargin = 0;
        paramsMemo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mMemoView, paramsMemo);

        mLLMemoContent = (LinearLayout) mActivity
                .findViewById(R.id.friend_add_memo_ll_content);  //点击即可关闭编辑框的区域
        mEditMemoTextBody = (EditText) mActivity.findViewById(R.id.friend_add_memo_memoname);
        mBtnMemoSend = (Button) mActivity.findViewById(R.id.friend_add_memo_btn);
        mBtnMemoSendBack = (Button) mActivity
                .findViewById(R.id.friend_add_memo_back_btn);

        /**************设置好友备注按钮end**************/

        //身份控制
        mViewRlIdentity = mActivity.findViewById(R.id.friend_info_invitation_rl_identity);
        mViewViewIdentity = mActivity.findViewById(R.id.friend_info_invitation_view_identity);
        mViewTvIdentity = (TextView) mActivity.findViewById(R.id.friend_info_invitation_tv_identity);

        //底部点击按钮
        mButtonSearch = (Button) 主页面.findViewById(R.id.friend_info_b_search); //添加好友申请
        mButtonInvitation = (Button) 主页面.findViewById(R.id.friend_info_b_invitation);//接受好友申请
        mButtonNewMessage = (Button) 主页面.findViewById(R.id.friend_info_b_newmessage);//发消息
        mButtonMakephone = (Button) 主页面.findViewById(R.id.friend_info_make_phone);//拨打电话


        //点击监听器
        mButtonSearch.setOnClickListener(this);
        mButtonInvitation.setOnClickListener(this);
        mButtonNewMessage.setOnClickListener(this);
        mButtonMakephone.setOnClickListener(this);

        mBtnSendBack.setOnClickListener(this); // 取消发送按钮
        mLLSendContent.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        mImageViewMemo.setOnClickListener(this);
        mBtnMemoSendBack.setOnClickListener(this);
        mLLMemoContent.setOnClickListener(this);
        mBtnMemoSend.setOnClickListener(this);

    }

    /**
     * The keyboard service is fetched here and the intent extras are read right after; loadDate
     * relies on those ids already being set.
     */
    @Override
    public void initDates() {
        imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initBuddleData();
    }


    /**
     * Any of the four extras may be missing. When friend_id is absent it is built as login id plus
     * user_id, or the login id alone if user_id is missing too. Because string concatenation never
     * yields null, mFriendId is never null after this method, so getLocalUserInfo reaches its
     * invitation and stranger branches only after a failed friend lookup clears it.
     */
    private void initBuddleData() {
        mUserId = mActivity.getIntent().getStringExtra("user_id");
        mInvitationId = mActivity.getIntent().getStringExtra("invitation_id");
        mFriendId = mActivity.getIntent().getStringExtra("friend_id");
        mKidsId = mActivity.getIntent().getStringExtra("kids_id");

        if (mFriendId == null) {
            mFriendId = getLoginUser().getUser_id() + ((mUserId != null) ? mUserId : "");
        }
    }

    /**
     * Every display decision on opening is made from the local database; no network request is
     * made here.
     */
    @Override
    public void loadDate() {
        getLocalUserInfo();
    }

    /**
     * The two right-hand image buttons are ignored. btn_right is the title bar button that
     * getLocalUserInfo labels as delete in friend mode, and the confirm callback of its dialog
     * starts delFriend. Opening the memo overlay pre-fills it with the current memo name from the
     * DAO.
     */
    @Override
    public void onViewClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right || viewId == R.id.image_right_two) {
            return;
        }
        if (viewId == R.id.btn_right) {
            getDelFriendDialog().show();
        } else if (viewId == R.id.friend_info_b_search) { //发送好友请求
            mSendView.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.friend_add_send_back_btn) {
            imm.hideSoftInputFromWindow(mEditTextBody.getWindowToken(), 0);
            mSendView.setVisibility(View.GONE);
        } else if (viewId == R.id.friend_add_send_ll_content) {
            imm.hideSoftInputFromWindow(mEditTextBody.getWindowToken(), 0);
            mSendView.setVisibility(View.GONE);
        } else if (viewId == R.id.friend_add_send_btn) {
            sendInvitationAction();
        } else if (viewId == R.id.friend_info_make_phone) {
            callMobileAction();
        } else if (viewId == R.id.friend_info_b_invitation) {
            confirmInvitationAction();
        } else if (viewId == R.id.friend_info_b_newmessage) {
            sendNewMessage();
        } else if (viewId == R.id.friend_info_iv_memo) {
            mMemoView.setVisibility(View.VISIBLE);
            mEditMemoTextBody.setText(mFriendDaoHelper.getMemoName(mUser));
            mEditMemoTextBody.setSelection(mEditMemoTextBody.getText().length());  //将光标移至文字最后
        } else if (viewId == R.id.friend_add_memo_back_btn) {
            imm.hideSoftInputFromWindow(mEditMemoTextBody.getWindowToken(), 0);
            mMemoView.setVisibility(View.GONE);
        } else if (viewId == R.id.friend_add_memo_ll_content) {
            imm.hideSoftInputFromWindow(mEditMemoTextBody.getWindowToken(), 0);
            mMemoView.setVisibility(View.GONE);
        } else if (viewId == R.id.friend_add_memo_btn) {
            updateUserMemoName();
        }
    }


//内部函数

    public void getLocalUserInfo() { //首先查看本地数据库有否用户信息，有则缓存，无则提示并关闭页面

        ////////////////////显示部分
        mTextViewViewBodys.setVisibility(View.GONE);
        // Each call first hides every mode-specific view, so a repeat call after a failed friend
        // lookup or an accepted invitation starts from a clean state. The modes are tried in this
        // order: friend key, then invitation id, then stranger. If the user is not in the local
        // database, a prompt is shown and the activity finishes, leaving the rest undrawn.
        mTextViewName.setVisibility(View.GONE);
        mSendView.setVisibility(View.GONE);
        mImageViewMemo.setVisibility(View.GONE);

        mButtonSearch.setVisibility(View.GONE);
        mButtonInvitation.setVisibility(View.GONE);
        mButtonNewMessage.setVisibility(View.GONE);
        mButtonMakephone.setVisibility(View.GONE);

        mViewRlIdentity.setVisibility(View.GONE);
        mViewViewIdentity.setVisibility(View.GONE);

        ////////////////////本地数据操作
        if (mUser == null) {
            // The lookup happens only on the first call; recursive and refresh calls find mUser
            // already set.
            mUser = mUserDaoHelper.loadUserById(mUserId);
            if (mUser == null) {
                DialogToolbox.showPromptMin(mActivity, "未找到本地用户信息");
                mActivity.finish();
                return;
            }
        }

        mTextViteNickName.setText((mUser.getNickName() != null) ? mUser.getNickName() : "");
        mTextViewSignature.setText((mUser.getSignature() != null) ? mUser.getSignature() : "");

        UilActivity.ShowAvatar(((mUser.getAvatar() != null) ? mUser.getAvatar() : ""), mImageviewAvatar);

        setGenderIcon(mActivity, mTextViteNickName, mUser.getGender());


        // On a friend lookup miss the key is cleared and this method re-enters. It then falls to
        // the invitation or stranger branch; since mFriendId is now null, the retry cannot loop
        // back here.
        if (mFriendId != null) {
            setTitleText(R.string.x_uerinfo_title_myfriend);
            mFriend = mFriendDaoHelper.loadbeanById(mFriendId);
            if (mFriend == null) {
                mFriendId = null;
                getLocalUserInfo();
                return;
            }

            // The title bar right button becomes the delete action only in this branch, which is
            // why btn_right is meaningful only in friend mode.
            setButtonRight(R.string.x_delete, R.drawable.v_top_bar_btn_bg);

            refreshFriendMomo(); //刷新备注名 | 昵称

            mImageViewMemo.setVisibility(View.VISIBLE);

            mButtonNewMessage.setVisibility(View.VISIBLE);
        } else if (mInvitationId != null) {
            mInvitation = mFriendInvitationDaoHelper.loadInvitationById(mInvitationId);
            // A missing invitation, a missing initiator, or an invitation sent by the login user
            // itself all show add-friend mode instead of an accept button.
            if (mInvitation == null || mInvitation.getInitiatorUser() == null ||
                    mInvitation.getInitiatorUser().getUser_id().equals(getLoginUser().getUser_id())) { //过滤自己发送的申请

                setTitleText(R.string.x_uerinfo_title_addnewfriend);
                mButtonSearch.setVisibility(View.VISIBLE);
            } else {
                setTitleText(R.string.x_uerinfo_title_newfriend);


                // The body is a list of strings joined one per line, with the trailing newline cut
                // off. For example ["hi","me"] builds "hi\nme\n" and shows "hi\nme"; an empty list
                // shows empty text.
                List<String> bodylist = getNewBody(mInvitation.getBody());
                StringBuffer body = new StringBuffer();
                for (String b : bodylist) {
                    body.append(b).append("\n");
                }
                mTextViewViewBodys.setText(body.length() > 0 ? body.substring(0, body.length() - 1) : "");

                mTextViewViewBodys.setVisibility(View.VISIBLE);

                mButtonInvitation.setVisibility(View.VISIBLE);
            }
        } else {
            setTitleText(R.string.x_uerinfo_title_addnewfriend);
            mButtonSearch.setVisibility(View.VISIBLE);
        }


        // The identity row appears in any mode when a kid id was passed. Its text is set only if
        // the kid-user record, keyed by kid id followed by user id, has a kid with a name;
        // otherwise the row keeps the layout's text.
        if (mKidsId != null) {
            mViewRlIdentity.setVisibility(View.VISIBLE);
            mViewViewIdentity.setVisibility(View.VISIBLE);

            KidUser ku = mKlassKidUserDaoHelper.loadBean(mKidsId + mUserId);

            if (ku != null && ku.getKid() != null && ku.getKid().getName() != null) {
                //关系为null时不追加，只显示孩子的名字
                mViewTvIdentity.setText(ku.getKid().getName() + ((ku.getRelation() != null) ? ku.getRelation() : ""));
            }

            // The call button appears only for the teacher app type and only when a kid id was
            // passed.
            if ("teacher".equals(BaseApplication.getAppType())) {
                mButtonMakephone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Missing or blank input, and a parsed result that is null or empty, all yield a fresh empty
     * list, so callers can iterate without null checks.
     */
    private List<String> getNewBody(final String bodys) {
        List<String> bodylist;
        if (bodys == null || bodys.isEmpty() || bodys.trim().equals("")) {
            bodylist = new ArrayList<>();
        } else {
            Gson mgson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            bodylist = mgson.fromJson(bodys, listType);
            if (bodylist == null || bodylist.size() <= 0) {
                bodylist = new ArrayList<>();
            }
        }
        return bodylist;
    }


    //发送好友请求
    public void sendInvitationAction() {
        // Initiator fields come from the login user's own local record; if that record is absent,
        // a prompt is shown and nothing is sent. The body carries both users plus the editor text
        // as a one-item list, the same list shape getNewBody parses.
        User localUser = mUserDaoHelper.loadUserById(getLoginUser().getUser_id());
        if (localUser == null) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "发送好友请求失败");
            return;
        }
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        InvitationRequest ir = new InvitationRequest();
        ir.setInitiator(new InvitationUser());
        ir.setRecipient(new InvitationUser());
        ir.getInitiator().set_id(localUser.getUser_id());
        ir.getInitiator().setName(localUser.getName());
        ir.getInitiator().setAvatar(localUser.getAvatar());
        ir.getRecipient().set_id(mUser.getUser_id());
        ir.getRecipient().setName(mUser.getName());
        ir.getRecipient().setAvatar(mUser.getAvatar());

        ir.setBody(new ArrayList<String>());
        ir.getBody().add(mEditTextBody.getText().toString());

        JSONObject requestJSONObject;
        try {
            // The Gson output is rewrapped as a JSONObject for HttpClient.post. On the
            // JSONException path the method returns before the progress dialog is shown.
            requestJSONObject = new JSONObject(mGson.toJson(ir));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(final Object result) {
                BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                // On 200 the editor is cleared and the overlay closed; any other code leaves the
                // overlay open with its text intact. The progress dialog is dismissed in both
                // outcomes.
                if (br.code == 200) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "发送好友请求成功");
                    mEditTextBody.setText("");

                    mSendView.setVisibility(View.GONE);

                } else {
                    responeMessageError(br);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(final VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };

        mDialog.show();
        HttpClient.getInstance().post("/v1/person/{id}/invitation", volleyResultAction, parameterMap, requestJSONObject);
    }


    //接受好友请求 | 保存本地好友 | 刷新好友列表
    private void confirmInvitationAction() {

        // Path parameters are the login user id and the invitation id; no request body is sent.
        Map<String, String> putMap = new HashMap<>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("iid", mInvitationId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(final Object result) {
                BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                if (br == null || br.code != 200) {
                    responeMessageError(br);
                    mDialog.dismiss();
                    return;
                }

                // The invitation is re-read from the DAO rather than taken from mInvitation, then
                // marked Accepted. DAO write failures are only logged, and the page still moves on
                // to friend mode.
                Invitation invitation = mFriendInvitationDaoHelper.loadInvitationById(mInvitationId);
                invitation.setStatus("Accepted");  //好友验证表修改状态
                if (mFriendInvitationDaoHelper.supplementBean(invitation) <= 0) {
                    Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 修改邀请失败");
                }

                //在本地创建好友
                Friend f = new Friend();
                // Uses the same login-id-plus-user-id key that initBuddleData builds and
                // getLocalUserInfo looks up, so the re-render below finds this record.
                f.setFriend_id(getLoginUser().getUser_id() + mUserId);
                f.setUser_id(mUserId);
                if (mFriendDaoHelper.savebean(f) <= 0) {
                    Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 保存好友失败");
                }

                //刷新区域
                BaseApplication.getInstance().sendBroadcast("action.refreshInvitationList");
                BaseApplication.getInstance().sendBroadcast("action.refreshFriendList");

                // Clearing the invitation id and setting the friend key before the re-render
                // switches this page into friend mode.
                mInvitationId = null;
                mFriendId = getLoginUser().getUser_id() + mUserId;

                //刷新本页面
                getLocalUserInfo();
                mDialog.dismiss();
            }

            @Override
            public void requestError(final VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        mDialog.show();
        HttpClient.getInstance().put("/v1/person/{id}/invitation/{iid}/confirm", volleyResultAction, putMap, null);
    }


    //发送消息
    private void sendNewMessage() {
        // Opens a one-to-one chat with the user's chat account name and user id; the message
        // button that leads here is shown only in friend mode.
        new ChatLauncher().launchSingleChat(mActivity, mUser.getEmname(), mUser.getUser_id(), null);
    }


    //拨打电话
    private void callMobileAction() {
        // A null or empty mobile number shows a prompt instead of dialing.
        if (mUser == null || mUser.getMobile() == null || mUser.getMobile().equals("")) {
            DialogToolbox.showPromptMin(mActivity, "未找到号码");
            return;
        }
        CALLTool.call(getActivity(), mUser.getMobile());
    }


    //更新好友备注名称 | 刷新好友列表
    private void updateUserMemoName() {
        // memoName is captured before the request, so the success path saves the text that was
        // actually sent. Path parameter fid is the other user's id, not the friend record key. An
        // empty memo is accepted: on success it is saved, the memo-name mapping is removed, and
        // refreshFriendMomo falls back to the nickname.
        final String memoName = mEditMemoTextBody.getText().toString();
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("fid", mUserId);
        FriendInfoRespones fr = new FriendInfoRespones();
        fr.setMemoname(mEditMemoTextBody.getText().toString());
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(fr));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        VolleyResultAction ResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(final Object result) {
                // The dialog is dismissed before parsing, so a non-200 reply also closes it, while
                // the memo overlay stays open for another try.
                mDialog.dismiss();
                BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                if (br.code == 200) {
                    mFriend.setMemoname(memoName);   //内存更新
                    mFriendDaoHelper.savebean(mFriend); //数据库更新
                    if (memoName == null || memoName.equals("")) {
                        mFriendDaoHelper.delFriendMemoNameMap(mFriend);
                    }
                    //刷新区域

                    BaseApplication.getInstance().sendBroadcast("action.refreshInvitationList");
                    BaseApplication.getInstance().sendBroadcast("action.refreshFriendList");

                    DialogToolbox.showPromptMin(mActivity, "修改成功");
                    mMemoView.setVisibility(View.GONE);
                    mFriend.setMemoname(mEditMemoTextBody.getText().toString());
                    mEditMemoTextBody.setText("");
                    refreshFriendMomo();

                } else {
                    responeMessageError(br);
                }
            }

            @Override
            public void requestError(final VolleyError error) {
                requestVolleyError(error);
                mDialog.dismiss();
            }
        };

        mDialog.show();
        HttpClient.getInstance().put("/v1/person/{id}/friend/{fid}", ResultAction, parameterMap, requestJSONObject);
    }

    /**
     * With no memo, the nickname fills the main name view and the second name line hides. With a
     * memo, the memo takes the main view and the nickname moves to the second line.
     */
    private void refreshFriendMomo() {
        if (mFriend.getMemoname() == null || mFriend.getMemoname().equals("")) {
            mTextViteNickName.setText((mUser.getNickName() != null) ? mUser.getNickName() : "");
            mTextViewName.setVisibility(View.GONE);
        } else {
            mTextViteNickName.setText((mFriend.getMemoname() != null) ? mFriend.getMemoname() : "");
            mTextViewName.setText((mUser.getNickName() != null) ? mUser.getNickName() : "");
            mTextViewName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only exactly 男 or 女 gets an icon. Any other value, empty string or null passes a null
     * drawable, which clears the right-hand compound drawable on the view.
     */
    public static void setGenderIcon(Activity activity, TextView textview, String gender) {
        if (activity == null || textview == null) {
            return;
        }
        Drawable nav_up = null;
        if (!TextUtils.isEmpty(gender) && gender.equals("男")) {
            nav_up = activity.getResources().getDrawable(
                    R.drawable.male_icon);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
        } else if (!TextUtils.isEmpty(gender) && gender.equals("女")) {
            nav_up = activity.getResources().getDrawable(
                    R.drawable.female);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
        }

        textview.setCompoundDrawables(null, null, nav_up, null);
    }


    /**
     * Button labels are set once at creation, but the message is rebuilt on every call so it names
     * the user's current memo name or nickname, including after a memo edit.
     */
    public DialogInfoView getDelFriendDialog() {
        if (mDelFriendDialog == null) {
            mDelFriendDialog = new DialogInfoView(mActivity, mDialogConfirmClickListener);
            mDelFriendDialog.setTitleLeft(R.string.v_content_dialog_tip_prompt);
            mDelFriendDialog.setBtnLeft(R.string.x_delete);
            mDelFriendDialog.setBtnRight(R.string.z_btn_think);
        }
        mDelFriendDialog.setInfoLeft(
                getResources().getString(R.string.x_friend_del_dailog,
                        mFriendDaoHelper.getMemoNameOrNickName(mUser)));
        return mDelFriendDialog;
    }

    /**
     * Clears the local chat history with this user off the UI thread; a null user or an empty chat
     * name does nothing.
     */
    private class cleanConversation extends Thread {
        @Override
        public void run() {
            if (mUser != null && !TextUtils.isEmpty(mUser.getEmname())) {
                SolsaRoHXSDKHelper.getInstance().cleanConversation(mUser.getEmname());
            }
        }
    }

    /**
     * Runs when the delete dialog is confirmed; this callback is the only caller of delFriend.
     */
    private CallbackAction mDialogConfirmClickListener = new CallbackAction() {
        @Override
        public void success(final Object object) {
            delFriend(mUserId);    //这里要注意传入参数时getLoginUser().getUser_id() 还是 mUserId
        }
    };

    /**
     * 删除好友并删除该好友的邀请
     */
    private void delFriend(final String friendUserId) {
        // friendUserId is the other user's id. On success, the local friend record keyed by login
        // id followed by that id is removed, and every invitation where that user was initiator or
        // recipient is deleted in one transaction. The refresh broadcast is sent only when
        // something was deleted, and the page then finishes. A non-200 reply keeps the page open.
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("friendId", friendUserId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(final Object result) {
                mDialog.dismiss();
                BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                if (br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    //按【用户id+好友id】删除本地记录
                    mFriendDaoHelper.deleteInvitation(getLoginUser().getUser_id() + friendUserId);

                    // Chat cleanup runs on its own thread, in parallel with the invitation
                    // deletion and page finish below.
                    new cleanConversation().start();
                    //清除与该好友相关的好友邀请记录
                    List<Invitation> invitationList = mFriendInvitationDaoHelper
                            .queryInvitationBySections(
                                    "where initiator_userid=? or recipient_userid=? ",
                                    friendUserId, friendUserId);
                    if (invitationList != null && !invitationList.isEmpty()) {
                        mFriendInvitationDaoHelper.delListBeanInTx(invitationList);
                        //发送刷新列表状态广播
                        BaseApplication.getInstance().sendBroadcast("action.refreshInvitationList");
                    }
                    mActivity.finish();
                } else {
                    responeMessageError(br);
                }
            }

            @Override
            public void requestError(final VolleyError e) {
                mDialog.dismiss();
                requestVolleyError(e);
            }
        };

        mDialog.show();
        HttpClient.getInstance().delete("/v1/person/{id}/friend/{friendId}", volleyResultAction, parameterMap);
    }
}
