/*
 * Activity that holds one kid screen, chosen by the "fragmentTag" extra. The static goto methods
 * set that tag, together with the id the screen needs, and start the activity. fragmentChanged is
 * also the callback through which the fragments switch screens or go back.
 */
package com.solsaro.android.parent2.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.mine.MineKidDetailFragment;

/**
 * Host activity of the "mine" kid screens; the "fragmentTag" extra picks the fragment.
 */
public class ActivityMineTree1 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		// Passes every extra, including the ids set by the goto methods, on to the fragment as its
		// arguments.
		fragmentChanged(getIntent().getStringExtra("fragmentTag"), getIntent().getExtras(), false);
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		// A back request only pops the screen; no fragment is built.
		if (back) {
			onBackPressed();
			return;
		}
		Fragment fragment = null;
		// Tags are matched on the fragment class's simple name, the same value the goto methods
		// put in; an unmatched tag leaves fragment null.
		if (MineKIdsFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new MineKIdsFragment();
		} else if (MineKidDetailFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new MineKidDetailFragment();
		}
		showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
	}

	/**
	 * The parent id is stored under "MineParentId".
	 */
	public static void gotoMineKIdsFragment(Context context, String parentId) {
		Intent intent = new Intent(context, ActivityMineTree1.class);
		intent.putExtra("fragmentTag", MineKIdsFragment.class.getSimpleName());
		intent.putExtra("MineParentId", parentId);
		context.startActivity(intent);
	}

	/**
	 * The kid id goes under MineKidDetailFragment.MINE_KID.
	 */
	public static void gotoMineKidDetailFragment(Context context, String kidId) {
		Intent intent = new Intent(context, ActivityMineTree1.class);
		intent.putExtra("fragmentTag", MineKidDetailFragment.class.getSimpleName());
		intent.putExtra(MineKidDetailFragment.MINE_KID, kidId);
		context.startActivity(intent);
	}
}
