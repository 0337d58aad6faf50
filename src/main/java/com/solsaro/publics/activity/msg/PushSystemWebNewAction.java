/*
 * Keeps a queue of pushed web-link popups in the persisted person settings and shows the newest
 * one in a reusable dialog. addNewAction stores an item under its push id and replaces any earlier
 * item with the same id. check takes the last stored item off the list, saves the settings, fills
 * the dialog and shows it, then logs a "show" analytics event. init must be given the current
 * activity before check runs, because both the dialog and the events use it. The dialog callback
 * logs "open" or "cancel" for the item, and on confirm it opens the item's url.
 */
package com.solsaro.publics.activity.msg;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.application.BaseApplication;
import com.solsaro.bean.PushSystemWebNew;
import com.solsaro.publics.activity.find.ActivityFindTree1;
import com.solsaro.publics.activity.find.ShareSolsaroUitl;
import com.solsaro.util.CallbackAction;
import com.solsaro.views.DialogInfoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushSystemWebNewAction {

    /**
     * Single shared instance, created lazily by getInstance without locking.
     */
    private static PushSystemWebNewAction mInstance;
    /**
     * Set by init; used as the dialog's activity and as the context for analytics events.
     */
    private Activity mActivity;
    private DialogInfoView mDialog;
    /**
     * Handed to the dialog. The value that comes back is the PushSystemWebNew that check
     * registered, so the instanceof guards ignore any other value.
     */
    private CallbackAction mDialogAction = new CallbackAction() {
        @Override
        public void success(Object value) {
            if ((value != null) && (value instanceof PushSystemWebNew)) {
                PushSystemWebNew psw = (PushSystemWebNew) value;
                //统计开始
                Map<String, String> map = new HashMap<String, String>();
                map.put("Ad_Id", psw._id);
                // Confirm path: log "open" with the item id, navigate to its url, then close the
                // dialog.
                TCAgent.onEvent(mActivity, "Pop_Ad", "open",map);
                //统计结束
                ActivityFindTree1.gotoFindMaxView(mActivity, psw.url);
                getDialog().dismiss();
            }
        }

        @Override
        public void error(int type, Object value) {
            if ((value != null) && (value instanceof PushSystemWebNew)) {
                PushSystemWebNew psw = (PushSystemWebNew) value;
                //统计开始
                Map<String,String> map=new HashMap<String, String>();
                map.put("Ad_Id",psw._id);
                // Logs a cancel event tagged with the same Ad_Id key that the show and open events
                // use.
                TCAgent.onEvent(mActivity,"Pop_Ad","cancel ",map);
                //统计结束
            }
        }
    };

    public static PushSystemWebNewAction getInstance() {
        if (mInstance == null) {
            mInstance = new PushSystemWebNewAction();
        }
        return mInstance;
    }

    /**
     * Switching activities drops the cached dialog so that getDialog rebuilds it against the new
     * activity.
     */
    public void init(Activity activity) {
        if (mActivity != activity) {
            mDialog = null;
        }
        mActivity = activity;
    }

    private DialogInfoView getDialog() {
        if (mDialog == null) {
            // The dialog is bound to whichever activity was set when it was first built. A later
            // init() with a new activity drops it, so it is rebuilt here on next use.
            mDialog = new DialogInfoView(mActivity, mDialogAction);
        }
        return mDialog;
    }

    /**
     * Does nothing while a share is in progress. Otherwise it pops the last entry: with a list of
     * [A, B] it shows B and saves [A], so the next call shows A. The entry is removed and saved
     * before the dialog shows, so each item is shown at most once even if the user never answers.
     * Only non-empty fields overwrite the dialog's current text.
     */
    public void check() {
        if (ShareSolsaroUitl.getInstance().isShare()) {
            return;
        }
        if ((BaseApplication.getPersonSettings().getPushSystemWebNews() != null) && !BaseApplication
                .getPersonSettings().getPushSystemWebNews().isEmpty()) {
            PushSystemWebNew psw = BaseApplication.getPersonSettings().
                    getPushSystemWebNews().get(BaseApplication.getPersonSettings()
                            .getPushSystemWebNews().size() - 1);
            BaseApplication.getPersonSettings().getPushSystemWebNews().remove(psw);
            BaseApplication.getPersonSettings().saveSettings();
            if (!TextUtils.isEmpty(psw.title)) {
                getDialog().setTitleLeft(psw.title);
            }
            if (!TextUtils.isEmpty(psw.content)) {
                getDialog().setInfoLeft(psw.content);
            }
            if (!TextUtils.isEmpty(psw.confirmText)) {
                getDialog().setBtnLeft(psw.confirmText);
            }
            if (!TextUtils.isEmpty(psw.cancelText)) {
                getDialog().setBtnRight(psw.cancelText);
            }
            getDialog().setCallBackSuccessValue(psw);
            getDialog().setCallBackErrorValue(0, psw);
            getDialog().show();
            //统计开始
            Map<String,String> map=new HashMap<String,String>();
            map.put("Ad_Id",psw._id);
            TCAgent.onEvent(mActivity,"Pop_Ad","show",map);
            //统计结束

        }
    }

    /**
     * Always returns true. An empty pushId or a null item stores nothing. If an entry with the
     * same push_id exists, the first match is removed and the new item is appended at the end,
     * which makes it the next one check will pop.
     */
    public boolean addNewAction(String pushId, PushSystemWebNew item) {
        if (TextUtils.isEmpty(pushId) || (item == null)) {
            return true;
        }
        List<PushSystemWebNew> list = BaseApplication.getPersonSettings().getPushSystemWebNews();
        PushSystemWebNew exitItem = null;
        for (PushSystemWebNew rPsw : list) {
            if (!TextUtils.isEmpty(rPsw.push_id) && rPsw.push_id.equals(pushId)) {
                exitItem = rPsw;
                break;
            }
        }
        if (exitItem != null) {
            Log.i("TT", "网页链接推送:一条一样的推送,清理过时的数据，存储新数据");
            list.remove(exitItem);
        }
        item.push_id = pushId;
        list.add(item);
        BaseApplication.getPersonSettings().setPushSystemWebNews(list);
        return true;
    }
}
