/*
 * Creates a new album for the group chat whose id came in the intent, using the name typed in the
 * shared form. On success it shows the server's message, posts a text message to that group chat
 * carrying the new album's id and name, and closes the screen. On failure it hands any network
 * error to the common handler. Both paths dismiss the progress dialog that submit() opened.
 */
package com.solsaro.ui.friends.album;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatUtil;
import com.google.gson.Gson;
import com.solsaro.dao.bean.ChatAlbumMessage;
import com.solsaro.dao.beans.GroupAlbumCreateResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GroupAlbumInfoCreateFragment extends GroupAlbumInfoFragment{

    @Override
    void submitRequest() {
        // The name is read from the field after submit() has already validated it.
        mChatGroupAlbumRepository.createAlbum(klassEmnameString,mETName.getText().toString(),new CallbackAction() {
            @Override
            public void success(Object object) {
                mDialog.dismiss();
                GroupAlbumCreateResponse response = (GroupAlbumCreateResponse)object;
                DialogToolbox.showPromptMin(mActivity, response.message);

                ChatUtil c = new ChatUtil((BaseApplication) getActivity().getApplication());
                // The chat message's attributes carry the type "album_create" and this object as
                // JSON, so receivers can link the message to the album.
                ChatAlbumMessage message = new ChatAlbumMessage();
                message.set_id(response.getData().get_id());
                message.setName(mETName.getText().toString());
                Map<String,String> attributeMap = new HashMap<String, String>();
                attributeMap.put("type", "album_create");
                attributeMap.put("data", new Gson().toJson(message));
                c.createTXTMessage(getActivity().getResources().getString(R.string.x_album_create_to_chat,mETName.getText().toString()), klassEmnameString, EMMessage.ChatType.GroupChat, attributeMap);

                mActivity.finish();
            }

            @Override
            public void error(int error, Object object) {
                mDialog.dismiss();
                // Any error object that is not a VolleyError is passed on as null.
                VolleyError errors = null;
                if (object != null && object instanceof VolleyError) {
                    errors = (VolleyError) object;
                }
                HttpClient.requestVolleyError(errors, getActivity());
            }
        });


    }
}
