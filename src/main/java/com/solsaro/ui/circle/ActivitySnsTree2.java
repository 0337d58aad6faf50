/*
 * Hosts one of four circle screens in a single container, picked by the "fragmentTag" string
 * extra. The static goto helpers log an analytics event, set that tag to a fragment class's simple
 * name plus any id extra, and start the activity. onCreate reads the tag back through
 * loadFragment, which hands the whole extras bundle with the new fragment to showDefaultFragment.
 * mCurrentFragmentTag records the last requested tag so onBackPressed can branch on it.
 */
package com.solsaro.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;

public class ActivitySnsTree2 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack
{
	/**
	 * Tag last passed to fragmentChanged; null when the launching Intent had no "fragmentTag"
	 * extra.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 添加xml界面
		setContentView(R.layout.z_activity_fragment_common);
		loadFragment();
	}

	private void loadFragment()
	{
		// With no Intent, no fragment is shown and the activity leaves through the superclass back
		// handling, bypassing this class's override.
		if (this.getIntent() != null)
		{
			mCurrentFragmentTag = this.getIntent().getStringExtra("fragmentTag");
			Bundle bundle = this.getIntent().getExtras();
			// The full extras bundle, including the tag itself and any id the goto helpers added,
			// goes along with the fragment; false asks for a new fragment rather than going back.
			fragmentChanged(mCurrentFragmentTag, bundle, false);
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Maps the tag to a new fragment by comparing it with each fragment class's simple name. For
	 * example, gotoCircleInfo stores "CircleDetailFragment", so a CircleDetailFragment is built. A
	 * null or unmatched tag leaves frontFragment null, which is still passed to
	 * showDefaultFragment. When backToFrontFragment is true, nothing is built and this class's
	 * onBackPressed runs instead.
	 */
	@Override
	public void fragmentChanged(String fragmentTag, Bundle bundle, boolean backToFrontFragment)
	{
		System.out.println("----- devtest fragmentTag = " + fragmentTag + ", back = " + backToFrontFragment + ", extras = " + bundle);
		// Stored before branching so onBackPressed, reached from the back branch, logs and checks
		// the new tag.
		mCurrentFragmentTag = fragmentTag;
		if (backToFrontFragment)
		{
			this.onBackPressed();
		}
		else
		{
			Fragment frontFragment = null;
			if (PersonalCirclesListFragment.class.getSimpleName().equals(fragmentTag))
			{
				frontFragment = new PersonalCirclesListFragment();
			}
			else if (CircleDetailFragment.class.getSimpleName().equals(fragmentTag))
			{
				frontFragment = new CircleDetailFragment();
			}
			else if (CirclePushMessagesListFragment.class.getSimpleName().equals(fragmentTag))
			{
				frontFragment = new CirclePushMessagesListFragment();
			}
			else if (CirclePointsListFragment.class.getSimpleName().equals(fragmentTag))
			{
				frontFragment = new CirclePointsListFragment();
			}
			this.showDefaultFragment(R.id.container_main, bundle, frontFragment, fragmentTag);
		}
	}

	/**
	 * Whatever the current tag, control ends in the superclass back handling.
	 */
	@Override
	public void onBackPressed()
	{
		System.out.println("----- devtest mCurrentFragmentTag = " + mCurrentFragmentTag);
		if (PersonalCirclesListFragment.class.getSimpleName().equals(mCurrentFragmentTag))
		{
		}
		else if (CircleDetailFragment.class.getSimpleName().equals(mCurrentFragmentTag))
		{
		}
		else if (CirclePushMessagesListFragment.class.getSimpleName().equals(mCurrentFragmentTag))
		{
		}
		else if (CirclePointsListFragment.class.getSimpleName().equals(mCurrentFragmentTag))
		{
		}
		else
		{
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Opens the personal circle list for one user; the user id rides under
	 * PersonalCirclesListFragment.CRICLE_USER_ID.
	 */
	public static void gotoCircleUserList(Context context, String userid)
	{
		TCAgent.onEvent(context, "蕃茄圈", "查看相册");
		Intent intent = new Intent(context, ActivitySnsTree2.class);
		intent.putExtra("fragmentTag", PersonalCirclesListFragment.class.getSimpleName());
		intent.putExtra(PersonalCirclesListFragment.CRICLE_USER_ID, userid);
		context.startActivity(intent);
	}

	/**
	 * Opens one circle's detail; the circle id rides under CircleDetailFragment.CRICLE_INFO_ID.
	 */
	public static void gotoCircleInfo(Context context, String ceicleId)
	{
		TCAgent.onEvent(context, "蕃茄圈", "查看详情");
		Intent intent = new Intent(context, ActivitySnsTree2.class);
		intent.putExtra("fragmentTag", CircleDetailFragment.class.getSimpleName());
		intent.putExtra(CircleDetailFragment.CRICLE_INFO_ID, ceicleId);
		context.startActivity(intent);
	}

	/**
	 * Opens the push message list; only the tag is sent, with no id extra.
	 */
	public static void gotoCircleMyMessage(Context context)
	{
		TCAgent.onEvent(context, "蕃茄圈", "查看推送");
		Intent intent = new Intent(context, ActivitySnsTree2.class);
		intent.putExtra("fragmentTag", CirclePushMessagesListFragment.class.getSimpleName());
		context.startActivity(intent);
	}
	
	/**
	 * Opens the points list; the circle id is stored under CircleDetailFragment.CRICLE_INFO_ID,
	 * the same key gotoCircleInfo uses.
	 */
	public static void gotoCirclePointDetails(Context context, String cid)
	{
		TCAgent.onEvent(context, "蕃茄圈", "查看红花明细");
		Intent intent = new Intent(context, ActivitySnsTree2.class);
		intent.putExtra("fragmentTag", CirclePointsListFragment.class.getSimpleName());
		intent.putExtra(CircleDetailFragment.CRICLE_INFO_ID, cid);
		context.startActivity(intent);
	}
}
