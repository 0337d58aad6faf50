/*
 * Keeps the local PublicGroup table in step with group data from the chat server and with the chat
 * list. A group is read through EMGroupManager and turned into a PublicGroupResponse. It is then
 * passed to savePublicGroupAlsoSyncMember, which looks up member profiles over the network; in one
 * greenDAO transaction it then merges the group through getSupplementBean, merges each member
 * through UserDaoHelper and rewrites the group's membership rows. Other methods soft-delete
 * groups, set the collection flag, and build the displayed list by joining collected groups with
 * groups seen in type-2 chats.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.PublicGroupDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.request.OtherRequest;
import com.solsaro.util.DateConverter;
import com.solsaro.util.GreenDaoHelper;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PublicGroupDaoHelper extends BaseOperations<PublicGroup> {
    /**
     * Merges member profiles into the user table during a group sync.
     */
    private UserDaoHelper mUserDaoHelper;
    /**
     * Owns the group-to-user link rows that a sync rewrites.
     */
    private PublicGroupToUserDaoHelper mPublicGroupToUserDaoHelper;
    /**
     * Supplies the chat rows used by savePublicGroupAndChatInTx and getAllPublicGroup.
     */
    private ChatDaoHelper mChatDaoHelper;

    /**
     * The DaoSession provides the PublicGroupDao that BaseOperations exposes as mDao, and it is
     * the session later passed to GreenDaoHelper.runInTx.
     */
    @Inject
    public PublicGroupDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper
            , PublicGroupToUserDaoHelper publicGroupToUserDaoHelper
            , ChatDaoHelper chatDaoHelper) {
        super(daoSession, daoSession.getPublicGroupDao());
        this.mUserDaoHelper = userDaoHelper;
        this.mPublicGroupToUserDaoHelper = publicGroupToUserDaoHelper;
        this.mChatDaoHelper = chatDaoHelper;
    }

    /**
     * Returns null in every path. The outcome reaches the caller only through vra, either from
     * savePublicGroupAlsoSyncMember's callbacks or from requestError below.
     */
    public PublicGroupResponse getPublicGroupInfoAlsoSyncMember(String groupId, String userId, VolleyResultAction vra) {
        try {
            // 从环信服务器获取单个群组详细信息
            EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
            // 保存到本地
            EMGroupManager.getInstance().createOrUpdateLocalGroup(group);

            // Members are carried as User objects with only emname set;
            // savePublicGroupAlsoSyncMember later resolves those emnames to full profiles.
            PublicGroupResponse pgr = new PublicGroupResponse();
            List<String> memberIdList = group.getMembers();
            pgr.set_id(group.getGroupId());
            pgr.setName(group.getGroupName());
            pgr.setDesc(group.getDescription());
            // 管理员
            User adminUser = new User();
            adminUser.setEmname(group.getOwner());
            pgr.setAdmin(adminUser);
            // 成员
            List<User> memberList = new ArrayList<>();
            for (String memberId : memberIdList) {
                User member = new User();
                member.setEmname(memberId);
                memberList.add(member);
            }
            pgr.setMembers(memberList);

            savePublicGroupAlsoSyncMember(pgr, userId, vra);

        } catch (EaseMobException e) {
            Log.i("TT", "EaseMobException code:" + e.getErrorCode());
            // 错误码 -1017：将该群组标记为已删除
            if (e.getErrorCode() == -1017) {
                deleteFlag(groupId);
            }
            e.printStackTrace();
            // 无论是什么情况这里都直接返回接收到服务器数据有错
            vra.requestError(null);
        }

        return null;
    }

    /**
     * sql is handed to greenDAO's queryRaw as the clause that follows the generated SELECT, and
     * argList binds its ? placeholders in order.
     */
    public List<PublicGroup> queryBySections(String sql, String... argList) {
        return mDao.queryRaw(sql, argList);
    }

    @Override
    public void deleteBean(String _id) {
        // Removes the row outright, unlike deleteFlag, which keeps the row with is_delete set to
        // true.
        mDao.deleteByKey(_id);
    }

    /**
     * Soft delete, and a missing row is ignored. The session cache is cleared afterwards so
     * entities loaded later are read again from the database rather than served from the identity
     * scope.
     */
    public void deleteFlag(String _id) {
        PublicGroup publicGroup = loadBean(_id);
        if (publicGroup != null) {
            publicGroup.setIs_delete(true);
            publicGroup.update();
            mDaoSession.clear();
        }
    }

    public long savePublicGroupAndChatInTx(PublicGroup publicGroup, String remark) {
        final PublicGroup tmp_publicGroup = publicGroup;
        final String tmp_remark = remark;
        final Long actionCount = new Long(10);
        // The chat row is type 2 and uses the group's imid as both its chat id and its group id.
        // remark is stored as the latest message, with today's date as its timestamp.
        final Chat chat = new Chat();
        chat.setChat_imid(tmp_publicGroup.getPublic_group_imid());
        chat.setType(2);
        chat.setPublicgroup_id(tmp_publicGroup.getPublic_group_imid());
        chat.setNew_information(tmp_remark);
        chat.setNew_information_date(DateConverter.today().toDateTimeString());
        // The chat and the group are written inside one runInTx call so they are saved together.
        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {
                long actionlong = 0;
                actionlong += mChatDaoHelper.supplementchat(chat);
                actionlong += mDao.insertOrReplace(tmp_publicGroup);
                actionCount.valueOf(actionlong);

            }
        });
        return actionCount;
    }

    public PublicGroup loadbeanById(String bean_id) {
        return mDao.load(bean_id);
    }

    @Override
    public PublicGroup checkNULL(PublicGroup bean) {
        if (bean.getName() == null)
            bean.setName("");
        if (bean.getDesc() == null)
            bean.setDesc("");
        if (bean.getAdmin_user_id() == null)
            bean.setAdmin_user_id("");
        if (bean.getIs_delete() == null)
            bean.setIs_delete(false);

        return bean;
    }

    @Override
    public long supplementBean(PublicGroup bean) {
        // Maps getSupplementBean to a count: 1 when it returns a bean, 0 when the input had no
        // usable imid or the update write returned 0 or less.
        return (getSupplementBean(bean) != null) ? 1 : 0;
    }

    /**
     * 补全PublicGroup数据，如果是新数据就新建，如果是旧数据，那么就是新数据覆盖旧数据
     */
    public PublicGroup getSupplementBean(PublicGroup bean) {
        // An input that is null or has a null or blank imid is rejected, and null is returned
        // without touching the table.
        PublicGroup outbean = null;
        if (bean != null && bean.getPublic_group_imid() != null && !bean.getPublic_group_imid().trim().equals(""))
        {
            outbean = loadbeanById(bean.getPublic_group_imid());
            // New group: the incoming bean is stored after checkNULL and returned as is. The
            // insertOrReplace result is not checked in this branch.
            if (outbean == null || outbean.getPublic_group_imid() == null || outbean.getPublic_group_imid().trim().equals("")) {
                mDao.insertOrReplace(checkNULL(bean));
                outbean = bean;
            } else {
                // Existing group: only non-null incoming fields overwrite the stored ones, so a
                // partial bean carrying just a new name keeps the stored desc, avatar and members.
                if (bean.getPublic_group_imid() != null)
                    outbean.setPublic_group_imid(bean.getPublic_group_imid());
                if (bean.getName() != null)
                    outbean.setName(bean.getName());
                if (bean.getDesc() != null)
                    outbean.setDesc(bean.getDesc());
                if (bean.getDesc() != null)
                    outbean.setDesc(bean.getDesc());
                if (bean.getAvatar() != null)
                    outbean.setAvatar(bean.getAvatar());

                //只在新数据为true时设置
                if (bean.getIs_collection() != null && bean.getIs_collection())
                    outbean.setIs_collection(bean.getIs_collection());
                if (bean.getIs_delete() != null && bean.getIs_delete())
                    outbean.setIs_delete(bean.getIs_delete());

                if (bean.getAdmin_user_id() != null)
                    outbean.setAdmin_user_id(bean.getAdmin_user_id());
                if (bean.getMember_user() != null)
                    outbean.setMember_user(bean.getMember_user());
                if (mDao.insertOrReplace((checkNULL(outbean))) <= 0)
                    outbean = null;
            }
        }
        return outbean;
    }

    /**
     * 更新公告收藏标记
     */
    public long updateCollection(PublicGroup bean) {
        // Copies only is_collection from bean onto the stored row with the same imid, ignoring
        // bean's other fields, and returns the insertOrReplace row id.
        PublicGroup outBean = loadbeanById(bean.getPublic_group_imid());
        outBean.setIs_collection(bean.getIs_collection());
        return mDao.insertOrReplace(checkNULL(outBean));
    }

    /**
     * Same as the bean overload but takes the imid and flag directly; unlike getSupplementBean,
     * this can set the flag back to false.
     */
    public long updateCollection(String groupId, boolean isCollection) {
        PublicGroup outBean = loadbeanById(groupId);
        outBean.setIs_collection(isCollection);
        return mDao.insertOrReplace(checkNULL(outBean));
    }

    /**
     * Works asynchronously: it returns at once, and vra is called later from the lookup's
     * callbacks. Only the members' emnames are sent to PersionSearchByEmnames, so profiles the
     * server does not return are neither stored nor linked to the group.
     */
    public void savePublicGroupAlsoSyncMember(PublicGroupResponse pgr, String userId, VolleyResultAction vra) {
        final PublicGroupResponse pgr_tmp = pgr;
        final VolleyResultAction vra_tmp = vra;
        // 解析获得的参数
        List<User> responseMembers = pgr_tmp.getMembers();
        String[] emnames = new String[responseMembers.size()];
        for (int i = 0, len = responseMembers.size(); i < len; i++) {
            emnames[i] = responseMembers.get(i).getEmname();
        }

        // 获取用户详情
        new OtherRequest().PersionSearchByEmnames(userId, new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                // Only imid, name and desc are set here, and avatar and both flags stay null, so
                // getSupplementBean keeps the stored values for them.
                final PublicGroup publicGroup = new PublicGroup();
                publicGroup.setPublic_group_imid(pgr_tmp.get_id());
                publicGroup.setName(pgr_tmp.getName());
                publicGroup.setDesc(pgr_tmp.getDesc());

                List<FriendInfoRespones> friendInfoList = new ArrayList<>();
                // A null response is treated as no matching profiles; otherwise the response is
                // cast to a list of FriendInfoRespones.
                if (response != null)
                    friendInfoList.addAll((List<FriendInfoRespones>) response);

                final List<User> daoUserList = new ArrayList<>();
                for (FriendInfoRespones fi : friendInfoList) {
                    User u = new User();
                    u.setUser_id(fi.get_id());
                    u.setName(fi.getName());
                    u.setNickName(fi.getNickname());
                    u.setGender(fi.getGender());
                    u.setDob(fi.getDob());
                    u.setMobile(fi.getMobile());
                    u.setAvatar(fi.getAvatar());
                    u.setEmname(fi.getEmname());
                    u.setEmpwd(fi.getEmpwd());
                    // Every looked-up member is stored with the fixed role "Parent".
                    u.setRole("Parent");
                    daoUserList.add(u);
                    // 管理员
                    if (u.getEmname().equals(pgr_tmp.getAdmin().getEmname())) {
                        publicGroup.setAdmin_user_id(u.getUser_id());
                    }
                }
                // An owner emname of exactly "admin" overrides any match with the fixed id
                // "HXAdmin".
                if (pgr_tmp.getAdmin().getEmname().equals("admin")) {
                    publicGroup.setAdmin_user_id("HXAdmin");
                }

                // The group, all members and the membership rows are written in one transaction,
                // and vra is notified from inside the same runnable.
                GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                    @Override
                    public void run() {
                        // Counts failed writes. For example, one failed group merge plus two
                        // failed user merges gives 3, which is only logged; vra still receives
                        // requestSuccess.
                        int actionLong = 0;
                        if (supplementBean(publicGroup) <= 0) {
                            actionLong = actionLong + 1;
                        }
                        for (User user : daoUserList) {
                            if (mUserDaoHelper.supplementUser(user) <= 0) {
                                actionLong = actionLong + 1;
                            }
                        }
                        // Replaces the group's whole membership with daoUserList, so members
                        // missing from the lookup response lose their link rows.
                        mPublicGroupToUserDaoHelper.savePublicGroupToUsers(publicGroup.getPublic_group_imid(), daoUserList);
                        if (actionLong > 0)
                            Log.e("x_uitl", "PublicGroupOperations->saveNetPublicGroup 失败：" + actionLong);
                        vra_tmp.requestSuccess(pgr_tmp);
                    }
                });
            }

            @Override
            public void requestError(VolleyError e) {
                // The lookup error itself is not forwarded; the caller receives requestError with
                // null.
                vra_tmp.requestError(null);
            }
        }, emnames);
    }

    /**
     * 获取全部的通知公告,包含已被收藏的和聊天中出现过但是还没有被收藏的
     */
    public List<PublicGroup> getAllPublicGroup() {
        // 收藏过的公告
        List<PublicGroup> publicGroupList = getCollectionPublicGroupByCollection();

        // Starts from the collected groups and then appends groups reached through chats, so
        // collected groups come first in the result.
        if (publicGroupList == null) {
            publicGroupList = new ArrayList<PublicGroup>();
        }

        List<Chat> chatList = mChatDaoHelper.getAllChat();

        if (chatList != null) {
            for (Chat c : chatList) {
                // Only type-2 chats whose linked group has a non-empty imid are considered.
                if (c == null || c.getType() != 2 ||
                        c.getPublicgroup() == null || TextUtils.isEmpty(c.getPublicgroup().getPublic_group_imid())) {
                    continue;
                }
                boolean isExist = false;

                // 检测该条公告是否在上面的列表中，如果在则不重复获取
                if (!publicGroupList.isEmpty()) {
                    // The list grows as chat groups are added, so two chats pointing at the same
                    // group yield a single entry.
                    for (PublicGroup publicGroup : publicGroupList) {
                        if (!TextUtils.isEmpty(publicGroup.getPublic_group_imid()) && publicGroup.getPublic_group_imid().equals(c.getPublicgroup().getPublic_group_imid())) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    String desc = null;
                    EMGroupDesc emGroupDesc = null;
                    // desc may hold JSON describing the group. A parse failure is printed and
                    // leaves emGroupDesc null.
                    try {
                        desc = c.getPublicgroup().getDesc();
                        if (!TextUtils.isEmpty(desc)) {
                            emGroupDesc = new Gson().fromJson(desc, EMGroupDesc.class);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A chat's group is kept when desc is empty, or when desc parses and its type
                    // equals GROUP_TYPE_PUBLIC_GROUP. A non-empty desc that fails to parse or has
                    // another type is skipped.
                    if (TextUtils.isEmpty(desc) || (emGroupDesc != null && !TextUtils.isEmpty(emGroupDesc.type) && emGroupDesc.type.equals(EMGroupDesc.GROUP_TYPE_PUBLIC_GROUP))) {
                        publicGroupList.add(c.getPublicgroup());
                    }
                }
            }
        }

        return publicGroupList;
    }

    /**
     * 获取已收藏的通知公告(标识收藏方式)
     */
    public List<PublicGroup> getCollectionPublicGroupByCollection() {
        //读取已收藏公告
        QueryBuilder<PublicGroup> qb = mDao.queryBuilder();
        // Rows need a non-null imid and is_collection set to true. is_delete is not checked, so
        // collected groups that were soft-deleted still appear.
        qb.where(PublicGroupDao.Properties.Public_group_imid.isNotNull())
                .where(PublicGroupDao.Properties.Is_collection.eq(true));
        List<PublicGroup> list = qb.list();
        return list;
    }


}
