/*
 * Shows one user's profile from the local database and, depending on what the launching intent
 * supplies, puts the screen in one of three modes: an existing friend (memo name editing and
 * chat), an incoming friend invitation (message lines and an accept button), or sending a new
 * invitation. Two full-screen overlays are attached to the host activity for typing the invitation
 * message and the memo name, and every click is routed through onViewClick. The network actions
 * show mDialog, send a Volley request and dismiss the dialog in both callbacks. On success they
 * update the local tables, broadcast list-refresh actions and, where the mode changes, call
 * getLocalUserInfo again to re-render. loadDate relies on the views from initViewsAndEvent and the
 * ids read in initDates.
 */
package com.solsaro.publics.activity.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.InvitationOperations;
import com.solsaro.dao.operate.KidUserOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.InvitationRequest;
import com.solsaro.dao.beans.InvitationUser;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoFragment extends BaseFragmentSimpleTitle {
    private ImageView mImageviewAvatar = null;
    private TextView mTextViteNickName = null;
    private TextView mTextViewName = null;
    private TextView mTextViewSignature = null;
    private TextView mTextViewViewBodys = null;
    private Button mButtonSearch = null;
    private Button mButtonInvitation = null;
    private Button mButtonNewMessage = null;
    private Button mButtonMakephone = null;

    /**
     * Views of the invitation-message overlay; the root is added to the activity rather than to
     * mContentView, so its children are looked up through mActivity.
     */
    private View mSendView = null;
    private LinearLayout mLLSendContent = null;
    private EditText mEditTextBody = null;
    private Button mBtnSend = null;
    private Button mBtnSendBack = null;

    private ImageView mImageViewMemo = null;

    /**
     * Views of the memo-name overlay, added to the activity in the same way as the invitation
     * overlay.
     */
    private View mMemoView = null;
    private LinearLayout mLLMemoContent = null;
    private EditText mEditMemoTextBody = null;
    private Button mBtnMemoSend = null;
    private Button mBtnMemoSendBack = null;

    private View mViewRlIdentity = null;
    private View mViewViewIdentity = null;
    private TextView mViewTvIdentity = null;

    /**
     * Used to hide the soft keyboard whenever an overlay is dismissed.
     */
    private InputMethodManager imm;

    private DbUserOperations mDbUserOperations = null;
    private KidUserOperations mKidUserOperations = null;
    private FriendOperations mFriendOperations = null;
    private InvitationOperations mInvitationOperations = null;

    @Override
    public int initContentView() {
        return R.layout.activity_friend_info_invitation;
    }

    /**
     * Finds the profile widgets inside the fragment's content view and builds the two overlays.
     * Each overlay is layered over the whole activity with FILL_PARENT on both axes, so a tap on
     * its background lands on its content LinearLayout.
     */
    @Override
    public void initViewsAndEvent(View contentView) {
        mImageviewAvatar = (ImageView) mContentView.findViewById(R.id.friend_info_invitation_iv_avatar);
        mTextViteNickName = (TextView) mContentView.findViewById(R.id.friend_info_invitation_iv_nickname);
        mTextViewName = (TextView) mContentView.findViewById(R.id.friend_info_invitation_iv_name);
        mTextViewSignature = (TextView) mContentView.findViewById(R.id.friend_info_invitation_tv_signature);
        mTextViewViewBodys = (TextView) mContentView.findViewById(R.id.friend_info_invitation_tv_bodys);

        // 新好友邀请
        mSendView = View.inflate(mActivity, R.layout.activity_friend_info_add_body, null);
        // Both overlays start hidden and are only shown by the search and memo clicks.
        mSendView.setVisibility(View.GONE);
        LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params1.topMargin = 0;
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mSendView, params1);

        // These ids live in the overlay just added to the activity, which is why
        // mActivity.findViewById is used here and not mContentView.
        mLLSendContent = (LinearLayout) mActivity.findViewById(R.id.friend_add_send_ll_content);
        mEditTextBody = (EditText) mActivity.findViewById(R.id.friend_add_send_content);
        mBtnSend = (Button) mActivity.findViewById(R.id.friend_add_send_btn);
        mBtnSendBack = (Button) mActivity.findViewById(R.id.friend_add_send_back_btn);

        // 好友备注名
        mImageViewMemo = (ImageView) mContentView.findViewById(R.id.friend_info_iv_memo);

        mMemoView = View.inflate(mActivity, R.layout.activity_friend_info_add_memo, null);
        mMemoView.setVisibility(View.GONE);
        LayoutParams paramsMemo = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        paramsMemo.topMargin = 0;
        paramsMemo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mMemoView, paramsMemo);

        mLLMemoContent = (LinearLayout) mActivity.findViewById(R.id.friend_add_memo_ll_content);
        mEditMemoTextBody = (EditText) mActivity.findViewById(R.id.friend_add_memo_memoname);
        mBtnMemoSend = (Button) mActivity.findViewById(R.id.friend_add_memo_btn);
        mBtnMemoSendBack = (Button) mActivity.findViewById(R.id.friend_add_memo_back_btn);

        mViewRlIdentity = mActivity.findViewById(R.id.friend_info_invitation_rl_identity);
        mViewViewIdentity = mActivity.findViewById(R.id.friend_info_invitation_view_identity);
        mViewTvIdentity = (TextView) mActivity.findViewById(R.id.friend_info_invitation_tv_identity);

        mButtonSearch = (Button) contentView.findViewById(R.id.friend_info_b_search);
        mButtonInvitation = (Button) contentView.findViewById(R.id.friend_info_b_invitation);
        mButtonNewMessage = (Button) contentView.findViewById(R.id.friend_info_b_newmessage);
        
        mButtonMakephone = (Button) contentView.findViewById(R.id.friend_info_make_phone);
        
        // Every listener is this fragment, so each new clickable view also needs a branch in
        // onViewClick.
        mButtonSearch.setOnClickListener(this);
        mButtonInvitation.setOnClickListener(this);
        mButtonNewMessage.setOnClickListener(this);
        mButtonMakephone.setOnClickListener(this);

        mBtnSendBack.setOnClickListener(this);
        mLLSendContent.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        mImageViewMemo.setOnClickListener(this);
        mBtnMemoSendBack.setOnClickListener(this);
        mLLMemoContent.setOnClickListener(this);
        mBtnMemoSend.setOnClickListener(this);
    }

    /**
     * Ids taken from the intent extras in initDates. mFriendId is the current user's id
     * concatenated with the viewed user's id, which is the key of the local Friend record.
     */
    private String mUserId;
    private String mInvitationId;
    private String mFriendId;
    private String mKidsId;
    private User mUser;
    private Friend mFriend;
    private Invitation mInvitation;

    /**
     * Acquires the DAO singletons and reads the intent extras. Any of the extras may be absent,
     * except that mFriendId is always given a value here.
     */
    @Override
    public void initDates() {
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mDbUserOperations = DbUserOperations.getInstance(mActivity);
        mInvitationOperations = InvitationOperations.getInstance(mActivity);
        mKidUserOperations = KidUserOperations.getInstance(mActivity);
        mUserId = mActivity.getIntent().getStringExtra("user_id");
        mInvitationId = mActivity.getIntent().getStringExtra("invitation_id");
        mFriendId = mActivity.getIntent().getStringExtra("friend_id");
        mKidsId = mActivity.getIntent().getStringExtra("kids_id");
        // When no friend_id extra is passed, a key is built as current id + viewed id, for example
        // "u1" + "u2" gives "u1u2". As a result getLocalUserInfo first tries the friend lookup and
        // falls back to the other modes only when no record matches.
        if (mFriendId == null)
            mFriendId = BaseApplication.getUserId_2() + (mUserId != null ? mUserId : "");
    }

    /**
     * Rendering is entirely local; no network call happens on load.
     */
    @Override
    public void loadDate() {
        getLocalUserInfo();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();

        // the title bar's right-hand images are not handled here
        if (id != R.id.image_right && id != R.id.image_right_two) {
            // The back button and a tap on the overlay's background both hide the keyboard before
            // hiding the overlay, so the keyboard is not left open over the profile.
            if (id == R.id.friend_info_b_search) {
                mSendView.setVisibility(View.VISIBLE);
            } else if (id == R.id.friend_add_send_back_btn) {
                imm.hideSoftInputFromWindow(mEditTextBody.getWindowToken(), 0);
                mSendView.setVisibility(View.GONE);
            } else if (id == R.id.friend_add_send_ll_content) {
                imm.hideSoftInputFromWindow(mEditTextBody.getWindowToken(), 0);
                mSendView.setVisibility(View.GONE);
            } else if (id == R.id.friend_add_send_btn) {
                sendInvitationAction();
            } else if (id == R.id.friend_info_make_phone) {
            	callMobileAction();
            } else if (id == R.id.friend_info_b_invitation) {
                confirmInvitationAction();
            } else if (id == R.id.friend_info_b_newmessage) {
                sendNewMessage();
            } else if (id == R.id.friend_info_iv_memo) {
                mMemoView.setVisibility(View.VISIBLE);
            } else if (id == R.id.friend_add_memo_back_btn) {
                imm.hideSoftInputFromWindow(mEditMemoTextBody.getWindowToken(), 0);
                mMemoView.setVisibility(View.GONE);
            } else if (id == R.id.friend_add_memo_ll_content) {
                imm.hideSoftInputFromWindow(mEditMemoTextBody.getWindowToken(), 0);
                mMemoView.setVisibility(View.GONE);
            } else if (id == R.id.friend_add_memo_btn) {
                updateUserMemoName();
            }
        }
    }

    /**
     * Resets every mode-specific widget to GONE, fills the common profile fields, then reveals
     * only the widgets of the chosen mode. It is safe to call repeatedly and is reused after
     * accepting an invitation.
     */
    public void getLocalUserInfo() {
        mTextViewViewBodys.setVisibility(View.GONE);
        mTextViewName.setVisibility(View.GONE);
        mSendView.setVisibility(View.GONE);
        mImageViewMemo.setVisibility(View.GONE);

        mButtonSearch.setVisibility(View.GONE);
        mButtonInvitation.setVisibility(View.GONE);
        mButtonNewMessage.setVisibility(View.GONE);
        mButtonMakephone.setVisibility(View.GONE);
        mViewRlIdentity.setVisibility(View.GONE);
        mViewViewIdentity.setVisibility(View.GONE);

        // mUser is loaded once and kept for later calls. If the viewed user is missing from the
        // local database, the activity is closed because every later step reads mUser.
        if (mUser == null) {
            mUser = mDbUserOperations.loadUserById(mUserId);
            if (mUser == null) {
                Prompt.showPromptMin(mActivity, "未找到本地用户信息");
                mActivity.finish();
                return;
            }
        }
        mTextViteNickName.setText(mUser.getNickName() != null ? mUser.getNickName() : "");
        mTextViewSignature.setText(mUser.getSignature() != null ? mUser.getSignature() : "");
        UilActivity.ShowAvatar(mUser.getAvatar() != null ? mUser.getAvatar() : "", mImageviewAvatar);
        setGenderIcon(mActivity, mTextViteNickName, mUser.getGender());

        // Friend mode wins whenever mFriendId is set, even if an invitation id was also passed.
        if (mFriendId != null) {
            setTitleText(R.string.x_uerinfo_title_myfriend);
            mFriend = mFriendOperations.loadbeanById(mFriendId);
            // No matching friend record: mFriendId is cleared and the method calls itself once. It
            // cannot loop, because the second pass skips this branch and picks the invitation or
            // add-friend mode.
            if (mFriend == null) {
                mFriendId = null;
                getLocalUserInfo();
                return;
            }
            refreshFriendMomo();
            mImageViewMemo.setVisibility(View.VISIBLE);
            mButtonNewMessage.setVisibility(View.VISIBLE);
        } else if (mInvitationId != null) {
            mInvitation = mInvitationOperations.loadInvitationById(mInvitationId);
            if (mInvitation != null && mInvitation.getInitiatorUser() != null
                    && !mInvitation.getInitiatorUser().getUser_id().equals(BaseApplication.getUserId_2())) {
                // 接受邀请
                setTitleText(R.string.x_uerinfo_title_newfriend);
                // Only an invitation whose initiator is someone else gets this accept view. One
                // the current user sent falls through to the add-friend mode below.
                List<String> bodylist = getNewBody(mInvitation.getBody());
                StringBuffer bodyStr = new StringBuffer();
                for (String s : bodylist) {
                    bodyStr.append(s);
                    bodyStr.append("\n");
                }
                // Each body line was followed by a newline, so the final character is dropped. For
                // example, ["hi","see you"] becomes "hi\nsee you". An empty list shows an empty
                // string.
                mTextViewViewBodys.setText(bodyStr.length() > 0 ? bodyStr.substring(0, bodyStr.length() - 1) : "");
                mTextViewViewBodys.setVisibility(View.VISIBLE);
                mButtonInvitation.setVisibility(View.VISIBLE);
            } else {
                // 发送好友邀请
                setTitleText(R.string.x_uerinfo_title_addnewfriend);
                mButtonSearch.setVisibility(View.VISIBLE);
            }
        } else {
            // 发送好友邀请
            setTitleText(R.string.x_uerinfo_title_addnewfriend);
            mButtonSearch.setVisibility(View.VISIBLE);
        }
        // When a kid id is passed, the identity row shows the kid's name joined directly to the
        // relation, for example "Amy" + "mother" gives "Amymother".
        if (mKidsId != null) {
            mViewRlIdentity.setVisibility(View.VISIBLE);
            mViewViewIdentity.setVisibility(View.VISIBLE);
            // The KidUser key is the kid id concatenated with the viewed user's id.
            KidUser ku = mKidUserOperations.loadBean(mKidsId + mUserId);
            if (ku != null && ku.getKid() != null && ku.getKid().getName() != null) {
            	mViewTvIdentity.setText((ku.getKid().getName() != null ? ku.getKid().getName() : "" )+ (ku.getRelation() != null ? ku.getRelation() : ""));
            }
            // The call button is offered only when the app type is exactly "teacher".
            if (BaseApplication.getAppType() != null && "teacher".equals(BaseApplication.getAppType())) {
            	mButtonMakephone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the invitation body, stored as a JSON array of strings, into a list. A null, empty or
     * blank body, or JSON that yields null or no elements, gives a new empty list, so callers can
     * iterate without null checks.
     */
    private List<String> getNewBody(String bodys) {
        List<String> bodylist = null;
        if (bodys == null || bodys.isEmpty() || bodys.trim().equals("")) {
            bodylist = new ArrayList<String>();
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();

            bodylist = gson.fromJson(bodys, listType);

            if (bodylist == null || bodylist.size() <= 0) {
                bodylist = new ArrayList<String>();
            }
        }
        return bodylist;
    }

    /**
     * Sends a friend invitation from the current user to mUser. The current user must exist in the
     * local database, otherwise only a failure prompt is shown and no request is made.
     */
    public void sendInvitationAction() {
        User localUser = DbUserOperations.getInstance(mActivity).loadUserById(BaseApplication.getUserId_2());
        if (localUser == null) {
            Prompt.showPromptMin(BaseApplication.getInstance_2(), "发送好友请求失败");
        } else {
            Map<String, String> parameterMap = new HashMap<String, String>();
            // The map key matches the {id} placeholder in the request path.
            parameterMap.put("id", BaseApplication.getUserId_2());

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
            // The body is a list holding exactly one entry, the text typed into the overlay; an
            // empty field is still sent as one empty string.
            ir.getBody().add(mEditTextBody.getText().toString());

            JSONObject requestJSONObject = null;
            try {
                // The request object is serialized with Gson and re-parsed into a JSONObject for
                // Volley. A parse failure returns before the dialog is shown, so no dialog is left
                // open.
                requestJSONObject = new JSONObject(mGson.toJson(ir));
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            VolleyResultAction volleyResultAction = new VolleyResultAction() {

                @Override
                public void requestSuccess(Object response) {
                    BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                    if (br.code == 200) {
                        Prompt.showPromptMin(BaseApplication.getInstance_2(), "发送好友请求成功");
                        mEditTextBody.setText("");
                        mSendView.setVisibility(View.GONE);
                    } else {
                        responeMessageError(br);
                    }
                    // Dismissed on both the success and the error path, matching the show() call
                    // before the request.
                    mDialog.dismiss();
                }

                @Override
                public void requestError(VolleyError e) {
                    requestVolleyError(e);
                    mDialog.dismiss();
                }
            };
            // The dialog is shown before the request is queued so that a response cannot arrive
            // before show().
            mDialog.show();
            VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/invitation", Request.Method.POST,
                    volleyResultAction, parameterMap, requestJSONObject);
        }
    }

    /**
     * Accepts the invitation on the server with a PUT to the confirm endpoint, filling {id} and
     * {iid} from the map. On success the local state is updated so that the screen switches to
     * friend mode.
     */
    private void confirmInvitationAction() {
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getUserId_2());
        putMap.put("iid", mInvitationId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br == null || br.code != 200) {
                    responeMessageError(br);
                } else {
                    // The local invitation is marked "Accepted". A failed update is only logged
                    // and does not stop the friend from being saved.
                    Invitation invitation = mInvitationOperations.loadInvitationById(mInvitationId);
                    invitation.setStatus("Accepted");
                    if (mInvitationOperations.supplementBean(invitation) <= 0) {
                        Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 修改邀请失败");
                    }

                    Friend friend = new Friend();
                    // Uses the same current id + viewed id key that initDates and the friend
                    // lookup build, so the re-render below finds this record.
                    friend.setFriend_id(BaseApplication.getUserId_2() + mUserId);
                    friend.setUser_id(mUserId);

                    if (mFriendOperations.savebean(friend) <= 0) {
                        Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 保存好友失败");
                    }

                    // The invitation and friend lists elsewhere in the app are told to reload
                    // through these broadcast actions.
                    Intent intentInvitation = new Intent();
                    intentInvitation.setAction("action.refreshInvitationList");
                    BaseApplication.getInstance_2().sendBroadcast(intentInvitation);

                    Intent intentFriend = new Intent();
                    intentFriend.setAction("action.refreshFriendList");
                    BaseApplication.getInstance_2().sendBroadcast(intentFriend);

                    // The order matters: the friend must already be saved, and mInvitationId is
                    // cleared, before re-rendering. Otherwise getLocalUserInfo would not find the
                    // friend and would fall back to the add-friend mode.
                    mInvitationId = null;
                    mFriendId = BaseApplication.getUserId_2() + mUserId;
                    getLocalUserInfo();
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        mDialog.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/invitation/{iid}/confirm",
                Request.Method.PUT, volleyResultAction, putMap, null);
    }

    /**
     * Opens a one-to-one chat using the viewed user's emname and user id.
     */
    private void sendNewMessage() {
        CommonApplication.getInstance().getIim().launchSingleChat(mActivity, mUser.getEmname(),
                mUser.getUser_id());
    }

    /**
     * Requires a non-empty mobile number. ACTION_CALL dials immediately instead of opening the
     * dialer, which Android permits only when the app holds the CALL_PHONE permission.
     */
    private void callMobileAction() {
    	if (mUser == null || mUser.getMobile() == null || mUser.getMobile().equals("")) {
    		Prompt.showPromptMin(mActivity, "未找到号码");
    		return;
    	}
	    	Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mUser.getMobile()));
	    	mActivity.startActivity(intent);
    }
    
    /**
     * Sends the typed memo name for this friend to the server with a PUT, with {id} and {fid}
     * taken from the map. Only after a 200 code does it save the name locally and re-render.
     */
    private void updateUserMemoName() {
    	
        // The text is captured when the request starts, so the value saved locally is the one that
        // was sent.
        final String memoName = mEditMemoTextBody.getText().toString();

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("fid", mUserId);

		FriendInfoRespones fr = new FriendInfoRespones();
		fr.setMemoname(mEditMemoTextBody.getText().toString());
		JSONObject requestJSONObject = null;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(fr));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

        VolleyResultAction ResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br.code == 200) {
                    // The memo is saved into the friend record. An empty memo also removes the
                    // friend's entry from the memo-name map, so lists fall back to the nickname.
                    mFriend.setMemoname(memoName);
                    mFriendOperations.savebean(mFriend);
                    if (memoName == null || memoName.equals("")) {
                    	mFriendOperations.delFriendMemoNameMap(mFriend);
					}

                    // The invitation, chat and friend lists may all display the memo name, so each
                    // is told to reload.
                    Intent intentFriendInvitation = new Intent();
                    intentFriendInvitation.setAction("action.refreshInvitationList");
                    BaseApplication.getInstance_2().sendBroadcast(intentFriendInvitation);

                    Intent intentChat = new Intent();
                    intentChat.setAction("action.refreshChatList");
                    BaseApplication.getInstance_2().sendBroadcast(intentChat);

                    Intent intentFriend = new Intent();
                    intentFriend.setAction("action.refreshFriendList");
                    BaseApplication.getInstance_2().sendBroadcast(intentFriend);

                    Prompt.showPromptMin(mActivity, "修改成功");
                    mMemoView.setVisibility(View.GONE);
                    
                    mFriend.setMemoname(mEditMemoTextBody.getText().toString());
                    refreshFriendMomo();
                } else {
                    responeMessageError(br);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                requestVolleyError(error);
                mDialog.dismiss();
            }
        };

        mDialog.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/friend/{fid}", Request.Method.PUT,
                ResultAction, parameterMap, requestJSONObject);
    }

    /**
     * With a non-empty memo name, the memo becomes the main label and the nickname moves to the
     * secondary line. Otherwise the nickname is the main label and the secondary line is hidden.
     * mFriend and mUser must already be loaded.
     */
    private void refreshFriendMomo() {
        if (mFriend.getMemoname() != null && !mFriend.getMemoname().equals("")) {
            mTextViteNickName.setText(mFriend.getMemoname() != null ? mFriend.getMemoname() : "");
            mTextViewName.setText(mUser.getNickName() != null ? mUser.getNickName() : "");
            mTextViewName.setVisibility(View.VISIBLE);
        } else {
            mTextViteNickName.setText(mUser.getNickName() != null ? mUser.getNickName() : "");
            mTextViewName.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a gender drawable at the right of the text view. Only the two exact gender strings
     * below map to icons; an empty or any other value clears the compound drawables. Nothing
     * changes when the activity or the text view is null.
     */
    public static void setGenderIcon(Activity activity, TextView textview, String gender) {
        if (activity != null && textview != null) {
            if (!TextUtils.isEmpty(gender)) {
                Drawable nav_up = null;

                if (gender == null) {
                    textview.setCompoundDrawables(null, null, null, null);
                    return;
                }
                if (gender.equals("男")) {
                    nav_up = activity.getResources().getDrawable(R.drawable.male_icon);
                } else if (gender.equals("女")) {
                    nav_up = activity.getResources().getDrawable(R.drawable.female);
                }

                if (nav_up != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; without bounds the icon would not be drawn.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                    textview.setCompoundDrawables(null, null, nav_up, null);
                    return;
                }
            }
            // Reached for an empty gender or an unmatched value, so that no stale icon from an
            // earlier user remains.
            textview.setCompoundDrawables(null, null, null, null);
        }
    }
}
