/*
 * Turns server topic responses into local Topic entities and can also write them to the greenDAO
 * store. getInstance builds the single instance lazily and wires the session, the Topic dao and
 * the user operations that every other method relies on. saveBeanByResponseInTx is the core path:
 * it saves the author, maps the response fields onto a new Topic and, when asked, merges it into
 * storage inside a transaction through supplementBean. supplementBean updates an existing row
 * field by field or inserts a new one. The two list methods run each response through that path
 * and drop the ones with no id.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.parent.Topic;
import com.solsaro.dao.parent.TopicDao;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicOperations extends BaseOperations<Topic>{

	private static TopicOperations sInstance;
	
	private TopicOperations(){
	}

	/**
	 * The context is used only on the first call, to reach the user operations; later calls return
	 * the cached instance whatever is passed.
	 */
	public static TopicOperations getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new TopicOperations();
        	sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
        	sInstance.mDao = sInstance.mDaoSession.getTopicDao();
        	sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
        }
        return sInstance;
    }
	
	@Override
	public Topic checkNULL(Topic bean) {
		return bean;
	}

	/**
	 * Sorts on the OrderBy property in descending order, so the newest order value comes first.
	 */
	public List<Topic> loadAllByCreateAtDesc(){
		return mDao.queryBuilder().orderDesc(TopicDao.Properties.OrderBy).list();
	}
	
	/**
	 * 
	 * @Description 处理话题列表相应数据到本地，并返回Android 数据类型 List<Topic>
	 * @param responseList
	 * @return
	 */
	public List<Topic> saveBeanByResponseList(List<TopicInfoResponse> responseList){
		List<Topic> returnList = new ArrayList<Topic>();
		if(responseList != null){
			for(TopicInfoResponse response: responseList){
				// A null comes back for a null response or one with an empty id, so such entries
				// are left out of the result.
				Topic circle = saveBeanByResponseInTx(response);
				if(circle != null){
					returnList.add(circle);
				}
			}
		}
		return returnList;
	}
	
	/**
	 * 
	 * @Description 将话题列表相应数据转换到Android 数据类型 List<Topic> 不保存到本地
	 * @param responseList
	 * @return
	 */
	public List<Topic> convertBeanByResponseList(List<TopicInfoResponse> responseList){
		List<Topic> returnList = new ArrayList<Topic>();
		if(responseList != null){
			for(TopicInfoResponse response: responseList){
				Topic circle = saveBeanByResponseInTx(response, false);
				if(circle != null){
					returnList.add(circle);
				}
			}
		}
		return returnList;
	}
	
	/**
	 * 
	 * @Description 处理话题列表信息并保存到本地
	 * @param response
	 * @return
	 */
	public Topic saveBeanByResponseInTx(TopicInfoResponse response){
		return saveBeanByResponseInTx(response, true);
	}
	
	/**
	 * 
	 * @Description 处理话题列表信息，通过isSaveDB决定是否保存
	 * @param response
	 * @param isSaveDB
	 * @return
	 */
	public Topic saveBeanByResponseInTx(TopicInfoResponse response, boolean isSaveDB){
		Topic circle = null;
		if(response != null && !TextUtils.isEmpty(response.get_id())){
			
			// This runs before the isSaveDB check, so the author is stored even in convert-only
			// mode; a null user is counted as a failure only when saving.
			final User user = mDbUserOperations.savePersonResponse(response.getFrom());

			// 数据转换
			circle  = new Topic();
			circle.setTopic_id(response.get_id());
			// Content is kept as a JSON string made by the inherited Gson, not as an object.
			circle.setContent(mGson.toJson(response.getContent()));
			// Dates arrive as GMT strings; a missing value stays null instead of being parsed.
			circle.setCreatedAt(response.getCreatedAt()!=null?DateConvertTool.convertStringDateGMT(response.getCreatedAt()):null);
			circle.setUpdatedAt(response.getUpdatedAt()!=null?DateConvertTool.convertStringDateGMT(response.getUpdatedAt()):null);
			circle.setFlower(response.getPointsCount());
			circle.setComment(response.getCommentsCount());
			circle.setType(response.getType());
			circle.setTypeImage(response.getTypeImage());
			circle.setOrderBy(response.getOrderBy()!=null?DateConvertTool.convertStringDateGMT(response.getOrderBy()):null);
			circle.setUser(user);
			// Binding the session lets greenDAO relation getters work on this entity even when it
			// is never stored.
			circle.__setDaoSession(mDaoSession);

			if(isSaveDB){
				final Topic topic = circle;
				GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
					@Override
					public void run() {
						// Counts failures without stopping the save: a null user plus a
						// supplementBean result of 0 gives 2, which is logged.
						int actionLong = 0;
						if(user == null) { actionLong++;}
						if(supplementBean(topic) <= 0) { actionLong++;}
						if(actionLong > 0){
							Log.e("x_uitl", "TopicOperations->saveBeanByResponseInTx 失败：" + actionLong);
						}
					}
				});
			}
		}
		return circle;
	}

	/**
	 * 
	 * @Description 通过Id 删除话题
	 * @param Id
	 */
	public void delBeanAndComments(String Id){
		deleteBean(Id);
	}

	/**
	 * 
	 * @Description 追加新数据
	 * @param newBean
	 * @return
	 */
	@Override
	public long supplementBean(Topic newBean) {
		long inId = 0;
		// Returns 0, meaning nothing written, when the bean is null or has an empty topic id.
		if(newBean != null && !TextUtils.isEmpty(newBean.getTopic_id())){
		
			// When a row with this topic id already exists, only the non-null fields of the new
			// bean are copied onto it, so a partial bean does not erase stored values.
			Topic outbean = loadBean(newBean.getTopic_id());
			if(outbean != null && !TextUtils.isEmpty(outbean.getTopic_id())){
				if(newBean.getTopic_id() != null){
					outbean.setTopic_id(newBean.getTopic_id());
				}
				if(newBean.getContent() != null){
					outbean.setContent(newBean.getContent());
				}
				if(newBean.getCreatedAt() != null){
					outbean.setCreatedAt(newBean.getCreatedAt());
				}
				if(newBean.getType() != null){
					outbean.setType(newBean.getType());
				}
				if(newBean.getTypeImage() != null){
					outbean.setTypeImage(newBean.getTypeImage());
				}
				if(newBean.getUser_id() != null){
					outbean.setUser_id(newBean.getUser_id());
				}
				if(newBean.getUpdatedAt() != null){
					outbean.setUpdatedAt(newBean.getUpdatedAt());
				}
				if(newBean.getOrderBy() != null){
					outbean.setOrderBy(newBean.getOrderBy());
				}
				if(newBean.getFlower() != null){
					outbean.setFlower(newBean.getFlower());
				}
				if(newBean.getComment() != null){
					outbean.setComment(newBean.getComment());
				}
				
				// insertOrReplace returns the row id, which callers treat as success when it is
				// above 0.
				inId = mDao.insertOrReplace(outbean);
				
			}else{
				inId = mDao.insertOrReplace(newBean);
			}
			
		}
		return inId;
	}
}
