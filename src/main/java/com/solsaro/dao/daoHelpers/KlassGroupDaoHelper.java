/*
 * Stores class groups and their members. In one transaction, saveGroupRequestInTx turns a
 * GroupInfoResponse into a Group row, saves its children as Kid rows linked through
 * KlassGroupKidDaoHelper, and saves its teachers as User rows linked through
 * KlassGroupStaffDaoHelper. supplementBean merges into any existing row, and checkNULL replaces
 * null text fields with empty strings before each write. getBirthdayKidByGroup reads a stored
 * group's kids and keeps those born in a given month.
 */
package com.solsaro.dao.daoHelpers;

import android.util.Log;

import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class KlassGroupDaoHelper extends BaseOperations<Group> {

    private UserDaoHelper mUserDaoHelper;
    private KlassKidDaoHelper mKlassKidDaoHelper;
    private KlassGroupKidDaoHelper mKlassGroupKidDaoHelper;
    private KlassGroupStaffDaoHelper mKlassGroupStaffDaoHelper;

    @Inject
    public KlassGroupDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper, KlassKidDaoHelper klassKidDaoHelper, KlassGroupKidDaoHelper klassGroupKidDaoHelper, KlassGroupStaffDaoHelper klassGroupStaffDaoHelper) {
        super(daoSession, daoSession.getGroupDao());
        mUserDaoHelper = userDaoHelper;
        mKlassKidDaoHelper = klassKidDaoHelper;
        mKlassGroupKidDaoHelper = klassGroupKidDaoHelper;
        mKlassGroupStaffDaoHelper = klassGroupStaffDaoHelper;
    }

    /**
     * The string must be yyyy-MM-dd. On a parse failure the stack trace is printed and date stays
     * null, so the other overload returns an empty list.
     */
    public List<Kid> getBirthdayKidByGroup(String groupId, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBirthdayKidByGroup(groupId, date);
    }

    /**
     * Compares the two-digit month of date with the middle part of each kid's dob split on "-".
     * For example, a date in March formats as "03", so a dob whose middle part is "03" matches,
     * while one written with "3" or without exactly two dashes does not. Kids with a null dob are
     * skipped. The list is empty when the group is not stored or date is null.
     */
    public List<Kid> getBirthdayKidByGroup(String groupId, Date date) {
        List<Kid> returnList = new ArrayList<>();
        Group mGroup = loadBean(groupId);
        if (mGroup != null && date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM");
            String currentMonth = sdf.format(date);
            if (mGroup.getGroupKids() != null) {
                for (GroupKid gk : mGroup.getGroupKids()) {
                    Kid child = gk.getKid();
                    if (child.getDob() != null) {
                        String[] birth = child.getDob().split("-");
                        if (birth != null && birth.length == 3) {
                            if (birth[1].equals(currentMonth)) {
                                returnList.add(child);
                            }
                        }
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Returns 0 when the bean or its group_id is null or only whitespace. If a stored row exists,
     * the non-null fields of bean are copied onto it, including desc, createdTime and updatedTime.
     * Otherwise bean is inserted as given. Both branches run checkNULL just before writing, so
     * name, emname and the two school fields are never stored as null.
     */
    @Override
    public long supplementBean(Group bean) {
        long insertOrReplace = 0;
        if (bean != null && bean.getGroup_id() != null && !bean.getGroup_id().trim().equals("")) {
            Group outbean = loadBean(bean.getGroup_id());
            if (outbean != null && outbean.getGroup_id() != null && !outbean.getGroup_id().trim().equals("")) {
                if (bean.getGroup_id() != null) {
                    outbean.setGroup_id(bean.getGroup_id());
                }
                if (bean.getEmname() != null) {
                    outbean.setEmname(bean.getEmname());
                }
                if (bean.getSchool_id() != null) {
                    outbean.setSchool_id(bean.getSchool_id());
                }
                if (bean.getSchool_name() != null) {
                    outbean.setSchool_name(bean.getSchool_name());
                }
                if (bean.getName() != null) {
                    outbean.setName(bean.getName());
                }
                if (bean.getDesc() != null) {
                    outbean.setDesc(bean.getDesc());
                }
                if (bean.getCreatedTime() != null) {
                    outbean.setCreatedTime(bean.getCreatedTime());
                }
                if (bean.getUpdatedTime() != null) {
                    outbean.setUpdatedTime(bean.getUpdatedTime());
                }
                insertOrReplace = mDao.insertOrReplace(checkNULL(outbean));
                return insertOrReplace;
            }
            insertOrReplace = mDao.insertOrReplace(checkNULL(bean));
            return insertOrReplace;
        }
        return insertOrReplace;
    }

    /**
     * Changes the given bean in place and returns it. The bean must not be null, and
     * supplementBean only passes non-null ones. desc and the two times are left as they are.
     */
    @Override
    public Group checkNULL(Group bean) {
        if (bean.getEmname() == null) {
            bean.setEmname("");
        }

        if (bean.getSchool_id() == null) {
            bean.setSchool_id("");
        }
        if (bean.getSchool_name() == null) {
            bean.setSchool_name("");
        }
        if (bean.getName() == null) {
            bean.setName("");
        }
        return bean;
    }

    /**
     * hasInTx : 是否已经在GreenDaoHelper.runInTx里，如果已经在请设置true
     */
    public List<Group> saveGroupRequestListInTx(List<GroupInfoResponse> beanInfoList, boolean hasInTx) {
        List<Group> groupList = new ArrayList<>();
        for (GroupInfoResponse gi : beanInfoList) {
            Group group = saveGroupRequestInTx(gi, false, hasInTx);
            if (group != null) {
                if (!group.getGroup_id().isEmpty()) {
                    groupList.add(group);
                }
            }
        }
        return groupList;
    }

    /**
     * Inside the transaction the group row is written first, then the kids are saved and linked,
     * then the teachers are saved and linked. true is passed down because all of these run in this
     * transaction. isEmpty is handed unchanged to both link helpers. The group is returned even if
     * its own write returned 0, which is only logged.
     */
    public Group saveGroupRequestInTx(GroupInfoResponse groupInfoResponse, final boolean isEmpty, boolean hasInTx) {
        final Group group = new Group();
        group.setGroup_id(groupInfoResponse.get_id());
        group.setName(groupInfoResponse.getName());
        group.setEmname(groupInfoResponse.getEmname());
        group.__setDaoSession(mDaoSession);
        final List<KidResponse> KidResponseList = groupInfoResponse.getChildren();
        final List<PersonResponse> teacherResponseList = groupInfoResponse.getTeachers();
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                if (supplementBean(group) <= 0) {
                    actionLong++;
                }
                List<Kid> kidList = mKlassKidDaoHelper.savePersonResponseListInTx(KidResponseList, true);
                mKlassGroupKidDaoHelper.saveBeanByGroupInTx(group, kidList, isEmpty, true);
                List<User> teacherList = mUserDaoHelper.savePersonResponse(teacherResponseList);
                mKlassGroupStaffDaoHelper.saveBeanByGroupInTx(group, teacherList, isEmpty, true);

                if (actionLong > 0) {
                    Log.e("x_uitl", "FriendOperations->saveFriendRequestListInTx 失败：" + actionLong);
                }
            }
        });
        return group;
    }


}
