/*
 * Turns kid records received from the server into local Kid rows and keeps each kid's parent links
 * in step with them. savePersonResponseInTx copies a KidResponse into a new Kid and hands the
 * parents to KlassKidUserDaoHelper. It then merges the kid into any stored row through
 * supplementBean, clears the session cache and reloads the row, so callers get what the database
 * now holds. The list methods repeat this for each response, and saveAllKidResponseListInTx first
 * empties the kid table, so only kids from the given list remain afterwards.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Kid;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KlassKidDaoHelper extends BaseOperations<Kid>{

    /**
     * Writes the kid-to-parent link rows and the parent users whenever a kid response is saved.
     */
    private KlassKidUserDaoHelper mKlassKidUserDaoHelper;

    @Inject
    public KlassKidDaoHelper(DaoSession daoSession,
                             KlassKidUserDaoHelper klassKidUserDaoHelper){
        super(daoSession,daoSession.getKidDao());

        mKlassKidUserDaoHelper = klassKidUserDaoHelper;
    }

    /**
     * Returns the bean unchanged; no defaults are filled in for kids.
     */
    @Override
    public Kid checkNULL(Kid bean) {
        return bean;
    }

    /**
     * Returns the row id from insertOrReplace, or 0 when the bean is null or has no kid id. If no
     * row exists, the new bean is inserted as is. Otherwise only its non-null fields overwrite the
     * stored row. For example, a stored name "A" with an incoming null name and avatar "x" keeps
     * "A" and gains avatar "x".
     */
    @Override
    public long supplementBean(Kid newBean) {
        long sendBack = 0L;

        if (newBean == null || TextUtils.isEmpty(newBean.getKid_id())){
            return sendBack;
        }

        // Looks up the stored row for this kid id, so fields the incoming bean leaves null are
        // kept rather than wiped.
        Kid outbean = loadBean(newBean.getKid_id());
        if (outbean == null || TextUtils.isEmpty(outbean.getKid_id())){
            sendBack = mDao.insertOrReplace(newBean);
        }else{

            if (newBean.getKid_id() != null){
                outbean.setKid_id(newBean.getKid_id());
            }
            if (newBean.getName() != null){
                outbean.setName(newBean.getName());
            }
            if (newBean.getNickName() != null){
                outbean.setNickName(newBean.getNickName());
            }
            if (newBean.getAvatar() != null){
                outbean.setAvatar(newBean.getAvatar());
            }
            if (newBean.getGender() != null){
                outbean.setGender(newBean.getGender());
            }
            if (newBean.getDob() != null){
                outbean.setDob(newBean.getDob());
            }
            if (newBean.getMobile() != null){
                outbean.setMobile(newBean.getMobile());
            }
            if (newBean.getDesc() != null){
                outbean.setDesc(newBean.getDesc());
            }
            if (newBean.getAllergy() != null){
                outbean.setAllergy(newBean.getAllergy());
            }
            if (newBean.getAddress() != null){
                outbean.setAddress(newBean.getAddress());
            }
            if (newBean.getEmergency() != null){
                outbean.setEmergency(newBean.getEmergency());
            }
            if (newBean.getIdCard() != null){
                outbean.setIdCard(newBean.getIdCard());
            }
            if (newBean.getNation() != null){
                outbean.setNation(newBean.getNation());
            }
            if (newBean.getCountry() != null){
                outbean.setCountry(newBean.getCountry());
            }
            if (newBean.getBldType() != null){
                outbean.setBldType(newBean.getBldType());
            }
            if (newBean.getContact() != null){
                outbean.setContact(newBean.getContact());
            }
            if (newBean.getHobby() != null){
                outbean.setHobby(newBean.getHobby());
            }
            if (newBean.getCreatedTime()!= null){
                outbean.setCreatedTime(newBean.getCreatedTime());
            }
            if (newBean.getUpdatedTime()!= null){
                outbean.setUpdatedTime(newBean.getUpdatedTime());
            }

            // Writes back the merged stored row, not the partial incoming bean.
            sendBack = mDao.insertOrReplace(outbean);
        }

        return sendBack;
    }

    /**
     * The table is emptied even when responseList is null, in which case null is returned and no
     * kids remain. Parent link rows are not deleted here.
     */
    public List<Kid> saveAllKidResponseListInTx(List<KidResponse> responseList, boolean hasInTx){
        deleteAll();
        return savePersonResponseListInTx(responseList,hasInTx);
    }

    /**
     * Returns a list of the same length and order as the input. An entry is null where its
     * response was null or had an empty id. A null input gives null, not an empty list.
     */
    public List<Kid> savePersonResponseListInTx(List<KidResponse> responseList, boolean hasInTx) {

        List<Kid> returnList;

        if (responseList == null){
            returnList = null;
        }else{
            returnList = new ArrayList<>();
            for (KidResponse response : responseList){
                returnList.add(savePersonResponseInTx(response,hasInTx));
            }
        }

        return returnList;
    }

    /**
     * Returns the freshly reloaded Kid, or null for a null response or an empty _id. hasInTx is
     * passed through to GreenDaoHelper.runInTx, which decides how the transaction is opened. The
     * inner parent save always gets true.
     */
    public Kid savePersonResponseInTx(KidResponse response, boolean hasInTx){

        // One-element array, so the anonymous Runnable can count failed saves in a variable it can
        // change.
        final int[] actionLong = {0};

        final List<PersonResponse> persons;
        final Kid newKid;
        final Kid savedKid;

        if (response == null || TextUtils.isEmpty(response._id)){
            return null;
        }

        newKid = new Kid();
        newKid.setKid_id(response.get_id());
        newKid.setName(response.getName());
        newKid.setNickName(response.getNickname());
        newKid.setAvatar(response.getAvatar());
        newKid.setGender(response.getGender());
        newKid.setMobile(response.getMobile());
        newKid.setDob(response.getDob());
        newKid.setDesc(response.getDescribe());
        newKid.setAllergy(response.getAllergy());
        newKid.setCountry(response.getContact());
        newKid.setContact(response.getContact());
        newKid.setHobby(response.getHobby());

        persons = response.getParents();

        response.getKlasses();

        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                // Parent links and users are saved before the kid row, inside the same runInTx
                // block.
                mKlassKidUserDaoHelper.saveAllBeanToPersonResponseInTx(newKid, persons, true);
                // supplementBean gives 0 or less when nothing was written, for example when the
                // kid id is empty.
                if (supplementBean(newKid) <= 0) {
                    actionLong[0]++;
                }

                if (actionLong[0] > 0){
                    Log.e("x_uitl","CirclePointOperations->getCircleToCircleInfoResponse 失败：" + actionLong[0]);
                }
            }
        });

        // Drops the session's cached entities, so the loadBean below reads the row from the
        // database instead of returning a cached object.
        mDaoSession.clear();

        savedKid = loadBean(response.get_id());

        return savedKid;

    }

}
