/*
 * Wraps the EaseMob group manager to invite, remove, leave, dissolve, create and fetch chat groups
 * for the app. Most methods call the SDK directly on the caller's thread and report through a
 * VolleyResultAction: requestSuccess after the SDK call returns, requestError(null) when it throws
 * EaseMobException. Removal instead runs inside a bolts Task on a background thread. Group details
 * come from the local SDK cache, or from the server when forced or not cached. They are then
 * mapped to PublicGroup, with the owner translated to the app's user id. One eagerly created
 * instance is shared through getInstance.
 */
package com.easemob;

import android.util.Log;

import bolts.Task;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.VolleyResultAction;

import java.util.List;
import java.util.concurrent.Callable;

public class ChatGroupManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ChatGroupManager instance = new ChatGroupManager();

    public static ChatGroupManager getInstance() {
        return instance;
    }

    public void inviteUser(String chat_group_id, String[] chat_usernames, final VolleyResultAction vra) {

        try {
            // Runs synchronously, so requestSuccess fires only after the SDK call has returned
            // without throwing.
            EMGroupManager.getInstance().inviteUser(chat_group_id, chat_usernames, null);
            vra.requestSuccess(null);
        } catch (EaseMobException e) {
            e.printStackTrace();
            // The exception is only printed; the callback receives null and no error detail.
            vra.requestError(null);
        }
    }

    /**
     * 踢出用户
     */
    public Task removeUserFromGroup(final String chat_group_id, final String im_user_id) {

        // The caller gets a Task that completes with null on success. A failed removal is
        // printed and the Task completes with an error.
        return Task.callInBackground(new Callable<Void>() {
            // call() declares no checked exceptions here, so the EaseMobException has to be
            // wrapped in a RuntimeException to be thrown from the Task.
            @Override
            public Void call() {
                try {
                    EMGroupManager.getInstance().removeUserFromGroup(chat_group_id, im_user_id);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return null;
            }
        });
    }

    public void exitFromGroup(final String public_group_imid, final VolleyResultAction vra) {
        try {
            EMGroupManager.getInstance().exitFromGroup(public_group_imid);

            vra.requestSuccess(null);
        } catch (EaseMobException e) {
            e.printStackTrace();
            vra.requestError(null);
        }
    }

    /**
     * Returns true when groupId matches an entry of the silent-group list ignoring case; for
     * example, the list ["AB12"] and groupId "ab12" give true. A null list gives false. Any
     * exception during the scan is printed and gives false, including a null entry reached before
     * a match.
     */
    public boolean checkReceiveNotNotifyGroup(final String groupId) {
        boolean isReceiveNotNotifyGroup = false;
        try {
            List<String> silentGroups = BaseApplication.getSilentGroups();
            if (silentGroups != null) {
                for (String emId : silentGroups) {
                    if (emId.equalsIgnoreCase(groupId)) {
                        isReceiveNotNotifyGroup = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isReceiveNotNotifyGroup;
    }

    public void exitAndDeleteGroup(final String chat_group_id, final VolleyResultAction vra) {

        try {
            // Same callback pattern as exitFromGroup: success with null, or requestError(null)
            // after printing the exception.
            EMGroupManager.getInstance().exitAndDeleteGroup(chat_group_id);
            vra.requestSuccess(null);
        } catch (EaseMobException e) {
            e.printStackTrace();
            vra.requestError(null);
        }

    }


    public void createPrivateGroup(final String mUserId, String public_group_desc, String[] strArrUserBeanIds, final VolleyResultAction vra,String publicGroupName) {

        try {
            EMGroup emGroup = EMGroupManager.getInstance().createPrivateGroup(publicGroupName, public_group_desc, strArrUserBeanIds, true);
            if (emGroup != null) {
                // Storing the new group locally lets a later non-forced getPublicGroupInfo find it
                // without a server fetch.
                EMGroupManager.getInstance().createOrUpdateLocalGroup(emGroup);

                // The PublicGroup is only built and handed to the callback, not persisted here;
                // the admin is the caller-supplied mUserId.
                PublicGroup tmp = new PublicGroup();
                tmp.setPublic_group_imid(emGroup.getGroupId());
                tmp.setAdmin_user_id(mUserId);
                tmp.setName(emGroup.getName());
                // A null description becomes an empty string in the result.
                tmp.setDesc(public_group_desc == null ? "" : public_group_desc);

                vra.requestSuccess(tmp);

            } else {
                // A null group from the SDK is reported the same way as a thrown exception.
                vra.requestError(null);
            }


        } catch (EaseMobException e) {
            e.printStackTrace();
            vra.requestError(null);
        }
    }

    /**
     * 获取群详情【强制从环信服务器拉取】
     *
     * @param mPublicGroupImId 群环信id
     */
    public PublicGroup getPublicGroupInfoForcedSync(String mPublicGroupImId) {

        // Always passes forcedSync true, so the server copy is fetched and written to the local
        // cache.
        return getPublicGroupInfo(mPublicGroupImId, true);
    }

    /**
     * 获取群详情
     *
     * @param mPublicGroupImId 群环信id
     * @param forcedSync       强制同步群信息
     */
    private PublicGroup getPublicGroupInfo(String mPublicGroupImId, boolean forcedSync) {

        try {
            EMGroup emGroup = EMGroupManager.getInstance().getGroup(mPublicGroupImId);
            // Forced calls and cache misses both go to the server; a non-forced call with a cached
            // group uses the cache as is.
            if (forcedSync || emGroup == null) {
                emGroup = EMGroupManager.getInstance().getGroupFromServer(mPublicGroupImId);
                EMGroupManager.getInstance().createOrUpdateLocalGroup(emGroup);
            }


            if (emGroup != null) {
                //emGroup 转 PublicGroup
                PublicGroup publicGroup = new PublicGroup();
                // The id comes from the argument, not from the EMGroup.
                publicGroup.setPublic_group_imid(mPublicGroupImId);
                publicGroup.setName(emGroup.getGroupName());
                publicGroup.setDesc(emGroup.getDescription());
                // admin_user_id holds the app's user id; an owner not yet stored locally leaves it
                // unset, so a stored admin is kept.
                User owner = BaseApplication.getInstance().getNetComponent().getUserDaoHelper().getBenaByEmid(emGroup.getOwner());
                publicGroup.setAdmin_user_id(owner == null ? null : owner.getUser_id());

                return publicGroup;
            }
        } catch (EaseMobException e) {
            // Null is returned both after this exception and when no group was found, so callers
            // cannot tell the two apart.
            Log.e("TT", "IM:\u83b7\u53d6\u7fa4\u4fe1\u606f\u5931\u8d25(EMGroup ERROR )");
            e.printStackTrace();
        }
        return null;
    }

}
