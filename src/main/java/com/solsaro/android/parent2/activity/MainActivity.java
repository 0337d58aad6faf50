/*
 * Runs the main screen as a bottom tab bar over one container: each tab's fragment is added the
 * first time it is chosen, then hidden and shown on later switches. Taps, start-up, new intents
 * and the sns callback stored on the application singleton all go through onClick, which records
 * the tab id and calls showTabFragment to build one transaction. A broadcast receiver, registered
 * in onCreate and unregistered in onDestroy, sets Find refresh flags and updates red-dot badges.
 * onActivityResult routes results by the fragment index packed into the request code, then down
 * through nested child fragments.
 */
package com.solsaro.android.parent2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.SolsaRoHXSDKHelper;
import com.solsaro.android.parent2.ParentNewFeatherHelpGuideManager;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.mine.TabFragmentMine;
import com.solsaro.android.parent2.activity.msg.FragmentMsgNavigationBar;
import com.solsaro.android.parent2.activity.work.TabFragmentWork;
import com.solsaro.android.parent2.service.TabFragmentSs;
import com.solsaro.dao.bean.FindRefreshedBean;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.circle.TabFragmentCirclesList;
import com.solsaro.ui.common.MainBaseActivity;
import com.solsaro.ui.find.TabFragmentFind;
import com.solsaro.ui.sharing.ShareSolsaroForSnsAction;
import com.solsaro.ui.sharing.ShareSolsaroUitl;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.MainMenuRedDotUtil;

import java.util.List;

public class MainActivity extends MainBaseActivity implements View.OnClickListener, MainMenuRedDotUtil.MainMenuRedDotUtilGetActiveFragmentName {
	/**
	 * The ss and work tabs are hidden in findAndInitViews, so only msg, sns, find and mine can be
	 * tapped.
	 */
	private View tab_msg, tab_ss, tab_sns, tab_find, tab_work, tab_mine;
	private TabFragmentCirclesList mTabFragmentCirclesList;
	private TabFragmentFind mTabFragmentFind;
	private TabFragmentMine mTabFragmentMine;
	private TabFragmentSs mTabFragmentSs;
	private TabFragmentWork mTabFragmentWork;
	/**
	 * True for real taps; performClick clears it so one programmatic switch skips the same-tab
	 * early return in onClick.
	 */
	private boolean mNotPerformClick = true;
	/**
	 * View id of the selected tab; 0 means no tab has been chosen yet, which onStart uses to open
	 * the message tab on first start.
	 */
	private int mCurrentTabId = 0;

	private FragmentManager fragmentManager;
	private FragmentMsgNavigationBar mTabFragmentMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_main);
		findAndInitViews();
		// Lets code outside this activity switch to the sns tab through gotoSnsFragmentCallback.
		BaseApplication.getInstance().gotoSnsFragmentCallback = gotoSnsFragmentCallback;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction("action.refreshTabBarNotify");
		registerReceiver(mBroadcastReceiver, intentFilter);
		SolsaRoHXSDKHelper.getInstance().AppIsReady();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// First start selects the message tab; later starts rerun showTabFragment with no view,
		// which shows and refreshes the current fragment but leaves the tabs' selected state as it
		// was.
		if (mCurrentTabId == 0) {
			performClick(tab_msg);
		} else {
			showTabFragment(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending share opens the sharing dialog over the root layout; otherwise the help guide
		// is shown. The update check runs on every resume.
		if (ShareSolsaroUitl.getInstance().isShare()) {
			ShareSolsaroUitl.getInstance().showSharingDialog(this, (FrameLayout) findViewById(R.id.layout));
		} else
			ParentNewFeatherHelpGuideManager.showMainViewHelp(this);
		CheckAppUpdate.getInstance().autoCheckAPPToDate(this);

	}

	private void findAndInitViews() {
		fragmentManager = getSupportFragmentManager();
		tab_msg = findViewById(R.id.tab_msg);
		tab_ss = findViewById(R.id.tab_ss);
		tab_sns = findViewById(R.id.tab_sns);
		tab_find = findViewById(R.id.tab_find);
		tab_work = findViewById(R.id.tab_work);

		tab_mine = findViewById(R.id.tab_mine);
		((TextView) tab_msg.findViewById(R.id.text)).setText(R.string.z_tab_msg);
		((TextView) tab_ss.findViewById(R.id.text)).setText(R.string.z_tab_ss);
		((TextView) tab_sns.findViewById(R.id.text)).setText(R.string.z_tab_sns);
		((TextView) tab_find.findViewById(R.id.text)).setText(R.string.z_tab_find);
		((TextView) tab_work.findViewById(R.id.text)).setText(R.string.z_tab_klass);
		((TextView) tab_mine.findViewById(R.id.text)).setText(R.string.z_tab_mine);
		((TextView) tab_work.findViewById(R.id.text)).setVisibility(View.GONE);
		((ImageView) tab_msg.findViewById(R.id.image)).setImageResource(R.drawable.v_home_tab_img_message);
		((ImageView) tab_ss.findViewById(R.id.image)).setImageResource(R.drawable.v_home_tab_img_class);
		((ImageView) tab_work.findViewById(R.id.image)).setImageResource(R.drawable.x_tab_btn_shutter);
		((ImageView) tab_sns.findViewById(R.id.image)).setImageResource(R.drawable.v_home_tab_img_tomato);
		((ImageView) tab_find.findViewById(R.id.image)).setImageResource(R.drawable.v_home_tab_img_found);
		((ImageView) tab_mine.findViewById(R.id.image)).setImageResource(R.drawable.v_home_tab_img_my);

		// These two tabs still get click listeners below, so code that clicks them can still
		// switch to them.
		tab_ss.setVisibility(View.GONE);
		tab_work.setVisibility(View.GONE);
		tab_msg.setOnClickListener(this);
		tab_ss.setOnClickListener(this);
		tab_sns.setOnClickListener(this);
		tab_find.setOnClickListener(this);
		tab_work.setOnClickListener(this);

		tab_mine.setOnClickListener(this);

		// Hands the tab icons to the red-dot util, with this activity as the source of the active
		// fragment name.
		MainMenuRedDotUtil.getInstance().init((ImageView) tab_msg.findViewById(R.id.image), null, (ImageView) tab_sns.findViewById(R.id.image),
				(ImageView) tab_find.findViewById(R.id.image), (ImageView) tab_mine.findViewById(R.id.image), this);
	}

	private void performClick(View tabView) {
		mNotPerformClick = false;
		onClick(tabView);
	}

	@Override
	public void onClick(View v) {
		// Example: tapping msg while msg is current returns here; performClick(tab_msg) in the
		// same state clears the flag first and passes through.
		if (mNotPerformClick && mCurrentTabId == v.getId()) {
			return;
		}
		// Reset so the next real tap on the current tab is ignored again.
		mNotPerformClick = true;
		// Must be set before showTabFragment, which switches on this field rather than on the
		// view.
		mCurrentTabId = v.getId();
		resetBtn();
		showTabFragment(v);
	}

	private void resetBtn() {
		tab_msg.setSelected(false);
		tab_ss.setSelected(false);
		tab_sns.setSelected(false);
		tab_find.setSelected(false);
		tab_mine.setSelected(false);
		tab_work.setSelected(false);
	}

	/**
	 * Every tab fragment created so far is a child of home_container, so this is hidden before one
	 * is shown.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mTabFragmentMsg != null) {
			transaction.hide(mTabFragmentMsg);
		}
		if (mTabFragmentCirclesList != null) {
			transaction.hide(mTabFragmentCirclesList);
		}
		if (mTabFragmentFind != null) {
			transaction.hide(mTabFragmentFind);
		}
		if (mTabFragmentMine != null) {
			transaction.hide(mTabFragmentMine);
		}
		if (mTabFragmentSs != null) {
			transaction.hide(mTabFragmentSs);
		}
	}

	private void showTabFragment(View v) {
		// 切换到不同的Fragment的时候，需要刷新发现页面
		FindRefreshedBean.getInstance().setTriggerCause("tabBarSwitched");
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Switching on the stored id lets onStart call this with a null view and still show the
		// right fragment.
		switch (mCurrentTabId) {
		case R.id.tab_msg:
			MainMenuRedDotUtil.getInstance().setToRead("msg");
			// The first visit adds the fragment; later visits show it and call refresh. The ss and
			// work branches show the fragment without refreshing it.
			if (mTabFragmentMsg == null) {
				mTabFragmentMsg = new FragmentMsgNavigationBar();
				transaction.add(R.id.home_container, mTabFragmentMsg);
			} else {
				transaction.show(mTabFragmentMsg);
				mTabFragmentMsg.refresh();
			}
			break;
		case R.id.tab_ss:
			MainMenuRedDotUtil.getInstance().setToRead("class");
			if (mTabFragmentSs == null) {
				mTabFragmentSs = new TabFragmentSs();
				transaction.add(R.id.home_container, mTabFragmentSs);
			} else {
				transaction.show(mTabFragmentSs);
			}
			break;
		case R.id.tab_work:
			if (mTabFragmentWork == null) {
				mTabFragmentWork = new TabFragmentWork();
				transaction.add(R.id.home_container, mTabFragmentWork);
			} else {
				transaction.show(mTabFragmentWork);
			}
			break;
		case R.id.tab_sns:
			MainMenuRedDotUtil.getInstance().setToRead("sns");
			if (mTabFragmentCirclesList == null) {
				mTabFragmentCirclesList = new TabFragmentCirclesList();
				transaction.add(R.id.home_container, mTabFragmentCirclesList);
			} else {
				transaction.show(mTabFragmentCirclesList);
				mTabFragmentCirclesList.refresh();
			}
			break;
		case R.id.tab_find:
			MainMenuRedDotUtil.getInstance().setToRead("find");
			if (mTabFragmentFind == null) {
				mTabFragmentFind = new TabFragmentFind();
				transaction.add(R.id.home_container, mTabFragmentFind);
			} else {
				transaction.show(mTabFragmentFind);
				mTabFragmentFind.refresh();
			}
			break;
		case R.id.tab_mine:
			MainMenuRedDotUtil.getInstance().setToRead("mine");
			if (mTabFragmentMine == null) {
				mTabFragmentMine = new TabFragmentMine();
				transaction.add(R.id.home_container, mTabFragmentMine);
			} else {
				transaction.show(mTabFragmentMine);
				mTabFragmentMine.refresh();
			}
			break;
		default:
			break;
		}
		// A null view from onStart leaves every tab's selected state unchanged.
		if (v != null) {
			v.setSelected(true);
		}
		// Commits even if the activity state was already saved; such a change may be lost if the
		// activity is later restored from that state.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes both sharing dialogs so they do not outlive the visible activity.
		ShareSolsaroUitl.getInstance().dismissDialog();
		ShareSolsaroForSnsAction.getInstance(this).dismissDialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Missing extra gives -1, which matches no tab; only the message tab is handled, and only
		// when it is not already current.
		int tab = intent.getIntExtra("tab", -1);
		if (tab == R.id.tab_msg) {
			if (mCurrentTabId != R.id.tab_msg)
				performClick(tab_msg);
		}
	}

	@SuppressWarnings("static-access")
	private CallbackAction gotoSnsFragmentCallback = new CallbackAction() {
		@Override
		public void success(Object obj) {
			// Switches to the sns tab before asking the sns share helper to check sharing for the
			// logged-in user's id.
			performClick(tab_sns);
			ShareSolsaroForSnsAction.getInstance(MainActivity.this).isShare(getLoginUser().getUser_id());
		}

		@Override
		public void error(int errorType, Object object) {

		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Unlocking the screen marks the Find page for a forced refresh and records the cause.
			if (action.equals(Intent.ACTION_USER_PRESENT)) {
				FindRefreshedBean.getInstance().setStrongBrushFind(true);
				FindRefreshedBean.getInstance().setTriggerCause("userPresent");
			} else if (action.equals("action.refreshTabBarNotify")) {
				// The tab-bar notify broadcast makes the red-dot util refresh its badge state.
				MainMenuRedDotUtil.getInstance().updateStatic();
			}
		}
	};

	@Override
	public String gettActiveFragmentName() {
		if (fragmentManager != null) {
			Fragment fragment = MainMenuRedDotUtil.getVisibleFragment(fragmentManager);
			if (fragment != null && fragment instanceof FragmentMsgNavigationBar) {
				return "msg";
			} else if (fragment != null && fragment instanceof TabFragmentCirclesList) {
				return "sns";
			} else if (fragment != null && fragment instanceof TabFragmentFind) {
				return "find";
			} else if (fragment != null && fragment instanceof TabFragmentMine) {
				return "mine";
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = getSupportFragmentManager();
		// The upper 16 bits carry the 1-based index of the fragment that started the request
		int index = requestCode >> 16;
		// Index 0 means no fragment started the request, so nothing is delivered.
		if (index != 0) {
			index--;
			// The bounds check skips indexes past the current fragment list, such as after
			// fragments were removed.
			if (fm.getFragments() != null && index >= 0 && index < fm.getFragments().size()) {
				Fragment frag = fm.getFragments().get(index);
				if (frag != null) {
					handleResult(frag, requestCode, resultCode, data);
				}
			}
		}
	}

	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// Only the lower 16 bits are passed, the code the fragment started with; the call then
		// repeats for each non-null child fragment, so nested fragments also receive the result.
		frag.onActivityResult(requestCode & 0xffff, resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null)
					handleResult(f, requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
}
