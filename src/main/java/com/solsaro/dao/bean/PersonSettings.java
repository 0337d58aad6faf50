/*
 * Keeps the person's app settings and persists them in SpTool as one Gson JSON string under
 * TT_PersonalSetting, while silent groups are stored separately under TT_NOT_NOIFY.
 * loadPersonalSettings returns a fresh object parsed from that string, or the application default
 * when nothing is stored, and changes stay in memory until save() writes the whole object back.
 * Some setters and addTabBarNotifyStatistics call save() themselves; the others do not.
 * canNotifyNow reads the customized notification setting to decide whether a notification may be
 * shown at the current time.
 */
package com.solsaro.dao.bean;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.MainMenuRedDotUtil;
import com.solsaro.util.SpTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonSettings {

    /**
     * Silent groups live under their own key, so save() never writes them; clear() removes both
     * keys.
     */
    private static final String SP_SilentGroups = "TT_NOT_NOIFY";
    private static final String SP_PersonalSetting ="TT_PersonalSetting";

    /**
     * save() writes each of these fields through Gson with the field name as the JSON key, so
     * renaming a field loses its stored value on the next load.
     */
    List<PushSystemWebNew> pushSystemWebNews;
    LBSLocalInWeb LBSLocalInWeb;
    LBSLocalInWeb lastAUTOLBSLocal;
    boolean acceptNnChatMessageNotification;//非好友临时消息提醒
    boolean acceptChatMessageNotification;
    CustomizedNotificationSetting customizedNotificationSetting;

    /**
     * 存储tabBar角标
     */
    Map<String,Integer> tabBarNoifyStatistics;
    
    boolean mInvitationPromat;
    
    public static PersonSettings loadPersonalSettings(){
    	// Each call parses a new instance, so two callers can hold separate copies, and the last
    	// save() overwrites the other.
    	String personSettings = SpTool.getInstance().get(SP_PersonalSetting, "").toString();
    	if(!TextUtils.isEmpty(personSettings)){
    		return new Gson().fromJson(personSettings, PersonSettings.class);
    	}else{
    		return BaseApplication.getDefaultPersonSettings();
    	}
    }

    /**
     * 加载静音组设置
     * 如果不存在返回null
     */
    public static List<String> loadSilentGroups() {
        String notNotifySettingJson = SpTool.getInstance().get(SP_SilentGroups, "").toString();
        List<String> notNotifySetting;
        if (!TextUtils.isEmpty(notNotifySettingJson)) {
            // The TypeToken makes Gson build a List<String> rather than a raw list.
            notNotifySetting = new Gson().fromJson(notNotifySettingJson, new TypeToken<List<String>>() {
            }.getType());
            return notNotifySetting;
        } else {
            return null;
        }

    }
    
    public LBSLocalInWeb getLastAUTOLBSLocal() {
		return lastAUTOLBSLocal;
	}

	public void setLastAUTOLBSLocal(LBSLocalInWeb lastAUTOLBSLocal) {
		this.lastAUTOLBSLocal = lastAUTOLBSLocal;
	}

	public LBSLocalInWeb getLBSLocalInWeb() {
        return LBSLocalInWeb;
    }

    public void setLBSLocalInWeb(LBSLocalInWeb lBSLocalInWeb) {
        this.LBSLocalInWeb = lBSLocalInWeb;
    }


	public boolean isAcceptNnChatMessageNotification() {
		return acceptNnChatMessageNotification;
	}

	public void setAcceptNnChatMessageNotification(boolean acceptNnNotification) {
		this.acceptNnChatMessageNotification = acceptNnNotification;
	}

	public boolean isAcceptChatMessageNotification() {
		return acceptChatMessageNotification;
	}

	public void setAcceptChatMessageNotification(boolean acceptNotification) {
		this.acceptChatMessageNotification = acceptNotification;
	}

    /**
     * 获取自定义联系人消息通知设置
     */
    public CustomizedNotificationSetting getCustomizedNotificationSetting() {
        return customizedNotificationSetting;
    }

    /**
     * 设置自定义联系人消息通知设置
     */
    public void setCustomizedNotificationSetting(final CustomizedNotificationSetting setting) {
        customizedNotificationSetting = setting;
    }

    /**
     * Pads a four-character time with a leading zero, e.g. "9:30" becomes "09:30", and writes the
     * padded value back into the setting without saving; needs customizedNotificationSetting and
     * its from to be non-null.
     */
    public String getWorkingHourStart() {
    	if(customizedNotificationSetting.from.length()==4)
    		customizedNotificationSetting.from = "0"+customizedNotificationSetting.from;
        return customizedNotificationSetting.from;
    }

    /**
     * Same padding for the end time, e.g. "7:00" becomes "07:00"; to must be non-null.
     */
    public String getWorkingHourEnd() {
    	if(customizedNotificationSetting.to.length()==4)
    		customizedNotificationSetting.to = "0"+customizedNotificationSetting.to;
        return customizedNotificationSetting.to;
    }
    
    /**
	 * @return the mInvitationPromat
	 */
	public boolean getmInvitationPromat() {
		return mInvitationPromat;
	}

	/**
	 * @param mInvitationPromat the mInvitationPromat to set
	 */
	public void setmInvitationPromat(boolean mInvitationPromat) {
		this.mInvitationPromat = mInvitationPromat;
		save();
		
	}
	
	/**
     * 是否可接收消息通知
     *
     * @return true表示可接收消息通知
     */
    public boolean canNotifyNow() {
        // The parent app type skips every time check and may always notify.
        String appType = BaseApplication.getAppType();
        if ("parent".equals(appType))
            return true;
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w runs from 0 for Sunday to 6 for
        // Saturday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        CustomizedNotificationSetting cnSetting = getCustomizedNotificationSetting();
        // The workday array is Monday-first: Monday (w=1) reads index 0, Saturday (w=6) reads
        // index 5 and Sunday reads index 6.
        boolean[] workday = cnSetting.getWorkday();
        // Sunday (w == 0) maps to the last entry
        boolean isTodayWorkDay = workday[(w + 6) % 7];
        // On a day that is not a configured workday, notifications are always allowed.
        if (!isTodayWorkDay) {
            return true;
        }
        // Equal start and end times block notifications for the whole workday.
        if (cnSetting.getFrom().equals(cnSetting.getTo()))
            return false;
        // All three times are parsed with one pattern, so they fall on the same base date and
        // compare by time of day alone.
        SimpleDateFormat mSDF = new SimpleDateFormat("HH:mm");
        try {
            int cal_h = cal.get(Calendar.HOUR_OF_DAY);
            int cal_m = cal.get(Calendar.MINUTE);

            // now is rebuilt from the hour and minute, e.g. "14:30", so seconds are dropped.
            Date now = mSDF.parse(cal_h + ":" + cal_m);

            Date fromDate = mSDF.parse(cnSetting.getFrom());
            Date toDate = mSDF.parse(cnSetting.getTo());
            Log.e("CanPushNow","Now: "+now.toString());
            Log.e("CanPushNow","fromDate: "+fromDate.toString());
            Log.e("CanPushNow","toDate: "+toDate.toString());
            // A start after the end spans midnight, e.g. 22:00 to 07:00, and then notifications
            // are allowed only strictly between 07:00 and 22:00.
            if(fromDate.after(toDate)){
                if (now.before(fromDate)&&now.after(toDate)){
                    return true;
                }else{
                    return false;
                }
            }else if(fromDate.before(now)&&now.before(toDate)){
                // A same-day window such as 09:00 to 17:00 blocks only times strictly inside it;
                // 09:00 and 17:00 themselves still notify.
                return false;
            }else{
                return true;
            }
        } catch (ParseException e) {
            // An unparsable time falls through to the final false, so notifications are blocked.
            e.printStackTrace();
        }

        return false;
    }
    
    public  Map<String,Integer> getTabBarNotifyStatistics(){
    	// Created on demand because an object loaded from JSON that lacks this key has a null map;
    	// the new map is only stored once save() runs.
    	if(tabBarNoifyStatistics==null)
    	{
    		tabBarNoifyStatistics=new HashMap<String, Integer>();
    	}
    	return tabBarNoifyStatistics;
    }
    public  List<PushSystemWebNew> getPushSystemWebNews(){
    	if(pushSystemWebNews==null)
    	{
    		pushSystemWebNews=new ArrayList<PushSystemWebNew>();
    	}
    	return pushSystemWebNews;
    }
    
    public void setPushSystemWebNews(List<PushSystemWebNew> pushSystemWebNews) {
		this.pushSystemWebNews = pushSystemWebNews;
		save();
	}
    public void addTabBarNotifyStatistics(String fragmentName){
    	// Counts only when MainMenuRedDotUtil marks this name; a stored count of 2 becomes 3, and
    	// a missing one starts at 1.
    	if(MainMenuRedDotUtil.getInstance().whetherMark(fragmentName))
    	{
    	if(getTabBarNotifyStatistics().containsKey(fragmentName))
    	{
    		Integer number=getTabBarNotifyStatistics().get(fragmentName);
    		getTabBarNotifyStatistics().put(fragmentName, number+1);
    	}
    	else
    	{
    		getTabBarNotifyStatistics().put(fragmentName, 1);
    	}
    	save();
    	BaseApplication.getInstance().sendBroadcast("action.refreshTabBarNotify");
    	}
    }

    public void save() {
        // Overwrites the stored JSON with this whole object, including any map or list created on
        // demand.
        SpTool.getInstance().edit().put(SP_PersonalSetting, new Gson().toJson(this)).commit();
    }

    public static void clear() {
        // An instance still held in memory is unaffected and writes its values back if save() is
        // called on it later.
        SpTool.getInstance().edit().remove(SP_SilentGroups).remove(SP_PersonalSetting).commit();
    }

    public static void saveSilentGroups(List<String> notNotifySettings) {
        SpTool.getInstance().edit().put(SP_SilentGroups, notNotifySettings).commit();
    }
}
