/*
 * Hosts one of four fragments in a single container, chosen by the "fragmentTag" string extra of
 * the launching Intent. The static helpers build an Intent to this activity whose tag is the
 * simple class name of the target fragment, plus an id extra where that fragment needs one.
 * onCreate sets the common container layout, then loadFragment passes the tag and all Intent
 * extras to fragmentChanged, which creates the matching fragment and hands it to
 * showDefaultFragment. mCurrentFragmentTag keeps the last tag given to fragmentChanged, and
 * onBackPressed reads it.
 */
package com.solsaro.publics.activity.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.parent.activity.base.BaseFragmentActivity;
import com.solsaro.publics.R;

public class ActivitySnsTree2 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	/**
	 * Last tag passed to fragmentChanged, compared with the fragments' simple class names in
	 * onBackPressed.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		loadFragment();
	}

	private void loadFragment() {
		// Without an Intent the superclass back handling runs at once, bypassing this class's
		// onBackPressed.
		if (getIntent() != null) {
			mCurrentFragmentTag = getIntent().getStringExtra("fragmentTag");
			// The whole extras bundle, including "fragmentTag" itself and any id extra, is
			// forwarded unchanged.
			Bundle extras = getIntent().getExtras();
			fragmentChanged(mCurrentFragmentTag, extras, false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		System.out.println("----- alex fragmentTag = " + fragmentTag + ", back = " + back + ", extras = "
				+ extras);
		// The tag is recorded before the back check, so a back request also updates it.
		mCurrentFragmentTag = fragmentTag;
		// With back set, no fragment is created and control goes to this class's onBackPressed.
		if (back) {
			onBackPressed();
			return;
		}
		// A null tag, or one matching none of the four names, leaves fragment null, and that null
		// is still passed to showDefaultFragment.
		Fragment fragment = null;
		// Tags are compared with Class.getSimpleName, e.g. "CricleInfoFragment", which is exactly
		// the string the goto helpers below store.
		if (CricleUserListFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new CricleUserListFragment();
		} else if (CricleInfoFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new CricleInfoFragment();
		} else if (CricleMyMessageListFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new CricleMyMessageListFragment();
		} else if (CricleInfoPointDetailsListFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new CricleInfoPointDetailsListFragment();
		}

		showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
	}

	@Override
	public void onBackPressed() {
		System.out.println("----- alex mCurrentFragmentTag = " + mCurrentFragmentTag);
		// Each of the four known tags, and any other tag, ends in super.onBackPressed, so the
		// result is the same whichever branch matches.
		if (CricleUserListFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
			super.onBackPressed();
			return;
		}

		if (CricleInfoFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
			super.onBackPressed();
			return;
		}

		if (CricleMyMessageListFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
			super.onBackPressed();
			return;
		}

		if (CricleInfoPointDetailsListFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
			super.onBackPressed();
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Opens the user list, with userid stored under CricleUserListFragment.CRICLE_USER_ID.
	 */
	public static void gotoCricleUserList(Context pContext, String userid) {
		Intent mIntent = new Intent(pContext, ActivitySnsTree2.class);
		mIntent.putExtra("fragmentTag", CricleUserListFragment.class.getSimpleName());
		mIntent.putExtra(CricleUserListFragment.CRICLE_USER_ID, userid);
		pContext.startActivity(mIntent);
	}

	/**
	 * The circle id is stored under CricleInfoFragment.CRICLE_INFO_ID.
	 */
	public static void gotoCricleInfo(Context pContext, String ceicleId) {
		Intent mIntent = new Intent(pContext, ActivitySnsTree2.class);
		mIntent.putExtra("fragmentTag", CricleInfoFragment.class.getSimpleName());
		mIntent.putExtra(CricleInfoFragment.CRICLE_INFO_ID, ceicleId);
		pContext.startActivity(mIntent);
	}

	/**
	 * The message list needs no id extra.
	 */
	public static void gotoCircleMyMessage(Context pContext) {
		Intent mIntent = new Intent(pContext, ActivitySnsTree2.class);
		mIntent.putExtra("fragmentTag",
				CricleMyMessageListFragment.class.getSimpleName());
		pContext.startActivity(mIntent);
	}

	/**
	 * Builds the same Intent as gotoCircleMyMessage but returns it instead of starting it, so the
	 * caller chooses how to launch it.
	 */
	public static Intent getCircleMyMessage(Context pContext) {
		Intent mIntent = new Intent(pContext, ActivitySnsTree2.class);
		mIntent.putExtra("fragmentTag",
				CricleMyMessageListFragment.class.getSimpleName());
		return mIntent;
	}

	/**
	 * The point-details fragment reads its circle id under CricleInfoFragment.CRICLE_INFO_ID, so
	 * that key is reused here.
	 */
	public static void gotoCirclePointDetails(Context pContext, String cid) {
		Intent mIntent = new Intent(pContext, ActivitySnsTree2.class);
		mIntent.putExtra("fragmentTag",
				CricleInfoPointDetailsListFragment.class.getSimpleName());
		mIntent.putExtra(CricleInfoFragment.CRICLE_INFO_ID, cid);
		pContext.startActivity(mIntent);
	}

}
