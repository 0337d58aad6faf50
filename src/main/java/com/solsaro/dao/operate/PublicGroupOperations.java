/*
 * Keeps the local PublicGroup table in step with server data and with type-2 chats. Writes that
 * should merge with a stored row go through getSupplementBean. It loads the row by group imid,
 * copies over the bean's non-null fields and writes it back, or inserts the bean when no row
 * exists. saveNetPublicGroup posts a member search to the server. Its success callback saves the
 * group, the users, the membership rows and, if asked, a chat in one transaction, then reports to
 * the caller. getInstance must run before any other method, because it wires the DAO session and
 * helper operations into the one shared instance.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.solsaro.util.VolleyError;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.PublicGroupDao;
import com.solsaro.dao.parent.PublicGroupToUser;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
import com.solsaro.util.DateFormatAction;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mDaoSession, mDao, mDbUserOperations and mGson are inherited from BaseOperations; getInstance
 * fills the first three.
 */
public class PublicGroupOperations extends BaseOperations<PublicGroup> {

    /** 单例 */
    private static PublicGroupOperations sInstance;

    /**
     * Chat helper from the application's net component, used to write the chat that goes with a
     * group and to list all chats.
     */
    private ChatDaoHelper mChatOperations;
    /**
     * Writes the rows that link a group to its member users.
     */
    private PublicGroupToUserOperations mDaoToUserOperations;

    private PublicGroupOperations() {
        // 构造函数
    }

    /** 单例 */
    public static PublicGroupOperations getInstance(Context context) {
        // Only the first caller's context reaches DbUserOperations and
        // PublicGroupToUserOperations; later contexts are ignored.
        if (null == sInstance) {
            sInstance = new PublicGroupOperations();
            // The session must be set before mDao, which is taken from it.
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getPublicGroupDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
            sInstance.mDaoToUserOperations = PublicGroupToUserOperations.getInstance(context);
            sInstance.mChatOperations = BaseApplication.getInstance().getNetComponent().getChatDaoHelper();
        }

        return sInstance;
    }

    /**
     * 按 sql 取 bean 列表
     * 
     * @param sql
     *            完整的 sql 语句
     * @param selectionArg
     *            sql 参数
     * @return
     */
    public List<PublicGroup> queryBySections(String sql, String... selectionArg) {
        // greenDAO's queryRaw appends this text to its own SELECT over the table's columns, so sql
        // is the part from WHERE onward, and selectionArg fills its ? placeholders in order.
        return mDao.queryRaw(sql, selectionArg);
    }

    /**
     * 删除bean
     * 
     * @param bean_id
     *            bean id
     */
    @Override
    public void deleteBean(String bean_id) {
        // The key is the group imid, the same key loadbeanById uses.
        mDao.deleteByKey(bean_id);
    }

    /**
     * 在一个事务中补充保存公共群列表
     * 
     * @param publicGroupList
     * @return
     */
    public List<PublicGroup> savePublicGroupList(final List<PublicGroup> publicGroupList) {
        // All merges share one transaction. A bean counts as failed when getSupplementBean returns
        // null: a null bean, a blank imid, or a write that reports no row. Failures are only
        // logged, and the input list object is returned rather than the stored beans.
        mDaoSession.runInTx(new Runnable() {

            @Override
            public void run() {
                // E.g. three beans where one has a blank imid log a count of 1.
                int actionLong = 0;
                for (PublicGroup publicGroup : publicGroupList) {
                    if (supplementBean(publicGroup) <= 0) {
                        actionLong++;
                    }
                }

                if (actionLong > 0) {
                    Log.e("x_uitl", "FriendOperations->saveFriendRequestList 失败：" + actionLong);
                }
            }
        });
        return publicGroupList;
    }

    /**
     * 保存公共群 和相应的chat
     * 
     * @param publicGroup
     * @return
     */
    public long savePublicGroupAndChat(final PublicGroup publicGroup) {
        Long actionCount = new Long(10);
        // Type 2 with publicgroup_id set is what getAllPublicGroup looks for when it gathers
        // groups from chats.
        final Chat chat = new Chat();
        chat.setChat_imid(publicGroup.getPublic_group_imid());
        chat.setType(2);
        chat.setPublicgroup_id(publicGroup.getPublic_group_imid());
        // The chat's latest-message text comes from string resources, and its date is the current
        // time.
        chat.setNew_information(BaseApplication.getInstance().getResources()
            .getString(R.string.x_creategroup_new_text));
        chat.setNew_information_date(DateFormatAction.getInstance().convertNowTime());
        // runInTx rolls back if either write throws, so the chat and group row are stored together
        // or not at all. The chat is merged through supplementchat, but the group row is replaced
        // whole, with no field merge.
        mDaoSession.runInTx(new Runnable() {

            @Override
            public void run() {
                long actionlong = 0;
                actionlong = actionlong + mChatOperations.supplementchat(chat);
                actionlong = actionlong + mDao.insertOrReplace(publicGroup);
            }
        });
        return actionCount;
    }

    /**
     * 通过 id 取bean
     * 
     * @param bean_id
     *            bean id
     */
    public PublicGroup loadbeanById(String bean_id) {
        // Returns null when no row has this imid.
        return mDao.load(bean_id);
    }

    /**
     * 保存 群请求响应数组的方法，生成 PublicGroup 数组
     * 
     * @param pgrList
     *            请求响应数组
     * @return PublicGroup 数组
     */
    public List<PublicGroup> savePublicGroupResponseListGroup(List<PublicGroupResponse> pgrList) {
        // A null or empty input gives an empty list, never null; otherwise there is one bean per
        // response, in input order.
        List<PublicGroup> resultList = new ArrayList<PublicGroup>();
        if (pgrList == null || pgrList.isEmpty()) {
            return resultList;
        } else {
            for (PublicGroupResponse pgr : pgrList) {
                resultList.add(savePublicGroup(pgr));
            }
            return resultList;
        }
    }

    /**
     * 公共群响应关系转化为公共群对象
     * 
     * @param pgr
     * @return
     */
    public PublicGroup savePublicGroup(PublicGroupResponse pgr) {
        PublicGroup publicGroup = new PublicGroup();
        // Falls back to the emname when the response has no _id.
        publicGroup.setPublic_group_imid(pgr.get_id() != null ? pgr.get_id() : pgr.getEmname());
        publicGroup.setName(pgr.getName());
        publicGroup.setDesc(pgr.getDesc());
        // checkNULL turns a null name or desc into "", so a server null overwrites the stored text
        // with an empty string. The bean returned is this new object, not the merged row, so
        // stored fields such as avatar are not in it when the row already existed.
        getSupplementBean(checkNULL(publicGroup));
        return publicGroup;
    }

    @Override
    public PublicGroup checkNULL(PublicGroup bean) {
        // Fills null name, desc and admin user id with "" in place and returns the same bean;
        // avatar and other fields may stay null.
        if (bean.getName() == null) {
            bean.setName("");
        }

        if (bean.getDesc() == null) {
            bean.setDesc("");
        }

        if (bean.getAdmin_user_id() == null) {
            bean.setAdmin_user_id("");
        }

        return bean;
    }

    @Override
    public long supplementBean(PublicGroup bean) {
        // 1 when the merge produced a stored bean, else 0; savePublicGroupList counts the zeros.
        return getSupplementBean(bean) != null ? 1L : 0L;
    }

    /**
     * 补充性的 保存 返回本地对象
     * 
     * @param bean
     * @return
     */
    public PublicGroup getSupplementBean(PublicGroup bean) {
        PublicGroup outbean = null;
        // A null bean, or an imid that is null or blank after trim such as "  ", writes nothing
        // and returns null.
        if (bean != null && bean.getPublic_group_imid() != null && !bean.getPublic_group_imid().trim().equals("")) {
            outbean = loadbeanById(bean.getPublic_group_imid());
            // Existing row: each non-null field of bean is copied onto it, so a null in bean never
            // erases a stored value.
            if (outbean != null && outbean.getPublic_group_imid() != null
                && !outbean.getPublic_group_imid().trim().equals("")) {
                if (bean.getPublic_group_imid() != null) {
                    outbean.setPublic_group_imid(bean.getPublic_group_imid());
                }

                if (bean.getName() != null) {
                    outbean.setName(bean.getName());
                }

                if (bean.getDesc() != null) {
                    outbean.setDesc(bean.getDesc());
                }

                if (bean.getDesc() != null) {
                    outbean.setDesc(bean.getDesc());
                }

                if (bean.getAvatar() != null) {
                    outbean.setAvatar(bean.getAvatar());
                }

                // This merge can only turn the collection flag on; a false in bean leaves a stored
                // true as it is. updateCollection writes the flag directly and can clear it.
                if (bean.getIs_collection() != null && bean.getIs_collection()) {
                    outbean.setIs_collection(bean.getIs_collection());
                }

                if (bean.getAdmin_user_id() != null) {
                    outbean.setAdmin_user_id(bean.getAdmin_user_id());
                }

                if (bean.getMember_user() != null) {
                    outbean.setMember_user(bean.getMember_user());
                }

                // A non-positive row id from the write makes the method return null.
                if (mDao.insertOrReplace(checkNULL(outbean)) <= 0L) {
                    outbean = null;
                }
            } else {
                // New row: the bean itself is stored and returned after checkNULL. The write's
                // result is not checked on this path.
                mDao.insertOrReplace(checkNULL(bean));
                outbean = bean;
            }
        }
        return outbean;
    }

    /**
     * 更新 公共群 收藏状态
     * 
     * @param bean
     * @return
     */
    public long updateCollection(PublicGroup bean) {
        // Only the collection flag changes; every other stored field is kept. The row must already
        // exist, since load returns null for an unknown id.
        PublicGroup outBean = loadbeanById(bean.getPublic_group_imid());
        outBean.setIs_collection(bean.getIs_collection());
        return mDao.insertOrReplace(checkNULL(outBean));
    }

    /**
     * 更新 公共群 收藏状态
     * 
     * @param groupId
     * @param isCollection
     * @return
     */
    public long updateCollection(String groupId, boolean isCollection) {
        // Same as the bean form, but by id with a plain boolean; the row must exist.
        PublicGroup outBean = loadbeanById(groupId);
        outBean.setIs_collection(isCollection);
        return mDao.insertOrReplace(checkNULL(outBean));
    }

    /**
     * 保存公共群 在线取
     * 
     * @param pgr
     * @return
     */
    public PublicGroup saveNetPublicGroup(final PublicGroupResponse pgr,
                                          final boolean isChat,
                                          final boolean isCollection,
                                          final VolleyResultAction vra) {
        // The group reaches the caller only through vra; this method returns null on every path.
        final Gson gson = new Gson();
        final User adminUser = pgr.getAdmin();
        final List<User> responseMembers = pgr.getMembers();
        // pgr must carry non-null members and admin. An empty member list gives an empty emname
        // array.
        String[] emnames = new String[responseMembers.size()];
        for (int i = 0, len = responseMembers.size(); i < len; i++) {
            emnames[i] = responseMembers.get(i).getEmname();
        }
        // The search body is an or list with one entry, key emname and value every member's
        // emname. Gson builds it and it is then parsed into a JSONObject for the request.
        List<searchParameterRequest> spList = new ArrayList<searchParameterRequest>();
        searchParameterRequest sp = new searchParameterRequest();
        sp.setKey("emname");
        sp.setValue(emnames);
        spList.add(sp);
        searchRequest sr = new searchRequest();
        sr.setOr(spList);
        final JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(gson.toJson(sr));
        } catch (JSONException e1) {
            e1.printStackTrace();
            // If the Gson output does not parse as a JSONObject, no request is sent and vra is
            // never called.
            return null;
        }
        final PublicGroup publicGroup = new PublicGroup();
        // Unlike savePublicGroup, the key is _id only, with no emname fallback.
        publicGroup.setPublic_group_imid(pgr.get_id());
        publicGroup.setName(pgr.getName());
        publicGroup.setDesc(pgr.getDesc());
        // When false, the flag stays null, so the merge in getSupplementBean keeps any stored
        // flag.
        if (isCollection) {
            publicGroup.setIs_collection(true);
        }
        final List<User> daoUserList = new ArrayList<User>();
        final List<PublicGroupToUser> daopublicGroupToUserList = new ArrayList<PublicGroupToUser>();
        // Written only when isChat is true; this chat carries no latest-message text or date.
        final Chat chat = new Chat();
        chat.setChat_imid(publicGroup.getPublic_group_imid());
        chat.setType(2);
        chat.setPublicgroup_id(publicGroup.getPublic_group_imid());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                Type listType = new TypeToken<List<FriendInfoRespones>>() {
                }.getType();
                // The response must be a JSON array of person records. Each becomes a local user
                // with role Parent plus a membership row.
                List<FriendInfoRespones> friendInfoList = gson.fromJson(response.toString(), listType);
                User u;
                for (FriendInfoRespones fi : friendInfoList) {
                    u = new User();
                    u.setUser_id(fi.get_id());
                    u.setName(fi.getName());
                    u.setNickName(fi.getNickname());
                    u.setGender(fi.getGender());
                    u.setDob(fi.getDob());
                    u.setMobile(fi.getMobile());
                    u.setAvatar(fi.getAvatar());
                    u.setEmname(fi.getEmname());
                    u.setEmpwd(fi.getEmpwd());
                    u.setRole("Parent");
                    daoUserList.add(u);
                    PublicGroupToUser pgu = new PublicGroupToUser();
                    // The link key is the group imid followed by the user id, e.g. g1 and u7 give
                    // g1u7, so saving the same pair again replaces the row.
                    pgu.setTouser_id(publicGroup.getPublic_group_imid() + fi.get_id());
                    pgu.setGroup_id(publicGroup.getPublic_group_imid());
                    pgu.setUser_id(fi.get_id());
                    daopublicGroupToUserList.add(pgu);
                    // Also fills in the first entry of pgr's member list with the same emname, so
                    // the pgr handed to vra carries the looked-up ids and profiles.
                    for (User member : responseMembers) {
                        if (member.getEmname().equals(u.getEmname())) {
                            member.setUser_id(fi.get_id());
                            member.setName(fi.getName());
                            member.setNickName(fi.getNickname());
                            member.setGender(fi.getGender());
                            member.setDob(fi.getDob());
                            member.setMobile(fi.getMobile());
                            member.setAvatar(fi.getAvatar());
                            member.setEmname(fi.getEmname());
                            member.setRole("Parent");
                            break;
                        }
                    }
                    // The admin's user id comes from the search result whose emname matches the
                    // admin's.
                    if (u.getEmname().equals(adminUser.getEmname())) {
                        publicGroup.setAdmin_user_id(u.getUser_id());
                    }

                }
                // Checked after the loop, so an admin emname of "admin" overrides any match with
                // the fixed id HXAdmin.
                if (adminUser.getEmname().equals("admin")) {
                    publicGroup.setAdmin_user_id("HXAdmin");
                }
                // Every write and vra.requestSuccess run inside this one transaction, so an
                // exception rolls back the group, users, links and chat together.
                mDaoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        getSupplementBean(publicGroup);
                        for (User user : daoUserList) {
                            mDbUserOperations.supplementUser(user);
                        }
                        for (PublicGroupToUser pgtu : daopublicGroupToUserList) {
                            mDaoToUserOperations.savePublicGroupToUser(pgtu);
                        }
                        if (isChat) {
                            mChatOperations.supplementchat(chat);
                        }
                        vra.requestSuccess(pgr);
                    }
                });
            }

            @Override
            public void requestError(VolleyError error) {
                // The error passed on to vra is null, so the caller does not see the cause.
                vra.requestError(null);
            }
        };
        Map<String, String> putMap = new HashMap<String, String>();
        // Supplies the current user's id under the key id, matching {id} in the path.
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/search",
            Method.POST, volleyResultAction, putMap, requestJSONObject);
        return null;
    }

    public List<PublicGroup> getAllPublicGroup() {
        // Starts from the collected groups. It then adds each group reached through a type-2 chat
        // whose imid is not yet in the list. Groups added are checked too, so a group reached by
        // two chats appears once.
        List<PublicGroup> publicGroupList = getCollectionPublicGroupByCollection();
        if (publicGroupList == null) {
            publicGroupList = new ArrayList<PublicGroup>();
        }
        List<Chat> chatList = mChatOperations.getAllChat();
        if (chatList != null) {
            boolean isExist;
            for (Chat c : chatList) {
                if (c != null && c.getType() == 2 && c.getPublicgroup() != null) {
                    if (!TextUtils.isEmpty(c.getPublicgroup().getPublic_group_imid())) {
                        isExist = false;
                        if (!publicGroupList.isEmpty()) {
                            for (PublicGroup pg : publicGroupList) {
                                if (!TextUtils.isEmpty(pg.getPublic_group_imid())
                                    && pg.getPublic_group_imid().equals(c.getPublicgroup().getPublic_group_imid())) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            EMGroupDesc desc = null;
                            try {
                                if (!TextUtils.isEmpty(c.getPublicgroup().getDesc())) {
                                    desc = mGson.fromJson(c.getPublicgroup().getDesc(), EMGroupDesc.class);
                                }
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // A group with no description is always kept. One with a description
                            // is kept only when it parses to the public group type. A description
                            // that is not valid JSON makes Gson throw JsonSyntaxException, which
                            // is caught, and the group is then skipped.
                            if (TextUtils.isEmpty(c.getPublicgroup().getDesc())
                                || (desc != null && !TextUtils.isEmpty(desc.type))
                                && (desc.type.equals(EMGroupDesc.GROUP_TYPE_PUBLIC_GROUP))) {
                                publicGroupList.add(c.getPublicgroup());
                            }
                        }
                    }
                }
            }
        }
        return publicGroupList;
    }

    /**
     * 通过收藏字段查找公共群
     */
    public List<PublicGroup> getCollectionPublicGroupByCollection() {
        // Rows need a non-null imid and a flag equal to true; a null or false flag is left out.
        // The two where calls are joined with AND.
        QueryBuilder<PublicGroup> qb = mDao.queryBuilder();
        qb.where(PublicGroupDao.Properties.Public_group_imid.isNotNull())
            .where(PublicGroupDao.Properties.Is_collection.eq(true));
        List<PublicGroup> list = qb.list();
        return list;
    }
}
