package com.easemob.applib.utils;

import android.app.Activity;

/**
 * 类型说明：
 * 
 * 以下使用到该类的地方均由其进行 与环信模块的对接
 * 
 *	——onBackPressed
 *
 *	——进入ChatActivity
 */
public abstract class HXChatInfoAction {

	/**
	 * @param thisAc 当前的Activity
	 * @param chatType  单聊或群聊的
	 * @param toChatUsername 如果是群
	 * @param toChatUsernameName 名字
	 */
	public abstract void chatInfo(Activity thisAc, int chatType , String toChatUsername,String toChatUsernameName);
	
	/**
	 * @param thisAc 当前的Activity
	 * @param toChatUsername 会话ID
	 */
	public abstract void backAction(Activity thisAc, String toChatUsername);
	
	/**
	 * Holds the single registered handler; stays null until setHXChatInfoAction is called, so
	 * callers of getInstance must handle null.
	 */
	private static HXChatInfoAction mInstance = null;
	
	protected HXChatInfoAction(){
		
	}
	
	/**
	 * Replaces any previously registered handler; passing null clears it.
	 */
	public static void setHXChatInfoAction(HXChatInfoAction hxca){
		mInstance = hxca;
	}
	
	public static HXChatInfoAction getInstance(){
		return mInstance;
	}
}
