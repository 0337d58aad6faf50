/*
 * Loads children of the current user from the server and stores what it receives. getKidInfoById
 * fetches one child, accepts the reply only when its code is 200, and converts it with the save
 * flag set to false. getKidLIstByLoginUser fetches every child and regroups the replies by class.
 * In one transaction it then replaces the group, child-class and parent-child records, and
 * afterwards broadcasts a refresh.
 */
package com.solsaro.dao.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.operate.GroupKidOperations;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.operate.KidOperations;
import com.solsaro.dao.operate.KidUserOperations;
import com.solsaro.dao.parent.Kid;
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

public class KidRequest extends BaseRequest {
	
	/**
	 * 
	 * @Description 获取孩子信息通过ID
	 * @param kidId
	 * @param callbackAction
	 */
	public void getKidInfoById(final String kidId, final CallbackAction callbackAction){
		
		Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("cid", kidId);

		VolleyResultAction volleyResult = new VolleyResultAction() {
			
			@Override
			public void requestSuccess(Object response) {
				KidResponse br = mGson.fromJson(response.toString(), KidResponse.class);
				// A reply that parses but carries any code other than 200 is reported as an error,
				// so the caller never gets a Kid from it.
				if (br != null && br.code == 200) {
					Kid kid = KidOperations.getInstance(BaseApplication.getInstance()).savePersonResponseInTx(br, false);
                    callbackAction.success(kid);
				}else{
					callbackAction.error(0,null);
				}
			}

			@Override
			public void requestError(VolleyError e) {
				callbackAction.error(0,e);
			}
		};
		HttpClient.getInstance().get("/v1/person/{id}/child/{cid}", volleyResult, parameterMap);
	}
	

   /**
    * 
    * @Description 通过登录用户 获取孩子列表
    * @param callbackAction
    */
    public void getKidLIstByLoginUser(final CallbackAction callbackAction){
        final String userId = BaseApplication.getInstance().getCurrentUser().getUser_id();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", userId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                final List<KidResponse> responseList = new Gson().fromJson(response.toString(), new TypeToken<List<KidResponse>>() {}.getType());
                if(responseList != null){
                	// Builds a list of distinct classes, matched by _id, where each class gathers
                	// every child that belongs to it. Example: child A in classes X and Y and
                	// child B in X give [X with A and B, Y with A].
                	final List<GroupInfoResponse> klasses = new ArrayList<GroupInfoResponse>();
                	for(KidResponse kid : responseList){
                		List<GroupInfoResponse> klasses_for = kid.getKlasses();
                		if (null != klasses_for && !klasses_for.isEmpty()) {
							for(GroupInfoResponse groupInfoResponse : klasses_for){
								GroupInfoResponse gi = null;
								for(GroupInfoResponse gim : klasses){
									if(gim.get_id().equals(groupInfoResponse.get_id())){
										gi = gim;
										break;
									}
								}
								if(gi == null){
									// The first response object seen for a class becomes the
									// shared entry, so that parsed object's children list is
									// changed in place, and kids are appended to any children it
									// already had.
									gi = groupInfoResponse;
									klasses.add(gi);
								}
								List<KidResponse> children = gi.getChildren();
								if(children == null){
									children = new ArrayList<KidResponse>();
								}
								children.add(kid);
								gi.setChildren(children);
							}
						}
                	}
                	// Order matters: old child-class links for these children are deleted before
                	// the groups and children are saved again, and the parent's child links are
                	// removed before saveAllKidResponseListInTx stores the new list.
                	GreenDaoHelper.runInTx(new Runnable() {
						@Override
						public void run() {
							GroupKidOperations.getInstance(BaseApplication.getInstance()).delAllBeanByKIdInTx(responseList, true);
							
							GroupOperations.getInstance(BaseApplication.getInstance()).saveGroupRequestListInTx(klasses, true);
							KidUserOperations.getInstance(BaseApplication.getInstance()).removeKidUserByParentInTx(userId, true);
							KidOperations.getInstance(BaseApplication.getInstance()).saveAllKidResponseListInTx(responseList, true);
						}
					});
                	// The refresh broadcast and the success callback follow the transaction call,
                	// and success carries no data.
                	BaseApplication.getInstance().sendBroadcast("action.refreshKidsInfo");
                    callbackAction.success(null);
				}else{
					callbackAction.error(0,null);
				}
            }
            @Override
            public void requestError(VolleyError e) {
                callbackAction.error(0,e);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/child", volleyResultAction, paramMap);
    }
	
}
