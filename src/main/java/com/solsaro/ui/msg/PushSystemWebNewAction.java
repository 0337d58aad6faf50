/*
 * Shows one unread web-link push at a time in a dialog, through a single shared helper, and
 * records analytics events when the dialog is shown, opened and cancelled. addNewAction stores
 * entries in the person-settings list, keyed by push id. check later picks the newest unread
 * entry, marks it read, saves, and fills and shows the dialog. init must receive the current
 * activity before check runs, because both the dialog and the analytics calls use that activity.
 */
package com.solsaro.ui.msg;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.PushSystemWebNew;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.sharing.ShareSolsaroUitl;
import com.solsaro.ui.views.DialogInfoView;
import com.solsaro.util.CallbackAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接受系统推送进行一些操作
 */
public class PushSystemWebNewAction {

    private static PushSystemWebNewAction mInstance;
    private Activity mActivity;
    private DialogInfoView mDialog;

    /**
     * Dialog callback that receives the entry passed to setCallBackSuccessValue or
     * setCallBackErrorValue. Confirm logs an open event with the entry's _id, opens its url and
     * dismisses the dialog. Cancel only logs a cancel event. Any value that is not a
     * PushSystemWebNew is ignored.
     */
    private CallbackAction mDialogAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null && obj instanceof PushSystemWebNew) {
                PushSystemWebNew action = (PushSystemWebNew) obj;
                Map<String, String> map = new HashMap<String, String>();
                map.put("Ad_Id", action._id);
                TCAgent.onEvent(mActivity, "广告推送", "打开", map);
                GeneralActivity.openWebPage(mActivity,action.url);
                getDialog().dismiss();
            }
        }

        @Override
        public void error(int type,Object obj) {
            if (obj != null && obj instanceof PushSystemWebNew) {
                PushSystemWebNew action = (PushSystemWebNew) obj;
                Map<String, String> map = new HashMap<String, String>();
                map.put("Ad_Id", action._id);
                TCAgent.onEvent(mActivity, "广告推送", "取消 ", map);
            }
        }
    };

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static PushSystemWebNewAction getInstance() {
        if (mInstance == null) {
            mInstance = new PushSystemWebNewAction();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // Compares by reference. A different activity drops the cached dialog, so getDialog
        // rebuilds it on that activity. The same activity keeps the existing dialog and its texts.
        if (mActivity != activity) {
            mDialog = null;
        }
        mActivity = activity;
    }

    /**
     * The dialog is built with the activity given to init and reused until init gets another one.
     */
    private DialogInfoView getDialog() {
        if (mDialog == null) {
            mDialog = new DialogInfoView(mActivity, mDialogAction);
        }
        return mDialog;
    }

    public void check() {
        if(ShareSolsaroUitl.getInstance().isShare()){
            return;
        }
        PushSystemWebNew action = null;
        // Scans from the end so that the most recently added unread entry wins. For example, with
        // [A read, B unread, C unread], C is chosen. An empty list leaves action null.
        for (int len = BaseApplication.getPersonSettings().getPushSystemWebNews().size() - 1; len > -1; len--) {
            if (!BaseApplication.getPersonSettings().getPushSystemWebNews().get(len).isRead) {
                action = BaseApplication.getPersonSettings().getPushSystemWebNews().get(len);
                break;
            }
        }
        if (action == null) {
            return;
        }

        // The entry is marked read and saved before the dialog appears, so it is not offered again
        // even if the user cancels.
        action.isRead = true;
        BaseApplication.getPersonSettings().save();

        // The dialog is reused, so an empty field leaves whatever text the dialog already showed
        // for that part.
        if (!TextUtils.isEmpty(action.title)) {
            getDialog().setTitleLeft(action.title);
        }
        if (!TextUtils.isEmpty(action.content)) {
            getDialog().setInfoLeft(action.content);
        }
        if (!TextUtils.isEmpty(action.confirmText)) {
            getDialog().setBtnLeft(action.confirmText);
        }
        if (!TextUtils.isEmpty(action.cancelText)) {
            getDialog().setBtnRight(action.cancelText);
        }
        // The same entry goes to both callbacks, so mDialogAction can read its _id and url.
        getDialog().setCallBackSuccessValue(action);
        getDialog().setCallBackErrorValue(0,action);
        getDialog().show();

        Map<String, String> map = new HashMap<String, String>();
        map.put("Ad_Id", action._id);
        TCAgent.onEvent(mActivity, "广告推送", "显示", map);
    }

    /**
     * 添加数据
     *
     * @param pushId
     * @param newAction
     */
    public boolean addNewAction(String pushId, PushSystemWebNew newAction) {
        // Returns the read flag of an earlier entry with the same push id, or false if there is
        // none. An empty pushId or a null entry also returns false and stores nothing.
        boolean returnBoolean = false;
        if (TextUtils.isEmpty(pushId) || newAction == null) {
            return returnBoolean;
        }
        List<PushSystemWebNew> list = BaseApplication.getPersonSettings().getPushSystemWebNews();
        PushSystemWebNew outAction = null;
        for (PushSystemWebNew action : list) {
            if (!TextUtils.isEmpty(action.push_id) && action.push_id.equals(pushId)) {
                outAction = action;
                break;
            }
        }
        // The new entry inherits the read flag and replaces the first match, which moves it to the
        // end of the list. For example, if X has push_id "p1" and is read, adding Y with "p1"
        // removes X, marks Y read, appends Y and returns true.
        if (outAction != null) {
            Log.i("TT", "网页链接推送:一条一样的推送,清理过时的数据，存储新数据");
            returnBoolean = outAction.isRead;
            newAction.isRead = returnBoolean;
            list.remove(outAction);
        }
        newAction.push_id = pushId;
        list.add(newAction);
        // Writes the modified list back through the settings setter.
        BaseApplication.getPersonSettings().setPushSystemWebNews(list);
        return returnBoolean;
    }


}
