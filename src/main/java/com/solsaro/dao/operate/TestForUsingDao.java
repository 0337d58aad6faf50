/*
 * Exercises the greenDAO session against the parent schema with fixed sample ids. It adds users,
 * kids, a group and the link rows that join them, walks the relations back out, renames a parent
 * and deletes rows. Link rows carry string ids made by joining the two linked ids, and later steps
 * look records up by those same literal ids. The add method must therefore run before the read,
 * update and delete methods find anything.
 */
package com.solsaro.dao.operate;

import android.content.Context;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupDao;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupKidDao;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.UserDao;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Callable;

public class TestForUsingDao {

    /**
     * Both session getters return the same application-wide DaoSession and ignore the context
     * argument, so reads and writes share one session.
     */
    private DaoSession getReadableSession (Context context) {
        return BaseApplication.getInstance().getNetComponent().getDaoSession();
    }

    private DaoSession getWritableSession(Context context){
        return BaseApplication.getInstance().getNetComponent().getDaoSession();
    }

    public void testUsingDaoToAddInfos(Context context){
        final DaoSession daoSession = getWritableSession(context);
        //开始一个写入事务
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Any exception is caught inside run, so runInTx sees a normal return and commits
                // whatever was inserted before the failure.
                try{
                    //添加一个家长
                    User user = new User("parent_id_1", "parent_hx_id_1", "hx_pwd",
                            "parent_name_1", "parent_nick_1", "13000000000", null, "男",
                            null, null, "parent", null, "parent desc", 0, null, null, null, null,
                            null, null, null, null, null);
                    daoSession.insert(user);

                    //添加一个小孩儿
                    Kid kid = new Kid("kid_id_1", "kid_name_1", "kid_nick_1", null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, null);
                    daoSession.insert(kid);

                    //将二者关联起来
                    KidUser kid_user = new KidUser(kid.getKid_id() + user.getUser_id(), "妈妈",
                            user.getUser_id(), kid.getKid_id());
                    // The link id is the kid id followed by the user id, here "kid_id_1" +
                    // "parent_id_1" = "kid_id_1parent_id_1"; the last two arguments repeat the
                    // user and kid ids.
                    daoSession.insert(kid_user);

                    //添加一个圈子
                    Group group = new Group("group_id_1", "group_hx_id_1", "school_id_1",
                            "school_name_1", "group_name_1", "group desc", null, null);
                    daoSession.insert(group);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Runs as a second transaction after the first returns; its rows point at "kid_id_1" and
        // "group_id_1" by literal string, matching the ids inserted above.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                try{
                    //将小孩儿加入到某个圈子中
                    GroupKid group_kid = new GroupKid("group_id_1kid_id_1", "group_id_1", "kid_id_1");
                    daoSession.insert(group_kid);

                    //添加一个老师
                    User staff = new User("staff_id_1", "staff_hx_id_1", "hx_pwd",
                            "staff_name_1", "staff_nick_1", "13000000000", null, "男",
                            null, null, "staff", null, "staff desc", 0, null, null, null, null,
                            null, null, null, null, null);
                    daoSession.insert(staff);

                    //将staff加入到圈子中
                    GroupStaff group_staff = new GroupStaff("group_id_1staff_id_1", "group_id_1", "staff_id_1");
                    // Staff are stored as User rows like parents; only the "staff" argument in
                    // place of "parent" and the GroupStaff link tell them apart.
                    daoSession.insert(group_staff);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void testUsingDaoToGetInfos(Context context){
        final DaoSession daoSession = getReadableSession(context);

        // Walks from every user to each linked kid, then from the kid to its groups and back to
        // all of its parents; the loop values are fetched but not used.
        com.solsaro.dao.parent.UserDao userDao = daoSession.getUserDao();
        List<User> users = userDao.queryBuilder().list();
        for(User user:users){
            List<KidUser> user_kids = user.getKids();
            for(KidUser kid_user:user_kids){
                Kid kid = kid_user.getKid();
                List<GroupKid> kid_groups = kid.getGroups();
                for(GroupKid kid_group:kid_groups){
                    Group group = kid_group.getGroup();
                }
                List<KidUser> parents = kid.getParents();
                for(KidUser kid_user1:parents){
                    User user1 = kid_user1.getUser();
                }
            }
        }

        // The same walk from the group side: each group's kid links and staff links, resolved to
        // the Kid or User at the far end.
        com.solsaro.dao.parent.GroupDao groupDao = daoSession.getGroupDao();
        List<Group> groups = groupDao.queryBuilder().list();
        for(Group group:groups){
            List<GroupKid> kids = group.getGroupKids();
            for(GroupKid kid:kids){
                Kid kid1 = kid.getKid();
            }
            List<GroupStaff> staffs = group.getGroupStaffs();
            for(GroupStaff staff:staffs){
                User user = staff.getUser();
            }
        }

        queryAllUsersByGroupId(daoSession, "group_id_1");
    }
    //查询圈子下的所有成员,只拿出kid
    private void queryAllUsersByGroupId(DaoSession daoSession, String group_id){
        // Selects the GroupKid rows for group_id, sorted ascending by kid id, then resolves each
        // to its Kid; an unknown group id gives an empty list and no iterations.
        QueryBuilder<GroupKid> qb = daoSession.getGroupKidDao().queryBuilder();
        qb.where(GroupKidDao.Properties.Group_id.eq(group_id)).orderAsc(GroupKidDao.Properties.Kid_id);
        Query<GroupKid> query = qb.build();

        List<GroupKid> group_kids = query.list();
        for(GroupKid group_kid:group_kids){
            Kid kid = group_kid.getKid();
        }
    }

    public void testUsingDaoToUpdateInfos(Context context){
        final DaoSession daoSession = getWritableSession(context);

        try {
            // callInTx runs the callable in a transaction and returns its result, which is
            // discarded here; an exception from call ends the transaction without commit and lands
            // in the catch below.
            daoSession.callInTx(new Callable<User>() {	// do sth and callback
                @Override
                public User call() throws Exception {
                    User user = daoSession.getUserDao().load("parent_id_1");
                    //修改家长的名字
                    user.setName("parent_name_1_updated");
                    daoSession.update(user);
                    return user;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //此时查询得到家长一的信息名字已被修改


        com.solsaro.dao.parent.UserDao userDao = daoSession.getUserDao();
        // queryRaw appends this text to the DAO's own SELECT, so user_id is the column name, bound
        // to "parent_id_1".
        List<User> users = userDao.queryRaw("where user_id= ?", "parent_id_1");
        User user1 = users.get(0);
    }

    public void testUsingDaoToDelInfos(Context context){
        final DaoSession daoSession = getWritableSession(context);
        //删除一个家长
        User user = new User("parent_id_1");
        // load("parent_id_1") above shows the user id is the key, and delete matches by key, so a
        // User built from that id is enough.
        daoSession.getUserDao().delete(user);

        //删除掉家长一后，显然，家长一的子女就需要重新查询获得了
        com.solsaro.dao.parent.UserDao userDao = daoSession.getUserDao();
        List<User> users = userDao.queryBuilder().list();
        for(User user1:users){
            List<KidUser> user_kids = user1.getKids();
        }

        // queries
        QueryBuilder<GroupKid> qb = daoSession.getGroupKidDao().queryBuilder();
        qb.where(GroupKidDao.Properties.Group_id.eq("group_id_1"));  //要删除的条件
        DeleteQuery<GroupKid> dq = qb.buildDelete();

        // bind the delete query to the current thread before executing it
        dq.forCurrentThread();

        // Removes the matching rows from the database only; GroupKid objects already loaded in the
        // session are not detached.
        dq.executeDeleteWithoutDetachingEntities();


        // This runs a fresh SQL query after the delete, so it finds no link rows for "group_id_1".
        queryAllUsersByGroupId(daoSession, "group_id_1");
    }

}
