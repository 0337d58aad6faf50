/*
 * Lets the user search for other users with one keyword that is matched as either a mobile number
 * or a nickname. Pressing the keyboard's search action hides the keyboard and runs clickSelect.
 * clickSelect rejects blank input, builds an "or" request that holds the keyword twice, and POSTs
 * it. The results are turned into User objects, passed to mUserDaoHelper, and shown through
 * refreshListView. Tapping a row opens that user's profile.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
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

public class FriendListSearchFragment extends BaseFragmentSimpleTitle {

    private EditText mEditTextMobile;// 好友手机号码
    private ListView mListView;
    private FriendListSearchAdapter mAdapter;
    private List<User> mUserList;
    @Inject
    UserDaoHelper mUserDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.activity_friend_list_search;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_uerinfo_title_newfriend);
        // Injection has to happen before any search result reaches mUserDaoHelper.
        getNetComponent().inject(this);
        mEditTextMobile = (EditText) contentView
                .findViewById(R.id.friend_list_search_et_mobile);
        InputMethodManager inputManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEditTextMobile, 2);
        mListView = (ListView) contentView
                .findViewById(R.id.friend_list_search_lv_userlist);
        // The result list stays hidden until a search returns users.
        mListView.setVisibility(View.GONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped position, and the adapter's getItem reads it from mUserList.
                User user = mAdapter.getItem(arg2);
                ActivityFriendTree3.FriendInfo(mActivity, user.getUser_id(),
                        null, null, null);
            }
        });
        mEditTextMobile
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the search action is handled; returning false for any other action
                        // leaves it to the default editor handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            ((InputMethodManager) mEditTextMobile.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(
                                            getActivity().getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS
                                    );
                            clickSelect();
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void initDates() {
        mUserList = new ArrayList<User>();
        mAdapter = new FriendListSearchAdapter(
                mActivity,
                mUserList,
                R.layout.item_friend_list_search,
                new int[]{R.id.item_friend_list_search_iv_avatar,
                        R.id.item_friend_list_search_tv_nickname});
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
        } else if (viewId == R.id.image_right_two) {
        }
    }

    /**
     * Returns true when the input is empty or only spaces, after showing a prompt, and the caller
     * then stops. For example "  " trims to "" and returns true, while "138" returns false. The
     * user argument is not read.
     */
    private boolean checkUserInfo(User user) {
        String key = mEditTextMobile.getText().toString();

        if (key == null || key.trim().equals("")) { // 请输入查询条件
            DialogToolbox.showPromptMin(mActivity, "请输入查询条件");
            return true;
        } else {
            return false;
        }

    }

    private void clickSelect() {
        String key = mEditTextMobile.getText().toString();
        if (checkUserInfo(null)) {
            return;
        }
        // The same keyword goes in under both keys; "138" gives one entry for mobile and one for
        // nickname, and both are set as the request's or list.
        List<searchParameterRequest> spList = new ArrayList<searchParameterRequest>();
        searchParameterRequest sp = new searchParameterRequest();
        sp.setKey("mobile");
        sp.setValue(key);
        spList.add(sp);
        sp = new searchParameterRequest();
        sp.setKey("nickname");
        sp.setValue(key);
        spList.add(sp);
        searchRequest sr = new searchRequest();
        sr.setOr(spList);
        JSONObject requestJSONObject = null;
        try {
            // The request is serialized with Gson and parsed back into a JSONObject for the POST
            // body. If parsing fails, the method returns before the dialog is shown, so nothing is
            // left to dismiss.
            requestJSONObject = new JSONObject(mGson.toJson(sr));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                Type listType = new TypeToken<List<FriendInfoRespones>>() {
                }.getType();
                List<FriendInfoRespones> friendInfoList = mGson
                        .fromJson(response.toString(), listType);

                // An empty or null result only shows the no-result prompt, and any earlier results
                // stay on screen.
                if (friendInfoList == null || friendInfoList.isEmpty()) {
                    DialogToolbox.showPromptMin(mActivity, R.string.x_no_result);
                } else {
                    List<User> userList = new ArrayList<User>();
                    for (FriendInfoRespones f : friendInfoList) {
                        User user = f.toUser();
                        userList.add(user);
                    }
                    // The converted users are handed to mUserDaoHelper before they are displayed;
                    // the list that is shown is the same userList.
                    mUserDaoHelper.supplementUserListInTx(userList, false);
                    refreshListView(userList);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        // The dialog is shown before the request is sent, and both callbacks dismiss it.
        mDialog.show();
        Map<String, String> putMap = new HashMap<String, String>();
        // The "id" key matches the {id} placeholder in the search path.
        putMap.put("id", getLoginUser().getUser_id());
        HttpClient.getInstance().post("/v1/person/{id}/search",
                volleyResultAction, putMap, requestJSONObject);
    }

    /**
     * Empty input hides the list; otherwise the contents are replaced and the adapter is
     * invalidated. clickSelect calls this only with a non-empty list.
     */
    private void refreshListView(List<User> userList) {
        if (userList.isEmpty()) {
            mListView.setVisibility(View.GONE);
        } else {
            mUserList.clear();
            mUserList.addAll(userList);
            mAdapter.notifyDataSetInvalidated();
            mListView.setVisibility(View.VISIBLE);
        }
    }

}
