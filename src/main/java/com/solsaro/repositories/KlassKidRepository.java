/*
 * Fetches a parent's children and their classes from the HTTP API, stores the results through the
 * dao helpers, and reports back through a CallbackAction. Both methods fill a map whose keys match
 * the placeholders of the path template, give HttpClient a VolleyResultAction, and do all parsing
 * and storing inside that callback. Callers get a saved Kid or null on success. On failure they
 * get error code 0, with the VolleyError, or with null when the body did not parse or its code was
 * not 200.
 */
package com.solsaro.repositories;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.request.BaseRequest;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.GreenDaoHelper;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class KlassKidRepository extends BaseRequest {
    private KlassKidUserDaoHelper mKlassKidUserDaoHelper;
    private KlassKidDaoHelper mKlassKidDaoHelper;
    private KlassGroupKidDaoHelper mKlassGroupKidDaoHelper;
    private KlassGroupDaoHelper mKlassGroupDaoHelper;
    private DaoSession mDaoSession;
    private BaseApplication mApplication;

    @Inject
    public KlassKidRepository(KlassKidUserDaoHelper klassKidUserDaoHelper, KlassKidDaoHelper klassKidDaoHelper
            , KlassGroupKidDaoHelper klassGroupKidDaoHelper, KlassGroupDaoHelper klassGroupDaoHelper
            , DaoSession mDaoSession, Application mApplication) {
        mKlassKidUserDaoHelper = klassKidUserDaoHelper;
        mKlassKidDaoHelper = klassKidDaoHelper;
        mKlassGroupKidDaoHelper = klassGroupKidDaoHelper;
        mKlassGroupDaoHelper = klassGroupDaoHelper;
        this.mDaoSession = mDaoSession;
        // The cast requires the injected Application to be a BaseApplication; both methods read
        // getCurrentUser from it.
        this.mApplication = (BaseApplication)mApplication;
    }

    /**
     * Loads one child of the logged-in user: the path id is the current user and cid is the kid. A
     * code-200 KidResponse is saved with savePersonResponseInTx(br, false), and the returned Kid
     * goes to success.
     */
    public void getKidInfoById(String kidId, final CallbackAction callbackAction) {
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", mApplication.getCurrentUser().getUser_id());
        parameterMap.put("cid", kidId);
        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                KidResponse br = mGson.fromJson(response.toString(), KidResponse.class);
                // A null br (empty body) or any code other than 200 is reported as error(0, null),
                // and nothing is written.
                if (br != null && br.code == 200) {
                    Kid kid = mKlassKidDaoHelper.savePersonResponseInTx(br, false);
                    callbackAction.success(kid);
                } else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/child/{cid}", volleyResult, parameterMap);
    }

    /**
     * Replaces the stored children and classes for userId with the server list, then broadcasts
     * action.refreshKidsInfo and calls success(null), so the callback itself carries no data.
     */
    public void getKidLIstByLoginUser(final String userId, final CallbackAction callbackAction) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", userId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The body is a bare JSON array, so there is no code check; Gson yields null for
                // an empty body, which takes the error branch.
                List<KidResponse> responseList = new Gson().fromJson(response.toString(), new TypeToken<List<KidResponse>>() {
                }.getType());
                if (responseList != null) {
                    // Inverts kid-to-classes into distinct classes that each hold their kids.
                    // Example: kid A in classes X and Y plus kid B in X gives klasses [X, Y], with
                    // X.children [A, B] and Y.children [A].
                    final List<GroupInfoResponse> klasses = new ArrayList<>();

                    for (KidResponse kid : responseList) {
                        List<GroupInfoResponse> klasses_for = kid.getKlasses();
                        if (klasses_for != null && !klasses_for.isEmpty()) {
                            for (GroupInfoResponse groupInfoResponse : klasses_for) {
                                //判断班级是否已存在, 若不存在则添加
                                GroupInfoResponse gi = null;
                                // Matches by _id; the first GroupInfoResponse seen for an id is
                                // kept, and later copies of that class from other kids are
                                // dropped.
                                for (GroupInfoResponse gim : klasses) {
                                    if (gim.get_id().equals(groupInfoResponse.get_id())) {
                                        gi = gim;
                                        break;
                                    }
                                }

                                if (gi == null) {
                                    gi = groupInfoResponse;
                                    klasses.add(gi);
                                }

                                //将孩子加入到班级的孩子列表中
                                List<KidResponse> children = gi.getChildren();
                                // Children the class already carried in the response are kept, and
                                // the kid is appended after them.
                                if (children == null) {
                                    children = new ArrayList<>();
                                }

                                children.add(kid);
                                gi.setChildren(children);
                            }
                        }
                    }
                    //存在数据库中
                    GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                        @Override
                        public void run() {
                            // These four calls run in the Runnable passed to
                            // GreenDaoHelper.runInTx with mDaoSession. An empty array still
                            // reaches them, then the broadcast and success(null).
                            mKlassGroupKidDaoHelper.delAllBeanByKIdInTx(responseList, true);
                            mKlassGroupDaoHelper.saveGroupRequestListInTx(klasses, true);
                            mKlassKidUserDaoHelper.removeKidUserByParentInTx(userId, true);
                            mKlassKidDaoHelper.saveAllKidResponseListInTx(responseList, true);
                        }
                    });
                    BaseApplication.getInstance().sendBroadcast("action.refreshKidsInfo");
                    callbackAction.success(null);
                }else {
                    callbackAction.error(0, null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0, e);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/child", volleyResultAction, paramMap);
    }
}
