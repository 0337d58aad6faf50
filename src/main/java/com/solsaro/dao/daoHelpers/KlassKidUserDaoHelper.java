/*
 * Keeps the link rows between kids and their parent users, each keyed by the kid id followed by
 * the user id. Saving a kid's parents stores every parent through UserDaoHelper first and then
 * writes one KidUser per stored parent. Lookups and deletes by parent go through a User_id query.
 * Deleting one link rebuilds the same concatenated key. handleRelationAnddescribe maps free text
 * onto a known relation and saves it through the entity's own session.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.CommonConstant;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KlassKidUserDaoHelper extends BaseOperations<KidUser> {

    /**
     * Stores the parent User rows before their links are built.
     */
    private UserDaoHelper mUserDaoHelper;

    @Inject
    public KlassKidUserDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper){
        super(daoSession,daoSession.getKidUserDao());

        mUserDaoHelper = userDaoHelper;
    }

    @Override
    public KidUser checkNULL(KidUser bean){
        return bean;
    }

    /**
     * Rows need both a kid id and a user id; otherwise nothing is written and 0 is returned. An
     * existing link is replaced as a whole.
     */
    @Override
    public long supplementBean(KidUser newBean) {
        long sendBack = 0L;

        if (newBean == null
                || TextUtils.isEmpty(newBean.getKid_id())
                || TextUtils.isEmpty(newBean.getUser_id())){
            return sendBack;
        }

        sendBack = mDao.insertOrReplace(newBean);

        return sendBack;
    }

    /**
     * Returns null for a null kid, a null users list or an empty users list. Otherwise it returns
     * the links built, skipping any parent whose save returned null.
     */
    public List<KidUser> saveAllBeanToPersonResponseInTx(final Kid kid, final List<PersonResponse> users, boolean hasInTx) {

        final List<KidUser> kidUsers;

        if (kid == null || users == null || users.isEmpty()){
            return null;
        }

        kidUsers = new ArrayList<>();
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                User user;
                KidUser kidUser;

                for (PersonResponse u : users) {
                    user = mUserDaoHelper.savePersonResponse(u);

                    if (user != null){
                        // The key is the kid id followed directly by the user id: kid "k1" and
                        // user "u9" give "k1u9".
                        kidUser = new KidUser(
                                kid.getKid_id() + user.getUser_id(),
                                u.relation,
                                user.getDesc(),
                                user.getUser_id(),
                                kid.getKid_id());
                        // Attaches the entity to the session, so it can load its Kid and call
                        // update or delete on itself later.
                        kidUser.__setDaoSession(mDaoSession);

                        kidUsers.add(kidUser);
                    }

                }

                saveAllBeans(kidUsers);
            }
        });

        return kidUsers;
    }

    /**
     * Returns null for an empty id. Otherwise it returns every link whose User_id matches, which
     * may be an empty list.
     */
    public List<KidUser> getKidUserByParent(String userId){
        List<KidUser> kulist;

        if (TextUtils.isEmpty(userId)){
            kulist = null;
        }else{
            QueryBuilder<KidUser> qb = mDao.queryBuilder();
            qb.where(KidUserDao.Properties.User_id.eq(userId));

            kulist = qb.list();
        }

        return kulist;
    }

    /**
     * Returns an empty list, not null, when a valid id has no links. Links whose Kid no longer
     * resolves are left out.
     */
    public List<Kid> getKidByParent(String userId){
        List<Kid> kids;

        if (TextUtils.isEmpty(userId)){
            kids = null;
        }else{

            kids = new ArrayList<>();

            List<KidUser> kulist = getKidUserByParent(userId);

            if (kulist != null){
                for (KidUser ku : kulist){
                    if (ku.getKid() != null){
                        kids.add(ku.getKid());
                    }
                }
            }
        }

        return kids;
    }

    public void removeKidUserByParentInTx(String userId, boolean hasInTx){
        List<KidUser> kulist = getKidUserByParent(userId);

        if (kulist != null){
            deleteBeanInTx(kulist,hasInTx);
        }
    }

    /**
     * Rebuilds the key in the same kid-then-user order used when links are saved; swapping the
     * arguments would miss the row.
     */
    public void removeKidUserByParentAndKid(String userId, String kid){
        KidUser ku = loadBean(kid + userId);
        if (ku != null) {
            ku.delete();
        }
    }

    /**
     * ku must be non-null and attached to a session, since update() is called on the entity
     * itself. describe always gets the raw value, while relation gets only a recognised one.
     */
    public void handleRelationAnddescribe(KidUser ku, String value){
        ku.setRelation(null);

        if (!TextUtils.isEmpty(value)){
            // Stops before the last entry of RELATIONS, which serves as the fallback rather than
            // as a match.
            for (int i = 0; i < CommonConstant.RELATIONS.length - 1; i++){

                if (value.equals(CommonConstant.RELATIONS[i])){
                    ku.setRelation(value);
                    break;
                }
            }
        }

        // Empty or unmatched values fall back to the last RELATIONS entry. For example, a value
        // found nowhere in the array before that entry gets it.
        if (TextUtils.isEmpty(ku.getRelation())){
            ku.setRelation(CommonConstant.RELATIONS[CommonConstant.RELATIONS.length - 1]);
        }

        ku.setDescribe(value);

        ku.update();
    }

}
