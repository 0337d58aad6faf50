/*
 * Adds read-receipt handling to the notice detail screen built on NoticeDescBase. findAndBindViews
 * injects dependencies and finds the receipt view. For notices that need confirmation,
 * showExtendView matches the logged-in parent's kids against the notice recipients to decide
 * whether the known button is enabled. Tapping that button sends the confirmation through
 * mKlassNoticeRepository, puts needFresh into the activity result and disables the button.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;

import java.util.List;

import javax.inject.Inject;

public class NoticeDescFragment extends NoticeDescBase {
    /**
     * Receipt view; showExtendView shows or hides it together with mBtn_known.
     */
    View mTv_receipt;

    @Inject
    KlassKidUserDaoHelper klassKidUserDaoHelper;

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        final int id = view.getId();
        switch (id) {
            case R.id.btn_known:
                // The dialog is shown before the request is sent, and both callbacks dismiss it.
                showLoadingDialog(R.string.z_toast_commiting);
                TCAgent.onEvent(getActivity(),"园所_通知","发送已读回执");
                mKlassNoticeRepository.confirmNotice(mNoticeId, new CallbackAction() {
                    @Override
                    public void success(Object response) {
                        // A callback can arrive after the fragment is destroyed, when
                        // getActivity() and the views can no longer be used, so each callback
                        // returns early in that case.
                        if (mFragmentHasDestroyed) {
                            return;
                        }
                        // RESULT_OK with needFresh set to true is what the launching activity
                        // receives back when this activity finishes.
                        Intent data = new Intent();
                        data.putExtra("needFresh", true);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        dismissDialog();
                        // The success response is cast to BaseResponse and its message is shown as
                        // the prompt; disabling the button stops a second confirmation from being
                        // sent.
                        BaseResponse base = (BaseResponse) response;
                        mBtn_known.setEnabled(false);
                        DialogToolbox.showPromptMin(getActivity(),base.message);
                    }

                    @Override
                    public void error(int errorType, Object error) {
                        if (mFragmentHasDestroyed) {
                            return;
                        }
                        dismissDialog();
                        HttpClient.requestVolleyError(error, getActivity());
                    }
                });
                break;
        }
    }

    @Override
    public void findAndBindViews(View view) {
        super.findAndBindViews(view);
        ((ParentComponent) getNetComponent()).inject(this);
        // The inject call above fills klassKidUserDaoHelper, which showExtendView reads, so
        // injection must happen here before any notice is shown.
        mTv_receipt = view.findViewById(R.id.tv_receipt);
        mTv_receipt.setVisibility(View.VISIBLE);
    }

    //展示--已读按钮，回执 内容
    @Override
    void showExtendView(Notice bean) {
        // Both views start hidden, so a notice that needs no confirmation shows neither.
        mBtn_known.setVisibility(View.GONE);
        mTv_receipt.setVisibility(View.GONE);
        /*
        是否需要确认
         */
        if (bean.getConfirm()) {
            mBtn_known.setVisibility(View.VISIBLE);
            mTv_receipt.setVisibility(View.VISIBLE);

            List<NoticeRecipient> listTmp = bean.getRecipients();

            //将自己和回执人员比较
            List<Kid> kids = klassKidUserDaoHelper.getKidByParent(getLoginUser().getUser_id());

            //判断是否已回执
            boolean isConfirmed = false;
            // The flag stays false unless a recipient id equals one of the parent's kid ids. Each
            // matching pair sets the flag from its status, compared to "True" ignoring case. The
            // break leaves only the kid loop, so the last match in recipient order decides:
            // recipients [k1 True, k2 False] with kids k1 and k2 give false, while [k2 False, k1
            // True] gives true. Null lists or no kids leave it false.
            if (listTmp != null && kids != null && kids.size() > 0) {
                for (NoticeRecipient user : listTmp) {
                    for (Kid kid : kids) {
                        if (user.getId().equals(kid.getKid_id())) {
                            //判断是否已回执
                            if (user.getStatus().equalsIgnoreCase("True")) {
                                isConfirmed = true;
                            } else {
                                isConfirmed = false;
                                break;
                            }
                        }
                    }
                }
            }

            //对自己的回执、是否回执 做修改
            if (isConfirmed) {
                // A confirmed notice keeps the button visible but disabled; an unconfirmed one can
                // still be tapped.
                mBtn_known.setEnabled(false);
            } else {
                mBtn_known.setEnabled(true);
            }
        }
    }
}
