/*
 * Builds the "mine" tab for the logged-in user: it shows the profile header and a list of function
 * entries through MinePageCommon, hides the no-disturb entries and shows the flower, kids and
 * invite entries, then opens settings, invite or kids-list screens on click. onCreate injects the
 * UserRepository and registers a receiver on the host activity for "action.refreshLoginUserInfo",
 * and onDestroy unregisters it. findAndBindViews creates MineSvrRequest before MinePageCommon,
 * which is given it, so resetUserInfo and refresh depend on findAndBindViews having run. The
 * profile is drawn from getLoginUser() at bind time and again on every refresh broadcast.
 */
package com.solsaro.android.parent2.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.mine.MinePageCommon;
import com.solsaro.ui.mine.MineSettingsActivity;
import com.solsaro.ui.mine.MineSvrRequest;

import javax.inject.Inject;

public class TabFragmentMine extends BaseFragmentWithTitleBar {

    /**
     * Filled by ParentComponent.inject in onCreate; findAndBindViews passes it to MineSvrRequest,
     * so injection must happen before the views are bound.
     */
    @Inject
    UserRepository mUserRepository;

    /**
     * Created in findAndBindViews and used by resetUserInfo to fill the header views; it is null
     * until then.
     */
    private MinePageCommon mMinePageCommon;
    /**
     * Shared by this fragment's refresh and by mMinePageCommon, which is given the same instance.
     */
    private MineSvrRequest mSvrRequest;

    /**
     * 头像
     */
    private ImageView mAvatar;
    /**
     * 用户名
     */
    private TextView mNickname;
    /**
     * 签名
     */
    private TextView mSignature;
    /**
     * 鲜花个数
     */
    private TextView mNumFlower;
    /**
     * 签到
     */
    private Button mBtnCheckin;
    /**
     * 查看孩子列表
     */
    private TextView mKid;
    /**
     * Divider line shown together with the kids-list entry in mKid.
     */
    private View mViewKidLine;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before injection and receiver registration.
        super.onCreate(savedInstanceState);
        ((ParentComponent) getNetComponent()).inject(this);

        // The receiver is registered on the host activity, not on the fragment, so onDestroy must
        // unregister it from the same activity.
        IntentFilter filter = new IntentFilter("action.refreshLoginUserInfo");
        getActivity().registerReceiver(mUserInfoRefreshedReceiver, filter);
    }

    @Override
    public void findAndBindViews(View contentView) {
        setDefaultButtonLeftGone();
        setTitleText(R.string.z_tab_mine);
        // The right title image is the settings button; onViewClick matches its id
        // R.id.image_right.
        setImageRight(R.drawable.nav_btn_set_up).setOnClickListener(this);

        // Built before MinePageCommon because the same request object is passed into it.
        mSvrRequest = new MineSvrRequest(getActivity(), mUserRepository);
        // MinePageCommon works only inside the mine_function_entries container and receives this
        // fragment, the request object and the current login user.
        mMinePageCommon = new MinePageCommon(
                contentView.findViewById(R.id.mine_function_entries),
                this,
                mSvrRequest,
                getLoginUser());

        // no disturb
        mMinePageCommon.hideFunctionEntryView(R.id.mine_no_disturb);
        // Both the no-disturb entry and its divider are hidden so that no orphan divider line is
        // left in the list.
        mMinePageCommon.hideFunctionEntryView(R.id.mine_no_disturb_divider);


        // flower to kids
        contentView.findViewById(R.id.mine_flower_order).setVisibility(View.VISIBLE);
        // Each entry is shown with its divider so the list keeps its separators in step with the
        // visible entries.
        contentView.findViewById(R.id.mine_quick_recharge_divider_kids).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.mine_flower_kids).setVisibility(View.VISIBLE);

        // flower to e shop
        contentView.findViewById(R.id.mine_quick_recharge_divider_eshop).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.mine_flower_eshop).setVisibility(View.VISIBLE);

        // invite parents
        contentView.findViewById(R.id.mine_invite_parents_divider).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.mine_invite_parents).setVisibility(View.VISIBLE);

        mAvatar = (ImageView) contentView.findViewById(R.id.mine_avatar);
        mNickname = (TextView) contentView.findViewById(R.id.mine_nickname);
        mSignature = (TextView) contentView.findViewById(R.id.mine_status_signature);
        mNumFlower = (TextView) contentView.findViewById(R.id.mine_num_flower);
        mBtnCheckin = (Button) contentView.findViewById(R.id.mine_btn_checkin);

        // This is the same view made visible above; it is fetched again to be kept as a field and
        // to attach the click listener.
        mKid = (TextView) contentView.findViewById(R.id.mine_flower_kids);
        mViewKidLine = contentView.findViewById(R.id.mine_quick_recharge_divider_kids);

        mKid.setVisibility(View.VISIBLE);
        mViewKidLine.setVisibility(View.VISIBLE);

        // Clicks on the kids entry go to onViewClick, which matches R.id.mine_flower_kids.
        mKid.setOnClickListener(this);

        // Draws the locally known login user first, then starts the server request for fresh user
        // info.
        resetUserInfo();
        refresh();
    }

    /**
     * Re-reads the login user when "action.refreshLoginUserInfo" is broadcast; it only redraws and
     * does not request the server.
     */
    private BroadcastReceiver mUserInfoRefreshedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetUserInfo();
        }
    };

    public void refresh() {
        // Starts an asynchronous request through the shared MineSvrRequest; nothing is returned
        // here.
        mSvrRequest.requestUserInfoAsync();
    }

    public void resetUserInfo() {
        // Calls getLoginUser() on each call, so the header always reflects the current login user
        // rather than the one given to MinePageCommon at bind time.
        mMinePageCommon.initUserInfo(mAvatar, mNickname, mSignature, mNumFlower, mBtnCheckin, getLoginUser());
    }

    @Override
    public void onViewClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.image_right) {
            startActivity(new Intent(getActivity(), MineSettingsActivity.class));
        } else if (id == R.id.mine_invite_parents) {
            startActivity(new Intent(getActivity(), MineInviteActivity.class));
        } else if (id == R.id.mine_flower_kids) {
            // Logs an event with TCAgent before opening the kids list.
            TCAgent.onEvent(getActivity(), "我的", "查看孩子列表");
            // The kids list is opened for the current login user's id.
            ActivityMineTree1.gotoMineKIdsFragment(getActivity(), getLoginUser().getUser_id());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity it was registered on in onCreate; registration there is
        // unconditional, so no flag is needed.
        getActivity().unregisterReceiver(mUserInfoRefreshedReceiver);
    }
}
