/*
 * Builds a form in which a parent picks a kid, a request type, at least one of that kid's groups,
 * a start and end date and some text, then posts it to the server. onViewCreated wires the views
 * and sets both dates to today's local midnight. onResume reloads the kid list from local storage
 * and shows a loading dialog while the repository fetches kids. When the kid dialog closes with a
 * changed choice, the group list is rebuilt from the first selected kid, so groups must be picked
 * after the kid. The create button checks each choice in turn before createRequest posts a JSON
 * body, and a 200 response finishes the hosting activity with a refresh flag.
 */
package com.solsaro.android.parent2.activity.msg.requests;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ReqeustTTRequest;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.User;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.ui.common.BaseFragment;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogSelectGroup;
import com.solsaro.ui.views.DialogSelectKid;
import com.solsaro.ui.views.DialogSelectRequestType;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the single onClick switch handles every tappable view
 * registered in onViewCreated.
 */
public class FragmentCreateRequest extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null when the hosting activity is not a FragmentCallBack, because onAttach swallows
     * the failed cast; the cancel button uses it to hand control back.
     */
    protected BaseFragmentActivity.FragmentCallBack mCallBack;

    private TextView mTv_start_date, mTv_end_date;
    private TextView mTv_kid, mTv_group, mTv_type;
    private EditText mEt_content;
    /**
     * Groups of the first selected kid, refilled in place by resetSelectGroup and passed to the
     * group dialog, which is built again after each kid change.
     */
    private List<Group> mGroupList = new ArrayList<Group>();
    /**
     * Kids of the logged-in parent, read from local storage and handed to each new kid dialog.
     */
    private List<Kid> mKidList = new ArrayList<Kid>();
    /**
     * Progress dialog that blocks the form while the create request is in flight; built on first
     * use.
     */
    private Dialog mDialog;
    private Dialog mLoadKidsDialog;
    private User mUser;
    private DialogSelectRequestType mDialogSelectRequestType;
    private DialogSelectKid mDialogSelectKid;
    private DialogSelectGroup mDialogSelectGroup;
    /**
     * Chosen dates as epoch milliseconds at local midnight; the two date listeners keep the start
     * no later than the end.
     */
    private long mSelectStartTime = 0, mSelectEndTime = 0;
    @Inject
    KlassKidUserDaoHelper klassKidUserDaoHelper;
    @Inject
    KlassKidRepository klassKidRepository;
    @Inject
    UserDaoHelper mUserDaoHelper;
    private Gson mGson = new Gson();
    /**
     * Kid label text saved before the kid dialog opens and compared on dismissal to tell whether
     * the choice changed.
     */
    private String mOldSelectedKid = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A failed cast leaves mCallBack null instead of failing the attach.
        try {
            mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.z_fragment_create_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ParentComponent) getNetComponent()).inject(this);
        ((TextView) view.findViewById(R.id.tv_event)).setText(R.string.v_content_create_request);
        // 发件人
        view.findViewById(R.id.tv_sender_name).setVisibility(View.GONE);
        view.findViewById(R.id.tv_sender).setVisibility(View.GONE);

        mTv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        mTv_end_date = (TextView) view.findViewById(R.id.tv_end_date);

        mEt_content = (EditText) view.findViewById(R.id.et_content);

        View sp_kid = view.findViewById(R.id.sp_kid);
        View sp_type = view.findViewById(R.id.sp_type);
        View sp_group = view.findViewById(R.id.sp_group);

        mTv_kid = (TextView) sp_kid.findViewById(R.id.tv_hint);
        mTv_type = (TextView) sp_type.findViewById(R.id.tv_hint);
        mTv_group = (TextView) sp_group.findViewById(R.id.tv_hint);

        view.findViewById(R.id.btn_create).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);

        view.findViewById(R.id.ll_start_date).setOnClickListener(this);
        view.findViewById(R.id.ll_end_date).setOnClickListener(this);

        sp_kid.setOnClickListener(this);
        sp_type.setOnClickListener(this);
        sp_group.setOnClickListener(this);

        // Today at 00:00 local time is built by clearing every field and setting only year, month
        // and day. For example, opening the form at 14:35 gives that day's midnight for both the
        // start and the end.
        Calendar currentDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.clear();
        startDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));

        Log.i("TT", "startDate:" + startDate.getTimeInMillis());
        mSelectStartTime = startDate.getTimeInMillis();
        mSelectEndTime = mSelectStartTime;
        mTv_start_date.setText(DateConvertTool.getCurrentDateStr(mSelectStartTime, "MM月dd日"));
        mTv_end_date.setText(DateConvertTool.getCurrentDateStr(mSelectEndTime, "MM月dd日"));
        mTv_type.setText("选择请求类型");
        mTv_kid.setText(R.string.v_pop_select_kid);
        mTv_group.setText(R.string.v_pop_select_group);
        mEt_content.setHint("在这里填写请求，内容仅供老师参考，出勤记录以学校制度为准");

        // If no user is found, createRequest returns without posting anything.
        mUser = mUserDaoHelper.loadUserById(getLoginUser().getUser_id());

        // Listens for kid refresh broadcasts so the local kid list reloads; onDestroy unregisters
        // this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshKidsInfo");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        if (mUser == null) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mKidList is filled from local data right away. The repository result object is ignored;
        // its callbacks only close the loading dialog, and the error path also reports the
        // failure.
        loadDateByLocal();
        getLoadKidsDialog().show();
        klassKidRepository.getKidLIstByLoginUser(getLoginUser().getUser_id(), new CallbackAction() {
            @Override
            public void success(Object obj) {
                getLoadKidsDialog().dismiss();
            }

            @Override
            public void error(int type, Object obj) {
                getLoadKidsDialog().dismiss();
                HttpClient.requestVolleyError(obj, getActivity());
            }
        });
    }

    /**
     * Created once and reused on every resume.
     */
    private Dialog getLoadKidsDialog() {
        if (mLoadKidsDialog == null) {
            mLoadKidsDialog = DialogToolbox.loadingDialog(
                    getActivity(), R.string.x_load_kids);
        }
        return mLoadKidsDialog;
    }

    /**
     * Refills the same list object rather than replacing it, so any holder of this reference sees
     * the new contents. A null result leaves the list empty.
     */
    private void loadDateByLocal() {
        mKidList.clear();

        // 家长
        List<Kid> kids = klassKidUserDaoHelper.getKidByParent(getLoginUser().getUser_id());

        if (kids != null) {
            mKidList.addAll(kids);
        }
        
        for (Kid k : mKidList) {
            Log.i("TT", "size:" + k.getGroups().size());
        }
    }

    /**
     * 选择年级
     */
    private void showSelectGroupDialog() {
        // Groups come only from a chosen kid through resetSelectGroup, so without a selected kid a
        // prompt asks for one first. The group dialog is reused until a kid change sets it to
        // null.
        if (mDialogSelectKid != null && mDialogSelectKid.getSelectedKids() != null
                && !mDialogSelectKid.getSelectedKids().isEmpty()) {
            if (mDialogSelectGroup == null) {
                mDialogSelectGroup = new DialogSelectGroup(getActivity(), mGroupList, mTv_group);
            }
            mDialogSelectGroup.show();
        } else {
            DialogToolbox.showPromptMin(getActivity(), R.string.v_pop_select_kid_check);
        }
    }

    /**
     * 选择请求类型
     */
    private void showSelectRequestTypeDialog() {
        // Built once and reused, so the selection survives reopening; createRequest reads the
        // chosen type from it.
        if (mDialogSelectRequestType == null) {
            mDialogSelectRequestType = new DialogSelectRequestType(getActivity(), mTv_type);
        }
        mDialogSelectRequestType.show();
    }

    /**
     * 重新设置年级状态
     */
    private void resetSelectGroup() {
        // Runs when the kid label changed after the kid dialog closed. Setting the group dialog to
        // null forces a new one over the new list, and the reset label and list drop the previous
        // kid's groups.
        mTv_group.setText(R.string.v_pop_select_group);
        mDialogSelectGroup = null;
        mGroupList.clear();
        // 选择孩子
        if (mDialogSelectKid.getSelectedKids() != null
                && !mDialogSelectKid.getSelectedKids().isEmpty()) {
            // Only the first selected kid supplies groups. A kid with no groups leaves the list
            // empty, so the group check on create fails.
            Kid kidTmp = (Kid) mDialogSelectKid.getSelectedKids().get(0);
            if (kidTmp == null || kidTmp.getGroups() == null) {
                return;
            }
            for (GroupKid groupKid : kidTmp.getGroups()) {
                if (groupKid != null) {
                    Group tmpGroup = groupKid.getGroup();
                    if (tmpGroup != null) {
                        // Clears any selected flag left by an earlier dialog so the new group
                        // dialog starts with nothing selected.
                        tmpGroup.isSelected = false;
                        mGroupList.add(groupKid.getGroup());
                    }
                }
            }
        }
    }

    /**
     * 选择孩子
     */
    private void showSelectKidDialog() {
        // The label text is the only record of the previous choice; if the dialog closes with the
        // same text, the groups are kept.
        mOldSelectedKid = mTv_kid.getText().toString();

        // A new kid dialog is built on every open, and the create checks read this latest
        // instance.
        mDialogSelectKid = new DialogSelectKid(getActivity(), mKidList, mTv_kid, false, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                System.out.println("tester mOldSelectedKid = " + mOldSelectedKid + ", now = " + mTv_kid.getText().toString());
                if (!mTv_kid.getText().toString().equals(mOldSelectedKid)) {
                    resetSelectGroup();
                }

            }
        });

        mDialogSelectKid.show();
    }

    /**
     * Reuses one dialog that cannot be cancelled, updates its title each time and calls show only
     * when it is hidden.
     */
    private void showLoadingDialog(int res) {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity());
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setTitle(res);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();

        switch (vid) {
            case R.id.ll_start_date:
                // Opens on the current start date and reports the pick to mDateStartListener.
                new DatePickerDialog(getActivity(), mDateStartListener,
                        DateConvertTool.getY(mSelectStartTime),
                        DateConvertTool.getM(mSelectStartTime),
                        DateConvertTool.getD(mSelectStartTime))
                        .show();
                break;

            case R.id.ll_end_date:
                // Opens on the current end date and reports the pick to mDateEndListener.
                new DatePickerDialog(getActivity(), mDateEndListener,
                        DateConvertTool.getY(mSelectEndTime),
                        DateConvertTool.getM(mSelectEndTime),
                        DateConvertTool.getD(mSelectEndTime))
                        .show();
                break;

            case R.id.sp_kid:
                showSelectKidDialog();
                break;
            case R.id.sp_type:
                showSelectRequestTypeDialog();
                break;
            case R.id.sp_group:
                showSelectGroupDialog();
                break;

            case R.id.btn_create:
                // The checks run in form order and stop at the first missing value: kid, request
                // type, at least one group, then non-empty text. A kid dialog that is still
                // showing counts as no kid.
                if (mDialogSelectKid == null || mDialogSelectKid.getSelectedKids() == null
                        || mDialogSelectKid.isShowing()) {
                    ZToastUtils.toastMessage(getActivity().getApplicationContext(),
                            R.string.z_toast_kid_not_null);
                } else if (mDialogSelectRequestType == null || mDialogSelectRequestType.getSelectedRequest() == null) {
                    ZToastUtils.toastMessage(getActivity().getApplicationContext(),
                            R.string.z_toast_request_type_not_null);
                } else if (mDialogSelectGroup == null || mDialogSelectGroup.getSelectedGroup() == null
                        || mDialogSelectGroup.getSelectedGroup().size() < 1) {
                    ZToastUtils.toastMessage(getActivity().getApplicationContext(),
                            R.string.z_toast_group_not_null);
                }  else if (TextUtils.isEmpty(mEt_content.getText())) {
                    ZToastUtils.toastMessage(getActivity().getApplicationContext(),
                            R.string.z_toast_content_not_null);
                } else {
                    createRequest();
                }
                break;

            case R.id.iv_cancel:
                // Passes this fragment's tag back to the host activity to close the form.
                mCallBack.fragmentChanged(getTag(), null, true);
                break;
        }
    }

    DatePickerDialog.OnDateSetListener mDateStartListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dailog, int y, int m, int d) {
            // The start is set to local midnight of the picked day. If it falls after the end, the
            // end moves to match it; for example, a start on the 12th with an end on the 10th
            // makes both the 12th.
            Calendar startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(y, m, d);

            mSelectStartTime = startDate.getTimeInMillis();
            mTv_start_date.setText(DateConvertTool.getCurrentDateStr(mSelectStartTime, "MM月dd日"));

            if (mSelectStartTime > mSelectEndTime) {
                ZToastUtils.toastMessage(getActivity().getApplicationContext(), "开始时间不能大于结束时间");
                mSelectEndTime = mSelectStartTime;
                mTv_end_date.setText(DateConvertTool.getCurrentDateStr(mSelectEndTime, "MM月dd日"));
            }
        }
    };

    DatePickerDialog.OnDateSetListener mDateEndListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dailog, int y, int m, int d) {
            Calendar endDate = Calendar.getInstance();
            endDate.clear();
            endDate.set(y, m, d);

            long endTimeTmp = endDate.getTimeInMillis();

            // An end before the start pulls the start back to it, so the range is never inverted;
            // for example, a start on the 12th and a chosen end on the 10th makes both the 10th.
            if (endTimeTmp < mSelectStartTime) {
                ZToastUtils.toastMessage(getActivity().getApplicationContext(), "结束时间不能小于开始时间");
                mSelectStartTime = endTimeTmp;
                mTv_start_date.setText(DateConvertTool.getCurrentDateStr(mSelectStartTime, "MM月dd日"));
            }

            mSelectEndTime = endTimeTmp;
            mTv_end_date.setText(DateConvertTool.getCurrentDateStr(mSelectEndTime, "MM月dd日"));
        }
    };

    private void createRequest() {
        // Returns without a message when no user record was loaded.
        if (mUser == null) {
            return;
        }
        // onClick rejects only a truly empty field, so this trimmed check also catches text made
        // only of spaces.
        if (TextUtils.isEmpty(mEt_content.getText().toString().trim())) {
            DialogToolbox.showPromptMin(getActivity(), R.string.z_toast_content_not_null);
            return;
        }

        // The keys match the {id} and {childId} placeholders in the post path below.
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("childId", ((Kid) mDialogSelectKid.getSelectedKids().get(0)).getKid_id());

        showLoadingDialog(R.string.z_toast_creating);
        // Both dates pass through convertTimeToGMT. The kid id comes from the first selected kid,
        // the same one used for the path.
        ReqeustTTRequest request = new ReqeustTTRequest(mDialogSelectRequestType.getSelectedRequest(),
                DateConvertTool.convertTimeToGMT(mSelectStartTime),
                DateConvertTool.convertTimeToGMT(mSelectEndTime),
                mDialogSelectGroup.getSelectedGroup(),
                mUser.getUser_id(),
                ((Kid) mDialogSelectKid.getSelectedKids().get(0)).getKid_id(),
                mEt_content.getText().toString());

        System.out.println("tester request content = " + new Gson().toJson(request));

        JSONObject requestJSONObject;
        try {
            // Gson serializes the request, and it is parsed again into the JSONObject that the
            // HTTP client takes; if parsing fails, the error is logged and nothing is sent.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            public void requestSuccess(Object response) {
                mDialog.dismiss();
                // Success needs a parsed message with code 200; anything else, including a null
                // parse, goes to the shared response error handler.
                ResponseMessage<BodyNotice> message = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {}.getType());
                if (message != null && message.code == 200) {
                    ZToastUtils.toastMessage(getActivity(), message.message);
                    resetDatas();
                    setSuccessResult();
                } else {
                    HttpClient.responeMessageError(message, getActivity());
                }
            }

            public void requestError(VolleyError e) {
                mDialog.dismiss();
                HttpClient.requestVolleyError(e, getActivity());
            }
        };

        // Records an analytics event for request creation before sending.
        TCAgent.onEvent(getActivity(), "园所_请求", "创建");

        HttpClient.getInstance().post("/v1/person/{id}/child/{childId}/request", volleyResultAction,
                putMap, requestJSONObject);
    }

    private void resetDatas() {
        mEt_content.setText("");
    }

    /**
     * Returns RESULT_OK with needFresh set to true to the calling activity, then closes this one.
     */
    private void setSuccessResult() {
        Intent data = new Intent();
        data.putExtra("needFresh", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads kids from local storage whenever the refresh action is broadcast.
            if (intent.getAction().equals("action.refreshKidsInfo")) {
                loadDateByLocal();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The group dialog exists only if a kid was chosen and the group selector was opened
        // afterward.
        if (mDialogSelectGroup != null) {
            mDialogSelectGroup.destory();
        }

        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
