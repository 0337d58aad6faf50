/*
 * Second host activity of the same kind, covering friend search, group creation, friend picking,
 * group shielding and four group album screens. Each static goto method fills an intent with a
 * "fragmentTag" equal to the target fragment's simple class name, plus that screen's extras.
 * onCreate sets the shared container layout, and loadFragment passes the tag and every extra to
 * fragmentChanged, which creates the matching fragment and shows it in R.id.container_main. The
 * two launchers that take a Fragment and a requestCode start this activity for a result, so the
 * outcome returns to the calling fragment. The public key constants are also written by
 * ActivityFriendTree3 for its album screens.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.friends.album.GroupAlbumListSelectFragment;
import com.solsaro.ui.friends.album.GroupAlbumListShowFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListOperationFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListShowFragment;

public class ActivityFriendTree2 extends BaseFragmentActivity implements
		BaseFragmentActivity.FragmentCallBack {

	/**
	 * Extra keys for the album screens. _EID, _AID and _PICS are also written by
	 * ActivityFriendTree3, so changing one of these strings moves the key for both activities.
	 */
	public static String _ID = "klassId";						// id
	public static String _EID = "emname";						// emname
	public static String _AID = "albumId";						// albumId
	public static String _TID = "taskId";						// taskId
	public static String _PICS = "picList";						// picList
	
	/**
	 * Tag from the launch intent or from the most recent fragmentChanged call; onBackPressed reads
	 * it.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);
		// init state
		loadFragment();
	}

	// 加载子界面
	private void loadFragment() {
		if (getIntent() != null) {
			// 指定所要展示的fragment
			mCurrentFragmentTag = getIntent().getStringExtra("fragmentTag");
			// All extras, tag included, go to the fragment, for example emname and albumId for a
			// picture list screen.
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
		System.out.println("----- linbo fragmentTag = " + fragmentTag
				+ ", back = " + back + ", extras = " + extras);
		// The tag is updated before the back check, so a back request records the tag that
		// triggered it.
		mCurrentFragmentTag = fragmentTag;
		if (back) {
			// 返回事件
			onBackPressed();
		} else {
			Fragment fragment = null;
			// Eight tags are recognised: four friend and group screens, then four album screens. A
			// tag outside this list leaves fragment null when it reaches showDefaultFragment.
			if (FriendListSearchFragment.class.getSimpleName().equals(
					fragmentTag)) {
				fragment = new FriendListSearchFragment();
			} else if (PublicGroupCreateFragment.class.getSimpleName().equals(
					fragmentTag)) {
				fragment = new PublicGroupCreateFragment();
			} else if (FriendListChoiceFragment.class.getSimpleName().equals(
					fragmentTag)) {
				fragment = new FriendListChoiceFragment();
			} else if (GroupInfoShieldFragment.class.getSimpleName().equals(
					fragmentTag)) {
				fragment = new GroupInfoShieldFragment();
			}
			
			//--------------------------------------------Album------------------------------------------------
			//相册列表View
			else if (GroupAlbumListShowFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumListShowFragment();
			}
			//选择相册列表View
			else if (GroupAlbumListSelectFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumListSelectFragment();
			}
			//图片列表查看View
			else if (GroupAlbumPictureListShowFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumPictureListShowFragment();
			}
			//图片列表操作View
			else if (GroupAlbumPictureListOperationFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumPictureListOperationFragment();
			}
			//--------------------------------------------Album------------------------------------------------
			showDefaultFragment(R.id.container_main, extras, fragment,
					fragmentTag);
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("----- linbo mCurrentFragmentTag = "
				+ mCurrentFragmentTag);
		// All eight branches are empty, so whatever the current tag, the call ends in
		// super.onBackPressed().
		if (FriendListSearchFragment.class.getSimpleName().equals(
				mCurrentFragmentTag)) {
		} else if (PublicGroupCreateFragment.class.getSimpleName().equals(
				mCurrentFragmentTag)) {
		} else if (FriendListChoiceFragment.class.getSimpleName().equals(
				mCurrentFragmentTag)) {
		} else if (GroupInfoShieldFragment.class.getSimpleName().equals(
				mCurrentFragmentTag)) {
		}
		
		//--------------------------------------------Album------------------------------------------------
		//相册列表View
		else if (GroupAlbumListShowFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		}
		//选择相册列表View
		else if (GroupAlbumListSelectFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		}
		//图片列表查看View						
		else if (GroupAlbumPictureListShowFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		}
		//图片列表操作View
		else if (GroupAlbumPictureListOperationFragment.class.getSimpleName().equals(mCurrentFragmentTag)) {
		}
		//--------------------------------------------Album------------------------------------------------

		
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets the support FragmentActivity forward results to the fragments hosted
		// in this activity.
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
	 * Only the tag is sent; the search screen gets no other extras.
	 */
	public static void gotoFriendListSearch(Context action) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag",
				FriendListSearchFragment.class.getSimpleName());
		action.startActivity(intent);
	}

	public static void gotoPublicGroupCreate(Context action,
			String[] groupUserEmnames) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag",
				PublicGroupCreateFragment.class.getSimpleName());
		// The member emnames travel as a String[] extra under "groupUserEmnames".
		intent.putExtra("groupUserEmnames", groupUserEmnames);
		action.startActivity(intent);
	}

	public static void gotoFriendListChoice(Fragment action, int requestCode,
			String userAllJson, String[] userCheck, int titleNameId) {
		// The short form passes 0 as promptNameId, so the choice screen receives promp_id 0 when
		// the caller has no prompt.
		gotoFriendListChoice(action, requestCode, userAllJson, userCheck,
				titleNameId, 0);
	}

	public static void gotoFriendListChoice(Fragment action, int requestCode,
			String userAllJson, String[] userCheck, int titleNameId,
			int promptNameId) {
		// The intent is built from the fragment's host activity, but startActivityForResult is
		// called on the fragment itself, so the result is delivered to that fragment's
		// onActivityResult with the same requestCode.
		Intent intent = new Intent(action.getActivity(),
				ActivityFriendTree2.class);
		intent.putExtra("fragmentTag",
				FriendListChoiceFragment.class.getSimpleName());
		// The keys are user_all_json, user_check, title_id and promp_id, and promp_id is spelled
		// exactly as written here. The title and prompt arrive as int values.
		intent.putExtra("user_all_json", userAllJson);
		intent.putExtra("user_check", userCheck);
		intent.putExtra("title_id", titleNameId);
		intent.putExtra("promp_id", promptNameId);
		action.startActivityForResult(intent, requestCode);
	}

	public static void gotoGroupInfoShield(Context action, String groupId) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag",
				GroupInfoShieldFragment.class.getSimpleName());
		// Only group_id is sent beside the tag.
		intent.putExtra("group_id", groupId);
		action.startActivity(intent);
	}
	
	//******************************************相册列表***********************************************************************
	public static void gotoGroupAlbum(Context action, String emname) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag", GroupAlbumListShowFragment.class.getSimpleName());
		// emname goes under _EID ("emname"), the same key that the album create and edit launchers
		// in ActivityFriendTree3 use.
		intent.putExtra(_EID, emname);
		action.startActivity(intent);
	}
	
	//******************************************选择相册列表***********************************************************************
	public static void gotoGroupAlbumSelect(Fragment action, int requestCode, String emname) {
		// Started for a result on the fragment, so whatever the select screen returns arrives at
		// that fragment under requestCode. The extras are the same as in gotoGroupAlbum.
		Intent intent = new Intent(action.getActivity(), ActivityFriendTree2.class);
		intent.putExtra("fragmentTag", GroupAlbumListSelectFragment.class.getSimpleName());
		intent.putExtra(_EID, emname);
		action.startActivityForResult(intent, requestCode);
	}
	
	//******************************************图片列表-查看***********************************************************************
	public static void gotoGroupAlbumPictureListShow(Context action, String emname, String albumId) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag", GroupAlbumPictureListShowFragment.class.getSimpleName());
		// Both picture list launchers send the same emname and albumId pair. Only the tag differs,
		// and it picks the view-only fragment or the operation fragment.
		intent.putExtra(_EID, emname);
		intent.putExtra(_AID, albumId);
		action.startActivity(intent);
	}
	
	//******************************************图片列表-操作***********************************************************************
	public static void gotoGroupAlbumPictureListOperation(Context action, String emname, String albumId) {
		Intent intent = new Intent(action, ActivityFriendTree2.class);
		intent.putExtra("fragmentTag", GroupAlbumPictureListOperationFragment.class.getSimpleName());
		intent.putExtra(_EID, emname);
		intent.putExtra(_AID, albumId);
		action.startActivity(intent);
	}
	
}
