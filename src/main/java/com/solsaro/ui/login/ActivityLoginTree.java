/*
 * Hosts a three-step password recovery flow in one container and picks the fragment from a
 * "fragmentTag" intent extra. The static goto methods start the activity with that tag, and the
 * step 2 and step 3 launchers also pass a recover id. onCreate hands the intent's extras to
 * fragmentChanged, which builds and shows the matching fragment. For step 3, the fragment's
 * back-key hook is kept so that onKeyDown can veto the back key.
 */
package com.solsaro.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;

public class ActivityLoginTree extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	private String mCurrentFragmentTag;
	
	public static final String KEY_RECOVERID = "recoverId";
	
	private keyCodeBackAction mKeyCodeBackAction;
	
	/**
	 * A hook supplied by a fragment. When onBackAction returns false, the activity's back-key
	 * handling stops.
	 */
	public abstract static class keyCodeBackAction {
		abstract boolean onBackAction();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		loadFragment();
	}

	private void loadFragment() {
		
		if (getIntent() != null) {
			String tempTag = getIntent().getStringExtra("fragmentTag");
			mCurrentFragmentTag = tempTag;
			// The whole extras bundle becomes the fragment's arguments, including fragmentTag and
			// any recoverId.
			Bundle bundel = getIntent().getExtras();
			fragmentChanged(tempTag, bundel, false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle args, boolean popupBackStack) {
		System.out.println("----- halvorsen fragmentTag = " + fragmentTag + ", back = " + popupBackStack + ", extras = " + args);
		mCurrentFragmentTag = fragmentTag;
		// With popupBackStack true, this only records the tag and goes back; it creates no
		// fragment.
		if (popupBackStack) {
			onBackPressed();
			return;
		}
		
		// If the tag matches none of the three class names, currentFragment is still null when it
		// is handed to showDefaultFragment.
		Fragment currentFragment = null;
		if (LoginRetrievePassword1Fragment.class.getSimpleName().equals(fragmentTag)) {
			currentFragment = new LoginRetrievePassword1Fragment();
		} else if (LoginRetrievePassword2Fragment.class.getSimpleName().equals(fragmentTag)) {
			currentFragment = new LoginRetrievePassword2Fragment();
		} else if (LoginRetrievePassword3Fragment.class.getSimpleName().equals(fragmentTag)) {
			currentFragment = new LoginRetrievePassword3Fragment();
			// The field is read right after construction, so only a value the fragment sets in its
			// constructor or field initializer is captured.
			mKeyCodeBackAction = ((LoginRetrievePassword3Fragment) currentFragment).mkeyCodeBackAction;
		}
		showDefaultFragment(R.id.container_main, args, currentFragment, fragmentTag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On a veto, false is returned without calling super, so the superclass's back
			// handling does not run.
			if (null != mKeyCodeBackAction && !mKeyCodeBackAction.onBackAction()) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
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

	@Override
	public void onBackPressed() {
		System.out.println("----- halvorsen mCurrentFragmentTag = " + mCurrentFragmentTag);
		// For step 3 this only adds a log line; going back is always left to the superclass.
		if (LoginRetrievePassword3Fragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
			System.out.println("\u6309\u4e0b\u4e86back\u952e   onKeyDown()");
		}
		super.onBackPressed();
	}

	public static void gotoLoginRetrievePassword1(Context context) {
		Intent mIntent = new Intent(context, ActivityLoginTree.class);
		mIntent.putExtra("fragmentTag", LoginRetrievePassword1Fragment.class.getSimpleName());
		context.startActivity(mIntent);
	}
	
	public static void gotoLoginRetrievePassword2(Context context, String recover) {
		Intent mIntent = new Intent(context, ActivityLoginTree.class);
		mIntent.putExtra("fragmentTag", LoginRetrievePassword2Fragment.class.getSimpleName());
		// The recover id reaches the fragment inside the extras bundle, under KEY_RECOVERID.
		mIntent.putExtra(KEY_RECOVERID, recover);
		context.startActivity(mIntent);
	}
	
	public static void gotoLoginRetrievePassword3(Context context, String recover) {
		Intent mIntent = new Intent(context, ActivityLoginTree.class);
		mIntent.putExtra("fragmentTag", LoginRetrievePassword3Fragment.class.getSimpleName());
		mIntent.putExtra(KEY_RECOVERID, recover);
		context.startActivity(mIntent);
	}
}
