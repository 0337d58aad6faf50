/*
 * Hosts either a topic's detail fragment or the new topic fragment in the shared container layout.
 * gotoTopicInfo and gotoTopicSendNew set "fragmentTag" to the fragment's simple class name, and
 * the first also adds the topic id under TopicInfoFragment.TOPIC_INFO_ID. onCreate forwards the
 * tag and every intent extra to fragmentChanged, so the id travels in the extras passed on.
 */
package com.solsaro.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;

/**
 * Host activity of a topic's detail and of the new topic screen; the "fragmentTag" extra picks
 * the fragment.
 */
public class ActivityTopicTree2 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		fragmentChanged(getIntent().getStringExtra("fragmentTag"), getIntent().getExtras(), false);
	}

	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		// Back requests go to onBackPressed without building a fragment.
		if (back) {
			onBackPressed();
			return;
		}
		Fragment fragment = null;
		if (TopicInfoFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new TopicInfoFragment();
		} else if (TopicSendNewInfoFragment.class.getSimpleName().equals(fragmentTag)) {
			fragment = new TopicSendNewInfoFragment();
		}
		// A tag matching neither class leaves fragment null here.
		showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
	}

	public static void gotoTopicInfo(Context context, String topicId) {
		Intent intent = new Intent(context, ActivityTopicTree2.class);
		intent.putExtra("fragmentTag", TopicInfoFragment.class.getSimpleName());
		// Travels in the same extras bundle that fragmentChanged hands to showDefaultFragment.
		intent.putExtra(TopicInfoFragment.TOPIC_INFO_ID, topicId);
		context.startActivity(intent);
	}

	public static void gotoTopicSendNew(Context context) {
		Intent intent = new Intent(context, ActivityTopicTree2.class);
		intent.putExtra("fragmentTag", TopicSendNewInfoFragment.class.getSimpleName());
		context.startActivity(intent);
	}
}
