package com.solsaro.bean;

import com.solsaro.dao.bean.CustomizedNotificationSetting;

/**
 * The older settings' name for the notification hours; the same fields as CustomizedNotificationSetting.
 */
public class WorkTime extends CustomizedNotificationSetting {
}
