/*
 * Reuses the album form to rename an existing album of the group. It looks up the album by the id
 * passed in the intent, fills the name field from the local store, and sends the update with that
 * id. A missing id or album ends the screen with an error prompt.
 */
package com.solsaro.ui.friends.album;

import android.text.TextUtils;
import android.view.View;

import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

import javax.inject.Inject;

public class GroupAlbumInfoEditFragment extends GroupAlbumInfoFragment{

    @Inject
    ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;
    String mAlbumId;

    @Override
    public void initViewsAndEvent(View view) {
        // super runs first, so the edit title and Save button set below replace the create title
        // and confirm button it set. The injection here also fills the DAO helper that this class
        // adds.
        super.initViewsAndEvent(view);
        getNetComponent().inject(this);
        setTitleText(R.string.x_klass_album_edit);
        setButtonRight(R.string.x_save,-1);
    }

    @Override
    public void loadDate() {
        super.loadDate();

        // The album id is read here and kept for submitRequest(), which sends it unchanged.
        mAlbumId = mActivity.getIntent().getStringExtra(ActivityFriendTree2._AID);
        if (TextUtils.isEmpty(mAlbumId)) {
            DialogToolbox.showPromptMin(mActivity,R.string.x_date_error);
            mActivity.finish();
        }else {
            // Reads the album from the local store only, not from the server.
            GroupAlbum groupAlbum = mChatGroupAlbumDaoHelper.loadBean(mAlbumId);
            if (groupAlbum ==null) {
                DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
                mActivity.finish();
            }else {
                // Setting the text fires the base class's watcher, so the counter shows the loaded
                // name's length.
                mETName.setText(groupAlbum.getName());
            }
        }
    }

    @Override
    void submitRequest() {
        mChatGroupAlbumRepository.updateAlbum(klassEmnameString,mAlbumId,mETName.getText().toString(),new CallbackAction() {
            @Override
            public void success(Object object) {
                mDialog.dismiss();
                // The prompt appears only for a BaseResponse; any other result still closes the
                // screen.
                if (object !=null && object instanceof BaseResponse) {
                    BaseResponse classStudentCreateResponse = (BaseResponse)object;
                    DialogToolbox.showPromptMin(mActivity, classStudentCreateResponse.message);

                }
                mActivity.finish();
            }

            @Override
            public void error(int error, Object object) {
                // Dismissed in both branches, matching the show() call in submit().
                mDialog.dismiss();
                VolleyError errors = null;
                if (object != null && object instanceof VolleyError) {
                    errors = (VolleyError) object;
                }
                HttpClient.requestVolleyError(errors, getActivity());
            }
        });


    }
}
