/*
 * Hosts one of five friend and group screens in a single activity, choosing the fragment from the
 * "fragmentTag" string extra. Each static goto method builds an intent whose tag is the target
 * fragment's simple class name, adds that screen's extras and starts this activity; three of them
 * also log a TCAgent event. onCreate sets the shared container layout, then loadFragment hands the
 * tag and all intent extras to fragmentChanged, which places the matching fragment into
 * R.id.container_main. mCurrentFragmentTag holds the tag last passed in and is read by
 * onBackPressed.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;

import java.util.ArrayList;

public class ActivityFriendTree1 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	/**
	 * Tag of the screen last requested, for example "FriendListFragment". It is set on load and on
	 * every fragmentChanged call, so onBackPressed sees the latest value.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first so the view tree exists before loadFragment places a
		// fragment in it.
		setContentView(R.layout.z_activity_fragment_common);		
		// init state
		loadFragment();
	}

	// 加载子界面
	private void loadFragment() {
		if (getIntent() != null) {
			// 指定所要展示的fragment
			mCurrentFragmentTag = getIntent().getStringExtra("fragmentTag");
			// The whole extras bundle, including the fragmentTag entry itself, is forwarded, so
			// the fragment receives every value its goto method put, such as group_id and
			// group_name.
			Bundle extras = getIntent().getExtras();
			fragmentChanged(mCurrentFragmentTag, extras, false);
		} else {
			// 若跳转intent就为空,则退出app即可
			super.onBackPressed();
		}
	}

	/**
	 * fragment switch
	 * 
	 * @param fragmentTag
	 *            FragmentCallBack的填充Fragment标记,加载此Activity的时候必须传递Extras:fragmentTag
	 * @param extras
	 *            参数
	 * @param back
	 *            是否为返回事件
	 */
	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		System.out.println("----- linbo fragmentTag = " + fragmentTag + ", back = " + back + ", extras = " + extras);
		mCurrentFragmentTag = fragmentTag;
		// The tag is updated before this check, so a back request makes onBackPressed log the new
		// tag rather than the one being left.
		if (back) {
			// 返回事件
			onBackPressed();
		} else {
			Fragment fragment = null;
			// Tags are compared with getSimpleName() on the same classes the goto methods use, so
			// renaming a fragment class keeps both sides in step. A tag matching none of the five
			// leaves fragment null when it reaches showDefaultFragment.
			if(FriendListFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new FriendListFragment();
			} else if(PublicGroupListFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new PublicGroupListFragment();
			} else if(FriendListInvitationFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new FriendListInvitationFragment();
			} else if(GroupInfoFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupInfoFragment();
			} else if(KindergardenInfoFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new KindergardenInfoFragment();
			}
			showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("----- linbo mCurrentFragmentTag = " + mCurrentFragmentTag);
		// Every branch of this chain is empty, so for any tag, including null, control falls
		// through to super.onBackPressed().
		if (FriendListFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		} else if (PublicGroupListFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		}
		else if (FriendListInvitationFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {	
		}
		else if (GroupInfoFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {	
		}
		else if (KindergardenInfoFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {	
		}


		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets the support FragmentActivity pass results on to the fragments hosted
		// here.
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

	//******************************************跳转方法***********************************************************************
	
	//******************************************好友列表***********************************************************************
	public static void gotoFriendList(Context action) {
		// Only the tag is sent; FriendListFragment receives no other extras.
		Intent intent = new Intent(action, ActivityFriendTree1.class);
		intent.putExtra("fragmentTag", FriendListFragment.class.getSimpleName());
		action.startActivity(intent);
	}
	
	//******************************************群组列表***********************************************************************
	public static void gotoPublicGroupList(Context action,ArrayList<String> group) {
		Intent intent = new Intent(action, ActivityFriendTree1.class);
		intent.putExtra("fragmentTag", PublicGroupListFragment.class.getSimpleName());
		// The group list goes in as a string ArrayList under the key "publicgroups".
		intent.putStringArrayListExtra("publicgroups", group);
		action.startActivity(intent);
		// The event is logged after startActivity with a fixed category and label. The other
		// launchers here use the same category, except gotoFriendList, which logs nothing.
		TCAgent.onEvent(action, "通讯录", "查看群聊列表");	//--------------------TCAgent
	}
	
	//******************************************新的朋友***********************************************************************
	public static void gotoFriendListInvitation(Context action) {
		Intent intent = new Intent(action, ActivityFriendTree1.class);
		intent.putExtra("fragmentTag", FriendListInvitationFragment.class.getSimpleName());
		action.startActivity(intent);
		TCAgent.onEvent(action, "通讯录", "查看添加好友请求列表");	//--------------------TCAgent
	}
	
	//******************************************班级信息***********************************************************************
	public static void gotoGroupInfoFragment(Context action, String groupId, String groupName) {
		Intent intent = new Intent(action, ActivityFriendTree1.class);
		intent.putExtra("fragmentTag", GroupInfoFragment.class.getSimpleName());
		// group_id and group_name use the same keys as gotoKindergardenInfoFragment, so both
		// fragments read the pair the same way.
		intent.putExtra("group_id", groupId);
		intent.putExtra("group_name", groupName);
		action.startActivity(intent);
		TCAgent.onEvent(action, "通讯录", "查看班级成员列表");	//--------------------TCAgent
	}
	
	//******************************************园所信息***********************************************************************
	public static void gotoKindergardenInfoFragment(Context action, String groupId, String groupName) {
		Intent intent = new Intent(action, ActivityFriendTree1.class);
		intent.putExtra("fragmentTag", KindergardenInfoFragment.class.getSimpleName());
		intent.putExtra("group_id", groupId);
		intent.putExtra("group_name", groupName);
		action.startActivity(intent);
		TCAgent.onEvent(action, "通讯录", "查看园所教师列表");	//--------------------TCAgent
	}
}
