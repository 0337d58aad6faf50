/*
 * Per-user preferences that saveSettings serializes whole to JSON under TT_SETUP and that
 * BaseApplication.getPersonSettings parses back. The four prompt-flag setters and
 * setPushSystemWebNews save at once, while the push flags, working hours, locations and the
 * statistics map change only in memory until a later save. checkPushByThisDate gates a push by its
 * action and the working calendar, and addTabBarNoifyStatistics counts per-tab notifications,
 * saves and broadcasts a refresh.
 */
package com.solsaro.bean;

import android.content.Intent;

import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.LBSLocalInWeb;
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

    String _id;
    boolean noticePush;
    boolean chatPush;
    boolean mNoticePromat;
    boolean mEnrollPromat;
    boolean mRequestPromat;
    boolean mInvitationPromat;
    WorkTime workingHour;
    LBSLocalInWeb LBSLocalInWeb;
    LBSLocalInWeb lastAUTOLBSLocal;

    public LBSLocalInWeb getLastAUTOLBSLocal() {
        return lastAUTOLBSLocal;
    }

    public void setLastAUTOLBSLocal(LBSLocalInWeb lastAUTOLBSLocal) {
        this.lastAUTOLBSLocal = lastAUTOLBSLocal;
    }

    public LBSLocalInWeb getLBSLocalInWeb() {
        return LBSLocalInWeb;
    }

    public void setLBSLocalInWeb(LBSLocalInWeb LBSLocalInWeb) {
        this.LBSLocalInWeb = LBSLocalInWeb;
    }

    public boolean isNoticePush() {
        return noticePush;
    }

    public void setNoticePush(boolean noticePush) {
        this.noticePush = noticePush;
    }

    public boolean isChatPush() {
        return chatPush;
    }

    public void setChatPush(boolean chatPush) {
        this.chatPush = chatPush;
    }

    public WorkTime getWorkingHour() {
        return workingHour;
    }

    public void setWorkingHour(WorkTime workingHour) {
        this.workingHour = workingHour;
    }


    /**
     * Stores the padded value back into workingHour, so for example "8:00" (length 4) becomes
     * "08:00" and a later saveSettings writes the padded form; other lengths come back unchanged.
     */
    public String getWorkingHourStart() {
        // make up a leading 0 for single-digit hours
        if(this.workingHour.from.length() == 4){
            this.workingHour.from = "0"+this.workingHour.from;
        }
        return this.workingHour.from;
    }
    /**
     * Same in-place padding for the end time: "4:30" becomes "04:30", while "16:00" is left as it
     * is.
     */
    public String getWorkingHourEnd() {
        // make up a leading 0 for single-digit hours
        if(this.workingHour.to.length() == 4){
            this.workingHour.to = "0"+this.workingHour.to;
        }
        return this.workingHour.to;
    }

    // 提醒功能数据保存和获取
    public boolean getmNoticePromat() {
        return mNoticePromat;
    }

    /**
     * Each prompt setter writes the whole object to TT_SETUP right away.
     */
    public void setmNoticePromat(boolean mNoticePromat) {
        this.mNoticePromat = mNoticePromat;
        saveSettings();
    }

    public boolean getmEnrollPromat() {
        return mEnrollPromat;
    }

    public void setmEnrollPromat(boolean mEnrollPromat) {
        this.mEnrollPromat = mEnrollPromat;
        saveSettings();
    }

    public boolean getmRequestPromat() {
        return mRequestPromat;
    }

    public void setmRequestPromat(boolean mRequestPromat) {
        this.mRequestPromat = mRequestPromat;
        saveSettings();
    }

    public boolean getmInvitationPromat() {
        return mInvitationPromat;
    }

    public void setmInvitationPromat(boolean mInvitationPromat) {
        this.mInvitationPromat = mInvitationPromat;
        saveSettings();
    }

    /**
     * The chat actions "Im.Char.Single" and "Im.Char.Group" are gated by chatPush and every other
     * action by noticePush; a disabled flag returns false without the calendar check. A null
     * action throws NullPointerException from the string switch.
     */
    public boolean checkPushByThisDate(String action){
        switch(action){
            case "Im.Char.Single":
            case "Im.Char.Group":
                if(isChatPush()){
                    return checkTeacherPushByThisDate();
                }
                break;
            default:
                if(isNoticePush()){
                    return checkTeacherPushByThisDate();
                }
                break;
        }
        return false;
    }

    /**
     * Starts from true and turns false only on the calendar path below, so the push is allowed
     * whenever that path is skipped.
     */
    public boolean checkTeacherPushByThisDate(){
        boolean result = true;

        if(BaseApplication.getAppType() == null || BaseApplication.getAppType()!="parent") {

            Calendar cal = Calendar.getInstance();
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday gives weekIndex 0 and array
            // index (0+6)%7=6, while Monday gives 1 and index 0.
            int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;

            if (weekIndex < 0) {
                weekIndex = 0;
            }

            // workday array starts on Monday and ends on Sunday
            if (!this.getWorkingHour().getWorkday()[(weekIndex + 6) % 7]) {
                // The hour window is checked only when that day's workday entry is false; a true
                // entry keeps result true.
                SimpleDateFormat mSDF = new SimpleDateFormat("HH:ss");

                try {
                    int cal_h = cal.get(Calendar.HOUR_OF_DAY);
                    int cal_m = cal.get(Calendar.MINUTE);

                    // The current hour and minute are joined as "h:m" and parsed with the same
                    // formatter as the configured bounds, so the three Dates compare on one scale.
                    java.util.Date thisDate = mSDF.parse(cal_h + ":" + cal_m);
                    java.util.Date fromDate = mSDF.parse(this.getWorkingHour().getFrom());
                    java.util.Date toDate = mSDF.parse(this.getWorkingHour().getTo());

                    // The bounds are strict, so a time equal to from or to counts as outside and
                    // denies the push.
                    if (fromDate.getTime() < thisDate.getTime() && toDate.getTime() > thisDate.getTime()) {

                    } else {
                        result = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }





    Map<String,Integer> tabBarNoifyStatistics;
    /**
     * Created lazily but not saved; the map reaches storage only when saveSettings runs.
     */
    public Map<String,Integer> getTabBarNoifyStatistics() {
        if(tabBarNoifyStatistics == null){
            tabBarNoifyStatistics = new HashMap<String, Integer>();
        }
        return tabBarNoifyStatistics;
    }

    public void setTabBarNoifyStatistics(Map<String,Integer> tabBarNoifyStatistics) {
        this.tabBarNoifyStatistics = tabBarNoifyStatistics;
    }

    List<PushSystemWebNew> pushSystemWebNews;
    /**
     * Created lazily and not saved, whereas setPushSystemWebNews saves at once.
     */
    public List<PushSystemWebNew> getPushSystemWebNews() {
        if(pushSystemWebNews == null){
            pushSystemWebNews = new ArrayList<PushSystemWebNew>();
        }
        return pushSystemWebNews;
    }

    public void setPushSystemWebNews(List<PushSystemWebNew> pushSystemWebNews) {
        this.pushSystemWebNews = pushSystemWebNews;
        saveSettings();
    }

    /**
     * Acts only when MainMenuRedDotUtil.whetherMark accepts the fragment name: the count starts at
     * 1 or goes up by one (2 becomes 3), the settings are saved, and then
     * "action.refreshTabBarNotify" is broadcast through the application.
     */
    public void addTabBarNoifyStatistics(String fragmentName) {
        if (MainMenuRedDotUtil.getInstance().whetherMark(fragmentName)) {
            if (getTabBarNoifyStatistics().containsKey(fragmentName)) {
                Integer number = getTabBarNoifyStatistics().get(fragmentName);
                getTabBarNoifyStatistics().put(fragmentName, ++number);
            } else {
                getTabBarNoifyStatistics().put(fragmentName, 1);
            }
            saveSettings();

            Intent intentFriend = new Intent();
            intentFriend.setAction("action.refreshTabBarNotify");
            BaseApplication.getInstance().sendBroadcast(intentFriend);
        }
    }

    /**
     * Serializes every field with a fresh Gson, the statistics map and the pushed notices
     * included, and overwrites TT_SETUP.
     */
    public void saveSettings() {
        String settinStr = new Gson().toJson(this);
        SpTool.getInstance().put("TT_SETUP", settinStr);
    }

}
