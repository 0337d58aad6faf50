/*
 * Builds a detail screen: a shared frame layout is inflated, a subclass layout is placed in its
 * content container, and a header (type icon, type label, title, sender, time, group, status) plus
 * three floating image buttons are bound. onCreateView asks the subclass for its layout id through
 * initContentView; onViewCreated then binds the header and buttons, hands the scroll view and
 * buttons to FloatingActionScroll, and calls findAndBindViews and then initDatas. setCustomText
 * fills the header once those views exist. Clicks on the left button pop this fragment through the
 * host activity's callback, and other registered clicks go to onViewClick.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.FloatingActionScroll;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DateConverter;

import java.util.Date;

public abstract class BaseFragmentDesc extends BaseFragmentWithDialog implements View.OnClickListener {

    /**
     * Taken from the host activity in onAttach and used only by onClick for the left button.
     */
    protected BaseFragmentActivity.FragmentCallBack mCallBack;

    protected CustomScrollView mScrollView;

    private TextView mTv_title;
    private TextView mTv_type;
    private TextView mTv_sender;
    private TextView mTv_time;
    private TextView mTv_group;
    private TextView mTv_status;
    private ImageView mIv_type;

    private FrameLayout mContentContainer;
    private View mDecoratedView;

    private FloatingActionScroll mFloatingAction;
    private ImageView mImageRight;
    private ImageView mImageLeft;
    private ImageView mImageMsg;
    private View mRl_main;

    /**
     * Becomes true in onDestroyView and is never reset here, so code that finishes after the view
     * is gone can check it.
     */
    public boolean mFragmentHasDestroyed = false;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement FragmentCallBack is accepted; the cast failure
        // is swallowed and mCallBack stays null.
        try {
            mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
        } catch (Exception e) {
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // fragment framework attaches the returned view.
        View vContent = inflater.inflate(R.layout.z_fragment_desc, container, false);

        mContentContainer = (FrameLayout) vContent.findViewById(R.id.f_content);

        // initContentView runs here, before onViewCreated, so it must only return a layout id and
        // cannot use views bound later.
        setCustomContentView(initContentView());

        return vContent;
    }


    private void setCustomContentView(int layoutId) {
        // Inflated without a parent; any view placed by an earlier call is removed first, so the
        // container holds one content view at a time.
        View decoratedView = View.inflate(getActivity(), layoutId, null);
        if (decoratedView != null) {
            if (mDecoratedView != null)
                mContentContainer.removeView(mDecoratedView);
            mContentContainer.addView(decoratedView);
            mDecoratedView = decoratedView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view passed in is the root returned by onCreateView, so these ids can be found in
        // either the frame layout or the inserted content layout.
        mScrollView = (CustomScrollView) view.findViewById(R.id.scrollView);

        mTv_title = (TextView) view.findViewById(R.id.tv_title);
        mTv_type = (TextView) view.findViewById(R.id.tv_type);
        mTv_sender = (TextView) view.findViewById(R.id.tv_sender);
        mTv_time = (TextView) view.findViewById(R.id.tv_time);
        mTv_group = (TextView) view.findViewById(R.id.tv_group);
        mTv_status = (TextView) view.findViewById(R.id.tv_status);

        mImageRight = (ImageView) view.findViewById(R.id.view_right);
        mImageLeft = (ImageView) view.findViewById(R.id.view_left);
        mImageMsg = (ImageView) view.findViewById(R.id.view_msg);
        mIv_type = (ImageView) view.findViewById(R.id.iv_type);
        mRl_main = view.findViewById(R.id.rl_main);

        // Only the three floating buttons use this fragment as listener; onClick splits the left
        // one from the others.
        mImageMsg.setOnClickListener(this);
        mImageLeft.setOnClickListener(this);
        mImageRight.setOnClickListener(this);

        mFloatingAction = new FloatingActionScroll(mScrollView, mImageLeft, mImageRight, mImageMsg);


        // Subclass hooks run after the base views and listeners are ready, and initDatas runs
        // last, so data loading can use views from both.
        findAndBindViews(view);

        initDatas();
    }

    /**
     * The null check covers calls made before onViewCreated has bound mImageRight; such calls are
     * ignored.
     */
    public void setRightViewVisible(boolean show) {
        if (mImageRight != null) {
            if (show) {
                mImageRight.setVisibility(View.VISIBLE);
            } else {
                mImageRight.setVisibility(View.GONE);
            }
        }
    }

    public void setMsgViewVisible(boolean show) {
        if (mImageMsg != null) {
            if (show) {
                mImageMsg.setVisibility(View.VISIBLE);
            } else {
                mImageMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout id inflated into the f_content container by setCustomContentView.
     */
    public abstract int initContentView();
    public abstract void findAndBindViews(View view);
    public abstract void initDatas();
    public abstract void onViewClick(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentHasDestroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FloatingActionScroll is released in onDestroy rather than onDestroyView, and the null
        // check covers a fragment whose view was never created.
        if (mFloatingAction != null) {
            mFloatingAction.onDestroy();
        }
    }

    /**
     * 设置详情头部的类型、发送者、标题、时间和分组
     *
     * @param type
     * @param sender
     * @param title
     * @param time
     * @param group
     */
    public void setCustomText(String type, String sender,
                              String title, String time, String group) {
        // A null status leaves the status view untouched, because the six-argument form checks
        // notice_status only in the Event branch.
        setCustomText(type, sender, title, time, group, null);
    }
    public void setCustomText(String type, String sender,
                              String title, String time, String group, String notice_status) {
        // Type is matched ignoring case; each known type sets an icon and the same label, and an
        // unknown type leaves both as they were. For Event with a status, the view is first made
        // visible, green and enabled; "Active" then turns it white and disabled, "Hold" and "End"
        // only set text, and any other value hides it. Example: "hold" gives green, enabled,
        // event-hold text.
        if ("Notice".equalsIgnoreCase(type)) {
            mIv_type.setImageResource(R.drawable.x_notice_icon_red);
            mTv_type.setText(R.string.v_content_notice);
        } else if ("TeacherNotice".equalsIgnoreCase(type)) {
            mIv_type.setImageResource(R.drawable.x_notice_icon_red);
            mTv_type.setText(R.string.v_content_notice);
        } else if ("Event".equalsIgnoreCase(type)) {
            mIv_type.setImageResource(R.drawable.x_event_icon_red);
            mTv_type.setText(R.string.v_content_notice);
            if(notice_status!=null) {
                mTv_status.setVisibility(View.VISIBLE);
                mTv_status.setTextColor(getResources().getColor(
                        R.color.standard_green_2));
                mTv_status.setEnabled(true);
                if ("Active".equalsIgnoreCase(notice_status)) {
                    mTv_status.setTextColor(getResources().getColor(
                            R.color.standard_white));
                    mTv_status.setEnabled(false);
                    mTv_status.setText(R.string.v_content_event_ing);
                } else if ("Hold".equalsIgnoreCase(notice_status)) {
                    mTv_status.setText(R.string.v_content_event_hold);
                } else if ("End".equalsIgnoreCase(notice_status)) {
                    mTv_status.setText(R.string.v_content_event_end);
                } else {
                    mTv_status.setVisibility(View.GONE);
                }
            }
        } else if ("Menu".equalsIgnoreCase(type)) {
            mIv_type.setImageResource(R.drawable.x_recipe_icon_red);
            mTv_type.setText(R.string.v_content_notice);
        } else if ("Schedule".equalsIgnoreCase(type)) {
            mIv_type.setImageResource(R.drawable.x_schedule_icon_red);
            mTv_type.setText(R.string.v_content_notice);
        }
        // A null sender keeps whatever sender text was shown before.
        if (sender!=null) {
            mTv_sender.setText(DateConvertTool.getSenderName(getResources(), sender));
        }
        mTv_title.setText(title);

        // The time is first parsed by DateConverter.GMTDateTime; when that yields no Date, the raw
        // string is formatted by convertServerTimeGMT with the year-to-second pattern resource.
        Date temp = DateConverter.GMTDateTime(time).getDate();
        if (temp != null) {
            mTv_time.setText(DateUtils.getTimestampString(temp));
        } else {
            mTv_time.setText(DateConvertTool.convertServerTimeGMT(time,
                    getString(R.string.v_time_year_second)));
        }
        // Null or empty group hides the row; any other value shows it with that text.
        if (TextUtils.isEmpty(group)) {
            mTv_group.setVisibility(View.GONE);
        } else {
            mTv_group.setVisibility(View.VISIBLE);
            mTv_group.setText(group);
        }
    }

    /**
     * The value is passed to setBackgroundColor, so it is applied as a color int.
     */
    public void setMainBackgroup(int resid) {
        if (mRl_main != null)
            mRl_main.setBackgroundColor(resid);
    }

    @Override
    public void onClick(View v) {
        // Only view_left pops back through the callback with this fragment's tag; view_msg and
        // view_right go to the subclass.
        if (v.getId() == R.id.view_left) {
            mCallBack.fragmentChanged(getTag(), null, true);
        } else {
            onViewClick(v);
        }
    }
}
