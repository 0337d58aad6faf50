/*
 * Hosts one of two topic list fragments in the shared container layout. gotoTopicSearch and
 * gotoTopicMyMessage put the fragment's simple class name under "fragmentTag". onCreate passes
 * that tag, with every intent extra, to fragmentChanged, which also serves as the FragmentCallBack
 * entry for switching fragments or going back.
 */
package com.solsaro.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;

/**
 * Host activity of the topic search and the topic messages lists; the "fragmentTag" extra picks
 * the fragment.
 */
public class ActivityTopicTree1 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		fragmentChanged(getIntent().getStringExtra("fragmentTag"), getIntent().getExtras(), false);
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		// A back request goes to onBackPressed and no fragment is built.
		if (back) {
			onBackPressed();
			return;
		}
		Fragment fragment = null;
		if (TopicSearchFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new TopicSearchFragment();
		} else if (TopicMyMessageListFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new TopicMyMessageListFragment();
		}
		// An unknown or missing tag leaves fragment null, and it is passed on as null.
		showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
	}

	public static void gotoTopicSearch(Context context) {
		Intent intent = new Intent(context, ActivityTopicTree1.class);
		intent.putExtra("fragmentTag", TopicSearchFragment.class.getSimpleName());
		context.startActivity(intent);
	}

	public static void gotoTopicMyMessage(Context context) {
		Intent intent = new Intent(context, ActivityTopicTree1.class);
		intent.putExtra("fragmentTag", TopicMyMessageListFragment.class.getSimpleName());
		context.startActivity(intent);
	}
}
