/*
 * Lists the parents linked to a kid as "name (describe)" rows and, on a row tap or a direct
 * lookup, dismisses the dialog and contacts that parent by the action type stored in show. setData
 * must run before show, since show reads mKidUserList. With no user id given, a lone parent is
 * contacted at once without the list appearing; with an id, the matching parent is contacted, and
 * if none matches the list opens under a title asking to choose again.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.ChatLauncher;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.util.CALLTool;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人，联系详情
 */
public class DialogMsgNoticeContact extends SingleSelectDialog {
    public Activity mActivity;
    public List<KidUser> mKidUserList;
    public int mActionType;

    public DialogMsgNoticeContact(Activity activity, CallbackAction callbackAction) {
        super(activity, callbackAction);
        mActivity = activity;
    }

    @Override
    public void addContentView() {
        super.addContentView();
    }

    public void setData(List<KidUser> kidUserList) {
        mKidUserList = kidUserList == null ? new ArrayList<KidUser>() : kidUserList;
        String[] parentNames = new String[mKidUserList.size()];
        for (int i = 0; i < mKidUserList.size(); i++) {
            KidUser kidUser = mKidUserList.get(i);
            String name = kidUser.getUser().getName() + " (" + kidUser.getDescribe() + ")";
            parentNames[i] = name;
        }
        super.bindResource(parentNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mKidUserList directly, as the labels were built in the
                // same order.
                Contact(mKidUserList.get(position));
            }
        });
    }

    public KidUser getListItemUser(int position) {
        return mKidUserList.get(position);
    }

    public void show(int actionType, String showUserId) {
        mActionType = actionType;
        if (TextUtils.isEmpty(showUserId)) {
            setTitleLeft("请选择");
            // With exactly one parent the list is skipped; with zero or several it is shown.
            if (mKidUserList.size() == 1) {
                Contact(mKidUserList.get(0));
            } else {
                super.show();
            }
        } else {
            showReadParent(showUserId);
        }
    }

    private void showReadParent(String showUserId) {
        KidUser kidUser = null;
        if (mKidUserList != null) {
            for (KidUser ku : mKidUserList) {
                // Matches by user id, and the first match wins.
                if (ku.getUser_id().equals(showUserId)) {
                    kidUser = ku;
                    break;
                }
            }
        }

        if (kidUser != null) {
            Contact(kidUser);
        } else {
            setTitleLeft("该家长已解除关联，重新选择");
            super.show();
        }
    }

    // action type 1 places a phone call, 2 opens a single chat
    private void Contact(KidUser kidUser) {
        // Dismissed before acting, so the dialog closes whatever the action; a type other than 1
        // or 2 only dismisses.
        dismiss();
        if (mActionType == 1) {
            CALLTool.call(mActivity, kidUser.getUser().getMobile());
        } else if (mActionType == 2) {
            ChatLauncher launcher = new ChatLauncher();
            launcher.launchSingleChat(mActivity, kidUser.getUser().getEmname(), kidUser.getUser().getUser_id(), null);
        }
    }
}
