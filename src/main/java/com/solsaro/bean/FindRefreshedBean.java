/*
 * Process-wide singleton that carries a strong-refresh flag and the cause that triggered it
 * between components, and the CAUSE_ constants are the values meant for TriggerCause. Both fields
 * are public, so direct writes and the setters change the same instance.
 */
package com.solsaro.bean;

public class FindRefreshedBean {

    private static FindRefreshedBean mInstance = null;
    public boolean strongBrushFind=false;
    public String TriggerCause;
    public static final String CAUSE_USER_SWITCH_NAVIGATION = "userSwitchNavigation";
    public static final String CAUSE_USER_PRESENT = "userPresent";
    public static final String CAUSE_APP_OPEN = "appOpen";
    private FindRefreshedBean() {
    }

    public static FindRefreshedBean getInstance(){
        if(mInstance == null){
            mInstance = new FindRefreshedBean();
        }
        return mInstance;
    }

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
