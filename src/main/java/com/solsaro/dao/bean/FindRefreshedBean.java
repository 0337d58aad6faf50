/*
 * Process-wide singleton holding a strongBrushFind flag and a TriggerCause string. getInstance
 * creates the single instance on its first call and returns that same one afterwards, so every
 * caller reads and writes the same state.
 */
package com.solsaro.dao.bean;

public class FindRefreshedBean {
	
	private FindRefreshedBean(){
	}

	private static FindRefreshedBean mInstance = null;
	
	public static FindRefreshedBean getInstance() {
		if (mInstance == null) {
			mInstance = new FindRefreshedBean();
		}
		return mInstance;
	}
	
	
	/**
	 * Fixed cause strings; setTriggerCause accepts any string and does not check against them.
	 */
	public final static String CAUSE_USER_PRESENT="userPresent";
	public final static String CAUSE_APP_OPEN="appOpen";
	public final static String CAUSE_USER_SWITCH_NAVIGATION="userSwitchNavigation";  
	
	public boolean strongBrushFind=false;
	public String TriggerCause;
	
	public boolean isStrongBrushFind() {
		return strongBrushFind;
	}
	public void setStrongBrushFind(boolean strongBrushFind) {
		this.strongBrushFind = strongBrushFind;
	}
	
	public String getTriggerCause() {
		return TriggerCause;
	}
	
	public void setTriggerCause(String triggerCause) {
		TriggerCause = triggerCause;
	}
	
}
