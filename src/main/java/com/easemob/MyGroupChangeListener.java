/*
 * Handles EaseMob group events by creating a NoticeMessage for the affected group, using a string
 * resource specific to the event. This happens for three events only: an invitation received, the
 * current user removed, and the group destroyed. Each is guarded by
 * SolsaRoHXSDKHelper.isLocalPresence(groupId), so no notice is created when that check is false.
 * Every other callback has an empty body and causes no action.
 */
package com.easemob;

import android.util.Log;

import com.easemob.chat.GroupChangeListener;
import com.easemob.chatuidemo.utils.NoticeMessage;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

public class MyGroupChangeListener implements GroupChangeListener {
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        // The notice is created only when isLocalPresence returns true for this group; otherwise
        // the invitation has no visible effect here.
        if (SolsaRoHXSDKHelper.getInstance().isLocalPresence(groupId)) {
            new NoticeMessage().create(groupId,
                    BaseApplication.getInstance().getResources().getString(R.string.msg_group_info_join));
        }


    }

    /**
     * Accepted and declined invitations are ignored.
     */
    @Override
    public void onInvitationAccpted(String groupId, String inviter, String reason) {

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {

    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        Log.i("TT", "\u5f53\u524d\u7528\u6237\u88ab\u79fb\u9664\u51fa\u7fa4\u804a ");

        // Same guard as for invitations; the notice uses the msg_group_info_back resource text.
        if (SolsaRoHXSDKHelper.getInstance().isLocalPresence(groupId)) {
            new NoticeMessage().create(groupId,
                    BaseApplication.getInstance().getResources().getString(R.string.msg_group_info_back));
        }
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        Log.i("TT", "\u7fa4\u88ab\u7fa4\u4e3b\u89e3\u6563\u4e86 ");

        if (SolsaRoHXSDKHelper.getInstance().isLocalPresence(groupId)) {
            // Dissolution uses the msg_group_info_dissolution text under the same guard.
            new NoticeMessage().create(groupId,
                    BaseApplication.getInstance().getResources().getString(R.string.msg_group_info_dissolution));
        }
    }

    /**
     * Join applications and their outcomes are ignored.
     */
    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {

    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

    }
}
