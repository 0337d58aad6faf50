/*
 * Hosts the image circle creation fragment. Its starter puts the fragment's simple class name
 * under "fragmentTag", and the whole extras bundle becomes the fragment's arguments, so the
 * fragment reads "mediaData_req" from them.
 */
package com.solsaro.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.gallery.MediaInfo;

import java.util.ArrayList;

/**
 * Host activity of the new image circle screen; the "fragmentTag" extra picks the fragment, as in
 * ActivitySnsTree2.
 */
public class ActivitySnsTree3 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		// Runs on every creation, including recreation with saved state.
		fragmentChanged(getIntent().getStringExtra("fragmentTag"), getIntent().getExtras(), false);
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		if (back) {
			onBackPressed();
			return;
		}
		Fragment fragment = null;
		// Only the simple name of ImageCircleCreateFragment is matched; any other tag leaves
		// fragment null when passed on.
		if (ImageCircleCreateFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new ImageCircleCreateFragment();
		}
		showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
	}

	/**
	 * The chosen pictures go to the new circle screen under "mediaData_req".
	 */
	public static void gotoSendNewInfoFragment(Context context, ArrayList<MediaInfo> mediaInfoList) {
		Intent intent = new Intent(context, ActivitySnsTree3.class);
		intent.putExtra("fragmentTag", ImageCircleCreateFragment.class.getSimpleName());
		// An ArrayList matches the Serializable overload of putExtra, so each MediaInfo must be
		// serializable when the intent is delivered.
		intent.putExtra("mediaData_req", mediaInfoList);
		context.startActivity(intent);
	}
}
